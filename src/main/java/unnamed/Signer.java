/*
 * Contract for producing a SignatureData from bytes and for checking one against a message.
 */
package unnamed;

public interface Signer {
    SignatureData sign(byte[] input);

    boolean verify(SignatureData signature, byte[] message);
}
