/*
 * Represents one mandal row, with its district id, mandal id and name. The row can be filled from
 * a SOAP response through ksoap2's KvmSerializable indices, and it can be passed between Android
 * components as a Parcelable. The two routes are independent: property indices 0 to 2 drive the
 * SOAP mapping, while writeToParcel and the Parcel constructor define the parcel layout.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MandalList implements KvmSerializable, Parcelable {
	public int district_id;
	public int mandal_id;
	public String mandal_name;
	
	public int getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(int district_id) {
		this.district_id = district_id;
	}

	public int getMandal_id() {
		return mandal_id;
	}

	public void setMandal_id(int mandal_id) {
		this.mandal_id = mandal_id;
	}

	public String getMandal_name() {
		return mandal_name;
	}

	public void setMandal_name(String mandal_name) {
		this.mandal_name = mandal_name;
	}
	/**
	 * Android uses this to rebuild instances from a Parcel, and it delegates to the Parcel
	 * constructor.
	 */
	public static final Creator<MandalList> CREATOR = new Creator<MandalList>() {
		@Override
		public MandalList createFromParcel(Parcel in) {
			return new MandalList(in);
		}

		@Override
		public MandalList[] newArray(int size) {
			return new MandalList[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes, which is int, int, then string. Reordering
	 * either side would shift values into the wrong fields.
	 */
	public MandalList(Parcel in) {
		district_id = in.readInt();
		mandal_id= in.readInt();
		mandal_name=in.readString();
	}

	/**
	 * Leaves both ids at 0 and the name null until the setters or setProperty fill them.
	 */
	public MandalList() {
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {

			case 0:
				return district_id;
			case 1:
				return mandal_id;
			case 2:
				return mandal_name;
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable info, PropertyInfo prop) {
		switch (index) {
			case 0:
				prop.type = PropertyInfo.INTEGER_CLASS;
				prop.name = "district_id";
				break;
			case 1:
				prop.type = PropertyInfo.INTEGER_CLASS;
				prop.name = "mandal_id";
				break;
			case 2:
				prop.type = PropertyInfo.STRING_CLASS;
				prop.name = "mandal_name";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object props) {
		switch (index) {
			case 0:
				district_id = (int) props;
				break;
			case 1:
				mandal_id = (int) props;
				break;
			case 2:
				mandal_name = props.toString();
				break;

		}
	}

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(district_id);
		parcel.writeInt(mandal_id);
		parcel.writeString(mandal_name);

	}
}
