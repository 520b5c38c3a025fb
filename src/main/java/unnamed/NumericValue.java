package unnamed;

import java.math.BigInteger;

/**
 * Adds no behaviour; each constructor passes straight to ASN1Integer.
 */
public class NumericValue extends org.bouncycastle.asn1.ASN1Integer {
   public NumericValue(int value) {
      super(value);
   }

   public NumericValue(byte[] bytes) {
      super(bytes);
   }

   public NumericValue(BigInteger value) {
      super(value);
   }
}
