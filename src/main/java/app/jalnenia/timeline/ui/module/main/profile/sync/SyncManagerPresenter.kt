/*
 * Backs a sync screen with three coroutine jobs launched through CoroutineMvpPresenter, each
 * reporting to the view only if one is attached. One builds a status line from server picture
 * counts or the stored last-upload time. One switches backup on the server and then mirrors that
 * choice in local user flags and analytics. One imports camera photos and then polls until picture
 * conversion and POI updates finish. The importing flag is set when an import starts and is
 * cleared only when that polling ends.
 */
package app.jalnenia.timeline.ui.module.main.profile.sync

import android.content.Context

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.NotificationHelper
import app.jalnenia.timeline.user.UserSession
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.component.worker.DataUploadWorker
import app.jalnenia.timeline.component.worker.FetchPictureWorker
import app.jalnenia.timeline.component.worker.UpdatePoiWorker
import app.jalnenia.timeline.component.worker.UploadAudioWorker
import app.jalnenia.timeline.component.worker.UploadPictureWorker
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.component.service.AnalysisService
import app.jalnenia.timeline.data.db.MediaImageQuery
import app.jalnenia.timeline.data.db.PictureHelper
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.ui.module.main.profile.settings.record.AutoRecordSettings

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

class SyncManagerPresenter : CoroutineMvpPresenter<SyncView>() {
    /**
     * Set at the start of importPhoto and cleared only in the finishing branch of
     * startAutoCheckAnalysisResult, so it stays true for the whole polling loop.
     */
    private var importing = false

    /**
     * Logged-out users get an empty string, so the view shows no text.
     */
    fun calculateUploadProgress(context: Context){
        launch {
            var file = ""
            file = if (UserLoader.getInstance(context).isLoggedIn) {
                if (isAnalysisRunning()) {
                    val analysisCount = ServiceLocator.pictureApi().countPictures()
                    val countPicture = analysisCount.data ?: 0
                    val countPictureTotal = ServiceLocator.pictureApi().countPicturesTotal()
                    val countPictureTotal1 = countPictureTotal.data ?: 0
                    // A null count becomes 0, which lands here as "all uploaded". Example: total
                    // 120 and count 80, with picture sync on and enough space, gives
                    // total_up_picture_tip filled with 120 and 80.
                    if ((countPictureTotal1 == countPicture) || (countPicture == 0)) {
                        context.getString(R.string.alread_up_all)
                    } else if (UserLoader.getInstance(context).canSyncPicture || UserLoader.getInstance(context).canSyncAudio) {
                        if (UserLoader.getInstance(context).hasEnoughSpace()) {
                            context.getString(R.string.total_up_picture_tip, countPictureTotal1, countPicture)
                        } else {
                            context.getString(R.string.insuffiient_sto_analysis, countPictureTotal1, countPicture)
                        }
                    } else {
                        context.getString(R.string.alread_up_all)
                    }
                } else {
                    // With no worker running, elapsed time picks the text. Under one minute gives
                    // synlast_tip. Between one minute and one day gives the upload's HH:mm. Over
                    // one day gives the date_formatter pattern. An elapsed time of exactly one
                    // minute or exactly one day matches none of these tests and falls to the last
                    // else. Example: 90 seconds ago shows today's time.
                    val lastUpTime = LastUploadTimeStore.getLastUploadTime(context)
                    if (System.currentTimeMillis() - lastUpTime < TimeUnit.MINUTES.toMillis(1)) {
                        context.getString(R.string.synlast_tip)
                    } else if (System.currentTimeMillis() - lastUpTime > TimeUnit.MINUTES.toMillis(1) && System.currentTimeMillis() - lastUpTime < TimeUnit.DAYS.toMillis(1)) {
                        val localDateTime = DateTime(lastUpTime)
                        context.getString(R.string.last_up_success_time_today, localDateTime.toString("HH:mm"))
                    } else if (System.currentTimeMillis() - lastUpTime > TimeUnit.DAYS.toMillis(1)) {
                        val localDateTime = DateTime(lastUpTime)
                        context.getString(R.string.last_up_success_time_yesday, localDateTime.toString(context.getString(R.string.date_formatter)))
                    } else {
                        context.getString(R.string.synlast_tip)
                    }
                }
            } else {
                ""
            }
            view?.showProgress(file)
        }
    }

