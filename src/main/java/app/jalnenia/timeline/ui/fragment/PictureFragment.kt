/*
 * Fragment showing processing progress received over the event bus. It subscribes on each resume
 * and unsubscribes only in onDestroy, so events can arrive while its view is gone.
 */
package app.jalnenia.timeline.ui.fragment

import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseFragment
import common.core.base.event.EventBusUtils
import common.core.base.event.ProgressEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PictureFragment : BaseFragment() {

    private var tipsHidden = false

    override fun getLayoutId() = R.layout.fragment_picture

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBusUtils.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun progressEvent(progressEvent: ProgressEvent) {
        // Ignore events delivered after the view has been destroyed.
        if (view == null) return
        if (!tipsHidden) {
            requireView().findViewById<TextView>(R.id.tipsText).visibility = View.INVISIBLE
            tipsHidden = true
        }
        // Integer percent, e.g. current 3 of total 12 gives 25, and the bar is set 10 higher, to
        // 35.
        val progress = ((progressEvent.current * 100) / progressEvent.total)
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress = progress + 10
        // The formatted string is parsed as HTML and flattened to plain text.
        requireView().findViewById<TextView>(R.id.storageText).text = Html.fromHtml(getString(R.string.processing_tips, "$progress%")).toString()
    }
}
