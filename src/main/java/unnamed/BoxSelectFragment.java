/*
 * Lets the user pick one of a customer's boxes, then opens either a box-operations screen or a
 * billing screen for it. onCreateView reads the navigation arguments, resolves two SOAP endpoints
 * and, if a network is present, starts CustomerBoxListTask, which fetches the customer's boxes and
 * fills the spinner. Choosing a box stores its id in selectedBoxId. BoxDetailsTask then sends that
 * id, parses the reply into the box fields and passes them as arguments to the next fragment. Both
 * tasks write the shared fields (statusCode, statusMessage, customerBoxes and the box fields), so
 * each onPostExecute reads whatever the latest writer left there.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BoxSelectFragment extends Fragment {

    public final String emptyText = "";
    /**
     * Read once when the fragment instance is built, so a later change to LoginActivity.loginUrl
     * does not reach an existing fragment.
     */
    public final String serverUrl = LoginActivity.loginUrl;
    public final String emptyToken = "";
    /**
     * Holds the same URL as serverUrl; BoxDetailsTask posts to this one and CustomerBoxListTask to
     * serverUrl.
     */
    public final String defaultServerUrl = serverUrl;
    /**
     * Set in onCreateView from EndpointResolver. Each pair uses one property value twice: with a
     * leading '/' as the SOAP action, and bare as the request element name. They stay null if
     * reading the property throws IOException.
     */
    public String boxUrlPath;
    public String boxOpUrlPath;
    public String boxMethodName;
    public String boxOpMethodName;
    public String operationType;
    public String requestOrigin;
    /**
     * Customer id from the "custId" argument and sent in both requests; customerId below is
     * instead the value parsed from the details reply.
     */
    public int custId;
    /**
     * Set by the spinner listener from the chosen item's boxId; it keeps its previous value (0 at
     * first) if that id does not parse as an integer.
     */
    public int selectedBoxId;
    public int resellerId;
    /**
     * Shared by both tasks: each onPostExecute parses it from the reply and branches on it. 0
     * leads to the spinner or the next screen, and 1 or more leads to an error dialog.
     */
    public int statusCode;
    public String statusMessage;

    /**
     * Filled by BoxDetailsTask.doInBackground and copied into the next fragment's arguments in its
     * onPostExecute.
     */
    public int customerId;
    public String customerName;
    public String vcNumber, serialNumber, boxNumber , macAddress;
    public int stockId, deviceId , stockStatus, backendSetupId;
    public int isExpiredService = 0;
    public int billType;
    public int isTempDeactivated;
    public double pendingAmount;

    // not read anywhere in this fragment
    public int reservedValue, reservedStatus, reservedId;

    /**
     * Rebuilt as a new list by each task's doInBackground; only CustomerBoxListTask adds items,
     * and its onPostExecute turns them into spinner entries.
     */
    public ArrayList<CustomerBoxItem> customerBoxes;
    /**
     * Number of boxes in the last list; when it is 1, the spinner's first selection loads the
     * details without the done button.
     */
    public int boxCount;
    public Spinner groupSpinner;

    /**
     * Side effect of isNetworkAvailable; callers test this field rather than the return value.
     */
    public NetworkInfo activeNetwork = null;
    public Activity activity;
    public MainActivity mainActivity;

    public ImageView headerImage;

    /**
     * getActiveNetworkInfo returns null when there is no default network, so false means no
     * network at all; a non-null result is not checked for being connected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
        activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.stb_select_fragment, container, false);
        getActivity().setTitle("Select a Box");
        activity = getActivity();
        mainActivity = (MainActivity)(activity);

        // Called only to refresh activeNetwork for the check below.
        isNetworkAvailable();

        groupSpinner = (Spinner) view.findViewById(R.id.selectstb_spin_group);

        // Missing int or double arguments fall back to 0; missing strings come back null.
        Bundle bundle = getArguments();
        custId = bundle.getInt("custId", 0);
        operationType = bundle.getString("operationType");
        requestOrigin = bundle.getString("reqOrigin");
        pendingAmount = bundle.getDouble("pending_amount",0);
        resellerId = bundle.getInt("resellerid", 0);
        billType = bundle.getInt("bill_type", 0);

        // Both tasks build their requests from these endpoint names, so they are set before either
        // task can start below.
        try {
            boxUrlPath = "/"+ EndpointResolver.readProperty("cbdetails", getContext());
            boxMethodName = EndpointResolver.readProperty("cbdetails", getContext());

            boxOpUrlPath = "/"+ EndpointResolver.readProperty("cbpbdetails", getContext());
            boxOpMethodName = EndpointResolver.readProperty("cbpbdetails", getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With no network, no request is sent and the spinner stays empty; the done button
        // re-checks connectivity when pressed.
        if (activeNetwork == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        else
        {
            // The task's field initialiser shows its progress dialog as soon as the task is
            // constructed here on the main thread.
            new CustomerBoxListTask().execute();
        }

        Button selectSTB = (Button) view.findViewById(R.id.selectstb_btn_done);
        // Loads the font from the app assets each time the view is created.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/gothic_0.TTF");
        selectSTB.setTypeface(tf);
        selectSTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-checks at click time, since connectivity may have changed after the view was
                // created.
                isNetworkAvailable();
                if (activeNetwork == null)
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                else
                {
                    // Sends the current selectedBoxId; if no item has been selected yet, this is
                    // the earlier value (0 on a fresh fragment).
                    new BoxDetailsTask().execute();
                }


            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so getView() returns the inflated view whose window token is
        // needed to hide the keyboard.
        super.onActivityCreated(savedInstanceState);
        // close the soft keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }



    // pass the box id and get the details
    public class BoxDetailsTask extends AsyncTask<String, Void, String> {
        /**
         * ProgressDialog.show creates and displays the dialog when the task object is constructed;
         * onPostExecute dismisses it before acting on the status code.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"","Getting Box Information,   Please wait...");

        @Override
        public String doInBackground(String... urls) {

            SoapSerializationEnvelope soapEnvelope ;
            HttpTransportSE androidHttpTransport;
            try{

               // Token and user type are static values set by LoginActivity and sent with every
               // request.
               String authToken =  LoginActivity.authToken;

                BoxInfoRequest boxInfoRequest = new BoxInfoRequest();
                boxInfoRequest.authToken = authToken;
                boxInfoRequest.userId = custId;
                boxInfoRequest.userType = LoginActivity.userType;
                // The box chosen in the spinner; the reply describes this one box.
                boxInfoRequest.boxId = selectedBoxId;

                PropertyInfo req = new PropertyInfo();
                req.setName("boxInfo");
                req.setValue(boxInfoRequest);
                req.setType(BoxInfoRequest.class);

                // The empty namespace and the configured method name form the request element,
                // with the request object as its single child named boxInfo.
                SoapObject msg = new SoapObject("", boxOpMethodName);
                msg.addProperty(req);

                // 110: envelope version
                soapEnvelope =  new SoapSerializationEnvelope(110);
                soapEnvelope.setOutputSoapObject(msg);

                BoxInfoRequest boxInfoRequest1 = new BoxInfoRequest();
                // Maps the request class to that element name in the empty namespace, so the
                // envelope can serialize it.
                soapEnvelope.addMapping("","getCustomerParticularBoxDetails", BoxInfoRequest.class);


                // 70000 is the timeout in milliseconds; debug keeps the raw request and response
                // dumps on the transport.
                androidHttpTransport = new HttpTransportSE(defaultServerUrl, 70000);
                androidHttpTransport.debug = true;
            }
            catch(Exception e){
                e.printStackTrace();
                return null;
            }

            String responseMessge;
            try {
                // boxOpUrlPath is passed as the SOAP action. Any failure here or while reading the
                // response returns null, which onPostExecute reports with a toast.
                androidHttpTransport.call(boxOpUrlPath, soapEnvelope);
                // In this string form each field appears as key=value followed by ';', and
                // onPostExecute slices the status values out of it.
                responseMessge = soapEnvelope.getResponse().toString();
            } catch (Exception e) {
                return null;
            }

            try {
                SoapObject soapMsg = (SoapObject) soapEnvelope.getResponse();

                int len = soapMsg.getPropertyCount();

                // Resets the shared list to empty; this task does not add to it.
                customerBoxes = new ArrayList<CustomerBoxItem>();

                for(int i=0; i<len; i++)
                {
                    PropertyInfo req  = new PropertyInfo();
                    soapMsg.getPropertyInfo(i,req);

                    // Each matching property overwrites the box fields, so with several matches
                    // the last one wins.
                    if (req.name.equalsIgnoreCase("customerParticularBoxList"))
                    {
                        String boxListInfo = soapMsg.getProperty(i).toString();

                        // Each value runs from just after "key=" up to the next ';'. For
                        // "customer_id=42;": indexOf gives 0, adding the 12-character key gives
                        // 12, and the next ';' is at 14, so substring(12, 14) is "42".
                        customerId = Integer.valueOf(boxListInfo.substring(boxListInfo.indexOf("customer_id=") + "customer_id=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("customer_id="))));
                        customerName = boxListInfo.substring(boxListInfo.indexOf("customer_name=") + "customer_name=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("customer_name=")));
                        serialNumber = boxListInfo.substring(boxListInfo.indexOf("serial_number=") + "serial_number=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("serial_number=")));
                        vcNumber = boxListInfo.substring(boxListInfo.indexOf("vc_number=") + "vc_number=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("vc_number=")));
                        boxNumber = boxListInfo.substring(boxListInfo.indexOf("box_number=") + "box_number=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("box_number=")));
                        macAddress = boxListInfo.substring(boxListInfo.indexOf("mac_address=") + "mac_address=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("mac_address=")));
                        stockId = Integer.valueOf(boxListInfo.substring(boxListInfo.indexOf("stock_id=") + "stock_id=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("stock_id="))));
                        deviceId = Integer.valueOf(boxListInfo.substring(boxListInfo.indexOf("device_id=") + "device_id=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("device_id="))));
                        stockStatus = Integer.valueOf(boxListInfo.substring(boxListInfo.indexOf("stock_status=") + "stock_status=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("stock_status="))));
                        backendSetupId = Integer.valueOf(boxListInfo.substring(boxListInfo.indexOf("backend_setup_id=") + "backend_setup_id=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("backend_setup_id="))));
                    }
                }

            } catch (Exception e) {
                // parsing stops here; the raw response is still returned
            }

            // The string is returned even when parsing failed. onPostExecute then still reads the
            // status, and fields parsed before the failure keep their new values while later ones
            // keep their old values.
            return responseMessge;

        }

        @Override
        public void onPostExecute(String s) {
            // param - response from server
            if (s != null)
            {
                // statusCode is parsed outside any try here. is_temp_deactivated and
                // is_expired_service below fall back to 0 when absent or not a number.
                statusCode = Integer.valueOf(s.substring(s.indexOf("statusCode=") + "statusCode=".length(), s.indexOf(";", s.indexOf("statusCode="))));
                // Uses the same key=value slicing as doInBackground; the message ends at the first
                // ';' after its key.
                statusMessage = s.substring(s.indexOf("statusMessage=") + "statusMessage=".length(), s.indexOf(";", s.indexOf("statusMessage=")));

                try {
                    isTempDeactivated = Integer.parseInt(s.substring(s.indexOf("is_temp_deactivated=") + "is_temp_deactivated=".length(), s.indexOf(";", s.indexOf("is_temp_deactivated="))));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    isTempDeactivated = 0;
                }

                try {
                    isExpiredService = Integer.valueOf(s.substring(s.indexOf("is_expired_service=") + "is_expired_service=".length(), s.indexOf(";", s.indexOf("is_expired_service="))));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    isExpiredService = 0;
                }
            }
            else
            {
                // No response sets statusCode to -1, so none of the branches below act on it.
                statusCode = -1;
                // Only a short toast is shown; the screen stays as it is, so the user can retry
                // with the done button.
                Toast.makeText(getActivity(), "Server is busy or Un reachable - Please Try after sometime", Toast.LENGTH_SHORT).show();
            }

            try {
                // Dismissed before the status check, so it disappears whether the screen changes
                // or a dialog opens.
                if (progressDialog != null){
                    progressDialog.dismiss();
                }

                if (statusCode == 0)
                {
                    // Case is ignored; any other value opens the billing screen instead.
                    if(operationType.equalsIgnoreCase("boxOperation"))
                    {
                        BoxOperationsFragment boxOperationsFragment = new BoxOperationsFragment();
                        Bundle boxOnOffArgs = new Bundle();
                        // The numeric fields travel as strings here, while the reseller id and the
                        // deactivation flag stay ints, so BoxOperationsFragment must read them
                        // with matching getters.
                        boxOnOffArgs.putString("custId",""+customerId);
                        boxOnOffArgs.putString("custName", customerName);
                        boxOnOffArgs.putString("sNo", serialNumber);
                        boxOnOffArgs.putString("vcNo", vcNumber);
                        boxOnOffArgs.putString("boxNo", serialNumber);
                        boxOnOffArgs.putString("macAdd", macAddress);
                        boxOnOffArgs.putString("stockId", ""+stockId);
                        boxOnOffArgs.putString("devId", ""+deviceId);
                        boxOnOffArgs.putString("stockStatus", ""+stockStatus);
                        boxOnOffArgs.putString("backSetupId", ""+backendSetupId);
                        boxOnOffArgs.putString("reqOrigin", requestOrigin);
                        boxOnOffArgs.putInt("resellerid", resellerId);
                        boxOnOffArgs.putInt("is_temp_deactivated", isTempDeactivated);
                        boxOperationsFragment.setArguments(boxOnOffArgs);
                        mainActivity.showFragment(boxOperationsFragment, true);
                    }
                    else
                    {
                        // The billing screen gets pending_amount and bill_type straight from this
                        // fragment's own arguments, plus the expiry flag parsed from the reply.
                        BoxBillingFragment boxBillingFragment = new BoxBillingFragment();
                        Bundle boxBillingArgs1 = new Bundle();
                        boxBillingArgs1.putString("custId",""+customerId);
                        boxBillingArgs1.putString("custName", customerName);
                        boxBillingArgs1.putDouble("pending_amount",pendingAmount);
                        boxBillingArgs1.putString("boxNo", serialNumber);
                        boxBillingArgs1.putString("stockId", ""+stockId);
                        boxBillingArgs1.putString("devId", ""+deviceId);
                        boxBillingArgs1.putString("reqOrigin", requestOrigin);
                        boxBillingArgs1.putInt("resellerid", resellerId);
                        boxBillingArgs1.putInt("isexpired", isExpiredService);
                        boxBillingArgs1.putInt("bill_type", billType);
                        boxBillingFragment.setArguments(boxBillingArgs1);
                        mainActivity.showFragment(boxBillingFragment, true);
                    }
                }
                else if (statusCode == 1)
                {
                    // Codes 1 and 2-or-more show the same non-cancelable dialog with the server's
                    // message, and the user stays on this screen to pick another box.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Selected STB details not found.").setTitle("Invalid STB details.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
                else if (statusCode >= 2)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage + ". Selected STB details not found.").setTitle("Invalid STB details.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
            catch (Exception ex)
            {
                // Only logged; if building the next fragment fails, this screen stays showing.
                ex.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            // The dialog is already visible from the field initialiser; this call keeps it shown
            // while the background work runs.
            progressDialog.show();
        }

    }

    /**
     * Called by the spinner listener to fetch the details as soon as the only box is selected.
     */
    public void loadBoxDetails()
    {
        new BoxDetailsTask().execute();
    }

    /**
     * Fetches every box of custId with a SOAP call and turns the reply into CustomerBoxItem
     * entries for the spinner.
     */
    public class CustomerBoxListTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"","Getting Customer's Box List, Please wait...");

        @Override
        public String doInBackground(String... urls) {

            // Starts as null, so a failure while building the request returns null and
            // onPostExecute shows the connectivity dialog.
            String responseMessge = null;
            SoapSerializationEnvelope soapEnvelope ;
            HttpTransportSE androidHttpTransport;
            try{

                String authToken =  LoginActivity.authToken;

                CustomerBoxRequest cbr = new CustomerBoxRequest();
                cbr.authToken = authToken;
                // Only the customer is identified here; no box id is sent, since the reply lists
                // all of the customer's boxes.
                cbr.customerId = custId;
                cbr.userType = LoginActivity.userType;

                PropertyInfo req = new PropertyInfo();
                req.setName("boxInfo");
                req.setValue(cbr);
                req.setType(CustomerBoxRequest.class);

                SoapObject msg = new SoapObject("", boxMethodName);
                msg.addProperty(req);

                // 110: envelope version
                soapEnvelope =  new SoapSerializationEnvelope(110);
                soapEnvelope.setOutputSoapObject(msg);

                CustomerBoxRequest rootsoap1 = new CustomerBoxRequest();
                soapEnvelope.addMapping("","getCustomerBoxDetails", CustomerBoxRequest.class);


                // Same 70000 ms timeout and debug dumps as BoxDetailsTask, but against serverUrl.
                androidHttpTransport = new HttpTransportSE(serverUrl, 70000);
                androidHttpTransport.debug = true;
            }
            catch(Exception e){
                e.printStackTrace();
                return responseMessge;
            }

            try {
                // The call and the parsing share one try. If the call throws, responseMessge is
                // still null; if parsing throws, the response string is kept and the list holds
                // the items added so far.
                androidHttpTransport.call(boxUrlPath, soapEnvelope);

                responseMessge = soapEnvelope.getResponse().toString();

                SoapObject soapMsg = (SoapObject) soapEnvelope.getResponse();

                int len = soapMsg.getPropertyCount();

                customerBoxes = new ArrayList<CustomerBoxItem>();

                for(int i=0; i<len; i++)
                {
                    PropertyInfo req  = new PropertyInfo();
                    soapMsg.getPropertyInfo(i,req);

                    // Only properties named customerBoxList become items, in reply order, which is
                    // also the spinner order.
                    if (req.name.equalsIgnoreCase("customerBoxList"))
                    {
                        // An item is added only after all five of its fields parse, so a bad entry
                        // ends the loop without adding a partial item.
                        CustomerBoxItem item = new CustomerBoxItem();
                        String boxListInfo = soapMsg.getProperty(i).toString();

                        // Same slicing as in BoxDetailsTask: each value runs from after "key=" to
                        // the next ';'.
                        item.customerId = Integer.valueOf(boxListInfo.substring(boxListInfo.indexOf("customer_id=") + "customer_id=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("customer_id="))));
                        item.customerName = boxListInfo.substring(boxListInfo.indexOf("customer_name=") + "customer_name=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("customer_name=")));
                        item.serialNumber = boxListInfo.substring(boxListInfo.indexOf("serial_number=") + "serial_number=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("serial_number=")));
                        item.vcNumber = boxListInfo.substring(boxListInfo.indexOf("vc_number=") + "vc_number=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("vc_number=")));
                        item.stockId = Integer.valueOf(boxListInfo.substring(boxListInfo.indexOf("stock_id=") + "stock_id=".length(), boxListInfo.indexOf(";", boxListInfo.indexOf("stock_id="))));

                        customerBoxes.add(item);
                    }
                }

            } catch (Exception e) {
                // whatever was read before the failure is returned
            }

            return responseMessge;

        }

        @Override
        public void onPostExecute(String s) {
                // param - response from server
                if (s != null)
                {
                    // The status is sliced from the whole reply string, so the first "statusCode="
                    // in it decides the branch.
                    statusCode = Integer.valueOf(s.substring(s.indexOf("statusCode=") + "statusCode=".length(), s.indexOf(";", s.indexOf("statusCode="))));
                    statusMessage = s.substring(s.indexOf("statusMessage=") + "statusMessage=".length(), s.indexOf(";", s.indexOf("statusMessage=")));
                }
                else
                {
                    // Non-cancelable, so the user must press OK to close it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

                try {
                    if (progressDialog != null){
                        progressDialog.dismiss();
                    }

                    if (statusCode == 0)
                    {
                        // The array size comes from the list, so an empty list gives an empty
                        // spinner and no selection event.
                        boxCount = customerBoxes.size();
                        SpinnerItem[] items = new SpinnerItem[boxCount];

                        for (int i=0; i<boxCount; i++)
                        {
                            CustomerBoxItem item = (CustomerBoxItem) customerBoxes.get(i);
                            // Property 2 of each item supplies the label and property 7 the id
                            // stored as boxId, both taken as strings.
                            String label = item.getProperty(2).toString();
                            String Id = item.getProperty(7).toString();

                            items[i] = new SpinnerItem(label, Id);
                        }

                        // The same layout serves the closed spinner and its drop-down rows; each
                        // row shows the item's toString(), which is its label.
                        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(getActivity(), R.layout.spinner_item, items);
                        adapter.setDropDownViewResource(R.layout.spinner_item);
                        groupSpinner.setAdapter(adapter);
                        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            // The spinner reports its initial selection (position 0) after the
                            // adapter is set, so selectedBoxId is filled without a tap. With a
                            // single box, that same event also starts the details request.
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {


                                SpinnerItem item = items[position];

                                try {
                                    // On a parse failure selectedBoxId keeps its previous value,
                                    // and the error is only printed.
                                    selectedBoxId = Integer.parseInt(item.getBoxId());

                                } catch (NumberFormatException nfe) {
                                    System.out.println("could not parse :: " + nfe);
                                }

                                // With more than one box, the details wait for the done button so
                                // the user can change the choice first.
                                if (boxCount == 1)
                                {
                                    loadBoxDetails();
                                }

                            }
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    }
                    else if (statusCode == 1)
                    {
                        // Same title and message as the branch for codes of 2 or more.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
                        builder.setCancelable(false);
                        builder.setMessage(statusMessage + ". Please check customer details.").setTitle("Invalid Box.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                    else if (statusCode >= 2)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
                        builder.setCancelable(false);
                        builder.setMessage(statusMessage + ". Please check customer details.").setTitle("Invalid Box.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

    }


    /**
     * Pairs the text shown in the spinner with the box id that choosing it stores.
     */
    public class SpinnerItem {
        public String label;
        public String boxId;

        public SpinnerItem(String label, String cust_id) {
            this.label = label;

            this.boxId = cust_id;
        }

        public String getLabel() {
            return label;
        }

        public String getBoxId() {
            return boxId;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
