/*
 * Exposes two string fields by index so a SOAP serializer can read, write and describe them: index
 * 0 is authToken and index 1 is serialNumber, matching a field count of 2.
 */
package unnamed;

import java.util.Hashtable;

public class GroupInfoRequest implements FieldAccessor {
	public String authToken;
	public String serialNumber;

	public GroupInfoRequest() {

	}

	@Override
	public Object getValue(int index) {
		switch (index) {
		case 0:
			return authToken;
		case 1:
			return serialNumber;
		}

		// Any other index reads as null.
		return null;
	}

	@Override
	public void setValue(int index, Object value) {
		// Other indexes are ignored; a null value throws NullPointerException from toString.
		switch (index) {
		default:
			break;
		case 0:
			authToken = value.toString();
			break;
		case 1:
			serialNumber = value.toString();
			break;
		}
	}

	@Override
	public int getFieldCount() {
		return 2;
	}

	@Override
	public void describeField(int index, Hashtable table, SoapProperty info) {
		// For any other index, info is left unchanged.
		switch (index) {
		default:
			break;
		case 0:
			info.type = SoapProperty.STRING_TYPE;
			info.name = "authToken";
			break;
		case 1:
			info.type = SoapProperty.STRING_TYPE;
			info.name = "serialNumber";
			break;
		}
	}

	public GroupInfoRequest(String authToken, String serialNumber) {
		this.authToken = authToken;
		this.serialNumber = serialNumber;
	}
}
