/*
 * Drives the home timeline screen. Coroutines on one scope load timelines from the repository into
 * an in-memory list, buildSections groups that list by day into header and item rows, and the rows
 * are pushed to the view. A map of selected entries, keyed by start time, outlives each rebuild,
 * so rebuilt item rows keep their checked state and deletion reads from the same map. bindContext
 * must be called before the permission check or the logo backup, and the scope is cancelled when
 * the observed lifecycle is destroyed.
 */
package app.jalnenia.timeline.ui.module.home

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.jalnenia.timeline.base.BasePresenter
import app.jalnenia.timeline.common.config.PermissionGroups
import app.jalnenia.timeline.common.util.BackupManager
import app.jalnenia.timeline.common.util.DateUtils
import app.jalnenia.timeline.common.util.LogUtils
import app.jalnenia.timeline.common.util.PermissionChecker
import app.jalnenia.timeline.common.util.ToastUtils
import app.jalnenia.timeline.data.bean.HomeSection
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.datasource.remote.provider.RepositoryProvider
import app.jalnenia.timeline.datasource.repository.AppSettings
import app.jalnenia.timeline.datasource.repository.PictureRepository
import app.jalnenia.timeline.datasource.repository.TimelineRepository
import app.jalnenia.timeline.datasource.repository.TimelineRepository2
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.v0
import p.a.a.b
import java.util.LinkedHashMap

class HomePresenter : BasePresenter<HomeView>(), LifecycleObserver {

    /**
     * Set by bindContext. Because it is lateinit, reading it earlier throws, which affects
     * shouldShowTodayTip, buildSections and clickLogo.
     */
    private lateinit var context: Context

    /**
     * Created on first use by a load, refresh or token call.
     */
    private val timelineRepository: TimelineRepository by lazy {
        TimelineRepository()
    }

    /**
     * Timelines loaded so far, in repository order. loadSections appends older pages and
     * refreshTimelines replaces the whole list.
     */
    private var timelines: ArrayList<Timeline> = ArrayList()

    /**
     * 多选中的时间
     */
    private val selectedUuids: LinkedHashMap<Long, String> = LinkedHashMap()

    /**
     * 标识多选中的ID
     */
    fun getSelectedUuidsView(): LinkedHashMap<Long, String> {
        // Returns the live map, not a copy, so callers share the selection used by toggleSection
        // and deleteTimeline.
        return selectedUuids
    }

    /**
     * Called for every item row in buildSections so checkmarks survive a rebuild; both the uuid
     * and the start time must be present in the map.
     */
    private fun isSelected(timeline: Timeline): Boolean {
        return selectedUuids.containsValue(timeline.uuid)
                && selectedUuids.containsKey(timeline.startTime)
    }

    /**
     * Shared by every launch here and cancelled in onDestory.
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * Counts clicks made within the last two seconds: each thread adds one when created, its run
     * sleeps 2000 ms, then takes it back.
     */
    class PendingCounterThread : Thread() {
        // The count goes up in the constructor, on the caller's thread, so clickLogo sees it right
        // after start without waiting for run.
        init {
            runningCount++
        }

