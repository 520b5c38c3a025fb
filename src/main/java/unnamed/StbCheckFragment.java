/*
 * Runs a screen where a set-top box number is typed, prefilled or scanned, checked against a SOAP
 * service, and then, depending on a login flag, confirmed by a mobile OTP exchange before the
 * new-customer form opens. onCreateView resolves every endpoint and starts FormValidationTask,
 * which loads the customer form rules in parallel; the check button starts BoxInfoTask, whose
 * success branch either navigates directly or builds the OTP dialog and wires its buttons to
 * requestOtp and submitOtpVerification. The two OTP calls are JSON POSTs through a shared Volley
 * queue; their bodies are built with toHex and encodeRequest, and their replies are unpacked with
 * decodeResponse. Box number, reseller id, the form rules, the dialog views and the countdown
 * timer live in fields shared by all these callbacks.
 */
package unnamed;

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
import android.os.IBinder;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.IOException;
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
 * All state lives in public fields shared by the click handlers, the two AsyncTask inner classes
 * and the Volley callbacks; only the two doInBackground methods run off the main thread, and they
 * only read fields.
 */
public class StbCheckFragment extends Fragment {

    /**
     * Set by updateNetworkInfo; every click handler that checks connectivity stops when this is
     * null, meaning no active network.
     */
    public NetworkInfo info = null;
    public EditText stbNumberText;
    /**
     * Parsed from a successful box check (statusCode 0) together with resellerId and handed to
     * NewCustomerFragment as "stbNo" and "resellerid".
     */
    public String boxNumber;
    public int resellerId;
    /**
     * Joined with a leading slash and used as the SOAP action, while boxInfoMethodName holds the
     * same property value without the slash as the SOAP method name; the form pair below follows
     * the same scheme.
     */
    public String boxInfoUrl;
    public String boxInfoMethodName;
    public String formValidationUrl;
    public String formMethodName;
    /**
     * Status of the latest box check: 0 continues to the customer form, 1 or anything from 2 up
     * shows the "STB not Available" dialog.
     */
    public int statusCode;
    public String statusMessage;
    public View rootView;
    /**
     * Captured from LoginActivity.loginUrl when the fragment is constructed and used as the SOAP
     * endpoint by both tasks; the OTP URLs are built from the same login URL with "/wsController"
     * removed.
     */
    public final String serverBaseUrl = LoginActivity.loginUrl;
    public final String emptyText = "";
    public FormRule currentFormValidation;
    /**
     * Filled by FormValidationTask and passed as a parcelable list to NewCustomerFragment; the
     * bundle carries whatever that task has stored when the box check succeeds.
     */
    public ArrayList<FormRule> formValidations;
    public String serialNumber;
    public String vcNumber;

    public IntentIntegrator integrator;
    public EditText mobileText;
    public AlertDialog otpDialog;
    public AlertDialog.Builder dialogBuilder;
    public TextView getOtpText;
    public EditText otpText;

    /**
     * Scratch value reused by both OTP methods: it holds first the single-round hex of the request
     * JSON, then the hex of the environment JSON.
     */
    public String encodedjson;
    public String encodedText;
    public String hexString;
    public String payload;
    public String env_key;
    /**
     * The single-round hex of the request JSON, sent beside the fully encoded payload so both
     * forms of the same data reach the server.
     */
    public String hash;
    /**
     * The raw "payload" string of the last OTP reply; the literal "NA" marks an authentication
     * failure and is not decoded.
     */
    public String responsePayload;
    public String reservedStringA;
    public String reservedStringD;
    public String reservedStringB;
    public String reservedStringC;
    public String reservedStringE;
    public String reservedStringF;
    public String reservedStringG;
    public String otpStatusMessage;
    public int otpStatusCode;
    /**
     * Starts as a short do-nothing timer from onCreateView so the cancel() calls in the OTP
     * handlers have an object to act on; requestOtp replaces it with the 300-second OTP validity
     * timer.
     */
    public CountDownTimer countDownTimer;
    public TextView resendText;
    public TextView reservedText;
    public TextView registerText;
    public LinearLayout linearLayout;
    public TextView timerText;
    /**
     * Counts down once per tick of the OTP timer and drives the displayed seconds and text colour;
     * reset to 300 on each successful OTP request.
     */
    public int secondsRemaining = 300;
    public int attemptNumber = 0;
    /**
     * Read from MainActivity's static network state when the fragment is constructed, not re-read
     * later; FormValidationTask uses it to choose its transport timeout.
     */
    public NetworkInfo.State connectionState = MainActivity.networkState;
    public String otpRegisterUrl;
    public String otpRequestUrl;

