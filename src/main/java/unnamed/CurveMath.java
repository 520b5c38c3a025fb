/*
 * Holds static routines over values 0 to 2^degree−1 of a CurveParams. generateKeyPair permutes a
 * CurvePoint until its left part can be inverted. buildTable expands a FieldElement into a
 * bit-packed CurvePoint with one column per value. findRootIndices marks the values at which a
 * polynomial derived from an ElementSet evaluates to zero. The methods share no state; KeyPair2
 * and BitTable only hold results.
 */
package unnamed;

import java.security.SecureRandom;

public final class CurveMath
{
    /**
     * The loop ends only after invert succeeds, and each attempt draws a new permutation from
     * secureRandom. The returned pair holds the invertible left part, the right part of its
     * inverse times the permuted point, and the generator that produced the permutation.
     */
    public static KeyPair2 generateKeyPair(CurvePoint curvePoint, SecureRandom secureRandom) {
        int columnCount = curvePoint.getColumnCount();
        CurvePoint inverse = null;
        CurvePoint bPoint;
        CurvePoint aPoint;
        RandomGenerator random;
        boolean result;
        // retry with a fresh permutation until the left part can be inverted
        do {
            random = new RandomGenerator(columnCount, secureRandom);
            bPoint = (CurvePoint) curvePoint.applyPermutation(random);
            aPoint = bPoint.getLeftPart();
            result = true;
            try {
                inverse = (CurvePoint) aPoint.invert();
            } catch (ArithmeticException ex) {
                result = false;
            }
        } while (!result);
        // inverse is non-null here because the loop exits only after a successful invert.
        CurvePoint product = ((CurvePoint) inverse.multiply(bPoint)).getRightPart();
        return new KeyPair2(aPoint, product, random);
    }

    public static CurvePoint buildTable(CurveParams curveParams, FieldElement fieldElement) {
        int plen = curveParams.getDegree();
        int twoToPlen = 1 << plen;
        int numRows = (fieldElement.getDegree());
        int[][] rowTable = new int[numRows][twoToPlen];
        int[][] lookupTable = new int[numRows][twoToPlen];

        // Pre-generate a lookup table for powers of x
        for (int i = 0; i < (1 << plen); i++) {

            // Row 0 holds the inverse of f(i) for each value i, and the recurrence below makes row
            // m hold i^m times that inverse.
            int powerX = curveParams.invert(fieldElement.evaluateAt(i));
            lookupTable[0][i] = powerX;
        }
        for (int m = 1; m < (numRows); m++) {
            for (int i = 0; i < (1 << plen); i++) {
                lookupTable[m][i] = curveParams.multiply(lookupTable[m - 1][i], i);
            }

        }

        for (int m = 0; m < (numRows); m++) {
            for (int i = 0; i < (1 << plen); i++) {
                int p1 = 0;
                for (int j = 0; j <= m; j++) {
                    // Row m sums rows 0 to m, weighted by coefficients numRows−m to numRows. For
                    // example, m=0 uses only coefficient numRows, and m=1 uses numRows−1 and
                    // numRows.
                    p1 = curveParams.add(p1, curveParams.multiply(lookupTable[j][i], fieldElement.getCoefficient(numRows + j - m)));
                }
                rowTable[m][i] = p1;
            }
        }

        // Since + binds tighter than >>>, this is the number of 32-bit words needed for 2^plen
        // bits. For example, plen 11 gives (2048+31)>>>5 = 64.
        int twoToPlenMod31 = (1 << plen) + 31 >>> 5;
        int[][] bitTable2 = new int[numRows * plen][twoToPlenMod31];
        for (int i = 0; i < (1 << plen); i++) {
            int tmp = i >>> 5;
            int mask = 1 << (i & 0x1F);
            for (int m = 0; m < (numRows); m++) {
                int tmp2 = rowTable[m][i];
                for (int bitNum = 0; bitNum < plen; bitNum++) {
                    if ((tmp2 >>> bitNum & 0x1) != 0) {
                        // Bit b of rowTable[m][i] goes to row (m+1)·plen−b−1, so each value fills
                        // plen rows with its highest bit first; for example, plen 11, m 0 and b 0
                        // give row 10. Each row and column pair is written only once, so XOR on
                        // the zero-filled array just sets the bit.
                        int num = (m + 1) * plen - bitNum - 1;
                        bitTable2[num][tmp] = (bitTable2[num][tmp] ^ mask);
                    }
                }
            }
        }
        return new CurvePoint(twoToPlen, bitTable2);
    }

    public static ElementSet findRootIndices(ElementSet elementSet, CurveParams curveParams, FieldElement element0, FieldElement[] elementArr) {
        int pLen = 1 << curveParams.getDegree();
        ElementSet resultElements = new ElementSet(pLen);
        // An all-zero ElementSet yields an empty result of pLen bits.
        if (!elementSet.isZero()) {

            FieldElement poly = new FieldElement(elementSet.toFieldElements(curveParams));
            FieldElement[] traces = poly.modInverse(element0).addMonomial(1).multiplyByMatrix(elementArr).splitFraction(element0);
            FieldElement s = traces[0].multiply(traces[0]).add(traces[1].multiply(traces[1]).multiplyByMonomial(1));
            // Multiplying by the inverse of the head coefficient does not change where evaluateAt
            // gives 0, as long as that coefficient is nonzero.
            poly = s.multiplyByElement(curveParams.invert(s.getHeadCoefficient()));
            // The search is exhaustive: every value from 0 to pLen−1 is evaluated.
            for (int i = 0; i < pLen; i++) {
                if (poly.evaluateAt(i) == 0) {
                    resultElements.setBit(i);
                }
            }
        }
        return resultElements;
    }

    public static class BitTable {
        public CurvePoint point;
        public int[] bits;

        public BitTable(CurvePoint point, int[] bits)
        {
            this.point = point;
            this.bits = bits;
        }

        public CurvePoint getPoint() { return point; }
        public int[] getBits() { return bits; }
    }

    public static class KeyPair2 {
        public CurvePoint pointA;
        public CurvePoint pointB;
        public RandomGenerator random;

        public KeyPair2(CurvePoint p1, CurvePoint p2, RandomGenerator rand)
        {
            pointA = p1;
            pointB = p2;
            random = rand;
        }

        public RandomGenerator getRandom() {return random;}
        public CurvePoint getPointA() {return pointA;}
        public CurvePoint getPointB() {return pointB;}
    }

}
