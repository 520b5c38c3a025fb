/*
 * Compresses and decompresses points on a curve over a binary field. compressPoint encodes the
 * affine x-coordinate and puts the trace of y/x into the low bit of the last byte; decompressPoint
 * reads that bit back and rebuilds y by solving a quadratic with solveQuadratic. trace and
 * solveQuadratic work on any FieldElement and are used by both directions.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Random;

public abstract class PointCompression
{
    public static ECPoint decompressPoint(ECCurve curve, byte[] data)
    {
        FieldElement last;
        FieldElement Y = null;

        // Decompress the last bit
        last = curve.fromBigInteger(BigInteger.valueOf(data[data.length - 1] & 0x1));

        // Decompress remaining bits
        FieldElement X = curve.fromBigInteger(new BigInteger(1, data));

        // Adding one flips the low bit of X, since addition in this field is bitwise XOR.
        if (!trace(X).equals(curve.getA()))
        {
            X = X.add(curve.getOne());
        }

        if (X.isZero())
        {
            // With x zero, the curve's y is taken as the square root of b.
            Y = curve.getB().sqrt();
        }
        else
        {
            // Compressed form
            FieldElement Z = solveQuadratic(curve, (((X.square().invert()).multiply(curve.getB()))
                    .add(curve.getA())).add(X));

            if (Z != null)
            {
                // Of the two roots z and z+1, the one whose trace matches the stored bit is kept.
                if (!trace(Z).equals(last))
                {
                    Z = Z.add(curve.getOne());
                }

                Y = X.multiply(Z);
            }
        }

        if (Y == null)
        {
            throw new IllegalArgumentException("Invalid point compression");
        }

        return curve.createPoint(X.toBigInteger(), Y.toBigInteger());
    }

    public static byte[] compressPoint(ECPoint p)
    {
        p = p.normalize();

        FieldElement X = p.getAffineXCoord();

        byte[] data = X.getEncoded();

        // For x zero the encoding is left as is, matching the separate x-zero branch in
        // decompressPoint.
        if (!X.isZero())
        {
            if (trace(p.getAffineYCoord().divide(X)).testBitZero())
            {
                data[data.length - 1] |= 0x01;
            }
            else
            {
                data[data.length - 1] &= 0xFE;
            }
        }

        return data;
    }

    public static FieldElement solveQuadratic(ECCurve curve, FieldElement k)
    {
        // Zero is returned at once, since z = 0 solves z squared plus z = 0.
        if (k.isZero())
        {
            return k;
        }

        FieldElement fe_zero = curve.fromBigInteger(CurveConstants.ZERO);

        Random rand = new Random();
        int m = k.getDimension();
        FieldElement beta, z;
        FieldElement gamma;

        do
        {
            // Each attempt draws a random m-bit beta; a nonzero gamma after the loop means no root
            // exists, and null is returned, which decompressPoint turns into an
            // IllegalArgumentException.
            beta = curve.fromBigInteger(new BigInteger(m, rand));
            z = fe_zero;
            gamma = k;

            for (int i = 1; i <= m - 1; i++)
            {
                FieldElement w = gamma.square();
                z = z.square().add(w.multiply(beta));
                gamma = w.add(k);
            }

            if (!gamma.isZero())
            {
                return null;
            }

        } while ((z.square().add(z)).isZero());

        return z;
    }

    /**
     * Return the trace of an element.
     * 
     * @param input
     * @return The trace of the element
     */
    public static FieldElement trace(FieldElement input)
    {
        FieldElement Z = input;
        // Builds input + input^2 + input^4 + ... up to the 2^(m-1) power, where m is the field
        // dimension.
        for (int i = 1; i < input.getDimension(); i++)
        {
            Z = Z.square().add(input);
        }
        return Z;
    }
}
