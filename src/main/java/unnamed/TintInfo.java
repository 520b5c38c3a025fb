/*
 * Holds an optional tint colour list and blend mode, each paired with a flag saying whether it was
 * set; reset clears all four.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class TintInfo
{
	public boolean hasTintMode;
	public boolean hasTintList;
	public ColorStateList tintList;
	public PorterDuff.Mode tintMode;

	public void reset()
	{
		this.tintList = null;
		this.hasTintMode = false;
		this.tintMode = null;
		this.hasTintList = false;
	}
}
