/*
 * Fetches a customer's complaint history from a SOAP service and shows it in a list. onCreateView
 * reads the customer id from the fragment arguments, binds the count label and list, then starts
 * the getcompalinthistory task. The task's background step sends the auth token, customer id and
 * dealer id. It turns each complaint_details property of the reply into a ComplaintHistorymodel by
 * cutting "key=value;" text. onPostExecute receives the whole reply string, reads statusCode and
 * statusMessage the same way, and then shows the list, a no-records alert or an error alert.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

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
import com.melnovex.ezybill.androidapp.adapter.ComplaintAdapter;
import com.melnovex.ezybill.androidapp.complexclasses.ComplaintHistorymodel;
import com.melnovex.ezybill.androidapp.complexclasses.Invoicedatas;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The background task fills these fields and onPostExecute reads them on the UI thread, so
 * statusCode, statusMessage and the complaint list carry results between the two steps.
 */
public class ComapliantHistory extends Fragment {
    View v;
    int customerId;
    private final String ACTIV_NAMESPACE="";
    private final String ACTIV_URL= LoginActivity.URL;
    private final String ACTIV_SOAP_ACTION="/ComplaintHistory";
    private final String ACTIV_METHOD_NAME="ComplaintHistory";
    /**
     * Mobile network state is read from MainActivity when the fragment is constructed, and it
     * later chooses the request timeout.
     */
    private NetworkInfo.State conn_mobile= MainActivity.mobile_network;
    ArrayList<ComplaintHistorymodel> complaintHistorymodelArrayList;
    String statusMessage;
    int statusCode;
    TextView complaint_total_counts;
    ListView lv_complaints;
    ComplaintAdapter complaintAdapter;
    public ComapliantHistory(){}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v= inflater.inflate(R.layout.fragment_comapliant_history, container, false);
        // On devices reporting model N910, the view is drawn with a software layer instead of
        // hardware acceleration.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910"))
        {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        // The fragment expects arguments carrying "custId"; if the key is missing, the customer id
        // is 0.
        customerId=getArguments().getInt("custId",0);
        complaint_total_counts=(TextView)v.findViewById(R.id.complaint_total_counts);
        lv_complaints=(ListView)v.findViewById(R.id.lv_complaints);

        // The SOAP call runs off the UI thread, and the views must already be found because
        // onPostExecute fills them.
        new getcompalinthistory().execute();

        return v;
    }

