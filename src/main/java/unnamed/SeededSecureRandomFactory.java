/*
 * Builds X9.31 SecureRandom instances from a block cipher engine and key, an entropy supplier and
 * a seed. The seed is kept in a field, so a seed set through setSeed, or the time-based default
 * made on the first call, is reused on every later createX931Random call.
 */
package unnamed;

import java.security.SecureRandom;

import org.bouncycastle.crypto.prng.X931SecureRandom;

public class SeededSecureRandomFactory
{
    public SecureRandom random;
    public EntropySupplier entropySource;
    public byte[] seed;

    public SeededSecureRandomFactory()
    {
        this(new SecureRandom(), false);
    }

    public SeededSecureRandomFactory(SecureRandom random, boolean predictionReistance)
    {
        this.random = random;
        this.entropySource = new SecureRandomEntropySupplier(random, predictionReistance);
    }

    public SeededSecureRandomFactory(EntropySupplier entropySource)
    {
        // With this constructor no SecureRandom is held, and null is passed on to
        // X931SecureRandom.
        this.random = null;
        this.entropySource = entropySource;
    }

    public X931SecureRandom createX931Random(CipherEngine engine, CipherKey key, boolean autoReseed)
    {
        if (seed == null)
        {
            // The seed is one cipher block long; its first bytes hold the current time in
            // milliseconds.
            seed = new byte[engine.getBlockSize()];

            // initial seed value from the current time
            BlockUtils.writeLong(System.currentTimeMillis(), seed, 0);
        }

        engine.init(true, key);

        // Entropy is requested in bits, so a 16-byte block size asks the supplier for 128 bits.
        return new X931SecureRandom(random, new DrbgProvider(engine, seed, entropySource.get(engine.getBlockSize() * 8)), autoReseed);
    }

    public SeededSecureRandomFactory setSeed(byte[] seed)
    {
        this.seed = seed;

        return this;
    }
}
