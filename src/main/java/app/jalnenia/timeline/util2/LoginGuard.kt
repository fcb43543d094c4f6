package app.jalnenia.timeline.util2

import android.content.Context
import android.net.ConnectivityManager
import app.jalnenia.timeline.R
import app.ui.toast.ToastUtils

/**
 * Guard in front of work that needs the server: it passes only on a connected network, and can tell the
 * user when there is none.
 */
object LoginGuard {

    /** True on a connected network; otherwise false, with the "no network" toast when [showToast]. */
    @JvmStatic
    @JvmOverloads
    fun check(context: Context, showToast: Boolean = false): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connected = manager.activeNetworkInfo?.isConnected == true
        if (!connected && showToast) {
            ToastUtils.showStringRes(context, R.string.network_unavailable, false)
        }
        return connected
    }

    @JvmStatic
    @JvmOverloads
    fun checkLogin(context: Context, showToast: Boolean = false) = check(context, showToast)

    @JvmStatic
    @JvmOverloads
    fun isNetworkAvailable(context: Context, showToast: Boolean = false) = check(context, showToast)

    /** True when the connected network is a mobile (metered cellular) one. */
    @JvmStatic
    fun isMobileNetwork(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE
    }

    @JvmField
    val guardChecker = GuardChecker

    object GuardChecker {
        @JvmOverloads
        fun check(context: Context, showToast: Boolean = false) = LoginGuard.check(context, showToast)

        @JvmOverloads
        fun checkGuard(context: Context, showToast: Boolean = false) = LoginGuard.check(context, showToast)
    }
}
