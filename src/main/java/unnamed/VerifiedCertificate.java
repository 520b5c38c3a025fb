package unnamed;

import java.security.cert.X509Certificate;

/**
 * Bean class for storing information about certificates which were verified by a Verifier
 */
public class VerifiedCertificate
{
    /**
     * The certificate which was verified, if known
     */
    public X509Certificate certificate;

    /**
     * The Verifier class which verified the certificate
     */
    public Class<? extends CertificateVerifier> verifierClass;

    /**
     * The description provided by the Verifier
     */
    public String description;

    /**
     * Constructor
     */
    public VerifiedCertificate(X509Certificate certificate, Class<? extends CertificateVerifier> verifierClass,
                               String description)
    {
        this.certificate = certificate;
        this.verifierClass = verifierClass;
        this.description = description;
    }


	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();

		// Without a certificate, the text is only "<verifier class name>: <description>".
		// verifierClass must not be null here.
		if(this.certificate != null) {
			result.append(this.certificate.getSubjectDN().getName() + " verified with ");
		}
		result.append(this.verifierClass.getName() + ": " + this.description);

		return result.toString();
	}
}
