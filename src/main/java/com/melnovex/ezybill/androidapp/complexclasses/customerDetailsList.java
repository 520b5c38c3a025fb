package com.melnovex.ezybill.androidapp.complexclasses;

/**
 * One row of the getCustomerDetails reply, filled field by field by the customer search list.
 * getProperty numbers the fields as the list reads them: 0-10 as declared, 13 reseller_id,
 * 14 latitude, 15 longitude (11 and 12 are not read).
 */
public class customerDetailsList {

    public int customerId;
    public String customerName;
    public String cafNumber;
    public String mobileNumber;
    public int status;
    public String billingAddress;
    public String installationAddress;
    public int pinCode;
    public String crfNumber;
    public double pending_amount;
    public int online_customer;
    public int reseller_id;
    public String latitude;
    public String longitude;

    /**
     * The indexes are the positions the search list reads. 11, 12 and any unknown index return
     * null.
     */
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return customerId;
            case 1:
                return customerName;
            case 2:
                return cafNumber;
            case 3:
                return mobileNumber;
            case 4:
                return status;
            case 5:
                return billingAddress;
            case 6:
                return installationAddress;
            case 7:
                return pinCode;
            case 8:
                return crfNumber;
            case 9:
                return pending_amount;
            case 10:
                return online_customer;
            case 13:
                return reseller_id;
            case 14:
                return latitude;
            case 15:
                return longitude;
        }
        return null;
    }
}
