/*
 * Runs the sign-in screen: it collects runtime permissions, checks the installed app version
 * against a SOAP service, then authenticates the user over SOAP and copies the reply into static
 * fields that other screens read. onCreate loads settings from the "bmsSharedPref" preferences and
 * resolves endpoint names through EndpointResolver. Each tap of the sign-in button either requests
 * one missing permission or, once every permission is granted, validates the form and the network
 * and starts VersionCheckTask. A version status of 0 chains into AuthenticateTask, whose success
 * path fills the statics and opens ApplicationIntroActivity. fetchAccountSettings is a separate
 * Volley POST that refreshes the access flags from a JSON reply.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.EndpointResolver;
import unnamed.LoginResponse;
import unnamed.TlsHelper;
import unnamed.UserInfo;
import unnamed.VersionRequest;
import unnamed.BaseActivity;
import unnamed.ThemeHelper;

/**
 * This Activity class is for authenticating a authorized application user using their credentials.
 * Class extends BaseActivity
 *
 */

public class LoginActivity extends BaseActivity {

	/**
	 * Preferences file that holds the remembered username. onCreate and onConfigurationChanged
	 * read it back into the form, and a successful login either writes it or clears it.
	 */
	public static final String LOGIN_PREFS_NAME = "vidslogin";

	public static final String USERNAME_KEY = "username";
	/**
	 * Reassigned on each read of LOGIN_PREFS_NAME; it holds nothing beyond the handle that
	 * getSharedPreferences returns.
	 */
	public SharedPreferences loginPrefs;

	/**
	 * Set in onCreate from the "LOGIN" property and used by AuthenticateTask as the SOAP method
	 * name.
	 */
	public String loginMethodName;
	/**
	 * Filled in the sign-in click handler just before the version check, and sent as
	 * UserInfo.deviceId.
	 */
	public static String deviceId;

	/**
	 * Parsed from the "username=" text of a successful login reply. It keeps its earlier value
	 * when the reply lacks that text.
	 */
	public static String username;

	public static String email;
	/**
	 * Transport URL for VersionCheckTask, built in onCreate as serviceUrl + "/" + the "valauth"
	 * property.
	 */
	public String versionCheckUrl;
	
	/**
	 * Loaded in onCreate from the "login_url" setting. AuthenticateTask posts to it, and
	 * fetchAccountSettings strips "/wsController" from it to get its base URL.
	 */
	public static String loginUrl = "";

	/**
	 * Read first from the "emp_id" setting and sent in UserInfo with the login request. A
	 * successful reply then overwrites it.
	 */
	public static int employeeId;
	public static String employeeName;
	public static String employeeEmail;
	public static int dealerId;
	public static String userType = "";
	/**
	 * Token from the login reply. fetchAccountSettings posts it as "authtoken", so that call is
	 * only meaningful after a successful login.
	 */
	public static String authToken;
	public static int accountType;
	public static String branchName;

	public static double walletBalance;
	public static int bulkPaymentAccess;
	public static int reportFlag;
	public static int dueFlag;
	public static int distributorFlag;
	public static int areaFlag;
	/**
	 * Static, like the other reply fields, so a value set by one login lasts for the whole process
	 * until the next login replaces it.
	 */
	public static int pendingCount = 0;
	public static int agreementFlag;

	public static int stbAccessLevel;
	public static String employeeParentId;
	public static String employeeParentType;

	public static int aadharEnabled;

	/**
	 * Default symbol, which is restored if LoginResponse.getCurrencySymbol throws.
	 */
	public static String currencySymbol = "₹";
	/**
	 * viewMode and listMode fall back to 1 whenever their getters throw during login.
	 */
	public static int viewMode = 1;
	public static int listMode = 1;
	public static int dateFormatFlag;

	/**
	 * Default patch string. It is restored when the reply's patch_information value is the literal
	 * anyType{} or fails to parse.
	 */
	public static String patchInformation = "1.4.13.2";
	public static int stbPairing;
	public static int stbUnpairing;
	public static int recurringServiceEdit;

	/**
	 * Raw text between "appMenuFormat=" and the next semicolon of the login reply. It stays empty
	 * if the key never appears.
	 */
	public static String appMenuFormat = "";
	public static int useLcoDeposit;

	/**
	 * Defaults used when their getters throw: 0 for decimalPlaces and 1 for roundingMode.
	 */
	public static int decimalPlaces;
	public static int roundingMode;

	public static String companyName;
	public static int companyId;
	public static int companyCode;
	public static int companyType;

	public static int paymentMode;

	public static int blockPayment;
	public static int showMiaAgreementUpload;
	public static int acceptTermsConditions;
	public static int agreementDetailsCount;
	public static int accessDistributorWise;

	/**
	 * Set by fetchAccountSettings, falling back to 0 when "int_payment_transaction_report_access"
	 * is absent.
	 */
	public static int paymentReportAccess;

	public static String unusedString;
	public static String unusedString2;


	/**
	 * Four access flags from fetchAccountSettings. Each one falls back to 1 when its JSON key is
	 * missing.
	 */
	public static int complaintsAccess = 1;
	public static int stbActivationAccess = 1;
	public static int stbDeactivationAccess = 1;
	public static int stbReactivationAccess = 1;

	/**
	 * Read in onCreate from "appThemeColor". Values 1 to 5 select themes 0 to 4 through
	 * ThemeHelper.
	 */
	public static int themeColor = 1;
	/**
	 * invoicePageAccess and paymentHistPageAccess come from the account settings reply and fall
	 * back to 1.
	 */
	public static int invoicePageAccess = 1;
	public static int paymentHistPageAccess = 1;

