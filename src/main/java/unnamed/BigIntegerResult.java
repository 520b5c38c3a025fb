/*
 * Holds a BigInteger alongside the ResultContext passed to the Result superclass; getValue returns
 * the public field unchanged.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerResult extends Result {
   public BigInteger value;

   public BigIntegerResult(BigInteger value, ResultContext context) {
      super(context);
      this.value = value;
   }

   public BigInteger getValue() {
      return this.value;
   }
}
