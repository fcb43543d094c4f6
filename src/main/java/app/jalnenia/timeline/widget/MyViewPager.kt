package app.jalnenia.timeline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class MyViewPager : ViewPager {

    /**
     * Starts false, so swipes are neither intercepted nor handled.
     */
    private var scrollEnabled = false

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollEnabled) {
            // Only IllegalArgumentException is turned into no interception; other exceptions
            // propagate.
            try {
                super.onInterceptTouchEvent(ev)
            } catch (ex: IllegalArgumentException) {
                false
            }
        } else {
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollEnabled) {
            super.onTouchEvent(ev)
        } else {
            // Consuming the event while disabled keeps it from reaching the parent.
            true
        }
    }

    // Paging by touch stays disabled until this is set to true
    fun setScroll(canScroll: Boolean) {
        scrollEnabled = canScroll
    }
}
