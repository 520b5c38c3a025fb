/*
 * Runs one card payment on a Bluetooth payment device through the payment SDK, then moves to the
 * next screen. onCreate applies the theme, reads the stored device MAC and the bill details from
 * the launching intent, shows them, and takes a GPS fix. onStart either starts the payment at once
 * or asks the user to turn Bluetooth on; after the user accepts, onActivityResult and onResume
 * start it instead. initPayment hands messageHandler to the SDK. Each status code that reaches the
 * handler either shows a toast, or forwards the same bill extras to ConnectionDevice,
 * TransactionDetails or TransactionDetailsDeclined and finishes this activity.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.GPSTracker;
import com.melnovex.ezybill.androidapp.R;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.TransactionVO;

import unnamed.BaseActivity;
import unnamed.MakePaymentFragment;
import unnamed.ThemeHelper;

/**
 * Implementing PaymentTransactionConstants brings the SDK's constants into scope without
 * qualification.
 */
public class PaymentTransactionActivity extends BaseActivity implements PaymentTransactionConstants {
    public String defaultAmount = "1.00";
    public String defaultTransactionType = "1";
    /**
     * Copied from LoginActivity's static field once, when this activity object is constructed.
     * Later changes to that field are not seen here.
     */
    public String authToken = LoginActivity.authToken;
    public String defaultMobile = "1234567890";
    public PaymentInitialization paymentInitialization;
    public Button connected;
    /**
     * Request code for the system Bluetooth-enable dialog. onActivityResult matches it to
     * recognise that dialog's answer.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    public static final String TRANSACTION_TYPE_KEY = "transactionType";
    /**
     * Preferences file and key that hold the payment device's Bluetooth MAC. A missing entry reads
     * as an empty string.
     */
    public static final String LOGIN_PREFS_NAME = "vidslogin";
    public static final String BLUETOOTH_MAC_KEY = "bluetoothmac";
    public static final int PAIRING_REQUEST_CODE = 2;
    public String bluetoothMac;
    /**
     * Set only when the user accepts the Bluetooth-enable request. onResume then starts the
     * payment unless paymentInitialized is already true.
     */
    public boolean isReady = false;
    /**
     * Set by initPayment before the SDK object is built, so a later onResume cannot start a second
     * transaction.
     */
    public boolean paymentInitialized = false;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * The bill fields below come from intent extras in onCreate. Every hand-off in messageHandler
     * forwards them unchanged under the same keys.
     */
    public int custId;
    public String customerName;
    public String pendingAmount;
    public GPSTracker gpsTracker;
    /**
     * These stay 0.0 when no location fix is available, and they go to the SDK as they are.
     */
    public double latitude;
    public double longitude;
    public String amount;
    public String origin;
    public int billingId;
    public String remarks, mobile;
    public TextView customerNameText;
    public TextView orderNoText;
    public TextView amountText;
    public SharedPreferences preferences;
    /**
     * A value of 1 sends "Credit" to the SDK and any other value sends "Debit". It defaults to 1
     * when the intent has no "cardtype" extra.
     */
    public int cardType;


    /**
     * Creates the SDK entry point with the application context and starts a transaction that
     * reports back through messageHandler. Both card-type branches build the object the same way;
     * cardType only picks the label passed to initiateTransaction.
     */
    public void initPayment(String bluetoothMac) {
        if (cardType == 1) {
            paymentInitialized = true;
            try {
                paymentInitialization = new PaymentInitialization(getApplicationContext());
            } catch (RuntimeException exc) {
                exc.printStackTrace();
            }

        } else {
            paymentInitialized = true;
            try {
                paymentInitialization = new PaymentInitialization(getApplicationContext());
            } catch (RuntimeException exc) {
                exc.printStackTrace();
            }
        }
        // billingId is passed twice as text, since "" + billingId turns 42 into "42". "POS" and
        // the null, 0 and empty-string arguments are fixed values sent on every transaction.
        paymentInitialization.initiateTransaction(messageHandler, authToken, bluetoothMac, amount, cardType == 1 ? "Credit" : "Debit", "POS", mobile, null, latitude, longitude, "" + billingId, null, 0, "" + billingId, "", "");

    }

