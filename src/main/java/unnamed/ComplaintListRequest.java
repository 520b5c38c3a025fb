/*
 * Supplies the customer id and the auth token of the complaint-list request to the ksoap2
 * serializer through KvmSerializable. getPropertyCount fixes indexes 0 and 1. For each index,
 * getPropertyInfo gives the wire name and type and getProperty gives the value, so all three
 * switches must list the fields in the same order.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of getCustomerComplaintList (property compListInfo, mapping getCustomerComplaintList),
 * sent by ComplaintFragment: the customer's id and the login's auth token.
 */
public class ComplaintListRequest implements KvmSerializable {
    public int custId;
    public String userName;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0: return custId;
            case 1: return userName;
            default: return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            // The value's text is parsed, so "15" sets 15, a non-numeric value throws
            // NumberFormatException, and a null value throws at toString.
            case 0: custId = Integer.parseInt(value.toString()); break;
            case 1: userName = value.toString(); break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            // The wire names come only from here: field custId goes out as altCustomerId and field
            // userName as authToken.
            case 0: info.type = PropertyInfo.INTEGER_CLASS; info.name = "altCustomerId"; break;
            case 1: info.type = PropertyInfo.STRING_CLASS; info.name = "authToken"; break;
        }
    }
}
