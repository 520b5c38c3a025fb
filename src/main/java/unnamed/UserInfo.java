// Request model of the login call (LoginActivity.AuthenticateTask), sent through ksoap2 as the "userInfo" property.
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Login request body: the user's name and password, the employee id the licence portal stored (emp_id) and the
 * device id. The index order must stay the same in all four methods.
 */
public class UserInfo implements KvmSerializable {
	public String username;
	public String password;
	public int employeeId;
	public String deviceId;

	/**
	 * Index 2 is returned boxed as an Integer, matching INTEGER_CLASS in getPropertyInfo. Indices
	 * outside 0..3 give null.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
			case 0: return username;
			case 1: return password;
			case 2: return employeeId;
			case 3: return deviceId;
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
			case 0: info.type = PropertyInfo.STRING_CLASS; info.name = "username"; break;
			case 1: info.type = PropertyInfo.STRING_CLASS; info.name = "password"; break;
			case 2: info.type = PropertyInfo.INTEGER_CLASS; info.name = "employeeId"; break;
			case 3: info.type = PropertyInfo.STRING_CLASS; info.name = "deviceId"; break;
			default: break;
		}
	}

	/**
	 * Every value goes through toString, so a null value throws. The employee id must parse as an
	 * int, or NumberFormatException is thrown.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
			case 0: username = value.toString(); break;
			case 1: password = value.toString(); break;
			case 2: employeeId = Integer.parseInt(value.toString()); break;
			case 3: deviceId = value.toString(); break;
			default: break;
		}
	}

	/**
	 * Must equal the number of indices the other three methods handle, because ksoap2 asks only
	 * for 0..count-1.
	 */
	@Override
	public int getPropertyCount() {
		return 4;
	}
}
