// Stand-in for the AMap search SDK's GeocodeSearch (the SDK talks only to AMap's servers): reverse geocoding from the
// stand-in POI table. The area comes from the nearest POI if it lies within 50 km (else it is left empty); with
// extensions "all" the POIs within the radius come along, nearest first. GPS points are moved into GCJ-02 first.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";
    private final Context context;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint point = query.point;
        if (GPS.equals(query.latLonType)) {
            LatLng converted = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(point.getLatitude(), point.getLongitude())).convert();
            point = new LatLonPoint(converted.latitude, converted.longitude);
        }
        List<PoiItem> all = PoiData.pois();
        for (PoiItem poi : all) poi.setDistance(PoiData.distance(point, poi.getLatLonPoint()));
        all.sort(Comparator.comparingInt(PoiItem::getDistance));
        List<PoiItem> near = new ArrayList<>();
        for (PoiItem poi : all) {
            if ("all".equals(query.extensions) && poi.getDistance() <= query.radius) near.add(poi);
        }
        PoiItem nearest = all.isEmpty() || all.get(0).getDistance() > 50_000 ? null : all.get(0);
        return nearest == null ? new RegeocodeAddress("", "", "", near)
                : new RegeocodeAddress(nearest.getProvinceName(), nearest.getCityName(), nearest.getAdName(), near);
    }
}
