/*
 * Shows the details of a completed payment from values passed in the launching Intent, and can
 * print them as a receipt. onCreate applies a theme, reads every extra into public fields, formats
 * the amounts and fills the text views. The Done button returns to MainActivity. The Print button
 * connects to the device printer on a background thread, checks its status, builds a script of
 * text commands and prints it. The card-transaction block is added only when the "paymodes" flag
 * is true. Printer status problems are sent to a handler rather than shown directly.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.utils.PrinterStatusHandler;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.WordStockType;
import com.raltevan.sdk.n910.N910Util;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ThemeHelper;

public class DisplayPaymentDetails_Fragment2 extends BaseActivity {

    public TextView custNameView, custIdView, mobileView, addressView, receiptNoView,dueAmtView,paidAmtView;
    public String paidAmountText, dueAmountText;
    public Boolean paymentModes;
    public String amountText, cardHolderName, paymentMode, receiptFormat;
    public String rrn, transactionId, customerName, customerId, mobileNumber,collectorEmployee;
    public Double paidAmount, outAmount,  lastPaidAmount;
    public String customerAddress, receiptNumber, outAmountText,
               lastPaidAmountText, lastPaidDate, customerNo, lcoName,finalPending;
    public long transactionNumber;
    public Button doneButton, printButton;
    /**
     * Receives printer status messages from the print thread. A message has what = -1 and the
     * printer status text as its obj.
     */
    public Handler printHandler = PrinterStatusHandler.showing(() -> this);
    public N910Util printerHelper;
    public Printer printer;
    public String billAmountText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Maps the stored theme number 1..5 to theme index 0..4; any other value applies nothing.
        // This runs before setContentView, so it comes before the layout is inflated.
        switch (LoginActivity.themeColor) {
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
        setContentView(R.layout.paymentdetails2);
        setTitle("Payment Details");

        doneButton = (Button) findViewById(R.id.paydetails_btn);
        printButton = (Button) findViewById(R.id.paydetails_print);
        paymentModes = getIntent().getBooleanExtra("paymodes", false);
        // String.valueOf keeps Java's default double text, so 150.5 becomes "150.5" here, while
        // the "%.2f" amounts below become "150.50".
        amountText = String.valueOf(getIntent().getDoubleExtra("AmountName", 0.00));
            cardHolderName = getIntent().getStringExtra("CardHodlerName");
            rrn = getIntent().getStringExtra("RRN");
            transactionId = getIntent().getStringExtra("TransactionId");
            customerName = getIntent().getStringExtra("custName");
        // Concatenating with "" turns a missing string extra into the text "null", so the view and
        // receipt show "null" rather than failing.
        customerId = ""+getIntent().getStringExtra("custID");
        // A missing mobile extra defaults to 0, so "0" is displayed and printed.
        mobileNumber = ""+getIntent().getLongExtra("mobileNo",0);
            customerAddress = getIntent().getStringExtra("custAddress");
            receiptNumber = getIntent().getStringExtra("recieptNo");
            // The bill and due amounts use plain double-to-text conversion, not two-decimal
            // formatting, so 500.0 shows as "500.0".
            billAmountText = ""+getIntent().getDoubleExtra("billAmt",0.00);
            dueAmountText = ""+getIntent().getDoubleExtra("dueAmt",0.00);
        // The paid, outstanding and last-paid amounts are kept both as Double and as two-decimal
        // text; only the text forms are displayed or printed.
        paidAmount = getIntent().getDoubleExtra("paidAmt", 0.00);
        paidAmountText = String.format("%.2f", paidAmount);
        outAmount = getIntent().getDoubleExtra("outAmt", 0.00);
        outAmountText = String.format("%.2f", outAmount);

        customerNo = getIntent().getStringExtra("CustomNo");
        lcoName = getIntent().getStringExtra("lcoName");

        lastPaidAmount = getIntent().getDoubleExtra("lastpaidAmt", 0.00);
        lastPaidAmountText = String.format("%.2f", lastPaidAmount);
        lastPaidDate = ""+ getIntent().getStringExtra("lastpaidDate");
        collectorEmployee = getIntent().getStringExtra("collEmp");

        paymentMode = getIntent().getStringExtra("mode");
        receiptFormat = ""+getIntent().getStringExtra("format");
        getIntent().getStringExtra("finalpending");


        custNameView = (TextView) findViewById(R.id.paydetails_tv_custname);
        // Each value is shown after a ": " prefix, which pairs with a label in the layout.
        custNameView.setText(": " + customerName);

        custIdView = (TextView) findViewById(R.id.paydetails_tv_custid);
        custIdView.setText(": " + customerId);

        mobileView = (TextView) findViewById(R.id.paydetails_tv_mobileno);
        mobileView.setText(": " + mobileNumber);

        addressView = (TextView) findViewById(R.id.paydetails_tv_custadd);
        addressView.setText(": " + customerAddress);

        receiptNoView = (TextView) findViewById(R.id.paydetails_tv_receiptno);
        receiptNoView.setText(": " +receiptNumber);

        dueAmtView = (TextView) findViewById(R.id.paydetails_tv_dueamt);
        // Both amount views put AppConstants.currencySymbol and a space before the value; the
        // printed receipt leaves the symbol out.
        dueAmtView.setText(": " + AppConstants.currencySymbol+" "+dueAmountText);

        paidAmtView = (TextView) findViewById(R.id.paydetails_tv_paidamt);
        paidAmtView.setText(": " + AppConstants.currencySymbol +" "+paidAmountText);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity with frgToLoad set to 0. This activity is not finished, so it
                // stays on the back stack.
                Intent i = new Intent(DisplayPaymentDetails_Fragment2.this, MainActivity.class);
                i.putExtra("frgToLoad", 0);
                startActivity(i);
            }
        });

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connecting, checking status and printing all run on a new thread, so the UI
                // thread is not held for the print call, which can wait up to 60 seconds.
                new Thread(() -> {
                // Create printer object here through N910Util
                printerHelper = N910Util.getInstance(getApplicationContext());
                // The device must be connected before getPrinter and getStatus are used. A new
                // helper and connection are made on each press.
                printerHelper.connectDevice();
                printer = printerHelper.getPrinter();
                // Any status other than NORMAL is reported through printHandler, and the thread
                // returns without printing.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    printHandler.sendMessage(Message.obtain(printHandler, -1, printer.getStatus().toString()));
                    return;
                } else {
                    try {
                        // Sets the 16-pixel word stock and normal-width Western font before the
                        // script is sent, so the script text prints with these settings.
                        printer.setWordStock(WordStockType.PIX_16);
                        printer.setFontType(LiteralType.WESTERN, FontSettingScope.WIDTH, FontType.NORMAL);
                        // Date.toString() gives "EEE MMM dd HH:mm:ss zzz yyyy". Parts 0, 1, 2, 5
                        // and 3 rebuild it as weekday, month, day, year and time, and the time
                        // zone is dropped.
                        String[] result=TextUtils.split(Calendar.getInstance().getTime().toString(), " ");
                        String date=result[0]+" "+result[1]+" "+result[2]+" "+result[5]+" "+result[3];

                        StringBuffer dataToPrint = new StringBuffer();
                        // A divider of 32 dashes, printed as a full-width separator line.
                        String divider="--------------------------------";
                        // The receipt is a text script: lines starting with "!" set options, and
                        // lines starting with "*text" print left-aligned (l) or centred (c) text.
                        dataToPrint.append("!hz l\n !asc S\n");

                            dataToPrint.append("!yspace 8\n");
                            dataToPrint.append("*text l " + divider + "\n");
                            dataToPrint.append("*text c  PAYMENT RECEIPT \n");
                            dataToPrint.append("*text l " + divider + "\n");
                            dataToPrint.append("*text l " + date + "\n");
                            dataToPrint.append("*text l " + divider + "\n");
                            dataToPrint.append("*text l CUSTOMER NAME  :" + customerName + "\n");
                            dataToPrint.append("*text l CUSTOMER ID    :" + customerId + "\n");
                            dataToPrint.append("*text l MOBILE NO      :" + mobileNumber + "\n");
                            dataToPrint.append("*text l ADDRESS        :" + customerAddress + "\n");
                            dataToPrint.append("*text l RECEIPT NO     :" + receiptNumber + "\n");
                            dataToPrint.append("*text l PAID.AMT       :" + paidAmountText + "\n");
                            dataToPrint.append("*text l DUE.AMT        :" + dueAmountText + "\n");
                            dataToPrint.append("*text l " + divider + "\n");
                            if(paymentModes){
                                dataToPrint.append("*text c  TRANSACTION DETAILS \n");
                                dataToPrint.append("*text l " + divider + "\n");
                                // Slashes in the card holder name become spaces, so "A/B" prints
                                // as "A B".
                                cardHolderName=cardHolderName.replace("/"," ");
                                dataToPrint.append("*text l CARD NAME      :" + cardHolderName + "\n");
                                dataToPrint.append("*text l RRN            :" + rrn + "\n");
                                // The transaction amount uses amountText, which is the raw double
                                // text rather than a two-decimal value.
                                dataToPrint.append("*text l AMOUNT         :" + amountText + "\n");
                                dataToPrint.append("*text l TRANSACTION ID :" + transactionId + "\n");
                                dataToPrint.append("*text l " + divider + "\n");
                            }
                            // Two blank lines at the end feed some paper past the last printed
                            // line.
                            dataToPrint.append("*text l  \n");
                            dataToPrint.append("*text l  \n");
                        // The script is encoded as GBK bytes and printed with the default context,
                        // waiting up to 60 seconds. Only the encoding exception is caught; it is
                        // logged and nothing is printed.
                        printer.printByScript(PrintContext.defaultContext(), dataToPrint.toString().getBytes("GBK"),
                                60, TimeUnit.SECONDS);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                }).start();
            }
        });

    }
}
