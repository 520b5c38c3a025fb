/*
 * Feeds the auth token and five search filters of the customer count request to ksoap2 through
 * KvmSerializable. getPropertyCount gives six indexes, getPropertyInfo names each one and
 * getProperty returns its value. All six are typed as strings, including the number and mobile
 * fields, so they go out as text.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP model of the customer count request ("count", mapping getCustomerDetailsCount): the search
 * filters of OperationsFragment and BarcodeScannerFragment, in the order of the old screen's request.
 */
public class CustomerSearchRequest implements KvmSerializable {

	public String authToken;
	public String custNo;
	public String custName;
	public String mobileNo;
	public String boxNo;
	public String lcoCustomerId;

	public Object getProperty(int index) {
		switch (index) {
			case 0:
				return authToken;
			case 1:
				return custNo;
			case 2:
				return custName;
			case 3:
				return mobileNo;
			case 4:
				return boxNo;
			case 5:
				return lcoCustomerId;
		}
		// Indexes outside 0 to 5 give null.
		return null;
	}

	public int getPropertyCount() {
		return 6;
	}

	public void setProperty(int index, Object value) {
		switch (index) {
			case 0:
				// Each value is stored through toString, so a null value throws
				// NullPointerException.
				authToken = value.toString();
				break;
			case 1:
				custNo = value.toString();
				break;
			case 2:
				custName = value.toString();
				break;
			case 3:
				mobileNo = value.toString();
				break;
			case 4:
				boxNo = value.toString();
				break;
			case 5:
				lcoCustomerId = value.toString();
				break;
		}
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// The type is set before the switch, so every index, even one past 5, is marked as a
		// string. Only indexes 0 to 5 get a name.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
			case 0:
				info.name = "authToken";
				break;
			case 1:
				info.name = "customerNumber";
				break;
			case 2:
				info.name = "customerName";
				break;
			case 3:
				info.name = "mobileNumber";
				break;
			case 4:
				info.name = "boxNumber";
				break;
			case 5:
				info.name = "lcoCustomerId";
				break;
		}
	}
}
