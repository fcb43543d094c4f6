/*
 * Downloads an update APK from the intent's "url" extra, shows its progress in a custom
 * notification, and opens the system installer once the file is written. onHandleIntent builds the
 * notification, posts a first progress draw, then enqueues the request through
 * accountApi().requestVerifyCode. The response body is copied to a file on a separate thread. All
 * notification changes go through the handler, which acts on message codes 3 (redraw progress), 2
 * (finished: cancel, install, stop) and 4 (cancel notification). The progress, notification,
 * remoteViews and context fields are shared between that thread and the handler.
 */
package app.jalnenia.timeline.component.service

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import app.jalnenia.timeline.R
import app.jalnenia.timeline.network2.ServiceLocator
import app.media.FileUtils
import app.common.log.Logger
import okhttp3.ResponseBody
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateService : IntentService(UpdateService::class.java.name) {

    /**
     * 通知管理
     */
    private var notificationManager: NotificationManager? = null

    /**
     * Last reported percentage, 0 to 100. The copying thread writes it, the handler reads it when
     * drawing, and it is reset to 0 on completion.
     */
    private var progress = 0
    private var url: String? = null
    /**
     * Holds the "version" extra, or empty when it is missing. It is passed to
     * FileUtils.createApkFile to create the output file.
     */
    private lateinit var version: String

    /**
     * Every notify and cancel uses this one id, so each progress update replaces the same
     * notification.
     */
    private val notificationId = 123456

    private var notification: Notification? = null
    private var remoteViews: RemoteViews? = null
    private var context: Context? = null

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Built while the service is constructed on the main thread, so handleMessage runs there and
     * serializes updates posted from the copying thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                3 -> {
                    //更新进度

                    remoteViews!!.setTextViewText(R.id.tv_content, context!!.getString(R.string.app_newVersionDownloading, "$progress%"))
                    // With progress 42, the text shows "42%" and the bar is filled 42 of 100.
                    // Sound is cleared on every redraw.
                    remoteViews!!.setProgressBar(R.id.pb, 100, progress, false)
                    notification!!.contentView = remoteViews
                    notification!!.sound = null
                    notificationManager!!.notify(notificationId, notification)
                }
                // msg.obj must be the written File. stopSelf runs after the installer activity is
                // started.
                2 -> {
                    //下载完成
                    progress = 0
                    notificationManager!!.cancel(notificationId)
                    openApkInstaller(msg.obj as File, context)
                    stopSelf()
                }
                // Failure messages may carry a string in obj, but only the notification is
                // cancelled; that text is never shown.
                4 -> {
                    notificationManager!!.cancel(notificationId)
                }
            }
        }
    }

    companion object {}

    override fun onHandleIntent(intent: Intent?) {
        context = this
        // The intent must be non-null. A missing or empty url returns before any notification is
        // created.
        url = intent!!.getStringExtra("url")
        version = intent.getStringExtra("version") ?: ""
        if (TextUtils.isEmpty(version)) {
            version = ""
        }
        if (TextUtils.isEmpty(url)) {
            return
        }

        //通知管理
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        remoteViews = RemoteViews(packageName, R.layout.notification_update)

        // From Android O a channel is required. It is created with low importance and no sound,
        // and creating it again with the same id on later intents is accepted by the platform.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channelId = "1234"
            val channelName = "Update"
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            channel.setSound(null, null)
            notificationManager!!.createNotificationChannel(channel)
            notification = Notification.Builder(this)
                    .setChannelId(channelId)
                    .setCustomContentView(remoteViews)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setTicker(getString(R.string.menu_update))
                    .setWhen(System.currentTimeMillis())
                    .setSound(null)
                    .setAutoCancel(false)
                    .build()
        } else {
            // Before O the same RemoteViews is attached through setContent.
            notification = NotificationCompat.Builder(this)
                    .setContent(remoteViews)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setTicker(getString(R.string.menu_update))
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(4)
                    .setSound(null)
                    .setAutoCancel(false)
                    .build()
        }
        notificationManager!!.notify(notificationId, notification)

        // Draws the bar at the current progress, normally 0%, before the request starts.
        handler.sendEmptyMessage(3)

        // Only enqueues the request, so onHandleIntent returns while the download continues
        // through the callback and handler.
        downloadApk(url)
    }


    private fun openApkInstaller(file: File, context: Context?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        val uri: Uri
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            // From API 24 the file is exposed through FileProvider under this authority, which
            // must match the manifest's provider declaration. Read permission is granted to the
            // installer.
            uri = FileProvider.getUriForFile(context!!, "app.jalnenia.timeline.file_provider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context!!.startActivity(intent)
    }


    /**
     * The url is sent as the argument of requestVerifyCode. A network failure, a non-2xx response
     * or a missing body each post code 4.
     */
    private fun downloadApk(url: String?) {
        ServiceLocator.accountApi()
            .requestVerifyCode(url!!)
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    t.printStackTrace()
                    Logger.w(t, "")
                    handler.sendEmptyMessage(4)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (!response.isSuccessful || response.body() == null) {
                        handler.sendEmptyMessage(4)
                        return
                    }
                    // The file is created on the callback thread. The copy runs on a new Thread
                    // because writeResponseToFile blocks on stream reads.
                    val apkFile = FileUtils.createApkFile(version)
                    object : Thread() {
                        override fun run() {
                            super.run()
                            writeResponseToFile(response, apkFile, object : DownloadCallback {
                                override fun onDownloadSuccess(file: File?) {
                                    val message = Message()
                                    message.obj = file
                                    message.what = 2
                                    handler.sendMessage(message)
                                }

                                override fun onDownloadFailed() {
                                    val message = Message()
                                    message.obj = getString(R.string.app_newVersionDownloadFailed)
                                    message.what = 4
                                    handler.sendMessage(message)
                                }

                                override fun onDownloadProgress(downloaded: Long, total: Long) {
                                    // For example, 512000 of 2048000 bytes gives 25. A message is
                                    // posted only when the percentage rises by at least 1, so
                                    // there are about 100 redraws at most. If contentLength is -1
                                    // (length unknown), percent is negative and no redraw is
                                    // posted.
                                    val percent = (downloaded * 1.0 / total * 100).toInt()
                                    if (percent - progress >= 1) {
                                        progress = percent
                                        handler.sendEmptyMessage(3)
                                    }
                                }
                            })
                        }
                    }.start()
                }

            })
    }

    /**
     * Copies the body in 1024-byte chunks and reports the cumulative byte count after each one.
     * Success is reported once read returns -1, and an IOException reports failure. A close error
     * in finally also reports failure, after whichever outcome was already reported.
     */
    fun writeResponseToFile(response: Response<ResponseBody>, file: File?, httpCallBack: DownloadCallback) {
        var inputStream = response.body()!!.byteStream()
        var total = response.body()!!.contentLength()
        var fos: FileOutputStream? = null
        var sum: Long = 0
        try {
            fos = FileOutputStream(file)
            val buf = ByteArray(1024)
            var len = 0
            // len starts at 0 so the loop runs at least once, and the inner check keeps the final
            // -1 from being written or counted.
            while ((len) != -1) {
                len = inputStream.read(buf)
                if (len != -1) {
                    fos?.write(buf, 0, len)
                    sum += len
                    httpCallBack.onDownloadProgress(sum, total)
                }
            }
            httpCallBack.onDownloadSuccess(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            httpCallBack.onDownloadFailed()
        } catch (e: IOException) {
            e.printStackTrace()
            httpCallBack.onDownloadFailed()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                httpCallBack.onDownloadFailed()
            }
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                httpCallBack.onDownloadFailed()
            }
        }
    }


    /**
     * downloadApk implements this to forward each outcome to the handler as a message. All three
     * methods are called on the copying thread.
     */
    interface DownloadCallback {
        fun onDownloadSuccess(file: File?)

        /**
         * 下载失败调用
         */
        fun onDownloadFailed()

        /**
         * 当下载文件的时候回调
         */
        fun onDownloadProgress(current: Long, total: Long)
    }
}
