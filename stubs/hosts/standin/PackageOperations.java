// Stand-in billing operations of the package screens (PackageActivationFragment, CustomerSession, RenewalFragment and
// the package list adapters): packages not on a box [unassigned], the bill preview [getbill], activation [acser],
// the box's active packages [custpacksp], deactivation [deactser], a package's channels [chlist], extension [ecs]
// and renewal (getRenewServicesList / renewServicesList); computed from and written to the seed's packages,
// services, stbs, channels and deactivation_reasons.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PackageOperations implements BillingServer.Operations {
	/** Reply list of each package type. */
	private static final Map<String, String> LISTS = Map.of("base", "packageList_base", "addon", "packageList_addon",
			"alacarte", "packageList_ala", "broadcaster", "packageList_broadcaster");
	private static final List<String> TYPES = List.of("base", "addon", "alacarte", "broadcaster");

	@Override
	public void register(BillingServer server) {
		server.soap("unassigned", this::unassigned);
		server.rest("getbill", this::bill);
		server.soap("acser", this::activate);
		server.soap("custpacksp", this::boxPackages);
		server.soap("deactser", this::deactivate);
		server.soap("chlist", this::channels);
		server.rest("ecs", this::extend);
		server.restPath("/customerRestservices/getRenewServicesList", this::renewable);
		server.restPath("/customerRestservices/renewServicesList", this::renew);
	}

	/** The period unit of a package: "Day(s)" unless the package row says "Month(s)" or "Year(s)". */
	static String unit(Map<String, String> pack) {
		return pack.getOrDefault("validity_unit", "Day(s)");
	}

	/** The end of a period of `count` validities of the package starting at `from`. */
	static LocalDate plusValidity(LocalDate from, Map<String, String> pack, long count) {
		long amount = (long) Store.number(pack.get("validity_days")) * count;
		switch (unit(pack)) {
			case "Year(s)": return from.plusYears(amount);
			case "Month(s)": return from.plusMonths(amount);
			default: return from.plusDays(amount);
		}
	}

	/** The fields every package line of a reply carries. */
	private static Map<String, String> packageFields(Map<String, String> pack) {
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("pricing_structure_type", pack.getOrDefault("pricing_structure_type", "1"));
		fields.put("base_price", pack.get("price"));
		fields.put("sd_channels_count", pack.getOrDefault("sd_channels", "0"));
		fields.put("hd_channels_count", pack.getOrDefault("hd_channels", "0"));
		fields.put("monthly_or_yearly", pack.getOrDefault("billing_cycle", "Monthly"));
		fields.put("validity", unit(pack));
		fields.put("validity_days", pack.get("validity_days"));
		return fields;
	}

	private static boolean activeOn(Map<String, String> service, String stockId) {
		return stockId.equals(service.get("stock_id")) && "active".equalsIgnoreCase(service.get("status"));
	}

	/** Comma-separated values, blanks dropped. */
	private static List<String> csv(String value) {
		List<String> out = new ArrayList<>();
		for (String part : value.split(",")) {
			if (!part.trim().isEmpty()) {
				out.add(part.trim());
			}
		}
		return out;
	}

	/** casPackInfo{authToken, customerId, boxNumber}: the packages not active on the box, by type, and the box's earlier services. */
	SoapReply unassigned(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = BoxOperations.customer(store, employee, request.get("customerId"));
		Map<String, String> box = customer == null ? null : BoxOperations.boxByNumber(store, customer, request.get("boxNumber"));
		if (box == null) {
			return SoapReply.fail("STB " + request.get("boxNumber") + " is not a box of customer " + request.get("customerId"));
		}
		String stockId = box.get("stock_id");
		List<Map<String, String>> services = store.where("services", "stock_id", stockId);
		List<Map.Entry<String, Map<String, String>>> items = new ArrayList<>();
		int count = 0;
		for (String type : TYPES) {
			for (Map<String, String> pack : store.where("packages", "type", type)) {
				boolean active = services.stream().anyMatch(s -> activeOn(s, stockId) && pack.get("product_id").equals(s.get("product_id")));
				if (!active) {
					Map<String, String> item = new LinkedHashMap<>();
					item.put("product_id", pack.get("product_id"));
					item.put("pname", pack.get("name"));
					item.putAll(packageFields(pack));
					items.add(Map.entry(LISTS.get(type), item));
					count++;
				}
			}
		}
		for (Map<String, String> service : services) {
			if (!"active".equalsIgnoreCase(service.get("status"))) {
				Map<String, String> pack = store.first("packages", "product_id", service.get("product_id"));
				Map<String, String> item = new LinkedHashMap<>();
				item.put("service_start_date", service.get("start_date"));
				item.put("service_end_date", service.get("end_date"));
				item.put("product_name", pack == null ? "" : pack.get("name"));
				item.put("pricing_struct_type", pack == null ? "1" : pack.getOrDefault("pricing_structure_type", "1"));
				items.add(Map.entry("deactivate_customerservices", item));
			}
		}
		SoapReply reply = count == 0 ? SoapReply.fail("All packages are already active on STB " + box.get("serial_number"))
				: SoapReply.ok(count + " packages can be activated on STB " + box.get("serial_number"));
		items.forEach(item -> reply.add(item.getKey(), item.getValue()));
		return reply;
	}

	/**
	 * Form authtoken, dealer_id, employee_id, customer_id, package_id (csv), serial_number: the bill of the chosen
	 * packages: the sum of their prices, split into the LCO's share (config lco_share_percent) and the MSO's, plus the
	 * configured NCF.
	 */
	JsonReply bill(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		if (store.dealerFor(employee, request.get("dealer_id")) == null) {
			return JsonReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		List<String> ids = csv(request.get("package_id"));
		if (ids.isEmpty()) {
			return JsonReply.fail("No packages selected");
		}
		double total = 0;
		for (String id : ids) {
			Map<String, String> pack = store.first("packages", "product_id", id);
			if (pack == null) {
				return JsonReply.fail("Unknown package " + id);
			}
			total += Store.number(pack.get("price"));
		}
		double lcoShare = round(total * Store.number(store.config("lco_share_percent", "0")) / 100);
		double ncf = Store.number(store.config("ncf_amount", "0"));
		Map<String, Object> bill = new LinkedHashMap<>();
		bill.put("lco_share", lcoShare);
		bill.put("mso_share", round(total - lcoShare));
		bill.put("total_amount", round(total + ncf));
		bill.put("ncf_display_name", "NCF");
		bill.put("encf_display_name", "eNCF");
		bill.put("ncf_total_amount", round(ncf));
		bill.put("encf_total_amount", 0.0);
		return JsonReply.ok("Bill for " + ids.size() + " package(s)").put("basePrice", bill);
	}

	private static double round(double amount) {
		return Math.round(amount * 100) / 100.0;
	}

	/**
	 * activSerInfo{authToken, customerDeviceId, customerId, productId (csv), quantity, ..., stockId, ...}: adds a
	 * service per package, from today for `quantity` validities; a deactivated box is switched on again.
	 */
	SoapReply activate(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = BoxOperations.customer(store, employee, request.get("customerId"));
		Map<String, String> box = customer == null ? null : BoxOperations.boxByStock(store, customer, request.get("stockId"));
		if (box == null) {
			return SoapReply.fail("STB " + request.get("stockId") + " is not a box of customer " + request.get("customerId"));
		}
		String stockId = box.get("stock_id");
		List<String> ids = csv(request.get("productId"));
		if (ids.isEmpty()) {
			return SoapReply.fail("No packages selected");
		}
		List<Map<String, String>> packs = new ArrayList<>();
		for (String id : ids) {
			Map<String, String> pack = store.first("packages", "product_id", id);
			if (pack == null) {
				return SoapReply.fail("Unknown package " + id);
			}
			if (!store.find("services", s -> activeOn(s, stockId) && id.equals(s.get("product_id"))).isEmpty()) {
				return SoapReply.fail(pack.get("name") + " is already active on STB " + box.get("serial_number"));
			}
			packs.add(pack);
		}
		long quantity = Math.max(1, (long) Store.number(request.get("quantity")));
		LocalDate today = Store.today();
		List<String> names = new ArrayList<>();
		for (Map<String, String> pack : packs) {
			Map<String, String> service = new LinkedHashMap<>();
			service.put("customer_service_id", String.valueOf(store.nextId("services", "customer_service_id")));
			service.put("customer_id", customer.get("customer_id"));
			service.put("stock_id", stockId);
			service.put("product_id", pack.get("product_id"));
			service.put("start_date", today.toString());
			service.put("end_date", plusValidity(today, pack, quantity).toString());
			service.put("status", "active");
			store.insert("services", service);
			names.add(pack.get("name"));
		}
		if (BoxOperations.stockStatus(box) != 1) {
			store.update("stbs", s -> stockId.equals(s.get("stock_id")), Map.of("status", "active", "temp_deactivated", "0"));
		}
		return SoapReply.ok("Activated " + String.join(" and ", names) + " on STB " + box.get("serial_number"));
	}

	/** casPackInfo{authToken, customerId, boxNumber}: the box's active services, by package type. */
	SoapReply boxPackages(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = BoxOperations.customer(store, employee, request.get("customerId"));
		Map<String, String> box = customer == null ? null : BoxOperations.boxByNumber(store, customer, request.get("boxNumber"));
		if (box == null) {
			return SoapReply.fail("STB " + request.get("boxNumber") + " is not a box of customer " + request.get("customerId"));
		}
		String stockId = box.get("stock_id");
		List<Map<String, String>> services = store.find("services", s -> activeOn(s, stockId));
		if (services.isEmpty()) {
			return SoapReply.fail("No package is active on STB " + box.get("serial_number"));
		}
		SoapReply reply = SoapReply.ok(services.size() + " package(s) active on STB " + box.get("serial_number"));
		for (String type : TYPES) {
			for (Map<String, String> service : services) {
				Map<String, String> pack = store.first("packages", "product_id", service.get("product_id"));
				if (pack == null || !type.equals(pack.get("type"))) {
					continue;
				}
				Map<String, String> item = new LinkedHashMap<>();
				item.put("customer_name", CustomerOperations.fullName(customer));
				item.put("service_start_date", service.get("start_date"));
				item.put("service_end_date", service.get("end_date"));
				item.put("product_id", pack.get("product_id"));
				item.put("product_name", pack.get("name"));
				item.put("customer_service_id", service.get("customer_service_id"));
				item.putAll(packageFields(pack));
				reply.add(LISTS.get(type), item);
			}
		}
		return reply;
	}

	/**
	 * activSerInfo{authToken, customerId, serviceId (csv of the product ids to stop), fromMobileApp, reasonId, remarks,
	 * stock_id, ...}: ends those services on the box, with the reason and remarks.
	 */
	SoapReply deactivate(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = BoxOperations.customer(store, employee, request.get("customerId"));
		Map<String, String> box = customer == null ? null : BoxOperations.boxByStock(store, customer, request.get("stock_id"));
		if (box == null) {
			return SoapReply.fail("STB " + request.get("stock_id") + " is not a box of customer " + request.get("customerId"));
		}
		Map<String, String> reason = BoxOperations.reason(store, request.get("reasonId"));
		if (reason == null) {
			return SoapReply.fail("Select a reason for the deactivation");
		}
		if (request.get("remarks").isEmpty()) {
			return SoapReply.fail("Remarks are required");
		}
		String stockId = box.get("stock_id");
		List<String> ids = csv(request.get("serviceId"));
		if (ids.isEmpty()) {
			return SoapReply.fail("No packages selected");
		}
		List<String> names = new ArrayList<>();
		for (String id : ids) {
			Map<String, String> pack = store.first("packages", "product_id", id);
			if (pack == null || store.find("services", s -> activeOn(s, stockId) && id.equals(s.get("product_id"))).isEmpty()) {
				return SoapReply.fail("Package " + id + " is not active on STB " + box.get("serial_number"));
			}
			names.add(pack.get("name"));
		}
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("status", "deactive");
		changes.put("deactivated_on", Store.today().toString());
		changes.put("deactivation_reason_id", reason.get("reason_id"));
		changes.put("deactivation_remarks", request.get("remarks"));
		store.update("services", s -> activeOn(s, stockId) && ids.contains(s.get("product_id")), changes);
		return SoapReply.ok("Deactivated " + String.join(" and ", names) + " on STB " + box.get("serial_number"));
	}

	/** activSerInfo{authToken, product_id, dealer_id}: the package's channels. */
	SoapReply channels(SoapRequest request, Store store) {
		if (store.employeeForToken(request.get("authToken")) == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> pack = store.first("packages", "product_id", request.any("product_id", "productId").trim());
		if (pack == null) {
			return SoapReply.fail("Unknown package " + request.any("product_id", "productId"));
		}
		List<Map<String, String>> channels = store.where("channels", "product_id", pack.get("product_id"));
		if (channels.isEmpty()) {
			return SoapReply.fail("No channels are listed for " + pack.get("name"));
		}
		SoapReply reply = SoapReply.ok(channels.size() + " channels in " + pack.get("name"));
		for (Map<String, String> channel : channels) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("channel_id", channel.get("channel_id"));
			item.put("channel_name", channel.get("name"));
			item.put("channel_language", channel.get("language"));
			item.put("channel_logo", channel.get("logo"));
			item.put("channel_price", channel.getOrDefault("price", "0"));
			reply.add("channel_details", item);
		}
		return reply;
	}

	/** The login's customer of a REST request, or null. */
	private static Map<String, String> restCustomer(RestRequest request, Store store, Map<String, String> employee) {
		return store.dealerFor(employee, request.get("dealer_id")) == null ? null
				: BoxOperations.customer(store, employee, request.get("customer_id"));
	}

	/**
	 * Form authtoken, login_employee_id, dealer_id, customer_id, product_id, quantity, stock_id, fromMobileApp: the
	 * package's active service on the box runs `quantity` validities longer.
	 */
	JsonReply extend(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = restCustomer(request, store, employee);
		Map<String, String> box = customer == null ? null : BoxOperations.boxByStock(store, customer, request.get("stock_id"));
		if (box == null) {
			return JsonReply.fail("STB " + request.get("stock_id") + " is not a box of customer " + request.get("customer_id"));
		}
		long quantity = (long) Store.number(request.get("quantity"));
		if (quantity < 1) {
			return JsonReply.fail("Enter a quantity of at least 1");
		}
		String stockId = box.get("stock_id");
		String productId = request.get("product_id").trim();
		List<Map<String, String>> services = store.find("services", s -> activeOn(s, stockId) && productId.equals(s.get("product_id")));
		Map<String, String> pack = store.first("packages", "product_id", productId);
		if (services.isEmpty() || pack == null) {
			return JsonReply.fail("Package " + productId + " is not active on STB " + box.get("serial_number"));
		}
		Map<String, String> service = services.get(0);
		String end = plusValidity(LocalDate.parse(service.get("end_date")), pack, quantity).toString();
		store.update("services", s -> service.get("customer_service_id").equals(s.get("customer_service_id")), Map.of("end_date", end));
		return JsonReply.ok(pack.get("name") + " extended till " + end);
	}

	/** Form authtoken, dealer_id, customer_id: the customer's services that can be renewed (active or run out). */
	JsonReply renewable(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = restCustomer(request, store, employee);
		if (customer == null) {
			return JsonReply.fail("No customer with id " + request.get("customer_id"));
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> service : store.where("services", "customer_id", customer.get("customer_id"))) {
			String status = service.getOrDefault("status", "").toLowerCase(Locale.ROOT);
			Map<String, String> pack = store.first("packages", "product_id", service.get("product_id"));
			if (pack != null && (status.equals("active") || status.equals("expired"))) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("customer_service_id", service.get("customer_service_id"));
				item.put("product_id", pack.get("product_id"));
				item.put("base_price", pack.get("price"));
				item.put("pname", pack.get("name"));
				list.add(item);
			}
		}
		if (list.isEmpty()) {
			return JsonReply.fail("No services to renew for customer " + customer.get("customer_id"));
		}
		return JsonReply.ok(list.size() + " service(s) can be renewed").put("getRenewServices", list);
	}

	/**
	 * Form authtoken, dealer_id, customer_id, customer_service_id (csv), product_ids (csv): each service runs one
	 * validity longer; one that has already run out starts again today.
	 */
	JsonReply renew(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = restCustomer(request, store, employee);
		if (customer == null) {
			return JsonReply.fail("No customer with id " + request.get("customer_id"));
		}
		List<String> ids = csv(request.get("customer_service_id"));
		if (ids.isEmpty()) {
			return JsonReply.fail("No services selected");
		}
		List<Map<String, String>> services = new ArrayList<>();
		for (String id : ids) {
			Map<String, String> service = store.first("services", "customer_service_id", id);
			if (service == null || !customer.get("customer_id").equals(service.get("customer_id"))
					|| "deactive".equalsIgnoreCase(service.get("status"))) {
				return JsonReply.fail("Service " + id + " cannot be renewed for customer " + customer.get("customer_id"));
			}
			services.add(service);
		}
		LocalDate today = Store.today();
		List<String> renewed = new ArrayList<>();
		for (Map<String, String> service : services) {
			Map<String, String> pack = store.first("packages", "product_id", service.get("product_id"));
			LocalDate end = LocalDate.parse(service.get("end_date"));
			Map<String, String> changes = new LinkedHashMap<>();
			if (end.isBefore(today)) {
				changes.put("start_date", today.toString());
				end = today;
			}
			String newEnd = plusValidity(end, pack, 1).toString();
			changes.put("end_date", newEnd);
			changes.put("status", "active");
			store.update("services", s -> service.get("customer_service_id").equals(s.get("customer_service_id")), changes);
			renewed.add(pack.get("name") + " till " + newEnd);
		}
		return JsonReply.ok("Renewed " + String.join(" and ", renewed));
	}
}
