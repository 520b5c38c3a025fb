/*
 * Extends TlsContext with setters for security parameters and cipher suite, plus copy, fork,
 * transport access, keying-material export and flush.
 */
package unnamed;

public interface TlsSecurityContext extends TlsContext {

    void setSecurityParameters(SecurityParameters parameters);

    TlsSecurityContext copy();

    TlsContext getTransport();

    TlsSecurityContext fork();
    
	void setCipherSuite(short i);

	byte[] exportKeyingMaterial(short selectedSignatureAndHashAlgorithm);

	void flush();
}
