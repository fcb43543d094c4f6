/*
 * Links one note to one label by their id strings, stored in Realm under a uuid key and in JSON
 * under snake_case names. Equality and hashing use only the note and label ids, so a duplicate
 * link with a new uuid counts as equal to the existing one. The upload and delete flags are
 * integers, and helpers set them to 1 or 0 and test them against 1. The constructor sets every
 * string to empty and the upload flag to 1.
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

@RealmClass(fieldNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class LabelRelationship extends RealmObject implements Serializable {

    /**
     * Companion holder whose getNULL() returns the shared NULL instance.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * A single shared empty relationship, so a change made to it is seen by every user of NULL.
     */
    public static final LabelRelationship NULL = new LabelRelationship();
    @PrimaryKey
    private String uuid;
    @SerializedName("note_id")
    private String noteId;
    @SerializedName("label_id")
    private String labelId;
    @SerializedName("need_upload")
    private int needUpload;
    @SerializedName("is_delete")
    private int isDelete;

    /**
     * A new link starts with empty ids and is marked for upload. The delete flag stays at 0.
     */
    public LabelRelationship() {
        this.setUuid("");
        this.setLabelId("");
        this.setNoteId("");
        this.setNeedUpload(1);
    }

    public final void delete() {
        this.setDelete(1);
    }

    @Override
    public boolean equals(Object o) {
        // Two links are equal only when both the label id and the note id match. The uuid and the
        // flags play no part, and a non-matching type or null gives false.
        if (o != null && o instanceof LabelRelationship) {
            LabelRelationship relationship = (LabelRelationship) o;
            return Intrinsics.areEqual(relationship.getLabelId(), this.getLabelId()) && Intrinsics.areEqual(relationship.getNoteId(), this.getNoteId());
        } else {
            return false;
        }
    }

    // Same uuid and identical serialized content.
    public final boolean fieldEquals(LabelRelationship any) {
        boolean equal = false;
        // The JSON comparison runs only after the uuids match, so different uuids return false
        // without serializing either object.
        if (Intrinsics.areEqual(any.getUuid(), this.getUuid())) {
            equal = Intrinsics.areEqual(JsonUtils.INSTANCE.toJson(any), JsonUtils.INSTANCE.toJson(this));
        }

        return equal;
    }

    public final String getLabelId() {
        return this.realmGet$labelId();
    }

    public final int getNeedUpload() {
        return this.realmGet$needUpload();
    }

    public final String getNoteId() {
        return this.realmGet$noteId();
    }

    public final String getUuid() {
        return this.realmGet$uuid();
    }

    @Override
    public int hashCode() {
        // Hashes the note id followed by the label id. Note "ab" with label "c" and note "a" with
        // label "bc" hash the same but are not equal, which is allowed. Equal links always share
        // both strings and so always share a hash.
        return (this.realmGet$noteId() + this.realmGet$labelId()).hashCode();
    }

    public final int isDelete() {
        return this.realmGet$isDelete();
    }

    /**
     * True only for exactly 1, the value that needUpload() and the constructor write.
     */
    public final boolean isNeedUpload() {
        return this.realmGet$needUpload() == 1;
    }

    public final void needUpload() {
        this.setNeedUpload(1);
    }

    public final void setDelete(int isDelete) {
        this.realmSet$isDelete(isDelete);
    }

    public final void setLabelId(String labelId) {
        this.realmSet$labelId(labelId);
    }

    public final void setNeedUpload(int needUpload) {
        this.realmSet$needUpload(needUpload);
    }

    public final void setNoteId(String noteId) {
        this.realmSet$noteId(noteId);
    }

    public final void setUuid(String uuid) {
        this.realmSet$uuid(uuid);
    }

    /**
     * Sets the delete flag back to 0, which makes isDeleted() false again.
     */
    public final void unDelete() {
        this.setDelete(0);
    }

    public final void unNeedUpload() {
        this.setNeedUpload(0);
    }

    public int realmGet$isDelete() {
        return this.isDelete;
    }

    public String realmGet$labelId() {
        return this.labelId;
    }

    public int realmGet$needUpload() {
        return this.needUpload;
    }

    public String realmGet$noteId() {
        return this.noteId;
    }

    public String realmGet$uuid() {
        return this.uuid;
    }

    public void realmSet$isDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void realmSet$labelId(String labelId) {
        this.labelId = labelId;
    }

    public void realmSet$needUpload(int needUpload) {
        this.needUpload = needUpload;
    }

    public void realmSet$noteId(String noteId) {
        this.noteId = noteId;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Compares against 1, the value delete() writes, and not against any non-zero value.
     */
    public final boolean isDeleted() {
        return this.realmGet$isDelete() == 1;
    }

    public static final class Companion {
        private Companion() {
        }

        public final LabelRelationship getNULL() {
            return LabelRelationship.NULL;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
