// Stand-in for the AMap search SDK's RegeocodeQuery (the SDK talks only to AMap's servers): a point to name, a radius
// for the POIs around it, and the point's frame (GeocodeSearch.GPS or AMAP).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    final String latLonType;
    String extensions = "base";

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    /** "all" also lists the POIs within the radius. */
    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }
}
