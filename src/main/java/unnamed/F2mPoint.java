/*
 * Point on an elliptic curve over a binary field, held as x, a second coordinate and one
 * projective Z in zs[0]. negate, twice, twicePlus and add carry out the group law, each returning
 * this, the other operand, the curve's infinity or a new point carrying the compressed flag. A
 * point with zero X is its own negative, so negate returns it unchanged and twice returns
 * infinity. A Z of one is treated as the affine case and lets each formula skip multiplications by
 * Z.
 */
package unnamed;

public class F2mPoint extends ECPoint.AbstractBinaryPoint {

    /**
     * Creates an uncompressed point.
     */
    public F2mPoint(ECCurve curve, FieldElement x, FieldElement y) {
        this(curve, x, y, false);
    }

    public F2mPoint(ECCurve curve, FieldElement x, FieldElement y, boolean compressed) {
        super(curve, x, y);

        // Both coordinates null, or both set, is accepted; only a mix is rejected.
        boolean xNull = (x == null);
        boolean yNull = (y == null);
        if ((xNull != yNull)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.compressed = compressed;
    }

    /**
     * Takes the Z values as given, without the null check.
     */
    public F2mPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.compressed = compressed;
    }

    @Override
    public ECPoint negate() {
        if (isInfinity()) {
            return this;
        }

        /*
         * Negation keeps X and Z and adds Z to the second coordinate
         */
        final FieldElement x = super.x;
        if (x.isZero()) {
            return this;
        }

        final FieldElement y = super.y;
        final FieldElement z = zs[0];
        // The new point shares this point's x and z instances and adds z to the second coordinate.
        return new F2mPoint(curve, x, y.add(z), new FieldElement[] { z }, compressed);
    }

    @Override
    public ECPoint twice() {
        if (isInfinity())
        {
            return this;
        }

        final ECCurve curve = this.getCurve();

        final FieldElement x = super.x;
        if (x.isZero())
        {
            return curve.getInfinity();
        }

        final FieldElement y = super.y;
        final FieldElement z = zs[0];
        // With Z equal to one, lambda1 is just y and Z squared is one, giving the same result with
        // fewer multiplications.
        final boolean zIsOne = z.isOne();

        final FieldElement lambda1 = (zIsOne ? y : y.multiply(z));
        final FieldElement z1Squared = (zIsOne ? z : z.square());
        // lambda2 is y squared plus y times Z plus Z squared; when it is zero the result is the
        // zero-X point, built with second coordinate one.
        final FieldElement lambda2 = (y.square()).add(lambda1).add(z1Squared);
        if (lambda2.isZero()) {
            return new F2mPoint(curve, lambda2, curve.getFieldElementFactory().getOne(), compressed);
        }

        final FieldElement w2 = lambda2.square();
        final FieldElement w3 = (zIsOne ? lambda2 : lambda2.multiply(z1Squared));
        final FieldElement xOut = (zIsOne ? x : x.multiply(z)).combine2(lambda2, lambda1).add(w2).add(w3);

        // Result coordinates are X = w2, second coordinate xOut and Z = w3.
        return new F2mPoint(curve, w2, xOut, new FieldElement[] { w3 }, this.compressed);
    }

    @Override
    public ECPoint twicePlus(final ECPoint y2) {
        // Computes twice this point plus y2 in one pass, falling back to twice().add(y2) when the
        // fast formula does not apply.
        if (isInfinity())
            return y2;
        if (y2.isInfinity())
            return twice();

        ECCurve curve = this.getCurve();

        FieldElement x1 = this.x;
        if (x1.isZero())
            return y2;

        FieldElement x2 = y2.getRawXCoord();
        FieldElement z2 = y2.getZCoord(0);
        // The combined formula needs y2 to be affine, Z equal to one, and to have a non-zero X.
        if (x2.isZero() || !z2.isOne())
            return twice().add(y2);

        FieldElement y1 = super.y;
        FieldElement z1 = zs[0];
        FieldElement y2z1 = y2.getRawYCoord();

        FieldElement X1Sq = x1.square();
        FieldElement Y1Sq = y1.square();
        FieldElement Z1Sq = z1.square();
        FieldElement Y1Z1 = y1.multiply(z1);

        FieldElement T = Z1Sq.add(Y1Sq).add(Y1Z1);
        FieldElement L1 = y2z1.invert();
        FieldElement M = y2z1.multiply(Z1Sq).add(Y1Sq).combine3(T, X1Sq, Z1Sq);

        FieldElement X2Z1Sq = x2.multiply(Z1Sq);
        FieldElement l2 = X2Z1Sq.add(T).square();

        // A zero l2 leaves M to decide: zero M means twice this point equals y2, so the sum is y2
        // doubled; otherwise the two are negatives and the sum is infinity.
        if (l2.isZero()) {
            if (M.isZero()) {
                return y2.twice();
            }

            return curve.getInfinity();
        }

        if (M.isZero()) {
            return new F2mPoint(curve, M, curve.getFieldElementFactory().getOne(), compressed);
        }

        FieldElement X3 = M.square().multiply(X2Z1Sq);
        FieldElement Z3 = M.multiply(l2).multiply(Z1Sq);
        FieldElement Y3 = M.add(l2).square().combine3(T, L1, Z3);

        return new F2mPoint(curve, X3, Y3, new FieldElement[]{ Z3 }, this.compressed);
    }

