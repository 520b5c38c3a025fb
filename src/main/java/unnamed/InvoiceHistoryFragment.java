/*
 * Shows one customer's invoice history and lets each invoice be printed or saved as a PDF. When
 * the view is created, it reads the endpoint name and takes the customer id and name from the
 * arguments. It then starts InvoiceFetchTask, which sends a SOAP request, parses each
 * invoice_details property into the shared invoices list, and on the UI thread either fills the
 * list view or shows a status dialog. The print and share listeners registered in onCreateView
 * pass a list position to showPrintConfirm or saveInvoicePdf. Both of those read invoices, so they
 * depend on the fetch having filled it. Printing goes to the built-in printer on one device model
 * and to a Bluetooth print screen on any other.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class InvoiceHistoryFragment extends Fragment {

    private ListView invoiceListView;
    private InvoiceAdapter invoiceAdapter;
    private View rootView;
    private TextView totalCountsView, serialNumberView, macVcNumberView;
    /**
     * historyPath is the SOAP action passed to transport.call, and historyKey is the method name
     * of the request SoapObject. Both come from the same "invhist" property.
     */
    private String historyPath, serialNumber, macVcNumber;
    private String historyKey;
    /**
     * Used as the namespace both for the request SoapObject and for the type mapping in the fetch
     * task.
     */
    public final String emptyText = "";
    private N910Util n910Util;
    private Printer printer;
    /**
     * Receives printer status messages posted from the print thread when the built-in printer is
     * not ready.
     */
    private Handler handler = PrinterStatusHandler.showing(this::getContext);
    /**
     * Parsed from the response in onPostExecute: 0 fills the list, 1 and anything of 2 or more
     * show a dialog, and negative values show nothing.
     */
    private int statusCode;
    private static String statusMessage;
    private StringBuffer receiptBuffer;
    /**
     * Static, so the nested task and the print and PDF builders read the values set from the most
     * recent arguments.
     */
    static String custName;
    static int custId;
    /**
     * Null until the first fetch parses a response; each fetch replaces it with a new list whose
     * positions match the rows of invoiceListView.
     */
    public ArrayList<InvoiceDetails> invoices;
    private final String loginUrl = LoginActivity.loginUrl;
    /**
     * Captured once when the fragment is constructed; it picks the SOAP timeout in the fetch task.
     */
    private NetworkInfo.State networkState = MainActivity.networkState;
    private static String loginKey;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_invoice_history, container, false);

        // On this device model the view is drawn with a software layer; the same model check later
        // routes printing to the built-in printer instead of Bluetooth.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        try {
            // An IOException is only logged, so historyPath and historyKey then keep their earlier
            // values, which are null on a fresh fragment.
            historyPath = "/" + EndpointResolver.readProperty("invhist", getContext());
            historyKey = EndpointResolver.readProperty("invhist", getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bundle bundle = this.getArguments();
        // The arguments must be present; custId falls back to 0 when the key is absent, and
        // custName is null when "custname" is absent.
        custId = bundle.getInt("custId",0);
        custName = bundle.getString("custname");
        totalCountsView = rootView.findViewById(R.id.invoice_total_counts);
        serialNumberView = rootView.findViewById(R.id.invoice_serial_num);
        macVcNumberView = rootView.findViewById(R.id.invoice_vc_num);
        invoiceListView = rootView.findViewById(R.id.lv_invoice);
        // The task's constructor shows the progress dialog here on the UI thread, before execute
        // starts the background work.
        new InvoiceFetchTask().execute();

        // The listener gets a row position, which is used directly as an index into invoices when
        // the confirm dialog is built.
        ActionRegistry.setPrimaryWriter(new OnPrintRequestListener() {
            @Override
            public void onValue(int position) {
                showPrintConfirm(position);
                Log.e("printInvoice", "printPosition " + position);
            }
        });

        // Share requests go straight to PDF creation with no confirmation step.
        ActionRegistry.setSecondaryWriter(new OnShareRequestListener() {
            @Override
            public void onValue(int position) {
                saveInvoicePdf(position);
                Log.e("printInvoice", "SharePosition " + position);
            }
        });
        return rootView;
    }

    /**
     * Builds a confirm dialog with the invoice's number and date, and prints only when OK is
     * pressed. A bad position or an unfilled invoices list throws while the message is being
     * built; the catch below turns that into a toast instead of a crash.
     */
    public void showPrintConfirm(final int position) {

        try {
            AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            confirmDialogBuilder.setMessage("Are you sure ," +
                    "You want to print this Invoice No -"
                    + invoices.get(position).getBillingId()
                    + "," + "Invoice Date -"
                    + invoices.get(position).getBillDate()
                    + "?").setTitle("Invoice History Print!");
            confirmDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    dialog.cancel();
                    // The adhoc flag shows "Yes" whenever the invoice's recordCount, parsed from
                    // is_adhoc, is nonzero; for example, 0 prints "No" and 2 prints "Yes".
                    String isAdhoc2 = "No";
                    if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
                        if (invoices.get(position).getRecordCount() != 0) {
                            isAdhoc2 = "Yes";
                        }
                        // The flag and the context are copied into finals on the UI thread so the
                        // lambda can use them; getContext is not called from the worker thread.
                        final String isAdhocText = isAdhoc2;
                        final Context printContext = getContext();
                        // Connecting to the printer and printing both block, with printing allowed
                        // up to 60 seconds, so this work runs on its own thread to keep the UI
                        // responsive.
                        new Thread(() -> {
                        n910Util = N910Util.getInstance(printContext);
                        n910Util.connectDevice();
                        printer = n910Util.getPrinter();
                        // When the printer is not NORMAL, nothing is printed and the status text
                        // is posted to handler with what -1.
                        if (printer.getStatus() != PrinterStatus.NORMAL) {
                            handler.sendMessage(Message.obtain(handler, -1, printer.getStatus().toString()));
                        } else {

                            try {
                                printer.setWordStock(WordStockType.PIX_24);
                                printer.setFontType(LiteralType.WESTERN, FontSettingScope.WIDTH, FontType.NORMAL);

                                Date currentTime = Calendar.getInstance().getTime();
                                // Date.toString yields "weekday month day time zone year", split
                                // on spaces into six tokens; d1 reorders them to weekday, month,
                                // day, year, time and drops the zone.
                                String[] strCal = TextUtils.split(currentTime.toString(), " ");
                                String d1 = strCal[0] + " " + strCal[1] + " " + strCal[2] + " " + strCal[5] + " " + strCal[3];
                                StringBuffer buffer = new StringBuffer();
                                // The first three lines set font and spacing for the script. Each
                                // *text line after them carries one row, with the letter after
                                // *text giving its alignment.
                                buffer.append("!hz l" + "\n");
                                buffer.append(" !asc S" + "\n");
                                buffer.append("!yspace 8" + "\n");
                                buffer.append("*text l " + "--------------------------------" + "\n");
                                buffer.append("*text c  INVOICE HISTORY  " + "\n");
                                buffer.append("*text l " + "--------------------------------" + "\n");
                                buffer.append("*text l " + d1 + "\n");
                                buffer.append("*text l " + "--------------------------------" + "\n");
                                buffer.append("*text l " + "CUSTOMER NAME   :" + custName + "\n");
                                buffer.append("*text l " + "INVOICE NUMBER  :" + invoices.get(position).getBillingId() + "\n");
                                buffer.append("*text l " + "INVOICE DATE    :" + invoices.get(position).getBillDate() + "\n");
                                buffer.append("*text l " + "DUE DATE        :" + invoices.get(position).getDueDate() + "\n");
                                buffer.append("*text l " + "BASE PRICE      :" + invoices.get(position).getBasePrice() + "\n");
                                buffer.append("*text l " + "SETUP PRICE     :" + invoices.get(position).getSetupPrice() + "\n");
                                buffer.append("*text l " + "TAX AMOUNT      :" + invoices.get(position).getTaxAmount() + "\n");
                                buffer.append("*text l " + "PENDING AMOUNT  :" + invoices.get(position).getPendingAmount() + "\n");
                                buffer.append("*text l " + "DISCOUNT AMOUNT :" + invoices.get(position).getDiscountAmount() + "\n");
                                buffer.append("*text l " + "TOTAL AMOUNT    :" + invoices.get(position).getTotalAmount() + "\n");
                                // Each field is appended with the invoice's value unformatted, so
                                // doubles print in Java's default form; for example, 150.0 prints
                                // as "150.0".
                                buffer.append("*text l " + "ADHOC BILLS     :" + isAdhocText + "\n");
                                buffer.append("*text l " + "--------------------------------" + "\n");
                                buffer.append("*text l " + " " + "\n");
                                buffer.append("*text l " + " " + "\n");

                                // The script is encoded as GBK bytes, and printing waits up to 60
                                // seconds. Only UnsupportedEncodingException is caught here.
                                printer.printByScript(PrintContext.defaultContext(), buffer.toString().getBytes("GBK"), 60L, TimeUnit.SECONDS);

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                        }).start();

                    } else {
                        // With no adapter a toast is shown; with an adapter that is switched off,
                        // the else-if fails and OK does nothing further.
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (bluetoothAdapter == null) {
                            // Device doesn't support Bluetooth
                            Toast.makeText(getActivity(), "Device doesn't support bluetooth.", Toast.LENGTH_SHORT).show();
                        } else if (bluetoothAdapter.isEnabled()) {
                            if (invoices.get(position).getRecordCount() != 0) {
                                isAdhoc2 = "Yes";
                            }
                            // The receiving fragment gets every invoice field as a string under
                            // its own key, along with "offline_report" set to 8 and the same
                            // Yes/No adhoc text the built-in print uses.
                            MainActivity main2 = (MainActivity) getActivity();
                            Bundle bundle1 = new Bundle();
                            BluetoothPrintFragment nextFrag = new BluetoothPrintFragment();
                            bundle1.putInt("offline_report", 8);
                            bundle1.putString("invcustName", custName);
                            bundle1.putString("invoicenumber", String.valueOf(invoices.get(position).getBillingId()));
                            bundle1.putString("invdate", String.valueOf(invoices.get(position).getBillDate()));
                            bundle1.putString("invduedate", String.valueOf(invoices.get(position).getDueDate()));
                            bundle1.putString("invbaseprice", String.valueOf(invoices.get(position).getBasePrice()));
                            bundle1.putString("invsetupprice", String.valueOf(invoices.get(position).getSetupPrice()));
                            bundle1.putString("invtaxamt", String.valueOf(invoices.get(position).getTaxAmount()));
                            bundle1.putString("invpendamt", String.valueOf(invoices.get(position).getPendingAmount()));
                            bundle1.putString("invdiscamt", String.valueOf(invoices.get(position).getDiscountAmount()));
                            bundle1.putString("invttlamt", String.valueOf(invoices.get(position).getTotalAmount()));
                            bundle1.putString("invisadhoc", isAdhoc2);

                            main2.showFragment(nextFrag, true);
                            nextFrag.setArguments(bundle1);
                        }
                    }
                }
            });
            confirmDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog confirmDialog = confirmDialogBuilder.create();
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "Error fetching data...");
            Toast.makeText(getContext(), "Error fetching data.", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds the same receipt fields as the built-in print, as plain text without print
     * directives. It then hands the text, the customer name and a title prefix to PDFTools to
     * produce and show the PDF.
     */
    public void saveInvoicePdf(int position) {

        Date currentTime = Calendar.getInstance().getTime();
        String[] strCal = TextUtils.split(currentTime.toString(), " ");
        String d1 = strCal[0] + " " + strCal[1] + " " + strCal[2] + " " + strCal[5] + " " + strCal[3];
        StringBuffer buffer = new StringBuffer();
        buffer.append("--------------------------------" + "\n");
        String isAdhoc2 = "No";
        // recordCount 0 gives "No"; any other value, including negatives, gives "Yes".
        if (invoices.get(position).getRecordCount() == 0) {
            isAdhoc2 = "No";
        } else {
            isAdhoc2 = "Yes";
        }
        buffer.append(" INVOICE HISTORY  " + "\n");
        buffer.append("--------------------------------" + "\n");
        buffer.append(d1 + "\n");
        buffer.append("--------------------------------" + "\n");
        buffer.append("CUSTOMER NAME   :" + custName + "\n");
        buffer.append("INVOICE NUMBER  :" + invoices.get(position).getBillingId() + "\n");
        buffer.append("INVOICE DATE    :" + invoices.get(position).getBillDate() + "\n");
        buffer.append("DUE DATE        :" + invoices.get(position).getDueDate() + "\n");
        buffer.append("BASE PRICE      :" + invoices.get(position).getBasePrice() + "\n");
        buffer.append("SETUP PRICE     :" + invoices.get(position).getSetupPrice() + "\n");
        buffer.append("TAX AMOUNT      :" + invoices.get(position).getTaxAmount() + "\n");
        buffer.append("PENDING AMOUNT  :" + invoices.get(position).getPendingAmount() + "\n");
        buffer.append("DISCOUNT AMOUNT :" + invoices.get(position).getDiscountAmount() + "\n");
        buffer.append("TOTAL AMOUNT    :" + invoices.get(position).getTotalAmount() + "\n");
        buffer.append("ADHOC BILLS     :" + isAdhoc2 + "\n");
        buffer.append("--------------------------------" + "\n");
        buffer.append(" " + "\n");
        buffer.append(" " + "\n");
        Log.e("invoicePayment", "Receipt " + buffer.toString());
        // The file is named after the customer; trim only strips outer spaces. For example, " X "
        // first becomes " X .pdf" and then "X .pdf", so inner spaces stay.
        String filePath = custName + ".pdf";
        filePath = filePath.trim();
        Log.e("invoicePayment", "filePath " + filePath);
        PDFTools.showPDFUrl(getContext(), filePath, buffer.toString(), custName, "", "Invoice History of ");
    }

    /**
     * Runs the SOAP fetch off the UI thread. Its result string carries both the invoices and the
     * status fields, and onPostExecute uses it to update the shared views and statusCode.
     */
    private class InvoiceFetchTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        InvoiceFetchTask() {
            // Created while the task is constructed on the UI thread, so the dialog is already
            // showing before execute schedules any work.
            progressDialog = ProgressDialog.show(getActivity(), "", "Getting Invoice data, Please wait...");
        }

        @Override
        protected String doInBackground(String... strings) {

            // It stays null if building the request or the call fails, and onPostExecute treats
            // null as a connectivity error.
            String s = null;
            try {

                // The request carries the login's auth token and dealer id together with the
                // customer id taken from the arguments.
                ActivSerInfoRequest activSerInfoRequest = new ActivSerInfoRequest();
                activSerInfoRequest.authToken = LoginActivity.authToken;
                activSerInfoRequest.custId = custId;
                activSerInfoRequest.dealerId = LoginActivity.dealerId;
                PropertyInfo activSerInfoRequestEnvelope = new PropertyInfo();
                activSerInfoRequestEnvelope.setName("activSerInfo");
                activSerInfoRequestEnvelope.setValue(activSerInfoRequest);
                activSerInfoRequestEnvelope.setType(ActivSerInfoRequest.class);

                // The request element has an empty namespace and uses historyKey as its name; the
                // request object is attached as its "activSerInfo" child.
                SoapObject activSerInfoSoapMessage = new SoapObject(emptyText, historyKey);
                activSerInfoSoapMessage.addProperty(activSerInfoRequestEnvelope);

                // 110 is ksoap2's constant for a SOAP 1.1 envelope.
                SoapSerializationEnvelope activePackElement = new SoapSerializationEnvelope(110);
                activePackElement.setOutputSoapObject(activSerInfoSoapMessage);
                ActivSerInfoRequest activSerInfoRequest1 = new ActivSerInfoRequest();
                // Maps the empty-namespace "InvoiceService" type to ActivSerInfoRequest so the
                // envelope can serialize the request object.
                activePackElement.addMapping(emptyText, "InvoiceService", ActivSerInfoRequest.class);

                HttpTransportSE transport;
                // A connected or connecting network gets a 70000 ms timeout; any other state gets
                // 10000 ms.
                if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
                    transport = new HttpTransportSE(loginUrl, 70000);
                } else {
                    transport = new HttpTransportSE(loginUrl, 10000);
                }
                transport.debug = true;

                try {
                    // historyPath, which is "/" plus the property value, is sent as the SOAP
                    // action.
                    transport.call(historyPath, activePackElement);
                    // s is set before parsing begins, so a later parsing exception still leaves a
                    // non-null string for onPostExecute to read the status from.
                    s = activePackElement.getResponse().toString();
                    SoapObject activePackResponse = (SoapObject) (activePackElement.getResponse());
                    int invoiceResponsePropertyCount = activePackResponse.getPropertyCount();
                    // Create a list for the invoice details
                    invoices = new ArrayList();
                    // Only properties named invoice_details, matched case-insensitively, become
                    // invoices; other properties, such as status fields, are skipped.
                    for (int pc = 0; pc < invoiceResponsePropertyCount; pc++) {
                        PropertyInfo invoiceEnvelope = new PropertyInfo();
                        activePackResponse.getPropertyInfo(pc, invoiceEnvelope);
                        if (invoiceEnvelope.name.equalsIgnoreCase("invoice_details")) {
                            InvoiceDetails invoice = new InvoiceDetails();
                            // Each value is read from the "key=value;" text of the property
                            String serPack1 = activePackResponse.getProperty(pc).toString();

                            // Each field starts after "key=" and ends at the first ";" after the
                            // key. For example, "billing_id=42;" gives start = index + 11 and
                            // yields "42". A missing key or a non-numeric value throws; the catch
                            // below logs it, and the invoices parsed so far are kept.
                            invoice.pname = serPack1.substring(serPack1.indexOf("pname=") + 6, serPack1.indexOf(";", serPack1.indexOf("pname=")));
                            invoice.billingId = Integer.parseInt(serPack1.substring(serPack1.indexOf("billing_id=") + 11, serPack1.indexOf(";", serPack1.indexOf("billing_id="))));
                            invoice.billDate = serPack1.substring(serPack1.indexOf("bill_date=") + 10, serPack1.indexOf(";", serPack1.indexOf("bill_date=")));

                            invoice.dueDate = serPack1.substring(serPack1.indexOf("due_date=") + 9, serPack1.indexOf(";", serPack1.indexOf("due_date=")));
                            invoice.totalAmount = Double.parseDouble(serPack1.substring(serPack1.indexOf("total_amount=") + 13, serPack1.indexOf(";", serPack1.indexOf("total_amount="))));
                            invoice.quantity = Integer.valueOf(serPack1.substring(serPack1.indexOf("quantity=") + 9, serPack1.indexOf(";", serPack1.indexOf("quantity="))));
                            // The is_adhoc value is stored as recordCount, and the print and PDF
                            // builders read it as their adhoc flag.
                            invoice.recordCount = Integer.valueOf(serPack1.substring(serPack1.indexOf("is_adhoc=") + 9, serPack1.indexOf(";", serPack1.indexOf("is_adhoc="))));
                            invoice.basePrice = Double.parseDouble(serPack1.substring(serPack1.indexOf("base_price=") + 11, serPack1.indexOf(";", serPack1.indexOf("base_price="))));
                            invoice.setupPrice = Double.parseDouble(serPack1.substring(serPack1.indexOf("setup_price=") + 12, serPack1.indexOf(";", serPack1.indexOf("setup_price="))));
                            invoice.taxAmount = Double.parseDouble(serPack1.substring(serPack1.indexOf("tax_amount=") + 11, serPack1.indexOf(";", serPack1.indexOf("tax_amount="))));
                            invoice.pendingAmount = Double.parseDouble(serPack1.substring(serPack1.indexOf("pending_amount=") + 15, serPack1.indexOf(";", serPack1.indexOf("pending_amount="))));
                            invoice.discountAmount = Double.parseDouble(serPack1.substring(serPack1.indexOf("discount_amount=") + 16, serPack1.indexOf(";", serPack1.indexOf("discount_amount="))));
                            invoice.serialNumber = serPack1.substring(serPack1.indexOf("serial_number=") + 14, serPack1.indexOf(";", serPack1.indexOf("serial_number=")));
                            invoice.macVcNumber = serPack1.substring(serPack1.indexOf("mac_vc_number=") + 14, serPack1.indexOf(";", serPack1.indexOf("mac_vc_number=")));

                            // These are overwritten for every invoice, so the header views show
                            // the serial and VC numbers of the last invoice in the response.
                            serialNumber = serPack1.substring(serPack1.indexOf("serial_number=") + 14, serPack1.indexOf(";", serPack1.indexOf("serial_number=")));
                            macVcNumber = serPack1.substring(serPack1.indexOf("mac_vc_number=") + 14, serPack1.indexOf(";", serPack1.indexOf("mac_vc_number=")));
                            invoices.add(invoice);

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
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            // The status is read the same key-to-semicolon way; for example, "statusCode=0;"
            // yields 0.
            if (s != null) {
                statusCode = Integer.valueOf(s.substring(s.indexOf("statusCode=") + 11, s.indexOf(";", s.indexOf("statusCode="))));
                statusMessage = s.substring(s.indexOf("statusMessage=") + 14, s.indexOf(";", s.indexOf("statusMessage=")));
            } else {
                // Shown when no response string came back. The status handling below still runs
                // afterwards, using whatever statusCode already holds.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");

                alertDialogBuilder.setPositiveButton("OK",

                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {


                                dialog.cancel();

                            }

                        });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
            try {
                // The progress dialog is dismissed before any result dialog opens, so it never
                // stays on top of them.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Status 0 shows the list. Any exception from here on, such as invoices never
                // having been set, is only logged by the outer catch.
                if (statusCode == 0) {
                    // Reads each invoice without using it, so the list is left unchanged.
                    for (int i=0;i<invoices.size();i++) {
                        InvoiceDetails invoiceDetails = invoices.get(i);
                    }
                    invoiceAdapter = new InvoiceAdapter(getContext(), R.layout.row_invoice, invoices);
                    invoiceListView.setAdapter(invoiceAdapter);
                    // The count is the number of parsed invoice_details entries; for example,
                    // three entries display "Total Invoices - 3".
                    totalCountsView.setText("Total Invoices - " + invoices.size());
                    serialNumberView.setText(serialNumber);
                    macVcNumberView.setText(macVcNumber);
                    Toast.makeText(getContext(), "Invoices Loaded Successfully", Toast.LENGTH_SHORT).show();

                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage).setTitle("Invoice History!");
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    Intent dash = new Intent(getActivity(), MainActivity.class);
                                    dash.putExtra("frgToLoad", 0);

                                    startActivity(dash);
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage +
                            ". Package deactivation failed. Please Check and enter valid details").setTitle("Deactivation Failed!");
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread before doInBackground and shows the dialog created in the
         * constructor.
         */
        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }
    }

}
