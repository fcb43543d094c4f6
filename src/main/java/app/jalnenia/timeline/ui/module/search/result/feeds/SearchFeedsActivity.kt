package app.jalnenia.timeline.ui.module.search.result.feeds

import android.content.Context
import android.content.Intent
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.util2.FragmentSwitcher
import d.a.e.g.a

class SearchFeedsActivity : BaseActivity() {

    companion object {
        fun start(context: Context, type: SearchType) {
            val intent = Intent(context, SearchFeedsActivity::class.java)
            intent.putExtra("TYPE", type)
            context.startActivity(intent)
        }
    }

    private var searchType: SearchType = SearchType.INCLUDE_NOTE

    override fun getLayoutId(): Int = R.layout.activity_search_note_photo_label_audio

    override fun initData() {
        // If handleIntent has not run before this, the fragment is built with the INCLUDE_NOTE
        // default.
        val fragment = SearchFeedsFragment.newInstance(searchType)
        FragmentSwitcher.replaceFragment(supportFragmentManager, R.id.flContainer, fragment)
    }

    /**
     * The cast fails when the intent has no "TYPE" extra, so open this screen through start().
     */
    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        searchType = intent.getSerializableExtra("TYPE") as SearchType
    }

    /**
     * The title text comes from searchType, so this relies on handleIntent having set it already.
     */
    override fun initTitle() {
        customView?.let {
            val titleBar = it as a
            titleBar.setTitle(searchType.getDisplayText(titleBar.context))
        }
    }
    
}
