/*
 * getProperty, setProperty and getPropertyInfo share the indexes 0 to 13, and NAMES lists the wire
 * names in that order. getPropertyCount is NAMES.length, which is 14.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP property "customerInfo" (mapping customerCreation) of NewCustomerFragment: the new customer's details,
 * the free STB it gets and the starting package chosen in NewCust_AddPackage_Activity. The customer fields carry
 * the column names the dealer's form validations (dynamicformvalidations) use.
 */
public class NewCustomerRequest implements KvmSerializable {
	public String authToken;
	public String boxNumber;
	public int resellerId;
	public String firstName;
	public String lastName;
	public String mobile;
	public String email;
	public String address;
	public String city;
	public String pinCode;
	public int productId;
	public int quantity;
	public String cycle;
	public int validDays;

	/**
	 * This order must match the switch cases in getProperty and setProperty, since each index ties
	 * a field to its wire name.
	 */
	private static final String[] NAMES = {"authToken", "boxNumber", "reseller_id", "first_name", "last_name",
			"mobile_no", "email", "address1", "city", "pin_code", "product_id", "quantity", "cycle", "validity_days"};

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0: return authToken;
		case 1: return boxNumber;
		case 2: return resellerId;
		case 3: return firstName;
		case 4: return lastName;
		case 5: return mobile;
		case 6: return email;
		case 7: return address;
		case 8: return city;
		case 9: return pinCode;
		case 10: return productId;
		case 11: return quantity;
		case 12: return cycle;
		case 13: return validDays;
		default: return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return NAMES.length;
	}

	@Override
	public void setProperty(int index, Object value) {
		// A null value becomes "null". For the int fields, text that is not a whole number throws
		// NumberFormatException.
		String text = String.valueOf(value);
		switch (index) {
		case 0: authToken = text; break;
		case 1: boxNumber = text; break;
		case 2: resellerId = Integer.parseInt(text); break;
		case 3: firstName = text; break;
		case 4: lastName = text; break;
		case 5: mobile = text; break;
		case 6: email = text; break;
		case 7: address = text; break;
		case 8: city = text; break;
		case 9: pinCode = text; break;
		case 10: productId = Integer.parseInt(text); break;
		case 11: quantity = Integer.parseInt(text); break;
		case 12: cycle = text; break;
		case 13: validDays = Integer.parseInt(text); break;
		default: break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// An index outside 0 to 13 leaves info unchanged.
		if (index < 0 || index >= NAMES.length) {
			return;
		}
		info.name = NAMES[index];
		// Indexes 2, 10, 11 and 13 are the int fields resellerId, productId, quantity and
		// validDays. This list must change whenever the field order changes.
		info.type = (index == 2 || index == 10 || index == 11 || index == 13) ? PropertyInfo.INTEGER_CLASS : PropertyInfo.STRING_CLASS;
	}
}
