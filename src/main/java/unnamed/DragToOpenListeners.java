package unnamed;

import android.view.View;
import android.widget.ListPopupWindow;

public final class DragToOpenListeners {
   @MaybeNull
   public static View.OnTouchListener createDragToOpenListener(@NeverNull ListPopupWindow window, @NeverNull View view) {
      return window.createDragToOpenListener(view);
   }

   /**
    * The Object argument must be a ListPopupWindow, or the cast throws ClassCastException.
    */
   @Deprecated
   public static View.OnTouchListener createDragToOpenListenerCompat(Object popupWindow, View view) {
      return createDragToOpenListener((ListPopupWindow)popupWindow, view);
   }
}
