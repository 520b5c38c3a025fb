/*
 * Loads a summary of the current day's collections from a SOAP service and shows it as one row per
 * payment mode, with a grand total below the list. onCreateView starts the getminidayreport task;
 * its background step fills minidayresultArrayList, and onPostExecute reads the status, sums the
 * rows into totalamounts and sets status to 1. The print button depends on that shared state. It
 * prints either on the built-in printer of an N910 device through a printer script, or by passing
 * the rows to Bluetooth_Fragment. Printing is refused until a load has set status to 1.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.N910Util;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.adapter.MinidayAdpter;
import com.melnovex.ezybill.androidapp.complexclasses.Minidaymodel;
import com.melnovex.ezybill.androidapp.complexclasses.Minidayresult;
import com.melnovex.ezybill.androidapp.utils.EzyBillConstants;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.WordStockType;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MiniDayReport_Fragment extends Fragment {

    private final String ACTIV_NAMESPACE = "";
    /**
     * Read once when the fragment object is created, so a later change to LoginActivity.URL does
     * not reach an instance that already exists.
     */
    private final String ACTIV_URL = LoginActivity.URL;
    private final String ACTIV_SOAP_ACTION = "/dailyreport";
    private final String ACTIV_METHOD_NAME = "dailyreport";
    /**
     * Captured when the fragment is created rather than when the request runs; it only decides
     * which transport timeout is used.
     */
    private NetworkInfo.State conn_mobile = MainActivity.mobile_network;
    View v;
    int statusCode;
    String statusMessage;
    ListView lv_miniday;
    TextView tv_totalamount;
    MinidayAdpter minidayAdpter;
    /**
     * Sum of every row's total, added up in onPostExecute and printed by payswiff_print; it starts
     * at 0 for each new fragment instance.
     */
    double totalamounts = 0;
    /**
     * Gate for the print button: 1 only after a response with statusCode 0 has been loaded, set
     * back to 0 when the server reports statusCode 1.
     */
    int status =0;
    Date c;
    String formattedDate;
    LinearLayout printreport_ll;
    /**
     * Built on the background thread and read later on the UI thread by onPostExecute, the print
     * path and the Bluetooth hand-off; it stays null until a SOAP call has returned a response.
     */
    ArrayList<Minidayresult> minidayresultArrayList;

    /*N910 Printer*/
    private Printer printer;
    private Handler handlerr;
    StringBuffer scriptBuffer;
    N910Util n910Util;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_mini_day_report_,container,false);
        // On N910 devices the root view is drawn with a software layer instead of a hardware one.
        if(MainActivity.DeviceModel.equalsIgnoreCase("N910")){
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The date is fixed when the view is created, so a screen opened just before midnight
        // still asks for that day's report after midnight.
        c = Calendar.getInstance().getTime();

        lv_miniday = v.findViewById(R.id.lv_miniday);
        tv_totalamount = v.findViewById(R.id.tv_totalamount);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = df.format(c);

        printreport_ll = v.findViewById(R.id.printreport_ll);
        printreport_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any click before a successful load, or after a "no collections" response, only
                // shows a toast.
                if(status==1) {

                    if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
                        payswiff_print();
                    } else {

                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                        if (bluetoothAdapter == null) {
                            Toast.makeText(getActivity(), "Device doesn't support bluetooth.", Toast.LENGTH_SHORT).show();
                        } else {
                            // If Bluetooth is already enabled
                            if (bluetoothAdapter.isEnabled()) {

                                // Hands the loaded rows to Bluetooth_Fragment under the key
                                // minidayresultArrayList, with offline_report set to 3; the bundle
                                // is attached after changeFragment has been called with that
                                // fragment.
                                MainActivity activity = (MainActivity) getActivity();
                                Bundle args1 = new Bundle();
                                Fragment fragment = new Bluetooth_Fragment();
                                args1.putInt("offline_report", 3);
                                args1.putParcelableArrayList("minidayresultArrayList", minidayresultArrayList);
                                activity.changeFragment(fragment, true);
                                fragment.setArguments(args1);
                            } else {
                                Toast.makeText(getActivity(), "Please turn-on the bluetooth.", Toast.LENGTH_SHORT).show();
                                // Only asks the system to turn Bluetooth on; nothing here retries,
                                // so the user has to tap print again once it is enabled.
                                Intent turnOnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivity(turnOnIntent);
                            }
                        }
                    }
                } else {
                    Toast.makeText(getActivity(),"Cannot print, report not generated properly.",Toast.LENGTH_SHORT).show();
                }
            }
        });

       // Runs the report request off the UI thread; the list and total are filled in when it
       // finishes.
       new getminidayreport().execute();

        return v;
    }



    /**
     * Runs the SOAP call in doInBackground and returns the raw response text, or null on failure;
     * onPostExecute turns that text into the UI state.
     */
    private class getminidayreport extends AsyncTask<String, Void, String> {

        /**
         * ProgressDialog.show creates and shows the dialog as soon as the task object is built in
         * onCreateView; onPreExecute shows the same dialog again.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Getting miniday report , Please wait...");

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Create request
            String activ_result = null;
            String resTxt = null;

            try {

                 SoapObject activ_request;
                 SoapSerializationEnvelope activ_envelope;
                 SoapObject response;

                // Request body: the login token and dealer id kept in LoginActivity statics, plus
                // today's yyyy-MM-dd date.
                Minidaymodel minidayRequest = new Minidaymodel();
                minidayRequest.authToken = LoginActivity.authToken;
                minidayRequest.dealer_id = LoginActivity.dealerId;
                minidayRequest.date = formattedDate;

                PropertyInfo pi = new PropertyInfo();
                pi.setName("activSerInfo");
                pi.setValue(minidayRequest);
                pi.setType(minidayRequest.getClass());

                activ_request = new SoapObject(ACTIV_NAMESPACE, ACTIV_METHOD_NAME);
                activ_request.addProperty(pi);

                activ_envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                activ_envelope.setOutputSoapObject(activ_request);
                // Registers Minidaymodel under the method name so the envelope can serialize the
                // request object.
                activ_envelope.addMapping(ACTIV_NAMESPACE, ACTIV_METHOD_NAME, new Minidaymodel().getClass());

                com.melnovex.ezybill.androidapp.complexclasses.Minidayresult MiniDay_details;
                HttpTransportSE minardayTransportSE;

                // Timeouts are in milliseconds: 70 s when mobile data was connected or connecting
                // at fragment creation, otherwise 40 s.
                if (conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING) {
                    // Longer timeout on mobile data
                    minardayTransportSE = new HttpTransportSE(ACTIV_URL, 70000);
                } else {
                    minardayTransportSE = new HttpTransportSE(ACTIV_URL, 40000);
                }
                // Debug mode makes the transport keep the request and response dumps.
                minardayTransportSE.debug = true;

                try {

                    minardayTransportSE.call(ACTIV_SOAP_ACTION, activ_envelope);

                    String requestDump = minardayTransportSE.requestDump;

                    // The response's text form is returned as the result, and onPostExecute parses
                    // statusCode and statusMessage from it.
                    activ_result = activ_envelope.getResponse().toString();
                    resTxt = activ_result;

                    response = (SoapObject) activ_envelope.getResponse();

                    int response_size = response.getPropertyCount();

                    minidayresultArrayList = new ArrayList<Minidayresult>();

                    for (int i = 0; i < response_size; i++) {
                        PropertyInfo pi1 = new PropertyInfo();
                        response.getPropertyInfo(i, pi1);

                        // Only properties named Dailyreport_details become rows; every other
                        // property of the response is skipped.
                        if (pi1.name.equalsIgnoreCase("Dailyreport_details")) {
                            MiniDay_details = new Minidayresult();

                            // Fields are cut out of the ksoap2 text form, for example
                            // "cust_count=4; total=1250.5; payment_mode=CASH;". The offset 11 is
                            // the length of "cust_count=", and the value runs up to the next
                            // semicolon, giving "4".
                            String res = response.getProperty(i).toString();

                            MiniDay_details.cust_count = Integer.parseInt(res.substring(res.indexOf("cust_count=") + 11,
                                    res.indexOf(";", res.indexOf("cust_count="))));

                            // 6 is the length of "total=", so the example above yields 1250.5.
                            MiniDay_details.total = Double.parseDouble(res.substring(res.indexOf("total=") + 6,
                                    res.indexOf(";", res.indexOf("total="))));

                            // 13 is the length of "payment_mode=", so the example yields CASH.
                            MiniDay_details.payment_mode = res.substring(res.indexOf("payment_mode=") + 13,
                                    res.indexOf(";", res.indexOf("payment_mode=")));

                            minidayresultArrayList.add(MiniDay_details);
                        }
                    }

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e2) {
                // When the call itself fails, resTxt stays null and onPostExecute shows the server
                // connectivity dialog.
                e2.printStackTrace();
            }
            return resTxt;
        }


        @Override
        protected void onPostExecute(String result) {
            String responseTxt = result;
            if(responseTxt!=null) {
                // 11 is the length of "statusCode="; for "statusCode=0;" the substring is "0". A
                // missing key or a value that is not a number throws here, and the UI thread does
                // not catch it.
                statusCode = Integer.valueOf(responseTxt.substring(responseTxt.indexOf("statusCode=") + 11, responseTxt.indexOf(";", responseTxt.indexOf("statusCode="))));
                // 14 is the length of "statusMessage="; the text up to the next semicolon becomes
                // the message shown in the dialogs below.
                statusMessage = responseTxt.substring(responseTxt.indexOf("statusMessage=") + 14, responseTxt.indexOf(";", responseTxt.indexOf("statusMessage=")));
            }
            else{
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please contact our support team.")
                        .setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

            try {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // statusCode keeps its default of 0 when the response was null, so this branch
                // also requires a response. If the call failed before the list was built,
                // minidayresultArrayList is still null, size() throws, and the catch
                // swallows it.
                if (responseTxt != null && statusCode == 0) {
                    int size=minidayresultArrayList.size();
                    status =1;
                    for(int i =0; i<size;i++){
                        // For rows totalling 1250.5 and 300 the sum is 1550.5, shown with two
                        // decimals after EzyBillConstants.RUPEES_SIGN. The sum adds to the
                        // existing field value instead of replacing it.
                        totalamounts =  totalamounts+minidayresultArrayList.get(i).getTotal();
                    }

                    minidayAdpter = new MinidayAdpter(getContext(), R.layout.row_miniday, minidayresultArrayList);
                    tv_totalamount.setText(EzyBillConstants.RUPEES_SIGN+" "+String.format("%.2f",totalamounts));
                    lv_miniday.setAdapter(minidayAdpter);
                    Toast.makeText(getContext(), "miniday report Loaded Successfully", Toast.LENGTH_SHORT).show();

                } else if (statusCode == 1) {
                    status =0;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + " Report appears when collections are done")
                            .setTitle("No collections!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Package deactivation failed. Please Check and enter valid details")
                            .setTitle("Deactivation Failed!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Prints through the N910Util singleton's printer. It reads minidayresultArrayList and
     * totalamounts, so it is only meaningful after a successful load, which the click handler's
     * status check ensures.
     */
    public void payswiff_print() {

        n910Util = N910Util.getInstance(getContext());
        n910Util.connectDevice();
            // 连接打印机
            printer = n910Util.getPrinter();
            if (printer.getStatus() != PrinterStatus.NORMAL) {

                // A printer status other than NORMAL is posted to handlerr as message -1 carrying
                // the status text, and nothing is printed.
                handlerr.sendMessage(Message.obtain(handlerr, -1, printer.getStatus().toString()));

            } else {
                try {
                    printer.setWordStock(WordStockType.PIX_16);
                    // 设置打印机字体大小
                    printer.setFontType(LiteralType.WESTERN, FontSettingScope.WIDTH,
                            FontType.NORMAL);

                    // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy". The indexes 0, 1, 2, 5,
                    // 3 reorder it to day name, month, day of month, year and time, dropping the
                    // time zone.
                    String time = Calendar.getInstance().getTime().toString();
                    String[] separated = TextUtils.split(time, " ");
                    String printdatetime = separated[0] + " " + separated[1] + " " + separated[2] + " " + separated[5] + " " + separated[3];

                    // The whole receipt is built as one script, with each printed line appended as
                    // a *text command ending in a newline, and it is sent in a single
                    // printByScript call.
                    scriptBuffer = new StringBuffer();
                    scriptBuffer.append("!hz l\n !asc S\n");

                    scriptBuffer.append("!yspace 8\n");
                    // A 32-dash separator, used between every section of the receipt.
                    String paybles = "--------------------------------";
                    scriptBuffer.append("*text l " + paybles + "\n");

                    String heading = "MINIDAY REPORT";
                    scriptBuffer.append("*text c" + "  " + heading + " " + "\n");
                    scriptBuffer.append("*text l " + paybles + "\n");
                    //1line data
                    scriptBuffer.append("*text l " + printdatetime + "\n");
                    scriptBuffer.append("*text l " + paybles + "\n");
                    String header2 = "MODE      COUNT      AMOUNT";
                    scriptBuffer.append("*text l " + header2 + "\n");
                    scriptBuffer.append("*text l " + paybles + "\n");
                    //Items
                    //Printing items
                    for (int i =0; i<minidayresultArrayList.size(); i++) {
                        String item_name = minidayresultArrayList.get(i).getPayment_mode();
                        String quantity = String.valueOf(minidayresultArrayList.get(i).getCust_count());
                        String unit_price = String.valueOf(minidayresultArrayList.get(i).getTotal());
                        // Columns are joined with a fixed eight spaces, so a row reads like "CASH
                        // 4        1250.5", and columns line up only when the values have equal
                        // lengths.
                        scriptBuffer.append("*text l " + item_name + "        " + quantity + "        " + unit_price + "\n");

                    }
                    //Bill items end
                    String total_price = String.valueOf(totalamounts);
                    scriptBuffer.append("*text l " + paybles + "\n");

                    scriptBuffer.append("*text l " + "TOTAL AMOUNT" + "         " + total_price + "\n");

                    scriptBuffer.append("*text l " + paybles + "\n");
                    scriptBuffer.append("*text l  \n");
                    scriptBuffer.append("*text l  \n");
                    // The script is encoded as GBK and the call waits up to 60 seconds; the only
                    // exception caught here is the encoding one.
                    printer.printByScript(PrintContext.defaultContext(),
                            scriptBuffer.toString().getBytes("GBK"),
                            60, TimeUnit.SECONDS);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

    }
}
