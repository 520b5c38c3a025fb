/*
 * Holds the fields of a box deactivation request and exposes them to ksoap2 through the
 * KvmSerializable index protocol. Each field has a fixed index from 0 to 13, and getProperty,
 * setProperty and getPropertyInfo must use the same mapping, with getPropertyCount giving its
 * size. To serialize, ksoap2 reads the count, then for each index takes the element name and type
 * from getPropertyInfo and the value from getProperty. setProperty fills a field by the same index
 * when an object is built from data.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DeactivateBoxRequest
        implements KvmSerializable
{
    public String authToken;
    public String serialNumber;
    public String vcNumber;
    public String boxNumber;
    public String macAddress;
    /**
     * The numeric ids are plain ints, so setProperty expects Integer values for them.
     */
    public int stockId;
    public int deviceId;
    public int backEndSetupId;
    public int reasonId;
    public String remarks;
    /**
     * customerId, dealerId, resellerId and fromMobileApp are not set by the ten-argument
     * constructor, so they stay 0 unless assigned directly.
     */
    public int customerId;
    public int dealerId;
    public int resellerId;
    public int fromMobileApp;

    /**
     * Leaves every field at its default, null or 0, for filling later through setProperty or
     * direct assignment.
     */
    public DeactivateBoxRequest()
    {
    }

	@Override
	public Object getProperty(int index) {
		// Indices 5 to 8 and 10 to 13 return their ints boxed as Integer; any index outside 0 to
		// 13 returns null.
		switch(index)
		{
			case 0: return authToken; 
			case 1: return serialNumber; 
			case 2: return vcNumber;  
			case 3: return boxNumber; 
			case 4: return macAddress;
			case 5: return stockId;
			case 6: return deviceId;
			case 7: return backEndSetupId;
			case 8: return reasonId;
			case 9: return remarks;
			case 10: return customerId;
			case 11: return dealerId;
			case 12: return resellerId;
			case 13: return fromMobileApp;
			
			default: return null;
			
		}
	 
	}

	@Override
	public void setProperty(int index, Object value) {
		// String fields take value.toString(), so a null value throws NullPointerException; int
		// fields cast to Integer, so a value of another type, such as a String "5", throws
		// ClassCastException. Indices outside 0 to 13 change nothing.
		switch(index)
		{
			case 0: 
				authToken = value.toString();
                break;
			case 1: 
				serialNumber = value.toString();
                break;
			case 2:  
				vcNumber = value.toString();
                break;
			case 3: 
				boxNumber = value.toString(); 
                break;
			case 4: 
				macAddress = value.toString(); 
                break;
			case 5:
				stockId = (Integer) value;
                break;
			case 6:
				deviceId = (Integer) value;
                break;
			case 7:
				backEndSetupId = (Integer) value;
				break;
			case 8:
				reasonId = (Integer) value;
                break;
			case 9:
				remarks = value.toString();
                break;
			case 10:
				customerId = (Integer) value;
                break;
			case 11:
				dealerId = (Integer) value;
                break;
			case 12:
				resellerId = (Integer) value;
                break;
			case 13:
				// Last case of the switch, so control leaves without a break.
				fromMobileApp = (Integer) value;
				
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable props,
			PropertyInfo property) {
        // props is not used. Indices 0 to 9 use the Java field names as element names, while 10 to
        // 13 use underscore names such as customer_id, so those wire names differ from the fields
        // they carry.
        switch(index)
		{
			case 0: 
				property.type = PropertyInfo.STRING_CLASS; 
				property.name = "authToken";
                break;
			case 1: 
				property.type = PropertyInfo.INTEGER_CLASS; 
				property.name = "serialNumber"; 
                break;
			case 2: 
				property.type = PropertyInfo.INTEGER_CLASS; 
				property.name = "vcNumber"; 
                break;
			case 3: 
				property.type = PropertyInfo.INTEGER_CLASS; 
				property.name = "boxNumber"; 
                break;
			case 4: 
				property.type = PropertyInfo.INTEGER_CLASS; 
				property.name = "macAddress";
                break;
			case 5: 
				property.type = PropertyInfo.STRING_CLASS; 
				property.name = "stockId";
                break;
			case 6: 
				property.type = PropertyInfo.STRING_CLASS; 
				property.name = "deviceId";
                break;
			case 7: 
				property.type = PropertyInfo.STRING_CLASS; 
				property.name = "backEndSetupId";
                break;
			case 8:
				property.type = PropertyInfo.STRING_CLASS; 
				property.name = "reasonId";
                break;
		    case 9: 
				property.type = PropertyInfo.INTEGER_CLASS; 
				property.name = "remarks";
                break;
			case 10: 
				property.type = PropertyInfo.STRING_CLASS; 
                property.name = "customer_id";
                break;
			case 11: 
				property.type = PropertyInfo.STRING_CLASS; 
				property.name = "dealer_id";
				break;
			case 12: 
				property.type = PropertyInfo.STRING_CLASS; 
                property.name = "reseller_id";
                break;
			case 13:
				property.type = PropertyInfo.STRING_CLASS; 
				property.name = "from_mobileapp";
				break;
			
			
			// An unknown index leaves property as the caller passed it.
			default: return;
			
			
		}
		
		
	}
	
	

	
    /**
     * Assigns the first ten fields, those at indices 0 to 9, in index order.
     */
    public DeactivateBoxRequest(String authToken, String serialNumber, String vcNumber, String boxNumber,String macAddress, int stockId,int deviceId, int backEndSetupId, int reasonId,String remarks)
    {
        this.authToken = authToken;
        this.serialNumber = serialNumber;
        this.vcNumber = vcNumber;
        this.boxNumber = boxNumber;
        this.macAddress = macAddress;
        this.stockId = stockId;
        this.deviceId = deviceId;
        this.backEndSetupId = backEndSetupId;
        this.reasonId = reasonId;
        this.remarks=remarks;
    }

	@Override
	public int getPropertyCount() {
		// ksoap2 visits indices 0 to count minus 1, so 14 covers indices 0 to 13; a change to the
		// fields needs this value and all three switches changed together.
		return 14;
	}
}
