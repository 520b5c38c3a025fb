/*
 * Sends feature-layer calls across a Binder. Each method takes a data parcel from obtainData,
 * writes any listener argument as an interface, and sends the parcel under its own transaction
 * code through the RemoteProxy base class. Setters use transactVoid and return nothing. Getters
 * use transactForReply, read one string or boolean from the reply, and recycle the reply before
 * returning.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for the maps IFeatureLayerDelegate interface. Each call writes its arguments
 * into a parcel and sends it under a fixed transaction code.
 */
public final class FeatureLayerDelegateProxy extends RemoteProxy implements FeatureLayerDelegate {

    public FeatureLayerDelegateProxy(IBinder binder) {
        // The interface descriptor is handed to RemoteProxy together with the binder.
        super(binder, "com.google.android.gms.maps.model.internal.IFeatureLayerDelegate");
    }

    @Override
    public final void setOnFeatureClickListener(FeatureClickListener featureClickListener) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtil.writeInterface(parcel, featureClickListener);
        // Codes 3, 4 and 5 carry the load, click and tap listeners, and 1, 2 and 6 read the name,
        // visibility and id; each must match the numbering on the receiving side.
        transactVoid(4, parcel);
    }

    @Override
    public final void setOnFeatureLoadListener(FeatureLoadListener featureLoadListener) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtil.writeInterface(parcel, featureLoadListener);
        transactVoid(3, parcel);
    }

    @Override
    public final String getLayerId() throws RemoteException {
        Parcel reply = transactForReply(6, obtainData());
        String string = reply.readString();
        // The string is read before recycling because a recycled parcel can no longer be read.
        reply.recycle();
        return string;
    }

    @Override
    public final String getLayerName() throws RemoteException {
        Parcel reply = transactForReply(1, obtainData());
        String string = reply.readString();
        reply.recycle();
        return string;
    }

    @Override
    public final boolean isVisible() throws RemoteException {
        Parcel reply = transactForReply(2, obtainData());
        boolean h = ParcelUtil.readBoolean(reply);
        reply.recycle();
        return h;
    }

    @Override
    public final void setOnFeatureTapListener(FeatureClickListener featureClickListener) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtil.writeInterface(parcel, featureClickListener);
        transactVoid(5, parcel);
    }
}
