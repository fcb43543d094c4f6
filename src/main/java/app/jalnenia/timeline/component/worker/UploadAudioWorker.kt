/*
 * Uploads local audio files to cloud storage, at most once every two minutes through the
 * IntervalGate base. advance checks the audio sync permission, fetches the audio list and cloud
 * quota, and queues the existing files that fit the free space into one upload request. This class
 * observes that request. onProgress records the upload time and reports each newly uploaded file
 * to the audio API once. onCompleted resumes the gate, posts a toggle event and calls advance
 * again. suspend() runs before the coroutine starts, and resume() runs on each early exit or,
 * after an upload starts, in onCompleted.
 */
package app.jalnenia.timeline.component.worker

import android.app.Application
import android.content.Context
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util.aliOssFilePath
import app.jalnenia.timeline.util.fileId
import app.jalnenia.timeline.util.mimeType
import app.jalnenia.timeline.util.isServerCallbackFailed
import app.jalnenia.timeline.util.isUpdatedDatabase
import app.jalnenia.timeline.util.updatedDatabase
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.upload.FileType
import app.jalnenia.timeline.upload.UploadRequest
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.profile.sync.LastUploadTimeStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.common.log.Logger
import app.media.FileUtils
import app.storage.AppPaths
import app.throttle.IntervalGate
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.RequestObserverDelegate
import java.util.concurrent.TimeUnit

class UploadAudioWorker : IntervalGate(), RequestObserverDelegate {

    companion object {
        private val instance = UploadAudioWorker()
        fun getInstance() = instance
    }

    private val scope = MainScope()

    override fun getIntervalMillis(application: Application): Long {
        return TimeUnit.MINUTES.toMillis(2)
    }

    override fun advance(application: Application) {
        super.advance(application)
        if (!UserLoader.getInstance(application).canSyncAudio) return
        // Called before the launch, so the gate stays suspended until one of the exits below or
        // onCompleted calls resume().
        suspend()
        scope.launch {
            val audioList = ServiceLocator.audioApi().fetchAudioList()
            if (!audioList.isSuccess || audioList.data.isNullOrEmpty()) {
                resume()
                // cancel() only marks the coroutine as cancelled; the ensureActive() call that
                // follows throws and ends the run.
                cancel()
            }
            ensureActive()
            val cloudInfo = ServiceLocator.statsApi().getCloudInfo()
            if (!cloudInfo.isSuccess || cloudInfo.data?.canUpload() != true) {
                resume()
                cancel()
            }
            ensureActive()
            // Non-null here, because the run was cancelled above when data was missing or did not
            // allow uploading.
            val availableSpace = cloudInfo.data!!.getAvailableSpaceAsByte()
            var currentSize = 0
            val uploadRequest = UploadRequest(application)
            // currentSize adds every existing file in list order, including skipped ones. With 100
            // bytes available and files of 60, 50 and 30 bytes, the totals are 60, 110 and 140, so
            // only the first file is added.
            audioList.data?.forEach {
                val file = AppPaths.getAudioFilePath(it.path)
                if (FileUtils.pathExists(file)) {
                    currentSize += FileUtils.getFileSize(file)
                    if (availableSpace > currentSize) {
                        uploadRequest.addFile(file, it.uuid, FileType.AUDIO)
                    }
                }
            }
            if (uploadRequest.hasFiles()) {
                // Returns without resume(); onCompleted calls it once the request finishes.
                uploadRequest.register(application, this@UploadAudioWorker)
                uploadRequest.startUpload()
                return@launch
            }
            resume()
        }
    }

    override fun onCompleted(context: Context, uploadInfo: UploadInfo) {
        resume()
        EventBusHelper.postToggleEvent(true)
        // Starts another pass, so remaining audio is uploaded in later requests.
        advance(JalneniaApplication.getInstance())
    }

    override fun onCompletedWhileNotObserving() {
    }

    override fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable) {
        Logger.w(exception, null)
    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {
        EventBusHelper.postToggleEvent(true)
        scope.launch {
            LastUploadTimeStore.setLastUploadTime(context, System.currentTimeMillis())
            // Picks the file at index (uploaded count - 1). With 2 of 3 files marked uploaded it
            // checks files[1]. With none uploaded the index is -1, getOrNull gives null and the
            // callback stops.
            val currentFile = uploadInfo.files.getOrNull(uploadInfo.files.count { it.successfullyUploaded } - 1) ?: return@launch
            // Skips files already reported, so repeated progress callbacks do not report the same
            // file again.
            if (!currentFile.successfullyUploaded || currentFile.isUpdatedDatabase) return@launch
            ServiceLocator.audioApi().uploadAudio(currentFile.fileId, currentFile.aliOssFilePath, currentFile.mimeType, currentFile.handler.size(context))
            if (currentFile.isServerCallbackFailed) {
                // 需要 重试
                ServiceLocator.audioApi().saveAudio(currentFile.fileId, currentFile.aliOssFilePath, currentFile.mimeType, currentFile.handler.size(context))
            }
            // Sets the flag that the check above reads on later progress callbacks.
            currentFile.updatedDatabase()

        }
    }

    override fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
    }
}
