/*
 * Runs a payment-collection screen for one customer. When it opens with a network, it loads the
 * available payment modes and the customer's pending amount over SOAP, and it loads receipt-book
 * ranges as JSON when receipt mode is 0. Choosing a spinner entry sets paymentModeName and shows
 * or hides the form rows for that mode. The pay handlers then check the input and submit through
 * PaymentSubmitTask, which opens a receipt screen, or they pass card payments to another activity
 * in an Intent. The tasks and the click handlers share fields such as dueAmount, billingId and
 * paymentModeName, so a payment is only meaningful after PendingAmountTask has succeeded. Each
 * SOAP reply is read from its string form by finding "key=" and cutting up to the next ";".
 */
package unnamed;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Nearly all state sits in public fields so that the inner AsyncTask classes and the anonymous
 * listeners can read and write it. Views are only changed from onPostExecute or from listener
 * callbacks, both of which run on the UI thread.
 */
public class MakePaymentFragment extends Fragment {
    public EditText amountInput, chequeNoInput, receiptNumberInput, branchInput, bankNameInput, spareInput, voucherInput, searchInput,
            searchEditText;
    /**
     * This field is static, so every instance sees the view bound by the latest onCreateView.
     * PaymentSubmitTask reads it in onPreExecute and clears it after a successful payment.
     */
    public static EditText remarksInput;
    public TextView pendingAmountView, customerNameView, msoShareView, lcoShareView, pendingAmountLabel, custNameLabel,
            msoShareLabel, lcoShareLabel, paymentOptionsView, selectPaymentModeView, amountLabel, chequeNoLabel, bankLabel,
            branchLabel, changeDateLabel, remarksLabel, receiptNumberLabel, selectedReceiptView, changeReceiptView, cardTypeLabel;
    public Spinner paymentModeSpinner;
    public String[] modeNames;
    public CheckBox creditCardCheck, debitCardCheck;
    public String placeholderText = "", pendingAmountUrl, paymentModesUrl, receiptRange, chequeDate, paymentPath, pendingAmountPath,
            paymentModesPath,voucherCode,paymentUrl;
    public String defaultText, extraLabel, noteText, paymentModeName;
    public long mobileNumber, paymentMobileNumber;
    public double msoShare, lcoShare, amountPaid, outstandingAmount;
    /**
     * Set from the "billingId=" entry of a successful pending-amount reply, and sent with every
     * SOAP payment and card Intent. Because it is static, it keeps the last loaded value until
     * another PendingAmountTask succeeds, even in a new fragment instance.
     */
    public static int billingId;
    /**
     * Built in PaymentSubmitTask.onPreExecute from the remarks field, with a fixed suffix added,
     * and copied into PaymentInfo in doInBackground.
     */
    public static String paymentRemarks;
    public String spareText;
    public double dueAmount, billAmount;
    public LinearLayout voucherRow,chequeRow, bankNameRow, branchRow, chequeDateRow, receiptNumberRow, amountRow,cardTypeLayout,
            receiptSelectLayout, receiptLayout;
    public Button payCashButton, changeDateButton, editReceiptButton, payCardButton;
    public ImageView qrCodeView;
    public ListView receiptListView;
    public String receiptRangesUrl;
    public TelephonyManager telephonyManager;
    public SignalListener signalListener;
    /**
     * Written only by SignalListener: true when the computed strength is above -107, false at or
     * below it.
     */
    public boolean signalStrong;
    public NetworkInfo.State networkState, previousNetworkState;
    public NetworkInfo activeNetwork = null;
    public ConnectivityManager connectivityManager;
    public boolean networkConnected;
    public Boolean cachedFlag = false;
    /**
     * Date-picker state, with month zero-based as in Calendar. initDateFields seeds it with today,
     * and every pick overwrites it, including a pick that the listener then rejects.
     */
    public int year, month, dayOfMonth;
    /**
     * Copied from LoginActivity.viewMode when the fragment object is built. The value 0 hides the
     * typed receipt row at start, loads receipt-book ranges, and makes a cash payment require a
     * chosen receipt number.
     */
    public int receiptMode = LoginActivity.viewMode;
    /**
     * Static and set by the cash branch of the pay handler from receiptNumberInput.
     * PaymentSubmitTask sends it only for cash payments while LoginActivity.viewMode is 0.
     */
    public static String selectedReceiptNumber;
    /**
     * PaymentModesLoader.doInBackground builds this list afresh on each load, and its
     * onPostExecute turns each record into a ModeItem for the spinner.
     */
    public ArrayList<PaymentModeRecord> paymentModes, paymentModesCopy;
    /**
     * receiptRangeList is created once and grows on every successful range fetch.
     * receiptSearchList is replaced each time the range dialog opens.
     */
    public ArrayList<String> receiptRangeList = new ArrayList<>(), receiptSearchList;
    public List<String> receiptRangeNames;
    /**
     * baseUrl, serviceUrl and paymentServiceUrl all hold LoginActivity.loginUrl as read at
     * construction. The three SOAP tasks post to that one endpoint and differ only in method name
     * and SOAPAction.
     */
    public final String baseUrl= LoginActivity.loginUrl;
    public final String blankText="",paymentServiceUrl=baseUrl,emptyValue="",serviceUrl= LoginActivity.loginUrl,
            noneText="";
    /**
     * Removes "/wsController" from the login URL, so an address ending in ".../app/wsController"
     * becomes ".../app". The JSON receipt-range endpoint is built on this root, not on the SOAP
     * endpoint.
     */
    public String serviceRoot = serviceUrl.replace("/wsController", "");
    /**
     * Copied once at construction for the SOAP requests. fetchReceiptRanges reads
     * LoginActivity.authToken again at send time instead of using this copy.
     */
    public String authToken = LoginActivity.authToken;
    /**
     * Matched only inside createDatePickerDialog.
     */
    public static final int DATE_PICKER_ID = 999;
    /**
     * Receipt details, filled from the text of a successful payment reply and passed to
     * PaymentReceiptFragment in its arguments bundle.
     */
    public String customerEmail,
            city, state, billNumber, customNumber, lcoBusinessName, lcoCity, lcoState, lastPaidDate, collectionEmployee, mode,
            format, receiptNumber, customerName;
    /**
     * custId, resellerId, isDirectLco and lcoDeposits come from the fragment arguments.
     * accessLevel, customerType and lcoType come from LoginActivity statics. pin and lcoPincode
     * come from the payment reply, and statusCode from the receipt-range JSON.
     */
    public int custId, resellerId, accessLevel, customerType, lcoType, pin, lcoPincode, isDirectLco,
            lcoDeposits, statusCode, selectedIndex;
    public double lastPaidAmount;
    public String statusMessage;
    public String reqOrigin;
    /**
     * Checks a cheque date picked in the picker opened by setupChangeDateButton. It compares year,
     * month and day with today, field by field.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // The formatter reads from a GregorianCalendar, so the zero-based picker month comes
            // out one-based: month 0 is printed as "01".
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar today = Calendar.getInstance();
            int currentYear = today.get(Calendar.YEAR);
            int currentMonth = today.get(Calendar.MONTH);
            int currentDay = today.get(Calendar.DAY_OF_MONTH);
            // These fields are stored before the check, so a rejected date still becomes the
            // picker's starting point next time. chequeDate and the button text keep the last
            // accepted value.
            year = selectedYear;
            month = selectedMonth;
            dayOfMonth = selectedDay;
            // the cheque date must not lie before today
            if (year >= currentYear && (year != currentYear || month >= currentMonth)
                    && (month != currentMonth || year != currentYear || dayOfMonth >= currentDay)) {
                // Reaching here means the pick is today or later. A later year passes with any
                // month. The same year needs a month not before the current one. The same year and
                // month needs a day not before today, so yesterday in the current month fails the
                // third clause and shows the alert instead.
                String selectedDate = dateFormat.format(new GregorianCalendar(year, month, dayOfMonth).getTime());
                changeDateButton.setText(selectedDate);
                changeDateButton.setTextColor(getResources().getColor(R.color.textclr));
                changeDateButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                // PaymentSubmitTask.onPreExecute copies this value only when the button no longer
                // shows "Select", so it is the single source of the cheque date sent.
                chequeDate = selectedDate;
            } else {
                // On rejection nothing is written to chequeDate or the button, so an earlier valid
                // date, or the "Select" placeholder, stays in place.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage("Cheque date should not be before today.").setTitle("Cheque Date Error!");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.create().show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.makepayment_new, container, false);
        getActivity().setTitle("Make Payment");
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        try {
            // Each endpoint key is read twice. The raw value becomes the SOAP method name in the
            // task's SoapObject, and the copy with a leading slash is passed as the SOAPAction to
            // HttpTransportSE.call.
            pendingAmountPath="/"+EndpointResolver.readProperty("pendamt",getContext());
            pendingAmountUrl= EndpointResolver.readProperty("pendamt",getContext());
            paymentPath="/"+EndpointResolver.readProperty("mpay",getContext());
            paymentUrl=EndpointResolver.readProperty("mpay",getContext());
            paymentModesPath="/"+EndpointResolver.readProperty("pmodes",getContext());
            paymentModesUrl= EndpointResolver.readProperty("pmodes",getContext());
            // The receipt-range endpoint is the JSON service root plus the configured key, without
            // the slash the SOAP paths get.
            receiptRangesUrl=serviceRoot+EndpointResolver.readProperty("rranges",getContext());

        }catch (IOException e){
            // If any read fails, the keys after it stay null, and the requests that use them go
            // out with null method names or paths.
            e.printStackTrace();
        }

        // getArguments is used without a null check, so this fragment must be created with an
        // arguments bundle. Missing int keys become 0, which fails the isDirectLco == 1 test in
        // both deposit rules.
        BaseBundle b = getArguments();
        custId = b.getInt("custId", 0);
        resellerId = b.getInt("reseller_id", 0);
        isDirectLco = b.getInt("isdirectlco", 0);
        lcoDeposits = b.getInt("lco_deposits", 0);
        updateActiveNetwork();
        // Stored only to be forwarded as the "origin" extra of the card-payment Intent.
        reqOrigin = b.getString("reqOrigin");
        // These three LoginActivity statics are the session flags tested in the two deposit rules,
        // together with dueAmount and CustomerSearchFragment.checkIndividualDeposits. Those rules
        // decide whether the amount field can be edited and whether a payment must cover at least
        // the pending amount.
        accessLevel = LoginActivity.useLcoDeposit;
        customerType = LoginActivity.decimalPlaces;
        lcoType = LoginActivity.roundingMode;
        // The listener is registered for signal-strength updates here and must be removed in
        // onDestroyView. Otherwise the TelephonyManager keeps calling it after the view is gone.
        signalListener = new SignalListener();
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(signalListener, signalListener.LISTEN_SIGNAL_STRENGTHS);

        changeDateButton = (Button) rootView.findViewById(R.id.makepayact_btn_ChangeDate);
        changeDateButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        payCashButton = (Button) rootView.findViewById(R.id.makepayact_btn_pay_cash);
        payCashButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        payCardButton = (Button) rootView.findViewById(R.id.makepayact_btn_pay_card);
        payCardButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        // Must run after changeDateButton is looked up, because it writes "Select" into the
        // button. Bank validation and PaymentSubmitTask treat that text as meaning no cheque date
        // was picked.
        initDateFields();

        // Wires the date button to a picker that opens on the year, month and day that
        // initDateFields has just seeded.
        setupChangeDateButton();

        // The following lookups bind the value and label views. Each gets the same asset font, and
        // the four value views are also bold.
        customerNameView = (TextView) rootView.findViewById(R.id.makepayact_tv_custname);
        customerNameView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);
        pendingAmountView = (TextView) rootView.findViewById(R.id.makepayact_tv_pendamunt);
        pendingAmountView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);
        msoShareView = (TextView) rootView.findViewById(R.id.makepayact_tv_msoshare);
        msoShareView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);
        lcoShareView = (TextView) rootView.findViewById(R.id.makepayact_tv_lcoshare);
        lcoShareView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"), Typeface.BOLD);
        paymentOptionsView = (TextView) rootView.findViewById(R.id.tv_paymetoptions);
        paymentOptionsView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        custNameLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_custname1);
        custNameLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        msoShareLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_msoshare1);
        msoShareLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        lcoShareLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_lcoshare1);
        lcoShareLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        pendingAmountLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_pendamunt1);
        pendingAmountLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        selectPaymentModeView = (TextView) rootView.findViewById(R.id.tv_selectpaymode);
        selectPaymentModeView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        amountLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_amount);
        amountLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        receiptNumberLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_receiptNumber);
        receiptNumberLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        chequeNoLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_cheqddno);
        chequeNoLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        bankLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_bank);
        bankLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        branchLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_branch);
        branchLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        changeDateLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_ChangeDate);
        changeDateLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        cardTypeLabel = (TextView) rootView.findViewById(R.id.tv_cardtype);
        cardTypeLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        remarksLabel = (TextView) rootView.findViewById(R.id.makepayact_tv_remarks);
        remarksLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

        amountInput = (EditText) rootView.findViewById(R.id.makepayact_et_amount);
        // The amount field gets a DecimalDigitsFilter built with 2. PendingAmountTask later writes
        // dueAmount into this field, and both pay handlers parse it.
        amountInput.setFilters(new InputFilter[] {new DecimalDigitsFilter(2)});
        amountInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        // The QR image is shown only when the spinner selects "UPI Payment".
        qrCodeView=(ImageView)rootView.findViewById(R.id.igv_qrcode);
        chequeNoInput = (EditText) rootView.findViewById(R.id.makepayact_et_cheqddno);
        chequeNoInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        bankNameInput = (EditText) rootView.findViewById(R.id.makepayact_et_bank);
        bankNameInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        branchInput = (EditText) rootView.findViewById(R.id.makepayact_et_branch);
        branchInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        remarksInput = (EditText) rootView.findViewById(R.id.makepayact_et_remarks);
        remarksInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        // Read only by the Voucher branch of the pay handler, into voucherCode.
        voucherInput= (EditText) rootView.findViewById(R.id.makepayact_et_vouchercode) ;
        receiptNumberInput = (EditText) rootView.findViewById(R.id.makepayact_et_receiptNumber);
        receiptNumberInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

        // The spinner's selection listener switches these rows between VISIBLE and GONE to match
        // the chosen payment mode.
        chequeRow = (LinearLayout) rootView.findViewById(R.id.makepayment_tablerow_cheque);
        bankNameRow = (LinearLayout) rootView.findViewById(R.id.makepayment_tablerow_bankname);
        branchRow = (LinearLayout) rootView.findViewById(R.id.makepayment_tablerow_branch);
        chequeDateRow = (LinearLayout) rootView.findViewById(R.id.makepayment_tablerow_chequedate);
        receiptNumberRow = (LinearLayout) rootView.findViewById(R.id.receipt_num_layout);
        voucherRow=(LinearLayout) rootView.findViewById(R.id.makepayment_tablerow_voucher);
        amountRow = (LinearLayout) rootView.findViewById(R.id.makepayment_tablerow_amount);

        // The listeners below make the two boxes exclusive, but both can still be clear, which the
        // card handler rejects.
        creditCardCheck = (CheckBox) rootView.findViewById(R.id.cardtype_credit);
        creditCardCheck.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        debitCardCheck = (CheckBox) rootView.findViewById(R.id.cardtype_debit);
        debitCardCheck.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        cardTypeLayout = (LinearLayout) rootView.findViewById(R.id.cardtype_layout);
        receiptSelectLayout = (LinearLayout) rootView.findViewById(R.id.ll_reciept_selchange);
        selectedReceiptView = (TextView) rootView.findViewById(R.id.tv_select_receiptbook);
        changeReceiptView = (TextView) rootView.findViewById(R.id.tv_change);
        changeReceiptView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));

        // Without a network only the alert is shown. Neither SOAP load starts, so the spinner
        // keeps its one-entry "Cash" placeholder with no selection listener, and paymentModeName
        // stays null.
        if (activeNetwork == null) {
            AlertDialog.Builder alertDialogBuilderInner2 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            alertDialogBuilderInner2.setMessage("Please turn on Wifi or Data Network in your phone.")
                    .setTitle("No internet connection!");
            alertDialogBuilderInner2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialogInner2 = alertDialogBuilderInner2.create();
            alertDialogInner2.show();
        } else {
            // Both tasks are started with execute(), which uses AsyncTask's serial executor, so
            // the pending-amount call starts only after the payment-mode call has returned. Each
            // task shows its progress dialog as soon as it is constructed.
            new PaymentModesLoader().execute();
            new PendingAmountTask().execute();
        }
        receiptLayout = (LinearLayout) rootView.findViewById(R.id.ll_reciept);

        // In receipt-book mode the typed receipt row starts hidden, and the range dialog fills
        // receiptNumberInput. Choosing Cash or UPI Payment in the spinner makes the row visible
        // again.
        if (receiptMode == 0) {
            receiptNumberRow.setVisibility(View.GONE);

            fetchReceiptRanges();
        }

        // This placeholder adapter is replaced when PaymentModesLoader succeeds. Until then no
        // selection listener is attached, so paymentModeName stays null and no payment branch
        // below can run.
        String[] paymentModes = {"Cash"};
        paymentModeSpinner = (Spinner) rootView.findViewById(R.id.makepaymet_spin_paymentmode);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, paymentModes);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);

        paymentModeSpinner.setAdapter(arrayAdapter);
        Button clearButton = (Button) rootView.findViewById(R.id.makepayact_btn_clear);

        // Handles Cash, Bank and Voucher payments. Checks run in order: network, then amount, then
        // the fields of the chosen mode, and each failing check shows a message and stops. Every
        // submission goes through PaymentSubmitTask, which reads the form again in its
        // onPreExecute.
        payCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked again on each click, rather than relying on the state
                // seen in onCreateView.
                updateActiveNetwork();
                if (activeNetwork == null) {
                    AlertDialog.Builder alertDialogBuilderInner2 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    alertDialogBuilderInner2.setMessage("Please turn on Wifi or Data Network in your phone.")
                            .setTitle("No internet connection!");
                    alertDialogBuilderInner2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialogInner2 = alertDialogBuilderInner2.create();
                    alertDialogInner2.show();
                } else if(amountInput.getText().toString().equalsIgnoreCase("0.0")
                        || amountInput.getText().toString().isEmpty()
                        || (!"Voucher".equalsIgnoreCase(paymentModeName) && isZeroOrEmptyAmount(amountInput.getText().toString()))){
                    // The amount is refused when the text is "0.0", which is what
                    // PendingAmountTask writes for a zero due amount, or when it is empty. For
                    // every mode except Voucher, any text that parses to zero or fails to parse is
                    // also refused, such as "0" or "0.00". Voucher skips the parse test because
                    // its amount row is hidden and it always sends amount 0.
                    AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(getActivity());
                    alertDialogBuilderInner.setMessage("Amount should not be empty.").setTitle("Empty Fields!");
                    alertDialogBuilderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                    alertDialogInner.show();
                } else if ("Cash".equalsIgnoreCase(paymentModeName)) {

                    // First deposit rule: customerType 1, lcoType 0 and individual deposits
                    // flagged. The second rule below needs customerType 0, accessLevel 0 and the
                    // flag clear. Both also need a positive dueAmount, isDirectLco 1 and
                    // lcoDeposits 0, the same tests PendingAmountTask uses to make the amount
                    // field editable.
                    if (customerType == 1 && lcoType == 0 && dueAmount > 0
                            && CustomerSearchFragment.checkIndividualDeposits == 1
                            && isDirectLco == 1
                            && lcoDeposits == 0) {
                        // This parse cannot throw, because isZeroOrEmptyAmount has already parsed
                        // the same text successfully for a Cash payment to reach this branch.
                        double amountEntered = Double.parseDouble(amountInput.getText().toString());

                        // Under a deposit rule the pending amount is a floor. With dueAmount 500,
                        // an entry of 450 is refused, while 500 or 650 both go to the OK/Cancel
                        // dialog below.
                        if (amountEntered < dueAmount) {
                            AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(getActivity());
                            alertDialogBuilderInner.setMessage("Entered amount "
                                    + amountEntered
                                    + ",is less than the actual pending amount - "
                                    + dueAmount
                                    + ",please enter actual pending amount or excess amount to continue")
                                    .setTitle("Invalid Amount");
                            alertDialogBuilderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                            alertDialogInner.show();
                        } else {

                            // Only the OK button submits. Cancel closes the dialog and leaves the
                            // form and fields unchanged.
                            AlertDialog.Builder alertDialogBuilderInner2 = new AlertDialog.Builder(getActivity());
                            alertDialogBuilderInner2.setMessage(
                                    "Entered amount "
                                            + amountEntered
                                            + ",is more than  the actual pending amount - "
                                            + dueAmount)
                                    .setTitle("If you wish to pay excess "
                                            + "amount click on OK else "
                                            + "cancel the transaction by "
                                            + "clicking on cancel");
                            alertDialogBuilderInner2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The task is created and executed from the dialog callback,
                                    // so its progress dialog appears over the closing
                                    // confirmation.
                                    new PaymentSubmitTask().execute();

                                    dialog.cancel();
                                }
                            });
                            alertDialogBuilderInner2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialogInner2 = alertDialogBuilderInner2.create();
                            alertDialogInner2.show();
                        }
                    } else if (customerType == 0 && accessLevel == 0 && dueAmount > 0
                            && CustomerSearchFragment.checkIndividualDeposits == 0
                            && isDirectLco == 1
                            && lcoDeposits == 0) {

                        // Applies the same pending-amount floor and confirmation as above, under
                        // the second deposit rule.
                        double amountEntered = Double.parseDouble(amountInput.getText().toString());

                        if (amountEntered < dueAmount) {
                            AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(getActivity());
                            alertDialogBuilderInner.setMessage("Entered amount "
                                    + amountEntered
                                    + ",is less than the actual pending amount - "
                                    + dueAmount
                                    + ",please enter actual pending amount or excess amount to continue")
                                    .setTitle("Invalid Amount");
                            alertDialogBuilderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                            alertDialogInner.show();
                        } else {

                            AlertDialog.Builder alertDialogBuilderInner2 = new AlertDialog.Builder(getActivity());
                            alertDialogBuilderInner2.setMessage(
                                    "Entered amount "
                                            + amountEntered
                                            + ",is more than  the actual pending amount - "
                                            + dueAmount)
                                    .setTitle("If you wish to pay excess "
                                            + "amount click on OK else "
                                            + "cancel the transaction by "
                                            + "clicking on cancel");
                            alertDialogBuilderInner2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    new PaymentSubmitTask().execute();

                                    dialog.cancel();
                                }
                            });
                            alertDialogBuilderInner2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialogInner2 = alertDialogBuilderInner2.create();
                            alertDialogInner2.show();
                        }
                    } else if (receiptMode == 0) {

                        // In receipt-book mode the number normally comes from the range picked in
                        // the dialog opened from receiptSelectLayout. "Select" or empty text stops
                        // the payment with a toast.
                        selectedReceiptNumber = receiptNumberInput.getText().toString();
                        if (selectedReceiptNumber.equalsIgnoreCase("Select") || selectedReceiptNumber.isEmpty()) {
                            Toast.makeText(getActivity(),
                                    "Select valid Receipt Number.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (customerType == 1 && lcoType == 0
                                    && dueAmount > 0
                                    && CustomerSearchFragment.checkIndividualDeposits == 1
                                    && isDirectLco == 1
                                    && lcoDeposits == 0) {
                                double amountEntered = Double.parseDouble(amountInput.getText().toString());

                                if (amountEntered < dueAmount) {
                                    AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(getActivity());
                                    alertDialogBuilderInner.setMessage("Entered amount "
                                            + amountEntered
                                            + ",is less than the actual pending amount - "
                                            + dueAmount
                                            + ",please enter actual pending amount or excess amount to continue")
                                            .setTitle("Invalid Amount");
                                    alertDialogBuilderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                                    alertDialogInner.show();
                                } else {

                                    AlertDialog.Builder alertDialogBuilderInner2 = new AlertDialog.Builder(getActivity());
                                    alertDialogBuilderInner2.setMessage(
                                            "Entered amount "
                                                    + amountEntered
                                                    + ",is more than  the actual pending amount - "
                                                    + dueAmount)
                                            .setTitle("If you wish to pay excess "
                                                    + "amount click on OK else "
                                                    + "cancel the transaction by "
                                                    + "clicking on cancel");
                                    alertDialogBuilderInner2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            new PaymentSubmitTask().execute();

                                            dialog.cancel();
                                        }
                                    });
                                    alertDialogBuilderInner2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alertDialogInner2 = alertDialogBuilderInner2.create();
                                    alertDialogInner2.show();
                                }
                            } else if (customerType == 0 && accessLevel == 0
                                    && dueAmount > 0
                                    && CustomerSearchFragment.checkIndividualDeposits == 0
                                    && isDirectLco == 1
                                    && lcoDeposits == 0) {
                                double amountEntered = Double.parseDouble(amountInput.getText().toString());

                                if (amountEntered < dueAmount) {
                                    AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(getActivity());
                                    alertDialogBuilderInner.setMessage("Entered amount "
                                            + amountEntered
                                            + ",is less than the actual pending amount - "
                                            + dueAmount
                                            + ",please enter actual pending amount or excess amount to continue")
                                            .setTitle("Invalid Amount");
                                    alertDialogBuilderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                                    alertDialogInner.show();
                                } else {

                                    AlertDialog.Builder alertDialogBuilderInner2 = new AlertDialog.Builder(getActivity());
                                    alertDialogBuilderInner2.setMessage(
                                            "Entered amount "
                                                    + amountEntered
                                                    + ",is more than  the actual pending amount - "
                                                    + dueAmount)
                                            .setTitle("If you wish to pay excess "
                                                    + "amount click on OK else "
                                                    + "cancel the transaction by "
                                                    + "clicking on cancel");
                                    alertDialogBuilderInner2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            new PaymentSubmitTask().execute();

                                            dialog.cancel();
                                        }
                                    });
                                    alertDialogBuilderInner2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alertDialogInner2 = alertDialogBuilderInner2.create();
                                    alertDialogInner2.show();
                                }
                            } else {
                                // With a receipt number and no deposit rule, the cash payment is
                                // submitted at once. The string argument is ignored by
                                // doInBackground.
                                new PaymentSubmitTask().execute("");
                            }
                        }


                    } else {

                        // Outside receipt-book mode the field is taken as typed, even when empty.
                        // PaymentSubmitTask sends it only when LoginActivity.viewMode is 0.
                        selectedReceiptNumber = receiptNumberInput.getText().toString();
                        new PaymentSubmitTask().execute("");

                    }
                }else if ("Bank".equalsIgnoreCase(paymentModeName)) {


                    // A Bank payment needs a cheque number, bank name and branch, and a picked
                    // date, because the button text "Select" means no date. Remarks are optional
                    // here, as in every mode.
                    if (chequeNoInput.getText().toString().length() == 0
                            || bankNameInput.getText().toString().length() == 0
                            || branchInput.getText().toString().length() == 0
                            || changeDateButton.getText().toString().equalsIgnoreCase("Select"))
                    {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setMessage("Fields should not be empty.").setTitle("Empty Fields!");
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    }
                    else {
                        // Once its own fields pass, Bank applies the same two deposit rules and
                        // confirmation flow as Cash before submitting.
                        if (customerType == 1 && lcoType == 0 && dueAmount > 0 && CustomerSearchFragment.checkIndividualDeposits == 1 && isDirectLco == 1 && lcoDeposits == 0) {
                            double amountEntered = Double.parseDouble(amountInput.getText().toString());

                            if (amountEntered < dueAmount) {
                                AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(getActivity());
                                alertDialogBuilderInner.setMessage("Entered amount "
                                        + amountEntered + ",is less than the actual pending amount - " + dueAmount + ",please enter actual pending amount or excess amount to continue").setTitle("Invalid Amount");
                                alertDialogBuilderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                                alertDialogInner.show();
                            } else {

                                AlertDialog.Builder alertDialogBuilderInner2 = new AlertDialog.Builder(getActivity());
                                alertDialogBuilderInner2.setMessage("Entered amount "
                                        + amountEntered + ",is more than  the actual pending amount - " + dueAmount).setTitle("If you wish to pay excess amount click on OK else cancel the transaction by clicking on cancel");
                                alertDialogBuilderInner2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        new PaymentSubmitTask().execute();

                                        dialog.cancel();
                                    }
                                });
                                alertDialogBuilderInner2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alertDialogInner2 = alertDialogBuilderInner2.create();
                                alertDialogInner2.show();
                            }
                        } else if (customerType == 0 && accessLevel == 0 && dueAmount > 0 && CustomerSearchFragment.checkIndividualDeposits == 0 && isDirectLco == 1 && lcoDeposits == 0) {
                            double amountEntered = Double.parseDouble(amountInput.getText().toString());

                            if (amountEntered < dueAmount) {
                                AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(getActivity());
                                alertDialogBuilderInner.setMessage("Entered amount "
                                        + amountEntered + ",is less than the actual pending amount - " + dueAmount + ",please enter actual pending amount or excess amount to continue").setTitle("Invalid Amount");
                                alertDialogBuilderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                                alertDialogInner.show();
                            } else {

                                AlertDialog.Builder alertDialogBuilderInner2 = new AlertDialog.Builder(getActivity());
                                alertDialogBuilderInner2.setMessage("Entered amount "
                                        + amountEntered + ",is more than  the actual pending amount - " + dueAmount)
                                        .setTitle("If you wish to pay excess amount click on OK else cancel the transaction by clicking on cancel");
                                alertDialogBuilderInner2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        new PaymentSubmitTask().execute();

                                        dialog.cancel();
                                    }
                                });
                                alertDialogBuilderInner2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alertDialogInner2 = alertDialogBuilderInner2.create();
                                alertDialogInner2.show();
                            }
                        } else {
                            // With no deposit rule in force, the cheque payment is submitted
                            // without confirmation.
                            new PaymentSubmitTask().execute("");
                        }
                    }

                } else if("Voucher".equalsIgnoreCase(paymentModeName)){
                    // getText().toString() yields a string, so only an empty code is stopped here.
                    // doInBackground copies voucherCode into PaymentInfo together with a zero
                    // amount.
                    voucherCode= voucherInput.getText().toString();
                    if(voucherCode==null ||voucherCode.isEmpty()){
                        Toast.makeText(getActivity(), "Please enter a voucher code.", Toast.LENGTH_SHORT).show();
                    }else{
                        new PaymentSubmitTask().execute("");

                    }
                }
            }
        });
        // Ticking one box clears the other. The setChecked(false) call runs the other listener
        // with isChecked false, which does nothing, so the two listeners cannot trigger each other
        // in a loop.
        debitCardCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true && creditCardCheck.isChecked() == true){
                    creditCardCheck.setChecked(false);
                }
            }
        });
        creditCardCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true && debitCardCheck.isChecked() == true){
                    debitCardCheck.setChecked(false);
                }
            }
        });
        // Starts a card payment in another activity instead of through PaymentSubmitTask. Unlike
        // the cash handler, it checks the amount before the network, and it refuses only the exact
        // text "0.0" or an empty field.
        payCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateActiveNetwork();
                if(amountInput.getText().toString().equalsIgnoreCase("0.0")
                        || amountInput.getText().toString().isEmpty()){
                    AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(getActivity());
                    alertDialogBuilderInner.setMessage("Amount should not be empty.").setTitle("Empty Fields!");
                    alertDialogBuilderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                    alertDialogInner.show();
                }else if (activeNetwork == null) {
                    AlertDialog.Builder alertDialogBuilderInner2 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    alertDialogBuilderInner2.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                    alertDialogBuilderInner2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialogInner2 = alertDialogBuilderInner2.create();
                    alertDialogInner2.show();
                }
                else{

                    if(remarksInput.getText().toString().length()==0){
                        String remarksEntered = null;
                    }else{
                        String remarksEntered = remarksInput.getText().toString();
                    }
                    // One of the two boxes must be ticked. The exclusive listeners above ensure at
                    // most one is, so the cardtype extra is never ambiguous.
                    if(!creditCardCheck.isChecked()&&!debitCardCheck.isChecked()){
                        Toast.makeText(getActivity(),"Please select card type",Toast.LENGTH_SHORT).show();
                    }else{
                        if(debitCardCheck.isChecked()){


                        }
                        // The amount is parsed to a float and sent as text, so a typed "500"
                        // arrives as "500.0" and "12.5" arrives as "12.5".
                        float cardAmount = Float.parseFloat(amountInput.getText().toString());
                        // The extras pass customer, amount and billing state to
                        // PaymentTransactionActivity. pendingamount and billingId come from the
                        // last pending-amount load, mobile from its mobileNumber entry, and
                        // cardtype is 2 for debit and 1 for credit.
                        android.content.Intent cardPayment = new android.content.Intent(getActivity(), com.melnovex.ezybill.androidapp.activities_fragments.PaymentTransactionActivity.class);
                        cardPayment.putExtra("custID", custId);
                        cardPayment.putExtra("custName", customerName);
                        cardPayment.putExtra("pendingamount", "" + dueAmount);
                        cardPayment.putExtra("amount", "" + cardAmount);
                        cardPayment.putExtra("origin", reqOrigin);
                        cardPayment.putExtra("billingId", billingId);
                        cardPayment.putExtra("remarks", remarksInput.getText().toString());
                        cardPayment.putExtra("mobile", "" + mobileNumber);
                        cardPayment.putExtra("cardtype", debitCardCheck.isChecked() ? 2 : 1);
                        startActivity(cardPayment);

                    }
                }
            }
        });

        // Any touch on the form background hides the soft keyboard. Returning false leaves the
        // event unconsumed, so the usual touch handling still runs.
        LinearLayout layoutMakePayment = (LinearLayout) rootView.findViewById(R.id.makepaymentlayout);
        layoutMakePayment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the signal listener registered in onCreateView before the view is torn down, so
        // that no callbacks keep reaching this fragment.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroyView();
    }



    /**
     * Pairs a payment-mode name with its id for the spinner. toString returns the name because
     * ArrayAdapter shows each item's toString.
     */
    public class ModeItem {
        public String name, id;
        public ModeItem(String name, String id) {
            this.name = name;
            this.id = id;
        }
        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Loads the list of payment modes over SOAP and, on success, fills the spinner and installs
     * the listener that sets paymentModeName and the row visibility.
     */
    public class PaymentModesLoader extends AsyncTask<String, Void, String> {
        /**
         * ProgressDialog.show both creates and shows the dialog, so constructing the task on the
         * UI thread already displays it. onPreExecute calls show on the same dialog again.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(), blankText, "Getting Pending Amount, "
                + "  Please wait...");
        @Override
        public String doInBackground(String... params) {
            // The request carries the session authToken, wrapped in PaymentModesRequest under the
            // property name "paymentModes".
            PaymentModesRequest paymentModesRequest = null;
            int i = 0;
            String s = null;
            try {
                paymentModesRequest = new PaymentModesRequest(authToken);
                PropertyInfo ro = new PropertyInfo();
                ro.setName("paymentModes");
                ro.setValue(paymentModesRequest);
                ro.setType(PaymentModesRequest.class);
                // The namespace is the empty blankText, and the method name is the configured key
                // read in onCreateView.
                SoapObject soapMessage = new SoapObject(blankText,paymentModesUrl) ;
                soapMessage.addProperty(ro);

                // All three SOAP calls in this class build their envelope with this same version
                // code, 110.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

                envelope.setOutputSoapObject(soapMessage);

                // The mapping ties the type name "GetPaymentMode" in the blank namespace to
                // PaymentModesRequest, so the envelope can serialize the request object.
                envelope.addMapping(blankText,"GetPaymentMode",PaymentModesRequest.class);

                HttpTransportSE httpTransport;
                // The timeout is 70000 ms when networkState is CONNECTED or CONNECTING, and 10000
                // ms in every other state, null included.
                if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
                    httpTransport = new HttpTransportSE(serviceUrl, 70000);
                } else {
                    httpTransport = new HttpTransportSE(serviceUrl, 10000);
                }
                // ksoap2 fills responseDump only when debug is true, and the next call logs that
                // dump.
                httpTransport.debug = true;
                try {
                    httpTransport.call(paymentModesPath, envelope);
                    Log.i("daskjdndkn",httpTransport.responseDump);
                    // s is the string form of the reply. A non-null s marks success for the loop
                    // below, and onPostExecute reads the status from it.
                    s = envelope.getResponse().toString();
                }catch (XmlPullParserException e1) {
                    Toast.makeText(getActivity(), "XML Exception: " + "Contact Support",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e2) {
                    Toast.makeText(getActivity(), "Timeout Exception: " + "Contact Support",
                            Toast.LENGTH_LONG).show();
                }

                // Only reply properties named paymentModesList become records, and all others are
                // skipped. Each record's text is cut at its keys: in "paymentModeId=3;
                // PaymentModeName=Cash;" the offsets 14 and 16 are the key lengths, giving id 3
                // and name "Cash".
                if (s != null) {
                    try {
                        SoapObject response1 = (SoapObject) envelope.getResponse();
                        int count = response1.getPropertyCount();
                        paymentModes = new ArrayList<PaymentModeRecord>();
                        paymentModesCopy = new ArrayList<PaymentModeRecord>();

                        // i starts at 0 in the declarations above and steps over every property
                        // index, from 0 to count - 1.
                        while ((i < count)) {
                            PropertyInfo res = new PropertyInfo();
                            response1.getPropertyInfo(i, res);

                            if (res.name.equalsIgnoreCase("paymentModesList")) {
                                PaymentModeRecord paymode = new PaymentModeRecord();

                                String item = response1.getProperty(i).toString();
                                // The end index is the first ";" after the key, so a value
                                // containing ";" would be cut short, and a missing key makes the
                                // substring or Integer.valueOf throw.
                                paymode.paymentModeId = Integer.valueOf(item.substring(item.indexOf("paymentModeId=")+14,item.indexOf(";",item.indexOf("paymentModeId="))));
                                paymode.paymentModeName = item.substring(item.indexOf("PaymentModeName=")+16,item.indexOf(";",item.indexOf("PaymentModeName=")));
                                paymentModes.add(paymode);

                            }
                            i++;
                        }
                    } catch (Exception e3) {
                        Toast.makeText(getActivity(), "Timeout Exception: " + "Contact Support",
                                Toast.LENGTH_LONG).show();
                    }
                }
                return s;
            } catch (Exception e) {
                e.printStackTrace();
                return s;
            }
        }

        @Override
        public void onPostExecute(String result) {
            // The outer try catches failures of the status parse. The inner try below guards
            // building the spinner.
            try {
                int flag = 4;
                String message = "";
                if (result != null) {

                    // The status is read from the reply text: in "statusCode=0; statusMessage=OK;"
                    // the start is 11 characters after the key and the end is the next ";", giving
                    // 0. The message is read the same way with the 14-character key.
                    flag = Integer.valueOf(result.substring(
                            result.indexOf("statusCode=") + 11,
                            result.indexOf(";", result.indexOf("statusCode="))));
                    message = result.substring(
                            result.indexOf("statusMessage=") + 14,
                            result.indexOf(";",
                                    result.indexOf("statusMessage=")));
                } else {
                    // A null result becomes flag 3 with a server-unreachable alert. flag 4 is only
                    // the starting value, and neither 3 nor 4 matches a branch below.
                    flag = 3;
                    AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(getActivity());
                    alertDialogBuilderInner.setMessage("Please contact our support team.")
                            .setTitle("Server is busy or Un reachable!");
                    alertDialogBuilderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                    alertDialogInner.show();

                    message = "Error";
                }

                try {
                    // The dialog is dismissed before the flag is acted on, so it closes in every
                    // outcome that gets this far.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // Only status 0 rebuilds the spinner. A failed load leaves the earlier
                    // adapter, and listener if any, in place.
                    if (flag == 0) {
                        int size = paymentModes.size();
                        // The array is final so that the selection listener can index it by
                        // spinner position. getProperty(1) is passed as the name and
                        // getProperty(0) as the id.
                        final ModeItem[] items = new ModeItem[paymentModes.size()];
                        for(int j = 0; j < paymentModes.size(); j++){
                            PaymentModeRecord t = paymentModes.get(j);

                            items[j] = new ModeItem(t.getProperty(1).toString(), t.getProperty(0).toString());
                        }

                        ArrayAdapter<ModeItem> paymnentModeSpinnerArray = new ArrayAdapter<ModeItem>(getActivity(),R.layout.spinner_item, items);
                        paymnentModeSpinnerArray.setDropDownViewResource(R.layout.spinner_item);
                        paymentModeSpinner.setAdapter(paymnentModeSpinnerArray);
                        // paymentModeName is set here and nowhere else. Every branch of the pay
                        // handlers and of PaymentSubmitTask.doInBackground tests it, ignoring
                        // case.
                        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                ModeItem item = items[position];
                                // A name that matches none of the five cases below still becomes
                                // paymentModeName, but leaves every row's visibility as it was.
                                paymentModeName = item.getName();

                                // Cash shows the amount row, the receipt row and the cash button,
                                // and hides the cheque, voucher, card and QR parts.
                                if(paymentModeName.equalsIgnoreCase("Cash")){
                                    chequeRow.setVisibility(View.GONE);
                                   bankNameRow.setVisibility(View.GONE);
                                   branchRow.setVisibility(View.GONE);
                                   chequeDateRow.setVisibility(View.GONE);
                                   payCashButton.setVisibility(View.VISIBLE);
                                   payCardButton.setVisibility(View.GONE);
                                   payCashButton.setText("Pay by Cash");
                                   receiptNumberRow.setVisibility(View.VISIBLE);
                                   voucherRow.setVisibility(View.GONE);
                                   cardTypeLayout.setVisibility(View.GONE);
                                   qrCodeView.setVisibility(View.GONE);
                                   amountRow.setVisibility(View.VISIBLE);
                               }else if(paymentModeName.equalsIgnoreCase("Bank")){
                                   chequeRow.setVisibility(View.VISIBLE);
                                   bankNameRow.setVisibility(View.VISIBLE);
                                   branchRow.setVisibility(View.VISIBLE);
                                   chequeDateRow.setVisibility(View.VISIBLE);
                                   payCashButton.setVisibility(View.VISIBLE);
                                   receiptNumberRow.setVisibility(View.GONE);
                                   voucherRow.setVisibility(View.GONE);
                                   cardTypeLayout.setVisibility(View.GONE);
                                   qrCodeView.setVisibility(View.GONE);
                                   amountRow.setVisibility(View.VISIBLE);
                                   payCardButton.setVisibility(View.GONE);
                                   payCashButton.setText("Pay by Cheque");

                               }else if(paymentModeName.equalsIgnoreCase("Card")) {
                                   // Card hides the shared submit button and shows payCardButton
                                   // with the card-type boxes, so card payments leave through the
                                   // Intent and not through PaymentSubmitTask.
                                   chequeRow.setVisibility(View.GONE);
                                   bankNameRow.setVisibility(View.GONE);
                                   branchRow.setVisibility(View.GONE);
                                   chequeDateRow.setVisibility(View.GONE);
                                   receiptNumberRow.setVisibility(View.GONE);
                                   voucherRow.setVisibility(View.GONE);
                                   payCashButton.setVisibility(View.GONE);
                                   amountRow.setVisibility(View.VISIBLE);
                                   qrCodeView.setVisibility(View.GONE);
                                   cardTypeLayout.setVisibility(View.VISIBLE);
                                   payCardButton.setVisibility(View.VISIBLE);
                               }else if(paymentModeName.equalsIgnoreCase("Voucher")){
                                   chequeRow.setVisibility(View.GONE);
                                   bankNameRow.setVisibility(View.GONE);
                                   branchRow.setVisibility(View.GONE);
                                   chequeDateRow.setVisibility(View.GONE);
                                   payCashButton.setVisibility(View.VISIBLE);
                                   payCashButton.setText("Pay by Voucher");
                                   cardTypeLayout.setVisibility(View.VISIBLE);
                                   voucherRow.setVisibility(View.VISIBLE);
                                   receiptNumberRow.setVisibility(View.GONE);
                                   cardTypeLayout.setVisibility(View.GONE);
                                   payCardButton.setVisibility(View.GONE);
                                   qrCodeView.setVisibility(View.GONE);
                                   amountRow.setVisibility(View.GONE);
                               }
                               else if(paymentModeName.equalsIgnoreCase("UPI Payment")){

                                   // UPI Payment shows the QR image together with the amount and
                                   // receipt rows and the shared button labelled "Pay".
                                   chequeRow.setVisibility(View.GONE);
                                   bankNameRow.setVisibility(View.GONE);
                                   branchRow.setVisibility(View.GONE);
                                   chequeDateRow.setVisibility(View.GONE);
                                   payCashButton.setVisibility(View.VISIBLE);
                                   payCardButton.setVisibility(View.GONE);
                                   payCashButton.setText("Pay");
                                   receiptNumberRow.setVisibility(View.VISIBLE);
                                   voucherRow.setVisibility(View.GONE);
                                   cardTypeLayout.setVisibility(View.GONE);
                                   qrCodeView.setVisibility(View.VISIBLE);
                                   amountRow.setVisibility(View.VISIBLE);


                               }


                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else if (flag == 1) {

                        // Status 1 gives a toast asking for valid details and status 2 gives a
                        // contact-support toast. Other non-zero codes show nothing beyond the
                        // closed progress dialog.
                        Toast.makeText(getActivity(), message + ": Enter Valid Details", Toast.LENGTH_LONG).show();

                    } else if (flag == 2) {

                        Toast.makeText(getActivity(), message + ": Contact Support", Toast.LENGTH_LONG).show();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Reached when the status text cannot be parsed. The dialog is dismissed here
                // because the inner dismissal was skipped.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            // The dialog is already showing from its field initializer, so this call only repeats
            // the show.
            progressDialog.show();
        }

    }

    /**
     * Submits a Cash, Bank or Voucher payment and, on success, opens the receipt screen. The form
     * values are copied into fields in onPreExecute on the UI thread, so doInBackground reads
     * those copies instead of the views.
     */
    public class PaymentSubmitTask extends AsyncTask<String, Void, String> {
        /**
         * As in the other tasks, the progress dialog appears as soon as the task object is
         * constructed.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(), blankText, "Making Payment, "
                + "  Please wait...");
        /**
         * Stays 0 when onPreExecute cannot parse the amount text.
         */
        public float amount = 0;
        public String chequeNum = null;
        public String branch = null;
        public String chequeDtText = null;
        public String bankName;

