/*
 * Reads two UI settings from a delegate, turning each checked RemoteException into an unchecked
 * RuntimeRemoteException that keeps the original as its cause.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Wraps a UI settings delegate and rethrows remote failures as runtime exceptions.
 */
public final class UiSettingsWrapper {
  public final IUiSettingsDelegate remote;

  public UiSettingsWrapper(IUiSettingsDelegate remote) {
    this.remote = Checks.checkNotNull(remote);
  }

  public boolean isCompassEnabled() {
    try {
      return remote.isCompassEnabled();
    } catch (RemoteException e) {
      throw new RuntimeRemoteException(e);
    }
  }

  public boolean isIndoorEnabled() {
    try {
      // isIndoorEnabled reports the delegate's indoor level picker setting.
      return remote.isIndoorLevelPickerEnabled();
    } catch (RemoteException e) {
      throw new RuntimeRemoteException(e);
    }
  }
}
