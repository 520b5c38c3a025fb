/*
 * Fragment screen that files a complaint for one customer, whose id, name and reseller id arrive
 * in the fragment arguments. On creation it checks connectivity, then loads complaint categories
 * over SOAP with an AsyncTask and, when the login patch string matches, an employee list over a
 * Volley REST call; picking a category can in turn fetch subcategories over REST. Selections write
 * shared fields (CategoriesIdValue, selstateid, selempid, ErrorId) that the register button's
 * NewComplaint task reads to build the createComplaint SOAP request. Server replies are parsed as
 * text by taking what lies between "key=" and the next semicolon, and their status codes choose
 * between success, correction and support dialogs. A phone-state listener keeps a mobile signal
 * flag current between onResume and onPause.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.complaintCategories;
import com.melnovex.ezybill.androidapp.complexclasses.complaintErrors;
import com.melnovex.ezybill.androidapp.complexclasses.createComplaintInfo;
import com.melnovex.ezybill.androidapp.complexclasses.getComplaintCategoriesInfo;
import com.melnovex.ezybill.androidapp.complexclasses.getComplaintErrorsInfo;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Complaint_NewComplint_Fragment extends Fragment {

	TextView complaint_tv_custname, complaint_tv_custname1, complaint_tv_crf, complaint_tv_crf1,
			 tv_compcate,tv_compsubcate,tv_newcomp,tv_selemp,lbl_comp;
	Spinner spin_complaintCat, spin_complaintErr,spin_complaintType,newcomplint_spin_subcompCat,newcomplint_spin_emplist;
	public boolean wifi_sig_strength;
	/**
	 * Set by MyPhoneStateListener on each signal update and read by getSignaStrength; it stays
	 * false until the first update arrives.
	 */
	public boolean mobile_sig_strength;
	String spin_compStatusType;
	EditText et_entercomplint;
	/**
	 * Filled by ComplaintCategoriesList.doInBackground on the worker thread and read in
	 * onPostExecute on the main thread; each load replaces it with a new list.
	 */
	ArrayList<complaintCategories> CompCatArrayList;
	/**
	 * Filled the same way by ComplaintErrorList; each load replaces it with a new list.
	 */
	ArrayList<complaintErrors> CompErrArrayList;
	/**
	 * Id of the category picked in spin_complaintCat. It is sent as the complaint category unless
	 * a subcategory with a positive id is selected, and it is posted to the subcategory endpoint.
	 */
	private int CategoriesIdValue;
	/**
	 * Name of the picked category, shown in the success dialog, where it is replaced by an empty
	 * string if no category was ever picked.
	 */
	private String CategoriesName;
	/**
	 * Error id sent with every new complaint; it stays 0 unless an error-spinner selection parses.
	 */
	private int ErrorId;
	/**
	 * Error code appended straight after the category name in the success dialog.
	 */
	private String ErrorCode;


	/**
	 * The empty namespace is used both for the SOAP request object and for the envelope type
	 * mapping, so the two stay in step.
	 */
	private final String CAT_NAMESPACE = "";
	private final String CAT_URL = LoginActivity.URL;
	/**
	 * The SOAP action is the method name with a leading slash, passed to HttpTransportSE.call
	 * together with the envelope.
	 */
	private final String CAT_SOAP_ACTION = "/complaintCategories";
	private final String CAT_METHOD_NAME = "complaintCategories";

	private final String ERR_NAMESPACE = "";
	private final String ERR_URL = LoginActivity.URL;
	private final String ERR_SOAP_ACTION = "/complaintErrors";
	private final String ERR_METHOD_NAME = "complaintErrors";

	private final String COMP_NAMESPACE = "";
	private final String COMP_URL = LoginActivity.URL;
	private final String COMP_SOAP_ACTION = "/createComplaint";
	private final String COMP_METHOD_NAME = "createComplaint";
	/**
	 * Shared by all three SOAP tasks; each onPostExecute overwrites them from its own response
	 * before branching on them.
	 */
	int statusCode;
	String statusMessage;
	TelephonyManager Tel;
	MyPhoneStateListener MyListener;
	private int altCustId;
	/**
	 * Lower-case statuscode and statusmessage hold the status of the latest Volley REST reply,
	 * kept apart from the SOAP status fields.
	 */
	int statuscode ;
	String selempname,statusmessage;
	/**
	 * selempid is the employee the complaint is assigned to, with 0 meaning none. selstateid is
	 * the chosen subcategory id, with 0 meaning the main category is used. The constructor sets
	 * both to 0.
	 */
	int selempid, selstateid;
	/**
	 * Display labels for the subcategory and employee spinners, in the same order as the keys of
	 * spinnerMap and spinnermap1.
	 */
	String[] comaplints, emplist;
	String custname;
	private int reseller_id;
	LinearLayout ll_subcategory, ll_employeelist;
	countryinfotype d;
	/**
	 * Map spinner positions to id strings: spinnerMap for subcategories, spinnermap1 for
	 * employees, where position 0 is the "select" placeholder mapped to "0".
	 */
	HashMap<Integer, String> spinnerMap;
	HashMap<Integer, String> spinnermap1;
	String complaintSubCategories,lcoEmployeelist, selestate;
	ArrayList<String> statename,stateid,empname,empid;
	/**
	 * A login URL ending in /wsController loses that segment, and the two REST endpoints below are
	 * appended to what remains; these initializers read LoginActivity.URL when the fragment
	 * instance is built.
	 */
	String restBaseUrl =LoginActivity.URL.replace("/wsController", "");
	String subcategory_url =restBaseUrl+"/customerRestservices/getComplaintsubCategory";
	String getLcoEmployeeList_url=restBaseUrl+"/customerRestservices/getLcoEmployeeList";
	/**
	 * Copied in the constructor and used by NewComplaint; the list tasks and REST calls read
	 * LoginActivity.authToken directly instead.
	 */
	private String authToken;
	private NetworkInfo.State mobile;


	/**
	 * Reads the login token and the mobile network state once, at construction. Later changes to
	 * those static fields are not seen through these copies, which drive the SOAP timeouts and
	 * getSignaStrength.
	 */
	public Complaint_NewComplint_Fragment() {
		reseller_id = 0;
		authToken = LoginActivity.authToken;
		mobile =MainActivity.mobile_network;
		selstateid = 0 ;
		selempid = 0;
	}

	/**
	 * Set as a side effect of isNetworkAvailable; callers test this field for null instead of
	 * using the return value.
	 */
	private NetworkInfo activeNetworkInfo = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.complaints_newcomplaints_new,
				container, false);
		getActivity().setTitle("New Complaint");


		// For the device model "N910" the inflated view tree is switched to software rendering;
		// other models keep the default layer type.
		if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
			v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Refreshes activeNetworkInfo before the branch below decides whether to start any network
		// work.
		isNetworkAvailable();
		// The caller must set arguments. getInt falls back to 0 for a missing custId or
		// reseller_id, and custname may be null.
		Bundle extras = this.getArguments();
		altCustId = extras.getInt("custId", 0);
		reseller_id = extras.getInt("reseller_id", 0);
		custname = extras.getString("custname");


		// With no active network no loading task starts, so the category spinner stays empty; the
		// views below are still set up.
		if (activeNetworkInfo == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity(), R.style.MyDialogTheme);
			builder.setMessage(
					"Please turn on Wifi or Data Network in your phone.")
					.setTitle("No internet connection!");
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert11 = builder.create();
			alert11.show();
		} else {

			// Starting the task before the views are looked up works because onPostExecute runs on
			// the main thread only after onCreateView has returned and the spinner fields are
			// assigned. The task's progress dialog appears as soon as the task object is
			// constructed.
			new ComplaintCategoriesList().execute();

			// The employee list is loaded only when the patch string matches; otherwise no
			// employee request is made and selempid stays 0.
			if (LoginActivity.patch_information.equals("1.4.13.2")){
				emplistcategory();

			}
		}

		// Signal updates start here, and onPause and onResume later stop and restart them with the
		// same listener instance.
		MyListener = new MyPhoneStateListener();
		Tel = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);



		et_entercomplint = (EditText) v
				.findViewById(R.id.newComplint_et_complint);


		spin_complaintCat = (Spinner) v
				.findViewById(R.id.newcomplint_spin_compCat);

		tv_compcate = (TextView) v
				.findViewById(R.id.tv_compcate);

		tv_compsubcate = (TextView) v
				.findViewById(R.id.tv_compsubcate);
		tv_newcomp = (TextView) v
				.findViewById(R.id.tv_newcomp);

		tv_selemp = (TextView) v
				.findViewById(R.id.tv_selemp);
		complaint_tv_custname1 = (TextView) v
				.findViewById(R.id.complaint_tv_custname1);


		complaint_tv_custname = (TextView) v
				.findViewById(R.id.complaint_tv_custname);
		complaint_tv_custname.setText(custname);

		complaint_tv_crf1 = (TextView) v
				.findViewById(R.id.complaint_tv_crf1);

		complaint_tv_crf = (TextView) v
				.findViewById(R.id.complaint_tv_crf);
		// Prefixing an empty string turns the int id into text, since setText(int) would treat the
		// number as a resource id.
		complaint_tv_crf.setText(""+altCustId);


		// Each call loads the same font asset afresh; the name and id values are bold, their
		// labels regular.
		complaint_tv_custname.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);

		complaint_tv_custname1.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "fonts/gothic_0.TTF"));

		complaint_tv_crf1.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "fonts/gothic_0.TTF"));

		complaint_tv_crf.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);

		et_entercomplint.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "fonts/gothic_0.TTF"));

		tv_compcate.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "fonts/gothic_0.TTF"));
		tv_compsubcate.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "fonts/gothic_0.TTF"));
		tv_newcomp.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "fonts/gothic_0.TTF"));
		tv_selemp.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "fonts/gothic_0.TTF"));


		newcomplint_spin_subcompCat = (Spinner) v
				.findViewById(R.id.newcomplint_spin_subcompCat);
		ll_subcategory = (LinearLayout) v
				.findViewById(R.id.ll_subcategory);


		newcomplint_spin_emplist = (Spinner) v
				.findViewById(R.id.newcomplint_spin_emplist);
		ll_employeelist = (LinearLayout) v
				.findViewById(R.id.ll_employeelist);

		Button btn_register = (Button) v
				.findViewById(R.id.newComplint_btn_register);
		// Validation first, then a fresh connectivity check, then the NewComplaint task; each
		// failed check shows its own alert and sends nothing.
		btn_register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only an exactly empty field is rejected; text made only of spaces is sent as is.
				if (et_entercomplint.getText().toString()
						.equalsIgnoreCase("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity(), R.style.MyDialogTheme);
					builder.setMessage("Complaint should not be empty.")
							.setTitle("Empty fields!");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder.create();
					alert11.show();
				} else {
					// Connectivity is checked again at click time because it may have changed
					// since the screen opened.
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
						AlertDialog alert11 = builder.create();
						alert11.show();
					} else {

						// The argument is not read by doInBackground; the task takes all its
						// inputs from the fragment's fields.
						new NewComplaint().execute("");

					}

				}

			}
		});
		newcomplint_spin_subcompCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The selected position indexes spinnerMap, which was built in the same order as
				// comaplints, to get the id string. For example, position 2 yields the id of the
				// third subcategory in the server array.
				selestate = parent.getSelectedItem().toString();
				selstateid = Integer.parseInt(spinnerMap.get(parent.getSelectedItemPosition()));
				// A positive id also copies the subcategory name into the complaint text,
				// overwriting the category name the category listener put there.
				if (selstateid > 0) {
					et_entercomplint.setText(""+selestate);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		newcomplint_spin_emplist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The "select" placeholder maps back to 0, meaning the complaint is left
				// unassigned. Any other name looks up its id by position; for example, position 1
				// gives the first employee's id.
				selempname = parent.getSelectedItem().toString();
				if (selempname.equals("select")){
					selempid= 0;
				}else {
					selempid = Integer.parseInt(spinnermap1.get(parent.getSelectedItemPosition()));
				}
				Log.i("xscdcsdxcds", String.valueOf(selempid));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});



		return v;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getView() is non-null here because onCreateView has already returned the view; this
		// hides any soft keyboard the screen opened with.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Stores the active network, or null when there is none, in the field the callers check.
		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/* SIGNAL STRENGTH LISTENER */
	private class MyPhoneStateListener extends PhoneStateListener {
		/*
		 * Get the Signal strength from the provider, each time there is an
		 * update
		 */
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			int dbm;
			// GSM reports an ASU value from 0 to 31, converted with dBm = 2 * ASU - 113, so 20
			// gives -73. The unknown marker 99 is kept as 99, which the threshold below treats as
			// a usable signal.
			if (signalStrength.isGsm()) {

				if (signalStrength.getGsmSignalStrength() != 99)
					dbm = signalStrength.getGsmSignalStrength() * 2 - 113;
				else
					dbm = signalStrength.getGsmSignalStrength();
			} else {
				// CDMA already reports dBm, so it is used directly.
				dbm = signalStrength.getCdmaDbm();
			}

			// At or below -107 dBm the mobile signal is flagged weak. ASU 3 gives exactly -107 and
			// counts as weak; ASU 4 gives -105 and counts as usable.
			if (dbm <= -107) {
				mobile_sig_strength = false;
			} else {
				mobile_sig_strength = true;
			}

		}
	};

	/* To Check Signal Strength */
	public boolean getSignaStrength() {

		// With mobile data connected or connecting, the answer is the listener's flag. Otherwise
		// Wi-Fi is checked, and every case not rejected there returns true, including Wi-Fi being
		// disabled.
		if (mobile == NetworkInfo.State.CONNECTED
				|| mobile == NetworkInfo.State.CONNECTING) {
			if(mobile_sig_strength) {
				return true;
			} else {
				return false;
			}
		} else {
			WifiManager wm = (WifiManager) getActivity()
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);

			if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				List<ScanResult> wifiList = wm.getScanResults();
				for (ScanResult scanResult : wifiList) {
					// Only the scan result whose BSSID equals the connected network's is
					// inspected; if none matches, the method falls through to true.
					if (scanResult.BSSID.equals(wm.getConnectionInfo()
							.getBSSID())) {
						// calculateSignalLevel with 4 levels returns 0 to 3, so the percentage is
						// 0, 25, 50 or 75, and only level 0 falls under 25.
						if (((WifiManager.calculateSignalLevel(wm
								.getConnectionInfo().getRssi(), 4) * 100) / 4) < 25) {
							return false;
						}
					}
				}
			}

		}

		return true;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops signal callbacks while the fragment is not in the foreground.
		Tel.listen(MyListener ,PhoneStateListener.LISTEN_NONE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-registers the same listener; onCreateView has already assigned Tel and MyListener.
		Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

	}


	/**
	 * Spinner item for one complaint error. The ArrayAdapter shows its toString, so code "E1" with
	 * description "No signal" appears as "E1 (No signal)". The second constructor argument is
	 * stored as the description.
	 */
	class complaintErrorType {
		String errorCode;
		String errorDescription;
		String errorId;

		public complaintErrorType(String compErrCode, String compErrRate,
				String compErrId) {
			errorCode = compErrCode;
			errorDescription = compErrRate;
			errorId = compErrId;
		}

		public String getErrorId() {
			return errorId;
		}

		public String getErrorCode() { // variable and function name no need to
										// be same
			return errorCode;
		}

		public String getErrorDescription() {
			return errorDescription;
		}

		@Override
		public String toString() {
			return errorCode + " (" + errorDescription + ")";
		}
	}

	/**
	 * Spinner item pairing a category's display name with its id kept as text. toString returns
	 * only the name so the spinner shows names, and the selection listener parses the value into
	 * CategoriesIdValue.
	 */
	class complaintCategoriesType {
		String categoryName;
		String categoryValue;

		public complaintCategoriesType(String categoryName, String categoryValue) {
			this.categoryName = categoryName;
			this.categoryValue = categoryValue;

		}

		public String getcategoryName() {
			return categoryName;
		}

		public String getcategoryValue() {
			return categoryValue;
		}

		@Override
		public String toString() {
			return categoryName;
		}
	}

	/**
	 * Holds two strings from a subcategory entry. complaintsubcategory passes the id first and the
	 * name second, so error_code carries the id, error_id carries the name, and toString returns
	 * the id.
	 */
	class countryinfotype {
		String error_code, error_id;

		public String getError_code() {
			return error_code;
		}

		public String getError_id() {
			return error_id;
		}
		@Override
		public String toString() {
			return error_code;
		}

		public countryinfotype(String compErrCode, String compErrRate) {
			error_code = compErrCode;
			error_id = compErrRate;
		}

	}

	/**
	 * Sends one complaint through the createComplaint SOAP call. The ProgressDialog field is shown
	 * as soon as the task object is built on the main thread, before execute; onPreExecute shows
	 * it again and snapshots the complaint text.
	 */
	private class NewComplaint extends AsyncTask<String, Void, String> {
		String str_entercomplaint;

		ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
				"Registering Complaint, Please wait...");

		@Override
		protected void onPreExecute() {
			dialog.show();
			str_entercomplaint = et_entercomplint.getText().toString();
			// The fixed suffix is appended directly, so "No signal" is sent as "No
			// signal.Complaint Created from Android app"; the success dialog later shows the
			// unsuffixed text from the field.
			str_entercomplaint += ".Complaint Created from Android app";
		}

		@Override
		protected String doInBackground(String... params) {
			String result=null;
			try {

				int complaintCategory,complaintId;
				// A positive subcategory id takes precedence. With category 4 and subcategory 12
				// picked, 12 is sent. Picking a new category resets selstateid to 0, so 4 is sent
				// until a subcategory is chosen again.
				if (selstateid > 0) {
					complaintCategory = selstateid;
				} else {
					complaintCategory = CategoriesIdValue;
				}
				complaintId = ErrorId;

				// Creating and Adding values to request object
				SoapObject request = new SoapObject(COMP_NAMESPACE,
						COMP_METHOD_NAME);

				/* Value Objects Creation */

				createComplaintInfo newComplaint = new createComplaintInfo();
				newComplaint.customerId = altCustId;
				newComplaint.authToken = authToken;
				newComplaint.complaint = str_entercomplaint;
				newComplaint.category = complaintCategory;
				newComplaint.error = complaintId;
				// assignedTo carries selempid, which is 0 when no employee was chosen or the list
				// was never loaded.
				newComplaint.assignedTo = selempid;

				/* Property Info Object Creation */
				PropertyInfo pi = new PropertyInfo();
				// The value object is wrapped under the property name newCompInfo; the addMapping
				// call below tells the envelope how to serialize that class under its type name.
				pi.setName("newCompInfo");
				pi.setValue(newComplaint);
				pi.setType(newComplaint.getClass());
				request.addProperty(pi);

				// Envelope Creation
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.setOutputSoapObject(request);
				envelope.addMapping(COMP_NAMESPACE, "createComplaintInfo",
						new createComplaintInfo().getClass());

				// Http Connector
				HttpTransportSE httpTransport ;
				// Timeouts depend on the mobile state captured in the constructor: 70000 ms when
				// mobile data is connected or connecting, 40000 ms otherwise.
				if (mobile == NetworkInfo.State.CONNECTED
						|| mobile == NetworkInfo.State.CONNECTING) {
					 httpTransport = new HttpTransportSE(COMP_URL,70000);
				}else{
					 httpTransport = new HttpTransportSE(COMP_URL,40000);
				}
				// debug makes the transport keep requestDump and responseDump, which are read
				// right after the call.
				httpTransport.debug = true;

				// Request
				try {
					// Any failure in the call or in reading the response is logged and leaves
					// result null, which onPostExecute reports as a server connectivity error.
					httpTransport.call(COMP_SOAP_ACTION, envelope);
					String requestDump = httpTransport.requestDump;
					String responseDump = httpTransport.responseDump;
					// The response object's text form is returned, and onPostExecute extracts its
					// fields by key.
					result =  envelope.getResponse().toString();

				} catch (XmlPullParserException e) {
					Log.e("NewComplaintActiExc: ", e.toString());
				} catch (Exception e) {
					Log.e("NewComplaintActiExc: ", e.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}


		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// Each field is the text between "key=" and the next semicolon after it; 11 and 14
				// are the lengths of "statusCode=" and "statusMessage=". For "statusCode=0;
				// statusMessage=Success;" this yields 0 and "Success".
				statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=")+11, result.indexOf(";",result.indexOf("statusCode="))));
				statusMessage= result.substring(result.indexOf("statusMessage=")+14, result.indexOf(";",result.indexOf("statusMessage=")));

			try {
				if (dialog != null) {
					dialog.dismiss();
				}

				// 0 means created, 1 means a rejection the user can correct, and 2 or above means
				// a server-side failure; values below 0 show no dialog.
				if (statusCode == 0) {

					String GetticketNumber;
					// The ticket number is read only when the patch string matches, and any
					// parsing failure falls back to an empty ticket; 13 is the length of
					// "ticketNumber=".
					if (LoginActivity.patch_information.equals("1.4.13.2")) {
						try {
							GetticketNumber= result.substring(result.indexOf("ticketNumber=")+13, result.indexOf(";",result.indexOf("ticketNumber=")));
						} catch (Exception e) {
							e.printStackTrace();
							GetticketNumber= "";
						}
					}
					else {
						GetticketNumber= "";
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("New Complaint Registered Successfully.");

					// A null name or code would print as "null", so both are blanked before being
					// joined with no separator.
					if (CategoriesName == null ){
						CategoriesName = "";
					}
					if (ErrorCode == null){
						ErrorCode = "";

					}

					if (LoginActivity.patch_information.equals("1.4.13.2"))
					{
						// The dialog cannot be dismissed by Back. OK pops this fragment off the
						// back stack and returns to the previous screen.
						builder.setMessage("Category: "+CategoriesName+ErrorCode+"\nComplaint: "+et_entercomplint.getText().toString()+"\nTicket No:  "+GetticketNumber)
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										getFragmentManager().popBackStack();
									}
								});
					}
					else {
						builder.setMessage("Category: "+CategoriesName+ErrorCode+"\nComplaint: "+et_entercomplint.getText().toString())
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										getFragmentManager().popBackStack();
									}
								});
					}

					AlertDialog alert = builder.create();
					alert.show();

				}
				else if (statusCode == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity(), R.style.MyDialogTheme);
					builder.setMessage(statusMessage+". Please check and enter valid details.")
							.setTitle("Complaint registration Failed!");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder.create();
					alert11.show();
				}
				else if (statusCode >= 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity(), R.style.MyDialogTheme);
					builder.setMessage(statusMessage+".  Contact Support.")
							.setTitle("Complaint registration Failed!");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder.create();
					alert11.show();
				}
			} catch (Exception e) {
				Log.e("MYAPP", "exception", e);
				e.printStackTrace();
			}
			} else {

				// A null result sets statusCode to 3 so that later readers see a failure, then
				// shows the connectivity alert.
				statusCode = 3;
				statusMessage = "Error";

				if (dialog != null) {
					dialog.dismiss();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity(), R.style.MyDialogTheme);
				builder.setMessage("Please contact our support team.")
						.setTitle("Server connectivity error!");
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder.create();
				alert11.show();
			}
		}
	}




	/**
	 * Loads complaint categories over the complaintCategories SOAP call into CompCatArrayList on
	 * the worker thread, then binds them to spin_complaintCat on the main thread.
	 */
	private class ComplaintCategoriesList extends
			AsyncTask<String, Void, String> {
		ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
				"Getting complaint Categories,   Please wait...");

		@Override
		protected String doInBackground(String... params) {
			String result=null;
			try {
				String authToken = LoginActivity.authToken;

				/* Value Objects Creation */
				getComplaintCategoriesInfo compInfo = new getComplaintCategoriesInfo();
				compInfo.authToken = authToken;

				SoapObject request = new SoapObject(CAT_NAMESPACE,
						CAT_METHOD_NAME);

				/* Property Info Object Creation */
				PropertyInfo pi = new PropertyInfo();
				pi.setName("compCatInfo");
				pi.setValue(compInfo);
				pi.setType(compInfo.getClass());
				request.addProperty(pi);

				// Envelope Creation
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.setOutputSoapObject(request);
				envelope.addMapping(CAT_NAMESPACE,
						"getComplaintCategoriesInfo",
						new getComplaintCategoriesInfo().getClass());

				// Http Connector
				HttpTransportSE httpTransport ;
				// Same mobile-dependent choice as the create call, with shorter limits: 60000 ms
				// or 30000 ms.
				if (mobile == NetworkInfo.State.CONNECTED
						|| mobile == NetworkInfo.State.CONNECTING) {
					httpTransport = new HttpTransportSE(CAT_URL, 60000);
				}else{
					httpTransport = new HttpTransportSE(CAT_URL, 30000);
				}
				httpTransport.debug = true;

				// Request
				try {
					httpTransport.call(CAT_SOAP_ACTION, envelope);
					String requestDump = httpTransport.requestDump;
					String responseDump = httpTransport.responseDump;
					Log.i("gfres",responseDump);
					result =  envelope.getResponse().toString();

					// The same response is read again as a SoapObject. Only child properties named
					// complaintCategories become list entries; any other property is skipped.
					SoapObject response = (SoapObject) envelope.getResponse();
					int count = response.getPropertyCount();

					// complaintCategories Addition to ArrayList

					CompCatArrayList = new ArrayList<complaintCategories>();



					for (int i = 0; i < count; i++) {
						PropertyInfo PI = new PropertyInfo();
						response.getPropertyInfo(i, PI);


						if (PI.name.equalsIgnoreCase("complaintCategories")) {
							complaintCategories categoryObj = new complaintCategories();
							String data = response.getProperty(i).toString();

							// Split
							categoryObj.categoryId = Integer.valueOf(data
									.substring(
											data.indexOf("categoryId=") + 11,
											data.indexOf(";",
													data.indexOf("categoryId="))));
							categoryObj.categoryName = data.substring(
									data.indexOf("categoryName=") + 13,
									data.indexOf(";",
											data.indexOf("categoryName=")));

							CompCatArrayList.add(categoryObj);
						}
					}
				} catch (XmlPullParserException e) {
					Log.e("NewCompActivityEx: ", e.toString());
				} catch (Exception e) {
					Log.e("NewCompActivityEx: ", e.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected void onPostExecute(final String result) {

			// statusCode is assigned only on the non-null branch, so the try block below, which
			// runs on both branches, sees the previous value after a failed call.
			if (result != null) {
				statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=")+11, result.indexOf(";",result.indexOf("statusCode="))));
				statusMessage= result.substring(result.indexOf("statusMessage=")+14, result.indexOf(";",result.indexOf("statusMessage=")));
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
				builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						getFragmentManager().popBackStack();
					}
				});
				AlertDialog alert11 = builder.create();
				alert11.show();
			}
			try {

				if (dialog != null) {
					dialog.dismiss();
				}

				// Spinner SubMethods
				if (statusCode == 0) {

					// Adding Items to complaint Categories List
					int size = CompCatArrayList.size();
					final complaintCategoriesType[] items = new complaintCategoriesType[size];
					for (int i = 0; i < size; i++) {
						complaintCategories tempObj = CompCatArrayList.get(i);
						// getProperty(1) becomes the display name and getProperty(0) the value
						// that the listener later parses as the category id.
						items[i] = new complaintCategoriesType(tempObj
								.getProperty(1).toString(), tempObj
								.getProperty(0).toString()); // creating an
																// array of
																// CategoriesType
					}

					// Both the closed spinner and its dropdown use spinner_item, and each row
					// shows the item's toString, which is the category name.
					ArrayAdapter<complaintCategoriesType> adapter = new ArrayAdapter<complaintCategoriesType>(
							getActivity(),R.layout.spinner_item,
							items);
					adapter.setDropDownViewResource(R.layout.spinner_item);

					spin_complaintCat.setAdapter(adapter);

					// On Selection
					spin_complaintCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						// Selecting a category puts its name into the complaint text, stores its
						// id, clears any subcategory choice and, when the patch string matches,
						// fetches that category's subcategories. The spinner fires this for its
						// initial item after the adapter is set, so the first category is applied
						// without user action.
						public void onItemSelected(AdapterView<?> parentView,
								View selectedItemView, int position, long id) {
							complaintCategoriesType compCategory = items[position];
							CategoriesName = compCategory
									.getcategoryName();
							et_entercomplint.setText(CategoriesName);

							try {
								// If the value fails to parse, CategoriesIdValue keeps its
								// previous value and no subcategory request is made.
								CategoriesIdValue = Integer.parseInt(compCategory.getcategoryValue());
								selstateid = 0;
								if (LoginActivity.patch_information.equals("1.4.13.2")) {
									complaintsubcategory();
								}

							} catch (NumberFormatException e) {
								System.out.println("could not parse :: "
										+ e);
							}

						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

				} else if (statusCode == 1) {
					// Status 1 only shows a toast; the spinner keeps whatever adapter it had.
					Toast.makeText(getActivity(),
							statusMessage
									+ ": Categories not Loaded",
							Toast.LENGTH_LONG).show();

				} else if (statusCode >= 2) {
					Toast.makeText(getActivity(),
							statusMessage
									+ ": Contact Support", Toast.LENGTH_LONG)
							.show();
				}

			} catch (Exception e) {
				Log.e("MYAPP", "exception", e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same shape as ComplaintCategoriesList, but for the complaintErrors SOAP call: it fills
	 * CompErrArrayList and binds spin_complaintErr. A selection sets ErrorCode and ErrorId and
	 * puts the error description into the complaint text.
	 */
	private class ComplaintErrorList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
				"Getting complaint Errors,   Please wait...");

		@Override
		protected String doInBackground(String... params) {
			String result=null;

			try {
				String authToken = LoginActivity.authToken;

				/* Value Objects Creation */
				getComplaintErrorsInfo compErrInfo = new getComplaintErrorsInfo();
				compErrInfo.authToken = authToken;

				SoapObject request = new SoapObject(ERR_NAMESPACE,
						ERR_METHOD_NAME);

				/* Property Info Object Creation */
				PropertyInfo pi = new PropertyInfo();
				pi.setName("compErrInfo");
				pi.setValue(compErrInfo);
				pi.setType(compErrInfo.getClass());
				request.addProperty(pi);

				// Envelope Creation
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.setOutputSoapObject(request);
				envelope.addMapping(ERR_NAMESPACE,
						"getComplaintErrorsInfo",
						new getComplaintErrorsInfo().getClass());

				// Http Connector
				HttpTransportSE httpTransport ;
				if (mobile == NetworkInfo.State.CONNECTED
						|| mobile == NetworkInfo.State.CONNECTING) {
					httpTransport = new HttpTransportSE(ERR_URL, 60000);
				}else{
					httpTransport = new HttpTransportSE(ERR_URL, 30000);
				}

				httpTransport.debug = true;

				// Request
				try {
					httpTransport.call(ERR_SOAP_ACTION, envelope);
					result =  envelope.getResponse().toString();


					SoapObject response = (SoapObject) envelope.getResponse();
					int count = response.getPropertyCount();

					// complaintErrors Addition to ArrayList

					CompErrArrayList = new ArrayList<complaintErrors>();

					for (int i = 0; i < count; i++) {
						PropertyInfo PI = new PropertyInfo();
						response.getPropertyInfo(i, PI);

						if (PI.name.equalsIgnoreCase("complaintErrors")) {
							complaintErrors errorsObj = new complaintErrors();
							String data = response.getProperty(i).toString();

							// Split
							errorsObj.errorId = Integer.valueOf(data
									.substring(data.indexOf("errorId=") + 8,
											data.indexOf(";",
													data.indexOf("errorId="))));
							errorsObj.errorCode = data.substring(
									data.indexOf("errorCode=") + 10,
									data.indexOf(";",
											data.indexOf("errorCode=")));
							errorsObj.errorDescription = data.substring(
									data.indexOf("errorDescription=") + 17,
									data.indexOf(";",
											data.indexOf("errorDescription=")));

							CompErrArrayList.add(errorsObj);

						}
					}
				} catch (XmlPullParserException e) {
					Log.e("NewComplaintActEx: ", e.toString());
				} catch (Exception e) {
					Log.e("NewComplaintActEx: ", e.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected void onPostExecute(final String result) {

			if (result != null) {
				statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=")+11, result.indexOf(";",result.indexOf("statusCode="))));
				statusMessage= result.substring(result.indexOf("statusMessage=")+14, result.indexOf(";",result.indexOf("statusMessage=")));
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
				builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						getFragmentManager().popBackStack();
					}
				});
				AlertDialog alert11 = builder.create();
				alert11.show();
			}
			try {

				if (dialog != null) {
					dialog.dismiss();
				}

				// Spinner SubMethods
				if (statusCode == 0) {


					// Adding Items to complaint Error List
					int size = CompErrArrayList.size();
					final complaintErrorType[] items = new complaintErrorType[size];
					for (int i = 0; i < size; i++) {
						complaintErrors tempObj = CompErrArrayList.get(i);
						// Property 1 is passed as the code, property 2 as the description and
						// property 0 as the id string.
						items[i] = new complaintErrorType(tempObj
								.getProperty(1).toString(), tempObj
								.getProperty(2).toString(), tempObj
								.getProperty(0).toString()); // creating an
																// array of
																// complaintErrorType
					}

					ArrayAdapter<complaintErrorType> adapter = new ArrayAdapter<complaintErrorType>(
							getActivity(),R.layout.spinner_item,
							items);
					spin_complaintErr.setAdapter(adapter);

					// On Selection
					spin_complaintErr
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								public void onItemSelected(
										AdapterView<?> parentView,
										View selectedItemView, int position,
										long id) {
									complaintErrorType compErrCode = items[position];
									ErrorCode = compErrCode.getErrorCode();
									et_entercomplint
											.setText(compErrCode
													.getErrorDescription());
									try {
										// An unparsable id leaves ErrorId unchanged, although
										// ErrorCode and the complaint text have already been
										// updated.
										ErrorId = Integer
												.parseInt(compErrCode
														.getErrorId());
									} catch (NumberFormatException e) {
										System.out.println("could not parse :: "
												+ e);
									}
								};

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {

								}
							});
				} else if (statusCode == 1) {
					Toast.makeText(getActivity(),
							statusMessage
									+ ": complaint Error-List not loaded",
							Toast.LENGTH_LONG).show();

				} else if (statusCode >= 2) {
					Toast.makeText(getActivity(),
							statusMessage
									+ ": Contact Support", Toast.LENGTH_LONG)
							.show();
				}

			} catch (Exception e) {
				Log.e("MYAPP", "exception", e);
			}
		}
	}


	/**
	 * Posts the current CategoriesIdValue with the token and dealer id to the subcategory endpoint
	 * through the application's Volley queue. Volley delivers the reply on the main thread, where
	 * success fills the subcategory spinner and shows its row, and status 1 hides the row.
	 */
	public void complaintsubcategory() {
		final ProgressDialog dialog = ProgressDialog.show(getContext(), "",
				"Loading...Please wait...");
		dialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, subcategory_url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Log.e("getsubcategory:",response);
							if (dialog != null) {
								dialog.dismiss();
							}
							// Both status fields are read before branching; a missing key throws
							// JSONException, which is caught below after the dialog has already
							// been dismissed.
							JSONObject json = new JSONObject(response);
							statuscode = json.getInt("status_code");
							statusmessage = json.getString("status_msg");
							if (statuscode == 0) {
								complaintSubCategories = json.getString("complaintSubCategories");
								JSONArray arr = new JSONArray(complaintSubCategories);
								comaplints = new String[arr.length()];
								statename = new ArrayList<>();
								stateid = new ArrayList<>();
								// Each pass rebuilds comaplints and spinnerMap from all entries
								// collected so far, so after the last pass they hold every
								// subcategory in server order. With an empty array, comaplints is
								// a zero-length array and spinnerMap keeps whatever it held
								// before.
								for(int i = 0; i < arr.length(); i++) {
									JSONObject json2 = arr.getJSONObject(i);
									String id = json2.getString("complaint_category_id");
									String name = json2.getString("complaint_category_name");
									// d is overwritten on each pass and ends up holding only the
									// last entry.
									d = new countryinfotype(id, name);
									statename.add(name);
									stateid.add(id);

									comaplints = new String[statename.size()];
									spinnerMap = new HashMap<Integer, String>();
									for (int k = 0; k < statename.size(); k++) {

										spinnerMap.put(k, String.valueOf(stateid.get(k)));

										comaplints[k] = statename.get(k);
									}
								}

								ArrayAdapter<String> classadapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, comaplints);
								classadapter.setDropDownViewResource(R.layout.spinner_item);
								// Setting the adapter makes the spinner select position 0, which
								// triggers the subcategory listener and, for a positive id,
								// replaces the complaint text with that subcategory's name.
								ll_subcategory.setVisibility(View.VISIBLE);
								newcomplint_spin_subcompCat.setAdapter(classadapter);
							}

							// Status values other than 0 and 1 change nothing on screen, and the
							// row keeps its previous visibility.
							if (statuscode == 1) {
								Toast.makeText(getContext(),"No subcategories found for selected category ",
										Toast.LENGTH_LONG).show();
								ll_subcategory.setVisibility(View.GONE);


							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("error:",error.toString());
				// On a network or HTTP error the dialog is dismissed and the subcategory row is
				// left as it was.
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(getContext(), "Failed." , Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params = new HashMap<>();
				params.put("authtoken",LoginActivity.authToken);
				params.put("complaintcategory",String.valueOf(CategoriesIdValue));
				params.put("dealer_id",String.valueOf(LoginActivity.dealerId));
				Log.e("req:",params.keySet().toString());
				return params;
			}
		};
		// 100000 ms initial timeout, one retry and a backoff multiplier of 1, so the retry keeps
		// the same timeout.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,1,1));
		EzybillApplication.getInstance().addToRequestQueue(stringRequest);
	}



	/**
	 * Fetches the employees for the dealer and reseller into newcomplint_spin_emplist. Status 1
	 * hides the row and resets the assignment to 0.
	 */
	public void emplistcategory() {
		final ProgressDialog dialog = ProgressDialog.show(getContext(), "",
				"Loading...Please wait...");
		dialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, getLcoEmployeeList_url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Log.e("getemplist:",response);
							if (dialog != null) {
								dialog.dismiss();
							}

							JSONObject json = new JSONObject(response);
							statuscode = json.getInt("status_code");
							statusmessage = json.getString("status_msg");
							if (statuscode == 0) {
								lcoEmployeelist = json.getString("lcoEmployeelist");
								JSONArray arr = new JSONArray(lcoEmployeelist);
								emplist = new String[arr.length()];
								empname = new ArrayList<>();
								empid = new ArrayList<>();
								// single "select" placeholder at the top of the list
								empid.add(String.valueOf(0));
								empname.add("select");
								// As with subcategories, each pass rebuilds emplist and
								// spinnermap1 from all names so far, placeholder included. With
								// employees A (id 5) and B (id 9) the result is ["select","A","B"]
								// and {0:"0",1:"5",2:"9"}. An empty array leaves emplist
								// zero-length, so not even the placeholder is shown.
								for(int i = 0; i < arr.length(); i++) {
									JSONObject json2 = arr.getJSONObject(i);
									String id = json2.getString("lco_employee_id");
									String name = json2.getString("lco_employee_name");

									empname.add(name);
									empid.add(id);

									emplist = new String[empname.size()];
									spinnermap1 = new HashMap<Integer, String>();
									for (int k = 0; k < empname.size(); k++) {
										spinnermap1.put(k, String.valueOf(empid.get(k)));
										emplist[k] = empname.get(k);
									}
								}

								ArrayAdapter<String> classadapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, emplist);
								classadapter.setDropDownViewResource(R.layout.spinner_item);
								ll_employeelist.setVisibility(View.VISIBLE);
								newcomplint_spin_emplist.setAdapter(classadapter);

							}

							// Besides hiding the row, resetting selempid makes the next complaint
							// go out unassigned.
							if (statuscode == 1) {
								Toast.makeText(getContext(),"No employee details found   ",
										Toast.LENGTH_LONG).show();
								ll_employeelist.setVisibility(View.GONE);
								selempid = 0;

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("error:",error.toString());
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(getContext(), "Failed." , Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params = new HashMap<>();
				params.put("authtoken",LoginActivity.authToken);
				params.put("dealer_id",String.valueOf(LoginActivity.dealerId));
				// reseller_id from the fragment arguments is sent as employee_id.
				params.put("employee_id",String.valueOf(reseller_id));

				Log.e("req:",params.keySet().toString());
				return params;
			}
		};
		// Same retry policy as the subcategory request: one retry with an unchanged 100000 ms
		// timeout.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,1,1));
		EzybillApplication.getInstance().addToRequestQueue(stringRequest);
	}

}
