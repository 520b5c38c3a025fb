package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Tint list and tint mode for a button; null is allowed both when setting and when getting.
 */
public interface SupportButtonTintable {
    void setSupportButtonTintList(@MaybeNull ColorStateList tintList);

    @MaybeNull
    ColorStateList getSupportButtonTintList();

    void setSupportButtonTintMode(@MaybeNull PorterDuff.Mode tintMode);

    @MaybeNull
    PorterDuff.Mode getSupportButtonTintMode();
}
