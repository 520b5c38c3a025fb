/*
 * Feeds every byte written to it into a Bouncy Castle Digest instead of storing it, so any
 * stream-based writer can be hashed; the caller takes the result from the digest returned by
 * getDigest.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.bouncycastle.crypto.Digest;

public class DigestOutputStream extends OutputStream
{
    public Digest digest;

    public DigestOutputStream(Digest digest)
    {
        this.digest = digest;
    }

    public Digest getDigest()
    {
        return digest;
    }

    @Override
    public void write(int b) 
        throws IOException
    {
        // Only the low 8 bits of b are used, as the OutputStream contract requires.
        digest.update((byte)b);
    }
    
    @Override
    public void write(byte[] bytes, int off, int len) 
        throws IOException
    {
        digest.update(bytes, off, len);
    }
}
