/*
 * Encodes each boolean in a Parcel as an int: it writes 1 or 0 and reads any nonzero value as
 * true.
 */
package unnamed;

import android.os.Parcel;

import androidx.annotation.NonNull;

public final class ParcelBooleans {

    public static boolean readBoolean(@NonNull Parcel parcel){
        return parcel.readInt() != 0x0;
    }

    public static void writeBoolean(@NonNull Parcel parcel, boolean b){
        parcel.writeInt(b ? 1 : 0);
    }

}
