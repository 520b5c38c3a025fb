/*
 * Holds a mode byte, a flag byte and four byte arrays (salt, key, digest, signature) as public
 * fields with plain getters and setters. Nothing checks values or lengths, and the array setters
 * keep the caller's reference.
 */
package unnamed;

public class CandidateApp {
	
	public byte flag;
	public byte mode;
	public byte[] salt;
	public byte[] keyBytes;
	public byte[] digestBytes;
	public byte[] signature;

	
	public void setMode(byte mode) {
		this.mode = mode;
	}
	
	public void setKeyBytes(byte[] keyBytes) {
		this.keyBytes = keyBytes;
	}
	
	public byte[] getKeyBytes() {
		return this.keyBytes;
	}
	
	public void setFlag(byte flag) {
		this.flag = flag;
	}
	
	public void setSalt(byte[] salt) {
		this.salt = salt;
	}
	
	public byte[] getSalt() {
		return this.salt;
	}
	
	/**
	 * Stores df as given, without copying, and accepts null.
	 */
	public void setDigestBytes(byte[] df) {
		this.digestBytes = df;
	}
	
	public byte[] getDigestBytes() {
		return this.digestBytes;
	}
	
	public byte getMode() {
		return this.mode;
	}
	
	public void setSignature(byte[] sign) {
		this.signature = sign;
	}
	
	public byte[] getSignature() {
		return this.signature;
	}
	
	public byte getFlag() {
		return this.flag;
	}
}
