package unnamed;

import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class CertIssuerNames
{

	/**
	 * Precondition: the anchor must be built from a CA principal, since getCA() returns null for
	 * an anchor built from a certificate.
	 */
	public static AlgorithmIdentifier2 trustAnchorName(TrustAnchor anchor)
	{
		byte[] encoded = anchor.getCA().getEncoded();
		return AlgorithmIdentifier2.getInstance(encoded);
	}

	/**
	 * Anything that is not an X509Certificate must be an AttributeCertificate, or the cast throws;
	 * only its first issuer principal is used.
	 */
	public static AlgorithmIdentifier2 principalName(Object certificate)
	{
		return certificate instanceof X509Certificate ? certIssuerName((X509Certificate) certificate) : AlgorithmIdentifier2.getInstance(((X500Principal) ((AttributeCertificate) certificate).getIssuer().getPrincipals()[0]).getEncoded());
	}

	public static AlgorithmIdentifier2 crlIssuerName(X509CRL crl)
	{
		return AlgorithmIdentifier2.getInstance(crl.getIssuerX500Principal().getEncoded());
	}

	public static AlgorithmIdentifier2 certIssuerName(X509Certificate certificate)
	{
		return AlgorithmIdentifier2.getInstance(certificate.getIssuerX500Principal().getEncoded());
	}

	public static AlgorithmIdentifier2 certSubjectName(X509Certificate certificate)
	{
		return AlgorithmIdentifier2.getInstance(certificate.getSubjectX500Principal().getEncoded());
	}

}
