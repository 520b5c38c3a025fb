package unnamed;

import java.io.Serializable;

/**
 * One tracked location of an employee ("employeeTrackInfoList" of getEmployeeTrackInfo), passed in
 * a Serializable list from EmployeeTrackFragment to the Route map.
 */
public class LocationData implements Serializable {
    /**
     * Coordinates and time are kept as the text received, and none of them is parsed here.
     */
    public String latitude;
    public String longitude;
    public String dateTime;
}
