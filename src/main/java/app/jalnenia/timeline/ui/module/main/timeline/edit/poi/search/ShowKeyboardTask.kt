/*
 * Runnable posted by the search screen that finds the title bar's search field and opens the soft
 * keyboard on it.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit.poi.search

import android.widget.EditText
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.widget.search.SearchTitleBarView
import app.jalnenia.timeline.util2.KeyboardUtils

internal class ShowKeyboardTask(private val searchBar: SearchTitleBarView) : Runnable {

    override fun run() {
        val editText = searchBar.findViewById<EditText>(R.id.etSearch)
        KeyboardUtils.showSoftInput(editText)
    }
}