    /**
     * Sends the typed mobile number and OTP for verification; reads both text fields
     * synchronously, so the register handler can dismiss the dialog right after calling it.
     */
    public void submitOtpVerification() {

        // ProgressDialog.show already displays the dialog; every reply path, success or error,
        // dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(),"","Loading...Please wait...");
        progressDialog.show();
        String mobileNum = mobileText.getText().toString();
        String otpvalue = otpText.getText().toString();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobileNum);
        hashMap.put("otp", otpvalue);
        // The request JSON carries three string entries: mobile, otp and the fixed flag "caf_otp"
        // = "1".
        hashMap.put("caf_otp", "1");
        JSONObject jsonobject = new JSONObject(hashMap);
        String jsonobject1 = jsonobject.toString();
        // Three encoding layers reach the server: toHex here, then two more inside encodeRequest,
        // which also adds five random digits on each side; decodeResponse undoes exactly this
        // shape.
        String hex = toHex(jsonobject1);
        encodedjson = hex;
        hash = encodedjson;
        payload = encodeRequest(encodedjson);

        HashMap<String, String> hashMap1 = new HashMap<>();
        // A second JSON object with a fixed environment key is encoded the same way and sent as
        // env_key.
        hashMap1.put("app_env_key", "selfcareapps");
        JSONObject jsonobject2 = new JSONObject(hashMap1);
        jsonobject1 = jsonobject2.toString();
        hex = toHex(jsonobject1);
        encodedjson = hex;
        env_key = encodeRequest(encodedjson);


        HashMap<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("payload", payload);
        hashMap2.put("env_key", env_key);
        hashMap2.put("hash", hash);
        // Outer body: payload (three hex rounds plus padding), env_key (same treatment) and hash
        // (one hex round of the request JSON).
        JSONObject requestBody = new JSONObject(hashMap2);

