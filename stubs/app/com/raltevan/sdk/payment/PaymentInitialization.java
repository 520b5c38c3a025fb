// Stand-in for the card-reader SDK (the card reader is a device, its acquirer host a payment service): starting a
// card payment on the paired reader and fetching its details from the host; only the members the card screens call.
// Answers come through the caller's Handler, as the SDK's do.
package com.raltevan.sdk.payment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.raltevan.sdk.auth.AccountValidator;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;

import java.util.Set;

/**
 * The card reader, reached over Bluetooth at the address the app paired, with a customer's card in it. A payment
 * needs an activated merchant account and a paired reader; the reader then sends it to the {@link AcquirerHost}.
 */
public class PaymentInitialization {
	private static final int APPROVED = 1001;
	private static final int DECLINED = 1002;
	private static final int NOT_CONNECTED = 1008;
	private static final int DETAILS = 1018;
	private static final int DETAILS_FAILED = 1019;
	private static final int ERROR = -1;
	/** The card in the reader. */
	private static final String CARD_HOLDER = "TEST/CARDHOLDER";
	private static final String CARD_NUMBER = "XXXXXXXXXXXX4321";

	private final Context context;

	public PaymentInitialization(Context context) {
		this.context = context;
	}

	/**
	 * Takes a card payment of amount on the reader at deviceAddress: 1008 (with the reason) when the merchant account
	 * is not activated or no reader is paired at that address, -1 for an amount that is not above zero, else the
	 * host's decision: 1001 (approved) or 1002 (declined) with the transaction.
	 */
	public void initiateTransaction(Handler handler, String userName, String deviceAddress, String amount,
			String transactionType, String transactionMode, String mobile, String tipAmount, double latitude,
			double longitude, String merchantRefNo, String cashBackAmount, int cardReaderSlot, String referenceNumber,
			String extra1, String extra2) {
		if (!new AccountValidator(context).isAccountActivated()) {
			handler.obtainMessage(NOT_CONNECTED, "Merchant account is not activated").sendToTarget();
			return;
		}
		if (!paired(deviceAddress)) {
			handler.obtainMessage(NOT_CONNECTED, "Card reader not connected. Pair the card reader").sendToTarget();
			return;
		}
		double value;
		try {
			value = Double.parseDouble(amount);
		} catch (NumberFormatException | NullPointerException e) {
			value = 0;
		}
		if (value <= 0) {
			handler.obtainMessage(ERROR, "Invalid amount " + amount).sendToTarget();
			return;
		}
		String merchant = context.getSharedPreferences(AccountValidator.PREFS, Context.MODE_PRIVATE)
				.getString(AccountValidator.MERCHANT_KEY, "");
		String reference = AcquirerHost.authorise(value, CARD_HOLDER, CARD_NUMBER, transactionType, merchant,
				deviceAddress, userName);
		boolean approved = "00".equals(AcquirerHost.answer(reference).getResponseCode());
		handler.obtainMessage(approved ? APPROVED : DECLINED, new TransactionVO(reference)).sendToTarget();
	}

	/** The host's details of an approved transaction (1018 with its HostResponse), else 1019 with the reason. */
	public void initiateTransactionDetails(Handler handler, String referenceNumber, String merchantRefNo,
			String extra1, String extra2) {
		HostResponse answer = AcquirerHost.answer(referenceNumber);
		if (answer == null) {
			handler.obtainMessage(DETAILS_FAILED, "Transaction " + referenceNumber + " not found").sendToTarget();
		} else if (!"00".equals(answer.getResponseCode())) {
			handler.obtainMessage(DETAILS_FAILED, "Transaction " + referenceNumber + " was declined").sendToTarget();
		} else {
			handler.obtainMessage(DETAILS, answer).sendToTarget();
		}
	}

	/** A reader is reachable at the address when Bluetooth is on and the phone is paired (bonded) with it. */
	private static boolean paired(String address) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> bonded = adapter == null || !adapter.isEnabled() ? null : adapter.getBondedDevices();
		if (address == null || bonded == null) {
			return false;
		}
		for (BluetoothDevice device : bonded) {
			if (address.equalsIgnoreCase(device.getAddress())) {
				return true;
			}
		}
		return false;
	}
}
