/*
 * Shows the about screen: a fixed version label, links to the user agreement, contact and rating
 * actions, and a hidden backup trigger on the version entry. The optional "showRate" extra read in
 * initData makes initView open the rating flow by itself, so initData has to run before initView
 * for the extra to take effect.
 */
package app.jalnenia.timeline.ui.module.aboutus

import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.ui.activity.BaseActivity
import app.jalnenia.timeline.common.util.BackupManager
import app.jalnenia.timeline.common.util.ClearDataNavigator
import app.jalnenia.timeline.common.util.LogUtils
import app.jalnenia.timeline.common.util.ToastUtils
import app.jalnenia.timeline.ui.module.home.HomePresenter
import com.alibaba.android.arouter.launcher.ARouter
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_about_us.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AboutUsActivity : BaseActivity() {

    /**
     * Set from the "showRate" intent extra, and false when the extra is absent.
     */
    private var shouldShowRate = false

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initView() {
        versionOptionView.setDescText("V1.2.6")
        toolBar.setNavigationOnClickListener { onBackPressed() }

        if (shouldShowRate) {
            // Posting with a 500 ms delay runs clickRate after initView has returned, not inside
            // it.
            rateOptionView.postDelayed({
                val view = rateOptionView
                clickRate(view)
            }, 500)
        }

    }

    override fun initListener() {

    }

    override fun initData() {
        shouldShowRate = intent.getBooleanExtra("showRate", false)
    }

    // Repeated taps on the version entry copy the Realm database to the app's own external files folder
    fun clickFive() {
        // Each tap starts a new PendingCounterThread, and the backup runs only once the shared
        // static runningCount has reached 4; resetting it to 0 means the next backup needs a new
        // run of taps.
        val runnable = HomePresenter.PendingCounterThread()
        runnable.start()

        if (HomePresenter.PendingCounterThread.runningCount >= 4) {
            HomePresenter.PendingCounterThread.runningCount = 0
            ToastUtils.show(this, text = "Amazing!")

            // The IO dispatcher keeps the file copy off the main thread, and any exception is only
            // logged, so the user still sees the toast when the copy fails.
            MainScope().launch(Dispatchers.IO) {
                try {
                    val oldPath = Realm.getDefaultConfiguration()?.path
                    // The target is a Jalnenia folder in the app's own external files folder, not the shared storage root.
                    val newPath = getExternalFilesDir(null).toString() + "/Jalnenia"
                    LogUtils.info(TAG, "$oldPath--$newPath")
                    BackupManager.backup(oldPath, newPath, Realm.getDefaultConfiguration()?.realmFileName)
                } catch (e: Exception) {
                    LogUtils.error(TAG, e.localizedMessage)
                }
            }

        }
    }

    fun clickAgreement(v: View) {
        ARouter.getInstance().build("/web/browser").withString("url", getString(R.string.userAgreement)).navigation()
    }

    fun clickContactUs(v: View) {
        ClearDataNavigator.FeedbackActions.contactUs(this)
    }

    fun clickRate(v: View) {
        ClearDataNavigator.FeedbackActions.rateApp(this)
    }

    fun clickVersion(v: View) {
        clickFive()
    }

}
