/*
 * Turns the tip's layout settings and text into a TipOperationDrawParams ready to draw. The
 * target's draw parameters must be handed in through setDrawParams first, because createDrawParams
 * reads the target's position and size for placement and for the arrow. createDrawParams measures
 * title and description, fixes the body width, wraps both texts into StaticLayouts and takes the
 * body height as the larger of text block and icon. It then places the body against the target by
 * the gravity bits and positions text, icon and arrow relative to it. Each call builds new paints
 * and layouts, so results never share them.
 */
package app.jalnenia.timeline.ui.widget.tip.draw;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import kotlin.jvm.internal.Intrinsics;
import app.jalnenia.timeline.ui.widget.tip.model.TipDrawParams;

/**
 * 提示信息的布局参数
 */
public final class TipOperationParams {

    /**
     * Width that the tip width is capped against or, with widthMatchParent, derived from.
     */
    private final float screenWidth;
    /**
     * Bit flags that choose placement; read by both offset methods and by the arrow Y code.
     */
    private final int gravity;
    private final float offsetX;
    private final float offsetY;
    private final float radius;
    private final float spacingBetweenTextAndIcon;
    private final float padding;
    private final float marginLeftAndRight;
    /**
     * When true, the body width is screenWidth minus marginLeftAndRight on each side, and
     * horizontal case 5 starts at the margin.
     */
    private final boolean widthMatchParent;
    private final float arrowHeight;
    private final float arrowWidth;
    private final int backgroundColor;
    private final String titleStr;
    private final int titleColor;
    private final float titleSize;
    private final String descStr;
    private final int descColor;
    private final float descSize;
    private final float spacingBetweenTitleAndDesc;
    private final float iconWidth;
    private final float iconHeight;
    private final Bitmap icon;
    private final TipAnimation showNextOperationAnimatorStyle;

    /**
     * The target's draw parameters; null until assigned, and createDrawParams dereferences it, so
     * it must be set first.
     */
    public TipDrawParams drawParams;

    public TipOperationParams(float screenWidth, int gravity, float offsetX, float offsetY,
                              float radius, float spacingBetweenTextAndIcon, float padding,
                              float marginLeftAndRight, boolean widthMatchParent, float arrowHeight,
                              float arrowWidth, int backgroundColor, String titleStr, int titleColor,
                              float titleSize, String descStr, int descColor, float descSize,
                              float spacingBetweenTitleAndDesc, float iconWidth, float iconHeight,
                              Bitmap icon, TipAnimation showNextOperationAnimatorStyle) {
        // Title, description and animation style are required; icon may be null.
        Intrinsics.checkNotNullParameter(titleStr, "titleStr");
        Intrinsics.checkNotNullParameter(descStr, "descStr");
        Intrinsics.checkNotNullParameter(showNextOperationAnimatorStyle, "showNextOperationAnimatorStyle");

        this.screenWidth = screenWidth;
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.radius = radius;
        this.spacingBetweenTextAndIcon = spacingBetweenTextAndIcon;
        this.padding = padding;
        this.marginLeftAndRight = marginLeftAndRight;
        this.widthMatchParent = widthMatchParent;
        this.arrowHeight = arrowHeight;
        this.arrowWidth = arrowWidth;
        this.backgroundColor = backgroundColor;
        this.titleStr = titleStr;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
        this.descStr = descStr;
        this.descColor = descColor;
        this.descSize = descSize;
        this.spacingBetweenTitleAndDesc = spacingBetweenTitleAndDesc;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.icon = icon;
        this.showNextOperationAnimatorStyle = showNextOperationAnimatorStyle;
    }

    /**
     * 计算 Tip 的 X 坐标
     *
     * @param gravity  位置
     * @param offsetX  X 轴偏移量
     * @param width    文本框的宽
     * @param tipDrawx 目标的绘制参数
     */
    private float computeHorizontalOffset(int gravity, float offsetX, float width, TipDrawParams tipDrawx) {
        // Masking with 0x35 keeps bits 1, 4, 16 and 32; case 5 is bits 1 and 4 together, and any
        // other combination, none included, yields 0. With targetX 100, target width 50, offsetX
        // 10 and tip width 200: case 4 gives 160, right of the target; case 32 gives -50, right
        // edges aligned; case 16 gives 100, left edges aligned; case 1 gives -110, left of the
        // target; case 5 gives 35, centered and shifted by offsetX.
        switch (gravity & 0x35) {
            case 4:
                return tipDrawx.getTargetX() + tipDrawx.getTargetWidth() + offsetX;
            case 32:
                return (tipDrawx.getTargetX() + tipDrawx.getTargetWidth()) - width;
            case 16:
                return tipDrawx.getTargetX();
            case 1:
                return (tipDrawx.getTargetX() - offsetX) - width;
            case 5:
                // A full-width tip ignores the target horizontally and starts at the side margin
                // plus offsetX.
                if (this.widthMatchParent) {
                    return offsetX + this.marginLeftAndRight;
                }
                return offsetX + ((tipDrawx.getTargetX() + (tipDrawx.getTargetWidth() / 2)) - (width / 2));
            default:
                return 0.0f;
        }
    }

