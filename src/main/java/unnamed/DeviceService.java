/*
 * Declares a binder interface for a device service: opening and closing channels, reading slots
 * and tags, querying state, setting brightness, registering a callback and printing a bitmap. Each
 * call returns a ResultHandle and can throw RemoteException when the remote call fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface DeviceService extends IInterface {
    ResultHandle openChannel(String request)
            throws RemoteException;

    ResultHandle closeChannel(String request)
            throws RemoteException;

    ResultHandle getSlot(int slot)
            throws RemoteException;

    ResultHandle readTag(String request)
            throws RemoteException;

    ResultHandle getState() throws RemoteException;

    ResultHandle setBrightness(float percent)
            throws RemoteException;

    ResultHandle setCallback(RequestParams params)
            throws RemoteException;

    ResultHandle printBitmap(Bitmap bitmap)
            throws RemoteException;
}
