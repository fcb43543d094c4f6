/*
 * Describes how one text item of a dialog is drawn. It holds either a text (a literal or a string
 * resource) with a color and a size, each given as a value or a resource, or a layout resource for
 * the item's content. Instances are immutable values, compared and hashed over all seven fields.
 * The static factory builds them: ofContentLayout fills only the layout, while create and
 * createPair fill the text, the color resource and the size resource and leave textColor, textSize
 * and the layout null. The mask constructor and the static build helpers turn a bit mask into
 * per-argument defaults before delegating.
 */
package app.dialog.model;

import app.jalnenia.timeline.R;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 只需要设置简单的Text，颜色，大小，布局参数，不需要配置Width Height Margin，
 * 大小参数设定与ResDimen绑定，
 * 颜色参数设定与ResColor绑定
 */
public final class ItemParam {
    /**
     * Any of the seven fields may be null. Text, color and size each come in a value form and a
     * resource form; ItemViewFactory's setters take the value form when it is non-null (non-empty
     * for text).
     */
    @Nullable
    private final Integer textResId;
    @Nullable
    private final String text;
    @Nullable
    private final Integer textColorResId;
    @Nullable
    private final Integer textColor;
    @Nullable
    private final Float textSize;
    @Nullable
    private final Integer textSizeResId;
    /**
     * Layout resource for the item's content; ofContentLayout sets only this field and leaves the
     * text fields null.
     */
    @Nullable
    private final Integer itemContentLayoutResId;

    @Nullable
    public final Integer getTextResId() {
        return textResId;
    }

    @Nullable
    public final String getText() {
        return text;
    }

    @Nullable
    public final Integer getTextColorResId() {
        return textColorResId;
    }

    @Nullable
    public final Integer getTextColor() {
        return textColor;
    }

    @Nullable
    public final Float getTextSize() {
        return textSize;
    }

    @Nullable
    public final Integer getTextSizeResId() {
        return textSizeResId;
    }

    @Nullable
    public final Integer getItemContentLayoutResId() {
        return itemContentLayoutResId;
    }


    /**
     * Stores the arguments as given without checks, so any combination is accepted, including all
     * null.
     */
    public ItemParam(@Nullable Integer textResId, @Nullable String text, @Nullable Integer textColorResId, @Nullable Integer textColor, @Nullable Float textSize, @Nullable Integer textSizeResId, @Nullable Integer itemContentLayoutResId) {
        this.textResId = textResId;
        this.text = text;
        this.textColorResId = textColorResId;
        this.textColor = textColor;
        this.textSize = textSize;
        this.textSizeResId = textSizeResId;
        this.itemContentLayoutResId = itemContentLayoutResId;
    }

    // Applies the default (null) for every argument whose bit is set in mask.
    public ItemParam(Integer textResId, String text, Integer textColorResId, Integer textColor, Float textSize, Integer textSizeResId, Integer itemContentLayoutResId, int mask, DefaultConstructorMarker marker) {

        // Each bit covers one argument in declaration order: 1 textResId, 2 text, 4
        // textColorResId, 8 textColor, 16 textSize, 32 textSizeResId, 64 itemContentLayoutResId.
        // For example, mask 88 (64+16+8) nulls textColor, textSize and the layout and keeps the
        // other four.
        this((mask & 1) != 0 ? (Integer) null : textResId, (mask & 2) != 0 ? (String) null : text, (mask & 4) != 0 ? (Integer) null : textColorResId, (mask & 8) != 0 ? (Integer) null : textColor, (mask & 16) != 0 ? (Float) null : textSize, (mask & 32) != 0 ? (Integer) null : textSizeResId, (mask & 64) != 0 ? (Integer) null : itemContentLayoutResId);
    }

    public ItemParam() {
        // 127 sets all seven bits, so every field ends null.
        this((Integer) null, (String) null, (Integer) null, (Integer) null, (Float) null, (Integer) null, (Integer) null, 127, (DefaultConstructorMarker) null);
    }

