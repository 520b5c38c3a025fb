package unnamed;

import java.io.IOException;

/**
 * A BIT STRING value.
 */
public class SignatureValue
    extends BitString
{

    /**
     * @param byteValue the single data byte.
     * @param padBits the number of pad bits.
     */
    public SignatureValue(byte byteValue, int padBits)
    {
        this(singleByteArray(byteValue), padBits);
    }
    public static byte[] singleByteArray(byte b)
    {
        byte[] tmpData = new byte[1];
        tmpData[0] = b;
        return tmpData;
    }

    /**
     * @param intValue the value to encode.
     */
    public SignatureValue(int intValue)
    {
        super(bytesOf(intValue),padBitsOf(intValue));
    }

    public SignatureValue(EncodableItem encObj)
        throws IOException
    {
        // The object's DER encoding becomes the data with no pad bits.
        super(encObj.toPrimitive().getEncoded("DER"), 0);
    }

    /**
     * @param dataBytes the data bytes, with no pad bits.
     */
    public SignatureValue(byte[] dataBytes)
    {
        this(dataBytes, 0);
    }

    public SignatureValue(byte[] bytes, int padBits)
    {
        super(bytes, padBits);
    }

    // The first byte holds the pad bit count, the rest is the data.
    public static SignatureValue fromBytes(byte[] bytes)
    {
        if(bytes.length < 1){
            throw new IllegalArgumentException("truncated BIT STRING detected");
        }

        byte padBits = bytes[0];
        byte[] data = new byte[bytes.length - 1];

        if (data.length != 0)
        {
            System.arraycopy(bytes, 1, data, 0, bytes.length - 1);
        }

        return new SignatureValue(data, padBits);
    }

    /**
     * Return a SignatureValue from a tagged object. Implicitly tagged
     * content that is not already a SignatureValue is read from its octets.
     *
     * @param obj tagged object holding or containing the object we want.
     * @param explicit true if the object is meant to be explicitly
     *              tagged false otherwise.
     * @exception IllegalArgumentException if the object held by the
     *          tagged object cannot be converted.
     * @return a SignatureValue instance.
     */
    public static SignatureValue getTagged(
        TaggedObject obj,
        boolean              explicit)
    {
        Asn1Primitive o = obj.getObject();

        // Implicitly tagged content that is not already a SignatureValue must be an OctetString,
        // or the cast throws ClassCastException.
        if (explicit || o instanceof SignatureValue)
        {
            return getInstance(o);
        }
        else
        {
            return fromBytes(((OctetString) o).getOctets());
        }
    }

    /**
     * Return a SignatureValue from the passed in object.
     *
     * @param obj a SignatureValue or an object that can be converted into one.
     * @exception IllegalArgumentException if the object cannot be converted.
     * @return a SignatureValue instance, or null.
     */
    public static SignatureValue getInstance(
        Object  obj)
    {
        // Null input returns null.
        if (obj == null || obj instanceof SignatureValue)
        {
            return (SignatureValue)obj;
        }
        else if (obj instanceof GenericBitString)
        {
            BitString ber = (GenericBitString)obj;

            return new SignatureValue(ber.data, ber.padBits);
        }
        else
        {
            throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
        }
    }

    @Override
    public void encode(EncodingStream out) throws IOException
    {
        // The content is the pad-bit count byte followed by the data, written under BIT STRING tag
        // 3.
        byte[] abyte1 = derForm(data, padBits);
        byte[] abyte2 = new byte[abyte1.length + 1];
        abyte2[0] = (byte) getPadBits();
        System.arraycopy(abyte1, 0, abyte2, 1, abyte2.length - 1);
        out.writeEncoded(3, abyte2);
    }

    @Override
    public int getEncodedLength()
    {
        // One tag byte, the length field for data plus the pad byte, one pad byte, then the data.
        // This assumes derForm keeps the data length.
        return 1 + LengthCalculator.calculateBodyLength(data.length + 1) + 1 + data.length;
    }

    @Override
    public boolean isConstructed()
    {
        return false;
    }
}