    @Override
    public ECPoint add(ECPoint ecPoint) {
        if (isInfinity())
            return ecPoint;
        if (ecPoint.isInfinity())
            return this;

        ECCurve curve = getCurve();
        FieldElement x1 = x;
        FieldElement x2 = ecPoint.getRawXCoord();

        // A zero-X point on this side is handled by swapping the operands, so the later zero-X
        // branch only meets it as the argument.
        if (x1.isZero()) {
            if (x2.isZero())
                return curve.getInfinity();

            return ecPoint.add(this);
        }

        FieldElement y1 = this.y;
        FieldElement y2 = ecPoint.getRawYCoord();

        FieldElement z1 = zs[0];
        FieldElement z2 = ecPoint.getZCoord(0);

        // Each point's coordinates are multiplied by the other's Z so both are compared over a
        // common denominator; a Z of one skips that multiplication.
        boolean z1IsOne = z1.isOne();
        FieldElement U1, S1;
        if (z1IsOne) {
            U1 = y2;
            S1 = x2;
        } else {
            S1 = x2.multiply(z1);
            U1 = y2.multiply(z1);
        }

        boolean z2IsOne = z2.isOne();
        FieldElement U2, S2;
        if (z2IsOne) {
            U2 = y1;
            S2 = x1;
        } else {
            S2 = x1.multiply(z2);
            U2 = y1.multiply(z2);
        }

        FieldElement A = U2.add(U1);
        FieldElement B = S2.add(S1);
        // A zero B means equal X: if the second coordinates also match (A zero) this is doubling,
        // otherwise the points are negatives and sum to infinity.
        if (B.isZero()) {
            if (A.isZero())
                return twice();

            return curve.getInfinity();
        }

        FieldElement X3, L3, Z3;
        // For a zero-X argument the sum is formed from this point's doubled lambda values by field
        // division and returned with Z set to the constant one.
        if (x2.isZero()) {
            // The other point has a zero X coordinate
            ECPoint doubleP = getDoubled();
            FieldElement X1 = doubleP.getLambdaX(), L1 = doubleP.getLambda();

            L3 = L1.add(y2).divide(X1);
            FieldElement T = L3.square().add(L3).add(X1);
            X3 = T.invert();

            if (X3.isZero()) {
                return new F2mPoint(curve, X3, curve.getFieldElementFactory().getOne(), compressed);
            }

            FieldElement X3Y0Lambda = L3.multiply(X1.add(X3));
            FieldElement Y3 = X3Y0Lambda.add(X3).add(L1).divide(X3).add(X3);
            Z3 = curve.createConstant(CurveConstants.ONE);

            return new F2mPoint(curve, X3, Y3, new FieldElement[] { Z3 }, this.compressed);
        }

        B = B.square();

        FieldElement S = A.multiply(S2);
        FieldElement T = A.multiply(S1);
        FieldElement U1U2 = S.multiply(T);

        // A zero product yields the zero-X point with second coordinate one.
        if (U1U2.isZero()) {
            return new F2mPoint(curve, U1U2, curve.getFieldElementFactory().getOne(), compressed);
        }

        L3 = A.multiply(B);

        if (!z2IsOne) {
            L3 = L3.multiply(z2);
        }

        FieldElement X3L3Y0Y3 = T.add(B).combine2(L3, y1.add(z1));
        Z3 = L3;

        if (!z1IsOne) {
            Z3 = L3.multiply(z1);
        }

        return new F2mPoint(curve, U1U2, X3L3Y0Y3, new FieldElement[] { Z3 }, this.compressed);
    }

    @Override
    public ECPoint detach()
    {
        // The copy has no curve and keeps only the affine coordinates, so Z and the compressed
        // flag are not carried over.
        return new F2mPoint(null, this.getAffineXCoord(), this.getAffineYCoord());
    }

    @Override
    public boolean testCompressionBit() {
        FieldElement x = getRawXCoord();

        if (x.isZero()) {
            return false;
        }

        // The bit is the XOR of the low bits of the raw second coordinate and X; a zero X returns
        // false above.
        return getRawYCoord().testBitZero() != x.testBitZero();
    }

    @Override
    public FieldElement getLambda() {
        FieldElement x = this.x;
        FieldElement y = this.y;

        if (isInfinity() || x.isZero())
            return y;

        // For an affine point (Z one) lambda is (y + x) times x with no division.
        FieldElement lambda = (y.add(x)).multiply(x);

        if (!zs[0].isOne())
            lambda = lambda.divide(zs[0]);

        return lambda;
    }
}
