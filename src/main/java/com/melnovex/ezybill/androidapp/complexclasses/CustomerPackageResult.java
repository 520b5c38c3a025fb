/*
 * Wraps a single int packageId at index 0. It can be read from or sent as a ksoap2 object, and
 * passed between Android components as a Parcel holding one int.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerPackageResult implements KvmSerializable, Parcelable {

    public int packageId;

    public CustomerPackageResult() {
    }

    public CustomerPackageResult(int packageId) {
        this.packageId = packageId;
    }

    /**
     * Reads the one int that writeToParcel writes.
     */
    public CustomerPackageResult(Parcel in) {
        packageId = in.readInt();
    }
    public static final Creator<CustomerPackageResult> CREATOR = new Creator<CustomerPackageResult>() {
        @Override
        public CustomerPackageResult createFromParcel(Parcel in) {
            return new CustomerPackageResult(in);
        }
        @Override
        public CustomerPackageResult[] newArray(int size) {
            return new CustomerPackageResult[size];
        }
    };


    /**
     * Returns packageId boxed to Integer; other indices give null.
     */
    public Object getProperty(int index) {
        switch(index){
            case 0:return packageId;
        }
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
        switch(index){
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "packageId";
                break;
        }
    }

    public void setProperty(int index, Object value) {
        switch(index){
            // The (int) cast on an Object unboxes an Integer. A null value throws
            // NullPointerException, and a String such as "5" throws ClassCastException.
            case 0:packageId= (int) value;
                break;
        }
    }

    public int getPropertyCount() {
        return 1;
    }

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packageId);
    }
}
