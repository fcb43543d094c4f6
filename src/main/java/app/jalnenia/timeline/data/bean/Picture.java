/*
 * Persists one picture as a Realm record that also converts to JSON under the names in its
 * SerializedName tags. Every public getter and setter goes through a realmGet$/realmSet$ pair,
 * which on a plain instance reads and writes the field directly and on a Realm proxy instance is
 * overridden by the proxy. The constructor fills the string fields with empty strings and marks a
 * new picture as needing upload and not yet uploaded to OSS, and Companion.generatePicture builds
 * one from a gallery ImageItem. Status flags are ints: isDelete, isSynced and needUpload are set
 * to 0 or 1 by the helper methods, and ossStatus holds an OssStatus value.
 */
package app.jalnenia.timeline.data.bean;

import app.jalnenia.timeline.annotation.FieldAnnotation;
import app.jalnenia.timeline.util2.JsonUtils;
import app.jalnenia.timeline.util2.Md5Util;
import app.jalnenia.timeline.component.glide.PathCacheKey;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmResults;
import io.realm.RealmObject;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.annotations.RealmNamingPolicy;
import io.realm.app_jalnenia_timeline_data_bean_PictureRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.media.FileUtils;
import app.gallery.ImageItem;

/**
 * Column names default to lower case with underscores, so storyUuid is stored as story_uuid;
 * fields tagged with RealmField keep the camelCase column name given there, such as creationDate.
 */
