/*
 * Holds an id, a name and a double amount, read from or sent as a ksoap2 object and moved between
 * Android components as a Parcel. getProperty, setProperty and getPropertyInfo share the index
 * order 0 employee_id, 1 name, 2 Amt. writeToParcel and the Parcel constructor use that same order
 * with int, string and double slots.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomersResult implements KvmSerializable, Parcelable {

    public int employee_id;
    public String name;
    public double Amt;

    public CustomersResult() {
    }

    public CustomersResult(int employee_id, String name, double Amt) {
        this.employee_id = employee_id;
        this.name = name;
        this.Amt = Amt;
    }

    /**
     * Reads int, string, double in the order writeToParcel writes them; swapping any read would
     * misread the Parcel data.
     */
    public CustomersResult(Parcel in) {
        employee_id = in.readInt();
        name = in.readString();
        Amt = in.readDouble();
    }

    public static final Creator<CustomersResult> CREATOR = new Creator<CustomersResult>() {
        @Override
        public CustomersResult createFromParcel(Parcel in) {
            return new CustomersResult(in);
        }
        @Override
        public CustomersResult[] newArray(int size) {
            return new CustomersResult[size];
        }
    };


    public Object getProperty(int index) {
        switch(index){
            case 0:return employee_id;
            case 1:return name;
            case 2:return Amt;
        }
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
        switch(index){
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "employee_id";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "name";
                break;
            case 2:
                info.type = Double.class;
                info.name = "Amt";
                break;
        }
    }

    public void setProperty(int index, Object value) {
        switch(index){
            // The casts unbox the incoming Object: index 0 needs an Integer and index 2 a Double.
            // An Integer amount such as 5 therefore throws ClassCastException instead of widening
            // to 5.0, and null at either index throws NullPointerException.
            case 0:employee_id= (int) value;
                break;
            case 1:name=value.toString();
                break;
            case 2:Amt= (double) value;
                break;
        }
    }

    public int getPropertyCount() {
        return 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(employee_id);
        dest.writeString(name);
        dest.writeDouble(Amt);
    }
}
