/*
 * Shows the result of a card payment and records that payment with a SOAP service. The details
 * button asks the payment SDK for the transaction details of the TransactionVO passed in the
 * fragment arguments. The reply reaches handler, which stores the HostResponse, hides the action
 * buttons and starts MakePayment. MakePayment sends a makePayments request on a background thread,
 * parses the reply's key=value text and, on status 0, opens the payment details screen with the
 * parsed values as extras. A separate button prints a fixed receipt script on the terminal printer
 * and then shows the transaction print button.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.N910Util;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.TransparentProgressDialog;
import com.melnovex.ezybill.androidapp.complexclasses.makePaymentsInfo;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.WordStockType;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implementing PaymentTransactionConstants puts that interface's constants in scope here without
 * qualification.
 */
public class Transacdetailfrag extends Fragment implements PaymentTransactionConstants {
    String transactionno, cardnumber, cardholdername, authcode, rrn, transactionid, merchantname, merchantid, ptype, status, idpaymenttype, paymentid, cardtype,
            invoiceno, batchno, bankterminalid, bankmerchantid, paymentuserid, datentime, servertime;
    int statusCode, billingId;
    String statusMessage;
    double amount;
    /**
     * Passed to the details screen as the "paymodes" extra; nothing in this class sets it to
     * anything but true.
     */
    Boolean payments=true;
    String reqorgin, responsecode, reponse_message, date, time;
    String panlength, tvr = null, tsi = null;
    /**
     * Copied once, when the fragment instance is built, so a token set on LoginActivity after that
     * is not seen by this fragment.
     */
    private String authToken = LoginActivity.authToken;
    /**
     * Static, so the value is shared by every instance of this fragment; onCreateView copies it
     * from LoginActivity.
     */
    public static String imeiNo;

    /**
     * altCustId comes from the "custID" argument, defaulting to 0. pin and lcopin are parsed from
     * the payment reply and become 0 when the reply shows the empty marker anyType{}.
     */
    private int altCustId, pin, lcopin;
    /**
     * billAmount, paidAmount and lastpaidAmount are parsed from the payment reply; outstanding is
     * derived from pendingAmount and paidAmount in onPostExecute.
     */
    private double billAmount, pendingAmount, paidAmount, lastpaidAmount, outstanding;

    private String customNumber, city, state, lcoName, lcocity, lcostate;

    /**
     * Parsed with Long.valueOf, so it is 0 when the reply has no value, and a non-numeric value
     * throws inside the success branch.
     */
    private long mobile;

