/*
 * Robolectric tests that drive the app's set-top box and package screens from end to end against a
 * BillingServer, checking both what the screens show and the rows the server's store ends up with.
 * Every test starts a fresh server and logs in as emp1 in setUp, then reaches a box through
 * boxChoice (drawer entry, customer search, result row, box spinner) and chooseBox. The app's
 * background work posts its results to the main looper, so the helpers idle that looper and poll
 * with waitFor instead of asserting straight after a click. Expected row counts, prices and
 * validities are read from the store, so the assertions follow its data.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.dialogText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.text;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BillingServer;
import unnamed.AppConstants;
import unnamed.BoxBillingFragment;
import unnamed.BoxOperationsFragment;
import unnamed.BoxSelectFragment;
import unnamed.CustomerSearchFragment;
import unnamed.CustomerSession;
import unnamed.OperationsFragment;
import unnamed.PackageActivationFragment;
import unnamed.RenewalFragment;

/**
 * Set-top boxes and packages of customer 1003 (LV1003), who has two boxes: SN100003 (stock 5003, one active and one
 * run-out service) and SN100021 (stock 5021), reached from the drawer's box and package entries through the customer
 * search.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxesTest {
	/** Drawer positions of a non-distributor login. */
	private static final int BOX_ENTRY = 4;
	/**
	 * Drawer position of the package screens for the same non-distributor login.
	 */
	private static final int PACKAGE_ENTRY = 5;

	/**
	 * Started fresh by each setUp and stopped by tearDown; assertions read its store directly.
	 */
	private BillingServer server;
	/**
	 * The logged-in main screen; the package test replaces it when the app restarts the activity.
	 */
	private MainActivity main;

	/**
	 * Starts the server before logging in, so every test begins on MainActivity with a backend
	 * running.
	 */
	@Before
	public void setUp() throws Exception {
		server = LoginFlow.startBackend();
		main = LoginFlow.loginAs("emp1", "emp123");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Idles the main looper first so pending fragment transactions are committed before the
	 * container is read; returns null while the container is empty.
	 */
	private Fragment shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/**
	 * Polls until the container holds a fragment of this type. The failure message includes any
	 * dialog text, so an error dialog that kept the screen from changing shows up in the timeout.
	 */
	private <T extends Fragment> T waitForScreen(Class<T> type) {
		waitFor(type.getSimpleName() + " (dialog: " + dialogText() + ")", () -> type.isInstance(shown()));
		return type.cast(shown());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Matches by substring on the dialog's title and message together, and waits until such a
	 * dialog is showing.
	 */
	private static void waitForDialog(String text) {
		waitFor("a dialog saying " + text + " (shown: " + dialogText() + ")", () -> dialogText().contains(text));
	}

	/**
	 * which is one of the DialogInterface.BUTTON_* constants; the latest dialog must be a platform
	 * AlertDialog or the cast fails. Idling afterwards runs whatever the button's handler posts.
	 */
	private static void clickDialogButton(int which) {
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		idle();
	}

	/** The latest shown dialog that holds the view (a progress dialog may have opened after it). */
	private static Dialog shownDialogWith(int viewId) {
		// Searched newest first, because a progress dialog opened after the wanted one would
		// otherwise be the latest dialog.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).findViewById(viewId) != null) {
				return dialogs.get(i);
			}
		}
		throw new AssertionError("no dialog with view " + viewId);
	}

	/**
	 * Idling after setSelection lets the spinner's selection listener run before the caller goes
	 * on.
	 */
	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	/** The rows of an adapter view once its adapter holds `count` rows. */
	private static Adapter rows(android.widget.AdapterView<?> list, int count) {
		// Waits for exactly this count; a list that settles on fewer or more rows loops until the
		// 20-second timeout.
		waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list.getAdapter();
	}

	/** Row `position` of a list, bound as the list binds it. */
	private static View row(ListView list, int position) {
		// A fresh row view from the adapter with no view to reuse; clicks on it run the listeners
		// the adapter attached, not those of a row on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static int indexOf(ListView list, String name) {
		// Returns the first row whose text contains the name, so a substring match counts; it
		// doubles as an assertion that the name is listed.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(row(list, i)).contains(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed in " + list.getAdapter().getCount() + " rows");
	}

	/** Drawer entry -> search for LV1003 -> its row -> the box choice, with both boxes listed. */
	private Spinner boxChoice(int drawerEntry) {
		// Both drawer entries open the same search form, so the box and the package tests share
		// this path.
		main.selectDrawerItem(drawerEntry);
		OperationsFragment form = waitForScreen(OperationsFragment.class);
		((EditText) form.getView().findViewById(R.id.searchcust_et_custid)).setText("LV1003");
		form.getView().findViewById(R.id.searchcust_btn_search).performClick();
		CustomerSearchFragment list = waitForScreen(CustomerSearchFragment.class);
		// The search for LV1003 must give exactly one row, which is then clicked as position 0.
		waitFor("the customer row", () -> list.getListAdapter() != null && list.getListAdapter().getCount() == 1);
		ListView results = list.getListView();
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		Spinner boxes = waitForScreen(BoxSelectFragment.class).getView().findViewById(R.id.selectstb_spin_group);
		// The spinner must list every stbs row of customer 1003 before a box can be chosen; with
		// the data described above that is two.
		rows(boxes, server.store().where("stbs", "customer_id", "1003").size());
		return boxes;
	}

	/** Chooses the box with this serial number and taps Done. */
	private void chooseBox(Spinner boxes, String serial) {
		// Selects every entry whose text equals the serial; when none matches, the selection is
		// left as it was and Done is still tapped.
		for (int i = 0; i < boxes.getAdapter().getCount(); i++) {
			if (boxes.getAdapter().getItem(i).toString().equals(serial)) {
				select(boxes, i);
			}
		}
		((View) boxes.getParent()).findViewById(R.id.selectstb_btn_done).performClick();
	}

	/**
	 * The first stbs row with this stock id, read back after each operation.
	 */
	private Map<String, String> box(String stockId) {
		return server.store().first("stbs", "stock_id", stockId);
	}

	/**
	 * Parses the package's validity_days as a whole number of days; a value that is not an integer
	 * throws.
	 */
	private long validityDays(String productId) {
		return Long.parseLong(server.store().first("packages", "product_id", productId).get("validity_days"));
	}

	/**
	 * Every service of one box for one product; the tests expect a single match and read index 0.
	 */
	private List<Map<String, String>> services(String stockId, String productId) {
		return server.store().find("services", s -> stockId.equals(s.get("stock_id")) && productId.equals(s.get("product_id")));
	}

	/**
	 * Deactivates SN100021 with a reason and remarks, checks the stored fields and the status
	 * label, then activates it again from the box choice.
	 */
	@Test
	public void secondBoxIsDeactivatedWithAReasonAndTemporarilyActivatedAgain() {
		Spinner boxes = boxChoice(BOX_ENTRY);
		chooseBox(boxes, "SN100021");
		View screen = waitForScreen(BoxOperationsFragment.class).getView();
		assertEquals("SN100021", text(screen.findViewById(R.id.paf_tv_stbNo)).trim());
		assertEquals("VC200021", text(screen.findViewById(R.id.paf_tv_vcno)).trim());
		assertEquals("ACTIVE", text(screen.findViewById(R.id.paf_tv_status)).trim());

		screen.findViewById(R.id.paf_btn_deactive).performClick();
		Dialog reasonDialog = shownDialogWith(R.id.boxdeactivation_spin_cycle);
		Spinner reasons = reasonDialog.findViewById(R.id.boxdeactivation_spin_cycle);
		// The stand-in's reasons without id 17, which the screen leaves out.
		rows(reasons, server.store().rows("deactivation_reasons").size() - 1);
		// Spinner position 2 is checked to read "Customer out of station" and, further down, to be
		// stored as reason id 3.
		select(reasons, 2);
		assertEquals("Customer out of station", reasons.getSelectedItem().toString());
		((EditText) reasonDialog.findViewById(R.id.boxdeactivaion_et_remarks)).setText("Away till next month");
		reasonDialog.findViewById(R.id.boxdeactivation_btn_deact).performClick();

		waitForDialog("STB deactivated successfully");
		Map<String, String> stored = box("5021");
		assertEquals("deactive", stored.get("status"));
		assertEquals("1", stored.get("temp_deactivated"));
		assertEquals("3", stored.get("deactivation_reason_id"));
		// The stored remarks are the typed text followed by ". Box Deactivation from Android app".
		assertEquals("Away till next month. Box Deactivation from Android app", stored.get("deactivation_remarks"));
		// The status label changes on the open screen before the success dialog is dismissed.
		assertEquals("TEMPORARY DE-ACTIVE", text(screen.findViewById(R.id.paf_tv_status)).trim());
		// OK on the success dialog returns to the box choice, which lists both boxes again.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);

		// Back on the box choice: the box now reads as temporarily off, and activating it brings it back.
		boxes = waitForScreen(BoxSelectFragment.class).getView().findViewById(R.id.selectstb_spin_group);
		rows(boxes, 2);
		chooseBox(boxes, "SN100021");
		screen = waitForScreen(BoxOperationsFragment.class).getView();
		assertEquals("TEMPORARY DE-ACTIVE", text(screen.findViewById(R.id.paf_tv_status)).trim());
		// For a temporarily deactivated box the activate button is labelled as a temporary
		// activation.
		assertEquals("Temporary Activate STB", text(screen.findViewById(R.id.tv_activatestb)).trim());
		screen.findViewById(R.id.paf_btn_activate).performClick();
		waitForDialog("STB activated successfully");
		assertEquals("active", box("5021").get("status"));
		// Activation clears the temporary flag as well as setting the status back to active.
		assertEquals("0", box("5021").get("temp_deactivated"));
	}

	/**
	 * The server is stopped after the reason dialog is filled but before the tap, so the request
	 * cannot reach it.
	 */
	@Test
	public void deactivationThatReachesNoServerIsNotReportedAsDone() {
		chooseBox(boxChoice(BOX_ENTRY), "SN100021");
		View screen = waitForScreen(BoxOperationsFragment.class).getView();
		screen.findViewById(R.id.paf_btn_deactive).performClick();
		Dialog reasonDialog = shownDialogWith(R.id.boxdeactivation_spin_cycle);
		Spinner reasons = reasonDialog.findViewById(R.id.boxdeactivation_spin_cycle);
		rows(reasons, server.store().rows("deactivation_reasons").size() - 1);
		select(reasons, 2);
		((EditText) reasonDialog.findViewById(R.id.boxdeactivaion_et_remarks)).setText("Away till next month");
		server.stop();
		reasonDialog.findViewById(R.id.boxdeactivation_btn_deact).performClick();

		// The busy message arrives as a toast, not as a dialog.
		waitFor("the busy message", () -> "Server is busy or Un reachable - Please Try after sometime".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialogText(), dialogText().contains("STB deactivated successfully"));
		assertEquals("ACTIVE", text(screen.findViewById(R.id.paf_tv_status)).trim());
		// The store can still be read after stop(), and the box is unchanged there as on screen.
		assertEquals("active", box("5021").get("status"));
	}

	/**
	 * Activates two add-ons on SN100003, renews one, extends the other and then deactivates it,
	 * checking service dates and status in the store after each step.
	 */
	@Test
	public void activatedPackagesAreRenewedExtendedAndOneIsDeactivated() {
		chooseBox(boxChoice(PACKAGE_ENTRY), "SN100003");
		// The box has a run-out service, so renewal is offered.
		View menu = waitForScreen(BoxBillingFragment.class).getView();
		// The renewal button is shown only because the box has a run-out service.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.packoper_btn_renew).getVisibility());

		// Activation: the two add-ons, their channels, the bill preview, then activate.
		menu.findViewById(R.id.packoper_btn_activ_multiple).performClick();
		View activation = waitForScreen(PackageActivationFragment.class).getView();
		activation.findViewById(R.id.tv_addon).performClick();
		ListView addOns = activation.findViewById(R.id.list1);
		// The add-on list is expected to hold every package of type addon.
		rows(addOns, server.store().where("packages", "type", "addon").size());
		View sports = row(addOns, indexOf(addOns, "Sports Addon"));
		// Tapping the channel area of the Sports Addon row opens a dialog whose title counts the
		// channels of product 3.
		sports.findViewById(R.id.ll_actpacchaneeels).performClick();
		List<Map<String, String>> channels = server.store().where("channels", "product_id", "3");
		waitForDialog("Total Channels:" + channels.size());
		ListView channelList = ShadowDialog.getLatestDialog().findViewById(R.id.mylistview);
		// Row 1 of the channel list must name the second channel stored for product 3.
		assertTrue(text(row(channelList, 1)), text(row(channelList, 1)).contains(channels.get(1).get("name")));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		sports.findViewById(R.id.row_list_checkbox_image).performClick();
		row(addOns, indexOf(addOns, "Kids Addon")).findViewById(R.id.row_list_checkbox_image).performClick();
		// Saving opens a selection dialog; its bill button fills in the shares, and the wait ends
		// once the MSO share view is shown.
		activation.findViewById(R.id.btn_savee).performClick();
		Dialog selection = ShadowDialog.getLatestDialog();
		selection.findViewById(R.id.getbill_btn_act).performClick();
		View msoShare = selection.findViewById(R.id.tv_msoshare);
		waitFor("the bill", () -> msoShare.isShown());
		double total = Double.parseDouble(server.store().first("packages", "product_id", "3").get("price"))
				+ Double.parseDouble(server.store().first("packages", "product_id", "4").get("price"));
		// The LCO share is total × percent, rounded to whole hundredths and divided by 100: a
		// total of 150 at 10 percent gives round(1500) / 100 = 15.0, shown as the currency symbol
		// plus " 15.0", and the MSO share is the remaining 135.0. With no configured percent the
		// share is 0.0.
		double lcoShare = Math.round(total * Double.parseDouble(server.store().config("lco_share_percent", "0"))) / 100.0;
		assertEquals(AppConstants.currencySymbol + " " + lcoShare, text(selection.findViewById(R.id.tv_lcoshare)).trim());
		assertEquals(AppConstants.currencySymbol + " " + (total - lcoShare), text(msoShare).trim());
		selection.findViewById(R.id.packactivation_btn_act).performClick();
		idle();
		// Activating asks for a confirmation, and its OK button sends the request.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitForDialog("Activation Successful");
		LocalDate today = LocalDate.now();
		for (String productId : new String[] {"3", "4"}) {
			List<Map<String, String>> added = services("5003", productId);
			assertEquals(1, added.size());
			assertEquals(today.toString(), added.get(0).get("start_date"));
			// Each new service starts today and ends validity_days later, for example 30 days
			// after today for a 30-day package.
			assertEquals(today.plusDays(validityDays(productId)).toString(), added.get(0).get("end_date"));
			assertEquals("active", added.get(0).get("status"));
		}
		// OK restarts the main screen.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// OK on the success dialog starts a new MainActivity; the test builds it from that intent
		// and keeps it in main, because boxChoice goes through main.
		Intent restart = shadowOf(main).getNextStartedActivity();
		main = Robolectric.buildActivity(MainActivity.class, restart).setup().visible().get();

		// Renewal: both new services are listed; renewing Sports Addon moves its end date on by the validity.
		chooseBox(boxChoice(PACKAGE_ENTRY), "SN100003");
		waitForScreen(BoxBillingFragment.class).getView().findViewById(R.id.packoper_btn_renew).performClick();
		View renewal = waitForScreen(RenewalFragment.class).getView();
		ListView renewable = renewal.findViewById(R.id.lv_renewal);
		// The renewal list is expected to hold every active or expired service of customer 1003.
		rows(renewable, server.store().find("services", s -> "1003".equals(s.get("customer_id"))
				&& ("active".equals(s.get("status")) || "expired".equals(s.get("status")))).size());
		// Only checks that Kids Addon is listed; Sports Addon is the one renewed.
		indexOf(renewable, "Kids Addon");
		row(renewable, indexOf(renewable, "Sports Addon")).findViewById(R.id.row_list_checkbox_image).performClick();
		renewal.findViewById(R.id.btn_renewal_save).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.packactivation_btn_act).performClick();
		idle();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitForDialog("Renewed Sports Addon");
		// Renewal extends from the current end date, so the end becomes today plus twice the
		// validity.
		assertEquals(today.plusDays(2 * validityDays("3")).toString(), services("5003", "3").get(0).get("end_date"));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);

		// Deactivation screen: both are listed; Kids Addon is extended by one validity, then deactivated.
		waitForScreen(BoxBillingFragment.class).getView().findViewById(R.id.packoper_btn_deactiv_multiple).performClick();
		// CustomerSession is the fragment the deactivation button opens.
		View deactivation = waitForScreen(CustomerSession.class).getView();
		ListView active = deactivation.findViewById(R.id.list1);
		rows(active, 2);
		indexOf(active, "Sports Addon");
		View kids = row(active, indexOf(active, "Kids Addon"));
		// The second checkbox of a row opens the extend dialog, not the deactivation choice.
		kids.findViewById(R.id.row_list_checkbox_image1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_se_extend).performClick();
		idle();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitForDialog("Kids Addon extended");
		// Extension also adds one validity to the existing end, giving today plus twice the
		// validity of product 4.
		assertEquals(today.plusDays(2 * validityDays("4")).toString(), services("5003", "4").get(0).get("end_date"));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);

		// The first checkbox marks Kids Addon for deactivation; the row view built earlier is
		// reused after the extension.
		kids.findViewById(R.id.row_list_checkbox_image).performClick();
		((EditText) deactivation.findViewById(R.id.packdeactivation_et_quant)).setText("Customer asked");
		deactivation.findViewById(R.id.save_btn_deact).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.packdeactivation_btn_deact).performClick();
		idle();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitForDialog("Product deactivated successfully");
		Map<String, String> kidsService = services("5003", "4").get(0);
		assertEquals("deactive", kidsService.get("status"));
		// Here the remarks suffix follows the typed text with no space after the full stop, unlike
		// the box deactivation's.
		assertEquals("Customer asked.Deactivation From Android App", kidsService.get("deactivation_remarks"));
		// Deactivating Kids Addon leaves the renewed Sports Addon active.
		assertEquals("active", services("5003", "3").get(0).get("status"));
	}

	/**
	 * Deactivating the single base package of SN100021 with empty remarks gives an error dialog
	 * and leaves service product 2 active.
	 */
	@Test
	public void packageDeactivationWithoutRemarksIsRefused() {
		chooseBox(boxChoice(PACKAGE_ENTRY), "SN100021");
		waitForScreen(BoxBillingFragment.class).getView().findViewById(R.id.packoper_btn_deactiv_multiple).performClick();
		View deactivation = waitForScreen(CustomerSession.class).getView();
		ListView base = deactivation.findViewById(R.id.list_deactpackages);
		rows(base, 1);
		row(base, 0).findViewById(R.id.row_list_checkbox_image).performClick();
		deactivation.findViewById(R.id.save_btn_deact).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.packdeactivation_btn_deact).performClick();
		idle();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitForDialog("Remarks should not be empty.");
		assertEquals("active", services("5021", "2").get(0).get("status"));
	}
}
