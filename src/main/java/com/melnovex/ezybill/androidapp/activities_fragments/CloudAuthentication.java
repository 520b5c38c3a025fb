/*
 * Runs the device-registration gate that must pass before the app opens LoginActivity. After
 * refusing rooted or emulated devices, onCreate gets the phone-state permission, reads a device
 * identifier and starts ValidateAuthTask, which asks the portal whether this device is already
 * registered. If the portal says no, the register form is shown and RegisterTask sends the SMS key
 * and username along with the same identifier. Both tasks post a SOAP call to the same endpoint on
 * a background thread. Their onPostExecute parses the reply, writes the login settings to the
 * "bmsSharedPref" preferences on success, and moves on to LoginActivity.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.melnovex.ezybill.androidapp.R;

import java.util.Calendar;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.AuthResponse;
import unnamed.AuthenticationInfo;
import unnamed.RegistrationInfo;
import unnamed.SecurityChecker;

/**
 * Holds the UI widgets, the portal addresses, the device identifier and the last server result as
 * fields, so that the inner tasks and dialog callbacks can read them.
 */
public class CloudAuthentication extends Activity
{
	/**
	 * Passed with every READ_PHONE_STATE request and matched again in onRequestPermissionsResult,
	 * so both places must use the same value.
	 */
	public static final int REQUEST_CODE_PHONE_STATE = 1;

	/**
	 * Made visible by ValidateAuthTask when the device is not registered. requestPhonePermission
	 * also uses it as the Snackbar anchor, so it must be set before that method runs.
	 */
	public View registerKeyLayout;

	public Calendar calendar;
	public int year, month, day;

	/**
	 * Sent as the device identifier in both requests. It stays null until the permission is
	 * granted. On API 29 and above it holds ANDROID_ID instead of the telephony device ID.
	 */
	public String imei;
	public TextView titleView, statusView;
	public Button registerButton;
	// The portal's address is the setting "portal_url" (bmsSharedPref), read in onCreate; this is its default.
	public String baseUrl = "https://portal.vendor.example/index.php";
	/**
	 * The endpoint both tasks post to. onCreate rebuilds it from baseUrl, so this initial value
	 * applies only before onCreate runs.
	 */
	public String authUrl = "https://portal.vendor.example/index.php/validateAuthentication";
	public final String authUrlSecondary = "https://portal.vendor.example/index.php/validateAuthentication";

	/**
	 * The SOAP method name shared by both tasks. baseUrl serves as the request namespace.
	 */
	public final String serviceMethod = "validateUserAuthentication";

	/**
	 * Copied into the requestType field of both request bodies. It is 0 unless some other code
	 * changes it.
	 */
	public int requestType = 0, defaultType = 1;

	public NetworkInfo activeNetwork = null;

	/**
	 * Captured once in onCreate from the mobile network. Both tasks compare it with CONNECTED or
	 * CONNECTING to choose the longer transport timeout. A null value chooses the shorter one.
	 */
	public NetworkInfo.State networkState;

	public SecurityChecker securityChecker;
	public AlertDialog alertDialog;

	public SharedPreferences prefs = null;
	/**
	 * In onCreate, smsKey first holds the cached key from preferences, which decides whether the
	 * form is shown. The register button then overwrites it with the field text, and a successful
	 * reply writes it back to preferences.
	 */
	public String smsKey = null, username = null, keyAndUsername;

	public boolean statusFlag = false;

	public AuthResponse authResponse;

	public EditText smsKeyField, usernameField;

