/*
 * Holds one invoice line from a SOAP billing service and maps it through ksoap2's KvmSerializable
 * contract. ksoap2 reads getPropertyCount, then for each index calls getPropertyInfo for the
 * element name and type and getProperty for the value. When it parses a response it calls
 * setProperty with the same indices. The four index methods therefore share one table, 0 to 12,
 * and must stay in step: a new field needs a case in each switch and a larger count. The getters
 * and setters give the rest of the app plain access to the same public fields.
 */
package com.melnovex.ezybill.androidapp.complexclasses;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Invoiceresult implements KvmSerializable {

	/**
	 * This field has no property index, so ksoap2 neither sends it nor fills it. It is set only
	 * through setIs_adhoc or by direct field access.
	 */
	public int is_adhoc;

	public int getIs_adhoc() {
		return is_adhoc;
	}

	public void setIs_adhoc(int is_adhoc) {
		this.is_adhoc = is_adhoc;
	}

	/**
	 * These four amounts sit at indices 9 to 12, after pname, and not in the order they are
	 * declared here.
	 */
	public double setup_price;
	public double tax_amount;
	public double pending_amount;
	public double discount_amount;

	public double getSetup_price() {
		return setup_price;
	}

	public void setSetup_price(double setup_price) {
		this.setup_price = setup_price;
	}

	public double getTax_amount() {
		return tax_amount;
	}

	public void setTax_amount(double tax_amount) {
		this.tax_amount = tax_amount;
	}

	public double getPending_amount() {
		return pending_amount;
	}

	public void setPending_amount(double pending_amount) {
		this.pending_amount = pending_amount;
	}

	public double getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(double discount_amount) {
		this.discount_amount = discount_amount;
	}

	public int billing_id;
	public String bill_date;
	public String due_date;
	public double total_amount;
	public int quantity;
	public double base_price;
	public String serial_number;
	public String mac_vc_number;
	public String pname;

	public int getBilling_id() {
		return billing_id;
	}

	public void setBilling_id(int billing_id) {
		this.billing_id = billing_id;
	}

	public String getBill_date() {
		return bill_date;
	}

	public void setBill_date(String bill_date) {
		this.bill_date = bill_date;
	}

	public String getDue_date() {
		return due_date;
	}

	public void setDue_date(String due_date) {
		this.due_date = due_date;
	}

	public double getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(double total_amount) {
		this.total_amount = total_amount;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getBase_price() {
		return base_price;
	}

	public void setBase_price(double base_price) {
		this.base_price = base_price;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getMac_vc_number() {
		return mac_vc_number;
	}

	public void setMac_vc_number(String mac_vc_number) {
		this.mac_vc_number = mac_vc_number;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	/**
	 * Must equal the number of cases in getProperty, getPropertyInfo and setProperty, because
	 * ksoap2 visits indices 0 to count minus 1.
	 */
	@Override
	public int getPropertyCount() {
		return 13;
	}

	/**
	 * Primitive fields come back autoboxed; for example, index 3 yields a Double and index 0 an
	 * Integer. Any index outside 0 to 12 yields null.
	 */
	@Override
	public Object getProperty(int arg0) {
		switch (arg0) {

		case 0:
			return billing_id;

		case 1:
			return bill_date;

		case 2:
			return due_date;

		case 3:
			return total_amount;

		case 4:
			return quantity;

		case 5:
			return base_price;

		case 6:
			return serial_number;

		case 7:
			return mac_vc_number;

		case 8:
			return pname;

		case 9:
			return setup_price;

		case 10:
			return tax_amount;

		case 11:
			return pending_amount;

		case 12:
			return discount_amount;

		}
		return null;
	}

	/**
	 * Fills only the type and name of the supplied PropertyInfo and ignores the Hashtable. The
	 * name strings are the element names used on the wire. An unknown index leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		switch (index) {

		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "billing_id";
			break;

		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "bill_date";
			break;

		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "due_date";
			break;

		case 3:
			info.type = Double.class;
			info.name = "total_amount";
			break;

		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "quantity";
			break;

		case 5:
			info.type = Double.class;
			info.name = "base_price";
			break;

		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "serial_number";
			break;

		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "mac_vc_number";
			break;

		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "pname";
			break;

		case 9:
			info.type = Double.class;
			info.name = "setup_price";
			break;

		case 10:
			info.type = Double.class;
			info.name = "tax_amount";
			break;

		case 11:
			info.type = Double.class;
			info.name = "pending_amount";
			break;

		case 12:
			info.type = Double.class;
			info.name = "discount_amount";
			break;
		}

	}

	/**
	 * Number fields are unboxed by cast, so the value must already be an Integer or a Double, or
	 * the cast throws ClassCastException. Text fields call toString, which throws
	 * NullPointerException on a null value. Unknown indices are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {

		switch (index) {

		case 0:
			billing_id = (int) value;
			break;

		case 1:
			bill_date = value.toString();
			break;

		case 2:
			due_date = value.toString();
			break;

		case 3:
			total_amount = (double) value;
			break;

		case 4:
			quantity = (int) value;
			break;

		case 5:
			base_price = (double) value;
			break;

		case 6:
			serial_number = value.toString();
			break;

		case 7:
			mac_vc_number = value.toString();
			break;

		case 8:
			pname = value.toString();
			break;

		case 9:
			setup_price = (double) value;
			break;

		case 10:
			tax_amount = (double) value;
			break;

		case 11:
			pending_amount = (double) value;
			break;

		case 12:
			discount_amount = (double) value;
			break;
		}

	}

}
