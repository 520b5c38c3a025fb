/*
 * Holds fixed message and label text for transaction, card-reading, device-connection,
 * key-loading, EMI and payment-mode steps, plus one boolean flag. Every member of an interface is
 * implicitly public, static and final, so each is a compile-time constant that can be read through
 * the interface name without an instance. These values are copied into the classes that read them,
 * so changing one means recompiling those classes.
 */
package unnamed;

/**
 * Message strings used by the transaction and device code.
 */
public interface TransactionMessages {
    /**
     * Leading and trailing spaces in these values are part of the text and carry through wherever
     * a value is joined with other text.
     */
    String transactionDetails = "Transaction details";
    String smsEmail = "SMS Email";
    /**
     * The constructor log strings keep their own spacing, some with a leading space and some with
     * trailing spaces.
     */
    String smsEmailCtorLog = " Constructor-SMS/EMAIL";
    String smsEmailStarted = "SMS/Email  Started";
    /**
     * The customer labels end in a colon, so they read as prefixes for a following value.
     * customerAddressLabel has a space before its colon and no trailing space, unlike the others.
     */
    String customerAddressLabel = "customer address :";
    String customerLandlineLabel = "customer landline: ";
    String customerMobileNumberLabel = "customer mobile number : ";
    String customerEmailIdLabel = "customeremailid: ";
    String customerSignLabel = "customer sign : ";
    /**
     * Differs from customerMobileNumberLabel only by the missing space before the colon, so the
     * two constants are not interchangeable wherever text is compared.
     */
    String customerMobileNumberNoSpaceLabel = "customer mobile number: ";
    String customerLabel = "Customer: ";
    String orderRefNoLabel = "orderRefNo: ";
    /**
     * Labels for the key configuration values, each ending with a colon and a space.
     */
    String posKeysEmvAppCfgLabel = "PosKeys.emvAppCfg: ";
    String posKeysEmvCapkCfgLabel = "PosKeys.emvCapkCfg: ";
    String bluetoothMacAddressLabel = "bluetoothMACAddress: ";
    String deviceCommunicationModeLabel = "DEVICE_COMMUNICATION_MODE: ";
    /**
     * Has no colon, so appending a value gives the label, one space, then the value.
     */
    String ksnLabel = "KSN ";
    String rsaPublicKeyLabel = "RSA public key: ";
    String pinKsnLabel = "PinKsn: ";
    /**
     * Ends right at the colon, so an appended value follows with no space in between.
     */
    String encPinDataLabel = "EncPin Data:";
    String maskedDataLabel = "masked Data: ";
    String msrEncryptedDataLabel = "MSR encrypted Data ";
    /**
     * Status lines for reading card data and deciding whether a PIN is needed.
     */
    String gettingMsdData = "Getting MSd Data";
    String checkingMsdCardPinStatus = "checking MSD card having pin or not";
    String requestingPinForMsdCards = "Requesting for asking pin in MSD cards";
    /**
     * The CL messages cover success, error, failure and the two card kinds; the two card-kind
     * strings begin with a space.
     */
    String readClCardSuccessfully = "Read CL card successfully";
    String clErrorLabel = "CL Error: ";
    String emvEncryptedData = "EMV encrypted data";
    String readClCardReadingFailed = "Read CL card reading failed";
    String clSwipeCard = " CL Swipe card";
    String clEmvCard = " CL EMV card";
    String readClCardServiceFailed = "Read CL card Service failed";
    /**
     * Messages for the signature step.
     */
    String signatureThreadCtorLog = "Constructor- SignatureThread ";
    String displayingOnPosScreen = "Displaying on Pos screen";
    String signatureStarted = "Signature Started";
    String signatureFailed = "Signature failed";
    /**
     * Void and PreAuth Closure messages; the thread constructor string ends in three spaces.
     */
    String voidTransaction = "Void Transaction";
    String voidTransactionThreadCtorLog = "Constructor- VoidTransactionThread   ";
    String voidTransactionStarted = "Void Transaction Started";
    String voidServiceInitiated = "Void Service Initiated";
    String preAuthClosureServiceInitiated = "PreAuth Closure Service Initiated";
    String preAuthClosureStarted = "PreAuth Closure Started";
    /**
     * Key-loading messages for AID and CAP keys.
     */
    String requestAidKeysLoading = "Request to AID keys loading";
    String aidKeys = "AID KEYS";
    String capKeys = "CAP KEYS";
    /**
     * Connection check, timeout and PIN-handling messages; checkingDeviceConnection begins with a
     * space and requestPosToAskPin ends with one.
     */
    String checkingDeviceConnection = " Checking device connection";
    String timeOutException = "Time out exception";
    String onRequestIsServerConnectedLog = "onRequestIsServerConnected";
    String pinCheckingServiceCall = "Pin Checking Service Call";
    String pinLessTransaction = "Pin less transaction";
    String requestPosToAskPin = "Request Pos to ask pin ";
    String pinReceived = "Pin Received";
    String enterOnRequestOnline = "enter inside onrequest Online";
    /**
     * The connecting messages each start with a space; the two device-link ones name the USB and
     * Bluetooth paths.
     */
    String connectingToMe30s = " Connecting to ME30S";
    String baseServiceError = "Base service getting error";
    String connectingToN3 = " Connecting to N3";
    String connectingQposUsb = " Connecting between mobile app and QPOS device through USB";
    String notQpos = "Not QPOS";
    String connectingQposBluetooth = " Connecting between mobile app and QPOS device through Bluetooth ";
    String connectingToN910 = " Connecting to N910";
    String onRequestBatchDataLog = "onRequestBatchData";
    String openCardReaderException = "Exception while Open card reader ";
    String fetchingDeviceInformation = "Fetching device information";
    String connectingToQpos = " Connecting to QPOS";
    /**
     * Single-word transport names with no surrounding spaces.
     */
    String bluetooth = "Bluetooth";
    String usb = "USB";
    String bluetoothConnected = "Bluetooth Connected";
    String deviceConnection = "Device connection";
    String connectingToMiura = " Connecting to MIURA";
    /**
     * Sale completion and refund messages.
     */
    String saleCompletion = "Sale Completion";
    String saleCompletionThreadCtorLog = " Constructor-SaleCompletionTransactionThread";
    String refundTransaction = "Refund Transaction";
    String refundTransactionThreadCtorLog = "Constructor-RefundTransactionThread";
    String transactionFailed = "Transaction Failed";
    String transaction = "Transaction";
    /**
     * Account validation, key exchange and device update messages, kept with their wording exactly
     * as written.
     */
    String accountValidation = "Account validation";
    String sendingServerEnvelopeToPos = "Sending server generated digital envelop to POS";
    String getDevicePublicKeyFromPos = "Get device public key form POS";
    String deviceUpdate = "Device Update";
    String newLandListenerCtorLog = "Constructor-NewLandListener ";
    String signatureRequired = "Signature required";
    String chipTransactionApproved = "Chip Transaction Approved";
    String chipTransactionCompleted = "Chip Transaction Completed";
    /**
     * Same text as chipTransactionDeclined2 on the line below, so either constant produces
     * identical output.
     */
    String chipTransactionDeclined = "Chip Transaction Declined";
    String chipTransactionDeclined2 = "Chip Transaction Declined";
    /**
     * The two swipe-approved strings differ only by the trailing space in the log variant.
     */
    String swipeTransactionApproved = "Swipe Transaction Approved";
    String swipeTransactionApprovedLog = "Swipe Transaction Approved ";
    String insertedSwipeCard = "Inserted Swipe card";
    String authentication = "Authentication";
    String getTerminalIdInfo = "Get terminal Id Info";
    String transactionApprovedByTerminal = "Transaction approved by terminal";
    String swipeData = "Swipe Data";
    /**
     * Labels with a colon and a trailing space, ready for a value to be appended.
     */
    String timeoutLabel = "Timeout: ";
    String displayContentLabel = "DisplayContent: ";
    String keyIndexLabel = "KeyIndex: ";
    String encryptAlgorithmLabel = "EncryptAlgorithm: ";
    /**
     * The tag labels start with a hexadecimal-style prefix and end right at the colon, so any
     * appended value follows with no space.
     */
    String tagC7PinData = "0xC7-pinData:";
    String gettingQposIdResult = "Getting QPOSID Result";
    String formIccDataForExistingPos = "Form ICC data for existing pos";
    String notIccCard = "Not ICC card";
    String checkDeviceConnectionStatus = "Check device connection status ";
    String displayMessage = "Display Message";
    String insertedCardInChipSlot = "Inserted card in chip slot";
    String swipeCardInserted = "Swipe Card Inserted";
    String chipCardInserted = "Chip Card Inserted";
    String connectingPosDevice = " Connecting pos Device";
    /**
     * Card-read error and track data messages; decodeDataSwipe has a space before its colon.
     */
    String readIcCardErrorSwipe = "Read IC card error please swipe card";
    String decodeDataSwipe = "Decode Data Swipe :";
    String track1Data = "Track1 data";
    String track2Data = "Track2 data";
    String getEmiBankList = " Get EMI Bank List";
    /**
     * Spelling and wording are kept verbatim, as for every value here.
     */
    String serviceResponseErrorCodes = "Service resonse other then 200 and 500";
    String getEmiBankTenureList = " Get EMI Bank Tenure List";
    String saleTransactionCompleted = "Sale Transaction Completed";
    String refundTransactionStarted = "Refund Transaction Started";
    String refundServiceInitiated = "Refund Service Initiated";
    String refundSuccess = "Refund Success ";
    String refundFailed = "Refund Failed ";
    /**
     * RKI and server-time messages.
     */
    String rki = "RKI";
    String rkiProcess = "RKI Process";
    String serverTime = "Servertime";
    String serverTimeServiceRequest = "Service request to get server time";
    String rkiProcessSuccess = "RKI Process Success";
    String workingKey = "WorkingKey";
    String serviceCodeLabel = "Service Code: ";
    /**
     * Same tag-label pattern as tagC7PinData, with no trailing space after the colon.
     */
    String tagC0Ksn = "0xC0-ksn:";
    String tagC1PinKsn = "0xC1-pinksn:";
    String tagC2EncryptedData = "0xC2-encrypeddata:";
    String tagC4MaskedPan = "0xC4-maskedpan:";
    /**
     * pinManageTypeLabel keeps the usual colon-and-space ending, while cipherTag is a bare word.
     */
    String pinManageTypeLabel = "PinManageType: ";
    String cipherTag = "CipherTag";
    String deviceKeyInjection = "Device key injection";
    String gettingTrackAndIccDataResult = "Getting track and icc data result values ";
    String deviceInformation = "Device information";
    String qposConstructor = "QPOS Constructor";
    String qposListenerCtorLog = "Constructor- QPOSListener";
    String isServerConnected = "Is Server connected";
    /**
     * Labels for merchant, terminal, amount and reference fields. TerminalSerialNumber,
     * OpenCardType[] and TransactionRefNo end in a space with no colon, unlike Terminal Serial
     * No:.
     */
    String merchantRefNoLabel = "MerchantRefNo: ";
    String paymentModes = "Payment modes";
    String paymentProcessThread = "Payment process thread";
    /**
     * emiBankListFailed and emiBankListFailed2 hold the same text, trailing space included.
     */
    String emiBankListSuccess = "Emi bank list Success ";
    String emiBankListFailed = "Emi Bank List Failed ";
    String emiBankListFailed2 = "Emi Bank List Failed ";
    String transactionModeTagLabel = "TransactionMode: ";
    String merchantIdLabel = "MerchantId: ";
    String userIdLabel = "UserId: ";
    String terminalSerialNumberLabel = "TerminalSerialNumber ";
    String terminalSerialNoLabel = "Terminal Serial No: ";
    String amountLabel = "Amount: ";
    String otherAmountLabel = "OtherAmount: ";
    String referenceNoLabel = "Reference No: ";
    String openCardTypeLabel = "OpenCardType[] ";
    String gettingTerminalId = "Getting Terminal Id";
    String transactionRefNoTagLabel = "TransactionRefNo ";
    String paymentCompletionServiceRequest = "Service request for payment completion";
    String sendUpdatedIccDataToServer = "Send updated icc data to server";
    String deviceUpdateSuccess = "Device update Success";
    /**
     * transactionDetailsStarted begins with a space and transactionDetailsFailed ends with one.
     */
    String transactionDetailsStarted = " Transaction Details Started";
    String transactionDetailsSuccess = "Transaction Details Success";
    String transactionDetailsFailed = "Transaction Details Failed ";
    String transactionModeLabel = "Transaction Mode: ";
    String transactionTypeLabel = "Transaction Type: ";
    String paymentModeLabel = "Payment Mode: ";
    String plainTagLabel = "PlainTag: ";
    String paymentTypeLabel = "PAYMENT_TYPE: ";
    String trackKsnLabel = "trackksn: ";
    /**
     * These three keep a double space before the last word.
     */
    String voidFailed = "Void  Failed ";
    String preAuthClosureFailed = "PreAuth Closure  Failed ";
    String preAuthClosureSuccess = "PreAuth Closure  Success ";
    String paymentModesSuccess = "Payment Modes Success ";
    String paymentModesFailed = "Payment Modes Failed ";
    String checkDeviceUpdates = " Check Device Updates";
    /**
     * Fallback, payment-mode thread and cash transaction messages; several begin with a space.
     */
    String fallBackTransaction = "Fall Back transaction";
    String fallBackSwipeInChipSlot = "Fall back : If swipe card inserted in Chip slot";
    String paymentModeThreadCtorLog = " Constructor-PaymentModeThread ";
    String cashTransactionStarted = "Cash Transaction Started";
    String cashTransactionThreadCtorLog = "Constructor-CashTransactionThread ";
    String cashTransactionInitiated = " Cash Transaction Initiated";
    String cashTransactionSuccess = "Cash Transaction Success";
    String cashTransactionFailed = "Cash Transaction failed";
    /**
     * EMI bin and tenure results; of these, only the bin failure and tenure-success text end in a
     * space.
     */
    String emiBinFailed = "EMI Bin Failed ";
    String emiBinSuccess = "EMI Bin Success";
    String emiBankTenureListSuccess = "Emi bank Tenure list Success ";
    /**
     * Selected EMI detail labels; selectedEmiAcquirerId has no colon or trailing space, unlike the
     * label above it.
     */
    String selectedEmiAcquirerEmiMappingIdLabel = "Selected Emi Details-AcquirerEMI MAppingID: ";
    String selectedEmiAcquirerId = "Selected Emi Details-AcquirerID";
    String emiDetailsMappingIdLabel = "Emi Details-EmiMapping Id: ";
    String emiDetailsAcquirerIdLabel = "Emi Details-EmiAcquirer Id: ";
    /**
     * Customer, reference, cash-back and bank labels, each ending in a colon and a space.
     */
    String customerDetailsMobileLabel = "Customer Details-Mobile: ";
    String transactionRefNoLabel = "Transaction Ref No: ";
    String cashBackAmountLabel = "cash Back Amount: ";
    String bankSelectedLabel = "Bank Selected: ";
    /**
     * The TransactionDetailsThread constructor text ends in three spaces.
     */
    String transactionDetailsThreadCtorLog = "Constructor- TransactionDetailsThread   ";
    /**
     * Card data labels, each with a colon and a trailing space.
     */
    String cardDataLabel = "Card Data: ";
    String panLabel = "Pan: ";
    String cardRuleLabel = "CardRule: ";
    String emiTransactionThreadCtorLog = "Constructor-EMITransactionThread ";
    String pinPaddingLabel = "PinPadding: ";
    String inputMaxLenLabel = "InputMaxLen: ";
    String emiTransactionSuccess = "EMI Transaction Success ";

    /**
     * Declared without static or final, but it is both because it is an interface field; it is
     * fixed at false and cannot be set at run time.
     */
    boolean debugFlag = false;
}
