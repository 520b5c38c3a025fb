/*
 * Shows the result of a completed payment from the values in the fragment's arguments and offers
 * three actions on it. onCreateView reads the arguments into fields, fills the text views, and
 * wires the done, share and print buttons; the click handlers and Sharepayment later read those
 * same fields, so they depend on onCreateView having run first. On an N910 device printing goes
 * straight to the built-in printer on a background thread. On other devices the receipt values are
 * handed to BluetoothPrintFragment, and sharing builds a plain-text receipt that PDFTools turns
 * into a PDF.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.PDFTools;
import com.melnovex.ezybill.androidapp.utils.PrinterStatusHandler;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.WordStockType;
import com.raltevan.sdk.n910.N910Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * This Class with method and fragments for handle displays whole payment details provides with customer details and
 * receipt of transaction.
 */
public class PaymentReceiptFragment extends Fragment {
    /**
     * Filled only on the N910 print path, from N910Util after connectDevice, and read in the same
     * background thread.
     */
    private Printer printer;
    /**
     * Receives printer-status messages from the print thread, built by PrinterStatusHandler with a
     * supplier of this fragment's context.
     */
    private Handler handlerr = PrinterStatusHandler.showing(this::getContext);
    /**
     * All set in onCreateView from the arguments; cheque, bankname and str_branch are assigned
     * only when the mode is "Bank" and stay null otherwise.
     */
    private String str_custName, str_custAddress, str_receiptNo, str_billAmount, str_dueAmt, str_paidAmount, str_outAmount, str_CustomNo, str_lcoName, str_lastpaidAmount, str_lastpaidDate, str_collEmp, str_mode, str_branch, cheque, bankname, str_format;
    private int str_custId;
    private long str_mobileNo;
    private TextView tv_custName, tv_custId, tv_mobileNo, tv_custAdd, tv_receiptNo, tv_dueAmt, tv_paidAmt, tv_transacresp, tv_cheque, tv_bankname, tv_branch;
    private LinearLayout ll_cheque, ll_bankname, ll_branch;
    /**
     * Raw amounts kept next to their two-decimal string forms in str_paidAmount, str_outAmount and
     * str_lastpaidAmount.
     */
    private Double double_paidAmount, double_outAmount, double_lastpaidAmount;
    View v;
    Button done_btn;
    ImageView share, print;
    N910Util n910Util;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Maps themeColor 1 to 5 onto theme index 0 to 4; any other value applies no theme and
        // keeps the current one.
        switch (LoginActivity.themeColor) {
            case 1:
                ThemeHelper.applyTheme(getActivity(), 0);
                break;
            case 2:
                ThemeHelper.applyTheme(getActivity(), 1);
                break;
            case 3:
                ThemeHelper.applyTheme(getActivity(), 2);
                break;
            case 4:
                ThemeHelper.applyTheme(getActivity(), 3);
                break;
            case 5:
                ThemeHelper.applyTheme(getActivity(), 4);
                break;
        }
        v = inflater.inflate(R.layout.fragment_displayfrag, container, false);
        // Software layer type is applied only on the N910 model; the same model check also hides
        // sharing and selects the direct printer path below.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        getActivity().setTitle("Payment Details");

