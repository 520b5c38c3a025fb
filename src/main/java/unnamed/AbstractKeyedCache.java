/*
 * Abstract base adding nothing to AbstractKeyedMap but a public no-argument constructor.
 */
package unnamed;

public abstract class AbstractKeyedCache<K, V> extends AbstractKeyedMap<K, V> {
    public AbstractKeyedCache() {
    }
}
