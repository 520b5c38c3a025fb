/*
 * Shows the outcome of a card transaction, asks the payment SDK for its full details, posts the
 * payment to a SOAP server and opens a payment summary screen. The details button starts an SDK
 * lookup that answers on paymentHandler; on what 1018 that handler stores the HostResponse in
 * hostResponse and starts MakePaymentTask. The task reads hostResponse together with custId,
 * amountText and billingId, which onCreateView fills from the fragment arguments, so the view must
 * be created before any payment is posted. onPostExecute cuts the "key=value;" reply into fields
 * and, on status 0, passes them as extras to DisplayPaymentDetails_Fragment2. A separate button
 * prints a receipt through a printer manager, and any printer status other than NORMAL closes the
 * activity through messageHandler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.DisplayPaymentDetails_Fragment2;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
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
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implementing PaymentTransactionConstants makes that interface's constants usable here without
 * qualifying them. Nearly all state is held in public instance fields that the handlers, the click
 * listeners and the inner task read and write directly.
 */
public class TransactionDetailFragment extends Fragment implements PaymentTransactionConstants {

    /**
     * Static, so every instance of this fragment shares it; onCreateView copies
     * LoginActivity.loginId into it each time a view is created.
     */
    public static String loginId;
    public TextView statusText;
    public LoadingDialog loadingDialog;
    public ConnectivityManager connectivityManager;
    /**
     * Set by isNetworkConnected to the active network, or left null when the system reports none.
     */
    public NetworkInfo activeNetworkInfo = null;
    public NetworkInfo.State networkState;

