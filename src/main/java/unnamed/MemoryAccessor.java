/*
 * Abstract base for writing or clearing an object's field at a given offset. Two shared instances
 * are built once in the static initializer and handed out by getUnsafe and getSafe.
 */
package unnamed;

public abstract class MemoryAccessor
{
    public static final MemoryAccessor unsafe;
    public static final MemoryAccessor safe;
    
    static {
        unsafe = new UnsafeAccessor(null);
        safe = new SafeAccessor(null);
    }

    public MemoryAccessor() {
    }

    /**
     * The marker is ignored.
     */
    public MemoryAccessor(AccessorMarker marker) {
        this();
    }
    
    public static MemoryAccessor getUnsafe() {
        return MemoryAccessor.unsafe;
    }
    
    public static MemoryAccessor getSafe() {
        return MemoryAccessor.safe;
    }
    
    public abstract <L> void putRef(final Object target, final Object value, final long offset);
    
    public abstract void clearField(final Object target, final long offset);
}
