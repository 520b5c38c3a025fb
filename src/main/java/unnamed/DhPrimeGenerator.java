/*
 * Draws a random exponent from the Diffie-Hellman parameters, and computeModPow raises the
 * generator to it modulo the modulus. In both branches of generatePrime, candidates are redrawn
 * until NafWeights.weight reaches a quarter of the relevant bit size.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class DhPrimeGenerator {
  public static final DhPrimeGenerator INSTANCE = new DhPrimeGenerator();
  public static final BigInteger ONE = BigInteger.valueOf(1L);
  public static final BigInteger TWO = BigInteger.valueOf(2L);

  public BigInteger generatePrime(DhParameters params, SecureRandom random) {
    int length = params.getPrivateLength();
    // With a fixed private length of 256, each draw has bit 255 set, so it has exactly 256 bits
    // and needs a weight of at least 64.
    if (length != 0) {
      int minWeight = length >>> 2;
      BigInteger candidate;

      do {
        candidate = (new BigInteger(length, random)).setBit(length - 1);
      } while(NafWeights.weight(candidate) < minWeight);

      return candidate;
    } else {
      int minBits = params.getMinBits();
      BigInteger lower;
      if (minBits != 0) {
        lower = ONE.shiftLeft(minBits - 1);
      } else {
        lower = TWO;
      }

      BigInteger order = params.getOrder();
      BigInteger upper;
      if (order != null) {
        upper = order;
      } else {
        upper = params.getModulus();
      }

      // The upper bound is the order minus two, or the modulus minus two when no order is given.
      // The lower bound is 2^(minBits-1), or two when minBits is zero.
      upper = upper.subtract(TWO);
      int upperBits = upper.bitLength();
      int minWeight = upperBits >>> 2;
      BigInteger candidate;

      do {
        candidate = RandomBigIntegers.createInRange(lower, upper, random);
      } while(NafWeights.weight(candidate) < minWeight);

      return candidate;
    }
  }

  public BigInteger computeModPow(DhParameters params, BigInteger exponent) {
    return params.getGenerator().modPow(exponent, params.getModulus());
  }
}
