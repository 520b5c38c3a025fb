/*
 * Exposes the customer id and the login token to ksoap2 as two indexed properties for the
 * pending-amount call. The index order in getProperty, getPropertyInfo and setProperty must match,
 * and getPropertyCount bounds it.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request body of the pending-amount call (mapping "getPendingAmountInfo"): the customer and the
 * auth token, sent as altCustomerId, authToken.
 */
public class PendingAmountInfo implements KvmSerializable {
    public int customerId;
    public String authToken;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return customerId;
            case 1:
                return authToken;
        }
        // Any index beyond 1 yields null.
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                // The customerId field travels under the element name altCustomerId, typed as an
                // integer.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "altCustomerId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "authToken";
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // A null value throws a NullPointerException here, and non-numeric text throws a
                // NumberFormatException.
                customerId = Integer.parseInt(value.toString());
                break;
            case 1:
                authToken = value.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }
}
