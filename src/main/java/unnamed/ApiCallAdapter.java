/*
 * Asks the remote location service to remove a listener on behalf of a LocationClient, and reports
 * the outcome through a CompletionSource.
 */
package unnamed;

import android.os.RemoteException;

public final class ApiCallAdapter extends LocationClient.RemoteCallBase {

    public final LocationClient client;

    public final com.google.android.gms.common.api.internal.f listenerHolder;

    public ApiCallAdapter(LocationClient client, com.google.android.gms.common.api.internal.f listenerHolder) {
        this.client = client;
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final void accept(Object accept, Object resultHolder) throws RemoteException {
        LocationService iLocationCallback = (LocationService) accept;
        CompletionSource removeLocationListenerResultHolder = (CompletionSource) resultHolder;

        // Nothing is sent and the completion source is left untouched when isActive() is false.
        if (isActive()) {
            // The callback is created from this client and the completion source, and is passed to
            // the service with the listener.
            LocationResultCallback iLocationCallback2 = LocationClient.createCallback(client, removeLocationListenerResultHolder);
            try {
                iLocationCallback.removeListener(listenerHolder.b(), iLocationCallback2);
            } catch (RuntimeException runtimeException) {
                removeLocationListenerResultHolder.setException(runtimeException);
            }
        }
    }
}
