/*
 * Declares the operations a client can invoke on a map that lives behind a binder. These cover
 * camera moves and animations, adding shapes, markers and overlays that come back as handle
 * objects, one listener setter per map event, display toggles, zoom limits, padding and styling,
 * and lifecycle and state-saving calls. Every method declares RemoteException, so any call can
 * fail if the hosting process dies or the transaction cannot be delivered. Because it extends
 * IInterface, an implementation must also supply asBinder.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import javax.annotation.Nullable;

/**
 * Binder interface to a map object hosted in another process.
 */
public interface MapDelegate extends IInterface {
    @NonNullValue
    IndoorBuildingHandle getIndoorBuilding() throws RemoteException;

    void setCompassEnabled(boolean enabled) throws RemoteException;

    boolean isIndoorEnabled() throws RemoteException;

    /**
     * Unlike the other enable setters, this one returns a boolean to the caller.
     */
    boolean setBuildingsEnabled(boolean enabled) throws RemoteException;

    /**
     * Each add method takes an options object and returns an object for the added item; the return
     * type differs from method to method.
     */
    PolygonHandle addPolygon(PolygonSpec polygonOptions) throws RemoteException;

    CircleHandle addCircle(CircleSpec circleOptions) throws RemoteException;

    PolylineHandle addPolyline(PolylineSpec polylineOptions) throws RemoteException;

    MarkerHandle addMarker(MarkerSpec markerOptions) throws RemoteException;

    /**
     * Returns a MarkerDelegate rather than a type of its own, so the caller works with an arc
     * through MarkerDelegate's methods.
     */
    MarkerDelegate addArc(ArcSpec arcOptions) throws RemoteException;

    /**
     * Returns a FeatureLayerDelegate, not a handle type like the neighbouring add methods.
     */
    FeatureLayerDelegate addGroundOverlay(GroundOverlaySpec groundOverlayOptions) throws RemoteException;

    TileOverlayHandle addTileOverlay(TileOverlaySpec tileOverlayOptions) throws RemoteException;

    void moveCameraTo(SnapshotReadyListener namedLocation) throws RemoteException;

    /**
     * The camera update travels wrapped in an ObjectWrapperStub; the callback may be null per its
     * annotation.
     */
    void moveCameraAnimated(ObjectWrapperStub cameraUpdate, @Nullable CameraCallback callback) throws RemoteException;

    void animateCamera(SnapshotReadyListener listener, @Nullable ObjectWrapperStub wrapper) throws RemoteException;

    /**
     * Takes the same wrapped update and optional callback as moveCameraAnimated, with an extra int
     * duration between them.
     */
    void animateCameraWithDuration(ObjectWrapperStub cameraUpdate, int duration, @Nullable CameraCallback callback) throws RemoteException;

    /**
     * Requires a non-null wrapper, unlike stopAnimation, which takes no arguments.
     */
    void stopCameraAnimation(@NonNullValue ObjectWrapperStub wrapper) throws RemoteException;

    void stopAnimation() throws RemoteException;

    void setOnCameraMoveCanceledListener(@Nullable CameraMoveCanceledCallback listener) throws RemoteException;

    void setOnMapCaptureListener(@Nullable MapCaptureCallback listener) throws RemoteException;

    void snapshot(@NonNullValue ObjectWrapperStub wrapper) throws RemoteException;

    @NonNullValue
    CameraPosition getCameraPosition() throws RemoteException;

    float getMaxZoomLevel() throws RemoteException;

    float getMinZoomLevel() throws RemoteException;

    /**
     * The zoom preferences are floats, the same type that getMaxZoomLevel and getMinZoomLevel
     * return.
     */
    void setMaxZoomPreference(float zoom) throws RemoteException;

    void setMinZoomPreference(float zoom) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    @NonNullValue
    Location getMyLocation() throws RemoteException;

    /**
     * Arguments go in left, top, right, bottom order.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    ProjectionHandle getProjection() throws RemoteException;

    boolean isCompassEnabled() throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    boolean isTrafficEnabled() throws RemoteException;

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    /**
     * Null is permitted here, per the annotation.
     */
    void setLatLngBoundsForCameraTarget(@Nullable LatLngBounds latLngBounds) throws RemoteException;

    void setMapType(@MapTypeDef int mapType) throws RemoteException;

    @MapTypeDef
    int getMapType() throws RemoteException;

    int getMapTheme() throws RemoteException;

    /**
     * Takes a nullable style options object and reports a boolean result.
     */
    boolean applyMapStyle(@Nullable MapStyleSpec mapStyleOptions) throws RemoteException;

