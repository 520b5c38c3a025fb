// Stand-in billing operations of the set-top-box screens (BoxSelectFragment, BoxOperationsFragment): the
// customer's boxes [cbdetails], one box [cbpbdetails], deactivation reasons [deres], deactivate [debox],
// reactivate [rebox] and temporary activation [tact]; computed from and written to the seed's stbs, services,
// customers and deactivation_reasons.
package standin;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BoxOperations implements BillingServer.Operations {
	@Override
	public void register(BillingServer server) {
		server.soap("cbdetails", this::customerBoxes);
		server.soap("cbpbdetails", this::boxDetails);
		server.soap("deres", this::reasons);
		server.soap("debox", this::deactivate);
		server.soap("rebox", this::reactivate);
		server.soap("tact", this::temporaryActivation);
	}

	/** The login's customer with this id, or null. */
	static Map<String, String> customer(Store store, Map<String, String> employee, String customerId) {
		Map<String, String> customer = store.first("customers", "customer_id", customerId.trim());
		return customer != null && CustomerOperations.visible(store, employee, customer) ? customer : null;
	}

	/** The customer's box with this stock id, or null. */
	static Map<String, String> boxByStock(Store store, Map<String, String> customer, String stockId) {
		Map<String, String> box = store.first("stbs", "stock_id", stockId.trim());
		return box != null && customer.get("customer_id").equals(box.get("customer_id")) ? box : null;
	}

	/** The customer's box with this serial number (or box number), or null. */
	static Map<String, String> boxByNumber(Store store, Map<String, String> customer, String number) {
		String n = number.trim();
		for (Map<String, String> box : store.where("stbs", "customer_id", customer.get("customer_id"))) {
			if (!n.isEmpty() && (n.equalsIgnoreCase(box.get("serial_number")) || n.equalsIgnoreCase(box.get("box_number")))) {
				return box;
			}
		}
		return null;
	}

	/** 1 for an active box, 2 for a deactivated one (the app's stock_status). */
	static int stockStatus(Map<String, String> box) {
		return "active".equalsIgnoreCase(box.get("status")) ? 1 : 2;
	}

	/** Whether a service's period is over: status expired, or still active with an end date before today. */
	static boolean expired(Map<String, String> service) {
		String status = service.getOrDefault("status", "");
		String end = service.getOrDefault("end_date", "");
		return "expired".equalsIgnoreCase(status)
				|| ("active".equalsIgnoreCase(status) && !end.isEmpty() && LocalDate.parse(end).isBefore(Store.today()));
	}

	private static boolean matches(Map<String, String> row, String field, String value) {
		return value.equals(row.get(field));
	}

	/** boxInfo{authToken, customerId, userType}: every box of the customer. */
	SoapReply customerBoxes(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = customer(store, employee, request.get("customerId"));
		if (customer == null) {
			return SoapReply.fail("No customer with id " + request.get("customerId"));
		}
		List<Map<String, String>> boxes = store.where("stbs", "customer_id", customer.get("customer_id"));
		if (boxes.isEmpty()) {
			return SoapReply.fail("No STB is assigned to customer " + customer.get("customer_id"));
		}
		SoapReply reply = SoapReply.ok(boxes.size() + " STB(s) found");
		for (Map<String, String> box : boxes) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("customer_id", customer.get("customer_id"));
			item.put("customer_name", CustomerOperations.fullName(customer));
			item.put("serial_number", box.get("serial_number"));
			item.put("vc_number", box.get("vc_number"));
			item.put("stock_id", box.get("stock_id"));
			reply.add("customerBoxList", item);
		}
		return reply;
	}

	/** boxInfo{authToken, customerId, userType, stockId}: the box, whether it is temporarily off, whether a service ran out. */
	SoapReply boxDetails(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = customer(store, employee, request.get("customerId"));
		if (customer == null) {
			return SoapReply.fail("No customer with id " + request.get("customerId"));
		}
		Map<String, String> box = boxByStock(store, customer, request.get("stockId"));
		if (box == null) {
			return SoapReply.fail("STB " + request.get("stockId") + " does not belong to customer " + customer.get("customer_id"));
		}
		boolean anyExpired = !store.find("services", s -> matches(s, "stock_id", box.get("stock_id")) && expired(s)).isEmpty();
		Map<String, String> item = new LinkedHashMap<>();
		item.put("customer_id", customer.get("customer_id"));
		item.put("customer_name", CustomerOperations.fullName(customer));
		item.put("serial_number", box.get("serial_number"));
		item.put("vc_number", box.get("vc_number"));
		item.put("box_number", box.get("box_number"));
		item.put("mac_address", box.get("mac_address"));
		item.put("stock_id", box.get("stock_id"));
		item.put("device_id", box.getOrDefault("device_id", "0"));
		item.put("stock_status", String.valueOf(stockStatus(box)));
		item.put("backend_setup_id", box.getOrDefault("backend_setup_id", "0"));
		return SoapReply.ok("STB details")
				.put("is_temp_deactivated", "1".equals(box.get("temp_deactivated")) ? 1 : 0)
				.put("is_expired_service", anyExpired ? 1 : 0)
				.add("customerParticularBoxList", item);
	}

	/** groupInfo{authToken}: the deactivation reasons. */
	SoapReply reasons(SoapRequest request, Store store) {
		if (store.employeeForToken(request.get("authToken")) == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		List<Map<String, String>> reasons = store.rows("deactivation_reasons");
		if (reasons.isEmpty()) {
			return SoapReply.fail("No deactivation reasons are set up");
		}
		SoapReply reply = SoapReply.ok(reasons.size() + " reasons");
		for (Map<String, String> reason : reasons) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("reasonId", reason.get("reason_id"));
			item.put("reasonName", reason.get("reason_name"));
			item.put("global_reason", reason.getOrDefault("global_reason", "0"));
			item.put("disable_for_dpo", reason.getOrDefault("disable_for_dpo", "0"));
			reply.add("reasonList", item);
		}
		return reply;
	}

	/** The reason row for a request's reason id, or null. */
	static Map<String, String> reason(Store store, String reasonId) {
		String id = reasonId.trim();
		return id.isEmpty() || id.equals("0") ? null : store.first("deactivation_reasons", "reason_id", id);
	}

	/**
	 * boxInfo{authToken, serialNumber, vcNumber, boxNumber, macAddress, stockId, deviceId, backEndSetupId, reasonId,
	 * remarks, customer_id, dealer_id, reseller_id, from_mobileapp}: switches the box off. A reason marked temporary
	 * keeps its services (is_temp_deactivated 1); any other reason also deactivates the box's active services.
	 */
	SoapReply deactivate(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = customer(store, employee, request.any("customer_id", "customerId"));
		if (customer == null) {
			return SoapReply.fail("No customer with id " + request.any("customer_id", "customerId"));
		}
		Map<String, String> box = boxByStock(store, customer, request.get("stockId"));
		if (box == null) {
			return SoapReply.fail("STB " + request.get("serialNumber") + " does not belong to customer " + customer.get("customer_id"));
		}
		Map<String, String> reason = reason(store, request.get("reasonId"));
		if (reason == null) {
			return SoapReply.fail("Select a reason for the deactivation");
		}
		if (stockStatus(box) != 1) {
			return SoapReply.fail("STB " + box.get("serial_number") + " is already deactivated");
		}
		boolean temporary = "1".equals(reason.get("temporary"));
		String stockId = box.get("stock_id");
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("status", "deactive");
		changes.put("temp_deactivated", temporary ? "1" : "0");
		changes.put("deactivation_reason_id", reason.get("reason_id"));
		changes.put("deactivation_remarks", request.get("remarks"));
		changes.put("deactivated_on", Store.today().toString());
		store.update("stbs", s -> matches(s, "stock_id", stockId), changes);
		if (!temporary) {
			store.update("services", s -> matches(s, "stock_id", stockId) && "active".equalsIgnoreCase(s.get("status")),
					Map.of("status", "deactive", "deactivated_on", Store.today().toString(), "deactivation_reason_id", reason.get("reason_id")));
		}
		return SoapReply.ok("STB " + box.get("serial_number") + (temporary ? " temporarily" : "") + " deactivated ("
				+ reason.get("reason_name") + ")").put("is_temp_deactivated", temporary ? 1 : 0);
	}

	/**
	 * boxInfo{authToken, serialNumber, boxNumber, macAddress, stockId, deviceId, backEndSetupId, reactivateFlag}: a
	 * deactivated box is switched on again; an active one gets its activation sent again.
	 */
	SoapReply reactivate(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> box = store.first("stbs", "stock_id", request.get("stockId").trim());
		Map<String, String> customer = box == null ? null : customer(store, employee, box.getOrDefault("customer_id", ""));
		if (customer == null) {
			return SoapReply.fail("STB " + request.get("serialNumber") + " is not a box of this operator's customers");
		}
		String stockId = box.get("stock_id");
		boolean wasActive = stockStatus(box) == 1;
		store.update("stbs", s -> matches(s, "stock_id", stockId),
				Map.of("status", "active", "temp_deactivated", "0", "reactivated_on", Store.today().toString()));
		return SoapReply.ok(wasActive ? "Activation sent again to STB " + box.get("serial_number")
				: "STB " + box.get("serial_number") + " reactivated");
	}

	/** activSerInfo{authToken, customerId, stockId, access_key}: switches a temporarily deactivated box on again. */
	SoapReply temporaryActivation(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = customer(store, employee, request.get("customerId"));
		if (customer == null) {
			return SoapReply.fail("No customer with id " + request.get("customerId"));
		}
		Map<String, String> box = boxByStock(store, customer, request.get("stockId"));
		if (box == null) {
			return SoapReply.fail("STB " + request.get("stockId") + " does not belong to customer " + customer.get("customer_id"));
		}
		if (stockStatus(box) == 1 || !"1".equals(box.get("temp_deactivated"))) {
			return SoapReply.fail("STB " + box.get("serial_number") + " is not temporarily deactivated");
		}
		String stockId = box.get("stock_id");
		store.update("stbs", s -> matches(s, "stock_id", stockId),
				Map.of("status", "active", "temp_deactivated", "0", "reactivated_on", Store.today().toString()));
		return SoapReply.ok("STB " + box.get("serial_number") + " activated");
	}
}
