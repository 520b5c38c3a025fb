package unnamed;

import java.util.Hashtable;

/**
 * Exposes three fields by index for SOAP serialization. getFieldCount, getField, setField and
 * describeField must agree on 0..2.
 */
public class UsageStats implements FieldAccessor {
    public String name;
    public int activations;
    public int deactivations;

    @Override
    public Object getField(int index) {
        switch (index) {
            case 0:
                return name;
            case 1:
                return activations;
            case 2:
                return deactivations;
            default:
                return null;
        }
    }

    @Override
    public void setField(int index, Object value) {
        switch (index) {
            case 0:
                // Value must be non-null here.
                name = value.toString();
                break;
            case 1:
                // Value must be an Integer; anything else throws ClassCastException, and null
                // throws NullPointerException. Out-of-range indexes are ignored.
                activations = (int) value;
                break;
            case 2:
                deactivations = (int) value;
                break;
        }
    }

    @Override
    public void describeField(int i, Hashtable table, SoapProperty p) {
        switch (i) {
            case 0:
                p.type = SoapProperty.STRING_TYPE;
                // The name field is published under the property name "day".
                p.name = "day";
                break;
            case 1:
                p.type = SoapProperty.INTEGER_TYPE;
                p.name = "activations";
                break;
            case 2:
                p.type = SoapProperty.INTEGER_TYPE;
                p.name = "deactivations";
                break;
        }
    }

    public UsageStats(String name, int activations, int deactivations) {
        this.name = name;
        this.activations = activations;
        this.deactivations = deactivations;
    }

    public UsageStats() { }

    @Override
    public int getFieldCount() {
        return 3;
    }
}
