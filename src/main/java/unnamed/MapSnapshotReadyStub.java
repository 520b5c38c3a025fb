/*
 * Receives binder calls for the snapshot-ready callback interface whose descriptor is passed to
 * RemoteStub. dispatchTransaction decodes transaction code 1 as a Bitmap and code 2 as a wrapped
 * binder object, then forwards each to the matching SnapshotReadyListener method.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MapSnapshotReadyStub
  extends RemoteStub
  implements SnapshotReadyListener
{
  public MapSnapshotReadyStub()
  {
    super("com.google.android.gms.maps.internal.ISnapshotReadyCallback");
  }
  
  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // Unknown codes return false before anything is written to reply, which leaves the base binder
    // handling to deal with them.
    switch (code)
    {
    default: 
      return false;
    case 1: 
      Bitmap bitmap = (Bitmap)ParcelUtil.readTyped(data, Bitmap.CREATOR);
      ParcelUtil.enforceNoDataAvail(data);
      onSnapshotReady(bitmap);
      break;
    case 2:
      ObjectWrapperStub wrapper = ObjectWrapperStub.Proxy.asInterface(data.readStrongBinder());
      ParcelUtil.enforceNoDataAvail(data);
      onSnapshotReadyWrapped(wrapper);
      break;
    }
    // Reached only after code 1 or 2 has been handled, and it marks the reply as a success for the
    // caller.
    reply.writeNoException();
    return true;
  }
}