    private String customerName, email, sign = "89504E470D0A1A0A0000000D4948445200000310000000F10802000000D46BC6100000000373424954080808DBE14FE000000EDE49444154789CEDDD4F68DB679EC0E19FC21E3490830229782187CA2430B3EC2136EDC1A173A84C02E33287386420365D689514DA78075AA7031B3B3D64E5043A4E07BAF1069AB885429CC3100766B10B5BAC1C529C438B15E810173658812CB8D082053B10DFB207EF641CF9CFD75664C9F53ECFCDB22CBD760AFDF0BEAFDE3795AC944E2707BB928EAEE4EFFF21D9DFB6CA130000769807A564FE7E727732B937992C2E567D339524C993274F9A312E00809F80542AB5ABD9630000D8EE041300404030010004041300406057924E377B0C0000DB583ABD2B39D8D5EC5100006C6307BB76251D820900606D1D5DBB9217B2CD1E0500C036F6427657F2F343CD1E0500C036F6F3433E25070010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1043B50F176B152A9347B14003B8760829DA6FCB0DC99EBCC1EC80E5D1C924D0075219860A719BA30942449E5C7CAE0D9C1EC81ECC89591668F08E0274F30C18E527E581EBD3AFAF4CBCA8F15934C00CF4F30C18EB234BDB4DCE9B74F376524003B8960829DA36A7A294992FCA97C269369D67800760CC1043BC7D88DB1AA4706CE0E346524003B8C60821DA252A90C7F34BCFC91FCA97CF6C56CB3C603B0930826D82146AE8C547E7C667FB7E925807A114C6C5AE95EA9F348672A953AF69B634317875A0FB4A652A9D603AD2BD7836818D34B005B2A958C3F7E7234DDEC61F053D27AA0B5FCA0BCEAB7B2FBB385F3859E133D0D1E1243178706CF0E2E7F64AA38957B35D7ACF100EC24A95B8B6698D89C4AA5B2562D2549527E50EEEDE935DBD478A39F3EF3E1B8DCE19C5A02A823C1C4E6643299F4EE604A523635D8D88DB1AA8A1DF817BB9700EA4930B169D377A65BF6B5844F5BCAA63D2FEC71A3D9561BFCE099C538D34B00752798D8B4B6836DF38FE6DB5E6ADBC8939FDE68367471A8FC70CDB53C6AB6727AC9D1DE00752798A8D19E3D7B967FD9F14AC73A4B754BD9D49A6D3DF9D649D9545F55D34BD9FDD9EEA3DDCD1A0CC04E2598A88FC2F9C2E3FF793C539A193837F08B7FFCC55A4F1BBD3ADA9A6D3DF69B63C5DBC5460E6FA72ADE2E564D2F15CE179A3518801D4C30514F6D07DB0AE70BF7BFBD3F579EEB797DCDC305C6FF38DE99EBEC3CD259BA576AE4F036A5FCB03C7E6B7CE4CAC8769E121BBAF8CC55BBD9FD59673A006C05C1C496C8BE98BDFEF9F5A56C5A6BA9AEF865B1BDADFDCCEFCE6C932DE1A57BA5B11B637DBFED3BF4CB437B5ED8D39A6D3DD67DACEF9DBED66CEBC89591668F6E15C5DBC5E297CF4CD4995E02D8220EAEA4469D473A97FFDF7A9D6312970EA1BEF4874B8B7F595CF509D9FDD9CB1F5FEEFA55D7960C740DE587E572B95CBC5D9CFD6E76767676F6CFB3EB3FBFFB78F7E827A3994CA631C3DB88AA7F82ECFEECDC7FCD35713C003B55EAD6E2DF357B0CEC7C994CA670BE70E6BD33A39F8D0E7F34FCFD7F7F5FF584F283F26B5DAF751FEF1EFE70788B6EF3A8542A33A599E2EDE2F7DF7F7F7FF6FEDDAFEE6EF615C6FF385E2E9747AF8EB61DDCD0C703B7DACAE9A5FC9BF9660D0660C733C3448D363EC35465F4B3D1C10F06576653922499BD99C2F9425D3E155FBA579ABE3B3D3B3B3B539A99FD6EB6EA56DA9A65F666463E1ED90EFB844EBE7572F4EADF4EF74EEF4ECF3F9ADF561360003B86AB516882FC1BF9F947F3C31F0DAFDCDB54F9B1D2F74E5FFBCBEDCFB319BC52A9741EE96C6F6BEF7BA76FE4DF46EE7E75B7E65AEA78A563E5087B7B7ACFFCEE4CCDC3AB8BF2C3F2F25A4A9264F0ECA05A02D83A8289E6E87FB7FFFEB7F7BB7EBDCABEA5D237A59A378397EE95DA5F6EAF5AABDAA0F4EE74C72B1D03E7066E8EDF9C29CD3C79F264FACEF4C4E4C4CAB0BBF4FB4B9D473A9BB8577DE8C2331F8E4BEF4E3BAC12604B5992A346352FC95599FC6232FF567ED515BACD6E061FB932D2F74EDFC6DFBAE3958EF6B6F66C36DB76B0ADBDAD7DAD199AD2BD52FE54BEF44DF5A457666FA6F7446FFECD7C837735951F965BB3ADCB1F295C28B83C0E60EBA46E2D26C9F8E327B079B9C3CFE4D15471AAE6975A5858E87FBF7FADFF4C73877373E5B9F015BA8F07C75B77BCD2D1F37ACFC0B981A9E254F8822B5F3F7F6ACD2DD5FDEFF7D7FCBBD760E54836FBEB00B029C9F863C1448DEA184C4B664A336BDD4F97D99B295C286CF607D3BBD34BEB6BF5EA89E18F86D76AA6FCA97C5DDE22B4B0B0D0ACB706F87F2B197F6C0F13DB45DBC1B699AF67D6DA0C3E7876B0FDE5F69517AA8CDD18CB1DCEAD5C2F6B7BA9EDFEB7F70BE70BDD47BBEB755441FFBBFD53C5A955CFE11CBD3A7AF2AD93757997F5AD3C4273E0ACC538802D2798D85ED6DF0CDE99EB5CBE19FCE45B277B7B7A577E08AEFFFDFE99AF67B6E248A7DCABB9F947F32B3F3D97FCB599B67427F8D211A0CB1FC99FCA6FD1C955002C2798D876B22F6627FE34313139D1B2AF65E5772FFDFE52F64076ECC658FBCBED551FAD4F9224BD3B3D313931FCE19A6B67CF2F93C94CDF995E585858B942377A75347738B775CD347265A4AA0E4D2F01348660A23E4AF74A2BD7CB9E47D7AFBA66BF9D5D7533F8D26148AB2EC34DDF996ECC152B994CA6FFDDFE99D24CD50A5DE99B52EE70AEBE7F8A252BA797728773A697001A4330511F67DE3BD399EB4CA552AD075A9FE7D8C9E53299CCF087C3EB6C065F2E7F2A5FFCB2D8E04FF8B71D6C9BBE33BDB2993A739D431787D6FAA9DA4C7E31593DBDE428018046114CD459F94139773837F9C564BD5E709DCDE04F152E14AE7D72AD29475DAFDA4C49920C9E1DACEFE196831F0C2EFF32773857DBC15700D4403051A37516832A3F565EEB7AADF348671D57A6D6D90C9E24C9E0D9C1BACFE86C5CDBC1B6EB9F5F5FF978F1CB62F640B62EED387663ACFCA0BCFC11D34B008DE4A46F6A547E583EF4CB43AB9ED0BD5CFE547EE0EC401DB7DAB41E68AD4A87A7B2FBB3F937F33D277A1ABCB367FCD6F8B1EE634992B4EC6B59F50F923B9CBBF6C9B5E71955D56F9D3B9C9BFACFA99A5F0D804D49DD5A144C3C97E2EDE2D23452F176B1FCB0BC6A2E64F666CEBC77E6F4DBA79F7FC9AC78BBD899EB0C9FD67DBCBBF7446FF7D1E0ECEF3A5A0A9AFCA97C4B4BCBD0BFAE3ED755B850A8ED8F307663ACB7A777F923D7C7AEF79CE8A971AC006C92AB51A8A7B9F2DCAA07142DC9EECF5E1FBBFE9CAF1FDE7F52F58E850B85C65C1B727DECFF96E4E6CA736B1D6EB934A489C989CDBE78D59EF7ECFEEC56FC0A00ACC5D528D4DF54716AD5F39396E40EE76AB84465AA38557513CB929BE33707CEC55B79BA8F77DF1CBFB915BFEC72D9FDD9E4AFF7CA2D2C2CACB5DD2AD9D8ED784F4D15AB97DE9EB33B01D82CC1C45659FF436DDDC7BB37580CEBCC2A3D9D68992BCFAD5327CB9FBFA5134E139313D73EBDB6FC91F5DBB170A1B0B0B010BE6C55299A5E02683CC1C4165A5858587FFA67FD62982BCFE54FE5D7FFF1AAE70F9C1B5827509E6ACC84D35303E706D669C79A2D4D6501D000C9F8639BBED95AE587E5BEDFF64DFE47DD8E655AD2F14AC7F49DE955BF357E6B7CF4B3D1F01D2FFFFBE5D36F9FAEEFA8D6527E58EE7DBDF7EE5777EBFBB2B67E033446EAD6A27398D85A4B17C34D15A736725A77A8655FCBE97F3E3D539A59AB969224E93EDA3DF1A78970C2A9F744EF5ADFAABBEC8BD9E93BD36BDD8E57B3F2C3D58F5700A0EE04138D907B3537F3F5CCB54FAFD5BC38D5B2AFE5DAA7D7E61FCD5FFEF8F246EE3FC9BE982D9C2FCC3F9ABF397E73E50EA7FCA97CE38F055FBA1D6F23BBD437C84572000D2398689CFC1BF9F947F39BDDD393DE9D5E4AA5FC1BEB6D695ACBAA134ECD5AC9CA643285F385F5CF5FD888F4EEF4C0B901EB71000D630F134DB0C18D4D2DFB5AF26FE4CFBC77A68EB341E3B7C66FDEBAB9EA4D260D36FAD968DF6FFB16FFB2B8F465E142C16D2700DB9393BE69A6E2ED62EF3FF5AE7A3878FE54FEDA27D71A3FA406AB542A831F0CCE9466F26FE66B9B3F03A0010413CD77E90F97063F187C3AD1B224B337B3F0C342B3860400CBF9941CCDD7FF6EFFFCA3F99ED79FD98E73ECE8B1668D070056124C345F2693B9FEF9F5A9E2D4D256E8AE5F770D7F38DCEC4101C0DF58920300588F253900809860020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008EC4ABE9B6EF6180000B6B1EFA677253F949B3D0A00806DEC87F2AEE4EE64B3470100B08DDD9D4C25E9F493C78F9B3D1000806D2AF5B39FA5922479F2E449B3470200B04DA552299F9203000808260080806002000808260080406A95C7D2E9A4A33B79E9B5E4856CB2BFADE143020068B807A5E48772F2CD4472773C595CACFAE6FF024DC98A7EABBBE7060000000049454E44AE426082";

