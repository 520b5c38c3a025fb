/*
 * Drives a dashboard screen. onCreateView looks up endpoint names through EndpointResolver, then
 * shows or hides each quick-action tile according to static access flags, the user type and the
 * patch information held on LoginActivity. Each visible tile replaces the frame_container with
 * another fragment and adds the change to the back stack. Three network paths fill the screen:
 * DashboardTask fetches counts over SOAP, WalletBalanceTask fetches the wallet deposit over SOAP,
 * and fetchExpiredServices posts a Volley form request and lists the result in a dialog. All three
 * write the shared statusCode and statusMessage fields, so whichever response arrives last sets
 * them. onStart turns the back key into a logout prompt.
 */
package unnamed;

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
import android.os.Build;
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

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;
import com.melnovex.ezybill.androidapp.utils.RotateLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Must be created with an arguments Bundle, because onCreateView reads "theme_2" from
 * getArguments() without a null check. It also needs a host activity that has a view with id
 * frame_container, which the tiles use for their fragment transactions.
 */
public class DashboardFragment extends Fragment {
    private View rootView;
    private  LinearLayout assignedStbsLayout,unassignedStbsLayout,complaintsLayout,detailsLayout, openLayout;
    private LinearLayout payLayout, customerSearchLayout, newCustomerLayout, packageOpsLayout, complaintOpsLayout,
            stbOpsLayout, lcoWalletLayout, detailsContainer, detailsButtonLayout;
    private LinearLayout activeStbsLayout,deactiveStbsLayout,totalStbsLayout;
    private RotateLoading loadingView;
    private TextView expiredServicesText,allComplaintsText,quickPayText,unassignedStbsText,assignedStbsText,
            customerSearchText,newCustomerText,packageOpText,complaintOpText,stbOpText,activeCustomersText,deactiveCustomersText,
            complaintsCountText,totalStbsText,
            totalStbAltText,activeStbAltText,activateStbAltText,complaintsAltText,deactiveStbAltText,deactivateStbAltText,lcoAmountText;
    private Button lcoButton;
    /**
     * Static, so every instance shares it. onCreateView sets it from the "theme_2" argument, and
     * DashboardTask reads it to choose which loading-hide method to call.
     */
    public static Boolean themeTwo;
    /**
     * Overwritten on every isNetworkAvailable call. Between calls it holds the last NetworkInfo
     * sampled, or null.
     */
    private NetworkInfo activeNetwork;
    /**
     * Copied from MainActivity.networkState once, when this fragment object is constructed, and
     * not read again. Both SOAP tasks use this snapshot to choose their transport timeout.
     */
    private NetworkInfo.State networkState = MainActivity.networkState;
    /**
     * Filled by DashboardTask's success branch from the totalStbs, totalAssignedStbs,
     * totalUnAssignedStbs and totalComplaints keys.
     */
    private int totalStbs,assignedStbs,unassignedStbs,complaintsCount;
    /**
     * currentMonthBill is parsed as a double in DashboardTask, so decimal values such as 1500.5
     * are accepted.
     */
    private double currentMonthBill,creditLimit,pendingBalance,discountTotal,outstandingAmount;
    private int activeCustomers , paidCustomers = 0 , unpaidCustomers = 0 , deactiveCustomers ;
    /**
     * statusCode and statusMessage are shared by DashboardTask, WalletBalanceTask and the Volley
     * callback. Each writes them before branching, so their values only describe the most recent
     * response.
     */
    private int statusCode,retryCount,pageCount;
    /**
     * Built in onCreateView as serviceBase followed by the value read for key "gesdwc". It stays
     * null if that lookup throws IOException.
     */
    private String expiryUrl;

    /**
     * Static and public. WalletBalanceTask sets it from the lco_deposit_amount key and then reads
     * it back through the class name to fill lcoAmountText.
     */
    public static double lcoDepositAmount;

     /**
      * No method of this class assigns currentFragmentName, so it stays null.
      * String.equalsIgnoreCase(null) returns false, so every navigation guard in onCreateView lets
      * its transaction proceed.
      */
     private String expiryServicesJson,statusMessage,currentFragmentName = null ;
    private Activity hostActivity;
    private MainActivity mainActivity;
    private Fragment pendingFragment = null;
    /**
     * Rebuilt as a new list on each successful expired-services response. expiredService holds
     * only the last item added while the loop runs.
     */
    private ArrayList<ExpiredServiceItem> expiredServices;
    private ExpiredServiceItem expiredService;
    private AlertDialog expiredDialog;
    private ListView expiredListView;
    private ImageView expiredCancelIcon;