    void setContentDescription(@Nullable String contentDescription) throws RemoteException;

    void setMapTheme(int mapTheme) throws RemoteException;

    void setOnCircleClickListener(@Nullable CircleClickCallback circleClickListener) throws RemoteException;

    void setOnGroundOverlayClickListener(@Nullable GroundOverlayClickCallback groundOverlayClickListener) throws RemoteException;

    void setOnInfoWindowLongClickListener(@Nullable InfoWindowLongClickCallback infoWindowLongClickListener) throws RemoteException;

    void setInfoWindowAdapter(@Nullable InfoWindowAdapterCallback iInfoWindowAdapter) throws RemoteException;

    void setOnInfoWindowClickListener(@Nullable InfoWindowClickCallback infoWindowClickListener) throws RemoteException;

    void setOnInfoWindowCloseListener(@Nullable InfoWindowCloseCallback infoWindowCloseListener) throws RemoteException;

    void setOnMyLocationChangeListener(@Nullable MyLocationChangeCallback myLocationChangeListener) throws RemoteException;

    void setOnMyLocationButtonClickListener(@Nullable MyLocationButtonClickCallback myLocationButtonClickListener) throws RemoteException;

    void setOnMyLocationClickListener(@Nullable MyLocationClickCallback myLocationClickListener) throws RemoteException;

    void setOnIndoorBuildingFocusListener(@Nullable IndoorBuildingFocusCallback indoorBuildingFocusListener) throws RemoteException;

    void setOnIndoorStateChangeListener(@Nullable IndoorStateChangeCallback indoorStateChangeListener) throws RemoteException;

    void setOnMarkerClickListener(@Nullable MarkerClickCallback markerClickListener) throws RemoteException;

    void setOnMarkerDragListener(@Nullable MarkerDragCallback markerDragListener) throws RemoteException;

    void setOnPolygonClickListener(@Nullable PolygonClickCallback polygonClickListener) throws RemoteException;

    void setOnPolylineClickListener(@Nullable PolylineClickCallback polylineClickListener) throws RemoteException;

    void setOnPoiClickListener(@Nullable PoiClickCallback poiClickListener) throws RemoteException;

    void setOnMapClickListener(MapClickCallback mapClickListener) throws RemoteException;

    void setOnMapLongClickListener(@Nullable MapLongClickCallback mapLongClickListener) throws RemoteException;

    void setOnMapLoadedCallback(@Nullable MapLoadedCallback mapLoadedCallback) throws RemoteException;

    void setOnCameraChangeListener(@Nullable CameraChangeCallback mapCameraChangeListener) throws RemoteException;

    /**
     * The camera-idle and map-render listeners share the MapEventCallback type and are
     * unannotated; setOnCameraIdle below takes a separate CameraIdleCallback that may be null.
     */
    void setOnCameraIdleListener(MapEventCallback onCameraIdleListener) throws RemoteException;

    void setOnMapRenderListener(MapEventCallback onMapRenderListener) throws RemoteException;

    void setOnCameraMoveStartedListener(@Nullable CameraMoveStartedCallback cameraMoveStartedListener) throws RemoteException;

    void setOnTileClickListener(@Nullable TileClickCallback tileClickListener) throws RemoteException;

    void setOnCameraIdle(@Nullable CameraIdleCallback onCameraIdle) throws RemoteException;

    boolean isBuildingsEnabled() throws RemoteException;

    @NonNullValue
    UiSettingsHandle getUiSettings() throws RemoteException;

    /**
     * Separate from getUiSettings: this returns a UiSettingsDelegateHandle and has no non-null
     * annotation.
     */
    UiSettingsDelegateHandle getUiSettingsDelegate() throws RemoteException;

    /**
     * onCreateImpl, onSaveInstanceState and onRestoreInstanceState each require a non-null Bundle,
     * while onSaveState takes no arguments.
     */
    void onCreateImpl(@NonNullValue Bundle bundle) throws RemoteException;

    void onResume() throws RemoteException;

    void onResumeView() throws RemoteException;

    void onStart() throws RemoteException;

    void onStopMap() throws RemoteException;

    void onUnload() throws RemoteException;

    void recycle() throws RemoteException;

    void clear() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onSaveState() throws RemoteException;

    void showIndoorLevels(boolean shouldShow) throws RemoteException;

    void onSaveInstanceState(@NonNullValue Bundle outState) throws RemoteException;

    void onRestoreInstanceState(@NonNullValue Bundle savedInstanceState) throws RemoteException;
}
