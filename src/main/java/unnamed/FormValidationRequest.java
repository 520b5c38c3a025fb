/*
 * ksoap2 request that sends an int dealerId at index 0 and a string at index 1. The string is held
 * in formType but goes on the wire under the name table_name, as set in getPropertyInfo.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class FormValidationRequest implements KvmSerializable {



        public int dealerId;
        public String formType;

	public FormValidationRequest(int dealerId, String table_name) {
		this.dealerId = dealerId;
		this.formType = table_name;
	}

	public FormValidationRequest() {
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return dealerId;
		case 1:
			return formType;
		}
		return null;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The cast unboxes an Integer, so a null or non-Integer value throws; index 1 stores
			// value.toString().
			dealerId =(int) value;
			break;
		case 1:
			formType = value.toString();
			break;

		default:
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "dealerId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "table_name";
			break;
		default:
			break;
		}
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

}
