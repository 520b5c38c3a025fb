/*
 * Drives the customer screens of a logged-in main screen against a local billing server that setUp
 * starts and logs emp1 into before each test. The helpers chain drawer item, search form, result
 * list and customer hub, so a test reaches the screen it checks through the same clicks a user
 * makes. Before reading the frame container's fragment they idle the main looper, so fragment
 * transactions posted by clicks have run, and they wait until a fragment of the wanted class is
 * shown. Expected values are read back from the server's store, so a screen's text is checked
 * against the very data it came from, and an edit is checked by what the store then holds.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.dialogText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.text;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BillingServer;
import unnamed.AppConstants;
import unnamed.BarcodeScannerFragment;
import unnamed.CameraSource;
import unnamed.CustomerDetailsFragment;
import unnamed.CustomerOperationsFragment;
import unnamed.CustomerSearchFragment;
import unnamed.EditCustomerFragment;
import unnamed.OperationsFragment;

/** Customers: search (form and STB scan), the result list, the customer's hub, its location and its details. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
	/**
	 * A new one is started in each setUp; the tests read its store() both to build expected text
	 * and to see what the app wrote.
	 */
	private BillingServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = LoginFlow.startBackend();
		main = LoginFlow.loginAs("emp1", "emp123");
	}

	@After
	public void tearDown() {
		// Clears the barcode the scan test aims the camera at, before the server is stopped.
		CameraSource.aimAt(null);
		server.stop();
	}

	private Fragment shown() {
		// Idling runs what clicks posted to the main looper, such as pending fragment
		// transactions, before the frame container is read.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private <T extends Fragment> T waitForScreen(Class<T> type) {
		// The wait's message carries the open dialog's text, so a failure shows any error dialog
		// that kept the screen from opening.
		waitFor(type.getSimpleName() + " (dialog: " + dialogText() + ")", () -> type.isInstance(shown()));
		return type.cast(shown());
	}

	/** The search form from the drawer, with the given fields typed in. */
	private OperationsFragment searchForm(String customerNumber, String name) {
		// Position 1 of the drawer opens the search form, an OperationsFragment; MainTest's
		// employee drawer lists it as Search Customer.
		main.selectDrawerItem(1);
		OperationsFragment form = waitForScreen(OperationsFragment.class);
		((EditText) form.getView().findViewById(R.id.searchcust_et_custid)).setText(customerNumber);
		((EditText) form.getView().findViewById(R.id.searchcust_et_custname)).setText(name);
		return form;
	}

	/** The result list's rows once they have arrived. */
	private ListView resultRows(int count) {
		CustomerSearchFragment list = waitForScreen(CustomerSearchFragment.class);
		// The adapter is null until the search answer arrives, so it is checked before its count;
		// any other number of rows keeps the wait going.
		waitFor(count + " result rows", () -> list.getListAdapter() != null && list.getListAdapter().getCount() == count);
		return list.getListView();
	}

	private CustomerOperationsFragment openRow(ListView rows, int position) {
		// performItemClick needs a row view, so one is built from the adapter, and the position
		// doubles as the row id.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		return waitForScreen(CustomerOperationsFragment.class);
	}

	/** The hub of the customer with this customer number, through the search form and the list. */
	private CustomerOperationsFragment hubOf(String customerNumber) {
		// Only the customer number is typed, so it must match exactly one customer for
		// resultRows(1) to be satisfied.
		searchForm(customerNumber, "").getView().findViewById(R.id.searchcust_btn_search).performClick();
		return openRow(resultRows(1), 0);
	}

	private static String textOf(View root, int id) {
		return text(root.findViewById(id)).trim();
	}

	private static void clickDialogButton(int which) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may be a platform AlertDialog or an AndroidX one, which share no type
		// with getButton, so each is cast on its own.
		if (dialog instanceof android.app.AlertDialog) {
			((android.app.AlertDialog) dialog).getButton(which).performClick();
		} else {
			((AlertDialog) dialog).getButton(which).performClick();
		}
		// Runs what the button's listener posted before the caller checks the next screen or
		// toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The location map that the hub's update button opens once the remarks are given. */
	private CustomerDetailsFragment locationMap(CustomerOperationsFragment hub) {
		// The update button first asks for remarks in a dialog; the map only opens once they are
		// typed and confirmed.
		hub.getView().findViewById(R.id.custoper_update).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.get_remarks)).setText("Gate on the left");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		return waitForScreen(CustomerDetailsFragment.class);
	}

	@Test
	public void searchByNameListsBothMatchesAndOpensTheHubWithItsDueAmount() {
		searchForm("", "ASH").getView().findViewById(R.id.searchcust_btn_search).performClick();
		// "ash" is part of Asha Deshmukh (1001) and Prakash Jadhav (1004), both of emp1's operator.
		ListView rows = resultRows(2);
		// The two rows are joined because their order is not asserted; each name with its number
		// in brackets must appear in one of them.
		String listed = text(rows.getAdapter().getView(0, null, rows)) + text(rows.getAdapter().getView(1, null, rows));
		assertTrue(listed, listed.contains("Asha Deshmukh(1001)") && listed.contains("Prakash Jadhav(1004)"));

		View hub = openRow(rows, 0).getView();
		assertEquals("Asha Deshmukh", textOf(hub, R.id.custoper_tv_custname));
		// The stored due amount is parsed to a double and printed again, so the hub's text must
		// match Java's double form, e.g. a stored 450 shows as 450.0.
		double due = Double.parseDouble(server.store().first("customers", "customer_id", "1001").get("pending_amount"));
		assertEquals(AppConstants.currencySymbol + " " + due, textOf(hub, R.id.custoper_tv_dueamt1));
		assertEquals("ACTIVE", textOf(hub, R.id.custoper_tv_status));
	}

	@Test
	public void searchWithNothingTypedIsRefused() {
		searchForm("", "").getView().findViewById(R.id.searchcust_btn_search).performClick();
		// The refusal is expected after a single idle with no wait, and the form must still be the
		// shown fragment.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogText(), dialogText().contains("Please enter data in atleast one field."));
		assertTrue(shown() instanceof OperationsFragment);
	}

	@Test
	public void scannedStbNumberFindsItsCustomer() {
		main.findViewById(R.id.img_scan).performClick();
		BarcodeScannerFragment scanner = waitForScreen(BarcodeScannerFragment.class);
		SurfaceView preview = scanner.getView().findViewById(R.id.surfaceView);
		SurfaceHolder holder = preview.getHolder();
		// The preview surface comes up (the platform's part), the camera starts and sees the box's barcode.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			// The holder's callbacks are called by hand with the preview's own holder, which is
			// what starts the camera on a test run.
			callback.surfaceCreated(holder);
		}
		CameraSource.aimAt("SN100003");
		TextView value = scanner.getView().findViewById(R.id.txtBarcodeValue);
		// The scanner writes what the camera saw into txtBarcodeValue; the search only makes sense
		// once it holds the code.
		waitFor("the scanned value", () -> value.getText().toString().contains("SN100003"));

		// The action button sends the scanned STB number to the search, which leads straight to a
		// one-row result list.
		scanner.getView().findViewById(R.id.btnAction).performClick();
		ListView rows = resultRows(1);
		assertTrue(text(rows.getAdapter().getView(0, null, rows)).contains("Neha Kulkarni(1003)"));
	}

	@Test
	public void locationUpdateIsStoredForTheCustomer() {
		// Without a fix the device's position is 0,0, and nothing is sent.
		String storedLatitude = server.store().first("customers", "customer_id", "1002").get("latitude");
		CustomerDetailsFragment withoutFix = locationMap(hubOf("LV1002"));
		withoutFix.getView().findViewById(R.id.btn_send_locupdate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirms the send dialog; with no fix the app answers with a toast instead of writing
		// anything.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Current location not available.", ShadowToast.getTextOfLatestToast());
		assertEquals(storedLatitude, server.store().first("customers", "customer_id", "1002").get("latitude"));

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(18.5301);
		here.setLongitude(73.8474);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		// The provider is enabled and given a last known position on the shadow, so the app can
		// get 18.5301, 73.8474 with no real GPS.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		// Cancel on the map returns to the customer's own hub, which then sends the update.
		withoutFix.getView().findViewById(R.id.btn_cancel_locupdate).performClick();
		// A new map is opened after the fix exists, going through the remarks dialog again.
		CustomerDetailsFragment map = locationMap(waitForScreen(CustomerOperationsFragment.class));
		map.getView().findViewById(R.id.btn_send_locupdate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);

		// A one-slot array lets the lambda keep the row it read, so the longitude is checked on
		// the same row whose latitude passed.
		Map<String, String>[] customer = new Map[1];
		// Stored values are compared as strings, so the latitude must be written exactly as
		// 18.5301.
		waitFor("the stored location", () -> "18.5301".equals(
				(customer[0] = server.store().first("customers", "customer_id", "1002")).get("latitude")));
		assertEquals("73.8474", customer[0].get("longitude"));
		// Done: the map closes back to the customer's hub.
		waitForScreen(CustomerOperationsFragment.class);
	}

	@Test
	public void editedDetailsAreSavedAndShownAgain() {
		CustomerOperationsFragment hub = hubOf("LV1003");
		hub.getView().findViewById(R.id.custoper_btn_editcustomer).performClick();
		View form = waitForScreen(EditCustomerFragment.class).getView();
		// The edit form is filled from the customer's stored first name and mobile number.
		assertEquals("Neha", textOf(form, R.id.edit_first_name));
		assertEquals("9811111003", textOf(form, R.id.edit_mobile));
		((EditText) form.findViewById(R.id.edit_mobile)).setText("9899990003");
		((EditText) form.findViewById(R.id.edit_address1)).setText("21 Law College Road");
		form.findViewById(R.id.edit_save).performClick();

		// Saving returns to the hub, and by then the store must already hold both new values.
		CustomerOperationsFragment back = waitForScreen(CustomerOperationsFragment.class);
		Map<String, String> stored = server.store().first("customers", "customer_id", "1003");
		assertEquals("9899990003", stored.get("mobile"));
		assertEquals("21 Law College Road", stored.get("address1"));

		// Opening the form again checks that it loads the saved values, not the ones from before
		// the edit.
		back.getView().findViewById(R.id.custoper_btn_editcustomer).performClick();
		View again = waitForScreen(EditCustomerFragment.class).getView();
		assertEquals("9899990003", textOf(again, R.id.edit_mobile));
		assertEquals("21 Law College Road", textOf(again, R.id.edit_address1));
	}
}
