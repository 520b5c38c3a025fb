/*
 * Shows a screen that picks a Bluetooth printer and prints one kind of bill or report, chosen by
 * the offline_report argument. onCreateView copies the argument values into fields. onStart then
 * either asks the system to turn Bluetooth on or calls bluetoothOn, which creates the
 * BluetoothPrintService and opens DeviceListActivity. The picked address comes back through
 * onActivityResult to connectDevice, and the service reports progress through messageHandler,
 * which shows or hides a progress dialog and reveals the print button once a device name arrives.
 * The print button, wired in setupPrinter, dispatches on reportType to a print method that checks
 * the connection, hands the data to the service and then usually moves to another screen.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.DeviceListActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.util.ArrayList;

/**
 * Holds every printable value as a field filled from the arguments, so the print button's listener
 * can read them later without being given new arguments.
 */
public class BluetoothPrintFragment extends Fragment {

    public static final boolean FLAG_ALLOW_PRINT = true;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1 is the
     * device picker and 3 is the system prompt to turn Bluetooth on.
     */
    public static final int REQUEST_CONNECT_DEVICE = 1;

    public static final int REQUEST_ENABLE_BT = 3;

    /**
     * Values of msg.what that messageHandler acts on; for MESSAGE_STATE_CHANGE the new connection
     * state travels in arg1.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    /**
     * Bundle key under which a MESSAGE_DEVICE_NAME message carries the connected device's name.
     */
    public static final String DEVICE_NAME_KEY = "device_name";
    public static final String TOAST_KEY = "toast";
    public String placeholder = "";
    public View view;
    /**
     * Customer receipt values, read from the arguments in onCreateView and printed when reportType
     * is 4.
     */
    public String custName, custId, mobileNo, custAddress, receiptNo, dueAmount, paidAmount, dueAmountDisplay, outstandingAmount, customerNo, lcoName, lcoAddress, lastPaidAmount, lastPaidDate, collectionEmployee;
    public String printMode, format, cheque, spareText, unusedText, unusedText2, unusedText3;
    public int reportType, unusedCount, spareCount;
    /**
     * Hidden until a device name is reported, then used as the single trigger for printing.
     */
    public Button printButton;
    /**
     * deviceName stays null until messageHandler receives a device name, and every print method is
     * given this field as its device name.
     */
    public String bankName, branch, extraText, companyInfo, unusedKey, totalAmount, deviceName = null;
    public int pendingStateCode = 0;
    public BluetoothAdapter bluetoothAdapter = null;
    public ArrayList<ReportEntry> empCollectionList;
    /**
     * Only the list matching reportType is loaded from the arguments; the others stay null.
     */
    public ArrayList<MiniDayItem> miniDayResults;
    public ArrayList<CollectionEntry> collectionResults;
    public ArrayList<SelectedPackage> packageList;
    /**
     * Invoice values, loaded only when reportType is 8.
     */
    public String invcustName, invoiceNumber, invDate, invDueDate, invBasePrice, invSetupPrice, invTaxAmount, invPendingAmount, invDiscountAmount, invTotalAmount, invIsAdhoc, unusedLabel;
    /**
     * Payment values, loaded only when reportType is 9.
     */
    public String payCustName, payDate, payId, payMode, payAmount, payReceiptNo, payRemarks;
    public ArrayList<String> pendingNames;
    public StringBuffer printBuffer;
    /**
     * Created in setupPrinter and left null until Bluetooth is on; onDestroy stops it.
     */
    public BluetoothPrintService printerConnection = null;
    public ProgressDialog progressDialog;
    /**
     * Flipped by bluetoothOn between 0 and 1 to decide whether the device picker is opened along
     * with creating the service.
     */
    public int connectRetry = 0;
    /**
     * Created with the no-argument constructor, so handleMessage runs on the Looper of the thread
     * that builds the fragment, where the dialog and button calls below run.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    // arg1 is the new state: 2 shows a progress dialog, and 3 or 0 dismiss it.
                    switch (msg.arg1) {

                        // connected
                        case 3:
                            //dismiss Dialog
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            break;
                        // connecting
                        case 2:
                            // Assigns a new dialog each time state 2 arrives; it is not
                            // cancelable, so it stays up until state 3, state 0 or a toast message
                            // closes it.
                            progressDialog = ProgressDialog.show(getActivity(), "", "Connecting to Device...", true, false);
                            break;
                        case 0:

                            //dismiss Dialog
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            break;
                    }

                    break;
                // The text under TOAST_KEY is not read here; this message only closes the
                // connecting dialog.
                case MESSAGE_TOAST:
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;
                // A device name arriving is treated as the printer being ready: the name is kept
                // for the print calls and the hidden print button is shown.
                case MESSAGE_DEVICE_NAME:
                    deviceName = msg.getData().getString(DEVICE_NAME_KEY);
                    // Blocks the handler's thread for two seconds before the button appears; no
                    // other message on this handler is handled during that time.
                    SystemClock.sleep(2000);
                    printButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument bundle must be present, since its values are read without a null check;
        // which extra keys are read depends on offline_report.
        View view = inflater.inflate(R.layout.fragment_bluetooth, container, false);

        getActivity().setTitle("Bluetooth Devices");
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        printButton = view.findViewById(R.id.bluetooth_btn_print);
        // Stays invisible until messageHandler gets a device name, so printing can't start before
        // a printer has reported in.
        printButton.setVisibility(View.INVISIBLE);
        printButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));

        // This listener does nothing; setupPrinter later replaces it with the one that dispatches
        // printing.
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Bundle bundle = getArguments();
        custName = bundle.getString("custName");
        custId = bundle.getString("custID");
        mobileNo = bundle.getString("mobileNo");
        custAddress = bundle.getString("custAddress");
        // The key is spelled recieptNo and must match the key the caller puts in the bundle.
        receiptNo = bundle.getString("recieptNo");
        dueAmount = bundle.getString("dueAmt");
        // Both fields come from the same dueAmt key, so they start with the same value.
        dueAmountDisplay = bundle.getString("dueAmt");
        paidAmount = bundle.getString("paidAmt");
        outstandingAmount = bundle.getString("outAmt");
        customerNo = bundle.getString("CustomNo");
        lcoName = bundle.getString("lcoName");
        // Appending an empty string turns a missing value into the text null, so lcoAddress itself
        // is never null.
        lcoAddress = bundle.getString("lcoAddress") + "";
        lastPaidAmount = bundle.getString("lastpaidAmt");
        lastPaidDate = bundle.getString("lastpaidDate");
        collectionEmployee = bundle.getString("collEmp");
        printMode = bundle.getString("mode");
        format = bundle.getString("format");
        // The two-argument getString returns an empty string when the key is absent, so these
        // cheque fields are never null, even for receipts without a cheque.
        cheque = bundle.getString("cheque", "");
        bankName = bundle.getString("bankname", "");
        branch = bundle.getString("str_branch", "");
        // reportType selects what is printed: 2 employee collection list, 3 mini day list, 4
        // customer receipt, 5 collection list, 7 packages, 8 invoice and 9 payment. A missing
        // argument gives 0, for which the print button does nothing.
        reportType = getArguments().getInt("offline_report", 0);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without a default adapter, the alert is shown and onStart returns early, so no print
        // service is created and the print button stays hidden.
        if (bluetoothAdapter == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Enable Bluetooth to Print")
                    .setTitle("Bluetooth Disabled!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
        }

        companyInfo = new CollectionEntry().getCompanyInfo();

        // Each branch loads only the list or values for its own report type; everything else stays
        // null.
        if (reportType == 2) {
            empCollectionList = getArguments().getParcelableArrayList("empcollection_reports");
        }
        if (reportType == 3) {
            miniDayResults = getArguments().getParcelableArrayList("minidayresultArrayList");
        }
        if (reportType == 5) {
            collectionResults = getArguments().getParcelableArrayList("collResultList");
            // The total is kept so it can be handed back to CollectionReportFragment after printing.
            totalAmount = getArguments().getString("totalamount");
        }
        if (reportType == 7) {
            packageList = getArguments().getParcelableArrayList("showPackagesArrayList");
        }

        if (reportType == 8) {
            invcustName = getArguments().getString("invcustName");
            invoiceNumber = getArguments().getString("invoicenumber");
            invDate = getArguments().getString("invdate");
            invDueDate = getArguments().getString("invduedate");
            invBasePrice = getArguments().getString("invbaseprice");
            invSetupPrice = getArguments().getString("invsetupprice");
            invTaxAmount = getArguments().getString("invtaxamt");
            invPendingAmount = getArguments().getString("invpendamt");
            invDiscountAmount = getArguments().getString("invdiscamt");
            invTotalAmount = getArguments().getString("invttlamt");
            invIsAdhoc = getArguments().getString("invisadhoc");
        }

        if (reportType == 9) {
            payCustName = getArguments().getString("pcustname");
            payDate = getArguments().getString("pdate");
            payId = getArguments().getString("pid");
            payMode = getArguments().getString("pmode");
            payAmount = getArguments().getString("pamount");
            payReceiptNo = getArguments().getString("prno");
            payRemarks = getArguments().getString("prmks");
        }

        // Lets the user reopen the device picker, for example after cancelling it or to choose
        // another printer.
        Button scanButton = view.findViewById(R.id.bluetooth_btn_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanDevices();
            }
        });

        return view;

    }

    /**
     * Called from onActivityResult with the picker's result. The address extra is resolved to a
     * BluetoothDevice and the service starts connecting, reporting progress back through
     * messageHandler. printerConnection must already exist.
     */
    public final void connectDevice(Intent data) {
        String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        printerConnection.connect(device);
    }

