/*
 * Records one location fix in Realm and in JSON: position, accuracy, altitude, time, provider,
 * bearing, speed and vertical accuracy, plus the id of the timeline it belongs to and a
 * coordinate-type tag. Public accessors forward to realmGet$/realmSet$ pairs, which Realm's proxy
 * overrides so that managed objects read and write database columns. The constructor sets every
 * string to empty and the upload flag to 1. The numeric readings stay at 0 until set. Unlike the
 * other records in this package, this class does not implement Serializable.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmNamingPolicy;

/**
 * Snake_case column names from this policy match the SerializedName keys, for example
 * verticalAccuracy becomes vertical_accuracy.
 */
@RealmClass(fieldNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class LocationBean extends RealmObject {

    /**
     * Primary key. Each new instance starts with an empty uuid, so each must be given a distinct
     * value before storing, or Realm rejects the duplicate key.
     */
    @SerializedName("uuid")
    @PrimaryKey
    private String uuid;
    /**
     * Longitude and latitude are stored as doubles, and nothing here checks their ranges. An unset
     * fix reports 0.0 for both.
     */
    @SerializedName("lon")
    private double lon;
    @SerializedName("lat")
    private double lat;
    /**
     * Horizontal accuracy, bearing, speed and vertical accuracy use float, while lat, lon and
     * altitude use double. Mixing these in arithmetic widens the floats.
     */
    @SerializedName("accuracy")
    private float accuracy;
    @SerializedName("altitude")
    private double altitude;
    /**
     * The fix time as a long. The constructor leaves it at 0, so a caller must set it to order or
     * filter fixes by time.
     */
    @SerializedName("time")
    private long time;
    @SerializedName("provider")
    private String provider;
    @SerializedName("bearing")
    private float bearing;
    @SerializedName("speed")
    private float speed;
    /**
     * Names the owning timeline by its id string. It starts empty, so the fix belongs to no
     * timeline until this is set.
     */
    @SerializedName("timeline_id")
    private String timelineId;
    /**
     * A free-text tag for the coordinate system the lat and lon values are expressed in. It starts
     * empty.
     */
    @SerializedName("coord_type")
    private String coordType;
    @SerializedName("vertical_accuracy")
    private float verticalAccuracy;
    /**
     * Integer upload flag: the constructor sets 1, needUpload() writes 1 and unNeedUpload() writes
     * 0.
     */
    @SerializedName("need_upload")
    private int needUpload;

    /**
     * Empty strings instead of nulls let getters return non-null text on a new fix, and the flag
     * marks it for upload.
     */
    public LocationBean() {
        setUuid("");
        setProvider("");
        setTimelineId("");
        setCoordType("");
        setNeedUpload(1);
    }

    public final float getAccuracy() {
        return realmGet$accuracy();
    }

    public final double getAltitude() {
        return realmGet$altitude();
    }

    public final float getBearing() {
        return realmGet$bearing();
    }

    public final String getCoordType() {
        return realmGet$coordType();
    }

    public final double getLat() {
        return realmGet$lat();
    }

    public final double getLon() {
        return realmGet$lon();
    }

    public final int getNeedUpload() {
        return realmGet$needUpload();
    }

    public final String getProvider() {
        return realmGet$provider();
    }

    public final float getSpeed() {
        return realmGet$speed();
    }

    public final long getTime() {
        return realmGet$time();
    }

    public final String getTimelineId() {
        return realmGet$timelineId();
    }

    public final String getUuid() {
        return realmGet$uuid();
    }

    public final float getVerticalAccuracy() {
        return realmGet$verticalAccuracy();
    }

    /**
     * Writes through realmSet$ directly instead of setNeedUpload. The effect is the same, because
     * setNeedUpload forwards to the same method.
     */
    public final void needUpload() {
        realmSet$needUpload(1);
    }

    public final void setAccuracy(float accuracy) {
        realmSet$accuracy(accuracy);
    }

    public final void setAltitude(double altitude) {
        realmSet$altitude(altitude);
    }

    public final void setBearing(float bearing) {
        realmSet$bearing(bearing);
    }

    public final void setCoordType(String coordType) {
        realmSet$coordType(coordType);
    }

    public final void setLat(double lat) {
        realmSet$lat(lat);
    }

    public final void setLon(double lon) {
        realmSet$lon(lon);
    }

    public final void setNeedUpload(int needUpload) {
        realmSet$needUpload(needUpload);
    }

    public final void setProvider(String provider) {
        realmSet$provider(provider);
    }

    public final void setSpeed(float speed) {
        realmSet$speed(speed);
    }

    public final void setTime(long time) {
        realmSet$time(time);
    }

    public final void setTimelineId(String timelineId) {
        realmSet$timelineId(timelineId);
    }

    public final void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public final void setVerticalAccuracy(float verticalAccuracy) {
        realmSet$verticalAccuracy(verticalAccuracy);
    }

    /**
     * Clears the upload flag to 0, so that the fix is no longer marked for upload.
     */
    public final void unNeedUpload() {
        realmSet$needUpload(0);
    }

    /**
     * These bodies read only the Java field, which is where an unmanaged instance keeps its
     * values.
     */
    public float realmGet$accuracy() {
        return this.accuracy;
    }

    public double realmGet$altitude() {
        return this.altitude;
    }

    public float realmGet$bearing() {
        return this.bearing;
    }

    public String realmGet$coordType() {
        return this.coordType;
    }

    public double realmGet$lat() {
        return this.lat;
    }

    public double realmGet$lon() {
        return this.lon;
    }

    public int realmGet$needUpload() {
        return this.needUpload;
    }

    public String realmGet$provider() {
        return this.provider;
    }

    public float realmGet$speed() {
        return this.speed;
    }

    public long realmGet$time() {
        return this.time;
    }

    public String realmGet$timelineId() {
        return this.timelineId;
    }

    public String realmGet$uuid() {
        return this.uuid;
    }

    public float realmGet$verticalAccuracy() {
        return this.verticalAccuracy;
    }

    /**
     * Plain field writes used by an unmanaged instance. A managed object's proxy replaces them
     * with database writes.
     */
    public void realmSet$accuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void realmSet$altitude(double altitude) {
        this.altitude = altitude;
    }

    public void realmSet$bearing(float bearing) {
        this.bearing = bearing;
    }

    public void realmSet$coordType(String coordType) {
        this.coordType = coordType;
    }

    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    public void realmSet$needUpload(int needUpload) {
        this.needUpload = needUpload;
    }

    public void realmSet$provider(String provider) {
        this.provider = provider;
    }

    public void realmSet$speed(float speed) {
        this.speed = speed;
    }

    public void realmSet$time(long time) {
        this.time = time;
    }

    public void realmSet$timelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    public void realmSet$verticalAccuracy(float verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }
}
