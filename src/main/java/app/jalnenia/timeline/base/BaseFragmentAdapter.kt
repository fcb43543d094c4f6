/*
 * Feeds a fixed list of fragments and titles to a ViewPager. Construction first removes any
 * fragments the adapter already held from the FragmentManager, then installs the new list and
 * notifies the pager. Page count and items come straight from that list.
 */
package app.jalnenia.timeline.base

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentAdapter(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>) : FragmentPagerAdapter(fm) {

    private var fragments: List<Fragment>? = ArrayList()

    private var titles: List<String>? = null

    init {
        this.titles = mTitles
        updateFragments(fm, fragmentList, mTitles)
    }

    @SuppressLint("CommitTransaction")
    private fun updateFragments(fm: FragmentManager, fragmentList: List<Fragment>, titles: List<String>) {
        this.titles = titles

        // On the first call the list is the initial empty one, so the transaction removes nothing.
        if (this.fragments != null) {
            val ft = fm.beginTransaction()
            fragments?.forEach {
                ft.remove(it)
            }
            ft?.commitAllowingStateLoss()
            // Runs the removals at once rather than leaving them queued.
            fm.executePendingTransactions()
        }

        run { this.fragments = fragmentList }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return fragments!!.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Falls back to an empty title only when the title list itself is null.
        return titles?.get(position) ?: ""
    }
}
