/*
 * Carries the date range and the dealer and employee ids for one employee's collection details as
 * a ksoap2 KvmSerializable. The same index 0 to 4 keys getProperty, setProperty and
 * getPropertyInfo, and that order is the order the elements are written.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP request body "detailsInfo" of one employee's customer-level collections
 * (empCustomerCollectionDetails): authToken, fromDate, toDate (yyyy-MM-dd), dealer_id, employee_id.
 */
public class CollectionDetailsInfo implements KvmSerializable {

    public String authToken;
    public String fromDate;
    public String toDate;
    /**
     * The Java names are camelCase, while the wire names at indices 3 and 4 use underscores
     * (dealer_id, employee_id). Renaming only one side breaks the pairing.
     */
    public int dealerId;
    public int employeeId;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0: return authToken;
            case 1: return fromDate;
            case 2: return toDate;
            case 3: return dealerId;
            case 4: return employeeId;
        }
        // Out-of-range indices fall through the switch and give null rather than throwing.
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
            case 1: fromDate = value.toString(); break;
            case 2: toDate = value.toString(); break;
            // Parsed from value.toString(): "12" gives 12, while a null value or text such as
            // "12.0" throws.
            case 3: dealerId = Integer.parseInt(value.toString()); break;
            case 4: employeeId = Integer.parseInt(value.toString()); break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0: info.type = PropertyInfo.STRING_CLASS; info.name = "authToken"; break;
            case 1: info.type = PropertyInfo.STRING_CLASS; info.name = "fromDate"; break;
            case 2: info.type = PropertyInfo.STRING_CLASS; info.name = "toDate"; break;
            case 3: info.type = PropertyInfo.INTEGER_CLASS; info.name = "dealer_id"; break;
            case 4: info.type = PropertyInfo.INTEGER_CLASS; info.name = "employee_id"; break;
        }
    }
}
