/*
 * Holds one payment's values for the payment request and exposes them to ksoap2 as thirteen
 * indexed properties, 0 to 12. ksoap2 walks the indices below getPropertyCount, asking
 * getPropertyInfo for each element's name and type and getProperty for its value. The three
 * switches and the count must therefore stay in step, so adding a field means a new case in each
 * switch and a higher count.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request body of a payment (mapping "makePaymentsInfo"), sent as altCustomerId, authToken, amount,
 * billingId, remarks, imei, modeType, receipt_number, chequeNo, bank, branch, chequeDate,
 * voucherCode. Fields the caller leaves unset go out as empty elements.
 */
public class PaymentInfo implements KvmSerializable {
    public int customerId;
    public String authToken;
    /**
     * A float, so an amount keeps only about seven significant digits; getPropertyInfo tells
     * ksoap2 that index 2 is a Float.
     */
    public float amount;
    public int billingId;
    public String remarks;
    /**
     * Goes out under the element name imei.
     */
    public String deviceId;
    /**
     * Sent as modeType.
     */
    public String paymentMode;
    public String receiptNumber;
    public String chequeNumber;
    public String bankName;
    public String branchName;
    public String chequeDate;
    public String voucherCode;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return customerId;
            case 1:
                return authToken;
            case 2:
                return amount;
            case 3:
                return billingId;
            case 4:
                return remarks;
            case 5:
                return deviceId;
            case 6:
                return paymentMode;
            case 7:
                return receiptNumber;
            case 8:
                return chequeNumber;
            case 9:
                return bankName;
            case 10:
                return branchName;
            case 11:
                return chequeDate;
            case 12:
                return voucherCode;
        }
        // Any index outside 0 to 12 falls through the switch and yields null.
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0:
                // Index 0 is typed as an integer and named altCustomerId, so the customerId field
                // appears on the wire under that name.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "altCustomerId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "authToken";
                break;
            case 2:
                // Float.class tells ksoap2 the value at index 2 is a float, so getProperty must
                // keep returning the float amount at that index.
                info.type = Float.class;
                info.name = "amount";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "billingId";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "remarks";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "imei";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "modeType";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                // The name receipt_number keeps its underscore, unlike the other names here.
                info.name = "receipt_number";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "chequeNo";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "bank";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "branch";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "chequeDate";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "voucherCode";
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Each case converts through toString, so a null value throws a NullPointerException. The
        // numeric cases also throw NumberFormatException for text that is not a number of their
        // type, e.g. "12.5" passed for billingId.
        switch (index) {
            case 0:
                customerId = Integer.parseInt(value.toString());
                break;
            case 1:
                authToken = value.toString();
                break;
            case 2:
                // Float.parseFloat accepts decimal text such as "150.75".
                amount = Float.parseFloat(value.toString());
                break;
            case 3:
                billingId = Integer.parseInt(value.toString());
                break;
            case 4:
                remarks = value.toString();
                break;
            case 5:
                deviceId = value.toString();
                break;
            case 6:
                paymentMode = value.toString();
                break;
            case 7:
                receiptNumber = value.toString();
                break;
            case 8:
                chequeNumber = value.toString();
                break;
            case 9:
                bankName = value.toString();
                break;
            case 10:
                branchName = value.toString();
                break;
            case 11:
                chequeDate = value.toString();
                break;
            case 12:
                voucherCode = value.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases above; a higher count makes ksoap2 ask for indices that
        // return null and get no name.
        return 13;
    }
}
