package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Helpers for computing and re-encoding a password-based MAC over an encoded structure.
 */
public class PbeMacCodec {

    /**
     * Compute the password-based MAC associated with the passed in byte array.
     *
     * @param algorithmIdentifier the object ID for the MAC.
     * @param salt                the key salt.
     * @param iterationCount      the number of iterations for key generation.
     * @param password            the password.
     * @param input               the data to authenticate.
     * @param provider            provider for MAC implementations.
     * @return the MAC
     */
    public static byte[] calculateMac(
            AsnOid algorithmIdentifier,
            byte[] salt,
            int iterationCount,
            char[] password,
            byte[] input,
            String provider)
            throws Exception {

        // The same OID string names both the key factory and the Mac, so the provider must know it
        // for both or getInstance throws.
        SecretKeyFactory keyFact = SecretKeyFactory.getInstance(algorithmIdentifier.getId(), provider);
        AlgorithmParameterSpec defParams = new PBEParameterSpec(salt, iterationCount);

        // The key holds only the password; salt and iteration count reach the Mac through
        // defParams at init.
        KeySpec keySpec = new PBEKeySpec(password);
        SecretKey key = keyFact.generateSecret(keySpec);

        Mac mac = Mac.getInstance(algorithmIdentifier.getId(), provider);

        mac.init(key, defParams);
        mac.update(input);
        return mac.doFinal();
    }

    /**
     * Parses encoding as PFX data and writes it back through DerWriter.
     */
    public static byte[] reencode(byte[] encoding)
            throws IOException {

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DerWriter dOut = new DerWriter(bOut);
        PfxData pfx = PfxData.getInstance(encoding);

        bOut.reset();
        dOut.writeObject(pfx);

        return bOut.toByteArray();
    }

    /**
     * Re-encodes the authenticated content and recomputes the MAC over it, keeping the stored
     * salt, iteration count and algorithm. Input without MAC data throws NullPointerException
     * inside the try, and that is reported as an IOException.
     */
    public static byte[] wrapWithMac(
            byte[] input,
            char[] password,
            String provider)
            throws IOException {
        PfxData pfx = PfxData.getInstance(input);
        ContentInfoValue info = pfx.getAuthSafe();
        OctetStringValue authSafe = OctetStringValue.getInstance(info.getContent());

        //
        // Re-encode the authenticated content in DER form
        //
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DerWriter dOut = new DerWriter(bOut);

        dOut.writeObject(new Asn1Reader(authSafe.getOctets()).readObject());

        // The MAC is computed over these rewritten bytes, so it matches exactly what is written
        // out.
        info = new ContentInfoValue(info.getContentType(), new DerOctetValue(bOut.toByteArray()));

        MacDataValue macData = pfx.getMacData();
        try {
            int itCount = macData.getIterationCount().intValue();
            byte[] salt = macData.getSalt();
            byte[] out = calculateMac(
                    macData.getMac().getAlgorithmId().getAlgorithm(),
                    salt,
                    itCount,
                    password,
                    OctetStringValue.getInstance(info.getContent()).getOctets(),
                    provider);

            DigestInfoValue globDigInfo = new DigestInfoValue(new AlgorithmRef(macData.getMac().getAlgorithmId().getAlgorithm(), Asn1Null.INSTANCE), out);
            macData = new MacDataValue(globDigInfo, salt, itCount);
        } catch (Exception e) {
            throw new IOException("error constructing MAC: " + e.toString());
        }

        pfx = new PfxData(info, macData);

        // reset drops the content bytes written above, so the output holds only the new PFX.
        bOut.reset();

        dOut.writeObject(pfx);

        return bOut.toByteArray();
    }
}
