/*
 * Shows a list of per-employee collection totals passed in through the fragment arguments, with
 * their grand total, and lets the user open one employee's details or print the report.
 * onCreateView reads the list and the from and to dates from the Bundle. Tapping a row stores that
 * employee's id and runs EmpCustomerCollectionDetails, which calls the SOAP service off the UI
 * thread, parses each returned record from its text form and opens
 * Employee_Collection_Details_Fragment on success. grandTotal runs before any print request,
 * because both the N910 printing in payswiff_print and the Bluetooth_Fragment hand-off read the
 * totalPrice it fills in.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.N910Util;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.adapter.Employee_Collection_List_Adapter;
import com.melnovex.ezybill.androidapp.complexclasses.Empcustomercollection;
import com.melnovex.ezybill.androidapp.complexclasses.collectionResult;
import com.melnovex.ezybill.androidapp.complexclasses.empCustomerCollectionDetails;
import com.melnovex.ezybill.androidapp.utils.EzyBillConstants;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.WordStockType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Reports_Emp_Collection_List_Fragment extends Fragment {
    /**
     * Rows received from the caller's arguments; the adapter, the total, the print script and the
     * Bluetooth hand-off all read this same list.
     */
    private ArrayList<collectionResult> collResultList;
    private List<HashMap<String, String>> fill;
    /**
     * Written by the row click handler and read by the background task, so it holds the id of the
     * row tapped most recently.
     */
    private int selectedempId;
    /**
     * dt_fromDt and dt_toDt come from the fragment arguments and are sent unchanged as the
     * request's date range.
     */
    String CardHodlerName, TransactionId, RRN, AmountName, dt_fromDt, dt_toDt;
    long TransactionId1;
    ArrayList<Empcustomercollection> empCollection_responseArrayList;
    Empcustomercollection empCollection_responseModel;

    private final String NAMESPACE = "";
    /**
     * Copied from LoginActivity.URL when the fragment instance is created, so a later change to
     * LoginActivity.URL does not reach this instance.
     */
    private final String URL = LoginActivity.URL;
    /**
     * The SOAP action is the method name with a leading slash, and the request body's element is
     * named by METHOD_NAME.
     */
    private final String SOAP_ACTION = "/empCustomerCollectionDetails";
    private final String METHOD_NAME = "empCustomerCollectionDetails";

    //printing
    double totalPrice;
    /**
     * Holds the printer script built line by line in payswiff_print; a new buffer is made for each
     * print.
     */
    StringBuffer scriptBuffer;
    N910Util n910Util;
    private Printer printer;
    private Handler handlerr;

    TextView tv_totalamountcollectionreport;
    TextView print_btn;
    ImageView printreport_ll;

    /**
     * Android rebuilds fragments through a public no-argument constructor, so all input arrives
     * through setArguments instead.
     */
    public Reports_Emp_Collection_List_Fragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.collection_result_list, container, false);
        // On the N910 device model the root view is drawn with a software layer instead of a
        // hardware one.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Bundle bundle = this.getArguments();
        // getArguments must be non-null and hold "collResultList"; otherwise the size call on the
        // list throws.
        collResultList = bundle.getParcelableArrayList("collResultList");
        dt_fromDt = bundle.getString("fromDate");
        dt_toDt = bundle.getString("toDate");
        tv_totalamountcollectionreport = rootView.findViewById(R.id.tv_totalamountcollectionreport);
        ListView androidListView = rootView.findViewById(R.id.android_list);
        print_btn = rootView.findViewById(R.id.report_print_btn_result);
        printreport_ll = rootView.findViewById(R.id.printreport_ll);


        int len = collResultList.size();
        fill = new ArrayList<HashMap<String, String>>();

        // Each entry reads as the 1-based position, the row's property 1, then property 2 in
        // parentheses; a first row with properties "Shop" and "500" gives "1) Shop - (500)".
        for (int i = 0; i < len; i++) {
            collectionResult rowData = collResultList.get(i);
            String[] rowStrings = new String[2];
            rowStrings[0] = rowData.getProperty(1).toString();
            rowStrings[1] = rowData.getProperty(2).toString();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("CustName(CollAmt)", (i + 1) + ") " + rowStrings[0] + " - (" + rowStrings[1] + ")");
            fill.add(map);
        }
        Employee_Collection_List_Adapter collectionList_adapter = new Employee_Collection_List_Adapter(getActivity(),
                R.layout.custsearchlist_items_new, collResultList);
        androidListView.setAdapter(collectionList_adapter);

        // The position indexes collResultList directly because the adapter was built from that
        // same list.
        androidListView.setOnItemClickListener((AdapterView.OnItemClickListener) new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedempId = collResultList.get(position).getEmployee_id();
                new EmpCustomerCollectionDetails().execute();
            }
        });
        // Must run before the print listener can fire, since the printed and handed-off totals
        // come from totalPrice.
        grandTotal();
        printreport_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
                    payswiff_print();
                } else {
                    // Without an adapter the device has no Bluetooth and only a toast is shown;
                    // with Bluetooth switched off the system enable request is started and the
                    // user must tap print again afterwards.
                    BluetoothAdapter myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (myBluetoothAdapter == null) {
                        Toast.makeText(getActivity(),
                                "Device doesn't support bluetooth.",
                                Toast.LENGTH_SHORT).show();
                    } else if (myBluetoothAdapter.isEnabled()) {
                        MainActivity main = (MainActivity) getActivity();
                        Bundle args = new Bundle();
                        Bluetooth_Fragment fragment = new Bluetooth_Fragment();
                        // Bluetooth_Fragment receives the rows, the total as text and the
                        // "offline_report" value 5 under these keys.
                        args.putParcelableArrayList("collResultList", collResultList);
                        args.putString("totalamt", String.valueOf(totalPrice));
                        args.putInt("offline_report", 5);
                        main.changeFragment(fragment, true);
                        fragment.setArguments(args);
                    } else {
                        Toast.makeText(getActivity(), "Please turn-on the bluetooth.",
                                Toast.LENGTH_SHORT).show();
                        Intent turnOn = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivity(turnOn);
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Fetches one employee's customer-wise collections for the chosen date range and moves to the
     * details screen; it is created on the UI thread by the row click handler.
     */
    private class EmpCustomerCollectionDetails extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int statusCode;
        String statusMessage;

        public EmpCustomerCollectionDetails() {
            // The progress dialog is made and shown as soon as the task object is constructed,
            // before execute is called.
            dialog = ProgressDialog.show(getActivity(), "", "Getting Details,   Please wait...");
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null if building or sending the request throws, which onPostExecute treats as
            // an unreachable server.
            String resultString = null;
            SoapSerializationEnvelope envelope;
            try {
                empCustomerCollectionDetails input = new empCustomerCollectionDetails();
                input.authToken = LoginActivity.authToken;
                input.fromDate = dt_fromDt;
                input.toDate = dt_toDt;
                input.dealer_id = LoginActivity.dealerId;
                // selectedempId is read here on the background thread after the click handler set
                // it.
                input.employee_id = selectedempId;
                PropertyInfo getServiceRequestHeader = new PropertyInfo();
                getServiceRequestHeader.setName("detailsInfo");
                getServiceRequestHeader.setValue(input);
                getServiceRequestHeader.setType(input.getClass());
                empCustomerCollectionDetails cust = new empCustomerCollectionDetails();
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty(getServiceRequestHeader);
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // Maps the method name to the request class so ksoap2 can serialize the
                // "detailsInfo" value of that type.
                envelope.addMapping(NAMESPACE, METHOD_NAME, cust.getClass());
                // The second argument is the transport timeout in milliseconds, 70 seconds here.
                HttpTransportSE httpTransport = new HttpTransportSE(URL, 70000);
                try {
                    httpTransport.debug = true;
                    httpTransport.call(SOAP_ACTION, envelope);
                    // Assigned before the records are parsed, so if parsing fails in the inner
                    // catch the raw response text is still returned and its status is still read.
                    resultString = envelope.getResponse().toString();

                    SoapObject input1 = (SoapObject) envelope.getResponse();
                    int len = input1.getPropertyCount();
                    empCollection_responseArrayList = new ArrayList<Empcustomercollection>();
                    for (int i = 0; i < len; i++) {
                        PropertyInfo property = new PropertyInfo();
                        input1.getPropertyInfo(i, property);
                        // Only properties named "collectionList" become records; status fields and
                        // any others in the response are skipped.
                        if (property.name.equalsIgnoreCase("collectionList")) {
                            Empcustomercollection empCollection_responseModel = new Empcustomercollection();
                            String response = input1.getProperty(i).toString();
                            // Each field is cut from the property's text form between "name=" and
                            // the next semicolon; the added number is the key's length, so
                            // "customer_id=" adds 12 and "customer_id=42; ..." yields 42.
                            empCollection_responseModel.customer_id = Integer.parseInt(response.substring(response.indexOf("customer_id=") + 12, response.indexOf(";", response.indexOf("customer_id="))));
                            empCollection_responseModel.customer_name = response.substring(response.indexOf("customer_name=") + 14, response.indexOf(";", response.indexOf("customer_name=")));
                            // paid_amount is parsed as a double and both ids as ints; a value that
                            // does not parse throws and ends the loop, leaving the records added
                            // so far in the list.
                            empCollection_responseModel.paid_amount = Double.parseDouble(response.substring(response.indexOf("paid_amount=") + 12, response.indexOf(";", response.indexOf("paid_amount="))));
                            empCollection_responseModel.paid_on = response.substring(response.indexOf("paid_on=") + 8, response.indexOf(";", response.indexOf("paid_on=")));
                            empCollection_responseModel.payment_mode = response.substring(response.indexOf("payment_mode=") + 13, response.indexOf(";", response.indexOf("payment_mode=")));
                            empCollection_responseModel.payment_id = Integer.parseInt(response.substring(response.indexOf("payment_id=") + 11, response.indexOf(";", response.indexOf("payment_id="))));
                            empCollection_responseArrayList.add(empCollection_responseModel);
                        }
                    }
                } catch (Exception e) {
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return resultString;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // statusCode and statusMessage are cut from the response text the same way, with
                // 11 and 14 being the lengths of "statusCode=" and "statusMessage=".
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else {
                // Setting 3 makes sure none of the status branches below runs while the
                // server-error dialog is shown.
                statusCode = 3;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please login again after sometime").setTitle("Server is busy or Un reachable!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // CLEAR_TOP with the "EXIT" extra returns to LoginActivity and removes the
                        // screens above it.
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("EXIT", true);
                        startActivity(i);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            try {
                // Here dialog is the task's progress dialog, because the AlertDialog named dialog
                // above only lives inside the else block.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 0 opens the details screen, 1 shows the server's message as a dialog title and 2
                // shows it in a toast; any other code only closes the progress dialog.
                if (statusCode == 0) {
                    Toast.makeText(getContext(), "Loaded succesfully", Toast.LENGTH_SHORT).show();
                    MainActivity main = (MainActivity) getActivity();
                    Bundle args = new Bundle();
                    Employee_Collection_Details_Fragment fragment = new Employee_Collection_Details_Fragment();
                    args.putParcelableArrayList("EmpcollResultList", empCollection_responseArrayList);
                    main.changeFragment(fragment, true);
                    fragment.setArguments(args);
                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("No details Found.").setTitle(statusMessage + "!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (statusCode == 2) {
                    Toast.makeText(getActivity(),
                            statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Sums getAmt over all rows into totalPrice and shows it after the rupee sign; amounts 100.0
     * and 250.5 give "350.5". With an empty list the total is 0 and the text view is left
     * unchanged.
     */
    private double grandTotal() {
        totalPrice = 0;
        double grandTotalAmount = 0;
        for (int i = 0; i < collResultList.size(); i++) {
            grandTotalAmount = collResultList.get(i).getAmt();
            totalPrice = totalPrice + grandTotalAmount;
            tv_totalamountcollectionreport.setText(EzyBillConstants.RUPEES_SIGN+" "+totalPrice);
        }
        return totalPrice;
    }

    public void payswiff_print() {
        // Gets the shared N910Util instance and connects before asking for the printer, since
        // getPrinter is called on that connection.
        n910Util = N910Util.getInstance(getContext());
        n910Util.connectDevice();
        printer = n910Util.getPrinter();
        // When the printer status is not NORMAL, nothing is printed and the status text is shown
        // in a toast.
        if (printer.getStatus() != PrinterStatus.NORMAL) {
            Toast.makeText(getActivity(), printer.getStatus().toString(), Toast.LENGTH_SHORT).show();
        } else {
            try {
                printer.setWordStock(WordStockType.PIX_16);
                printer.setFontType(LiteralType.WESTERN,
                        FontSettingScope.WIDTH, FontType.NORMAL);
                scriptBuffer = new StringBuffer();

                // Date.toString gives weekday, month, day, time, zone and year split by spaces,
                // and the indexes 0, 1, 2, 5, 3 reorder them to weekday, month, day, year, time
                // without the zone.
                String getDateTime = Calendar.getInstance().getTime().toString();
                String[] dateTime_array = TextUtils.split(getDateTime, " ");

                String setDateInFormat = dateTime_array[0] + " " + dateTime_array[1] + " " + dateTime_array[2] + " " + dateTime_array[5] + " " + dateTime_array[3];
                // Rows of 32 dashes frame the title, the date, the column header and the totals.
                String line = "*text " + "l " + "--------------------------------" + "\n";

                scriptBuffer.append("!hz l\n !asc S\n");
                scriptBuffer.append("!yspace 8\n");

                scriptBuffer.append(line);
                scriptBuffer.append("*text c COLLECTION  REPORT " + "\n");
                scriptBuffer.append(line);
                scriptBuffer.append("*text " + "l " + setDateInFormat + "\n");
                scriptBuffer.append(line);
                scriptBuffer.append("*text l NAME                AMOUNT\n");
                scriptBuffer.append(line);
                for (int i = 0; i < collResultList.size(); i++) {
                    String NameCollect = String.valueOf(collResultList.get(i).getName());
                    String AmtCollect = String.valueOf(collResultList.get(i).getAmt());
                    // Spaces are removed from the name, which then goes through
                    // fixedLengthString_leftalign with width 17 and the amount through
                    // fixedLengthString_Rightalign with width 10, so the amounts line up under the
                    // AMOUNT heading.
                    String totalP = NameCollect.replace(" ", "");
                    totalP = EzyBillConstants.fixedLengthString_leftalign(totalP, 17);
                    totalP = totalP + EzyBillConstants.fixedLengthString_Rightalign(AmtCollect, 10);
                    scriptBuffer.append("*text " + "l " + totalP + "\n");
                }
                // Uses the totalPrice that grandTotal set in onCreateView; the rows are not summed
                // again here.
                String price = String.valueOf(totalPrice);
                scriptBuffer.append(line);
                String TotalAmt = "TOTAL AMOUNT       " + price;
                scriptBuffer.append("*text " + "l " + TotalAmt + "\n");
                scriptBuffer.append(line);
                // Two blank text lines add paper after the last ruled line.
                scriptBuffer.append("*text " + "l " + " " + "\n");
                scriptBuffer.append("*text " + "l " + " " + "\n");
                // The script is sent as GBK-encoded bytes with a 60-second timeout; only the
                // encoding exception is caught here.
                printer.printByScript(PrintContext.defaultContext(),
                        scriptBuffer.toString().getBytes("GBK"), 60L,
                        TimeUnit.SECONDS);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

}
