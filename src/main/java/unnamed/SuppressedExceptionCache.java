/*
 * Keeps one list of suppressed throwables per throwable, created on demand and shared by every
 * thread that asks for the same one.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class SuppressedExceptionCache {
    public final ConcurrentHashMap<ThrowableKey, List<Throwable>> suppressedMap = new ConcurrentHashMap<>(16, 0.75f, 10);

    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

    public final List<Throwable> getSuppressedExceptions(Throwable exception, boolean add) {
        Reference<? extends Throwable> ref;
        // Each reference the queue hands back is removed as a map key before the lookup, purging
        // entries whose throwable was collected.
        while ((ref = referenceQueue.poll()) != null) {
            suppressedMap.remove(ref);
        }

        ThrowableKey key = new ThrowableKey(exception, null);
        List<Throwable> result = suppressedMap.get(key);
        if (!add) {
            return result;
        }
        if (result != null) {
            return result;
        }
        List<Throwable> newSuppressions = new Vector<>(2);
        // putIfAbsent settles a race: if another thread stored a list first, that list is returned
        // and the new one is dropped.
        result = suppressedMap.putIfAbsent(new ThrowableKey(exception, referenceQueue), newSuppressions);
        return (result == null) ? newSuppressions : result;
    }
}
