package app.jalnenia.timeline.core.util

import android.content.Context
import app.jalnenia.timeline.util2.Md5Util
import java.net.NetworkInterface

/** A device id for the feedback page: the MD5 of the Wi-Fi MAC address (Android's fixed placeholder when it is hidden). */
object MacUtil {
    fun getMacAddrByMD5(context: Context): String {
        val mac = try {
            NetworkInterface.getByName("wlan0")?.hardwareAddress?.joinToString(":") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
        return Md5Util.md5(mac ?: "02:00:00:00:00:00")
    }
}
