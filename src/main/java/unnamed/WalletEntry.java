/*
 * Holds one record of fourteen text fields: deposit, payment, instrument, bank, amount and
 * reference details. It is filled either by the fourteen-argument constructor or by the camel-case
 * setters, and read through underscore-named getters. It is also passed as a Parcelable:
 * writeToParcel writes the fields as strings in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. Those two orders are the only link
 * between a written value and the field it lands in.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletEntry implements Parcelable {
	/**
	 * The fields are package-private, so code in the same package can read and write them without
	 * the accessors.
	 */
	String Deposit_Date;
	String business_name;
	String payment_mode;
	String cheque_ddnumber;
	String bank;
	String branch;
	String instrument_date;
	/**
	 * Both amounts stay as text exactly as set; nothing in this class parses or checks them.
	 */
	String credit_amount;
	String debit_amount;
	String transaction_no;
	String receipt_no;
	String Remarks;
	String Deposited_By;
	String deposite_amount;

	/**
	 * Getter and setter names differ in style, for example getDeposite_amount and
	 * setDepositAmount; both reach the same field.
	 */
	public String getDeposite_amount() {
		return deposite_amount;
	}

	public void setDepositAmount(String deposite_amount) {
		this.deposite_amount = deposite_amount;
	}

	public String getDeposit_Date() {
		return Deposit_Date;
	}

	public void setDepositDate(String deposit_Date) {
		Deposit_Date = deposit_Date;
	}

	public String getBusiness_name() {
		return business_name;
	}

	public void setBusinessName(String business_name) {
		this.business_name = business_name;
	}

	public String getPayment_mode() {
		return payment_mode;
	}

	public void setPaymentMode(String payment_mode) {
		this.payment_mode = payment_mode;
	}

	public String getCheque_ddnumber() {
		return cheque_ddnumber;
	}

	public void setChequeDdNumber(String cheque_ddnumber) {
		this.cheque_ddnumber = cheque_ddnumber;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getInstrument_date() {
		return instrument_date;
	}

	public void setInstrumentDate(String instrument_date) {
		this.instrument_date = instrument_date;
	}

	public String getCredit_amount() {
		return credit_amount;
	}

	public void setCreditAmount(String credit_amount) {
		this.credit_amount = credit_amount;
	}

	public String getDebit_amount() {
		return debit_amount;
	}

	public void setDebitAmount(String debit_amount) {
		this.debit_amount = debit_amount;
	}

	public String getTransaction_no() {
		return transaction_no;
	}

	public void setTransactionNo(String transaction_no) {
		this.transaction_no = transaction_no;
	}

	public String getReceipt_no() {
		return receipt_no;
	}

	public void setReceiptNo(String receipt_no) {
		this.receipt_no = receipt_no;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getDeposited_By() {
		return Deposited_By;
	}

	public void setDepositedBy(String deposited_By) {
		Deposited_By = deposited_By;
	}

	/**
	 * Reads the fourteen strings in declaration order; a null written with writeString comes back
	 * as null.
	 */
	protected WalletEntry(Parcel in) {
		Deposit_Date = in.readString();
		business_name = in.readString();
		payment_mode = in.readString();
		cheque_ddnumber = in.readString();
		bank = in.readString();
		branch = in.readString();
		instrument_date = in.readString();
		credit_amount = in.readString();
		debit_amount = in.readString();
		transaction_no = in.readString();
		receipt_no = in.readString();
		Remarks = in.readString();
		Deposited_By = in.readString();
		deposite_amount = in.readString();
	}

	/**
	 * Leaves every field null until the setters run.
	 */
	public WalletEntry() {
	}

	/**
	 * Must stay public, static and named CREATOR, since Android looks the field up by that name
	 * when it unparcels the class.
	 */
	public static final Creator<WalletEntry> CREATOR = new Creator<WalletEntry>() {
		@Override
		public WalletEntry createFromParcel(Parcel in) {
			return new WalletEntry(in);
		}

		@Override
		public WalletEntry[] newArray(int size) {
			return new WalletEntry[size];
		}
	};

	/**
	 * The arguments follow the field order, and each value is stored as given. Because all
	 * fourteen parameters are Strings, two swapped arguments still compile, so callers must keep
	 * this order.
	 */
	public WalletEntry(String deposit_Date, String business_name,
			String payment_mode, String cheque_ddnumber, String bank,
			String branch, String instrument_date, String credit_amount,
			String debit_amount, String transaction_no, String receipt_no,
			String remarks, String deposited_By, String deposite_amount) {
		super();
		Deposit_Date = deposit_Date;
		this.business_name = business_name;
		this.payment_mode = payment_mode;
		this.cheque_ddnumber = cheque_ddnumber;
		this.bank = bank;
		this.branch = branch;
		this.instrument_date = instrument_date;
		this.credit_amount = credit_amount;
		this.debit_amount = debit_amount;
		this.transaction_no = transaction_no;
		this.receipt_no = receipt_no;
		Remarks = remarks;
		Deposited_By = deposited_By;
		this.deposite_amount = deposite_amount;
	}

	/**
	 * 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the read order of the Parcel constructor
		dest.writeString(Deposit_Date);
		dest.writeString(business_name);
		dest.writeString(payment_mode);
		dest.writeString(cheque_ddnumber);
		dest.writeString(bank);
		dest.writeString(branch);
		dest.writeString(instrument_date);
		dest.writeString(credit_amount);
		dest.writeString(debit_amount);
		dest.writeString(transaction_no);
		dest.writeString(receipt_no);
		dest.writeString(Remarks);
		dest.writeString(Deposited_By);
		// Written last, so it must also be the last string the Parcel constructor reads.
		dest.writeString(deposite_amount);

	}
}
