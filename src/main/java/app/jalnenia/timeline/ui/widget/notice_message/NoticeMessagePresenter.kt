/*
 * Keeps locally stored notice messages in step with permissions, network state and sign-in, then
 * tells the view to show them. initNoticeMessage runs the whole sequence in one coroutine: it
 * first seeds any default message with no saved entry, then updates or clears messages by
 * priority, and only after all those suspend calls finish asks the view to display the list.
 * fetchShouldNoticeMessage is a separate path that asks the repository for a single message and
 * hands it to the view when present.
 */
package app.jalnenia.timeline.ui.widget.notice_message

import android.content.Context

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.base.config.AppSettings
import app.jalnenia.timeline.base.config.NoticeMessageRegistry
import app.jalnenia.timeline.base.util.ExtraPermissionChecker
import app.jalnenia.timeline.base.util.NoticeSwitchSettings
import app.jalnenia.timeline.base.util.PermissionChecker
import app.jalnenia.timeline.base.store.ImportHistoryState
import app.jalnenia.timeline.base.store.NetworkState
import app.jalnenia.timeline.datasource.repo.RepositoryProvider
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter

import kotlinx.coroutines.launch

class NoticeMessagePresenter(val context: Context) :
    CoroutineMvpPresenter<NoticeMessageView>() {

    fun fetchShouldNoticeMessage(){
        launch {
            val result = RepositoryProvider.noticeMessageRepository().fetchShouldNoticeMessage()
            // The data!! assertion means a successful result with null data throws; a non-null
            // result whose isNull() is true is skipped and the view is left untouched.
            if (result.isSuccess && !result.data!!.isNull()) {
                view?.showNoticeMessage(result.data)
            }
        }
    }

    // Stores each default notice message whose priority has no saved entry yet
    private suspend fun initLocalNoticeMessage() {
        NoticeMessageRegistry.defaultNoticeMessages().forEach {
            val result = RepositoryProvider.noticeMessageRepository().fetchNoticeMessagesByPriority(it.priority)
            // A failed lookup skips seeding, so a default is saved only when the repository
            // answered and returned no entries for that priority.
            if (result.isSuccess && (result.data == null || result.data.isEmpty())) {
                RepositoryProvider.noticeMessageRepository().saveNoticeMessages(listOf(it))
            }
        }
    }

    fun initNoticeMessage() {
        launch {
            // Seeding is awaited before the updates below, so they run against the defaults saved
            // here.
            initLocalNoticeMessage()
            // The storage branch is taken only when the switch is on and the device is offline,
            // restricted or has no signed-in user; otherwise every default priority is passed to
            // updateNoticeMessage.
            if (NoticeSwitchSettings.isEnabled() && (NetworkState.getInstance(context).isOffline()
                    || NetworkState.getInstance(context).isRestricted()
                    || JalneniaApplication.getInstance().getCurrentUser() == null)
            ) {
                refreshStorageNoticeMessage()
            } else {
                NoticeMessageRegistry.defaultNoticeMessages().forEach {
                    RepositoryProvider.noticeMessageRepository().updateNoticeMessage(it.priority)
                }
            }
            autoChangeRequestImportHistoryPicturesNoticeMessageStatus()
            // These checks run after the branch above regardless of its outcome; priorities 3 and
            // 4 are each either updated or cleared depending only on the matching permission.
            refreshNoticeMessageForLocation()
            refreshPermissionNoticeMessage()
            // The safe call skips display when no view is attached.
            view?.showNoticeMessages()
        }
    }

    private suspend fun refreshStorageNoticeMessage() {
        if (!PermissionChecker.hasPermissions(
                context,
                AppSettings.storagePermissions()
            )
        ) {
            // Without storage permissions, priority 0 is left as it is.
            return
        }
        RepositoryProvider.noticeMessageRepository().updateNoticeMessage(0)
    }

    private suspend fun autoChangeRequestImportHistoryPicturesNoticeMessageStatus() {
        // All four conditions must hold: switch enabled, offline or signed out (a restricted
        // network alone does not count here, unlike in initNoticeMessage), storage permission
        // granted, and history not yet imported.
        if (NoticeSwitchSettings.isEnabled() &&
            (NetworkState.getInstance(context).isOffline() || JalneniaApplication.getInstance().getCurrentUser() == null) &&
            PermissionChecker.hasPermissions(
                context,
                AppSettings.storagePermissions()
            ) &&
            !ImportHistoryState.getInstance(context).isImported()
        ) {
            RepositoryProvider.noticeMessageRepository().clearNoticeMessage(1)
        }
    }


    private suspend fun refreshNoticeMessageForLocation() {
        if (PermissionChecker.hasPermissions(
                context,
                AppSettings.locationPermissions()
            )
        ) {
            RepositoryProvider.noticeMessageRepository().updateNoticeMessage(
                3
            )
        } else {
            RepositoryProvider.noticeMessageRepository().clearNoticeMessage(
                3
            )
        }
    }

    private suspend fun refreshPermissionNoticeMessage() {
        if (ExtraPermissionChecker.isGranted(context)) {
            RepositoryProvider.noticeMessageRepository().updateNoticeMessage(4)
        } else {
            RepositoryProvider.noticeMessageRepository().clearNoticeMessage(4)
        }
    }

}
