/*
 * A FrameLayout widget that records a short audio clip, plays it back with a waveform, and fetches
 * the clip from OSS cloud storage when its local file is missing. The flags noAudio, recording,
 * stopped, paused and editState are changed by button taps, public calls and recorder or player
 * callbacks, and each change ends in updateViews, which picks visibility and icons from them.
 * Recording begins 500 ms after the tap, writes a timestamped file under AppPaths, and
 * onRecordFinished copies duration and size into the Audio. Play, share and save first check
 * needsDownload; if it is true, startHandle downloads the object to filePath and then runs the
 * pending action on the UI thread.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.PermissionLists
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.dpToPxFloat
import app.jalnenia.timeline.util.setOnSafeClickListener
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.util2.NavigationHelper
import app.jalnenia.timeline.util2.VibrateUtils
import app.jalnenia.timeline.data.bean.Audio
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.oss.OssClientManager
import org.joda.time.DateTime
import app.audio.player.AudioPlayer
import app.audio.recorder.AudioRecorder
import app.audio.recorder.RecorderCallback
import app.media.FileUtils
import app.common.log.Logger
import app.storage.AppPaths
import app.ui.toast.ToastUtils
import pub.devrel.easypermissions.EasyPermissions
import kotlinx.android.synthetic.main.view_audio_recorder.view.*

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The view passes itself as the listener to both AudioRecorder and AudioPlayer, so the onRecord*
 * and onPlayer* overrides below are how recording and playback report back.
 */
class AudioRecorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RecorderCallback {

    companion object {
        /**
         * Cap on recording length in milliseconds (60 * 1000 = 60 000), checked in
         * onVolumeChanged.
         */
        private const val MAX_AUDIO_DURATION = 60 * 1000L
    }

    /**
     * What startHandle does once a download succeeds: PLAY taps the play button again, SHARE opens
     * sharing of the file, DOWNLOAD shows the saved-path toast.
     */
    enum class PendingAction {
        /**
         * 播放
         */
        PLAY,

        /**
         * 分享
         */
        SHARE,

        /**
         * 下载，下载完成后提示文件路径
         */
        DOWNLOAD
    }

    /**
     * Clip being shown or recorded; null until setAudio or startRecording, and again after reset.
     */
    private var audio: Audio? = null

    /**
     * Local file of the clip, empty when there is none; needsDownload treats a path that does not
     * exist as a file to fetch.
     */
    private var filePath = ""

    private var recording = false

    /**
     * True when no clip is loaded; while recording it stays true until onRecordFinished, so the
     * tap handler still routes to stop.
     */
    private var noAudio = true

    private var recorder: AudioRecorder? = null

    private var player: AudioPlayer? = null

    /**
     * Starts true, so the first tap after setAudio goes through startPlayback rather than
     * togglePause.
     */
    private var stopped = true

    private var paused = false

    private var downloadTask: OSSAsyncTask<GetObjectResult>? = null

    /**
     * Last millisecond value written to tvTime; updateTime only rewrites the label when a new
     * value differs from it by at least 1000.
     */
    private var displayedTime = 0L

    /**
     * In edit state the idle layout shows the close button in place of the time label.
     */
    private var editState = false

    private var audioRecorderListener: AudioRecorderListener? = null

    init {
        inflate(context, R.layout.view_audio_recorder, this)
        // 2 dp converted to pixels as a float, then truncated to Int.
        awvView.setWaveLineWidth(2F.dpToPxFloat().toInt())
        awvView.setOffset(3.dpToPx())
        awvView.setDrawBase(false)

        btnPlay.setOnClickListener {
            // With no clip a tap toggles recording; with a clip it downloads, starts, pauses or
            // resumes playback.
            if (noAudio) {
                if (recording) {
                    stopRecording()
                } else {
                    startRecording()
                }
            } else {
                // Playback needs the storage permissions; without them the tap only calls the
                // listener's onRecordCancel.
                val perms = PermissionLists.storagePermissions.toTypedArray<String>()
                if (EasyPermissions.hasPermissions(context, *perms)) {
                    when {
                        // Branch order matters: a missing local file is fetched first, a null or
                        // stopped player gets a fresh start, and only a live player is paused or
                        // resumed.
                        needsDownload() -> {
                            startHandle(audio!!, PendingAction.PLAY)
                        }
                        player == null -> {
                            startPlayback()
                        }
                        stopped -> {
                            startPlayback()
                        }
                        else -> {
                            togglePause()
                        }
                    }
                } else {
                    audioRecorderListener?.onRecordCancel()
                }
            }
        }
        ivClose.setOnSafeClickListener {
            reset()
        }

        // At this point noAudio is true and recording false, so the view starts out GONE.
        updateViews()
    }

