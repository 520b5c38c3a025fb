/*
 * Loads a day summary for the current date from a SOAP service, lists one row per payment mode
 * with a grand total, and lets the user print it. onCreateView reads the endpoint name, formats
 * today's date, wires the print button and starts ReportLoadTask. The task fetches the response in
 * the background and fills miniDayItems. On the UI thread it then parses the status, and a status
 * of 0 fills the list and total and sets reportState to 1. The print button needs reportState 1,
 * and it either prints on the built-in printer through printReport on a worker thread or hands the
 * items to BluetoothPrintFragment.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MiniDayReportFragment extends Fragment {
    public TextView totalAmountView;
    public LinearLayout printLayout;
    public ListView listView;
    /**
     * printReport posts a message with what set to -1 and the printer status text here when the
     * printer is not ready.
     */
    public Handler handler = PrinterStatusHandler.showing(this::getContext);
    public View rootView;
    public String dateString;
    public Date reportDate;

    /**
     * Rebuilt from empty on each printReport call, so earlier prints leave nothing behind.
     */
    public StringBuffer reportBuffer;
    public final String emptyString = "";


    //to print DayReport
    public N910Util printerManager;
    public Printer printer;


    /**
     * Read once when the fragment is constructed, so a later change to the login URL is not seen
     * by this instance.
     */
    public final String serverUrl = LoginActivity.loginUrl;
    /**
     * Holds the "dreport" property with a leading "/" and is passed as the SOAP action, while
     * reportFileName holds the same property bare and is used as the method name. Both stay null
     * if reading the property throws.
     */
    public String reportPath;
    public String reportFileName;


    public int statusCode;
    public String statusMessage;
    public double totalAmount = 0;
    /**
     * Set to 1 only after a load that returns statusCode 0, and set back to 0 for statusCode 1.
     * The print button checks it before printing.
     */
    public int reportState = 0;

    public ArrayList<MiniDayItem> miniDayItems;
    public MiniDayAdapter adapter;
    /**
     * Captured when the fragment is constructed and not refreshed afterwards.
     */
    public NetworkInfo.State networkState = MainActivity.networkState;



    public MiniDayReportFragment() {
        // Required empty public constructor
    }


    /**
     * The result is the raw response text, and null means the call or response handling failed
     * before a response was read.
     */
    public class ReportLoadTask extends AsyncTask<String, Void, String> {

        /**
         * ProgressDialog.show already displays the dialog when the task object is constructed,
         * which happens on the UI thread in onCreateView.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Getting miniday report , Please wait...");

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }


        /**
         * The varargs parameter is unused, and the request carries the login token, dealer id and
         * dateString. If parsing an item throws after response has been set, the response is still
         * returned and miniDayItems holds only the items added so far.
         */
        @Override
        public String doInBackground(String... strings) {
            String response = null;
            try {
                final String methodNamespace = "";
                final String methodName = reportFileName;
                final String bodyPropertyName = "activSerInfo";
                final ActivityRequest request = new ActivityRequest();
                request.authToken = LoginActivity.authToken;
                request.dealerId = LoginActivity.dealerId;
                request.dateString = dateString;
                final PropertyInfo bodyProperty = new PropertyInfo();
                bodyProperty.setName(bodyPropertyName);
                bodyProperty.setValue(request);
                bodyProperty.setType(ActivityRequest.class);
                final SoapObject soapMessage = new SoapObject(
                        methodNamespace, methodName);
                soapMessage.addProperty(bodyProperty);
                final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        110);
                envelope.setOutputSoapObject(soapMessage);
                final ActivityRequest extInfo = new ActivityRequest();
                // Maps the "dailyreport" type name to ActivityRequest for the envelope's
                // serialization.
                envelope.addMapping(methodNamespace, "dailyreport",
                        extInfo.getClass());

                HttpTransportSE soapTransport;
                if (networkState != NetworkInfo.State.CONNECTED && networkState != NetworkInfo.State.CONNECTING)  {
                    soapTransport = new HttpTransportSE(serverUrl, 100*1000);
                } else {
                    soapTransport = new HttpTransportSE(serverUrl, 100*1000);
                }

                soapTransport.debug = true;
                soapTransport.call(reportPath, envelope);
                // onPostExecute reads statusCode and statusMessage from this text form of the
                // response.
                response = envelope.getResponse().toString();

                final SoapObject resultMessage = (SoapObject) envelope.getResponse();
                final int propertyCount = resultMessage.getPropertyCount();
                // A new list on each call, so items from an earlier load are not kept.
                miniDayItems = new ArrayList<>();;

                for (int i = 0; i < propertyCount; ++i) {
                    final PropertyInfo property = new PropertyInfo();
                    resultMessage.getPropertyInfo(i, property);
                    // Only properties named Dailyreport_details, compared without case, become
                    // items, and all other properties are skipped.
                    if (property.name.equalsIgnoreCase("Dailyreport_details")) {
                        MiniDayItem item = new MiniDayItem();
                        String paymentMode, countString, totalString;
                        int count;
                        double total;

                        String responseDetails = resultMessage.getProperty(i).toString();
                        // Each value runs from just after its key to the next ';'. The offsets 11,
                        // 6 and 13 are the lengths of "cust_count=", "total=" and "payment_mode=".
                        // For example, "cust_count=5; total=120.5; payment_mode=Cash;" gives count
                        // 5, total 120.5 and mode "Cash". A missing key or a non-numeric value
                        // throws, and the catch below handles it.
                        countString = responseDetails.substring(responseDetails.indexOf("cust_count=") + 11, responseDetails.indexOf(";", responseDetails.indexOf("cust_count=")));
                        count = Integer.parseInt(countString);

                        totalString = responseDetails.substring(responseDetails.indexOf("total=") + 6, responseDetails.indexOf(";", responseDetails.indexOf("total=")));
                        total = Double.parseDouble(totalString);


                        paymentMode = responseDetails.substring(responseDetails.indexOf("payment_mode=") + 13, responseDetails.indexOf(";", responseDetails.indexOf("payment_mode=")));

                        item.count = count;
                        item.paymentMode = paymentMode;
                        item.total = total;
                        miniDayItems.add(item);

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
        public void onPostExecute(String result) {
            if (result != null) {
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please contact our support team.")
                        .setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            try {
                // The dialog is dismissed before the status branches so it never stays over their
                // dialogs.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // When result is null, statusCode is not read, so this branch does not run after
                // the error dialog.
                if (result != null && statusCode == 0) {
                    reportState = 1;
                    // Totals are summed into the totalAmount field, which is reset here first so
                    // that running the load twice does not double the sum.
                    totalAmount = 0;
                    // For example, totals 100.0 and 50.5 sum to 150.5, which appears on screen as
                    // the currency symbol followed by "150.50".
                    for(int i=0;i<miniDayItems.size();i++){
                        totalAmount += miniDayItems.get(i).getTotal();
                    }
                    adapter = new MiniDayAdapter(getContext(),R.layout.row_miniday,miniDayItems);
                    String total = String.format("%.2f", totalAmount);
                    totalAmountView.setText(AppConstants.currencySymbol+" "+total);
                    listView.setAdapter(adapter);

                    Toast.makeText(getContext(), "miniday report Loaded Successfully", Toast.LENGTH_SHORT).show();
                } else if (statusCode == 1) {
                    reportState = 0;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + " Report appears when collections are done")
                            .setTitle("No collections!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Package deactivation failed. Please Check and enter valid details")
                            .setTitle("Deactivation Failed!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mini_day_report_, container, false);
        // The view is switched to software rendering only when the device model string matches the
        // model that printReport drives.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        try {
            reportPath = "/" + EndpointResolver.readProperty("dreport", getContext());
            reportFileName = EndpointResolver.readProperty("dreport", getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The report always covers the day the view is created, sent as a yyyy-MM-dd string.
        reportDate = Calendar.getInstance().getTime();

        listView = rootView.findViewById(R.id.lv_miniday);
        totalAmountView = rootView.findViewById(R.id.tv_totalamount);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateString = dateFormat.format(reportDate);


        printLayout = rootView.findViewById(R.id.printreport_ll);
        printLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportState == 1) {
                    if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
                        // printReport blocks for up to 60 seconds in printByScript, so it runs off
                        // the UI thread. Because it is synchronized, repeated taps are handled one
                        // after another.
                        new Thread(() -> printReport()).start();
                    }else {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (bluetoothAdapter == null) {
                            Toast.makeText(getActivity(), "Device doesn't support bluetooth.", Toast.LENGTH_SHORT).show();

                        } else {
                            if (bluetoothAdapter.isEnabled()) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                Bundle data = new Bundle();
                                BluetoothPrintFragment btPrintFragment = new BluetoothPrintFragment();
                                // The Bluetooth fragment receives mode 3 under "offline_report"
                                // together with the loaded items, and its arguments are set after
                                // showFragment is called.
                                data.putInt("offline_report", 3);
                                data.putParcelableArrayList("minidayresultArrayList", miniDayItems);
                                mainActivity.showFragment(btPrintFragment, true);
                                btPrintFragment.setArguments(data);

                            } else {
                                Toast.makeText(getActivity(), "Please turn-on the bluetooth.", Toast.LENGTH_SHORT).show();
                                // Only asks the system to enable Bluetooth, so the user has to tap
                                // print again afterwards.
                                Intent blueToothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivity(blueToothIntent);
                            }
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), "Cannot print, report not generated properly.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The report is fetched again each time the view is created.
        ReportLoadTask loadTask = new ReportLoadTask();
        loadTask.execute();
        return rootView;
    }
    /**
     * Connects to the built-in printer and stops early unless its status is NORMAL. It then builds
     * a text script line by line from miniDayItems and totalAmount, which a successful load must
     * already have filled. Finally it sends the script encoded as GBK with a 60-second timeout.
     */
    public synchronized void printReport(){
        printerManager = N910Util.getInstance(getContext());
        printerManager.connectDevice();
        printer = printerManager.getPrinter();
        if (printer.getStatus() != PrinterStatus.NORMAL) {
            this.handler.sendMessage(Message.obtain(this.handler, -1, printer.getStatus().toString()));
            return;
        }

        try {
            printer.setWordStock(WordStockType.PIX_16);
            printer.setFontType(LiteralType.WESTERN, FontSettingScope.WIDTH, FontType.NORMAL);
            reportBuffer = new StringBuffer(emptyString);
            String dateTime = Calendar.getInstance().getTime().toString();
            String[] dateTimeString = TextUtils.split(dateTime, " ");
            // Date.toString gives weekday, month, day, time, zone and year, and indices 0, 1, 2, 5
            // and 3 reorder these as weekday, month, day, year, time.
            String time = dateTimeString[0] + " " + dateTimeString[1] + " " + dateTimeString[2] + " " + dateTimeString[5] + " " + dateTimeString[3];
            reportBuffer.append("!hz l\n");
            reportBuffer.append(" !asc S\n");
            reportBuffer.append("!yspace 8\n");
            String headerRepeatString = "--------------------------------";
            reportBuffer.append("*text l " + headerRepeatString + "\n");
            String header = "MINIDAY REPORT";
            reportBuffer.append("*text c  " + header + " \n");
            reportBuffer.append("*text l " + headerRepeatString + "\n");
            reportBuffer.append("*text l " + time + "\n");
            reportBuffer.append("*text l " + headerRepeatString + "\n");
            String columnHeader="MODE      COUNT      AMOUNT";
            reportBuffer.append("*text l " +columnHeader +"\n");
            reportBuffer.append("*text l " + headerRepeatString + "\n");

            for (int i = 0; i < miniDayItems.size(); i++) {
                String mode = miniDayItems.get(i).getPaymentMode();
                String count = String.valueOf(miniDayItems.get(i).getCount());
                String amount = String.valueOf(miniDayItems.get(i).getTotal());
                // Columns are separated by fixed eight-space gaps with no padding, so they line up
                // only when values in a column have the same width.
                reportBuffer.append("*text l " + mode + "        " + count + "        " + amount + "\n");
            }
            // Printed with String.valueOf, not the two-decimal format used on screen, so a total
            // of 150.5 prints as "150.5".
            String amount = String.valueOf(totalAmount);
            reportBuffer.append("*text l " + headerRepeatString + "\n");
            reportBuffer.append("*text l " + "TOTAL AMOUNT         " + amount + "\n");
            reportBuffer.append("*text l " + headerRepeatString + "\n");
            reportBuffer.append("*text l  " + "\n");
            reportBuffer.append("*text l  " + "\n");
            printer.printByScript(PrintContext.defaultContext(), reportBuffer.toString().getBytes("GBK"), 1 * 60L, TimeUnit.SECONDS);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

}
