/*
 * Shows one of two startup paths: while the user guide is still pending it hosts SplashFragment,
 * otherwise it waits one second and opens MainActivity. When the splash animation ends,
 * SplashFragment calls showUserGuide, which swaps in UserGuideFragment. The activity's onCreate
 * starts feature setup and event tracking, logs an "openApp" event and shows a notification.
 * splashScope holds the delayed navigation and is cancelled in onDestroy.
 */
package app.jalnenia.timeline.ui.module.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.jalnenia.timeline.R
import app.jalnenia.timeline.user.NotificationHelper
import app.jalnenia.timeline.util2.AppFeatures
import app.jalnenia.timeline.util2.FragmentSwitcher
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.event.EventTracker
import app.jalnenia.timeline.ui.module.main.MainActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Custom Splash Activity
 * 自定义启动页
 *
 * Features:
 * - Custom animated splash screen
 * - First-time user guide
 * - Go to main activity after a short delay
 * 功能：
 * - 自定义动画启动屏
 * - 首次用户引导
 * - 短暂延迟后进入主页
 */
@Route(path = "/launch/splash")
class SplashActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Main-thread scope owned by this activity. Cancelling it in onDestroy drops the pending jump
     * to MainActivity if the activity is destroyed during the one-second wait.
     */
    private val splashScope = MainScope()

    override fun getLayoutId(): Int = R.layout.main_activity_splash

    override fun handleIntent(intent: Intent) {
        ARouter.getInstance().inject(this)
    }

    override fun initView() {
        // A pending guide shows the splash animation in ll_container with no transition animations
        // (both set to 0). Otherwise the activity opens MainActivity after 1000 ms and finishes
        // itself.
        if (SplashGuidePrefs.INSTANCE.shouldShowUserGuide(this)) {
            val fragment = SplashFragment.newInstance()
            FragmentSwitcher.INSTANCE.switchTo(supportFragmentManager, R.id.ll_container, fragment, arrayOf(), 0, 0)
        } else {
            splashScope.launch {
                delay(1000)
                MainActivity.start(this@SplashActivity)
                finish()
            }
        }
    }

    /**
     * Show user guide fragment
     * 显示用户引导页面
     */
    fun showUserGuide() {
        // The flag is checked again here because SplashFragment calls this when its animation
        // ends. The guide fragment replaces the splash fragment with fade-in and fade-out
        // animations.
        if (SplashGuidePrefs.INSTANCE.shouldShowUserGuide(this)) {
            val fragment = UserGuideFragment.newInstance()
            FragmentSwitcher.INSTANCE.switchTo(supportFragmentManager, R.id.ll_container, fragment, arrayOf(), R.anim.fade_in, R.anim.fade_out)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to every attached fragment, so UserGuideFragment receives results
        // for its request code 100.
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppFeatures.initFeatures()
        EventTracker.INSTANCE.preInit(this)
        EventTracker.INSTANCE.logEvent(this, "openApp", null)
        NotificationHelper.instance.showDefaultNotification(this)
    }

    override fun onDestroy() {
        splashScope.cancel()
        super.onDestroy()
    }
}