    private class getcompalinthistory extends AsyncTask<String,Void,String> {
        /**
         * The field initializer opens the progress dialog as soon as the task is constructed,
         * which happens on the UI thread inside onCreateView.
         */
        ProgressDialog dialog= ProgressDialog.show(getActivity(),"","Getting Complaints data, Please wait...");

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... voids) {
            String result=null;
            try {
                // The token, customer id and dealer id are sent together as one serialized
                // activSerInfo object.
                Invoicedatas invoicedatas=new Invoicedatas();
                invoicedatas.authToken= LoginActivity.authToken;
                invoicedatas.customer_id=customerId;
                invoicedatas.dealer_id=LoginActivity.dealerId;

                PropertyInfo op=new PropertyInfo();//objects binding
                op.setName("activSerInfo");//property name
                op.setValue(invoicedatas);    //value
                op.setType(invoicedatas.getClass());//op type

                //association soap object
                SoapObject request=new SoapObject(ACTIV_NAMESPACE,ACTIV_METHOD_NAME);
                request.addProperty(op);

                //creation of soap envelope and its association with soap object
                SoapSerializationEnvelope envelope=new SoapSerializationEnvelope
                        (110);
                // Envelope version 110 is ksoap2's SOAP 1.1 value, and the request object becomes
                // its body.
                envelope.setOutputSoapObject(request);

                // The mapping lets ksoap2 serialize the Invoicedatas property under the
                // ComplaintHistory name in the empty namespace.
                envelope.addMapping(ACTIV_NAMESPACE,ACTIV_METHOD_NAME,new Invoicedatas().getClass());//registering object type
                //sending request to endpoint
                HttpTransportSE httpTransportSE;

                // The timeout is in milliseconds: 10 seconds when mobile data is neither connected
                // nor connecting, and 70 seconds when it is.
                if(conn_mobile!= NetworkInfo.State.CONNECTED && conn_mobile!= NetworkInfo.State.CONNECTING) {
                    httpTransportSE = new HttpTransportSE(ACTIV_URL, 10000);
                }else{
                    httpTransportSE= new HttpTransportSE(ACTIV_URL, 70000);
                }
                httpTransportSE.debug=true;
                httpTransportSE.call(ACTIV_SOAP_ACTION,envelope);

                // The raw string is stored before any parsing, so if parsing below throws,
                // onPostExecute still receives a non-null reply and reads its status fields.
                result= envelope.getResponse().toString();
                SoapObject correct_soap_response=(SoapObject) envelope.getResponse();
                int count=correct_soap_response.getPropertyCount();
                complaintHistorymodelArrayList= new ArrayList<ComplaintHistorymodel>();

                for (int i = 0; i <count ; i++) {
                    PropertyInfo prop = new PropertyInfo();
                    correct_soap_response.getPropertyInfo(i,prop);
                    // Only properties named complaint_details (case-insensitive) become list rows;
                    // status properties and all others are skipped here.
                    if(prop.name.equalsIgnoreCase("complaint_details")){
                        ComplaintHistorymodel complaintHistorymodel=new ComplaintHistorymodel();
                        String value1= correct_soap_response.getProperty(i).toString();
                        // Each field is cut from the property's text between "key=" and the next
                        // ";" after it. The added offset is the key's length: "tkt_number=" is 11
                        // characters, so for "tkt_number=42; description=..." the slice is "42".
                        complaintHistorymodel.tkt_number=Integer.parseInt(value1.substring(value1.indexOf("tkt_number=")+11,value1.indexOf(";",value1.indexOf("tkt_number="))));
                        complaintHistorymodel.description=value1.substring(value1.indexOf("description=")+12,value1.indexOf(";",value1.indexOf("description=")));
                        complaintHistorymodel.date=value1.substring(value1.indexOf("date=")+5,value1.indexOf(";",value1.indexOf("date=")));
                        complaintHistorymodel.status=value1.substring(value1.indexOf("status=")+7,value1.indexOf(";",value1.indexOf("status=")));
                        complaintHistorymodel.category=value1.substring(value1.indexOf("category=")+9,value1.indexOf(";",value1.indexOf("category=")));
                        complaintHistorymodelArrayList.add(complaintHistorymodel);
                    }

                }

            } catch (XmlPullParserException e) {
                // Both catches print the error and fall through, so result stays null if the call
                // or getResponse failed, and that null triggers the connectivity alert.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String rootData) {
            // A null reply means the request or its response failed; the alert is shown only while
            // the fragment is still attached to an activity.
            if (rootData!=null) {
                // The reply is sliced the same "key=value;" way, where 11 and 14 are the lengths
                // of "statusCode=" and "statusMessage=". For "statusCode=1; statusMessage=No
                // data;" this gives 1 and "No data".
                statusCode=Integer.valueOf(rootData.substring(rootData.indexOf("statusCode=")+11,rootData.indexOf(";",rootData.indexOf("statusCode="))));
                statusMessage=rootData.substring(rootData.indexOf("statusMessage=")+14,rootData.indexOf(";",rootData.indexOf("statusMessage=")));

            }else if(getActivity()!=null){
                //no response from server
                AlertDialog.Builder alertdig=new AlertDialog.Builder(getActivity());
                alertdig.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                alertdig.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog=alertdig.create();
                alertDialog.show();

            }
            try{
                // The progress dialog is closed before any result alert, so the two never show
                // together.
                if(dialog!=null){
                    dialog.dismiss();
                }
                // Status 0 shows the parsed list with its count, 1 means no records, and 2 or more
                // is a server error shown with its message. Any other value shows nothing.
                if(statusCode==0) {
                    for (int j = 0; j < complaintHistorymodelArrayList.size(); j++) {
                        ComplaintHistorymodel complaintHistorymodel = complaintHistorymodelArrayList.get(j);

                    }
                    complaintAdapter = new ComplaintAdapter(getContext(), R.layout.row_complainthistory, complaintHistorymodelArrayList);
                    lv_complaints.setAdapter(complaintAdapter);
                    complaint_total_counts.setText("Total Complaints - " + complaintHistorymodelArrayList.size());
                    Toast.makeText(getContext(), "Complaints Loaded Successfully", Toast.LENGTH_SHORT).show();
                }else if(statusCode==1){
                    AlertDialog.Builder alertdig=new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
                    alertdig.setMessage("No complaint records Found").setTitle("Complaint  History!");
                    alertdig.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Pressing OK on the no-records alert restarts MainActivity with
                            // frgToLoad set to 0 and finishes the current activity, leaving this
                            // screen.
                            Intent complaintintent = new Intent(getActivity(), MainActivity.class);
                            complaintintent.putExtra("frgToLoad",0);
                            startActivity(complaintintent);
                            getActivity().finish();
                        }
                    });
                    AlertDialog alertDialog=alertdig.create();
                    alertDialog.show();
                }else if(statusCode>=2){
                    //server threw errors
                    AlertDialog.Builder alertdig=new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
                    alertdig.setMessage(statusMessage+". Complaint  History!. Please Contact customer care").setTitle("Complaint  History!");
                    alertdig.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog=alertdig.create();
                    alertDialog.show();

                }

            }catch (Exception e){
                // Exceptions while building the result UI are printed rather than propagated.
                e.printStackTrace();
            }


        }
    }
}
