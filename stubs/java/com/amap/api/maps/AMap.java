// Stand-in for the AMap 3D map SDK's AMap (the served SDK loads a native renderer): the map behind a MapView. Camera,
// markers, polylines and multi-point overlays are kept as state and drawn plainly by the view (no tiles); taps and
// drags on the view reach the click and camera listeners.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NIGHT = 3;

    public interface OnMapLoadedListener { void onMapLoaded(); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMultiPointClickListener { boolean onPointClick(MultiPointItem item); }
    public interface CancelableCallback { void onFinish(); void onCancel(); }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private static final float MIN_ZOOM = 3f;
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private CustomMapStyleOptions customMapStyle;
    private float maxZoom = 20f;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    final List<Marker> markers = new CopyOnWriteArrayList<>();
    final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    final List<MultiPointOverlay> multiPointOverlays = new CopyOnWriteArrayList<>();
    private final List<OnMapLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<OnMarkerClickListener> markerListeners = new CopyOnWriteArrayList<>();
    private OnMapLoadedListener loadedListener;
    private OnMarkerClickListener markerListener;
    private OnMapClickListener mapClickListener;
    private OnMultiPointClickListener multiPointListener;
    private OnCameraChangeListener cameraListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public int getMapType() { return mapType; }
    public void setMapType(int mapType) { this.mapType = mapType; view.postInvalidate(); }
    public void setCustomMapStyle(CustomMapStyleOptions options) { customMapStyle = options; }
    public float getMaxZoomLevel() { return maxZoom; }
    public void setMaxZoomLevel(float zoom) { maxZoom = Math.max(MIN_ZOOM, zoom); }
    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return new Projection(camera, view.getWidth(), view.getHeight()); }

    /** Metres per view pixel at the camera's latitude and zoom. */
    public float getScalePerPixel() {
        return (float) (Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI * 6378137 / (256 * Math.pow(2, camera.zoom)));
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) { loadedListener = listener; }
    public void addOnMapLoadedListener(OnMapLoadedListener listener) { loadedListeners.add(listener); }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerListener = listener; }
    public void addOnMarkerClickListener(OnMarkerClickListener listener) { markerListeners.add(listener); }
    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }
    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) { multiPointListener = listener; }
    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraListener = listener; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view::postInvalidate);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions o : options) added.add(addMarker(o));
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, polylines, view::postInvalidate);
        polylines.add(line);
        return line;
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        MultiPointOverlay overlay = new MultiPointOverlay(options, multiPointOverlays, view::postInvalidate);
        multiPointOverlays.add(overlay);
        return overlay;
    }

    /** Removes every marker, line and overlay. */
    public void clear() {
        markers.clear();
        polylines.clear();
        multiPointOverlays.clear();
        view.postInvalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.move.apply(camera, view.getWidth(), view.getHeight(), MIN_ZOOM, maxZoom);
        if (cameraListener != null) cameraListener.onCameraChange(camera);
        cameraFinished();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Moves at once; the callback hears onFinish once the duration has passed. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) view.postDelayed(callback::onFinish, durationMs);
    }

    /** Hands the listener what the view shows now, or null while the view has no size. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        view.post(() -> {
            Bitmap bitmap = null;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, bitmap != null ? 1 : 0);
        });
    }

    void loaded() {
        if (loadedListener != null) loadedListener.onMapLoaded();
        for (OnMapLoadedListener l : loadedListeners) l.onMapLoaded();
    }

    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        camera = new CameraPosition(projection.fromScreenLocation(new Point(Math.round(view.getWidth() / 2f + dx), Math.round(view.getHeight() / 2f + dy))),
                camera.zoom, camera.tilt, camera.bearing);
        if (cameraListener != null) cameraListener.onCameraChange(camera);
        view.invalidate();
    }

    void cameraFinished() {
        if (cameraListener != null) cameraListener.onCameraChangeFinish(camera);
        view.postInvalidate();
    }

    /** A tap goes to the topmost marker under it, else to a multi-point item, else to the map. */
    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (view.hit(marker.getPosition(), marker.getIcon(), 0.5f, 1f, x, y)) {
                if (markerListener != null) markerListener.onMarkerClick(marker);
                for (OnMarkerClickListener l : markerListeners) l.onMarkerClick(marker);
                return;
            }
        }
        for (MultiPointOverlay overlay : multiPointOverlays) {
            if (!overlay.isEnable() || multiPointListener == null) continue;
            for (MultiPointItem item : overlay.getItems()) {
                if (view.hit(item.getLatLng(), overlay.icon, overlay.anchorU, overlay.anchorV, x, y) && multiPointListener.onPointClick(item)) return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
    }
}