    /**
     * send and voidBt are only hidden here, after the transaction details arrive. btn_payprinter
     * prints the receipt script and is hidden at the same point.
     */
    private Button send, voidBt, btn_payprinter;
    private TextView transactionresponse, text;
    private Handler handlerr;
    /**
     * Shown when the details request starts and dismissed by handler on any message. MakePayment
     * has its own field of the same name, which hides this one inside that class.
     */
    private TransparentProgressDialog dialog;
    /**
     * The namespace is empty and the endpoint URL is copied from LoginActivity.URL when the
     * fragment is built; the SOAP action and method name must match the service's makePayments
     * operation.
     */
    private final String PAY_NAMESPACE = "", PAY_URL = LoginActivity.URL,
            PAY_SOAP_ACTION = "/makePayments", PAY_METHOD_NAME = "makePayments";
    /**
     * Starts however the layout sets it and is made visible after a receipt script has been sent
     * to the printer.
     */
    private Button btnPrinter;
    /**
     * Fetched again on each receipt-print click, after connectDevice, so it always belongs to the
     * latest connection attempt.
     */
    private Printer printer;
    N910Util n910Util;
    /**
     * str_amount is the "amount" argument as text and is later parsed with Float.parseFloat, so it
     * must hold a plain number such as "150.00".
     */
    String str_amount, str_customerName, str_pendingamount;
    HostResponse localHostResponse;

