/*
 * Carries four string fields of an app-version check as a ksoap2 SOAP request object. The
 * serializer walks indices 0 to getPropertyCount()-1, taking each element's name and type from
 * getPropertyInfo and its value from getProperty. All four methods must therefore list the same
 * fields in the same order: appVersionName, appVersionCode, appTypeId, appclientname.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AppVersionCheckRequest implements KvmSerializable {
    /**
     * No-argument constructor; every field starts null until it is assigned directly or through
     * setProperty.
     */
    public AppVersionCheckRequest() {
    }
    public String appVersionName,appVersionCode,appTypeId,appclientname;

    @Override
    public Object getProperty(int index) {
        // Any index outside 0–3 skips the switch and returns null.
        switch(index){
            case 0:
                return appVersionName;
            case 1:
                return appVersionCode;
            case 2:
                return appTypeId;
            case 3:
                return appclientname;
        }
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS ;
                info.name = "appVersionName" ;
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS ;
                info.name = "appVersionCode" ;
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS ;
                info.name = "appTypeId" ;
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS ;
                info.name = "appclientname" ;
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Stores value.toString(), so a null value throws NullPointerException; indices outside
        // 0–3 change nothing.
        switch(index)
        {
            case 0:
                appVersionName = value.toString();
                break;
            case 1:
                appVersionCode = value.toString();
                break;
            case 2:
                appTypeId = value.toString();
                break;
            case 3:
                appclientname = value.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in the switches above; a larger count would ask for
        // indices that getPropertyInfo leaves unnamed.
        return 4;
    }

    /**
     * appclientname is not set here and stays null until it is assigned or set through index 3.
     */
    public AppVersionCheckRequest(String appVersionName, String appVersionCode, String appTypeId) {
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.appTypeId = appTypeId;
    }
}
