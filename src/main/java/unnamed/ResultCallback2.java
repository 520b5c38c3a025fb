/*
 * Binder interface with one call, which delivers a result wrapped in an IObjectWrapper and may
 * throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ResultCallback2 extends IInterface
{
    void notifyResult(IObjectWrapper result) throws RemoteException;
}
