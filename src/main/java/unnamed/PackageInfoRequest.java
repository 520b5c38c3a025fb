/*
 * Carries the three values a package lookup sends: the login token, the customer id and the box
 * number, each at a fixed index. ksoap2 reads the properties from index 0 up to getPropertyCount()
 * minus one. For each index it pairs getPropertyInfo, which gives the element name and type, with
 * getProperty, which gives the value, so the three switches must keep the same index order.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP property "casPackInfo" (mapping packageInfo) of getUnassignedPackages_split
 * (PackageActivationFragment) and getCustomerPackages_split (CustomerSession): the customer and
 * the box (its serial number).
 */
public class PackageInfoRequest implements KvmSerializable {
	public String authToken;
	public int customerId;
	public String boxNumber;

	public PackageInfoRequest() {
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return authToken;
		case 1:
			return customerId;
		case 2:
			return boxNumber;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			authToken = String.valueOf(value);
			break;
		case 1:
			// String.valueOf turns a null into the text "null", which parseInt rejects with a
			// NumberFormatException, as it does any non-numeric text.
			customerId = Integer.parseInt(String.valueOf(value));
			break;
		case 2:
			boxNumber = String.valueOf(value);
			break;
		default:
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "authToken";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "customerId";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "boxNumber";
			break;
		default:
			break;
		}
	}
}
