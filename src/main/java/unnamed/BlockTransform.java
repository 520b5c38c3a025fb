/*
 * Declares a single call that maps a block, an offset and a length to a byte array.
 */
package unnamed;

public interface BlockTransform {

	public byte[] transform(final byte[] block, final int offset, final int length);
}
