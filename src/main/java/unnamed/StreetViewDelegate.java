/*
 * Declares the remote interface that a panorama view forwards its lifecycle calls to. Each method
 * may throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewDelegate extends IInterface {
   void onCreate(@NeverNull Bundle savedInstanceState) throws RemoteException;

   @NeverNull
   ObjectWrapperStub getView() throws RemoteException;

   void onAttach() throws RemoteException;

   void onInflate(@NeverNull Bundle bundle) throws RemoteException;

   void onResume() throws RemoteException;

   void onPause() throws RemoteException;

   void onDestroyView() throws RemoteException;

   void onDestroy() throws RemoteException;

   void onLowMemory() throws RemoteException;

   /**
    * Returns the panorama as a ParcelableResult. A listener for panorama changes is registered
    * separately through setPanoramaChangeListener.
    */
   @NeverNull
   ParcelableResult getStreetViewPanorama() throws RemoteException;

   void setPanoramaChangeListener(PanoramaChangeListener listener) throws RemoteException;
}
