/*
 * Shows a settings screen whose rows open sub-screens, report cache size and current language, log
 * the user out, and buy a reward item through a third-party payment. initView wires every row's
 * click handler, and onCreate attaches the payment presenter as this PayView and registers it as a
 * lifecycle observer. A purchase tapped on the reward row goes to the presenter, which reports
 * back through the PayView callbacks; those show a toast, hide loading and send a buyResult event.
 * Logout and a confirmed language change both set a result for the caller and then close the
 * screen.
 */
package app.jalnenia.timeline.ui.module.main.profile.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.thirdparty.pay.PayType
import app.jalnenia.timeline.component.mvp.pay.PayView
import app.jalnenia.timeline.component.mvp.pay.ThirdPartyPayPresenter
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import app.jalnenia.timeline.ui.module.main.profile.aboutus.AboutUsActivity
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.AccountSafeActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.dev_helper.DevHelperActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.language.LanguageActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.notification.NotificationActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.permission.PermissionActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.record.RecordSettingsActivity
import app.jalnenia.timeline.ui.module.main.profile.settings.theme.ThemesActivity
import app.jalnenia.timeline.ui.module.main.profile.widget.SettingItemView
import app.jalnenia.timeline.ui.widget.loading.LoadingView
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.user.UserSession
import app.jalnenia.timeline.util.isNotEmpty
import app.jalnenia.timeline.util.setOnSafeClickListener as setOnClick
import app.jalnenia.timeline.util2.CacheManager
import app.jalnenia.timeline.util2.LocaleHelper
import app.ui.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_settings.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SettingsActivity : BaseActivity(), PayView {

    /**
     * Starts the screen for a result so the caller can receive RESULT_OK after logout, or 45245
     * when a language change is forwarded from onActivityResult.
     */
    companion object Launcher {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SettingsActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Main-thread coroutine scope, used only by the logout flow.
     */
    private val scope = MainScope()
    private val payPresenter = ThirdPartyPayPresenter()

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun initView() {

        // The cache size is read once here and read again after clearing, so the label shows the
        // size after the clear.
        sivClearCache.setExtraText(CacheManager.getInstance().getCacheSize(this))
        if (LocaleHelper.isChineseSelected()) {
            sivLanguage.setExtraText(getString(R.string.chinese))
        } else {
            sivLanguage.setExtraText(getString(R.string.english))
        }

        sivAccount.setOnClick {
            AccountSafeActivity.start(this)
        }

        sivTheme.setOnClick {
            ThemesActivity.LAUNCHER.startThemesActivity(this)
        }

        sivNotification.setOnClick {
            NotificationActivity.start(this)
            postEvent("NOTIFICATIONS", null)
        }

        sivLanguage.setOnClick {
            // The request code 1000 must match the check in onActivityResult, or a language change
            // will not be forwarded.
            LanguageActivity.start(this, 1000)
        }

        sivPermission.setOnClick {
            PermissionActivity.start(this)
            postEvent("SETTING_AUTHORIY_CK", null)
        }

        sivRecord.setOnClick {
            RecordSettingsActivity.start(this)
        }

        sivClearCache.setOnClick {
            CacheManager.getInstance().clearCache(this)
            ToastUtils.showStringRes(this, R.string.cache_cleared, false)
            postEvent("CLICK_CLEAR_CACHE", null)
            // Reads the size again right after clearCache so the row reflects the cleared state.
            sivClearCache.setExtraText(CacheManager.getInstance().getCacheSize(this))
        }

        sivAboutUs.setOnClick {
            AboutUsActivity.Companion.start(this, false)
        }
        sivLogout.setOnClick {
            CommonDialogs.instance.showMessageDialog(
                    this, "", getString(R.string.logout_tips),
                    negativeTextRes = R.string.cancel, positiveTextRes = R.string.confirm,
                    onNegative = {},
                    onPositive = {
                        scope.launch {
                            LoadingView.showMessage(this@SettingsActivity, messageRes = R.string.logging_out)
                            UserLoader.getInstance(this@SettingsActivity).logout(true)
                            // Sets RESULT_OK before leaving so the launcher started with
                            // startActivityForResult can react to the logout.
                            setResult(Activity.RESULT_OK)
                            postEvent("SIGN_OUT", null)
                            LoadingView.hide(this@SettingsActivity)
                            ToastUtils.showStringRes(this@SettingsActivity, R.string.logged_out, false)
                            // cancel() here cancels this activity's whole MainScope, so no later
                            // launch on it will start work. The statements after it still run
                            // unless they suspend.
                            cancel()
                            sendEvent("signOut", null)
                            onBackPressed()
                        }
                    }
            )
        }

        // The SKU id and type are read once when the view is built. The click handler below uses
        // these captured values, not fresh session reads.
        val skuId = UserSession.holder.getInstance(this).rewardCoffeeSkuId
        val skuType = UserSession.holder.getInstance(this).rewardCoffeeSkuType
        // The reward row is hidden unless both the id and the type are non-empty, for example an
        // id with an empty type hides it.
        sivRewardCoffee.setVisibility(if (!skuId.isNullOrEmpty() && !skuType.isNullOrEmpty()) View.VISIBLE else View.GONE)
        sivRewardCoffee.setOnClick {
            // Checks both values again before the non-null assertions passed to pay.
            if (isNotEmpty(skuId) && isNotEmpty(skuType)) {
                // The pay type is fixed, so every reward purchase from this screen uses the same
                // channel.
                val payType = PayType.WeChat
                payPresenter.pay(this, payType, skuId!!, skuType!!)
                sendEvent("buyClick", EventParams()
                        .put("scene", "请喝咖啡")
                        .put("pay", payType.getTypeName(this))
                        .put("skuName", UserSession.holder.getInstance(this).rewardCoffeeSkuName)
                        .put("skuPrice", UserSession.holder.getInstance(this).rewardCoffeeSkuUnitPrice)
                )
            }
        }

        sivDevHelper.setOnClick {
            DevHelperActivity.start(it.context)
        }
    }

    override fun showLoading() {
        LoadingView.showMessage(this)
    }

    override fun hideLoading() {
        LoadingView.hide(this)
    }

    override fun dismissPayDialog() {

    }

    /**
     * Presenter callback for a failed payment: shows an error toast, ends loading and reports
     * buyResult false with the numeric code as falseReason.
     */
    override fun onPayError(payType: PayType, code: Int, errorDesc: String) {
        ToastUtils.showStringRes(this, R.string.pay_error, false)
        hideLoading()
        sendEvent("buyResult", EventParams()
                .put("scene", "请喝咖啡")
                .put("pay", payType.getTypeName(this))
                .put("buyResult", false)
                .put("skuName", UserSession.holder.getInstance(this).rewardCoffeeSkuName)
                .put("skuPrice", UserSession.holder.getInstance(this).rewardCoffeeSkuUnitPrice)
                .put("falseReason", code)
        )
    }

    /**
     * Presenter callback that shows the pay_no_pay toast and reports buyResult true together with
     * the SKU name and price.
     */
    override fun queryPayResult(payType: PayType) {
        ToastUtils.showStringRes(this, R.string.pay_no_pay, false)
        hideLoading()
        sendEvent("buyResult", EventParams()
                .put("scene", "请喝咖啡")
                .put("pay", payType.getTypeName(this))
                .put("buyResult", true)
                .put("skuName", UserSession.holder.getInstance(this).rewardCoffeeSkuName)
                .put("skuPrice", UserSession.holder.getInstance(this).rewardCoffeeSkuUnitPrice)
        )
    }

    /**
     * Presenter callback that shows the cancelled toast and reports buyResult false with
     * falseReason "cancel".
     */
    override fun startPay(payType: PayType) {
        ToastUtils.showStringRes(this, R.string.pay_cancelled, false)
        hideLoading()
        sendEvent("buyResult", EventParams()
                .put("scene", "请喝咖啡")
                .put("pay", payType.getTypeName(this))
                .put("buyResult", false)
                .put("skuName", UserSession.holder.getInstance(this).rewardCoffeeSkuName)
                .put("skuPrice", UserSession.holder.getInstance(this).rewardCoffeeSkuUnitPrice)
                .put("falseReason", "cancel")
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from the language screen, started with code 1000, is handled.
        // The result is passed up as 45245 and this screen finishes so the caller can act on it.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            setResult(45245)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching before any click means the presenter's callbacks reach this activity. As a
        // lifecycle observer it receives the activity's lifecycle events.
        payPresenter.attachView(this)
        lifecycle.addObserver(payPresenter)
    }

    override fun showPayLoading() {

    }

    override fun onResume() {
        // Any exception from super.onResume is swallowed, so the visibility update below still
        // runs.
        try {
            super.onResume()
        } catch (e: Exception) {
        }
        // Recomputed on every resume, so the developer-helper row follows its current state after
        // returning from another screen.
        sivDevHelper.setVisibility(if (DevHelperActivity.isLauncherShown(this)) View.VISIBLE else View.GONE)
    }

    /**
     * Errors from the presenter only end the loading state. No message is shown.
     */
    override fun showError(e: Throwable) {
        hideLoading()
    }

}
