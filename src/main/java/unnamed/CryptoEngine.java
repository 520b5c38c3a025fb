/*
 * Declares an engine contract: encrypt and decrypt byte arrays, reset, report readiness and
 * initialization, verify a payload, and compare against a StreamCipherState.
 */
package unnamed;

public abstract interface CryptoEngine
{
	public abstract String getName();
	
	public abstract byte [] encrypt(byte[] data);
	
	public abstract byte [] decrypt(byte[] data);
	
	public abstract void reset();
	
	public abstract boolean isReady();
	
	public abstract boolean isInitialized();
	
	public abstract boolean verify(byte[] payload);
	
	public abstract int compareParams(StreamCipherState BPOContext);

	
}
