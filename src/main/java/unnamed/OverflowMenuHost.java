/*
 * Declares the operations a host must offer for an overflow menu, icon, logo and title. It also
 * covers menu and window-callback wiring, UI option and visibility flags, and saving and restoring
 * view hierarchy state through a SparseArray. It holds no state or logic, so the signatures alone
 * define the contract implementers must meet.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Menu;
import android.view.Window;

import androidx.annotation.RestrictTo;

/**
 * RestrictTo with LIBRARY_GROUP_PREFIX lets lint flag uses from outside the library group prefix.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface OverflowMenuHost {
    boolean canShowOverflowMenu();

    boolean hasExpandedActionView();

    boolean hasIcon();

    boolean hasLogo();

    boolean hideOverflowMenu();

    boolean isOverflowMenuShowing();

    void setMenuPrepared();

    boolean showOverflowMenu();

    void dismissPopupMenus();

    CharSequence getTitle();

    void restoreHierarchyState(SparseArray<Parcelable> sparseArray);

    void saveHierarchyState(SparseArray<Parcelable> sparseArray);

    void setIcon(int i);

    void setIcon(Drawable drawable);

    void setLogo(int i);

    void setMenu(Menu menu, androidx.appcompat.view.menu.MenuPresenter.Callback callback);

    void setUiOptions(int options);

    void setVisibilityFlags(int visibilityFlags);

    void setWindowCallback(Window.Callback callback);

    void setWindowTitle(CharSequence title);
}
