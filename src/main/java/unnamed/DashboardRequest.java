/*
 * Exposes the auth token as the single property of the dashboard request under ksoap2's
 * KvmSerializable contract. getPropertyCount returns 1, so index 0 is the only index named and
 * filled.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request body of the dashboard figures call (dashInfo, mapping "dashBoard"): the login's authToken.
 */
public class DashboardRequest implements KvmSerializable {
    public String authToken;

    @Override
    public Object getProperty(int index) {
        // Any other index returns null instead of throwing.
        return index == 0 ? authToken : null;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        if (index == 0) {
            authToken = value.toString();
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        if (index == 0) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "authToken";
        }
    }
}
