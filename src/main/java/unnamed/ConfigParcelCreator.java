/*
 * Rebuilds a ConfigParcel from a safe-parcel encoded Parcel by reading field headers until the
 * object's end position. Field ids 2 to 7 fill the six constructor arguments in order, and any
 * other id is skipped, so unknown fields from a newer writer do not break reading. Fields that
 * never appear keep their defaults.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intValue1 = 0;
        int intValue2 = 0;
        int intValue3 = 0;
        boolean flag1 = false;
        boolean flag2 = false;
        // Unlike the other locals, which default to zero or false, this defaults to -1.0f, so a
        // parcel without field 7 yields -1.0f.
        float floatValue = -1.0f;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 7: {
                    floatValue = SafeParcelReader.readFloat(parcel, header);
                    break;
                }
                case 6: {
                    flag2 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 5: {
                    flag1 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 4: {
                    intValue3 = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 3: {
                    intValue2 = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    // No break is needed because this is the last case, so control leaves the
                    // switch here.
                    intValue1 = SafeParcelReader.readInt(parcel, header);
                }
            }
        }
        // Fails if the loop stopped at a position other than the end recorded from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConfigParcel(intValue1, intValue2, intValue3, flag1, flag2, floatValue);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as ConfigParcel so callers can cast the result to a ConfigParcel array.
        return new ConfigParcel[size];
    }
}
