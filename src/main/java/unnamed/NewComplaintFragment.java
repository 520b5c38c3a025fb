/*
 * Registers a customer complaint with a SOAP service. onCreateView reads the customer from the
 * fragment arguments and resolves endpoint names; when a network is active, it starts
 * FetchCategoriesTask and, for three listed patch values, loadEmployees. Picking a category fills
 * the complaint text, stores selectedCategoryId and may call loadSubCategories, whose Volley reply
 * fills the subcategory spinner; the subcategory and employee spinners set their own selected ids.
 * The register button checks the text and the network, then RegisterComplaintTask sends those ids
 * with the text and reports the server status in a dialog. The SOAP tasks all read replies by
 * cutting text between "key=" and the next ";", and they write the parsed code to the shared
 * registerStatusCode field.
 */
package unnamed;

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

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds all screen state in public fields. The AsyncTask and Volley callbacks read and write these
 * fields, so the selected ids reflect the latest spinner event when a request is built.
 */
public class NewComplaintFragment extends Fragment
{

    /**
     * Holds the complaint text. Each spinner selection overwrites it with a category name, an
     * error description or a subcategory name, and RegisterComplaintTask reads it before sending.
     */
    public EditText complaintEdit;
    public TextView custNameLabel, crfLabelView, custNameView, crfNumberView,categoryLabel,subCategoryLabel,newComplaintLabel,selectEmployeeLabel;
    public String custName;
    public int custId;
    /**
     * Only the success dialog uses these two names, concatenated with no separator. Before that
     * they are set to "" if still null.
     */
    public String categoryName, errorName;
    /**
     * Category id sent when no subcategory is chosen. The category spinner listener sets it, and
     * loadSubCategories posts it as "complaintcategory".
     */
    public int selectedCategoryId;
    public int selectedErrorId;

    public final String blankValue1 = "";
    /**
     * The field initialisers run when the fragment is constructed, so these three URL fields all
     * hold the value LoginActivity.loginUrl had at that moment. The category, error and register
     * requests each use a different one of them, but all three hold the same string.
     */
    public final String baseUrl = LoginActivity.loginUrl;
    public final String blankValue2 = "";
    public final String serviceUrl = baseUrl;
    public final String blankValue3 = "";
    public final String wsControllerUrl = serviceUrl;
    /**
     * Prefix for the Volley endpoints, made by deleting "/wsController" from the SOAP URL. A URL
     * ending in "/wsController" loses that suffix before a property value is appended to it in
     * onCreateView.
     */
    public String baseServiceUrl = wsControllerUrl.replace("/wsController", "");


    public String employeeUrl,subCategoryUrl,registerStatusMessage,subCategoriesJson,statusMessage,employeesJson;
    /**
     * registerStatusCode is shared by the three SOAP tasks, so the last one to finish decides its
     * value. statusCode is written only by the two Volley responses. resellerId is posted as
     * "employee_id" when loading employees.
     */
    public int resellerId = 0,registerStatusCode,statusCode;
    /**
     * Copied once at construction and sent only with the register request. The fetch tasks and
     * Volley params read LoginActivity.authToken again at call time.
     */
    public String authToken = LoginActivity.authToken;
    public String categoryPath,errorPath,createPath,categoryValue,errorValue,createValue;
    /**
     * Snapshot taken at construction. The SOAP tasks use it to pick longer timeouts when it is
     * CONNECTED or CONNECTING, and hasUsableConnection uses it to choose between Wi-Fi and
     * cellular checks.
     */
    public NetworkInfo.State networkState = MainActivity.networkState;
    public NetworkInfo activeNetwork = null;
    /**
     * Each list is rebuilt on the worker thread in doInBackground and then read on the UI thread
     * in onPostExecute, which runs after doInBackground returns.
     */
    public ArrayList<ComplaintCategoryRecord> complaintCategories;
    public ArrayList<ComplaintErrorRecord> complaintErrors;
    public Spinner categorySpinner,errorSpinner,subCategorySpinner,employeeSpinner;
    /**
     * A value of 0 means nothing is chosen. RegisterComplaintTask then falls back to
     * selectedCategoryId, and the server receives employee id 0.
     */
    public int selectedSubCategoryId = 0,selectedEmployeeId = 0;
    public ArrayList<String> subCategoryNameList,subCategoryIdList,employeeNameList,employeeIdList;

