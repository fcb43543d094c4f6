// Stand-in for the AMap 3D map SDK's MultiPointOverlay (the served SDK loads a native renderer): many points with one
// icon, kept as state on its map; a disabled overlay is neither drawn nor tapped.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MultiPointOverlay {
    private final Collection<MultiPointOverlay> owner;
    private final Runnable onChange;
    public final BitmapDescriptor icon;
    public final float anchorU, anchorV;
    private List<MultiPointItem> items = new ArrayList<>();
    private boolean enable = true;

    public MultiPointOverlay(MultiPointOverlayOptions options, Collection<MultiPointOverlay> owner, Runnable onChange) {
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.owner = owner;
        this.onChange = onChange;
    }

    public List<MultiPointItem> getItems() { return items; }
    public void setItems(List<MultiPointItem> items) { this.items = new ArrayList<>(items); onChange.run(); }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; onChange.run(); }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }

    public void destroy() {
        items = new ArrayList<>();
        remove();
    }
}
