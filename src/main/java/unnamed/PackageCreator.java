/*
 * Rebuilds a PackageResult from a safe-parcel encoded Parcel. It validates the object header to
 * get the end offset, then reads field headers until the data position reaches that end. Field 1
 * is a string list, 2 a PendingIntent and 3 a string. Unknown ids are skipped, so parcels with
 * extra fields still parse. Fields absent from the parcel keep their defaults: null, null and an
 * empty string.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class PackageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> arrayList = null;
        PendingIntent pendingIntent = null;
        String string = "";
        while (true) {
            if (parcel.dataPosition() >= end) {
                break;
            }
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                case 1:
                    arrayList = SafeParcelReader.createStringList(parcel, header);
                    continue;
                case 2:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    continue;
                case 3:
                    string = SafeParcelReader.createString(parcel, header);
                    continue;
            }
        }
        // Throws if the read position is not exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PackageResult(arrayList, pendingIntent, string);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PackageResult[i];
    }
}
