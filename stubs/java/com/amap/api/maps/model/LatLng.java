// Stand-in for the AMap 3D map SDK's LatLng (the served SDK loads a native renderer): a point; latitude is clamped
// to [-90, 90] and longitude wrapped into [-180, 180).
package com.amap.api.maps.model;

import java.io.Serializable;

public final class LatLng implements Cloneable, Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (Double.isNaN(latitude) || Double.isNaN(longitude) || Double.isInfinite(latitude) || Double.isInfinite(longitude)) {
            throw new IllegalArgumentException("invalid coordinate (" + latitude + ", " + longitude + ")");
        }
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = longitude >= -180 && longitude < 180 ? longitude : ((longitude + 180) % 360 + 360) % 360 - 180;
    }

    @Override public LatLng clone() {
        return new LatLng(latitude, longitude);
    }

    @Override public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
