// Stand-in for the AMap search SDK's LocalWeatherForecastResult (the SDK talks only to AMap's servers); the stand-in
// table holds no forecasts, so none is ever made.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    private LocalWeatherForecastResult() {
    }
}
