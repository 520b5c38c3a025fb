/*
 * Gives each distinct int key a sequential index and keeps lookups in both directions. The index
 * counter and the lock are static, so indexes are unique across all IdMapper instances in the
 * process, not per instance. Example: getOrAssignIndex(42) returns 0, calling it again returns 0,
 * getOrAssignIndex(7) returns 1, and getKeyForIndex(1) returns 7.
 */
package unnamed;

import android.util.SparseIntArray;

import androidx.annotation.VisibleForTesting;

import javax.annotation.concurrent.GuardedBy;

@VisibleForTesting
public final class IdMapper
{
  public static final Object lock = new Object();
  @GuardedBy("lock")
  public static int nextIndex = 0;
  @GuardedBy("lock")
  public final SparseIntArray indexToKey = new SparseIntArray();
  @GuardedBy("lock")
  public final SparseIntArray keyToIndex = new SparseIntArray();
  
  public final int getOrAssignIndex(int paramInt)
  {
    synchronized (lock)
    {
      // -1 serves as the not-found marker, which is safe because assigned indexes start at 0 and
      // only grow.
      int i = this.keyToIndex.get(paramInt, -1);
      if (i != -1) {
        return i;
      }
      int index = nextIndex;
      nextIndex = index + 1;
      this.keyToIndex.append(paramInt, index);
      this.indexToKey.append(index, paramInt);
      return index;
    }
  }
  
  public final int getKeyForIndex(int paramInt)
  {
    synchronized (lock)
    {
      // An index that was never assigned yields SparseIntArray's default of 0, which cannot be
      // told apart from a real key of 0.
      paramInt = this.indexToKey.get(paramInt);
      return paramInt;
    }
  }
}
