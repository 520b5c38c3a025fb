package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP property "getPairedInfo" (mapping getPairedInfo) of StbPairFragment's pairing call: the login's token,
 * the STB serial number and the VC number to pair with it.
 */
public class PairRequest implements KvmSerializable {
	public String authToken;
	public String serialNo;
	public String vcNo;

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return authToken;
		case 1:
			return serialNo;
		case 2:
			return vcNo;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty, which cover indexes 0 to 2.
		return 3;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			authToken = String.valueOf(value);
			break;
		case 1:
			serialNo = String.valueOf(value);
			break;
		case 2:
			vcNo = String.valueOf(value);
			break;
		default:
			break;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// All three properties are strings, so the type is set once for every index.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index) {
		case 0:
			info.name = "authToken";
			break;
		case 1:
			// The serialNo and vcNo fields go out as "serialNumber" and "vcNumber", not under
			// their field names.
			info.name = "serialNumber";
			break;
		case 2:
			info.name = "vcNumber";
			break;
		default:
			break;
		}
	}
}
