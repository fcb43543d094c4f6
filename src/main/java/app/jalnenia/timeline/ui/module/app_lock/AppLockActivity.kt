/*
 * Hosts the app-lock screen for one lock type and one action, both passed as enum ordinals in the
 * intent. handleIntent decodes them and asks the lock type for an action delegate. initView then
 * shows the lock's fragment, hands it that delegate, and sets up the switch-method and forgot-PIN
 * links. The unlock action changes behaviour: fade transitions, no action bar, and back goes home
 * instead of closing. A new intent reruns the same decode and setup on the existing instance.
 */
package app.jalnenia.timeline.ui.module.app_lock

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.setOnSafeClickListener
import app.jalnenia.timeline.util2.FragmentSwitcher
import app.jalnenia.timeline.util2.NavigationHelper
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.module.app_lock.lock.AppLockStore
import app.jalnenia.timeline.ui.module.app_lock.lock.LockAction
import app.jalnenia.timeline.ui.module.app_lock.core.ActionDelegate
import app.jalnenia.timeline.ui.module.app_lock.lock.LockType
import app.jalnenia.timeline.ui.module.app_lock.lock.LockCallback
import app.jalnenia.timeline.ui.module.app_lock.forgot.ForgotAppLockPinActivity

class AppLockActivity : BaseActivity() {

    companion object {

        /**
         * Lock and action travel as ordinals, so reordering LockType or LockAction constants
         * changes what an already-built intent means.
         */
        fun start(activity: Activity, lock: LockType, action: LockAction) {
            val intent = Intent(activity, AppLockActivity::class.java)
            intent.putExtra(EXTRA_LOCK, lock.ordinal)
            intent.putExtra(EXTRA_ACTION, action.ordinal)
            activity.startActivity(intent)

            if (action == LockAction.Unlock) {
                // 解锁时使用自定义动画
                activity.overridePendingTransition(R.anim.lock_fade_in, R.anim.lock_fade_out)
            }
        }

        private const val EXTRA_LOCK = "EXTRA_LOCK"
        private const val EXTRA_ACTION = "EXTRA_ACTION"
    }

    override fun getLayoutId(): Int
        = R.layout.activity_app_lock

    private lateinit var lock: LockType
    private lateinit var action: LockAction

    private lateinit var onActionDelegate: ActionDelegate

    override fun handleIntent(intent: Intent) {
        // Missing extras fall back to Pin and Create; an ordinal outside the enum range throws
        // when indexing values().
        lock = LockType.values()[intent.getIntExtra(EXTRA_LOCK, LockType.Pin.ordinal)]
        action = LockAction.values()[intent.getIntExtra(EXTRA_ACTION, LockAction.Create.ordinal)]
        onActionDelegate = lock.createFragment(action)
    }

    override fun initView() {
        attachLockFragment()
        setupUnlockMethodButton()
        setupForgotPinButton()
    }

    override fun shouldShowActionBar(): Boolean {
        return action != LockAction.Unlock
    }

    private fun setupUnlockMethodButton() {
        // 切换解锁方式的按钮
        val changeButton = findViewById<TextView>(R.id.tvChangeToOtherUnlockMethod)
        changeButton.setText(when (lock) {
            LockType.Biometric -> R.string.unlock_by_pin
            else -> R.string.unlock_method_by_biometric
        })
        // The link shows only on the biometric unlock screen and only when a PIN exists to fall
        // back to. For example, Biometric with Unlock and a stored PIN shows the "unlock by PIN"
        // text.
        changeButton.visibility = if (AppLockStore.hasPin()
                && action == LockAction.Unlock
                && lock == LockType.Biometric) View.VISIBLE else View.GONE
        changeButton.setOnSafeClickListener {
            // 目前只能生物识别切换密码解锁
            when (lock) {
                LockType.Biometric -> {
                    // Opens the PIN variant with the same action; clicks under any other lock type
                    // do nothing.
                    start(activity, LockType.Pin, action)
                }
                else -> {
                }
            }
        }
    }

    private fun setupForgotPinButton() {
        // 忘记密码按钮
        val forgot = findViewById<TextView>(R.id.tvForgotPin)
        // Forgot-PIN is offered whenever a PIN exists, except while one is being created.
        forgot.visibility = if (AppLockStore.hasPin()
                && action != LockAction.Create) View.VISIBLE else View.GONE
        forgot.setOnSafeClickListener {
            ForgotAppLockPinActivity.start(context)
        }
    }

    private fun attachLockFragment(): Fragment {
        // 加载锁视图
        val tag = lock.fragmentClassName
        // A fragment found by its class-name tag is reused instead of adding a second one. Either
        // way it receives the current delegate, so the class named by fragmentClassName must
        // implement LockCallback.
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, tag)
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, tag).commit()
        }
        (fragment as LockCallback).onResult(onActionDelegate)
        return fragment
    }

    override fun finish() {
        super.finish()
        // The transition is overridden after super.finish() so the fade replaces the default
        // closing animation while unlocking.
        if (action == LockAction.Unlock) {
            // 解锁时使用自定义动画
            overridePendingTransition(R.anim.lock_fade_in, R.anim.lock_fade_out)
        }
    }

    override fun onBackPressed() {
        // While unlocking, back never calls super; it goes home through NavigationHelper instead.
        if (action == LockAction.Unlock) {
            NavigationHelper.INSTANCE.goHome(activity)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent first means handleIntent and later getIntent calls see the new
        // lock and action before the views are set up again.
        setIntent(intent)
        handleIntent(intent)
        initView()
    }
}
