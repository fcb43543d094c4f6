/*
 * Searches notes as the user types and shows the matches in a RecyclerView through
 * SearchNoteAdapter. Each change to the search box, and each onResume, passes the trimmed query to
 * SearchNotePresenter.search. showSearchResults fills the adapter and toggles the result-count
 * tips and the empty view. On Lollipop and later the screen slides in from the left, and the
 * keyboard opens once that slide ends.
 */
package app.jalnenia.timeline.ui.activity

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.transition.Transition
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.bean.HomeSection
import app.jalnenia.timeline.mvp.presenter.SearchNotePresenter
import app.jalnenia.timeline.ui.adapter.SearchNoteAdapter
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_search_note.*
import shared.app.core.mvp.contract.SearchNoteView

class SearchNoteActivity : BaseActivity(), SearchNoteView {

    val presenter by lazy { SearchNotePresenter() }
    val adapter by lazy { SearchNoteAdapter(this, arrayListOf()) }

    /**
     * Registers with the presenter during construction, before the layout exists.
     */
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    /**
     * The listener is added only to the enter slide; the return slide is a separate instance, so
     * leaving the screen does not reopen the keyboard.
     */
    private fun setupSharedElementTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transition = Slide(Gravity.LEFT).apply {
                setDuration(300)
            }
            window.apply {
                enterTransition = transition
                returnTransition = Slide(Gravity.LEFT).apply {
                    setDuration(300)
                }
            }
            transition.addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    showKeyboard(searchView, this@SearchNoteActivity)
                    // Focus is requested 200 ms after the keyboard is shown rather than at once.
                    searchView.postDelayed({
                        searchView.requestFocus()
                    }, 200)
                }

                override fun onTransitionResume(transition: Transition) {
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                override fun onTransitionStart(transition: Transition) {
                }

            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_note
    }

    override fun initData() {
        setupSharedElementTransition()
        ImmersionBar.with(this)
            .keyboardEnable(true, 37)
            .init()
        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // trim() makes a whitespace-only query count as empty, which hides the clear
                // button, and the search receives the trimmed text.
                if (s?.trim().isNullOrEmpty()) {
                    clearButton.visibility = View.GONE
                } else {
                    clearButton.visibility = View.VISIBLE
                }
                presenter.search(s?.trim().toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The empty layout is set up once here with its message and image; showSearchResults
        // decides when it is visible.
        adapter.setEmptyLayout(R.layout.layout_empty)
        adapter.getEmptyLayout()?.findViewById<TextView>(R.id.emptyTextView)?.text = getString(R.string.no_note)
        adapter.getEmptyLayout()?.findViewById<ImageView>(R.id.emptyView)?.setImageResource(R.mipmap.ic_empty_note)
    }

    override fun initView() {
    }

    override fun initListeners() {
    }

    override fun showSearchResults(sections: List<HomeSection>, count: Int, keywords: String) {
        adapter.setData(sections, keywords)
        // With no matches the count tips hide, and the empty view appears only for a non-blank
        // query, so a cleared box shows neither.
        if (sections.isEmpty()) {
            tipsLayout.visibility = View.GONE
            if (searchView.text.trim().isNotEmpty()) {
                adapter.getEmptyLayout()?.visibility = View.VISIBLE
            } else {
                adapter.getEmptyLayout()?.visibility = View.GONE
            }
        } else {
            tipsLayout.visibility = View.VISIBLE
            // Example: 3 matches give the search_result_tips string formatted with "3".
            textTips.text = getString(R.string.search_result_tips, count.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-runs the current query on every resume, so results are reloaded even when the text
        // has not changed.
        presenter.search(searchView.text.trim().toString())
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    fun clickCancel(v: View) {
        hideKeyboard(searchView, this)
        onBackPressed()
    }

    fun clickClear(v: View) {
        // Clearing the text fires afterTextChanged, which hides the clear button and searches with
        // an empty query.
        searchView.text.clear()
    }
}
