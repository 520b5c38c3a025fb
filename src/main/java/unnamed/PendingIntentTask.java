/*
 * Asks a location service client to deliver location updates through a PendingIntent. The API
 * client goes to the ApiCallTask constructor. doExecute casts the client it is given to
 * LocationServiceClient and passes the stored request, the intent and this task as the callback.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.RemoteException;

public final class PendingIntentTask extends ApiCallTask {
    public final LocationUpdateRequest locationRequest;
    public final PendingIntent pendingIntent;

    public PendingIntentTask(TaskSource taskSource, com.google.android.gms.common.api.c googleApiClient, LocationUpdateRequest locationRequest, PendingIntent pendingIntent) {
        super(googleApiClient);
        this.locationRequest = locationRequest;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.a.b client) throws RemoteException {
        ((LocationServiceClient) client).requestUpdates(this.locationRequest, this.pendingIntent, this);
    }
}
