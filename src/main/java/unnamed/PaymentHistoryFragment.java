/*
 * Shows one customer's payment history and lets the user print or share a single payment from it.
 * onCreateView reads the customer id and name from the fragment arguments into static fields and
 * starts the getpaymenthistory task. That task calls the PaymentService SOAP method off the UI
 * thread, cuts each payment_details entry into a PaymentItem, then reads the status code on the UI
 * thread to either fill the list or show a dialog. Print and share requests arrive through
 * listeners registered with ActionRegistry as a row position, which Printpayhist and
 * Sharepaymenthist use to index the same list that the task filled.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.melnovex.ezybill.androidapp.complexclasses.Invoicedatas;
import com.melnovex.ezybill.androidapp.utils.PDFTools;
import com.melnovex.ezybill.androidapp.utils.PrinterStatusHandler;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.WordStockType;
import com.raltevan.sdk.n910.N910Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PaymentHistoryFragment extends Fragment {
    /**
     * The SOAP request uses an empty namespace, and the endpoint is copied from
     * LoginActivity.loginUrl when the fragment is constructed, so the URL must already be set by
     * then.
     */
    private final String ACTIV_NAMESPACE = "";
    private final String ACTIV_URL = LoginActivity.loginUrl;
    private final String ACTIV_SOAP_ACTION = "/PaymentService";
    private final String ACTIV_METHOD_NAME = "PaymentService";
    /**
     * These are static, so custId and custName are shared by every instance and keep the values of
     * the fragment created last; the print and share paths read custName from here.
     */
    public static int custId;
    public static String custName;
    TextView payment_total_counts;
    /**
     * Stays null until doInBackground assigns it on the worker thread; print and share positions
     * index into this list, so they only work once a load has finished.
     */
    ArrayList<PaymentItem> paymenthistorymodelArrayList;
    PaymentHistoryAdapter paymentAdapter;
    ListView lv_payments;
    N910Util n910Util;
    private Printer printer;
    /**
     * Receives the printer status message from the N910 print thread when the printer is not
     * ready.
     */
    private Handler handlerr = PrinterStatusHandler.showing(this::getContext);
    StringBuffer scriptBuffer;
    View v;
    /**
     * Set only when the server returns a response; otherwise it keeps its earlier value, which is
     * 0 on a new fragment.
     */
    int statusCode;
    public static String statusMessage;

    /**
     * Network state is captured once, when the fragment is constructed, and later picks the SOAP
     * timeout.
     */
    private NetworkInfo.State conn_mobile = MainActivity.networkState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field so that views can be looked up from it.
        v = inflater.inflate(R.layout.fragment_payment_history, container, false);

        // The model check ignores case, so "n910" matches as well.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // getArguments() must not be null here; if "custId" is missing, 0 is used, and a missing
        // "custname" leaves custName null.
        Bundle bundle = getArguments();
        custId = bundle.getInt("custId", 0);
        custName = bundle.getString("custname");

        payment_total_counts = (TextView) v.findViewById(R.id.payment_total_counts);
        lv_payments = (ListView) v.findViewById(R.id.lv_payments);

        // Starts the load at once; the list view stays empty until onPostExecute runs with status
        // 0.
        new getpaymenthistory().execute();

        // Both callbacks receive a row position and pass it straight on, so each position has to
        // be a valid index into paymenthistorymodelArrayList.
        ActionRegistry.setPrimaryWriter(new OnPrintRequestListener() {
            @Override
            public void onValue(int printPosition) {
                Printpayhist(printPosition);
                Log.e("Printpayhist", "printPosition " + printPosition);
            }
        });

        ActionRegistry.setSecondaryWriter(new OnShareRequestListener() {
            @Override
            public void onValue(int SharePosition) {
                Sharepaymenthist(SharePosition);
                Log.e("Sharepaymenthist", "SharePosition " + SharePosition);
            }
        });

        return v;
    }

    /**
     * Confirms the chosen payment in a dialog, then prints it on the built-in N910 printer or
     * hands its fields to BluetoothPrintFragment. An out-of-range position, or a list that has not
     * loaded yet, throws while the message is being built; the outer catch turns that into the
     * "Error fetching data." toast and no dialog is shown.
     */
    public void Printpayhist(final int printPosition) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setMessage("Are you sure ,You want to print this payment details  -" + paymenthistorymodelArrayList.get(printPosition).getReceiptNo() + ",Payment Date -" + paymenthistorymodelArrayList.get(printPosition).getInvoiceDate() + "?").setTitle("Payment History Print!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
                        // The connect call and the print call wait up to 60 seconds, so they run
                        // on a new thread instead of inside the click handler.
                        new Thread(() -> {
                        n910Util = N910Util.getInstance(getContext());
                        n910Util.connectDevice();
                        printer = n910Util.getPrinter();
                        // Any state other than NORMAL stops the print before the font settings or
                        // the script are sent.
                        if (printer.getStatus() != PrinterStatus.NORMAL) {
                            // The status text travels as the message object with what = -1.
                            handlerr.sendMessage(Message.obtain(handlerr, -1, printer.getStatus().toString()));
                            return;
                        } else {

                            try {

                                // The 24-pixel word stock and the normal western font are set
                                // before the script is built, so these settings are in place when
                                // printByScript runs.
                                printer.setWordStock(WordStockType.PIX_24);
                                printer.setFontType(LiteralType.WESTERN, FontSettingScope.WIDTH, FontType.NORMAL);
                                String Currenttime = Calendar.getInstance().getTime().toString();
                                String arr[] = TextUtils.split(Currenttime, " ");
                                // Date.toString() splits on spaces into day-of-week, month, day,
                                // time, zone and year; tokens 0, 1, 2, 5 and 3 keep everything
                                // except the zone and move the year ahead of the time.
                                String fulldate = arr[0] + " " + arr[1] + " " + arr[2] + " " + arr[5] + " " + arr[3];
                                StringBuffer printData = new StringBuffer();
                                // The lines starting with "!" set up the script, and each "*text"
                                // line prints one line with the alignment letter that follows, l
                                // or c.
                                printData.append("!hz l" + "\n");
                                printData.append(" !asc S" + "\n");
                                printData.append("!yspace 8" + "\n");
                                printData.append("*text l " + "--------------------------------" + "\n");
                                printData.append("*text c  PAYMENT  HISTORY  " + "\n");
                                printData.append("*text l " + "--------------------------------" + "\n");
                                printData.append("*text l " + fulldate + "\n");
                                printData.append("*text l " + "--------------------------------" + "\n");
                                printData.append("*text l CUSTOMER NAME   :" + custName + "\n");
                                printData.append("*text l PAYMENT DATE    :" + paymenthistorymodelArrayList.get(printPosition).getInvoiceDate() + "\n");
                                printData.append("*text l PAYMENT ID      :" + paymenthistorymodelArrayList.get(printPosition).getPaymentId() + "\n");
                                printData.append("*text l PAYMENT MODE    :" + paymenthistorymodelArrayList.get(printPosition).getPaymentMode() + "\n");
                                printData.append("*text l AMOUNT          :" + paymenthistorymodelArrayList.get(printPosition).getAmount() + "\n");
                                printData.append("*text l RECEIPT NO.     :" + paymenthistorymodelArrayList.get(printPosition).getReceiptNo() + "\n");
                                printData.append("*text l REMARKS         :" + paymenthistorymodelArrayList.get(printPosition).getRemarks() + "\n");
                                printData.append("*text l " + "--------------------------------" + "\n");
                                // The two near-blank lines at the end add space after the last
                                // dashed rule.
                                printData.append("*text l  " + "\n");
                                printData.append("*text l  " + "\n");

                                // Script bytes are GBK-encoded and the call waits up to 60
                                // seconds; only an encoding failure is caught here.
                                printer.printByScript(PrintContext.defaultContext(), printData.toString().getBytes("GBK"), 60, TimeUnit.SECONDS);

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        }).start();
                    } else {
                        // Without Bluetooth support a toast is shown; if the adapter exists but is
                        // turned off, nothing happens at all.
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (mBluetoothAdapter == null) {
                            Toast.makeText(getActivity(), "Device doesn't support bluetooth.", Toast.LENGTH_SHORT).show();
                        } else if (mBluetoothAdapter.isEnabled()) {
                            MainActivity mainActivity = (MainActivity) getActivity();
                            Bundle args = new Bundle();
                            Fragment fragment = new BluetoothPrintFragment();
                            // BluetoothPrintFragment reads these keys, and "offline_report" is set
                            // to 9 together with the payment fields, each converted to a String.
                            args.putInt("offline_report", 9);
                            args.putString("pcustname", custName);
                            args.putString("pdate", paymenthistorymodelArrayList.get(printPosition).getInvoiceDate());
                            args.putString("pid", String.valueOf(paymenthistorymodelArrayList.get(printPosition).getPaymentId()));
                            args.putString("pmode", paymenthistorymodelArrayList.get(printPosition).getPaymentMode());
                            args.putString("pamount", String.valueOf(paymenthistorymodelArrayList.get(printPosition).getAmount()));
                            args.putString("prno", paymenthistorymodelArrayList.get(printPosition).getReceiptNo());
                            args.putString("prmks", paymenthistorymodelArrayList.get(printPosition).getRemarks());

                            // The fragment is shown with true as the second argument, and its
                            // arguments are attached in the next call.
                            mainActivity.showFragment(fragment, true);
                            fragment.setArguments(args);

                        }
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

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "Error fetching data...");
            Toast.makeText(getContext(), "Error fetching data.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same receipt as plain text without printer script prefixes and hands it to
     * PDFTools under the name "<custName>.pdf". This method has no try block, so an invalid
     * position or an unloaded list throws to whoever called it.
     */
    public void Sharepaymenthist(int SharePosition) {
        String Currenttime = Calendar.getInstance().getTime().toString();
        String arr[] = TextUtils.split(Currenttime, " ");
        // Uses the same token reordering as the print path, so the date order on shared and
        // printed receipts is the same.
        String fulldate = arr[0] + " " + arr[1] + " " + arr[2] + " " + arr[5] + " " + arr[3];
        StringBuffer printData = new StringBuffer();
        printData.append("--------------------------------" + "\n");
        printData.append(" PAYMENT HISTORY  " + "\n");
        printData.append("--------------------------------" + "\n");
        printData.append(fulldate + "\n");
        printData.append("--------------------------------" + "\n");
        printData.append("CUSTOMER NAME   :" + custName + "\n");
        printData.append("PAYMENT DATE   :" + paymenthistorymodelArrayList.get(SharePosition).getInvoiceDate() + "\n");
        printData.append("PAYMENT ID     :" + paymenthistorymodelArrayList.get(SharePosition).getPaymentId() + "\n");
        printData.append("PAYMENT MODE   :" + paymenthistorymodelArrayList.get(SharePosition).getPaymentMode() + "\n");
        printData.append("AMOUNT         :" + paymenthistorymodelArrayList.get(SharePosition).getAmount() + "\n");
        printData.append("RECEIPT NO.    :" + paymenthistorymodelArrayList.get(SharePosition).getReceiptNo() + "\n");
        printData.append("REMARKS        :" + paymenthistorymodelArrayList.get(SharePosition).getRemarks() + "\n");
        printData.append("--------------------------------" + "\n");
        printData.append(" " + "\n");
        printData.append(" " + "\n");

        Log.e("Payhist", "Receipt " + printData.toString());

        // The file name comes only from the customer name, so sharing two payments of one customer
        // gives the same file name both times.
        String filePath = custName + ".pdf";
        Log.e("Payhist", "filePath " + filePath);
        PDFTools.showPDFUrl(getContext(), filePath, printData.toString(), custName, "", "Payment History of ");
    }

    /**
     * Runs the SOAP call in doInBackground and returns the raw response text. onPostExecute then
     * uses that text to choose between filling the list and showing a dialog.
     */
    private class getpaymenthistory extends AsyncTask<String, Void, String> {


        /**
         * The progress dialog is created and shown as soon as the task object is built in
         * onCreateView, so getActivity() must not be null at that moment.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Getting Paymenthistory data, Please wait...");


        protected void onPreExecute() {
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {


            String resTxt = null;

            try {

                // The request body carries the login's auth token, the customer id from the
                // arguments and the dealer id.
                final Invoicedatas activSerInfo = new Invoicedatas();
                activSerInfo.authToken = LoginActivity.authToken;
                activSerInfo.customer_id = custId;
                activSerInfo.dealer_id = LoginActivity.dealerId;


                PropertyInfo pi = new PropertyInfo();
                pi.setName("activSerInfo");
                pi.setValue(activSerInfo);
                pi.setType(activSerInfo.getClass());

                SoapObject request = new SoapObject(ACTIV_NAMESPACE, ACTIV_METHOD_NAME);
                request.addProperty(pi);

                // The envelope is built with version value 110, and Invoicedatas is mapped to the
                // name "InvoiceService" so that the request property can be serialized.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                envelope.setOutputSoapObject(request);
                envelope.addMapping(ACTIV_NAMESPACE, "InvoiceService", new Invoicedatas().getClass());

                HttpTransportSE androidHttpTransport = null;
                // The HttpTransportSE timeout is in milliseconds: 200000 when mobile data was
                // connected or connecting, and 100000 in every other state.
                if (conn_mobile == NetworkInfo.State.CONNECTED
                        || conn_mobile == NetworkInfo.State.CONNECTING) {
                    androidHttpTransport = new HttpTransportSE(ACTIV_URL, 200000);
                } else {
                    androidHttpTransport = new HttpTransportSE(ACTIV_URL, 100000);
                }
                androidHttpTransport.debug = true;

                try {
                    androidHttpTransport.call(ACTIV_SOAP_ACTION, envelope);

                    // The text is stored before any parsing, so if a later step throws, the raw
                    // text is still returned and the list holds only the rows added so far.
                    resTxt = envelope.getResponse().toString();

                    SoapObject response = (SoapObject) envelope.getResponse();
                    int count = response.getPropertyCount();
                    // A new list replaces the old one on each call; only entries added by this
                    // loop are shown.
                    paymenthistorymodelArrayList = new ArrayList<PaymentItem>();

                    for (int i = 0; i < count; i++) {
                        PropertyInfo info = new PropertyInfo();
                        response.getPropertyInfo(i, info);
                        // Properties with other names, such as the status fields, are skipped; the
                        // name match ignores case.
                        if (info.name.equalsIgnoreCase("payment_details")) {
                            PaymentItem paymenthistorymodel = new PaymentItem();

                            // Each field is cut out of the property's "name=value;" text form
                            String custlist = response.getProperty(i).toString();
                            // Each offset is the length of its key, so "paid_on=" skips 8
                            // characters; for example, "paid_amount=250.5;" gives "250.5" because
                            // the cut starts 12 characters after the key and ends at the next
                            // semicolon.
                            paymenthistorymodel.invoiceDate = custlist.substring(custlist.indexOf("paid_on=") + 8, custlist.indexOf(";", custlist.indexOf("paid_on=")));
                            paymenthistorymodel.amount = Double.parseDouble(custlist.substring(custlist.indexOf("paid_amount=") + 12, custlist.indexOf(";", custlist.indexOf("paid_amount="))));
                            paymenthistorymodel.receiptNo = custlist.substring(custlist.indexOf("receipt_no=") + 11, custlist.indexOf(";", custlist.indexOf("receipt_no=")));
                            paymenthistorymodel.paymentMode = custlist.substring(custlist.indexOf("payment_mode=") + 13, custlist.indexOf(";", custlist.indexOf("payment_mode=")));
                            // Integer.parseInt and Double.parseDouble throw on empty or
                            // non-numeric text, which ends parsing and is caught by the outer
                            // catch.
                            paymenthistorymodel.paymentId = Integer.parseInt(custlist.substring(custlist.indexOf("payment_id=") + 11, custlist.indexOf(";", custlist.indexOf("payment_id="))));
                            paymenthistorymodel.remarks = custlist.substring(custlist.indexOf("remarks=") + 8, custlist.indexOf(";", custlist.indexOf("remarks=")));

                            paymenthistorymodelArrayList.add(paymenthistorymodel);
                        }
                    }
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        /**
         * A null result means no response text was stored, and it brings up the connectivity
         * dialog.
         */
        protected void onPostExecute(String result) {
            if (result != null) {
                // The status is cut out of the response text with the same key-to-semicolon rule,
                // so "statusCode=0;" gives 0 and "statusMessage=" skips 14 characters.
                int firstIndex = result.indexOf("statusCode=");
                String width = result.substring(firstIndex + 11, result.indexOf(";", result.indexOf("statusCode=")));
                statusCode = Integer.valueOf(width);
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
            }
            // The progress dialog is dismissed before the branch on the status code, so it closes
            // whatever the status is.
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Status 0 fills the list, 1 shows a dialog that reopens MainActivity, and any
                // value of 2 or more shows the failure dialog; negative values match no branch and
                // show nothing.
                if (statusCode == 0) {
                    int lengtofCustmaster = paymenthistorymodelArrayList.size();
                    for (int cn = 0; cn < lengtofCustmaster; cn++) {
                        PaymentItem note1 = paymenthistorymodelArrayList.get(cn);

                    }

                    // The adapter receives the same list object that the print and share positions
                    // index into, so a row's position matches its PaymentItem.
                    paymentAdapter = new PaymentHistoryAdapter(getContext(), R.layout.row_paymentshist, paymenthistorymodelArrayList);
                    lv_payments.setAdapter(paymentAdapter);
                    // The count shown is the number of payment_details entries that were parsed.
                    payment_total_counts.setText("Total Payments -" + paymenthistorymodelArrayList.size());
                    Toast.makeText(getContext(), "Payments Loaded Successfully", Toast.LENGTH_SHORT).show();
                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage).setTitle("No Payment History !");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Pressing OK starts MainActivity with "frgToLoad" set to 0 instead of
                            // simply closing this fragment.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("frgToLoad", 0);
                            startActivity(intent);

                        }
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    // The server's statusMessage comes first, followed by the fixed deactivation
                    // text.
                    builder.setMessage(statusMessage + ". Package deactivation failed. Please Check and enter valid details").setTitle("Deactivation Failed!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
