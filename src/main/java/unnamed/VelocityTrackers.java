package unnamed;

import android.view.VelocityTracker;

/**
 * Static helpers that read a pointer's x and y velocity from a {@link VelocityTracker}.
 */
@Deprecated
public final class VelocityTrackers {

    /** @deprecated Use {@link VelocityTracker#getXVelocity(int)} directly. */
    @Deprecated
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        // The pointer id is passed through unchanged. The tracker gives meaningful values only
        // after computeCurrentVelocity has been called on it.
        return tracker.getXVelocity(pointerId);
    }

    /** @deprecated Use {@link VelocityTracker#getYVelocity(int)} directly. */
    @Deprecated
    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
