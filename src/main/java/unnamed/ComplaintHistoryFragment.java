/*
 * Loads and lists one customer's complaint history from a SOAP service. onCreateView reads the
 * operation name from the chist property and the customer id from the arguments, then starts
 * FetchComplaintsTask. Its background step sends the request with the login token and dealer id,
 * and turns each complaint_details entry of the reply into a ComplaintRecord in the shared
 * complaints list. Its UI step reads the status from the reply text. It then fills the list view,
 * offers a return to MainActivity, or shows the service's error message.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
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
import org.xmlpull.v1.XmlPullParserException;

public class ComplaintHistoryFragment extends Fragment {
    public View rootView;
    public TextView totalCountView;
    public ListView complaintListView;
    public final String emptyText;
    public int custId;
    public ArrayList<ComplaintRecord> complaints;
    public int statusCode;
    public String statusMessage;
    public final String serverUrl;
    public ComplaintListAdapter complaintAdapter;
    public String filePath;
    public String fileName;
    /**
     * Captured from MainActivity when the fragment is constructed, and used only to choose the
     * request timeout.
     */
    public NetworkInfo.State networkState;

    public ComplaintHistoryFragment() {
        emptyText = "";
        serverUrl = LoginActivity.loginUrl;
        networkState = MainActivity.networkState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_comapliant_history, container, false);
        // Only when the device model reports N910 is the view drawn with a software layer; other
        // models keep the default.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        try{
            // The chist property gives the SOAP action, with a leading slash, and the operation
            // name. If reading fails, both stay null.
            filePath="/"+EndpointResolver.readProperty("chist", getContext());
            fileName=EndpointResolver.readProperty("chist", getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Defaults to 0 when the custId argument is missing.
        custId = getArguments().getInt("custId",0);
        totalCountView = rootView.findViewById(R.id.complaint_total_counts);
        complaintListView = rootView.findViewById(R.id.lv_complaints);

        new FetchComplaintsTask().execute();

        return rootView;
    }


    // Fetching the complaint history of the customer
    public class FetchComplaintsTask extends AsyncTask<String, Void, String> {
        /**
         * ProgressDialog.show displays the dialog as soon as the task object is created in
         * onCreateView.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Getting Complaints data, Please wait...");

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            String result = null;
            try {

                ActivSerInfoRequest activSerInfoRequest = new ActivSerInfoRequest();
                activSerInfoRequest.authToken = LoginActivity.authToken;
                activSerInfoRequest.custId = custId;
                activSerInfoRequest.dealerId=LoginActivity.dealerId;

                PropertyInfo re = new PropertyInfo();
                re.setName("activSerInfo");
                re.setValue(activSerInfoRequest);
                re.setType(ActivSerInfoRequest.class);

                SoapObject soapMessage = new SoapObject("", fileName);
                soapMessage.addProperty(re);

                final SoapSerializationEnvelope soap = new SoapSerializationEnvelope(110);

                soap.setOutputSoapObject(soapMessage);
                new ActivSerInfoRequest();
                // Maps the request class to its SOAP type, so the envelope can serialize the
                // activSerInfo property.
                soap.addMapping("",
                        "ComplaintHistory",
                        ActivSerInfoRequest.class);


               HttpTransportSE httpTransport;

               // A connected or connecting network gets a 70-second timeout. Any other state,
               // including null, gets 10 seconds, so the wait is shorter when no connection is
               // reported.
               if((networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING ))
               { httpTransport = new HttpTransportSE(serverUrl, 70 * 1000); }
               else
               { httpTransport = new HttpTransportSE(serverUrl, 10 * 1000); }

                httpTransport.debug = true;
                try {
                    httpTransport.call(filePath, soap);
                    // The whole reply is kept as text for the status parsing. It is set before any
                    // records are parsed, so a later failure while building records still returns
                    // a non-null result.
                    result = soap.getResponse().toString();

                    SoapObject soapMessage1 = (SoapObject) soap.getResponse();
                    int noOfHeaders = soapMessage1.getPropertyCount();
                    // A fresh list is created for each request. The background thread fills it,
                    // and onPostExecute reads it after doInBackground returns.
                    complaints = new ArrayList<>();

                    for (int i = 0; i < noOfHeaders; i++) {

                        PropertyInfo header = new PropertyInfo();
                        soapMessage1.getPropertyInfo(i, header);
                        // Only properties named complaint_details, in any letter case, become
                        // records; every other property is skipped.
                        if (header.name.equalsIgnoreCase("complaint_details")) // Extract complaint records
                        {
                            ComplaintRecord complaint = new ComplaintRecord();
                            // Getting the record values from the response
                            String recordValuesBody = soapMessage1.getProperty(i).toString();
                            // Each field runs from just after its key to the next semicolon. The
                            // added numbers are the key lengths: 11 for tkt_number=, 12 for
                            // description=, 5 for date=, 7 for status= and 9 for category=. For
                            // example, category=Billing; gives Billing.
                            complaint.ticketNumber = recordValuesBody.substring(recordValuesBody.indexOf("tkt_number=") + 11, recordValuesBody.indexOf(";", recordValuesBody.indexOf("tkt_number=")));
                            complaint.description = recordValuesBody.substring(recordValuesBody.indexOf("description=") + 12, recordValuesBody.indexOf(";", recordValuesBody.indexOf("description=")));
                            complaint.date = recordValuesBody.substring(recordValuesBody.indexOf("date=") + 5, recordValuesBody.indexOf(";", recordValuesBody.indexOf("date=")));
                            complaint.status = recordValuesBody.substring(recordValuesBody.indexOf("status=") + 7, recordValuesBody.indexOf(";", recordValuesBody.indexOf("status=")));
                            complaint.category = recordValuesBody.substring(recordValuesBody.indexOf("category=") + 9, recordValuesBody.indexOf(";", recordValuesBody.indexOf("category=")));
                            complaints.add(complaint);
                        }
                    }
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
        public void onPostExecute(String result) {
            if (result != null) {
                // Getting the status code
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else if (getActivity() != null) { // Null response
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                // Create the AlertDialog object and show it
                AlertDialog ad = alertDialogBuilder.create();
                ad.show();
            }
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (statusCode == 0) // Records found
                {
                    // Loading complaint records to the ListView
                    int count = complaints.size();
                    for (int i = 0; i < count; i++) {
                        ComplaintRecord complaintRecord = complaints.get(i);
                    }

                    // The adapter shows the parsed records using the row_complainthistory layout.
                    complaintAdapter = new ComplaintListAdapter(getContext(), R.layout.row_complainthistory, complaints);
                    complaintListView.setAdapter(complaintAdapter);

                    totalCountView.setText("Total Complaints - " + complaints.size());
                    Toast.makeText(getContext(), "Complaints Loaded Successfully", Toast.LENGTH_SHORT).show();
                } else if (statusCode == 1) { // No record found
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    alertDialogBuilder.setMessage("No complaint records Found").setTitle("Complaint  History!");
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // OK restarts MainActivity with frgToLoad set to 0 and then finishes
                            // the current activity.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("frgToLoad", 0);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
                    // Create the AlertDialog object and show it
                    AlertDialog ad = alertDialogBuilder.create();
                    ad.show();
                } else if (statusCode >= 2) // Error
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);

                    alertDialogBuilder.setMessage(statusMessage + ". "
                            + "Complaint  History!" +
                            ". Please Contact customer care").setTitle("Complaint  History!");
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    // Create the AlertDialog object and show it
                    AlertDialog ad = alertDialogBuilder.create();
                    ad.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
