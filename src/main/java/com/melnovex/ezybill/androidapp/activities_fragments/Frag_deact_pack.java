/*
 * Fragment screen that lists a customer's current packages for one box in four tabs, lets the user
 * tick any of them, and asks a SOAP server to deactivate the ticked ones with a reason and
 * remarks. On creation it reads the customer and box from the fragment arguments and starts two
 * ksoap2 tasks: one fills the four package lists, the other fills the reason spinner. The save
 * button gathers ticked rows from all four adapters into a summary dialog with a total price.
 * Confirming that dialog sends the comma-joined service ids, the spinner's reasonId and the
 * remarks in a third task, while static fields carry the lists and ids between these steps.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.melnovex.ezybill.androidapp.adapter.DeactivateAdapter;
import com.melnovex.ezybill.androidapp.adapter.ShowPackagesAdapter;
import com.melnovex.ezybill.androidapp.complexclasses.ShowPackages;
import com.melnovex.ezybill.androidapp.complexclasses.customerpackageList;
import com.melnovex.ezybill.androidapp.complexclasses.deactivateReasonInfo;
import com.melnovex.ezybill.androidapp.complexclasses.deactivateService;
import com.melnovex.ezybill.androidapp.complexclasses.packageInfo;
import com.melnovex.ezybill.androidapp.complexclasses.reasonList;
import com.melnovex.ezybill.androidapp.utils.EzyBillConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The inner AsyncTask classes read and write this fragment's fields directly and call
 * getActivity() and getFragmentManager() when they finish, so they expect the fragment to still be
 * attached when a server reply arrives.
 */
public class Frag_deact_pack extends Fragment {

    Spinner spin_reason;
    EditText et_remarks;
    /**
     * lv_packdeact shows the base packages and lv_packdeact1, 2 and 3 show the addon, a la carte
     * and broadcaster packages; most per-list fields and arrays below follow the same suffix
     * scheme: no suffix for base, then 1, 2 and 3.
     */
    ListView lv_packdeact,lv_packdeact1,lv_packdeact2,lv_packdeact3;
    /**
     * Read from the "boxNo" argument in onCreateView and sent with the package request so the
     * server returns packages for this one box.
     */
    private String boxNumber;
    public static String prodid;
    View rootView;
    /**
     * Summary dialog rebuilt on every save click; the confirmation's Yes handler dismisses it only
     * after the deactivation task has been started.
     */
    AlertDialog listDialog;


    /**
     * A TextView used as the save button; its click listener drives the whole deactivation flow.
     */
    TextView save_btn_deact;

    /*====================value Retrieve variable =================*/
    String reasonName,remarks,productName;
    /**
     * Taken from the "resellerid" argument, defaulting to 0 when absent, and sent as reseller_id
     * with the deactivation request.
     */
    int resellerid;
    /**
     * Static, so these values outlive one fragment instance: customerId and stockId are
     * overwritten from the arguments in each onCreateView, and reasonId is overwritten by the
     * reason spinner's listener, which DeActivatingPackage then sends.
     */
    public static int reasonId,customerId,stockId;
   public static int deactreson;

    /**
     * Filled by the base list's item-selected listener from the chosen CasPck_val; the suffixed
     * groups below are filled the same way by the other three lists' listeners.
     */
    int customerDeviceId,productId,serviceId,sdcount,hdcount,pricing_structure_type;

    String startDate,endDate,monthryear,validity;
    String ttlpricestructure;
    String productName1,startDate1,endDate1,monthryear1,validity1;
    int productId1,serviceId1,pricing_structure_type1,sdcount1,hdcount1;
    String productName2,startDate2,endDate2,monthryear2,validity2;
    int productId2,serviceId2,pricing_structure_type2,sdcount2,hdcount2;
    String productName3,startDate3,endDate3,monthryear3,validity3;
    int productId3,serviceId3,sdcount3,hdcount3;
    /**
     * Comma-joined service ids of every ticked package, in base, addon, a la carte, broadcaster
     * order, built by selectedpackages() and sent as serviceId; for example two ticked rows with
     * service ids 101 and 205 give "101,205".
     */
    String totalstrs;
    /**
     * Product names of the ticked packages in the same order as totalstrs, joined with commas by
     * selectedpackages().
     */
    String totalnames;

    Double basepricing,basepricing1,basepricing2,basepricing3;
    /**
     * Running sum of the ticked packages' base prices; selectedpackages() adds into it, and the
     * save click shows it and sets it back to 0 so the next click starts fresh.
     */
    double totalamt=0;
    /**
     * Per-list arrays rebuilt in GetUnAssaignedPackages.onPostExecute, one slot per row:
     * selectedpackages* holds property 1, selectedcasservices* property 2 and selprodid* property
     * 0 of each package object.
     */
    String[] selectedpackages,selectedcasservices,selprodid,selectedpackages1,selectedcasservices1,
    selprodid1,selectedpackages2,selectedcasservices2,selprodid2,selectedpackages3,selectedcasservices3,
    selprodid3;
   ArrayAdapter<CasPck_val> adapter;
   ArrayAdapter<String> adapter1;
    List<String> arrayList;

    /**
     * Each adapter exists only after the package load returns statusCode 0; selectedpackages()
     * refuses to run unless all four are set, because it reads the ticked flags from each one.
     */
    private DeactivateAdapter packageadapter, packageadapter1, packageadapter2, packageadapter3;
    /**
     * Static lists filled by the package task, one per category, rebuilt from empty on every load;
     * selectedpackages() indexes them with the same positions as the adapter flags.
     */
    public static ArrayList<customerpackageList> packageArrayList, packageArrayList1, packageArrayList2, packageArrayList3;
   customerpackageList casPackListObj, casPackListObj1, casPackListObj2, casPackListObj3;


	DeactivateAdapter deactivateAdapter;

    /**
     * Rows of the summary dialog, one per ticked package, rebuilt by each successful
     * selectedpackages() call and handed to ShowPackagesAdapter.
     */
    ArrayList<ShowPackages> showPackagesArrayList;

    /**
     * Shared status field written by ReasonValues and DeActivatingPackage when they parse a reply;
     * the package task uses its own local statusCode instead.
     */
    int statusCode,position=0;
    String statusMessage,serid;

    /*===============================decare for deacplan============================*/
    private final String NAMESPACE = "";
    /**
     * All three SOAP operations go to the same endpoint URL taken from LoginActivity and differ
     * only in their SOAP action and method name.
     */
    private final String URL = LoginActivity.URL;
    private final String SOAP_ACTION = "/getCustomerPackages_split";
    private final String METHOD_NAME = "getCustomerPackages_split";
    /*===============================================================================*/
    private final String ACTIV_NAMESPACE = "";
    private final String ACTIV_URL = LoginActivity.URL;
    private final String ACTIV_SOAP_ACTION = "/deactivateService";
    private final String ACTIV_METHOD_NAME = "deactivateService";

    /*===============================reason stmt============================*/
    private final String REAS_NAMESPACE = "";
    private final String REAS_URL = LoginActivity.URL;
    private final String REAS_SOAP_ACTION = "/getDeactiveReasons";
    private final String REAS_METHOD_NAME = "getDeactiveReasons";

    public static int ADDON_AFTER_BASEPACK;

    TextView tv_selectbase,tv_addon,tv_alacarte,tv_broad,tv_endtDt,tv_startDt,tv_remarks;

    /**
     * Reasons parsed from the getDeactiveReasons reply, before the spinner filter removes ids 21,
     * 17 and global reasons.
     */
    ArrayList<reasonList> reasonArrayList;

    /*===========================Network Validation============================*/
    private NetworkInfo activeNetworkInfo = null;
    /**
     * Underline views under the four tab headers; each header's click shows its own view and hides
     * the other three.
     */
    View v1,v2,v3,v4;

    /*============================Handling Insufficient SignalStrength issue======================================*/
    MyPhoneStateListener MyListener;
    /**
     * Telephony service used to register MyListener for signal-strength updates; onDestroyView
     * unregisters the same listener.
     */
    TelephonyManager Tel;

    /**
     * Recreated as empty lists on every selectedpackages() call.
     */
    ArrayList<String> selectedpackname,selectedpackname1,selectedpackname2,selectedpackname3;
    String[] selquantity,selquantity1,selquantity2,selquantity3;

