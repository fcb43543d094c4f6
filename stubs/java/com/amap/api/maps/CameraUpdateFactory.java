// Stand-in for the AMap 3D map SDK's CameraUpdateFactory (the served SDK loads a native renderer): centre-and-zoom,
// and fitting a box into the view less padding (the largest zoom that fits, up to the map's max zoom).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h, min, max) -> new CameraPosition(target, Math.max(min, Math.min(max, zoom)), c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate((c, w, h, min, max) -> {
            if (bounds.southwest == null) return c;
            double spanX = Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0);
            double spanY = Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0);
            int availableW = w - left - right, availableH = h - top - bottom;
            float zoom = c.zoom;
            if (availableW > 0 && availableH > 0) {
                double fit = Math.min(spanX > 0 ? availableW / spanX : Double.MAX_VALUE, spanY > 0 ? availableH / spanY : Double.MAX_VALUE);
                zoom = (float) (Math.log(fit) / Math.log(2));
            }
            zoom = Math.max(min, Math.min(max, zoom));
            // the box centre goes to the centre of the padded area
            double x = (Projection.worldX(bounds.northeast.longitude, zoom) + Projection.worldX(bounds.southwest.longitude, zoom)) / 2 - (left - right) / 2.0;
            double y = (Projection.worldY(bounds.northeast.latitude, zoom) + Projection.worldY(bounds.southwest.latitude, zoom)) / 2 - (top - bottom) / 2.0;
            return new CameraPosition(Projection.fromWorld(x, y, zoom), zoom, c.tilt, c.bearing);
        });
    }
}
