/*
 * Immutable value holding one frame of tip highlight geometry in pixels: left and top edge, width,
 * height, padding and corner radius. TipParams.calculateDrawParams produces it from a target view,
 * and TipParamsEvaluator interpolates between two of them. Its equals and hashCode let instances
 * be compared by value, for example to tell whether two frames match.
 */
package app.jalnenia.timeline.ui.widget.tip.model;

/**
 * @Description TipView 绘制参数
 * @param targetX 高亮区域距离屏幕左边的距离
 * @param targetY 高亮区域距离屏幕上边的距离
 * @param targetWidth 高亮区域的宽度
 * @param targetHeight 高亮区域的高度
 * @property padding 高亮区域与边界的padding值，这里是Px
 * @property radius 圆角半径
 */
public final class TipDrawParams {
    /**
     * Left edge of the highlight box, already shifted by padding and the left margin.
     */
    private final float targetX;
    private final float targetY;
    private final float targetWidth;
    private final float targetHeight;
    private final float padding;
    private final float radius;

    /**
     * No values are checked here. Width and height may be zero or negative if the margins are
     * larger than the measured size.
     */
    public TipDrawParams(float targetX, float targetY, float targetWidth, float targetHeight, float padding, float radius) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.padding = padding;
        this.radius = radius;
    }

    public final float getPadding() {
        return this.padding;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final float getTargetHeight() {
        return this.targetHeight;
    }

    public final float getTargetWidth() {
        return this.targetWidth;
    }

    public final float getTargetX() {
        return this.targetX;
    }

    public final float getTargetY() {
        return this.targetY;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TipDrawParams) {
                TipDrawParams other = (TipDrawParams) o;
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike
                // ==. This keeps equals consistent with the bit-based hashCode below.
                return Float.compare(this.targetX, other.targetX) == 0 && Float.compare(this.targetY, other.targetY) == 0 && Float.compare(this.targetWidth, other.targetWidth) == 0 && Float.compare(this.targetHeight, other.targetHeight) == 0 && Float.compare(this.padding, other.padding) == 0 && Float.compare(this.radius, other.radius) == 0;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // floatToIntBits maps every NaN to one bit pattern and keeps -0.0 and 0.0 apart, matching
        // Float.compare in equals, so equal objects always hash alike.
        int result = Float.floatToIntBits(this.targetX);
        result = result * 31 + Float.floatToIntBits(this.targetY);
        result = result * 31 + Float.floatToIntBits(this.targetWidth);
        result = result * 31 + Float.floatToIntBits(this.targetHeight);
        result = result * 31 + Float.floatToIntBits(this.padding);
        result = result * 31 + Float.floatToIntBits(this.radius);
        return result;
    }

    @Override
    public String toString() {
        return "TipDrawParams(targetX=" + this.targetX + ", targetY=" + this.targetY + ", targetWidth=" + this.targetWidth + ", targetHeight=" + this.targetHeight + ", padding=" + this.padding + ", radius=" + this.radius + ")";
    }
}
