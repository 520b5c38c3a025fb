/*
 * Shows a card transaction response from the fragment arguments as pretty-printed JSON and, when
 * the details button is tapped, asks the payment SDK for that transaction's status through the
 * handler. A 1018 message carries the status list; the handler builds a summary from its first
 * entry and starts one PaymentTask, guarded by paymentPosted. PaymentTask sends a makePayments
 * SOAP request in the background with the customer, billing id and amount from the arguments, then
 * parses the reply text field by field. Status 0 opens DisplayPaymentDetails_Fragment2, 1 shows an
 * abort dialog, 2 a support toast, and no reply a retry dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.melnovex.ezybill.androidapp.activities_fragments.DisplayPaymentDetails_Fragment2;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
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
import org.xmlpull.v1.XmlPullParserException;

public class PaymentFragment extends Fragment implements PaymentTransactionConstants {
    String txnId,amount;
    /**
     * Most of these receipt fields are filled from the makePayments reply in onPostExecute and
     * then copied into the receipt screen's extras.
     */
    String authToken,customerName,mobileNo,email,city,state,billNumber,receiptNumber,customNumber,lcoName,lcoCity,lcoState,lastPaidDate,collectionEmployee,mode,format;
    int pinCode,lcoPincode;
    int customerId,billingId;
    double lastPaidAmount,outAmount,paidAmount,billAmount,dueAmount;
    long mobileNumber;
    String sessionKey,transactionSummary;
    ICCTransactionResponse transactionResponse;
    private View rootView;
    private Button detailsButton;
    @SuppressLint("HandlerLeak")
    private final Handler handler;
    private Calendar calendar;
    private DateFormat dateFormat;
    private String formattedDate;
    private String message;
    private TextView responseView;
    private ConnectivityManager connectivityManager;
    private POSReceipt receipt;
    List<TransactionStatusResponse>transactionStatuses;
    private NetworkInfo.State networkState;
    /**
     * Sent unchanged as the "paymodes" extra on the receipt screen; nothing in this class sets it
     * to false.
     */
    Boolean paymentModesFlag=true;
    private String defaultStatus = "0000";

    /**
     * Read from LoginActivity.loginUrl when the fragment instance is created, so a later change to
     * loginUrl does not reach this instance.
     */
    private final String serverUrl = LoginActivity.loginUrl ;

    // Service path to request
    private final String makePaymentsPath = "/makePayments";
    private String deviceId,email1,billNum;

    private String billnumber,receiptnumber;
    private final String emptyString="";

    // SOAP action for makePayments
    private final String makePaymentsAction = "makePayments";
    /**
     * Set from the reply in onPostExecute, or to 3 when there is no reply; 3 matches none of the
     * status branches, so only the retry dialog appears.
     */
    int statusCode;
    String statusMessage;
    /**
     * Set when the first 1018 message starts a PaymentTask and cleared only when that task gets no
     * reply, so further 1018 messages post again only after a failed attempt.
     */
    private boolean paymentPosted;

    public PaymentFragment() {

        // The no-argument Handler binds to the looper of the thread that constructs the fragment,
        // so handleMessage runs on that thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // transaction details result
                if (msg.what ==1018) {
                    // Only the first status entry is read, here and later for the receipt extras;
                    // an empty list throws at get(0).
                    transactionStatuses= (List<TransactionStatusResponse>) msg.obj;
                   transactionSummary = "Transaction No -" + transactionStatuses.get(0).getMerchantRefNo()+"\n"+ "RRN -" + transactionStatuses.get(0).getRrn() + "\n" + "Transaction date -" + transactionStatuses.get(0).getTransactionDateNTime() + "\n" + "terminalSerialNo -" + transactionStatuses.get(0).getTerminalSerialNo() + "\n";
                   // Keeps the payment from being posted twice when more than one 1018 message
                   // arrives.
                   if (!paymentPosted) {
                       paymentPosted = true;
                       new PaymentTask().execute();
                   }
                }
                // Codes 1019 and -1 both carry a String in obj, shown as a long toast.
                if(msg.what ==1019){
                    Toast.makeText(v(), (String) msg.obj, Toast.LENGTH_LONG).show();
                }
                if( msg.what==-1) {
                    Toast.makeText(v(), (String) msg.obj, Toast.LENGTH_LONG).show();
                }
            };
        };
    }

    @Override
    public View D0(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transaction_details__frag_payswiff, container, false);
        detailsButton = rootView.findViewById(R.id.details);
        responseView = rootView.findViewById(R.id.response_txn);
        // The "vo" argument supplies both the JSON shown in responseView and the reference number
        // used by the details button.
        transactionResponse = (ICCTransactionResponse) t().getSerializable("vo");
        customerId=t().getInt("custID",0);
        // Kept as text and parsed to float only inside PaymentTask, so a missing or bad value
        // surfaces there as a null reply.
        amount=t().getString("amount");
        billingId=t().getInt("billingId",0);
        t().getSerializable("vo");
        message = t().getString("message");
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        formattedDate = dateFormat.format(calendar.getTime());
        connectivityManager = (ConnectivityManager) o().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        receipt = new POSReceipt();
        // Only the mobile network's state is recorded; a null NetworkInfo counts as UNKNOWN, which
        // later selects the shorter request timeout.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        networkState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
        billingId=t().getInt("billingId",0);
        mobileNumber=t().getLong("mobile",0);

        // Stays empty when Jackson fails to serialize the response, so the view then shows
        // nothing.
        String responseStr = "";
        try {
            responseStr = new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(transactionResponse);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        responseView.setText(responseStr);
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RuntimeException from the SDK is only printed, so no message reaches the
                // handler and no payment is posted.
                PaymentInitialization paymentInitialization = null;
                try {
                    paymentInitialization = new PaymentInitialization(v());
                    // This handler is the one whose 1018 message later starts the payment, so the
                    // status lookup and the payment request are chained through it.
                    paymentInitialization.initiateTransactionDetails(handler, transactionResponse.getReferenceNumber(), null, "", "");
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        });

        return rootView;
    }


    public class PaymentTask extends AsyncTask<String, Void, String> {
        private int attempts;
        private float rate;

        /**
         * Initialized with the task object, so the dialog appears as soon as the task is
         * constructed, before execute is called.
         */
        ProgressDialog progressDialog = ProgressDialog.show(o(), "", "Making Payment,   Please wait...");

        public PaymentTask() {

        }
        @SuppressLint("SimpleDateFormat")

        protected String doInBackground(String... urls1) {

            // Stays null when building, sending or reading the request fails, which onPostExecute
            // treats as an unreachable server.
            String responseXml = null;

            try {
                PaymentInfo info = new PaymentInfo();
                info.customerId = customerId;
                info.authToken = LoginActivity.authToken;
                // A null or non-numeric amount throws here; the outer catch prints it and the task
                // returns null.
                info.amount = Float.parseFloat(amount);
                info.billingId = billingId;
                info.transactionDescription = transactionSummary;
                info.deviceId = LoginActivity.deviceId;
                // Collection mode and transaction id are fixed values, while the summary built by
                // the handler becomes the transaction description.
                info.collMode = "Cash";
                info.transactionId = "0";

                RequestEnvelope request = new RequestEnvelope();
                // Sent as a single property named paymentInfo whose value is the PaymentInfo built
                // above.
                request.setName("paymentInfo");

                request.setValue(info);

                request.setType(PaymentInfo.class);

                SoapMessage msg = new SoapMessage(
                        "",
                        makePaymentsAction);
                msg.addProperty(request);

                SoapEnvelope envelope = new SoapEnvelope(
                        110);

                envelope.setOutputMessage(msg);
                PaymentInfo statusResp = new PaymentInfo();


                // Map Name&Classes
                envelope.addMapping("", "makePaymentsInfo",
                        PaymentInfo.class);

                // add authorization header to the envelope
                SoapHeaderAuth authHeader = new SoapHeaderAuth();
                // Authorization and session headers are both applied to the same envelope before
                // the call is made.
                authHeader.applyTo(envelope);

                // add session header to the envelope
                SoapHeaderSession sessionHeader = new SoapHeaderSession();
                sessionHeader.applyTo(envelope);


                // set appropriate timeouts and create HttpTransport object
                HttpTransport trans ;
                // Uses a timeout of 70000 when mobile data is connected or connecting and 10000
                // otherwise, including UNKNOWN when the device has no mobile network.
                if ((networkState == NetworkInfo.State.CONNECTED) || (networkState == NetworkInfo.State.CONNECTING)) {
                    trans = new HttpTransport(serverUrl, 70000);
                } else {
                    trans = new HttpTransport(serverUrl, 10000);
                }
                // debug is set to true and it is used for Logging
                trans.debug = true;

                try {
                    // Any exception from the call or from reading the response is printed and
                    // leaves responseXml null.
                    trans.call(makePaymentsPath,
                            envelope);

                    String responseDump = trans.responseDump;
                    Log.i("PaymentresponseXml", responseDump);
                    // This toString text is what onPostExecute parses, so its "name=value;" layout
                    // is what the parsing below relies on.
                    responseXml=envelope.getResponse().toString();
                    Log.i("Payment Response", responseXml);


                } catch (XmlPullParserException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return responseXml;
        }

        protected void onPostExecute(final String result) {

            if (result != null) {
                // Each field is the text between "name=" and the first ";" after it. For
                // "statusCode=0;statusMessage=Done;", the key starts at 0, so the value starts at
                // 11 and ends at the ";" at 12, giving "0".
                statusCode = Integer.valueOf(result.substring((result.indexOf("statusCode=") + 11), result.indexOf(";",
                        result.indexOf("statusCode="))));

                statusMessage = result.substring((result.indexOf("statusMessage=") + 14),
                        result.indexOf(";", result.indexOf("statusMessage=")));


            } else {
                // Clearing paymentPosted lets a later 1018 message post the payment again after
                // the user dismisses the retry dialog.
                statusCode =3;
                paymentPosted = false;

                AlertDialog.Builder builder = new AlertDialog.Builder(o());
                builder.setMessage("Please try again after sometime").setTitle("Server is busy or Un reachable!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            }
            try {
                // Dismissed before branching so the progress dialog closes for every status,
                // including the no-reply case.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (statusCode == 0) {
                    Toast.makeText(o(), statusMessage, Toast.LENGTH_LONG).show();

                    // Receipt fields are read only for status 0; a missing key or an unparsable
                    // number throws into the catch below and skips the receipt screen.
                    customerName = (result.substring((result.indexOf("customerName=") + 13), result.indexOf(";",
                            result.indexOf("customerName="))));

                    String strCreditLimit = result.substring((result.indexOf("mobile=") + 7), result.indexOf(";",
                            result.indexOf("mobile=")));
                    // This value is the mobile number. The reply writes "anyType{}" for an empty
                    // value, and such fields get defaults: 0 for numbers, "None" for text, "" for
                    // the last paid date.
                    if(strCreditLimit.equals("anyType{}")){
                        mobileNo=String.valueOf(0);
                    }else{
                        // Parsing through Long drops leading zeros, so "0987" becomes "987".
                        mobileNo=String.valueOf(Long.valueOf(strCreditLimit));
                    }

                    String strmail = result.substring(result.indexOf("email=") + 6,
                            result.indexOf(";", result.indexOf("email=")));
                    if(strmail.equals("anyType{}")){
                        email="None";
                    }else{
                        email=strmail;
                    }
                    city = result.substring((result.indexOf("city=") + 5),
                            result.indexOf(";", result.indexOf("city=")));

                    state = (result.substring((result.indexOf("state=") + 6), result.indexOf(";",
                            result.indexOf("state="))));

                    String strpin = (result.substring((result.indexOf("pin=") + 4), result.indexOf(";",
                            result.indexOf("pin="))));
                    if(strpin.equals("anyType{}")){
                        pinCode=0;
                    }else{
                        pinCode=Integer.parseInt(strpin);
                    }

                    billNumber=(result.substring((result.indexOf("billNumber=") + 11), result.indexOf(";",
                            result.indexOf("billNumber="))));

                    receiptNumber=(result.substring((result.indexOf("receiptNumber=") + 14), result.indexOf(";",
                            result.indexOf("receiptNumber="))));

                    // indexOf is case-sensitive, so "amount=" does not match the "Amount=" inside
                    // billAmount or pendingAmount; this and billAmount have no anyType{} check.
                    paidAmount=Double.valueOf(result.substring((result.indexOf("amount=") + 7), result.indexOf(";",
                            result.indexOf("amount="))));

                    billAmount=Double.valueOf(result.substring((result.indexOf("billAmount=") + 11), result.indexOf(";", result.indexOf("billAmount="))));

                    // Derived rather than read: with dueAmount 1200.0 and paidAmount 500.0 it
                    // gives 700.0.
                    outAmount=dueAmount-paidAmount;

                    String strCusNo=(result.substring((result.indexOf("customNumber=") + 13), result.indexOf(";",
                            result.indexOf("customNumber="))));

                    if(strCusNo.equals("anyType{}")){
                        customNumber="None";
                    }else{
                        customNumber=strCusNo;
                    }

                    // The lco_ keys fill the operator name and the parts joined into the
                    // lcoAddress extra.
                    lcoName = (result.substring((result.indexOf("lco_business_name=") + 18), result.indexOf(";", result.indexOf("lco_business_name="))));

                    lcoCity = (result.substring((result.indexOf("lco_city=") + 9), result.indexOf(";",
                            result.indexOf("lco_city="))));

                    lcoState =  (result.substring((result.indexOf("lco_state=")+10), result.indexOf(";", result.indexOf("lco_state="))));

                    String strlcoPincode=(result.substring((result.indexOf("lco_pincode=") + 12), result.indexOf(";", result.indexOf("lco_pincode="))));
                    if(strlcoPincode.equals("anyType{}")){
                        lcoPincode=0;
                    }else{
                        lcoPincode=Integer.parseInt(strlcoPincode);
                    }

                    // No anyType{} check here either, so an empty last paid amount throws
                    // NumberFormatException into the catch below.
                    lastPaidAmount=Double.valueOf(result.substring((result.indexOf("last_paid_amt=") + 14), result.indexOf(";", result.indexOf("last_paid_amt=")))) ;

                    lastPaidDate=(result.substring((result.indexOf("last_paid_date=") + 15), result.indexOf(";", result.indexOf("last_paid_date="))));
                    if(lastPaidDate.equals("anyType{}")){
                        lastPaidDate="";
                    }else{
                        lastPaidDate=lastPaidDate;
                    }

                    collectionEmployee=(result.substring((result.indexOf("collection_employee=") + 20), result.indexOf(";", result.indexOf("collection_employee="))));

                    mode=(result.substring((result.indexOf("mode=") + 5), result.indexOf(";", result.indexOf("mode="))));

                    String strformat = (result.substring((result.indexOf("format=") + 7), result.indexOf(";", result.indexOf("format="))));
                    if(strformat.equals("anyType{}")){
                        format="None";
                    }else{
                        format=strformat;
                    }

                    // Passed on as raw text, without the anyType{} check applied to several other
                    // fields.
                    String  finalpending=(result.substring((result.indexOf("pendingAmount=") + 14), result.indexOf(";", result.indexOf("pendingAmount="))));

                    // Amounts go in as doubles, while the customer id is turned into a string and
                    // the pending amount stays as parsed text.
                    Intent intent=new Intent(o(),DisplayPaymentDetails_Fragment2.class);
                    intent.putExtra("custName",customerName);
                    intent.putExtra("custID",""+customerId);
                    intent.putExtra("mobileNo",mobileNo);
                    // The address joins city, state and pin with commas, so a missing pin shows as
                    // a trailing 0.
                    intent.putExtra("custAddress",city+", "+state+", "+pinCode);
                    intent.putExtra("recieptNo",receiptNumber);
                    intent.putExtra("billAmt",billAmount);
                    intent.putExtra("dueAmt",dueAmount);
                    intent.putExtra("paidAmt",paidAmount);
                    intent.putExtra("outAmt",outAmount);
                    intent.putExtra("CustomNo",customNumber);
                    intent.putExtra("lcoName",lcoName);
                    intent.putExtra("lcoAddress",lcoCity+", "+lcoState+", "+lcoPincode);
                    intent.putExtra("lastpaidAmt",lastPaidAmount);
                    intent.putExtra("lastpaidDate",lastPaidDate);
                    intent.putExtra("collEmp",collectionEmployee);
                    intent.putExtra("mode",mode);
                    intent.putExtra("format",format);
                    intent.putExtra("finalpending",finalpending);
                    // Card holder, amount, RRN and merchant reference come from the first status
                    // entry the handler received, not from the makePayments reply.
                    intent.putExtra("CardHodlerName",transactionStatuses.get(0).getCardHolderName());
                    intent.putExtra("AmountName",transactionStatuses.get(0).getAmount());
                    intent.putExtra("RRN",transactionStatuses.get(0).getRrn());
                    intent.putExtra("TransactionId",transactionStatuses.get(0).getMerchantRefNo());
                    intent.putExtra("paymodes",paymentModesFlag);
                    o().startActivity(intent);
                } else if(statusCode==1){

                    AlertDialog.Builder builder = new AlertDialog.Builder(o());
                    // statusMessage is joined to the prompt with no separator between them.
                    builder.setMessage(statusMessage+"Please Check and enter valid details").setTitle("Payment aborted!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            A().q();

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();


                }else if(statusCode==2){
                    // paymentPosted stays set after status 1 or 2, so a further 1018 message will
                    // not post the payment again.
                    Toast.makeText(o(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();


                }

            } catch (Exception ex) {
                // Any exception from parsing or building the intent lands here; for statuses other
                // than 0 it is only printed.
                ex.printStackTrace();
                // Status 0 means the payment is recorded; only its receipt could not be read
                // from the reply.
                if (statusCode == 0) {
                    Toast.makeText(o(), "Payment successful, but its receipt could not be shown.", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the dialog that was already shown when the task object was constructed.
            progressDialog.show();
        }
    }

}
