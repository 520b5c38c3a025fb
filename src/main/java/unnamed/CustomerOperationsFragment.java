/*
 * Shows one customer's details, taken from the fragment arguments, and offers buttons that open
 * other screens or run requests for that customer. onCreateView copies the arguments into public
 * fields, fills the views, shows or hides each button from the static access flags on
 * LoginActivity, and attaches click handlers. Most handlers build a Bundle from those fields and
 * pass a new fragment to MainActivity.showFragment. Two paths go to the network: updateLocation
 * posts the device position as a Volley form request and reads a JSON status, and
 * ExistingCustomerTask makes a ksoap2 call off the main thread and opens EditCustomerFragment when
 * it succeeds. Both rely on the ids and URLs that onCreateView sets, so they only work once the
 * view has been created.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.GPSTracker;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The fields are public and are filled in onCreateView. The static getters below read them from
 * the instance they are given, and the anonymous listeners pass CustomerOperationsFragment.this.
 */
public class CustomerOperationsFragment extends Fragment {

	public Activity activity;
	public MainActivity mainActivity;
	public  int status;
	public   int custId;
	public int resellerId;
	public String custName;
	public String mobileNo;
	public String cafNo;
	public String statusText;
	public String billAddress;
	public String installationAddress;
	public String accountNumber;
	public  int pinCode;
	public int statusCode;
	public TextView dueAmountText,locateButton,dueButton;
	public String statusMessage;
    public LinearLayout invoiceHistoryButton, paymentHistoryButton, complaintHistoryButton, updateButton;
	public double pendingAmount;
	public int isDirectLco;
	public int lcoDeposits;
	/**
	 * Appended to numbers to turn them into text. For example, a pinCode of 0 is shown as "0".
	 */
	public final  String blank = "";
	public   int online;
	public    int addService;
	public String latitude;
	public String longitude;
	/**
	 * Field initializers run when the fragment object is built, so this copies the login URL as it
	 * was at that moment. For a URL of the form X/wsController, baseUrl becomes X.
	 */
	public final String serviceUrl = LoginActivity.loginUrl;
	public String baseUrl = serviceUrl.replace("/wsController", "");
	/**
	 * All three are set in onCreateView from EndpointResolver properties. endpointPath is the same
	 * property as customerMethodName with a leading slash. If reading the property throws
	 * IOException, they stay null.
	 */
	public String endpointPath,customerMethodName,updateUrl;
	/**
	 * Taken when the fragment is built. The requests below read LoginActivity.authToken directly
	 * instead of this field.
	 */
	public String authToken = LoginActivity.authToken;
	public EditText remarksInput;
	public ImageView profileImage;
	/**
	 * Set from the location dialog's input when "Yes" is pressed, and shown in the success toast
	 * of updateLocation. It stays null until a dialog sets it.
	 */
	public String remarks;
	public int billType;
	public double unusedAmountOne;
	public double unusedAmountTwo;
	/**
	 * Reads the field from the given instance rather than from this. Every getter of this form in
	 * the class works the same way.
	 */
	public static String getCafNo(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.cafNo;
	}


	public static String getBillAddress(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.billAddress;
	}


	public static String getMobileNo(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.mobileNo;
	}
	
	
	public static int getStatus(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.status;
	}

	
	public static String getInstallationAddress(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.installationAddress;
	}

	
	public static String getAccountNumber(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.accountNumber;
	}
	/**
	 * Sends MakePaymentFragment the customer id, the origin tag "CustomerOperations", and the
	 * reseller and LCO values read from the arguments.
	 */
	private void openPaymentScreen(View view){
		MakePaymentFragment paymentFragment = new MakePaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("custId", custId);
		bundle.putString("reqOrigin","CustomerOperations");
		bundle.putInt("reseller_id",resellerId);
		bundle.putInt("isdirectlco",isDirectLco);
		bundle.putInt("lco_deposits",lcoDeposits);


        paymentFragment.setArguments(bundle);
        mainActivity.showFragment(paymentFragment, true);
	}
	/**
	 * Builds exactly the same arguments as openPaymentScreen. The due-amount view uses this method
	 * and the payment button uses the other, so a key change must be made in both.
	 */
	private void openPaymentScreenFromDue(View view){
		MakePaymentFragment paymentFragment = new MakePaymentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("custId", custId);
		bundle.putString("reqOrigin","CustomerOperations");
		bundle.putInt("reseller_id",resellerId);
		bundle.putInt("isdirectlco",isDirectLco);
		bundle.putInt("lco_deposits",lcoDeposits);


		paymentFragment.setArguments(bundle);
		mainActivity.showFragment(paymentFragment, true);
	}

	
	public static int getCustId(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.custId;
	}
	
	
	public static String getCustName(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.custName;
	}
	
	
	public static int getPinCode(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.pinCode;
	}

