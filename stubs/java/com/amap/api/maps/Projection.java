// Stand-in for the AMap 3D map SDK's Projection (the served SDK loads a native renderer): Web Mercator between map
// points and view pixels, 256 px for the world at zoom 0.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double worldY(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), x / size * 360 - 180);
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(worldX(p.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom) + width / 2.0),
                (int) Math.round(worldY(p.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom) + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        return fromWorld(worldX(camera.target.longitude, camera.zoom) + p.x - width / 2.0,
                worldY(camera.target.latitude, camera.zoom) + p.y - height / 2.0, camera.zoom);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds.Builder().include(fromScreenLocation(new Point(0, height)))
                .include(fromScreenLocation(new Point(width, 0))).build());
    }
}