    /**
     * Uses the MAC loaded in onCreate, so it must run after onCreate. Its callers are onStart and
     * onResume.
     */
    public final void startPayment() {
        initPayment(bluetoothMac);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The bundle carries custId as a string (17 becomes "17") together with the request
        // origin.
        Fragment requestFragment = new MakePaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("custId", "" + custId);
        bundle.putString("reqOrigin", origin);
        requestFragment.setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeColor 1 to 5 maps to ThemeHelper index 0 to 4; for example, 3 becomes 2. Any other
        // value applies no theme. The theme is applied before setContentView.
        int theme = LoginActivity.themeColor;
        switch (theme) {
            case 1:
                ThemeHelper.applyTheme(this, 0);
                break;
            case 2:
                ThemeHelper.applyTheme(this, 1);
                break;
            case 3:
                ThemeHelper.applyTheme(this, 2);
                break;
            case 4:
                ThemeHelper.applyTheme(this, 3);
                break;
            case 5:
                ThemeHelper.applyTheme(this, 4);
                break;
        }
        setContentView(R.layout.waitingprocess);
        preferences = getSharedPreferences(LOGIN_PREFS_NAME, MODE_PRIVATE);
        // An empty string here means no device MAC was stored. That empty value is still what
        // initPayment passes to the SDK.
        bluetoothMac = preferences.getString(BLUETOOTH_MAC_KEY, "");
        Log.d("Bluetooth2>>>>", bluetoothMac);
        // Missing extras read as 0 for custID and billingId, as 1 for cardtype, and as null for
        // the string extras.
        custId = getIntent().getIntExtra("custID", 0);
        customerName = getIntent().getStringExtra("custName");
        pendingAmount = getIntent().getStringExtra("pendingamount");
        amount = getIntent().getStringExtra("amount");
        origin = getIntent().getStringExtra("origin");
        billingId = getIntent().getIntExtra("billingId", 0);
        remarks = getIntent().getStringExtra("remarks");
        mobile = getIntent().getStringExtra("mobile");
        cardType = getIntent().getIntExtra("cardtype", 1);
        connected = (Button) findViewById(R.id.waiting_btn);
        customerNameText = (TextView) findViewById(R.id.waiting_tv_custname);
        orderNoText = (TextView) findViewById(R.id.waiting_tv_orederno);
        amountText = (TextView) findViewById(R.id.waiting_tv_amount);
        // Each value gets a leading colon. String concatenation turns a null extra into ":null".
        customerNameText.setText(":" + customerName);
        orderNoText.setText(":" + pendingAmount);
        amountText.setText(":" + amount);
        // onStart checks this adapter's enabled state before deciding how to begin the payment.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        // Location is read once here, before onStart, so initPayment sends this fix. If none is
        // available, the settings alert is shown and latitude and longitude stay at 0.0.
        gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            this.latitude = latitude;
            this.longitude = longitude;
        } else {
            // GPS or Network is not enabled. Ask user to enable GPS/network in settings
            gpsTracker.showSettingsAlert();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed: isReady says Bluetooth was just enabled through the dialog, and
        // paymentInitialized keeps a later resume from starting another transaction.
        if (!paymentInitialized) {
            if (isReady) {
                startPayment();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bluetooth is not enabled: ask the user to turn it on
        if (!bluetoothAdapter.isEnabled()) {
            // Bluetooth is off, so the payment waits for the dialog's result. The toast appears as
            // soon as the request is made, before the user answers.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            Toast.makeText(getApplicationContext(), "Bluetooth turned on", Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(getApplicationContext(), "Bluetooth is already on", Toast.LENGTH_LONG).show();
            // Bluetooth is already on, so the payment starts here without going through
            // onActivityResult.
            startPayment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_ENABLE_BT with RESULT_OK changes state. A refusal or any other request
        // leaves isReady false, so no payment starts on resume.
        super.onActivityResult(requestCode, resultCode, data);
        // Bluetooth is on now: onResume, which follows, starts the payment.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            isReady = true;
        }
    }

    /**
     * Receives the SDK's status messages. msg.what selects the reaction and msg.obj carries the
     * text for the toast. The no-argument Handler constructor binds it to the looper of the thread
     * that constructs the activity, the main thread, so the UI calls run there.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A msg.obj of an unexpected type throws ClassCastException at its cast. The catch
            // prints the trace and ends handling of that message, so the rest of that case is
            // skipped.
            try {
                switch (msg.what) {
                    // -1 and -2 only show the text, -1 as a long toast and -2 as a short one.
                    case -1: {
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    }
                    case -2: {
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // 1009 only relabels the waiting button and shows the text; this screen stays
                    // open.
                    case 1009: {
                        connected.setText("SOCKET CONNECTED");
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    }
                    // 1008 copies every bill extra onto an intent for ConnectionDevice, starts it,
                    // and finishes this activity so Back does not return to the waiting view.
                    case 1008: {
                        Intent device = new Intent(PaymentTransactionActivity.this, ConnectionDevice.class);

                        device.putExtra("custName", customerName);
                        // custID goes out as the int that ConnectionDevice reads, as in the other
                        // branches.
                        device.putExtra("custID", custId);
                        device.putExtra("pendingamount", "" + pendingAmount);
                        device.putExtra("amount", amount);
                        device.putExtra("origin", origin);
                        device.putExtra("billingId", billingId);
                        device.putExtra("remarks", remarks);
                        device.putExtra("mobile", mobile);
                        device.putExtra("cardtype", cardType);

                        startActivity(device);
                        PaymentTransactionActivity.this.finish();
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    }
                    // 1010 follows the same path as 1008: full extras, then ConnectionDevice, then
                    // finish.
                    case 1010: {
                        Intent connectionDeviceIntent = new Intent(PaymentTransactionActivity.this, ConnectionDevice.class);

                        connectionDeviceIntent.putExtra("custName", customerName);
                        connectionDeviceIntent.putExtra("custID", custId);
                        connectionDeviceIntent.putExtra("pendingamount", "" + pendingAmount);
                        connectionDeviceIntent.putExtra("amount", amount);
                        connectionDeviceIntent.putExtra("origin", origin);
                        connectionDeviceIntent.putExtra("billingId", billingId);
                        connectionDeviceIntent.putExtra("remarks", remarks);
                        connectionDeviceIntent.putExtra("mobile", mobile);
                        connectionDeviceIntent.putExtra("cardtype", cardType);

                        startActivity(connectionDeviceIntent);
                        PaymentTransactionActivity.this.finish();
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

                        break;
                    }
                    // 1005 also opens ConnectionDevice with the bill fields and closes this
                    // screen.
                    case 1005: {
                        Intent exception = new Intent(PaymentTransactionActivity.this, ConnectionDevice.class);
                        startActivity(exception);
                        exception.putExtra("custName", customerName);
                        exception.putExtra("custID", custId);
                        exception.putExtra("pendingamount", "" + pendingAmount);
                        exception.putExtra("amount", amount);
                        exception.putExtra("origin", origin);
                        exception.putExtra("mobile", mobile);
                        exception.putExtra("cardtype", cardType);

                        exception.putExtra("billingId", billingId);
                        exception.putExtra("remarks", remarks);
                        PaymentTransactionActivity.this.finish();
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

                        break;
                    }
                    case 1006: {
                        // 1006 opens ConnectionDevice and finishes, like 1005.
                        Intent closeexption = new Intent(PaymentTransactionActivity.this, ConnectionDevice.class);
                        startActivity(closeexption);
                        closeexption.putExtra("custName", customerName);
                        closeexption.putExtra("custID", custId);
                        closeexption.putExtra("pendingamount", "" + pendingAmount);
                        closeexption.putExtra("amount", amount);
                        closeexption.putExtra("origin", origin);
                        closeexption.putExtra("billingId", billingId);
                        closeexption.putExtra("remarks", remarks);
                        closeexption.putExtra("mobile", mobile);
                        closeexption.putExtra("cardtype", cardType);

                        PaymentTransactionActivity.this.finish();
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

                        break;
                    }
                    case 1021: {


                        // 1021 fills all bill extras first, then starts ConnectionDevice and
                        // finishes, as 1008 does.
                        Intent rexception = new Intent(PaymentTransactionActivity.this, ConnectionDevice.class);
                        rexception.putExtra("custName", customerName);
                        rexception.putExtra("custID", custId);
                        rexception.putExtra("pendingamount", "" + pendingAmount);
                        rexception.putExtra("amount", amount);
                        rexception.putExtra("origin", origin);
                        rexception.putExtra("billingId", billingId);
                        rexception.putExtra("remarks", remarks);
                        rexception.putExtra("mobile", mobile);
                        rexception.putExtra("cardtype", cardType);

                        startActivity(rexception);
                        PaymentTransactionActivity.this.finish();
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1007: {

                        // 1007 opens ConnectionDevice and finishes, like 1005.
                        Intent blutooth = new Intent(PaymentTransactionActivity.this, ConnectionDevice.class);
                        startActivity(blutooth);
                        blutooth.putExtra("custName", customerName);
                        blutooth.putExtra("custID", custId);
                        blutooth.putExtra("pendingamount", "" + pendingAmount);
                        blutooth.putExtra("amount", amount);
                        blutooth.putExtra("origin", origin);
                        blutooth.putExtra("mobile", mobile);
                        blutooth.putExtra("cardtype", cardType);

                        blutooth.putExtra("billingId", billingId);
                        blutooth.putExtra("remarks", remarks);
                        PaymentTransactionActivity.this.finish();
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

                        break;
                    }
                    case 1014: {

                        // 1014 fills all bill extras, then starts ConnectionDevice and finishes.
                        Intent invTrans = new Intent(PaymentTransactionActivity.this, ConnectionDevice.class);
                        invTrans.putExtra("custName", customerName);
                        invTrans.putExtra("custID", custId);
                        invTrans.putExtra("pendingamount", "" + pendingAmount);
                        invTrans.putExtra("amount", amount);
                        invTrans.putExtra("origin", origin);
                        invTrans.putExtra("mobile", mobile);
                        invTrans.putExtra("cardtype", cardType);

                        invTrans.putExtra("billingId", billingId);
                        invTrans.putExtra("remarks", remarks);
                        startActivity(invTrans);
                        PaymentTransactionActivity.this.finish();
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

                        break;
                    }
                    // 1001 and 1003 share this branch. Here msg.obj must be a TransactionVO, which
                    // goes to TransactionDetails as "vo" with the "TRANSACTION APPROVED" message
                    // and the bill extras.
                    case 1001:
                    case 1003: {

                        Intent transactionDetails = new Intent(PaymentTransactionActivity.this, TransactionDetails.class);

                        TransactionVO vo = (TransactionVO) msg.obj;
                        // putExtra accepts the TransactionVO only because its type is Serializable
                        // or Parcelable.
                        transactionDetails.putExtra("vo", vo);
                        transactionDetails.putExtra("message", "TRANSACTION APPROVED");

                        transactionDetails.putExtra("custName", customerName);
                        transactionDetails.putExtra("custID", custId);
                        transactionDetails.putExtra("pendingamount", "" + pendingAmount);
                        transactionDetails.putExtra("amount", amount);
                        transactionDetails.putExtra("origin", origin);
                        transactionDetails.putExtra("billingId", billingId);
                        transactionDetails.putExtra("remarks", remarks);
                        transactionDetails.putExtra("mobile", mobile);
                        transactionDetails.putExtra("cardtype", cardType);


                        startActivity(transactionDetails);
                        PaymentTransactionActivity.this.finish();
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    }
                    // 1002 and 1004 open TransactionDetailsDeclined with the declined message and
                    // the bill extras, but no TransactionVO.
                    case 1002:
                    case 1004: {

                        Intent transactionDetailsDec = new Intent(PaymentTransactionActivity.this, TransactionDetailsDeclined.class);
                        transactionDetailsDec.putExtra("message", "Transaction Declined");

                        transactionDetailsDec.putExtra("custName", customerName);
                        transactionDetailsDec.putExtra("custID", custId);
                        transactionDetailsDec.putExtra("pendingamount", "" + pendingAmount);
                        transactionDetailsDec.putExtra("amount", amount);
                        transactionDetailsDec.putExtra("origin", origin);
                        transactionDetailsDec.putExtra("billingId", billingId);
                        transactionDetailsDec.putExtra("remarks", remarks);
                        transactionDetailsDec.putExtra("mobile", mobile);
                        transactionDetailsDec.putExtra("cardtype", cardType);

                        startActivity(transactionDetailsDec);
                        PaymentTransactionActivity.this.finish();
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();


                        break;
                    }
                    case 1020: {

                        // 1020 opens ConnectionDevice and finishes, like 1005.
                        Intent device = new Intent(PaymentTransactionActivity.this, ConnectionDevice.class);
                        PaymentTransactionActivity.this.startActivity(device);
                        device.putExtra("custName", customerName);
                        device.putExtra("custID", custId);
                        device.putExtra("pendingamount", "" + pendingAmount);
                        device.putExtra("amount", amount);
                        device.putExtra("origin", origin);
                        device.putExtra("mobile", mobile);
                        device.putExtra("cardtype", cardType);

                        device.putExtra("billingId", billingId);
                        device.putExtra("remarks", remarks);
                        PaymentTransactionActivity.this.finish();
                        Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

                        break;
                    }
                    // Any other code is ignored, and the screen keeps waiting for the next
                    // message.
                    default: {
                        break;
                    }
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    };

}
