/*
 * Runs a root and emulator check, then checks this device with a SOAP service before moving on to
 * LoginActivity. onCreate builds the endpoint URLs and reads the device id. It does this directly,
 * or later in onRequestPermissionsResult once READ_PHONE_STATE is granted. ValidateAuthTask starts
 * only if checkNetworkConnection succeeds. That task sends the device key with an empty app key.
 * Code 0 stores the server's settings in bmsSharedPref and opens LoginActivity. A code of 1 or
 * more chains into ValidateAuthInfoTask, which sends a fixed app key. Both tasks share deviceId,
 * the URL fields, networkState and the parsed reply through the activity's fields.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.melnovex.ezybill.androidapp.R;

import java.io.IOException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.AuthResponse;
import unnamed.AuthenticationInfo;
import unnamed.BaseActivity;
import unnamed.EndpointResolver;
import unnamed.RegistrationInfo;
import unnamed.SecurityChecker;

public class ACT_LoginActivity extends BaseActivity {

	// The portal's address is the setting "portal_url" (bmsSharedPref), read in onCreate; this is its default.
	private String serverUrl = "https://portal.example/index.php";
	boolean check = false;
	/**
	 * authUrl is the endpoint the transport posts to, and authInfoUrl is passed as the SOAP
	 * action. onCreate builds both from the same valauth property, so they hold the same string.
	 */
	private String authUrl;
	private String authInfoUrl;
	/**
	 * Used as the SOAP method name for both request bodies, with serverUrl as the namespace; it
	 * comes from the valuseauth property.
	 */
	private String authUserValue;
	/**
	 * responseCode and responseMessage are set from the last parsed reply. ValidateAuthTask's
	 * error dialog appends responseMessage even when no reply was ever parsed, and then it is
	 * null.
	 */
	private int responseCode;
	/**
	 * Stays null until the phone-state permission is granted. Both tasks append "produc" to it,
	 * and string concatenation turns a null id into the text nullproduc.
	 */
	private String deviceId;
	private String responseMessage;

	String sessionToken;
	private String cachedValue = null;
	private SecurityChecker securityChecker;
	/**
	 * Sent in both requests. It stays 0, because nothing in the class assigns it.
	 */
	private int requestType = 0;
	private NetworkInfo activeNetworkInfo = null;
	/**
	 * Holds the mobile network state, read once in onCreate. It only chooses the transport
	 * timeout; it never decides whether a call is made.
	 */
	private State networkState;
	private ConnectivityManager connectivityManager;
	/**
	 * Set from the latest reply by either task's onPostExecute; the settings saved on success are
	 * read from it.
	 */
	private AuthResponse responseParser;
	/**
	 * onRequestPermissionsResult matches this code to resume the start-up steps.
	 */
	private final static int permissionRequestCode = 1;
	private AlertDialog alertDialog;
	private SharedPreferences prefs = null;
	/**
	 * Read from preferences in onCreate and written back as-is on success, so a stored key
	 * survives the rewrite. When none was stored it is null, and putString with null removes the
	 * entry.
	 */
	private String smsKey = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*-------------security check here ----------*/
		/*-------------If security breached----------*/
		securityChecker = new SecurityChecker(this);
		// On a rooted or emulated device no layout is loaded and the rest of onCreate is skipped.
		// The dialog cannot be cancelled, so its Close button, which finishes the activity, is the
		// only way out.
		if (securityChecker.isRooted() || securityChecker.isEmulator()) {
			AlertDialog ad = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Close this application")
					.setMessage(
							"This app can't be run on this device due to security reasons")
					.setCancelable(false)
					.setPositiveButton("Close",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ACT_LoginActivity.this.finish();
								}
							}).show();
		} 
		else {			
			setContentView(R.layout.activity_actlogin);
			// Uses the portal address saved in preferences, or the field's default when none is
			// stored.
			serverUrl = getSharedPreferences("bmsSharedPref", Context.MODE_PRIVATE).getString("portal_url", serverUrl);
			// If the properties can't be read, the exception is only printed. authUrl, authInfoUrl
			// and authUserValue then stay null for the tasks that follow.
			try {
				authUrl = serverUrl + "/"
						+ EndpointResolver.readProperty("valauth", this.getApplicationContext());
				authInfoUrl = serverUrl + "/"
						+ EndpointResolver.readProperty("valauth", this.getApplicationContext());
				authUserValue = EndpointResolver.readProperty("valuseauth", this.getApplicationContext());
				
			} catch (IOException e) {
				   
				e.printStackTrace();
			}

			prefs = getSharedPreferences("bmsSharedPref", Context.MODE_PRIVATE);
			smsKey = prefs.getString("smsKey", null);

			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Network type 0 is ConnectivityManager.TYPE_MOBILE. On a device without mobile data
			// the info is null, which leaves networkState null and picks the not-connected timeout
			// in the tasks.
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
			networkState = mobileInfo != null ? mobileInfo.getState() : null;

			// Without READ_PHONE_STATE the flow stops here. It resumes in
			// onRequestPermissionsResult, which repeats the device-id and network steps below.
			if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			
				    // Both branches end in a permission request. The rationale branch goes through
				    // requestPhoneStatePermission, which checks the rationale flag again and shows
				    // an explaining dialog first.
				    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.READ_PHONE_STATE)) {
					requestPhoneStatePermission();
				} else {
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.READ_PHONE_STATE },
							permissionRequestCode);
				}
			} else {
				TelephonyManager tm = (TelephonyManager) getSystemService(
						Context.TELEPHONY_SERVICE);

				
					// API 28 and lower read the telephony device id; newer levels use ANDROID_ID.
					// Both feed the device key (imei field) sent to the server.
					if (Build.VERSION.SDK_INT <= 28) {
						deviceId = tm.getDeviceId();
					}
					else
					{
						deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
								Settings.Secure.ANDROID_ID);
					}

				// Validation starts only on a live connection; otherwise the user is offered the
				// wireless settings or an exit.
				if (checkNetworkConnection()) {
					new ValidateAuthTask().execute("");
				} else {
					showNoInternetDialog();
				}
				
			}
		}
	}

	/**
	 * Asks for READ_PHONE_STATE, and shows a dialog before the system prompt when Android says a
	 * rationale is due. The answer arrives in onRequestPermissionsResult under
	 * permissionRequestCode.
	 */
	private void requestPhoneStatePermission() {

		// Provide an additional rationale to the user if the permission was not
		// granted
		// and the user would benefit from additional context for the use of the
		// permission.
		// For example if the user has previously denied the permission.
		Log.i("",
				"Phone state permission has NOT been granted. Requesting permission.");
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.READ_PHONE_STATE)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Permission").setTitle(
					R.string.permission_Phone_rationale);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ActivityCompat.requestPermissions(ACT_LoginActivity.this,
							new String[] { Manifest.permission.READ_PHONE_STATE },
							permissionRequestCode);
					dialog.cancel();
				}
			});
			builder.create().show();
		} else {
			// READ_PHONE_STATE permission has not been granted yet. Request it
			// directly.
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_PHONE_STATE },
					permissionRequestCode);
		}
	}

	// Create method to work with network connection
	private boolean checkNetworkConnection() {

		// Returns whether the active network is connected, and shows toasts about the kind of link
		// along the way. With no active network, getActiveNetworkInfo returns null and getType
		// throws; the catch then returns false. Any other failure is judged by the same
		// isConnected test.
		try {

			activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

			// The Wi-Fi and mobile cases only add toasts; the result is decided after the switch.
			switch (activeNetworkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:

				if (activeNetworkInfo == null)
					break;

				if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED
						|| activeNetworkInfo.getState() == NetworkInfo.State.CONNECTING)
					Toast.makeText(this, "Connected to WIFI", Toast.LENGTH_SHORT).show();

				WifiInfo info = ((WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
				if(info != null){
					int linkSpeed = info.getLinkSpeed(); //measured using WifiInfo.LINK_SPEED_UNITS
				}
				break;

			case ConnectivityManager.TYPE_MOBILE:

				if (activeNetworkInfo == null)
					break;

				if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED
						|| activeNetworkInfo.getState() == NetworkInfo.State.CONNECTING)
					Toast.makeText(this, "Connected to Data Network",
							Toast.LENGTH_SHORT).show();

				// Example: on a mobile link using EDGE, isHighSpeedNetwork returns false, so a
				// slow-connection toast follows the connected toast.
				if (!isHighSpeedNetwork(activeNetworkInfo.getType(),
						activeNetworkInfo.getSubtype()))
					Toast.makeText(this, "You are using slow internet connection", Toast.LENGTH_SHORT).show();

				break;
			default:
				break;
			}
			// A CONNECTING network still gets the toast above, but only a fully connected one
			// returns true here.
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
				return true;
			else
				return false;
		} catch (Exception e) {
			
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
				return true;
			else
				return false;
		}
	}

	/**
	 * Rates a link as fast by type and subtype. Wi-Fi always counts as fast, and each mobile
	 * subtype is listed with its usual throughput. Any other network type counts as slow. Example:
	 * TYPE_MOBILE with NETWORK_TYPE_LTE returns true, and TYPE_MOBILE with NETWORK_TYPE_GPRS
	 * returns false.
	 */
	public static boolean isHighSpeedNetwork(int networkType,
                                             int networkSubType) {

		if (networkType == ConnectivityManager.TYPE_WIFI) {
			System.out.println("CONNECTED VIA WIFI");

			return true;
		} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
			switch (networkSubType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return false; // ~ 100 kbps
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return false; // ~ 50-100 kbps
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return true; // ~ 400-7000 kbps
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return true; // ~ 400-1000 kbps
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return true; // ~ 600-1400 kbps
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return false; // ~ 100 kbps
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return false; // ~ 14-64 kbps
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return true; // ~ 5 Mbps
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return true; // ~ 2-14 Mbps
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return true; // ~ 700-1700 kbps
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return true; // ~ 1-23 Mbps
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return true; // ~ 10-20 Mbps
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return false; // ~25 kbps
			case TelephonyManager.NETWORK_TYPE_LTE:
				return true; // ~ 10+ Mbps
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return true; // ~ 1-2 Mbps
			// Any mobile subtype not listed above, including an unknown one, counts as slow.
			default:
				return false;
			}
		} else {
			return false;
		}
	}

	public  String getAuthUserValue() {
		return authUserValue;
	}

	/**
	 * Second validation call, made only when ValidateAuthTask gets a code of 1 or more. It sends a
	 * RegistrationInfo with a fixed app key and keeps a progress dialog up for its whole run. On a
	 * failure code it shows the server's message instead of chaining further.
	 */
	private class ValidateAuthInfoTask extends AsyncTask<String, Void, String> {

		private ProgressDialog progressDialog;

		/**
		 * The dialog appears as soon as the task is built, which happens on the UI thread in
		 * ValidateAuthTask.onPostExecute. onPreExecute then shows the same dialog again.
		 */
		ValidateAuthInfoTask() {
			progressDialog = ProgressDialog.show(ACT_LoginActivity.this, "",
					"Loading, Please wait...");
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			String response = null;
			HttpTransportSE androidHttpTransport;

			RegistrationInfo activationRequest;
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
					Context.TELEPHONY_SERVICE);

			try {
				activationRequest = new RegistrationInfo();
				activationRequest.key = "YOUR_APP_CODE";
				// The device key is the device id plus the suffix produc, in the same form
				// ValidateAuthTask sends.
				activationRequest.imei = deviceId + "produc";
				activationRequest.operationsType = 2;
				activationRequest.requestType = requestType;

				PropertyInfo requestEnvelop = new PropertyInfo();
				requestEnvelop.setName("userInfo");
				requestEnvelop.setValue(activationRequest);
				requestEnvelop.setType(RegistrationInfo.class);

				SoapObject soapMessage = new SoapObject(serverUrl,
						getAuthUserValue());
				soapMessage.addProperty(requestEnvelop);
				// 110 is ksoap2's SOAP 1.1 envelope version, SoapEnvelope.VER11.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						110);
				envelope.setOutputSoapObject(soapMessage);

				activationRequest = new RegistrationInfo();
				envelope.addMapping(serverUrl, "validateAuthenticationInfo",
						RegistrationInfo.class);

			

				// Timeout in milliseconds. It is 500000 when the mobile network was not connected
				// or connecting at start-up, or was absent, and 700000 otherwise.
				if ((ACT_LoginActivity.this.getNetworkState() != State.CONNECTED)
						&& (ACT_LoginActivity.this.getNetworkState() != State.CONNECTING)) {
					androidHttpTransport = new HttpTransportSE(
							ACT_LoginActivity.this.getAuthUrl(),
							500000);
				} else {
					androidHttpTransport = new HttpTransportSE(
							ACT_LoginActivity.this.getAuthUrl(),
							700000);
				}

				try {
					androidHttpTransport.debug = true;
					// Any failure of the call or of reading the reply is swallowed. The method
					// then returns null, and onPostExecute shows the connectivity error dialog.
					androidHttpTransport.call(ACT_LoginActivity.this.getAuthInfoUrl(),
							envelope);

					response = envelope.getResponse().toString();
				} catch (Exception ignored) {
					// a failed call leaves the response null
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}

			return response;
		}

		protected void onPostExecute(String response) {

			// Dismissed before anything else, so the dialog closes on every outcome.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (response != null) {

				// Parses the reply text into the shared responseParser; every value below comes
				// from it.
				setResponseParser(new AuthResponse(response));
				responseCode = getResponseParser().getResultCode();
				responseMessage = getResponseParser().getMessage();

				int themecolor = getResponseParser().getAppThemeColor();
				int dashboard = getResponseParser().getAppDashboard();
				String logoPath = getResponseParser().getAppLogoPath();

				try {
					// Code 0 means success, and 1 or more is a failure shown as a toast. A
					// negative code matches neither branch, which leaves the user on this screen
					// with no message.
					if (responseCode == 0) {

						SharedPreferences timePref = getSharedPreferences(
										"bmsSharedPref",
										Context.MODE_PRIVATE);
						// commit writes synchronously, so the values are stored before
						// LoginActivity is started.
						SharedPreferences.Editor edit = timePref.edit();
						edit.putBoolean("bmsAuth", true);
						edit.putString("smsKey", getSmsKey());
						edit.putString("login_url", getResponseParser()
								.getLoginUrl());
						edit.putString("emp_id", getResponseParser()
								.getEmpId());
						edit.putInt("appThemeColor", themecolor);
						edit.putInt("appDashboard", dashboard);
						edit.putString("appLogoPath",logoPath);
						edit.commit();

						Intent loginScreen = new Intent(
								ACT_LoginActivity.this,
								LoginActivity.class);
						ACT_LoginActivity.this.startActivity(loginScreen);
						// Finishing removes this screen from the back stack, so pressing back in
						// LoginActivity does not come back here.
						ACT_LoginActivity.this.finish();
					} else if (responseCode >= 1) {

						// The server's message is appended directly to the fixed text, with no
						// separator.
						Toast.makeText(ACT_LoginActivity.this,
								"Check your network connection"+responseMessage,
								Toast.LENGTH_LONG).show();

					}

				} catch (Exception e) {
					Log.e("MYAPP", "exception", e);
					e.printStackTrace();
				}
			} else {
				// A null reply means the call failed or threw. This dialog only closes itself and
				// starts no retry.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ACT_LoginActivity.this);
				builder.setMessage("Please contact our support team.").setTitle(
						"Server connectivity error!");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}

		}

	}

	private State getNetworkState() {
		return networkState;
	}

	private String getAuthUrl() {
		return authUrl;
	}

	public String getAuthInfoUrl() {
		return authInfoUrl;
	}

	/**
	 * First validation call, sent with an empty key. A code of 1 or more falls back to
	 * ValidateAuthInfoTask rather than failing.
	 */
	private class ValidateAuthTask extends AsyncTask<String, Void, String> {

		AuthenticationInfo requestData;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... args) {
			String response = null;
			HttpTransportSE androidHttpTransport;

			AuthenticationInfo activationRequest;

			try {
				 activationRequest = new AuthenticationInfo();
				requestData = activationRequest;
				requestData.key = "";
				requestData.imei = deviceId + "produc";
				requestData.operationsType = 2;
				requestData.requestType = requestType;

				PropertyInfo requestEnvelop = new PropertyInfo();
				requestEnvelop.setName("userInfo");
				requestEnvelop.setValue(requestData);
				// The runtime class here is AuthenticationInfo, which matches the mapping
				// registered below.
				requestEnvelop.setType(requestData.getClass());
				

				SoapObject soapMessage = new SoapObject(serverUrl,
						getAuthUserValue());
				soapMessage.addProperty(requestEnvelop);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						110);
				envelope.setOutputSoapObject(soapMessage);

				activationRequest = new AuthenticationInfo();
				// Maps AuthenticationInfo to the name Validateauth in the serverUrl namespace, so
				// ksoap2 can serialize it.
				envelope.addMapping(serverUrl, "Validateauth",
						AuthenticationInfo.class);

				// Both branches use 100000 ms. Unlike the second task, the network state has no
				// effect on the timeout.
				if ((ACT_LoginActivity.this.getNetworkState() != State.CONNECTED)
						&& (ACT_LoginActivity.this.getNetworkState() != State.CONNECTING)) {
					androidHttpTransport = new HttpTransportSE(
							ACT_LoginActivity.this.getAuthUrl(),
							100000);
				} else {
					androidHttpTransport = new HttpTransportSE(
							ACT_LoginActivity.this.getAuthUrl(),
							100000);
				}
				try {
					androidHttpTransport.debug = true;
					androidHttpTransport.call(ACT_LoginActivity.this.getAuthInfoUrl(),
							envelope);

					// response is set before the cast below. If the reply is not a SoapObject, the
					// cast's ClassCastException is only logged and the text is still returned.
					response = envelope.getResponse().toString();
					SoapObject soapMessage1 = (SoapObject) envelope.getResponse();

				} catch (XmlPullParserException e) {
					try {
						Log.i("CloudActivityExcep: ", e.toString());
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				} catch (Exception exception) {
					try {
						Log.i("CloudAuthException: ", exception.toString());
					} catch (Exception exception1) {
						exception1.printStackTrace();
					}
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}

			return response;
		}

		protected void onPostExecute(String response) {


			if (response != null) {

				setResponseParser(new AuthResponse(response));
				responseCode = getResponseParser().getResultCode();
				responseMessage = getResponseParser().getMessage();

				//for theme color intilization for other activities

				int themecolor = getResponseParser().getAppThemeColor();
				int dashboard = getResponseParser().getAppDashboard();
				String logoPath = getResponseParser().getAppLogoPath();

				try {
					// Same success path as ValidateAuthInfoTask, with enableAadhar also set to 1.
					if (responseCode == 0) {

						SharedPreferences timePref = getSharedPreferences("bmsSharedPref",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = timePref.edit();
						edit.putString("smsKey", getSmsKey());
						edit.putBoolean("bmsAuth", true);
						edit.putString("login_url", getResponseParser()
								.getLoginUrl());
						edit.putString("emp_id", getResponseParser()
								.getEmpId());
						edit.putInt("appThemeColor", themecolor);
						edit.putInt("appDashboard", dashboard);
						edit.putInt("enableAadhar", 1);
						edit.putString("appLogoPath",logoPath);
						edit.commit();

						Intent loginScreen = new Intent(
								ACT_LoginActivity.this,
								LoginActivity.class);
						ACT_LoginActivity.this.startActivity(loginScreen);
						ACT_LoginActivity.this.finish();
					} else if (responseCode >= 1) {

						// A code of 1 or more hands over to the second task, which shows its own
						// progress dialog and result.
						new ValidateAuthInfoTask().execute();

					}

				} catch (Exception e) {
					Log.e("MYAPP", "exception", e);
					e.printStackTrace();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ACT_LoginActivity.this);
				// responseMessage here is whatever an earlier parse left, or null on the first
				// failed call; concatenation renders null as the text null.
				builder.setMessage("Please contact our support team."+responseMessage).setTitle(
						"Server connectivity error!");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}

		}
	}

	private AuthResponse getResponseParser() {
		return responseParser;
	}

	private void setResponseParser(AuthResponse responseParser) {
		this.responseParser = responseParser;
	}

	/**
	 * Offers two ways out when there is no connection. CANCEL closes the dialog and finishes this
	 * activity. SETTINGS opens the wireless settings screen and leaves the dialog and activity in
	 * place.
	 */
	private void showNoInternetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ACT_LoginActivity.this);
		builder.setMessage("Please turn on device Wifi or Data Network")
				.setTitle("No Internet Connection");
		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				ACT_LoginActivity.this.finish();
			}
		});
		builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(intent);
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private String getSmsKey() {
		return smsKey;
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
		// Only permissionRequestCode is handled. On a grant, this repeats onCreate's device-id and
		// network steps and starts validation. An empty grantResults, as when the request is
		// interrupted, counts as a denial: it only shows a toast and leaves nothing running.
		switch (requestCode) {
		case permissionRequestCode: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) getSystemService(
						Context.TELEPHONY_SERVICE);

				if (Build.VERSION.SDK_INT <= 28) {
					deviceId = tm.getDeviceId();
				}
				else
				{
					deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
				}

				

				if (checkNetworkConnection()) {
					new ValidateAuthTask().execute("");
				} else {
					showNoInternetDialog();
				}
			} else {

				Toast.makeText(this,
						"Permission denied. Please allow to process.",
						Toast.LENGTH_SHORT).show();
			}
			return;
		}

		}
	}

}
