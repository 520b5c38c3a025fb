/*
 * Shows a dashboard screen and starts three kinds of server requests from it. Quick-action tiles
 * replace the activity's frame_container with search, complaint or new-customer screens, and most
 * of them pass an "origin" string that selects the mode of the search screen. Dashboard counts and
 * the wallet deposit come from SOAP calls run in AsyncTasks. Their onPostExecute methods cut
 * values out of the response's toString text by searching for "key=" up to the next ";". The
 * expiry counts come from a Volley POST whose JSON reply fills a list dialog. All three handlers
 * write the shared statusCode and statusMessage fields and branch on them right away, so each
 * response overwrites the last.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.adapter.ExpiredAdapter;
import com.melnovex.ezybill.androidapp.complexclasses.ExpiredCountModel;
import com.melnovex.ezybill.androidapp.complexclasses.Getlcodeposit;
import com.melnovex.ezybill.androidapp.complexclasses.dashBoard;
import com.melnovex.ezybill.androidapp.utils.EzyBillConstants;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;
import com.melnovex.ezybill.androidapp.utils.RotateLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The fragment reads its login, URL, user-type and device data from static fields of LoginActivity
 * and MainActivity. Those fields must already be set when the view is created.
 */
@SuppressWarnings("unused")
public class  Dashboard_Fragment extends Fragment {

    /**
     * These are the SOAP settings for the dashboard call. URL copies LoginActivity.URL once, when
     * this instance is built, so a later change to that static is not seen by this fragment.
     */
    private final String NAMESPACE = "";
    private final String URL = LoginActivity.URL;
    /**
     * SOAP_ACTION is passed to HttpTransportSE.call in DashboardDetails. The request element name
     * is written there as a literal.
     */
    private final String SOAP_ACTION = "/dashBoardDetails";
    private final String METHOD_NAME = "dashBoardDetails";
    /**
     * These are the settings for the deposit call. It goes to the same base URL as the dashboard
     * call but uses its own action and element name.
     */
    private final String ACTIV_NAMESPACE = "";
    private final String ACTIV_URL = LoginActivity.URL;
    private final String ACTIV_SOAP_ACTION = "/lco_deposit_amount";
    private final String ACTIV_METHOD_NAME = "lco_deposit_amount";

    /**
     * These views and the dialog are created afresh each time expiredcount gets a status 0 reply.
     * They are only valid after at least one such reply.
     */
    ListView lv_expired;
    ImageView expired_cancel;
    AlertDialog listDialog;

    /**
     * String.replace removes every occurrence of "/wsController" from the SOAP URL, not only a
     * trailing one. For a URL ending in "/wsController", the REST path below is appended to what
     * is left.
     */
    String  restBaseUrl = LoginActivity.URL.replace("/wsController","");
    String url = restBaseUrl +  "/customerRestservices/getExpiryServicesDateWiseCount";

    private RotateLoading rotateLoading;
    /**
     * Holds the raw JSON array text from the last successful expiry reply. It is parsed into
     * expiredCountModelArrayList right after it is stored.
     */
    String getExpiryServicesList;
    ExpiredCountModel expiredCountModel;
    ArrayList<ExpiredCountModel> expiredCountModelArrayList;

    double bill_amount, lco_due_amount;
    Activity     activity;

    /**
     * This is a snapshot taken once by isNetworkAvailable in onCreateView. The details button
     * checks this value and does not query the network again, so a change in connectivity is only
     * seen after the view is created again.
     */
    private NetworkInfo activeNetworkInfo = null;
    /**
     * Copied from MainActivity when the instance is built. It only chooses the dashboard transport
     * timeout, 60 s when mobile data is connected or connecting and 120 s otherwise.
     */
    private NetworkInfo.State mobile = MainActivity.mobile_network;
    View rootView = null;

