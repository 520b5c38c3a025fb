/*
 * Holds one picked package as plain fields and carries it between screens as a Parcelable.
 * writeToParcel writes the four strings, then the two ints. The Parcel constructor, called by
 * CREATOR, reads them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A package picked on an activation, renewal or deactivation screen, listed in the confirmation
 * dialog (SelectedPackageAdapter) and printed by BluetoothPrintService. The amount is text (the
 * screens pad it to a column); it must parse as a number.
 */
public class SelectedPackage implements Parcelable {
	/**
	 * setName, setProductName and setPname all write this one field, so whichever runs last wins.
	 */
	private String name;
	private String amount;
	private String startDate;
	private String endDate;
	/**
	 * validity and pricingStructureType have setters but no getters, so outside this class they
	 * travel only in the parcel.
	 */
	private int validity;
	private int pricingStructureType;

	public SelectedPackage() {
	}

	/**
	 * Any change of order here must be made in writeToParcel too, or values shift into the wrong
	 * fields, for example amount landing in name.
	 */
	protected SelectedPackage(Parcel in) {
		name = in.readString();
		amount = in.readString();
		startDate = in.readString();
		endDate = in.readString();
		validity = in.readInt();
		pricingStructureType = in.readInt();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductName(String name) {
		this.name = name;
	}

	public void setPname(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Same field as setAmount.
	 */
	public void setPrice(String amount) {
		this.amount = amount;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setValidity(int validity) {
		this.validity = validity;
	}

	public void setPricingStructureType(int pricingStructureType) {
		this.pricingStructureType = pricingStructureType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(amount);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeInt(validity);
		dest.writeInt(pricingStructureType);
	}

	public static final Creator<SelectedPackage> CREATOR = new Creator<SelectedPackage>() {
		@Override
		public SelectedPackage createFromParcel(Parcel in) {
			return new SelectedPackage(in);
		}

		@Override
		public SelectedPackage[] newArray(int size) {
			return new SelectedPackage[size];
		}
	};
}
