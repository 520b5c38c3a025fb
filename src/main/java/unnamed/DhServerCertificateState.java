/*
 * Handshake state for a Diffie-Hellman key exchange bound to the server certificate.
 * processServerCredentials checks the message type, then has processCertificate pull and check the
 * DH public key from the first certificate before keeping the credentials. writeBody encrypts with
 * that key and readBody decrypts with the credentials; each leaves its output in encodedBody for
 * takeBody. The certificate step must therefore come before writeBody or readBody.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Vector;

import org.bouncycastle.crypto.tls.TlsFatalAlert;

public class DhServerCertificateState extends HandshakeState {
    public BaseResult certificateList = null;
    public DhPublicKey dhPublicKey = null;
    public ServerCredentials serverCredentials = null;
    public byte[] encodedBody;

    public DhServerCertificateState(Vector vector) {
        super(1, vector);
    }

    @Override
    public void validatePointFormats(CodePointList list) throws IOException {
        short[] token = list.getCodePoints();
        for (int i = 0; i < token.length; i++) {
            short iter = token[i];
            // Only point format codes 1, 2 and 64 are accepted; any other code aborts with a fatal
            // alert, while an empty list passes.
            if (iter != 1 && iter != 2 && iter != 64) {
                throw new TlsFatalAlert((short) 47);
            }
        }

    }

    @Override
    public void readBody(InputStream input) throws IOException {
        byte junk[];
        // The context decides whether the whole remaining stream, or an opaque field read through
        // StreamUtils, is taken as the ciphertext.
        if (StreamUtils.isRawBody(context)) {
            junk = StreamReader.readAll(input);
        } else {
            junk = StreamUtils.readOpaque(input);
        }
        byte[] body = serverCredentials.decrypt(junk);
        encodedBody = body;
    }

    @Override
    public void processServerCredentials(HandshakeMessage message) throws IOException {
        if (!(message instanceof ServerCredentials)) {
            throw new TlsFatalAlert((short) 80);
        }
        // The certificate is checked before serverCredentials is assigned, so a rejected
        // certificate leaves serverCredentials unset.
        processCertificate(message.getCertificate());
        serverCredentials = (ServerCredentials) message;
    }

    @Override
    public void processCertificate(CertificateMessage message) throws IOException {
        if (message.isEmpty()) {
            throw new TlsFatalAlert((short) 42);
        }
        CertificateStructure cert = message.getCertificateAt(0);
        Extensions certExts = cert.getExtensions();
        try {
            certificateList = CertificateParser.parse(certExts);
        } catch (RuntimeException e) {
            throw new TlsFatalAlert((short) 43, e);
        }
        if (certificateList.isPrivate()) {
            throw new TlsFatalAlert((short) 80);
        }
        dhPublicKey = validatePrime((DhPublicKey) certificateList);
        StreamUtils.checkKeyUsage(cert, 32);
        super.processCertificate(message);
    }

    @Override
    public void writeBody(OutputStream outputStream) throws IOException {
        byte[] body = BodyEncryptor.encrypt(context, dhPublicKey, outputStream);
        encodedBody = body;
    }

    @Override
    public void checkClientCredentials(HandshakeMessage message) throws IOException {
        if (!(message instanceof ClientCredentials)) {
            throw new TlsFatalAlert((short) 80);
        }
    }

    @Override
    public byte[] takeBody() throws IOException {
        byte[] body = encodedBody;
        // The body can be taken only once: it is cleared when handed out, so a second call without
        // a new read or write raises a fatal alert.
        if (body == null) {
            throw new TlsFatalAlert((short) 80);
        }
        encodedBody = null;
        return body;
    }

    @Override
    public void failUnexpected() throws IOException {
        throw new TlsFatalAlert((short) 10);
    }

    public DhPublicKey validatePrime(DhPublicKey DhPublicKey) throws IOException {
        BigInteger p = DhPublicKey.getPrime();
        // Certainty 2 lets a composite pass with probability at most 1/4; only values found
        // composite are rejected.
        if (!p.isProbablePrime(2)) {
            throw new TlsFatalAlert((short) 47);
        }
        return DhPublicKey;
    }
}
