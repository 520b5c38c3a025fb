/*
 * Drives the box operations screen for one customer's set-top box: it reads the box and customer
 * details from the fragment arguments, shows the current status, and enables only the actions that
 * fit that status. Deactivation runs as a chain: a network check, then a dialog whose ReasonValues
 * task fills a reason spinner, then DeactivateSTB, which sends the chosen reasonId and the
 * remarks. Reactivation asks for confirmation and then runs ReactivateSTB, while activation either
 * runs TempActivatingPackage or hands off to FragActive_plan. Each task sends one SOAP request
 * through ksoap2 to LoginActivity.URL and pulls statusCode and statusMessage out of the response's
 * text by substring search. The tasks share the statusCode, statusMessage, reasonId, str_remarks
 * and is_temp_deactivated fields, and a phone state listener keeps mobile_sig_strength current for
 * getSignaStrength.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.activateService;
import com.melnovex.ezybill.androidapp.complexclasses.deactivateBox;
import com.melnovex.ezybill.androidapp.complexclasses.deactivateReasonInfo;
import com.melnovex.ezybill.androidapp.complexclasses.reactivateBox;
import com.melnovex.ezybill.androidapp.complexclasses.reasonList;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Box_Operations_Fragment extends Fragment
{
    //Activate Service
    final private String NAMESPACE = "";
    /**
     * Each of the four operations pairs the same LoginActivity.URL endpoint with a method name and
     * a SOAP action made of that name after a slash; the method name becomes the request element
     * and the action is sent with the call.
     */
    final private String URL = LoginActivity.URL;
    final private String TEMP_ACTIV_SOAP_ACTION = "/temporaryActivation";
    final private String TEMP_ACTIV_METHOD_NAME = "temporaryActivation";

    //Deactivate Box
    final private String DEBOX_NAMESPACE = "";
    final private String DEBOX_URL = LoginActivity.URL;
    final private String DEBOX_SOAP_ACTION = "/deactivateBox";
    final private String DEBOX_METHOD_NAME = "deactivateBox";

    //Reactivate Box
    final private String REBOX_NAMESPACE = "";
    final private String REBOX_URL = LoginActivity.URL;
    final private String REBOX_SOAP_ACTION = "/reactivateBox";
    final private String REBOX_METHOD_NAME = "reactivateBox";

    //All Reasons
    final private String REAS_NAMESPACE = "";
    final private String REAS_URL = LoginActivity.URL;
    final private String REAS_SOAP_ACTION = "/getDeactiveReasons";
    final private String REAS_METHOD_NAME = "getDeactiveReasons";
    /**
     * Filled by ReasonValues on its background thread and read by its onPostExecute; it is
     * replaced by a new list each time a reasons response is read.
     */
    ArrayList<reasonList> reasonArrayList;

    /**
     * Parsed from the argument strings in onCreateView and sent unchanged in the SOAP payloads;
     * stat_stb picks the initial screen state, with 1 drawn as active and 2 as deactivated.
     */
    private int int_custId, int_stockId, int_deviceId, int_backendSetupId, stat_stb;
    private String str_custName, str_macAddress, str_boxNumber;

    /**
     * Read with a default of 0 when the arguments lack resellerid, and sent as reseller_id in the
     * deactivation payload.
     */
    private int reselleerid;
    /**
     * Static, so the latest onCreateView of any instance overwrites them; DeactivateSTB and
     * ReactivateSTB read them when building their payloads.
     */
    public static String str_stbNo, str_vcNo;
    private TextView tv_stbNo, tv_custId, tv_custName, tv_vcNo, tv_status;

    TextView tv_activatestb, tv_deactivate, tv_reactivate;
    LinearLayout btn_stb_deactivate, btn_stb_activate, btn_stb_reactivate;
    ImageView next1, next2, next3;
    ImageView igv_activate, igv_deactivate, igv_reactivate, app_logo;

    /**
     * Set as a side effect of isNetworkAvailable; the click handlers test this field rather than
     * the returned value, so that call must run right before each check.
     */
    private NetworkInfo activeNetworkInfo = null;
    /**
     * Written by whichever task finishes and then read within the same onPostExecute, so each task
     * sets it before branching on it.
     */
    int statusCode;
    String statusMessage, requestOrigin;
    //Spinner for reason
    Spinner spin_reason;
    /**
     * Set by the reason spinner's selection listener and read by DeactivateSTB; it keeps its
     * previous value, 0 at the start, if nothing is selected or the id fails to parse.
     */
    int reasonId;
    String reasonName, str_remarks;
    /**
     * mobile_sig_strength is rewritten by MyPhoneStateListener on every signal change and read by
     * getSignaStrength.
     */
    public boolean wifi_sig_strength, mobile_sig_strength;
    TelephonyManager Tel;
    MyPhoneStateListener MyListener;
    /**
     * Starts from the arguments and is overwritten from the deactivation response; it decides
     * whether the status reads DE-ACTIVE or TEMPORARY DE-ACTIVE.
     */
    int is_temp_deactivated;
    /**
     * A snapshot of MainActivity.mobile_network taken once in the constructor. It selects the
     * 70000 ms timeout in TempActivatingPackage and the mobile branch in getSignaStrength, and
     * later network changes do not update it.
     */
    private NetworkInfo.State conn_mobile;

    EditText ed_remarks;

    double pending;

    //constructor
    public Box_Operations_Fragment()
    {
        conn_mobile = MainActivity.mobile_network;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.box_operations_new, container, false);

        //set title bar
        getActivity().setTitle("Box Operations");
        // Only when the device model string equals N910, ignoring case, is the whole view switched
        // to software rendering; other models keep the default layer type.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Registers for signal strength updates so that mobile_sig_strength follows the radio
        // while this listener stays registered.
        MyListener = new MyPhoneStateListener();
        Tel = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        //get device-service_id, custid, name, stbno, vcno
        Bundle bundle = this.getArguments();
        // The arguments must carry custId, stockId, devId, stockStatus and backSetupId as numeric
        // strings; Integer.parseInt throws on a missing or non-numeric value, and the view is then
        // not built.
        int_custId = Integer.parseInt(bundle.getString("custId"));
        str_custName = bundle.getString("custName");
        str_stbNo = bundle.getString("sNo");
        str_vcNo = bundle.getString("vcNo");
        str_boxNumber = bundle.getString("boxNo");
        str_macAddress = bundle.getString("macAdd");
        int_stockId = Integer.parseInt(bundle.getString("stockId"));
        int_deviceId = Integer.parseInt(bundle.getString("devId"));
        stat_stb = Integer.parseInt(bundle.getString("stockStatus"));
        int_backendSetupId = Integer.parseInt(bundle.getString("backSetupId"));
        requestOrigin = bundle.getString("reqOrigin");
        // is_temp_deactivated arrives as an int rather than a string, and Bundle.getInt yields 0
        // when the key is absent, which reads as not temporarily deactivated.
        is_temp_deactivated = bundle.getInt("is_temp_deactivated");
        reselleerid = bundle.getInt("resellerid", 0);

        tv_stbNo = (TextView) rootView.findViewById(R.id.paf_tv_stbNo);
        tv_stbNo.setText(str_stbNo);

        tv_vcNo = (TextView) rootView.findViewById(R.id.paf_tv_vcno);
        tv_vcNo.setText(str_vcNo);

        tv_custName = (TextView) rootView.findViewById(R.id.paf_tv_custname);
        // Names of 20 characters or more are broken after the 18th character onto a second line
        // indented by one space; a 25-character name shows characters 0 to 17 first and the
        // remaining 7 below.
        if (str_custName.length() >= 20) {
            String str_custNameBeforeSpace = str_custName.substring(0, 18);
            String str_custNameAfterSpace = str_custName.substring(18, str_custName.length());
            tv_custName.setText(str_custNameBeforeSpace + "\n " + str_custNameAfterSpace);
        } else {
            tv_custName.setText(str_custName);
        }

        tv_custId = (TextView) rootView.findViewById(R.id.paf_tv_custid);
        // The leading space pads the number from its label; the id is shown as parsed, so an
        // argument of 0042 appears as 42.
        tv_custId.setText(" " + int_custId);

        tv_status = (TextView) rootView.findViewById(R.id.paf_tv_status);

        btn_stb_activate = (LinearLayout) rootView.findViewById(R.id.paf_btn_activate);
        tv_activatestb = (TextView) rootView.findViewById(R.id.tv_activatestb);
        tv_reactivate = (TextView) rootView.findViewById(R.id.tv_reactivate);
        tv_deactivate = (TextView) rootView.findViewById(R.id.tv_deactivate);
        btn_stb_deactivate = (LinearLayout) rootView.findViewById(R.id.paf_btn_deactive);
        btn_stb_reactivate = (LinearLayout) rootView.findViewById(R.id.paf_btn_reactivate);

        igv_deactivate = (ImageView) rootView.findViewById(R.id.igv_deactivate);
        igv_activate = (ImageView) rootView.findViewById(R.id.igv_activate);
        igv_reactivate = (ImageView) rootView.findViewById(R.id.igv_reactivate);
        next3 = (ImageView) rootView.findViewById(R.id.next3);

        next2 = (ImageView) rootView.findViewById(R.id.next2);
        next1 = (ImageView) rootView.findViewById(R.id.next1);

        //if status is active
        if (stat_stb == 1) {
            // Status 1 means the box is live, so only the activate action is greyed out and
            // disabled; deactivate and reactivate stay as inflated.
            tv_status.setText("ACTIVE");
            tv_status.setTextColor(getResources().getColor(R.color.textclr));
            btn_stb_activate.setEnabled(false);
            tv_activatestb.setTextColor(getResources().getColor(R.color.disableclr));
            igv_activate.setImageDrawable(getResources().getDrawable(R.drawable.stvactivatedisabled));
            next1.setImageDrawable(getResources().getDrawable(R.drawable.nextarrowdisable));

        }
        //if status is de-active
        else if (stat_stb == 2) {
            // Status 2 with a temporary deactivation relabels the activate action, and the
            // activate click handler later matches that exact label. Any stat_stb other than 1 or
            // 2 skips both branches and leaves the status text and all three actions as inflated.
            if (is_temp_deactivated == 0) {
                tv_status.setText("DE-ACTIVE");
            } else {
                tv_activatestb.setText("Temporary Activate STB");
                tv_status.setText("TEMPORARY DE-ACTIVE");

            }
            tv_status.setTextColor(getResources().getColor(R.color.textclr));

            // While the box is deactivated, deactivate and reactivate are disabled and greyed,
            // which leaves activate as the only enabled action.
            btn_stb_deactivate.setEnabled(false);
            btn_stb_reactivate.setEnabled(false);

            tv_reactivate.setTextColor(getResources().getColor(R.color.disableclr));

            igv_deactivate.setImageDrawable(getResources().getDrawable(R.drawable.stbdeactivatediable));

            igv_reactivate.setImageDrawable(getResources().getDrawable(R.drawable.stbreactivatedisable));

            tv_deactivate.setTextColor(getResources().getColor(R.color.disableclr));

            next3.setImageDrawable(getResources().getDrawable(R.drawable.nextarrowdisable));
            next2.setImageDrawable(getResources().getDrawable(R.drawable.nextarrowdisable));
        }

        btn_stb_deactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The return value is ignored; isNetworkAvailable refreshes activeNetworkInfo, and
                // a null there means no active network, so a notice is shown instead of the reason
                // dialog.
                isNetworkAvailable();
                if (activeNetworkInfo == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").
                            setTitle("No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // With a network, showDialog opens the reason and remarks dialog, which starts
                    // the reasons request itself and later the deactivation task.
                    showDialog();
                }

            }
        });

        btn_stb_reactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the same network test as for deactivation; reactivation then asks for
                // confirmation before any request is sent.
                isNetworkAvailable();
                if (activeNetworkInfo == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").
                            setTitle("No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // custom dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Are you sure to REACTIVATE this STB?").
                            setTitle("Confirm Reactivation !");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // ReactivateSTB needs no further input, because it sends only the box
                            // fields already read from the arguments.
                            new ReactivateSTB().execute();
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        btn_stb_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label carries this text only when the box is temporarily deactivated, so
                // this branch starts TempActivatingPackage at once without a confirmation dialog;
                // any other label leads to the package activation screen.
                if (tv_activatestb.getText().equals("Temporary Activate STB")) {
                    new TempActivatingPackage().execute("");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("You will be redirected to Package Activation operation." +
                            "Do you want to continue ?").
                            setTitle("Activation Process.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Hands off to FragActive_plan with the customer id, box number,
                            // device id and stock id from the parsed arguments, plus actt set to
                            // 1.
                            MainActivity main = (MainActivity) getActivity();
                            FragActive_plan csf = new FragActive_plan();
                            Bundle bundle = new Bundle();
                            bundle.putInt("custId", int_custId);
                            bundle.putString("boxNo", str_boxNumber);
                            bundle.putInt("custDevId", int_deviceId);
                            bundle.putInt("custStockId", int_stockId);
                            bundle.putInt("actt", 1);
                            main.changeFragment(csf, true);
                            csf.setArguments(bundle);
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        return rootView;
    }

    /**
     * Stores the active network in activeNetworkInfo, which is null when the device has no active
     * connection, and returns whether one exists.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Calls temporaryActivation for this customer and stock, reports the result, and on success
     * leaves this screen through the back stack.
     */
    private class TempActivatingPackage extends AsyncTask<String, Void, String>
    {
        /**
         * Created and shown by ProgressDialog.show when the task object is constructed on the UI
         * thread, and onPreExecute shows the same dialog again.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Activating Package, Please wait...");

        @Override
        protected void onPreExecute()
        {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0)
        {
            String resTxt = null;

            try {
                activateService daiInfoFlag = new activateService();

                // The payload carries the login token, the customer id and the stock id from this
                // screen's arguments.
                daiInfoFlag.authToken = LoginActivity.authToken;
                daiInfoFlag.customerId = int_custId;
                daiInfoFlag.access_key = "";
                daiInfoFlag.stockId = int_stockId;

                PropertyInfo pi = new PropertyInfo();
                pi.setName("activSerInfo");
                pi.setValue(daiInfoFlag);
                pi.setType(daiInfoFlag.getClass());

                SoapObject request = new SoapObject(NAMESPACE, TEMP_ACTIV_METHOD_NAME);
                request.addProperty(pi);

                // Builds a SOAP 1.1 envelope whose body holds a single activSerInfo property;
                // addMapping lets ksoap2 serialize the activateService object under that type
                // name.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.setOutputSoapObject(request);

                //register class for serialization
                envelope.addMapping(NAMESPACE, "activateService", new activateService().getClass());
                HttpTransportSE androidHttpTransport;
                // If mobile data was connected or connecting when this fragment was built, the
                // call gets a 70000 ms timeout; otherwise it waits at most 10000 ms.
                if (conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING)
                    androidHttpTransport = new HttpTransportSE(URL, 70000);
                else
                    androidHttpTransport = new HttpTransportSE(URL, 10000);
                // The debug flag makes ksoap2 keep the raw request and response text, which the
                // next lines read and log.
                androidHttpTransport.debug = true;

                try {
                    androidHttpTransport.call(TEMP_ACTIV_SOAP_ACTION, envelope);
                    String responseXML = androidHttpTransport.responseDump;
                    Log.i("dkjcn", responseXML);

                    // The text form of the response object is returned for onPostExecute to parse;
                    // an exception during the call or the response handling leaves resTxt null,
                    // which onPostExecute treats as no response.
                    Object result = envelope.getResponse();
                    resTxt = result.toString();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Values are cut out of the response text by key: the 11 characters of statusCode= are
            // skipped and the value runs to the next semicolon, so statusCode=0; yields 0, and
            // statusMessage= skips 14 characters in the same way. The response text must contain
            // both keys, each value ended by a semicolon.
            if (result != null) {
                statusCode = Integer.valueOf(
                        result.substring(result.indexOf("statusCode=") + 11,
                                result.indexOf(";", result.indexOf("statusCode=")))).intValue();

                statusMessage = (result.substring(result.indexOf("statusMessage=") + 14,
                        result.indexOf(";", result.indexOf("statusMessage="))));
            } else {
                // no response: do not fall through to a stale status
                statusCode = -1;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Server is busy or unreachable. Please try again after sometime").
                        setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }

            try {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Code 0 is success, while codes 1 and 2 or above show the server's message; the
                // -1 set for no response matches none of these, so only the error dialog above
                // appears.
                if (statusCode == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage("STB activated successfully").
                            setTitle("Activation Successful!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Pops every entry down to and including the one named box_operation,
                            // then one entry more, to leave this screen after activation succeeds.
                            getFragmentManager().popBackStack("box_operation", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            getFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage).
                            setTitle("Activation aborted!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage).
                            setTitle("Activation aborted!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends deactivateBox with the reason chosen in the spinner of showDialog and the remarks
     * built there, and on success redraws this screen in its deactivated state.
     */
    private class DeactivateSTB extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Deactivating STB, Please wait...");

        @Override
        protected void onPreExecute()
        {
            dialog.show();

        }

        @Override
        protected String doInBackground(String... arg0)
        {
            String resTxt = null;
            try {
                //Add Authorization Token
                String authToken = LoginActivity.authToken;

                // reasonId and str_remarks are read here on the background thread; they were set
                // on the UI thread before execute, by the spinner listener and the OK handler.
                deactivateBox daiInfoFlag = new deactivateBox();
                daiInfoFlag.authToken = authToken;
                daiInfoFlag.serialNumber = str_stbNo;
                daiInfoFlag.vcNumber = str_vcNo;
                daiInfoFlag.boxNumber = str_boxNumber;
                daiInfoFlag.macAddress = str_macAddress;
                daiInfoFlag.stockId = int_stockId;
                daiInfoFlag.deviceId = int_deviceId;
                daiInfoFlag.backEndSetupId = int_backendSetupId;
                daiInfoFlag.reasonId = reasonId;
                daiInfoFlag.remarks = str_remarks;
                daiInfoFlag.customer_id = int_custId;
                // dealer_id comes from the logged-in session and reseller_id from the arguments,
                // with a default of 0.
                daiInfoFlag.dealer_id = LoginActivity.dealerId;

                daiInfoFlag.reseller_id = reselleerid;


                PropertyInfo pi = new PropertyInfo();
                pi.setName("boxInfo");
                pi.setValue(daiInfoFlag);
                pi.setType(daiInfoFlag.getClass());

                SoapObject request = new SoapObject(DEBOX_NAMESPACE, DEBOX_METHOD_NAME);
                request.addProperty(pi);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.setOutputSoapObject(request);

                //register class for serialization
                envelope.addMapping(DEBOX_NAMESPACE, "deactivateBox", new deactivateBox().getClass());

                // Deactivation always uses a 70000 ms timeout, whatever the value of conn_mobile.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(DEBOX_URL, 70000);
                androidHttpTransport.debug = true;

                try {
                    androidHttpTransport.call(DEBOX_SOAP_ACTION, envelope);
                    String responseXML = androidHttpTransport.responseDump;
                    Log.i("grsdea", responseXML);

                    // If the call or the response fails, resTxt stays null and onPostExecute
                    // handles the case as no response.
                    Object result = envelope.getResponse();
                    resTxt = result.toString();
                } catch (Exception e) {
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (result != null) {
                statusCode = Integer.valueOf(
                        result.substring(result.indexOf("statusCode=") + 11,
                                result.indexOf(";", result.indexOf("statusCode=")))).intValue();

                statusMessage = (result.substring(result.indexOf("statusMessage=") + 14,
                        result.indexOf(";", result.indexOf("statusMessage="))));

                // Besides the status pair, the deactivation response must hold
                // is_temp_deactivated=; the 20 characters of that key are skipped, so
                // is_temp_deactivated=1; sets the field to 1 and the success branch shows
                // TEMPORARY DE-ACTIVE.
                is_temp_deactivated = Integer.parseInt(result.substring(result.indexOf("is_temp_deactivated=") + 20,
                        result.indexOf(";", result.indexOf("is_temp_deactivated="))));
            } else {
                // no response: do not fall through to a stale status
                statusCode = -1;
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_SHORT).show();

            }

            try {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // On success the dialog cannot be dismissed with back and its OK pops this screen;
                // while it is shown, the views below are switched to match the stat_stb 2 setup in
                // onCreateView.
                if (statusCode == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage("STB deactivated successfully").
                            setTitle("Deactivated Successfully!");
                    // add a button
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getFragmentManager().popBackStack();
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                    if (is_temp_deactivated == 0) {
                        tv_status.setText("DE-ACTIVE");
                    } else {
                        // Setting this label also turns on the temporary activation branch in the
                        // activate click handler.
                        tv_activatestb.setText("Temporary Activate STB");
                        tv_status.setText("TEMPORARY DE-ACTIVE");
                    }
                    // Activate becomes enabled with a white background, while deactivate and
                    // reactivate are disabled; their icons and text colours are left as they were.
                    btn_stb_activate.setEnabled(true);
                    btn_stb_activate.setBackgroundColor(getResources().getColor(R.color.white));
                    btn_stb_deactivate.setEnabled(false);
                    btn_stb_reactivate.setEnabled(false);

                    tv_status.setTextColor(getResources().getColor(R.color.textclr));
                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Please contact our support team.").
                            setTitle("Deactivation Failed!");
                    // add a button
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Please contact our support team.").
                            setTitle("Activation Failed!");
                    // add a button
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends reactivateBox with only the box identity fields and reports the outcome in a dialog,
     * without changing this screen's views.
     */
    private class ReactivateSTB extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Reactivating STB, Please wait...");

        @Override
        protected void onPreExecute()
        {
            dialog.show();

        }

        @Override
        protected String doInBackground(String... arg0)
        {
            String resTxt = null;
            try {
                //Add Authorization Token
                String authToken = LoginActivity.authToken;

                reactivateBox daiInfoFlag = new reactivateBox();
                daiInfoFlag.authToken = authToken;
                daiInfoFlag.serialNumber = str_stbNo;
                daiInfoFlag.boxNumber = str_boxNumber;
                daiInfoFlag.macAddress = str_macAddress;
                daiInfoFlag.stockId = int_stockId;
                daiInfoFlag.deviceId = int_deviceId;
                daiInfoFlag.backEndSetupId = int_backendSetupId;

                PropertyInfo pi = new PropertyInfo();
                pi.setName("boxInfo");
                pi.setValue(daiInfoFlag);
                pi.setType(daiInfoFlag.getClass());

                SoapObject request = new SoapObject(REBOX_NAMESPACE, REBOX_METHOD_NAME);
                request.addProperty(pi);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.setOutputSoapObject(request);

                //register class for serialization
                envelope.addMapping(REBOX_NAMESPACE, "reactivateBox", new reactivateBox().getClass());

                // Reactivation also waits up to 70000 ms.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(REBOX_URL, 70000);
                androidHttpTransport.debug = true;

                try {
                    androidHttpTransport.call(REBOX_SOAP_ACTION, envelope);
                    String responseXML = androidHttpTransport.responseDump;
                    Log.i("grs", responseXML);

                    Object result = envelope.getResponse();
                    resTxt = result.toString();
                } catch (Exception e) {
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // This task dismisses and drops the progress dialog before parsing the response,
            // unlike the other tasks.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
            // The key parsing is the same as in the other tasks; this response is not read for
            // is_temp_deactivated.
            if (result != null) {
                statusCode = Integer.valueOf(
                        result.substring(result.indexOf("statusCode=") + 11,
                                result.indexOf(";", result.indexOf("statusCode=")))).intValue();

                statusMessage = (result.substring(result.indexOf("statusMessage=") + 14,
                        result.indexOf(";", result.indexOf("statusMessage="))));
            } else {
                // no response: do not fall through to a stale status
                statusCode = -1;
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_SHORT).show();
            }

            try {
                // On success the dialog only closes, and the status text and buttons keep their
                // earlier look.
                if (statusCode == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage("STB reactivated successfully").
                            setTitle("Reactivated Successfully!");
                    // add a button
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Please contact our support team.").
                            setTitle("Reactivation Failed!");
                    // add a button
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Please contact our support team.").
                            setTitle("Reactivation Failed!");
                    // add a button
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the deactivation reasons, keeps them in reasonArrayList, and fills the dialog's
     * reason spinner with every reason whose id is not 17.
     */
    private class ReasonValues extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Getting Reasons,   Please wait...");

        @Override
        protected void onPreExecute()
        {
            dialog.show();

        }

        @Override
        protected String doInBackground(String... arg0)
        {
            String resTxt = null;
            try {
                //Add Authorization Token
                String authToken = LoginActivity.authToken;

                // Only the login token is sent with this request.
                deactivateReasonInfo daiInfoFlag = new deactivateReasonInfo();
                daiInfoFlag.authToken = authToken;

                PropertyInfo pi = new PropertyInfo();
                pi.setName("groupInfo");
                pi.setValue(daiInfoFlag);
                pi.setType(daiInfoFlag.getClass());

                SoapObject request = new SoapObject(REAS_NAMESPACE, REAS_METHOD_NAME);
                request.addProperty(pi);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.setOutputSoapObject(request);

                //register complex class for serialization
                envelope.addMapping(REAS_NAMESPACE, "deactivateReasonInfo", new deactivateReasonInfo().getClass());

                HttpTransportSE androidHttpTransport = new HttpTransportSE(REAS_URL, 60000);
                androidHttpTransport.debug = true;

                try {
                    androidHttpTransport.call(REAS_SOAP_ACTION, envelope);
                    String requestXML = androidHttpTransport.requestDump;
                    String responseXML = androidHttpTransport.responseDump;

                    Object result = envelope.getResponse();
                    resTxt = result.toString();


                    // The same response is read twice: first as text for the status fields, then
                    // as a SoapObject whose properties named reasonList, compared ignoring case,
                    // each become one reasonList entry, while properties with other names are
                    // skipped.
                    SoapObject response = (SoapObject) envelope.getResponse();

                    int l = response.getPropertyCount();

                    reasonArrayList = new ArrayList<>();

                    for (int i = 0; i < l; i++) {
                        PropertyInfo reas = new PropertyInfo();
                        response.getPropertyInfo(i, reas);

                        if (reas.name.equalsIgnoreCase("reasonList")) {
                            reasonList reasonList = new reasonList();

                            // Each entry's text is parsed like the status: reasonId= is 9
                            // characters and reasonName= is 11, and each value runs to the next
                            // semicolon, so reasonId=4; reasonName=Moved; gives id 4 and the name
                            // Moved.
                            String data = response.getProperty(i).toString();
                            reasonList.reasonId = Integer.valueOf(
                                    data.substring(data.indexOf("reasonId=") + 9,
                                            data.indexOf(";", data.indexOf("reasonId="))));
                            reasonList.reasonName = data.substring(data.indexOf("reasonName=") + 11,
                                    data.indexOf(";", data.indexOf("reasonName=")));

                            reasonArrayList.add(reasonList);
                        }
                    }
                } catch (XmlPullParserException e) {
                    Log.e("PackageDeReasonValues: ", e.toString());
                } catch (Exception e) {
                    Log.e("PackageDeReasonValues: ", e.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The reasons response must also carry statusCode and statusMessage in its text, and
            // they are parsed as in the other tasks.
            if (result != null) {
                statusCode = Integer.valueOf(
                        result.substring(result.indexOf("statusCode=") + 11,
                                result.indexOf(";", result.indexOf("statusCode=")))).intValue();

                statusMessage = (result.substring(result.indexOf("statusMessage=") + 14,
                        result.indexOf(";", result.indexOf("statusMessage="))));
            } else {
                // A missing response is given code 3, which matches none of the branches below, so
                // only the toast and the alert appear and the spinner stays empty.
                statusCode = 3;
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_LONG).show();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setCancelable(false);
                builder.setMessage("Please check your Internet connection and try again.").
                        setTitle("Server is Un reachable!");
                // add a button
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }

            try {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (statusCode == 0) {

                    // Two passes build the spinner items without id 17: the first counts such
                    // entries to size the array, and the second copies the rest, shifting each
                    // index down by the number skipped so far. For ids 3, 17, 5 the count is 1,
                    // the array holds 2 items, and 5 lands at index 2 - 1 = 1.
                    int size = reasonArrayList.size();
                    int i = 0;

                    for (int j = 0; j < size; j++) {
                        reasonList reasons = reasonArrayList.get(j);
                        // Index 0 of a reasonList is read as the Integer id, so the cast needs
                        // that property to hold an Integer.
                        int id = ((Integer) reasons.getProperty(0)).intValue();
                        if (id == 17) {
                            i++;
                        }
                    }

                    final Reason_val[] reason_values = new Reason_val[size - i];

                    int t = 0;

                    for (int j = 0; j < size; j++) {
                        reasonList reasons = reasonArrayList.get(j);
                        int id = ((Integer) reasons.getProperty(0)).intValue();
                        if (id == 17) {
                            t++;
                        } else {
                            // Reason_val takes the name first and the id second, both as strings,
                            // so the spinner shows names and the id is parsed back on selection.
                            reason_values[(j - t)] = new Reason_val(reasons.getProperty(1).toString(),
                                    reasons.getProperty(0).toString());
                        }
                    }

                    ArrayAdapter<Reason_val> adapter = new ArrayAdapter(getActivity(),
                            R.layout.spinner_item, reason_values);
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    spin_reason.setAdapter(adapter);
                    // Selecting an entry copies its id and name into the fragment fields that
                    // DeactivateSTB sends; a non-numeric id is printed and leaves reasonId
                    // unchanged.
                    spin_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            Reason_val reasonVal = reason_values[position];
                            try {
                                reasonId = Integer.parseInt(reasonVal.getreasonId());
                                reasonName = reasonVal.getreasonName();

                            } catch (NumberFormatException e) {
                                System.out.println("could not parse :: " + e);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } else if (statusCode == 1) {
                    // Codes 1 and 2 show the server's message in a long toast and leave the
                    // spinner empty.
                    Toast.makeText(getActivity(), statusMessage + ": Groups Not loaded", Toast.LENGTH_LONG).show();
                } else if (statusCode == 2) {
                    Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.e("MYAPP", "exception", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * A spinner item that pairs a reason's name with its id, both as strings; toString returns the
     * name, which ArrayAdapter uses as the text shown for the item.
     */
    class Reason_val
    {
        String reasonName,reasonId;
        public Reason_val(String renm, String reid) {
            this.reasonName=renm;
            this.reasonId=reid;
        }

        public String getreasonName()
        {
            return reasonName;
        }

        public String getreasonId()
        {
            return reasonId;
        }

        @Override
        public String toString() {
            return reasonName;
        }
    }

    /**
     * Replaces whatever occupies frame_container with a new Dashboard_Fragment instead of popping
     * the back stack, and returns true to mark the press as handled.
     */
    public boolean onBackPressed()
    {
        // handle back button's click listener
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        Dashboard_Fragment fm = new Dashboard_Fragment();
        fragmentTransaction.replace(R.id.frame_container, fm);
        fragmentTransaction.commit();

        return true;
    }

    //Hide keyboard while opening page
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard for this fragment's window once the activity is created; getView
        // is non-null here because onCreateView has already returned the root view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Keeps mobile_sig_strength in step with the strength the radio reports, converting GSM
     * readings to dBm first.
     */
    private class MyPhoneStateListener extends PhoneStateListener
    {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            int sig_level;
            if (signalStrength.isGsm()) {
                sig_level = signalStrength.getGsmSignalStrength();
                // The platform reports 99 for an unknown GSM strength, and that value is kept as
                // is; other readings are ASU and are converted by dBm = 2 * ASU - 113, so ASU 20
                // gives -73 dBm and ASU 3 gives -107 dBm.
                if (sig_level != 99) {
                    // Valid value, convert it to dBm
                    sig_level = sig_level * 2 - 113;
                }
            } else {
                // CDMA radio
                sig_level = signalStrength.getCdmaDbm();
            }

            // Readings at or below -107 dBm count as weak: -73 dBm sets true, -107 dBm sets false,
            // and a kept 99 lies above the threshold and sets true.
            if (sig_level <= -107) {
                mobile_sig_strength = false;
            } else if (sig_level > -107) {
                mobile_sig_strength = true;
            }
        }
    };

    //checking signal strength of wifi and mobile conn
    public boolean getSignaStrength()
    {
        // Returns whether the current connection is strong enough; the mobile path uses the flag
        // kept by MyPhoneStateListener, which starts as false.
        if (conn_mobile == NetworkInfo.State.CONNECTED
                || conn_mobile == NetworkInfo.State.CONNECTING) {
            if (mobile_sig_strength) {
                return true;
            } else {
                return false;
            }
        } else {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                // On Wi-Fi, the scan result whose BSSID matches the connected access point leads
                // to a check of the connection's RSSI; if no result matches, or Wi-Fi is not
                // enabled, the method returns true.
                List<ScanResult> results = wifiManager.getScanResults();
                for (ScanResult result : results) {
                    if (result.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
                        // calculateSignalLevel with 4 levels gives 0 to 3, which the next lines
                        // scale to 0, 25, 50 or 75; the two lowest count as weak, so level 1 gives
                        // 25 and false, and level 2 gives 50 and true.
                        int level = WifiManager.calculateSignalLevel(wifiManager
                                        .getConnectionInfo().getRssi(),
                                4);
                        level = level * 100;
                        level = level / 4;
                        if (level <= 25) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Opens the deactivation dialog and starts ReasonValues to fill its spinner; the spinner and
     * remarks views are stored on the fragment because the task and the OK handler reach them
     * there.
     */
    public void showDialog()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_box_deactivation);
        dialog.show();

        spin_reason = (Spinner) dialog.findViewById(R.id.boxdeactivation_spin_cycle);
        ed_remarks = (EditText) dialog.findViewById(R.id.boxdeactivaion_et_remarks);
        // The Segoe font is loaded from assets separately for the remarks field and for each of
        // the two buttons.
        ed_remarks.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Segoe.ttf"));

        // Started only after spin_reason is assigned, because the task's onPostExecute sets its
        // adapter on that field.
        new ReasonValues().execute("");

        Button cancel=(Button)dialog.findViewById(R.id.boxdeactivation_btn_close);
        cancel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Segoe.ttf"));

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });

        Button ok=(Button)dialog.findViewById(R.id.boxdeactivation_btn_deact);
        ok.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Segoe.ttf"));

        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Remarks always end with the fixed app note: an empty field sends only the note,
                // and typed text such as No signal becomes No signal. Box Deactivation from
                // Android app.
                if (ed_remarks.getText().toString().length() == 0) {
                    str_remarks = "Box Deactivation from Android app";
                } else {
                    str_remarks = ed_remarks.getText().toString() + ". Box Deactivation from Android app";
                }

                // DeactivateSTB reads reasonId and str_remarks, so the remarks are set before
                // execute; the dialog then closes while the request runs.
                new DeactivateSTB().execute();

                dialog.cancel();
            }
        });
    }
}
