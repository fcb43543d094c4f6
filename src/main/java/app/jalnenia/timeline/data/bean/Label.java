/*
 * Stores a named, coloured tag with a uuid key, kept in Realm and in JSON. It has the same integer
 * upload and delete flags as the other records, plus helpers that set them to 1 or 0 and read them
 * back as booleans. Equality and hashing use only the label text, so two records with different
 * uuids but the same text count as equal in sets and maps. For a full comparison, fieldEquals
 * checks the uuid and then compares the JsonUtils output of both objects.
 */
package app.jalnenia.timeline.data.bean;

import app.jalnenia.timeline.util2.JsonUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmNamingPolicy;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@RealmClass(fieldNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Label extends RealmObject implements Serializable {

    /**
     * Kotlin-style companion holder. Its only use here is to expose the shared NULL instance
     * through getNULL().
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * A single shared empty Label, so any change made to it is seen by every code path that uses
     * NULL.
     */
    public static final Label NULL = new Label();
    @PrimaryKey
    private String uuid;
    /**
     * The label text is the whole basis of equals and hashCode, so changing it on an object
     * already held in a hash set or map key moves it to the wrong bucket.
     */
    private String label;
    @SerializedName("need_upload")
    private int needUpload;
    @SerializedName("is_delete")
    private int isDelete;
    @SerializedName("color")
    private String color;
    @SerializedName("create_time")
    private long createTime;


    /**
     * Sets the upload flag to 1 and leaves createTime and the delete flag at 0.
     */
    public Label() {
        setUuid("");
        setLabel("");
        setNeedUpload(1);
        setColor("");
    }

    /**
     * Marks the record as deleted by setting the flag to 1 instead of removing it, so it can be
     * reversed with unDelete.
     */
    public final void delete() {
        setDelete(1);
    }

    @Override
    public boolean equals(Object o) {
        // Two labels are equal when their text matches, whatever their uuid, colour or flags. Any
        // non-Label argument, including null, gives false.
        if (o != null && o instanceof Label) {
            boolean sameLabel = Intrinsics.areEqual(((Label) o).getLabel(), this.getLabel());
            return sameLabel;
        } else {
            return false;
        }
    }

    // Same uuid and identical serialized content.
    public final boolean fieldEquals(Label any) {
        // The uuid is compared first, so the JSON serialization runs only when the uuids match.
        // The argument must not be null, because getUuid is called on it.
        boolean sameUuid = Intrinsics.areEqual(any.getUuid(), this.getUuid());
        return sameUuid ? Intrinsics.areEqual(JsonUtils.INSTANCE.toJson(any), JsonUtils.INSTANCE.toJson(this)) : false;
    }

    public final String getColor() {
        return this.realmGet$color();
    }

    public final long getCreateTime() {
        return this.realmGet$createTime();
    }

    // Adds an opaque alpha channel to the stored hex color.
    public final String getFullColor() {
        // Replaces every "#" in the colour, so "#1A2B3C" becomes "#FF1A2B3C". A colour without "#"
        // is returned unchanged, and an empty colour gives "".
        return this.realmGet$color().length() > 0 ? StringsKt.replace(this.realmGet$color(), "#", "#FF", false) : "";
    }

    public final String getLabel() {
        return this.realmGet$label();
    }

    public final int getNeedUpload() {
        return this.realmGet$needUpload();
    }

    public final String getUuid() {
        return this.realmGet$uuid();
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, which keeps equal labels in the same hash
        // bucket.
        return this.realmGet$label().hashCode();
    }

    public final int isDelete() {
        return this.realmGet$isDelete();
    }

    /**
     * Only the exact value 1 counts as needing upload, so 0 or any other number gives false.
     */
    public final boolean isNeedUpload() {
        return this.realmGet$needUpload() == 1;
    }

    public final void needUpload() {
        this.setNeedUpload(1);
    }

    public final void setColor(String color) {
        this.realmSet$color(color);
    }

    public final void setCreateTime(long createTime) {
        this.realmSet$createTime(createTime);
    }

    public final void setDelete(int isDelete) {
        this.realmSet$isDelete(isDelete);
    }

    public final void setLabel(String label) {
        this.realmSet$label(label);
    }

    public final void setNeedUpload(int needUpload) {
        this.realmSet$needUpload(needUpload);
    }

    public final void setUuid(String uuid) {
        this.realmSet$uuid(uuid);
    }

    public final void unDelete() {
        this.setDelete(0);
    }

    public final void unNeedUpload() {
        this.setNeedUpload(0);
    }

    public String realmGet$color() {
        return this.color;
    }

    public long realmGet$createTime() {
        return this.createTime;
    }

    public int realmGet$isDelete() {
        return this.isDelete;
    }

    public String realmGet$label() {
        return this.label;
    }

    public int realmGet$needUpload() {
        return this.needUpload;
    }

    public String realmGet$uuid() {
        return this.uuid;
    }

    public void realmSet$color(String color) {
        this.color = color;
    }

    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    public void realmSet$isDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void realmSet$label(String label) {
        this.label = label;
    }

    public void realmSet$needUpload(int needUpload) {
        this.needUpload = needUpload;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * True only when the delete flag is exactly 1, the value that delete() writes.
     */
    public final boolean isDeleted() {
        return this.realmGet$isDelete() == 1;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Label getNULL() {
            return Label.NULL;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
