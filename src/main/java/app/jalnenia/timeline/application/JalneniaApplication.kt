package app.jalnenia.timeline.application

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.multidex.MultiDex
import app.jalnenia.daemon.watch.WatchDog
import app.jalnenia.timeline.R
import app.jalnenia.timeline.bean.User
import app.jalnenia.timeline.service.MainWorkService
import app.jalnenia.timeline.widget.LoadMoreView
import com.igexin.sdk.PushManager
import io.realm.Realm
import lib.base.daemon.DaemonConfig
import lib.base.core.data.DbInfoStore
import lib.base.core.data.NotificationSettings
import lib.base.core.data.RealmManager
import lib.base.core.data.TimelineRepository
import lib.base.core.data.UserCache
import lib.base.core.sync.DownloadManager
import lib.base.core.sync.UploadManager
import lib.base.core.util.AppLogger
import lib.base.core.util.Analytics
import lib.base.core.util.HelpCenterConfig
import lib.base.core.util.ProcessInfo
import lib.base.core.util.ThemeUtils
import io.sentry.core.Sentry
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uk.co.chrisjenx.calligraphy.CalligraphyConfig
import kotlin.system.exitProcess

class JalneniaApplication : Application() {
    private val tag = AppLogger.tagOf(javaClass)
    var user: User? = null
        private set

    private fun initByProcessName() {
        val processName = ProcessInfo.currentProcessName(applicationContext)
        AppLogger.log(tag, "processName:$processName")
        // onCreate runs once in every process, so per-process setup is keyed on the process name;
        // any other name, including null, gets none of it.
        when (processName) {
            "app.jalnenia.timeline" -> AppLogger.log(tag, "启动主进程")
            "app.jalnenia.timeline:work" -> AppLogger.log(tag, "启动了工作进程")
            "app.jalnenia.timeline:watch" -> {
                // Only the watch process configures WatchDog and DaemonConfig.
                WatchDog.serviceClass = MainWorkService::class.java
                DaemonConfig.setRepository(TimelineRepository.getInstance(this))
                DaemonConfig.setNotificationText(getString(R.string.click_open))
                DaemonConfig.setPackageName("app.jalnenia.timeline")
                AppLogger.log(tag, "启动了看门狗进程")
            }
        }
    }

    private fun initServices() {
        ThemeUtils.init(this)
        val skinId = NotificationSettings.getThemeId()
        ThemeUtils.setTheme(this, skinId)
    }

    private fun registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(object:ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity?) {
                ThemeUtils.onAppResumed(this@JalneniaApplication)
            }

            override fun onActivityPaused(activity: Activity?) {}
            override fun onActivityDestroyed(activity: Activity?) {}
            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}
            override fun onActivityStarted(activity: Activity?) {}
            override fun onActivityStopped(activity: Activity?) {}
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
        })
    }

    suspend fun switchUser(newUser: User?, isLogin: Boolean) {
        // user is replaced even with null; a null user saves nothing and starts no sync.
        user = newUser
        if (newUser != null) {
            DbInfoStore.save(newUser, isLogin)
            UserCache.save(newUser)
            NotificationSettings.setLastSyncTime(System.currentTimeMillis())
            if (isLogin) {

                // Sync runs in GlobalScope, so switchUser returns without waiting and the sync
                // outlives the caller.
                GlobalScope.launch { UploadManager.upload() }
            } else {

                GlobalScope.launch { DownloadManager.download() }
            }
        }
    }

    fun initRealm() {
        Realm.init(this)
        val currentDbInfo = DbInfoStore.getDbInfo() ?: DbInfoStore.getDefaultDbInfo()
        // Falls back to the default database info when none is stored, so a Realm is always
        // opened, even with no signed-in user.
        RealmManager.open(currentDbInfo.dbName)
        reportUserToSentry()
    }

    fun reportUserToSentry() {
        val currentDbInfo = DbInfoStore.getDbInfo()
        if (currentDbInfo != null) {
            // Also reloads user from the cache, but only when database info is stored.
            user = UserCache.loadUser()
            if (user == null) return
            val sentryUser = io.sentry.core.protocol.User().apply {
                username = user?.nickname
                email = user?.email
                id = user?.uuid
            }
            Sentry.setUser(sentryUser)
        }
    }

    fun logoutUser() {
        if (user != null) {
            NotificationSettings.setAccessToken("")
            // Records the outgoing uuid before user is cleared.
            DbInfoStore.setCurrentUuid(user?.uuid)
            user = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so requireInstance() works during the rest of startup; reading it before
        // onCreate throws, since the field is lateinit.
        instance = this
        AppLogger.log(tag, "onCreate")

        //multi dex
        MultiDex.install(this)
        //Realm
        initRealm()
        //分进程初始化
        initByProcessName()

        //多皮肤
        initServices()
        // 2 * 60 * 1000 = 120000 ms, two minutes.
        NotificationSettings.setPushInterval(2 * 60 * 1000)

        HelpCenterConfig.init(this)

        CalligraphyConfig.initDefault(
            CalligraphyConfig.Builder()
                .setDefaultFontPath("AlibabaSans-Regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        )

        Analytics.init(this)

        // RecyclerView
        com.chad.library.adapter.base.g.e.a(LoadMoreView())

        j.a.a.a.a.a(this)

        //注册Activity生命周期
        registerActivityCallbacks()

        PushManager.getInstance().initialize(this)
        //Sentry上报 渠道号
        Sentry.setTag("Channel", f.j.a.b.a.a(this))
    }

    suspend fun uploadData() {
        if (user != null) {
            // Uploads only when upStatus is 1 and nothing is pending, so runs never overlap.
            if (user!!.upStatus == 1 && UploadManager.pendingCount() == 0) {
                UploadManager.upload()
            }
        }
    }

    fun exitApp() {
        exitProcess(0)
    }

    suspend fun downloadData() {
        if (NotificationSettings.isAutoSyncEnabled()) {
            // Downloads only with auto sync on, a user present and no pending downloads.
            if (user != null && (DownloadManager.pendingCount() == 0)) {
                DownloadManager.download()
            }
        }
    }

    companion object {
        /**
         * Holds the Application, which lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var instance: JalneniaApplication
        fun requireInstance(): JalneniaApplication {
            return instance
        }
    }
}
