/*
 * Holds up to two CertificateStructure values, encoded as an ASN.1 sequence of explicitly tagged
 * items: tag 0 for the first and tag 1 for the second. Parsing from a sequence and encoding
 * through toASN1Primitive use the same tag-to-field mapping, and either field may be null.
 */
package unnamed;

import java.util.Enumeration;

public class OptionalPairSequence
	extends Asn1Encodable
{
    public CertificateStructure firstPart;
    public CertificateStructure secondPart;
    
    public OptionalPairSequence(AsnSequence seq)
    {
        // The sequence must hold one or two tagged items. A repeated tag overwrites the earlier
        // value, and any tag other than 0 or 1 is rejected.
        if (seq.size() != 1 && seq.size() != 2)
        {
            throw new IllegalArgumentException("Bad sequence size: "+ seq.size());
        }

        Enumeration e = seq.getObjects();

        while (e.hasMoreElements())
        {
            TaggedObject o = TaggedObject.getInstance(e.nextElement());

			if (o.tagNumber() == 0)
			{
				firstPart = CertificateStructure.getTagged(o, true);
			}
            else if(o.tagNumber() == 1)
            {
                secondPart = CertificateStructure.getTagged(o, true);
            }
			else
			{
				throw new IllegalArgumentException("Bad tag number: "
						+ o.tagNumber());
			}
        }
    }

    public OptionalPairSequence(CertificateStructure firstPart, CertificateStructure secondPart)
    {
        this.firstPart = firstPart;
        this.secondPart = secondPart;
    }

    public static OptionalPairSequence fromObject(Object obj)
    {
        // null returns null, and an existing instance is returned unchanged.
        if (obj instanceof OptionalPairSequence || obj == null)
        {
            return (OptionalPairSequence) obj;
        }
        else if (obj instanceof AsnSequence)
        {
            return new OptionalPairSequence((AsnSequence) obj);
        }

        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    @Override
    public Asn1Primitive toASN1Primitive()
    {
        Asn1Vector v = new Asn1Vector();
		// Null parts are left out, so a pair built with both parts null encodes as an empty
		// sequence.
		if (firstPart != null)
		{
			v.add(new DerTaggedObject(0, firstPart));
		}
		if(secondPart != null) {
				v.add(new DerTaggedObject(1, secondPart));
		}
        return new DerSequence(v);
    }

	public CertificateStructure getFirstPart() {
		return firstPart;
	}

	public CertificateStructure getSecondPart() {
		return secondPart;
	}
}