    fun changeUploadStatus(context: Context, upload: Boolean) {
        // Nothing is launched when the guard check fails.
        if (LoginGuard.GuardChecker.check(context, true)){
            launch {
                // Turning backup off calls logout rather than a dedicated disable endpoint. The
                // same success check covers both calls.
                val apiResult = if (upload) {
                    ServiceLocator.statsApi().syncData()
                } else {
                    ServiceLocator.statsApi().logout()
                }
                if (apiResult.isSuccess) {
                    // Local flags and events change only if the user is still logged in when the
                    // call returns. The view refreshes on any success, and a failed call leaves
                    // everything untouched.
                    if (UserLoader.getInstance(context).isLoggedIn) {
                        UserLoader.getInstance(context).setUpEnabled(upload)
                        if (!upload) {
                            UserLoader.getInstance(context).setFlag("sync_picture", false)
                        }
                        if (upload){
                            EventTracker.INSTANCE.logEvent(context, "TURNON_BUCKUP_ALLDATA", null)
                            EventTracker.trackEvent(context, "backupSwitch", EventParams()
                                .put("switchAction", "开"))
                        }else {
                            EventTracker.INSTANCE.logEvent(context, "TURNOFF_BUCKUP_ALLDATA", null)
                            EventTracker.trackEvent(context, "backupSwitch", EventParams()
                                .put("switchAction", "关"))
                        }
                    }
                    view?.refresh()
                }
            }
        }
    }

    fun importPhoto(context: Context){
        launch {
            importing = true
            view?.setImportTips(context.getString(R.string.calculate_footprints))
            delay(500)
            // The parsed array is checked one picture at a time, each a suspending call in
            // sequence. A null parse result skips the loop, and the import is still marked done.
            val pictureJson = MediaImageQuery.loadCameraPhotos(context, 0, 1)
            val pictureArray = JsonUtils.fromJson(pictureJson.toString(), Array<Picture>::class.java)
            pictureArray?.toList()?.forEach {
                ServiceLocator.pictureApi().checkPicture(it)
            }
            saveImportStatus(context)

            // The auto-record photo setting is switched on only for the advance call and then put
            // back to off, so a user who had it off keeps it off.
            val autoEnable = AutoRecordSettings.isAutoRecordPhotoEnabled(context)
            if (!autoEnable) {
                AutoRecordSettings.setAutoRecordPhotoEnabled(context, true)
            }
            FetchPictureWorker.getInstance(context).advance(JalneniaApplication.getInstance())

            if (!autoEnable) {
                AutoRecordSettings.setAutoRecordPhotoEnabled(context,false)
            }

            //等待上传和解析任务完成后开启AnalysisService
            delay(1000)
            startAutoCheckAnalysisResult(context)
        }
    }

    /**
     * Only the three upload workers count here. Picture conversion and POI updates are checked
     * separately in startAutoCheckAnalysisResult.
     */
    fun isAnalysisRunning(): Boolean {
        var isRunning = false
        if (UploadPictureWorker.getInstance().isRunning
            || DataUploadWorker.getInstance().isRunning
            || UploadAudioWorker.getInstance().isRunning) {
            isRunning = true
        }
        return isRunning
    }

    /**
     * The import flag is always set. Logged-out users are also marked in the session, so a later
     * login can see the import.
     */
    private fun saveImportStatus(context: Context) {
        UserLoader.getInstance(context).setFlag("import_history_photo_status", true)
        if (!UserLoader.getInstance(context).isLoggedIn) {
            UserSession.holder.getInstance(context).markHistoryPhotoImported()
        }
    }

    /**
     * Polls every two seconds by calling itself after a delay, starting AnalysisService and
     * repeating the calculating tip on each round. When neither conversion nor POI update is
     * active, it shows success, starts the service once more, clears importing and posts a
     * notification. There is no round limit, so it waits as long as either check stays true.
     */
    suspend fun startAutoCheckAnalysisResult(context: Context){
        if ((PictureHelper.instance.converting || UpdatePoiWorker.getInstance().isRunning)) {
            AnalysisService.start(context)
            view?.setImportTips(context.getString(R.string.calculate_footprints))
            delay(2000)
            startAutoCheckAnalysisResult(context)
        } else {
            view?.setImportTips(context.getString(R.string.imported_successfully))
            AnalysisService.start(context)
            importing = false
            NotificationHelper.showImportSuccessNotification(context)
        }
    }
    /**
     * Reports whether an import started by importPhoto is still in its setup or polling phase.
     */
    fun isImporting(): Boolean {
        return importing
    }
}
