/*
 * Wraps an ASN.1 sequence whose elements are sequences of integers, and reads it back as a
 * two-dimensional array.
 */
package unnamed;

public class NameSequence
        extends Asn1Encodable
{
    public AsnSequence  sequence;

    public NameSequence(
            AsnInteger  value)
    {
        // One integer becomes a sequence holding one sequence that holds the integer, which gives
        // a 1x1 matrix.
        this(new DerSequence(new DerSequence(value)));
    }

    public NameSequence(AsnSequence seq)
    {
        this.sequence = seq;
    }

    /**
     * Null gives null and an existing instance is returned as is; anything else goes through
     * AsnSequence.getInstance.
     */
    public static NameSequence fromObject(Object obj)
    {
        if (obj instanceof NameSequence)
        {
            return (NameSequence)obj;
        }

        if (obj != null)
        {
            return new NameSequence(AsnSequence.getInstance(obj));
        }

        return null;
    }

    public static AsnInteger[] toEntryArray(
            AsnSequence seq)
    {
        int                 count = seq.size();
        AsnInteger[]  entries = new AsnInteger[count];

        for (int i = 0; i != count; i++)
        {
            entries[i] = AsnInteger.getInstance(seq.getObjectAt(i));
        }

        return entries;
    }

    @Override
    public Asn1Primitive toASN1Primitive()
    {
        return sequence;
    }

    /**
     * Row i is the i-th inner sequence, so {{1,2},{3}} yields [[1,2],[3]]; an element that is not
     * a sequence fails the cast.
     */
    public AsnInteger[][] toMatrix()
    {
        int                 count = sequence.size();

        AsnInteger[][]  entries = new AsnInteger[count][];

        for (int i = 0; i != count; i++)
        {
            AsnSequence  seq = (AsnSequence)sequence.getObjectAt(i);
            entries[i] = toEntryArray(seq);
        }

        return entries;
    }
}
