/*
 * Shows a customer's name and id, and offers two actions: open a new-complaint screen, or fetch
 * the customer's existing complaints from a SOAP service and list them. The arguments bundle
 * supplies the customer id, reseller id, name and origin. These fields are shared by the click
 * handlers and the background task comp_search. The update button checks connectivity and then
 * runs comp_search. Its doInBackground sends the request and parses each complaint record into
 * SearchComplaintArrayList. Its onPostExecute reads statusCode and statusMessage from the response
 * text and then either opens the result list or shows an alert. Both kinds of navigation go
 * through MainActivity.changeFragment.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.customerComplaintList;
import com.melnovex.ezybill.androidapp.complexclasses.getCustomerComplaintList;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Complaint_Operations_Fragment extends Fragment {
	
	private final String NAMESPACE = "";
	/**
	 * URL and authToken are copied from LoginActivity's static fields when this fragment instance
	 * is created, not when a search runs.
	 */
	private final String URL = LoginActivity.URL;
	/**
	 * SOAP_ACTION is sent as the action of the call; METHOD_NAME names both the request element
	 * and the envelope mapping used in doInBackground.
	 */
	private final String SOAP_ACTION = "/getCustomerComplaintList";
	private final String METHOD_NAME = "getCustomerComplaintList";
	String authToken = LoginActivity.authToken;
	private String custName;
	/**
	 * Read from the "custId" argument with a default of 0; it is shown in the header and sent as
	 * altCustomerId.
	 */
	private int altCustId;
	private int reseller_id = 0;
	String requestOrigin;
	/**
	 * Filled by comp_search on its background thread, then handed to the result fragment as a
	 * parcelable list.
	 */
	ArrayList<customerComplaintList> SearchComplaintArrayList;
	/**
	 * Written as a side effect of isNetworkAvailable; the update button tests this field for null
	 * rather than the method's return value.
	 */
	private NetworkInfo activeNetworkInfo = null;
	/**
	 * Mobile network state, read from MainActivity when the fragment is constructed; comp_search
	 * uses it to choose the HTTP timeout.
	 */
	private android.net.NetworkInfo.State mobile = MainActivity.mobile_network;
	/**
	 * statusCode and statusMessage are written only in onPostExecute, and only when a response
	 * string arrived.
	 */
	int statusCode;
	String statusMessage;
	MainActivity mainActivity;
	Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflator.inflate(R.layout.complaints_operations_new,
				container, false);
		getActivity().setTitle("Complaint Operations");

		// On devices whose model is N910, this view is rendered with a software layer instead of
		// the default.
		if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// The arguments bundle must be present and must hold "custName", because custName.length()
		// below dereferences it.
		Bundle edata = this.getArguments();
		altCustId = edata.getInt("custId", 0);
		reseller_id = edata.getInt("reseller_id", 0);
		custName = edata.getString("custName");
		requestOrigin = edata.getString("reqOrigin");
		
		activity = getActivity();
		mainActivity = (MainActivity)activity;

		TextView custname = (TextView) view
				.findViewById(R.id.complaintoper_tv_custname);
		TextView custid = (TextView) view
				.findViewById(R.id.complaintoper_tv_custid);

		// Long names are wrapped by hand. A 25-character name becomes its first 18 characters, a
		// newline and a space, then the remaining 7. Names of 18 or 19 characters are shown
		// unchanged.
		if (custName.length() >= 20) {
			String preFix = custName.substring(0, 18);
			String postFix = custName.substring(18, custName.length());
			custname.setText(preFix + "\n " + postFix);
		} else {
			custname.setText(custName);
		}
		// Appending "" turns the int into text; setText(int) would instead treat the number as a
		// string resource id.
		custid.setText(altCustId + "");

		LinearLayout buttonLayout = (LinearLayout) view
				.findViewById(R.id.complaintoper_btn_newcomp);
		// Opens the new-complaint screen, passing the customer id, the reseller id and the name
		// (under the lowercase key "custname").
		buttonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Complaint_NewComplint_Fragment fragment = new Complaint_NewComplint_Fragment();
				Bundle data = new Bundle();//Use bundle to pass data
				data.putInt("custId", altCustId);
				data.putInt("reseller_id", reseller_id);
				data.putString("custname", custName);
				
				mainActivity.changeFragment(fragment, true);
				fragment.setArguments(data);
			}
		});

		LinearLayout buttonLayout1 = (LinearLayout) view
				.findViewById(R.id.complaintoper_btn_updatecomp);
		// Refreshes activeNetworkInfo and shows an alert when there is no active network;
		// otherwise it starts a search. The "" argument is not read by doInBackground.
		buttonLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				isNetworkAvailable();
				if (activeNetworkInfo == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity(), R.style.MyDialogTheme);
					builder.setMessage(
							"Please turn on Wifi or Data Network in your phone.")
							.setTitle("No internet connection!");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					comp_search comp = new comp_search();
					comp.execute("");
				}
			}
		});

		LinearLayout opsLayout = (LinearLayout) view
				.findViewById(R.id.complaintoprationlayout);
		// Touching the outer layout hides the keyboard; returning false lets the touch continue to
		// other handlers.
		opsLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				hideKeyboard(v);
				return false;
			}
		});

		return view;
	}

	/**
	 * HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
	 */
	protected void hideKeyboard(View view) {
		InputMethodManager in = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Stores the active network in a field for the caller and returns whether one exists.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo == null) {
			return false;
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getView is non-null here because onCreateView has already returned the inflated view.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The progress dialog is created and shown when the task is constructed, which happens on the
	 * UI thread inside the click handler. onPreExecute shows it again, and onPostExecute dismisses
	 * it.
	 */
	private class comp_search extends AsyncTask<String, Void, String> {
		ProgressDialog dialog = ProgressDialog.show(getActivity(),
				"Processing...", "Searching Complaints, Please wait...");

		@Override
		protected String doInBackground(String... params) {
			// doInBackground returns null on a failure during setup or during the call;
			// onPostExecute turns that null into a connectivity alert.
			Object result = null;
			SoapSerializationEnvelope envelope = null;
			HttpTransportSE androidHttpTransport = null;
			try {
				// The request object carries the customer id and token. It is wrapped as the
				// "compListInfo" property, and addMapping lets the serializer write its class
				// under the getCustomerComplaintList element.
				getCustomerComplaintList request = new getCustomerComplaintList();
				request.altCustomerId = altCustId;
				request.authToken = authToken;

				PropertyInfo info1 = new PropertyInfo();
				info1.setName("compListInfo");
				info1.setValue(request);
				info1.setType(request.getClass());

				SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);
				soapRequest.addProperty(info1);
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(soapRequest);
				envelope.addMapping(NAMESPACE, "getCustomerComplaintList",
						new getCustomerComplaintList().getClass());

				// Longer timeout while on mobile data
				if (mobile == NetworkInfo.State.CONNECTED
						|| mobile == NetworkInfo.State.CONNECTING) {
					// Timeouts are in milliseconds: 70000 while mobile data is connected or
					// connecting, otherwise 10000.
					androidHttpTransport = new HttpTransportSE(URL, 70000);
				} else {
					androidHttpTransport = new HttpTransportSE(URL,10000);
				}
				// debug makes the transport keep responseDump, which is logged right after the
				// call.
				androidHttpTransport.debug = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
				return null;
			}
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				String resp_dump = androidHttpTransport.responseDump;
				Log.i("fds", resp_dump);
				// The whole response's text form is returned, and onPostExecute cuts the status
				// fields from it.
				result = envelope.getResponse().toString();

			} catch (Exception e) {
				result = null;
				return null;
			}

			try {

				// Second pass over the same response. A new list replaces any list from an earlier
				// search, and only properties named customerComplaintList become records.
				SoapObject result1 = (SoapObject) envelope.getResponse();
				int cnt = result1.getPropertyCount();
				SearchComplaintArrayList = new ArrayList<customerComplaintList>();
				for (int i = 0; i < cnt; i++) {
					String customerComplaintList = "";
					PropertyInfo info = new PropertyInfo();
					result1.getPropertyInfo(i, info);
					if (info.name.equalsIgnoreCase("customerComplaintList")) {
						customerComplaintList list1 = new customerComplaintList();
						// Each field is cut out of the "key=value;" text form of the SoapObject
						customerComplaintList = result1.getProperty(i)
								.toString();
						// Each field is sliced the same way. For "customer_id=42;
						// customnumber=..." startPoint is the prefix index plus 12, endPoint is
						// the first ';' after the prefix, and the substring is "42". If a prefix
						// is absent, the substring or parse throws. The catch below then stops
						// parsing, keeping the records already added.
						String prefix = "customer_id=";
						int length = prefix.length();
						int startPoint = customerComplaintList.indexOf(prefix)
								+ length;
						int endPoint = customerComplaintList.indexOf(";",
								customerComplaintList.indexOf(prefix));
						// Integer.valueOf throws on non-numeric text, and that exception reaches
						// the same catch.
						int customerid = Integer
								.valueOf(customerComplaintList.substring(
										startPoint, endPoint));
						list1.customerId = customerid;

						prefix = "customnumber=";
						length = prefix.length();
						startPoint = customerComplaintList.indexOf(prefix)
								+ length;
						endPoint = customerComplaintList.indexOf(";",
								customerComplaintList.indexOf(prefix));
						String customnumber = customerComplaintList.substring(
								startPoint, endPoint);
						list1.customNumber = customnumber;

						prefix = "customer_name=";
						length = prefix.length();
						startPoint = customerComplaintList.indexOf(prefix)
								+ length;
						endPoint = customerComplaintList.indexOf(";",
								customerComplaintList.indexOf(prefix));
						String customerName = customerComplaintList.substring(
								startPoint, endPoint);
						list1.customerName = customerName;

						prefix = "group_name=";
						length = prefix.length();
						startPoint = customerComplaintList.indexOf(prefix)
								+ length;
						endPoint = customerComplaintList.indexOf(";",
								customerComplaintList.indexOf(prefix));
						String group_name = customerComplaintList.substring(
								startPoint, endPoint);
						list1.group = group_name;

						prefix = "complaint_id=";
						length = prefix.length();
						startPoint = customerComplaintList.indexOf(prefix)
								+ length;
						endPoint = customerComplaintList.indexOf(";",
								customerComplaintList.indexOf(prefix));
						int complaintId = Integer
								.valueOf(customerComplaintList.substring(
										startPoint, endPoint));
						list1.complaintId = complaintId;

						prefix = "tkt_number=";
						length = prefix.length();
						startPoint = customerComplaintList.indexOf(prefix)
								+ length;
						endPoint = customerComplaintList.indexOf(";",
								customerComplaintList.indexOf(prefix));
						String ticketnumber = customerComplaintList.substring(
								startPoint, endPoint);
						list1.ticketNumber = ticketnumber;

						prefix = "description=";
						length = prefix.length();
						startPoint = customerComplaintList.indexOf(prefix)
								+ length;
						endPoint = customerComplaintList.indexOf(";",
								customerComplaintList.indexOf(prefix));
						String complaint = customerComplaintList.substring(
								startPoint, endPoint);
						list1.complaint = complaint;

						prefix = "complaintTime=";
						length = prefix.length();
						startPoint = customerComplaintList.indexOf(prefix)
								+ length;
						endPoint = customerComplaintList.indexOf(";",
								customerComplaintList.indexOf(prefix));
						String complaintTime = customerComplaintList.substring(
								startPoint, endPoint);
						list1.complaintTime = complaintTime;

						prefix = "status=";
						length = prefix.length();
						startPoint = customerComplaintList.indexOf(prefix)
								+ length;
						endPoint = customerComplaintList.indexOf(";",
								customerComplaintList.indexOf(prefix));
						String status = customerComplaintList.substring(
								startPoint, endPoint);
						list1.status = status;
						// A record is appended only after all nine fields have parsed.
						SearchComplaintArrayList.add(list1);
					}
				}

			} catch (Exception e) {
				// Even when parsing fails, the response text is returned, so onPostExecute still
				// reads its status.
				return (String) result;
			}

			return (String) result;
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			Object res = result;
			if (res != null) {
				// 11 and 14 are the lengths of "statusCode=" and "statusMessage=". For
				// "statusCode=1; statusMessage=No data;" this yields 1 and "No data".
				statusCode = Integer
						.valueOf(result.substring(
								result.indexOf("statusCode=") + 11, result
										.indexOf(";",
												result.indexOf("statusCode="))));
				statusMessage = result
						.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";",
										result.indexOf("statusMessage=")));
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity(), R.style.MyDialogTheme);
				builder.setMessage("Please contact our support team.").setTitle(
						"Server connectivity error!");
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
			try {
				
				// The progress dialog is dismissed before either navigating or showing an alert.
				if (dialog != null) {
					dialog.dismiss();
				}
				// Code 0 with a response opens the result list. Codes 1 and 2 or above show the
				// same message built from statusMessage, and negative codes show nothing.
				if (res != null && statusCode == 0) {
					ComplaintSearchResultList_Fragment fragment = new ComplaintSearchResultList_Fragment();
					Bundle data = new Bundle();//Use bundle to pass data
					// putParcelableArrayList requires customerComplaintList to implement
					// Parcelable.
					data.putParcelableArrayList("complintList", SearchComplaintArrayList);
					
					mainActivity.changeFragment(fragment, true);
					fragment.setArguments(data);
					
				} else if (statusCode == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity(), R.style.MyDialogTheme);
					builder.setMessage(statusMessage+". No complaints registered for this customer.").setTitle(
							"Complaints not found!");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else if (statusCode >= 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity(), R.style.MyDialogTheme);
					builder.setMessage(statusMessage+". No complaints registered for this customer.").setTitle(
							"Complaints not found!");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Exception e) {
				// Exceptions from the dismiss, navigation or dialog steps are only printed, and
				// the fragment stays as it is.
				e.printStackTrace();
			}

		}

	}

}
