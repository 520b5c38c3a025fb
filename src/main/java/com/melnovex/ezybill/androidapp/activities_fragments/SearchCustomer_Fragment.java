/*
 * Runs a customer search form: up to five filter fields are collected, and a search where all of
 * them are blank is refused. After a network check, a SOAP service is asked how many customers
 * match. A background task builds the request from the field values captured when the task is
 * created, then parses statusCode, statusMessage and customerCount out of the text form of the
 * response. Depending on those values it warns about too many results or about no matching
 * customers, or it opens the result list fragment with the same filters. Fields carry state
 * between steps: isNetworkAvailable writes activeNetworkInfo before the click handler reads it,
 * and the task writes statusCode, statusMessage and cust_totalListCount, which onPostExecute then
 * reads.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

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
import android.util.Log;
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
import com.melnovex.ezybill.androidapp.complexclasses.getCustomerDetailsCount;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SearchCustomer_Fragment extends Fragment {

    EditText et_custId, et_custName, et_mobileNo, et_boxNo;
    /**
     * Parsed from customerCount in a successful response; it is compared against the 10000 limit
     * and then forwarded as text to the list fragment.
     */
    int cust_totalListCount;
    /**
     * Read from the "origin" argument in onCreateView and forwarded unchanged as "reqOrigin"; the
     * argument must be present, because it is dereferenced without a null check.
     */
    String request_origin;
    TextView search, tvcustcrf;

    /**
     * Both status fields are filled by onPostExecute from a non-null response, and statusCode then
     * chooses between navigation and the "not found" dialog.
     */
    String statusMessage;
    int statusCode;
    TextView tv_custname, tv_mob, tv_vcserial,tv_lcoid;

    private EditText lco_no;
    /**
     * Set only when the origin is stb_Map_custID; otherwise it stays null and is still forwarded
     * as "boxno_stbcheck".
     */
    String boxno_stbcheck;

    private final String NAMESPACE = "";
    /**
     * Copied from LoginActivity's static URL when the fragment is constructed, so the fragment
     * keeps using that value even if the static changes later.
     */
    private final String URL = LoginActivity.URL;

    /**
     * The action is sent with the HTTP call, and the method name names the outgoing request
     * element; both refer to the same service operation.
     */
    private final String SOAP_ACTION = "/getCustomerDetailsCount";
    private final String METHOD_NAME = "getCustomerDetailsCount";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_customer, container, false);
        // The model check ignores case; on a matching device the whole inflated view is drawn with
        // software layers instead of hardware ones.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        et_custName = (EditText) view.findViewById(R.id.searchcust_et_custname);
        et_custId = (EditText) view.findViewById(R.id.searchcust_et_custid);
        et_mobileNo = (EditText) view.findViewById(R.id.searchcust_et_mobile);
        et_boxNo = (EditText) view.findViewById(R.id.searchcust_et_boxno);
        lco_no = (EditText) view.findViewById(R.id.searchcust_lco_no);


        search = (TextView) view.findViewById(R.id.search);

        tvcustcrf = (TextView) view.findViewById(R.id.tvcustcrf);
        tv_custname= (TextView) view.findViewById(R.id.tv_custname);
        tv_mob= (TextView) view.findViewById(R.id.tv_mob);
        tv_vcserial= (TextView) view.findViewById(R.id.tv_vcserial);
        tv_lcoid= (TextView) view.findViewById(R.id.tv_lcoid);

        // Each view loads the same asset font with its own createFromAsset call.
        search.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        tvcustcrf.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        et_custName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        et_custId.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        et_mobileNo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        et_boxNo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        lco_no.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        tv_custname.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        tv_mob.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        tv_vcserial.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        tv_lcoid.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        // Arguments are required here; getArguments() returning null would fail on the next line.
        Bundle args = getArguments();
        request_origin = args.getString("origin");

        // Only the stb_Map_custID origin supplies an "stbNo" argument to carry through to the list
        // screen.
        if (request_origin.equalsIgnoreCase("stb_Map_custID")) {
            boxno_stbcheck = args.getString("stbNo");
        }

        Button btn_search = (Button) view.findViewById(R.id.searchcust_btn_search);
        btn_search.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));
        TextView headText = (TextView) view.findViewById(R.id.tv_head);
        headText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Segoe.ttf"));

        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The search is refused only when all five fields are exactly empty; one non-empty
                // field, even one holding only spaces, is enough to continue.
                if (et_custId.getText().toString().equalsIgnoreCase("") && et_custName.getText().toString().equalsIgnoreCase("") && et_boxNo.getText().toString().equalsIgnoreCase("") && et_mobileNo.getText().toString().equalsIgnoreCase("") && TextUtils.isEmpty(lco_no.getText().toString())) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    alertDialogBuilder.setCancelable(false);
                    // set message and title
                    alertDialogBuilder.setMessage(
                            "Please enter data in atleast one field.").setTitle(
                            "Empty fields! ");

                    // set positive button
                    alertDialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });


                    // create alert dialog box
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show alert
                    alertDialog.show();
                } else {

					/*
                     * checking internet is present or not
					 */
                    isNetworkAvailable();
                    // The boolean returned by isNetworkAvailable is ignored; this branch reads the
                    // activeNetworkInfo field that the call just wrote, so the call has to come
                    // first.
                    if (activeNetworkInfo == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getActivity());

                        // set message and title
                        alertDialogBuilder.setMessage(
                                "Please turn on Wifi or Data Network in your phone.").setTitle(
                                "No internet connection!");

                        // set positive button
                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });


                        // create alert dialog box
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show alert
                        alertDialog.show();
                    } else {

                        /*
                         * get customer count starts here
						 */
                        new GetCustomersListCount().execute("");
                    }
                }
            }
        });

		/*
         * to hide the keyboard if touched outside
		 */
        LinearLayout myLayout = (LinearLayout) view.findViewById(R.id.searchcustlayout);
        // Returning false leaves the touch unconsumed, so the layout keeps its normal touch
        // handling while the keyboard is hidden on every touch event.
        myLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hideKeyboard(v);
                return false;
            }
        });

        return view;
    }

    /**
     * doInBackground runs on a worker thread and returns the response text, or null on any
     * failure; onPostExecute runs on the UI thread, parses that text and decides between dialogs
     * and navigation.
     */
    private class GetCustomersListCount extends AsyncTask<String, Void, String> {
        String str_customerNumber, str_customerName, str_mobileNumber, str_boxNumber, str_lcoCustomerId;

        /**
         * ProgressDialog.show already displays the dialog while the task is being constructed in
         * the click handler; onPreExecute calls show again on that same dialog.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Searching Customer, Please wait...");

        {
            // The instance initializer reads the EditTexts on the UI thread when the task is
            // created, so doInBackground works only with these copied strings and never touches
            // views.
            str_customerNumber = et_custId.getText().toString();
            str_customerName = et_custName.getText().toString();
            str_mobileNumber = et_mobileNo.getText().toString();
            str_boxNumber = et_boxNo.getText().toString();
            str_lcoCustomerId = lco_no.getText().toString();
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A null result is what tells onPostExecute to show the connectivity error instead of
            // parsing.
            String result = null;
            try {
                // The token comes from LoginActivity's static authToken and is sent inside the
                // request object together with the five filters.
                String auth = LoginActivity.authToken;

                getCustomerDetailsCount request = new getCustomerDetailsCount();
                request.authToken = auth;
                request.customerNumber = str_customerNumber;
                request.customerName = str_customerName;
                request.mobileNumber = str_mobileNumber;
                request.boxNumber = str_boxNumber;
                request.lcoCustomerId = str_lcoCustomerId;

                // The whole request object travels as one property named "count" inside the method
                // element.
                PropertyInfo inf = new PropertyInfo();
                inf.setName("count");
                inf.setValue(request);
                inf.setType(request.getClass());

                SoapObject so = new SoapObject(NAMESPACE, METHOD_NAME);
                so.addProperty(inf);

                // 110 is the ksoap2 value for SOAP 1.1 envelopes.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                envelope.setOutputSoapObject(so);

                // The mapping ties the getCustomerDetailsCount class to that element name, so the
                // serializer can write the request object as a complex type.
                envelope.addMapping(NAMESPACE, "getCustomerDetailsCount", new getCustomerDetailsCount().getClass());
                // The timeout is 300000 ms, that is 5 minutes, before the call gives up with an
                // exception.
                HttpTransportSE transport = new HttpTransportSE(URL, 300000);
                // With debug on, the transport keeps the raw response text so that responseDump
                // can be read after the call.
                transport.debug = true;
                transport.call(SOAP_ACTION, envelope);
                String str2 = transport.responseDump;
                // toString turns the response object into its key=value; text, and onPostExecute
                // extracts values from that text by searching it.
                result = envelope.getResponse().toString();
                Log.i("fdx", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // Each value runs from just after its key up to the next semicolon; 11 is the
                // length of "statusCode=", so in "statusCode=0; statusMessage=Success;" the
                // substring is "0".
                int indexOPT = result.indexOf("statusCode=");
                int endIndexOPT = result.indexOf(";", result.indexOf("statusCode="));
                String parsedOPT = result.substring(indexOPT + 11, endIndexOPT);
                statusCode = Integer.valueOf(parsedOPT);

                // 14 is the length of "statusMessage="; in "statusMessage=Success;" the parsed
                // message is "Success", and it is later shown in the not-found dialog.
                int indexOP = result.indexOf("statusMessage=");
                int endIndexOP = result.indexOf(";", result.indexOf("statusMessage="));
                String parsedOP = result.substring(indexOP + 14, endIndexOP);
                statusMessage = parsedOP;
            } else {
                // A null result means the call failed or threw, so a non-cancelable connectivity
                // error dialog is shown.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        getActivity());

                alertDialogBuilder.setCancelable(false);
                // set message and title
                alertDialogBuilder.setMessage(
                        "Please contact our support team.").setTitle(
                        "Server connectivity error!");

                // set positive button
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


                // create alert dialog box
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show alert
                alertDialog.show();
            }

            try {

                // The progress dialog is dismissed here on both the success and failure paths,
                // before any other dialog or navigation.
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Status 0 is the success path, while 1 and anything at or above 2 show the same
                // "Customers not found" dialog with the server message; negative codes lead to no
                // dialog and no navigation.
                if (statusCode == 0) {
                    // "customerCount=" is also 14 characters long, so in "customerCount=25;" the
                    // parsed count is 25.
                    int indexOPCount = result.indexOf("customerCount=");
                    int endIndexOPCount = result.indexOf(";", result.indexOf("customerCount="));
                    String parsedOPCount = result.substring(indexOPCount + 14, endIndexOPCount);
                    cust_totalListCount = Integer.valueOf(parsedOPCount);

                    // A count of 10000 or more stops navigation and shows a warning; a count of
                    // 9999 would still open the list.
                    if (cust_totalListCount >= 10000) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getActivity(), R.style.MyDialogTheme);

                        // set message and title
                        alertDialogBuilder.setMessage(
                                "Your Search results in large count of customers. Your device might hang. Search with different parameter which results in less count.").setTitle(
                                "Large Count!");

                        // set positive button
                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });


                        // create alert dialog box
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show alert
                        alertDialog.show();

                    } else {

                        // The host activity must be MainActivity, because navigation goes through
                        // its changeFragment method.
                        MainActivity obj = ((MainActivity) getActivity());
                        CustomerSearchList_Fragment custlist = new CustomerSearchList_Fragment();
                        // The filters are read again from the EditTexts here, not from the strings
                        // captured when the task was created, so any edits made during the request
                        // are what the list fragment receives.
                        Bundle bundle = new Bundle();
                        bundle.putString("count", cust_totalListCount + "");
                        bundle.putString("custNo", et_custId.getText().toString());
                        bundle.putString("custName", et_custName.getText().toString());
                        bundle.putString("mobileNo", et_mobileNo.getText().toString());
                        bundle.putString("boxNo", et_boxNo.getText().toString());
                        bundle.putString("lcoCustomerId", lco_no.getText().toString());
                        bundle.putString("reqOrigin", request_origin);
                        // This value is null unless the origin was stb_Map_custID.
                        bundle.putString("boxno_stbcheck", boxno_stbcheck);
                        custlist.setArguments(bundle);

                        obj.changeFragment(custlist, true);

                        // Four fields are cleared after navigating away; lco_no is not cleared and
                        // keeps its text.
                        et_custId.setText("");
                        et_custName.setText("");
                        et_mobileNo.setText("");
                        et_boxNo.setText("");
                    }
                } else if (statusCode == 1) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            getActivity(), R.style.MyDialogTheme);

                    // set message and title
                    alertDialogBuilder.setMessage(
                            statusMessage + ". Please check and enter valid customer details.").setTitle(
                            "Customers not found!");

                    // set positive button
                    alertDialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });


                    // create alert dialog box
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show alert
                    alertDialog.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            getActivity(), R.style.MyDialogTheme);

                    // set message and title
                    alertDialogBuilder.setMessage(
                            statusMessage + ". Please check and enter valid customer details.").setTitle(
                            "Customers not found!");

                    // set positive button
                    alertDialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });


                    // create alert dialog box
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show alert
                    alertDialog.show();
                }
            } catch (Exception e) {
                // Parsing errors, such as a count that is not a number, are only printed here, so
                // neither a dialog nor navigation follows.
                e.printStackTrace();
            }
        }
    }

    /*
     * to hide the keyboard if touched outside
     */
    protected void hideKeyboard(View v) {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED; the touched
        // view's window token identifies the window to hide it from.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * A null value means no active network; the field is written only by isNetworkAvailable and
     * read by the search click handler.
     */
    private NetworkInfo activeNetworkInfo = null;

    /*
     * checking internet is present or not
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network is connected, and that null is
        // what the click handler checks for.
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Once the activity exists, any keyboard still showing over the fragment's root view is
        // hidden, so the form opens without the keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

}
