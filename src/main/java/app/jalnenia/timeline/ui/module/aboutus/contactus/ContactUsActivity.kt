/*
 * Builds the contact screen, whose follow entry and its tap target depend on the distribution
 * channel from ChannelHelper: the GooglePlay channel or no channel leads to a Twitter profile, and
 * any other channel leads to Weibo. Other taps copy a WeChat account name and offer to open
 * WeChat, or, after repeated taps on the contact entry, show the channel name. isPackageInstalled
 * decides whether the Weibo and WeChat apps are launched directly.
 */
package app.jalnenia.timeline.ui.module.aboutus.contactus

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.ui.activity.BaseActivity
import app.jalnenia.timeline.base.ui.dialog.DialogHelper
import app.jalnenia.timeline.common.channel.ChannelHelper
import app.jalnenia.timeline.common.util.LogUtils
import app.jalnenia.timeline.common.util.ToastUtils
import app.jalnenia.timeline.ui.module.home.HomePresenter
import kotlinx.android.synthetic.main.activity_contact_us.*

class ContactUsActivity : BaseActivity() {


    override fun getLayoutId(): Int = R.layout.activity_contact_us

    override fun initView() {

        toolBar.setNavigationOnClickListener { onBackPressed() }

        // clickFollowUs repeats this condition, so the label shown here and the link opened there
        // match only while both copies agree.
        if (ChannelHelper.channel(this) == "GooglePlay" || ChannelHelper.channel(this).isNullOrEmpty()) {
            followOptionView.setDescText("@ExampleJournal")
            followOptionView.setNameText(getString(R.string.twitter))
        } else {
            followOptionView.setDescText("")
            followOptionView.setNameText(getString(R.string.weibo))
        }

    }

    override fun initListener() {
    }

    override fun initData() {}

    // Scans every package from getInstalledPackages(0) for an exact name match and stops at the
    // first hit; a null list or no match returns false.
    fun isPackageInstalled(name: String): Boolean {
        var ret = false
        val packages = packageManager.getInstalledPackages(0)
        if (packages != null) {
            for (i in packages.indices) {
                if (packages[i].packageName == name) {
                    ret = true
                    break
                }
            }
        }
        return ret
    }

    // Repeated taps show the distribution channel
    fun clickContactUs(v: View) {
        val runnable = HomePresenter.PendingCounterThread()
        runnable.start()

        // The tap counter is the same one the about screen's version entry uses: the toast fires
        // once the shared runningCount reaches 4, and then the count restarts from 0.
        if (HomePresenter.PendingCounterThread.runningCount >= 4) {
            HomePresenter.PendingCounterThread.runningCount = 0
            // A null or empty channel is shown as "release", so an empty channel string yields the
            // toast "release".
            val channelName = ChannelHelper.channel(this).takeUnless { it.isNullOrEmpty() } ?: "release"
            ToastUtils.show(this, text = channelName)
        }
    }

    fun clickFollowUs(v: View) {
        if (ChannelHelper.channel(this) == "GooglePlay" || ChannelHelper.channel(this).isNullOrEmpty()) {
            var uri = Uri.parse("https://twitter.com/examplejournal")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            if (isPackageInstalled("com.sina.weibo")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                val openId = "1234567890"
                intent.data = Uri.parse("sinaweibo://userinfo?uid=" + openId)
                startActivity(intent)
            } else {
                val uri = Uri.parse("https://weibo.com/u/1234567890")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }

    fun clickWeChat(v: View) {


        // A clipboard failure is only logged, so the confirm dialog below is still shown.
        try {
            // ClipboardManager是系统服务，所以不是new，而是通过getSystemSevice来获取
            val cm = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val textCd = ClipData.newPlainText("Label", "ExampleJournal")
            cm.primaryClip = textCd
        } catch (e: Exception) {
            LogUtils.error(TAG, e.localizedMessage)
        }

        DialogHelper.confirm(this) {
            try {
                if (isPackageInstalled("com.tencent.mm")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    val openId = "weixin://"
                    intent.data = Uri.parse(openId)
                    startActivity(intent)
                } else {
                    ToastUtils.show(this, R.string.wechat_not_installed)
                }
            } catch (e: Exception) {
                LogUtils.error(TAG, e.localizedMessage)
            }
        }
    }


}