    private final String emptyPrefix = "";
    /**
     * Read from the static LoginActivity.loginUrl when this fragment object is constructed. A
     * change to loginUrl after that does not reach this instance.
     */
    private final String serverUrl = LoginActivity.loginUrl;
    private final String emptyQuery = "";
    private final String serviceUrl = serverUrl;
    /**
     * serviceBase is serviceUrl with each "/wsController" occurrence replaced by emptyQuery. The
     * other four endpoint strings start null and are filled in onCreateView.
     */
    private String dashEndpoint,dashPath,serviceBase = serviceUrl.replace("/wsController", emptyQuery),
            lcoEndpoint,lcoPath;
    /**
     * Asks ConnectivityManager for the active network each time and caches it in activeNetwork. It
     * returns true whenever an active NetworkInfo exists, without checking its connected state. It
     * calls getActivity(), so it must only run while the fragment is attached.
     */
    private boolean isNetworkAvailable() {
         activeNetwork = ((ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null;
    }
    /**
     * Acts only while loadingView is running. onCreateView starts it, so the first call after a
     * dashboard load hides and stops it, and later calls do nothing.
     */
    private void hideLoading() {
        if (loadingView.isStart()){
            loadingView.setVisibility(View.GONE);
            loadingView.stop();
        }
    }
    //Non themed version(hide loading)
    private void hideLoadingIndicator() {
        // Same steps as hideLoading. DashboardTask calls this one when themeTwo is false.
        if (loadingView.isStart()){
            loadingView.setVisibility(View.GONE);
            loadingView.stop();
        }
    }
    /**
     * Inflates the dashboard layout, binds the views and fonts, decides tile visibility from the
     * static fields on LoginActivity, and attaches a click listener to each tile. Several
     * visibility checks run in sequence on the same view, so the last one to run decides what is
     * shown.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dashboard_new_digi, container, false);
        loadingView = (RotateLoading)rootView.findViewById(R.id.rotateloading);
        // The spinner starts while it is invisible. This leaves loadingView.isStart() true, so the
        // first hideLoading call after a successful dashboard load actually hides and stops it.
        loadingView.setVisibility(View.GONE);
        loadingView.start();

        // When MainActivity.deviceModel matches this model, the whole view tree is drawn with
        // software rendering. deviceModel must be non-null before this fragment is created.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")){
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // If a lookup throws IOException, the stack trace is printed and every endpoint from that
        // lookup on keeps its previous value. Those are null on first creation, so the SOAP calls
        // and the Volley request would then use null names.
        try {
            // Adding a char to a String concatenates them. If the value read for "dash" is "abc",
            // dashPath becomes "/abc", which is used as the SOAP action, and dashEndpoint stays
            // "abc", which names the SOAP method object.
            dashPath = '/'+EndpointResolver.readProperty("dash",this.getContext());
            dashEndpoint = (EndpointResolver.readProperty("dash",this.getContext()));
            // Follows the same pattern as the dash pair above: lcoPath carries the leading slash
            // for the SOAP action, and lcoEndpoint is the plain name for WalletBalanceTask's
            // SoapObject.
            lcoPath = '/'+EndpointResolver.readProperty("lcodep",this.getContext());
            lcoEndpoint = (EndpointResolver.readProperty("lcodep",this.getContext()));
            expiryUrl = (serviceBase+EndpointResolver.readProperty("gesdwc",this.getContext()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The return value is ignored here; the call only samples the network into activeNetwork.
        isNetworkAvailable();
        final Bundle args = getArguments();
        // The default is false, so a Bundle without "theme_2" selects hideLoadingIndicator after
        // the dashboard loads.
        themeTwo = args.getBoolean("theme_2", false);
        openLayout = (LinearLayout) rootView.findViewById(R.id.ll_open);
        expiredServicesText = (TextView) rootView.findViewById(R.id.tv_expiredserviceslist);
        allComplaintsText = (TextView) rootView.findViewById(R.id.tv_allcomplaints);
        lcoAmountText = (TextView) rootView.findViewById(R.id.tv_lcoaount);
        lcoButton = (Button) rootView.findViewById(R.id.btn_lco);
        quickPayText = (TextView) rootView.findViewById(R.id.tv_quickpay);
        customerSearchText = (TextView) rootView.findViewById(R.id.tv_custsearch);
        newCustomerText = (TextView) rootView.findViewById(R.id.tv_newcust);
        packageOpText = (TextView) rootView.findViewById(R.id.tv_packop);
        complaintOpText = (TextView) rootView.findViewById(R.id.tv_compop);
        stbOpText = (TextView) rootView.findViewById(R.id.tv_stbop);
        assignedStbsLayout = (LinearLayout)rootView.findViewById(R.id.ll_assignedstbs);
        unassignedStbsLayout = (LinearLayout) rootView.findViewById(R.id.ll_unassignedstbs);
        complaintsLayout = (LinearLayout) rootView.findViewById(R.id.ll_complaints);
        totalStbsLayout = (LinearLayout) rootView.findViewById(R.id.ll_totalstbs);
        activeStbsLayout = (LinearLayout) rootView.findViewById(R.id.ll_activestbs);
        deactiveStbsLayout = (LinearLayout) rootView.findViewById(R.id.ll_deactivestbs);

        totalStbsText  =(TextView) rootView.findViewById(R.id.totalstb);
        assignedStbsText = (TextView) rootView.findViewById(R.id.activestb);
        unassignedStbsText = (TextView) rootView.findViewById(R.id.deactivestb);
        complaintsCountText = (TextView) rootView.findViewById(R.id.comp);
        activeCustomersText = (TextView) rootView.findViewById(R.id.activatestb);
        deactiveCustomersText = (TextView) rootView.findViewById(R.id.deactivatestb);
        totalStbAltText = (TextView) rootView.findViewById(R.id.totalstb1);
        activeStbAltText = (TextView) rootView.findViewById(R.id.activestb1);
        deactiveStbAltText = (TextView) rootView.findViewById(R.id.deactivestb1);
        complaintsAltText = (TextView) rootView.findViewById(R.id.comp1);
        activateStbAltText = (TextView) rootView.findViewById(R.id.activatestb1);
        deactivateStbAltText = (TextView) rootView.findViewById(R.id.deactivatestb1);
        detailsLayout = (LinearLayout) rootView.findViewById(R.id.ll_detailslayout);

        payLayout = (LinearLayout) rootView.findViewById(R.id.pay);
        customerSearchLayout = (LinearLayout) rootView.findViewById(R.id.customersearch);
        newCustomerLayout = (LinearLayout) rootView.findViewById(R.id.newcustomer);
        packageOpsLayout = (LinearLayout) rootView.findViewById(R.id.packageoperations);
        complaintOpsLayout = (LinearLayout) rootView.findViewById(R.id.complaintoperations);
        stbOpsLayout = (LinearLayout) rootView.findViewById(R.id.stboperations);
        lcoWalletLayout = (LinearLayout) rootView.findViewById(R.id.ll_lcowallet);

        detailsContainer = (LinearLayout) rootView.findViewById(R.id.ll_details);
        detailsButtonLayout = (LinearLayout) rootView.findViewById(R.id.btn_details);

        expiredServicesText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        quickPayText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        customerSearchText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        newCustomerText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        packageOpText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        complaintOpText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        stbOpText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        lcoButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        activateStbAltText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        totalStbAltText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        deactivateStbAltText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        complaintsAltText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        activeStbAltText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        deactiveStbAltText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));


        TextView dash = (TextView) rootView.findViewById(R.id.tv_dahs);
        TextView quickActions = (TextView) rootView.findViewById(R.id.tv_quickactions);
        TextView details = (TextView) rootView.findViewById(R.id.tv_details);
        TextView refresh = (TextView) rootView.findViewById(R.id.tv_refresh);
        dash.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"),Typeface.BOLD);
        quickActions.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"),Typeface.BOLD);
        details.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"),Typeface.BOLD);
        refresh.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"),Typeface.BOLD);
        allComplaintsText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        lcoAmountText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

        // Only the exact value 1 shows the pay tile. INVISIBLE, unlike GONE, keeps the tile's
        // space in the layout, so the remaining tiles do not shift.
        if (LoginActivity.bulkPaymentEnabled == 1){
            payLayout.setVisibility(View.VISIBLE);
        } else {
            payLayout.setVisibility(View.INVISIBLE);
        }

        detailsButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // activeNetwork is sampled again on each click, so turning the network on later
                // clears this dialog on the next press.
                if (!isNetworkAvailable()) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder1.setMessage("Please turn on Wifi or Data Network in your phone.")
                            .setTitle("No internet connection!");
                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert1 = builder1.create();
                    alert1.show();
                } else {
                    // An AsyncTask can execute only once, so each press builds a new
                    // DashboardTask. Its progress dialog appears as soon as the task is
                    // constructed.
                    DashboardFragment.DashboardTask dashBoardTask = new DashboardTask();
                    dashBoardTask.execute();
                }
            }
        });


        //show the lco wallet based on the userType
        if (LoginActivity.userType.equalsIgnoreCase("DEALER") || LoginActivity.userType.equalsIgnoreCase("ADMIN")
                || LoginActivity.userType.equalsIgnoreCase("SERVICE") || LoginActivity.userType.equalsIgnoreCase("DISTRIBUTOR")
                || LoginActivity.userType.equalsIgnoreCase("SUBDISTRIBUTOR")) {
            // For these five user types the wallet row is removed from the layout, and openLayout
            // is hidden but keeps its space. The later patch check can still make openLayout
            // visible again for SERVICE users.
            lcoWalletLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.INVISIBLE);
        } else {
            // For the remaining user types, a balanceFlag of 0 shows the wallet. Any other value
            // removes it.
            if(LoginActivity.balanceFlag == 0) {
                lcoWalletLayout.setVisibility(View.VISIBLE);
                // This first shows the balance cached at login with a "Rs." prefix. A successful
                // WalletBalanceTask later replaces it with AppConstants.currencySymbol and the
                // freshly fetched amount.
                lcoAmountText.setText("Rs." + LoginActivity.walletBalance);
            } else {
                lcoWalletLayout.setVisibility(View.GONE);
            }
        }


       // Each press starts a fresh WalletBalanceTask, which shows its own progress dialog and
       // rewrites lcoAmountText on success.
       lcoButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               DashboardFragment.WalletBalanceTask walletBalanceTask = new WalletBalanceTask();
               walletBalanceTask.execute();
           }
       });

        // Fetches the wallet automatically on screen creation. userType can match only one of
        // RESELLER or EMPLOYEE, so at most one task starts from this block and the next.
        if(LoginActivity.userType.equalsIgnoreCase("RESELLER") && LoginActivity.balanceFlag==0) {
            WalletBalanceTask walletBalanceTask = new WalletBalanceTask();
            walletBalanceTask.execute();
        }

        if(LoginActivity.userType.equalsIgnoreCase("EMPLOYEE")&& LoginActivity.balanceFlag == 0) {
            WalletBalanceTask walletBalanceTask = new WalletBalanceTask();
            walletBalanceTask.execute();
        }

        // This runs after the wallet block, so for SERVICE users it overrides the INVISIBLE set
        // there. For example, a SERVICE user whose patchInformation equals one of the three listed
        // values ends with openLayout VISIBLE, and any other value gives GONE.
        if (LoginActivity.userType.equalsIgnoreCase("RESELLER") || LoginActivity.userType.equalsIgnoreCase("EMPLOYEE")
                || LoginActivity.userType.equalsIgnoreCase("SERVICE")) {
            if (LoginActivity.patchInformation.equals("1.4.13.2") ||
                    LoginActivity.patchInformation.equals("1.4.13.3") || LoginActivity.patchInformation.equals("1.4.13.4")) {
                openLayout.setVisibility(View.VISIBLE);
            } else {
                openLayout.setVisibility(View.GONE);
            }
        }

        // Opens OperationsFragment with origin "payments". The tag is the anonymous listener's
        // class name, not the target fragment's.
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tag = (this.getClass().toString());
                final Fragment operationsFragment = new OperationsFragment();
                new Bundle();
                Bundle arguments = new Bundle();
                arguments.putString("origin","payments");
                // currentFragmentName is always null here, so this condition is true and the
                // replace is committed on every tap.
                if(!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentName))) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.frame_container, operationsFragment, tag).commit();
                }
                // commit() only schedules the transaction on the main thread, so these arguments
                // are attached before the new fragment is created.
                operationsFragment.setArguments(arguments);
            }
        });

        // Opens ComplaintListFragment with no arguments, using the same back-stack and tag pattern
        // as the other tiles.
        allComplaintsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tag = (this.getClass().toString());
                final Fragment complaintListFragment = new ComplaintListFragment();
                if(!(ComplaintListFragment.class.toString().equalsIgnoreCase(currentFragmentName))) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.frame_container, complaintListFragment, tag).commit();
                }
            }
        });

        expiredServicesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchExpiredServices();
            }
        });

        // The package tile needs activation or deactivation access equal to 1. The box-operations
        // tile further down also accepts reactivation access.
        if (LoginActivity.stbActivationAccess == 1 || LoginActivity.stbDeactivationAccess == 1){
            packageOpsLayout.setVisibility(View.VISIBLE);
        } else {
            packageOpsLayout.setVisibility(View.INVISIBLE);
        }

        packageOpsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tag = (this.getClass().toString());
                final Fragment operationsFragment = new OperationsFragment();
                new Bundle();
                final Bundle arguments = new Bundle();
                arguments.putString("origin","packageMgmt");
                // Apart from the origin value "packageMgmt", this follows the same path as the pay
                // tile: the guard passes, the replace is committed, and the arguments are attached
                // afterwards.
                if(!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentName))) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.frame_container, operationsFragment, tag).commit();
                }
                operationsFragment.setArguments(arguments);
            }
        });

        // Opens OperationsFragment with origin "searchCustomer". Unlike the pay and package tiles,
        // this tile has no visibility check, so it shows for every user.
        customerSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tag = (this.getClass().toString());
                final Fragment operationsFragment = new OperationsFragment();
                final Bundle arguments = new Bundle();
                arguments.putString("origin","searchCustomer");
                if(!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentName))) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.frame_container, operationsFragment, tag).commit();
                }
                operationsFragment.setArguments(arguments);
            }
        });

        // Opens StbCheckFragment. This tile also has no visibility check.
        newCustomerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tag = (this.getClass().toString());
                final Fragment stbCheckFragment = new StbCheckFragment();
                final Bundle arguments = new Bundle();
                arguments.putInt("from",0);
                if(!(StbCheckFragment.class.toString().equalsIgnoreCase(currentFragmentName))) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.frame_container, stbCheckFragment, tag).commit();
                }
                stbCheckFragment.setArguments(args);
            }
        });


        // The complaint tile is shown only when complaintsAccess is exactly 1. Otherwise it is
        // made invisible but keeps its place in the layout.
        if (LoginActivity.complaintsAccess == 1){
            complaintOpsLayout.setVisibility(View.VISIBLE);
        } else {
            complaintOpsLayout.setVisibility(View.INVISIBLE);
        }

        complaintOpsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tag = (this.getClass().toString());
                final Fragment operationsFragment = new OperationsFragment();
                final Bundle arguments = new Bundle();
                arguments.putString("origin","complaintMgmt");
                if(!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentName))) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.frame_container, operationsFragment, tag).commit();
                }
                operationsFragment.setArguments(arguments);
            }
        });

        // Any one of the three STB access flags equal to 1 shows the box-operations tile.
        if (LoginActivity.stbActivationAccess == 1 || LoginActivity.stbDeactivationAccess == 1 || LoginActivity.stbReactivationAccess == 1){
            stbOpsLayout.setVisibility(View.VISIBLE);
        } else {
            stbOpsLayout.setVisibility(View.INVISIBLE);
        }

        // Opens OperationsFragment with origin "boxMgmt". The Bundle is created before the
        // fragment, but the result is the same as in the other tiles because arguments are still
        // set after commit.
        stbOpsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tag = (this.getClass().toString());
                final Bundle arguments = new Bundle();
                final Fragment operationsFragment = new OperationsFragment();
                arguments.putString("origin","boxMgmt");
                if(!(OperationsFragment.class.toString().equalsIgnoreCase(currentFragmentName))) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.frame_container, operationsFragment, tag).commit();
                }
                operationsFragment.setArguments(arguments);
            }
        });

        return rootView;
    }

    /**
     * Makes the root view focusable in touch mode and gives it focus, so that key events reach the
     * listener below. Without focus the back key would bypass this handler.
     */
    @Override
    public void onStart() {
        super.onStart();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Reacts only to ACTION_DOWN of the back key and returns true, which consumes it.
                // The matching ACTION_UP and all other keys return false and pass on.
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
                    builder1.setMessage("Press 'Logout' to close the application.")
                            .setTitle("Are you sure?")
                            .setCancelable(true);
                    builder1.setPositiveButton(
                            "Logout",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // NEW_TASK with CLEAR_TOP starts LoginActivity with the EXIT
                                    // extra. finishAffinity then closes this activity and the ones
                                    // below it in the same task.
                                    Intent i =new Intent(getContext(), LoginActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("EXIT", true);
                                    getContext().startActivity(i);
                                    getActivity().finishAffinity();
                                }
                            });
                    builder1.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });


