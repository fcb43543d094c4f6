// Stand-in for the AMap 3D map SDK's Marker (the served SDK loads a native renderer): a marker kept as state on its map.
package com.amap.api.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> owner;
    private final Runnable onChange;
    private LatLng position;
    private BitmapDescriptor icon;
    private Object object;

    public Marker(MarkerOptions options, Collection<Marker> owner, Runnable onChange) {
        this.position = options.position;
        this.icon = options.icon;
        this.owner = owner;
        this.onChange = onChange;
    }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; onChange.run(); }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
