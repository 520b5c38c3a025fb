/*
 * Prints a customer receipt or one of several reports to a Bluetooth printer chosen by the user,
 * using the fragment arguments to decide what to print. onCreateView reads every value from the
 * arguments; the offline_report number picks which extra values or parcelable lists are loaded.
 * onStart asks for Bluetooth to be enabled if needed, then creates the BluetoothChatService and
 * opens the device picker; the picked address comes back through onActivityResult and is passed to
 * connect. State messages from the service arrive on mHandler, which shows and hides a progress
 * dialog and reveals the print button once a device name is reported. Pressing print sends the
 * selected content through the service and then, for most kinds, moves the activity to another
 * screen.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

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

import com.melnovex.ezybill.androidapp.BluetoothChatService;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.Empcustomercollection;
import com.melnovex.ezybill.androidapp.complexclasses.Minidayresult;
import com.melnovex.ezybill.androidapp.complexclasses.ShowPackages;
import com.melnovex.ezybill.androidapp.complexclasses.collectionResult;

import java.util.ArrayList;

/**
 * Each instance prints one job: the argument bundle fixes both the content and the screen shown
 * afterwards, and the Bluetooth service lives only as long as this fragment.
 */
public class Bluetooth_Fragment extends Fragment {
    /**
     * Always true, so the check in onStart depends only on the adapter.
     */
    private static final boolean D = true;
    private Button mSendButton;
    private String mConnectedDeviceName = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothChatService mChatService = null;
    private StringBuffer mOutStringBuffer;
    /**
     * What values are carried in Message.what by the messages mHandler receives from
     * BluetoothChatService.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    /**
     * Bundle key under which the service stores the connected device's name in a
     * MESSAGE_DEVICE_NAME message.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    /**
     * Request codes that let onActivityResult tell the device picker's result apart from the
     * enable-Bluetooth prompt's result.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 3;
    String address;
    String value = "";
    String paydatee;
    View view;
    int offline_mode;
    /**
     * Created only when the service reports state 2, and dismissed by the other handler cases.
     */
    ProgressDialog pd;
    ArrayList<collectionResult> collectionResults;
    String totalamt, cashamt, totalamtl, cashcount, bankamt, bankcount, collectedemployeename;
    ArrayList<Minidayresult> minidayresultArrayList;
    ArrayList<Empcustomercollection> empCollection_responseModelArrayLists;
    ArrayList<ShowPackages> showPackagesArrayList;
    String invcustName, invoicenumber, invdate, invduedate, invbaseprice, invsetupprice, invtaxamt, invpendamt, invdiscamt, invttlamt, invisadhoc;
    /**
     * Receipt fields from the arguments; they are printed only when offline_report is 4.
     */
    private String str_custName, str_custId, str_mobileNo, str_custAddress, str_receiptNo;
    private String str_billAmount, str_dueAmt, str_paidAmount, str_outAmount, str_CustomNo;
    private String str_lcoName, str_lcoAddress , str_lastpaidAmount, str_lastpaidDate, str_collEmp, str_mode, str_format;
    /**
     * i records whether onStart has already opened the device picker; offline_report selects the
     * report kind (2, 3, 4, 5, 7, 8 or 9) and defaults to 0.
     */
    int i = 0, j = 0,offline_report;
    private String cheque,bankname, str_branch;
    ArrayList<String> pay;
    int countpay;
    String pcustname, pdate, pid, pamount, pmode, prno, prmks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Software layer rendering is forced on the whole fragment view.
        View view = inflater.inflate(R.layout.fragment_bluetooth, container, false);
        getActivity().setTitle("Bluetooth Devices");
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mSendButton = (Button) view.findViewById(R.id.bluetooth_btn_print);
        // Hidden until mHandler receives the connected device's name, so printing cannot be
        // attempted before a connection exists.
        mSendButton.setVisibility(View.INVISIBLE);
        mSendButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/gothic_0.TTF"));
        // This listener does nothing; startPrinting replaces it with the one that actually prints.
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // getArguments() is used without a null check, so callers must always supply a bundle.
        Bundle data = getArguments();
        str_custName = data.getString("custName");
        str_custId = data.getString("custID");
        str_mobileNo = data.getString("mobileNo");
        str_custAddress = data.getString("custAddress");
        str_receiptNo = data.getString("recieptNo");
        // Both str_billAmount and str_dueAmt are filled from the same dueAmt key.
        str_billAmount = data.getString("dueAmt");
        str_dueAmt = data.getString("dueAmt");
        str_paidAmount = data.getString("paidAmt");
        str_outAmount = data.getString("outAmt");
        str_CustomNo = data.getString("CustomNo");
        str_lcoName = data.getString("lcoName");
        // Concatenating an empty string turns a missing lcoAddress into the literal text null
        // rather than a null reference.
        str_lcoAddress = data.getString("lcoAddress")+"";
        str_lastpaidAmount = data.getString("lastpaidAmt");
        str_lastpaidDate = data.getString("lastpaidDate");
        str_collEmp = data.getString("collEmp");
        str_mode = data.getString("mode");
        str_format = data.getString("format");
        // These three keys default to empty strings, so the FORMAT1 receipt gets blanks instead of
        // nulls when no cheque details were passed.
        cheque = data.getString("cheque", "");
        bankname = data.getString("bankname", "");
        str_branch = data.getString("str_branch", "");
        // When no offline_report is given, it becomes 0, which matches no print branch, so the
        // print button does nothing.
        offline_report = getArguments().getInt("offline_report", 0);
        // getDefaultAdapter returns null on hardware without Bluetooth; onStart then skips all
        // setup and only this alert is shown.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please Enable Bluetooth to Print").setTitle("Bluetooth Disabled!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
        // The name is read from a freshly constructed collectionResult, not from the arguments.
        collectionResult collEmp_response = new collectionResult();
        collectedemployeename = collEmp_response.getName();
        // Only the data for the chosen report kind is loaded; the fields for the other kinds stay
        // null and are never read, because startPrinting dispatches on the same number.
        if (offline_report == 2) {
            empCollection_responseModelArrayLists = getArguments().getParcelableArrayList("empcollection_reports");
        }
        if (offline_report == 3) {
            minidayresultArrayList = getArguments().getParcelableArrayList("minidayresultArrayList");
        }
        if (offline_report == 5) {
            collectionResults = getArguments().getParcelableArrayList("collResultList");
            // Kept so the collection list screen can be rebuilt with its total after printing.
            totalamtl = (getArguments().getString("totalamount"));
        }
        if (offline_report == 7) {
            showPackagesArrayList = getArguments().getParcelableArrayList("showPackagesArrayList");
        }
        if (offline_report == 8) {
            invcustName = (getArguments().getString("invcustName"));
            invoicenumber = (getArguments().getString("invoicenumber"));
            invdate = (getArguments().getString("invdate"));
            invduedate = (getArguments().getString("invduedate"));
            invbaseprice = (getArguments().getString("invbaseprice"));
            invsetupprice = (getArguments().getString("invsetupprice"));
            invtaxamt = (getArguments().getString("invtaxamt"));
            invpendamt = (getArguments().getString("invpendamt"));
            invdiscamt = (getArguments().getString("invdiscamt"));
            invttlamt = (getArguments().getString("invttlamt"));
            invisadhoc = (getArguments().getString("invisadhoc"));
        }
        // Payment-history fields, sent through Paymnet-style detail printing when offline_report
        // is 9.
        if (offline_report == 9) {
            pcustname = (getArguments().getString("pcustname"));
            pdate = (getArguments().getString("pdate"));
            pid = (getArguments().getString("pid"));
            pmode = (getArguments().getString("pmode"));
            pamount = (getArguments().getString("pamount"));
            prno = (getArguments().getString("prno"));
            prmks = (getArguments().getString("prmks"));
        }
        // Lets the user reopen the device picker, for example after a failed or wrong connection.
        Button discoverableButton = (Button) view.findViewById(R.id.bluetooth_btn_scan);
        discoverableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBtDev();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hides any soft keyboard left open by the previous screen so it does not cover the device
        // buttons.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * DeviceListActivity returns the selected device's address, which onActivityResult hands to
     * connectDevice under REQUEST_CONNECT_DEVICE.
     */
    public void searchBtDev() {
        Intent serverIntent = new Intent(getActivity(), DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // D is a constant true, so only the adapter test can skip the check; mBluetoothAdapter is
        // null on devices without Bluetooth, and the alert shown in onCreateView is then all that
        // happens.
        if (D && mBluetoothAdapter != null)
            if (!mBluetoothAdapter.isEnabled()) {
                // The answer comes back to onActivityResult under REQUEST_ENABLE_BT; a refusal
                // removes this fragment.
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                // mChatService is never set back to null in this class, so after startPrinting has
                // run once, later onStart calls do nothing here.
                if (mChatService == null) {
                    if (i == 0) {
                        // With i at 0 on first start, the service is created and then the picker
                        // opens; i becomes 1.
                        startPrinting();
                        searchBtDev();
                        i = 1;
                    } else {
                        startPrinting();
                        i = 0;
                    }
                }
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service lives as long as this screen, so its threads and socket close with it.
        if (mChatService != null) {
            mChatService.stop();
        }
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        if (mChatService != null) {
            if (mChatService.getState() == 0) {
                if (mChatService.getState() == 3) {
                    mChatService.start();
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the fragment and its messages run there, where the dialog and button can be touched.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 carries the service state: 2 shows the connecting dialog, while 3 and 0
                // close it.
                case MESSAGE_STATE_CHANGE:
                    switch (msg.arg1) {
                        case 3:
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            break;
                        case 2:
                            // A new dialog is made on each state-2 message and stored in pd, which
                            // the other cases then dismiss.
                            pd = ProgressDialog.show(getActivity(), "", "Connecting to Device...", true, false);
                            break;
                        case 0:
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            break;
                    }
                    break;
                // The device name is stored so that the later print calls can pass it to the
                // service.
                case MESSAGE_DEVICE_NAME:
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    // Blocks the handling thread for two seconds before the print button is shown.
                    SystemClock.sleep(2000);
                    mSendButton.setVisibility(View.VISIBLE);
                    break;
                // The toast text from the service is not shown; this message only closes the
                // progress dialog.
                case MESSAGE_TOAST:
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Creates the service with mHandler so that its state and device-name messages reach this
     * fragment, and sets up the real print listener.
     */
    private void startPrinting() {
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the same offline_report value that decided which arguments
                // onCreateView loaded, so each branch reads only fields that were filled.
                if (offline_report == 3) {
                    sendMessage_minidayreports_online(mConnectedDeviceName, minidayresultArrayList);
                } else if (offline_report == 2) {
                    sendMessage_reports_online(mConnectedDeviceName, empCollection_responseModelArrayLists);
                } else if (offline_report == 5) {
                    sendmessage_collectionreports(mConnectedDeviceName, collectionResults);
                } else if (offline_report == 7) {
                    sendmessage_servicereports(mConnectedDeviceName, showPackagesArrayList);
                } else if (offline_report == 8) {
                    Invoicehistorydetail(mConnectedDeviceName, invcustName, invoicenumber, invdate, invduedate, invbaseprice, invsetupprice, invtaxamt, invpendamt, invdiscamt, invttlamt, invisadhoc);
                } else if (offline_report == 9) {
                    PaymnetHistDetail(mConnectedDeviceName,pcustname,pdate,pid,pmode,pamount,prno,prmks);
                } else if (offline_report == 4) {
                    // For a single receipt, FORMAT1 adds cheque, bank and branch details; DEFAULT
                    // and any other or unknown format print the plain receipt.
                    if (str_format.equals("DEFAULT")) {
                        sendMessage2(mConnectedDeviceName, str_custName, str_custId, str_mobileNo, str_custAddress, str_receiptNo, str_billAmount, str_paidAmount, str_dueAmt);
                    } else if (str_format.equals("FORMAT1")) {
                        sendMessage1(mConnectedDeviceName, str_custName, str_custId, str_mobileNo, str_custAddress, str_receiptNo, str_billAmount, str_dueAmt, str_paidAmount, cheque, bankname, str_branch);
                    } else {
                        sendMessage2(mConnectedDeviceName, str_custName, str_custId, str_mobileNo, str_custAddress, str_receiptNo, str_billAmount, str_paidAmount, str_dueAmt);
                    }
                }
            }
        });
        mChatService = new BluetoothChatService(getActivity(), mHandler);
        // Reset after each send in the methods below.
        mOutStringBuffer = new StringBuffer("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and a cancelled device picker, are ignored, so the user can simply
        // press scan again.
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a successful pick carries the address extra that connectDevice reads.
                    connectDevice(data);
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode != Activity.RESULT_OK) {
                    // Captured before the removal below so that the OK handler can still switch to
                    // the dashboard.
                    final MainActivity activity = (MainActivity) getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Bluetooth Error. Aborting Printing").setTitle("Bluetooth Error!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            activity.changeFragment(new Dashboard_Fragment(), false);
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    // This removal is committed while the dialog is still open, so the OK handler
                    // uses the activity captured before this fragment was removed.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                }
                break;
        }
    }

    private void connectDevice(Intent data) {
        // The address is the one DeviceListActivity put under EXTRA_DEVICE_ADDRESS;
        // getRemoteDevice builds a device handle for it.
        String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // The outcome is reported asynchronously through mHandler as state messages, not through a
        // return value.
        mChatService.connect(device);
    }

    /**
     * Prints the employee collection report and then reopens the employee collection details
     * screen with the same list.
     */
    private void sendMessage_reports_online(String address, ArrayList<Empcustomercollection> empCollection_responseModelArrayLists) {
        // State 3 is the only state these print methods treat as connected; any other state shows
        // the alert and sends nothing.
        if (mChatService.getState() != 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print").setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return;
        }
        // An empty list sends nothing and leaves the user on this screen.
        if (empCollection_responseModelArrayLists.size() > 0) {
            mChatService.write_online(address, empCollection_responseModelArrayLists);
            mOutStringBuffer.setLength(0);
            // This holds whenever the method is reached through the print button, since it is
            // chosen only for offline_report 2.
            if (offline_report == 2) {
                MainActivity activity = (MainActivity) getActivity();
                Bundle bundle = new Bundle();
                Employee_Collection_Details_Fragment MCHBF = new Employee_Collection_Details_Fragment();
                // The printed list is passed on so the details screen can show it again without
                // reloading.
                bundle.putParcelableArrayList("EmpcollResultList", empCollection_responseModelArrayLists);
                activity.changeFragment(MCHBF, true);
                MCHBF.setArguments(bundle);
            }
        }

    }

    /**
     * Prints the collection report and then returns to the collection list, passing both the list
     * and the total.
     */
    private void sendmessage_collectionreports(String address, ArrayList<collectionResult> collResultList) {
        if (mChatService.getState() != 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print").setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return;
        }
        if (collResultList.size() > 0) {
            mChatService.write_onlinee(address, collResultList);
            mOutStringBuffer.setLength(0);
            if (offline_report == 5) {
                MainActivity activity = (MainActivity) getActivity();
                Bundle bundle = new Bundle();
                Reports_Emp_Collection_List_Fragment MCHBF = new Reports_Emp_Collection_List_Fragment();
                bundle.putParcelableArrayList("collResultList", collResultList);
                // String.valueOf turns a missing total into the text null.
                bundle.putString("totalamount", String.valueOf(totalamtl));
                activity.changeFragment(MCHBF, true);
                MCHBF.setArguments(bundle);
            }
        }
    }

    /**
     * Prints the service package list and then starts MainActivity again, rather than swapping a
     * fragment as the other reports do.
     */
    private void sendmessage_servicereports(String address, ArrayList<ShowPackages> showPackagesArrayList) {
        if (mChatService.getState() != 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print").setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return;
        }
        if (showPackagesArrayList.size() > 0) {
            mChatService.write_services(address, showPackagesArrayList);
            mOutStringBuffer.setLength(0);
            if (offline_report == 7) {
                startActivity(new Intent(getContext(), MainActivity.class));
            }
        }

    }

    /**
     * Prints one invoice's details and then returns to the invoice history of the same customer.
     */
    private void Invoicehistorydetail(String mConnectedDeviceName, String invcustName, String invoicenumber, String invdate, String invduedate, String invbaseprice, String invsetupprice, String invtaxamt, String invpendamt, String invdiscamt, String invttlamt, String invisadhoc) {
        if (mChatService.getState() != 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not connected to any device to print").setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return;
        }
        // Unlike the list reports, there is no content check here, so any null field is passed to
        // the service as it is.
        mChatService.Invoicehistorydetail_write(mConnectedDeviceName, invcustName, invoicenumber, invdate, invduedate, invbaseprice, invsetupprice, invtaxamt, invpendamt, invdiscamt, invttlamt, invisadhoc);
        mOutStringBuffer.setLength(0);
        if (offline_report == 8) {
            MainActivity activity = (MainActivity) getActivity();
            Bundle bundle = new Bundle();
            InvoiceHistory history = new InvoiceHistory();
            // The customer id and name come from static fields on InvoiceHistory, not from this
            // fragment's arguments.
            bundle.putInt("custId", InvoiceHistory.customerId);
            bundle.putString("customername",InvoiceHistory.custname);
            activity.changeFragment(history, true);
            history.setArguments(bundle);
        }
    }

    /**
     * Prints one payment's details and then reopens the payment history for the customer held in
     * PaymentHistory's static fields.
     */
    private void PaymnetHistDetail(String mConnectedDeviceName, String pcustname, String pdate, String pid, String pmode, String pamount, String prno, String prmks) {
      if (mChatService.getState() != 3){
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setMessage("You are not connected to any device to print").setTitle("Bluetooth Error!");
          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  dialog.cancel();
              }
          });
          AlertDialog alert11 = builder.create();
          alert11.show();
          return;
       }
        // As with invoices, nothing checks that the payment fields are present before sending.
        mChatService.Paymenthistdetail_write(mConnectedDeviceName, pcustname, pdate, pid, pmode, pamount, prno, prmks);
        mOutStringBuffer.setLength(0);
        if (offline_report == 9) {
            MainActivity activity = (MainActivity) getActivity();
            Bundle bundle = new Bundle();
            PaymentHistory history = new PaymentHistory();
            bundle.putInt("custId", PaymentHistory.customerId);
            bundle.putString("customername",PaymentHistory.custname);
            activity.changeFragment(history, true);
            history.setArguments(bundle);
        }
    }

