/*
 * Converts bytes to and from Base64 text over the standard 64-character alphabet. Encoding packs
 * every three bytes into four characters, pads with '=' and can insert a newline after each block;
 * decoding maps characters back through DECODE_TABLE, which the static initializer derives from
 * ENCODE_TABLE. decode overwrites the front of the array it is given. The String helpers use the
 * platform default charset.
 */
package unnamed;

public class Base64Codec {
	/**
	 * Markers are negative and real 6-bit values are 0 to 63, so decode tells them apart by sign
	 * alone.
	 */
	public static final byte INVALID_VALUE		= -1;
	public static final byte WHITE_SPACE_VALUE	= -2;
	public static final byte PAD_VALUE			= -3;

	public static byte[] ENCODE_TABLE = {
		(byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', (byte)'G', (byte)'H',
		(byte)'I', (byte)'J', (byte)'K', (byte)'L', (byte)'M', (byte)'N', (byte)'O', (byte)'P',
		(byte)'Q', (byte)'R', (byte)'S', (byte)'T', (byte)'U', (byte)'V', (byte)'W', (byte)'X',
		(byte)'Y', (byte)'Z', 
		(byte)'a', (byte)'b', (byte)'c', (byte)'d', (byte)'e', (byte)'f', (byte)'g', (byte)'h',
		(byte)'i', (byte)'j', (byte)'k', (byte)'l', (byte)'m', (byte)'n', (byte)'o', (byte)'p',
		(byte)'q', (byte)'r', (byte)'s', (byte)'t', (byte)'u', (byte)'v', (byte)'w', (byte)'x',
		(byte)'y', (byte)'z',
		(byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7',
		(byte)'8', (byte)'9', (byte)'+', (byte)'/'	};

	public static byte[] DECODE_TABLE = new byte[255];
	
	static {
		// Every code starts invalid. Alphabet characters then get their index ('A' is 0, '/' is
		// 63), and the four whitespace characters and '=' get their markers.
		for(int i = 0; i < 255; i++) {
			DECODE_TABLE[i] = INVALID_VALUE;
		}
		for(int i = 0; i < ENCODE_TABLE.length; i++) { 
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte)i;
		}
		DECODE_TABLE['\t'] = WHITE_SPACE_VALUE;
		DECODE_TABLE['\n'] = WHITE_SPACE_VALUE;
		DECODE_TABLE['\r'] = WHITE_SPACE_VALUE;
		DECODE_TABLE[' '] = WHITE_SPACE_VALUE;
		DECODE_TABLE['='] = PAD_VALUE;
	}
	
	public static final String decodeString(String string) {
		return new String(decode(string.getBytes()));
	}
	
	public static final byte[] decode(byte[] encoded) throws IllegalArgumentException {
        int count = 0;
        
        // Compacts the 6-bit values into the front of the same array, skipping whitespace and
        // padding, so count ends as the number of data characters.
        for(int i = 0; i < encoded.length; i++) {
        byte value = DECODE_TABLE[encoded[i]];
                if(value >= 0) {
                        encoded[count++] = value;
                } else if(value == INVALID_VALUE) {
                	throw new IllegalArgumentException("Invalid base 64 string");
                }
        }
      
        while(count > 0 && encoded[count-1] == PAD_VALUE) {
                count--;
        }

        // Four characters carry three bytes, so a count of 4 gives 3 bytes, 3 gives 2, and 2 gives
        // 1.
        byte[] decoded = new byte[(3*count)/4]; 
        int encodedIndex = 0;
        int decodedIndex = 0;
        // The loop writes whole groups while three bytes remain. For a 2-byte result limit is 0,
        // so the two tail steps below write bytes 0 and 1 from the first three values.
        int limit = decoded.length-2;
        
        while(decodedIndex < limit) {
                decoded[decodedIndex++] = (byte)(((encoded[encodedIndex  ] << 2) & 255) |
                                                 (     (encoded[encodedIndex+1] >>> 4) &   3));
                decoded[decodedIndex++] = (byte)(((encoded[encodedIndex+1] << 4) & 255) |
                                                 (     (encoded[encodedIndex+2] >>> 2) &  15));
                decoded[decodedIndex++] = (byte)(((encoded[encodedIndex+2] << 6) & 255) |
                                                  (encoded[encodedIndex+3] & 63));
                encodedIndex += 4;
        }

        if(decodedIndex < decoded.length) {
                decoded[decodedIndex] = (byte)(((encoded[encodedIndex  ] << 2) & 255) |
                                               (     (encoded[encodedIndex+1] >>> 4) &   3));
        }
        
        // When the result is a whole number of groups, decodedIndex already equals the length, so
        // both tail checks fail.
        if(++decodedIndex < decoded.length) {
                decoded[decodedIndex] = (byte)(((encoded[encodedIndex+1] << 4) & 255) |
                                               (     (encoded[encodedIndex+2] >>> 2) &  15));
        }
        
        return decoded;
	};

	public static final String encodeString(String string) {
		return new String(encode(string.getBytes()));
	}

	public static final byte[] encode(byte[] raw) {
		return encodeChunked(raw, 0); // no line breaks
	}
	
	public static final byte[] encodeChunked(byte[] raw, final int blockSize) {
		// Rounds blockSize down to a multiple of 4 so newlines fall only between groups: 78
		// becomes 76, and zero or a negative size means no newlines.
		int valuesInBlock = blockSize / 4;
		int bytesPerBlock = valuesInBlock * 4;
		if (bytesPerBlock < 0) bytesPerBlock = 0;
		// Output length: 4 bytes give padding 2 and rc 8. With 76-character blocks, 60 bytes give
		// 80 characters plus (80-1)/76 = 1 newline.
		int padding = (2 - (raw.length + 2) % 3);
		int rc = ((raw.length + padding) / 3) * 4;
		if (bytesPerBlock > 0) rc += (rc - 1) / bytesPerBlock;
	    byte encoded[] = new byte[rc];
	    
	    int index = 0;
	    int blockFill = 0;
	    int charCount = 0;
	    while (index + 3 <= raw.length) {
	      // Masking with 0xff stops sign extension of negative bytes before the three are packed
	      // into 24 bits.
	      int i = ((int) raw[index++] & 0xff) << 16;
	      i = i | ((int) raw[index++] & 0xff) << 8;
	      i = i | ((int) raw[index++] & 0xff) << 0;
	      encoded[blockFill++] = ENCODE_TABLE[i >> 18 & 0x3f];
	      encoded[blockFill++] = ENCODE_TABLE[i >> 12 & 0x3f];
	      encoded[blockFill++] = ENCODE_TABLE[i >>  6 & 0x3f];
	      encoded[blockFill++] = ENCODE_TABLE[i >>  0 & 0x3f];
	      charCount += 4;
	      // charCount excludes newlines. The blockFill < rc test prevents a newline after the last
	      // group, so 57 bytes at block 76 give exactly 76 characters.
	      if (blockFill < rc && bytesPerBlock > 0 && charCount % bytesPerBlock == 0) {
	    	  encoded[blockFill++] = '\n';
	      }
	    }
	    if (raw.length - index == 2) {
	      int i = ((int) raw[index] & 0xff) << 16;
	      i |= ((int) raw[index + 1] & 0xff) << 8;
	      encoded[blockFill++] = ENCODE_TABLE[i >> 18 & 0x3f];
	      encoded[blockFill++] = ENCODE_TABLE[i >> 12 & 0x3f];
	      encoded[blockFill++] = ENCODE_TABLE[i >> 6 & 0x3f];
	      encoded[blockFill++] = '=';
	    } else if (raw.length - index == 1) {
	      int i = ((int) raw[index] & 0xff) << 16;
	      encoded[blockFill++] = ENCODE_TABLE[i >> 18 & 0x3f];
	      encoded[blockFill++] = ENCODE_TABLE[i >> 12 & 0x3f];
	      encoded[blockFill++] = '=';
	      encoded[blockFill++] = '=';
	    }
	    
	    return encoded;
	}
}
