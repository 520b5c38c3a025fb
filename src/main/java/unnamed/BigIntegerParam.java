/*
 * Pairs a BigInteger value with the KeyParams handed to the BaseKey constructor.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerParam extends BaseKey {

    public BigInteger value;

    public BigIntegerParam(BigInteger value, KeyParams params) {
        super(params);
        this.value = value;
    }

    public BigInteger getValue() {
        return value;
    }
}