    /**
     * Read from the "billingId" argument, 0 when that key is absent, and sent to the server as
     * param.billId.
     */
    public int billingId;
    /**
     * Read from the "custID" argument (note the case of the key), 0 when absent; sent as
     * param.custId and passed on as the "custID" extra in text form.
     */
    public int custId;
    /**
     * The field initializer copies LoginActivity.agentId once, when the fragment object is built,
     * so a later change to that static does not reach this instance.
     */
    public String agentId = LoginActivity.agentId;
    /**
     * Raw text of the "amount" argument; doInBackground parses it with Float.parseFloat, so a null
     * or non-numeric value throws there, the outer catch takes it, the task returns null and the
     * server-busy dialog is shown.
     */
    public String amountText;
    public TextView transactionView;
    public String transactionResponseView ,message;
    public Button sendButtonView ,printerButtonView;
    public Button voidButtonView;
    public Button paymentPrinterButtonView;
    public DateFormat dateFormat;
    public Calendar calendar;
    public String formattedDate;
    public String customerName;
    /**
     * Set to 0 when the server reply carries "anyType{}" for mobile, otherwise parsed with
     * Long.valueOf.
     */
    public long mobileNumber;
    public String email;
    public String city;
    public String state;
    public int pinCode;
    public String billNumber;
    public String receiptNumber;
    /**
     * paidAmount comes from the reply's "amount=" key and billAmount from "billAmount="; both are
     * parsed with Double.valueOf, so a non-numeric value stops the parse of the reply part way.
     */
    public double paidAmount;
    public double billAmount;
    public double outstandingAmount;
    public double dueAmount;
    public String customNumber;
    public String lcoBusinessName;
    public String lcoCity;
    public String lcoState;
    public int lcoPincode;
    public double lastPaidAmount;
    public String lastPaidDate;
    public String collectionEmployee;
    public String mode;
    public String paymentFormat;
    public final String emptyValue = "";
    /**
     * Copied from LoginActivity.serverUrl when the fragment is built, and used as the endpoint for
     * every HttpTransport made by MakePaymentTask.
     */
    public final String serverHost = LoginActivity.serverUrl;
    /**
     * Passed as the action argument of ht.call when the payment envelope is sent.
     */
    public final String paymentAction = "/makePayments";
    public final String methodName = "makePayments";
    public String logoData ="89504E470D0A1A0A0000000D4948445200000310000000F10802000000D46BC6100000000373424954080808DBE14FE000000EDE49444154789CEDDD4F68DB679EC0E19FC21E3490830229782187CA2430B3EC2136EDC1A173A84C02E33287386420365D689514DA78075AA7031B3B3D64E5043A4E07BAF1069AB885429CC3100766B10B5BAC1C529C438B15E810173658812CB8D082053B10DFB207EF641CF9CFD75664C9F53ECFCDB22CBD760AFDF0BEAFDE3795AC944E2707BB928EAEE4EFFF21D9DFB6CA130000769807A564FE7E727732B937992C2E567D339524C993274F9A312E00809F80542AB5ABD9630000D8EE041300404030010004041300406057924E377B0C0000DB583ABD2B39D8D5EC5100006C6307BB76251D820900606D1D5DBB9217B2CD1E0500C036F6427657F2F343CD1E0500C036F6F3433E25070010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1043B50F176B152A9347B14003B8760829DA6FCB0DC99EBCC1EC80E5D1C924D0075219860A719BA30942449E5C7CAE0D9C1EC81ECC89591668F08E0274F30C18E527E581EBD3AFAF4CBCA8F15934C00CF4F30C18EB234BDB4DCE9B74F376524003B8960829DA36A7A294992FCA97C269369D67800760CC1043BC7D88DB1AA4706CE0E346524003B8C60821DA252A90C7F34BCFC91FCA97CF6C56CB3C603B0930826D82146AE8C547E7C667FB7E925807A114C6C5AE95EA9F348672A953AF69B634317875A0FB4A652A9D603AD2BD7836818D34B005B2A958C3F7E7234DDEC61F053D27AA0B5FCA0BCEAB7B2FBB385F3859E133D0D1E1243178706CF0E2E7F64AA38957B35D7ACF100EC24A95B8B6698D89C4AA5B2562D2549527E50EEEDE935DBD478A39F3EF3E1B8DCE19C5A02A823C1C4E6643299F4EE604A523635D8D88DB1AA8A1DF817BB9700EA4930B169D377A65BF6B5844F5BCAA63D2FEC71A3D9561BFCE099C538D34B00752798D8B4B6836DF38FE6DB5E6ADBC8939FDE68367471A8FC70CDB53C6AB6727AC9D1DE00752798A8D19E3D7B967FD9F14AC73A4B754BD9D49A6D3DF9D649D9545F55D34BD9FDD9EEA3DDCD1A0CC04E2598A88FC2F9C2E3FF793C539A193837F08B7FFCC55A4F1BBD3ADA9A6D3DF69B63C5DBC5460E6FA72ADE2E564D2F15CE179A3518801D4C30514F6D07DB0AE70BF7BFBD3F579EEB797DCDC305C6FF38DE99EBEC3CD259BA576AE4F036A5FCB03C7E6B7CE4CAC8769E121BBAF8CC55BBD9FD59673A006C05C1C496C8BE98BDFEF9F5A56C5A6BA9AEF865B1BDADFDCCEFCE6C932DE1A57BA5B11B637DBFED3BF4CB437B5ED8D39A6D3DD67DACEF9DBED66CEBC89591668F6E15C5DBC5E297CF4CD4995E02D8220EAEA4469D473A97FFDF7A9D6312970EA1BEF4874B8B7F595CF509D9FDD9CB1F5FEEFA55D7960C740DE587E572B95CBC5D9CFD6E76767676F6CFB3EB3FBFFB78F7E827A3994CA631C3DB88AA7F82ECFEECDC7FCD35713C003B55EAD6E2DF357B0CEC7C994CA670BE70E6BD33A39F8D0E7F34FCFD7F7F5FF584F283F26B5DAF751FEF1EFE70788B6EF3A8542A33A599E2EDE2F7DF7F7F7FF6FEDDAFEE6EF615C6FF385E2E9747AF8EB61DDCD0C703B7DACAE9A5FC9BF9660D0660C733C3448D363EC35465F4B3D1C10F06576653922499BD99C2F9425D3E155FBA579ABE3B3D3B3B3B539A99FD6EB6EA56DA9A65F666463E1ED90EFB844EBE7572F4EADF4EF74EEF4ECF3F9ADF561360003B86AB516882FC1BF9F947F3C31F0DAFDCDB54F9B1D2F74E5FFBCBEDCFB319BC52A9741EE96C6F6BEF7BA76FE4DF46EE7E75B7E65AEA78A563E5087B7B7ACFFCEE4CCDC3AB8BF2C3F2F25A4A9264F0ECA05A02D83A8289E6E87FB7FFFEB7F7BB7EBDCABEA5D237A59A378397EE95DA5F6EAF5AABDAA0F4EE74C72B1D03E7066E8EDF9C29CD3C79F264FACEF4C4E4C4CAB0BBF4FB4B9D473A9BB8577DE8C2331F8E4BEF4E3BAC12604B5992A346352FC95599FC6232FF567ED515BACD6E061FB932D2F74EDFC6DFBAE3958EF6B6F66C36DB76B0ADBDAD7DAD199AD2BD52FE54BEF44DF5A457666FA6F7446FFECD7C837735951F965BB3ADCB1F295C28B83C0E60EBA46E2D26C9F8E327B079B9C3CFE4D15471AAE6975A5858E87FBF7FADFF4C73877373E5B9F015BA8F07C75B77BCD2D1F37ACFC0B981A9E254F8822B5F3F7F6ACD2DD5FDEFF7D7FCBBD760E54836FBEB00B029C9F863C1448DEA184C4B664A336BDD4F97D99B295C286CF607D3BBD34BEB6BF5EA89E18F86D76AA6FCA97C5DDE22B4B0B0D0ACB706F87F2B197F6C0F13DB45DBC1B699AF67D6DA0C3E7876B0FDE5F69517AA8CDD18CB1DCEAD5C2F6B7BA9EDFEB7F70BE70BDD47BBEB755441FFBBFD53C5A955CFE11CBD3A7AF2AD93757997F5AD3C4273E0ACC538802D2798D85ED6DF0CDE99EB5CBE19FCE45B277B7B7A577E08AEFFFDFE99AF67B6E248A7DCABB9F947F32B3F3D97FCB599B67427F8D211A0CB1FC99FCA6FD1C955002C2798D876B22F6627FE34313139D1B2AF65E5772FFDFE52F64076ECC658FBCBED551FAD4F9224BD3B3D313931FCE19A6B67CF2F93C94CDF995E585858B942377A75347738B775CD347265A4AA0E4D2F01348660A23E4AF74A2BD7CB9E47D7AFBA66BF9D5D7533F8D26148AB2EC34DDF996ECC152B994CA6FFDDFE99D24CD50A5DE99B52EE70AEBE7F8A252BA797728773A697001A4330511F67DE3BD399EB4CA552AD075A9FE7D8C9E53299CCF087C3EB6C065F2E7F2A5FFCB2D8E04FF8B71D6C9BBE33BDB2993A739D431787D6FAA9DA4C7E31593DBDE428018046114CD459F94139773837F9C564BD5E709DCDE04F152E14AE7D72AD29475DAFDA4C49920C9E1DACEFE196831F0C2EFF32773857DBC15700D4403051A37516832A3F565EEB7AADF348671D57A6D6D90C9E24C9E0D9C1BACFE86C5CDBC1B6EB9F5F5FF978F1CB62F640B62EED387663ACFCA0BCFC11D34B008DE4A46F6A547E583EF4CB43AB9ED0BD5CFE547EE0EC401DB7DAB41E68AD4A87A7B2FBB3F937F33D277A1ABCB367FCD6F8B1EE634992B4EC6B59F50F923B9CBBF6C9B5E71955D56F9D3B9C9BFACFA99A5F0D804D49DD5A144C3C97E2EDE2D23452F176B1FCB0BC6A2E64F666CEBC77E6F4DBA79F7FC9AC78BBD899EB0C9FD67DBCBBF7446FF7D1E0ECEF3A5A0A9AFCA97C4B4BCBD0BFAE3ED755B850A8ED8F307663ACB7A777F923D7C7AEF79CE8A971AC006C92AB51A8A7B9F2DCAA07142DC9EECF5E1FBBFE9CAF1FDE7F52F58E850B85C65C1B727DECFF96E4E6CA736B1D6EB934A489C989CDBE78D59EF7ECFEEC56FC0A00ACC5D528D4DF54716AD5F39396E40EE76AB84465AA38557513CB929BE33707CEC55B79BA8F77DF1CBFB915BFEC72D9FDD9E4AFF7CA2D2C2CACB5DD2AD9D8ED784F4D15AB97DE9EB33B01D82CC1C45659FF436DDDC7BB37580CEBCC2A3D9D68992BCFAD5327CB9FBFA5134E139313D73EBDB6FC91F5DBB170A1B0B0B010BE6C55299A5E02683CC1C4165A5858587FFA67FD62982BCFE54FE5D7FFF1AAE70F9C1B5827509E6ACC84D35303E706D669C79A2D4D6501D000C9F8639BBED95AE587E5BEDFF64DFE47DD8E655AD2F14AC7F49DE955BF357E6B7CF4B3D1F01D2FFFFBE5D36F9FAEEFA8D6527E58EE7DBDF7EE5777EBFBB2B67E033446EAD6A27398D85A4B17C34D15A736725A77A8655FCBE97F3E3D539A59AB969224E93EDA3DF1A78970C2A9F744EF5ADFAABBEC8BD9E93BD36BDD8E57B3F2C3D58F5700A0EE04138D907B3537F3F5CCB54FAFD5BC38D5B2AFE5DAA7D7E61FCD5FFEF8F246EE3FC9BE982D9C2FCC3F9ABF397E73E50EA7FCA97CE38F055FBA1D6F23BBD437C84572000D2398689CFC1BF9F947F39BDDD393DE9D5E4AA5FC1BEB6D695ACBAA134ECD5AC9CA643285F385F5CF5FD888F4EEF4C0B901EB71000D630F134DB0C18D4D2DFB5AF26FE4CFBC77A68EB341E3B7C66FDEBAB9EA4D260D36FAD968DF6FFB16FFB2B8F465E142C16D2700DB9393BE69A6E2ED62EF3FF5AE7A3878FE54FEDA27D71A3FA406AB542A831F0CCE9466F26FE66B9B3F03A0010413CD77E90F97063F187C3AD1B224B337B3F0C342B3860400CBF9941CCDD7FF6EFFFCA3F99ED79FD98E73ECE8B1668D070056124C345F2693B9FEF9F5A9E2D4D256E8AE5F770D7F38DCEC4101C0DF58920300588F253900809860020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008EC4ABE9B6EF6180000B6B1EFA677253F949B3D0A00806DEC87F2AEE4EE64B3470100B08DDD9D4C25E9F493C78F9B3D1000806D2AF5B39FA5922479F2E449B3470200B04DA552299F9203000808260080806002000808260080406A95C7D2E9A4A33B79E9B5E4856CB2BFADE143020068B807A5E48772F2CD4472773C595CACFAE6FF024DC98A7EABBBE7060000000049454E44AE426082";
    public String lastReceipt;
    public PrinterManager printerManager;
    public Printer printer;
    /**
     * Never changed in this class, so the "paymodes" extra is always true.
     */
    public Boolean payModes = true;
    public String lastReceiptNote;
    public String errorText = null;
    public String responseText = null;
    /**
     * Written only by paymentHandler on what 1018, just before MakePaymentTask starts;
     * doInBackground and onPostExecute read it, so a task started while it is null would throw
     * when building paymentDetails.
     */
    public HostResponse hostResponse;
    public HostResponse lastHostResponse;
    public Handler errorHandler;
    public String accountNumber;
    public String crfNumber;
    public String billPeriod;
    public String customerAddress;
    public String cardHolderName;
    public String rrn;
    public String transactionId;
    public String transactionAmount;
    public String paymentStatus;
    public String paymentMessage;
    public String receiptText;
    public String printData;
    public String lcoAddress;
    public String billDate;
    public String dueDate;
    public String paidDate;
    public String collectionDate;
    public String invoiceNumber;
    public String deviceId;
    public String terminalId;
    public String merchantId;
    public String operatorName;
    public String remarks;
    public String subscriberId;
    public double advanceAmount;
    public int billId;

