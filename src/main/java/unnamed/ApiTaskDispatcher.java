/*
 * Hands each delivered ApiRequest to a new OperationRunner and runs it on the stored Executor. The
 * two static getters return the stored listener and completion source. cancelPending is not
 * supported and always throws.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ApiTaskDispatcher implements ResultListener2 {
    public final Executor executor;
    public final TaskContinuation listener;
    public final TaskCompletionSource callback;

    public ApiTaskDispatcher(
            @NonNull Executor executor, @NonNull TaskContinuation listener, @NonNull TaskCompletionSource callback) {
        this.executor = executor;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void cancelPending() {
        // Throws on every call, so callers cannot withdraw requests that have already been handed
        // over.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void deliver(@NonNull ApiRequest request) {
        // Each request gets its own runner, which holds this dispatcher. Whether it runs on
        // another thread, or right away, depends only on the Executor passed in.
        OperationRunner runner = new OperationRunner(this, request);
        executor.execute(runner);
    }

    public static TaskContinuation getListener(ApiTaskDispatcher dispatcher) {
        return dispatcher.listener;
    }

    public static TaskCompletionSource getCallback(ApiTaskDispatcher dispatcher) {
        return dispatcher.callback;
    }
}
