/*
 * Block transform driven by a precomputed 16×256 table of four-int entries built from the key.
 * setKey must run before encryptBlock. encryptBlock uses each of the first 16 block bytes to pick
 * an entry from its own row, XORs the picked entries together and writes the four-int result back
 * into the block.
 */
package unnamed;

public class TableBlockCipher implements BlockCipher{

    public byte[] mKey;

    public int[][][] mTable;

    public TableBlockCipher() {
    }

    @Override
    public void setKey(byte[] key) {
        // The table is allocated once and reused, so a second call with an equal key skips the
        // rebuild.
        if (mTable == null) {
            mTable = new int[16][256][4];
        } else {
            if (Arrays.areEqual(mKey, key)) {
                return; // Nothing to do
            }
        }

        // Stores a copy so later edits to the caller's array do not affect the equality check
        // above.
        mKey = Arrays.copyOf(key);

        TableOps.putTab(key, mTable[0][128]);

        for (int j = 64; j >= 1; j >>= 1) {
            // Fills entries 64, 32, down to 1 of row 0, each from the entry at twice its index,
            // for example 32 from 64.
            TableOps.doubleTab(mTable[0][j + j], mTable[0][j]);
        }

        for (int i = 0;;) {
            for (int j = 2; j < 256; j += j) {
                for (int k = 1; k < j; ++k) {
                    // Builds every composite index from two smaller ones, for example j=4, k=3
                    // gives entry 7 from entries 4 and 3.
                    TableOps.combineTabs(mTable[i][j], mTable[i][k], mTable[i][j + k]);
                }
            }

            if (++i == 16) {
                return;
            }

            for (int j = 128; j > 0; j >>= 1) {
                // Row i starts from row i-1's single-bit entries, and the loop above then fills
                // the rest.
                TableOps.mixTab(mTable[i - 1][j], mTable[i][j]);
            }
        }
    }

    @Override
    public void encryptBlock(byte[] block) {
        int[] result = new int[4];

        for (int i = 15; i >= 0; --i) {
            int[] t = mTable[i][block[i] & 0xFF];
            result[0] ^= t[0];
            result[1] ^= t[1];
            result[2] ^= t[2];
            result[3] ^= t[3];
        }

        // The result replaces the block's contents starting at index 0.
        ByteConversions.intsToBytes(result, block, 0);
    }

}
