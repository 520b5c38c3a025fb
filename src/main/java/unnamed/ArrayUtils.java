/*
 * Helpers for arrays that are kept as a backing array plus a separate element count held by the
 * caller. Each method writes one value, at the end or at a given index, and reuses the array when
 * it has room. When the array is full, it first copies the elements into a larger array sized by
 * growSize. The caller must keep the returned array and increase its own count by one, because the
 * result may be a new array.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayUtils {
    /**
     * Requires currentSize <= cur.length. Only slots below currentSize are treated as used, so the
     * value goes into slot currentSize.
     */
    public static int[] appendInt(int[] cur, int currentSize, int val) {
        if(currentSize + 1 > cur.length) {
            // growSize gives the new length: a full array of 3 grows to 8, and a full array of 10
            // grows to 20.
            int[] ret = new int[growSize(currentSize)];
            System.arraycopy(cur, 0, ret, 0, currentSize);
            cur = ret;
        }

        cur[currentSize] = val;
        return cur;
    }

    public static long[] appendLong(long[] cur, int currentSize, long val) {
        if(currentSize + 1 > cur.length) {
            long[] ret = new long[growSize(currentSize)];
            System.arraycopy(cur, 0, ret, 0, currentSize);
            cur = ret;
        }

        cur[currentSize] = val;
        return cur;
    }

    public static <T> T[] appendObject(T[] cur, int currentSize, T val) {
        if(currentSize + 1 > cur.length) {
            // Array.newInstance keeps the runtime component type, so a full String[] grows into a
            // String[] rather than an Object[]. That lets the cast to T[] hold for the caller.
            Object[] ret = (Object[]) Array.newInstance(cur.getClass().getComponentType(), growSize(currentSize));
            System.arraycopy(cur, 0, ret, 0, currentSize);
            cur = (T[]) ret;
        }

        cur[currentSize] = val;
        return cur;
    }

    public static boolean[] appendBoolean(boolean[] cur, int currentSize, boolean val) {
        if(currentSize + 1 > cur.length) {
            boolean[] ret = new boolean[growSize(currentSize)];
            System.arraycopy(cur, 0, ret, 0, currentSize);
            cur = ret;
        }

        cur[currentSize] = val;
        return cur;
    }

    /**
     * index must lie in 0..currentSize. Elements from index upward move one slot right to make
     * room.
     */
    public static int[] insertInt(int[] cur, int currentSize, int index, int val) {
        if(currentSize + 1 > cur.length) {
            int[] ret = new int[growSize(currentSize)];
            System.arraycopy(cur, 0, ret, 0, index);
            ret[index] = val;
            // This branch runs only when currentSize equals cur.length, so cur.length - index is
            // the count of elements from index onward. Example: a full array of 4 with index 1
            // copies 1 element, writes ret[1], then copies 3 elements into ret[2..4].
            System.arraycopy(cur, index, ret, index + 1, cur.length - index);
            return ret;
        } else {
            // System.arraycopy copies overlapping ranges as if through a temporary buffer, so
            // shifting right within the same array keeps every element.
            System.arraycopy(cur, index, cur, index + 1, currentSize - index);
            cur[index] = val;
            return cur;
        }
    }

    public static long[] insertLong(long[] cur, int currentSize, int index, long val) {
        if(currentSize + 1 > cur.length) {
            long[] ret = new long[growSize(currentSize)];
            System.arraycopy(cur, 0, ret, 0, index);
            ret[index] = val;
            System.arraycopy(cur, index, ret, index + 1, cur.length - index);
            return ret;
        } else {
            System.arraycopy(cur, index, cur, index + 1, currentSize - index);
            cur[index] = val;
            return cur;
        }
    }

    public static <T> T[] insertObject(T[] cur, int currentSize, int index, T val) {
        if(currentSize + 1 > cur.length) {
            Object[] ret = (Object[]) Array.newInstance(cur.getClass().getComponentType(), growSize(currentSize));
            System.arraycopy(cur, 0, ret, 0, index);
            ret[index] = val;
            System.arraycopy(cur, index, ret, index + 1, cur.length - index);
            return (T[]) ret;
        } else {
            System.arraycopy(cur, index, cur, index + 1, currentSize - index);
            cur[index] = val;
            return cur;
        }
    }

    public static boolean[] insertBoolean(boolean[] cur, int currentSize, int index, boolean val) {
        if(currentSize + 1 > cur.length) {
            boolean[] ret = new boolean[growSize(currentSize)];
            System.arraycopy(cur, 0, ret, 0, index);
            ret[index] = val;
            System.arraycopy(cur, index, ret, index + 1, cur.length - index);
            return ret;
        } else {
            System.arraycopy(cur, index, cur, index + 1, currentSize - index);
            cur[index] = val;
            return cur;
        }
    }

    /**
     * Sizes up to 4 jump to 8 and larger sizes double, so 4 gives 8 and 8 gives 16.
     */
    public static int growSize(int currentSize) {
        return currentSize <= 4?8:currentSize * 2;
    }
}
