/*
 * Resolves a curve name or dotted OID string into a NamedCurveSpec, searching custom curves before
 * the standard named ones, and lists only the names the standard table knows.
 */
package unnamed;

import java.util.Enumeration;

public class CurveTable
{
    public static Enumeration getCurveNames()
    {
		return NamedCurves.getNames();
    }

    public static NamedCurveSpec lookupCurve(String name)
    {
        // Lookup order is custom by name, custom by OID, named by name, then named by OID; the
        // first hit wins, and a string that is not an OID just skips the OID steps.
        EcParams params = CustomCurves.getByName(name);
        if (params == null) {
            try {
                params = CustomCurves.getByOid(new AsnOid(name));
            } catch (IllegalArgumentException e) {
                // the name is not an OID
            }

            if (params == null) {
                params = NamedCurves.getByName(name);
                if (params == null) {
                    try {
                        params = NamedCurves.getByOid(new AsnOid(name));
                    } catch (IllegalArgumentException e) {
                        // the name is not an OID
                    }
                }
            }
        }

        if (params == null) {
            return null;
        } else {
            // The spec keeps the caller's string as its name, so an OID input yields a spec named
            // by that OID.
            return new NamedCurveSpec(name, params.getCurve(), params.getBasePoint(), params.getOrder(), params.getCofactor(), params.getSeed());
        }
    }
}
