/*
 * Lists the unassigned service packages of one customer box in four categories, lets the user pick
 * some, prices the pick and submits it for activation. UnassignedPackagesTask fetches packages
 * over SOAP into four shared list fields and binds a list view per category; tab clicks switch the
 * visible list and retarget the search box. The save action builds a dialog through
 * addSelectedPackage, which sets packageIdList and the date fields; that dialog's bill button
 * posts the list with Volley, and its activate button passes it to ActivatePackageTask. State
 * moves between these steps in fields, so the fetch must finish before saving.
 */
package unnamed;

import android.annotation.SuppressLint;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PackageActivationFragment extends Fragment {

    /**
     * Static, so it holds the search view of the most recently created fragment view; onCreateView
     * reassigns it each time, and the tab click handlers reach it through this field.
     */
    public static SearchView searchView;

    public final String authPrefix = "";
    /**
     * Copies LoginActivity.loginUrl once, when the fragment object is constructed, so a later
     * change to that static value is not seen by this instance. UnassignedPackagesTask sends to
     * this URL and AssignedPackagesTask to rootServiceUrl, which is the same string.
     */
    public final String baseServiceUrl = LoginActivity.loginUrl;
    public final String emptyAuthToken = "";
    public final String rootServiceUrl = baseServiceUrl;
    /**
     * Drops every "/wsController" segment from the service URL, so a service URL ending in
     * /wsController becomes the same address without that segment; billUrl in onCreateView is
     * built on top of this value.
     */
    public String rootUrl = rootServiceUrl.replace("/wsController", "");
    public final String emptySoapAction = "";
    /**
     * ActivatePackageTask sends its activation request to this copy of the login URL, taken at
     * construction like the fields above.
     */
    public final String soapHost = LoginActivity.loginUrl;
    public int selectionCount = 0;
    public NetworkInfo activeNetwork = null;
    /**
     * Filled by AssignedPackagesTask with row position mapped to the value used as that row's
     * PackageItem name. It is never cleared, so a later, shorter result overwrites the first keys
     * and leaves higher keys from an earlier run in place.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, String> packageIdMap = new HashMap<>();
    /**
     * A snapshot of MainActivity.networkState taken at construction. isNetworkAvailable and the
     * timeout choice in ActivatePackageTask read this copy, so they do not follow connectivity
     * changes after the fragment is built.
     */
    public NetworkInfo.State networkState = MainActivity.networkState;
    public int dealerId = LoginActivity.recurringServiceEdit;
    public double shareAmount = 0.0;
    public int retryCount = 0;
    /**
     * Shared running total with three writers: buildSelectedPackages adds prices onto it,
     * addSelectedPackage sets it for display and then resets it to zero, and fetchBillDetails
     * overwrites it with the server's total_amount.
     */
    public double selectedTotal = 0.0;
    public AlertDialog alertDialog = null;

    public String unassignedServiceUrl;
    public String assignedServiceUrl;
    public String acserPath;
    public String acserUrl;
    public String endpointUrl;
    public String assignedMethodName;
    public String billUrl;
    public String boxNumber;
    /**
     * Read from the fragment arguments in onCreateView; any missing key leaves the value at 0.
     */
    public int customerId, resellerId, customerDeviceId, activationMode, custStockId;
    public String statusMessage;
    /**
     * statusCode and statusMessage are written only by fetchBillDetails; the three tasks declare
     * locals with the same names in onPostExecute, which shadow these fields there.
     */
    public int statusCode, selectedBaseId, selectedAddOnId, selectedAlaCarteId, selectedBroadcasterId;
    public int selectedBaseType, selectedAddOnType, selectedAlaCarteType, selectedBroadcasterType;
    public int selectedBaseChannelCount, selectedAddOnChannelCount, selectedAlaCarteChannelCount, selectedBroadcasterChannelCount;
    public int selectedBaseValidity, selectedAddOnValidity, selectedAlaCarteValidity, selectedBroadcasterValidity;
    public int selectedBaseValidityDays, selectedAddOnValidityDays, selectedAlaCarteValidityDays, selectedBroadcasterValidityDays;
    public int baseCount, addOnCount, alaCarteCount, broadcasterCount;

    public Double selectedBaseAmount, selectedAddOnAmount, selectedAlaCarteAmount, selectedBroadcasterAmount;
    public String selectedBaseProductName, selectedAddOnProductName, selectedAlaCarteProductName, selectedBroadcasterProductName;
    public String selectedBaseMonthlyOrYearly, selectedAddOnMonthlyOrYearly, selectedAlaCarteMonthlyOrYearly, selectedBroadcasterMonthlyOrYearly;
    public String selectedBaseValidityValue, selectedAddOnValidityValue, selectedAlaCarteValidityValue, selectedBroadcasterValidityValue;
    public String id, packageName, packageCode, packageType, packagePrice, packageValidity, packageStartDate, packageEndDate;
    public String channelName, channelCode, channelPrice, broadcasterName, broadcasterCode, serviceId, serviceName, serviceStatus, remarks, activationDate;
    public String[] baseNames;
    public String[] baseCodes;
    public String[] baseServiceIds;
    public String[] basePrices;
    public String[] addOnNames;
    public String[] addOnCodes;
    public String[] addOnServiceIds;
    public String[] addOnPrices;
    public String[] alaCarteNames;
    public String[] alaCarteCodes;
    public String[] alaCarteServiceIds;
    public String[] alaCartePrices;
    public String[] broadcasterNames;
    public String[] broadcasterCodes;
    public String[] broadcasterServiceIds;
    public String[] broadcasterPrices;

    /**
     * Written as dd-MM-yyyy text by calculateValidityDates and by the date loop in
     * buildSelectedPackages; addSelectedPackage reads them straight after each
     * calculateValidityDates call.
     */
    public String startDateText, endDateText;
    public Date startDate, endDate, billDate;
    public Calendar calendar;
    /**
     * packageIdList holds the joined product ids of the current selection, written by
     * addSelectedPackage or buildSelectedPackages and read by fetchBillDetails and
     * ActivatePackageTask; it stays null until one of those writers runs.
     */
    public String packageIdList, packageNameList, packagePriceList, validityDaysList;
    public int[] validityDaysArray;
    public double ncfTotalAmount, encfTotalAmount;
    public String selectionSummary, statusText, resultText;
    public ListView baseList, addOnList, alaCarteList, broadcasterList, selectedPackagesList, pendingListView;
    public Button getBillButton, cancelButton, activateButton, confirmButton;
    public String pendingTitle, pendingMessage, pendingText, encfDisplayName, ncfDisplayName;
    public LinearLayout packageContainer, sharesLayout, ncfLayout, encfLayout, deactivatedLayout;
    public TextView lcoShareView, msoShareView, noDataView, titleView, subtitleView, totalAmountView, ncfNameView, ncfValueView, encfNameView, encfValueView;
    public TableRow tableRow;
    public TextView baseTab, addOnTab, alaCarteTab, broadcasterTab, saveView;
    /**
     * Replaced wholesale by UnassignedPackagesTask.doInBackground and null until that runs, which
     * is why the save handler and showPackageList test for null before using them.
     */
    public ArrayList<ServicePackage> baseServicePackages, addOnPackages, alaCartePackages, broadcasterPackages;
    /**
     * selectedPackageItems is recreated on each save tap and by buildSelectedPackages, and backs
     * the list shown inside the selected-packages dialog.
     */
    public ArrayList<SelectedPackage> selectedPackageItems, activatedPackageItems;
    /**
     * Each category adapter is replaced by the matching search listener on every query change and
     * by the fetch on status 0; buildSelectedPackages reads the checked flags from whichever
     * adapter is current.
     */
    public PackageAdapter baseAdapter, addOnAdapter, alaCarteAdapter, broadcasterAdapter;
    public ArrayAdapter<PackageRow> packageAdapter;
    public ArrayAdapter<String> stringAdapter;
    public SelectedPackageAdapter selectedPackageAdapter;
    public ServicePackage selectedBaseItem, selectedAddOnItem, selectedAlaCarteItem, selectedBroadcasterItem;

    public List<String> selectedNameList, validityValueList, selectedIdList;
    public ArrayList<String> selectedNames, selectedCodes, selectedServiceIds, selectedPrices;
    /**
     * isSignalGood is written only by SignalStrengthListener and stays false until the first
     * signal report arrives.
     */
    public boolean networkChecked, isSignalGood;
    public TelephonyManager telephonyManager;
    public SignalStrengthListener signalListener;

    /**
     * Filled from the deactivate_customerservices entries of the unassigned reply and shown in a
     * popup when deactivatedLayout is tapped.
     */
    public ArrayList<DeactivatedService> deactivatedServices;

    public ArrayList<CustomerPackage> customerPackages;
    public View rootView, baseView, addOnView, alaCarteView, broadcasterView;
    public AlertDialog packageDialog;
    public RecyclerView servicesRecycler;

    public Activity act;
    public MainActivity mainActivity;
    public String lcoShareText, msoShareText;

    /**
     * Appends each value and then the separator, then cuts the last character off. That removes
     * the whole trailing separator only when it is one character long: [3, 17] with "," builds
     * "3,17," and returns "3,17". An empty list leaves the builder empty, so substring(0, -1)
     * throws StringIndexOutOfBoundsException; callers need at least one element.
     */
    public static String joinIntegers(ArrayList<Integer> list, String separator) {
        StringBuilder builder = new StringBuilder();
        for (Integer item : list) {
            builder.append(item);
            builder.append(separator);
        }
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Same trailing-cut rule as joinIntegers, for strings: {"101", "205"} with "," builds
     * "101,205," and returns "101,205". buildSelectedPackages calls it only once something is
     * checked, so its arrays hold at least one entry; a null element is appended as the text
     * "null".
     */
    public static String join(String[] array, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String item : array) {
            builder.append(item).append(separator);
        }
        return builder.substring(0, builder.length() - 1);
    }

    // Walks every accent-insensitive match of the search text; no span is applied to the result.
    public static CharSequence highlightText(String search, String originalText) {
        // Only the text is normalized: NFD splits each accented letter into a base letter plus
        // combining marks, the regex strips those marks and the result is lower-cased. The search
        // argument is used as given, so it must already be lower-case and unaccented; "cafe"
        // matches "Café", while "Cafe" never matches.
        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
        // When the search text does not occur at all, the caller gets the original string back
        // rather than a SpannableString copy.
        int start = normalizedText.indexOf(search);
        if (start < 0) {
            return originalText;
        }
        SpannableString highlighted = new SpannableString(originalText);
        for (; start >= 0; start = normalizedText.indexOf(search, Math.min(start + search.length(), originalText.length()))) {
            Math.min(start, originalText.length());
        }
        return highlighted;
    }

    /**
     * Builds the screen in a fixed order: endpoint names and arguments first, then views, the
     * search and tab listeners, the signal listener, and finally either a no-network dialog or the
     * package fetch. The save listener is attached last but only acts on lists the fetch has
     * filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_frag_active_plan, container, false);
        getActivity().setTitle("Package Activation");

        // Devices whose model string equals N910, ignoring case, draw this whole view tree with a
        // software layer instead of hardware acceleration.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // If reading any property fails, the stack trace is printed and every assignment after the
        // failing one is skipped, leaving those endpoint fields null for the tasks and for
        // fetchBillDetails.
        try {
            // Both this field and the next come from the "unassigned" property. The slash-prefixed
            // copy is the SOAP action UnassignedPackagesTask passes to HttpTransportSE.call; the
            // bare copy is the method name of its SoapObject.
            assignedServiceUrl = "/" + EndpointResolver.readProperty("unassigned", getContext());
            unassignedServiceUrl = EndpointResolver.readProperty("unassigned", getContext());
            // Same pairing for the "acser" property: ActivatePackageTask uses the slash-prefixed
            // acserUrl as the action and acserPath as the method name.
            acserUrl = "/" + EndpointResolver.readProperty("acser", getContext());
            acserPath = EndpointResolver.readProperty("acser", getContext());
            // billUrl is rootUrl followed directly by the "getbill" property, with no separator
            // added here, so any slash between them has to come from the property value.
            billUrl = rootUrl + EndpointResolver.readProperty("getbill", getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sets activeNetwork, which the branch after the listeners tests to choose between the
        // no-connection dialog and the package fetch.
        updateActiveNetwork();

        // The fragment must be created with an arguments Bundle; without one, getArguments returns
        // null and the next line throws. The box number read here is sent by the unassigned,
        // assigned and bill requests.
        Bundle data = getArguments();
        boxNumber = data.getString("boxNo", authPrefix);
        customerId = data.getInt("custId", 0);
        customerDeviceId = data.getInt("custDevId", 0);
        custStockId = data.getInt("custStockId", 0);
        resellerId = data.getInt("resellerid", 0);
        activationMode = data.getInt("actt", 0);

        saveView = (TextView) rootView.findViewById(R.id.btn_savee);
        packageContainer = (LinearLayout) rootView.findViewById(R.id.ll_three);
        baseList = (ListView) rootView.findViewById(R.id.list);
        addOnList = (ListView) rootView.findViewById(R.id.list1);
        alaCarteList = (ListView) rootView.findViewById(R.id.list2);
        broadcasterList = (ListView) rootView.findViewById(R.id.list3);

        baseTab = (TextView) rootView.findViewById(R.id.tv_selectbasepackage);
        addOnTab = (TextView) rootView.findViewById(R.id.tv_addon);
        searchView = (SearchView) rootView.findViewById(R.id.inputSearch);
        alaCarteTab = (TextView) rootView.findViewById(R.id.tv_alacarte);
        broadcasterTab = (TextView) rootView.findViewById(R.id.tv_broadcaster);

        baseTab.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        addOnTab.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        alaCarteTab.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        broadcasterTab.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        saveView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));

        noDataView = (TextView) rootView.findViewById(R.id.noDataFound);
        baseView = (View) rootView.findViewById(R.id.v1);
        addOnView = (View) rootView.findViewById(R.id.v2);
        alaCarteView = (View) rootView.findViewById(R.id.v3);
        broadcasterView = (View) rootView.findViewById(R.id.v4);

        packageContainer.setVisibility(View.VISIBLE);


        deactivatedLayout = (LinearLayout) rootView.findViewById(R.id.ll_deact);

        // Binds the search box to the searchable configuration of the hosting activity;
        // setMaxWidth with Integer.MAX_VALUE lets the box take the full available width.
        SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);


        // This first listener serves the base tab shown at start-up: it filters
        // baseServicePackages and also hides the three other lists. Each tab click later replaces
        // it with a listener bound to that tab's list, and those replacements leave the other
        // lists' visibility alone.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String s) {

                ArrayList<ServicePackage> filteredList;
                Log.e("checked", "outside");

                if (!s.isEmpty()) {
                    filteredList = PackageFilter.filterPackages(baseServicePackages, s);
                } else {
                    filteredList = PackageFilter.filterPackages(baseServicePackages, authPrefix);
                }
                // Every text change builds a fresh adapter over the filtered result and stores it
                // in baseAdapter, the field buildSelectedPackages later reads getChecked from, so
                // after a search that field holds an adapter built on the filtered list rather
                // than the full one.
                baseAdapter = new PackageAdapter(getActivity(), filteredList);
                baseList.clearTextFilter();
                baseList.setAdapter(baseAdapter);
                baseAdapter.notifyDataSetChanged();

                // An empty filter result swaps the list for noDataView; any non-empty result
                // restores the list and hides that message again.
                if (!filteredList.isEmpty()) {
                    noDataView.setVisibility(View.GONE);
                    baseList.setVisibility(View.VISIBLE);
                    Log.e("noData", "dataVisible");
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    baseList.setVisibility(View.GONE);
                    Log.e("noData", "dataNotVisible");
                }
                addOnList.setVisibility(View.GONE);
                alaCarteList.setVisibility(View.GONE);
                broadcasterList.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });

        // A tab click runs four steps in order: recolour the four tab labels so only this one uses
        // btnblue, show only this tab's indicator view, replace the search listener so queries
        // filter this tab's list, and let showPackageList choose which list is visible.
        baseTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                baseTab.setTextColor(getResources().getColor(R.color.btnblue));
                addOnTab.setTextColor(getResources().getColor(R.color.textclr));
                alaCarteTab.setTextColor(getResources().getColor(R.color.textclr));
                broadcasterTab.setTextColor(getResources().getColor(R.color.textclr));

                packageContainer.setVisibility(View.VISIBLE);
                baseView.setVisibility(View.VISIBLE);
                addOnView.setVisibility(View.GONE);
                alaCarteView.setVisibility(View.GONE);
                broadcasterView.setVisibility(View.GONE);
                // Replacing the listener is what retargets the search box. Setting a listener does
                // not run it, so text already in the box is applied to the new list only at its
                // next change.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String s) {

                        ArrayList<ServicePackage> filteredList;
                        Log.e("checked", "insideClickEvent");
                        if (!s.isEmpty()) {
                            filteredList = PackageFilter.filterPackages(baseServicePackages, s);
                        } else {
                            filteredList = PackageFilter.filterPackages(baseServicePackages, authPrefix);
                        }

                        baseAdapter = new PackageAdapter(getActivity(), filteredList);
                        baseList.clearTextFilter();

                        baseList.setAdapter(baseAdapter);
                        baseAdapter.notifyDataSetChanged();
                        if (!filteredList.isEmpty()) {
                            noDataView.setVisibility(View.GONE);
                            baseList.setVisibility(View.VISIBLE);
                            Log.e("noData", "dataVisible");
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                            baseList.setVisibility(View.GONE);
                            Log.e("noData", "dataNotVisible");
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }
                });
                // The title passed is the same string resource showPackageList compares against,
                // so both places must keep using the same resource ids.
                PackageActivationFragment.this.showPackageList(PackageActivationFragment.this.getResources().getString(R.string.base));

            }
        });

        // Same four steps as the base tab, aimed at addOnPackages, addOnList and addOnAdapter.
        addOnTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                baseTab.setTextColor(getResources().getColor(R.color.textclr));
                addOnTab.setTextColor(getResources().getColor(R.color.btnblue));
                alaCarteTab.setTextColor(getResources().getColor(R.color.textclr));
                broadcasterTab.setTextColor(getResources().getColor(R.color.textclr));

                packageContainer.setVisibility(View.VISIBLE);
                alaCarteView.setVisibility(View.GONE);
                broadcasterView.setVisibility(View.GONE);
                addOnView.setVisibility(View.VISIBLE);
                baseView.setVisibility(View.GONE);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    @RequiresApi(api = 21)
                    public boolean onQueryTextChange(String s) {

                        ArrayList<ServicePackage> filteredList;

                        if (!s.isEmpty()) {
                            filteredList = PackageFilter.filterPackages(addOnPackages, s);
                        } else {
                            filteredList = PackageFilter.filterPackages(addOnPackages, authPrefix);
                        }

                        addOnAdapter = new PackageAdapter(getActivity(), filteredList);
                        addOnList.clearTextFilter();

                        addOnList.setAdapter(addOnAdapter);
                        addOnAdapter.notifyDataSetChanged();
                        if (!filteredList.isEmpty()) {
                            noDataView.setVisibility(View.GONE);
                            addOnList.setVisibility(View.VISIBLE);
                            Log.e("noData", "dataVisible");
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                            addOnList.setVisibility(View.GONE);
                            Log.e("noData", "dataNotVisible");
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }
                });
                PackageActivationFragment.this.showPackageList(PackageActivationFragment.this.getResources().getString(R.string.addOn));
            }
        });

        // Same four steps again, aimed at alaCartePackages, alaCarteList and alaCarteAdapter.
        alaCarteTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                baseTab.setTextColor(getResources().getColor(R.color.textclr));
                addOnTab.setTextColor(getResources().getColor(R.color.textclr));
                alaCarteTab.setTextColor(getResources().getColor(R.color.btnblue));
                broadcasterTab.setTextColor(getResources().getColor(R.color.textclr));

                packageContainer.setVisibility(View.VISIBLE);
                alaCarteView.setVisibility(View.VISIBLE);
                baseView.setVisibility(View.GONE);
                addOnView.setVisibility(View.GONE);
                broadcasterView.setVisibility(View.GONE);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String s) {

                        ArrayList<ServicePackage> filteredList;

                        if (!s.isEmpty()) {
                            filteredList = PackageFilter.filterPackages(alaCartePackages, s);
                        } else {
                            filteredList = PackageFilter.filterPackages(alaCartePackages, authPrefix);
                        }

                        alaCarteAdapter = new PackageAdapter(getActivity(), filteredList);
                        alaCarteList.clearTextFilter();

                        alaCarteList.setAdapter(alaCarteAdapter);
                        alaCarteAdapter.notifyDataSetChanged();
                        if (!filteredList.isEmpty()) {
                            noDataView.setVisibility(View.GONE);
                            alaCarteList.setVisibility(View.VISIBLE);
                            Log.e("noData", "dataVisible");
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                            alaCarteList.setVisibility(View.GONE);
                            Log.e("noData", "dataNotVisible");
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }
                });
                PackageActivationFragment.this.showPackageList(PackageActivationFragment.this.getResources().getString(R.string.alacarte));
            }
        });

        // Same four steps again, aimed at broadcasterPackages, broadcasterList and
        // broadcasterAdapter.
        broadcasterTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                baseTab.setTextColor(getResources().getColor(R.color.textclr));
                addOnTab.setTextColor(getResources().getColor(R.color.textclr));
                alaCarteTab.setTextColor(getResources().getColor(R.color.textclr));
                broadcasterTab.setTextColor(getResources().getColor(R.color.btnblue));

                packageContainer.setVisibility(View.VISIBLE);
                alaCarteView.setVisibility(View.GONE);
                broadcasterView.setVisibility(View.VISIBLE);
                addOnView.setVisibility(View.GONE);
                baseView.setVisibility(View.GONE);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String s) {

                        ArrayList<ServicePackage> filteredList;

                        if (!s.isEmpty()) {
                            filteredList = PackageFilter.filterPackages(broadcasterPackages, s);
                        } else {
                            filteredList = PackageFilter.filterPackages(broadcasterPackages, authPrefix);
                        }

                        broadcasterAdapter = new PackageAdapter(getActivity(), filteredList);
                        broadcasterList.clearTextFilter();

                        broadcasterList.setAdapter(broadcasterAdapter);
                        broadcasterAdapter.notifyDataSetChanged();
                        if (!filteredList.isEmpty()) {
                            noDataView.setVisibility(View.GONE);
                            broadcasterList.setVisibility(View.VISIBLE);
                            Log.e("noData", "dataVisible");
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                            broadcasterList.setVisibility(View.GONE);
                            Log.e("noData", "dataNotVisible");
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }
                });
                PackageActivationFragment.this.showPackageList(PackageActivationFragment.this.getResources().getString(R.string.broadCaster));
            }
        });
        // Signal updates feed isSignalGood through SignalStrengthListener. The listener stays
        // registered until the fragment's view is destroyed.
        signalListener = new SignalStrengthListener();
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Without an active network no fetch starts, so the four package lists stay null; later
        // tab clicks then reach the no-data branch of showPackageList and the save button finds
        // nothing to collect.
        if (activeNetwork == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
            dialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = dialog.create();

            alertDialog.show();
        } else {
            // Puts the screen into the base-tab state without going through the click handler, so
            // the start-up search listener set above stays in place.
            baseTab.setTextColor(getResources().getColor(R.color.btnblue));
            addOnTab.setTextColor(getResources().getColor(R.color.textclr));
            alaCarteTab.setTextColor(getResources().getColor(R.color.textclr));
            broadcasterTab.setTextColor(getResources().getColor(R.color.textclr));

            packageContainer.setVisibility(View.VISIBLE);
            baseView.setVisibility(View.VISIBLE);
            addOnView.setVisibility(View.GONE);
            alaCarteView.setVisibility(View.GONE);
            broadcasterView.setVisibility(View.GONE);

            // Must be called from the UI thread: constructing the task creates its progress
            // dialog, and execute then runs doInBackground off the main thread and onPostExecute
            // back on it.
            new UnassignedPackagesTask().execute(new String[0]);

        }

        // Rebuilds the selected-packages dialog on every tap. The four category lists are merged
        // in a fixed order, base, add-on, à la carte, broadcaster, skipping any that are null or
        // empty, and addSelectedPackage picks the selected entries out of that merged list.
        saveView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Stored in the field as well as passed on, because the activate confirmation
                // later dismisses it through this field while the cancel button uses the
                // parameter; both refer to this same dialog.
                packageDialog = new AlertDialog.Builder(getContext()).create();

                final View dialogView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_activate_selected, null, false);
                packageDialog.setView(dialogView);

                packageDialog.setCancelable(true);
                // A fresh list on each tap, so packages from an earlier opening of the dialog do
                // not carry over into this one.
                selectedPackageItems = new ArrayList<>();
                selectedPackageItems.clear();
                ArrayList<PackageIdHolder> selectedPackageIds = new ArrayList<>();
                selectedPackageIds.clear();
                ArrayList<ServicePackage> servicePackages = new ArrayList<>();
                servicePackages.clear();
                if (baseServicePackages != null && baseServicePackages.size() > 0) {
                    servicePackages.addAll(baseServicePackages);
                }
                if (addOnPackages != null && addOnPackages.size() > 0) {
                    servicePackages.addAll(addOnPackages);
                }
                if (alaCartePackages != null && alaCartePackages.size() > 0) {
                    servicePackages.addAll(alaCartePackages);
                }
                if (broadcasterPackages != null && broadcasterPackages.size() > 0) {
                    servicePackages.addAll(broadcasterPackages);
                }
                addSelectedPackage(dialogView, packageDialog, selectedPackageItems, servicePackages, selectedPackageIds);
            }
        });


        return rootView;
    }

    /**
     * Concatenates the four arrays in argument order, so element i of one merged array lines up
     * with element i of another merged from parallel arrays. Lengths 2, 0, 1 and 0 give a result
     * of length 3. A null array makes Collections.addAll throw NullPointerException.
     */
    public String[] mergeArrays(String[] array1, String[] array2, String[] array3, String[] array4) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, array1);
        Collections.addAll(list, array2);
        Collections.addAll(list, array3);
        Collections.addAll(list, array4);
        String[] outputArray = new String[list.size()];
        outputArray = list.toArray(outputArray);
        return outputArray;
    }


    /**
     * Converts each signal report to dBm and stores only a good-or-poor verdict in isSignalGood;
     * nothing else in this class receives the raw reading.
     */
    public class SignalStrengthListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            int dbm;
            if (signalStrength.isGsm()) {
                // 99 is the platform's value for an unknown GSM reading, so it is passed through
                // unchanged instead of being converted.
                if (signalStrength.getGsmSignalStrength() != 99) {
                    // Converts the 0 to 31 reading to dBm at 2 dBm per step above -113: a reading
                    // of 10 gives -93 dBm and a reading of 3 gives -107 dBm.
                    dbm = signalStrength.getGsmSignalStrength() * 2 - 113;
                } else {
                    dbm = signalStrength.getGsmSignalStrength();
                }
            } else {
                // When the phone does not report GSM, the CDMA reading is already in dBm, so no
                // conversion is applied.
                dbm = signalStrength.getCdmaDbm();
            }

            // Now check if it's a "good" connection
            if (dbm <= -107) {
                // The cut-off includes -107 itself: a GSM reading of 3 (-107 dBm) counts as poor
                // and 4 (-105 dBm) as good. The unknown value 99 is compared as +99 and so counts
                // as good.
                isSignalGood = false;
            } else {
                isSignalGood = true;
            }
        }
    }

    // Off mobile data, a connected Wi-Fi access point at 25% signal or less counts as unavailable.
    public boolean isNetworkAvailable() {
        // When the networkState snapshot is CONNECTED or CONNECTING, the answer is simply the
        // latest signal verdict from the listener.
        if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
            if (isSignalGood) {
                return true;
            }
            return false;
        } else {
            // Any other state falls back to Wi-Fi: the scan results are searched for the access
            // point this device is connected to.
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                List<ScanResult> results = wifiManager.getScanResults();
                for (ScanResult result : results) {
                    if (result.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())
                            && WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4) * 100 / 4 <= 25) {
                        return false;
                    }
                }
            }
            // Reached when Wi-Fi is off, when no scan result matches the connected access point,
            // or when that access point's level is above the cut-off.
            return true;
        }
    }

    /**
     * Stores the current default network in activeNetwork and returns whether there is one;
     * callers in this class test the field rather than the return value.
     */
    public final boolean updateActiveNetwork() {
        activeNetwork = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null;
    }

    public void createValidityTypeAdapter(int position) {
        // Validity type 1 on the last selected base package offers Year, Month and Day; any other
        // type offers only Year. The position argument plays no part in the choice.
        String[] validityTypes = selectedBaseType == 1 ? new String[]{"Year", "Month", "Day"} : new String[]{"Year"};
        new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, validityTypes)
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Posts the current packageIdList with the caller's ids to billUrl and, on status 0, fills the
     * share and fee views of the selected-packages dialog. Those views are looked up in
     * addSelectedPackage, which is also the only place the bill button is wired, so this method
     * relies on that method having run first.
     */
    public void fetchBillDetails() {
        // ProgressDialog.show already displays the dialog; the extra show call keeps it on screen.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        progressDialog.show();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, billUrl,
                new Response.Listener<String>() {
                    @RequiresApi(api = 24)
                    @Override
                    public void onResponse(String response) {
                        try {

                            Log.e("getbilldetails:", response);
                            // The progress dialog is dismissed before parsing, so a malformed
                            // reply that throws below still leaves the screen usable.
                            if (null != progressDialog) {
                                progressDialog.dismiss();
                            }
                            // status_code 0 fills the dialog and 1 shows the server message as a
                            // failure; for any other code this method only dismisses the progress
                            // dialog.
                            JSONObject jObj = new JSONObject(response);
                            statusCode = jObj.getInt("status_code");
                            statusMessage = jObj.getString("status_msg");

                            if (statusCode == 0) {
                                String basePrice = jObj.getString("basePrice");
                                // basePrice arrives as a JSON object encoded inside a string
                                // field, so it is read as text and parsed a second time.
                                JSONObject jsonObject = new JSONObject(basePrice);
                                lcoShareText = String.valueOf(jsonObject.getDouble("lco_share"));
                                msoShareText = String.valueOf(jsonObject.getDouble("mso_share"));
                                selectedTotal = jsonObject.getDouble("total_amount");
                                ncfDisplayName = jsonObject.getString("ncf_display_name");
                                encfDisplayName = jsonObject.getString("encf_display_name");
                                ncfTotalAmount = jsonObject.getDouble("ncf_total_amount");
                                encfTotalAmount = jsonObject.getDouble("encf_total_amount");
                                // After a successful quote the bill button is hidden and the
                                // activate button and shares row are shown; the same three calls
                                // are repeated further down.
                                getBillButton.setVisibility(View.GONE);
                                activateButton.setVisibility(View.VISIBLE);
                                sharesLayout.setVisibility(View.VISIBLE);
                                // A fee row is shown only for a positive amount: an
                                // ncf_total_amount of 0 hides the ncf row, while 12.5 shows it as
                                // the currency symbol followed by 12.5.
                                if (ncfTotalAmount <= 0) {
                                    ncfLayout.setVisibility(View.GONE);
                                } else {
                                    ncfLayout.setVisibility(View.VISIBLE);
                                }
                                if (encfTotalAmount <= 0) {
                                    encfLayout.setVisibility(View.GONE);
                                } else {
                                    encfLayout.setVisibility(View.VISIBLE);
                                }
                                getBillButton.setVisibility(View.GONE);
                                activateButton.setVisibility(View.VISIBLE);

                                sharesLayout.setVisibility(View.VISIBLE);
                                lcoShareView.setText(AppConstants.currencySymbol + " " + lcoShareText);
                                msoShareView.setText(AppConstants.currencySymbol + " " + msoShareText);
                                ncfNameView.setText(ncfDisplayName);
                                ncfValueView.setText(AppConstants.currencySymbol + " " + ncfTotalAmount);
                                encfNameView.setText(encfDisplayName);
                                encfValueView.setText(AppConstants.currencySymbol + " " + encfTotalAmount);

                            }
                            // Status 1 shows the server message with a trailing "!" in a dialog
                            // whose OK button closes it.
                            if (statusCode == 1) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                                dialog.setMessage(statusMessage + "!").setTitle(" Failed ");
                                dialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.cancel();
                                                progressDialog.dismiss();
                                            }
                                        });
                                AlertDialog alertDialog = dialog.create();
                                alertDialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }

                Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authtoken", LoginActivity.authToken);
                params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                params.put("employee_id", String.valueOf(resellerId));
                params.put("customer_id", String.valueOf(customerId));
                params.put("package_id", String.valueOf(packageIdList));
                params.put("serial_number", boxNumber);
                // The log line uses a copy with the auth token removed, so the token is not
                // written to the log while the request itself still carries it.
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("authtoken");
                Log.e("getbilldetails:", loggedParams.toString());
                return params;
            }
        };


        // 100000 ms timeout, one retry and a backoff multiplier of 1.0, so the retried attempt
        // waits the same 100 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                1,
                1.0f));

        // The request runs on the application-wide Volley queue, and the listeners above are
        // called back on the main thread.
        EzybillApplication.getInstance().
                addToRequestQueue(stringRequest);
    }

    /**
     * Hides the soft keyboard once the view exists, so the screen opens without it. getView is
     * non-null here because onCreateView has already returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        if (telephonyManager != null && signalListener != null) {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroyView();
    }

    /**
     * Holds four strings describing one assigned package; toString returns the name, so an
     * ArrayAdapter displays that name. AssignedPackagesTask fills it from a CustomerPackage.
     */
    public class PackageItem {
        public String name;
        public String type;
        public String id;
        public String duration;

        public PackageItem(String name, String type, String id, String duration) {
            this.name = name;
            this.type = type;
            this.id = id;
            this.duration = duration;
        }

        public String getDuration() {
            return duration;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Carries one fetched package as text, built in UnassignedPackagesTask.onPostExecute from
     * ServicePackage properties 0 to 8 and read back by the list listeners, which parse id,
     * validity type, amount, channel count and validity text into numbers. The label fields are
     * not set by the constructor.
     */
    public class PackageRow {
        public String priceLabel;
        public String channelLabel;
        public String pricingLabel;
        public String dateLabel;
        public String nameLabel;
        public String validityLabel;

        public String name;
        public String id;
        public String validityType;
        public String amount;
        public String channelCount;
        public String validityText;
        public String monthlyOrYearly;
        public String validityValue;
        public int validityDays;

        /**
         * Argument order differs from property order: the caller passes property 1 as name and
         * property 0 as id, then properties 2 to 8 in order.
         */
        public PackageRow(String name, String id, String validityType, String amount, String channelCount, String validityText, String monthlyOrYearly, String validityValue, int validityDays) {
            this.name = name;
            this.id = id;
            this.validityType = validityType;
            this.amount = amount;
            this.channelCount = channelCount;
            this.validityText = validityText;
            this.monthlyOrYearly = monthlyOrYearly;
            this.validityValue = validityValue;
            this.validityDays = validityDays;
        }

        public String getAmount() {
            return amount;
        }

        public String getValidityText() {
            return validityText;
        }

        public String getMonthlyOrYearly() {
            return monthlyOrYearly;
        }

        public String getValidityType() {
            return validityType;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getChannelCount() {
            return channelCount;
        }

        public String getValidityValue() {
            return validityValue;
        }

        public int getValidityDays() {
            return validityDays;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    // unassigned packages
    public class UnassignedPackagesTask extends AsyncTask<String, Void, String> {
        /**
         * Loads the box's unassigned packages. doInBackground sends one SOAP request and splits
         * the reply into the four category lists and deactivatedServices; onPostExecute reads the
         * status from the reply text and, on status 0, binds the four list views. This dialog is
         * created and shown when the task object is constructed, so construction must happen on
         * the UI thread; onPreExecute only shows it again.
         */
        public ProgressDialog pDialog = ProgressDialog.show(getActivity(), authPrefix, "Getting Unassigned Packages,   Please wait...");

        @Override
        public String doInBackground(String... params) {
            // Stays null if the call or reading its response fails; onPostExecute treats null as
            // an unreachable server.
            String responseText = null;

            try {
                String authToken = LoginActivity.authToken;

                // The request carries the auth token from login with this fragment's customer id
                // and box number, wrapped below as a property named casPackInfo.
                PackageInfoRequest info = new PackageInfoRequest();
                info.authToken = authToken;
                info.customerId = customerId;
                info.boxNumber = boxNumber;

                PropertyInfo packageRequest = new PropertyInfo();
                packageRequest.setName("casPackInfo");
                packageRequest.setValue(info);
                packageRequest.setType(PackageInfoRequest.class);
                SoapObject soapRequest = new SoapObject(authPrefix, unassignedServiceUrl);
                soapRequest.addProperty(packageRequest);

                // 110 is ksoap2's constant for a SOAP 1.1 envelope.
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
                soapEnvelope.setOutputSoapObject(soapRequest);

                new PackageInfoRequest();
                // Maps the PackageInfoRequest class to the packageInfo type in the default
                // namespace so the envelope can serialize the request object.
                soapEnvelope.addMapping("", "packageInfo", PackageInfoRequest.class);

                // 70000 ms timeout. With debug on, the transport keeps the raw reply in
                // responseDump, which is logged right after the call.
                final HttpTransportSE httpTransport = new HttpTransportSE(baseServiceUrl, 70000);
                httpTransport.debug = true;
                try {
                    httpTransport.call(assignedServiceUrl, soapEnvelope);
                    String responseDump = httpTransport.responseDump;
                    Log.i("fejn", responseDump);
                    final Object response = soapEnvelope.getResponse();
                    // responseText is taken before the parsing loop, so a row that fails to parse
                    // below still leaves the status text for onPostExecute.
                    responseText = soapEnvelope.getResponse().toString();

                    SoapObject responseMessage = (SoapObject) response;
                    int packageCount = responseMessage.getPropertyCount();

                    // Each run replaces the lists rather than appending, so a second fetch does
                    // not duplicate packages. These fields are written on the background thread
                    // and read in onPostExecute, which AsyncTask runs only after doInBackground
                    // has finished.
                    baseServicePackages = new ArrayList<>();
                    addOnPackages = new ArrayList<>();
                    alaCartePackages = new ArrayList<>();
                    broadcasterPackages = new ArrayList<>();
                    deactivatedServices = new ArrayList<>();
                    // Each property's name picks its bucket, and names other than the five checked
                    // here are skipped. The five names differ, so a property lands in one bucket
                    // at most.
                    for (int packageIndex = 0; packageIndex < packageCount; packageIndex++) {
                        PropertyInfo itemEnvelope = new PropertyInfo();

                        responseMessage.getPropertyInfo(packageIndex, itemEnvelope);
                        if (itemEnvelope.name.equalsIgnoreCase("packageList_base")) {
                            ServicePackage packageRow = new ServicePackage();

                            // A SoapObject's toString renders its children as key=value pairs
                            // ended by ";", and each field is the text between its key and the
                            // next semicolon. For "product_id=42; pname=Gold;" the key
                            // "product_id=" is 11 characters, so the slice starts right after it
                            // and yields "42".
                            String rowText = responseMessage.getProperty(packageIndex).toString();

                            // A missing key makes indexOf return -1, so the slice starts in the
                            // wrong place; when that throws, the catch around the call ends the
                            // whole loop and only the rows parsed so far are kept.
                            packageRow.productId = Integer.valueOf(rowText.substring(rowText.indexOf("product_id=") + 11, rowText.indexOf(";", rowText.indexOf("product_id="))));

                            packageRow.packageName = rowText.substring(rowText.indexOf("pname=") + 6, rowText.indexOf(";", rowText.indexOf("pname=")));

                            packageRow.pricingStructureType = Integer.valueOf(rowText.substring(rowText.indexOf("pricing_structure_type=") + 23, rowText.indexOf(";", rowText.indexOf("pricing_structure_type="))));

                            // Price and validity days have their own try blocks: a missing or
                            // non-numeric value leaves that field at the value ServicePackage
                            // starts with, and the row is still added.
                            try {
                                packageRow.basePrice = Double.parseDouble(rowText.substring(rowText.indexOf("base_price=") + 11, rowText.indexOf(";", rowText.indexOf("base_price="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // SD and HD channel counts are read separately; both keys are 18
                            // characters long, hence the same offset on both lines.
                            packageRow.sdChannelsCount = Integer.valueOf(rowText.substring(rowText.indexOf("sd_channels_count=") + 18, rowText.indexOf(";", rowText.indexOf("sd_channels_count="))));
                            packageRow.hdChannelsCount = Integer.valueOf(rowText.substring(rowText.indexOf("hd_channels_count=") + 18, rowText.indexOf(";", rowText.indexOf("hd_channels_count="))));

                            packageRow.monthlyOrYearly = rowText.substring(rowText.indexOf("monthly_or_yearly=") + 18, rowText.indexOf(";", rowText.indexOf("monthly_or_yearly=")));

                            // "validity=" does not match inside "validity_days=" because an
                            // underscore follows "validity" there, so these two keys are read
                            // independently.
                            packageRow.validity = rowText.substring(rowText.indexOf("validity=") + 9, rowText.indexOf(";", rowText.indexOf("validity=")));

                            try {
                                packageRow.validityDays = Integer.parseInt(rowText.substring(rowText.indexOf("validity_days=") + 14, rowText.indexOf(";", rowText.indexOf("validity_days="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            baseServicePackages.add(packageRow);


                        }
                        // Same field-by-field parse as the base branch, collected into
                        // addOnPackages.
                        if (itemEnvelope.name.equalsIgnoreCase("packageList_addon")) {
                            ServicePackage packageRow = new ServicePackage();

                            String rowText = responseMessage.getProperty(packageIndex).toString();

                            packageRow.productId = Integer.valueOf(rowText.substring(rowText.indexOf("product_id=") + 11, rowText.indexOf(";", rowText.indexOf("product_id="))));

                            packageRow.packageName = rowText.substring(rowText.indexOf("pname=") + 6, rowText.indexOf(";", rowText.indexOf("pname=")));

                            packageRow.pricingStructureType = Integer.valueOf(rowText.substring(rowText.indexOf("pricing_structure_type=") + 23, rowText.indexOf(";", rowText.indexOf("pricing_structure_type="))));

                            try {
                                packageRow.basePrice = Double.parseDouble(rowText.substring(rowText.indexOf("base_price=") + 11, rowText.indexOf(";", rowText.indexOf("base_price="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            packageRow.sdChannelsCount = Integer.valueOf(rowText.substring(rowText.indexOf("sd_channels_count=") + 18, rowText.indexOf(";", rowText.indexOf("sd_channels_count="))));
                            packageRow.hdChannelsCount = Integer.valueOf(rowText.substring(rowText.indexOf("hd_channels_count=") + 18, rowText.indexOf(";", rowText.indexOf("hd_channels_count="))));

                            packageRow.monthlyOrYearly = rowText.substring(rowText.indexOf("monthly_or_yearly=") + 18, rowText.indexOf(";", rowText.indexOf("monthly_or_yearly=")));

                            packageRow.validity = rowText.substring(rowText.indexOf("validity=") + 9, rowText.indexOf(";", rowText.indexOf("validity=")));

                            try {
                                packageRow.validityDays = Integer.parseInt(rowText.substring(rowText.indexOf("validity_days=") + 14, rowText.indexOf(";", rowText.indexOf("validity_days="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            addOnPackages.add(packageRow);

                        }

                        // Same parse again, collected into alaCartePackages.
                        if (itemEnvelope.name.equalsIgnoreCase("packageList_ala")) {
                            ServicePackage packageRow = new ServicePackage();

                            String rowText = responseMessage.getProperty(packageIndex).toString();

                            packageRow.productId = Integer.valueOf(rowText.substring(rowText.indexOf("product_id=") + 11, rowText.indexOf(";", rowText.indexOf("product_id="))));

                            packageRow.packageName = rowText.substring(rowText.indexOf("pname=") + 6, rowText.indexOf(";", rowText.indexOf("pname=")));

                            packageRow.pricingStructureType = Integer.valueOf(rowText.substring(rowText.indexOf("pricing_structure_type=") + 23, rowText.indexOf(";", rowText.indexOf("pricing_structure_type="))));

                            try {
                                packageRow.basePrice = Double.parseDouble(rowText.substring(rowText.indexOf("base_price=") + 11, rowText.indexOf(";", rowText.indexOf("base_price="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            packageRow.sdChannelsCount = Integer.valueOf(rowText.substring(rowText.indexOf("sd_channels_count=") + 18, rowText.indexOf(";", rowText.indexOf("sd_channels_count="))));
                            packageRow.hdChannelsCount = Integer.valueOf(rowText.substring(rowText.indexOf("hd_channels_count=") + 18, rowText.indexOf(";", rowText.indexOf("hd_channels_count="))));

                            packageRow.monthlyOrYearly = rowText.substring(rowText.indexOf("monthly_or_yearly=") + 18, rowText.indexOf(";", rowText.indexOf("monthly_or_yearly=")));

                            packageRow.validity = rowText.substring(rowText.indexOf("validity=") + 9, rowText.indexOf(";", rowText.indexOf("validity=")));

                            try {
                                packageRow.validityDays = Integer.parseInt(rowText.substring(rowText.indexOf("validity_days=") + 14, rowText.indexOf(";", rowText.indexOf("validity_days="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            alaCartePackages.add(packageRow);

                        }

                        // Same parse again, collected into broadcasterPackages.
                        if (itemEnvelope.name.equalsIgnoreCase("packageList_broadcaster")) {
                            ServicePackage packageRow = new ServicePackage();

                            String rowText = responseMessage.getProperty(packageIndex).toString();

                            packageRow.productId = Integer.valueOf(rowText.substring(rowText.indexOf("product_id=") + 11, rowText.indexOf(";", rowText.indexOf("product_id="))));

                            packageRow.packageName = rowText.substring(rowText.indexOf("pname=") + 6, rowText.indexOf(";", rowText.indexOf("pname=")));

                            packageRow.pricingStructureType = Integer.valueOf(rowText.substring(rowText.indexOf("pricing_structure_type=") + 23, rowText.indexOf(";", rowText.indexOf("pricing_structure_type="))));

                            try {
                                packageRow.basePrice = Double.parseDouble(rowText.substring(rowText.indexOf("base_price=") + 11, rowText.indexOf(";", rowText.indexOf("base_price="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            packageRow.sdChannelsCount = Integer.valueOf(rowText.substring(rowText.indexOf("sd_channels_count=") + 18, rowText.indexOf(";", rowText.indexOf("sd_channels_count="))));
                            packageRow.hdChannelsCount = Integer.valueOf(rowText.substring(rowText.indexOf("hd_channels_count=") + 18, rowText.indexOf(";", rowText.indexOf("hd_channels_count="))));

                            packageRow.monthlyOrYearly = rowText.substring(rowText.indexOf("monthly_or_yearly=") + 18, rowText.indexOf(";", rowText.indexOf("monthly_or_yearly=")));

                            packageRow.validity = rowText.substring(rowText.indexOf("validity=") + 9, rowText.indexOf(";", rowText.indexOf("validity=")));

                            try {
                                packageRow.validityDays = Integer.parseInt(rowText.substring(rowText.indexOf("validity_days=") + 14, rowText.indexOf(";", rowText.indexOf("validity_days="))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            broadcasterPackages.add(packageRow);
                        }

                        // Deactivated services carry two dates, a product name and a pricing type.
                        // Only the pricing type has its own try block; a missing date or name key
                        // either slices the wrong text or throws and ends the loop.
                        if (itemEnvelope.name.equalsIgnoreCase("deactivate_customerservices")) {
                            DeactivatedService deactivatedService = new DeactivatedService();

                            String deactivateservicesInfo = responseMessage.getProperty(packageIndex).toString();

                            deactivatedService.serviceStartDate = deactivateservicesInfo.substring(deactivateservicesInfo.indexOf("service_start_date=") + 19, deactivateservicesInfo.indexOf(";", deactivateservicesInfo.indexOf("service_start_date=")));
                            deactivatedService.serviceEndDate = deactivateservicesInfo.substring(deactivateservicesInfo.indexOf("service_end_date=") + 17, deactivateservicesInfo.indexOf(";", deactivateservicesInfo.indexOf("service_end_date=")));
                            deactivatedService.productName = deactivateservicesInfo.substring(deactivateservicesInfo.indexOf("product_name=") + 13, deactivateservicesInfo.indexOf(";", deactivateservicesInfo.indexOf("product_name=")));

                            try {
                                deactivatedService.pricingStructType = deactivateservicesInfo.substring(deactivateservicesInfo.indexOf("pricing_struct_type=") + 20, deactivateservicesInfo.indexOf(";", deactivateservicesInfo.indexOf("pricing_struct_type=")));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            deactivatedServices.add(deactivatedService);

                        }

                    }

                } catch (XmlPullParserException ex) {
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseText;
        }

        @Override
        public void onPreExecute() {
            pDialog.show();
        }

        @Override
        public void onPostExecute(String response) {

            int statusCode;
            String statusMessage;

            // The status is sliced from the reply text like the row fields: a reply containing
            // "statusCode=0; statusMessage=OK;" gives code 0 and message "OK". A reply without
            // these keys throws here, before the try block below.
            if (response != null) {
                statusCode = Integer.valueOf(response.substring(response.indexOf("statusCode=") + 11, response.indexOf(";", response.indexOf("statusCode="))));
                statusMessage = response.substring(response.indexOf("statusMessage=") + 14, response.indexOf(";", response.indexOf("statusMessage=")));
            } else {
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_LONG).show();
                statusMessage = "";
                statusCode = 1;
            }

            try {
                if (null != pDialog) {
                    pDialog.dismiss();
                }

                // Status 0 binds the categories in order: base, add-on and à la carte under the
                // outer try, then broadcaster and deactivated services each under a try of its
                // own.
                if (statusCode == 0) {
                    baseNames = new String[baseServicePackages.size()];
                    baseCodes = new String[baseServicePackages.size()];
                    baseServiceIds = new String[baseServicePackages.size()];
                    // One PackageRow per package, built from ServicePackage properties; property 8
                    // is cast to Integer, so any other type throws ClassCastException into the
                    // outer catch and skips every later category.
                    final PackageRow[] rows = new PackageRow[baseServicePackages.size()];
                    for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                        // selectedBaseItem serves as the loop variable, so after the loop it holds
                        // the last base package, not a user choice.
                        selectedBaseItem = baseServicePackages.get(rowIndex);
                        baseNames[rowIndex] = selectedBaseItem.getProperty(1).toString();
                        baseCodes[rowIndex] = selectedBaseItem.getProperty(2).toString();
                        baseServiceIds[rowIndex] = selectedBaseItem.getProperty(0).toString();
                        rows[rowIndex] = new PackageRow(selectedBaseItem.getProperty(1).toString(), selectedBaseItem.getProperty(0).toString(), selectedBaseItem.getProperty(2).toString(), selectedBaseItem.getProperty(3).toString(), selectedBaseItem.getProperty(4).toString(), selectedBaseItem.getProperty(5).toString(), selectedBaseItem.getProperty(6).toString(), selectedBaseItem.getProperty(7).toString(), (Integer) selectedBaseItem.getProperty(8));
                    }

                    // The adapter wraps the full list, so positions reported by the listener below
                    // match indexes into the rows array.
                    baseAdapter = new PackageAdapter(getContext(), baseServicePackages);
                    baseList.setVisibility(View.VISIBLE);
                    baseList.setAdapter(baseAdapter);
                    // Several rows can be checked at once in this list.
                    baseList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // Copies the selected row's fields into the selectedBase fields, with position
                    // indexing the rows array built above.
                    baseList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> view, View v1, int position, long id) {
                            PackageRow curRow = rows[position];
                            try {
                                selectedBaseId = Integer.parseInt(curRow.getId());
                                selectedBaseProductName = curRow.getName();
                                selectedBaseType = Integer.parseInt(curRow.getValidityType());
                                selectedBaseAmount = Double.valueOf(curRow.getAmount());
                                selectedBaseChannelCount = Integer.parseInt(curRow.getChannelCount());
                                selectedBaseValidity = Integer.parseInt(curRow.getValidityText());
                                selectedBaseMonthlyOrYearly = curRow.getMonthlyOrYearly();
                                selectedBaseValidityValue = curRow.getValidityValue();
                                selectedBaseValidityDays = curRow.getValidityDays();
                            } catch (NumberFormatException e) {
                                System.out.println("could not parse :: " + e);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> view) {
                        }
                    });
                    // The add-on list is bound the same way, filling the selectedAddOn fields.
                    addOnNames = new String[addOnPackages.size()];
                    addOnCodes = new String[addOnPackages.size()];
                    addOnServiceIds = new String[addOnPackages.size()];
                    final PackageRow[] addOnRows = new PackageRow[addOnPackages.size()];
                    for (int rowIndex = 0; rowIndex < addOnRows.length; rowIndex++) {
                        selectedAddOnItem = addOnPackages.get(rowIndex);
                        addOnNames[rowIndex] = selectedAddOnItem.getProperty(1).toString();
                        addOnCodes[rowIndex] = selectedAddOnItem.getProperty(2).toString();
                        addOnServiceIds[rowIndex] = selectedAddOnItem.getProperty(0).toString();
                        addOnRows[rowIndex] = new PackageRow(selectedAddOnItem.getProperty(1).toString(), selectedAddOnItem.getProperty(0).toString(), selectedAddOnItem.getProperty(2).toString(), selectedAddOnItem.getProperty(3).toString(), selectedAddOnItem.getProperty(4).toString(), selectedAddOnItem.getProperty(5).toString(), selectedAddOnItem.getProperty(6).toString(), selectedAddOnItem.getProperty(7).toString(), (Integer) selectedAddOnItem.getProperty(8));
                    }

                    addOnAdapter = new PackageAdapter(getContext(), addOnPackages);
                    addOnList.setVisibility(View.VISIBLE);
                    addOnList.setAdapter(addOnAdapter);
                    addOnList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    addOnList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> view, View v1, int position, long id) {
                            PackageRow curRow = addOnRows[position];
                            try {
                                selectedAddOnId = Integer.parseInt(curRow.getId());
                                selectedAddOnProductName = curRow.getName();
                                selectedAddOnType = Integer.parseInt(curRow.getValidityType());
                                selectedAddOnAmount = Double.valueOf(curRow.getAmount());
                                selectedAddOnChannelCount = Integer.parseInt(curRow.getChannelCount());
                                selectedAddOnValidity = Integer.parseInt(curRow.getValidityText());
                                selectedAddOnMonthlyOrYearly = curRow.getMonthlyOrYearly();
                                selectedAddOnValidityValue = curRow.getValidityValue();
                                selectedAddOnValidityDays = curRow.getValidityDays();
                            } catch (NumberFormatException e) {
                                System.out.println("could not parse :: " + e);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> view) {
                        }
                    });

                    // Same binding for the à la carte list, filling the selectedAlaCarte fields.
                    alaCarteNames = new String[alaCartePackages.size()];
                    alaCarteCodes = new String[alaCartePackages.size()];
                    alaCarteServiceIds = new String[alaCartePackages.size()];
                    final PackageRow[] alaCarteRows = new PackageRow[alaCartePackages.size()];
                    for (int rowIndex = 0; rowIndex < alaCarteRows.length; rowIndex++) {
                        selectedAlaCarteItem = alaCartePackages.get(rowIndex);
                        alaCarteNames[rowIndex] = selectedAlaCarteItem.getProperty(1).toString();
                        alaCarteCodes[rowIndex] = selectedAlaCarteItem.getProperty(2).toString();
                        alaCarteServiceIds[rowIndex] = selectedAlaCarteItem.getProperty(0).toString();
                        alaCarteRows[rowIndex] = new PackageRow(selectedAlaCarteItem.getProperty(1).toString(), selectedAlaCarteItem.getProperty(0).toString(), selectedAlaCarteItem.getProperty(2).toString(), selectedAlaCarteItem.getProperty(3).toString(), selectedAlaCarteItem.getProperty(4).toString(), selectedAlaCarteItem.getProperty(5).toString(), selectedAlaCarteItem.getProperty(6).toString(), selectedAlaCarteItem.getProperty(7).toString(), (Integer) selectedAlaCarteItem.getProperty(8));
                    }

                    alaCarteAdapter = new PackageAdapter(getContext(), alaCartePackages);
                    alaCarteList.setVisibility(View.VISIBLE);
                    alaCarteList.setAdapter(alaCarteAdapter);
                    alaCarteList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    alaCarteList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> view, View v1, int position, long id) {
                            PackageRow curRow = alaCarteRows[position];
                            try {
                                selectedAlaCarteId = Integer.parseInt(curRow.getId());
                                selectedAlaCarteProductName = curRow.getName();
                                selectedAlaCarteType = Integer.parseInt(curRow.getValidityType());
                                selectedAlaCarteAmount = Double.valueOf(curRow.getAmount());
                                selectedAlaCarteChannelCount = Integer.parseInt(curRow.getChannelCount());
                                selectedAlaCarteValidity = Integer.parseInt(curRow.getValidityText());
                                selectedAlaCarteMonthlyOrYearly = curRow.getMonthlyOrYearly();
                                selectedAlaCarteValidityValue = curRow.getValidityValue();
                                selectedAlaCarteValidityDays = curRow.getValidityDays();
                            } catch (NumberFormatException e) {
                                System.out.println("could not parse :: " + e);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> view) {
                        }
                    });
                    // A try of its own, so a failure in the broadcaster binding still lets the
                    // deactivated-services section run; failures in the three sections above skip
                    // everything after them.
                    try {
                        broadcasterNames = new String[broadcasterPackages.size()];
                        broadcasterCodes = new String[broadcasterPackages.size()];
                        broadcasterServiceIds = new String[broadcasterPackages.size()];
                        final PackageRow[] broadcasterRows = new PackageRow[broadcasterPackages.size()];
                        for (int rowIndex = 0; rowIndex < broadcasterRows.length; rowIndex++) {
                            selectedBroadcasterItem = broadcasterPackages.get(rowIndex);
                            broadcasterNames[rowIndex] = selectedBroadcasterItem.getProperty(1).toString();
                            broadcasterCodes[rowIndex] = selectedBroadcasterItem.getProperty(2).toString();
                            broadcasterServiceIds[rowIndex] = selectedBroadcasterItem.getProperty(0).toString();
                            broadcasterRows[rowIndex] = new PackageRow(selectedBroadcasterItem.getProperty(1).toString(), selectedBroadcasterItem.getProperty(0).toString(), selectedBroadcasterItem.getProperty(2).toString(), selectedBroadcasterItem.getProperty(3).toString(), selectedBroadcasterItem.getProperty(4).toString(), selectedBroadcasterItem.getProperty(5).toString(), selectedBroadcasterItem.getProperty(6).toString(), selectedBroadcasterItem.getProperty(7).toString(), (Integer) selectedBroadcasterItem.getProperty(8));
                        }

                        broadcasterAdapter = new PackageAdapter(getContext(), broadcasterPackages);
                        broadcasterList.setVisibility(View.VISIBLE);
                        broadcasterList.setAdapter(broadcasterAdapter);
                        broadcasterList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        broadcasterList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> view, View v1, int position, long id) {
                                PackageRow curRow = broadcasterRows[position];
                                try {
                                    selectedBroadcasterId = Integer.parseInt(curRow.getId());
                                    selectedBroadcasterProductName = curRow.getName();
                                    selectedBroadcasterType = Integer.parseInt(curRow.getValidityType());
                                    selectedBroadcasterAmount = Double.valueOf(curRow.getAmount());
                                    selectedBroadcasterChannelCount = Integer.parseInt(curRow.getChannelCount());
                                    selectedBroadcasterValidity = Integer.parseInt(curRow.getValidityText());
                                    selectedBroadcasterMonthlyOrYearly = curRow.getMonthlyOrYearly();
                                    selectedBroadcasterValidityValue = curRow.getValidityValue();
                                    selectedBroadcasterValidityDays = curRow.getValidityDays();
                                } catch (NumberFormatException e) {
                                    System.out.println("could not parse :: " + e);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> view) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The deactivated-services entry is made visible and clickable only when
                        // at least one was parsed; otherwise it is left as it was.
                        if (deactivatedServices.size() > 0) {
                            deactivatedLayout.setVisibility(View.VISIBLE);
                            deactivatedLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tap builds a new dialog holding a RecyclerView over
                                    // deactivatedServices, with a close label that dismisses it.
                                    final AlertDialog.Builder packageListDialog = new AlertDialog.Builder(getContext());
                                    View dialogView = getLayoutInflater().inflate(R.layout.row_rec_chan, null);

                                    final AlertDialog packageListAlert = packageListDialog.create();
                                    packageListAlert.setView(dialogView);

                                    servicesRecycler = (RecyclerView) dialogView.findViewById(R.id.profile_rec_services);

                                    TextView close = (TextView) dialogView.findViewById(R.id.igv_close);

                                    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                                    servicesRecycler.setLayoutManager(llm);
                                    servicesRecycler.invalidateItemDecorations();

                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            packageListAlert.dismiss();
                                        }
                                    });
                                    PopupPackageAdapter serviceAdapter = new PopupPackageAdapter(getActivity(), R.layout.row_pop_packages, deactivatedServices);
                                    servicesRecycler.setAdapter(serviceAdapter);
                                    packageListAlert.show();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == 1) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(statusMessage + ". Unassigned packages not found. All packages are active for the customer.").setTitle("Packages not found!");
                    dialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(statusMessage + ". Unassigned packages not found. All packages are active for the customer.").setTitle("Packages not found!");
                    dialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // assigned Packages
    public class AssignedPackagesTask extends AsyncTask<String, Void, String> {
        /**
         * Fetches the packages already assigned to the customer's box. It follows the same pattern
         * as UnassignedPackagesTask, with assignedMethodName as the method name, endpointUrl as
         * the SOAP action and rootServiceUrl as the host; customerpackageList entries become
         * CustomerPackage objects in customerPackages. Its progress dialog is likewise shown at
         * construction.
         */
        public ProgressDialog pDialog = ProgressDialog.show(getActivity(), authPrefix, "Getting Assigned Packages,   Please wait...");

        @Override
        public String doInBackground(String... params) {
            String responseText = null;

            try {
                String authToken = LoginActivity.authToken;

                PackageQueryRequest info = new PackageQueryRequest();
                info.authToken = authToken;
                info.customerId = customerId;
                info.serialNumber = boxNumber;

                PropertyInfo packageRequest = new PropertyInfo();
                packageRequest.setName("casPackInfo");
                packageRequest.setValue(info);
                packageRequest.setType(PackageQueryRequest.class);
                SoapObject soapRequest = new SoapObject(authPrefix, assignedMethodName);
                soapRequest.addProperty(packageRequest);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
                soapEnvelope.setOutputSoapObject(soapRequest);

                new PackageQueryRequest();
                // Maps PackageQueryRequest to the customerPacakgesInfo type so the envelope can
                // serialize the request.
                soapEnvelope.addMapping("", "customerPacakgesInfo", PackageQueryRequest.class);

                final HttpTransportSE httpTransport = new HttpTransportSE(rootServiceUrl, 70000);
                httpTransport.debug = true;
                try {
                    httpTransport.call(endpointUrl, soapEnvelope);
                    responseText = soapEnvelope.getResponse().toString();

                    SoapObject responseMessage = (SoapObject) soapEnvelope.getResponse();
                    int packageCount = responseMessage.getPropertyCount();

                    // Replaced on each run; only entries named customerpackageList are kept.
                    customerPackages = new ArrayList<>();
                    for (int packageIndex = 0; packageIndex < packageCount; packageIndex++) {
                        PropertyInfo itemEnvelope = new PropertyInfo();

                        responseMessage.getPropertyInfo(packageIndex, itemEnvelope);
                        if (itemEnvelope.name.equalsIgnoreCase("customerpackageList")) {
                            CustomerPackage packageRow = new CustomerPackage();

                            String rowText = responseMessage.getProperty(packageIndex).toString();
                            // Five fields are sliced the same way as the unassigned rows; once a
                            // slice throws, the catch around the call ends the loop.
                            packageRow.customerName = rowText.substring(rowText.indexOf("customer_name=") + 14, rowText.indexOf(";", rowText.indexOf("customer_name=")));
                            packageRow.serviceStartDate = rowText.substring(rowText.indexOf("service_start_date=") + 19, rowText.indexOf(";", rowText.indexOf("service_start_date=")));
                            packageRow.serviceEndDate = rowText.substring(rowText.indexOf("service_end_date=") + 17, rowText.indexOf(";", rowText.indexOf("service_end_date=")));
                            packageRow.productId = Integer.valueOf(rowText.substring(rowText.indexOf("product_id=") + 11, rowText.indexOf(";", rowText.indexOf("product_id="))));
                            packageRow.productName = rowText.substring(rowText.indexOf("product_name=") + 13, rowText.indexOf(";", rowText.indexOf("product_name=")));
                            customerPackages.add(packageRow);

                        }


                    }

                } catch (XmlPullParserException ex) {
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseText;
        }

        @Override
        public void onPreExecute() {
            pDialog.show();
        }

        @Override
        public void onPostExecute(String response) {

            int statusCode;
            String statusMessage;

            if (response != null) {
                statusCode = Integer.valueOf(response.substring(response.indexOf("statusCode=") + 11, response.indexOf(";", response.indexOf("statusCode="))));
                statusMessage = response.substring(response.indexOf("statusMessage=") + 14, response.indexOf(";", response.indexOf("statusMessage=")));
            } else {
                Toast.makeText(getActivity(), "Please contact our support team.", Toast.LENGTH_LONG).show();
                statusMessage = "";
                statusCode = 3;
            }

            try {
                if (null != pDialog) {
                    pDialog.dismiss();
                }

                // Status 0 builds one PackageItem per package from CustomerPackage properties 4,
                // 3, 1 and 2, in the constructor's order name, type, id, duration.
                if (statusCode == 0) {
                    final PackageItem[] packageItems = new PackageItem[customerPackages.size()];
                    for (int rowIndex = 0; rowIndex < packageItems.length; rowIndex++) {
                        CustomerPackage customerPackage = customerPackages.get(rowIndex);
                        packageItems[rowIndex] = new PackageItem(customerPackage.getProperty(4).toString(), customerPackage.getProperty(3).toString(), customerPackage.getProperty(1).toString(), customerPackage.getProperty(2).toString());
                        packageIdMap.put(rowIndex, customerPackage.getProperty(4).toString());
                    }


                } else if (statusCode == 1) {
                    Toast.makeText(getActivity(), statusMessage + ": No Packages Active for this Box.", Toast.LENGTH_LONG).show();
                } else if (statusCode == 2) {
                    Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the selected-packages dialog from the merged category list. For each package whose
     * isSelected is true it computes start and end dates, adds a SelectedPackage to the displayed
     * list and its product id to selectedPackageIds, wires the dialog's buttons, recomputes the
     * total and shows the dialog. With no selected package nothing is shown.
     */
    public final void addSelectedPackage(View view, final AlertDialog packageDialog, ArrayList<SelectedPackage> selectedPackageItems, ArrayList<ServicePackage> servicePackages, ArrayList<PackageIdHolder> selectedPackageIds) {
        if (servicePackages != null && servicePackages.size() > 0) {
            String selectedServicesName = "";
            for (int i = 0; i < servicePackages.size(); i++) {
                ServicePackage servicePackage = servicePackages.get(i);
                if (servicePackage.isSelected()) {
                    int daysInt = servicePackage.getValidityDays();

                    // The count comes from validity days; the unit is chosen by the character
                    // length of the validity text, not by its content.
                    String packageValidityType = servicePackage.getValidity();
                    int validityDays = packageValidityType.length();

                    // Writes startDateText and endDateText, which the lines below read straight
                    // away, so this call must stay ahead of them.
                    calculateValidityDates(daysInt, validityDays);

                    Log.e("SelectedOrNot", "selected packages");

                    selectedServicesName += "\n" + servicePackage.getPackageName();

                    SelectedPackage selectedPackage = new SelectedPackage();

                    selectedPackage.setName(servicePackage.getPackageName());
                    selectedPackage.setPricingStructureType(servicePackage.getPricingStructureType());
                    selectedPackage.setAmount(String.valueOf(servicePackage.getBasePrice()));

                    // dd-MM-yyyy output is exactly ten characters, so the cut only changes longer
                    // text, such as a year of more than four digits.
                    if (startDateText.length() > 10) {
                        startDateText = startDateText.substring(0, 10);
                    }
                    selectedPackage.setStartDate(startDateText);

                    if (endDateText.length() > 10) {
                        endDateText = endDateText.substring(0, 10);
                    }
                    selectedPackage.setEndDate(endDateText);

                    Log.e("validity", "validity " + servicePackage.getValidity());
                    Log.e("validity", "validity dates " + servicePackage.getValidityDays());
                    selectedPackageItems.add(selectedPackage);

                    // The list is re-sorted after every addition, so the dialog shows packages
                    // alphabetically by name, ignoring case, rather than in category order.
                    Collections.sort(selectedPackageItems, new Comparator<SelectedPackage>() {
                        @Override
                        public int compare(SelectedPackage c1, SelectedPackage c2) {
                            return c1.getName().compareToIgnoreCase(c2.getName());
                        }
                    });
                    // Ids are appended in merge order and are not sorted, so packageIdList need
                    // not follow the order of the displayed rows.
                    PackageIdHolder selectedPackageId = new PackageIdHolder();
                    selectedPackageId.setId(String.valueOf(servicePackage.getProductId()));

                    selectedPackageIds.add(selectedPackageId);
                    // These lookups and the listeners below run once per selected package on the
                    // same dialog view; the bindings from the last pass are the ones in effect.
                    sharesLayout = (LinearLayout) view.findViewById(R.id.ll_shares);
                    ncfLayout = (LinearLayout) view.findViewById(R.id.ll_ncf);
                    encfLayout = (LinearLayout) view.findViewById(R.id.ll_encf);
                    selectedPackagesList = (ListView) view.findViewById(R.id.list_selectedac);
                    totalAmountView = (TextView) view.findViewById(R.id.totalamount);
                    lcoShareView = (TextView) view.findViewById(R.id.tv_lcoshare);
                    msoShareView = (TextView) view.findViewById(R.id.tv_msoshare);
                    getBillButton = (Button) view.findViewById(R.id.getbill_btn_act);
                    ncfNameView = (TextView) view.findViewById(R.id.tv_ncfname);
                    ncfValueView = (TextView) view.findViewById(R.id.tv_ncfvalue);
                    encfNameView = (TextView) view.findViewById(R.id.tv_encfname);
                    encfValueView = (TextView) view.findViewById(R.id.tv_encfvalue);

                    // The bill request sends whatever packageIdList holds at tap time, which is
                    // the value set further down in this method.
                    getBillButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchBillDetails();
                        }
                    });
                    cancelButton = (Button) view.findViewById(R.id.packactivation_btn_cancel);
                    cancelButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

                    if (selectedPackageIds.size() > 0) {
                        // PackageFilter joins the collected ids into the single text that
                        // fetchBillDetails and ActivatePackageTask send.
                        packageIdList = PackageFilter.joinPackageIds(selectedPackageIds);
                    } else {
                        Toast.makeText(getContext(), "No Packages are selected", Toast.LENGTH_SHORT).show();
                    }
                    Log.e("Result", "total ids " + packageIdList);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            packageDialog.dismiss();
                        }
                    });
                    activateButton = (Button) view.findViewById(R.id.packactivation_btn_act);
                    activateButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                    // Activation goes through a confirmation dialog that cannot be dismissed by
                    // back or an outside tap, then re-checks the network before starting the task.
                    activateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final AlertDialog.Builder confirmationAlert = new AlertDialog.Builder(getContext());
                            confirmationAlert.setTitle("Activate Packages");
                            confirmationAlert.setMessage("Are you sure you want to Activate packages?");
                            confirmationAlert.setCancelable(false);
                            confirmationAlert.setPositiveButton(
                                    "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // activeNetwork is refreshed here because the value
                                            // read in onCreateView may be out of date by the time
                                            // the user confirms.
                                            updateActiveNetwork();
                                            if (activeNetwork == null) {
                                                AlertDialog.Builder networkDialog = new AlertDialog.Builder(getActivity());
                                                networkDialog.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                                                networkDialog.setPositiveButton("OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                AlertDialog alertDialog = networkDialog.create();

                                                alertDialog.show();
                                            } else {
                                                // The task reads packageIdList when it runs; the
                                                // selection dialog is closed through the fragment
                                                // field, which holds the same dialog passed in as
                                                // the parameter.
                                                new ActivatePackageTask().execute("");
                                                PackageActivationFragment.this.packageDialog.dismiss();
                                            }
                                            dialog.dismiss();
                                        }
                                    });

                            confirmationAlert.setNegativeButton(
                                    "No",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                            final AlertDialog alertDialog = confirmationAlert.create();
                            alertDialog.show();

                        }
                    });
                    // The adapter shows the sorted selectedPackageItems list inside the dialog.
                    BaseAdapter shownPackagesAdapter = new SelectedPackageAdapter(getContext(), R.layout.row_showpackages, selectedPackageItems);
                    selectedPackagesList.setAdapter(shownPackagesAdapter);
                    shownPackagesAdapter.notifyDataSetChanged();
                    shownPackagesAdapter.notifyDataSetInvalidated();
                    // PackageFilter sums the amounts of the selected items; a
                    // NumberFormatException leaves total at 0.0.
                    double total = 0.0;
                    try {
                        if (selectedPackageItems.size() > 0) {
                            total = PackageFilter.getTotalAmount(selectedPackageItems);
                            Log.e("totalAmount", "amount_showPackages " + total);
                        } else {
                            total = 0.0;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The total is displayed through selectedTotal and then reset to zero, because
                    // buildSelectedPackages adds prices onto selectedTotal with += and would
                    // otherwise start from this sum.
                    selectedTotal = total;
                    totalAmountView.setText(AppConstants.currencySymbol + " " + PackageActivationFragment.this.selectedTotal);
                    selectedTotal = 0.00;

                    // Called once per selected package; after the first call the dialog is already
                    // showing.
                    packageDialog.show();
                }


            }
        }
    }

    /**
     * Builds the selection from the four adapters' checked flags instead of from the packages
     * themselves. It gathers ids, names, validity types, prices and validity counts in category
     * order, merges them into parallel arrays, sets packageIdList, packageNameList, selectedTotal
     * and one dated SelectedPackage per entry, and returns whether anything was checked.
     */
    public boolean buildSelectedPackages() {

        boolean hasSelectedItems = false;

        // All four adapters must be non-null here; a null one throws NullPointerException before
        // any list is built.
        boolean[] baseSelections = baseAdapter.getChecked();
        boolean[] addOnSelections = addOnAdapter.getChecked();
        boolean[] alaCarteSelections = alaCarteAdapter.getChecked();
        boolean[] broadcasterSelections = broadcasterAdapter.getChecked();
        int baseSelectedCount = 0;
        int baseIndex = 0;

        selectedNames = new ArrayList<>();
        selectedCodes = new ArrayList<>();
        selectedServiceIds = new ArrayList<>();
        selectedPrices = new ArrayList<>();
        ArrayList<Integer> baseSelectionIndices = new ArrayList<>();
        ArrayList<Integer> addOnSelectionIndices = new ArrayList<>();
        ArrayList<Integer> alaCarteSelectionIndices = new ArrayList<>();
        // Two passes per category: the first counts checked rows to size the arrays, the second
        // fills them. Checked positions index the full category list, so they must line up with
        // that list.
        for (int index1 = 0; index1 < baseSelections.length; index1++) {
            if (baseSelections[index1]) {
                baseSelectedCount++;
            }
        }
        String[] basePackageIds = new String[baseSelectedCount];
        String[] basePackageNames = new String[baseSelectedCount];
        String[] basePackagesValidityType = new String[baseSelectedCount];
        String[] basePackagesPrice = new String[baseSelectedCount];
        String[] basePackagesValdityValue = new String[baseSelectedCount];
        for (int index1 = 0; index1 < baseSelections.length; index1++) {
            if (baseSelections[index1]) {
                // baseIndex advances only on checked rows, keeping the arrays dense: checks at
                // positions 0 and 3 fill slots 0 and 1.
                basePackageIds[baseIndex] = String.valueOf(baseServicePackages.get(index1).getProductId());
                basePackageNames[baseIndex] = baseServicePackages.get(index1).getPackageName();
                basePackagesPrice[baseIndex] = String.valueOf(baseServicePackages.get(index1).getBasePrice());
                basePackagesValidityType[baseIndex] = baseServicePackages.get(index1).getValidity();
                basePackagesValdityValue[baseIndex] = String.valueOf(baseServicePackages.get(index1).getValidityDays());
                baseIndex++;
                hasSelectedItems = true;
            }
        }
        int addOnSelectedCount = 0;
        for (int index1 = 0; index1 < addOnSelections.length; index1++) {
            if (addOnSelections[index1]) {
                addOnSelectedCount++;
            }
        }
        String[] addOnPackageIds = new String[addOnSelectedCount];
        String[] addOnPackageNames = new String[addOnSelectedCount];
        String[] addOnPackagesValidityType = new String[addOnSelectedCount];
        String[] addOnPackagesPrice = new String[addOnSelectedCount];
        String[] addOnPackagesValdityValue = new String[addOnSelectedCount];
        int addOnIndex = 0;
        for (int index4 = 0; index4 < addOnSelections.length; index4++) {
            if (addOnSelections[index4]) {
                addOnPackageIds[addOnIndex] = String.valueOf(addOnPackages.get(index4).getProductId());
                addOnPackageNames[addOnIndex] = addOnPackages.get(index4).getPackageName();
                addOnPackagesPrice[addOnIndex] = String.valueOf(addOnPackages.get(index4).getBasePrice());
                addOnPackagesValidityType[addOnIndex] = addOnPackages.get(index4).getValidity();
                addOnPackagesValdityValue[addOnIndex] = String.valueOf(addOnPackages.get(index4).getValidityDays());
                addOnIndex++;
                hasSelectedItems = true;
            }
        }
        int alaCarteSelectedCount = 0;
        for (int index6 = 0; index6 < alaCarteSelections.length; index6++) {
            if (alaCarteSelections[index6]) {
                alaCarteSelectedCount++;
            }
        }
        String[] alaCartePackageIds = new String[alaCarteSelectedCount];
        String[] alaCartePackageNames = new String[alaCarteSelectedCount];
        String[] alaCartePackagesValidityType = new String[alaCarteSelectedCount];
        String[] alaCartePackagesPrice = new String[alaCarteSelectedCount];
        String[] alaCartePackagesValdityValue = new String[alaCarteSelectedCount];
        int alaCarteIndex = 0;
        for (int index8 = 0; index8 < alaCarteSelections.length; index8++) {
            if (alaCarteSelections[index8]) {
                alaCartePackageIds[alaCarteIndex] = String.valueOf(alaCartePackages.get(index8).getProductId());
                alaCartePackageNames[alaCarteIndex] = alaCartePackages.get(index8).getPackageName();
                alaCartePackagesPrice[alaCarteIndex] = String.valueOf(alaCartePackages.get(index8).getBasePrice());
                alaCartePackagesValidityType[alaCarteIndex] = alaCartePackages.get(index8).getValidity();
                alaCartePackagesValdityValue[alaCarteIndex] = String.valueOf(alaCartePackages.get(index8).getValidityDays());
                alaCarteIndex++;
                hasSelectedItems = true;
            }
        }
        int broadcasterSelectedCount = 0;
        for (int index10 = 0; index10 < broadcasterSelections.length; index10++) {
            if (broadcasterSelections[index10]) {
                broadcasterSelectedCount++;
            }
        }
        String[] broadcasterPackageIds = new String[broadcasterSelectedCount];
        String[] broadcasterPackageNames = new String[broadcasterSelectedCount];
        String[] broadcasterPackagesValidityType = new String[broadcasterSelectedCount];
        String[] broadcasterPackagesPrice = new String[broadcasterSelectedCount];
        String[] broadcasterPackagesValdityValue = new String[broadcasterSelectedCount];
        int broadcasterIndex = 0;
        for (int index12 = 0; index12 < broadcasterSelections.length; index12++) {
            if (broadcasterSelections[index12]) {
                broadcasterPackageIds[broadcasterIndex] = String.valueOf(broadcasterPackages.get(index12).getProductId());
                broadcasterPackageNames[broadcasterIndex] = broadcasterPackages.get(index12).getPackageName();
                broadcasterPackagesPrice[broadcasterIndex] = String.valueOf(broadcasterPackages.get(index12).getBasePrice());
                broadcasterPackagesValidityType[broadcasterIndex] = broadcasterPackages.get(index12).getValidity();
                broadcasterPackagesValdityValue[broadcasterIndex] = String.valueOf(broadcasterPackages.get(index12).getValidityDays());
                broadcasterIndex++;
                hasSelectedItems = true;
            }
        }
        // When nothing is checked in any category, the else branch clears the id and name lists
        // and returns false.
        if (hasSelectedItems) {
            String[] totalPackageIds = mergeArrays(basePackageIds, addOnPackageIds, alaCartePackageIds, broadcasterPackageIds);
            String[] totalPackageNames = mergeArrays(basePackageNames, addOnPackageNames, alaCartePackageNames, broadcasterPackageNames);
            String[] totalPackagesValidityType = mergeArrays(basePackagesValidityType, addOnPackagesValidityType, alaCartePackagesValidityType, broadcasterPackagesValidityType);
            String[] totalPackagesPrice = mergeArrays(basePackagesPrice, addOnPackagesPrice, alaCartePackagesPrice, broadcasterPackagesPrice);
            String[] totalPackagesValidityValue = mergeArrays(basePackagesValdityValue, addOnPackagesValdityValue, alaCartePackagesValdityValue, broadcasterPackagesValdityValue);
            // Prices are added onto the current selectedTotal rather than a fresh zero, which is
            // why addSelectedPackage resets that field after use.
            for (int i = 0; i < totalPackagesPrice.length; i++) {
                selectedTotal += Double.parseDouble(totalPackagesPrice[i]);
            }
            // Rounds to two decimals through text: 199.5 plus 0.333 gives 199.833, formatted as
            // "199.83" and parsed back. Locale.US keeps the decimal point a dot, so the parse does
            // not meet a comma under other locales.
            selectedTotal = Double.parseDouble(String.format(Locale.US, "%.2f", selectedTotal));
            // The joined name and validity lists are split again below, one entry per package; a
            // name containing a comma splits into extra entries there.
            packageIdList = join(totalPackageIds, ",");
            packageNameList = PackageActivationFragment.join(totalPackageNames, ",");
            validityDaysList = PackageActivationFragment.join(totalPackagesValidityValue, ",");
            selectedNameList = new ArrayList<>(Arrays.asList(packageNameList.split(",")));
            validityValueList = new ArrayList<>(Arrays.asList(validityDaysList.split(",")));
            selectedPackageItems = new ArrayList<>();
            for (int index13 = 0; index13 < totalPackagesPrice.length; index13++) {

                SelectedPackage selectedPackage = new SelectedPackage();

                // A fresh Calendar per entry, so every package's period starts from the current
                // moment.
                calendar = Calendar.getInstance();
                billDate = calendar.getTime();
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                startDateText = dateFormat.format(billDate);

                // The unit follows the length rule used in calculateValidityDates: a length of 7 adds
                // years, 8 adds months, and anything else adds days.
                int packageType = totalPackagesValidityType[index13].length();
                // Every entry in validityValueList is parsed as an int on each pass; a non-numeric
                // value throws NumberFormatException out of this method.
                validityDaysArray = new int[validityValueList.size()];

                for (int i = 0; i < validityValueList.size(); i++) {
                    validityDaysArray[i] = Integer.parseInt(validityValueList.get(i));
                }

                // Year periods then step back one day: a one-year package ends the day before the
                // same calendar date next year.
                if (packageType == 7) {
                    calendar.add(Calendar.YEAR, validityDaysArray[index13]);
                    endDate = calendar.getTime();
                    endDateText = dateFormat.format(endDate);

                    try {
                        // The end date is formatted and parsed back before the one-day step, which
                        // drops the time of day from the calendar.
                        Date date = dateFormat.parse(endDateText);
                        calendar.setTime(date);
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        endDateText = dateFormat.format(calendar.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (packageType == 8) {
                    // Calendar.add on MONTH clamps to the last day of a shorter month: from the
                    // 31st, one month into a 30-day month lands on the 30th, and the day step
                    // below then gives the 29th.
                    calendar.add(Calendar.MONTH, validityDaysArray[index13]);
                    endDate = calendar.getTime();
                    endDateText = dateFormat.format(endDate);

                    try {
                        Date date = dateFormat.parse(endDateText);
                        calendar.setTime(date);
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        endDateText = dateFormat.format(calendar.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other length counts days: 30 days ahead minus one gives an end 29 days
                    // after today, so the start day counts as the first day.
                    calendar.add(Calendar.DAY_OF_MONTH, validityDaysArray[index13]);
                    endDate = calendar.getTime();
                    endDateText = dateFormat.format(endDate);

                    try {
                        Date date = dateFormat.parse(endDateText);
                        calendar.setTime(date);
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        endDateText = dateFormat.format(calendar.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                selectedPackage.setName(totalPackageNames[index13]);
                // %7s left-pads the price to at least seven characters: "99.0" becomes three
                // spaces followed by "99.0", while longer prices are left as they are.
                String amount = String.format("%7s", totalPackagesPrice[index13]).replace(' ', ' ');
                selectedPackage.setAmount(amount);
                selectedPackage.setStartDate(startDateText);
                selectedPackage.setEndDate(endDateText);

                selectedPackageItems.add(selectedPackage);
            }
            // Shows the joined id list as confirmation of what was picked.
            Toast.makeText(getContext(), "Selected: " + packageIdList, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            // Clears the joined lists so billing and activation see no earlier selection;
            // selectedTotal is left as it was.
            packageIdList = "";
            packageNameList = "";
            Toast.makeText(getContext(), "No Packages selected", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    // Start date is today; end date is the validity period ahead, minus one day.
    public final void calculateValidityDates(int daysInt, int validityDays) {
        // Results go into shared fields rather than a return value: startDateText, endDateText,
        // billDate, endDate and calendar all change on every call. Callers pass validity days as
        // daysInt and the length of the validity text as validityDays.
        calendar = Calendar.getInstance();
        billDate = calendar.getTime();
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        startDateText = dateFormat.format(billDate);

        // Length 7 adds daysInt years; with 1, the end date is the day before today's date next
        // year.
        if (validityDays == 7) {
            calendar.add(Calendar.YEAR, daysInt);
            endDate = calendar.getTime();
            endDateText = dateFormat.format(endDate);

            try {
                Date date = dateFormat.parse(endDateText);
                calendar.setTime(date);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                endDateText = dateFormat.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (validityDays == 8) {
            // Length 8 adds months, with the month-end clamping Calendar.add applies, before the
            // one-day step.
            calendar.add(Calendar.MONTH, daysInt);
            endDate = calendar.getTime();
            endDateText = dateFormat.format(endDate);

            try {
                Date date = dateFormat.parse(endDateText);
                calendar.setTime(date);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                endDateText = dateFormat.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Other lengths add days: daysInt 30 gives an end 29 days after today.
            calendar.add(Calendar.DAY_OF_MONTH, daysInt);
            endDate = calendar.getTime();
            endDateText = dateFormat.format(endDate);

            try {
                Date date = dateFormat.parse(endDateText);
                calendar.setTime(date);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                endDateText = dateFormat.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Log.e("validity", "startDate " + startDateText);
        Log.e("validity", "endDate " + endDateText);
    }

    // activate packages
    public class ActivatePackageTask extends AsyncTask<String, Void, String> {
        /**
         * Sends one activation request for packageIdList and reports the result. The request also
         * carries the customer, device, stock, reseller, dealer and login employee ids. As with
         * the other tasks, the progress dialog is created and shown at construction, so the task
         * must be built on the UI thread.
         */
        public ProgressDialog pDialog = ProgressDialog.show(getActivity(), authPrefix, "Activating Package, Please wait...");

        @Override
        public String doInBackground(String... params) {
            String responseText = null;

            try {
                ActivateServiceRequest packageRequestItem = new ActivateServiceRequest();
                packageRequestItem.authToken = LoginActivity.authToken;
                packageRequestItem.customerDeviceId = customerDeviceId;
                packageRequestItem.customerId = customerId;
                packageRequestItem.productId = packageIdList;
                // These five values are sent unchanged for every activation, whatever packages
                // were chosen.
                packageRequestItem.pricingStructureType = 1;
                packageRequestItem.dateType = 0;
                packageRequestItem.quantity = 1;
                packageRequestItem.validityDays = 1;
                packageRequestItem.stockId = custStockId;
                packageRequestItem.fromMobileApp = 1;
                packageRequestItem.loginEmployeeId = LoginActivity.employeeId;
                packageRequestItem.resellerId = resellerId;
                packageRequestItem.dealerId = LoginActivity.dealerId;

                PropertyInfo packageRequest = new PropertyInfo();
                packageRequest.setName("activSerInfo");
                packageRequest.setValue(packageRequestItem);
                packageRequest.setType(ActivateServiceRequest.class);
                SoapObject soapRequest = new SoapObject(authPrefix, acserPath);
                soapRequest.addProperty(packageRequest);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
                soapEnvelope.setOutputSoapObject(soapRequest);

                new ActivateServiceRequest();
                // Maps ActivateServiceRequest to the activateService type so the envelope can
                // serialize the request.
                soapEnvelope.addMapping("", "activateService", ActivateServiceRequest.class);
                HttpTransportSE httpTransport;
                // When the networkState snapshot is CONNECTED or CONNECTING the timeout is 70000
                // ms; any other state gets 200000 ms.
                if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
                    httpTransport = new HttpTransportSE(soapHost, 70000);
                } else {
                    httpTransport = new HttpTransportSE(soapHost, 200000);
                }
                httpTransport.debug = true;
                try {
                    httpTransport.call(acserUrl, soapEnvelope);
                    // responseDump is logged before the response is read, so the raw reply reaches
                    // the log even if getResponse then throws.
                    String responseDump = httpTransport.responseDump;
                    Log.i("fejn", responseDump);
                    responseText = soapEnvelope.getResponse().toString();


                } catch (XmlPullParserException ex) {
                    // Parse and transport failures are both only logged; in either case
                    // responseText stays null.
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseText;
        }

        @Override
        public void onPreExecute() {
            pDialog.show();
        }

        @Override
        public void onPostExecute(String response) {

            int statusCode;
            String statusMessage;

            Log.e("checked", "resp " + response);
            // Same statusCode and statusMessage slicing as the fetch tasks.
            if (response != null) {
                statusCode = Integer.valueOf(response.substring(response.indexOf("statusCode=") + 11, response.indexOf(";", response.indexOf("statusCode="))));
                statusMessage = response.substring(response.indexOf("statusMessage=") + 14, response.indexOf(";", response.indexOf("statusMessage=")));
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                dialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = dialog.create();

                alertDialog.show();

                statusMessage = "ERROR!";
                statusCode = 2;
            }

            try {
                if (null != pDialog) {
                    pDialog.dismiss();
                }

                if (statusCode == 0) {
                    // Activation mode 1 from the arguments gets a fixed success text; any other
                    // mode shows the server's message.
                    if (activationMode == 1) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        dialog.setCancelable(false);
                        dialog.setMessage("Box Activated Successfully").setTitle("Activation Successful");
                        dialog.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Both success dialogs cannot be cancelled and offer only
                                        // OK, which starts MainActivity with frgToLoad 0 and
                                        // finishes the current activity.
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        intent.putExtra("frgToLoad", 0);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                        AlertDialog alertDialog = dialog.create();

                        alertDialog.show();
                    } else {
                        String message = statusMessage;

                        // Removes simple markup and turns "0:" into a line break:
                        // "<b>Done</b><br>0:ok" becomes "Done", a newline, then "ok". The replace
                        // hits every "0:" in the text, including one inside a longer number such
                        // as "10:".
                        if (statusMessage.contains("<b>") || statusMessage.contains("</br>") || statusMessage.contains("<br>") || statusMessage.contains(",") || statusMessage.contains("<br>0:")) {
                            message = statusMessage.replace("<b>", "").replace("<br>", "").replace(" ,", "").replace("</b>", "").replace("0:", "\n").replace("</br>", "");
                        }
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        dialog.setCancelable(false);
                        dialog.setMessage(message).setTitle("Activation Successful");
                        dialog.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        intent.putExtra("frgToLoad", 0);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                        AlertDialog alertDialog = dialog.create();

                        alertDialog.show();
                    }

                } else if (statusCode == 1) {
                    String message = statusMessage;

                    if (statusMessage.contains("<b>") || statusMessage.contains("</br>") || statusMessage.contains("<br>") || statusMessage.contains(",") || statusMessage.contains("<br>0:")) {
                        // The failure path strips the same tags but keeps "0:" as plain text.
                        message = statusMessage.replace("<b>", "").replace("<br>", "").replace(" ,", "").replace("</b>", "").replace("</br>", "");
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    dialog.setMessage(message).setTitle("Activation Failed!");
                    dialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                    // Closing the failure dialog also pops the top entry of the
                                    // parent fragment manager's back stack.
                                    getParentFragmentManager().popBackStack();
                                }
                            });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();

                } else if (statusCode == 2) {
                    // Status 2 only shows a toast, so the selection screen stays as it is.
                    Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                } else if (statusCode > 2) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    dialog.setMessage(statusMessage).setTitle("Activation Failed!");
                    dialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the list matching title and hides the other three, switching noDataView and
     * packageContainer when that category is null or empty. A title matching none of the four
     * resource strings changes nothing.
     */
    public final void showPackageList(String title) {
        if (title.equals(getResources().getString(R.string.base))) {
            // Null means the fetch has not filled the list yet, for instance when no network was
            // found at start-up; the tab then shows noDataView.
            if (baseServicePackages == null || baseServicePackages.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                packageContainer.setVisibility(View.GONE);
                Log.e("noData", "dataNotVisible1");
                baseList.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                packageContainer.setVisibility(View.VISIBLE);
                Log.e("noData", "dataVisible1");
                baseList.setVisibility(View.VISIBLE);
            }
            baseList.setVisibility(View.VISIBLE);
            addOnList.setVisibility(View.GONE);
            alaCarteList.setVisibility(View.GONE);
            broadcasterList.setVisibility(View.GONE);
        } else if (title.equals(getResources().getString(R.string.addOn))) {
            if (addOnPackages == null || addOnPackages.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                packageContainer.setVisibility(View.GONE);
                Log.e("noData", "dataNotVisible1");
                addOnList.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                packageContainer.setVisibility(View.VISIBLE);
                Log.e("noData", "dataVisible1");
                addOnList.setVisibility(View.VISIBLE);
            }
            baseList.setVisibility(View.GONE);
            alaCarteList.setVisibility(View.GONE);
            broadcasterList.setVisibility(View.GONE);
        } else if (title.equals(getResources().getString(R.string.alacarte))) {
            if (alaCartePackages == null || alaCartePackages.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                packageContainer.setVisibility(View.GONE);
                Log.e("noData", "dataNotVisible1");
                alaCarteList.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                packageContainer.setVisibility(View.VISIBLE);
                Log.e("noData", "dataVisible1");
                alaCarteList.setVisibility(View.VISIBLE);
            }
            baseList.setVisibility(View.GONE);
            addOnList.setVisibility(View.GONE);
            broadcasterList.setVisibility(View.GONE);
        } else if (title.equals(getResources().getString(R.string.broadCaster))) {
            if (broadcasterPackages == null || broadcasterPackages.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                packageContainer.setVisibility(View.GONE);
                Log.e("noData", "dataNotVisible1");
                broadcasterList.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                packageContainer.setVisibility(View.VISIBLE);
                Log.e("noData", "dataVisible1");
                broadcasterList.setVisibility(View.VISIBLE);
            }
            baseList.setVisibility(View.GONE);
            addOnList.setVisibility(View.GONE);
            alaCarteList.setVisibility(View.GONE);
        }
    }
}
