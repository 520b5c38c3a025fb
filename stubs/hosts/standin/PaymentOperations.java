// Stand-in billing operations of the payment screens (MakePaymentFragment, PaymentHistoryFragment): payment modes
// [pmodes], a customer's due [pendamt], the employee's unused receipt numbers [rranges], taking a payment [mpay]
// and a customer's payment history (PaymentService), computed from the seed's customers, invoices, payments,
// receipt_ranges, payment_modes and dealers.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PaymentOperations implements BillingServer.Operations {
	@Override
	public void register(BillingServer server) {
		server.soap("pmodes", this::paymentModes);
		server.soap("pendamt", this::pendingAmount);
		server.rest("rranges", this::receiptRanges);
		server.soap("mpay", this::makePayment);
		server.soapMethod("PaymentService", this::paymentHistory);
	}

	/** The customer when it belongs to the employee's dealer or a dealer under it; else null. */
	static Map<String, String> customerOf(Store store, Map<String, String> employee, String customerId) {
		Map<String, String> customer = store.first("customers", "customer_id", customerId);
		if (customer == null || store.dealerFor(employee, customer.get("dealer_id")) == null) {
			return null;
		}
		return customer;
	}

	/** The unused receipt numbers of the employee's receipt books, in order. */
	static List<String> unusedReceipts(Store store, Map<String, String> employee) {
		List<String> numbers = new ArrayList<>();
		for (Map<String, String> range : store.where("receipt_ranges", "employee_id", employee.get("employee_id"))) {
			long end = (long) Store.number(range.get("end"));
			for (long n = (long) Store.number(range.get("start")); n <= end; n++) {
				if (!receiptUsed(store, employee, String.valueOf(n))) {
					numbers.add(String.valueOf(n));
				}
			}
		}
		return numbers;
	}

	/** A receipt number already on a payment of the employee or of the employee's dealer. */
	static boolean receiptUsed(Store store, Map<String, String> employee, String receiptNo) {
		return !store.find("payments", p -> receiptNo.equals(p.get("receipt_no"))
				&& (employee.get("dealer_id").equals(p.get("dealer_id")) || employee.get("employee_id").equals(p.get("employee_id"))))
				.isEmpty();
	}

	/** The customer's latest invoice (by bill date), or null. */
	static Map<String, String> latestInvoice(Store store, String customerId) {
		return store.where("invoices", "customer_id", customerId).stream()
				.max(Comparator.comparing((Map<String, String> i) -> i.getOrDefault("bill_date", ""))
						.thenComparing(i -> Store.number(i.get("billing_id"))))
				.orElse(null);
	}

	static String fullName(Map<String, String> customer) {
		return (customer.getOrDefault("first_name", "") + " " + customer.getOrDefault("last_name", "")).trim();
	}

	/** paymentModes{authToken}: the modes the operator accepts. */
	SoapReply paymentModes(SoapRequest request, Store store) {
		if (store.employeeForToken(request.get("authToken")) == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		SoapReply reply = SoapReply.ok("Payment modes");
		for (Map<String, String> mode : store.rows("payment_modes")) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("paymentModeId", mode.get("payment_mode_id"));
			item.put("PaymentModeName", mode.get("name"));
			reply.add("paymentModesList", item);
		}
		return reply;
	}

	/** pendingAmountInfo{altCustomerId, authToken}: the customer's name, due, mobile and latest bill. */
	SoapReply pendingAmount(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = customerOf(store, employee, request.get("altCustomerId"));
		if (customer == null) {
			return SoapReply.fail("Customer " + request.get("altCustomerId") + " not found");
		}
		Map<String, String> invoice = latestInvoice(store, customer.get("customer_id"));
		String mobile = customer.getOrDefault("mobile", "");
		return SoapReply.ok("Pending amount")
				.put("customerName", fullName(customer))
				.put("pendingAmount", Store.money(Store.number(customer.get("pending_amount"))))
				.put("mobileNumber", mobile.isEmpty() ? "0" : mobile)
				.put("billingId", invoice == null ? "0" : invoice.get("billing_id"));
	}

	/** Form authToken, employee_id (the customer's operator): the logged-in employee's unused receipt numbers. */
	JsonReply receiptRanges(RestRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.any("authToken", "authtoken"));
		if (employee == null) {
			return JsonReply.fail(BillingServer.SESSION_EXPIRED);
		}
		if (store.dealerFor(employee, request.get("employee_id")) == null) {
			return JsonReply.fail("Operator " + request.get("employee_id") + " is not under this login");
		}
		List<String> numbers = unusedReceipts(store, employee);
		if (numbers.isEmpty()) {
			return JsonReply.fail("No receipt numbers left in the receipt book of " + employee.get("name"));
		}
		return JsonReply.ok("Receipt ranges").put("ReceiptRanges", numbers);
	}

	/**
	 * paymentInfo{altCustomerId, authToken, amount, billingId, remarks, imei, modeType, receipt_number, chequeNo, bank,
	 * branch, chequeDate, voucherCode}: records the payment under the sent receipt number (which must be an unused
	 * number of the employee's receipt book) or the book's next unused one, and lowers the customer's due.
	 */
	SoapReply makePayment(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		Map<String, String> customer = customerOf(store, employee, request.get("altCustomerId"));
		if (customer == null) {
			return SoapReply.fail("Customer " + request.get("altCustomerId") + " not found");
		}
		String modeType = request.get("modeType").toLowerCase();
		String mode;
		if (modeType.equals("cash")) {
			mode = "Cash";
		} else if (modeType.equals("bank")) {
			mode = "Bank";
			if (request.get("chequeNo").isEmpty() || request.get("bank").isEmpty() || request.get("branch").isEmpty()) {
				return SoapReply.fail("Cheque number, bank and branch are required");
			}
		} else if (modeType.equals("voucher")) {
			mode = "Voucher";
			if (store.first("vouchers", "code", request.get("voucherCode")) == null) {
				return SoapReply.fail("Voucher code " + request.get("voucherCode") + " is not valid");
			}
		} else if (modeType.equals("card")) {
			mode = "Card";
		} else {
			return SoapReply.fail("Payment mode '" + request.get("modeType") + "' is not accepted");
		}
		double amount = Store.number(request.get("amount"));
		if (!mode.equals("Voucher") && amount <= 0) {
			return SoapReply.fail("Amount must be greater than zero");
		}
		String dealerId = customer.get("dealer_id");
		String receiptNo = request.get("receipt_number");
		List<String> unused = unusedReceipts(store, employee);
		if (receiptNo.isEmpty()) {
			if (unused.isEmpty()) {
				return SoapReply.fail("No receipt numbers left in the receipt book of " + employee.get("name"));
			}
			receiptNo = unused.get(0);
		} else if (!unused.contains(receiptNo)) {
			return SoapReply.fail(receiptUsed(store, employee, receiptNo)
					? "Receipt number " + receiptNo + " is already used"
					: "Receipt number " + receiptNo + " is not in the receipt book of " + employee.get("name"));
		}

		String customerId = customer.get("customer_id");
		List<Map<String, String>> earlier = store.where("payments", "customer_id", customerId);
		earlier.sort(Comparator.comparing((Map<String, String> p) -> p.getOrDefault("paid_on", ""))
				.thenComparing(p -> Store.number(p.get("payment_id"))));
		Map<String, String> last = earlier.isEmpty() ? null : earlier.get(earlier.size() - 1);
		Map<String, String> invoice = store.first("invoices", "billing_id", request.get("billingId"));
		if (invoice != null && !customerId.equals(invoice.get("customer_id"))) {
			invoice = null;
		}

		Map<String, String> payment = new LinkedHashMap<>();
		payment.put("payment_id", String.valueOf(store.nextId("payments", "payment_id")));
		payment.put("customer_id", customerId);
		payment.put("dealer_id", dealerId);
		payment.put("employee_id", employee.get("employee_id"));
		payment.put("amount", Store.money(amount));
		payment.put("payment_mode", mode);
		payment.put("paid_on", Store.today().toString());
		payment.put("receipt_no", receiptNo);
		payment.put("billing_id", invoice == null ? "" : invoice.get("billing_id"));
		payment.put("remarks", request.get("remarks"));
		if (mode.equals("Bank")) {
			payment.put("cheque_no", request.get("chequeNo"));
			payment.put("bank", request.get("bank"));
			payment.put("branch", request.get("branch"));
			payment.put("cheque_date", request.get("chequeDate"));
		} else if (mode.equals("Voucher")) {
			payment.put("voucher_code", request.get("voucherCode"));
		}
		store.insert("payments", payment);
		double due = Store.number(customer.get("pending_amount")) - amount;
		store.update("customers", c -> customerId.equals(c.get("customer_id")), Map.of("pending_amount", Store.money(due)));

		Map<String, String> dealer = store.first("dealers", "dealer_id", dealerId);
		String mobile = customer.getOrDefault("mobile", "");
		return SoapReply.ok("Payment successful.")
				.put("customerName", fullName(customer))
				.put("mobile", mobile.isEmpty() ? "0" : mobile)
				.put("email", customer.get("email"))
				.put("city", customer.get("city"))
				.put("state", customer.get("state"))
				.put("pin", customer.get("pin_code"))
				.put("billNumber", invoice == null ? "" : invoice.get("billing_id"))
				.put("receiptNumber", receiptNo)
				.put("amount", Store.money(amount))
				.put("billAmount", Store.money(invoice == null ? 0 : Store.number(invoice.get("total_amount"))))
				.put("customNumber", customer.get("customer_number"))
				.put("lco_business_name", dealer == null ? "" : dealer.get("business_name"))
				.put("lco_city", dealer == null ? "" : dealer.get("city"))
				.put("lco_state", dealer == null ? "" : dealer.get("state"))
				.put("lco_pincode", dealer == null ? "" : dealer.get("pincode"))
				.put("last_paid_amt", Store.money(last == null ? 0 : Store.number(last.get("amount"))))
				.put("last_paid_date", last == null ? "" : last.get("paid_on"))
				.put("collection_employee", employee.get("name"))
				.put("mode", mode)
				.put("format", "")
				.put("pendingAmount", Store.money(due));
	}

	/** activSerInfo{authToken, customer_id, dealer_id}: the customer's payments, newest first. */
	SoapReply paymentHistory(SoapRequest request, Store store) {
		Map<String, String> employee = store.employeeForToken(request.get("authToken"));
		if (employee == null) {
			return SoapReply.fail(BillingServer.SESSION_EXPIRED);
		}
		String dealerId = store.dealerFor(employee, request.get("dealer_id"));
		if (dealerId == null) {
			return SoapReply.fail("Operator " + request.get("dealer_id") + " is not under this login");
		}
		Map<String, String> customer = customerOf(store, employee, request.get("customer_id"));
		if (customer == null) {
			return SoapReply.fail("Customer " + request.get("customer_id") + " not found");
		}
		List<Map<String, String>> payments = store.where("payments", "customer_id", customer.get("customer_id"));
		if (payments.isEmpty()) {
			return SoapReply.fail("No payments found for this customer");
		}
		payments.sort(Comparator.comparing((Map<String, String> p) -> p.getOrDefault("paid_on", ""))
				.thenComparing(p -> Store.number(p.get("payment_id"))).reversed());
		SoapReply reply = SoapReply.ok("Payment history");
		for (Map<String, String> p : payments) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("paid_on", p.get("paid_on"));
			item.put("paid_amount", Store.money(Store.number(p.get("amount"))));
			item.put("receipt_no", p.get("receipt_no"));
			item.put("payment_mode", p.get("payment_mode"));
			item.put("payment_id", p.get("payment_id"));
			item.put("remarks", p.get("remarks"));
			reply.add("payment_details", item);
		}
		return reply;
	}
}