    /*====================== Phone Strength ======================*/
    String str,str1,str2;
    Boolean theme2;
    /**
     * mobile_sig_strength is written by MyPhoneStateListener on each signal change and read by
     * getSignaStrength() when mobile data is the active connection.
     */
    public boolean wifi_sig_strength,mobile_sig_strength;
    private NetworkInfo.State conn_mobile = MainActivity.mobile_network;
    /*=========================CAS Package values Details Start=========================================*/
    class CasPck_val {
        /**
         * Holds one package row as strings, built in onPostExecute from property indexes of the
         * package object, so the per-list item-selected listeners can parse numbers back out of
         * it.
         */
        String productName;
        String productId;
        String baseprice;
        String sdcount;
        String hdcount;
        String startDate;
        String endDate;
        String serviceId;
        String monthr,validity;
        /**
         * Arguments arrive in this order: name, id, base price, SD count, HD count, start date,
         * end date, service id, monthly-or-yearly flag and validity; callers pass package
         * properties 1, 0, 2 and then 3 to 9 in turn.
         */
        public CasPck_val(String productName, String productId, String baseprice, String sdcount, String hdcount,String startDate,
                          String endDate, String serviceId,String monthr,String validity) {
            this.productName = productName;
            this.productId = productId;
            this.baseprice=baseprice;
            this.sdcount=sdcount;
            this.hdcount=hdcount;
            this.startDate=startDate;
            this.endDate=endDate;
            this.serviceId=serviceId;
            this.monthr=monthr;
            this.validity=validity;
        }
        public String getProductName() {
            return productName;
        }
        public String getProductId() {
            return productId;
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

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getMonthr() {
            return monthr;
        }
        public String getValidity() {
            return validity;
        }

        /**
         * Returns the product name, so any adapter or view that renders this object with toString
         * shows the package name.
         */
        @Override
        public String toString()
        {
            return productName;
        }
    }
    /**
     * Reason entry for the spinner; the id is kept as a string and parsed to int by the spinner
     * listener before it is stored in reasonId.
     */
    class Reason_val {
        String reasonName;
        String reasonId;
        public Reason_val(String reasonName, String reasonId) {
            this.reasonName = reasonName;
            this.reasonId = reasonId;
        }
        public String getreasonName() {
            return reasonName;
        }
        public String getreasonId() {
            return reasonId;
        }
        // Will be used by the ArrayAdapter in the Spinner
        @Override
        public String toString()
        {
            return reasonName;
        }
    }
    /**
     * Android recreates fragments through a public no-argument constructor, so all setup happens
     * in onCreateView from the arguments bundle instead.
     */
    public Frag_deact_pack() {
    }

    /*****************************************************************************************************************/
    //Fragment Lifecycle Method
    /*****************************************************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_frag_deact_pack, viewGroup, false);
        getActivity().setTitle("Package Deactivation");

        // For that one device model the root view is switched to a software layer, so it is drawn
        // without hardware acceleration.
        if(MainActivity.DeviceModel.equalsIgnoreCase("N910"))
        {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Refreshes the activeNetworkInfo field; the check further down reads that field rather
        // than this call's return value.
        isNetworkAvailable();
v1=rootView.findViewById(R.id.v1);
        v2=rootView.findViewById(R.id.v2);
        v3=rootView.findViewById(R.id.v3);
        v4=rootView.findViewById(R.id.v4);
        // getArguments() must be non-null and carry "boxNo"; the int keys fall back to 0 when
        // missing, but a missing bundle would fail on the first getString.
        Bundle bundle = this.getArguments();
        boxNumber = bundle.getString("boxNo");
        customerId = bundle.getInt("custId",0);
        customerDeviceId = bundle.getInt("custDevId",0);
        stockId = bundle.getInt("custStockId",0);
        // The reseller id defaults to 0 when the caller did not pass one.
        resellerid = bundle.getInt("resellerid",0); //reseller id

        lv_packdeact = (ListView) rootView.findViewById(R.id.list_deactpackages);
        lv_packdeact1 = (ListView) rootView.findViewById(R.id.list1);
        lv_packdeact2 = (ListView) rootView.findViewById(R.id.list2);
        lv_packdeact3 = (ListView) rootView.findViewById(R.id.list3);
        tv_remarks= (TextView) rootView.findViewById(R.id.packdeactivation_tv_remarks);

        tv_selectbase= (TextView) rootView.findViewById(R.id.tv_deselectbasepackage);
        tv_addon= (TextView) rootView.findViewById(R.id.tv_deaddon);
        tv_alacarte= (TextView) rootView.findViewById(R.id.tv_dealacarte);
        tv_broad= (TextView) rootView.findViewById(R.id.tv_debraod);

        // The same font asset is loaded for each styled view; every call creates a new Typeface
        // from the assets.
        tv_selectbase.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        tv_addon.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        tv_alacarte.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        tv_broad.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        /*===================== Getting Current Connection Status ===========================*/

