/*
 * Lets a user activate a package on a customer's set-top box and shows what is already active on
 * it. onCreateView reads the box number, customer, device and stock ids and a
 * temporary-deactivation flag from the arguments. If a network is present it starts two SOAP
 * lookups: one fills the product spinner with unassigned packages and the other fills the list
 * with assigned ones. Picking a product stores its id and pricing type, which reshape the cycle
 * spinner and quantity field. The add button checks quantity and connectivity, asks for
 * confirmation, then runs either the full or the temporary activation task; each task reads
 * statusCode and statusMessage out of the response text on the UI thread.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.fragment.app.FragmentManager;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.PackageModel;
import com.melnovex.ezybill.androidapp.complexclasses.activateService;
import com.melnovex.ezybill.androidapp.complexclasses.customerPacakgesInfo;
import com.melnovex.ezybill.androidapp.complexclasses.customerpackageList;
import com.melnovex.ezybill.androidapp.complexclasses.packageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Box_Activation_Fragment extends Fragment {

    /**
     * Selection and request state shared by the callbacks. productId and pricing_structure_type
     * come from the product spinner, and quantity and validity_days from
     * ActivatingPackage.onPreExecute. statusCode is overwritten by whichever fetch or
     * temporary-activation task finishes, and is read straight away in that same onPostExecute.
     */
    int productId, customerId, customerDeviceId, quantity, stockId, pricing_structure_type, statusCode, is_temp_decativated, validity_days;
    private final String NAMESPACE = "", URL = LoginActivity.URL;
    /**
     * Each SOAP action is the method name with a leading slash. The request object uses the method
     * name and httpTransport.call uses the action, so each pair has to stay in step.
     */
    private final String SOAP_ACTION = "/getUnassignedPackages";
    private final String METHOD_NAME = "getUnassignedPackages";
    private final String CUST_SOAP_ACTION = "/getCustomerPackages", CUST_METHOD_NAME = "getCustomerPackages";
    private final String ACTIV_SOAP_ACTION = "/activateService", ACTIV_METHOD_NAME = "activateService";
    private final String TEMP_ACTIV_SOAP_ACTION = "/temporaryActivation", TEMP_ACTIV_METHOD_NAME = "temporaryActivation";
    /**
     * statusMessage is written by the onPostExecute of both fetch tasks and of
     * TempActivatingPackage; productName is set when a product is selected.
     */
    String statusMessage, activationCycle,  productName;
    TextView lbl_quant;
    Spinner spin_activeCycle, spin_productId;
    ListView customerPacklistView;
    EditText et_quantity, et_validDays;
    ArrayAdapter<CasAssignPck_val> adapter;
    /**
     * Refreshed by every isNetworkAvailable call; onCreateView reads it right after the first call
     * to decide whether to fetch packages.
     */
    private NetworkInfo activeNetworkInfo = null;
    /**
     * Both lists are replaced with new ones in doInBackground of their fetch task and read in its
     * onPostExecute, so a fetch never appends to an earlier result.
     */
    ArrayList<customerpackageList> custPackageArrayList;
    ArrayList<PackageModel> packageArrayList;
    private String boxNumber;
    /**
     * Maps a row position in the assigned-package list to the same property used as that row's
     * product name.
     */
    HashMap<Integer, String> custPackageMap = new HashMap<Integer, String>();
    /**
     * Copied from MainActivity when the fragment instance is constructed, so later changes there
     * are not seen. CONNECTED or CONNECTING selects the mobile path in getSignaStrength and the
     * 70-second timeout in both activation tasks.
     */
    private NetworkInfo.State conn_mobile = MainActivity.mobile_network;

    MyPhoneStateListener MyListener;
    TelephonyManager Tel;
    /**
     * mobile_sig_strength is written by MyPhoneStateListener on each signal change and stays false
     * until the first callback arrives.
     */
    public boolean mobile_sig_strength; public boolean wifi_sig_strength;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.packoper_activation_fragment, container, false);
        v.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        getActivity().setTitle("STB Activation");
        // Int arguments fall back to 0 when absent, so a fragment opened without
        // is_temp_decativated takes the full activation path.
        Bundle extras = getArguments();
        boxNumber = extras.getString("boxNo");
        customerId = extras.getInt("custId", 0);
        customerDeviceId = extras.getInt("custDevId", 0);
        stockId = extras.getInt("custStockId", 0);
        is_temp_decativated = extras.getInt("is_temp_decativated", 0);
        // Label text marks quantity as required with a colored asterisk, rendered through
        // Html.fromHtml.
        String logify = "Quantity" + "<font color='#EE0000'>*</font>" + " :";

        et_quantity = (EditText) v.findViewById(R.id.packactivation_et_quant); lbl_quant = (TextView) v.findViewById(R.id.packactivation_lbl_quant); lbl_quant.setText(Html.fromHtml(logify));
        // Validity days start disabled; reloadActivationSpinner enables the field only while the
        // Day cycle is selected.
        et_validDays = (EditText) v.findViewById(R.id.packactivation_et_validdays); et_validDays.setEnabled(false);
        customerPacklistView = (ListView) v.findViewById(R.id.packactivation_list_assignedpack); spin_activeCycle = (Spinner) v.findViewById(R.id.packactivation_spin_cycle);
        spin_productId = (Spinner) v.findViewById(R.id.packactivation_spin_product);

        // Called for its side effect: it stores activeNetworkInfo, which the check below reads.
        isNetworkAvailable();

        MyListener = new MyPhoneStateListener();
        Tel =(TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Registers for signal-strength callbacks; the matching LISTEN_NONE call in onDestroyView
        // stops them.
        Tel.listen(MyListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        if (activeNetworkInfo == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } else {
            // Both lookups start here, each showing its own progress dialog. The unassigned lookup
            // fills the product spinner and the assigned lookup fills the list.
            new Box_Activation_Fragment.GetUnAssaignedPackages().execute();
            new Box_Activation_Fragment.GetAssaignedPackages().execute();
        }

        Button addBtn = (Button) v.findViewById(R.id.packactivation_btn_add);
        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only emptiness is checked here; the text is parsed later in
                // ActivatingPackage.onPreExecute.
                if (et_quantity.getText().toString().equalsIgnoreCase("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false); builder.setMessage("Quantity should not be empty.").setTitle("Invalid Quantity!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel(); et_quantity.requestFocus();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                } else {
                    // Connectivity is checked again at click time because the network may have
                    // dropped after the fragment opened. The early return skips the confirmation
                    // dialog entirely.
                    if (isNetworkAvailable() == false) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) { dialog.cancel();}
                        });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        return;
                    }


                    // Nothing is sent until the user confirms. OK picks one of the two activation
                    // tasks, and Cancel only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Are you sure you want to ACTIVATE selected package to this customer? ").setTitle("Confirmation !");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // A nonzero is_temp_decativated sends the temporary activation
                            // request instead.
                            if (is_temp_decativated == 0) {
                                new ActivatingPackage().execute("");
                            } else {
                                new TempActivatingPackage().execute("");
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();

                }

            }});
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // LISTEN_NONE detaches the MyListener registered in onCreateView, so signal callbacks stop
        // along with the view.
        if (Tel != null) { Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE); }
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Hides any soft keyboard using the fragment view's window token, so the form opens
        // without the keyboard over it.
        InputMethodManager inp = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inp.hideSoftInputFromWindow(getView().getWindowToken(), 0);

    }

    /**
     * Only tests that the system reports an active network object, not that it is connected or
     * that the SOAP server answers.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * On a mobile connection this returns the flag kept by MyPhoneStateListener. Otherwise, with
     * Wi-Fi enabled, it looks for the scan result whose BSSID matches the current connection and
     * grades that connection's RSSI. Wi-Fi disabled, or no matching scan result, falls through to
     * true.
     */
    public boolean getSignaStrength()
    {   if(conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING )
    {   if(mobile_sig_strength) {  return  true;   }
    else {return false;}
    }
    else {
        WifiManager wifiManager =(WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            String bssid = wifiManager.getConnectionInfo().getBSSID();
            for (ScanResult result : scanResults) {
                if (result.BSSID.equals(bssid)) {
                    int strength = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4);
                    // calculateSignalLevel with 4 levels gives 0 to 3, so the percentage is 0, 25,
                    // 50 or 75. Levels 0 and 1 count as weak; for example, level 2 gives 50 and
                    // returns true.
                    int strengthPercentage = (int) ((strength / (float) 4) * 100);
                    if (strengthPercentage <= 25) {return false; } else {return true;}
                }
            }
        }
        return true;
    }
    }
    /**
     * The cycle choices depend only on pricing_structure_type, which the product spinner sets
     * before calling this. Type 1 offers Year, Month and Day; any other type offers only Year.
     */
    public void reloadActivationSpinner(int count) {
        String [] activeCycleItems; String[] activeCycleItemsFull = {"Year","Month","Day"}; String[] activeCycleItemsBasic = {"Year"};
        if(pricing_structure_type ==1){activeCycleItems = activeCycleItemsFull;} else {activeCycleItems = activeCycleItemsBasic;}
        ArrayAdapter<String> productAdapters = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, activeCycleItems);
        productAdapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); spin_activeCycle.setAdapter(productAdapters);
        // Copied into a final local so the anonymous listener indexes the same array the adapter
        // shows; spinner positions map one to one onto it.
        final String[] finalActiveCycleItems = activeCycleItems;
        spin_activeCycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                activationCycle = finalActiveCycleItems[position];
                // Only Day enables the valid-days field, and Year or Month disable it.
                // ActivatingPackage then uses the field's text, or 1 when it is blank and
                // disabled.
                if(activationCycle.equalsIgnoreCase("Day")){et_validDays.setEnabled(true); } else {et_validDays.setEnabled(false); }
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * The spinner shows toString, which is the product name. The id and pricing type stay as
     * strings and are parsed only when the item is chosen.
     */
    class CasPck_val { // Spinner item for an unassigned package
        String productName, productId, pricingStructureType;
        public CasPck_val(String productName, String productId, String pricingStructureType) {
            this.productName = productName; this.productId = productId; this.pricingStructureType = pricingStructureType;
        }
        public String getProductName() {   return productName; }
        public String getProductId() {   return productId; }
        public String getPricingStructureType() {    return pricingStructureType;  }
        public String toString() {   return productName;  }
    }

    /**
     * Fetches the packages not yet assigned to this customer's box and, on status 0, binds them to
     * the product spinner.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
    private class GetUnAssaignedPackages extends AsyncTask<String, Void, String> {
        // ProgressDialog.show puts the dialog up as soon as the task object is created on the UI
        // thread. onPreExecute shows it again, and onPostExecute dismisses it.
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Getting Unassigned Packages,   Please wait...");
        @Override
        protected String doInBackground(String... params) {
            String statusCode = null;
            SoapSerializationEnvelope envelope;
            try {
                String authToken = LoginActivity.authToken;
                packageInfo _packageInfo = new packageInfo();
                _packageInfo.authToken = authToken;  _packageInfo.customerId = customerId;    _packageInfo.boxNumber = boxNumber;
                // The request argument is named casPackInfo and carries the token, customer id and
                // box number. addMapping lets the serializer write the packageInfo object under
                // that type name.
                PropertyInfo authTokenNum = new PropertyInfo();     authTokenNum.setName("casPackInfo");     authTokenNum.setValue(_packageInfo);
                authTokenNum.setType(_packageInfo.getClass());
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); request.addProperty(authTokenNum);
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);   envelope.addMapping(NAMESPACE, "packageInfo", new packageInfo().getClass());
                // Uses a fixed 70-second timeout, in milliseconds, whatever the network type,
                // unlike the two activation tasks.
                HttpTransportSE httpTransport = new HttpTransportSE(URL, 70000);  httpTransport.debug = true;

                try {     httpTransport.call(SOAP_ACTION, envelope);
                    // The raw response text is captured before the entries are parsed. An
                    // exception inside the loop therefore still returns the status string,
                    // together with the packages added so far.
                    statusCode = envelope.getResponse().toString();
                    SoapObject soapStatus = (SoapObject) envelope.getResponse();
                    int  propertyCount = soapStatus.getPropertyCount();
                    packageArrayList  = new ArrayList<PackageModel>();
                    for (int i = 0; i < propertyCount; i++) {
                        PropertyInfo property = new PropertyInfo();
                        soapStatus.getPropertyInfo(i, property);
                        // Only properties named packageList become packages; the status fields in
                        // the same response are read later from the whole text in onPostExecute.
                        if (property.name.equalsIgnoreCase("packageList")) {
                            PackageModel _packageModel = new PackageModel();
                            String casunassignedpacks = soapStatus.getProperty(i).toString();
                            // Each field is cut from the entry text between its key and the next
                            // semicolon. For product_id=42; pname=Gold; pricing_structure_type=1;
                            // the offsets 11, 6 and 23 skip exactly the key lengths and yield 42,
                            // Gold and 1.
                            _packageModel.packageId = Integer.valueOf(casunassignedpacks.substring(casunassignedpacks.indexOf("product_id=") + 11, casunassignedpacks.indexOf(";", casunassignedpacks.indexOf("product_id="))));
                            _packageModel.packageName = casunassignedpacks.substring(casunassignedpacks.indexOf("pname=") + 6, casunassignedpacks.indexOf(";", casunassignedpacks.indexOf("pname=")));
                            _packageModel.pricingStructureType = Integer.valueOf(casunassignedpacks.substring(casunassignedpacks.indexOf("pricing_structure_type=") + 23, casunassignedpacks.indexOf(";", casunassignedpacks.indexOf("pricing_structure_type="))));
                            packageArrayList.add(_packageModel);
                        }
                    }
                }
                catch (XmlPullParserException e) {
                }catch (Exception e) {e.printStackTrace(); }
            } catch (Exception e) { e.printStackTrace(); }
            // Null means the call or the setup failed, and onPostExecute reports that as the
            // server being unreachable.
            return statusCode;
        }
        protected void onPreExecute() {
            dialog.show();
        }
        @Override
        protected void onPostExecute(final String success) {
            if (success != null) {
                // Status is parsed from the same key-to-semicolon text form. For statusCode=0;
                // statusMessage=Done; the +11 and +14 offsets skip the keys and give 0 and Done,
                // which land in the shared fields.
                statusCode = Integer.valueOf(success.substring(success.indexOf("statusCode=") + 11, success.indexOf(";", success.indexOf("statusCode="))));
                statusMessage = success.substring(success.indexOf("statusMessage=") + 14, success.indexOf(";", success.indexOf("statusMessage=")));
            } else {
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_LONG).show();
            }
            try {
                if (dialog != null) { dialog.dismiss();             }
                // Status 0 builds one spinner item per parsed package, passing the model's
                // properties in the name, id and pricing-type order that the CasPck_val
                // constructor expects.
                if (statusCode == 0) {   // success  = complete
                    final CasPck_val[]  items = new CasPck_val[packageArrayList.size()];
                    for (int i = 0; i < items.length; i++) {
                        PackageModel _packageModel = packageArrayList.get(i);
                        items[i] = new CasPck_val(_packageModel.getProperty(1).toString(), _packageModel.getProperty(0).toString(),
                                _packageModel.getProperty(2).toString());
                    }
                    ArrayAdapter<CasPck_val> productAdapters = new ArrayAdapter<CasPck_val>(getActivity(), android.R.layout.simple_spinner_item, items);
                    productAdapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin_productId.setAdapter(productAdapters);
                    // Selecting a product stores its id, name and pricing type in the fragment
                    // fields, rebuilds the cycle spinner for that type and resets quantity to 1.
                    // Pricing type 2 also locks the quantity field. A non-numeric id or type is
                    // printed, and the update stops at the parse that failed.
                    spin_productId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            CasPck_val selected = items[position];
                            try {
                                productId = Integer.parseInt(selected.getProductId());
                                productName = selected.getProductName();
                                pricing_structure_type = Integer.parseInt(selected.getPricingStructureType());
                                reloadActivationSpinner(0);
                                if (pricing_structure_type == 2) { et_quantity.setText("1"); et_quantity.setEnabled(false); }
                                else { et_quantity.setEnabled(true); et_quantity.setText("1"); }
                            } catch (NumberFormatException nfe) {
                                System.out.println("could not parse :: " + nfe);
                            }
                        }
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }
                else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Unassigned packages not found. All packages are active for the customer.").setTitle("Operation Aborted!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
                    });
                    AlertDialog alert11 = builder.create(); alert11.show();
                }
                else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Unassigned packages not found. All packages are active for the customer.").setTitle("Operation Aborted!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
                    });
                    AlertDialog alert11 = builder.create(); alert11.show();
                }
            } catch (Exception e) {   e.printStackTrace();  }
        }
    }

    /**
     * Sends the temporary activation for a box flagged as temporarily deactivated. The request
     * carries the token and customer id but no package, quantity or validity.
     */
    private class TempActivatingPackage extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Activating Package, Please wait...");
        protected void onPreExecute() { dialog.show();  }
        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... arg0) {
            String statusCode=null;  SoapSerializationEnvelope envelope;
            try {
                activateService _activateService = new activateService();
                _activateService.authToken = LoginActivity.authToken; _activateService.customerId = customerId; _activateService.access_key = "";
                PropertyInfo _PropertyInfo = new PropertyInfo();  _PropertyInfo.setName("activSerInfo"); _PropertyInfo.setValue(_activateService);
                _PropertyInfo.setType(_activateService.getClass());
                SoapObject request = new SoapObject(NAMESPACE, TEMP_ACTIV_METHOD_NAME); request.addProperty(_PropertyInfo);
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); envelope.setOutputSoapObject(request); envelope.addMapping(NAMESPACE, "activateService", new activateService().getClass());
                HttpTransportSE httpTransport;
                // The timeout follows the network snapshot in conn_mobile: 70 000 ms on mobile and
                // 10 000 ms otherwise.
                if(conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING)
                {  httpTransport = new HttpTransportSE(URL, 70000);  }
                else { httpTransport = new HttpTransportSE(URL, 10000); }
                httpTransport.debug = true;

                try {        httpTransport.call(TEMP_ACTIV_SOAP_ACTION, envelope); statusCode = envelope.getResponse().toString(); }
                catch (XmlPullParserException e) {        e.printStackTrace();    } catch (Exception e) {            e.printStackTrace();        }
            } catch (Exception e) {  e.printStackTrace();  }
            return statusCode;
        }
        @Override
        protected void onPostExecute(final String success) {
            // The parsed status and message go into the shared fields, which the branches below
            // read.
            if (success != null) {
                statusCode = Integer.valueOf(success.substring(success.indexOf("statusCode=") + 11, success.indexOf(";", success.indexOf("statusCode="))));
                statusMessage = success.substring(success.indexOf("statusMessage=") + 14, success.indexOf(";", success.indexOf("statusMessage=")));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Server is busy or unreachable. Please try again after sometime").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
            try{
                if (dialog != null) {dialog.dismiss(); }
                // Success pops the back stack up to and including the entry named box_operation,
                // then pops one further entry. Both failure branches pop only the top entry.
                if (statusCode == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme); builder.setCancelable(false);
                    builder.setMessage("STB activated successfully").setTitle("Activation Successful!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {  dialog.cancel();
                            getFragmentManager().popBackStack("box_operation",FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            getFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert11 = builder.create(); alert11.show();
                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage).setTitle("Activation aborted!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel(); getFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert11 = builder.create(); alert11.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage).setTitle("Activation aborted!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel(); getFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert11 = builder.create(); alert11.show();
                }
            }catch (Exception e) {  e.printStackTrace();  }
        }
    }

    /**
     * Sends the full activation with the product, quantity, pricing type, validity days, stock id
     * and device id gathered on this screen.
     */
    public class ActivatingPackage extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Activating Package, Please wait...");

        /**
         * Reads the form on the UI thread before the background call, because doInBackground must
         * not touch views. The add button has already refused an empty quantity, so the parse
         * below normally runs.
         */
        protected void onPreExecute() {
            dialog.show();
            if (et_quantity.getText().toString().equalsIgnoreCase("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setCancelable(false);builder.setMessage("Quantity should not be Empty.").setTitle("Invalid Quantity!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel(); et_quantity.requestFocus();
                    }
                });
                AlertDialog alert11 = builder.create(); alert11.show();
            } else {quantity = Integer.parseInt(et_quantity.getText().toString());}

            // When the field is enabled (Day cycle), its text is required and parsed. When it is
            // disabled, blank text gives 1 and any leftover text is still parsed; for example,
            // Year with a blank field sends 1.
            if(et_validDays.isEnabled() == true) {
                if(((et_validDays.getText().toString()).equalsIgnoreCase(""))){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme); builder.setCancelable(false);
                    builder.setMessage("Validity days should not be empty.").setTitle("Invalid Validity Days!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel(); et_validDays.requestFocus();
                        }
                    });
                    AlertDialog alert11 = builder.create(); alert11.show();
                }
                else { validity_days = Integer.parseInt(et_validDays.getText().toString());  }
            }
            else if (et_validDays.getText().toString().equalsIgnoreCase("")) { validity_days = 1; }
            else {validity_days = Integer.parseInt(et_validDays.getText().toString());}
        }
        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... arg0) {
            String statusCode = null;
            SoapSerializationEnvelope envelope;
            try {                activateService _activateService = new activateService();
                _activateService.authToken = LoginActivity.authToken; _activateService.customerDeviceId = customerDeviceId; _activateService.customerId = customerId;
                // dateType is sent as 0 and productId as its decimal string. The other values come
                // from fields set by the product spinner, the arguments and onPreExecute.
                _activateService.productId = String.valueOf(productId); _activateService.quantity = quantity; _activateService.dateType = 0;
                _activateService.pricingStructureType = pricing_structure_type; _activateService.validityDays = validity_days; _activateService.stockId = stockId;
                PropertyInfo _PropertyInfo = new PropertyInfo();  _PropertyInfo.setName("activSerInfo");   _PropertyInfo.setValue(_activateService);
                _PropertyInfo.setType(_activateService.getClass());
                SoapObject request = new SoapObject(NAMESPACE, ACTIV_METHOD_NAME); request.addProperty(_PropertyInfo);
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); envelope.setOutputSoapObject(request);
                 envelope.addMapping(NAMESPACE, "activateService", new activateService().getClass());
                HttpTransportSE httpTransport;
              if(conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING)
                {  httpTransport = new HttpTransportSE(URL, 70000);  }
                else { httpTransport = new HttpTransportSE(URL, 10000); }
                httpTransport.debug = true;

                try {
                    httpTransport.call(ACTIV_SOAP_ACTION, envelope); statusCode = envelope.getResponse().toString();
                } catch (XmlPullParserException e) { e.printStackTrace();} catch (Exception e) { e.printStackTrace(); } }
            catch (Exception e) { e.printStackTrace(); }
            return statusCode;
        }
        @Override
        protected void onPostExecute(final String success) {     if (success != null) {
            // Status and message are parsed into locals here, so this task leaves the shared
            // statusCode and statusMessage fields untouched.
            int statusCode = Integer.valueOf(success.substring(success.indexOf("statusCode=") + 11, success.indexOf(";", success.indexOf("statusCode="))));
            String statusMessage = success.substring(success.indexOf("statusMessage=") + 14, success.indexOf(";", success.indexOf("statusMessage=")));
            // The progress dialog is dismissed before any result alert, and the else branch
            // dismisses it before the connectivity alert, so it closes on both paths.
            if (dialog != null) {dialog.dismiss();}           try{
                if (statusCode == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme); builder.setCancelable(false);
                    builder.setMessage("STB activated successfully").setTitle("Activation Successful!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {  dialog.cancel();
                            getFragmentManager().popBackStack("box_operation", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            getFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert11 = builder.create();alert11.show();
                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage).setTitle("Activation aborted!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel(); getFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert11 = builder.create(); alert11.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage).setTitle("Activation aborted!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { dialog.cancel();
                            getFragmentManager().popBackStack();
                        }
                    });
                    AlertDialog alert11 = builder.create(); alert11.show();
                }
            } catch (Exception e) { e.printStackTrace();   }
        } else {
            if (dialog != null) {dialog.dismiss();}
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setMessage("Server is busy or unreachable. Please try again after sometime").setTitle("Server connectivity error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {  dialog.cancel();  }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
        }
    }

    /**
     * List rows show only the product name through toString; the id and the service start and end
     * dates are kept alongside it.
     */
    class CasAssignPck_val { // List item for a package already assigned to the customer
        String productName, productId, startDate, endDate;
        public CasAssignPck_val(String productName, String productId, String startDate, String endDate) {
            this.productName = productName;  this.productId = productId; this.startDate = startDate;   this.endDate = endDate;
        }
        public String getProductName() {   return productName;   }
        public String getProductId() {    return productId;  }
        public String getStartDate() {    return startDate;    }
        public String getEndDate() {   return endDate;   }
        public String toString() {   return productName;   }
    }

    /**
     * Fetches the packages already active on this box and lists them read-only, reporting the
     * other statuses with toasts.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
    private class GetAssaignedPackages extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Getting Assigned Packages,   Please wait...");
        @Override
        protected String doInBackground(String... params) {
            String statusCode = null;
            SoapSerializationEnvelope envelope;
            try {
                String authToken = LoginActivity.authToken;  customerPacakgesInfo _packageInfo = new customerPacakgesInfo();
                _packageInfo.authToken = authToken;   _packageInfo.customerId = customerId; _packageInfo.boxNumber = boxNumber;
                PropertyInfo authTokenNum = new PropertyInfo();   authTokenNum.setName("casPackInfo"); authTokenNum.setValue(_packageInfo);
                authTokenNum.setType(_packageInfo.getClass());
                SoapObject request = new SoapObject(NAMESPACE, CUST_METHOD_NAME);  request.addProperty(authTokenNum);
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); envelope.setOutputSoapObject(request);
                envelope.addMapping(NAMESPACE, "customerPacakgesInfo", new customerPacakgesInfo().getClass());
                HttpTransportSE httpTransport = new HttpTransportSE(URL, 70000); httpTransport.debug = true;
                try {     httpTransport.call(CUST_SOAP_ACTION, envelope);
                    statusCode = envelope.getResponse().toString(); SoapObject soapStatus = (SoapObject) envelope.getResponse();
                    int  propertyCount = soapStatus.getPropertyCount();
                    custPackageArrayList  = new ArrayList<customerpackageList>();
                    for (int i = 0; i < propertyCount; i++) {
                        PropertyInfo property = new PropertyInfo();
                        soapStatus.getPropertyInfo(i, property);
                        // Only customerpackageList properties become rows. Five fields are cut out
                        // by key with the same key-to-semicolon rule; for example,
                        // service_start_date= is 19 characters, so its value begins 19 past the
                        // key's index.
                        if (property.name.equalsIgnoreCase("customerpackageList")) {
                            customerpackageList _customerpackageList = new customerpackageList();
                            String casassignedpacks = soapStatus.getProperty(i).toString();
                            _customerpackageList.customerName = casassignedpacks.substring(casassignedpacks.indexOf("customer_name=") + 14, casassignedpacks.indexOf(";", casassignedpacks.indexOf("customer_name=")));
                            _customerpackageList.startDate =  casassignedpacks.substring(casassignedpacks.indexOf("service_start_date=") + 19, casassignedpacks.indexOf(";", casassignedpacks.indexOf("service_start_date=")));
                            _customerpackageList.endDate = casassignedpacks.substring(casassignedpacks.indexOf("service_end_date=") + 17, casassignedpacks.indexOf(";", casassignedpacks.indexOf("service_end_date=")));
                            _customerpackageList.packageId = Integer.valueOf(casassignedpacks.substring(casassignedpacks.indexOf("product_id=") + 11, casassignedpacks.indexOf(";", casassignedpacks.indexOf("product_id="))));
                            _customerpackageList.productName = casassignedpacks.substring(casassignedpacks.indexOf("product_name=") + 13, casassignedpacks.indexOf(";", casassignedpacks.indexOf("product_name=")));
                            custPackageArrayList.add(_customerpackageList);
                        }
                    } }
                catch (XmlPullParserException e) {
                }
                catch (Exception e) {  e.printStackTrace(); }
            } catch (Exception e) { e.printStackTrace(); }
            return statusCode; }
        protected void onPreExecute() {
            dialog.show();
        }
        @Override
        protected void onPostExecute(final String success) {
            if (success != null) {
                statusCode = Integer.valueOf(success.substring(success.indexOf("statusCode=") + 11, success.indexOf(";", success.indexOf("statusCode="))));
                statusMessage = success.substring(success.indexOf("statusMessage=") + 14, success.indexOf(";", success.indexOf("statusMessage=")));
            } else {statusCode = 3;
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_LONG).show();
            }
            try {
                if (dialog != null) {  dialog.dismiss(); }
                if (statusCode == 0) {   // success  = complete
                    // Items take properties 4, 3, 1 and 2 in the name, id, start-date and end-date
                    // order of CasAssignPck_val, and the map records each row's name by position.
                    CasAssignPck_val[]  items = new CasAssignPck_val[custPackageArrayList.size()];
                    for (int i = 0; i < items.length; i++) {
                        customerpackageList _customerpackageList = custPackageArrayList.get(i);
                        items[i] = new CasAssignPck_val(_customerpackageList.getProperty(4).toString(), _customerpackageList.getProperty(3).toString(),
                                _customerpackageList.getProperty(1).toString(), _customerpackageList.getProperty(2).toString());
                        custPackageMap.put(i, _customerpackageList.getProperty(4).toString());
                    }
                    // The multiple-choice row layout is paired with CHOICE_MODE_NONE, so the rows
                    // cannot be checked and act as a display list.
                    adapter = new ArrayAdapter<CasAssignPck_val>(getActivity(), android.R.layout.simple_list_item_multiple_choice, items);
                    customerPacklistView.setChoiceMode(ListView.CHOICE_MODE_NONE);
                    customerPacklistView.setAdapter(adapter);
                }
                else if (statusCode == 1) Toast.makeText(getActivity(), statusMessage + ": No Packages Active for this STB.", Toast.LENGTH_LONG).show();
                else if (statusCode == 2) Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Turns each signal report into the strong/weak flag in mobile_sig_strength, which
     * getSignaStrength reads on mobile connections.
     */
    private class MyPhoneStateListener extends PhoneStateListener
    {
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);

            int strength = 0;
            if(signalStrength.isGsm())
            {
                strength = signalStrength.getGsmSignalStrength();
                // GSM reports ASU, converted as 2·ASU − 113 dBm, while 99 means unknown and is
                // kept as is; being above −107, it counts as strong. For example, ASU 3 gives −107
                // and is weak, and ASU 4 gives −105 and is strong.
                if(strength != 99) { strength = (2 * strength) - 113; }
            }
            else {strength = signalStrength.getCdmaDbm();   }
            if(strength <= (-107)){ mobile_sig_strength = false;
            } else { mobile_sig_strength = true; }

        }
    };
}
