// Stand-in for the AMap search SDK's LocalWeatherLive (the SDK talks only to AMap's servers): a city's live weather.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String province, city, adCode, weather, temperature, windDirection, humidity, reportTime;

    LocalWeatherLive(String[] row, String reportTime) {
        this.city = row[0];
        this.adCode = row[1];
        this.province = row[2];
        this.weather = row[3];
        this.temperature = row[4];
        this.windDirection = row[5];
        this.humidity = row[6];
        this.reportTime = reportTime;
    }

    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getAdCode() { return adCode; }
    public String getWeather() { return weather; }
    public String getTemperature() { return temperature; }
    public String getWindDirection() { return windDirection; }
    public String getHumidity() { return humidity; }
    /** yyyy-MM-dd HH:mm:ss */
    public String getReportTime() { return reportTime; }
}
