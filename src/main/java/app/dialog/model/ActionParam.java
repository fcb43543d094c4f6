/*
 * Describes how one dialog action button looks and behaves: its text as a string or resource id,
 * its colour, size and background, its click listener, and whether a click closes the dialog. The
 * nested Companion builds preset variants (neutral, warning, positive, cancel) that differ in text
 * colour and background. Each preset goes through create$default and create into the mask-aware
 * constructor, which nulls textColor and textSize and forces clickAutoDismiss to true. The static
 * methods on ActionParam forward to the one Companion instance. Instances are immutable and
 * compared by value over all nine fields.
 */
package app.dialog.model;

import app.jalnenia.timeline.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ActionParam {
    /**
     * Raw values (text, textColor, textSize) sit beside resource ids (textResId, textColorResId,
     * textSizeResId). ContentLayout.bindAction hands both halves of each pair to ItemViewFactory,
     * and the presets fill only the resource-id half.
     */
    private final Integer textResId;
    private final String text;
    private final Integer textColorResId;
    private final Integer textColor;
    private final Float textSize;
    private final Integer textSizeResId;
    /**
     * Null becomes 0 in ContentLayout.bindAction, which clears the button background.
     */
    private final Integer backgroundResId;
    /**
     * May be null; ActionClickListener then skips the callback but still honours clickAutoDismiss.
     */
    private final ViewPairListener onActionClickListener;
    private final boolean clickAutoDismiss;

    public ActionParam(Integer textResId, String text, Integer textColorResId, Integer textColor,
         Float textSize, Integer textSizeResId, Integer backgroundResId, ViewPairListener onActionClickListener,
         boolean clickAutoDismiss) {
        this.textResId = textResId;
        this.text = text;
        this.textColorResId = textColorResId;
        this.textColor = textColor;
        this.textSize = textSize;
        this.textSizeResId = textSizeResId;
        this.backgroundResId = backgroundResId;
        this.onActionClickListener = onActionClickListener;
        this.clickAutoDismiss = clickAutoDismiss;
    }

    public final Integer getBackgroundResId() {
        return backgroundResId;
    }

    public final boolean isClickAutoDismiss() {
        return clickAutoDismiss;
    }

    public final ViewPairListener getOnActionClickListener() {
        return onActionClickListener;
    }

    public final String getText() {
        return text;
    }

    public final Integer getTextColor() {
        return textColor;
    }

    public final Integer getTextColorResId() {
        return textColorResId;
    }

    public final Integer getTextResId() {
        return textResId;
    }

    public final Float getTextSize() {
        return textSize;
    }

    public final Integer getTextSizeResId() {
        return textSizeResId;
    }

    public static final class Companion {
        /**
         * Mask 280 is 256 + 16 + 8, the constructor's bits for clickAutoDismiss, textSize and
         * textColor, so the false passed below never survives.
         */
        public final ActionParam create(Integer textResId, String text,
                                        int textColorResId,
                                        int textSizeResId,
                                        int backgroundResId,
                                        ViewPairListener onActionClickListener) {
            // 掩码 280：textColor、textSize 取 null，clickAutoDismiss 取 true
            return new ActionParam(
                    textResId,
                    text,
                    textColorResId,
                    (Integer) null,
                    (Float) null,
                    textSizeResId,
                    backgroundResId,
                    onActionClickListener,
                    false,
                    280,
                    (DefaultConstructorMarker) null
            );
        }

        // mask 中置位的参数使用默认值
        public static ActionParam create$default(Companion companion, Integer textResId, String text,
                                                 int textColorResId,
                                                 int textSizeResId,
                                                 int backgroundResId,
                                                 ViewPairListener onActionClickListener,
                                                 int mask, Object unused) {
            // The bits follow this method's own parameters (1 textResId, 2 text, 4 textColorResId,
            // 8 textSizeResId, 16 backgroundResId), not the constructor's. Example: the mask 2
            // sent by every preset nulls text, which is already null, and keeps all other
            // arguments.
            if ((mask & 1) != 0) {
                textResId = null;
            }
            if ((mask & 2) != 0) {
                text = null;
            }
            if ((mask & 4) != 0) {
                // These defaults match the neutral preset, so a caller that sets bits 4, 8 and 16
                // gets the neutral look.
                textColorResId = R.color.ui_title;
            }
            if ((mask & 8) != 0) {
                textSizeResId = R.dimen.ui_sp_14;
            }
            if ((mask & 16) != 0) {
                backgroundResId = R.drawable.ui_bg_r24_dialog_action;
            }

            return companion.create(textResId, text, textColorResId, textSizeResId, backgroundResId, onActionClickListener);
        }

        /**
         * Neutral uses the title text colour on the rounded action background; DialogParams uses
         * it for the negative button.
         */
        public final ActionParam createNeutral(int textResId, ViewPairListener onActionClickListener) {
            return create$default(
                    this,
                    textResId,
                    (String) null,
                    R.color.ui_title,
                    R.dimen.ui_sp_14,
                    R.drawable.ui_bg_r24_dialog_action,
                    onActionClickListener,
                    2,
                    null
            );
        }

        /**
         * Same as neutral except for the text colour ui_warning.
         */
        public final ActionParam createWarning(int textResId, ViewPairListener onActionClickListener) {
            return create$default(this, textResId, (String) null, R.color.ui_warning, R.dimen.ui_sp_14, R.drawable.ui_bg_r24_dialog_action, onActionClickListener, 2, null);
        }

        /**
         * Same as neutral except for the text colour ui_main; DialogParams uses it for the
         * positive button.
         */
        public final ActionParam createPositive(int textResId, ViewPairListener onActionClickListener) {
            return create$default(this, textResId, (String) null, R.color.ui_main, R.dimen.ui_sp_14, R.drawable.ui_bg_r24_dialog_action, onActionClickListener, 2, null);
        }

        /**
         * Cancel differs in two ways: it uses ui_cancel text, and its background is a transparent
         * colour resource instead of the rounded drawable.
         */
        public final ActionParam createCancel(int textResId, ViewPairListener onActionClickListener) {
            return create$default(this, textResId, (String) null, R.color.ui_cancel, R.dimen.ui_sp_14, R.color.ui_transparent, onActionClickListener, 2, null);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Built once at class load, before any static factory below can run.
     */
    public static final ActionParam.Companion Companion = new ActionParam.Companion((DefaultConstructorMarker) null);

    // Kotlin callers write ActionParam.create...(...) as on a companion, but Kotlin reads the field
    // Companion as the nested class, so these reach the shared instance. create is the neutral action.
    public static final ActionParam create(int textResId, ViewPairListener onActionClickListener) {
        return Companion.createNeutral(textResId, onActionClickListener);
    }

    public static final ActionParam createNeutral(int textResId, ViewPairListener onActionClickListener) {
        return Companion.createNeutral(textResId, onActionClickListener);
    }

    public static final ActionParam createWarning(int textResId, ViewPairListener onActionClickListener) {
        return Companion.createWarning(textResId, onActionClickListener);
    }

    public static final ActionParam createPositive(int textResId, ViewPairListener onActionClickListener) {
        return Companion.createPositive(textResId, onActionClickListener);
    }

    public static final ActionParam createCancel(int textResId, ViewPairListener onActionClickListener) {
        return Companion.createCancel(textResId, onActionClickListener);
    }

    // mask 中置位的参数使用默认值
    public ActionParam(Integer textResId, String text, Integer textColorResId, Integer textColor, Float textSize, Integer textSizeResId, Integer backgroundResId, ViewPairListener onActionClickListener, boolean clickAutoDismiss, int mask, DefaultConstructorMarker marker) {
        // Each of the nine mask bits, 1 to 256 in parameter order, replaces its argument with a
        // default: null for the eight nullable fields and true for clickAutoDismiss. Example: mask
        // 280 keeps textResId, text, textColorResId, textSizeResId, backgroundResId and the
        // listener, nulls textColor and textSize, and sets clickAutoDismiss to true.
        this((mask & 1) != 0 ? (Integer) null : textResId, (mask & 2) != 0 ? (String) null : text, (mask & 4) != 0 ? (Integer) null : textColorResId, (mask & 8) != 0 ? (Integer) null : textColor, (mask & 16) != 0 ? (Float) null : textSize, (mask & 32) != 0 ? (Integer) null : textSizeResId, (mask & 64) != 0 ? (Integer) null : backgroundResId, (mask & 128) != 0 ? (ViewPairListener) null : onActionClickListener, (mask & 256) != 0 ? true : clickAutoDismiss);
    }

    public ActionParam() {
        // Mask 511 sets all nine bits, so every field ends up null and clickAutoDismiss ends up
        // true despite the false passed.
        this((Integer) null, (String) null, (Integer) null, (Integer) null, (Float) null, (Integer) null, (Integer) null, (ViewPairListener) null, false, 511, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ActionParam) {
                ActionParam other = (ActionParam) o;
                // Intrinsics.areEqual treats two nulls as equal. The listener is compared through
                // its own equals, so two params that differ only in listener instance are unequal
                // unless the listener type defines equality.
                if (Intrinsics.areEqual(this.textResId, other.textResId) && Intrinsics.areEqual(this.text, other.text) && Intrinsics.areEqual(this.textColorResId, other.textColorResId) && Intrinsics.areEqual(this.textColor, other.textColor) && Intrinsics.areEqual(this.textSize, other.textSize) && Intrinsics.areEqual(this.textSizeResId, other.textSizeResId) && Intrinsics.areEqual(this.backgroundResId, other.backgroundResId) && Intrinsics.areEqual(this.onActionClickListener, other.onActionClickListener) && this.clickAutoDismiss == other.clickAutoDismiss) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Integer value = this.textResId;
        // A 31-multiplier fold over the same nine fields as equals, with null counting as 0, so
        // equal params hash alike; int overflow simply wraps.
        int result = (value != null ? value.hashCode() : 0) * 31;
        String textValue = this.text;
        result = (result + (textValue != null ? textValue.hashCode() : 0)) * 31;
        value = this.textColorResId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.textColor;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        Float sizeValue = this.textSize;
        result = (result + (sizeValue != null ? sizeValue.hashCode() : 0)) * 31;
        value = this.textSizeResId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.backgroundResId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        ViewPairListener listener = this.onActionClickListener;
        result = (result + (listener != null ? listener.hashCode() : 0)) * 31;
        boolean autoDismiss = this.clickAutoDismiss;

        // The boolean adds 1 or 0 last, without a further multiply.
        return result + (autoDismiss ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ActionParam(textResId=" + this.textResId + ", text=" + this.text + ", textColorResId=" + this.textColorResId + ", textColor=" + this.textColor + ", textSize=" + this.textSize + ", textSizeResId=" + this.textSizeResId + ", backgroundResId=" + this.backgroundResId + ", onActionClickListener=" + this.onActionClickListener + ", clickAutoDismiss=" + this.clickAutoDismiss + ")";
    }
}
