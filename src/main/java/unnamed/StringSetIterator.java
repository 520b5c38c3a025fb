/*
 * Read-only iterator over the keys that HeaderCollection.getKeys returns for the given collection.
 * hasNext and next delegate to that key iterator, and remove always throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

public final class StringSetIterator implements Iterator {

    public final HeaderCollection collection;
    public Iterator<String> delegate;

    public StringSetIterator(HeaderCollection collection) {
        this.collection = collection;
        delegate = HeaderCollection.getKeys(collection).iterator();
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final Object next() {
        return delegate.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
