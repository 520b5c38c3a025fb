/*
 * Commons Codec Encoder narrowed to a String-to-String encode method.
 */
package unnamed;

import org.apache.commons.codec.Encoder;
import org.apache.commons.codec.EncoderException;

public interface StringEncoder extends Encoder
{
    String encode(final String source) throws EncoderException;
}
