// Stand-in billing operations of a new customer and of STB pairing (StbCheckFragment, NewCustomerFragment,
// NewCust_AddPackage_Activity, StbPairFragment): free-STB check [vbinfo], form rules [dyna], mobile OTP request and
// check [cvwm]/[cov] in the selfcare payload encoding, starting packages [caspck], customer creation [newcust],
// STB/VC pairing [stbpair]/[stbunpair]; computed from and written to the seed's stbs, customers, packages,
// services and form_validations, plus the OTPs it issues (table mobile_otps).
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NewCustomerOperations implements BillingServer.Operations {
	/** The env_key every selfcare call carries (what StbCheckFragment encodes). */
	static final String APP_ENV_KEY = "selfcareapps";

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(BillingServer server) {
		server.soap("vbinfo", this::checkBox);
		server.soap("dyna", this::formValidations);
		server.rest("cvwm", this::requestOtp);
		server.rest("cov", this::checkOtp);
		server.soap("caspck", this::startingPackages);
		server.soap("newcust", this::createCustomer);
		server.soap("stbpair", this::pair);
		server.soap("stbunpair", this::unpair);
	}

	/** The STB whose serial (or VC) number is given, among the boxes of the login's operator and those under it. */
	static Map<String, String> stbFor(Store store, Map<String, String> employee, String number) {
		for (Map<String, String> stb : store.rows("stbs")) {
			if ((number.equalsIgnoreCase(stb.get("serial_number")) || number.equalsIgnoreCase(stb.get("vc_number")))
					&& store.dealerFor(employee, stb.get("dealer_id")) != null) {
				return stb;
			}
		}
		return null;
	}

	static boolean isFree(Map<String, String> stb) {
		return stb.getOrDefault("customer_id", "").isEmpty() && "instock".equalsIgnoreCase(stb.get("status"));
	}

	/** boxInfo{boxNumber, authToken}: the box must be in the operator's stock and given to nobody. */
	SoapReply checkBox(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String number = request.get("boxNumber").trim();
		if (number.isEmpty()) {
			return SoapReply.fail("STB number is required");
		}
		Map<String, String> stb = stbFor(store, employee, number);
		if (stb == null) {
			return SoapReply.fail("STB " + number + " is not in stock");
		}
		if (!isFree(stb)) {
			return SoapReply.fail("STB " + number + " is already assigned to a customer");
		}
		return SoapReply.ok("STB " + stb.get("serial_number") + " is available")
				.put("boxNumber", stb.get("serial_number"))
				.put("resellerId", stb.get("dealer_id"));
	}

	/** formValidations{dealerId, table_name}: the operator's rules, as a JSON array in statusMessage. */
	SoapReply formValidations(SoapRequest request, Store store) {
		String dealerId = request.get("dealerId").trim();
		if (store.first("dealers", "dealer_id", dealerId) == null) {
			return SoapReply.fail("Unknown operator " + dealerId);
		}
		List<String> rules = new ArrayList<>();
		for (Map<String, String> rule : rules(store, dealerId, request.get("table_name").trim())) {
			rules.add(new JsonReply().put("dealer_id", dealerId).put("column_name", rule.get("column_name"))
					.put("table_name", rule.get("table_name")).put("is_mandatory", rule.get("is_mandatory")).toJson());
		}
		return new SoapReply().put("statusCode", 0).put("statusMessage", "[" + String.join(",", rules) + "]");
	}

	static List<Map<String, String>> rules(Store store, String dealerId, String table) {
		return store.find("form_validations", r -> dealerId.equals(r.get("dealer_id")) && table.equals(r.get("table_name")));
	}

	/** {"mobile","caf_otp"} (encoded): a new OTP for a 10-digit mobile that no customer has yet. */
	JsonReply requestOtp(RestRequest request, Store store) {
		Map<String, String> body = decodeRequest(request);
		if (body == null) {
			return new JsonReply().put("payload", "NA");
		}
		String mobile = body.getOrDefault("mobile", "").trim();
		if (!mobile.matches("[0-9]{10}")) {
			return encodedReply(1, "Enter a valid 10 digit mobile number");
		}
		Map<String, String> customer = store.first("customers", "mobile", mobile);
		if (customer != null) {
			return encodedReply(1, "Mobile number is already registered with customer " + customer.get("customer_id"));
		}
		String otp = String.valueOf(100000 + random.nextInt(900000));
		Map<String, String> row = new LinkedHashMap<>();
		row.put("mobile", mobile);
		row.put("otp", otp);
		row.put("verified", "0");
		if (store.update("mobile_otps", r -> mobile.equals(r.get("mobile")), row) == 0) {
			store.insert("mobile_otps", row);
		}
		return encodedReply(0, "Otp sent successfully");
	}

	/** {"mobile","otp","caf_otp"} (encoded): the OTP last issued to that mobile. */
	JsonReply checkOtp(RestRequest request, Store store) {
		Map<String, String> body = decodeRequest(request);
		if (body == null) {
			return new JsonReply().put("payload", "NA");
		}
		String mobile = body.getOrDefault("mobile", "").trim();
		Map<String, String> issued = store.first("mobile_otps", "mobile", mobile);
		if (issued == null) {
			return encodedReply(1, "No OTP was sent to " + mobile);
		}
		if (!issued.get("otp").equals(body.getOrDefault("otp", "").trim())) {
			return encodedReply(1, "Invalid OTP");
		}
		store.update("mobile_otps", r -> mobile.equals(r.get("mobile")), Map.of("verified", "1"));
		return encodedReply(0, "OTP verified successfully");
	}

	/** casPackInfo{authToken, boxNumber}: the base packages a new customer of this box can start with. */
	SoapReply startingPackages(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String number = request.get("boxNumber").trim();
		if (stbFor(store, employee, number) == null) {
			return SoapReply.fail("STB " + number + " not found");
		}
		SoapReply reply = SoapReply.ok("Packages for STB " + number);
		for (Map<String, String> pack : store.where("packages", "type", "base")) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("product_id", pack.get("product_id"));
			item.put("pname", pack.get("name"));
			String pricingType = pack.getOrDefault("pricing_structure_type", "");
			item.put("pricing_structure_type", pricingType.isEmpty() ? "1" : pricingType);
			reply.add("caspackageList", item);
		}
		return reply;
	}

	/**
	 * customerInfo{authToken, boxNumber, reseller_id, first_name, last_name, mobile_no, email, address1, city,
	 * pin_code, product_id, quantity, cycle, validity_days}: checks the box is still free, the operator's mandatory
	 * columns and the package, then creates the customer, gives it the box and starts the package.
	 */
	SoapReply createCustomer(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String number = request.get("boxNumber").trim();
		Map<String, String> stb = stbFor(store, employee, number);
		if (stb == null || !isFree(stb)) {
			return SoapReply.fail("STB " + number + " is not available");
		}
		String dealerId = stb.get("dealer_id");
		if (store.dealerFor(employee, request.get("reseller_id").trim()) == null) {
			return SoapReply.fail("Operator " + request.get("reseller_id") + " is not under this login");
		}
		for (Map<String, String> rule : rules(store, dealerId, "customer")) {
			if ("1".equals(rule.get("is_mandatory")) && request.get(rule.get("column_name")).trim().isEmpty()) {
				return SoapReply.fail(rule.get("column_name") + " is mandatory");
			}
		}
		Map<String, String> pack = store.first("packages", "product_id", request.get("product_id").trim());
		int quantity = (int) Store.number(request.get("quantity"));
		if (pack == null || !"base".equals(pack.get("type")) || quantity < 1) {
			return SoapReply.fail("Choose a valid starting package");
		}
		long days;
		switch (request.get("cycle")) {
			case "Year": days = 365L * quantity; break;
			case "Day": days = (long) Math.max(1, Store.number(request.get("validity_days"))) * quantity; break;
			default: days = (long) Store.number(pack.get("validity_days")) * quantity;
		}

		String customerId = String.valueOf(store.nextId("customers", "customer_id"));
		Map<String, String> dealer = store.first("dealers", "dealer_id", dealerId);
		Map<String, String> customer = new LinkedHashMap<>();
		customer.put("customer_id", customerId);
		customer.put("customer_number", "NC" + customerId);
		customer.put("caf_no", "CAF" + customerId);
		customer.put("first_name", request.get("first_name").trim());
		customer.put("last_name", request.get("last_name").trim());
		customer.put("mobile", request.get("mobile_no").trim());
		customer.put("email", request.get("email").trim());
		customer.put("address1", request.get("address1").trim());
		customer.put("city", request.get("city").trim());
		customer.put("state", dealer == null ? "" : dealer.getOrDefault("state", ""));
		customer.put("pin_code", request.get("pin_code").trim());
		customer.put("dealer_id", dealerId);
		customer.put("pending_amount", "0.00");
		customer.put("status", "active");
		customer.put("signup_date", Store.today().toString());
		store.insert("customers", customer);

		String stockId = stb.get("stock_id");
		store.update("stbs", s -> stockId.equals(s.get("stock_id")), Map.of("customer_id", customerId, "status", "active"));

		Map<String, String> service = new LinkedHashMap<>();
		service.put("customer_service_id", String.valueOf(store.nextId("services", "customer_service_id")));
		service.put("customer_id", customerId);
		service.put("stock_id", stockId);
		service.put("product_id", pack.get("product_id"));
		service.put("start_date", Store.today().toString());
		service.put("end_date", Store.today().plusDays(days).toString());
		service.put("status", "active");
		store.insert("services", service);

		return SoapReply.ok("Customer " + customerId + " created with STB " + stb.get("serial_number")
				+ " and " + pack.get("name")).put("customerId", customerId);
	}

	/** getPairedInfo{authToken, serialNumber, vcNumber}: stores the VC number on an unpaired box. */
	SoapReply pair(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String serial = request.get("serialNumber").trim();
		String vc = request.get("vcNumber").trim();
		if (serial.isEmpty() || vc.isEmpty()) {
			return SoapReply.fail("Serial and VC numbers are required");
		}
		Map<String, String> stb = store.first("stbs", "serial_number", serial);
		if (stb == null || store.dealerFor(employee, stb.get("dealer_id")) == null) {
			return SoapReply.fail("STB " + serial + " not found");
		}
		if (!stb.getOrDefault("vc_number", "").isEmpty()) {
			return SoapReply.fail("STB " + serial + " is already paired with VC " + stb.get("vc_number"));
		}
		Map<String, String> holder = store.first("stbs", "vc_number", vc);
		if (holder != null) {
			return SoapReply.fail("VC " + vc + " is already paired with STB " + holder.get("serial_number"));
		}
		store.update("stbs", s -> serial.equals(s.get("serial_number")), Map.of("vc_number", vc));
		return SoapReply.ok("STB " + serial + " paired with VC " + vc);
	}

	/** getUnPairedInfo{authToken, serialNumber}: removes the box's VC number. */
	SoapReply unpair(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String serial = request.get("serialNumber").trim();
		Map<String, String> stb = store.first("stbs", "serial_number", serial);
		if (stb == null || store.dealerFor(employee, stb.get("dealer_id")) == null) {
			return SoapReply.fail("STB " + serial + " not found");
		}
		String vc = stb.getOrDefault("vc_number", "");
		if (vc.isEmpty()) {
			return SoapReply.fail("STB " + serial + " is not paired");
		}
		store.update("stbs", s -> serial.equals(s.get("serial_number")), Map.of("vc_number", ""));
		return SoapReply.ok("STB " + serial + " unpaired from VC " + vc);
	}

	// ---- The selfcare payload encoding (StbCheckFragment.toHex / encodeRequest / decodeResponse) ----

	/** Each char as its hex code, unpadded (Integer.toHexString), as the app writes it. */
	static String hex(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			out.append(Integer.toHexString(c));
		}
		return out.toString();
	}

	/** Two hex digits per char; throws IllegalArgumentException for text that is no such hex. */
	static String unhex(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd length");
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < hex.length(); i += 2) {
			out.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
		}
		return out.toString();
	}

	/** 5 random digits, hex three times over, 5 random digits: what decodeResponse undoes. */
	String encode(String json) {
		return (10000 + random.nextInt(90000)) + hex(hex(hex(json))) + (10000 + random.nextInt(90000));
	}

	/** Drops the 5-digit padding at both ends and undoes the three hex rounds. */
	static String decode(String payload) {
		if (payload.length() < 10) {
			throw new IllegalArgumentException("too short");
		}
		return unhex(unhex(unhex(payload.substring(5, payload.length() - 5))));
	}

	/**
	 * The inner JSON's fields of {"payload","env_key","hash"}, or null (reply "NA", the app's "Authentication
	 * Failed") when the env_key is not the app's, or the payload doesn't decode or doesn't match its hash.
	 */
	static Map<String, String> decodeRequest(RestRequest request) {
		try {
			String json = decode(request.get("payload"));
			String env = decode(request.get("env_key"));
			RestRequest envFields = new RestRequest("", null, "application/json", env.getBytes("UTF-8"));
			if (!APP_ENV_KEY.equals(envFields.get("app_env_key")) || !hex(json).equals(request.get("hash"))) {
				return null;
			}
			return new RestRequest("", null, "application/json", json.getBytes("UTF-8")).params();
		} catch (Exception e) {
			return null;
		}
	}

	JsonReply encodedReply(int statusCode, String message) {
		return new JsonReply().put("payload", encode(new JsonReply().put("status_code", statusCode).put("status_msg", message).toJson()));
	}
}
