/*
 * Three-string ksoap2 request that carries boxNumber, authToken and customerId at indices 0, 1 and
 * 2, in that order in every KvmSerializable method. The serializer emits elements in index order
 * up to getPropertyCount(). Reordering a case in one method but not the others would pair names
 * with the wrong values.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerCreation_WithDevice_Model implements KvmSerializable {

    public String boxNumber;
    public String authToken;
    public String customerId;

    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return boxNumber;
            case 1:
                return authToken;
            case 2:
                return customerId;
        }
        return null;
    }

    public int getPropertyCount() {
        return 3;
    }

    /**
     * value.toString() throws on null; indices above 2 leave the switch with no change.
     */
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                boxNumber = value.toString();
                break;
            case 1:
                authToken = value.toString();
                break;
            case 2:
                customerId = value.toString();
        }
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "boxNumber";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "authToken";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "customerId";
                break;
            default:
                break;
        }
    }
}
