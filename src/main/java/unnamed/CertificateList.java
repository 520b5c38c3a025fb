/*
 * Wraps a three-part ASN.1 structure: a to-be-signed list of revoked entries, a signature
 * algorithm and a signature value. getInstance returns an existing instance unchanged, wraps any
 * other non-null object as a sequence, and returns null for null. The constructor splits that
 * sequence in order, and toASN1Primitive writes the three parts back in the same order as a DER
 * sequence. Most getters forward to the TbsCertList part, and hashCode caches the inherited hash
 * on first use.
 */
package unnamed;

import java.util.Enumeration;

public class CertificateList extends Asn1Encodable {
    public TbsCertList tbsCertList;
    public AlgorithmIdentifier signatureAlgorithm;
    public SignatureValue signatureValue;
    public int cachedHash;
    public boolean hashComputed = false;

    public static CertificateList getInstance(Object obj) {
        if (obj instanceof CertificateList) {
            return (CertificateList) obj;
        }
        if (obj != null) {
            return new CertificateList(AsnSequence.getInstance(obj));
        }
        return null;
    }

    /**
     * Unwraps the tagged object through AsnSequence.getInstance with the explicit flag, then
     * parses the resulting sequence as above.
     */
    public static CertificateList getInstance(TaggedObject obj, boolean explicit) {
        return getInstance(AsnSequence.getInstance(obj, explicit));
    }

    public CertificateList(AsnSequence seq) {
        // Exactly three elements are required, with positions 0, 1 and 2 mapping to the list body,
        // algorithm and signature, so a sequence of 2 or 4 elements is rejected before any field
        // is set.
        if (seq.size() != 3) {
            throw new IllegalArgumentException("sequence wrong size for CertificateList");
        }
        this.tbsCertList = TbsCertList.getInstance(seq.getObjectAt(0));
        this.signatureAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
        this.signatureValue = SignatureValue.getInstance(seq.getObjectAt(2));

    }

    @Override
    public int hashCode() {
        // The flag, not the hash value, marks the cache as filled, so a computed hash of 0 is
        // still reused.
        if (!this.hashComputed) {
            this.cachedHash = super.hashCode();
            this.hashComputed = true;
        }
        return this.cachedHash;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        Asn1Vector v = new Asn1Vector();
        v.add(tbsCertList);
        v.add(signatureAlgorithm);
        v.add(signatureValue);
        return new DerSequence(v);
    }

    public TbsCertList.CrlEntry[] getRevokedCertificateArray() {
        return this.tbsCertList.getRevokedCertificateArray();
    }

    public Enumeration getRevokedCertificates() {
        return this.tbsCertList.getRevokedCertificates();
    }

    public int getRevokedCount() {
        return this.tbsCertList.getRevokedCount();
    }

    public Time getIssuer() {
        return this.tbsCertList.getIssuer();
    }

    public Time getNextUpdateTime() {
        return this.tbsCertList.getNextUpdateTime();
    }

    public AlgorithmIdentifier2 getVersion() {
        return this.tbsCertList.getVersion();
    }

    public TbsCertList getTbsCertList() {
        return this.tbsCertList;
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return this.signatureAlgorithm;
    }

    public SignatureValue getSignatureValue() {
        return this.signatureValue;
    }
}
