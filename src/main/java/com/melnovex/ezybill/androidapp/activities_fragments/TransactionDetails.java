/*
 * Runs the card-payment step for one customer bill and records the result on the billing server.
 * onCreate reads the customer, amount, billing and remarks extras into fields, then hands the card
 * SDK the intent's transaction object together with successHandler. When successHandler gets code
 * 1018 with a HostResponse, it stores the cardholder name, RRN, amount and transaction id. If a
 * network is active it then runs SendReceiveAsyncTask, which sends a SOAP makePayments request on
 * a background thread. onPostExecute pulls key=value fields out of the response text and, on
 * status 0, starts the receipt activity with them as extras; other codes show failure dialogs.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovex.ezybill.androidapp.GPSTracker;
import com.melnovex.ezybill.androidapp.R;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import unnamed.PaymentInfo;
import unnamed.ThemeHelper;
import unnamed.BaseActivity;

/**
 * The fields below are shared by onCreate, the two handlers and the async task, so each value must
 * be set before the step that reads it.
 */
public class TransactionDetails extends BaseActivity {

    private String setTransactionMode;
    private String reasonRemarks;
    private int cardType;
    private EditText amountEdit, mobileNumberEdit, remarskEdit, emailEdit, cityEdit, pinEdit;


    private  Button selectButton,submitButton;
    private TextView transactionText;
    /**
     * Static, so it holds the last device id read by any instance of this activity; onCreate
     * copies it from LoginActivity.deviceId.
     */
    static String loginKey;
    private ProgressDialog progressDialog = null;
    GPSTracker gpsTracker;
    /**
     * Read from LoginActivity.loginUrl when this activity object is built, so later changes to
     * that static value do not reach it.
     */
    private final String serviceUrl = LoginActivity.loginUrl;
    /**
     * The SOAP action, operation name and empty namespace must match what the server expects; the
     * empty namespace is also used for the response type mapping.
     */
    private final String soapAction = "/makePayments";
    private final String method = "makePayments";
    private final String nameSpace = "";
    /**
     * pendingAmount and amountExtra arrive as text extras and are parsed only when used:
     * amountExtra as float in doInBackground, and pendingAmount as double in onPostExecute.
     */
    private String pendingAmount, amountExtra, outputFrmatPrint, result, responseMessage,remarks,lcoBusinessName,lcoCity,lcoState,lastPaidDate,collectionEmployee,paymentMode,format;
    private String origin;
    /**
     * customerId and billingId come from the "custID" and "billingId" extras and default to 0 when
     * absent.
     */
    private int customerId,statusCode,rowIndex,selectedIndex,lcoPinCode,retryCount,billingId;
    /**
     * responseAmount holds the amount reported by the card SDK; amount is the paid amount the
     * server reports. The receipt gets both.
     */
    private double responseAmount,lastPaidAmount,outstandingAmount,fee,extraAmount,billAmount,amount;
    private String intentCustName;
    private String unusedString, unusedString2;
    private String tempText;
    private String fieldText;
    private String statusText;
    private String cardHolderName;
    private String headerText;
    private String footerText;
    private String hintText;
    private String errorText;
    private String infoText;
    private String pendingText;
    private String mobileExtra;
    private String bufferText;
    private String labelText;
    private String tempCode;
    private String noteText;
    private String reasonText;
    /**
     * Set by onPostExecute from the statusCode field of the server reply; its value picks the
     * switch branch there.
     */
    private int statusCode1;
    /**
     * Receipt values parsed from the server reply; email and customNumber become "None" when the
     * server sends no value.
     */
    private String customNumber,receiptNumber,receiptCode,email,city,state,billNumber;
    private String pngData = "89504E470D0A1A0A0000000D4948445200000310000000F10802000000D46BC6100000000373424954080808DBE14FE000000EDE49444154789CEDDD4F68DB679EC0E19FC21E3490830229782187CA2430B3EC2136EDC1A173A84C02E33287386420365D689514DA78075AA7031B3B3D64E5043A4E07BAF1069AB885429CC3100766B10B5BAC1C529C438B15E810173658812CB8D082053B10DFB207EF641CF9CFD75664C9F53ECFCDB22CBD760AFDF0BEAFDE3795AC944E2707BB928EAEE4EFFF21D9DFB6CA130000769807A564FE7E727732B937992C2E567D339524C993274F9A312E00809F80542AB5ABD9630000D8EE041300404030010004041300406057924E377B0C0000DB583ABD2B39D8D5EC5100006C6307BB76251D820900606D1D5DBB9217B2CD1E0500C036F6427657F2F343CD1E0500C036F6F3433E25070010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1043B50F176B152A9347B14003B8760829DA6FCB0DC99EBCC1EC80E5D1C924D0075219860A719BA30942449E5C7CAE0D9C1EC81ECC89591668F08E0274F30C18E527E581EBD3AFAF4CBCA8F15934C00CF4F30C18EB234BDB4DCE9B74F376524003B8960829DA36A7A294992FCA97C269369D67800760CC1043BC7D88DB1AA4706CE0E346524003B8C60821DA252A90C7F34BCFC91FCA97CF6C56CB3C603B0930826D82146AE8C547E7C667FB7E925807A114C6C5AE95EA9F348672A953AF69B634317875A0FB4A652A9D603AD2BD7836818D34B005B2A958C3F7E7234DDEC61F053D27AA0B5FCA0BCEAB7B2FBB385F3859E133D0D1E1243178706CF0E2E7F64AA38957B35D7ACF100EC24A95B8B6698D89C4AA5B2562D2549527E50EEEDE935DBD478A39F3EF3E1B8DCE19C5A02A823C1C4E6643299F4EE604A523635D8D88DB1AA8A1DF817BB9700EA4930B169D377A65BF6B5844F5BCAA63D2FEC71A3D9561BFCE099C538D34B00752798D8B4B6836DF38FE6DB5E6ADBC8939FDE68367471A8FC70CDB53C6AB6727AC9D1DE00752798A8D19E3D7B967FD9F14AC73A4B754BD9D49A6D3DF9D649D9545F55D34BD9FDD9EEA3DDCD1A0CC04E2598A88FC2F9C2E3FF793C539A193837F08B7FFCC55A4F1BBD3ADA9A6D3DF69B63C5DBC5460E6FA72ADE2E564D2F15CE179A3518801D4C30514F6D07DB0AE70BF7BFBD3F579EEB797DCDC305C6FF38DE99EBEC3CD259BA576AE4F036A5FCB03C7E6B7CE4CAC8769E121BBAF8CC55BBD9FD59673A006C05C1C496C8BE98BDFEF9F5A56C5A6BA9AEF865B1BDADFDCCEFCE6C932DE1A57BA5B11B637DBFED3BF4CB437B5ED8D39A6D3DD67DACEF9DBED66CEBC89591668F6E15C5DBC5E297CF4CD4995E02D8220EAEA4469D473A97FFDF7A9D6312970EA1BEF4874B8B7F595CF509D9FDD9CB1F5FEEFA55D7960C740DE587E572B95CBC5D9CFD6E76767676F6CFB3EB3FBFFB78F7E827A3994CA631C3DB88AA7F82ECFEECDC7FCD35713C003B55EAD6E2DF357B0CEC7C994CA670BE70E6BD33A39F8D0E7F34FCFD7F7F5FF584F283F26B5DAF751FEF1EFE70788B6EF3A8542A33A599E2EDE2F7DF7F7F7FF6FEDDAFEE6EF615C6FF385E2E9747AF8EB61DDCD0C703B7DACAE9A5FC9BF9660D0660C733C3448D363EC35465F4B3D1C10F06576653922499BD99C2F9425D3E155FBA579ABE3B3D3B3B3B539A99FD6EB6EA56DA9A65F666463E1ED90EFB844EBE7572F4EADF4EF74EEF4ECF3F9ADF561360003B86AB516882FC1BF9F947F3C31F0DAFDCDB54F9B1D2F74E5FFBCBEDCFB319BC52A9741EE96C6F6BEF7BA76FE4DF46EE7E75B7E65AEA78A563E5087B7B7ACFFCEE4CCDC3AB8BF2C3F2F25A4A9264F0ECA05A02D83A8289E6E87FB7FFFEB7F7BB7EBDCABEA5D237A59A378397EE95DA5F6EAF5AABDAA0F4EE74C72B1D03E7066E8EDF9C29CD3C79F264FACEF4C4E4C4CAB0BBF4FB4B9D473A9BB8577DE8C2331F8E4BEF4E3BAC12604B5992A346352FC95599FC6232FF567ED515BACD6E061FB932D2F74EDFC6DFBAE3958EF6B6F66C36DB76B0ADBDAD7DAD199AD2BD52FE54BEF44DF5A457666FA6F7446FFECD7C837735951F965BB3ADCB1F295C28B83C0E60EBA46E2D26C9F8E327B079B9C3CFE4D15471AAE6975A5858E87FBF7FADFF4C73877373E5B9F015BA8F07C75B77BCD2D1F37ACFC0B981A9E254F8822B5F3F7F6ACD2DD5FDEFF7D7FCBBD760E54836FBEB00B029C9F863C1448DEA184C4B664A336BDD4F97D99B295C286CF607D3BBD34BEB6BF5EA89E18F86D76AA6FCA97C5DDE22B4B0B0D0ACB706F87F2B197F6C0F13DB45DBC1B699AF67D6DA0C3E7876B0FDE5F69517AA8CDD18CB1DCEAD5C2F6B7BA9EDFEB7F70BE70BDD47BBEB755441FFBBFD53C5A955CFE11CBD3A7AF2AD93757997F5AD3C4273E0ACC538802D2798D85ED6DF0CDE99EB5CBE19FCE45B277B7B7A577E08AEFFFDFE99AF67B6E248A7DCABB9F947F32B3F3D97FCB599B67427F8D211A0CB1FC99FCA6FD1C955002C2798D876B22F6627FE34313139D1B2AF65E5772FFDFE52F64076ECC658FBCBED551FAD4F9224BD3B3D313931FCE19A6B67CF2F93C94CDF995E585858B942377A75347738B775CD347265A4AA0E4D2F01348660A23E4AF74A2BD7CB9E47D7AFBA66BF9D5D7533F8D26148AB2EC34DDF996ECC152B994CA6FFDDFE99D24CD50A5DE99B52EE70AEBE7F8A252BA797728773A697001A4330511F67DE3BD399EB4CA552AD075A9FE7D8C9E53299CCF087C3EB6C065F2E7F2A5FFCB2D8E04FF8B71D6C9BBE33BDB2993A739D431787D6FAA9DA4C7E31593DBDE428018046114CD459F94139773837F9C564BD5E709DCDE04F152E14AE7D72AD29475DAFDA4C49920C9E1DACEFE196831F0C2EFF32773857DBC15700D4403051A37516832A3F565EEB7AADF348671D57A6D6D90C9E24C9E0D9C1BACFE86C5CDBC1B6EB9F5F5FF978F1CB62F640B62EED387663ACFCA0BCFC11D34B008DE4A46F6A547E583EF4CB43AB9ED0BD5CFE547EE0EC401DB7DAB41E68AD4A87A7B2FBB3F937F33D277A1ABCB367FCD6F8B1EE634992B4EC6B59F50F923B9CBBF6C9B5E71955D56F9D3B9C9BFACFA99A5F0D804D49DD5A144C3C97E2EDE2D23452F176B1FCB0BC6A2E64F666CEBC77E6F4DBA79F7FC9AC78BBD899EB0C9FD67DBCBBF7446FF7D1E0ECEF3A5A0A9AFCA97C4B4BCBD0BFAE3ED755B850A8ED8F307663ACB7A777F923D7C7AEF79CE8A971AC006C92AB51A8A7B9F2DCAA07142DC9EECF5E1FBBFE9CAF1FDE7F52F58E850B85C65C1B727DECFF96E4E6CA736B1D6EB934A489C989CDBE78D59EF7ECFEEC56FC0A00ACC5D528D4DF54716AD5F39396E40EE76AB84465AA38557513CB929BE33707CEC55B79BA8F77DF1CBFB915BFEC72D9FDD9E4AFF7CA2D2C2CACB5DD2AD9D8ED784F4D15AB97DE9EB33B01D82CC1C45659FF436DDDC7BB37580CEBCC2A3D9D68992BCFAD5327CB9FBFA5134E139313D73EBDB6FC91F5DBB170A1B0B0B010BE6C55299A5E02683CC1C4165A5858587FFA67FD62982BCFE54FE5D7FFF1AAE70F9C1B5827509E6ACC84D35303E706D669C79A2D4D6501D000C9F8639BBED95AE587E5BEDFF64DFE47DD8E655AD2F14AC7F49DE955BF357E6B7CF4B3D1F01D2FFFFBE5D36F9FAEEFA8D6527E58EE7DBDF7EE5777EBFBB2B67E033446EAD6A27398D85A4B17C34D15A736725A77A8655FCBE97F3E3D539A59AB969224E93EDA3DF1A78970C2A9F744EF5ADFAABBEC8BD9E93BD36BDD8E57B3F2C3D58F5700A0EE04138D907B3537F3F5CCB54FAFD5BC38D5B2AFE5DAA7D7E61FCD5FFEF8F246EE3FC9BE982D9C2FCC3F9ABF397E73E50EA7FCA97CE38F055FBA1D6F23BBD437C84572000D2398689CFC1BF9F947F39BDDD393DE9D5E4AA5FC1BEB6D695ACBAA134ECD5AC9CA643285F385F5CF5FD888F4EEF4C0B901EB71000D630F134DB0C18D4D2DFB5AF26FE4CFBC77A68EB341E3B7C66FDEBAB9EA4D260D36FAD968DF6FFB16FFB2B8F465E142C16D2700DB9393BE69A6E2ED62EF3FF5AE7A3878FE54FEDA27D71A3FA406AB542A831F0CCE9466F26FE66B9B3F03A0010413CD77E90F97063F187C3AD1B224B337B3F0C342B3860400CBF9941CCDD7FF6EFFFCA3F99ED79FD98E73ECE8B1668D070056124C345F2693B9FEF9F5A9E2D4D256E8AE5F770D7F38DCEC4101C0DF58920300588F253900809860020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008EC4ABE9B6EF6180000B6B1EFA677253F949B3D0A00806DEC87F2AEE4EE64B3470100B08DDD9D4C25E9F493C78F9B3D1000806D2AF5B39FA5922479F2E449B3470200B04DA552299F9203000808260080806002000808260080406A95C7D2E9A4A33B79E9B5E4856CB2BFADE143020068B807A5E48772F2CD4472773C595CACFAE6FF024DC98A7EABBBE7060000000049454E44AE426082";
    /**
     * Boxed Long from the SDK response, passed on as text, so a null id reaches the receipt screen
     * as the string "null".
     */
    private Long transactionId;
    private String statusMessage;
    private String rrn;
    private String sessionKey = null;
    private String referenceKey = null;
    private TelephonyManager telehonyManager;
    /**
     * Refreshed on each isNetworkConnected call; null means the device has no active network.
     */
    private NetworkInfo activeNetwork = null;
    ConnectivityManager connectivityManager;
    private boolean isRetrying;
    private boolean wasOnline;
    /**
     * Read from LoginActivity.authToken when this activity is built and sent as the authToken of
     * the payment request.
     */
    private String userName = LoginActivity.authToken;
    /**
     * networkState is the value doInBackground compares to choose the HTTP timeout.
     */
    NetworkInfo.State lastNetworkState;
    NetworkInfo.State networkState;
    /**
     * timestamp is formatted once in onCreate with the pattern yyyy/MM/dd HH:mm:ss in the device's
     * default time zone.
     */
    DateFormat dateFormat;
    Calendar calendar;
    String timestamp;
    String customerName;
    /**
     * pincode and mobile hold 0 when the server reply carries no value for them.
     */
    int pincode;
    long mobile;
    Geocoder geocoder;

