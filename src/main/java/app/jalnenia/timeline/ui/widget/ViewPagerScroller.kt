package app.jalnenia.timeline.ui.widget

import android.content.Context
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * A scroller that pages a ViewPager over a set duration instead of its own short one.
 */
class ViewPagerScroller(context: Context) : Scroller(context) {

    private var duration = 250

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, duration)
    }

    /**
     * ViewPager keeps its scroller in a private field, so it is replaced there.
     */
    fun attachTo(viewPager: ViewPager) {
        val field = ViewPager::class.java.getDeclaredField("mScroller")
        field.isAccessible = true
        field.set(viewPager, this)
    }
}
