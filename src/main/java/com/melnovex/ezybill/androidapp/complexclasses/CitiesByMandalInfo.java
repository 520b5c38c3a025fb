/*
 * Two-field ksoap2 request that sends authToken at index 0 and districtId at index 1, both as
 * strings. The four KvmSerializable methods index the same fields in the same order, and the count
 * of 2 bounds the indices the serializer asks for.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CitiesByMandalInfo implements KvmSerializable {
    public String districtId;
    public String authToken;

    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return authToken;
            case 1:
                return districtId;
        }

        return null;
    }

    public int getPropertyCount() {
        return 2;
    }

    /**
     * Stores value.toString(), so a null value throws NullPointerException; other indices change
     * nothing.
     */
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                authToken = value.toString();
                break;
            case 1:
                districtId = value.toString();
        }
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "authToken";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "districtId";
                break;
            default:
                break;
        }
    }
}