@RealmClass(fieldNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Picture extends RealmObject implements Serializable, app_jalnenia_timeline_data_bean_PictureRealmProxyInterface {

    /**
     * The single shared holder of the factory method; the null marker argument is ignored by its
     * constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * This is the Realm primary key, so two stored pictures cannot share a uuid; fieldEquals also
     * compares it before anything else.
     */
    @SerializedName("uuid")
    @PrimaryKey
    private String uuid;

    @RealmField(name = "creationDate")
    @SerializedName("creationDate")
    private long creationDate;

    @SerializedName("start_time")
    private long startTime;

    @SerializedName("sort_time")
    private long sortTime;

    /**
     * Local file location; isAvailable and getResolvedPath check it on disk with
     * FileUtils.pathExists before falling back to ossPath.
     */
    @SerializedName("path")
    private String path;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lon")
    private double lon;

    @SerializedName("story_uuid")
    private String storyUuid;

    @RealmField(name = "pixelHeight")
    @SerializedName("pixelHeight")
    private int pixelHeight;

    @RealmField(name = "pixelWidth")
    @SerializedName("pixelWidth")
    private int pixelWidth;

    //1 删除
    @SerializedName("is_delete")
    private int isDelete;

    @RealmField(name = "isSynced")
    @SerializedName("isSynced")
    private int isSynced;

    //0 代表不需要上传
    @SerializedName("need_upload")
    private int needUpload;

    @SerializedName("device_id")
    private String deviceId;

    /**
     * Remote copy location; any non-empty value makes the picture count as available and
     * resolvable even after the local file at path is gone.
     */
    @SerializedName("oss_path")
    private String ossPath;

    /**
     * Holds an OssStatus value; setDraft, setUnUploadOss and setOssStatus write it, and isDraft
     * and isUploadedOss read it.
     */
    @SerializedName("oss_status")
    private int ossStatus;

    @SerializedName("size")
    private long size;

    @SerializedName("mime_type")
    private String mimeType;

    /**
     * Realm fills this backlink with the Timeline records whose pictures list holds this picture;
     * nothing assigns it here, so an instance that was never stored keeps null.
     */
    @FieldAnnotation
    @LinkingObjects("pictures")
    private RealmResults<Timeline> owners;

    public Picture() {
        // On a proxy the realmSet$ calls below are overridden, so the proxy's object context is
        // injected before any of them runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Strings start empty rather than null, so isAvailable and getResolvedPath can call
        // length() on the ossPath of a fresh picture.
        realmSet$uuid("");
        realmSet$path("");
        realmSet$storyUuid("");
        realmSet$needUpload(1);//默认需要进行同步
        realmSet$deviceId("");
        realmSet$ossPath("");
        // A new picture is neither a draft nor uploaded: isDraft and isUploadedOss both return
        // false until the status changes.
        realmSet$ossStatus(OssStatus.OSS_UN_UPLOAD.getValue());
        realmSet$mimeType("");
    }

    /**
     * A soft delete: the record stays and only the flag becomes 1, which unDelete turns back to 0.
     */
    public final void deleted() {
        realmSet$isDelete(1);
    }

    /**
     * Intrinsics.areEqual accepts nulls, so two null uuids count as a match. Differing uuids
     * return false before any serialization; matching ones compare the two JSON strings exactly,
     * so any serialized field that differs makes the result false.
     */
    public final boolean fieldEquals(Picture any) {
        if (Intrinsics.areEqual(any.realmGet$uuid(), realmGet$uuid())) {
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            return Intrinsics.areEqual(jsonUtils.toJson(any), jsonUtils.toJson(this));
        } else {
            return false;
        }
    }

    public final long getCreationDate() {
        return realmGet$creationDate();
    }

    public final String getDeviceId() {
        return realmGet$deviceId();
    }

    /**
     * The name depends only on the uuid, so it stays the same for a given picture, and the suffix
     * is always .jpg whatever mimeType says.
     */
    public final String getExportName() {
        Md5Util md5Util = Md5Util.INSTANCE;
        return md5Util.md5(realmGet$uuid()) + ".jpg";
    }

    public final double getLat() {
        return realmGet$lat();
    }

    public final double getLon() {
        return realmGet$lon();
    }

    public final String getMimeType() {
        return realmGet$mimeType();
    }

    public final int getNeedUpload() {
        return realmGet$needUpload();
    }

    public final String getOssPath() {
        return realmGet$ossPath();
    }

    public final int getOssStatus() {
        return realmGet$ossStatus();
    }

    public final RealmResults<Timeline> getOwners() {
        return this.realmGet$owners();
    }

    public final String getPath() {
        return this.realmGet$path();
    }

    public final int getPixelHeight() {
        return this.realmGet$pixelHeight();
    }

    public final int getPixelWidth() {
        return this.realmGet$pixelWidth();
    }

    public final long getSize() {
        return this.realmGet$size();
    }

    public final long getSortTime() {
        return this.realmGet$sortTime();
    }

    public final long getStartTime() {
        return this.realmGet$startTime();
    }

    public final String getStoryUuid() {
        return this.realmGet$storyUuid();
    }

    public final String getUuid() {
        return this.realmGet$uuid();
    }

    /**
     * The file check runs first, and ossPath is read only when the local file is missing; either
     * one is enough for true.
     */
    public final boolean isAvailable() {
        return FileUtils.pathExists(realmGet$path()) || realmGet$ossPath().length() > 0;
    }

    /**
     * The raw int flag, unlike isDeleted, which reduces it to a boolean.
     */
    public final int isDelete() {
        return realmGet$isDelete();
    }

    /**
     * Only exactly 1 counts as deleted, so any other value written through setDelete, for example
     * 2, reads as not deleted.
     */
    public final boolean isDeleted() {
        return realmGet$isDelete() == 1;
    }

    public final boolean isDraft() {
        return realmGet$ossStatus() == OssStatus.OSS_DRAFT.getValue();
    }

    public final int isSynced() {
        return realmGet$isSynced();
    }

    /**
     * Both OSS_UPLOADED and OSS_CALLBACK_FAILED return true; every other status, including draft
     * and not uploaded, returns false.
     */
    public final boolean isUploadedOss() {
        return realmGet$ossStatus() == OssStatus.OSS_UPLOADED.getValue() || realmGet$ossStatus() == OssStatus.OSS_CALLBACK_FAILED.getValue();
    }

    /**
     * Sets the same value of 1 that the constructor gives a new picture; unNeedUpload is the
     * reverse and writes 0.
     */
    public final void needUpload() {
        realmSet$needUpload(1);
    }

    public final void setCreationDate(long creationDate) {
        realmSet$creationDate(creationDate);
    }

    public final void setDelete(int isDelete) {
        realmSet$isDelete(isDelete);
    }

    public final void setDeviceId(String deviceId) {
        realmSet$deviceId(deviceId);
    }

    public final void setDraft() {
        realmSet$ossStatus(OssStatus.OSS_DRAFT.getValue());
    }

    public final void setLat(double lat) {
        realmSet$lat(lat);
    }

    public final void setLon(double lon) {
        realmSet$lon(lon);
    }

    public final void setMimeType(String mimeType) {
        realmSet$mimeType(mimeType);
    }

    public final void setNeedUpload(int needUpload) {
        realmSet$needUpload(needUpload);
    }

    public final void setOssPath(String ossPath) {
        realmSet$ossPath(ossPath);
    }

    public final void setOssStatus(int ossStatus) {
        realmSet$ossStatus(ossStatus);
    }

    public final void setPath(String path) {
        realmSet$path(path);
    }

    public final void setPixelHeight(int pixelHeight) {
        realmSet$pixelHeight(pixelHeight);
    }

    public final void setPixelWidth(int pixelWidth) {
        realmSet$pixelWidth(pixelWidth);
    }

    public final void setSize(long size) {
        realmSet$size(size);
    }

    public final void setSortTime(long sortTime) {
        realmSet$sortTime(sortTime);
    }

    public final void setStartTime(long startTime) {
        realmSet$startTime(startTime);
    }

    public final void setStoryUuid(String storyUuid) {
        realmSet$storyUuid(storyUuid);
    }

    public final void setSynced(int isSynced) {
        realmSet$isSynced(isSynced);
    }

    public final void setUnUploadOss() {
        realmSet$ossStatus(OssStatus.OSS_UN_UPLOAD.getValue());
    }

    public final void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    /**
     * Sets isSynced to 1; only setSynced changes it back.
     */
    public final void synced() {
        realmSet$isSynced(1);
    }

    public final void unDelete() {
        realmSet$isDelete(0);
    }

    public final void unNeedUpload() {
        realmSet$needUpload(0);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Copies id, date taken, pixel size, byte size, path, coordinates and MIME type from the
         * gallery item; sortTime, startTime, storyUuid and deviceId keep the constructor defaults,
         * and the result is unmanaged until it is stored. The item id becomes the uuid, so
         * building twice from the same gallery item gives two pictures with the same primary key.
         */
        public final Picture generatePicture(ImageItem imageInfo) {
            Picture picture = new Picture();
            picture.setUuid(imageInfo.getId());
            picture.setCreationDate(imageInfo.getDateTaken());
            picture.setPixelWidth(imageInfo.getWidth());
            picture.setPixelHeight(imageInfo.getHeight());
            picture.setPath(imageInfo.getPath());
            picture.setLat(imageInfo.getLatitude());
            picture.setLon(imageInfo.getLongitude());
            picture.setSize(imageInfo.getSize());
            picture.setMimeType(imageInfo.getMimeType());
            return picture;
        }
    }

    // Local file path when it exists, otherwise a cache key for the uploaded copy, otherwise ""
    public final Object getResolvedPath() {
        // The return type is Object because the result is either a String or a PathCacheKey, so
        // callers must accept both. Example: path names a removed file and ossPath is "u/1.jpg",
        // so the result is PathCacheKey("u/1.jpg").
        boolean hasOssPath;
        if (FileUtils.pathExists(realmGet$path())) {
            return realmGet$path();
        }
        String ossPath = realmGet$ossPath();
        if (ossPath.length() > 0) {
            hasOssPath = true;
        } else {
            hasOssPath = false;
        }

        return hasOssPath ? new PathCacheKey(realmGet$ossPath()) : "";
    }

    /**
     * These plain accessors serve unmanaged instances; a Realm proxy subclass overrides each of
     * them, so logic placed here would not run for stored objects.
     */
    @Override
    public long realmGet$creationDate() {
        return this.creationDate;
    }

    @Override
    public String realmGet$deviceId() {
        return this.deviceId;
    }

    @Override
    public int realmGet$isDelete() {
        return this.isDelete;
    }

    @Override
    public int realmGet$isSynced() {
        return this.isSynced;
    }

    @Override
    public double realmGet$lat() {
        return this.lat;
    }

    @Override
    public double realmGet$lon() {
        return this.lon;
    }

    @Override
    public String realmGet$mimeType() {
        return this.mimeType;
    }

    @Override
    public int realmGet$needUpload() {
        return this.needUpload;
    }

    @Override
    public String realmGet$ossPath() {
        return this.ossPath;
    }

    @Override
    public int realmGet$ossStatus() {
        return this.ossStatus;
    }

    @Override
    public RealmResults realmGet$owners() {
        return this.owners;
    }

    @Override
    public String realmGet$path() {
        return this.path;
    }

    @Override
    public int realmGet$pixelHeight() {
        return this.pixelHeight;
    }

    @Override
    public int realmGet$pixelWidth() {
        return this.pixelWidth;
    }

    @Override
    public long realmGet$size() {
        return this.size;
    }

    @Override
    public long realmGet$sortTime() {
        return this.sortTime;
    }

    @Override
    public long realmGet$startTime() {
        return this.startTime;
    }

    @Override
    public String realmGet$storyUuid() {
        return this.storyUuid;
    }

    @Override
    public String realmGet$uuid() {
        return this.uuid;
    }

    @Override
    public void realmSet$creationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public void realmSet$deviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void realmSet$isDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public void realmSet$isSynced(int isSynced) {
        this.isSynced = isSynced;
    }

    @Override
    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    @Override
    public void realmSet$mimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public void realmSet$needUpload(int needUpload) {
        this.needUpload = needUpload;
    }

    @Override
    public void realmSet$ossPath(String ossPath) {
        this.ossPath = ossPath;
    }

    @Override
    public void realmSet$ossStatus(int ossStatus) {
        this.ossStatus = ossStatus;
    }

    @Override
    public void realmSet$owners(RealmResults owners) {
        this.owners = owners;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$pixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    @Override
    public void realmSet$pixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    @Override
    public void realmSet$size(long size) {
        this.size = size;
    }

    @Override
    public void realmSet$sortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$storyUuid(String storyUuid) {
        this.storyUuid = storyUuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
