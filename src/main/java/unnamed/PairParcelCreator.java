/*
 * Rebuilds a PairParcel by reading tagged fields from the parcel until the recorded end position.
 * It also creates PairParcel arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PairParcelCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		/* Declaring the variables */
		boolean isSpotificationAvailable = false;
		long sparkid = 0;
		long storageid = 0;
		int header;
		int parcelLength = SafeParcelReader.i0(parcel);
		
		/* Iterate through parcel */
		while (parcel.dataPosition() < parcelLength) {
			header = SafeParcelReader.X(parcel);
			// Field 1 is the boolean, 2 goes to sparkid and 3 goes to storageid; any other field
			// id is passed to h0 and its value is not stored.
			switch(SafeParcelReader.O(header)) {
			default: SafeParcelReader.h0(parcel, header); break;
			/* Read in the data */
			case 1: isSpotificationAvailable = SafeParcelReader.P(parcel,header); break;
			case 2: sparkid = SafeParcelReader.c0(parcel,header); break;
			case 3: storageid = SafeParcelReader.c0(parcel,header); break;
			}
		}
		
		/* Check if reading in was exact */
		SafeParcelReader.N(parcel, parcelLength);
		// storageid is passed before sparkid, the reverse of their field ids.
		return new PairParcel(isSpotificationAvailable,storageid,sparkid);
	}

	public final Object[] newArray(int size) {
		return new PairParcel[size];
	}
}
