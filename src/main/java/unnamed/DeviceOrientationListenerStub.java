/*
 * Binder-side stub for the device orientation listener; asInterface turns a raw IBinder into that
 * interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class DeviceOrientationListenerStub extends InterfaceBinder implements DeviceOrientationListener {

    // Static
    public static DeviceOrientationListener asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) return null;

        // A non-null local interface means the binder lives in this process and is returned
        // directly; otherwise calls go through a proxy wrapping the binder.
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.location.IDeviceOrientationListener");
        if (iInterface instanceof DeviceOrientationListener) {
            return (DeviceOrientationListener) iInterface;
        }
        return new DeviceOrientationListenerProxy(iBinder);
    }

	// Public
	@Override
	public final boolean dispatchTransaction(int code, Parcel parcel, Parcel parcel1, int i) throws RemoteException {
		throw new NoSuchMethodError();
	}

	// Constructor
    protected DeviceOrientationListenerStub() {
        super(null);
    }
}