    /**
     * Prints the mini day report and then opens a fresh mini day report screen with an empty
     * bundle.
     */
    private void sendMessage_minidayreports_online(String address, ArrayList<Minidayresult> minidayresultArrayList) {
        if (mChatService.getState() != 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print").setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return;
        }
        if (minidayresultArrayList.size() > 0) {
            mChatService.write_minidayonline(address, minidayresultArrayList);
            mOutStringBuffer.setLength(0);
            if (offline_report == 3) {
                MainActivity activity = (MainActivity) getActivity();
                Bundle bundle = new Bundle();
                MiniDayReport_Fragment MCHBF = new MiniDayReport_Fragment();
                // The new screen gets no data from this fragment, so it has to load its own.
                activity.changeFragment(MCHBF, true);
                MCHBF.setArguments(bundle);
            }
        }
    }

    /**
     * Prints the plain receipt and then goes to the dashboard; amount is the due amount, passed
     * after the paid amount.
     */
    private void sendMessage2(String address, String myname, String custid, String mobileno, String custaddress, String receiptno, String billamount, String paidamount, String amount) {
        if (mChatService.getState() != 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print").setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return;
        }
        // An empty customer name sends nothing and keeps the user here; only a non-empty name
        // leads to printing and navigation.
        if (myname.length() > 0) {
            mChatService.write2(address, myname, custid, mobileno, custaddress, receiptno, billamount, paidamount, amount);
            mOutStringBuffer.setLength(0);
            MainActivity activity = (MainActivity) getActivity();
            Bundle bundle = new Bundle();
            Dashboard_Fragment MCHBF = new Dashboard_Fragment();
            activity.changeFragment(MCHBF, true);
            MCHBF.setArguments(bundle);
        }
    }

