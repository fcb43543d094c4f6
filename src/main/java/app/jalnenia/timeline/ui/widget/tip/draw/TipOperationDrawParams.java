/*
 * Holds everything needed to draw one frame of a tip: the body's size, position and corner radius,
 * three arrow points, title and description text with their paints, layouts and positions, and an
 * icon with its size and position. TipOperationParams.createDrawParams builds one from layout
 * settings, and the three TypeEvaluator classes in this package build new ones frame by frame from
 * a start and an end instance. The fields are final, but the paints, layouts and bitmap are
 * mutable objects passed by reference, and FadeOutParamsEvaluator recolors the text paints in
 * place. equals, hashCode and toString cover all 25 fields.
 */
package app.jalnenia.timeline.ui.widget.tip.draw;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tip 的绘制参数
 */
public final class TipOperationDrawParams {

    /**
     * Body width; createDrawParams passes the padded text-plus-icon width, capped or set from the
     * screen width.
     */
    private final float width;
    /**
     * Body height, the larger of the padded text block and the padded icon.
     */
    private final float height;
    /**
     * Body origin, the value the offset methods compute against the target's position.
     */
    private final float x;
    private final float y;
    /**
     * Corner radius, copied unchanged from the layout settings.
     */
    private final float radius;
    private final Paint backgroundPaint;
    /**
     * First arrow base point; with arrow2 it spans arrowWidth centered on the target's horizontal
     * middle, on the body's top or bottom edge.
     */
    private final float arrow1X;
    private final float arrow1Y;

    private final float arrow2X;
    private final float arrow2Y;
    /**
     * Third arrow point, on the target's center line and arrowHeight beyond the edge the base sits
     * on, or at Y 0 when neither vertical gravity bit was set.
     */
    private final float arrow3X;
    private final float arrow3Y;
    private final TextPaint titleTextPaint;
    /**
     * Title text already wrapped by createDrawParams to the available text width; titleX and
     * titleY give its position.
     */
    private final StaticLayout titleStaticLayout;

    private final float titleX;
    private final float titleY;
    private final TextPaint descTextPaint;
    private final StaticLayout descStaticLayout;
    private final float descX;
    private final float descY;
    /**
     * Icon position derived from the body origin; iconWidth and iconHeight are the unpadded icon
     * size.
     */
    private final float iconX;
    private final float iconY;
    private final float iconHeight;
    private final float iconWidth;
    private final Bitmap icon;

    /**
     * Every caller in this package passes arguments in this exact order; swapping two same-typed
     * floats such as iconHeight and iconWidth still compiles.
     */
    public TipOperationDrawParams(float width, float height, float x, float y,
                                  float radius, Paint backgroundPaint, float arrow1X,
                                  float arrow1Y, float arrow2X, float arrow2Y,
                                  float arrow3X, float arrow3Y, TextPaint titleTextPaint,
                                  StaticLayout titleStaticLayout, float titleX, float titleY,
                                  TextPaint descTextPaint, StaticLayout descStaticLayout, float descX,
                                  float descY, float iconX, float iconY, float iconHeight,
                                  float iconWidth, Bitmap icon) {
        // Paints and layouts must be non-null and cause an exception otherwise; icon is the one
        // reference allowed to be null.
        Intrinsics.checkNotNullParameter(backgroundPaint, "backgroundPaint");
        Intrinsics.checkNotNullParameter(titleTextPaint, "titleTextPaint");
        Intrinsics.checkNotNullParameter(titleStaticLayout, "titleStaticLayout");
        Intrinsics.checkNotNullParameter(descTextPaint, "descTextPaint");
        Intrinsics.checkNotNullParameter(descStaticLayout, "descStaticLayout");

        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.backgroundPaint = backgroundPaint;
        this.arrow1X = arrow1X;
        this.arrow1Y = arrow1Y;
        this.arrow2X = arrow2X;
        this.arrow2Y = arrow2Y;
        this.arrow3X = arrow3X;
        this.arrow3Y = arrow3Y;
        this.titleTextPaint = titleTextPaint;
        this.titleStaticLayout = titleStaticLayout;
        this.titleX = titleX;
        this.titleY = titleY;
        this.descTextPaint = descTextPaint;
        this.descStaticLayout = descStaticLayout;
        this.descX = descX;
        this.descY = descY;
        this.iconX = iconX;
        this.iconY = iconY;
        this.iconHeight = iconHeight;
        this.iconWidth = iconWidth;
        this.icon = icon;
    }

    public float getArrow1X() {
        return arrow1X;
    }

    public float getArrow1Y() {
        return arrow1Y;
    }

    public float getArrow2X() {
        return arrow2X;
    }

    public float getArrow2Y() {
        return arrow2Y;
    }

    public float getArrow3X() {
        return arrow3X;
    }

