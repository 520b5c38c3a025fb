/*
 * Robolectric tests that take a cash payment through MainActivity against a BillingServer, then
 * check the receipt, the stored payment rows, the payment history and the next due. setUp starts a
 * seeded backend before each test and tearDown stops it, so every test begins from the same data.
 * The helpers run in a fixed order: searchAndPick opens a drawer entry, fills the customer id,
 * searches and taps the first result, and paymentScreen then waits until the payment screen has
 * loaded the due and the payment modes. Each wait goes through waitFor, and its description
 * carries the text of any open dialog, so a stuck wait reports what the app showed.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.dialogText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.screenText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BillingServer;
import unnamed.CustomerOperationsFragment;
import unnamed.CustomerSearchFragment;
import unnamed.MakePaymentFragment;
import unnamed.PaymentHistoryFragment;
import unnamed.PaymentItem;
import unnamed.PaymentReceiptFragment;

/** Collecting a payment, its receipt, and the customer's payment history, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
	/** Drawer positions (non-distributor list): customer search, and payments (bulk payment on). */
	private static final int DRAWER_SEARCH = 1;
	/**
	 * With this position the search result leads straight to the payment screen, with no
	 * operations hub in between; the second and third tests rely on that.
	 */
	private static final int DRAWER_PAYMENTS = 6;

	/**
	 * A new server for each test; its store() is read directly to check what the app wrote.
	 */
	private BillingServer server;

	@Before
	public void setUp() throws Exception {
		// Started before each test so that every test sees the seed unchanged by earlier tests.
		server = LoginFlow.startBackend();
	}

	@After
	public void tearDown() {
		// Stopped after each test so that the next setUp can start its own server.
		server.stop();
	}

	/**
	 * The fragment currently placed in the main content frame, or null before any screen is shown.
	 */
	private static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static <T extends Fragment> T waitForScreen(MainActivity main, Class<T> type) {
		// The description is built once, before polling starts, so it holds the dialog text shown
		// when the wait begins.
		waitFor(type.getSimpleName() + " (dialog: " + dialogText() + ")", () -> type.isInstance(current(main)));
		// The cast holds because the wait has just seen an instance of type in the frame.
		return type.cast(current(main));
	}

	/** Drawer entry -> search form (customer id) -> the one result, as the user picks it. */
	private static void searchAndPick(MainActivity main, int drawerPosition, String customerId) {
		main.selectDrawerItem(drawerPosition);
		// The form is placed after selectDrawerItem returns, so its fields can only be used once
		// they exist.
		waitFor("the search form", () -> main.findViewById(R.id.searchcust_et_custid) != null);
		((EditText) main.findViewById(R.id.searchcust_et_custid)).setText(customerId);
		main.findViewById(R.id.searchcust_btn_search).performClick();
		ListFragment results = waitForScreen(main, CustomerSearchFragment.class);
		// Results come from the server, so the list is empty or has no adapter until the answer
		// arrives.
		waitFor("the result list", () -> results.getListAdapter() != null && results.getListAdapter().getCount() > 0);
		ListView list = results.getListView();
		// Always taps position 0, so the customer id should match a single customer.
		list.performItemClick(list, 0, 0);
	}

	/** Waits until the payment screen has the customer's due and the payment modes from the stand-in. */
	private static MakePaymentFragment paymentScreen(MainActivity main) {
		MakePaymentFragment payment = waitForScreen(main, MakePaymentFragment.class);
		// A non-empty customer name and a chosen mode come from two separate answers, and both
		// must have arrived before amounts or buttons are used.
		waitFor("the due amount and payment modes (dialog: " + dialogText() + ")",
				() -> payment.customerNameView.getText().length() > 0 && payment.paymentModeName != null);
		return payment;
	}

	private Map<String, String> customer(String id) {
		// Values come back as the stored strings, for example "0.00", which is why the assertions
		// compare text.
		return server.store().first("customers", "customer_id", id);
	}

	@Test
	public void cashPaymentGivesAReceiptAndLowersTheDueInHistoryAndNextPayment() {
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		searchAndPick(main, DRAWER_SEARCH, "1001");
		waitForScreen(main, CustomerOperationsFragment.class);
		main.findViewById(R.id.custoper_btn_payment).performClick();

		MakePaymentFragment payment = paymentScreen(main);
		// The amount field is filled with the customer's whole due: 350 pending gives "350.0".
		assertEquals("Cash", payment.paymentModeName);
		assertEquals("350.0", payment.amountInput.getText().toString());
		payment.payCashButton.performClick();

		waitForScreen(main, PaymentReceiptFragment.class);
		waitFor("the receipt", () -> screenText(main).contains("Receipt No - "));
		// emp1's receipt book runs 5001..5010; 5001 and 5002 are on earlier payments.
		assertTrue(screenText(main), screenText(main).contains("Payment Amount - Rs.350.00. Receipt No - 5003"));
		assertTrue(screenText(main), screenText(main).contains("Paid Rs. 350.00"));
		assertEquals("0.00", customer("1001").get("pending_amount"));
		// Exactly one row must carry receipt 5003; a second row would mean the payment was sent
		// twice.
		List<Map<String, String>> recorded = server.store().where("payments", "receipt_no", "5003");
		assertEquals(1, recorded.size());
		assertEquals("1001", recorded.get(0).get("customer_id"));
		assertEquals("350.00", recorded.get(0).get("amount"));
		// The payment row records the employee id behind the emp1 login, not the login name.
		assertEquals("102", recorded.get(0).get("employee_id"));

		// Done -> back to a fresh main screen, as the receipt does it.
		main.findViewById(R.id.paydetails_btn).performClick();
		((AlertDialog) AppTestSupport.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda keep the intent, because a lambda cannot assign a
		// local variable.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so it is kept on the poll that
		// finds it rather than fetched again.
		waitFor("the receipt to start the main screen", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		// Robolectric only records the started intent, so the test builds the new MainActivity
		// from it.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, next[0]).setup().visible().get();
		waitFor("the main screen", () -> current(again) != null);

		searchAndPick(again, DRAWER_SEARCH, "1001");
		waitForScreen(again, CustomerOperationsFragment.class);
		again.findViewById(R.id.custoper_btn_editcustomer_paymenthistory).performClick();
		waitForScreen(again, PaymentHistoryFragment.class);
		// The count covers the new payment plus one that was already there for this customer.
		waitFor("the payment list", () -> screenText(again).contains("Total Payments -2"));
		// Position 0 holds the newest entry, which is the receipt just taken.
		PaymentItem newest = (PaymentItem) ((ListView) again.findViewById(R.id.lv_payments)).getAdapter().getItem(0);
		assertEquals("5003", newest.getReceiptNo());
		assertEquals(350.0, newest.getAmount(), 0.001);
		assertEquals("Cash", newest.getPaymentMode());

		// Back returns from the history to the operations hub through the back stack.
		again.onBackPressed();
		waitForScreen(again, CustomerOperationsFragment.class);
		again.findViewById(R.id.custoper_btn_payment).performClick();
		MakePaymentFragment second = paymentScreen(again);
		// After the whole due is paid the prefilled amount is 0: 350 - 350 gives "0.0".
		assertEquals("0.0", second.amountInput.getText().toString());
	}

	@Test
	public void emptyOrZeroAmountIsRefusedWithoutACall() {
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		searchAndPick(main, DRAWER_PAYMENTS, "1003");
		MakePaymentFragment payment = paymentScreen(main);
		payment.amountInput.setText("");
		payment.payCashButton.performClick();
		assertTrue(dialogText(), dialogText().contains("Amount should not be empty."));
		// Dismissed so that the second click starts with no dialog open.
		AppTestSupport.latestDialog().dismiss();

		// A typed 0 is no amount either.
		payment.amountInput.setText("0");
		payment.payCashButton.performClick();
		assertTrue(dialogText(), dialogText().contains("Amount should not be empty."));
		// The pending amount and the single seeded payment are unchanged, so neither refusal
		// reached the server.
		assertEquals("600.00", customer("1003").get("pending_amount"));
		assertEquals(1, server.store().where("payments", "customer_id", "1003").size());
	}

	@Test
	public void receiptNumberOutsideTheReceiptBookIsRejectedWithTheStandInsMessage() {
		// emp2 enters receipt numbers from a receipt book (login viewMode 0): the screen loads the book's numbers.
		MainActivity main = LoginFlow.loginAs("emp2", "emp234");
		searchAndPick(main, DRAWER_PAYMENTS, "1003");
		MakePaymentFragment payment = paymentScreen(main);
		// The receipt book arrives from the server; typing a number before it loads would test
		// nothing.
		waitFor("the receipt book", () -> payment.receiptRangeList.contains("8101"));
		// 9999 is not one of the loaded book's numbers, so the server has to reject it.
		payment.receiptNumberInput.setText("9999");
		payment.payCashButton.performClick();

		// This refusal comes from the server's answer, not from a check on the device, so it must
		// be waited for.
		waitFor("the stand-in's answer", () -> dialogText().contains("Payment Failed!"));
		assertTrue(dialogText(), dialogText().contains("Receipt number 9999 is not in the receipt book of Kiran More"));
		assertEquals("600.00", customer("1003").get("pending_amount"));
		assertEquals(1, server.store().where("payments", "customer_id", "1003").size());
	}
}
