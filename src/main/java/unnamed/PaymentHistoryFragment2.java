/*
 * Lets the user pick a start and end date, keeping both as picker fields and as y-M-d text, and on
 * search sends that range to one of two services chosen by the fromreport argument. Value 1 runs
 * CollectionDetailsTask, a background SOAP call whose text reply is cut into CollectionEntry
 * items. Any other value posts a Volley form request whose JSON reply becomes WalletEntry items.
 * Both paths reformat the stored texts to zero-padded yyyy-MM-dd before sending, and on status 0
 * pass the list and the range to a result fragment through MainActivity.showFragment. The date
 * listeners and resetDatesToToday share the date fields, and the request paths read them at send
 * time.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fragment where the dealer selects a date range.
 * Depending on the "fromreport" argument, either the employee collection report
 * or the LCO wallet report for that range is fetched and shown.
 */

public class PaymentHistoryFragment2 extends Fragment {

    /**
     * Holds the last wallet row built in onResponse; each loop pass replaces it before adding it
     * to walletEntries.
     */
    public WalletEntry currentWalletEntry;
    public EditText startSearchField;
    public EditText endSearchField;
    public LinearLayout startDateButton;
    public LinearLayout endDateButton;
    public TextView startDateView;
    public TextView endDateView;
    /**
     * Range texts in year-month-day order with unpadded month and day and a trailing space, so the
     * fifth day of the third month is stored as year-3-5 plus a space; SimpleDateFormat.parse
     * ignores the trailing space.
     */
    private String startDateText;
    private String endDateText;
    /**
     * Picker values with zero-based months as in Calendar, so every label and text adds 1 to the
     * month before showing it.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    public ConnectivityManager connectivityManager;
    /**
     * Read once in onCreateView; CONNECTED or CONNECTING here gives the SOAP transport its longer
     * timeout.
     */
    private NetworkInfo.State mobileNetworkState;
    public NetworkInfo.State wifiNetworkState;
    /**
     * Service root plus the getlw property; stays null if the property cannot be read.
     */
    public String walletReportUrl;
    /**
     * The empColl property with a leading slash, passed as the SOAP action to
     * HttpTransportSE.call.
     */
    private String collectionUrl;
    /**
     * The same empColl property without the slash, used as the name of the outgoing SoapObject.
     */
    private String employeeCollectionUrl;
    /**
     * Shared by both request paths: 0 opens the result fragment, 1 shows a failure alert, 2 shows
     * a support toast on the collection path, and 3 is set locally when the collection call
     * returns null.
     */
    public int statusCode;
    public String statusMessage;
    public String walletReportJson;
    /**
     * Padded yyyy-MM-dd forms of the range, rewritten by each request; the collection path passes
     * them on to its result fragment.
     */
    public String formattedStartDate;
    public String formattedEndDate;
    public int unusedCount;
    /**
     * Filled by the background collection task and read on the UI thread in onPostExecute.
     */
    public ArrayList<CollectionEntry> collectionEntries;
    public ArrayList<WalletEntry> walletEntries;
    public final String emptyText = "";

    private final String baseUrl = LoginActivity.loginUrl;
    /**
     * 1, the default when the argument is absent, selects the collection report; any other value
     * selects the wallet report.
     */
    public int fromReportFlag = 1;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Login URL with the /wsController part removed, so base/wsController becomes base, to which
     * the wallet path is appended.
     */
    public String serviceRootUrl = LoginActivity.loginUrl.replace("/wsController", "");

