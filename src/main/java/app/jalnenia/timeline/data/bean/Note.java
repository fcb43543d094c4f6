/*
 * Defines the note saved with a timeline event: a Realm object whose fields also map to JSON keys
 * through Gson SerializedName names. The public getters and setters all go through the
 * realmGet$/realmSet$ accessors, so the same code reads plain fields on an unmanaged instance and
 * database values on a Realm-managed proxy. Construction goes through the mask constructor, which
 * fills in defaults and then calls init. The Companion factories build new notes with either a
 * fresh or a fixed uuid, and delete, needUpload and unNeedUpload toggle the int flags for deletion
 * and upload.
 */
package app.jalnenia.timeline.data.bean;

import app.jalnenia.timeline.annotation.FieldAnnotation;
import app.jalnenia.timeline.util2.JsonUtils;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmObject;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmNamingPolicy;
import io.realm.RealmResults;
import io.realm.app_jalnenia_timeline_data_bean_NoteRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.UUID;

/**
 * 用于记录一些事件的文字说明
 */
@RealmClass(fieldNamingPolicy = RealmNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Note extends RealmObject implements Serializable, app_jalnenia_timeline_data_bean_NoteRealmProxyInterface {

    /**
     * Holds the static factories and the default-note ID; it is assigned in the static block at
     * the end of the class.
     */
    public static final Companion Companion;
    /**
     * Fixed uuid shared by every default note; because uuid is the primary key, a Realm can hold
     * only one row with this ID at a time.
     */
    private static final String DEFAULT_NOTE_ID;

    /**
     * Primary key of the Realm table.
     */
    @SerializedName("uuid")
    @PrimaryKey
    private String uuid;                   // 全局唯一的ID

    @SerializedName("content")
    private String content;                // 内容

    /**
     * Under the class's LOWER_CASE_WITH_UNDERSCORES naming policy, the Realm column name
     * create_time equals this JSON key, and the same holds for every field here that has a
     * SerializedName.
     */
    @SerializedName("create_time")
    private long createTime;                // 创建时间

    @SerializedName("update_time")
    private long updateTime;

    @SerializedName("timeline_id")
    private String timelineId;

    /**
     * 1 means deleted; isDeleted tests for exactly 1, so any other value, including one passed to
     * setDelete, counts as not deleted.
     */
    @SerializedName("is_delete")
    private int isDelete;               // 是否已经删除

    @SerializedName("time")
    private long time;

    /**
     * 1 marks the note as pending upload and 0 as not; both factories and the no-arg constructor
     * start it at 1.
     */
    @SerializedName("need_upload")
    private int needUpload;        //是否需要上传 ，需要上传的话 默认为1

    /**
     * Realm backlink computed from every Timeline whose notes list contains this note, so it is
     * filled only on a managed object.
     */
    @FieldAnnotation
    @LinkingObjects("notes")
    private RealmResults<Timeline> owners;

    /**
     * Soft delete: this only sets the flag to 1 and does not remove the object from Realm.
     */
    public final void delete() {
        realmSet$isDelete(1);
    }

    /**
     * Equal only when the uuids match and both objects give identical output from
     * JsonUtils.toJson, so a difference in anything toJson writes, such as updateTime, makes them
     * unequal.
     */
    public final boolean fieldEquals(Note any) {
        Intrinsics.checkNotNullParameter(any, "any");
        return Intrinsics.areEqual(any.realmGet$uuid(), this.realmGet$uuid()) &&
                Intrinsics.areEqual(JsonUtils.INSTANCE.toJson(any), JsonUtils.INSTANCE.toJson(this));
    }

    public final String getContent() {
        return this.realmGet$content();
    }

    public final void setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.realmSet$content(content);
    }

    public final long getCreateTime() {
        return this.realmGet$createTime();
    }

    public final void setCreateTime(long createTime) {
        this.realmSet$createTime(createTime);
    }

    public final int getNeedUpload() {
        return this.realmGet$needUpload();
    }

    public final void setNeedUpload(int needUpload) {
        this.realmSet$needUpload(needUpload);
    }

    /**
     * Null on notes built by the factories, since they pass owners as null, until the object is
     * read back as a managed Realm object.
     */
    public final RealmResults<Timeline> getOwners() {
        return this.realmGet$owners();
    }

    public final long getTime() {
        return this.realmGet$time();
    }

    public final void setTime(long time) {
        this.realmSet$time(time);
    }

    public final String getTimelineId() {
        return this.realmGet$timelineId();
    }

    public final void setTimelineId(String timelineId) {
        Intrinsics.checkNotNullParameter(timelineId, "<set-?>");
        this.realmSet$timelineId(timelineId);
    }

    public final long getUpdateTime() {
        return this.realmGet$updateTime();
    }

    public final void setUpdateTime(long updateTime) {
        this.realmSet$updateTime(updateTime);
    }

    public final String getUuid() {
        return this.realmGet$uuid();
    }

    public final void setUuid(String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "<set-?>");
        this.realmSet$uuid(uuid);
    }

    /**
     * True for notes made by createDefaultNote and for any other note given the fixed default ID.
     */
    public final boolean isDefaultNote() {
        return Intrinsics.areEqual(this.realmGet$uuid(), DEFAULT_NOTE_ID);
    }

    /**
     * Returns the raw int flag, whereas isDeleted reduces it to a boolean.
     */
    public final int isDelete() {
        return this.realmGet$isDelete();
    }

    public final boolean isDeleted() {
        return this.realmGet$isDelete() == 1;
    }

    public final void needUpload() {
        this.realmSet$needUpload(1);
    }

    public final void setDelete(int isDelete) {
        this.realmSet$isDelete(isDelete);
    }

    public final void unNeedUpload() {
        this.realmSet$needUpload(0);
    }

    /**
     * Full constructor; init rejects a null uuid, content or timelineId.
     */
    public Note(String uuid, String content, long createTime, long updateTime, String timelineId, int isDelete, long time, int needUpload, RealmResults<Timeline> owners) {
        init(uuid, content, createTime, updateTime, timelineId, isDelete, time, needUpload, owners);
    }

    /**
     * Shared body of all constructors: it checks the three required strings, binds a proxy's Realm
     * context when this is a proxy, then writes every field through realmSet$ so that a managed
     * proxy receives the values.
     */
    private void init(String uuid, String content, long createTime, long updateTime, String timelineId, int isDelete, long time, int needUpload, RealmResults<Timeline> owners) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(timelineId, "timelineId");
        // The context is injected before the first realmSet$ call so that a proxy's overridden
        // setters have it; on a plain instance the test is false and this step is skipped.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$uuid(uuid);
        this.realmSet$content(content);
        this.realmSet$createTime(createTime);
        this.realmSet$updateTime(updateTime);
        this.realmSet$timelineId(timelineId);
        this.realmSet$isDelete(isDelete);
        this.realmSet$time(time);
        this.realmSet$needUpload(needUpload);
        this.realmSet$owners(owners);
    }

    // mask 中置位的参数取默认值
    public Note(String uuid, String content, long createTime, long updateTime, String timelineId, int isDelete, long time, int needUpload, RealmResults owners, int mask, DefaultConstructorMarker marker) {
        // Each mask bit stands for one parameter in declaration order, from 1 for uuid to 256 for
        // owners; a set bit replaces the passed value with its default.
        if ((mask & 1) != 0) {
            uuid = "";
        }

        if ((mask & 2) != 0) {
            content = "";
        }

        if ((mask & 4) != 0) {
            createTime = 0L;
        }

        if ((mask & 8) != 0) {
            updateTime = 0L;
        }

        if ((mask & 16) != 0) {
            timelineId = "";
        }

        if ((mask & 32) != 0) {
            isDelete = 0;
        }

        if ((mask & 64) != 0) {
            time = 0L;
        }

        // needUpload is the only default that is not zero or empty, so new notes start as pending
        // upload.
        if ((mask & 128) != 0) {
            needUpload = 1;
        }

        if ((mask & 256) != 0) {
            owners = null;
        }

        // Defaults are applied before init's null checks, so strings defaulted to "" pass them.
        init(uuid, content, createTime, updateTime, timelineId, isDelete, time, needUpload, owners);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Note() {
        // 511 sets all nine bits, giving uuid, content and timelineId as "", all times and
        // isDelete as 0, needUpload as 1 and owners as null; the nulls passed in are never used.
        this(null, null, 0L, 0L, null, 0, 0L, 0, null, 511, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Plain field accessors; Realm's proxy subclass overrides them to read and write the database
     * when the object is managed.
     */
    @Override
    public String realmGet$content() {
        return this.content;
    }

    @Override
    public long realmGet$createTime() {
        return this.createTime;
    }

    @Override
    public int realmGet$isDelete() {
        return this.isDelete;
    }

    @Override
    public int realmGet$needUpload() {
        return this.needUpload;
    }

    public RealmResults realmGet$owners() {
        return this.owners;
    }

    @Override
    public long realmGet$time() {
        return this.time;
    }

    @Override
    public String realmGet$timelineId() {
        return this.timelineId;
    }

    @Override
    public long realmGet$updateTime() {
        return this.updateTime;
    }

    @Override
    public String realmGet$uuid() {
        return this.uuid;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$isDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public void realmSet$needUpload(int needUpload) {
        this.needUpload = needUpload;
    }

    public void realmSet$owners(RealmResults owners) {
        this.owners = owners;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$timelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    static {
        Companion = new Note.Companion((DefaultConstructorMarker) null);
        DEFAULT_NOTE_ID = "default_note_id";
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getDEFAULT_NOTE_ID() {
            return Note.DEFAULT_NOTE_ID;
        }

        /**
         * Builds an unmanaged note with the fixed default ID, both timestamps set from the current
         * clock, isDelete 0 and needUpload 1; mask 256 only defaults owners to null.
         */
        public static Note createDefaultNote(String timelineId, long time, String noteContent) {
            Intrinsics.checkNotNullParameter(timelineId, "timelineId");
            Intrinsics.checkNotNullParameter(noteContent, "noteContent");
            Note note = new Note(Note.DEFAULT_NOTE_ID,
                    noteContent, System.currentTimeMillis(), System.currentTimeMillis(),
                    timelineId, 0, time, 1, null, 256, null);
            return note;
        }

        /**
         * Like createDefaultNote but keyed by a random UUID string, so each call yields a distinct
         * note.
         */
        public final Note createNote(String timelineId, long time, String noteContent) {
            Intrinsics.checkNotNullParameter(timelineId, "timelineId");
            Intrinsics.checkNotNullParameter(noteContent, "noteContent");
            String uid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uid, "UUID.randomUUID().toString()");
            Note note = new Note(uid, noteContent, System.currentTimeMillis(), System.currentTimeMillis(),
                    timelineId, 0, time, 1, null, 256, null);
            return note;
        }
    }
}