    override fun onRecordStart() {
        updateViews()
        awvView.start()
        audioRecorderListener?.onRecordStart()
        Logger.log("============recorder start")
    }

    /**
     * Reads duration and size from the file just written and turns the view into a playable clip.
     */
    override fun onRecordFinished() {
        recording = false
        noAudio = false
        audio?.apply {
            durationTime = FileUtils.getAudioDuration(filePath)
            size = FileUtils.getFileSize(filePath).toLong()
        }
        updateViews()
        awvView.setLoading(false)
        audioRecorderListener?.onRecordStop()
        // Duration is sent in whole seconds by integer division: 42 500 ms gives 42.
        EventTracker.trackEvent(
            context,
            "recordFinished",
            EventParams().put("duration", (audio?.durationTime ?: 0L) / 1000)
        )
        Logger.log("============recorder stop")
    }

    /**
     * Deletes the draft file and stops the recorder if it still runs; noAudio is left unchanged,
     * so after a failed first recording the view goes back to GONE.
     */
    override fun onRecordError() {
        recording = false
        deleteDraftFile()
        recorder?.run {
            if (isRecording) {
                stop()
            }
        }
        awvView.clearWave()
        updateViews()
        Logger.log("============recorder error")
    }

    override fun onVolumeChanged(volume: Long) {
        // The callback value is handled as elapsed milliseconds: at 60 000 or more recording
        // stops, and the same value drives the time label.
        if (volume >= MAX_AUDIO_DURATION) {
            stopRecording()
        }
        updateTime(volume)
        recorder?.run {
            audioRecorderListener?.onVolumeChanged(getVolume())
        }
    }

    override fun onPlayerStart() {
        stopped = false
        paused = false
        awvView.setPause(paused)
        updateViews()
        Logger.log("============player start")
    }

    /**
     * Clearing both flags means the next tap builds a new player instead of resuming.
     */
    override fun onPlayerStop() {
        stopped = true
        paused = false
        stopPlayback()
        updateViews()
        awvView.setLoading(false)
        Logger.log("============player stop")
    }

    override fun onPlayerProgress(progress: Long) {
        updateTime(progress)
    }

    override fun onPlayerBuffering() {
        Logger.log("============player buffering")
    }

    /**
     * Only stopped is set; the old player is kept, and the next tap replaces it through
     * startPlayback.
     */
    override fun onPlayerError() {
        stopped = true
        updateViews()
        Logger.log("============player error")
    }

