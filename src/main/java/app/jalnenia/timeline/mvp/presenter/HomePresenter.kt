/*
 * Drives the home timeline screen by loading timelines through HomeModel on a main-thread
 * coroutine scope. It groups them into per-day sections with header rows and estimates the list's
 * total pixel height, plus date labels keyed by pixel offset, before handing all of it to the
 * view. initialize must run before any section build, because measureItemHeight uses the context,
 * text view and pixel sizes it sets. Other methods check for updates, read page config, sync data
 * on resume and count rapid taps with short-lived DelayThread instances; the scope is cancelled on
 * ON_DESTROY.
 */
package app.jalnenia.timeline.mvp.presenter

import android.Manifest
import android.content.Context
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.jalnenia.timeline.application.JalneniaApplication
import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.bean.HomeSection
import app.jalnenia.timeline.bean.Timeline
import app.jalnenia.timeline.mvp.model.HomeModel

import app.jalnenia.timeline.data.DataSync
import app.jalnenia.timeline.data.NotificationSettings
import app.jalnenia.timeline.mvp.view.HomeView
import app.jalnenia.timeline.network.ConfigRepository
import app.jalnenia.timeline.util.AppLogger
import app.jalnenia.timeline.util.BackupHelper
import app.jalnenia.timeline.util.DensityUtil
import app.jalnenia.timeline.util.SpanFactory
import app.jalnenia.timeline.util.TextLayoutUtil
import app.jalnenia.timeline.util.TimeFormatter
import app.jalnenia.timeline.util.ToastUtils

import io.realm.Realm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

import pub.devrel.easypermissions.EasyPermissions

import java.util.ArrayList
import java.util.LinkedHashMap

class HomePresenter : BasePresenter<HomeView>(), LifecycleObserver {

    // 使用lazy委托延迟创建Model
    private val homeModel by lazy { HomeModel() }

    /**
     * Pixel sizes are all computed in initialize and stay zero until it runs.
     */
    private var spacing = 0
    private var singlePicHeight = 0
    private var multiPicHeight = 0
    private var picSpacing = 0
    private var minTextHeight = 0
    private var bottomPadding = 0
    private var textWidth = 0
    private var timelines = ArrayList<Timeline>()
    private var sectionHeaderHeight: Int = 0
    private var sectionTopOffset: Int = 0
    /**
     * Maps a cumulative height in pixels to that day's date text; insertion order follows the
     * walk, so keys ascend.
     */
    private var dateLabels = LinkedHashMap<Int, String>()
    
    private lateinit var context: Context
    private lateinit var textView: TextView

    /**
     * Coroutines launched here run on the main dispatcher, so code after a suspend call can touch
     * the view and the TextView.
     */
    private val scope = MainScope()

