/*
 * Parses and builds an ASN.1 sequence with a required first inner sequence and an optional second
 * one. Both parts are kept as fields, toASN1Primitive writes them back in the same order, and the
 * getters convert each part's elements when called.
 */
package unnamed;

/**
 * A sequence holding a required first sequence and an optional second one.
 */
public class TwoPartSequence
    extends Asn1Encodable
{
    public AsnSequence            first;
    public AsnSequence            second;

    public TwoPartSequence(
        AsnSequence as)
    {
        // Only one or two elements are accepted. With one element, second stays null.
        if (as.size() < 1 || as.size() > 2)
        {
            throw new IllegalArgumentException("Bad sequence size: " + as.size());
        }

        first = AsnSequence.getInstance(as.getObjectAt(0));

        if (as.size() > 1)
        {
            this.second = AsnSequence.getInstance(as.getObjectAt(1));
        }
    }

    public TwoPartSequence(
        SequenceElement        s)
    {
        first = new DerSequence(s);
    }

    public static TwoPartSequence fromObject(
        Object     obj)
    {
        // A null object gives null, and any other object must convert through
        // AsnSequence.getInstance.
        if (obj instanceof TwoPartSequence)
        {
            return (TwoPartSequence)obj;
        }

        if (obj != null)
        {
            return new TwoPartSequence(AsnSequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public Asn1Primitive toASN1Primitive()
    {
        Asn1Vector v = new Asn1Vector();
        v.add(first);

        if (second != null)
        {
            v.add(second);
        }

        return new DerSequence(v);
    }

    public SequenceElement[] getFirstItems()
    {
        SequenceElement[]  rv = new SequenceElement[first.size()];
        for (int i = 0; i != first.size(); i++)
        {
            rv[i] = SequenceElement.getInstance(first.getObjectAt(i));
        }
        return rv;
    }

    public PolicyInformation[] getSecondItems()
    {
    	// Returns null rather than an empty array when the optional part is absent, so callers
    	// must check for it.
    	if (second == null)
    	{
    		return null;
    	}
    	
        PolicyInformation[]  rv = new PolicyInformation[second.size()];
        for (int i = 0; i != second.size(); i++)
        {
            rv[i] = PolicyInformation.fromObject(second.getObjectAt(i));
        }
        return rv;
    }
}