                    AlertDialog alert1 = builder1.create();
                    alert1.show();
                    return true;
                }
                return false;
            }
        } );
    }

    /**
     * Hides the soft keyboard against the root view's window token. This assumes onCreateView
     * returned a non-null view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Fetches the dashboard counts over SOAP on a background thread and fills the count views on
     * the UI thread. The progress dialog is created in the field initializer, so it appears when
     * the task is constructed, before execute() is called.
     */
    public class DashboardTask extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "", "Getting Details , Please wait...");

        @Override
        protected void onPreExecute() {

        }

        /**
         * Wraps a DashboardRequest carrying the login auth token as the "dashInfo" property of a
         * SoapObject named dashEndpoint. The envelope is version 110, which is ksoap2's SOAP 1.1
         * constant, and it is posted to serverUrl with dashPath as the action. It returns the
         * response's toString form, or null when anything throws.
         */
        @Override
        protected String doInBackground(String... param) {
            String response = null;
            try {
                //creating request object
                DashboardRequest dashboardRequest = new DashboardRequest();
                dashboardRequest.authToken = LoginActivity.authToken;
                //creating request envelope
                PropertyInfo requestEnvelope = new PropertyInfo();
                requestEnvelope.setName("dashInfo");
                requestEnvelope.setValue(dashboardRequest);
                requestEnvelope.setType(DashboardRequest.class);
                //creating message wrapper
                SoapObject soapMessage = new SoapObject("",dashEndpoint);
                //adding envelope to the wrapper
                soapMessage.addProperty(requestEnvelope);
                //creating soap envelope
                SoapSerializationEnvelope httpEnvelope = new SoapSerializationEnvelope(110);
                //adding wrapper to the envelope
                httpEnvelope.setOutputSoapObject(soapMessage);
                DashboardRequest infoRequest = new DashboardRequest();
                // Registers DashboardRequest under the name "dashBoard" with an empty namespace,
                // so ksoap2 can serialise the object placed in the property above.
                httpEnvelope.addMapping("", "dashBoard", DashboardRequest.class);
                HttpTransportSE ht;
                // The timeout is chosen from the networkState snapshot taken at construction:
                // 120000 ms when it was neither CONNECTED nor CONNECTING, and 60000 ms otherwise.
                if (networkState != NetworkInfo.State.CONNECTED && networkState != NetworkInfo.State.CONNECTING) {
                    ht = new HttpTransportSE(serverUrl, 120000);
                } else {
                    ht = new HttpTransportSE(serverUrl, 60000);
                }
                try {
                    // debug must be true for ht.responseDump to hold the raw reply that is logged
                    // on the next lines.
                    ht.debug = true;
                    ht.call(dashPath, httpEnvelope);
                    String responseString = ht.responseDump;
                    Log.i("response",responseString);
                    // The response object is turned into text. onPostExecute then pulls each field
                    // out by searching for "key=" and the next ";", so each key must appear in
                    // exactly that form.
                    response = httpEnvelope.getResponse().toString();
                } catch (XmlPullParserException ppe) {
                    // Both inner catches only log, and the outer catch prints the trace. In every
                    // failure case response stays null, and onPostExecute shows the connectivity
                    // dialog.
                    Log.e("Dashboard ppe ",ppe.toString());
                } catch (Exception ste) {
                    Log.e("Dashboard stoe ",ste.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The dialog is dismissed before any parsing, so it closes even if parsing fails
            // further down.
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = null;
            if (response != null) {
                // The value runs from just after "statusCode=" to the next ";". For example, in
                // "x{statusCode=0; statusMessage=ok; }", "statusCode=" starts at index 2, the
                // slice begins at index 13, and the next ";" is at index 14, so the result is "0".
                statusCode = Integer.valueOf(response.substring(response.indexOf("statusCode=") + "statusCode=".length(), response.indexOf(";", response.indexOf("statusCode="))));
                statusMessage = response.substring(response.indexOf("statusMessage=") + "statusMessage=".length(), response.indexOf(";", response.indexOf("statusMessage=")));
            } else {
                // On a null response the OK button returns to LoginActivity with CLEAR_TOP and the
                // EXIT extra. statusCode keeps its earlier value (0 on a first run), so the switch
                // below still runs.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder1.setMessage("Please contact our support team.")
                        .setTitle("Server connectivity error!");
                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent i =new Intent(getActivity(), LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("EXIT", true);
                        startActivity(i);
                    }
                });
                AlertDialog alert1 = builder1.create();
                alert1.show();
            }
            try {
                // 0 fills the counts. 1 shows a dialog asking the user to log in again. Any value
                // from 2 upward shows a dialog asking the user to contact support. A negative
                // value matches no branch and shows nothing.
                switch (statusCode) {
                    case 0:
                        try {
                            // This runs before any parsing. With a null response, the first
                            // substring throws NullPointerException, which the catch below
                            // absorbs, so detailsLayout is left visible while the counts stay
                            // empty.
                            detailsLayout.setVisibility(View.VISIBLE);
                            // Each count is extracted with the same key-to-";" slice. A count is
                            // written to its view only when it is zero or more, so a negative
                            // value leaves the previous text in place.
                            totalStbs = Integer.valueOf(response.substring(response.indexOf("totalStbs=") + "totalStbs=".length(), response.indexOf(";", response.indexOf("totalStbs="))));
                            if (totalStbs >= 0) {
                                totalStbsText.setText("" + totalStbs);
                                totalStbsText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                            }
                            assignedStbs = Integer.valueOf(response.substring(response.indexOf("totalAssignedStbs=") + "totalAssignedStbs=".length(), response.indexOf(";", response.indexOf("totalAssignedStbs="))));
                            if (assignedStbs >= 0) {
                                assignedStbsText.setText("" + assignedStbs);
                                assignedStbsText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                            }
                            unassignedStbs = Integer.valueOf(response.substring(response.indexOf("totalUnAssignedStbs=") + "totalUnAssignedStbs=".length(), response.indexOf(";", response.indexOf("totalUnAssignedStbs="))));
                            if (unassignedStbs >= 0) {
                                unassignedStbsText.setText("" + unassignedStbs);
                                unassignedStbsText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                            }
                            complaintsCount = Integer.valueOf(response.substring(response.indexOf("totalComplaints=") + "totalComplaints=".length(), response.indexOf(";", response.indexOf("totalComplaints="))));
                            if (complaintsCount >= 0) {
                                complaintsCountText.setText("" + complaintsCount);
                                complaintsCountText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                            }
                            // Stored as a double, so a reply such as totalCurrentMonthBill=1500.5;
                            // is accepted where Integer.valueOf would throw.
                            currentMonthBill = Double.parseDouble(response.substring(response.indexOf("totalCurrentMonthBill=") + "totalCurrentMonthBill=".length(), response.indexOf(";", response.indexOf("totalCurrentMonthBill="))));
                            currentMonthBill = (currentMonthBill);
                            activeCustomers = Integer.valueOf(response.substring(response.indexOf("totalActiveCustomers=") + "totalActiveCustomers=".length(), response.indexOf(";", response.indexOf("totalActiveCustomers="))));
                            if (activeCustomers >= 0) {
                                activeCustomersText.setText("" + activeCustomers);
                                activeCustomersText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                            }
                            paidCustomers = Integer.valueOf(response.substring(response.indexOf("totalPaidCustomers=") + "totalPaidCustomers=".length(), response.indexOf(";", response.indexOf("totalPaidCustomers="))));
                            paidCustomers = (paidCustomers);
                            unpaidCustomers = Integer.valueOf(response.substring(response.indexOf("totalUnPaidCustomers=") + "totalUnPaidCustomers=".length(), response.indexOf(";", response.indexOf("totalUnPaidCustomers="))));
                            unpaidCustomers = (unpaidCustomers);
                            deactiveCustomers = Integer.valueOf(response.substring(response.indexOf("totalDeactiveCustomers=") + "totalDeactiveCustomers=".length(), response.indexOf(";", response.indexOf("totalDeactiveCustomers="))));
                            deactiveCustomers = (deactiveCustomers);
                            if (deactiveCustomers >= 0) {
                                deactiveCustomersText.setText("" + deactiveCustomers);
                                deactiveCustomersText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                            }

                            // Both branches stop the spinner started in onCreateView, and only if
                            // it is still running.
                            if (themeTwo) {
                                hideLoading();
                            } else {
                                hideLoadingIndicator();
                            }

                            // This comes last, so a parse failure anywhere above, whether a
                            // NullPointerException here or a NumberFormatException caught by the
                            // outer catch, leaves the details container hidden.
                            detailsContainer.setVisibility(View.VISIBLE);

                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }

                        break;

                    // Non-cancelable, so only the OK button closes this dialog. The server's
                    // statusMessage is placed before the fixed text.
                    case 1:
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder1.setCancelable(false);
                        builder1.setMessage(statusMessage + ". No Dashboard details Found. Please login again.")
                                .setTitle("Details not found!");
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                        AlertDialog alert1 = builder1.create();
                        alert1.show();
                        break;

                    default:
                        // The check leaves negative codes without a dialog. The break inside the
                        // if has no effect on control flow, because default is the last branch.
                        if (statusCode >= 2){
                            AlertDialog.Builder builder12 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder12.setCancelable(false);
                            builder12.setMessage(statusMessage + ". Please contact our support team.")
                                    .setTitle("Details not found!");
                            builder12.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                }
                            });
                            AlertDialog alert12 = builder12.create();
                            alert12.show();
                            break;
                        }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }


    }
    
    /**
     * Posts authtoken and dealer_id as form fields to expiryUrl through the application's Volley
     * queue. On status_code 0 it shows a dialog listing each date with its stb_count, and on 1 it
     * shows status_msg in a toast. Any other code only dismisses the progress dialog, and a
     * transport error shows "Failed.".
     */
    public void fetchExpiredServices() {
        // ProgressDialog.show already displays the dialog. Both the success and error callbacks
        // dismiss it, so it cannot stay on screen after the request finishes.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        progressDialog.show();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, expiryUrl,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i("sz,n",response);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // A reply that is not JSON, or that lacks status_code or status_msg,
                            // throws here. The catch below only prints it, and the progress dialog
                            // has already been dismissed.
                            JSONObject jsonObject = new JSONObject(response);
                            statusCode = jsonObject.getInt("status_code");
                            statusMessage = jsonObject.getString("status_msg");

                            if (statusCode == 0) {
                                // getString returns the value as text even when it is a nested
                                // array. Re-parsing it with JSONArray therefore works whether the
                                // server sends a real array or a JSON string holding one.
                                expiryServicesJson = jsonObject.getString("getExpiryServicesList");
                                JSONArray jsonArray = new JSONArray(expiryServicesJson);
                                expiredServices = new ArrayList<>();
                                // Every element must have both "date" and "stb_count". A missing
                                // key throws inside the loop, and the dialog is not shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    expiredService = new ExpiredServiceItem();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    expiredService.setDate(object.getString("date"));
                                    expiredService.setStbCount(object.getString("stb_count"));
                                    expiredServices.add(expiredService);
                                }
                                // A new dialog and a new adapter are built for each successful
                                // response, and the view fields are rebound to that dialog's
                                // views.
                                expiredDialog = new AlertDialog.Builder(getContext()).create();
                                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                ViewGroup nullParent = null;
                                // Passing null as the parent with attachToRoot false inflates
                                // row_expired_lay on its own. A typed variable holds the null so
                                // the inflate overload is unambiguous.
                                View dialogView = inflater.inflate(R.layout.row_expired_lay, nullParent, false);
                                expiredDialog.setView(dialogView);
                                TextView expiredText = (TextView) dialogView.findViewById(R.id.expired);
                                expiredCancelIcon = (ImageView) dialogView.findViewById(R.id.expired_cancel);
                                expiredListView = (ListView) dialogView.findViewById(R.id.lv_expired);
                                expiredText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                                ExpiredServiceAdapter expiredServiceAdapter = new ExpiredServiceAdapter(getActivity(), R.layout.row_expiredlistitems, expiredServices);
                                expiredListView.setAdapter(expiredServiceAdapter);
                                // The cancel icon is the dialog's own close control, and it closes
                                // whichever dialog expiredDialog currently refers to.
                                expiredCancelIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        expiredDialog.cancel();
                                    }
                                });
                                expiredDialog.show();
                            }
                            // This is a separate if rather than an else. It is reached after
                            // status 0 as well, but cannot match then.
                            if (statusCode == 1) {
                                Toast toast = Toast.makeText(getContext(), statusMessage, Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:", error.toString());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast toast = Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authtoken", LoginActivity.authToken);
                params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                return params;
            }
        };
        // 100000 ms timeout, one retry and a backoff multiplier of 1.0. Volley adds timeout times
        // multiplier on each retry, so the second attempt waits up to 200000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        // Requests go through the application-wide queue. Volley delivers both callbacks on the
        // main thread, which lets them touch views and dialogs directly.
        EzybillApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the wallet deposit amount over SOAP and writes it to lcoAmountText. As in
     * DashboardTask, the progress dialog is shown by the field initializer when the task is
     * constructed, and onPreExecute shows it again.
     */
    public class WalletBalanceTask extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "", "Getting Lcopayment , Please wait...");

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            String response = null;
            try {
                //creating request object
                LcoDepositRequest lcoDepositRequest = new LcoDepositRequest();
                lcoDepositRequest.authToken = LoginActivity.authToken;
                lcoDepositRequest.dealerId = LoginActivity.dealerId;

                //creating request envelope
                PropertyInfo requestEnvelope = new PropertyInfo();
                requestEnvelope.setName("activSerInfo");
                requestEnvelope.setValue(lcoDepositRequest);
                requestEnvelope.setType(LcoDepositRequest.class);

                //creating message wrapper
                SoapObject soapMessage = new SoapObject("", lcoEndpoint);
                //adding envelope to the wrapper
                soapMessage.addProperty(requestEnvelope);
                //creating soap envelope
                SoapSerializationEnvelope httpEnvelope = new SoapSerializationEnvelope(110);
                //adding wrapper to the envelope
                httpEnvelope.setOutputSoapObject(soapMessage);
                LcoDepositRequest deleteRequest1 = new LcoDepositRequest();
                // Registers LcoDepositRequest under the name "lco_deposit_amount" with an empty
                // namespace so the envelope can serialise it.
                httpEnvelope.addMapping("", "lco_deposit_amount", LcoDepositRequest.class);
                HttpTransportSE ht;
                // Both branches use 100000 ms, so the networkState snapshot does not change this
                // timeout.
                if (networkState != NetworkInfo.State.CONNECTED && networkState != NetworkInfo.State.CONNECTING) {
                    ht = new HttpTransportSE(serviceUrl, 100000);
                } else {
                    ht = new HttpTransportSE(serviceUrl, 100000);
                }
                try {
                    ht.debug = true;
                    ht.call(lcoPath, httpEnvelope);
                    // The reply's toString form is returned for key=value parsing. Any exception
                    // leaves response null, which leads to the error dialog in onPostExecute.
                    response = httpEnvelope.getResponse().toString();
                    SoapObject soapResponse = (SoapObject) httpEnvelope.getResponse();
                } catch (XmlPullParserException ppe) {
                    ppe.printStackTrace();
                } catch (Exception ste) {
                    ste.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                // The same "key=" to ";" slicing as in DashboardTask fills the shared statusCode
                // and statusMessage.
                statusCode = Integer.valueOf(response.substring(response.indexOf("statusCode=") + "statusCode=".length(), response.indexOf(";", response.indexOf("statusCode="))));
                statusMessage = response.substring(response.indexOf("statusMessage=") + "statusMessage=".length(), response.indexOf(";", response.indexOf("statusMessage=")));
            } else {
                // Unlike DashboardTask, this error dialog only closes itself and does not return
                // to LoginActivity. statusCode still holds its earlier value, so the switch below
                // runs anyway.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setMessage("Please contact our support team.")
                        .setTitle("Server connectivity error!");
                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert1 = builder1.create();
                alert1.show();
            }
            try {
                // The dismiss sits inside the try and after the null check, so it also runs when
                // response is null.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                switch (statusCode) {
                    // On success the amount is parsed as a double. For example,
                    // "lco_deposit_amount=250.0;" gives 250.0, and the text becomes the currency
                    // symbol, a space and "250.0". With a null response this branch throws, and
                    // the catch below prints the trace.
                    case 0:
                        lcoDepositAmount = Double.parseDouble(response.substring(response.indexOf("lco_deposit_amount=") + "lco_deposit_amount=".length(), response.indexOf(";", response.indexOf("lco_deposit_amount="))));
                        lcoAmountText.setText(AppConstants.currencySymbol +" "+ DashboardFragment.lcoDepositAmount);
                        break;

                    // statusMessage from the server is shown unchanged under the "Lco Wallet!"
                    // title. This dialog stays cancelable.
                    case 1:
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder1.setMessage(statusMessage)
                                .setTitle("Lco Wallet!");
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert1 = builder1.create();
                        alert1.show();
                        break;
                    default:
                        // Codes from 2 upward show the server message as a failure. Negative codes
                        // fall through with no dialog.
                        if (statusCode >= 2){
                            AlertDialog.Builder builder12 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder12.setMessage("" + statusMessage)
                                    .setTitle("Lco Wallet Failed!");
                            builder12.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert12 = builder12.create();
                            alert12.show();
                        }

                }
            } catch (Exception e) {

                // Absorbs any parse error or NullPointerException from the switch and only prints
                // it, leaving lcoAmountText unchanged.
                e.printStackTrace();
            }
        }
    }

}
