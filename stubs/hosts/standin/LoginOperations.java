// Stand-in billing operations of the login screen (LoginActivity): version check [appvc] and login [LOGIN],
// computed from the seed's config, login_defaults, employees and dealers.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoginOperations implements BillingServer.Operations {

	@Override
	public void register(BillingServer server) {
		server.soap("appvc", this::versionCheck);
		server.soap("LOGIN", this::login);
	}

	/** versionCheck{appVersionName, appVersionCode, appTypeId, appclientname}: 1 asks the user to update. */
	SoapReply versionCheck(SoapRequest request, Store store) {
		double versionCode = Store.number(request.any("appVersionCode", "versionId"));
		double minimum = Store.number(store.config("min_version_code", "0"));
		if (versionCode < minimum) {
			return SoapReply.fail("Version " + request.any("appVersionName", "appVersion")
					+ " is no longer supported. Please update to version " + store.config("latest_version_name", "") + ".");
		}
		return SoapReply.ok("Application is up to date");
	}

	/** userInfo{username, password, employeeId, deviceId}: the employee, dealer, a new auth token and the flags. */
	SoapReply login(SoapRequest request, Store store) {
		String username = request.get("username");
		String password = request.get("password");
		if (username.isEmpty() || password.isEmpty()) {
			return SoapReply.fail("Username and password are required");
		}
		Map<String, String> employee = store.first("employees", "username", username);
		if (employee == null || !password.equals(employee.get("password"))) {
			return SoapReply.fail("Invalid username or password");
		}
		String dealerId = employee.get("dealer_id");
		Map<String, String> dealer = store.first("dealers", "dealer_id", dealerId);
		if (dealer == null) {
			return SoapReply.fail("No operator account for this user");
		}
		boolean hasWallet = "1".equals(dealer.get("wallet"));
		// Flags: the seed's login_defaults, overridden by the same field on the employee line.
		Map<String, String> flags = new HashMap<>();
		List<Map<String, String>> defaults = store.rows("login_defaults");
		if (!defaults.isEmpty()) {
			flags.putAll(defaults.get(0));
		}
		flags.putAll(employee);
		long openComplaints = store.find("complaints",
				c -> dealerId.equals(c.get("dealer_id")) && DashboardOperations.isOpen(c)).size();
		String token = store.openSession(employee.get("employee_id"));

		return SoapReply.ok("Login successful")
				.put("employeeId", employee.get("employee_id"))
				.put("employeeName", employee.get("name"))
				.put("employeeEmail", employee.get("email"))
				.put("dealerId", dealerId)
				.put("userType", employee.get("user_type"))
				.put("authToken", token)
				.put("accountType", flags.get("accountType"))
				.put("branchName", employee.get("branch"))
				.put("walletBalance", Store.money(hasWallet ? store.walletBalance(dealerId) : 0))
				.put("bulkPaymentAccess", flags.get("bulkPaymentAccess"))
				.put("reportFlag", flags.get("reportFlag"))
				.put("accountFlag", flags.get("accountFlag"))
				.put("dueFlag", flags.get("dueFlag"))
				.put("distributorFlag", "DISTRIBUTOR".equals(dealer.get("dealer_type")) ? 1 : 0)
				.put("areaFlag", flags.get("areaFlag"))
				.put("pendingCount", openComplaints)
				.put("agreementFlag", flags.get("agreementFlag"))
				.put("stbAccessLevel", flags.get("stbAccessLevel"))
				.put("employeeParentId", employee.get("parent_id"))
				.put("employeeParentType", employee.get("parent_type"))
				.put("balanceFlag", hasWallet ? 0 : 1)
				.put("viewMode", flags.get("viewMode"))
				.put("listMode", flags.get("listMode"))
				.put("dateFormatFlag", flags.get("dateFormatFlag"))
				.put("currencySymbol", flags.get("currencySymbol"))
				.put("decimalPlaces", flags.get("decimalPlaces"))
				.put("roundingMode", flags.get("roundingMode"))
				.put("companyName", dealer.get("business_name"))
				.put("companyId", dealerId)
				.put("companyCode", dealer.get("company_code"))
				.put("companyType", dealer.get("company_type"))
				.put("paymentMode", flags.get("paymentMode"))
				.put("patch_information", flags.get("patch_information"))
				.put("stb_pairing", flags.get("stb_pairing"))
				.put("stb_unpairing", flags.get("stb_unpairing"))
				.put("recurringServiceEdit", flags.get("recurringServiceEdit"))
				.put("appMenuFormat", flags.get("appMenuFormat"))
				.put("useLcoDeposit", flags.get("useLcoDeposit"))
				.put("blockpayment", flags.get("blockpayment"))
				.put("show_mia_agreement_upload", flags.get("show_mia_agreement_upload"))
				.put("accept_terms_condtions", flags.get("accept_terms_condtions"))
				.put("agreement_details_count", flags.get("agreement_details_count"))
				.put("access_distributor_wise", flags.get("access_distributor_wise"))
				.put("username", employee.get("username"))
				.put("email", employee.get("email"));
	}
}
