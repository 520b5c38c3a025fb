/*
 * Counts how a fixed number of tasks ended and settles one combined task when the last report
 * arrives. Each callback bumps its counter under the shared lock and then calls checkCompletion,
 * which waits until successes, failures and cancellations add up to taskCount. A recorded failure
 * wins over a cancellation, and only a run with neither sets a null result.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public final class AllTasksCompletionListener<T> implements TaskListener<T> {
    public final Object lock;
    public final int taskCount;
    public final CompletableTask completionTask;
    public int successCount;
    public int failureCount;
    public int cancelCount;
    public Exception exception;
    public boolean cancelled;

    public AllTasksCompletionListener(int i, CompletableTask completionTask) {
        this.lock = new Object();
        this.taskCount = i;
        this.completionTask = completionTask;
    }

    // Completes the combined task once every underlying task has finished
    public final void checkCompletion() {
        if (this.successCount + this.failureCount + this.cancelCount == this.taskCount) {
            if (this.exception != null) {
                CompletableTask task = this.completionTask;
                int i = this.failureCount;
                task.setException(new ExecutionException(i + " out of " + this.taskCount + " underlying tasks failed", this.exception));
            } else if (this.cancelled) {
                this.completionTask.setCancelled();
            } else {
                this.completionTask.setResult(null);
            }
        }
    }

    @Override
    public final void onCancel() {
        synchronized (this.lock) {
            this.cancelCount++;
            this.cancelled = true;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(@NonNullParam Exception exc) {
        synchronized (this.lock) {
            this.failureCount++;
            // Each failure overwrites the stored exception, so the cause attached to the combined
            // failure is the last one reported.
            this.exception = exc;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(T t) {
        synchronized (this.lock) {
            this.successCount++;
            checkCompletion();
        }
    }
}
