/*
 * Maps the ten values of the deactivate-service request onto the KvmSerializable indexes 0 to 9.
 * getPropertyInfo gives each index its wire name and type, getProperty its value, and setProperty
 * stores an incoming value. The serializer pairs a name with a value only by index, so the three
 * switches must keep the same order. Several wire names differ from the field names: packageNames
 * goes out as serviceId, requestType as fromMobileApp, customerStockId as stock_id and employeeId
 * as login_employee_id.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP property "activSerInfo" of deactivateService (mapping deactivateService), sent by
 * CustomerSession. packageNames holds the comma-joined product ids of the packages to deactivate
 * on the box (wire name serviceId); requestType is the from-mobile-app flag.
 */
public class DeactivateServiceRequest implements KvmSerializable {
	public String authToken;
	public int customerId;
	public String packageNames;
	public int requestType;
	public int reasonId;
	public String remarks;
	public int customerStockId;
	public int dealerId;
	public int resellerId;
	public int employeeId;

	public DeactivateServiceRequest() {
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return authToken;
		case 1:
			return customerId;
		case 2:
			return packageNames;
		case 3:
			return requestType;
		case 4:
			return reasonId;
		case 5:
			return remarks;
		case 6:
			return customerStockId;
		case 7:
			return dealerId;
		case 8:
			return resellerId;
		case 9:
			return employeeId;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 10;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// String.valueOf turns a null value into the text "null" instead of throwing.
			authToken = String.valueOf(value);
			break;
		case 1:
			// Every integer field parses the value's text. A null value becomes "null" and, like
			// any non-numeric text, throws NumberFormatException.
			customerId = Integer.parseInt(String.valueOf(value));
			break;
		case 2:
			packageNames = String.valueOf(value);
			break;
		case 3:
			requestType = Integer.parseInt(String.valueOf(value));
			break;
		case 4:
			reasonId = Integer.parseInt(String.valueOf(value));
			break;
		case 5:
			remarks = String.valueOf(value);
			break;
		case 6:
			customerStockId = Integer.parseInt(String.valueOf(value));
			break;
		case 7:
			dealerId = Integer.parseInt(String.valueOf(value));
			break;
		case 8:
			resellerId = Integer.parseInt(String.valueOf(value));
			break;
		case 9:
			employeeId = Integer.parseInt(String.valueOf(value));
			break;
		// Indexes outside 0 to 9 change nothing.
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
			// The comma-joined product ids are sent as one string, for example "12,17" for two
			// packages.
			info.name = "serviceId";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "fromMobileApp";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "reasonId";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "remarks";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			// The server-side names from here on use underscores, unlike the first six, so they
			// must be copied exactly.
			info.name = "stock_id";
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "dealer_id";
			break;
		case 8:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "reseller_id";
			break;
		case 9:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "login_employee_id";
			break;
		default:
			break;
		}
	}
}
