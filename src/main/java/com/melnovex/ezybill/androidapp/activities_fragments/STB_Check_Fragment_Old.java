/*
 * Lets a user enter or scan a set-top box number, checks it with a SOAP web service, and on
 * success opens the new-customer form for that box. Creating the view starts FormValidate, which
 * loads the dealer's field rules for the customer table into formValidations_modelArrayList. The
 * Check button runs Stb_Check, which parses statusCode, statusMessage, box number and reseller id
 * out of the response text into fields. When LoginActivity.show_caf_mobile_validation is 1, a
 * mobile-OTP dialog comes first: its buttons post hex-encoded JSON through Volley to two REST
 * endpoints and decode the replies with decryptions. Results pass between these callbacks only
 * through shared fields, and countDownTimer is shared by the check flow, the OTP flow and
 * onDestroy.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.FormValidations;
import com.melnovex.ezybill.androidapp.complexclasses.checkBoxInfo;
import com.melnovex.ezybill.androidapp.model.FormValidations_Model;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fields are declared both here and further down the class; all of them are shared by the inner
 * tasks, the Volley callbacks and the click listeners.
 */
public class STB_Check_Fragment_Old extends Fragment {


    /**
     * Kept so the Check button handler can hide the keyboard using this view's window token.
     */
    View rootView;
    /**
     * Read in Stb_Check.onPreExecute, filled by a scan result in onActivityResult and cleared
     * after a successful OTP validation.
     */
    EditText et_stbNo;

    private final String NAMESPACE = "";
    /**
     * Copied once from LoginActivity.URL when the fragment is constructed; onCreateView builds the
     * REST endpoints from the same base.
     */
    private final String URL = LoginActivity.URL;
    /**
     * Each SOAP action is sent with the call in HttpTransportSE.call, while the matching method
     * name becomes the request element of the SoapObject.
     */
    private final String SOAP_ACTION = NAMESPACE+"/validateBoxInfo";
    private final String METHOD_NAME = "validateBoxInfo";
    private final String FORM_VAL_SOAP_ACTION = NAMESPACE+"/dynamicformvalidations";
    private final String FORM_VAL_METHOD_NAME = "dynamicformvalidations";

    /**
     * Any view attached to the window gives a usable token, which is why callers pass the button,
     * the root view or the touched layout.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private IntentIntegrator qrScan;

    /**
     * Checks the typed box number in the background and hands results to the UI thread through the
     * fragment fields statusCode, statusMessage, str_boxNumber and resellerId, not through its
     * return value.
     */
    private class Stb_Check extends AsyncTask<String, Void, String> {

        /**
         * Copied from the EditText in onPreExecute on the UI thread, so doInBackground never reads
         * the view.
         */
        String str_stbNo;

