/*
 * Tests MainActivity after a LoginFlow.loginAs against a local billing server started in setUp and
 * stopped in tearDown. Screen helpers idle the main looper before reading the frame container, and
 * drawer helpers go through the slider list's adapter. The top-up tests chain startTopUp,
 * loadPaymentPage and finishPayment: Robolectric's web view loads nothing, so the test posts the
 * app's own payment form to the gateway, reads the page, and hands the page's done link to the
 * app's web view client, which leaves for PaymentResponseActivity. Expected figures are counted
 * from the server's store, so the dashboard is compared with the same data it was served.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.text;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.activities_fragments.CloudAuthentication;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.PaymentResponseActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.Payment_Webview_Frag;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BillingServer;
import standin.PaymentGatewayOperations;
import standin.Store;
import unnamed.AboutUsFragment;
import unnamed.AppConstants;
import unnamed.DashboardFragment;
import unnamed.DrawerMenuItem;
import unnamed.ExpiredServiceItem;
import unnamed.LcoPaymentFragment;
import unnamed.OperationsFragment;
import unnamed.PaymentState;
import unnamed.PrivacyPolicyFragment;

/** MainActivity after the login: the dashboard's figures, its drawer per user type, the menu's screens, the daily re-login. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private BillingServer server;

	@Before
	public void setUp() throws Exception {
		server = LoginFlow.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Fragment shown(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static String textOf(View root, int id) {
		return text(root.findViewById(id)).trim();
	}

	private static List<String> drawerTitles(MainActivity main) {
		ListAdapter adapter = ((ListView) main.findViewById(R.id.list_slidermenu)).getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter's items are DrawerMenuItem objects, and their titles in adapter order
			// give the drawer's order.
			titles.add(((DrawerMenuItem) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	private static void clickDrawerItem(MainActivity main, int position) {
		ListView list = main.findViewById(R.id.list_slidermenu);
		// performItemClick needs a row view, so one is made from the adapter; the position also
		// serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void dashboardShowsTheOperatorsFiguresAndWallet() {
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");
		View dashboard = shown(main).getView();
		Store store = server.store();
		// An employee of an operator with a wallet gets the balance as soon as the dashboard opens.
		waitFor("the wallet balance", () -> textOf(dashboard, R.id.tv_lcoaount)
				.equals(AppConstants.currencySymbol + " " + store.walletBalance("1")));

		dashboard.findViewById(R.id.btn_details).performClick();
		// The figures are read only once their panel is visible.
		waitFor("the figures", () -> dashboard.findViewById(R.id.ll_details).getVisibility() == View.VISIBLE);
		// Total STBs are every stbs row of dealer 1, whatever its state.
		assertEquals(String.valueOf(store.where("stbs", "dealer_id", "1").size()), textOf(dashboard, R.id.totalstb));
		// Open complaints are all of dealer 1's except those closed or resolved, so any other
		// status, whatever its name, counts as open.
		assertEquals(String.valueOf(store.find("complaints", c -> c.get("dealer_id").equals("1")
				&& !c.get("status").equals("closed") && !c.get("status").equals("resolved")).size()),
				textOf(dashboard, R.id.comp));
		// Active customers match the exact lowercase status value active.
		assertEquals(String.valueOf(store.find("customers", c -> c.get("dealer_id").equals("1")
				&& c.get("status").equals("active")).size()), textOf(dashboard, R.id.activatestb));
	}

	@Test
	public void expiringServicesListsBoxesPerEndDate() {
		MainActivity main = LoginFlow.loginAs("lco1", "lco123");
		shown(main).getView().findViewById(R.id.tv_expiredserviceslist).performClick();
		ListView[] list = new ListView[1];
		// Waits for a showing dialog that holds the lv_expired list, keeping the list in a
		// one-slot array for use after the lambda.
		waitFor("the expiring-services dialog", () -> {
			Dialog dialog = AppTestSupport.latestDialog();
			return dialog != null && dialog.isShowing()
					&& (list[0] = dialog.findViewById(R.id.lv_expired)) != null;
		});
		// Seed: customer 1001's box ends its two services in 3 days, 1003's in 5; 1002's end later, 1005 is another operator's.
		ListAdapter adapter = list[0].getAdapter();
		// Rows are per end date, not per service: a box ending two services on one date gives one
		// row with a count of 1.
		assertEquals(2, adapter.getCount());
		ExpiredServiceItem first = (ExpiredServiceItem) adapter.getItem(0);
		ExpiredServiceItem second = (ExpiredServiceItem) adapter.getItem(1);
		// Dates are compared with the text of Store.today() plus 3 and 5 days, so they run
		// relative to the day of the test run.
		assertEquals(Store.today().plusDays(3).toString(), first.getService_end_date());
		assertEquals("1", first.getStb_count());
		assertEquals(Store.today().plusDays(5).toString(), second.getService_end_date());
		assertEquals("1", second.getStb_count());
	}

	@Test
	public void drawerListsFollowTheUserType() {
		MainActivity employee = LoginFlow.loginAs("emp1", "emp123");
		assertEquals(Arrays.asList("Dashboard", "Search Customer", "New Customer", "Complaints", "STB Operations",
				"Package Operations", "Payments", "LCO Payment", "Reports", "Pair/Unpair"), drawerTitles(employee));
		// Position 7 is LCO Payment in the employee's list above.
		clickDrawerItem(employee, 7);
		assertTrue(shown(employee) instanceof LcoPaymentFragment);

		// A second login in the same test; without Complaints, the distributor's Payments moves up
		// to position 5.
		MainActivity distributor = LoginFlow.loginAs("dist1", "dist123");
		assertEquals(Arrays.asList("Dashboard", "Search Customer", "New Customer", "STB Operations",
				"Package Operations", "Payments", "LCO Payment"), drawerTitles(distributor));
		clickDrawerItem(distributor, 5);
		Fragment payments = shown(distributor);
		assertTrue(payments instanceof OperationsFragment);
		// Payments reuses OperationsFragment and is told apart by its origin argument.
		assertEquals("payments", payments.getArguments().getString("origin"));
	}

	@Test
	public void privacyPolicyAndAboutUsOpenFromTheMenu() {
		// privacy_url points at the billing server so the loaded URL can be compared exactly; it
		// is stored before the login.
		String privacyUrl = server.serviceUrl() + "/privacy-policy";
		RuntimeEnvironment.getApplication().getSharedPreferences("bmsSharedPref", Context.MODE_PRIVATE).edit()
				.putString("privacy_url", privacyUrl).commit();
		MainActivity main = LoginFlow.loginAs("emp1", "emp123");

		shadowOf(main).clickMenuItem(R.id.action_privacypolicy);
		Fragment privacy = shown(main);
		assertTrue(privacy instanceof PrivacyPolicyFragment);
		WebView page = privacy.getView().findViewById(R.id.webview);
		// Robolectric's web view loads nothing, and its shadow records the last URL asked for.
		assertEquals(privacyUrl, shadowOf(page).getLastLoadedUrl());

		shadowOf(main).clickMenuItem(R.id.action_aboutus);
		Fragment about = shown(main);
		assertTrue(about instanceof AboutUsFragment);
		// The about text is matched across its line break, name on one line and version on the
		// next.
		assertTrue(text(about.getView()), text(about.getView()).contains("EzyBill\nVersion 1.0"));
	}

	@Test
	public void serviceUserLoggedInYesterdayIsSentBackToTheLicenceGate() {
		// A last login dated yesterday is written into MainActivity's own preferences before the
		// login.
		String yesterday = Store.today().minusDays(1).toString();
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.preferencesName, Context.MODE_PRIVATE).edit()
				.putString(MainActivity.lastLoginTimestampKey, yesterday).commit();
		MainActivity main = LoginFlow.loginAs("svc1", "svc123");
		// The main screen stays open at first; the date check is only due later.
		assertTrue(!main.isFinishing());

		// The date check runs 10 s after the start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(main.isFinishing());
		Intent gate = shadowOf(main).getNextStartedActivity();
		assertEquals(CloudAuthentication.class.getName(), gate.getComponent().getClassName());
		// The stored date is moved on to today before leaving for the gate.
		assertEquals(Store.today().toString(), main.getLastLoginTimestamp());
	}

	/** The menu's top-up, confirmed, with the amount typed in and "Pay Now" pressed: the payment page's web view. */
	private static WebView startTopUp(MainActivity main, String amount) {
		// The menu item asks for confirmation first, and its positive button opens the amount
		// screen.
		shadowOf(main).clickMenuItem(R.id.action_lcopayment);
		((AlertDialog) AppTestSupport.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fragment amountScreen = shown(main);
		assertTrue(amountScreen instanceof PaymentState);
		((EditText) amountScreen.getView().findViewById(R.id.lcopayments_amount)).setText(amount);
		amountScreen.getView().findViewById(R.id.btn_paynow).performClick();
		Fragment payment = shown(main);
		assertTrue(payment instanceof Payment_Webview_Frag);
		return payment.getView().findViewById(R.id.webview);
	}

	/**
	 * Does what the web view would (Robolectric's loads nothing): posts the form the app gave it to the gateway
	 * page and returns the page; the page's link leads to mobile_paymentsend.
	 */
	private static String loadPaymentPage(Fragment payment) throws Exception {
		// The gateway URL and form body are private fields of the payment fragment, read by
		// reflection since Robolectric's web view never sends them.
		String url = (String) field(payment, "paymentview_mobileapp_url");
		HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		// The body goes form-encoded, as a web view posts a form; opening the output stream sends
		// the POST.
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = post.getOutputStream()) {
			out.write(((String) field(payment, "postData")).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = post.getInputStream()) {
			// An error status makes getInputStream throw, so a refused post fails the test here.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		// getDeclaredField only looks in the object's own class, and setAccessible lets a private
		// field be read.
		field.setAccessible(true);
		return field.get(owner);
	}

	private static String find(String regex, String page) {
		Matcher m = Pattern.compile(regex).matcher(page);
		// The whole page is the failure message, so a miss shows what the gateway returned.
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** Follows the page's link as the user's tap would: the app's web view client sees it and leaves for the result. */
	private static PaymentResponseActivity finishPayment(MainActivity main, WebView view, String page, String pageUrl) throws Exception {
		// The href may be relative, so it is resolved against the gateway URL the form was posted
		// to.
		String link = new URL(new URL(pageUrl), find("id=\"done\" href=\"([^\"]+)\"", page)).toString();
		// Calls the client's override directly, as a tap on the link would; the app must finish
		// the main screen and start the result screen from it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
		assertTrue(main.isFinishing());
		Intent toResult = shadowOf(main).getNextStartedActivity();
		assertEquals(PaymentResponseActivity.class.getName(), toResult.getComponent().getClassName());
		// Built from the very intent MainActivity sent.
		return Robolectric.buildActivity(PaymentResponseActivity.class, toResult).setup().get();
	}

	@Test
	public void paidTopUpRaisesTheWalletBalance() throws Exception {
		MainActivity main = LoginFlow.loginAs("lco1", "lco123");
		// Taken before the top-up so the check is relative: e.g. 1200 before and 500 paid must
		// give 1700.
		double before = server.store().walletBalance("1");
		WebView view = startTopUp(main, "500");
		Fragment payment = shown(main);
		String page = loadPaymentPage(payment);
		// The transaction id is read from the page's txn element and must match what the result
		// screen shows.
		String transaction = find("id=\"txn\">([^<]+)<", page);
		// Marks the transaction paid on the server before the done link is followed, as the
		// gateway would once the user paid.
		PaymentGatewayOperations.pay(server.store(), transaction);

		PaymentResponseActivity result = finishPayment(main, view, page, (String) field(payment, "paymentview_mobileapp_url"));
		// The status text starts empty and is waited for before it is compared.
		waitFor("the transaction's status", () -> !textOf(result.getWindow().getDecorView(), R.id.tv_status).isEmpty());
		assertEquals("Success", textOf(result.getWindow().getDecorView(), R.id.tv_status));
		assertEquals(transaction, textOf(result.getWindow().getDecorView(), R.id.tv_transacid));
		// Doubles are compared with a tolerance of 0.001.
		assertEquals(before + 500, server.store().walletBalance("1"), 0.001);

		result.findViewById(R.id.btn_backtodash).performClick();
		Intent back = shadowOf(result).getNextStartedActivity();
		// frgToLoad 0 opens the main screen on its first fragment, the dashboard read below.
		assertEquals(0, back.getIntExtra("frgToLoad", -1));
		MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().visible().get();
		View dashboard = shown(again).getView();
		// The dashboard reads the balance again, printed as a double, e.g. 1700.0.
		waitFor("the new balance", () -> textOf(dashboard, R.id.tv_lcoaount).equals(AppConstants.currencySymbol + " " + (before + 500)));
	}

	@Test
	public void unpaidTopUpGoesBackToThePaymentScreen() throws Exception {
		MainActivity main = LoginFlow.loginAs("lco1", "lco123");
		double before = server.store().walletBalance("1");
		shadowOf(main).clickMenuItem(R.id.action_lcopayment);
		((AlertDialog) AppTestSupport.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pay Now is pressed with no amount typed, before startTopUp runs the full path.
		shown(main).getView().findViewById(R.id.btn_paynow).performClick();
		assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
		// The refused amount leaves the amount screen shown.
		assertTrue(shown(main) instanceof PaymentState);

		// startTopUp opens the menu item again while the amount screen is still shown.
		WebView view = startTopUp(main, "300");
		Fragment payment = shown(main);
		String page = loadPaymentPage(payment);
		// No PaymentGatewayOperations.pay here, so the gateway has no payment for this
		// transaction.
		PaymentResponseActivity result = finishPayment(main, view, page, (String) field(payment, "paymentview_mobileapp_url"));
		waitFor("the transaction's status", () -> !textOf(result.getWindow().getDecorView(), R.id.tv_status).isEmpty());
		assertEquals("Fail", textOf(result.getWindow().getDecorView(), R.id.tv_status));
		assertTrue(textOf(result.getWindow().getDecorView(), R.id.tv_refid).endsWith("Payment not received"));
		// The wallet must be unchanged after the failed payment.
		assertEquals(before, server.store().walletBalance("1"), 0.001);

		result.findViewById(R.id.btn_backtodash).performClick();
		Intent back = shadowOf(result).getNextStartedActivity();
		// frgToLoad 1 opens the main screen on the amount screen, PaymentState, as checked below.
		assertEquals(1, back.getIntExtra("frgToLoad", -1));
		MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().visible().get();
		assertTrue(shown(again) instanceof PaymentState);
	}
}
