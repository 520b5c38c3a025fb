/*
 * Shows one set-top box with its customer and status, and lets the user deactivate, reactivate or
 * temporarily activate it through SOAP calls to the server URL taken from LoginActivity.
 * onCreateView copies the argument bundle into fields, reads the endpoint names through
 * EndpointResolver, greys out buttons by stock status and hides them by the login's access flags.
 * Each button leads to a confirmation or to the deactivation dialog and then starts one of the
 * inner AsyncTasks. The tasks read the fragment's fields on a background thread, then write
 * statusCode and statusMessage on the UI thread, and that status picks the dialog shown. A
 * phone-state listener keeps hasGoodSignal current between onCreateView and onDestroyView.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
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

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BoxOperationsFragment extends Fragment {

    /**
     * Static, so every instance shares these two values; the tasks send whatever the most recent
     * onCreateView stored, not values tied to this instance.
     */
    public static String serialNo,vcNo;
    public String custName,boxNo,macAddress,remarks;
    /**
     * stockStatus selects the initial screen state (1 shows ACTIVE, 2 shows a de-active state).
     * statusCode is overwritten by whichever task finished last, and selectedReasonId keeps its
     * previous value, 0 at first, until a spinner item is chosen.
     */
    public int custId,stockId,devId,backSetupId,selectedReasonId,statusCode,stockStatus,resellerId;
    public TextView stbNoView,vcNoView,custNameView,custIdView,statusView,activateStbText,reactivateText,deactivateText;
    /**
     * Each path field is "/" plus an EndpointResolver property and is passed to
     * HttpTransportSE.call; the matching method-name field holds the same property without the
     * slash and names the SoapObject. Both stay null if reading the properties fails.
     */
    public String statusMessage,selectedReasonName,reasonsPath,reasonsMethodName,deactivatePath,deactivateMethodName,reactivatePath,reactivateMethodName,activatePath,activateMethodName;
    public Spinner reasonSpinner;
    public EditText remarksEditText;
    /**
     * Copied from LoginActivity.loginUrl when the fragment object is constructed. A later change
     * to loginUrl does not reach an existing instance.
     */
    public final String serverUrl = LoginActivity.loginUrl;
    public ReasonOption[] reasonOptions;
    /**
     * Replaced with a new list by each FetchReasonsTask run once the server answers. The list is
     * filled on the background thread and read in onPostExecute on the UI thread.
     */
    public ArrayList<DeactivateReason> reasonEntries;
    /**
     * hasGoodSignal is written by SignalListener on each signal-strength change and read by
     * isWifiSignalStrong.
     */
    public boolean hasGoodSignal,unusedFlag;
    public TelephonyManager telephonyManager;
    public SignalListener signalListener;
    /**
     * Set by updateNetworkInfo on every call; null means the system reported no active network at
     * that moment.
     */
    public NetworkInfo activeNetworkInfo = null;
    /**
     * Copied from MainActivity when the fragment object is constructed, so later changes to
     * MainActivity.networkState do not reach this instance. isWifiSignalStrong and ActivateTask
     * read this copy.
     */
    public NetworkInfo.State networkState = MainActivity.networkState;
    public double unusedValue;
    public LinearLayout deactivateButton,activateButton,reactivateButton;
    public ImageView reactivateIcon,deactivateIcon,next3Icon,next2Icon,next1Icon,activateIcon,stbIconView;
    /**
     * 0 means a normal deactivation, any other value a temporary one. It starts from the bundle
     * and is replaced by the is_temp_deactivated value in a DeactivateTask response.
     */
    public int tempDeactivated;
    public String requestOrigin;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs arrive through the arguments bundle.
     */
    public BoxOperationsFragment() {
    }

    /**
     * Builds the screen from the arguments bundle and the static login flags, then wires the three
     * action buttons. The order matters: fields must be read from the bundle before the name and
     * status views are filled, and every view must be looked up before the stockStatus branches
     * change them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.box_operations_new, container, false);
        getActivity().setTitle("Box Operations");
        if(MainActivity.deviceModel.equalsIgnoreCase("N910")){
            view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        signalListener = new SignalListener();
        telephonyManager = (TelephonyManager)this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Registration for signal-strength callbacks starts here and is undone in onDestroyView.
        // Without that, the listener and the fragment it references would stay registered after
        // the view is gone.
        telephonyManager.listen(signalListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        Bundle boxopBundle = this.getArguments();
        // The numeric ids arrive as strings and are parsed with Integer.parseInt. A missing key or
        // non-numeric text throws NumberFormatException and view creation fails.
        custId = Integer.parseInt(boxopBundle.getString("custId"));
        custName = boxopBundle.getString("custName");
        serialNo = boxopBundle.getString("sNo");
        vcNo = boxopBundle.getString("vcNo");
        boxNo = boxopBundle.getString("boxNo");
        macAddress = boxopBundle.getString("macAdd");
        stockId = Integer.parseInt(boxopBundle.getString("stockId"));
        devId = Integer.parseInt(boxopBundle.getString("devId"));
        stockStatus = Integer.parseInt(boxopBundle.getString("stockStatus"));
        backSetupId = Integer.parseInt(boxopBundle.getString("backSetupId"));
        requestOrigin = boxopBundle.getString("reqOrigin");
        // Unlike the ids above, this key is read as an int. Bundle.getInt returns 0 when the key
        // is absent, which the status branches treat as a normal (not temporary) deactivation.
        tempDeactivated = boxopBundle.getInt("is_temp_deactivated");

        stbNoView = (TextView)view.findViewById(R.id.paf_tv_stbNo);
        stbNoView.setText(serialNo);
        vcNoView = (TextView)view.findViewById(R.id.paf_tv_vcno);
        vcNoView.setText(vcNo);
        // Defaults to 0 when the bundle has no resellerid; DeactivateTask sends it unchanged.
        resellerId = boxopBundle.getInt("resellerid",0);
        custNameView = (TextView)view.findViewById(R.id.paf_tv_custname);
        // Each property is read twice: once with a leading slash for the SOAP action path and once
        // bare for the request name. An IOException stops the remaining reads, so every later
        // field stays null; the error is only printed.
        try {
            deactivatePath = "/" + EndpointResolver.readProperty("debox", this.getContext());
            deactivateMethodName = EndpointResolver.readProperty("debox", this.getContext());
            reactivatePath = "/" + EndpointResolver.readProperty("rebox", this.getContext());
            reactivateMethodName = EndpointResolver.readProperty("rebox", this.getContext());
            reasonsPath = "/" + EndpointResolver.readProperty("deres", this.getContext());
            reasonsMethodName = EndpointResolver.readProperty("deres", this.getContext());
            activatePath = "/" + EndpointResolver.readProperty("tact", this.getContext());
            activateMethodName = EndpointResolver.readProperty("tact", this.getContext());
        }catch (IOException e){
            e.printStackTrace();
        }

        // Names of 20 characters or more are split after the 18th character, with a newline and a
        // space between the parts. A 25-character name shows as 18 characters, then 7. Names of 18
        // or 19 characters are shown whole.
        if(custName.length() >= 20) {
            String custNameOne = custName.substring(0, 18);
            String  custNameTwo = custName.substring(18, custName.length());
            custNameView.setText(custNameOne + "\n " + custNameTwo);
        }
        else{
            custNameView.setText(custName);
        }
        custIdView = (TextView)view.findViewById(R.id.paf_tv_custid);
        custIdView.setText(" " + custId);
        statusView = (TextView)view.findViewById(R.id.paf_tv_status);
        activateButton = (LinearLayout)view.findViewById(R.id.paf_btn_activate);
        activateStbText = (TextView)view.findViewById(R.id.tv_activatestb);
        reactivateText = (TextView)view.findViewById(R.id.tv_reactivate);
        deactivateText = (TextView)view.findViewById(R.id.tv_deactivate);
        deactivateButton = (LinearLayout)view.findViewById(R.id.paf_btn_deactive);
        reactivateButton = (LinearLayout)view.findViewById(R.id.paf_btn_reactivate);
        deactivateIcon = view.findViewById(R.id.igv_deactivate);
        activateIcon = view.findViewById(R.id.igv_activate);
        reactivateIcon = view.findViewById(R.id.igv_reactivate);
        next3Icon = view.findViewById(R.id.next3);
        next2Icon = view.findViewById(R.id.next2);
        next1Icon = view.findViewById(R.id.next1);

        // Status 1 disables only activation. Status 2 disables deactivation and reactivation. Any
        // other value leaves all three buttons enabled and the status text as in the layout.
        if(stockStatus==1) {
            statusView.setText("ACTIVE");
            statusView.setTextColor(getResources().getColor(R.color.textclr));
            activateButton.setEnabled(false);
            activateStbText.setTextColor(getResources().getColor(R.color.disableclr));
            activateIcon.setImageDrawable(getResources().getDrawable(R.drawable.stvactivatedisabled));
            next1Icon.setImageDrawable(getResources().getDrawable(R.drawable.nextarrowdisable));

        }
        else if(stockStatus==2){
            if(tempDeactivated==0) {
                statusView.setText("DE-ACTIVE");
            }
            else{
                // This exact label is what the activate click handler compares against to take the
                // direct ActivateTask path, so both strings must stay identical.
                activateStbText.setText("Temporary Activate STB");
                statusView.setText("TEMPORARY DE-ACTIVE");
            }
            statusView.setTextColor(getResources().getColor(R.color.textclr));
            deactivateButton.setEnabled(false);
            deactivateText.setTextColor(getResources().getColor(R.color.disableclr));
            reactivateButton.setEnabled(false);
            reactivateText.setTextColor(getResources().getColor(R.color.disableclr));
            deactivateIcon.setImageDrawable(getResources().getDrawable(R.drawable.stbdeactivatediable));
            reactivateIcon.setImageDrawable(getResources().getDrawable(R.drawable.stbreactivatedisable));
            next3Icon.setImageDrawable(getResources().getDrawable(R.drawable.nextarrowdisable));
            next2Icon.setImageDrawable(getResources().getDrawable(R.drawable.nextarrowdisable));

        }

        // Visibility follows the login's access flags and is separate from the enabled state set
        // above. INVISIBLE keeps the button's layout space, so the row does not shift.
        if(LoginActivity.stbDeactivationAccess == 1)
        {
            deactivateButton.setVisibility(View.VISIBLE);
        }
        else {
            deactivateButton.setVisibility(View.INVISIBLE);
        }
        deactivateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // updateNetworkInfo only checks that some network is active. Without one,
                        // a plain alert is shown and the deactivation dialog never opens.
                        if (!updateNetworkInfo()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder.setMessage("Please turn on Wifi or Data Network in your phone.")
                                    .setTitle("No internet connection!");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        } else {
                            // Opens the reason and remarks dialog. The server request is sent only
                            // from that dialog's deactivate button.
                            showDeactivationDialog();
                        }
                    }
                }
        );

        if(LoginActivity.stbReactivationAccess == 1)
        {
            reactivateButton.setVisibility(View.VISIBLE);
        }
        else {
            reactivateButton.setVisibility(View.INVISIBLE);
        }

        reactivateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!updateNetworkInfo()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder.setMessage("Please turn on Wifi or Data Network in your phone.")
                                    .setTitle("No internet connection!");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        } else {
                            // Reactivation asks for confirmation and takes no reason or remarks.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder.setMessage("Are you sure to REACTIVATE this STB?").setTitle("Confirm Reactivation !");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Constructing the task already shows its progress dialog,
                                    // because ProgressDialog.show runs in the field initializer on
                                    // this UI thread.
                                    new ReactivateTask().execute();
                                    dialog.cancel();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        }
                    }
                }
        );

        if(LoginActivity.stbActivationAccess == 1)
        {
            activateButton.setVisibility(View.VISIBLE);
        }
        else {
            activateButton.setVisibility(View.INVISIBLE);
        }

        activateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label was set to "Temporary Activate STB" either in onCreateView or
                        // after a temporary deactivation. With that label the box is activated
                        // directly; otherwise the user is sent to package activation.
                        if(activateStbText.getText().equals("Temporary Activate STB")){
                            // The empty string argument is ignored by ActivateTask.doInBackground.
                            new ActivateTask().execute("");
                        }
                        else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder.setMessage(
                                    "You will be redirected to Package Activation operation." +
                                            "Do you want to continue ?")
                                    .setTitle("Activation Process.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    // Hands the ids to the package activation screen. custId,
                                    // devId and stockId go as ints under the keys custId,
                                    // custDevId and custStockId, boxNo as a string, and actt is
                                    // fixed at 1.
                                    Fragment packageActivationFragment = new PackageActivationFragment();
                                    Bundle _argsSubMain = new Bundle();
                                    _argsSubMain.putInt("custId", custId);
                                    _argsSubMain.putString("boxNo", boxNo);
                                    _argsSubMain.putInt("custDevId", devId);
                                    _argsSubMain.putInt("custStockId", stockId);
                                    _argsSubMain.putInt("actt", 1);
                                    mainActivity.showFragment(packageActivationFragment, true);

                                    packageActivationFragment.setArguments(_argsSubMain);
                                    dialog.cancel();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        }
                    }
                }
        );

        return view;

    }

    @Override
    public void onDestroyView() {
        // Stops the signal callbacks registered in onCreateView, before the view is torn down by
        // super.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroyView();
    }

    /**
     * When the stored networkState is neither CONNECTED nor CONNECTING, judges the Wi-Fi link. It
     * returns false only if Wi-Fi is enabled, the connected access point appears in the scan
     * results, and its level is weak. Otherwise it returns true. When the state is CONNECTED or
     * CONNECTING, it returns the cellular flag hasGoodSignal instead.
     */
    public boolean isWifiSignalStrong() {


        if(networkState != NetworkInfo.State.CONNECTED && networkState!=NetworkInfo.State.CONNECTING) {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {

                List<ScanResult> results = wifiManager.getScanResults();
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                String connectedWifiBSSID = connectionInfo.getBSSID();
                for (ScanResult result : results) {
                    // Only the scan entry with the same BSSID as the current connection is judged;
                    // if none matches, the loop ends and the method returns true.
                    if (result.BSSID.equals(connectedWifiBSSID)) {
                        int RSSI = connectionInfo.getRssi();
                        // calculateSignalLevel with 4 levels yields 0 to 3, so the percentage is
                        // 0, 25, 50 or 75. Levels 0 and 1 (25 or less) count as weak; for example,
                        // level 2 gives 50 and is accepted.
                        int wifiLevel = WifiManager.calculateSignalLevel(RSSI, 4);
                        if ((wifiLevel * 100) / 4 <= 25) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        else if(hasGoodSignal){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Returns true when the system reports any active network, whether or not it is fully
     * connected. It also stores that NetworkInfo in activeNetworkInfo.
     */
    public final boolean updateNetworkInfo()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Replaces the content of frame_container with a new DashboardFragment and always returns
     * true. No back-stack entry is added, so Back does not return to this screen.
     */
    public boolean navigateToHome(){

        androidx.fragment.app.FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        DashboardFragment dashboardFragment = new DashboardFragment();
        fragmentTransaction.replace(R.id.frame_container, dashboardFragment);
        fragmentTransaction.commit();

        return true;
    }

    /**
     * Shows the deactivation dialog, loads its reasons and wires its two buttons. The spinner and
     * remarks field are stored in fields before FetchReasonsTask starts, because that task's
     * onPostExecute fills reasonSpinner, and the deactivate click reads remarksEditText.
     */
    public void showDeactivationDialog(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_box_deactivation);

        dialog.show();

        // findViewById on a Dialog works only after its content view is set, which setContentView
        // and show have done above.
        reasonSpinner = (Spinner)dialog.findViewById(R.id.boxdeactivation_spin_cycle);
        remarksEditText = (EditText)dialog.findViewById(R.id.boxdeactivaion_et_remarks);
        remarksEditText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Segoe.ttf"));
        // The reasons load asynchronously. Until they arrive, the spinner is empty and
        // selectedReasonId keeps its earlier value.
        new FetchReasonsTask().execute("");

        Button closeButton = (Button) dialog.findViewById(R.id.boxdeactivation_btn_close);
        closeButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Segoe.ttf"));
        closeButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               dialog.cancel();
                                           }
                                       }
        );

        Button deactButton = (Button) dialog.findViewById(R.id.boxdeactivation_btn_deact);
        deactButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Segoe.ttf"));
        deactButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               // Builds the remarks sent to the server. Empty input
                                               // gives the fixed text alone; input "Faulty" gives
                                               // "Faulty. Box Deactivation from Android app".
                                               if(remarksEditText.getText().toString().length() == 0)
                                                   remarks = "Box Deactivation from Android app";
                                               else {
                                                   remarks = remarksEditText.getText().toString() + ". " + "Box Deactivation from Android app";
                                               }

                                               // remarks is assigned before the task starts because
                                               // doInBackground reads it, along with
                                               // selectedReasonId, from the fragment fields.
                                               new DeactivateTask().execute();

                                               // The dialog closes at once; DeactivateTask shows
                                               // its own progress and result dialogs.
                                               dialog.cancel();

                                           }
                                       }
        );
    }

    /**
     * Hides the soft keyboard using this fragment's window token. getView is non-null here because
     * onCreateView has returned the inflated view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Loads deactivation reasons from the server into reasonEntries, then fills the spinner with
     * every entry except those excluded by the check below. The ProgressDialog appears when the
     * task object is constructed, and onPreExecute calls show again on the same dialog.
     */
    public class FetchReasonsTask extends AsyncTask<String, Void, String> {

        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"",
                "Getting Reasons,   Please wait...");

        @Override
        public void onPreExecute(){
           progressDialog.show();
        }
        @Override
        public String doInBackground(String... urls) {

            // Stays null if the call or any earlier step throws. onPostExecute treats null as an
            // unreachable server.
            String response=null;

            try {

                // The token comes from LoginActivity, so the user must already be logged in for a
                // valid request.
                String authToken = LoginActivity.authToken;

                GroupInfoRequest2 deactivationReason = new GroupInfoRequest2();

                deactivationReason.authToken = authToken;

                PropertyInfo header = new PropertyInfo();
                header.setName("groupInfo");
                header.setValue(deactivationReason);
                header.setType(GroupInfoRequest2.class);

                // The SoapObject name is the bare method name read in onCreateView, under an empty
                // namespace.
                SoapObject deactivationReasonRequest = new SoapObject("", reasonsMethodName);
                deactivationReasonRequest.addProperty(header);
                // 110 is the value of ksoap2's SoapEnvelope.VER11, so the request uses SOAP 1.1.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                envelope.setOutputSoapObject(deactivationReasonRequest);

                GroupInfoRequest2 getreason = new GroupInfoRequest2();
                // Registers GroupInfoRequest2 as the Java class for the deactivateReasonInfo type
                // in the empty namespace.
                envelope.addMapping("", "deactivateReasonInfo", GroupInfoRequest2.class);
                // The timeout is 60000 ms here, compared with 70000 ms for the deactivate and
                // reactivate calls.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(serverUrl, 60000);
                androidHttpTransport.debug = true;

                try{
                    androidHttpTransport.call(reasonsPath, envelope);
                    // response is set as soon as the call returns. Any later parsing failure still
                    // leaves a non-null response, so onPostExecute reads the status from it.
                    response=envelope.getResponse().toString();
                    int i = 0;
                    SoapObject parse = (SoapObject)envelope.getResponse();
                    int count1 = parse.getPropertyCount();
                    PropertyInfo requestEnvelope;
                    reasonEntries = new ArrayList<DeactivateReason>();
                    // Walks the response properties by index; only properties named reasonList,
                    // ignoring case, become entries.
                    while(i < count1){
                        requestEnvelope = new PropertyInfo();
                        parse.getPropertyInfo(i, requestEnvelope);
                        if(requestEnvelope.name.equalsIgnoreCase("reasonList")) {
                            DeactivateReason deactivateReason = new DeactivateReason();
                            String res1 = parse.getProperty(i).toString();
                            // Each field is cut out of the property's text by the key's position
                            // plus the key's length, up to the next semicolon. For the text
                            // "reasonId=4; reasonName=X; ", ci is 0, ti is 10, and substring(9,
                            // 10) gives "4". A missing reasonId or reasonName throws, and the
                            // outer handler ends the loop with the entries added so far.
                            int ci = res1.indexOf("reasonId=");
                            int ti = res1.indexOf(";", res1.indexOf("reasonId="));
                            deactivateReason.reasonId = Integer.valueOf(res1.substring(ci + 9, ti));
                            ci = res1.indexOf("reasonName=");
                            ti = res1.indexOf(";", res1.indexOf("reasonName="));
                            deactivateReason.reasonName = res1.substring(ci + 11, ti);
                            // global_reason is optional: 14 is the length of "global_reason=", and
                            // a missing or non-numeric value falls back to 0 instead of aborting
                            // the entry.
                            try {
                                ci = res1.indexOf("global_reason=");
                                ti = res1.indexOf(";", res1.indexOf("global_reason="));
                                deactivateReason.globalReason = Integer.parseInt(res1.substring(ci + 14, ti));
                            }
                            catch(Exception e){
                                e.printStackTrace();
                                deactivateReason.globalReason = 0;
                            }
                            // disable_for_dpo is handled the same way: 16 is the length of
                            // "disable_for_dpo=", and any failure gives 0.
                            try{
                                ci = res1.indexOf("disable_for_dpo=");
                                ti = res1.indexOf(";", res1.indexOf("disable_for_dpo="));
                                deactivateReason.disableForDpo= Integer.parseInt(res1.substring(ci + 16, ti));
                            }
                            catch(Exception e){
                                e.printStackTrace();
                                deactivateReason.disableForDpo = 0;
                            }

                            reasonEntries.add(deactivateReason);
                        }
                        i++;
                    }
                }catch(XmlPullParserException e){
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public void onPostExecute(String response) {
            if(response != null) {
                // Extracts the status by key position. 11 is the length of "statusCode=" and 14
                // the length of "statusMessage=". For "statusCode=0; statusMessage=OK; ", the code
                // is "0" and the message "OK". A message containing a semicolon is cut at that
                // semicolon.
                statusCode = Integer.valueOf(response.substring((response.indexOf("statusCode=")+11),response.indexOf(";",response.indexOf("statusCode="))));

                statusMessage = response.substring((response.indexOf("statusMessage=")+14),response.indexOf(";",response.indexOf("statusMessage=")));

            }
            else {
                // 3 matches no case below, so a failed call shows only the toast and the alert;
                // the spinner stays unchanged.
                statusCode = 3;
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_LONG).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setCancelable(false);
                builder.setMessage("Please check your Internet connection and try again.")
                        .setTitle("Server is Un reachable!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
            try {
                if (progressDialog != null) progressDialog.dismiss();
                switch (statusCode) {
                    case 0:
                        // Two passes over reasonEntries: the first counts the excluded entries to
                        // size the array, and the second packs the rest without gaps using i -
                        // count. With 5 entries where indexes 1 and 3 are excluded, the array has
                        // 3 slots, and entries 0, 2 and 4 go to slots 0, 1 and 2.
                        int reasonCount = reasonEntries.size();
                        int globalCount=0;
                        int count = 0;

                        // entries whose first property is 17 are left out of the spinner
                        for (int i=0;i<reasonCount;i++){
                            int globalReason  = (Integer)reasonEntries.get(i).getProperty(0);

                            if(globalReason == 17){
                                globalCount++;
                            }
                        }
                        // If every entry is excluded, or none were parsed, the array is empty and
                        // the spinner shows nothing; selectedReasonId then keeps its earlier
                        // value.
                        ReasonOption[] reasonOptions = new ReasonOption[reasonCount - globalCount ];

                        for(int i=0;i<reasonCount;i++) {
                            DeactivateReason reasonEntry = reasonEntries.get(i);

                                int globalReason  = (Integer)reasonEntry.getProperty(0);

                                if(globalReason == 17){
                                    count++;
                                }
                                else {
                                    // Property 1 becomes the label and property 0 the id string.
                                    // The id is parsed back to an int when an item is selected.
                                    reasonOptions[i - count] = new ReasonOption(reasonEntry.getProperty(1).toString(), reasonEntry.getProperty(0).toString());
                                }
                        }

                        // ArrayAdapter displays each item through toString, which ReasonOption
                        // returns as the reason name.
                        ArrayAdapter<ReasonOption> spinnerArrayAdapter = new ArrayAdapter<ReasonOption>(getActivity(), android.R.layout.simple_spinner_item, reasonOptions);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        reasonSpinner.setAdapter(spinnerArrayAdapter);

                        // Selection copies the option's name and parsed id into the fragment
                        // fields that DeactivateTask sends. The local reasonOptions array is
                        // captured here, so positions line up with the adapter's items.
                        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    ReasonOption reasonOption = reasonOptions[position];
                                    // An id that is not a number is only printed, and the previous
                                    // selectedReasonId stays in effect.
                                    int optionNo = Integer.parseInt(reasonOption.getReasonId());
                                    selectedReasonName = reasonOption.getReasonName();
                                    selectedReasonId = optionNo;
                                }
                                catch (NumberFormatException e) {
                                    System.out.println("could not parse :: " + e);
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }

                        });
                        break;
                    case 1:
                        // Codes 1 and 2 show the server's message in a toast; any other nonzero
                        // code shows nothing more.
                        Toast.makeText(getActivity(), statusMessage + ": Groups Not loaded", Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
            catch (Exception e) {
                Log.e("MYAPP", "exception", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs a reason's display name with its id, both as strings. toString returns the name so
     * that adapters show it.
     */
    public class ReasonOption {

        public String reasonName;
        public String reasonId;

        public ReasonOption(String optionName, String optionId) {
            reasonName = optionName;
            reasonId = optionId;
        }

        public String getReasonId() {
            return reasonId;
        }

        public String getReasonName() {
            return reasonName;
        }

        @Override
        public String toString() {
            return reasonName;
        }
    }

    /**
     * Sends the deactivation request built from the fragment's box, customer and reason fields,
     * then shows the outcome and updates the status area. Inputs read here: serialNo, vcNo, boxNo,
     * macAddress, the ids, selectedReasonId and remarks, which showDeactivationDialog sets just
     * before execute.
     */
    public class DeactivateTask extends AsyncTask<String, Void, String> {

        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"",
                "Deactivating STB, Please wait...");

        @Override
        public void onPreExecute(){
            progressDialog.show();
        }
        @Override
        public String doInBackground(String... urls) {

            String response = null;

            try {

                    String authToken = LoginActivity.authToken;
                    DeactivateBoxRequest deactivateBoxRequest = new DeactivateBoxRequest();
                    deactivateBoxRequest.authToken = authToken;
                    deactivateBoxRequest.serialNumber = serialNo;
                    deactivateBoxRequest.vcNumber = vcNo;
                    deactivateBoxRequest.boxNumber = boxNo;
                    deactivateBoxRequest.macAddress = macAddress;
                    deactivateBoxRequest.stockId = stockId;
                    deactivateBoxRequest.deviceId = devId;
                    deactivateBoxRequest.backEndSetupId = backSetupId;
                    deactivateBoxRequest.reasonId = selectedReasonId;
                    deactivateBoxRequest.remarks = remarks;
                    deactivateBoxRequest.customerId = custId;
                    // dealerId comes from LoginActivity, and fromMobileApp is always 1 for
                    // requests sent from this screen.
                    deactivateBoxRequest.dealerId = LoginActivity.dealerId;
                    deactivateBoxRequest.resellerId = resellerId;
                    deactivateBoxRequest.fromMobileApp = 1;


                    PropertyInfo header = new PropertyInfo();
                    header.setName("boxInfo");
                    header.setValue(deactivateBoxRequest);
                    header.setType(DeactivateBoxRequest.class);

                    SoapObject request = new SoapObject("", deactivateMethodName);
                    request.addProperty(header);
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                    envelope.setOutputSoapObject(request);


                    DeactivateBoxRequest getreason = new DeactivateBoxRequest();
                    // Registers DeactivateBoxRequest as the Java class for the deactivateBox type
                    // in the empty namespace.
                    envelope.addMapping("", "deactivateBox", DeactivateBoxRequest.class);
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(serverUrl, 70000);
                    androidHttpTransport.debug = true;

                    try{
                        androidHttpTransport.call(deactivatePath, envelope);
                        // responseDump is filled because debug was set to true on the transport.
                        Log.i("hjbhjbs",androidHttpTransport.responseDump);
                        // Any failure here is swallowed without a trace and leaves response null;
                        // onPostExecute reports that as an unreachable server.
                        response=envelope.getResponse().toString();
                    }catch (Exception e){

                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        public void onPostExecute(String response) {

            if(response != null) {
                // Same key-position parsing as FetchReasonsTask: 11 and 14 are the lengths of
                // "statusCode=" and "statusMessage=".
                statusCode = Integer.valueOf(response.substring((response.indexOf("statusCode=")+11),response.indexOf(";",response.indexOf("statusCode="))));
                statusMessage = response.substring((response.indexOf("statusMessage=")+14),response.indexOf(";",response.indexOf("statusMessage=")));
                // is_temp_deactivated falls back to 0 when it is absent or not a number.
                // 20 is the length of "is_temp_deactivated=".
                try {
                    tempDeactivated = Integer.parseInt(response.substring((response.indexOf("is_temp_deactivated=")+20),response.indexOf(";",response.indexOf("is_temp_deactivated="))));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    tempDeactivated = 0;
                }
            }
            else {
                // -1 reaches the default branch, where the check for 2 or more fails, so only this
                // toast is shown.
                statusCode = -1;
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_SHORT).show();
            }
            try {

                if (progressDialog != null) progressDialog.dismiss();
                switch (statusCode) {
                    case 0:
                        // On success the dialog cannot be dismissed by tapping outside; its OK
                        // button pops this fragment off the back stack. Until then, the screen is
                        // updated to the deactivated state below.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setCancelable(false);
                        builder.setMessage("STB deactivated successfully").setTitle("Deactivated Successfully!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                getParentFragmentManager().popBackStack();
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                        if(tempDeactivated == 0) {
                            statusView.setText("DE-ACTIVE");
                        }
                        else {
                            // Switching the label makes the activate button take the direct
                            // ActivateTask path on the next tap.
                            activateStbText.setText("Temporary Activate STB");
                            statusView.setText("TEMPORARY DE-ACTIVE");
                        }
                        // The screen now mirrors status 2: activation enabled, deactivation and
                        // reactivation disabled.
                        activateButton.setEnabled(true);
                        activateButton.setBackgroundColor(getResources().getColor(R.color.white));
                        deactivateButton.setEnabled(false);
                        reactivateButton.setEnabled(false);
                        statusView.setTextColor(getResources().getColor(R.color.textclr));
                        break;
                    case 1:
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder1.setCancelable(false);
                        builder1.setMessage(statusMessage + ". Please contact our support team.")
                                .setTitle("Deactivation Failed!");
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder1.create().show();
                        break;
                    default:
                        // Only codes of 2 or more show a dialog; negative codes, including -1,
                        // have already shown the toast.
                        if(statusCode >= 2) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder2.setCancelable(false);
                            builder2.setMessage(statusMessage + ". Please contact our support team.")
                                    .setTitle("Activation Failed!");
                            builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder2.create().show();
                            break;
                        }
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the reactivation request with the box identifiers and reactivateFlag set to 1. No
     * reason or remarks are included. On success it only shows a dialog; the status text and
     * buttons stay as they were.
     */
    public class ReactivateTask extends AsyncTask<String, Void, String> {

        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"",
                "Reactivating STB, Please wait...");

        @Override
        public void onPreExecute(){
            progressDialog.show();
        }
        @Override
        public String doInBackground(String... urls) {
            String response = null;

            try {
                    String authToken = LoginActivity.authToken;
                    ReactivateBoxRequest reactivateBoxRequest = new ReactivateBoxRequest();
                    reactivateBoxRequest.authToken = authToken;
                    reactivateBoxRequest.serialNo = serialNo;
                    reactivateBoxRequest.boxNo = boxNo;
                    reactivateBoxRequest.macAddress = macAddress;
                    reactivateBoxRequest.stockId = stockId;
                    reactivateBoxRequest.devId = devId;
                    reactivateBoxRequest.backSetupId = backSetupId;
                    reactivateBoxRequest.reactivateFlag = 1;

                    PropertyInfo header = new PropertyInfo();
                    header.setName("boxInfo");
                    header.setValue(reactivateBoxRequest);
                    header.setType(ReactivateBoxRequest.class);

                    SoapObject request = new SoapObject("",reactivateMethodName);
                    request.addProperty(header);
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                    envelope.setOutputSoapObject(request);


                    ReactivateBoxRequest getreason = new ReactivateBoxRequest();
                    // Registers ReactivateBoxRequest as the Java class for the reactivateBox type
                    // in the empty namespace.
                    envelope.addMapping("", "reactivateBox", ReactivateBoxRequest.class);
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(serverUrl, 70000);
                    androidHttpTransport.debug = true;

                    try {
                        androidHttpTransport.call(reactivatePath, envelope);
                        // Any failure in the call is swallowed and leaves response null, which
                        // onPostExecute shows as a toast.
                        response = envelope.getResponse().toString();
                    }
                    catch (Exception e) {

                    }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        public void onPostExecute(String response) {
            // Unlike the other tasks, the progress dialog is dismissed and the field cleared
            // before the response is parsed, so a parsing exception cannot leave the dialog on
            // screen.
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = null;
            if(response != null) {
                // Same key-position parsing as the other tasks: 11 and 14 are the lengths of
                // "statusCode=" and "statusMessage=".
                statusCode = Integer.valueOf(response.substring((response.indexOf("statusCode=")+11),response.indexOf(";",response.indexOf("statusCode="))));
                statusMessage = response.substring((response.indexOf("statusMessage=")+14),response.indexOf(";",response.indexOf("statusMessage=")));
            }
            else {
                statusCode = -1;
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_SHORT).show();
            }
            try {
                switch (statusCode) {
                    case 0:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setCancelable(false);
                        builder.setMessage("STB reactivated successfully").setTitle("Reactivated Successfully!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                        break;
                    case 1:
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder1.setCancelable(false);
                        builder1.setMessage(statusMessage + ". Please contact our support team.")
                                .setTitle("Reactivation Failed!");
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder1.create().show();
                        break;
                    default:
                        // As in DeactivateTask, -1 from a null response shows no dialog here; only
                        // the earlier toast appears.
                        if(statusCode >= 2) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder2.setCancelable(false);
                            builder2.setMessage(statusMessage + ". Please contact our support team.")
                                    .setTitle("Reactivation Failed!");
                            builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder2.create().show();
                        }
                        break;
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Activates the box directly, used only when the activate button shows the temporary label. It
     * sends the customer id, the stock id and an empty access key. On success, it leaves this
     * screen through back-stack pops.
     */
    public class ActivateTask extends AsyncTask<String, Void, String> {

        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"",
                "Activating Package, Please wait..."
        );

        @Override
        public void onPreExecute(){
            progressDialog.show();
        }
        @Override
        public String doInBackground(String... urls) {
            String response = null;
            try {

                String authToken = LoginActivity.authToken;

                ActivateServiceRequest activateServiceRequest = new ActivateServiceRequest();
                activateServiceRequest.authToken = authToken;
                activateServiceRequest.customerId = custId;
                activateServiceRequest.accessKey = "";
                activateServiceRequest.stockId = stockId;

                PropertyInfo header = new PropertyInfo();
                header.setName("activSerInfo");
                header.setValue(activateServiceRequest);
                header.setType(ActivateServiceRequest.class);
                SoapObject request = new SoapObject("", activateMethodName);
                request.addProperty(header);

                final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                envelope.setOutputSoapObject(request);
                ActivateServiceRequest activeterService = new ActivateServiceRequest();

                // Registers ActivateServiceRequest as the Java class for the activateService type
                // in the empty namespace.
                envelope.addMapping("", "activateService", ActivateServiceRequest.class);
                // networkState is the copy taken when the fragment was constructed, so this choice
                // follows that earlier state, not the live connection.
                HttpTransportSE androidHttpTransport;
                // shorter timeout when the stored network state is neither connected nor connecting
                if(networkState == NetworkInfo.State.CONNECTED || networkState==NetworkInfo.State.CONNECTING){
                        // 70000 ms when the stored state is CONNECTED or CONNECTING; otherwise
                        // 10000 ms.
                        androidHttpTransport = new HttpTransportSE(serverUrl, 70000);
                }else{
                    androidHttpTransport = new HttpTransportSE(serverUrl, 10000);
                }
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call(activatePath, envelope);
                    response=envelope.getResponse().toString();

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
        @Override
        public void onPostExecute(String response) {
            if (response != null) {
                statusCode = Integer.valueOf(response.substring((response.indexOf("statusCode=") + 11), response.indexOf(";", response.indexOf("statusCode="))));

                statusMessage = response.substring((response.indexOf("statusMessage=") + 14), response.indexOf(";", response.indexOf("statusMessage=")));

            } else {
                // Here a null response shows an alert rather than a toast. -1 then matches no case
                // and fails the check for 2 or more.
                statusCode = -1;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Server is busy or unreachable. Please try again after sometime")
                        .setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();

            }
            try {
                if (progressDialog != null) progressDialog.dismiss();
                switch (statusCode) {
                    case 0:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setCancelable(false);
                        builder.setMessage("STB activated successfully")
                                .setTitle("Activation Successful!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE: this pops every
                                // entry up to and including the one named box_operation, then pops
                                // one more.
                                getParentFragmentManager().popBackStack("box_operation",1);
                                getParentFragmentManager().popBackStack();
                            }
                        });
                        builder.create().show();
                        break;
                    case 1:
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder1.setMessage(statusMessage)
                                .setTitle("Activation aborted!");
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Failure dialogs can be cancelled from outside, but their OK
                                // button pops one back-stack entry.
                                getParentFragmentManager().popBackStack();
                            }
                        });
                        builder1.create().show();
                        break;
                    default:
                        if (statusCode >= 2) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder2.setMessage(statusMessage)
                                    .setTitle("Activation aborted!");
                            builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    getParentFragmentManager().popBackStack();
                                }
                            });
                            builder2.create().show();

                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns each signal-strength report into the boolean hasGoodSignal. GSM readings are converted
     * to dBm; CDMA readings are used as dBm directly.
     */
    public class SignalListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            int signalStrengthValue = -1;

            if(signalStrength.isGsm()) {
                if (signalStrength.getGsmSignalStrength() != 99) {
                    // Converts the GSM reading (0 to 31) with dBm = 2 × value − 113. For example,
                    // 10 gives −93 and counts as good, while 3 gives −107 and does not.
                    signalStrengthValue = signalStrength.getGsmSignalStrength() * 2 - 113;
                }
                else {
                    // 99 is the platform's unknown-value reading. It is kept as is, and because 99
                    // is above −107, an unknown GSM reading counts as a good signal.
                    signalStrengthValue = signalStrength.getGsmSignalStrength();
                }
            }
            else{
                signalStrengthValue = signalStrength.getCdmaDbm();
            }
            // −107 dBm and weaker count as poor signal; anything stronger sets hasGoodSignal to
            // true.
            if(signalStrengthValue <= -107){
                hasGoodSignal = false;
            }
            else{
                hasGoodSignal = true;
            }
        }
    }
}
