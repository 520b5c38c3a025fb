/*
 * Sends a single SOAP property, the auth token, at index 0.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP property "groupInfo" of getDeactiveReasons (mapping deactivateReasonInfo): the auth token
 * only. Sent by BoxOperationsFragment and CustomerSession.
 */
public class GroupInfoRequest2 implements KvmSerializable {
	public String authToken;

	public GroupInfoRequest2() {
	}

	@Override
	public Object getProperty(int index) {
		// Any index other than 0 gives null.
		return index == 0 ? authToken : null;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object value) {
		if (index == 0) {
			// String.valueOf turns a null value into the text "null", not a null field.
			authToken = String.valueOf(value);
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
