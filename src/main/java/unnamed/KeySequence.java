/*
 * Models an ASN.1 sequence of an optional algorithm identifier, key octets and an optional
 * IssuerAndSerialNumber, built from a parsed sequence or from parts and written back with
 * toAsn1Primitive. The default algorithm is never written out, and on parsing a leading octet
 * string stands for it, so encoding and decoding mirror each other.
 */
package unnamed;

public class KeySequence
    extends Asn1Encodable
{
    public static final AlgorithmIdentifier DEFAULT_ALGORITHM = new AlgorithmIdentifier(KnownOids.DEFAULT_KEY_ALGORITHM);

    public AlgorithmIdentifier algorithm;
    public byte[] keyBytes;
    public IssuerAndSerialNumber parameters;

    /**
     * Returns the given object as a KeySequence, parsing it as a sequence
     * if it is not one already; null gives null.
     *
     * @param obj the object we want converted.
     */
    public static KeySequence fromObject(
        Object obj)
    {
        if (obj instanceof KeySequence)
        {
            return (KeySequence)obj;
        }

        if (obj != null)
        {
            return new KeySequence(AsnSequence.getInstance(obj));
        }

        return null;
    }

    public KeySequence(
        AsnSequence  seq)
    {
        // At most three elements are allowed: algorithm, key octets and parameters.
        if (seq.size() > 3)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        // index tracks the next element to read and moves past the algorithm only when one is
        // present; for [alg, octets, params] it goes 0, 1, 2 and params is read because size 3 >
        // 2, while for [octets] it ends at 1 and no params are read.
        int index = 0;

        // the algorithm is left out when the default one is used
        if (seq.getObjectAt(0) instanceof AsnOctetString)
        {
            algorithm = DEFAULT_ALGORITHM;
        }
        else
        {
            algorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(index++).toAsn1Primitive());
        }

        keyBytes = AsnOctetString.getInstance(seq.getObjectAt(index++).toAsn1Primitive()).getOctets();

        if (seq.size() > index)
        {
            parameters = IssuerAndSerialNumber.getInstance(seq.getObjectAt(index));
        }
    }

    public KeySequence(
        byte[] keyBytes)
    {
        this(null, keyBytes, null);
    }

    public KeySequence(
        byte[] keyBytes,
        IssuerAndSerialNumber parameters)
    {
        this(null, keyBytes, parameters);
    }

    public KeySequence(
        AlgorithmIdentifier algorithm,
        byte[] keyBytes)
    {
        this(algorithm, keyBytes, null);
    }

    public KeySequence(
        AlgorithmIdentifier algorithm,
        byte[] keyBytes,
        IssuerAndSerialNumber parameters)
    {
        super();
        // A null algorithm becomes the default, which toAsn1Primitive then leaves out of the
        // encoding.
        this.algorithm = algorithm == null ? DEFAULT_ALGORITHM : algorithm;
        this.keyBytes = keyBytes;
        this.parameters = parameters;
    }

    public byte[] getKeyBytes()
    {
        return keyBytes;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        EncodableVector v = new EncodableVector();
        if (!algorithm.equals(DEFAULT_ALGORITHM))
        {
            v.add(algorithm);
        }
        v.add(new DerOctetString(keyBytes).toAsn1Primitive());
        if (parameters != null)
        {
            v.add(parameters);
        }
        return new DerSequence(v);
    }

    public AlgorithmIdentifier getAlgorithm()
    {
        return algorithm;
    }

    public IssuerAndSerialNumber getParameters()
    {
        return parameters;
    }
}