    //Listening to start date field change from user
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        //When user does any change in date, this method executes
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {


            Calendar c = Calendar.getInstance();
            int curYear = c.get(Calendar.YEAR);
            int curMonth = c.get(Calendar.MONTH);
            int curDay = c.get(Calendar.DAY_OF_MONTH);
            //changing date label value, when start date field changes
            startYear = year;
            startMonth = monthOfYear;
            startDay = dayOfMonth;
            // The label shows day-month-year with a one-based month, while startDateText below
            // keeps year-month-day for parsing.
            startDateView.setText(startDay + "-"
                    + (startMonth + 1) + "-"
                    + startYear + " ");


            //changing date text value, when start date field changes
            startDateText = startYear
                    + "-" + (startMonth + 1) + "-"
                    + startDay + " ";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  //format of date
            String compareStartVariable = startDateText;//assigning startDateText into compareStringVariable
            // Today is formatted to yyyy-MM-dd and parsed back, which drops the time of day so the
            // comparison below works on whole days.
            java.util.Date currentTime = Calendar.getInstance().getTime();
            System.out.println("Current time => " + currentTime);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(currentTime);
            try {
                // A start of today or earlier keeps the pick; a later day resets both dates to
                // today and shows the toast, so the range never starts after today.
                if (sdf.parse(compareStartVariable).before(sdf.parse(formattedDate))) { //comparing user selected value vs current date
                    startDateText = startYear
                            + "-" + (startMonth + 1) + "-"
                            + startDay + " ";
                } else if (sdf.parse(compareStartVariable).equals(sdf.parse(formattedDate))) { //comparing user selected value vs current date
                    startDateText = startYear
                            + "-" + (startMonth + 1) + "-"
                            + startDay + " ";
                } else {
                    resetDatesToToday();
                    Toast.makeText(getContext(), "Start date must not be greater than current date ", Toast.LENGTH_SHORT).show();
                }
            } catch (ParseException e) {
                // If the text cannot be parsed, the picked values stay in place unchecked.
                e.printStackTrace();

            }
        }
    };

    //Listening to end date field change from user
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        //When user does any change in date, this method executes
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            Calendar c = Calendar.getInstance();
            int curYear = c.get(Calendar.YEAR);
            int curMonth = c.get(Calendar.MONTH);
            int curDay = c.get(Calendar.DAY_OF_MONTH);

            //changing date label value, when end date field changes
            endYear = year;
            endMonth = monthOfYear;
            endDay = dayOfMonth;
            endDateView.setText(endDay + "-"
                    + (endMonth + 1) + "-"
                    + endYear + " ");

            //changing date text value, when end date field changes
            endDateText = endYear
                    + "-" + (endMonth + 1) + "-"
                    + endDay + " ";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //format of date
            // The end date is checked twice in order, first against the start date and then
            // against today, and either failure resets both dates to today.
            String compareEndVariable_one = startDateText;//assigning startDateText into compareEndVariable
            String compareEndVariable = endDateText;//assigning endDateText into compareEndVariable
            try {
                // An end after or equal to the start keeps the pick as already written above; an
                // end before the start resets both dates.
                if (sdf.parse(compareEndVariable_one).before(sdf.parse(compareEndVariable))) {//comparing start date field value  with end date field

                    endDateText = endYear
                            + "-" + (endMonth + 1) + "-"
                            + endDay + " ";

                } else if (sdf.parse(compareEndVariable_one).equals(sdf.parse(compareEndVariable))) {//comparing start date field value  with end date field

                } else {
                    resetDatesToToday();//Resets dates to current date
                    Toast.makeText(getContext(), "End date must not be greater than start date ", Toast.LENGTH_SHORT).show();
                }
            } catch (ParseException e) {
                e.printStackTrace();

            }

            SimpleDateFormat simpleDate1 = new SimpleDateFormat("yyyy-MM-dd");//setting date format
            String compareEndVariable2 = endDateText; //assigning endDateText into compareEndVariable
            // After a reset in the first check, endDateText already holds today, so this check
            // takes the equal branch and no second toast appears.
            java.util.Date currentTime = Calendar.getInstance().getTime();

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate1 = df.format(currentTime);
            try {
                // An end later than today resets both dates, so the range never ends after the
                // current day.
                if (simpleDate1.parse(compareEndVariable2).before(simpleDate1.parse(formattedDate1))) { //comparing user selected value vs current date

                    endDateText = endYear
                            + "-" + (endMonth + 1) + "-"
                            + endDay + " ";
                } else if (simpleDate1.parse(compareEndVariable2).equals(simpleDate1.parse(formattedDate1))) { //comparing user selected value vs current date

                } else {
                    resetDatesToToday();//Resets dates to current date
                    Toast.makeText(getContext(), "End date must not be greater than current date ", Toast.LENGTH_SHORT).show();
                }
            } catch (ParseException e) {
                e.printStackTrace();

            }



        }
    };
    /**
     * Sets the endpoints, the network state and the report mode before binding views; arguments
     * must be set, since getInt is called on them directly.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Getting view for the fragment from the layout file.
        View fragmentView = inflater.inflate(R.layout.activity_report_dailycoll, container, false);

        //On N910 devices the view is rendered in software
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            fragmentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // An IOException leaves any URL not yet assigned as null, and the view is still built.
        try {
            //URL of employee balance url along with employee collection url

            collectionUrl = "/" + EndpointResolver.readProperty("empColl", getContext());

            employeeCollectionUrl = EndpointResolver.readProperty("empColl", getContext());
            walletReportUrl = serviceRootUrl + EndpointResolver.readProperty("getlw", getContext());

        } catch (IOException e) {
            e.printStackTrace();

        }


        //Finding the connectivity available from service
        connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        //Calling to check network connectivity
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo gives null for a network type the device lacks; the state is then stored
        // as null, which the task treats as not connected.
        mobileNetworkState = mobileInfo != null ? mobileInfo.getState() : null;
        wifiNetworkState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        fromReportFlag = this.getArguments().getInt("fromreport", 1);

        //Binding the xml view layouts to java code
        startDateButton = (LinearLayout) fragmentView.findViewById(R.id.dailycoll_btn_stdate);
        endDateButton = (LinearLayout) fragmentView.findViewById(R.id.dailycoll_btn_enddate);
        startDateView = (TextView) fragmentView.findViewById(R.id.strtdatetv);
        endDateView = (TextView) fragmentView.findViewById(R.id.enddatetv);

        //Default coded to current dates
        resetDatesToToday();//Resets dates to current date
        // resetDatesToToday has already written the labels, so the TextViews must be found first;
        // the listeners read the date fields at click time, so each picker opens on the current
        // selection.
        bindDateClickListeners();//Providing click listeners when user taps date field

        //Getting tap event on button
        Button searchButton = (Button) fragmentView.findViewById(R.id.dailycoll_btn_search);
        // The font is loaded from assets on every view creation and applies only to the search
        // button.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF");
        searchButton.setTypeface(myTypeface);//setting font to value
        searchButton.setOnClickListener(new View.OnClickListener() {


            //when user search button for balance sheet
            @Override
            public void onClick(View v) {

                //If fromReportFlag is 1, getting collectionInfo
                //Otherwise getting walletReport


                if (fromReportFlag == 1) {
                    // A new task object is needed each time because an AsyncTask can be executed
                    // only once; the string argument is not read.
                    new CollectionDetailsTask().execute("");//getting collectionInfo
                } else {
                    requestWalletReport();//getting walletReport
                }
            }
        });

        return fragmentView;

    }



    /**
     * Each tap opens a new picker preset to the stored year, zero-based month and day, and sends
     * the choice to the matching listener.
     */
    public void bindDateClickListeners()
    {
        startDateButton.setOnClickListener(new View.OnClickListener() {

            //When user clicks on start date field, this method gets executed
            @Override
            public void onClick(View v) {

                new DatePickerDialog(getActivity(), startDateListener, startYear, startMonth, startDay).show();

            }
        });

        endDateButton.setOnClickListener(new View.OnClickListener() {

            //When user clicks on end date field, this method gets executed
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), endDateListener, endYear, endMonth, endDay).show();


            }
        });
    }
    /**
     * Posts the range and login values as form fields to walletReportUrl through the application's
     * Volley queue; the reply arrives on the UI thread in onResponse or onErrorResponse.
     */
    public void requestWalletReport() {

        //Progressdialog eneabled here

        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), emptyText, "Loading...Please wait...");
        // The dialog is dismissed in both the response and the error path.
        progressDialog.show();

        //Volley for calling getlcowallet api
        final StringRequest walletReportRequest = new StringRequest(Request.Method.POST, walletReportUrl, new Response.Listener<String>() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onResponse(String response) {
                // response
                try {

                    Log.e("getlcowalletresponsse:", response);   //printing getlcowallet response in logs
                    if (progressDialog != null) {
                        // Dismissed before parsing, so a malformed reply caught below leaves no
                        // dialog on screen.
                        progressDialog.dismiss();   //dismissing once the server responds

                    }


                    JSONObject object = new JSONObject(response);
                    statusCode = object.getInt("status_code");
                    statusMessage = object.getString("status_msg");
                    if (statusCode == 0) {
                        // The report is a JSON array stored as a string inside the object, so it
                        // is parsed a second time.
                        walletReportJson = object.getString("getLcoWalletReport");
                        JSONArray jsonArray_one = new JSONArray(walletReportJson);
                        walletEntries = new ArrayList<WalletEntry>();
                        for (int i = 0; i < jsonArray_one.length(); i++) {
                            currentWalletEntry = new WalletEntry();
                            JSONObject lcodata = jsonArray_one.getJSONObject(i);
                            // Each key is read with getString, which throws when the key is
                            // missing; the whole reply is then dropped in the catch below and no
                            // fragment is shown.
                            currentWalletEntry.setDepositDate(lcodata.getString("Deposit_Date"));
                            currentWalletEntry.setBusinessName(lcodata.getString("business_name"));
                            currentWalletEntry.setPaymentMode(lcodata.getString("payment_mode"));
                            currentWalletEntry.setChequeDdNumber(lcodata.getString("cheque_ddnumber"));
                            currentWalletEntry.setBank(lcodata.getString("bank"));
                            currentWalletEntry.setBranch(lcodata.getString("branch"));
                            currentWalletEntry.setInstrumentDate(lcodata.getString("instrument_date"));
                            currentWalletEntry.setCreditAmount(lcodata.getString("credit_amount"));
                            currentWalletEntry.setDebitAmount(lcodata.getString("debit_amount"));
                            currentWalletEntry.setTransactionNo(lcodata.getString("transaction_no"));
                            currentWalletEntry.setReceiptNo(lcodata.getString("receipt_no"));
                            currentWalletEntry.setRemarks(lcodata.getString("Remarks"));
                            currentWalletEntry.setDepositedBy(lcodata.getString("Deposited_By"));
                            currentWalletEntry.setDepositAmount(lcodata.getString("deposite_amount"));
                            walletEntries.add(currentWalletEntry);

                        }
                        // The fragment receives the list under lcowalletres and the range texts as
                        // stored, with their trailing space, whereas the collection path sends the
                        // padded forms.
                        MainActivity mainActivity = (MainActivity) getActivity();
                        Bundle resBundle = new Bundle();
                        Fragment ff = new WalletReportFragment();
                        resBundle.putParcelableArrayList("lcowalletres", walletEntries);
                        resBundle.putString("toDate", endDateText);
                        resBundle.putString("fromDate", startDateText);
                        mainActivity.showFragment(ff, true);
                        ff.setArguments(resBundle);


                    }
                    // Status 1 shows the server message in a failure alert; other codes show
                    // nothing, and the dialog is already dismissed.
                    if (statusCode == 1) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(statusMessage + "!").setTitle(" Failed ");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                progressDialog.dismiss();

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                Log.d("error:", error.toString());
                // Network errors and timeouts end here, after the retry set below, with a short
                // toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();

                }
                Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the form body, so the range is read as it stands at
            // send time.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramV = new HashMap<>();
                String startDate = startDateText;
                String endDate = endDateText;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // If a text fails to parse, its Date stays at the current time, so today's date is
                // sent in its place.
                Date startDateObject = new Date();
                Date endDateObject = new Date();
                try {
                    startDateObject = simpleDateFormat.parse(startDate);
                    endDateObject = simpleDateFormat.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();

                }

                // Reformatting pads month and day, so a stored text with month 3 and day 5 is sent
                // as the year followed by -03-05.
                formattedStartDate = simpleDateFormat.format(startDateObject);
                formattedEndDate = simpleDateFormat.format(endDateObject);

                paramV.put("authtoken", LoginActivity.authToken);
                paramV.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                paramV.put("start_date", formattedStartDate);
                paramV.put("end_date", formattedEndDate);
                // the auth token is kept out of the log
                Map<String, String> loggedParams = new HashMap<>(paramV);
                loggedParams.remove("authtoken");
                Log.e("req:", loggedParams.toString());

                return paramV;
            }
        };
        // A 10000 ms first timeout, one retry and backoff 1: Volley adds timeout times multiplier,
        // so the retry waits 20000 ms.
        walletReportRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.f));
        EzybillApplication.getInstance().addToRequestQueue(walletReportRequest);//adding volley queue to make calling api

    }
    /**
     * Fetches the employee collection report over SOAP in the background and opens
     * CollectionReportFragment on status 0. A null result means the request could not be built or
     * the response could not be read or parsed.
     */
    private class CollectionDetailsTask extends AsyncTask<String, Void, String> {

        //Showing progress dialog
        private ProgressDialog progressDialog = ProgressDialog.show(getActivity(), emptyText, "Getting collection Details,   Please wait...");

        @Override
        public void onPreExecute() {

            // The dialog was created and shown when the task object was built in the click
            // handler; this call keeps it showing before the background work starts.
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {

            // Stays null on any failure below, which onPostExecute reads as a server error.
            String response = null;
            SoapSerializationEnvelope envelope;
            HttpTransportSE httpTransport;
            try {

                // Runs on a background thread but reads the range texts and login values straight
                // from the fragment and LoginActivity.
                String authToken = LoginActivity.authToken;
                String startDate = startDateText;
                String endDate = endDateText;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date startDateObject = new Date();
                Date endDateObject = new Date();
                try {
                    startDateObject = simpleDateFormat.parse(startDate);
                    endDateObject = simpleDateFormat.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();

                }
                formattedStartDate = simpleDateFormat.format(startDateObject);
                formattedEndDate = simpleDateFormat.format(endDateObject);

                ///Setting up the attributes for the soap collection request creation
                //Setting up auth token, start date, end date, deviceId and dealerId
                CollectionRequestParams collreqobj = new CollectionRequestParams();
                collreqobj.authToken = authToken;
                collreqobj.strtDate = formattedStartDate;
                collreqobj.endDate = formattedEndDate;
                collreqobj.deviceId = LoginActivity.deviceId;
                collreqobj.dealerId = LoginActivity.dealerId;

                PropertyInfo reqcollenvelope = new PropertyInfo();
                reqcollenvelope.setName("collectInfo");//SetReuestName as collect info
                reqcollenvelope.setValue(collreqobj);
                reqcollenvelope.setType(CollectionRequestParams.class);

                // The namespace is the empty string and the method name is the empColl property;
                // the parameters travel as a single collectInfo property typed as
                // CollectionRequestParams.
                SoapObject soapmessageObject = new SoapObject(emptyText, employeeCollectionUrl);
                soapmessageObject.addProperty(reqcollenvelope);

                //Setting up SOAP service envelope

                envelope = new SoapSerializationEnvelope(110);
                // Version code 110 is the ksoap2 SOAP 1.1 envelope.
                envelope.setOutputSoapObject(soapmessageObject);
                //creating object for response
                CollectionRequestParams responsecoll = new CollectionRequestParams();
                // Maps the checkCollectionInfo type in the empty namespace to
                // CollectionRequestParams so the envelope can serialize the request object.
                envelope.addMapping(emptyText, "checkCollectionInfo", CollectionRequestParams.class);

                // Registers date marshalling so that Date values can be written into the envelope.
                new MarshalDate().register(envelope);

                // Timeouts in ms are 70000 when the mobile network is connected or connecting, and
                // otherwise 40000, including when its state is null.
                if (mobileNetworkState == NetworkInfo.State.CONNECTED || mobileNetworkState == NetworkInfo.State.CONNECTING) {
                    httpTransport = new HttpTransportSE(baseUrl, 70000);
                } else {
                    httpTransport = new HttpTransportSE(baseUrl, 40000);
                }
                //enabling debug mode on the transport
                httpTransport.debug = true;
            } catch (Exception e2) {
                e2.printStackTrace();

                // If setup fails, null is returned before any network call is made.
                return response;
            }
            // An exception from the call or the parsing clears the response, so onPostExecute
            // reports a server error instead of showing a partial collection list or one left
            // from an earlier search.
            try {


                //To call the Soap Interface of Server
                //And debugging the response in logs
                httpTransport.call(collectionUrl, envelope);
                // responseDump is filled only because debug was set to true on the transport.
                String soapResponse = httpTransport.responseDump;
                Log.i("reqs", soapResponse);

                // The text form is kept for onPostExecute, which reads statusCode and
                // statusMessage from it; the list is built from the same response object.
                response = envelope.getResponse().toString();
                SoapObject body = (SoapObject) envelope.getResponse();
                int childCount = body.getPropertyCount();
                collectionEntries = new ArrayList<CollectionEntry>();
                for (int n = 0; n < childCount; n++) {
                    PropertyInfo collreqmsg = new PropertyInfo();
                    body.getPropertyInfo(n, collreqmsg);
                    // Only collectionList children become entries; other properties, such as the
                    // status fields, are skipped.
                    if (collreqmsg.name.equalsIgnoreCase("collectionList")) {
                        CollectionEntry collectionEntry = new CollectionEntry();
                        String s = body.getProperty(n).toString();

                        // Each value is the text from just after its key up to the next ';', so
                        // employee_id=42; gives 42; a missing key or non-numeric text throws, and
                        // the catch below clears the response.
                        int employee_id = Integer.valueOf(s.substring(s.indexOf("employee_id=") + "employee_id=".length(), s.indexOf(";", s.indexOf("employee_id="))));
                        String employee_name = s.substring(s.indexOf("name=") + "name=".length(), s.indexOf(";", s.indexOf("name=")));
                        Double employee_amt = Double.valueOf(s.substring(s.indexOf("Amt=") + "Amt=".length(), s.indexOf(";", s.indexOf("Amt="))));

                        collectionEntry.setEmployeeId(employee_id);
                        collectionEntry.setName(employee_name);
                        collectionEntry.setAmount(employee_amt);
                        collectionEntries.add(collectionEntry);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {

            if (result != null) {


                // statusCode and statusMessage are cut out the same way, from just after the key
                // to the following ';'.
                int startIndex = result.indexOf("statusCode=") + "statusCode=".length();
                int stopIndex = result.indexOf(";", result.indexOf("statusCode="));
                int startIndexd = result.indexOf("statusMessage=") + "statusMessage=".length();
                int stopIndexd = result.indexOf(";", result.indexOf("statusMessage="));
                statusCode = Integer.valueOf(result.substring(startIndex, stopIndex));
                statusMessage = result.substring(startIndexd, stopIndexd);

            } else {
                // 3 matches none of the branches below, so only this alert appears, and the dialog
                // is dismissed.
                statusCode = 3; //For server error
                // The alert is built only while the fragment is still attached to an activity.
                if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please try again after sometime").setTitle("Server is busy or Un reachable!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                }
            }

            try {

                // The dialog is dismissed on every outcome before the status is acted on.
                if (progressDialog != null) {

                    progressDialog.dismiss();
                }

                // The result fragment gets the entry list and the padded range strings.
                if (statusCode == 0) {

                    MainActivity mainActivity = (MainActivity) getActivity();
                    Bundle resBundle = new Bundle();
                    Fragment ff = new CollectionReportFragment();
                    resBundle.putParcelableArrayList("collResultList", collectionEntries);
                    resBundle.putString("toDate", formattedEndDate);
                    resBundle.putString("fromDate", formattedStartDate);
                    mainActivity.showFragment(ff, true);
                    ff.setArguments(resBundle);
                } else if (statusCode == 1) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Collection not Found in between these dates."
                    ).setTitle(statusMessage + "!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else if (statusCode == 2) {

                    // Status 2 shows the server message with a prompt to contact support as a long
                    // toast.
                    Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                e.printStackTrace();

            }


        }
    }


    /**
     * Both dates come from one Calendar reading, so start and end always match; it rewrites labels
     * and texts, and the listeners call it to undo a rejected pick.
     */
    public void resetDatesToToday() {
        Calendar c = Calendar.getInstance();
        startYear = c.get(Calendar.YEAR);
        startMonth = c.get(Calendar.MONTH);
        startDay = c.get(Calendar.DAY_OF_MONTH);//setting start date to current system date

        endYear = c.get(Calendar.YEAR);
        endMonth = c.get(Calendar.MONTH);
        endDay = c.get(Calendar.DAY_OF_MONTH);//setting end date to current system date

        //getting currentDate from calendar
        startDateView.setText(startDay + "-"
                        + (startMonth + 1) + "-"
                        + startYear + " "
        );
        // Same year-month-day text with a trailing space that the listeners build, for example
        // year-3-5 for the fifth day of the third month.
        startDateText = new StringBuilder().append(startYear).append("-").append((startMonth + 1))
                .append("-").append(startDay).append(" ").toString();

        //Assigning end date text to current date
        endDateView.setText(endDay + "-"
                        + (endMonth + 1) + "-"
                        + endYear + " "
        );
        endDateText = new StringBuilder().append(endYear).append("-").append((endMonth + 1))
                .append("-").append(endDay).append(" ").toString();
    }
}