    /**
     * Assumes same-day timelines are adjacent; a new header starts whenever startTime leaves the
     * current header's day. An item's height is added only when the next item or the loop end
     * arrives, because isLast is unknown until then. For A and B on one day and C on the next, the
     * height is header, then A, then B as last; the label is keyed there, then come
     * sectionTopOffset, C as last and bottomPadding.
     */
    private fun buildSections() {
        if (timelines.size > 0) {
            val sections = ArrayList<HomeSection>()
            var height = 0
            var headerTime: DateTime? = null
            dateLabels.clear()
            var timelineList = ArrayList<Timeline>()
            var lastSection: HomeSection? = null
            for (timeline in timelines) {
                if (headerTime == null) {
                    val dateTime = DateTime(timeline.startTime)
                    val headerSection = HomeSection(true, null, dateTime)
                    lastSection = headerSection
                    height += sectionHeaderHeight
                    // The first label sits after the header height, while later labels sit at the
                    // end of the previous day, before sectionTopOffset is added.
                    dateLabels[height] = dateTime.toString("YYYY-MM-dd")
                    headerTime = dateTime
                    sections.add(headerSection)
                    sections.add(HomeSection(false, timeline, null))
                    timelineList = ArrayList<Timeline>()
                    timelineList.add(timeline)
                } else {
                    if (TimeFormatter.isSameDay(timeline.startTime, headerTime.millis)) {
                        height += measureItemHeight(sections.last().timeline, sections.last().isLast, sections.size)
                        timelineList.add(timeline)
                        sections.add(HomeSection(false, timeline, null))
                    } else {
                        // The finished day's timelines are attached to its header row.
                        lastSection?.timelines = timelineList
                        sections.last().isLast = true
                        height += measureItemHeight(
                            sections.last().timeline,
                            sections.last().isLast,
                            sections.size
                        )
                        val dateTime = DateTime(timeline.startTime)
                        val headerSection = HomeSection(true, null, dateTime)
                        lastSection = headerSection
                        dateLabels[height] = dateTime.toString("YYYY-MM-dd")
                        height += sectionTopOffset
                        headerTime = dateTime
                        sections.add(headerSection)
                        sections.add(HomeSection(false, timeline, null))
                        timelineList = ArrayList<Timeline>()
                        timelineList.add(timeline)
                    }
                }
            }
            // Closes the final day, which the loop never closes itself.
            lastSection?.timelines = timelineList
            sections.last().isLast = true
            height += measureItemHeight(sections.last().timeline, sections.last().isLast, sections.size)
            height += bottomPadding
            rootView?.showTimelines(sections,dateLabels, height)
        } else {
            // Nothing to show, so an empty list is sent with height 0.
            rootView?.showTimelines(ArrayList(), dateLabels, 0)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        scope.cancel()
    }

    fun checkVersion() {
        scope.launch {
            // A null result is ignored, and the update is shown only when isPop is 1.
            ConfigRepository.checkUpdate()?.apply {
                if (isPop == 1) {
                    rootView?.showUpdate(update = this)
                }
            }
        }
    }

    fun clickLogo() {
        // This is Kotlin's scope function run, so the thread is started, not run inline. Its
        // constructor has already incremented count.
        DelayThread().run {
            start()
        }
        val triggered = synchronized(DelayThread::class.java) {
            // count is the number of taps whose threads have not yet finished their 2 second
            // sleep. Taps at 0, 0.5, 1 and 1.5 s reach 4 and reset it.
            if (DelayThread.count >= 4) {
                DelayThread.count = 0
                true
            } else {
                false
            }
        }
        if (triggered) {
            ToastUtils.show("The Missing Story!")
            scope.launch(Dispatchers.IO) {
                try {
                    // The destination is the app's external files directory plus /Jalnenia/ plus
                    // the realm file name. If there is no default configuration, realmPath!!
                    // throws, and the exception is caught and logged.
                    val path = context.getExternalFilesDir(null)
                        .toString() + "/Jalnenia/" + Realm.getDefaultConfiguration()?.realmFileName
                    val realmPath = Realm.getDefaultConfiguration()?.realmDirectory?.path
                    AppLogger.i(tag, path + "--" + realmPath)
                    BackupHelper.backup(path, realmPath!!, Realm.getDefaultConfiguration()?.realmFileName)
                } catch (e: Exception) {
                    AppLogger.d(tag, e.localizedMessage)
                }
            }
        }
    }

    /**
     * The stored status is shown at once, then replaced and persisted when the server returns
     * covid config. Otherwise it is left as is.
     */
    fun getPageConfig() {
        // 先显示本地保存的状态
        rootView?.showCovidStatus(NotificationSettings.covidStatus())

        // 异步加载最新配置
        scope.launch {
            ConfigRepository.getPageConfig()?.apply {
                val covidConfig = covid
                if (covidConfig != null) {
                    NotificationSettings.setCovidStatus(covidConfig.status)
                    NotificationSettings.setCovidUrl(covidConfig.url)
                    rootView?.showCovidStatus(covidConfig.status)
                }
            }
        }
    }

    fun loadSections() {
        scope.launch {
            // buildSections runs on the main scope after the load, because it binds text into
            // textView to measure it.
            timelines = homeModel.loadTimelines()
            buildSections()
            rootView?.onSectionsLoaded()
        }
    }

    fun reloadSections() {
        loadSections()
    }

    fun refreshToken(){
        scope.launch {
            homeModel.refreshToken()
        }
    }

    fun initialize(context: Context, regularText: TextView) {
        this@HomePresenter.context = context
        this@HomePresenter.textView = regularText

        // Ratios scale a 375 px wide design. For a 1080 px screen, 1080 * 231 / 375 truncates to
        // 665, plus 20 dp, for sectionHeaderHeight.
        val screenWidth = context.resources.displayMetrics.widthPixels

        picSpacing = DensityUtil.dp2px(context, 10f)
        sectionHeaderHeight = screenWidth * 231 / 375 + DensityUtil.dp2px(context, 20f)
        spacing = DensityUtil.dp2px(context, 4f)
        sectionTopOffset = screenWidth * 140 / 375 + DensityUtil.dp2px(context, 20f)
        textWidth = screenWidth - DensityUtil.dp2px(context, 120f)
        minTextHeight = DensityUtil.dp2px(context, 24f)
        // Keeps a 343:180 aspect ratio on the width minus 32 dp; multiPicHeight uses 343:111
        // instead.
        singlePicHeight = (screenWidth - DensityUtil.dp2px(context, 32f)) * 180 / 343
        multiPicHeight = (screenWidth - DensityUtil.dp2px(context, 32f)) * 111 / 343
        AppLogger.d("picHeight-textWidth", "$multiPicHeight-$textWidth")
        bottomPadding = DensityUtil.dp2px(context, 40f)
    }

    /**
     * 估算单条时间线条目的高度（文字与图片）
     */
    private fun measureItemHeight(
        timeline: Timeline?,
        isLast: Boolean,
        position: Int
    ): Int {
        // Header rows carry no timeline and add nothing.
        if (timeline == null) return 0
        var itemHeight = spacing * 2
        // The shared textView is filled with this timeline's styled text so its wrapped height at
        // textWidth can be measured, with minTextHeight as the floor.
        SpanFactory.bindTimeline(
            context,
            textView,
            timeline.name,
            timeline.isConfirm == 1,
            timeline.shortAddress,
            timeline.commonAddress,
            timeline.noets
        )
        itemHeight += TextLayoutUtil.measureHeight(textView, textWidth)
            .coerceAtLeast(minTextHeight)
        // A null or empty picture list means a text-only item; the last item of a day gets 9 extra
        // spacings.
        if (timeline.pictures?.isEmpty() != false) {
            if (isLast) {
                itemHeight += spacing * 9
            }
            return itemHeight
        }
        // More than two pictures take two multiPicHeight rows with half a picSpacing between them.
        // Otherwise one singlePicHeight row is used; with spacing of 12 px that adds 72 plus
        // singlePicHeight.
        itemHeight += if (timeline.pictures.size > 2) {
            spacing * 6 + multiPicHeight * 2 + picSpacing / 2
        } else {
            spacing * 6 + singlePicHeight
        }

        if (isLast) {
            itemHeight += spacing * 3
        }
        return itemHeight
    }

    /**
     * The shared counter is raised on construction and lowered after the 2 second sleep, so it
     * tracks taps within the last 2 seconds.
     */
    class DelayThread : Thread() {
        companion object {
            @Volatile
            var count = 0
        }

        init {
            synchronized(DelayThread::class.java) {
                count++
            }
        }

        override fun run() {
            try {
                sleep(2000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            synchronized(DelayThread::class.java) {
                // A click handler may already have reset count to 0, so this check stops it going
                // negative.
                if (count > 0) {
                    count--
                }
            }
            super.run()
        }
    }

    /**
     * 从前台返回应用时的处理
     */
    fun onResume(context: Context) {
        // On IO, data is downloaded only when both storage permissions are held, but upload always
        // runs. Sections are then reloaded back on the main dispatcher.
        scope.launch {
            withContext(Dispatchers.IO) {
                if (EasyPermissions.hasPermissions(
                        context, *arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    )
                ) {
                    DataSync.downloadData(JalneniaApplication.getInstance())
                }
                DataSync.uploadData()
            }
            reloadSections()
        }
    }

    /**
     * 两次点击事件（2秒内快速点击两次时执行action）
     */
    fun runAfterDelay(action: () -> Unit) {
        // The new thread has already incremented count before this check. When count is at least
        // 1, it is reset and action runs on the calling thread.
        DelayThread().run { start() }
        if (DelayThread.count >= 1) {
            DelayThread.count = 0
            action()
        }
    }

}
