/*
 * Declares the remote interface that a map fragment forwards its lifecycle calls to, from attach
 * and create through resume, pause, destroy and low memory. Every call may throw RemoteException.
 * Framework objects such as the inflater and container cross over wrapped as ObjectWrapperStub.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

public interface MapFragmentDelegate extends IInterface {
   void onAttach() throws RemoteException;

   @NeverNull
   ObjectWrapperStub onCreateView(@NeverNull ObjectWrapperStub inflater, @NeverNull ObjectWrapperStub container, @NeverNull Bundle savedInstanceState) throws RemoteException;

   void onCreate(@NeverNull Bundle savedInstanceState) throws RemoteException;

   void onResume() throws RemoteException;

   void onPause() throws RemoteException;

   void onDestroyView() throws RemoteException;

   void onDestroy() throws RemoteException;

   void onInflate(@NeverNull Bundle bundle) throws RemoteException;

   void onLowMemory() throws RemoteException;

   void onStart() throws RemoteException;

   void onStop() throws RemoteException;

   @NeverNull
   MapDelegate getMapImpl() throws RemoteException;

   /**
    * Options may be null, while the activity and bundle are marked as never null.
    */
   void initialize(@NeverNull ObjectWrapperStub activity, @Nullable GoogleMapOptions options, @NeverNull Bundle bundle) throws RemoteException;

   void onActivityCreated(@NeverNull Bundle savedInstanceState) throws RemoteException;

   /**
    * Takes a callback and returns nothing, whereas getMapImpl returns the map delegate directly.
    */
   void getMapAsync(MapReadyCallback callback) throws RemoteException;

   boolean isReady() throws RemoteException;
}
