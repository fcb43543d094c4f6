/*
 * Periodically imports local pictures into the timeline when automatic photo recording is enabled.
 * Each advance call runs suspend() and then checks storage permissions in a main-scope coroutine.
 * Without those permissions it posts true on the event bus. With them it converts pictures via
 * PictureHelper and then advances UpdatePoiWorker, logging any exception. resume() runs after
 * either branch, and the interval is a fixed two minutes.
 */
package app.jalnenia.timeline.component.worker

import android.app.Application
import android.content.Context
import app.jalnenia.timeline.common.PermissionLists
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.component.location.AnalyticsSwitch
import app.jalnenia.timeline.data.db.PictureHelper
import app.jalnenia.timeline.ui.module.main.profile.settings.record.AutoRecordSettings
import app.throttle.IntervalGate
import app.common.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionUtils
import java.util.concurrent.TimeUnit

class FetchPictureWorker(context: Context) : IntervalGate() {

    private var scope: CoroutineScope

    init {
        AnalyticsSwitch.instance.init(context)
        scope = MainScope()
    }

    companion object {
        @Volatile
        private var instance: FetchPictureWorker? = null

        fun getInstance(context: Context) = instance ?: synchronized(FetchPictureWorker::class.java) {
            instance ?: FetchPictureWorker(context).also { instance = it }
        }
    }

    override fun advance(application: Application) {
        super.advance(application)
        // Returning here, before suspend(), launches no coroutine.
        if (!AutoRecordSettings.isAutoRecordPhotoEnabled(application)) {
            // 关闭则中止任务
            return
        }
        suspend()
        scope.launch {


            val array = PermissionLists.getStoragePermissions().toTypedArray()
            val hasPhotoPermission = PermissionUtils.hasSelfPermissions(application, *array)
            if (!hasPhotoPermission) {

                // Missing permission skips conversion for this beat and posts true on the event
                // bus.
                EventBusHelper.postBooleanEvent(true)

            } else {

                // 1. 获取本地图片
                try {
                    // Conversion must finish before the POI update starts; if it throws, the POI
                    // step is skipped.
                    PictureHelper.instance.convertPictureToTimeline(application)

                    //转换完毕后开启计算POI数据
                    UpdatePoiWorker.getInstance().advance(application)
                } catch (e: Exception) {
                    // 打印错误
                    Logger.w(e, null)
                }

            }

            // Reached after either branch, because exceptions from conversion and the POI step are
            // caught above.
            resume()

        }
    }

    override fun getIntervalMillis(application: Application): Long {
        return TimeUnit.MINUTES.toMillis(2L)
    }
}
