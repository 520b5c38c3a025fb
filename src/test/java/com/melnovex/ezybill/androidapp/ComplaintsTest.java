/*
 * Runs the complaint screens end to end against a backend that setUp starts and tearDown stops for
 * each test. Each test logs in, reaches a customer through the drawer, the customer hub or a
 * dashboard tile, and drives the views by clicks and typed text. It then checks both what the app
 * shows (dialogs, list rows, toasts, the dashboard figure) and the complaint rows the backend's
 * store holds. The helpers share `main`, which each test must assign after logging in before
 * calling any of them. `shown` idles the main looper before it reads the frame container, so every
 * screen change is awaited through `waitForScreen`.
 */
package com.melnovex.ezybill.androidapp;

import static com.melnovex.ezybill.androidapp.AppTestSupport.dialogText;
import static com.melnovex.ezybill.androidapp.AppTestSupport.text;
import static com.melnovex.ezybill.androidapp.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.melnovex.ezybill.androidapp.activities_fragments.ComplaintHistory_Close_Fragment;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BillingServer;
import unnamed.ComplaintFragment;
import unnamed.ComplaintHistoryFragment;
import unnamed.ComplaintListFragment;
import unnamed.ComplaintUpdateFragment;
import unnamed.CustomerOperationsFragment;
import unnamed.CustomerSearchFragment;
import unnamed.DashboardFragment;
import unnamed.NewComplaintFragment;
import unnamed.OperationsFragment;

