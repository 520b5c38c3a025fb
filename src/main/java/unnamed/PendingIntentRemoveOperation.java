/*
 * Wraps a PendingIntent as an operation that, when accepted, removes the location updates
 * registered with it from the LocationService client and then reports a null result to the
 * completion callback.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.RemoteException;

public final class PendingIntentRemoveOperation implements RemoteOperation {

    public final PendingIntent pendingIntent;

    public PendingIntentRemoveOperation(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void accept(Object client, Object completion) throws RemoteException {
        // Both casts throw ClassCastException if accept receives any other client or completion
        // type.
        LocationService service = (LocationService) client;
        ResultCallback callback = (ResultCallback) completion;
        service.removeLocationUpdates(pendingIntent);
        callback.onResult(null);
    }
}