        Request<JSONObject> jsonPostRequest = new JsonObjectRequest(otpRequestUrl, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Re-parsing the response's string form yields an independent copy; a missing
                    // "payload" key throws JSONException, which the catch below only prints.
                    JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                    responsePayload = jsonResponse.getString("payload");
                    if(responsePayload.equals("NA"))
                    {
                        Toast.makeText(getContext(), "Authentication Failed", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The decoded payload is a JSON object with status_code and status_msg; a
                        // payload too short or not in the expected hex form fails here or in the
                        // JSON parse and falls to the catch.
                        String payloadC = decodeResponse(responsePayload);
                        JSONObject jsonResponse1 = new JSONObject(String.valueOf(payloadC));
                        Log.i("bcmxb", payloadC);
                        otpStatusCode = jsonResponse1.getInt("status_code");
                        otpStatusMessage = jsonResponse1.getString("status_msg");
                        // Code 0 means the OTP matched: the validity timer is stopped, the attempt
                        // counter is reset, and the verified mobile number goes to
                        // NewCustomerFragment along with the box data and form rules.
                        if (otpStatusCode == 0) {
                            attemptNumber = 0;
                            countDownTimer.cancel();
                            MainActivity mainActivity = (MainActivity) StbCheckFragment.this.getActivity();
                            Fragment fragment = new NewCustomerFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("stbNo", boxNumber);
                            bundle.putInt("resellerid", resellerId);
                            bundle.putString("mobile", mobileText.getText().toString());
                            bundle.putParcelableArrayList("formvalidations", formValidations);
                            fragment.setArguments(bundle);
                            mainActivity.showFragment(fragment, true);
                            // Clearing the STB field after navigation means a return to this
                            // screen starts with an empty entry.
                            stbNumberText.setText("");
                        }
                        // Code 1 shows the server's own message as both title and text and stops
                        // the validity timer when acknowledged; codes above 1 get a generic
                        // connectivity dialog instead.
                        if (otpStatusCode == 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(otpStatusMessage)
                                    .setTitle(otpStatusMessage + "!");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    countDownTimer.cancel();
                                    progressDialog.dismiss();
                                }
                            });
                            AlertDialog ad = builder.create();
                            ad.show();
                        }
                        if (otpStatusCode > 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage("Server Connectivity Error")
                                    .setTitle("Error!");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    progressDialog.dismiss();
                                }
                            });
                            AlertDialog ad = builder.create();
                            ad.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers transport failures and non-success HTTP replies after the retry policy
                // gives up; the progress dialog is dismissed here at once and again on OK, and a
                // second dismiss has no effect.
                VolleyLog.e("Error: ", error.getMessage());
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("")
                        .setTitle(" Error :otp");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        progressDialog.dismiss();
                    }
                });
                AlertDialog ad = builder.create();
                ad.show();
                progressDialog.dismiss();
            }

        });
        // Volley's DefaultRetryPolicy(100000, 1, 1): a 100 s first timeout and one retry whose
        // timeout grows by timeout × multiplier, so 100 s + 100 s = 200 s.
        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1));
        // Queued on the application's shared Volley queue; the listeners then run on the main
        // thread, which lets them touch the views directly.
        EzybillApplication.getInstance().addToRequestQueue(jsonPostRequest);
    }

    /**
     * Asks the server to send an OTP to the typed mobile number; used for both the first request
     * and resends, and on success it starts the 300-second validity timer. The isVal argument is
     * not read.
     */
    public void requestOtp(final int isVal) throws DecoderException {
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(),"","Loading...Please wait...");
        progressDialog.show();
        String mobileNum = mobileText.getText().toString();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", mobileNum);
        // Same encoding pipeline as submitOtpVerification, with the request JSON carrying only
        // mobile and the "caf_otp" flag.
        hashMap.put("caf_otp", "1");
        final JSONObject jsonobject = new JSONObject(hashMap);
        String jsonobject1 = jsonobject.toString();
        String hex = toHex(jsonobject1);
        encodedjson = hex;
        hash = encodedjson;
        payload = encodeRequest(encodedjson);

        HashMap<String, String> hashMap1 = new HashMap<>();
        hashMap1.put("app_env_key", "selfcareapps");
        JSONObject jsonobject2 = new JSONObject(hashMap1);
        jsonobject1 = jsonobject2.toString();
        hex = toHex(jsonobject1);
        encodedjson = hex;
        env_key = encodeRequest(encodedjson);


        HashMap<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("payload", payload);
        hashMap2.put("env_key", env_key);
        hashMap2.put("hash", hash);
        JSONObject requestBody = new JSONObject(hashMap2);

        // Posted to otpRegisterUrl, whereas verification goes to otpRequestUrl; both come from
        // properties read in onCreateView.
        Request<JSONObject> jsonPostRequest = new JsonObjectRequest(otpRegisterUrl, requestBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                        responsePayload = jsonResponse.getString("payload");
                        if (responsePayload.equals("NA")) {
                            Toast.makeText(getContext(), "Authentication Failed", Toast.LENGTH_SHORT).show();
                        } else {
                            String payloadC = decodeResponse(responsePayload);
                            Log.i("dvdv", payloadC);
                            JSONObject jsonResponse1 = new JSONObject(String.valueOf(payloadC));
                            otpStatusCode = jsonResponse1.getInt("status_code");
                            otpStatusMessage = jsonResponse1.getString("status_msg");
                            if (otpStatusCode == 0) {
                                Toast.makeText(getContext(), "Otp sent successfully", Toast.LENGTH_SHORT).show();
                                // On success the OTP field becomes numeric, the Get OTP link is
                                // hidden, and the resend/register row is shown; the timer text
                                // stays hidden until the first tick.
                                otpText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                getOtpText.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.VISIBLE);
                                timerText.setVisibility(View.GONE);
                                secondsRemaining = 300;
                                // 300000 ms with a 1000 ms interval gives about one tick per
                                // second; the shown number comes from secondsRemaining, not from
                                // millisUntilFinished.
                                countDownTimer = new CountDownTimer(300000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        timerText.setVisibility(View.VISIBLE);
                                        timerText.setText("OTP Valid For : " + String.valueOf(secondsRemaining) + " Seconds");
                                        timerText.setTextColor(getResources().getColor(R.color.textclr));
                                        // Colour is re-chosen each tick: 200 or more keeps the
                                        // normal colour, a tick showing 150 turns yellow, and one
                                        // showing 99 turns red, because the later check overrides
                                        // the earlier one.
                                        if (secondsRemaining < 200) {
                                            timerText.setTextColor(getResources().getColor(R.color.yellow));
                                        }
                                        if (secondsRemaining < 100) {
                                            timerText.setTextColor(getResources().getColor(R.color.red));
                                        }
                                        secondsRemaining--;
                                    }

                                    @Override
                                    public void onFinish() {
                                        timerText.setText("OTP has been expired ,click on Resend OTP to get new OTP");
                                        // On expiry the register action is disabled until a resend
                                        // re-enables it in the resend handler.
                                        registerText.setEnabled(false);
                                        secondsRemaining = 0;
                                        timerText.setTextColor(getResources().getColor(R.color.white));
                                        countDownTimer.cancel();
                                    }
                                }.start();
                            }
                            // Code 1 ends the flow: on OK the timer is cancelled and MainActivity
                            // is restarted with "frgToLoad" = 0, finishing the current activity.
                            if (otpStatusCode == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(otpStatusMessage)
                                        .setTitle(otpStatusMessage + "!");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        progressDialog.dismiss();
                                        countDownTimer.cancel();
                                        Intent intent = new Intent(getContext(), MainActivity.class);
                                        intent.putExtra("frgToLoad", 0);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                                AlertDialog ad = builder.create();
                                ad.show();
                            }
                            if (otpStatusCode > 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage("Validation  Error")
                                        .setTitle("Error!");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        progressDialog.dismiss();
                                    }
                                });
                                AlertDialog ad = builder.create();
                                ad.show();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("")
                        .setTitle(" Error :Registration");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        progressDialog.dismiss();
                    }
                });
                AlertDialog ad = builder.create();
                ad.show();
                progressDialog.dismiss();
            }

        });
        // Same retry schedule as verification: 100 s, then one retry at 200 s.
        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1));
        EzybillApplication.getInstance().addToRequestQueue(jsonPostRequest);
    }

    /**
     * Appends each UTF-16 char's hex value with no zero padding, for example "{a" gives "7b61"; a
     * char below 0x10 adds only one digit, and a char above 0xFF adds more than two.
     */
    public String toHex(String arg) {
        char[] chars = arg.toCharArray();
        StringBuilder stringbuffer = new StringBuilder();
        for (char aChar : chars) {
            stringbuffer.append(Integer.toHexString(aChar));
            hexString = String.valueOf(stringbuffer);
        }
        // The result is also left in hexString; for an empty input the loop never runs, so the
        // previous hexString is returned unchanged.
        return hexString;
    }

    /**
     * Reads the endpoints, restores any passed-in box identifier, wires the check, scan and
     * background-touch handlers, and starts the form-rule download before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.stb_check_fragment_old, container, false);
        getActivity().setTitle("Enter STB Details");
        // The OTP endpoints live under the login URL with its "/wsController" segment removed,
        // while the SOAP calls use the full login URL.
        String baseUrl = LoginActivity.loginUrl.replace("/wsController", "");

        // Rendering for that device model is forced into a software layer on the root view.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            // To disable hardware acceleration
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Each property read may throw IOException; the catch only prints it, so any fields not
        // yet assigned stay null and later calls that use them fail.
        try{
            boxInfoUrl = "/"+EndpointResolver.readProperty("vbinfo", getContext());
            boxInfoMethodName = EndpointResolver.readProperty("vbinfo",getContext());
            formValidationUrl = "/"+EndpointResolver.readProperty("dyna", getContext());
            formMethodName = EndpointResolver.readProperty("dyna",getContext());
            otpRegisterUrl = baseUrl  + EndpointResolver.readProperty("cvwm", getContext());
            otpRequestUrl = baseUrl  + EndpointResolver.readProperty("cov", getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }

        stbNumberText = (EditText) rootView.findViewById(R.id.stbcheck_et_stbno);
        // Arguments are required: getArguments() returning null would throw on the next line.
        final Bundle b = getArguments();
        int fromView = b.getInt("from", 0);

        // Coming in with "from" = 1 prefills the box field: the serial number is preferred, and
        // the VC number is used only when the serial is empty.
        if (fromView == 1) {
            serialNumber = b.getString("serial", "");
            vcNumber = b.getString("vc", "");
            if (serialNumber.length() > 0) {
                stbNumberText.setText(serialNumber);
            } else {
                stbNumberText.setText(vcNumber);
            }

        }
        Typeface face=Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF");
        stbNumberText.setTypeface(face);
        final Button btnCheck = (Button) rootView.findViewById(R.id.stbcheck_btn_check);
        btnCheck.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        // A 3.3-second timer with empty callbacks; it only gives countDownTimer a value before any
        // OTP request replaces it.
        countDownTimer = new CountDownTimer(3300, 100) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
            }
        }.start();
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Connectivity is checked first, then an empty entry; only when both pass is the
                // keyboard hidden and the SOAP box check started.
                updateNetworkInfo();
                if (info == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.")
                            .setTitle("No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();
                } else if (stbNumberText.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter STB details.", Toast.LENGTH_SHORT).show();
                } else {
                    hideKeyboard(rootView);
                    // The string argument is ignored by doInBackground; the box number is read in
                    // onPreExecute instead.
                    new BoxInfoTask().execute("");
                }
            }
        });

        final Button scan = (Button) rootView.findViewById(R.id.stbcheck_btn_scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });

        final LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.stbchecklayout);
        // Returning false lets the touch continue to other handlers after the keyboard is hidden.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        // Runs alongside any box check the user starts, so the form rules may still be loading
        // when the check succeeds.
        new FormValidationTask().execute("");
        return rootView;
    }

    public void openScanner() {

    }

    public void hideKeyboard(View view)
    {
        InputMethodManager inputMethodManager =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown explicitly, for example by a
        // forced show.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Stores the active network in info as a side effect; the click handlers ignore the return
     * value and test info directly.
     */
    public final boolean updateNetworkInfo() {
        info = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null;
    }

    @Override
    public void onDestroy() {
        // Stops whichever timer is current so no further ticks update views or read resources
        // after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Hides any keyboard that opened with the restored view, using the window token of this
        // fragment's view.
        IBinder b = getView().getWindowToken();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(b, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result with this request code is handled; a successful scan puts the scanned
        // contents into the box field, and a cancel is just logged.
        if (requestCode == 195543262) {
            if (resultCode == Activity.RESULT_OK) {
                IntentResult scanResult2 = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                if (scanResult2 != null) {
                    stbNumberText.setText(scanResult2.getContents());
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.e("SEARCH_EAN", "CANCEL");
            }
        }
    }

    /**
     * Checks the entered box number over SOAP and, on success, either opens the OTP dialog or goes
     * straight to the customer form.
     */
    public class BoxInfoTask extends AsyncTask<String, Void, String> {
        /**
         * Created and shown while the task object is constructed on the main thread; onPostExecute
         * dismisses it.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"","Checking Details,   Please wait...");
        public String stbNo;

        @Override
        public void onPreExecute() {
            progressDialog.show();
            // Read here on the main thread because doInBackground runs on a worker thread and must
            // not touch the EditText.
            stbNo = stbNumberText.getText().toString();

        }

        @Override
        public String doInBackground(String... strings) {
            String result = null;
            try {

                BoxInfoRequest boxRequest = new BoxInfoRequest();
                boxRequest.stbNumber = stbNo;
                // The request carries the box number and the session token stored statically in
                // LoginActivity.
                boxRequest.authToken = LoginActivity.authToken;

                //SOAP XML Generation
                PropertyInfo env = new PropertyInfo();
                env.setName("boxInfo");
                env.setValue(boxRequest);
                env.setType(BoxInfoRequest.class);

                SoapObject msg = new SoapObject("", boxInfoMethodName);
                msg.addProperty(env);

                // Despite its name, this value is passed as the envelope's version; 110 is
                // ksoap2's constant for SOAP 1.1.
                int timeout = 110;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(timeout);
                envelope.setOutputSoapObject(msg);

                BoxInfoRequest boxInfoRequest = new BoxInfoRequest();
                // Maps the "checkBoxInfo" type in the empty namespace to BoxInfoRequest so ksoap2
                // can serialize the request object.
                envelope.addMapping("", "checkBoxInfo", BoxInfoRequest.class);

                HttpTransportSE httpTransport;

                if (connectionState == NetworkInfo.State.CONNECTED ||
                        connectionState == NetworkInfo.State.CONNECTING) {
                    // 100000 ms transport timeout in both branches.
                    httpTransport = new HttpTransportSE(serverBaseUrl, 100000);
                } else {
                    httpTransport = new HttpTransportSE(serverBaseUrl, 100000);
                }

                try {

                    // Debug mode makes ksoap2 keep the raw request and response XML, whose lengths
                    // are logged below.
                    httpTransport.debug = true;
                    //send the request
                    httpTransport.call(boxInfoUrl, envelope);

                    String soapRequest = httpTransport.requestDump;
                    String soapResponse = httpTransport.responseDump;
                    Log.e("STBCheck", "Request length: " + soapRequest.length());
                    Log.e("STBCheck", "Response length: " + soapResponse.length());
                    // A SoapObject's toString renders its properties as "name=value; " pairs,
                    // which onPostExecute slices by key; any failure leaves result null.
                    result = envelope.getResponse().toString();
                } catch (XmlPullParserException e) {
                    Log.e("STBCheckActivityExc:", e.toString());
                } catch (Exception e) {
                    Log.e("STBCheckActivityExc:", e.toString());
                }
            } catch (Exception ec) {
                ec.printStackTrace();
            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // Null means the call or parsing failed; the user is told to contact support and the
            // status-code branches below still run on the current statusCode.
            if (result != null) {

                // Each value runs from just after its key to the next ";". For "statusCode=0;
                // statusMessage=Found; " the offsets 11 and 14 are the key lengths, giving 0 and
                // "Found"; a missing key or a non-number throws, which the onPostExecute caller
                // does not catch here.
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please contact our support team.")
                        .setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog ad = builder.create();
                ad.show();
            }

            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (statusCode == 0) {
                    // Same slicing with key lengths 10 and 11, so "boxNumber=B12; resellerId=42; "
                    // gives "B12" and 42.
                    boxNumber = result.substring(result.indexOf("boxNumber=") + 10, result.indexOf(";", result.indexOf("boxNumber=")));
                    resellerId = Integer.valueOf(result.substring(result.indexOf("resellerId=") + 11, result.indexOf(";", result.indexOf("resellerId="))));

                        // A login-time flag equal to 1 turns on the mobile OTP step; any other
                        // value skips straight to the customer form with an empty mobile number.
                        if (LoginActivity.dateFormatFlag == 1) {

                            // The dialog's views are stored in fields so requestOtp,
                            // submitOtpVerification and the timer can reach them; they are
                            // reassigned each time this dialog is built.
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.row_mobile_validation, null);
                            dialogBuilder = new AlertDialog.Builder(getContext());
                            dialogBuilder.setView(view);
                            // Not cancelable, so the dialog closes only through the register
                            // button or a navigation that replaces the screen.
                            dialogBuilder.setCancelable(false);
                            otpDialog = dialogBuilder.create();
                            mobileText = (EditText) view.findViewById(R.id.ed_mobilenumber);
                            otpText = (EditText) view.findViewById(R.id.ed_otp);
                            getOtpText = (TextView) view.findViewById(R.id.tv_getotp);
                            mobileText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                            otpText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                            getOtpText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                            resendText = (TextView) view.findViewById(R.id.tv_resend);
                            registerText = (TextView) view.findViewById(R.id.tv_registration);
                            linearLayout = (LinearLayout) view.findViewById(R.id.ll_resendregister);
                            timerText = (TextView) view.findViewById(R.id.tv_timer);

                            otpText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    otpText.setCursorVisible(true);
                                }
                            });

                            getOtpText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The mobile number needs at least 10 characters and must not
                                    // be ten zeros before an OTP is requested.
                                    if (mobileText.getText().toString().length() >= 10 && mobileText.getText().toString().length() >= 10 && !mobileText.getText().toString().equals("0000000000"))
                                    {
                                        updateNetworkInfo();
                                        if (info == null)
                                        {
                                            Toast.makeText(getContext(), "Check Your internet connection", Toast.LENGTH_SHORT).show();
                                        } else {
                                            hideKeyboard(v);
                                            try {
                                                requestOtp(0);
                                            } catch (DecoderException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        mobileText.setError("Please Enter 10 digit mobile number");
                                    }
                                }
                            });

                            resendText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Resend requires only the 10-character minimum, re-enables
                                    // register in case the previous OTP expired, and stops the
                                    // running timer before requesting a new OTP.
                                    if (mobileText.getText().toString().length() >= 10 && mobileText.getText().toString().length() >= 10)
                                    {
                                        updateNetworkInfo();
                                        if (info == null)
                                        {
                                            Toast.makeText(getContext(), "Check Your internet connection", Toast.LENGTH_SHORT).show();
                                        } else
                                        {
                                            registerText.setEnabled(true);
                                            countDownTimer.cancel();
                                            try {
                                                requestOtp(1);
                                            } catch (DecoderException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } else {
                                        mobileText.setError("Please Enter 10 digit mobile number");
                                    }

                                }
                            });
                            registerText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An OTP shorter than 4 characters, including an empty one, is
                                    // rejected locally without a network call.
                                    if (otpText.getText().toString().length() == 0 || otpText.getText().toString().length() < 4) {
                                        otpText.setError("Enter valid Otp");

                                    } else {
                                        updateNetworkInfo();
                                        if (info == null)
                                        {
                                            Toast.makeText(getContext(), "Check Your internet connection", Toast.LENGTH_SHORT).show();
                                        } else {
                                            hideKeyboard(v);
                                            submitOtpVerification();
                                            // Dismissed after submitOtpVerification has read the
                                            // field values; the reply is then handled by that
                                            // method's callbacks with the dialog already gone.
                                            otpDialog.dismiss();
                                        }
                                    }
                                }
                            });
                            otpDialog.show();
                        } else {
                            // Without the OTP step, the customer form is opened at once with the
                            // box data, the form rules and an empty mobile number.
                            MainActivity mainActivity = (MainActivity) StbCheckFragment.this.getActivity();
                            Fragment fragment = new NewCustomerFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("stbNo", boxNumber);
                            bundle.putInt("resellerid", resellerId);
                            bundle.putString("mobile", "");
                            bundle.putParcelableArrayList("formvalidations", formValidations);
                            fragment.setArguments(bundle);
                            mainActivity.showFragment(fragment, true);
                        }
                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Please check or enter another STB Number.")
                            .setTitle("STB not Available!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Please check or enter another STB Number.")
                            .setTitle("STB not Available!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();
                }
            } catch (Exception e) {
                Log.e("MYAPP", "exception", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the dealer's customer-form field rules over SOAP and turns the returned JSON array
     * into FormRule objects in formValidations.
     */
    public class FormValidationTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"","Please wait...");

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            String result = null;
            try {
                FormValidationRequest formRequest = new FormValidationRequest();
                formRequest.dealerId = LoginActivity.dealerId;
                // The request names the dealer from LoginActivity and the fixed form type
                // "customer".
                formRequest.formType = "customer";

                //SOAP XML Generation
                PropertyInfo env = new PropertyInfo();
                env.setName("formValidations");
                env.setValue(formRequest);
                env.setType(FormValidationRequest.class);

                SoapObject msg = new SoapObject("", formMethodName);
                msg.addProperty(env);

                int timeout = 110;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(timeout);
                envelope.setOutputSoapObject(msg);

                FormValidationRequest formValidationRequest = new FormValidationRequest();
                envelope.addMapping("", "FormValidations", FormValidationRequest.class);
                HttpTransportSE httpTransport;

                // Transport timeout is 60 s while the captured connection state is connected or
                // connecting, otherwise 30 s.
                if (connectionState == NetworkInfo.State.CONNECTED ||
                        connectionState == NetworkInfo.State.CONNECTING) {
                    httpTransport = new HttpTransportSE(serverBaseUrl, 60000);
                }
                else
                {
                    httpTransport = new HttpTransportSE(serverBaseUrl, 30000);
                }

                try {

                    httpTransport.debug = true;
                    //send the request
                    httpTransport.call(formValidationUrl, envelope);

                    result = envelope.getResponse().toString();

                } catch (XmlPullParserException e) {
                    Log.e("STBCheckActivityExc:", e.toString());
                } catch (Exception e) {
                    Log.e("STBCheckActivityExc:", e.toString());
                }
            } catch (Exception ec) {
                ec.printStackTrace();
            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // A null result ends in the outer catch, which still dismisses the progress
                // dialog.
                Log.e("FORMVALIDATION", result);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The rules arrive as a JSON array text inside the statusMessage property, sliced
                // out the same way as in the box check.
                String response = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The list is replaced only after the array parses; if an element fails
                    // midway, the list keeps the rules added before it.
                    formValidations = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        currentFormValidation = new FormRule();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String dealerId = jsonObject.getString("dealer_id");
                        String columnName = jsonObject.getString("column_name");
                        String tableName = jsonObject.getString("table_name");
                        // All four fields are read as strings, is_mandatory included; a missing
                        // key throws JSONException and ends the loop.
                        String isMandatory = jsonObject.getString("is_mandatory");
                        currentFormValidation.setDealerId(dealerId);
                        currentFormValidation.setColumnName(columnName);
                        currentFormValidation.setTableName(tableName);
                        currentFormValidation.setMandatory(isMandatory);
                        formValidations.add(currentFormValidation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    // Removes the five-character padding at each end and undoes three rounds of hex encoding
    public String decodeResponse(String args)
    {
        // Together these two substrings drop five characters at each end, so input shorter than
        // ten characters throws StringIndexOutOfBoundsException, which both callers catch broadly.
        String getOutputText = args.substring(0,args.length() - 5);
        String getWantedText = getOutputText.substring(5, getOutputText.length());
        List<String> lines = new ArrayList<>();
        // Splits the hex into two-character pieces; an odd length leaves a final one-character
        // piece.
        for (int i = 0; i < getWantedText.length(); i += 2) {
            lines.add(getWantedText.substring(i,
                    Math.min(i + 2, getWantedText.length())));
        }
        byte[] bytes = new byte[0];
        String finalString1 = null;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {

            try {
                // First round: each pair becomes one byte, read as UTF-8 and appended, so
                // "33373632" builds "3762".
                bytes = Hex.decodeHex(lines.get(i).toCharArray());
            } catch (DecoderException e) {
                e.printStackTrace();
            }
            try {
                finalString1 = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            stringBuilder.append(finalString1);
            finalString1 = String.valueOf(stringBuilder);

        }
        try {
            // Second round turns the joined text back into bytes, "3762" giving "7b" in the
            // example.
            bytes = Hex.decodeHex(finalString1.toCharArray());
        } catch (DecoderException e) {
            e.printStackTrace();
        }
        String decodeString1 = null;
        try {
            decodeString1 = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Third round yields the original text, "7b" giving "{"; this matches the toHex round
            // plus encodeRequest's two rounds on the sending side.
            bytes = Hex.decodeHex(decodeString1.toCharArray());
        } catch (DecoderException e) {
            e.printStackTrace();
        }
        String decodeString2 = null;
        try {
            decodeString2 = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeString2;
    }

    // Hex-encodes twice and wraps the result in two random five-digit numbers
    public String encodeRequest(String args)
    {
        // First round hex-encodes each char without padding; the input here is already hex text,
        // so every char gives two digits and the length doubles.
        char[] chars = args.toCharArray();
        StringBuilder stringbuffer = new StringBuilder();
        for (char aChar : chars)
        {
            stringbuffer.append(Integer.toHexString(aChar));
            encodedText = String.valueOf(stringbuffer);
        }

        // Second round doubles the length again: "7b" becomes "3762" after the first round and
        // "33373632" after this one.
        char[] chars1 = encodedText.toCharArray();
        StringBuilder stringbuffer1 = new StringBuilder();
        for (char aChar1 : chars1) {
            stringbuffer1.append(Integer.toHexString(aChar1));
            encodedText = String.valueOf(stringbuffer1);
        }
        // Math.random() × 89999 rounded is between 0 and 89999, and adding 10000 gives 10000 to
        // 99999, so each pad is exactly five digits, which is what decodeResponse strips.
        double Random1 = Math.random() * 89999.0D;
        long randomNumber1 = Math.round(Random1);
        randomNumber1 = 10000L + randomNumber1;
        int num1 = (int)randomNumber1;
        double Random2 = Math.random() * 89999.0D;
        long randomNumber2 = Math.round(Random2);
        randomNumber2 = 10000L + randomNumber2;
        int num2 = (int)randomNumber2;
        // Example: with pads 12345 and 67890, "7b" encodes to "123453337363267890".
        encodedText = String.valueOf(num1) + encodedText + num2;
        return encodedText;
    }
}
