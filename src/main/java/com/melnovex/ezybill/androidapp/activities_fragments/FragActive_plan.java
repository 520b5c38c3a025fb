/*
 * Lets a user pick unassigned packages for one customer's box across four tabs (base, add-on,
 * à-la-carte, broadcaster) and activate them with one SOAP request. onCreateView reads the box and
 * customer ids from the fragment arguments, checks connectivity and starts GetUnAssaignedPackages.
 * That task's background step fills four PackageModel lists, and its UI step binds each list to
 * its own ListView. The tab labels and the search box then switch which list is shown and
 * filtered. The save button merges all four lists into AllinOneSave, which builds a confirmation
 * dialog of the flagged packages with dates and a grand total and stores their ids in totalstrs.
 * Confirming starts ActivatingPackage, which sends totalstrs and maps the server's statusCode to a
 * success dialog, a failure dialog or a toast.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.adapter.Packageadapter;
import com.melnovex.ezybill.androidapp.adapter.ShowPackagesAdapter;
import com.melnovex.ezybill.androidapp.complexclasses.PackageIdModel;
import com.melnovex.ezybill.androidapp.complexclasses.PackageModel;
import com.melnovex.ezybill.androidapp.complexclasses.ShowPackages;
import com.melnovex.ezybill.androidapp.complexclasses.activateService;
import com.melnovex.ezybill.androidapp.complexclasses.customerPacakgesInfo;
import com.melnovex.ezybill.androidapp.complexclasses.customerpackageList;
import com.melnovex.ezybill.androidapp.complexclasses.packageInfo;
import com.melnovex.ezybill.androidapp.utils.EzyBillConstants;
import com.melnovex.ezybill.androidapp.utils.FilterTool;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Created through the empty constructor, then needs an arguments Bundle before onCreateView runs,
 * because that method reads it without a null check. Most working state lives in package-private
 * fields shared by the listeners, the helper methods and the three AsyncTask inner classes. Those
 * classes read and write the fields directly, so the order in which they run decides what each
 * field holds.
 */
public class FragActive_plan extends Fragment {
    /**
     * rootView is the layout inflated in onCreateView. Each tab click sets exactly one of v1 to v4
     * to VISIBLE and the other three to GONE, matching the tab whose label is coloured btnblue.
     */
    View rootView, v1, v2, v3, v4;
    LinearLayout ll_three;
    private String boxNumber;
    /**
     * Both ids come from the fragment arguments ("custId" and "resellerid", default 0).
     * ActivatingPackage sends them as customerId and reseller_id, and both fetch tasks also send
     * customerId.
     */
    int customerId,resellerid;
    /**
     * The fields without a suffix belong to the base list, and suffixes 1, 2 and 3 belong to the
     * add-on, à-la-carte and broadcaster lists. The onItemSelected listeners set in
     * GetUnAssaignedPackages.onPostExecute write these fields from the CasPck_val of the selected
     * row. ActivatingPackage sends fixed values rather than these fields.
     */
    int productId, productId1, productId2,productId3;
    int customerDeviceId;
    /**
     * stockId comes from the "custStockId" argument and is sent unchanged as stockId in the
     * activation request.
     */
    int validityDays, validityDaysTypeId, stockId;
    String productName, productName1, productName2,productName3;
    int hdcount;
    int sdcount, statuscode;
    int hdcount1;
    int sdcount1;
    int hdcount2;
    int sdcount2;
    int hdcount3;
    int sdcount3;
    int valday, actt,valday1,valday2,valday3;
    Double basepricing, basepricing1, basepricing2,basepricing3;
    /**
     * mothryear and its suffixed copies take the monthly_or_yearly text from CasPck_val.getMonthr
     * when a row is selected in the matching list.
     */
    String mothryear, statusmessage, mothryear1, mothryear2, mothryear3,m;
    int quantity;
    int pricing_structure_type, pricing_structure_type1, pricing_structure_type2,pricing_structure_type3 ;
    String validity,validity1,validity2,validity3  ;
    /**
     * These per-list arrays are rebuilt in GetUnAssaignedPackages.onPostExecute on a status code
     * of 0. Each has the same length and order as its package list and holds property 1 (name),
     * property 2 (pricing structure type) and property 0 (id) of each model.
     */
    String[] selectedcasservices,selectedcasservices1,selectedcasservices2,selectedcasservices3;
    String[] selectedpackages, selectedpackages1, selectedpackages2,selectedpackages3;
    ArrayList<String> selectedpackname, selectedpackname1, selectedpackname2, selectedpackname3;
    Button button;
    Activity activity;
    ArrayAdapter<CasPck_val> adapterr;
    TextView btn_save;
    /**
     * Rebuilt in selectedpackages by splitting the comma-joined names (arrayList) and validity-day
     * counts (arraylist1). The split is on ",", so a name that contains a comma becomes extra
     * entries.
     */
    List<String> arrayList,arraylist1;
    String[] selprodid, selquantity,selquantity1,selquantity2,selquantity3, selprodid1,selprodid2,selprodid3;

    /**
     * Static, so it points at the search view of the most recently created instance of this
     * fragment. onCreateView assigns it on every call.
     */
    public static SearchView inputSearch;
    int validity_days;
    PackageModel casPackListObj, casPackListObj1, casPackListObj2,casPackListObj3;
    /**
     * One list per tab, in the order base, add-on, à-la-carte, broadcaster, matching the SOAP
     * property names packageList_base, _addon, _ala and _broadcaster. They stay null until
     * GetUnAssaignedPackages reaches its parsing step, and each fetch replaces them with new
     * lists.
     */
    ArrayList<PackageModel> packageArrayList,packageArrayList1,packageArrayList2,packageArrayList3;
    /**
     * Filled by GetAssaignedPackages with one entry per customerpackageList property in the
     * response.
     */
    ArrayList<customerpackageList> custPackageArrayList;
    private AlertDialog alertDialog;
    /**
     * Each adapter is first built over the full list in onPostExecute. Each search keystroke
     * replaces it with a new adapter over the filtered list, and selectedpackages reads its
     * selection flags.
     */
    private Packageadapter packageadapter,packageadapter1,packageadapter2,packageadapter3;
    private TextView noDataFound;

    // SOAP Components
    private final String NAMESPACE = "";
    /**
     * All three calls post to the same LoginActivity.URL. Each SOAP action is the method name with
     * a leading slash, so this call uses "/getUnassignedPackages_split".
     */
    private final String URL = LoginActivity.URL;
    private final String SOAP_ACTION = "/" + "getUnassignedPackages_split";
    private final String METHOD_NAME = "getUnassignedPackages_split";
    private final String CUST_NAMESPACE = "";
    private final String CUST_URL = LoginActivity.URL;
    private final String CUST_SOAP_ACTION = "/" + "getCustomerPackages";
    private final String CUST_METHOD_NAME = "getCustomerPackages";
    private final String ACTIV_NAMESPACE = "";
    private final String ACTIV_URL = LoginActivity.URL;
    private final String ACTIV_SOAP_ACTION = "/" + "activateService";
    private final String ACTIV_METHOD_NAME = "activateService";
    int int_dateType = 0;
    /**
     * Written by isNetworkAvailable. Callers test this field for null rather than the method's
     * return value, so that method must run just before the check.
     */
    private NetworkInfo activeNetworkInfo = null;

    /**
     * Maps a row index in the assigned-package response to the value GetAssaignedPackages passes
     * as the product name. Entries at the same index are overwritten on a later fetch.
     */
    HashMap<Integer, String> custPackageMap = new HashMap<Integer, String>();
    /**
     * Copied from MainActivity.mobile_network when the fragment object is constructed, so later
     * connectivity changes are not seen here. getSignaStrength and ActivatingPackage read it.
     */
    private NetworkInfo.State conn_mobile = MainActivity.mobile_network;
    private int reccuring = LoginActivity.recurringService;
    String value;
    /**
     * totalamt is added to in selectedpackages and then rounded to two decimals. AllinOneSave
     * overwrites it for display and then resets it to 0.
     */
    double amount = 0;
    /**
     * totalstrs holds the selected package ids that ActivatingPackage sends as productId.
     * AllinOneSave and selectedpackages set it, and selectedpackages also fills totalnames and
     * totalval.
     */
    String totalstrs, totalnames, totalval;
    int position = 0;
    double totalamt = 0;
    int[] validityvalue;

    /**
     * Scratch date state shared by selectedDates and selectedpackages. formattedDate and enddate
     * hold the most recently computed start and end strings in dd-MM-yyyy form, and AllinOneSave
     * reads them right after calling selectedDates.
     */
    Calendar c;
    String formattedDate, enddate;
    Date today;
    Date nextYear,nextmonth;
    String n;

    public FragActive_plan() {
    }
    /**
     * One ListView per tab, in the same order as packageArrayList to packageArrayList3.
     */
    ListView baseListView,addOnListView,alakarteListView,broadcastListView;
    public TextView tv_selectbase,tv_addon,tv_alacarte,tv_broadcaster;
    AlertDialog listDialog;
    ShowPackagesAdapter showPackagesAdapter;
    String totalbaseprices;
    /**
     * Recreated empty on each save click, then filled with one ShowPackages row per flagged
     * package for the confirmation dialog.
     */
    ArrayList<ShowPackages> showPackages;
    ArrayList<ShowPackages> showPackagesArrayList;

