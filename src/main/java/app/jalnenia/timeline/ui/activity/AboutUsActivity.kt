/*
 * Shows the about screen and handles its item clicks. initData fills the version and follow rows
 * and picks the follow label by comparing a.a(this) with "GooglePlay". clickFollowUs makes the
 * same comparison to choose between a web link and an app deep link. The version and contact rows
 * act as hidden triggers: each click starts a HomePresenter.DelayThread and then checks its static
 * count. Once the count is 4 or more it is reset, and either the Realm file is backed up on a
 * coroutine or a string is shown in a toast.
 */
package app.jalnenia.timeline.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View

import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.mvp.presenter.HomePresenter
import app.jalnenia.timeline.utils.AppLogger
import app.jalnenia.timeline.utils.BackupHelper
import app.jalnenia.timeline.utils.NoteNavigator
import app.jalnenia.timeline.utils.ToastUtils

import f.j.a.b.a

import io.realm.Realm

import kotlinx.android.synthetic.main.activity_about_us.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.s0

class AboutUsActivity : BaseActivity() {

    override fun initListeners() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }


    override fun initData() {
        versionOptionView.setDescText("V1.1.5")
        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Only an exact "GooglePlay" match selects the twitter name and handle; any other value,
        // null included, falls to the weibo branch with an empty description.
        val channel = a.a(this)

        if(channel == "GooglePlay"){
            followOptionView.setDescText("@ExampleApp")
            followOptionView.setNameText(getString(R.string.twitter))
        }else{
            followOptionView.setDescText("")
            followOptionView.setNameText(getString(R.string.weibo))

        }

    }

    override fun initView() {

    }


    fun clickRate(view:View){
        NoteNavigator.openMarket(this)
    }
    fun clickAgreement(view: View) {

        val url = getString(R.string.privacy_url)

        NoteNavigator.openUrl(this, url = url)
    }

    fun clickVersion(view: View) {
        initClickListener()
    }



    /**
     * 点击次数达到4次时备份数据库
     */
    fun initClickListener() {

        val delayThread: HomePresenter.DelayThread = HomePresenter.DelayThread()
        delayThread.start()
        // The count is read right after start() from the shared static field, so the threshold
        // builds up over several clicks; resetting it to 0 means the next backup needs the
        // threshold to be reached again.
        if (HomePresenter.DelayThread.count >= 4) {
            HomePresenter.DelayThread.count = 0
            ToastUtils.show("Amazing!")

            //备份
            MainScope().launch(s0.b()) {
                // Any exception from the path lookup or the backup is caught and only logged, so a
                // failed backup leaves the screen running with no message to the user.
                try {

                        val filePath = Realm.getDefaultConfiguration()?.path //源文件路径,realm路径

                        // The backup goes into a Jalnenia folder in the app's own external files folder, not the shared storage root.
                        val path: String = getExternalFilesDir(null).toString() + "/Jalnenia" //备份文件路径在应用自己的外部文件目录

                        AppLogger.info(getLogTag(), "$filePath--$path")

                        // Both the source path and the last argument come from Realm.getDefaultConfiguration() and are null
                        // whenever it returns null.
                        BackupHelper.backup(filePath, path, Realm.getDefaultConfiguration()?.realmFileName)

                } catch (e: Exception) {
                    AppLogger.error(getLogTag(), e.getLocalizedMessage())
                }

            }

        }

    }


    /**
     * 判读手機是否安装了某个应用程序
     *
     * @return 安装返回true, 未安装返回false
     */
    fun isWeiboInstalled(): Boolean {
        // Walks every installed package and returns true at the first exact package-name match; a
        // null list or no match returns false.
        val packageInfos = packageManager.getInstalledPackages(0)
        if (packageInfos != null) {
            for (i in packageInfos.indices) {
                val pn: String = packageInfos.get(i).packageName
                if (pn.equals("com.sina.weibo")) {
                    return true
                }
            }
        }
        return false
    }

    fun clickFollowUs(view: View) {
        //Channel

        if(a.a(this) == "GooglePlay") {
            val uri = Uri.parse("https://twitter.com/exampleapp")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }else{
            if (isWeiboInstalled()) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // The DEFAULT category plus the app's own URI scheme let the installed client open
                // the profile; when the client is not installed, the else branch opens the web
                // profile instead.
                intent.addCategory(Intent.CATEGORY_DEFAULT)

                intent.data = Uri.parse("sinaweibo://userinfo?uid=1000000001")
                startActivity(intent)
            } else {
                val uri = Uri.parse("https://weibo.com/u/1000000001")
                startActivity(Intent(Intent.ACTION_VIEW, uri))

            }
        }

    }

    fun clickContactUs(view: View) {



        val delayThread: HomePresenter.DelayThread = HomePresenter.DelayThread()
        delayThread.start()
        // Uses the same static counter as initClickListener, so clicks on the version row and on
        // this row both add toward the threshold.
        if (HomePresenter.DelayThread.count >= 4) {
            HomePresenter.DelayThread.count = 0
            var channel = a.a(this)
            // A null or empty value is replaced by "release", so the toast never shows a blank
            // string.
            if (channel.isNullOrEmpty()) channel = "release"
            ToastUtils.show(channel)

        }
    }

}
