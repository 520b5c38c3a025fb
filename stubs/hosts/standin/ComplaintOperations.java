// Stand-in billing operations of the complaint screens (ComplaintFragment, NewComplaintFragment, ComplaintListFragment,
// ComplaintUpdateFragment, ComplaintHistoryFragment): a customer's complaints [cclist], categories [ccate], sub-categories
// [cscate], the operator's employees [glel], its service employees a team lead assigns to [gsel], raising a complaint with a new ticket number [ccrea], the statuses
// [ctypes], changing a complaint's status [clcomp], a customer's history [chist] and the operator's open complaints
// (getComplaintList), computed from and written to the seed's complaints, categories and employees.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ComplaintOperations implements BillingServer.Operations {
	/** The text NewComplaintFragment appends to every complaint it sends. */
	static final String APP_SUFFIX = ".Complaint Created from Android app";

	@Override
	public void register(BillingServer server) {
		server.soap("cclist", this::customerComplaints);
		server.soap("ccate", this::categories);
		server.rest("cscate", this::subCategories);
		server.rest("glel", this::employees);
		server.rest("gsel", this::serviceEmployees);
		server.soap("ccrea", this::create);
		server.soap("ctypes", this::statuses);
		server.soap("clcomp", this::update);
		server.soap("chist", this::history);
		server.restPath("/customerRestservices/getComplaintList", this::openComplaints);
	}

	/** The complaint categories the dealer offers: those linked to it, and their sub-categories. */
	static boolean offered(Store store, String dealerId, Map<String, String> category) {
		String parent = category.getOrDefault("parent_category_id", "");
		String top = parent.isEmpty() ? category.get("category_id") : parent;
		return !store.find("complaint_category_dealers", l -> top.equals(l.get("category_id")) && dealerId.equals(l.get("dealer_id"))).isEmpty();
	}

	static String categoryName(Store store, String categoryId) {
		Map<String, String> category = store.first("complaint_categories", "category_id", categoryId);
		return category == null ? "" : category.get("name");
	}

	static String employeeName(Store store, String employeeId) {
		Map<String, String> employee = store.first("employees", "employee_id", employeeId);
		return employee == null ? "" : employee.get("name");
	}

	/** compListInfo{altCustomerId, authToken}: the customer's complaints, oldest first. */
	SoapReply customerComplaints(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = store.first("customers", "customer_id", request.get("altCustomerId"));
		if (customer == null || !CustomerOperations.visible(store, employee, customer)) {
			return SoapReply.fail("Customer " + request.get("altCustomerId") + " not found");
		}
		List<Map<String, String>> complaints = store.where("complaints", "customer_id", customer.get("customer_id"));
		if (complaints.isEmpty()) {
			return SoapReply.fail("No complaints found");
		}
		SoapReply reply = SoapReply.ok(complaints.size() + " complaints found");
		for (Map<String, String> c : complaints) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("customer_id", customer.get("customer_id"));
			item.put("customnumber", customer.get("customer_number"));
			item.put("customer_name", CustomerOperations.fullName(customer));
			item.put("group_name", customer.get("city"));
			item.put("complaint_id", c.get("complaint_id"));
			item.put("tkt_number", c.get("tkt_number"));
			item.put("description", c.get("description"));
			item.put("complaintTime", c.get("created_on"));
			item.put("status", c.get("status"));
			item.put("assigned_name", employeeName(store, c.getOrDefault("assigned_employee_id", "")));
			item.put("assigned_employee_id", c.getOrDefault("assigned_employee_id", "0"));
			reply.add("customerComplaintList", item);
		}
		return reply;
	}

	/** compCatInfo{authToken}: the top-level categories the login's operator offers. */
	SoapReply categories(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = employee.get("dealer_id");
		List<Map<String, String>> categories = store.find("complaint_categories",
				c -> c.getOrDefault("parent_category_id", "").isEmpty() && offered(store, dealerId, c));
		if (categories.isEmpty()) {
			return SoapReply.fail("No complaint categories set up for this operator");
		}
		SoapReply reply = SoapReply.ok("Complaint categories");
		for (Map<String, String> c : categories) {
			reply.add("complaintCategories", Map.of("categoryId", c.get("category_id"), "categoryName", c.get("name")));
		}
		return reply;
	}

	/** Form authtoken, complaintcategory, dealer_id: the sub-categories of the category. */
	JsonReply subCategories(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return JsonReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> c : store.where("complaint_categories", "parent_category_id", request.get("complaintcategory"))) {
			if (offered(store, dealerId, c)) {
				list.add(Map.of("complaint_category_id", c.get("category_id"), "complaint_category_name", c.get("name")));
			}
		}
		if (list.isEmpty()) {
			return JsonReply.fail("No sub categories for this category");
		}
		return JsonReply.ok("Complaint sub categories").put("complaintSubCategories", list);
	}

	/** Form authtoken, dealer_id, employee_id (the customer's operator): the operator's staff a complaint can go to. */
	JsonReply employees(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String requested = request.get("employee_id");
		String dealerId = store.dealerFor(employee, requested.isEmpty() || requested.equals("0") ? request.get("dealer_id") : requested);
		if (dealerId == null) {
			return JsonReply.fail("Operator " + requested + " is not under this login");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> e : store.where("employees", "dealer_id", dealerId)) {
			if (!"RESELLER".equals(e.get("user_type")) && !"DISTRIBUTOR".equals(e.get("user_type"))) {
				list.add(Map.of("lco_employee_id", e.get("employee_id"), "lco_employee_name", e.get("name")));
			}
		}
		if (list.isEmpty()) {
			return JsonReply.fail("No employees for this operator");
		}
		return JsonReply.ok("LCO employees").put("lcoEmployeelist", list);
	}

	/** Form authtoken, dealer_id: the operator's service employees, with their first names. */
	JsonReply serviceEmployees(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return JsonReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> e : store.where("employees", "dealer_id", dealerId)) {
			if ("SERVICE".equals(e.get("user_type"))) {
				list.add(Map.of("employee_id", e.get("employee_id"), "first_name", e.get("name").split(" ")[0]));
			}
		}
		if (list.isEmpty()) {
			return JsonReply.fail("No service employees for this operator");
		}
		return JsonReply.ok("Service employees").put("getServiceEmployeeList", list);
	}

	/**
	 * newCompInfo{customerId, authToken, complaint, category, error, assignedTo}: raises the complaint with the next
	 * ticket number. Refused without a category the customer's operator offers, without text, or with an assignee
	 * who is not the operator's.
	 */
	SoapReply create(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = store.first("customers", "customer_id", request.get("customerId"));
		if (customer == null || !CustomerOperations.visible(store, employee, customer)) {
			return SoapReply.fail("Customer " + request.get("customerId") + " not found");
		}
		String dealerId = customer.get("dealer_id");
		Map<String, String> category = store.first("complaint_categories", "category_id", request.get("category"));
		if (category == null || !offered(store, dealerId, category)) {
			return SoapReply.fail("Complaint category is required");
		}
		String text = request.get("complaint").trim();
		if (text.replace(APP_SUFFIX, "").trim().isEmpty()) {
			return SoapReply.fail("Complaint text is required");
		}
		String assignee = request.get("assignedTo").trim();
		if (assignee.isEmpty() || assignee.startsWith("-")) {
			assignee = "0";
		}
		if (!assignee.equals("0")) {
			Map<String, String> staff = store.first("employees", "employee_id", assignee);
			if (staff == null || !dealerId.equals(staff.get("dealer_id"))) {
				return SoapReply.fail("Employee " + assignee + " does not work for this operator");
			}
		}
		String ticket;
		synchronized (store) {
			Map<String, String> complaint = new LinkedHashMap<>();
			complaint.put("complaint_id", String.valueOf(store.nextId("complaints", "complaint_id")));
			ticket = String.valueOf(store.nextId("complaints", "tkt_number"));
			complaint.put("tkt_number", ticket);
			complaint.put("customer_id", customer.get("customer_id"));
			complaint.put("dealer_id", dealerId);
			complaint.put("category_id", category.get("category_id"));
			complaint.put("error_id", request.get("error"));
			complaint.put("description", text.replace(';', ','));
			complaint.put("status", "Assigned");
			complaint.put("created_on", Store.today().toString());
			complaint.put("assigned_employee_id", assignee);
			complaint.put("created_by", employee.get("employee_id"));
			store.insert("complaints", complaint);
		}
		return SoapReply.ok("Complaint registered").put("ticketNumber", ticket);
	}

	/** compStatusInfo{authToken}: the statuses a complaint can be set to. */
	SoapReply statuses(SoapRequest request, Store store) {
		if (store.employeeForToken(request.get("authToken")) == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		SoapReply reply = SoapReply.ok("Complaint statuses");
		for (Map<String, String> s : store.rows("complaint_statuses")) {
			reply.add("complaintStatuses", Map.of("value", s.get("value")));
		}
		return reply;
	}

	/**
	 * closeCompInfo{authToken, complaintId, ticketNumber, comment, status, employeeId}: sets the complaint's status
	 * and comment (and its assignee when employeeId names one of the operator's staff; -1 or 0 keeps it).
	 */
	SoapReply update(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String complaintId = request.get("complaintId");
		String ticket = request.get("ticketNumber");
		Map<String, String> complaint = store.first("complaints", "complaint_id", complaintId);
		if (complaint == null || !ticket.equals(complaint.get("tkt_number"))
				|| store.dealerFor(employee, complaint.get("dealer_id")) == null) {
			return SoapReply.fail("Complaint " + ticket + " not found");
		}
		String status = request.get("status");
		if (store.first("complaint_statuses", "value", status) == null) {
			return SoapReply.fail("Invalid complaint status '" + status + "'");
		}
		Map<String, String> changes = new LinkedHashMap<>();
		changes.put("status", status);
		changes.put("last_comment", request.get("comment").replace(';', ','));
		changes.put("updated_on", Store.today().toString());
		changes.put("updated_by", employee.get("employee_id"));
		String assignee = request.get("employeeId").trim();
		if (!assignee.isEmpty() && !assignee.equals("0") && !assignee.startsWith("-")) {
			Map<String, String> staff = store.first("employees", "employee_id", assignee);
			if (staff == null || !complaint.get("dealer_id").equals(staff.get("dealer_id"))) {
				return SoapReply.fail("Employee " + assignee + " does not work for this operator");
			}
			changes.put("assigned_employee_id", assignee);
		}
		store.update("complaints", c -> complaintId.equals(c.get("complaint_id")), changes);
		return SoapReply.ok("Complaint " + ticket + " updated");
	}

	/** activSerInfo{authToken, customer_id, dealer_id}: the customer's complaints with their category names. */
	SoapReply history(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = store.first("customers", "customer_id", request.get("customer_id"));
		if (customer == null || !CustomerOperations.visible(store, employee, customer)) {
			return SoapReply.fail("Customer " + request.get("customer_id") + " not found");
		}
		List<Map<String, String>> complaints = store.where("complaints", "customer_id", customer.get("customer_id"));
		if (complaints.isEmpty()) {
			return SoapReply.fail("No complaint records");
		}
		SoapReply reply = SoapReply.ok("Complaint history");
		for (Map<String, String> c : complaints) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("tkt_number", c.get("tkt_number"));
			item.put("description", c.get("description"));
			item.put("date", c.get("created_on"));
			item.put("status", c.get("status"));
			item.put("category", categoryName(store, c.get("category_id")));
			reply.add("complaint_details", item);
		}
		return reply;
	}

	/** Form authtoken, dealer_id: the operator's open complaints (not closed or resolved). */
	JsonReply openComplaints(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return JsonReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> c : store.find("complaints", c -> dealerId.equals(c.get("dealer_id")) && DashboardOperations.isOpen(c))) {
			Map<String, String> customer = store.first("customers", "customer_id", c.get("customer_id"));
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("customer_id", c.get("customer_id"));
			item.put("customer_account_id", customer == null ? "" : customer.get("customer_number"));
			item.put("CAF", customer == null ? "" : customer.get("caf_no"));
			item.put("simple_complaint_id", c.get("complaint_id"));
			item.put("tkt_number", c.get("tkt_number"));
			item.put("description", c.get("description"));
			item.put("date", c.get("created_on"));
			item.put("customer_name", customer == null ? "" : CustomerOperations.fullName(customer));
			item.put("status", c.get("status"));
			item.put("complaint", categoryName(store, c.get("category_id")));
			list.add(item);
		}
		if (list.isEmpty()) {
			return JsonReply.fail("No open complaints");
		}
		return JsonReply.ok(list.size() + " open complaints").put("lcoComplaintlist", list);
	}
}
