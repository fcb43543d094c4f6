// Stand-in for the AMap search SDK's LocalWeatherLiveResult (the SDK talks only to AMap's servers).
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private final LocalWeatherLive live;

    LocalWeatherLiveResult(LocalWeatherLive live) {
        this.live = live;
    }

    public LocalWeatherLive getLiveResult() { return live; }
}