    /**
     * 计算 Tip 的 Y 坐标
     *
     * @param gravity  位置
     * @param offsetY  Y 轴偏移量
     * @param height   文本框的高
     * @param tipDrawx 目标的绘制参数
     */
    private float computeVerticalOffset(int gravity, float offsetY, float height, TipDrawParams tipDrawx) {
        // Masking with 10 keeps bits 2 and 8. With targetY 300, target height 80, tip height 60
        // and offsetY 12: case 2 gives 228, above the target; case 8 gives 392, below it; case 10
        // gives 322, centered and shifted down by offsetY; no bit gives 0.
        switch (gravity & 10) {
            case 2:
                return (tipDrawx.getTargetY() - offsetY) - height;
            case 8:
                return tipDrawx.getTargetY() + tipDrawx.getTargetHeight() + offsetY;
            case 10:
                return ((tipDrawx.getTargetY() + (tipDrawx.getTargetHeight() / 2)) - (height / 2)) + offsetY;
            default:
                return 0.0f;
        }
    }

    /**
     * 创建 Tip 绘制参数
     */
    public TipOperationDrawParams createDrawParams() {
        // New paints on every call, so recoloring one result's text paints leaves other results
        // unchanged.
        TextPaint titleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titleTextPaint.setTextSize(this.titleSize);
        titleTextPaint.setColor(this.titleColor);

        TextPaint descTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        descTextPaint.setTextSize(this.descSize);
        descTextPaint.setColor(this.descColor);

        StaticLayout titleLayout;
        StaticLayout descLayout;
        float titleRealWidth = titleTextPaint.measureText(this.titleStr);
        float descRealWidth = descTextPaint.measureText(this.descStr);

        // The wider of the two single-line measurements sets the body width.
        float textWidth = kotlin.ranges.RangesKt.coerceAtLeast(titleRealWidth, descRealWidth);
        float realWidth = (this.padding + textWidth) + this.spacingBetweenTextAndIcon + this.iconWidth + this.padding;
        //文本框宽度大于屏幕宽度的 1/1.8 时，则使文本框的宽度 = 屏幕宽度的 1/1.8
        if (this.widthMatchParent) {
            // For example, screenWidth 1080 and margin 24 give 1032 whatever the text length.
            realWidth = this.screenWidth - (this.marginLeftAndRight * 2);
        } else if (realWidth > this.screenWidth / 1.8f) {
            realWidth = this.screenWidth / 1.8f;
        }

        //获取用于放置文本的实际的宽度
        textWidth = realWidth - this.padding - this.spacingBetweenTextAndIcon - this.iconWidth - this.padding;

        //获取文本框
        titleLayout = new StaticLayout(this.titleStr, titleTextPaint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        descLayout = new StaticLayout(this.descStr, descTextPaint, (int) textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        //文本框高度 = padding + 标题高度 + 标题描述间距 + 描述高度 + padding
        float textHeight = this.padding + titleLayout.getHeight() + this.spacingBetweenTitleAndDesc + descLayout.getHeight() + this.padding;
        //图标高度 = padding + 图标高度 + padding
        float iconItemHeight = this.padding + this.iconHeight + this.padding;
        //最终绘制的文本的高，取 文本框高度 和 图标高度 的最大值
        float textItemHeight = kotlin.ranges.RangesKt.coerceAtLeast(textHeight, iconItemHeight);

        //计算 Tip 在 View 中的坐标
        float startX = computeHorizontalOffset(this.gravity, this.offsetX, realWidth, this.drawParams);
        // Vertical placement uses the final body height, not the text height alone.
        float startY = computeVerticalOffset(this.gravity, this.offsetY, textItemHeight, this.drawParams);

        //计算文本的坐标
        float titleX = startX + this.padding;
        // If the text block is taller it starts one padding below the top; otherwise it is
        // centered in the icon height: textHeight 100 and iconItemHeight 140 put the title 20 +
        // padding below startY. Equal heights take the second branch, which adds nothing beyond
        // padding.
        float titleY = startY + (textHeight > iconItemHeight ? this.padding : ((iconItemHeight - textHeight) / 2) + this.padding);

        float descX = startX + this.padding;
        // The description starts below the title layout plus spacingBetweenTitleAndDesc, with the
        // same centering offset as the title when the icon is taller.
        float descY = (textHeight > iconItemHeight ? ((this.padding + titleLayout.getHeight())) : ((iconItemHeight - textHeight) / 2) + this.padding + titleLayout.getHeight()) + this.spacingBetweenTitleAndDesc + startY;

        //计算图标的坐标
        float iconX = textWidth + this.padding + this.spacingBetweenTextAndIcon + startX;
        // The icon sits one padding below the top when it is taller; otherwise it is centered
        // against the text block: textHeight 200 and iconItemHeight 80 put it 60 + padding below
        // startY.
        float iconY = textHeight > iconItemHeight ? ((textHeight / 2) - (iconItemHeight / 2) + startY) + this.padding : startY + this.padding;

        // The arrow base is arrowWidth wide and centered on the target's middle whatever the
        // gravity: target at 100, width 50 and arrowWidth 20 give 115 here, 135 for arrow2 and 125
        // for the third point.
        float arrow1_X = (this.drawParams.getTargetX() + (this.drawParams.getTargetWidth() / 2)) - (this.arrowWidth / 2);
        // Bit 2 is tested before bit 8, so with both set (vertical case 10) the base still lies on
        // the bottom edge; with neither, the Y values are 0.
        float arrow1_Y = (this.gravity & 2) == 2 ? startY + textItemHeight : (this.gravity & 8) == 8 ? startY : 0.0f;

        float arrow2_X = (this.drawParams.getTargetX() + ((this.drawParams.getTargetWidth() / 2) - (this.arrowWidth / 2))) + this.arrowWidth;
        float arrow2_Y = (this.gravity & 2) == 2 ? startY + textItemHeight : (this.gravity & 8) == 8 ? startY : 0.0f;

        float arrow3_X = this.drawParams.getTargetX() + (this.drawParams.getTargetWidth() / 2);
        // The third point lies arrowHeight beyond the edge: below the bottom edge for bit 2, above
        // the top edge for bit 8.
        float arrow3_Y = (this.gravity & 2) == 2 ? (startY + textItemHeight) + this.arrowHeight : (this.gravity & 8) == 8 ? startY - this.arrowHeight : 0.0f;

        //生成背景画笔
        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(this.backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // Size, radius and icon size go in as computed or stored; the icon bitmap is passed by
        // reference.
        return new TipOperationDrawParams(
                realWidth,
                textItemHeight,
                startX,
                startY,
                this.radius,
                backgroundPaint,
                arrow1_X,
                arrow1_Y,
                arrow2_X,
                arrow2_Y,
                arrow3_X,
                arrow3_Y,
                titleTextPaint,
                titleLayout,
                titleX,
                titleY,
                descTextPaint,
                descLayout,
                descX,
                descY,
                iconX,
                iconY,
                this.iconHeight,
                this.iconWidth,
                this.icon);
    }

    public final TipAnimation getShowNextOperationAnimatorStyle() {
        return showNextOperationAnimatorStyle;
    }

    /**
     * Must be called before createDrawParams; rejects null.
     */
    public final void setDrawParams(TipDrawParams drawParams) {
        Intrinsics.checkNotNullParameter(drawParams, "<set-?>");
        this.drawParams = drawParams;
    }

    /**
     * Compares all 23 constructor values, floats by Float.compare and references by an equals that
     * accepts nulls; drawParams is left out, so instances aimed at different targets can be equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TipOperationParams) {
                TipOperationParams that = (TipOperationParams) other;
                return Float.compare(this.screenWidth, that.screenWidth) == 0
                        && this.gravity == that.gravity
                        && Float.compare(this.offsetX, that.offsetX) == 0
                        && Float.compare(this.offsetY, that.offsetY) == 0
                        && Float.compare(this.radius, that.radius) == 0
                        && Float.compare(this.spacingBetweenTextAndIcon, that.spacingBetweenTextAndIcon) == 0
                        && Float.compare(this.padding, that.padding) == 0
                        && Float.compare(this.marginLeftAndRight, that.marginLeftAndRight) == 0
                        && widthMatchParent == that.widthMatchParent
                        && Float.compare(this.arrowHeight, that.arrowHeight) == 0
                        && Float.compare(this.arrowWidth, that.arrowWidth) == 0
                        && this.backgroundColor == that.backgroundColor
                        && Intrinsics.areEqual(this.titleStr, that.titleStr)
                        && this.titleColor == that.titleColor
                        && Float.compare(this.titleSize, that.titleSize) == 0
                        && Intrinsics.areEqual(this.descStr, that.descStr)
                        && this.descColor == that.descColor
                        && Float.compare(this.descSize, that.descSize) == 0
                        && Float.compare(this.spacingBetweenTitleAndDesc, that.spacingBetweenTitleAndDesc) == 0
                        && Float.compare(this.iconWidth, that.iconWidth) == 0
                        && Float.compare(this.iconHeight, that.iconHeight) == 0
                        && Intrinsics.areEqual(this.icon, that.icon)
                        && Intrinsics.areEqual(this.showNextOperationAnimatorStyle, that.showNextOperationAnimatorStyle);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same 23 values as equals, drawParams again excluded; gravity and the colors
        // enter as plain ints and the boolean as 1 or 0.
        int result = Float.floatToIntBits(this.screenWidth);
        result = 31 * result + this.gravity;
        result = 31 * result + Float.floatToIntBits(this.offsetX);
        result = 31 * result + Float.floatToIntBits(this.offsetY);
        result = 31 * result + Float.floatToIntBits(this.radius);
        result = 31 * result + Float.floatToIntBits(this.spacingBetweenTextAndIcon);
        result = 31 * result + Float.floatToIntBits(this.padding);
        result = 31 * result + Float.floatToIntBits(this.marginLeftAndRight);
        int widthMatchParentHash = this.widthMatchParent ? 1 : 0;
        result = 31 * result + widthMatchParentHash;
        result = 31 * result + Float.floatToIntBits(this.arrowHeight);
        result = 31 * result + Float.floatToIntBits(this.arrowWidth);
        result = 31 * result + this.backgroundColor;
        result = 31 * result + (this.titleStr != null ? this.titleStr.hashCode() : 0);
        result = 31 * result + this.titleColor;
        result = 31 * result + Float.floatToIntBits(this.titleSize);
        result = 31 * result + (this.descStr != null ? this.descStr.hashCode() : 0);
        result = 31 * result + this.descColor;
        result = 31 * result + Float.floatToIntBits(this.descSize);
        result = 31 * result + Float.floatToIntBits(this.spacingBetweenTitleAndDesc);
        result = 31 * result + Float.floatToIntBits(this.iconWidth);
        result = 31 * result + Float.floatToIntBits(this.iconHeight);
        result = 31 * result + (this.icon != null ? this.icon.hashCode() : 0);
        result = 31 * result + (this.showNextOperationAnimatorStyle != null ? this.showNextOperationAnimatorStyle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TipOperationParams(screenWidth=" + this.screenWidth + ", gravity=" + this.gravity + ", offsetX=" + this.offsetX + ", offsetY=" + this.offsetY + ", radius=" + this.radius + ", spacingBetweenTextAndIcon=" + this.spacingBetweenTextAndIcon + ", padding=" + this.padding + ", marginLeftAndRight=" + this.marginLeftAndRight + ", isWidthMatchParent=" + this.widthMatchParent + ", arrowHeight=" + this.arrowHeight + ", arrowWidth=" + this.arrowWidth + ", backgroundColor=" + this.backgroundColor + ", titleStr=" + this.titleStr + ", titleColor=" + this.titleColor + ", titleSize=" + this.titleSize + ", descStr=" + this.descStr + ", descColor=" + this.descColor + ", descSize=" + this.descSize + ", spacingBetweenTitleAndDesc=" + this.spacingBetweenTitleAndDesc + ", iconWidth=" + this.iconWidth + ", iconHeight=" + this.iconHeight + ", icon=" + this.icon + ", showNextOperationAnimatorStyle=" + this.showNextOperationAnimatorStyle + ")";
    }
}
