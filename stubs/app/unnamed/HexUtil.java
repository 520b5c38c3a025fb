// Stand-in for the byte helper of the terminal device SDK, written from its callers (PinPadTools): only xor.
package unnamed;

public class HexUtil {
	/** Byte-wise XOR of two arrays over the length of the shorter one. */
	public static byte[] xor(byte[] a, byte[] b) {
		byte[] out = new byte[Math.min(a.length, b.length)];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) (a[i] ^ b[i]);
		}
		return out;
	}
}
