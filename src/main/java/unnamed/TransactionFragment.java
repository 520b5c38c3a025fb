/*
 * Runs one card-reader payment or device query for the arguments it is created with, then routes
 * the outcome onward. onCreateView stores the amount, payment type, ids, reference number and
 * location. W0 requests Bluetooth when the adapter is off, and U0 then shows a yes/no prompt whose
 * yes calls startTransaction. startTransaction picks a PaymentInitialization call from paymentType
 * and hands it messageHandler, which turns each result code into a toast, an alert, a next
 * fragment or a finish call on o(). The shared transactionInProgress flag, set on start and on
 * every handler message, stops U0 and W0 from repeating those steps.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.GPSTracker;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.SignatureCapture_Fragment;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.request.EMI;
import com.raltevan.sdk.vo.response.ICCTransactionResponse;
import com.raltevan.sdk.vo.response.Response;
import com.raltevan.sdk.vo.response.TransactionResponse;

import java.util.ArrayList;

public class TransactionFragment extends Fragment implements PaymentTransactionConstants {
    /**
     * This default is overwritten in onCreateView by the "amount" argument.
     */
    private String amount = "11.00";
    private String paymentType;

    public static String TRANSACTION_MODE_KEY = "transactionmode";
    public static String DEVICE_NAME_KEY = "devicename";
    public static String MAC_ADDRESS_KEY = "macAddress";
    public static String DEVICE_TYPE_KEY = "devicetype";
    private GPSTracker locationTracker;
    private double latitude;
    private double longitude;
    private PaymentInitialization paymentInitialization;
    private boolean bluetoothEnabled;
    private View rootView;
    /**
     * Null by default; passed as the cash-back value only in the "Sale with cash back" branch of
     * startTransaction.
     */
    private String cashBackAmount = null;
    /**
     * Slot index passed to most PaymentInitialization calls; it defaults to 0, which the fallback
     * branch of startTransaction also passes as a literal.
     */
    private int cardReaderSlot;
    /**
     * Request code sent with the Bluetooth enable intent launched from W0.
     */
    static final int REQUEST_ENABLE_BLUETOOTH = 1;
    private BluetoothAdapter bluetoothAdapter;
    private int customerId;
    private int billingId;
    private ListView applicationList;
    private String emiPlanCode;
    private EMI emi;
    private String userId;
    private String transactionId;
    private String referenceNumber;
    private String tipAmount;
    private long mobileNumberValue;
    private String mobileNumber;
    private String additionalData;
    /**
     * The EMI branches of startTransaction read this field, while the other branches use the
     * parameter of the same name; showRetryDialog passes this field, so both agree on that path.
     */
    private String deviceSerial;
    private String paymentOptionCode;
    /**
     * Set by startTransaction and by every handler message; once it is true, U0 no longer shows
     * the prompt and W0 no longer touches Bluetooth.
     */
    private boolean transactionInProgress;



    /**
     * Passed to every PaymentInitialization call in startTransaction. msg.what picks the branch,
     * and msg.obj carries a String, a response object or a list depending on the code.
     */
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Set on any message, even a purely informational toast, so U0 and W0 stop acting from
            // then on.
            transactionInProgress = true;

            // This is a separate if, not part of the chain below; no later branch matches 1008, so
            // it only raises the alert, whose OK button calls finish on o().
            if (msg.what == 1008) {
                showAlert((String) msg.obj);
            }

            if (msg.what == 2050) {
                Toast.makeText(v(), (String) msg.obj, Toast.LENGTH_LONG).show();
            } else if (msg.what == 1001 || msg.what == 1003) {
                TransactionResponse res = (ICCTransactionResponse) msg.obj;

                // Responses that need a signature go to SignatureCapture_Fragment with the
                // response and payment type. All others go to PaymentFragment with the amount and
                // the billing and customer ids.
                if (res.isSignatureRequired()) {
                    MainActivity transition = (MainActivity) o();
                    Fragment fragment = new SignatureCapture_Fragment();
                    Bundle args = new Bundle();
                    args.putSerializable("vo", res);
                    args.putString("paymentType", paymentType);
                    // The fragment is shown before O1 receives the bundle, the same order used in
                    // every branch that opens a fragment.
                    transition.showFragment(fragment, true);
                    fragment.O1(args);
                } else {
                    MainActivity transition = (MainActivity) o();
                    Fragment fragment = new PaymentFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("vo", res);
                    args.putString("message", "TRANSACTION APPROVED");
                    args.putString("amount", amount);
                    args.putInt("billingId", billingId);
                    args.putInt("custID", customerId);
                    transition.showFragment(fragment, true);
                    fragment.O1(args);
                }
            } else if (msg.what == 1002 || msg.what == 1004) {
                ICCTransactionResponse res = (ICCTransactionResponse) msg.obj;
                MainActivity transition = (MainActivity) o();
                Fragment fragment = new PaymentFragment();
                Bundle args = new Bundle();
                args.putSerializable("vo", res);
                args.putString("message", "TRANSACTION APPROVED");
                args.putString("amount", amount);
                args.putInt("billingId", billingId);
                args.putInt("custID", customerId);
                transition.showFragment(fragment, true);
                fragment.O1(args);
            } else if (msg.what == 1033) {
                showAlert((String) msg.obj);

            } else if (msg.what == 1032) {
                // res stays null when msg.obj is not an ICCTransactionResponse; the non-EMI branch
                // below then shows msg.obj instead.
                Response res = null;
                if (msg.obj instanceof ICCTransactionResponse) {
                    res = (ICCTransactionResponse) msg.obj;
                }


                // For EMI, the bundle can carry a null vo. Other payment types show the status and
                // call finish on o().
                if (paymentType.equalsIgnoreCase("EMI")) {
                    MainActivity transition = (MainActivity) o();
                    Fragment fragment = new PaymentFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("vo", res);
                    args.putString("message", "TRANSACTION APPROVED");
                    args.putString("amount", amount);
                    args.putInt("billingId", billingId);
                    args.putInt("custID", customerId);
                    transition.showFragment(fragment, true);
                    fragment.O1(args);
                } else {
                    // For example, response code "00" with message "OK" gives the toast
                    // "Transaction Status : 00:OK".
                    Toast.makeText(v(), "Transaction Status : " + (res != null ? res.getResponseCode() + ":" + res.getResponseMessage() : String.valueOf(msg.obj)), Toast.LENGTH_LONG).show();
                    o().finish();
                }

            } else if (msg.what == 1012) {
                Toast.makeText(v(), msg.obj.toString(), Toast.LENGTH_LONG).show();

            } else if (msg.what == -1) {
                // Code -1 carries either a response, shown as code:message before finish is called
                // on o(), or a plain String shown in the blocking alert.
                if (msg.obj instanceof ICCTransactionResponse) {
                    ICCTransactionResponse errorResponse = (ICCTransactionResponse) msg.obj;
                    Toast.makeText(v(), errorResponse.getResponseCode() + ":" + errorResponse.getResponseMessage(), Toast.LENGTH_LONG).show();
                    o().finish();
                } else {
                    showAlert((String) msg.obj);
                }

            } else if (msg.what == 1034) {
                // The text is appended with no separator, so "Txn" becomes "TxnPending status".
                Toast.makeText(v(), (String) msg.obj + "Pending status", Toast.LENGTH_SHORT).show();
                o().finish();

            } else if (msg.what == -2) {
                Toast.makeText(v(), (String) msg.obj, Toast.LENGTH_SHORT).show();

            } else if (msg.what == 2048) {

                // Code 2048 supplies candidate application names; the list stays visible until a
                // row is tapped.
                ArrayList<String> applicationId = (ArrayList<String>) msg.obj;
                applicationList = (ListView) rootView.findViewById(R.id.application_list1);
                applicationList.setVisibility(View.VISIBLE);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(v(), android.R.layout.simple_list_item_1, applicationId);
                applicationList.setAdapter(adapter);

                applicationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps are ignored until a PaymentInitialization exists. Otherwise the
                        // tapped row's position, not its text, goes back to the reader listener,
                        // so the first entry sends 0.
                        if (paymentInitialization != null) {
                            paymentInitialization.getQposListener().executeSelectedEMVApplication(position);
                            applicationList.setVisibility(View.GONE);

                        }
                    }
                });

            } else if (msg.what == 1018) {
                // Calls finish on o() first and then starts a new MainActivity from v().
                Toast.makeText(v(), (String) msg.obj, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(v(), MainActivity.class);

                o().finish();
                v().startActivity(intent);
            }

        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_paymenttransac,
                container, false);

        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        locationTracker = new GPSTracker(o());
        // Without a location, both coordinates fall back to 0.0. Only the "Card" branch and the
        // fallback branch of startTransaction send these values.
        if (locationTracker.canGetLocation()) {
            latitude = locationTracker.getLatitude();
            longitude = locationTracker.getLongitude();
        } else {
            latitude = 0.0;
            longitude = 0.0;
        }

        paymentType = t().getString("paymentType");
        amount = t().getString("amount");
        // customerId and billingId default to 0 when their keys are absent.
        customerId = t().getInt("custID", 0);

        billingId = t().getInt("billingId", 0);
        referenceNumber = t().getString("referanceno");
        // A null, empty or literal "null" reference number, compared case-insensitively, is
        // replaced by the current time in milliseconds as text; a clock of 123456789 gives
        // "123456789".
        if (referenceNumber == null || referenceNumber.equalsIgnoreCase("null") || referenceNumber.equalsIgnoreCase("")) {
            referenceNumber = String.valueOf(System.currentTimeMillis());
        }
        mobileNumberValue = t().getLong("mobile");
        mobileNumber = String.valueOf(mobileNumberValue);

        if (referenceNumber == null || referenceNumber.equalsIgnoreCase("null") || referenceNumber.equalsIgnoreCase("")) {
            referenceNumber = String.valueOf(System.currentTimeMillis());
        }

        // This is null on a device without Bluetooth, which is why U0 and W0 both test it before
        // use.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        return rootView;
    }


    /**
     * Shows the card-reader prompt only when Bluetooth is enabled and no transaction
     * has started yet.
     */
    @Override
    public void U0() {
        super.U0();
        // bluetoothEnabled carries what W0 recorded, while the direct isEnabled call catches an
        // adapter that has been switched on since.
        if (!transactionInProgress && (bluetoothEnabled || (bluetoothAdapter != null && bluetoothAdapter.isEnabled()))) {

        showCardReaderPrompt();

        }
    }

    /**
     * Unless a transaction has started, cancels any Bluetooth discovery and records whether the
     * adapter is on. If it is off, launches the system enable request with
     * REQUEST_ENABLE_BLUETOOTH and leaves bluetoothEnabled false, so U0 prompts only once the
     * adapter reports enabled.
     */
    @Override
    public void W0() {
        super.W0();
        if (!transactionInProgress && bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();

            if (bluetoothAdapter.isEnabled() == false) {
                bluetoothEnabled = false;
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);

            } else {
                bluetoothEnabled = true;
            }
        }

    }

    /**
     * Non-cancelable alert whose only button calls finish on o(), so dismissing it always ends
     * with that call.
     */
    public void showAlert(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v(), android.R.style.Theme_Material_Dialog_Alert);

        builder.setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        o().finish();

                    }
                })

                .show();
    }

    /**
     * Compares paymentType case-insensitively and makes exactly one PaymentInitialization call,
     * building a new PaymentInitialization from v() in each branch and passing messageHandler for
     * the results. Only the devicestatus and fallback branches catch RuntimeException, and they
     * only print it.
     */
    public void startTransaction(String deviceSerial) {
        transactionInProgress = true;
        if (paymentType.equalsIgnoreCase("EMI")) {
            // "emilist" sends the stored emi plan through initiateTransaction; any other option
            // code goes through initiateEMITransactionWithPaymentOptionCode.
            if (paymentOptionCode.equalsIgnoreCase("emilist")) {

                paymentInitialization = new PaymentInitialization(v());
                // Like vasSale and MICROATM, this passes the fixed pair 71.000001, 17.000001 in
                // place of the tracked location, and referenceNumber in two argument positions.
                paymentInitialization.initiateTransaction(messageHandler, userId, this.deviceSerial, amount, paymentType, "Credit", null, null, 71.000001, 17.000001, referenceNumber, null, emi, cardReaderSlot, referenceNumber, null, null);
            } else {
                paymentInitialization = new PaymentInitialization(v());
                paymentInitialization.initiateEMITransactionWithPaymentOptionCode(messageHandler, userId, this.deviceSerial, amount, paymentType, "Credit", null, null, 71.000001, 17.000001, referenceNumber, null, paymentOptionCode,  cardReaderSlot);

            }
        } else if (paymentType.equalsIgnoreCase("devicestatus")) {
            try {
                paymentInitialization = new PaymentInitialization(v());
                paymentInitialization.isQPOSCardReaderAvailable(messageHandler, cardReaderSlot, deviceSerial);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else if (paymentType.equalsIgnoreCase("Sale with cash back")) {
            paymentInitialization = new PaymentInitialization(v());
            // Cash-back sales send 0.00, 0.00 as coordinates and pass cashBackAmount where the
            // other initiateTransaction calls pass null.
            paymentInitialization.initiateTransaction(messageHandler, userId, deviceSerial, amount, paymentType, null, null, null, 0.00, 0.00, referenceNumber, cashBackAmount,  cardReaderSlot, referenceNumber, "", "");
        } else if (paymentType.equalsIgnoreCase("Card")) {

            paymentInitialization = new PaymentInitialization(v());
            // "Card" uses initiateCashTransaction, the one call here without userId, serial or
            // slot; it sends tipAmount and the tracked location.
            paymentInitialization.initiateCashTransaction(messageHandler, amount, paymentType, "POS", null, tipAmount, latitude, longitude, referenceNumber, "", "");
        } else if (paymentType.equalsIgnoreCase("vasSale")) {

            paymentInitialization = new PaymentInitialization(v());
            paymentInitialization.initiateTransaction(messageHandler, userId, deviceSerial, amount, paymentType, "POS", null, null, 71.000001, 17.000001, referenceNumber, null,  cardReaderSlot, referenceNumber, "", "");

        } else if (paymentType.equalsIgnoreCase("serialNumber")) {


            paymentInitialization = new PaymentInitialization(v());
            paymentInitialization.getDeviceeserialNumber(messageHandler, userId, cardReaderSlot, deviceSerial);


        } else if (paymentType.equalsIgnoreCase("MICROATM")) {

            paymentInitialization = new PaymentInitialization(v());
            // The type argument is the literal "MICROATM" rather than paymentType, whose letter
            // case may differ.
            paymentInitialization.initiateTransaction(messageHandler, userId, deviceSerial, amount, "MICROATM", "POS", null, null, 71.000001, 17.000001, referenceNumber, null,  cardReaderSlot, referenceNumber, null, null);
        } else {
            try {
                paymentInitialization = new PaymentInitialization(v());
                // Any other type passes MainActivity.deviceModel where the other branches pass
                // userId, and a literal slot 0 instead of cardReaderSlot.
                paymentInitialization.initiateTransaction(messageHandler, MainActivity.deviceModel, deviceSerial, amount, paymentType, "POS", null, tipAmount, latitude, longitude, referenceNumber, null, 0, referenceNumber, "", "");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void showCardReaderPrompt() {
        String message = getString(R.string.pls_chk_cardreader_availble);
        showRetryDialog(message);
    }

    /**
     * Non-cancelable yes/no dialog. No calls finish on o(); yes calls startTransaction with the
     * deviceSerial field, which sets transactionInProgress, so U0 will not show the prompt again.
     */
    public void showRetryDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v(), android.R.style.Theme_Material_Dialog_Alert);

        builder.setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        o().finish();

                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startTransaction(deviceSerial);
                    }
                })

                .show();
    }

}
