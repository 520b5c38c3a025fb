/*
 * Supplies the four values of the existing-customer request to ksoap2 through KvmSerializable.
 * getPropertyCount fixes indexes 0 to 3. For each index, the serializer takes the wire name and
 * type from getPropertyInfo and the value from getProperty. Index 1 is typed as an integer and the
 * others as strings, and the three switches must keep this same index order.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP model of the existing-customer request ("customereModel", mapping ExistingCustomer_Model):
 * the customer's id, the same id as text for the account number, and the CAF number.
 */
public class CustomerRequestModel implements KvmSerializable {

	public String authToken;
	public int custId;
	public String custIdText;
	public String cafNo;

	public Object getProperty(int index) {
		switch (index) {
			case 0:
				return authToken;
			case 1:
				return custId;
			case 2:
				return custIdText;
			case 3:
				return cafNo;
		}
		// Any index outside 0 to 3 gives null instead of throwing.
		return null;
	}

	public int getPropertyCount() {
		return 4;
	}

	public void setProperty(int index, Object value) {
		switch (index) {
			case 0:
				authToken = value.toString();
				break;
			case 1:
				// Parses the value's text, so "42" sets 42, while a non-numeric text throws
				// NumberFormatException.
				custId = Integer.parseInt(value.toString());
				break;
			case 2:
				custIdText = value.toString();
				break;
			case 3:
				cafNo = value.toString();
				break;
		}
	}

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
				info.name = "accountNumber";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "cafNumber";
				break;
		}
	}
}