        override fun run() {
            try {
                sleep(2000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // clickLogo may reset the count to 0 while earlier threads still sleep; this guard
            // keeps their late decrements from driving it negative.
            if (runningCount > 0) runningCount--

            super.run()
        }

        companion object {

            /**
             * Volatile so decrements made on worker threads are visible where clickLogo reads the
             * count.
             */
            @Volatile
            var runningCount = 0
        }
    }

    fun bindContext(context: Context) {
        this.context = context
    }

    /**
     * Runs only while this presenter is registered as an observer of a lifecycle; cancelling stops
     * every coroutine launched here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        scope.cancel()
    }

    /**
     * Locks both the presenter and the timelines list, so two rebuilds never interleave. Entries
     * are walked in order, and a new header starts when an entry is not on the same day as the
     * group's anchor; entries on Mon 10:00, Mon 08:00 and Sun 22:00 give header, item, item,
     * header, item.
     */
    @Synchronized
    private fun buildSections() {
        synchronized(timelines) {
            val temp: MutableList<HomeSection> = ArrayList()
            if (timelines.size > 0) {
                var lastPos: b? = null
                var sectionTimelines: ArrayList<Timeline> = ArrayList()
                //HomeSection(isHeader = true, dateTime = lastPos)  容器
                var lastHomeSection: HomeSection? = null
                for (timeline in timelines) {
                    if (lastPos == null) {
                        // The first entry opens the first group; its header is anchored on that
                        // entry's start time and later receives the group's timelines.
                        lastPos = b(timeline.startTime)
                        lastHomeSection = HomeSection(isHeader = true, timeline = null, dateTime = lastPos)
                        temp.add(lastHomeSection)
                        temp.add(HomeSection(isHeader = false, timeline = timeline, dateTime = null, isSelected = isSelected(timeline)))
                        sectionTimelines = ArrayList()
                        sectionTimelines.add(timeline)
                    } else {
                        // Same day as the anchor, so the entry becomes an item row and joins the
                        // header's timeline list.
                        if (DateUtils.isSameDay(timeline.startTime, lastPos.c())) {
                            temp.add(HomeSection(isHeader = false, timeline = timeline, dateTime = null, isSelected = isSelected(timeline)))
                            sectionTimelines.add(timeline)
                        } else {
                            //如果大于等于一天，开始下一个日期轴
                            lastHomeSection?.timelines = sectionTimelines
                            // Before the next day opens, the row just added, always an item row
                            // here, is marked as its group's last.
                            temp.last().isLast = true
                            lastPos = b(timeline.startTime)
                            lastHomeSection = HomeSection(isHeader = true, timeline = null, dateTime = lastPos)
                            temp.add(lastHomeSection)
                            temp.add(HomeSection(isHeader = false, timeline = timeline, dateTime = null, isSelected = isSelected(timeline)))
                            sectionTimelines = ArrayList()
                            sectionTimelines.add(timeline)
                        }
                    }
                }
                // The final group is closed after the loop, since no following day triggers it.
                lastHomeSection?.timelines = sectionTimelines
                temp.last().isLast = true
            }

            //检测第一个日期是不是今天
            if (temp.isNotEmpty()) {
                val firstSection = temp.first()
                if (firstSection.isHeader && firstSection.dateTime != null) {
                    // If the required permissions are granted and the newest group is not today, a
                    // tip header is inserted at position 0; otherwise the first header's tips flag
                    // is cleared.
                    if (shouldShowTodayTip() && !DateUtils.isSameDay(System.currentTimeMillis(), firstSection.dateTime!!.c())) {
                        val tip = HomeSection(isHeader = true, timeline = null, tips = true, dateTime = b.q())
                        temp.add(0, tip)
                    } else {
                        firstSection.tips = false
                    }
                }
            }

            // An empty list is shown too; the call is skipped while view is null.
            view?.showSections(temp)
        }
    }

    /**
     * Pages backwards. With nothing loaded it asks for entries before now, otherwise before the
     * endTime of the last loaded entry; if that ended at 1000, the request is for entries before
     * 1000.
     */
    fun loadSections() {
        scope.launch {
            var currentMillis = System.currentTimeMillis()
            if (timelines.isNotEmpty()) {
                currentMillis = timelines.last().endTime
            }

            val temp = timelineRepository.loadTimelinesBefore(currentMillis)
            if (!temp.isNullOrEmpty()) {
                // A page already fully present is not appended again, and sections are rebuilt
                // either way.
                if (!timelines.containsAll(temp)) {
                    timelines.addAll(temp)
                }
                buildSections()
            } else {
                // An empty page ends paging; the empty view appears only when nothing was ever
                // loaded.
                if (!PictureRepository.isReady()) {
                    view?.showPictureWarning()
                }
                if (timelines.isEmpty()) {
                    view?.showEmptyView(true)
                }
            }
        }
    }

    fun refreshCommonAddressCount() {
        scope.launch {
            val result = RepositoryProvider.commonAddressQueryService().queryCommonAddresses()
            // A failed query shows a count of 0.
            val count = if (result.isSuccess) result.data!!.size else 0
            view?.showCommonAddressCount(count)
        }
    }

    fun shouldShowTodayTip(): Boolean {
        return PermissionChecker.hasPermission(context, PermissionGroups.requiredPermission())
    }

    /**
     * Reloads from the last entry's start time onward and replaces the list; with nothing loaded
     * it falls back to a first page through loadSections.
     */
    fun refreshTimelines() {
        scope.launch {
            if (timelines.isNotEmpty()) {
                val startTime = timelines.last().startTime
                timelines = timelineRepository.loadTimelinesFrom(startTime)
            }

            if (timelines.isEmpty()) {
                loadSections()
            } else {
                buildSections()
            }
        }
    }

    fun refreshToken() {
        scope.launch {
            timelineRepository.refreshToken()
        }
    }

    /**
     * Expects the caller to have already flipped section.isSelected. Because the map is keyed by
     * start time, two entries with the same start time share one slot.
     */
    fun toggleSection(section: HomeSection) {
        if (section.timeline != null) {
            if (section.isSelected) {
                selectedUuids[section.timeline!!.startTime] = section.timeline!!.uuid
            } else {
                selectedUuids.remove(section.timeline!!.startTime)
            }
        }
        // The clear action is visible exactly while something is selected.
        view?.setClearVisible(selectedUuids.isNotEmpty())
    }

    /**
     * 检查版本
     */
    fun checkVersion() {
        scope.launch {
            val result = RepositoryProvider.appApi().checkVersion()
            if (result.isSuccess) {
                val update = result.data
                // Only a successful response with isPop equal to 1 shows the update prompt.
                if (update != null && update.isPop == 1) {
                    view?.showUpdate(update)
                }
            }
        }
    }


    /**
     * Only the map is emptied; rows are not rebuilt here.
     */
    fun clearSelection() {
        selectedUuids.clear()
        view?.setClearVisible(false)
    }

    /**
     * 短时间内连续点击 logo 4 次，备份数据库文件
     */
    fun clickLogo() {
        // Each click adds one to the counter for two seconds, so four clicks within that window
        // reach the threshold; resetting the count means a fifth click does not fire again.
        PendingCounterThread().start()
        if (PendingCounterThread.runningCount >= 4) {
            PendingCounterThread.runningCount = 0
            ToastUtils.show(context, message = "The Missing Story!")

            // Any exception in the copy, such as a null Realm directory path, is caught and logged
            // instead of crashing.
            scope.launch(v0.b()) {
                try {
                    // The target is a Jalnenia folder under the app's external files directory,
                    // using the default Realm file name.
                    val backup = context.getExternalFilesDir(null).toString() + "/Jalnenia/" + Realm.getDefaultConfiguration()?.realmFileName
                    val tablePath = Realm.getDefaultConfiguration()?.realmDirectory?.path
                    LogUtils.info(viewContext(), "$backup--$tablePath")
                    BackupManager.backup(backup, tablePath!!, Realm.getDefaultConfiguration()?.realmFileName)
                } catch (e: Exception) {
                    LogUtils.error(viewContext(), e.localizedMessage)
                }
            }
        }
    }

    fun deleteTimeline(reason: String, func: () -> Unit) {
        scope.launch {
            // Iterates over a copy of the selection, so changes to the map during the network
            // calls cannot break the loop. Each entry is deleted on the server first, and the
            // local copy is removed with the given reason only when that call succeeds; failures
            // are skipped silently.
            for ((startTime, uuid) in LinkedHashMap(selectedUuids).entries) {
                val response = RepositoryProvider.timelineApi().deleteRemoteTimeline(uuid, startTime)
                if (response.isSuccess) {
                    val timeline = response.data
                    timeline?.deleteReason = reason
                    TimelineRepository2.deleteLocalTimeline(timeline)
                }
            }

            // Called after every entry has been tried, whatever the outcomes.
            func()
        }
    }

    fun getPageConfig() {
        // The stored status is shown at once, then replaced when the fetch succeeds with a covid
        // block, whose status and url are also saved.
        view?.showCovidStatus(AppSettings.getCovidStatus())
        scope.launch {
            val response = RepositoryProvider.appApi().fetchPageConfig()
            if (response.isSuccess) {
                val config = response.data
                val covid = config?.covid
                if (covid != null) {
                    AppSettings.setCovidStatus(covid.status)
                    AppSettings.setCovidUrl(covid.url)
                    //刷新界面内容
                    view?.showCovidStatus(covid.status)
                }
            }
        }
    }
}