    public float getArrow3Y() {
        return arrow3Y;
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    public StaticLayout getDescStaticLayout() {
        return descStaticLayout;
    }

    public TextPaint getDescTextPaint() {
        return descTextPaint;
    }

    public float getDescX() {
        return descX;
    }

    public float getDescY() {
        return descY;
    }

    public float getHeight() {
        return height;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public float getIconHeight() {
        return iconHeight;
    }

    public float getIconWidth() {
        return iconWidth;
    }

    public float getIconX() {
        return iconX;
    }

    public float getIconY() {
        return iconY;
    }

    public float getRadius() {
        return radius;
    }

    public StaticLayout getTitleStaticLayout() {
        return titleStaticLayout;
    }

    public TextPaint getTitleTextPaint() {
        return titleTextPaint;
    }

    public float getTitleX() {
        return titleX;
    }

    public float getTitleY() {
        return titleY;
    }

    public float getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Floats go through Float.compare, so NaN equals NaN but 0.0f and -0.0f differ; reference
     * fields use Intrinsics.areEqual, an equals that accepts nulls.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TipOperationDrawParams) {
                TipOperationDrawParams that = (TipOperationDrawParams) other;
                return Float.compare(this.width, that.width) == 0
                        && Float.compare(this.height, that.height) == 0
                        && Float.compare(this.x, that.x) == 0
                        && Float.compare(this.y, that.y) == 0
                        && Float.compare(this.radius, that.radius) == 0
                        && Intrinsics.areEqual(backgroundPaint, that.backgroundPaint)
                        && Float.compare(this.arrow1X, that.arrow1X) == 0
                        && Float.compare(this.arrow1Y, that.arrow1Y) == 0
                        && Float.compare(this.arrow2X, that.arrow2X) == 0
                        && Float.compare(this.arrow2Y, that.arrow2Y) == 0
                        && Float.compare(this.arrow3X, that.arrow3X) == 0
                        && Float.compare(this.arrow3Y, that.arrow3Y) == 0
                        && Intrinsics.areEqual(titleTextPaint, that.titleTextPaint)
                        && Intrinsics.areEqual(titleStaticLayout, that.titleStaticLayout)
                        && Float.compare(this.titleX, that.titleX) == 0
                        && Float.compare(this.titleY, that.titleY) == 0
                        && Intrinsics.areEqual(descTextPaint, that.descTextPaint)
                        && Intrinsics.areEqual(descStaticLayout, that.descStaticLayout)
                        && Float.compare(this.descX, that.descX) == 0
                        && Float.compare(this.descY, that.descY) == 0
                        && Float.compare(this.iconX, that.iconX) == 0
                        && Float.compare(this.iconY, that.iconY) == 0
                        && Float.compare(this.iconHeight, that.iconHeight) == 0
                        && Float.compare(this.iconWidth, that.iconWidth) == 0
                        && Intrinsics.areEqual(icon, that.icon);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: floatToIntBits maps every NaN to one value and keeps 0.0f and -0.0f
        // apart, and each field is folded in as result * 31 + its hash, with a null reference
        // counting as 0.
        int result = Float.floatToIntBits(width);
        result = 31 * result + Float.floatToIntBits(height);
        result = 31 * result + Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        result = 31 * result + Float.floatToIntBits(radius);
        result = 31 * result + (backgroundPaint != null ? backgroundPaint.hashCode() : 0);
        result = 31 * result + Float.floatToIntBits(arrow1X);
        result = 31 * result + Float.floatToIntBits(arrow1Y);
        result = 31 * result + Float.floatToIntBits(arrow2X);
        result = 31 * result + Float.floatToIntBits(arrow2Y);
        result = 31 * result + Float.floatToIntBits(arrow3X);
        result = 31 * result + Float.floatToIntBits(arrow3Y);
        result = 31 * result + (titleTextPaint != null ? titleTextPaint.hashCode() : 0);
        result = 31 * result + (titleStaticLayout != null ? titleStaticLayout.hashCode() : 0);
        result = 31 * result + Float.floatToIntBits(titleX);
        result = 31 * result + Float.floatToIntBits(titleY);
        result = 31 * result + (descTextPaint != null ? descTextPaint.hashCode() : 0);
        result = 31 * result + (descStaticLayout != null ? descStaticLayout.hashCode() : 0);
        result = 31 * result + Float.floatToIntBits(descX);
        result = 31 * result + Float.floatToIntBits(descY);
        result = 31 * result + Float.floatToIntBits(iconX);
        result = 31 * result + Float.floatToIntBits(iconY);
        result = 31 * result + Float.floatToIntBits(iconHeight);
        result = 31 * result + Float.floatToIntBits(iconWidth);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TipOperationDrawParams(width=" + this.width + ", height=" + this.height + ", x=" + this.x + ", y=" + this.y + ", radius=" + this.radius + ", backgroundPaint=" + this.backgroundPaint + ", arrow1_X=" + this.arrow1X + ", arrow1_Y=" + this.arrow1Y + ", arrow2_X=" + this.arrow2X + ", arrow2_Y=" + this.arrow2Y + ", arrow3_X=" + this.arrow3X + ", arrow3_Y=" + this.arrow3Y + ", titleTextPaint=" + this.titleTextPaint + ", titleStaticLayout=" + this.titleStaticLayout + ", titleX=" + this.titleX + ", titleY=" + this.titleY + ", descTextPaint=" + this.descTextPaint + ", descStaticLayout=" + this.descStaticLayout + ", descX=" + this.descX + ", descY=" + this.descY + ", iconX=" + this.iconX + ", iconY=" + this.iconY + ", iconHeight=" + this.iconHeight + ", iconWidth=" + this.iconWidth + ", icon=" + this.icon + ")";
    }
}
