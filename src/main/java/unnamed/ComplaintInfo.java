/*
 * Packs a new complaint for ksoap2. Six indices link each field to its getProperty value, its
 * setProperty parser, and its getPropertyInfo name and type, and getPropertyCount caps them at
 * six. That order is the element order sent.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of createComplaint (property newCompInfo, mapping createComplaintInfo), sent by
 * NewComplaintFragment: categoryId is the chosen sub-category or category (0 = none chosen), employeeId
 * the employee to assign (0 = none).
 */
public class ComplaintInfo implements KvmSerializable {
    public int custId;
    public String authToken;
    public String complaintText;
    public int categoryId;
    public int errorId;
    public int employeeId;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0: return custId;
            case 1: return authToken;
            case 2: return complaintText;
            case 3: return categoryId;
            case 4: return errorId;
            case 5: return employeeId;
            // Indices beyond 5 yield null.
            default: return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 6;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            // The four int fields parse value.toString(), so "7" becomes 7, while a null or
            // non-numeric value throws. Unmatched indices change nothing.
            case 0: custId = Integer.parseInt(value.toString()); break;
            case 1: authToken = value.toString(); break;
            case 2: complaintText = value.toString(); break;
            case 3: categoryId = Integer.parseInt(value.toString()); break;
            case 4: errorId = Integer.parseInt(value.toString()); break;
            case 5: employeeId = Integer.parseInt(value.toString()); break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Five of the six wire names differ from the field names: custId is customerId,
        // complaintText is complaint, categoryId is category, errorId is error, and employeeId is
        // assignedTo. Change both sides together.
        switch (index) {
            case 0: info.type = PropertyInfo.INTEGER_CLASS; info.name = "customerId"; break;
            case 1: info.type = PropertyInfo.STRING_CLASS; info.name = "authToken"; break;
            case 2: info.type = PropertyInfo.STRING_CLASS; info.name = "complaint"; break;
            case 3: info.type = PropertyInfo.INTEGER_CLASS; info.name = "category"; break;
            case 4: info.type = PropertyInfo.INTEGER_CLASS; info.name = "error"; break;
            case 5: info.type = PropertyInfo.INTEGER_CLASS; info.name = "assignedTo"; break;
        }
    }
}
