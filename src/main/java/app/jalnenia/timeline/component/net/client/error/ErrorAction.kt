package app.jalnenia.timeline.component.net.client.error

import android.content.Context

interface ErrorAction {
    /**
     * A suspend function, yet ErrorToast's implementation returns Unit.INSTANCE immediately.
     */
    suspend fun action(context: Context, errorMessage: String)
}
