package unnamed;

import java.security.spec.ECGenParameterSpec;

public class CurveResolver {
    public static EcParams fromCurveSpec(final ECGenParameterSpec spec) {
        return fromCurveName(spec.getName());
    }

    /**
     * Text starting with 0 to 2 is parsed as an OID, falling back to a name lookup if parsing
     * rejects it; otherwise any prefix before the first space is dropped.
     */
    public static EcParams fromCurveName(String name) {
        EcParams params;
        try {
            if (name.charAt(0) >= '0' && name.charAt(0) <= '2') {
                params = EcNamedCurves.getByOid(new AsnOid(name));
            } else {
                if (name.indexOf(' ') > 0) {
                    name = name.substring(name.indexOf(' ') + 1);
                }
                params = EcNamedCurves.getByName(name);
            }
        } catch (IllegalArgumentException ex) {
            params = EcNamedCurves.getByName(name);
        }
        return params;
    }
}
