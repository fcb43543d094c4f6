package app.jalnenia.timeline.core.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the app's accounts named on the contact screen: in their own apps when installed, else in the browser. */
class PermissionRequester {
    companion object {
        private const val ACCOUNT = "SampleJournal"

        fun openTwitter(context: Context) = open(context, "twitter://user?screen_name=$ACCOUNT", "https://twitter.com/$ACCOUNT")

        fun openWeibo(context: Context) = open(context, "sinaweibo://userinfo?nick=$ACCOUNT", "https://weibo.com/n/$ACCOUNT")

        /** WeChat has no link to an account: it is opened, and the account name was copied before. */
        fun openWeChat(context: Context) {
            val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm") ?: return
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        private fun open(context: Context, appUri: String, webUrl: String) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUri)))
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
            }
        }
    }
}
