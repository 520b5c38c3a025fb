/*
 * Fragment screen that lists a customer's current packages in four tabs (base, add-on, à la carte,
 * broadcaster), lets the user tick several, and asks a SOAP service to deactivate them with a
 * reason and remarks. When a network is present, onCreateView starts PackageLoadTask and
 * ReasonLoadTask. PackageLoadTask fills the four static package lists and builds a
 * PackageListAdapter over each. ReasonLoadTask fills the reason spinner, whose listener sets the
 * static reasonId. The save button runs collectSelectedPackages, which matches each adapter's
 * check flags to its static list by index and builds the comma-joined product IDs, the summary
 * rows and the total; confirming then runs DeactivateTask, which sends those IDs with reasonId and
 * the remarks. Each of the three tasks reads its status code and message from the response text by
 * taking the value after "key=" up to the next ";".
 */
package unnamed;

import android.app.Activity;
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
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps all screen state in fields shared by the UI callbacks and the three AsyncTasks. Several
 * fields are public static, so their values outlive one instance and are visible to other classes:
 * the IDs read from the arguments, the spinner's reasonId and the four package lists.
 */
public class CustomerSession extends Fragment
{
    TextView remarksLabel;
    Spinner reasonSpinner;
    EditText remarksEdit;
    /**
     * Each endpoint name is held twice. The bare form names the SOAP request object, and the form
     * with a leading "/" is the action path given to HttpTransportSE.call. All six stay null if
     * reading the properties fails in onCreateView.
     */
    private String packagesSoapPath, packagesPath, deactivateServicePath, deactivateServiceName, reasonsSoapPath, reasonsPath;
    /**
     * emptyText doubles as the empty SOAP namespace and the empty dialog title. serviceUrl is read
     * from LoginActivity once, when this fragment is constructed, so a later change to loginUrl
     * does not reach an existing instance.
     */
    private final String emptyText = "", serviceUrl = LoginActivity.loginUrl;
    /**
     * customerId and customerStockId are set from the fragment arguments in onCreateView. reasonId
     * is set by the reason spinner's listener. DeactivateTask reads all three when it builds its
     * request.
     */
    public static int customerId, customerStockId, reasonId, unusedCountE, unusedCountF;
    public static String unusedNote;
    private int resellerId, customerDeviceId;
    private String boxNumber, selectedBaseName,selectedAddonName,selectedAlaCarteName,selectedBroadcasterName, pendingStatus, pendingNote, selectedPackageNames, selectedAddonNames, selectedBaseCode, selectedReasonName, deactivationRemarks, selectedBaseValidity;
    private int selectedBroadcasterId, selectedBaseServiceId, selectedAlaCarteServiceId, selectedBroadcasterStructure, selectedAddonStructure, selectedAlaCarteStructure, selectedBroadcasterServiceId, selectedBaseProductId, statusCode;
    private Double selectedAddonPrice, selectedBasePrice, selectedAlaCartePrice, selectedBroadcasterPrice;
    private int addonProductId, alaCarteProductId, broadcasterProductId, selectedBaseStructure, selectedAddonId, selectedAddonServiceId, selectedAlaCarteId, selectedBaseId;
    private String[] baseNames, addonNames, alaCarteNames, broadcasterNames, baseIds, addonIds, alaCarteIds, broadcasterIds, unusedIds, unusedNamesB, unusedNamesC, baseEndDates, addonEndDates, alaCarteEndDates, broadcasterEndDates, pendingNames;
    private String selectedBaseCodes, statusMessage, selectedAddonEndDate, selectedBroadcasterEndDate, selectedAlaCarteEndDate, selectedAddonCode, selectedAlaCarteCode, selectedBroadcasterCode, selectedBaseStartDate, selectedAddonStartDate, selectedAlaCarteStartDate, selectedBroadcasterStartDate, unusedStatus, unusedText, selectedBaseDescriptionSet, selectedAddonValidity, selectedAlaCarteValidity, selectedBroadcasterValidity;

    private ListView addonList, alaCarteList, broadcasterList, baseList;
    private TextView saveButton, deselectBaseTab, addonTab, alaCarteTab, broadcasterTab, unusedLabel, unusedLabelB;
    /**
     * Replaced on each ReasonLoadTask run. onPostExecute of that task reads it to build the
     * spinner items, keeping only the reasons that pass its filter.
     */
    private ArrayList<DeactivateReason> reasonList;
    View baseSection, addonSection, alaCarteSection, broadcasterSection, rootView;

    private ArrayAdapter<String> reasonAdapter;
    private AlertDialog deactivateDialog;
    private TelephonyManager telephonyManager;
    /**
     * Registered with the TelephonyManager in onCreateView and unregistered in onDestroyView.
     * While registered it keeps signalStrong up to date.
     */
    private SignalListener signalListener;
    /**
     * signalStrong is written only by SignalListener and read by isConnectionGood. It starts false
     * until the first signal-strength callback arrives.
     */
    private boolean signalStrong, unusedFlagB;
    private Boolean unusedFlag;

    /**
     * The four list adapters stay null until PackageLoadTask gets status 0.
     * collectSelectedPackages refuses to run while any of them is null, so pressing save before
     * loading completes only shows a toast.
     */
    private PackageListAdapter baseAdapter,addonAdapter,alaCarteAdapter,broadcasterAdapter, unusedAdapter;
    private ArrayAdapter<PackageItem> packageItemAdapter;

    private int unusedCountA, unusedCountB, unusedCountC, unusedCounterD = 0;
    /**
     * Rebuilt by PackageLoadTask on every run. Position i in each list must match position i in
     * the matching adapter's check flags, because collectSelectedPackages reads the package at the
     * same index as each true flag.
     */
    public static ArrayList<CustomerPackage>  basePackages, addonPackages, alaCartePackages, broadcasterPackages;
    private CustomerPackage selectedBaseEntry, selectedAddonEntry, selectedAlaCarteEntry, selectedBroadcasterEntry;
    /**
     * Built by collectSelectedPackages in the order base, add-on, à la carte, broadcaster. It
     * backs the summary list shown in the confirmation dialog.
     */
    private ArrayList<SelectedPackage> selectedPackages;
    private List<String> selectedPackageList;
    private ArrayList<String> baseSelections, addonSelections, alaCarteSelections, broadcasterSelections;
    /**
     * Accumulated by collectSelectedPackages and reset to 0 by the save handler after it has been
     * shown. Without that reset, a second press of save would add the same prices on top of the
     * first total.
     */
    private double totalAmount = 0;
    private NetworkInfo activeNetwork = null;
    /**
     * Captured from MainActivity's static field when this fragment is created. isConnectionGood
     * and DeactivateTask read this copy, not a fresh connectivity query.
     */
    NetworkInfo.State networkState = MainActivity.networkState;


    /** Refreshes the active network info; returns whether a network is available **/
    boolean refreshActiveNetwork()
    {
        // getActivity() must be non-null here, so this may only be called while the fragment is
        // attached. The save dialog calls it again just before sending, so a network dropped after
        // the screen opened is noticed.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = connectivityManager.getActiveNetworkInfo();

        // activeNetwork is also kept in the field, and the callers test that field rather than
        // this return value.
        return (activeNetwork != null);

    }

