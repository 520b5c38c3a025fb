/*
 * Sets up a payment for the amount, customer, billing id, payment type, reference number and
 * mobile passed in its arguments, records the device location, shows a progress dialog and creates
 * the payment SDK's initialization object. Results come back as messages to the handler, and each
 * message's what code picks either the next screen or a toast. An approved transaction (1001 or
 * 1003) carries a TransactionVO that is forwarded, with the amount and billing id, to signature
 * capture or to the transaction details screen.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.GPSTracker;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.TransparentProgressDialog;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.TransactionVO;

public class PaymenttransacFragment extends Fragment implements PaymentTransactionConstants {
    private String transactionType;
    int custid, billingId;
    String paymentoptioncode;
    String str_customerName;
    private String amount;
    private AcquirerEmiDetailsVO emivo;
    private TransparentProgressDialog dialog;
    private PaymentInitialization initialization;
    private boolean checkFlag;
    private int altCustId;
    /**
     * Replaced in onCreateView by the "referanceno" argument or, when that is unusable, by a
     * timestamp.
     */
    private String merchantRefNo = "0007";
    private static final String SPF_NAME = "vidslogin";
    private static final String BLUETOOTHMAC = "bluetoothmac";
    GPSTracker gps;
    /**
     * Both are 0.0 when GPSTracker reports that no location can be obtained.
     */
    double longitude,latitude;
    String str_amount,str_pendingamount,mobiles;
    long mobile;

    // Status codes delivered by the payment SDK
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultMessage = String.valueOf(msg);
            if (msg.what == 1001 || msg.what == 1003) {
                dialog.dismiss();
                // For these two codes msg.obj is cast to TransactionVO. Without PIN verification
                // the flow goes to signature capture; with it, the flow goes to the details
                // screen, which also receives the customer id.
                if(!((TransactionVO)msg.obj).getHostRequest().isPinVerifiedFlag()){
                    MainActivity main_activity = (MainActivity) getActivity();
                    Bundle args = new Bundle();
                    Fragment signature = new SignaturecaptureFrag();
                    args.putSerializable("vo", (TransactionVO) msg.obj);
                    args.putString("message", "TRANSACTION APPROVED");
                    // This branch, like the PIN-verified branch, sends amount from the
                    // arguments.
                    args.putString("amount", amount);
                    args.putInt("billingId", billingId);
                    main_activity.changeFragment(signature,false);
                    signature.setArguments(args);
                }else {
                    MainActivity main_activity = (MainActivity) getActivity();
                    Bundle args = new Bundle();
                    Fragment revert = new Transacdetailfrag();
                    args.putSerializable("vo", (TransactionVO) msg.obj);
                    args.putString("message", "TRANSACTION APPROVED");
                    args.putString("amount", amount);
                    args.putInt("billingId", billingId);
                    args.putInt("custID", custid);
                    main_activity.changeFragment(revert,false);
                    revert.setArguments(args);
                }

            }
            else if (msg.what == 1023) {
                dialog.dismiss();
                Toast.makeText(getContext(), "Transaction Completed", Toast.LENGTH_LONG).show();
            } else if (msg.what == 1012) {
                // Codes 1012, -2 and 1021 only show the payload as a toast and do not dismiss the
                // progress dialog.
                Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
            } else if (msg.what == -1) {

                dialog.dismiss();
                // An empty-string payload dismisses the dialog without a message; any other
                // payload is shown after the "Error message" prefix.
                if (!"".equals(msg.obj))
                    Toast.makeText(getContext(), "Error message  " + (String) msg.obj, Toast.LENGTH_LONG).show();
            } else if (msg.what == -2) {
                Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
            } else if (msg.what == 1021) {
                Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_paymenttransac, container, false);
        dialog = new TransparentProgressDialog(getContext(), R.drawable.ic_progressing);
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        gps = new GPSTracker(getActivity());

        // Check if GPS enabled
        if(gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            // can't get location
            // GPS or Network is not enabled


            longitude=0.0;
            latitude=0.0;


        }
        // getArguments() must be non-null. Missing int values default to 0, and a missing "mobile"
        // reads as 0L, so mobiles becomes "0".
        amount = getArguments().getString("amount");
        custid = getArguments().getInt("custID", 0);
        billingId = getArguments().getInt("billingId", 0);
        transactionType = getArguments().getString("paymentType");
        merchantRefNo = getArguments().getString("referanceno");
        // A missing, empty or literal "null" reference (in any case) becomes the current epoch
        // time in milliseconds, so each such payment still gets a distinct reference.
        if (merchantRefNo == null || merchantRefNo.equalsIgnoreCase("null") || merchantRefNo.equalsIgnoreCase("")){
            merchantRefNo = String.valueOf(System.currentTimeMillis());
        }

        mobile = getArguments().getLong("mobile");
        mobiles = String.valueOf(mobile);
        // Called after every field is read, so the log line in initiateConnection shows the final
        // amount, type, mobile and reference.
        initiateConnection();

        return v;
    }


    public void initiateConnection() {
        // This dialog stays up until the handler gets 1001, 1003, 1023 or -1, or the fragment is
        // destroyed.
        dialog.show();
        initialization = new PaymentInitialization(getContext());
        Log.i("getdetails",amount+","+transactionType+","+mobiles+","+merchantRefNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the fragment; the field is then
        // cleared.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
