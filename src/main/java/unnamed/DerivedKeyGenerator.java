/*
 * Derives key bytes by hashing the password and then the salt with the shared digest. It rehashes
 * the result iterationCount minus one times and cuts it to the requested size.
 */
package unnamed;

public class DerivedKeyGenerator extends PasswordKeyGenerator {
  public DigestEngine context;

  public DerivedKeyGenerator(DigestEngine context) {
    this.context = context;
  }

  @Override
  public EcPoint deriveKey(int keySize) {
    // Sizes are in bits. A 160-bit key needs 20 bytes, so it fits a 20-byte digest, while 256 bits
    // (32 bytes) throws.
    if (keySize / 8 > this.context.getOutputSize()) {
      throw new IllegalArgumentException("Can't generate a derived key " + keySize / 8 + " bytes long.");
    } else {
      byte[] keyBytes = this.computeKeyBytes();
      return new KeyBytes(keyBytes, 0, keySize / 8);
    }
  }

  @Override
  public EcPoint deriveKeyDefault(int keySize) {
    return this.deriveKey(keySize);
  }

  @Override
  public EcPoint deriveKeyWithIv(int keySize, int ivSize) {
    int keyLength = keySize / 8;
    int ivLength = ivSize / 8;
    int totalLength = keyLength + ivLength;
    if (totalLength > this.context.getOutputSize()) {
      throw new IllegalArgumentException("Can't generate a derived key " + totalLength + " bytes long.");
    } else {
      byte[] keyBytes = this.computeKeyBytes();
      KeyBytes key = new KeyBytes(keyBytes, 0, keyLength);
      // The key takes the first keyLength digest bytes. The same digest is passed again with
      // offset keyLength and length ivLength.
      return new IvKeyParameters(key, keyBytes, keyLength, ivLength);
    }
  }

  public final byte[] computeKeyBytes() {
    int size = this.context.getOutputSize();
    byte[] digest = new byte[size];
    this.context.update(this.password, 0, this.password.length);
    this.context.update(this.salt, 0, this.salt.length);
    this.context.doFinal(digest, 0);

    // When iterationCount is one or less, this loop is skipped and a single hash is returned.
    for(int i = 1; i < this.iterationCount; ++i) {
      this.context.update(digest, 0, size);
      this.context.doFinal(digest, 0);
    }

    return digest;
  }
}
