// Stand-in of the payment gateway's pages of the LCO wallet top-up (Payment_Webview_Frag -> PaymentResponseActivity),
// served by the billing stand-in: the payment page records an unpaid transaction and links on to mobile_paymentsend,
// the page the app waits for; [ctransac] answers the employee's latest transaction. Nothing is charged: a
// transaction stays unpaid until a test's own call pay(...) marks it paid, which credits the operator's wallet.
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaymentGatewayOperations implements BillingServer.Operations {
	static final String PAID = "TXN_SUCCESS";
	static final String UNPAID = "unpaid";

	@Override
	public void register(BillingServer server) {
		server.restPath("/paymentgateway/mobile_paymentsview", this::paymentPage);
		server.restPath("/paymentgateway/mobile_paymentsend", this::returnPage);
		server.rest("ctransac", this::latestTransaction);
	}

	/** Form auth_key, employee_id, dealer_id, customer_id, amount, from_mobile_app: a new unpaid transaction. */
	JsonReply paymentPage(RestRequest request, Store store) {
		Map<String, String> employee = store.first("employees", "employee_id", request.get("employee_id"));
		if (employee == null || store.dealerFor(employee, request.get("dealer_id")) == null) {
			return new HtmlReply("Payment failed", "<p>Unknown employee or operator.</p>");
		}
		double amount = Store.number(request.get("amount"));
		if (amount <= 0) {
			return new HtmlReply("Payment failed", "<p>Invalid amount.</p>");
		}
		long id = store.nextId("pg_transactions", "payment_id");
		Map<String, String> row = new LinkedHashMap<>();
		row.put("payment_id", String.valueOf(id));
		row.put("transaction_no", "PG" + (100000 + id));
		row.put("employee_id", employee.get("employee_id"));
		row.put("dealer_id", store.dealerFor(employee, request.get("dealer_id")));
		row.put("customer_id", request.get("customer_id"));
		row.put("amount", Store.money(amount));
		row.put("status", UNPAID);
		row.put("response_msg", "Payment not received");
		row.put("created_on", Store.today().toString());
		store.insert("pg_transactions", row);
		return new HtmlReply("Wallet top-up", "<p>Transaction <span id=\"txn\">" + row.get("transaction_no")
				+ "</span>, amount " + row.get("amount") + "</p><p><a id=\"done\" href=\"mobile_paymentsend\">Continue</a></p>");
	}

	/** The page the gateway returns to; the app leaves the web view when it gets here. */
	JsonReply returnPage(RestRequest request, Store store) {
		return new HtmlReply("Returning to the app", "<p>Please wait...</p>");
	}

	/** JSON employee_id, dealer_id, customer_id, auth_key: the latest transaction, details as a JSON string. */
	JsonReply latestTransaction(RestRequest request, Store store) {
		List<Map<String, String>> rows = store.find("pg_transactions", t -> t.get("employee_id").equals(request.get("employee_id"))
				&& t.get("dealer_id").equals(request.get("dealer_id")));
		if (rows.isEmpty()) {
			return JsonReply.fail("No transaction found");
		}
		Map<String, String> transaction = rows.get(rows.size() - 1);
		String[] name = store.first("employees", "employee_id", transaction.get("employee_id")).get("name").split(" ", 2);
		JsonReply details = new JsonReply();
		details.put("transactionno", transaction.get("transaction_no"));
		details.put("responsemsg", transaction.get("response_msg"));
		details.put("amount", transaction.get("amount"));
		details.put("status", transaction.get("status"));
		details.put("first_name", name[0]);
		details.put("last_name", name.length > 1 ? name[1] : "");
		return JsonReply.ok("Transaction details").put("response_details", details.toJson());
	}

	/** What the gateway does once the money arrives (called by tests): marks the transaction paid, credits the wallet. */
	public static void pay(Store store, String transactionNo) {
		Map<String, String> transaction = store.first("pg_transactions", "transaction_no", transactionNo);
		if (transaction == null || PAID.equals(transaction.get("status"))) {
			throw new IllegalArgumentException("No unpaid transaction " + transactionNo);
		}
		store.update("pg_transactions", t -> t.get("transaction_no").equals(transactionNo),
				Map.of("status", PAID, "response_msg", "Txn Success"));
		Map<String, String> credit = new LinkedHashMap<>();
		credit.put("entry_id", String.valueOf(store.nextId("wallet", "entry_id")));
		credit.put("dealer_id", transaction.get("dealer_id"));
		credit.put("date", Store.today().toString());
		credit.put("credit", transaction.get("amount"));
		credit.put("debit", "0");
		credit.put("payment_mode", "Online");
		credit.put("transaction_no", transactionNo);
		credit.put("remarks", "Wallet top-up");
		credit.put("deposited_by", store.first("employees", "employee_id", transaction.get("employee_id")).get("name"));
		store.insert("wallet", credit);
	}
}
