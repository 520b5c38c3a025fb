/*
 * ksoap2 request object with properties authToken, customerId and userType at indexes 0, 1 and 2.
 * getPropertyInfo names and types each index, getProperty reads it and setProperty writes it, so
 * all three switches must keep the same index order and getPropertyCount must match.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerBoxRequest implements KvmSerializable
{
    public String authToken;
    public int customerId;
    public String userType;
    
    public CustomerBoxRequest() {
    }
    
    @Override
    public Object getProperty(final int propertyIndex) {
        switch (propertyIndex) {
            case 0: {
                return this.authToken;
            }
            case 1: {
                // Boxed to an Integer, matching the INTEGER_CLASS type given for index 1.
                return this.customerId;
            }
            case 2: {
                return this.userType;
            }
            // Indexes outside 0 to 2 return null instead of failing.
            default: {
                return null;
            }
        }
    }
    
    @Override
    public int getPropertyCount() {
        return 3;
    }
    
    @Override
    public void setProperty(final int index, final Object value) {
        switch (index) {
            case 0: {
                // A null value throws NullPointerException; any other object is stored through its
                // toString.
                this.authToken = value.toString();
                break;
            }
            case 1: {
                // The value must be an Integer: a String such as "42" throws ClassCastException
                // and null throws NullPointerException.
                this.customerId = (int)value;
                break;
            }
            case 2: {
                this.userType = value.toString();
                break;
            }
        }
    }
    
    @Override
    public void getPropertyInfo(final int index, final Hashtable info, final PropertyInfo propertyInfo) {
        switch (index) {
            case 0: {
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "authToken";
                break;
            }
            case 1: {
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "customerId";
                break;
            }
            case 2: {
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "userType";
                break;
            }
        }
    }
    
    public CustomerBoxRequest(final String authToken, final int customerId, final String userType) {
        this.authToken = authToken;
        this.customerId = customerId;
        this.userType = userType;
    }
}
