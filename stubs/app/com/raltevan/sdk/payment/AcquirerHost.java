// Stand-in for the card-reader SDK's acquirer host (a payment service): it authorises the card transactions the
// reader sends and answers their details later. It declines every transaction unless a test sets it to approve.
package com.raltevan.sdk.payment;

import com.raltevan.sdk.vo.HostResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The acquirer's host: one answer per transaction, kept under the transaction's reference number. */
public final class AcquirerHost {
	private static volatile boolean approving;
	private static final AtomicLong sequence = new AtomicLong();
	private static final Map<String, HostResponse> answers = new ConcurrentHashMap<>();

	private AcquirerHost() {
	}

	/** Whether the host approves the transactions it gets from now on (tests only; it starts declining). */
	public static void setApproving(boolean approve) {
		approving = approve;
	}

	/**
	 * Authorises a card payment and keeps the answer: a new transaction id, an RRN (the day yyDDD and a 7-digit
	 * sequence number) and, when approved, an authorisation code; response code 00 (approved) or 05 (declined).
	 */
	static String authorise(double amount, String cardHolderName, String cardNumber, String cardType, String merchantId,
			String terminalId, String userId) {
		long n = sequence.incrementAndGet();
		Date now = new Date();
		String rrn = new SimpleDateFormat("yyDDD").format(now) + String.format("%07d", n);
		boolean approved = approving;
		String authCode = approved ? String.format("%06d", Math.floorMod((rrn + merchantId + amount).hashCode(), 1000000)) : "";
		String reference = "TXN" + rrn;
		answers.put(reference, new HostResponse(System.currentTimeMillis() * 1000 + n % 1000, rrn, authCode, amount,
				cardHolderName, cardNumber, cardType, approved ? "00" : "05", approved ? "APPROVED" : "DECLINED",
				merchantId, terminalId, userId, now));
		return reference;
	}

	/** The host's answer for a transaction, or null for one it never saw. */
	static HostResponse answer(String referenceNumber) {
		return referenceNumber == null ? null : answers.get(referenceNumber);
	}
}