    /**
     * Two items are equal when all seven fields match, each compared null-safely with areEqual, so
     * two all-null items are equal.
     */
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof ItemParam) {
                ItemParam other = (ItemParam) o;
                if (Intrinsics.areEqual(this.textResId, other.textResId) && Intrinsics.areEqual(this.text, other.text) && Intrinsics.areEqual(this.textColorResId, other.textColorResId) && Intrinsics.areEqual(this.textColor, other.textColor) && Intrinsics.areEqual(this.textSize, other.textSize) && Intrinsics.areEqual(this.textSizeResId, other.textSizeResId) && Intrinsics.areEqual(this.itemContentLayoutResId, other.itemContentLayoutResId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the fields in declaration order as hash = (hash + fieldHash) * 31, with null counting
     * as 0; the layout hash is added last without a multiply. An item with only
     * itemContentLayoutResId = 5 hashes to 5, and an all-null item hashes to 0. Any field added to
     * equals must be added here too.
     */
    public int hashCode() {
        int layoutHash = 0;
        int fieldHash = this.textResId != null ? this.textResId.hashCode() : 0;
        int result = fieldHash * 31;
        String textValue = this.text;
        int next = (result + (textValue != null ? textValue.hashCode() : 0)) * 31;
        fieldHash = this.textColorResId != null ? this.textColorResId.hashCode() : 0;
        result = (next + fieldHash) * 31;
        fieldHash = this.textColor != null ? this.textColor.hashCode() : 0;
        next = (result + fieldHash) * 31;
        fieldHash = this.textSize != null ? this.textSize.hashCode() : 0;
        result = (next + fieldHash) * 31;
        fieldHash = this.textSizeResId != null ? this.textSizeResId.hashCode() : 0;
        next = (result + fieldHash) * 31;
        Integer layoutResId = this.itemContentLayoutResId;
        if (layoutResId != null) {
            layoutHash = layoutResId.hashCode();
        }

        return next + layoutHash;
    }

    @NotNull
    public String toString() {
        return "ItemParam(textResId=" + this.textResId + ", text=" + this.text + ", textColorResId=" + this.textColorResId + ", textColor=" + this.textColor + ", textSize=" + this.textSize + ", textSizeResId=" + this.textSizeResId + ", itemContentLayoutResId=" + this.itemContentLayoutResId + ")";
    }

    public static final class ItemParamFactory {
        private ItemParamFactory() {

        }

        public final ItemParam ofContentLayout(int layoutResId) {
            // Mask 63 nulls the first six arguments, so only the layout id survives.
            return new ItemParam(null, null, null, null, null, null, layoutResId, 63, null);
        }

        /**
         * Returns a two-element list, title first and summary second, each built the same way as
         * create.
         */
        public final List<ItemParam> createPair(String title, Integer titleResId, int titleSizeResId, int titleColorResId, String summary, Integer summaryResId, int summarySizeResId, int summaryColorResId) {
            // Mask 88 drops textColor, textSize and the layout, so both items carry their color
            // and size as resource ids only.
            return CollectionsKt.listOf(new ItemParam(titleResId, title, titleColorResId, null, null, titleSizeResId, null, 88, null), new ItemParam(summaryResId, summary, summaryColorResId, null, null, summarySizeResId, null, 88, null));
        }

        public final ItemParam create(String text, Integer textResId, int textSizeResId, int textColorResId) {
            return new ItemParam(textResId, text, textColorResId, null, null, textSizeResId, null, 88, null);
        }

        public ItemParamFactory(DefaultConstructorMarker marker) {
            this();
        }

        // Applies the default for every argument whose bit is set in mask.
        public static List buildList(ItemParamFactory factory, String title, Integer titleResId, int titleSizeResId, int titleColorResId, String summary, Integer summaryResId, int summarySizeResId, int summaryColorResId, int mask, Object ignored) {

            // Bits 1 to 128 follow the eight createPair arguments in order. Omitted text and
            // resource ids become null. Omitted sizes and colors fall back to R.dimen.ui_sp_20 and
            // R.color.ui_title for the title, and to R.dimen.ui_sp_12 and R.color.ui_summary for
            // the summary.
            return factory.createPair((mask & 1) != 0 ? (String) null : title, (mask & 2) != 0 ? (Integer) null : titleResId, (mask & 4) != 0 ? R.dimen.ui_sp_20 : titleSizeResId, (mask & 8) != 0 ? R.color.ui_title : titleColorResId, (mask & 16) != 0 ? (String) null : summary, (mask & 32) != 0 ? (Integer) null : summaryResId, (mask & 64) != 0 ? R.dimen.ui_sp_12 : summarySizeResId, (mask & 128) != 0 ? R.color.ui_summary : summaryColorResId);
        }

        // Applies the default for every argument whose bit is set in mask.
        public static ItemParam buildItemParam(ItemParamFactory factory, String text, Integer textResId, int textSizeResId, int textColorResId, int mask, Object ignored) {

            // Same scheme for create: bit 4 falls back to R.dimen.ui_sp_12 and bit 8 to
            // R.color.ui_summary, which is the summary styling rather than the title styling.
            return factory.create((mask & 1) != 0 ? (String) null : text, (mask & 2) != 0 ? (Integer) null : textResId, (mask & 4) != 0 ? R.dimen.ui_sp_12 : textSizeResId, (mask & 8) != 0 ? R.color.ui_summary : textColorResId);
        }
    }

    /**
     * Shared entry point to the factory methods; the factory itself holds no state.
     */
    @NotNull
    public static final ItemParamFactory factory = new ItemParamFactory((DefaultConstructorMarker) null);
}
