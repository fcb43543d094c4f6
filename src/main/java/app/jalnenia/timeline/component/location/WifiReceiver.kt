/*
 * Tracks whether the device stays in the same Wi-Fi environment. Each scan-results or connectivity
 * broadcast triggers a refresh. While connected, the refresh fetches the current scan list and
 * SSID and compares the list with the one last stored for that SSID. It publishes the outcome in
 * sameEnv and ssid. The connected flag changes only on connectivity broadcasts, so scan broadcasts
 * reuse the last known state.
 */
package app.jalnenia.timeline.component.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import app.jalnenia.timeline.common.util.ConnectionHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class WifiReceiver : BroadcastReceiver() {
  /**
   * Keeps only the latest scan list per SSID, and every refresh overwrites that entry.
   */
  private var scanHistory = LinkedHashMap<String, List<ScanResult>>()
  var sameEnv = false
  var ssid = ""
  private var connected = false

  override fun onReceive(context: Context, intent: Intent) {
    if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.action) {
      refreshWifiEnv(context, intent?.action)
    } else if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
      connected = ConnectionHelper.isConnected(context)
      refreshWifiEnv(context, intent?.action)
    }
  }

  // 两次扫描结果中相同BSSID的数量超过较少一方的一半，视为同一wifi环境
  private fun compareScanResults(
      current: List<ScanResult>?,
      last: List<ScanResult>?
  ): Boolean {
    if (current.isNullOrEmpty() || last.isNullOrEmpty()) return false
    val limit = minOf(current.size, last.size)
    if (limit <= 1) return false
    var count = 0
    current?.forEach {
      last.forEach { ls ->
        if (ls != null && ls.BSSID == it?.BSSID) {
          count++
        }
      }
    }
    // Every matching BSSID pair counts. For example, 4 stored entries against 6 new ones with 3
    // matches gives 3/4 = 0.75, which is above 0.5, so the environment counts as the same.
    return count.toDouble() / limit > 0.5
  }

  fun refreshWifiEnv(context: Context, action: String?) {
    // The work runs in a coroutine, so sameEnv and ssid change only after onReceive has returned.
    MainScope().launch {
      if (connected) {
        val scanList = WifiScanHelper.getWifiList(context)
        if (!scanList.isNullOrEmpty()) {
          val curSsid = WifiScanHelper.fetchConnectionInfo(context)?.ssid
          if (curSsid != null) {
            ssid = curSsid
            // The first sighting of an SSID only seeds the history, so sameEnv becomes true after
            // at least two refreshes on that network.
            if (scanHistory.containsKey(ssid)) {
              sameEnv = compareScanResults(scanHistory.get(ssid), scanList)
              scanHistory.put(ssid, scanList)
            } else {
              scanHistory.put(ssid, scanList)
              sameEnv = false
            }
          } else {
            sameEnv = false
          }
        } else {
          sameEnv = false
        }
      } else {
        sameEnv = false
      }
    }
  }
}
