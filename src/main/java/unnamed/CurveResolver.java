/*
 * Resolves Bouncy Castle curve parameters from a curve name or OID string.
 */
package unnamed;

import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;

public class CurveResolver {
    public static X9ECParameters fromCurveSpec(final ECGenParameterSpec spec) {
        return fromCurveName(spec.getName());
    }

    public static X9ECParameters fromCurveName(String name) {
        X9ECParameters params;
        try {
            // A leading 0, 1 or 2 marks an OID; an IllegalArgumentException in that branch falls
            // back to a name lookup of the same string. Other names lose any prefix up to the
            // first space, so "X9.62 prime256v1" becomes "prime256v1".
            if (name.charAt(0) >= '0' && name.charAt(0) <= '2') {
                params = ECNamedCurveTable.getByOID(new ASN1ObjectIdentifier(name));
            } else {
                if (name.indexOf(' ') > 0) {
                    name = name.substring(name.indexOf(' ') + 1);
                }
                params = ECNamedCurveTable.getByName(name);
            }
        } catch (IllegalArgumentException ex) {
            params = ECNamedCurveTable.getByName(name);
        }
        return params;
    }
}
