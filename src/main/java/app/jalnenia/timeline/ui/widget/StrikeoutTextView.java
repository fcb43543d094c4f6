package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Text view whose paint is set to draw every line struck through, from any constructor.
 */
public final class StrikeoutTextView extends AppCompatTextView {
    // Bit 2 of the mask drops the attribute set, bit 4 the default style attribute.
    public StrikeoutTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public StrikeoutTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // setFlags replaces the whole flag set, so the current flags are combined with it.
        getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public StrikeoutTextView(Context context, AttributeSet attributeSet) {
        // Mask 4 resets defStyleAttr to 0 and keeps the attribute set.
        this(context, attributeSet, 0, 4, null);
    }
}
