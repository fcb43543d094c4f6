/*
 * Turns a numeric service error code into client-side actions. Code 100006 logs out, posts msg as
 * an event, shows a logout notification and stops there. Other codes are split by decimal digit:
 * the ten-thousands digit decides whether msg is shown, and the thousands digit indexes
 * ErrorActionSet.ACTIONS.
 */
package app.jalnenia.timeline.component.net.client.error

import android.content.Context
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.util2.NotificationHelper

/**
 * About: 错误的实际action
 */
object ServiceErrorCodeActionsProvider {


    private const val USER_DELETE_CODE = 100006


    /**
     * 错误码的万位为显示code，千位为操作code
     */
    suspend fun exec(
        context: Context,
        errorCode: Int, msg: String
    ) {

        if (errorCode == USER_DELETE_CODE) {
            UserLoader.getInstance(context).logout()
            EventBusHelper.postStringEvent(msg)
            NotificationHelper.showLogoutNotification(context, msg)
            return
        }

        if (getDisplayCode(errorCode) == 1) {
            ErrorActionSet.SHOW_ERROR_MESSAGE.actions[0]
                .action(context, msg)
        }


        // Index 0 and indexes past the list are skipped. Example: 12000 gives display 1 and action
        // 2.
        if (getActionCode(errorCode) > 0 && getActionCode(errorCode) < ErrorActionSet.ACTIONS.actions.size)
            ErrorActionSet.ACTIONS.actions[getActionCode(errorCode)]
                .action(context, msg)
    }


    /**
     * 获取显示code
     * @param code Int
     * @return Int
     */
    fun getDisplayCode(code: Int): Int {
        // Example: 112345 % 100000 = 12345, and 12345 / 10000 = 1. Kotlin % keeps the sign, so
        // negative codes never yield 1 here.
        return (code % 100000) / 10000
    }

    /**
     * 获取操作code
     * @param code Int
     * @return Int 获取操作code
     */
    fun getActionCode(code: Int): Int {
        return (code % 10000) / 1000
    }
}
