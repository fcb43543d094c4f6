/*
 * Prepares a set of timelines for sharing: it fetches each timeline, makes sure its pictures sit
 * in the user's share folder in OSS, serializes everything to JSON, uploads that JSON to OSS and
 * registers its path with the server to get a share id. prepareShareData runs the whole chain in
 * one coroutine and falls back to view.showShareSheet whenever a step yields nothing. Pictures
 * already in OSS are re-encoded into the share folder, and local-only pictures are compressed and
 * uploaded. Both paths rewrite picture.ossPath in place, so the serialized JSON carries
 * share-folder paths. Every OSS call goes through a helper that makes up to three attempts.
 */
package app.jalnenia.timeline.component.share.feeds

import android.content.Context
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.data.bean.FeedsShareUUID
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.oss.OssClientManager
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.network2.ServiceLocator
import app.mvp.MvpView
import app.media.FileUtils
import app.common.log.Logger
import app.storage.AppFiles
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.model.ImagePersistRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban
import java.io.File

/**
 * ref is sent only as the "src" parameter of the preview tracking event.
 */
class FeedsSharePresenter(
    private val context: Context,
    private val ref: String
) : CoroutineMvpPresenter<ShareView>() {

    /**
     * Number of pictures that preparePictures will copy or upload; it is set once per run and is
     * the denominator shown by the view.
     */
    private var progressTotal = 0
    /**
     * Index passed to the view before being incremented; resetProgress must clear it at the start
     * of every run.
     */
    private var progressDone = 0

    /**
     * 为分享而准备数据
     */
    fun prepareShareData(timelinesStartTimeAndId: Map<Long, String>) {
        // Reset happens before the early return so that counters from a previous run never leak
        // into this one.
        resetProgress()
        if (timelinesStartTimeAndId.isEmpty()) {
            view?.showShareSheet()
            return
        }
        // cancel() only marks this coroutine as cancelled and does not stop execution, so each
        // ensureActive checkpoint is what actually throws and ends the chain after a fallback to
        // the share sheet.
        launch {
            val timelines = prepareTimelines(timelinesStartTimeAndId)
            if (timelines.isEmpty()) {
                view?.showShareSheet()
                cancel()
            }
            ensureActive() // 检查点 A，已取消则不再继续

            val startPictures = preparePictures(timelines)
            if (startPictures.isEmpty()) {
                view?.showShareSheet()
                cancel()
            }
            ensureActive() // 检查点 B，已取消则不再继续

            val serializationTimelines = serializeTimelinesOf(startPictures)
            val shareShortUUID = uploadShareDataToOssAndSelfServer(serializationTimelines)
            if (shareShortUUID.isNullOrEmpty()) {
                view?.showShareSheet()
                cancel()
            }

            ensureActive() // 检查点 C，已取消则不再继续

            // The !! relies on checkpoint C having already thrown when the id was null or empty.
            view?.showShareContent(serializationTimelines, shareShortUUID!!)
        }
    }

    private fun resetProgress() {
        progressDone = 0
        progressTotal = 0
    }

    private fun reportProgress() {
        // Uses post-increment, so with two pictures the view sees (0,2) from preparePictures, then
        // (1,2) and (2,2) after each picture.
        view?.setPreviewSize(progressDone++, progressTotal)
    }

    /**
     * The OSS check wins, so a picture with both an ossPath and a local file is copied inside OSS
     * rather than uploaded.
     */
    private fun Picture.isPicInOss() = ossPath.isNotEmpty()

    /**
     * Pictures that match neither check are skipped. They keep their old paths in the JSON and are
     * not counted in progress.
     */
    private fun Picture.isPicOnlyInDevice() = ossPath.isEmpty() && FileUtils.pathExists(path)

    private fun serializeTimelinesOf(startPictures: List<Timeline>): String {
        val avtImageInOss = UserLoader.getInstance(context).avatar
        val userNickName = UserLoader.getInstance(context).displayName
        val shareData = ShareData2(
            avtImageInOss,
            userNickName,
            startPictures
        )
        // Produces the JSON string that is both uploaded and handed to the view by
        // showShareContent.
        return Gson().toJson(shareData)
    }

    private suspend fun providerOssClient(): OSSClient = withContext(Dispatchers.IO) {
        OssClientManager.INSTANCE.getAnonymousClient(context)
    }

    private suspend fun uploadShareDataToOssAndSelfServer(jsonData: String): String? {
        // The random file name becomes the object name in OSS, so each share gets its own JSON
        // object.
        val localShareJsonFile = AppFiles.createFile(context, FileUtils.INSTANCE.randomUuid(), true)
        withContext(Dispatchers.IO) {
            FileUtils.writeText(localShareJsonFile, jsonData)
        }

        val ossClient = providerOssClient()
        val bucketName = UserLoader.getInstance(context).bucket
        val shareStorageInOssPath = UserLoader.getInstance(context).shareStoragePath
        // The share path and the file name are concatenated directly, with no separator added.
        val filePathInOss = "${shareStorageInOssPath}${localShareJsonFile.name}"
        val isFileUploadSuccess =
            uploadShareDataWithRetry(ossClient, bucketName, filePathInOss, localShareJsonFile)
        if (!isFileUploadSuccess) {
            Logger.e("Upload share data to oss failure.")
            return null
        }
        // Returns null both when the server call fails and when a success carries no data.
        val result: Result<FeedsShareUUID> = ServiceLocator.statsApi.createShareLink(filePathInOss)
        if (Result.isFailure(result)) {
            Logger.e("Upload share data path to self server failure.")
            return null
        }
        return result.data?.shareUUID
    }

    private suspend fun uploadShareDataWithRetry(
        ossClient: OSSClient,
        bucket: String,
        filePathInOss: String,
        file: File,
        currentRetry: Int = 0
    ): Boolean {
        // Attempts run with currentRetry 0, 1 and 2, so three attempts in total before false is
        // returned.
        if (currentRetry == 3) return false
        return withContext(Dispatchers.IO) {
            try {
                val put = PutObjectRequest(bucket, filePathInOss, file.absolutePath)
                ossClient.putObject(put)
                true
            } catch (e: Exception) {
                // The retry runs recursively inside the IO context, with no delay between
                // attempts.
                uploadShareDataWithRetry(
                    ossClient,
                    bucket,
                    filePathInOss,
                    file,
                    currentRetry = currentRetry + 1
                )
            }
        }
    }

    private suspend fun preparePictures(list: List<Timeline>): List<Timeline> {
        val cachedPictures = mutableListOf<Picture>()
        val notCachePictures = mutableListOf<Picture>()
        for (timeline in list) {
            for (picture in timeline.pictures) {
                when {
                    picture.isPicInOss() -> cachedPictures.add(picture)
                    picture.isPicOnlyInDevice() -> notCachePictures.add(picture)
                    else -> Unit
                }
            }
        }
        // For example, 3 OSS pictures and 2 local ones give a total of 5, and the call below shows
        // (0,5).
        progressTotal = cachedPictures.size + notCachePictures.size
        reportProgress()
        //如果复制 图片 失败了 就直接返回
        if (!execCopy(cachedPictures)) return emptyList()
        //如果上传 图片 失败了 就直接返回
        if (!execUpload(notCachePictures)) return emptyList()
        // Returns the same Timeline objects it received, now carrying the updated picture ossPath
        // values.
        return list
    }

    private suspend fun prepareTimelines(map: Map<Long, String>): List<Timeline> {
        val temp = mutableListOf<Timeline>()
        // 按开始时间倒序
        val sortedMap = map.toSortedMap(Comparator<Long> { o1, o2 -> o2.compareTo(o1) })
        for (entry in sortedMap.entries.iterator()) {
            val timelineResult =
                ServiceLocator.timelineApi.fetchTimelineAtTime(entry.value, entry.key)
            // A failed fetch is dropped silently, so the result can be shorter than the map, or
            // empty.
            if (Result.isFailure(timelineResult)) continue
            // Assumes that every successful result carries non-null data.
            temp.add(timelineResult.data!!)
        }
        // track event
        val count = temp.size
        val countOf = temp.count { it.notes.isNotEmpty() }
        val picTimelineCount = temp.count { it.pictures.isNotEmpty() }
        // For example, timelines with 2, 0 and 3 pictures give picTimelineCount 2 and picCount 5.
        val picCount = temp.map { it.pictures }.fold(0) { a, pics -> a + pics.size }
        EventTracker.INSTANCE.logEvent(
            context, "previewButtonClick",
            EventParams.of("inclTimelineNumber", count)
                .put("inclNoteTimelineNumber", countOf)
                .put("inclPicTimelineNumber", picTimelineCount)
                .put("inclPicNumber", picCount)
                .put("src", ref)
        )
        return temp
    }

    private suspend fun execCopy(list: List<Picture>): Boolean {
        val bucket = UserLoader.getInstance(context).bucket
        val shareStorageInOssPath = UserLoader.getInstance(context).shareStoragePath
        val ossClient = providerOssClient()
        for (picture in list) {
            val uploadedPictureInOssPath = picture.ossPath
            // The target key depends only on the picture uuid, so sharing the same picture again
            // finds the existing object and skips the copy.
            val sharedPictureInOssPath = "${shareStorageInOssPath}${picture.uuid}"
            //检查目标文件是否存在
            val fileExistInOss =
                doesObjectExistWithRetry(ossClient, bucket, sharedPictureInOssPath)
            if (fileExistInOss) {
                //如果文件存在 那么就不需要复制了
                picture.ossPath = sharedPictureInOssPath
                Logger.e("Check file exist in oss share folder, is exist, sharedPictureInOssPath = $sharedPictureInOssPath, pictureId = ${picture.uuid}")
            } else {
                //如果文件不存在 那么就得执行复制去
                Logger.e("Check file exist in oss share folder, is no exist, sharedPictureInOssPath = $sharedPictureInOssPath, pictureId = ${picture.uuid}")
                val shareFilePathInOss = copyInOssWithRetry(
                    ossClient, bucket, sharedPictureInOssPath,
                    uploadedPictureInOssPath
                )
                if (shareFilePathInOss.isNullOrEmpty()) {
                    Logger.e("Exec copy in oss failure. UploadedPicturePathInOss = $uploadedPictureInOssPath, pictureId = ${picture.uuid}")
                    // A single failed copy aborts the whole batch. Pictures handled earlier keep
                    // their rewritten ossPath.
                    return false
                } else {
                    Logger.e("Exec copy in oss success. UploadedPicturePathInOss = $uploadedPictureInOssPath, pictureId = ${picture.uuid}, shareFilePath = $shareFilePathInOss")
                    picture.ossPath = shareFilePathInOss
                }
            }
            // Progress advances once per picture, whether it was found already in place or had to
            // be copied.
            reportProgress()
        }
        return true
    }

    private suspend fun execUpload(list: List<Picture>): Boolean {
        val bucket = UserLoader.getInstance(context).bucket
        val shareStorageInOssPath = UserLoader.getInstance(context).shareStoragePath
        val ossClient = providerOssClient()
        for (picture in list) {
            val sharedPictureInOssPath = "${shareStorageInOssPath}${picture.uuid}"
            //上传之前检查文件是否已存在
            val isFileExist =
                doesObjectExistWithRetry(ossClient, bucket, sharedPictureInOssPath)
            // As in execCopy, an existing object in the share folder is reused without uploading
            // again.
            if (isFileExist) {
                picture.ossPath = sharedPictureInOssPath
                Logger.e("Check file exist in oss share folder, is exist, sharedPictureInOssPath = $sharedPictureInOssPath, pictureId = ${picture.uuid}")
            } else {
                Logger.e("Check file exist in oss share folder, is no exist, sharedPictureInOssPath = $sharedPictureInOssPath, pictureId = ${picture.uuid}")
                val filePathInLocal = picture.path
                val filePathInOss = uploadPictureWithRetry(
                    ossClient, bucket, sharedPictureInOssPath,
                    filePathInLocal
                )
                if (filePathInOss.isNullOrEmpty()) {
                    Logger.e("Exec upload file to share folder failure, filePathInLocal = ${picture.path}, pictureId = ${picture.uuid}")
                    // A single failed upload fails the batch, and the upload step only runs after
                    // every copy has succeeded.
                    return false
                }
                Logger.e("Exec upload file to share folder success, filePathInOss = $filePathInOss, filePathInLocal = ${picture.path}, pictureId = ${picture.uuid}")
                picture.ossPath = filePathInOss
            }
            reportProgress()
        }
        return true
    }

    private suspend fun uploadPictureWithRetry(
        ossClient: OSSClient,
        bucket: String,
        filePathInOss: String,
        filePathInLocal: String,
        currentRetry: Int = 0,
    ): String? {
        if (currentRetry == 3) return null
        return withContext(Dispatchers.IO) {
            try {
                // Writes a compressed copy into the temp directory and uploads that copy rather
                // than the original. Each retry compresses the file again.
                val compressedPictureFileInLocal = Luban.with(context)
                    .ignoreBy(1048576)
                    .setTargetDir(AppFiles.getTempDir(context).absolutePath)
                    .get(filePathInLocal)
                val put = PutObjectRequest(bucket, filePathInOss, compressedPictureFileInLocal.absolutePath)
                ossClient.putObject(put)
                // On success the destination key is returned, which execUpload stores as the
                // picture's new ossPath.
                filePathInOss
            } catch (e: Exception) {
                uploadPictureWithRetry(
                    ossClient,
                    bucket,
                    filePathInOss,
                    filePathInLocal,
                    currentRetry + 1
                )
            }
        }
    }

    private suspend fun doesObjectExistWithRetry(
        ossClient: OSSClient,
        bucket: String,
        picInOssPath: String,
        currentRetry: Int = 0,
    ): Boolean {
        //失败累计三次后，不再检测
        if (currentRetry == 3) return false
        // After three failed checks this returns false, so the object is treated as missing and a
        // copy or upload is attempted anyway.
        return withContext(Dispatchers.IO) {
            try {
                ossClient.doesObjectExist(bucket, picInOssPath)
            } catch (e: Exception) {
                doesObjectExistWithRetry(ossClient, bucket, picInOssPath, currentRetry + 1)
            }
        }
    }

    private suspend fun copyInOssWithRetry(
        ossClient: OSSClient,
        bucket: String,
        sharedPictureInOssPath: String,
        picInOssPath: String,
        currentRetry: Int = 0
    ): String? {
        if (currentRetry == 3) return null
        return withContext(Dispatchers.IO) {
            try {
                // Uses OSS image processing to write a new object rather than copying bytes: the
                // image is resized to width 1080, auto-oriented, and saved as a JPEG at quality
                // 90, within the same bucket.
                val imagePersistRequest = ImagePersistRequest(
                    /* sourceBucketName = */ bucket,
                    /* sourceObjectName = */ picInOssPath,
                    /* destinationBucketName = */ bucket,
                    /* destinationObjectName = */ sharedPictureInOssPath,
                    /* process = */ "image/resize,w_1080/auto-orient,1/quality,q_90/format,jpg"
                )
                ossClient.imagePersist(imagePersistRequest)
                // Returns the destination key that was requested; the response from imagePersist
                // is not inspected.
                sharedPictureInOssPath
            } catch (e: Exception) {
                copyInOssWithRetry(
                    ossClient,
                    bucket,
                    sharedPictureInOssPath,
                    picInOssPath,
                    currentRetry = currentRetry + 1
                )
            }
        }
    }

    companion object

}