/** Complaints: raise one for a customer, find it in the lists, close it, and the customer's complaint history. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {
	/** The drawer's "Complaints" entry of a non-distributor login. */
	private static final int COMPLAINTS_ENTRY = 3;

	/**
	 * Started fresh in setUp for each test; the tests read its store to confirm what the app sent.
	 */
	private BillingServer server;
	/**
	 * Null until a test logs in; every navigating helper reads it.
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

	/**
	 * Idling the main looper first lets pending fragment transactions run, since a committed
	 * replace is applied later on the main thread and the container would otherwise still hold the
	 * old screen.
	 */
	private Fragment shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/**
	 * Returns once the container holds a fragment of this type; the label carries the dialog text
	 * read when the wait starts.
	 */
	private <T extends Fragment> T waitForScreen(Class<T> type) {
		waitFor(type.getSimpleName() + " (dialog: " + dialogText() + ")", () -> type.isInstance(shown()));
		return type.cast(shown());
	}

	/** Types the customer number into a search form and opens the only result row. */
	private void searchAndOpen(OperationsFragment form, String customerNumber) {
		((EditText) form.getView().findViewById(R.id.searchcust_et_custid)).setText(customerNumber);
		// The search reply leads to CustomerSearchFragment, whose adapter fills in later.
		form.getView().findViewById(R.id.searchcust_btn_search).performClick();
		CustomerSearchFragment list = waitForScreen(CustomerSearchFragment.class);
		// Waits for exactly one row, so a customer number that matches several customers or none
		// never satisfies the wait.
		waitFor("the customer row", () -> list.getListAdapter() != null && list.getListAdapter().getCount() == 1);
		ListView rows = list.getListView();
		// Position and id 0 open that single row; the row view comes from the adapter because the
		// click needs a view argument.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
	}

	/** Drawer complaints entry -> search -> result row -> the customer's complaint menu. */
	private ComplaintFragment complaintMenuOf(String customerNumber) {
		// The index is only valid for logins whose drawer puts Complaints fourth, so the
		// distributor test uses a dashboard tile instead.
		main.selectDrawerItem(COMPLAINTS_ENTRY);
		searchAndOpen(waitForScreen(OperationsFragment.class), customerNumber);
		return waitForScreen(ComplaintFragment.class);
	}

	/** Drawer search entry -> search -> result row -> the customer's hub. */
	private CustomerOperationsFragment hubOf(String customerNumber) {
		// The same search form as the complaints entry, but the row opens the customer hub rather
		// than the complaint menu.
		main.selectDrawerItem(1);
		searchAndOpen(waitForScreen(OperationsFragment.class), customerNumber);
		return waitForScreen(CustomerOperationsFragment.class);
	}

	/** New complaint from the menu: the category and sub-category the screen preselects, this text, Register. */
	private View registerComplaint(ComplaintFragment menu, String complaint) {
		menu.getView().findViewById(R.id.complaintoper_btn_newcomp).performClick();
		// The form loads categories, sub-categories and employees by itself, so the test only
		// waits and never picks them.
		View form = waitForScreen(NewComplaintFragment.class).getView();
		EditText text = form.findViewById(R.id.newComplint_et_complint);
		Spinner employees = form.findViewById(R.id.newcomplint_spin_emplist);
		// Choosing the first category loads its sub-categories; choosing the first of those fills in its name.
		waitFor("categories, sub-categories and employees", () -> employees.getAdapter() != null
				&& text.getText().toString().equals("No signal on some channels"));
		// Replaces the preselected name, so the stored description begins with this text; the
		// tests find it later by that prefix.
		text.setText(complaint);
		form.findViewById(R.id.newComplint_btn_register).performClick();
		// The callers here do not use the returned form.
		return form;
	}

	/** The rows of a complaint list, each as its text. */
	private String listed(ListFragment list) {
		// Rows are joined with no separator, so callers check with contains. For example, "10403
		// closed" relies on the five spaces a row puts between ticket and status.
		waitFor("the complaint rows", () -> list.getListAdapter() != null);
		ListView rows = list.getListView();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			out.append(text(rows.getAdapter().getView(i, null, rows)));
		}
		return out.toString();
	}

	/**
	 * Matching " ticket " with a space on each side keeps a search for 1040 from hitting a row
	 * that shows 10403. The trailing 3 is not a space.
	 */
	private static int rowOf(ListFragment list, String ticket) {
		ListView rows = list.getListView();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (text(rows.getAdapter().getView(i, null, rows)).contains(" " + ticket + " ")) {
				return i;
			}
		}
		// A missing ticket fails the test here instead of clicking a wrong row.
		throw new AssertionError("ticket " + ticket + " not listed");
	}

	/** Waits for the spinner's items, then selects the one with this text. */
	private static void choose(Spinner spinner, String items, String text) {
		// The loop does not stop at a match, so with duplicate texts the last one stays selected;
		// with no match the selection is left unchanged.
		waitFor(items, () -> spinner.getAdapter() != null);
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (spinner.getAdapter().getItem(i).toString().equals(text)) {
				spinner.setSelection(i);
			}
		}
	}

	/** Opens the complaint's row and sets the status with a comment on the update screen; a team lead also picks the employee. */
	private void changeStatus(ComplaintListFragment list, String ticket, String status, String employee) {
		ListView rows = list.getListView();
		// No wait happens here. Callers must already have loaded the list, for example through
		// listed, or the adapter may still be null.
		int row = rowOf(list, ticket);
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		View form = waitForScreen(ComplaintUpdateFragment.class).getView();
		choose(form.findViewById(R.id.complainthistory_spin_status), "the statuses", status);
		if (employee != null) {
			choose(form.findViewById(R.id.complainthistory_spin_seremp), "the service employees", employee);
		}
		// Lets pending main-thread work from the selections run before the comment is typed and
		// Update is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.complainthistory_et_comment)).setText("Replaced the cable");
		form.findViewById(R.id.complainthistory_btn_update).performClick();
		// Success alone is not enough; the dialog must also echo the status that was chosen.
		waitFor("the update", () -> dialogText().contains("Complaint updated successfully."));
		assertTrue(dialogText(), dialogText().contains("New Status :" + status));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK returns to the previous screen; idling applies that change before the caller's next
		// waitForScreen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Map<String, String> complaint(String ticket) {
		return server.store().first("complaints", "tkt_number", ticket);
	}

	/**
	 * A baseline taken from the store, so the dashboard checks compare against it plus one rather
	 * than against a fixed seed count. Status is compared ignoring case.
	 */
	private int openComplaintsOfOperator1() {
		return server.store().find("complaints", c -> "1".equals(c.get("dealer_id"))
				&& !c.get("status").equalsIgnoreCase("closed") && !c.get("status").equalsIgnoreCase("resolved")).size();
	}

	/** The dashboard's open-complaints figure. */
	private String dashboardCount() {
		// Drawer index 0 is the dashboard. Its figures are only visible after Details is clicked.
		main.selectDrawerItem(0);
		View dashboard = waitForScreen(DashboardFragment.class).getView();
		dashboard.findViewById(R.id.btn_details).performClick();
		waitFor("the figures", () -> dashboard.findViewById(R.id.ll_details).getVisibility() == View.VISIBLE);
		return text(dashboard.findViewById(R.id.comp)).trim();
	}

	@Test
	public void raisedComplaintGetsATicketIsListedForTheCustomerAndCanBeClosed() {
		main = LoginFlow.loginAs("emp1", "emp123");
		ComplaintFragment menu = complaintMenuOf("LV1002");
		// emp1 is not a team lead, so registration needs no assignee pick.
		registerComplaint(menu, "Remote not working");

		waitFor("the registration", () -> dialogText().contains("New Complaint Registered Successfully."));
		List<Map<String, String>> raised = server.store().find("complaints",
				c -> "1002".equals(c.get("customer_id")) && c.get("description").startsWith("Remote not working"));
		// Exactly one stored row proves the Register click sent one request.
		assertEquals(1, raised.size());
		String ticket = raised.get(0).get("tkt_number");
		// The dialog puts two spaces after "Ticket No:".
		assertTrue(dialogText(), dialogText().contains("Ticket No:  " + ticket));
		assertEquals("11", raised.get(0).get("category_id"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Back on the customer's complaint menu, the search lists it with the seeded closed one.
		waitForScreen(ComplaintFragment.class).getView().findViewById(R.id.complaintoper_btn_updatecomp).performClick();
		// Reopening the list fetches it again, so it already includes the complaint just raised.
		ComplaintListFragment list = waitForScreen(ComplaintListFragment.class);
		String rows = listed(list);
		assertTrue(rows, rows.contains(ticket + "     Assigned") && rows.contains("10403     closed"));

		// Null skips the service-employee spinner, which only a team lead fills.
		changeStatus(list, ticket, "closed", null);
		assertEquals("closed", complaint(ticket).get("status"));
		assertTrue(complaint(ticket).get("last_comment").startsWith("Replaced the cable"));
		// changeStatus returned to the complaint menu; the list is opened again so it shows the
		// stored status.
		waitForScreen(ComplaintFragment.class).getView().findViewById(R.id.complaintoper_btn_updatecomp).performClick();
		ComplaintListFragment again = waitForScreen(ComplaintListFragment.class);
		rows = listed(again);
		assertTrue(rows, rows.contains(ticket + "     closed"));

		// A closed complaint opens read-only.
		int row = rowOf(again, ticket);
		again.getListView().performItemClick(again.getListView().getAdapter().getView(row, null, again.getListView()), row, row);
		View closed = waitForScreen(ComplaintHistory_Close_Fragment.class).getView();
		assertEquals(ticket, text(closed.findViewById(R.id.complainthistory_tv_compid)).trim());
		assertEquals("closed", text(closed.findViewById(R.id.complainthistory_tv_status)).trim());
	}

	@Test
	public void complaintRaisedFromTheHubCountsOnTheDashboardAndShowsInTheHistoryUntilClosed() {
		main = LoginFlow.loginAs("emp1", "emp123");
		// Taken before raising, so the check below isolates this complaint's effect on the figure.
		int openBefore = openComplaintsOfOperator1();
		// The hub's complaint button reaches the same menu as the drawer entry.
		hubOf("LV1003").getView().findViewById(R.id.custoper_btn_complaintoperations).performClick();
		registerComplaint(waitForScreen(ComplaintFragment.class), "Box restarts every hour");
		waitFor("the registration", () -> dialogText().contains("New Complaint Registered Successfully."));
		// Relies on no seeded complaint having a description that starts with "Box restarts".
		String ticket = server.store().find("complaints", c -> c.get("description").startsWith("Box restarts")).get(0).get("tkt_number");

		assertEquals(String.valueOf(openBefore + 1), dashboardCount());
		// The dashboard is still shown, and its all-complaints link lists the operator's open
		// complaints.
		shown().getView().findViewById(R.id.tv_allcomplaints).performClick();
		ComplaintListFragment all = waitForScreen(ComplaintListFragment.class);
		assertTrue(listed(all).contains(ticket + "     Assigned"));

		hubOf("LV1003").getView().findViewById(R.id.custoper_btn_editcustomer_compalinthistory).performClick();
		ComplaintHistoryFragment history = waitForScreen(ComplaintHistoryFragment.class);
		ListView historyRows = history.getView().findViewById(R.id.lv_complaints);
		waitFor("the history", () -> historyRows.getAdapter() != null);
		// Seed: 1003 already has complaint 10402.
		assertEquals("Total Complaints - 2", text(history.getView().findViewById(R.id.complaint_total_counts)).trim());
		// With two complaints in the history, the new one is the second row.
		String newest = text(historyRows.getAdapter().getView(1, null, historyRows));
		// The row shows the preselected sub-category name, the same text registerComplaint waits
		// for in the text field.
		assertTrue(newest, newest.contains(ticket) && newest.contains("Assigned") && newest.contains("No signal on some channels"));

		// Closed from the dashboard's list: it leaves the count and the history shows it closed.
		assertEquals(String.valueOf(openBefore + 1), dashboardCount());
		shown().getView().findViewById(R.id.tv_allcomplaints).performClick();
		all = waitForScreen(ComplaintListFragment.class);
		// Called only for its wait, so the rows exist before changeStatus searches them.
		listed(all);
		changeStatus(all, ticket, "closed", null);
		// The closed complaint no longer counts as open, so the figure is back to the baseline.
		assertEquals(String.valueOf(openBefore), dashboardCount());
		hubOf("LV1003").getView().findViewById(R.id.custoper_btn_editcustomer_compalinthistory).performClick();
		ListView again = waitForScreen(ComplaintHistoryFragment.class).getView().findViewById(R.id.lv_complaints);
		waitFor("the history", () -> again.getAdapter() != null);
		// The same second row now shows the closed status.
		assertTrue(text(again.getAdapter().getView(1, null, again)).contains("closed"));
	}

	@Test
	public void teamLeadUpdatesAComplaintWithTheServiceEmployeeChosen() {
		main = LoginFlow.loginAs("lead1", "lead123");
		// As a team lead, the update screen also offers the service-employee spinner.
		complaintMenuOf("LV1001").getView().findViewById(R.id.complaintoper_btn_updatecomp).performClick();
		ComplaintListFragment list = waitForScreen(ComplaintListFragment.class);
		listed(list);
		// "Anil" must match a spinner item's text exactly, or choose leaves the selection as it
		// was. Only the status is asserted afterwards.
		changeStatus(list, "10401", "inprocess", "Anil");
		assertEquals("inprocess", complaint("10401").get("status"));
	}

	@Test
	public void complaintWithNoCategoryIsRefused() {
		// Operator 2 has set up no complaint categories, so none can be chosen.
		main = LoginFlow.loginAs("dist1", "dist123");
		// The distributor login uses a dashboard tile, not COMPLAINTS_ENTRY.
		shown().getView().findViewById(R.id.complaintoperations).performClick();
		searchAndOpen(waitForScreen(OperationsFragment.class), "SD2001");
		waitForScreen(ComplaintFragment.class).getView().findViewById(R.id.complaintoper_btn_newcomp).performClick();
		View form = waitForScreen(NewComplaintFragment.class).getView();
		// The toast joins the backend's refusal with the app's own text after a colon.
		waitFor("the categories reply", () -> ShadowToast.showedToast(
				"No complaint categories set up for this operator: Categories not Loaded"));
		// Counted once the form has settled and before Register, so the last assertion proves
		// nothing was inserted.
		int before = server.store().rows("complaints").size();

		((EditText) form.findViewById(R.id.newComplint_et_complint)).setText("No picture");
		form.findViewById(R.id.newComplint_btn_register).performClick();
		waitFor("the refusal", () -> dialogText().contains("Complaint registration Failed!"));
		assertTrue(dialogText(), dialogText().contains("Complaint category is required. Please check and enter valid details."));
		assertEquals(before, server.store().rows("complaints").size());
	}
}