	public int resultCode;
	public String serverMessage;
	public ConnectivityManager conMgr;

	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The security check comes before setContentView, and the early return skips every layout,
		// preference and network step. Because the dialog cannot be cancelled, finish() from its
		// Close button is the only way out.
		securityChecker = new SecurityChecker(this);
		if (securityChecker.isRooted() || securityChecker.isEmulator()){
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Close this application")
					.setMessage("This app can't be run on this device due to security reasons")
					.setCancelable(false)
					.setPositiveButton("Close", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.show();
			return;
		}

		setContentView(R.layout.activity_cloud_authentication);

		registerKeyLayout = (View) findViewById(R.id.register_key_layout);

		prefs = getSharedPreferences("bmsSharedPref", Context.MODE_PRIVATE);
		smsKey = prefs.getString("smsKey", null);
		baseUrl = prefs.getString("portal_url", baseUrl);
		authUrl = baseUrl + "/validateAuthentication";

		titleView = (TextView) findViewById(R.id.iv_title);

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// devices without a mobile radio report no mobile network info
		NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		networkState = mobileInfo != null ? mobileInfo.getState() : null;

		// Validation starts only when the permission is already granted. Otherwise it is deferred
		// to onRequestPermissionsResult, which repeats the identifier read and the network check.
		if (ContextCompat.checkSelfPermission(CloudAuthentication.this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// Permission has not been granted yet.

				if (ActivityCompat.shouldShowRequestPermissionRationale(CloudAuthentication.this, Manifest.permission.READ_PHONE_STATE)) {
					// When the system says a rationale should be shown, requestPhonePermission
					// shows the Snackbar first. The actual prompt comes only from its Grant
					// action.
					requestPhonePermission();
				} else {
					ActivityCompat.requestPermissions(CloudAuthentication.this, new String[]{Manifest.permission.READ_PHONE_STATE} , REQUEST_CODE_PHONE_STATE);
				}
		} else {

			TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// API 28 and below reads the telephony device ID. Newer levels use the per-app
			// ANDROID_ID from secure settings.
			if (Build.VERSION.SDK_INT <= 28) {
				imei = tMgr.getDeviceId();
				Log.i("imeiNo: ", String.valueOf(imei));
			}else {
				imei = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				Log.i("imeios10 ", imei);
			}

			Log.i("imeiNo1: ", String.valueOf(imei));
			// The task runs only when checkNetworkConnection returns true. Otherwise the
			// no-internet dialog offers Settings or closes the activity.
			if (checkNetworkConnection()) {

				ValidateAuthTask validateAuthTask = new ValidateAuthTask();
				validateAuthTask.execute("");
			} else {
				showNoInternetDialog();
			}

		}

		// This check runs whatever the permission branch did, so a validation task may already be
		// running when it fires. Example: a cached key "A" has length 1 and still shows the form,
		// while "AB" shows the dialog. Its OK button clears the key with commit() and finishes, so
		// the form only appears on the next launch.
		if (smsKey != null && smsKey.length() > 1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(CloudAuthentication.this);
			builder.setMessage("Cache data exists ,Press ok to clear and restart app")
					.setTitle("Failed to register!");

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					SharedPreferences.Editor prompts= getSharedPreferences("bmsSharedPref", MODE_PRIVATE).edit();
					prompts.putString("smsKey", null);
					prompts.commit();

					dialog.cancel();
					finish();

				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			smsKeyField = (EditText) findViewById(R.id.auth_et_smskey);
			usernameField = (EditText) findViewById(R.id.auth_et_username);
			statusView = (TextView) findViewById(R.id.auth_tv_status);
			statusView.setText("vendor.example,  All Rights Reserved");
			registerButton = (Button) findViewById(R.id.btn_register_key);
			// These reads happen at creation, when the fields hold their initial text. The click
			// handler reads them again before sending.
			smsKey = smsKeyField.getText().toString();
			username = usernameField.getText().toString();

			keyAndUsername = smsKey + username;
			smsKeyField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic_0.TTF"));
			titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic_0.TTF"));

			registerButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic_0.TTF"));
			statusView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic_0.TTF"));
			usernameField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothic_0.TTF"));

			registerButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Permission is checked again on each click because the user may have denied
					// it at startup. Registration cannot send a device identifier without it.
					if (ContextCompat.checkSelfPermission(CloudAuthentication.this,
							Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						requestPhonePermission();
					}else {
						// All required permissions are granted
						Log.i("", "All required permissions are granted.");
						// Only the SMS key must be non-empty. An empty username is sent as is and
						// simply adds nothing to the combined key.
						if (TextUtils.isEmpty(smsKeyField.getText().toString())) {
							showEmptyFieldsDialog();
						}else {
							smsKey = smsKeyField.getText().toString();
							username = usernameField.getText().toString();

							if (checkNetworkConnection()) {

								RegisterTask registerTask = new RegisterTask();
								registerTask.execute("");
							} else {
								showNoInternetDialog();
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {

		// grantResults can be empty when the permission dialog is interrupted, which is why the
		// length check comes before the index. Any request code other than
		// REQUEST_CODE_PHONE_STATE is ignored.
		switch (requestCode) {
			case REQUEST_CODE_PHONE_STATE:
				// Request for READ PHONE STATE permission.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// READ Phone state permission has been granted, read the device id and validate

					TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

					// Uses the same identifier choice as onCreate, so a granted permission leads
					// to the same validation path as a permission granted earlier.
					if (Build.VERSION.SDK_INT <= 28) {
						imei = tMgr.getDeviceId();
						Log.i("imeiNo: ", String.valueOf(imei));
					}else {
						imei = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
						Log.i("imeios10 ", imei);
					}
					Log.i("imeiNo0: ", String.valueOf(imei));

					if (checkNetworkConnection()) {
						ValidateAuthTask validateAuthTask = new ValidateAuthTask();
						validateAuthTask.execute("");
					} else {
						showNoInternetDialog();
					}

				} else {
					Toast.makeText(this, "Permission denied. Please allow to process.", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Asks the portal whether this device identifier is already registered. It sends an empty key,
	 * so only imei, operationsType and requestType identify the device.
	 */
	public class ValidateAuthTask extends AsyncTask<String, Void, String> {
		public AuthenticationInfo requestBody;

		@Override
		public void onPreExecute()
		{
		}

		@Override
		public String doInBackground(String... urls)
		{
			String response = null;
			try {
				requestBody = new AuthenticationInfo();
				requestBody.key = ""; // no SMS key for device validation
				requestBody.imei = imei;
				requestBody.operationsType = 2;
				requestBody.requestType = requestType;

				PropertyInfo entity = new PropertyInfo();
				entity.setName("userInfo");
				entity.setValue(requestBody);
				entity.setType(requestBody.getClass());

				// The request is built from the namespace and method name. The single property
				// "userInfo" carries the AuthenticationInfo body.
				SoapObject request = new SoapObject(baseUrl, serviceMethod);
				request.addProperty(entity);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
				envelope.setOutputSoapObject(request);
				new AuthenticationInfo();
				// Registers AuthenticationInfo under the name "Validateauth" in the baseUrl
				// namespace, so the envelope can serialize the body as that type.
				envelope.addMapping(baseUrl, "Validateauth", requestBody.getClass());

				HttpTransportSE httpTransport;

				// The second constructor argument is the ksoap2 transport timeout. The larger
				// value is used when mobile data was connected or connecting at startup.
				if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
					httpTransport = new HttpTransportSE(authUrl, 700000);
				} else {
					httpTransport = new HttpTransportSE(authUrl, 500000);
				}

				try {
					httpTransport.debug = true;
					// Setting debug to true makes the transport keep requestDump and responseDump,
					// which the next lines log.
					httpTransport.call(authUrl, envelope);

					String reqXML = httpTransport.requestDump;
					String resXml = httpTransport.responseDump;

					Log.i("CloudAuthReq", reqXML);
					Log.i("CloudAuthRes", resXml);

					// Any exception in the call or in reading the response leaves response null.
					// onPostExecute then shows the connectivity error instead of parsing.
					response = envelope.getResponse().toString();

					SoapObject xmlResponse = (SoapObject) envelope.getResponse();

					Log.i("dev: user auth login", response);
				} catch (XmlPullParserException xppe) {
					Log.i("CloudActivityExcep: ", xppe.toString());
				} catch (Exception ex) {
					Log.i("CloudAuthException: ", ex.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		public void onPostExecute(String response)
		{
			if (response != null) {
				authResponse = new AuthResponse(response);

				resultCode = authResponse.getResultCode();
				serverMessage = authResponse.getMessage();

				int appThemeColor = authResponse.getAppThemeColor();
				int appDashboard = authResponse.getAppDashboard();
				String appLogoPath = authResponse.getAppLogoPath();
				try
				{
					// A result code of 0 means the device is registered. The settings are
					// committed and LoginActivity opens at once, without a dialog. The smsKey
					// saved here is whatever onCreate last assigned.
					if (resultCode == 0) {
						SharedPreferences.Editor editor = getSharedPreferences("bmsSharedPref", MODE_PRIVATE).edit();
						editor.putString("smsKey", smsKey);
						editor.putBoolean("bmsAuth", true);

						editor.putString("login_url", authResponse.getLoginUrl());
						editor.putString("emp_id", authResponse.getEmpId());

						editor.putInt("appThemeColor", appThemeColor);
						editor.putInt("appDashboard", appDashboard);
						// Only this success path sets enableAadhar. RegisterTask's success path
						// does not write it.
						editor.putInt("enableAadhar", 1);
						editor.putString("appLogoPath", appLogoPath);

						editor.commit();
						Intent i=new Intent(CloudAuthentication.this,LoginActivity.class);
						startActivity(i);
						finish();
					} else if (resultCode >= 1) {
						registerKeyLayout.setVisibility(View.VISIBLE);
						AlertDialog.Builder builder = new AlertDialog.Builder(CloudAuthentication.this);
						builder.setCancelable(false);
						builder.setMessage("You haven't register with this device.Please enter sms key/mso key. " + serverMessage)
								.setTitle("Registration Failed!");

						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

						AlertDialog dialog = builder.create();
						dialog.show();
					}

				}catch (Exception e) {
					Log.e( "MYAPP", "exception", e );
					e.printStackTrace();
				}
			}
			else {
				// Reached when the call failed or gave no response. serverMessage here still holds
				// whatever an earlier reply set, if any.
				AlertDialog.Builder builder = new AlertDialog.Builder(CloudAuthentication.this);
				builder.setMessage("Please contact our support team." + serverMessage)
						.setTitle("Server connectivity error!");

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
	/**
	 * Sends the SMS key and username together with the device identifier, so the portal can bind
	 * this device. It is created from the register button's click handler on the UI thread.
	 */
	public class RegisterTask extends AsyncTask<String, Void, String>
	{
		/**
		 * The dialog is shown as soon as the task object is constructed. onPostExecute dismisses
		 * it whatever the outcome.
		 */
		public ProgressDialog progressDialog = ProgressDialog.show(CloudAuthentication.this, "", "Registering, Please wait...");

		@Override
		public void onPreExecute()
		{
			progressDialog.show();
		}

		@Override
		public String doInBackground(String... urls)
		{
			String response = null;
			TelephonyManager telManager = (TelephonyManager) CloudAuthentication.this.getSystemService(Context.TELEPHONY_SERVICE);
			try
			{
				RegistrationInfo evntDsk = new RegistrationInfo();
				// The portal receives one combined key. Example: SMS key "1234" and username
				// "user1" are sent as "1234user1".
				evntDsk.key = smsKey + username;
				evntDsk.imei = imei;
				evntDsk.operationsType = 2;
				evntDsk.requestType = requestType;

				PropertyInfo entity = new PropertyInfo();
				entity.setName("userInfo");
				entity.setValue(evntDsk);
				entity.setType(RegistrationInfo.class);

				SoapObject request = new SoapObject(baseUrl, serviceMethod);
				request.addProperty(entity);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
				envelope.setOutputSoapObject(request);

				RegistrationInfo evntDisk = new RegistrationInfo();
				// Maps RegistrationInfo under "validateAuthenticationInfo" in the baseUrl
				// namespace, which is a different type name from the one the validation task maps.
				envelope.addMapping(baseUrl, "validateAuthenticationInfo", evntDisk.getClass());

				HttpTransportSE httpTransport;

				// Uses the same timeout rule as ValidateAuthTask, based on the mobile network
				// state captured in onCreate.
				if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
					httpTransport = new HttpTransportSE(authUrl, 700000);
				} else {
					httpTransport = new HttpTransportSE(authUrl, 500000);
				}

				try
				{
					httpTransport.debug = true;
					httpTransport.call(authUrl, envelope);

					// the request dump carries the SMS key, so only the response is logged
					String resXml = httpTransport.responseDump;

					Log.i("CloudAuthReq-Xml>>>", resXml);

					response = envelope.getResponse().toString();
					Log.i("dev:register", response );
				} catch (Exception e)
				{
					// response stays null on failure
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return response;
		}

		@Override
		public void onPostExecute(String response) {
			if(progressDialog != null) {
				progressDialog.dismiss();
			}

			if (response != null) {
				authResponse = new AuthResponse(response);

				resultCode = authResponse.getResultCode();
				serverMessage = authResponse.getMessage();

				int appThemeColor = authResponse.getAppThemeColor();
				int appDashboard = authResponse.getAppDashboard();
				String appLogoPath = authResponse.getAppLogoPath();

				try {
					// On success the settings are committed first. Navigation to LoginActivity
					// waits for the user to press OK in a dialog that cannot be cancelled.
					if (resultCode == 0) {
						SharedPreferences.Editor editor = getSharedPreferences("bmsSharedPref", MODE_PRIVATE).edit();
						editor.putBoolean("bmsAuth", true);
						editor.putString("smsKey", smsKey);

						editor.putString("login_url", authResponse.getLoginUrl());
						editor.putString("emp_id", authResponse.getEmpId());

						editor.putInt("appThemeColor", appThemeColor);
						editor.putInt("appDashboard", appDashboard);
						editor.putString("appLogoPath", appLogoPath);

						editor.commit();

						AlertDialog.Builder builder = new AlertDialog.Builder(CloudAuthentication.this);
						builder.setCancelable(false);
						builder.setMessage("Your Registration with this device is Successful. Press 'OK' to Login.").setTitle("Registation Successful.");

						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(CloudAuthentication.this, LoginActivity.class);
								startActivity(i);
								dialog.cancel();
								finish();
							}
						});

						AlertDialog dialog = builder.create();
						dialog.show();
					}

					else if (resultCode >= 1) {
						// Any code of 1 or more shows the server's message unchanged and leaves
						// the form open so the user can retry. Negative codes show nothing.
						AlertDialog.Builder builder = new AlertDialog.Builder(CloudAuthentication.this);
						builder.setCancelable(false);
						builder.setMessage(serverMessage).setTitle("Registration Failed!");

						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} catch (Exception e) {
					Log.e( "MYAPP", "exception", e );
					e.printStackTrace();
				}
			}

			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(CloudAuthentication.this);
				builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");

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
	/**
	 * Classifies a connection as fast or slow by type. Wi-Fi is always fast. For mobile, the
	 * listed 2G-class subtypes are slow, the listed 3G/4G subtypes are fast, and any unlisted
	 * subtype counts as slow. Any other network type returns false.
	 */
	public static boolean isHighSpeedNetwork(int networkType, int subType) {
		if (networkType == ConnectivityManager.TYPE_WIFI) {
			System.out.println("CONNECTED VIA WIFI");
			return true;
		}
		if (networkType == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return false;

				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return true;

				default:
					return false;
			}
		} else {
			return false;
		}
	}
	/**
	 * Returns false when there is no active network or it is not connected, and true otherwise.
	 * Along the way it shows toasts that describe the connection.
	 */
	public final boolean checkNetworkConnection()
	{
		boolean isNetworkAvailable = true;

		try {
			ConnectivityManager connectivity = (ConnectivityManager) CloudAuthentication.this
					.getSystemService(CloudAuthentication.this.CONNECTIVITY_SERVICE);
			activeNetwork = connectivity.getActiveNetworkInfo();

			// getActiveNetworkInfo returns null when no network is active. In that case getType
			// throws, and the catch below turns the null into a false result.
			switch (activeNetwork.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
					if (activeNetwork.getState() == NetworkInfo.State.CONNECTED|| activeNetwork.getState() == NetworkInfo.State.CONNECTING) {
						Toast.makeText(this, "Connected to Data Network",Toast.LENGTH_SHORT).show();
					}
					// The speed warning applies only to mobile data. For example, an EDGE subtype
					// gets the slow-connection toast, while LTE does not.
					if (!isHighSpeedNetwork(activeNetwork.getType(),activeNetwork.getSubtype()))
					{
						Toast.makeText(this, "You are using slow internet connection",Toast.LENGTH_SHORT).show();
					}
					break;
				case ConnectivityManager.TYPE_WIFI:
					if (activeNetwork.getState() == NetworkInfo.State.CONNECTED|| activeNetwork.getState() == NetworkInfo.State.CONNECTING) {
						Toast.makeText(this, "Connected to WIFI",Toast.LENGTH_SHORT).show();
					}

					WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					if (wifiInfo != null) {
						int speed = wifiInfo.getLinkSpeed();
					}
					break;

				default:
					break;
			}

			// The toasts above do not affect the result. Only the active network's connected state
			// decides it, so a CONNECTING network returns false here.
			if (activeNetwork == null || !activeNetwork.isConnected()) {
				isNetworkAvailable = false;
			}
		}
		catch (Exception e)
		{
			if (activeNetwork == null || !activeNetwork.isConnected()) {
				isNetworkAvailable = false;
			}
		}
		return isNetworkAvailable;
	}
	/**
	 * Prompts for READ_PHONE_STATE. When a rationale is due, it shows an indefinite Snackbar on
	 * registerKeyLayout whose Grant action makes the request. Otherwise it requests directly. The
	 * result arrives in onRequestPermissionsResult under REQUEST_CODE_PHONE_STATE.
	 */
	public final void requestPhonePermission() {
		Log.i("", "Phone state permission has NOT been granted. Requesting permission.");

		// provide an additional rationale to the user if the permission was not granted
		// and the user would benefit from additional context for the use of the permission.
		// For example if the user has previously denied the permission.
		if (ActivityCompat
				.shouldShowRequestPermissionRationale(CloudAuthentication.this, Manifest.permission.READ_PHONE_STATE)) {

			Log.i("", "Displaying Phone state permission rationale to provide additional context.");

			Snackbar.make(registerKeyLayout, R.string.permission_Phone_rationale,
					Snackbar.LENGTH_INDEFINITE).setAction(R.string.grant,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActivityCompat.requestPermissions(CloudAuthentication.this,
									new String[]{Manifest.permission.READ_PHONE_STATE},
									REQUEST_CODE_PHONE_STATE);
						}
					}).show();
		} else {

			// Phone state permission has not been granted yet. Request it directly.
			ActivityCompat.requestPermissions(CloudAuthentication.this, new String[]{Manifest.permission.READ_PHONE_STATE},
					REQUEST_CODE_PHONE_STATE);
		}
	}
	/**
	 * CANCEL closes the activity altogether. SETTINGS only opens the wireless settings screen and
	 * leaves this activity in place.
	 */
	public final void showNoInternetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CloudAuthentication.this);
		builder.setMessage("Please turn on device Wifi or Data Network")
				.setTitle("No Internet Connection");
		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				finish();
			}
		});

		builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Shown when the register button is pressed with an empty SMS key. The dialog is kept in the
	 * alertDialog field.
	 */
	public final void showEmptyFieldsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CloudAuthentication.this)
				.setMessage("SMS Key should not be empty.").setTitle("Empty Fields!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog = builder.create();
		alertDialog.show();
	}
}
