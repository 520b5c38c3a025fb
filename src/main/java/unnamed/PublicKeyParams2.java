/*
 * Result object that carries a BigInteger value along with details; it passes false as the
 * superclass's first argument.
 */
package unnamed;

import java.math.BigInteger;

public class PublicKeyParams2 extends DetailedResult {

    public BigInteger value;

    public PublicKeyParams2(BigInteger value, Details details){
        super(false,details);
        this.value = value;
    }

    public BigInteger getValue(){
        return value;
    }
}
