/*
 * ksoap2 request with a single authToken string at index 0. Because getPropertyCount() returns 1,
 * the serializer asks only for index 0.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetPaymentMode implements KvmSerializable{
    public String authToken;

    /**
     * There is no no-argument constructor, so instances come only from this constructor with a
     * token supplied.
     */
    public GetPaymentMode(String authToken) {
        this.authToken = authToken;
    }

    public Object getProperty(int index) {
        switch(index){
            case 0:
                return authToken;
        }
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS ;
                info.name = "authToken" ;
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // A null value throws on toString(); any index but 0 is ignored.
        switch(index)
        {
            case 0:
                authToken = value.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }
}
