/*
 * Keeps a dragged item's original elevation in a view tag between calls. On the first active
 * frame, onDraw saves the elevation there. clearView reads it back, restores the elevation, clears
 * the tag and zeroes the translation. onDrawOver and onSelected do nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves the dragged item view and raises its elevation above its siblings while it is active.
 */

public class ItemTouchUIUtilImpl implements ItemTouchUIUtil {

    /**
     * The class holds no fields, so one shared instance serves every caller; per-view state lives
     * in each view's tag.
     */
    public static final ItemTouchUIUtil INSTANCE = new ItemTouchUIUtilImpl();

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }

    @Override
    public void clearView(View view) {
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        Float elevation = tag instanceof Float ? (Float)tag : null;
        if (elevation != null) {
            ViewCompat.setElevation(view, elevation.floatValue());
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onSelected(View view) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            final int originalElevationTagId = R.id.item_touch_helper_previous_elevation;
            Object tag = view.getTag(originalElevationTagId);
            // A tag that is already set means the elevation was raised earlier in this drag, so
            // the saved original is not overwritten by the raised value.
            if (tag == null) {
                float originalElevation = ViewCompat.getElevation(view);
                // Siblings at elevations 2 and 4 give 4 + 1 = 5, which puts the dragged view above
                // all of them.
                float newElevation = 1f + findMaxElevation(recyclerView, view);
                ViewCompat.setElevation(view, newElevation);
                view.setTag(originalElevationTagId, Float.valueOf(originalElevation));
            }
        }
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    public static float findMaxElevation(RecyclerView recyclerView, View itemView) {
        int childCount = recyclerView.getChildCount();
        float max = 0.0f;
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            // The dragged view is skipped so that its own raised elevation does not feed into the
            // maximum. With no other children, the result is 0.
            if (view != itemView) {
                float elevation = ViewCompat.getElevation(view);
                if (elevation > max) {
                    max = elevation;
                }
            }
        }
        return max;
    }
}
