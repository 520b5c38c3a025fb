/*
 * Adds view access to a Marker by passing an Android View through ObjectWrapper to and from the
 * marker delegate. Remote failures come back as unchecked RuntimeRemoteException, so callers need
 * no checked-exception handling.
 */
package unnamed;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.RuntimeRemoteException;

public class MarkerView
  extends Marker
{
  public MarkerView(MarkerDelegate markerDelegate)
  {
    super(markerDelegate);
  }
  
  @Nullable
  public View getView()
  {
    try
    {
      // The delegate returns a wrapped object; unwrap recovers it, and the cast assumes it was a
      // View stored by setView.
      View localView = (View)ObjectWrapper.unwrap(delegate.getViewWrapper());
      return localView;
    }
    catch (RemoteException localRemoteException)
    {
      throw new RuntimeRemoteException(localRemoteException);
    }
  }
  
  public void setView(@Nullable View paramView)
  {
    // A View can have only one parent, so an attached view is rejected before any remote call. A
    // null view skips this check and is wrapped as is.
    if ((paramView != null) && (paramView.getParent() != null)) {
      throw new IllegalArgumentException("View already has a parent, can not be used as Marker");
    }
    try
    {
      delegate.setViewWrapper(ObjectWrapper.wrap(paramView));
      return;
    }
    catch (RemoteException localRemoteException)
    {
      throw new RuntimeRemoteException(localRemoteException);
    }
  }
}
