/*
 * Plain holder for a type byte, a digest, an IV and a payload; the getters return the stored array
 * references themselves.
 */
package unnamed;

public class EncryptedBlock {

	public byte type;
	public byte[] digest;
	public byte[] iv;
	public byte[] payload;

	public byte[] getPayload() {
		return payload;
	}

	public byte getType() {
		return type;
	}

	public byte[] getIv() {
		return iv;
	}

	public byte[] getDigest() {
		return digest;
	}

}
