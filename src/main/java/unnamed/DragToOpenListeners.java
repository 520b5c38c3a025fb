/*
 * Static helpers that get a drag-to-open touch listener for a view from a ListPopupWindow. The
 * Object-typed variant casts and delegates, so a non-null argument of another type throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.ListPopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DragToOpenListeners {
   @Nullable
   public static View.OnTouchListener createDragToOpenListener(@NonNull ListPopupWindow window, @NonNull View view) {
      return window.createDragToOpenListener(view);
   }

   @Deprecated
   public static View.OnTouchListener createDragToOpenListenerCompat(Object popupWindow, View view) {
      return createDragToOpenListener((ListPopupWindow)popupWindow, view);
   }
}
