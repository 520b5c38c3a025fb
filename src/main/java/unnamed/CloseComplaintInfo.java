/*
 * Maps a complaint-closing request onto ksoap2's indexed property model. getProperty, setProperty
 * and getPropertyInfo share indices 0 to 5, and getPropertyCount bounds them. The index order is
 * therefore the element order on the wire.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of closeComplaint (property closeCompInfo, mapping closeComplaintInfo), sent by
 * ComplaintUpdateFragment: the complaint, the comment and the status chosen for it, and the service employee
 * picked (-1 = none).
 */
public class CloseComplaintInfo implements KvmSerializable {
    public String authToken;
    public int complaintId;
    public String ticketNumber;
    public String comment;
    /**
     * Goes out under the wire name "status", the only field here whose wire name differs from its
     * Java name.
     */
    public String newStatus;
    public int employeeId;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0: return authToken;
            case 1: return complaintId;
            case 2: return ticketNumber;
            case 3: return comment;
            case 4: return newStatus;
            case 5: return employeeId;
            default: return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of indices handled in the switches below, since indices 0 through
        // count minus one are read.
        return 6;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            // value.toString() throws NullPointerException on a null value. The two int cases also
            // throw NumberFormatException on non-numeric text. Indices outside 0 to 5 change
            // nothing.
            case 0: authToken = value.toString(); break;
            case 1: complaintId = Integer.parseInt(value.toString()); break;
            case 2: ticketNumber = value.toString(); break;
            case 3: comment = value.toString(); break;
            case 4: newStatus = value.toString(); break;
            case 5: employeeId = Integer.parseInt(value.toString()); break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0: info.type = PropertyInfo.STRING_CLASS; info.name = "authToken"; break;
            case 1: info.type = PropertyInfo.INTEGER_CLASS; info.name = "complaintId"; break;
            case 2: info.type = PropertyInfo.STRING_CLASS; info.name = "ticketNumber"; break;
            case 3: info.type = PropertyInfo.STRING_CLASS; info.name = "comment"; break;
            case 4: info.type = PropertyInfo.STRING_CLASS; info.name = "status"; break;
            case 5: info.type = PropertyInfo.INTEGER_CLASS; info.name = "employeeId"; break;
        }
    }
}
