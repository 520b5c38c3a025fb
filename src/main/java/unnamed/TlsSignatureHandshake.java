/*
 * Performs an elliptic-curve ephemeral key exchange with signed parameters on top of
 * KeyExchangeBase. buildSignature generates a key, writes its parameters and signs them;
 * parseSignature reads the peer's parameters, verifies the signature over them and only then takes
 * the public key. buildSignature relies on processCredentials having stored the credentials first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.bouncycastle.crypto.tls.TlsFatalAlert;

public class TlsSignatureHandshake
	extends KeyExchangeBase
{
	public ClientCredentials credentials;

	public TlsSignatureHandshake(int keyExchange, Vector signatureAlgorithms, int[] namedCurves, short[] clientPointFormats, short[] serverPointFormats)
	{
		super(keyExchange, signatureAlgorithms, namedCurves, clientPointFormats, serverPointFormats);
		this.credentials = null;
	}

	@Override
	public byte[] buildSignature() throws IOException
	{
		DigestBuffer buffer = new DigestBuffer();
		// The EC parameters and public point are written into buffer here; both the digest and the
		// returned message reuse these bytes.
		this.privateKey = EcUtils.generateServerKeyExchange(this.context.getSecureRandom(), this.namedCurves, this.clientPointFormats, buffer);
		SignatureAlgorithm algorithm = StreamUtils.getSignatureAlgorithm(this.context, this.credentials);
		TlsContext digest = StreamUtils.createDigest(algorithm);
		SecurityParameters parameters = this.context.getSecurityParameters();
		// The hash covers client random, then server random, then the buffered parameters; a
		// verifier must feed the same bytes in the same order.
		digest.update(parameters.clientRandom, 0, parameters.clientRandom.length);
		digest.update(parameters.serverRandom, 0, parameters.serverRandom.length);
		buffer.updateDigest(digest);
		byte[] hash = new byte[digest.getDigestSize()];
		digest.doFinal(hash, 0);
		byte[] signature = this.credentials.generateSignature(hash);
		DigitallySigned signed = new DigitallySigned(algorithm, signature);
		signed.encode(buffer);
		return buffer.toByteArray();
	}

	@Override
	public void checkSignatureAlgorithms(CodePointList request) throws IOException
	{
		short[] types = request.getCertificateTypes();

		for (int type : types)
		{
			// only RSA, DSS and ECDSA signing certificates are accepted
			if (type != 1 && type != 2 && type != 64)
			{
				// illegal_parameter
				throw new TlsFatalAlert((short) 47);
			}
		}

	}

	@Override
	public void parseSignature(InputStream input) throws IOException
	{
		SecurityParameters parameters = this.context.getSecurityParameters();
		SignerBuffer signerBuffer = new SignerBuffer();
		// Reading through teeInput copies the parameter and point bytes into signerBuffer, giving
		// the exact bytes that were signed.
		TeeInput teeInput = new TeeInput(input, signerBuffer);
		EcDomain domain = EcUtils.readParameters(this.namedCurves, this.clientPointFormats, teeInput);
		byte[] point = StreamUtils.readOpaque8(teeInput);
		// The signature is read from input directly so it stays out of the signed data.
		DigitallySigned signed = this.readDigitallySigned(input);
		Signer signer = this.createVerifier(this.tlsSigner, signed.getAlgorithm(), parameters);
		signerBuffer.updateSigner(signer);
		if (!signer.verifySignature(signed.getSignature()))
		{
			// decrypt_error
			throw new TlsFatalAlert((short) 51);
		} else
		{
			// The peer's public key is stored only after the signature checks out and the point
			// passes validatePublicKey.
			this.publicKey = EcUtils.validatePublicKey(EcUtils.deserializePublicKey(this.clientPointFormats, domain, point));
		}
	}

	@Override
	public void processCredentials(HandshakeMessage m) throws IOException
	{
		if (!(m instanceof ClientCredentials))
		{
			// internal_error
			throw new TlsFatalAlert((short) 80);
		} else
		{
			// If processCertificate throws, credentials stay unset.
			this.processCertificate(m.getCertificate());
			this.credentials = (ClientCredentials) m;
		}
	}

	@Override
	public void checkCredentials(HandshakeMessage m) throws IOException
	{
		if (!(m instanceof ClientCredentials))
		{
			// internal_error
			throw new TlsFatalAlert((short) 80);
		}
	}

	public Signer createVerifier(SignatureVerifier f, SignatureAlgorithm key, SecurityParameters session)
	{
		// The verifier is primed with both randoms here, before the caller adds the buffered
		// parameters, matching the signer's order.
		Signer signer = f.createVerifier(key, this.serverPublicKey);
		signer.update(session.clientRandom, 0, session.clientRandom.length);
		signer.update(session.serverRandom, 0, session.serverRandom.length);
		return signer;
	}
}
