/*
 * Runs app startup in each of the app's processes. onCreate stores the singleton, sets up the
 * local database and remote data, and runs setup chosen by process name. It then starts workers,
 * SDKs, font injection, event tracking, lifecycle callbacks, push and the channel tag. One user
 * field is shared by switchUser, reportUserToSentry, logoutUser, uploadData and downloadData.
 * switchUser picks upload or download and runs it in a GlobalScope coroutine, and getInstance
 * works only after onCreate has set the companion field.
 */
package app.jalnenia.timeline.application

import app.jalnenia.timeline.common.delegate.ActivityLifecycleTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDex
import app.worker.ServiceManager
import app.jalnenia.timeline.R
import app.jalnenia.timeline.data.bean.User
import app.jalnenia.timeline.base.init.DataInitializer
import app.jalnenia.timeline.ui.widget.TimelineItemProvider
import com.igexin.sdk.PushManager
import io.realm.Realm
import app.watchdog.AppContextHolder
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.data.db.AppPreferences
import app.jalnenia.timeline.base.init.SdkInitializer
import app.jalnenia.timeline.user.ChannelHelper
import app.jalnenia.timeline.user.UserSession
import app.jalnenia.timeline.component.worker.DataUploadWorker
import app.jalnenia.timeline.data.db.PictureHelper
import app.jalnenia.timeline.util2.JsonUtils
import app.common.log.Logger
import app.jalnenia.timeline.event.EventTracker
import android.os.Process
import app.jalnenia.timeline.util2.AppFeatures
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import io.sentry.core.Sentry
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import kotlin.system.exitProcess

class JalneniaApplication : Application() {
    private val tag = javaClass.simpleName
    /**
     * Written only by switchUser, reportUserToSentry and logoutUser; outside code reads it through
     * the property or getCurrentUser.
     */
    var user: User? = null
        private set

    private fun initByProcessName() {
        // Finds this process's name by matching the current pid among running processes; if that
        // list is null or no entry matches, the name is null and no branch below runs, so only the
        // log line is written.
        val processName = (getSystemService(ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        Logger.log("$tag processName:$processName")
        when (processName) {
            "app.jalnenia.timeline" -> Logger.log("$tag 启动主进程")
            "app.jalnenia.timeline:work" -> Logger.log("$tag 启动了工作进程")
            "app.jalnenia.timeline:watch" -> {
                // Only the watch process starts and keeps alive the worker and watchdog services.
                ServiceManager.initDefaults(ServiceManager.instance, this, null, 2, null)
                Logger.log("$tag 启动了看门狗进程")
            }
        }
    }

    private fun initServices() {
        AppContextHolder.INSTANCE.application = this
        AppFeatures.initFeatures()
    }

    private fun registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(object:ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity?) {
                // Only resume events are forwarded to AppFeatures; every other callback in this
                // object is left empty.
                AppFeatures.onActivityResumed(activity!!)
            }

            override fun onActivityPaused(activity: Activity?) {}
            override fun onActivityDestroyed(activity: Activity?) {}
            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}
            override fun onActivityStarted(activity: Activity?) {}
            override fun onActivityStopped(activity: Activity?) {}
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
        })
    }

    /**
     * The field is set even for null, so passing null clears the user without touching the loader
     * or starting any transfer. With a user, the loader switches first, then a login launches
     * uploadData and anything else launches downloadData; these coroutines are detached, so this
     * returns without waiting for them.
     */
    suspend fun switchUser(newUser: User?, isLogin: Boolean) {
        user = newUser
        if (newUser != null) {
            UserLoader.getInstance(this).switchUser(newUser, isLogin)
            if (isLogin) {

                GlobalScope.launch { uploadData() }
            } else {

                GlobalScope.launch { downloadData() }
            }
        }
    }

    /**
     * Order is database first, then remote data, then reloading the cached user and reporting it.
     */
    fun initRealm() {
        DataInitializer.instance.initRealm(this)
        DataInitializer.instance.initRemoteData(this)
        reportUserToSentry()
    }

    /**
     * When logged in, the field is replaced by the user parsed from the cached JSON for the
     * loader's uuid; if parsing gives null, the field becomes null and nothing is sent. When not
     * logged in, the field is left as it was.
     */
    fun reportUserToSentry() {
        val userLoader = UserLoader.getInstance(this)
        if (userLoader.isLoggedIn) {
            // Also reloads user from the cache, but only when a user is signed in.
            user = JsonUtils.fromJson(UserSession.getInstance(this).getUserJson(userLoader.uuid), User::class.java)
            if (user == null) return
            val sentryUser = io.sentry.core.protocol.User().apply {
                username = user?.nickname
                email = user?.email
                id = user?.userId
            }
            Sentry.setUser(sentryUser)
        }
    }

    /**
     * Does nothing when no user is set; otherwise it stores an empty token and drops the user.
     */
    fun logoutUser() {
        if (user != null) {
            AppPreferences.setToken("")
            user = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so getInstance() works during the rest of startup; reading it before
        // onCreate throws, since the field is lateinit.
        instance = this
        Logger.log("$tag onCreate")

        //Realm
        initRealm()
        //分进程初始化
        initByProcessName()

        //多皮肤
        initServices()
        // The data upload worker runs every 2 * 60 * 1000 = 120000 ms, two minutes.
        UserLoader.getInstance(this).startWorkers()

        SdkInitializer.instance.init(this)

        ViewPump.init(ViewPump.builder().addInterceptor(CalligraphyInterceptor(
            CalligraphyConfig.Builder()
                .setDefaultFontPath("AlibabaSans-Regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        )).build())

        EventTracker.INSTANCE.init(this)

        // RecyclerView
        LoadMoreModuleConfig.defLoadMoreView = TimelineItemProvider()

        //注册Activity生命周期
        registerActivityCallbacks()
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        PushManager.getInstance().initialize(this)
        //Sentry上报 渠道号
        Sentry.setTag("Channel", ChannelHelper.instance.getChannel(this))
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so secondary dex files are installed before any
        // startup code needs their classes.
        MultiDex.install(this)
    }

    fun getCurrentUser(): User? = user

    // Imports the gallery's earlier photos into the records once the import has been asked for
    fun importHistoryPictures() {
        // Launched on GlobalScope, so the call returns at once while the conversion runs.
        GlobalScope.launch { PictureHelper.instance.convertPictureToTimeline(this@JalneniaApplication) }
    }

    suspend fun uploadData() {
        val currentUser = user
        if (currentUser != null) {
            // Uploads only when upStatus is exactly 1 and the worker is not suspended. For
            // example, upStatus 0 or a suspended worker means nothing happens and no error is
            // raised.
            if (currentUser.upStatus == 1 && !DataUploadWorker.getInstance().isSuspended) {
                DataUploadWorker.getInstance().advance(this)
            }
        }
    }

    fun exitApp() {
        // Ends the whole process at once with status 0.
        exitProcess(0)
    }

    suspend fun downloadData() {
        // A refresh needs all three: the loader's isUpEnabled, a current user, and a worker that
        // is not suspended.
        if (UserLoader.getInstance(this).isUpEnabled) {
            if (user != null && !DataUploadWorker.getInstance().isSuspended) {
                UserLoader.getInstance(this).refreshUserInfo()
            }
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instance")
        lateinit var instance: JalneniaApplication
            private set
        @JvmStatic
        fun getInstance(): JalneniaApplication {
            return instance
        }
    }
}
