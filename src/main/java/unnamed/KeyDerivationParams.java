/*
 * Holds a set of parameter values as an AlgorithmParameterSpec: salt, IV, iteration count, tag
 * length, associated data and an enabled flag. The shorter constructors fill in the rest with
 * tagLength -1, no associated data and enabled false. Arrays are copied when stored and again when
 * returned, so changing a caller's array does not change this object; a null array stays null.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.util.Arrays;

public class KeyDerivationParams implements AlgorithmParameterSpec {
    public byte[] salt;
    public byte[] iv;
    public int iterations;
    public int tagLength;
    public byte[] associatedData;
    public boolean enabled;

    public KeyDerivationParams(byte[] salt, byte[] iv, int iterations) {
        this(salt, iv, iterations, -1, null, false);
    }

    public KeyDerivationParams(byte[] salt, byte[] iv, int iterations, int tagLength) {
        this(salt, iv, iterations, tagLength, null, false);
    }

    public KeyDerivationParams(byte[] salt, byte[] iv, int iterations, int tagLength, byte[] associatedData) {
        this(salt, iv, iterations, tagLength, associatedData, false);
    }

    public KeyDerivationParams(byte[] salt, byte[] iv, int iterations, int tagLength, byte[] associatedData,
                               boolean enabled) {
        // Copied element by element, so later edits to the caller's salt do not reach this object.
        if (salt != null) {
            this.salt = new byte[salt.length];
            System.arraycopy(salt, 0, this.salt, 0, salt.length);
        } else {
            this.salt = null;
        }
        if (iv != null) {
            this.iv = new byte[iv.length];
            System.arraycopy(iv, 0, this.iv, 0, iv.length);
        } else {
            this.iv = null;
        }
        this.iterations = iterations;
        this.tagLength = tagLength;
        // Bouncy Castle's Arrays.clone returns null for null, which matches the explicit null
        // checks above.
        this.associatedData = Arrays.clone(associatedData);
        this.enabled = enabled;
    }

    /**
     * Returns -1 when the object was built with the three-argument constructor.
     */
    public int getTagLength() {
        return tagLength;
    }

    // returns a copy
    public byte[] getSalt() {
        return Arrays.clone(salt);
    }

    // returns a copy
    public byte[] getIv() {
        return Arrays.clone(iv);
    }

    public int getIterations() {
        return iterations;
    }

    // returns a copy
    public byte[] getAssociatedData() {
        return Arrays.clone(associatedData);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
