/*
 * Holds one weather report (place, conditions, report time and an image reference) as a Realm
 * record tied to a timeline through timelineId and keyed by uuid, and it can be serialized with
 * both Java serialization and Gson. Every public getter and setter goes through the
 * realmGet$/realmSet$ accessors at the bottom rather than the fields, which is the access path
 * Realm proxies take over for managed objects. Two int flags track sync state: needUpload reads as
 * pending only at 1, and isDelete marks the record deleted at 1. updateWeather resets both flags
 * when it copies in fresh data. fieldEquals compares uuid plus the full JSON form, and
 * Companion.getNULL() hands out one shared default instance.
 */
package app.jalnenia.timeline.data.bean;

import app.jalnenia.timeline.util2.JsonUtils;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmNamingPolicy;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_jalnenia_timeline_data_bean_WeatherRealmProxyInterface;

import java.io.Serializable;

@RealmClass(fieldNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Weather extends RealmObject implements Serializable, app_jalnenia_timeline_data_bean_WeatherRealmProxyInterface {

    /**
     * A new record starts with every String field set to an empty string, both timestamps and
     * isDelete at 0 and needUpload at 1, so it reads as pending upload until unNeedUpload is
     * called.
     */
    public Weather(){
        // On a Realm proxy instance the object context is injected first, so the accessor calls
        // that follow already have it in place.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$uuid("");
        realmSet$timelineId("");
        realmSet$needUpload(1);
        realmSet$province("");
        realmSet$city("");
        realmSet$adcode("");
        realmSet$weather("");
        realmSet$temperature("");
        realmSet$winddirection("");
        realmSet$windpower("");
        realmSet$humidity("");
        realmSet$image("");
    }

    public final void setNeedUpload(int needUpload) {
        realmSet$needUpload(needUpload);
    }

    public final int getNeedUpload() {
        return realmGet$needUpload();
    }

    /**
     * Only the value 1 counts as pending; any other value, such as the 0 written by unNeedUpload,
     * makes this false.
     */
    public final boolean needUpload() {
        return realmGet$needUpload() == 1;
    }

    public final void unNeedUpload(){
        setNeedUpload(0);
    }

    /**
     * True only when isDelete is exactly 1; delete() and unDelete() switch the flag between 1 and
     * 0 without removing the record.
     */
    public final boolean isDeleted(){
        return realmGet$isDelete() == 1;
    }

    @SerializedName("is_delete")
    private int isDelete;

    public final int isDelete() {
        return realmGet$isDelete();
    }

    public final void setDelete(int isDelete){
        realmSet$isDelete(isDelete);
    }

    public final void delete(){
        setDelete(1);
    }
    public final void unDelete(){
        setDelete(0);
    }

    private long reporttime;                    //数据发布的时间

    private String province;

    private String city;

    private String adcode;

    private String weather;

    private String temperature;

    private String winddirection;

    private String windpower;

    private String humidity;

    @SerializedName("need_upload")
    private int needUpload;//是否需要上传该信息

    private String image;

    @SerializedName("start_time")
    private long startTime;

    public final String getTimelineId() {
        return realmGet$timelineId();
    }

    public final void setTimelineId(String timelineId) {
        realmSet$timelineId(timelineId);
    }

    @SerializedName("timeline_id")
    private String timelineId;

    /**
     * Primary key, so uuid must be unique among stored Weather records; the constructor's empty
     * default is shared by every new instance until setUuid is called.
     */
    @SerializedName("uuid")
    @PrimaryKey
    private String uuid;

    public final String getUuid() {
        return realmGet$uuid();
    }

    public final void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public final String getAdcode() {
        return realmGet$adcode();
    }

    public final void setAdcode(String adcode) {
        realmSet$adcode(adcode);
    }

    public final String getCity() {
        return realmGet$city();
    }

    public final void setCity(String city) {
        realmSet$city(city);
    }

    public final String getHumidity() {
        return realmGet$humidity();
    }

    public final void setHumidity(String humidity) {
        realmSet$humidity(humidity);
    }

    public final String getImage() {
        return realmGet$image();
    }

    public final void setImage(String image) {
        realmSet$image(image);
    }

    public final String getProvince() {
        return realmGet$province();
    }

    public final void setProvince(String province) {
        realmSet$province(province);
    }

    public final long getReporttime() {
        return realmGet$reporttime();
    }

    public final void setReporttime(long reporttime) {
        realmSet$reporttime(reporttime);
    }

    public final long getStartTime() {
        return realmGet$startTime();
    }

    public final void setStartTime(long startTime) {
        realmSet$startTime(startTime);
    }

    public final String getTemperature() {
        return realmGet$temperature();
    }

    public final void setTemperature(String temperature) {
        realmSet$temperature(temperature);
    }

    public final String getWeather() {
        return realmGet$weather();
    }

    public final void setWeather(String weather) {
        realmSet$weather(weather);
    }

    public final String getWinddirection() {
        return realmGet$winddirection();
    }

    public final void setWinddirection(String winddirection) {
        realmSet$winddirection(winddirection);
    }

    public final String getWindpower() {
        return realmGet$windpower();
    }

    public final void setWindpower(String windpower) {
        realmSet$windpower(windpower);
    }

    /**
     * Copies province, city, adcode, weather, temperature, wind, humidity, reporttime and image
     * from w but keeps this record's uuid, timelineId and startTime. It then forces isDelete to 0
     * and needUpload to 1, so the result reads as live and pending whatever its flags were before.
     * It throws at once if w is null.
     */
    public final void updateWeather(Weather w) {
        Intrinsics.checkNotNullParameter((Object)w, "w");
        realmSet$isDelete(0);
        realmSet$needUpload(1);
        realmSet$province(w.realmGet$province());
        realmSet$city(w.realmGet$city());
        realmSet$adcode(w.realmGet$adcode());
        realmSet$weather(w.realmGet$weather());
        realmSet$temperature(w.realmGet$temperature());
        realmSet$winddirection(w.realmGet$winddirection());
        realmSet$windpower(w.realmGet$windpower());
        realmSet$humidity(w.realmGet$humidity());
        realmSet$reporttime(w.realmGet$reporttime());
        realmSet$image(w.realmGet$image());
    }

    /**
     * True only when both uuids match and both objects produce the same JSON through JsonUtils, so
     * the result depends on every field JsonUtils writes, not on uuid alone; a null argument
     * throws before any comparison.
     */
    public final boolean fieldEquals( Weather any) {
        Intrinsics.checkNotNullParameter(any, "any");
       return Intrinsics.areEqual(any.realmGet$uuid(), this.realmGet$uuid()) &&  Intrinsics.areEqual(JsonUtils.INSTANCE.toJson(any), JsonUtils.INSTANCE.toJson(this));
    }

    /**
     * One default-valued instance built in the static block and returned by Companion.getNULL();
     * it is a single shared mutable object, so a setter called on it changes what every caller of
     * getNULL() sees.
     */
    private static final Weather NULL;
    public static final Weather.Companion Companion;

    public static final class Companion {

        public final Weather getNULL() {
            return Weather.NULL;
        }
        private Companion() {
        }

        /**
         * Public constructor that ignores its marker argument and delegates to the private one;
         * the static block passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Runs once when the class initializes, creating the Companion accessor and then the
        // shared NULL instance through the normal constructor defaults.
        Weather.Companion companion = new Weather.Companion((DefaultConstructorMarker)null);
        Companion = companion;
        NULL = new Weather();
    }

    /**
     * Plain field reads that satisfy the Realm proxy interface; on an unmanaged object they return
     * the Java fields, and all public getters above go through them.
     */
    @Override
    public String realmGet$adcode() {
        return this.adcode;
    }

    @Override
    public String realmGet$city() {
        return this.city;
    }

    @Override
    public String realmGet$humidity() {
        return this.humidity;
    }

    @Override
    public String realmGet$image() {
        return this.image;
    }

    @Override
    public int realmGet$isDelete() {
        return this.isDelete;
    }

    @Override
    public int realmGet$needUpload() {
        return this.needUpload;
    }

    @Override
    public String realmGet$province() {
        return this.province;
    }

    @Override
    public long realmGet$reporttime() {
        return this.reporttime;
    }

    @Override
    public long realmGet$startTime() {
        return this.startTime;
    }

    @Override
    public String realmGet$temperature() {
        return this.temperature;
    }

    @Override
    public String realmGet$timelineId() {
        return this.timelineId;
    }

    @Override
    public String realmGet$uuid() {
        return this.uuid;
    }

    @Override
    public String realmGet$weather() {
        return this.weather;
    }

    @Override
    public String realmGet$winddirection() {
        return this.winddirection;
    }

    @Override
    public String realmGet$windpower() {
        return this.windpower;
    }

    /**
     * Setter half of the proxy interface: each method only assigns its field with no checks, so a
     * null String passed to a public setter is stored as it is.
     */
    @Override
    public void realmSet$adcode(String adcode) {
        this.adcode = adcode;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$humidity(String humidity) {
        this.humidity = humidity;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$isDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public void realmSet$needUpload(int needUpload) {
        this.needUpload = needUpload;
    }

    @Override
    public void realmSet$province(String province) {
        this.province = province;
    }

    @Override
    public void realmSet$reporttime(long reporttime) {
        this.reporttime = reporttime;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$temperature(String temperature) {
        this.temperature = temperature;
    }

    @Override
    public void realmSet$timelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void realmSet$weather(String weather) {
        this.weather = weather;
    }

    @Override
    public void realmSet$winddirection(String winddirection) {
        this.winddirection = winddirection;
    }

    @Override
    public void realmSet$windpower(String windpower) {
        this.windpower = windpower;
    }
}
