/*
 * Parcelable.Creator that rebuilds a Result from a parcel. It loops over field entries until an
 * end position, storing field 1 as the version code, field 2 as a ProtoKey and field 3 as an
 * Account, then builds the Result from them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.i0(parcel);
        int versionCode = 0;
        Account account = null;
        ProtoKey protoKey = null;
        // Fields may arrive in any order. Absent fields keep their defaults of 0 or null, and
        // unknown field ids go to the default branch.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.X(parcel);
            switch (SafeParcelReader.O(header)) {
                case 1:
                    versionCode = SafeParcelReader.Z(parcel, header);
                    break;
                case 2:
                    ProtoKey protoKey2 = SafeParcelReader.C(parcel, header, ProtoKey.CREATOR);
                    protoKey = protoKey2;
                    break;
                case 3:
                    Account account2 = SafeParcelReader.C(parcel, header, Account.CREATOR);
                    account = account2;
                    break;
                default:
                    SafeParcelReader.h0(parcel, header);
                    break;
            }
        }
        SafeParcelReader.N(parcel, end);
        return new Result(versionCode, protoKey, account);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Result[i];
    }
}