    /**
     * Stops any recording or playback and cancels a download still running before the view leaves
     * the window.
     */
    override fun onDetachedFromWindow() {
        stopRecording()
        stopPlayback()
        awvView.clearWave()
        downloadTask?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * 删除草稿文件
     */
    private fun deleteDraftFile() {
        // Only draft clips are deleted, so a clip loaded through setAudio whose Audio is not a
        // draft keeps its file.
        if (filePath.isNotEmpty()) {
            audio?.run {
                if (isDraft) {
                    FileUtils.deleteRecursively(File(filePath))
                    filePath = ""
                }
            }
        }
    }

    /**
     * Toast naming the clip's saved path, built from audio.path.
     */
    private fun showNotDownloaded() {
        ToastUtils.showText(
            context,
            context.getString(R.string.audio_saved_to, audio?.path),
            true
        )
    }

    /**
     * Minutes, then the seconds left over: 125 000 ms gives 2 and 125 − 120 = 5, so "02:05".
     * Minutes are not capped at 59, so 3 725 000 ms gives "62:05".
     */
    private fun formatTime(millis: Long): String {
        return try {
            String.format(
                Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
            )
        } catch (error: Exception) {
            "00:00"
        }
    }

    /**
     * Name is the local time to the second plus .mp3, so two recordings started in the same second
     * get the same name; startRecording deletes an existing entry first.
     */
    private fun createFileName() = DateTime().toString("yyyyMMdd_HHmmss") + ".mp3"

    /**
     * True when a clip is set but its local file is absent, including when filePath is empty.
     */
    private fun needsDownload() = audio != null && !FileUtils.pathExists(filePath)

    private fun togglePause() {
        paused = !paused
        player?.setPaused(paused)
        updateViews()
        awvView.setPause(paused)
    }

    /**
     * Any old player is stopped and released before a new one is built, and the time label is
     * reset to 0. The waveform is reset and its recList and lineSize go to the player; progress
     * comes every 1000 ms. An IOException from start is only printed, and the flags stay as they
     * were.
     */
    private fun startPlayback() {
        player?.run {
            stop()
            release()
        }
        player = null
        updateTime(0)
        player = AudioPlayer()
        player?.setDataSource(filePath)
        player?.setListener(this)
        player?.setInterval(1000)
        awvView.resetWave()
        player?.setWaveData(awvView.recList, awvView.lineSize)
        try {
            player?.start()
            awvView.start()
        } catch (error: IOException) {
            error.printStackTrace()
        }
        Logger.log("============开始播放录音")
    }

    private fun stopPlayback() {
        player?.stop()
        Logger.log("============停止播放录音")
    }

    /**
     * Throttles label updates: with displayedTime 0, a value of 999 is ignored and 1000 shows
     * "00:01". A call with the value already shown leaves the label as it is.
     */
    private fun updateTime(duration: Long) {
        if (abs(duration - displayedTime) >= 1000) {
            displayedTime = duration
            tvTime.text = formatTime(displayedTime)
        }
    }

    /**
     * No clip and not recording hides the whole view. Recording shows the view with the recording
     * icon and no close button. With a clip, idle, stopped or paused show the play icon with close
     * or time by editState; playing shows the pause icon and the time.
     */
    private fun updateViews() {
        when {
            noAudio -> {
                visibility = View.GONE
                if (recording) {
                    visibility = View.VISIBLE
                    ivClose.visibility = View.GONE
                    tvTime.visibility = View.VISIBLE
                    btnPlay.setImageResource(R.drawable.ic_audio_recording)
                }
            }
            else -> {
                visibility = View.VISIBLE
                when {
                    player == null -> {
                        ivClose.visibility = if (editState) View.VISIBLE else View.GONE
                        tvTime.visibility = if (!editState) View.VISIBLE else View.GONE
                        btnPlay.setImageResource(R.drawable.ic_audio_play)
                    }
                    stopped -> {
                        ivClose.visibility = if (editState) View.VISIBLE else View.GONE
                        tvTime.visibility = if (!editState) View.VISIBLE else View.GONE
                        btnPlay.setImageResource(R.drawable.ic_audio_play)
                    }
                    paused -> {
                        btnPlay.setImageResource(R.drawable.ic_audio_play)
                        ivClose.visibility = if (editState) View.VISIBLE else View.GONE
                        tvTime.visibility = if (!editState) View.VISIBLE else View.GONE
                    }
                    else -> {
                        btnPlay.setImageResource(R.drawable.ic_audio_pause)
                        ivClose.visibility = View.GONE
                        tvTime.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Works only if LoginGuard.check passes, and a clip with no ossPath just gets a toast. The
     * client and a request for the user's bucket and the clip's ossPath are built on a new thread,
     * and the task is kept in downloadTask so detaching can cancel it.
     */
    private fun startHandle(audio: Audio, action: PendingAction) {
        if (LoginGuard.check(context, true)) {
            if (audio.ossPath.isEmpty()) {
                ToastUtils.showText(context, context.getString(R.string.audio_not_in_cloud))
                return
            }

            // While loading, the play button shows the audio_downloading color instead of an icon.
            btnPlay.setImageResource(R.color.audio_downloading)
            loadingView.show()
            tvDownloading.visibility = View.VISIBLE
            Thread(Runnable {
                Logger.log("============开始下载录音")
                val client = OssClientManager.INSTANCE.getAuthenticatedClient(JalneniaApplication.getInstance())
                val get = GetObjectRequest(
                    UserLoader.getInstance(JalneniaApplication.getInstance()).bucket,
                    audio.ossPath
                )
                downloadTask = client.asyncGetObject(get, object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                    override fun onFailure(
                        request: GetObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        Logger.log("============下载音频失败")
                        // UI changes are posted to the view's message queue rather than made on
                        // the callback's thread.
                        post {
                            loadingView.hide()
                            tvDownloading.visibility = View.GONE
                            ToastUtils.showText(context, "下载音频失败！，请重试")
                        }
                    }

                    override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult?) {
                        Logger.log("============下载录音成功")
                        // The whole object is buffered in memory. read() may return fewer bytes
                        // than asked, so the loop keeps reading until offset reaches
                        // contentLength or the stream ends.
                        val contentLength = result!!.contentLength
                        val length = contentLength.toInt()
                        val buffer = ByteArray(length)
                        var offset = 0
                        while (offset < contentLength) {
                            try {
                                val read = result.objectContent.read(buffer, offset, length - offset)
                                if (read < 0) break
                                offset += read
                            } catch (error: Exception) {
                                OSSLog.logInfo(error.toString())
                                break
                            }
                        }
                        // The stream is closed whatever happened while reading; a failure while
                        // closing is ignored.
                        runCatching { result.objectContent.close() }
                        try {
                            // A short read counts as a failure: nothing is written, the catch
                            // deletes whatever is at filePath and offers a retry toast.
                            if (offset < contentLength) throw IOException("Audio stream ended early")
                            // 将录音存储到本地
                            FileOutputStream(filePath).use { outputStream -> outputStream.write(buffer) }
                            Logger.log("============下载并存储录音完成")
                            // For PLAY the repeated click goes through the tap handler again; the
                            // file now exists, so needsDownload is false and playback starts.
                            btnPlay.post {
                                loadingView.hide()
                                updateViews()
                                tvDownloading.visibility = View.GONE
                                when (action) {
                                    PendingAction.PLAY -> {
                                        btnPlay.performClick()
                                    }
                                    PendingAction.DOWNLOAD -> {
                                        showNotDownloaded()
                                    }
                                    PendingAction.SHARE -> {
                                        NavigationHelper.INSTANCE.shareAudio(context, filePath)
                                    }
                                }
                            }
                        } catch (error: Exception) {
                            OSSLog.logInfo(error.toString())
                            File(filePath).delete()
                            post {
                                loadingView.hide()
                                tvDownloading.visibility = View.GONE
                                updateViews()
                                ToastUtils.showText(context, "下载音频失败！，请重试")
                            }
                        }
                    }
                })

            }).start()
        }
    }

    /**
     * Runs the same path as a user tap on the play button.
     */
    fun clickPlayButton() {
        btnPlay.performClick()
    }

    fun downloadAudio() {
        if (needsDownload()) {
            startHandle(audio!!, PendingAction.DOWNLOAD)
        } else {
            showNotDownloaded()
        }
    }

    /**
     * A null argument is ignored and leaves the current state. filePath is derived from
     * audio.path, and if no file is there, the next play, share or save downloads it.
     */
    fun setAudio(audio: Audio?) {
        if (audio != null) {
            noAudio = false
            this.audio = audio
            filePath = AppPaths.getAudioFilePath(audio.path)
            updateViews()
            updateTime(audio.durationTime.toLong())
        }
    }

    fun getAudio(): Audio? = audio

    fun isRecording() = recording

    fun setEditState(editState: Boolean) {
        this.editState = editState
        updateViews()
    }

    /**
     * deleteDraftFile must run before filePath is cleared, since it uses that path to find the
     * draft.
     */
    fun reset() {
        stopRecording()
        stopPlayback()
        awvView.clearWave()
        deleteDraftFile()
        noAudio = true
        recording = false
        stopped = true
        paused = false
        filePath = ""
        audio = null
        updateViews()
    }

    /**
     * The flag and recording UI change at once; the file setup and recorder start wait 500 ms
     * after the vibration.
     */
    fun startRecording() {
        recording = true
        updateViews()
        VibrateUtils.vibrateOnce(context)
        updateTime(0)

        awvView.postDelayed({
            val fileName = createFileName()
            filePath = AppPaths.getAudioFilePath(fileName)
            audio = Audio.createAudio(fileName)
            val file = File(filePath)
            val parent = file.parent
            if (!FileUtils.pathExists(parent)) {
                file.mkdirs()
            }
            // Any existing entry at the new path is deleted before the recorder opens it.
            if (FileUtils.fileExists(file)) {
                FileUtils.deleteRecursively(file)
            }
            recorder = AudioRecorder(file)
            recorder!!.setInterval(1000)
            recorder!!.setWaveData(awvView.recList, awvView.lineSize)
            recorder!!.setListener(this)
            try {
                recorder!!.start()
                Logger.log("============开始录音")
            } catch (error: IOException) {
                error.printStackTrace()
                ToastUtils.showText(context, "录音出现异常")
                // A start failure takes the same cleanup path as a recorder-reported error.
                onRecordError()
            }
        }, 500)
    }

    /**
     * Acts only while the recorder is recording; pause is cleared before stop and the device
     * vibrates once.
     */
    fun stopRecording() {
        recorder?.run {
            if (isRecording) {
                setPaused(false)
                stop()
                VibrateUtils.vibrateOnce(context)
            }
        }
        Logger.log("============停止录音")
    }

    fun getMAudioRecorderListener(): AudioRecorderListener? = audioRecorderListener

    /**
     * Same field as setAudioRecorderListener, but this setter accepts null to clear the listener.
     */
    fun setMAudioRecorderListener(mAudioRecorderListener: AudioRecorderListener?) {
        this.audioRecorderListener = mAudioRecorderListener
    }

    fun setAudioRecorderListener(audioRecorderListener: AudioRecorderListener) {
        this.audioRecorderListener = audioRecorderListener
    }

    /**
     * Shares the local file directly when present, otherwise downloads it first with a SHARE
     * action.
     */
    fun shareAudio() {
        if (needsDownload()) {
            startHandle(audio!!, PendingAction.SHARE)
        } else {
            NavigationHelper.INSTANCE.shareAudio(context, filePath)
        }
    }
}
