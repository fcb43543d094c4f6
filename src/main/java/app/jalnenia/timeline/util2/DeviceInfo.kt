package app.jalnenia.timeline.util2

import android.os.Build
import java.util.Locale

/**
 * Facts about the device.
 */
object DeviceInfo {

    /**
     * Whether the device language is Chinese; Chinese addresses are then written largest part first.
     */
    @JvmStatic
    fun isChinese(): Boolean = Locale.getDefault().language == Locale.CHINESE.language

    private var info = mapOf<String, Any>()

    /** Reads the make, model and system version that error reports carry. */
    fun init() {
        info = mapOf("brand" to Build.BRAND, "model" to Build.MODEL, "sdk" to Build.VERSION.SDK_INT, "release" to Build.VERSION.RELEASE)
    }

    /** The make and model the feedback page is told. */
    fun clientInfo(): String = "${Build.BRAND} ${Build.MODEL}"

    /** The system version the feedback page is told. */
    fun osVersion(): String = Build.VERSION.RELEASE

    val deviceInfoJson: String
        get() = JsonUtils.toJson(info)
}
