// Stand-in billing operations of the invoice history and the reports (InvoiceHistoryFragment, MiniDayReportFragment,
// PaymentHistoryFragment2, CollectionReportFragment, PgTransactionFragment, EmployeeTrackFragment): a customer's
// invoices [invhist], the mini day report [dreport], collections per employee [empColl] and per customer
// [empCustColl], the LCO wallet history [getlw], payment-gateway transactions [pgtl] and an employee's tracked
// locations (getEmployeeTrackInfo), computed from the seed's invoices, payments, wallet entries, employee_tracks and
// the pg_transactions PaymentGatewayOperations records.
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ReportOperations implements BillingServer.Operations {
	@Override
	public void register(BillingServer server) {
		server.soap("invhist", this::invoices);
		server.soap("dreport", this::miniDayReport);
		server.soap("empColl", this::employeeCollections);
		server.soap("empCustColl", this::customerCollections);
		server.rest("getlw", this::walletHistory);
		server.rest("pgtl", this::gatewayTransactions);
		server.soapMethod("getEmployeeTrackInfo", this::employeeTrack);
	}

	/** A yyyy-MM-dd date (the app pads month and day), or null when the text is no such date. */
	static LocalDate date(String text) {
		try {
			return LocalDate.parse(text.trim());
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/** The payments of the dealer whose paid_on lies in [from, to], by date then id. */
	static List<Map<String, String>> paymentsBetween(Store store, String dealerId, LocalDate from, LocalDate to) {
		List<Map<String, String>> payments = store.find("payments", p -> {
			LocalDate paid = date(p.getOrDefault("paid_on", ""));
			return dealerId.equals(p.get("dealer_id")) && paid != null && !paid.isBefore(from) && !paid.isAfter(to);
		});
		payments.sort(Comparator.comparing((Map<String, String> p) -> p.getOrDefault("paid_on", ""))
				.thenComparing(p -> Store.number(p.get("payment_id"))));
		return payments;
	}

	/** activSerInfo{authToken, customer_id, dealer_id}: the customer's invoices, newest first. */
	SoapReply invoices(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		if (store.dealerFor(employee, request.get("dealer_id")) == null) {
			return SoapReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		Map<String, String> customer = PaymentOperations.customerOf(store, employee, request.get("customer_id"));
		if (customer == null) {
			return SoapReply.fail("Customer " + request.get("customer_id") + " not found");
		}
		List<Map<String, String>> invoices = store.where("invoices", "customer_id", customer.get("customer_id"));
		if (invoices.isEmpty()) {
			return SoapReply.fail("No invoices for this customer");
		}
		invoices.sort(Comparator.comparing((Map<String, String> i) -> i.getOrDefault("bill_date", "")).reversed());
		SoapReply reply = SoapReply.ok("Invoice details");
		for (Map<String, String> invoice : invoices) {
			Map<String, String> product = store.first("packages", "product_id", invoice.getOrDefault("product_id", ""));
			Map<String, String> stb = store.first("stbs", "stock_id", invoice.getOrDefault("stock_id", ""));
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("pname", product == null ? "" : product.get("name"));
			item.put("billing_id", invoice.get("billing_id"));
			item.put("bill_date", invoice.get("bill_date"));
			item.put("due_date", invoice.get("due_date"));
			item.put("total_amount", Store.money(Store.number(invoice.get("total_amount"))));
			item.put("quantity", (long) Store.number(invoice.get("quantity")));
			item.put("is_adhoc", (long) Store.number(invoice.get("is_adhoc")));
			item.put("base_price", Store.money(Store.number(invoice.get("base_price"))));
			item.put("setup_price", Store.money(Store.number(invoice.get("setup_price"))));
			item.put("tax_amount", Store.money(Store.number(invoice.get("tax_amount"))));
			item.put("pending_amount", Store.money(Store.number(invoice.get("pending_amount"))));
			item.put("discount_amount", Store.money(Store.number(invoice.get("discount_amount"))));
			item.put("serial_number", stb == null ? "" : stb.get("serial_number"));
			item.put("mac_vc_number", stb == null ? "" : (stb.getOrDefault("vc_number", "").isEmpty() ? stb.get("mac_address") : stb.get("vc_number")));
			reply.add("invoice_details", item);
		}
		return reply;
	}

	/** activSerInfo{authToken, dealer_id, date}: the day's payments per mode (customers paying, total). */
	SoapReply miniDayReport(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return SoapReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		LocalDate day = date(request.get("date"));
		if (day == null) {
			return SoapReply.fail("Invalid date " + request.get("date") + ".");
		}
		Map<String, Set<String>> customers = new LinkedHashMap<>();
		Map<String, Double> totals = new LinkedHashMap<>();
		for (Map<String, String> payment : paymentsBetween(store, dealerId, day, day)) {
			String mode = payment.getOrDefault("payment_mode", "");
			customers.computeIfAbsent(mode, m -> new LinkedHashSet<>()).add(payment.get("customer_id"));
			totals.merge(mode, Store.number(payment.get("amount")), Double::sum);
		}
		if (totals.isEmpty()) {
			return SoapReply.fail("No collections on " + day + ".");
		}
		SoapReply reply = SoapReply.ok("Mini day report of " + day);
		totals.forEach((mode, total) -> {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("cust_count", customers.get(mode).size());
			item.put("total", Store.money(total));
			item.put("payment_mode", mode);
			reply.add("Dailyreport_details", item);
		});
		return reply;
	}

	/** The range of a request, or the message refusing it (null range). */
	private static Object[] range(String fromText, String toText) {
		LocalDate from = date(fromText);
		LocalDate to = date(toText);
		if (from == null || to == null) {
			return new Object[] {null, "Invalid date range"};
		}
		if (from.isAfter(to)) {
			return new Object[] {null, "From date is after to date"};
		}
		return new Object[] {new LocalDate[] {from, to}, null};
	}

	/** collectInfo{authToken, fromDate, toDate, deviceId, dealer_id}: amount collected per employee. */
	SoapReply employeeCollections(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return SoapReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		Object[] range = range(request.get("fromDate"), request.get("toDate"));
		if (range[0] == null) {
			return SoapReply.fail((String) range[1]);
		}
		LocalDate[] days = (LocalDate[]) range[0];
		Map<String, Double> perEmployee = new LinkedHashMap<>();
		for (Map<String, String> payment : paymentsBetween(store, dealerId, days[0], days[1])) {
			perEmployee.merge(payment.getOrDefault("employee_id", ""), Store.number(payment.get("amount")), Double::sum);
		}
		if (perEmployee.isEmpty()) {
			return SoapReply.fail("No collections");
		}
		SoapReply reply = SoapReply.ok("Collections from " + days[0] + " to " + days[1]);
		perEmployee.forEach((employeeId, amount) -> {
			Map<String, String> collector = store.first("employees", "employee_id", employeeId);
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("employee_id", employeeId);
			item.put("name", collector == null ? "Employee " + employeeId : collector.get("name"));
			item.put("Amt", Store.money(amount));
			reply.add("collectionList", item);
		});
		return reply;
	}

	/**
	 * detailsInfo{authToken, fromDate, toDate, dealer_id, employee_id}: each payment of the range (of that employee
	 * when one is named), with the customer and the customer's location.
	 */
	SoapReply customerCollections(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return SoapReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		Object[] range = range(request.get("fromDate"), request.get("toDate"));
		if (range[0] == null) {
			return SoapReply.fail((String) range[1]);
		}
		LocalDate[] days = (LocalDate[]) range[0];
		String collectorId = request.get("employee_id");
		SoapReply reply = SoapReply.ok("Collection details");
		int count = 0;
		for (Map<String, String> payment : paymentsBetween(store, dealerId, days[0], days[1])) {
			if (!collectorId.isEmpty() && !collectorId.equals("0") && !collectorId.equals(payment.get("employee_id"))) {
				continue;
			}
			Map<String, String> customer = store.first("customers", "customer_id", payment.getOrDefault("customer_id", ""));
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("customer_id", payment.get("customer_id"));
			item.put("customer_name", customer == null ? "" : CustomerOperations.fullName(customer));
			item.put("paid_amount", Store.money(Store.number(payment.get("amount"))));
			item.put("paid_on", payment.get("paid_on"));
			item.put("payment_mode", payment.get("payment_mode"));
			item.put("payment_id", payment.get("payment_id"));
			item.put("latitude", customer == null ? "" : customer.get("latitude"));
			item.put("longitude", customer == null ? "" : customer.get("longitude"));
			reply.add("collectionList", item);
			count++;
		}
		return count == 0 ? SoapReply.fail("No collections") : reply;
	}

	/** Form authtoken, dealer_id, start_date, end_date: the dealer's wallet entries of the range, with the balance after each. */
	JsonReply walletHistory(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return JsonReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		Map<String, String> dealer = store.first("dealers", "dealer_id", dealerId);
		if (dealer == null || !"1".equals(dealer.get("wallet"))) {
			return JsonReply.fail("No LCO wallet for this operator");
		}
		Object[] range = range(request.get("start_date"), request.get("end_date"));
		if (range[0] == null) {
			return JsonReply.fail((String) range[1]);
		}
		LocalDate[] days = (LocalDate[]) range[0];
		List<Map<String, String>> entries = store.where("wallet", "dealer_id", dealerId);
		entries.sort(Comparator.comparing((Map<String, String> w) -> w.getOrDefault("date", ""))
				.thenComparing(w -> Store.number(w.get("entry_id"))));
		double balance = 0;
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> entry : entries) {
			balance += Store.number(entry.get("credit")) - Store.number(entry.get("debit"));
			LocalDate day = date(entry.getOrDefault("date", ""));
			if (day == null || day.isBefore(days[0]) || day.isAfter(days[1])) {
				continue;
			}
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("Deposit_Date", entry.get("date"));
			item.put("business_name", dealer.get("business_name"));
			item.put("payment_mode", entry.getOrDefault("payment_mode", ""));
			item.put("cheque_ddnumber", entry.getOrDefault("cheque_ddnumber", ""));
			item.put("bank", entry.getOrDefault("bank", ""));
			item.put("branch", entry.getOrDefault("branch", ""));
			item.put("instrument_date", entry.getOrDefault("cheque_ddnumber", "").isEmpty() ? "" : entry.get("date"));
			item.put("credit_amount", Store.money(Store.number(entry.get("credit"))));
			item.put("debit_amount", Store.money(Store.number(entry.get("debit"))));
			item.put("transaction_no", entry.getOrDefault("transaction_no", ""));
			item.put("receipt_no", entry.getOrDefault("receipt_no", ""));
			item.put("Remarks", entry.getOrDefault("remarks", ""));
			item.put("Deposited_By", entry.getOrDefault("deposited_by", ""));
			item.put("deposite_amount", Store.money(balance));
			list.add(item);
		}
		if (list.isEmpty()) {
			return JsonReply.fail("No wallet transactions between these dates");
		}
		return JsonReply.ok("LCO wallet report").put("getLcoWalletReport", list);
	}

	/** A gateway transaction whose money arrived (PaymentGatewayOperations marks it TXN_SUCCESS). */
	static boolean succeeded(Map<String, String> transaction) {
		String status = transaction.getOrDefault("status", "");
		return status.equalsIgnoreCase(PaymentGatewayOperations.PAID) || status.equalsIgnoreCase("success") || status.equalsIgnoreCase("Txn Success");
	}

	/**
	 * Form authtoken, dealer_id, payment_status (-1 all, 1 success, 2 fail): the dealer's payment-gateway
	 * transactions (table pg_transactions, as PaymentGatewayOperations records them), newest first.
	 */
	JsonReply gatewayTransactions(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return JsonReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		String wanted = request.get("payment_status");
		Map<String, String> dealer = store.first("dealers", "dealer_id", dealerId);
		Map<String, String> parent = dealer == null ? null : store.first("dealers", "dealer_id", dealer.getOrDefault("parent_dealer_id", ""));
		List<Map<String, String>> rows = store.where("pg_transactions", "dealer_id", dealerId);
		rows.sort(Comparator.comparing((Map<String, String> t) -> Store.number(t.get("payment_id"))).reversed());
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> row : rows) {
			if (("1".equals(wanted) && !succeeded(row)) || ("2".equals(wanted) && succeeded(row))) {
				continue;
			}
			Map<String, String> payer = store.first("employees", "employee_id", row.getOrDefault("employee_id", ""));
			String customerId = row.getOrDefault("customer_id", "");
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("paymentid", row.get("payment_id"));
			item.put("paydate", row.getOrDefault("created_on", ""));
			item.put("amount", Store.money(Store.number(row.get("amount"))));
			item.put("transactionno", row.getOrDefault("transaction_no", ""));
			item.put("mode", row.getOrDefault("mode", "Online"));
			item.put("transaction_id", row.getOrDefault("transaction_id", "").isEmpty() ? null : row.get("transaction_id"));
			item.put("status", row.getOrDefault("status", ""));
			item.put("responsemsg", row.getOrDefault("response_msg", ""));
			item.put("transaction_type", customerId.isEmpty() || customerId.equals("0") ? "LCO wallet top-up" : "Customer payment");
			item.put("displayname", dealer == null ? "" : dealer.get("business_name"));
			item.put("createddate", row.getOrDefault("created_on", ""));
			item.put("tries", row.getOrDefault("tries", "1"));
			item.put("distributor_code", parent == null ? "" : parent.get("lco_code"));
			item.put("subdistributor_code", "");
			item.put("name", payer == null ? "" : payer.get("name"));
			item.put("code", dealer == null ? "" : dealer.get("lco_code"));
			item.put("lco_code", dealer == null ? "" : dealer.get("lco_code"));
			item.put("business_name", dealer == null ? "" : dealer.get("business_name"));
			item.put("mobile_no", payer == null ? "" : payer.get("mobile"));
			item.put("email", payer == null ? "" : payer.get("email"));
			list.add(item);
		}
		if (list.isEmpty()) {
			return JsonReply.fail("No transactions found");
		}
		return JsonReply.ok("Payment gateway transactions").put("paymentresult", list);
	}

	/** trackInfo{authToken, startDate, endDate, employeeId}: the employee's tracked locations of the range, in time order. */
	SoapReply employeeTrack(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> tracked = store.first("employees", "employee_id", request.get("employeeId"));
		if (tracked == null || store.dealerFor(employee, tracked.get("dealer_id")) == null) {
			return SoapReply.fail("Invalid employee ID " + request.get("employeeId"));
		}
		Object[] range = range(request.get("startDate"), request.get("endDate"));
		if (range[0] == null) {
			return SoapReply.fail((String) range[1]);
		}
		LocalDate[] days = (LocalDate[]) range[0];
		List<Map<String, String>> points = store.find("employee_tracks", t -> {
			LocalDate day = date(t.getOrDefault("date", ""));
			return tracked.get("employee_id").equals(t.get("employee_id")) && day != null
					&& !day.isBefore(days[0]) && !day.isAfter(days[1]);
		});
		if (points.isEmpty()) {
			return SoapReply.fail("No locations tracked between these dates");
		}
		points.sort(Comparator.comparing((Map<String, String> t) -> t.get("date") + " " + t.getOrDefault("time", "")));
		SoapReply reply = SoapReply.ok("Employee track");
		for (Map<String, String> point : points) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("latitude", point.get("latitude"));
			item.put("longitude", point.get("longitude"));
			item.put("date_time", point.get("date") + " " + point.getOrDefault("time", "00:00:00"));
			reply.add("employeeTrackInfoList", item);
		}
		return reply;
	}
}
