/*
 * Converts between screen points and map coordinates and fetches the visible region by calling an
 * IProjectionDelegate, rethrowing any RemoteException as the unchecked RuntimeRemoteException.
 */
package unnamed;

import android.graphics.Point;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IProjectionDelegate;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    public final IProjectionDelegate delegate;

    @NonNull
    public LatLng toLatLng(@NonNull final Point point) {
        // Null input fails here, before any call reaches the delegate.
        Checks.checkNotNull(point);
        try {
            // The Point crosses to the delegate wrapped with ObjectWrapper.wrap.
            return delegate.fromScreenLocation(ObjectWrapper.wrap(point));
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public VisibleRegion getVisibleRegion() {
        try {
            return delegate.getVisibleRegion();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public Point toScreenLocation(@NonNull final LatLng latLng) {
        Checks.checkNotNull(latLng);
        try {
            // The delegate returns a wrapped object that is unwrapped and cast back to Point.
            return (Point)ObjectWrapper.unwrap(delegate.toScreenLocation(latLng));
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public Projection(IProjectionDelegate delegate) {
        this.delegate = delegate;
    }
}
