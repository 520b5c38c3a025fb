/*
 * Lets the user pick a date range and, on search, fetches one of two reports for that range, then
 * passes the results to a list fragment through MainActivity. The range lives in paired day, month
 * and year fields plus the act_startDate and act_endDate strings. setCurrentDateOnView and the two
 * date listeners keep these in step and check them against each other and against today. When
 * fromreport is 1, the Collections task sends a SOAP empCollection request and parses per-employee
 * totals; otherwise getlcowallet posts a Volley form request and parses a JSON wallet history.
 * Both paths write the shared statusCode and statusMessage fields, then branch on them to
 * navigate, show an alert or show a toast.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.Lcowalletmodel;
import com.melnovex.ezybill.androidapp.complexclasses.checkCollectionInfo;
import com.melnovex.ezybill.androidapp.complexclasses.collectionResult;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All request and result state is kept in instance fields, so the async callbacks below read
 * whatever dates were last confirmed when the search runs.
 */
public class Report_EmpCollect_Fragment extends Fragment {
    TextView strtdatetv,enddatetv;
    EditText et_fromDt, et_toDt;
    /**
     * Held in yyyy-M-d form with a trailing space: month index 2 and day 5 give yyyy-3-5 followed
     * by a space. The request paths reparse it with SimpleDateFormat, which accepts the single
     * digits and ignores the trailing space.
     */
    private  String act_startDate;
    private  String act_endDate;
    /**
     * Zero-padded yyyy-MM-dd copies of the range, rewritten by Collections and by getParams just
     * before each request.
     */
    String dt_fromDt, dt_toDt;
    private LinearLayout btnChangeStartDate, btnChangeEndDate;
    /**
     * Picker state; months are zero-based as in Calendar, so the displayed text and the date
     * strings add one to them.
     */
    private int stday;
    private int stmonth;
    private int styear;
    private int endday;
    private int endmonth;
    private int endyear;
    Lcowalletmodel lcowalletmodel;
    ArrayList<Lcowalletmodel> lcowalletmodelArrayList;
    ArrayList<collectionResult> collResultArrayList;
    int collectedAmount;
    /**
     * Shared by both report paths: 0 leads to navigation, 1 to an alert, and 2 (SOAP path only) to
     * a toast. 3 is set locally when the SOAP call produced no response, so none of those branches
     * run.
     */
    int statusCode;
    String statusMessage;
    private final String NAMESPACE = "";
    private final String URL = LoginActivity.URL;
    private final String SOAP_ACTION = "/empCollection";
    private final String METHOD_NAME = "empCollection";
    ConnectivityManager conMan;
    private NetworkInfo.State wifi;
    /**
     * Report selector taken from the fragment arguments: 1 runs the SOAP employee collection
     * search, and any other value runs the wallet history request.
     */
    int fromreport = 1;
    private NetworkInfo.State mobile;
    SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
    String getLcoWalletReport;
    /**
     * Built by removing /wsController from the SOAP endpoint, so the REST wallet URL below sits
     * under the same base address as the SOAP service.
     */
    String restBaseUrl = LoginActivity.URL.replace("/wsController","");
    String getlcowallet_url = restBaseUrl+ "/customerRestservices/getlcowallet";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_report_dailycoll, container, false);
        // For this device model the whole inflated view is drawn with a software layer instead of
        // hardware acceleration.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        // The radio states are read once here. A missing radio gives null info, which is stored as
        // a null state instead of being dereferenced. The mobile state later picks the SOAP
        // timeout, even if connectivity has changed by then.
        conMan = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobile = mobileInfo != null ? mobileInfo.getState() : null;
        wifi = wifiInfo != null ? wifiInfo.getState() : null;
        // getArguments must return a bundle here, because the result is used without a null check;
        // a missing key falls back to 1, the collection report.
        fromreport = getArguments().getInt("fromreport",1);
         btnChangeStartDate = (LinearLayout) v.findViewById(R.id.dailycoll_btn_stdate);
         btnChangeEndDate = (LinearLayout) v.findViewById(R.id.dailycoll_btn_enddate);
        strtdatetv = (TextView)v.findViewById(R.id.strtdatetv);
        enddatetv = (TextView)v.findViewById(R.id.enddatetv);
        // Must run after the two date TextViews are bound, because it writes into them, and before
        // any picker opens, because the pickers start from the fields it sets.
        setCurrentDateOnView();
        addListenerOnButton();
        Button btnSearch = (Button) v.findViewById(R.id.dailycoll_btn_search);
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF");
        btnSearch.setTypeface(tf);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collections builds its progress dialog in a field initializer, so constructing
                // it here on the UI thread already shows the dialog before execute starts the
                // background call.
                if(fromreport == 1) {
                    // Call AsynTask to perform network operation on separate thread
                    Collections collections = new Collections();
                    collections.execute("");
                }else
                {
                    getlcowallet();
                }

            }
        });
        return v;
    }


    /**
     * Resets both ends of the range to today and rewrites the views and the act_* strings. The
     * listeners also call it to undo an invalid pick, which resets the other end as well. The
     * views show d-M-yyyy and the strings use yyyy-M-d, both without zero padding.
     */
    public void setCurrentDateOnView() {
        final Calendar c = Calendar.getInstance();
        styear = c.get(Calendar.YEAR);
        stmonth = c.get(Calendar.MONTH);
        stday = c.get(Calendar.DAY_OF_MONTH);
        endyear = c.get(Calendar.YEAR);
        endmonth = c.get(Calendar.MONTH);
        endday = c.get(Calendar.DAY_OF_MONTH);

        strtdatetv.setText(new StringBuilder().append(stday).append("-").append(stmonth+1)
                .append("-").append(styear).append(" "));
        act_startDate = styear+"-"+(stmonth+1)+"-"+stday+" ";
        enddatetv.setText(new StringBuilder().append(endday).append("-").append(endmonth+1)
                .append("-").append(endyear).append(" "));
        act_endDate = endyear+"-"+(endmonth+1)+"-"+endday + " ";

    }

    /**
     * Each picker opens on the date held in its own fields, so reopening it shows the previous
     * choice, or today after a reset.
     */
    public void addListenerOnButton() {

        btnChangeStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            // Show the DatePickerDialog

                    new DatePickerDialog(getActivity(),
                            startdatePickerListener,styear,stmonth,stday).show();
        }

    });
        btnChangeEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(),
                        enddatePickerListener,endyear,endmonth,endday).show();

                // Show the DatePickerDialog


            }

        });
    }
    /**
     * Stores the pick first, then compares it with today at day precision by formatting today as
     * yyyy-MM-dd and reparsing both strings. A start date after today rolls the whole range back
     * to today. Ordering against the end date is checked only when an end date is picked.
     */
    private DatePickerDialog.OnDateSetListener startdatePickerListener
                    = new DatePickerDialog.OnDateSetListener() {
                // when dialog box is closed, below method will be called.
                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    styear = selectedYear;
                    stmonth = selectedMonth;
                    stday = selectedDay;
                    strtdatetv.setText(new StringBuilder() .append(stday)
                            .append("-").append(stmonth + 1).append("-").append(styear)
                            .append(" "));
                    act_startDate = styear+"-"+(stmonth+1)+"-"+stday+" ";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String strStartDate= act_startDate;
                    Date currentDate = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + currentDate);

                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(currentDate);
                    try {
                        // Both sides are parsed from day-only strings, so the time of day cannot
                        // make today compare as before or after itself; the equal case keeps the
                        // pick unchanged.
                        if (sdf.parse(strStartDate).before(sdf.parse(formattedDate))) {

                            // start date is before today
                            act_startDate = styear+"-"+(stmonth+1)+"-"+stday+" ";
                        } else if (sdf.parse(strStartDate).equals(sdf.parse(formattedDate))) {
                            // start date is today

                        } else {
                            // Resets the whole range, so a previously chosen end date is lost as
                            // well.
                            setCurrentDateOnView();
                            Toast.makeText(getContext(),"Start date must not be greater than current date ", Toast.LENGTH_SHORT).show();
                            // start date is after today
                        }
                    } catch (ParseException e) {
                        // On a parse failure the new pick stays stored without being checked.
                        e.printStackTrace();
                    }
                }
            };
    /**
     * Runs two checks in order on the newly stored end date: first against act_startDate, then
     * against today. If the first check resets the range, the second sees today on both sides and
     * takes the equal branch, so one pick shows at most one toast.
     */
    private DatePickerDialog.OnDateSetListener enddatePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            endyear = selectedYear;
            endmonth = selectedMonth;
            endday = selectedDay;
            enddatetv.setText(new StringBuilder() .append(endday)
                    .append("-").append(endmonth + 1).append("-").append(endyear)
                    .append(" "));
            act_endDate = endyear+"-"+(endmonth+1)+"-"+endday+" ";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String strStartDate= act_startDate;
            String strEndDate= act_endDate;
            try {
                // Example: start on day 10 and end picked on day 8 of the same month. The start is
                // neither before nor equal to the end, so the else branch resets the range to
                // today and shows the toast.
                if (sdf.parse(strStartDate).before(sdf.parse(strEndDate))) {
                    // start date is before end date
                    act_endDate = endyear+"-"+(endmonth+1)+"-"+endday+" ";
                } else if (sdf.parse(strStartDate).equals(sdf.parse(strEndDate))) {
                    // start date equals end date

                } else {
                    setCurrentDateOnView();
                    Toast.makeText(getContext(),"End date must not be greater than start date ", Toast.LENGTH_SHORT).show();
                    // start date is after end date
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Reads act_endDate as it stands after the first check, which may already have been
            // reset to today.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String strEndDate1= act_endDate;
            Date currentDate = Calendar.getInstance().getTime();

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(currentDate);
            try {
                if (sdf1.parse(strEndDate1).before(sdf1.parse(formattedDate))) {
                    // end date is before today
                    act_endDate = endyear+"-"+(endmonth+1)+"-"+endday+" ";
                } else if (sdf1.parse(strEndDate1).equals(sdf1.parse(formattedDate))) {
                    // end date is today

                } else {
                    setCurrentDateOnView();
                    Toast.makeText(getContext(),"End date must not be greater than current date ", Toast.LENGTH_SHORT).show();
                    // end date is after today
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Runs the SOAP empCollection call off the UI thread and returns the raw response text, or
     * null on any failure. onPostExecute then reads statusCode and statusMessage out of that text
     * and decides what to show. collResultArrayList is filled in doInBackground and read in
     * onPostExecute, which AsyncTask runs afterwards.
     */
    private class Collections extends AsyncTask<String,Void,String> {
        /**
         * Created and shown when the task object is constructed. onPreExecute shows the same
         * dialog again, and onPostExecute dismisses it on every path.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Getting collection Details,   Please wait...");
        @Override
        protected void onPreExecute(){
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            String  response = null;
            SoapSerializationEnvelope envelope;
            HttpTransportSE transportSE;

            try {
                final String authToken = LoginActivity.authToken;
                String strStartDate= act_startDate;
                String strEndDate= act_endDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dateS=new Date();
                Date dateE=new Date();
                try {
                    // If either string fails to parse, that side keeps the current moment from new
                    // Date(), so the request still goes out with today's day.
                    dateS = sdf.parse(strStartDate);
                    dateE = sdf.parse(strEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting pads the act_* values, so yyyy-3-5 becomes yyyy-03-05. The results
                // are stored in fields that onPostExecute later forwards on success.
                dt_fromDt  = sdf.format(dateS);
                dt_toDt  = sdf.format(dateE);
                // The request wraps a single checkCollectionInfo property named collectInfo. It
                // carries the token, the range, the IMEI and the dealer id from LoginActivity's
                // static fields.
                checkCollectionInfo collectInfo = new checkCollectionInfo();
                collectInfo.authToken = authToken;
                collectInfo.fromDate = dt_fromDt;
                collectInfo.toDate = dt_toDt;
                collectInfo.imei = LoginActivity.imeiNo;
                collectInfo.dealer_id=LoginActivity.dealerId;
                PropertyInfo inventoryInfoProp = new PropertyInfo();
                inventoryInfoProp.setName("collectInfo");
                inventoryInfoProp.setValue(collectInfo);
                inventoryInfoProp.setType(collectInfo.getClass());
                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
                Request.addProperty(inventoryInfoProp);
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(Request);
                // The mapping lets ksoap2 serialise the property under the checkCollectionInfo
                // type name, and MarshalDate adds Date handling to the same envelope.
                envelope.addMapping(NAMESPACE, "checkCollectionInfo", new checkCollectionInfo().getClass());
                MarshalDate md = new MarshalDate();
                md.register(envelope);
                // Timeouts are in milliseconds: 70 seconds if the mobile radio was connected or
                // connecting when the view was created, and 40 seconds otherwise.
                if (mobile == NetworkInfo.State.CONNECTED  || mobile == NetworkInfo.State.CONNECTING) {
                    transportSE = new HttpTransportSE(URL, 70000);
                } else {
                    transportSE = new HttpTransportSE(URL, 40000);
                }
                // With debug set, the transport keeps requestDump, which is read right after the
                // call.
                transportSE.debug = true;
                try {
                    transportSE.call(SOAP_ACTION, envelope);
                    String requestDump = transportSE.requestDump;
                    // The response string is set before the list is parsed. A parse error caught
                    // below clears it, so onPostExecute treats the request as failed.
                    response = envelope.getResponse().toString();
                    SoapObject soapObject = (SoapObject) envelope.getResponse();
                    int propertyCount = soapObject.getPropertyCount();
                    collResultArrayList = new ArrayList<collectionResult>();
                    for (int i = 0; i < propertyCount; i++) {
                        PropertyInfo inf = new PropertyInfo();
                        soapObject.getPropertyInfo(i, inf);
                        if (inf.name.equalsIgnoreCase("collectionList")) {
                            collectionResult collResult = new collectionResult();
                            // fields are cut out of the property's "key=value;" string form
                            String soapObject1 = soapObject.getProperty(i).toString();
                            // Each offset is the length of its key: employee_id= is 12 characters,
                            // name= is 5 and Amt= is 4. Each value runs to the first semicolon
                            // after its key, so employee_id=7; name=A; Amt=120.5; yields 7, A and
                            // 120.5. A missing key or a non-numeric value throws, and the throw
                            // lands in the catch below.
                            int employee_id = Integer.valueOf(soapObject1.substring(soapObject1.indexOf("employee_id=") + 12, soapObject1.indexOf(";", soapObject1.indexOf("employee_id="))));
                            String name = soapObject1.substring(soapObject1.indexOf("name=") + 5, soapObject1.indexOf(";", soapObject1.indexOf("name=")));
                            Double amount = Double.valueOf(soapObject1.substring(soapObject1.indexOf("Amt=") + 4, soapObject1.indexOf(";", soapObject1.indexOf("Amt="))));
                            collResult.setEmployee_id(employee_id);
                            collResult.setName(name);
                            collResult.setAmt(amount);
                            collResultArrayList.add(collResult);
                        }
                    }

                } catch (Exception ce) {
                    response = null;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            // statusCode= is 11 characters and statusMessage= is 14. Both values are read up to
            // the next semicolon in the top-level response text.
            if(result != null) {
                statusCode = Integer.valueOf(
                        result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage=result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            }else{
                // The value 3 matches none of the branches below, so the busy alert is all that
                // appears. The activity check skips the alert when the fragment is no longer
                // attached.
                statusCode=3;
                if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please try again after sometime").setTitle("Server is busy or Un reachable!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                }
            }

            try{
                // Dismissed before the status branches, so every outcome, including the local code
                // 3, closes the progress dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Success passes the parsed list and the padded range to
                // Reports_Emp_Collection_List_Fragment.
                if(statusCode==0){
                    MainActivity mainActivity=(MainActivity)getActivity();
                    Bundle data=new Bundle();
                    Reports_Emp_Collection_List_Fragment frag=new Reports_Emp_Collection_List_Fragment();
                    data.putParcelableArrayList("collResultList",collResultArrayList);
                    data.putString("toDate",dt_toDt);
                    data.putString("fromDate",dt_fromDt);
                    mainActivity.changeFragment(frag, true);
                    frag.setArguments(data);
                }else if(statusCode==1) {
                    // For status 1 the server's statusMessage becomes the alert title, and the
                    // body is a fixed no-collection message.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Collection not Found in between these dates.").setTitle(statusMessage + "!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }else if(statusCode==2){
                    // Status 2 shows the server message in a long toast.
                    Toast.makeText(getActivity(),statusMessage+": Contact Support",Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the range as form fields to the REST wallet endpoint through the app-wide Volley
     * queue. The listener callbacks run on the main thread, so they update views and navigate
     * directly. The progress dialog is captured by the callbacks and dismissed on either a
     * response or an error.
     */
    public void getlcowallet(){
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        dialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getlcowallet_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.e("getlcowalletresponsse:",response);
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                    // Expects status_code and status_msg at the top level. A missing key throws a
                    // JSONException, which is caught below after the progress dialog has already
                    // been dismissed, so no message is shown.
                    JSONObject jObj = new JSONObject(response);
                    statusCode = Integer.valueOf(jObj.getInt("status_code"));
                    statusMessage = jObj.getString("status_msg");
                    if (statusCode == 0) {
                        getLcoWalletReport = jObj.getString("getLcoWalletReport");

                        // The report is read as a string and parsed again, so the field can hold
                        // either a JSON array or that array's string form.
                        JSONArray jsonArray = new JSONArray(getLcoWalletReport);
                        lcowalletmodelArrayList = new ArrayList<Lcowalletmodel>();
                        // Every element must carry all fourteen keys read below, because getString
                        // throws on a missing one. That abandons the whole list and skips
                        // navigation.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            lcowalletmodel = new Lcowalletmodel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            lcowalletmodel.setDeposit_Date(jsonObject.getString("Deposit_Date"));
                            lcowalletmodel.setBusiness_name(jsonObject.getString("business_name"));
                            lcowalletmodel.setPayment_mode(jsonObject.getString("payment_mode"));
                            lcowalletmodel.setCheque_ddnumber(jsonObject.getString("cheque_ddnumber"));
                            lcowalletmodel.setBank(jsonObject.getString("bank"));
                            lcowalletmodel.setBranch(jsonObject.getString("branch"));
                            lcowalletmodel.setInstrument_date(jsonObject.getString("instrument_date"));
                            lcowalletmodel.setCredit_amount(jsonObject.getString("credit_amount"));
                            lcowalletmodel.setDebit_amount(jsonObject.getString("debit_amount"));
                            lcowalletmodel.setTransaction_no(jsonObject.getString("transaction_no"));
                            lcowalletmodel.setReceipt_no(jsonObject.getString("receipt_no"));
                            lcowalletmodel.setRemarks(jsonObject.getString("Remarks"));
                            lcowalletmodel.setDeposited_By(jsonObject.getString("Deposited_By"));
                            lcowalletmodel.setDeposite_amount(jsonObject.getString("deposite_amount"));
                            lcowalletmodelArrayList.add(lcowalletmodel);
                        }

                        MainActivity mainActivity = (MainActivity) getActivity();
                        Bundle data = new Bundle();
                        LcoWalletHistory frag = new LcoWalletHistory();
                        data.putParcelableArrayList("lcowalletres", lcowalletmodelArrayList);
                        // Unlike the collection path, the wallet fragment receives the unpadded
                        // act_* strings with their trailing space, not dt_fromDt and dt_toDt.
                        data.putString("toDate", act_endDate);
                        data.putString("fromDate", act_startDate);
                        mainActivity.changeFragment(frag, true);
                        frag.setArguments(data);
                    }
                    // Tested separately instead of with else, but 0 and 1 cannot both hold; any
                    // other code shows nothing.
                    if (statusCode == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(statusMessage + "!").setTitle(" Failed ");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog2, int which) {
                                dialog2.cancel();
                                // The OK handler also dismisses the progress dialog, which was
                                // already dismissed when the response arrived.
                                dialog.dismiss();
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
                Log.d("error:", error.toString());
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Reached on timeouts and HTTP errors once the retry policy is used up.
                Toast.makeText(getContext(),"Failed.",Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                String strStartDate = act_startDate;
                String strEndDate = act_endDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dateS = new Date();
                Date dateE = new Date();
                try {
                    dateS = sdf.parse(strStartDate);
                    dateE = sdf.parse(strEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                dt_fromDt = sdf.format(dateS);
                dt_toDt = sdf.format(dateE);
                params.put("authtoken", LoginActivity.authToken);
                params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                params.put("start_date", dt_fromDt);
                params.put("end_date", dt_toDt);
                // the auth token is kept out of the log
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("authtoken");
                Log.e("req:", logParams.toString());
                return params;
            }

        };
        // Ten-second initial timeout with one retry. Volley adds the current timeout times the 1.0
        // multiplier before retrying, so the retry waits up to 20 seconds.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        EzybillApplication.getInstance().addToRequestQueue(strReq);
    }
}
