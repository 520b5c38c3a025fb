// Stand-in billing operations of the customer screens (OperationsFragment, BarcodeScannerFragment,
// CustomerSearchFragment, CustomerOperationsFragment, CustomerDetailsFragment, EditCustomerFragment): match count
// [scount], result list (getCustomerDetails), one customer's record [eexisting], location update [ulc] and the
// edit save [ucd], computed from and written to the seed's customers and STBs.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CustomerOperations implements BillingServer.Operations {
	@Override
	public void register(BillingServer server) {
		server.soap("scount", this::count);
		server.soapMethod("getCustomerDetails", this::list);
		server.soap("eexisting", this::existingCustomer);
		server.rest("ulc", this::updateLocation);
		server.rest("ucd", this::updateDetails);
	}

	/** A customer whose operator is the login's own operator or one under it. */
	static boolean visible(Store store, Map<String, String> employee, Map<String, String> customer) {
		String own = employee.getOrDefault("dealer_id", "");
		String dealerId = customer.getOrDefault("dealer_id", "");
		if (own.equals(dealerId)) {
			return true;
		}
		Map<String, String> dealer = store.first("dealers", "dealer_id", dealerId);
		return dealer != null && own.equals(dealer.get("parent_dealer_id"));
	}

	/**
	 * The login's customers matching every filled filter: number (customer id or customer number), name (part of
	 * "first last", any case), mobile, STB (serial, VC or box number of one of the customer's boxes) and the LCO's own
	 * customer id. Sorted by customer id.
	 */
	static List<Map<String, String>> search(Store store, Map<String, String> employee, String number, String name,
			String mobile, String box, String lcoCustomerId) {
		List<String> boxOwners = new ArrayList<>();
		if (!box.isEmpty()) {
			for (Map<String, String> stb : store.rows("stbs")) {
				if (box.equalsIgnoreCase(stb.get("serial_number")) || box.equalsIgnoreCase(stb.get("vc_number"))
						|| box.equalsIgnoreCase(stb.get("box_number"))) {
					boxOwners.add(stb.getOrDefault("customer_id", ""));
				}
			}
		}
		String part = name.toLowerCase(Locale.ROOT);
		List<Map<String, String>> result = store.find("customers", c -> visible(store, employee, c)
				&& (number.isEmpty() || number.equalsIgnoreCase(c.get("customer_id")) || number.equalsIgnoreCase(c.get("customer_number")))
				&& (name.isEmpty() || fullName(c).toLowerCase(Locale.ROOT).contains(part))
				&& (mobile.isEmpty() || mobile.equals(c.get("mobile")))
				&& (box.isEmpty() || boxOwners.contains(c.get("customer_id")))
				&& (lcoCustomerId.isEmpty() || lcoCustomerId.equalsIgnoreCase(c.get("lco_customer_id"))));
		result.sort((a, b) -> Double.compare(Store.number(a.get("customer_id")), Store.number(b.get("customer_id"))));
		return result;
	}

	static String fullName(Map<String, String> customer) {
		return (customer.getOrDefault("first_name", "") + " " + customer.getOrDefault("last_name", "")).trim();
	}

	private static List<Map<String, String>> search(SoapRequest request, Store store, Map<String, String> employee) {
		return search(store, employee, request.get("customerNumber").trim(), request.get("customerName").trim(),
				request.get("mobileNumber").trim(), request.get("boxNumber").trim(), request.get("lcoCustomerId").trim());
	}

	private static boolean noFilter(SoapRequest request) {
		return request.get("customerNumber").trim().isEmpty() && request.get("customerName").trim().isEmpty()
				&& request.get("mobileNumber").trim().isEmpty() && request.get("boxNumber").trim().isEmpty()
				&& request.get("lcoCustomerId").trim().isEmpty();
	}

	/** count{authToken, customerNumber, customerName, mobileNumber, boxNumber, lcoCustomerId}: customerCount. */
	SoapReply count(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		if (noFilter(request)) {
			return SoapReply.fail("Enter at least one search value");
		}
		int count = search(request, store, employee).size();
		if (count == 0) {
			return SoapReply.fail("No customers match the search");
		}
		return SoapReply.ok(count + " customers found").put("customerCount", count);
	}

	/** listInfo{... the count's filters, startValue (offset), endValue (page size)}: one page of customerDetailsList. */
	SoapReply list(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		if (noFilter(request)) {
			return SoapReply.fail("Enter at least one search value");
		}
		List<Map<String, String>> found = search(request, store, employee);
		if (found.isEmpty()) {
			return SoapReply.fail("No customers match the search");
		}
		int start = Math.max(0, (int) Store.number(request.get("startValue")));
		int size = (int) Store.number(request.get("endValue"));
		int end = size > 0 ? Math.min(found.size(), start + size) : found.size();
		SoapReply reply = SoapReply.ok("Customer list");
		for (Map<String, String> c : found.subList(Math.min(start, found.size()), end)) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("customer_id", c.get("customer_id"));
			item.put("customerName", fullName(c));
			item.put("caf_no", c.get("caf_no"));
			item.put("mobile_no", c.get("mobile"));
			item.put("status", "active".equalsIgnoreCase(c.get("status")) ? 1 : 0);
			item.put("billing_address", address(c));
			item.put("installation_address", c.getOrDefault("installation_address", address(c)));
			item.put("pin_code", c.get("pin_code"));
			item.put("crf_number", c.get("crf_number"));
			item.put("pending_amount", Store.money(Store.number(c.get("pending_amount"))));
			item.put("online_customer", c.getOrDefault("online_customer", "0"));
			item.put("reseller_id", c.get("dealer_id"));
			item.put("latitude", c.get("latitude"));
			item.put("longitude", c.get("longitude"));
			reply.add("customerDetailsList", item);
		}
		return reply;
	}

	static String address(Map<String, String> customer) {
		StringBuilder out = new StringBuilder(customer.getOrDefault("address1", ""));
		for (String field : new String[] {"address2", "city"}) {
			String value = customer.getOrDefault(field, "");
			if (!value.isEmpty()) {
				out.append(out.length() > 0 ? ", " : "").append(value);
			}
		}
		return out.toString();
	}

	/** The login's customer named by a request's customer id, or null. */
	private static Map<String, String> customer(Store store, Map<String, String> employee, String customerId) {
		Map<String, String> customer = store.first("customers", "customer_id", customerId.trim());
		return customer != null && visible(store, employee, customer) ? customer : null;
	}

	/** customereModel{authToken, customerId, accountNumber, cafNumber}: the customer's full record. */
	SoapReply existingCustomer(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> c = customer(store, employee, request.any("customerId", "accountNumber"));
		if (c == null) {
			return SoapReply.fail("No customer with id " + request.any("customerId", "accountNumber"));
		}
		Map<String, String> stb = store.first("stbs", "customer_id", c.get("customer_id"));
		Map<String, String> dealer = store.first("dealers", "dealer_id", c.get("dealer_id"));
		return SoapReply.ok("Customer details")
				.put("customer_id", c.get("customer_id"))
				.put("first_name", c.get("first_name"))
				.put("last_name", c.get("last_name"))
				.put("address1", c.get("address1"))
				.put("address2", c.get("address2"))
				.put("city", c.get("city"))
				.put("district", c.get("district"))
				.put("state", c.get("state"))
				.put("country", c.getOrDefault("country", "India"))
				.put("pin_code", c.get("pin_code"))
				.put("phone_no", c.get("phone_no"))
				.put("mobile_no", c.get("mobile"))
				.put("email", c.get("email"))
				.put("caf_no", c.get("caf_no"))
				.put("installation_address", c.getOrDefault("installation_address", address(c)))
				.put("gender", c.get("gender"))
				.put("longitude", c.get("longitude"))
				.put("latitude", c.get("latitude"))
				.put("business_name", dealer == null ? "" : dealer.get("business_name"))
				.put("account_number", c.get("customer_number"))
				.put("box_number", stb == null ? "" : stb.get("box_number"))
				.put("signup_date", c.get("signup_date"))
				.put("bill_type", c.getOrDefault("bill_type", "0"));
	}

	/** Form authtoken, dealer_id, latitude, longitude, customer_id: stores the customer's location. */
	JsonReply updateLocation(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		if (store.dealerFor(employee, request.get("dealer_id")) == null) {
			return JsonReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		Map<String, String> c = customer(store, employee, request.get("customer_id"));
		if (c == null) {
			return JsonReply.fail("No customer with id " + request.get("customer_id"));
		}
		double latitude;
		double longitude;
		try {
			latitude = Double.parseDouble(request.get("latitude"));
			longitude = Double.parseDouble(request.get("longitude"));
		} catch (NumberFormatException e) {
			return JsonReply.fail("Latitude and longitude must be numbers");
		}
		if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
			return JsonReply.fail("Location out of range");
		}
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("latitude", request.get("latitude"));
		changes.put("longitude", request.get("longitude"));
		store.update("customers", row -> c.get("customer_id").equals(row.get("customer_id")), changes);
		return JsonReply.ok("Customer location updated");
	}

	/** Fields the edit screen saves, by form name -> customers column. */
	private static final String[][] EDITABLE = {
			{"first_name", "first_name"}, {"last_name", "last_name"}, {"mobile_no", "mobile"}, {"email", "email"},
			{"address1", "address1"}, {"address2", "address2"}, {"city", "city"}, {"pin_code", "pin_code"}};

	/** Form authtoken, dealer_id, customer_id and the editable fields: saves the customer's details. */
	JsonReply updateDetails(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> c = customer(store, employee, request.get("customer_id"));
		if (c == null) {
			return JsonReply.fail("No customer with id " + request.get("customer_id"));
		}
		String mobile = request.get("mobile_no").trim();
		if (request.get("first_name").trim().isEmpty()) {
			return JsonReply.fail("First name is required");
		}
		if (!mobile.matches("\\d{10}")) {
			return JsonReply.fail("Mobile number must have 10 digits");
		}
		Map<String, String> changes = new LinkedHashMap<>();
		for (String[] field : EDITABLE) {
			changes.put(field[1], request.get(field[0]).trim().replace(";", ","));
		}
		store.update("customers", row -> c.get("customer_id").equals(row.get("customer_id")), changes);
		return JsonReply.ok("Customer details updated");
	}
}
