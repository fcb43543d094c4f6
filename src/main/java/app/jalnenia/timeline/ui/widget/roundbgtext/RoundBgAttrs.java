/*
 * Reads the rounded-background attributes from a view's AttributeSet, falling back to the
 * R.style.TextRoundedBgHelper default style, and keeps them as immutable values. These are two
 * paddings, an enabled flag and four drawables for left, middle, right and single-line pieces.
 */
package app.jalnenia.timeline.ui.widget.roundbgtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.res.TypedArrayKt;

import app.jalnenia.timeline.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 圆角矩形属性类，包含水平/垂直间距及各段背景drawable等信息
 *
 */
public final class RoundBgAttrs {
    private final int horizontalPadding;

    private final int verticalPadding;

    private final boolean enabled;

    private final Drawable leftDrawable;

    private final Drawable midDrawable;

    private final Drawable rightDrawable;

    private final Drawable singleDrawable;


    public RoundBgAttrs(Context context, AttributeSet set) {

        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.TextRoundedBgHelper, 0, R.style.TextRoundedBgHelper);
        // Indices into R.styleable.TextRoundedBgHelper: 4 is horizontal padding, 6 is vertical
        // padding and 5 is the enabled flag. Missing paddings become 0 pixels.
        horizontalPadding = typedArray.getDimensionPixelSize(4, 0);
        verticalPadding = typedArray.getDimensionPixelSize(6, 0);

        // enabled
        enabled = typedArray.getBoolean(5, true);

        Intrinsics.checkNotNullExpressionValue(typedArray, "typedArray");
        // Indices 0 to 3 hold the left, middle, right and single drawables. getDrawableOrThrow
        // throws if one is not defined, so all four must come from the attributes or the default
        // style.
        leftDrawable = TypedArrayKt.getDrawableOrThrow(typedArray, 0);
        midDrawable = TypedArrayKt.getDrawableOrThrow(typedArray, 1);
        rightDrawable = TypedArrayKt.getDrawableOrThrow(typedArray, 2);
        singleDrawable = TypedArrayKt.getDrawableOrThrow(typedArray, 3);
        // The TypedArray is recycled only after every value has been read.
        typedArray.recycle();
    }

    public final Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public final Drawable getMidDrawable() {
        return midDrawable;
    }

    public final Drawable getRightDrawable() {
        return rightDrawable;
    }

    public final Drawable getSingleDrawable() {
        return singleDrawable;
    }


    /**
     * 水平间距
     *
     */
    public final int getHorizontalPadding() {
        return horizontalPadding;
    }


    public final int getVerticalPadding() {
        return verticalPadding;
    }


    public final boolean isEnabled() {
        return enabled;
    }
}
