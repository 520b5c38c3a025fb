/*
 * Contract for reading and writing a button's tint list and tint mode; every setter accepts null
 * and every getter may return it.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;

public interface SupportButtonTintable {
    void setSupportButtonTintList(@Nullable ColorStateList tintList);

    @Nullable
    ColorStateList getSupportButtonTintList();

    void setSupportButtonTintMode(@Nullable PorterDuff.Mode tintMode);

    @Nullable
    PorterDuff.Mode getSupportButtonTintMode();
}