    ConnectivityManager conMan;


    private NetworkInfo.State conn_mobile;
    /**
     * Filled by isNetworkAvailable as a side effect of the check.
     */
    private NetworkInfo activeNetworkInfo = null;
    /**
     * All filled from the payment reply in onPostExecute and forwarded as extras; last_paiddate
     * becomes an empty string and Format becomes "None" when the reply has the anyType{} marker.
     */
    private String billNumber, receiptNumber,
            last_paiddate, collection_emp, Mode, Format, dealerBusinessName;



    Calendar c;
    /**
     * The pattern yields year/month/day then 24-hour time, used for datentime.
     */
    DateFormat dateFormat;

    /**
     * Written by handler before MakePayment is started and read by both doInBackground and
     * onPostExecute, so MakePayment must not run before a details reply has arrived.
     */
    private HostResponse hostResponse;





    /**
     * Inflates the layout, reads the arguments and wires three buttons. getArguments() must be
     * non-null, and the "vo" entry must be a TransactionVO or the casts below throw while the view
     * is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_transacdetailfrag, container, false);

        dialog = new TransparentProgressDialog(getContext(),
                R.drawable.ic_progressing);


        // Renders the root view with a software layer instead of hardware acceleration.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        Button btnd = view.findViewById(R.id.details);
        text = view.findViewById(R.id.text);
        // Missing int arguments fall back to 0, which is then sent as the customer and billing
        // ids; a missing "amount" leaves str_amount null.
        altCustId = getArguments().getInt("custID", 0);
        str_amount = getArguments().getString("amount");
        billingId = getArguments().getInt("billingId", 0);
        getArguments().getSerializable("vo");
        reponse_message = getArguments().getString("message");



        transactionresponse = view.findViewById(R.id.transactionresponse);
        c = Calendar.getInstance();
        dateFormat = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");

        // Captured once when the view is created, not when the payment is made.
        datentime = dateFormat.format(c.getTime());


        // Network Connected?
        boolean net_status = isNetworkAvailable();

        // Get Telephony Manager
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // IMEI number taken from the login screen
        imeiNo = LoginActivity.imeiNo;

        final TransactionVO vo = (TransactionVO) getArguments().getSerializable("vo");

        // Jackson failures are only printed, so a TransactionVO that cannot be serialized does not
        // stop the view from being set up.
        try {
            String json = new ObjectMapper().writeValueAsString(vo);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        send = view.findViewById(R.id.send);
        voidBt = view.findViewById(R.id.void_bt);
        btnPrinter = view.findViewById(R.id.btnPrinter);
        btn_payprinter = view.findViewById(R.id.btnpaymentPrinter);
        // Receipt printing: connects to the terminal, checks the printer status, then sends one
        // text script.
        btn_payprinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // getInstance returns the shared helper for this context; connectDevice runs on
                // every click, before the printer is read from it.
                n910Util = N910Util.getInstance(getContext());
                n910Util.connectDevice();
                printer = n910Util.getPrinter();

                // If the printer is not ready, its status text goes to printReceiptHandler as what
                // -1 and nothing is printed.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    printReceiptHandler.sendMessage(Message.obtain(
                            printReceiptHandler, -1, printer.getStatus().toString()));
                    return;
                }

                try {
                    // Uses the 16-pixel word stock and normal-width western font for the script
                    // text.
                    printer.setWordStock(WordStockType.PIX_16);
                    printer.setFontType(LiteralType.WESTERN, FontSettingScope.WIDTH, FontType.NORMAL);


                    // Date.toString gives day name, month, day, time, zone and year separated by
                    // spaces, so the six tokens index as 0 day name, 1 month, 2 day, 3 time, 4
                    // zone, 5 year; curr_date therefore holds the time of day.
                    Date currentTime = Calendar.getInstance().getTime();
                    String date = currentTime.toString();
                    String[] time = split(date, " ");
                    String day = time[0];
                    String month = time[1];
                    String datel = time[2];
                    String year = time[5];
                    String curr_date = time[3];

                    // Thirty-two hyphens, used as the divider between receipt sections.
                    String splitLine = "--------------------------------";

                    // Each newline-ended line is one printer script command: the leading "!" lines
                    // set up the print, and each "*text" line prints its text after an alignment
                    // letter, with only the title using c. The receipt values are written into the
                    // string, not taken from the payment.
                    String str = ""

                            + "!hz l\n"
                            + " !asc S\n"

                            + "!yspace 8\n"

                            +"*text l "+splitLine+"\n"
                            +"*text c  PAYMENT RECEIPT \n"
                            + "*text l "+splitLine+"\n"

                            +
                            "*text l CRF NUMBER       :K97A00050034\n" +

                            "*text l CUSTOMER NAME    :DEMO ACCOUNT\n" +
                            "*text l ACCOUNT NUMBER   :2190667\n" +

                            "*text l CUSTOMER ADDRESS :KERALA\n" +
                            "*text l RECEIPT NUMBER   :CR1053/1544511\n" +
                            "*text l LAST PAID DATE   :11-12-2018\n" +
                            "*text l BILL FOR         :DEC 2018\n" +
                            "*text l PAID.AMT         :150.00\n" +
                            "*text l "+splitLine+"\n" +
                            "*text l BILL.AMT        :750.00\n" +
                            "*text l TOT.DUE.AMT     :900.00\n" +
                            "*text l OUT.AMT         :750.00\n" +
                            "*text l "+splitLine+"\n"+
                            "*text l  \n"+
                            "*text l  \n";




                    // The script bytes are encoded as GBK and the printer gets 60 seconds to
                    // finish; an unsupported encoding is only printed, and the print button then
                    // stays hidden.
                    printer.printByScript(PrintContext.defaultContext(), str.toString().getBytes("GBK"), 60, TimeUnit.SECONDS);
                    // The transaction print button is revealed only after a script has been handed
                    // to the printer.
                    btnPrinter.setVisibility(View.VISIBLE);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }


        });

        // Transaction print button
        btnPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentInitialization pay = new PaymentInitialization(getContext());



                Bitmap img = BitmapFactory.decodeResource(getResources(),
                        R.drawable.payswiff);






            }


        });
        //Payment details button
        btnd.setOnClickListener(new View.OnClickListener() {
            // Requests transaction details from the payment SDK; the result comes back to handler,
            // not to this listener.
            @Override
            public void onClick(View arg0) {
                try {

                    // Shown before the SDK call so the user sees progress until handler dismisses
                    // it.
                    dialog.show();
                    // Read again from the arguments at click time rather than reusing the vo from
                    // onCreateView.
                    final TransactionVO vo = (TransactionVO) getArguments().getSerializable("vo");

                    PaymentInitialization pay = new PaymentInitialization(getActivity());
                    Boolean isPinVerified = vo.getHostRequest().isPinVerifiedFlag();
                    // The details come back to handler as what 1018, which posts the payment.
                    pay.initiateTransactionDetails(handler, vo.getReferenceNumber(), null, "", "");
                } catch (RuntimeException e) {
                    e.printStackTrace();

                }
            }

        });
        return view;

    }


    /////////////////////// Check network ///////////////////////////////
    private boolean isNetworkAvailable() {
       // Returns true when Android reports any active network; it does not check that the network
       // is actually connected.
       ConnectivityManager connectivityManager
               = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
       activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;



    }
    ////////////////////////// Transaction result handler: makes the payment on success /////////
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // Runs on the main thread for each SDK result and dismisses the progress dialog whatever
        // the message code is.
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();

            // Only code 1018, the transaction details result, starts the payment; any other code
            // just closes the dialog.
            if (msg.what == 1018) {

                hostResponse = (HostResponse) msg.obj;

                // hostResponse is assigned on the line above before execute, so doInBackground
                // already sees it when it starts.
                new MakePayment().execute("");

                    // Hides the send, void and receipt buttons so they cannot be used after the
                    // payment has been posted.
                    send.setVisibility(View.INVISIBLE);
                    voidBt.setVisibility(View.INVISIBLE);
                    btn_payprinter.setVisibility(View.INVISIBLE);

                    try {
                        String json = new ObjectMapper().writeValueAsString(hostResponse);
                    } catch (JsonGenerationException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            int statusCode = msg.what;
        }
    };

    /**
     * Tokenizes strString on any character found in strDelimiter and drops empty tokens. For
     * example, "a  b c" with " " gives {"a","b","c"}, and an empty string gives an empty array; a
     * null strString throws.
     */
    public String[] split(String strString, String strDelimiter) {
        int iCounter = 0;

        StringBuffer sbStr = new StringBuffer();
        sbStr.setLength(0);
        Vector vTokens = new Vector();
        char ch[] = strString.toCharArray();

        for (iCounter = 0; iCounter < ch.length; iCounter++) {
            // indexOf on the delimiter string makes every character in it a separator, not the
            // whole string as one separator.
            if (strDelimiter.indexOf(ch[iCounter]) == -1) {
                sbStr.append(ch[iCounter]);
            } else {
                // Consecutive separators leave the buffer empty, so no empty token is added.
                if (sbStr.length() > 0) {
                    vTokens.addElement(sbStr.toString());
                    sbStr.setLength(0);
                }
            }
        }

        // Adds the last token when the input does not end with a separator.
        if (sbStr.length() > 0)
            vTokens.addElement(sbStr.toString());

        String strArray[] = new String[vTokens.size()];
        for (int i = 0; i < strArray.length; i++)
            strArray[i] = vTokens.elementAt(i).toString();

        return strArray;

    }
    /**
     * Posts the payment: doInBackground calls the makePayments SOAP operation, and onPostExecute
     * parses the reply and opens the details screen or shows an alert. The ProgressDialog is
     * created and shown when the task object is built, so it must be constructed on the main
     * thread while the fragment is attached; onPreExecute shows it again.
     */
    private class MakePayment extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Making Payment,   Please wait...");
        @Override
        protected void onPreExecute() {
            this.dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Puts the card holder name, amount, RRN and transaction id on separate lines, such as
            // "Card Hodler Name : X\nAmount : 150\n...", and sends them as the payment remarks.
            String str_remarks="Card Hodler Name : "+hostResponse.getCardHolderName()+"\nAmount : "+hostResponse.getAmount()+"\nRRN : "+hostResponse.getRRN()+"\nTransaction Id : "+hostResponse.getTransactionId();

            String response = null;
            try {

                makePaymentsInfo obj = new makePaymentsInfo();
                obj.altCustomerId = altCustId;
                obj.authToken = authToken;
                // Throws NumberFormatException or NullPointerException for a bad or missing
                // amount; the catch below then leaves response null, which leads to the
                // server-busy alert.
                obj.amount = Float.parseFloat(str_amount);
                obj.billingId = billingId;

                obj.remarks = str_remarks;
                // Read from LoginActivity at send time, not from the static copy in this class.
                obj.imei = LoginActivity.imeiNo;
                // The mode is always "Cash" and the receipt number "0" in this request.
                obj.modeType = "Cash";
                obj.receipt_number = "0";



                // Wraps the payment object as the single "paymentInfo" parameter of the request.
                PropertyInfo infoObject = new PropertyInfo();
                infoObject.setName("paymentInfo");
                infoObject.setValue(obj);
                infoObject.setType(obj.getClass());

                SoapObject request = new SoapObject(PAY_NAMESPACE, PAY_METHOD_NAME);
                request.addProperty(infoObject);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                envelope.setOutputSoapObject(request);


                // Maps the makePaymentsInfo type name in the empty namespace to its class so the
                // envelope can write the object as a complex type.
                envelope.addMapping(PAY_NAMESPACE, "makePaymentsInfo",new makePaymentsInfo().getClass());

                // ksoap2 cannot serialize Date or float and double values by default; these
                // marshals let the envelope write them.
                new MarshalDate().register(envelope);
                new MarshalFloat().register(envelope);


                HttpTransportSE androidHttpTransport;
                // Both branches build the same transport with a 90000 ms (90 s) timeout, so the
                // network state tested here does not change the request.
                if ((conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING)) {

                    androidHttpTransport = new HttpTransportSE(PAY_URL ,90000);

                } else {
                    androidHttpTransport = new HttpTransportSE(PAY_URL ,90000);
                }
                // debug keeps the raw request and response text on the transport.
                androidHttpTransport.debug = true;

                // Blocks this background thread until the service replies, the timeout passes or
                // the call fails.
                androidHttpTransport.call(PAY_SOAP_ACTION, envelope);

                // The SoapObject's toString renders fields as key=value pairs each ended by ";",
                // the layout that onPostExecute parses; a field with no value shows as anyType{}.
                response = envelope.getResponse().toString();
                Log.i("Payment Respones", response);

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;


        }

        /**
         * Runs on the main thread. A null reply gives the server-busy alert; otherwise the status
         * fields are parsed and the code chooses success, failure or failure plus a support toast.
         */
        @Override
        protected void onPostExecute(String s) {
            int statusCode;
            String statusMessage;
            try {
                if (s != null) {

                    // Each field is cut from just after its key to the next ";". For example, in
                    // "statusCode=0; statusMessage=Paid;" the start is indexOf("statusCode=") plus
                    // 11, the key length, giving "0". A missing key makes indexOf return -1, the
                    // offsets go wrong, and any resulting exception lands in the outer catch.
                    statusCode = Integer.valueOf(s.substring(s.indexOf("statusCode=") + 11, s.indexOf(";", s.indexOf("statusCode="))));
                    statusMessage = s.substring(s.indexOf("statusMessage=") + 14, s.indexOf(";", s.indexOf("statusMessage=")));
                } else {
                    // This is MakePayment's ProgressDialog, not the fragment's progress dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Please contact our support team.")
                            .setTitle("Server is busy or Un reachable!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog1 = builder.create();
                    dialog1.show();
                    return;
                }

                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // 0 is success, 1 is a plain failure and 2 or more is a failure that also
                    // shows a support toast; a negative code only dismisses the dialog.
                    if (statusCode == 0) {

                        Toast.makeText(getActivity(), statusMessage, Toast.LENGTH_LONG).show();

                        customerName = s.substring(s.indexOf("customerName=") + 13, s.indexOf(";", s.indexOf("customerName=")));

                        String mbno = s.substring(s.indexOf("mobile=") + 7, s.indexOf(";", s.indexOf("mobile=")));
                        if (mbno.equals("anyType{}"))  /** API Format is not Guranteed the phone no tag may or may not be there*/
                            mobile = 0;
                        else
                            mobile = Long.valueOf(mbno);
                        email = s.substring(s.indexOf("email=") + 6, s.indexOf(";", s.indexOf("email=")));

                        if (email.equals("anyType{}"))  /** API Format is not Guranteed the email tag may or may not be there*/
                            email = "None";
                        else
                            email = email;

                        city = s.substring(s.indexOf("city=") + 5, s.indexOf(";", s.indexOf("city=")));
                        // indexOf finds the first match, so a key that ends another key, such as
                        // state= inside lco_state= or city= inside lco_city=, is read from
                        // whichever appears first in the reply.
                        state = s.substring(s.indexOf("state=") + 6, s.indexOf(";", s.indexOf("state=")));


                        String pin1 = s.substring(s.indexOf("pin=") + 4, s.indexOf(";", s.indexOf("pin=")));
                        if (pin1.equals("anyType{}"))  /** API Format is not Guranteed the pin tag may or may not be there*/
                            pin = 0;
                        else
                            pin = Integer.parseInt(pin1);

                        billNumber = s.substring(s.indexOf("billNumber=") + 11, s.indexOf(";", s.indexOf("billNumber=")));
                        receiptNumber = s.substring(s.indexOf("receiptNumber=") + 14, s.indexOf(";", s.indexOf("receiptNumber=")));
                        // Double.valueOf throws on anyType{}, so a reply without this value ends
                        // in the inner catch after the toast, with no navigation.
                        paidAmount = Double.valueOf(s.substring(s.indexOf("amount=") + 7, s.indexOf(";", s.indexOf("amount="))));
                        billAmount = Double.valueOf(s.substring(s.indexOf("billAmount=") + 11, s.indexOf(";", s.indexOf("billAmount="))));
                        // For example, a pendingAmount of 900.0 and a paidAmount of 150.0 give an
                        // outstanding of 750.0.
                        outstanding = pendingAmount - paidAmount;

                        customNumber = s.substring(s.indexOf("customNumber=") + 13, s.indexOf(";", s.indexOf("customNumber=")));
                        if (customNumber.equals("anyType{}"))  /** API Format is not Guranteed the customer number tag may or may not be there*/
                            customNumber = "None";
                        else
                            customNumber = customNumber;


                        lcoName = s.substring(s.indexOf("lco_business_name=") + 18, s.indexOf(";", s.indexOf("lco_business_name=")));
                        lcocity = s.substring(s.indexOf("lco_city=") + 9, s.indexOf(";", s.indexOf("lco_city=")));
                        lcostate = s.substring(s.indexOf("lco_state=") + 10, s.indexOf(";", s.indexOf("lco_state=")));

                        String pin2 = s.substring(s.indexOf("lco_pincode=") + 12, s.indexOf(";", s.indexOf("lco_pincode=")));
                        if (pin2.equals("anyType{}"))  /** API Format is not Guranteed the pin tag may or may not be there*/
                            lcopin = 0;
                        else
                            lcopin = Integer.parseInt(pin2);

                        lastpaidAmount = Double.valueOf(s.substring(s.indexOf("last_paid_amt=") + 14, s.indexOf(";", s.indexOf("last_paid_amt="))));
                        last_paiddate = s.substring(s.indexOf("last_paid_date=") + 15, s.indexOf(";", s.indexOf("last_paid_date=")));
                        if (last_paiddate.equals("anyType{}"))  /** API Format is not Guranteed the Last paid date tag may or may not be there*/
                            last_paiddate = "";
                        else
                            last_paiddate = last_paiddate;

                        collection_emp = s.substring(s.indexOf("collection_employee=") + 20, s.indexOf(";", s.indexOf("collection_employee=")));
                        Mode = s.substring(s.indexOf("mode=") + 5, s.indexOf(";", s.indexOf("mode=")));
                        Format = s.substring(s.indexOf("format=") + 7, s.indexOf(";", s.indexOf("format=")));
                        if (Format.equals("anyType{}"))  /** API Format is not Guranteed the format tag may or may not be there*/
                            Format = "None";
                        else
                            Format = Format;


                        // Kept as raw text and passed on unparsed, so anyType{} reaches the next
                        // screen unchanged.
                        String final_pending = s.substring(s.indexOf("pendingAmount=") + 14, s.indexOf(";", s.indexOf("pendingAmount=")));


                        // All values needed by the next screen travel as extras; the card fields
                        // come from the HostResponse stored by handler.
                        Intent intent = new Intent(getActivity(), DisplayPaymentDetails_Fragment2.class);
                        intent.putExtra("custName", customerName);
                        intent.putExtra("custID", "" + altCustId);
                        intent.putExtra("mobileNo", mobile);
                        // The parts are joined with ", ", so a missing pin gives "city, state, 0".
                        intent.putExtra("custAddress", city + ", " + state + ", " + pin);
                        intent.putExtra("recieptNo", receiptNumber);
                        intent.putExtra("billAmt", billAmount);
                        intent.putExtra("dueAmt", pendingAmount);
                        intent.putExtra("paidAmt", paidAmount);
                        intent.putExtra("outAmt", outstanding);
                        intent.putExtra("CustomNo", customNumber);

                        intent.putExtra("lcoName", lcoName);
                        intent.putExtra("lcoAddress", lcocity + ", " + lcostate + ", " + lcopin);
                        intent.putExtra("lastpaidAmt", lastpaidAmount);
                        intent.putExtra("lastpaidDate", last_paiddate);
                        intent.putExtra("collEmp", collection_emp);
                        intent.putExtra("mode", Mode);
                        intent.putExtra("format", Format);
                        intent.putExtra("finalpending", final_pending);
                        intent.putExtra("CardHodlerName", hostResponse.getCardHolderName());
                        intent.putExtra("AmountName", hostResponse.getAmount());
                        intent.putExtra("RRN", hostResponse.getRRN());
                        intent.putExtra("TransactionId", hostResponse.getTransactionId());
                       intent.putExtra("paymodes",payments);

                        // Started from the host activity; this fragment stays in place underneath.
                        getActivity().startActivity(intent);
                    } else if (statusCode == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(statusMessage).setTitle("Payment Failed!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog1 = builder.create();
                        dialog1.show();
                        return;
                    } else if (statusCode >= 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(statusMessage).setTitle("Payment Failed!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog1 = builder.create();
                        dialog1.show();
                        Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(),"Error, Please try again.",Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Receives printer results on the main thread; in this class only the printer-not-ready path
     * sends to it, with code -1.
     */
    private final Handler printReceiptHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1018) {
                String msgTxt = "Success";
                Toast.makeText(getContext(), msgTxt, Toast.LENGTH_LONG).show();

            }

            if (msg.what == -1) {
                String msgTxt = (String) msg.obj;
                Toast.makeText(getContext(), msgTxt, Toast.LENGTH_LONG).show();
                // A printer that is not ready ends the whole host activity after its status is
                // shown.
                getActivity().finish();


            }
        }
    };
}
