/*
 * Wraps a map entry iterator, forwarding hasNext and remove unchanged so removal acts on the
 * backing iterator, and changes only what next hands back.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Implements the raw Iterator, so callers receive Object and must cast to Map.Entry or LazyEntry.
 */
public final class EntryIterator<K> implements Iterator
{
    public Iterator<Map.Entry<K, Object>> entries;
    
    public EntryIterator(final Iterator<Map.Entry<K, Object>> entries) {
        this.entries = entries;
    }
    
    @Override
    public final boolean hasNext() {
        return this.entries.hasNext();
    }
    
    @Override
    public final Object next() {
        final Map.Entry<K, Object> entry = this.entries.next();
        // Entries holding a LazyValue are handed out wrapped in a LazyEntry.
        return (entry.getValue() instanceof LazyValue) ? new LazyEntry<K>(entry, null) : entry;
    }
    
    @Override
    public final void remove() {
        this.entries.remove();
    }
}
