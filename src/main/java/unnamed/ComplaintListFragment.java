/*
 * Lists ComplaintRecord objects taken either from the fragment arguments or from a POST reply of
 * the complaint-list service. Both paths end in showComplaints, which flattens each record into a
 * string map kept in fill. onListItemClick reads only fill, never the records, so fill's order
 * must match the rows shown. A CLOSED status opens the closed-history screen and any other status
 * opens ComplaintUpdateFragment, each pushed on the back stack.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.ComplaintHistory_Close_Fragment;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the complaints handed over by the search screen as a numbered list; tapping one opens the
 * closed or the open history screen depending on its status. Opened without arguments (the
 * dashboard's all-complaints link) it lists the dealer's complaints, fetched as OpenComplaints_frag did.
 */
public class ComplaintListFragment extends ListFragment {
	
	/**
	 * Set from the "complintList" argument or from the service reply, and null until one of them
	 * runs.
	 */
	private ArrayList<ComplaintRecord> complaintList;
	private String userType = LoginActivity.userType;
	/**
	 * Holds one map per row in list order. Click handling indexes it by position, so it must be
	 * rebuilt whenever complaintList changes.
	 */
	private List<HashMap<String, String>> fill;
	private int selected;
	TextView title;
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflator.inflate(R.layout.complaints_list_fragment,
				container, false);
		getActivity().setTitle("Complaint List");
		
		if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		title = (TextView) view.findViewById(R.id.complist_tv_title);
		title.setText("SNo     Ticket No      Status");
		
		// Without arguments the list starts empty and fills asynchronously when the request
		// completes; the view is returned at once.
		if (this.getArguments() == null) {
			loadDealerComplaints();
			return view;
		}
		// The key must stay "complintList", spelled as the caller writes it.
		complaintList = this.getArguments().getParcelableArrayList("complintList");
		showComplaints();

