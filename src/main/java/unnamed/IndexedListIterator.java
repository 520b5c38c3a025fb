/*
 * Bidirectional list iterator over a fixed size, where position is a cursor between elements
 * running from 0 to size and subclasses supply elementAt. next reads at the cursor and then
 * advances it, while previous moves it back and then reads, so next followed by previous returns
 * the same element.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class IndexedListIterator<E> extends ListIteratorBase<E>
{
    public final int size;
    public int position;
    
    public IndexedListIterator(final int size, final int position) {
        Preconditions.g(position, size);
        this.size = size;
        this.position = position;
    }
    
    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }
    
    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }
    
    @Override
    public final E next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        // Post-increment: at position 2, next returns elementAt(2) and leaves position at 3.
        return this.elementAt(this.position++);
    }
    
    @Override
    public final int nextIndex() {
        return this.position;
    }
    
    @Override
    public final E previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        }
        return this.elementAt(--this.position);
    }
    
    @Override
    public final int previousIndex() {
        return this.position - 1;
    }
    
    // Returns the element at the given index.
    public abstract E elementAt(final int index);
}
