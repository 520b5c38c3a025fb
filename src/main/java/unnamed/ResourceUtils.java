package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.RestrictTo;

/**
 * Utils class to read resources from Context.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ResourceUtils {

  /**
   * Get colorStateList, resolving a resource reference first and falling back to
   * {@link TypedArray#getColorStateList(int)}.
   *
   * @param context the context to read resources with.
   * @param attributes the typed array containing resource index.
   * @param index the index in typed array for the color state list to read.
   * @return a color state list associated with the specified resource, or null if not found.
   */
  @Nullable
  public static ColorStateList getColorStateList(
      Context context,
      TypedArray attributes,
      @StyleableRes int index) {

    // A resource reference is resolved through AppCompatResources first. If there is no reference,
    // or it resolves to null, the typed array's own value is used, which also covers inline
    // colors.
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return attributes.getColorStateList(index);
  }

  /**
   * Get drawable, resolving a resource reference first and falling back to
   * {@link TypedArray#getDrawable(int)}.
   *
   * @param context the context to read resources with.
   * @param attributes the typed array containing resource index.
   * @param index the index in typed array for the drawable to read.
   * @return a drawable object associated with the specified resource, or null if not found.
   */
  @Nullable
  public static Drawable getDrawable(
      Context context,
      TypedArray attributes,
      @StyleableRes int index) {
    // Same order as for color state lists: a referenced drawable first, then the typed array's own
    // value.
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        Drawable value = AppCompatResources.getDrawable(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return attributes.getDrawable(index);
  }

  @StyleableRes
  public static int getResourceIdOrDefault(
      TypedArray attributes,
      @StyleableRes int index,
      @StyleableRes int defaultValue) {

    // Returns the styleable index itself, not a resource id, whenever that index holds a value.
    if (attributes.hasValue(index)) {
      return index;
    }

    return defaultValue;
  }

  @Nullable
  public static StyledResource getVectorDrawableCompat(
      Context context,
      TypedArray attributes,
      @StyleableRes int index) {
    // Returns null when the attribute is absent or is not a resource reference, since an inline
    // value gives resource id 0.
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        return new StyledResource(context, resourceId);
      }
    }

    return null;
  }
}
