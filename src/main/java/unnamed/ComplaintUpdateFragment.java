/*
 * Shows one complaint passed in through the fragment arguments, lets the user choose a new status
 * and write a comment, and sends that update to a SOAP service. On creation it reads endpoint
 * names, registers a signal-strength listener and checks the active network. If a network is
 * present it runs LoadComplaintStatusTask, which fills the status spinner. For team leads it also
 * runs fetchServiceEmployees, a Volley POST that fills the employee spinner. The update button
 * checks the comment, the employee choice and the network, then runs UpdateComplaintTask, which
 * reads the comment, newStatus and selectedEmployeeId from shared fields and shows the server's
 * result in a dialog.
 */
package unnamed;

import android.app.Activity;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This fragment provides the screen for updating a complaint's status
 * It shows the status of the complaint & the comment 
 */
public class ComplaintUpdateFragment extends Fragment {

	/**
	 * Set together with activity in onCreateView to the hosting activity, cast to MainActivity.
	 */
	public	MainActivity mainActivity;
	public Activity activity;
	public String customerName;
	public String complaintDescription;
	public String ticketNumber;
	/**
	 * Read from the arguments, defaulting to 0, and sent as the complaint id in the update
	 * request.
	 */
	public int complaintId;
	public String selectedEmployeeName;
	public	Spinner statusSpinner;
	public String status;
	public	TextView customerNameTextView;
	public TextView ticketNoTextView;
	public TextView complaintView;
	public TextView statusTextView;
	public TextView customernametext;
	public TextView tktnotxt;
	public TextView updatecompTV;
	public TextView commentTXT;
	public TextView updateStatusLabel;
	public TextView complainttextView;
	public TextView statustextView;
	/**
	 * Each is read from the arguments with a default of 0.
	 */
	public	int alternateCustomerId, resellerId ,assignedEmployeeId;
	public String assignedEmployeeName;
	public Spinner employeeSpinner;
	/**
	 * -1 means no employee is chosen, and for a team lead the update button then refuses to send.
	 * The employee spinner maps its "select" entry back to -1, and the value becomes 0 when the
	 * server reports no employees.
	 */
	public int selectedEmployeeId = -1;
	public LinearLayout employeeLayout;
	public int statusCode;
	public String statusMessage;
	/**
	 * Written only by the status spinner's listener, then sent by UpdateComplaintTask and shown in
	 * its success dialog.
	 */
	public String newStatus;
	public String complaintTypesUrl;
	/**
	 * Rebuilt on the background thread by LoadComplaintStatusTask and read back in its
	 * onPostExecute on the UI thread.
	 */
	public	ArrayList<ComplaintStatusEntry> complaintStatusList;
	public	EditText commentEditText;
	public String closeComplaintUrl;
	public String closeComplaintKey ;
	public final	String	BLANK_STRING =	"";
	public final	String	EMPTY_STRING =	"";
	/**
	 * Taken from LoginActivity.loginUrl when the fragment is constructed; baseUrl holds the same
	 * value, and rootUrl is derived from it.
	 */
	public final String	serviceUrl	=	LoginActivity.loginUrl;
	public final String baseUrl	=	serviceUrl;
	public String complaintTypesKey;
	public	NetworkInfo.State	networkState;
	/**
	 * Written by SignalStrengthListener and read only by isConnectionUsable.
	 */
	public	boolean	signalOk;
	public	boolean	dataConnected;
	public	String		serviceEmployeeUrl;
	public	String employeeListJson;
	public	String []	nameArray;
	/**
	 * nameList and idsList run in parallel, and index 0 of each holds "select" and "-1".
	 */
	public ArrayList<String>		nameList;
	public ArrayList<String>		idsList;
	@Override
	public View
	onCreateView(LayoutInflater layoutInflater, ViewGroup	container,
			Bundle		savedInstances)
	{
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View	view	=
				layoutInflater.inflate(R.layout.complaint_updatecomplaint,
						container, false);

		getActivity().setTitle("Update Complaint");

		// On one device model the view is drawn with a software layer instead of hardware
		// acceleration.
		if(MainActivity.deviceModel.equalsIgnoreCase("N910"))
		{
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		try
		{
			// Each endpoint name is read twice from the same property: the "/"-prefixed form is
			// the SOAP action passed to transport.call, and the bare form names the SOAP request
			// object. If the read fails, only a stack trace is printed and the fields stay null.
			complaintTypesUrl		=	"/"	+	EndpointResolver.readProperty("ctypes",	getContext());
			complaintTypesKey	=	EndpointResolver.readProperty("ctypes",getContext());
			closeComplaintUrl				=	"/"	+	EndpointResolver.readProperty("clcomp",	getContext());
			closeComplaintKey	=	EndpointResolver.readProperty("clcomp",getContext());
			// rootUrl is already set here, because field initializers run before onCreateView.
			serviceEmployeeUrl		=	rootUrl+EndpointResolver.readProperty("gsel",getContext());

		}
		catch		(IOException	e)
		{
			e.printStackTrace();
		}
		// The listener is removed again in onDestroyView, so it lives only as long as the view.
		signalListener			=	new		SignalStrengthListener();
		telephonyManager =	(TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// Stores the active NetworkInfo in networkInfo, which stays null when no network is
		// connected; the check further down relies on that.
		updateNetworkInfo();

		// The arguments must be present, or the string reads below throw. String keys default to
		// null, assigned_name defaults to "", and the int keys default to 0.
		Bundle	extras				=	getArguments();

		customerName				=	extras.getString("custName");
		complaintDescription	=	extras.getString("complaint");
		status									=	extras.getString("status");
		alternateCustomerId				=	extras.getInt("altCustId",			0);
		complaintId			=	extras.getInt("complaintId",			0);
		ticketNumber				= extras.getString("ticketNumber");
		resellerId				=	extras.getInt("reseller_id", 0);

		assignedEmployeeName =	extras.getString("assigned_name", "");
		assignedEmployeeId = extras.getInt("assigned_employee_id",0);

		statusSpinner	=	(Spinner)view.findViewById(
				R.id.complainthistory_spin_status);
		customerNameTextView	=	(TextView)	view.findViewById(
				R.id.complainthistoryot_tv_custname);
		ticketNoTextView	=	(TextView)	view.findViewById(
				R.id.complainthistoryot_tv_tktno);
		complaintView	=	(TextView)	view.findViewById(
				R.id.complainthistoryot_tv_complaint);
		statusTextView	=	(TextView)	view.findViewById(
				R.id.complainthistoryot_tv_status);
		customernametext	=	(TextView)	view.findViewById(
				R.id.complainthistoryot_tv_custname1);
		tktnotxt	=	(TextView)	view.findViewById(
				R.id.complainthistoryot_tv_tktno1);
		complainttextView	=	(TextView)	view.findViewById(
				R.id.complainthistoryot_tv_complaint1);
		statustextView	=	(TextView)	view.findViewById(
				R.id.complainthistoryot_tv_status1);
		updatecompTV	=	(TextView)	view.findViewById(
				R.id.tv_updatecomp);
		updateStatusLabel	=	(TextView)	view.findViewById(
				R.id.tv_updatestatus);
		commentTXT	=	(TextView)	view.findViewById(
				R.id.complainthistory_lbl_comment);
		commentEditText	=	(EditText)view.findViewById(
				R.id.complainthistory_et_comment);
		ticketNoTextView.setTypeface		(

				Typeface.createFromAsset(getActivity().getAssets(),	"fonts/gothic_0.TTF"),	Typeface.BOLD);
		customerNameTextView.setTypeface		(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"),	Typeface.BOLD);
		complaintView.setTypeface		(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"),	Typeface.BOLD);
		statusTextView.setTypeface	(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"),	Typeface.BOLD);

		customernametext.setTypeface		(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"));
		statustextView.setTypeface	(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"));
		tktnotxt.setTypeface		(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"));
		complainttextView.setTypeface		(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"));
		updatecompTV.setTypeface		(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"));
		updateStatusLabel.setTypeface		(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"));
		commentTXT.setTypeface		(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"));
		commentEditText.setTypeface	(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gothic_0.TTF"));

		customerNameTextView.setText(customerName);
		ticketNoTextView.setText(ticketNumber);

		// Strips the marker text but leaves its leading dot. For example, "No power.Complaint
		// Created from Android app" is shown as "No power.".
		if(complaintDescription.contains(".Complaint Created from Android app"))
		{
			String tempTicketNo = complaintDescription.replace("Complaint Created from Android app","");
			complaintView.setText(tempTicketNo);
		}
		else
		{
			complaintView.setText	(complaintDescription);
		}

		statusTextView.setText		(status);
		// Without a network only the dialog is shown, and the status list is not requested, so the
		// status spinner stays empty.
		if(networkInfo==null){
			AlertDialog.Builder	builder			=	new	AlertDialog.Builder(
					getActivity());
			builder.setMessage(
					"Please turn on Wifi or Data Network in your phone.")
					.setTitle("No internet connection!");															
			builder.setPositiveButton("OK",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(
								android.content.DialogInterface	dialog,
								int which) {
							dialog.cancel();
						}
					});
			AlertDialog	alert	=	builder.create();
			alert.show();
		}
		else{
			new LoadComplaintStatusTask().execute();	
		}

		// The cast throws if the host activity is not a MainActivity.
		activity		=	mainActivity	=	(MainActivity)getActivity();
		Button	updateButton	=
				(Button)	view.findViewById(R.id.complainthistory_btn_update);
		updateButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/gothic_0.TTF"));
		updateButton.setOnClickListener	(new	View.OnClickListener() {

			
			public void onClick(View arg0)
			{
				// Network info is read again on every press, because the user may have switched
				// Wi-Fi or data on since the screen opened.
				refreshNetworkState();
				// The checks run in order: empty comment, then a team lead with no employee, then
				// no network. The request is sent only when all three pass.
				if(commentEditText.getText().toString().length()	==	0)
				{
					AlertDialog.Builder	builder			=	new	AlertDialog.Builder(
							getActivity());
					builder.setMessage(
							" 'Comment' should not be empty.").setTitle("Empty Fields!");
					builder.setPositiveButton("OK",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										android.content.DialogInterface	dialog,
										int which) {
									dialog.cancel();
								}
							});
					AlertDialog	alert	=	builder.create();
					alert.show();
				}else if(LoginActivity.userType.equals("TEAMLEAD")&&selectedEmployeeId==-1){
					AlertDialog.Builder	builder			=	new	AlertDialog.Builder(
							getActivity());
					builder.setMessage(
							"Please select a Service Employee to Assign/Reassign the complaint ").setTitle("No Service Employee selected!");
					builder.setPositiveButton("OK",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										android.content.DialogInterface	dialog,
										int which) {
									dialog.cancel();
								}
							});
					AlertDialog	alert	=	builder.create();
					alert.show();
				}
				else
				{

						if (networkInfo == null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setMessage(
									"Please turn on Wifi or Data Network in your phone.")
									.setTitle("No internet connection!");
							builder.setPositiveButton("OK",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												android.content.DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
						} else {
							// The string argument is not read by doInBackground.
							new UpdateComplaintTask().execute(EMPTY_STRING);
						}

				}
			}
		});

		LinearLayout	statusLayout	=	(LinearLayout)	view.findViewById(R.id.complaintstatuslayout);

		// Returning false leaves the touch unconsumed, so the views inside still receive it after
		// the keyboard hides.
		statusLayout.setOnTouchListener(	(v,	event)	->				onStatusLayoutTouch(v,	event)	);

		employeeSpinner	=	(Spinner)view.findViewById(
				R.id.complainthistory_spin_seremp);
		employeeLayout	=	(LinearLayout)view.findViewById(
				R.id.complainthistory_layout_seremp);

		employeeSpinner
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView,
									   View view, int position, long id) {
				// The chosen position is turned into an employee id through positionToEmployeeId,
				// which fetchServiceEmployees fills. For example, with employees 7 and 9 loaded,
				// position 2 gives 9 and position 0 ("select") gives -1.
				setSelectedEmployeeName(adapterView.getSelectedItem().toString());
				if(getSelectedEmployeeName().equals("select")){
					selectedEmployeeId = -1;
				}else{
					selectedEmployeeId =	Integer.parseInt(						positionToEmployeeId.get(adapterView.getSelectedItemPosition()));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// A team lead assigns the complaint, so the service employees are loaded for the choice
		// the update button asks for.
		if(LoginActivity.userType.equals("TEAMLEAD")){
			fetchServiceEmployees();
		}
		return	view;
	}

	/**
	 * Serves as the Volley error listener for the employee request: it closes that request's
	 * progress dialog and shows a short toast.
	 */
	private	void		onUpdateError(ProgressDialog	progressDialog,
									  VolleyError				error)
	{
		if(progressDialog	!=	null)
		{
			progressDialog.dismiss();
		}
		Toast.makeText(getContext(),
				"Failed.",	Toast.LENGTH_SHORT).show();
	}

	@Override
	public	void		onConfigurationChanged(Configuration	newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public	void		onDestroyView()
	{
		// Stops signal callbacks before the view goes away.
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroyView();
	}

	/**
	 * Converts the current signal to dBm and keeps signalOk up to date. A GSM reading in ASU is
	 * turned into dBm as 2*asu-113, and a CDMA reading is already in dBm.
	 */
	public	class		SignalStrengthListener
			extends	PhoneStateListener
	{
		@Override
		public		void	onSignalStrengthsChanged(SignalStrength	signalStrength)
		{
			super.onSignalStrengthsChanged(signalStrength);

			// An ASU of 3 gives -107, so signalOk becomes false; an ASU of 4 gives -105, so it
			// stays true. The value 99 is passed through unchanged, so it counts as a usable
			// signal.
			int	strength	=
					signalStrength.isGsm()				?
							(signalStrength.getGsmSignalStrength()	!=	99						?
									signalStrength.getGsmSignalStrength()	*	2	-	113
									:	signalStrength.getGsmSignalStrength())				:
							signalStrength.getCdmaDbm();

			if(strength	<=	-107)
				signalOk					=				false;
			else
				signalOk					=				true;
		}
	}

	/**
	 * Hides the soft keyboard whenever the status area is touched.
	 */
	private	boolean		onStatusLayoutTouch(View	view, MotionEvent	event)
	{
		hideKeyboard(view);

		return				false;
	}

	/**
	 * Field initializers run in declaration order, so baseUrl is set before this line. The replace
	 * removes every occurrence of "/wsController" from it.
	 */
	public String	rootUrl	=	baseUrl.replace("/wsController",	"");
	/**
	 * Sends the comment, chosen status and employee to the close-complaint SOAP operation and
	 * reports the server's answer.
	 */
	public	class	UpdateComplaintTask
			extends	AsyncTask<String,		Void,		String>
	{
		/**
		 * The dialog is created and shown when the task object is constructed, which must
		 * therefore happen on the UI thread.
		 */
		public ProgressDialog progressDialog	=
				ProgressDialog.show(getActivity(), "", "Updating Complaint,   Please wait...");

		@Override
		public	void	onPreExecute()
		{
			progressDialog.show();
		}

		@Override
		public	String	doInBackground(String...	params)
		{
			// Stays null on any failure, and onPostExecute treats null as a connectivity error.
			String	returnVal			=	null;
			SoapSerializationEnvelope	envelope;
			HttpTransportSE	transport;

			try
			{
				String				authToken				=	LoginActivity.authToken;
				String				comment					=
						commentEditText.getText().toString();
				// Only the sent text carries the marker suffix; the success dialog reads the edit
				// text again, so it shows the comment without it.
				comment			+=	".Complaint Status Change From Android app";

				CloseComplaintInfo	closeComplaintInfo	=	new	CloseComplaintInfo();

				closeComplaintInfo.authToken		=	authToken;
				closeComplaintInfo.complaintId	=	getComplaintId();
				closeComplaintInfo.ticketNumber	=	getTicketNumber();
				closeComplaintInfo.comment				=	comment;
				closeComplaintInfo.newStatus			=	newStatus;
				// Stays -1 for anyone who is not a team lead, because the employee spinner is
				// filled only for team leads.
				closeComplaintInfo.employeeId =	selectedEmployeeId;

				PropertyInfo	requestEnvelope	=	new	PropertyInfo();

				requestEnvelope.setName		("closeCompInfo");
				requestEnvelope.setValue				(closeComplaintInfo);
				requestEnvelope.setType		(CloseComplaintInfo.class);

				// The namespace is empty, and the request object takes its name from the
				// close-complaint property.
				SoapObject			requestMessage	=
						new	SoapObject(EMPTY_STRING,	getCloseComplaintKey());

				requestMessage.addProperty(requestEnvelope);

				// SOAP 1.1
				envelope	=	new	SoapSerializationEnvelope(
						110);
				envelope.setOutputSoapObject(requestMessage);

				new	CloseComplaintInfo						();
				// Registers the class for the type name "closeComplaintInfo" in the empty
				// namespace, so ksoap2 can serialize the property.
				envelope.addMapping(
						EMPTY_STRING,
						"closeComplaintInfo",	CloseComplaintInfo.class);

				// connectionState was copied from MainActivity when the fragment was built.
				// Connected or connecting gives a 100000 ms timeout; any other state gives 90000
				// ms.
				if(getConnectionState()	==	NetworkInfo.State.CONNECTED	||
						getConnectionState()	==	NetworkInfo.State.CONNECTING)
					transport	=	new	HttpTransportSE(
							getBaseUrl(),	100000);
				else
					transport	=	new	HttpTransportSE(
							getBaseUrl(),	90000);

				// With debug on, the transport keeps the request and response text.
				transport.debug	=	true;
			}
			catch	(Exception	e)
			{
				e.printStackTrace();
				return				returnVal;
			}

			// This call sits in its own try, so a failed call simply returns null.
			try
			{
				transport.call	(getCloseComplaintUrl(),	envelope);

				// The reply's text form is what onPostExecute parses for "statusCode=" and
				// "statusMessage=".
				returnVal	=	envelope.getResponse().toString();
			}
			catch	(Exception	e)
			{
				// no response: returnVal stays null
			}

			return				returnVal;
		}

		@Override
		public	void	onPostExecute(String	object)
		{
			if(object	!=	null)
			{
				// The offsets 11 and 14 are the lengths of "statusCode=" and "statusMessage=". For
				// example, "statusCode=0; statusMessage=Success;" gives 0 and "Success", each
				// value ending at the next ";".
				statusCode			=	Integer.valueOf(object.substring(
						object.indexOf("statusCode=")
								+	11,
						object.indexOf(";", object.indexOf("statusCode="))));
				statusMessage		=	object.substring(
						object.indexOf("statusMessage=")
								+	14,
						object.indexOf(";", object.indexOf("statusMessage=")));
			}
			else
			{
				AlertDialog.Builder	builder			=	new	AlertDialog.Builder(
						getActivity());
				statusCode	=	-1;
				builder.setMessage(
						"Please contact our support team.").setTitle("Server connectivity error!");
				builder.setPositiveButton("OK",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									android.content.DialogInterface	dialog,
									int which) {
								dialog.cancel();
							}
						});
				AlertDialog	alert	=	builder.create();
				alert.show();
			}

			try
			{
				// The progress dialog is closed before any result dialog appears.
				if(progressDialog	!=	null)
					progressDialog.dismiss();

				// When the reply was null, statusCode was set to -1 above, so no result dialog is
				// shown.
				switch	(statusCode)
				{
					// Success shows the sent details in a dialog that cannot be cancelled, and its
					// OK button leaves the screen.
					case	0:
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle("Complaint updated successfully.");
						builder.setMessage(
								"Details:" + "\n\n" +
										"Complaint Id: " + getComplaintId() + "\n" +
										"Comment : " +  commentEditText.getText().toString() + "\n" +
										"New Status :" + newStatus).setCancelable(
								false).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										getParentFragmentManager().popBackStack();
										dialog.cancel();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
						break;
					}
					// Every failure dialog also pops the back stack, so the user returns to the
					// previous screen whether or not the update succeeded.
					case	1:
					{
						

						AlertDialog.Builder	builder			=	new	AlertDialog.Builder(
								getActivity());
						builder.setMessage(
								statusMessage + ". Please enter valid details or contact our support team.").setTitle("Update Failed!");
						builder.setPositiveButton("OK",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											android.content.DialogInterface	dialog,
											int which) {
										getParentFragmentManager().popBackStack();
										dialog.cancel();
									}
								});
						AlertDialog	alert	=	builder.create();
						alert.show();
						break;
					}
					default:
					{
						// Codes below 0, such as the -1 set for a null reply, fall through here
						// without a dialog.
						if(statusCode	>=	2)
						{
							AlertDialog.Builder	builder			=	new	AlertDialog.Builder(
									getActivity());
							builder.setMessage(
									statusMessage + ". Please enter valid details or contact our support team.").setTitle("Update Failed!");
							builder.setPositiveButton("OK",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												android.content.DialogInterface	dialog,
												int which) {
											getParentFragmentManager().popBackStack();
											dialog.cancel();
										}
									});
							AlertDialog	alert	=	builder.create();
							alert.show();
						}
						break;
					}

				}
			}
			catch	(Exception	e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the list of complaint statuses over SOAP, fills the status spinner and selects the
	 * complaint's current status.
	 */
	public	class	LoadComplaintStatusTask
			extends	AsyncTask<String,		Void,		String>
	{
		/**
		 * As with the update task, the dialog is shown as soon as the task object is constructed.
		 */
		public ProgressDialog progressDialog	=
				ProgressDialog.show(getActivity(), "", "Getting Complaint Type,   Please wait...");

		@Override
		public	void	onPreExecute()
		{
			progressDialog.show();
		}

		@Override
		public	String	doInBackground(String...	params)
		{
			String	returnVal			=	null;
			SoapSerializationEnvelope	envelope;
			HttpTransportSE	transport;

			try
			{
				String				authToken				=	LoginActivity.authToken;

				ComplaintStatusInfo	complaintTypeInfo	=	new	ComplaintStatusInfo();

				complaintTypeInfo.authToken					=	authToken;

				PropertyInfo	requestEnvelope	=	new	PropertyInfo();

				requestEnvelope.setName		("compStatusInfo");
				requestEnvelope.setValue				(complaintTypeInfo);
				requestEnvelope.setType		(ComplaintStatusInfo.class);

				SoapObject			requestMessage	=
						new	SoapObject(EMPTY_STRING,	getComplaintTypesKey());

				requestMessage.addProperty(requestEnvelope);

				// SOAP 1.1
				envelope	=	new	SoapSerializationEnvelope(
						110);
				envelope.setOutputSoapObject(requestMessage);

				new	ComplaintStatusInfo						();
				envelope.addMapping(
						EMPTY_STRING,
						"getComplaintStatusInfo",	ComplaintStatusInfo.class);

				// A connected or connecting state gives a 70000 ms timeout; any other state gives
				// 10000 ms.
				if(getConnectionState()	==	NetworkInfo.State.CONNECTED	||
						getConnectionState()	==	NetworkInfo.State.CONNECTING)
					transport	=	new	HttpTransportSE(
							getServiceUrl(),	70000);
				else
					transport	=	new	HttpTransportSE(
							getServiceUrl(),	10000);

				transport.debug	=	true;
			}
			catch	(Exception	e)
			{
				e.printStackTrace();
				return				returnVal;
			}

			try
			{
				transport.call	(getComplaintTypesUrl(),	envelope);

				// The reply's text is returned for status-code parsing, and the same reply is then
				// walked as a SoapObject to collect the statuses.
				returnVal	=	envelope.getResponse().toString();

				SoapObject	statusEnvelope			=	(SoapObject)	envelope.getResponse();
				int							argumentCount	=		statusEnvelope.getPropertyCount();

				complaintStatusList												=	new	ArrayList<ComplaintStatusEntry				>();

				for	(int	argidx	=	0;	argidx	<	argumentCount;	++argidx)
				{
					PropertyInfo	attribute			=	new	PropertyInfo();
					String	attrVlaue;
					ComplaintStatusEntry	complaintTypeEntry	=	null;
					statusEnvelope.getPropertyInfo	(argidx,	attribute);
					// Only properties named "complaintStatuses", in any letter case, become
					// entries. The status is the text between "value=" and the next ";", so a
					// property printed as "anyType{value=Open; }" gives "Open".
					if(attribute.name.equalsIgnoreCase						("complaintStatuses"))
					{
						complaintTypeEntry	=	new	ComplaintStatusEntry						();
						attrVlaue			=	statusEnvelope.getProperty		(argidx).toString();
						complaintTypeEntry.status				=
								attrVlaue.substring(attrVlaue.indexOf("value=")
												+	6,
										attrVlaue.indexOf(";",
												attrVlaue.indexOf("value=")));


						complaintStatusList.add(complaintTypeEntry);
					}

				}
			}
			catch	(Exception	e)
			{
				// keep whatever was read so far
			}

			return				returnVal;
		}

		@Override
		public	void	onPostExecute(String	object)
		{
			// Parsed the same way as in UpdateComplaintTask. A null reply only shows a toast, and
			// statusCode keeps its previous value.
			if(object	!=	null)
			{
				statusCode			=	Integer.valueOf(object.substring(
						object.indexOf("statusCode=")
								+	11,
						object.indexOf(";", object.indexOf("statusCode="))));
				statusMessage		=	object.substring(
						object.indexOf("statusMessage=")
								+	14,
						object.indexOf(";", object.indexOf("statusMessage=")));
			}
			else
			{
				Toast.makeText(getActivity(),	"Server is busy or Un reachable - Please Try after sometime",	Toast.LENGTH_LONG).show();
			}

			try
			{
				if(progressDialog	!=	null)
					progressDialog.dismiss();

				switch	(statusCode)
				{
					case	0:
					{
						// Builds one StatusOption per entry, in the order the server sent them,
						// and keeps the array so the listener below can map a position back to its
						// label.
						int count = complaintStatusList.size();
						final StatusOption[] rec = new StatusOption[count];
						ComplaintStatusEntry complaintTypeEntry;
						for(int	idx		=	0;	idx	<	rec.length;	++idx){
							complaintTypeEntry		=	complaintStatusList.get(idx);
							rec[idx] = new StatusOption(
									complaintTypeEntry.getStatus(0)
											.toString());}
						ArrayAdapter<StatusOption> arrayAdapter		=	new ArrayAdapter<StatusOption>(getActivity(),							R.layout.spinner_item,					rec);
						arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
						statusSpinner.setAdapter							(arrayAdapter);
						// Selects the option whose text equals the status from the arguments. If
						// none matches, index 0 is used; if several match, the last one wins.
						int	previousSelection	=	0;
						for	(int	index	=	0;	index	<	statusSpinner.getCount()			;	++index)
						{
							if(String.valueOf				(statusSpinner.getItemAtPosition(
									index)).equals(status))
								previousSelection					=						index;

							Log.i("spintype", statusSpinner		.getItemAtPosition(index) + "\n" + status);

						}

						statusSpinner.setSelection(previousSelection);
						statusSpinner.setOnItemSelectedListener(new
																		AdapterView.OnItemSelectedListener				() {

							public void onItemSelected(
									AdapterView<?>	parent,		View	itemView,
									int									position,		long	rowId) {
								StatusOption selectedSub = rec[position];
								// The spinner's position indexes rec directly, because rec backs
								// the adapter.
								newStatus	=	selectedSub.getLabel().toString();
							}

							public void onNothingSelected(AdapterView<?>	parent) {

							}
						});
						break;
					}
					case	1:
					{
						Toast.makeText(getActivity(),	statusMessage + ": Enter Valid Details",
								Toast.LENGTH_LONG).show();
						break;
					}

					default:
					{
						if(statusCode	>=	2)
							Toast.makeText(getActivity(),	statusMessage
									+					": Contact Support",	Toast.LENGTH_LONG)
									.show();
						break;
					}
				}
			}
			catch	(Exception	e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * ArrayAdapter displays toString(), and the selection loop compares String.valueOf of each
	 * item. Both therefore see the label.
	 */
	public	class	StatusOption
	{
		public String label;

		public		StatusOption	(String	label)
		{
			this.label	=	label;
		}

		public	String	getLabel()
		{
			return label;
		}

		@Override
		public	String	toString()
		{
			return label;
		}
	}







	/**
	 * Decides whether the connection is good enough. A mobile state of connected or connecting
	 * relies on signalOk; otherwise the Wi-Fi signal is checked.
	 */
	public	boolean	isConnectionUsable()
	{
		if(connectionState	==	NetworkInfo.State.CONNECTED	||
				connectionState	==	NetworkInfo.State.CONNECTING)
		{
			if(signalOk)
				return true;
			else
				return false;
		}
		else
		{
			//				Usable unless the connected access point's signal is below 25%.
			WifiManager	wifiManager	=
					(WifiManager)	getActivity
							()																				.getApplicationContext()																				.getSystemService(Context.WIFI_SERVICE);

			if(wifiManager.getWifiState()	==	WifiManager.WIFI_STATE_ENABLED)
			{
				List<ScanResult>	scanResultsList	=	wifiManager.getScanResults();

				for	(ScanResult	scanResult	:	scanResultsList)
				{
					if(scanResult.BSSID.equals(
							wifiManager	.getConnectionInfo()																									.getBSSID()))
					{
						// The RSSI is mapped to a level from 0 to 3. Level 0 gives 0*100/4 = 0,
						// which is unusable; level 1 gives 25, which is not below 25 and so counts
						// as usable.
						int	signalLevel	=		WifiManager.calculateSignalLevel(
								wifiManager	.getConnectionInfo().getRssi(),			4);

						if(signalLevel	*	100	/	4	<	25)
							return false;

						else
							return true;
					}
				}

				// When the connected access point is missing from the scan results, or Wi-Fi is
				// off, the connection counts as usable.
				return true;
			}
			else
				return true;
		}
	}
	public	void	hideKeyboard(View	view)
	{
		InputMethodManager	imm	=
				(InputMethodManager)	getActivity
						()																						.getSystemService							(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * getView() is non-null here because onCreateView has already returned the view. Flag 0 hides
	 * the keyboard unconditionally when the screen opens.
	 */
	@Override
	public	void	onActivityCreated(Bundle	savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		InputMethodManager	imm	=	(InputMethodManager)	getActivity
				().getSystemService									(Context.INPUT_METHOD_SERVICE);

		imm													.hideSoftInputFromWindow							(getView().getWindowToken(),
						0);
	}

	/**
	 * Callers ignore the returned value and read the networkInfo field instead, which null marks
	 * as offline.
	 */
	public final	boolean		updateNetworkInfo()
	{
		networkInfo					=							((ConnectivityManager)getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

		return				networkInfo	!=	null;
	}

	/**
	 * Posts authtoken and dealer_id to the employee list URL, fills the employee spinner and
	 * selects the currently assigned employee. Volley delivers both listeners on the main thread.
	 */
	public	void	fetchServiceEmployees()
	{
		final	ProgressDialog	progressDialog	=
				ProgressDialog.show(getContext(),			"",
						"Loading...Please wait...");
		progressDialog.show();

		// 1 = POST
		StringRequest	serviceTypeRequest	=
				new	StringRequest(1,
						serviceEmployeeUrl,							new		Response.Listener<String>()
				{


					public	void	onResponse(String	response)
					{
						try
						{
							if(progressDialog	!=	null)
								progressDialog.dismiss();

							JSONObject	jsonObject			=	new	JSONObject(
									response);

							// The reply is a JSON object with status_code and status_msg. On code
							// 0, getServiceEmployeeList holds the array as a JSON string, which is
							// parsed a second time.
							serverStatusCode				=
									jsonObject.getInt("status_code");
							serverStatusMessage				=
									jsonObject.getString("status_msg");
							if (serverStatusCode==0) {

								employeeListJson = jsonObject.getString("getServiceEmployeeList");

								JSONArray jsonArray = new JSONArray(employeeListJson);
								nameArray = new String[jsonArray.length()];
								nameList = new ArrayList<String>();
								idsList = new ArrayList<String>();
								idsList.add(String.valueOf(-1));
								nameList.add("select");
								// After each employee is added, nameArray and the position map are
								// rebuilt from the whole list, so the last pass covers every
								// entry. For ids 7 and 9 the map ends as {0:-1, 1:7, 2:9}. With an
								// empty array, nameArray keeps length 0 and the map is not
								// replaced.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject1 = jsonArray.getJSONObject(i);
									String employeeid = jsonObject1.getString("employee_id");
									String employeename = jsonObject1.getString("first_name");
									nameList.add(employeename);
									idsList.add(employeeid);
									nameArray = new String[nameList.size()];
									positionToEmployeeId = new HashMap<Integer, String>();
									for (int j = 0; j < nameList.size(); j++) {
										positionToEmployeeId.put(j, String.valueOf(idsList.get(j)));
										nameArray[j] = nameList.get(j);
									}
								}
								ArrayAdapter<String> arrayAdapter	=
										new	ArrayAdapter<String>(getContext(),
												R.layout.spinner_item,						nameArray);
								arrayAdapter.setDropDownViewResource(R.layout
										.spinner_item);
								// The employee row is shown only once the list has arrived.
								employeeLayout.setVisibility(View.VISIBLE);
								employeeSpinner.setAdapter(arrayAdapter);
								for	(int idx = 0; idx < employeeSpinner.getCount(); idx++) {
									// Names are compared after trimming, and the first match is
									// selected. If nothing matches, the spinner stays on "select".
									if (employeeSpinner.getItemAtPosition(idx).toString().trim().equals(getAssignedName().trim())) {
										employeeSpinner.setSelection(idx);
										break;
									}

								}
							}
							if(serverStatusCode	==	1)
							{
								Toast.makeText(getContext(),										"No  Service Employee details found   ",
										Toast.LENGTH_LONG).show();
								employeeLayout.setVisibility(View.GONE);
								// 0 is not -1, so a team lead can still send the update when no
								// employees exist.
								selectedEmployeeId = 0;
							}

						}
						catch	(Exception	e)
						{
							e.printStackTrace();
						}
					}
				},
						(error)		->				onUpdateError(progressDialog,											error))
				{
					@Override
					protected			Map<String,	String>	getParams()	throws			AuthFailureError
					{
						Map<String,	String>	params	=	new	HashMap<String,	String>();

						params.put("authtoken",	LoginActivity.authToken);
						params.put("dealer_id", String.valueOf(LoginActivity.dealerId));

						return							params;
					}
				};

		// Waits up to 100000 ms, allows 1 retry, and does not grow the timeout between tries,
		// since the backoff multiplier is 1.0.
		serviceTypeRequest.setRetryPolicy	(
				new DefaultRetryPolicy((100000),
						1,	1.0f));

		// Queued on the application's shared request queue.
		EzybillApplication	.getInstance().addToRequestQueue	(serviceTypeRequest);

	}

	public	int	serverStatusCode;
	public	String	serverStatusMessage;
	/**
	 * Maps a spinner position to an employee id, stored as text; the employee listener parses the
	 * id into an int.
	 */
	public	HashMap<Integer,		String>				positionToEmployeeId;
	public	TelephonyManager				telephonyManager;
	public	SignalStrengthListener									signalListener;
	private String getSelectedEmployeeName() {
		return selectedEmployeeName;
	}

	/**
	 * Returns the value it stored.
	 */
	private String setSelectedEmployeeName(String selectedEmployeeName) {
		this.selectedEmployeeName = selectedEmployeeName;
		return selectedEmployeeName;
	}

	private NetworkInfo.State getConnectionState() {
		return connectionState;
	}

	/**
	 * Copied once from MainActivity when the fragment is constructed. refreshNetworkState does not
	 * update it, so the timeout choice keeps this starting state.
	 */
	public NetworkInfo.State						connectionState						=						MainActivity.networkState;
	/**
	 * Null until updateNetworkInfo runs, and null again whenever no network is active.
	 */
	public NetworkInfo	networkInfo	=	null;

	private String getComplaintTypesKey() {
		return complaintTypesKey;
	}

	private String getBaseUrl() {
		return baseUrl;
	}

	private String getComplaintTypesUrl() {
		return complaintTypesUrl;
	}

	/**
	 * Refreshes only networkInfo, not connectionState.
	 */
	private void refreshNetworkState() {
		updateNetworkInfo();
	}

	private String getAssignedName() {
		return assignedEmployeeName;
	}

	private String getCloseComplaintUrl() {
		return closeComplaintUrl;
	}

	private String getServiceUrl() {
		return serviceUrl;
	}

	private String getCloseComplaintKey() {
		return closeComplaintKey;
	}

	private String getTicketNumber() {
		return ticketNumber;
	}

	private int getComplaintId() {
		return complaintId;
	}

}
