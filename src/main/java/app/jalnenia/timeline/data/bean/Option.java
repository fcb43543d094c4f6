/*
 * Models one choice offered by a NoticeMessage, stored in Realm and mapped to JSON through
 * SerializedName keys. It holds English and Chinese texts, an action string, an int priority and
 * an optional next NoticeMessage, so one message can lead to another. Construction runs through
 * the mask constructor, which fills in defaults before init checks the required strings and writes
 * each field through realmSet$, the same accessors a managed proxy overrides.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_jalnenia_timeline_data_bean_OptionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.UUID;

public class Option extends RealmObject implements app_jalnenia_timeline_data_bean_OptionRealmProxyInterface {

    /**
     * Strings equal to the class name and to the Java field names, for code that refers to them by
     * name.
     */
    public static final String ACTION = "action";
    public static final String EN_US_TEXT = "enUsText";
    public static final String NEXT = "next";
    public static final String NOTICE_MESSAGE_PRIORITY = "noticeMessagePriority";
    public static final String OPTION = "Option";
    public static final String OPTION_ID = "optionId";
    public static final String ZH_CN_TEXT = "zhCnText";
    public static final Companion Companion = new Companion(null);

    /**
     * Primary key; defaults to a random UUID string.
     */
    @SerializedName("option_id")
    @PrimaryKey
    private String optionId;

    /**
     * Defaults to -1, the same default NoticeMessage gives its priority.
     */
    @SerializedName("notice_message_priority")
    private int noticeMessagePriority;

    /**
     * Defaults to "", but init and setAction also accept null.
     */
    @SerializedName("action")
    private String action;

    /**
     * Realm link to another NoticeMessage; null by default.
     */
    @SerializedName("next")
    private NoticeMessage next;

    @SerializedName("en_us_text")
    private String enUsText;

    @SerializedName("zh_cn_text")
    private String zhCnText;

    /**
     * Full constructor; init rejects a null optionId, enUsText or zhCnText, while action and next
     * may be null.
     */
    public Option(String optionId, int noticeMessagePriority, String action
            , NoticeMessage next, String enUsText, String zhCnText) {
        init(optionId, noticeMessagePriority, action, next, enUsText, zhCnText);
    }

    /**
     * Binds a proxy's context first when this is a proxy, then sets all six fields through
     * realmSet$.
     */
    private void init(String optionId, int noticeMessagePriority, String action
            , NoticeMessage next, String enUsText, String zhCnText) {
        Intrinsics.checkNotNullParameter(optionId, "optionId");
        Intrinsics.checkNotNullParameter(enUsText, "enUsText");
        Intrinsics.checkNotNullParameter(zhCnText, "zhCnText");
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        this.realmSet$optionId(optionId);
        this.realmSet$noticeMessagePriority(noticeMessagePriority);
        this.realmSet$action(action);
        this.realmSet$next(next);
        this.realmSet$enUsText(enUsText);
        this.realmSet$zhCnText(zhCnText);
    }

    // mask 中置位的参数取默认值
    public Option(String optionId, int noticeMessagePriority, String action, NoticeMessage next, String enUsText, String zhCnText, int mask, DefaultConstructorMarker marker) {
        // Bits run from 1 for optionId to 32 for zhCnText; each set bit swaps in the default, with
        // a new random UUID for the id.
        if ((mask & 1) != 0) {
            optionId = UUID.randomUUID().toString();
        }

        if ((mask & 2) != 0) {
            noticeMessagePriority = -1;
        }

        if ((mask & 4) != 0) {
            action = "";
        }

        if ((mask & 8) != 0) {
            next = null;
        }

        if ((mask & 16) != 0) {
            enUsText = "";
        }

        if ((mask & 32) != 0) {
            zhCnText = "";
        }

        init(optionId, noticeMessagePriority, action, next, enUsText, zhCnText);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getAction() {
        return this.realmGet$action();
    }

    public final void setAction(String action) {
        this.realmSet$action(action);
    }

    public final String getEnUsText() {
        return this.realmGet$enUsText();
    }

    public final void setEnUsText(String enUsText) {
        Intrinsics.checkNotNullParameter(enUsText, "<set-?>");
        this.realmSet$enUsText(enUsText);
    }

    public final NoticeMessage getNext() {
        return this.realmGet$next();
    }

    public final void setNext(NoticeMessage next) {
        this.realmSet$next(next);
    }

    public final int getNoticeMessagePriority() {
        return this.realmGet$noticeMessagePriority();
    }

    public final void setNoticeMessagePriority(int noticeMessagePriority) {
        this.realmSet$noticeMessagePriority(noticeMessagePriority);
    }

    public final String getOptionId() {
        return this.realmGet$optionId();
    }

    public final void setOptionId(String optionId) {
        Intrinsics.checkNotNullParameter(optionId, "<set-?>");
        this.realmSet$optionId(optionId);
    }

    public final String getZhCnText() {
        return this.realmGet$zhCnText();
    }

    public final void setZhCnText(String zhCnText) {
        Intrinsics.checkNotNullParameter(zhCnText, "<set-?>");
        this.realmSet$zhCnText(zhCnText);
    }

    public Option() {
        // 63 sets all six bits: a random optionId, priority -1, action, enUsText and zhCnText as
        // "", and next as null.
        this(null, 0, null, null, null, null, 63, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Has no members beyond its constructors.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Plain field accessors that Realm's proxy overrides for managed objects; the public getters
     * and setters go through them.
     */
    @Override
    public String realmGet$action() {
        return this.action;
    }

    @Override
    public String realmGet$enUsText() {
        return this.enUsText;
    }

    @Override
    public NoticeMessage realmGet$next() {
        return this.next;
    }

    @Override
    public int realmGet$noticeMessagePriority() {
        return this.noticeMessagePriority;
    }

    @Override
    public String realmGet$optionId() {
        return this.optionId;
    }

    @Override
    public String realmGet$zhCnText() {
        return this.zhCnText;
    }

    @Override
    public void realmSet$action(String action) {
        this.action = action;
    }

    @Override
    public void realmSet$enUsText(String enUsText) {
        this.enUsText = enUsText;
    }

    @Override
    public void realmSet$next(NoticeMessage next) {
        this.next = next;
    }

    @Override
    public void realmSet$noticeMessagePriority(int noticeMessagePriority) {
        this.noticeMessagePriority = noticeMessagePriority;
    }

    @Override
    public void realmSet$optionId(String optionId) {
        this.optionId = optionId;
    }

    @Override
    public void realmSet$zhCnText(String zhCnText) {
        this.zhCnText = zhCnText;
    }
}
