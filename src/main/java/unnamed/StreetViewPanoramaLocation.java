/*
 * Holds a Street View panorama location: an array of PanoramaLink, a LatLng position and a pano
 * ID, each in a final field. It is written to a Parcel as safe-parcel fields 2, 3 and 4, with id 1
 * reserved. equals, hashCode and toString look only at panoId and position and ignore the links
 * array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

@SafeParcelAnnotations.ClassInfo(creator = "StreetViewPanoramaLocationCreator")
@SafeParcelAnnotations.Reserved(1)
public class StreetViewPanoramaLocation extends BaseConfiguration {
    @NonNull
    @SafeParcelAnnotations.Field(id = 2)
    public final PanoramaLink[] panoramas;
    @NonNull
    @SafeParcelAnnotations.Field(id = 3)
    public final LatLng position;
    @NonNull
    @SafeParcelAnnotations.Field(id = 4)
    public final String panoId;

    @SafeParcelAnnotations.Constructor
    public StreetViewPanoramaLocation(@SafeParcelAnnotations.Param(id = 2) @NonNull PanoramaLink[] links, @SafeParcelAnnotations.Param(id = 3) @NonNull LatLng position, @SafeParcelAnnotations.Param(id = 4) @NonNull String panoId) {
        this.panoramas = links;
        this.position = position;
        this.panoId = panoId;
    }

    @Override
    @NonNull
    public String toString() {
        // Only panoId and position appear in the text; the links are left out.
        return ObjectHelper.toStringHelper(this).add("panoId", this.panoId).add("position", this.position.toString()).toString();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof StreetViewPanoramaLocation)) {
            return false;
        } else {
            StreetViewPanoramaLocation other = (StreetViewPanoramaLocation)o;
            // Two locations with the same panoId and position are equal even when their panoramas
            // arrays differ.
            return this.panoId.equals(other.panoId) && this.position.equals(other.position);
        }
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal objects get equal hashes.
        return ObjectHelper.hashOf(new Object[]{this.position, this.panoId});
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // Each field is written under the same id that its constructor parameter carries, which is
        // how values are matched back to parameters when the object is read.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeTypedArray(parcel, 2, this.panoramas, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, this.position, flags, false);
        ParcelWriter.writeString(parcel, 4, this.panoId, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    @NonNull
    public static final Parcelable.Creator<StreetViewPanoramaLocation> CREATOR = new LocationCreator();
}
