/*
 * Wraps an ASN.1 sequence of GeneralName2 entries; getInstance returns an existing instance
 * unchanged, maps null to null, and otherwise parses the value as an AsnSequence.
 */
package unnamed;

import java.util.Enumeration;

public class GeneralNames2 extends AsnObject {

    public static GeneralNames2 getInstance(final Object o)
    {
        if (o instanceof GeneralNames2) {
            return (GeneralNames2) o;
        }
        else {
            return (o != null) ? new GeneralNames2(AsnSequence.getInstance(o)) : null;
        }
    }

    public AsnSequence sequence;

    // The outer sequence holds exactly one element: the sequence of names
    public GeneralNames2(AsnSequence asnSequence) {
        if (asnSequence.size() != 1) {
            throw new IllegalArgumentException(
                    "Bad sequence size: "
                            + asnSequence.size());
        }

        AsnSequence o;
        o = asnSequence;
        // The single inner element must itself be an AsnSequence or the cast throws
        // ClassCastException; each entry goes through GeneralName2.getInstance only to check it,
        // and the results are discarded.
        o = (AsnSequence) o.getObjectAt(0);

        Enumeration enumeration = o.getObjects();
        while (enumeration.hasMoreElements()) {
            GeneralName2.getInstance(enumeration.nextElement());
        }
        this.sequence = o;
    }

    public GeneralNames2(GeneralName2[] arr) {
        this.sequence = new DerSequence(arr);
    }

    @Override
    public AsnPrimitive toAsnPrimitive() {
        return new DerSequence(this.sequence);
    }

    public GeneralName2[] getNames() {
        // Entries are converted again on each call, so callers get a new array every time.
        GeneralName2[] arr = new GeneralName2[this.sequence.size()];
        for (int i = 0; i < arr.length; ++i) {
            arr[i] = GeneralName2.getInstance(this.sequence.getObjectAt(i));
        }
        return arr;
    }
}
