/*
 * Abstract binder stub whose static asInterface adapts an IBinder to a DeviceService.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BitmapDescriptorFactoryStub extends RemoteStub implements DeviceService {

    public static DeviceService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        // A local object that already implements DeviceService is returned as is; any other binder
        // is wrapped in a new DeviceServiceProxy that carries the calls.
        return iInterface instanceof DeviceService ? (DeviceService) iInterface : new DeviceServiceProxy(binder);
    }

    protected BitmapDescriptorFactoryStub() {
        super(null);
    }

}
