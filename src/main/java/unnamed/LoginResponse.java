// The login call's reply (LoginActivity.AuthenticateTask), read from its SOAP text form
// "anyType{statusCode=0; statusMessage=...; employeeId=...; ...; }".
package unnamed;

/**
 * Each getter cuts "key=" up to the next ";". An empty element (anyType{}) reads as "" for text. A number the reply
 * doesn't carry, or carries empty, throws NumberFormatException: the caller catches it for the optional flags
 * and falls back to its defaults. A text key the reply doesn't carry reads as null.
 */
public class LoginResponse {
	private final String response;

	public LoginResponse(String response) {
		this.response = response;
	}

	/**
	 * Returns null when no whole key is found. A value that itself contains ";" is cut off at it.
	 */
	private String value(String key) {
		int start = -1;
		// Tries each occurrence of "key=" in turn until one starts a whole key.
		for (int at = response.indexOf(key + "="); at >= 0; at = response.indexOf(key + "=", at + 1)) {
			// Only a whole key: "email=" must not match inside another key.
			if (at == 0 || "{ ;".indexOf(response.charAt(at - 1)) >= 0) {
				start = at + key.length() + 1;
				break;
			}
		}
		if (start < 0) {
			return null;
		}
		// With no ";" after it the value runs to the end of the text, so a trailing "x=5" gives
		// "5".
		int end = response.indexOf(";", start);
		String value = end < 0 ? response.substring(start) : response.substring(start, end);
		// The empty element reads as "", and other values are trimmed, so "statusMessage= OK ;"
		// gives "OK".
		return value.equals("anyType{}") ? "" : value.trim();
	}

	private int number(String key) {
		String value = value(key);
		// A missing key becomes "", so parseInt throws NumberFormatException rather than
		// NullPointerException, which is the exception callers catch.
		return Integer.parseInt(value == null ? "" : value);
	}

	public int getStatusCode() { return number("statusCode"); }

	public String getStatusMessage() { return value("statusMessage"); }

	public int getEmployeeId() { return number("employeeId"); }

	public String getEmployeeName() { return value("employeeName"); }

	public String getEmployeeEmail() { return value("employeeEmail"); }

	public int getDealerId() { return number("dealerId"); }

	public String getUserType() { return value("userType"); }

	public String getAuthToken() { return value("authToken"); }

	public int getAccountType() { return number("accountType"); }

	public String getBranchName() { return value("branchName"); }

	public double getWalletBalance() {
		String value = value("walletBalance");
		// Same rule as number(): missing or empty throws NumberFormatException, and "12.50" gives
		// 12.5.
		return Double.parseDouble(value == null ? "" : value);
	}

	public int getBulkPaymentAccess() { return number("bulkPaymentAccess"); }

	public int getReportFlag() { return number("reportFlag"); }

	public int getAccountFlag() { return number("accountFlag"); }

	public int getDueFlag() { return number("dueFlag"); }

	public int getDistributorFlag() { return number("distributorFlag"); }

	public int getAreaFlag() { return number("areaFlag"); }

	public int getPendingCount() { return number("pendingCount"); }

	public int getAgreementFlag() { return number("agreementFlag"); }

	public int getStbAccessLevel() { return number("stbAccessLevel"); }

	public String getEmployeeParentId() { return value("employeeParentId"); }

	public String getEmployeeParentType() { return value("employeeParentType"); }

	public int getBalanceFlag() { return number("balanceFlag"); }

	public int getViewMode() { return number("viewMode"); }

	public int getListMode() { return number("listMode"); }

	public int getDateFormatFlag() { return number("dateFormatFlag"); }

	public String getCurrencySymbol() { return value("currencySymbol"); }

	public int getDecimalPlaces() { return number("decimalPlaces"); }

	public int getRoundingMode() { return number("roundingMode"); }

	public String getCompanyName() { return value("companyName"); }

	public int getCompanyId() { return number("companyId"); }

	public int getCompanyCode() { return number("companyCode"); }

	public int getCompanyType() { return number("companyType"); }

	public int getPaymentMode() { return number("paymentMode"); }
}