    public String [] subCategoryNames,employeeNames;
    /**
     * Both maps are keyed by spinner position and hold the id as a string, so position 1 maps to
     * the second entry of the list returned by the server.
     */
    public HashMap<Integer, String> subCategoryIds,employeeIds;
    public SubCategoryItem selectedSubCategory;
    /**
     * Starts false and is set only by SignalStrengthListener. Until the first signal callback
     * arrives, hasUsableConnection reports no usable cellular signal.
     */
    public boolean signalGood;
    public TelephonyManager telephonyManager;
    public SignalStrengthListener signalListener;
    public LinearLayout subCategoryLayout,employeeLayout;
    public Spinner unusedSpinner;
    public TextView unusedLabel;
    public String unusedText;
    public boolean unusedFlag;
    public String selectedSubCategoryName,selectedEmployeeName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before any findViewById call, and the spinner listeners
        // attached below need those views.
        View view = inflater.inflate(R.layout.complaints_newcomplaints_new, container, false);
        getActivity().setTitle("New Complaint");
        // For the single device model checked here, the whole view is drawn with a software layer
        // instead of hardware acceleration.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910"))
        {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Every key read here must exist in the properties source. If readProperty throws, the
        // fields after the failing key stay null, and requests built from them fail later.
        try {
        	// The value is read twice: with a leading "/" it is the SOAP action passed to call(),
        	// and without it it is the SOAP method name. The same split applies to the error and
        	// create keys.
        	categoryPath = "/"+EndpointResolver.readProperty("ccate", getContext());
        	categoryValue = EndpointResolver.readProperty("ccate", getContext());
        	errorPath = "/"+EndpointResolver.readProperty("cerr", getContext());
        	errorValue = EndpointResolver.readProperty("cerr", getContext());
        	createPath = "/"+EndpointResolver.readProperty("ccrea", getContext());
        	createValue = EndpointResolver.readProperty("ccrea", getContext());
        	// The Volley endpoint URLs are the base service prefix followed directly by the
        	// property value, with no separator added.
        	subCategoryUrl = baseServiceUrl + EndpointResolver.readProperty("cscate", getContext());
        	employeeUrl = baseServiceUrl + EndpointResolver.readProperty("glel", getContext());
		} catch (IOException e) {
			e.printStackTrace();
		}

        // Fills activeNetwork so the branch below can skip all requests when the device reports no
        // active network.
        updateActiveNetwork();

        // The fragment must be created with an arguments Bundle, since getInt is called on it
        // directly. Missing "custId" or "reseller_id" entries become 0, and a missing "custname"
        // becomes null.
        Bundle custInfoBundle = getArguments();
        custId = custInfoBundle.getInt("custId",0);
        resellerId = custInfoBundle.getInt("reseller_id",0);
        custName = custInfoBundle.getString("custname");

        // With no active network, only the alert is shown and no lists are fetched, so the
        // category spinner stays empty for this view.
        if(activeNetwork==null)
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog  = builder.create();
            alertDialog.show();
        }
        else
        {

            // The category fetch always runs when online. The employee list loads only when
            // LoginActivity.patchInformation equals one of the three listed values, and the same
            // check gates subcategories and the ticket number.
            new FetchCategoriesTask().execute();
            if(LoginActivity.patchInformation.equals("1.4.13.2") || LoginActivity.patchInformation.equals("1.4.13.3") || LoginActivity.patchInformation.equals("1.4.13.4"))
            {
                loadEmployees();
            }
        }

