/*
 * Makes the multimap's list values read-only when it is frozen. Before the base freeze runs, it
 * walks the entries once by index and once through entries(). Each entry whose key reports a list
 * value gets its value replaced by an unmodifiable view of that list.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ImmutableListMultimap extends AbstractListMultimap<Object, Object> {

    public ImmutableListMultimap(int capacity)
    {
        super(capacity, null);
    }

    @Override
    public final void freeze()
    {
        // Wrapping happens only while the multimap is still unfrozen, but the base freeze still
        // runs on every call.
        if (!isFrozen()){
            for (int i = 0;i < entryCount(); ++i){
                Map.Entry<Object, Object> entry = entryAt(i);
                // Assumes every key is a MultimapKey; any other key type makes this cast throw.
                if (((MultimapKey) entry.getKey()).isListValued()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
            Iterator iterator = entries().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                if (((MultimapKey) entry.getKey()).isListValued()) {
                    entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                }
            }
        }
        super.freeze();
    }
}
