/*
 * Assembles an Envelope as a DER sequence. Three required elements (version, content, trailer) are
 * given at construction, and up to nine optional fields are added through chained setters. build
 * writes each non-null optional field as an explicitly tagged object whose tag number is fixed by
 * its field. It then clears all optional fields, so the builder can be reused with only the
 * required three kept. The *Bytes setters wrap raw arrays in DerOctetString, and a null argument
 * clears the field.
 */
package unnamed;

public class EnvelopeBuilder
{
    public AsnInteger version;
    public GeneralName content;
    public GeneralName trailer;
    public AsnHeader header;
    public AlgorithmIdentifier policy;
    public AsnOctetString extensions;
    public AsnOctetString signature;
    public AsnOctetString nonce;
    public AsnOctetString timestamp;
    public AsnOctetString digest;
    public AttributeSet attributes;
    public AsnSequence payload;

    public EnvelopeBuilder(int version, GeneralName content, GeneralName trailer)
    {
        // Wraps the int version in an AsnInteger and delegates to the other constructor.
        this(new AsnInteger(version), content, trailer);
    }

    public EnvelopeBuilder(AsnInteger version, GeneralName content, GeneralName trailer)
    {
        this.version = version;
        this.content = content;
        this.trailer = trailer;
    }

    public static AsnSequence ofSingle(AsnElement value)
    {
        return new DerSequence(value);
    }

    public static AsnSequence ofArray(AsnElement[] value)
    {
        // A null array returns null, so setPayloadArray(null) clears the payload; an empty array
        // gives an empty sequence.
        AsnSequence sequence = null;
        if (value != null)
        {
            Asn1Vector vector = new Asn1Vector();
            for (int i = 0; i < value.length; i++)
            {
                vector.add(value[i]);
            }
            sequence = new DerSequence(vector);
        }
        return sequence;
    }

    // optional fields are written as explicitly tagged entries
    public final void addOptional(Asn1Vector vector, int index, EncodableItem item)
    {
        // A null item is skipped and takes no slot. For example, with only signature and payload
        // set, the vector holds version, content, trailer, [3] and [8].
        if (item != null)
        {
            vector.add(new DerTaggedObject(true, index, item));
        }
    }

    public Envelope build()
    {
        // Order matters here: the required three come first, then tags 0 to 8 in ascending order,
        // which fixes the encoded layout.
        Asn1Vector vector = new Asn1Vector();
        vector.add(version);
        vector.add(content);
        vector.add(trailer);
        addOptional(vector, 0, header);
        addOptional(vector, 1, policy);
        addOptional(vector, 2, extensions);
        addOptional(vector, 3, signature);
        addOptional(vector, 4, nonce);
        addOptional(vector, 5, timestamp);
        addOptional(vector, 6, digest);
        addOptional(vector, 7, attributes);
        addOptional(vector, 8, payload);
        
        // Clearing the fields after encoding means that a second build with no new setter calls
        // yields only the three required elements.
        header = null;
        policy = null;
        extensions = null;
        signature = null;
        nonce = null;
        timestamp = null;
        digest = null;
        attributes = null;
        payload = null;
        
        return Envelope.getInstance(new DerSequence(vector));
    }
    
    public EnvelopeBuilder setAttributes(AttributeSet attributes)
    {
        this.attributes = attributes;
        return this;
    }

    public EnvelopeBuilder setPayload(AsnSequence payload)
    {
        this.payload = payload;
        return this;
    }

    public EnvelopeBuilder setPayloadSingle(AsnElement value)
    {
        // Wraps a single element in a one-item DER sequence before storing it as the payload.
        return setPayload(ofSingle(value));
    }

    public EnvelopeBuilder setPayloadArray(AsnElement[] value)
    {
        return setPayload(ofArray(value));
    }

    public EnvelopeBuilder setHeader(AsnHeader header)
    {
        this.header = header;
        return this;
    }
    
    public EnvelopeBuilder setPolicy(AlgorithmIdentifier policy)
    {
        this.policy = policy;
        return this;
    }
    
    public EnvelopeBuilder setSignature(DerOctetString signature)
    {
        this.signature = signature;
        return this;
    }

    public EnvelopeBuilder setSignatureBytes(byte[] signature)
    {
        // Null input clears the signature instead of wrapping a value; the other *Bytes setters
        // follow the same rule.
        DerOctetString value = (signature == null) ? null : new DerOctetString(signature);
        return setSignature(value);
    }

    public EnvelopeBuilder setDigest(AsnOctetString digest)
    {
        this.digest = digest;
        return this;
    }

    public EnvelopeBuilder setDigestBytes(byte[] digest)
    {
        AsnOctetString value = (digest == null) ? null : new DerOctetString(digest);
        return setDigest(value);
    }

    public EnvelopeBuilder setExtensions(AsnOctetString extensions)
    {
        this.extensions = extensions;
        return this;
    }

    public EnvelopeBuilder setExtensionsBytes(byte[] extensions)
    {
        DerOctetString value = (extensions == null) ? null : new DerOctetString(extensions);
        return setExtensions(value);
    }

    public EnvelopeBuilder setTimestamp(AsnOctetString timestamp)
    {
        this.timestamp = timestamp;
        return this;
    }

    public EnvelopeBuilder setTimestampBytes(byte[] timestamp)
    {
        DerOctetString value = (timestamp == null) ? null : new DerOctetString(timestamp);
        return setTimestamp(value);
    }

    public EnvelopeBuilder setNonce(AsnOctetString nonce)
    {
        this.nonce = nonce;
        return this;
    }

    public EnvelopeBuilder setNonceBytes(byte[] nonce)
    {
        DerOctetString value = (nonce == null) ? null : new DerOctetString(nonce);
        return setNonce(value);
    }
}
