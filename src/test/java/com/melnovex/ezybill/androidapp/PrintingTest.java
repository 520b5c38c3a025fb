/*
 * Robolectric tests for choosing a Bluetooth printer, printing a payment receipt on it, and
 * sharing that receipt as a PDF. setUp starts a seeded backend, grants the Bluetooth permissions,
 * turns the shadow adapter on and names the remote device at PRINTER, so that discovery and
 * connection can find it. Most tests first reach a receipt through cashReceipt, which searches for
 * the customer, opens their hub and pays the prefilled due in cash. Robolectric only records the
 * activities the app starts, so the tests build DeviceListActivity themselves and pass its result
 * back into MainActivity. The picker remembers the chosen printer in a private file, and
 * rememberPrinter writes that file ahead of time.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.dialogText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.melnovex.ezybill.androidapp.activities_fragments.DeviceListActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.BillingServer;
import standin.PrinterPeer;
import unnamed.BluetoothPrintFragment;
import unnamed.CustomerOperationsFragment;
import unnamed.CustomerSearchFragment;
import unnamed.DashboardFragment;
import unnamed.MakePaymentFragment;
import unnamed.PaymentReceiptFragment;

/** Choosing a Bluetooth printer, printing a payment receipt on it, and sharing the receipt as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
	/**
	 * Address of the shadow printer; the picker's result has to return it, and the remembered file
	 * stores it.
	 */
	private static final String PRINTER = "00:11:22:33:44:55";

	private BillingServer server;
	/**
	 * The shadow remote device; the picker test sends it in a discovery broadcast.
	 */
	private BluetoothDevice printer;

	@Before
	public void setUp() throws Exception {
		server = LoginFlow.startBackend();
		// Both permissions are granted so that the app's Bluetooth permission checks pass in every
		// test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth is on by default; the Bluetooth-off test turns it off again before it starts.
		shadowOf(adapter).setEnabled(true);
		printer = adapter.getRemoteDevice(PRINTER);
		// The same name is written after the address in the remembered file.
		shadowOf(printer).setName("RPP02");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Fragment current(MainActivity main) {
		// The fragment in the main content frame, or null when none is placed.
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static <T extends Fragment> T waitForScreen(MainActivity main, Class<T> type) {
		// The description holds the dialog text from the moment the wait begins.
		waitFor(type.getSimpleName() + " (dialog: " + dialogText() + ")", () -> type.isInstance(current(main)));
		return type.cast(current(main));
	}

	/** Logs in, takes Asha Deshmukh's due (350) in cash from her hub, and returns on the receipt. */
	private MainActivity cashReceipt() {
		// Logs in as emp1 and pays customer 1001's whole due, which the tests then look for as
		// 350.
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		cashReceipt(main, "1001");
		return main;
	}

	/** Takes the customer's due in cash from their hub and ends on the receipt. */
	private static void cashReceipt(MainActivity main, String customerId) {
		// Drawer position 1 opens the customer search form.
		main.selectDrawerItem(1);
		waitFor("the search form", () -> main.findViewById(R.id.searchcust_et_custid) != null);
		((EditText) main.findViewById(R.id.searchcust_et_custid)).setText(customerId);
		main.findViewById(R.id.searchcust_btn_search).performClick();
		ListFragment results = waitForScreen(main, CustomerSearchFragment.class);
		waitFor("the result list", () -> results.getListAdapter() != null && results.getListAdapter().getCount() > 0);
		results.getListView().performItemClick(results.getListView(), 0, 0);
		waitForScreen(main, CustomerOperationsFragment.class);
		main.findViewById(R.id.custoper_btn_payment).performClick();
		MakePaymentFragment payment = waitForScreen(main, MakePaymentFragment.class);
		// A non-empty amount field means the due has loaded; the cash payment then takes the whole
		// prefilled due.
		waitFor("the due and the payment modes", () -> payment.paymentModeName != null && payment.amountInput.length() > 0);
		payment.payCashButton.performClick();
		waitForScreen(main, PaymentReceiptFragment.class);
	}

	/** The printer picker's answer (the remembered printer) handed to the print screen, then its print button: what the printer got. */
	private static String printOnTheChosenPrinter(MainActivity main, BluetoothPrintFragment print, String expected) {
		// Removes the picker request that the print screen started, so a later test step never
		// sees it again.
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		// With a remembered printer the picker finishes at once in onCreate and already holds its
		// result.
		DeviceListActivity picker = picker(pick.intent);
		// Hands the picker's result code and intent back to MainActivity as if the picker had
		// returned.
		shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The print button only becomes visible once the connection to the printer is made.
		waitFor("the printer to connect", () -> print.printButton.getVisibility() == View.VISIBLE);

		PrinterPeer peer = new PrinterPeer();
		// The socket belongs to the print screen's connection thread and only exists after the
		// connection is made.
		BluetoothSocket socket = print.printerConnection.connectedThread.socket;
		// The peer collects everything the app writes to the shadow socket's output.
		peer.listen(shadowOf(socket).getOutputStreamSink());
		print.printButton.performClick();
		// The bytes arrive asynchronously, so the test polls until the expected text appears.
		waitFor("the receipt on the printer", () -> new String(peer.received(), StandardCharsets.UTF_8).contains(expected));
		// Everything received so far is decoded, so the result also holds bytes written before
		// expected.
		return new String(peer.received(), StandardCharsets.UTF_8);
	}

	/** The printer the picker remembers from an earlier choice. */
	private static void rememberPrinter() throws Exception {
		// MODE_PRIVATE replaces any earlier file, so the picker finds only this printer.
		try (FileOutputStream saved = RuntimeEnvironment.getApplication().openFileOutput("mytextfile.txt", Context.MODE_PRIVATE)) {
			// The format is address@name, which the picker reads back as its remembered choice.
			saved.write((PRINTER + "@RPP02").getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The printer picker the app starts for a result, run as the user sees it. */
	private static DeviceListActivity picker(Intent intent) {
		// setup() runs create, start and resume, so any logic in onCreate, such as finishing at
		// once, has already run when this returns.
		return Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
	}

	@Test
	public void chosenPrinterIsRemembered() {
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		main.findViewById(R.id.bluetooth_logo).performClick();
		// The bluetooth logo starts the picker without asking for a result, so it is read as a
		// plain started activity.
		DeviceListActivity first = picker(shadowOf(main).getNextStartedActivity());
		// With no remembered printer and no paired device, the picker opens with this dialog.
		assertTrue(dialogText().contains("No devices found ,Connect to device"));
		AppTestSupport.latestDialog().dismiss();
		first.findViewById(R.id.button_scan).performClick();
		// The broadcast stands in for discovery finding the printer once scanning has started.
		first.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		ListView found = first.findViewById(R.id.new_devices);
		waitFor("the printer in the list", () -> found.getAdapter().getCount() == 1);
		// getView makes a row view that performItemClick can pass to the list's click listener.
		View row = found.getAdapter().getView(0, null, found);
		found.performItemClick(row, 0, 0);
		ShadowActivity chosen = shadowOf(first);
		assertEquals(Activity.RESULT_OK, chosen.getResultCode());
		assertEquals(PRINTER, chosen.getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));

		// next time the picker hands back the remembered printer without showing the list
		DeviceListActivity again = picker(new Intent());
		assertTrue(again.isFinishing());
		assertEquals(PRINTER, shadowOf(again).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
	}

	@Test
	public void receiptIsPrintedWithTheCustomerAndTheAmount() throws Exception {
		rememberPrinter();
		MainActivity main = cashReceipt();
		main.findViewById(R.id.printdetails_btn).performClick();
		// "350" is the amount that cashReceipt paid, so its arrival means the receipt body was
		// printed.
		String printed = printOnTheChosenPrinter(main, waitForScreen(main, BluetoothPrintFragment.class), "350");
		assertTrue(printed, printed.contains("Asha Deshmukh"));
		assertTrue(printed, printed.contains("PAYMENT RECEIPT"));
	}

	@Test
	public void withBluetoothOffDecliningReturnsToTheDashboardAndAcceptingLetsTheUserChooseThePrinter() throws Exception {
		rememberPrinter();
		// Turned off before the receipt so that the print screen asks to enable Bluetooth.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		MainActivity main = cashReceipt();
		main.findViewById(R.id.printdetails_btn).performClick();
		waitForScreen(main, BluetoothPrintFragment.class);
		// The print screen's request to turn Bluetooth on is removed here, and its action is
		// checked.
		ShadowActivity.IntentForResult enable = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		// Cancelling the request leads to the error dialog instead of the printer picker.
		shadowOf(main).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
		assertTrue(dialogText(), dialogText().contains("Bluetooth Error. Aborting Printing"));
		((AlertDialog) AppTestSupport.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForScreen(main, DashboardFragment.class);

		// From the dashboard, the next customer's receipt: this time the user turns Bluetooth on.
		cashReceipt(main, "1003");
		main.findViewById(R.id.printdetails_btn).performClick();
		BluetoothPrintFragment print = waitForScreen(main, BluetoothPrintFragment.class);
		enable = shadowOf(main).getNextStartedActivityForResult();
		// The adapter is switched on before the RESULT_OK is delivered, so that Bluetooth already
		// reads as on when the print screen handles it.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(main).receiveResult(enable.intent, Activity.RESULT_OK, null);
		String printed = printOnTheChosenPrinter(main, print, "600");
		assertTrue(printed, printed.contains("Neha Kulkarni"));
	}

	@Test
	public void printingWithNoPrinterChosenSaysSo() {
		MainActivity main = cashReceipt();
		main.findViewById(R.id.printdetails_btn).performClick();
		// Without a remembered printer the picker cannot answer, so the dialog shows and the
		// receipt screen stays in place.
		assertTrue(dialogText(), dialogText().contains("No devices found ,Connect to device"));
		assertTrue(current(main) instanceof PaymentReceiptFragment);
	}

	@Test
	public void sharedReceiptIsAPdfWithItsAmount() throws Exception {
		MainActivity main = cashReceipt();
		main.findViewById(R.id.sharepayment).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", share.getType());
		Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The PDF is looked up by the URI's last path segment under the app's files/pdf folder,
		// where the app wrote it.
		File file = new File(new File(main.getFilesDir(), "pdf"), pdf.getLastPathSegment());
		// PDFBox extracts the page text, so the test checks what the reader sees, not just that a
		// file exists.
		try (PDDocument document = PDDocument.load(file)) {
			String text = new PDFTextStripper().getText(document);
			assertTrue(text, text.contains("Asha Deshmukh"));
			assertTrue(text, text.contains("350"));
		}
	}
}
