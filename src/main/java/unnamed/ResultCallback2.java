package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface whose notifyResult throws RemoteException when the remote call fails.
 */
public interface ResultCallback2 extends IInterface
{
    void notifyResult(ObjectWrapperStub result) throws RemoteException;
}
