/*
 * Decides whether the Wi-Fi scan for the connected SSID overlaps the previous scan seen for that
 * same SSID. The companion's register attaches one shared receiver instance and clears the static
 * state. Each connectivity or scan-results broadcast then stores the latest scan list per SSID and
 * updates the static scanOverlap and lastSsid, which callers read through isScanOverlap and
 * getLastSsid. Overlap is false while logged out, when the SSID or scan list is empty, and on the
 * first scan seen for an SSID.
 */
package app.jalnenia.timeline.component.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import app.jalnenia.timeline.user.UserLoader
import app.common.log.Logger

class WifiScannerResultReceiver : BroadcastReceiver() {

    // Mapping between SSIDs and their SCAN_RESULTS
    private val scanResultsBySsid: MutableMap<String, List<ScanResult>> = mutableMapOf()

    override fun onReceive(context: Context, intent: Intent) {
        // Check whether the current device is authenticated
        if (!UserLoader.getInstance(context).isLoggedIn) {
            // Otherwise the overlap flag is reset
            scanOverlap = false
            return
        }

        // Filter wifi connect changed intents
        val isWifiChangeIntent = isWifiChangeIntent(intent)
        if (!isWifiChangeIntent) {
            return
        }

        val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        val newSsid = wifiInfo.ssid

        // Get new scan results
        val scanResultList: List<ScanResult>? = wifiManager.scanResults

        if (newSsid.isNullOrEmpty() || scanResultList.isNullOrEmpty()) {
            // 如果当前连接到的wifi的ssid为空，或者扫描的ScanResult列表为空，则否定
            scanOverlap = false
            return
        }

        // lastSsid is updated before the lookup, so it changes even the first time an SSID
        // appears.
        lastSsid = newSsid

        // 获取该SSID对应的上一次的SCAN_RESULTS
        val oldScanResults = scanResultsBySsid[lastSsid]
        // Compare the current set of SCAN_RESULTS with the previous set
        scanOverlap = if (oldScanResults != null) {
            hasOverlappingScans(oldScanResults, scanResultList)
        } else {
            false
        }
        // The list is stored after the comparison, so the next broadcast compares against this
        // one. Entries are kept per SSID and never removed, and reset does not touch them.
        scanResultsBySsid[lastSsid] = scanResultList
    }

    private fun isWifiChangeIntent(intent: Intent): Boolean {
        return intent.action == ConnectivityManager.CONNECTIVITY_ACTION
                || intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION
    }

    private fun hasOverlappingScans(
            oldList: List<ScanResult?>?,
            newList: List<ScanResult?>?
    ): Boolean {
        var matchedNum = 0

        if (oldList.isNullOrEmpty() || newList.isNullOrEmpty()) {
            return false
        }

        // Despite its name, this holds the size of the shorter list and is the denominator of the
        // ratio.
        val maxSize = oldList.size.coerceAtMost(newList.size)

        // When the shorter list has at most one entry, the result is never an overlap.
        if (maxSize <= 1) {
            return false
        }

        // Every pair with equal BSSIDs is counted, so a BSSID repeated in either list counts more
        // than once.
        for (oldIndex in oldList) {
            for (newIndex in newList) {
                if (oldIndex != null && newIndex != null && oldIndex.BSSID == newIndex.BSSID) {
                    matchedNum++
                }
            }
        }

        // Example: old list 4, new list 3, 2 shared BSSIDs gives 2/3 ≈ 0.67, which is an overlap.
        // Exactly half, such as 2 of 4, is not an overlap.
        return (matchedNum.toDouble() / maxSize) > 0.5
    }

    companion object {

        private var scanOverlap = false // 是否与该SSID上一次的扫描结果重合

        fun isScanOverlap(): Boolean = scanOverlap

        private var lastSsid = ""

        fun getLastSsid(): String {
            return lastSsid
        }

        /**
         * The one receiver that register attaches and detaches, so its per-SSID map survives
         * re-registration.
         */
        private val instance: WifiScannerResultReceiver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WifiScannerResultReceiver()
        }

        private var firstScan = true
        fun register(context: Context) {
            try {
                // The first call skips unregistering, since nothing is registered yet. Later calls
                // unregister first so the receiver is not registered twice.
                if (firstScan) firstScan = false
                else context.unregisterReceiver(instance)
            } catch (e: Exception) {
                // A failed unregister is only logged, and the finally block still resets and
                // re-registers.
                Logger.w(e, null)
            } finally {
                reset()
                // These two actions are the same ones isWifiChangeIntent accepts.
                context.registerReceiver(instance, IntentFilter().apply {
                    addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                    addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                })
            }
        }

        fun reset() {
            scanOverlap = false
            lastSsid = ""
        }
    }
}