    TextView totalstb,activestb,deactivestb,comp,
            totalstb1,activestb1,deactivestb1,comp1,
            activatestb,deactivatestb,activatestb1,deactivatestb1,
            tv_allcomplaints,tv_lcoaount,tv_expiredserviceslist;
    /**
     * These are filled by DashboardDetails.onPostExecute from the matching keys of the SOAP
     * response text.
     */
    int int_stb_total, int_stb_assign, int_stb_unassign, int_complint_total, int_stbs_active, int_stbs_deactive, int_paid_cust, int_unpaid_cust;
    int getpaidcustomers = 0, getunpaidcustomers = 0;

    /**
     * All three requests share these two fields and nothing clears them between calls. After a
     * null SOAP result, the branch that follows therefore runs on whatever code the previous
     * response left.
     */
    int statusCode;
    String statusMessage;
    /**
     * int_complaint_closed receives the totalCurrentMonthBill value from the dashboard response,
     * parsed as a double.
     */
    double int_complaint_closed, doub_monthBill, doub_dueAmt;
    /**
     * This field is static, so the last deposit parsed by getdepostslco can be read through the
     * class after this fragment is gone.
     */
    public static double lco_deposit_amount;

    LinearLayout ll_details,newcustomer,packageoperations,complaintoperations,stboperations,pay,customersearch,ll_detailslayout,btn_details,ll_lcowallet,ll_open;
    TextView tv_newcust,tv_quickpay,tv_packop,tv_compop,tv_stbop,tv_custsearch;
    Button btn_lco;
    /**
     * Set from the "theme_2" argument in onCreateView. After the dashboard loads it chooses
     * between updategridView and updategridView_def.
     */
    public static Boolean theme_2;
    /**
     * Nothing in this class assigns currentFragment, so it stays null. equalsIgnoreCase(null)
     * returns false, so every tile's check passes and the transaction always runs.
     */
    String currentFragment = null;
    Fragment fragmentName = null;
    MainActivity mainActivity;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public Dashboard_Fragment() {
    }

    /**
     * Inflates the layout, applies the asset font, sets the visibility of the wallet and expiry
     * areas from the user type, and wires every click handler. The deposit request may also start
     * from here.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /*UI*/
        rootView = inflater.inflate(R.layout.dashboard_new_digi, container, false);
        // The spinner is started but hidden. It is started so that isStart() returns true, which
        // the stop helpers check once the dashboard data arrives.
        rotateLoading = rootView.findViewById(R.id.rotateloading);
        rotateLoading.setVisibility(View.GONE);
        rotateLoading.start();

        // The software layer is used only when MainActivity.DeviceModel equals "N910", ignoring
        // case. Every other model keeps the default layer.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }

        // The return value is ignored; the call only fills activeNetworkInfo for the details
        // button.
        isNetworkAvailable();
        // getArguments() must not be null here, so the fragment has to be created with a Bundle.
        // If the key is absent, theme_2 becomes false.
        theme_2 = getArguments().getBoolean("theme_2", false);

        ll_open = rootView.findViewById(R.id.ll_open);
        tv_expiredserviceslist = rootView.findViewById(R.id.tv_expiredserviceslist);
        tv_allcomplaints = rootView.findViewById(R.id.tv_allcomplaints);

        tv_lcoaount = rootView.findViewById(R.id.tv_lcoaount);
        btn_lco = rootView.findViewById(R.id.btn_lco);
        tv_quickpay = rootView.findViewById(R.id.tv_quickpay);
        tv_custsearch = rootView.findViewById(R.id.tv_custsearch);
        tv_newcust = rootView.findViewById(R.id.tv_newcust);
        tv_packop = rootView.findViewById(R.id.tv_packop);
        tv_compop = rootView.findViewById(R.id.tv_compop);
        tv_stbop = rootView.findViewById(R.id.tv_stbop);
        totalstb = rootView.findViewById(R.id.totalstb);
        activestb = rootView.findViewById(R.id.activestb);
        deactivestb = rootView.findViewById(R.id.deactivestb);
        comp = rootView.findViewById(R.id.comp);
        activatestb = rootView.findViewById(R.id.activatestb);
        deactivatestb = rootView.findViewById(R.id.deactivatestb);

