/*
 * Generates GOST 3410 key pairs for the JCA KeyPairGenerator API. A parameter spec passed to
 * initialize, or the default parameter set if none was given, is turned into domain parameters and
 * a generator. generateKeyPair then draws a pair and wraps both halves, with that same spec, in
 * BouncyCastle key objects.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.jcajce.provider.asymmetric.gost.BCGOST3410PrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.gost.BCGOST3410PublicKey;

public class GostKeyPairGenerator
        extends KeyPairGenerator
{
    public GostKeyGenerator          generator;
    public GostKeyPairHelper         helper = new GostKeyPairHelper();
    public GostParameterSpec         paramSpec;

    public int                 strength = 1024;
    public SecureRandom        random = null;
    public boolean             initialized = false;

    public GostKeyPairGenerator()
    {
        super("GOST3410");
    }

    /**
     * Builds domain parameters from the spec's P, Q and A, hands the new generator to the helper,
     * and records the spec that later keys carry.
     */
    public final void setupGenerator(GostParameterSpec param, SecureRandom random)
    {
        GostParameterValues esspec = param.getParameterValues();
        GostDomainParameters p = new GostDomainParameters(esspec.getP(), esspec.getQ(), esspec.getA());

        this.generator = new GostKeyGenerator(random, p);
        helper.init(generator);

        this.initialized = true;
        this.paramSpec = param;
    }

    @Override
    public KeyPair generateKeyPair()
    {
        KeyPair pair;

        // Lazy setup: when no spec was given earlier, the default parameter set and a fresh
        // SecureRandom are used.
        if (!initialized)
        {
            GostParameterSpec spec = new GostParameterSpec(GostParamSets.DEFAULT_PARAM_SET.getId());
            setupGenerator(spec, new SecureRandom());
        }

        AsymmetricCipherKeyPair cipherKeyPair = helper.generateKeyPair();

        GostPublicKeyParameters   pub = (GostPublicKeyParameters)cipherKeyPair.b();
        GostPrivateKeyParameters  priv = (GostPrivateKeyParameters)cipherKeyPair.a();

        pair = new KeyPair(new BCGOST3410PublicKey(pub, paramSpec),
                new BCGOST3410PrivateKey(priv, paramSpec));

        return pair;
    }

    /**
     * Only records strength and random; initialized stays false, so generateKeyPair still falls
     * back to the default parameter set.
     */
    @Override
    public void initialize(int i, SecureRandom random)
    {
        this.strength = i;
        this.random = random;
    }

    @Override
    public void initialize(AlgorithmParameterSpec algorithmParameterSpec, SecureRandom random)
            throws InvalidAlgorithmParameterException
    {
        // Any other spec type is rejected, and the previous setup is left unchanged.
        if (algorithmParameterSpec instanceof GostParameterSpec)
        {
             setupGenerator((GostParameterSpec)algorithmParameterSpec, random);
        }
        else
        {
            throw new InvalidAlgorithmParameterException("parameter object not a GOST3410ParameterSpec");
        }
    }
}
