/*
 * Collects a payment from one customer. On creation it loads the offered payment modes and the
 * customer's pending amount over SOAP, and when receipt numbers are entered by hand it also loads
 * receipt ranges with a Volley POST. The mode picked in the spinner sets CategoriesName, which
 * decides the rows shown, the checks the Pay button runs and the fields MakePayment sends to
 * makePayments. Server replies are read by cutting the text between a key such as statusCode= and
 * the next semicolon. Results pass between the tasks and the listeners through shared fields, and
 * cash or bank successes hand the receipt values to Displayfrag in a Bundle.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.DecimalDigitsInputFilter;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.GetPaymentMode;
import com.melnovex.ezybill.androidapp.complexclasses.getPendingAmountInfo;
import com.melnovex.ezybill.androidapp.complexclasses.makePaymentsInfo;
import com.melnovex.ezybill.androidapp.complexclasses.modeCategories;
import com.melnovex.ezybill.androidapp.utils.EzyBillConstants;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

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
 * Fragment behind the make-payment screen. It expects custId, reseller_id and reqOrigin in its
 * arguments. The three AsyncTasks and the Volley request write their results straight into its
 * fields and views.
 */
public class CustomerMgmtActivity_MakePayment_Fragment extends Fragment {

    /**
     * Id matched by onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 999;

    /**
     * Endpoint and action for the pending-amount query run by GetPendingAmount. The URL is read
     * from LoginActivity when the fragment is constructed.
     */
    private final String NAMESPACE = "";
    private final String URL = LoginActivity.URL;
    private final String SOAP_ACTION = "/getPendingAmount";
    private final String METHOD_NAME = "getPendingAmount";

    /**
     * Same endpoint, used by MakePayment for the makePayments call.
     */
    private final String PAY_NAMESPACE = "";
    private final String PAY_URL = LoginActivity.URL;
    private final String PAY_SOAP_ACTION = "/makePayments";
    private final String PAY_METHOD_NAME = "makePayments";


    /**
     * Registered with Tel in onCreateView, so signal updates reach MyPhoneStateListener and set
     * mobile_sig_strength.
     */
    MyPhoneStateListener MyListener;
    TelephonyManager Tel;

    TextView tv_custName;
    TextView tv_pendingAmt;
    TextView tv_paymetoptions;
    TextView makepayact_tv_custname1;
    TextView makepayact_tv_pendamunt1;
    EditText et_amount;
    EditText et_firstName;
    Button btn_pay_cash;
    Button btn_pay_card;
    EditText et_cheqDDNo;
    /**
     * act_CheqDate holds the cheque date picked in datePickerListener as yyyy-MM-dd. MakePayment
     * sends it only when the date button no longer reads Select.
     */
    String act_CheqDate, paymentmode;
    EditText et_bank;
    EditText et_branch;
    /**
     * Static, so the remarks box is reachable without this instance. MakePayment reads it and
     * clears it on success.
     */
    public static EditText et_remarks;
    EditText voucher_et;
    TextView tv_selectpaymode, makepayact_tv_amount;
    /**
     * Remarks text built in MakePayment.onPreExecute with the app note added. It is static, so its
     * last value outlives the fragment.
     */
    public static String str_remarks;
    TextView makepayact_tv_receiptNumber;
    /**
     * Receipt number box. A pick in the receipt range dialog fills it, and the Pay button copies
     * it into entered_receipt_number.
     */
    public EditText receipt_num_et;
    TextView makepayact_tv_cheqddno;
    TextView makepayact_tv_bank;
    TextView makepayact_tv_branch;
    TextView makepayact_tv_ChangeDate;
    TextView tv_cardtype;
    TextView makepayact_tv_remarks;
    private Button btnChangeDate;
    public static final String TAG = null;
    private String CategoriesName;
    List<String> allNames;
    Spinner spin_paymentmode;
    /**
     * altCustId and reseller_id come from the arguments. year holds the date the picker opens at.
     */
    private int year, altCustId, reseller_id;
    String billTypeItem;
    private int month;
    private int day;
    /**
     * Rows whose visibility the spinner's onItemSelected sets for each payment mode.
     */
    LinearLayout tableRowCheque, tableRowBankname, tableRowReceiptNum, tablerowVoucher;
    LinearLayout tableRowBranch, tableRowChequedate, tablerowAmount;
    private long mobileNumber, mobile;
    private String customerName, collection_emp;
    /**
     * GetPendingAmount sets pendingAmount. The others are read from the makePayments reply and
     * passed to Displayfrag, and outstanding is pendingAmount minus paidAmount.
     */
    private double pendingAmount, paidAmount, billAmount, outstanding, lastpaidAmount;
    private int pin, lcopin;
    private String email, state, city, customNumber, billNumber, receiptNumber, last_paiddate, Mode, Format;
    private String lcoName, lcocity, lcostate;
    String hey;
    String requestOrigin;
    Button btn_print;
    CheckBox credit_chk, debit_chk;
    LinearLayout cardtype_layout, ll_reciept, ll_reciept_selchange;
    /**
     * Static billing id taken from the pending-amount reply. MakePayment copies it into every
     * request, so it must be loaded before paying.
     */
    public static int billingId;
    String recieptnumberlist;
    TextView tv_change, tv_select_receiptbook;
    ListView gridView;
    EditText ed_search_grid;
    EditText searchEditText;
    ArrayList<String> searchname;

    ConnectivityManager conMan;

    public boolean mobile_sig_strength, wifi_sig_strength;

    String[] items;

    String vouchercode;
    /**
     * The REST base is the SOAP URL with /wsController removed. For example, base/wsController
     * becomes base, so url ends in base/customerRestservices/getReceiptRanges.
     */
    String restBaseUrl = LoginActivity.URL.replace("/wsController", "");
    String url = restBaseUrl + "/customerRestservices/getReceiptRanges";
    /**
     * Created once per instance, so ranges from every successful load pile up here. allNames is
     * rebuilt on each load and is what the picker dialog shows.
     */
    ArrayList<String> name = new ArrayList<String>();
    String statusmessage;
    int statuscode;
    int paymentmodeItemVlaue;
    /**
     * Receipt number captured by the Pay button. MakePayment sends it when receipts are numbered
     * by hand, and being static it is shared across instances.
     */
    public static String entered_receipt_number;
    String activationCycle;
    /**
     * Each SOAP task checks conn_mobile to pick a timeout. Only GetPaymentModesAsyncTask uses
     * different values, 70000 ms when CONNECTED or CONNECTING and 10000 ms otherwise.
     */
    private NetworkInfo.State conn_mobile, wifi;
    private String dialogMsg = "";

    private final String LOGIN_NAMESPACE = "http://ezybms.itpworld.com";
    private final String MODE_NAMESPACE = "";
    private final String MODE_URL = LoginActivity.URL;
    /**
     * Action and method for the getPaymentModes call made by GetPaymentModesAsyncTask.
     */
    private final String MODE_SOAP_ACTION = "/getPaymentModes";
    private final String MODE_METHOD_NAME = "getPaymentModes";

    private final String VOUCHER_SOAP_ACTION = "/voucherVerification";
    private final String VOUCHER_METHOD_NAME = "voucherVerification";


    /**
     * Copied from LoginActivity when the fragment is built and put in every SOAP request. The
     * receipt range POST reads LoginActivity.authToken directly instead.
     */
    private String authToken = LoginActivity.authToken;

