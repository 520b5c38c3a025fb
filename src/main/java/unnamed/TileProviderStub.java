/*
 * Binder stub for the map tile provider descriptor. asInterface returns a local delegate or a
 * TileProviderProxy, and dispatchTransaction serves getTile calls that arrive from other
 * processes.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TileProviderStub extends RemoteStub implements TileProviderDelegate {
  public TileProviderStub() {
    super("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
  }

  public static TileProviderDelegate asInterface(IBinder paramIBinder) {
    if (paramIBinder == null)
      return null;
    IInterface iInterface = paramIBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    // A null binder gives null. A binder whose local interface is a TileProviderDelegate is
    // returned as that delegate, and any other binder is wrapped in a proxy.
    return (iInterface instanceof TileProviderDelegate) ? (TileProviderDelegate)iInterface : new TileProviderProxy(paramIBinder);
  }

  @Override
  public final boolean dispatchTransaction(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
    // Code 1 is the only call handled. x, y and zoom are read in that order, which must match the
    // order the sender wrote them. Any other code returns false.
    if (paramInt1 == 1) {
      int x = paramParcel1.readInt();
      int y = paramParcel1.readInt();
      int zoom = paramParcel1.readInt();
      ParcelUtil.enforceNoData(paramParcel1);
      TileResult tile = getTile(x, y, zoom);
      paramParcel2.writeNoException();
      ParcelUtil.writeInterface(paramParcel2, tile);
      return true;
    }
    return false;
  }
}
