/*
 * Contract for objects that can absorb another instance and produce a copy.
 */
package unnamed;

public interface Mergeable {

    void merge(Mergeable mergeable);

    Mergeable copy();
}
