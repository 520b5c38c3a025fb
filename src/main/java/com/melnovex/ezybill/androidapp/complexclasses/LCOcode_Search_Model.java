/*
 * Carries the three parameters of a SOAP lookup by LCO code: a token, an employee id and the code
 * itself. They are exposed to ksoap2 as indices 0 to 2, in the same order in each KvmSerializable
 * method.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LCOcode_Search_Model implements KvmSerializable {

	public String authToken;
	public int employee_id;
	public String lco_code;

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
			return employee_id;

		case 2:
			return lco_code;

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
			prop.name = "employee_id";
			break;
		case 2:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "lco_code";
			break;

		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object props) {
		switch (index) {
		case 0:
			authToken = (String) props.toString();
			break;
		case 1:
			// The cast unboxes an Integer; a value of any other type throws ClassCastException.
			employee_id = (int) props;
			break;
		case 2:
			lco_code = (String) props.toString();
			break;

		default:
			break;
		}
	}
}
