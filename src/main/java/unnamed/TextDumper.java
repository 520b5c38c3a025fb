/*
 * Renders an ASN.1 structure as text by passing either a root node or an item's toAsn1Primitive()
 * result to TextFormatter.format, with an empty prefix and false flag.
 */
package unnamed;

public class TextDumper
    extends TextFormatter
{
   
    public static String dumpNode(Asn1Primitive node)
    {
        StringBuffer buf = new StringBuffer();

        TextFormatter.format("", false, node, buf);

        return buf.toString();
    }

    public static String dumpMessage(EncodableItem item)
    {
        StringBuffer buf = new StringBuffer();

        TextFormatter.format("", false, item.toAsn1Primitive(), buf);

        return buf.toString();
    }
}
