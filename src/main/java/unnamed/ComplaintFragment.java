/*
 * Shows the complaint operations screen for one customer, whose id, reseller id and name arrive in
 * the fragment arguments. One button opens NewComplaintFragment with those details. The other
 * checks for an active network and, if there is one, runs ComplaintListTask. That task sends a
 * SOAP request for the customer's complaints off the UI thread and parses each returned record
 * into a ComplaintRecord. Its onPostExecute then reads a status code and either opens
 * ComplaintListFragment with the list or shows an alert. The task writes complaintList, statusCode
 * and statusMessage as fields of the fragment, and the UI thread reads them after doInBackground
 * has returned.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * Fields are public and shared between onCreateView, the click listeners and ComplaintListTask, so
 * the task reads custId and the connection settings straight from the enclosing fragment.
 */
public class ComplaintFragment extends Fragment {
    public int custId;
    public String custName;
    public String reqOrigin;
    public final String emptyString = "";
    public ArrayList<ComplaintRecord> complaintList;
    public String filePath;
    public int statusCode;
    public String statusMessage;
    public String serviceUrl;
    /**
     * endpoint and userName are copied from the LoginActivity statics when the fragment object is
     * constructed, so later reassignments of those statics are not seen by this instance.
     */
    public final String endpoint = LoginActivity.loginUrl;
    public String userName = LoginActivity.authToken;
    public int resellerId=0;
    public Activity activity;
    public MainActivity mainActivity;
    public NetworkInfo networkInfo = null;
    /**
     * Also a snapshot taken at construction; doInBackground uses it only to choose the HTTP
     * timeout, while the update button checks connectivity through networkInfo instead.
     */
    public NetworkInfo.State networkState = MainActivity.networkState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.complaints_operations_new, container, false);

        getActivity().setTitle("Complaint Operations");

        // On devices whose model string equals N910, ignoring case, the inflated view is drawn
        // with a software layer instead of a hardware one.
        if(MainActivity.deviceModel.equalsIgnoreCase("N910"))
        {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // filePath and serviceUrl come from the same "cclist" property. filePath gets a leading
        // slash and is passed to call() as the SOAP action, and serviceUrl becomes the SOAP method
        // name. If reading the property throws, both stay null and the exception is only printed.
        try {
            filePath = "/" + EndpointResolver.readProperty("cclist",getContext());
            serviceUrl = EndpointResolver.readProperty("cclist",getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The arguments bundle must be present and must hold custName, because its length is read
        // a few lines below. A missing custId or reseller_id falls back to 0.
        Bundle bundle = getArguments();
        custId = bundle.getInt("custId", 0);
        resellerId = bundle.getInt("reseller_id", 0);
        custName = bundle.getString("custName");
        reqOrigin = bundle.getString("reqOrigin");

        activity = getActivity();
        mainActivity = (MainActivity) activity;

        // initialize the UI components of the screen
        TextView complaintoper_tv_custname = (TextView) view.findViewById(R.id.complaintoper_tv_custname);
        TextView complaintoper_tv_custid = (TextView) view.findViewById(R.id.complaintoper_tv_custid);
        // Names of 20 or more characters are broken after 18 characters onto a second line that
        // starts with a space. For example, a 25-character name shows characters 0–17, a newline
        // and a space, then characters 18–24. A 19-character name stays on one line.
        if (custName.length() >= 20) {
            complaintoper_tv_custname.setText(custName.substring(0, 18) + "\n " + custName.substring(18, custName.length()));
        }
        else
        {
            complaintoper_tv_custname.setText(custName);
        }
        // Concatenating with "" turns the int into text; passing the int alone to setText would
        // make it be looked up as a string resource id.
        complaintoper_tv_custid.setText(custId + "");

        LinearLayout complaintoper_btn_newcomp = (LinearLayout) view.findViewById(R.id.complaintoper_btn_newcomp);

        complaintoper_btn_newcomp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Fragment fragment = new NewComplaintFragment();
                Bundle arguments = new Bundle();
                // NewComplaintFragment receives the keys "custId", "reseller_id" and "custname",
                // so the spelling there must match these.
                arguments.putInt("custId", custId);
                arguments.putInt("reseller_id", resellerId);
                arguments.putString("custname", custName);
                mainActivity.showFragment(fragment, true);
                fragment.setArguments(arguments);
            }
        });

        LinearLayout complaintoper_btn_updatecomp = (LinearLayout) view.findViewById(R.id.complaintoper_btn_updatecomp);

        complaintoper_btn_updatecomp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The return value is not used; the check below reads the networkInfo field that
                // this call sets.
                isNetworkAvailable();

                if (networkInfo == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // The empty-string argument is ignored by doInBackground, which reads
                    // everything it needs from the fragment's fields.
                    new ComplaintListTask().execute(emptyString);
                }
            }
        });

        LinearLayout tmp_linearl = (LinearLayout)view.findViewById(R.id.complaintoprationlayout);
        tmp_linearl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                // Returning false leaves the touch unconsumed, so it still reaches the normal
                // handling after the keyboard is hidden.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onCreateView has already returned the inflated view.
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * A new instance is created and executed on each press of the update button. Its results reach
     * the screen only through the fragment fields and onPostExecute.
     */
    public class ComplaintListTask extends AsyncTask<String, Void, String> {

        /**
         * ProgressDialog.show already displays the dialog while the task object is being
         * constructed on the UI thread inside onClick; onPreExecute calls show() on the same
         * dialog again.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Processing...", "Searching Complaints, Please wait...");

        @Override
        public String doInBackground(String... urls) {
            ComplaintListRequest complaintListRequest;
            PropertyInfo requestEnvelope;
            SoapObject soapRequest;
            SoapSerializationEnvelope soapEnvelope;
            HttpTransportSE transportSE;

            // Any failure while building the request returns null, and onPostExecute turns that
            // into the server connectivity alert.
            try {
                complaintListRequest = new ComplaintListRequest();
                complaintListRequest.custId = custId;
                complaintListRequest.userName = userName;

                requestEnvelope = new PropertyInfo();
                requestEnvelope.setName("compListInfo");
                requestEnvelope.setValue(complaintListRequest);
                requestEnvelope.setType(ComplaintListRequest.class);

                soapRequest = new SoapObject(emptyString, serviceUrl);
                soapRequest.addProperty(requestEnvelope);

                soapEnvelope = new SoapSerializationEnvelope(110);
                soapEnvelope.setOutputSoapObject(soapRequest);

                complaintListRequest = new ComplaintListRequest();

                // Registers ComplaintListRequest under the name getCustomerComplaintList with an
                // empty namespace, so the serializer knows which class matches that element name.
                soapEnvelope.addMapping(emptyString, "getCustomerComplaintList", complaintListRequest.getClass());

                // The timeout is 70000 ms when the snapshot state was CONNECTED or CONNECTING, and
                // 10000 ms for every other state, including null.
                if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
                    transportSE = new HttpTransportSE(endpoint, 70000);
                } else {
                    transportSE = new HttpTransportSE(endpoint, 10000);
                }
                transportSE.debug = true;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            String response;
            try {
                // A failed call or a missing response returns null without logging. The call
                // blocks this background thread until the transport times out.
                transportSE.call(filePath, soapEnvelope);
                // The whole response object is flattened to text here; onPostExecute later
                // searches this text for statusCode= and statusMessage=.
                response = soapEnvelope.getResponse().toString();
            } catch (Exception e) {
                return null;
            }

            try {
                SoapObject responseMessage = (SoapObject) soapEnvelope.getResponse();

                int nRecords = responseMessage.getPropertyCount();

                // A fresh list is made on every run, so records from an earlier search are
                // dropped.
                complaintList = new ArrayList<ComplaintRecord>();

                for (int count = 0; count < nRecords; count++) {
                    PropertyInfo customerComplaintList = new PropertyInfo();
                    responseMessage.getPropertyInfo(count, customerComplaintList);

                    ComplaintRecord complaintRecord = null;

                    // Only properties named customerComplaintList, ignoring case, become records;
                    // every other property of the response is skipped.
                    if (customerComplaintList.name.equalsIgnoreCase("customerComplaintList")) {
                        complaintRecord = new ComplaintRecord();

                        String str = responseMessage.getProperty(count).toString();

                        // Each field is cut from the record's text, from just after "key=" up to
                        // the first ";" after the key. For "customer_id=42; customnumber=A7;" this
                        // yields "42", and Integer.valueOf turns it into 42. A number that fails
                        // to parse throws and ends parsing through the outer catch.
                        complaintRecord.customerId = Integer.valueOf(str.substring(str.indexOf("customer_id=") + "customer_id=".length(), str.indexOf(";", str.indexOf("customer_id="))));
                        complaintRecord.customNumber = str.substring(str.indexOf("customnumber=") + "customnumber=".length(), str.indexOf(";", str.indexOf("customnumber=")));
                        complaintRecord.customerName = str.substring(str.indexOf("customer_name=") + "customer_name=".length(), str.indexOf(";", str.indexOf("customer_name=")));
                        complaintRecord.groupName = str.substring(str.indexOf("group_name=") + "group_name=".length(), str.indexOf(";", str.indexOf("group_name=")));
                        complaintRecord.complaintId = Integer.valueOf(str.substring(str.indexOf("complaint_id=") + "complaint_id=".length(), str.indexOf(";", str.indexOf("complaint_id="))));
                        complaintRecord.ticketNumber = str.substring(str.indexOf("tkt_number=") + "tkt_number=".length(), str.indexOf(";", str.indexOf("tkt_number=")));
                        complaintRecord.description = str.substring(str.indexOf("description=") + "description=".length(), str.indexOf(";", str.indexOf("description=")));
                        complaintRecord.complaintTime = str.substring(str.indexOf("complaintTime=") + "complaintTime=".length(), str.indexOf(";", str.indexOf("complaintTime=")));
                        complaintRecord.status = str.substring(str.indexOf("status=") + "status=".length(), str.indexOf(";", str.indexOf("status=")));
                        complaintRecord.assignedName = str.substring(str.indexOf("assigned_name=") + "assigned_name=".length(), str.indexOf(";", str.indexOf("assigned_name=")));
                        // assigned_employee_id is the only field with its own catch: when its
                        // value does not parse, it becomes 0 and the record is still added.
                        try {
                            complaintRecord.assignedEmployeeId = Integer.valueOf(str.substring(str.indexOf("assigned_employee_id=") + "assigned_employee_id=".length(), str.indexOf(";", str.indexOf("assigned_employee_id="))));
                        } catch (Exception e) {
                            e.printStackTrace();
                            complaintRecord.assignedEmployeeId = 0;
                        }

                        complaintList.add(complaintRecord);
                    }
                }
            } catch (Exception e) {
                // parsing stops at the first malformed record; the raw response is still returned
            }

            // The raw text is returned even if parsing stopped early, so the status code can still
            // be read from it.
            return response;
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            progressDialog.show();
        }

        @Override
        public void onPostExecute(String result) {
            String response;

            if (result != null) {
                response = result.toString();

                // statusCode and statusMessage are cut from the whole response with the same
                // "key=…;" rule. On a null result they are not updated, and only the error alert
                // is shown; the switch below does not run.
                statusCode = Integer.valueOf(response.substring(response.indexOf("statusCode=") + "statusCode=".length(), response.indexOf(";", response.indexOf("statusCode="))));
                statusMessage = response.substring(response.indexOf("statusMessage=") + "statusMessage=".length(), response.indexOf(";", response.indexOf("statusMessage=")));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // The progress dialog is dismissed before the early return so that it does not
                // stay over the error alert.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            }

            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A status code of 0 opens the list screen. Code 1 and any code of 2 or more show
                // the same "Complaints not found!" alert. A negative code only dismisses the
                // progress dialog.
                switch (statusCode) {
                    case 0:
                        // Switch to the ComplaintListFragment
                        Fragment fragment = new ComplaintListFragment();

                        Bundle arguments = new Bundle();
                        // putParcelableArrayList requires ComplaintRecord to be Parcelable. The
                        // receiving fragment must read the list with the exact key "complintList".
                        arguments.putParcelableArrayList("complintList", complaintList);

                        mainActivity.showFragment(fragment, true);
                        fragment.setArguments(arguments);

                        break;
                    case 1:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setMessage(statusMessage + ". No complaints registered for this customer.").setTitle("Complaints not found!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        break;
                    default:
                        if (statusCode >= 2) {
                            // This reuses the builder and dialog variables declared under case 1,
                            // because all cases of a switch share one scope in Java.
                            builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                            builder.setMessage(statusMessage + ". No complaints registered for this customer.").setTitle("Complaints not found!");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            dialog = builder.create();
                            dialog.show();
                        }
                }
            } catch (Exception e) {
                // An exception while switching fragments or showing an alert is only printed; the
                // progress dialog has already been dismissed.
                e.printStackTrace();
            }
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Besides returning the result, stores the active network in networkInfo. getActiveNetworkInfo
     * gives null when there is no default network.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
