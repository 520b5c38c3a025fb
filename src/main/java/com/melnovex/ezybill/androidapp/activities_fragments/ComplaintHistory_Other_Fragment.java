/*
 * Shows one complaint passed in through the fragment arguments, lets the user pick a new status
 * and add a comment, and sends that update to a SOAP service. On creation it registers a
 * signal-strength listener and checks connectivity. If a network is present, ComplaintTypeList
 * fetches the status names, fills the spinner and preselects the current status. The spinner
 * listener stores the chosen name in spin_compStatusType, which CloseComplaint later reads along
 * with the comment, complaintId and ticketNumber. Both tasks write the shared statusCode and
 * statusMessage fields, and the listener is removed in onDestroyView.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.closeComplaintInfo;
import com.melnovex.ezybill.androidapp.complexclasses.complaintStatuses;
import com.melnovex.ezybill.androidapp.complexclasses.getComplaintStatusInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ComplaintHistory_Other_Fragment extends Fragment {

	/**
	 * Endpoint settings for the status-list call; URL is read from LoginActivity when the fragment
	 * instance is built.
	 */
	private final String NAMESPACE = "";
	private final String URL = LoginActivity.URL;
	private final String SOAP_ACTION = "/complaintTypes";
	private final String METHOD_NAME = "complaintTypes";

	/**
	 * Endpoint settings for the update call, sent to the same server URL.
	 */
	private final String CLOSE_NAMESPACE = "";
	private final String CLOSE_URL = LoginActivity.URL;
	private final String CLOSE_SOAP_ACTION = "/closeComplaint";
	private final String CLOSE_METHOD_NAME = "closeComplaint";

	/**
	 * spin_compStatusType holds the status picked in the spinner and is the status value sent by
	 * CloseComplaint; it stays null until the spinner listener fires.
	 */
	String complaint, spin_compStatusType, status, customerName;
	private TextView tv_custName, tv_tktNo, tv_complaint, tv_status, lbl_comp, tv_updatecomp, tv_updatestatus;
	private TextView tv_custName1, tv_tktNo1, tv_complaint1, tv_status1;
	private String ticketNumber;
	private int complaintId, altCustId, reseller_id;
	/**
	 * Both tasks overwrite these from the reply text, so each task's onPostExecute reads whatever
	 * the most recent parse left here.
	 */
	int statusCode;
	String statusMessage;
	Spinner spin_complaintType;

	/**
	 * Filled on the background thread by ComplaintTypeList and read on the UI thread in its
	 * onPostExecute.
	 */
	ArrayList<complaintStatuses> CompTypeArrayList;

	EditText et_comment;
	/**
	 * Set by isNetworkAvailable as a side effect; the click handler reads this field rather than
	 * the method's return value.
	 */
	private State wifi;

	private NetworkInfo activeNetworkInfo;

	TelephonyManager Tel;
	MyPhoneStateListener MyListener;
	public boolean wifi_sig_strength;
	public boolean mobile_sig_strength;
	/**
	 * Copied from the static field once, when the fragment is constructed, so later changes to
	 * MainActivity.mobile_network are not seen here; it picks the timeouts and the branch in
	 * getSignaStrength.
	 */
	private State mobile = MainActivity.mobile_network;

	MainActivity mainActivity;
	Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.complaint_updatecomplaint, container, false);

		LinearLayout complaintstatuslayout = (LinearLayout) layout.findViewById(R.id.complaintstatuslayout);

		getActivity().setTitle("Update Complaint");

		// For this device model the whole layout is drawn with a software layer instead of
		// hardware acceleration.
		if ((MainActivity.DeviceModel).equalsIgnoreCase("N910")) {
			layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// The listener keeps mobile_sig_strength current; it must be unregistered in
		// onDestroyView, which the matching listen call with LISTEN_NONE does.
		MyListener = new MyPhoneStateListener();
		// listen to the signal strength
		Tel = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		// Refreshes activeNetworkInfo before the check below decides whether to start the status
		// download.
		isNetworkAvailable();

		// The caller must supply these arguments; a missing bundle or a missing complaint string
		// fails at the contains call below, while the int values fall back to 0.
		Bundle bundle = getArguments();
		customerName = bundle.getString("custName");
		complaint = bundle.getString("complaint");
		status = bundle.getString("status");
		altCustId = bundle.getInt("altCustId", 0);
		complaintId = bundle.getInt("complaintId", 0);
		ticketNumber = bundle.getString("ticketNumber");
		reseller_id = bundle.getInt("reseller_id", 0);

		spin_complaintType = (Spinner) layout.findViewById(R.id.complainthistory_spin_status);

		tv_custName = (TextView) layout.findViewById(R.id.complainthistoryot_tv_custname);
		tv_tktNo = (TextView) layout.findViewById(R.id.complainthistoryot_tv_tktno);
		tv_complaint = (TextView) layout.findViewById(R.id.complainthistoryot_tv_complaint);
		tv_status = (TextView) layout.findViewById(R.id.complainthistoryot_tv_status);

		tv_custName1 = (TextView) layout.findViewById(R.id.complainthistoryot_tv_custname1);
		tv_tktNo1 = (TextView) layout.findViewById(R.id.complainthistoryot_tv_tktno1);
		tv_complaint1 = (TextView) layout.findViewById(R.id.complainthistoryot_tv_complaint1);
		tv_status1 = (TextView) layout.findViewById(R.id.complainthistoryot_tv_status1);
		tv_updatecomp = (TextView) layout.findViewById(R.id.tv_updatecomp);
		tv_updatestatus = (TextView) layout.findViewById(R.id.tv_updatestatus);

		lbl_comp = (TextView) layout.findViewById(R.id.complainthistory_lbl_comment);
		et_comment = (EditText) layout.findViewById(R.id.complainthistory_et_comment);

		tv_tktNo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);
		tv_custName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);
		tv_complaint.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"),
				Typeface.BOLD);
		tv_status.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);

		tv_custName1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
		tv_status1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
		tv_tktNo1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
		tv_complaint1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
		tv_updatecomp.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
		tv_updatestatus.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

		lbl_comp.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
		et_comment.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

		tv_custName.setText(customerName);
		tv_tktNo.setText(ticketNumber);
		// Only the words are replaced, not the leading dot, so "No signal.Complaint Created from
		// Android app" is shown as "No signal.".
		if (complaint.contains(".Complaint Created from Android app")) {
			String data = complaint.replace("Complaint Created from Android app", "");
			tv_complaint.setText(data);
		} else {
			tv_complaint.setText(complaint);
		}

		tv_status.setText(status);

		// With no active network only a dialog is shown and the spinner stays empty; otherwise the
		// status list is fetched in the background.
		if (activeNetworkInfo == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

				}
			});

			AlertDialog alert = builder.create();
			alert.show();

		} else {
			new ComplaintTypeList().execute();
		}

		// Casting requires the host activity to be a MainActivity.
		mainActivity = (MainActivity) (activity = getActivity());

		Button update = (Button) layout.findViewById(R.id.complainthistory_btn_update);
		update.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads connectivity on every tap, since the network may have changed after the
				// view was created.
				isNetworkAvailable();

				// An empty comment is rejected before any network check, so no request is sent.
				if (et_comment.getText().toString().length() == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(" 'Comment' should not be empty.").setTitle("Empty Fields!");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				} else {
					if (activeNetworkInfo == null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage("Please turn on Wifi or Data Network in your phone.")
								.setTitle("No internet connection!");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});

						AlertDialog alert = builder.create();
						alert.show();
					} else {
						// The passed string is ignored; doInBackground reads the comment and
						// status from the fields.
						new CloseComplaint().execute("");
					}
				}
			}
		});

		// Returning false lets the touch reach child views after the keyboard is hidden.
		complaintstatuslayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});

		return layout;
	}

	/**
	 * Besides returning a result, this stores the active NetworkInfo in activeNetworkInfo, which
	 * other code checks for null.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		activeNetworkInfo = cm.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Hides the soft keyboard attached to the given view's window; HIDE_NOT_ALWAYS leaves it open
	 * if the user opened it explicitly.
	 */
	protected void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {

		super.onActivityCreated(bundle);
		// Closes any soft keyboard once the host activity exists, so the screen opens without it.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

	}

	/**
	 * Reports whether the current link is strong enough: on mobile it returns the flag kept by
	 * MyPhoneStateListener, otherwise it checks the connected Wi-Fi access point.
	 */
	public boolean getSignaStrength() {

		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
			if (mobile_sig_strength) {
				return true;
			} else {
				return false;
			}

		} else {
			WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);

			// State 3 is WifiManager.WIFI_STATE_ENABLED; when Wi-Fi is not enabled the method
			// returns true.
			if (wifiManager.getWifiState() == 3) {
				List<ScanResult> results = wifiManager.getScanResults();

				// Only the scan entry whose BSSID matches the connected access point is rated; if
				// none matches, the loop ends and true is returned.
				for (ScanResult result : results) {
					if (result.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
						// With 4 levels the result is 0 to 3, giving 0, 25, 50 or 75 percent, so
						// only level 0 counts as weak.
						int strength = 0;
						// calculate the signal strength
						strength = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4);

						// calculate the percentage
						int percentage = (strength * 100) / 4;

						// below 25 percent counts as a low signal
						if (percentage < 25) {
							return false;

						}

					}
				}

				return true;
			}

			return true;

		}

	}

	@Override
	public void onDestroyView() {
		// Stops signal callbacks so the listener does not outlive the view.
		if (Tel != null && MyListener != null) {
			Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Spinner item wrapping one status name; toString returns the name, so ArrayAdapter shows it
	 * and the preselection loop compares it with status.
	 */
	class ComplaintType {
		String statusName;

		public ComplaintType(String statusName) {
			super();
			this.statusName = statusName;
		}

		public String getstatusName() {
			return statusName;
		}

		public String toString() {
			return statusName;
		}

	}

	/**
	 * Turns each signal update into dBm and sets mobile_sig_strength to true only above -107.
	 */
	private class MyPhoneStateListener extends PhoneStateListener {
		/* Get the Signal strength from the provider, each time there is an update */
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			int signalStrengths;
			if (signalStrength.isGsm()) {
				// GSM strength is an ASU value turned into dBm as 2*asu-113, so ASU 3 gives -107
				// (weak) and ASU 4 gives -105 (strong); 99 is passed through unchanged, which is
				// above the threshold.
				if (signalStrength.getGsmSignalStrength() != 99)
					signalStrengths = signalStrength.getGsmSignalStrength() * 2 - 113;
				else
					signalStrengths = signalStrength.getGsmSignalStrength();
			} else {
				signalStrengths = signalStrength.getCdmaDbm();
			}
			// The comparison is inclusive, so exactly -107 dBm counts as weak.
			if (signalStrengths <= -107) {
				mobile_sig_strength = false;
			} else

			{
				mobile_sig_strength = true;
			}
		}
	}

	/**
	 * Fetches the list of status names and fills the spinner; it must be built on the UI thread
	 * because the progress dialog is created and shown in the field initializer.
	 */
	private class ComplaintTypeList extends AsyncTask<String, Void, String> {

		// Declare Progress Dialog
		ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
				"Getting Complaint Type,   Please wait...");

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Stays null when the call or the response fails, which onPostExecute treats as an
			// unreachable server.
			String result = null;
			SoapObject result1;
			String authToken;
			SoapSerializationEnvelope envelope;

			getComplaintStatusInfo compStatusInfo;

			try {

				authToken = LoginActivity.authToken;
				compStatusInfo = new getComplaintStatusInfo();

				compStatusInfo.authToken = authToken;

				PropertyInfo propertyInfo = new PropertyInfo();
				propertyInfo.setName("compStatusInfo");
				propertyInfo.setValue(compStatusInfo);
				propertyInfo.setType(compStatusInfo.getClass());

				SoapObject soapObject_Request = new SoapObject(NAMESPACE, METHOD_NAME);
				soapObject_Request.addProperty(propertyInfo);

				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(soapObject_Request);
				envelope.addMapping(NAMESPACE, "getComplaintStatusInfo", new getComplaintStatusInfo().getClass());
				HttpTransportSE androidHttpTransport;
				// Mobile connections get a 70 second timeout and everything else 10 seconds.
				if (mobile == State.CONNECTED || mobile == State.CONNECTING) {

					androidHttpTransport = new HttpTransportSE(URL, 70 * 1000);
				} else {

					androidHttpTransport = new HttpTransportSE(URL, 10 * 1000);
				}

				androidHttpTransport.debug = true;

				// Failures inside this block are dropped silently, leaving result null and
				// CompTypeArrayList possibly partly filled.
				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);

					result = envelope.getResponse().toString();

					result1 = (SoapObject) envelope.getResponse();
					int cnt = result1.getPropertyCount();

					CompTypeArrayList = new ArrayList<complaintStatuses>();

					for (int i = 0; i < cnt; i++) {
						PropertyInfo propInfo = new PropertyInfo();
						result1.getPropertyInfo(i, propInfo);

						// Only properties named complaintStatuses become list entries; any other
						// property is skipped.
						if (propInfo.name.equalsIgnoreCase("complaintStatuses")) {
							complaintStatuses cor = new complaintStatuses();
							String statuses = result1.getProperty(i).toString();
							// Takes the text after "value=" (6 characters) up to the next
							// semicolon, so "value=Open;" gives "Open".
							cor.statusName = statuses.substring(statuses.indexOf("value=") + 6,
									statuses.indexOf(";", statuses.indexOf("value=")));

							CompTypeArrayList.add(cor);
						}
					}

				}

				catch (Exception e) {
				}

			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			// "statusCode=" is 11 characters and "statusMessage=" is 14, so each substring starts
			// right after its key and ends at the following semicolon.
			if (result != null) {
				statusCode = Integer.valueOf(
						result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
				statusMessage = result.substring(result.indexOf("statusMessage=") + 14,
						result.indexOf(";", result.indexOf("statusMessage=")));
			} else {
				Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime",
						Toast.LENGTH_LONG).show();
			}

			// Any exception while building the spinner is caught and logged, so a failure leaves
			// the screen without a status list.
			try {
				if (dialog != null) {
					dialog.dismiss();
				}

				// Code 0 fills the spinner, 1 asks for valid details and 2 or more points to
				// support.
				if (statusCode == 0) {
					int size = CompTypeArrayList.size();
					ComplaintType[] items = new ComplaintType[size];

					for (int i = 0; i < size; i++) {
						complaintStatuses category = CompTypeArrayList.get(i);
						// Each spinner label comes from property 0 of a parsed entry, not from the
						// statusName field set above.
						items[i] = new ComplaintType(category.getProperty(0).toString());
					}
					ArrayAdapter<ComplaintType> adapter1 = new ArrayAdapter<ComplaintType>(getActivity(),
							R.layout.spinner_item, items);
					adapter1.setDropDownViewResource(R.layout.spinner_item);
					spin_complaintType.setAdapter(adapter1);

					// Defaults to the first item; if several names equal status, the last match
					// wins because the loop does not stop.
					int selection = 0;
					for (int j = 0; j < spin_complaintType.getCount(); j++) {

						if (String.valueOf(spin_complaintType.getItemAtPosition(j)).equals(status)) {

							selection = j;
						}

						Log.i("spintype", spin_complaintType.getItemAtPosition(j) + "\n" + status);
					}

					spin_complaintType.setSelection(selection);

					// This listener is the only place spin_compStatusType is set; items is indexed
					// by the spinner position because the adapter was built from the same array.
					spin_complaintType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
								long id) {
							ComplaintType category = items[position];

							spin_compStatusType = category.getstatusName().toString();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
				} else if (statusCode == 1) {
					Toast.makeText(getActivity(), statusMessage + ": Enter Valid Details", Toast.LENGTH_LONG).show();
				} else if (statusCode >= 2) {
					Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends the comment and chosen status for this complaint and reports the outcome; like
	 * ComplaintTypeList it must be built on the UI thread for its dialog.
	 */
	private class CloseComplaint extends AsyncTask<String, Void, String> {

		// Declare Progress Dialog
		ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
				"Updating Complaint,   Please wait...");

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			String authToken;
			String comment;
			SoapSerializationEnvelope envelope;

			closeComplaintInfo closeComplaintInfoo;

			try {

				authToken = LoginActivity.authToken;

				// A fixed marker is appended to every comment before it is sent.
				comment = et_comment.getText().toString() + ".Complaint Status Change From Android app";

				closeComplaintInfoo = new closeComplaintInfo();

				closeComplaintInfoo.authToken = authToken;
				closeComplaintInfoo.complaintId = complaintId;
				closeComplaintInfoo.ticketNumber = ticketNumber;
				closeComplaintInfoo.comment = comment;
				// Sends whatever the spinner last reported, which is null if no selection has been
				// delivered yet.
				closeComplaintInfoo.status = spin_compStatusType;

				PropertyInfo propertyInfo = new PropertyInfo();
				propertyInfo.setName("closeCompInfo");
				propertyInfo.setValue(closeComplaintInfoo);
				propertyInfo.setType(closeComplaintInfoo.getClass());

				SoapObject soapObject_Request = new SoapObject(CLOSE_NAMESPACE, CLOSE_METHOD_NAME);
				soapObject_Request.addProperty(propertyInfo);

				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(soapObject_Request);
				envelope.addMapping(NAMESPACE, "closeComplaintInfo", new closeComplaintInfo().getClass());
				HttpTransportSE androidHttpTransport1;
				// The update allows more time: 100 seconds on mobile and 90 seconds otherwise.
				if (mobile == State.CONNECTED || mobile == State.CONNECTING) {

					androidHttpTransport1 = new HttpTransportSE(CLOSE_URL, 100 * 1000);
				} else {

					androidHttpTransport1 = new HttpTransportSE(CLOSE_URL, 90 * 1000);
				}

				androidHttpTransport1.debug = true;

				// Exceptions here are swallowed, so any failed call reaches onPostExecute as a
				// null result.
				try {
					androidHttpTransport1.call(CLOSE_SOAP_ACTION, envelope);

					result = envelope.getResponse().toString();

				}

				catch (Exception e) {
				}

			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Parses the reply with the same key offsets as ComplaintTypeList; a null result shows
			// a connectivity error dialog.
			if (result != null) {
				statusCode = Integer.valueOf(
						result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
				statusMessage = result.substring(result.indexOf("statusMessage=") + 14,
						result.indexOf(";", result.indexOf("statusMessage=")));
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});

				AlertDialog alert = builder.create();
				alert.show();

			}

			try {
				if (dialog != null) {
					dialog.dismiss();
				}

				// no server response: the error dialog is already shown
				if (result == null) {
					// Returning here keeps a stale statusCode from an earlier reply from opening a
					// second dialog.
					return;
				}

				// Code 0 shows a dialog that cannot be cancelled; its OK button leaves this screen
				// by popping the back stack.
				if (statusCode == 0) {

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("Complaint updated successfully.");
					builder.setMessage("Details:" + "\n" + "\nComplaint Id: " + complaintId + "\nComment : "
							+ et_comment.getText().toString() + "\nNew Status :" + spin_compStatusType)
							.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									getFragmentManager().popBackStack();
									dialog.cancel();

								}
							});

					AlertDialog alert = builder.create();
					alert.show();
				} else if (statusCode == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(statusMessage + ". Please enter valid details or contact our support team.")
							.setTitle("Update Failed!");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The failure dialogs also pop the back stack, so the user returns to
							// the previous screen whatever the outcome.
							getFragmentManager().popBackStack();
							dialog.cancel();

						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				} else if (statusCode >= 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(statusMessage + ". Please enter valid details or contact our support team.")
							.setTitle("Update Failed!");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getFragmentManager().popBackStack();
							dialog.cancel();

						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