        MyListener = new MyPhoneStateListener();
        // Must run before onDestroyView, which unregisters MyListener through Tel and so needs
        // both to be set.
        Tel = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_SIGNAL_STRENGTHS makes the system call MyListener.onSignalStrengthsChanged
        // whenever the signal changes, keeping mobile_sig_strength current.
        Tel.listen(MyListener ,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // With no active network only the warning is shown and neither load starts, so all four
        // adapters stay null and a later save click only shows "No Packages selected".
        if (activeNetworkInfo == null) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
            builder1.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog dialog1 = builder1.create();
            dialog1.show();
        }
        else
        {
            // Starts on the base tab: its header is highlighted and its underline v1 shown; the
            // lists themselves become visible as each one is filled in onPostExecute.
            tv_selectbase.setTextColor(getResources().getColor(R.color.btnblue));
            tv_addon.setTextColor(getResources().getColor(R.color.textclr));
            tv_alacarte.setTextColor(getResources().getColor(R.color.textclr));
            tv_broad.setTextColor(getResources().getColor(R.color.textclr));
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
            v4.setVisibility(View.GONE);
            // Both loads are started here; each task shows its own progress dialog and fills its
            // own views when its reply arrives.
            new GetUnAssaignedPackages().execute();
            new ReasonValues().execute("");
        }
        // The four tab headers share one pattern: highlight the clicked header, show its underline
        // and list, hide the other three, and never reload data.
        tv_selectbase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_selectbase.setTextColor(getResources().getColor(R.color.btnblue));
                tv_addon.setTextColor(getResources().getColor(R.color.textclr));
                tv_alacarte.setTextColor(getResources().getColor(R.color.textclr));
                tv_broad.setTextColor(getResources().getColor(R.color.textclr));
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
                lv_packdeact.setVisibility(View.VISIBLE);
                lv_packdeact1.setVisibility(View.GONE);
                lv_packdeact2.setVisibility(View.GONE);
                lv_packdeact3.setVisibility(View.GONE);
            }
        });
        tv_addon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_selectbase.setTextColor(getResources().getColor(R.color.textclr));
                tv_addon.setTextColor(getResources().getColor(R.color.btnblue));
                tv_alacarte.setTextColor(getResources().getColor(R.color.textclr));
                tv_broad.setTextColor(getResources().getColor(R.color.textclr));
                v3.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                v1.setVisibility(View.GONE);
                lv_packdeact.setVisibility(View.GONE);
                lv_packdeact1.setVisibility(View.VISIBLE);
                lv_packdeact2.setVisibility(View.GONE);
                lv_packdeact3.setVisibility(View.GONE);
            }
        });
        tv_alacarte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_selectbase.setTextColor(getResources().getColor(R.color.textclr));
                tv_addon.setTextColor(getResources().getColor(R.color.textclr));
                tv_alacarte.setTextColor(getResources().getColor(R.color.btnblue));
                tv_broad.setTextColor(getResources().getColor(R.color.textclr));
                lv_packdeact.setVisibility(View.GONE);
                lv_packdeact1.setVisibility(View.GONE);
                lv_packdeact2.setVisibility(View.VISIBLE);
                lv_packdeact3.setVisibility(View.GONE);
                v3.setVisibility(View.VISIBLE);
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
            }
        });
        tv_broad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_selectbase.setTextColor(getResources().getColor(R.color.textclr));
                tv_addon.setTextColor(getResources().getColor(R.color.textclr));
                tv_alacarte.setTextColor(getResources().getColor(R.color.textclr));
                tv_broad.setTextColor(getResources().getColor(R.color.btnblue));
                lv_packdeact.setVisibility(View.GONE);
                lv_packdeact1.setVisibility(View.GONE);
                lv_packdeact2.setVisibility(View.GONE);
                lv_packdeact3.setVisibility(View.VISIBLE);
                v3.setVisibility(View.GONE);
                v4.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                v1.setVisibility(View.GONE);
            }
        });
        // The red asterisk marks remarks as required; the check for it happens only after the user
        // confirms deactivation.
        tv_remarks.setText(Html.fromHtml("Remarks " +
                "<font color='#EE0000'>*</font> :"));
        spin_reason = (Spinner) rootView.findViewById(R.id.packdeactivation_spin_cycle);
        et_remarks = (EditText) rootView.findViewById(R.id.packdeactivation_et_quant);
        save_btn_deact = (TextView) rootView.findViewById(R.id.save_btn_deact);
        et_remarks.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        save_btn_deact.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));

        /*=======================================save to deactivate button================================*/
        save_btn_deact.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // A new summary dialog is built on each click, but it is shown only when
                // selectedpackages() reports at least one ticked package.
                listDialog = new AlertDialog.Builder(getContext()).create();
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = layoutInflater.inflate(R.layout.row_deact_reasons, null, false);
                listDialog.setView(dialogView);
                listDialog.setCancelable(true);

				// selectedpackages() must run before the dialog is filled, because it builds
				// showPackagesArrayList, totalamt and totalstrs, which the list, the total line
				// and the deactivation request then read.
				if(selectedpackages())
                {
                ListView lv_selectedplans = (ListView) dialogView.findViewById(R.id.list_selecteddeac);
				TextView tot = (TextView) dialogView.findViewById(R.id.totalamount);
                Button btnCancel = (Button) dialogView.findViewById(R.id.packdeactivation_btn_cancel);
                btnCancel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                /*====================================Cancel Event=======================================*/
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                    }
                });
                Button btnactivate = (Button) dialogView.findViewById(R.id.packdeactivation_btn_deact);
                btnactivate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                /*====================================Deactivate Event=======================================*/
                btnactivate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Second, separate confirmation dialog on top of the summary dialog; only
                        // its Yes button can start the request.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                        builder1.setTitle("Deactivate Packages");
                        builder1.setMessage("Are you sure you want to deactivate packages?");
                        builder1.setCancelable(true);
                        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Network state is checked again at confirm time, since it may
                                // have changed since the fragment opened.
                                isNetworkAvailable();
                                // Only an exactly empty remarks box is refused; text made of
                                // spaces passes this check and is sent as written.
                                if (et_remarks.getText().toString().equalsIgnoreCase("")) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                    builder1.setMessage("Remarks should not be empty.").setTitle("Empty fields!");
                                    builder1.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog dialog1 = builder1.create();
                                    dialog1.show();
                                } else if (activeNetworkInfo == null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog dialog1 = builder.create();
                                    dialog1.show();
                                } else {
                                    // The task reads totalstrs, reasonId and the remarks when it
                                    // runs, so the selection made in this dialog is what gets
                                    // deactivated; the summary dialog closes only on this path.
                                    new DeActivatingPackage().execute("");
                                    listDialog.dismiss();
                                }
                                // Closes the confirmation dialog on every path, whether validation
                                // failed or the request started.
                                dialog.dismiss();
                            }
                        });
                        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog1 = builder1.create();
                        dialog1.show();
                    }
                });


                // Rows come from the showPackagesArrayList just rebuilt by selectedpackages(), one
                // line per ticked package.
                lv_selectedplans.setAdapter(new ShowPackagesAdapter(getContext(), R.layout.row_showpackages, showPackagesArrayList));
				// Shows the rounded sum from selectedpackages() after the rupee sign constant, for
				// example "150.5" plus "99.25" gives 249.75.
				tot.setText(EzyBillConstants.RUPEES_SIGN+" "+totalamt);
                // Reset right after display so the next save click sums from zero rather than
                // adding onto this total.
                totalamt=0;
                listDialog.show();
            }

            }
        });
        return rootView;
    }
    /*****************************************************************************************************************/
    //Method for validating network connection
    /*****************************************************************************************************************/
    private boolean isNetworkAvailable() {
        // Stores the active network in a field so other code can test activeNetworkInfo for null;
        // the boolean return repeats that same test.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides any soft keyboard left open by the previous screen, using this fragment's view
        // window token, which exists once the view is created.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        // Stops the signal strength updates registered in onCreateView.
        Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroyView();
    }

    /*****************************************************************************************************************/
    //Method for getting unassigned packags of the customer
    /*****************************************************************************************************************/
    private class GetUnAssaignedPackages extends AsyncTask<String, Void, String> {
        /**
         * Field initializer, so the progress dialog appears as soon as the task object is
         * constructed on the UI thread; onPreExecute shows it again and onPostExecute dismisses
         * it.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Getting Unassigned Packages,   Please wait...");

        @Override
        protected String doInBackground(String... params) {
            // Stays null unless the call returns a reply; onPostExecute treats null as the server
            // being unreachable.
            String result = null;
            try {
                String authToken = LoginActivity.authToken;
                packageInfo Info = new packageInfo();
                Info.authToken = authToken;
                Info.customerId = customerId;
                Info.boxNumber = boxNumber;
                // The request carries one complex parameter named "casPackInfo" holding the auth
                // token, customer id and box number.
                PropertyInfo authorization = new PropertyInfo();
                authorization.setName("casPackInfo");
                authorization.setValue(Info);
                authorization.setType(Info.getClass());
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty(authorization);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // Registers packageInfo so the envelope can serialize the parameter object under
                // that type name.
                envelope.addMapping(NAMESPACE, "packageInfo", new packageInfo().getClass());
                // Timeout of 70000 milliseconds for the package request, regardless of connection
                // type.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 70000);
                // debug makes the transport keep requestDump and responseDump, the raw request and
                // reply text.
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    String reqdump = androidHttpTransport.requestDump;
                    String requesres = androidHttpTransport.responseDump;
                    // The reply's text form is returned so onPostExecute can read statusCode and
                    // statusMessage out of it; the same reply is also walked as a SoapObject
                    // below.
                    result = envelope.getResponse().toString();
                    SoapObject response = (SoapObject) envelope.getResponse();
                    int propertyCount = response.getPropertyCount();
                    // All four lists are recreated before parsing, so a reload replaces previous
                    // contents rather than appending to them.
                    packageArrayList = new ArrayList<customerpackageList>();
                    packageArrayList1 = new ArrayList<customerpackageList>();
                    packageArrayList2 = new ArrayList<customerpackageList>();
                    packageArrayList3 = new ArrayList<customerpackageList>();
                    // Each reply property is routed to a list by its name: packageList_base,
                    // packageList_addon, packageList_ala or packageList_broadcaster; other names,
                    // such as the status fields, are skipped.
                    for (int i = 0; i < propertyCount; i++) {
                        PropertyInfo propertyInfo = new PropertyInfo();
                        response.getPropertyInfo(i, propertyInfo);

                        if (propertyInfo.name.equalsIgnoreCase("packageList_base")) {
                            customerpackageList _objPack = new customerpackageList();
                            String complexobject = response.getProperty(i).toString();
                            // Each value is cut from the property's text form between the key and
                            // the next semicolon; for "product_id=42; " indexOf plus 11, the key
                            // length, lands on "4" and the semicolon ends the value, giving "42".
                            _objPack.customerName = complexobject.substring(complexobject.indexOf("customer_name=") + 14, complexobject.indexOf(";", complexobject.indexOf("customer_name=")));
                            _objPack.startDate = complexobject.substring(complexobject.indexOf("service_start_date=") + 19, complexobject.indexOf(";", complexobject.indexOf("service_start_date=")));
                            _objPack.endDate = complexobject.substring(complexobject.indexOf("service_end_date=") + 17, complexobject.indexOf(";", complexobject.indexOf("service_end_date=")));
                            // pricing_structure_type and validity_days are parsed in their own try
                            // blocks, so if either key is missing or not a number the field keeps
                            // the value the new object already had and parsing continues.
                            try {
                                int ps = Integer.parseInt(complexobject.substring(complexobject.indexOf("pricing_structure_type=") + 23, complexobject.indexOf(";", complexobject.indexOf("pricing_structure_type="))));
                                _objPack.pricing_structure_type = ps;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                int ps = Integer.parseInt(complexobject.substring(complexobject.indexOf("validity_days=") + 14, complexobject.indexOf(";", complexobject.indexOf("validity_days="))));
                                _objPack.validity_days = ps;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Unlike the two fields above, a missing or non-numeric product id,
                            // service id, price or channel count here throws out of the whole loop
                            // to the catch below, leaving the lists as filled so far.
                            _objPack.packageId = Integer.valueOf(complexobject.substring(complexobject.indexOf("product_id=") + 11, complexobject.indexOf(";", complexobject.indexOf("product_id="))));
                            _objPack.productName = complexobject.substring(complexobject.indexOf("product_name=") + 13, complexobject.indexOf(";", complexobject.indexOf("product_name=")));
                            _objPack.serviceId = Integer.valueOf(complexobject.substring(complexobject.indexOf("customer_service_id=") + 20, complexobject.indexOf(";", complexobject.indexOf("customer_service_id="))));
                            _objPack.base_price = Double.parseDouble(complexobject.substring(complexobject.indexOf("base_price=") + 11, complexobject.indexOf(";", complexobject.indexOf("base_price="))));
                            _objPack.sd_channels_count = Integer.valueOf(complexobject.substring(complexobject.indexOf("sd_channels_count=") + 18, complexobject.indexOf(";", complexobject.indexOf("sd_channels_count="))));
                            _objPack.hd_channels_count = Integer.valueOf(complexobject.substring(complexobject.indexOf("hd_channels_count=") + 18, complexobject.indexOf(";", complexobject.indexOf("hd_channels_count="))));
                            _objPack.monthly_or_yearly = complexobject.substring(complexobject.indexOf("monthly_or_yearly=") + 18, complexobject.indexOf(";", complexobject.indexOf("monthly_or_yearly=")));
                            // "validity=" is searched separately from "validity_days=", which does
                            // not contain it, so the two keys do not clash.
                            _objPack.validity = complexobject.substring(complexobject.indexOf("validity=") + 9, complexobject.indexOf(";", complexobject.indexOf("validity=")));
                            packageArrayList.add(_objPack);
                        }
                        // Same field extraction as the base branch, with the addon entry added to
                        // packageArrayList1.
                        if (propertyInfo.name.equalsIgnoreCase("packageList_addon")) {
                            customerpackageList _objPack = new customerpackageList();
                            String complexobject = response.getProperty(i).toString();
                            _objPack.customerName = complexobject.substring(complexobject.indexOf("customer_name=") + 14, complexobject.indexOf(";", complexobject.indexOf("customer_name=")));
                            _objPack.startDate = complexobject.substring(complexobject.indexOf("service_start_date=") + 19, complexobject.indexOf(";", complexobject.indexOf("service_start_date=")));
                            _objPack.endDate = complexobject.substring(complexobject.indexOf("service_end_date=") + 17, complexobject.indexOf(";", complexobject.indexOf("service_end_date=")));
                            _objPack.packageId = Integer.valueOf(complexobject.substring(complexobject.indexOf("product_id=") + 11, complexobject.indexOf(";", complexobject.indexOf("product_id="))));
                            _objPack.productName = complexobject.substring(complexobject.indexOf("product_name=") + 13, complexobject.indexOf(";", complexobject.indexOf("product_name=")));
                            _objPack.serviceId = Integer.valueOf(complexobject.substring(complexobject.indexOf("customer_service_id=") + 20, complexobject.indexOf(";", complexobject.indexOf("customer_service_id="))));
                            try {
                                int ps = Integer.parseInt(complexobject.substring(complexobject.indexOf("pricing_structure_type=") + 23, complexobject.indexOf(";", complexobject.indexOf("pricing_structure_type="))));
                                _objPack.pricing_structure_type = ps;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                int ps = Integer.parseInt(complexobject.substring(complexobject.indexOf("validity_days=") + 14, complexobject.indexOf(";", complexobject.indexOf("validity_days="))));
                                _objPack.validity_days = ps;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            _objPack.base_price = Double.parseDouble(complexobject.substring(complexobject.indexOf("base_price=") + 11, complexobject.indexOf(";", complexobject.indexOf("base_price="))));
                            _objPack.sd_channels_count = Integer.valueOf(complexobject.substring(complexobject.indexOf("sd_channels_count=") + 18, complexobject.indexOf(";", complexobject.indexOf("sd_channels_count="))));
                            _objPack.hd_channels_count = Integer.valueOf(complexobject.substring(complexobject.indexOf("hd_channels_count=") + 18, complexobject.indexOf(";", complexobject.indexOf("hd_channels_count="))));
                            _objPack.monthly_or_yearly = complexobject.substring(complexobject.indexOf("monthly_or_yearly=") + 18, complexobject.indexOf(";", complexobject.indexOf("monthly_or_yearly=")));
                            _objPack.validity = complexobject.substring(complexobject.indexOf("validity=") + 9, complexobject.indexOf(";", complexobject.indexOf("validity=")));
                            packageArrayList1.add(_objPack);
                        }
                        // Same field extraction again, with the a la carte entry added to
                        // packageArrayList2.
                        if (propertyInfo.name.equalsIgnoreCase("packageList_ala")) {
                            customerpackageList _objPack = new customerpackageList();
                            String complexobject = response.getProperty(i).toString();
                            _objPack.customerName = complexobject.substring(complexobject.indexOf("customer_name=") + 14, complexobject.indexOf(";", complexobject.indexOf("customer_name=")));
                            _objPack.startDate = complexobject.substring(complexobject.indexOf("service_start_date=") + 19, complexobject.indexOf(";", complexobject.indexOf("service_start_date=")));
                            _objPack.endDate = complexobject.substring(complexobject.indexOf("service_end_date=") + 17, complexobject.indexOf(";", complexobject.indexOf("service_end_date=")));
                            try {
                                int ps = Integer.parseInt(complexobject.substring(complexobject.indexOf("pricing_structure_type=") + 23, complexobject.indexOf(";", complexobject.indexOf("pricing_structure_type="))));
                                _objPack.pricing_structure_type = ps;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                int ps = Integer.parseInt(complexobject.substring(complexobject.indexOf("validity_days=") + 14, complexobject.indexOf(";", complexobject.indexOf("validity_days="))));
                                _objPack.validity_days = ps;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            _objPack.packageId = Integer.valueOf(complexobject.substring(complexobject.indexOf("product_id=") + 11, complexobject.indexOf(";", complexobject.indexOf("product_id="))));
                            _objPack.productName = complexobject.substring(complexobject.indexOf("product_name=") + 13, complexobject.indexOf(";", complexobject.indexOf("product_name=")));
                            _objPack.serviceId = Integer.valueOf(complexobject.substring(complexobject.indexOf("customer_service_id=") + 20, complexobject.indexOf(";", complexobject.indexOf("customer_service_id="))));
                            _objPack.base_price = Double.parseDouble(complexobject.substring(complexobject.indexOf("base_price=") + 11, complexobject.indexOf(";", complexobject.indexOf("base_price="))));
                            _objPack.sd_channels_count = Integer.valueOf(complexobject.substring(complexobject.indexOf("sd_channels_count=") + 18, complexobject.indexOf(";", complexobject.indexOf("sd_channels_count="))));
                            _objPack.hd_channels_count = Integer.valueOf(complexobject.substring(complexobject.indexOf("hd_channels_count=") + 18, complexobject.indexOf(";", complexobject.indexOf("hd_channels_count="))));
                            _objPack.monthly_or_yearly = complexobject.substring(complexobject.indexOf("monthly_or_yearly=") + 18, complexobject.indexOf(";", complexobject.indexOf("monthly_or_yearly=")));
                            _objPack.validity = complexobject.substring(complexobject.indexOf("validity=") + 9, complexobject.indexOf(";", complexobject.indexOf("validity=")));
                            packageArrayList2.add(_objPack);
                        }
                        // Only this branch has its own catch, so a bad broadcaster entry is
                        // skipped and the loop moves on to the next property.
                        try {
                            if (propertyInfo.name.equalsIgnoreCase("packageList_broadcaster")) {
                                customerpackageList _objPack = new customerpackageList();
                                String complexobject = response.getProperty(i).toString();
                                _objPack.customerName = complexobject.substring(complexobject.indexOf("customer_name=") + 14, complexobject.indexOf(";", complexobject.indexOf("customer_name=")));
                                _objPack.startDate = complexobject.substring(complexobject.indexOf("service_start_date=") + 19, complexobject.indexOf(";", complexobject.indexOf("service_start_date=")));
                                _objPack.endDate = complexobject.substring(complexobject.indexOf("service_end_date=") + 17, complexobject.indexOf(";", complexobject.indexOf("service_end_date=")));
                                try {
                                    int ps = Integer.parseInt(complexobject.substring(complexobject.indexOf("pricing_structure_type=") + 23, complexobject.indexOf(";", complexobject.indexOf("pricing_structure_type="))));
                                    _objPack.pricing_structure_type = ps;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    int ps = Integer.parseInt(complexobject.substring(complexobject.indexOf("validity_days=") + 14, complexobject.indexOf(";", complexobject.indexOf("validity_days="))));
                                    _objPack.validity_days = ps;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                _objPack.packageId = Integer.valueOf(complexobject.substring(complexobject.indexOf("product_id=") + 11, complexobject.indexOf(";", complexobject.indexOf("product_id="))));
                                _objPack.productName = complexobject.substring(complexobject.indexOf("product_name=") + 13, complexobject.indexOf(";", complexobject.indexOf("product_name=")));
                                _objPack.serviceId = Integer.valueOf(complexobject.substring(complexobject.indexOf("customer_service_id=") + 20, complexobject.indexOf(";", complexobject.indexOf("customer_service_id="))));
                                _objPack.base_price = Double.parseDouble(complexobject.substring(complexobject.indexOf("base_price=") + 11, complexobject.indexOf(";", complexobject.indexOf("base_price="))));
                                _objPack.sd_channels_count = Integer.valueOf(complexobject.substring(complexobject.indexOf("sd_channels_count=") + 18, complexobject.indexOf(";", complexobject.indexOf("sd_channels_count="))));
                                _objPack.hd_channels_count = Integer.valueOf(complexobject.substring(complexobject.indexOf("hd_channels_count=") + 18, complexobject.indexOf(";", complexobject.indexOf("hd_channels_count="))));
                                _objPack.monthly_or_yearly = complexobject.substring(complexobject.indexOf("monthly_or_yearly=") + 18, complexobject.indexOf(";", complexobject.indexOf("monthly_or_yearly=")));
                                _objPack.validity = complexobject.substring(complexobject.indexOf("validity=") + 9, complexobject.indexOf(";", complexobject.indexOf("validity=")));
                                packageArrayList3.add(_objPack);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (XmlPullParserException e) {
                    // result may already hold the reply text if parsing failed after the call, so
                    // onPostExecute can still show whatever lists were filled.
                    return result;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Any other failure during the call or the parsing also returns result, which
                    // is null only when the call itself failed.
                    return result;
                }
            } catch (Exception e) {
                // Failures while building the request leave result null.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        /*****************************************************************************************************************/
        //Method for load package details on Onposte execute
        /*****************************************************************************************************************/
        @Override
        protected void onPostExecute(String result) {
            // Locals shadow the statusCode and statusMessage fields, so this reply never affects
            // the status the other two tasks read.
            int statusCode;
            String statusMessage;
            if (result != null) {
                // For reply text containing "statusCode=0; statusMessage=Success; " the code reads
                // "0" and the message "Success", using key lengths 11 and 14.
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else {
                // A null reply is treated as status 1, so after the toast the "Packages not found"
                // dialog also appears and its OK button leaves the screen.
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_LONG).show();
                statusCode = 1;
                statusMessage = "";
            }
            try {
                if (dialog != null)
                    dialog.dismiss();
                // Only a zero status builds the adapters; any other status leaves them null, so
                // save clicks then report that no packages were selected.
                if (statusCode == 0) {
                    int size = packageArrayList.size();
                    // Final so the item-selected listener below can read it; it holds one
                    // CasPck_val per row in list order.
                    final CasPck_val[] itemsbase;
                    itemsbase = new CasPck_val[size];
                    selectedpackages = new String[size];
                    selectedcasservices = new String[size];
                    selprodid = new String[size];
                    for (int i = 0; i < size; i++) {
                        casPackListObj = packageArrayList.get(i);
                        // Property 1 feeds the names, 2 the base prices and 0 the product ids, the
                        // same indexes the CasPck_val below is built from.
                        selectedpackages[i] = casPackListObj.getProperty(1).toString();
                        selectedcasservices[i] = casPackListObj.getProperty(2).toString();
                        selprodid[i] = casPackListObj.getProperty(0).toString();
                        itemsbase[i] = new CasPck_val(casPackListObj.getProperty(1).toString(),casPackListObj.getProperty(0).toString(),
                                casPackListObj.getProperty(2).toString(),casPackListObj.getProperty(3).toString(),
                                casPackListObj.getProperty(4).toString(),casPackListObj.getProperty(5).toString(),
                                casPackListObj.getProperty(6).toString(),casPackListObj.getProperty(7).toString(),
                                casPackListObj.getProperty(8).toString(),casPackListObj.getProperty(9).toString());
                    }
                    /*=======================Package array adapter*************************************************************************************/
                    packageadapter = new DeactivateAdapter(getContext(), R.layout.row_packages_new, packageArrayList);
                    // DeactivateAdapter keeps a ticked flag per row, and selectedpackages() reads
                    // those flags through getSelectedFlags().
                    lv_packdeact.setVisibility(View.VISIBLE);
                    lv_packdeact.setAdapter(packageadapter);
                    // Multiple choice lets several rows of one list be marked at the same time.
                    lv_packdeact.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // This listener only copies the selected row into the productId, productName
                    // and related fields; the packages sent for deactivation come from the adapter
                    // flags, not from these fields.
                    lv_packdeact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            CasPck_val caspackvalues = itemsbase[position];
                            try {
                                // The try covers the number parses here, so a non-numeric value
                                // leaves the fields after it unchanged for this selection.
                                productId = Integer.parseInt(caspackvalues.getProductId());
                                productName = caspackvalues.getProductName();
                                basepricing = Double.valueOf(caspackvalues.getBaseprice());
                                sdcount = Integer.parseInt(caspackvalues.getSdcount());
                                hdcount = Integer.parseInt(caspackvalues.getHdcount());
                                startDate = caspackvalues.getStartDate();
                                endDate = caspackvalues.getEndDate();
                                serviceId = Integer.parseInt(caspackvalues.getServiceId());
                                monthryear = caspackvalues.getMonthr();
                                validity = caspackvalues.getValidity();
                            }
                            catch (NumberFormatException nfe) {
                                System.out.println("could not parse :: " + nfe);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // The addon list repeats the base list's steps with its own arrays, adapter
                    // and suffix-1 fields.
                    int size1 = packageArrayList1.size();
                    final CasPck_val[] itemsadd;
                    itemsadd = new CasPck_val[size1];
                    selectedpackages1 = new String[size1];
                    selectedcasservices1 = new String[size1];
                    selprodid1 = new String[size1];
                    for (int i = 0; i < size1; i++) {
                        casPackListObj1 = packageArrayList1.get(i);
                        selectedpackages1[i] = casPackListObj1.getProperty(1).toString();
                        selectedcasservices1[i] = casPackListObj1.getProperty(2).toString();
                        selprodid1[i] = casPackListObj1.getProperty(0).toString();

                        itemsadd[i] = new CasPck_val(casPackListObj1.getProperty(1).toString(),casPackListObj1.getProperty(0).toString(),
                                casPackListObj1.getProperty(2).toString(),casPackListObj1.getProperty(3).toString(),
                                casPackListObj1.getProperty(4).toString(),casPackListObj1.getProperty(5).toString(),
                                casPackListObj1.getProperty(6).toString(),casPackListObj1.getProperty(7).toString(),
                                casPackListObj1.getProperty(8).toString(),casPackListObj1.getProperty(9).toString());
                    }
                    packageadapter1 = new DeactivateAdapter(getContext(), R.layout.row_packages_new, packageArrayList1);
                    lv_packdeact1.setVisibility(View.VISIBLE);
                    lv_packdeact1.setAdapter(packageadapter1);
                    lv_packdeact1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    lv_packdeact1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            CasPck_val caspackvalues = itemsadd[position];
                            try {
                                productId1 = Integer.parseInt(caspackvalues.getProductId());
                                productName1 = caspackvalues.getProductName();
                                basepricing1 = Double.valueOf(caspackvalues.getBaseprice());
                                sdcount1 = Integer.parseInt(caspackvalues.getSdcount());
                                hdcount1 = Integer.parseInt(caspackvalues.getHdcount());
                                startDate1 = caspackvalues.getStartDate();
                                endDate1 = caspackvalues.getEndDate();
                                serviceId1 = Integer.parseInt(caspackvalues.getServiceId());
                                monthryear1 = caspackvalues.getMonthr();
                                validity1 = caspackvalues.getValidity();
                            }
                            catch (NumberFormatException nfe) {
                                System.out.println("could not parse :: " + nfe);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // The a la carte list repeats the same steps with suffix 2.
                    int size2 = packageArrayList2.size();
                    final CasPck_val[] itemsala;
                    itemsala = new CasPck_val[size2];
                    selectedpackages2 = new String[size2];
                    selectedcasservices2 = new String[size2];
                    selprodid2 = new String[size2];
                    for (int i = 0; i < size2; i++) {
                        casPackListObj2 = packageArrayList2.get(i);
                        selectedpackages2[i] = casPackListObj2.getProperty(1).toString();
                        selectedcasservices2[i] = casPackListObj2.getProperty(2).toString();
                        selprodid2[i] = casPackListObj2.getProperty(0).toString();
                        itemsala[i] = new CasPck_val(casPackListObj2.getProperty(1).toString(),casPackListObj2.getProperty(0).toString(),
                                casPackListObj2.getProperty(2).toString(),casPackListObj2.getProperty(3).toString(),
                                casPackListObj2.getProperty(4).toString(),casPackListObj2.getProperty(5).toString(),
                                casPackListObj2.getProperty(6).toString(),casPackListObj2.getProperty(7).toString(),
                                casPackListObj2.getProperty(8).toString(),casPackListObj2.getProperty(9).toString());

                    }
                    packageadapter2 = new DeactivateAdapter(getContext(), R.layout.row_packages_new, packageArrayList2);
                    lv_packdeact2.setVisibility(View.VISIBLE);
                    lv_packdeact2.setAdapter(packageadapter2);
                    lv_packdeact2.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    lv_packdeact2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            CasPck_val caspackvalues = itemsala[position];
                            try {
                                productId2 = Integer.parseInt(caspackvalues.getProductId());
                                productName2 = caspackvalues.getProductName();
                                basepricing2 = Double.valueOf(caspackvalues.getBaseprice());
                                sdcount2 = Integer.parseInt(caspackvalues.getSdcount());
                                hdcount2 = Integer.parseInt(caspackvalues.getHdcount());
                                startDate2 = caspackvalues.getStartDate();
                                endDate2 = caspackvalues.getEndDate();
                                serviceId2 = Integer.parseInt(caspackvalues.getServiceId());
                                monthryear2 = caspackvalues.getMonthr();
                                validity2 = caspackvalues.getValidity();
                            }
                            catch (NumberFormatException nfe) {
                                System.out.println("could not parse :: " + nfe);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // The broadcaster list repeats the same steps with suffix 3; its item array is
                    // named itemssports.
                    int size3 = packageArrayList3.size();
                    final CasPck_val[] itemssports;
                    itemssports = new CasPck_val[size3];
                    selectedpackages3 = new String[size3];
                    selectedcasservices3 = new String[size3];
                    selprodid3 = new String[size3];
                    for (int i = 0; i < size3; i++) {
                        casPackListObj3 = packageArrayList3.get(i);
                        selectedpackages3[i] = casPackListObj3.getProperty(1).toString();
                        selectedcasservices3[i] = casPackListObj3.getProperty(2).toString();
                        selprodid3[i] = casPackListObj3.getProperty(0).toString();
                        itemssports[i] = new CasPck_val(casPackListObj3.getProperty(1).toString(),casPackListObj3.getProperty(0).toString(),
                                casPackListObj3.getProperty(2).toString(),casPackListObj3.getProperty(3).toString(),
                                casPackListObj3.getProperty(4).toString(),casPackListObj3.getProperty(5).toString(),
                                casPackListObj3.getProperty(6).toString(),casPackListObj3.getProperty(7).toString(),
                                casPackListObj3.getProperty(8).toString(),casPackListObj3.getProperty(9).toString());
                    }
                    packageadapter3 = new DeactivateAdapter(getContext(), R.layout.row_packages_new, packageArrayList3);
                    lv_packdeact3.setVisibility(View.VISIBLE);
                    lv_packdeact3.setAdapter(packageadapter3);
                    lv_packdeact3.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    lv_packdeact3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            CasPck_val caspackvalues = itemssports[position];
                            try {
                                productId3 = Integer.parseInt(caspackvalues.getProductId());
                                productName3 = caspackvalues.getProductName();
                                basepricing3 = Double.valueOf(caspackvalues.getBaseprice());
                                sdcount3 = Integer.parseInt(caspackvalues.getSdcount());
                                hdcount3 = Integer.parseInt(caspackvalues.getHdcount());
                                startDate3 = caspackvalues.getStartDate();
                                endDate3 = caspackvalues.getEndDate();
                                serviceId3 = Integer.parseInt(caspackvalues.getServiceId());
                                monthryear3 = caspackvalues.getMonthr();
                                validity3 = caspackvalues.getValidity();
                            }
                            catch (NumberFormatException nfe) {
                                System.out.println("could not parse :: " + nfe);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else if (statusCode == 1) {
                    // Status 1, which includes a null reply, shows the message and pops back to
                    // the previous screen when OK is pressed.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setMessage(statusMessage + ". Unassigned packages not found. All packages are active for the customer.").setTitle("Packages not found!");
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getFragmentManager().popBackStack();
                                }
                            });
                    AlertDialog dialog1 = builder1.create();
                    dialog1.show();
                } else if (statusCode >= 2) {
                    // Statuses of 2 and above show the same message but keep this screen open
                    // after OK.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setMessage(statusMessage + ". Unassigned packages not found. All packages are active for the customer.").setTitle("Packages not found!");
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog dialog1 = builder1.create();
                    dialog1.show();
                }
            } catch (Exception e) {
                // Errors while building the lists, for example getContext() returning null after
                // the fragment is detached, are only logged.
                e.printStackTrace();
            }
        }

    }

    /*===================================================Method for collecting selected packages=======================================*/
    public boolean selectedpackages() {
        // All four adapters must exist, which happens only after a successful package load,
        // because the flags of every list are read below.
        if (packageadapter == null || packageadapter1 == null || packageadapter2 == null || packageadapter3 == null) {
            Toast.makeText(getContext(), "No Packages selected", Toast.LENGTH_LONG).show();
            return false;
        }
        // Each flags array has one entry per row of its list, in the same order as the matching
        // packageArrayList.
        boolean[] array = packageadapter.getSelectedFlags();
        boolean[] array1 = packageadapter1.getSelectedFlags();
        boolean[] array2 = packageadapter2.getSelectedFlags();
        boolean[] array3 = packageadapter3.getSelectedFlags();

        selectedpackname =new ArrayList<String>();
        selectedpackname1 =new ArrayList<String>();
        selectedpackname2 =new ArrayList<String>();
        selectedpackname3 =new ArrayList<String>();
        ArrayList<String> selectedpckid = new ArrayList<String>();
        ArrayList<String> selectedpckid1 = new ArrayList<String>();
        ArrayList<String> selectedpckid2 = new ArrayList<String>();
        String[] numberOfBoxes = null;
        String[] defaultstartDate = null;
        String[] prd_name = null;
        String[] endDate = null;
        String[] baseprice1 = null;
        String[] pricestruct = null;
        int sz=0;
        // First pass counts ticked rows so the per-field arrays can be sized exactly; for flags
        // {true, false, true} sz becomes 2.
        for (int i = 0; i < array.length; i++) {
            if (array[i])
                sz++;
        }
        numberOfBoxes=new String[sz];
        prd_name=new String[sz];
        defaultstartDate=new String[sz];
        endDate=new String[sz];
        baseprice1=new String[sz];
        pricestruct=new String[sz];
        int k=0;
        boolean selected = false;
        // Second pass copies the ticked rows into slot k, which advances only on a ticked row, so
        // {true, false, true} fills slots 0 and 1 from rows 0 and 2.
        for (int i = 0; i < array.length; i++)
        {
            if (array[i]) {
                selected = true;
                numberOfBoxes[k] = String.valueOf(packageArrayList.get(i).getServiceId());
                prd_name[k]=packageArrayList.get(i).getProductName();
                defaultstartDate[k] = packageArrayList.get(i).getStartDate();
                endDate[k] = packageArrayList.get(i).getEndDate();
                baseprice1[k]=String.valueOf(packageArrayList.get(i).getBase_price());
                pricestruct[k]=String.valueOf(packageArrayList.get(i).getPricing_structure_type());
                k++;
            }
        }
        sz=0;
        // The addon, a la carte and broadcaster blocks below repeat the count-then-fill steps for
        // their own lists, and any ticked row in any list sets selected.
        for (int i = 0; i < array1.length; i++) {
            if (array1[i])
                sz++;
        }
        String[] numberOfBoxes1 =new String[sz];
        String[] defaultstartDate1 = new String[sz];
        String[] prd_name1 = new String[sz];
        String[] endDate1 = new String[sz];
        String[] baseprice2 = new String[sz];
        String[] pricestruct1 = new String[sz];
        k=0;
        for (int i = 0; i < array1.length; i++)
            {
                if(array1[i]){
                selected = true;
                numberOfBoxes1[k]= String.valueOf(packageArrayList1.get(i).getServiceId());
                prd_name1[k]= packageArrayList1.get(i).getProductName();
                baseprice2[k]= String.valueOf(packageArrayList1.get(i).getBase_price());
                defaultstartDate1[k]= packageArrayList1.get(i).getStartDate();
                endDate1[k]= packageArrayList1.get(i).getEndDate();
                pricestruct1[k]=String.valueOf(packageArrayList1.get(i).getPricing_structure_type());
                k++;
                }
           }
        sz=0;
        for (int i = 0; i < array2.length; i++) {
            if (array2[i])
                sz++;
        }
        String[] numberOfBoxes2 =new String[sz];
        String[] defaultstartDate2 = new String[sz];
        String[] prd_name2 = new String[sz];
        String[] endDate2 = new String[sz];
        String[] baseprice3 = new String[sz];
        String[] pricestruct2 = new String[sz];
        k=0;
        for (int i = 0; i < array2.length; i++)
        {
            if(array2[i]) {
                selected = true;
                numberOfBoxes2[k] = String.valueOf(packageArrayList2.get(i).getServiceId());
                prd_name2[k] = packageArrayList2.get(i).getProductName();
                baseprice3[k] = String.valueOf(packageArrayList2.get(i).getBase_price());
                defaultstartDate2[k] = packageArrayList2.get(i).getStartDate();
                endDate2[k] = packageArrayList2.get(i).getEndDate();
                pricestruct2[k]=String.valueOf(packageArrayList2.get(i).getPricing_structure_type());
                k++;
            }
        }
        sz=0;
        for (int i = 0; i < array3.length; i++) {
            if (array3[i])
                sz++;
        }
        String[] numberOfBoxes3 =new String[sz];
        String[] defaultstartDate3 = new String[sz];
        String[] prd_name3 = new String[sz];
        String[] endDate3 = new String[sz];
        String[] baseprice4 = new String[sz];
        String[] pricestruct3 = new String[sz];
        k=0;
        for (int i = 0; i < array3.length; i++)
        {
            if(array3[i]) {
                selected = true;
                numberOfBoxes3[k] = String.valueOf(packageArrayList3.get(i).getServiceId());
                prd_name3[k] = packageArrayList3.get(i).getProductName();
                baseprice4[k] = String.valueOf(packageArrayList3.get(i).getBase_price());
                defaultstartDate3[k] = packageArrayList3.get(i).getStartDate();
                endDate3[k] = packageArrayList3.get(i).getEndDate();
                pricestruct3[k]=String.valueOf(packageArrayList3.get(i).getPricing_structure_type());
                k++;
            }
        }

        // All arrays exist even when empty, so the concatenations below work when only some lists
        // have ticked rows.
        if (selected){
        // Every concatenation uses the same list order, so position i in packages, pckName,
        // strtdate, baseprice5, endDate4 and pricestruct4 refers to the same package.
        String[] packages = concatenateTwoArrays(numberOfBoxes, numberOfBoxes1, numberOfBoxes2, numberOfBoxes3);
        String[] pckName = concatenateTwoArrays(prd_name, prd_name1, prd_name2,prd_name3);
        String[] strtdate = concatenateTwoArrays(defaultstartDate, defaultstartDate1, defaultstartDate2, defaultstartDate3);
        String[] baseprice5 = concatenateTwoArrays(baseprice1, baseprice2, baseprice3, baseprice4);
        String[] endDate4 = concatenateTwoArrays(endDate, endDate1, endDate2, endDate3);
        String[] pricestruct4 = concatenateTwoArrays(pricestruct, pricestruct1, pricestruct2, pricestruct3);

        // Adds onto totalamt rather than setting it, so the total is correct only if the caller
        // reset it to 0 after the last use, as the save handler does.
        for(int i=0, z=baseprice5.length;i<z;i++) {
            totalamt += Double.parseDouble(baseprice5[i]);
        }
        // Rounds to two decimals through a formatted string; for example 249.7500001 becomes
        // "249.75" and then 249.75.
        totalamt = Double.parseDouble(String.format("%.2f", totalamt));
        // The joined service ids are what the deactivation request sends.
        totalstrs= convertStringArrayToString1(packages,",");
        totalnames=convertStringArrayToString1(pckName,",");
        ttlpricestructure= convertStringArrayToString1(pricestruct4,",");
        arrayList = new ArrayList<String>(
                Arrays.asList(totalnames.split(",")));
       // One summary row per ticked package, taking name, price, dates and pricing structure from
       // the same index of the concatenated arrays.
       showPackagesArrayList=new ArrayList<ShowPackages>();
         for(int i=0, z=baseprice5.length;i<z;i++) {
            ShowPackages objcustomerpack = new ShowPackages();
            objcustomerpack.setPackname(pckName[i]);
            // "%7s" pads the price on the left to at least seven characters, so "99.25" becomes
            // two spaces followed by "99.25".
            objcustomerpack.setTotalamount(String.format("%7s", baseprice5[i]).replace(' ', ' '));
            objcustomerpack.setStartdate(strtdate[i]);
            objcustomerpack.setEnddate(endDate4[i]);
             // The pricing structure strings came from String.valueOf of an int, so parsing them
             // back cannot fail here.
             objcustomerpack.setPricingstructuretype(Integer.parseInt(pricestruct4[i]));
            showPackagesArrayList.add(objcustomerpack);
        }
            // Shows the joined service ids of the selection, for example "Selected: 101,205".
            Toast.makeText(getContext(), "Selected: "+ totalstrs, Toast.LENGTH_SHORT).show();
        }
        else {
            // With nothing ticked the joined strings are cleared, so an earlier selection cannot
            // be sent by mistake.
            totalstrs = "";
            totalnames = "";
            Toast.makeText(getContext(), "No Packages selected", Toast.LENGTH_LONG).show();
        }
        // The save handler shows the summary dialog only when this returns true.
        return selected;
    }
    /*===================================================Method for collecting selected packages ends=======================================*/

    /*******************************************Method for join list elements into comma separated values****************************/
    private static String convertStringArrayToString1(ArrayList<String> strList, String delimiter)
      {
        // Appends every element followed by the delimiter, then trims the last character; for
        // ["a","b"] and "," it builds "a,b," and returns "a,b".
        StringBuilder sb = new StringBuilder();
        for (String str : strList)
        {
            sb.append(str).append(delimiter);
        }
            // Trimming one character removes a whole delimiter only when the delimiter is one
            // character long; with an empty list the length is 0, so substring(0, -1) throws.
            return sb.substring(0, sb.length() - 1);
      }

    /*======================================method for joining four arrays into one=======================================*/
    protected String[] concatenateTwoArrays(String[] arrayA, String[] arrayB,String[] arrayC,String[] arrayD) {
        // Returns the elements of arrayA, then arrayB, arrayC and arrayD in order, so ["1"], [],
        // ["2","3"], ["4"] become ["1","2","3","4"].
        List<String> resultList = new ArrayList<String>();
        Collections.addAll(resultList, arrayA);
        Collections.addAll(resultList, arrayB);
        Collections.addAll(resultList, arrayC);
        Collections.addAll(resultList, arrayD);
        String[] resultArrayCatenated = resultList.toArray(new String[resultList.size()]);
        return resultArrayCatenated;
    }
    /*======================================method for joining four arrays ends=======================================*/
    private static String convertStringArrayToString1(String[] strArr, String delimiter)
      {
        // Same join as the list version: each element plus the delimiter, then the final character
        // removed; the caller only reaches it with at least one element, because selected was
        // true.
        StringBuilder sb = new StringBuilder();
        for (String str : strArr)
        {
            sb.append(str).append(delimiter);
        }
            return sb.substring(0, sb.length() - 1);
      }

    /*======================================Method for fetching reason values =======================================*/
    private class ReasonValues extends AsyncTask<String, Void, String> {
        /**
         * Like the package task, the progress dialog is shown when the task object is constructed
         * and dismissed in onPostExecute.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Getting Reasons,   Please wait...");
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                SoapSerializationEnvelope envelope;
                String authToken = LoginActivity.authToken;
                deactivateReasonInfo Info = new deactivateReasonInfo();
                Info.authToken = authToken;
                PropertyInfo authorization = new PropertyInfo();
                // The reasons request carries only the auth token, wrapped in a parameter named
                // "groupInfo".
                authorization.setName("groupInfo");
                authorization.setValue(Info);
                authorization.setType(Info.getClass());
                SoapObject request = new SoapObject(REAS_NAMESPACE, REAS_METHOD_NAME);
                request.addProperty(authorization);
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                envelope.addMapping(REAS_NAMESPACE, "deactivateReasonInfo", new deactivateReasonInfo().getClass());

                // The reasons request uses a 60000 millisecond timeout.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(REAS_URL,60000);
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call(REAS_SOAP_ACTION, envelope);
                    String reqdump = androidHttpTransport.requestDump;
                    String requesres = androidHttpTransport.responseDump;
                    result = envelope.getResponse().toString();
                    SoapObject response = (SoapObject) envelope.getResponse();
                    int propertyCount = response.getPropertyCount();
                    // Recreated on each fetch; onPostExecute reads it only when the reply's
                    // statusCode is 0.
                    reasonArrayList = new ArrayList<reasonList>();
                    for (int i = 0; i < propertyCount; i++) {
                        PropertyInfo propertyInfo = new PropertyInfo();
                        response.getPropertyInfo(i, propertyInfo);
                        // Only properties named reasonList become entries; status properties in
                        // the same reply are skipped.
                        if (propertyInfo.name.equalsIgnoreCase("reasonList")) {
                            reasonList _objReason = new reasonList();

                            /*=============================================List holding Operation===========================*/
                            String complexobject = response.getProperty(i).toString();
                            // Same key-to-semicolon cut as the package parsing: "reasonId=" is 9
                            // characters and "reasonName=" is 11.
                            _objReason.reasonId = Integer.valueOf(complexobject.substring(complexobject.indexOf("reasonId=") + 9, complexobject.indexOf(";", complexobject.indexOf("reasonId="))));
                            _objReason.reasonName = complexobject.substring(complexobject.indexOf("reasonName=") + 11, complexobject.indexOf(";", complexobject.indexOf("reasonName=")));
                            // A reason without a readable global_reason is stored with 0, so it is
                            // kept by the spinner filter unless its id is 21 or 17.
                            try { //for handling global reason
                                int ps = Integer.parseInt(complexobject.substring(complexobject.indexOf("global_reason=") + 14, complexobject.indexOf(";", complexobject.indexOf("global_reason="))));
                                _objReason.global_reason = ps;
                            } catch (Exception e) {
                                e.printStackTrace();
                                _objReason.global_reason = 0;
                            }
                            reasonArrayList.add(_objReason);

                        }

                    }
                }
                catch (XmlPullParserException e) {
                    // Both catches return whatever result holds, which is null only if the call
                    // failed before a reply was read.
                    Log.e("PackDeactReasonValEx: ", e.toString());
                    return result;
                } catch (Exception e) {
                    Log.e("PackDeactReasonValEx: ", e.toString());
                    return result;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                return result;
            }
            return result;
        }
        @Override
        protected void onPreExecute() {
            dialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // Writes the shared statusCode and statusMessage fields that the branches below
                // test.
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else {
                // On a null reply the statusCode field is left unchanged, and this dialog's OK
                // button leaves the screen.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setCancelable(false);
                builder1.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder1.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                getFragmentManager().popBackStack();
                            }
                        });
                AlertDialog dialog1 = builder1.create();
                dialog1.show();
            }
            try {
                if (dialog != null)
                    dialog.dismiss();
                /** Load Reason values on spinner while successfully retrives*/
                if (statusCode == 0) {
                    // Reasons with id 21 or 17, or with global_reason equal to 1, are left out of
                    // the spinner; this first pass counts them so the array can be sized exactly.
                    Reason_val[] reas = null;
                    int Noof_reasons=0;
                    int size = reasonArrayList.size();
                    reasonList objReason;
                    for(int i=0;i<size;i++){
                        objReason = reasonArrayList.get(i);
                        // Property 0 is the reason id, 1 the name and 2 the global flag, each cast
                        // from the Object that getProperty returns.
                        int reason_id= (int)objReason.getProperty(0);
                        int global_reason= (int)objReason.getProperty(2);
                        if( reason_id== 21 || reason_id == 17 || global_reason == 1) {
                            Noof_reasons=Noof_reasons+1;
                        }
                    }
                    // The array holds only the kept reasons, for example 3 fetched minus 1
                    // excluded gives length 2.
                    reas = new Reason_val[size-Noof_reasons];
                    /** Skipping reasons 21 and 17 and global reasons**/
                    int reducingindex=0;
                    // reducingindex counts the reasons skipped so far, so each kept reason moves
                    // down by that many slots.
                    for(int i=0;i<size;i++){
                        objReason = reasonArrayList.get(i);
                        int reason_id= (int)objReason.getProperty(0);
                        int global_reason= (int)objReason.getProperty(2);
                        if( reason_id== 21 || reason_id == 17 || global_reason == 1) {
                            reducingindex=reducingindex+1;
                        }
                        else {
                            // For ids [5, 17, 8] with no global flags: i=0 fills slot 0 with 5,
                            // i=1 is skipped and reducingindex becomes 1, and i=2 fills slot 2-1=1
                            // with 8.
                            reas[i-(reducingindex)] = new Reason_val(objReason.getProperty(1).toString(), objReason.getProperty(0).toString());
                        }
                    }
                    // The spinner shows each Reason_val through its toString, which is the reason
                    // name.
                    ArrayAdapter<Reason_val> adapter = new ArrayAdapter<Reason_val>(getActivity(), R.layout.spinner_item, reas);
                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    spin_reason.setAdapter(adapter);
                    // Effectively final copy so the listener can read the array by position.
                    Reason_val[] excreas = reas;
                    spin_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // The position matches the filtered array, so the id stored in
                            // reasonId is that of the row shown, and the current choice at confirm
                            // time is the one sent.
                            Reason_val Reasonval = excreas[position];
                            try {
                                reasonId = Integer.parseInt(Reasonval.getreasonId());
                                reasonName = Reasonval.getreasonName();
                            } catch (NumberFormatException nfe) {
                                System.out.println("could not parse :: " + nfe);
                                nfe.printStackTrace();
                            }
                        }

                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    /**Load Reason values on spinner while successfully retrives ends*/
                } else if (statusCode == 1) {
                    // Status 1 cannot be dismissed by tapping outside and returns to the previous
                    // screen on OK, since no reason can be chosen.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder1.setCancelable(false);
                    builder1.setMessage(statusMessage + ". Reasons not loaded.").setTitle("Error!");
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getFragmentManager().popBackStack();
                                }
                            });
                    AlertDialog dialog1 = builder1.create();
                    dialog1.show();
                } else if (statusCode == 2) {
                    // A duration of 1 is Toast.LENGTH_LONG; status 2 also shows the dialog and
                    // leaves the screen on OK.
                    Toast.makeText(getActivity(), statusMessage + ": Reasons not loaded", 1).show();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder1.setCancelable(false);
                    builder1.setMessage(statusMessage + ". Reasons not loaded.").setTitle("Error!");
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getFragmentManager().popBackStack();
                                }
                            });
                    AlertDialog dialog1 = builder1.create();
                    dialog1.show();
                }
            } catch (Exception e) {
                // Errors while filling the spinner are logged with their stack trace and the
                // screen stays as it is.
                Log.e("MYAPP", "exception", e);
                e.printStackTrace();
            }
        }
    }

    /*======================================Method for de activation package values =======================================*/
    private class DeActivatingPackage extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is shown when the task is constructed in the Yes handler and
         * dismissed in onPostExecute.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Deactivating Package, Please wait...");
        @Override
        protected void onPreExecute() {
            dialog.show();
            // Read on the UI thread before the background work starts; a remark of "Moved house"
            // is sent as "Moved house.Deactivation From Android App".
            remarks = et_remarks.getText().toString()+".Deactivation From Android App";
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                deactivateService Info = new deactivateService();
                Info.authToken = LoginActivity.authToken;
                Info.customerId = customerId;
                // serviceId carries the comma-joined service ids from the last selectedpackages()
                // call, so it must have run and returned true first.
                Info.serviceId=totalstrs;
                // Marks the request as coming from the mobile app, alongside the dealer and
                // employee ids taken from LoginActivity.
                Info.fromMobileApp=1;
                Info.reasonId=reasonId;
                Info.remarks=remarks;
                Info.stock_id=stockId;
                Info.dealer_id = LoginActivity.dealerId;
                Info.reseller_id=resellerid;
                Info.login_employee_id=LoginActivity.employeeId;

                PropertyInfo authorization = new PropertyInfo();
                authorization.setName("activSerInfo");
                authorization.setValue(Info);
                authorization.setType(Info.getClass());
                SoapObject request = new SoapObject(ACTIV_NAMESPACE, ACTIV_METHOD_NAME);
                request.addProperty(authorization);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // Registers deactivateService so the envelope serializes the request object under
                // that name.
                envelope.addMapping(ACTIV_NAMESPACE, "deactivateService", new deactivateService().getClass());
                HttpTransportSE androidHttpTransport;
                // longer timeout on mobile data
                if ((conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING)) {
                    // conn_mobile is read once when the fragment object is created, so the timeout
                    // follows the connection type at that time, in milliseconds: 70000 on mobile
                    // data and 10000 otherwise.
                    androidHttpTransport = new HttpTransportSE(ACTIV_URL, 70000);
                } else {
                    androidHttpTransport = new HttpTransportSE(ACTIV_URL, 10000);
                }
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call(ACTIV_SOAP_ACTION, envelope);
                    String reqdump = androidHttpTransport.requestDump;
                    String requesres = androidHttpTransport.responseDump;
                    Log.i("lkjlk", requesres);
                    // result stays null if the call or the reply read throws, which onPostExecute
                    // turns into the connectivity error dialog.
                    result = envelope.getResponse().toString();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // Same statusCode and statusMessage extraction as the other tasks, writing the
                // shared fields.
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder1.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog dialog1 = builder1.create();
                dialog1.show();
                statusCode = -1;
            }
            try {
                if (dialog != null)
                    dialog.dismiss();
                // On a null response, statusCode is set to -1 above, so none of these branches
                // run after the connectivity error dialog.
                if (statusCode == 0) {
                    // On success the dialog cannot be dismissed by tapping outside, and OK pops
                    // back to the previous screen.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder1.setCancelable(false);
                    builder1.setMessage("Product deactivated successfully").setTitle("Deactivation Successful");
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    getFragmentManager().popBackStack();
                                }
                            });
                    AlertDialog dialog1 = builder1.create();
                    dialog1.show();
                } else if (statusCode == 1) {
                    // A failed deactivation keeps this screen open so the user can change the
                    // selection or remarks and try again.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder1.setMessage(statusMessage + " Package deactivation failed").setTitle("Deactivation Failed!");
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog dialog1 = builder1.create();
                    dialog1.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder1.setMessage(statusMessage + ". Package deactivation failed. Please Check and enter valid details").setTitle("Deactivation Failed!");
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog dialog1 = builder1.create();
                    dialog1.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*====================================================Mobile Network Status===================================================*/
    private class MyPhoneStateListener extends PhoneStateListener {
        /**
         * Keeps mobile_sig_strength current for getSignaStrength(): true when the signal is above
         * -107 dBm, false at or below.
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int GsmSigStrength = 0, asu = 0;
            if(signalStrength.isGsm()) {
                // For GSM, the reported value converts to dBm as -113 + 2 * asu, for example asu
                // 20 gives -73 dBm and asu 3 gives exactly -107, which counts as weak.
                asu = signalStrength.getGsmSignalStrength();
                if(asu != 99) {
                    GsmSigStrength = -113 + 2*asu;
                } else {
                    // The value 99 means the strength is unknown; it is kept as 99, which is above
                    // -107, so an unknown signal counts as strong.
                    GsmSigStrength = asu;
                }
            }
            else {
                // On a non-GSM signal the CDMA dBm reading is compared against the same -107
                // limit.
                GsmSigStrength = signalStrength.getCdmaDbm();
            }
            if( GsmSigStrength <= -107 ) {
                mobile_sig_strength=false;
            }
            else {
                mobile_sig_strength=true;
            }
        }
    }

    /****************************************Method to Get current signal strenth************************************************/
    public boolean getSignaStrength() {

        // Reports the last mobile signal result while mobile data is connected or connecting,
        // using conn_mobile as read when the fragment was created.
        if (conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING) {
            if (mobile_sig_strength) {
                return true;
            } else {
                return false;
            }
        } else {
            // Otherwise Wi-Fi is checked: a disabled Wi-Fi radio returns true, and an enabled one
            // is judged only through the scan result matching the current connection's BSSID.
            final WifiManager wifimanager = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().WIFI_SERVICE);
            if (wifimanager.getWifiState() == wifimanager.WIFI_STATE_ENABLED) {
                List<ScanResult> wifiScanList = wifimanager.getScanResults();
                for (int i = 0; i < wifiScanList.size(); i++) {
                    if (wifiScanList.get(i).BSSID.equals(wifimanager.getConnectionInfo().getBSSID())) {
                        // calculateSignalLevel with 4 levels returns 0 to 3, so st is 0, 25, 50 or
                        // 75; levels 0 and 1 give 25 or less and return false.
                        int st = (wifimanager.calculateSignalLevel(wifimanager.getConnectionInfo().getRssi(), 4) * 100) / 4;
                        if (st <= 25) {
                            return false;
                        }
                    }
                }
            }
            else {
                return true;
            }
        }
        // Reached when no scan result matches the connected access point or its level is above 25,
        // and then the signal counts as good enough.
        return true;
    }
    /*====================================================Mobile Network Status Ends===================================================*/

    /*******************************************Method for join array elements into comma separated values****************************/
    private static String convertStringArrayToString(ArrayList<Integer> strArr, String delimiter) {
        // Joins the integers with the delimiter and drops the final character; for [3, 7] and ","
        // it builds "3,7," and returns "3,7", and an empty list makes substring throw.
        StringBuilder sb = new StringBuilder();
        for (Integer str : strArr) {
            sb.append(str).append(delimiter);
        }
        return sb.substring(0, sb.length() - 1);
    }
    /*******************************************Method for join array elements into comma separated values ends****************************/
}
