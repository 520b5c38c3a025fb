/*
 * A Binder base class that attaches itself under the descriptor passed to the constructor and
 * returns itself from asBinder. Its onTransact routes each incoming call: codes above
 * LAST_CALL_TRANSACTION go to Binder's default handling first, lower codes must carry the matching
 * interface token, and anything not handled falls to onTransactExtra, which subclasses override
 * and which returns false by default.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Helper class for binder interfaces that use a generated stub implementation.
 */
public class InterfaceStub extends Binder implements IInterface {

    public static BinderCallback callback;

    public InterfaceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Parcel.enforceInterface throws SecurityException when the caller's token differs
            // from this descriptor, so onTransactExtra never sees a mismatched call.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return onTransactExtra(code, data, reply, flags);
    }

    public boolean onTransactExtra(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
