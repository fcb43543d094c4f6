// Stand-in for the AMap search SDK's PoiSearch (the SDK talks only to AMap's servers): keyword search over the stand-in
// POI table. A POI matches when the keyword (if any) is in its name, type or address and the category (if any) is in
// its type or type code; a bound keeps those within its radius. Distances are from the query's location (else the
// bound's centre); the first page of 20 is returned, nearest first when distance sort is on.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearch {
    private static final int PAGE_SIZE = 20;
    private final Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public PoiResult searchPOI() throws AMapException {
        LatLonPoint from = query.location != null ? query.location : bound != null ? bound.center : null;
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : PoiData.pois()) {
            boolean keyword = query.keyword.isEmpty() || poi.getTitle().contains(query.keyword)
                    || poi.getTypeDes().contains(query.keyword) || poi.getSnippet().contains(query.keyword);
            boolean category = query.category.isEmpty() || poi.getTypeDes().contains(query.category) || poi.getTypeCode().startsWith(query.category);
            if (!keyword || !category) continue;
            if (bound != null && PoiData.distance(bound.center, poi.getLatLonPoint()) > bound.radius) continue;
            if (from != null) poi.setDistance(PoiData.distance(from, poi.getLatLonPoint()));
            found.add(poi);
        }
        if (query.distanceSort && from != null) found.sort(Comparator.comparingInt(PoiItem::getDistance));
        return new PoiResult(new ArrayList<>(found.subList(0, Math.min(PAGE_SIZE, found.size()))));
    }

    public static class Query {
        final String keyword, category;
        LatLonPoint location;
        boolean distanceSort;
        String extensions = "base";

        public Query(String keyword, String category) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category == null ? "" : category;
        }

        public void setExtensions(String extensions) { this.extensions = extensions; }
        public LatLonPoint getLocation() { return location; }
        public void setLocation(LatLonPoint location) { this.location = location; }
        public void setDistanceSort(boolean distanceSort) { this.distanceSort = distanceSort; }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}
