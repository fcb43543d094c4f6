/*
 * Runs a heartbeat every 60 seconds with no initial delay. On even-numbered beats it decides
 * whether to request a location fix, then refreshes the token and limits, syncs data and cleans
 * data. The Wi-Fi receiver registered in onStart supplies the SSID and same-environment flag that
 * let a beat skip locating. Fixes arrive in onLocationChanged, which sets the region, stores and
 * records the fix, updates the live notification and refreshes the timeline. onStop unregisters
 * the receiver again.
 */
package app.jalnenia.timeline.component.service

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import app.jalnenia.live.HeartbeatBaseService
import app.jalnenia.live.LiveNotifier
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.config.Preferences
import app.jalnenia.timeline.common.util.ConnectionHelper
import app.jalnenia.timeline.common.util.GeoUtils
import app.jalnenia.timeline.common.util.LocationController
import app.jalnenia.timeline.common.util.LocationRecorder
import app.jalnenia.timeline.common.util.LogUtils
import app.jalnenia.timeline.component.location.LocationTracker
import app.jalnenia.timeline.component.location.LocationTracker.LocationCallback
import app.jalnenia.timeline.component.location.WifiReceiver
import app.jalnenia.timeline.core.manager.AppSettings
import app.jalnenia.timeline.core.manager.LocationHolder
import app.jalnenia.timeline.core.manager.SyncManager
import app.jalnenia.timeline.core.manager.TimelineRepository2
import app.jalnenia.timeline.core.remote.RepositoryProvider
import app.jalnenia.timeline.data.bean.LocationBean
import app.jalnenia.timeline.network.api.gateway.ApiGatewayConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.v0

/**
 * 功能描述：每两次心跳定位一次，并检查同步数据
 */
class HeartBeatService : HeartbeatBaseService(), LocationCallback {
  /**
   * Starts at 0, so the first heartbeat takes the even branch and locates at once.
   */
  private var heartBeatCount = 0L
  private val tag = HeartBeatService::class.java.name
  private val wifiReceiver = WifiReceiver()
  /**
   * Holds the uuid-SSID key from the previous check; locating is skipped only when the current key
   * matches it.
   */
  private var lastEnvKey = ""
  private var busy = false

  override fun getInitialDelay(): Long = 0

  override fun getInterval(): Long {
    return 60000L
  }

  override fun onLocationChanged(bean: LocationBean?) {
    LogUtils.log( tag, "定位成功，拿到定位数据。。。")
    GlobalScope.launch {
      // Drops fixes that arrive while an earlier one is still being processed.
      if (busy) {
        LogUtils.log( tag, "多次返回")
        return@launch
      }
      busy = true

      if (bean != null) {
        // Overseas coordinates give region 2 and all others give 1, and a null fix also falls back
        // to 1.
        if (GeoUtils.isOverseas(bean.lat, bean.lon)) {
          AppSettings.setRegion(2)
        } else {
          AppSettings.setRegion(1)
        }
      } else {
        AppSettings.setRegion(1)
      }

      LocationHolder.saveLocation(bean)
      LocationRecorder.record(bean)
      LiveNotifier.setTitle(TimelineRepository2.getNotificationTitle(this@HeartBeatService))
      LiveNotifier.setContent(getString(R.string.msg_loading_address))
      LiveNotifier.update(this@HeartBeatService)
      TimelineRepository2.refreshTimeline(this@HeartBeatService)
      busy = false
    }
  }

  override fun onHeartBeat() {
    GlobalScope.launch(v0.c()) {
      // Beats 0, 2, 4 and so on do the location and sync work, which at the 60-second interval is
      // about every two minutes.
      if (heartBeatCount % 2 == 0L) {
        startLocation()
        checkData()
        stopLocation()
      }
      LogUtils.log( tag, "心跳次数:$heartBeatCount,wifi:${wifiReceiver?.ssid},sameEnv:${wifiReceiver?.sameEnv}")
      heartBeatCount++
    }
  }

  override fun onStart() {
    LogUtils.log( tag, "start")
    registerWifiReceiver()
  }

  override fun onStop() {
    LogUtils.log( tag, "stop")
    unregisterReceiver(wifiReceiver)
  }

  private fun registerWifiReceiver() {
    // Subscribes this service to location fixes before the Wi-Fi receiver starts listening.
    LocationTracker.getInstance().registerCallback(this)
    val filter = IntentFilter().apply {
      addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
      addAction(ConnectivityManager.CONNECTIVITY_ACTION)
    }
    registerReceiver(wifiReceiver, filter)
  }

  suspend fun checkData() {
    //拉取配置数据，token，以及时间线计算，数据同步，数据清理
    if (!ConnectionHelper.isNetworkAvailable(this@HeartBeatService)) {
      return
    }

    //获取并设置token
    val cur = LocationHolder.getLastLocation()
    // With no stored location, the token request sends 0.0, 0.0.
    val res = RepositoryProvider.getApi().getToken(cur?.lat ?: 0.0, cur?.lon ?: 0.0)
    if (res.isSuccess()) {
      val token = res.getData()
      ApiGatewayConfig.setApiGateway(token!!.apiGateWay)
      AppSettings.setPushLimit(token.pushLimit)
      AppSettings.setPullLimit(token.pullLimit)
    }

    //五天同步一次数据
    if (System.currentTimeMillis() / 1000 > AppSettings.getSyncTime() + 5 * 24 * 60 * 60) {
      SyncManager.sync()
    }

    // These steps run in order after the token and limits are applied, but only when a network is
    // available.
    JalneniaApplication.getInstance().calculateTimeline()
    JalneniaApplication.getInstance().syncData()
    TimelineRepository2.cleanData()

  }

  suspend fun startLocation() {
    // 是否需要定位，lastEnvKey与当前的一致，且timeline的间隔大于5分钟，才取消定位

    var needLocation = true
    if (wifiReceiver.sameEnv && wifiReceiver.ssid.isNotEmpty()) {
      //如果在同一个wifi环境下，且距离最后的一个timeline已经超过五分钟了，那么只更新timeline的
      //结束时间
      val lastTimeline = TimelineRepository2.getLastTimeline()
      if (lastTimeline != null) {
        val curKey = "${lastTimeline!!.uuid}-${wifiReceiver.ssid}"
        // For example, the first check on a network stores "u1-Home" and still locates. The next
        // even beat with the same key and an interval above the stay threshold only extends the
        // end time.
        if (lastTimeline?.intervalTime > Preferences.getStayThreshold() && curKey.equals(lastEnvKey)) {

          TimelineRepository2.updateEndTime(lastTimeline.uuid)
          TimelineRepository2.refreshTimeline(this)

          needLocation = false
          LogUtils.log(tag, "处于 ${wifiReceiver.ssid} wifi下大于5分钟，不更新定位，只更新timeline结束时间")
        }
        // The key is updated whether or not locating was skipped, so a new timeline or SSID forces
        // one more fix.
        lastEnvKey = curKey
      }
    }

    if (needLocation) {
      // Cancels any request still running so that the new request starts fresh.
      if(LocationTracker.getInstance().isLocating()) {
        LocationTracker.getInstance().stopLocation()
      }
      LocationTracker.getInstance().startLocation(this)
    }
  }

  private fun stopLocation() {
    LocationController.stopLocation(this)
  }

}
