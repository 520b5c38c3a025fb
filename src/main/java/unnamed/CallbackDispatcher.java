/*
 * Forwards canceled task results to a listener on a given Executor, and lets cancelPending detach
 * the listener so later results are dropped. The listener is read and cleared under one lock
 * object; deliver checks it under that lock but hands the DispatchTask to the executor after
 * releasing it.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public final class CallbackDispatcher implements ResultListener2 {
    public final Object lock = new Object();

    public final Executor executor;

    @Nullable
    public TaskListener2 callback;

    @Override
    public final void deliver(@NonNull TaskResult result) {
        if (result.isCanceled()) {
            synchronized (lock) {
                if (callback == null) {
                    return;
                }
            }

            executor.execute(new DispatchTask(this));
        }
    }

    @Override
    public final void cancelPending() {
        synchronized (lock) {
            callback = null;
        }
    }

    public CallbackDispatcher(@NonNull Executor executor, @NonNull TaskListener2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public static TaskListener2 getCallback(CallbackDispatcher dispatcher) {
        return dispatcher.callback;
    }

    public static Object getLock(CallbackDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