    /**
     * Same connection check as sendMessage2, but sends through write only when the device name is
     * non-empty and does not move to another screen.
     */
    private void sendMessage(String address, String myname, String custid, String mobileno, String custaddress, String receiptno, String billamount, String paidamount, String amount) {
        if (mChatService.getState() != 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print").setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return;
        }
        if (address.length() > 0) {
            mChatService.write(address, myname, custid, mobileno, custaddress, receiptno, billamount, paidamount, amount);
            mOutStringBuffer.setLength(0);
        }
    }

    /**
     * Prints the FORMAT1 receipt with cheque, bank and branch details and, unlike sendMessage2,
     * stays on this screen afterwards.
     */
    private void sendMessage1(String address, String myname, String custid, String mobileno, String custaddress, String receiptno, String billamount, String paidamount, String amount,  String cheque, String bankname, String branch) {
        if (mChatService.getState() != 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("You are not Connected to any device to print").setTitle("Bluetooth Error!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
            return;
        }
        // As in sendMessage2, the customer name being non-empty is what permits sending.
        if (myname.length() > 0) {
            mChatService.write1(address, myname, custid, mobileno, custaddress, receiptno, billamount, paidamount, amount, cheque,bankname,branch);
            mOutStringBuffer.setLength(0);
        }
    }
}
