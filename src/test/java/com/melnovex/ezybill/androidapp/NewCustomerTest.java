/*
 * Drives new-customer creation on a free STB, the mobile OTP step and STB/VC pairing through
 * MainActivity, against a backend started per test. Creation runs in this order: check the serial,
 * fill the form, and pick a starting package in a separate activity. Robolectric only records that
 * activity's start, so the test builds it from the recorded intent and hands its result back by
 * hand. It then creates the customer and checks the stored STB, customer and service rows. The
 * helpers are static and take the activity as an argument, except requestOtp.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.dialogText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.latestDialog;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.NewCust_AddPackage_Activity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BillingServer;
import unnamed.CustomerSearchFragment;
import unnamed.NewCustomerFragment;
import unnamed.OperationsFragment;
import unnamed.StbCheckFragment;
import unnamed.StbPairFragment;

/** A new customer on a free STB (STB check, mobile OTP, form, starting package), and STB/VC pairing. */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerTest {
	/**
	 * Started in setUp and stopped in tearDown, so each test sees the seed unchanged by the
	 * others.
	 */
	private BillingServer server;

	@Before
	public void setUp() throws Exception {
		server = LoginFlow.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * No looper idling happens here; the callers wrap it in waitFor.
	 */
	private static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** The dashboard's new-customer tile, then a serial typed and checked. */
	private static void checkSerial(MainActivity main, String serial) {
		// Skips the tile when the check screen is already open, so a second check reuses it.
		if (!(current(main) instanceof StbCheckFragment)) {
			main.findViewById(R.id.newcustomer).performClick();
			// Typing waits until formValidations is non-null, meaning the form rules have arrived.
			waitFor("the STB check screen and its form rules",
					() -> current(main) instanceof StbCheckFragment && ((StbCheckFragment) current(main)).formValidations != null);
		}
		((EditText) main.findViewById(R.id.stbcheck_et_stbno)).setText(serial);
		main.findViewById(R.id.stbcheck_btn_check).performClick();
	}

	private static void set(Object holder, int id, String text) {
		// Only Dialog or Activity holders work; any other object fails the Activity cast.
		View root = holder instanceof Dialog ? ((Dialog) holder).getWindow().getDecorView() : ((Activity) holder).getWindow().getDecorView();
		((EditText) root.findViewById(id)).setText(text);
	}

	@Test
	public void freeStbGetsANewCustomerWithTheChosenPackage() {
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		// SN100005 is free stock in the seed, so the check leads straight to the form.
		checkSerial(main, "SN100005");
		waitFor("the new-customer form", () -> current(main) instanceof NewCustomerFragment);

		set(main, R.id.newcust_et_firstname, "Ramesh");
		set(main, R.id.newcust_et_lastname, "Pawar");
		set(main, R.id.newcust_et_mobile, "9876500011");
		set(main, R.id.newcust_et_address, "5 Hill Road");
		// The click starts NewCust_AddPackage_Activity for a result, which Robolectric records
		// instead of launching.
		main.findViewById(R.id.newcust_et_package).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		NewCust_AddPackage_Activity pick = Robolectric.buildActivity(NewCust_AddPackage_Activity.class, request.intent).setup().get();
		EditText product = pick.findViewById(R.id.newcust_packactivation_spin_product);
		// "Select" in the field shows that the package list has loaded.
		waitFor("the starting packages", () -> "Select".equals(product.getText().toString()));
		product.performClick();
		ListView list = latestDialog().findViewById(R.id.list_pack);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		Dialog refresh = shown.get(shown.size() - 2); // the click also fetches the list again
		waitFor("the list's refresh", () -> !refresh.isShowing());
		assertEquals("Family HD Pack", list.getItemAtPosition(1).toString());
		// A null view is enough here; position and id 1 pick the item asserted above.
		list.performItemClick(null, 1, 1);
		// Opened again and closed without a pick: the list's second refresh keeps the package shown.
		product.performClick();
		shown = ShadowDialog.getShownDialogs();
		Dialog again = shown.get(shown.size() - 2);
		latestDialog().dismiss();
		waitFor("the list's second refresh", () -> !again.isShowing());
		assertEquals("Family HD Pack", product.getText().toString());
		pick.findViewById(R.id.newcust_packactivation_btn_add).performClick();
		// Add must finish the activity, or no result would be set for main.
		assertTrue(pick.isFinishing());
		// Delivers the picked result to main, as Robolectric does not return results between
		// activities by itself.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals("Family HD Pack", ((EditText) main.findViewById(R.id.newcust_et_package)).getText().toString());

		// The dialog text ties the new customer id to the checked serial, checked below against
		// the store.
		main.findViewById(R.id.newcust_btn_create).performClick();
		waitFor("the creation's answer", () -> dialogText().contains("Customer created"));
		Map<String, String> stb = server.store().first("stbs", "serial_number", "SN100005");
		Map<String, String> customer = server.store().first("customers", "customer_id", stb.get("customer_id"));
		assertEquals("Ramesh", customer.get("first_name"));
		assertEquals("9876500011", customer.get("mobile"));
		assertEquals("2", server.store().first("services", "customer_id", customer.get("customer_id")).get("product_id"));
		assertTrue(dialogText(), dialogText().contains("Customer " + customer.get("customer_id") + " created with STB SN100005"));

		// OK leads to the dashboard; the customer search by that box finds the new customer.
		confirm();
		// OK must lead back to the dashboard, whose customer-search tile is awaited.
		waitFor("the dashboard", () -> main.findViewById(R.id.customersearch) != null);
		main.findViewById(R.id.customersearch).performClick();
		waitFor("the search screen", () -> current(main) instanceof OperationsFragment);
		set(main, R.id.searchcust_et_boxno, "SN100005");
		main.findViewById(R.id.searchcust_btn_search).performClick();
		waitFor("the search result", () -> current(main) instanceof CustomerSearchFragment
				&& AppTestSupport.screenText(main).contains("Ramesh Pawar"));
	}

	@Test
	public void checkRefusesAnEmptySerialAndOneNotInStock() {
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		// An empty serial is refused with a toast, and the assertion runs without a wait, so this
		// refusal happens without a backend round trip.
		checkSerial(main, "");
		assertEquals("Please enter STB details.", ShadowToast.getTextOfLatestToast());

		// Unknown serials reach the backend and come back as a dialog, leaving the check screen in
		// place.
		checkSerial(main, "SN999999");
		waitFor("the check's answer", () -> dialogText().contains("STB not Available!"));
		assertTrue(dialogText(), dialogText().contains("STB SN999999 is not in stock. Please check or enter another STB Number."));
		assertTrue(current(main) instanceof StbCheckFragment);
	}

	/** The OTP dialog of a login that asks for mobile validation: a fresh OTP requested for the mobile. */
	private Dialog requestOtp(MainActivity main, String mobile) {
		// The mobile dialog only appears when the login asks for mobile validation; the OTP test
		// enables that by setting dateFormatFlag before logging in.
		checkSerial(main, "SN100006");
		waitFor("the mobile dialog", () -> latestDialog() != null && latestDialog().isShowing()
				&& latestDialog().findViewById(R.id.ed_mobilenumber) != null);
		Dialog otpDialog = latestDialog();
		set(otpDialog, R.id.ed_mobilenumber, mobile);
		otpDialog.findViewById(R.id.tv_getotp).performClick();
		// The resend/register row becomes visible only after the OTP request succeeds.
		waitFor("the OTP to be sent", () -> otpDialog.findViewById(R.id.ll_resendregister).getVisibility() == View.VISIBLE);
		return otpDialog;
	}

	@Test
	public void mobileOtpRoundTripAcceptsOnlyTheSentCode() {
		// Changed before loginAs so that this login asks for mobile validation.
		server.store().update("employees", e -> "emp1".equals(e.get("username")), Map.of("dateFormatFlag", "1"));
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");

		Dialog otpDialog = requestOtp(main, "9876500022");
		String sent = server.store().first("mobile_otps", "mobile", "9876500022").get("otp");
		set(otpDialog, R.id.ed_otp, sent.equals("123456") ? "654321" : "123456");
		otpDialog.findViewById(R.id.tv_registration).performClick();
		waitFor("the OTP check", () -> dialogText().contains("Invalid OTP"));
		assertTrue(current(main) instanceof StbCheckFragment);
		// Closing the refusal leaves the OTP dialog to be requested again.
		latestDialog().dismiss();

		otpDialog = requestOtp(main, "9876500022");
		set(otpDialog, R.id.ed_otp, server.store().first("mobile_otps", "mobile", "9876500022").get("otp"));
		otpDialog.findViewById(R.id.tv_registration).performClick();
		waitFor("the new-customer form", () -> current(main) instanceof NewCustomerFragment);
		EditText mobile = main.findViewById(R.id.newcust_et_mobile);
		assertEquals("9876500022", mobile.getText().toString());
		// The verified mobile is filled in and locked on the form.
		assertFalse(mobile.isEnabled());
	}

	private static void confirm() {
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void unpairThenPairStoresTheVcNumber() {
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		int position = 0;
		// Finds the entry by title rather than a fixed index; a missing title ends in an
		// IndexOutOfBoundsException from get.
		while (!main.menuItems.get(position).getTitle().equals("Pair/Unpair")) {
			position++;
		}
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, position, position);
		waitFor("the pairing screen", () -> current(main) instanceof StbPairFragment);

		main.findViewById(R.id.tv_unpair).performClick();
		set(main, R.id.ed_unpairvcserial, "SN100006");
		main.findViewById(R.id.stb_btn_unpair).performClick();
		// The confirmation must be accepted before the unpair request goes out.
		confirm();
		waitFor("the unpairing", () -> dialogText().contains("STB SN100006 unpaired from VC VC200006"));
		// Unpairing leaves an empty VC number on the stored STB.
		assertEquals("", server.store().first("stbs", "serial_number", "SN100006").get("vc_number"));
		latestDialog().dismiss();

		main.findViewById(R.id.tv_pair).performClick();
		set(main, R.id.ed_pairserial, "SN100006");
		set(main, R.id.ed_pairvc, "VC900006");
		main.findViewById(R.id.stb_btn_pair).performClick();
		// Pairing also asks for confirmation before the request is sent.
		confirm();
		waitFor("the pairing", () -> dialogText().contains("STB SN100006 paired with VC VC900006"));
		assertEquals("VC900006", server.store().first("stbs", "serial_number", "SN100006").get("vc_number"));
	}
}
