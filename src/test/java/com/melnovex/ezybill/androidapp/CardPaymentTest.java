/*
 * Robolectric tests of a card payment started from a customer's payment screen and carried through
 * the card reader screens: merchant activation, reader pairing, the acquirer's answer, recording
 * on the BillingServer and printing the receipt. Robolectric does not launch started activities,
 * so each step reads the intent the previous activity started and builds that activity itself with
 * next(). setUp enables Bluetooth with one bonded reader and issues the activation code; the
 * acquirer's approving flag, the issued code and the printer status are held statically by the
 * card SDK classes and are reset in tearDown so that one test's settings do not reach the next.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.dialogText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.screenText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.melnovex.ezybill.androidapp.activities_fragments.AccountActivation;
import com.melnovex.ezybill.androidapp.activities_fragments.ConnectionDevice;
import com.melnovex.ezybill.androidapp.activities_fragments.DisplayPaymentDetails_Fragment2;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.PairedDeviceList;
import com.melnovex.ezybill.androidapp.activities_fragments.PaymentTransactionActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.TransactionDetails;
import com.melnovex.ezybill.androidapp.activities_fragments.TransactionDetailsDeclined;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.raltevan.sdk.auth.AccountValidator;
import com.raltevan.sdk.n910.N910Util;
import com.raltevan.sdk.payment.AcquirerHost;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.BillingServer;
import unnamed.CustomerSearchFragment;
import unnamed.MakePaymentFragment;

/**
 * A card payment on the card reader, from the customer's payment screen: the reader screens send the user to activate
 * the merchant account and pair the reader, then the acquirer host (stand-in) declines, or approves when the test says
 * so, and an approved payment is recorded on the billing stand-in and its receipt printed on the terminal's printer.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
	/** Drawer position of the payments entry (customer search that opens the payment screen). */
	private static final int DRAWER_PAYMENTS = 6;
	/**
	 * Address of the only bonded device set up in setUp, so row 0 of the paired list is this
	 * reader.
	 */
	private static final String READER = "00:11:22:AA:BB:CC";
	/** The merchant activation code the acquirer issues in these tests. */
	private static final String CODE = "MERCH0000042";

	/**
	 * Started in setUp and stopped in tearDown; assertions read payments and customers from its
	 * store.
	 */
	private BillingServer server;

	/**
	 * Grants BLUETOOTH_CONNECT and enables the adapter before the payment screens look for the
	 * reader; a test may switch Bluetooth off again afterwards.
	 */
	@Before
	public void setUp() throws Exception {
		server = LoginFlow.startBackend();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice reader = adapter.getRemoteDevice(READER);
		shadowOf(reader).setName("Card reader");
		shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
		AccountValidator.issueActivationCode(CODE);
	}

	@After
	public void tearDown() {
		// Undoes the static settings a test may have changed: declining again, no issued code, and
		// a normal printer status.
		server.stop();
		AcquirerHost.setApproving(false);
		AccountValidator.issueActivationCode(null);
		N910Util n910 = N910Util.getInstance(null);
		// The printer is reached only after connectDevice, since getPrinter may return null until
		// then, as the wait in the printing test allows for.
		n910.connectDevice();
		n910.getPrinter().setStatus(PrinterStatus.NORMAL);
	}

	/** The activity that from started last, created and shown. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each started activity can be taken only
		// once; the built activity goes through create, start and resume.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started after " + from.getClass().getSimpleName() + " (dialog: " + dialogText() + ")", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Drawer payments entry -> search -> the customer's payment screen; mode Card, a credit card, the card button. The
	 * merchant account is not activated yet, so the reader's answer leads through ConnectionDevice to AccountActivation.
	 */
	private AccountActivation startCardPayment(String customerId) {
		// Logs in anew on each call, so every test starts from a fresh main screen.
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		main.selectDrawerItem(DRAWER_PAYMENTS);
		waitFor("the search form", () -> main.findViewById(R.id.searchcust_et_custid) != null);
		((EditText) main.findViewById(R.id.searchcust_et_custid)).setText(customerId);
		main.findViewById(R.id.searchcust_btn_search).performClick();
		waitFor("the result list", () -> current(main) instanceof CustomerSearchFragment
				&& ((ListFragment) current(main)).getListAdapter() != null);
		ListView results = ((ListFragment) current(main)).getListView();
		// Clicks result row 0 with the list itself passed as the clicked view.
		results.performItemClick(results, 0, 0);
		waitFor("the payment screen", () -> current(main) instanceof MakePaymentFragment
				&& ((MakePaymentFragment) current(main)).paymentModeName != null);
		MakePaymentFragment payment = (MakePaymentFragment) current(main);
		// The customer name is filled in from the server, so its text marks that the screen has
		// loaded the customer.
		waitFor("the due amount", () -> payment.customerNameView.getText().length() > 0);
		// Spinner position 2 is the card mode, as the wait on paymentModeName confirms.
		payment.paymentModeSpinner.setSelection(2);
		waitFor("the card mode", () -> "Card".equals(payment.paymentModeName));
		payment.creditCardCheck.setChecked(true);
		payment.payCardButton.performClick();

		PaymentTransactionActivity waiting = readerAnswer(main);
		// With the merchant account not yet activated, the reader's answer opens ConnectionDevice,
		// which in turn opens AccountActivation.
		return next(next(waiting, ConnectionDevice.class), AccountActivation.class);
	}

	/** The waiting screen until the card reader answers; with Bluetooth off, the user accepts turning it on first. */
	private static PaymentTransactionActivity readerAnswer(Activity from) {
		// The waiting screen must be the next activity started; anything else fails the class-name
		// check.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(PaymentTransactionActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<PaymentTransactionActivity> screen = Robolectric.buildActivity(PaymentTransactionActivity.class, intent).setup();
		// With Bluetooth off the screen asks to enable it through a started-for-result intent. The
		// test enables the adapter and delivers RESULT_OK between pause and resume, as a return
		// from that request would arrive.
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			ShadowActivity.IntentForResult enable = shadowOf(screen.get()).getNextStartedActivityForResult();
			assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
			shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
			screen.pause();
			shadowOf(screen.get()).receiveResult(enable.intent, Activity.RESULT_OK, null);
			screen.resume();
		}
		// The waiting screen finishing itself marks that the reader has answered and the next
		// screen has been started.
		waitFor("the reader's answer", screen.get()::isFinishing);
		return screen.get();
	}

	/** Activates with the issued code, pairs the reader and pays: returns the screen the reader's answer opened. */
	private static PaymentTransactionActivity activateAndPay(AccountActivation activation) {
		((EditText) activation.findViewById(R.id.activation_edit)).setText(CODE);
		activation.findViewById(R.id.activation_btn).performClick();
		// Activation ends by finishing this screen, after which it has started ConnectionDevice.
		waitFor("the activation", activation::isFinishing);
		ConnectionDevice connection = next(activation, ConnectionDevice.class);
		connection.findViewById(R.id.connection_btn).performClick();
		PairedDeviceList devices = next(connection, PairedDeviceList.class);
		ListView list = devices.findViewById(R.id.paired_list);
		// Row 0 is the reader bonded in setUp.
		list.performItemClick(list, 0, 0);
		return readerAnswer(devices);
	}

	private static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/**
	 * The first customers row with this id, used to check the pending amount after a payment.
	 */
	private Map<String, String> customer(String id) {
		return server.store().first("customers", "customer_id", id);
	}

	/**
	 * A declined payment for customer 1003 ends on the declined screen with its failure dialog and
	 * leaves the pending amount and the payment count as they were.
	 */
	@Test
	public void declinedCardPaymentEndsOnTheDeclinedScreenAndRecordsNothing() {
		// Bluetooth is off at first: the payment goes on once the user turns it on.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		PaymentTransactionActivity waiting = activateAndPay(startCardPayment("1003"));

		next(waiting, TransactionDetailsDeclined.class);
		assertTrue(dialogText(), dialogText().contains("Transaction Failed."));
		assertEquals("600.00", customer("1003").get("pending_amount"));
		assertEquals(1, server.store().where("payments", "customer_id", "1003").size());
	}

	@Test
	public void approvedCardPaymentWhileOfflineIsRecordedOnRetry() {
		// The approved payment's network is removed after the reader answers but before
		// TransactionDetails is built, so recording it first meets no connection.
		AcquirerHost.setApproving(true);
		PaymentTransactionActivity waiting = activateAndPay(startCardPayment("1001"));
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);

		TransactionDetails details = next(waiting, TransactionDetails.class);
		waitFor("the offline notice", () -> dialogText().contains("No Internet Connection"));
		// Nothing is recorded under receipt number 5003 while offline.
		assertEquals(0, server.store().where("payments", "receipt_no", "5003").size());

		// With the network back, the offline dialog's positive button retries the recording, and
		// the receipt screen starts once it succeeds.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		((AlertDialog) AppTestSupport.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the receipt", () -> shadowOf(details).peekNextStartedActivity() != null);
		assertEquals(1, server.store().where("payments", "receipt_no", "5003").size());
	}

	/**
	 * An approved payment of 350.00 for customer 1001 clears the pending amount and is stored in
	 * Card mode with the RRN in its remarks; the receipt prints, and it does not print again when
	 * the printer is out of paper.
	 */
	@Test
	public void approvedCardPaymentIsRecordedAndItsReceiptPrintedWithTheRrn() {
		AcquirerHost.setApproving(true);
		PaymentTransactionActivity waiting = activateAndPay(startCardPayment("1001"));

		TransactionDetails details = next(waiting, TransactionDetails.class);
		waitFor("the receipt (dialog: " + dialogText() + ")", () -> shadowOf(details).peekNextStartedActivity() != null);
		// The RRN is taken from the details screen as twelve digits after "RRN", one or more
		// spaces and ": ".
		Matcher rrn = Pattern.compile("RRN +: (\\d{12})").matcher(screenText(details));
		assertTrue(screenText(details), rrn.find());
		assertEquals("0.00", customer("1001").get("pending_amount"));
		List<Map<String, String>> recorded = server.store().where("payments", "receipt_no", "5003");
		assertEquals(1, recorded.size());
		assertEquals("Card", recorded.get(0).get("payment_mode"));
		assertEquals("350.00", recorded.get(0).get("amount"));
		assertTrue(recorded.get(0).get("remarks"), recorded.get(0).get("remarks").contains("RRN : " + rrn.group(1)));

		DisplayPaymentDetails_Fragment2 receipt = next(details, DisplayPaymentDetails_Fragment2.class);
		assertTrue(screenText(receipt), screenText(receipt).contains(": 5003"));
		assertTrue(screenText(receipt), screenText(receipt).contains(": Rs. 350.00"));
		receipt.findViewById(R.id.paydetails_print).performClick();
		// Printing runs in the background, so the test waits until a printed slip holds the
		// receipt number.
		waitFor("the slip on the built-in printer", () -> N910Util.getInstance(receipt).getPrinter() != null
				&& N910Util.getInstance(receipt).getPrinter().printed().stream().anyMatch(s -> s.contains("RECEIPT NO     :5003")));
		List<String> printed = N910Util.getInstance(receipt).getPrinter().printed();
		// The newest slip is the one just printed.
		String slip = printed.get(printed.size() - 1);
		assertTrue(slip, slip.contains("RECEIPT NO     :5003"));
		assertTrue(slip, slip.contains("RRN            :" + rrn.group(1)));

		// Out of paper: nothing more is printed and the printer's status is shown.
		N910Util.getInstance(receipt).getPrinter().setStatus(PrinterStatus.OUTOF_PAPER);
		receipt.findViewById(R.id.paydetails_print).performClick();
		waitFor("the printer's status", () -> "OUTOF_PAPER".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(printed.size(), N910Util.getInstance(receipt).getPrinter().printed().size());
	}

	@Test
	public void emptyOrWrongActivationCodeIsRefused() {
		AccountActivation activation = startCardPayment("1003");

		activation.findViewById(R.id.activation_btn).performClick();
		assertEquals("Enter the 12 characters key", ShadowToast.getTextOfLatestToast());
		((EditText) activation.findViewById(R.id.activation_edit)).setText("WRONG0000042");
		activation.findViewById(R.id.activation_btn).performClick();
		waitFor("the refusal", () -> "Invalid activation code".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activation).getNextStartedActivity());
		assertFalse(activation.isFinishing());
	}
}
