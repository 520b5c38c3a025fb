/*
 * Serialises the track-info request for ksoap2 by index. getProperty gives the values,
 * getPropertyInfo the wire names and types, and getPropertyCount the count of 4. All three must
 * agree index for index.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * SOAP request body "trackInfo" of getEmployeeTrackInfo: authToken, startDate, endDate (sent as
 * yyyy-MM-dd text), employeeId, in that wire order.
 */
public class TrackInfo implements KvmSerializable {

    public String authToken;
    public Date startTime;
    public Date endTime;
    public int employeeId;

    /**
     * Formats in the device's default time zone and drops the time of day, so two times on the
     * same day give the same text. A null date is sent as null.
     */
    private static String day(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0: return authToken;
            case 1: return day(startTime);
            case 2: return day(endTime);
            case 3: return employeeId;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0: authToken = value.toString(); break;
            // Only the token and the employee id can be set back; the employee id value must parse
            // as an int, or NumberFormatException is thrown.
            case 3: employeeId = Integer.parseInt(value.toString()); break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            case 0: info.type = PropertyInfo.STRING_CLASS; info.name = "authToken"; break;
            case 1: info.type = PropertyInfo.STRING_CLASS; info.name = "startDate"; break;
            case 2: info.type = PropertyInfo.STRING_CLASS; info.name = "endDate"; break;
            case 3: info.type = PropertyInfo.INTEGER_CLASS; info.name = "employeeId"; break;
        }
    }
}