    /**
     * Written by isNetworkAvailable. A null value means no active network, and every network check
     * in this class tests it.
     */
    private NetworkInfo activeNetworkInfo = null;
    Boolean payments = false;

    /**
     * Filled by GetPaymentModesAsyncTask.doInBackground and read by its onPostExecute to build the
     * spinner.
     */
    ArrayList<modeCategories> ModeArrayList;
    /**
     * Copied from LoginActivity. A value of 1 locks the amount box once the pending amount is
     * loaded.
     */
    int userLcoDeposit;

    //Local setting of the auto receipt number
    int AUTO_RECEIPT_NUMBER = LoginActivity.AUTO_RECEIPT_NUMBER;


    /**
     * Inflates the form, reads the arguments, starts the loads and wires every listener.
     * btnChangeDate must be found before setCurrentDateOnView and addListenerOnButton use it, and
     * isNetworkAvailable must run before activeNetworkInfo is tested below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)

    {
        View v = inflater.inflate(R.layout.makepayment_new, container, false);

        getActivity().setTitle("Make Payment");

        //Use a software layer on N910 devices
        if(MainActivity.DeviceModel.equalsIgnoreCase("N910"))
        {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }

        // getArguments must not be null here. A missing custId or reseller_id becomes 0.
        Bundle bundle = this.getArguments();
        altCustId = bundle.getInt("custId", 0);
        reseller_id = bundle.getInt("reseller_id", 0);
        // Called only for its side effect of refreshing activeNetworkInfo, which is tested further
        // down.
        isNetworkAvailable();
        requestOrigin = bundle.getString("reqOrigin");
        userLcoDeposit = LoginActivity.userLcoDeposit;
        // This is the phone state receiver
        MyListener = new MyPhoneStateListener();
        // Get the Telephony Manager

        Tel = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Starts signal strength callbacks into MyListener.
        Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        btnChangeDate = (Button) v.findViewById(R.id.makepayact_btn_ChangeDate);
        btnChangeDate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));
        btn_pay_cash = (Button) v.findViewById(R.id.makepayact_btn_pay_cash);
        btn_pay_cash.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));
        btn_pay_card = (Button) v.findViewById(R.id.makepayact_btn_pay_card);
        btn_pay_card.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));
        // get the current date
        setCurrentDateOnView();

        // Add Listener to button
        addListenerOnButton();

        tv_custName = (TextView) v.findViewById(R.id.makepayact_tv_custname);
        tv_custName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"), Typeface.BOLD);

        tv_pendingAmt = (TextView) v.findViewById(R.id.makepayact_tv_pendamunt);
        tv_pendingAmt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"), Typeface.BOLD);

        tv_paymetoptions = v.findViewById(R.id.tv_paymetoptions);
        tv_paymetoptions.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        makepayact_tv_custname1 = v.findViewById(R.id.makepayact_tv_custname1);
        makepayact_tv_custname1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        makepayact_tv_pendamunt1 = v.findViewById(R.id.makepayact_tv_pendamunt1);
        makepayact_tv_pendamunt1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        tv_selectpaymode = v.findViewById(R.id.tv_selectpaymode);
        tv_selectpaymode.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        makepayact_tv_amount=v.findViewById(R.id.makepayact_tv_amount);
        makepayact_tv_amount.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        makepayact_tv_receiptNumber = v.findViewById(R.id.makepayact_tv_receiptNumber);
        makepayact_tv_receiptNumber.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        makepayact_tv_cheqddno = v.findViewById(R.id.makepayact_tv_cheqddno);
        makepayact_tv_cheqddno.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        makepayact_tv_bank = v.findViewById(R.id.makepayact_tv_bank);
        makepayact_tv_bank.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        makepayact_tv_branch = v.findViewById(R.id.makepayact_tv_branch);
        makepayact_tv_branch.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        makepayact_tv_ChangeDate = v.findViewById(R.id.makepayact_tv_ChangeDate);
        makepayact_tv_ChangeDate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        tv_cardtype=v.findViewById(R.id.tv_cardtype);
        tv_cardtype.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        makepayact_tv_remarks=v.findViewById(R.id.makepayact_tv_remarks);
        makepayact_tv_remarks.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        et_amount = (EditText) v.findViewById(R.id.makepayact_et_amount);
        // Limits the amount to two decimal places as the user types.
        et_amount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        //Font style of Edit Text
        et_amount.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        et_cheqDDNo = (EditText) v.findViewById(R.id.makepayact_et_cheqddno);
        et_cheqDDNo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));
        et_bank = (EditText) v.findViewById(R.id.makepayact_et_bank);
        et_bank.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));
        et_branch = (EditText) v.findViewById(R.id.makepayact_et_branch);
        et_branch.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));
        et_remarks = (EditText) v.findViewById(R.id.makepayact_et_remarks);
        et_remarks.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        voucher_et = v.findViewById(R.id.makepayact_et_vouchercode);
        receipt_num_et = v.findViewById(R.id.makepayact_et_receiptNumber);
        receipt_num_et.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        //code for managing LinearLayouts
        tableRowCheque = v.findViewById(R.id.makepayment_tablerow_cheque);
        tableRowBankname = v.findViewById(R.id.makepayment_tablerow_bankname);
        tableRowBranch = v.findViewById(R.id.makepayment_tablerow_branch);
        tableRowChequedate = v.findViewById(R.id.makepayment_tablerow_chequedate);
        tableRowReceiptNum=v.findViewById(R.id.receipt_num_layout);
        tablerowVoucher=v.findViewById(R.id.makepayment_tablerow_voucher);
        tablerowAmount=v.findViewById(R.id.makepayment_tablerow_amount);
        //code for check box

        credit_chk = v.findViewById(R.id.cardtype_credit);
        credit_chk.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));
        debit_chk = v.findViewById(R.id.cardtype_debit);
        debit_chk.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));
        cardtype_layout = v.findViewById(R.id.cardtype_layout);
        ll_reciept_selchange = v.findViewById(R.id.ll_reciept_selchange);
        tv_select_receiptbook = v.findViewById(R.id.tv_select_receiptbook);
        tv_change = v.findViewById(R.id.tv_change);
        tv_change.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gothic_0.TTF"));

        // If there is no network at creation, only a notice is shown and neither SOAP load starts.
        // The spinner then keeps its Cash-only placeholder and the pending amount stays empty.
        if (activeNetworkInfo == null)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle(
                    "No internet connection!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();

        }

        else
            {

            // execute() runs on the default serial executor, so the payment modes load finishes
            // before the pending amount load starts.
            new GetPaymentModesAsyncTask().execute();
            new GetPendingAmount().execute();

        }

        ll_reciept = v.findViewById(R.id.ll_reciept);
        if (AUTO_RECEIPT_NUMBER == 0) { //manual receipt numbers: load the available receipt ranges
            Log.d("dsjdk", String.valueOf(AUTO_RECEIPT_NUMBER));
            // With manual receipts, the receipt row is hidden and the range picker is loaded
            // instead. Picking a range writes into receipt_num_et.
            tableRowReceiptNum.setVisibility(View.GONE);
            getrecieptnumber();
        }


        // Placeholder adapter with a single Cash item and no selection listener.
        // GetPaymentModesAsyncTask replaces it when it succeeds.
        String[] payment_Mode = {"Cash"};
        spin_paymentmode = (Spinner) v.findViewById(R.id.makepaymet_spin_paymentmode);
        ArrayAdapter<String> adapter_payment_Mode = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, payment_Mode);
        adapter_payment_Mode.setDropDownViewResource(R.layout.spinner_item);
        spin_paymentmode.setAdapter(adapter_payment_Mode);

        Button clear = (Button) v.findViewById(R.id.makepayact_btn_clear);

        // Pay button shared by the cash, bank and voucher modes. It re-checks the network, then
        // the amount, then runs the checks for the mode in CategoriesName before starting
        // MakePayment. If CategoriesName matches none of the branches, a click does nothing.
        btn_pay_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isNetworkAvailable();
                //code for check network being available or not in button
                if (activeNetworkInfo == null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle(
                            "No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();

                }//code for check empty amount
                else if (et_amount.getText().toString().equalsIgnoreCase("0.0") || (!"Voucher".equalsIgnoreCase(CategoriesName) && isZeroOrEmptyAmount(et_amount.getText().toString()))) {

                    // Reached for the literal text 0.0, which GetPendingAmount writes when nothing
                    // is due. Outside Voucher mode it is also reached for any amount
                    // isZeroOrEmptyAmount rejects, such as an empty box, 0.00 or unparsable text.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setMessage("Amount should not be empty.").setTitle("Empty Fields!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();

                }



              else if("Cash".equalsIgnoreCase(CategoriesName)){

                        // With manual receipts a range must have been picked. An empty box or the
                        // text Select is refused with a toast.
                        if(AUTO_RECEIPT_NUMBER==0) {

                            entered_receipt_number=receipt_num_et.getText().toString();
                            if (entered_receipt_number.equalsIgnoreCase("Select") || entered_receipt_number.isEmpty()) {
                                Toast.makeText(getActivity(), "Select valid Receipt Number.", Toast.LENGTH_SHORT).show();

                            }  else {
                                new MakePayment().execute("");
                            }
                        }
                     else{
                            // With automatic receipts the box is still read, but MakePayment sends
                            // it only when receipts are numbered by hand.
                            entered_receipt_number=receipt_num_et.getText().toString();


                            new MakePayment().execute("");




                    }


            }
               else if("Bank".equalsIgnoreCase(CategoriesName)){


                    // Bank needs the cheque number, bank and branch filled and a date chosen. A
                    // date button still reading Select means no date was picked.
                    if (((et_cheqDDNo.getText().toString().length() == 0)
                            || (et_bank.getText().toString().length() == 0)
                            || (et_branch.getText().toString().length() == 0))
                            || btnChangeDate.getText().toString().equalsIgnoreCase("Select")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setMessage("Fields should not be empty.").setTitle("Empty Fields!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();

                    } else {
                        new MakePayment().execute("");


                    }


                }

                else if ("Voucher".equalsIgnoreCase(CategoriesName)){


                    // The code is kept in a field because MakePayment.doInBackground reads it
                    // later on a worker thread.
                    vouchercode=voucher_et.getText().toString();
                    if (vouchercode != null && !vouchercode.isEmpty()) {

                        new MakePayment().execute("");
                    }

                    else {
                        Toast.makeText(getActivity(), "Please enter a voucher code.", Toast.LENGTH_SHORT).show();
                    }
                }

        }
        });
        // Together these two listeners make the card type boxes exclusive. Checking one clears the
        // other, but both can still be left unchecked.
        debit_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && credit_chk.isChecked()){
                    credit_chk.setChecked(false);
                }
            }
        });
        credit_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && debit_chk.isChecked()){
                    debit_chk.setChecked(false);
                }
            }
        });

        //For payment via swipe machine
        btn_pay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the cash button, this one checks the amount before it looks at the
                // network result.
                isNetworkAvailable();
                if (isZeroOrEmptyAmount(et_amount.getText().toString())) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setMessage("Amount should not be empty.").setTitle("Empty Fields!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();

                } else if (activeNetworkInfo == null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle(
                            "No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();

                } else {
                    
                        String remarks;
                        if (et_remarks.getText().toString().length() == 0) {
                            remarks = "";
                        } else {
                            remarks = et_remarks.getText().toString();
                        }
                        if (credit_chk.isChecked() || debit_chk.isChecked()){
                        // Only checks the card type and amount; no card transaction is started
                        Boolean debitchk = debit_chk.isChecked();
                        float tran_amount = Float.parseFloat(et_amount.getText().toString());
                    }else{
                        Toast.makeText(getActivity(), "Please select card type", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
        //Layout for handling the  keyboard after touch the any place other than EditText
        final LinearLayout re_layout = (LinearLayout) v.findViewById(R.id.makepaymentlayout);

        // Hides the keyboard on any touch on the form background. Returning false lets the touch
        // still reach other handlers.
        re_layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    // Stores the active network, or null when offline

    private boolean isNetworkAvailable() {
        // Returns whether a network is active, but callers use the side effect: they read
        // activeNetworkInfo after the call.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Treats text as a zero or missing amount. 0, 0.00 and an empty box give true, and so does
     * text that does not parse, since abc throws NumberFormatException and lands in the catch.
     */
    private static boolean isZeroOrEmptyAmount(String text) {
        try {
            return Float.parseFloat(text) == 0f;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Hides the soft keyboard attached to the view's window. With HIDE_NOT_ALWAYS it stays up if
     * it was forced open.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Hides the keyboard once the view exists, so it does not open on the first text box when
        // the screen appears. getView is not null here because onCreateView returned a view.
        super.onActivityCreated(savedInstanceState);
        InputMethodManager inputManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        View v1 = getView();

        inputManager.hideSoftInputFromWindow(v1.getWindowToken(), 0);
    }

    // store the current date for the date picker
    public void setCurrentDateOnView() {
        // Seeds the picker with today's date. It sets the date button to Select, the text the bank
        // check and MakePayment take to mean no date was chosen.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        btnChangeDate.setText("Select");
    }

    // Add Listener to button
    public void addListenerOnButton() {

        // Each click opens a new picker at the last date held in year, month and day.
        btnChangeDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new DatePickerDialog(getActivity(), datePickerListener,
                        year, month, day).show();
            }
        });
    }

    /**
     * Accepts only today or a later day as the cheque date and shows it on the button. year, month
     * and day take the picked date before the check, so after a refused date the picker reopens on
     * it.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            //-->  Get the current date to check the selected date against
            final Calendar cal = Calendar.getInstance();
            int cyear = cal.get(Calendar.YEAR);
            int cmonth = cal.get(Calendar.MONTH);
            int cday = cal.get(Calendar.DAY_OF_MONTH);

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // Months are zero-based on both sides, so they compare directly. With the same year
            // and month, picking day 9 when today is day 10 is refused and picking day 10 is
            // accepted.
            if ((year < cyear || (year == cyear && month < cmonth)
                    || (month == cmonth && year == cyear && day < cday))) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Cheque date should not be before today.").setTitle("Cheque Date Error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                // Builds the date from the picked parts and formats it as yyyy-MM-dd. That text is
                // shown on the button and sent as chequeDate.
                GregorianCalendar gcal = new GregorianCalendar(year, month, day);

                btnChangeDate.setText(sdf.format(gcal.getTime()));
                btnChangeDate.setTextColor(getResources().getColor(R.color.textclr));
                btnChangeDate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/gothic_0.TTF"));
                act_CheqDate = sdf.format(gcal.getTime());
            }
        }
    };

    /**
     * Returns a date picker for DATE_DIALOG_ID and null for any other id.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(getActivity(), datePickerListener,
                        year, month, day);
        }
        return null;
    }
    /**
     * Loads receipt ranges for employee reseller_id through Volley. On status 0 it shows the range
     * row and wires a searchable picker dialog, and on status 1 it shows the server message. The
     * progress dialog is dismissed on every reply and on network errors.
     */
    public void getrecieptnumber() {
        ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        dialog.show();
        StringRequest postreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.e("getrecieptresponsse:", response);
                    if (dialog != null) dialog.dismiss();


                    JSONObject object = new JSONObject(response);
                    // A reply without status_code or status_msg throws here, and the catch below
                    // only logs it.
                    statuscode = object.getInt("status_code");
                    statusmessage = object.getString("status_msg");

                    if (statuscode == 0) {
                        //show the receipt range picker
                        ll_reciept.setVisibility(View.VISIBLE);

                        // ReceiptRanges is read as a JSON array of strings, and each entry becomes
                        // one list row.
                        JSONArray array = object.getJSONArray("ReceiptRanges");

                        allNames = new ArrayList<String>();

                        for (int i = 0; i < array.length(); i++)
                        {
                            hey = array.getString(i);


                            name.add(hey);
                            allNames.add(hey);
                            // Set again on every pass with the same body, so the last one stays.
                            // An empty array sets no listener, and tapping the row then does
                            // nothing.
                            ll_reciept_selchange.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    //searchable list of receipt ranges in a dialog

                                    View displayGridView = LayoutInflater.from(getContext()).inflate(R.layout.layout_grid_receipt, null);

                                    gridView = (ListView) displayGridView.findViewById(R.id.gd_receipt);
                                    ed_search_grid = (EditText) displayGridView.findViewById(R.id.ed_search_grid);
                                    searchname = new ArrayList<String>();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());


                                    // Adapter over allNames. Its filter narrows what the list
                                    // shows as the search text changes.
                                    ArrayAdapter<String> adapter_payment_Mode = new ArrayAdapter<String>
                                            (getContext(), R.layout.spinner_item, allNames);
                                    gridView.setAdapter(adapter_payment_Mode);
                                    int searchEditId = getResources()
                                            .getIdentifier("android:id/search_src_text", null, null);
                                    searchEditText = (EditText) ed_search_grid.findViewById(searchEditId);
                                    SearchManager searchManager = (SearchManager) getContext()
                                            .getSystemService(Context.SEARCH_SERVICE);
                                    ed_search_grid.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void afterTextChanged(Editable s) {



                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start,
                                                                      int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start,
                                                                  int before, int count) {

                                            // Filters the list on each keystroke. The filter runs
                                            // asynchronously and refreshes the adapter when it
                                            // finishes.
                                            adapter_payment_Mode.getFilter().filter(s);
                                            adapter_payment_Mode.notifyDataSetChanged();

                                        }
                                    });






                                    builder.setView(displayGridView);
                                    // builder.show() both creates and shows the dialog. The handle
                                    // is kept so that a pick can dismiss it.
                                    final AlertDialog alertDialog = builder.show();


                                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Reads the item from the adapter, not from allNames.
                                            // In a filtered list this returns the row the user
                                            // saw, not the one at that index in the full list.
                                            String selectedReceipt = String.valueOf(parent.getAdapter().getItem(position));
                                            receipt_num_et.setText(selectedReceipt);
                                            tv_select_receiptbook.setText(selectedReceipt);
                                            tv_change.setVisibility(View.VISIBLE);
                                            alertDialog.dismiss();




                                        }
                                    });



                                }

                            });

                        }





                    }
                    // Status 1 is a refusal with a message. Other nonzero codes show nothing.
                    if (statuscode == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(statusmessage + "!").setTitle(" Failed ");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int id) {
                                dialogInterface.cancel();
                                // Also dismisses the progress dialog, which was already dismissed
                                // at the top of onResponse.
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());
                // On a network or server failure, closes the progress dialog and shows a short
                // failure toast.
                if (dialog != null) dialog.dismiss();
                Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posted as form fields: the login token, and the reseller id under the name
                // employee_id.
                Map<String, String> postParam = new HashMap<>();
                postParam.put("authToken", LoginActivity.authToken);
                postParam.put("employee_id", String.valueOf(reseller_id));
                return postParam;
            }
        };
        // 100000 ms timeout, one retry and a backoff multiplier of 1.0. A request that gets no
        // answer can take about two timeouts before the error listener runs.
        postreq.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        // Queued on the app-wide Volley queue. The listeners above run on the main thread.
        EzybillApplication.getInstance().addToRequestQueue(postreq);
    }


    /**
     * Spinner item pairing a payment mode name with its id text. ArrayAdapter shows the name
     * because toString returns it.
     */
    class modeCategoriesType {
        String modeName;
        String modeValue;

        public modeCategoriesType(String modeName, String modeValue) {

            this.modeName = modeName;

            this.modeValue = modeValue;
        }

        public String getcategoryName() {
            return modeName;
        }

        public String getcategoryValue() {
            return modeValue;
        }



        /**
         * ArrayAdapter uses toString for each row's text, so this decides what the spinner shows.
         */
        public String toString() {
            return modeName;
        }


    }





    /**
     * Fetches the payment modes over SOAP and builds the spinner from the ones not excluded below.
     * doInBackground fills ModeArrayList. onPostExecute reads the status from the reply text and,
     * on success, installs the adapter and the selection listener that sets CategoriesName.
     */
    private class GetPaymentModesAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Shown as soon as the task is constructed on the main thread in onCreateView, and shown
         * again in onPreExecute.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Getting Pending Amount,   Please wait...");

        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String response = null;

            //GetPaymentMode
            try {
                // Request body carrying the auth token. It is sent as property paymentModes, and
                // the mapping below lets the envelope serialize its class.
                GetPaymentMode mc = new GetPaymentMode(authToken);

                PropertyInfo prop = new PropertyInfo();
                prop.setName("paymentModes");
                prop.setValue(mc);
                prop.setType(mc.getClass());

                SoapObject request = new SoapObject(NAMESPACE, MODE_METHOD_NAME);
                request.addProperty(prop);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);

                soapEnvelope.setOutputSoapObject(request);
                soapEnvelope.addMapping(NAMESPACE, "GetPaymentMode", mc.getClass());

                HttpTransportSE httpTransport;
                // Waits longer when conn_mobile is CONNECTED or CONNECTING.
                if (conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING) {
                    httpTransport = new HttpTransportSE(MODE_URL, 70000);
                } else {
                    httpTransport = new HttpTransportSE(MODE_URL, 10000);
                }


                httpTransport.debug = true;

                try {
                    // On an XML or other failure, the catch returns a null response, and
                    // onPostExecute then shows the server busy dialog.
                    httpTransport.call(MODE_SOAP_ACTION, soapEnvelope);

                    // Keeps the whole reply as text so that onPostExecute can read statusCode and
                    // statusMessage from it.
                    response = soapEnvelope.getResponse().toString();

                } catch (XmlPullParserException e) {
                    Toast.makeText(getActivity(), "XML Exception: Contact Support", Toast.LENGTH_LONG).show();
                    return response;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Timeout Exception: Contact Support", Toast.LENGTH_LONG).show();
                    return response;
                }


                SoapObject response1 = null;

                try {
                    // Reads the same reply again as a SoapObject so its child properties can be
                    // walked.
                    response1 = (SoapObject) soapEnvelope.getResponse();

                    int propertyCount = response1.getPropertyCount();
                    ModeArrayList = new ArrayList<modeCategories>();
                    // Only children named paymentModesList are taken. Any other child, such as the
                    // status fields, is skipped.
                    for (int i = 0; i < propertyCount; i++) {

                        PropertyInfo pi = new PropertyInfo();

                        response1.getPropertyInfo(i, pi);

                        if (pi.name.equalsIgnoreCase("paymentModesList")) {

                            modeCategories cat = new modeCategories();

                            String s = response1.getProperty(i).toString();

                            // Cuts from just after the key to the next semicolon; paymentModeId=
                            // is 14 characters, hence +14. A child printed as
                            // paymentModesList{paymentModeId=3; PaymentModeName=Cash; } yields id
                            // 3 and name Cash.
                            cat.modeId = Integer.valueOf(s.substring(s.indexOf("paymentModeId=") + 14,
                                    s.indexOf(";", s.indexOf("paymentModeId="))));
                            // PaymentModeName= is 16 characters long. The name ends at the first
                            // semicolon after the key.
                            cat.modeName = s.substring(s.indexOf("PaymentModeName=") + 16,
                                    s.indexOf(";", s.indexOf("PaymentModeName=")));

                            // Add the modeListobject
                            ModeArrayList.add(cat);
                        }
                    }

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Timeout Exception: Contact Support", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            return response;
        }

        /**
         * Runs on the main thread with the reply text, or null if the call failed.
         */
        protected void onPostExecute(final String response) {

            try {
                // Stays 3 when the reply is null, so none of the status branches below run.
                int statuCode = 3;
                String statMsg = "";

                if (response != null) {
                    // statusCode= is 11 characters long. Text such as statusCode=0;
                    // statusMessage=OK; gives code 0 and message OK.
                    statuCode = Integer.valueOf(response.substring(response.indexOf("statusCode=") + 11,
                            response.indexOf(";", response.indexOf("statusCode="))));

                    statMsg = response.substring(response.indexOf("statusMessage=") + 14,
                            response.indexOf(";", response.indexOf("statusMessage=")));
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Please contact our support team.").setTitle("Server is busy or Un reachable!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                    statMsg = "Error";
                }
                try {
                    if (dialog != null) dialog.dismiss();

                    if (statuCode == 0) { // Success Case

                        //--------- Count the payment modes that are not offered here ----------

                        int count2,datasize = ModeArrayList.size();

                        modeCategories mode ;

                        int i;
                        count2 = 0;
                        // The first pass counts the modes left out of the spinner so the array
                        // below can be sized exactly. Cash, Bank, Voucher and Online give count2 =
                        // 2 and an array of 2.
                        for(i= 0;i<datasize ; i++){
                            mode = ModeArrayList.get(i);


                            if (mode.getProperty(1).toString().equalsIgnoreCase("Voucher") ||
                                    mode.getProperty(1).toString().equalsIgnoreCase("Online") ||
                                    mode.getProperty(1).toString().equalsIgnoreCase("Online Transfer")) {

                                count2++;
                            }
                        }


                        //------------------------------------------------------------------------

                        modeCategoriesType[] modecategories = new modeCategoriesType[datasize-count2];

                        // The second pass reuses count2 as the write index and fills the array
                        // with the kept modes in server order.
                        count2=0;
                        for (i = 0; i < datasize; i++) {
                            mode = ModeArrayList.get(i);


                            if (!mode.getProperty(1).toString().equalsIgnoreCase("Voucher") &&
                                    !mode.getProperty(1).toString().equalsIgnoreCase("Online") &&
                                    !mode.getProperty(1).toString().equalsIgnoreCase("Online Transfer")) {

                                // Index 1 is used as the display name and index 0 as the value.
                                modecategories[count2] = new modeCategoriesType(mode.getProperty(1).toString(), mode.getProperty(0).toString());
                                count2++;
                            }




                        }


                        // This replaces the "Cash"-only placeholder adapter. Until this runs,
                        // CategoriesName is null and the Pay button's checks match no mode.
                        ArrayAdapter<modeCategoriesType> spinnerAdapter = new ArrayAdapter<modeCategoriesType>(getActivity(), R.layout.spinner_item, modecategories);
                        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
                        spin_paymentmode.setAdapter(spinnerAdapter);


                        // Spinner fires this for the first item once the adapter is set and again
                        // on each later choice, so CategoriesName is set as soon as the modes
                        // load.
                        spin_paymentmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes modecategories directly because the adapter was
                                // built from that array in the same order.
                                modeCategoriesType   cat =  modecategories[position];
                                CategoriesName = cat.getcategoryName();


                                // Each branch sets the visibility of every row for its mode. A
                                // mode with any other name leaves the rows as they were.
                                if (CategoriesName.equalsIgnoreCase("Cash")) {
                                    tableRowCheque.setVisibility(View.GONE);
                                    tableRowBankname.setVisibility(View.GONE);
                                    tableRowBranch.setVisibility(View.GONE);
                                    tableRowChequedate.setVisibility(View.GONE);
                                    btn_pay_cash.setVisibility(View.VISIBLE);
                                    btn_pay_card.setVisibility(View.GONE);
                                    btn_pay_cash.setText("Pay by Cash");
                                    tableRowReceiptNum.setVisibility(View.VISIBLE);
                                    tablerowVoucher.setVisibility(View.GONE);
                                    cardtype_layout.setVisibility(View.GONE);
                                    tablerowAmount.setVisibility(View.VISIBLE);

                                } else if (CategoriesName.equalsIgnoreCase("Bank")) {
                                    // Bank shows the cheque rows and relabels the shared pay
                                    // button.
                                    tableRowCheque.setVisibility(View.VISIBLE);
                                    tableRowBankname.setVisibility(View.VISIBLE);
                                    tableRowBranch.setVisibility(View.VISIBLE);
                                    tableRowChequedate.setVisibility(View.VISIBLE);
                                    btn_pay_cash.setVisibility(View.VISIBLE);
                                    tableRowReceiptNum.setVisibility(View.GONE);
                                    tablerowVoucher.setVisibility(View.GONE);
                                    cardtype_layout.setVisibility(View.GONE);
                                    tablerowAmount.setVisibility(View.VISIBLE);
                                    btn_pay_card.setVisibility(View.GONE);

                                    btn_pay_cash.setText("Pay by Cheque");
                                } else if (CategoriesName.equalsIgnoreCase("Card")) {
                                    // Card hides the shared pay button and shows the card button
                                    // together with the card type boxes.
                                    tableRowCheque.setVisibility(View.GONE);
                                    tableRowBankname.setVisibility(View.GONE);
                                    tableRowBranch.setVisibility(View.GONE);
                                    tableRowChequedate.setVisibility(View.GONE);
                                    tableRowReceiptNum.setVisibility(View.GONE);
                                    tablerowVoucher.setVisibility(View.GONE);
                                    btn_pay_cash.setVisibility(View.GONE);

                                    tablerowAmount.setVisibility(View.VISIBLE);
                                    cardtype_layout.setVisibility(View.VISIBLE);
                                    btn_pay_card.setVisibility(View.VISIBLE);
                                } else if (CategoriesName.equalsIgnoreCase("Voucher")) {
                                    // Voucher hides the amount row. The Pay button then skips the
                                    // amount check, apart from the literal 0.0, and MakePayment
                                    // sends 0.
                                    tableRowCheque.setVisibility(View.GONE);
                                    tableRowBankname.setVisibility(View.GONE);
                                    tableRowBranch.setVisibility(View.GONE);
                                    tableRowChequedate.setVisibility(View.GONE);
                                    btn_pay_cash.setVisibility(View.VISIBLE);
                                    btn_pay_cash.setText("Pay by Voucher");
                                    cardtype_layout.setVisibility(View.VISIBLE);
                                    tablerowVoucher.setVisibility(View.VISIBLE);

                                    tableRowReceiptNum.setVisibility(View.GONE);
                                    // This second setting hides the card type boxes that were made
                                    // visible a few lines above, so they end up hidden.
                                    cardtype_layout.setVisibility(View.GONE);
                                    btn_pay_card.setVisibility(View.GONE);
                                    tablerowAmount.setVisibility(View.GONE);

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    } else if (statuCode == 1) { // Fail Case
                        // Status 1 and status 2 only show a toast, and the spinner keeps its Cash
                        // placeholder.
                        Toast.makeText(getActivity(), statMsg + ": Enter Valid Details", Toast.LENGTH_LONG).show();

                    } else if (statuCode == 2) { // Error Case
                        Toast.makeText(getActivity(), statMsg + ": Contact Support", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the name, pending amount, mobile number and billing id for altCustId over SOAP, and
     * fills the header and the amount box. billingId must be loaded before MakePayment can send a
     * complete request.
     */
    private class GetPendingAmount extends AsyncTask<String, Void, String> {

        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Getting Pending Amount,   Please wait...");

        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String response = null;

            try {
                // The request carries the customer id from the arguments and the auth token.
                getPendingAmountInfo pi = new getPendingAmountInfo();

                pi.altCustomerId = altCustId;
                pi.authToken = authToken;

                PropertyInfo prop = new PropertyInfo();
                prop.setName("pendingAmountInfo");
                prop.setValue(pi);
                prop.setType(pi.getClass());

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty(prop);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);

                soapEnvelope.setOutputSoapObject(request);
                soapEnvelope.addMapping(NAMESPACE, "getPendingAmountInfo", pi.getClass());

                HttpTransportSE httpTransport;
                // Both branches use 100000 ms.
                if (conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING) {
                    httpTransport = new HttpTransportSE(URL, 100000);
                } else {
                    httpTransport = new HttpTransportSE(URL, 100000);
                }


                httpTransport.debug = true;

                try {
                    httpTransport.call(SOAP_ACTION, soapEnvelope);

                    String resp;
                    // responseDump is filled only because debug was set to true above. It is
                    // logged as is.
                    resp = httpTransport.responseDump;
                    Log.i("hello", resp);

                    response = soapEnvelope.getResponse().toString();

                } catch (XmlPullParserException e) {
                    Toast.makeText(getActivity(), "XML Exception: Contact Support", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Timeout Exception: Contact Support", Toast.LENGTH_LONG).show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        /**
         * Reads the reply by key. With a null reply it shows the server busy dialog, and
         * statusCode stays 3, so no branch below runs.
         */
        protected void onPostExecute(final String response) {

            int statusCode = 3;
            String statusMessage = "";

            if (response != null) {
                statusCode = Integer.valueOf(response.substring(response.indexOf("statusCode=") + 11,
                        response.indexOf(";", response.indexOf("statusCode="))));

                statusMessage = response.substring(response.indexOf("statusMessage=") + 14,
                        response.indexOf(";", response.indexOf("statusMessage=")));
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please contact our support team.").setTitle("Server is busy or Un reachable!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

                statusMessage = "Error";
            }

            try {
                if (dialog != null) dialog.dismiss();

                if (statusCode == 0) { // Success Case

                    // customerName= is 13 characters long.
                    customerName = response.substring(response.indexOf("customerName=") + 13,
                            response.indexOf(";", response.indexOf("customerName=")));
                    tv_custName.setText(customerName);


                    // pendingAmount= is 14 characters long, so pendingAmount=450.0; gives 450.0.
                    pendingAmount = Double.valueOf(response.substring(response.indexOf("pendingAmount=") + 14,
                            response.indexOf(";", response.indexOf("pendingAmount="))));

                    // Prefills the box with the full due amount, such as 450.0. When nothing is
                    // due it writes 0.0, which the Pay button refuses.
                    et_amount.setText("" + pendingAmount);
                    tv_pendingAmt.setText(EzyBillConstants.RUPEES_SIGN + " " + pendingAmount);

                    // With userLcoDeposit 1 the amount can't be edited, so only the full pending
                    // amount can be paid.
                    if(userLcoDeposit==1){

                        et_amount.setEnabled(false);
                    }else{
                        et_amount.setEnabled(true);
                    }

                    // mobileNumber= is 13 characters long. Non-numeric text throws, the catch
                    // below only logs it, and billingId keeps its previous value.
                    mobileNumber = Long.valueOf(response.substring(response.indexOf("mobileNumber=") + 13,
                            response.indexOf(";", response.indexOf("mobileNumber="))));

                    // billingId= is 10 characters long. The value goes into the static field that
                    // MakePayment reads.
                    billingId =Integer.valueOf(response.substring(response.indexOf("billingId=") + 10,
                            response.indexOf(";", response.indexOf("billingId="))));

                } else if (statusCode == 1) { // Fail Case
                    Toast.makeText(getActivity(), statusMessage + ": Enter Valid Details", Toast.LENGTH_LONG).show();

                } else if (statusCode == 2) { // Error Case
                    Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Turns each signal update into dBm and sets mobile_sig_strength to false at or below -107.
     */
    private class MyPhoneStateListener extends PhoneStateListener
    {
        /* Get the Signal strength from the provider, each time there is an update */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int signalStrengthValue;

            if (signalStrength.isGsm()) {
                // GSM readings are converted as value times 2 minus 113. A reading of 10 gives
                // -93, which counts as strong, and 3 gives -107, which counts as weak. A reading
                // of 99 is kept as 99 and counts as strong.
                if (signalStrength.getGsmSignalStrength() != 99)
                    signalStrengthValue = signalStrength.getGsmSignalStrength() * 2 - 113;
                else
                    signalStrengthValue = signalStrength.getGsmSignalStrength();
            } else {
                // Non-GSM networks use the CDMA dBm value directly.
                signalStrengthValue = signalStrength.getCdmaDbm();
            }
            if (signalStrengthValue <= -107) //weak signalStrength
            {
                mobile_sig_strength = false;
            } else {
                mobile_sig_strength = true;
            }
        }
    }

    /**
     * Sends one payment built from the form and CategoriesName, then shows Displayfrag or an error
     * dialog. onPreExecute reads every input on the main thread, doInBackground uses only those
     * copies and fields, and onPostExecute parses the reply.
     */
    private class MakePayment extends AsyncTask<String, Void, String> {

        /**
         * Shown as soon as the task is constructed on the main thread by the Pay button.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Making Payment,   Please wait...");

        /**
         * Holds the amount as a float. It stays 0 when the box does not parse.
         */
        float int_amount;
        String str_cheqDdNo, dt_cheqDt, str_bank, str_branch;

        /**
         * Snapshots the form on the main thread before the worker runs, so later edits do not
         * change what is sent.
         */
        protected void onPreExecute() {
            dialog.show();

            this.int_amount = 0f;
            try {
                int_amount = Float.parseFloat(et_amount.getText().toString());
            } catch (NumberFormatException nfe) {
                System.out.println("could not parse :: " + nfe);
            }

            str_cheqDdNo = et_cheqDDNo.getText().toString();
            dt_cheqDt = null;
            str_bank = et_bank.getText().toString();
            str_branch = et_branch.getText().toString();



            // Button text Select means no date was chosen.
            if(!btnChangeDate.getText().toString().equalsIgnoreCase("Select"))
            {
                dt_cheqDt = act_CheqDate;
            }

            else {

                // Sent as chequeDate when no date was picked. Only the Bank branch sends
                // chequeDate at all.
                dt_cheqDt = "0000-00-00";

            }

            // Remarks always end with the app note. An empty box gives Paid From Android App, and
            // late fee gives late fee. Paid From Android App.
            if (et_remarks.getText().toString().length() == 0) {
                str_remarks = "Paid From Android App";
            } else {
                str_remarks = et_remarks.getText().toString() + ". Paid From Android App";
            }


        }

        @Override
        protected String doInBackground(String... params) {

            String response = null;

            try {

                // Which fields are filled depends on CategoriesName. The Pay button starts this
                // task only for Cash, Bank or Voucher, the three branches here.
                makePaymentsInfo make = new makePaymentsInfo();
                //Filling the Make Pay cash Object with the Variables
                if(CategoriesName.equalsIgnoreCase("Cash"))
                {
                    make.altCustomerId = altCustId;
                    make.authToken = authToken;
                    make.amount = int_amount;
                    make.billingId = billingId;
                    make.remarks = str_remarks;
                    make.imei = LoginActivity.imeiNo;
                    make.modeType="cash";

                    //manually entered receipt number
                    if(LoginActivity.AUTO_RECEIPT_NUMBER==0) {

                        // Reads LoginActivity's setting directly rather than the
                        // AUTO_RECEIPT_NUMBER copy. With automatic numbering, no receipt number is
                        // set.
                        make.receipt_number = entered_receipt_number;
                    }

                    Log.v("modecash>>>>>>>>",""+make.modeType);
                }
                else if (CategoriesName.equalsIgnoreCase("Bank"))
                {
                    // Bank sends the cash fields plus the cheque number, bank, branch and cheque
                    // date.
                    make.altCustomerId = altCustId;
                    make.authToken = authToken;
                    make.amount = int_amount;
                    make.chequeNo = str_cheqDdNo;
                    make.bank = str_bank;
                    make.branch = str_branch;
                    make.chequeDate = dt_cheqDt;
                    make.billingId = billingId;
                    make.remarks = str_remarks;
                    make.imei = LoginActivity.imeiNo;
                    make.modeType="bank";

                    Log.v("modebank>>>>>>>>",""+make.modeType);
                }

                else if (CategoriesName.equalsIgnoreCase("Voucher"))
                {

                    make.altCustomerId = altCustId;
                    make.authToken = authToken;
                    // Voucher payments send amount 0 together with the voucher code.
                    make.amount = 0f;
                    make.billingId = billingId;
                    make.remarks = str_remarks;
                    make.imei = LoginActivity.imeiNo;
                    make.voucherCode=vouchercode;
                    make.modeType="voucher";

                    Log.v("modevoucher>>>>>>>>",""+make.modeType);
                }


                //Soap objects for getting the response from the server
                PropertyInfo prop = new PropertyInfo();
                // Sent as property paymentInfo. The mapping below lets the envelope serialize
                // makePaymentsInfo.
                prop.setName("paymentInfo");
                prop.setValue(make);
                prop.setType(make.getClass());

                SoapObject request = new SoapObject(PAY_NAMESPACE, PAY_METHOD_NAME);
                request.addProperty(prop);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);

                soapEnvelope.setOutputSoapObject(request);
                soapEnvelope.addMapping(PAY_NAMESPACE, "makePaymentsInfo", new makePaymentsInfo().getClass());

                // Registers marshals so that date and float values in the request can be
                // serialized; the float amount needs MarshalFloat.
                new MarshalDate().register(soapEnvelope);
                new MarshalFloat().register(soapEnvelope);


                HttpTransportSE httpTransport;
                // Both branches use 90000 ms.
                if (conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING) {
                    httpTransport = new HttpTransportSE(PAY_URL, 90000);
                } else {
                    httpTransport = new HttpTransportSE(PAY_URL, 90000);
                }

                httpTransport.debug = true;

                try {
                    // On any failure the response stays null and only the stack trace is logged.
                    // onPostExecute then shows the server busy dialog.
                    httpTransport.call(PAY_SOAP_ACTION, soapEnvelope);
                    String resp;
                    resp = httpTransport.responseDump;
                    Log.i("jfb", resp);

                    response = soapEnvelope.getResponse().toString();

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            return response;


        }

        /**
         * Parses the status, then on success reads the receipt fields from the reply and opens
         * Displayfrag for Cash and Bank; failures get a dialog. A status that does not parse
         * throws into the outer catch, which closes the progress dialog and asks the user to
         * retry.
         */
        protected void onPostExecute(final String response) {
            try {
                int statuCode;
                String statMsg;
                if (response != null) {
                    statuCode = Integer.valueOf(response.substring(response.indexOf("statusCode=") + 11,
                            response.indexOf(";", response.indexOf("statusCode="))));

                    statMsg = response.substring(response.indexOf("statusMessage=") + 14,
                            response.indexOf(";", response.indexOf("statusMessage=")));
                } else {
                    // Dismissed here because this branch returns before the common dismiss below.
                    if (dialog != null) dialog.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Please contact our support team.").setTitle("Server is busy or Un reachable!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    return;
                }
                try {
                    if (dialog != null) dialog.dismiss();

                    // Past this point, a missing or malformed field in a success reply throws into
                    // the inner catch and is only logged. Displayfrag is then not opened and the
                    // form is not cleared.
                    if (statuCode == 0) { // Success Case
                        et_remarks.setText("");
                        receipt_num_et.setText("");

                        Toast.makeText(getActivity(), statMsg, Toast.LENGTH_LONG).show();



                        customerName = response.substring(response.indexOf("customerName=") + 13,
                                response.indexOf(";", response.indexOf("customerName=")));

                        String mobile1;

                        // The text anyType{} marks an empty value in the reply. Mobile, pin and
                        // LCO pincode then become 0, while email, custom number and format become
                        // None.
                        mobile1 = response.substring(response.indexOf("mobile=") + 7,
                                response.indexOf(";", response.indexOf("mobile=")));

                        if(mobile1.equals("anyType{}"))
                            mobile = 0;
                        else
                            mobile = Long.valueOf(mobile1);
                        email = response.substring(response.indexOf("email=") + 6,
                                response.indexOf(";", response.indexOf("email=")));
                        String temp_email=email;

                        if(temp_email.equals("anyType{}"))
                            email="None";
                        else
                            email=temp_email;



                        city = response.substring(response.indexOf("city=") + 5,
                                response.indexOf(";", response.indexOf("city=")));
                        state = response.substring(response.indexOf("state=") + 6,
                                response.indexOf(";", response.indexOf("state=")));

                        String temppin;
                        temppin = response.substring(response.indexOf("pin=") + 4,
                                response.indexOf(";", response.indexOf("pin=")));

                        if(temppin.equals("anyType{}"))
                            pin=0;
                        else
                            pin = Integer.parseInt(temppin);



                        billNumber = response.substring(response.indexOf("billNumber=") + 11,
                                response.indexOf(";", response.indexOf("billNumber=")));
                        receiptNumber = response.substring(response.indexOf("receiptNumber=") + 14,
                                response.indexOf(";", response.indexOf("receiptNumber=")));
                        // amount= is 7 characters long and matched case-sensitively, so
                        // billAmount= and pendingAmount=, which have a capital A, do not match it.
                        paidAmount = Double.valueOf(response.substring(response.indexOf("amount=") + 7,
                                response.indexOf(";", response.indexOf("amount="))));


                        billAmount = Double.valueOf(response.substring(response.indexOf("billAmount=") + 11,
                                response.indexOf(";", response.indexOf("billAmount="))));


                        // Computed on the client from the amount loaded earlier, so pendingAmount
                        // 500 and paidAmount 300 give 200. The server's own pendingAmount is
                        // passed separately as finalpending.
                        outstanding = pendingAmount - paidAmount;


                        String temp_customernum = response.substring(response.indexOf("customNumber=") + 13,
                                response.indexOf(";", response.indexOf("customNumber=")));
                        if(temp_customernum.equals("anyType{}"))
                            customNumber="None";
                        else
                            customNumber=temp_customernum;

                        lcoName = response.substring(response.indexOf("lco_business_name=") + 18,
                                response.indexOf(";", response.indexOf("lco_business_name=")));

                        lcocity = response.substring(response.indexOf("lco_city=") + 9,
                                response.indexOf(";", response.indexOf("lco_city=")));
                        lcostate = response.substring(response.indexOf("lco_state=") + 10,
                                response.indexOf(";", response.indexOf("lco_state=")));

                        String temp_lcopin = response.substring(response.indexOf("lco_pincode=") + 12,
                                response.indexOf(";", response.indexOf("lco_pincode=")));
                        if (temp_lcopin.equals("anyType{}"))
                            lcopin = 0;
                        else
                            lcopin = Integer.parseInt(temp_lcopin);




                        // last_paid_amt= is 14 characters long. Unlike the fields above it has no
                        // anyType{} check, so an empty value throws into the inner catch.
                        lastpaidAmount = Double.valueOf(response.substring(response.indexOf("last_paid_amt=") + 14,
                                response.indexOf(";", response.indexOf("last_paid_amt="))));
                        String temp_lastpaid_date = response.substring(response.indexOf("last_paid_date=") + 15,
                                response.indexOf(";", response.indexOf("last_paid_date=")));
                        if (temp_lastpaid_date.equals("anyType{}"))
                            last_paiddate = "";
                        else
                            last_paiddate = temp_lastpaid_date;


                        collection_emp = response.substring(response.indexOf("collection_employee=") + 20,
                                response.indexOf(";", response.indexOf("collection_employee=")));
                        Mode = response.substring(response.indexOf("mode=") + 5,
                                response.indexOf(";", response.indexOf("mode=")));
                        String temp_format = response.substring(response.indexOf("format=") + 7,
                                response.indexOf(";", response.indexOf("format=")));
                        if (temp_format.equals("anyType{}"))
                            Format = "None";
                        else
                            Format = temp_format;

                        String finalpending;

                        // Kept as raw text and never parsed.
                        finalpending = response.substring(response.indexOf("pendingAmount=") + 14,
                                response.indexOf(";", response.indexOf("pendingAmount=")));


                        // Only Cash and Bank open Displayfrag. A Voucher success shows the toast
                        // and clears the form.
                        if(CategoriesName.equalsIgnoreCase("Cash")){
                            final MainActivity activity = (MainActivity) getActivity();
                            Bundle bundle = new Bundle();
                            Displayfrag bdf = new Displayfrag();
                            bundle.putString("custName", customerName);
                            bundle.putInt("custID", altCustId);
                            bundle.putLong("mobileNo", mobile);
                            // City, state and pin joined with a comma and a space. An empty pin
                            // shows as 0.
                            bundle.putString("custAddress", city + ", " + state + ", " + pin);
                            bundle.putString("recieptNo", receiptNumber);
                            bundle.putDouble("billAmt", billAmount);
                            bundle.putDouble("dueAmt", pendingAmount);
                            bundle.putDouble("paidAmt", paidAmount);
                            bundle.putDouble("outAmt", outstanding);
                            bundle.putString("CustomNo", customNumber);
                            bundle.putString("lcoName", lcoName);
                            bundle.putString("lcoAddress", lcocity + ", " + lcostate + ", " + lcopin);
                            bundle.putDouble("lastpaidAmt", lastpaidAmount);
                            bundle.putString("lastpaidDate", last_paiddate);
                            bundle.putString("collEmp", collection_emp);
                            bundle.putString("mode", Mode);
                            bundle.putString("format", Format);
                            bundle.putString("finalpending",finalpending);
                            activity.changeFragment(bdf, true);
                            bdf.setArguments(bundle);

                        }
                        else if(CategoriesName.equalsIgnoreCase("Bank"))
                        {
                            final MainActivity activity = (MainActivity) getActivity();
                            Bundle bundle = new Bundle();
                            Displayfrag bdf = new Displayfrag();
                            bundle.putString("custName", customerName);
                            bundle.putInt("custID", altCustId);
                            bundle.putLong("mobileNo", mobile);
                            bundle.putString("custAddress", city + ", " + state + ", " + pin);
                            bundle.putString("recieptNo", receiptNumber);
                            bundle.putDouble("billAmt", billAmount);
                            bundle.putDouble("dueAmt", pendingAmount);
                            bundle.putDouble("paidAmt", paidAmount);
                            bundle.putDouble("outAmt", outstanding);
                            bundle.putString("CustomNo", customNumber);
                            bundle.putString("lcoName", lcoName);
                            bundle.putString("lcoAddress", lcocity + ", " + lcostate + ", " + lcopin);
                            bundle.putDouble("lastpaidAmt", lastpaidAmount);
                            bundle.putString("lastpaidDate", last_paiddate);
                            bundle.putString("collEmp", collection_emp);
                            bundle.putString("mode", Mode);
                            bundle.putString("format", Format);
                            bundle.putString("finalpending", finalpending);
                            // Bank also carries the cheque number, bank and branch captured in
                            // onPreExecute.
                            bundle.putString("cheque", str_cheqDdNo);
                            bundle.putString("bankname", str_bank);
                            bundle.putString("str_branch", str_branch);
                            activity.changeFragment(bdf,true);
                            bdf.setArguments(bundle);

                        }

                        // Clears the form and resets the date marker to Select for the next
                        // payment. This runs for every successful mode.
                        et_amount.setText("");
                        et_cheqDDNo.setText("");
                        et_bank.setText("");
                        et_branch.setText("");
                        et_remarks.setText("");
                        btnChangeDate.setText("Select");

                    } else if (statuCode == 1) { // Fail Case

                        // Status 1 shows the server message in a dialog and keeps the form for
                        // another try.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(statMsg).setTitle("Payment Failed!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else if (statuCode >= 2) { // Error Case

                        // Any status of 2 or more shows the message in a dialog and in a toast.
                        // Negative codes show nothing.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(statMsg).setTitle("Payment Failed!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                        Toast.makeText(getActivity(), statMsg + ": Contact Support", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Reached when the status fields cannot be parsed. It closes the progress dialog
                // and asks the user to try again.
                e.printStackTrace();
                if (dialog != null) dialog.dismiss();
                Toast.makeText(getActivity(), "Error, Please try again.", Toast.LENGTH_SHORT).show();
            }

        }

    }


}
