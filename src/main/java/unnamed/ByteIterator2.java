/*
 * Iterator of Byte that adds nextByte to read the next element as a primitive.
 */
package unnamed;

import java.util.Iterator;

public interface ByteIterator2 extends Iterator<Byte> {
    byte nextByte();
}
