/*
 * Binder callback that receives a RemoteResult and may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteResultListener extends IInterface {
    void notifyResult(RemoteResult result) throws RemoteException;
}
