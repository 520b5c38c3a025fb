/*
 * A TLV node that holds a raw byte value and has no children, so every child lookup comes back
 * null or empty.
 */
package unnamed;

import com.raltevan.sdk.miura.emv.tlv.ISOUtil;

import java.util.Collections;
import java.util.List;

/**
 * TLV node with no children, but simply TLV value declared as byte array
 */
public class LeafTlvNode extends TlvNode {
    public final byte[] value;

    public LeafTlvNode(TlvTag tag, byte[] value) {
        super(tag);
        // The array is kept as given and getValue returns the same reference, so changes made
        // through either one show in the node.
        this.value = value;
    }

    @Override
    public TlvNode findChild(TlvTag tag) {
        return null;
    }

    @Override
    public List<TlvNode> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public List<TlvNode> findChildren(TlvTag tag) {
        return Collections.emptyList();
    }

    @Override
    public byte[] getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getTagName() + ": " + ISOUtil.hexString(value);
    }
}
