/*
 * Shows the card SDK's result for one payment and, on request, records that payment with the
 * billing server. onCreateView reads the card response and the billing arguments, prints the
 * response as indented JSON, and sets up the details button to ask the payment SDK for the
 * transaction's status by its reference number. The SDK answers through handler, which keeps the
 * status list, builds the remarks text from its first entry and starts MakePayment. The
 * paymentStarted flag limits this to one upload at a time, and it is reopened only when the server
 * does not report success. MakePayment sends a SOAP makePayments request off the main thread, then
 * reads fields out of the reply text and opens the receipt screen, shows an error dialog or shows
 * a toast.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.makePaymentsInfo;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.response.ICCTransactionResponse;
import com.raltevan.sdk.vo.response.POSReceipt;
import com.raltevan.sdk.vo.response.TransactionStatusResponse;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class TransactionDetails_Frag_payswiff extends Fragment implements PaymentTransactionConstants {

    View v;

    private final String PAY_NAMESPACE = "";
    private final String PAY_URL = LoginActivity.URL;
    private final String PAY_SOAP_ACTION = "/makePayments";
    private final String PAY_METHOD_NAME = "makePayments";
    /**
     * Passed unchanged as the "paymodes" extra to the receipt screen; nothing in this class
     * changes it from true.
     */
    Boolean payments=true;
    /**
     * Guards handler so that only one MakePayment is started per status reply; it is set before
     * the task runs and reset from the server's status code afterwards.
     */
    private boolean paymentStarted;
    private ICCTransactionResponse iccTransactionResponse;




    private String discount_penalty_flag_update = "0000";




    String crf;
    String customerid;
    int altCustId;
    String vcNumber;
    String boxnumber;
    String str_customerName, str_pendingamount, str_remarks;

    String latitude, longitude;

    private Button details;


    private String customerName;
    private double pendingAmount;


    private TextView response_txn;
    private String mobile;
    private String receiptNumber;

    private String billNumber;
    private double paidAmount, billAmount, outstanding;
    private String amount;
    private String email;
    private String city;
    private String state;
    private int pin;


    private String customNumber;
    private String lcoName;
    private String lcocity;
    private String lcostate;
    private int lcopin;
    private double lastpaidAmount;
    private String last_paiddate;


    private String Mode;
    private String Format;
    private String collection_emp;

    String reponse_message;

    Calendar c;
    String datentime;
    DateFormat dateFormat;
    private NetworkInfo.State conn_mobile;
    ConnectivityManager conMan;

    POSReceipt posReceipt;
    List<TransactionStatusResponse> transactionStatusResponse;

    int billingId;
    String address;
    long mobileNumber;

    String statusMessage;       //Global variable for status message to be provided as response
    /**
     * Holds 0, 1 or 2 as parsed from the server reply; 3 is set locally when no reply was
     * received, and no branch below handles 3.
     */
    int statusCode;
    String mobileNo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_transaction_details__frag_payswiff, container, false);

        details = (Button) v.findViewById(R.id.details);
        response_txn = (TextView) v.findViewById(R.id.response_txn);


        // The Bundle must carry the "vo" response, "amount" and "billingId"; a missing "amount"
        // makes Float.parseFloat fail later, in doInBackground.
        iccTransactionResponse = (ICCTransactionResponse) getArguments().getSerializable("vo");
        altCustId = getArguments().getInt("custID", 0);
        amount = getArguments().getString("amount");
        billingId = getArguments().getInt("billingId", 0);
        getArguments().getSerializable("vo");
        reponse_message = getArguments().getString("message");


        c = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Formats the moment the view is created with a year-first, 24-hour pattern.
        datentime = dateFormat.format(c.getTime());

        conMan = (ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(getActivity().getBaseContext().CONNECTIVITY_SERVICE);

        posReceipt = new POSReceipt();
        // getNetworkInfo returns null on devices without a mobile radio; conn_mobile is then null.
        NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // This state is read once here and reused by MakePayment to choose its timeout, so a later
        // change of network is not seen.
        conn_mobile = mobileInfo != null ? mobileInfo.getState() : null;


        billingId = getArguments().getInt("billingId", 0);
        mobileNumber = getArguments().getLong("mobile", 0);


        // Stays empty if Jackson cannot serialize the response, so the TextView is then blank
        // rather than the screen failing.
        String json = "";
        ObjectMapper mapper = new ObjectMapper();

        try {
            json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(iccTransactionResponse);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        response_txn.setText(json);


        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Results arrive later and asynchronously on handler; a RuntimeException from
                    // the SDK is only logged, so a tap does not crash the screen.
                    new PaymentInitialization(getContext()).initiateTransactionDetails(handler, iccTransactionResponse.getReferenceNumber(), null, "", "");
                } catch (RuntimeException re) {
                    re.printStackTrace();
                }

            }
        });


        return v;
    }

    /**
     * Runs the makePayments SOAP call in the background and acts on the reply on the main thread;
     * it relies on str_remarks and transactionStatusResponse having been set by handler first.
     */
    private class MakePayment extends AsyncTask<String, Void, String> {
        /**
         * This field initializer runs when the task is constructed, on the thread that calls new
         * MakePayment(), so the progress dialog appears before execute.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Making Payment,   Please wait...");
        int send_sms;


        float int_amount;

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Stays null on any failure (parse error, network error, bad amount), which
            // onPostExecute treats as an unreachable server.
            String result = null;
            try {
                makePaymentsInfo paymentInfo = new makePaymentsInfo();
                paymentInfo.altCustomerId = altCustId;
                paymentInfo.authToken = LoginActivity.authToken;
                // A null or non-numeric amount throws here; the generic catch below logs it and
                // the task returns null.
                paymentInfo.amount = Float.parseFloat(amount);
                paymentInfo.billingId = billingId;
                paymentInfo.remarks = str_remarks;
                paymentInfo.imei = LoginActivity.imeiNo;
                paymentInfo.modeType = "Cash";
                paymentInfo.receipt_number = "0";

                PropertyInfo paymentInfoPropertyInfo = new PropertyInfo();
                paymentInfoPropertyInfo.setName("paymentInfo");
                paymentInfoPropertyInfo.setValue(paymentInfo);
                // Declaring the class lets the envelope mapping below serialize the object as a
                // makePaymentsInfo element.
                paymentInfoPropertyInfo.setType(paymentInfo.getClass());

                SoapObject request = new SoapObject(PAY_NAMESPACE, PAY_METHOD_NAME);
                request.addProperty(paymentInfoPropertyInfo);

                // SOAP 1.1 envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                envelope.setOutputSoapObject(request);
                envelope.addMapping(PAY_NAMESPACE, "makePaymentsInfo", new makePaymentsInfo().getClass());

                // ksoap2 cannot write float or date values by default; registering these marshals
                // lets the float amount be serialized.
                new MarshalDate().register(envelope);
                new MarshalFloat().register(envelope);

                HttpTransportSE transport;
                // When mobile data is connected or connecting the timeout is 70000 ms, otherwise
                // 10000 ms; a null state also gets 10000 ms.
                if (conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING) {
                    transport = new HttpTransportSE(PAY_URL, 70000);
                } else {
                    transport = new HttpTransportSE(PAY_URL, 10000);
                }

                // ksoap2 fills responseDump only when debug is on, and the raw XML is logged from
                // it below.
                transport.debug = true;
                transport.call(PAY_SOAP_ACTION, envelope);

                String responseXml = transport.responseDump;

                Log.i("PaymentresponseXml", responseXml);
                // The reply object's toString gives text in the form name{key=value; key=value; },
                // and every field in onPostExecute is cut out of that text.
                result = envelope.getResponse().toString();
                Log.i("Payment Response", result.toString());


            } catch (XmlPullParserException e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }


            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            //  Parse the response message from service!
            //statusCode 0 success, 1 problem in input and other transaction failure reasons, 2 backend server problem

            if (getActivity() == null) {
                // The fragment is detached, so the method returns before any dialog or toast that
                // needs the activity.
                return;
            }

            if (result != null) {
                // Each field is the text between "key=" and the next ';'. For example, with
                // "statusCode=0; statusMessage=Done;" the slice gives "0". If a key is absent,
                // indexOf gives -1, the start becomes key length minus one, and the slice no
                // longer holds that field.
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + "statusCode=".length(), result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + "statusMessage=".length(), result.indexOf(";", result.indexOf("statusMessage=")));

            } else {
                // Set to 3 so that none of the 0, 1 or 2 branches below runs; only this alert is
                // shown.
                statusCode = 3; //Server un reachable or busy , please try again message.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please try again after sometime")
                        .setTitle("Server is busy or Un reachable!");
                // Add the buttons
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        dialog.cancel();
                    }
                });

                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            // After a success the flag stays true, so repeated SDK replies cannot post the payment
            // twice. After any other result it becomes false, so a new tap on details can start
            // another attempt.
            paymentStarted = statusCode == 0;

            try {

                // This refers to the task's progress dialog; the AlertDialog named dialog above is
                // local to the else block.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // If success
                if (statusCode == 0) {
                    Toast.makeText(getActivity(), statusMessage, Toast.LENGTH_LONG).show();

                    // Any parse error from here on (a missing key or a non-numeric value) jumps to
                    // the catch, which still tells the user that the payment went through.
                    customerName = result.substring(result.indexOf("customerName=") + "customerName=".length(), result.indexOf(";", result.indexOf("customerName=")));
                    mobile = result.substring(result.indexOf("mobile=") + "mobile=".length(), result.indexOf(";", result.indexOf("mobile=")));
                    // "anyType{}" is treated as an empty value. Otherwise the Long round trip
                    // normalises digits, e.g. "09876" becomes "9876", and non-digit text throws.
                    if (mobile.equals("anyType{}")) {
                        mobile = String.valueOf(0);
                    } else {
                        mobile = String.valueOf(Long.valueOf(mobile));
                    }

                    email = result.substring(result.indexOf("email=") + "email=".length(), result.indexOf(";", result.indexOf("email=")));
                    if (email.equals("anyType{}")) {
                        email = "None";
                    } else {
                        email = email;
                    }


                    city = result.substring(result.indexOf("city=") + "city=".length(), result.indexOf(";", result.indexOf("city=")));
                    state = result.substring(result.indexOf("state=") + "state=".length(), result.indexOf(";", result.indexOf("state=")));
                    // An empty pin becomes 0; otherwise Integer.parseInt must succeed, or the
                    // catch below is reached.
                    String pinValue = result.substring(result.indexOf("pin=") + "pin=".length(), result.indexOf(";", result.indexOf("pin=")));
                    if (pinValue.equals("anyType{}")) {
                        pin = 0;
                    } else {
                        pin = Integer.parseInt(pinValue);
                    }
                    billNumber = result.substring(result.indexOf("billNumber=") + "billNumber=".length(), result.indexOf(";", result.indexOf("billNumber=")));
                    receiptNumber = result.substring(result.indexOf("receiptNumber=") + "receiptNumber=".length(), result.indexOf(";", result.indexOf("receiptNumber=")));
                    // The paid amount is read from the "amount=" key of the reply, not from the
                    // amount that was sent.
                    paidAmount = Double.valueOf(result.substring(result.indexOf("amount=") + "amount=".length(), result.indexOf(";", result.indexOf("amount="))));
                    billAmount = Double.valueOf(result.substring(result.indexOf("billAmount=") + "billAmount=".length(), result.indexOf(";", result.indexOf("billAmount="))));
                    // The amount still due after this payment is pendingAmount minus the parsed
                    // paid amount.
                    outstanding = pendingAmount - paidAmount;

                    customNumber = result.substring(result.indexOf("customNumber=") + "customNumber=".length(), result.indexOf(";", result.indexOf("customNumber=")));
                    if (customNumber.equals("anyType{}")) {
                        customNumber = "None";
                    } else {
                        customNumber = customNumber;
                    }

                    lcoName = result.substring(result.indexOf("lco_business_name=") + "lco_business_name=".length(), result.indexOf(";", result.indexOf("lco_business_name=")));
                    lcocity = result.substring(result.indexOf("lco_city=") + "lco_city=".length(), result.indexOf(";", result.indexOf("lco_city=")));
                    lcostate = result.substring(result.indexOf("lco_state=") + "lco_state=".length(), result.indexOf(";", result.indexOf("lco_state=")));
                    String lcopinValue = result.substring(result.indexOf("lco_pincode=") + "lco_pincode=".length(), result.indexOf(";", result.indexOf("lco_pincode=")));
                    if (lcopinValue.equals("anyType{}")) {
                        lcopin = 0;
                    } else {
                        lcopin = Integer.parseInt(lcopinValue);
                    }

                    lastpaidAmount = Double.valueOf(result.substring(result.indexOf("last_paid_amt=") + "last_paid_amt=".length(), result.indexOf(";", result.indexOf("last_paid_amt="))));
                    last_paiddate = result.substring(result.indexOf("last_paid_date=") + "last_paid_date=".length(), result.indexOf(";", result.indexOf("last_paid_date=")));
                    if (last_paiddate.equals("anyType{}")) {
                        last_paiddate = "";
                    } else {
                        last_paiddate = last_paiddate;
                    }
                    collection_emp = result.substring(result.indexOf("collection_employee=") + "collection_employee=".length(), result.indexOf(";", result.indexOf("collection_employee=")));
                    Mode = result.substring(result.indexOf("mode=") + "mode=".length(), result.indexOf(";", result.indexOf("mode=")));

                    String format = result.substring(result.indexOf("format=") + "format=".length(), result.indexOf(";", result.indexOf("format=")));
                    if (format.equals("anyType{}")) {
                        Format = "None";
                    } else {
                        Format = format;
                    }

                    String pendingamount = result.substring(result.indexOf("pendingAmount=") + "pendingAmount=".length(), result.indexOf(";", result.indexOf("pendingAmount=")));

                    Intent dpd = new Intent(getActivity(), DisplayPaymentDetails_Fragment2.class);

                    dpd.putExtra("custName", customerName);
                    // Converts the int id to a String extra, e.g. 42 becomes "42".
                    dpd.putExtra("custID", altCustId + "");
                    dpd.putExtra("mobileNo", mobile);
                    // Joins the parsed parts with commas, e.g. city "Pune", state "MH" and pin 0
                    // become "Pune, MH, 0".
                    dpd.putExtra("custAddress", city + ", " + state + ", " + pin);
                    dpd.putExtra("recieptNo", receiptNumber);

                    dpd.putExtra("billAmt", billAmount);
                    dpd.putExtra("dueAmt", pendingAmount);
                    dpd.putExtra("paidAmt", paidAmount);
                    dpd.putExtra("outAmt", outstanding);

                    dpd.putExtra("CustomNo", customNumber);

                    dpd.putExtra("lcoName", lcoName);
                    dpd.putExtra("lcoAddress", lcocity + ", " + lcostate + ", " + lcopin);

                    dpd.putExtra("lastpaidAmt", lastpaidAmount);
                    dpd.putExtra("lastpaidDate", last_paiddate);
                    dpd.putExtra("collEmp", collection_emp);
                    dpd.putExtra("mode", Mode);
                    dpd.putExtra("format", Format);
                    dpd.putExtra("finalpending", pendingamount);
                    // Uses the first status entry stored by handler, so this branch depends on
                    // handler having received a non-empty list before the task started.
                    dpd.putExtra("CardHodlerName",transactionStatusResponse.get(0).getCardHolderName());
                    dpd.putExtra("AmountName",transactionStatusResponse.get(0).getAmount());
                    dpd.putExtra("RRN",transactionStatusResponse.get(0).getRrn());
                    dpd.putExtra("TransactionId",transactionStatusResponse.get(0).getMerchantRefNo());

                    dpd.putExtra("paymodes", payments);






                    getActivity().startActivity(dpd);

                }
                // If failure by "Input Error", "Transaction Failure" other than "Server Failure"
                else if (statusCode == 1) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The server message is joined directly to the fixed text, with no separator
                    // added.
                    builder.setMessage(statusMessage + "Please Check and enter valid details")
                            .setTitle("Payment aborted!");
                    // Add the buttons
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        // Closing this dialog also pops the fragment back stack, returning to the
                        // previous screen.
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            dialog.cancel();
                            //unwind back to previous screen.
                            getFragmentManager().popBackStack();

                        }
                    });

                    // Create the AlertDialog
                    AlertDialog dialog1 = builder.create();
                    dialog1.show();


                } else if (statusCode == 2) {

                    // Status 2 only shows a toast; the fragment stays open and paymentStarted has
                    // already been reset to false.
                    Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();

                }

            } catch (Exception e) {
                // Reached when reading a field from a successful reply fails, or when building the
                // UI fails; statusCode still holds the value the server sent.
                e.printStackTrace();
                // Status 0 means the payment is recorded; only its receipt could not be read
                // from the reply.
                if (statusCode == 0) {
                    Toast.makeText(getActivity(), "Payment successful, but its receipt could not be shown.", Toast.LENGTH_LONG).show();
                }
            }
        }


    }

    /**
     * Created on the thread that builds the fragment, so the SDK's messages and the MakePayment
     * start run on that thread's looper.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            // transaction details received from the SDK
            if (message.what == 1018 && !paymentStarted) {


                // The object of a 1018 message is cast to a list of TransactionStatusResponse; an
                // empty list would make get(0) below throw.
                transactionStatusResponse = (List) message.obj;

                // Builds four labelled lines from the first status entry; doInBackground sends
                // them as the payment's remarks.
                str_remarks = "Transaction No -"+transactionStatusResponse.get(0).getMerchantRefNo()+"\n"+
                        "RRN -"+transactionStatusResponse.get(0).getRrn()+"\n"+
                        "Transaction date -"+transactionStatusResponse.get(0).getTransactionDateNTime()+"\n"+
                        "terminalSerialNo -"+transactionStatusResponse.get(0).getTerminalSerialNo()+'\n';
                // Set before execute, so a second 1018 message that arrives while the upload runs
                // is ignored.
                paymentStarted = true;
                new MakePayment().execute();

            }

            // This is a separate if, not part of the 1018 check; a 1019 or -1 message shows its
            // String object as a toast whatever the state of paymentStarted.
            if (message.what == 1019) {
                Toast.makeText(getContext(),(String)message.obj, Toast.LENGTH_LONG).show();

            } else if (message.what == -1) {
                Toast.makeText(getContext(),(String)message.obj, Toast.LENGTH_LONG).show();
            }
        }
    };
}
