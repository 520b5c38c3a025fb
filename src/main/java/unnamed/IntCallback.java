/*
 * Fixes the Callback2 type parameter to Integer for integer-valued callbacks.
 */
package unnamed;

public interface IntCallback extends Callback2<Integer> {
}
