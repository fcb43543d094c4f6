/*
 * Home screen showing the user's timeline sections, built on a HomePresenter that loads data and a
 * NoticeMessagePresenter that supplies notice banners. Both presenters are attached and added as
 * lifecycle observers before super.onCreate, so they exist before the base class does its creation
 * work. The presenter delivers sections to onSectionsLoaded: the first goes into the list header
 * view and the rest into the adapter. Taps either open editors and previews or, while
 * selectionMode is set, toggle sections for multi-share and multi-delete. EventBus subscribers,
 * activity results, shortcut extras and push bundles feed back into the same presenter refresh
 * calls.
 */
package app.jalnenia.timeline.ui.module.home

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.LinearInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.ext.singleClick
import app.jalnenia.timeline.common.listener.AnimatorEndListener
import app.jalnenia.timeline.common.util.ActivityHelper
import app.jalnenia.timeline.common.util.CalendarHelper
import app.jalnenia.timeline.common.util.DensityUtils
import app.jalnenia.timeline.common.util.FeedbackActions
import app.jalnenia.timeline.common.util.LanguageUtil
import app.jalnenia.timeline.common.util.LaunchHelper
import app.jalnenia.timeline.common.util.LogUtils
import app.jalnenia.timeline.common.util.RateHelper
import app.jalnenia.timeline.common.util.ThemeHelper
import app.jalnenia.timeline.component.location.LocationTracker
import app.jalnenia.timeline.component.service.UpdateService
import app.jalnenia.timeline.component.share.ShareType
import app.jalnenia.timeline.component.share.content.TimelineShareContent
import app.jalnenia.timeline.core.analytics.ext.logEvent
import app.jalnenia.timeline.core.sync.download.DownloadQueue
import app.jalnenia.timeline.core.sync.upload.UploadQueue
import app.jalnenia.timeline.data.bean.HomeSection
import app.jalnenia.timeline.data.bean.NoticeMessage
import app.jalnenia.timeline.data.bean.Picture
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.bean.Update
import app.jalnenia.timeline.framework.base.activity.BaseActivity
import app.jalnenia.timeline.framework.base.dialog.DialogHelper
import app.jalnenia.timeline.model.event.DownloadEvent
import app.jalnenia.timeline.model.event.LocationEvent
import app.jalnenia.timeline.model.event.LoginEvent
import app.jalnenia.timeline.model.event.LogoutEvent
import app.jalnenia.timeline.model.event.SyncPictureEvent
import app.jalnenia.timeline.model.event.ThemeChangeEvent
import app.jalnenia.timeline.model.event.UploadEvent
import app.jalnenia.timeline.model.source.AppSettings
import app.jalnenia.timeline.model.source.TimelineRepository2
import app.jalnenia.timeline.ui.module.loginandregister.login.LoginActivity
import app.jalnenia.timeline.ui.module.mapview.MapViewActivity
import app.jalnenia.timeline.ui.module.profile.ProfileActivity
import app.jalnenia.timeline.ui.module.search.SearchActivity
import app.jalnenia.timeline.ui.module.sharepicture.SharePicturePreviewActivity
import app.jalnenia.timeline.ui.module.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.module.timeline.preview.TimelinePreviewNoteActivity
import app.jalnenia.timeline.ui.module.timeline.preview.TimelinePreviewPhotoActivity
import app.jalnenia.timeline.ui.widget.HomeHeaderView
import app.jalnenia.timeline.ui.widget.OffsetLinearLayoutManager
import app.jalnenia.timeline.ui.widget.notice_message.DismissListener
import app.jalnenia.timeline.ui.widget.notice_message.NoticeMessagePresenter
import app.jalnenia.timeline.ui.widget.notice_message.NoticeMessageView2
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Implements the presenter callbacks of HomeView and NoticeMessageView2, plus DismissListener so
 * the notice view can report that it was dismissed.
 */
class HomeActivity : BaseActivity(), HomeView, NoticeMessageView2, DismissListener {
    /**
     * Entry points that other screens use to open the home screen, either plainly or with a
     * shared-element scene transition.
     */
    companion object Navigator {
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }

