/*
 * KSoap2 asks getPropertyCount for the field count, then reads each index's wire name and type
 * from getPropertyInfo and its value from getProperty, so the three index-based methods must
 * agree. The Java names differ from the wire names: custId is sent as customer_id and dealerId as
 * dealer_id.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP request body "activSerInfo" of the per-customer history calls (InvoiceService,
 * ComplaintHistory): authToken, customer_id, dealer_id, in that wire order.
 */
public class ActivSerInfoRequest implements KvmSerializable {

    public String authToken;
    public int custId;
    public int dealerId;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0: return authToken;
            case 1: return custId;
            case 2: return dealerId;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0: authToken = value.toString(); break;
            // parseInt throws NumberFormatException on non-numeric text, so each id must arrive as
            // an Integer or as whole-number text.
            case 1: custId = Integer.parseInt(value.toString()); break;
            case 2: dealerId = Integer.parseInt(value.toString()); break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0: info.type = PropertyInfo.STRING_CLASS; info.name = "authToken"; break;
            case 1: info.type = PropertyInfo.INTEGER_CLASS; info.name = "customer_id"; break;
            case 2: info.type = PropertyInfo.INTEGER_CLASS; info.name = "dealer_id"; break;
        }
    }
}
