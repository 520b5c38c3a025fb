/*
 * Implements the key exchange side that reads the server's key material and writes the client's
 * share, for a key exchange code fixed at construction. processServerCertificate takes the first
 * certificate's key: with a verifier it only checks the key; without one it keeps the key as a
 * static DH public key and validates its parameters. readServerKeyExchange then reads a DH value
 * unless a key is already held. writeClientKeyExchange makes an ephemeral key pair unless a signer
 * was supplied, and computeSecret combines publicKey with the signer or that private key.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Vector;

import org.bouncycastle.crypto.tls.TlsFatalAlert;

public class KeyExchangeHandler extends HandshakeState
{
	public BaseResult serverPublicKey;
	public Signer2 signer;
	public SignatureVerifier verifier;
	public PublicKeyParams publicKey;
	public DhParameters keyParams;

	/**
	 * Only key exchange codes 3, 5, 7 and 9 are accepted; 3 and 5 get a verifier, while 7 and 9
	 * leave verifier null, which makes processServerCertificate treat the certificate key as a
	 * static DH key.
	 */
	public KeyExchangeHandler(int originalSide, Vector signatureAlgorithms)
	{
		super(originalSide, signatureAlgorithms);
		SignatureVerifier keyExchangeVerifier = null;
		switch (originalSide)
		{
			case 3:
				{
					keyExchangeVerifier = new DhKeyExchange();
					break;
				}
			case 5:
				{
					keyExchangeVerifier = new RsaKeyExchange();
					break;
				}
			case 7:
				{
					break;
				}
			case 9:
				{
					break;
				}
			default:
				{
					throw new IllegalArgumentException("unsupported key exchange algorithm");
				}
		}
		verifier = keyExchangeVerifier;
	}

	
	@Override
	public void init(SecurityParameters securityParameters)
	{
		super.init(securityParameters);
		if (verifier != null)
		{
			verifier.init(securityParameters);
		}
	}
	
	@Override
	public void validateAlgorithms(CodePointList codePoints) throws IOException
	{
		// An empty list passes; the first code outside 1 to 4 and 0x40 aborts the handshake with
		// an alert.
		short[] types = codePoints.getCodePoints();
		for (int i = 0; i < types.length; i++)
		{
			short type = types[i];
			switch (type)
			{
				case 1:
				case 2:
				case 3:
				case 4:
				case 0x40:
					continue;
				default:
					throw new TlsFatalAlert((short)47);
			}
		}
	}
	
	@Override
	public void processCertificateRequest(CertificateMessage msg) throws IOException
	{
	}	

	@Override
	public void readServerKeyExchange(InputStream inputStream) throws IOException
	{
		// When the certificate already supplied a DH public key, no server key exchange data is
		// read.
		if (publicKey != null)
			return;
		
		BigInteger value = KeyUtils.readDhParameter(inputStream);
		PublicKeyParams key = new PublicKeyParams(value, keyParams);
		key = KeyUtils.validateDhPublicKey(key);
		publicKey = key;
	}

	@Override
	public void processServerCertificate(CertificateMessage certificateMessage) throws IOException
	{
		if (certificateMessage.isEmpty())
			throw new TlsFatalAlert((short)42);

		CertificateStructure list = certificateMessage.getCertificateAt(0);
		Extensions extensions = list.getExtensions();
		
		BaseResult certificate;
		try
		{
			certificate = CertificateParser.createKey(extensions);
			serverPublicKey = certificate;
		}
		catch (RuntimeException e)
		{
			throw new TlsFatalAlert((short)43, e);
		}

		// usage stays 0 only when an alert is thrown; otherwise it is 8 for a static DH key or 128
		// when a verifier accepted the key, and validateKeyUsage checks the first certificate
		// against it.
		int usage = 0;
		if (verifier == null)
		{
			try
			{
				PublicKeyParams key2 = (PublicKeyParams) certificate;
				key2 = KeyUtils.validateDhPublicKey(key2);
				publicKey = key2;
				keyParams = validateParams(key2.getParameters());
				usage = 8;
			}
			catch (ClassCastException e)
			{
				throw new TlsFatalAlert((short)46, e);
			}
		} 
		else if (!verifier.isValidPublicKey(certificate))
		{
			throw new TlsFatalAlert((short)46);
		}
		else
		{
			usage = 128;
		}

		StreamUtils.validateKeyUsage(list, usage);
		super.processServerCertificate(certificateMessage);
	}

	@Override
	public void writeClientKeyExchange(OutputStream outputStream) throws IOException
	{
		// With a signer supplied through processClientCredentials the agreement comes from the
		// signer, so no ephemeral key is generated or written.
		if (signer == null)
		{
			privateKey = KeyUtils.generateClientKeyExchange(context.getSecureRandom(), keyParams, outputStream);
		}
	}

	public PrivateKeyParams privateKey;

	@Override
	public boolean requiresServerKeyExchange()
	{
		// Reads the inherited keyExchange code; codes 3, 5 and 11 expect a server key exchange
		// message.
		switch (this.keyExchange)
		{
			case 3:
			case 5:
			case 11:
				return true;
		}

		return false;
	}

	@Override
	public void processClientCredentials(HandshakeMessage handshakeMessage) throws IOException
	{
		if (handshakeMessage instanceof Signer2)
			this.signer = (Signer2)handshakeMessage;
		else if (!(handshakeMessage instanceof ClientCredentials))
			throw new TlsFatalAlert((short)80);
	}

	@Override
	public byte[] computeSecret() throws IOException
	{
		// The signer takes priority; otherwise writeClientKeyExchange must already have run to set
		// privateKey.
		if (signer != null)
			return signer.generateAgreement(publicKey);

		if (privateKey == null)
			throw new TlsFatalAlert((short)80);

		return KeyUtils.calculateAgreement(publicKey, privateKey);
	}

	@Override
	public void failUnsupported() throws IOException
	{
		throw new TlsFatalAlert((short)10);
	}

	// Minimum accepted bit length of the DH prime
	public int getMinKeySize()
	{
		return 1024;
	}
	
	public DhParameters validateParams(DhParameters dh) throws IOException
	{
		BigInteger p = dh.getP();

		// A 768-bit prime, for example, fails against the 1024 minimum before the library checks
		// run.
		if (p.bitLength() < getMinKeySize())
			throw new TlsFatalAlert((short)71);

		return KeyUtils.validateDhParameters(dh);
	}
	
}
