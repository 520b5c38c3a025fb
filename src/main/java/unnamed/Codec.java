/*
 * Declares encoding of byte ranges and text, and decoding of byte ranges; each writes its output
 * to a stream the caller supplies and returns an int.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface Codec {
    int encodeBlock(byte[] data, int offset, int length, OutputStream out) throws IOException;

    int decodeBlock(byte[] data, int offset, int length, OutputStream out) throws IOException;

    int encodeText(String text, OutputStream out) throws IOException;

}
