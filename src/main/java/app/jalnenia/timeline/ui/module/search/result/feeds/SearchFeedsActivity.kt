/*
 * Hosts one SearchFeedsFragment for the FeedIncludeType passed in the "TYPE" extra and titles the
 * bar with that type's display text. start writes the extra and handleIntent reads it. initData
 * and initView both read searchType, so they see the passed type only if the base class calls
 * handleIntent first; otherwise they use INCLUDE_NOTE.
 */
package app.jalnenia.timeline.ui.module.search.result.feeds

import android.content.Context
import android.content.Intent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.util2.FragmentSwitcher
import app.jalnenia.timeline.ui.widget.TitleBar

class SearchFeedsActivity : BaseActivity() {

    companion object {
        fun start(context: Context, type: FeedIncludeType) {
            val intent = Intent(context, SearchFeedsActivity::class.java)
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }

    private var searchType: FeedIncludeType = FeedIncludeType.INCLUDE_NOTE

    override fun getLayoutId(): Int = R.layout.activity_search_note_photo_label_audio

    override fun initData() {
        val fragment = SearchFeedsFragment.newInstance(searchType)
        FragmentSwitcher.INSTANCE.switchTo(supportFragmentManager, R.id.flContainer, fragment, emptyArray(), 0, 0)
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // If the TYPE extra is absent this cast throws, because null can't be cast to the non-null
        // type.
        searchType = intent.getSerializableExtra("TYPE") as FeedIncludeType
    }

    override fun initView() {
        customView?.let {
            val titleBar = it as TitleBar
            titleBar.setTitle(searchType.getDisplayText(titleBar.context))
        }
    }
    
}
