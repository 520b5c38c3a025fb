/*
 * Rebuilds a FeatureType from a Parcel in the safe-parcel format. The loop runs while the parcel
 * position is below the value i0 returned. Each pass reads a header through X and switches on what
 * O gives for it: 1 fills name, 2 fills id, 3 fills version, and any other key goes to h0. After
 * the loop, N is called with the same bound, and the three values go to the constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelItemCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int length = SafeParcelReader.i0(parcel);

    String name = null;
    // Fields missing from the parcel keep these starting values: a null name, id 0 and version -1.
    long version = -1;
    int id = 0;

    while (parcel.dataPosition() < length) {
      int field = SafeParcelReader.X(parcel);

      int fieldId = SafeParcelReader.O(field);

      switch (fieldId) {
        case 1:
          name = SafeParcelReader.G(parcel, field);
          break;
        case 2:
          id = SafeParcelReader.Z(parcel, field);
          break;
        case 3:
          version = SafeParcelReader.c0(parcel, field);
          break;
        default:
          SafeParcelReader.h0(parcel, field);
      }
    }

    SafeParcelReader.N(parcel, length);
    return new FeatureType(name, id, version);
  }

  @Override
  public final Object[] newArray(int size) {
    return new FeatureType[size];
  }
}
