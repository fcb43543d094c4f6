package app.jalnenia.timeline.util2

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
}