    /**
     * The chosen device comes back in onActivityResult under REQUEST_CONNECT_DEVICE.
     */
    public void scanDevices() {
        Intent serverIntent = new Intent(getActivity(), DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }

    // Printer state 3 means connected
    public final void printSimple(String deviceName, String custName, String custId, String mobileNo, String custAddress, String receiptNo, String dueAmount, String paidAmount, String dueAmountDisplay) {

        // Every print method starts with this same check; when not connected it shows an error
        // dialog and returns without printing or navigating.
        if (!(printerConnection.getState() == BluetoothPrintService.STATE_CONNECTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print")
                    .setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
            return;
        }

        // Unlike the other receipt methods, the guard here is on the device name rather than the
        // customer name.
        if (deviceName.length() > 0) {

            // Tell the BluetoothPrintService to print
            printerConnection.printReceipt(deviceName, custName, custId, mobileNo, custAddress, receiptNo, dueAmount, paidAmount, dueAmountDisplay);

            // Reset the string buffer
            printBuffer.setLength(0);
        }

    }

    /**
     * Cheque receipt for format FORMAT1, passing the cheque number, bank and branch read in
     * onCreateView; it stays on this screen after printing.
     */
    public final void printFormat1Receipt(String deviceName, String custName, String custId, String mobileNo, String custAddress, String receiptNo, String dueAmount, String dueAmountDisplay, String paidAmount, String chequeNo, String bankName, String branch) {
        if (!(printerConnection.getState() == BluetoothPrintService.STATE_CONNECTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print")
                    .setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
            return;
        }
        // An empty customer name prints nothing.
        if (custName.length() > 0) {
            // Tell the BluetoothPrintService to print
            printerConnection.printChequeReceipt(deviceName, custName, custId, mobileNo, custAddress, receiptNo, dueAmount, dueAmountDisplay, paidAmount, chequeNo, bankName, branch);
            // Reset the string buffer
            printBuffer.setLength(0);
        }
    }

    /**
     * Used for format DEFAULT and for any format not recognised; after printing it opens
     * DashboardFragment.
     */
    public final void printDefaultReceipt(String deviceName, String custName, String custId, String mobileNo, String custAddress, String receiptNo, String dueAmount, String paidAmount, String dueAmountDisplay) {
        if (!(printerConnection.getState() == BluetoothPrintService.STATE_CONNECTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print")
                    .setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
            return;
        }
        if (custName.length() > 0) {
            // Tell the BluetoothPrintService to print
            printerConnection.printSimpleReceipt(deviceName, custName, custId, mobileNo, custAddress, receiptNo, dueAmount, paidAmount, dueAmountDisplay);
            // Reset the string buffer
            printBuffer.setLength(0);
            // Navigation happens right after the data is handed to the service, with an empty
            // argument bundle.
            MainActivity mainActivity = (MainActivity) getActivity();
            Bundle bundle = new Bundle();
            Fragment fragment = new DashboardFragment();
            mainActivity.showFragment(fragment, true);
            fragment.setArguments(bundle);
        }

    }

    /**
     * Prints the mini day list; an empty list prints nothing and stays here, while a non-empty one
     * returns to MiniDayReportFragment when reportType is 3.
     */
    public final void printMiniDayList(String deviceName, ArrayList<MiniDayItem> paymentResults) {

        if (!(printerConnection.getState() == BluetoothPrintService.STATE_CONNECTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print")
                    .setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
            return;
        }

        if (paymentResults.size() > 0) {

            // Tell the BluetoothPrintService to print
            printerConnection.printPayments(deviceName, paymentResults);

            // Reset the string buffer
            printBuffer.setLength(0);

            if (reportType == 3) {
                MainActivity mainActivity = (MainActivity) getActivity();
                Bundle bundle = new Bundle();
                Fragment fragment = new MiniDayReportFragment();
                mainActivity.showFragment(fragment, true);
                fragment.setArguments(bundle);
            }
        }
    }

    /**
     * Synchronized on the fragment; it stops the service only while connecting or connected, so a
     * service in any other state is left as it is.
     */
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if (printerConnection != null) {
            if (printerConnection.getState() != BluetoothPrintService.STATE_NONE) {
                if (printerConnection.getState() == BluetoothPrintService.STATE_CONNECTED || printerConnection.getState() == BluetoothPrintService.STATE_CONNECTING) {
                    printerConnection.stop();

                }
            }
        }
    }

    /**
     * Prints the employee collection list. For reportType 2 it then reopens
     * EmployeeCollectionFragment with the same list under EmpcollResultList so that screen can
     * show it again.
     */
    public final void printEmpCollectionList(String deviceName, ArrayList<ReportEntry> reportResults) {

        if (!(printerConnection.getState() == BluetoothPrintService.STATE_CONNECTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print")
                    .setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
            return;
        }

        if (reportResults.size() > 0) {

            printerConnection.printReports(deviceName, reportResults);

            // Reset the string buffer
            printBuffer.setLength(0);

            if (reportType == 2) {
                MainActivity mainActivity = (MainActivity) getActivity();
                Bundle bundle = new Bundle();
                Fragment fragment = new EmployeeCollectionFragment();
                bundle.putParcelableArrayList("EmpcollResultList", empCollectionList);
                mainActivity.showFragment(fragment, true);
                fragment.setArguments(bundle);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Prints the collection list. When reportType is 5 it returns to CollectionReportFragment with
     * the list and total it was given.
     */
    public final void printCollectionList(String deviceName, ArrayList<CollectionEntry> collectionResults) {

        if (!(printerConnection.getState() == BluetoothPrintService.STATE_CONNECTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print")
                    .setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
            return;
        }

        if (collectionResults.size() > 0) {

            printerConnection.printCollections(deviceName, collectionResults);

            printBuffer.setLength(0);

            if (reportType == 5) {
                MainActivity mainActivity = (MainActivity) getActivity();
                Bundle bundle = new Bundle();
                Fragment fragment = new CollectionReportFragment();
                bundle.putParcelableArrayList("collResultList", collectionResults);
                // String.valueOf turns a null total into the text null, so the key is always set.
                bundle.putString("totalamount", String.valueOf(totalAmount));
                mainActivity.showFragment(fragment, true);
                fragment.setArguments(bundle);

            }
        }
    }

    /**
     * Runs each time the fragment starts, including after DeviceListActivity or the enable prompt
     * closes; the null check in bluetoothOn keeps these repeat calls from building a second
     * service.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (bluetoothAdapter == null) {
            return;
        }
        // If Bluetooth is off, the system prompt opens and the outcome continues in
        // onActivityResult under REQUEST_ENABLE_BT.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            bluetoothOn();
        }

    }

    /** Bluetooth is on: from onStart, or once the user has turned it on. */
    private void bluetoothOn() {
        // Once setupPrinter has run, printerConnection is set and later calls do nothing. For
        // example, on the first onStart printerConnection is null and connectRetry is 0, so the
        // service is built, the picker opens and connectRetry becomes 1; when the picker closes,
        // onStart runs again but printerConnection is no longer null.
        if (printerConnection == null) {
            if (connectRetry == 0) {
                setupPrinter();
                scanDevices();
                connectRetry = 1;
            } else {
                setupPrinter();
                connectRetry = 0;
            }
        }
    }

    /**
     * Prints the activated packages, then for reportType 7 starts MainActivity as a new activity
     * instead of swapping in a fragment.
     */
    public final void printPackageList(String deviceName, ArrayList<SelectedPackage> packageResults) {
        if (!(printerConnection.getState() == BluetoothPrintService.STATE_CONNECTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print")
                    .setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
            return;
        }

        if (packageResults.size() > 0) {

            // Tell the BluetoothPrintService to print
            printerConnection.printActivatedPackages(deviceName, packageResults);

            // Reset the string buffer
            printBuffer.setLength(0);

            if (reportType == 7) {
                Intent next = new Intent(getContext(), MainActivity.class);
                startActivity(next);
            }
        }
    }

    /**
     * Must run before any print method, because it creates printerConnection and printBuffer,
     * which they use; it also replaces the print button's empty listener.
     */
    public final void setupPrinter() {
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report types 2, 3, 5, 7, 8 and 9 each go to their own print method, with the
                // fields loaded for them in onCreateView.
                if (reportType == 3) {
                    BluetoothPrintFragment.this.printMiniDayList(deviceName, miniDayResults);
                } else if (reportType == 2) {
                    BluetoothPrintFragment.this.printEmpCollectionList(deviceName, empCollectionList);
                } else if (reportType == 5) {
                    BluetoothPrintFragment.this.printCollectionList(deviceName, collectionResults);
                } else if (reportType == 7) {
                    BluetoothPrintFragment.this.printPackageList(deviceName, packageList);
                } else if (reportType == 8) {
                    BluetoothPrintFragment.this.printInvoiceReceipt(deviceName, invcustName, invoiceNumber, invDate, invDueDate, invBasePrice, invSetupPrice, invTaxAmount, invPendingAmount, invDiscountAmount, invTotalAmount, invIsAdhoc);
                } else if (reportType == 9) {
                    BluetoothPrintFragment.this.printPaymentReceipt(deviceName, payCustName, payDate, payId, payMode, payAmount, payReceiptNo, payRemarks);
                } else {
                    // Any type other than those above and 4 ignores the click.
                    if (reportType != 4) {
                        return;
                    }
                    // format is read without a default, so it must be present for type 4; FORMAT1
                    // prints the cheque receipt, and DEFAULT or any other value prints the default
                    // receipt.
                    if (format.equals("DEFAULT")) {
                        BluetoothPrintFragment printFragment = BluetoothPrintFragment.this;
                        printFragment.printDefaultReceipt(deviceName, custName, custId, mobileNo, custAddress, receiptNo, dueAmount, paidAmount, dueAmountDisplay);
                    } else if (format.equals("FORMAT1")) {
                        BluetoothPrintFragment printFragment = BluetoothPrintFragment.this;
                        printFragment.printFormat1Receipt(deviceName, custName, custId, mobileNo, custAddress, receiptNo, dueAmount, dueAmountDisplay, paidAmount, cheque, bankName, branch);
                    } else {
                        BluetoothPrintFragment printFragment = BluetoothPrintFragment.this;
                        printFragment.printDefaultReceipt(deviceName, custName, custId, mobileNo, custAddress, receiptNo, dueAmount, paidAmount, dueAmountDisplay);
                    }
                }

            }
        });

        // Passing messageHandler lets the service post the state, device name and toast messages
        // that the handler above acts on.
        printerConnection = new BluetoothPrintService(getActivity(), messageHandler);

        // Emptied after each successful print call.
        printBuffer = new StringBuffer("");
    }

    /**
     * Prints an invoice with no empty-data check. For reportType 8 it returns to
     * InvoiceHistoryFragment, rebuilding its arguments from that class's static custId and
     * custName.
     */
    public final void printInvoiceReceipt(String deviceName, String custName, String invoiceNumber, String invDate, String invDueDate, String invBasePrice, String invSetupPrice, String invTaxAmount, String invPendingAmount, String invDiscountAmount, String invTotalAmount, String invIsAdhoc) {
        if (!(printerConnection.getState() == BluetoothPrintService.STATE_CONNECTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not connected to any device to print")
                    .setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
            return;
        }

        printerConnection.printInvoiceHistory(deviceName, custName, invoiceNumber, invDate, invDueDate, invBasePrice, invSetupPrice, invTaxAmount, invPendingAmount, invDiscountAmount, invTotalAmount, invIsAdhoc);
        printBuffer.setLength(0);

        if (reportType == 8) {
            MainActivity mainActivity = (MainActivity) getActivity();
            Bundle bundle = new Bundle();
            Fragment fragment = new InvoiceHistoryFragment();
            bundle.putInt("custId", InvoiceHistoryFragment.custId);
            bundle.putString("custname", InvoiceHistoryFragment.custName);
            mainActivity.showFragment(fragment, true);
            fragment.setArguments(bundle);
        }
    }

    /**
     * Prints a payment receipt with no empty-data check. For reportType 9 it returns to
     * PaymentHistoryFragment, with arguments taken from that class's static custId and custName.
     */
    public final void printPaymentReceipt(String deviceName, String custName, String payDate, String payId, String payMode, String payAmount, String payReceiptNo, String payRemarks) {
        if (!(printerConnection.getState() == BluetoothPrintService.STATE_CONNECTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not connected to any device to print")
                    .setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
            return;
        }

        printerConnection.printPaymentHistory(deviceName, custName, payDate, payId, payMode, payAmount, payReceiptNo, payRemarks);
        printBuffer.setLength(0);

        if (reportType == 9) {
            MainActivity mainActivity = (MainActivity) getActivity();
            Bundle bundle = new Bundle();
            Fragment fragment = new PaymentHistoryFragment();
            bundle.putInt("custId", PaymentHistoryFragment.custId);
            bundle.putString("custname", PaymentHistoryFragment.custName);
            mainActivity.showFragment(fragment, true);
            fragment.setArguments(bundle);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closes any soft keyboard open for this window once the fragment's view exists.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {

                    // A cancelled picker does nothing; the scan button can reopen it.
                    connectDevice(data);
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now on, so the same setup runs that onStart would have done.
                    bluetoothOn();
                } else {
                    // The activity is captured before the fragment is removed below, because the
                    // dialog's button runs later, when this fragment may no longer be attached.
                    final MainActivity mainActivity = (MainActivity) getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Bluetooth Error. Aborting Printing")
                            .setTitle("Bluetooth Error!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Leaves the print screen by selecting the first drawer item.
                            mainActivity.selectDrawerItem(0);
                        }
                    });
                    builder.create();
                    builder.show();

                    // The fragment removes itself at once while the dialog, built on the activity,
                    // stays up; no service is created, so nothing can be printed.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(BluetoothPrintFragment.this).commit();
                }
        }
    }

}
