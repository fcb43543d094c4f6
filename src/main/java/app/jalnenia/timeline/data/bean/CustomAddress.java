/*
 * Defines a stored address record that is persisted by Realm and read from or written to JSON by
 * Gson, with both name mappings declared on the fields. Each public getter and setter forwards to
 * a realmGet$/realmSet$ pair. Realm's proxy overrides that pair for managed objects, so reads and
 * writes on a stored instance reach the database rather than the plain field. The constructor sets
 * every string field to empty and sets the upload flag to 1. The time fields and the delete flag
 * keep Java's default of 0 until a caller sets them.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmNamingPolicy;

import java.io.Serializable;

/**
 * The naming policy turns camelCase field names into snake_case column names, so needUpload is
 * stored as need_upload. This matches the JSON keys that the SerializedName annotations declare.
 */
@RealmClass(fieldNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class CustomAddress extends RealmObject implements Serializable {

    /**
     * Primary key. Every new instance starts with an empty uuid, so a caller must give each
     * instance a distinct value before storing it, because Realm rejects two objects with the same
     * primary key.
     */
    @SerializedName("uuid")
    @PrimaryKey
    private String uuid;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    /**
     * Distance is kept as text, not as a number, so any arithmetic on it needs parsing first.
     */
    @SerializedName("distance")
    private String distance;
    /**
     * Integer flag, not a boolean: the constructor sets 1, and an unset value or one read from
     * storage can be any int.
     */
    @SerializedName("need_upload")
    private int needUpload;
    @SerializedName("is_delete")
    private int isDelete;
    /**
     * Creation and update times are stored as longs, and nothing in this class fills them in. A
     * fresh instance reports 0 for both until a caller sets them.
     */
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("update_time")
    private long updateTime;
    @SerializedName("poi_location")
    private String poiLocation;
    @SerializedName("same_id")
    private String sameId;


    /**
     * Sets the strings to empty rather than null so that getters return non-null text on a new
     * instance, and sets the upload flag so a new record starts out marked for upload.
     */
    public CustomAddress() {
        setUuid("");
        setName("");
        setSameId("");
        setDistance("");
        setAddress("");
        setPoiLocation("");
        setNeedUpload(1);
    }

    /**
     * Getters read through realmGet$ rather than the field, so on a managed object they return the
     * stored value and not a stale copy.
     */
    public final String getAddress() {
        return realmGet$address();
    }

    public final long getCreateTime() {
        return realmGet$createTime();
    }

    public final String getDistance() {
        return realmGet$distance();
    }

    public final String getName() {
        return realmGet$name();
    }

    public final int getNeedUpload() {
        return realmGet$needUpload();
    }

    public final String getPoiLocation() {
        return realmGet$poiLocation();
    }

    public final String getSameId() {
        return realmGet$sameId();
    }

    public final long getUpdateTime() {
        return realmGet$updateTime();
    }

    public final String getUuid() {
        return realmGet$uuid();
    }

    /**
     * Returns the raw int delete flag. It pairs with setDelete, not with a setter named after the
     * field.
     */
    public final int isDelete() {
        return realmGet$isDelete();
    }

    public final void setAddress(String address) {
        realmSet$address(address);
    }

    public final void setCreateTime(long createTime) {
        realmSet$createTime(createTime);
    }

    public final void setDelete(int isDelete) {
        realmSet$isDelete(isDelete);
    }

    public final void setDistance(String distance) {
        realmSet$distance(distance);
    }

    public final void setName(String name) {
        realmSet$name(name);
    }

    public final void setNeedUpload(int needUpload) {
        realmSet$needUpload(needUpload);
    }

    public final void setPoiLocation(String poiLocation) {
        realmSet$poiLocation(poiLocation);
    }

    public final void setSameId(String sameId) {
        realmSet$sameId(sameId);
    }

    public final void setUpdateTime(long updateTime) {
        realmSet$updateTime(updateTime);
    }

    public final void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    /**
     * These bodies touch only the Java field, which is where an unmanaged instance keeps its data.
     */
    public String realmGet$address() {
        return this.address;
    }

    public long realmGet$createTime() {
        return this.createTime;
    }

    public String realmGet$distance() {
        return this.distance;
    }

    public int realmGet$isDelete() {
        return this.isDelete;
    }

    public String realmGet$name() {
        return this.name;
    }

    public int realmGet$needUpload() {
        return this.needUpload;
    }

    public String realmGet$poiLocation() {
        return this.poiLocation;
    }

    public String realmGet$sameId() {
        return this.sameId;
    }

    public long realmGet$updateTime() {
        return this.updateTime;
    }

    public String realmGet$uuid() {
        return this.uuid;
    }

    public void realmSet$address(String address) {
        this.address = address;
    }

    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    public void realmSet$distance(String distance) {
        this.distance = distance;
    }

    public void realmSet$isDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$needUpload(int needUpload) {
        this.needUpload = needUpload;
    }

    public void realmSet$poiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public void realmSet$sameId(String sameId) {
        this.sameId = sameId;
    }

    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
