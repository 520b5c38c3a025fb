/*
 * Robolectric tests for a customer's invoice history, the reports menu with its mini day report,
 * collection report, employee drill-down and map, date-range checks, the LCO wallet history,
 * gateway transactions and the employee route. Each test starts a seeded backend, and some first
 * insert rows straight into its store through pay or the gateway loop. The expected totals are
 * worked out from the seed plus those rows. Screens are found through shown(), which idles the
 * main looper before it reads the content frame, so posted fragment transactions have been
 * committed by then.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.dialogText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.text;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MapsActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.Route;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
import standin.Store;
import unnamed.CollectionReportFragment;
import unnamed.CustomerOperationsFragment;
import unnamed.CustomerSearchFragment;
import unnamed.EmployeeCollectionFragment;
import unnamed.EmployeeTrackFragment;
import unnamed.InvoiceHistoryFragment;
import unnamed.LocationData;
import unnamed.MiniDayReportFragment;
import unnamed.OperationsFragment;
import unnamed.PaymentHistoryFragment2;
import unnamed.PgTransactionFragment;
import unnamed.ReportEntry;
import unnamed.ReportsFragment;
import unnamed.WalletReportFragment;

/** Invoices and reports: a customer's invoices, the reports menu and its reports, the wallet history, PG transactions, the employee track. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	private BillingServer server;
	/**
	 * Each test sets this by logging in; shown() and waitForScreen read it.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = LoginFlow.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Fragment shown() {
		// Runs posted work on the main looper so that pending fragment transactions are committed
		// before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private <T extends Fragment> T waitForScreen(Class<T> type) {
		waitFor(type.getSimpleName() + " (dialog: " + dialogText() + ")", () -> type.isInstance(shown()));
		// The screen is read again after the wait; the cast holds because the wait just saw that
		// type.
		return type.cast(shown());
	}

	/** A payment as the payment screen records it. */
	private void pay(String paymentId, String customerId, String employeeId, String amount, String mode) {
		// LinkedHashMap keeps the columns in insertion order for the store.
		Map<String, String> payment = new LinkedHashMap<>();
		payment.put("payment_id", paymentId);
		payment.put("customer_id", customerId);
		payment.put("dealer_id", "1");
		payment.put("employee_id", employeeId);
		payment.put("amount", amount);
		payment.put("payment_mode", mode);
		// Dated today so that the payment falls into today's reports.
		payment.put("paid_on", Store.today().toString());
		server.store().insert("payments", payment);
	}

	/** The reports menu from the drawer's "Reports" row, for an account without the LCO payment entry (emp2: there the row opens it). */
	private ReportsFragment reportsMenu() {
		main = LoginFlow.loginAs("emp2", "emp234");
		ListView drawer = main.findViewById(R.id.list_slidermenu);
		// Checks the label first, so a change in drawer order fails here and not on a wrong
		// screen.
		assertEquals("Reports", text(drawer.getAdapter().getView(7, null, drawer)).trim());
		// The click passes a freshly made row view together with position and id 7.
		drawer.performItemClick(drawer.getAdapter().getView(7, null, drawer), 7, 7);
		return waitForScreen(ReportsFragment.class);
	}

	private PaymentHistoryFragment2 collectionDates() {
		// The collections button opens the date-range form, not the report itself.
		reportsMenu().getView().findViewById(R.id.reports_btn_collections).performClick();
		return waitForScreen(PaymentHistoryFragment2.class);
	}

	/** Picks a date in the picker the date field opens. */
	private static void pickDate(View field, LocalDate day) {
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0 while LocalDate months start at 1, so March (3) goes in as
		// 2.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so that the date listener's updates to the screen have run before the test reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListAdapter waitForRows(ListView list, int count) {
		// Waits for the exact count, so a partly filled or overfull list does not pass.
		waitFor(count + " rows (dialog: " + dialogText() + ")", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list.getAdapter();
	}

	private static String row(ListView list, int position) {
		// The text of a newly created row view, which is what the adapter shows at that position.
		return text(list.getAdapter().getView(position, null, list));
	}

	@Test
	public void invoiceHistoryListsTheCustomersInvoicesAndPrintsOne() {
		main = LoginFlow.loginAs("emp1", "emp123");
		// For emp1, drawer position 1 opens the customer search form.
		main.selectDrawerItem(1);
		OperationsFragment form = waitForScreen(OperationsFragment.class);
		((EditText) form.getView().findViewById(R.id.searchcust_et_custid)).setText("LV1001");
		form.getView().findViewById(R.id.searchcust_btn_search).performClick();
		CustomerSearchFragment results = waitForScreen(CustomerSearchFragment.class);
		// Exactly one result, so tapping position 0 picks customer 1001.
		waitFor("the search result", () -> results.getListAdapter() != null && results.getListAdapter().getCount() == 1);
		ListView resultRows = results.getListView();
		resultRows.performItemClick(resultRows.getAdapter().getView(0, null, resultRows), 0, 0);
		waitForScreen(CustomerOperationsFragment.class).getView().findViewById(R.id.custoper_btn_invoicehistory).performClick();

		View invoices = waitForScreen(InvoiceHistoryFragment.class).getView();
		ListView list = invoices.findViewById(R.id.lv_invoice);
		waitForRows(list, 2);
		// Seed: customer 1001 has invoice 8004 (Sports Addon, today) and 8001 (Basic Value Pack, 27 days ago), on box SN100001.
		assertEquals("Total Invoices - 2", text(invoices.findViewById(R.id.invoice_total_counts)).trim());
		// The box and card numbers appear on lines of their own, hence the trailing newlines.
		assertTrue(text(invoices), text(invoices).contains("SN100001\n") && text(invoices).contains("VC200001\n"));
		String newest = row(list, 0);
		// Row 0 holds the newer invoice, dated today.
		assertTrue(newest, newest.contains("Invoice No.\n8004\nInvoice date\n" + Store.today() + "\nPackage\nSports Addon\n")
				&& newest.contains("Total amount\nRs. 70.8\n"));
		assertTrue(row(list, 1), row(list, 1).contains("Invoice No.\n8001\n") && row(list, 1).contains("Pending\nRs. 31.01\n"));

		// Bluetooth is on, so the print screen opens without first asking to turn it on.
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		list.getAdapter().getView(0, null, list).findViewById(R.id.printInvoice).performClick();
		// Printing asks for confirmation with the invoice number and date before the print screen
		// opens.
		assertTrue(dialogText(), dialogText().contains("Invoice No -8004,Invoice Date -" + Store.today()));
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fragment print = waitForScreen(unnamed.BluetoothPrintFragment.class);
		assertEquals(8, print.getArguments().getInt("offline_report"));
		// The print screen receives the invoice through its arguments, not by loading it again.
		assertEquals("8004", print.getArguments().getString("invoicenumber"));
		assertEquals("70.8", print.getArguments().getString("invttlamt"));
	}

	@Test
	public void miniDayReportCountsAndSumsTodaysPaymentsPerMode() {
		// Seed: today 299.00 cash (1002) and 150.00 bank (1001); one more cash payment by another customer today.
		pay("9101", "1003", "101", "120.00", "Cash");
		reportsMenu().getView().findViewById(R.id.reports_btn_minicollections).performClick();
		View report = waitForScreen(MiniDayReportFragment.class).getView();
		ListView list = report.findViewById(R.id.lv_miniday);
		waitForRows(list, 2);
		// Cash has 2 payments: 299.00 + 120.00 = 419.00.
		assertEquals("Cash\n2\nRs. 419.00\n", row(list, 0));
		assertEquals("Bank\n1\nRs. 150.00\n", row(list, 1));
		// 419.00 cash plus 150.00 bank gives 569.00.
		assertEquals("Rs. 569.00", text(report.findViewById(R.id.tv_totalamount)).trim());

		// Coming back to the report makes its view, and so its load, again: the total stays.
		MiniDayReportFragment shownReport = waitForScreen(MiniDayReportFragment.class);
		// Detach and attach rebuild the view and so run the load again; a total carried over from
		// the first load would show Rs. 1138.00.
		main.getSupportFragmentManager().beginTransaction().detach(shownReport).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(shownReport).commitNow();
		waitForRows(shownReport.getView().findViewById(R.id.lv_miniday), 2);
		assertEquals("Rs. 569.00", text(shownReport.getView().findViewById(R.id.tv_totalamount)).trim());
	}

	@Test
	public void collectionReportGivesTotalsPerEmployeeThenOneEmployeesCustomersAndTheirMap() {
		pay("9101", "1003", "101", "120.00", "Cash");
		PaymentHistoryFragment2 dates = collectionDates();
		// Searched with the form's default dates, which leaves today's payments in range.
		dates.getView().findViewById(R.id.dailycoll_btn_search).performClick();

		View report = waitForScreen(CollectionReportFragment.class).getView();
		ListView employees = report.findViewById(R.id.android_list);
		waitForRows(employees, 2);
		// Today: Suresh Patil (emp1) took 299.00 + 150.00, Ravi Kumar (lco1) 120.00.
		assertEquals("1) Suresh Patil\nRs. 449.00\n", row(employees, 0));
		assertEquals("2) Ravi Kumar\nRs. 120.00\n", row(employees, 1));
		// Here the total shows one decimal, unlike the mini day report's "Rs. 569.00".
		assertEquals("Rs. 569.0", text(report.findViewById(R.id.tv_totalamountcollectionreport)).trim());

		// The first employee is opened, so the details list only their customers.
		employees.performItemClick(employees.getAdapter().getView(0, null, employees), 0, 0);
		View details = waitForScreen(EmployeeCollectionFragment.class).getView();
		RecyclerView customers = details.findViewById(R.id.employee_collection_recyclerView);
		// A RecyclerView only binds rows after measure and layout; without them it has no child
		// views and its text would be empty.
		customers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		customers.layout(0, 0, 480, 2000);
		assertEquals(2, customers.getAdapter().getItemCount());
		String listed = text(customers);
		assertTrue(listed, listed.contains("Vikram Rao\nAmount\nRs. 299.00\nDate\n" + Store.today() + "\nMode\nCash")
				&& listed.contains("Asha Deshmukh\nAmount\nRs. 150.00") && !listed.contains("Neha"));

		details.findViewById(R.id.report_viewmaps).performClick();
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
		// The entries travel to MapsActivity as a parcelable list carrying each customer's
		// coordinates.
		ArrayList<ReportEntry> marked = map.getParcelableArrayListExtra("empcollection_reports");
		assertEquals(2, marked.size());
		assertEquals("Vikram Rao", marked.get(0).getCustomerName());
		assertEquals("18.5236", marked.get(0).getLatitude());
		assertEquals("73.8412", marked.get(0).getLongitude());
		// The map screen puts a marker titled customer - amount - date at each of them.
		MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
		assertEquals(2, maps.points.size());
		// A label is customer, amount and date joined by " - ", with the amount written as 299.0.
		assertEquals("Vikram Rao - 299.0 - " + Store.today(), maps.labels.get(0));
	}

	@Test
	public void aRangeWithoutPaymentsShowsThatNoCollectionWasFound() {
		PaymentHistoryFragment2 dates = collectionDates();
		// Days 12 to 10 back hold no payments in the seed, so the search finds nothing.
		pickDate(dates.getView().findViewById(R.id.dailycoll_btn_stdate), Store.today().minusDays(12));
		pickDate(dates.getView().findViewById(R.id.dailycoll_btn_enddate), Store.today().minusDays(10));
		dates.getView().findViewById(R.id.dailycoll_btn_search).performClick();
		waitFor("the answer", () -> dialogText().contains("Collection not Found in between these dates."));
		assertTrue(dialogText(), dialogText().contains("No collections!"));
		// After the dialog the date form stays shown; no report screen opens.
		assertTrue(shown() instanceof PaymentHistoryFragment2);
	}

	@Test
	public void aToDateBeforeTheFromDateIsRefusedAndBothResetToToday() {
		PaymentHistoryFragment2 dates = collectionDates();
		View screen = dates.getView();
		pickDate(screen.findViewById(R.id.dailycoll_btn_stdate), Store.today().minusDays(5));
		// The end date is one day before the start date, so the check refuses it at once with a
		// toast.
		pickDate(screen.findViewById(R.id.dailycoll_btn_enddate), Store.today().minusDays(6));
		assertEquals("End date must not be greater than start date ", ShadowToast.getTextOfLatestToast());
		LocalDate today = Store.today();
		// Labels use day-month-year without zero padding, because getDayOfMonth and getMonthValue
		// give plain ints.
		String label = today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear();
		assertEquals(label, text(screen.findViewById(R.id.strtdatetv)).trim());
		assertEquals(label, text(screen.findViewById(R.id.enddatetv)).trim());
	}

	@Test
	public void walletHistoryListsTheRangesEntriesWithTheBalanceAfterEach() {
		main = LoginFlow.loginAs("lco1", "lco123");
		// The wallet history is opened from the options menu, not from the drawer.
		shadowOf(main).clickMenuItem(R.id.action_lcopaymenthist);
		PaymentHistoryFragment2 dates = waitForScreen(PaymentHistoryFragment2.class);
		// Only the start date is moved back 10 days; the end date stays at its default.
		pickDate(dates.getView().findViewById(R.id.dailycoll_btn_stdate), Store.today().minusDays(10));
		dates.getView().findViewById(R.id.dailycoll_btn_search).performClick();

		View history = waitForScreen(WalletReportFragment.class).getView();
		ListView list = history.findViewById(R.id.lv_payments);
		// Seed: the 5000.00 deposit 15 days ago is before the range; then 1250.00 debited 5 days ago, 2000.00 credited yesterday.
		assertEquals("Total Count: 2", text(history.findViewById(R.id.payment_total_counts)).trim());
		// The balance after the debit is 5000.00 - 1250.00 = 3750.00.
		assertTrue(row(list, 0), row(list, 0).contains("Debit\nRs. 1250.00\nBalance\nRs. 3750.00\nTransaction No.\nTXN0002"));
		// The credit then raises it to 3750.00 + 2000.00 = 5750.00.
		assertTrue(row(list, 1), row(list, 1).contains("Credit\nRs. 2000.00\nDebit\nRs. 0.00\nBalance\nRs. 5750.00"));
	}

	@Test
	public void gatewayTransactionsAreFilteredByStatus() {
		// Two gateway rows, one with status TXN_SUCCESS and one unpaid, so the filter has
		// something to drop.
		for (String[] t : new String[][] {{"1", "PG100001", "TXN_SUCCESS", "Txn Success", "2000.00"}, {"2", "PG100002", "unpaid", "Payment not received", "500.00"}}) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("payment_id", t[0]);
			row.put("transaction_no", t[1]);
			row.put("employee_id", "101");
			row.put("dealer_id", "1");
			row.put("customer_id", "0");
			row.put("amount", t[4]);
			row.put("status", t[2]);
			row.put("response_msg", t[3]);
			// Created today, so both rows fall in the screen's default range.
			row.put("created_on", Store.today().toString());
			server.store().insert("pg_transactions", row);
		}
		main = LoginFlow.loginAs("emp1", "emp123");
		// With the LCO payment entry, position 8 is the one the drawer code opens the gateway transactions from.
		main.selectDrawerItem(8);
		View screen = waitForScreen(PgTransactionFragment.class).getView();
		ListView list = screen.findViewById(R.id.lv_pgtransactions);
		// Before any filter both rows are listed.
		waitForRows(list, 2);
		assertEquals("Total Count: 2", text(screen.findViewById(R.id.pgtrans_total_counts)).trim());

		((Spinner) screen.findViewById(R.id.pg_spinner)).setSelection(1);
		// Selection 1 leaves only the TXN_SUCCESS row, as the next assertion checks.
		waitForRows(list, 1);
		assertTrue(row(list, 0), row(list, 0).contains("PG100001\nAmount\nRs. 2000.00") && row(list, 0).contains("TXN_SUCCESS"));
	}

	@Test
	public void employeeTrackHandsTheTrackedPointsToTheRouteMap() {
		main = LoginFlow.loginAs("lco1", "lco123");
		EmployeeTrackFragment track = new EmployeeTrackFragment();
		// The fragment goes through the platform FragmentManager into the content view, and
		// commitNow makes its view ready for the next line.
		main.getFragmentManager().beginTransaction().add(android.R.id.content, track).commitNow();
		((EditText) track.getView().findViewById(R.id.map_et_empid)).setText("102");
		track.getView().findViewById(R.id.map_btn_search).performClick();

		// One-element array so that the lambda can keep the intent it removed from the shadow.
		Intent[] route = new Intent[1];
		waitFor("the route screen (dialog: " + dialogText() + ")", () -> (route[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Route.class.getName(), route[0].getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ArrayList<LocationData> points = (ArrayList<LocationData>) route[0].getSerializableExtra("array");
		// Seed: emp1 was tracked three times today (and once yesterday, outside today's range).
		assertEquals(3, points.size());
		assertEquals("18.5204", points.get(0).latitude);
		// Points keep their order, so the last one is the latest fix of the day.
		assertEquals(Store.today() + " 13:45:00", points.get(2).dateTime);
	}
}