        /**
         * Created and shown while the task object is built on the UI thread in the click handler;
         * the show() in onPreExecute repeats that, and onPostExecute dismisses it.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Checking Details,   Please wait...");

        @Override
        protected String doInBackground(String... arg0) {

            String response = null;

            try {

                // The request object carries the box number and the session token from
                // LoginActivity and is sent as the single property boxInfo.
                checkBoxInfo objBoxInfo = new checkBoxInfo();
                objBoxInfo.boxNumber = str_stbNo;
                objBoxInfo.authToken = LoginActivity.authToken;

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("boxInfo");
                propertyInfo.setValue(objBoxInfo);
                propertyInfo.setType(objBoxInfo.getClass());

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty(propertyInfo);

                // 110 is the ksoap2 constant for SOAP 1.1 envelopes (SoapEnvelope.VER11).
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                envelope.setOutputSoapObject(request);

                // Registers the checkBoxInfo class under that type name so the envelope can
                // serialize it as a complex type.
                envelope.addMapping(NAMESPACE, "checkBoxInfo", new checkBoxInfo().getClass());

                // Both branches build the transport with a 60-second timeout, so the mobile
                // network state does not change the timeout for this call.
                HttpTransportSE androidHttpTransport;
                if(mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    androidHttpTransport = new HttpTransportSE(URL, 60000);
                } else {
                    androidHttpTransport = new HttpTransportSE(URL, 60000);
                }

                try {

                    // With debug on, the transport keeps the raw request and response XML in
                    // requestDump and responseDump.
                    androidHttpTransport.debug = true;
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    String sent = androidHttpTransport.requestDump;
                    String recieved = androidHttpTransport.responseDump;
                    // The response object's text form lists its properties as key=value pairs
                    // followed by semicolons, which is the layout onPostExecute searches; for
                    // example "statusCode=0; statusMessage=Box free;".
                    response = envelope.getResponse().toString();

                } catch (XmlPullParserException e) {
                    // Any transport or parse failure is only logged and leaves response null,
                    // which onPostExecute reports as a server connectivity error.
                    Log.e("STBCheckActivityExc:", e.toString());
                } catch (Exception e) {
                    Log.e("STBCheckActivityExc:", e.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            str_stbNo = et_stbNo.getText().toString();
        }

        @Override
        protected void onPostExecute(String result) {

            if(result != null) {

                // Each value starts just past its key (11 is the length of "statusCode=", 14 of
                // "statusMessage=") and ends at the next semicolon; "statusCode=2;
                // statusMessage=Box in use;" gives 2 and "Box in use".
                int index1 = result.indexOf("statusCode=");
                int index2 = result.indexOf(";", result.indexOf("statusCode="));
                String str_statusCode = result.substring(index1+11, index2);
                // Stored in fields rather than locals so the branch below and the OTP flow can
                // read them.
                statusCode = Integer.valueOf(str_statusCode);
                index1 = result.indexOf("statusMessage=");
                index2 = result.indexOf(";", result.indexOf("statusMessage="));
                statusMessage = result.substring(index1+14, index2);

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");

                builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }

            // After the dialog is dismissed, statusCode picks the path: 0 continues to customer
            // creation, while 1 and anything of 2 or more both show the server message in the same
            // alert.
            try{

                if(dialog != null) {
                    dialog.dismiss();
                }

                if(statusCode == 0) {

                    // The box number passed on is the one echoed back by the server, parsed with
                    // the same key, semicolon and length-offset scheme (10 is the length of
                    // "boxNumber=").
                    int index1 = result.indexOf("boxNumber=");
                    int index2 = result.indexOf(";", result.indexOf("boxNumber="));
                    str_boxNumber = result.substring(index1+10, index2);

                    index1 = result.indexOf("resellerId=");
                    index2 = result.indexOf(";", result.indexOf("resellerId="));
                    String str_resellerId = result.substring(index1+11, index2);
                    resellerId = Integer.valueOf(str_resellerId);


                    // A value of 1 puts the mobile OTP dialog in front of customer creation; any
                    // other value opens the form at once with an empty mobile number.
                    if(LoginActivity.show_caf_mobile_validation==1){

                        View layout = LayoutInflater.from(getContext()).inflate(R.layout.row_mobile_validation, null);

                        // Stored in fields so the registration button listener can dismiss it;
                        // with setCancelable(false), back presses and outside taps do not close
                        // it.
                        alertDialogBuilder1 = new AlertDialog.Builder(getContext());

                        alertDialogBuilder1.setView(layout);
                        alertDialogBuilder1.setCancelable(false);
                        alertDialog = alertDialogBuilder1.create();

                        edit_mobilenumber=layout.findViewById(R.id.ed_mobilenumber);
                        ed_otp=layout.findViewById(R.id.ed_otp);
                        tv_getotp=layout.findViewById(R.id.tv_getotp);

                        // Each call loads the font file from assets again; the same font is
                        // applied to every input in this fragment.
                        edit_mobilenumber.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                        ed_otp.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                        tv_getotp.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                        tv_resend=layout.findViewById(R.id.tv_resend);
                        tv_registration=layout.findViewById(R.id.tv_registration);
                        ll_resendregister=layout.findViewById(R.id.ll_resendregister);
                        tv_timer=layout.findViewById(R.id.tv_timer);

                        // Forces the cursor visible whenever the OTP field gains or loses focus.
                        ed_otp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                ed_otp.setCursorVisible(true);

                            }
                        });

                        // Get OTP requires at least 10 characters in the mobile field and an
                        // active network before calling getregisterd with 0.
                        tv_getotp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if(edit_mobilenumber.getText().toString().length()<10 || edit_mobilenumber.getText().toString().length()<10){
                                    edit_mobilenumber.setError("Please Enter 10 digit mobile number");
                                }else {
                                    isNetworkAvailable();
                                    if (activeNetworkInfo == null) {
                                        Toast.makeText(getContext(), "Check Your internet connection", Toast.LENGTH_SHORT).show();
                                    } else {
                                        hideKeyboard(view);
                                        try {
                                            getregisterd(0);
                                        } catch (DecoderException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                        // Resend re-enables the registration button, which the OTP timer disables
                        // when it runs out, and cancels the running timer first so the old and new
                        // timers never decrement the shared counter together.
                        tv_resend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(edit_mobilenumber.getText().toString().length()<10 || edit_mobilenumber.getText().toString().length()<10){
                                    edit_mobilenumber.setError("Please Enter 10 digit mobile number");
                                }else {
                                    isNetworkAvailable();
                                    if (activeNetworkInfo == null) {
                                        Toast.makeText(getContext(), "Check Your internet connection", Toast.LENGTH_SHORT).show();
                                    } else {
                                        tv_registration.setEnabled(true);
                                        // countDownTimer is never null here because onCreateView
                                        // starts a placeholder timer before this dialog can exist.
                                        countDownTimer.cancel();
                                        try {
                                            getregisterd(1);
                                        } catch (DecoderException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                        // The OTP must have at least 4 characters. The dialog closes as soon as
                        // the validation request is queued, and the outcome is handled later in
                        // the getcustomer_otp_validation callback.
                        tv_registration.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(ed_otp.getText().toString().length()==0||ed_otp.getText().toString().length()<4){
                                    ed_otp.setError("Enter valid Otp");
                                }else{
                                    isNetworkAvailable();
                                    if (activeNetworkInfo == null) {
                                        Toast.makeText(getContext(), "Check Your internet connection", Toast.LENGTH_SHORT).show();
                                    } else {
                                        hideKeyboard(view);
                                        getcustomer_otp_validation();
                                        alertDialog.dismiss();
                                    }
                                }
                            }
                        });

                        alertDialog.show();

                    }else{
                        // Assumes the host activity is MainActivity; changeFragment is called with
                        // true for the new-customer screen.
                        MainActivity activity = (MainActivity) getActivity();
                        NewCustCreation_Fragment newCust = new NewCustCreation_Fragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("stbNo", str_boxNumber);
                        bundle.putInt("resellerid", resellerId);
                        bundle.putString("mobile","");
                        // Passes whatever FormValidate has stored; before that task has finished,
                        // the field is still null.
                        bundle.putParcelableArrayList("formvalidations", formValidations_modelArrayList);
                        newCust.setArguments(bundle);

                        activity.changeFragment(newCust, true);

                    }

                } else if(statusCode == 1) {

                    // Status 1 and status 2 or more produce identical alerts built from the
                    // server's statusMessage.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Please check or enter another STB Number.").setTitle("STB not Available!");

                    builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                } else if(statusCode >= 2) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Please check or enter another STB Number.").setTitle("STB not Available!");

                    builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
            catch (Exception e) {
                Log.e("MYAPP", "exception", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the dealer's customer-form rules. The SOAP response's statusMessage holds a JSON array
     * of objects with dealer_id, column_name, table_name and is_mandatory, which becomes
     * formValidations_modelArrayList.
     */
    private class FormValidate extends AsyncTask<String, Void, String> {

        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Please wait...");

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            String response = null;

