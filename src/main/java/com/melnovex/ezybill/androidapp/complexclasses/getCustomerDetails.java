/*
 * KSoap2 first asks getPropertyCount for the number of fields. Then, for each index from 0 up, it
 * reads the wire name and type from getPropertyInfo and the value from getProperty; setProperty
 * fills fields by the same index. The three index-based methods must agree on which field each
 * index means. Adding a field therefore needs a case in each of them and a larger count.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request body of getCustomerDetails ("listInfo"): the search filters, then startValue (offset of
 * the first row) and endValue (the page size).
 */
public class getCustomerDetails implements KvmSerializable {

    public String authToken;
    public String customerNumber;
    public String customerName;
    public String mobileNumber;
    public String boxNumber;
    public String lcoCustomerId;
    public int startValue;
    public int endValue;

    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return authToken;
            case 1:
                return customerNumber;
            case 2:
                return customerName;
            case 3:
                return mobileNumber;
            case 4:
                return boxNumber;
            case 5:
                return lcoCustomerId;
            case 6:
                return startValue;
            case 7:
                return endValue;
        }
        return null;
    }

    public int getPropertyCount() {
        // Must equal the number of cases; KSoap2 reads indexes 0 to 7 only, so a field added
        // without raising this count is left out of the request.
        return 8;
    }

    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                // value.toString() throws on null, so none of the cases accept a null value.
                authToken = value.toString();
                break;
            case 1:
                customerNumber = value.toString();
                break;
            case 2:
                customerName = value.toString();
                break;
            case 3:
                mobileNumber = value.toString();
                break;
            case 4:
                boxNumber = value.toString();
                break;
            case 5:
                lcoCustomerId = value.toString();
                break;
            case 6:
                // Integer.parseInt throws NumberFormatException on text that is not a whole
                // number, such as "10.0" or an empty string.
                startValue = Integer.parseInt(value.toString());
                break;
            case 7:
                endValue = Integer.parseInt(value.toString());
                break;
        }
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // STRING_CLASS is set first as the default, so only the two integer fields override it. An
        // index outside 0-7 keeps the string type and leaves the name unset.
        info.type = PropertyInfo.STRING_CLASS;
        switch (index) {
            case 0:
                info.name = "authToken";
                break;
            case 1:
                info.name = "customerNumber";
                break;
            case 2:
                info.name = "customerName";
                break;
            case 3:
                info.name = "mobileNumber";
                break;
            case 4:
                info.name = "boxNumber";
                break;
            case 5:
                info.name = "lcoCustomerId";
                break;
            case 6:
                // Both paging values go out as integers. For example, the third page of 20 rows is
                // startValue 40 and endValue 20.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "startValue";
                break;
            case 7:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "endValue";
                break;
        }
    }
}
