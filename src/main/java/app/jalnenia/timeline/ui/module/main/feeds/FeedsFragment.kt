/*
 * Runs the home feed screen: a list of day feeds with a collapsible month calendar above it, a
 * publish panel, multi-select sharing and deletion, and an auto-start tip banner. FeedsPresenter
 * loads pages and date ranges, and every load result passes through updateCalendarSchemes, which
 * merges days into schemeMap so the calendar can mark them and refuse taps on days without data.
 * Date choices from the calendar, the month picker or the today button go through selectDate. It
 * either scrolls to a feed already in the adapter or asks the presenter for the range, which comes
 * back through showFeedsForDate. Event-bus messages trigger reloads, and some clear schemeMap
 * first. toggleCalendar keeps calendarExpanded, the app bar scroll flags, list padding and the tip
 * banner in step.
 */
package app.jalnenia.timeline.ui.module.main.feeds

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import app.jalnenia.image_picker.ui.ImagePickerActivity
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.dpToPxFloat
import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.util.setClickListener
import app.jalnenia.timeline.util.setImageTint
import app.jalnenia.timeline.user.GuideSettings
import app.jalnenia.timeline.user.SimpleAnimatorListener
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.common.RouterLinks
import app.jalnenia.timeline.util2.AutoStartManager
import app.jalnenia.timeline.util2.DateUtils
import app.jalnenia.timeline.util2.EventBusHelper
import app.jalnenia.timeline.util2.PermissionUtil
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter
import app.jalnenia.timeline.component.recyclerview.loader.ListLoader
import app.jalnenia.timeline.component.recyclerview.loader.ListLoadCallback
import app.jalnenia.timeline.component.service.AnalysisService
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.event.EventReporter
import app.jalnenia.timeline.component.worker.FetchLocationWorker
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.model.vo.Feed
import app.jalnenia.timeline.analysis.AnalysisSummary
import app.jalnenia.timeline.analysis.ChartDefaults
import app.jalnenia.timeline.domain.event.DataChangedEvent
import app.jalnenia.timeline.analysis.EnabledFlag
import app.jalnenia.timeline.analysis.ImportOptions
import app.jalnenia.timeline.analysis.LocationHolder
import app.jalnenia.timeline.analysis.TextHolder
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import app.jalnenia.timeline.ui.base.BaseListFragment
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.analysis.AnalysisFragment
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.module.main.timeline.preview.TimelinePreviewPhotoActivity
import app.jalnenia.timeline.ui.module.search.SearchActivity
import app.jalnenia.timeline.ui.module.search.poi_detail.SearchPoiDetailActivity
import app.jalnenia.timeline.ui.widget.HomePanelView
import app.jalnenia.timeline.ui.widget.HomeShareView
import app.jalnenia.timeline.ui.widget.PublishTopView
import app.jalnenia.timeline.ui.widget.StateCallback
import app.jalnenia.timeline.ui.widget.layout_manager.FastScrollLayoutManager
import app.jalnenia.timeline.ui.widget.wheel_picker.DateWheelPicker

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ktx.statusBarHeight
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

import app.gallery.ImageItem
import app.dialog.model.ActionParam
import app.dialog.model.ContentLayout
import app.dialog.model.DialogParams
import app.dialog.model.ItemParam
import app.dialog.model.ViewPairListener

import kotlinx.android.synthetic.main.fragment_feeds.*
import kotlinx.android.synthetic.main.view_auto_start_tips.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.Months

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * 动态 Fragment
 */
