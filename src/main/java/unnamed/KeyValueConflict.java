/*
 * Records a key that was seen with two different values and builds the IllegalArgumentException
 * that reports it.
 */
package unnamed;

public final class KeyValueConflict {

    public final Object key;
    public final Object value1;
    public final Object value2;


    /**
     * Returns the exception rather than throwing it, so the caller decides to throw; key k with
     * values 1 and 2 gives "Multiple entries with same key: k=1 and k=2".
     */
    public final IllegalArgumentException duplicateKeyError() {
        return new IllegalArgumentException(
                "Multiple entries with same key: " + key + "=" + value1 + " and " + key + "=" + value2);
    }

    public KeyValueConflict(Object key, Object value1, Object value2) {
        this.key = key;
        this.value1 = value1;
        this.value2 = value2;
    }

}
