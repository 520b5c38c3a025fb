/*
 * Declares a field size, conversion of an EcPoint to a BigInteger, and a point check.
 */
package unnamed;

import java.math.BigInteger;

public interface FieldArithmetic {

  int getFieldSize();

  BigInteger toBigInteger(final EcPoint x0);

  void checkPoint(EcPoint x);
}
