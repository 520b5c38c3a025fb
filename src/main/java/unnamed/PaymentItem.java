package unnamed;

/**
 * One row of a customer's payment history (a "payment_details" element of the PaymentService reply),
 * filled by PaymentHistoryFragment and shown by PaymentHistoryAdapter.
 */
public class PaymentItem {
    /**
     * The fields are public, so they are set directly and the getters are only one way to read
     * them.
     */
    public String invoiceDate;
    /**
     * The amount is held as a double here, while PaymentInfo sends it as a float.
     */
    public double amount;
    public String receiptNo;
    public String paymentMode;
    public int paymentId;
    public String remarks;

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public double getAmount() {
        return amount;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public String getRemarks() {
        return remarks;
    }
}
