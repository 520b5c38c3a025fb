/*
 * Derives key bytes from a password and salt through chained digest rounds, and wraps them as key
 * parameters, optionally followed by a separate block of tail bytes. generateBytes does the
 * hashing, and the create methods convert bit lengths to byte counts and slice its output.
 * password and salt belong to the parent and are set through initParams, which must run before any
 * block is made.
 */
package unnamed;

public class DigestMaskGenerator
    extends PasswordKeyGenerator
{
    public TlsContext digest = new DefaultDigest();

    @Override
    public EcPoint getBlock(int length)
    {
        return createBlock(length);
    }

    @Override
    public EcPoint createBlock(int length)
    {
        // Lengths are in bits and integer division drops the remainder, so 100 bits gives 12
        // bytes.
        int numberOfBytes = length/8;

        byte[] buf = generateBytes(numberOfBytes);
        DrbgParameters ecPoint = new DrbgParameters(buf, 0, numberOfBytes);

        return ecPoint;
    }

    @Override
    public EcPoint createBlockWithTail(int length, int tailLength) {
        int numberOfBytes = length/8;
        int tailBytes = tailLength/8;

        // Key and tail come from one run. For 128 and 64 bits, 24 bytes are made: bytes 0 to 15
        // form the key and bytes 16 to 23 the tail.
        byte[] buf = generateBytes(numberOfBytes + tailBytes);
        EcPoint ecPoint = new KeyIvParameters(
                new DrbgParameters(buf, 0, numberOfBytes),
                buf,
                numberOfBytes,
                tailBytes
        );

        return ecPoint;
    }

    // Hashes password and salt repeatedly, each round seeded with the previous digest,
    // until the requested number of bytes is filled.
    public final byte[] generateBytes(int numberOfBytes){
        int digestSize = digest.getDigestSize();
        byte[] outputBuffer = new byte[digestSize];
        byte[] buf = new byte[numberOfBytes];
        int messageByteCount = 0;
        for(;;)
        {
            digest.update(password, 0, password.length);
            digest.update(salt, 0, salt.length);
            digest.doFinal(outputBuffer, 0);

            // With a 20-byte digest and 48 bytes wanted, the rounds copy 20, then 20, then 8. A
            // request for 0 still hashes once and returns an empty array.
            int rem = numberOfBytes - messageByteCount;

            if (rem > digestSize)
            {
                System.arraycopy(outputBuffer, 0, buf, messageByteCount, digestSize);
                messageByteCount += digestSize;
            }
            else
            {
                System.arraycopy(outputBuffer, 0, buf, messageByteCount, rem);
                messageByteCount += rem;

                break;
            }

            digest.reset();
            digest.update(outputBuffer, 0, digestSize);
        }

        return buf;
    }


    public void initParams(byte[] password, byte[] salt)
    {
        super.init(password, salt, 1);
    }
}
