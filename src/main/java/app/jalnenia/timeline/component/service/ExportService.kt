/*
 * Exports the recent timelines as one HTML page and their pictures as JPEG files in a Downloads
 * export folder. A start call sends an intent, and the intent handler launches a coroutine on the
 * IO dispatcher that runs the export. The export fetches the timelines, splits each into its lists
 * and writes their JSON between two asset templates. It then saves each picture not already on
 * disk, sending progress events on the main thread along the way. The companion's exporting flag,
 * shared by every instance, is true while an export runs.
 */
package app.jalnenia.timeline.component.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import app.jalnenia.timeline.R
import app.jalnenia.timeline.analysis.ProgressInfo
import app.jalnenia.timeline.data.bean.ExportData
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.network2.ServiceLocator
import app.media.FileUtils
import app.storage.AppPaths
import app.jalnenia.timeline.util.showToast
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.util2.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.SequenceInputStream
import java.util.Collections

class ExportService : IntentService("ExportService") {

    /**
     * The scope's default dispatcher is the main thread, so the launch below names the IO
     * dispatcher to keep the export off it.
     */
    private val scope = MainScope()


    /**
     * true 表示正在导出
     * @param exporting
     */
    fun setExporting(exporting: Boolean) {
        Starter.exporting = exporting
    }

    override fun onHandleIntent(intent: Intent?) {
        // An intent that arrives while an export is running is dropped, not queued.
        if (Starter.exporting) {
            return
        }
        // The work runs in a coroutine, so this method returns before the export finishes; the
        // flag, kept for every instance of the service, is set here and cleared inside it.
        this@ExportService.setExporting(true)
        this.scope.launch(Dispatchers.IO) {
            exportData()
            this@ExportService.setExporting(false)
        }
    }

    /**
     * 导出数据
     */
    private suspend fun exportData() {
        this.postProgress(ProgressInfo(this.getString(R.string.exporting_timeline), false, 0, 100))
        // 获取时间轴信息
        val result = ServiceLocator.timelineApi().fetchRecentTimelines()
        // If the response has no data, the export ends after the first progress event, with none
        // marked finished.
        val timelines = result.data ?: return
        val allTimelines = ArrayList<Timeline>()
        // 长度
        var length = 1L
        // 当前进度
        var progress = 0L
        // 统计所需长度
        timelines.forEach {
            val list = it.separateTimelinesToDesc()
            list.forEach {
                length += it.pictures.size
            }
            allTimelines.addAll(list)
        }
        // 导出
        val exportDataList = ExportData.adaptTimelineToExportData(allTimelines)
        val exportJsonStr = JsonUtils.toJson(exportDataList)
        // 文件流
        val inputStreamJson = ByteArrayInputStream(exportJsonStr.toByteArray())
        val inputStreamStart = assets.open("export/export_start.txt")
        val inputStreamEnd = assets.open("export/export_end.txt")
        // 合并输入流
        val inputStreamList = listOf(inputStreamStart, inputStreamJson, inputStreamEnd)
        // Reads the start template, then the JSON, then the end template in turn, so the JSON sits
        // between the two parts of the page.
        val sequenceInputStream = SequenceInputStream(Collections.enumeration(inputStreamList))
        // 文件
        val exportFile = File(AppPaths.getDownloadsPath() + "/Export/Jalnenia.html")
        val exportFileParentFile = exportFile.parentFile
        if (!FileUtils.fileExists(exportFileParentFile)) {
            FileUtils.createDirectory(exportFileParentFile)
        }
        FileUtils.createFileSafely(exportFile)
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(exportFile)
            var len: Int
            // Copies one byte per call; -1 comes only after the last of the three streams is
            // exhausted.
            while (sequenceInputStream.read().also { len = it } != -1) {
                // 执行写操作
                fileOutputStream.write(len)
            }
            fileOutputStream.close()
            fileOutputStream.flush()
            inputStreamJson.close()
            inputStreamStart.close()
            inputStreamEnd.close()
        } catch (e: Exception) {
            // On a write failure this reports a finished event with the save-failed text and skips
            // the pictures; the finally block still closes the streams.
            this.postProgress(ProgressInfo(this.getString(R.string.save_failed), true, 0, 100))
            return
        } finally {
            fileOutputStream?.close()
            inputStreamJson.close()
            inputStreamStart.close()
            inputStreamEnd.close()
        }
        progress++
        this.postProgress(ProgressInfo(this.getString(R.string.export_photos), false, progress, length))

        // 导出图片
        val exportPicturePath = AppPaths.getDownloadsPath() + "/Export/photos"
        val exportPictureFile = File(exportPicturePath)
        if (!FileUtils.fileExists(exportPictureFile)) {
            FileUtils.createDirectory(exportPictureFile)
        }
        allTimelines.forEach {
            it.pictures.forEach {
                // A file already present under this export name is not written again but still
                // counts toward progress, so a repeat export only saves missing photos.
                val pictureFile = File(exportPictureFile, it.exportName)
                if (!pictureFile.exists()) {
                    val bitmap = ImageLoader.loadBitmapAsync(context = this, source = it.path)
                    pictureFile.createNewFile()
                    FileUtils.saveBitmap(bitmap, pictureFile, Bitmap.CompressFormat.JPEG)
                }
                progress++
                this.postProgress(ProgressInfo(this.getString(R.string.export_photos), false, progress, length))
            }
        }

        // Sends progress equal to length so listeners can show the export as complete.
        this.postProgress(ProgressInfo(this.getString(R.string.export_success), true, length, length))

        withContext(Dispatchers.Main) {
            this@ExportService.showToast(this@ExportService.getString(R.string.export_success))
        }
    }


    /**
     * 发送进度消息
     * @param progressInfo
     */
    private suspend fun postProgress(progressInfo: ProgressInfo) {
        // Posting on the main thread means subscribers get these events there, whichever
        // dispatcher the export runs on.
        withContext(Dispatchers.Main) {
            EventBusHelper.postEvent(progressInfo)
        }
    }

    companion object Starter {

        /**
         * Volatile because the coroutine clears the flag on an IO thread while intents read it on
         * the service's worker thread.
         */
        @Volatile
        private var exporting = false

        /**
         * 启动服务
         * @param context
         */
        fun start(context: Context) {
            // Any exception from building or starting the intent is caught and ignored, so the
            // caller gets no sign that the export did not start.
            try {
                val intent = Intent(context, ExportService::class.java)
                context.startService(intent)
            } catch (e: Exception) {
            }

        }
    }

}
