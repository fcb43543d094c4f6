// Stand-in for the proxy interface that Realm's annotation processor generates for data.bean.Weather (the
// processor and runtime are not used here): the realmGet$/realmSet$ accessors the model class implements.
package io.realm;

public interface app_jalnenia_timeline_data_bean_WeatherRealmProxyInterface {
    String realmGet$adcode();
    String realmGet$city();
    String realmGet$humidity();
    String realmGet$image();
    int realmGet$isDelete();
    int realmGet$needUpload();
    String realmGet$province();
    long realmGet$reporttime();
    long realmGet$startTime();
    String realmGet$temperature();
    String realmGet$timelineId();
    String realmGet$uuid();
    String realmGet$weather();
    String realmGet$winddirection();
    String realmGet$windpower();
    void realmSet$adcode(String adcode);
    void realmSet$city(String city);
    void realmSet$humidity(String humidity);
    void realmSet$image(String image);
    void realmSet$isDelete(int isDelete);
    void realmSet$needUpload(int needUpload);
    void realmSet$province(String province);
    void realmSet$reporttime(long reporttime);
    void realmSet$startTime(long startTime);
    void realmSet$temperature(String temperature);
    void realmSet$timelineId(String timelineId);
    void realmSet$uuid(String uuid);
    void realmSet$weather(String weather);
    void realmSet$winddirection(String winddirection);
    void realmSet$windpower(String windpower);
}
