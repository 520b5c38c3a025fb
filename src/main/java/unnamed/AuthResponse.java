package unnamed;

/**
 * The licence portal's reply, read from its SOAP text form "anyType{resultCode=0; message=...; loginUrl=...; }".
 * A key the reply doesn't carry reads as null (0 for the numbers).
 */
public class AuthResponse {
	private final String response;

	public AuthResponse(String response) {
		this.response = response;
	}

	private String value(String key) {
		int start = response.indexOf(key + "=");
		if (start < 0) {
			return null;
		}
		start += key.length() + 1;
		// The value runs to the next ";", so a value that contains ";" is cut there.
		int end = response.indexOf(";", start);
		String value = end < 0 ? response.substring(start) : response.substring(start, end);
		// An empty SOAP element prints as "anyType{}" and is read as "".
		return value.equals("anyType{}") ? "" : value.trim();
	}

	private int number(String key) {
		String value = value(key);
		// A non-numeric value throws NumberFormatException.
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	public int getResultCode() { return number("resultCode"); }

	public String getMessage() { return value("message"); }

	public String getLoginUrl() { return value("loginUrl"); }

	public String getEmpId() { return value("empId"); }

	public int getAppThemeColor() { return number("appThemeColor"); }

	public int getAppDashboard() { return number("appDashboard"); }

	public String getAppLogoPath() { return value("appLogoPath"); }
}
