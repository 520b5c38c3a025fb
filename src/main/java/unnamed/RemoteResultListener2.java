/*
 * Binder interface through which one MarkerDelegate result is delivered.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteResultListener2 extends IInterface {
    void onResult(MarkerDelegate delegate) throws RemoteException;
}
