/*
 * Splits a data object list into (tag, length) entries. The list carries no values, so each entry
 * is a tag followed by a single length byte, read in order until the bytes run out.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DolParser {
    public List<DolElement> parseElements(byte[] dolTlvValue) {
        List<DolElement> dolElements = new ArrayList<>();
        ByteBuffer readBuffer = ByteBuffer.wrap(dolTlvValue);
        // If the input ends right after a tag, ByteBuffer.get throws BufferUnderflowException
        // rather than returning a partial entry.
        while (readBuffer.hasRemaining()) {
            TlvTag tlvTag = TlvTag.parse(readBuffer);
            int lengthValue = readBuffer.get();
            dolElements.add(new DolElement(tlvTag, lengthValue));
        }
        return dolElements;
    }

    /**
     * One entry of the list. Equality and hash use both tag and length, and a null tag is equal
     * only to another null tag.
     */
    public static class DolElement {

        public final int length;

        public final TlvTag tag;

        public DolElement(TlvTag tlvTag, int lengthValue) {
            this.length = lengthValue;
            this.tag = tlvTag;
        }

        public TlvTag getTag() {
            return tag;
        }

        public int getLength() {
            return length;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            DolElement that = (DolElement) o;

            if (length != that.length)
                return false;
            return tag != null ? tag.equals(that.tag) : that.tag == null;
        }

        @Override
        public int hashCode() {
            int result = tag != null ? tag.hashCode() : 0;
            result = 31 * result + length;
            return result;
        }

        @Override
        public String toString() {
            return "DOLElement{" +
                    "tag=" + tag +
                    ", length=" + length +
                    '}';
        }
    }

}