class FeedsFragment : BaseListFragment<Feed>(),
    FeedListView, FeedActionListener,
    CalendarView.OnCalendarSelectListener,
    CalendarView.OnMonthChangeListener,
    CalendarView.OnCalendarInterceptListener {

    /**
     * Casts the base adapter to the FeedAdapter built by getListAdapter, so fragment code can
     * reach selection, list and map-shot methods.
     */
    val feedsAdapter: FeedAdapter
        get() = adapter as FeedAdapter


    /**
     * Three screen heights in pixels, set in initView; once scrollOffset passes it, the main
     * activity's tabs collapse. On a screen 2,000 px tall this is 6,000 px.
     */
    private var scrollThreshold: Int = 0
    /**
     * Running sum of every dy reported to the scroll listener added in initView; nothing here
     * resets it.
     */
    private var scrollOffset = 0

    /**
     * Last AnalysisSummary from the sticky event, kept so the home panel can be filled again when
     * listeners are bound.
     */
    private var analysisData: AnalysisSummary? = null

    /**
     * True while the calendar panel is slid into view; toggleCalendar flips it before animating,
     * and the tips, the multi-select action and the animator callbacks read it.
     */
    private var calendarExpanded: Boolean = false
    /**
     * Assigned from ctlLayout inside toggleCalendar, before the animator callbacks that change its
     * scroll flags can run.
     */
    private lateinit var mLayoutParams: AppBarLayout.LayoutParams
    /**
     * Shows the first-time guides over the list and home panel in initView, and the profile guide
     * on each resume.
     */
    private var topBarHelper = FeedGuideManager()

    /**
     * Distance the calendar container slides; initView adds the status bar height, so this start
     * value only holds until then.
     */
    private var appBarHeight = 318f.dpToPxFloat()

    //平滑滚动
    private var feedsScroller = ScrollToPositionHelper()
    /**
     * Shares feedsScroller, which selectDate and showFeedsForDate use to scroll the list;
     * bindListeners adds it to rvList.
     */
    private val smoothScrollListener = SmoothMoveScrollListener(feedsScroller)

    /**
     * Created in initView and added to the activity's content frame, not to this fragment's
     * layout; onDestroyView removes it.
     */
    private lateinit var mPublishTopView: PublishTopView

    override fun getLayoutId(): Int = R.layout.fragment_feeds

    override fun isRefreshEnabled(): Boolean = true

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return FastScrollLayoutManager(requireContext())
    }

    override fun getListAdapter(): BaseRecyclerViewAdapter<Feed> {
        return FeedAdapter(this)
    }

    override fun getRecyclerView(): RecyclerView {
        return rvList
    }

    /**
     * The cast only changes the generic type; the loader property below casts the same object back
     * to FeedsPresenter to reach its date methods.
     */
    override fun getListLoader(): ListLoader<ListLoadCallback<Feed>, Feed> {
        return FeedsPresenter(requireContext()) as ListLoader<ListLoadCallback<Feed>, Feed>
    }

    /**
     * A Kotlin property named loader would compile to a getLoader() method that clashes with the
     * inherited getLoader(); JvmName gives the getter another name.
     */
    @get:JvmName("getFeedsLoader")
    val loader: FeedsPresenter
        get() = getLoader() as FeedsPresenter

    /**
     * Captured once when the fragment is created. The three fields below define today for the
     * calendar, the today button and tap interception, and they stay fixed for the fragment's
     * life.
     */
    private val currentDateTime = DateTime.now()
    private var currentYear = currentDateTime.year
    private var currentMonth = currentDateTime.monthOfYear
    private var currentDay = currentDateTime.dayOfMonth

    //date key (yyyyMMdd) -> calendar carrying whether that day has records
    private val schemeMap: MutableMap<String, Calendar> = mutableMapOf()


    /**
     * Sizes the bars for the status bar, hides the calendar, hooks up the panels, the share bar
     * and the list scroll behaviour, shows the guides, then binds the calendar controls.
     */
    override fun initView() {
        lifecycle.addObserver(msvMap)
        msvMap.configureMap()
        feedsAdapter.setMapShotView(msvMap)

        // The container also gets the status bar height as top padding below, so the full height,
        // for example 318 dp plus a 24 dp bar, must be used to slide it fully out of view.
        appBarHeight = 318f.dpToPxFloat() + statusBarHeight
        llCalendarContainer.setPadding(
            llCalendarContainer.paddingLeft,
            statusBarHeight,
            llCalendarContainer.paddingRight,
            llCalendarContainer.paddingBottom
        )
        //初始位
        llCalendarContainer.translationY = -appBarHeight
        // Both bars grow by the status bar height so their content sits below it.
        toolbar.layoutParams.height = 60.dpToPx() + statusBarHeight
        ctlLayout.layoutParams.height = 133.dpToPx() + statusBarHeight

        autoStartTipsView.bindAppBarLayout(appBarLayout, rvList)
        // The open button does nothing in multi-select mode; otherwise it opens the auto-recording
        // page flagged as coming from the guide and logs two events.
        autoStartTipsView.tvOpen.setClickListener {
            if (!feedsAdapter.isSelectMode()) {
                ARouter.getInstance().build(RouterLinks.WebLinks.INSTANCE.getAutoRecordingUri())
                    .withBoolean("is_guide_auto_start", true)
                    .navigation()
                postStickyEvent(
                    "tipClick", EventParams()
                        .put("tipContent", autoStartTipsView.tvTips.text.toString())
                )
                postStickyEvent(
                    "viewAutoLaunch", EventParams()
                        .put("src", "首页横幅提示")
                )
            }
        }

        homePanelView.attachToAppBar(appBarLayout)
        homePanelView.setOnPanelViewClickListener(object : HomePanelView.OnPanelViewClickListener {
            override fun onRecordClick() {
                openEditTimeline(null, EditTimelineActivity.CreateUse.ADD_NOTE)
            }

            override fun onPhotoClick() {
                // Request code 112 is the one onActivityResult matches to hand the picked images
                // to the editor; the publish view below uses the same code.
                ImagePickerActivity.start(requireActivity(), 112)
                postStickyEvent(
                    "picPickupSubPage",
                    EventParams()
                        .put("src", "首页发布器")
                )
            }

            override fun onCalendarClick() {
                toggleCalendar()
            }

            override fun onSearchClick() {
                postEvent("HOME_SEARCH", null)
                SearchActivity.start(requireActivity())
            }

            override fun onAddClick() {
                // mPublishTopView is assigned just below; this listener only runs on a click after
                // initView returns, so the field is set by then.
                mPublishTopView.show()
            }
        })
        mPublishTopView =
            PublishTopView(
                requireContext(), null, 0
            )
        // Added to the activity's android.R.id.content frame so it can overlay the whole screen.
        val contentView = requireActivity().window.decorView.findViewById<FrameLayout>(android.R.id.content)
        contentView.addView(mPublishTopView)
        mPublishTopView.setOnPublishTopViewClickListener(object :
            PublishTopView.PublishListener {
            override fun onRecordClick() {
                openEditTimeline(null, EditTimelineActivity.CreateUse.ADD_NOTE)
            }

            override fun onPhotoClick() {
                ImagePickerActivity.start(requireActivity(), 112)
                postStickyEvent(
                    "picPickupSubPage",
                    EventParams()
                        .put("src", "首页发布器")
                )
            }
        })

        shareView.setOnShareViewClickListener(ShareViewClickListener(shareView, this))

        // With a display 2,000 px high the threshold is 6,000 px.
        scrollThreshold = resources.displayMetrics.heightPixels * 3
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // Moves of 5 px or less are ignored, so small jitters do not toggle the bottom
                // tabs. Scrolling up (negative dy) shows them and scrolling down hides them, and
                // nothing changes in multi-select mode.
                if (abs(dy) > 5) {
                    if (!feedsAdapter.isSelectMode()) {
                        if (activity is MainActivity) {
                            setMainBottomVisible(dy < 0)

                            val activity = activity as MainActivity
                            // Tabs collapse once the summed offset exceeds the threshold, for
                            // example at 6,001 px on a 2,000 px screen, and expand again when it
                            // is 6,000 or less.
                            activity.setTabsCollapsed(scrollOffset > scrollThreshold)
                        }
                    }
                }
            }
        })

        topBarHelper.showFirstTimeGuides(
            requireActivity(), rvList, homePanelView
        )

        bindListeners()
    }

    /**
     * Does nothing when the host is not MainActivity.
     */
    fun setMainBottomVisible(visible: Boolean) {
        if (activity is MainActivity) {
            val activity = activity as MainActivity
            activity.setTabsVisible(visible)
        }
    }

    private fun bindListeners() {
        // Month names come from R.array.months, which is indexed from 0, so month 1 maps to entry
        // 0.
        tvDate!!.text = getString(
            R.string.feed_calendar_date,
            currentYear,
            resources.getStringArray(R.array.months)[currentMonth - 1]
        )

        //date picker
        tvDate.setClickListener {
            // DateRangeOnShowListener bounds the picker when the dialog appears. Confirm selects
            // the first day of the picked month with negative set, so any loaded feed in that
            // month matches, and scrollList false only moves the calendar page when one is found.
            ContentLayout.COMMON.show(
                requireContext(),
                DialogParams(
                    listOf(
                        ItemParam.factory.ofContentLayout(R.layout.picker_date)
                    ),
                    listOf(
                        dialogAction(R.string.common_cancel) { holder, dialog -> },
                        dialogAction(R.string.common_confirm, titleColorRes = R.color.ui_main) { holder, dialog ->
                            val picker = holder.findViewById<DateWheelPicker>(R.id.date_picker)
                            selectDate(
                                selectedDate = DateTime(picker.selectedYear, picker.selectedMonth, 1, 0, 0),
                                negative = true,
                                scrollList = false
                            )
                        }
                    ),
                    true, true, DateRangeOnShowListener, null
                )
            ) {}
        }

        //go today btn
        ivGoToday.setClickListener {
            // Selects the current moment with negative false, so only a feed for today's exact day
            // matches; if none is loaded, the presenter loads the range.
            cvCalendar.scrollToCalendar(currentYear, currentMonth, currentDay)
            selectDate(DateTime.now(), negative = false)

            postEvent("clickBackToToday", null)
        }

        //previous month btn
        ivPrevMonth.setClickListener {
            cvCalendar.scrollToPre()
        }

        //next month btn
        ivNextMonth.setClickListener {
            cvCalendar.scrollToNext()
        }
        ivCalendarClose.setClickListener {
            toggleCalendar()
        }

        // This fragment handles day selection, month changes and tap interception for the
        // calendar.
        cvCalendar.setOnCalendarSelectListener(this)
        cvCalendar.setOnMonthChangeListener(this)
        cvCalendar.setOnCalendarInterceptListener(this)

        cvCalendar.scrollToCalendar(currentYear, currentMonth, currentDay)

        // Two more scroll listeners: one for the smooth scroller, one given the calendar and the
        // adapter.
        rvList.addOnScrollListener(smoothScrollListener)
        rvList.addOnScrollListener(FeedScrollListener(cvCalendar, feedsAdapter))
    }

    override fun initListeners() {
        super.initListeners()
        // Re-applies a summary received earlier, if there is one.
        if (analysisData != null) {
            homePanelView.setData(analysisData!!)
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {}


    /**
     * The calendar also reports selections that are not clicks; those only refresh the today
     * button, while a click selects that exact day in the list.
     */
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        updateTodayButton(calendar.year, calendar.month, calendar.day)
        if (isClick) {
            selectDate(DateTime(calendar.year, calendar.month, calendar.day, 0, 0), false)
            postEvent("selectDate", null)
        }
    }

    /**
     * For each month shown, refreshes the header title and the three navigation buttons, and asks
     * the presenter to preload feeds from midnight on the first day of that month.
     */
    override fun onMonthChange(year: Int, month: Int) {
        tvDate!!.text = getString(R.string.feed_calendar_date, year, resources.getStringArray(R.array.months)[month - 1])

        updateTodayButton(year, month, cvCalendar.curDay)
        updatePrevMonthButton(year, month)
        updateNextMonthButton(year, month)

        loader.preloadShowMonthFeeds(DateTime(year, month, 1, 0, 0).millis)
    }

    /**
     * Returning true blocks the tap. While the presenter is requesting, every day is blocked;
     * otherwise today is never blocked, and any other day is allowed only if schemeMap has an
     * entry under calendar.toString(). That string must match the yyyyMMdd keys built by
     * formatDateKey, for example 20210605.
     */
    override fun onCalendarIntercept(calendar: Calendar): Boolean {
        if (loader.isRequesting()) return true
        if (calendar.year == currentYear && calendar.month == currentMonth && calendar.day == currentDay) return false

        return schemeMap[calendar.toString()] == null
    }

    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {}

    /**
     * Every load path (first page, more pages, refresh and range loads) passes its data through
     * updateCalendarSchemes so the calendar marks those days.
     */
    override fun onInitializeDone(data: List<Feed>, e: Throwable?) {
        super<BaseListFragment>.onInitializeDone(data, e)
        updateCalendarSchemes(data)
    }

    /**
     * Only the calendar marks change here; the list contents stay as they are.
     */
    override fun showFeeds(list: MutableList<Feed>) {
        updateCalendarSchemes(list)
    }

    override fun onLoadMoreDone(data: List<Feed>, e: Throwable?) {
        super<BaseListFragment>.onLoadMoreDone(data, e)
        updateCalendarSchemes(data)
    }

    override fun onRefreshDone(data: List<Feed>, e1: Throwable?) {
        super<BaseListFragment>.onRefreshDone(data, e1)
        updateCalendarSchemes(data)
    }

    /**
     * Replaces the whole list with the loaded range. With scrollList it scrolls to the first
     * matching feed, or stops if none matches; without it, only the calendar page moves to the
     * timestamp's month.
     */
    override fun showFeedsForDate(timestamp: Long, result: List<Feed>, negative: Boolean, scrollList: Boolean) {
        updateCalendarSchemes(result)
        feedsAdapter.setList(result)
        if (scrollList) {
            val feed = findFeedByDate(DateTime(timestamp), negative) ?: return
            feedsScroller.scrollToPosition(rvList, getFeedPosition(feed))
            cvCalendar.scrollToCalendar(feed.date.year, feed.date.monthOfYear, feed.date.dayOfMonth)
        } else {
            scrollCalendarToDate(DateTime(timestamp))
        }
    }

    /**
     * Adds the feed to the selection and shows the new count in the share bar.
     */
    override fun onFeedClick(selectedFeed: Feed) {
        feedsAdapter.selectFeed(selectedFeed)

        shareView.setTitleCount(feedsAdapter.getSelectedTimelines().size)
    }

    /**
     * Removes the feed from the selection and updates the share bar count.
     */
    override fun onFeedEdit(unselectedFeed: Feed) {
        feedsAdapter.unselectFeed(unselectedFeed)

        shareView.setTitleCount(feedsAdapter.getSelectedTimelines().size)
    }

    /**
     * Opens the long-press action menu instead of deleting straight away.
     */
    override fun onFeedDelete(feed: Feed) {
        showFeedMenu(feed)
    }

    /**
     * Opens the editor for this timeline and logs which parts it contains and which element was
     * tapped.
     */
    override fun onTimelineNote(timeline: Timeline, clickElement: String) {
        EditTimelineActivity.start(
            requireContext(),
            timeline.uuid,
            timeline.startTime,
            EditTimelineActivity.Source.HOM_POI
        )
        postStickyEvent(
            "noteFeedClick",
            EventParams()
                .put("inclPoi", timeline.hasPoi())
                .put("createFrom", timeline.createFromName)
                .put("inclPic", isCollectionNotEmpty(timeline.pictures))
                .put("inclText", timeline.getNotes().isNotEmpty())
                .put("clickElement", clickElement)
        )
    }

    override fun onPicturePreview(
        currentTimeline: Timeline,
        currentPicture: Picture,
        allIncludePicturesTimelineUUID: Array<String>
    ) {
        // Hands the preview request to FeedStoragePermissions together with this fragment; the
        // click is logged straight away, whatever the permission outcome.
        FeedStoragePermissions.requestPicturePreviewPermission(
            this,
            currentTimeline,
            currentPicture,
            allIncludePicturesTimelineUUID
        )

        postStickyEvent(
            "noteFeedClick",
            EventParams()
                .put("inclPoi", currentTimeline.hasPoi())
                .put("createFrom", currentTimeline.createFromName)
                .put("inclPic", true)
                .put("inclText", currentTimeline.getNotes().isNotEmpty())
                .put("clickElement", "图片")
        )
    }

    /**
     * Opens the analysis tab for one day, from the day start to 86,400,000 ms later minus 1. For
     * example, a start of 0 gives an end of 86,399,999, the last millisecond of a 24-hour day.
     */
    override fun onDateSelected(time: Long) {
        val dayStart = DateUtils.getStartOfDay(time, 0)
        AnalysisFragment.updateTimes(dayStart, 86400000 + dayStart - 1L)
        val activity = requireActivity() as MainActivity
        activity.selectTab(1)
        activity.setTabsVisible(true)
    }

    /**
     * Leaves the selection UI: clears the selected feeds, hides the share bar, and brings back the
     * tabs and the home panel.
     */
    override fun onRefresh() {
        feedsAdapter.clearSelection()

        shareView!!.hide()
        setMainBottomVisible(true)
        homePanelView!!.isEnabled = true
    }

    /**
     * Enters the selection UI: shows the share bar, hides the tabs and disables the home panel
     * while selecting.
     */
    override fun onScrollToTop() {
        shareView!!.show()

        setMainBottomVisible(false)
        homePanelView!!.isEnabled = false
    }

    fun showPermissionRationale() {
        // Confirming asks AutoStartManager for the auto-start permission with request code 0.
        CommonDialogs.showCancelConfirm(
            requireContext(),
            confirmCallback = {
                AutoStartManager.requestPermission(requireActivity(), 0)
            })
    }

    fun previewPhoto(
        currentTimeline: Timeline,
        currentPicture: Picture,
        allIncludePicturesTimelineUUID: Array<String>
    ) {
        TimelinePreviewPhotoActivity.start(
            requireContext(),
            currentTimeline.uuid,
            currentTimeline.startTime,
            currentPicture.uuid,
            allIncludePicturesTimelineUUID
        )
    }

    /**
     * Permission result
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        FeedStoragePermissions.handlePermissionResult(this, requestCode, grantResults)

        // The photo-access event is sent only when the requested permissions are the storage set,
        // so other permission results are not logged as photo choices.
        if (PermissionUtil.hasAllStoragePermissions(permissions)) {
            postStickyEvent(
                "viewSystemPhoto", EventParams()
                    .put("src", "首页-照片功能")
                    .put("allow", PermissionUtil.hasStorageGranted(permissions, grantResults))
            )
        }
    }

    private fun openEditTimeline(images: ArrayList<ImageItem>? = null, createUse: EditTimelineActivity.CreateUse) {
        // Request code 110 is matched in onActivityResult to return the calendar and list to today
        // after a successful edit.
        EditTimelineActivity.startForResult(requireActivity(), 110, EditTimelineActivity.Source.UNKNOWN, images, createUse)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 112 pairs with the picker started from the panels. A missing extra is ignored; otherwise
        // the list is opened as an album note in the editor and its size is logged.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            val images =
                data?.getSerializableExtra(ImagePickerActivity.getResultKey())
            if (images != null) {
                val imageList = images as ArrayList<ImageItem>
                openEditTimeline(imageList, EditTimelineActivity.CreateUse.ADD_ALBUM)
                postStickyEvent("completeButtonClick", EventParams().put("picPickupNumber", imageList.size))
            }
        } else if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            reloadCalendarAndScroll()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, then re-checks the tip banner, the profile guide and the notice
        // dialog.
        reloadFeeds()

        updateAutoStartTips()
        topBarHelper.showProfileGuide(requireActivity())

        showCloseServiceDialog()

        postEvent("viewStoryPage", null)
    }

    override fun onDestroyView() {
        // Removes every scroll listener on the list, including those added in initView and
        // bindListeners. It also takes the publish view out of the activity frame; otherwise the
        // view would stay on screen and the next initView would add another one.
        rvList.clearOnScrollListeners()
        (mPublishTopView.parent as? ViewGroup)?.removeView(mPublishTopView)
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(anything: LocationHolder) {
        // Any LocationHolder event reloads the feeds from the last loaded end time.
        reloadFeeds()
    }

    @Subscribe
    fun onEvent(enabledFlag: EnabledFlag) {
        // Reloads only when the flag reports enabled.
        if (enabledFlag.isEnabled()) {
            reloadFeeds()
        }
    }

    @Subscribe
    fun onEvent(anything: TextHolder) {
        // TextHolder, ImportOptions and DataChangedEvent drop all calendar marks before reloading,
        // so days that no longer have data lose their mark; the other reload events keep the
        // existing marks.
        schemeMap.clear()
        cvCalendar.clearSchemeDate()
        reloadFeeds()
    }

    @Subscribe
    fun onEvent(anything: ImportOptions) {
        schemeMap.clear()
        cvCalendar.clearSchemeDate()
        reloadFeeds()
    }

    /**
     * A sticky event handled on the main thread, then removed so a later registration does not
     * receive it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(anything: ChartDefaults) {
        reloadFeeds()
        loadingView.hide()
        EventBusHelper.removeStickyEvent(anything.javaClass)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(anything: DataChangedEvent?) {
        // Null events are ignored; otherwise marks are cleared, feeds reloaded, the location
        // worker advanced and the analysis service started.
        if (null == anything) {
            return
        }

        schemeMap.clear()
        cvCalendar.clearSchemeDate()

        reloadFeeds()

        FetchLocationWorker.getInstance(requireContext()).advance(requireActivity().application)
        AnalysisService.start(requireContext())
    }

    @Subscribe(sticky = true)
    fun onEvent(analysisData: AnalysisSummary) {
        // Sticky, so the latest summary is delivered on registration; it is stored for
        // initListeners and bound at once.
        this.analysisData = analysisData

        //binding
        bindHomePanel()
    }

    fun reloadCalendarAndScroll() {
        // Used after an edit: shows today in the calendar and the list, then expands the app bar
        // 300 ms later.
        cvCalendar.scrollToCalendar(currentYear, currentMonth, currentDay)
        selectDate(DateTime.now(), negative = false)

        appBarLayout.postDelayed({ appBarLayout.setExpanded(true, true) }, 300L)
    }

    fun selectDate(selectedDate: DateTime, negative: Boolean, scrollList: Boolean = true) {
        // If a matching feed is already loaded, it scrolls the list to it and moves the calendar
        // to that feed's own day, or with scrollList false only flips the calendar page. Otherwise
        // the presenter loads from the selected month up to today and answers through
        // showFeedsForDate.
        val feed = findFeedByDate(selectedDate, negative)


        if (feed != null) {
            if (scrollList) {
                feedsScroller.scrollToPosition(rvList, getFeedPosition(feed))
                cvCalendar.scrollToCalendar(feed.date.year, feed.date.monthOfYear, feed.date.dayOfMonth)
            } else {
                scrollCalendarToDate(selectedDate)
            }
        } else {
            loader.loadSelectedMonthToCurrentFeeds(
                selectedDate.millis,
                currentDateTime.millis,
                negative,
                scrollList
            )
        }
    }

    private fun reloadFeeds() {
        // The presenter restarts from the end time of the last feed in the list, or from now when
        // the list is empty or that feed has no data.
        loader.setSelectedTimestamp(feedsAdapter.data.lastOrNull()?.data?.endTime ?: System.currentTimeMillis())
    }

    private fun findFeedByDate(date: DateTime, negative: Boolean): Feed? {
        // Returns the first feed in adapter order with the same year and month; with negative
        // false the day must match too. For 2021-06-01 with negative true, a June 20 feed matches;
        // with negative false it does not.
        return feedsAdapter.data
            .find { it.date.year == date.year && it.date.monthOfYear == date.monthOfYear &&
                (negative || it.date.dayOfMonth == date.dayOfMonth)}
    }

    private fun getFeedPosition(feed: Feed?): Int {
        // A null feed, or one the adapter does not find (-1), maps to position 0, the top of the
        // list.
        val position = if (feed == null) {
            0
        } else feedsAdapter.getItemPosition(feed)
        return if (position == -1) 0 else position

    }

    private fun formatDateKey(year: Int, month: Int, day: Int): String {
        // Zero-pads month and day to two digits: 2021, 6, 5 gives 20210605, and 2021, 12, 25 gives
        // 20211225.
        return "${year}" + "${(if (month < 10) "0$month" else month)}" + "${(if (day < 10) "0$day" else day)}"
    }

    private fun updateCalendarSchemes(feeds: List<Feed>) {
        // Header rows are skipped. A day's scheme is the string true when any of its same-day
        // timelines is an available record, and false otherwise, including a null list. Later
        // feeds for the same day overwrite earlier entries, and the whole accumulated map, not
        // just this batch, then goes to the calendar.
        for (feed in feeds) {
            if (feed.isHeader) continue

            val key = formatDateKey(feed.date.year, feed.date.monthOfYear, feed.date.dayOfMonth)
            val calendar = Calendar().apply {
                year = feed.date.year
                month = feed.date.monthOfYear
                day = feed.date.dayOfMonth
                scheme = ((feed.sameDayTimelines?.firstOrNull { it.isAvailableRecord }?.isAvailableRecord == true).toString())
            }

            schemeMap[key] = calendar
        }
        cvCalendar.setSchemeDate(schemeMap)
    }

    private fun scrollCalendarToDate(selectedDate: DateTime) {
        // Takes the month of the middle entry of the current page's calendars as the page month.
        // Months.monthsBetween then gives whole months to the target: a June page and 15 August
        // give +2, and a selected April gives -2. The pager jumps by that without animation.
        val page = cvCalendar.currentMonthCalendars[cvCalendar.currentMonthCalendars.size/2]
        val pageDate = DateTime(page.year, page.month, 1, 0, 0, 0)
        val monthDiff = Months.monthsBetween(pageDate, selectedDate)
            .months
        cvCalendar.monthViewPager.setCurrentItem(
            cvCalendar.monthViewPager.currentItem + monthDiff, false)
    }

    private fun bindHomePanel() {
        if (analysisData != null) {
            homePanelView.setData(analysisData!!)
        }
    }

    private fun deleteTimelines(c: Map<Long, String>, d: String) {
        // c maps start time to uuid, and more than one entry tells the reason dialog that several
        // items are being deleted. The chosen reason's id, or an empty id if there is none, is
        // passed on with d. On completion, the selection is cleared, the count reset to 0 and the
        // feeds reloaded.
        CommonDialogs.showDeleteReasons(requireContext(), c.size > 1) { reason ->
            loader.deleteTimeline(reason?.id ?: "", c, d) {
                feedsAdapter.clearSelection()
                shareView!!.setTitleCount(0)
                reloadFeeds()
            }
        }
    }

    private fun showFeedMenu(b: Feed) {
        // Nothing is shown for a feed without data. The menu order is edit, location name, delete,
        // multi-select, cancel.
        if (b.data == null) {
            return
        }

        val d = b.data
        val actionParams = arrayListOf<ActionParam>()
        actionParams.add(
            dialogAction(
                titleId = R.string.edit,
                action = { holder, dialog ->
                    EditTimelineActivity.startEdit(
                        requireActivity(),
                        d!!.uuid,
                        d.startTime,
                        EditTimelineActivity.Source.HOME_LONG_PRESS,
                        EditTimelineActivity.Mode.EDIT
                    )
                })
        )

        // The location entry appears only when the coordinates are not both 0.0 and the name is
        // not empty. Tapping opens the POI detail only when hasPoi is true; otherwise the tap does
        // nothing.
        if ((d!!.lat != 0.0 || d.lon != 0.0) && d.name.isNotEmpty()) {
            actionParams.add(
                dialogAction(
                    titlePlaceholder = d.name,
                    titleColorRes = if (d.hasPoi()) R.color.color_poi else R.color.colorPrimary,
                    action = { holder, dialog ->
                        if (d.hasPoi()) {
                            SearchPoiDetailActivity.companion.start(
                                requireContext(),
                                d.usePoiId,
                                SearchPoiDetailActivity.SourceType.HOME_LONG_PRESS
                            )
                        }
                    })
            )
        }
        // Deletes just this timeline, keyed by its start time.
        actionParams.add(
            dialogAction(titleId = R.string.delete, titleColorRes = R.color.ui_warning) { holder, dialog ->
                deleteTimelines(mapOf(d.startTime to d.uuid), "长按删除单条")
            }
        )
        // First closes an open calendar, then selects this feed and enters select mode.
        actionParams.add(
            dialogAction(R.string.feed_multi_select) { holder, dialog ->
                if (calendarExpanded) {
                    toggleCalendar()
                }
                feedsAdapter.toggleFeed(b)
                feedsAdapter.enterSelectMode()
            }
        )
        actionParams.add(
            dialogAction(titleId = R.string.common_cancel, titleColorRes = R.color.ui_cancel) { holder, dialog -> }
        )

        ContentLayout.COMMON.show(requireContext(),
            DialogParams(
                emptyList(), actionParams,
                true, true, null, null
            )
        ) {}
    }

    private fun updateTodayButton(year: Int, month: Int, currentDay: Int) {
        // When the shown date is today, the button is tinted primary and disabled; otherwise it is
        // grey and enabled.
        val isToday = (this.currentYear == year && this.currentMonth == month && this.currentDay == currentDay)

        ivGoToday.setImageTint(if (isToday) resources.getColor(R.color.colorPrimary) else resources.getColor(R.color.color_666666))

        ivGoToday.isEnabled = !isToday
    }


    private fun updatePrevMonthButton(year: Int, month: Int) {
        // Disabled and light grey when the shown month is the calendar's minimum range month; the
        // same check against the maximum drives the next button.
        val isOutOfMinRange = cvCalendar.minRangeCalendar.year == year && cvCalendar.minRangeCalendar.month == month

        ivPrevMonth.isEnabled = !isOutOfMinRange
        ivPrevMonth.setImageTint(if (isOutOfMinRange) resources.getColor(R.color.color_cccccc) else resources.getColor(R.color.color_787878))


    }

    private fun updateNextMonthButton(year: Int, month: Int) {
        val isOutOfMaxRange = cvCalendar.maxRangeCalendar.year == year && cvCalendar.maxRangeCalendar.month == month

        ivNextMonth.isEnabled = !isOutOfMaxRange

        ivNextMonth.setImageTint(if (isOutOfMaxRange) resources.getColor(R.color.color_cccccc) else resources.getColor(R.color.color_787878))
    }

    private fun toggleCalendar() {
        // Flips the state first; every value below, including the animator callbacks, reads the
        // new state.
        calendarExpanded = !calendarExpanded //切换状态

        mLayoutParams = ctlLayout.layoutParams as AppBarLayout.LayoutParams
        val tipsHeight = if (autoStartTipsView.isShowing())
            55f.dpToPxFloat()
        else 0F
        // Bottom list padding while the calendar is open. appBarHeight is 318 dp plus the status
        // bar, so this is 318 - 123 = 195 dp, or 140 dp when the 55 dp tips are showing.
        val listPaddingBottom = (appBarHeight
                - (123.dpToPx() + statusBarHeight).toFloat()
                - tipsHeight)

        val tipsIsShowing = autoStartTipsView.isShowing()
        // The tip banner is hidden while the calendar is open and is re-evaluated after closing.
        if (calendarExpanded && tipsIsShowing) {
            autoStartTipsView.visibility = View.GONE
        }

        val offset = if (calendarExpanded) 0f else -appBarHeight
        llCalendarContainer.animate()
            .translationY(offset)
            .setStartDelay(0L)
            .setListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // When closing, the padding is reset and the scroll flags restored at the
                    // start, so the app bar scrolls, exits until collapsed and snaps again; the
                    // app bar then expands or collapses to match the new state.
                    if (!calendarExpanded) {
                        rvList.setPadding(
                            rvList.paddingLeft,
                            rvList.paddingTop,
                            rvList.paddingRight,
                            0
                        )

                        mLayoutParams.setScrollFlags(
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                        )
                        ctlLayout.layoutParams = mLayoutParams
                    }
                    appBarLayout.setExpanded(calendarExpanded, true)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    // When opening, scroll flags 0 stop the collapsing layout from scrolling with
                    // the list; they are only set once the panel is fully in place.
                    if (calendarExpanded) {
                        mLayoutParams.setScrollFlags(0)
                        ctlLayout.layoutParams = mLayoutParams

                        rvList.setPadding(
                            rvList.paddingLeft,
                            rvList.paddingTop,
                            rvList.paddingRight,
                            listPaddingBottom.toInt()
                        )
                    }

                    // After closing with the home panel expanded, the tips are checked again 100
                    // ms later.
                    if (!calendarExpanded && homePanelView.isExpanded()) {
                        autoStartTipsView.postDelayed(
                            { updateAutoStartTips() }, 100L)
                    }

                    // The padding is applied again in both directions, so it ends at
                    // listPaddingBottom when open and 0 when closed.
                    rvList.setPadding(
                        rvList.paddingLeft,
                        rvList.paddingTop,
                        rvList.paddingRight,
                        if (calendarExpanded) listPaddingBottom.toInt() else 0
                    )
                }

            }
            )
            .setUpdateListener { animator ->
                val progress: Float = abs(llCalendarContainer.translationY / appBarHeight)
                // progress is the hidden fraction, |translationY| / appBarHeight: 0 when fully
                // open and 1 when closed. The app bar fades in as the calendar fades out, and the
                // list moves down by tipsHeight plus up to listPaddingBottom, so halfway adds half
                // of it.
                appBarLayout.alpha = progress
                llCalendarContainer.alpha = 1 - progress

                rvList.translationY = tipsHeight + (1 - progress) * listPaddingBottom
            }
        // The view event is sent only when opening.
        if (calendarExpanded) postEvent("viewCalendar", null)


    }

    private fun showCloseServiceDialog() {
        // Shown on every resume until the negative button stores the closed flag; the positive
        // button only dismisses it.
        if (!FeedPreferences.INSTANCE.isServerNoticeClosed(requireContext())) {
            val dialog = MaterialDialog(requireContext())
                .title(text = "关闭服务说明")
                .message(
                    text = "各位安澜用户：\n" +
                            "    安澜将于2021年7月底关停在线服务。请尽快利用App里的导出功能，保存好宝贵的数据。退款用户请于7月30日前通过反馈功能提供您的账号，我们会尽快将余额原路退回。\n" +
                            "    很抱歉没能坚持到底, 我们会将安澜App改造为离线个人版本，大家可以继续使用。\n" +
                            "\n" +
                            "安澜团队\n" +
                            "2021年6月15日"
                )
                .positiveButton(text = "知道了")
                .negativeButton(text = "不再提醒") {
                    FeedPreferences.INSTANCE.closeServerNotice(requireContext())
                }
            dialog.show()
        }
    }

    private fun updateAutoStartTips() {
        // The first tip (no open button) wins when auto-start permission is missing; otherwise the
        // second tip, with an icon and an open button, shows when the guide setting is off. Both
        // are hidden while the calendar is open.
        if (!AutoStartManager.isAutoStartPermissionGranted(requireContext())
            && !calendarExpanded) {
            autoStartTipsView.showTip(R.string.tips_launcher_manager, showOpenButton = false)
        } else if (!GuideSettings.getInstance(requireContext()).isAutoStartEnabled()
            && !calendarExpanded) {
            autoStartTipsView.showTip(
                R.string.tips_short_boot_manager,
                R.drawable.ic_open_24px,
                true
            )
        } else {
            autoStartTipsView.hide()
        }
    }

    fun setPanelLocked() {
        // Only hides the publish view.
        mPublishTopView.hide()
    }

    val isPublishTopShowing: Boolean
        get() = mPublishTopView.isShowing()
    val isCalendarExpandedState: Boolean
        get() = calendarExpanded


    // An action of the app's dialogs, built as CommonDialogs builds them: its text, colour and click.
    private fun dialogAction(titleId: Int? = null, titlePlaceholder: String? = null, titleColorRes: Int = R.color.ui_title,
                             action: (View, View) -> Unit) =
        ActionParam(titleId, titlePlaceholder, titleColorRes, null, null, R.dimen.ui_sp_14, R.drawable.ui_bg_r24_dialog_action,
            ViewPairListener { holder, view -> action(holder, view) }, true)

    /**
     * Handles the share bar's three actions for multi-select: share, delete and cancel.
     */
    private class ShareViewClickListener(private val view: HomeShareView,
                                         private val fragment: FeedsFragment
    ) : StateCallback {
        override fun begin() {
            fragment.postEvent("HOME_MULTI_SHARE", null)
            // Select mode ends one second later, posted on the share view; the selected timelines
            // are read for the share page before then. Users who are not logged in go to login
            // instead.
            view.postDelayed(
                { fragment.feedsAdapter.exitSelectMode() },
                TimeUnit.SECONDS.toMillis(1)
            )

            if (UserLoader
                    .getInstance(fragment.requireContext())
                    .isLoggedIn) {
                //已登录，跳转页面
                ARouter.getInstance().build(RouterLinks.WebLinks.INSTANCE.getShareStoryUri())
                    .withObject("extra", fragment.feedsAdapter.getSelectedTimelines())
                    .withString("REFER", "首页长按")
                    .navigation()
            } else {
                ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri())
                    .withString("LOGIN_REFER", "分享")
                    .navigation()
            }
        }

        override fun finish() {
            // Deletes every selected timeline through the same reason dialog.
            fragment.deleteTimelines(fragment.feedsAdapter.getSelectedTimelines(), "多选批量删除")
        }

        override fun cancel() {
            // Hides the share bar, leaves select mode and logs the cancel.
            fragment.shareView.hide()
            fragment.feedsAdapter.exitSelectMode()
            fragment.postEvent("HOME_MULTI_CANCEL", null)
        }
    }

}
