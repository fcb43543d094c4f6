/*
 * Models an in-app notice that is stored in Realm and read from JSON: a type, a display mode, a
 * time window, a priority, English and Chinese titles, an optional image URL and a list of
 * Options, each of which can link to another NoticeMessage through next. Fields are read and
 * written only through realmGet$/realmSet$, so managed proxies reach the database, and every
 * constructor runs through the mask constructor into init. A shared NULL instance, marked by
 * priority Integer.MAX_VALUE, stands for "no message", and isNull detects it. isClosed and
 * isFromLocal carry @Expose instead of a SerializedName.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_jalnenia_timeline_data_bean_NoticeMessageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

public class NoticeMessage extends RealmObject implements app_jalnenia_timeline_data_bean_NoticeMessageRealmProxyInterface {

    /**
     * Primary key; the no-arg constructor and the NULL instance fill it with a random UUID string.
     */
    @SerializedName("id")
    @PrimaryKey
    private String id;

    /**
     * Values for type; the mask default is WEAK_HINT.
     */
    public static final int WEAK_HINT = 2;
    public static final int STRONG_HINT = 1;
    public static final int SUB_NOTICE_MESSAGE = 3;
    @SerializedName("type")
    private int type;

    /**
     * Values for showType, grouped by the ShowType annotation in Companion; the mask default is
     * ONCE.
     */
    public static final int ONCE = 1;
    public static final int WITH_TIME = 2;
    @SerializedName("show_type")
    private int showType;

    /**
     * Both bounds default to 0 through the mask constructor.
     */
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;

    /**
     * May stay null, because the mask default is null, not an empty list.
     */
    @SerializedName("options")
    private RealmList<Option> options;

    /**
     * Defaults to -1; Integer.MAX_VALUE is reserved as the NULL marker that isNull checks.
     */
    @SerializedName("priority")
    private int priority;

    @SerializedName("en_us_title")
    private String enUsTitle;
    @SerializedName("zh_cn_title")
    private String zhCnTitle;

    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    private boolean isClosed;

    @Expose
    private boolean isFromLocal;

    // 空对象，以 priority 为 Integer.MAX_VALUE 作标记
    private static final NoticeMessage NULL = new NoticeMessage(null,0, NoticeMessage.ONCE, 0
            , 0, null, Integer.MAX_VALUE,null, null, null, false, false, 4031, null);

    /**
     * Gives access to the NULL instance and holds the NoticeType and ShowType annotations.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Strings equal to the class name and to each field's Java name, for code that refers to them
     * by name.
     */
    public static final String NOTICE_MESSAGE = "NoticeMessage";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String SHOW_TYPE = "showType";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String OPTIONS = "options";
    public static final String PRIORITY = "priority";
    public static final String EN_US_TITLE = "enUsTitle";
    public static final String ZH_CN_TITLE = "zhCnTitle";
    public static final String IMAGE_URL = "imageUrl";
    public static final String IS_CLOSED = "isClosed";
    public static final String IS_FROM_LOCAL = "isFromLocal";

    /**
     * Full constructor; init rejects a null id, enUsTitle or zhCnTitle, while options and imageUrl
     * may be null.
     */
    public NoticeMessage(String id, int type, int showType, long startTime, long endTime
            , RealmList<Option> options, int priority, String enUsTitle
            , String zhCnTitle, String imageUrl, boolean isClosed, boolean isFromLocal) {
        init(id, type, showType, startTime, endTime, options, priority, enUsTitle, zhCnTitle, imageUrl, isClosed, isFromLocal);
    }

    /**
     * Checks the three required strings, binds a proxy's context when this is a proxy, then sets
     * every field through realmSet$ in declaration order.
     */
    private void init(String id, int type, int showType, long startTime, long endTime
            , RealmList<Option> options, int priority, String enUsTitle
            , String zhCnTitle, String imageUrl, boolean isClosed, boolean isFromLocal) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(enUsTitle, "enUsTitle");
        Intrinsics.checkNotNullParameter(zhCnTitle, "zhCnTitle");
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        this.realmSet$id(id);
        this.realmSet$type(type);
        this.realmSet$showType(showType);
        this.realmSet$startTime(startTime);
        this.realmSet$endTime(endTime);
        this.realmSet$options(options);
        this.realmSet$priority(priority);
        this.realmSet$enUsTitle(enUsTitle);
        this.realmSet$zhCnTitle(zhCnTitle);
        this.realmSet$imageUrl(imageUrl);
        this.realmSet$isClosed(isClosed);
        this.realmSet$isFromLocal(isFromLocal);
    }

    // mask 中置位的参数取默认值
    public NoticeMessage(String id, int type, int showType, long startTime, long endTime, RealmList options, int priority, String enUsTitle, String zhCnTitle, String imageUrl, boolean isClosed, boolean isFromLocal, int mask, DefaultConstructorMarker marker) {
        // Bits map to parameters in order, from 1 for id to 2048 for isFromLocal, and a set bit
        // replaces the argument; the id default is a new random UUID, so each defaulted object
        // gets a distinct key.
        if ((mask & 1) != 0) {
            id = UUID.randomUUID().toString();
        }

        if ((mask & 2) != 0) {
            type = WEAK_HINT;
        }

        if ((mask & 4) != 0) {
            showType = ONCE;
        }

        if ((mask & 8) != 0) {
            startTime = 0L;
        }

        if ((mask & 16) != 0) {
            endTime = 0L;
        }

        if ((mask & 32) != 0) {
            options = null;
        }

        // Default -1, which differs from the Integer.MAX_VALUE that marks NULL.
        if ((mask & 64) != 0) {
            priority = -1;
        }

        if ((mask & 128) != 0) {
            enUsTitle = "";
        }

        if ((mask & 256) != 0) {
            zhCnTitle = "";
        }

        if ((mask & 512) != 0) {
            imageUrl = (String)null;
        }

        if ((mask & 1024) != 0) {
            isClosed = false;
        }

        if ((mask & 2048) != 0) {
            isFromLocal = false;
        }

        // Defaults are applied first, so init's null checks pass for any title left at its ""
        // default.
        init(id, type, showType, startTime, endTime, options, priority, enUsTitle, zhCnTitle, imageUrl, isClosed, isFromLocal);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final void setClosed(boolean isClosed) {
        this.realmSet$isClosed(isClosed);
    }

    public final String getEnUsTitle() {
        return this.realmGet$enUsTitle();
    }

    public final void setEnUsTitle(String enUsTitle) {
        Intrinsics.checkNotNullParameter(enUsTitle, "<set-?>");
        this.realmSet$enUsTitle(enUsTitle);
    }

    public final long getEndTime() {
        return this.realmGet$endTime();
    }

    public final void setEndTime(long endTime) {
        this.realmSet$endTime(endTime);
    }

    public final void setFromLocal(boolean isFromLocal) {
        this.realmSet$isFromLocal(isFromLocal);
    }

    public final String getId() {
        return this.realmGet$id();
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.realmSet$id(id);
    }

    public final String getImageUrl() {
        return this.realmGet$imageUrl();
    }

    public final void setImageUrl(String imageUrl) {
        this.realmSet$imageUrl(imageUrl);
    }

    /**
     * True for NULL, which is built with mask 4031 (4095 minus the priority bit 64), so every
     * field except priority takes its default and priority stays Integer.MAX_VALUE; any other
     * message given that priority also tests true.
     */
    public final boolean isNull() {
        return this.realmGet$priority() == Integer.MAX_VALUE;
    }

    public final RealmList<Option> getOptions() {
        return this.realmGet$options();
    }

    public final void setOptions(RealmList<Option> options) {
        this.realmSet$options(options);
    }

    public final int getPriority() {
        return this.realmGet$priority();
    }

    public final void setPriority(int priority) {
        this.realmSet$priority(priority);
    }

    public final int getShowType() {
        return this.realmGet$showType();
    }

    public final void setShowType(int showType) {
        this.realmSet$showType(showType);
    }

    public final long getStartTime() {
        return this.realmGet$startTime();
    }

    public final void setStartTime(long startTime) {
        this.realmSet$startTime(startTime);
    }

    public final int getType() {
        return this.realmGet$type();
    }

    public final void setType(int type) {
        this.realmSet$type(type);
    }

    public final boolean isClosed() {
        return this.realmGet$isClosed();
    }

    public final boolean isFromLocal() {
        return this.realmGet$isFromLocal();
    }

    public final String getZhCnTitle() {
        return this.realmGet$zhCnTitle();
    }

    public final void setZhCnTitle(String zhCnTitle) {
        Intrinsics.checkNotNullParameter(zhCnTitle, "<set-?>");
        this.realmSet$zhCnTitle(zhCnTitle);
    }

    public NoticeMessage() {
        // 4095 sets all twelve bits: a random id, type WEAK_HINT, showType ONCE, times 0, options
        // null, priority -1, titles "", imageUrl null and both flags false.
        this(null, 0, 0, 0, 0, null, 0, null, null, null, false, false, 4095, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Plain field accessors that a Realm proxy subclass overrides for managed objects; the public
     * getters and setters call these rather than the fields.
     */
    @Override
    public String realmGet$enUsTitle() {
        return this.enUsTitle;
    }

    @Override
    public long realmGet$endTime() {
        return this.endTime;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$imageUrl() {
        return this.imageUrl;
    }

    @Override
    public boolean realmGet$isClosed() {
        return this.isClosed;
    }

    @Override
    public boolean realmGet$isFromLocal() {
        return this.isFromLocal;
    }

    @Override
    public RealmList realmGet$options() {
        return this.options;
    }

    @Override
    public int realmGet$priority() {
        return this.priority;
    }

    @Override
    public int realmGet$showType() {
        return this.showType;
    }

    @Override
    public long realmGet$startTime() {
        return this.startTime;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public String realmGet$zhCnTitle() {
        return this.zhCnTitle;
    }

    @Override
    public void realmSet$enUsTitle(String enUsTitle) {
        this.enUsTitle = enUsTitle;
    }

    @Override
    public void realmSet$endTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$isClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    @Override
    public void realmSet$isFromLocal(boolean isFromLocal) {
        this.isFromLocal = isFromLocal;
    }

    @Override
    public void realmSet$options(RealmList options) {
        this.options = options;
    }

    @Override
    public void realmSet$priority(int priority) {
        this.priority = priority;
    }

    @Override
    public void realmSet$showType(int showType) {
        this.showType = showType;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$zhCnTitle(String zhCnTitle) {
        this.zhCnTitle = zhCnTitle;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns the one shared instance created when the class loads; it is built with new and
         * is not stored in Realm here, and its id is a random UUID chosen at that point.
         */
        public final NoticeMessage getNULL() {
            return NULL;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Source-only marker for int values of type; it declares no members and is not kept at run
         * time.
         */
        @Retention(RetentionPolicy.SOURCE) //强提示、弱提示
        public @interface NoticeType {}

        /**
         * Source-only marker for showType values; like NoticeType, it is not kept in class files.
         */
        @Retention(RetentionPolicy.SOURCE) //只触发一次、仅在时间间隔触发
        public @interface ShowType {}
    }
}
