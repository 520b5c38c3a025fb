/*
 * Holds key bytes as a KeyParameter plus a bit length, either given or derived from the array
 * size.
 */
package unnamed;

import org.bouncycastle.crypto.params.KeyParameter;

public class BitBuffer extends KeyParameter {
    public int bitLength;

    public BitBuffer(byte[] data) {
        // 16 bytes give 128 bits; any array over 128 bytes reports 1024, so 129 bytes gives 1024,
        // not 1032.
        this(data, data.length > 128 ? 1024 : data.length * 8);
    }

    public BitBuffer(byte[] data, int bitLength) {
        super(data);
        this.bitLength = bitLength;
    }

    public int getBitLength() {
        return this.bitLength;
    }
}
