/*
 * Callback that receives a list of ListItem values in a single call.
 */
package unnamed;

import java.util.List;

public interface ListCallback {
    void onItems(List<ListItem> items);
}
