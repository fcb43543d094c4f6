/*
 * Defines the concrete ErrorAction steps, each a suspend action(context, msg). TO_LOGIN logs the
 * user out, posts msg and notifies. RE_FETCH_TOKEN logs in again and stores the new gateway, token
 * and expiry. FORCE_EXIT_APP kills the process. PLACEHOLDER, STOP_REQUEST and SERVER_EXCEPTION
 * return without doing anything.
 */
package app.jalnenia.timeline.component.net.client.error

import android.content.Context
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.data.db.LocationHelper
import app.jalnenia.timeline.network.endpoint.ApiEndpoint
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.util2.JsonUtils
import app.jalnenia.timeline.util2.NotificationHelper
import kotlin.system.exitProcess

/**
 * About: 错误的实际action
 */
enum class _3DigitsActions : ErrorAction {


    /**
     * 占位 none code
     */
    PLACEHOLDER {
        override suspend fun action(context: Context, msg: String) = Unit

    },

    /**
     * 直接跳转登录
     */
    TO_LOGIN {
        override suspend fun action(context: Context, msg: String) {
            // Logout comes before the event and notification, so listeners see the logged-out
            // state.
            UserLoader.getInstance(context).logout()
            EventBusHelper.postStringEvent(msg)
            //告知登录状态过期
            NotificationHelper.showLogoutNotification(
                JalneniaApplication.getInstance(),
                msg
            )
        }
    },

    /**
     * 尝试重新拿取token，同时存储
     */
    RE_FETCH_TOKEN {
        override suspend fun action(context: Context, msg: String) {

            // With no known location, the login below sends 0.0, 0.0 as coordinates.
            val latestLocation = LocationHelper.getLatestLocation()

            val result = ServiceLocator.accountApi().login(
                latestLocation?.lat ?: 0.0,
                latestLocation?.lon ?: 0.0,
            )
            // A failed login stores nothing and is not retried, so the old token stays in place.
            if (result.isSuccess) {
                // Throws if a successful result has null data.
                val token = result.data!!
                ApiEndpoint.setBaseUrl(token.apiGateWay)
                AppPreferences.setToken(token.token)
                AppPreferences.setExpireTime(token.expireTime)
                // Without a deleteReason, the previously stored JSON is left untouched.
                token.deleteReason?.let {
                    AppPreferences.instance.deleteReasonJson =
                        JsonUtils.toJson(token.deleteReason)
                }
            }
        }
    },

    /**
     * 停止操作
     */
    STOP_REQUEST {
        override suspend fun action(context: Context, msg: String) {

        }
    },
    SERVER_EXCEPTION {
        override suspend fun action(context: Context, msg: String) {

        }
    },
    FORCE_EXIT_APP {
        override suspend fun action(context: Context, msg: String) {
            // Ends the process immediately, so nothing after this call runs.
            exitProcess(0)
        }
    },

    ;


}
