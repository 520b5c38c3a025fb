/*
 * Binder callback interface with three methods, each taking an int plus a bundle, a binder or
 * both. Any call may throw RemoteException when it crosses processes.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ShortcutCallback extends IInterface {
  void onStatusBundle(int paramInt, @NonNull Bundle paramBundle) throws RemoteException;

  void onBinderBundle(int paramInt, @NonNull IBinder paramIBinder, @NonNull Bundle paramBundle) throws RemoteException;

  void onBinderCallback(int paramInt, IBinder paramIBinder, CallbackInfo paramCallbackInfo) throws RemoteException;
}
