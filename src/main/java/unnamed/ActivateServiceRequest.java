/*
 * Holds the fields of a service activation request and exposes them to ksoap2 through
 * KvmSerializable, with each field addressed by an index from 0 to 13. The serializer reads
 * getPropertyCount, then asks getPropertyInfo for each index's wire name and type and getProperty
 * for its value; setProperty fills fields back by the same index. The count and the three switches
 * must stay in step, so a new field needs a case in each switch and a higher count.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ActivateServiceRequest
        implements KvmSerializable
{


    public String authToken;

    public int customerDeviceId;

    public int customerId;

    public String productId;

    public int quantity;

    public int dateType;

    public int pricingStructureType;

    public int validityDays;

    public int stockId;
    /**
     * Sent on the wire as access_key. Like fromMobileApp, dealerId, resellerId and
     * loginEmployeeId, it is not set by the argument constructor.
     */
    public String accessKey;
    public int fromMobileApp;
    public int dealerId;
    public int resellerId;
    public int loginEmployeeId;

    public ActivateServiceRequest()
    {
    }

    @Override
    public int getPropertyCount()
    {
        // Must equal the number of cases in the three switches below, where index 13 is the last.
        return 14;
    }

    @Override
    public Object getProperty(int index)
    {
        // For fields 10 to 13 the return autoboxes the int to Integer, the same result as the
        // Integer.valueOf calls above. An index outside 0 to 13 falls through to null.
        switch (index)
        {
            case 0:
                return authToken;
            case 1:
                return Integer.valueOf(customerDeviceId);
            case 2:
                return Integer.valueOf(customerId);
            case 3:
                return productId;
            case 4:
                return Integer.valueOf(quantity);
            case 5:
                return Integer.valueOf(dateType);
            case 6:
                return Integer.valueOf(pricingStructureType);
            case 7:
                return Integer.valueOf(validityDays);
            case 8:
                return Integer.valueOf(stockId);
            case 9:
                return accessKey;
            case 10:
                return fromMobileApp;
            case 11:
                return dealerId;
            case 12:
                return resellerId;
            case 13:
                return loginEmployeeId;
        }
        return null;
    }

    @Override
    public void setProperty(int index, Object value)
    {
        // Integer fields cast the value, so a value of another type throws ClassCastException. A
        // null value throws NullPointerException for both string and integer fields. An index
        // outside 0 to 13 is ignored.
        switch (index)
        {
            case 0:
                authToken = value.toString();
                return;
            case 1:
                customerDeviceId = ((Integer)value).intValue();
                return;
            case 2:
                customerId = ((Integer)value).intValue();
                return;
            case 3:
                productId = value.toString();
                return;
            case 4:
                quantity = ((Integer)value).intValue();
                return;
            case 5:
                dateType = ((Integer)value).intValue();
                return;
            case 6:
                pricingStructureType = ((Integer)value).intValue();
                return;
            case 7:
                validityDays = ((Integer)value).intValue();
                return;
            case 8:
                stockId = ((Integer)value).intValue();
                return;
            case 9:
                accessKey = value.toString();
                return;
            case 10:
                fromMobileApp = ((Integer)value).intValue();
                return;
            case 11:
                dealerId = ((Integer)value).intValue();
                return;
            case 12:
                resellerId = ((Integer)value).intValue();
                return;
            case 13:
                loginEmployeeId = ((Integer)value).intValue();
                return;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable metaProps, PropertyInfo property)
    {
        // The name set here is the element name used on the wire. It matches the field name for
        // indexes 0 to 8 and 10, while 9, 11, 12 and 13 use snake_case names such as dealer_id. An
        // unknown index leaves property unchanged.
        switch (index)
        {
            case 0:
                property.type = PropertyInfo.STRING_CLASS;
                property.name = "authToken";
                return;
            case 1:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "customerDeviceId";
                return;
            case 2:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "customerId";
                return;
            case 3:
                property.type = PropertyInfo.STRING_CLASS;
                property.name = "productId";
                return;
            case 4:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "quantity";
                return;
            case 5:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "dateType";
                return;
            case 6:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "pricingStructureType";
                return;
            case 7:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "validityDays";
                return;
            case 8:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "stockId";
                return;
            case 9:
                property.type = PropertyInfo.STRING_CLASS;
                property.name = "access_key";
                return;
            case 10:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "fromMobileApp";
                return;
            case 11:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "dealer_id";
                return;
            case 12:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "reseller_id";
                return;
            case 13:
                property.type = PropertyInfo.INTEGER_CLASS;
                property.name = "login_employee_id";
                return;
        }
    }

    /**
     * Sets only the first nine properties. accessKey, fromMobileApp, dealerId, resellerId and
     * loginEmployeeId stay null or 0 until assigned, and getProperty still returns those defaults.
     */
    public ActivateServiceRequest(String authToken, int customerDeviceId, int customerId, String productId, int quantity, int dateType, int pricingStructureType, int validityDays, int stockId)
    {
        this.authToken = authToken;
        this.customerDeviceId = customerDeviceId;
        this.customerId = customerId;
        this.productId = productId;
        this.quantity = quantity;
        this.dateType = dateType;
        this.pricingStructureType = pricingStructureType;
        this.validityDays = validityDays;
        this.stockId = stockId;
    }

}
