/*
 * Lets the user enter customer search criteria, validates them, and asks a SOAP service how many
 * customers match before opening the result list. onCreateView reads the operation name from
 * properties, binds the inputs and wires the search button. A click checks that at least one field
 * is filled and that a name has at least three characters, then checks connectivity and starts
 * SearchCustomerTask. The task snapshots the inputs and calls the service off the main thread.
 * onPostExecute then parses statusCode, statusMessage and customerCount from the response text and
 * shows an error dialog, a too-many-results warning, or a CustomerSearchFragment that receives the
 * criteria.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.io.IOException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class OperationsFragment extends Fragment {

	public EditText custNameInput;

	public EditText custIdInput;

	/**
	 * Both come from the same "scount" property: the form with a leading slash is sent as the SOAP
	 * action, and the bare value names the SOAP method.
	 */
	public String scountPath;
	public String scountValue;

	public EditText mobileInput;
	public EditText boxNoInput;
	public EditText lcoNoInput;

	public TextView searchView;
	public TextView custCrfView;
	public TextView custNameView;
	public TextView mobileView;
	public TextView vcSerialView;
	public TextView lcoIdView;
	/**
	 * Empty-string constant used for the field checks, for clearing the inputs and for turning the
	 * count into a String.
	 */
	public final String blank = "";

	/**
	 * Set only when the service reports statusCode 0, then forwarded as the "count" argument.
	 */
	public int customerCount;

	/**
	 * Captured once, when the fragment instance is created, from the static login URL; a later
	 * reassignment of LoginActivity.loginUrl does not reach an existing fragment.
	 */
	public final String baseUrl = LoginActivity.loginUrl;

	/**
	 * Refreshed by isNetworkConnected on each click that passes validation; null means there is no
	 * active network.
	 */
	public NetworkInfo activeNetwork = null;
	public int statusCode;
	public String statusMessage;
	/**
	 * origin comes from the fragment arguments and is passed on as reqOrigin. stbNo is filled only
	 * for the stb_Map_custID origin and is null otherwise.
	 */
	public String origin;
	public String stbNo;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.search_customer, container,
				false);

		// Forces software rendering of the whole view tree on devices whose model string is N910,
		// in any letter case.
		if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
			rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// A failed read is only logged, which leaves scountPath and scountValue null.
		try {
			// store the scount value in scountpath
			scountPath = "/" + EndpointResolver.readProperty("scount", getContext());
			scountValue = EndpointResolver.readProperty("scount", getContext());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		custNameInput = (EditText) rootView
				.findViewById(R.id.searchcust_et_custname);
		custIdInput = (EditText) rootView.findViewById(R.id.searchcust_et_custid);
		mobileInput = (EditText) rootView.findViewById(R.id.searchcust_et_mobile);
		boxNoInput = (EditText) rootView.findViewById(R.id.searchcust_et_boxno);
		lcoNoInput = (EditText) rootView.findViewById(R.id.searchcust_lco_no);

		searchView = (TextView) rootView.findViewById(R.id.search);
		custCrfView = (TextView) rootView.findViewById(R.id.tvcustcrf);
		custNameView = (TextView) rootView.findViewById(R.id.tv_custname);
		mobileView = (TextView) rootView.findViewById(R.id.tv_mob);
		vcSerialView = (TextView) rootView.findViewById(R.id.tv_vcserial);
		lcoIdView = (TextView) rootView.findViewById(R.id.tv_lcoid);

		// Each view gets its own Typeface, freshly created from the same asset font.
		searchView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));
		custCrfView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));
		custNameInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));
		custIdInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));
		mobileInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));
		boxNoInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));
		lcoNoInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));

		custNameView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));
		mobileView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));
		vcSerialView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));
		lcoIdView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));

		// The fragment must be created with arguments that hold "origin"; a missing bundle or key
		// makes the calls below throw.
		Bundle bundle = this.getArguments();
		origin = bundle.getString("origin");
		if (origin.equalsIgnoreCase("stb_Map_custID")) {
			stbNo = bundle.getString("stbNo");

		}

		Button searchBtn = (Button) rootView.findViewById(R.id.searchcust_btn_search);
		searchBtn.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));

		TextView searchHead = (TextView) rootView.findViewById(R.id.tv_head);
		searchHead.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Segoe.ttf"));

		// Checks run in order and stop at the first failure: all five fields empty, then a name of
		// one or two characters, then no network. A search task starts only when all three pass.
		// For example, the name "Al" with a filled mobile number still gets the three-letter
		// warning.
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Search button data check

				if (custIdInput.getText().toString().equalsIgnoreCase(blank)
						&& custNameInput.getText().toString()
								.equalsIgnoreCase(blank)
						&& boxNoInput.getText().toString()
								.equalsIgnoreCase(blank)
						&& mobileInput.getText().toString()
								.equalsIgnoreCase(blank)
						&& TextUtils.isEmpty(lcoNoInput.getText().toString())) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(
							getActivity(), R.style.MyDialogTheme);
					dialog.setCancelable(false);
					dialog.setMessage(
							"Please enter data in atleast one field.")
							.setTitle("Empty fields! ");

					dialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					AlertDialog alert = dialog.create();
					alert.show();
				}

				else if ((custNameInput.getText().toString().length() > 0)
						&& (custNameInput.getText().toString().length() < 3)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							getActivity(), R.style.MyDialogTheme);
					dialog.setCancelable(false);
					dialog.setMessage("Please enter 3 letters to search with name .");

					dialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					AlertDialog alert = dialog.create();
					alert.show();
				} else {  // If Details entered Correctly
					// The boolean result is ignored; the branch below reads the activeNetwork
					// field that this call has just set.
					isNetworkConnected();

					// If network Connection not there
					if (activeNetwork == null) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								getActivity());
						dialog.setMessage(
								"Please turn on Wifi or Data Network in your phone.")
								.setTitle("No internet connection!");
						dialog.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});

						AlertDialog alert = dialog.create();
						alert.show();
					} else { // If network Connection Available
						// A new task is built on every click because an AsyncTask can run only
						// once; the "" argument is never read by doInBackground.
						new SearchCustomerTask().execute("");
					}
				}
			}
		});

		LinearLayout searchlayout = (LinearLayout) rootView.findViewById(R.id.searchcustlayout);

		// Touching the layout hides the keyboard; returning false lets the touch be handled as
		// usual.
		searchlayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Hides the keyboard once the host activity is ready, using the window token of the
		// fragment's root view.
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	public void hideKeyboard(View v) {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly
		// stays open.
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 2);
	}

	/**
	 * Stores the active network info in activeNetwork as a side effect; the click handler relies
	 * on that field, not on the returned value.
	 */
	public final boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		activeNetwork = connMgr.getActiveNetworkInfo();

		if (activeNetwork != null) {
			// connected to the internet
			return true;
		} else
			return false;
	}

	/**
	 * Field initializers run when the task is constructed on the UI thread. The progress dialog is
	 * shown at once and the five inputs are copied then, so edits made after the click do not
	 * affect this request.
	 */
	public class SearchCustomerTask extends AsyncTask<String, Void, String> {

		public ProgressDialog dialog = ProgressDialog.show(getActivity(),
				"",
				"Searching Customer, Please wait...");

		public String custNo = custIdInput.getText().toString();
		public String custName = custNameInput.getText().toString();
		public String mobileNo = mobileInput.getText().toString();
		public String boxNo = boxNoInput.getText().toString();
		public String lcoCustomerId = lcoNoInput.getText().toString();

		@Override
		public String doInBackground(String... arg0) {

			String resp = null;
			try {

				// The token kept statically by the login screen is sent together with the criteria
				// in one CustomerSearchRequest.
				String authToken = LoginActivity.authToken;

				CustomerSearchRequest bsr = new CustomerSearchRequest();

				bsr.authToken = (authToken);
				bsr.custNo = (custNo);
				bsr.custName = (custName);
				bsr.mobileNo = (mobileNo);
				bsr.boxNo = (boxNo);
				bsr.lcoCustomerId = (lcoCustomerId);

				// The request is wrapped as a property named "count", whose type lets ksoap2
				// serialize it through the mapping registered below.
				PropertyInfo env = new PropertyInfo();
				env.setName("count");
				env.setValue(bsr);
				env.setType(CustomerSearchRequest.class);

				// Uses an empty namespace and scountValue as the method name, matching the action
				// path built from the same property.
				SoapObject msg = new SoapObject("",
						scountValue);
				msg.addProperty(env);

				// 110 is ksoap2's SOAP 1.1 envelope version.
				SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
						110);

				soapEnvelop.setOutputSoapObject(msg);
				new CustomerSearchRequest();
				// Maps the type name getCustomerDetailsCount in the empty namespace to
				// CustomerSearchRequest so the request object can be serialized.
				soapEnvelop.addMapping("",
						"getCustomerDetailsCount",
						CustomerSearchRequest.class);

				// Sets a call timeout of 300000 ms, which is five minutes.
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						baseUrl, 300000);
				androidHttpTransport.debug = true;

				// Any transport or response failure is swallowed here, leaving resp null, so
				// onPostExecute shows the server connectivity dialog.
				try {
					androidHttpTransport.call(scountPath, soapEnvelop);
					Object response = soapEnvelop.getResponse();
					// onPostExecute parses the toString text of the response with indexOf, so the
					// key=value; layout of that text is relied on.
					resp = response.toString();
				} catch (Exception exception) {

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return resp;
		}

		@Override
		public void onPreExecute() {
			dialog.show();
		}

		@Override
		public void onPostExecute(String result) {

			// Stops if the fragment is no longer attached, since every dialog below needs the
			// activity.
			if (getActivity() == null) {
				return;
			}

			if (result != null) {
				// Each value is the text between its key and the next semicolon after that key. In
				// "statusCode=1;statusMessage=No match;", the offset 11 skips "statusCode=" and
				// yields "1", and the offset 14 skips "statusMessage=" and yields "No match". The
				// status value must parse as an integer.
				statusCode = Integer
						.valueOf(
								result.substring(
										result.indexOf("statusCode=") + 11,
										result.indexOf(
												";",
												result.indexOf("statusCode="))));

				statusMessage = result
						.substring(result.indexOf("statusMessage=") + 14,
								result.indexOf(";",
										result.indexOf("statusMessage=")));
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setCancelable(false);
				dialog.setMessage("Please contact our support team.").setTitle(
						"Server connectivity error!");

				dialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				AlertDialog alert = dialog.create();
				alert.show();
			}

			try {
				// The progress dialog is dismissed before any result dialog appears.
				if (dialog != null) {
					dialog.dismiss();
				}

				if (statusCode == 0) {
					// Read the same way, with 14 being the length of "customerCount="; for
					// example, "customerCount=250;" gives 250.
					customerCount = Integer.valueOf(result.substring(result
							.indexOf("customerCount=") + 14,
							result.indexOf(";",
									result.indexOf("customerCount="))));

					// At 10000 or more matches only a warning is shown and no list opens; 9999
					// still opens the list.
					if (customerCount >= 10000) { // If count has returned more

						AlertDialog.Builder dialog = new AlertDialog.Builder(
								getActivity(), R.style.MyDialogTheme);
						dialog.setMessage(
								"Your Search results in large count of customers. Your device might hang. Search with different parameter which results in less count.")
								.setTitle("Large Count!");

						dialog.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});

						AlertDialog alert = dialog.create();
						alert.show();

					} else {       // If count returned is less

						// call searchcustomer fragment to show list of
						// customers
						MainActivity mainActivity = (MainActivity) getActivity();
						// The criteria, read again from the inputs, are forwarded with the count;
						// the count becomes a String by appending the empty string.
						Fragment fragment = new CustomerSearchFragment();
						Bundle args = new Bundle();
						args.putString("count", customerCount + blank);
						args.putString("custNo", custIdInput.getText().toString());
						args.putString("custName", custNameInput.getText()
								.toString());
						args.putString("mobileNo", mobileInput.getText()
								.toString());
						args.putString("boxNo", boxNoInput.getText()
								.toString());
						args.putString("lcoCustomerId", lcoNoInput.getText()
								.toString());
						args.putString("reqOrigin", origin);
						args.putString("boxno_stbcheck", stbNo);
						fragment.setArguments(args);
						mainActivity.showFragment(fragment, true);

						// clear values of the edit text fields
						custIdInput.setText(blank);
						custNameInput.setText(blank);
						mobileInput.setText(blank);
						boxNoInput.setText(blank);
					}
				}

				else if (statusCode == 1) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(),
							R.style.MyDialogTheme);
					dialog.setMessage(
							statusMessage + ". Please check and enter valid customer details.")
							.setTitle("Customers not found!");

					dialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					AlertDialog alert = dialog.create();
					alert.show();
				} else if (statusCode >= 2) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(),
							R.style.MyDialogTheme);
					dialog.setMessage(
							statusMessage + ". Please check and enter valid customer details.")
							.setTitle("Customers not found!");

					dialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					AlertDialog alert = dialog.create();
					alert.show();
				}
			} catch (Exception e) {
				// Exceptions while reading the count or showing dialogs are logged, and the screen
				// stays as it is.
				e.printStackTrace();
			}
		}
	}
}
