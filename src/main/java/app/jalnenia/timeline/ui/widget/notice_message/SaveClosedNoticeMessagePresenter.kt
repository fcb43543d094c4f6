/*
 * Offers one call that passes the given level to updateNoticeMessage inside a coroutine launched
 * by the presenter, reporting no result to any view.
 */
package app.jalnenia.timeline.ui.widget.notice_message

import app.jalnenia.timeline.datasource.repo.RepositoryProvider
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter

import kotlinx.coroutines.launch

class SaveClosedNoticeMessagePresenter :
    CoroutineMvpPresenter<g.a.a.b>() {

    fun saveClosedNoticeMessage(level: Int) {
        launch {
            RepositoryProvider.noticeMessageRepository().updateNoticeMessage(level)
        }
    }
}