        // Registers for signal-strength callbacks here. onResume registers again and onPause stops
        // them, so signalGood only changes while the fragment is visible.
        signalListener = new SignalStrengthListener();
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);


        complaintEdit = (EditText) view.findViewById(R.id.newComplint_et_complint);
        categorySpinner = (Spinner) view.findViewById(R.id.newcomplint_spin_compCat);
        categoryLabel = (TextView)view.findViewById(R.id.tv_compcate);
        subCategoryLabel = (TextView)view.findViewById(R.id.tv_compsubcate);
        newComplaintLabel = (TextView)view.findViewById(R.id.tv_newcomp);
        selectEmployeeLabel = (TextView)view.findViewById(R.id.tv_selemp);
        custNameLabel = (TextView) view.findViewById(R.id.complaint_tv_custname1);
        custNameView = (TextView) view.findViewById(R.id.complaint_tv_custname);
        custNameView.setText(custName);
        crfLabelView = (TextView) view.findViewById(R.id.complaint_tv_crf1);
        crfNumberView = (TextView) view.findViewById(R.id.complaint_tv_crf);
        crfNumberView.setText(custId + "");
        // Each setTypeface call loads the font asset again through Typeface.createFromAsset. The
        // name and id values are shown bold, the labels in regular weight.
        custNameView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"),Typeface.BOLD);
        custNameLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        crfLabelView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        crfNumberView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"),Typeface.BOLD);
        complaintEdit.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        categoryLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/gothic_0.TTF"));
        subCategoryLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/gothic_0.TTF"));
        newComplaintLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/gothic_0.TTF"));
        selectEmployeeLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/gothic_0.TTF"));
        subCategorySpinner = (Spinner) view.findViewById(R.id.newcomplint_spin_subcompCat);
        subCategoryLayout = (LinearLayout) view.findViewById(R.id.ll_subcategory);

        employeeSpinner = (Spinner)view.findViewById(R.id.newcomplint_spin_emplist);
        employeeLayout = (LinearLayout)view.findViewById(R.id.ll_employeelist);

        Button registerButton = (Button) view.findViewById(R.id.newComplint_btn_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				// The check compares against an exact empty string, so text made only of spaces
				// passes and is sent.
				if (complaintEdit.getText().toString().equalsIgnoreCase("")) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
					builder.setMessage("Complaint should not be empty.").setTitle("Empty fields!");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				} else {
					// Network state is read again at click time, since it may have changed since
					// the screen opened.
					updateActiveNetwork();

					if (activeNetwork == null) {
						final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
						builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					} else {

						// The empty string argument is ignored, because doInBackground never reads
						// params.
						new RegisterComplaintTask().execute("");
					}
				}
            }

        });



        subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Looks up the id by the selected position in subCategoryIds, which
                // loadSubCategories builds in the same order as the spinner names.
                selectedSubCategoryName = parent.getSelectedItem().toString();
                selectedSubCategoryId = Integer.parseInt(subCategoryIds.get(parent.getSelectedItemPosition()));

                // Only a positive id copies the subcategory name into the complaint text. A zero
                // or negative id leaves the text as the category selection set it.
                if(selectedSubCategoryId>0)
                {
                    complaintEdit.setText(selectedSubCategoryName);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        employeeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 of the employee list is the "select" placeholder added in
                // loadEmployees, which maps to id 0 (no employee). Any other name is looked up by
                // position.
                selectedEmployeeName = parent.getSelectedItem().toString();
                if(selectedEmployeeName.equals("select")){
                    selectedEmployeeId = 0;
                    }
                else{
                    selectedEmployeeId = Integer.parseInt(employeeIds.get(parent.getSelectedItemPosition()));
                }
                Log.i("xscdcsdxcds",String.valueOf(selectedEmployeeId));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });



        return view;

    }


    public class RegisterComplaintTask extends AsyncTask<String, Void, String> {

        /**
         * Runs at construction, so the dialog is already visible when execute() is called from the
         * click handler. onPreExecute then calls show() on the same dialog.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Registering Complaint, Please wait...");
        public String complaintText;

        @Override
        public void onPreExecute() {
            progressDialog.show();
            // Reads the EditText here because onPreExecute runs on the UI thread, while
            // doInBackground must not touch views. The fixed suffix is appended to whatever the
            // user typed.
            complaintText = complaintEdit.getText().toString() + ".Complaint Created from Android app";
        }
        @Override
        public String doInBackground(String... params) {
            try {
                String soapResult = null;
                // A chosen subcategory takes priority over the category. For example, category 5
                // with subcategory 12 sends 12, and subcategory 0 sends 5.
                int categoryId = (selectedSubCategoryId>0)?selectedSubCategoryId:selectedCategoryId;
                int errorId = selectedErrorId;
                ComplaintInfo ci = new ComplaintInfo();
                ci.custId = custId;
                ci.authToken = authToken;
                ci.complaintText = complaintText;
                ci.categoryId = categoryId;
                ci.errorId = errorId;
                ci.employeeId = selectedEmployeeId;
                // Wraps the ComplaintInfo as the single "newCompInfo" property of a SOAP request
                // named by createValue.
                PropertyInfo envelope = new PropertyInfo();
                envelope.setName("newCompInfo");
                envelope.setValue(ci);
                envelope.setType(ci.getClass());
                SoapObject soapRequest = new SoapObject(blankValue1, createValue);
                soapRequest.addProperty(envelope);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
                soapEnvelope.setOutputSoapObject(soapRequest);
                // The fresh instance is only used for its class, to map the "createComplaintInfo"
                // type to ComplaintInfo during serialization.
                ci = new ComplaintInfo();
                soapEnvelope.addMapping(blankValue2, "createComplaintInfo", ci.getClass());
                HttpTransportSE httpTransport;
                // The timeout depends on the network state captured at construction: 70000 ms when
                // CONNECTED or CONNECTING, otherwise 40000 ms.
                if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING)
                {
                    httpTransport = new HttpTransportSE(wsControllerUrl, 70000);
                }
                else
                {
                    httpTransport = new HttpTransportSE(wsControllerUrl, 40000);
                }
                // ksoap2 keeps responseDump only when debug is on, and the next lines log that
                // dump.
                httpTransport.debug = true;
                try
                {
                    httpTransport.call(createPath, soapEnvelope);
                    String str1 = httpTransport.responseDump;
                    Log.i("jsdna", str1);
                    Object result = soapEnvelope.bodyIn;
                    // The reply body's toString text is returned as is. onPostExecute pulls values
                    // out of it by key, and any exception here leaves soapResult null.
                    soapResult = result.toString();
                }
                catch (XmlPullParserException xmlex)
                {
                    Log.e("NewComplaintActiExc: ", xmlex.toString());
                }
                catch (Exception ex)
                {
                    Log.e("NewComplaintActiExc: ", ex.toString());
                }

                return soapResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            String registerResult = result;

            if(registerResult!=null)
            {
                // The result text holds "key=value;" pairs
                registerStatusCode = Integer.valueOf(registerResult.substring(registerResult.indexOf("statusCode=") + 11,registerResult.indexOf(";", registerResult.indexOf("statusCode="))));
                registerStatusMessage = registerResult.substring(registerResult.indexOf("statusMessage=") + 14,registerResult.indexOf(";", registerResult.indexOf("statusMessage=")));

                try
                {
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }

                    // Code 0 is success, 1 asks the user to check details, and 2 or higher asks
                    // them to contact support. A negative code matches no branch, so only the
                    // progress dialog is dismissed.
                    if(registerStatusCode==0)
                    {
                        String ticketNumber = "";
                        if(LoginActivity.patchInformation.equals("1.4.13.2")||LoginActivity.patchInformation.equals("1.4.13.3")||LoginActivity.patchInformation.equals("1.4.13.4"))
                        {
                            // The ticket number is parsed in its own try block, so a reply without
                            // "ticketNumber=" still shows the success dialog with an empty ticket.
                            try {
                                ticketNumber = registerResult.substring(registerResult.indexOf("ticketNumber=") + 13,registerResult.indexOf(";", registerResult.indexOf("ticketNumber=")));
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("New Complaint Registered Successfully.");
                        // Neither name is guaranteed to be set before registering, so null is
                        // replaced with "" to keep "null" out of the message.
                        if(categoryName==null)
                        {
                            categoryName = "";
                        }
                        if(errorName==null)
                        {
                            errorName = "";
                        }
                        if(LoginActivity.patchInformation.equals("1.4.13.2")||LoginActivity.patchInformation.equals("1.4.13.3")||LoginActivity.patchInformation.equals("1.4.13.4"))
                        {
                            builder.setMessage("Category: " + categoryName + errorName + "\nComplaint: " + complaintEdit.getText().toString()+"\nTicket No:  "+ticketNumber)
                                    .setCancelable(false).setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // Leaves this screen after a successful registration
                                            // by popping the back stack. The dialog cannot be
                                            // cancelled by tapping outside, so this button is the
                                            // only way out.
                                            getParentFragmentManager().popBackStack();
                                        }
                                    });
                        }
                        else {
                            builder.setMessage("Category: " + categoryName + errorName + "\nComplaint: " + complaintEdit.getText().toString())
                                    .setCancelable(false).setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            getParentFragmentManager().popBackStack();
                                        }
                                    });
                        }

                        AlertDialog alertDialog  = builder.create();
                        alertDialog.show();

                    }
                    else if (registerStatusCode == 1)
                    {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setMessage(registerStatusMessage + ". Please check and enter valid details.").setTitle("Complaint registration Failed!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog  = builder.create();
                        alertDialog.show();
                    }
                    else if (registerStatusCode >= 2)
                    {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setMessage(registerStatusMessage + ".  Contact Support.").setTitle("Complaint registration Failed!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog  = builder.create();
                        alertDialog.show();
                    }
                }
                catch (Exception e)
                {
                    Log.e("MYAPP", "exception", e);
                    e.printStackTrace();
                }

            }
            else
            {
                // A null result means the call threw or returned no body. The status is set to 3
                // with message "Error" and a connectivity alert is shown.
                registerStatusCode = 3;
                registerStatusMessage = "Error";
                if (progressDialog != null)
                {

                    progressDialog.dismiss();

                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Please contact our support team.").setTitle(
                        "Server connectivity error!");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    public class FetchCategoriesTask extends AsyncTask<String, Void, String>
    {
        /**
         * Like the register task, the progress dialog appears as soon as the task is constructed
         * in onCreateView.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Getting complaint Categories,   Please wait...");

        @Override

        public void onPreExecute()
        {
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params)
        {
            String soapResult = null;
            try
            {
                // Reads the token again from LoginActivity here instead of using the authToken
                // field.
                String token = LoginActivity.authToken;
                ComplaintCategoriesRequest compCatReq = new ComplaintCategoriesRequest();
                compCatReq.authToken = token;
                PropertyInfo envelope = new PropertyInfo();
                envelope.setName("compCatInfo");
                envelope.setValue(compCatReq);
                envelope.setType(compCatReq.getClass());
                SoapObject request = new SoapObject(blankValue1, categoryValue);
                request.addProperty(envelope);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
                soapEnvelope.setOutputSoapObject(request);
                compCatReq = new ComplaintCategoriesRequest();
                soapEnvelope.addMapping(blankValue2, "getComplaintCategoriesInfo",compCatReq.getClass());
                HttpTransportSE httpTransport;
                // The timeout is 60000 ms when the captured state is CONNECTED or CONNECTING,
                // otherwise 30000 ms.
                if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING)
                {
                    httpTransport = new HttpTransportSE(baseUrl, 60000);
                }
                else
                {
                    httpTransport = new HttpTransportSE(baseUrl, 30000);
                }
                httpTransport.debug = true;
                try
                {
                    httpTransport.call(categoryPath, soapEnvelope);
                    Object result = soapEnvelope.bodyIn;
                    soapResult = result.toString();

                    // Walks the reply's properties and keeps only those named
                    // "complaintCategories", case-insensitively, turning each one into a
                    // ComplaintCategoryRecord.
                    SoapObject soapMessage = (SoapObject)soapEnvelope.getResponse();
                    int response = soapMessage.getPropertyCount();
                    complaintCategories = new ArrayList<>();
                    for (int index = 0; index < response; index++)
                    {
                        PropertyInfo properties = new PropertyInfo();
                        soapMessage.getPropertyInfo(index, properties);

                        if(properties.name.equalsIgnoreCase("complaintCategories"))
                        {
                            ComplaintCategoryRecord complaintCategoryRecord = new ComplaintCategoryRecord();
                            String soapValueResult = soapMessage.getProperty(index).toString();
                            // Cuts the id and name by key. For example, "categoryId=7;
                            // categoryName=Billing;" gives id 7 and name "Billing". The record
                            // only goes into the list once both parses succeed.
                            complaintCategoryRecord.id = Integer.valueOf(soapValueResult.substring(soapValueResult.indexOf("categoryId=") + 11,soapValueResult.indexOf(";", soapValueResult.indexOf("categoryId="))));
                            complaintCategoryRecord.name = soapValueResult.substring(soapValueResult.indexOf("categoryName=") + 13,soapValueResult.indexOf(";", soapValueResult.indexOf("categoryName=")));
                            complaintCategories.add(complaintCategoryRecord);
                        }
                    }
                }
                catch (XmlPullParserException xmlex)
                {
                    Log.e("NewCompActivityEx: ", xmlex.toString());
                }
                catch (Exception ex)
                {
                    Log.e("NewCompActivityEx: ", ex.toString());
                }

                return soapResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result)
        {

            String fetchResult = result;

            // A null result leaves registerStatusCode as it was and only shows the alert, whose OK
            // button leaves the screen. The status branch below still runs on that old value.
            if(fetchResult!=null)
            {
                registerStatusCode = Integer.valueOf(fetchResult.substring(fetchResult.indexOf("statusCode=") + 11,fetchResult.indexOf(";", fetchResult.indexOf("statusCode="))));
                registerStatusMessage = fetchResult.substring(fetchResult.indexOf("statusMessage=") + 14,fetchResult.indexOf(";", fetchResult.indexOf("statusMessage=")));
            }
            else
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        getParentFragmentManager().popBackStack();
                    }
                });
                AlertDialog alertDialog  = builder.create();
                alertDialog.show();
            }

            try
            {
                if (progressDialog != null)
                {

                    progressDialog.dismiss();
                }

                // On success, each record becomes a CategoryItem with field 1 as its name and
                // field 0 as its id, in the order the server returned them.
                if(registerStatusCode==0)
                {

                    CategoryItem compCats[] = new CategoryItem[complaintCategories.size()];
                    int length = complaintCategories.size();

                    for(int i = 0; i < length; i++)
                    {

                        ComplaintCategoryRecord record = complaintCategories.get(i);
                        compCats[i] = new CategoryItem(record.getField(1).toString(), record.getField(0).toString());

                    }

                    //assign adapter

                    ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, compCats); // Create the adapter with result

                    adapter.setDropDownViewResource(R.layout.spinner_item);

                    categorySpinner.setAdapter(adapter);
                    //set the Item listener to run some action
                    
                    categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            // The array is captured by the listener, so the position maps straight
                            // to the item shown at that row.
                            CategoryItem catRecord = compCats[position];
                            categoryName = catRecord.getName();
                            // Selecting a category overwrites anything typed in the complaint box
                            // with the category name.
                            complaintEdit.setText(categoryName);
                            try
                            {
                                // Picking a new category clears any earlier subcategory choice, so
                                // a stale subcategory id is not sent with a different category.
                                selectedCategoryId = Integer.parseInt(catRecord.getId());
                                selectedSubCategoryId = 0;


                                    if (LoginActivity.patchInformation.equals("1.4.13.2")||LoginActivity.patchInformation.equals("1.4.13.3")||LoginActivity.patchInformation.equals("1.4.13.4"))
                                    {

                                       // The subcategory request reads selectedCategoryId when
                                       // Volley builds its params, so it must run after the id is
                                       // set above.
                                       loadSubCategories();
                                    }

                            }
                            catch (NumberFormatException nfe)
                            {
                                System.out.println("could not parse :: " + nfe);
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent)
                        {

                        }
                    });
                    
                    
                }
                else if (registerStatusCode == 1)
                {

                    // Status 1 and status 2 or higher only show a toast, and the category spinner
                    // keeps no adapter.
                    Toast.makeText(getActivity(),  registerStatusMessage + ": Categories not Loaded", Toast.LENGTH_LONG).show();
                }
                else if (registerStatusCode >= 2)
                {
                    Toast.makeText(getActivity(),  registerStatusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                }

            }
            catch (Exception e)
            {
                Log.e("MYAPP", "exception", e);
                e.printStackTrace();
            }
        }

    }

    /**
     * Spinner row for a category. Its id is kept as a string and parsed to an int only when the
     * row is selected.
     */
    public class CategoryItem
    {

        public String name;
        public String id;

        public CategoryItem(String name, String id)
        {
            this.name = name;
            this.id = id;
        }

        public String getName()
        {
            return name;
        }
        public String getId()
        {
            return id;
        }

        @Override
        public String toString()
        {
            // ArrayAdapter displays each row through toString, so the spinner shows only the name.
            return  name ;
        }


    }

    /**
     * Same request, reply and dialog flow as FetchCategoriesTask, but for complaint errors. It
     * uses serviceUrl and errorPath, and posts to errorSpinner.
     */
    public class FetchErrorsTask extends AsyncTask<String, Void, String>
    {
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Getting complaint Errors,   Please wait...");
        @Override

        public void onPreExecute()
        {
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params)
        {
            String soapResult = null;
            try
            {
                String token = LoginActivity.authToken;
                ComplaintErrorsRequest compErrReq = new ComplaintErrorsRequest();
                compErrReq.authToken = token;
                PropertyInfo envelope = new PropertyInfo();
                envelope.setName("compErrInfo");
                envelope.setValue(compErrReq);
                envelope.setType(compErrReq.getClass());
                SoapObject request = new SoapObject(blankValue1, errorValue);
                request.addProperty(envelope);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
                soapEnvelope.setOutputSoapObject(request);
                compErrReq = new ComplaintErrorsRequest();
                soapEnvelope.addMapping(blankValue2, "getComplaintErrorsInfo", compErrReq.getClass());
                HttpTransportSE httpTransport;
                // The timeout is 60000 ms when the captured state is CONNECTED or CONNECTING,
                // otherwise 30000 ms.
                if ((networkState == NetworkInfo.State.CONNECTED) || (networkState == NetworkInfo.State.CONNECTING))
                {
                    httpTransport = new HttpTransportSE(serviceUrl, 60000);
                }
                else
                {
                    httpTransport = new HttpTransportSE(serviceUrl, 30000);
                }
                httpTransport.debug = true;
                try
                {
                    httpTransport.call(errorPath, soapEnvelope);
                    Object result = soapEnvelope.bodyIn;
                    soapResult = result.toString();
                    SoapObject soapMessage = (SoapObject)soapEnvelope.getResponse();
                    int response = soapMessage.getPropertyCount();
                    complaintErrors = new ArrayList<>();
                    for (int index = 0; index < response; index++)
                    {
                        PropertyInfo properties = new PropertyInfo();
                        soapMessage.getPropertyInfo(index, properties);

                        // Only properties named "complaintErrors" are parsed. For example,
                        // "errorId=4; errorCode=E4; errorDescription=No signal;" gives id 4, code
                        // "E4" and description "No signal".
                        if(properties.name.equalsIgnoreCase("complaintErrors"))
                        {
                            ComplaintErrorRecord complaintErrorRecord = new ComplaintErrorRecord();
                            String soapValueResult = soapMessage.getProperty(index).toString();
                            complaintErrorRecord.code = Integer.valueOf(soapValueResult.substring(soapValueResult.indexOf("errorId=") + 8,soapValueResult.indexOf(";", soapValueResult.indexOf("errorId="))));
                            complaintErrorRecord.errorCode = soapValueResult.substring(soapValueResult.indexOf("errorCode=") + 10,soapValueResult.indexOf(";", soapValueResult.indexOf("errorCode=")));
                            complaintErrorRecord.errorDescription = soapValueResult.substring(soapValueResult.indexOf("errorDescription=") + 17,soapValueResult.indexOf(";", soapValueResult.indexOf("errorDescription=")));
                            complaintErrors.add(complaintErrorRecord);
                        }
                    }
                }
                catch (XmlPullParserException xmlex)
                {
                    Log.e("NewComplaintActEx: ", xmlex.toString());
                }
                catch (Exception ex)
                {
                    Log.e("NewComplaintActEx: ", ex.toString());
                }
                return soapResult;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result)
        {
            String fetchResult = result;
            // As in the category task, a null result skips the status parse, so the branch below
            // runs on the last stored registerStatusCode.
            if (fetchResult != null)
            {
                registerStatusCode = Integer.valueOf(fetchResult.substring(fetchResult.indexOf("statusCode=") + 11,fetchResult.indexOf(";", fetchResult.indexOf("statusCode="))));
                registerStatusMessage = fetchResult.substring(fetchResult.indexOf("statusMessage=") + 14,fetchResult.indexOf(";", fetchResult.indexOf("statusMessage=")));
            }
            else
            {

                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt)
                    {
                        paramDialogInterface.cancel();
                        getParentFragmentManager().popBackStack();
                    }
                });
                android.app.AlertDialog localAlertDialog = builder.create();
                localAlertDialog.show();
            }

            try
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                if (registerStatusCode == 0)
                {
                    ErrorItem[] errors = new ErrorItem[complaintErrors.size()];
                    int count = complaintErrors.size();
                    for (int i = 0; i < count; i++)
                    {
                        ComplaintErrorRecord record = complaintErrors.get(i);
                        // Builds each ErrorItem as (code, description, id) from record properties
                        // 1, 2 and 0, matching the constructor's argument order.
                        errors[i] = new ErrorItem(record.getProperty(1).toString(), record.getProperty(2).toString(), record.getProperty(0).toString());
                    }
                    ArrayAdapter<ErrorItem> adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, errors);
                    errorSpinner.setAdapter(adapter);
                    errorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            ErrorItem errorRecord = errors[position];
                            // Choosing an error stores its code for the success dialog and
                            // replaces the complaint text with the error's description.
                            errorName = errorRecord.getCode();
                            complaintEdit.setText(errorRecord.getDescription());
                            try
                            {
                                selectedErrorId = Integer.parseInt(errorRecord.getId());
                            }
                            catch (NumberFormatException nfe)
                            {
                                System.out.println("could not parse :: " + nfe);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent)
                        {

                        }
                    });
                }
                else if (registerStatusCode == 1)
                {
                    Toast.makeText(getActivity(), registerStatusMessage + ": complaint Error-List not loaded", Toast.LENGTH_LONG).show();
                }
                else if (registerStatusCode >= 2)
                {
                    Toast.makeText(getActivity(), registerStatusMessage  + ": Contact Support", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e)
            {
                Log.e("MYAPP", "exception", e);
            }
        }
    }

    /**
     * Spinner row for a complaint error. Its id is kept as a string until it is parsed on
     * selection.
     */
    public class ErrorItem
    {

        public String errorCode;
        public String errorDescription;
        public String errorId;

        public ErrorItem(String code, String description, String id)
        {
            errorCode = code;
            errorDescription = description;
            errorId = id;
        }

        public String getCode()
        {
            return errorCode;
        }

        public String getDescription()
        {
            return errorDescription;
        }

        public String getId()
        {
            return errorId;
        }

        @Override
        public String toString()
        {
            // The spinner shows the code with the description in brackets, for example "E4 (No
            // signal)".
            return errorCode + " (" + errorDescription + ")";
        }
    }

    /**
     * Returns true by default. Only a weak Wi-Fi reading, or a poor cellular signal flag, turns it
     * false.
     */
    public boolean hasUsableConnection()
    {

        boolean returnValue = true;
        // When the captured state is neither CONNECTED nor CONNECTING, the Wi-Fi signal is
        // checked. Otherwise the answer comes from the cellular signalGood flag.
        if(!((networkState == NetworkInfo.State.CONNECTED) || (networkState == NetworkInfo.State.CONNECTING)))
        {
            WifiManager wifiMgr = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The scan results are searched only when the Wi-Fi state equals 3. Any other state,
            // or no scan entry matching the connected BSSID, leaves the result true.
            if(wifiMgr.getWifiState()==3)
            {
                List<ScanResult> scanResultList = wifiMgr.getScanResults();
                for (ScanResult result : scanResultList) {
                    if(result.BSSID.equals(wifiMgr.getConnectionInfo().getBSSID()))
                    {
                        // calculateSignalLevel with 4 levels returns 0 to 3, and the formula
                        // scales it to 0, 25, 50 or 75. Only level 0 falls below 25 and gives
                        // false.
                        int signalQuality = WifiManager.calculateSignalLevel(wifiMgr.getConnectionInfo().getRssi(),
                                4) * 100 / 4;
                        if(signalQuality<25)
                            returnValue = false;
                        else
                            returnValue = true;
                        // Stops at the first scan entry whose BSSID matches the current
                        // connection.
                        break;
                    }
                }
            }
        }
        else
        {
            if(signalGood)
                returnValue = true;
            else
                returnValue = false;
        }
        return returnValue;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public final boolean updateActiveNetwork()
    {
        // Asks ConnectivityManager for the active network. A null result means no network, and
        // every request path checks activeNetwork for that.
        activeNetwork = ((ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork!=null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resumes signal updates that onPause turned off. Calling listen again with the same
        // listener replaces its event mask.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Passing LISTEN_NONE stops callbacks, so signalGood keeps its last value while the
        // fragment is paused.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Turns each signal report into a dBm value and sets signalGood to false at or below -107 dBm.
     */
    public class SignalStrengthListener extends PhoneStateListener
    {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int signalStrengthValue;
            if(signalStrength.isGsm()){
                // A GSM reading other than 99 is converted as 2x - 113. For example, 3 gives -107
                // (not good) and 4 gives -105 (good). A reading of 99 is kept as 99, which counts
                // as good.
                if(signalStrength.getGsmSignalStrength()!=99)
                    signalStrengthValue = signalStrength.getGsmSignalStrength()*2-113;
                else
                    signalStrengthValue = signalStrength.getGsmSignalStrength();

            }else{
                // CDMA readings are already in dBm and go straight to the threshold check.
                signalStrengthValue = signalStrength.getCdmaDbm();
            }
            if(signalStrengthValue<=-107)
            {
                signalGood = false;
            }
            else
            {
                signalGood = true;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the fragment's root view. getView() is
        // non-null here because onCreateView has already returned it.
        imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    public void loadSubCategories()
    {
        // The dialog is dismissed in both the success and error listeners, so each request closes
        // its own dialog.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST,
                subCategoryUrl, new Response.Listener<String>()
        {


            @RequiresApi(api = 24)
            @Override
            public void onResponse(String response)
            {

                try
                {
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }
                    JSONObject jsonObj = new JSONObject(response);
                    statusCode = jsonObj.getInt("status_code");
                    statusMessage = jsonObj.getString("status_msg");
                    // Status 0 fills and shows the subcategory spinner, and status 1 hides it with
                    // a toast. Any other code changes nothing on screen.
                    if (statusCode == 0)
                    {
                        // The subcategories arrive as a string field that is parsed again as a
                        // JSON array.
                        subCategoriesJson = jsonObj.getString("complaintSubCategories");
                        JSONArray subCategoryArray = new JSONArray(subCategoriesJson);
                        subCategoryNames = new String[subCategoryArray.length()];
                        subCategoryNameList = new ArrayList<>();
                        subCategoryIdList = new ArrayList<>();

                        for(int i=0; i<subCategoryArray.length(); i++)
                            {
                                JSONObject subCategory = subCategoryArray.getJSONObject(i);
                                String serviceId = subCategory.getString("complaint_category_id");
                                String serviceName = subCategory.getString("complaint_category_name");
                                // Only the last parsed entry remains in selectedSubCategory after
                                // the loop.
                                selectedSubCategory = new SubCategoryItem(serviceId,serviceName);
                                subCategoryNameList.add(serviceName);
                                subCategoryIdList.add(serviceId);
                                // The names array and the position-to-id map are rebuilt after
                                // each element, so after the loop they hold every entry. For
                                // example, two items give positions 0 and 1. If the array is
                                // empty, subCategoryIds keeps its earlier contents.
                                subCategoryNames = new String[subCategoryNameList.size()];
                                subCategoryIds = new HashMap<>();
                                for (int j = 0; j < subCategoryNameList.size(); j++)
                                    {
                                        subCategoryIds.put(j,String.valueOf(subCategoryIdList.get(j)));
                                        subCategoryNames[j] = subCategoryNameList.get(j);
                                        }
                                }

                        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, subCategoryNames); // Create the adapter with result
                        adapter.setDropDownViewResource(R.layout.spinner_item);
                        subCategoryLayout.setVisibility(View.VISIBLE);
                        // Setting the adapter makes the spinner report a selection, and the
                        // listener set in onCreateView then reads subCategoryIds built above.
                        subCategorySpinner.setAdapter(adapter);

                    }
                    if (statusCode == 1)
                    {

                        Toast.makeText(getContext(),
                                "No subcategories found for selected category ", Toast.LENGTH_LONG).show();
                        subCategoryLayout.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.d("error:", error.toString());
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                Toast.makeText(getContext(), "Failed.",
                        Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError{
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("authtoken", LoginActivity.authToken);
                params.put("complaintcategory",String.valueOf(selectedCategoryId));
                params.put("dealer_id" , String.valueOf(LoginActivity.dealerId));
                return params;
            }


        };
        // 100000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry waits the
        // same timeout.
        request.setRetryPolicy((new DefaultRetryPolicy(100000, 1, 1.0f)));
        // Queued on the application's shared request queue, and the listeners above run on the
        // main thread.
        EzybillApplication.getInstance().addToRequestQueue(request);

    }

    public void loadEmployees()
    {
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                employeeUrl, new Response.Listener<String>()
        {


            @RequiresApi(api = 24)
            @Override
            public void onResponse(String response)
            {
                try
                {

                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }
                    JSONObject jsonObj = new JSONObject(response);
                    statusCode = jsonObj.getInt("status_code");
                    statusMessage = jsonObj.getString("status_msg");
                    if (statusCode == 0)
                    {

                        employeesJson = jsonObj.getString("lcoEmployeelist");
                        JSONArray employeesArray = new JSONArray(employeesJson);
                        employeeNames = new String[employeesArray.length()];
                        employeeNameList = new ArrayList<>();
                        employeeIdList = new ArrayList<>();
                        // The "select" entry with id 0 stands for no employee
                        employeeIdList.add(String.valueOf(0));
                        // The placeholder goes first so that spinner position 0 always means no
                        // employee, and real employees start at position 1.
                        employeeNameList.add("select");

                        for(int i=0; i<employeesArray.length(); i++)
                        {
                            JSONObject employeeObject = employeesArray.getJSONObject(i);
                            String employeeId = employeeObject.getString("lco_employee_id");
                            String employeeName = employeeObject.getString("lco_employee_name");
                            employeeNameList.add(employeeName);
                            employeeIdList.add(employeeId);

                            // As with subcategories, the array and the position-to-id map are
                            // rebuilt after each employee, so after the loop position i in
                            // employeeIds matches employeeNames[i].
                            employeeNames = new String[employeeNameList.size()];
                            employeeIds = new HashMap<>();
                            for (int j = 0; j < employeeNameList.size(); j++)
                            {
                                employeeIds.put(j,String.valueOf(employeeIdList.get(j)));
                                employeeNames[j] = employeeNameList.get(j);
                            }
                        }

                        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, employeeNames); // Create the adapter with result
                        adapter.setDropDownViewResource(R.layout.spinner_item);
                        employeeLayout.setVisibility(View.VISIBLE);
                        employeeSpinner.setAdapter(adapter);

                    }
                    // Status 1 hides the employee row and resets the choice to 0, so no stale
                    // employee id is sent with the complaint.
                    if (statusCode == 1)
                    {

                        Toast.makeText(getContext(),
                                "No employee details found   ", Toast.LENGTH_LONG).show();
                        employeeLayout.setVisibility(View.GONE);
                        selectedEmployeeId = 0;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.d("error:", error.toString());
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                Toast.makeText(getContext(), "Failed.",
                        Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError{
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("authtoken", LoginActivity.authToken);
                params.put("dealer_id" , String.valueOf(LoginActivity.dealerId));
                // The reseller id from the fragment arguments is sent under the "employee_id" key.
                params.put("employee_id" ,String.valueOf(resellerId));
                return params;
            }


        };
        request.setRetryPolicy((new DefaultRetryPolicy(100000, 1, 1.0f)));
        EzybillApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * Holds one subcategory's id and name. loadSubCategories keeps only the last one parsed.
     */
    public class SubCategoryItem
    {
        public String id;
        public String name;

        public SubCategoryItem(String id,String name){
            this.id = id;
            this.name = name;
        }
        public String getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        @Override
        public String toString()
        {
            // toString returns the id, not the name.
            return  id;
        }
    }




}
