package app.jalnenia.timeline.ui.module.main

/**
 * A page of the main screen's tab bar, told by MainActivity when its tab changes state.
 */
interface MainView {
    /** Its tab was tapped again while already selected. */
    fun onLoadStart()

    /** Its tab became the selected one. */
    fun onLoadEnd()

    /** Another tab was selected in place of its tab. */
    fun onLoadFailed()
}
