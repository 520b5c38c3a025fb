/*
 * Wraps the login token as the single property ksoap2 sends for the payment-mode list. The
 * constructor sets the token, so an instance is ready to send once built.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request body of the payment-mode list (mapping "GetPaymentMode"): only the auth token.
 */
public class PaymentModesRequest implements KvmSerializable {
    public String authToken;

    public PaymentModesRequest(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return authToken;
        }
        // Any index other than 0 yields null.
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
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
                // A null value throws a NullPointerException here.
                authToken = value.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // One property, matching the single case in each switch.
        return 1;
    }
}