        totalstb1 = rootView.findViewById(R.id.totalstb1);
        activestb1 = rootView.findViewById(R.id.activestb1);
        deactivestb1 = rootView.findViewById(R.id.deactivestb1);
        comp1 = rootView.findViewById(R.id.comp1);
        activatestb1 = rootView.findViewById(R.id.activatestb1);
        deactivatestb1 = rootView.findViewById(R.id.deactivatestb1);

        ll_detailslayout = rootView.findViewById(R.id.ll_detailslayout);
        pay = rootView.findViewById(R.id.pay);
        customersearch = rootView.findViewById(R.id.customersearch);
        newcustomer = rootView.findViewById(R.id.newcustomer);
        packageoperations = rootView.findViewById(R.id.packageoperations);
        complaintoperations = rootView.findViewById(R.id.complaintoperations);
        stboperations = rootView.findViewById(R.id.stboperations);
        ll_lcowallet = rootView.findViewById(R.id.ll_lcowallet);
        ll_details = rootView.findViewById(R.id.ll_details);
        btn_details = rootView.findViewById(R.id.btn_details);

        // Typeface.createFromAsset is called again for each view, so every TextView gets its own
        // Typeface built from the same asset file.
        tv_expiredserviceslist.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        tv_quickpay.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        tv_custsearch.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        tv_newcust.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        tv_packop.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        tv_compop.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        tv_stbop.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        btn_lco.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

        activatestb1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        totalstb1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        deactivatestb1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        comp1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        activestb1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        deactivestb1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

