/*
 * Lists a customer's set-top boxes from one SOAP web service, then fetches the chosen box's
 * details from a second SOAP method and opens either the box-operations or the package-operations
 * fragment with them. onCreateView reads the caller's arguments and starts BoxDetails when a
 * network is present. BoxDetails fills the spinner, whose listener stores the chosen stock id in
 * stockIdValue. BoxParticularDetails, started by the Done button or automatically when exactly one
 * box exists, reads stockIdValue, fills the box_ fields and navigates. Both tasks parse replies by
 * cutting each value out of the response's toString text between "key=" and the next ";", and they
 * share statusCode, statusMessage and boxArrayList through fields of the fragment.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.customerBoxList;
import com.melnovex.ezybill.androidapp.complexclasses.getCustomerBoxDetails;
import com.melnovex.ezybill.androidapp.complexclasses.getCustomerParticularBoxDetails;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Customer_STB_Select_Fragment extends Fragment {

    /**
     * Both calls use the endpoint held statically by LoginActivity, read when the fragment object
     * is built. The GROUP_ constants drive the box-list call and the BOX_ constants drive the
     * single-box call; each SOAP action is the method name with a leading slash.
     */
    private final String GROUP_NAMESPACE = "";
    private final String GROUP_URL = LoginActivity.URL;
    private final String GROUP_SOAP_ACTION = "/getCustomerBoxDetails";
    private final String GROUP_METHOD_NAME = "getCustomerBoxDetails";
    private final String BOX_NAMESPACE = "";
    private final String BOX_URL = LoginActivity.URL;
    private final String BOX_SOAP_ACTION = "/getCustomerParticularBoxDetails";
    private final String BOX_METHOD_NAME = "getCustomerParticularBoxDetails";
    ImageView app_logo;
    //common
    private NetworkInfo activeNetworkInfo = null;
    Activity activity;
    MainActivity mainActivity;
    Spinner spin_boxValue;
    /**
     * Each task's doInBackground replaces this with a new list. BoxDetails fills it with one entry
     * per box. BoxParticularDetails only resets it to empty, so after a detail lookup it no longer
     * holds the box list; the spinner keeps its own array.
     */
    ArrayList<customerBoxList> boxArrayList;
    int customerId;
    String operationType;
    String requestOrigin;
    double pending_amount;
    int resellerid;
    int totalListCount;
    /**
     * Written by the onPostExecute of both tasks: 0 leads on to the next step, 1 or any value of 2
     * and above shows an error dialog. As an int field it starts at 0.
     */
    int statusCode;
    String statusMessage;
    /**
     * Filled from the detail reply and forwarded only to Box_Operations_Fragment.
     */
    int is_temp_deactivated;
    /**
     * Starts at 0 and is set back to 0 when its key can't be parsed; forwarded only to
     * Package_Operations_Fragment as "isexpired".
     */
    int is_expired_service = 0;
    /**
     * Size of the last box list. When it is 1, selecting the only spinner entry starts the detail
     * lookup without the Done button.
     */
    int boxCount;


    //particular
    int stockIdValue;
    int ADDON_AFTER_BASEPACK;
    int deactreson;
    /**
     * The box_ fields are written by BoxParticularDetails.doInBackground and copied into the next
     * fragment's arguments in onPostExecute.
     */
    int box_customerId;
    String box_customerName;
    String box_serialNumber;
    String box_vcNumber;
    String box_boxNumber;
    String box_macAddress;
    int box_stockId;
    int box_deviceId;
    int box_stockStatus;
    int box_backendSetupId;


    // Get The boxList
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stb_select_fragment, container, false);
        // Uses getActivity() directly, so the fragment must be attached when its view is created.
        getActivity().setTitle("Select a Box");

        activity = getActivity();
        // The host activity must be a MainActivity, or this cast throws ClassCastException; its
        // changeFragment performs the navigation after a detail lookup.
        mainActivity = (MainActivity) activity;
        // Called for its side effect: it refreshes activeNetworkInfo, which is tested below.
        isNetworkAvailable();

        spin_boxValue = view.findViewById(R.id.selectstb_spin_group);

        // getArguments() must not return null here. Missing ints default to 0 and the amount to
        // 0.0, but missing strings come back as null, and operationType is later used for an
        // equalsIgnoreCase call.
        Bundle bundle = getArguments();
        customerId = bundle.getInt("custId", 0);
        operationType = bundle.getString("operationType");
        requestOrigin = bundle.getString("reqOrigin");
        pending_amount = bundle.getDouble("pending_amount", 0);
        resellerid = bundle.getInt("resellerid", 0);

        // Without a network only the dialog is shown and the box list is not loaded, so the
        // spinner stays empty; Done checks the network again on its own.
        if (activeNetworkInfo == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);

            builder.setMessage("Please turn on Wifi or Data Network in your phone.")
                    .setTitle("No internet connection!");

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            // Its onPostExecute fills the spinner and installs the selection listener.
            new BoxDetails().execute();
        }

        Button button_submit = (Button) view.findViewById(R.id.selectstb_btn_done);

        // typeface
        Typeface myTypeface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF");
        // The font is loaded from the app assets each time the view is created.
        button_submit.setTypeface(myTypeface1);

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time because the connection may have changed since the
                // view was created.
                isNetworkAvailable();
                if (activeNetworkInfo == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);

                    builder.setMessage("Please turn on Wifi or Data Network in your phone.")
                            .setTitle("No internet connection!");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    // A new task is created for each click because one AsyncTask instance can be
                    // executed only once; it sends whatever stockIdValue holds at that moment.
                    new BoxParticularDetails().execute();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // hide the keyboard
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // getView() is non-null at this point because onCreateView has already returned the
        // inflated view.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

    }

    /**
     * Pairs a box's label with its stock id for the spinner. ArrayAdapter shows toString(), so the
     * serial is displayed. The stock id stays a String until a selection parses it.
     */
    class Box_val {

        String serialNo, stockId;


        public Box_val(String serialNo, String stockId) {

            this.serialNo = serialNo;
            this.stockId = stockId;

        }

        public String getserialNo() {
            return serialNo;
        }

        public String getstockId() {
            return stockId;
        }


        public String toString() {
            return serialNo;
        }
    }


    //check network state
    private boolean isNetworkAvailable() {
        // Uses the platform ConnectivityManager. A null active network means no connection, and
        // this is stored in activeNetworkInfo as well as returned.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    // get the particular Box Details - Async call
    private class BoxParticularDetails extends AsyncTask<String, Void, String> {
        /**
         * The dialog is shown in onPreExecute and dismissed in onPostExecute, both on the UI
         * thread.
         */
        ProgressDialog dialog = null;

        protected void onPreExecute() {
            dialog = ProgressDialog.show(getActivity(), "",
                    "Getting Box Information,   Please wait...");
            dialog.show();
        }

        /**
         * Returns the toString() of the SOAP response, or null if the call or the first
         * getResponse fails. Parsing happens afterwards, so a reply that can't be parsed still
         * returns its text.
         */
        protected String doInBackground(String... urls) {

            String value = null;

            final String NAMESPACE = BOX_NAMESPACE;
            final String URL = BOX_URL;
            final String SOAP_ACTION = BOX_SOAP_ACTION;
            final String METHOD_NAME = BOX_METHOD_NAME;

            try {

                String authToken = LoginActivity.authToken;
                getCustomerParticularBoxDetails boxInfo = new getCustomerParticularBoxDetails();

                // get the required and return values
                boxInfo.authToken = authToken;
                boxInfo.customerId = customerId;
                boxInfo.userType = LoginActivity.userType;
                // The stock id chosen in the spinner is what picks the box on the server side; the
                // same customerId from the arguments identifies the customer.
                boxInfo.stockId = stockIdValue;

                // Create request
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                //Property which holds input parameters
                PropertyInfo boxInfoPI = new PropertyInfo();

                //Set details in PI and add to request
                boxInfoPI.setName("boxInfo");
                boxInfoPI.setValue(boxInfo);
                boxInfoPI.setType(boxInfo.getClass());
                // The request carries a single property named "boxInfo" that wraps the whole bean,
                // typed by the bean's class.
                request.addProperty(boxInfoPI);

                // Create envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);

                // Needed to make web service call
                final Class<? extends getCustomerParticularBoxDetails> clzz = new getCustomerParticularBoxDetails()
                        .getClass();
                // Registers the bean class with ksoap2 under the namespace and method name so the
                // envelope can serialize it.
                envelope.addMapping(NAMESPACE, METHOD_NAME, clzz);

                // make web service call
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 70000);
                // With debug on, ksoap2 keeps requestDump and responseDump after the call; the
                // response dump is written to the log below.
                androidHttpTransport.debug = true;

                // Serialize resonse value
                androidHttpTransport.call(SOAP_ACTION, envelope);
                String requestDump = androidHttpTransport.requestDump;
                Log.i("ddsaa", androidHttpTransport.responseDump);
                Object response = null;
                // Stored before the parsing block so the text reaches onPostExecute even if
                // parsing throws.
                value = envelope.getResponse().toString();

                // retrieve the response in a loop
                try {
                    response = envelope.getResponse();
                    SoapObject boxObj = (SoapObject) response;
                    int soapLength = boxObj.getPropertyCount();
                    boxArrayList = new ArrayList<>();
                    // Only properties named customerParticularBoxList are read, compared without
                    // case. If several are present, the values from the last one are kept.
                    for (int ii = 0; ii < soapLength; ii++) {

                        PropertyInfo propInfo = new PropertyInfo();
                        boxObj.getPropertyInfo(ii, propInfo);

                        String descriptorName = propInfo.name;

                        if (descriptorName.equalsIgnoreCase("customerParticularBoxList")) {
                            String data = boxObj.getProperty(ii).toString();

                            // Each value starts at the key's index plus the key's length and ends
                            // at the first ";" after the key. For example, in "customer_id=42;
                            // customer_name=Ann;" the start is indexOf("customer_id=") + 12 and
                            // the slice is "42". An exception on any key leaves that field and the
                            // ones after it unchanged, because the inner catch ends the loop.
                            box_customerId = Integer.valueOf(data.substring(data.indexOf("customer_id=") + 12, data.indexOf(";", data.indexOf("customer_id="))));
                            box_customerName = data.substring(data.indexOf("customer_name=") + 14, data.indexOf(";", data.indexOf("customer_name=")));
                            box_serialNumber = data.substring(data.indexOf("serial_number=") + 14, data.indexOf(";", data.indexOf("serial_number=")));
                            box_vcNumber = data.substring(data.indexOf("vc_number=") + 10, data.indexOf(";", data.indexOf("vc_number=")));
                            box_boxNumber = data.substring(data.indexOf("box_number=") + 11, data.indexOf(";", data.indexOf("box_number=")));
                            box_macAddress = data.substring(data.indexOf("mac_address=") + 12, data.indexOf(";", data.indexOf("mac_address=")));
                            box_stockId = Integer.valueOf(data.substring(data.indexOf("stock_id=") + 9, data.indexOf(";", data.indexOf("stock_id="))));
                            box_deviceId = Integer.valueOf(data.substring(data.indexOf("device_id=") + 10, data.indexOf(";", data.indexOf("device_id="))));
                            box_stockStatus = Integer.valueOf(data.substring(data.indexOf("stock_status=") + 13, data.indexOf(";", data.indexOf("stock_status="))));
                            box_backendSetupId = Integer.valueOf(data.substring(data.indexOf("backend_setup_id=") + 17, data.indexOf(";", data.indexOf("backend_setup_id="))));
                        }
                    }
                } catch (Exception e) {
                    // a parse failure still returns the raw response
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Still null when the call itself failed; onPostExecute treats that as the server
            // being unreachable.
            return value;
        }

        /**
         * Reads the status fields from the top-level response text using the same key-and-";"
         * slicing, then navigates or shows an error depending on statusCode.
         */
        @SuppressWarnings("deprecation")
        protected void onPostExecute(String result) {

            if (result != null) {
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
                is_temp_deactivated = Integer.parseInt(result.substring(result.indexOf("is_temp_deactivated=") + 20, result.indexOf(";", result.indexOf("is_temp_deactivated="))));
                try {
                    // Unlike the fields above it, this key is parsed inside its own try, so a
                    // reply without it still goes on with is_expired_service set to 0.
                    is_expired_service = Integer.valueOf(result.substring(result.indexOf("is_expired_service=") + 19, result.indexOf(";", result.indexOf("is_expired_service="))));
                } catch (Exception e) {
                    e.printStackTrace();
                    is_expired_service = 0;
                }
            } else {
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_SHORT).show();
            }

            try {
                // The progress dialog is dismissed before any navigation or alert so it does not
                // stay on screen.
                if (dialog != null)
                    dialog.dismiss();


                // statusCode keeps its value from the previous call when result is null, so a
                // null result does not navigate.
                if (result != null && statusCode == 0) {

                    // Only "boxOperation", compared without case, opens the box screen; any other
                    // operation type opens the package screen.
                    if (operationType.equalsIgnoreCase("boxOperation")) {
                        Box_Operations_Fragment sto2 = new Box_Operations_Fragment();
                        Bundle mArgs2 = new Bundle();
                        // Numeric ids are passed as Strings built with "" + value, so the
                        // receiving fragment must read them with getString; resellerid and
                        // is_temp_deactivated are passed as ints.
                        mArgs2.putString("custId", "" + box_customerId);
                        mArgs2.putString("custName", box_customerName);
                        mArgs2.putString("sNo", box_serialNumber);
                        mArgs2.putString("vcNo", box_vcNumber);
                        mArgs2.putString("boxNo", box_serialNumber);
                        mArgs2.putString("macAdd", box_macAddress);
                        mArgs2.putString("stockId", "" + box_stockId);
                        mArgs2.putString("devId", "" + box_deviceId);
                        mArgs2.putString("stockStatus", "" + box_stockStatus);
                        mArgs2.putString("backSetupId", "" + box_backendSetupId);
                        mArgs2.putString("reqOrigin", requestOrigin);
                        mArgs2.putInt("resellerid", resellerid);
                        mArgs2.putInt("is_temp_deactivated", is_temp_deactivated);
                        sto2.setArguments(mArgs2);
                        // The second argument to changeFragment is true for both destinations.
                        mainActivity.changeFragment(sto2, true);
                    } else {
                        // The package screen gets a smaller set: the pending amount from this
                        // fragment's own arguments and the expiry flag, but no VC number, MAC
                        // address or stock status.
                        Package_Operations_Fragment sto2 = new Package_Operations_Fragment();
                        Bundle mArgs2 = new Bundle();
                        mArgs2.putString("custId", "" + box_customerId);
                        mArgs2.putString("custName", box_customerName);
                        mArgs2.putDouble("pending_amount", pending_amount);
                        mArgs2.putString("boxNo", box_serialNumber);
                        mArgs2.putString("stockId", "" + box_stockId);
                        mArgs2.putString("devId", "" + box_deviceId);
                        mArgs2.putString("reqOrigin", requestOrigin);
                        mArgs2.putInt("resellerid", resellerid);
                        mArgs2.putInt("isexpired", is_expired_service);
                        sto2.setArguments(mArgs2);
                        mainActivity.changeFragment(sto2, true);
                    }
                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Selected STB details not found.")
                            .setTitle("Invalid STB details.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Selected STB details not found.")
                            .setTitle("Invalid STB details.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }


            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


    /****************************************Box List Details****************************************/

    // get the Customer's Box List details - Async call
    private class BoxDetails extends AsyncTask<String, Void, String> {
        /**
         * Progress dialog for the list call, shown and dismissed on the UI thread.
         */
        ProgressDialog dialog = null;
        protected void onPreExecute() {
            dialog = ProgressDialog.show(getActivity(), "",
                    "Getting Customer's Box List, Please wait...");
            dialog.show();
        }

        /**
         * Builds the same kind of SOAP request as the detail task, but the bean carries only the
         * token, customer id and user type, with no stock id.
         */
        protected String doInBackground(String... urls) {

            String value = null;

            final String NAMESPACE = GROUP_NAMESPACE;
            final String URL = GROUP_URL;
            final String SOAP_ACTION = GROUP_SOAP_ACTION;
            final String METHOD_NAME = GROUP_METHOD_NAME;

            try {


                String authToken = LoginActivity.authToken;
                getCustomerBoxDetails boxInfo = new getCustomerBoxDetails();

                // get the required and return values
                boxInfo.authToken = authToken;
                boxInfo.customerId = customerId;
                boxInfo.userType = LoginActivity.userType;

                // Create request
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                //Property which holds input parameters
                PropertyInfo boxInfoPI = new PropertyInfo();

                //Set details in PI and add to request
                boxInfoPI.setName("boxInfo");
                boxInfoPI.setValue(boxInfo);
                boxInfoPI.setType(boxInfo.getClass());
                request.addProperty(boxInfoPI);

                // Create envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);

                // Needed to make web service call
                final Class<? extends getCustomerBoxDetails> clzz = new getCustomerBoxDetails()
                        .getClass();
                envelope.addMapping(NAMESPACE, METHOD_NAME, clzz);

                // make web service call
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 70000);
                // Turns on ksoap2's request and response dumps; both are read into locals after
                // the call.
                androidHttpTransport.debug = true;

                // Serialize resonse value
                androidHttpTransport.call(SOAP_ACTION, envelope);
                String requestDump = androidHttpTransport.requestDump;
                String responseDump = androidHttpTransport.responseDump;
                Object response = null;
                // Saved before parsing so a parse error inside the inner try still returns the raw
                // response text.
                value = envelope.getResponse().toString();

                // retrieve the response in a loop
                try {
                    response = envelope.getResponse();
                    SoapObject boxObj = (SoapObject) response;
                    int soapLength = boxObj.getPropertyCount();
                    // Replaced on every call so results from an earlier load are not appended to.
                    boxArrayList = new ArrayList<>();
                    for (int ii = 0; ii < soapLength; ii++) {

                        PropertyInfo propInfo = new PropertyInfo();
                        boxObj.getPropertyInfo(ii, propInfo);

                        String descriptorName = propInfo.name;

                        // Each property named customerBoxList, compared without case, becomes one
                        // customerBoxList entry; other properties, such as the status fields, are
                        // skipped here and read from the text in onPostExecute.
                        if (descriptorName.equalsIgnoreCase("customerBoxList")) {
                            customerBoxList box = new customerBoxList();

                            String data = boxObj.getProperty(ii).toString();
                            // Same slicing as the detail task: for "stock_id=7;" the start is
                            // indexOf("stock_id=") + 9 and the slice is "7". Only five keys are
                            // read per box.
                            box.customerId = Integer.valueOf(data.substring(data.indexOf("customer_id=") + 12, data.indexOf(";", data.indexOf("customer_id="))));
                            box.customerName = data.substring(data.indexOf("customer_name=") + 14, data.indexOf(";", data.indexOf("customer_name=")));
                            box.serialNumber = data.substring(data.indexOf("serial_number=") + 14, data.indexOf(";", data.indexOf("serial_number=")));
                            box.vcNumber = data.substring(data.indexOf("vc_number=") + 10, data.indexOf(";", data.indexOf("vc_number=")));
                            box.stockId = Integer.valueOf(data.substring(data.indexOf("stock_id=") + 9, data.indexOf(";", data.indexOf("stock_id="))));

                            // A box is added only after all five keys parse; an exception stops
                            // the loop and keeps the boxes added so far.
                            boxArrayList.add(box);
                        }
                    }

                } catch (Exception e) {
                    // a parse failure still returns the raw response
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }

        @SuppressWarnings("deprecation")
        protected void onPostExecute(String result) {
            // With a null result, statusCode and statusMessage keep their earlier values, so the
            // branch chosen below depends on the previous call.
            if (result != null) {
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else {
                // Create object of AlertDialog Builder class
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);

                // Set Cancelable false
                // for when the user clicks on the outside
                // the Dialog Box then it will remain show
                builder.setCancelable(false);
                builder.setMessage("Please contact our support team.")

                        // Set Alert Title
                        .setTitle("Server connectivity error!");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

                // Create the Alert dialog
                AlertDialog alertDialog = builder.create();

                // Show the Alert Dialog box
                alertDialog.show();
            }

            try {
                if (dialog != null)
                    dialog.dismiss();


                // Builds one spinner entry per parsed box; an empty list leaves the spinner with
                // no entries.
                if (statusCode == 0) {
                    int len = boxArrayList.size();
                    boxCount = len;

                    final Box_val[] items = new Box_val[len];
                    for (int i = 0; i < len; i++) {
                        customerBoxList tmp1 = boxArrayList.get(i);
                        // The label and stock id come from the bean's getProperty at indexes 2 and
                        // 7, not from the fields set during parsing; the stock id string is parsed
                        // back to an int only when the entry is selected.
                        items[i] = new Box_val(tmp1.getProperty(2).toString(), tmp1.getProperty(7).toString());
                    }
                    // The same layout is used for the closed spinner and for its drop-down rows.
                    ArrayAdapter<Box_val> adapter2 = new ArrayAdapter<Box_val>(getActivity(), R.layout.spinner_item, items);
                    adapter2.setDropDownViewResource(R.layout.spinner_item);
                    spin_boxValue.setAdapter(adapter2);

                    // The listener reads from the final items array captured here, so it keeps
                    // working after boxArrayList is replaced.
                    spin_boxValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, final View selectedItemView, int position, long id) {

                            Box_val it = items[position];
                            try {
                                // If the stock id text is not a number, the error is printed and
                                // stockIdValue keeps its previous value.
                                stockIdValue = Integer.parseInt(it.getstockId());
                            } catch (NumberFormatException e) {
                                System.out.println("could not parse :: " + e);
                            }
                            // With exactly one box, its selection goes straight to the detail
                            // lookup; with more boxes the user must press Done.
                            if (boxCount == 1) {
                                navigateIfOneBox();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Please check customer details.")
                            .setTitle("Invalid Box.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (statusCode >= 2) {
                    // Create object of AlertDialog Builder class
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);

                    // Set the message show for the Alert time
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Please check customer details.")

                            // Set Alert Title
                            .setTitle("Invalid Box.");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Starts a detail lookup for the current stockIdValue; it is called from the spinner listener
     * when boxCount is 1.
     */
    public void navigateIfOneBox() {

        new BoxParticularDetails().execute();

    }
}
