/*
 * Declares setting visibility and adding to a parent with a main view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface VisibilityView {
    void setVisibility(int visibility);

    void addToParent(ViewGroup content, View mainView);
}
