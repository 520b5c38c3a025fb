/*
 * A SOAP request body with three properties, sent in index order as authToken, dealer_id and date;
 * the date is sent as the string the caller set, unparsed.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ActivityRequest implements KvmSerializable {
	public int dealerId;
	public String authToken;
	public String dateString;

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {

		case 0:
			return authToken;

		case 1:
			return dealerId;

		case 2:
			return dateString;
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable info, PropertyInfo prop) {
		switch (index) {
		case 0:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "authToken";
			break;
		case 1:
			prop.type = PropertyInfo.INTEGER_CLASS;
			prop.name = "dealer_id";
			break;
		case 2:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "date";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object props) {
		switch (index) {
		case 0:
			authToken = props.toString();
			break;
		case 1:
			// Unlike the string fields, this is a cast: value must be an Integer. A String such as
			// "12" throws ClassCastException instead of being parsed, and null throws
			// NullPointerException.
			dealerId = ((int) props);
			break;
		case 2:
			dateString = props.toString();
			break;

		default:
			break;
		}

	}

}
