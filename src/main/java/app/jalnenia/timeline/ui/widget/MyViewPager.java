/*
 * ViewPager whose swiping stays off until setScroll(true); while off it neither intercepts touches
 * nor pages, but it still consumes touches that reach it.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class MyViewPager extends ViewPager {
    private boolean scrollEnabled;

    public final void setScroll(boolean enable) {
        scrollEnabled = enable;
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            // An IllegalArgumentException thrown by the base handling is swallowed and reported as
            // not handled.
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException ignore) {
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException ignore) {
            }
            return false;
        } else {
            // Returning true consumes the event without paging.
            return true;
        }
    }
}
