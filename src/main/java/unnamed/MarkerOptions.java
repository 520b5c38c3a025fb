/*
 * Holds the settings for one marker and lets them cross a process boundary as a Parcel. Callers
 * chain the setters, each of which mutates a field and returns this. writeToParcel writes every
 * field under a numeric id between an object header and its finish call. The annotated constructor
 * takes the same ids back as parameters and rebuilds the object. The icon descriptor and the icon
 * view travel as IBinder handles. The constructor turns them back into objects through
 * ObjectWrapperStub.Proxy.asInterface.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

/**
 * The field annotations, the constructor parameters and writeToParcel all use the same numeric
 * ids. Change all three together, or a written parcel will no longer line up with what is read
 * back.
 */
@SafeParcelAnnotations.ParcelableClass(creator = "MarkerOptionsCreator")
@SafeParcelAnnotations.ParcelableVersion(1)
public class MarkerOptions extends BaseConfiguration {

    /**
     * Android finds this static CREATOR field by reflection when it rebuilds a MarkerOptions from
     * a Parcel.
     */
    @NonNull
    public static final Parcelable.Creator<MarkerOptions> CREATOR = new MarkerOptionsCreator();

    /**
     * The no-argument constructor leaves position null. Only setPosition or the parcel constructor
     * fill it in.
     */
    @SafeParcelAnnotations.ParcelableField(getter = "getPosition", id = 2)
    public LatLng position;
    @Nullable
    @SafeParcelAnnotations.ParcelableField(getter = "getTitle", id = 3)
    public String title;
    @Nullable
    @SafeParcelAnnotations.ParcelableField(getter = "getSnippet", id = 4)
    public String snippet;
    /**
     * Held here as an IconDescriptor, but written as the binder of its inner descriptor under id
     * 5, as the type attribute declares.
     */
    @Nullable
    @SafeParcelAnnotations.ParcelableField(getter = "getWrappedIconDescriptorImplBinder", id = 5, type = "android.os.IBinder")
    public IconDescriptor iconDescriptor;
    /**
     * anchorU starts at 0.5 and anchorV at 1.0. These values stay if setAnchor is never called.
     */
    @SafeParcelAnnotations.ParcelableField(getter = "getAnchorU", id = 6)
    public float anchorU = 0.5f;
    @SafeParcelAnnotations.ParcelableField(getter = "getAnchorV", id = 7)
    public float anchorV = 1.0f;
    @SafeParcelAnnotations.ParcelableField(getter = "isDraggable", id = 8)
    public boolean draggable;
    @SafeParcelAnnotations.ParcelableField(getter = "isVisible", id = 9)
    public boolean visible = true;
    @SafeParcelAnnotations.ParcelableField(getter = "isFlat", id = 10)
    public boolean flat = false;
    @SafeParcelAnnotations.ParcelableField(getter = "getRotation", id = 11)
    public float rotation = 0.0f;
    /**
     * The defaultValue string matches the field initializer, so both ways of getting a default
     * give 0.5.
     */
    @SafeParcelAnnotations.ParcelableField(defaultValue = "0.5f", getter = "getInfoWindowAnchorU", id = 12)
    public float infoWindowAnchorU = 0.5f;
    @SafeParcelAnnotations.ParcelableField(getter = "getInfoWindowAnchorV", id = 13)
    public float infoWindowAnchorV = 0.0f;
    @SafeParcelAnnotations.ParcelableField(defaultValue = "1.0f", getter = "getAlpha", id = 14)
    public float alpha = 1.0f;
    @SafeParcelAnnotations.ParcelableField(getter = "getZIndex", id = 15)
    public float zIndex;
    /**
     * The order in which the fields are declared does not matter to the parcel format.
     * writeToParcel emits 17, 18 and then 19, and only the ids link a field to its parameter.
     */
    @SafeParcelAnnotations.ParcelableField(getter = "getMarkerType", id = 19)
    public int markerType;
    /**
     * No range check is made here. Any int is stored, and the MarkerCollision.Behavior annotation
     * only marks which values are intended.
     */
    @MarkerCollision.Behavior
    @SafeParcelAnnotations.ParcelableField(getter = "getCollisionBehaviorInternal", id = 17)
    public int collisionBehavior;
    /**
     * Stored as a View but carried under id 18 as the binder of an ObjectWrapper around it.
     */
    @Nullable
    @SafeParcelAnnotations.ParcelableField(getter = "getIconViewBinder", id = 18, type = "android.os.IBinder")
    public View iconView;
    @Nullable
    @SafeParcelAnnotations.ParcelableField(getter = "getContentDescription", id = 20)
    public String contentDescription;
    @SafeParcelAnnotations.ParcelableField(getter = "getAltitudeInternal", id = 21)
    public float altitude;