    /**
     * Appends every value followed by the delimiter, then drops the final character. With "," the
     * list [7, 9] gives "7,9," and then "7,9". Only one character is removed, so a longer
     * delimiter leaves part of itself at the end. An empty list gives substring(0, -1), which
     * throws StringIndexOutOfBoundsException.
     */
    public static String toStringFromIntegers(final ArrayList<Integer> set, final String delimiter) {
        final StringBuilder builder = new StringBuilder();
        for(final Integer value : set) {
            builder.append(value);
            builder.append(delimiter);
        }

        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Same joining rule as toStringFromIntegers, for string lists. A null element is appended as
     * the text "null".
     */
    public static String toString(final ArrayList<String> set, final String delimiter) {
        final StringBuilder builder = new StringBuilder();
        for(final String value : set) {
            builder.append(value);
            builder.append(delimiter);
        }

        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Array form of the same join, used by collectSelectedPackages. It needs at least one element:
     * with a single element "12" and "," the builder holds "12," and returns "12".
     */
    public static String toString(final String[] set, final String delimiter) {
        final StringBuilder builder = new StringBuilder();
        for(final String value : set) {
            builder.append(value);
            builder.append(delimiter);
        }
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Keeps the argument order, so the result holds all of first, then all of second, then third,
     * then fourth. collectSelectedPackages depends on this: it calls it six times with the same
     * order, so index n refers to the same package in every result. A null argument makes
     * Collections.addAll throw.
     */
    public String[] concat(String[] first, String[] second, String[] third, String[] fourth) {
        List<String> both = new ArrayList<String>();
        Collections.addAll(both, first);
        Collections.addAll(both, second);
        Collections.addAll(both, third);
        Collections.addAll(both, fourth);
        return both.toArray(new String[both.size()]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_frag_deact_pack, container, false);

        getActivity().setTitle("Package Deactivation");

        // For that one device model only, the root view is drawn with a software layer instead of
        // hardware rendering.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910"))
        {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Fills activeNetwork before the branch below decides whether to start the loading tasks.
        refreshActiveNetwork();

        try
        {
            // If EndpointResolver throws, the stack trace is printed and the paths stay null. The
            // tasks then fail inside their own try blocks and return a null result.
            packagesSoapPath = "/" + EndpointResolver.readProperty("custpacksp", getContext());
            packagesPath = EndpointResolver.readProperty("custpacksp", getContext());
            deactivateServicePath = "/" + EndpointResolver.readProperty("deactser",getContext());
            deactivateServiceName = EndpointResolver.readProperty("deactser", getContext());
            reasonsSoapPath = "/" + EndpointResolver.readProperty("deres", getContext());
            reasonsPath = EndpointResolver.readProperty("deres", getContext());
        }

        catch (IOException e)
        {
            e.printStackTrace();
        }

        baseSection = rootView.findViewById(R.id.v1);
        addonSection = rootView.findViewById(R.id.v2);
        alaCarteSection = rootView.findViewById(R.id.v3);
        broadcasterSection = rootView.findViewById(R.id.v4);


        // getArguments() must be non-null, so the fragment has to be created with a Bundle.
        // Missing int keys fall back to 0, and a missing "boxNo" leaves boxNumber null in the
        // package request.
        Bundle args = getArguments();
        boxNumber = args.getString("boxNo");
        customerId = args.getInt("custId",0);
        customerDeviceId = args.getInt("custDevId",0);
        customerStockId = args.getInt("custStockId",0);
        resellerId = args.getInt("resellerid",0);

        baseList         = rootView.findViewById(R.id.list_deactpackages);
        addonList        = rootView.findViewById(R.id.list1);
        alaCarteList     = rootView.findViewById(R.id.list2);
        broadcasterList  = rootView.findViewById(R.id.list3);
        remarksLabel     = rootView.findViewById(R.id.packdeactivation_tv_remarks);

        // These four views act as tabs. Each click listener below colours its own tab with
        // btnblue, colours the other three with textclr, and shows only the matching section and
        // list.
        deselectBaseTab = rootView.findViewById(R.id.tv_deselectbasepackage);
        addonTab = rootView.findViewById(R.id.tv_deaddon);
        alaCarteTab = rootView.findViewById(R.id.tv_dealacarte);
        broadcasterTab = rootView.findViewById(R.id.tv_debraod);

        // Each call loads the font asset again, once per view.
        deselectBaseTab.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        addonTab.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        alaCarteTab.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        broadcasterTab.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));


        // Track the mobile signal strength to judge the connection quality
        signalListener = new SignalListener();
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Starts signal-strength callbacks on signalListener. onDestroyView removes them with
        // LISTEN_NONE; without that, the listener would keep updating this fragment after its view
        // is gone.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);


        // Without a network, neither load task runs, so the adapters stay null and pressing save
        // only shows a toast from collectSelectedPackages.
        if (activeNetwork == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please turn on " + "Wifi or Data Network in your phone.").setTitle("No internet connection!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }

        else
        {


            // Opens on the base tab, with the base section showing and the other three hidden,
            // until the user picks another tab.
            deselectBaseTab.setTextColor(getResources().getColor(R.color.btnblue));
            addonTab.setTextColor(getResources().getColor(R.color.textclr));
            alaCarteTab.setTextColor(getResources().getColor(R.color.textclr));
            broadcasterTab.setTextColor(getResources().getColor(R.color.textclr));

            baseSection.setVisibility(View.VISIBLE);
            addonSection.setVisibility(View.GONE);
            alaCarteSection.setVisibility(View.GONE);
            broadcasterSection.setVisibility(View.GONE);


            // Both tasks build and show their progress dialogs in their constructors on this
            // thread. execute() queues them on AsyncTask's default serial executor, so the package
            // load finishes its background work before the reason load starts.
            new PackageLoadTask().execute();
            new ReasonLoadTask().execute(emptyText);
        }

        deselectBaseTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deselectBaseTab.setTextColor(getResources().getColor(R.color.btnblue));
                addonTab.setTextColor(getResources().getColor(R.color.textclr));
                alaCarteTab.setTextColor(getResources().getColor(R.color.textclr));
                broadcasterTab.setTextColor(getResources().getColor(R.color.textclr));

                baseSection.setVisibility(View.VISIBLE);
                addonSection.setVisibility(View.GONE);
                alaCarteSection.setVisibility(View.GONE);
                broadcasterSection.setVisibility(View.GONE);

                // The base tab also toggles the four lists themselves, not only their sections.
                // PackageLoadTask makes every list VISIBLE, so this keeps the hidden tabs' lists
                // hidden once one of them is clicked.
                baseList.setVisibility(View.VISIBLE);
                addonList.setVisibility(View.GONE);
                alaCarteList.setVisibility(View.GONE);
                broadcasterList.setVisibility(View.GONE);

            }
        });

        addonTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deselectBaseTab.setTextColor(getResources().getColor(R.color.textclr));
                addonTab.setTextColor(getResources().getColor(R.color.btnblue));
                alaCarteTab.setTextColor(getResources().getColor(R.color.textclr));
                broadcasterTab.setTextColor(getResources().getColor(R.color.textclr));

                // The steps run in a different order than in the base tab, but the end state is
                // the same kind: only the add-on section and list are visible.
                alaCarteSection.setVisibility(View.GONE);
                broadcasterSection.setVisibility(View.GONE);

                addonSection.setVisibility(View.VISIBLE);
                baseSection.setVisibility(View.GONE);

