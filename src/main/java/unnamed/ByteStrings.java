/*
 * Static helpers for byte arrays: comparing two ranges, checking an offset and count against a
 * size, rethrowing any throwable without declaring it, and reversing the byte order of short, int
 * and long values.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * utility functions for byte arrays.
 *
 */
public final class ByteStrings {

    /**
     * UTF_8 {@code Charset} constant.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Compares byteCount bytes pairwise from each offset and returns true when byteCount is zero
     * or negative. It does no bounds checks, so an index past either array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean rangeEquals(byte[] bytes, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (bytes[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }


    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative if either one is. Testing size - offset <
        // byteCount avoids overflowing offset + byteCount. For example, size 10, offset 8 and
        // count 3 give 2 < 3, so it throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    public static void throwUnchecked(Throwable toThrow) {
        // Rethrows the throwable without declaring it.
        ByteStrings.<RuntimeException>sneakyThrow(toThrow);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void sneakyThrow(Throwable toThrow) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged even
        // when it is checked.
        throw (T) toThrow;
    }

    public static int reverseBytesInt(int value) {
        return ((value & 0xff) << 24) |
                ((value & 0x0000ff00) << 8) |
                ((value & 0x00ff0000) >>> 8) |
                ((value) >>> 24);
    }


    public static long reverseBytesLong(long value) {
        return ((value & 0xffL) << 56) |
                ((value & 0x000000000000ff00L) << 40) |
                ((value & 0x0000000000ff0000L) << 24) |
                ((value & 0x00000000ff000000L) << 8) |
                ((value & 0x000000ff00000000L) >>> 8) |
                ((value & 0x0000ff0000000000L) >>> 24) |
                ((value & 0x00ff000000000000L) >>> 40) |
                ((value) >>> 56);
    }

    public static short reverseBytesShort(short value) {
        int unsignedValue = value & 0xffff;
        return (short) (((unsignedValue & 0xff) << 8) |
                ((unsignedValue & 0xff00) >>> 8));
    }
}
