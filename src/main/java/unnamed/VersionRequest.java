// Request model of the app version check (LoginActivity.VersionCheckTask), sent through ksoap2 as the
// "versionCheck" property; element names as in complexclasses/AppVersionCheckRequest (mapping appVersionCheckRequest).
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Version check body: version name, version code, platform type (2 = Android) and an extra field the app leaves
 * empty. The index order must stay the same in all four methods.
 */
public class VersionRequest implements KvmSerializable {
	public String appVersion;
	public String versionId;
	public String platformType;
	public String extra;

	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0: return appVersion;
			case 1: return versionId;
			case 2: return platformType;
			case 3: return extra;
		}
		return null;
	}

	/**
	 * The wire names differ from the field names. appVersion goes out as appVersionName, versionId
	 * as appVersionCode, platformType as appTypeId and extra as appclientname. All four are sent
	 * as strings, the code and type included.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
			case 0: info.type = PropertyInfo.STRING_CLASS; info.name = "appVersionName"; break;
			case 1: info.type = PropertyInfo.STRING_CLASS; info.name = "appVersionCode"; break;
			case 2: info.type = PropertyInfo.STRING_CLASS; info.name = "appTypeId"; break;
			case 3: info.type = PropertyInfo.STRING_CLASS; info.name = "appclientname"; break;
			default: break;
		}
	}

	/**
	 * Every value goes through toString, so a null value throws NullPointerException.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
			case 0: appVersion = value.toString(); break;
			case 1: versionId = value.toString(); break;
			case 2: platformType = value.toString(); break;
			case 3: extra = value.toString(); break;
			default: break;
		}
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}
}
