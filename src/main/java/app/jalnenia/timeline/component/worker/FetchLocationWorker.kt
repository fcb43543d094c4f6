/*
 * Runs a periodic location heartbeat. Each advance call does work only when automatic location
 * recording is enabled: it bumps a counter and launches a main-scope coroutine. On every fifteenth
 * beat that coroutine forces a fetch; on other beats it fetches only when isNeedReFetchLocation
 * says so. A fetch registers a listener on AnalyticsSwitch, and each non-null fix goes to
 * saveLocation, which stores it, records whether it lies in China, posts it and rechecks GPS
 * state. suspend() runs before the coroutine and resume() after its work, and one shared instance
 * comes from getInstance.
 */
package app.jalnenia.timeline.component.worker

import android.app.Application
import android.content.Context
import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.util2.AutoStartManager.PermissionRequester as GpsHelper
import app.jalnenia.timeline.util2.LatlonUtils
import app.jalnenia.timeline.util2.NotificationHelper
import app.jalnenia.timeline.prefs.SharedPreferencesStore
import app.jalnenia.timeline.component.location.AnalyticsSwitch
import app.jalnenia.timeline.component.receiver.WifiScannerResultReceiver
import app.jalnenia.timeline.component.service.AnalysisService
import app.jalnenia.timeline.data.bean.LocationBean
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.data.db.LocationHelper
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.module.main.profile.settings.dev_helper.DevHelperSettings
import app.jalnenia.timeline.ui.module.main.profile.settings.record.AutoRecordSettings
import app.throttle.IntervalGate
import app.common.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class FetchLocationWorker(context: Context) : IntervalGate() {

    private var saving = false

    /**
     * Counts enabled beats since the last forced fetch: beats 1 to 14 go through the Wi-Fi check,
     * and beat 15 forces a fetch and resets it to 0.
     */
    private var fetchCount = 0

    /**
     * Holds the timeline-uuid/SSID key from the previous stationary check; it is overwritten on
     * every stationary check, matched or not.
     */
    private var lastWifiKey = ""

    private var scope: CoroutineScope

    init {
        AnalyticsSwitch.instance.init(context)
        scope = MainScope()
    }

    companion object {
        @Volatile
        private var instance: FetchLocationWorker? = null

        /**
         * Double-checked locking; the context is used only when the first instance is created.
         */
        fun getInstance(context: Context) = instance ?: synchronized(FetchLocationWorker::class.java) {
            instance ?: FetchLocationWorker(context).also { instance = it }
        }
    }

    private fun combineKey(a: String, b: String) = a + "-" + b

    private fun isIntervalExceeded(firstTime: Int, interval: Int) = firstTime > interval

    override fun advance(application: Application) {
        super.advance(application)
        // Returning here, before suspend(), leaves the counter untouched and launches nothing.
        if (!AutoRecordSettings.isAutoRecordLocationEnabled(application)) {
            // 关闭则中止任务
            return
        }
        suspend()

        fetchCount += 1
        Logger.log("................1定位心跳")

        scope.launch {

            // The forced path skips the Wi-Fi check and re-registers the Wi-Fi receiver before
            // fetching.
            if (fetchCount >= 15) {
                // 心跳计数达到15次时强制获取定位
                Logger.log("................2.3强制获取定位")
                fetchCount = 0
                // 启动wifi监听
                WifiScannerResultReceiver.register(application)

                //自动获取位置
                fetchLocationFrom(application)

                //gps开关监听
                checkGpsState(application)

                resume()

            } else {

                if (isNeedReFetchLocation()) {
                    Logger.log("................2.1自动获取定位")
                    //自动获取位置
                    fetchLocationFrom(application)

                    //gps开关监听
                    checkGpsState(application)
                }
                resume()
            }


        }
    }

    override fun getIntervalMillis(application: Application): Long {
        var time = DevHelperSettings.getFetchLocationInterval(application)
        // A zero developer setting falls back to the default of 120000 ms (two minutes).
        time = if (time == 0L) TimeUnit.MINUTES.toMillis(2L) else time
        return time
    }


    /**
     * Returns false only for an overlapping scan with a non-empty SSID, a non-null latest timeline
     * whose intervalTime exceeds AppConfig.syncIntervalMs, and a key equal to the previous one;
     * every other case returns true and so leads to a fetch.
     */
    private suspend fun isNeedReFetchLocation(): Boolean {
        Logger.log("................2.2.1进入wifi判断")

        // 是否需要更新定位数据
        val isLocationStay = WifiScannerResultReceiver.isScanOverlap()
        // 下面是静止状态下的处理
        val lastWifiSsid = WifiScannerResultReceiver.getLastSsid()
        // Example: timeline uuid "a" and SSID "home" give "a-home". The first check stores it and
        // returns true; the next check with the same pair and an exceeded interval returns false.
        if (isLocationStay && lastWifiSsid.isNotEmpty()) {
            val data = ServiceLocator.timelineApi.fetchLatestTimeline()
            // With no latest timeline from the server, the device is treated as needing a fetch.
            val pickService = data.data ?: return true
            val compareTime = isIntervalExceeded(pickService.intervalTime, AppConfig.syncIntervalMs)
            val nowKey = combineKey(pickService.uuid, lastWifiSsid)
            val sameWifi = nowKey == lastWifiKey
            if (compareTime && sameWifi) {
                // 更新Timeline的结束时间
                CommonAddressDeleter.instance.deleteByTimeline(pickService.uuid)
                lastWifiKey = nowKey
                // This branch makes no fetch; it posts null to listeners instead of a new fix.
                EventBusHelper.postLocation(null)
                Logger.log("................2.2.2同一个wifi，更新timeline结束时间")
                return false
            } else {
                lastWifiKey = nowKey
                return true
            }
        } else {
            return true
        }
    }

    /**
     * 检测GPS
     */
    private fun checkGpsState(application: Application) {

        AnalysisService.start(application)

        if (GpsHelper.isLocationEnabled(application)) {// GPS 是开着的
            // The flag limits the open-GPS notification to once per period with GPS off; it is
            // cleared here once GPS is back on.
            if (SharedPreferencesStore.commonPrefs(application).getBoolean("gps_close_show", false)) {
                // GPS已开启，清除已显示GPS关闭通知的标记
                SharedPreferencesStore.commonPrefs(application).putBoolean("gps_close_show", false)
            }

        } else { // GPS被关闭
            if (!SharedPreferencesStore.commonPrefs(application).getBoolean("gps_close_show", false)) {
                // 当前没有显示
                SharedPreferencesStore.commonPrefs(application).putBoolean("gps_close_show", true)
                // 弹出一个通知
                NotificationHelper.showOpenGpsNotification(application)
            }
        }
    }

    private fun saveLocation(application: Application, bean: LocationBean) {
        scope.launch {
            // While one save is running, further fixes are logged and dropped.
            if (saving) {
                Logger.log("多次返回")
            } else {
                saving = true

                // Stores 2 when the fix is in China and 1 otherwise.
                if (LatlonUtils.isInChina(bean.lat, bean.lon)) {
                    // 自动获取位置，判断所在国家
                    AppPreferences.instance.setInChina(2)
                } else {
                    AppPreferences.instance.setInChina(1)
                }

                // 直接保存
                LocationHelper.instance.saveNewLocation(bean)
                EventBusHelper.postLocation(bean)
                checkGpsState(application)

                // Cleared only after storing, posting and the GPS check, so the next fix can be
                // saved.
                saving = false
            }
        }
    }


    fun fetch(application: Application) = fetchLocationFrom(application)

    private fun fetchLocationFrom(application: Application) {
        AnalyticsSwitch.instance.setLocationListener {
            // Null fixes are ignored and nothing is saved.
            if (it != null) {
                Logger.log("................3定位获取成功，开始保存并计算")
                saveLocation(application, it)
            }
        }
    }

}
