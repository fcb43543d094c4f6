/*
 * Title bar that inflates its own layout and offers a title setter plus click handlers for its
 * back, close and more buttons.
 */
package app.jalnenia.timeline.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import app.jalnenia.timeline.R

import kotlinx.android.synthetic.main.view_titlebar.*

import skin.support.widget.c

/**
 * <p>
 * - 自定义TitleBar
 */
class TitleBar : c {

    var view: View

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        view = inflate(context, R.layout.view_titlebar, this)
    }

    fun setTitle(text: String?) {
        // Null and empty titles both clear the text, so an earlier title never stays on screen.
        if (text.isNullOrEmpty()) {
            titleTextView.text = ""
        } else {
            titleTextView.text = text
        }
    }

    /**
     * Each setter replaces any earlier listener on its button and calls the lambda without passing
     * the clicked view.
     */
    fun setOnBackClickListener(l: () -> Unit): Unit {
        backButton.setOnClickListener { l() }
    }

    fun setOnCloseClickListener(l: () -> Unit): Unit {
        closeButton.setOnClickListener { l() }
    }

    fun setOnMoreClickListener(l: () -> Unit): Unit {
        moreButton.setOnClickListener { l() }
    }

}