	/**
	 * Read from "int_bulk_payment" by fetchAccountSettings, falling back to 1.
	 */
	public static int bulkPaymentEnabled = 1;
	// The LCO wallet top-up entry of MainActivity's menu (its featureFlag); the login reply sets it.
	public static int accountFlag = 1;
	/**
	 * Value of the "appvc" property, used as the SOAP method name of the version check request.
	 */
	public String appVersionCode;
	/**
	 * "/" + the "LOGIN" property, passed as the SOAP action of the login call.
	 */
	public String loginPath;
	/**
	 * Holds the same string as versionCheckUrl. The version check passes it as the SOAP action.
	 */
	public String validAuthUrl;
	// The version check's server: the setting "service_url" (bmsSharedPref), read in onCreate; this is its default.
	public String serviceUrl = "https://billing.vendor.example/index.php";
	/**
	 * Taken from the login reply, falling back to 0 if its getter throws.
	 */
	public static int balanceFlag;
	public static int reservedFlag;
	/**
	 * Read from the "appDashboard" setting, defaulting to 1.
	 */
	public static int dashboardMode = 1;
	public static final ContextWrapper unusedContext = null;
	/**
	 * Logo URL from the "appLogoPath" setting. LogoLoadTask downloads it and shows the launcher
	 * icon when it is empty or the load fails.
	 */
	public static String appLogoPath;
	/**
	 * Shared by both tasks and fetchAccountSettings. Each one overwrites it with its own reply's
	 * status before branching on it.
	 */
	public int statusCode;
	public String versionName;
	public int versionCode;
	/**
	 * Fixed to 2 in onCreate and sent as the version check's platformType.
	 */
	public int platformType;
	public String statusMessage;
	/**
	 * loginUsername and loginPassword are copied from the form just before VersionCheckTask
	 * starts, and AuthenticateTask reads them.
	 */
	public String loginUsername;
	public String loginPassword;
	public ConnectivityManager connectivityManager;
	/**
	 * State of the mobile data network only, captured once in onCreate. It is null on devices that
	 * report no mobile network.
	 */
	public NetworkInfo.State networkState;
	public TextView loginTitleView;
	public TextView copyrightView;
	public Calendar calendar;
	/**
	 * Refreshed by each isNetworkConnected call.
	 */
	public NetworkInfo activeNetworkInfo = null;
	public int currentYear;
	public int currentMonth;
	public int currentDay;
	public DateFormat dateFormat;
	/**
	 * Creation time of the activity, formatted by dateFormat as yyyy/MM/dd HH:mm:ss.
	 */
	public String timestamp;
	public EditText usernameField;
	public EditText passwordField;
	public CheckBox rememberMeBox;
	public ScrollView parentLayout;
	public SharedPreferences appPrefs;
	public final String emptyString = "";
	// Permission request codes.
	public static final int REQUEST_PHONE_STATE = 1;
	public static final int REQUEST_LOCATION = 2;
	public static final int REQUEST_STORAGE = 3;
	public static final int REQUEST_CONTACTS = 4;
	public static final int REQUEST_CAMERA = 5;

