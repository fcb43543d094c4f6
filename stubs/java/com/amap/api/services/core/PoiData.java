// Stand-in helper for the AMap search SDK stand-in (the SDK talks only to AMap's servers): reads the POI and weather
// tables it answers from (stubs/resources/com/amap/api/services/*.csv, on the class path), and measures distances.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PoiData {
    private static List<String[]> pois, weather;

    private PoiData() {
    }

    /** A fresh copy of every POI, distances unset. */
    public static List<PoiItem> pois() throws AMapException {
        if (pois == null) pois = read("pois.csv");
        List<PoiItem> items = new ArrayList<>();
        for (String[] f : pois) {
            items.add(new PoiItem(f[0], f[1], f[2], f[3], new LatLonPoint(Double.parseDouble(f[4]), Double.parseDouble(f[5])), f[6], f[7], f[8], f[9]));
        }
        return items;
    }

    /** Rows of city, adcode, province, weather, temperature, wind direction, humidity. */
    public static List<String[]> weather() throws AMapException {
        if (weather == null) weather = read("weather.csv");
        return weather;
    }

    public static int distance(LatLonPoint a, LatLonPoint b) {
        return Math.round(AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude())));
    }

    private static synchronized List<String[]> read(String name) throws AMapException {
        List<String[]> rows = new ArrayList<>();
        try (InputStream in = PoiData.class.getResourceAsStream("/com/amap/api/services/" + name)) {
            if (in == null) throw new AMapException("no " + name + " on the class path");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split(",", -1));
            }
        } catch (java.io.IOException e) {
            throw new AMapException(e.toString());
        }
        return rows;
    }
}
