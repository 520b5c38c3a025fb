/*
 * Counts activations and deactivations under a name and exposes them to SOAP serialization by
 * index through the property methods.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Exposes three fields by index for SOAP serialization. getPropertyCount, getProperty, setProperty
 * and getPropertyInfo must agree on 0..2.
 */
public class UsageStats implements KvmSerializable {
    /**
     * Serialized under the property name day, not name.
     */
    public String name;
    public int activations;
    public int deactivations;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return name;
            case 1:
                return activations;
            case 2:
                return deactivations;
            default:
                // Unknown indexes yield null rather than an exception.
                return null;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // A null value throws NullPointerException here, and indexes outside 0 to 2 are
                // ignored.
                name = value.toString();
                break;
            case 1:
                // The cast unboxes, so the value must be an Integer; any other type throws
                // ClassCastException.
                activations = (int) value;
                break;
            case 2:
                deactivations = (int) value;
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable table, PropertyInfo p) {
        switch (i) {
            case 0:
                p.type = PropertyInfo.STRING_CLASS;
                p.name = "day";
                break;
            case 1:
                p.type = PropertyInfo.INTEGER_CLASS;
                p.name = "activations";
                break;
            case 2:
                p.type = PropertyInfo.INTEGER_CLASS;
                p.name = "deactivations";
                break;
        }
    }

    public UsageStats(String name, int activations, int deactivations) {
        this.name = name;
        this.activations = activations;
        this.deactivations = deactivations;
    }

    /**
     * Leaves name null and both counts at zero until setProperty fills them.
     */
    public UsageStats() { }

    @Override
    public int getPropertyCount() {
        return 3;
    }
}
