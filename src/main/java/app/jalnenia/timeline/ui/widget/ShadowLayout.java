package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import app.jalnenia.timeline.util.CommonUtilsKt;

/**
 * A frame raised over its content: it casts a soft shadow (4dp of elevation) around its bounds.
 */
public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(ViewOutlineProvider.BOUNDS);
        setElevation(CommonUtilsKt.dpToPx(4));
    }
}
