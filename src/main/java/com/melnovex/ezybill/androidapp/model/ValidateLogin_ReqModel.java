/*
 * Request holder for a login check that stores a user name, a password, an employee id and an
 * imei. These values can be read as public fields or through the getters and setters.
 */
package com.melnovex.ezybill.androidapp.model;

public class ValidateLogin_ReqModel {
    public String UserName;
    public String PassWord;
    /**
     * This is a primitive int, so it is 0 until it is set.
     */
    public int employeeId;
    public String imei;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
