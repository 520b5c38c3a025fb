/*
 * ksoap2 request carrying authToken, customer_id and dealer_id. In every method index 1 is
 * customer_id and index 2 is dealer_id, the reverse of the field declaration order. The wire order
 * follows the switches, not the fields.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Invoicedatas implements KvmSerializable{


    public String authToken;
    public int dealer_id;
    public int customer_id;

    @Override
    public Object getProperty(int index) {

        // The int ids come back boxed as Integer; indices outside 0–2 give null.
        switch(index){
            case 0:
                return authToken;
            case 1:
                return customer_id;
            case 2:
                return dealer_id;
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

            case 1:
                info.type = PropertyInfo.INTEGER_CLASS ;
                info.name = "customer_id" ;
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS ;
                info.name = "dealer_id" ;
                break;


            default:  break;
        }

    }


    @Override
    public void setProperty(int index, Object value) {
        switch(index)
        {
            case 0:
                authToken = value.toString();
                break;
            case 1:
                // The (int) cast unboxes an Integer, so null throws NullPointerException and any
                // other type throws ClassCastException.
                customer_id=(int) value;
                break;
            case 2:
                dealer_id= (int)value;

            default:
                break;
        }

    }


    @Override
    public int getPropertyCount() {
        return 3;
    }


}
