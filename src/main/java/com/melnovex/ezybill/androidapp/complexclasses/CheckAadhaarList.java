/*
 * Two-field ksoap2 request that sends authToken at index 0 and aadharNumber at index 1.
 * getProperty, setProperty, getPropertyInfo and getPropertyCount must keep that order, because
 * element order on the wire follows the index.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CheckAadhaarList implements KvmSerializable {

    public String aadharNumber;
    public String authToken;

    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return authToken;
            case 1:
                return aadharNumber;
        }

        return null;
    }

    public int getPropertyCount() {
        return 2;
    }

    /**
     * A null value throws on toString(); any index other than 0 or 1 is ignored.
     */
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                authToken = value.toString();
                break;
            case 1:
                aadharNumber = value.toString();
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
                info.name = "aadharNumber";
                break;
            default:
                break;
        }
    }
}
