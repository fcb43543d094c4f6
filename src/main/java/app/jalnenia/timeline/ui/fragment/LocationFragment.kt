/*
 * Fragment that only supplies its layout; its setup, loading and view teardown hooks add no
 * behaviour of their own.
 */
package app.jalnenia.timeline.ui.fragment

import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseFragment

class LocationFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_location

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