    /**
     * Handler built without a Looper argument, so it binds to the thread that constructs the
     * fragment; the SDK's transaction-details lookup replies to it.
     */
    @SuppressLint("HandlerLeak")
    public final Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply closes the loading dialog that the details button opened, even one whose
            // code is not 1018.
            loadingDialog.dismiss();
            // Only what 1018 carries a HostResponse in obj; any other code just closes the dialog
            // and leaves hostResponse unchanged.
            if(msg.what == 1018){
                // Stored before the task is created because MakePaymentTask reads this field
                // rather than receiving the response as a parameter.
                hostResponse = (HostResponse)msg.obj;

                // Make payments on the server
                new MakePaymentTask().execute("");
                // Send, void and payment-print are hidden once the payment is posted, and nothing
                // in this class shows them again.
                sendButtonView.setVisibility(View.INVISIBLE);
                voidButtonView.setVisibility(View.INVISIBLE);
                paymentPrinterButtonView.setVisibility(View.INVISIBLE);
                final ObjectMapper mapper=new ObjectMapper();

                try {
                    mapper.writeValueAsString(hostResponse);
                } catch (JsonGenerationException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Shows user feedback for messages posted by the payment-print click; it needs an attached
     * fragment, as both getContext and getActivity are used.
     */
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Code 1018 only shows a "Success" toast and leaves the screen open.
            if(msg.what == 1018){
                Toast.makeText(getContext(),"Success",Toast.LENGTH_LONG).show();
            }

            // Code -1 is posted when the printer status is not NORMAL; obj holds the status text,
            // and finishing the activity also removes this fragment.
            if (msg.what == -1) {
                Toast.makeText(getContext(),(String) msg.obj, Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        }
    };

    /**
     * Inflates the layout, reads the arguments and wires the details and print buttons;
     * getArguments must be non-null, since several reads are made on it without a check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transacdetailfrag,
                container, false);
        // One dialog instance is shared: the details click shows it and paymentHandler dismisses
        // it.
        loadingDialog = new LoadingDialog(getContext(), R.drawable.ic_progressing);

        // Draws this view with a software layer instead of hardware acceleration.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        Button detailButtonView = (Button) view.findViewById(R.id.details);
        statusText = (TextView) view.findViewById(R.id.text);
        // Missing keys fall back to 0 for the int arguments and to null for the string ones.
        custId=getArguments().getInt("custID", 0);

        amountText = getArguments().getString("amount");
        billingId=getArguments().getInt("billingId", 0);
        getArguments().getSerializable("vo");
        message = getArguments().getString("message");


        transactionView = (TextView) view.findViewById(R.id.transactionresponse);
        calendar = Calendar.getInstance();
        // The pattern gives year/month/day and 24-hour time, for instance "2019/01/05 14:03:09"
        // shape, taken once when the view is created.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        formattedDate = dateFormat.format(calendar.getTime());
        // The boolean result is discarded; the call is made for its side effect of filling
        // activeNetworkInfo.
        isNetworkConnected();

        TelephonyManager telephonyManager =((TelephonyManager)getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE ));


        loginId=LoginActivity.loginId;

        // The cast throws ClassCastException if the "vo" argument is not a TransactionVO; a
        // missing argument gives null.
        final TransactionVO serializable = (TransactionVO) getArguments().getSerializable("vo");
        final ObjectMapper mapper=new ObjectMapper();

        try {
            mapper.writeValueAsString(serializable);
         } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sendButtonView = (Button) view.findViewById(R.id.send);

        voidButtonView = (Button) view.findViewById(R.id.void_bt);
        printerButtonView=(Button) view.findViewById(R.id.btnPrinter);
        paymentPrinterButtonView=(Button) view.findViewById(R.id.btnpaymentPrinter);

        // Gets the shared PrinterManager, connects and fetches its Printer on each click, then
        // checks its status before building a print script.
        paymentPrinterButtonView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                printerManager =PrinterManager.getInstance(getContext());
                printerManager.connect();
                printer = printerManager.getPrinter();
                PrinterStatus printerStatus = printer.getStatus();
                // Any status other than NORMAL posts what -1 with the status text and returns
                // before anything is sent to the printer.
                if (printerStatus != PrinterStatus.NORMAL) {
                    messageHandler.sendMessage(
                            Message.obtain(messageHandler, -1,
                                    printer.getStatus().toString()));
                    return;
                }
                try {
                    // The word stock and the normal-width western font are set before the script
                    // runs so that the script's text lines use them.
                    printer.setWordStock(WordStockType.PIX_16);
                    printer.setFontType(LiteralType.WESTERN,
                            FontSettingScope.WIDTH, FontType.NORMAL);
                    // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", so after splitting on
                    // spaces token 0 is the weekday, 1 the month, 2 the day of month, 3 the time,
                    // 4 the zone and 5 the year; fewer than six tokens would throw
                    // ArrayIndexOutOfBoundsException, which the catch below does not take.
                    Date d = Calendar.getInstance().getTime();
                    String stringNeedToBeSplit = d.toString();
                    String[] splittedStrings = splitByChars(stringNeedToBeSplit," ");
                    String date =splittedStrings[0];
                    String day = splittedStrings[1];
                    String month =splittedStrings[2];
                    String year =splittedStrings[5];
                    String time =splittedStrings[3];

                    // Builds the print script one command per line; lines starting "*text l" or
                    // "*text c" carry the text to print, and the final blank text lines add empty
                    // rows after the last rule.
                    StringBuffer data = new StringBuffer();
                    data.append("!hz l\n");
                    data.append(" !asc S\n");
                    data.append("!yspace 8\n");
                    data.append("*text l " + "--------------------------------" + "\n");
                    data.append("*text c  PAYMENT RECEIPT \n");
                    data.append("*text l " + "--------------------------------" + "\n");
                    data.append("*text l CRF NUMBER       :K97A00050034\n");
                    data.append("*text l CUSTOMER NAME    :ACME TEST\n");
                    data.append("*text l ACCOUNT NUMBER   :2190667\n");
                    data.append("*text l CUSTOMER ADDRESS :KERALA\n");
                    data.append("*text l RECEIPT NUMBER   :CR1053/1544511\n");
                    data.append("*text l LAST PAID DATE   :11-12-2018\n");
                    data.append("*text l BILL FOR         :DEC 2018\n");
                    data.append("*text l PAID.AMT         :150.00\n");
                    data.append("*text l "+ "--------------------------------" + "\n");
                    data.append("*text l BILL.AMT        :750.00\n");
                    data.append("*text l TOT.DUE.AMT     :900.00\n");
                    data.append("*text l OUT.AMT         :750.00\n");

                    data.append("*text l "+ "--------------------------------" + "\n");
                    data.append("*text l  \n");
                    data.append("*text l  \n");

                    // The script is encoded as GBK bytes and the call waits up to 60 seconds;
                    // getBytes is the only source of the UnsupportedEncodingException caught
                    // below.
                    printer.printByScript(PrintContext.defaultContext(),
                            data.toString().getBytes("GBK"), 60L, TimeUnit.SECONDS);
                    // The printer button only becomes visible after printByScript returns without
                    // an exception.
                    printerButtonView.setVisibility(View.VISIBLE);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }
        });


        printerButtonView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                new PaymentInitialization(getContext());
                BitmapFactory.decodeResource(getResources(), R.drawable.payswiff);

            }
        });

        // Starts the SDK lookup of the transaction named by the "vo" argument's reference number;
        // the reply arrives later on paymentHandler.
        detailButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // The dialog is shown before the SDK call, so a RuntimeException thrown below
                    // leaves it on screen, since only paymentHandler dismisses it.
                    loadingDialog.show();
                    // Re-read from the arguments on each click; a missing "vo" gives a
                    // NullPointerException here, which the catch only prints.
                    TransactionVO serializable = (TransactionVO) getArguments().getSerializable("vo");
                    // The details come back to paymentHandler as what 1018, which posts the payment.
                    new PaymentInitialization(
                            getActivity()).initiateTransactionDetails(paymentHandler, serializable.getReferenceNumber(), null, "", "");

                    serializable.getHostRequest().isPinVerifiedFlag();
                } catch (RuntimeException e) {

                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Inner, non-static task, so it reads and writes the fragment's fields directly;
     * doInBackground does the network call off the main thread and onPostExecute updates the UI.
     */
    public class MakePaymentTask extends AsyncTask<String, Void, String> {
        /**
         * ProgressDialog.show displays the dialog as soon as the task object is built, which
         * happens inside paymentHandler on the main thread.
         */
        public ProgressDialog myProgressDialog = ProgressDialog.show(getActivity(), "",
                "Making Payment,"
                        + "   Please wait...");
        public String paymentDetails;
        public String payload, requestSummary, resultMessage;
        public String lastError;

        @Override
        public void onPreExecute() {
            // Shows the same dialog again; it was already displayed by the field initializer.
            myProgressDialog.show();
        }

        @Override
        public String doInBackground(String... urls) {
            String response=null;

            // Multi-line summary sent to the server, e.g. "Card Hodler Name : X\nAmount : 100\nRRN
            // : R\nTransaction Id : T"; the label spelling is part of the text the server
            // receives.
            paymentDetails = "Card Hodler Name : "+ hostResponse.getCardHolderName() + "\nAmount : "
                    + hostResponse.getAmount() +"\nRRN : "+hostResponse.getRRN() +"\nTransaction Id : "+hostResponse.getTransactionId();

            try{
                HttpTransport ht;

                // The request parameter carries the customer, agent, bill and user ids, the amount
                // and the card summary.
                PaymentParam param=new PaymentParam();

                param.custId = custId;
                param.agentId = agentId;
                // Float.parseFloat throws on null or non-numeric text; the outer catch takes it
                // and the method returns null.
                param.amount = Float.parseFloat(amountText);
                param.billId = billingId;
                param.transactionDetails = paymentDetails;
                param.userId = LoginActivity.loginId;
                // The payment mode is always sent as "Cash" and extraInfo as "0" by this task.
                param.paymentMode = "Cash";
                param.extraInfo = "0";


                // The parameter is wrapped under the name "paymentInfo" with PaymentParam as its
                // type, then added to a request for the makePayments method in an empty namespace.
                RequestEnvelope re=new RequestEnvelope();
                re.setName("paymentInfo");
                re.setValue(param);
                re.setType(PaymentParam.class);

                String METHOD_NAME="makePayments";
                String NAMESPACE="";

                SoapMessage soapMessage=new SoapMessage(NAMESPACE,METHOD_NAME);
                soapMessage.addProperty(re);

                SoapEnvelope envolepe=new  SoapEnvelope(110);
                envolepe.setOutputSoapObject(soapMessage);

                new PaymentParam();
                // Maps the name "makePaymentsInfo" in the empty namespace to PaymentParam for this
                // envelope.
                envolepe.addMapping(NAMESPACE,"makePaymentsInfo",PaymentParam.class);

                // Auth and session headers are both applied to the same envelope before it is
                // sent.
                SoapHeaderAuth soapHeader=new SoapHeaderAuth();
                soapHeader.apply(envolepe);

                SoapHeaderSession soapHeaderSession=new SoapHeaderSession();
                soapHeaderSession.apply(envolepe);

                if(networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING){
                    ht = new HttpTransport(serverHost,90000);
                }else{
                    ht = new HttpTransport(serverHost,90000);
                }
                ht.debug=true;

                try {
                    // Sends the envelope with paymentAction; if getResponse or toString throws,
                    // the catches only print and control falls through to return null.
                    ht.call(paymentAction,envolepe);
                    response=envolepe.getResponse().toString();
                    Log.i("Payment Respones",response);
                    return response;

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so the value here is always null.
            return response;
        }

        @Override
        public void onPostExecute(String result){
            String res=null;
            int status=-1;
            String meg = null;
            try{
                // A null result means the request failed, so only the server-busy dialog is shown
                // and nothing is parsed.
                if (result == null) {
                    if (myProgressDialog != null) {
                        myProgressDialog.dismiss();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Please contact our support team.").setTitle("Server is busy or Un reachable!");
                    builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();}});
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else {
                    // Each value is cut out by finding "key=", skipping its length and stopping at
                    // the next ';'. For "statusCode=0;statusMessage=Paid;" stindex points at 's',
                    // stindex+11 skips "statusCode=", enindex finds the ';' and the substring is
                    // "0". A missing key makes stindex -1, so the cut starts at the wrong place
                    // and usually fails to parse.
                    int stindex=result.indexOf("statusCode=");
                    int enindex=result.indexOf(";",result.indexOf("statusCode="));
                    // A non-numeric status throws NumberFormatException, which the outer catch
                    // turns into the "Error, Please try again." toast after dismissing the
                    // progress dialog.
                    status=Integer.valueOf(result.substring(stindex+11,enindex));

                    stindex=result.indexOf("statusMessage=");
                    enindex=result.indexOf(";",result.indexOf("statusMessage="));
                    meg=result.substring(stindex+14,enindex);
                    try {
                        if(myProgressDialog!=null)myProgressDialog.dismiss();
                        // Status 0 reads the customer data and opens the summary screen, 1 shows a
                        // failure alert, 2 or more adds a support toast to that alert, and any
                        // negative value only dismisses the dialog.
                        if (status == 0) {
                            try {

                                // The server's message is shown before the rest of the reply is
                                // read, so it appears even when a later field fails to parse.
                                Toast.makeText(getActivity(), meg, Toast.LENGTH_LONG).show();

                                // Same key search as the status code; the number added to stindex
                                // is always the length of the key with its '='.
                                stindex=result.indexOf("customerName=");
                                enindex=result.indexOf(";",result.indexOf("customerName="));
                                customerName=result.substring(stindex+13,enindex);

                                String mbNo;
                                stindex=result.indexOf("mobile=");
                                enindex=result.indexOf(";",result.indexOf("mobile="));
                                mbNo=result.substring(stindex+7,enindex);
                                // "anyType{}" is the reply's text for an empty value; this field
                                // maps it to 0 and the same check gives "None", 0 or "" for the
                                // other optional fields.
                                if(mbNo.equals("anyType{}")){
                                    mobileNumber=0;
                                }else{
                                    mobileNumber=Long.valueOf(mbNo);
                                }
                                stindex=result.indexOf("email=");
                                enindex=result.indexOf(";",result.indexOf("email="));
                                res=result.substring(stindex+6,enindex);
                                if(res.equals("anyType{}")){
                                    email="None";
                                }else{
                                    email=res;
                                }

                                // indexOf returns the first match, and "city=" and "state=" also
                                // appear inside "lco_city=" and "lco_state=", so the customer keys
                                // must come before the lco_ keys in the reply to be read
                                // correctly.
                                stindex=result.indexOf("city=");
                                enindex=result.indexOf(";",result.indexOf("city="));
                                city=result.substring(stindex+5,enindex);

                                stindex=result.indexOf("state=");
                                enindex=result.indexOf(";",result.indexOf("state="));
                                state=result.substring(stindex+6,enindex);

                                String pnCode;
                                stindex=result.indexOf("pin=");
                                enindex=result.indexOf(";",result.indexOf("pin="));
                                pnCode=result.substring(stindex+4,enindex);
                                if(pnCode.equals("anyType{}")){
                                    pinCode=0;
                                }else{
                                    pinCode = Integer.parseInt(pnCode);
                                }

                                stindex=result.indexOf("billNumber=");
                                enindex=result.indexOf(";",result.indexOf("billNumber="));
                                billNumber=result.substring(stindex+11,enindex);

                                stindex=result.indexOf("receiptNumber=");
                                enindex=result.indexOf(";",result.indexOf("receiptNumber="));
                                receiptNumber=result.substring(stindex+14,enindex);

                                stindex=result.indexOf("amount=");
                                enindex=result.indexOf(";",result.indexOf("amount="));
                                // Amounts are parsed with no "anyType{}" check, so an empty amount
                                // throws NumberFormatException; the catch below stops parsing
                                // there and no summary screen opens.
                                paidAmount=Double.valueOf(result.substring(stindex+7,enindex));

                                stindex=result.indexOf("billAmount=");
                                enindex=result.indexOf(";",result.indexOf("billAmount="));
                                billAmount=Double.valueOf(result.substring(stindex+11,enindex));

                                outstandingAmount =dueAmount - paidAmount;

                                stindex=result.indexOf("customNumber=");
                                enindex=result.indexOf(";",result.indexOf("customNumber="));
                                res=result.substring(stindex+13,enindex);
                                if(res.equals("anyType{}")){
                                    customNumber="None";
                                }else{
                                    customNumber=res;
                                }

                                stindex=result.indexOf("lco_business_name=");
                                enindex=result.indexOf(";",result.indexOf("lco_business_name="));
                                lcoBusinessName=result.substring(stindex+18,enindex);

                                stindex=result.indexOf("lco_city=");
                                enindex=result.indexOf(";",result.indexOf("lco_city="));
                                lcoCity=result.substring(stindex+9,enindex);

                                stindex=result.indexOf("lco_state=");
                                enindex=result.indexOf(";",result.indexOf("lco_state="));
                                lcoState=result.substring(stindex+10,enindex);

                                String pnLco;
                                stindex=result.indexOf("lco_pincode=");
                                enindex=result.indexOf(";",result.indexOf("lco_pincode="));
                                pnLco=result.substring(stindex+12,enindex);
                                if(pnLco.equals("anyType{}")){
                                    lcoPincode=0;
                                }else{
                                    lcoPincode = Integer.parseInt(pnLco);
                                }

                                stindex=result.indexOf("last_paid_amt=");
                                enindex=result.indexOf(";",result.indexOf("last_paid_amt="));
                                // Parsed with Double.valueOf like the other amounts, so an empty
                                // last paid amount also ends the parse before the intent is built.
                                lastPaidAmount=Double.valueOf(result.substring(stindex+14,enindex));

                                stindex=result.indexOf("last_paid_date=");
                                enindex=result.indexOf(";",result.indexOf("last_paid_date="));
                                lastPaidDate=result.substring(stindex+15,enindex);
                                if(lastPaidDate.equals("anyType{}")){
                                    lastPaidDate="";
                                }else{
                                    lastPaidDate=lastPaidDate;
                                }

                                stindex=result.indexOf("collection_employee=");
                                enindex=result.indexOf(";",result.indexOf("collection_employee="));
                                collectionEmployee=result.substring(stindex+20,enindex);

                                stindex=result.indexOf("mode=");
                                enindex=result.indexOf(";",result.indexOf("mode="));
                                mode=result.substring(stindex+5,enindex);

                                stindex=result.indexOf("format=");
                                enindex=result.indexOf(";",result.indexOf("format="));
                                res=result.substring(stindex+7,enindex);
                                if(res.equals("anyType{}")){
                                    paymentFormat="None";
                                }else{
                                    paymentFormat=res;
                                }

                                // Kept as text and passed on as the "finalpending" extra without
                                // parsing.
                                stindex=result.indexOf("pendingAmount=");
                                enindex=result.indexOf(";",result.indexOf("pendingAmount="));
                                String pendingNote=result.substring(stindex+14,enindex);

                                // The extra keys, spellings such as "recieptNo" and
                                // "CardHodlerName" included, are what the summary screen reads, so
                                // they must stay in step with it.
                                Intent i = new Intent(getActivity(), DisplayPaymentDetails_Fragment2.class);
                                 i.putExtra("custName",customerName);
                                 // The customer id is sent as a String (custId+""), while the
                                 // amounts go as doubles and the mobile number as a long.
                                 i.putExtra("custID",custId+"");
                                 i.putExtra("mobileNo",mobileNumber);
                                // Addresses are joined as "city, state, pin"; for city "A", state
                                // "B" and pin "anyType{}" this gives "A, B, 0".
                                i.putExtra("custAddress", city+", "+state+", "+pinCode);
                                 i.putExtra("recieptNo",receiptNumber);
                                 i.putExtra("billAmt",billAmount);
                                 i.putExtra("dueAmt",dueAmount);
                                 i.putExtra("paidAmt",paidAmount);
                                 i.putExtra("outAmt",outstandingAmount);
                                 i.putExtra("CustomNo",customNumber);
                                 i.putExtra("lcoName",lcoBusinessName);
                                 i.putExtra("lcoAddress",lcoCity+", "+lcoState+", "+lcoPincode);
                                 i.putExtra("lastpaidAmt",lastPaidAmount);
                                 i.putExtra("lastpaidDate",lastPaidDate);
                                 i.putExtra("collEmp",collectionEmployee);
                                 i.putExtra("mode",mode);
                                 i.putExtra("format",paymentFormat);
                                 i.putExtra("finalpending",pendingNote);
                                 // Card details come straight from hostResponse, which must still
                                 // hold the reply that started this task.
                                 i.putExtra("CardHodlerName", hostResponse.getCardHolderName());
                                 i.putExtra("AmountName", hostResponse.getAmount());
                                 i.putExtra("RRN", hostResponse.getRRN());
                                 i.putExtra("TransactionId", hostResponse.getTransactionId());
                                 i.putExtra("paymodes",payModes);
                                getActivity().startActivity(i);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }else if (status == 1) {

                            // Status 1 shows the server's message in an alert titled "Payment
                            // Failed!" with an OK button that only closes it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(meg).setTitle("Payment Failed!");
                            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }else if (status >= 2){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(meg).setTitle("Payment Failed!");
                            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            // The toast is shown on top of the alert, so both appear at once.
                            Toast.makeText(getActivity(), meg+": Contact Support", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                if(myProgressDialog!=null)myProgressDialog.dismiss();
                Toast.makeText(getActivity(), "Error, Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true whenever the system reports an active network, whatever its state, and keeps
     * that network in activeNetworkInfo; it needs an attached activity.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which makes this
        // method return false.
        activeNetworkInfo = cm.getActiveNetworkInfo();
        if(activeNetworkInfo != null){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Splits on any character found in delimiter, so "a  b c" with " " gives {"a","b","c"}; runs
     * of delimiters produce no empty tokens, and empty or delimiter-only input gives an empty
     * array.
     */
    public String[] splitByChars(String data, String delimiter){
        StringBuffer token= new StringBuffer();
        Vector tempVector= new Vector();
        //Split the string by appending tokens to a vector
        for(int i =0 ; i < data.length(); i++){
            char currentChar=data.charAt(i);
            // delimiter is treated as a set of characters, so a multi-character delimiter splits
            // on each of its characters, not on the whole string.
            if( delimiter.indexOf(currentChar)!=-1){
                // A delimiter with no collected characters before it adds nothing, which drops
                // leading and repeated delimiters.
                if(token.length() > 0){
                    tempVector.addElement(token.toString());
                    token.setLength(0);
                }
            }else{
                token.append(currentChar);
            }
        }
        //Add the last token
        if(token.length()>0)
            tempVector.addElement(token.toString());
        //Convert the vector into an array
        String[] splittedData = new String[tempVector.size()];
        // Copies the tokens into an array in the order they were found.
        for(int i =0;i < splittedData.length; i++){
            splittedData[i]=tempVector.elementAt(i).toString();}

        return splittedData;
    }

}
