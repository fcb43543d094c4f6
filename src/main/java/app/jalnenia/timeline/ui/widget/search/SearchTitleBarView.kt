/*
 * Wraps a search text field in a title bar with an optional back icon, optional cancel text and a
 * clear-keyword icon, configured from XML styled attributes at inflation. Text edits are reported
 * live to onSearchActionListener.onItemSelected with a trimmed keyword. A search IME action with
 * non-empty text goes to onItemConfirmed instead, and then hides the keyboard and drops focus. The
 * text watcher is added only while the view is attached to a window, so live reports start after
 * attachment.
 */
package app.jalnenia.timeline.ui.widget.search

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import app.jalnenia.timeline.R
import app.jalnenia.timeline.user.DefaultTextWatcher
import app.jalnenia.timeline.util.setClickListener
import app.jalnenia.timeline.util2.KeyboardUtils
import kotlinx.android.synthetic.main.view_search_title_bar.view.*

class SearchTitleBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), DefaultTextWatcher {

    // Receives both live keyword changes and confirmed searches; while null, edits still update
    // the clear icon but nothing is reported.
    var onSearchActionListener: ItemCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_search_title_bar, this)
        // The styleable indices are read by position: 0 is the hint, 1 is back visibility (default
        // shown) and 2 is cancel visibility (default hidden).
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchTitleBarView)
        val showBack = typedArray.getBoolean(1, true)
        val showCancel =
            typedArray.getBoolean(2, false)
        val hintText = typedArray.getText(0)
        typedArray.recycle()


        ivBack.visibility = if (showBack) View.VISIBLE else View.GONE
        tvCancel.visibility = if (showCancel) View.VISIBLE else View.GONE

        // Both back and cancel require the view's context to be an Activity; the cast throws
        // otherwise.
        ivBack.setClickListener {
            (context as Activity).onBackPressed()
        }

        tvCancel.setClickListener {
            (context as Activity).onBackPressed()
        }

        etSearch.hint = hintText
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // With empty text the action is ignored, so the keyboard stays open and
                    // nothing is confirmed.
                    if (!v.editableText.isNullOrEmpty()) {
                        onSearchActionListener?.onItemConfirmed(v.editableText.toString())
                        KeyboardUtils.hideSoftInput(etSearch)
                        this@SearchTitleBarView.clearFocus()
                        this@SearchTitleBarView.updateClearVisibility()
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the callback.
                return false
            }
        })
        //监听焦点，更新清空图标
        etSearch.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                this@SearchTitleBarView.updateClearVisibility()
            }
        })
        // Clearing triggers onTextChanged while attached, which reports "" to onItemSelected and
        // hides this icon.
        ivClearKeyword.setClickListener {
            etSearch.editableText.clear()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and removing on detach keeps the watcher bound only while the view is
        // in a window.
        etSearch.addTextChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        etSearch.removeTextChangedListener(this)
        super.onDetachedFromWindow()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onSearchActionListener?.let { itemCallback ->
            val keyword = s?.toString()?.trim() ?: ""
            itemCallback.onItemSelected(keyword)
        }
        updateClearVisibility()
    }

    private fun updateClearVisibility() {
        // The icon depends only on the text being non-empty; focus changes just re-run this check.
        ivClearKeyword.visibility =
            if (etSearch.editableText.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun setBackVisibility(visibility: Int) {
        ivBack.visibility = visibility
    }

    fun setCancelVisibility(visibility: Int) {
        tvCancel.visibility = visibility
    }

    fun setHintText(textRes: Int) {
        etSearch.hint = context.getString(textRes)
    }

}
