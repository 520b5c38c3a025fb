/*
 * Converts a public key object into an Extensions value that pairs an AlgorithmIdentifier with the
 * encoded key. There is one branch each for DhPublicKey, PublicKeyParams2 and EcPublicKeyParams,
 * and any other type raises IOException.
 */
package unnamed;

import java.io.IOException;

public class KeyInfoEncoder
{
    public static Extensions encodeKeyInfo(BaseResult keyInfo) throws IOException
    {
        if (keyInfo instanceof DhPublicKey)
        {
        	final DhPublicKey dhKey = (DhPublicKey)keyInfo;

            // The identifier carries Asn1Null as its parameters, while the key value and key
            // parameter go together into a PublicKeyStructure.
            return new Extensions(new AlgorithmIdentifier(PkcsObjectIds.KEY_ALGORITHM, Asn1Null.INSTANCE), new PublicKeyStructure(dhKey.getKeyValue(), dhKey.getKeyParameter()));
        }
        else if (keyInfo instanceof PublicKeyParams2)
        {
        	final PublicKeyParams2 dsaKey = (PublicKeyParams2)keyInfo;

        	final Details params = dsaKey.getDetails();

            // Without details, the identifier gets null parameters and only the key value is
            // encoded, as an integer.
            final DsaParameters dsaParams = (params != null)
                ?   new DsaParameters(params.getP(), params.getQ(), params.getG())
                :   null;

            return new Extensions(new AlgorithmIdentifier(AlgorithmIds.DSA, dsaParams), new AsnInteger(dsaKey.getKeyValue()));
        }
        else if (keyInfo instanceof EcPublicKeyParams)
        {
        	final EcPublicKeyParams          ecPubKey = (EcPublicKeyParams)keyInfo;
        	final EcDomainParams   params = ecPubKey.getParameters();

            // There are three cases: no parameters gives Asn1Null, named parameters give the curve
            // name, and anything else is written out in full as curve, base point, order, cofactor
            // and seed.
            ECActivation ecId;

            if (params == null)
            {
                ecId = new ECActivation(Asn1Null.INSTANCE);
            }
            else
            {
                if (params instanceof NamedEcDomainParams)
                {
                    ecId = new ECActivation(((NamedEcDomainParams)params).getName());
                }
                else
                {
                    final EcParams ecP = new EcParams(params.getCurve(), params.getBasePoint(), params.getOrder(),
                        params.getCofactor(), params.getSeed());

                    ecId = new ECActivation(ecP);
                }
            }
            
            // The point is encoded through EcPointEncoder, and the raw octets, not the OctetString
            // wrapper, become the key bytes.
            final OctetString publicKeyBlob = (OctetString)new EcPointEncoder(ecPubKey.getPoint()).toPrimitive();

            return new Extensions(new AlgorithmIdentifier(AlgorithmIds.EC_PUBLIC_KEY, ecId), publicKeyBlob.getOctets());
        }

        throw new IOException("key parameters not recognised.");
    }
}
