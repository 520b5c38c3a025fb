/*
 * Delays creation of a Google Maps view delegate until a listener arrives, and queues map
 * callbacks requested before the delegate exists. createDelegate stores the listener and calls
 * createMap. createMap creates the delegate with the stored options, wraps it with the container,
 * hands it to the listener, then replays the queued callbacks in the order they were added.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

@KeepName
public final class MapContainer extends MapLifecycleDelegate {
    public final List pendingCallbacks = new ArrayList();
    public final ViewGroup container;
    public final Context context;
    @Nullable
    public final GoogleMapOptions options;
    public MapReadyListener listener;

    @KeepName
    public MapContainer(ViewGroup viewGroup, Context context, @Nullable GoogleMapOptions googleMapOptions) {
        this.container = viewGroup;
        this.context = context;
        this.options = googleMapOptions;
    }

    public final void createMap() {
        // This does nothing until a listener is set, and nothing once a delegate exists, so
        // repeated calls create at most one delegate.
        if (this.listener != null && getDelegate() == null) {
            try {
                MapsInitializer.initialize(this.context);
                MapDelegate newMapDelegate = MapsEngine.getCreator(this.context, null).createMapViewDelegate(ObjectWrapper.wrap(this.context), this.options);
                // When the creator returns null, no listener is notified and the queued callbacks
                // stay queued.
                if (newMapDelegate == null) {
                    return;
                }
                this.listener.onDelegateCreated(new MapDelegateWrapper(this.container, newMapDelegate));
                for (MapCallback callback : (List<MapCallback>) this.pendingCallbacks) {
                    ((MapDelegateWrapper) getDelegate()).getMapAsync(callback);
                }
                // The queue is cleared after replay so each callback is delivered once.
                this.pendingCallbacks.clear();
            } catch (RemoteException e) {
                // A RemoteException is rethrown unchecked. A
                // GooglePlayServicesNotAvailableException is swallowed, which leaves no delegate
                // and the queue unchanged.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e2) {
            }
        }
    }

    public final void getMapAsync(MapCallback callback) {
        // Callbacks are forwarded directly once a delegate exists; before that they wait in
        // pendingCallbacks.
        if (getDelegate() != null) {
            ((MapDelegateWrapper) getDelegate()).getMapAsync(callback);
        } else {
            this.pendingCallbacks.add(callback);
        }
    }

    @Override
    public final void createDelegate(MapReadyListener mapReadyListener) {
        this.listener = mapReadyListener;
        createMap();
    }
}