            try {

                FormValidations objFormValidations = new FormValidations();

                // The dealer id comes from LoginActivity, and the table name fixes the rules to
                // the customer form.
                objFormValidations.dealerId = LoginActivity.dealerId;
                objFormValidations.table_name = "customer";

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("formValidations");
                propertyInfo.setValue(objFormValidations);
                propertyInfo.setType(objFormValidations.getClass());

                SoapObject request = new SoapObject(NAMESPACE, FORM_VAL_METHOD_NAME);
                request.addProperty(propertyInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                envelope.setOutputSoapObject(request);

                envelope.addMapping(NAMESPACE, "FormValidations", new FormValidations().getClass());

                HttpTransportSE androidHttpTransport;
                // mobile is the network state copied from MainActivity in the constructor.
                // Connected or connecting mobile data gets 60 seconds; any other state gets 30
                // seconds.
                if(mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    androidHttpTransport = new HttpTransportSE(URL, 60000);
                } else {
                    androidHttpTransport = new HttpTransportSE(URL, 30000);
                }

                try {

                    androidHttpTransport.debug = true;
                    androidHttpTransport.call(FORM_VAL_SOAP_ACTION, envelope);
                    response = envelope.getResponse().toString();
                    // The same key=value text layout as in Stb_Check is expected here.
                    Log.i("dsz",response);

                } catch (XmlPullParserException e) {
                    Log.e("STBCheckActivityExc:", e.toString());
                } catch (Exception e) {
                    Log.e("STBCheckActivityExc:", e.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            try{
                int index1;
                int index2;
                String statusMessage;

                // A null result makes this logging call throw, so control goes to the outer catch,
                // which still dismisses the dialog and leaves the stored list unchanged.
                Log.e("FORMVALIDATION", result);

                if(dialog != null) {
                    dialog.dismiss();
                }

                // This local statusMessage hides the field of the same name. Because the value
                // ends at the first semicolon, the JSON text must not contain one, or the array is
                // cut short and fails to parse.
                index1 = result.indexOf("statusMessage=");
                index2 = result.indexOf(";", result.indexOf("statusMessage="));
                statusMessage = result.substring(index1 + 14, index2);

                try {

                    JSONArray jsonarray = new JSONArray(statusMessage);
                    // A new list replaces the old one on every run; if parsing throws midway, the
                    // entries read so far stay in the new list.
                    formValidations_modelArrayList = new ArrayList<FormValidations_Model>();
                    for (int i = 0; i < jsonarray.length(); i++) {

                        // The shared field only holds the current item; a new instance on every
                        // pass keeps the list entries distinct.
                        formValidations_model = new FormValidations_Model();


                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        String str_dealerid = jsonobject.getString("dealer_id");
                        String str_columnName = jsonobject.getString("column_name");
                        String str_tableName = jsonobject.getString("table_name");
                        // getString throws JSONException when a key is missing, and that stops the
                        // loop with the rows added so far kept.
                        String str_mandatory = jsonobject.getString("is_mandatory");

                        formValidations_model.setDealer_id(str_dealerid);
                        formValidations_model.setColumn_name(str_columnName);
                        formValidations_model.setTable_name(str_tableName);
                        formValidations_model.setIs_mandatory(str_mandatory);
                        formValidations_modelArrayList.add(formValidations_model);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.stb_check_fragment_old, container, false);

        getActivity().setTitle("Enter STB Details");


        // Removing "/wsController" from the SOAP URL gives the base the two REST endpoints below
        // are built on.
        String replaced = LoginActivity.URL.replace("/wsController","");

        // On devices whose model is "N910", the root view uses software rendering instead of a
        // hardware layer.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

            // Used by getregisterd to request an OTP, while customer_otp_validation_url is used by
            // getcustomer_otp_validation to check it.
            url = replaced+"/selfcare_rest_mobileapp/customer_validationwithmobile";
            customer_otp_validation_url = replaced+"/selfcare_rest_mobileapp/customer_otp_validation";

        et_stbNo = (EditText) rootView.findViewById(R.id.stbcheck_et_stbno);
        et_stbNo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        Button btn_check = (Button) rootView.findViewById(R.id.stbcheck_btn_check);
            btn_check.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

        // Starts a 3.3-second timer whose callbacks do nothing, so countDownTimer already holds a
        // timer when Resend or onDestroy cancels it before any OTP timer has been created.
        countDownTimer = new CountDownTimer(3300, 100) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {

            }
        }.start();


        btn_check.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // isNetworkAvailable updates the activeNetworkInfo field as a side effect, and the
                // handlers test that field rather than the returned boolean.
                isNetworkAvailable();
                if (activeNetworkInfo == null) {

                    FragmentActivity activity = getActivity();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Please turn on Wifi or Data Network in your phone.")
                            .setTitle("No internet connection!");
                    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.cancel();
                        }
                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();


                    // show it
                    alertDialog.show();
                } else {
                    if(et_stbNo.getText().toString().isEmpty()){
                        Toast.makeText(getActivity(), "Please enter STB details.", Toast.LENGTH_SHORT).show();
                    } else {
                        hideKeyboard(rootView);
                        // The string argument is not read by doInBackground; the box number is
                        // taken in onPreExecute.
                        new Stb_Check().execute("");
                    }
                }
            }
        });

        Button btn_scan = (Button) rootView.findViewById(R.id.stbcheck_btn_scan);
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doScan();
            }
        });

