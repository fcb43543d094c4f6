// Stand-in for the AMap 3D map SDK's MapView (the served SDK loads a native renderer): a plain view holding an AMap.
// It draws a blank ground with the map's lines, points and markers (no tiles), reports the map loaded after its first
// layout, and turns taps and drags into map clicks and camera moves.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polyline;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded, dragging;
    private float downX, downY, lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public AMap getMap() { return map; }

    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }
    public void onLowMemory() { }
    public void onSaveInstanceState(Bundle outState) { }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            post(map::loaded);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_NIGHT ? 0xFF1E2230 : 0xFFF2EFE9);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            if (!line.isVisible() || line.getPoints().isEmpty()) continue;
            Path path = new Path();
            for (LatLng p : line.getPoints()) {
                Point s = projection.toScreenLocation(p);
                if (path.isEmpty()) path.moveTo(s.x, s.y); else path.lineTo(s.x, s.y);
            }
            paint.setColor(line.color);
            paint.setStrokeWidth(line.width);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (MultiPointOverlay overlay : map.multiPointOverlays) {
            if (!overlay.isEnable()) continue;
            for (MultiPointItem item : overlay.getItems()) drawIcon(canvas, projection, item.getLatLng(), overlay.icon, overlay.anchorU, overlay.anchorV);
        }
        for (Marker marker : map.markers) drawIcon(canvas, projection, marker.getPosition(), marker.getIcon(), 0.5f, 1f);
    }

    private void drawIcon(Canvas canvas, Projection projection, LatLng at, BitmapDescriptor icon, float anchorU, float anchorV) {
        Point s = projection.toScreenLocation(at);
        Bitmap bitmap = icon == null ? null : icon.getBitmap(getContext());
        if (bitmap == null) {
            paint.setColor(0xFF3D7BF7);
            canvas.drawCircle(s.x, s.y, 8, paint);
        } else {
            canvas.drawBitmap(bitmap, s.x - bitmap.getWidth() * anchorU, s.y - bitmap.getHeight() * anchorV, null);
        }
    }

    /** Whether (x, y) falls on an icon drawn at the point (a 16 px dot without an icon). */
    boolean hit(LatLng at, BitmapDescriptor icon, float anchorU, float anchorV, float x, float y) {
        Point s = map.getProjection().toScreenLocation(at);
        Bitmap bitmap = icon == null ? null : icon.getBitmap(getContext());
        int w = bitmap == null ? 16 : bitmap.getWidth(), h = bitmap == null ? 16 : bitmap.getHeight();
        float left = bitmap == null ? s.x - 8 : s.x - w * anchorU, top = bitmap == null ? s.y - 8 : s.y - h * anchorV;
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (map.getUiSettings().isScrollGesturesEnabled() && (dragging
                        || Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    dragging = true;
                    map.panBy(lastX - event.getX(), lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) map.cameraFinished(); else map.tap(event.getX(), event.getY());
                performClick();
                return true;
            default:
                return true;
        }
    }
}
