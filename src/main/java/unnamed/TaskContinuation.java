package unnamed;

/** Interface for an object that is executed when a task completes. */
public interface TaskContinuation<TResult, TContinuationResult> {

    /** The method that will be executed on completion. */
    TContinuationResult apply(@NonNull ApiRequest<TResult> task) throws Exception;
}
