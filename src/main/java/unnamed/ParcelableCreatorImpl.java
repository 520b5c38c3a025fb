/*
 * Rebuilds a ComplaintParcel from a SafeParcel-formatted Parcel. Every field inside the object's
 * range is skipped, and a new empty instance is returned.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableCreatorImpl implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object's data ends. The loop reads and skips field
        // headers until that position.
        int n = SafeParcelReader.validateObjectHeader(parcel);
        // no known fields: every field is skipped
        while (parcel.dataPosition() < n) {
            int i = SafeParcelReader.readHeader(parcel);
            SafeParcelReader.getFieldId(i);
            SafeParcelReader.skipUnknownField(parcel, i);
        }
        SafeParcelReader.ensureAtEnd(parcel, n);
        return new ComplaintParcel();
    }

    @Override
    public final Object[] newArray(int n) {
        return new ComplaintParcel[n];
    }
}
