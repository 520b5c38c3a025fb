/*
 * Wraps an ASN.1 sequence of exactly three elements and parses them, in order, into a
 * TbsCertificate, an AlgorithmIdentifier and a SignatureValue. The static factories unwrap tagged
 * or generic objects down to a sequence and then hand it to the constructor. Most getters simply
 * delegate to the parsed TbsCertificate. Encoding always returns the sequence the object was built
 * from.
 */
package unnamed;

public class CertificateStructure
    extends Asn1Encodable
{
    public Asn1Sequence            sequence;
    public TbsCertificate       tbsCertificate;
    public AlgorithmIdentifier signatureAlgorithm;
    public SignatureValue signature;

    /**
     * Unwraps the tagged object to a sequence, honouring the explicit flag, and then parses it
     * through getInstance.
     */
    public static CertificateStructure getTagged(
        Asn1TaggedObject taggedObject,
        boolean          explicit)
    {
        return getInstance(Asn1Sequence.getTagged(taggedObject, explicit));
    }

    /**
     * Returns the argument unchanged if it is already a CertificateStructure and null for null
     * input. Anything else is converted with Asn1Sequence.getInstance and parsed, so a sequence of
     * the wrong size throws from the constructor.
     */
    public static CertificateStructure getInstance(
        Object  obj)
    {
        if (obj instanceof CertificateStructure)
        {
            return (CertificateStructure)obj;
        }
        else if (obj != null)
        {
            return new CertificateStructure(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * Element positions are fixed: 0 is the TBS part, 1 the signature algorithm, 2 the signature
     * value. Any other count throws IllegalArgumentException before any field is parsed.
     */
    public CertificateStructure(
        Asn1Sequence  sequence)
    {
        this.sequence = sequence;

        if (sequence.size() != 3)
        {
            throw new IllegalArgumentException("sequence wrong size for a certificate");
        }

        //
        // TbsCertificate
        //
        this.tbsCertificate = TbsCertificate.getInstance(
                                                      sequence.getObjectAt(0));
        //
        // AlgorithmIdentifier
        //
        this.signatureAlgorithm = AlgorithmIdentifier.getInstance(
                                                      sequence.getObjectAt(1));
        //
        // Signature
        //
        this.signature = SignatureValue.getInstance(sequence.getObjectAt(2));
    }

    public int getVersionNumber()
    {
        return tbsCertificate.getVersionNumber();
    }

    /**
     * Returns the stored sequence rather than re-encoding the fields, so reassigning the public
     * fields does not change the encoded form.
     */
    @Override
    public Asn1Primitive toASN1Primitive()
    {
        return sequence;
    }

    public Time getStartDate()
    {
        return tbsCertificate.getStartDate();
    }

    public AlgorithmIdentifier2 getIssuer()
    {
        return tbsCertificate.getIssuer();
    }

    public AsnInteger getIssuerUniqueId()
    {
        return tbsCertificate.getIssuerUniqueId();
    }

    public SignatureValue getSignature()
    {
        return signature;
    }

    public AlgorithmIdentifier getSignatureAlgorithm()
    {
        return signatureAlgorithm;
    }

    public AsnInteger getSubjectUniqueId(){
        return tbsCertificate.getSubjectUniqueId();
    }

    public Time getEndDate()
    {
        return tbsCertificate.getEndDate();
    }

    public AlgorithmIdentifier2 getSubject()
    {
        return tbsCertificate.getSubject();
    }

    public Extensions getExtensions(){
        return tbsCertificate.getExtensions();
    }

    public TbsCertificate getTbsCertificate() {
        return tbsCertificate;
    }
}
