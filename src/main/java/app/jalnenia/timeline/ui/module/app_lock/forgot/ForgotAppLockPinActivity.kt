package app.jalnenia.timeline.ui.module.app_lock.forgot

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.RouterLinks
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.user.UserLoader
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.launch

/**
 * A forgotten PIN belongs to the signed-in account: signing out clears it (UserLoader.logout) and
 * leaves the account's data to the next login, which this screen opens.
 */
class ForgotAppLockPinActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ForgotAppLockPinActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlertDialog.Builder(this)
            .setMessage(R.string.forgot_app_lock_pin_tips)
            .setPositiveButton(R.string.confirm) { _, _ -> signOut() }
            .setNegativeButton(R.string.cancel) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }

    private fun signOut() {
        lifecycleScope.launch {
            UserLoader.getInstance(this@ForgotAppLockPinActivity).logout()
            // A new task drops the lock screens this one was opened from.
            startActivity(MainActivity.createIntent(this@ForgotAppLockPinActivity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri0()).navigation(this@ForgotAppLockPinActivity)
            finish()
        }
    }
}
