/*
 * Holds an ASN.1 pair of an algorithm identifier and an integer. It is built from a decoded
 * sequence, a tagged object or plain values, and is encoded as a DER SEQUENCE with the algorithm
 * first and the number second, the same order the sequence constructor reads.
 */
package unnamed;

import java.math.BigInteger;

public class AlgorithmAndNumber extends Asn1Encodable {
    public AlgorithmIdentifier2 algorithm;
    public AsnInteger number;

    /**
     * Element 0 goes through AlgorithmIdentifier2.getInstance, but element 1 is cast directly, so
     * a second element that is not an AsnInteger throws ClassCastException; elements after index 1
     * are ignored.
     */
    public AlgorithmAndNumber(AsnSequence sequence) {
        super();
        this.algorithm = AlgorithmIdentifier2.getInstance(sequence.getObjectAt(0));
        this.number = (AsnInteger) sequence.getObjectAt(1);
    }

    public AlgorithmAndNumber(AlgorithmIdentifier2 algorithm, BigInteger bigInteger) {
        super();
        this.algorithm = algorithm;
        this.number = new AsnInteger(bigInteger);
    }

    public AlgorithmAndNumber(TaggedObject2 taggedObject, AsnInteger asnInteger) {
        super();
        this.algorithm = AlgorithmIdentifier2.getInstance(taggedObject.toASN1Primitive());
        this.number = asnInteger;
    }

    public AlgorithmAndNumber(TaggedObject2 taggedObject, BigInteger bigInteger) {
        super();
        this.algorithm = AlgorithmIdentifier2.getInstance(taggedObject.toASN1Primitive());
        this.number = new AsnInteger(bigInteger);
    }

    /**
     * An existing instance is returned as is and null yields null; anything else is parsed as a
     * sequence.
     */
    public static AlgorithmAndNumber getInstance(Object object) {
        if (object instanceof AlgorithmAndNumber) {
            return (AlgorithmAndNumber) object;
        }
        if (object != null) {
            return new AlgorithmAndNumber(AsnSequence.getInstance(object));
        }
        return null;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        Asn1Vector vector = new Asn1Vector();
        vector.add(this.algorithm);
        vector.add(this.number);
        return new DerSequence(vector);
    }

    public AsnInteger getNumber() {
        return this.number;
    }

    public AlgorithmIdentifier2 getAlgorithm() {
        return this.algorithm;
    }
}