        public PaymentSubmitTask() {
        }

        @Override
        public String doInBackground(String... params) {

            // Stays null on any failure, and onPostExecute treats null as a server that is busy or
            // cannot be reached.
            String s = null;
            try {
                PaymentInfo paymentInfo = null;
                paymentInfo = new PaymentInfo();

                // Each branch fills only the PaymentInfo fields its mode needs, and the mode is
                // sent as lowercase "cash", "bank" or "voucher".
                if(paymentModeName.equalsIgnoreCase("Cash")){
                    paymentInfo.customerId = custId;
                    paymentInfo.authToken = authToken;
                    paymentInfo.amount = amount;
                    paymentInfo.billingId = billingId;
                    paymentInfo.remarks = paymentRemarks;
                    paymentInfo.deviceId = LoginActivity.deviceId;
                    paymentInfo.paymentMode = "cash";
                    // Reads LoginActivity.viewMode at send time rather than the receiptMode copied
                    // at construction. The receipt number is sent only when it is 0.
                    if (LoginActivity.viewMode == 0) {
                        paymentInfo.receiptNumber = selectedReceiptNumber;
                    }
                    Log.v("modecash>>>>>>>>", "" +paymentInfo.paymentMode);


                }else if(paymentModeName.equalsIgnoreCase("Bank")){
                    paymentInfo.customerId = custId;
                    paymentInfo.authToken = authToken;
                    paymentInfo.amount = amount;
                    paymentInfo.chequeNumber = chequeNum;
                    paymentInfo.bankName = bankName;
                    paymentInfo.branchName = branch;
                    paymentInfo.chequeDate = chequeDtText;
                    paymentInfo.billingId = billingId;
                    paymentInfo.remarks = paymentRemarks;
                    paymentInfo.deviceId = LoginActivity.deviceId;
                    paymentInfo.paymentMode = "bank";
                    Log.v("modebank>>>>>>>>", "" +paymentInfo.paymentMode);

                }else if(paymentModeName.equalsIgnoreCase("Voucher")){
                    paymentInfo.customerId = custId;
                    paymentInfo.authToken = authToken;
                    // The amount is sent as 0 for vouchers whatever the hidden amount field holds,
                    // and the value comes from the voucher code.
                    paymentInfo.amount =0;
                    paymentInfo.billingId = billingId;
                    paymentInfo.remarks = paymentRemarks;
                    paymentInfo.deviceId = LoginActivity.deviceId;
                   paymentInfo.voucherCode = voucherCode;
                    paymentInfo.paymentMode = "voucher";
                    Log.v("modevoucher>>>>>>>>", "" +paymentInfo.paymentMode);

                }

                PropertyInfo ro = new PropertyInfo();
                ro.setName("paymentInfo");
                ro.setValue(paymentInfo);
                ro.setType(PaymentInfo.class);

                // The method name comes from the configured key, the SOAPAction is its
                // slash-prefixed copy, and the type name "makePaymentsInfo" is mapped to
                // PaymentInfo below.
                SoapObject soapMessage = new SoapObject(blankText,paymentUrl);
                soapMessage.addProperty(ro);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

                envelope.setOutputSoapObject(soapMessage);

                PaymentInfo  s1 = new PaymentInfo();

                envelope.addMapping(blankText,"makePaymentsInfo",PaymentInfo.class);

                // Registering these ksoap2 marshallers lets the envelope write float values such
                // as the amount, and date values, which it cannot serialize otherwise.
                MarshalDate header = new MarshalDate();
                header.register(envelope);
                MarshalFloat header1 = new MarshalFloat();
                header1.register(envelope);
                HttpTransportSE httpTransport;
                // Both branches use 90000 ms, so the network state makes no difference for this
                // call.
                if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
                    httpTransport = new HttpTransportSE(paymentServiceUrl, 90000);
                } else {
                    httpTransport = new HttpTransportSE(paymentServiceUrl, 90000);
                }
                httpTransport.debug = true;
                try {
                    httpTransport.call(paymentPath, envelope);
                    // Any exception from the call or from reading the reply leaves s null.
                    s = envelope.getResponse().toString();
                }catch (XmlPullParserException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // A null result closes the progress dialog, shows the server alert and returns
                // before any parsing.
                if (result == null) {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(
                            getActivity());
                    alertDialogBuilderInner.setMessage(
                            "Please contact our support team.").setTitle(
                            "Server is busy or Un reachable!");
                    alertDialogBuilderInner.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                    alertDialogInner.show();
                    return;
                }

                // This local statusCode and the statusMessage below hide the fields of the same
                // name, so these replies never change the fragment's statusCode field.
                int statusCode = Integer.valueOf(result.substring(
                        result.indexOf("statusCode=") + 11,
                        result.indexOf(";", result.indexOf("statusCode="))));

                String statusMessage = result.substring(result.indexOf("statusMessage=") + 14,
                        result.indexOf(";", result.indexOf("statusMessage=")));

                try {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // Status 0 with the exact message "Payment successful." shows the receipt.
                    // Status 0 with any other message shows it as a toast and reloads the pending
                    // amount.
                    if (statusCode == 0) {

                        try {
                            remarksInput.setText(blankText);
                            receiptNumberInput.setText(blankText);
                            // The comparison is exact and case-sensitive, so a differently worded
                            // success message takes the else branch below.
                            if(statusMessage.equals("Payment successful.")){
                            Toast.makeText(getActivity(), statusMessage, Toast.LENGTH_LONG).show();
                            // Each receipt field is cut from the reply like the status. The
                            // offsets equal the key lengths: 13 for "customerName=", 7 for
                            // "mobile=", 18 for "lco_business_name=", 20 for
                            // "collection_employee=".
                            customerName = result.substring(result.indexOf("customerName=") + 13,
                                    result.indexOf(";", result.indexOf("customerName=")));
                            String str_mobilenum_get = result.substring(result.indexOf("mobile=") + 7,
                                    result.indexOf(";", result.indexOf("mobile=")));
                            // Empty values appear in the reply text as "anyType{}". They become 0
                            // for the numeric mobile, pin and lco_pincode, "None" for email,
                            // customNumber and format, and blank for last_paid_date.
                            if (str_mobilenum_get.equals("anyType{}")) {
                                paymentMobileNumber = 0;
                            } else {
                                paymentMobileNumber = Long.valueOf(str_mobilenum_get);
                            }
                            String str_email_get = result.substring(result.indexOf("email=") + 6,
                                    result.indexOf(";", result.indexOf("email=")));
                            if (str_email_get.equals("anyType{}")) {
                                customerEmail = "None";
                            } else {
                                customerEmail = str_email_get;
                            }
                            city = result.substring(result.indexOf("city=") + 5,
                                    result.indexOf(";", result.indexOf("city=")));
                            state = result.substring(result.indexOf("state=") + 6,
                                    result.indexOf(";", result.indexOf("state=")));
                            String str_pin_get = result.substring(result.indexOf("pin=") + 4,
                                    result.indexOf(";", result.indexOf("pin=")));
                            if (str_pin_get.equals("anyType{}")) {
                                pin = 0;
                            } else {
                                pin = Integer.parseInt(str_pin_get);
                            }
                            billNumber = result.substring(result.indexOf("billNumber=") + 11,
                                    result.indexOf(";", result.indexOf("billNumber=")));
                            receiptNumber = result.substring(result.indexOf("receiptNumber=") + 14,
                                    result.indexOf(";", result.indexOf("receiptNumber=")));
                            // The paid amount comes from the server's "amount=" entry, not from
                            // the value typed into the form.
                            amountPaid = Double.valueOf(result.substring(result.indexOf("amount=") + 7,
                                    result.indexOf(";", result.indexOf("amount="))));
                            billAmount = Double.valueOf(result.substring(result.indexOf("billAmount=") + 11,
                                    result.indexOf(";", result.indexOf("billAmount="))));
                            // Uses the dueAmount of the last pending-amount load: due 500 and paid
                            // 300 give 200, and paid 650 gives -150.
                            outstandingAmount = (double) dueAmount - amountPaid;
                            String str_custno_get = result.substring(result.indexOf("customNumber=") + 13,
                                    result.indexOf(";", result.indexOf("customNumber=")));
                            if (str_custno_get.equals("anyType{}")) {
                                customNumber = "None";
                            } else {
                                customNumber = str_custno_get;
                            }
                            lcoBusinessName = result.substring(result.indexOf("lco_business_name=") + 18,
                                    result.indexOf(";", result.indexOf("lco_business_name=")));
                            lcoCity = result.substring(result.indexOf("lco_city=") + 9,
                                    result.indexOf(";", result.indexOf("lco_city=")));
                            lcoState = result.substring(result.indexOf("lco_state=") + 10,
                                    result.indexOf(";", result.indexOf("lco_state=")));
                            String str_lco_pincode = result.substring(result.indexOf("lco_pincode=") + 12,
                                    result.indexOf(";", result.indexOf("lco_pincode=")));
                            if (str_lco_pincode.equals("anyType{}")) {
                                lcoPincode = 0;
                            } else {
                                lcoPincode = Integer.parseInt(str_lco_pincode);
                            }

                            // last_paid_amt has no "anyType{}" check, so an empty value makes
                            // Double.valueOf throw. The NumberFormatException catch below then
                            // ends the success path.
                            lastPaidAmount = Double.valueOf(result.substring(result.indexOf("last_paid_amt=") + 14,
                                    result.indexOf(";", result.indexOf("last_paid_amt="))));

                            lastPaidDate = result.substring(result.indexOf("last_paid_date=") + 15,
                                    result.indexOf(";", result.indexOf("last_paid_date=")));
                            // An empty last-paid date is sent to the receipt screen as blankText,
                            // and any other value is kept unchanged.
                            if (lastPaidDate.equals("anyType{}")) {

                                lastPaidDate = blankText;
                            } else {

                                lastPaidDate = lastPaidDate;

                            }

                            collectionEmployee = result.substring(result.indexOf("collection_employee=") + 20,
                                    result.indexOf(";", result.indexOf("collection_employee=")));
                            mode = result.substring(result.indexOf("mode=") + 5,
                                    result.indexOf(";", result.indexOf("mode=")));
                            format = result.substring(result.indexOf("format=") + 7,
                                    result.indexOf(";", result.indexOf("format=")));
                            if (format.equals("anyType{}")) {

                                format = "None";
                            } else {

                                format = format;

                            }
                            // Kept as raw text and forwarded under "finalpending", with no numeric
                            // parse.
                            String finalPendingAmount = result.substring(result.indexOf("pendingAmount=") + 14,
                                    result.indexOf(";", result.indexOf("pendingAmount=")));
                            // Only Cash and Bank open the receipt screen. A successful voucher
                            // payment just clears the form below.
                            if(paymentModeName.equalsIgnoreCase("Cash")) {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                Bundle arguments = new Bundle();
                                PaymentReceiptFragment mPaymentReceiptFragment = new PaymentReceiptFragment();

                                arguments.putString("custName", customerName);
                                arguments.putInt("custID", custId);
                                arguments.putLong("mobileNo", paymentMobileNumber);
                                arguments.putString("custAddress", city + ", " + state + ", " + pin);
                                arguments.putString("recieptNo", receiptNumber);
                                arguments.putDouble("billAmt", billAmount);
                                arguments.putDouble("dueAmt",dueAmount );
                                arguments.putDouble("paidAmt", amountPaid);
                                arguments.putDouble("outAmt", outstandingAmount);
                                arguments.putString("CustomNo", customNumber);
                                arguments.putString("lcoName", lcoBusinessName);
                                arguments.putString("lcoAddress", lcoCity + ", " + lcoState + ", " + lcoPincode);
                                arguments.putDouble("lastpaidAmt", lastPaidAmount);
                                arguments.putString("lastpaidDate", lastPaidDate);
                                arguments.putString("collEmp", collectionEmployee);

                                arguments.putString("mode", mode);
                                arguments.putString("format", format);
                                arguments.putString("finalpending", finalPendingAmount);

                                // The receipt screen reads these arguments by key, so renaming a
                                // key here, "recieptNo" included, breaks the hand-off unless the
                                // reader is changed to match.
                                mainActivity.showFragment(mPaymentReceiptFragment, true);
                                mPaymentReceiptFragment.setArguments(arguments);
                            }else if(paymentModeName.equalsIgnoreCase("Bank")){
                                MainActivity mainActivity = (MainActivity) getActivity();
                                Bundle arguments = new Bundle();
                                PaymentReceiptFragment mPaymentReceiptFragment = new PaymentReceiptFragment();

                                arguments.putString("custName", customerName);
                                arguments.putInt("custID", custId);
                                arguments.putLong("mobileNo", paymentMobileNumber);
                                arguments.putString("custAddress", city + ", " + state + ", " + pin);
                                arguments.putString("recieptNo", receiptNumber);
                                arguments.putDouble("billAmt", billAmount);
                                arguments.putDouble("dueAmt",dueAmount );
                                arguments.putDouble("paidAmt", amountPaid);
                                arguments.putDouble("outAmt", outstandingAmount);
                                arguments.putString("CustomNo", customNumber);
                                arguments.putString("lcoName", lcoBusinessName);
                                arguments.putString("lcoAddress", lcoCity + ", " + lcoState + ", " + lcoPincode);
                                arguments.putDouble("lastpaidAmt", lastPaidAmount);
                                arguments.putString("lastpaidDate", lastPaidDate);
                                arguments.putString("collEmp", collectionEmployee);

                                arguments.putString("mode", mode);
                                arguments.putString("format", format);
                                arguments.putString("finalpending", finalPendingAmount);
                                arguments.putString("cheque", chequeNum);
                                arguments.putString("bankname", bankName);
                                arguments.putString("str_branch", branch);

                                mainActivity.showFragment(mPaymentReceiptFragment, true);
                                mPaymentReceiptFragment.setArguments(arguments);
                            }

                            // The form is reset after every "Payment successful." reply, and the
                            // date button goes back to the "Select" sentinel.
                            amountInput.setText(blankText);
                            chequeNoInput.setText(blankText);
                            bankNameInput.setText(blankText);
                            branchInput.setText(blankText);
                            remarksInput.setText(blankText);
                            changeDateButton.setText("Select");

                        }else {
                                // The pending amount is fetched again so that dueAmount and the
                                // amount field match the server before another attempt.
                                Toast.makeText(getActivity(), statusMessage, Toast.LENGTH_SHORT).show();
                                new PendingAmountTask().execute();
                            }
                        }catch (NumberFormatException e) {
                            // A malformed number ends the success path here, so the receipt screen
                            // and form reset do not happen. Other exceptions reach the catch
                            // further down.
                            e.printStackTrace();
                        }
                    } else if (statusCode == 1) {
                        // Status 1 shows the server's message. OK pops the back stack and leaves
                        // this screen.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setMessage(statusMessage)
                                .setTitle("Payment Failed!");
                        alertDialogBuilder.setPositiveButton(
                                "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        getFragmentManager().popBackStack();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else if (statusCode >= 2) {
                        // Codes of 2 or more do the same and also show a contact-support toast.
                        // Negative codes show nothing after the progress dialog closes.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setMessage(statusMessage)
                                .setTitle("Payment Failed!");
                        alertDialogBuilder.setPositiveButton(
                                "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        getFragmentManager().popBackStack();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        // The toast is shown right away, alongside the alert dialog and not after
                        // it.
                        Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();

                // Reached when the status fields cannot be cut from the reply. The progress dialog
                // is closed here because the inner dismissal was never reached.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Error, Please try again.", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground, which is why every view read for the
            // request happens here.
            progressDialog.show();
            try{
                // An unparseable amount is only printed, and amount keeps its initial 0.
                amount = Float.parseFloat(amountInput.getText().toString());
            }catch(NumberFormatException nfe){
                System.out.println("could not parse :: " + nfe);
            }
            chequeNum = chequeNoInput.getText().toString();
            chequeDtText = null;
            bankName = bankNameInput.getText().toString();
            branch = branchInput.getText().toString();

            // Bank validation forbids "Select", so Bank payments always carry the picked
            // chequeDate. The fixed placeholder is only set for other modes, whose requests do not
            // send a cheque date.
            if (!changeDateButton.getText().toString().equalsIgnoreCase("Select")) {
                chequeDtText = chequeDate;
            } else {
                chequeDtText = "0000-00-00";
            }

            // Empty remarks become "Paid From Android App", and "late fee" becomes "late fee. Paid
            // From Android App".
            if (remarksInput.getText().toString().length()==0){
                paymentRemarks = "Paid From Android App";
            }else{
                paymentRemarks = remarksInput.getText().toString()+". Paid From Android App" ;
            }
        }
    }

    /*Pending Amount Task*/

    public class PendingAmountTask extends AsyncTask<String, Void, String> {
        /**
         * PendingAmountTask loads the customer name, pending amount, shares, mobile number and
         * billingId. Its results decide whether the amount field can be edited, and both pay
         * handlers reuse them. Like the other tasks, it shows its progress dialog when
         * constructed.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(), blankText, "Getting Pending Amount, "
                + "  Please wait...");

        @Override
        public String doInBackground(String... params) {
            String s = null;
            try {
                PendingAmountInfo paymentInfoTask = null;
                paymentInfoTask = new PendingAmountInfo();

                // The request carries only the customer id from the arguments and the session
                // token.
                paymentInfoTask.customerId = custId;
                paymentInfoTask.authToken = authToken;
                PropertyInfo ro = new PropertyInfo();
                ro.setName("pendingAmountInfo");
                ro.setValue(paymentInfoTask);
                ro.setType(PendingAmountInfo.class);
                SoapObject soapMessage = new SoapObject(blankText,pendingAmountUrl);
                soapMessage.addProperty(ro);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

                envelope.setOutputSoapObject(soapMessage);

                PendingAmountInfo s1 = new PendingAmountInfo();
                envelope.addMapping(blankText,"getPendingAmountInfo",PendingAmountInfo.class);
                HttpTransportSE httpTransport;
                // Both branches use 100000 ms against baseUrl.
                if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
                    httpTransport = new HttpTransportSE(baseUrl, 100000);
                } else {
                    httpTransport = new HttpTransportSE(baseUrl, 100000);
                }
                // debug is needed because the response dump is read and logged right after the
                // call.
                httpTransport.debug = true;
                try {
                    httpTransport.call(pendingAmountPath, envelope);
                    String response = httpTransport.responseDump;
                    Log.i("req",response);
                    s = envelope.getResponse().toString();
                } catch (XmlPullParserException e1) {
                    Toast.makeText(getActivity(), "XML Exception: " + "Contact Support",Toast.LENGTH_LONG).show();
                } catch (Exception e2) {
                    Toast.makeText(getActivity(), "Timeout Exception: " + "Contact Support",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        public void onPostExecute(String result) {
            int flag = 4;
            String message = blankText;
            // The status is parsed as in PaymentModesLoader. A null result becomes flag 3 with the
            // server alert, and no branch below matches 3.
            if (result != null) {

                flag = Integer.valueOf(result.substring(
                        result.indexOf("statusCode=") + 11,
                        result.indexOf(";", result.indexOf("statusCode="))));
                message = result.substring(
                        result.indexOf("statusMessage=") + 14,
                        result.indexOf(";",
                                result.indexOf("statusMessage=")));
            } else {
                flag = 3;
                AlertDialog.Builder alertDialogBuilderInner = new AlertDialog.Builder(getActivity());
                alertDialogBuilderInner.setMessage("Please contact our support team.").setTitle("Server is busy or Un reachable!");
                alertDialogBuilderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialogInner = alertDialogBuilderInner.create();
                alertDialogInner.show();

                message = "Error";
            }
            try {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (flag == 0) {
                    // Status 0 is trusted to mean the customer fields are present. A missing one
                    // throws into the catch at the end, leaving the fields after it with their old
                    // values.
                    customerName = result.substring(result.indexOf("customerName=") + 13,
                            result.indexOf(";", result.indexOf("customerName=")));
                    customerNameView.setText(customerName);
                    // dueAmount feeds the deposit rules, the amount floor in the pay handlers, the
                    // card Intent and the outstanding amount on the receipt.
                    dueAmount = Double.parseDouble(result.substring(
                            result.indexOf("pendingAmount=") + 14,
                            result.indexOf(";",
                                    result.indexOf("pendingAmount="))));
                    // Double's string form is written into the field, so 500 shows as "500.0" and
                    // 0 shows as "0.0", which is the exact text the pay handlers refuse.
                    amountInput.setText("" + dueAmount);
                    pendingAmountView.setText(AppConstants.currencySymbol+ " " + dueAmount);
                    try {

                        // The share values are optional. A missing or non-numeric msoShare or
                        // lcoShare hides that value and its label rather than failing the whole
                        // load.
                        msoShare = Double.parseDouble(result.substring(
                                result.indexOf("msoShare=") + 9,
                                result.indexOf(";",
                                        result.indexOf("msoShare="))));
                        msoShareView.setText(AppConstants.currencySymbol + " " + msoShare);

                    } catch (Exception e) {
                        e.printStackTrace();
                        msoShareView.setVisibility(View.GONE);
                        msoShareLabel.setVisibility(View.GONE);
                    }

                    try {

                        lcoShare = Double.parseDouble(result.substring(
                                result.indexOf("lcoShare=") + 9,
                                result.indexOf(";",
                                        result.indexOf("lcoShare="))));

                        lcoShareView.setText(AppConstants.currencySymbol + " " + lcoShare);
                    } catch (Exception e) {
                        e.printStackTrace();
                        lcoShareView.setVisibility(View.GONE);
                        lcoShareLabel.setVisibility(View.GONE);

                    }
                    // The amount can be changed only under one of the two deposit rules. Otherwise
                    // the field is disabled and every payment uses the prefilled pending amount.
                    if (customerType == 1 && lcoType == 0 && dueAmount > 0
                            && CustomerSearchFragment.checkIndividualDeposits == 1
                            && isDirectLco == 1
                            && lcoDeposits == 0) {

                        amountInput.setEnabled(true);

                    } else if (customerType == 0 && accessLevel == 0 && dueAmount > 0
                            && CustomerSearchFragment.checkIndividualDeposits == 0
                            && isDirectLco == 1
                            && lcoDeposits == 0) {

                        amountInput.setEnabled(true);

                    } else {

                        amountInput.setEnabled(false);
                    }

                    // mobileNumber is sent as the card Intent's "mobile" extra. If it fails to
                    // parse, the billingId parse below is skipped as well.
                    mobileNumber = Long.valueOf(result.substring(
                            result.indexOf("mobileNumber=") + 13,
                            result.indexOf(";",
                                    result.indexOf("mobileNumber="))));

                    // Read last in this branch, so any earlier failure leaves billingId at its
                    // previous value, which is still sent with payments.
                    billingId = Integer.valueOf(result.substring(
                            result.indexOf("billingId=") + 10,
                            result.indexOf(";",
                                    result.indexOf("billingId="))));

                } else if (flag == 1) {

                    Toast.makeText(getActivity(), message + ": Enter Valid Details", Toast.LENGTH_LONG).show();

                } else if (flag == 2) {

                    Toast.makeText(getActivity(), message + ": Contact Support", Toast.LENGTH_LONG).show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            // The dialog is already showing from its field initializer, so this call only repeats
            // the show.
            progressDialog.show();
        }
    }

    /**
     * Each click creates a new picker that opens on the stored year, month and day, which is today
     * at first and afterwards the last date picked.
     */
    public void setupChangeDateButton() {
        changeDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker reports through dateSetListener, which either accepts the date or
                // shows the cheque-date alert.
                new DatePickerDialog(getActivity(), dateSetListener, year, month, dayOfMonth).show();
            }
        });
    }

    /**
     * Fetches the receipt-book ranges as JSON with Volley, and on success makes
     * receiptSelectLayout open a searchable list that writes the chosen range into
     * receiptNumberInput. The progress dialog is shown by ProgressDialog.show, and the extra show
     * call below repeats it.
     */
    public void fetchReceiptRanges() {
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), blankText, "Loading...Please wait...");
        progressDialog.show();
        // Method 1 is Volley's POST, which sends the form fields from getParams below. Volley
        // calls both listeners on the main thread, so they may touch views directly.
        final Request<String> reciptRangeRequest = new StringRequest(1, receiptRangesUrl,
                new Response.Listener<String>() {
                    @Override
                    @RequiresApi(api = 24)
                    public void onResponse(String response) {
                        try {
                            Log.e("getrecieptresponsse:", response);
                            // Dismiss the progress bar when response received
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // The reply carries status_code, status_msg and a ReceiptRanges array
                            // of strings. A missing key throws into the catch below, and the
                            // progress dialog has already been dismissed by then.
                            JSONObject obj = new JSONObject(response);

                            statusCode = obj.getInt("status_code");
                            statusMessage = obj.getString("status_msg");
                            // Status 0 shows the receipt-book layout even when the ranges array is
                            // empty.
                            if (statusCode == 0) {
                                receiptLayout.setVisibility(View.VISIBLE);
                                JSONArray receiptRangeJSONArray = obj.getJSONArray("ReceiptRanges");

                                // receiptRangeNames is rebuilt on each reply and is what the
                                // dialog lists, while receiptRangeList keeps every range from all
                                // replies.
                                receiptRangeNames = new ArrayList<>();
                                for (int i = 0; i < receiptRangeJSONArray.length(); i++) {
                                    receiptRange = receiptRangeJSONArray.getString(i);
                                    receiptRangeList.add(receiptRange);
                                    receiptRangeNames.add(receiptRange);
                                    // The click listener is installed inside the loop, so an empty
                                    // ranges array leaves receiptSelectLayout without one and
                                    // tapping it does nothing.
                                    receiptSelectLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            LayoutInflater inflater = LayoutInflater.from(getContext());
                                            View subView = inflater.inflate(R.layout.layout_grid_receipt, null);

                                            receiptListView = (ListView) subView.findViewById(R.id.gd_receipt);
                                            searchInput = (EditText) subView.findViewById(R.id.ed_search_grid);
                                            receiptSearchList= new ArrayList<>();

                                            final AlertDialog.Builder adb = new AlertDialog.Builder(
                                                    getContext());
                                            // The dialog gets a new adapter on each opening, so
                                            // the search starts empty. ArrayAdapter filters its
                                            // own copy and does not change receiptRangeNames.
                                            ArrayAdapter spinAdapter = new ArrayAdapter(getContext(),
                                                    R.layout.spinner_item,
                                                    receiptRangeNames); /* Receipt range list*/

                                            receiptListView.setAdapter(spinAdapter);
                                            int searchEditTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
                                            searchEditText = (EditText) searchInput.findViewById(searchEditTextId);
                                            SearchManager searchManager = (SearchManager) getContext()
                                                    .getSystemService(Context.SEARCH_SERVICE);
                                            searchInput.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                                    // ArrayAdapter's built-in filter runs on every
                                                    // keystroke, and the list redraws when its results
                                                    // arrive.
                                                    spinAdapter.getFilter().filter(charSequence);
                                                    spinAdapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void afterTextChanged(Editable editable) {

                                                }
                                            });
                                            adb.setView(subView);

                                            // show() returns the dialog, which the item-click
                                            // handler needs in order to dismiss it.
                                            final AlertDialog ad = adb.show();
                                            receiptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    // The item is read from the adapter because
                                                    // positions index the filtered list. With a search
                                                    // typed, position 0 is the first match, not
                                                    // receiptRangeNames.get(0).
                                                    String selectedReceiptBook = String.valueOf(parent.getAdapter().getItem(position));
                                                    receiptNumberInput.setText(selectedReceiptBook);
                                                    selectedReceiptView.setText(selectedReceiptBook);
                                                    changeReceiptView.setVisibility(View.VISIBLE);

                                                    ad.dismiss();
                                                }
                                            });

                                        }
                                    });

                                }
                            }
                            // Status 1 shows the server message, and its OK button also dismisses
                            // the progress dialog again, which does nothing when it is already
                            // closed. Other non-zero codes show nothing.
                            if (statusCode == 1) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                                alertDialogBuilder.setMessage(statusMessage + "!")
                                        .setTitle(" Failed ");
                                alertDialogBuilder.setPositiveButton(
                                        "OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                progressDialog.dismiss();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            // Only printed. The progress dialog was already dismissed at the top
                            // of onResponse.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:", error.toString());
                        // A network or HTTP failure closes the progress dialog and shows a short
                        // toast, and receiptLayout stays as it was.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
                    }
                })

        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Both values are read when Volley builds the request body: the token from
                // LoginActivity at that moment, and employee_id from the resellerId argument.
                Map<String, String> params = new HashMap<String, String>();
                params.put("authToken", LoginActivity.authToken);
                params.put("employee_id", String.valueOf(resellerId));
                return params;
            }
        };
     // 100000 ms with one retry and multiplier 1.0 allows two attempts. Volley adds timeout times
     // multiplier before the retry, so the second attempt waits up to 200000 ms.
     int   socketTimeout = 100000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1.0f);
        reciptRangeRequest.setRetryPolicy(policy);

        // The request is queued on the application singleton's shared Volley queue.
        EzybillApplication.getInstance().addToRequestQueue(reciptRangeRequest);
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
     */
    public void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Turns each signal-strength update into a dBm figure and stores only whether it is above
     * -107, in signalStrong.
     */
    public class SignalListener extends PhoneStateListener {
        public SignalListener() {
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength ss) {
            super.onSignalStrengthsChanged(ss);
            int dBm;
            if (ss.isGsm()) {
                // GSM strength comes in ASU, with 99 meaning unknown. dBm = 2 * ASU - 113, so ASU
                // 3 gives -107 (weak), ASU 4 gives -105 (strong), and 99 is kept as 99, which
                // counts as strong.
                if (ss.getGsmSignalStrength() != 99) {
                    dBm = ss.getGsmSignalStrength() * 2 - 113;
                } else {
                    dBm = ss.getGsmSignalStrength();
                }
            } else {
                dBm = ss.getCdmaDbm();
            }
            // The boundary value itself, -107, counts as weak, and any CDMA reading above it
            // counts as strong.
            if (dBm <= -107) {
                signalStrong = false;
            } else {
                signalStrong = true;
            }
        }
    }
    /**
     * Refreshes activeNetwork, which is null when there is no default network. The callers test
     * the field rather than the returned boolean.
     */
    public final boolean updateActiveNetwork() {
        activeNetwork = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        return activeNetwork != null;
    }

    /**
     * Returns true for text that parses to zero or does not parse at all: "0", "0.00" and "" all
     * give true, and "12.5" gives false.
     */
    private static boolean isZeroOrEmptyAmount(String text) {
        try {
            return Float.parseFloat(text) == 0f;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Builds the same picker as setupChangeDateButton when asked for DATE_PICKER_ID, and returns
     * null for any other id.
     */
    public Dialog createDatePickerDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                return new DatePickerDialog(getActivity(),
                        dateSetListener, year, month, dayOfMonth);
        }
        return null;
    }

    /**
     * Seeds the picker with today's date and puts the "Select" sentinel on the date button,
     * meaning no cheque date picked yet.
     */
    public void initDateFields() {
        final Calendar dpdate = Calendar.getInstance();
        year = dpdate.get(Calendar.YEAR);
        month = dpdate.get(Calendar.MONTH);
        dayOfMonth = dpdate.get(Calendar.DAY_OF_MONTH);

        changeDateButton.setText("Select");

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hides any keyboard once the view exists, so the screen opens without the soft keyboard.
        // Flag 0 hides it regardless of how it was shown.
        InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

}
