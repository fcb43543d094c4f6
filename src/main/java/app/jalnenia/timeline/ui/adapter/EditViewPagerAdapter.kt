/*
 * Serves a fixed two-page pager: position 0 returns the locations view, any other position returns
 * the edit view, and isViewFromObject matches each view with the object returned for it.
 */
package app.jalnenia.timeline.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class EditViewPagerAdapter(
    private val locationsPage: View,
    private val editPage: View
) : PagerAdapter() {

    override fun getCount(): Int {
        return 2
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return if (position == 0){
            locationsPage
        }else{
            editPage
        }
    }
}
