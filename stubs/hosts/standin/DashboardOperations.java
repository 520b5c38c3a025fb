// Stand-in billing operations of the dashboard (DashboardFragment): figures [dash], LCO wallet balance [lcodep]
// and services expiring per day [gesdwc], computed from the seed's STBs, customers, complaints, invoices,
// payments, wallet entries and active services.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class DashboardOperations implements BillingServer.Operations {
	@Override
	public void register(BillingServer server) {
		server.soap("dash", this::dashboard);
		server.soap("lcodep", this::walletBalance);
		server.rest("gesdwc", this::expiringServices);
	}

	/** A complaint that is neither closed nor resolved. */
	static boolean isOpen(Map<String, String> complaint) {
		String status = complaint.getOrDefault("status", "");
		return !status.equalsIgnoreCase("closed") && !status.equalsIgnoreCase("resolved");
	}

	/** dashInfo{authToken}: figures of the logged-in employee's dealer. */
	SoapReply dashboard(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = employee.get("dealer_id");
		String month = Store.today().toString().substring(0, 7); // yyyy-MM

		List<Map<String, String>> stbs = store.where("stbs", "dealer_id", dealerId);
		long assigned = stbs.stream().filter(s -> !s.getOrDefault("customer_id", "").isEmpty()).count();
		long openComplaints = store.find("complaints", c -> dealerId.equals(c.get("dealer_id")) && isOpen(c)).size();
		double monthBill = 0;
		for (Map<String, String> invoice : store.where("invoices", "dealer_id", dealerId)) {
			if (invoice.getOrDefault("bill_date", "").startsWith(month)) {
				monthBill += Store.number(invoice.get("total_amount"));
			}
		}
		Set<String> paidThisMonth = new HashSet<>();
		for (Map<String, String> payment : store.where("payments", "dealer_id", dealerId)) {
			if (payment.getOrDefault("paid_on", "").startsWith(month)) {
				paidThisMonth.add(payment.get("customer_id"));
			}
		}
		int active = 0;
		int deactive = 0;
		int paid = 0;
		for (Map<String, String> customer : store.where("customers", "dealer_id", dealerId)) {
			if ("active".equalsIgnoreCase(customer.get("status"))) {
				active++;
				if (paidThisMonth.contains(customer.get("customer_id"))) {
					paid++;
				}
			} else {
				deactive++;
			}
		}
		return SoapReply.ok("Dashboard details")
				.put("totalStbs", stbs.size())
				.put("totalAssignedStbs", assigned)
				.put("totalUnAssignedStbs", stbs.size() - assigned)
				.put("totalComplaints", openComplaints)
				.put("totalCurrentMonthBill", Store.money(monthBill))
				.put("totalActiveCustomers", active)
				.put("totalPaidCustomers", paid)
				.put("totalUnPaidCustomers", active - paid)
				.put("totalDeactiveCustomers", deactive);
	}

	/** activSerInfo{authToken, dealer_id}: the dealer's wallet balance (credits minus debits). */
	SoapReply walletBalance(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return SoapReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		Map<String, String> dealer = store.first("dealers", "dealer_id", dealerId);
		if (dealer == null || !"1".equals(dealer.get("wallet"))) {
			return SoapReply.fail("No LCO wallet for this operator");
		}
		return SoapReply.ok("LCO wallet balance").put("lco_deposit_amount", Store.money(store.walletBalance(dealerId)));
	}

	/** Form authtoken, dealer_id: active services ending within the seed's expiry_window_days, STBs per end date. */
	JsonReply expiringServices(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return JsonReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		Set<String> customers = new HashSet<>();
		for (Map<String, String> customer : store.where("customers", "dealer_id", dealerId)) {
			customers.add(customer.get("customer_id"));
		}
		LocalDate today = Store.today();
		LocalDate last = today.plusDays((long) Store.number(store.config("expiry_window_days", "7")));
		Map<String, Set<String>> stbsByDate = new TreeMap<>();
		for (Map<String, String> service : store.where("services", "status", "active")) {
			String end = service.getOrDefault("end_date", "");
			if (customers.contains(service.get("customer_id")) && !end.isEmpty()
					&& !LocalDate.parse(end).isBefore(today) && !LocalDate.parse(end).isAfter(last)) {
				stbsByDate.computeIfAbsent(end, d -> new HashSet<>()).add(service.get("stock_id"));
			}
		}
		List<Map<String, Object>> list = new ArrayList<>();
		stbsByDate.forEach((date, stockIds) -> {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("date", date);
			item.put("stb_count", String.valueOf(stockIds.size()));
			list.add(item);
		});
		return JsonReply.ok(list.isEmpty() ? "No services expire in the coming days" : "Expiring services")
				.put("getExpiryServicesList", list);
	}
}
