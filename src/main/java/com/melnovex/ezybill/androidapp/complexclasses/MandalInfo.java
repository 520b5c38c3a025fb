/*
 * Request parameters for a SOAP lookup keyed by district: a district id at index 0 and an auth
 * token at index 1. They are exposed to ksoap2 through KvmSerializable, with the same index order
 * in all four methods.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MandalInfo implements KvmSerializable {

	public int districtId;
	public String authToken;

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {

		case 0:

			return districtId;

		case 1:
			return authToken;

		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable info, PropertyInfo prop) {
		switch (index) {
		case 0:
			prop.type = PropertyInfo.INTEGER_CLASS;
			prop.name = "districtId";
			break;
		case 1:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "authToken";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object props) {
		switch (index) {
		case 0:
			// Unboxes an Integer; a value of any other type throws ClassCastException.
			districtId = (int) props;
			break;
		case 1:
			authToken = props.toString();
			break;

		default:
			break;
		}

	}

}