    TableRow Reccuring;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_frag_active_plan, container, false);
        getActivity().setTitle("Package Activation");

        // Only when MainActivity.DeviceModel equals "N910" (case ignored) is the root forced to a
        // software layer. Other devices keep the layer type set by the layout.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Called for its side effect on activeNetworkInfo, which decides later in this method
        // whether packages are fetched.
        isNetworkAvailable();

        // getArguments must not be null here. Missing keys fall back to "" for the box number and
        // 0 for every id.
        Bundle bundle = getArguments();
        boxNumber = bundle.getString("boxNo", "");
        customerId = bundle.getInt("custId", 0);
        customerDeviceId = bundle.getInt("custDevId", 0);
        stockId = bundle.getInt("custStockId", 0);
        resellerid = bundle.getInt("resellerid", 0);
        // An actt of 1 makes a successful activation show the fixed "Box Activated Successfully"
        // message instead of the server's cleaned text.
        actt = bundle.getInt("actt", 0);

        btn_save = (TextView) rootView.findViewById(R.id.btn_savee);
        ll_three = (LinearLayout)rootView.findViewById(R.id.ll_three);
        baseListView = (ListView)rootView.findViewById(R.id.list);
        addOnListView = (ListView)rootView.findViewById(R.id.list1);
        alakarteListView = (ListView)rootView.findViewById(R.id.list2);
        broadcastListView = (ListView)rootView.findViewById(R.id.list3);
        tv_selectbase = (TextView)rootView.findViewById(R.id.tv_selectbasepackage);
        tv_addon = (TextView)rootView.findViewById(R.id.tv_addon);
        inputSearch = (SearchView) rootView.findViewById(R.id.inputSearch);
        tv_alacarte = (TextView)rootView.findViewById(R.id.tv_alacarte);
        tv_broadcaster = (TextView)rootView.findViewById(R.id.tv_broadcaster);

        // Each label loads the same font file from the app assets. A missing file makes
        // createFromAsset throw and stops onCreateView.
        tv_selectbase.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        tv_addon.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        tv_alacarte.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        tv_broadcaster.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        btn_save.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));

        noDataFound = (TextView) rootView.findViewById(R.id.noDataFound);
        v1 = rootView.findViewById(R.id.v1);
        v2 = rootView.findViewById(R.id.v2);
        v3= rootView.findViewById(R.id.v3);
        v4= rootView.findViewById(R.id.v4);

        ll_three.setVisibility(View.VISIBLE);

        /**
         * Enabling Search Filter
         * */


        SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
        // Search settings come from the host activity's searchable configuration. A max width of
        // Integer.MAX_VALUE lets the search view fill the row when expanded.
        inputSearch.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        inputSearch.setMaxWidth(Integer.MAX_VALUE);


        // This first listener filters the base list, which matches the base tab highlighted at
        // start. Any tab click replaces it with a listener for that tab's list.
        inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("checked","outside");
                ArrayList<PackageModel> filtered_package;
                // Empty and non-empty queries both go through FilterTool.filter; an empty query is
                // passed as "".
                if (!newText.isEmpty()) {
                    filtered_package = FilterTool.filter(packageArrayList, newText);
                } else {
                    filtered_package = FilterTool.filter(packageArrayList, "");
                }
                // A new adapter over the filtered result replaces packageadapter on every
                // keystroke. selectedpackages later reads selection flags from this replacement,
                // so its positions follow the filtered list.
                packageadapter = new Packageadapter(getActivity(), filtered_package);
                baseListView.clearTextFilter();
                baseListView.setAdapter(packageadapter);

                packageadapter.notifyDataSetChanged();

                if (!filtered_package.isEmpty()) {
                    noDataFound.setVisibility(View.GONE);

                    baseListView.setVisibility(View.VISIBLE);
                    Log.e("noData","dataVisible");

                } else {
                    noDataFound.setVisibility(View.VISIBLE);
                    baseListView.setVisibility(View.GONE);
                    Log.e("noData","dataNotVisible");
                }

                // Unlike the per-tab listeners, this one also hides the other three lists, because
                // at start all four may be visible after onPostExecute.
                addOnListView.setVisibility(View.GONE);
                alakarteListView.setVisibility(View.GONE);

                broadcastListView.setVisibility(View.GONE);


                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself. Filtering
                // happens only on text change.
                return false;
            }
        });

        // Highlights the base tab, shows its indicator view, points the search box at the base
        // list, and lets DisplayList choose between the list and noDataFound.
        tv_selectbase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_selectbase.setTextColor(getResources().getColor(R.color.btnblue));
                tv_addon.setTextColor(getResources().getColor(R.color.textclr));
                tv_alacarte.setTextColor(getResources().getColor(R.color.textclr));
                tv_broadcaster.setTextColor(getResources().getColor(R.color.textclr));
                ll_three.setVisibility(View.VISIBLE);
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
                // The listener is replaced on each click, so typing filters only the list of the
                // tab clicked last.
                inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        Log.e("checked","insideClickEvent");
                        ArrayList<PackageModel> filtered_package;
                        if (!newText.isEmpty()) {
                            filtered_package = FilterTool.filter(packageArrayList, newText);
                        } else {
                            filtered_package = FilterTool.filter(packageArrayList, "");
                        }
                        packageadapter = new Packageadapter(getActivity(), filtered_package);
                        baseListView.clearTextFilter();
                        baseListView.setAdapter(packageadapter);

                        packageadapter.notifyDataSetChanged();

                        if (!filtered_package.isEmpty()) {
                            noDataFound.setVisibility(View.GONE);

                            baseListView.setVisibility(View.VISIBLE);
                            Log.e("noData","dataVisible");

                        } else {
                            noDataFound.setVisibility(View.VISIBLE);
                            baseListView.setVisibility(View.GONE);
                            Log.e("noData","dataNotVisible");
                        }


                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });

                // DisplayList compares against the same string resource, so the tab name must come
                // from R.string.base for this branch to match.
                DisplayList(getResources().getString(R.string.base));
            }
        });

        // Add-on tab: the same steps as the base tab, but on packageArrayList1, packageadapter1
        // and addOnListView.
        tv_addon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_selectbase.setTextColor(getResources().getColor(R.color.textclr));
                tv_addon.setTextColor(getResources().getColor(R.color.btnblue));
                tv_alacarte.setTextColor(getResources().getColor(R.color.textclr));
                tv_broadcaster.setTextColor(getResources().getColor(R.color.textclr));
                ll_three.setVisibility(View.VISIBLE);
                v3.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                v1.setVisibility(View.GONE);
                inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        ArrayList<PackageModel> filtered_package;
                        if (!newText.isEmpty()) {
                            filtered_package = FilterTool.filter(packageArrayList1, newText);
                        } else {
                            filtered_package = FilterTool.filter(packageArrayList1, "");
                        }
                        packageadapter1 = new Packageadapter(getActivity(), filtered_package);
                        addOnListView.clearTextFilter();
                        addOnListView.setAdapter(packageadapter1);

                        packageadapter1.notifyDataSetChanged();

                        if (!filtered_package.isEmpty()) {
                            noDataFound.setVisibility(View.GONE);

                            addOnListView.setVisibility(View.VISIBLE);
                            Log.e("noData","dataVisible");

                        } else {
                            noDataFound.setVisibility(View.VISIBLE);
                            addOnListView.setVisibility(View.GONE);
                            Log.e("noData","dataNotVisible");
                        }


                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });
                DisplayList(getResources().getString(R.string.addOn));
            }
        });

        // À-la-carte tab: the same steps on packageArrayList2, packageadapter2 and
        // alakarteListView.
        tv_alacarte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_selectbase.setTextColor(getResources().getColor(R.color.textclr));
                tv_addon.setTextColor(getResources().getColor(R.color.textclr));
                tv_alacarte.setTextColor(getResources().getColor(R.color.btnblue));
                tv_broadcaster.setTextColor(getResources().getColor(R.color.textclr));
                ll_three.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
                inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        ArrayList<PackageModel> filtered_package;
                        if (!newText.isEmpty()) {
                            filtered_package = FilterTool.filter(packageArrayList2, newText);
                        } else {
                            filtered_package = FilterTool.filter(packageArrayList2, "");
                        }
                        packageadapter2 = new Packageadapter(getActivity(), filtered_package);
                        alakarteListView.clearTextFilter();
                        alakarteListView.setAdapter(packageadapter2);

                        packageadapter2.notifyDataSetChanged();

                        if (!filtered_package.isEmpty()) {
                            noDataFound.setVisibility(View.GONE);

                            alakarteListView.setVisibility(View.VISIBLE);
                            Log.e("noData","dataVisible");

                        } else {
                            noDataFound.setVisibility(View.VISIBLE);
                            alakarteListView.setVisibility(View.GONE);
                            Log.e("noData","dataNotVisible");
                        }


                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });

                DisplayList(getResources().getString(R.string.alacarte));
            }
        });


        // Broadcaster tab: the same steps on packageArrayList3, packageadapter3 and
        // broadcastListView.
        tv_broadcaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_selectbase.setTextColor(getResources().getColor(R.color.textclr));
                tv_addon.setTextColor(getResources().getColor(R.color.textclr));
                tv_alacarte.setTextColor(getResources().getColor(R.color.textclr));
                tv_broadcaster.setTextColor(getResources().getColor(R.color.btnblue));
                ll_three.setVisibility(View.VISIBLE);
                v3.setVisibility(View.GONE);
                v4.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                v1.setVisibility(View.GONE);

                inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        ArrayList<PackageModel> filtered_package;
                        if (!newText.isEmpty()) {
                            filtered_package = FilterTool.filter(packageArrayList3, newText);
                        } else {
                            filtered_package = FilterTool.filter(packageArrayList3, "");
                        }
                        packageadapter3 = new Packageadapter(getActivity(), filtered_package);
                        broadcastListView.clearTextFilter();
                        broadcastListView.setAdapter(packageadapter3);

                        packageadapter3.notifyDataSetChanged();

                        if (!filtered_package.isEmpty()) {
                            noDataFound.setVisibility(View.GONE);

                            broadcastListView.setVisibility(View.VISIBLE);
                            Log.e("noData","dataVisible");

                        } else {
                            noDataFound.setVisibility(View.VISIBLE);
                            broadcastListView.setVisibility(View.GONE);
                            Log.e("noData","dataNotVisible");
                        }


                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });

                DisplayList(getResources().getString(R.string.broadCaster));
            }
        });




        // The MyListener and Tel fields are declared further down the class. From here on, each
        // signal-strength change updates mobile_sig_strength, which getSignaStrength reads.
        MyListener = new MyPhoneStateListener();

        Tel = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Without a network only the alert is shown and no fetch starts. The package lists stay
        // null, so tab clicks make DisplayList show noDataFound.
        if (activeNetworkInfo == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please turn on Wifi or Data Network in your phone.")
                    .setTitle("No internet connection!");

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // Resets the tab strip to the base tab before fetching, matching the base-list search
            // listener set earlier.
            tv_selectbase.setTextColor(getResources().getColor(R.color.btnblue));
            tv_addon.setTextColor(getResources().getColor(R.color.textclr));
            tv_alacarte.setTextColor(getResources().getColor(R.color.textclr));
            tv_broadcaster.setTextColor(getResources().getColor(R.color.textclr));
            ll_three.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
            v4.setVisibility(View.GONE);
            // The task's ProgressDialog is created when the task object is constructed here on the
            // UI thread, before execute runs.
            new GetUnAssaignedPackages().execute();
        }
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog and layout are made on each click. The inflated layout is passed
                // down so AllinOneSave can find its list, total and buttons.
                listDialog = new AlertDialog.Builder(getContext()).create();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View customDialogLayout = inflater.inflate(R.layout.row_activate_selected, null, false);
                listDialog.setView(customDialogLayout);
                listDialog.setCancelable(true);
                showPackagesArrayList = new ArrayList<>();
                showPackagesArrayList.clear();


                ArrayList<PackageModel> selectedPackageArrayList = new ArrayList<PackageModel>();

                ArrayList<PackageIdModel> selectedPackageIdArrayList = new ArrayList<PackageIdModel>();
                selectedPackageIdArrayList.clear();

                selectedPackageArrayList.clear();
                // Each list is null-checked because all four stay null until
                // GetUnAssaignedPackages parses a response. Lists are appended in tab order, which
                // is the row order before AllinOneSave sorts.
                if (packageArrayList != null && packageArrayList.size() > 0) {

                    selectedPackageArrayList.addAll(packageArrayList);
                }
                if (packageArrayList1 != null && packageArrayList1.size() > 0) {

                    selectedPackageArrayList.addAll(packageArrayList1);
                }
                if (packageArrayList2 != null && packageArrayList2.size() > 0) {

                    selectedPackageArrayList.addAll(packageArrayList2);
                }

                if (packageArrayList3 != null && packageArrayList3.size() > 0) {

                    selectedPackageArrayList.addAll(packageArrayList3);
                }


                // The two empty lists are filled inside AllinOneSave, which also shows the dialog
                // when at least one package is flagged.
                AllinOneSave(customDialogLayout, listDialog, showPackagesArrayList, selectedPackageArrayList, selectedPackageIdArrayList);
            }


        });

        return rootView;
    }


    /**
     * Shows one tab's list and hides the other three. If that tab's data is null or empty, it
     * instead shows noDataFound and hides ll_three. A tabName that matches none of the four
     * resource strings changes nothing.
     */
    private void DisplayList(String tabName) {

        if (tabName.equals(getResources().getString(R.string.base))) {

            if (packageArrayList != null && !packageArrayList.isEmpty()) {
                noDataFound.setVisibility(View.GONE);
                ll_three.setVisibility(View.VISIBLE);
                Log.e("noData", "dataVisible1");
                baseListView.setVisibility(View.VISIBLE);
            } else {
                noDataFound.setVisibility(View.VISIBLE);
                ll_three.setVisibility(View.GONE);
                Log.e("noData", "dataNotVisible1");

                baseListView.setVisibility(View.GONE);
            }

            // In the base branch the base list ends VISIBLE in both cases. ll_three and
            // noDataFound still reflect whether there is data.
            baseListView.setVisibility(View.VISIBLE);
            addOnListView.setVisibility(View.GONE);
            alakarteListView.setVisibility(View.GONE);
            broadcastListView.setVisibility(View.GONE);

        } else if (tabName.equals(getResources().getString(R.string.addOn))){

            if (packageArrayList1 != null && !packageArrayList1.isEmpty()) {
                noDataFound.setVisibility(View.GONE);
                ll_three.setVisibility(View.VISIBLE);
                Log.e("noData", "dataVisible1");
                addOnListView.setVisibility(View.VISIBLE);
            } else {
                noDataFound.setVisibility(View.VISIBLE);
                ll_three.setVisibility(View.GONE);

                Log.e("noData", "dataNotVisible1");

                addOnListView.setVisibility(View.GONE);
            }
            baseListView.setVisibility(View.GONE);
            alakarteListView.setVisibility(View.GONE);
            broadcastListView.setVisibility(View.GONE);

        }
        else if (tabName.equals(getResources().getString(R.string.alacarte))) {

            if (packageArrayList2 != null && !packageArrayList2.isEmpty()) {
                noDataFound.setVisibility(View.GONE);
                ll_three.setVisibility(View.VISIBLE);
                Log.e("noData","dataVisible1");
                alakarteListView.setVisibility(View.VISIBLE);
            } else {
                noDataFound.setVisibility(View.VISIBLE);
                ll_three.setVisibility(View.GONE);
                Log.e("noData","dataNotVisible1");

                alakarteListView.setVisibility(View.GONE);
            }
            baseListView.setVisibility(View.GONE);
            addOnListView.setVisibility(View.GONE);
            broadcastListView.setVisibility(View.GONE);



        } else if (tabName.equals(getResources().getString(R.string.broadCaster))) {

            if (packageArrayList3 != null && !packageArrayList3.isEmpty()) {
                noDataFound.setVisibility(View.GONE);
                ll_three.setVisibility(View.VISIBLE);
                Log.e("noData","dataVisible1");
                broadcastListView.setVisibility(View.VISIBLE);
            } else {
                noDataFound.setVisibility(View.VISIBLE);
                ll_three.setVisibility(View.GONE);
                Log.e("noData","dataNotVisible1");

                broadcastListView.setVisibility(View.GONE);
            }
            baseListView.setVisibility(View.GONE);
            alakarteListView.setVisibility(View.GONE);
            addOnListView.setVisibility(View.GONE);


        }
    }

    /**
     * Sets formattedDate to today and enddate to today plus vality_days units minus one day, so
     * the end is the last day of validity. The unit depends only on length, the character count of
     * the validity text: 7 means years, 8 means months, and anything else means days. For example,
     * a days-based value of 30 starting on the 1st ends on the 30th.
     */
    private void selectedDates(int vality_days, int length) {
        c = Calendar.getInstance();
        today = c.getTime();
        // Uses the device's default locale and time zone. Both outputs are two-digit day,
        // two-digit month and four-digit year, 10 characters in all.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

        formattedDate = format.format(today);

        if (length == 7) {
            int i = vality_days ;
            c.add(Calendar.YEAR, i);
            nextYear = c.getTime();
            enddate = format.format(nextYear);
            Date date = null;
            try {
                // Formatting and then parsing the end date drops the time of day. Subtracting one
                // day then gives the inclusive last day. A parse failure only prints the stack
                // trace and leaves enddate as the exclusive date.
                date = format.parse(enddate);
                c.setTime(date);
                c.add(Calendar.DATE, -1);
                enddate = format.format(c.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (length == 8) {
            // Month arithmetic comes from Calendar, which clamps to the last day of a shorter
            // month before one day is subtracted.
            int i = vality_days ;
            c.add(Calendar.MONTH, i);
            nextYear = c.getTime();
            enddate = format.format(nextYear);
            Date date = null;
            try {
                date = format.parse(enddate);
                c.setTime(date);
                c.add(Calendar.DATE, -1);
                enddate = format.format(c.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            int i = vality_days ;
            c.add(Calendar.DATE, i);
            nextYear = c.getTime();
            enddate = format.format(nextYear);
            Date date = null;
            try {
                date = format.parse(enddate);
                c.setTime(date);
                c.add(Calendar.DATE, -1);
                enddate = format.format(c.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        Log.e("validity","startDate "+ formattedDate);
        Log.e("validity","endDate "+ enddate);

    }

    /**
     * Walks the merged package list and, for each model whose isSelected flag is true, computes
     * its dates, adds a ShowPackages row and its id, and rebuilds the dialog's list, total and
     * buttons. The dialog is shown only if at least one package is flagged. Afterwards totalstrs
     * is set from the collected ids, or a toast reports that none were selected.
     */
    private void AllinOneSave(View view, final AlertDialog listDialog, ArrayList<ShowPackages> showPackagesArrayList, ArrayList<PackageModel> selectedPackageArrayList, ArrayList<PackageIdModel> selectedPackageIdArrayList) {

        if (selectedPackageArrayList != null && selectedPackageArrayList.size() > 0) {
            String selectedId = "";
            for (int i = 0; i < selectedPackageArrayList.size(); i++) {

                PackageModel package_Object = selectedPackageArrayList.get(i);
                // check if selected
                if (package_Object.isSelected() == true) {
                    // selectedDates writes the formattedDate and enddate fields read just below.
                    // getValidity must not be null because its length picks the date unit.
                    selectedDates(package_Object.getValidity_days(),package_Object.getValidity().length());
                    Log.e("SelectedOrNot", "selected packages");
                    selectedId = selectedId + "\n" + package_Object.getPackageName();

                    ShowPackages package_activate_showPackages = new ShowPackages();
                    package_activate_showPackages.setPackname(package_Object.getPackageName());
                    package_activate_showPackages.setPricingstructuretype(package_Object.getPricingStructureType());
                    package_activate_showPackages.setTotalamount(String.valueOf(package_Object.getBase_price()));


                    // The dd-MM-yyyy strings are already 10 characters for four-digit years, so
                    // this cut only matters for longer year values.
                    if (formattedDate.length() > 10) {
                        formattedDate = formattedDate.substring(0, 10);
                    }
                    package_activate_showPackages.setStartdate(formattedDate);


                    if (enddate.length() > 10) {
                        enddate = enddate.substring(0, 10);
                    }
                    package_activate_showPackages.setEnddate(enddate);

                    Log.e("validity", "validity "+ package_Object.getValidity());
                    Log.e("validity", "validity dates "+ package_Object.getValidity_days());

                    showPackagesArrayList.add(package_activate_showPackages);

                    // The rows are sorted by their amount strings compared as text, ignoring case,
                    // not as numbers. For example, "150.0" sorts before "99.0" because '1' comes
                    // before '9'. The list is sorted again after every added row.
                    Collections.sort(showPackagesArrayList, new Comparator<ShowPackages>() {
                        @Override
                        public int compare(ShowPackages o1, ShowPackages o2) {
                            String bpr = o1.getTotalamount();
                            String bde = o2.getTotalamount();
                            return bpr.compareToIgnoreCase(bde);
                        }
                    });

                    // Ids are collected in selection order, before the row sort, and totalstrs is
                    // built from them later.
                    PackageIdModel package_activate_ids = new PackageIdModel();
                    package_activate_ids.setPackageID(String.valueOf(package_Object.getPackageId()));
                    selectedPackageIdArrayList.add(package_activate_ids);

                    // The views are looked up in the inflated dialog layout, not the fragment
                    // root. Doing this inside the loop re-binds the same views on each flagged
                    // package.
                    ListView list_selec = (ListView) view.findViewById(R.id.list_selectedac);
                    final TextView totalamount = (TextView) view.findViewById(R.id.totalamount);

                    Button cancel = (Button) view.findViewById(R.id.packactivation_btn_cancel);
                    cancel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/gothic_0.TTF"));
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listDialog.dismiss();
                        }
                    });
                    Button activate = (Button) view.findViewById(R.id.packactivation_btn_act);
                    activate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/gothic_0.TTF"));
                    // The activate button asks for confirmation first. On Yes it checks the
                    // network again, because connectivity may have changed since the fragment
                    // opened.
                    activate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final android.app.AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext());
                            alertbox.setTitle("Activate Packages");
                            alertbox.setMessage("Are you sure you want to Activate packages?");
                            alertbox.setCancelable(false);
                            alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    isNetworkAvailable();

                                    if (activeNetworkInfo == null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setMessage("Please turn on Wifi or Data Network in your phone.")
                                                .setTitle("No internet connection!");

                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    } else {
                                        // ActivatingPackage reads totalstrs. That field is already
                                        // set, because AllinOneSave finishes before any button in
                                        // the dialog can be pressed.
                                        // FragActive_plan.this.listDialog is the same dialog
                                        // object that was passed in as this method's listDialog
                                        // argument.
                                        new ActivatingPackage().execute("");
                                        FragActive_plan.this.listDialog.dismiss();
                                    }
                                    arg0.dismiss();
                                }
                            });

                            alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.cancel();
                                }
                            });

                            alertbox.create().show();
                        }
                    });

                    // The adapter wraps the sorted row list, so the dialog shows rows in
                    // amount-text order.
                    ShowPackagesAdapter showPackagesAdapter = new ShowPackagesAdapter(getContext(), R.layout.row_showpackages, showPackagesArrayList);
                    list_selec.setAdapter(showPackagesAdapter);
                    showPackagesAdapter.notifyDataSetChanged();
                    showPackagesAdapter.notifyDataSetInvalidated();
                    double amount_showPackages = 0;

                    if (showPackagesArrayList != null && showPackagesArrayList.size() > 0) {

                        try {
                            // A NumberFormatException from the total is printed and leaves the
                            // total at 0, so the dialog still opens.
                            amount_showPackages = FilterTool.grandTotal(showPackagesArrayList);
                            Log.e("totalAmount","amount_showPackages "+amount_showPackages);

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }


                    } else {
                        amount_showPackages = 0;
                    }

                    // totalamt is used only for display and is set back to 0, so a later run of
                    // selectedpackages starts its sum from zero.
                    totalamt = amount_showPackages;
                    totalamount.setText(EzyBillConstants.RUPEES_SIGN + " " + totalamt);
                    totalamt = 0;

                    listDialog.show();

                }
            }

        }

        // When nothing is flagged, only the toast appears, no dialog opens and totalstrs keeps its
        // previous value.
        if (selectedPackageIdArrayList != null && selectedPackageIdArrayList.size() > 0) {
            totalstrs = FilterTool.getCommonSeperatedString(selectedPackageIdArrayList);
        } else {
            Toast.makeText(getContext(), "No Packages are selected", Toast.LENGTH_SHORT).show();
        }
        Log.e("Result", "total ids " + totalstrs);

    }


    /**
     * Keeps mobile_sig_strength up to date from telephony callbacks. A reading of -107 dBm or
     * lower counts as weak.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        /*
         * Get the Signal strength from the provider, each time there is an update
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int dBm_level = 0;

            if (signalStrength.isGsm()) {
                // GSM readings are converted to dBm as 2 * value - 113. A value of 99, which the
                // platform reports when strength is unknown, is kept as 99 and so counts as
                // strong. For example, 3 gives -107 (weak) and 4 gives -105 (strong).
                if (signalStrength.getGsmSignalStrength() != 99)
                    dBm_level = (2 * signalStrength.getGsmSignalStrength()) - 113;
                else
                    dBm_level = signalStrength.getGsmSignalStrength();
            } else {
                // Non-GSM readings use the CDMA dBm value directly.
                dBm_level = signalStrength.getCdmaDbm();
            }

            if (dBm_level <= -107) {
                mobile_sig_strength = false;
            } else {
                mobile_sig_strength = true;
            }


        }
    }

    /**
     * Caches the active network in activeNetworkInfo and returns whether one exists. A connected
     * but unusable network still counts as available.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Hides the soft keyboard using the root view's window token. onCreateView has already
        // returned by now, so getView is not null.
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    MyPhoneStateListener MyListener;
    TelephonyManager Tel;
    /**
     * mobile_sig_strength is written only by MyPhoneStateListener, and its default of false stays
     * until the first callback arrives.
     */
    public boolean mobile_sig_strength;
    public boolean wifi_sig_strength;

    /**
     * Returns false for a weak link. When conn_mobile is neither CONNECTED nor CONNECTING, the
     * Wi-Fi level decides. Otherwise the latest mobile reading decides. If Wi-Fi is not in the
     * enabled state, or the connected access point is not among the scan results, the result stays
     * true.
     */
    public boolean getSignaStrength() {

        boolean strength = true;
        if (!(conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING)) {

            WifiManager mainWifi = (WifiManager) this.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int signalStrength = 0;

            // 3 is WifiManager.WIFI_STATE_ENABLED. In any other state the scan check is skipped.
            if (mainWifi.getWifiState() == 3) {
                List<ScanResult> wifiList = mainWifi.getScanResults();
                WifiInfo wifiInfo = mainWifi.getConnectionInfo();
                // Despite its name, currentSSID holds the BSSID, and scan results are matched on
                // BSSID.
                String currentSSID = wifiInfo.getBSSID();
                for (ScanResult scanResult : wifiList) {

                    if (scanResult.BSSID.equals(currentSSID)) {
                        signalStrength = (wifiInfo.getRssi());
                        // calculateSignalLevel with 4 levels gives 0 to 3. Times 100 divided by 4,
                        // that is 0, 25, 50 or 75, so levels 0 and 1 count as weak. For example,
                        // level 2 gives 50 and the result stays true.
                        signalStrength = WifiManager.calculateSignalLevel(signalStrength, 4);
                        int signal = (signalStrength * 100 / 4);
                        if (signal <= 25) {
                            strength = false;
                            break;
                        }
                    }
                }
            }
        } else if (mobile_sig_strength) {
            strength = true;
        } else {
            strength = false;
        }
        return strength;
    }

    /**
     * Builds the activation-period choices from the base pricing_structure_type. Type 1 offers
     * Year, Month and Day, and any other type offers Year only. The adapter is local and this
     * method does not attach it to any view.
     */
    public void reloadActivationSpinner(int selection) {
        String[] strarr = {};
        if (pricing_structure_type == 1) {
            strarr = new String[]{"Year", "Month", "Day"};
        } else {
            strarr = new String[]{"Year"};
        }


        ArrayAdapter<String> adapterr = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, strarr);
        adapterr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }

    /**
     * Holds one package's values as strings for the onItemSelected listeners, which parse them
     * back to numbers. toString returns the product name, which is what an ArrayAdapter shows for
     * each item.
     */
    class CasPck_val {

        String productName;
        String productId;
        String pricingStructureType;
        String baseprice;
        String sdcount, hdcount, monthr;
        String validity;
        String tax1;
        String tax2;
        String tax3;
        int validitydays;
        String tax4;
        String tax5;
        String tax6;

        public CasPck_val(String productName, String productId, String pricingStructureType,
                          String baseprice, String sdcount, String hdcount, String monthr, String validity, int validitydays) {
            this.productName = productName;
            this.productId = productId;
            this.pricingStructureType = pricingStructureType;
            this.baseprice = baseprice;
            this.sdcount = sdcount;
            this.hdcount = hdcount;
            this.monthr = monthr;
            this.validity = validity;
            this.validitydays = validitydays;



        }


        public String getProductName() {
            return productName;
        }

        public String getProductId() {
            return productId;
        }

        public String getPricingStructureType() {
            return pricingStructureType;
        }

        public String getBaseprice() {
            return baseprice;
        }

        public String getSdcount() {
            return sdcount;
        }

        public String getHdcount() {
            return hdcount;
        }

        public String getMonthr() {
            return monthr;
        }

        public String getValidity() {
            return validity;
        }

        public int getValiditydays() {
            return validitydays;
        }

        @Override
        public String toString() {
            return productName;
        }

    }

    /**
     * Holds one assigned package's name, id and service dates as strings. toString returns the
     * name for adapter display.
     */
    class CasAssignPck_val {

        String productName;
        String productId;
        String startDate;
        String endDate;

        public CasAssignPck_val(String productName, String productId, String startDate, String endDate) {
            this.productName = productName;
            this.productId = productId;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductId() {
            return productId;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        @Override
        public String toString() {
            return productName;
        }

    }


    /**
     * Collects the checked packages from all four adapters into parallel arrays. It then sets
     * totalstrs, totalnames and totalval, sums the prices into totalamt, and rebuilds
     * showPackagesArrayList with dates. It returns true if any package in any list is checked. All
     * four adapters must exist. Flag index i is read as position i of the full package list, which
     * holds for the adapters built in onPostExecute.
     */
    public boolean selectedpackages() {
        boolean[] checkedarr = packageadapter.getSelectedFlags();
        boolean[] checkedarr1 = packageadapter1.getSelectedFlags();
        boolean[] checkedarr2 = packageadapter2.getSelectedFlags();
        boolean[] checkedarr3 = packageadapter3.getSelectedFlags();



        selectedpackname = new ArrayList<String>();
        selectedpackname1 = new ArrayList<String>();
        selectedpackname2 = new ArrayList<String>();
        selectedpackname3 = new ArrayList<String>();


        ArrayList<Integer> selected_idlist = new ArrayList<Integer>();
        ArrayList<Integer> selected_id1list = new ArrayList<Integer>();
        ArrayList<Integer> selected_id2list = new ArrayList<Integer>();

        String[] selec = null;
        String[] selec1 = null;
        String[] selec2 = null;
        String[] selec3 = null;

        int len = 0;
        // mobilestr becomes true as soon as any list has a checked row, and it gates all the
        // joining and date work below.
        boolean mobilestr = false;

        // Each list is scanned twice: first to count the checked rows so the arrays are sized
        // exactly, then to fill them. len1 is the write position in the second pass.
        for (int i = 0; i < checkedarr.length; i++) {

            if (checkedarr[i] == true) {
                len++;
            }
        }

        selec = new String[len];

        String[] selt11 = new String[len];
        String[] selt12 = new String[len];
        String[] selt13 = new String[len];
        String[] selt14 = new String[len];

        int len1 = 0;
        for (int i = 0; i < checkedarr.length; i++) {
            if (checkedarr[i] == true) {
                // selec arrays hold ids, selt?1 names, selt?2 base prices, selt?3 validity text
                // and selt?4 validity-day counts, all in the same order.
                selec[len1] = String.valueOf(packageArrayList.get(i).getPackageId());
                selt11[len1] = packageArrayList.get(i).getPackageName();
                selt12[len1] = String.valueOf(packageArrayList.get(i).getBase_price());
                selt13[len1] = packageArrayList.get(i).getValidity();
                selt14[len1] = String.valueOf(packageArrayList.get(i).getValidity_days());
                len1++;
                mobilestr = true;
            }
        }

        len = 0;
        for (int i = 0; i < checkedarr1.length; i++) {

            if (checkedarr1[i] == true) {
                len++;
            }
        }
        selec1 = new String[len];

        String[] selt21 = new String[len];
        String[] selt22 = new String[len];
        String[] selt23 = new String[len];
        String[] selt24 = new String[len];




        len1 = 0;
        for (int i = 0; i < checkedarr1.length; i++) {
            if (checkedarr1[i] == true) {
                selec1[len1] = String.valueOf(packageArrayList1.get(i).getPackageId());
                selt21[len1] = packageArrayList1.get(i).getPackageName();

                selt22[len1] = String.valueOf(packageArrayList1.get(i).getBase_price());
                selt23[len1] = packageArrayList1.get(i).getValidity();
                selt24[len1] = String.valueOf(packageArrayList1.get(i).getValidity_days());
                len1++;
                mobilestr = true;
            }


        }

        len = 0;
        for (int i = 0; i < checkedarr2.length; i++) {

            if (checkedarr2[i] == true) {
                len++;
            }
        }

        selec2 = new String[len];

        String[] selt31 = new String[len];
        String[] selt32 = new String[len];
        String[] selt33 = new String[len];
        String[] selt34 = new String[len];

        len1 = 0;
        for (int i = 0; i < checkedarr2.length; i++) {
            if (checkedarr2[i] == true) {
                selec2[len1] = String.valueOf(packageArrayList2.get(i).getPackageId());
                selt31[len1] = packageArrayList2.get(i).getPackageName();

                selt32[len1] = String.valueOf(packageArrayList2.get(i).getBase_price());
                selt33[len1] = packageArrayList2.get(i).getValidity();
                selt34[len1] = String.valueOf(packageArrayList2.get(i).getValidity_days());
                len1++;
                mobilestr = true;
            }
        }

        len = 0;
        for (int i = 0; i < checkedarr3.length; i++) {

            if (checkedarr3[i] == true) {
                len++;
            }
        }

        selec3 = new String[len];

        String[] selt41 = new String[len];
        String[] selt42 = new String[len];
        String[] selt43 = new String[len];
        String[] selt44 = new String[len];

        len1 = 0;
        for (int i = 0; i < checkedarr3.length; i++) {
            if (checkedarr3[i] == true) {
                selec3[len1] = String.valueOf(packageArrayList3.get(i).getPackageId());
                selt41[len1] = packageArrayList3.get(i).getPackageName();

                selt42[len1] = String.valueOf(packageArrayList3.get(i).getBase_price());
                selt43[len1] = packageArrayList3.get(i).getValidity();
                selt44[len1] = String.valueOf(packageArrayList3.get(i).getValidity_days());
                len1++;
                mobilestr = true;
            }
        }

        if (mobilestr == true) {
            // All five joins use the same list order, so index z refers to the same package in
            // every combined array.
            String[] allselectedid = concatenateTwoArrays(selec, selec1, selec2,selec3);
            String[] allselectedname = concatenateTwoArrays(selt11, selt21, selt31,selt41);           // package names
            String[] allseleveldays = concatenateTwoArrays(selt13, selt23, selt33,selt43);         // validity values
            String[] allselectedamount = concatenateTwoArrays(selt12, selt22, selt32,selt42);      // base price
            String[] selectedmod_days = concatenateTwoArrays(selt14, selt24, selt34,selt44);      //validity dates

            // Sums the price strings. For example, "99.5" and "150.25" give 249.75. A price string
            // that is not a number throws NumberFormatException out of this method.
            for (int back = 0; back < allselectedamount.length; back++) {


                totalamt = totalamt + Double.parseDouble(allselectedamount[back]);
            }
            // Rounds to two decimals by formatting with "%.2f" and parsing back. The formatting
            // uses the default locale.
            totalamt = Double.parseDouble((String.format("%.2f", totalamt)));

            totalstrs = convertStringArrayToString1(allselectedid, ",");
            totalnames = convertStringArrayToString1(allselectedname, ",");
            totalval = convertStringArrayToString1(selectedmod_days, ",");

            // Splitting the joined strings again gives lists with one entry per package, as long
            // as no name contains a comma.
            arrayList = new ArrayList<String>(Arrays.asList(totalnames.split(",")));
            arraylist1 = new ArrayList<String>(Arrays.asList(totalval.split(",")));

            // Builds one display row per selected package. Each row gets today as its start and an
            // end date chosen by the length of its validity text, following the same rules as
            // selectedDates.
            showPackagesArrayList = new ArrayList<ShowPackages>();
            for (int z = 0; z < allselectedamount.length; z++) {


                ShowPackages package_activate_showPackages = new ShowPackages();


                // Date addition

                c = Calendar.getInstance();
                today = c.getTime();
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

                formattedDate = format.format(today);


                // The validity text's length picks the unit: 7 characters adds years, 8 adds
                // months, and any other length adds days.
                int val_len = allseleveldays[z].length();

                // Every validity-day count is parsed on each pass, and each pass gives the same
                // array. A count that is not an integer throws NumberFormatException.
                validityvalue = new int[arraylist1.size()];

                for (int k = 0; k < arraylist1.size(); k++) {
                    validityvalue[k] = Integer.parseInt(arraylist1.get(k));
                }

                if (val_len == 7) {
                    int i = validityvalue[z] ;
                    c.add(Calendar.YEAR, i);
                    nextYear = c.getTime();
                    enddate = format.format(nextYear);
                    Date date = null;
                    try {
                        date = format.parse(enddate);
                        c.setTime(date);
                        c.add(Calendar.DATE, -1);
                        enddate = format.format(c.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (val_len == 8) {
                    int i = validityvalue[z] ;
                    c.add(Calendar.MONTH, i);
                    nextYear = c.getTime();
                    enddate = format.format(nextYear);
                    Date date = null;
                    try {
                        date = format.parse(enddate);
                        c.setTime(date);
                        c.add(Calendar.DATE, -1);
                        enddate = format.format(c.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    int i = validityvalue[z] ;
                    c.add(Calendar.DATE, i);
                    nextYear = c.getTime();
                    enddate = format.format(nextYear);
                    Date date = null;
                    try {
                        date = format.parse(enddate);
                        c.setTime(date);
                        c.add(Calendar.DATE, -1);
                        enddate = format.format(c.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                package_activate_showPackages.setPackname(allselectedname[z]);
                // "%7s" left-pads the price to at least seven characters, so "99.5" becomes three
                // spaces plus "99.5". Longer prices are left as they are.
                package_activate_showPackages.setTotalamount(String.format("%7s", allselectedamount[z]).replace(' ', ' '));
                package_activate_showPackages.setStartdate(formattedDate);
                package_activate_showPackages.setEnddate(enddate);


                showPackagesArrayList.add(package_activate_showPackages);
            }



            Toast.makeText(getContext(), "Selected: " + totalstrs, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            // On no selection, the id and name strings are cleared, so a later activation would
            // send an empty productId.
            totalstrs = "";
            totalnames = "";
            Toast.makeText(getContext(), "No Packages selected", Toast.LENGTH_LONG).show();
        }


        return false;

    }


    /**
     * Joins four arrays, despite the method's name, in argument order, for example lengths 2, 0, 1
     * and 0 give an array of 3. None of the arguments may be null.
     */
    protected String[] concatenateTwoArrays(String[] a, String[] b, String[] c, String[] d) {

        List<String> both = new ArrayList<String>();

        Collections.addAll(both, a);
        Collections.addAll(both, b);
        Collections.addAll(both, c);
        Collections.addAll(both, d);

        return both.toArray(new String[both.size()]);
    }


    /**
     * Joins the items with delimiter and drops the last character, so the delimiter must be one
     * character. For example, {"4","9"} gives "4,9". An empty array makes substring(0, -1) throw
     * StringIndexOutOfBoundsException.
     */
    private static String convertStringArrayToString1(String[] strArr,
                                                     String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (String str : strArr)
            sb.append(str).append(delimiter);
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Works on a lowercase, accent-free copy of originalText. It returns originalText unchanged
     * when search is absent, and otherwise returns a SpannableString built from originalText.
     */
    public static CharSequence highlight(String search, String originalText) {
        // ignore case and accents
        // the same thing should have been done for the search text
        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

        // The match index comes from the normalized copy. Stripping combining marks can change the
        // length, which is why the end below is capped at the original text's length.
        int start = normalizedText.indexOf(search);
        if (start < 0) {
            // not found, nothing to do
            return originalText;
        } else {
            // walk each appearance while searching in the normalized text
            SpannableString highlighted = new SpannableString(originalText);
            while (start >= 0) {
                int spanEnd = Math.min(start + search.length(), originalText.length());

                // Searching again from the end of the previous match finds non-overlapping
                // occurrences, and the loop ends once indexOf returns -1.
                start = normalizedText.indexOf(search, spanEnd);
            }

            return highlighted;
        }
    }

    /**
     * Same joining rule as convertStringArrayToString1 but for Integer lists. An empty list throws
     * StringIndexOutOfBoundsException.
     */
    private static String convertStringArrayToString(ArrayList<Integer> strArr,
                                                     String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (Integer str : strArr) {
            sb.append(str).append(delimiter);

        }
        return sb.substring(0, sb.length() - 1);
    }


    /**
     * Fetches the customer's unassigned packages. On a worker thread it parses them into the four
     * package lists. On the UI thread it binds those lists to the four ListViews, or shows a
     * not-found dialog.
     */
    private class GetUnAssaignedPackages extends
            AsyncTask<String, Void, String> {

        /**
         * ProgressDialog.show displays the dialog as soon as the task object is constructed on the
         * UI thread, and onPreExecute calls show on it again.
         */
        ProgressDialog dialog = ProgressDialog
                .show(getActivity(), "",
                        "Getting Unassigned Packages,   Please wait...");


        @Override
        protected String doInBackground(String... params) {

            String response = null;
            try {
                String auth = LoginActivity.authToken;

                // The request carries the login auth token, the customer id and the box number,
                // sent as one "casPackInfo" property.
                packageInfo casPackObj = new packageInfo();
                casPackObj.authToken = auth;
                casPackObj.customerId = customerId;
                casPackObj.boxNumber = boxNumber;

                PropertyInfo custIdPI = new PropertyInfo();
                custIdPI.setName("casPackInfo");
                custIdPI.setValue(casPackObj);
                custIdPI.setType(casPackObj.getClass());

                SoapObject casObj = new SoapObject(NAMESPACE, METHOD_NAME);
                casObj.addProperty(custIdPI);

                // The envelope uses SOAP 1.1. The mapping tells the serializer how to write the
                // packageInfo object.
                SoapSerializationEnvelope envObj = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envObj.setOutputSoapObject(casObj);
                envObj.addMapping("", "packageInfo",
                        new packageInfo().getClass());

                HttpTransportSE aht;
                // 70000 is the HTTP timeout in milliseconds. debug keeps the raw request and
                // response text on the transport.
                aht = new HttpTransportSE(URL, 70000);
                aht.debug = true;
                try {
                    // If the call throws, response stays null and the package lists keep whatever
                    // they held before, since they are only reset after a response arrives.
                    aht.call(SOAP_ACTION, envObj);
                    String myres = aht.responseDump;
                    // The response's string form is returned so onPostExecute can read statusCode
                    // and statusMessage from it.
                    response = envObj.getResponse().toString();
                    Log.i("fejn", response);

                    SoapObject result = (SoapObject) envObj.getResponse();

                    int count = result.getPropertyCount();

                    // Fresh lists are made for each response, so a second fetch does not add to
                    // the first one's data.
                    packageArrayList = new ArrayList<>();
                    packageArrayList1 = new ArrayList<>();
                    packageArrayList2 = new ArrayList<>();
                    packageArrayList3 = new ArrayList<>();

                    // Each response property is routed by name into one of the four lists.
                    // Properties with any other name, such as status fields, are skipped.
                    for (int j = 0; j < count; j++) {
                        PropertyInfo pinfo = new PropertyInfo();
                        result.getPropertyInfo(j, pinfo);

                        if (pinfo.name.equalsIgnoreCase("packageList_base")) {
                            PackageModel packageModel = new PackageModel();
                            String data = result.getProperty(j).toString();
                            // Each value is the text between "key=" and the next ";". For example,
                            // "product_id=42; pname=Gold;" gives 42 and "Gold". A missing key or a
                            // non-numeric id throws, which ends parsing for the whole response.
                            packageModel.packageId = Integer.valueOf(data.substring((data.indexOf("product_id=") + "product_id=".length()), data.indexOf(";", data.indexOf("product_id="))));
                            packageModel.packageName = data.substring((data.indexOf("pname=") + "pname=".length()), data.indexOf(";", data.indexOf("pname=")));
                            packageModel.pricingStructureType = Integer.valueOf(data.substring((data.indexOf("pricing_structure_type=") + "pricing_structure_type=".length()), data.indexOf(";", data.indexOf("pricing_structure_type="))));
                            // A bad base price or validity-day value is caught here alone, leaving
                            // that model's field at its default while the rest of the package is
                            // still added.
                            try {
                                packageModel.base_price = Double.parseDouble(data.substring((data.indexOf("base_price=") + "base_price=".length()), data.indexOf(";", data.indexOf("base_price="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            packageModel.sd_channels_count = Integer.valueOf(data.substring((data.indexOf("sd_channels_count=") + "sd_channels_count=".length()), data.indexOf(";", data.indexOf("sd_channels_count="))));
                            packageModel.hd_channels_count = Integer.valueOf(data.substring((data.indexOf("hd_channels_count=") + "hd_channels_count=".length()), data.indexOf(";", data.indexOf("hd_channels_count="))));
                            packageModel.monthly_or_yearly = data.substring((data.indexOf("monthly_or_yearly=") + "monthly_or_yearly=".length()), data.indexOf(";", data.indexOf("monthly_or_yearly=")));
                            // "validity=" does not match inside "validity_days=" because an
                            // underscore follows "validity" there, so the two fields are read
                            // separately.
                            packageModel.validity = data.substring((data.indexOf("validity=") + "validity=".length()), data.indexOf(";", data.indexOf("validity=")));
                            try {
                                packageModel.validity_days = Integer.parseInt(data.substring((data.indexOf("validity_days=") + "validity_days=".length()), data.indexOf(";", data.indexOf("validity_days="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            packageArrayList.add(packageModel);
                        }
                        // Add-on entries: the same field extraction as the base list, added to
                        // packageArrayList1.
                        if (pinfo.name.equalsIgnoreCase("packageList_addon")) {
                            PackageModel packageModel1 = new PackageModel();
                            String data = result.getProperty(j).toString();
                            packageModel1.packageId = Integer.valueOf(data.substring((data.indexOf("product_id=") + "product_id=".length()), data.indexOf(";", data.indexOf("product_id="))));
                            packageModel1.packageName = data.substring((data.indexOf("pname=") + "pname=".length()), data.indexOf(";", data.indexOf("pname=")));
                            packageModel1.pricingStructureType = Integer.valueOf(data.substring((data.indexOf("pricing_structure_type=") + "pricing_structure_type=".length()), data.indexOf(";", data.indexOf("pricing_structure_type="))));
                            try {
                                packageModel1.base_price = Double.parseDouble(data.substring((data.indexOf("base_price=") + "base_price=".length()), data.indexOf(";", data.indexOf("base_price="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            packageModel1.sd_channels_count = Integer.valueOf(data.substring((data.indexOf("sd_channels_count=") + "sd_channels_count=".length()), data.indexOf(";", data.indexOf("sd_channels_count="))));
                            packageModel1.hd_channels_count = Integer.valueOf(data.substring((data.indexOf("hd_channels_count=") + "hd_channels_count=".length()), data.indexOf(";", data.indexOf("hd_channels_count="))));
                            packageModel1.monthly_or_yearly = data.substring((data.indexOf("monthly_or_yearly=") + "monthly_or_yearly=".length()), data.indexOf(";", data.indexOf("monthly_or_yearly=")));
                            packageModel1.validity = data.substring((data.indexOf("validity=") + "validity=".length()), data.indexOf(";", data.indexOf("validity=")));
                            try {
                                packageModel1.validity_days = Integer.parseInt(data.substring((data.indexOf("validity_days=") + "validity_days=".length()), data.indexOf(";", data.indexOf("validity_days="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            packageArrayList1.add(packageModel1);
                        }
                        // À-la-carte entries, added to packageArrayList2.
                        if (pinfo.name.equalsIgnoreCase("packageList_ala")) {

                            PackageModel packageModel2 = new PackageModel();
                            String data = result.getProperty(j).toString();
                            packageModel2.packageId = Integer.valueOf(data.substring((data.indexOf("product_id=") + "product_id=".length()), data.indexOf(";", data.indexOf("product_id="))));
                            packageModel2.packageName = data.substring((data.indexOf("pname=") + "pname=".length()), data.indexOf(";", data.indexOf("pname=")));
                            packageModel2.pricingStructureType = Integer.valueOf(data.substring((data.indexOf("pricing_structure_type=") + "pricing_structure_type=".length()), data.indexOf(";", data.indexOf("pricing_structure_type="))));
                            try {
                                packageModel2.base_price = Double.parseDouble(data.substring((data.indexOf("base_price=") + "base_price=".length()), data.indexOf(";", data.indexOf("base_price="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            packageModel2.sd_channels_count = Integer.valueOf(data.substring((data.indexOf("sd_channels_count=") + "sd_channels_count=".length()), data.indexOf(";", data.indexOf("sd_channels_count="))));
                            packageModel2.hd_channels_count = Integer.valueOf(data.substring((data.indexOf("hd_channels_count=") + "hd_channels_count=".length()), data.indexOf(";", data.indexOf("hd_channels_count="))));
                            packageModel2.monthly_or_yearly = data.substring((data.indexOf("monthly_or_yearly=") + "monthly_or_yearly=".length()), data.indexOf(";", data.indexOf("monthly_or_yearly=")));
                            packageModel2.validity = data.substring((data.indexOf("validity=") + "validity=".length()), data.indexOf(";", data.indexOf("validity=")));
                            try {
                                packageModel2.validity_days = Integer.parseInt(data.substring((data.indexOf("validity_days=") + "validity_days=".length()), data.indexOf(";", data.indexOf("validity_days="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            packageArrayList2.add(packageModel2);
                        }
                        // Broadcaster entries, added to packageArrayList3.
                        if (pinfo.name.equalsIgnoreCase("packageList_broadcaster")) {

                            PackageModel packageModel3 = new PackageModel();
                            String data = result.getProperty(j).toString();
                            packageModel3.packageId = Integer.valueOf(data.substring((data.indexOf("product_id=") + "product_id=".length()), data.indexOf(";", data.indexOf("product_id="))));
                            packageModel3.packageName = data.substring((data.indexOf("pname=") + "pname=".length()), data.indexOf(";", data.indexOf("pname=")));
                            packageModel3.pricingStructureType = Integer.valueOf(data.substring((data.indexOf("pricing_structure_type=") + "pricing_structure_type=".length()), data.indexOf(";", data.indexOf("pricing_structure_type="))));
                            try {
                                packageModel3.base_price = Double.parseDouble(data.substring((data.indexOf("base_price=") + "base_price=".length()), data.indexOf(";", data.indexOf("base_price="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            packageModel3.sd_channels_count = Integer.valueOf(data.substring((data.indexOf("sd_channels_count=") + "sd_channels_count=".length()), data.indexOf(";", data.indexOf("sd_channels_count="))));
                            packageModel3.hd_channels_count = Integer.valueOf(data.substring((data.indexOf("hd_channels_count=") + "hd_channels_count=".length()), data.indexOf(";", data.indexOf("hd_channels_count="))));
                            packageModel3.monthly_or_yearly = data.substring((data.indexOf("monthly_or_yearly=") + "monthly_or_yearly=".length()), data.indexOf(";", data.indexOf("monthly_or_yearly=")));
                            packageModel3.validity = data.substring((data.indexOf("validity=") + "validity=".length()), data.indexOf(";", data.indexOf("validity=")));
                            try {
                                packageModel3.validity_days = Integer.parseInt(data.substring((data.indexOf("validity_days=") + "validity_days=".length()), data.indexOf(";", data.indexOf("validity_days="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            packageArrayList3.add(packageModel3);
                        }
                    }
                } catch (XmlPullParserException e) {
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            // responseCode starts at 1, so a null result shows the busy toast and then also the
            // not-found dialog, with an empty message prefix.
            String responseMsg = "";
            int responseCode = 1;
            if (result != null) {
                // Reads the status the same way as package fields. For example, "statusCode=0;
                // statusMessage=OK;" gives 0 and "OK". A result without a statusCode key throws
                // here, before the progress dialog is dismissed.
                responseCode = Integer.valueOf(result.substring((result.indexOf("statusCode=") + "statusCode=".length()), result.indexOf(";", result.indexOf("statusCode="))));
                responseMsg = result.substring((result.indexOf("statusMessage=") + "statusMessage=".length()), result.indexOf(";", result.indexOf("statusMessage=")));
            } else
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_LONG).show();
            try {
                // The progress dialog is dismissed before any list or alert is shown.
                if (dialog != null)
                    dialog.dismiss();
                // On status 0, all four lists are bound. packageArrayList to packageArrayList2
                // must be non-null here, while the broadcaster block has its own try.
                if (responseCode == 0) {
                    int total = packageArrayList.size();
                    // items has one CasPck_val per package, in list order, so an adapter position
                    // indexes it directly.
                    final CasPck_val[] items = new CasPck_val[total];
                    selectedpackages = new String[total];
                    selectedcasservices = new String[total];
                    selprodid = new String[total];

                    for (int j = 0; j < total; j++) {
                        casPackListObj = packageArrayList.get(j);
                        selectedpackages[j] = casPackListObj.getProperty(1).toString();
                        selectedcasservices[j] = casPackListObj.getProperty(2).toString();
                        // PackageModel property indices run: 0 id, 1 name, 2 pricing structure
                        // type, 3 base price, 4 SD count, 5 HD count, 6 monthly_or_yearly, 7
                        // validity, 8 validity days. Property 8 must be an Integer for the int
                        // cast.
                        selprodid[j] = casPackListObj.getProperty(0).toString();
                        items[j] = new CasPck_val(

                                casPackListObj.getProperty(1).toString(),
                                casPackListObj.getProperty(0).toString(),
                                casPackListObj.getProperty(2).toString(),//pricing stru type
                                casPackListObj.getProperty(3).toString(),//baseprice
                                casPackListObj.getProperty(4).toString(),//sdcount
                                casPackListObj.getProperty(5).toString(),//hdcount
                                casPackListObj.getProperty(6).toString(),//monthly_or_yearly
                                casPackListObj.getProperty(7).toString(),
                                (int) casPackListObj.getProperty(8));
                    }

                    // This adapter wraps the full list, so its positions match packageArrayList,
                    // which selectedpackages relies on until a search replaces it.
                    packageadapter = new Packageadapter(getContext(), packageArrayList);

                    // All four lists are made visible here whether or not their tab is selected.
                    // The first search keystroke or tab click hides the others again.
                    baseListView.setVisibility(View.VISIBLE);
                    baseListView.setAdapter(packageadapter);
                    baseListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // The listener fires when the list's selected item changes, which is separate
                    // from a tap. It copies that row's values into the base fields; a number that
                    // fails to parse prints a message and leaves the remaining fields unchanged.
                    baseListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                            CasPck_val current = items[position];
                            try {
                                productId = Integer.parseInt(current.getProductId());
                                productName = current.getProductName();
                                pricing_structure_type = Integer.parseInt(current.getPricingStructureType());
                                basepricing = Double.valueOf(current.getBaseprice());
                                sdcount = Integer.parseInt(current.getSdcount());
                                hdcount = Integer.parseInt(current.getHdcount());
                                mothryear = current.getMonthr();
                                validity=current.getValidity();
                                valday=current.getValiditydays();
                            } catch (NumberFormatException nfe) {
                                System.out.println("could not parse :: " + nfe);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });

                    // Add-on list: same binding, with items1 feeding the fields suffixed 1.
                    int totals = packageArrayList1.size();
                    final CasPck_val[] items1 = new CasPck_val[totals];
                    selectedpackages1 = new String[totals];
                    selectedcasservices1 = new String[totals];
                    selprodid1 = new String[totals];
                    for (int j = 0; j < totals; j++) {
                        casPackListObj1 = packageArrayList1.get(j);
                        selectedpackages1[j] = casPackListObj1.getProperty(1).toString();
                        selectedcasservices1[j] = casPackListObj1.getProperty(2).toString();
                        selprodid1[j] = casPackListObj1.getProperty(0).toString();
                        items1[j] = new CasPck_val(

                                casPackListObj1.getProperty(1).toString(),
                                casPackListObj1.getProperty(0).toString(),
                                casPackListObj1.getProperty(2).toString(),//pricing stru type
                                casPackListObj1.getProperty(3).toString(),//baseprice
                                casPackListObj1.getProperty(4).toString(),//sdcount
                                casPackListObj1.getProperty(5).toString(),//hdcount
                                casPackListObj1.getProperty(6).toString(),//monthly_or_yearly
                                casPackListObj1.getProperty(7).toString(),
                                (int) casPackListObj1.getProperty(8));
                    }

                    packageadapter1 = new Packageadapter(getContext(), packageArrayList1);

                    addOnListView.setVisibility(View.VISIBLE);
                    addOnListView.setAdapter(packageadapter1);
                    addOnListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    addOnListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                            CasPck_val current1 = items1[position];
                            try {
                                productId1 = Integer.parseInt(current1.getProductId());
                                productName1 = current1.getProductName();

                                pricing_structure_type1 = Integer.parseInt(current1.getPricingStructureType());
                                basepricing1 = Double.valueOf(current1.getBaseprice());
                                sdcount1 = Integer.parseInt(current1.getSdcount());
                                hdcount1 = Integer.parseInt(current1.getHdcount());
                                mothryear1 = current1.getMonthr();
                                validity1=current1.getValidity();
                                valday1=current1.getValiditydays();
                            } catch (NumberFormatException nfe) {
                                System.out.println("could not parse :: " + nfe);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });

                    // À-la-carte list: same binding, with items2 feeding the fields suffixed 2.
                    int totals1 = packageArrayList2.size();
                    final CasPck_val[] items2 = new CasPck_val[totals1];
                    selectedpackages2 = new String[totals1];
                    selectedcasservices2 = new String[totals1];
                    selprodid2 = new String[totals1];
                    for (int j = 0; j < totals1; j++) {
                        casPackListObj2 = packageArrayList2.get(j);
                        selectedpackages2[j] = casPackListObj2.getProperty(1).toString();
                        selectedcasservices2[j] = casPackListObj2.getProperty(2).toString();
                        selprodid2[j] = casPackListObj2.getProperty(0).toString();
                        items2[j] = new CasPck_val(

                                casPackListObj2.getProperty(1).toString(),
                                casPackListObj2.getProperty(0).toString(),
                                casPackListObj2.getProperty(2).toString(),//pricing stru type
                                casPackListObj2.getProperty(3).toString(),//baseprice
                                casPackListObj2.getProperty(4).toString(),//sdcount
                                casPackListObj2.getProperty(5).toString(),//hdcount
                                casPackListObj2.getProperty(6).toString(),//monthly_or_yearly
                                casPackListObj2.getProperty(7).toString(),
                                (int) casPackListObj2.getProperty(8));
                    }

                    packageadapter2 = new Packageadapter(getContext(), packageArrayList2);

                    alakarteListView.setVisibility(View.VISIBLE);
                    alakarteListView.setAdapter(packageadapter2);
                    alakarteListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    alakarteListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                            CasPck_val current2 = items2[position];
                            try {
                                productId2 = Integer.parseInt(current2.getProductId());
                                productName2 = current2.getProductName();
                                pricing_structure_type2 = Integer.parseInt(current2.getPricingStructureType());
                                basepricing2 = Double.valueOf(current2.getBaseprice());
                                sdcount2 = Integer.parseInt(current2.getSdcount());
                                hdcount2 = Integer.parseInt(current2.getHdcount());
                                mothryear2 = current2.getMonthr();
                                validity2=current2.getValidity();
                                valday2=current2.getValiditydays();
                            } catch (NumberFormatException nfe) {
                                System.out.println("could not parse :: " + nfe);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });

                    // Broadcaster binding has its own try, so a failure here leaves the other
                    // three lists already bound.
                    try {
                        int totals3 = packageArrayList3.size();
                        final CasPck_val[] items3 = new CasPck_val[totals3];
                        selectedpackages3 = new String[totals3];
                        selectedcasservices3 = new String[totals3];
                        selprodid3 = new String[totals3];
                        for (int j = 0; j < totals3; j++) {
                            casPackListObj3 = packageArrayList3.get(j);
                            selectedpackages3[j] = casPackListObj3.getProperty(1).toString();
                            selectedcasservices3[j] = casPackListObj3.getProperty(2).toString();
                            selprodid3[j] = casPackListObj3.getProperty(0).toString();
                            items3[j] = new CasPck_val(

                                    casPackListObj3.getProperty(1).toString(),
                                    casPackListObj3.getProperty(0).toString(),
                                    casPackListObj3.getProperty(2).toString(),//pricing stru type
                                    casPackListObj3.getProperty(3).toString(),//baseprice
                                    casPackListObj3.getProperty(4).toString(),//sdcount
                                    casPackListObj3.getProperty(5).toString(),//hdcount
                                    casPackListObj3.getProperty(6).toString(),//monthly_or_yearly
                                    casPackListObj3.getProperty(7).toString(),
                                    (int) casPackListObj3.getProperty(8));
                        }

                        packageadapter3 = new Packageadapter(getContext(), packageArrayList3);

                        broadcastListView.setVisibility(View.VISIBLE);
                        broadcastListView.setAdapter(packageadapter3);
                        broadcastListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        broadcastListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                                CasPck_val current3 = items3[position];
                                try {
                                    productId3 = Integer.parseInt(current3.getProductId());
                                    productName3 = current3.getProductName();
                                    pricing_structure_type3 = Integer.parseInt(current3.getPricingStructureType());
                                    basepricing3 = Double.valueOf(current3.getBaseprice());
                                    sdcount3 = Integer.parseInt(current3.getSdcount());
                                    hdcount3 = Integer.parseInt(current3.getHdcount());
                                    mothryear3 = current3.getMonthr();
                                    validity3=current3.getValidity();
                                    valday3=current3.getValiditydays();
                                } catch (NumberFormatException nfe) {
                                    System.out.println("could not parse :: " + nfe);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parentView) {
                            }

                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (responseCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(responseMsg + ". Unassigned packages not found. All packages are active for the customer.")
                            .setTitle("Packages not found!");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (responseCode >= 2) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(responseMsg + ". Unassigned packages not found. All packages are active for the customer.")
                            .setTitle("Packages not found!");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }


    /**
     * Fetches the packages already active on the box. It stores them in custPackageArrayList and
     * fills custPackageMap from them on a status of 0.
     */
    private class GetAssaignedPackages extends AsyncTask<String, Void, String> {

        ProgressDialog dialog = ProgressDialog
                .show(getActivity(), "",
                        "Getting Assigned Packages,   Please wait...");

        @Override
        protected String doInBackground(String... params) {

            String response = null;
            try {
                String auth = LoginActivity.authToken;

                // Same request shape as the unassigned fetch, still named "casPackInfo", but using
                // the customerPacakgesInfo type and the getCustomerPackages action.
                customerPacakgesInfo custPackObj = new customerPacakgesInfo();
                custPackObj.authToken = auth;
                custPackObj.customerId = customerId;
                custPackObj.boxNumber = boxNumber;

                PropertyInfo custIdPI = new PropertyInfo();
                custIdPI.setName("casPackInfo");
                custIdPI.setValue(custPackObj);
                custIdPI.setType(custPackObj.getClass());

                SoapObject casObj = new SoapObject(NAMESPACE, CUST_METHOD_NAME);
                casObj.addProperty(custIdPI);

                SoapSerializationEnvelope envObj = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envObj.setOutputSoapObject(casObj);
                envObj.addMapping("", "customerPacakgesInfo", new customerPacakgesInfo().getClass());

                HttpTransportSE aht = new HttpTransportSE(CUST_URL, 70000);
                aht.debug = true;

                try {
                    aht.call(CUST_SOAP_ACTION, envObj);
                    response = envObj.getResponse().toString();
                    SoapObject result = (SoapObject) envObj.getResponse();

                    int count = result.getPropertyCount();
                    custPackageArrayList = new ArrayList<>();

                    for (int j = 0; j < count; j++) {
                        PropertyInfo pinfo = new PropertyInfo();
                        result.getPropertyInfo(j, pinfo);
                        // Only properties named customerpackageList become entries. The name,
                        // start date, end date, product id and product name are each read between
                        // "key=" and the next ";".
                        if (pinfo.name.equalsIgnoreCase("customerpackageList")) {
                            customerpackageList custPackObj5 = new customerpackageList();
                            String data5 = result.getProperty(j).toString();
                            custPackObj5.customerName = data5.substring((data5.indexOf("customer_name=") + "customer_name=".length()), data5.indexOf(";", data5.indexOf("customer_name=")));
                            custPackObj5.startDate = data5.substring((data5.indexOf("service_start_date=") + "service_start_date=".length()), data5.indexOf(";", data5.indexOf("service_start_date=")));
                            custPackObj5.endDate = data5.substring((data5.indexOf("service_end_date=") + "service_end_date=".length()), data5.indexOf(";", data5.indexOf("service_end_date=")));
                            custPackObj5.packageId = Integer.valueOf(data5.substring((data5.indexOf("product_id=") + "product_id=".length()), data5.indexOf(";", data5.indexOf("product_id="))));
                            custPackObj5.productName = data5.substring((data5.indexOf("product_name=") + "product_name=".length()), data5.indexOf(";", data5.indexOf("product_name=")));

                            custPackageArrayList.add(custPackObj5);
                        }
                    }
                } catch (XmlPullParserException e) {
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            String responseMsg = "";
            // responseCode starts at 3, which matches no branch, so a null result shows only the
            // support toast.
            int responseCode = 3;
            if (result != null) {
                responseCode = Integer.valueOf(result.substring((result.indexOf("statusCode=") + "statusCode=".length()), result.indexOf(";", result.indexOf("statusCode="))));
                responseMsg = result.substring((result.indexOf("statusMessage=") + "statusMessage=".length()), result.indexOf(";", result.indexOf("statusMessage=")));
            } else
                Toast.makeText(getActivity(), "Please contact our support team.", Toast.LENGTH_LONG).show();
            try {
                if (dialog != null)
                    dialog.dismiss();
                if (responseCode == 0) {
                    int count = custPackageArrayList.size();
                    CasAssignPck_val[] items = new CasAssignPck_val[count];

                    for (int i = 0; i < count; i++) {
                        customerpackageList custPackageObj = custPackageArrayList.get(i);
                        // Arguments are taken from properties 4, 3, 1 and 2 and passed as the
                        // name, id, start date and end date.
                        items[i] = new CasAssignPck_val(custPackageObj.getProperty(4).toString(), custPackageObj.getProperty(3).toString(), custPackageObj.getProperty(1).toString(), custPackageObj.getProperty(2).toString());

                        custPackageMap.put(i, custPackageObj.getProperty(4).toString());
                    }
                } else if (responseCode == 1) {
                    Toast.makeText(getActivity(), responseMsg + ": No Packages Active for this Box.", Toast.LENGTH_LONG).show();
                } else if (responseCode == 2) {
                    Toast.makeText(getActivity(), responseMsg + ": Contact Support", Toast.LENGTH_LONG).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }


    /**
     * Sends one activateService request for the ids in totalstrs, then reports the outcome. Status
     * 0 shows a success dialog that reopens MainActivity, status 1 shows a failure dialog that
     * pops this fragment, status 2 shows a toast, and status above 2 shows a failure dialog.
     */
    private class ActivatingPackage extends AsyncTask<String, Void, String> {

        ProgressDialog dialog = ProgressDialog
                .show(getActivity(), "",
                        "Activating Package, Please wait...");

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String response = null;
            try {
                activateService activObj=new activateService();

                activObj.authToken = LoginActivity.authToken;
                activObj.customerDeviceId = customerDeviceId;
                activObj.customerId = customerId;
                // productId carries the whole totalstrs string, so every selected package goes in
                // this single request.
                activObj.productId = totalstrs;

                // Quantity, date type, pricing structure type and validity days are sent as fixed
                // values, not taken from the selected packages. fromMobileApp is 1.
                activObj.quantity = 1;
                activObj.dateType = 0;
                activObj.pricingStructureType = 1;
                activObj.validityDays = 1;
                activObj.stockId = stockId;

                activObj.fromMobileApp = 1;
                activObj.login_employee_id = LoginActivity.employeeId;
                activObj.reseller_id = resellerid;
                activObj.dealer_id = LoginActivity.dealerId;


                PropertyInfo custIdPI = new PropertyInfo();
                custIdPI.setName("activSerInfo");
                custIdPI.setValue(activObj);
                custIdPI.setType(activObj.getClass());

                SoapObject casObj = new SoapObject(ACTIV_NAMESPACE, ACTIV_METHOD_NAME);
                casObj.addProperty(custIdPI);

                SoapSerializationEnvelope envObj = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envObj.setOutputSoapObject(casObj);
                // The serializer mapping is registered under the method name, "activateService",
                // rather than a separate type name.
                envObj.addMapping("", ACTIV_METHOD_NAME, new activateService().getClass());

                HttpTransportSE aht;
                // The timeout is 70000 ms when conn_mobile was connected or connecting when the
                // fragment was built, and 200000 ms otherwise.
                if (conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING)
                    aht = new HttpTransportSE(ACTIV_URL, 70000);
                else
                    aht = new HttpTransportSE(ACTIV_URL, 200000);
                aht.debug = true;
                try {
                    aht.call(ACTIV_SOAP_ACTION, envObj);

                    String actresp = aht.responseDump;

                    // Any failure in the call leaves response null, which onPostExecute treats as
                    // a connectivity error.
                    response = envObj.getResponse().toString();

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String resp) {
            Log.e("checked","resp "+resp);
            String responseMsg = "";
            // A null response shows the connectivity alert, then falls through with status 2, so
            // an "ERROR!: Contact Support" toast also appears.
            int responseCode = 2;
            if (resp != null) {
                // The status is read with the same key-to-";" rule as the fetches. A response
                // without a statusCode key throws here and skips the dialog dismissal below.
                responseCode = Integer.valueOf(resp.substring((resp.indexOf("statusCode=") + "statusCode=".length()), resp.indexOf(";", resp.indexOf("statusCode="))));
                responseMsg = resp.substring((resp.indexOf("statusMessage=") + "statusMessage=".length()), resp.indexOf(";", resp.indexOf("statusMessage=")));
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please contact our support team.")
                        .setTitle("Server connectivity error!");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

                responseMsg = "ERROR!";
                responseCode = 2;
            }
            try {
                if (dialog != null)
                    dialog.dismiss();
                if (responseCode == 0) {
                    // When actt is 1, the fixed message is shown; otherwise the server's message
                    // is shown after cleanup.
                    if (actt == 1) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getActivity(), R.style.MyDialogTheme);
                        alertDialogBuilder.setCancelable(false);

                        alertDialogBuilder
                                .setMessage("Box Activated Successfully")
                                .setTitle("Activation Successful")
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {

                                                // OK starts MainActivity with "frgToLoad" set to 0
                                                // and finishes the current activity, so the user
                                                // cannot return to this screen with Back.
                                                Intent mainPage = new Intent(getActivity(), MainActivity.class);
                                                mainPage.putExtra("frgToLoad", 0);
                                                startActivity(mainPage);
                                                getActivity().finish();

                                            }
                                        });
                        alertDialogBuilder.create().show();
                        return;
                    } else {
                        String dataModified = responseMsg;

                        // Any comma, "<b>" or "<br>" triggers cleanup: tags and " ," are removed,
                        // then each "0:" becomes a new line. For example, "<b>Pack A</b>
                        // ,<br>0:Done" becomes "Pack A", a new line, then "Done". Any other "0:",
                        // such as in "10:", is also turned into a new line.
                        if(responseMsg.contains("<b>") || responseMsg.contains("<br>") || responseMsg.contains(",") || responseMsg.contains("<br>0:")){
                            dataModified = dataModified.replace("<b>","").replace("<br>","").replace(" ,","").replace("</b>","").replace("0:","\n");

                        }
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getActivity(), R.style.MyDialogTheme);
                        alertDialogBuilder.setCancelable(false);

                        alertDialogBuilder
                                .setMessage(dataModified)
                                .setTitle("Activation Successful")
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {

                                                Intent mainPage = new Intent(getActivity(), MainActivity.class);
                                                mainPage.putExtra("frgToLoad", 0);
                                                startActivity(mainPage);
                                                getActivity().finish();

                                            }
                                        });
                        alertDialogBuilder.create().show();
                        return;
                    }
                } else if (responseCode == 1) {
                    String dataModified = responseMsg;

                    if(responseMsg.contains("<b>") || responseMsg.contains("<br>") || responseMsg.contains(",") || responseMsg.contains("<br>0:")){
                        // Same cleanup as on success but without the "0:" replacement, so the
                        // message stays on one line.
                        dataModified = dataModified.replace("<b>","").replace("<br>","").replace(" ,","").replace("</b>","");

                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            getActivity(), R.style.MyDialogTheme);

                    alertDialogBuilder
                            .setMessage(dataModified)
                            .setTitle("Activation Failed!")
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                            // After closing the dialog, popping the back stack
                                            // leaves this fragment and returns to the previous
                                            // one.
                                            getFragmentManager()
                                                    .popBackStack();
                                        }
                                    });
                    alertDialogBuilder.create().show();
                    return;
                } else if (responseCode == 2) {
                    // Status 2 shows only a toast and keeps the user on this screen with the
                    // selection intact.
                    Toast.makeText(getActivity(), responseMsg + ": Contact Support", Toast.LENGTH_LONG).show();
                } else if (responseCode > 2) {

                    // Any status above 2 shows the raw server message without cleanup, and OK only
                    // closes the dialog.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            getActivity(), R.style.MyDialogTheme);

                    alertDialogBuilder
                            .setMessage(responseMsg)
                            .setTitle("Activation Failed!")
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    });
                    alertDialogBuilder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
