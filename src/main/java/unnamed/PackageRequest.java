/*
 * Exposes two string properties to ksoap2: the token at index 0 and the box number at index 1.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP property "casPackInfo" (mapping caspackageInfo) of NewCust_AddPackage_Activity's package list call:
 * the login's token and the new customer's STB.
 */
public class PackageRequest implements KvmSerializable {
	public String authToken;
	public String boxNumber;

	@Override
	public Object getProperty(int index) {
		// Any index other than 0 and 1 yields null.
		return index == 0 ? authToken : index == 1 ? boxNumber : null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void setProperty(int index, Object value) {
		if (index == 0) {
			authToken = String.valueOf(value);
		} else if (index == 1) {
			boxNumber = String.valueOf(value);
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// The type is set before the index check because both properties are strings, so an index
		// outside 0 and 1 gets the string type but no name.
		info.type = PropertyInfo.STRING_CLASS;
		if (index == 0) {
			info.name = "authToken";
		} else if (index == 1) {
			info.name = "boxNumber";
		}
	}
}