        done_btn = v.findViewById(R.id.paydetails_btn);
        done_btn.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));

        // Missing int, long and double keys fall back to 0, while missing string keys give null.
        str_custName = getArguments().getString("custName");
        str_custId = getArguments().getInt("custID", 0);
        str_mobileNo = getArguments().getLong("mobileNo", 0);
        str_custAddress = getArguments().getString("custAddress");
        str_receiptNo = getArguments().getString("recieptNo");
        // Plain concatenation uses Double.toString, so a bill of 150 becomes "150.0" rather than
        // the two-decimal form used for paid amounts.
        str_billAmount = getArguments().getDouble("billAmt", 0) + "";
        str_dueAmt = getArguments().getDouble("dueAmt", 0) + "";
        double_paidAmount = getArguments().getDouble("paidAmt", 0);
        // "%.2f" rounds to two decimals, e.g. 150.5 becomes "150.50"; the format follows the
        // default locale, so the decimal separator may vary.
        str_paidAmount = String.format("%.2f", double_paidAmount);
        double_outAmount = getArguments().getDouble("outAmt", 0);
        str_outAmount = String.format("%.2f", double_outAmount);
        str_CustomNo = getArguments().getString("CustomNo");
        str_lcoName = getArguments().getString("lcoName");
        double_lastpaidAmount = getArguments().getDouble("lastpaidAmt", 0);
        str_lastpaidAmount = String.format("%.2f", double_lastpaidAmount);
        // Appending "" turns a missing date into the text "null" instead of a null reference;
        // str_format is handled the same way.
        str_lastpaidDate = getArguments().getString("lastpaidDate") + "";
        str_collEmp = getArguments().getString("collEmp");
        str_mode = getArguments().getString("mode");
        str_format = getArguments().getString("format") + "";
        print = v.findViewById(R.id.printdetails_btn);
        share = v.findViewById(R.id.sharepayment);

        getArguments().getString("finalpending");


        tv_custName = v.findViewById(R.id.paydetails_tv_custname);
        tv_custName.setText(str_custName);

        tv_custId = v.findViewById(R.id.paydetails_tv_custid);
        tv_custId.setText(String.valueOf(str_custId));

        tv_mobileNo = v.findViewById(R.id.paydetails_tv_mobileno);
        tv_mobileNo.setText(String.valueOf(str_mobileNo));

        tv_custAdd = v.findViewById(R.id.paydetails_tv_custadd);
        tv_custAdd.setText(str_custAddress);

        tv_receiptNo = v.findViewById(R.id.paydetails_tv_receiptno);
        tv_receiptNo.setText(str_receiptNo);

        tv_dueAmt = v.findViewById(R.id.paydetails_tv_dueamt);
        tv_dueAmt.setText(AppConstants.currencySymbol + " " + str_dueAmt);

        tv_paidAmt = v.findViewById(R.id.paydetails_tv_paidamt);
        tv_paidAmt.setText("Paid" + " " + AppConstants.currencySymbol + " " + str_paidAmount);

        tv_transacresp = v.findViewById(R.id.tv_transacresp);
        tv_transacresp.setText("Dear Customer,your transaction has been completed.\nPayment Amount - " + AppConstants.currencySymbol + str_paidAmount + ". Receipt No - " + str_receiptNo);

        // Bank payments read three extra arguments and reveal the cheque, bank and branch rows;
        // for other modes those rows keep the visibility set in the layout.
        if (str_mode.equalsIgnoreCase("Bank")) {
            cheque = getArguments().getString("cheque");
            bankname = getArguments().getString("bankname");
            str_branch = getArguments().getString("str_branch");
            ll_cheque = v.findViewById(R.id.ll_cheque);
            ll_cheque.setVisibility(View.VISIBLE);
            tv_cheque = v.findViewById(R.id.paydetails_tv_chequeno);
            tv_cheque.setText(cheque);

            ll_bankname = v.findViewById(R.id.ll_bankname);
            ll_bankname.setVisibility(View.VISIBLE);
            tv_bankname = v.findViewById(R.id.paydetails_tv_bankname);
            tv_bankname.setText(bankname);

            ll_branch = v.findViewById(R.id.ll_branch);
            ll_branch.setVisibility(View.VISIBLE);
            tv_branch = v.findViewById(R.id.paydetails_tv_branch);
            tv_branch.setText(str_branch);

        }

        // Leaving is confirmed in a dialog because it exits without printing; Cancel only closes
        // the dialog.
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("Are you sure you want to exit without print?!");

                dialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                                // Restarts MainActivity with frgToLoad 0 and finishes the current
                                // activity, so back navigation does not return to this receipt.
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                i.putExtra("frgToLoad", 0);
                                startActivity(i);
                                getActivity().finish();

                            }
                        });

                dialog.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        });

                AlertDialog alertDialog = dialog.create();
                alertDialog.show();

            }
        });

        // Share is made invisible rather than gone on N910, so the layout keeps its space.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            share.setVisibility(View.INVISIBLE);
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sharepayment();
            }
        });

        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On N910 the work runs on a new thread, so the device connection and the print
                // call, which waits up to 60 seconds, stay off the UI thread.
                if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
                    new Thread(() -> {

                    n910Util = N910Util.getInstance(getContext());
                    n910Util.connectDevice();
                    printer = n910Util.getPrinter();
                    // Any status other than NORMAL is reported to handlerr as a message with what
                    // set to -1 and the status text, and nothing is printed.
                    if (printer.getStatus() != PrinterStatus.NORMAL) {
                        handlerr.sendMessage(Message.obtain(handlerr, -1, printer.getStatus().toString()));
                    } else {

                        try {

                            // Word stock and font are set before the script is built, so the
                            // script's text lines use these settings.
                            printer.setWordStock(WordStockType.PIX_24);
                            printer.setFontType(LiteralType.WESTERN, FontSettingScope.WIDTH, FontType.NORMAL);

                            // Date.toString gives space-separated tokens: weekday, month, day,
                            // time, zone and year.
                            String currentDateTime = Calendar.getInstance().getTime().toString();
                            String[] dateTime = TextUtils.split(currentDateTime, " ");

                            // Picks tokens 0, 1, 2, 5 and 3, giving weekday, month, day, year and
                            // then time, and leaves out the time zone.
                            String date = dateTime[0] + " " + dateTime[1] + " " + dateTime[2] + " " + dateTime[5] + " " + dateTime[3];
                            // Builds a printer script in which every receipt line is a "*text"
                            // command with an alignment letter followed by the text.
                            StringBuffer sb = new StringBuffer();
                            sb.append("!hz l\n");
                            sb.append(" !asc S\n");
                            sb.append("!yspace 8\n");
                            sb.append("*text l " + "--------------------------------" + "\n");
                            sb.append("*text c  " + "PAYMENT RECEIPT" + " " + "\n");
                            sb.append("*text l " + "--------------------------------" + "\n");
                            sb.append("*text l " + date + "\n");
                            sb.append("*text l " + "--------------------------------" + "\n");
                            sb.append("*text l " + "CUSTOMER NAME  :" + str_custName + "\n");
                            sb.append("*text l " + "CUSTOMER ID    :" + str_custId + "\n");
                            sb.append("*text l " + "MOBILE NO      :" + str_mobileNo + "\n");
                            sb.append("*text l " + "ADDRESS        :" + str_custAddress + "\n");
                            sb.append("*text l " + "RECEIPT NO     :" + str_receiptNo + "\n");
                            sb.append("*text l " + "PAID.AMT       :" + str_paidAmount + "\n");
                            sb.append("*text l " + "DUE.AMT        :" + str_dueAmt + "\n");
                            // Cheque, bank and branch lines are printed only for Bank mode,
                            // matching the rows shown on screen.
                            if (str_mode.equalsIgnoreCase("Bank")) {
                                sb.append("*text l " + "CHEQUE NO.     :" + cheque + "\n");
                                sb.append("*text l " + "BANK NAME      :" + bankname + "\n");
                                sb.append("*text l " + "BRANCH         :" + str_branch + "\n");
                            }
                            sb.append("*text l " + "--------------------------------" + "\n");
                            sb.append("*text l " + " " + "\n");
                            sb.append("*text l " + " " + "\n");

                            // The script is sent as GBK bytes with a 60-second timeout; only the
                            // encoding exception is caught, so other exceptions from the printer
                            // end the thread.
                            printer.printByScript(PrintContext.defaultContext(), sb.toString().getBytes("GBK"), 60, TimeUnit.SECONDS);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                    }).start();
                } else {
                    // The existence of this file in app storage decides whether printing goes to
                    // BluetoothPrintFragment or shows the no-device dialog; its contents are not
                    // read here.
                    File file = new File(getContext().getFilesDir(), "mytextfile.txt");
                    if (file.exists()) {
                        // Only "Cash" takes this branch, and any other mode is treated as Bank and
                        // passes the cheque, bank and branch values.
                        if (str_mode.equalsIgnoreCase("Cash")) {
                            // Cash
                            MainActivity mainActivity = (MainActivity) getActivity();
                            Bundle args1 = new Bundle();
                            BluetoothPrintFragment frg_print = new BluetoothPrintFragment();
                            args1.putString("custName", str_custName);
                            // Numbers are passed as strings here, unlike the int and long keys
                            // this fragment reads from its own arguments.
                            args1.putString("custID", String.valueOf(str_custId));
                            args1.putString("mobileNo", String.valueOf(str_mobileNo));
                            args1.putString("custAddress", str_custAddress);
                            args1.putString("recieptNo", str_receiptNo);
                            args1.putString("dueAmt", str_dueAmt);
                            args1.putString("paidAmt", str_paidAmount);
                            // "DEFAULT" is the format for cash receipts, and "FORMAT1" is the
                            // format for the bank branch below.
                            args1.putString("format", "DEFAULT");
                            args1.putInt("offline_report", 4);
                            mainActivity.showFragment(frg_print, true);
                            frg_print.setArguments(args1);

                        } else {
                            // Bank
                            MainActivity mainActivity = (MainActivity) getActivity();
                            Bundle args1 = new Bundle();
                            BluetoothPrintFragment frg_print = new BluetoothPrintFragment();
                            args1.putString("custName", str_custName);
                            args1.putString("custID", String.valueOf(str_custId));
                            args1.putString("mobileNo", String.valueOf(str_mobileNo));
                            args1.putString("custAddress", str_custAddress);
                            args1.putString("recieptNo", str_receiptNo);
                            args1.putString("dueAmt", str_dueAmt);
                            args1.putString("paidAmt", str_paidAmount);
                            args1.putString("cheque", cheque);
                            args1.putString("bankname", bankname);
                            args1.putString("str_branch", str_branch);
                            // Same keys as the cash branch plus cheque, bankname and str_branch,
                            // which are null unless the mode was exactly "Bank".
                            args1.putString("format", "FORMAT1");
                            args1.putInt("offline_report", 4);
                            mainActivity.showFragment(frg_print, true);
                            frg_print.setArguments(args1);

                        }

                    } else {
                        // No devices found Dialog
                        AlertDialog.Builder alertLog = new AlertDialog.Builder(getContext());
                        // Choosing "yes" starts MainActivity with frgToLoad 0 but, unlike the done
                        // button, does not finish the current activity.
                        alertLog.setMessage("No devices found ,Connect to device");
                        alertLog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent i = new Intent(getContext(), MainActivity.class);
                                i.putExtra("frgToLoad", 0);
                                startActivity(i);

                            }
                        });
                        alertLog.create().show();

                    }

                }
            }
        });


        return v;
    }

    /**
     * This Method for sharing receipt of payment.
     */
    public void Sharepayment() {
        // Uses the same date tokens as the N910 print script: weekday, month, day, year and time.
        String currentDateTime = Calendar.getInstance().getTime().toString();
        String[] dateTime = TextUtils.split(currentDateTime, " ");
        String date = dateTime[0] + " " + dateTime[1] + " " + dateTime[2] + " " + dateTime[5] + " " + dateTime[3];
        StringBuffer sb = new StringBuffer();
        sb.append("--------------------------------" + "\n");

        // Cash gives the base receipt lines, and every other mode also appends the cheque, bank
        // and branch lines, which print as "null" when those fields were never set.
        if (str_mode.equalsIgnoreCase("Cash")) {
            sb.append(" " + "PAYMENT RECEIPT" + " " + "\n");
            sb.append("--------------------------------" + "\n");
            sb.append(date + "\n");
            sb.append("--------------------------------" + "\n");
            sb.append("CUSTOMER NAME  :" + str_custName + "\n");
            sb.append("CUSTOMER ID    :" + str_custId + "\n");
            sb.append("MOBILE NO      :" + str_mobileNo + "\n");
            sb.append("ADDRESS        :" + str_custAddress + "\n");
            sb.append("RECEIPT NO     :" + str_receiptNo + "\n");
            sb.append("PAID.AMT       :" + str_paidAmount + "\n");
            sb.append("DUE.AMT        :" + str_dueAmt + "\n");
        } else {
            sb.append(" " + "PAYMENT RECEIPT" + " " + "\n");
            sb.append("--------------------------------" + "\n");
            sb.append(date + "\n");
            sb.append("--------------------------------" + "\n");
            sb.append("CUSTOMER NAME  :" + str_custName + "\n");
            sb.append("CUSTOMER ID    :" + str_custId + "\n");
            sb.append("MOBILE NO      :" + str_mobileNo + "\n");
            sb.append("ADDRESS        :" + str_custAddress + "\n");
            sb.append("RECEIPT NO     :" + str_receiptNo + "\n");
            sb.append("PAID.AMT       :" + str_paidAmount + "\n");
            sb.append("DUE.AMT        :" + str_dueAmt + "\n");
            sb.append("CHEQUE NO.     :" + cheque + "\n");
            sb.append("BANK NAME      :" + bankname + "\n");
            sb.append("BRANCH         :" + str_branch + "\n");
        }
        // Closes the receipt with a separator and two blank lines, the same ending as the printed
        // script.
        sb.append("--------------------------------" + "\n");
        sb.append(" " + "\n");
        sb.append(" " + "\n");

        // The whole receipt text is logged at error level under the tag "Payhist" before the PDF
        // is made.
        Log.e("Payhist", "Receipt " + sb.toString());

        // The PDF name comes only from the customer name, so two receipts for the same customer
        // get the same file name.
        String filePath = str_custName + ".pdf";
        Log.e("Payhist", "filePath " + filePath);

        // Passes the file name, the receipt text, the customer name, an empty string and a title
        // prefix to PDFTools, which produces and shows the PDF.
        PDFTools.showPDFUrl(getContext(), filePath, sb.toString(), str_custName, "", "Payment Receipt of ");


    }

}
