package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

/** Interface for an object that is executed when a task completes. */
public interface TaskContinuation<TResult, TContinuationResult> {

    /** The method that will be executed on completion. */
    TContinuationResult apply(@NonNull Task<TResult> task) throws Exception;
}
