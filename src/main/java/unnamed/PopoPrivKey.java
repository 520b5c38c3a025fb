/*
 * Represents an ASN.1 CHOICE whose alternative is picked by a context tag from 0 to 4. fromObject
 * and getInstance pass a tagged object to the constructor, which uses the tag number to choose the
 * parser for the inner value, implicitly tagged in every case. toPrimitive encodes the result back
 * as an implicit tag of the same number around the stored value, so tag and value must stay
 * consistent.
 */
package unnamed;

public class PopoPrivKey
    extends Asn1Encodable
    implements AsnChoice
{
    public static final int TAG_0 = 0;
    public static final int TAG_1 = 1;
    public static final int TAG_2 = 2;
    public static final int TAG_3 = 3;
    public static final int TAG_4 = 4;

    public int tag;
    public EncodableItem value;

    public static PopoPrivKey getInstance(TaggedObject obj, boolean explicit)
    {
        return fromObject(TaggedObject.getTagged(obj, explicit));
    }

    public static PopoPrivKey fromObject(Object obj)
    {
        // Returns an existing instance unchanged, wraps anything else as a tagged object, and maps
        // null to null.
        if (obj instanceof PopoPrivKey)
        {
            return (PopoPrivKey)obj;
        }
        if (obj != null)
        {
            return new PopoPrivKey(TaggedObject.getInstance(obj));
        }
        return null;
    }

    /**
     * Direct construction covers only the SubsequentMessage alternative, tag 1.
     */
    public PopoPrivKey(SubsequentMessage subseqWrite)
    {
        tag = TAG_1;
        value = subseqWrite;
    }

    public PopoPrivKey(TaggedObject o)
    {
        tag = o.getTagNo();
        switch (tag)
        {
            case TAG_0:
                value = SignatureValue.getTagged(o, false);
                break;

            case TAG_1:
                // Tag 1 carries an INTEGER that is converted to a SubsequentMessage; the local int
                // shadows the field, hence this.value below.
                int value = AsnInteger.getTagged(o, false).getValue().intValue();
                this.value = SubsequentMessage.valueOf(value);
                break;

            case TAG_2:
                this.value = SignatureValue.getTagged(o, false);
                break;

            case TAG_3:
                this.value = MacValue.getTagged(o, false);
                break;

            case TAG_4:
                this.value = EnvelopedData.getTagged(o, false);
                break;

            default:
                // Tags outside 0 to 4 are rejected, so every decoded instance has one of the five
                // tags.
                throw new IllegalArgumentException("unknown tag in POPOPrivKey");
        }
    }

    @Override
    public Asn1Primitive toPrimitive()
    {
        return new DerTaggedObject(false, tag, this.value);
    }

    public int getTag() {
        return this.tag;
    }

    public EncodableItem getValue() {
        return this.value;
    }
}
