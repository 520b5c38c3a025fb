package com.melnovex.ezybill.androidapp.activities_fragments;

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

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.customerComplaintList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the complaints handed over by the search screen as a numbered list; tapping one opens the
 * closed or the open history screen depending on its status.
 */
public class ComplaintSearchResultList_Fragment extends ListFragment {
	
	private ArrayList<customerComplaintList> complaintList;
	private String userType = LoginActivity.userType;
	private List<HashMap<String, String>> fill;
	private int selected;
	TextView title;
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflator.inflate(R.layout.complaints_list_fragment,
				container, false);
		getActivity().setTitle("Complaint List");
		
		if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		title = (TextView) view.findViewById(R.id.complist_tv_title);
		title.setText("SNo     Ticket No      Status");
		
		// The key must stay "complintList", spelled as the caller writes it; a missing argument
		// bundle or list throws here.
		complaintList = this.getArguments().getParcelableArrayList("complintList");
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
		fill = new ArrayList<HashMap<String, String>>();
    	HashMap<String, String> part1 ;
		// Row order follows the list as received, and the shown number k is the one-based
		// position, so the first complaint is shown as 1.
		for(int i =0;i<cnt;i++){
			customerComplaintList complaint= complaintList.get(i);
			// Properties are read by index 0 to 8, so the order of getProperty in
			// customerComplaintList must match these assignments; a null property throws on
			// toString.
			customer_id = complaint.getProperty(0).toString();
			customnumber = complaint.getProperty(1).toString();
			customer_name = complaint.getProperty(2).toString();
			group_name = complaint.getProperty(3).toString();
			complaint_id = complaint.getProperty(4).toString();
			tkt_number = complaint.getProperty(5).toString();
			description = complaint.getProperty(6).toString();
			complaintTime = complaint.getProperty(7).toString();
			status = complaint.getProperty(8).toString();
			
			 	part1 = new HashMap<String, String>();
			 	int k = i+1;
				// Only this combined text is bound to the row view; the other keys are kept so the
				// click handler can read them back by position.
				part1.put("complaint_text", k+"     "+tkt_number+"     "+status+"     ");
				part1.put("customerName",customer_name);
				part1.put("complaint", description);
				part1.put("status", status);
				part1.put("altCustId", customer_id);
				part1.put("complaintId", complaint_id);
				part1.put("ticketNumber", tkt_number);
    	        
    	        fill.add(part1);
		}
        
        SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), fill, R.layout.item_complaint_listing,
				new String[] { "complaint_text" }, new int[] { R.id.list_txt_compli_complinttxt });
		setListAdapter(adapter);

        return view;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);
		
		selected = position;
		String status = fill.get(position).get("status");
		// Any status other than CLOSED, in any letter case, takes the second branch.
		if (status.equalsIgnoreCase("CLOSED")) {
			String customerName = fill.get(selected).get("customerName");
			String complaint = fill.get(selected).get("complaint");
			// The id goes through parseInt and back to text, so a non-numeric id throws before any
			// navigation happens.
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
			data.putString("complaintId", complaintId+"");
			data.putString("ticketNumber", ticketNumber);
			// The reseller id comes from a static field on the customer search screen, not from
			// this fragment's arguments.
			data.putInt("reseller_id", CustomerSearchList_Fragment.resellerid);
			fragment1.setArguments(data);
			// Pops every entry back to and including the one named "complaint_search_list" before
			// pushing the history screen, so back skips the list.
			fragmentManager.popBackStack("complaint_search_list", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.replace(R.id.frame_container, fragment1);
			fragmentTransaction.commit();
			Toast.makeText(getActivity(), fill.get(selected).get("complaint_text"), Toast.LENGTH_LONG).show();
		} else {
			String customerName = fill.get(selected).get("customerName");
			String complaint = fill.get(selected).get("complaint");
			int altCustomerId = Integer.parseInt(fill.get(selected).get("altCustId").toString());
			int complaintId = Integer.parseInt(fill.get(selected).get("complaintId").toString());
			String ticketNumber = fill.get(selected).get("ticketNumber");
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			ComplaintHistory_Other_Fragment fragment1 = new ComplaintHistory_Other_Fragment();
			Bundle data = new Bundle();//Use bundle to pass data
			data.putString("custName", customerName);
			data.putString("complaint", complaint);
			data.putString("status", status);
			// Unlike the closed branch, ids are passed here as ints, so the receiving screen reads
			// them with getInt.
			data.putInt("altCustId", altCustomerId);
			data.putInt("complaintId", complaintId);
			data.putString("ticketNumber", ticketNumber);
			fragment1.setArguments(data);
			fragmentManager.popBackStack("complaint_search_list", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.replace(R.id.frame_container, fragment1);
			fragmentTransaction.commit();
			Toast.makeText(getActivity(), fill.get(selected).get("complaint_text"), Toast.LENGTH_LONG).show();
		}

	}

	
}
