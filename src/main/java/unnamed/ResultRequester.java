package unnamed;

import com.google.android.gms.common.api.Status;

public interface ResultRequester {
   /**
    * Starts the request and returns a pending Status result.
    */
   PendingCall<Status> requestResult(ApiRequest request);
}