                baseList.setVisibility(View.GONE);
                addonList.setVisibility(View.VISIBLE);
                alaCarteList.setVisibility(View.GONE);
                broadcasterList.setVisibility(View.GONE);


            }
        });

        alaCarteTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deselectBaseTab.setTextColor(getResources().getColor(R.color.textclr));
                addonTab.setTextColor(getResources().getColor(R.color.textclr));
                alaCarteTab.setTextColor(getResources().getColor(R.color.btnblue));
                broadcasterTab.setTextColor(getResources().getColor(R.color.textclr));

                // Shows only the à la carte list and section and hides the rest.
                baseList.setVisibility(View.GONE);
                addonList.setVisibility(View.GONE);
                alaCarteList.setVisibility(View.VISIBLE);
                broadcasterList.setVisibility(View.GONE);
                alaCarteSection.setVisibility(View.VISIBLE);

                baseSection.setVisibility(View.GONE);
                addonSection.setVisibility(View.GONE);
                broadcasterSection.setVisibility(View.GONE);

            }
        });

        broadcasterTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deselectBaseTab.setTextColor(getResources().getColor(R.color.textclr));
                addonTab.setTextColor(getResources().getColor(R.color.textclr));
                alaCarteTab.setTextColor(getResources().getColor(R.color.textclr));
                broadcasterTab.setTextColor(getResources().getColor(R.color.btnblue));

                // Shows only the broadcaster list and section and hides the rest.
                baseList.setVisibility(View.GONE);
                addonList.setVisibility(View.GONE);
                alaCarteList.setVisibility(View.GONE);
                broadcasterList.setVisibility(View.VISIBLE);
                alaCarteSection.setVisibility(View.GONE);
                broadcasterSection.setVisibility(View.VISIBLE);

                addonSection.setVisibility(View.GONE);
                baseSection.setVisibility(View.GONE);
            }
        });

        // Html.fromHtml renders the asterisk in red, marking remarks as required. The Yes handler
        // enforces this by rejecting empty remarks.
        remarksLabel.setText(Html.fromHtml("Remarks " + "<font color='#EE0000'>*</font> :"));

        reasonSpinner = (Spinner) rootView.findViewById(R.id.packdeactivation_spin_cycle);
        remarksEdit = (EditText) rootView.findViewById(R.id.packdeactivation_et_quant);
        saveButton = (TextView) rootView.findViewById(R.id.save_btn_deact);

        remarksEdit.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        saveButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {


                // A new summary dialog is built on every press. It is shown only when
                // collectSelectedPackages returns true; otherwise that method's toast is the only
                // feedback.
                deactivateDialog = new AlertDialog.Builder(getContext()).create();
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View rowView = layoutInflater.inflate(R.layout.row_deact_reasons, null, false);
                deactivateDialog.setView(rowView);
                deactivateDialog.setCancelable(true);

                // On success this call leaves selectedPackages, selectedPackageNames and
                // totalAmount filled, and the dialog below reads them.
                if (collectSelectedPackages())
                {
                    ListView selectedLV = (ListView) rowView.findViewById(R.id.list_selecteddeac);

                    final TextView total = (TextView) rowView.findViewById(R.id.totalamount);
                    Button cancelButton = (Button) rowView.findViewById(R.id.packdeactivation_btn_cancel);
                    cancelButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                    cancelButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Closing the summary leaves the ticks in the lists, so the next save
                            // press rebuilds the same summary.
                            deactivateDialog.dismiss();
                        }
                    });

                    Button deactivateButton = (Button) rowView.findViewById(R.id.packdeactivation_btn_deact);

                    deactivateButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                    // Opens a Yes/No confirmation. On Yes the handler checks the remarks, then the
                    // network, and only then starts the deactivation.
                    deactivateButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                            alert.setTitle("Deactivate Packages");
                            alert.setMessage("Are you sure you want to deactivate packages?");
                            alert.setCancelable(true);
                            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Rechecks the network at the moment of sending, because the
                                    // value stored in onCreateView may be stale.
                                    refreshActiveNetwork();

                                    // Only a completely empty field is rejected. Text made of
                                    // spaces passes this check and is sent.
                                    if (remarksEdit.getText().toString().equalsIgnoreCase("")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setMessage("Remarks should not be empty.").setTitle("Empty fields!");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    } else {
                                        // Check for network connectivity

                                        if (activeNetwork == null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setMessage("Please turn on " + "Wifi or Data Network in your phone.").setTitle("No internet connection!");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        } else {
                                            // The task starts before the summary is dismissed.
                                            // DeactivateTask's constructor shows its own progress
                                            // dialog, and its onPreExecute reads the remarks
                                            // field, which is still on screen.
                                            new DeactivateTask().execute(emptyText);
                                            deactivateDialog.dismiss();
                                        }
                                    }
                                    // The confirmation dialog is dismissed on every path,
                                    // including the two error alerts shown above.
                                    dialog.dismiss();
                                }
                            });
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                            AlertDialog alertDialog = alert.create();
                            alertDialog.show();
                        }
                    });
                    // The summary rows come from selectedPackages, which was just rebuilt by
                    // collectSelectedPackages.
                    selectedLV.setAdapter(new SelectedPackageAdapter(getContext(), R.layout.row_showpackages, selectedPackages));
                    // totalAmount already holds the rounded sum, for example 0.1 + 0.2 shown as
                    // "0.3" after the two-decimal rounding.
                    total.setText(AppConstants.currencySymbol + " " + String.valueOf(totalAmount));
                    // Reset right after display, because collectSelectedPackages adds into this
                    // field rather than starting from zero.
                    totalAmount = 0;
                    deactivateDialog.show();


                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the signal callbacks registered in onCreateView before the view is torn down.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroyView();
    }

    /**
     * When the stored networkState is CONNECTED or CONNECTING, the mobile signal decides the
     * answer. Otherwise the Wi-Fi signal of the connected access point is checked. It returns
     * false only for a weak mobile signal or a Wi-Fi level at or below 25 percent, and true in
     * every other case.
     */
    public boolean isConnectionGood()
    {
        if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING)
        {
            // signalStrong is false until SignalListener has seen a reading, so an early call here
            // returns false.
            if (signalStrong)
                return true;
            else
                return false;
        }
        else
        {
            // The application context is used to get the WifiManager.
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // With Wi-Fi disabled, no scan result is checked and the method falls through to true.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
            {
                List<ScanResult> results = wifiManager.getScanResults();

                for (ScanResult result : results)
                {
                    // Only the scan result whose BSSID matches the current connection is judged.
                    // When no result matches, the method returns true.
                    if (result.BSSID.equals(wifiManager.getConnectionInfo().getBSSID()))
                    {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        // calculateSignalLevel with 4 levels gives 0 to 3, so the percentage is 0,
                        // 25, 50 or 75. Levels 0 and 1 (0 or 25 percent) count as weak.
                        int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
                        int percentage = (level * 100) / 4;

                        if (percentage <= 25)
                            return false;

                    }
                }

            }

        }

        return true;
    }

    /**
     * Turns each signal-strength update into a dBm figure and stores whether it is above the weak
     * threshold in signalStrong.
     */
    private class SignalListener extends PhoneStateListener
    {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);
            int rawSignalStrength = 0;
            if (signalStrength.isGsm())
            {
                // GSM strength arrives as ASU 0 to 31, or 99 for unknown. A known value becomes
                // dBm as 2 × ASU − 113, so ASU 3 gives −107 dBm and ASU 4 gives −105 dBm.
                if (signalStrength.getGsmSignalStrength() != 99)
                    rawSignalStrength = signalStrength.getGsmSignalStrength() * 2 - 113;
                else
                    rawSignalStrength = signalStrength.getGsmSignalStrength();
            } else
                rawSignalStrength = signalStrength.getCdmaDbm();

            // With the threshold at −107, ASU 3 is weak and ASU 4 is strong. An unknown GSM
            // reading keeps the value 99, which is above −107 and so counts as strong. On the
            // non-GSM branch the CDMA dBm value is compared directly.
            if (rawSignalStrength <= -107)
                signalStrong = false;
            else
                signalStrong = true;

        }
    }

    /**
     * Builds the confirmation data from the check flags of all four lists. It assumes each list's
     * flags line up by index with its static package list. If the package task has not created
     * all four adapters, it returns false.
     */
    public boolean collectSelectedPackages()
    {
        // We will get the selectedPackageIds and create a string by separating with comma(,)

        boolean[] baseFlags, addonFlags, alaCarteFlags, broadcasterFlags;

        if (baseAdapter == null || addonAdapter == null || alaCarteAdapter == null || broadcasterAdapter == null)
        {
            Toast.makeText(getContext(), "Packages not loaded", Toast.LENGTH_LONG).show();
            return false;
        }

        // Each flag array must be at least as long as the list that is indexed with it. The loops
        // below call get(i) for every true flag.
        baseFlags = baseAdapter.getCheckedFlags();
        addonFlags = addonAdapter.getCheckedFlags();
        alaCarteFlags = alaCarteAdapter.getCheckedFlags();
        broadcasterFlags = broadcasterAdapter.getCheckedFlags();

        int baseCount = 0;
        int addonCount = 0, alaCarteCount = 0, broadcasterCount = 0;
        boolean productsSelected = false;

        // These four lists are recreated on every call, and nothing below fills them.
        baseSelections = new ArrayList<String>();
        addonSelections = new ArrayList<String>();
        alaCarteSelections = new ArrayList<String>();
        broadcasterSelections = new ArrayList<String>();

        ArrayList<Integer> subInstallments = new ArrayList<Integer>(),  prices = new ArrayList<Integer>();
        ArrayList<String> packageNames  = new ArrayList<String>();

        // Two passes per category: the first counts the ticked rows to size the arrays, and the
        // second fills them. j follows only ticked rows, so flags [true,false,true] fill positions
        // 0 and 1 from packages 0 and 2.
        for (int i = 0; i < baseFlags.length; i++)
        {
            if (baseFlags[i])
                baseCount++;
        }

        String[] baseName = new String[baseCount], baseID =  new String[baseCount], baseEndDate =  new String[baseCount];
        String[] basePrice = new String[baseCount], baseStartDate = new String[baseCount], baseValidity =  new String[baseCount];

        int j = 0;
        for (int i = 0; i < baseFlags.length; i++)

        {
            if (baseFlags[i])
            {

                // The product ID is turned into text, so the final ID list can be joined with the
                // string form of toString.
                baseID[j] = String.valueOf(basePackages.get(i).getProductId());
                baseName[j] = basePackages.get(i).getProductName();
                baseStartDate[j] = basePackages.get(i).getServiceStartDate();
                baseEndDate[j] = basePackages.get(i).getServiceEndDate();
                basePrice[j] = String.valueOf(basePackages.get(i).getBasePrice());
                baseValidity[j] = String.valueOf(basePackages.get(i).getValidity());
                j++;
                productsSelected = true;
            }
        }

        // The add-on lists are built the same way, with k as the packed index into the add-on
        // arrays.
        for (int i = 0; i < addonFlags.length; i++)
        {
            if (addonFlags[i])
                addonCount++;
        }

        String[] addonName = new String[addonCount], addonID =  new String[addonCount],
                addonPrice = new String[addonCount],
                addonStartDate = new String[addonCount], addonEndDate = new String[addonCount], addonValidity =  new String[addonCount];

        int k = 0;
        for (int i = 0; i < addonFlags.length; i++)
        {
            if (addonFlags[i])
            {

                addonID[k] = String.valueOf(addonPackages.get(i).getProductId());
                addonName[k] = addonPackages.get(i).getProductName();
                addonPrice[k] = String.valueOf((addonPackages.get(i).getBasePrice()));
                addonStartDate[k] = addonPackages.get(i).getServiceStartDate();
                addonEndDate[k] = addonPackages.get(i).getServiceEndDate();
                addonValidity[k] = String.valueOf(addonPackages.get(i).getValidity());
                k++;
                productsSelected = true;
            }
        }

        // À la carte lists, same scheme, with l as the packed index.
        for (int i = 0; i < alaCarteFlags.length; i++)
        {
            if (alaCarteFlags[i])
                alaCarteCount++;
        }

        String[] alaCarteName = new String[alaCarteCount], alaCarteID =  new String[alaCarteCount], alaCartePrice = new String[alaCarteCount], alaCarteStartDate = new String[alaCarteCount], alaCarteEndDate = new String[alaCarteCount];
        String[] alaCarteValidity = new String[alaCarteCount];

        int l = 0;
        for (int i = 0; i < alaCarteFlags.length; i++)
        {
            if (alaCarteFlags[i])
            {

                alaCarteID[l] = String.valueOf(alaCartePackages.get(i).getProductId());
                alaCarteName[l] = alaCartePackages.get(i).getProductName();
                alaCarteEndDate[l] = alaCartePackages.get(i).getServiceEndDate();
                alaCarteStartDate[l] = alaCartePackages.get(i).getServiceStartDate();
                alaCartePrice[l] = String.valueOf(alaCartePackages.get(i).getBasePrice());
                alaCarteValidity[l] = String.valueOf(alaCartePackages.get(i).getValidity());
                l++;
                productsSelected = true;
            }
        }

        // Broadcaster lists, same scheme, with m as the packed index.
        for (int i = 0; i < broadcasterFlags.length; i++)
        {
            if (broadcasterFlags[i])
                broadcasterCount++;
        }

        String[] broadcasterName = new String[broadcasterCount], broadcasterID =  new String[broadcasterCount], broadcasterPrice = new String[broadcasterCount], broadcasterStartDate = new String[broadcasterCount], broadcasterEndDate = new String[broadcasterCount];
        String[] broadcasterValidity = new String[broadcasterCount];

        int m = 0;
        for (int i = 0; i < broadcasterFlags.length; i++)
        {
            if (broadcasterFlags[i])
            {

                broadcasterID[m] = String.valueOf(broadcasterPackages.get(i).getProductId());
                broadcasterName[m] = broadcasterPackages.get(i).getProductName();
                broadcasterPrice[m] = String.valueOf((broadcasterPackages.get(i).getBasePrice()));
                broadcasterStartDate[m] = broadcasterPackages.get(i).getServiceStartDate();
                broadcasterEndDate[m] = broadcasterPackages.get(i).getServiceEndDate();
                broadcasterValidity[m] = String.valueOf(broadcasterPackages.get(i).getValidity());
                m++;
                productsSelected = true;
            }
        }

        // productsSelected is true when at least one flag in any of the four categories is ticked.
        if (productsSelected) {
            // All six concat calls use the same category order, so for example tempprice[n] and
            // tempPackageNames[n] belong to the same package.
            String[] tempProductIds = concat(baseID, addonID, alaCarteID, broadcasterID);
            String[] tempPackageNames = concat(baseName, addonName, alaCarteName, broadcasterName);
            String[] tempStartDates = concat(baseStartDate, addonStartDate, alaCarteStartDate, broadcasterStartDate);
            String[] tempEndDates = concat(baseEndDate, addonEndDate, alaCarteEndDate, broadcasterEndDate);
            String[] tempprice = concat(basePrice, addonPrice, alaCartePrice, broadcasterPrice);
            String[] tempValidity = concat(baseValidity, addonValidity, alaCarteValidity, broadcasterValidity);


            // Each price string came from String.valueOf of a double, so Double.parseDouble reads
            // it back exactly.
            for (int i = 0; i < tempprice.length; i++)
            {
                totalAmount += Double.parseDouble(tempprice[i]);
            }

            // Rounds to two decimals through a US-locale format, so the decimal separator is
            // always "." and parseDouble can read it. For example, 0.1 + 0.2 = 0.30000000000000004
            // gives "0.30" and then 0.3.
            totalAmount = Double.parseDouble(String.format(Locale.US, "%.2f",totalAmount));

            // selectedPackageNames gets the comma-joined product IDs, for example "101,205", and
            // DeactivateTask sends this string. selectedAddonNames gets the joined display names,
            // and selectedBaseCodes gets the joined validity values.
            selectedPackageNames =  (toString(tempProductIds,","));
            selectedAddonNames = toString(tempPackageNames,",");
            selectedBaseCodes = toString(tempValidity,",");
            // Splitting on "," turns a name that itself contains a comma into two entries here.
            selectedPackageList = new ArrayList<String>(Arrays.asList(selectedAddonNames.split(",")));
            selectedPackages = new ArrayList<SelectedPackage>();
            for (int i = 0; i < tempprice.length; i++)
            {
                SelectedPackage currentPackage = new SelectedPackage();
                currentPackage.setProductName(tempPackageNames[i]);
                // "%7s" pads the price on the left to seven characters, so "150.0" becomes "
                // 150.0" and shorter prices line up in the summary.
                currentPackage.setPrice(String.format("%7s", tempprice[i]).replace(' ', ' '));
                currentPackage.setStartDate(tempStartDates[i]);
                currentPackage.setEndDate(tempEndDates[i]);
                // Validity was stored as String.valueOf(getValidity()), and parseInt throws if
                // that text is not a whole number.
                currentPackage.setValidity(Integer.parseInt(tempValidity[i]));

                selectedPackages.add(currentPackage);
            }

            // The toast shows the joined product IDs.
            Toast.makeText(getContext(), "Selected: " + selectedPackageNames, Toast.LENGTH_SHORT).show();
            return true;
        }
        else
        {
            // Clearing these strings means DeactivateTask, if it were started later, would not
            // resend an earlier selection.
            selectedPackageNames = "";
            selectedAddonNames = "";
            Toast.makeText(getContext(), "No Packages selected", Toast.LENGTH_LONG).show();
            return false;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Close the soft keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getView() is non-null here because onCreateView has already returned the root view.
        // Passing its window token closes any soft keyboard still open on entry.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Holds one package's values as strings, for the list item-selected listeners in
     * PackageLoadTask's onPostExecute.
     */
    public class PackageItem
    {
        private String price, id, startDate, endDate, description, structureType, serviceId, productId, price2, validity;

        /**
         * The name argument is stored in the field called price, and the price argument in price2.
         * getName and toString return the first, and getPrice returns the second.
         */
        public PackageItem(String name, String id, String price, String structureType, String serviceId, String startDate, String description, String productId, String endDate1, String validity)
        {
            this.price = name;
            this.id = id;
            this.price2 = price;
            this.structureType = structureType;
            this.serviceId = serviceId;
            this.startDate = startDate;
            this.description = description;
            this.productId = productId;
            this.endDate = endDate1;
            this.validity = validity;
        }

        public String getPrice()
        {
            return price2;
        }
        public String getDescription() { return description; }
        public String getServiceId() { return serviceId; }
        public String getEndDate() { return endDate; }
        public String getId() {
            return id;
        }
        public String getName() {
            return price;
        }
        public String getStructureType() { return structureType; }
        public String getProductId() { return productId; }
        public String getStartDate() { return startDate; }
        public String getValidity() { return validity; }

        /**
         * Returns the name argument, which is the text an ArrayAdapter would display for this
         * item.
         */
        @Override
        public String toString() {
            return price;
        }
    }

    /**
     * Spinner entry pairing a reason's name with its ID as text. The spinner listener parses the
     * ID back into reasonId.
     */
    public class ReasonItem
    {
        private String reasonName, reasonId;

        public ReasonItem(String name, String id) {
            this.reasonName = name;
            this.reasonId = id;

        }

        public String getId() {
            return reasonId;
        }
        public String getName() {
            return reasonName;
        }

        /**
         * ArrayAdapter calls toString() for each row's text, so the spinner shows the reason name.
         */
        @Override
        public String toString() {
            return reasonName;
        }
    }


    /**
     * Fetches the customer's current packages for this box, splits them into the four static lists
     * by property name, and on success builds the four adapters and list listeners.
     */
    public class PackageLoadTask extends AsyncTask<String, Void, String>
    {

        ProgressDialog progressDialog;

        /**
         * The constructor creates and shows the progress dialog, so the task must be constructed
         * on the UI thread while the fragment is attached.
         */
        public  PackageLoadTask()
        { progressDialog = ProgressDialog.show(getActivity(), "", "Getting Unassigned Packages,   Please wait..."); }

        @Override
        protected String doInBackground(String... params)
        {
            // strTemp stays null unless the call returns a response, and onPostExecute treats null
            // as a server failure.
            String strTemp = null;
            try
            {
                // Set the body
                String deviceSerialNumber = LoginActivity.authToken;

                PackageInfoRequest customerPackInfo = new PackageInfoRequest();
                customerPackInfo.authToken = deviceSerialNumber;
                customerPackInfo.customerId = customerId;
                customerPackInfo.boxNumber = boxNumber;

                PropertyInfo info = new PropertyInfo();
                info.setName("casPackInfo");
                info.setValue(customerPackInfo);
                info.setType(PackageInfoRequest.class);

                // The request uses an empty namespace and names the operation with the bare
                // endpoint name.
                SoapObject request = new SoapObject(emptyText, packagesPath);    // We keep it as a plain request (not namespace)
                request.addProperty(info);



                // The version constant 110 selects the envelope format passed to ksoap2.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                // The soap request body
                envelope.setOutputSoapObject(request);

                PackageInfoRequest packInfo = new PackageInfoRequest();
                // Maps the "packageInfo" element, with an empty namespace, to PackageInfoRequest
                // for serialization.
                envelope.addMapping(emptyText, "packageInfo", PackageInfoRequest.class);

                // 70000 ms timeout for this call.
                HttpTransportSE httpTransport = new HttpTransportSE(serviceUrl, 70000);
                httpTransport.debug = true;  // Gives out request and response headers and bodies

                try
                {

                    // With debug on, the transport keeps the request and response text, and both
                    // are logged below.
                    httpTransport.call(packagesSoapPath, envelope);
                    String requestxml=   httpTransport.requestDump;
                    String responseDump = httpTransport.responseDump;
                    Log.i("cxz", requestxml);
                    Log.i("cxz", responseDump);

                    // strTemp is set before parsing starts. When parsing throws later, the catch
                    // below still returns this text, and onPostExecute takes its status from it
                    // while the lists stay partly filled.
                    strTemp = envelope.getResponse().toString();

                    SoapObject response = (SoapObject) envelope.getResponse();

                    PropertyInfo temp;


                    String infoValue;

                    temp = null;

                    int counter = response.getPropertyCount();

                    // New lists on each run, so stale packages from an earlier load never remain.
                    basePackages = new ArrayList<CustomerPackage>();
                    addonPackages = new ArrayList<CustomerPackage>();
                    alaCartePackages= new ArrayList<CustomerPackage>();
                    broadcasterPackages = new ArrayList<CustomerPackage>();

                    for (int i = 0; i < counter; i++)
                    {
                        temp = new PropertyInfo();
                        response.getPropertyInfo(i, temp);

                        // Only properties named packageList_base, packageList_addon,
                        // packageList_ala or packageList_broadcaster become packages. Any other
                        // property, such as the status fields, is skipped.
                        if (temp.name.equalsIgnoreCase("packageList_base"))
                        {
                            CustomerPackage packageList = new CustomerPackage();

                            infoValue = response.getProperty(i).toString();

                            // Each value is the text between "key=" and the next ";". In
                            // "...product_name=Gold; base_price=150.0;..." the key "product_name="
                            // yields "Gold" and "base_price=" yields "150.0".
                            String requestedStr = "customer_name=";
                            int custIndex = infoValue.indexOf(requestedStr);
                            packageList.customerName = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            requestedStr = "service_start_date=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.serviceStartDate = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            requestedStr = "service_end_date=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.serviceEndDate = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            // The two optional integers are parsed inside their own try blocks. A
                            // bad or absent value leaves the field at its default, and the package
                            // is still added.
                            try {
                                requestedStr = "pricing_structure_type=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.pricingStructureType = Integer.parseInt(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)))); }
                            catch (Exception ex)
                            { ex.printStackTrace(); }
                            try {
                                requestedStr = "validity_days=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.validityDays = Integer.parseInt(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)))); }
                            catch (Exception ex)
                            { ex.printStackTrace(); }

                            // These parses have no try block of their own. A failure here jumps to
                            // the catch below, which ends parsing of every remaining property.
                            requestedStr = "product_id=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.productId = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "product_name=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.productName = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));


                            requestedStr = "customer_service_id=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.customerServiceId = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "base_price=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.basePrice = Double.parseDouble(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "sd_channels_count=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.sdChannelsCount = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "hd_channels_count=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.hdChannelsCount = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "monthly_or_yearly=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.monthlyOrYearly = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            requestedStr = "validity=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.validity = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));



                            basePackages.add(packageList);

                        }


                        // Add-on entries use the same keys and parsing as base entries.
                        if (temp.name.equalsIgnoreCase("packageList_addon"))
                        {
                            CustomerPackage packageList = new CustomerPackage();

                            infoValue = response.getProperty(i).toString();

                            String requestedStr = "customer_name=";
                            int custIndex = infoValue.indexOf(requestedStr);
                            packageList.customerName = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            requestedStr = "service_start_date=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.serviceStartDate = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            requestedStr = "service_end_date=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.serviceEndDate = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            try {
                                requestedStr = "pricing_structure_type=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.pricingStructureType = Integer.parseInt(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)))); }
                            catch (Exception ex)
                            { ex.printStackTrace(); }
                            try {
                                requestedStr = "validity_days=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.validityDays = Integer.parseInt(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)))); }
                            catch (Exception ex)
                            { ex.printStackTrace(); }

                            requestedStr = "product_id=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.productId = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "product_name=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.productName = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            requestedStr = "customer_service_id=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.customerServiceId = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "base_price=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.basePrice = Double.parseDouble(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "sd_channels_count=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.sdChannelsCount = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "hd_channels_count=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.hdChannelsCount = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "monthly_or_yearly=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.monthlyOrYearly = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            requestedStr = "validity=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.validity = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            addonPackages.add(packageList);



                        }

                        // À la carte entries use the same keys and parsing.
                        if (temp.name.equalsIgnoreCase("packageList_ala"))
                        {
                            CustomerPackage packageList = new CustomerPackage();

                            infoValue = response.getProperty(i).toString();

                            String requestedStr = "customer_name=";
                            int custIndex = infoValue.indexOf(requestedStr);
                            packageList.customerName = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            requestedStr = "service_start_date=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.serviceStartDate = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));
                            requestedStr = "service_end_date=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.serviceEndDate = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));
                            try {
                                requestedStr = "pricing_structure_type=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.pricingStructureType = Integer.parseInt(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)))); }
                            catch (Exception ex)
                            { ex.printStackTrace(); }
                            try {
                                requestedStr = "validity_days=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.validityDays = Integer.parseInt(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)))); }
                            catch (Exception ex)
                            { ex.printStackTrace(); }

                            requestedStr = "product_id=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.productId = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "product_name=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.productName = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            requestedStr = "customer_service_id=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.customerServiceId = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "base_price=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.basePrice = Double.parseDouble(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "sd_channels_count=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.sdChannelsCount = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "hd_channels_count=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.hdChannelsCount = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                            requestedStr = "monthly_or_yearly=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.monthlyOrYearly = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            requestedStr = "validity=";
                            custIndex = infoValue.indexOf(requestedStr);
                            packageList.validity = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                            alaCartePackages.add(packageList);


                        }

                        // Only the broadcaster branch has its own try, so a malformed broadcaster
                        // entry is skipped and the loop goes on to the next property.
                        try
                        {

                            if (temp.name.equalsIgnoreCase("packageList_broadcaster"))
                            {
                                CustomerPackage packageList = new CustomerPackage();

                                infoValue = response.getProperty(i).toString();

                                String requestedStr = "customer_name=";
                                int custIndex = infoValue.indexOf(requestedStr);
                                packageList.customerName = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                                requestedStr = "service_start_date=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.serviceStartDate = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                                requestedStr = "service_end_date=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.serviceEndDate = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));
                                try {
                                    requestedStr = "pricing_structure_type=";
                                    custIndex = infoValue.indexOf(requestedStr);
                                    packageList.pricingStructureType = Integer.parseInt(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)))); }
                                catch (Exception ex)
                                { ex.printStackTrace(); }
                                try {
                                    requestedStr = "validity_days=";
                                    custIndex = infoValue.indexOf(requestedStr);
                                    packageList.validityDays = Integer.parseInt(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)))); }
                                catch (Exception ex)
                                { ex.printStackTrace(); }

                                requestedStr = "product_id=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.productId = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                                requestedStr = "product_name=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.productName = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                                requestedStr = "customer_service_id=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.customerServiceId = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                                requestedStr = "base_price=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.basePrice = Double.parseDouble(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                                requestedStr = "sd_channels_count=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.sdChannelsCount = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                                requestedStr = "hd_channels_count=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.hdChannelsCount = Integer.valueOf(infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr))));

                                requestedStr = "monthly_or_yearly=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.monthlyOrYearly = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));

                                requestedStr = "validity=";
                                custIndex = infoValue.indexOf(requestedStr);
                                packageList.validity = infoValue.substring(custIndex+requestedStr.length(), infoValue.indexOf(";", infoValue.indexOf(requestedStr)));


                                broadcasterPackages.add(packageList);


                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }

                catch (XmlPullParserException e)
                {
                    // If call() itself throws, strTemp is still null here and the screen reports
                    // the server as unreachable.
                    return strTemp;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return strTemp;
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
            return strTemp;
        }


        @Override
        protected void onPostExecute(final String result)
        {
            String statusCode;
            int status = 0;
            String message = "";
            if(result!=null){
            // 11 and 14 are the lengths of "statusCode=" and "statusMessage=", so each substring
            // starts right after the "=" and runs to the next ";".
            statusCode = result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode=")));
             status = Integer.valueOf(statusCode);
             String statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            message = statusMessage;
            }
            else{
                Toast.makeText(getActivity(),"Server is busy or Un reachable - Please Try after sometime",Toast.LENGTH_LONG).show();
                // A null result is treated like status 1, so the user also gets the "Packages not
                // found" dialog, and the fragment is then closed through getParentFragmentManager().popBackStack().
                status = 1;
            }
            try {
                // The progress dialog is dismissed before any result is shown, for every status.
                if (progressDialog != null)
                    progressDialog.dismiss();

                if (status == 0) {

                    // items is built alongside basePackages, so position i in the list, in items
                    // and in the adapter all refer to the same package.
                    PackageItem[] items = new PackageItem[basePackages.size()];

                    baseNames = new String[basePackages.size()];
                    baseIds = new String[basePackages.size()];
                    baseEndDates = new String[basePackages.size()];


                    for (int i = 0; i < basePackages.size(); i++) {

                        selectedBaseEntry = basePackages.get(i);

                        // Entry values are read by position 0 to 9 through get(), and the
                        // PackageItem constructor takes them in the order written here.
                        baseNames[i] = selectedBaseEntry.get(1).toString();
                        baseIds[i] = selectedBaseEntry.get(2).toString();
                        baseEndDates[i] = selectedBaseEntry.get(0).toString();
                        items[i] = new PackageItem(selectedBaseEntry.get(1).toString(), selectedBaseEntry.get(0).toString(), selectedBaseEntry.get(2).toString(), selectedBaseEntry.get(3).toString(), selectedBaseEntry.get(4).toString(), selectedBaseEntry.get(5).toString(), selectedBaseEntry.get(6).toString(), selectedBaseEntry.get(7).toString(), selectedBaseEntry.get(8).toString(), selectedBaseEntry.get(9).toString());
                    }


                    // The adapter wraps the static list itself, and its check flags follow that
                    // list's order, which collectSelectedPackages depends on.
                    baseAdapter = new PackageListAdapter(getContext(), R.layout.row_packages_new, basePackages);
                    baseList.setVisibility(View.VISIBLE);
                    baseList.setAdapter(baseAdapter);
                    // Multiple choice lets several rows be ticked, while the deactivation flow
                    // reads the ticks from the adapter's flags.
                    baseList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                    // An item-selected listener fires when the list's selected item changes, for
                    // example through key or focus navigation. It copies that item's parsed values
                    // into the selectedBase fields.
                    baseList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            PackageItem currentItem = items[i];

                            try {

                                // Fields are set one by one, so if a parse fails partway, the
                                // fields before it hold new values and the ones after it keep
                                // their previous values.
                                selectedBaseId = Integer.parseInt(currentItem.getId());
                                selectedBaseName = currentItem.getName();
                                selectedBasePrice = Double.valueOf(currentItem.getPrice());
                                selectedBaseStructure = Integer.parseInt(currentItem.getStructureType());
                                selectedBaseServiceId = Integer.parseInt(currentItem.getServiceId());
                                selectedBaseStartDate = currentItem.getStartDate();
                                selectedBaseCode = currentItem.getDescription();
                                selectedBaseProductId = Integer.parseInt(currentItem.getProductId());
                                selectedBaseDescriptionSet = currentItem.getEndDate();
                                selectedBaseValidity = currentItem.getValidity();

                            } catch (NumberFormatException ex) {
                                System.out.println("could not parse :: " + ex);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                    // The add-on list is set up in the same way as the base list, writing into the
                    // selectedAddon fields.
                    PackageItem[] items2 = new PackageItem[addonPackages.size()];

                    addonNames = new String[addonPackages.size()];
                    addonIds = new String[addonPackages.size()];
                    addonEndDates = new String[addonPackages.size()];

                    for (int i = 0; i < addonPackages.size(); i++) {

                        selectedAddonEntry = addonPackages.get(i);

                        addonNames[i] = selectedAddonEntry.get(1).toString();
                        addonIds[i] = selectedAddonEntry.get(2).toString();
                        addonEndDates[i] = selectedAddonEntry.get(0).toString();

                        items2[i] = new PackageItem(selectedAddonEntry.get(1).toString(), selectedAddonEntry.get(0).toString(), selectedAddonEntry.get(2).toString(), selectedAddonEntry.get(3).toString(), selectedAddonEntry.get(4).toString(), selectedAddonEntry.get(5).toString(), selectedAddonEntry.get(6).toString(), selectedAddonEntry.get(7).toString(), selectedAddonEntry.get(8).toString(), selectedAddonEntry.get(9).toString());
                    }

                    addonAdapter = new PackageListAdapter(getContext(), R.layout.row_packages_new, addonPackages);

                    addonList.setVisibility(View.VISIBLE);
                    addonList.setAdapter(addonAdapter);
                    addonList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


                    addonList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            PackageItem currentItem2 = items2[i];

                            try {

                                selectedAddonId = Integer.parseInt(currentItem2.getId());
                                selectedAddonName = currentItem2.getName();
                                selectedAddonPrice = Double.valueOf(currentItem2.getPrice());
                                selectedAddonStructure = Integer.parseInt(currentItem2.getStructureType());
                                selectedAddonServiceId = Integer.parseInt(currentItem2.getServiceId());
                                selectedAddonStartDate = currentItem2.getStartDate();
                                selectedAddonCode = currentItem2.getDescription();
                                addonProductId = Integer.parseInt(currentItem2.getProductId());
                                selectedAddonEndDate = currentItem2.getEndDate();
                                selectedAddonValidity = currentItem2.getValidity();

                            } catch (NumberFormatException ex) {
                                System.out.println("could not parse :: " + ex);
                            }


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                    // The à la carte list is set up the same way, writing into the
                    // selectedAlaCarte fields.
                    PackageItem[] items3 = new PackageItem[alaCartePackages.size()];

                    alaCarteNames = new String[alaCartePackages.size()];
                    alaCarteIds = new String[alaCartePackages.size()];
                    alaCarteEndDates = new String[alaCartePackages.size()];

                    for (int i = 0; i < alaCartePackages.size(); i++) {

                        selectedAlaCarteEntry = alaCartePackages.get(i);

                        alaCarteNames[i] = selectedAlaCarteEntry.get(1).toString();
                        alaCarteIds[i] = selectedAlaCarteEntry.get(2).toString();
                        alaCarteEndDates[i] = selectedAlaCarteEntry.get(0).toString();

                        items3[i] = new PackageItem(selectedAlaCarteEntry.get(1).toString(), selectedAlaCarteEntry.get(0).toString(), selectedAlaCarteEntry.get(2).toString(), selectedAlaCarteEntry.get(3).toString(), selectedAlaCarteEntry.get(4).toString(), selectedAlaCarteEntry.get(5).toString(), selectedAlaCarteEntry.get(6).toString(), selectedAlaCarteEntry.get(7).toString(), selectedAlaCarteEntry.get(8).toString(), selectedAlaCarteEntry.get(9).toString());
                    }


                    alaCarteAdapter = new PackageListAdapter(getContext(), R.layout.row_packages_new, alaCartePackages);

                    alaCarteList.setVisibility(View.VISIBLE);
                    alaCarteList.setAdapter(alaCarteAdapter);
                    alaCarteList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


                    alaCarteList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            PackageItem currentItem3 = items3[i];

                            try {

                                selectedAlaCarteId = Integer.parseInt(currentItem3.getId());
                                selectedAlaCarteName = currentItem3.getName();
                                selectedAlaCartePrice = Double.valueOf(currentItem3.getPrice());
                                selectedAlaCarteStructure = Integer.parseInt(currentItem3.getStructureType());
                                selectedAlaCarteServiceId = Integer.parseInt(currentItem3.getServiceId());
                                selectedAlaCarteStartDate = currentItem3.getStartDate();
                                selectedAlaCarteCode = currentItem3.getDescription();
                                alaCarteProductId = Integer.parseInt(currentItem3.getProductId());
                                selectedAlaCarteEndDate = currentItem3.getEndDate();
                                selectedAlaCarteValidity = currentItem3.getValidity();

                            } catch (NumberFormatException ex) {
                                System.out.println("could not parse :: " + ex);
                            }


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                    // The broadcaster list is set up the same way, writing into the
                    // selectedBroadcaster fields.
                    PackageItem[] items4 = new PackageItem[broadcasterPackages.size()];

                    broadcasterNames = new String[broadcasterPackages.size()];
                    broadcasterIds = new String[broadcasterPackages.size()];
                    broadcasterEndDates = new String[broadcasterPackages.size()];

                    for (int i = 0; i < broadcasterPackages.size(); i++) {

                        selectedBroadcasterEntry = broadcasterPackages.get(i);

                        broadcasterNames[i] = selectedBroadcasterEntry.get(1).toString();
                        broadcasterIds[i] = selectedBroadcasterEntry.get(2).toString();
                        broadcasterEndDates[i] = selectedBroadcasterEntry.get(0).toString();

                        items4[i] = new PackageItem(selectedBroadcasterEntry.get(1).toString(), selectedBroadcasterEntry.get(0).toString(), selectedBroadcasterEntry.get(2).toString(), selectedBroadcasterEntry.get(3).toString(), selectedBroadcasterEntry.get(4).toString(), selectedBroadcasterEntry.get(5).toString(), selectedBroadcasterEntry.get(6).toString(), selectedBroadcasterEntry.get(7).toString(), selectedBroadcasterEntry.get(8).toString(), selectedBroadcasterEntry.get(9).toString());
                    }


                    broadcasterAdapter = new PackageListAdapter(getContext(), R.layout.row_packages_new, broadcasterPackages);

                    broadcasterList.setVisibility(View.VISIBLE);
                    broadcasterList.setAdapter(broadcasterAdapter);
                    broadcasterList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


                    broadcasterList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            PackageItem currentItem4 = items4[i];

                            try {

                                selectedBroadcasterId = Integer.parseInt(currentItem4.getId());
                                selectedBroadcasterName = currentItem4.getName();
                                selectedBroadcasterPrice = Double.valueOf(currentItem4.getPrice());
                                selectedBroadcasterStructure = Integer.parseInt(currentItem4.getStructureType());
                                selectedBroadcasterServiceId = Integer.parseInt(currentItem4.getServiceId());
                                selectedBroadcasterStartDate = currentItem4.getStartDate();
                                selectedBroadcasterCode = currentItem4.getDescription();
                                broadcasterProductId = Integer.parseInt(currentItem4.getProductId());
                                selectedBroadcasterEndDate = currentItem4.getEndDate();
                                selectedBroadcasterValidity = currentItem4.getValidity();

                            } catch (NumberFormatException ex) {
                                System.out.println("could not parse :: " + ex);
                            }


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }

                else if (status == 1)
                {
                    // For status 1 the user can only leave. OK closes the dialog and pops this
                    // fragment off the back stack.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(message+". Unassigned packages not found. All packages are active for the customer.").setTitle("Packages not found!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            getParentFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();


                }

                else if (status >= 2)
                {

                    // For status 2 and above the dialog text is the same, but OK only closes it
                    // and the fragment stays open. A negative status matches no branch and shows
                    // nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(message+". Unassigned packages not found. All packages are active for the customer.").setTitle("Packages not found!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {

                            dialog.cancel();

                        }

                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute()
        {

            // The constructor has already shown this dialog, so this call changes nothing visible.
            progressDialog.show();


        }

    }


    /**
     * Loads the deactivation reasons, keeps those that pass a filter, and binds them to the reason
     * spinner.
     */
    public class ReasonLoadTask extends AsyncTask<String, Void, String>
    {
        ProgressDialog progressDialog;

        /**
         * As in PackageLoadTask, the constructor shows the progress dialog, so it must run on the
         * UI thread.
         */
        public ReasonLoadTask()
        { progressDialog = ProgressDialog.show(getActivity(), emptyText, "Getting Reasons,   Please wait..."); }


        @Override
        protected String doInBackground(String... params)
        {
            String strTemp = null;
            try
            {
                // Set the body
                String deviceSerialNumber = LoginActivity.authToken;

                // The reasons request carries only the login token.
                GroupInfoRequest2 reason = new GroupInfoRequest2();
                reason.authToken = deviceSerialNumber;

                PropertyInfo info = new PropertyInfo();
                info.setName("groupInfo");
                info.setValue(reason);
                info.setType(GroupInfoRequest2.class);

                SoapObject request = new SoapObject(emptyText, reasonsPath);    // We keep it as a plain request (not namespace)
                request.addProperty(info);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                // The soap request body
                envelope.setOutputSoapObject(request);

                GroupInfoRequest2 groupInfo2 = new GroupInfoRequest2();
                // Maps the "deactivateReasonInfo" element, with an empty namespace, to
                // GroupInfoRequest2.
                envelope.addMapping(emptyText, "deactivateReasonInfo", GroupInfoRequest2.class);

                // This call uses a 60000 ms timeout.
                HttpTransportSE httpTransport = new HttpTransportSE(serviceUrl, 60000);
                httpTransport.debug = true;  // Gives out request and response headers and bodies

                try
                {

                    httpTransport.call(reasonsSoapPath, envelope);

                    String reasonValue;
                    // strTemp is set before parsing, so a parse failure later still returns the
                    // status text.
                    strTemp = envelope.getResponse().toString();
                    SoapObject response = (SoapObject)envelope.getResponse();

                    PropertyInfo temp;

                    temp = null;



                    int counter = response.getPropertyCount();

                    reasonList  = new ArrayList<DeactivateReason>();

                    for (int i = 0; i < counter; i++)
                    {
                        temp = new PropertyInfo();


                        response.getPropertyInfo(i, temp);


                        // Only properties named reasonList become DeactivateReason entries.
                        if (temp.name.equalsIgnoreCase("reasonList"))
                        {

                            DeactivateReason reason3 = new DeactivateReason();

                            reasonValue = response.getProperty(i).toString();

                            String requestedStr = "reasonId=";
                            int custIndex = reasonValue.indexOf(requestedStr);
                            // A bad or absent reasonId or reasonName throws to the outer catch and
                            // ends the loop. Reasons added before the failure stay in reasonList.
                            reason3.reasonId = Integer.valueOf(reasonValue.substring(custIndex+requestedStr.length(), reasonValue.indexOf(";", reasonValue.indexOf(requestedStr))));

                            requestedStr = "reasonName=";
                            custIndex = reasonValue.indexOf(requestedStr);
                            reason3.reasonName = reasonValue.substring(custIndex+requestedStr.length(), reasonValue.indexOf(";", reasonValue.indexOf(requestedStr)));

                            requestedStr = "global_reason=";
                            custIndex = reasonValue.indexOf(requestedStr);

                              // global_reason is optional: if it cannot be parsed, it is set to 0,
                              // so the reason is not excluded by the global flag.
                              try {
                                  reason3.globalReason = Integer.parseInt(reasonValue.substring(custIndex+requestedStr.length(), reasonValue.indexOf(";", reasonValue.indexOf(requestedStr))));
                              }
                              catch (Exception ex)
                              {
                                  ex.printStackTrace();
                                  reason3.globalReason = 0;
                              }

                            reasonList.add(reason3);

                        }

                    }
                }

                catch (XmlPullParserException e)
                {
                    // Failures here are only logged. strTemp stays null if call() failed, or holds
                    // the response if parsing failed.
                    Log.e("PackDeactReasonValEx: ", e.toString());
                }
                catch (Exception e)
                {
                    Log.e("PackDeactReasonValEx: ", e.toString());
                }



            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
            return strTemp;
        }

        @Override
        protected void onPostExecute(String result)
        {

            if(result!=null){
            String resultAfterEdit = result;
            // Writes the shared statusCode and statusMessage fields, using the same "key=" up to
            // ";" extraction as PackageLoadTask.
            String statusCodeString = resultAfterEdit.substring(resultAfterEdit.indexOf("statusCode=") + 11, resultAfterEdit.indexOf(";", resultAfterEdit.indexOf("statusCode=")));
            statusCode = Integer.valueOf(statusCodeString);
            statusMessage = resultAfterEdit.substring(resultAfterEdit.indexOf("statusMessage=") + 14, resultAfterEdit.indexOf(";", resultAfterEdit.indexOf("statusMessage=")));
            }else{

                // A null result gets a dialog that cannot be cancelled. Its OK button pops this
                // fragment.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        getParentFragmentManager().popBackStack();

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
            try
            {

                if (progressDialog != null)
                    progressDialog.dismiss();

                if (statusCode == 0)
                {
                    // count is the number of reasons to exclude, found in a first pass so the
                    // spinner array can be sized exactly.
                    int count = 0;
                    int k = 0;

                    int reasonCount = reasonList.size();

                    for (int p = 0; p < reasonCount; p++)
                    {
                        DeactivateReason reason = reasonList.get(p);

                        // get(0) is treated as the reason ID and get(2) as the global flag, each
                        // cast to int.
                        int selectedReasonId = (int) reason.get(0);
                        int globalReason = (int) reason.get(2);

                        // A reason is left out of the spinner when its ID is 21 or 17, or its
                        // global flag is 1.
                        if (selectedReasonId == 21 || selectedReasonId == 17 || globalReason == 1)
                            count++;
                    }

                    // Sized to the reasons that remain. With 5 reasons and 2 excluded, it holds 3.
                    ReasonItem[] items5 = new ReasonItem[reasonCount-count];

                    for (int q = 0; q < reasonCount; q++)
                    {

                        DeactivateReason reason2 = reasonList.get(q);

                        int selectedReasonId = (int) reason2.get(0);
                        int globalReason = (int) reason2.get(2);

                        // k counts the reasons skipped so far, so kept reasons are packed by q −
                        // k. If the reason at q=1 is excluded, q=0 goes to slot 0, q=1 is skipped
                        // with k=1, and q=2 goes to slot 1.
                        if (selectedReasonId == 21 || selectedReasonId == 17 || globalReason == 1)
                        {
                            k++;
                            continue;
                        }
                        items5[q - k] = new ReasonItem(reason2.get(1).toString(), reason2.get(0).toString());

                    }

                    // The spinner shows ReasonItem.toString(), which is the reason name.
                    ArrayAdapter<ReasonItem> adapter = new ArrayAdapter<ReasonItem>( getActivity(), R.layout.spinner_item, items5);

                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    reasonSpinner.setAdapter(adapter);

                    // A Spinner also reports its initial selection once laid out, so reasonId gets
                    // the first listed reason without the user touching the spinner.
                    reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                            ReasonItem currentItem5 = items5[i];

                            try {

                                // reasonId is static, and DeactivateTask reads it when it builds
                                // its request.
                                reasonId = Integer.parseInt(currentItem5.getId());
                                selectedReasonName = currentItem5.getName();


                            } catch (NumberFormatException ex) {
                                System.out.println("could not parse :: " + ex);
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }

                else if (statusCode == 1)
                {
                    // Status 1 shows a dialog that cannot be cancelled, and OK pops the fragment,
                    // since the screen cannot send a deactivation without reasons.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Reasons not loaded.").setTitle("Error!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            getParentFragmentManager().popBackStack();


                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }

                else if (statusCode == 2)
                {
                    // Status 2 shows a toast and then the same kind of dialog that cannot be
                    // cancelled. OK pops the fragment. Other status codes show nothing.
                    Toast.makeText(getActivity(), statusMessage + ": Reasons not loaded", Toast.LENGTH_LONG).show();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Reasons not loaded.").setTitle("Error!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            getParentFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }

            }

            catch (Exception e)
            {
                Log.e("MYAPP", "exception", e);
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute()
        {
            progressDialog.show();
        }
    }

    /**
     * Sends the ticked product IDs with the chosen reason and remarks, then reports success or
     * failure from the returned status.
     */
    public class DeactivateTask extends AsyncTask<String, Void, String>
    {
        ProgressDialog progressDialog;

        /**
         * The progress dialog is shown in the constructor, which the Yes handler calls on the UI
         * thread.
         */
        public DeactivateTask()
        {      progressDialog = ProgressDialog.show(getActivity(), emptyText, "Deactivating Package, Please wait...");    }

        @Override
        protected String doInBackground(String... params)
        {
            String strTemp = null;

            try
            {

                // Set the body
                DeactivateServiceRequest removeInstallments = new DeactivateServiceRequest();
                // The request reads shared state: the login statics from LoginActivity, customerId
                // and customerStockId from the arguments, and the joined product IDs from
                // collectSelectedPackages.
                removeInstallments.authToken = LoginActivity.authToken;
                removeInstallments.customerId = customerId;
                removeInstallments.packageNames = selectedPackageNames;
                // requestType is always 1 here.
                removeInstallments.requestType = 1;
                // reasonId is the static field last set by the reason spinner.
                removeInstallments.reasonId = reasonId;
                // deactivationRemarks is set in onPreExecute, which runs before this method.
                removeInstallments.remarks = deactivationRemarks;
                removeInstallments.customerStockId = customerStockId;
                removeInstallments.dealerId = LoginActivity.dealerId;
                removeInstallments.resellerId = resellerId;
                removeInstallments.employeeId = LoginActivity.employeeId;

                PropertyInfo info = new PropertyInfo();
                info.setName("activSerInfo");
                info.setValue(removeInstallments);
                info.setType(DeactivateServiceRequest.class);

                // The operation is named with the bare endpoint name, and the call below uses the
                // form with a leading "/".
                SoapObject request = new SoapObject(emptyText, deactivateServiceName);    // We keep it as a plain request (not namespace)
                request.addProperty(info);



                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                // The soap request body
                envelope.setOutputSoapObject(request);

                DeactivateServiceRequest deactInfo = new DeactivateServiceRequest();
                // Maps the "deactivateService" element, with an empty namespace, to
                // DeactivateServiceRequest.
                envelope.addMapping(emptyText, "deactivateService", DeactivateServiceRequest.class);

                HttpTransportSE httpTransport;

                // The timeout depends on the networkState captured at fragment creation: 70000 ms
                // when it was CONNECTED or CONNECTING, and 10000 ms otherwise.
                if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING)
                    httpTransport = new HttpTransportSE(serviceUrl, 70000);
                else
                    httpTransport = new HttpTransportSE(serviceUrl, 10000);

                httpTransport.debug = true;  // Gives out request and response headers and bodies

                try
                {

                    // With debug on, the request and response dumps are logged right after the
                    // call returns.
                    httpTransport.call(deactivateServicePath, envelope);
                    String requestxml=   httpTransport.requestDump;
                    String responseDump = httpTransport.responseDump;
                    Log.i("cxz", requestxml);
                    Log.i("cxz", responseDump);

                    // The whole response is kept as text, and onPostExecute parses its status from
                    // it.
                    strTemp = envelope.getResponse().toString();


                }
                catch (XmlPullParserException e)
                {
                    e.printStackTrace();
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Null when the call or the response handling threw, since every exception is caught
            // and only printed.
            return strTemp;
        }

        @Override
        protected void onPostExecute(String result)
        {

            if(result!=null){
            // Same "key=" up to ";" extraction, written into the shared statusCode and
            // statusMessage fields.
            String statusCodeString = result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode=")));
            statusCode = Integer.valueOf(statusCodeString);
            statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            }else{

                statusCode = -1;
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();

                    }
                });
                AlertDialog alert=builder.create();
                alert.show();
            }

            try
            {

                if (progressDialog != null)
                    progressDialog.dismiss();

                // statusCode is a shared field; a null result sets it to -1, so none of these
                // branches runs.
                if (statusCode == 0) {
                    // On success the dialog cannot be cancelled, and OK pops this fragment,
                    // leaving the deactivation screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage("Product deactivated successfully").setTitle("Deactivation Successful");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            getParentFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (statusCode == 1) {
                    // On status 1 the fragment stays open with the ticks kept, so the user can
                    // change the selection and try again.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + " Package deactivation failed").setTitle("Deactivation Failed!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();


                } else if (statusCode >= 2) {
                    // Status 2 and above also keep the fragment open, with a message asking the
                    // user to check the details entered.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Package deactivation failed. Please Check and enter valid details").setTitle("Deactivation Failed!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute()
        {
            // The constructor has already shown this dialog, so this call changes nothing visible.
            progressDialog.show();
            // Runs on the UI thread before doInBackground, so the remarks field is read safely
            // here. "Box faulty" becomes "Box faulty.Deactivation From Android App".
            deactivationRemarks = remarksEdit.getText().toString() + "." + "Deactivation From Android App";
        }
    }


}
