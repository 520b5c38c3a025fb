package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Re-randomises a pair (X, Y) by adding (k·G, k·Q) for a fresh k, and keeps the last k for
 * getBigInteger().
 */
public class ECNewRandomnessTransform
    implements BigIntegerSource
{
    public EcPublicKeyParams publicKey;

    public SecureRandom random;

    public BigInteger lastK;

    @Override
    public void init(
        EcPoint params)
    {
        // Takes either RandomizedParams wrapping an EcPublicKeyParams, using its random source, or
        // a bare EcPublicKeyParams with a new SecureRandom; anything else throws.
        if (params instanceof RandomizedParams)
        {
            RandomizedParams p = (RandomizedParams)params;
            if(p.getParameters() instanceof EcPublicKeyParams) {
                publicKey = (EcPublicKeyParams) p.getParameters();
                random = p.getRandom();
            } else {
                throw new IllegalArgumentException("ECPublicKeyParameters are required for new randomness transform.");
            }
        }
        else if(params instanceof EcPublicKeyParams) {
            publicKey = (EcPublicKeyParams) params;
            random = new SecureRandom();
        } else {
            throw new IllegalArgumentException(
                "ECPublicKeyParameters are required for new randomness transform.");
        }
    }

    @Override
    public BigInteger getBigInteger()
    {
        // Null before the first transform; afterwards the k of the latest call.
        return lastK;
    }

    /**
     * Transforms an EC ciphertext so that it encrypts the same plaintext as the input cipher
     * text but the randomness used to encrypt the plaintext is distributed according to a
     * newly generated k.
     *
     * @param cipherText the EC ciphertext for which we want to change the distribution of
     *                   the underlying randomness
     * @return a ciphertext encrypting the same plaintext as the input cipher text but with
     *         its underlying random using a newly generated k
     */
    @Override
    public EcPair transform(EcPair cipherText)
    {
        if (publicKey == null)
        {
            throw new IllegalStateException("ECNewRandomnessTransform not initialised");
        }

        EcDomainParams params = publicKey.getDomain();
        BigInteger n = params.getOrder();
        PointMultiplier multiplier = createMultiplier();

        BigInteger testK;
        // A new k is drawn from the curve order n on every call.
        testK = EcKeyUtil.generateK(n, random);

        // Decryption is unchanged: (Y + kQ) − d(X + kG) = Y − dX, since Q = dG.
        CurvePoint[] newCipherPairs =
            {
                multiplier.multiply(params.getBasePoint(), testK).add(cipherText.getX()),
                publicKey.getPoint().multiply(testK).add(cipherText.getY())
            };
        // Both points are normalised in one batch call.
        params.getCurve().normalizeAll(newCipherPairs);
        // Set only after both points exist, so a failure leaves the previous k.
        lastK = testK;
        return new EcPair(newCipherPairs[0], newCipherPairs[1]);
    }

    /**
     * Override to change the multiplier used for k·G.
     */
    public PointMultiplier createMultiplier()
    {
        return new CombMultiplier();
    }
}
