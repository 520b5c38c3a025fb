/*
 * Pairs two ASN.1 integers and converts between that pair and a two-element DER sequence. One
 * constructor wraps two BigIntegers and the other reads the first two elements of a parsed
 * sequence. toAsn1Object writes them back in the same order.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public class BigIntegerPair extends Asn1Encodable {

    public AsnInteger first;
    public AsnInteger second;

    public BigIntegerPair(BigInteger bigintegerA, BigInteger bigintegerB) {
        first = new AsnInteger(bigintegerA);
        second = new AsnInteger(bigintegerB);
    }

    /**
     * The elements must be AsnInteger, in first-then-second order, or the cast throws
     * ClassCastException; elements after the second are not read.
     */
    public BigIntegerPair(AsnSequence seq) {
        Enumeration bigintegerEnum = seq.getObjects();
        first = (AsnInteger) bigintegerEnum.nextElement();
        second = (AsnInteger) bigintegerEnum.nextElement();
    }

    /**
     * A null argument gives null, and an existing pair is returned as is rather than rebuilt.
     */
    public static BigIntegerPair fromObject(Object obj) {
        if (obj instanceof BigIntegerPair) {
            return (BigIntegerPair) obj;
        } else if (obj != null) {
            return new BigIntegerPair(AsnSequence.getInstance(obj));

        } else {
            return null;
        }
    }

    @Override
    public Asn1Primitive toAsn1Object() {
        Asn1Vector vector = new Asn1Vector();
        vector.add(this.first);
        vector.add(this.second);
        return new DerSequence(vector);
    }

    public BigInteger getSecondValue() {
        return second.getValue();
    }

    public BigInteger getFirstValue() {
        return this.first.getValue();
    }
}
