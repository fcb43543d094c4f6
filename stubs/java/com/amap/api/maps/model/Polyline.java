// Stand-in for the AMap 3D map SDK's Polyline (the served SDK loads a native renderer): a line kept as state on its map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> owner;
    private final Runnable onChange;
    public final float width;
    public final int color;
    private float zIndex;
    private boolean visible = true;
    private List<LatLng> points = new ArrayList<>();

    public Polyline(PolylineOptions options, Collection<Polyline> owner, Runnable onChange) {
        this.width = options.width;
        this.color = options.color;
        this.zIndex = options.zIndex;
        this.owner = owner;
        this.onChange = onChange;
    }

    public List<LatLng> getPoints() { return points; }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); onChange.run(); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; onChange.run(); }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; onChange.run(); }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
