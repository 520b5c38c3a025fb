/*
 * Holds shared, stateless interpolator instances and two linear interpolation helpers, so callers
 * reuse the same objects instead of allocating their own.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RestrictTo;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class InterpolatorUtils {

    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();

    public static final TimeInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    public static final TimeInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();

    public static final TimeInterpolator accelerateDecelerateInterpolator =
            new android.view.animation.AccelerateDecelerateInterpolator();

    public static final TimeInterpolator decelerateInterpolator =
            new DecelerateInterpolator();

    public static int lerpInt(int a, int b, float t) {
        // Rounds the scaled difference: a=10, b=20, t=0.25 gives 10 + round(2.5) = 13. Values of t
        // outside 0 to 1 extrapolate past a or b.
        return a + Math.round(t * (b - a));
    }

    public static float lerpFloat(float a, float b, float t) {
        return a + t * (b - a);
    }

}
