/*
 * Carries the fields of an LCO payment for a SOAP call, all held as strings, including the amount,
 * the ids and the cheque details. ksoap2 serializes it by walking indices 0 to 13, using
 * getPropertyInfo for names and getProperty for values, and it fills the object from a response
 * through setProperty. Every property is typed STRING_CLASS, so numbers such as the amount or the
 * billing id travel as text, and any parsing is left to the caller. The getters and setters mirror
 * the public fields for the rest of the app.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LcoPayment_Model implements KvmSerializable {

	/**
	 * The fields are declared in the same order as their property indices, from authToken at 0 to
	 * lco_billing_id at 13.
	 */
	public String authToken;
	public String adjust_flag;
	public String lco_employee_id;
	public String amount;
	public String mode;
	public String accept;
	public String receipt_number;
	public String dabit_credit;
	public String chequeddnumber;

	public String chequeDate;
	public String bank;
	public String branch;
	public String remarks;
	public String lco_billing_id;

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getAdjust_flag() {
		return adjust_flag;
	}

	public void setAdjust_flag(String adjust_flag) {
		this.adjust_flag = adjust_flag;
	}

	public String getLco_employee_id() {
		return lco_employee_id;
	}

	public void setLco_employee_id(String lco_employee_id) {
		this.lco_employee_id = lco_employee_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public String getReceipt_number() {
		return receipt_number;
	}

	public void setReceipt_number(String receipt_number) {
		this.receipt_number = receipt_number;
	}

	public String getDabit_credit() {
		return dabit_credit;
	}

	public void setDabit_credit(String dabit_credit) {
		this.dabit_credit = dabit_credit;
	}

	public String getChequeddnumber() {
		return chequeddnumber;
	}

	public void setChequeddnumber(String chequeddnumber) {
		this.chequeddnumber = chequeddnumber;
	}

	public String getChequeDate() {
		return chequeDate;
	}

	public void setChequeDate(String chequeDate) {
		this.chequeDate = chequeDate;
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

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getLco_billing_id() {
		return lco_billing_id;
	}

	public void setLco_billing_id(String lco_billing_id) {
		this.lco_billing_id = lco_billing_id;
	}

	/**
	 * Must match the fourteen cases shared by getProperty, setProperty and getPropertyInfo.
	 */
	@Override
	public int getPropertyCount() {
		return 14;
	}

	/**
	 * Returns the field for the index as it stands, which is null if it was never set. An index
	 * outside 0 to 13 also returns null, so the caller cannot tell the two cases apart.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return authToken;
		case 1:
			return adjust_flag;
		case 2:
			return lco_employee_id;
		case 3:
			return amount;
		case 4:
			return mode;
		case 5:
			return accept;
		case 6:
			return receipt_number;
		case 7:
			return dabit_credit;
		case 8:
			return chequeddnumber;
		case 9:
			return chequeDate;
		case 10:
			return bank;
		case 11:
			return branch;
		case 12:
			return remarks;
		case 13:
			return lco_billing_id;

		}
		return null;
	}

	/**
	 * Each value goes through toString, so a Double from a response is stored as its text; for
	 * example, 150.0 becomes "150.0". A null value throws NullPointerException. Unknown indices
	 * are ignored.
	 */
	@Override
	public void setProperty(int index, Object props) {
		switch (index) {
		case 0:
			authToken = props.toString();
			break;

		case 1:
			adjust_flag = props.toString();
			break;

		case 2:
			lco_employee_id = props.toString();
			break;

		case 3:
			amount = props.toString();
			break;

		case 4:
			mode = props.toString();
			break;

		case 5:
			accept = props.toString();
			break;

		case 6:
			receipt_number = props.toString();
			break;

		case 7:
			dabit_credit = props.toString();
			break;

		case 8:
			chequeddnumber = props.toString();
			break;

		case 9:
			chequeDate = props.toString();
			break;

		case 10:
			bank = props.toString();
			break;

		case 11:
			branch = props.toString();
			break;

		case 12:
			remarks = props.toString();
			break;

		case 13:
			lco_billing_id = props.toString();
			break;

		}
	}

	/**
	 * Sets the wire name and type for each index. These names are the element names sent to the
	 * service, so changing one changes the request. The Hashtable argument is not used, and the
	 * default branch leaves prop untouched.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable info, PropertyInfo prop) {
		switch (index) {
		case 0:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "authToken";
			break;
		case 1:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "adjust_flag";
			break;
		case 2:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "lco_employee_id";
			break;
		case 3:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "amount";
			break;
		case 4:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "mode";
			break;
		case 5:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "accept";
			break;
		case 6:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "receipt_number";
			break;
		case 7:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "dabit_credit";
			break;
		case 8:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "chequeddnumber ";
			break;
		case 9:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "chequeDate";
			break;
		case 10:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "bank";
			break;
		case 11:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "branch";
			break;
		case 12:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "remarks";
			break;
		case 13:
			prop.type = PropertyInfo.STRING_CLASS;
			prop.name = "lco_billing_id ";
			break;

		default:
			break;

		}
	}
}
