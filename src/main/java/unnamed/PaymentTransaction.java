/*
 * Holds one transaction's values as plain public fields, each with a setter that assigns it
 * unchanged, so a parser can fill a fresh instance field by field. Only the payment id is an int;
 * the amount, the tries count and every other value are kept as the text given, so sorting or
 * totalling them needs parsing first. Nothing here checks or converts a value, and a field never
 * set stays null, or 0 for the payment id.
 */
package unnamed;

/**
 * One payment-gateway transaction of the PG transaction report ("paymentresult" of pgtl),
 * shown by TransactionAdapter.
 */
public class PaymentTransaction {
    public int paymentId;
    public String payDate;
    /**
     * Kept as text: parse it before any arithmetic (Double.parseDouble("250.00") gives 250.0), and
     * expect a NumberFormatException for text that is not a number.
     */
    public String amount;
    public String transactionNo;
    public String mode;
    public String transactionId;
    public String status;
    public String responseMsg;
    public String transactionType;
    public String displayName;
    public String createdDate;
    /**
     * The number of tries, also kept as text.
     */
    public String tries;
    public String distributorCode;
    public String subdistributorCode;
    public String name;
    public String code;
    public String lcoCode;
    public String businessName;
    public String mobileNo;
    public String email;

    /**
     * Each setter stores the value as given, with no null check or trimming.
     */
    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * The only int field; it stays 0 until set.
     */
    public int getPaymentId() {
        return paymentId;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setTries(String tries) {
        this.tries = tries;
    }

    public void setDistributorCode(String distributorCode) {
        this.distributorCode = distributorCode;
    }

    public void setSubdistributorCode(String subdistributorCode) {
        this.subdistributorCode = subdistributorCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLcoCode(String lcoCode) {
        this.lcoCode = lcoCode;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
