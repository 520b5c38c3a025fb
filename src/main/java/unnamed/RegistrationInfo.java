/*
 * Exposes four indexed properties to ksoap2 for registration: key and imei as strings, then
 * operationsType and requestType as ints. Each switch must use the same index for the same value,
 * and getPropertyCount must stay 4.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request body of the device registration: the SMS/MSO key followed by the user name, and the device id (CloudAuthentication.RegisterTask).
 */
public class RegistrationInfo implements KvmSerializable {
	public String key;
	public String imei;
	public int operationsType;
	public int requestType;

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0: return key;
			case 1: return imei;
			// The two int properties are sent as 0 when they are not set.
			case 2: return operationsType;
			case 3: return requestType;
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
			case 0: info.type = PropertyInfo.STRING_CLASS; info.name = "key"; break;
			case 1: info.type = PropertyInfo.STRING_CLASS; info.name = "imei"; break;
			case 2: info.type = PropertyInfo.INTEGER_CLASS; info.name = "operationsType"; break;
			case 3: info.type = PropertyInfo.INTEGER_CLASS; info.name = "requestType"; break;
			default: break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
			// toString makes a null value throw a NullPointerException; cases 2 and 3 also throw
			// NumberFormatException for non-numeric text.
			case 0: key = value.toString(); break;
			case 1: imei = value.toString(); break;
			case 2: operationsType = Integer.parseInt(value.toString()); break;
			case 3: requestType = Integer.parseInt(value.toString()); break;
			default: break;
		}
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}
}