	public static int getBillType(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.billType;
	}
	public LinearLayout complaintButton;
	/**
	 * The device position, set when the view is created and again in updateLocation. It is 0.0 for
	 * both values when no fix is available.
	 */
	public double currentLatitude,currentLongitude;
    public GPSTracker gpsTracker;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold custName, lati and longi, because methods are called on them
		// below without a null check.
		View rootView = inflater.inflate(R.layout.customeroperations_new, container, false);
		getActivity().setTitle("Customer Operations");

		// On this device model the root view is switched to software rendering.
		if(MainActivity.deviceModel.equalsIgnoreCase("N910") ){
			rootView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		}

		// If the properties cannot be read, the stack trace is printed and the endpoint fields
		// stay null. Both network requests then get null URLs or method names.
		try {
			endpointPath="/"+ EndpointResolver.readProperty("eexisting",getContext());
			customerMethodName= EndpointResolver.readProperty("eexisting",getContext());
			updateUrl=baseUrl+ EndpointResolver.readProperty("ulc",getContext());
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity = getActivity();
		mainActivity = (MainActivity)getActivity();
        // The current position is first taken when the view is created, and updateLocation reads it
        // again before sending. If no fix is available, both values are 0.0.
        gpsTracker = new GPSTracker(getContext());
        if (gpsTracker.canGetLocation()) {
            currentLatitude = gpsTracker.getLatitude();
            currentLongitude = gpsTracker.getLongitude();
        } else currentLatitude = currentLongitude = 0.0;

		TextView tv_cafnoLabel = (TextView)rootView.findViewById(R.id.custoper_tvlab_cafno);
		// An accountType of 0 labels the field "CRF No". Any other value labels it "CAF No".
		if(LoginActivity.accountType == 0)
			tv_cafnoLabel.setText("CRF No");
		else
			tv_cafnoLabel.setText("CAF No");
		// getArguments is assumed to be non-null. Keys that are missing fall back to the defaults
		// given here: 0 for the numbers and "NA" for the mobile number. A mobile value that is
		// present but empty is handled further down.
		Bundle bundle = getArguments();
		custName = bundle.getString("custName");
		custId = bundle.getInt("custId", 0);
		cafNo = bundle.getString("cafNo");
		mobileNo = bundle.getString("mobileNO", "NA");
		resellerId = bundle.getInt("reseller_id", 0);
		status = bundle.getInt("status", 0);
		billAddress = bundle.getString("billAdd");
		installationAddress = bundle.getString("instAdd");
		accountNumber = bundle.getString("account_number");
		pinCode = bundle.getInt("pinCode", 0);
		pendingAmount =bundle.getDouble("pending_amount", 0);

    Log.i("bhasb",""+pendingAmount);
		online = bundle.getInt("online", 0);
		addService = bundle.getInt("addservice", 0);
		latitude = bundle.getString("lati");
		billType =  bundle.getInt("bill_type",0);
		// An empty stored coordinate, or the text anyType{}, becomes "0.0". This way
		// Double.parseDouble in the locate handler always gets a number, and 0.0 means "no stored
		// location".
		if(latitude.equals("")||latitude.equalsIgnoreCase(null)||latitude.equalsIgnoreCase("anyType{}"))
		{
			latitude = "0.0";
		}
		
		longitude = bundle.getString("longi");
		if(longitude.equalsIgnoreCase("")||longitude.equalsIgnoreCase(null)||longitude.equalsIgnoreCase("anyType{}"))
		{
			longitude = "0.0";
		}

		// A status of 0 shows DEACTIVE. Any other value, including 2 or -1, shows ACTIVE.
		if (status == 0)
			statusText = "DEACTIVE";
		else
			statusText = "ACTIVE";

		isDirectLco = bundle.getInt("isdirectlco", 0);
		lcoDeposits = bundle.getInt("lco_deposits", 0);

		complaintButton = (LinearLayout)rootView.findViewById(R.id.custoper_btn_complaintoperations);

		TextView tv_name = (TextView)rootView.findViewById(R.id.custoper_tv_custname);
		TextView tv_id = (TextView)rootView.findViewById(R.id.custoper_tv_custid);
		invoiceHistoryButton = (LinearLayout)rootView.findViewById(R.id.custoper_btn_invoicehistory);
		paymentHistoryButton = (LinearLayout)rootView.findViewById(R.id.custoper_btn_editcustomer_paymenthistory);
		complaintHistoryButton = (LinearLayout)rootView.findViewById(R.id.custoper_btn_editcustomer_compalinthistory);
		TextView tv_phoneNo = (TextView)rootView.findViewById(R.id.custoper_btn_mobileno);
		TextView tv_cafNo = (TextView)rootView.findViewById(R.id.custoper_tv_cafno);
		TextView tv_status = (TextView)rootView.findViewById(R.id.custoper_tv_status);
		TextView tv_billAddress = (TextView)rootView.findViewById(R.id.custoper_tv_billadd);
		dueAmountText = (TextView) rootView.findViewById(R.id.custoper_tv_dueamt1);
		dueButton = (TextView) rootView.findViewById(R.id.custoper_tv_dueamtbtn);
		Log.i("kjgnrnjf",""+pendingAmount);
		// This first choice is overwritten by the two access checks below. The blockPayment check
		// runs last, so it alone decides whether dueButton is finally visible.
		if(pendingAmount<=0) {
			dueButton.setVisibility(View.INVISIBLE);

		}else {
			dueButton.setVisibility(View.VISIBLE);

		}
		// String.valueOf prints the double as it is, with no fixed decimals. So 150 shows as
		// "150.0" and 99.5 as "99.5", after the currency symbol and a space.
		dueAmountText.setText(AppConstants.currencySymbol +" "+String.valueOf(pendingAmount));
		tv_billAddress.setSelected(true);
		TextView tv_boxNo = (TextView)rootView.findViewById(R.id.custoper_tv_pin);
		TextView tv_profilename = (TextView)rootView.findViewById(R.id.tv_custprof);

		// Names of 20 or more characters are split after character 18. A 22-character name shows
		// its first 18 characters, then a newline and a space, then the last 4. A 19-character
		// name is not split.
		if(custName.length() >=20)
		{
			String firstPartName = custName.substring(0, 18);
			String secondPartName = custName.substring(18, custName.length());
			tv_name.setText(firstPartName+"\n "+secondPartName);
		}
		else
			tv_name.setText(custName);

		// An empty mobile number is stored as "NA". The phone click handler compares against "NA"
		// to decide that there is no number to dial.
		if("".equals(mobileNo))
			mobileNo = "NA";
		if(accountNumber == null)
			accountNumber = "NA";
		tv_id.setText(accountNumber);
		tv_phoneNo.setText(mobileNo);
		tv_cafNo.setText(cafNo);
		tv_status.setText(statusText);
		tv_billAddress.setText(billAddress);
		tv_boxNo.setText(pinCode + blank);

		locateButton = (TextView) rootView.findViewById(R.id.tv_locate);

		LinearLayout btn_payment = (LinearLayout) rootView.findViewById(R.id.custoper_btn_payment);
		// Both this check and the blockPayment check below set the same two views. Whichever runs
		// last wins, so bulkPaymentEnabled has no lasting effect on them.
		if (LoginActivity.bulkPaymentEnabled == 1) {
			btn_payment.setVisibility(View.VISIBLE);
			dueButton.setVisibility(View.VISIBLE);
		}else{
			dueButton.setVisibility(View.INVISIBLE);
			btn_payment.setVisibility(View.INVISIBLE);
		}

		updateButton= (LinearLayout) rootView.findViewById(R.id.custoper_update);
		if(LoginActivity.blockPayment==0){
			btn_payment.setVisibility(View.VISIBLE);
			dueButton.setVisibility(View.VISIBLE);
		}else{
			btn_payment.setVisibility(View.INVISIBLE);
			dueButton.setVisibility(View.INVISIBLE);
		}

		btn_payment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				openPaymentScreen(view);
			}
		});

		dueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				openPaymentScreenFromDue(view);

			}
		});

		LinearLayout btn_boxOperations = (LinearLayout)rootView.findViewById(R.id.custoper_btn_boxoperations);
		// Box operations need any one of three STB access flags. Package operations further down
		// need only the activation or deactivation flag.
		if(LoginActivity.stbActivationAccess==1 || LoginActivity.stbDeactivationAccess==1 || LoginActivity.stbReactivationAccess == 1)
		{
			btn_boxOperations.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_boxOperations.setVisibility(View.INVISIBLE);
		}
		btn_boxOperations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BoxSelectFragment mSwapStb = new BoxSelectFragment();
				Bundle mBundle = new Bundle();
				mBundle.putInt("custId",getCustId(CustomerOperationsFragment.this));
				mBundle.putString("operationType", "boxOperation");
				mBundle.putString("reqOrigin","CustomerOperations");
				mSwapStb.setArguments(mBundle);
				mainActivity.showFragment(mSwapStb, true);
			}
		});

		if(LoginActivity.invoicePageAccess==1) {
			invoiceHistoryButton.setVisibility(View.VISIBLE);
		}else{
			invoiceHistoryButton.setVisibility(View.INVISIBLE);
		}
		invoiceHistoryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InvoiceHistoryFragment fragment = new InvoiceHistoryFragment();
				Bundle bundle = new Bundle();
	            bundle.putString("custname", getCustName(CustomerOperationsFragment.this));
	            bundle.putInt("custId", getCustId(CustomerOperationsFragment.this));
				fragment.setArguments(bundle);
				mainActivity.showFragment(fragment, true);
			}
		});
		if(LoginActivity.paymentHistPageAccess==1) {

			paymentHistoryButton.setVisibility(View.VISIBLE);
		}else{
			paymentHistoryButton.setVisibility(View.INVISIBLE);
		}
		paymentHistoryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PaymentHistoryFragment fragment = new PaymentHistoryFragment();
				Bundle bundle = new Bundle();
	            bundle.putString("custname", getCustName(CustomerOperationsFragment.this));
	            bundle.putInt("custId", getCustId(CustomerOperationsFragment.this));
				fragment.setArguments(bundle);
				mainActivity.showFragment(fragment, true);
			}
		});

		if(LoginActivity.complaintsAccess==1) {
			complaintHistoryButton.setVisibility(View.VISIBLE);
			complaintButton.setVisibility(View.VISIBLE);
		}else {
			complaintHistoryButton.setVisibility(View.INVISIBLE);
			complaintButton.setVisibility(View.INVISIBLE);
		}
		complaintHistoryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ComplaintHistoryFragment fragment = new ComplaintHistoryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("custId", getCustId(CustomerOperationsFragment.this));
				fragment.setArguments(bundle);
				mainActivity.showFragment(fragment, true);
			}
		});

		// The locate and update buttons appear only when patchInformation equals one of these
		// three strings. GONE removes locateButton from the layout, while the update button's
		// INVISIBLE keeps its space.
		if(LoginActivity.patchInformation.equals("1.4.13.2") || LoginActivity.patchInformation.equals("1.4.13.3") || LoginActivity.patchInformation.equals("1.4.13.4") ){
			locateButton.setVisibility(View.VISIBLE);
		}else{
			locateButton.setVisibility(View.GONE);
		}
		locateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// These are the stored customer coordinates, not the device position. They are
				// parsed from strings that were normalized earlier, so missing values read as 0.0.
				double latitude = Double.parseDouble(getLatitude(CustomerOperationsFragment.this));
            	double longitude = Double.parseDouble(getLongitude(CustomerOperationsFragment.this));
				// A map opens only when both coordinates are non-zero. For example, latitude 12.9
				// with longitude 0.0 counts as "no location" and goes to the update branch.
				if(latitude!=0.0 && longitude!=0.0){
					if(MainActivity.deviceModel.equalsIgnoreCase("N910")){
						AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getContext());
						alertDialogBuilder1
								.setMessage("Maps cannot be loaded In POS Machines")
								.setCancelable(false)
								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {
										dialog.cancel();

									}
								});

						AlertDialog alertDialog = alertDialogBuilder1.create();
						alertDialog.show();
					}else{
						// Opens the map view with the customer's coordinates as the destination,
						// using an implicit ACTION_VIEW intent.
						Intent implicit = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="+latitude+","+longitude));
						getActivity().startActivity(implicit);
					}
				}else{
					// On this device model the user only gets a confirmation, and then
					// updateLocation posts the current device position straight away.
					if(MainActivity.deviceModel.equalsIgnoreCase("N910")){
						AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getContext());
						alertDialogBuilder1
								.setTitle("Update Location! ")
								.setMessage("Are you you want to update the customer Location?").setCancelable(false)
								.setPositiveButton("Update", new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog, int id) {
										updateLocation();

										dialog.cancel();
									}
								})
								.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alertDialog = alertDialogBuilder1.create();
						alertDialog.show();
					}else {


						// On other devices a dialog shows the customer summary and a remarks
						// field. "Yes" opens CustomerDetailsFragment instead of calling
						// updateLocation from here.
						LayoutInflater factory = LayoutInflater.from(getContext());
						final View textEntryView = factory.inflate(R.layout.addcustlocation_dialolg, null);
						AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
						alert.setView(textEntryView);
						remarksInput =(EditText) textEntryView.findViewById(R.id.get_remarks);
						remarksInput.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
						remarksInput.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The cursor is made visible when the field is tapped.
								remarksInput.setCursorVisible(true);
							}
						});
						TextView name = (TextView) textEntryView.findViewById(R.id.custoper_tv_custname_popup);
						TextView customerId = (TextView) textEntryView.findViewById(R.id.custoper_tv_custid_popup);
						TextView crf = (TextView) textEntryView.findViewById(R.id.custoper_tv_crf_popup);
						TextView locality = (TextView) textEntryView.findViewById(R.id.custoper_tv_address_popup);
						name.setText(custName);
						customerId.setText(accountNumber + blank);
						crf.setText(cafNo + blank);
						locality.setText(billAddress + blank);
						alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// The remarks are read when "Yes" is pressed, so the text typed at
								// that moment is what updateLocation's toast shows later.
								remarks = String.valueOf(remarksInput.getText());
								Bundle bundle = new Bundle();
								Fragment fragment = new CustomerDetailsFragment();
								bundle.putDouble("pending_amount", pendingAmount);
								bundle.putString("custName", custName);
								// The customer id goes to CustomerDetailsFragment under the key
								// "altCustId", not "custId".
								bundle.putInt("altCustId", custId);
								bundle.putString("cafNo", cafNo);
								bundle.putString("mobileNO", mobileNo);
								bundle.putInt("status", status);
								bundle.putString("billAdd", billAddress);
								bundle.putString("instAdd", installationAddress);
								bundle.putString("account_number", accountNumber);
								bundle.putInt("pinCode", pinCode);
								bundle.putInt("online", online);
								bundle.putInt("addservice", addService);
								bundle.putInt("reseller_id", resellerId);
								bundle.putString("lati", getLatitude(CustomerOperationsFragment.this));
								bundle.putString("longi", getLongitude(CustomerOperationsFragment.this));
								bundle.putInt("isdirectlco", isDirectLco);
								bundle.putInt("lco_deposits", lcoDeposits);


								mainActivity.showFragment(fragment, true);

								fragment.setArguments(bundle);
							}
						});

						alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								dialog.dismiss();
							}
						});
						alert.create().show();
					}
				}
			}
		});

		if(LoginActivity.patchInformation.equals("1.4.13.2") || LoginActivity.patchInformation.equals("1.4.13.3") || LoginActivity.patchInformation.equals("1.4.13.4") ){
			updateButton.setVisibility(View.VISIBLE);
		}else{
			updateButton.setVisibility(View.INVISIBLE);
		}


		// Runs the same two flows as the update branch of the locate button, whether or not stored
		// coordinates exist. This version leaves the customer-id view in the popup unset and does
		// not pass isdirectlco or lco_deposits.
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(MainActivity.deviceModel.equalsIgnoreCase("N910")){
					AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getContext());
					alertDialogBuilder1
							.setTitle("Update Location! ")
							.setMessage("Are you you want to update the customer Location?").setCancelable(false)
							.setPositiveButton("Update", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, int id) {
									updateLocation();

									dialog.cancel();
								}
							})
							.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder1.create();
					alertDialog.show();
				}else {
					LayoutInflater factory = LayoutInflater.from(getContext());
					final View textEntryView = factory.inflate(R.layout.addcustlocation_dialolg, null);
					AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
					alert.setView(textEntryView);
					remarksInput = (EditText) textEntryView.findViewById(R.id.get_remarks);
					remarksInput.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
					remarksInput.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							remarksInput.setCursorVisible(true);
						}
					});
					TextView name = (TextView) textEntryView.findViewById(R.id.custoper_tv_custname_popup);
					TextView customerId = (TextView) textEntryView.findViewById(R.id.custoper_tv_custid_popup);
					TextView crf = (TextView) textEntryView.findViewById(R.id.custoper_tv_crf_popup);
					TextView locality = (TextView) textEntryView.findViewById(R.id.custoper_tv_address_popup);
					name.setText(custName);
					crf.setText(cafNo + blank);
					locality.setText(billAddress + blank);
					alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							remarks = String.valueOf(remarksInput.getText());
							Bundle bundle = new Bundle();
							Fragment fragment = new CustomerDetailsFragment();
							bundle.putDouble("pending_amount", pendingAmount);
							bundle.putString("custName", custName);
							bundle.putInt("altCustId", custId);
							bundle.putString("cafNo", cafNo);
							bundle.putString("mobileNO", mobileNo);
							bundle.putInt("status", status);
							bundle.putString("billAdd", billAddress);
							bundle.putString("instAdd", installationAddress);
							bundle.putString("account_number", accountNumber);
							bundle.putInt("pinCode", pinCode);
							bundle.putInt("online", online);
							bundle.putInt("addservice", addService);
							bundle.putInt("reseller_id", resellerId);
							bundle.putString("lati", getLatitude(CustomerOperationsFragment.this));
							bundle.putString("longi", getLongitude(CustomerOperationsFragment.this));
							mainActivity.showFragment(fragment, true);

							fragment.setArguments(bundle);
						}
					});

					alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

							dialog.dismiss();
						}
					});
					alert.create().show();
				}
			}
		});

		LinearLayout btn_packageOperations = (LinearLayout)rootView.findViewById(R.id.custoper_btn_packageoperations);
		if(LoginActivity.stbActivationAccess==1 || LoginActivity.stbDeactivationAccess==1 )
		{
			btn_packageOperations.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_packageOperations.setVisibility(View.INVISIBLE);
		}
		btn_packageOperations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refused only when the customer is online and addService is not 1. online=1 with
				// addService=0 shows the message, while online=1 with addService=1, or online=0,
				// opens BoxSelectFragment.
				if (online != 0 && addService != 1) {
					AlertDialog.Builder alertDialogBuilder12 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
					alertDialogBuilder12.setMessage("Package operations not avalaible for online customer")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();

								}
							});

					AlertDialog alertDialog1 = alertDialogBuilder12.create();
					alertDialog1.show();
				} else {

					BoxSelectFragment mSwapStb = new BoxSelectFragment();
					Bundle mBundle = new Bundle();
					// Same target as the box-operations button, but with operationType
					// "packageOperation" and with the pending amount and bill type added.
					mBundle.putDouble("pending_amount", pendingAmount);
					mBundle.putInt("custId",getCustId(CustomerOperationsFragment.this));
					mBundle.putString("operationType", "packageOperation");
					mBundle.putString("reqOrigin","CustomerOperations");
					mBundle.putInt("bill_type",getBillType(CustomerOperationsFragment.this));
					mSwapStb.setArguments(mBundle);
					mainActivity.showFragment(mSwapStb, true);
				}
			}
		});

		complaintButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ComplaintFragment mComplaint = new ComplaintFragment();
				Bundle mBundle = new Bundle();
				mBundle.putInt("reseller_id", resellerId);		
				mBundle.putInt("custId", getCustId(CustomerOperationsFragment.this));
				mBundle.putString("custName", getCustName(CustomerOperationsFragment.this));
				mBundle.putString("reqOrigin","CustomerOperations");
				mComplaint.setArguments(mBundle);
				mainActivity.showFragment(mComplaint, true);
			}
		});

		LinearLayout btn_editCustomer = (LinearLayout)rootView.findViewById(R.id.custoper_btn_editcustomer);
		btn_editCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new task is made on each click, because an AsyncTask can only be executed
				// once. Its constructor shows the progress dialog, so it must be built on the main
				// thread.
				new ExistingCustomerTask().execute();
			}
		});
		
		tv_phoneNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On this device model calling is refused. Otherwise a number other than "NA" asks
				// for confirmation and then opens the dialer through ACTION_DIAL, which fills in
				// the number without placing the call.
				if (MainActivity.deviceModel.equalsIgnoreCase("N910")){
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
					alertDialogBuilder
							.setMessage("Sorry,this feature is not supported by this device ")
							.setTitle("Unsupported Operation!");
					alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog alert = alertDialogBuilder.create();
					alert.show();
				} else if (!getMobileNo(CustomerOperationsFragment.this).equalsIgnoreCase("NA")) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
					alertDialogBuilder
							.setMessage("Are you sure you want to call this customer?")
							.setTitle("Call confirmation!");
					alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								Intent callIntent = new Intent(Intent.ACTION_DIAL);
								callIntent.setData(Uri.parse("tel:" + getMobileNo(CustomerOperationsFragment.this)));
								startActivity(callIntent);
							} catch (Exception e) {
								Toast.makeText(getActivity(), "There is problem trying to make a call in this mobile.", Toast.LENGTH_LONG).show();
							}
						}
					});
					alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog alert = alertDialogBuilder.create();
					alert.show();
				}else {
					Toast.makeText(getActivity(), "Customer doesn't have mobile number.", Toast.LENGTH_LONG).show();
				}
			}
		});
		return rootView;
	}

	/**
	 * Posts the device position read when this is called, not the stored customer coordinates, for
	 * this customer to updateUrl. Nothing is sent if no fix is available. The result is reported
	 * by toast or dialog.
	 */
	public void updateLocation() {
		// The position is read again here, so a fix that arrives after the view was created is
		// still used.
		gpsTracker = new GPSTracker(getContext());
		if (gpsTracker.canGetLocation()) {
			currentLatitude = gpsTracker.getLatitude();
			currentLongitude = gpsTracker.getLongitude();
		} else currentLatitude = currentLongitude = 0.0;
		// Only an exact 0.0 for both values counts as "no fix", and then nothing is sent.
		if (currentLatitude == 0.0 && currentLongitude == 0.0) {
			Toast.makeText(getContext(), "Current location not available.", Toast.LENGTH_SHORT).show();
			return;
		}
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(),"", "Loading...Please wait...");
		progressDialog.show();
		// Volley delivers both listeners on the main thread, so they can dismiss the dialog and
		// show toasts directly.
		StringRequest request = new StringRequest(Request.Method.POST,
				updateUrl, new Response.Listener<String>() {
			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public void onResponse(String response) {
				try {
					Log.i("updste :",response);
					// The progress dialog is dismissed before parsing. It therefore closes even
					// when the body is not valid JSON, and the exception is only printed.
					if (progressDialog != null)
						progressDialog.dismiss();
					JSONObject object = new JSONObject(response);
					statusCode = object.getInt("status_code");
					statusMessage = object.getString("status_msg");
					// Status 0 pops this screen off the back stack and shows a toast with the
					// name, CAF number and remarks. The remarks come from an earlier dialog, or
					// are null if none ran. Status 1 shows a dialog titled with the message,
					// status 2 shows a toast, and any other code shows nothing.
					if (statusCode == 0) {
						getFragmentManager().popBackStack();
						Toast.makeText(getContext(),
								"Location updated successfully"+"\n"+"Customername :" + getCustName(CustomerOperationsFragment.this) + "\n" + "Caf No. :" + getCafNo(CustomerOperationsFragment.this)+ "\n"+"Remarks :"+remarks,Toast.LENGTH_LONG).show();
					} else if (statusCode == 1) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						alertDialogBuilder.setMessage("No records !").setTitle(statusMessage + "!");
						alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						AlertDialog alert = alertDialogBuilder.create();
						alert.show();
					} else if (statusCode == 2) {
						Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("error:", error.toString());
				if (progressDialog != null) progressDialog.dismiss();
				Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("authtoken", LoginActivity.authToken);
				params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
				params.put("latitude", String.valueOf(currentLatitude));
				params.put("longitude", String.valueOf(currentLongitude));
				params.put("customer_id",String.valueOf(getCustId(CustomerOperationsFragment.this)));
				// the auth token is left out of the log
				Map<String, String> loggedParams = new HashMap<String, String>(params);
				loggedParams.remove("authtoken");
				Log.i("updste :", loggedParams.toString());
				return params;
			}
		};
		// Volley's first timeout is 100000 ms, with one retry. A backoff multiplier of 1 adds the
		// current timeout to itself, so the retry waits up to 200000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1));
		// Added to the app-wide Volley queue held by EzybillApplication.
		EzybillApplication.getInstance().addToRequestQueue(request);
	}


	/**
	 * Returns the stored customer coordinate text, which onCreateView has already turned into
	 * "0.0" when it was empty.
	 */
	public static String getLatitude(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.latitude;
	}

	
	public static String getLongitude(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.longitude;
	}
	
	
	/**
	 * Used by ExistingCustomerTask as the SOAP method name.
	 */
	public static String getCustomerMethodName(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.customerMethodName;
	}
	
	
	/**
	 * Used by ExistingCustomerTask as the SOAP service URL.
	 */
	public static String getServiceUrl(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.serviceUrl;
	}

	
	/**
	 * Used by ExistingCustomerTask as the SOAP action.
	 */
	public static String getEndpointPath(CustomerOperationsFragment customerOperationsFragment) {
		return customerOperationsFragment.endpointPath;
	}


	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Hides the soft keyboard for this fragment's window. getView is non-null here because
	 * onCreateView has already returned the root view.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}


	/**
	 * An inner, non-static class, so it reads the customer fields and the endpoint settings
	 * straight from the enclosing fragment.
	 */
	public class ExistingCustomerTask extends AsyncTask<String, Void, String> {

		public ProgressDialog progressDialog;

		public ExistingCustomerTask() {
			progressDialog = ProgressDialog.show(getActivity(), "","Getting details, Please wait...");
		}

		@Override
		public void onPreExecute() {
			// ProgressDialog.show in the constructor has already displayed the dialog. This call
			// shows the same instance again.
			progressDialog.show();
		}

		@Override
		public String doInBackground(String... params) {
			// Builds a CustomerRequestModel with the token, the customer id as both a number and
			// text, and the CAF number. It wraps the model in a property with an empty namespace
			// and sends it as a SOAP 1.1 envelope (version constant 110). Any failure is logged
			// and null is returned.
			String resTxt = null;
			try {
				CustomerRequestModel customerModel = new CustomerRequestModel();
				customerModel.authToken = LoginActivity.authToken;
				customerModel.custId = getCustId(CustomerOperationsFragment.this);
				customerModel.custIdText = String.valueOf(getCustId(CustomerOperationsFragment.this));
				customerModel.cafNo = getCafNo(CustomerOperationsFragment.this);

				PropertyInfo envelope = new PropertyInfo();
				envelope.setName("customereModel");

				envelope.setValue(customerModel);
				envelope.setType(CustomerRequestModel.class);

				SoapObject soapMsg = new SoapObject("", getCustomerMethodName(CustomerOperationsFragment.this));
				soapMsg.addProperty(envelope);

				SoapSerializationEnvelope soapEnv = new SoapSerializationEnvelope(110);
				soapEnv.setOutputSoapObject(soapMsg);
				// Maps the type name ExistingCustomer_Model to CustomerRequestModel, so ksoap2
				// knows how to serialize the nested model object.
				soapEnv.addMapping("", "ExistingCustomer_Model",	new CustomerRequestModel().getClass());
				// The HTTP timeout is 60 * 1000 = 60000 ms.
				HttpTransportSE transport = new HttpTransportSE(getServiceUrl(CustomerOperationsFragment.this), 60 * 1000);
				try {
					// With debug on, ksoap2 keeps the raw request and response text on the
					// transport.
					transport.debug = true;
					transport.call(getEndpointPath(CustomerOperationsFragment.this), soapEnv);
					resTxt = soapEnv.getResponse().toString();
				} catch (XmlPullParserException e) {
					Log.e("ActivityExc:", e.toString());
				}catch ( Exception e ) {
					Log.e("ActivityExc:", e.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resTxt;
		}

		@Override
		public void onPostExecute(String resultTxt) {
			String statusMessage = null;
			int statusCode;

			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (resultTxt != null) {
					CustomerDetails editData = new CustomerDetails(resultTxt);
					statusCode = editData.getStatusCode();
					statusMessage = editData.getStatusMessage();
					
					if (statusCode == 0) {
						EditCustomerFragment editCustomer = new EditCustomerFragment();
						Bundle msgB = new Bundle();
						msgB.putInt("customerId", getCustId(CustomerOperationsFragment.this));
						msgB.putParcelable("editdata", editData);
						editCustomer.setArguments(msgB);
						mainActivity.showFragment(editCustomer, true);
					} else {
						Toast.makeText(getActivity(), "" + statusMessage, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				// The dialog is dismissed again here, because the exception may have been thrown
				// before the dismissal above ran.
				progressDialog.dismiss();
				e.printStackTrace();
			}
		}
	}
}
