/*
 * Runs three independent background jobs for a view that can show an upgrade prompt, each started
 * in its own coroutine from the presenter's scope. The upgrade check reads one account result, the
 * draft conversion walks every fetched timeline, and the label-colour refresh goes through the
 * user loader.
 */
package app.jalnenia.timeline.ui.module.main

import android.content.Context
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.launch

class MainPresenter(val context: Context) :
    CoroutineMvpPresenter<AppUpgradeView>() {

    fun checkAppUpgrade() {
        launch {
            val resultData = ServiceLocator.accountApi.checkUpgrade()
            // The prompt needs both non-empty data and isNeedShow(); if the view is detached
            // (null), the result is dropped.
            if (!Result.isEmptyData(resultData)) {
                val appUpgrade = resultData.data!!
                if (appUpgrade.isNeedShow()) {
                    view?.showUpgrade(resultData.data!!)
                }
            }
        }
    }

    fun convertTimelineFromDraftToNormal() {
        launch {
            val resultData = ServiceLocator.timelineApi.fetchAllTimelines()
            // A failed fetch or null data ends the job before anything is changed.
            if (!resultData.isSuccess) {
                return@launch
            }
            val timelines = resultData.data ?: return@launch
            // Mark each timeline as custom-created and queue its notes and pictures for upload
            for (item in timelines) {
                item.createByCustom()
                ServiceLocator.timelineApi.setTimelineState(
                    item.uuid,
                    Timeline.CreateFrom.CUSTOM.value
                )
                for (note in item.notes) {
                    note.needUpload()
                    ServiceLocator.noteApi.saveNote(note)
                }
                for (picture in item.pictures) {
                    // Each picture's upload flags are reset before it is re-added under the
                    // timeline's uuid.
                    picture.setUnUploadOss()
                    picture.needUpload()
                    ServiceLocator.timelineApi.addPicture(item.uuid, picture)
                }
                // Common-address rows are removed by matching the timeline's start time.
                CommonAddressDeleter.deleteByStartTime(item.startTime)
            }
        }
    }

    fun initLabelColor() {
        launch {
            UserLoader.getInstance(context).refreshLabelColor()
        }
    }
}
