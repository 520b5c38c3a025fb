/*
 * Holds the employee collection report request and exposes it to ksoap2 through three parallel
 * switches on indices 0 to 4. getPropertyCount bounds those indices, so reordering the cases
 * changes the element order sent.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP request body "collectInfo" of the employee collection report (empCollection): authToken,
 * fromDate, toDate (yyyy-MM-dd), deviceId, dealer_id, in that wire order.
 */
public class CollectionRequestParams implements KvmSerializable {

    public String authToken;
    /**
     * strtDate and endDate go out as fromDate and toDate; only the wire names are seen by the
     * receiver.
     */
    public String strtDate;
    public String endDate;
    /**
     * Sent as a string, unlike the integer dealer_id that follows it.
     */
    public String deviceId;
    public int dealerId;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0: return authToken;
            case 1: return strtDate;
            case 2: return endDate;
            case 3: return deviceId;
            case 4: return dealerId;
        }
        // Indices outside 0 to 4 give null instead of failing.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 5;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0: authToken = value.toString(); break;
            case 1: strtDate = value.toString(); break;
            case 2: endDate = value.toString(); break;
            case 3: deviceId = value.toString(); break;
            // Only dealerId is parsed. Non-numeric text throws NumberFormatException, and a null
            // value throws NullPointerException from toString.
            case 4: dealerId = Integer.parseInt(value.toString()); break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0: info.type = PropertyInfo.STRING_CLASS; info.name = "authToken"; break;
            case 1: info.type = PropertyInfo.STRING_CLASS; info.name = "fromDate"; break;
            case 2: info.type = PropertyInfo.STRING_CLASS; info.name = "toDate"; break;
            case 3: info.type = PropertyInfo.STRING_CLASS; info.name = "deviceId"; break;
            case 4: info.type = PropertyInfo.INTEGER_CLASS; info.name = "dealer_id"; break;
        }
    }
}
