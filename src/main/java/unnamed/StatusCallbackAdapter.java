/*
 * Receives a result as a Status, clears the SignInStorage instance reached through impl, makes two
 * calls on impl when both checks on status and impl pass, then sets the status on callback and, if
 * disconnectAfter is true, makes a final call on apiClient.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.q;

public final class StatusCallbackAdapter implements ResultCallback {
    public final StatusPendingResult callback;
    public final boolean disconnectAfter;
    public final GoogleApiClient apiClient;
    public final q impl;

    @Override
    public final void onResult(@NonNull Result result) {
        // A result that is not a Status throws ClassCastException here, before any storage is
        // cleared.
        Status status = (Status) result;
        SignInStorage.getInstance(q.L(impl)).clear();
        if (status.V() && impl.u()) {
            impl.i();
            impl.g();
        }
        callback.setResult(status);
        if (disconnectAfter) {
            apiClient.i();
        }
    }

    public StatusCallbackAdapter(q impl, StatusPendingResult callback, boolean disconnectAfter, GoogleApiClient apiClient) {
        this.impl = impl;
        this.callback = callback;
        this.disconnectAfter = disconnectAfter;
        this.apiClient = apiClient;
    }
}
