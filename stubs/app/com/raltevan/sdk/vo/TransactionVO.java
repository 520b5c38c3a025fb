// Stand-in for the card-reader SDK (the card reader is a device, its acquirer host a payment service): the card
// transaction the reader reports with an approval (1001) or a decline (1002); only the members the app calls.
package com.raltevan.sdk.vo;

import java.io.Serializable;

/** One card transaction as the reader ran it; its reference number names it to the host afterwards. */
public class TransactionVO implements Serializable {
	private final String referenceNumber;

	public TransactionVO(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}
}
