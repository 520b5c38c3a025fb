/*
 * Rebuilds a ResultParcel from a safe-parcel encoded Parcel. It reads field headers until the
 * object's end position and stores each value by its field id. Fields that are absent keep their
 * defaults, and the collected values are passed to the ResultParcel constructor in field-id order,
 * 1 through 9.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		long firstLong = 0;
		long secondLong = 0;
		String firstString = null;
		String secondString = null;
		int firstInt = 0;
		int secondInt = 0;
		int thirdInt = 0;
		int fourthInt = 0;
		// Field 9 defaults to -1 when absent; every other int and long defaults to 0, and both
		// strings default to null.
		int fifthInt = -1;
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
				case 1:
					firstInt = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					secondInt = SafeParcelReader.readInt(parcel, header);
					break;
				case 3:
					thirdInt = SafeParcelReader.readInt(parcel, header);
					break;
				case 4:
					firstLong = SafeParcelReader.readLong(parcel, header);
					break;
				case 5:
					secondLong = SafeParcelReader.readLong(parcel, header);
					break;
				case 6:
					firstString = SafeParcelReader.createString(parcel, header);
					break;
				case 7:
					secondString = SafeParcelReader.createString(parcel, header);
					break;
				case 8:
					fourthInt = SafeParcelReader.readInt(parcel, header);
					break;
				case 9:
					fifthInt = SafeParcelReader.readInt(parcel, header);
					break;
				default:
					// Unknown field ids are skipped by the length in their header, so reading
					// continues past them.
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}
		// Throws if reading did not stop exactly at the object's end position.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new ResultParcel(firstInt, secondInt, thirdInt, firstLong, secondLong, firstString, secondString, fourthInt, fifthInt);
	}

	@Override
	public final Object[] newArray(int i) {
		return new ResultParcel[i];
	}
}
