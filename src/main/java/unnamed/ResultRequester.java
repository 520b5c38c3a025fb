/*
 * Declares one call that turns a Task request into a PendingResult of Status.
 */
package unnamed;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public interface ResultRequester {
   PendingResult<Status> requestResult(Task request);
}
