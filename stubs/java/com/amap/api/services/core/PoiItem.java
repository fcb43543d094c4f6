// Stand-in for the AMap search SDK's PoiItem (the SDK talks only to AMap's servers): one POI; distance in metres
// from the search point, or -1.
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId, title, typeDes, typeCode, snippet, provinceName, cityName, adName;
    private final LatLonPoint latLonPoint;
    private int distance = -1;

    public PoiItem(String poiId, String title, String typeDes, String typeCode, LatLonPoint latLonPoint, String snippet,
                   String provinceName, String cityName, String adName) {
        this.poiId = poiId;
        this.title = title;
        this.typeDes = typeDes;
        this.typeCode = typeCode;
        this.latLonPoint = latLonPoint;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
    }

    public String getPoiId() { return poiId; }
    public String getTitle() { return title; }
    public String getTypeDes() { return typeDes; }
    public String getTypeCode() { return typeCode; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getSnippet() { return snippet; }
    public String getProvinceName() { return provinceName; }
    public String getCityName() { return cityName; }
    public String getAdName() { return adName; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
}
