/*
 * Location record with integer ids and a name that travels two ways: as a ksoap2 object through
 * the indexed property methods, and between Android components through a Parcel. Both paths use
 * the same field order: location_id, location_name, district_id, mandal_id. The Parcel constructor
 * must read exactly the order writeToParcel writes, or values shift into the wrong fields.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CitiesListbyMandal implements KvmSerializable, Parcelable {


    public int location_id, district_id, mandal_id;
    public String location_name;


    /**
     * Reads back in writeToParcel's order; a mismatch would put district_id into location_id, and
     * so on.
     */
    protected CitiesListbyMandal(Parcel in) {
        location_id = in.readInt();
        location_name = in.readString();
        district_id = in.readInt();
        mandal_id = in.readInt();
    }

    public CitiesListbyMandal() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(location_id);
        dest.writeString(location_name);
        dest.writeInt(district_id);
        dest.writeInt(mandal_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel and newArray to size
     * typed arrays.
     */
    public static final Creator<CitiesListbyMandal> CREATOR = new Creator<CitiesListbyMandal>() {
        @Override
        public CitiesListbyMandal createFromParcel(Parcel in) {
            return new CitiesListbyMandal(in);
        }

        @Override
        public CitiesListbyMandal[] newArray(int size) {
            return new CitiesListbyMandal[size];
        }
    };

    /**
     * The int fields are boxed to Integer on return; indices outside 0–3 give null.
     */
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return location_id;
            case 1:
                return location_name;
            case 2:
                return district_id;
            case 3:
                return mandal_id;
        }

        return null;
    }

    public int getPropertyCount() {
        return 4;
    }

    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // The cast needs an Integer. A null value fails when unboxed, and any other type
                // throws ClassCastException; a String "12", for example, fails here rather than
                // being parsed.
                location_id = (Integer) value;
                break;

            case 1:
                location_name = value.toString();
                break;

            case 2:
                district_id = (Integer) value;
                break;
            case 3:
                mandal_id = (Integer) value;
                break;
            default:
                break;
        }
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "location_id";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "location_name";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "district_id";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "mandal_id";
                break;
            default:
                break;
        }
    }
}
