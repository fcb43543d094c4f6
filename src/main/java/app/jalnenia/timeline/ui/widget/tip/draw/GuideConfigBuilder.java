/*
 * Collects settings for a guide tip through chained setters and turns them into a
 * TipOperationParams in one build call. The fields hold unscaled size values and resource ids.
 * build reads the screen width, scales each size with dpToPx or spToPx, and loads the title, the
 * optional description and the optional icon from the Context. It then passes all of that, with
 * maxCount, the colors, outsideTouchable and the transition type, to the params constructor.
 * Setters must run before build, since build reads the fields only at call time.
 */
package app.jalnenia.timeline.ui.widget.tip.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import app.jalnenia.timeline.util.CommonUtilsKt;

public final class GuideConfigBuilder {
    private int descResId;
    private int iconMargin;
    private int iconResId;
    private int marginStart;
    private int marginTop;
    /**
     * Passed to the params as is, unlike the dp and sp fields.
     */
    private int maxCount = 3;
    private int paddingBottom = 15;
    private int paddingEnd = 12;
    private int paddingStart = 16;
    private int paddingTop = 12;
    private boolean outsideTouchable = true;
    private int spacing = 10;
    private int spacingSmall = 12;
    private int highlightColor = Color.parseColor("#FF4F75F1");
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white; descColor uses the same default.
     */
    private int titleColor = -1;
    private int titleResId;
    private int titleSize = 16;
    private int descColor = -1;
    private int descSize = 14;
    private int iconWidth = 24;
    private int iconHeight = 24;
    private TipAnimation transitionType = TipAnimation.MoveAndFadeContent;

    // Converts the configured dp/sp values to pixels and resolves the resources.
    public final TipOperationParams build(Context context) {
        float screenWidth = (float) CommonUtilsKt.getScreenWidth(context);
        int maxCount = this.maxCount;
        float marginTop = CommonUtilsKt.dpToPx(this.marginTop);
        float marginStart = CommonUtilsKt.dpToPx(this.marginStart);

        float paddingStart = CommonUtilsKt.dpToPx(this.paddingStart);
        float paddingEnd = CommonUtilsKt.dpToPx(this.paddingEnd);
        float paddingTop = CommonUtilsKt.dpToPx(this.paddingTop);
        float paddingBottom = CommonUtilsKt.dpToPx(this.paddingBottom);
        boolean outsideTouchable = this.outsideTouchable;
        float spacing = CommonUtilsKt.dpToPx(this.spacing);

        float spacingSmall = CommonUtilsKt.dpToPx(this.spacingSmall);
        int highlightColor = this.highlightColor;
        // titleResId starts at 0, so setTitleResId must be called before build; getString with id
        // 0 throws Resources.NotFoundException.
        String title = context.getString(this.titleResId);
        int titleColor = this.titleColor;
        float titleSize = CommonUtilsKt.spToPx(this.titleSize);
        String desc = "";

        // A zero descResId means there is no description, so desc stays an empty string rather
        // than null.
        if (this.descResId != 0) {
            String descText = context.getString(this.descResId);
            desc = descText;
        }
        int descColor = this.descColor;
        float descSize = CommonUtilsKt.spToPx(this.descSize);
        float iconMargin = CommonUtilsKt.dpToPx(this.iconMargin);
        float iconWidth = CommonUtilsKt.dpToPx(this.iconWidth);
        float iconHeight = CommonUtilsKt.dpToPx(this.iconHeight);
        Bitmap bitmap = null;
        // A zero iconResId, or a drawable lookup that returns null, leaves bitmap null, so the
        // params carry no icon.
        if (this.iconResId != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, this.iconResId);
            if (drawable != null) {
                // The icon is rasterized at the configured icon size through separate dpToPx
                // calls, independent of the iconWidth and iconHeight floats above; a null config
                // lets toBitmap pick its default.
                bitmap = DrawableKt.toBitmap(drawable, CommonUtilsKt.dpToPx(this.iconWidth),
                        CommonUtilsKt.dpToPx(this.iconHeight), null);
            }
        }
        return new TipOperationParams(
                screenWidth,
                maxCount,
                marginTop,
                marginStart,
                paddingStart,
                paddingEnd,
                paddingTop,
                paddingBottom,
                outsideTouchable,
                spacing,
                spacingSmall,
                highlightColor,
                title,
                titleColor,
                titleSize,
                desc,
                descColor,
                descSize,
                iconMargin,
                iconWidth,
                iconHeight,
                bitmap,
                this.transitionType
        );
    }

    /**
     * Each setter stores its value and returns this so calls can be chained ahead of build.
     */
    public final GuideConfigBuilder setDescResId(int descResId) {
        this.descResId = descResId;
        return this;
    }

    public final GuideConfigBuilder setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public final GuideConfigBuilder setMarginStart(int marginStart) {
        this.marginStart = marginStart;
        return this;
    }

    public final GuideConfigBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public final GuideConfigBuilder setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }
}