    /**
     * Built with the no-argument Handler constructor during construction, so it is bound to the
     * looper of the thread that creates the activity. Messages must carry code 1018 with a
     * HostResponse or 1019 with a String.
     */
    @SuppressLint("HandlerLeak")
    Handler successHandler = new Handler() {

        // The two codes are checked independently, and any other code is ignored.
        public void handleMessage(Message message) {
            if (message.what == 1018) {

                // For code 1018 the message object must be a HostResponse, or this cast throws
                // ClassCastException.
                final HostResponse hostResponse = (HostResponse) message.obj;

                transactionText.setText("Card Holder Name          : " + hostResponse.getCardHolderName() + "\nAmount                    : " + hostResponse.getAmount() + "\nRRN                       : " + hostResponse.getRRN());

                Toast.makeText(TransactionDetails.this, "success", Toast.LENGTH_LONG).show();

                cardHolderName = hostResponse.getCardHolderName();
                Log.i("cardholdernamee>>>>>>>>",""+cardHolderName);
                rrn = hostResponse.getRRN();

                Log.i("rrn Respones", rrn);
                responseAmount = hostResponse.getAmount();
                // These fields must be filled before the task starts, because doInBackground
                // builds the remarks from rrn and cardHolderName and the receipt extras include
                // all four.
                transactionId = hostResponse.getTransactionId();
                // isNetworkConnected() refreshes activeNetwork, so this check reflects the network
                // state when the card response arrives.
                if (!isNetworkConnected()) {
                    // Builds an alert dialog to display
                    AlertDialog.Builder builder = new AlertDialog.Builder(TransactionDetails.this);

                    builder.setMessage("Please turn on Wifi or Data Network").setTitle("No Internet Connection");
                    builder.setCancelable(false);


                            /*
                             * Sets the single button for the alert dialog; it closes the dialog
                             * and handles the card response again
                             */
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Re-posting goes through the message queue, so the network check runs
                            // again after the dialog has closed; pressing Retry repeats until a
                            // network is active.
                            TransactionDetails.this.successHandler.obtainMessage(1018, hostResponse).sendToTarget();

                        }
                    });
                    // Creates the alert dialog from the builder's configuration settings
                    AlertDialog dialog = builder.create();
                    // Shows the dialog
                    dialog.show();

                } else {
                    // The server record is sent only when a network is present. Otherwise the
                    // dialog is shown and the card response is handled again on retry.
                    new SendReceiveAsyncTask().execute("");

                }
            }
            // Code 1019 carries a String from the SDK. finish() closes this screen, so no payment
            // request is sent for that result.
            if (message.what == 1019) {

                Toast.makeText(TransactionDetails.this, (String) message.obj, Toast.LENGTH_LONG).show();
                finish();
            }

        }
    };
    /**
     * Sends the payment record to the server and acts on the reply. The String result is the text
     * form of the SOAP response body, or null on any failure.
     */
    public class SendReceiveAsyncTask extends AsyncTask<String,Void,String> {
        ProgressDialog progressDialog;
        public SendReceiveAsyncTask() {

            // The dialog is shown as soon as the task object is created, so the task must be built
            // on the main thread. onPostExecute dismisses it before acting on the reply.
            progressDialog = ProgressDialog.show(TransactionDetails.this,"", "Making Payment,   Please wait...");
        }



        /**
         * The params are not read; all input comes from the activity's fields. Every exception is
         * caught and logged, so a failure only leaves resultData null.
         */
        protected String doInBackground(String... params) {
            SoapSerializationEnvelope envelope = null;
            String resultData = null;
            String resultPayment = null;
            float amount_paid=0;
            try {
                try {

                    try {
                        // If amountExtra is not numeric, amount_paid stays 0 and the request is
                        // still sent with that amount. A null extra throws NullPointerException
                        // instead, which an outer catch handles, so no request is sent.
                        amount_paid = Float.parseFloat(amountExtra);
                    }catch (NumberFormatException nfe)
                    {
                        System.out.println("could not parse :: " + nfe);
                    }
                    PaymentInfo makePaymentInput = new PaymentInfo();
                    makePaymentInput.customerId = customerId;
                    makePaymentInput.authToken = userName;
                    makePaymentInput.amount = amount_paid;
                    makePaymentInput.billingId =billingId;
                    makePaymentInput.deviceId = LoginActivity.deviceId;
                    makePaymentInput.paymentMode = "card";
                    // With rrn "123", name "A B" and null remarks this gives "RRN : 123, Card
                    // Holder Name : A B"; non-null remarks are appended after ", ".
                    makePaymentInput.remarks = "RRN : " + rrn + ", Card Holder Name : " + cardHolderName + (remarks == null ? "" : ", " + remarks);

                    // The request carries a single property named paymentInfo that holds the
                    // PaymentInfo object, added to a makePayments SoapObject.
                    PropertyInfo requestEnvelope = new PropertyInfo();
                    requestEnvelope.setName("paymentInfo");
                    requestEnvelope.setValue(makePaymentInput);
                    requestEnvelope.setType(PaymentInfo.class);
                    SoapObject soapMessage = new SoapObject(nameSpace, method);
                    soapMessage.addProperty(requestEnvelope);
                    // 110 is the value of ksoap2's SOAP 1.1 envelope version constant.
                    envelope = new SoapSerializationEnvelope(110);
                    envelope.setOutputSoapObject(soapMessage);

                    PaymentInfo outputResponse = new PaymentInfo();
                    // Maps the makePaymentsInfo type in the empty namespace to PaymentInfo for
                    // deserialisation.
                    envelope.addMapping(nameSpace, "makePaymentsInfo", PaymentInfo.class);
                    // Registering MarshalFloat lets the envelope write the float amount field;
                    // MarshalDate does the same for date values.
                    MarshalDate headerAuth = new MarshalDate();
                    headerAuth.register(envelope);
                    MarshalFloat headerSession = new MarshalFloat();
                    headerSession.register(envelope);

                    HttpTransportSE http = null;
                    // A networkState of CONNECTED or CONNECTING gives a 70-second timeout; any
                    // other value, including null, gives 10 seconds.
                    if(networkState == NetworkInfo.State.CONNECTED || networkState== NetworkInfo.State.CONNECTING){

                        http = new HttpTransportSE(serviceUrl,70 * 1000);
                    }else
                    {
                        http = new HttpTransportSE(serviceUrl,10 * 1000);
                    }
                    // Debug mode is off, so requestDump and responseDump are not kept.
                    http.debug = false;


                    try {
                        // Blocks this background thread until the reply arrives or the timeout
                        // passes. String.valueOf prints the text "null" for an empty dump.
                        http.call(soapAction,envelope);
                        String lastRequestText = http.requestDump;
                        resultPayment = http.responseDump;
                        Log.i("Payment Request",String.valueOf(lastRequestText));
                        Log.i("Payment Respones",String.valueOf(resultPayment));
                        // ksoap2's SoapObject text form is name{key=value; key=value; }, which is
                        // the shape onPostExecute cuts apart by key and the next ";".
                        resultData = envelope.getResponse().toString();
                        Log.i("Payment Respones",resultData);

                    } catch (XmlPullParserException e) {
                        // A parse failure or any transport error is only logged, and resultData
                        // stays null.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }




            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // A null return makes onPostExecute show the server-busy dialog.
            return resultData;
        }


        /**
         * Runs on the main thread, so it can show dialogs and start the receipt activity.
         */
        protected void onPostExecute(String result) {
            if (result != null) {
                // The number added to indexOf is the key's length, so the substring starts at the
                // value and ends at the next ";". For "statusCode=0; statusMessage=Paid; " this
                // gives "0".
                statusCode1 = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                Log.i("statusCode Respones", ""+statusCode1);
                // 14 is the length of "statusMessage=", so for the sample above this yields
                // "Paid".
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
                Log.i("statusMessage Respones", statusMessage);

            }else
            {
                // Only a null result reaches here: the request failed or threw, so the user is
                // told the server could not be reached.
                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionDetails.this);

                builder.setMessage("Please contact our support team.").setTitle("Server is busy or Un reachable!");


                            /*
                             * Sets the single button for the alert dialog; it only closes the dialog
                             */
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
                // Creates the alert dialog from the builder's configuration settings
                AlertDialog dialog = builder.create();
                // Shows the dialog
                dialog.show();
            }
            try {

                // The progress dialog is dismissed before any branch runs, so each outcome is
                // shown over a closed dialog.
                if (progressDialog != null)
                    progressDialog.dismiss();

                // 0 means the payment was recorded, 1 is a failure with the server's message, and
                // 2 or more adds a "Contact Support" toast. Negative codes show nothing.
                switch (statusCode1) {
                    case 0:

                        // Every numeric field below is parsed without a pre-check. A non-numeric
                        // value throws NumberFormatException, which the catch after the intent
                        // block takes, so the receipt screen is not opened.
                        try {

                            Toast.makeText(TransactionDetails.this, statusMessage, Toast.LENGTH_LONG).show();
                             // Builds a new SDK instance on the application context;
                             // initPaymentSdk only logs a RuntimeException, so a failure there
                             // does not stop the receipt.
                             initPaymentSdk();


                            // Each field is cut out the same way as statusCode, using the key's
                            // length as the offset; 13 is the length of "customerName=".
                            customerName = result.substring(result.indexOf("customerName=") + 13, result.indexOf(";", result.indexOf("customerName=")));

                            String mobileNumber = result.substring(result.indexOf("mobile=") + 7, result.indexOf(";", result.indexOf("mobile=")));
                            // anyType{} is the text the response holds for an element with no
                            // value, so an empty mobile becomes 0 rather than reaching
                            // Long.valueOf.
                            if (mobileNumber.equals("anyType{}")) {
                                mobile = 0;
                            } else {
                                mobile = Long.valueOf(mobileNumber);
                            }


                            email = result.substring(result.indexOf("email=") + 6, result.indexOf(";", result.indexOf("email=")));
                            // An empty email is shown as "None" on the receipt.
                            if (email.equals("anyType{}")) {
                                email = "None";
                            } else {
                                email = email;
                            }

                            city = result.substring(result.indexOf("city=") + 5, result.indexOf(";", result.indexOf("city=")));

                            state = result.substring(result.indexOf("state=") + 6, result.indexOf(";", result.indexOf("state=")));

                            // An empty pin becomes 0, so the address extra then ends in ", 0".
                            String pinCodeString = result.substring(result.indexOf("pin=") + 4, result.indexOf(";", result.indexOf("pin=")));
                            if (pinCodeString.equals("anyType{}")) {
                                pincode = 0;
                            } else {
                                pincode = Integer.parseInt(pinCodeString);
                            }


                            billNumber = result.substring(result.indexOf("billNumber=") + 11, result.indexOf(";", result.indexOf("billNumber=")));

                            receiptNumber = result.substring(result.indexOf("receiptNumber=") + 14, result.indexOf(";", result.indexOf("receiptNumber=")));

                            // The paid amount comes from the server reply, not from the amount
                            // sent, so the receipt shows what the server recorded.
                            String amountPaidString = result.substring(result.indexOf("amount=") + 7, result.indexOf(";", result.indexOf("amount=")));
                            amount = Double.valueOf(amountPaidString);

                            String billamt = result.substring(result.indexOf("billAmount=") + 11, result.indexOf(";", result.indexOf("billAmount=")));
                            billAmount = Double.valueOf(billamt);

                            // Outstanding is the pending amount from the intent minus the paid
                            // amount: a pending "500" and a paid 200.0 give 300.0.
                            outstandingAmount = (Double.parseDouble(pendingAmount)) - amount;

                            customNumber = result.substring(result.indexOf("customNumber=") + 13, result.indexOf(";", result.indexOf("customNumber=")));
                            if (customNumber.equals("anyType{}")) {
                                customNumber = "None";
                            } else {
                                customNumber = customNumber;
                            }

                            // The LCO fields use the same cutting, with offsets 18, 9, 10 and 12
                            // equal to their key lengths.
                            lcoBusinessName = result.substring(result.indexOf("lco_business_name=") + 18, result.indexOf(";", result.indexOf("lco_business_name=")));
                            Log.i("LCO Name>>>>>",lcoBusinessName);

                            lcoCity = result.substring(result.indexOf("lco_city=") + 9, result.indexOf(";", result.indexOf("lco_city=")));
                            Log.i("LCO City>>>>>",lcoCity);
                            lcoState = result.substring(result.indexOf("lco_state=") + 10, result.indexOf(";", result.indexOf("lco_state=")));
                            Log.i("LCO State>>>>>",lcoState);
                            String lcoPinCodeString = result.substring(result.indexOf("lco_pincode=") + 12, result.indexOf(";", result.indexOf("lco_pincode=")));
                            Log.i("LCO Pin>>>>>",lcoPinCodeString);
                            if (lcoPinCodeString.equals("anyType{}")) {
                                lcoPinCode = 0;
                            } else {
                                lcoPinCode = Integer.parseInt(lcoPinCodeString);
                            }

                            // The last paid amount is parsed with no anyType{} check, so an empty
                            // value takes the NumberFormatException path.
                            String lastPaidAmountString = result.substring(result.indexOf("last_paid_amt=") + 14, result.indexOf(";", result.indexOf("last_paid_amt=")));
                            lastPaidAmount = Double.valueOf(lastPaidAmountString);
                            Log.i("LastPaid Amt>>>>>",""+lastPaidAmount);

                            lastPaidDate = result.substring(result.indexOf("last_paid_date=") + 15, result.indexOf(";", result.indexOf("last_paid_date=")));
                            Log.i("Last Date>>>>>",lastPaidDate);
                            // An empty last-paid date is passed on as null rather than as the
                            // anyType{} text.
                            if (lastPaidDate.equals("anyType{}")) {
                                lastPaidDate = null;
                            } else {
                                lastPaidDate = lastPaidDate;
                            }

                            collectionEmployee = result.substring(result.indexOf("collection_employee=") + 20, result.indexOf(";", result.indexOf("collection_employee=")));
                            Log.i("Collect Emp>>>>>",collectionEmployee);

                            // 5 is the length of "mode="; the value is passed to the receipt as
                            // the "mode" extra.
                            paymentMode = result.substring(result.indexOf("mode=") + 5, result.indexOf(";", result.indexOf("mode=")));
                            Log.i("mode>>>>>",paymentMode);
                            format = result.substring(result.indexOf("format=") + 7, result.indexOf(";", result.indexOf("format=")));
                            Log.i("Format Type>>>>>",format);
                            if (format.equals("anyType{}")) {
                                format = "None";
                            } else {
                                format = format;
                            }
                            // The server's pendingAmount is passed on unparsed as the
                            // "finalpending" extra.
                            String pndAmount = result.substring(result.indexOf("pendingAmount=") + 14, result.indexOf(";", result.indexOf("pendingAmount=")));
                            // The extra keys are passed exactly as spelled here; renaming one
                            // changes what the receipt activity receives under that key.
                            Intent printIntent = new Intent(TransactionDetails.this, DisplayPaymentDetails_Fragment2.class);
                            printIntent.putExtra("custName", customerName);
                            printIntent.putExtra("custID", "" + customerId);
                            printIntent.putExtra("mobileNo", mobile);
                            // Joins city, state and pin with ", ", for example "city, state, 0"
                            // when no pin was sent.
                            printIntent.putExtra("custAddress", city + ", " + state + ", " + pincode);
                            printIntent.putExtra("recieptNo", receiptNumber);
                            printIntent.putExtra("billAmt", billAmount);
                            // dueAmt is the intent's pending amount, parsed again, not the
                            // server's pendingAmount.
                            printIntent.putExtra("dueAmt", Double.parseDouble(pendingAmount));
                            printIntent.putExtra("paidAmt", amount);
                            printIntent.putExtra("outAmt", outstandingAmount);
                            printIntent.putExtra("CustomNo", customNumber);
                            printIntent.putExtra("lcoName", lcoBusinessName);
                            printIntent.putExtra("lcoAddress", lcoCity + ", " + lcoState + ", " + lcoPinCode);
                            printIntent.putExtra("lastpaidAmt", lastPaidAmount);
                            printIntent.putExtra("lastpaidDate", lastPaidDate);
                            printIntent.putExtra("collEmp", collectionEmployee);
                            printIntent.putExtra("mode", paymentMode);
                            printIntent.putExtra("format", format);
                            printIntent.putExtra("finalpending", pndAmount);
                            // paymodes is always true on this path, alongside the card fields from
                            // the SDK response.
                            printIntent.putExtra("paymodes", true);
                            printIntent.putExtra("CardHodlerName", cardHolderName);
                            printIntent.putExtra("RRN", rrn);
                            printIntent.putExtra("AmountName", responseAmount);
                            printIntent.putExtra("TransactionId", "" + transactionId);
                            startActivity(printIntent);

                            amountEdit.setText("");
                            mobileNumberEdit.setText("");
                            emailEdit.setText("");
                            cityEdit.setText("");
                            pinEdit.setText("");

                            selectButton.setText("Select");

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Status 1 shows the server's message in a dialog and opens no receipt.
                    case 1:

                        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionDetails.this);

                        builder.setMessage(statusMessage).setTitle("Payment Failed..!");


                            /*
                             * Sets the single button for the alert dialog; it only closes the dialog
                             */
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        });
                        // Creates the alert dialog from the builder's configuration settings
                        AlertDialog dialog = builder.create();
                        // Shows the dialog
                        dialog.show();

                        break;
                    default:
                        // This check sits in the default branch, so only codes of 2 or more get
                        // the dialog and toast.
                        if (statusCode1 >= 2) {

                            AlertDialog.Builder builderw = new AlertDialog.Builder(TransactionDetails.this);

                            builderw.setMessage(statusMessage).setTitle("Payment Failed..!");


                            /*
                             * Sets the single button for the alert dialog; it only closes the dialog
                             */
                            builderw.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                }
                            });
                            // Creates the alert dialog from the builder's configuration settings
                            AlertDialog dialogw = builderw.create();
                            // Shows the dialog
                            dialogw.show();

                            // The toast is shown along with the dialog, with the same message
                            // followed by ": Contact Support".
                            Toast.makeText(TransactionDetails.this,statusMessage + ": Contact Support",Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }


        }

        /**
         * Runs on the main thread before doInBackground; the dialog is already showing from the
         * constructor.
         */
        protected void onPreExecute() {
            progressDialog.show();
        }
    }

    /**
     * Bound the same way as successHandler; for either code 1018 or 1019 it shows the String
     * message object as a short toast.
     */
    @SuppressLint("HandlerLeak")
    Handler toastHandler1 = new Handler() {

        public void handleMessage(Message message) {
            if (message.what == 1018) {


                Toast.makeText(TransactionDetails.this, (String) message.obj, Toast.LENGTH_SHORT).show();

            }
            if (message.what == 1019) {
                Toast.makeText(TransactionDetails.this, (String) message.obj, Toast.LENGTH_SHORT).show();



            }

        }
    };

    /**
     * Returns true whenever there is any active network. It does not check whether that network is
     * actually connected, and it updates activeNetwork as a side effect.
     */
    private boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;

    }
    /**
     * Any RuntimeException from building the SDK object is logged and swallowed, so callers go on
     * as if it succeeded.
     */
    protected void initPaymentSdk() {
        try {
            new PaymentInitialization(getApplicationContext());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    /**
     * The theme is applied before setContentView so the inflated layout uses it. themeColor 1 to 5
     * maps to theme index 0 to 4; any other value keeps the default theme.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity.themeColor){
            case 1:
                ThemeHelper.applyTheme(TransactionDetails.this, 0);
                break;

            case 2:
                ThemeHelper.applyTheme(TransactionDetails.this, 1);
                break;

            case 3:
                ThemeHelper.applyTheme(TransactionDetails.this, 2);
                break;

            case 4:
                ThemeHelper.applyTheme(TransactionDetails.this, 3);
                break;

            case 5:
                ThemeHelper.applyTheme(TransactionDetails.this, 4);
                break;
        }
        setContentView(R.layout.tractiondetails);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Formats the time at which this screen was created.
        timestamp = dateFormat.format(calendar.getTime());

        // Called only to fill activeNetwork; the return value is discarded here.
        isNetworkConnected();
        Intent intent = getIntent();
        intent.getSerializableExtra("vo");
        responseMessage = intent.getStringExtra("message");
        Log.i("RESPONSE MESSAGE", responseMessage);
        // These extras must be in place before the SDK can report back, because the handler and
        // the async task read them from fields.
        customerId = getIntent().getIntExtra("custID", 0);
        intentCustName = getIntent().getStringExtra("custName");
        pendingAmount = getIntent().getStringExtra("pendingamount");

        amountExtra = getIntent().getStringExtra("amount");
        origin = getIntent().getStringExtra("origin");
        billingId = getIntent().getIntExtra("billingId", 0);
        remarks = getIntent().getStringExtra("remarks");
        mobileExtra = getIntent().getStringExtra("mobile");
        // cardType defaults to 1 when the caller passes no "cardtype".
        cardType = getIntent().getIntExtra("cardtype", 1);
        Log.i("remarks33>>>>>>>>",""+remarks);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        loginKey = LoginActivity.deviceId;

        gpsTracker = new GPSTracker(getApplicationContext());
        transactionText = (TextView) findViewById(R.id.transaction_text);

        try {
            // A missing "vo" extra makes transaction null, and the NullPointerException is caught
            // as a RuntimeException. The SDK call is then skipped, and no result reaches
            // successHandler.
            TransactionVO transaction  = (TransactionVO) getIntent().getSerializableExtra("vo");
            // successHandler is passed in here, so the SDK's result is handled by the code-1018
            // and code-1019 branches above.
            new PaymentInitialization(TransactionDetails.this).initiateTransactionDetails(successHandler, transaction.getReferenceNumber(), null, "", "");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }


    }

}