        LinearLayout stbcheck_layout =(LinearLayout) rootView.findViewById(R.id.stbchecklayout);
        // Returning false leaves the touch unconsumed, so the layout still behaves normally after
        // the keyboard is hidden.
        stbcheck_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        // Runs each time the view is created, alongside user entry, so the rules are usually
        // loaded before a box check succeeds.
        new FormValidate().execute("");

        return rootView;
    }

    public void  doScan() {
    }

    /**
     * Stores the active network in a field for callers that check it afterwards; a null value
     * means no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onCreateView has already returned the root view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code with RESULT_OK fills the box field from the scanned contents; a
        // cancelled scan is just logged.
        if (requestCode == 195543262) {
            if (resultCode == Activity.RESULT_OK) {

                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

                if (result != null) {
                        et_stbNo.setText(result.getContents());
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.e("SEARCH_EAN","CANCEL");
            }
        }
    }

    // caf additional validations

    int count=0;
    /**
     * Written only by isNetworkAvailable and read right after each call to it.
     */
    private NetworkInfo activeNetworkInfo = null;

    AlertDialog.Builder alertDialogBuilder1;
    /**
     * Shared between Stb_Check.onPostExecute, which creates and shows it, and the registration
     * button, which dismisses it.
     */
    AlertDialog alertDialog;
    EditText edit_mobilenumber,ed_otp;
    TextView tv_getotp,tv_resend,tv_registration,tv_timer,tv_cancel;
    LinearLayout ll_resendregister;
    String url,customer_otp_validation_url,serveripvalue,str_boxNumber,response_details;
    FormValidations_Model formValidations_model;
    ArrayList<FormValidations_Model> formValidations_modelArrayList;
    /**
     * A snapshot of MainActivity.mobile_network taken in the constructor; later network changes
     * are not seen.
     */
    private NetworkInfo.State mobile;
    CountDownTimer countDownTimer;
    /**
     * Set by Stb_Check from the SOAP reply; separate from statuscode, which holds the REST status.
     */
    int statusCode;
    String statusMessage;


    public STB_Check_Fragment_Old() {
        this.mobile = MainActivity.mobile_network;
    }


    /**
     * Builds the JSON {"mobile": number, "caf_otp": "1"}, hex-encodes it once as hash and three
     * times with a random five-digit wrapper as payload, and posts these with an encoded
     * environment key to url. The reply's payload is decoded with decryptions. Status 0 starts the
     * five-minute OTP timer, 1 shows the message and restarts MainActivity, and greater than 1
     * shows a generic error.
     */
    public void getregisterd( int resend) throws DecoderException {

        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        dialog.show();

        String mobile=edit_mobilenumber.getText().toString();
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile",mobile);
        data.put("caf_otp","1");
        // dkgsakg is scratch space: it holds the single-hex JSON here and is overwritten for the
        // environment key below.
        dkgsakg = hexconv(new JSONObject(data).toString());
        hash_encrypt = dkgsakg;

        // encryptions adds two more hex layers over the hexconv output; for the character "{" the
        // result is "7b", then "3762", then "33373632", between two random five-digit numbers.
        payload_encrypt =encryptions(dkgsakg);

        HashMap<String, String> data11 = new HashMap<>();
        data11.put("app_env_key", "selfcareapps");
        dkgsakg = hexconv(new JSONObject(data11).toString());

        envkey_encrypt = encryptions(dkgsakg);

        HashMap<String, String> data1 = new HashMap<>();

        data1.put("payload", payload_encrypt);
        data1.put("env_key", envkey_encrypt);
        data1.put("hash", hash_encrypt);

        Log.i("dvdv", data1.toString());

        // Supplying a JSON body makes Volley send this request as a POST.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest( url , new JSONObject(data1), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try{
                    if (dialog != null) {
                        dialog.dismiss();
                    };
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    payloadresp = obj.getString("payload");
                    // The server answers "NA" in payload on authentication failure; that reply is
                    // not decoded.
                    if(payloadresp.equals("NA")){
                        Toast.makeText(getContext(), "Authentication Failed", Toast.LENGTH_SHORT).show();
                    }else{
                        String dsv = decryptions(payloadresp);
                        Log.i("dvdv",dsv);
                        JSONObject jObj = new JSONObject(String.valueOf(dsv));
                        statuscode = jObj.getInt("status_code");
                        statusmessage = jObj.getString("status_msg");

                        if(statuscode==0){

                            Toast.makeText(getContext(), "Otp sent successfully", Toast.LENGTH_SHORT).show();

                            ed_otp.setInputType(InputType.TYPE_CLASS_NUMBER);

                            tv_getotp.setVisibility(View.GONE);

                            ll_resendregister.setVisibility(View.VISIBLE);
                            tv_timer.setVisibility(View.GONE);

                            // counter drives the on-screen countdown separately from the timer's
                            // own remaining time, and is reset so a resend starts again from 300.
                            counter= 300;

                            // Ticks once a second for 300 000 ms, and each tick shows counter and
                            // then decrements it.
                            countDownTimer = new CountDownTimer(300000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {

                                    tv_timer.setVisibility(View.VISIBLE);
                                    tv_timer.setText("OTP Valid For : " +String.valueOf(counter)+" Seconds");

                                    tv_timer.setTextColor(getResources().getColor(R.color.textclr));

                                    // Below 200 the text turns yellow and below 100 red; the red
                                    // check runs second, so at 99 red wins.
                                    if(counter<200){
                                        tv_timer.setTextColor(getResources().getColor(R.color.yellow));
                                    }

                                    if(counter<100){
                                        tv_timer.setTextColor(getResources().getColor(R.color.red));
                                    }

                                    counter--;
                                }

                                @Override
                                public void onFinish() {

                                    tv_timer.setText("OTP has been expired ,click on Resend OTP to get new OTP");
                                    // Disabling the registration button makes Resend the only way
                                    // to continue, because Resend enables it again.
                                    tv_registration.setEnabled(false);
                                    counter = 0;
                                    tv_timer.setTextColor(getResources().getColor(R.color.white));
                                    countDownTimer.cancel();
                                }
                            }.start();

                        }
                        // Status 1 ends this flow: after OK, the timer is cancelled and
                        // MainActivity restarts with frgToLoad set to 0, finishing the current
                        // activity.
                        if(statuscode==1){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(statusmessage).setTitle(statusmessage+"!");

                            // Add the buttons
                            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    // Cancel the dialog
                                    dialogInterface.cancel();
                                    dialog.dismiss();
                                    countDownTimer.cancel();
                                    Intent view = new Intent(getContext(), MainActivity.class);
                                    view.putExtra("frgToLoad",0);
                                    startActivity(view);
                                    getActivity().finish();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                        if(statuscode>1){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage("Validation "+" Error").setTitle("Error!");

                            // Add the buttons

                            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    // Cancel the dialog
                                    dialogInterface.cancel();
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("").setTitle(" Error :Registration");

                builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // Cancel the dialog
                        dialogInterface.cancel();
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

                dialog.dismiss();
            }
        });
        // Allows up to 100 000 ms per attempt with Volley's default retry count and backoff.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Requests go through the application-wide Volley queue, and the callbacks run on the main
        // thread.
        EzybillApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Sends mobile, the typed OTP and caf_otp with the same three-layer encoding as getregisterd
     * to the validation endpoint. Status 0 cancels the OTP timer and opens customer creation with
     * the verified mobile number, 1 shows the server message, and greater than 1 shows a
     * connectivity error.
     */
    public void getcustomer_otp_validation() {

        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        dialog.show();
        String mobile=edit_mobilenumber.getText().toString();
        String otp=ed_otp.getText().toString();
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile",mobile);
        data.put("otp",otp);
        data.put("caf_otp","1");
        dkgsakg = hexconv(new JSONObject(data).toString());
        hash_encrypt = dkgsakg;

        payload_encrypt =encryptions(dkgsakg);

        HashMap<String, String> data11 = new HashMap<>();
        data11.put("app_env_key", "selfcareapps");
        dkgsakg = hexconv(new JSONObject(data11).toString());

        envkey_encrypt = encryptions(dkgsakg);

        HashMap<String, String> data1 = new HashMap<>();

        data1.put("payload", payload_encrypt);
        data1.put("env_key", envkey_encrypt);
        data1.put("hash", hash_encrypt);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest( customer_otp_validation_url , new JSONObject(data1), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try{
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    JSONObject obj = new JSONObject(String.valueOf(response));

                    payloadresp = obj.getString("payload");
                    if(payloadresp.equals("NA")){
                        Toast.makeText(getContext(), "Authentication Failed", Toast.LENGTH_SHORT).show();
                    }else{
                        String dsv = decryptions(payloadresp);

                        JSONObject jObj = new JSONObject(String.valueOf(dsv));
                        Log.i("bcmxb",dsv);
                        statuscode = jObj.getInt("status_code");
                        statusmessage = jObj.getString("status_msg");

                        // Uses str_boxNumber and resellerId stored by Stb_Check, so this only
                        // makes sense after a box check that returned status 0.
                        if(statuscode==0){
                            count=0;
                            countDownTimer.cancel();
                            MainActivity activity = (MainActivity) getActivity();
                            NewCustCreation_Fragment newCust = new NewCustCreation_Fragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("stbNo", str_boxNumber);
                            bundle.putInt("resellerid", resellerId);
                            bundle.putString("mobile",edit_mobilenumber.getText().toString());
                            bundle.putParcelableArrayList("formvalidations", formValidations_modelArrayList);
                            newCust.setArguments(bundle);

                            activity.changeFragment(newCust, true);

                            // Clears the box number so the field is empty when the user returns to
                            // this screen.
                            et_stbNo.setText("");
                        }
                        if(statuscode==1){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(statusmessage).setTitle(statusmessage+"!");

                            // Add the buttons
                            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    // Cancel the dialog
                                    dialogInterface.cancel();
                                    countDownTimer.cancel();
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                        if(statuscode>1){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage("Server Connectivity Error").setTitle("Error!");

                            // Add the buttons

                            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    // Cancel the dialog
                                    dialogInterface.cancel();
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }


                    }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("").setTitle(" Error :otp");

                builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // Cancel the dialog
                        dialogInterface.cancel();
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                dialog.dismiss();
            }
        });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        EzybillApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    int resellerId;

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks from touching views and resources after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {


        super.onConfigurationChanged(newConfig);
    }

    String payloadresp, conhexAAVAL,conv,statusmessage,payload_encrypt,envkey_encrypt,hash_encrypt, auth_key,dkgsakg,envresp;
    int statuscode;
    /**
     * Read and decremented by the OTP timer's ticks; public, so other classes can also change it.
     */
    public int counter = 300;
    String otp,first_name,account_number;

    /**
     * Writes each character as its hex code, does this a second time over the result, and wraps
     * the text in two random numbers. Integer.toHexString gives one digit for codes below 0x10 and
     * more than two above 0xFF, so decryptions can reverse this only when every character maps to
     * exactly two hex digits, as hex digits and printable ASCII do.
     */
    public String encryptions(String value){

        char[] array = value.toCharArray();

        StringBuilder builder = new StringBuilder();
        for(char c: array) {
            int charValue = c;
            String str = Integer.toHexString(charValue);
            builder.append(str);
            // conv is rebuilt on each pass, so it holds the full hex text after the loop; with
            // empty input the loop does not run and conv keeps its earlier value.
            conv=builder+"";
        }

        char[] array1 = conv.toCharArray();

        StringBuilder builder1 = new StringBuilder();
        for(char l: array1) {
            int charValue1 = (int)l;
            String str1 = Integer.toHexString(charValue1);
            builder1.append(str1);
            conv=builder1+"";
        }

        int min = 10000;
        int max = 99999;
        // Math.random() is below 1, so each value rounds into 10000..99999 and always has five
        // digits; decryptions relies on this when it strips five characters from each end.
        int random1=  (int)Math.round((min + ((max - min) * Math.random())));
        int random2=  (int)Math.round((min + ((max - min) * Math.random())));
        conv = random1+conv+random2;
        return conv;
    }

    /**
     * A single hex layer: "{" becomes "7b". The result is also stored in the field conhexAAVAL,
     * and an empty input returns that field's earlier value.
     */
    public String hexconv(String temp){

        char[] array2 = temp.toCharArray();

        StringBuilder encryptkey = new StringBuilder();
        for(char c2: array2) {
            int charValue2 = c2;
            String str2 = Integer.toHexString(charValue2);
            encryptkey.append(str2);
            conhexAAVAL=encryptkey+"";
        }
        return conhexAAVAL;
    }

    /**
     * Reverses three hex layers. Five characters are removed from each end, the rest is split into
     * two-character pieces, each piece is decoded to one character, and the joined text is then
     * decoded twice more. For example, "12345" + "33373632" + "67890" gives "3762", then "7b",
     * then "{".
     */
    public String decryptions(String key_value){

        // strip the five random characters added at each end
        String getpayload = key_value.substring(0, key_value.length() - 5);
        String dekeys = getpayload.substring(5, getpayload.length());
        List<String> decodey = new ArrayList<>();
        for (int x = 0; x < dekeys.length(); x += 2) {
            // Math.min keeps the last piece within bounds, so an odd-length body leaves a final
            // single-digit piece.
            decodey.add(dekeys.substring(x, Math.min(x + 2, dekeys.length())));
        }

        byte[] bodybytes = new byte[0];
        String bodybytecode = null;

        StringBuilder builder12 = new StringBuilder();
        for(int bodyes = 0; bodyes < decodey.size(); bodyes++) {

            try {
                bodybytes = Hex.decodeHex(decodey.get(bodyes).toCharArray());
            } catch (DecoderException e) {
                e.printStackTrace();
            }
            try {
                bodybytecode = new String(bodybytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder12.append(bodybytecode);
            // bodybytecode ends each pass as the whole text decoded so far, so after the loop it
            // holds the fully first-layer-decoded string.
            bodybytecode=builder12+"";
        }
        try {
            bodybytes = Hex.decodeHex(bodybytecode.toCharArray());
        } catch (DecoderException e) {
            e.printStackTrace();
        }
        String decoded;
        try {
            decoded = new String(bodybytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decoded = null;
        }
        try {
            // The last two decodes undo the inner layer added by encryptions and then the layer
            // from hexconv, leaving the JSON text the server encoded.
            bodybytes = Hex.decodeHex(decoded.toCharArray());
        } catch (DecoderException e) {
            e.printStackTrace();
        }
        String result = null;
        try {
            result = new String(bodybytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
