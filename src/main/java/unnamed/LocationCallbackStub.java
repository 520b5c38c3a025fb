/*
 * Receives location results through the binder callback and hands each one to the stored
 * LocationCallback, wrapped in a LocationResult.
 */
package unnamed;

import android.os.RemoteException;

public final class LocationCallbackStub extends CallbackStub {

    public LocationCallbackStub(RequestHolder requestHolder, LocationCallback locationCallback) {
        this.callback = locationCallback;
    }


    public final LocationCallback callback;


    @Override
    public final void onLocationResult(ParcelableResult result) throws RemoteException {
        LocationResult locationResult = new LocationResult(result);
        callback.onResult(locationResult);
    }
}