    /**
     * Fields without an initializer keep Java defaults: zero, false or null. collisionBehavior is
     * set to 0 explicitly.
     */
    public MarkerOptions() {
        this.collisionBehavior = 0;
    }

    @NonNull
    public MarkerOptions setAlpha(final float alpha) {
        this.alpha = alpha;
        return this;
    }

    @NonNull
    public MarkerOptions setAnchor(final float anchorU, final float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    @NonNull
    public final MarkerOptions setCollisionBehavior(@MarkerCollision.Behavior int collisionBehavior) {
        this.collisionBehavior = collisionBehavior;
        return this;
    }

    @NonNull
    public MarkerOptions setContentDescription(@Nullable String contentDescription) {
        this.contentDescription = contentDescription;
        return this;
    }

    @NonNull
    public MarkerOptions setDraggable(final boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    @NonNull
    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    @NonNull
    public final MarkerOptions setIconView(@Nullable View view) {
        this.iconView = view;
        return this;
    }

    @NonNull
    public MarkerOptions setIconDescriptor(@Nullable IconDescriptor iconDescriptor) {
        this.iconDescriptor = iconDescriptor;
        return this;
    }

    @NonNull
    public MarkerOptions setInfoWindowAnchor(final float infoWindowAnchorU, final float infoWindowAnchorV) {
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        return this;
    }

    @NonNull
    public MarkerOptions setPosition(@NonNull final LatLng latLng) {
        // The @NonNull annotation does not stop a null at runtime. This check does, so after a
        // successful call position is never null.
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latLng;
        return this;
    }

    /**
     * Used by the creator when reading a Parcel. Each parameter's id matches a field id. Unlike
     * setPosition, this constructor does not reject a null position.
     */
    @SafeParcelAnnotations.ParcelableConstructor
    public MarkerOptions(
            @SafeParcelAnnotations.ParcelableParam(id = 2) LatLng latLng,
            @SafeParcelAnnotations.ParcelableParam(id = 3) String title,
            @SafeParcelAnnotations.ParcelableParam(id = 4) String snippet,
            @SafeParcelAnnotations.ParcelableParam(id = 5) @Nullable IBinder iconDescriptor,
            @SafeParcelAnnotations.ParcelableParam(id = 6) float anchorU,
            @SafeParcelAnnotations.ParcelableParam(id = 7) float anchorV,
            @SafeParcelAnnotations.ParcelableParam(id = 8) boolean draggable,
            @SafeParcelAnnotations.ParcelableParam(id = 9) boolean visible,
            @SafeParcelAnnotations.ParcelableParam(id = 10) boolean flat,
            @SafeParcelAnnotations.ParcelableParam(id = 11) float rotation,
            @SafeParcelAnnotations.ParcelableParam(id = 12) float infoWindowAnchorU,
            @SafeParcelAnnotations.ParcelableParam(id = 13) float infoWindowAnchorV,
            @SafeParcelAnnotations.ParcelableParam(id = 14) float alpha,
            @SafeParcelAnnotations.ParcelableParam(id = 15) float zIndex,
            @SafeParcelAnnotations.ParcelableParam(id = 17) int collisionBehavior,
            @SafeParcelAnnotations.ParcelableParam(id = 18) IBinder iconView,
            @SafeParcelAnnotations.ParcelableParam(id = 19) int markerType,
            @SafeParcelAnnotations.ParcelableParam(id = 20) String contentDescription,
            @SafeParcelAnnotations.ParcelableParam(id = 21) float altitude
    ) {
        this.position = latLng;
        this.title = title;
        this.snippet = snippet;
        // A null binder gives a null descriptor. Otherwise the binder is wrapped through
        // asInterface and then in a new IconDescriptor.
        this.iconDescriptor = iconDescriptor == null ? null : new IconDescriptor(ObjectWrapperStub.Proxy.asInterface(iconDescriptor));
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.draggable = draggable;
        this.visible = visible;
        this.flat = flat;
        this.rotation = rotation;
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        this.alpha = alpha;
        this.zIndex = zIndex;
        this.markerType = markerType;
        this.collisionBehavior = collisionBehavior;
        // This reverses the ObjectWrapper.wrap step in writeToParcel. If asInterface returns null,
        // iconView stays null. Otherwise the unwrapped object is cast to View, and any other type
        // would throw ClassCastException.
        ObjectWrapperStub objectWrapperStub = ObjectWrapperStub.Proxy.asInterface(iconView);
        this.iconView = objectWrapperStub == null ? null : (View) ObjectWrapper.unwrap(objectWrapperStub);
        this.contentDescription = contentDescription;
        this.altitude = altitude;
    }

    public final int getMarkerType() {
        return markerType;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    /**
     * This returns the raw stored int without any mapping. The field annotation names
     * getCollisionBehaviorInternal as its parcel getter.
     */
    public final int getCollisionBehavior() {
        return this.collisionBehavior;
    }

    @Nullable
    public final View getIconView() {
        return this.iconView;
    }

    public @Nullable IconDescriptor getIconDescriptor() {
        return iconDescriptor;
    }

    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    public @NonNull LatLng getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    public @Nullable String getSnippet() {
        return snippet;
    }

    public @Nullable String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    // The argument is ignored; the marker type is always set to 1.
    @NonNull
    public final MarkerOptions setMarkerTypeDefault(int d) {
        this.markerType = 1;
        return this;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isVisible() {
        return visible;
    }

    @NonNull
    public MarkerOptions setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    @NonNull
    public MarkerOptions setSnippet(@Nullable String snippet) {
        this.snippet = snippet;
        return this;
    }

    @NonNull
    public MarkerOptions setTitle(@Nullable String title) {
        this.title = title;
        return this;
    }

    @NonNull
    public MarkerOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @NonNull
    public MarkerOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The returned start position must reach finishObjectHeader after the last field write.
        // That call completes the header around everything written in between.
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeParcelable(dest, 2, this.getPosition(), flags, false);
        ParcelWriter.writeString(dest, 3, this.getTitle(), false);
        ParcelWriter.writeString(dest, 4, this.getSnippet(), false);
        // Id 5 carries the binder of the icon descriptor's inner object, or null when no
        // descriptor is set. The constructor rebuilds the IconDescriptor from it.
        ParcelWriter.writeIBinder(dest, 5, this.iconDescriptor == null ? null : this.iconDescriptor.getDescriptor().asBinder(), false);
        ParcelWriter.writeFloat(dest, 6, this.getAnchorU());
        ParcelWriter.writeFloat(dest, 7, this.getAnchorV());
        ParcelWriter.writeBoolean(dest, 8, this.isDraggable());
        ParcelWriter.writeBoolean(dest, 9, this.isVisible());
        ParcelWriter.writeBoolean(dest, 10, this.isFlat());
        ParcelWriter.writeFloat(dest, 11, this.getRotation());
        ParcelWriter.writeFloat(dest, 12, this.getInfoWindowAnchorU());
        ParcelWriter.writeFloat(dest, 13, this.getInfoWindowAnchorV());
        ParcelWriter.writeFloat(dest, 14, this.getAlpha());
        ParcelWriter.writeFloat(dest, 15, this.getZIndex());
        // Ids 17 through 21 are read straight from the fields rather than through getters. The
        // getter names in the field annotations are not the public getters.
        ParcelWriter.writeInt(dest, 17, this.collisionBehavior);
        // iconView is wrapped in an ObjectWrapper and its binder is written. The constructor
        // unwraps it with asInterface and ObjectWrapper.unwrap.
        ParcelWriter.writeIBinder(dest, 18, ObjectWrapper.wrap(this.iconView).asBinder(), false);
        ParcelWriter.writeInt(dest, 19, this.markerType);
        ParcelWriter.writeString(dest, 20, this.contentDescription, false);
        // Altitude is the last field written, and the header is closed right after it. Any new
        // field must be written before finishObjectHeader.
        ParcelWriter.writeFloat(dest, 21, this.altitude);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
