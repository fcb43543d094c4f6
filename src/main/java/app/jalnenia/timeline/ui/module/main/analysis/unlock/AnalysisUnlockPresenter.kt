/*
 * Drives the analysis-unlock screen: it imports a batch of photos, starts timeline sync, then
 * repeatedly queries footprints and shows the count on the view. The mutable footprintCount is
 * shared by every coroutine here; each query refreshes it and checkFootprintsCount persists it
 * through UnlockRecords. importPhoto feeds checkPictureToTimeline, which re-checks from the view's
 * showCount callback until the count reaches 50 or stops changing. checkFootprintsCount then picks
 * success, failed or quick status, and initAnalysisUnlockViewStatus restores that result on later
 * visits.
 */
package app.jalnenia.timeline.ui.module.main.analysis.unlock

import android.app.Activity
import app.jalnenia.timeline.common.util.JsonUtils
import app.jalnenia.timeline.common.prefs.AppPreferences
import app.jalnenia.timeline.common.prefs.status.ImportStatusStore
import app.jalnenia.timeline.service.sync.TimelineSyncManager
import app.jalnenia.timeline.repo.picture.PictureLoader
import app.jalnenia.timeline.repo.picture.PictureStore
import app.jalnenia.timeline.repo.source.provider.DataSourceProvider
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.data.bean.Picture
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnalysisUnlockPresenter(val activity: Activity) : CoroutineMvpPresenter<AnalysisUnlockView>(),
    g.a.c.b {


    /**
     * Last known footprint count, compared with each fresh query to decide whether polling
     * continues.
     */
    private var footprintCount = 0

    /**
     * import photo
     */
    fun importPhoto() {
        launch {
            view?.showStatus(UnlockStatus.UNLOCK_PHOTO_ANALYSIS)
            delay(1000)
            val loadPictures = PictureLoader.loadPictures(activity, 0L, 1)

            // The loader result is serialised with toString and parsed back as a Picture array; if
            // parsing yields null, the insert is skipped but the flow still records history and
            // starts analysis.
            JsonUtils.fromJson(loadPictures.toString(), Array<Picture>::class.java)
                ?.asList()
                ?.let {
                    PictureStore.insertPictures(it)
                }

            recordImportHistory()
            view?.showStatus(UnlockStatus.UNLOCK_ANALYZING)
            // Sync is started before the one-second pause so the first footprint check can see
            // converted photos.
            TimelineSyncManager.instance(activity).start(activity.application)
            delay(1000)
            checkPictureToTimeline()
        }
    }

    private fun recordImportHistory() {
        AppPreferences.get(activity).putBoolean("import_history_photo_status", true)
        // 导入尚未完成时更新导入状态
        if (!(AppPreferences.get(activity).isPhotoImportDone())) {
            ImportStatusStore.get(activity).onPhotoImportFinished()
        }
    }

    /**
     * 检测照片转足迹
     */
    private suspend fun checkPictureToTimeline() {
        val currentTimeline = getCurrentFootPrint()
        // Polling stops only when two queries in a row return the same count or the count reaches
        // 50; for example 0, 12, 30, 30 ends in checkFootprintsCount with 30.
        if (currentTimeline != footprintCount) {
            footprintCount = currentTimeline
            view?.showCount(footprintCount) {
                if (footprintCount >= 50) {
                    checkFootprintsCount()
                } else {
                    launch {
                        checkPictureToTimeline()
                    }
                }
            }
        } else {
            checkFootprintsCount()
        }
    }

    /**
     * 检测足迹
     */
    private suspend fun getCurrentFootPrint(): Int {

        DataSourceProvider.dataSource().queryFootprints().run {
            // A failed query keeps the last known count rather than ending the check.
            return if (this.isSuccess) {
                // Assumes a successful result always carries non-null data.
                this.data!!.size
            } else {
                footprintCount
            }
        }
    }


    /**
     * 检测足迹结果
     */
    private fun checkFootprintsCount() {
        launch {
            UnlockRecords.saveFootprintCount(activity, footprintCount)
            when {
                // With 30 footprints and history imported, FAILED is shown with 50 - 30 = 20 still
                // needed; without imported history QUICK is shown.
                footprintCount >= 50 -> {
                    // setCount changes the status object itself before it is handed to the view.
                    view?.showStatus(UnlockStatus.UNLOCK_SUCCESS.apply { setCount(footprintCount) })
                }
                AppPreferences.get(activity).isHistoryImported() -> view?.showStatus(UnlockStatus.UNLOCK_FAILED.apply { setCount(50 - footprintCount) })
                else -> view?.showStatus(UnlockStatus.UNLOCK_QUICK)
            }
        }
    }

    /**
     * 第一次检测
     */
    fun firstCheckFootPrints() {
        launch {
            UnlockRecords.setAnalyzing(activity, true)
            view?.showStatus(UnlockStatus.UNLOCK_ANALYZING)
            // Unlike the import path, this shows the count once and goes straight to the result
            // without polling.
            footprintCount = getCurrentFootPrint()
            view?.showCount(footprintCount) { checkFootprintsCount() }
        }
    }

    /**
     * 初始化现实信息
     */
    fun initAnalysisUnlockViewStatus() {
        launch {
            // Restores the count saved by checkFootprintsCount so the result can be shown without
            // a new query.
            footprintCount = UnlockRecords.getFootprintCount(activity)
            if (!UnlockRecords.isUnlocked(activity)) {
                view?.showStatus(UnlockStatus.UNLOCK_CHECK)
            } else {
                view?.showCount(footprintCount, false)
                when {
                    footprintCount >= 50 -> view?.showStatus(UnlockStatus.UNLOCK_SUCCESS.apply { setCount(footprintCount) })
                    AppPreferences.get(activity).isHistoryImported() -> view?.showActionStatus(
                        UnlockStatus.UNLOCK_FAILED.apply { setCount(50 - footprintCount) }) {
                        checkNewFootprints()
                    }
                    else -> view?.showActionStatus(UnlockStatus.UNLOCK_QUICK) {
                        checkNewFootprints()
                    }
                }
            }
        }
    }

    /**
     * 重新检测
     */
    fun checkNewFootprints() {
        launch {
            // The local footprintCount shadows the field; the field changes only inside the view
            // callback, after the analyzing status is shown, and an unchanged count shows nothing.
            if (!UnlockRecords.isUnlocked(activity)) return@launch
            val footprintCount = getCurrentFootPrint()
            if (footprintCount != this@AnalysisUnlockPresenter.footprintCount) {
                view?.showActionStatus(UnlockStatus.UNLOCK_ANALYZING) {
                    this@AnalysisUnlockPresenter.footprintCount = footprintCount
                    view?.showCount(this@AnalysisUnlockPresenter.footprintCount) { checkFootprintsCount() }
                }
            }
        }
    }

    /**
     * 跳过解锁
     */
    fun skipUnlock() {
        view?.showStatus(UnlockStatus.UNLOCK_EMPTY)
        // 跳过解锁，则将跳过状态置为true
        AppPreferences.get(activity).putBoolean("unlock_analysis_status", true)
        // 导入尚未完成时更新导入状态
        if (!(AppPreferences.get(activity).isPhotoImportDone())) {
            ImportStatusStore.get(activity).onUnlockSkipped()
        }
    }
}