	/**
	 * The whole array is requested by requestBluetoothPermission under code REQUEST_PHONE_STATE.
	 * Its results therefore arrive with the same request code as the phone-state request.
	 */
	public static String[] requiredPermissions = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
			Manifest.permission.BLUETOOTH_SCAN,
			Manifest.permission.BLUETOOTH_CONNECT,
			Manifest.permission.BLUETOOTH_PRIVILEGED
	};

	/**
	 * Returns false at the first permission that is not granted. It returns true when every
	 * permission is granted, when the array is empty, or when context or permissions is null.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	// Handle errors in requests and display the response error message
	private void handleRequestError(ProgressDialog progressDialog, VolleyError error) {
		// Logs the error, dismisses the progress dialog if there is one, and still opens
		// ApplicationIntroActivity, so the access flags keep whatever values they already held.
		Log.d("error:", error.toString());
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		startActivity(new Intent(LoginActivity.this,
				ApplicationIntroActivity.class));
	}
	/**
	 * These static helpers forward to the activity's own members. The inner tasks and click
	 * handlers reach instance state through them, passing LoginActivity.this.
	 */
	public static void requestPhoneStateAccess(LoginActivity loginActivity) {
		loginActivity.requestPhoneStatePermission();
	}

	public static void requestLocationAccess(LoginActivity loginActivity) {
		loginActivity.requestLocationPermission();
	}

	public static String getVersionName(LoginActivity loginActivity) {
		return loginActivity.versionName;
	}

	public static int getVersionCode(LoginActivity loginActivity) {
		return loginActivity.versionCode;
	}

	public static int getPlatformType(LoginActivity loginActivity) {
		return loginActivity.platformType;
	}

	public static String getAppVersionCode(LoginActivity loginActivity) {
		return loginActivity.appVersionCode;
	}

	public static NetworkInfo.State getNetworkState(LoginActivity loginActivity) {
		return loginActivity.networkState;
	}

	public static String getVersionCheckUrl(LoginActivity loginActivity) {
		return loginActivity.versionCheckUrl;
	}

	public static String getSoapAction(LoginActivity loginActivity) {
		return loginActivity.validAuthUrl;
	}

	public static String getLoginMethodName(LoginActivity loginActivity) {
		return loginActivity.loginMethodName;
	}

	public static String getLoginPath(LoginActivity loginActivity) {
		return loginActivity.loginPath;
	}

	public static void requestContactsAccess(LoginActivity loginActivity) {
		loginActivity.requestContactsPermission();
	}

	public static void requestCameraAccess(LoginActivity loginActivity) {
		loginActivity.requestCameraPermission();
	}

	public static void requestBluetoothAccess(LoginActivity loginActivity) {
		loginActivity.requestBluetoothPermission();
	}

	public static boolean ensureStorageAccess(LoginActivity loginActivity) {
		return loginActivity.hasStorageAccess();
	}

	public static boolean isNetworkAvailable(LoginActivity loginActivity) {
		return loginActivity.isNetworkConnected();
	}

	public static String getLoginUsername(LoginActivity loginActivity) {
		return loginActivity.loginUsername;
	}

	/**
	 * Stores the value and returns it unchanged.
	 */
	public static String setLoginUsername(LoginActivity loginActivity, String username) {
		loginActivity.loginUsername = username;
		return username;
	}

	public static String getLoginPassword(LoginActivity loginActivity) {
		return loginActivity.loginPassword;
	}

	public static String setLoginPassword(LoginActivity loginActivity, String password) {
		loginActivity.loginPassword = password;
		return password;
	}
	/**
	 * The progress dialog is created and shown when the task is constructed, so construction must
	 * happen on the UI thread. onPreExecute calls show again on the same dialog.
	 */
	public class VersionCheckTask extends AsyncTask<String, Void, String> {
		public ProgressDialog progressDialog = ProgressDialog.show(LoginActivity.this, emptyString,
				"Please wait...");

		public VersionCheckTask() {
		}

		@Override
		public String doInBackground(String... params) {
			String response = null;
			HttpTransportSE httpTransport = null;
			try {
				// Version, version code and platform type (always 2) come from onCreate, so the
				// task must not be built before onCreate has run.
				VersionRequest versionReq = new VersionRequest();
				versionReq.appVersion = getVersionName(LoginActivity.this);
				versionReq.versionId = String.valueOf(getVersionCode(LoginActivity.this));
				versionReq.platformType = String.valueOf(getPlatformType(LoginActivity.this));
				versionReq.extra = emptyString;
				PropertyInfo userRequestEnvelope = new PropertyInfo();

				userRequestEnvelope.setName("versionCheck");
				userRequestEnvelope.setValue(versionReq);
				userRequestEnvelope.setType(VersionRequest.class);

				// The namespace is serviceUrl and the method name is the "appvc" property.
				SoapObject soapMessage = new SoapObject(serviceUrl,
						getAppVersionCode(LoginActivity.this));
				soapMessage.addProperty(userRequestEnvelope);

				// 110 is ksoap2's SOAP 1.1 version constant.
				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
				envelope.setOutputSoapObject(soapMessage);
				versionReq = new VersionRequest();
				// Maps the "appVersionCheckRequest" element in the serviceUrl namespace to
				// VersionRequest for ksoap2's deserialisation. The fresh versionReq assigned above
				// is not used afterwards.
				envelope.addMapping(serviceUrl, "appVersionCheckRequest",
						VersionRequest.class);
				// Either branch builds the same transport, with versionCheckUrl and a 100000 ms
				// timeout, so the mobile network state does not change this request.
				if ((getNetworkState(LoginActivity.this) != NetworkInfo.State.CONNECTED)
						&& (getNetworkState(LoginActivity.this) != NetworkInfo.State.CONNECTING)) {
					httpTransport = new HttpTransportSE(getVersionCheckUrl(LoginActivity.this),
							100000);
				} else {
					httpTransport = new HttpTransportSE(getVersionCheckUrl(LoginActivity.this),
							100000);
				}
				try {
					// Debug mode keeps the request and response dumps on the transport.
					httpTransport.debug = true;
					httpTransport.call(getSoapAction(LoginActivity.this), envelope);
					// The reply is turned into text of the form key=value; and onPostExecute cuts
					// fields out of that text.
					response = envelope.getResponse().toString();



				} catch (XmlPullParserException ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(getApplicationContext(), "Timeout Exception: " +
							"Contact Support", Toast.LENGTH_LONG).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Null after any failure. onPostExecute treats that as an unreachable server.
			return response;
		}
		@Override
		public void onPreExecute() {
			progressDialog.show();
		}
		@Override
		public void onPostExecute(String valuesString) {

			if (valuesString != null) {
				// The value runs from just past "statusCode=" (11 characters) to the next
				// semicolon. For example, "statusCode=1; statusMessage=Update now;" gives 1 here
				// and "Update now" below, where the message starts after "statusMessage=" (14
				// characters).
				statusCode = Integer.valueOf(valuesString.substring(
						valuesString.indexOf("statusCode=") + 11,
						valuesString.indexOf(";",
								valuesString.indexOf("statusCode="))));
				statusMessage = valuesString.substring(
						valuesString.indexOf("statusMessage=") + 14,
						valuesString.indexOf(";",
								valuesString.indexOf("statusMessage=")));
			} else {
				// Code 3 matches neither branch below, so only this dialog acts, and its OK button
				// closes the login screen.
				statusCode = 3; // Server Unreachable

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						LoginActivity.this);
				// Setting Dialog Title
				alertDialogBuilder
						.setMessage("Please try again after sometime")
						.setTitle("Server is busy or Un reachable!");

				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();

							}
						});
				alertDialogBuilder.create().show();
			}
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Status 0 goes on to authentication and status 1 forces an update. Any other code
				// ends here once the progress dialog is closed.
				if (statusCode == 0) {
					new AuthenticateTask().execute();
				} else if (statusCode == 1) {
					// Show dialog for update
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							LoginActivity.this);
					alertDialogBuilder
							.setMessage(statusMessage)
							.setTitle("Update Application!")
							.setCancelable(false);
					alertDialogBuilder.setPositiveButton("Update",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Opens the store listing for this app's own package and then
									// finishes the login screen. The dialog cannot be cancelled,
									// so this is its only exit.
									String appPackageName = getApplicationContext()
											.getApplicationInfo().packageName;

									Intent marketIntent = new Intent(Intent.ACTION_VIEW);
									marketIntent.setData(Uri
											.parse("https://play.google.com/store/apps/details?id="
													+ appPackageName));
									startActivity(marketIntent);
									finish();
								}
							});

					alertDialogBuilder.create().show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * POSTs the session details to the account-control endpoint and stores the access flags from
	 * its JSON reply. ProgressDialog.show already displays the dialog, so the next call shows it
	 * again.
	 */
	public void fetchAccountSettings() {
		final ProgressDialog progressDialog = ProgressDialog.show(LoginActivity.this, "", "Loading...Please wait...");
		progressDialog.show();
		String url = "";
		String baseUrl = loginUrl.replace("/wsController","");
		try {
			url = baseUrl + EndpointResolver.readProperty("acccntrl",this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@RequiresApi(api = Build.VERSION_CODES.N)
					@Override
					public void onResponse(String valuesString) {
						try {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							JSONObject accountSettingsObject = new JSONObject(valuesString);
							// Both "status_code" and "status_msg" must be present. If either is
							// missing, getInt or getString throws to the outer catch and no branch
							// runs.
							statusCode = accountSettingsObject.getInt("status_code");
							statusMessage = accountSettingsObject.getString("status_msg");
							// Each flag is read in its own try, so one missing key only resets
							// that flag. For example, a reply without "invoice_page_access" sets
							// invoicePageAccess to 1 and the rest are still read.
							if (statusCode == 0 ) {
								try {
									bulkPaymentEnabled = accountSettingsObject.getInt("int_bulk_payment");
								} catch (Exception e) {
									e.printStackTrace();
									bulkPaymentEnabled = 1;
								}

								try {
									paymentReportAccess = accountSettingsObject.getInt("int_payment_transaction_report_access");
								} catch (Exception e) {
									e.printStackTrace();
									paymentReportAccess = 0;
								}

								try {
									invoicePageAccess = accountSettingsObject.getInt("invoice_page_access");
								} catch (Exception e) {
									e.printStackTrace();
									invoicePageAccess = 1;
								}

								try {
									paymentHistPageAccess = accountSettingsObject.getInt("payment_hist_page_access");
								} catch (Exception e) {
									e.printStackTrace();
									paymentHistPageAccess = 1;
								}

								try {
									complaintsAccess = accountSettingsObject.getInt("access_for_complaints");
								} catch (Exception e) {
									e.printStackTrace();
									complaintsAccess = 1;
								}

								try {
									stbActivationAccess = accountSettingsObject.getInt("int_stb_activation");
								} catch (Exception e) {
									e.printStackTrace();
									stbActivationAccess = 1;
								}

								try {
									stbDeactivationAccess = accountSettingsObject.getInt("int_stb_deactivation");
								} catch (Exception e) {
									e.printStackTrace();
									stbDeactivationAccess = 1;
								}

								try {
									stbReactivationAccess = accountSettingsObject.getInt("int_stb_reactivation");
								} catch (Exception e) {
									e.printStackTrace();
									stbReactivationAccess = 1;
								}

								Intent applicationIntent = new Intent(
										LoginActivity.this,
										ApplicationIntroActivity.class);
								startActivity(applicationIntent);
							}
							// Status 1 reports the failure, but OK still opens
							// ApplicationIntroActivity. Other codes besides 0 and 1 do nothing.
							if(statusCode == 1)
							{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
								alertDialogBuilder.setMessage(statusMessage + "!").setTitle(" Failed ");
								alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										progressDialog.dismiss();
										startActivity(new Intent(LoginActivity.this,
												ApplicationIntroActivity.class));
									}
								});
								alertDialogBuilder.create().show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, error -> handleRequestError(progressDialog, error)) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("authtoken", authToken);
				params.put("dealer_id", String.valueOf(dealerId));
				params.put("userstype", String.valueOf(userType));
				params.put("employeeParentType",employeeParentType);
				params.put("employeeParentId",employeeParentId);

				return params;
			}
		};
		// 100000 ms timeout with one retry and backoff 1.0. The retry's timeout is therefore
		// 100000 + 100000 × 1.0 = 200000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
		// Queued on the application's shared Volley queue. Volley delivers both listeners on the
		// main thread, which is why the dialogs can be touched there.
		EzybillApplication.getInstance().addToRequestQueue(stringRequest);
	}


	/**
	 * Sends the stored credentials as a SOAP request and, on a status 0 reply, fills the static
	 * session fields and moves on to ApplicationIntroActivity. Like VersionCheckTask, it creates
	 * and shows its progress dialog when it is constructed.
	 */
	public class AuthenticateTask extends AsyncTask<String, Void, String> {
		public ProgressDialog progressDialog = ProgressDialog.show(
				LoginActivity.this,
				emptyString,
				"Authenticating,   Please wait...");

		public AuthenticateTask() {
		}

		@Override
		public String doInBackground(String... paramVarArgs) {
			String webResponse = null;

			try {
				// The credentials come from the fields set in the click handler. employeeId is
				// still the "emp_id" setting at this point unless a previous login replaced it.
				UserInfo userInfo = new UserInfo();
				userInfo.username = getLoginUsername(LoginActivity.this);
				userInfo.password = getLoginPassword(LoginActivity.this);
				userInfo.employeeId = LoginActivity.employeeId;
				userInfo.deviceId = LoginActivity.deviceId;

				PropertyInfo userRequestEnvelope = new PropertyInfo();
				userRequestEnvelope.setName("userInfo");
				userRequestEnvelope.setValue(userInfo);
				userRequestEnvelope.setType(UserInfo.class);

				// Empty namespace, with the method name taken from the "LOGIN" property.
				SoapObject soapMessage = new SoapObject(emptyString, getLoginMethodName(LoginActivity.this));
				soapMessage.addProperty(userRequestEnvelope);

				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
				// These envelope options set the exact shape of the XML body: no adornments,
				// implicit types, SOAP encoding style and .NET-style serialisation. The server
				// must accept that shape.
				soapEnvelope.setAddAdornments(false);
				soapEnvelope.implicitTypes = true;
				soapEnvelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(soapMessage);
				userInfo = new UserInfo();
				soapEnvelope.addMapping(emptyString, "validateLoginInfo", UserInfo.class);

				HttpTransportSE httpTransport;
				// The timeout is 50000 ms unless mobile data is connected or connecting, in which
				// case it is 70000 ms. A Wi-Fi-only device has a null networkState, so it gets
				// 50000.
				if ((getNetworkState(LoginActivity.this) != NetworkInfo.State.CONNECTED)
						&& (getNetworkState(LoginActivity.this) != NetworkInfo.State.CONNECTING)) {
					httpTransport = new HttpTransportSE(LoginActivity.loginUrl, 50000);
				}else{
					httpTransport = new HttpTransportSE(LoginActivity.loginUrl, 70000);
				}
				try {
					httpTransport.debug = true;
					// TlsHelper.configure runs only when loginUrl starts with "https" in any
					// letter case.
					if (LoginActivity.loginUrl.substring(0, 5).equalsIgnoreCase("https")) {
						TlsHelper.configure();
					}

					// The SOAP action is loginPath, which is "/" + the method name.
					httpTransport.call(getLoginPath(LoginActivity.this), soapEnvelope);

					Log.e("login", LoginActivity.loginUrl);
					// responseDump is filled only because debug was switched on above.
					Log.e("login", httpTransport.responseDump);


					webResponse = soapEnvelope.getResponse().toString();

				} catch (XmlPullParserException ex) {
					ex.printStackTrace();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							LoginActivity.this);
					// Setting Dialog Title
					alertDialogBuilder
							.setMessage(webResponse)
							.setTitle("Registration Failed!");
					alertDialogBuilder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog, int id) {

									dialog.cancel();
								}
							});

					alertDialogBuilder.create().show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("LoginActivity ex", ex.toString());
			}

			// Null after any failure. onPostExecute then shows the "Server connectivity error!"
			// dialog.
			return webResponse;
		}

		@Override
		public void onPostExecute(String valuesString) {
			if(progressDialog != null)
			{
				progressDialog.dismiss();
			}
			// Cleared after dismissal so the dialog is not kept on the finished task.
			progressDialog = null;

			if (valuesString != null) {
				LoginResponse object = new LoginResponse(valuesString);
				statusCode = object.getStatusCode();
				statusMessage = object.getStatusMessage();

				try {
					// Status 0 is success, any positive status shows the server's message, and a
					// negative status gets a generic support message. Any exception in these
					// branches is swallowed by the catch below.
					if (statusCode == 0) {
						// Successfully authenticated
						employeeId = object.getEmployeeId();

						employeeName = object.getEmployeeName();
						employeeEmail = object.getEmployeeEmail();

						dealerId = object.getDealerId();
						userType = object.getUserType();
						authToken = object.getAuthToken();
						accountType = object.getAccountType();
						branchName = object.getBranchName();
						walletBalance = object.getWalletBalance();
						bulkPaymentAccess = object.getBulkPaymentAccess();
						reportFlag = object.getReportFlag();
						accountFlag = object.getAccountFlag();
						dueFlag = object.getDueFlag();
						distributorFlag = object.getDistributorFlag();
						areaFlag = object.getAreaFlag();
						pendingCount = object.getPendingCount();
						agreementFlag = object.getAgreementFlag();

						stbAccessLevel = object.getStbAccessLevel();
						employeeParentId = object.getEmployeeParentId();
						employeeParentType = object.getEmployeeParentType();

						// Each optional getter has its own try and fallback, so one missing value
						// does not stop the fields after it from being read.
						try {
							balanceFlag = object.getBalanceFlag();
							Log.d("asddhasdjig", String.valueOf(balanceFlag));
						} catch (Exception e) {
							e.printStackTrace();
							balanceFlag = 0;
						}

						try {
							viewMode = object.getViewMode();
						} catch (Exception ex) {
							ex.printStackTrace();
							viewMode = 1;
						}

						try {
							listMode = object.getListMode();
						} catch (Exception ex) {
							ex.printStackTrace();
							listMode = 1;
						}

						try {
							dateFormatFlag = object.getDateFormatFlag();
						} catch (Exception ex) {
							ex.printStackTrace();
							dateFormatFlag = 0;
						}

						try {
							currencySymbol = object.getCurrencySymbol();
						} catch (Exception ex) {
							ex.printStackTrace();
							currencySymbol = "₹";
						}

						try {
							// Taken from the raw reply text. For example, "patch_information=2.1;"
							// gives "2.1", whose start is 18 characters past the key. The literal
							// anyType{} brings back the default.
							if (valuesString.contains("patch_information")) {
								patchInformation = valuesString.substring(
										valuesString.indexOf("patch_information=") + 18,
										valuesString.indexOf(";", valuesString.indexOf("patch_information=")));

								if (patchInformation.equals("anyType{}")) {
									patchInformation = "1.4.13.2";
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							patchInformation = "1.4.13.2";
						}

						try {
							if (valuesString.contains("stb_pairing")) {
								// For example, "stb_pairing=1;" gives 1, with the value starting
								// 12 characters past the key. A parse failure gives 0, and a reply
								// without the key keeps the previous value.
								stbPairing = Integer.parseInt(valuesString.substring(
										valuesString.indexOf("stb_pairing=") + 12,
										valuesString.indexOf(";", valuesString.indexOf("stb_pairing="))));

								if (patchInformation.equals("anyType{}")) {
									stbPairing = 0;
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							stbPairing = 0;
						}

						try {
							if (valuesString.contains("stb_unpairing")) {
								// Starts 14 characters past "stb_unpairing=". It falls back to 0
								// if the parse fails.
								stbUnpairing = Integer.parseInt(valuesString.substring(
										valuesString.indexOf("stb_unpairing=") + 14,
										valuesString.indexOf(";", valuesString.indexOf("stb_unpairing="))));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							stbUnpairing = 0;
						}

						try {
							if (valuesString.contains("recurringServiceEdit")) {
								// Starts 21 characters past "recurringServiceEdit=" and falls back
								// to 0 on a parse failure.
								recurringServiceEdit = Integer.valueOf(valuesString.substring(
										valuesString.indexOf("recurringServiceEdit=") + 21,
										valuesString.indexOf(";", valuesString.indexOf("recurringServiceEdit="))));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							recurringServiceEdit = 0;
						}

						if (valuesString.contains("appMenuFormat")) {
							// Starts 14 characters past "appMenuFormat=". This parse has no try of
							// its own, so any exception goes to the outer catch.
							appMenuFormat = valuesString.substring(
									valuesString.indexOf("appMenuFormat=") + 14,
									valuesString.indexOf(";", valuesString.indexOf("appMenuFormat=")));
						}

						try {
							if (valuesString.contains("useLcoDeposit")) {
								// Starts 14 characters past "useLcoDeposit=" and falls back to 0
								// on a parse failure.
								useLcoDeposit = Integer.valueOf(valuesString.substring(
										valuesString.indexOf("useLcoDeposit=") + 14,
										valuesString.indexOf(";", valuesString.indexOf("useLcoDeposit="))));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							useLcoDeposit = 0;
						}

						try {
							decimalPlaces = object.getDecimalPlaces();
						} catch (Exception ex) {
							decimalPlaces = 0;
						}

						try {
							roundingMode = object.getRoundingMode();
						} catch (Exception ex) {
							roundingMode = 1;
						}

						// The company fields and paymentMode are read without their own fallback,
						// so their getters' exceptions reach the outer catch.
						companyName = object.getCompanyName();
						companyId = object.getCompanyId();
						companyCode = object.getCompanyCode();
						companyType = object.getCompanyType();

						paymentMode = object.getPaymentMode();

						try {
							if (valuesString.contains("blockpayment")) {
								// Starts 13 characters past "blockpayment=". On a parse failure
								// blockPayment keeps its previous value.
								blockPayment = Integer.valueOf(valuesString.substring(
										valuesString.indexOf("blockpayment=") + 13,
										valuesString.indexOf(";", valuesString.indexOf("blockpayment="))));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						try {
							if (valuesString.contains("show_mia_agreement_upload")) {
								// Starts 26 characters past "show_mia_agreement_upload=" and falls
								// back to 0 on a parse failure.
								showMiaAgreementUpload = Integer.valueOf(valuesString.substring(
										valuesString.indexOf("show_mia_agreement_upload=") + 26,
										valuesString.indexOf(";", valuesString.indexOf("show_mia_agreement_upload="))));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							showMiaAgreementUpload = 0;
						}

						try {
							if (valuesString.contains("accept_terms_condtions")) {
								// The key is matched exactly as written, "accept_terms_condtions="
								// (23 characters), so the server must use that spelling.
								acceptTermsConditions = Integer.valueOf(valuesString.substring(
										valuesString.indexOf("accept_terms_condtions=") + 23,
										valuesString.indexOf(";", valuesString.indexOf("accept_terms_condtions="))));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							acceptTermsConditions = 0;
						}

						try {
							if (valuesString.contains("agreement_details_count")) {
								// "agreement_details_count=" and "access_distributor_wise=" below
								// are both 24 characters long. Each value falls back to 0 on a
								// parse failure.
								agreementDetailsCount = Integer.valueOf(valuesString.substring(
										valuesString.indexOf("agreement_details_count=") + 24,
										valuesString.indexOf(";", valuesString.indexOf("agreement_details_count="))));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							agreementDetailsCount = 0;
						}

						try {
							if (valuesString.contains("access_distributor_wise")) {
								accessDistributorWise = Integer.valueOf(valuesString.substring(
										valuesString.indexOf("access_distributor_wise=") + 24,
										valuesString.indexOf(";", valuesString.indexOf("access_distributor_wise="))));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							accessDistributorWise = 0;
						}

						try {
							if (valuesString.contains("username")) {
								// The value runs from 9 characters past the first "username=" to
								// the next semicolon. On failure the field keeps its earlier
								// value.
								username = valuesString.substring(
										valuesString.indexOf("username=") + 9,
										valuesString.indexOf(";", valuesString.indexOf("username=")));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						try {
							if (valuesString.contains("email")) {
								// The value runs from 6 characters past the first "email=" to the
								// next semicolon.
								email = valuesString.substring(
										valuesString.indexOf("email=") + 6,
										valuesString.indexOf(";", valuesString.indexOf("email=")));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// The remembered name is handled in three ways. An empty field only gets
						// focus and the preferences stay unchanged. A checked box saves the
						// trimmed name. An unchecked box clears the whole "vidslogin" file.
						String txtUsername = usernameField.getText().toString().trim();
						if (txtUsername == null || txtUsername.length() == 0) {
							usernameField.requestFocus();
						} else if (rememberMeBox.isChecked()) {
							loginPrefs = getSharedPreferences(LOGIN_PREFS_NAME,
									MODE_PRIVATE);
							// commit writes the change synchronously, so it is stored before the
							// next screen starts.
							loginPrefs.edit().putString(USERNAME_KEY, txtUsername)
									.commit();
						} else {
							getSharedPreferences(LOGIN_PREFS_NAME,
									MODE_PRIVATE).edit().clear().commit();
						}

						// The login screen is not finished here, so it stays below
						// ApplicationIntroActivity on the back stack.
						Intent intent = new Intent(LoginActivity.this,
								ApplicationIntroActivity.class);
						startActivity(intent);
					} else if (statusCode >= 1) {
						// Failed to authenticate and stays on Login page
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								LoginActivity.this);
						// Setting Dialog Title
						alertDialogBuilder.setMessage(statusMessage)
								.setTitle("Login Failed!");

						alertDialogBuilder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();

									}
								});
						alertDialogBuilder.create().show();

					} else {

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								LoginActivity.this);
						// Setting Dialog Title
						alertDialogBuilder
								.setMessage("Please contact our support team.")
								.setTitle("Login Failed!");

						alertDialogBuilder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int id) {

										dialog.cancel();
									}
								});
						alertDialogBuilder.create().show();
					}
				} catch (Exception ex) {
				}
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						LoginActivity.this);
				// Setting Dialog Title
				alertDialogBuilder
						.setMessage("Please contact our support team.")
						.setTitle("Server connectivity error!");

				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						});
				alertDialogBuilder.create().show();
			}

		}

		@Override
		public void onPreExecute() {
			progressDialog.show();
		}

	}



	/**
	 * Sets the login service URL.
	 */
	public final void setLoginUrl(String loginUrl) {
		// Writes the static URL that AuthenticateTask and fetchAccountSettings read.
		LoginActivity.loginUrl = loginUrl;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In both orientations the username field is reset to the remembered name, which replaces
		// any text typed since.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// code for Landscape mode
			loginPrefs = getSharedPreferences(LOGIN_PREFS_NAME,
					MODE_PRIVATE);
			usernameField.setText(loginPrefs.getString(USERNAME_KEY,
					emptyString));

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// code for portrait mode
			loginPrefs = getSharedPreferences(LOGIN_PREFS_NAME,
					MODE_PRIVATE);
			usernameField.setText(loginPrefs.getString(USERNAME_KEY,
					emptyString));

		}
	}

	/**
	 * Async task that loads the app logo from a URL.
	 *
	 */
	public class LogoLoadTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Downloads the image at the URL and decodes it to a bitmap on a background thread. An
		 * empty or bad URL makes new URL throw, which is logged and returns null, so the launcher
		 * icon is shown instead.
		 */
		public ImageView image;

		public LogoLoadTask(ImageView image) {
			this.image = image;
		}

		@Override
		public Bitmap doInBackground(String... urls) {

			Bitmap bimage = null;
			try {
				InputStream in  = new java.net.URL(urls[0]).openStream();
				bimage = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
			return bimage;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			// A null bitmap, from a failed download or decode, falls back to the launcher icon.
			if (result != null && !result.equals("")){
				image.setImageBitmap(result);
			}else{
				image.setImageResource(R.drawable.ic_launcher);
			}

		}
	}

	@Override
	public void onCreate(Bundle savedinstancestate) {
		super.onCreate(savedinstancestate);

		// The theme is applied before setContentView so the inflated views pick it up. For
		// example, themeColor 3 calls applyTheme(this, 2), and a value outside 1 to 5 applies
		// nothing.
		appPrefs = getSharedPreferences("bmsSharedPref", 0);
		themeColor = appPrefs.getInt("appThemeColor", 1);

		switch (themeColor) {
			case 1:
				ThemeHelper.applyTheme(this, 0);
				break;
			case 2:
				ThemeHelper.applyTheme(this, 1);
				break;
			case 3:
				ThemeHelper.applyTheme(this, 2);
				break;
			case 4:
				ThemeHelper.applyTheme(this, 3);
				break;
			case 5:
				ThemeHelper.applyTheme(this, 4);
				break;
		}

		setContentView(R.layout.logins_new_1);

		parentLayout = (ScrollView) findViewById(R.id.parent_layout);

		ImageView logoImage = (ImageView) findViewById(R.id.login_img_logo);


		appPrefs = getSharedPreferences("bmsSharedPref", 0);
		// "emp_id" is stored as a string and must parse as an integer. It defaults to "0".
		employeeId = Integer.parseInt(appPrefs.getString("emp_id","0"));
		loginUrl = appPrefs.getString("login_url","");
		// Keeps the built-in default when "service_url" is absent.
		serviceUrl = appPrefs.getString("service_url", serviceUrl);
		appLogoPath = appPrefs.getString("appLogoPath","");
		dashboardMode = appPrefs.getInt("appDashboard", 1);

		aadharEnabled = appPrefs.getInt("enableAadhar", 0);

		// If any lookup throws IOException, the fields after it stay null. A "LOGIN" value v gives
		// loginPath "/v" and method name "v".
		try {
			loginPath = "/" + EndpointResolver.readProperty("LOGIN", getApplicationContext());
			loginMethodName = EndpointResolver.readProperty("LOGIN", getApplicationContext());
			// The version check uses this same string both as its transport URL and, through
			// validAuthUrl, as its SOAP action.
			versionCheckUrl = serviceUrl + "/" + EndpointResolver.readProperty("valauth", getApplicationContext());
			validAuthUrl = serviceUrl + "/" + EndpointResolver.readProperty("valauth", getApplicationContext());
			appVersionCode = EndpointResolver.readProperty("appvc", getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
		}


		SharedPreferences aadharPrefs = getSharedPreferences("aadhaardetails", 0);// initialize prefs
		String aadharData = aadharPrefs.getString("aadhaardata","");

		loginTitleView = (TextView) findViewById(R.id.tv_login);
		loginTitleView.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/gothic_0.TTF"));
		LogoLoadTask logoLoadTask = new LogoLoadTask(logoImage);
		// The logo loads asynchronously and replaces the image when it finishes.
		logoLoadTask.execute(appLogoPath);


		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		copyrightView = (TextView) findViewById(R.id.login_tv_copyright);
		copyrightView.setText("vendor.example,  All Rights Reserved");
		copyrightView.setTypeface(Typeface
				.createFromAsset(getAssets(),
						"fonts/gothic_0.TTF"));

		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		timestamp = dateFormat.format(calendar.getTime());

		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		// Devices without mobile data report no mobile network info.
		networkState = mobileNetworkInfo != null ? mobileNetworkInfo.getState() : null;

		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		// versionName and versionCode are sent by VersionCheckTask, and platformType is fixed at
		// 2.
		versionName = packageInfo.versionName;
		versionCode = packageInfo.versionCode;
		platformType = 2;

		this.usernameField = (EditText) findViewById(R.id.login_et_username);
		this.passwordField = (EditText) findViewById(R.id.login_et_password);
		this.rememberMeBox = (CheckBox) findViewById(R.id.cb_rememberMe);

		usernameField.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/gothic_0.TTF"));
		passwordField.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/gothic_0.TTF"));
		rememberMeBox.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/gothic_0.TTF"));

		loginPrefs = getSharedPreferences(LOGIN_PREFS_NAME,
				MODE_PRIVATE);
		// Prefills the remembered username, or "" if none was saved.
		usernameField.setText(loginPrefs.getString(USERNAME_KEY,
				emptyString));

		final Button signinButton = (Button) findViewById(R.id.btn_login);
		signinButton.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/gothic_0.TTF"));
		// Each tap requests at most one missing permission and then stops, so the user taps again
		// to move to the next one. The order is phone state, location (fine or coarse), contacts,
		// camera, and then Bluetooth connect on Android 12 and later. Only when nothing is missing
		// does the login go ahead.
		signinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
					requestPhoneStateAccess(LoginActivity.this);
				}else if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					requestLocationAccess(LoginActivity.this);
				} else if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
					requestContactsAccess(LoginActivity.this);
				}else if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					requestCameraAccess(LoginActivity.this);
				}else if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					requestPhoneStateAccess(LoginActivity.this);
				}else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					requestBluetoothAccess(LoginActivity.this);
				} else {
					// Initialize Device Id on Login
					Log.i("", "All required permissions are granted.");
					TelephonyManager telephonyManager = (TelephonyManager) LoginActivity.this
							.getSystemService(Context.TELEPHONY_SERVICE);
					// From Android 10 on, the device id is the ANDROID_ID setting. Older versions
					// use the telephony device id, which relies on the phone-state permission
					// checked first in this handler.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
						deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
								Settings.Secure.ANDROID_ID);
						ensureStorageAccess(LoginActivity.this);
					} else {
						deviceId = telephonyManager.getDeviceId();
					}
					// Both fields must be non-empty. In either case the OK button gives focus to
					// the username field.
					if ((TextUtils.isEmpty(usernameField.getText().toString()))
							|| (TextUtils.isEmpty(passwordField.getText()
							.toString()))) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
						// Setting Dialog Title
						alertDialogBuilder
								.setMessage(
										"Username and Password fields should not be empty.")
								.setTitle("Empty Fields!");

						alertDialogBuilder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
														int id) {
										if (usernameField.getText().toString()
												.length() == 0)
											usernameField.requestFocus();
										else
											usernameField.requestFocus();
										dialog.cancel();
									}
								});

						alertDialogBuilder.create().show();
					} else if (!isNetworkAvailable(LoginActivity.this)) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								LoginActivity.this);
						// Setting Dialog Title
						alertDialogBuilder.setMessage(
								"Please turn on Wifi or Data Network in your phone.")
										.setTitle("No internet connection!");

						alertDialogBuilder.setPositiveButton("Settings",
								new DialogInterface.OnClickListener() {
									// On pressing Settings button
									public void onClick(DialogInterface dialog,
														int id) {

										LoginActivity.this
												.startActivity(new Intent(
														Settings.ACTION_WIFI_SETTINGS));

									}
								});

						alertDialogBuilder.setNeutralButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {
										dialog.cancel();
									}
								});

						alertDialogBuilder.create().show();
					} else {
						// Credentials are stored before the version check because
						// AuthenticateTask, started only on version status 0, reads them from
						// these fields.
						setLoginUsername(LoginActivity.this, usernameField.getText()
								.toString());
						setLoginPassword(LoginActivity.this, passwordField.getText()
								.toString());
						new VersionCheckTask().execute(emptyString);
					}
				}
			}
		});

		parentLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				hideKeyboard(v);

				// Returning false leaves the touch unconsumed, so the scroll view still scrolls.
				return false;
			}
		});

	}

	public void hideKeyboard(View view) {

		// Hide soft keyboard
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown explicitly by the user.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
	public void onResume() {
		super.onResume();

		// The result is ignored. The call only refreshes activeNetworkInfo.
		isNetworkAvailable(LoginActivity.this);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * Connected means an active network of any type exists and reports connected. With no active
	 * network the result is false.
	 */
	public final boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		activeNetworkInfo = cm.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


	/**
	 * Acts only when BLUETOOTH_SCAN is missing, and then asks for the whole requiredPermissions
	 * array under code REQUEST_PHONE_STATE.
	 */
	public final void requestBluetoothPermission() {
		// Check BLUETOOTH_SCAN permission which depends on API 31+
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
			// Trigger explicit permission request
			ActivityCompat.requestPermissions(this, requiredPermissions, REQUEST_PHONE_STATE);
		}
	}


	public final void requestCameraPermission() {
		// The Snackbar below stays until dismissed, and its grant action repeats the same camera
		// request with code REQUEST_CAMERA.
		Log.i("", "Camera permission has NOT been granted. Requesting permission.");

		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
			// Provide additional rationale to the user. This would happen if the user denied
			// the request previously, but didn't check the "Do not show again" checkbox.
			Log.i("", "Displaying Camera permission rationale to provide additional context.");

			// created Snackbar to inform the user about this permission request.
			Snackbar.make(parentLayout, R.string.permission_camera_rationale,
					Snackbar.LENGTH_INDEFINITE).setAction(R.string.grant, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
							Manifest.permission.CAMERA }, REQUEST_CAMERA);
				}
			}).show();
		}else {
			// Request permission. It is possible that this permission request can be launched
			// directly if the user previously selected the "Never ask again" checkbox.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
					REQUEST_CAMERA);
		}
	}

	/**
	 * Same pattern as the camera request: a Snackbar with a grant action when a rationale is due,
	 * otherwise a direct request. Both use REQUEST_CONTACTS.
	 */
	public final void requestContactsPermission() {
		Log.i("", "Contacts permission has NOT been granted. Requesting permission.");
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
			Log.i("", "Displaying Contacts permission rationale to provide additional context.");
			Snackbar.make(parentLayout, R.string.permission_contacts_rationale,
					Snackbar.LENGTH_INDEFINITE).setAction(R.string.grant, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
							Manifest.permission.READ_CONTACTS }, REQUEST_CONTACTS);
				}
			}).show();
		}else{
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_CONTACTS},
					REQUEST_CONTACTS);
		}
	}

	/**
	 * Only fine location is ever requested, always after the non-cancelable disclosure dialog.
	 * With no rationale due and coarse already granted, the dialog opens at once. Otherwise a
	 * Snackbar's grant action opens it. On a fresh install coarse is not granted, so the Snackbar
	 * path runs first.
	 */
	public final void requestLocationPermission() {
		Log.i("", "Location permission has NOT been granted. Requesting permission.");
		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			final Dialog dialog = new Dialog(LoginActivity.this);
			// The dialog has no other way out than its button, which makes the request and then
			// dismisses it.
			dialog.setContentView(R.layout.prominentdisclosure);
			dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
			dialog.setCancelable(false);
			Button dialogButton = (Button) dialog.findViewById(R.id.dialogBtn);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityCompat.requestPermissions(LoginActivity.this,
							new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
							REQUEST_LOCATION);
					dialog.dismiss();
				}
			});
			dialog.show();
		}else{
			Log.i("", "Displaying Location permission rationale to provide additional context.");
			Snackbar.make(parentLayout, R.string.permission_location_rationale,
					Snackbar.LENGTH_INDEFINITE).setAction(R.string.grant, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final Dialog dialog = new Dialog(LoginActivity.this);
					dialog.setContentView(R.layout.prominentdisclosure);
					dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
					dialog.setCancelable(false);
					Button dialogButton = (Button) dialog.findViewById(R.id.dialogBtn);
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityCompat.requestPermissions(LoginActivity.this,
									new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
									REQUEST_LOCATION);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}).show();
		}
	}

	/**
	 * From Android 11 on, this means all-files access. Below that, both read and write external
	 * storage must be granted.
	 */
	public final boolean hasStorageAccess() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return Environment.isExternalStorageManager();
		} else {
			int readPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			int writePermission =
					ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			return readPermission == PackageManager.PERMISSION_GRANTED &&
					writePermission == PackageManager.PERMISSION_GRANTED;
		}
	}

	/**
	 * Asks for WRITE_EXTERNAL_STORAGE under REQUEST_STORAGE, with a Snackbar first when a
	 * rationale is due.
	 */
	public final void requestStoragePermission() {
		Log.i("", "Storage permission has NOT been granted. Requesting permission.");


			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Provide an additional rationale to the user if the permission was not granted
				// and the user would benefit from additional context for the use of the permission.
				// Display a SnackBar with a button to request the missing permission.
				Log.i("", "Displaying Storage permission rationale to provide additional context.");

				// created Snackbar to inform the user about this permission request.
				Snackbar.make(parentLayout, R.string.permission_storage_rationale,
						Snackbar.LENGTH_INDEFINITE).setAction(R.string.grant, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
								Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
					}
				}).show();
			}else {
				// Request the Storage permission. It is possible that this permission request can be launched
				// directly if the user previously selected the "Never ask again" checkbox.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							REQUEST_STORAGE);
			}
	}

	/**
	 * Uses code REQUEST_PHONE_STATE, the same code that requestBluetoothPermission uses.
	 */
	public final void requestPhoneStatePermission() {
		Log.i("", "Phone state permission has NOT been granted. Requesting permission.");
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
			Log.i("", "Displaying Phone state permission rationale to provide additional context.");

			Snackbar.make(parentLayout, R.string.permission_Phone_rationale,
					Snackbar.LENGTH_INDEFINITE).setAction(R.string.grant, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
							Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
				}
			}).show();
		}else{
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
		}
	}
}
