package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP property "boxInfo". Two screens send it: BoxSelectFragment asks for one box of a customer
 * (authToken, customerId, userType, stockId; mapping getCustomerParticularBoxDetails) and
 * StbCheckFragment checks a new box (authToken, boxNumber; mapping checkBoxInfo). Each call
 * carries all five elements; the fields a screen leaves unset go out empty or 0.
 */
public class BoxInfoRequest implements KvmSerializable {
	public String authToken;
	/** The STB serial number typed on the new-customer screen (wire name boxNumber). */
	public String stbNumber;
	/** The customer whose box is asked for (wire name customerId). */
	public int userId;
	public String userType;
	/** The stock id of the chosen box (wire name stockId). */
	public int boxId;

	public BoxInfoRequest() {
	}

	@Override
	public Object getProperty(int index) {
		// Indexes 0 to 4 must stay aligned with getPropertyInfo and setProperty. The ints come
		// back boxed as Integer.
		switch (index) {
		case 0:
			return authToken;
		case 1:
			return stbNumber;
		case 2:
			return userId;
		case 3:
			return userType;
		case 4:
			return boxId;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexed cases; ksoap2 reads indexes 0 up to this count minus 1.
		return 5;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// String.valueOf turns a null value into the text "null", not into null.
			authToken = String.valueOf(value);
			break;
		case 1:
			stbNumber = String.valueOf(value);
			break;
		case 2:
			// Throws NumberFormatException on non-numeric text, including "null".
			userId = Integer.parseInt(String.valueOf(value));
			break;
		case 3:
			userType = String.valueOf(value);
			break;
		case 4:
			boxId = Integer.parseInt(String.valueOf(value));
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
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "boxNumber";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "customerId";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "userType";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "stockId";
			break;
		default:
			break;
		}
	}
}
