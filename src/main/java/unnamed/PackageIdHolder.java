/*
 * Wraps one integer package id so it can pass through ksoap2 SOAP serialization, which sees it as
 * a single integer property named packageId at index 0, and through an Android Parcel as a single
 * int.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PackageIdHolder implements KvmSerializable, Parcelable {

	public int packageId;

	public PackageIdHolder() {
	}

	public PackageIdHolder(int packageId) {
		this.packageId = packageId;
	}

	/** Sets the package id from its text form (e.g. "3"). */
	public void setId(String id) {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text, and
		// packageId then keeps its old value.
		packageId = Integer.parseInt(id);
	}

	@Override
	public Object getProperty(int index) {
		// Only index 0 exists, matching getPropertyCount's 1; every other index yields null.
		if (index != 0) {
			return null;
		} else {
			return packageId;
		}
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void setProperty(int index, Object value) {
		if (index == 0) {
			// The cast unboxes the value, so a null throws NullPointerException and a non-Integer
			// throws ClassCastException; other indices are ignored.
			packageId = (Integer) value;
		}
	}

	@Override
	public void getPropertyInfo(int index, Hashtable map, PropertyInfo info) {
		if (index == 0) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "packageId";
		}
	}

	public PackageIdHolder(Parcel in) {
		// Reads back the single int that writeToParcel writes, so the two methods must stay in
		// step.
		packageId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(packageId);
	}

	public static final Parcelable.Creator<PackageIdHolder> CREATOR = new Parcelable.Creator<PackageIdHolder>() {
		@Override
		public PackageIdHolder createFromParcel(Parcel in) {
			return new PackageIdHolder(in);
		}

		@Override
		public PackageIdHolder[] newArray(int size) {
			return new PackageIdHolder[size];
		}
	};
}
