/*
 * Loads and shows one customer's invoice history, then lets the user print or share a single
 * invoice from it. onCreateView reads the customer id and name from the fragment arguments, starts
 * the background SOAP request and registers print and share callbacks with DetectSession. The
 * background task fills invoiceresultArrayList by text-searching the reply, and onPostExecute
 * either binds that list to the ListView or shows an alert. PrintInvoice and ShareInvoice index
 * into the same list by row position, so they rely on a load having completed. Printing uses
 * either the built-in printer script or Bluetooth_Fragment, and sharing renders the same fields
 * into a PDF.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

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
import com.melnovex.ezybill.androidapp.adapter.InvoiceAdapter;
import com.melnovex.ezybill.androidapp.complexclasses.Invoicedatas;
import com.melnovex.ezybill.androidapp.complexclasses.Invoiceresult;
import com.melnovex.ezybill.androidapp.interfaces.PrintInvoiceClickListener;
import com.melnovex.ezybill.androidapp.interfaces.ShareInvoiceClickListener;
import com.melnovex.ezybill.androidapp.utils.DetectSession;
import com.melnovex.ezybill.androidapp.utils.PDFTools;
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class InvoiceHistory extends Fragment
{
    View v;
    ListView lv_invoice;
    TextView tv_totalcount;
    /**
     * Static, so the value is shared by every instance and overwritten each time onCreateView
     * runs; the background task reads it when building the request.
     */
    public  static int customerId;
    /**
     * custname labels printed and shared invoices and names the PDF file; statusMessage holds the
     * reply's message text for the alerts in onPostExecute.
     */
    public static String custname,statusMessage,val;
    /**
     * Created fresh inside doInBackground on each load; read by the adapter, and by PrintInvoice
     * and ShareInvoice through a row position.
     */
    ArrayList<Invoiceresult> invoiceresultArrayList;
    InvoiceAdapter invoiceAdapter;

    N910Util n910Util;
    /**
     * Obtained from n910Util each time the built-in printer path runs, after connectDevice.
     */
    private Printer printer;
    private Handler handlerr;
    StringBuffer scriptBuffer;
    TextView invoice_serial_num,invoice_vc_num;

    /**
     * Overwritten for every parsed invoice row, so after a load they hold the serial and VC
     * numbers of the last row. These are the values shown in the header.
     */
    String serial, vcnum;

    /**
     * Parsed from the reply text in onPostExecute. 0 means success, 1 and anything from 2 upward
     * choose different alerts.
     */
    int statusCode;
    private final String ACTIV_NAMESPACE = "";
    /**
     * Copied from LoginActivity.URL when the fragment instance is constructed, not when the
     * request is sent.
     */
    private final String ACTIV_URL = LoginActivity.URL;



    private final String ACTIV_SOAP_ACTION = "/InvoiceService";
    private final String ACTIV_METHOD_NAME = "InvoiceService";

    /**
     * Captured once at construction. It decides the HTTP timeout in doInBackground, so a later
     * network change is not seen by this fragment.
     */
    private NetworkInfo.State conn_mobile = MainActivity.mobile_network;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.fragment_invoice_history,container,false);

        // Software rendering is applied only when the device model string matches, which is the
        // same check that selects the built-in printer in PrintInvoice.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910"))
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Requires arguments holding "custId" and "custname". A missing id becomes 0 and a missing
        // name becomes null; with no Bundle at all, getInt throws.
        Bundle arg = getArguments();
        customerId = arg.getInt("custId",0);
        custname = arg.getString("custname");
        tv_totalcount = (TextView) v.findViewById(R.id.invoice_total_counts);
        invoice_serial_num = (TextView) v.findViewById(R.id.invoice_serial_num);
        invoice_vc_num = (TextView) v.findViewById(R.id.invoice_vc_num);
        lv_invoice = (ListView) v.findViewById(R.id.lv_invoice);
        // Runs the request off the UI thread. The list, the count and the header fields are filled
        // only later, in onPostExecute.
        new getinvoicehistory().execute();
        // Print requests routed through DetectSession arrive here with a row position and are
        // handed to PrintInvoice, which confirms before printing.
        DetectSession.setPrintInvoiceClickListener(new PrintInvoiceClickListener() {
            @Override
            public void PrintInvoiceData(int printPosition) {
                PrintInvoice(printPosition);
                Log.e("printInvoice", "printPosition " + printPosition);
            }
        });

        // Share requests arrive with a row position and go straight to ShareInvoice, with no
        // confirmation step.
        DetectSession.setShareInvoiceClickListener(new ShareInvoiceClickListener() {
            @Override
            public void ShareInvoiceData(int sharePosition) {
                ShareInvoice(sharePosition);
                Log.e("printInvoice", "SharePosition " + sharePosition);
            }
        });
        return v;
    }


    /**
     * Asks for confirmation, then prints the invoice at Position on the built-in printer or hands
     * it to Bluetooth_Fragment. Position must be a valid index into invoiceresultArrayList.
     */
    public void PrintInvoice(final int Position){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setMessage("Are you sure ,You want to print this Invoice No -" + invoiceresultArrayList.get(Position).getBilling_id() +
                    ",Invoice Date -" + invoiceresultArrayList.get(Position).getBill_date() + "?").setTitle("Invoice History Print!");

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // The device model picks the output path: the built-in printer is driven
                    // directly, and every other device goes through Bluetooth.
                    if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {

                        // This local val shadows the static field val, so the field stays
                        // unchanged. Any nonzero is_adhoc prints "Yes"; only 0 prints "No".
                        String val = "No";
                        if (invoiceresultArrayList.get(Position).getIs_adhoc() != 0)
                            val = "Yes";
                        n910Util = N910Util.getInstance(getContext());
                        n910Util.connectDevice();
                        printer = n910Util.getPrinter();


                        // Any status other than NORMAL is posted to handlerr with what = -1 and
                        // the status text, and nothing is printed.
                        if (printer.getStatus() != PrinterStatus.NORMAL) {
                            handlerr.sendMessage(Message.obtain(handlerr, -1, printer.getStatus().toString()));
                        } else {
                            try {
                                // Sets a 24-pixel word stock and normal-width Western fonts before
                                // the script is sent, so every script line uses these settings.
                                printer.setWordStock(WordStockType.PIX_24);
                                printer.setFontType(LiteralType.WESTERN, FontSettingScope.WIDTH, FontType.NORMAL);
                                Calendar c = Calendar.getInstance();

                                // Date.toString yields tokens in the order weekday, month, day,
                                // time, zone, year. Picking indexes 0, 1, 2, 5, 3 gives "weekday
                                // month day year time" and leaves out the zone.
                                String[] Datetime = TextUtils.split(c.getTime().toString(), " ");
                                String fnlformatteddate = Datetime[0] + " " + Datetime[1] + " " + Datetime[2] + " " + Datetime[5] + " " + Datetime[3];

                                // Each "*text" command emits one line of the receipt. The dashed
                                // rows are 32 characters long, and the field values are
                                // concatenated from the row at Position.
                                StringBuffer receiptBuffer = new StringBuffer()
                                        .append("!hz l\n !asc S\n")
                                        .append("!yspace 8\n")
                                        .append("*text l " + "--------------------------------" + "\n")
                                        .append("*text c  INVOICE HISTORY  \n")
                                        .append("*text l " + "--------------------------------" + "\n")
                                        .append("*text l " + fnlformatteddate + "\n")
                                        .append("*text l " + "--------------------------------" + "\n")
                                        .append("*text l CUSTOMER NAME   :" + custname + "\n")
                                        .append("*text l INVOICE NUMBER  :" + invoiceresultArrayList.get(Position).getBilling_id() + "\n")
                                        .append("*text l INVOICE DATE    :" + invoiceresultArrayList.get(Position).getBill_date() + "\n")
                                        .append("*text l DUE DATE        :" + invoiceresultArrayList.get(Position).getDue_date() + "\n")
                                        .append("*text l BASE PRICE      :" + invoiceresultArrayList.get(Position).getBase_price() + "\n")
                                        .append("*text l SETUP PRICE     :" + invoiceresultArrayList.get(Position).getSetup_price() + "\n")
                                        .append("*text l TAX AMOUNT      :" + invoiceresultArrayList.get(Position).getTax_amount() + "\n")
                                        .append("*text l PENDING AMOUNT  :" + invoiceresultArrayList.get(Position).getPending_amount() + "\n")
                                        .append("*text l DISCOUNT AMOUNT :" + invoiceresultArrayList.get(Position).getDiscount_amount() + "\n")
                                        .append("*text l TOTAL AMOUNT    :" + invoiceresultArrayList.get(Position).getTotal_amount() + "\n")
                                        .append("*text l ADHOC BILLS     :" + val + "\n")
                                        .append("*text l " + "--------------------------------" + "\n")
                                        .append("*text l  \n")
                                        .append("*text l  \n");
                                // Encodes the script as GBK bytes, which is why the
                                // UnsupportedEncodingException catch exists, and allows up to 60
                                // seconds for the print.
                                printer.printByScript(PrintContext.defaultContext(), receiptBuffer.toString().getBytes("GBK"), 60, TimeUnit.SECONDS);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        // If there is no Bluetooth adapter, a toast appears. If the adapter exists
                        // but is disabled, no branch matches and nothing happens.
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                        if (mBluetoothAdapter == null) {
                            Toast.makeText(getActivity(), "Device doesn't support bluetooth.", Toast.LENGTH_SHORT).show();
                        } else if (mBluetoothAdapter.isEnabled()) {
                            String val = "No";
                            if (invoiceresultArrayList.get(Position).getIs_adhoc() != 0)
                                val = "Yes";
                            // Passes every invoice field as a string in a Bundle under fixed keys,
                            // along with the same Yes/No adhoc flag, then switches MainActivity to
                            // a new Bluetooth_Fragment.
                            MainActivity a = (MainActivity) getActivity();
                            Bundle b = new Bundle();
                            Bluetooth_Fragment frg = new Bluetooth_Fragment();
                            b.putInt("offline_report", 8);
                            b.putString("invcustName", custname);
                            b.putString("invoicenumber", String.valueOf(invoiceresultArrayList.get(Position).getBilling_id()));
                            b.putString("invdate", String.valueOf(invoiceresultArrayList.get(Position).getBill_date()));
                            b.putString("invduedate", String.valueOf(invoiceresultArrayList.get(Position).getDue_date()));
                            b.putString("invbaseprice", String.valueOf(invoiceresultArrayList.get(Position).getBase_price()));
                            b.putString("invsetupprice", String.valueOf(invoiceresultArrayList.get(Position).getSetup_price()));
                            b.putString("invtaxamt", String.valueOf(invoiceresultArrayList.get(Position).getTax_amount()));
                            b.putString("invpendamt", String.valueOf(invoiceresultArrayList.get(Position).getPending_amount()));
                            b.putString("invdiscamt", String.valueOf(invoiceresultArrayList.get(Position).getDiscount_amount()));
                            b.putString("invttlamt", String.valueOf(invoiceresultArrayList.get(Position).getTotal_amount()));
                            b.putString("invisadhoc", val);
                            a.changeFragment(frg, true);
                            frg.setArguments(b);
                        }
                    }
            }});
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.create().show();
        }
        catch (Exception e){
            e.printStackTrace();
            Log.e("error", "Error fetching data...");
            Toast.makeText(getContext(), "Error fetching data.", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Builds the same invoice fields as the printed receipt, as plain text with no printer
     * commands, and passes them to PDFTools. Nothing here catches exceptions, so an invalid
     * Position throws to the caller.
     */
    public void ShareInvoice(final int Position){
        Calendar c = Calendar.getInstance();

        // Uses the same Date.toString token picking as PrintInvoice: weekday, month, day, year,
        // then time.
        String[] Datetime = TextUtils.split(c.getTime().toString(), " ");
        String fnlformatteddate = Datetime[0]+" "+Datetime[1]+" "+Datetime[2]+" "+Datetime[5]+" "+Datetime[3];


        StringBuffer scriptBuffer = new StringBuffer();
        scriptBuffer.append("--------------------------------" + "\n");
        // Only is_adhoc == 0 gives "No"; every other value gives "Yes", the same rule as the print
        // paths.
        String is_adhoc = "No";
        if(invoiceresultArrayList.get(Position).getIs_adhoc() == 0)
            is_adhoc = "No";
        else
            is_adhoc = "Yes";

        scriptBuffer.append(" INVOICE HISTORY  \n");
        scriptBuffer.append("--------------------------------" + "\n");
        scriptBuffer.append(fnlformatteddate + "\n");
        scriptBuffer.append("--------------------------------" + "\n");
        scriptBuffer.append("CUSTOMER NAME   :" + custname + "\n");
        scriptBuffer.append( "INVOICE NUMBER  :" + invoiceresultArrayList.get(Position).getBilling_id( )+ "\n");
        scriptBuffer.append("INVOICE DATE    :"  + invoiceresultArrayList.get(Position).getBill_date( ) + "\n");
        scriptBuffer.append("DUE DATE        :" + invoiceresultArrayList.get( Position).getDue_date( ) + "\n");
        scriptBuffer.append( "BASE PRICE      :"  + invoiceresultArrayList.get(Position).getBase_price( ) + "\n");
        scriptBuffer.append( "SETUP PRICE     :" +invoiceresultArrayList.get(Position).getSetup_price( ) + "\n");
        scriptBuffer.append( "TAX AMOUNT      :"  +invoiceresultArrayList.get(Position).getTax_amount( ) + "\n");
        scriptBuffer.append( "PENDING AMOUNT  :"  + invoiceresultArrayList.get(Position).getPending_amount( ) + "\n");
        scriptBuffer.append("DISCOUNT AMOUNT :"  + invoiceresultArrayList.get( Position).getDiscount_amount( ) + "\n");
        scriptBuffer.append("TOTAL AMOUNT    :"  + invoiceresultArrayList.get(Position).getTotal_amount( )+ "\n");

        scriptBuffer.append("ADHOC BILLS     :" + is_adhoc + "\n");
        scriptBuffer.append("--------------------------------" + "\n");
        scriptBuffer.append(" \n");
        scriptBuffer.append(" \n");

        String Receipt = scriptBuffer.toString();
        Log.e("invoicePayment","Receipt "+Receipt);

        // trim applies to the joined string, whose end is always ".pdf", so only leading spaces of
        // the name are removed. For example, " ab " becomes "ab .pdf".
        String filePath =(custname+".pdf").trim();
        Log.e("invoicePayment","filePath "+filePath);
        // The receipt text, the customer name and the title prefix go to PDFTools, which builds
        // and shows the document under filePath.
        PDFTools.showPDFUrl(getContext(), filePath , Receipt,custname,"","Invoice History of ");

    }





    /**
     * Sends the customer's invoice request over SOAP on a worker thread and parses the reply into
     * invoiceresultArrayList. It returns the reply text, or null when the call fails before a
     * response is read.
     */
    private class getinvoicehistory extends AsyncTask<String, Void, String>
    {

        /**
         * Built and shown as soon as the task object is constructed in onCreateView; onPreExecute
         * shows the same dialog again, and onPostExecute dismisses it.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Getting Invoice data, Please wait...");

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Stays null unless the SOAP call returns. A null result makes onPostExecute show the
            // server connectivity alert.
            String response = null;
            try
            {
                // The request carries the login token, the customer id from the arguments and the
                // dealer id from LoginActivity.
                Invoicedatas obj_INSTANCE = new Invoicedatas();
                obj_INSTANCE.authToken = LoginActivity.authToken;
                obj_INSTANCE.customer_id = customerId;
                obj_INSTANCE.dealer_id = LoginActivity.dealerId;

                // Wraps the request object as the property "activSerInfo", with its class as the
                // type, so the envelope can serialize it.
                PropertyInfo info = new PropertyInfo();
                info.setName("activSerInfo");
                info.setValue(obj_INSTANCE);
                info.setType(obj_INSTANCE.getClass());


                SoapObject request = new SoapObject(ACTIV_NAMESPACE, "InvoiceService");
                request.addProperty(info);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // Maps the InvoiceService element to Invoicedatas so that ksoap2 can serialize the
                // request object.
                envelope.addMapping("", "InvoiceService", new Invoicedatas().getClass());


                HttpTransportSE androidHttpTransport;
                // While the mobile network is connected or connecting, the timeout is 70000 ms; in
                // any other state it is 10000 ms.
                if (conn_mobile != NetworkInfo.State.CONNECTED && conn_mobile != NetworkInfo.State.CONNECTING) {
                    androidHttpTransport = new HttpTransportSE(ACTIV_URL, 10000);
                } else {
                    androidHttpTransport = new HttpTransportSE(ACTIV_URL, 70000);
                }
                // debug must be on for responseDump to hold the raw reply XML that is logged next.
                androidHttpTransport.debug = true;

                androidHttpTransport.call(ACTIV_SOAP_ACTION, envelope);
                String responseDump = androidHttpTransport.responseDump;

                Log.i("dsln", responseDump);

                // Assigned before any parsing, so a parse failure further down still returns this
                // text and lets onPostExecute read statusCode from it.
                response = envelope.getResponse().toString();

                // The reply's top-level properties mix status fields with repeated invoice_details
                // entries, and the loop keeps only the latter.
                SoapObject result = (SoapObject) envelope.getResponse();
                int numProperties = result.getPropertyCount();
                // The list is replaced only once the call has succeeded. If the call fails, the
                // list keeps whatever it held before.
                invoiceresultArrayList = new ArrayList<>();

                for (int i = 0; i < numProperties; i++)
                {
                    PropertyInfo retInfo = new PropertyInfo();
                    result.getPropertyInfo(i, retInfo);

                    // Each invoice_details entry is parsed from its toString text, which lists its
                    // fields as "key=value;" pairs.
                    if (retInfo.name.equalsIgnoreCase("invoice_details"))
                    {
                        Invoiceresult i_result_OBJ = new Invoiceresult();
                        String invoice_Object = result.getProperty(i).toString();

                        // Each field is read by finding "key=", skipping the key's length (6 for
                        // "pname=", 11 for "billing_id="), and reading up to the next ';'. For
                        // example, "billing_id=42;" gives "42".
                        String dataId = invoice_Object.substring(invoice_Object.indexOf("pname=") + 6, invoice_Object.indexOf(";", invoice_Object.indexOf("pname=")));
                        i_result_OBJ.pname = dataId;

                        dataId = invoice_Object.substring(invoice_Object.indexOf("billing_id=") + 11, invoice_Object.indexOf(";", invoice_Object.indexOf("billing_id=")));
                        // A missing key or a non-numeric value throws here. The catch below ends
                        // parsing, and the rows added so far stay in the list.
                        i_result_OBJ.billing_id = Integer.parseInt(dataId);

                        dataId = invoice_Object.substring(invoice_Object.indexOf("bill_date=") + 10, invoice_Object.indexOf(";", invoice_Object.indexOf("bill_date=")));
                        i_result_OBJ.bill_date = (dataId);

                        dataId = invoice_Object.substring(invoice_Object.indexOf("due_date=") + 9, invoice_Object.indexOf(";", invoice_Object.indexOf("due_date=")));
                        i_result_OBJ.due_date = (dataId);

                        dataId = invoice_Object.substring(invoice_Object.indexOf("total_amount=") + 13, invoice_Object.indexOf(";", invoice_Object.indexOf("total_amount=")));
                        i_result_OBJ.total_amount =Double.parseDouble(dataId);

                        dataId = invoice_Object.substring(invoice_Object.indexOf("quantity=") + 9, invoice_Object.indexOf(";", invoice_Object.indexOf("quantity=")));
                        i_result_OBJ.quantity = Integer.valueOf(dataId);

                        dataId = invoice_Object.substring(invoice_Object.indexOf("is_adhoc=") + 9, invoice_Object.indexOf(";", invoice_Object.indexOf("is_adhoc=")));
                        i_result_OBJ.is_adhoc = Integer.valueOf(dataId);



                        dataId = invoice_Object.substring(invoice_Object.indexOf("base_price=") + 11, invoice_Object.indexOf(";", invoice_Object.indexOf("base_price=")));
                        i_result_OBJ.base_price =Double.parseDouble(dataId);

                        dataId = invoice_Object.substring(invoice_Object.indexOf("setup_price=") + 12, invoice_Object.indexOf(";", invoice_Object.indexOf("setup_price=")));
                        i_result_OBJ.setup_price = Double.parseDouble(dataId);

                        dataId = invoice_Object.substring(invoice_Object.indexOf("tax_amount=") + 11, invoice_Object.indexOf(";", invoice_Object.indexOf("tax_amount=")));
                        i_result_OBJ.tax_amount = Double.parseDouble(dataId);
                        dataId = invoice_Object.substring(invoice_Object.indexOf("pending_amount=") + 15, invoice_Object.indexOf(";", invoice_Object.indexOf("pending_amount=")));
                        i_result_OBJ.pending_amount = Double.parseDouble(dataId);

                        dataId = invoice_Object.substring(invoice_Object.indexOf("discount_amount=") + 16, invoice_Object.indexOf(";", invoice_Object.indexOf("discount_amount=")));
                        i_result_OBJ.discount_amount = Double.parseDouble(dataId);



                        // Both numbers are kept on each row and also copied into the fragment
                        // fields below, where later rows overwrite earlier ones.
                        dataId = invoice_Object.substring(invoice_Object.indexOf("serial_number=") + 14, invoice_Object.indexOf(";", invoice_Object.indexOf("serial_number=")));
                        i_result_OBJ.serial_number = (dataId);

                        dataId = invoice_Object.substring(invoice_Object.indexOf("mac_vc_number=") + 14, invoice_Object.indexOf(";", invoice_Object.indexOf("mac_vc_number=")));
                        i_result_OBJ.mac_vc_number = (dataId);

                          serial  = invoice_Object.substring(invoice_Object.indexOf("serial_number=") + 14, invoice_Object.indexOf(";", invoice_Object.indexOf("serial_number=")));
                          vcnum   = invoice_Object.substring(invoice_Object.indexOf("mac_vc_number=") + 14, invoice_Object.indexOf(";", invoice_Object.indexOf("mac_vc_number=")));

                        // Rows are added in reply order, and that order is also the position used
                        // by print and share.
                        invoiceresultArrayList.add(i_result_OBJ);
                    }
                }

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (result != null)
            {
                // Uses the same key-search rule: "statusCode=" is 11 characters long and
                // "statusMessage=" is 14, and each value ends at the next ';'.
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));

            }
            else {
                // A null result means the call itself failed. The alert reports a connectivity
                // error, and execution continues into the status check below.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.create().show();
            }
            try
            {
                // The progress dialog is dismissed on every path, including after the connectivity
                // alert.
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Status 0 binds the parsed rows to the list, shows the invoice count and fills
                // the header with the last row's serial and VC numbers.
                if (statusCode == 0)
                {
                    int size = invoiceresultArrayList.size();
                    for (int i = 0; i < size; i++) {
                        Invoiceresult flcsresp = invoiceresultArrayList.get(i);
                    }

                    // The adapter uses the row_invoice layout for each entry, in the same order as
                    // invoiceresultArrayList.
                    invoiceAdapter = new InvoiceAdapter(getContext(), R.layout.row_invoice, invoiceresultArrayList);
                    lv_invoice.setAdapter(invoiceAdapter);

                    tv_totalcount.setText("Total Invoices - " + invoiceresultArrayList.size());
                    invoice_serial_num.setText(serial);
                    invoice_vc_num.setText(vcnum);


                    Toast.makeText(getContext(), "Invoices Loaded Successfully", Toast.LENGTH_SHORT).show();
                }
                else if(statusCode == 1)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage).setTitle("Invoice History!");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("frgToLoad",0);
                            startActivity(intent);
                        }
                    });
                    builder.create().show();
                }
                else if(statusCode >= 2)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Package deactivation failed. Please Check and enter valid details").setTitle("Deactivation Failed!");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
