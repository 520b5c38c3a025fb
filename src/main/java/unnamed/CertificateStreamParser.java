/*
 * Reads ASN.1-encoded certificates one after another from a stream. engineInit must be called
 * first: it makes sure the stream supports mark and reset, which engineRead uses to peek one byte
 * and detect end of input before handing the stream to readCertificate. engineReadAll repeats
 * engineRead until it returns null.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateParsingException;
import java.util.ArrayList;
import java.util.Collection;

import org.bouncycastle.x509.util.StreamParsingException;

public class CertificateStreamParser extends StreamParserBase
{
    public InputStream stream;

    /**
     * The stream stays null until engineInit runs, so a read before that throws a
     * StreamParsingException.
     */
    public CertificateStreamParser() {
        this.stream = null;
    }

    @Override
    public void engineInit(final InputStream stream) {
        this.stream = stream;
        // A stream without mark support is wrapped in a BufferedInputStream so the peek in
        // engineRead can be undone.
        if (!stream.markSupported()) {
            this.stream = new BufferedInputStream(this.stream);
        }
    }

    @Override
    public Object engineRead() throws StreamParsingException {
        try {
            // The peeked byte is put back with reset so the parser sees the full encoding; the
            // mark limit of 10 only has to cover that one byte.
            this.stream.mark(10);
            if (this.stream.read() == -1) {
                return null;
            }
            this.stream.reset();
            return this.readCertificate(this.stream);
        }
        catch (Exception ex) {
            // Any failure, including a malformed encoding, surfaces as a StreamParsingException
            // that carries the cause.
            throw new StreamParsingException(ex.toString(), ex);
        }
    }

    @Override
    public Collection engineReadAll() throws StreamParsingException {
        final ArrayList list = new ArrayList();
        org.bouncycastle.x509.a item;
        // An empty stream gives an empty list; a parse error partway through throws, and the
        // certificates read so far are not returned.
        while ((item = (org.bouncycastle.x509.a)this.engineRead()) != null) {
            list.add(item);
        }
        return list;
    }

    public final org.bouncycastle.x509.a readCertificate(final InputStream inputStream) throws IOException, CertificateParsingException {
        // Reads one ASN.1 object, which must be a sequence or the cast fails, and wraps it in the
        // returned object.
        final OptionalPairSequence certificate = OptionalPairSequence.fromObject((AsnSequence)new AsnInputStream(inputStream).readObject());
        final org.bouncycastle.x509.a certificate2 = new org.bouncycastle.x509.a(certificate);
        return certificate2;
    }
}
