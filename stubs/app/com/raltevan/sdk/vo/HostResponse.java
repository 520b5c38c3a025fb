// Stand-in for the card-reader SDK (the card reader is a device, its acquirer host a payment service): the acquirer
// host's answer to a card transaction; only the getters the card screens call.
package com.raltevan.sdk.vo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/** What the acquirer host answered for one transaction: its numbers, the card and the merchant it was taken for. */
public class HostResponse implements Serializable {
	private final long transactionId;
	private final String rrn;
	private final String authCode;
	private final double amount;
	private final String cardHolderName;
	private final String cardNumber;
	private final String cardType;
	private final String responseCode;
	private final String status;
	private final String merchantId;
	private final String terminalId;
	private final String userId;
	private final Date time;

	public HostResponse(long transactionId, String rrn, String authCode, double amount, String cardHolderName,
			String cardNumber, String cardType, String responseCode, String status, String merchantId,
			String terminalId, String userId, Date time) {
		this.transactionId = transactionId;
		this.rrn = rrn;
		this.authCode = authCode;
		this.amount = amount;
		this.cardHolderName = cardHolderName;
		this.cardNumber = cardNumber;
		this.cardType = cardType;
		this.responseCode = responseCode;
		this.status = status;
		this.merchantId = merchantId;
		this.terminalId = terminalId;
		this.userId = userId;
		this.time = time;
	}

	public Long getTransactionId() {
		return transactionId;
	}

	public String getRRN() {
		return rrn;
	}

	public String getAuthCode() {
		return authCode;
	}

	public double getAmount() {
		return amount;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public int getPanLength() {
		return cardNumber.length();
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getStatus() {
		return status;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getBankMerchantId() {
		return merchantId;
	}

	public String getMerchantName() {
		return null;
	}

	public String getBankTerminalId() {
		return terminalId;
	}

	public String getUserId() {
		return userId;
	}

	/** Transactions are settled in daily batches: the batch is the day of the transaction (yyDDD). */
	public int getBatchNo() {
		return Integer.parseInt(new SimpleDateFormat("yyDDD").format(time));
	}

	public String getInvoiceNo() {
		return String.valueOf(transactionId);
	}

	public long getPaymentId() {
		return transactionId;
	}

	public String getDate() {
		return new SimpleDateFormat("dd/MM/yyyy").format(time);
	}

	public String getTime() {
		return new SimpleDateFormat("HH:mm:ss").format(time);
	}

	public long getServerTime() {
		return time.getTime();
	}

	/** The chip's terminal status / verification results are not kept by this host. */
	public String getTSI() {
		return null;
	}

	public String getTVR() {
		return null;
	}
}
