/*
 * Carries the eight values a box reactivation sends, four strings then four ints, exposed to
 * ksoap2 as indices 0 to 7. The three switches must map each index to the same value and name, and
 * getPropertyCount must stay 8 to cover them. Four fields go out under longer names: serialNo as
 * serialNumber, boxNo as boxNumber, devId as deviceId and backSetupId as backEndSetupId.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP property "boxInfo" of reactivateBox (mapping reactivateBox), sent by BoxOperationsFragment.
 */
public class ReactivateBoxRequest implements KvmSerializable {
	public String authToken;
	public String serialNo;
	public String boxNo;
	public String macAddress;
	/**
	 * The int fields default to 0 and are sent as 0 when left unset.
	 */
	public int stockId;
	public int devId;
	public int backSetupId;
	public int reactivateFlag;

	public ReactivateBoxRequest() {
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return authToken;
		case 1:
			return serialNo;
		case 2:
			return boxNo;
		case 3:
			return macAddress;
		case 4:
			return stockId;
		case 5:
			return devId;
		case 6:
			return backSetupId;
		case 7:
			return reactivateFlag;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		return 8;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// String.valueOf stores a null as the text "null" rather than as a null field.
			authToken = String.valueOf(value);
			break;
		case 1:
			serialNo = String.valueOf(value);
			break;
		case 2:
			boxNo = String.valueOf(value);
			break;
		case 3:
			macAddress = String.valueOf(value);
			break;
		case 4:
			// In the int cases a null becomes "null" and parseInt throws a NumberFormatException,
			// as it does for any non-numeric text.
			stockId = Integer.parseInt(String.valueOf(value));
			break;
		case 5:
			devId = Integer.parseInt(String.valueOf(value));
			break;
		case 6:
			backSetupId = Integer.parseInt(String.valueOf(value));
			break;
		case 7:
			reactivateFlag = Integer.parseInt(String.valueOf(value));
			break;
		default:
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "authToken";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "serialNumber";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "boxNumber";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "macAddress";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "stockId";
			break;
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "deviceId";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "backEndSetupId";
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "reactivateFlag";
			break;
		default:
			break;
		}
	}
}
