/*
 * Uploads pending pictures to cloud storage on a two-minute interval and reports uploaded files
 * back to the picture API. The single instance is both the interval gate and the upload observer.
 * advance fetches a page of pictures and the cloud quota, then starts an upload of the pictures
 * that fit. onProgress records the latest uploaded file with the server, and onCompleted resumes
 * the gate and runs advance again for the next page.
 */
package app.jalnenia.timeline.component.worker

import android.app.Application
import android.content.Context
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.upload.FileType
import app.jalnenia.timeline.upload.UploadRequest
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.profile.sync.LastUploadTimeStore
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.util.aliOssFilePath
import app.jalnenia.timeline.util.fileId
import app.jalnenia.timeline.util.mimeType
import app.jalnenia.timeline.util.isServerCallbackFailed
import app.jalnenia.timeline.util.isUpdatedDatabase
import app.jalnenia.timeline.util.updatedDatabase
import app.jalnenia.timeline.user.UserLoader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.throttle.IntervalGate
import app.media.FileUtils
import app.common.log.Logger
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.RequestObserverDelegate
import java.util.concurrent.TimeUnit

class UploadPictureWorker private constructor(): IntervalGate(), RequestObserverDelegate {


    companion object{
        private val instance = UploadPictureWorker()
        fun getInstance() = instance
    }

    override fun getIntervalMillis(application: Application): Long {
        return TimeUnit.MINUTES.toMillis(2)
    }

    private val scope = MainScope()

    /**
     * Returns early when the user may not sync pictures; otherwise it suspends the gate before the
     * asynchronous work, and each early exit below pairs resume with cancel.
     */
    override fun advance(application: Application) {
        super.advance(application)

        if(!UserLoader.getInstance(application).canSyncPicture) return

        `suspend`()

        scope.launch {
            val response = ServiceLocator.pictureApi().fetchPicturesPage()
            val data = response.data
            if(response.isSuccess){
                if(data == null || data.isEmpty()){
                    resume()
                    cancel()
                }
            }else{
                resume()
                cancel()
            }
            // cancel() cancels this coroutine's own job, so ensureActive throws and ends the block
            // here; an empty or failed page never reaches the quota request.
            ensureActive()


            val cloudInfoResponse = ServiceLocator.statsApi().getCloudInfo()
            val cloudInfo = cloudInfoResponse.data

            if(!cloudInfoResponse.isSuccess || cloudInfo == null || !cloudInfo.canUpload()){
                resume()
                cancel()
            }
            ensureActive()

           // Non-null here because a null cloudInfo cancelled the job above.
           val availableSpaceAsByte = cloudInfo!!.getAvailableSpaceAsByte()

            // 上传
            val request = UploadRequest(application)

            // Running total of every existing file's size, skipped files included. With 10 MB free
            // and files of 4, 5 and 3 MB, the totals are 4, 9 and 12, so only the first two are
            // queued. A total equal to the free space is also skipped.
            var needUpload = 0L

            data?.forEach {
                if(FileUtils.pathExists(it.path)){
                    needUpload += FileUtils.getFileSize(it.path)
                    if(availableSpaceAsByte > needUpload) {
                        // 空间够用
                        request.addFile(it.path, it.uuid, FileType.IMAGE)
                    }
                }
            }

            // With no file queued nothing will call onCompleted, so the gate is resumed here.
            if(request.hasFiles()){
                request.register(application, this@UploadPictureWorker)
                request.startUpload()
            }else{
                resume()
            }
        }
    }

    override fun onCompleted(context: Context, uploadInfo: UploadInfo) {
        resume()
        EventBusHelper.postToggleEvent(true)
        // Calls advance again after resuming, so another page is fetched and uploaded.
        advance(JalneniaApplication.getInstance())
    }

    override fun onCompletedWhileNotObserving() {

    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {
        EventBusHelper.postToggleEvent(true)

        scope.launch {
            LastUploadTimeStore.setLastUploadTime(context, System.currentTimeMillis())

            // getOrNull returns null when the last uploaded index is out of range, and nothing is sent in that
            // case.
            val file = uploadInfo.files.getOrNull(uploadInfo.files.count { it.successfullyUploaded } - 1)
            // The database flag stops a file from being reported twice across repeated progress
            // events; it is set only after the API calls return.
            if(file?.successfullyUploaded == true && !file.isUpdatedDatabase){

                ServiceLocator.pictureApi().uploadPictureFile(
                        file.fileId,
                        file.aliOssFilePath,
                        file.mimeType,
                        file.handler.size(context)
                )

                // When the server-side upload callback failed, the picture is also registered
                // through uploadPicture.
                if(file.isServerCallbackFailed){
                    ServiceLocator.pictureApi().uploadPicture(
                            file.fileId,
                            file.aliOssFilePath,
                            file.mimeType,
                            file.handler.size(context))
                }

                file.updatedDatabase()
            }
        }
    }

    override fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable) {
        Logger.w(exception, null)
    }

    override fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
    }
}