        TextView tv_dashboard = rootView.findViewById(R.id.tv_dahs);
        TextView tv_quickactions = rootView.findViewById(R.id.tv_quickactions);
        TextView tvDetails = rootView.findViewById(R.id.tv_details);
        TextView tvRefresh = rootView.findViewById(R.id.tv_refresh);
        // The two-argument setTypeface applies the bold style on top of the asset font for the
        // section headings.
        tv_dashboard.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);
        tv_quickactions.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);
        tvDetails.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);
        tvRefresh.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);
        tv_allcomplaints.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        tv_lcoaount.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

        // An AsyncTask can run only once, so a new DashboardDetails is built on each tap. Its
        // constructor already shows the progress dialog.
        btn_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null snapshot means there was no active network when the view was created. The
                // user gets a notice and no request is sent.
                if (activeNetworkInfo == null) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    DashboardDetails dashboardDetails = new DashboardDetails();
                    dashboardDetails.execute();
                }
            }
        });

        // Dealer, admin, distributor and subdistributor users get no wallet. Their expiry row is
        // set to INVISIBLE, so it keeps its layout space. Other users with is_direct_lco equal to
        // 0 see the wallet, pre-filled from LoginActivity.deposit_amount. Every remaining case
        // hides the wallet.
        if (LoginActivity.userType.equalsIgnoreCase("DEALER") || LoginActivity.userType.equalsIgnoreCase("ADMIN") || LoginActivity.userType.equalsIgnoreCase("DISTRIBUTOR") || LoginActivity.userType.equalsIgnoreCase("SUBDISTRIBUTOR")) {

            ll_lcowallet.setVisibility(View.GONE);
            ll_open.setVisibility(View.INVISIBLE);
        } else if(LoginActivity.is_direct_lco == 0)  {
            ll_lcowallet.setVisibility(View.VISIBLE);
            // This first text uses the "Rs." prefix. After a refresh, getdepostslco writes
            // EzyBillConstants.RUPEES_SIGN instead.
            tv_lcoaount.setText("Rs."+LoginActivity.deposit_amount);
        }
        else{
            ll_lcowallet.setVisibility(View.GONE);
        }
        // Each tap builds a new task, because an AsyncTask instance cannot be executed twice.
        btn_lco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getdepostslco getdepostslco = new getdepostslco();
                getdepostslco.execute();
            }
        });
        /*load the LCO deposit for resellers and employees*/
        if(LoginActivity.userType.equalsIgnoreCase("RESELLER") && LoginActivity.is_direct_lco == 0){
            getdepostslco getdepostslco = new getdepostslco();
            getdepostslco.execute();
        }
        if(LoginActivity.userType.equalsIgnoreCase("EMPLOYEE") && LoginActivity.is_direct_lco == 0){
            getdepostslco getdepostslco = new getdepostslco();
            getdepostslco.execute();
        }

        /*patch version condition for expired services*/
        if(LoginActivity.userType.equalsIgnoreCase("RESELLER")||LoginActivity.userType.equalsIgnoreCase("EMPLOYEE")){
            // The match is an exact string equality. Any other patch value, including a newer one,
            // hides the expiry row for resellers and employees.
            if(LoginActivity.patch_information.equals("1.4.13.2")){
                ll_open.setVisibility(View.VISIBLE);
            }else{
                ll_open.setVisibility(View.GONE);
            }
        }

        // Inside this anonymous listener getClass() is called on the listener itself, so the
        // transaction tag is the listener's class name, not the dashboard's. The local
        // fragmentName hides the field of the same name.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fragmentName = getClass().toString();
                SearchCustomer_Fragment payment_fragment = new SearchCustomer_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("origin","payments");
                if (!payment_fragment.getClass().toString().equalsIgnoreCase(currentFragment)) {

                    // addToBackStack(null) lets the back key return to this dashboard. replace
                    // removes this fragment's view from frame_container.
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                            replace(R.id.frame_container, payment_fragment, fragmentName).
                            commit();
                }
                // commit() only schedules the transaction, so these arguments set just after it
                // still reach the fragment before it is attached. The same order is used by every
                // tile below.
                payment_fragment.setArguments(bundle);
            }
        });
        // Opens OpenComplaints_frag with no arguments, so that screen gets no "origin" value.
        tv_allcomplaints.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                String fragmentName = getClass().toString();
                OpenComplaints_frag openComplaints_frag = new OpenComplaints_frag();
                if (!openComplaints_frag.getClass().toString().equalsIgnoreCase(currentFragment)) {

                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                            replace(R.id.frame_container, openComplaints_frag, fragmentName).
                            commit();
                }
            }
        });
        tv_expiredserviceslist.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                expiredcount();
            }
        });
        // Package, search, complaint and box tiles all open SearchCustomer_Fragment. They differ
        // only in the "origin" string they put in the Bundle.
        packageoperations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fragmentName = getClass().toString();
                SearchCustomer_Fragment payment_fragment = new SearchCustomer_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("origin", "packageMgmt");
                if (!payment_fragment.getClass().toString().equalsIgnoreCase(currentFragment)) {

                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                            replace(R.id.frame_container, payment_fragment, fragmentName).
                            commit();
                }
                payment_fragment.setArguments(bundle);
            }
        });

        customersearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fragmentName = getClass().toString();
                SearchCustomer_Fragment payment_fragment = new SearchCustomer_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("origin", "searchCustomer");
                if (!payment_fragment.getClass().toString().equalsIgnoreCase(currentFragment)) {
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                            replace(R.id.frame_container, payment_fragment, fragmentName).commit();
                }
                payment_fragment.setArguments(bundle);
            }
        });

        // The new-customer tile opens STB_Check_Fragment_Old directly and passes no Bundle.
        newcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fragmentName = getClass().toString();
                STB_Check_Fragment_Old newCustomer_fragment = new STB_Check_Fragment_Old();
                if (!newCustomer_fragment.getClass().toString().equalsIgnoreCase(currentFragment)) {
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                            replace(R.id.frame_container, newCustomer_fragment, fragmentName).commit();
                }
            }
        });

        complaintoperations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fragmentName = getClass().toString();
                SearchCustomer_Fragment payment_fragment = new SearchCustomer_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("origin", "complaintMgmt");
                if (!payment_fragment.getClass().toString().equalsIgnoreCase(currentFragment)) {
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                            replace(R.id.frame_container, payment_fragment, fragmentName).commit();
                }
                payment_fragment.setArguments(bundle);
            }
        });

        // Here the Bundle is created before the fragment, which has no effect, because the two are
        // joined only by setArguments after commit.
        stboperations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fragmentName = getClass().toString();
                Bundle bundle = new Bundle();
                SearchCustomer_Fragment payment_fragment = new SearchCustomer_Fragment();
                bundle.putString("origin", "boxMgmt");
                if (!payment_fragment.getClass().toString().equalsIgnoreCase(currentFragment)) {
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).
                            replace(R.id.frame_container, payment_fragment, fragmentName).commit();
                }
                payment_fragment.setArguments(bundle);
            }
        });

        return rootView;
    }

    /**
     * Hides and stops the spinner only if it is still running, so a second call does nothing.
     * updategridView_def has the same body.
     */
    private void updategridView() {
        if (rotateLoading.isStart()) {
            rotateLoading.setVisibility(View.GONE);
            rotateLoading.stop();
        }
    }

    private void updategridView_def() {
        if (rotateLoading.isStart()) {
            rotateLoading.setVisibility(View.GONE);
            rotateLoading.stop();
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active. That null is stored in the
     * field and also gives the false return value.
     */
    private boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getActivity().
                getSystemService(Context.CONNECTIVITY_SERVICE));
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Code here will be called once the view is created
        // This will hide the keyboard
        InputMethodManager input = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() is not null here because onCreateView always returns rootView. Flag 0 hides
        // the keyboard with no extra conditions.
        input.hideSoftInputFromWindow(getView().getWindowToken(), 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or it will not receive key
        // events. The listener is installed again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press opens one dialog. Returning true
                // consumes the key, so the activity's default back handling does not pop or finish
                // anything.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
                    builder.setMessage("Press 'Logout' to close the application.").setTitle("Are you sure?").setCancelable(true);
                    builder.setPositiveButton("Logout",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // NEW_TASK | CLEAR_TOP together with the EXIT extra starts
                                    // LoginActivity. finishAffinity then closes the activities of
                                    // this task.
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    intent.
                                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("EXIT", true);
                                    getContext().startActivity(intent);
                                    getActivity().finishAffinity();
                                }
                            }).setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
                // Every key except the back-key press is passed on unhandled.
                return false;
            }
        });
    }

    /*Members of DashboardDetails*/
    private class DashboardDetails extends AsyncTask<String, Void, String> {

        /**
         * The dialog is shown when the field initializer runs, which happens as the task is
         * constructed in the click handler, before execute() is called.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(),
                "", "Getting Details , Please wait...");

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            String requestDump = "", responseDump = "";
            String result = null;
            try {

                dashBoard dash = new dashBoard();
                dash.authToken = LoginActivity.authToken;


                PropertyInfo pidash = new PropertyInfo();
                pidash.setName("dashInfo");
                pidash.setValue(dash);
                pidash.setType(dash.getClass());

                SoapObject request = new SoapObject(NAMESPACE, "dashBoardDetails");
                request.addProperty(pidash);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // The mapping tells the envelope which class to use for the "dashBoard" type under
                // the namespace, so the request property can be serialised.
                envelope.addMapping(NAMESPACE, "dashBoard", new dashBoard().getClass());

                HttpTransportSE androidHttpTransportSE;
                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    androidHttpTransportSE = new HttpTransportSE(URL, 60000);
                } else {
                    androidHttpTransportSE = new HttpTransportSE(URL, 120000);
                }
                try {

                    /**********************  It shows what request from client and what the  response coming from Server*******************/
                    androidHttpTransportSE.debug = true;
                    androidHttpTransportSE.call(SOAP_ACTION, envelope);
                    requestDump = androidHttpTransportSE.requestDump;
                    responseDump = androidHttpTransportSE.responseDump;

                    // The result is the toString of the response object. onPostExecute reads this
                    // text as "key=value;" pairs rather than walking the object.
                    result = (envelope.getResponse()).toString();

                } catch (XmlPullParserException e) {
                    Log.e("Dashboard ppe ", e.toString());

                } catch (Exception stoe) {
                    Log.e("Dashboard stoe ", stoe.toString());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The progress dialog is dismissed before any branch, so it closes on success and on
            // failure alike.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
            if (s != null) {
                // The start index skips the key's 11 characters, "statusCode=", and the end is the
                // first ";" after the key. For "...statusCode=0; statusMessage=OK; ..." this gives
                // 0, and the +14 below skips "statusMessage=" to give "OK".
                statusCode = Integer.valueOf(s.substring(s.indexOf("statusCode=") + 11, s.indexOf(";", s.indexOf("statusCode="))));
                statusMessage = s.substring(s.indexOf("statusMessage=") + 14, s.indexOf(";", s.indexOf("statusMessage=")));

            } else {
                // A null result means the call failed or returned nothing. Pressing OK sends the
                // user back to LoginActivity with CLEAR_TOP and the EXIT extra.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        i.putExtra("EXIT", true);

                        startActivity(i);
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
            try {
                if (statusCode == 0) {

                    try {

                        ll_detailslayout.setVisibility(View.VISIBLE);
                        // Each offset below equals the length of its key, for example 10 for
                        // "totalStbs=" and 23 for "totalDeactiveCustomers=". Renaming a key means
                        // updating its offset too. indexOf finds the first match, so every key
                        // must appear only once in the text.
                        int_stb_total = Integer.valueOf(s.substring((s.indexOf("totalStbs=") + 10), (s.indexOf(";", (s.indexOf("totalStbs="))))));
                        // A negative count is parsed but not displayed, so the view keeps its
                        // earlier text.
                        if (int_stb_total >= 0) {
                            totalstb.setText("" + int_stb_total);
                            totalstb.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                        }

                        int_stb_assign = Integer.valueOf(s.substring((s.indexOf("totalAssignedStbs=") + 18), (s.indexOf(";", (s.indexOf("totalAssignedStbs=")))))).intValue();
                        if (int_stb_assign >= 0) {
                            activestb.setText("" + int_stb_assign);
                            activestb.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                        }


                        int_stb_unassign = Integer.valueOf(s.substring((s.indexOf("totalUnAssignedStbs=") + 20), (s.indexOf(";", (s.indexOf("totalUnAssignedStbs=")))))).intValue();
                        if (int_stb_unassign >= 0) {
                            deactivestb.setText("" + int_stb_unassign);
                            deactivestb.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                        }
                        int_complint_total = Integer.valueOf(s.substring((s.indexOf("totalComplaints=") + 16), (s.indexOf(";", (s.indexOf("totalComplaints=")))))).intValue();
                        if (int_complint_total >= 0) {
                            comp.setText("" + int_complint_total);
                            comp.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                        }

                        // Parsed as a double because the monthly bill value can have a fraction.
                        // No view is updated with it here.
                        int_complaint_closed = Double.parseDouble(s.substring((s.indexOf("totalCurrentMonthBill=") + 22), (s.indexOf(";", (s.indexOf("totalCurrentMonthBill="))))));

                        int_stbs_active = Integer.valueOf(s.substring((s.indexOf("totalActiveCustomers=") + 21), (s.indexOf(";", (s.indexOf("totalActiveCustomers=")))))).intValue();
                        if (int_stbs_active >= 0) {
                            activatestb.setText("" + int_stbs_active);
                            activatestb.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

                        }

                        // The paid and unpaid counts are stored in fields but no view shows them
                        // in this method.
                        getpaidcustomers = Integer.valueOf(s.substring((s.indexOf("totalPaidCustomers=") + 19), (s.indexOf(";", (s.indexOf("totalPaidCustomers=")))))).intValue();
                        getunpaidcustomers = Integer.valueOf(s.substring((s.indexOf("totalUnPaidCustomers=") + 21), (s.indexOf(";", (s.indexOf("totalUnPaidCustomers=")))))).intValue();

                        int_stbs_deactive = Integer.valueOf(s.substring((s.indexOf("totalDeactiveCustomers=") + 23), (s.indexOf(";", (s.indexOf("totalDeactiveCustomers=")))))).intValue();
                        if (int_stbs_deactive >= 0) {
                            deactivatestb.setText("" + int_stbs_deactive);
                            deactivatestb.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

                        }

                        if (theme_2) {
                            updategridView();
                        } else {
                            updategridView_def();
                        }

                        ll_details.setVisibility(View.VISIBLE);

                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    }
                } else if (statusCode == 1) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". " + "No Dashboard details Found. Please login again.").setTitle("Details not found!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (statusCode >= 2) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". " + "Please contact our support team.").setTitle("Details not found!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*Lco RestServices*/
    private class getdepostslco extends AsyncTask<String, Void, String> {
        /**
         * ProgressDialog.show displays the dialog when the task is constructed. onPreExecute then
         * calls show() again on the same instance.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Getting Lcopayment , Please wait...");
        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String requestDump = "", responseDump = "";
            String result = null;
            try {
                Getlcodeposit lcodeposit = new Getlcodeposit();
                lcodeposit.authToken = LoginActivity.authToken;
                lcodeposit.dealer_id = LoginActivity.dealerId;

                PropertyInfo piActivSerInfo = new PropertyInfo();
                piActivSerInfo.setName("activSerInfo");
                piActivSerInfo.setValue(lcodeposit);
                piActivSerInfo.setType(lcodeposit.getClass());

                SoapObject request = new SoapObject(ACTIV_NAMESPACE, "lco_deposit_amount");
                request.addProperty(piActivSerInfo);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // The mapping uses "lco_deposit_amount" as the type name, the same string as the
                // request element.
                envelope.addMapping(ACTIV_NAMESPACE, "lco_deposit_amount", new Getlcodeposit().getClass());

                HttpTransportSE androidHttpTransportSE;
                // Both branches use 100000 ms, so unlike the dashboard call the timeout does not
                // depend on the mobile state.
                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    androidHttpTransportSE = new HttpTransportSE(ACTIV_URL, 100000);
                } else {
                    androidHttpTransportSE = new HttpTransportSE(ACTIV_URL, 100000);
                }
                try {

                    /**********************  It shows what request from client and what the  response coming from Server*******************/
                    androidHttpTransportSE.debug = true;
                    androidHttpTransportSE.call(ACTIV_SOAP_ACTION, envelope);
                    requestDump = androidHttpTransportSE.requestDump;
                    responseDump = androidHttpTransportSE.responseDump;
                    // Logs the whole response dump at info level. This line is only reached after
                    // call() returns without throwing.
                    Log.i("dskjn", responseDump);

                    // result is assigned before the cast below. If the cast to SoapObject throws,
                    // the exception is caught and the string already stored is still returned.
                    result = (envelope.getResponse()).toString();
                    SoapObject response = (SoapObject) envelope.getResponse();
                    int k = response.getPropertyCount();

                } catch (XmlPullParserException e) {

                    e.printStackTrace();


                } catch (Exception stoe) {

                    stoe.printStackTrace();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The key offsets work as in DashboardDetails: 11 for "statusCode=" and 14 for
            // "statusMessage=".
            if (result != null) {
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));

            } else {
                // On a null result this error dialog has no custom theme and does not send the
                // user back to login, unlike the dashboard task.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
            try {
                // Here dialog is the task's ProgressDialog field. The AlertDialog named dialog in
                // the else branch is local to that block.
                if (dialog != null) {
                    dialog.dismiss();

                }
                if (statusCode == 0) {
                    // The offset 19 is the length of "lco_deposit_amount=". For
                    // "lco_deposit_amount=1500.0;" the text becomes the rupee sign, a space, then
                    // 1500.0.
                    lco_deposit_amount = Double.parseDouble(result.substring((result.indexOf("lco_deposit_amount=") + 19), (result.indexOf(";", (result.indexOf("lco_deposit_amount="))))));
                    tv_lcoaount.setText(EzyBillConstants.RUPEES_SIGN + " " + lco_deposit_amount);
                } else if (statusCode == 1) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage).setTitle("Lco Wallet!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();

                } else if (statusCode >= 2) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("" + statusMessage).setTitle("Lco Wallet Failed!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }}

    /**
     * POSTs the auth token and dealer id to the expiry-count REST URL. On status 0 it lists each
     * date with its box count in a dialog; status 1 shows the server message as a toast.
     */
    public void expiredcount(){
            // ProgressDialog.show already displays the dialog, so the show() call that follows
            // acts on a dialog that is already showing.
            final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
            dialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    //In this method we will get the response from the request
                    try {
                        Log.i("sz,n",response);
                        // The spinner is dismissed before parsing, so a JSON error caught below
                        // does not leave it on screen.
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        JSONObject jsonObject = new JSONObject(response);
                        statusCode = jsonObject.getInt("status_code");
                        statusMessage = jsonObject.getString("status_msg");
                        if (statusCode == 0)
                        {
                            // The list is read with getString and then parsed with new JSONArray.
                            // This works whether the server sends the list as a JSON array or as a
                            // string that holds one.
                            getExpiryServicesList = jsonObject.getString("getExpiryServicesList");
                            JSONArray region = new JSONArray(getExpiryServicesList);
                            expiredCountModelArrayList = new ArrayList<>();
                            // Each element gives one model, in server order. An array of two
                            // objects yields two rows, and an empty array yields a dialog with an
                            // empty list.
                            for (int i = 0; i < region.length(); i++) {
                                expiredCountModel = new com.melnovex.ezybill.androidapp.complexclasses.ExpiredCountModel();
                                JSONObject rObject = region.getJSONObject(i);
                                expiredCountModel.setService_end_date(rObject.getString("date"));
                                expiredCountModel.setStb_count(rObject.getString("stb_count"));
                                expiredCountModelArrayList.add(expiredCountModel);
                            }
                            // A new dialog and layout are built on every successful reply. The
                            // cancel image closes only that dialog instance.
                            listDialog = new AlertDialog.Builder(getContext()).create();
                            LayoutInflater dialogInflater = (LayoutInflater) getContext().getSystemService(Context.
                                    LAYOUT_INFLATER_SERVICE);
                            // Inflate the layout from XML
                            View layout = dialogInflater.inflate(R.layout.row_expired_lay, null, false);
                            listDialog.setView(layout);
                            TextView expired = layout.findViewById(R.id.expired);
                            expired_cancel = layout.findViewById(R.id.expired_cancel);
                            lv_expired = layout.findViewById(R.id.lv_expired);
                            expired.setTypeface(Typeface.createFromAsset(Dashboard_Fragment.this.getActivity().getAssets(), "fonts/gothic_0.TTF"));

                            ExpiredAdapter expiredAdapter = new ExpiredAdapter(getActivity(), R.layout.row_expiredlistitems, expiredCountModelArrayList);
                            lv_expired.setAdapter(expiredAdapter);
                            expired_cancel.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    listDialog.cancel();
                                }
                            });
                            listDialog.show();
                        }
                        // Any status other than 0 or 1 shows nothing beyond closing the spinner.
                        if (statusCode == 1) {
                            Toast.makeText(getContext(),statusMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error, or a timeout, the spinner closes and a short
                    // "Failed." toast is shown.
                    Log.d("error:", error.toString());
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    Toast.makeText(getContext(),"Failed.", Toast.LENGTH_SHORT).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("authtoken", LoginActivity.authToken);
                    params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                    return params;
                }
            };
            // Each attempt waits up to 100000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The shared application queue runs the request. Volley delivers the listeners on the
            // main thread, so they can update views directly.
            EzybillApplication.getInstance().addToRequestQueue(stringRequest);
    }

}