        return view;
    }

	private void showComplaints() {
		String customer_id;
		String customnumber;
		String customer_name;
		String group_name;
		String complaint_id;
		String tkt_number;
		String description;
		String complaintTime;
		String status;
		int cnt = complaintList.size();
		// fill is replaced rather than appended to, so a second call rebuilds every row from
		// complaintList.
		fill = new ArrayList<HashMap<String, String>>();
    	HashMap<String, String> part1 ;
		for(int i =0;i<cnt;i++){
			ComplaintRecord complaint= complaintList.get(i);
			customer_id = complaint.customerId + "";
			customnumber = complaint.customNumber;
			customer_name = complaint.customerName;
			group_name = complaint.groupName;
			complaint_id = complaint.complaintId + "";
			tkt_number = complaint.ticketNumber;
			description = complaint.description;
			complaintTime = complaint.complaintTime;
			status = complaint.status;
			
			 	part1 = new HashMap<String, String>();
			 	// Serial numbers start at 1: the third record (i = 2) shows as "3", then its
			 	// ticket number and status, each followed by five spaces.
			 	int k = i+1;
				part1.put("complaint_text", k+"     "+tkt_number+"     "+status+"     ");
				part1.put("customerName",customer_name);
				part1.put("complaint", description);
				part1.put("status", status);
				// Ids are stored as strings because the map holds only strings; onListItemClick
				// parses them back with Integer.parseInt.
				part1.put("altCustId", customer_id);
				part1.put("complaintId", complaint_id);
				part1.put("ticketNumber", tkt_number);
    	        
    	        fill.add(part1);
		}
        
        // Only complaint_text is bound to the row's text view; the other keys ride along for
        // onListItemClick.
        SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), fill, R.layout.item_complaint_listing,
				new String[] { "complaint_text" }, new int[] { R.id.list_txt_compli_complinttxt });
		setListAdapter(adapter);
    }

	/**
	 * Posts authtoken and dealer_id and lists "lcoComplaintlist" when status_code is 0; status_code 1
	 * shows the server message in an alert (OpenComplaints_frag.getopencomplaints).
	 */
	private void loadDealerComplaints() {
		// Dismissed first in both callbacks, before any parsing, so a JSON exception still closes
		// it.
		final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
		// The URL is the login URL with "/wsController" removed and the REST path appended. For
		// example, "base/wsController" becomes "base/customerRestservices/getComplaintList".
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				LoginActivity.loginUrl.replace("/wsController", "") + "/customerRestservices/getComplaintList", response -> {
			try {
				dialog.dismiss();
				JSONObject jb = new JSONObject(response);
				if (jb.getInt("status_code") == 0) {
					JSONArray jsonArray = new JSONArray(jb.getString("lcoComplaintlist"));
					complaintList = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ComplaintRecord complaint = new ComplaintRecord();
						// customer_id and simple_complaint_id arrive as text and are parsed. One
						// non-numeric value throws into the catch below, and no list is shown.
						complaint.customerId = Integer.parseInt(jsonObject.getString("customer_id"));
						complaint.customNumber = jsonObject.getString("customer_account_id");
						complaint.customerName = jsonObject.getString("customer_name");
						complaint.complaintId = Integer.parseInt(jsonObject.getString("simple_complaint_id"));
						complaint.ticketNumber = jsonObject.getString("tkt_number");
						complaint.description = jsonObject.getString("description");
						complaint.complaintTime = jsonObject.getString("date");
						complaint.status = jsonObject.getString("status");
						complaintList.add(complaint);
					}
					// Volley delivers responses on the main thread, so the adapter can be set here
					// directly.
					showComplaints();
				} else {
					// Any status_code other than 0 lands here, not only 1; "!" is appended to the
					// server message.
					new AlertDialog.Builder(getContext()).setMessage(jb.getString("status_msg") + "!").setTitle(" Failed ")
							.setPositiveButton("OK", (dialogInterface, which) -> dialogInterface.cancel()).create().show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, error -> {
			// On a network failure or timeout only a short toast appears, and complaintList stays
			// as it was.
			dialog.dismiss();
			Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("authtoken", LoginActivity.authToken);
				params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
				return params;
			}
		};
		// Initial timeout of 100000 ms with one retry and backoff multiplier 1. The retry's
		// timeout grows to 100000 + 100000 × 1 = 200000 ms, so the error callback can take up to
		// about 300 seconds.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1));
		EzybillApplication.getInstance().addToRequestQueue(stringRequest);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // Closes any keyboard left open by the previous screen. getView is non-null here because
	    // onCreateView returned a view.
	    InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);
		
		// position indexes fill directly, which holds because fill and the adapter share the same
		// row order.
		selected = position;
		String status = fill.get(position).get("status");
		// Compared case-insensitively, so "closed" or "Closed" also routes to the closed-history
		// screen; every other status goes to the update screen.
		if (status.equalsIgnoreCase("CLOSED")) {
			String customerName = fill.get(selected).get("customerName");
			String complaint = fill.get(selected).get("complaint");
			int complaintId = Integer.parseInt(fill.get(selected).get("complaintId").toString());
			String ticketNumber = fill.get(selected).get("ticketNumber");
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			ComplaintHistory_Close_Fragment fragment1 = new ComplaintHistory_Close_Fragment();
			Bundle data = new Bundle();//Use bundle to pass data
			data.putString("custName", customerName);
			data.putString("complaint", complaint);
			data.putString("status", status);
			// Here complaintId goes in as a string, while the other branch puts it as an int, so
			// the two screens take this key with different types.
			data.putString("complaintId", complaintId+"");
			data.putString("ticketNumber", ticketNumber);
			data.putInt("reseller_id", CustomerSearchFragment.resellerid);
			fragment1.setArguments(data);
			// Pops every entry back to and including the one that brought this list over the
			// customer's complaint screen (MainActivity.showFragment names it after the screen it
			// replaced) before pushing the history screen, so back skips the list. The dashboard's
			// list (no arguments) stays, and shows the complaints afresh on the way back.
			if (getArguments() != null) fragmentManager.popBackStack(ComplaintFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			// The entry is left unnamed, so a later popBackStack by name cannot target it.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.replace(R.id.frame_container, fragment1);
			fragmentTransaction.commit();
			Toast.makeText(getActivity(), fill.get(selected).get("complaint_text"), Toast.LENGTH_LONG).show();
		} else {
			String customerName = fill.get(selected).get("customerName");
			String complaint = fill.get(selected).get("complaint");
			// Only the update screen receives altCustId, so only this branch parses it.
			int altCustomerId = Integer.parseInt(fill.get(selected).get("altCustId").toString());
			int complaintId = Integer.parseInt(fill.get(selected).get("complaintId").toString());
			String ticketNumber = fill.get(selected).get("ticketNumber");
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			ComplaintUpdateFragment fragment1 = new ComplaintUpdateFragment();
			Bundle data = new Bundle();//Use bundle to pass data
			data.putString("custName", customerName);
			data.putString("complaint", complaint);
			data.putString("status", status);
			data.putInt("altCustId", altCustomerId);
			data.putInt("complaintId", complaintId);
			data.putString("ticketNumber", ticketNumber);
			fragment1.setArguments(data);
			// Same pop as in the closed branch, so back from the update screen also skips this
			// list when it came from a customer's complaints.
			if (getArguments() != null) fragmentManager.popBackStack(ComplaintFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.replace(R.id.frame_container, fragment1);
			fragmentTransaction.commit();
			Toast.makeText(getActivity(), fill.get(selected).get("complaint_text"), Toast.LENGTH_LONG).show();
		}

	}

	
}
