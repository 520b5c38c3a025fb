/*
 * Converts the principal names of certificates, CRLs and trust anchors into Bouncy Castle X500Name
 * values by parsing each principal's DER encoding with X500Name.getInstance, so all results share
 * one representation whatever JDK type they came from.
 */
package unnamed;

import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.x509.X509AttributeCertificate;

public class CertIssuerNames
{

	public static X500Name trustAnchorName(TrustAnchor anchor)
	{
		byte[] encoded = anchor.getCA().getEncoded();
		return X500Name.getInstance(encoded);
	}

	public static X500Name principalName(Object certificate)
	{
		// Any object that is not an X509Certificate is cast to an attribute certificate, and only
		// the first principal of its issuer is used.
		return certificate instanceof X509Certificate ? certIssuerName((X509Certificate) certificate) : X500Name.getInstance(((X500Principal) ((X509AttributeCertificate) certificate).getIssuer().getPrincipals()[0]).getEncoded());
	}

	public static X500Name crlIssuerName(X509CRL crl)
	{
		return X500Name.getInstance(crl.getIssuerX500Principal().getEncoded());
	}

	public static X500Name certIssuerName(X509Certificate certificate)
	{
		return X500Name.getInstance(certificate.getIssuerX500Principal().getEncoded());
	}

	public static X500Name certSubjectName(X509Certificate certificate)
	{
		return X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded());
	}

}
