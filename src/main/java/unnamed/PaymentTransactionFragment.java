/*
 * Builds the payment screen. onCreateView inflates the layout, creates the loading dialog and a
 * GPSTracker, reads amount, ids, payment type, reference and mobile number through t(), then calls
 * startPayment, which shows the dialog and creates a PaymentInitialization. messageHandler turns
 * incoming Message codes into toasts, or into a switch to a signature or detail fragment that
 * carries the transaction and bill values in a Bundle. The dialog is shared by startPayment, the
 * handler and E0.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.GPSTracker;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.SignaturecaptureFrag;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.TransactionVO;

public class PaymentTransactionFragment extends Fragment implements PaymentTransactionConstants {
    public static final String bluetoothMacKey = "bluetoothmac";
    public static final String vidsLoginKey = "vidslogin";

    public String paymentType;
    public String billAmount;
    public long mobile;
    public double longitude;
    public GPSTracker gpsTracker;
    public double latitude;
    public String referenceNo = "0007";
    public boolean pendingFlag;
    public String statusText, amount, errorText;
    public PaymentInitialization paymentInitialization;
    public int retryCount, billingId;
    public String mobileText;
    public AcquirerEmiDetailsVO acquirerEmiDetails;
    public int custId;
    public LoadingDialog progressDialog;
    public String extraInfo;

    public PaymentTransactionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_paymenttransac, container, false);
        // The dialog must exist before startPayment runs at the end of this method, since
        // startPayment calls show on it.
        progressDialog = new LoadingDialog(v(), R.drawable.ic_progressing);

        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        gpsTracker = new GPSTracker(o());

        // Coordinates fall back to 0 when canGetLocation is false.
        if (gpsTracker.canGetLocation()) {

            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        } else {
            latitude = longitude = 0;
        }
        amount = t().getString("amount");
        custId = t().getInt("custID", 0);
        billingId = t().getInt("billingId", 0);
        paymentType = t().getString("paymentType");
        referenceNo = t().getString("referanceno");
        // A missing value, "null" in any letter case, or empty text is replaced by the current
        // time in milliseconds as decimal text, giving a fresh reference.
        if (referenceNo == null || referenceNo.equalsIgnoreCase("null") || referenceNo.equalsIgnoreCase("")) {
            referenceNo = String.valueOf(System.currentTimeMillis());
        }
        mobile = t().getLong("mobile");
        mobileText = String.valueOf(mobile);

        startPayment();

        return v;
    }

    @Override
    public void E0() {
        super.E0();
        // The null check and reset let this run more than once without touching a dismissed
        // dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void startPayment() {
        progressDialog.show();
        paymentInitialization = new PaymentInitialization(v());
        Log.i("getdetails", amount + "," + paymentType + "," + mobileText + "," + referenceNo);

    }

    /**
     * Created without a Looper, so it binds to the Looper of the thread that constructs the
     * fragment, and handleMessage runs there; codes not listed below are ignored.
     */
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String.valueOf(message);
            switch (message.what) {
                // This code only needs obj.toString(), while 1021 and -2 cast obj to String and
                // 1001 and 1003 cast it to TransactionVO, so a wrong payload type throws
                // ClassCastException.
                case 1012:
                    Toast.makeText(v(), message.obj.toString(), Toast.LENGTH_LONG).show();

                    break;
                case 1003:
                case 1001:
                    progressDialog.dismiss();
                    // Without a verified PIN the approved transaction goes to
                    // SignaturecaptureFrag; otherwise TransactionDetailFragment, which also
                    // receives custID. Both bundles carry the TransactionVO, the approval text,
                    // amount and billingId.
                    if (!((TransactionVO) message.obj).getHostRequest().isPinVerifiedFlag()) {
                        // Whatever o() returns must be a MainActivity or the cast throws; the
                        // bundle is handed to the new fragment through O1 only after showFragment
                        // is called.
                        MainActivity activity = (MainActivity) o();
                        Bundle bundle = new Bundle();
                        Fragment fragment = new SignaturecaptureFrag();
                        bundle.putSerializable("vo", (TransactionVO) message.obj);
                        bundle.putString("message", "TRANSACTION APPROVED");
                        bundle.putString("amount", amount);
                        bundle.putInt("billingId", billingId);
                        activity.showFragment(fragment, false);
                        fragment.O1(bundle);
                    } else {
                        MainActivity activity = (MainActivity) o();
                        Bundle bundle = new Bundle();
                        Fragment fragment = new TransactionDetailFragment();
                        bundle.putSerializable("vo", (TransactionVO) message.obj);
                        bundle.putString("message", "TRANSACTION APPROVED");
                        bundle.putString("amount", amount);
                        bundle.putInt("billingId", billingId);
                        bundle.putInt("custID", custId);
                        activity.showFragment(fragment, false);
                        fragment.O1(bundle);
                    }

                    break;
                case 1021:
                    Toast.makeText(v(), (String) message.obj, Toast.LENGTH_LONG).show();

                    break;
                case -2:
                    Toast.makeText(v(), (String) message.obj, Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    progressDialog.dismiss();
                    // "".equals on a null obj is false, so a null message still shows a toast
                    // reading "Error message  null".
                    if (!"".equals((String) message.obj))
                        Toast.makeText(v(), "Error message  " + (String) message.obj, Toast.LENGTH_LONG).show();
                    break;
                case 1023:
                    // Only this code reports completion on its own; it dismisses the dialog, as
                    // 1001, 1003 and -1 also do.
                    progressDialog.dismiss();
                    Toast.makeText(v(), "Transaction Completed", Toast.LENGTH_LONG).show();

                    break;

            }
        }
    };


}
