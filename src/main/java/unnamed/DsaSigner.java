/*
 * Adapts a message hasher and a DSA scheme to the JCA SignatureSpi contract. Init resets the
 * hasher and puts the scheme into sign or verify mode. The update calls feed the hasher.
 * engineSign and engineVerify finalise the hash, then have the scheme sign or check it, with (r,
 * s) carried as a DER sequence of two integers. The nested subclasses fix the hash and engine
 * pairing: the Wrapped ones give the engine a DigestNonceGenerator on its own instance of the same
 * hash, and the Plain ones use the engine's no-argument constructor. An init must come before
 * updates, and updates before sign or verify.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.DSAKey;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.jcajce.provider.asymmetric.dsa.BCDSAPublicKey;

public class DsaSigner
    extends SignatureSpi
    implements PkcsIdentifiers, X509Identifiers
{
    public MessageHasher digest;
    public DsaScheme     dsa;
    /**
     * Set only by the two-argument engineInitSign and kept afterwards, so a later one-argument
     * init still wraps the key with it.
     */
    public SecureRandom random;

    public DsaSigner(
        MessageHasher digest,
        DsaScheme     dsa)
    {
        this.digest = digest;
        this.dsa = dsa;
    }

    /**
     * No parameters are supported; each of the three parameter methods throws
     * UnsupportedOperationException.
     */
    @Override
    public void engineSetParameter(
        String param,
        Object value)
    {
        throw new UnsupportedOperationException("engineSetParameter unsupported");
    }

    @Override
    public Object engineGetParameter(String param)
    {
        throw new UnsupportedOperationException("engineSetParameter unsupported");
    }

    @Override
    public void engineSetParameter(AlgorithmParameterSpec params)
    {
        throw new UnsupportedOperationException("engineSetParameter unsupported");
    }

    /**
     * initialise the signer for verification.
     */
    @Override
    public void engineInitVerify(PublicKey publicKey)
        throws InvalidKeyException
    {
        AsymmetricKeyParams edPub;

        // DSAKey instances convert directly. Any other key is re-parsed from its encoding into a
        // BCDSAPublicKey, and any exception from that step becomes InvalidKeyException without the
        // original cause.
        if (publicKey instanceof DSAKey)
        {
            edPub = DsaKeyUtil.publicKeyParameter(publicKey);
        }
        else
        {
            try
            {
                byte[] enc = publicKey.getEncoded();

                edPub = DsaKeyUtil.publicKeyParameter(new BCDSAPublicKey(PublicKeyInfo.parse(enc)));
            }
            catch (Exception e)
            {
                throw new InvalidKeyException("can't recognise key type in DSA based signer");
            }
        }

        // Resetting before init keeps bytes hashed under an earlier key out of the next
        // verification.
        digest.reset();

        // false selects verification mode.
        dsa.init(false, edPub);
    }

    @Override
    public void engineInitSign(
        PrivateKey privateKey)
        throws InvalidKeyException
    {
        CipherParams key = DsaKeyUtil.privateKeyParameter(privateKey);

        SecureRandom r = random;

        // Without a stored random source, the key parameters go to the scheme unwrapped.
        if (r != null)
        {
            key = new ParamsWithRandom(key, r);
        }

        digest.reset();

        dsa.init(true, key);
    }

    @Override
    public void engineInitSign( PrivateKey privateKey,  SecureRandom random)        throws InvalidKeyException
    {
        // Stored before delegating so the one-argument init picks it up.
        this.random = random;

        engineInitSign(privateKey);
    }

    /**
     * update the internal digest with the byte b
     */
    @Override
    public void engineUpdate(
        byte    b)
        throws SignatureException
    {
        digest.update(b);
    }

    /**
     * update the internal digest with the byte array in
     */
    @Override
    public void engineUpdate(
        byte[]  in,
        int     off,
        int     len)
        throws SignatureException
    {
        digest.update(in, off, len);
    }

    /**
     * Writes a SEQUENCE of two INTEGERs, r first and then s; decodeSignature reads back the same
     * layout.
     */
    public final byte[] encodeSignature(BigInteger r, BigInteger s) throws IOException
    {
        AsnInteger[] v = new AsnInteger[]{new AsnInteger(r), new AsnInteger(s)};
        return new DerSequence(v).encode("DER");
    }

    public final BigInteger[] decodeSignature(byte[]  sig) throws IOException
    {
        // A failing cast or element access here propagates, and engineVerify turns it into
        // SignatureException. Elements after the second are never read.
        AsnSequence s = (AsnSequence)  Asn1Primitive.fromByteArray(sig);
        BigInteger[]   sigs = new BigInteger[]{
                ((AsnInteger)(s.objectAt(0))).value(), ((AsnInteger)(s.objectAt(1))).value() };

        return  sigs;
    }

    /**
     * generate a signature for the message we've been loaded with using
     * the key we were initialised with.
     */
    @Override
    public byte[] engineSign()
        throws SignatureException
    {
        // The buffer is sized to the hasher's output, and doFinal fills it from offset 0 with the
        // hash of everything fed since init.
        byte[] hash = new byte[digest.digestSize()];

        digest.doFinal(hash, 0);

        try
        {
            // sig[0] is r and sig[1] is s, matching the order encodeSignature writes.
            BigInteger[] sig = dsa.generateSignature(hash);

            return encodeSignature(sig[0], sig[1]);
        }
        catch (Exception e)
        {
            // Only the cause's toString text is kept in the message.
            throw new SignatureException(e.toString());
        }
    }

    /**
     * return true if the internal state represents the signature described
     * in the passed in array.
     */
    @Override
    public boolean engineVerify(
        byte[]  sigBytes)
        throws SignatureException
    {
        // The hash is computed before the signature is parsed, so doFinal has already run even
        // when decoding then fails.
        byte[] hash = new byte[digest.digestSize()];

        digest.doFinal(hash, 0);

        BigInteger[] sig;

        try
        {
            sig = decodeSignature(sigBytes);
        }
        catch (Exception e)
        {
            throw new SignatureException("error decoding signature bytes.");
        }

        // A mismatch returns false rather than throwing.
        return dsa.verifySignature(hash, sig[0], sig[1]);
    }

    // variants whose nonce is derived from the digest
    public static class WrappedDsaSignerA
        extends DsaSigner
    {
        public WrappedDsaSignerA()
        {
            // The nonce generator gets a separate digest object of the same algorithm, so it
            // shares no state with the message digest.
            super(new Sha1Digest(), new DsaSignatureEngine(new DigestNonceGenerator(new Sha1Digest())));
        }
    }

    public static class WrappedDsaSignerB
        extends DsaSigner
    {
        public WrappedDsaSignerB()
        {
            super(new Sha224Digest(), new DsaSignatureEngine(new DigestNonceGenerator(new Sha224Digest())));
        }
    }

    public static class WrappedDsaSignerC
        extends DsaSigner
    {
        public WrappedDsaSignerC()
        {
            super(new Sha256Digest(), new DsaSignatureEngine(new DigestNonceGenerator(new Sha256Digest())));
        }
    }

    public static class WrappedDsaSignerD
        extends DsaSigner
    {
        public WrappedDsaSignerD()
        {
            super(new Sha384Digest(), new DsaSignatureEngine(new DigestNonceGenerator(new Sha384Digest())));
        }
    }

    public static class WrappedDsaSignerE
        extends DsaSigner
    {
        public WrappedDsaSignerE()
        {
            super(new Sha512Digest(), new DsaSignatureEngine(new DigestNonceGenerator(new Sha512Digest())));
        }
    }

    // variants using the engine's default nonce
    public static class PlainDsaSignerA
        extends DsaSigner
    {
        public PlainDsaSignerA()
        {
            // With no-argument construction, nonce generation is left to DsaSignatureEngine's
            // default.
            super(new Sha224Digest(), new DsaSignatureEngine());
        }
    }

    public static class PlainDsaSignerB
        extends DsaSigner
    {
        public PlainDsaSignerB()
        {
            super(new Sha256Digest(), new DsaSignatureEngine());
        }
    }

    public static class PlainDsaSignerC
        extends DsaSigner
    {
        public PlainDsaSignerC()
        {
            super(new Sha384Digest(), new DsaSignatureEngine());
        }
    }

    public static class PlainDsaSignerD
        extends DsaSigner
    {
        public PlainDsaSignerD()
        {
            super(new Sha512Digest(), new DsaSignatureEngine());
        }
    }

    public static class PlainDsaSignerE
        extends DsaSigner
    {
        public PlainDsaSignerE()
        {
            // The value signed is whatever PassThroughDigest's doFinal produces, in a buffer of
            // its digestSize.
            super(new PassThroughDigest(), new DsaSignatureEngine());
        }
    }

    public static class PlainDsaSignerF
        extends DsaSigner
    {
        public PlainDsaSignerF()
        {
            super(new Sha1Digest(), new DsaSignatureEngine());
        }
    }
}
