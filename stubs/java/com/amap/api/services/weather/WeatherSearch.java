// Stand-in for the AMap search SDK's WeatherSearch (the SDK talks only to AMap's servers): live weather from the
// stand-in per-city table, matched by city name, adcode or province, reported as of the current hour. The answer comes
// on the main thread: code 1000 with the result, or 1901 with null for an unknown city or a forecast query.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);
        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
    }

    public void setQuery(WeatherSearchQuery query) { this.query = query; }
    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) { this.listener = listener; }

    public void searchWeatherAsyn() {
        WeatherSearchQuery q = query;
        OnWeatherSearchListener l = listener;
        new Thread(() -> {
            LocalWeatherLive live = q != null && q.type == WeatherSearchQuery.WEATHER_TYPE_LIVE ? find(q.city) : null;
            if (l == null) return;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (q != null && q.type == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
                    l.onWeatherForecastSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                } else if (live == null) {
                    l.onWeatherLiveSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                } else {
                    l.onWeatherLiveSearched(new LocalWeatherLiveResult(live), AMapException.CODE_AMAP_SUCCESS);
                }
            });
        }, "WeatherSearch").start();
    }

    private static LocalWeatherLive find(String city) {
        try {
            for (String[] row : PoiData.weather()) {
                if (row[0].equals(city) || row[1].equals(city) || row[2].equals(city)) {
                    Calendar hour = Calendar.getInstance();
                    hour.set(Calendar.MINUTE, 0);
                    hour.set(Calendar.SECOND, 0);
                    return new LocalWeatherLive(row, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(hour.getTime()));
                }
            }
        } catch (AMapException e) {
            // no table: no weather
        }
        return null;
    }
}
