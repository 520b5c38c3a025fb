/*
 * Runs one card payment on a payment terminal, from key setup through card reading, PIN entry,
 * host authorisation and completion. Each transaction-starting constructor binds the device
 * engine, pin pad and EMV handler. It then either injects the three DUKPT keys and loads the AID
 * and CAPK tables from XML assets, or, when a stored preference says that was already done, goes
 * straight to device info and a card search. The reader answers through onCardInfo: chip and
 * contactless cards fetch server time and start the EMV kernel, whose callbacks (app selection,
 * PIN, online processing, finish) drive the rest, while stripe cards go through a host PIN-check
 * request. Track data, chip TLVs and PIN blocks are encrypted under separate DUKPT slots and
 * gathered into the shared transaction and cardData objects posted to the host; results reach the
 * caller as Handler messages, with beeps and LED colours mirroring the outcome.
 */
package com.raltevan.sdk.n3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvovan.oaf.apiv3.device.led.LightModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.AlgorithmModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.DukptKeyModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.DukptKeyTypeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.PinAlgorithmModeEnum;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvAlgorithmTypeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvChannelTypeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvDataSourceEnum;
import com.dorvovan.oaf.apiv3.emv.EmvModeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvTransFlowEnum;
import com.dorvovan.oaf.apiv3.emv.PromptEnum;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.util.CardReaderUtility;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.SwipePinAndSchemeVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.sdk.vo.request.AcquirerBin;
import com.raltevan.sdk.vo.request.CardData;
import com.raltevan.sdk.vo.request.Customer;
import com.raltevan.sdk.vo.request.EMI;
import com.raltevan.sdk.vo.request.EMITransaction;
import com.raltevan.sdk.vo.request.FallbackTransaction;
import com.raltevan.sdk.vo.request.PinCheck;
import com.raltevan.sdk.vo.request.Transaction;
import com.raltevan.sdk.vo.response.ICCTransactionResponse;
import com.raltevan.sdk.vo.response.PinCheckResponse;
import com.raltevan.sdk.vo.response.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.AidInfo;
import unnamed.AidParam;
import unnamed.AppLogger;
import unnamed.AppLoggerImpl;
import unnamed.BaseService;
import unnamed.Beeper;
import unnamed.CardInfo;
import unnamed.CardInfoListener;
import unnamed.CardReader;
import unnamed.DeviceEngine;
import unnamed.DeviceEngineFactory;
import unnamed.DeviceInfo;
import unnamed.EmvCallback;
import unnamed.EmvProcessor;
import unnamed.EmvResult;
import unnamed.HexUtil;
import unnamed.LedController;
import unnamed.OnlineResponse;
import unnamed.PinInputCallback;
import unnamed.PinPad;
import unnamed.ServiceRequests;
import unnamed.TransRequest;
import unnamed.TransactionMessages;

/**
 * Acts as both the card-search listener and the EMV kernel callback, so the same instance is
 * handed to searchCard and emvProcess and receives every event of one transaction. Its fields
 * therefore carry state from one callback to the next.
 */
public class N3Listener implements PaymentTransactionConstants,CardInfoListener, EmvCallback,TransactionMessages {

	/**
	 * Static, so one logger serves every instance; each call passes the caller's stack frame as
	 * its source.
	 */
	private static AppLogger logger = new AppLoggerImpl(N3Listener.class);
	private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	/**
	 * Static and public, so every instance shares them. The four-argument constructor replaces
	 * them, and loadAIDandCAPK reassigns both before handing them to the kernel. Each entry is one
	 * whole AID or CAPK record as raw bytes.
	 */
	public static List<byte[]> aidList = new ArrayList<byte[]>();
	public static List<byte[]> ridList = new ArrayList<byte[]>();
	private String TAG = N3Listener.class.getSimpleName();
	private Customer customerDetails = new Customer();
	/**
	 * Gates the verbose Log output and the extra kernel TLV reads in onFinish and onOnlineProc.
	 * Nothing in this class assigns it, so those reads always run.
	 */
	private boolean DEBUG = true;
	/**
	 * Set true in onOnlineProc once a host response has arrived. sendTerminalUpdatedICCData reads
	 * it to choose between its approved and declined branches.
	 */
	public boolean isTransactionApproved;
	/**
	 * A single request object reused for the whole transaction. onCardInfo, onOnlineProc and the
	 * contactless paths fill it step by step, and sendOnlineRequest and sendTerminalUpdatedICCData
	 * post it.
	 */
	private Transaction transaction = new Transaction();
	/**
	 * Collects the encrypted tracks, KSNs, PIN block and chip data. It is attached to transaction
	 * before each host call.
	 */
	private CardData cardData = new CardData();
	private String finalField55;
	private String strField55;
	/**
	 * Set after the first online response in onOnlineProc. onError's -8021 case reads it to decide
	 * whether the completion message still has to go to the host.
	 */
	private boolean isSendTerminalUpdatedICCData;
	/**
	 * The text echoed into edtPin while the pin pad reports key presses. Each PIN routine resets
	 * it, and key code -2 clears it.
	 */
	private String keyText = "";
	/**
	 * FIRST_SIX_CHARACTER and LAST_FOUR_CHARACTER become the start and end indexes given to
	 * maskString. For a 16-digit PAN the call receives 6 and 16 - 4 = 12, with 'F' as the fill
	 * character.
	 */
	private int FIRST_SIX_CHARACTER = 6;
	private int LAST_FOUR_CHARACTER = 4;
	private Context context;
	private Handler qHandler;
	/**
	 * Set true by onError's -8014 case when a chip read fails and the user is sent to swipe. While
	 * it is true, onCardInfo skips its service-code checks on the swiped card, and
	 * sendOnlineRequest posts to the fallback endpoint. It is reset only after a successful swipe
	 * read.
	 */
	private boolean isFallBack;

	// for track data
	private String strTrackIPEK = "";
	/**
	 * Initial KSN, in hex, injected together with strTrackIPEK into slot TRACKINDEX by
	 * injectIPEKAndKSN.
	 */
	private String strTrackIPEKKSN = "";
	/**
	 * DUKPT slot 0 holds the track key. onCardInfo and processSwipeContactLess encrypt track data
	 * and read the KSN from this slot.
	 */
	private final int TRACKINDEX = 0;

	// for emv tlv
	private String strEMVIPEK = "";
	/**
	 * Initial KSN for the EMV data key, injected into slot 1 before the other two keys.
	 */
	private String strEMVIPEKKSN = "";
	/**
	 * Slot 1 holds the EMV TLV key. getICCData uses the literal 1 for this slot rather than this
	 * constant.
	 */
	private final int EMVINDEX = 1;
	// for pin block data
	private String strPinIPEK = "";

	/**
	 * Initial KSN for the PIN key, injected last into slot 2.
	 */
	private String strPinIPEKKSN = "";
	/**
	 * Slot 2 holds the PIN key. Its KSN is read for each PIN block and then advanced with
	 * ECIncrease.
	 */
	private final int PININDEX = 2;
	private String pwdText;
	/**
	 * Reset in initDevice and set by the PIN callbacks. sendOnlineRequest overwrites it with the
	 * host's isSignatureRequired flag after a 200 reply.
	 */
	private boolean isPinVerified;
	private EmvProcessor emvHandler;
	private PinPad pinPad;
	private AlertDialog alertDialog;
	private EditText edtPin;
	/**
	 * Card search wait passed to searchCard. A search that ends without a card comes back to
	 * onCardInfo with a non-zero code.
	 */
	private int timeout = 60;
	/**
	 * PIN entry wait passed to inputOnlinePin and inputOfflinePin.
	 */
	private int pintimeout = 30;
	private String amount;
	private String transactionType;
	private String cashBackAmount;
	private String merchantRefNo;
	/**
	 * Encrypted chip TLV, prefixed with its byte length. getICCData rebuilds it, and
	 * setField55Data appends it last.
	 */
	private String emvTLVData;
	/**
	 * KSN of the EMV slot, prefixed with its byte length, as built by getICCData.
	 */
	private String emvTLVKSN;
	/**
	 * Online PIN block and its KSN, each hex with a byte-length prefix. showInputPin sets them for
	 * online PIN and clears them for bypass and offline PIN, so setField55Data leaves them out in
	 * those cases.
	 */
	private String emvPinBlock;
	private String emvPinKSN;
	/**
	 * Unencrypted TLV for plainTags. It is placed first in field 55.
	 */
	private String plainTLV;
	/**
	 * TLV read for the full tag list, before it is wrapped and encrypted.
	 */
	private String allTLV;
	private String paymentType;
	private String orderRefNo;
	/**
	 * Full PAN from the reader, track 2 or a kernel tag. It feeds the PIN block and the masked
	 * values.
	 */
	private String cardPAN;
	/**
	 * Masked PAN. onConfirmCardNo may store it with a hex length prefix, which is why callers drop
	 * its first four characters before sending it to checkingEmiBin.
	 */
	private String maskedPAN;
	/**
	 * Tags whose values getICCData fetches into plainTLV, which is sent without encryption.
	 */
	public String[] plainTags = new String[] { "", "", "", "", "", "", "", "", "", "", "",
			"", "" };