        /**
         * The vararg pairs are spread into makeSceneTransitionAnimation, so each view is matched
         * to the transition name paired with it.
         */
        fun startWithTransition(activity: Activity, vararg sharedElementView: Pair<View, String>) {
            val intent = Intent(activity, HomeActivity::class.java)
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *sharedElementView)
            activity.startActivity(intent, options.toBundle())
        }
    }

    /**
     * Request codes that onActivityResult and requestPermissionIfNeeded compare against; the
     * literal 213 there is handled alongside these.
     */
    private val locationRequestCode = 100
    private val permissionRequestCode = 101
    private val favoritesRequestCode = 1002
    private val profileRequestCode = 1003
    private val loginRequestCode = 1004
    private val settingsRequestCode = 1005
    /**
     * Created on first use, so the adapter exists only once initViews touches it.
     */
    private val timelineAdapter by lazy { TimelineAdapter(this, null) }
    private val noticePresenter by lazy { NoticeMessagePresenter(this) }
    private val homePresenter: HomePresenter by lazy {
        HomePresenter()
    }
    /**
     * True from startLocation until a LocationEvent arrives; it stops the GPS guide from starting
     * a second request and is passed to the header's guide state.
     */
    var locationPending = false
        private set
    /**
     * Holds the update URL when the permission check in showUpdateDialog fails, so
     * startUpdateService can still use it later.
     */
    private var updateUrl = ""
    /**
     * While true, taps toggle section selection instead of opening screens, and the share bar is
     * shown.
     */
    var selectionMode = false
    private val headerView: HomeHeaderView by lazy {
        HomeHeaderView(this)
    }
    /**
     * Running sum of every scroll dy since creation; goTop scrolls back by exactly this amount.
     */
    var scrollOffset = 0
    /**
     * Set in initViews to three screen heights, e.g. a 2000 px tall display gives 6000 px of
     * scrolling before the top button appears.
     */
    var scrollThreshold = 0
        private set

    override val layoutId: Int
        get() = R.layout.activity_home

    /**
     * Left empty; extras are read later by handleIntentExtras, once sections have loaded and on
     * every resume.
     */
    override fun readIntentExtras() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        homePresenter.attachView(this)
        lifecycle.addObserver(homePresenter)
        noticePresenter.attachView(this)
        lifecycle.addObserver(noticePresenter)
        super.onCreate(savedInstanceState)
        LaunchHelper.onLaunch(this)
    }

    override fun initViews() {
        // Also re-run in onThemeChangeEvent1 whenever the theme changes.
        CalendarHelper.init(this)
        homePresenter.setContext(this)
        // 适配刘海屏，对titleBarLayout顶部增加一个跟状态栏一样高的margin
        titleBarLayout.post {
            val params = titleBarLayout.layoutParams as AppBarLayout.LayoutParams
            params.topMargin = com.gyf.immersionbar.a.a.a(this@HomeActivity)
            titleBarLayout.layoutParams = params
        }
        // Uses the same call as the title bar margin, here as top padding on the share bar.
        clShareLayout.post {
            clShareLayout.setPadding(0, com.gyf.immersionbar.a.a.a(this), 0, 0)
        }
        // flMenu must sit directly in a CoordinatorLayout for this cast to succeed.
        flMenu.post {
            val params = flMenu.layoutParams as CoordinatorLayout.LayoutParams
            params.topMargin = com.gyf.immersionbar.a.a.a(this@HomeActivity)
            flMenu.layoutParams = params
        }

        // Lets the header react to the activity's lifecycle, in the same way as the two
        // presenters.
        lifecycle.addObserver(headerView)

        // 设置遮罩颜色
        drawerLayout.setScrimColor(resources.getColor(R.color.mask_background_color))

        timelineView.layoutManager = OffsetLinearLayoutManager(this)
        timelineView.adapter = timelineAdapter
        // The header sits at adapter row 0. Positions from PictureListener are reduced by one
        // before lookup, while the item and child listeners pass their position through unchanged.
        timelineAdapter.addHeaderView(headerView)
        headerView.isClickable = true
        timelineAdapter.loadMoreModule.u(true)
        // Paging reuses the same presenter call that loadAllData makes for the first page.
        timelineAdapter.loadMoreModule.setOnLoadMoreListener { homePresenter.loadSections() }
        // The map button and the share checkbox receive both click and long-click callbacks from
        // the adapter.
        timelineAdapter.addChildClickViewIds(
            R.id.ivLocation,
            R.id.ivShareSelect
        )
        timelineAdapter.addChildLongClickViewIds(
            R.id.ivLocation,
            R.id.ivShareSelect
        )
        timelineAdapter.setOnItemClickListener { adapter, view, position ->
            onSectionClick(position)
        }
        // A long press enters selection mode through onItemHoldDown and selects the pressed
        // section.
        timelineAdapter.setOnItemLongClickListener { adapter, view, position ->
            onItemHoldDown(position)
            // Returning true consumes the long click.
            true
        }
        // Picture, title and note taps are routed to the same handlers as row taps after the
        // position shift described above.
        timelineAdapter.setOnPictureListener(object :
            TimelineAdapter.PictureListener {
            override fun onPictureClick(position: Int, view: View, picture: Picture) {
                onPictureClick(position - 1, picture.uuid)
            }

            override fun onTitleClick(position: Int) {
                onSectionClick(position - 1)
            }

            override fun onPictureLongClick(position: Int, view: View, picture: Picture) {
                onItemHoldDown(position - 1)
            }

            override fun onNoteClick(position: Int) {
                onSectionClick(position - 1)
            }
        })
        // The map button only reacts on header rows and outside selection mode; the share checkbox
        // behaves like a row tap.
        timelineAdapter.setOnItemChildClickListener { adapter, view, position ->
            val section = timelineAdapter.getItem(position)
            //点击了列表的地图按钮
            if (view.id == R.id.ivLocation && section.isHeader == true) {
                if (!selectionMode) {
                    MapViewActivity.start(this, section.dateTime?.c())
                }
            } else if (view.id == R.id.ivShareSelect) {
                onSectionClick(position)
            }
        }
        // Returning true consumes the long press so no ordinary click follows it.
        timelineAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            onItemHoldDown(position)
            true
        }

        // The header's top area opens the map for the section shown in the header. dateTime is
        // dereferenced with !!, so it must be set whenever homeSection is.
        headerView.findViewById<View>(R.id.topView).singleClick {
            if (headerView.homeSection != null) {
                if (!selectionMode) {
                    MapViewActivity.start(this, headerView.homeSection!!.dateTime!!.c())
                }
            }
        }

        // Ignored while a location request is already pending.
        headerView.findViewById<View>(R.id.gpsGuideLayout).singleClick {
            if (locationPending.not()) {
                startLocation()
            }
        }


        scrollThreshold = resources.displayMetrics.heightPixels * 3
        timelineView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // onScrolled reports negative dy when scrolling up, so the sum moves back toward
                // zero.
                scrollOffset += dy
                // INVISIBLE rather than GONE keeps the button's layout space reserved.
                topButton.visibility = if (scrollOffset > scrollThreshold) View.VISIBLE else View.INVISIBLE
            }
        })
        RateHelper.showRateDialog(this)

        // The search box background is swapped before the transition and restored in onResume.
        // Each transition name comes from a string resource and must match the name on the
        // corresponding view in SearchActivity.
        flSearch.singleClick {
            logEvent("HOME_SEARCH")
            flSearch.setBackgroundResource(R.color.world)
            SearchActivity.startWithTransition(
                this,
                Pair(vSearchBg, getString(R.string.tl_search_transition_bg)),
                Pair(ivSearch, resources.getString(R.string.tl_search_transition_search)),
                Pair(
                    tvPlaceholderSearchCancel,
                    resources.getString(R.string.tl_search_transition_search_cancel)
                ),
                Pair(
                    vPlaceholderSearchResultRecyclerViewBackground,
                    resources.getString(R.string.tl_search_transition_search_bg_shadow)
                ),
                Pair(
                    vPlaceholderSearchResultRecyclerView,
                    resources.getString(R.string.tl_search_transition_search_list)
                )
            )
        }

        // Entering selection mode flips the flag, switches the adapter into select mode and slides
        // in the share bar; this same path runs when onItemHoldDown calls performClick.
        flSelector.singleClick {
            if (!selectionMode) {
                selectionMode = true
                timelineAdapter.setSelectMode(selectionMode)
                setShareBarVisible(true)
                logEvent("HOME_MULTI_OPEN")
            }
        }

        // Leaving selection mode clears the presenter's selection and refreshes the list before
        // the adapter leaves select mode and the share bar is hidden.
        ivCloseSelector.singleClick {
            if (selectionMode) {
                selectionMode = false
                homePresenter.clearSelection()
                homePresenter.refreshTimeline()
                timelineAdapter.setSelectMode(selectionMode)
                setShareBarVisible(false)
                logEvent("HOME_MULTI_CANCEL")
            }
        }

        // Share and delete stay disabled until the presenter calls setShareButtonsEnabled(true).
        ivShare.isEnabled = false
        // The sections currently selected in the presenter are wrapped as timeline share content.
        ivShare.singleClick {
            SharePicturePreviewActivity.start(
                this, TimelineShareContent(homePresenter.getSelectedSections()), ShareType.TIME_LINE
            )
            logEvent("HOME_MULTI_SHARE")
        }

        ivDelete.isEnabled = false
        ivDelete.singleClick {
            showDeleteDialog()
            logEvent("HOME_MULTI_DELETE")
        }

        // The notice view reports dismissal back to onNoticeDismissed.
        nmvNotice.setOnNoticeMessageViewDismiss(this)
    }

    /**
     * The lambda runs when the user accepts the update. When the call given the two storage
     * permissions returns true, the service starts at once with the update URL. Otherwise the URL
     * is kept in updateUrl and the permission-check path is taken.
     */
    override fun showUpdateDialog(update: Update) {
        DialogHelper.showUpdateDialog(this, update) {
            // 更新
            if (q.a.b.b(
                    this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                val intent = Intent(this, UpdateService::class.java)
                intent.putExtra("url", update.url)
                startService(intent)
            } else {
                // A null URL is stored as an empty string.
                updateUrl = update.url ?: ""
                startUpdateServiceWithPermissionCheck()
            }
        }
    }

    /**
     * Only the value 1 shows the COVID button; any other value, 0 included, hides it with GONE so
     * it takes no space.
     */
    override fun getPageConfigDidDownload(showCovidButton: Int) {
        if (showCovidButton == 1) {
            covidButton.visibility = View.VISIBLE
        } else {
            covidButton.visibility = View.GONE
        }
    }

    /**
     * Runs the token refresh, the first page of sections, the version check, the page config and
     * the favorites count, in that order.
     */
    override fun loadAllData() {
        homePresenter.refreshToken()
        homePresenter.loadSections()
        homePresenter.checkVersion()
        homePresenter.getPageConfig()
        homePresenter.refreshCommonAddressCount()
    }

    /**
     * The list passed in is changed: its first element is removed for the header. With 5 sections,
     * the header gets 1 and the adapter gets 4.
     */
    override fun onSectionsLoaded(sections: MutableList<HomeSection>) {
        // Computed before the removal, so a one-section result shows no placeholder even though
        // the adapter then receives an empty list.
        var needPlaceHolder = sections.isEmpty()
        var showGuide = false
        if (!sections.isEmpty()) {
            val firstSection = sections.removeAt(0)
            headerView.setPictures(firstSection)
            showGuide = firstSection.isTips
            timelineAdapter.loadMoreModule.p()
        } else {
            headerView.setPictures(null)
            // With no sections, a non-empty upload queue shows the spinner; otherwise the location
            // guide is shown.
            if (UploadQueue.count() != 0) {
                loadingView.show()
            } else {
                showGuide = true
            }
        }
        setPlaceholderVisible(needPlaceHolder)
        headerView.setGuideState(locationPending, showGuide)
        timelineAdapter.b0(sections)
        // Extras are handled only after data is present, because the "note" shortcut reads the
        // first adapter item.
        handleIntentExtras(intent)
    }

    /**
     * Header rows are ignored, as are presses while already selecting. performClick on flSelector
     * runs the normal entry into selection mode, and onSectionClick then marks the pressed row.
     */
    fun onItemHoldDown(position: Int) {
        val homeSection = timelineAdapter.getItemOrNull(position)
        if (homeSection != null && !homeSection.isHeader && !selectionMode) {
            flSelector.performClick()
            onSectionClick(position)
            logEvent("HOLD_DOWN_CLICK")
        }
    }

    /**
     * Only writes a fixed log line under logTag; nothing else happens on denial.
     */
    fun onStoragePermissionDenied() {
        LogUtils.log(logTag, "\u62d2\u7edd\u4e86\u5b58\u50a8\u5361\u6743\u9650")
    }

    /**
     * For permissionRequestCode, this shows the storage permission dialog through
     * requestPermissionIfNeeded.
     */
    fun requestStoragePermission() {
        requestPermissionIfNeeded(permissionRequestCode)
    }

    /**
     * Positions outside the adapter data return early through getItemOrNull.
     */
    fun onSectionClick(position: Int) {
        val homeSection = timelineAdapter.getItemOrNull(position) ?: return
        if (selectionMode) {
            // The section's own flag is flipped for drawing and the presenter's selection is
            // toggled to match; the whole list is then redrawn.
            homeSection.isSelected = !homeSection.isSelected
            homePresenter.toggleSection(homeSection)
            timelineAdapter.notifyDataSetChanged()
        } else {
            // A timeline without noets opens the editor, one with noets opens the note preview,
            // and a section without a timeline does nothing.
            homeSection.timeline?.let { timeline ->
                if (timeline.noets.isNullOrEmpty()) {
                    EditTimelineActivity.start(this, timeline.uuid, timeline.startTime)
                } else {
                    TimelinePreviewNoteActivity.start(this, timeline.uuid, timeline.startTime)
                }
            }
        }
    }

    /**
     * Same selection toggle as onSectionClick; outside selection mode it opens the photo preview
     * at the tapped picture.
     */
    fun onPictureClick(position: Int, pictureId: String) {
        val homeSection = timelineAdapter.getItemOrNull(position) ?: return
        if (selectionMode) {
            homeSection.isSelected = !homeSection.isSelected
            homePresenter.toggleSection(homeSection)
            timelineAdapter.notifyDataSetChanged()
        } else {
            // The permission-checked variant of openPhotoPreview is used here, not
            // openPhotoPreview directly.
            homeSection.timeline?.let { timeline ->
                openPhotoPreviewWithPermissionCheck(timeline, pictureId)
            }
        }
    }

    fun clickProfile(view: View) {
        ProfileActivity.startForResult(this, profileRequestCode)
    }

    /**
     * Clearing the favorites-new flag means showFavoritesCount stops showing the dot once the
     * count is zero.
     */
    fun clickFavorites(view: View) {
        FeedbackActions.openFavorites(this, favoritesRequestCode)
        AppSettings.setFavoritesNew(false)
    }

    fun clickSettings(view: View) {
        FeedbackActions.openSettings(this, settingsRequestCode)
    }
    fun clickAboutUs(view: View){
        FeedbackActions.openAboutUs(this)
    }

    fun clickFeedback(view: View) {
        ARouter.getInstance().build("/web/feedback").navigation()
        logEvent("CLICK_FAQ")
    }

    fun clickLogo(view: View) {
        homePresenter.clickLogo()
    }

    /**
     * Toggles the left drawer based on whether it is currently open.
     */
    fun clickMenu(view: View) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT)
        } else {
            drawerLayout.openDrawer(Gravity.LEFT)
        }
    }

    fun clickCovid(view: View) {
        ARouter.getInstance().build("/web/applet").withString("url", AppSettings.covidUrl()).navigation()
        logEvent("CLICK_COVID19")
    }

    /**
     * Marks paging as finished so no further load-more requests fire.
     */
    override fun refreshTimelineList() {
        timelineAdapter.loadMoreModule.p()
        timelineAdapter.loadMoreModule.loadMoreEnd()
    }

    /**
     * A positive count shows the number and hides the dot. Zero or a negative count clears the
     * text and shows the dot only while the favorites-new flag is set.
     */
    override fun showFavoritesCount(count: Int) {
        if (count > 0) {
            favoritesCountTextView.text = count.toString()
            favoritePointView.visibility = View.GONE
        } else {
            favoritesCountTextView.text = ""
            if (AppSettings.isFavoritesNew()) {
                favoritePointView.visibility = View.VISIBLE
            } else {
                favoritePointView.visibility = View.GONE
            }
        }
    }

    /**
     * Both loading callbacks do nothing, so the upload and download handlers that call them only
     * have visible effects through loadingView.
     */
    override fun showLoading() = Unit

    override fun hideLoading() = Unit

    /**
     * Starts a picture sync, turns off the photo guide and logs the choice; called after both the
     * update service and the photo preview are started.
     */
    fun markPhotoAllowed() {
        JalneniaApplication.instance.syncPictures()
        AppSettings.setShowPhotoGuide(false)
        logEvent("HOME_PHOTO_ALLOW")
    }

    /**
     * Reads the URL stored in updateUrl, so it depends on showUpdateDialog having stored it first.
     */
    fun startUpdateService() {
        val intent = Intent(this, UpdateService::class.java)
        intent.putExtra("url", updateUrl)
        startService(intent)
        markPhotoAllowed()
    }

    /**
     * Gathers the distinct uuids of adapter timelines that have pictures, in list order, so the
     * preview can page across them. The header's section is not in adapter data and is never
     * included.
     */
    fun openPhotoPreview(timeline: Timeline, pictureId: String) {
        val timelineIds = ArrayList<String>()
        for (item in timelineAdapter.data) {
            if (item.timeline != null && !item.timeline!!.pictures.isEmpty()) {
                if (!timelineIds.contains(item.timeline!!.uuid))
                    timelineIds.add(item.timeline!!.uuid)
            }
        }

        TimelinePreviewPhotoActivity.start(
            this,
            timeline.uuid,
            timeline.startTime,
            pictureId,
            timelineIds.toTypedArray()
        )
        markPhotoAllowed()
    }

    /**
     * Scrolls up by the accumulated offset over 500 ms; as the scroll runs, onScrolled brings
     * scrollOffset back toward zero.
     */
    fun goTop(view: View) {
        timelineView.smoothScrollBy(0, -scrollOffset, null, 500)
    }

    /**
     * Sets the pending flag before requesting, and onLocationEvent clears it; the header's guide
     * is updated with the new state.
     */
    fun startLocation() {
        locationPending = true
        LocationTracker.instance.requestLocation()
        headerView.setGuideState(locationPending)
    }

    /**
     * The dialog callback gets the chosen reason, whose id is passed to the delete.
     */
    private fun showDeleteDialog() {
        DialogHelper.showDeleteReasonDialog(
            this,
            getString(R.string.delete_multiple_timeline_tips)
        ) {
            // After deletion the list is refreshed and the selection cleared.
            homePresenter.deleteTimeline(it.id) {
                homePresenter.refreshTimeline()
                homePresenter.clearSelection()
                // If the deletion emptied the timeline and the placeholder is visible, selection
                // mode is closed through the close button's normal path.
                if (flPlaceHolder.visibility == View.VISIBLE) {
                    ivCloseSelector.performClick()
                }
                logEvent("DELETE_LOCATION")
            }
        }
    }

    /**
     * Only permissionRequestCode is handled; any other code does nothing.
     */
    fun requestPermissionIfNeeded(requestCode: Int) {
        when (requestCode) {
            permissionRequestCode -> DialogHelper.showStoragePermissionDialog(this) {
                onRequestPermissionsResult(requestCode)
            }
        }
    }

    /**
     * After the framework call, the request code and grant results are forwarded to the
     * two-argument overload.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Called from onSectionsLoaded, onNewIntent and onResume, so each action clears its extra to
     * avoid running again.
     */
    fun handleIntentExtras(intent: Intent?) {
        if (intent == null) {
            return
        }
        val type = intent.getStringExtra("type")
        // "note" waits until the adapter has data. If the list is empty the type is left in place
        // and retried on the next call.
        if (TextUtils.equals(type, "note")) {
            if (!timelineAdapter.data.isEmpty()) {
                intent.putExtra("type", "")
                EditTimelineActivity.start(
                    this,
                    (timelineAdapter.data[0] as HomeSection).timeline!!.uuid,
                    (timelineAdapter.data[0] as HomeSection).timeline!!.startTime
                )
                logEvent("SHORTCUT_ADD_NOTE")
            }
        } else if (TextUtils.equals(type, "search")) {
            // "search" needs no data, so it is cleared and opened at once.
            intent.putExtra("type", "")
            SearchActivity.start(this)
            logEvent("SHORTCUT_SEARCH")
        }

        val pushBundle = intent.getBundleExtra("push")
        if (pushBundle != null) {
            LogUtils.log(logTag,
                "push-" +
                        "timelineId:" + pushBundle.getString("timelineId") +
                        "-logout:" + pushBundle.getString("logout") +
                        "-type:" + pushBundle.getString("type")
            )
            // The bundle is removed right away; the lookup below runs asynchronously.
            intent.removeExtra("push")
            // Fetches the pushed timeline in a coroutine and opens its editor.
            MainScope().launch {
                val timelineId = pushBundle.getString("timelineId")
                val timeline =
                    TimelineRepository2.getTimeline(timelineId)
                timeline?.let {
                    // Timelines whose isDelete is not 0 are skipped.
                    if (it.isDelete == 0) {

                        // 检测End Time是否跨天
                        val startDateTime = p.a.a.b(timeline.startTime).t(0)
                        // 86400000 is 24 hours in milliseconds, so the cap is 86,399,999 ms after
                        // the value derived from startTime. For example, a derived value of 1,000
                        // gives a cap of 86,400,999.
                        val startTimeOfTomorrow =
                            startDateTime.c() + 86400000 - 1

                        if (timeline.endTime > startTimeOfTomorrow) {
                            timeline.endTime = startTimeOfTomorrow
                        }

                        EditTimelineActivity.start(
                            this@HomeActivity,
                            timeline.uuid,
                            timeline.startTime
                        )
                    }
                }
                // Logged whether or not a timeline was found or opened.
                trackEvent("NOTIFICATION_CLICK", eventParams("type", "newLocation"))
            }
            // The login result comes back to onActivityResult under loginRequestCode, which
            // refreshes the favorites count and closes the drawer.
            if (pushBundle.getBoolean("logout", false)) {
                LoginActivity.startForResult(this, loginRequestCode)
                trackEvent("NOTIFICATION_CLICK", eventParams("type", "logout"))
            }

            // "rate" shows the rate prompt, while "oneDay" is only logged.
            val type = pushBundle.getString("type")
            if (type == "rate") {
                FeedbackActions.showRate(this, true)
                trackEvent("NOTIFICATION_CLICK", eventParams("type", "threeDay"))
            } else if (type == "oneDay") {
                trackEvent("NOTIFICATION_CLICK", eventParams("type", "oneDay"))
            }
        }
    }

    /**
     * The new intent is handled directly. setIntent is not called, so the calls in onResume and
     * onSectionsLoaded still read the original intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntentExtras(intent)
    }

    override fun onResume() {
        super.onResume()
        // Restores the search box background that the search click swapped before its transition.
        flSearch.setBackgroundResource(R.drawable.shape_corner_home_title_search_background)
        JalneniaApplication.instance.syncPictures()
        handleIntentExtras(intent)
        nmvNotice.refresh()
    }

    /**
     * Back closes an open drawer first, then leaves selection mode, and only then exits.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }

        if (selectionMode) {
            ivCloseSelector.performClick()
        } else {
            // Views without a transitionName cannot be matched, so clearing them keeps the menu
            // views out of any shared-element return transition.
            if (ActivityHelper.supportsTransitions()) {
                ivMenu.transitionName = null
                ivMenuBg.transitionName = null
            }
            super.onBackPressed()
        }
    }

    /**
     * Showing only runs while the placeholder is not already visible; hiding fades it out and then
     * makes it INVISIBLE.
     */
    override fun setPlaceholderVisible(visible: Boolean) {
        if (visible) {
            if (flPlaceHolder.visibility != View.VISIBLE) {

                flPlaceHolder.alpha = 1f
                homeHeaderPlaceHolder.alpha = 0f

                flPlaceHolder.visibility = View.VISIBLE

                // The animation is dimmed to half opacity in dark mode; onThemeChangeEvent1
                // updates this value while the placeholder is visible.
                lavPlaceHolderAnimation.alpha =
                    if (ThemeHelper.isDarkMode(this)) 0.5f else 1f
                lavPlaceHolderAnimation.r()
                // When the animation ends, notices are loaded, a location request is started and
                // the spinner follows the upload queue: shown if it is non-empty, hidden
                // otherwise.
                lavPlaceHolderAnimation.addAnimatorListener(object : AnimatorEndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        noticePresenter.loadNoticeMessage()
                        startLocation()

                        if (UploadQueue.count() != 0) {
                            loadingView.show()
                        } else {
                            loadingView.hide()
                        }
                    }
                })
                lavPlaceHolderAnimation.q()
                // Fades the header placeholder in over 500 ms from the zero alpha set above.
                homeHeaderPlaceHolder.animate().alpha(1f).duration = 500
            }
        } else {

            // The hide path loads notices at once, without waiting for the fade to finish.
            loadingView.hide()
            flPlaceHolder.animate().alpha(0f).setDuration(1000)
                .setListener(object : AnimatorEndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        flPlaceHolder.visibility = View.INVISIBLE
                    }
                })

            noticePresenter.loadNoticeMessage()
        }
    }

    /**
     * Share and delete are always enabled or disabled together.
     */
    override fun setShareButtonsEnabled(enabled: Boolean) {
        ivShare.isEnabled = enabled
        ivDelete.isEnabled = enabled
    }

    private fun setShareBarVisible(visible: Boolean) {
        // Slide distance is the sum of that call's value and 48 dp, the same value the share bar
        // is padded by.
        var offsetY = com.gyf.immersionbar.a.a.a(this) + DensityUtils.dp2px(this, 48f)
        if (visible) {
            timelineView.animate().setDuration(300).translationY(offsetY)
        } else {
            timelineView.animate().setDuration(300).translationY(0f)
        }

        // From Lollipop on, the share bar appears or disappears with a circular reveal centered on
        // the selector button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionManager.beginDelayedTransition(titleBarLayout)
            // Set visible even when hiding, so the shrinking reveal has something to draw;
            // onAnimationEnd then makes it INVISIBLE.
            clShareLayout.visibility = View.VISIBLE

            // For example, a selector with left 900 and width 96 gives centerX 948, and the reveal
            // grows from 16 dp to a 948 px radius.
            val centerX = flSelector.left + flSelector.width / 2
            val centerY =
                flSelector.bottom - flSelector.height / 2 + com.gyf.immersionbar.a.a.a(this)
            val radiusFrom = DensityUtils.dp2px(this, 16f)
            val radiusTo = centerX.toFloat()
            val anim = ViewAnimationUtils.createCircularReveal(
                clShareLayout, centerX, centerY,
                if (visible) radiusFrom else radiusTo,
                if (visible) radiusTo else radiusFrom
            )
            anim.duration = 300
            anim.interpolator = LinearInterpolator()
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // The bar is only hidden after a hiding reveal finishes, and only shown when a
                // showing reveal starts.
                override fun onAnimationEnd(animation: Animator?) {
                    if (!visible) {
                        clShareLayout.visibility = View.INVISIBLE
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    if (visible) {
                        clShareLayout.visibility = View.VISIBLE
                    }
                }
            })
            anim.start()
        } else {
            TransitionManager.beginDelayedTransition(titleBarLayout)

            if (visible) {
                clShareLayout.visibility = View.VISIBLE
            } else {
                clShareLayout.visibility = View.INVISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The notice view sees every result first, before this activity's own request codes are
        // checked.
        nmvNotice.onActivityResult(requestCode, resultCode, data)
        if (requestCode == favoritesRequestCode) {
            // 从收藏列表中返回
            homePresenter.refreshCommonAddressCount()
        } else if (requestCode == profileRequestCode || requestCode == loginRequestCode) {
            // Both profile and login results refresh the count. Login closes the drawer if it is
            // open, and profile closes it only on RESULT_OK.
            homePresenter.refreshCommonAddressCount()
            if (requestCode == loginRequestCode) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT)
                }
            }
            if (requestCode == profileRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    drawerLayout.closeDrawer(Gravity.LEFT)
                }
            }
        } else if (requestCode == settingsRequestCode) {
            // A settings result of 100 reapplies the language to the activity and to the
            // application, then runs onBackPressed followed by recreate.
            if (resultCode == 100) {
                LanguageUtil.applyLanguage(this, jalneniaApp.language)
                LanguageUtil.applyLanguage(jalneniaApp, jalneniaApp.language)
                onBackPressed()
                recreate()
            }
        } else if (requestCode == locationRequestCode) {
            // The location request is repeated whatever the result code is.
            LocationTracker.instance.requestLocation()
        } else if (requestCode == 213){
            // 459 starts location only when the category is 656 and the result is true. 513 starts
            // it when IS_OPEN_GPS is true. Missing extras count as false.
            when(resultCode){
                459 ->{
                    var category = data?.getIntExtra("REQUEST_PERMISSION_CATEGORY", -1)
                    var result = data?.getBooleanExtra("REQUEST_PERMISSION_RESULT",false)
                    if (category == 656 && result?:false){
                        startLocation()
                    }
                }
                513 ->{//启动GPS
                    if (data?.getBooleanExtra("IS_OPEN_GPS",false) == true){
                        startLocation()
                    }
                }
            }
        }
    }

    /**
     * Clears the pending flag and refreshes the list; the header's guide state is not updated
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: LocationEvent) {
        locationPending = false
        homePresenter.refreshTimeline()
    }

    /**
     * Because showLoading and hideLoading are empty, this handler currently has no visible effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadEvent(event: UploadEvent) {
        if (event.isRunning) {
            showLoading()
        } else {
            if (UploadQueue.count() == 0) {
                hideLoading()
            }
        }
    }

    /**
     * Each finished download refreshes the list and the favorites count. Once the queue is empty,
     * a visible spinner is hidden and a new location request starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        if (event.isRunning) {
            showLoading()
        } else {
            homePresenter.refreshTimeline()
            homePresenter.refreshCommonAddressCount()

            if (DownloadQueue.count() == 0) {
                hideLoading()
                if (loadingView.isShowing()) {
                    loadingView.hide()
                    LocationTracker.instance.requestLocation()
                }
            }
        }
    }

    /**
     * While a picture sync is running, the list is refreshed as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncPictureEvent(event: SyncPictureEvent) {
        if (event.isRunning) {
            timelineAdapter.loadMoreModule.s()
            homePresenter.refreshTimeline()
        } else {
            timelineAdapter.loadMoreModule.p()
        }
    }

    /**
     * 登出事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        // The list is refreshed on every logout; the dialog appears only when the event carries a
        // non-empty message, and its sign-in button opens login under loginRequestCode.
        homePresenter.refreshTimeline()

        if (!event.message.isNullOrEmpty()) {
            DialogHelper.showDialog(
                activity = this,
                title = "",
                message = event.message!!,
                cancelable = true,
                positiveText = getString(R.string.sign_in),
                onPositiveClickListener = { _ ->
                    LoginActivity.startForResult(this, loginRequestCode)
                },
                onNegativeClickListener = {
                }
            )
        }
    }

    /**
     * The spinner is shown and the adapter is cleared until fresh data is loaded for the new
     * account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        loadingView.show()
        timelineAdapter.b0(ArrayList())
    }

    /**
     * Recomputes calendar data and adapter colors for the new theme.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThemeChangeEvent1(event: ThemeChangeEvent) {
        CalendarHelper.init(this)
        timelineAdapter.refreshTheme()

        // The placeholder alpha is only set when it is shown, so it is adjusted here only while
        // the placeholder is visible.
        if (flPlaceHolder.visibility == View.VISIBLE) {
            lavPlaceHolderAnimation.alpha = if (ThemeHelper.isDarkMode(this)) {
                0.5f
            } else {
                1f
            }
        }
    }

    /**
     * A dismissal and a presenter-requested dismiss both ask the presenter whether another notice
     * should be shown.
     */
    override fun onNoticeDismissed() {
        noticePresenter.fetchShouldNoticeMessage()
    }

    override fun showNotice(noticeMessages: NoticeMessage) {
        nmvNotice.display(noticeMessages)
    }

    override fun dismissNotice() {
        noticePresenter.fetchShouldNoticeMessage()
    }

}
