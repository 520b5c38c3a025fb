package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;

/**
 * Runs an operation to be processed by an
 * {@link ApiTaskDispatcher}.
 */
public final class OperationRunner implements Runnable {

    /** Dispatcher associated with this runner. */
    public final ApiTaskDispatcher source;

    /** The operation to be run. */
    public final ApiRequest operation;

    /**
     * Creates an instance.
     * @param source dispatcher to which this runner is associated
     * @param operation The operation to run
     */
    public OperationRunner(
            final ApiTaskDispatcher source,
            final ApiRequest operation
    ) {
        this.source = source;
        this.operation = operation;
    }

    @Override
    public void run() {
        // Checked before the handler runs, so a canceled operation never reaches the handler.
        if (operation.isCanceled()) {
            ApiTaskDispatcher
                    .getCompletion(source)
                    .setCanceled();
            return;
        }
        final Object result;
        try {
            result = ApiTaskDispatcher
                    .getHandler(source)
                    .handle(operation);
        } catch (final RuntimeExecutionException e) {
            // Unwraps the cause so the completion gets the handler's own exception; a cause that
            // is not an Exception (an Error) falls back to the wrapper.
            if (e.getCause() instanceof Exception) {
                ApiTaskDispatcher.getCompletion(source).setException((Exception) e.getCause());
            } else ApiTaskDispatcher.getCompletion(source).setException(e);
            return;
        } catch (final Exception ex) {
            ApiTaskDispatcher
                    .getCompletion(source)
                    .setException(ex);
            return;
        }
        // Reached only when the handler returned normally; a null result is passed on as is.
        ApiTaskDispatcher.getCompletion(source).setResult(result);
    }
}