	/**
	 * Tags read for contact chip cards before encryption; allTagsContactless replaces this list
	 * when the card is in the RF slot.
	 */
	public String[] allTags = new String[] { "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "" };

	public String[] allTagsContactless = new String[] { "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "" };

	/**
	 * Holds the parsed reply to the first online request. formTransactionResponse also reuses this
	 * object as the payload of most result messages, so later copies overwrite what earlier
	 * messages referenced.
	 */
	private ICCTransactionResponse iccTransactionResponse = new ICCTransactionResponse();
	/**
	 * Parsed reply to the iccComplete request in sendTerminalUpdatedICCData.
	 */
	private ICCTransactionResponse updatedIccResponse = new ICCTransactionResponse();
	private boolean emiWithCode;
	/**
	 * Transaction type byte given to TransRequest.setTransType. Only the eight-argument
	 * constructor sets it; otherwise it stays 0x00.
	 */
	private byte txnType;
	private TransactionVO contatlessTransactionVO;
	private String terminalId;
	private boolean isemvAppAndCapkCfg;
	/**
	 * Slot reported by onCardInfo. It chooses the contactless or contact flow, tag list and
	 * transaction mode in later callbacks.
	 */
	private CardSlotTypeEnum mExistSlot;
	private DeviceEngine deviceEngine;
	private SharedPreferenceDataUtil prefs;
	private Properties properties;
	private BaseService baseService;
	private TransactionVO transactionVO1stAC;
	public boolean isContactSwipeTXN = false;
	/**
	 * Counts chip-to-swipe fallbacks in onError's -8014 case. Values 0 through 3 pass the <= 3
	 * check, so four fallback prompts are offered and the fifth failure declines.
	 */
	private int improperCardInsertedOrSwiped;
	public CardInfo mCardInfoEntity;
	private String merchantName;
	private long merchantId;
	private Date serverTime;
	private SwipePinAndSchemeVO schemeVO = new SwipePinAndSchemeVO();
	/**
	 * Only the nine-argument constructor sets it. When non-null, an approved pinless swipe is also
	 * converted to EMI by initEMITransactionRequest.
	 */
	private EMI emiDetailsVO;

	/**
	 * Reads merchant id and name from preferences and nothing else. No device is bound and no
	 * transaction starts.
	 */
	public N3Listener() {
		prefs = new SharedPreferenceDataUtil(context);
		this.merchantId = prefs.getMerchantId();
		this.merchantName = prefs.getMerchantName();
	}

	/**
	 * Stores context, handler and preferences only. Merchant fields and device objects stay unset
	 * until something else initialises them.
	 */
	public N3Listener(Context context, Handler qHandler) {
		this.context = context;
		this.qHandler = qHandler;
		prefs = new SharedPreferenceDataUtil(context);
	}

	public N3Listener(Context context, Handler qHandler, String amount,
			String transactionType, String paymentType,
			Customer customerDetails, String merchantRefNo, String cashBackAmount) {
		super();
		this.context = context;
		this.qHandler = qHandler;
		this.amount = amount;
		this.transactionType = transactionType;
		this.paymentType = paymentType;
		// Maps the type name to the kernel byte, ignoring case: Sale to 0x00, CashAtPOS to 0x01,
		// Sale with cash back to 0x09. Any other name leaves txnType at its default 0.
		if (transactionType.equalsIgnoreCase("Sale")
				|| transactionType.equalsIgnoreCase("")) {
			this.txnType = (byte) 0x00;
		} else if (transactionType.equalsIgnoreCase("CashAtPOS")) {
			this.txnType = (byte) 0x01;
		} else if (transactionType.equalsIgnoreCase("Sale with cash back")) {
			this.txnType = (byte) 0x09;
		}
		this.customerDetails = customerDetails;
		this.merchantRefNo = merchantRefNo;
		this.cashBackAmount = cashBackAmount;

		prefs = new SharedPreferenceDataUtil(context);
		this.merchantId = prefs.getMerchantId();
		this.merchantName = prefs.getMerchantName();

		// Starts the whole flow from the constructor: key injection or device info, then the card
		// search.
		initDevice();
	}

	public N3Listener(Context context, Handler qHandler, String amount,
			String transactionType, String paymentType,
			Customer customerDetails, String merchantRefNo,
			String cashBackAmount, EMI EmiDetailsVO) {
		super();
		// The log line below reads emiDetailsVO's getters, so this constructor needs a non-null
		// EMI argument. txnType is not derived here and stays 0x00.
		logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
				"Constructor-NewLandListener ", "Transaction");
		this.context = context;
		this.qHandler = qHandler;
		this.amount = amount;
		this.transactionType = transactionType;
		this.paymentType = paymentType;
		this.customerDetails = customerDetails;
		this.merchantRefNo = merchantRefNo;
		this.cashBackAmount = cashBackAmount;
		this.emiDetailsVO = EmiDetailsVO;

		prefs = new SharedPreferenceDataUtil(context);
		this.merchantId = prefs.getMerchantId();
		this.merchantName = prefs.getMerchantName();

		logger.logDetail(Thread.currentThread().getStackTrace()[2], null,
				" Amount: " + amount + "  Transaction Type: " + transactionType
						+ " Payment Type: " + paymentType
						+ " Customer Details-Mobile: " + customerDetails.getMobile()
						+ " Reference No: " + merchantRefNo
						+ " cashBackAmount: " + cashBackAmount
						+ " orderRefNo: " + orderRefNo
						+ " Emi Details-EmiMapping Id: "
						+ this.emiDetailsVO.getAcquirerEmiMappingId()
						+ " Emi Details-EmiAcquirer Id: "
						+ this.emiDetailsVO.getAcquirerId() + " ", null);

		// Same start-up as the eight-argument constructor, but with emiDetailsVO set, so EMI
		// checks apply in the later flow.
		initDevice();
	}

	public N3Listener(Context context, Handler qHandler,
			ArrayList<byte[]> aidList, ArrayList<byte[]> publicKeyList) {
		super();
		this.context = context;
		this.qHandler = qHandler;
		// Replaces the shared lists before initDevice. If the preference says the tables were
		// never injected, loadAIDandCAPK later reassigns both lists from the XML assets.
		N3Listener.aidList = aidList;
		N3Listener.ridList = publicKeyList;
		prefs = new SharedPreferenceDataUtil(context);
		initDevice();
	}

	/**
	 * Builds the PIN prompt on the UI thread and stores it in alertDialog and edtPin, which the
	 * pin pad callbacks dismiss and update. With times 2 the title asks the user to try again,
	 * with 1 it warns of the last attempt, and with any other value it shows the first prompt. The
	 * dialog cannot be cancelled, so only the PIN callbacks close it.
	 */
	private void customDialog(int times) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (DEBUG)
					Log.i(TAG, "customDialog");
				AlertDialog.Builder builder = new AlertDialog.Builder(context,
						android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				LinearLayout parentLayout = new LinearLayout(context);
				parentLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				parentLayout.setOrientation(LinearLayout.VERTICAL);
				parentLayout.setGravity(Gravity.CLIP_VERTICAL);
				parentLayout.setPadding(2, 2, 2, 2);
				TextView textView1 = new TextView(context);
				textView1.setTextColor(Color.BLUE);
				if (times == 2) {
					textView1.setText("Invalid pin please try once again");
				} else if (times == 1) {
					textView1.setText("Invalid pin,last attempt");
				} else
					textView1.setText("Please Input Pin");
				textView1.setPadding(40, 40, 40, 40);
				textView1.setGravity(Gravity.CENTER);
				textView1.setTextSize(20);
				edtPin = new EditText(context);
				edtPin.setTextColor(Color.BLUE);
				edtPin.setPadding(40, 40, 40, 40);
				edtPin.setGravity(Gravity.CENTER);
				edtPin.setTextSize(20);
				parentLayout.addView(edtPin, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				builder.setView(parentLayout);
				builder.setCustomTitle(textView1);
				builder.setCancelable(false);
				alertDialog = builder.create();
				Window window = alertDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.y = 50; // ...and set the y position..

				// A failing show is only printed, so PIN entry on the pin pad continues even
				// without the dialog.
				try {
					alertDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Asks the host whether the PAN is eligible for EMI with the given acquirer. A 200 reply whose
	 * response code matches the fixed success code returns true; any other code posts a -1 message
	 * and returns false. A 500 reply is parsed, reported and returns false; every other status
	 * throws ServiceCallException, with the status code leading the message.
	 */
	private boolean checkingEmiBin(String panNumber, Long acquierId)
			throws ServiceCallException {
		logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
				"Checking EMI Bin", "Transaction");
		AcquirerBin acquirerBin = new AcquirerBin();
		acquirerBin.setAcquirerId(acquierId);
		acquirerBin.setMaskTrack(panNumber);
		// Blocking network call; the result is read back from baseService, which later calls also
		// replace.
		baseService = ServiceRequests.postAcquirerBin(context,
				UtilManager.getHostPaymentURL(context) + "", acquirerBin);

		byte[] responseBytes = null;
		responseBytes = baseService.getResponseBytes();
		logger.logDetail(Thread.currentThread().getStackTrace()[2], null, null,
				ISOUtil.dumpString(responseBytes));
		if (baseService.getStatusCode() == 200) {
			Response response = (Response) ObjectMapperUtil
					.convertJSONToObject(responseBytes, new Response());

			if (response.getResponseCode().equalsIgnoreCase("")) {
				logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
						"EMI Bin Success ", "Transaction");
				return true;
			} else {

				qHandler.sendMessage(Message.obtain(qHandler, -1,
						response.getResponseCode() + ""
								+ response.getResponseMessage()));
				logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
						"EMI Bin Failed ", "Transaction");
				logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
						response.getResponseCode() + ""
								+ response.getResponseMessage(), "Transaction");
				return false;
			}

		} else if (baseService.getStatusCode() == 500) {
			Response response = (Response) ObjectMapperUtil
					.convertJSONToObject(responseBytes, new Response());
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					response.getResponseCode() + ""
							+ response.getResponseMessage()));
			logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
					"EMI Bin Failed ", "Transaction");
			logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
					response.getResponseCode() + ""
							+ response.getResponseMessage(), "Transaction");

			return false;
		} else {
			logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
					"Oops something went wrong", "Transaction");
			throw new ServiceCallException(baseService.getStatusCode()
					+ " : Oops! Something went wrong. Please try again.");
		}
	}

	/**
	 * Decodes the hex source to bytes and encrypts them with DUKPT in CBC mode in the given slot,
	 * using the request key mode and a null initial vector. The caller must pass hex already
	 * padded by multipleOfEight.
	 */
	private byte[] chipEncryDatas(int index, String sourceData) {

		byte[] encryptedBytes = PinPadTools
				.dukptEncryptByCBC(index, DukptKeyModeEnum.REQUEST,
						ISOUtil.hex2byte(sourceData), null, context);

		return encryptedBytes;

	}

	/**
	 * Returns the current KSN of a slot. Callers read it before ECIncrease so that the KSN they
	 * send matches the key that encrypted the data.
	 */
	private byte[] getKSN(int trackIndex) {
		byte[] response = null;
		response = pinPad.getDukptKsn(trackIndex);
		return response;
	}

	/**
	 * Unlike chipEncryDatas, encrypts the raw bytes of the track text, not a hex decoding, because
	 * track data arrives as readable characters.
	 */
	private byte[] swipeEncryDatas(int index, String sourceData) {

		byte[] encryptedBytes = PinPadTools
				.dukptSwipeEncryptByCBC(index, DukptKeyModeEnum.REQUEST,
						sourceData.getBytes(), null, context);

		return encryptedBytes;

	}

	/**
	 * Runs on the injection worker thread, and the success text must match the literal passed by
	 * injectIPEKAndKSN exactly. On success the AID and CAPK load, and from there device info and
	 * the card search, continue on this same thread. Any other text or an exception ends the flow
	 * with a -1 message, two beeps and the red LED.
	 */
	private void ipekInjectedStatus(String success) {
		try {
			qHandler.sendMessage(Message.obtain(qHandler, -2, success));

			if (success.equalsIgnoreCase("Sucessfully injected all IPEK"))
				loadAIDandCAPK();
			else {
				beeperTones(2);
				initLedColor(2);
				qHandler.sendMessage(Message.obtain(qHandler, -1, success));
			}
		} catch (Exception e) {
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Exception in ipekInjectedStatus"));
		}
	}

	/**
	 * Fills a TransRequest from the server time and starts the kernel. Later progress arrives only
	 * through the EmvCallback methods.
	 */
	private void emvConfiguration(Date getTime) {
		if (DEBUG)
			Log.i(TAG, "emvConfiguration()");
		if (!getTime.equals("")) {
			TransRequest transParam = new TransRequest();
			transParam.setAlgorithmType(EmvAlgorithmTypeEnum.RSA);
			transParam.setTransType(txnType);
			// The amount string is parsed as a double and reformatted for the kernel; a
			// non-numeric amount throws NumberFormatException here.
			transParam.setAmount(CardReaderUtility.formAmount(CardReaderUtility
					.convertDoubleToString(Double.parseDouble(amount))));
			// The other amount is set only for cash back, and cashBackAmount must then hold a
			// number.
			if (transactionType.equalsIgnoreCase("Sale with cash back")) {
				transParam.setAmountOther(CardReaderUtility.formAmount(CardReaderUtility
						.convertDoubleToString(Double.parseDouble(cashBackAmount))));
			}

			transParam.setTerminalId(terminalId);
			transParam.setTransDate(CardReaderUtility.convertDateToString(getTime));
			transParam.setTransTime(CardReaderUtility.getCurrentTime(getTime));
			transParam
					.setDeviceSerialNumber(terminalId);
			transParam.setMerchantName(merchantName.getBytes());
			transParam.setMerchantId(String.valueOf(prefs.getMerchantId()));

			transParam.setForceOnline(false);

			emvHandler.setTlv(new byte[] {}, new byte[] {});
			emvHandler.setTlv(new byte[] {}, new byte[] {});
			// Contactless cards use the QPASS flow over the PICC channel; contact cards use the
			// full flow with contact defaults.
			if (mExistSlot == CardSlotTypeEnum.RF) {
				transParam.setTransFlow(EmvTransFlowEnum.QPASS);
				transParam.setForceOnline(false);
				transParam.setChannelType(EmvChannelTypeEnum.FROM_PICC);
			} else {
				transParam.setTransFlow(EmvTransFlowEnum.FULL);
				transParam.setChannelType(EmvChannelTypeEnum.FROM_ICC);
				transParam.setContactDefaults();
			}
			// Code 1012 tells the caller the kernel is about to start, before emvProcess is
			// called.
			qHandler.sendMessage(Message.obtain(qHandler, 1012,
					"Transaction Initiated"));
			emvHandler.setDebugLog(true);
			// Passes this object as the callback, so onSelApp, onCardHolderInputPin, onOnlineProc
			// and onFinish all land on this instance.
			emvHandler.emvProcess(transParam, N3Listener.this);
			if (DEBUG)
				Log.i(TAG, "emvProcess()");
		} else {
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Ooops! Server time error."));
		}
	}

	/**
	 * Shown when a chip read fails (swipe) or when a swiped card must be inserted instead. The
	 * dialog cannot be cancelled; its positive button restarts the search with contactless
	 * disabled.
	 */
	private void fallBackDialog(final String success) {

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (DEBUG)
					Log.i(TAG, "fallBackDialog");
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						context,
						android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				alertDialog
						.setTitle("");
				TextView textView = new TextView(context);
				if (success.equalsIgnoreCase("swipe"))
					textView.setText("Please remove the card and \n" + success);
				else
					textView.setText("please insert chip card on pos");
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color
						.parseColor(""));
				textView.setTextSize(20);
				LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textViewParams.topMargin = 20;
				textView.setLayoutParams(textViewParams);
				layout.addView(textView);

				alertDialog.setView(layout);
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Restarts the card search for chip and stripe only, with the
								// swipe toast.
								initCardInfo("swipe", false);
							}
						});
				alertDialog.show();
			}
		});

	}

	// copies code and message of the given response into the stored response
	private ICCTransactionResponse formTransactionResponse(
			ICCTransactionResponse response) {
		// Clears the chip data so no issuer bytes travel in the message. It returns the shared
		// object itself, so passing updatedIccResponse also overwrites the first response's code
		// and message.
		iccTransactionResponse.setIccdata(null);
		iccTransactionResponse.setResponseMessage(response
				.getResponseMessage());
		iccTransactionResponse.setResponseCode(response
				.getResponseCode());
		return iccTransactionResponse;
	}

	/**
	 * Rebuilds the plain TLV, the encrypted TLV and the EMV KSN from the kernel's current data.
	 * The KSN is advanced only when the flag is true, and setField55Data passes false.
	 */
	private void getICCData(boolean isKsnCompareAndIncrement) {
		if (DEBUG)
			Log.i(TAG, "getICCData");
		try {
			plainTLV = emvHandler.getTlvByTags(plainTags);
			Log.d("PLAINTAG", plainTLV);
			if (mExistSlot.equals(CardSlotTypeEnum.RF)) {
				allTLV = emvHandler.getTlvByTags(allTagsContactless);
			} else {
				allTLV = emvHandler.getTlvByTags(allTags);
			}
			// Wraps the TLV hex in a BER TLV whose length is the byte count, hex length / 2; for
			// example 300 hex characters give a length of 150.
			String tsignp = ISOUtil.decToHexBerTLV(allTLV.length() / 2, "", allTLV);
			Log.d("TAG70", tsignp);
			// Pads the wrapped data to whole 8-byte blocks before block encryption.
			String multipleOf8 = CardReaderUtility.multipleOfEight(tsignp);
			Log.d("MULTIPLE_OF_8", multipleOf8);

			byte[] data = chipEncryDatas(1, multipleOf8);
			ISOUtil.hexString(data);
			// The cipher text is wrapped again, with its own byte count as the length.
			emvTLVData = ISOUtil.decToHexBerTLV(ISOUtil.hexString(data).length() / 2, "",
					ISOUtil.hexString(data));
			Log.d("", emvTLVData);

			byte[] data1 = getKSN(1);
			// Prefixes the KSN with decToHex of its byte count. For a 10-byte KSN the hex string
			// has 20 characters, so the count is 10.
			emvTLVKSN = ISOUtil.decToHex(ISOUtil.hexString(data1).length() / 2, "")
					+ ISOUtil.hexString(data1);
			if (DEBUG)
				Log.i(TAG, "" + emvTLVKSN);

			if (isKsnCompareAndIncrement)
				ECIncrease(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advances the slot's KSN so the next encryption uses a new key. Failures are swallowed.
	 */
	private void ECIncrease(int i) {
		try {
			pinPad.increaseKsn(i);
		} catch (Exception e) {
		}
	}

	/**
	 * Stops with an error message when the device reports no serial number. Otherwise it moves on
	 * to terminal configuration, which starts the card search.
	 */
	private void getDevInfo() {
		if (DEBUG)
			Log.i(TAG, "getDevInfo");
		try {
			DeviceInfo devInfo = deviceEngine.getDeviceInfo();
			if (devInfo.getSerialNumber() == null
					|| devInfo.getSerialNumber().isEmpty()) {
				beeperTones(2);
				initLedColor(2);
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						"Card reader not detectable. Please contact support team."));
				return;
			}
			terminalId = "";
			devInfo.getSerialNumber();
			terminalId = "";
			Log.d("TERMINALID:", "");
			InitTermimalConfig();
		} catch (Exception e) {
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"No data received from card.getDevInfo"));
		}
	}

	/**
	 * A zero result from initTermConfig starts the card search with the default toast and
	 * contactless enabled. Any other result ends the flow with an error.
	 */
	private void InitTermimalConfig() {
		if (DEBUG)
			Log.i(TAG, "InitTermimalConfig");
		try {
			if (emvHandler.initTermConfig(HexUtil.hexToBytes("")) == 0) {
				initCardInfo("default", true);
			} else {
				beeperTones(2);
				initLedColor(2);
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						"Inittermconfig is failed"));
			}
		} catch (Exception e) {
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"No data received from card.InitTermimalConfig"));
		}
	}

	/**
	 * Binds the pin pad in DUKPT mode and the EMV handler. The preference flag set at the end of
	 * loadAIDandCAPK decides the next step: the first run injects keys and loads tables, later
	 * runs go straight to device info.
	 */
	private void initDevice() {

		if (DEBUG)
			Log.i(TAG, "initDevice");
		try {
			isPinVerified = false;
			deviceEngine = DeviceEngineFactory.getDeviceEngine(context);
			pinPad = deviceEngine.getPinPad();
			pinPad.setAlgorithmMode(AlgorithmModeEnum.DUKPT);
			emvHandler = deviceEngine.getEmvHandler("mpaysdk");

		} catch (Exception e) {
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Exception in N3Listener Constructor"));
		}

		if (prefs.getAIDANDCAPKInjected()) {
			getDevInfo();
		} else {
			injectIPEKAndKSN();
		}
	}

	/**
	 * Normalises the amount strings, turning a null cash-back into an empty one so later isEmpty
	 * checks skip it. It then hands off to the PIN check; tranType is not used.
	 */
	private void initTransaction(String tranType, PinCheck pinCheck) {

		if (DEBUG)
			Log.i(TAG, "initTransaction");
		if (amount != null && !amount.isEmpty())
			amount = amount.replaceAll("", "");
		else
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Amount is mandatory."));

		if (cashBackAmount != null && !cashBackAmount.isEmpty())
			cashBackAmount = cashBackAmount.replaceAll("", "");
		else
			cashBackAmount = "";

		checkSwipePin(pinCheck);

	}

	/**
	 * Turns any exception from the EMI and PIN check into a -1 message carrying the exception
	 * text.
	 */
	private void checkSwipePin(PinCheck pinCheck) {
		if (DEBUG)
			Log.i(TAG, "checkSwipePin");
		try {
			swipePinOptionAndScheme(pinCheck);
		} catch (Exception e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1, e.getMessage()));
		}
	}

	/**
	 * Chip and stripe slots are always searched, and RF only when enablePBOC is true. The fallback
	 * paths pass false so a tapped card cannot take over. The result arrives in onCardInfo because
	 * this object is the listener.
	 */
	private void initCardInfo(final String msg, boolean enablePBOC) {
		try {
			if (DEBUG)
				Log.i(TAG, "initCardInfo");
			CardReader cardReader = deviceEngine.getCardReader();
			HashSet<CardSlotTypeEnum> slotTypes = new HashSet<CardSlotTypeEnum>();
			slotTypes.add(CardSlotTypeEnum.ICC1);
			slotTypes.add(CardSlotTypeEnum.SWIPE);
			if (enablePBOC)
				slotTypes.add(CardSlotTypeEnum.RF);

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// msg chooses the toast: default asks to insert or swipe, swipe asks for a
					// swipe, and a value matching none of the cases shows nothing.
					if (msg.equalsIgnoreCase("default"))
						Toast.makeText(context, "Please Insert/Swipe the card.",
								Toast.LENGTH_SHORT).show();
					else if (msg.equalsIgnoreCase(""))
						Toast.makeText(context,
								"please insert chip card on pos",
								Toast.LENGTH_SHORT).show();
					else if (msg.equalsIgnoreCase("swipe"))
						Toast.makeText(context, "unsupported chip pls swipe card",
								Toast.LENGTH_SHORT).show();
				}
			});
			emvHandler.setDebugLog(true);
			cardReader.searchCard(slotTypes, timeout, this);
		} catch (Exception e) {
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Exception in initCardInfo"));
		}
	}

	/**
	 * Handles the result of the card search. Every call, including a failed search, gives one
	 * short beep and turns the yellow LED on.
	 */
	@Override
	public void onCardInfo(int retCode, CardInfo info) {
		try {
			if (DEBUG)
				Log.i(TAG, "onCardInfo()");
			emvHandler.setDebugLog(true);
			beeperTones(0);
			initLedColor(1);
			if (retCode != 0 || info == null) {
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						"Card search fail"));
				return;
			}

			cardPAN = "";
			mExistSlot = info.getCardExistSlot();
			// Chip and contactless cards go to the server time request, which starts the kernel
			// when it succeeds. Its failures are caught below as a generic onCardInfo exception.
			if (mExistSlot.equals(CardSlotTypeEnum.ICC1)
					|| mExistSlot.equals(CardSlotTypeEnum.RF)) {
				serverTimeRequest();
			} else if (!isFallBack && info.getServiceCode() == null && info.getTrack2() != null) {
				// service code read from track 2
				int indexOfSeperator = info.getTrack2().indexOf("");
				indexOfSeperator = indexOfSeperator + 5;
				String serviceCode = info.getTrack2().substring(indexOfSeperator,
						indexOfSeperator + 3);
				if (serviceCode.equalsIgnoreCase("")
						|| serviceCode.equalsIgnoreCase("")) {
					fallBackDialog("");
				}
			} else if (!isFallBack && info.getServiceCode() != null
					&& (info.getServiceCode().substring(0, 1).equalsIgnoreCase("")
							|| info.getServiceCode().substring(0, 1).equalsIgnoreCase(""))) {
				fallBackDialog("");
			}

			else if (info.getTrack1() == null || info.getTrack1().isEmpty()) {
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						"There is no track1 data in this card"));
			} else if (info.getTrack2() == null || info.getTrack2().isEmpty()) {
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						"There is no track2 data in this card"));
			} else {
				// Only a swipe that passes every check gets here, so the fallback flag is cleared
				// for the next read.
				isFallBack = false;

				// Both tracks are encrypted under the same track key before the KSN is read and
				// advanced, so one KSN covers both cipher texts.
				byte[] encryptedTrack1 = swipeEncryDatas(TRACKINDEX,
						info.getTrack1());
				byte[] encryptedTrack2 = swipeEncryDatas(TRACKINDEX,
						info.getTrack2());

				String encTrack1Data = ISOUtil.hexString(encryptedTrack1)
						.toUpperCase();
				String encTrack2Data = ISOUtil.hexString(encryptedTrack2)
						.toUpperCase();
				byte[] ksnData = getKSN(TRACKINDEX);
				String ksnDatastr = ISOUtil.hexString(ksnData).toUpperCase();
				ECIncrease(TRACKINDEX);
				if (encryptedTrack1 == null) {
					qHandler.sendMessage(Message.obtain(qHandler, -1,
							"Track1 data encrypt fail"));
					return;
				}

				if (encryptedTrack2 == null) {
					qHandler.sendMessage(Message.obtain(qHandler, -1,
							"Track2 data encrypt fail"));
					return;
				}

				if (ksnData == null) {
					qHandler.sendMessage(Message.obtain(qHandler, -1,
							"Track KSN encrypt fail"));
					return;
				}

				// Prefers the reader's card number and otherwise takes the part of track 2 before
				// the separator.
				if (info.getCardNo() != null)
					cardPAN = info.getCardNo();
				else {
					int indexOfSeparator = info.getTrack2().indexOf("");

					cardPAN = info.getTrack2().substring(0, indexOfSeparator);
				}

				transaction.setAmount(CardReaderUtility.formatAmount(amount
						.toString()));

				cardData.setEncTrack1(ISOUtil.hexString(encryptedTrack1)
						.toUpperCase());

				cardData.setEncTrack2(ISOUtil.hexString(encryptedTrack2)
						.toUpperCase());
				cardData.setEncTrack2(ISOUtil.hexString(encryptedTrack2)
						.toUpperCase());
				cardData.setKsn(ISOUtil.hexString(ksnData).toUpperCase());

				String resultStr = info.getTrack1().substring(
						info.getTrack1().indexOf("") + 1,
						info.getTrack1().indexOf("") + 27);
				cardData.setMaskedData(CardReaderUtility.maskString(cardPAN,
						FIRST_SIX_CHARACTER,
						cardPAN.length() - LAST_FOUR_CHARACTER, 'F')
						.toUpperCase());
				transaction.setTransactionMode("");

				transaction.setTerminalSerialNumber(terminalId);
				// The PIN check request carries the reader's service code and card number, and the
				// host's answer decides whether showPinDialog runs.
				PinCheck pinCheck = new PinCheck();
				pinCheck.setServiceCode(info.getServiceCode());
				pinCheck.setPan(info.getCardNo());

				if (cashBackAmount != null && !cashBackAmount.isEmpty()) {
					transaction.setOtherAmount(Double
							.parseDouble(cashBackAmount));
				}

				// Continues into the type dispatch, the optional EMI bin check and the host PIN
				// check.
				onRequestSetAmount(pinCheck);
			}
		} catch (Exception e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Exception in onCardInfo"));
		}
	}

	/**
	 * Only shows a toast; the card search is not restarted here.
	 */
	@Override
	public void onSwipeIncorrect() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (DEBUG)
					Log.i(TAG, "onSwipeIncorrect");
				Toast.makeText(context, "Please re-insert the card",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows a toast and also ends the flow with a -1 message.
	 */
	@Override
	public void onMultipleCards() {

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (DEBUG)
					Log.i(TAG, "onMultipleCards");
				Toast.makeText(context, "onMultipleCards", Toast.LENGTH_SHORT)
						.show();
			}
		});
		qHandler.sendMessage(Message.obtain(qHandler, -1,
				"onMultipleCards"));

	}

	/**
	 * Keeps the full PAN and builds maskedPAN, then confirms the number to the kernel. When the
	 * reader gives a card number, the masked value is prefixed with decToHex of half its length;
	 * the track 2 branch stores it without a prefix.
	 */
	@Override
	public void onConfirmCardNo(CardInfo cardInfo) {
		try {
			if (DEBUG)
				Log.i(TAG, "onConfirmCardNo");

			String tempMaskedPan;
			String finalMaskedPan;
			if (cardInfo.getCardNo() != null) {
				tempMaskedPan = CardReaderUtility.divisibleByTwo(cardInfo.getCardNo());
				cardPAN = cardInfo.getCardNo();
				finalMaskedPan = CardReaderUtility.maskString(tempMaskedPan,
						FIRST_SIX_CHARACTER, tempMaskedPan.length()
								- LAST_FOUR_CHARACTER, 'F')
						.toUpperCase();
				maskedPAN = ISOUtil.decToHex(
						(tempMaskedPan.length()) / 2, "")
						+ finalMaskedPan;
			} else {
				int indexOfseparator = cardInfo.getTrack2().indexOf("");
				cardPAN = cardInfo.getTrack2().substring(0, indexOfseparator);
				tempMaskedPan = CardReaderUtility.divisibleByTwo(cardPAN);
				maskedPAN = CardReaderUtility.maskString(tempMaskedPan,
						FIRST_SIX_CHARACTER, tempMaskedPan.length()
								- LAST_FOUR_CHARACTER, 'F')
						.toUpperCase();

			}

			// Confirms the card number, which lets the kernel continue to the next step.
			emvHandler.setConfirmCardNoResponse(true);
		} catch (Exception e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Exception in onConfirmCardNo"));
		}

	}

	/**
	 * For contactless cards, logs kernel data for the selected application and sets a few kernel
	 * values. The choice between three groups is made by substrings of the selected AID. Contact
	 * cards skip all of this.
	 */
	@Override
	public void onAfterFinalSelectedApp() {
		if (DEBUG)
			Log.i(TAG, "onAfterFinalSelectedApp()");
		Log.d(TAG, "onAfterFinalSelectedApp ");
		if (mExistSlot == CardSlotTypeEnum.RF) {
			// Tag 0x84 is read from the kernel only for logging.
			byte[] data1 = emvHandler.getTlv(new byte[] { (byte) 0x84 },
					EmvDataSourceEnum.FROM_KERNEL);
			Log.d(TAG,
					"84[Dedicated File (DF) Name]: " + HexUtil.bytesToHex(data1));

			byte[] data2 = emvHandler.getTlv(new byte[] {},
					EmvDataSourceEnum.FROM_KERNEL);
			Log.d(TAG,
					"4F[Application Identifier (AID)]: " + HexUtil.bytesToHex(data2));

			if (data2 != null) {
				byte[] data3 = emvHandler.getTlv(new byte[] {},
						EmvDataSourceEnum.FROM_KERNEL);
				if (data3 != null) {
					Log.d(TAG,
							"9F35[Terminal Type]:" + HexUtil.bytesToHex(data3));
				}

				if (HexUtil.bytesToHex(data2).toUpperCase()
						.contains("")) {
					Log.d(TAG, "onAfterFinalSelectedApp paywave");
					byte[] data6 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data6 != null) {
						Log.d(TAG,
								""
										+ HexUtil.bytesToHex(data6));
					}
				} else if (HexUtil.bytesToHex(data2).toUpperCase()
						.contains("")) {

					if (HexUtil.bytesToHex(data2).toUpperCase()
							.contains("")) {
						Log.d(TAG, "onAfterFinalSelectedApp Maestro");
					} else {
						Log.d(TAG, "onAfterFinalSelectedApp paypass");
					}
					byte[] data4 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data4 != null)
						Log.d(TAG,
								"DF811B[Kernel Configuration ]:" + HexUtil.bytesToHex(data4));

					byte[] data6 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data6 != null) {
						Log.d(TAG,
								""
										+ HexUtil.bytesToHex(data6));
					}

					byte[] data5 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data5 != null)
						Log.d(TAG,
								"DF8126[Reader CVM Required Limit]:"
										+ HexUtil.bytesToHex(data5));

					byte[] data7 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data7 != null)
						Log.d(TAG,
								"DF811E[Mag-stripe CVM Capability \u2013 CVM Required]: "
										+ HexUtil.bytesToHex(data7));

					byte[] data8 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data8 != null)
						Log.d(TAG,
								"DF812C[Mag-stripe CVM Capability \u2013 No CVM Required]: "
										+ HexUtil.bytesToHex(data8));

					byte[] data9 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data9 != null)
						Log.d(TAG,
								"DF8118[EMV mode CVM Capability \u2013 CVM Required]: "
										+ HexUtil.bytesToHex(data9));

					emvHandler.setTlv(new byte[] {}, new byte[] {});

					byte[] data10 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data10 != null)
						Log.d(TAG,
								"DF8119[EMV mode CVM Capability \u2013 No CVM Required]: "
										+ HexUtil.bytesToHex(data10));

					byte[] data11 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data11 != null)
						Log.d(TAG,
								"DF8123[Reader Floor Limit]: "
										+ HexUtil.bytesToHex(data11));

				} else if (HexUtil.bytesToHex(data2).toUpperCase()
						.contains("")) {
					byte[] data14 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data14 != null)
						Log.d(TAG,
								"9F6D[Expresspay Terminal Capabilities]:"
										+ HexUtil.bytesToHex(data14));

					emvHandler.setTlv(new byte[] {}, new byte[] {});

					byte[] data15 = emvHandler.getTlv(new byte[] {},
							EmvDataSourceEnum.FROM_KERNEL);
					if (data15 != null)
						Log.d(TAG,
								"9F6E[Terminal Transaction Capabilities]:"
										+ HexUtil.bytesToHex(data15));

					emvHandler.setTlv(new byte[] {}, new byte[] {});

				}

				byte[] data16 = emvHandler.getTlv(new byte[] {},
						EmvDataSourceEnum.FROM_KERNEL);
				if (data16 != null)
					Log.d(TAG,
							""
									+ HexUtil.bytesToHex(data16));

				byte[] data17 = emvHandler.getTlv(new byte[] {},
						EmvDataSourceEnum.FROM_KERNEL);
				if (data17 != null)
					Log.d(TAG,
							""
									+ HexUtil.bytesToHex(data17));

				byte[] data18 = emvHandler.getTlv(new byte[] {},
						EmvDataSourceEnum.FROM_KERNEL);
				if (data18 != null)
					Log.d(TAG,
							"FF8109[Terminal TDOL]:" + HexUtil.bytesToHex(data18));

				// Logs the configured contactless limits of the first AID parameter whose AID
				// appears in the selected AID, then stops searching.
				List<AidParam> aidParamList = emvHandler.getAidParams();
				for (AidParam aidParam : aidParamList) {
					if (HexUtil.bytesToHex(data2).contains(aidParam.getAid())) {

						Log.d(TAG,
								"DF20[Reader Contactless Transaction Limit] : "
										+ aidParam.getContactlessTransLimit());
						Log.d(TAG,
								"DF19[Reader Contactless Floor Limit] : "
										+ aidParam.getContactlessFloorLimit());

						Log.d(TAG,
								"DF21[Reader CVM Required Limit] : "
										+ aidParam.getContactlessCvmLimit());

						break;
					}
				}
			}
		} else if (mExistSlot == CardSlotTypeEnum.ICC1) {
		}
		// Every path reaches this reply, so the kernel always gets its answer after final
		// application selection.
		emvHandler.setAfterFinalSelectedAppResponse(true);

		if (DEBUG)
			Log.i(TAG, "onSetAfterFinalSelectedAppResponse()");
	}

	/**
	 * Answers the kernel's amount request with the transaction amount, formatted on the UI thread.
	 */
	@Override
	public void onRequestAmount() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				emvHandler.setRequestAmountResponse(CardReaderUtility.formAmount(amount));
			}
		});

	}

	/**
	 * Translates kernel and pin pad return codes into outcomes. Most failure codes give two beeps,
	 * the red LED and a -1 message with a fixed text; onFinish and showPinDialog both call it.
	 */
	public void onError(int retCode) {

		if (DEBUG)
			Log.i(TAG, "onError");
		switch (retCode) {
		case -8999:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Other error exception"));
			break;

		case -2:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Param Invalid"));
			break;

		case -1:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Transaction Fail."));
			break;

		// Code 0 means the kernel finished. For contact modes the completion data goes to the
		// host, with a long beep, the green LED and message 1001; for contactless modes only
		// message 1035 is posted.
		case 0:
			if (transaction.getTransactionMode() != "CTLESSEMV"
					&& transaction.getTransactionMode() != "CTLESSMSR") {
				sendTerminalUpdatedICCData();
				beeperTones(1);
				initLedColor(3);
				qHandler.sendMessage(Message.obtain(qHandler,
						1001, transactionVO1stAC));
			} else
				qHandler.sendMessage(Message.obtain(qHandler,
						1035, transactionVO1stAC));
			break;

		case -8026:
			// Sends the completion only when the first host response matched the fixed success
			// code; otherwise the failure is reported.
			if (iccTransactionResponse.getResponseCode().equalsIgnoreCase(""))
				sendTerminalUpdatedICCData();
			else {
				beeperTones(2);
				initLedColor(2);
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						"The transaction was successful and the issuer failed"));
			}
			break;

		case -8025:
			// Byte 79 is tag 0x4F, logged as the Application Identifier in
			// onAfterFinalSelectedApp. When the AID contains neither of two fixed values, the flow
			// ends with an error. Otherwise a progress message is posted and a new chip or stripe
			// search starts; when the tag is missing, nothing is posted.
			byte[] data = emvHandler.getTlv(new byte[] { 79 }, EmvDataSourceEnum.FROM_KERNEL);
			if (data != null) {
				if (!HexUtil.bytesToHex(data).toUpperCase().contains("")
						&& !HexUtil.bytesToHex(data).toUpperCase().contains("")) {
					qHandler.sendMessage(Message.obtain(qHandler, -1,
							"Electronic cash is offline"));
					break;
				}
				qHandler.sendMessage(Message.obtain(qHandler, -2,
						"Electronic cash is offline"));
				initCardInfo("default", false);
			}
			break;

		case -8024:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Application does not accept; can be re-selected"));
			break;

		case -8023:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"The issuing line script failed to execute"));
			break;

		case -8022:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Issuer certification failed"));
			break;

		case -8021:
			// The completion is sent only if an online response was already received in
			// onOnlineProc.
			if (isSendTerminalUpdatedICCData)
				sendTerminalUpdatedICCData();
			break;

		case -8020:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Non-contact QPBOC transactions online"));
			break;

		case -8019:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"The transaction should be online"));
			break;

		case -8018:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Cardholder verification failed"));
			break;

		case -8017:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Application has expired"));
			break;

		case -8016:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Application has not yet entered into force"));
			break;

		case -8015:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Data authentication failed"));
			break;

		case -8014:
			// Tracing from 0: the check passes at 0, 1, 2 and 3, each time raising the counter and
			// asking for a swipe. At 4 the transaction is declined.
			if (improperCardInsertedOrSwiped <= 3) {
				improperCardInsertedOrSwiped++;
				isFallBack = true;
				fallBackDialog("swipe");
			} else {
				beeperTones(2);
				initLedColor(2);
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						"Transaction declined by Customer bank."));
			}
			break;

		case -8013:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Application is locked"));
			break;

		case -8012:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1, "No common application"));
			break;

		case -8011:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Parameter wrong"));
			break;

		case -8010:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Card is locked"));
			break;

		case -8009:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Reader failed"));
			break;

		case -8008:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"The card was removed from the transaction"));
			break;

		case -8007:
			initLedColor(2);
			beeperTones(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1, "Declined"));
			break;

		case -8006:
			beeperTones(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Electronic cash is accepted offline"));
			break;

		case -8005:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"MSD contactless transactions online"));
			break;

		case -8004:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Non-contact PBOC transactions online Emv"));
			break;

		case -8003:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Non-contact QPBOC transactions online"));
			break;

		case -8002:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Non-contact QPBOC offline transactions accepted"));
			break;

		case -8001:
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Please try other communication interface"));
			break;

		default:
			beeperTones(2);
			initLedColor(2);
			// The code is appended to the text; for example -9000 gives "Transaction
			// Declined-9000".
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Transaction Declined" + retCode));
			break;
		}

	}

	/**
	 * Posts the transaction to the host and stores the parsed reply in iccTransactionResponse;
	 * callers then inspect that field. Fallback reads go to the fallback endpoint with all fields
	 * copied into a FallbackTransaction. Two fixed type names select their own endpoints, and
	 * every other type goes to the sale endpoint. Only the ServiceRequests calls throw; HTTP
	 * failures are reported through the handler instead.
	 */
	private void sendOnlineRequest(Transaction txnPacket) throws ServiceCallException {
		logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
				"Seding request to online", "Transaction");
		if (isFallBack) {
			logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
					"Fall back transaction", "Transaction");

			FallbackTransaction fallbackTransaction = new FallbackTransaction();
			fallbackTransaction.setFallbackTransaction(true);
			setTransactiondetails(txnPacket, fallbackTransaction);
			baseService = ServiceRequests.postFallbackTransaction(
					context,
					UtilManager.getHostPaymentURL(context)
							+ "/payments/fallback", fallbackTransaction);
		} else if ("".equalsIgnoreCase(transactionType)) {
			baseService = ServiceRequests.postTransaction(
					context,
					UtilManager.getHostPaymentURL(context)
							+ "/payments/preAuth", txnPacket);
		} else if ("".equalsIgnoreCase(transactionType)) {
			baseService = ServiceRequests.postTransaction(
					context,
					UtilManager.getHostPaymentURL(context)
							+ "/payments/vassale", txnPacket);
		} else {
			baseService = ServiceRequests.postTransaction(
					context,
					UtilManager.getHostPaymentURL(context)
							+ "/payments/sale", txnPacket);
		}

		byte[] responseBytes = null;

		responseBytes = baseService.getResponseBytes();
		logger.logDetail(Thread.currentThread().getStackTrace()[2], null, null,
				ISOUtil.dumpString(responseBytes));
		Log.d(TAG, "Response Code: " + baseService.getStatusCode());
		Log.d(TAG, "Response:" + ISOUtil.dumpString(responseBytes));
		if (baseService.getStatusCode() == 200) {
			// Parses into the existing object, so fields the JSON lacks keep their earlier values.
			iccTransactionResponse = (ICCTransactionResponse) ObjectMapperUtil
					.convertJSONToObject(responseBytes, iccTransactionResponse);
			// The host's signature flag overwrites isPinVerified, and a true value is reported as
			// a progress message.
			if (iccTransactionResponse != null)
				isPinVerified = iccTransactionResponse.isSignatureRequired();

			if (isPinVerified) {
				qHandler.sendMessage(Message.obtain(qHandler, -2,
						"PIN Received"));
			}
			logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
					"Pin Received", "Transaction");

		} else if (baseService.getStatusCode() == 500) {
			iccTransactionResponse = (ICCTransactionResponse) ObjectMapperUtil
					.convertJSONToObject(responseBytes, iccTransactionResponse);
			qHandler.sendMessage(Message.obtain(qHandler, 1032,
					formTransactionResponse(iccTransactionResponse)));
			logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
					"Transaction Failed", "Transaction");
			logger.logDetail(Thread.currentThread().getStackTrace()[2], null, null,
					iccTransactionResponse.getResponseCode()
							+ iccTransactionResponse.getResponseMessage());

		} else {

			logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
					"Oops something went wrong", "Transaction");
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					UtilManager.errorMessage(responseBytes)));
		}
	}

	/**
	 * Shows a toast only; it sends no response to emvHandler.
	 */
	@Override
	public void onConfirmEcSwitch() {

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (DEBUG)
					Log.i(TAG, "onConfirmEcSwitch");
				Toast.makeText(context, "onConfirmEcSwitch",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onReadCardAgain() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (DEBUG)
					Log.i(TAG, "onReadCardAgain");
				Toast.makeText(context, "Please re-insert the card",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onRemoveCard() {
		if (DEBUG)
			Log.i(TAG, "onRemoveCard()");
		// Acknowledges the kernel's remove-card request at once.
		emvHandler.setRemoveCardResponse();
	}

	@Override
	public void onCertVerify(String rid, String certInfo) {

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Answers true without inspecting rid or certInfo.
				emvHandler.setCertVerifyResponse(true);

			}
		});

	}

	/**
	 * leftTimes feeds the dialog title in customDialog through showInputPin, which runs on the UI
	 * thread.
	 */
	@Override
	public void onCardHolderInputPin(final boolean isOnlinePin,
			final int leftTimes) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (DEBUG)
					Log.i(TAG, "pin try counter:" + leftTimes);
				showInputPin(isOnlinePin, leftTimes);
			}
		});

	}

	/**
	 * Used on the stripe path once the host asks for a PIN. It runs on a new thread because
	 * sendOnlineRequest blocks.
	 */
	private void sendPinToHost(final String pinBlock, final boolean isByPass) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (DEBUG)
						Log.i(TAG, "sendPinToHost");

					// For bypass the block is null and no PIN KSN is attached. Otherwise the KSN
					// is read before it is advanced, so it matches the key that made the block.
					if (!isByPass) {
						byte[] ksnData = getKSN(PININDEX);
						ECIncrease(PININDEX);
						cardData.setPinKsn(ISOUtil.hexString(ksnData)
								.toUpperCase());
					}
					cardData.setEncPINData(pinBlock);
					transaction.setCardData(cardData);
					transaction.setTransactionType(transactionType);
					transaction.setPaymentMode("POS");
					sendOnlineRequest(transaction);
					// A response code matching the fixed success code gives a long beep, the green
					// LED, a progress message and 1003. Any other code posts -1 with the response.
					if (iccTransactionResponse != null
							&& iccTransactionResponse.getResponseCode()
									.equalsIgnoreCase("")) {
						beeperTones(1);
						initLedColor(3);
						qHandler.sendMessage(Message.obtain(qHandler,
								-2, "Transaction Completed."));
						logger.logEvent(Thread.currentThread().getStackTrace()[2],
								terminalId, "Sale Transaction Completed",
								"Transaction");

						qHandler.sendMessage(Message.obtain(qHandler,
								1003,
								formTransactionResponse(iccTransactionResponse)));
					} else {
						beeperTones(2);
						initLedColor(2);
						qHandler.sendMessage(Message.obtain(qHandler, -1,
								formTransactionResponse(iccTransactionResponse)));

					}

				} catch (ServiceCallException e) {
					beeperTones(2);
					initLedColor(2);
					qHandler.sendMessage(Message.obtain(qHandler, -1,
							e.getMessage()));
				}
			}
		}).start();

	}

	/**
	 * Sends the terminal's final chip data to the host's iccComplete endpoint on a new thread. It
	 * runs after the kernel finishes, or directly from onOnlineProc when the host returned no
	 * issuer data.
	 */
	private void sendTerminalUpdatedICCData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// setField55Data rereads the kernel TLVs without advancing the EMV KSN, so the
					// completion uses the same key counter as the first request.
					String icc_Str = setField55Data();
					if (!icc_Str.equals("")) {
						cardData.setEncUpdatedIccData(ISOUtil
								.hex2byte(icc_Str));
					}
					if (DEBUG)
						Log.i(TAG, "icc data before:" + icc_Str);
					finalField55 = "";

					transaction.setTerminalSerialNumber(terminalId);
					// The reference number of the first host reply links the completion to the
					// authorised transaction.
					transaction
							.setTransactionRefNo(iccTransactionResponse
									.getReferenceNumber());
					transaction.setTerminalTransactionStatus(transaction
							.getTerminalTransactionStatus());
					transaction.setTransactionMode("");
					transaction.setAmount(Double.parseDouble(amount));
					transaction.setCustomer(customerDetails);
					transaction.setCardData(cardData);
					transaction.setMerchantRefNo(merchantRefNo);
					transaction.setOrderRefNo(orderRefNo);
					transaction.setTransactionType(transactionType);
					transaction.setPaymentMode("POS");

					baseService = ServiceRequests.postIccComplete(
							context,
							transaction,
							UtilManager.getHostPaymentURL(context)
									+ "/payments/iccComplete");

					byte[] responseBytes = null;
					responseBytes = baseService.getResponseBytes();

					if (baseService != null && responseBytes != null
							&& baseService.getStatusCode() == 200) {

						updatedIccResponse = (ICCTransactionResponse) ObjectMapperUtil
								.convertJSONToObject(responseBytes,
										updatedIccResponse);

						// Message 1001 is posted only when the transaction was marked approved and
						// both replies match the fixed success code.
						if (isTransactionApproved
								&& iccTransactionResponse.getResponseCode()
										.equalsIgnoreCase("")
								&& updatedIccResponse.getResponseCode()
										.equalsIgnoreCase("")) {
							qHandler.sendMessage(Message.obtain(qHandler,
									1001,
									formTransactionResponse(iccTransactionResponse)));

							logger.logEvent(
									Thread.currentThread().getStackTrace()[2],
									terminalId, "Chip Transaction Completed",
									"Transaction");

						} else if (iccTransactionResponse.getResponseCode()
										.equalsIgnoreCase("")
								& !isTransactionApproved
								&& updatedIccResponse.getResponseCode()
										.equalsIgnoreCase("")) {
							iccTransactionResponse
									.setTransactionStatus("Transaction declined by Customer bank.");
							logger.logEvent(
									Thread.currentThread().getStackTrace()[2],
									terminalId,
									"Transaction declined by Customer bank.",
									"Transaction");

							if (iccTransactionResponse.getResponseCode()
									.equalsIgnoreCase(""))
								logger.logEvent(
										Thread.currentThread()
												.getStackTrace()[2],
										terminalId, "Expired Card", "Transaction");

							else if (iccTransactionResponse.getResponseCode()
									.equalsIgnoreCase(""))
								logger.logEvent(
										Thread.currentThread()
												.getStackTrace()[2],
										terminalId, "Incorrect PIN",
										"Transaction");

							qHandler.sendMessage(Message.obtain(qHandler,
									1032,
									formTransactionResponse(iccTransactionResponse)));
							logger.logEvent(
									Thread.currentThread().getStackTrace()[2],
									terminalId, "Transaction Failed",
									"Transaction");
							logger.logDetail(
									Thread.currentThread().getStackTrace()[2],
									null,
									null,
									iccTransactionResponse.getResponseCode()
											+ ""
											+ iccTransactionResponse
													.getResponseMessage());
						} else {
							// Any other combination reports the completion reply as a failure.
							qHandler.sendMessage(Message.obtain(qHandler, -1,
									formTransactionResponse(updatedIccResponse)));
							logger.logEvent(
									Thread.currentThread().getStackTrace()[2],
									terminalId, "Transaction Failed",
									"Transaction");
							logger.logDetail(Thread.currentThread()
									.getStackTrace()[2], null, null,
									UtilManager.formErrorResponse(Thread.currentThread()
											.getStackTrace()[2], responseBytes));
						}

					} else if (baseService.getStatusCode() == 500) {
						qHandler.sendMessage(Message.obtain(qHandler, -1,
								formTransactionResponse(iccTransactionResponse)));
						logger.logEvent(Thread.currentThread().getStackTrace()[2],
								terminalId, "Transaction Failed", "Transaction");
						logger.logDetail(
								Thread.currentThread().getStackTrace()[2],
								null,
								null,
								UtilManager.formErrorResponse(
										Thread.currentThread().getStackTrace()[2],
										responseBytes));

					} else {
						qHandler.sendMessage(Message.obtain(qHandler, -1,
								baseService.getStatusCode()
										+ " : Oops! Something went wrong. Please try again."));
						logger.logEvent(Thread.currentThread().getStackTrace()[2],
								terminalId, " Oops something went wrong",
								"Transaction");

					}
				} catch (ServiceCallException e) {
					// Service call failures are posted as code 1034 rather than -1.
					qHandler.sendMessage(Message.obtain(qHandler,
							1034, e.getMessage()));
					logger.logEvent(Thread.currentThread().getStackTrace()[2],
							terminalId, e.getMessage(), "Transaction");
				} catch (Exception e) {
					logger.logEvent(Thread.currentThread().getStackTrace()[2],
							terminalId, "Oops something went wrong",
							"Transaction");
					qHandler.sendMessage(Message.obtain(qHandler, -1,
							"Oops! Something went wrong. Please try again."));
				}
			}
		}).start();

	}

	/**
	 * Clears the kernel's AID, CAPK and kernel data, then rebuilds both lists from the XML assets.
	 * Each <key> element yields one record: its child values concatenated as hex in the fixed
	 * order below. Reordering these calls changes the bytes setAidList and setCapkList receive.
	 */
	private void loadAIDandCAPK() {
		if (DEBUG)
			Log.d(TAG, "AID keys loading....");
		emvHandler.clearAidList();
		emvHandler.clearCapkList();
		emvHandler.clearKernelData();

		aidList = new ArrayList<byte[]>();
		ridList = new ArrayList<byte[]>();

		String AID = "";
		try {
			InputStream inputStream = context.getAssets().open("aidkeys.xml");

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(inputStream);

			doc.getDocumentElement().normalize();

			NodeList nList = doc.getElementsByTagName("key");

			// Only element nodes add a record, and AID is reset after every node so no record
			// carries bytes from the one before.
			for (int temp = 0; temp < nList.getLength(); temp++) {

				Node nNode = nList.item(temp);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;
					AID += getValue("", eElement);
					AID += getValue("app_version_no", eElement);
					AID += getValue("terminal_floor_limit", eElement);
					AID += getValue("unknown_tag", eElement);
					AID += getValue("terminal_capabilities", eElement);
					AID += getValue("terminal_type", eElement);
					AID += getValue("add_terminal_capabilities", eElement);
					AID += getValue("txn_currency_code", eElement);
					AID += getValue("terminal_country_code", eElement);
					AID += getValue("app_selection_indicator", eElement);
					AID += getValue("tac_default", eElement);
					AID += getValue("tac_online", eElement);
					AID += getValue("tac_decline", eElement);
					AID += getValue("ddol", eElement);
					AID += getValue("threshold", eElement);
					AID += getValue("max_target_percent", eElement);
					AID += getValue("target_percent", eElement);
					AID += getValue("support_online_pin", eElement);
					AID += getValue("cless_offline_limit_amt", eElement);
					AID += getValue("cless_offline_amt", eElement);
					AID += getValue("", eElement);

					aidList.add(HexUtil.hexToBytes(AID));
				}
				AID = "";
			}

		} catch (Exception e) {
			Log.d(TAG, "Exception while AID keys loading....");
			beeperTones(2);
			initLedColor(2);
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Exception inAID load failed"));
		}
		try {
			Log.d(TAG, "CAP keys loading....");
			AID = "";
			InputStream inputStream = context.getAssets().open("capkeys.xml");

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(inputStream);

			doc.getDocumentElement().normalize();

			NodeList nList = doc.getElementsByTagName("key");

			for (int temp = 0; temp < nList.getLength(); temp++) {

				Node nNode = nList.item(temp);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;
					AID += getValue("", eElement);
					AID += getValue("capk_index", eElement);// Index
					AID += getValue("capk_modulus", eElement);// Modulus
					AID += getValue("hash", eElement);
					AID += getValue("expired_date", eElement);
					AID += getValue("hash_id", eElement);
					AID += getValue("rsa_id", eElement);
					AID += getValue("pk_exponent", eElement);

					ridList.add(HexUtil.hexToBytes(AID));
				}
				AID = "";
			}
			for (int i = 0; i < ridList.size(); i++) {
				String tempRID = HexUtil.bytesToHex(ridList.get(i));
				Log.i("Index" + i, "" + tempRID);
			}
			// Only when both lists are accepted is the injected flag stored and committed, so
			// later runs skip key injection and table loading. The flow then continues to device
			// info and the card search.
			if (emvHandler.setAidList(aidList) == 0) {
				if (emvHandler.setCapkList(ridList) == 0) {
					prefs.setAIDANDCAPKInjected(true);
					prefs.commit();
					getDevInfo();
				} else {
					beeperTones(2);
					initLedColor(2);
					Log.d(TAG, "CAP load failed 1");
					qHandler.sendMessage(Message.obtain(qHandler, -1,
							"Exception inCAP load failed 1"));
				}
			} else {
				beeperTones(2);
				initLedColor(2);
				Log.d(TAG, "CAP load failed 1");
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						"Exception inCAP load failed 2"));
			}

		} catch (Exception e) {
			beeperTones(2);
			initLedColor(2);
			Log.d(TAG, "Exception while CAP loading..");
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Exception inUnable to open capkeys.xml"));
		}
	}

	/**
	 * Returns the text of the first element with the tag. A missing tag or an empty element throws
	 * here, which aborts the whole file in loadAIDandCAPK's catch.
	 */
	private String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0)
				.getChildNodes();
		Node node = (Node) nodes.item(0);
		return node.getNodeValue();
	}

	private String leftPad(String originalString, int length,
			char padCharacter) {
		String paddedString = originalString == null ? "" : originalString;
		StringBuilder bufStr = new StringBuilder(paddedString);
		while (bufStr.length() < length) {
			bufStr.insert(0, padCharacter);
		}
		return bufStr.toString();
	}

	/**
	 * A single application is chosen without asking, using the kernel's 1-based index 1. With more
	 * than one, a list dialog sends the tapped position plus one. An empty list ends the flow with
	 * an error.
	 */
	@Override
	public void onSelApp(final List<String> appNameList,
			final List<AidInfo> aidInfoList, boolean isFirstSelect) {
		try {
			if (DEBUG)
				Log.i(TAG, "");
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (appNameList.size() == 1) {
						emvHandler.setSelAppResponse(1);
					} else if (appNameList.size() > 1) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								context,
								android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
						LinearLayout parentLayout = new LinearLayout(context);
						parentLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						parentLayout.setOrientation(LinearLayout.VERTICAL);
						parentLayout.setGravity(Gravity.CLIP_VERTICAL);
						parentLayout.setPadding(2, 2, 2, 2);

						TextView textView = new TextView(context);
						textView.setText("         Please Select         ");
						textView.setPadding(40, 40, 40, 40);
						textView.setGravity(Gravity.CENTER);
						textView.setTextSize(20);
						textView.setTextColor(Color.BLACK);

						ListView listView = new ListView(context);
						ArrayList<String> sim_appNameList = new ArrayList<String>(
								appNameList);

						ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
								context,
								android.R.layout.simple_list_item_1,
								sim_appNameList) {
							@Override
							public View getView(int position,
									View convertView, ViewGroup parent) {
								View view = super.getView(position,
										convertView, parent);
								TextView textView = (TextView) view
										.findViewById(android.R.id.text1);
								textView.setTextSize(20);
								textView.setTextColor(Color.BLACK);
								return view;
							}
						};

						listView.setAdapter(arrayAdapter);
						parentLayout.addView(
								listView,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
						builder.setView(parentLayout);
						builder.setCustomTitle(textView);
						builder.setCancelable(true);
						alertDialog = builder.create();
						Window window = alertDialog.getWindow();
						WindowManager.LayoutParams lp = window
								.getAttributes();
						alertDialog.setCanceledOnTouchOutside(false);
						lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						lp.y = 50; // ...and set the y position..
						try {
							alertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The listener is attached after show. Each tap dismisses the dialog and
						// answers the kernel once.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								alertDialog.dismiss();
								emvHandler.setSelAppResponse(position + 1);
							}
						});
					} else {
						qHandler.sendMessage(Message.obtain(qHandler, -1,
								"Exception in onSelApp"));
					}
				}
			});
		} catch (Exception e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Exception in onSelApp"));
		}
	}

	/**
	 * Plays a pattern chosen by number on an RxJava io thread, so callers are not blocked. Errors
	 * in the beeper are swallowed, and numbers outside 0 to 4 play nothing.
	 */
	private void beeperTones(int tone) {
		final Beeper beeper = deviceEngine.getBeeper();

		switch (tone) {

		case 0:// beeper for short tone for 100ms
			Observable.just(null).observeOn(Schedulers.io())
					.subscribe(new Action1<Object>() {

						@Override
						public void call(Object o) {
							beeper.beep(100);
						}

					}, new Action1<Throwable>() {

						@Override
						public void call(Throwable throwable) {
						}
					});
			break;

		case 1:// beeper for a long tone of 500ms
			Observable.just(null).observeOn(Schedulers.io())
					.subscribe(new Action1<Object>() {

						@Override
						public void call(Object o) {
							beeper.beep(500);
						}

					}, new Action1<Throwable>() {

						@Override
						public void call(Throwable throwable) {
						}
					});
			break;

		case 2:// two beeps of 50ms, 70ms apart

			// takeUntil emits the item that satisfies its predicate, so ticks 0 and 1 both beep
			// before the stream ends.
			Observable.interval(70, TimeUnit.MILLISECONDS)
					.observeOn(Schedulers.io())
					.takeUntil(new Func1<Long, Boolean>() {
						@Override
						public Boolean call(Long aLong) {
							return aLong == 1;
						}
					}).subscribe(new Action1<Object>() {

						@Override
						public void call(Object o) {
							beeper.beep(50);
						}

					}, new Action1<Throwable>() {

						@Override
						public void call(Throwable throwable) {
						}
					});
			break;

		case 3:// four beeps of 100ms, 600ms apart

			// Ticks 0 through 3 all reach the subscriber, because takeUntil passes the tick that
			// equals 3.
			Observable.interval(600,  TimeUnit.MILLISECONDS)
					.observeOn(Schedulers.io())
					.takeUntil(new Func1<Long, Boolean>() {
						@Override
						public Boolean call(Long aLong) {
							return aLong == 3;
						}
					}).subscribe(new Action1<Object>() {

						@Override
						public void call(Object o) {
							beeper.beep(100);
						}

					}, new Action1<Throwable>() {

						@Override
						public void call(Throwable throwable) {
						}
					});
			break;
		case 4:// three beeps of 200ms, 400ms apart
			// Ticks 0, 1 and 2 each beep, the last one ending the stream.
			Observable.interval(400,  TimeUnit.MILLISECONDS)
					.observeOn(Schedulers.io())
					.takeUntil(new Func1<Long, Boolean>() {
						@Override
						public Boolean call(Long aLong) {
							return aLong == 2;
						}
					}).subscribe(new Action1<Object>() {

						@Override
						public void call(Object o) {
							beeper.beep(200);
						}

					}, new Action1<Throwable>() {

						@Override
						public void call(Throwable throwable) {
						}
					});
		
			break;

		}

	}

	/**
	 * Lights exactly the LED mapped to the number and switches the other three off: 0 blue, 1
	 * yellow, 2 red, 3 green. For example 2 turns red on and blue, yellow and green off. A number
	 * outside 0 to 3 turns all four off.
	 */
	private void initLedColor(int color) {
		final LedController ledController = deviceEngine.getLedController();

		HashMap map = new HashMap();
		map.put(0, LightModeEnum.BLUE);
		map.put(1, LightModeEnum.YELLOW);
		map.put(2, LightModeEnum.RED);
		map.put(3, LightModeEnum.GREEN);

		boolean[] boolVals = new boolean[map.size()];
		for (int indx = 0; indx < map.size(); indx++) {
			if (indx == color)
				ledController.setLed((LightModeEnum) map.get(color), true);
			else
				ledController.setLed((LightModeEnum) map.get(indx), false);
		}
	}

	/**
	 * After the debug dumps, every return code, including success, goes through onError.
	 */
	@Override
	public void onFinish(int retCode, EmvResult emvResult) {

		if (DEBUG) {
			Log.i(TAG, "onFinish()" + retCode);
			Log.i(TAG, "onFinish Response Code:" + retCode);
			String firstTlv = emvHandler.getTlvByTags(new String[] { "" });
			String secondTlv = emvHandler.getTlvByTags(new String[] { "" });
			Log.i(TAG, "" + firstTlv);
			Log.i(TAG, "" + secondTlv);

			Log.d("", emvHandler.getTlvByTags(new String[] { "" }));
			Log.d("", emvHandler.getTlvByTags(new String[] { "" }));
			Log.d("", emvHandler.getTlvByTags(new String[] { "" }));
			Log.d("", emvHandler.getTlvByTags(new String[] { "" }));
			Log.d("", emvHandler.getTlvByTags(new String[] { "" }));
			Log.d("", emvHandler.getTlvByTags(new String[] { "" }));
			Log.d("", emvHandler.getTlvByTags(new String[] { "" }));
			Log.d("", emvHandler.getTlvByTags(new String[] { "" }));
		}

		onError(retCode);

	}

	/**
	 * Injects the three IPEKs on a new thread in the order EMV slot 1, track slot 0, PIN slot 2.
	 * It stops at the first call that does not return 0 and reports which key failed. The status
	 * string decides whether table loading follows.
	 */
	private void injectIPEKAndKSN() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (DEBUG)
					Log.i(TAG, "");
				if (pinPad
						.injectDukptKey(
								1,
								DukptKeyTypeEnum.IPEK,
								HexUtil.hexToBytes(strEMVIPEK),
								HexUtil.hexToBytes(strEMVIPEK).length, HexUtil.hexToBytes(strEMVIPEKKSN)) == 0) {

					if (pinPad
							.injectDukptKey(
									0,
									DukptKeyTypeEnum.IPEK,
									HexUtil.hexToBytes(strTrackIPEK),
									HexUtil.hexToBytes(strTrackIPEK).length,
									HexUtil.hexToBytes(strTrackIPEKKSN)) == 0) {

						if (pinPad
								.injectDukptKey(
										2,
										DukptKeyTypeEnum.IPEK,
										HexUtil.hexToBytes(strPinIPEK),
										HexUtil.hexToBytes(strPinIPEK).length,
										HexUtil.hexToBytes(strPinIPEKKSN)) == 0) {
							ipekInjectedStatus("Sucessfully injected all IPEK");
						} else {
							ipekInjectedStatus("Failed to inject PIN IPEK");
						}

					} else {
						ipekInjectedStatus("Failed to inject track IPEK");
					}
				} else {
					ipekInjectedStatus("Failed to inject EMV IPEK");
				}
			}
		}).start();

	}

	/**
	 * Encrypts in CBC mode with DUKPT single-block calls on the pin pad. The plaintext is
	 * zero-padded to whole 8-byte blocks; for example 13 bytes give (13 + 7) / 8 * 8 = 16. A null
	 * vector means all zeros, and a vector that is not 8 bytes makes the method return null.
	 */
	public byte[] dukptEncryptByCBC1(int keyIndex, DukptKeyModeEnum mode,
			byte[] plainText, byte[] initialVector) {
		if (plainText == null)
			return null;

		PinPad pinPad = DeviceEngineFactory.getDeviceEngine(context).getPinPad();

		int length = (plainText.length + 7) / 8 * 8;
		byte[] dukptData = new byte[length];
		Arrays.fill(dukptData, (byte) 0x00);
		System.arraycopy(plainText, 0, dukptData, 0, plainText.length);
		byte[] encDate = new byte[length];

		byte[] vector = new byte[8];
		java.util.Arrays.fill(vector, (byte) 0);
		if (initialVector != null) {
			if (initialVector.length != 8) {
				return null;
			}
			System.arraycopy(initialVector, 0, vector, 0, initialVector.length);
		}
		byte[] desRaw = new byte[8];
		byte[] desData = new byte[length / 8];
		// Each block is XORed with the previous cipher block, or with the vector for the first,
		// then encrypted. The result is stored and becomes the next vector.
		for (int i = 0; i < desData.length; i++) {
			int offsetIndex = i * 8;
			System
					.arraycopy(dukptData, offsetIndex, desRaw, 0, desRaw.length);
			byte[] finalDesRaw = HexUtil.xor(desRaw, vector);
			desRaw = pinPad.calcDukptDes(keyIndex, mode, finalDesRaw,
					finalDesRaw.length);
			System.arraycopy(desRaw, 0, encDate, offsetIndex, 8);
			System.arraycopy(desRaw, 0, vector, 0, 8);
		}

		return encDate;
	}

	/**
	 * Rebuilds field 55 as one hex string in a fixed order: plain TLV, masked PAN, PIN KSN, PIN
	 * block, EMV KSN, encrypted TLV. Null or empty parts are skipped. Callers convert it with
	 * hex2byte, so every part must be hex of even length.
	 */
	private String setField55Data() {
		getICCData(false);
		String field55 = "";
		if (plainTLV != null && !plainTLV.toString().isEmpty()) {
			field55 += plainTLV;
		}
		if (maskedPAN != null && !maskedPAN.isEmpty()) {
			field55 += maskedPAN;
		}
		if (emvPinKSN != null && !emvPinKSN.isEmpty()) {
			field55 += emvPinKSN;
		}
		if (emvPinBlock != null && !emvPinBlock.isEmpty()) {
			field55 += emvPinBlock;
		}
		if (emvTLVKSN != null && !emvTLVKSN.isEmpty()) {
			field55 += emvTLVKSN;
		}

		if (emvTLVData != null && !emvTLVData.isEmpty()) {
			field55 += emvTLVData;
		}

		return field55;

	}

	/**
	 * Fetches the server time and, on a 200 reply with a body, starts the kernel with it. A 200
	 * reply without a body ends silently; any other status throws. The BaseVO built first is not
	 * sent.
	 */
	private void serverTimeRequest() throws ServiceCallException {
		BaseVO baseVO = new BaseVO();
		baseVO.setUserId(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		baseVO.setToken(prefs.getToken(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "token"));
		baseService = ServiceRequests
				.getRequest(context, UtilManager.getHostPaymentURL(context)
						+ "/merchantConfiguration/serverTime");
		byte[] responseBytes = null;
		responseBytes = baseService.getResponseBytes();
		logger.logDetail(Thread.currentThread().getStackTrace()[2], null, null,
				ISOUtil.dumpString(responseBytes));
		if (baseService.getStatusCode() == 200) {

			if (responseBytes != null) {
				serverTime = ((Response) ObjectMapperUtil
						.convertJSONToObject(responseBytes, new Response())).getDateTime();
				emvConfiguration(serverTime);
			}
		} else {
			logger.logEvent(Thread.currentThread().getStackTrace()[2], null,
					"Oops something went wrong", "Servertime");
			throw new ServiceCallException(baseService.getStatusCode()
					+ " : Oops! Something went wrong. Please try again.");
		}
	}

	@Override
	public void onPrompt(PromptEnum promptEnum) {
		if (DEBUG)
			Log.d(TAG, "onPrompt " + promptEnum);
		// Accepts every kernel prompt without showing it.
		emvHandler.setPromptResponse(true);

	}

	/**
	 * Copies the request fields into the fallback request one by one, so a new field added to
	 * Transaction must also be copied here. JSON logging failures are only printed.
	 */
	private void setTransactiondetails(Transaction txnPacket,
			FallbackTransaction fallbackTransaction) {
		logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
				"Transaction Details", "Transaction");

		fallbackTransaction.setMerchantId(txnPacket.getMerchantId());
		fallbackTransaction.setUserId(txnPacket.getUserId());
		fallbackTransaction.setAmount(txnPacket.getAmount());
		fallbackTransaction.setCardData(txnPacket.getCardData());
		fallbackTransaction.setCustomer(txnPacket.getCustomer());
		fallbackTransaction.setMerchantRefNo(txnPacket.getMerchantRefNo());
		fallbackTransaction.setOrderRefNo(txnPacket.getOrderRefNo());
		fallbackTransaction.setOtherAmount(txnPacket.getOtherAmount());
		fallbackTransaction.setPaymentMode(txnPacket.getPaymentMode());
		fallbackTransaction.setTransactionMode(txnPacket.getTransactionMode());
		fallbackTransaction.setTransactionType(txnPacket.getTransactionType());
		fallbackTransaction.setTerminalSerialNumber(txnPacket
				.getTerminalSerialNumber());

		fallbackTransaction.setTransactionRefNo(txnPacket
				.getTransactionRefNo());

		try {
			logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
					ObjectMapperUtil
							.convertObjectToJSONString(fallbackTransaction),
					"Transaction");
		} catch (ServiceCallException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles a contactless card in EMV mode. The full field 55 goes into encICCData and the
	 * transaction is posted once in CTLESSEMV mode, without the kernel completion step used for
	 * contact cards.
	 */
	private void processEmvContactLess() {
		String icc_Str = setField55Data();
		if (!icc_Str.equals("")) {
			cardData.setEncICCData(ISOUtil.hex2byte(icc_Str));
		}
		if (DEBUG)
			Log.d("MODE:", "Contactless ****EMV*****");
		if (DEBUG)
			Log.i(TAG, "icc data before:" + icc_Str);

		try {
			transaction.setTerminalSerialNumber(terminalId);
			transaction.setTransactionMode("CTLESSEMV");
			transaction.setPaymentMode("POS");
			transaction.setAmount(Double.parseDouble(amount));
			transaction.setCustomer(customerDetails);
			transaction.setCardData(cardData);
			transaction.setMerchantRefNo(merchantRefNo);
			transaction.setOrderRefNo(orderRefNo);
			transaction.setTransactionType(transactionType);
			if (cashBackAmount != null && !cashBackAmount.isEmpty()) {
				transaction.setOtherAmount(Double.parseDouble(cashBackAmount));
			}
			// For the fixed EMI type name, the EMI bin check must pass before the sale is sent; it
			// receives the masked PAN without its first four characters.
			if ("".equalsIgnoreCase(transactionType)) {

				if (!checkingEmiBin(
						maskedPAN.substring(4, maskedPAN.length()),
						emiDetailsVO.getAcquirerId()))
					return;
				sendOnlineRequest(transaction);
			} else
				sendOnlineRequest(transaction);

			// A code matching the fixed success code posts 1001. Every other result, including a
			// null or missing code, posts -1 with the response.
			if (iccTransactionResponse != null
					&& iccTransactionResponse.getResponseCode().equals("")) {
				if (DEBUG)
					Log.i("onOnlineProc()",
							"Contactless Transaction Status: SUCESSFUL");
				qHandler.sendMessage(Message.obtain(qHandler,
						1001,
						formTransactionResponse(iccTransactionResponse)));

			} else if (iccTransactionResponse != null
					&& iccTransactionResponse.getResponseCode() != null
					&& !iccTransactionResponse.getResponseCode().isEmpty()
					&& !iccTransactionResponse.getResponseCode().equals("null")) {
				if (DEBUG)
					Log.i("onOnlineProc()",
							"Contactless Transaction Status: FAILURE");
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						formTransactionResponse(iccTransactionResponse)));
			} else {
				if (DEBUG)
					Log.i("onOnlineProc()",
							"Contactless Transaction Status: FAILURE");
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						formTransactionResponse(iccTransactionResponse)));
			}
		} catch (ServiceCallException e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1, e.getMessage()));
		}
	}

	/**
	 * Called by the kernel when it needs host authorisation. It settles the transaction mode from
	 * the slot and fills maskedPAN from kernel tags when it is still empty. The host call then
	 * runs on a new thread.
	 */
	@Override
	public void onOnlineProc() {
		if (DEBUG)
			Log.i(TAG, "onOnlineProc()");

		try {

			emvHandler.getTlvByTags(new String[] {
					"" });
			emvHandler.getTlvByTags(new String[] {
					"" });
			String strAltPanTlv = emvHandler.getTlvByTags(new String[] {
					"" });
			if (DEBUG) {
				emvHandler.setDebugLog(true);
				Log.i(TAG, "onOnlineProc emvContectLessMode "
						+ emvHandler.getEmvMode());
			}

			if (emvHandler.getEmvMode()
					.equals(EmvModeEnum.EMV)) {
				transaction.setTransactionMode("");
			} else {
				transaction.setTransactionMode("");
			}

			// The slot overrides the mode chosen from the EMV mode above; RF becomes CTLESSEMV,
			// which the worker thread uses to pick the contactless path.
			if (mExistSlot.equals(CardSlotTypeEnum.RF)) {
				transaction.setTransactionMode("CTLESSEMV");
			}else if (mExistSlot.equals(CardSlotTypeEnum.ICC1)) {
				transaction.setTransactionMode("");
			}else if (mExistSlot.equals(CardSlotTypeEnum.SWIPE)) {
				transaction.setTransactionMode("");
			}

			if (maskedPAN == null || maskedPAN.equals("")) {
				String strPanTlv = emvHandler.getTlvByTags(new String[] {
						"" });
				if (strPanTlv != null && !strPanTlv.isEmpty()) {
					// Drops the first four hex characters before the PAN value. The alternative
					// tag instead yields the 16 characters that follow its first six.
					cardPAN = strPanTlv.substring(4,
							strPanTlv.length());
					maskedPAN = CardReaderUtility
							.maskString(cardPAN, FIRST_SIX_CHARACTER,
									cardPAN.length()
											- LAST_FOUR_CHARACTER, 'F')
							.toUpperCase();
				} else if (strAltPanTlv != null
						&& !strAltPanTlv.equals("")) {
					cardPAN = strAltPanTlv.substring(6, 22);
					maskedPAN = CardReaderUtility
							.maskString(cardPAN, FIRST_SIX_CHARACTER,
									cardPAN.length()
											- LAST_FOUR_CHARACTER, 'F')
							.toUpperCase();
				}
			}
			if (DEBUG)
				Log.i(TAG, "Masked PAN " + maskedPAN);

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {

						if (DEBUG) {
							String value = emvHandler.getTlvByTags(new String[] {
											"" });
							String value1 = emvHandler.getTlvByTags(new String[] {
											"" });
							String value2 = emvHandler.getTlvByTags(new String[] {
									"" });
							String value3 = emvHandler.getTlvByTags(new String[] {
									"" });
							String value4 = emvHandler.getTlvByTags(new String[] {
											"" });
							String value5 = emvHandler.getTlvByTags(new String[] {
											"" });
							emvHandler.getTlv(new byte[] {},
									EmvDataSourceEnum.FROM_KERNEL);

							Log.i(TAG, "" + value);
							Log.i(TAG, "terminalCapabilities:" + value1);
							Log.i(TAG, "Application Cryprogram:" + value2);
							Log.i(TAG,
									"Application Interchange Profile(aip):"
											+ value3);
							Log.i(TAG,
									"Transaction Status Information(TSI):"
											+ value4);
							Log.i(TAG,
									"Cryptogram Information Data(CID):" + value5);

							Log.i(TAG, "" + value);

						}

						// Contact cards send field 55 as encICCData. Contactless cards branch on
						// the kernel's mode to processEmvContactLess or processSwipeContactLess.
						if (!transaction.getTransactionMode().equalsIgnoreCase(
								"CTLESSEMV")
								&& !transaction.getTransactionMode()
										.equalsIgnoreCase("CTLESSMSR")) {
							String icc_Str = setField55Data();
							if (!icc_Str.equals("")) {
								cardData.setEncICCData(ISOUtil
										.hex2byte(icc_Str));
							}
							if (DEBUG)
								Log.i(TAG, "icc data before:" + icc_Str);
							finalField55 = "";

							transaction
									.setTerminalSerialNumber(terminalId);
							transaction.setTransactionMode("");
							transaction.setAmount(Double.parseDouble(amount));
							transaction.setCustomer(customerDetails);
							transaction.setCardData(cardData);
							transaction.setMerchantRefNo(merchantRefNo);
							transaction.setOrderRefNo(orderRefNo);
							transaction.setTransactionType(transactionType);
							transaction.setPaymentMode("POS");
							transaction.setCardData(cardData);
							if (cashBackAmount != null
									&& !cashBackAmount.isEmpty()) {
								transaction.setOtherAmount(Double
										.parseDouble(cashBackAmount));
							}
							if ("".equalsIgnoreCase(transactionType)) {

								if (!checkingEmiBin(
										maskedPAN.substring(4,
												maskedPAN.length()),
										emiDetailsVO.getAcquirerId()))
									return;
								sendOnlineRequest(transaction);
							} else
								sendOnlineRequest(transaction);

							// When the host returned issuer chip data, the kernel gets the result
							// through setOnlineProcResponse: 0 for the fixed success code, -1
							// otherwise. The kernel then finishes and onFinish follows.
							if (iccTransactionResponse != null
									&& cardData.getIccData() != null) {
								if (DEBUG)
									Log.i(TAG, "icc data response:"
											+ ISOUtil
													.hexString(cardData
															.getIccData()));

								final OnlineResponse onlineResponse = new OnlineResponse();
								onlineResponse
										.setResponseCode(iccTransactionResponse
												.getResponseCode());
								onlineResponse.setIccData(iccTransactionResponse
										.getIccdata());
								isSendTerminalUpdatedICCData = true;
								isTransactionApproved = true;

								if (mExistSlot.equals(CardSlotTypeEnum.RF)) {
									emvHandler.getEmvMode()
											.equals(EmvModeEnum.MSD);
								}
								if (iccTransactionResponse != null
										&& iccTransactionResponse
												.getResponseCode()
												.equalsIgnoreCase("")) {
									if (DEBUG)
										Log.i(TAG, "Send Success to device ");

									emvHandler.setOnlineProcResponse(
											0, onlineResponse);
								} else {
									if (DEBUG)
										Log.i(TAG, "Send Fail to device ");
									emvHandler.setOnlineProcResponse(
											-1, onlineResponse);

								}
							} else {
								// Without issuer chip data, a success is marked APPROVED and the
								// completion goes straight to the host; a failure is posted as -1.
								if (iccTransactionResponse != null
										&& iccTransactionResponse
												.getResponseCode()
												.equalsIgnoreCase("")) {
									if (DEBUG)
										Log.i(TAG, "Send Success to device ");
									transaction
											.setTerminalTransactionStatus("APPROVED");
									iccTransactionResponse
											.setTransactionStatus("APPROVED");
									isSendTerminalUpdatedICCData = true;
									isTransactionApproved = true;
									sendTerminalUpdatedICCData();

								} else {
									if (DEBUG)
										Log.i(TAG, "Send Fail to device ");
									qHandler.sendMessage(Message
											.obtain(qHandler,
													-1,
													formTransactionResponse(iccTransactionResponse)));

								}
							}
						} else {
							Log.d(TAG,
									"Contactless TXN:***");
							if (emvHandler.getEmvMode()
									.equals(EmvModeEnum.EMV)) {
								processEmvContactLess();
							} else {
								processSwipeContactLess();
							}
						}
					} catch (ServiceCallException e) {
						qHandler.sendMessage(Message.obtain(qHandler, -1,
								e.getMessage()));
					}
				}
			}).start();
		} catch (Exception e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Exception in onOnlineProc"));
		}
	}

	/**
	 * Handles a contactless card in stripe mode. Track tags lose their first four hex characters,
	 * and when track 2 comes back empty an alternative tag is used, minus six characters. Both
	 * tracks are encrypted in slot 0 and the request then goes through the same PIN check as a
	 * swipe.
	 */
	private void processSwipeContactLess() {
		String strTrack1 = emvHandler.getTlvByTags(new String[] { "" });
		if (strTrack1 != null && !strTrack1.equals(""))
			strTrack1 = strTrack1.substring(4, strTrack1.length());
		byte[] clTrack1 = swipeEncryDatas(0, strTrack1);

		String strTrack2 = emvHandler.getTlvByTags(new String[] { "" });
		if (strTrack2 != null && !strTrack2.equals(""))
			strTrack2 = strTrack2.substring(4, strTrack2.length());
		if (strTrack2.equalsIgnoreCase("")) {
			strTrack2 = emvHandler.getTlvByTags(new String[] { "" });
			if (strTrack2 != null && !strTrack2.equals(""))
				strTrack2 = strTrack2.substring(6, strTrack2.length());
		}
		byte[] clTrack2 = swipeEncryDatas(0, strTrack2);

		byte[] clKSN = getKSN(0);
		String clKSN1 = ISOUtil.hexString(clKSN).toUpperCase();
		// The wrapped and padded contactless TLV is built here only for logging; it is not added
		// to cardData.
		if (mExistSlot.equals(CardSlotTypeEnum.RF)) {
			allTLV = emvHandler.getTlvByTags(allTagsContactless);
			Log.d(TAG, "" + allTLV);
			String TSIGNP = ISOUtil.decToHexBerTLV(allTLV.length() / 2, "", allTLV);
			Log.d(TAG, "" + TSIGNP);
			String ENCREYPTDATA = CardReaderUtility.multipleOfEight(TSIGNP);
			Log.d(TAG, "" + ENCREYPTDATA);
		}

		Log.d(TAG, "Track1_EncrptData:CL_MSD::" + clTrack1.toString());
		Log.d(TAG, "Track2_EncrptData:CL_MSD::" + clTrack2.toString());
		Log.d(TAG, "" + clKSN1);

		if (clKSN == null) {
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Track KSN encrypt fail"));
			return;
		}

		if ((cardPAN.equals("") || cardPAN == null)) {

			cardPAN = strTrack2.substring(6, 22);

		}

		if (!maskedPAN.equals("")) {
			if (maskedPAN != null) {
				String cardPAN1 = maskedPAN.substring(4, maskedPAN.length());
			}
		}

		transaction.setAmount(Double.parseDouble(amount));
		cardData.setEncTrack1(ISOUtil.hexString(clTrack1).toUpperCase());
		cardData.setEncTrack2(ISOUtil.hexString(clTrack2).toUpperCase());
		cardData.setKsn(ISOUtil.hexString(clKSN).toUpperCase());
		transaction.setTransactionMode("CTLESSMSR");
		transaction.setTerminalSerialNumber(terminalId);
		// With D as the separator, the expiry is the four characters after it and the service code
		// the three after those. For a 16-digit PAN, D sits at index 16, so the expiry is at 17 to
		// 20 and the service code at 21 to 23.
		String serviceCode = strTrack2.substring(strTrack2.indexOf('D') + 5,
				strTrack2.indexOf('D') + 8);
		String expDate = strTrack2.substring(strTrack2.indexOf('D') + 1,
				strTrack2.indexOf('D') + 5);
		PinCheck pinCheck = new PinCheck();
		pinCheck.setServiceCode(serviceCode);
		pinCheck.setPan(maskedPAN);
		if ("Sale with cash back".equalsIgnoreCase(transactionType)) {

			transaction.setOtherAmount(Double.parseDouble(cashBackAmount));
		}

		onRequestSetAmount(pinCheck);
	}

	/**
	 * Shows the PIN dialog and starts online or offline PIN entry on the pin pad for the kernel.
	 * The result is returned through setPinInputResponse. Return codes 0, -7003 and -7004 are
	 * answered to the kernel; any other code ends the flow with "input pin failed".
	 */
	private void showInputPin(boolean isOnlinePin, int pinRetry) {

		if (DEBUG)
			Log.i(TAG, "showInputPin:");
		if (DEBUG)
			Log.i(TAG, "isOnlinPin:" + isOnlinePin);
		pwdText = "";
		keyText = "";
		byte[] panBytes = new byte[] {};
		emvHandler.setDebugLog(true);
		customDialog(pinRetry);
		if (isOnlinePin) {
			// Without a masked PAN, the PAN for the PIN block comes from a kernel tag minus four
			// characters, held in a local variable that hides the cardPAN field. Otherwise the
			// field cardPAN is used.
			if (maskedPAN == null || maskedPAN.isEmpty()) {
				String strPanTlv = emvHandler
						.getTlvByTags(new String[] {
								"" });
				if (strPanTlv != null && !strPanTlv.isEmpty()) {
					String cardPAN = strPanTlv.substring(4,
							strPanTlv.length());
					panBytes = HexUtil.stringToBytes(cardPAN);
				}
			} else {
				panBytes = HexUtil.stringToBytes(cardPAN);
			}

			int[] pinPadKeys;
			pinPadKeys = new int[] { 0, 4, 5, 6, 7, 8, 9, 10, 11 };
			pinPad.inputOnlinePin(pinPadKeys,
					pintimeout,
					panBytes,
					2, PinAlgorithmModeEnum.ISO9564FMT1,
					new PinInputCallback() {

						@Override
						public void onInputResult(int retCode, byte[] pinBlock) {
							alertDialog.dismiss();
							if (retCode == 0 || retCode == -7003 || retCode == -7004) {
								if (pinBlock != null) {
									byte[] pinKsnData;
									// On -7003 the PIN fields are cleared so field 55 carries no
									// PIN data. On 0 the KSN is read, the KSN and block are stored
									// hex with byte-length prefixes, and only then is the PIN
									// slot's KSN advanced.
									if (retCode == -7003) {
										isPinVerified = false;
										emvPinKSN = null;
										emvPinBlock = null;
									} else {
										pinKsnData = getKSN(PININDEX);
										isPinVerified = true;
										if (DEBUG)
											Log.i(TAG, ""
													+ ISOUtil
															.hexString(pinKsnData));
										emvPinKSN = ISOUtil.decToHex(
												ISOUtil.hexString(pinKsnData).length() / 2, "")
												+ ISOUtil.hexString(pinKsnData).toUpperCase();
										emvPinBlock = ISOUtil.decToHex(
												ISOUtil.hexString(pinBlock).length() / 2, "")
												+ ISOUtil.hexString(pinBlock).toUpperCase();
										ECIncrease(PININDEX);
									}

								}
								// The two flags are derived from the code: 0 gives (true, false),
								// -7003 gives (true, true), and -7004 gives (false, false).
								emvHandler.setPinInputResponse(
										retCode != -7004,
										retCode == -7003);
								} else {
								beeperTones(2);
								initLedColor(2);
								qHandler.sendMessage(Message.obtain(qHandler,
										-1, "input pin failed"));
							}
						}

						@Override
						public void onSendKey(byte keyCode) {
							// Key code -2 clears the echoed text. The update of edtPin is posted
							// to the UI thread because it is a view.
							if (keyCode == -2)
								keyText = "";
							else
								keyText += "";

							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									edtPin.setText(keyText);
									edtPin.setSelection(edtPin.getText()
											.length());

								}
							});

						}

					});
		} else {
			// Offline PIN is checked by the card, so no block or KSN is kept; both fields are
			// cleared and field 55 omits them.
			pinPad.inputOfflinePin(new int[] { 0, 4, 5, 6, 7, 8, 9, 10, 11 }, pintimeout,
					new PinInputCallback() {

						@Override
						public void onInputResult(int retCode, byte[] pinBlock) {
							alertDialog.dismiss();
							if (retCode == 0 || retCode == -7003
									|| retCode == -7004) {
								if (pinBlock != null) {
									if (retCode == -7003) {
										isPinVerified = false;
									} else {
										isPinVerified = true;
									}
									emvPinKSN = null;
									emvPinBlock = null;

								}
								emvHandler
										.setPinInputResponse(retCode != -7004,
												retCode == -7003);
							} else {
								beeperTones(2);
								initLedColor(2);
								qHandler.sendMessage(Message.obtain(qHandler,
										-1, "input pin failed"));
							}

						}

						@Override
						public void onSendKey(byte keyCode) {
							if (keyCode == -2)
								keyText = "";
							else
								keyText += "";

							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									edtPin.setText(keyText);
									edtPin.setSelection(edtPin.getText()
											.length());

								}
							});

						}
					});
		}
	}

	/**
	 * PIN entry for the stripe path, allowing two tries. The block is not handed to the kernel; it
	 * goes to the host through sendPinToHost.
	 */
	private void showPinDialog() {
		if (DEBUG)
			Log.i(TAG, "showPinDialog");
		emvHandler.setDebugLog(true);
		keyText = "";
		customDialog(0);

		int[] pinPadKeys;
		byte[] panWithOutPrefix;
		int retry = 2;
		pinPadKeys = new int[] { 0, 4, 5, 6, 7, 8, 9, 10, 11 };

		panWithOutPrefix = HexUtil.stringToBytes(cardPAN);

		pinPad.inputOnlinePin(pinPadKeys, pintimeout,
				panWithOutPrefix, retry,
				PinAlgorithmModeEnum.ISO9564FMT1, new PinInputCallback() {

					@Override
					public void onInputResult(final int retCode, final byte[] pinBlock) {
						alertDialog.dismiss();
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// 0 sends the hex PIN block, and -7003 sends a bypass with no
								// block. Both need a non-null pinBlock to do anything. Any other
								// code goes through onError, usually its default declined message.
								if (retCode == 0
										|| retCode == -7003) {
									if (pinBlock != null) {
										if (retCode == -7003) {
											isPinVerified = false;
											sendPinToHost(null, true);
										} else {
											isPinVerified = true;
											sendPinToHost(ISOUtil.hexString(
													pinBlock).toUpperCase(),
													false);
										}
									}
								} else {
									onError(retCode);
								}
							}
						});

					}

					@Override
					public void onSendKey(byte keyCode) {
						if (keyCode == -2)
							keyText = "";
						else
							keyText += "";

						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								edtPin.setText(keyText);
								edtPin.setSelection(edtPin.getText().length());

							}
						});

					}
				});
	}

	/**
	 * Each known type name leads to initTransaction, and a name matching none of them does
	 * nothing. CashAtPOS also reformats the transaction amount after that call.
	 */
	public void onRequestSetAmount(PinCheck pinCheck) {
		try {
			if (DEBUG)
				Log.i(TAG, "onRequestSetAmount");
			if ("Sale".equalsIgnoreCase(transactionType)) {
				initTransaction(transactionType, pinCheck);
			}
			if ("".equalsIgnoreCase(transactionType)) {
				initTransaction(transactionType, pinCheck);
			}
			if ("Sale with cash back".equalsIgnoreCase(transactionType)) {
				initTransaction(transactionType, pinCheck);
			}
			if ("CashAtPOS".equalsIgnoreCase(transactionType)) {
				initTransaction(transactionType, pinCheck);
				transaction.setAmount(CardReaderUtility
						.formatAmount(amount.toString()));
			}
			if (""
					.equalsIgnoreCase(transactionType)) {
				initTransaction(transactionType, pinCheck);
			}
		} catch (Exception e) {
			qHandler.sendMessage(Message.obtain(qHandler, -1,
					"Exception in onRequestSetAmount"));
		}
	}

	public void setmCardInfoEntity(CardInfo mCardInfoEntity) {
		this.mCardInfoEntity = mCardInfoEntity;
	}

	public CardInfo getmCardInfoEntity() {
		return mCardInfoEntity;
	}

	/**
	 * For the fixed EMI type name, the EMI bin check must succeed before the host PIN check; a
	 * failed or throwing check stops here after posting the reason. Other types go straight to the
	 * PIN check.
	 */
	private void swipePinOptionAndScheme(final PinCheck pinCheck)
			throws IOException, ServiceCallException {
		if ("".equalsIgnoreCase(transactionType)) {
			boolean isSuceess = false;
			try {
				isSuceess = checkingEmiBin(
						maskedPAN.substring(4, maskedPAN.length()),
						emiDetailsVO.getAcquirerId());
			} catch (ServiceCallException serviceCallException) {
				qHandler.sendMessage(Message.obtain(qHandler, -1,
						serviceCallException.getMessage()));
			}
			if (!isSuceess)
				return;
			pinCheckingServicecall(pinCheck);
		} else {
			pinCheckingServicecall(pinCheck);
		}
	}

	/**
	 * Asks the host whether this card needs a PIN. If it does, showPinDialog collects one and
	 * sendPinToHost posts the sale. If not, the sale is posted at once on a new thread. A non-200
	 * reply with a body throws the host's error text; without a body the method returns silently.
	 */
	private void pinCheckingServicecall(PinCheck pinCheck)
			throws ServiceCallException, IOException {
		if (DEBUG)
			Log.i(TAG, "swipePinOptionAndScheme");
		baseService = ServiceRequests.postPinCheck(
				context,
				pinCheck,
				UtilManager.getHostPaymentURL(context)
						+ "/payments/isPinPromptRequest");
		byte[] responseBytes = null;
		responseBytes = baseService.getResponseBytes();
		logger.logDetail(Thread.currentThread().getStackTrace()[2], null, null,
				ISOUtil.dumpString(responseBytes));
		if (baseService != null && responseBytes != null
				&& baseService.getStatusCode() == 200) {
			PinCheckResponse pinResponse = (PinCheckResponse) ObjectMapperUtil
					.convertJSONToObject(responseBytes, new PinCheckResponse());
			if (paymentType != null
					&& paymentType.equalsIgnoreCase("Debit")
					&& !schemeVO.isPinFlag())
				schemeVO.setPinFlag(true);
			if (pinResponse.isPinRequired()) {
				showPinDialog();
			} else {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							logger.logEvent(Thread.currentThread().getStackTrace()[2],
									terminalId, "Pin less transaction",
									"Transaction");
							sendOnlineRequest(transaction);
							if (iccTransactionResponse != null
									&& iccTransactionResponse
											.getResponseCode()
											.equalsIgnoreCase("")) {
								qHandler.sendMessage(Message.obtain(qHandler,
										-2, "Transaction Completed."));
								logger.logEvent(
										Thread.currentThread().getStackTrace()[2],
										terminalId,
										"Sale Transaction Completed",
										"Transaction");

								// An approved pinless sale with EMI details is also converted, and
								// initEMITransactionRequest posts the final 1003. Without EMI
								// details, 1003 is posted here.
								if (emiDetailsVO != null) {
									initEMITransactionRequest(1);
								} else {
									qHandler.sendMessage(Message.obtain(
											qHandler,
											1003,
											formTransactionResponse(iccTransactionResponse)));
									logger.logEvent(Thread.currentThread()
											.getStackTrace()[2], terminalId,
											"Swipe Transaction Approved",
											"Transaction");
									logger.logDetail(Thread.currentThread()
											.getStackTrace()[2], null, null,
											iccTransactionResponse
													.getResponseCode()
													+ ""
													+ iccTransactionResponse
															.getResponseMessage());

								}

							} else {
								// Two fixed response codes are logged as an expired card and an
								// incorrect PIN before the failure goes out as 1032.
								if (iccTransactionResponse.getResponseCode()
										.equalsIgnoreCase(""))
									logger.logEvent(
											Thread.currentThread()
													.getStackTrace()[2],
											terminalId, "Expired Card",
											"Transaction");

								else if (iccTransactionResponse
										.getResponseCode().equalsIgnoreCase(""))
									logger.logEvent(
											Thread.currentThread()
													.getStackTrace()[2],
											terminalId, "Incorrect PIN",
											"Transaction");

								qHandler.sendMessage(Message.obtain(qHandler,
										1032,
										formTransactionResponse(iccTransactionResponse)));
								logger.logEvent(Thread.currentThread()
										.getStackTrace()[2], terminalId,
										"Transaction Failed", "Transaction");
								logger.logDetail(Thread.currentThread()
										.getStackTrace()[2], null, null,
										iccTransactionResponse
												.getResponseCode()
												+ ""
												+ iccTransactionResponse
														.getResponseMessage());

							}

						} catch (ServiceCallException serviceCallException) {
							beeperTones(2);
							initLedColor(2);
							qHandler.sendMessage(Message.obtain(qHandler, -1,
									serviceCallException.getMessage()));
						}
					}
				}).start();

			}

		} else {
			if (baseService != null && responseBytes != null)
				throw new ServiceCallException(
						UtilManager.errorMessage(responseBytes));
		}
	}

	/**
	 * Converts an approved transaction into EMI using its reference number and amount. status 1
	 * finishes a swipe with 1003 from the first reply, status 2 finishes a chip sale with 1001
	 * from the completion reply, and other values post only the EMI messages.
	 */
	private void initEMITransactionRequest(int status) {
		logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
				"Initiating EMI Trannsaction request", "Transaction");
		EMITransaction emiTransaction = new EMITransaction();
		emiTransaction.setTransactionRefNo(iccTransactionResponse
				.getReferenceNumber());
		EMI emi = new EMI();
		emi.setAcquirerId(emiDetailsVO.getAcquirerId());
		emi.setAcquirerEmiMappingId(emiDetailsVO.getAcquirerEmiMappingId());
		emiTransaction.setEmi(emi);
		emiTransaction.setAmount(iccTransactionResponse.getAmount());
		emiTransaction.setCustomer(customerDetails);
		qHandler.sendMessage(Message.obtain(qHandler, -2,
				"Please wait.. EMI Initiated."));
		try {

			Response response = ServiceRequests.initiateEmiTransaction(context, emiTransaction);
			if (response != null) {
				if (response.getResponseCode().equalsIgnoreCase("")) {
					qHandler.sendMessage(Message.obtain(qHandler,
							-2, "Congrats! Your transaction successfully converted into EMI."));
					logger.logEvent(Thread.currentThread().getStackTrace()[2],
							terminalId, "EMI Transaction Success ", "Transaction");

					if (status == 1) {
						qHandler.sendMessage(Message.obtain(
								qHandler,
								1003,
								formTransactionResponse(iccTransactionResponse)));
						logger.logEvent(Thread.currentThread().getStackTrace()[2],
								terminalId, "Swipe Transaction Approved ",
								"Transaction");
						logger.logDetail(Thread.currentThread().getStackTrace()[2],
								null,
								null,
								iccTransactionResponse.getResponseCode() + ""
										+ iccTransactionResponse
												.getResponseMessage());

					}

					if (status == 2) {
						qHandler.sendMessage(Message.obtain(
								qHandler,
								1001,
								formTransactionResponse(updatedIccResponse)));
						logger.logEvent(Thread.currentThread().getStackTrace()[2],
								terminalId, "Chip Transaction Approved ",
								"Transaction");
						logger.logDetail(Thread.currentThread().getStackTrace()[2],
								null,
								null,
								updatedIccResponse.getResponseCode() + ""
										+ updatedIccResponse
												.getResponseMessage());

					}

				} else {
					// A rejected conversion is copied into iccTransactionResponse and reported as
					// 1032, even though the sale itself was approved.
					iccTransactionResponse.setIccdata(null);
					iccTransactionResponse.setResponseMessage(response
							.getResponseMessage());
					iccTransactionResponse.setResponseCode(response
							.getResponseCode());
					qHandler.sendMessage(Message.obtain(qHandler,
							1032, formTransactionResponse(iccTransactionResponse)));
					logger.logDetail(Thread.currentThread().getStackTrace()[2], null, null,
							iccTransactionResponse
							.getResponseCode()
							+ iccTransactionResponse
							.getResponseMessage());
				}

			}
		} catch (ServiceCallException serviceCallException) {
			serviceCallException.printStackTrace();
			// The status shown comes from baseService, the last stored service response, not from
			// the EMI call.
			qHandler.sendMessage(Message.obtain(
					qHandler,
					-1,
					baseService.getStatusCode()
							+ " : Oops! Something went wrong. Please try again."));
			logger.logEvent(Thread.currentThread().getStackTrace()[2], terminalId,
					"Oops Something went wrong ", "Transaction");

		}

	}

}
