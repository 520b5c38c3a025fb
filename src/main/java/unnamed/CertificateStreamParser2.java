package unnamed;

import java.util.Collection;

import org.bouncycastle.x509.util.StreamParsingException;

/**
 * an interface on a parser for parsing stream encoded objects.
 */
public interface CertificateStreamParser2
{
    /**
     * Parse an object from the stream.
     *
     * @return read Object.
     * @throws StreamParsingException on parsing error.
     */
    Object read()
        throws StreamParsingException;

    /**
     * Parse all objects in the stream and return as a collection.
     *
     * @return a collection of all objects in the stream,
     * @throws StreamParsingException
     */
    Collection readAll()
        throws StreamParsingException;
}
