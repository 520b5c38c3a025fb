/*
 * Holds three text values (a title, a justification and an experiment id) as an immutable
 * parcelable object, and writes them into an Android Parcel as one headered object whose string
 * fields carry the ids 1, 2 and 5.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
@MarkerAnnotation
@SafeParcelAnnotations.Class(creator = "LocationSettingsConfigurationCreator")
@SafeParcelAnnotations.Reserved({3, 4, 1000})
public final class LocationSettingsConfiguration extends BaseConfiguration {
    // Reading a Parcel back into this class goes through ConfigurationCreator; writeToParcel below
    // produces the data in the layout declared by the field annotations.
    public static final Parcelable.Creator<LocationSettingsConfiguration> CREATOR = new ConfigurationCreator();

    @SafeParcelAnnotations.Field(defaultValue = "", getter = "getExperimentId", id = 2)
    public final String experimentId;

    @SafeParcelAnnotations.Field(defaultValue = "", getter = "getJustificationText", id = 1)
    public final String justificationText;

    @SafeParcelAnnotations.Field(defaultValue = "", getter = "getTitleText", id = 5)
    public final String titleText;

    @SafeParcelAnnotations.Constructor
    public LocationSettingsConfiguration(@SafeParcelAnnotations.Param(id = 5) String titleText, @SafeParcelAnnotations.Param(id = 1) String justificationText, @SafeParcelAnnotations.Param(id = 2) String experimentId) {
        this.titleText = titleText;
        this.justificationText = justificationText;
        this.experimentId = experimentId;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The offset returned here is passed to finishObjectHeader after all three strings are
        // written, so any new field write has to go between these two calls.
        int outStart = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.justificationText, false);
        ParcelWriter.writeString(dest, 2, this.experimentId, false);
        ParcelWriter.writeString(dest, 5, this.titleText, false);
        ParcelWriter.finishObjectHeader(dest, outStart);
    }
}
