/*
 * Runs the home screen: a timeline list with a header, a side drawer, a scroll indicator for long
 * lists and a status view that reports sync progress. The presenter is attached during
 * construction and started in loadData. It answers through the HomeView callbacks
 * onHomeSectionsLoaded, promptUpdate, setCovidButtonVisible, showLoading and dismissLoading.
 * EventBus events on the main thread refresh the presenter, the profile button and the favorites
 * count. Shortcut and push extras go through startIntentActivity, which runs on resume, on each
 * new intent and after sections load, and blanks each extra once it has acted on it. Screens
 * opened for a result report back through onActivityResult, which picks its branch by the
 * request-code fields.
 */
package app.jalnenia.timeline.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.widget.Button

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import app.jalnenia.timeline.R
import app.jalnenia.timeline.application.JalneniaApplication
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.bean.HomeSection
import app.jalnenia.timeline.bean.Update
import app.jalnenia.timeline.mvp.presenter.HomePresenter
import app.jalnenia.timeline.service.UpdateService
import app.jalnenia.timeline.ui.adapter.HomeAdapter
import app.jalnenia.timeline.widget.HomeHeaderView
import app.jalnenia.timeline.widget.OffsetLinearLayoutManager
import app.jalnenia.timeline.widget.indicator.ScrollIndicator

import com.google.android.material.appbar.AppBarLayout
import com.igexin.sdk.PushManager

import lib.common.core.data.AppPreferences
import lib.common.core.data.CommonAddressRepository
import lib.common.core.data.TimelineRepository
import lib.common.core.event.DownloadEvent
import lib.common.core.event.LocationEvent
import lib.common.core.event.LogoutEvent
import lib.common.core.event.ThemeChangeEvent
import lib.common.core.event.UploadEvent
import lib.common.core.mvp.view.HomeView
import lib.common.core.utils.Analytics
import lib.common.core.utils.DensityUtil
import lib.common.core.utils.DialogUtils
import lib.common.core.utils.LocationHelper
import lib.common.core.utils.LocationSettingsChecker
import lib.common.core.utils.LocationTracker
import lib.common.core.utils.NoteNavigator
import lib.common.core.utils.TagHelper
import lib.common.core.utils.ZendeskArticles

import f.a.a.c

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.ViewArticleActivity
import zendesk.support.request.RequestActivity

class HomeActivity : BaseActivity(), HomeView {
    /**
     * Lazy, so each is built on first access; the header is added to the adapter in initData and
     * its lifecycle observer is registered there.
     */
    private val adapter by lazy { HomeAdapter(this, null) }
    private val presenter by lazy { HomePresenter() }
    private val headerView by lazy { HomeHeaderView(this) }

    /**
     * Running total of every dy the timeline's scroll listener reports, so goTop can scroll back
     * by its negation; it assumes the list started at offset 0. Example: scrolls of 500 and then
     * -200 leave 300, and goTop smooth-scrolls by -300.
     */
    var scrollOffset = 0
    /**
     * Set in initData to the value returned by the immersion bar call plus 40 dp. It is passed to
     * ScrollIndicator together with timelineHeight, so both must be set before initScrollIndicator
     * runs.
     */
    private var topOffset = 0
    /**
     * Screen height in pixels minus 86 dp; for example, 2000 px at density 3 gives 2000 - 258 =
     * 1742.
     */
    private var timelineHeight = 0
    /**
     * Created only when a loaded timeline is taller than 6000 px and null until then, so every use
     * goes through a safe call.
     */
    var scrollIndicator: ScrollIndicator? = null
    /**
     * Copy of the persisted flag; onResume shows the auto-start dialog only while it is false and
     * sets it with the preference.
     */
    private var guideShown = false
    /**
     * Last dialog built by showLocationDialog, kept so that a call made while it is still showing
     * returns without stacking a second one.
     */
    private var locationDialog: c? = null

    /**
     * Set when the user closes the location dialog; while true, onResume does not reopen it. It is
     * reset to false once location is found enabled after returning from the settings screen.
     */
    var locationTipDismissed = false

    /**
     * These codes must stay distinct, because onActivityResult chooses its branch by matching the
     * returned code against them.
     */
    private val addNoteRequestCode = 1000
    private val locationRequestCode = 1001
    private val favoritesRequestCode = 1002
    private val profileRequestCode = 1003
    private val loginRequestCode = 1004
    private val settingsRequestCode = 1005

    /**
     * Passed to the permission call in onResume; a false result there opens the permission guide.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Tested in onResume only when AppPreferences.needStoragePermission() is true.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Runs during construction, before onCreate, so the lazy presenter is created here and
     * observes the lifecycle from its first event.
     */
    init {
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    /**
     * Used before launching search: exit and reenter slide to the right over 300 ms. Returns early
     * below API 21, where Window transitions are unavailable.
     */
    private fun setupSharedTransitions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        window.exitTransition = Slide(Gravity.RIGHT).apply {
            this.duration = 300L
        }
        window.reenterTransition = Slide(Gravity.RIGHT).apply {
            this.duration = 300L
        }
    }

    /**
     * Called before the single-picture shared-element launch, so slides left over from a previous
     * search do not apply to it.
     */
    private fun clearTransitions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        window.exitTransition = null
        window.reenterTransition = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initListener() {
    }

    override fun loadData() {
        // Starts four presenter jobs in turn: timeline load, update check, covid check and cloud
        // sync; their results come back through the HomeView callbacks.
        presenter.loadTimeline()
        presenter.checkUpdate()
        presenter.checkCovid()
        presenter.syncCloud()
    }

    override fun initView() {
        guideShown = AppPreferences.isAliveGuideShown()
        val intent = intent
    }

    fun clickSetUpLocation(v: View) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivityForResult(intent, locationRequestCode)
    }

    fun goTop(v: View) {
        presenter.goTop {
            timelineView.smoothScrollBy(0, -scrollOffset)
        }
    }

    override fun initData() {
        refreshCommonAddressCount()
        updateSettingsPoint()
        presenter.bindCalculateView(this, calculateTextView)

        // Both values feed initScrollIndicator. The title bar and cloud view below get the same
        // immersion bar value as a top margin; layoutParams is reassigned so the change is
        // applied.
        topOffset = com.gyf.immersionbar.a.a.a(this) + DensityUtil.dp2px(this, 40f)
        timelineHeight = resources.displayMetrics.heightPixels - DensityUtil.dp2px(this, 86f)

        val titleParams = titleBarLayout.layoutParams as AppBarLayout.LayoutParams
        titleParams.topMargin = com.gyf.immersionbar.a.a.a(this)
        titleBarLayout.layoutParams = titleParams
        val cloudParams = cloudView.layoutParams as CoordinatorLayout.LayoutParams
        cloudParams.topMargin = com.gyf.immersionbar.a.a.a(this)
        cloudView.layoutParams = cloudParams

        lifecycle.addObserver(headerView)

        drawerLayout.setScrimColor(this.resources.getColor(R.color.colorBlackTrans50))
        timelineView.layoutManager = OffsetLinearLayoutManager(this)
        timelineView.adapter = adapter

        adapter.addHeaderView(headerView)
        headerView.isClickable = true
        adapter.addChildClickViewIds(R.id.parentLayout, R.id.nameTextView)
        // Plain item clicks look up getItem(position) directly, whereas the OnHomeClickListener
        // callbacks below subtract one first.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as HomeSection?
            if (item?.timeline != null) {
                NoteNavigator.openTimeline(this, item.timeline, false)
            }
        }

        adapter.setOnHomeClickListener(object : HomeAdapter.OnHomeClickListener {
            override fun onTitleClick(position: Int) {
                // Positions from these callbacks are one ahead of adapter data; position 3 reads
                // item 2.
                val item = adapter.getItem(position - 1) as HomeSection?
                NoteNavigator.openTimeline(this@HomeActivity, item?.timeline, false)
            }

            override fun onLocationClick(position: Int) {
                val item = adapter.getItem(position - 1) as HomeSection?
                NoteNavigator.openTimeline(this@HomeActivity, item?.timeline, true)
            }

            override fun onPictureClick(position: Int, view: View) {
                val item = adapter.getItem(position - 1) as HomeSection?
                if (item?.timeline != null) {
                    // More than one picture opens the gallery. Otherwise PhotoViewActivity opens
                    // with a shared-element transition from pic1, keyed by the first picture's
                    // path.
                    if (item?.timeline!!.pictures.size > 1) {
                        NoteNavigator.openPictures(this@HomeActivity, item.timeline)
                    } else {
                        clearTransitions()
                        val intent = Intent(this@HomeActivity, PhotoViewActivity::class.java)
                        intent.putExtra("timeline", item.timeline)
                        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this@HomeActivity,
                            view.findViewById(R.id.pic1), item?.timeline!!.pictures[0].path
                        ).toBundle()
                        startActivity(intent, options)
                    }
                }
            }
        })

        // Reacts only to the ids registered through addChildClickViewIds. parentLayout on a header
        // section opens that day and returns; nameTextView opens the section's timeline.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) as HomeSection?
            if (view.id == R.id.parentLayout && item?.isHeader!!) {
                val dateTime = item.dateTime
                NoteNavigator.openDay(this, dateTime?.c())
                return@setOnItemChildClickListener
            }
            if (view.id == R.id.nameTextView) {
                NoteNavigator.openTimeline(
                    this,
                    item?.timeline,
                    false
                )
            }
        }

        // Opens the day of the section the header holds; does nothing while headerView.homeSection
        // is null.
        headerView.findViewById<View>(R.id.topView).setOnClickListener {
            if (headerView.homeSection != null) {
                NoteNavigator.openDay(
                    this,
                    headerView.homeSection!!.dateTime!!.c()
                )
            }
        }

        DensityUtil.dp2px(this, 48f)
        // Each delta goes to scrollOffset and to the indicator, if one exists, so both follow
        // finger scrolls and the scrollBy calls the indicator makes itself.
        timelineView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollIndicator?.onScrollStateChanged(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                scrollIndicator?.onScrolled(dy)
            }
        })

        // The indicator is hidden while the drawer slides or is open and shown again once it
        // closes.
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                scrollIndicator?.setShowing(false)
            }

            override fun onDrawerOpened(drawerView: View) {
                scrollIndicator?.setShowing(false)
            }

            override fun onDrawerClosed(drawerView: View) {
                scrollIndicator?.setShowing(true)
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
        LocationTracker.start(this)
        updateProfileButton()
        // The cloud view leads to login or profile only while its status is 3, which onResume sets
        // when the signed-in user's upStatus is not 1.
        cloudView.setClickListener {
            if (cloudView.status == 3) {
                clickProfile(profileButton)
            }
        }
    }

    fun clickSearch(v: View) {
        // Slide transitions are set first; searchButton and cancelView are then shared with
        // SearchNoteActivity under the names "search" and "cancel".
        setupSharedTransitions()
        val intent = Intent(this, SearchNoteActivity::class.java)
        val cover1 = Pair.create<View, String>(searchButton, "search")
        val cover2 = Pair.create<View, String>(cancelView, "cancel")
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, cover1, cover2)
        startActivity(intent, options.toBundle())
        Analytics.getInstance(this).logEvent("CLICK_SEARCH_NOTE")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The location result acts only if location is now enabled: it starts location updates,
        // clears the dismissed flag and hides tipsLayout. If location is still off, no branch
        // matches and onResume decides again whether to show the dialog.
        if (requestCode == locationRequestCode && LocationSettingsChecker.isLocationEnabled(this)) {
            LocationHelper.getInstance().startLocation()
            locationTipDismissed = false
            tipsLayout.visibility = View.GONE
        } else if (requestCode == favoritesRequestCode) {
            refreshCommonAddressCount()
        } else if (requestCode == profileRequestCode || requestCode == loginRequestCode) {
            updateProfileButton()
            refreshCommonAddressCount()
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
            updateSettingsPoint()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化个推
        PushManager.getInstance().initialize(this)
    }

    override fun onDestroy() {
        Analytics.getInstance(this).flush()
        super.onDestroy()
    }

    /**
     * EventBus delivers these on the main thread, so views are updated directly. The end of a
     * download reloads the presenter and the favorites count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        if (event.isStart) {
            showLoading()
        } else {
            dismissLoading()
            presenter.refresh()
            refreshCommonAddressCount()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: LocationEvent) {
        presenter.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        presenter.refresh()
        updateProfileButton()

        // The dialog appears only for a non-empty message. Confirming opens login with
        // loginRequestCode, so onActivityResult updates the profile button afterwards.
        if (!event.message.isNullOrEmpty()) {
            DialogUtils.showMessageDialog(
                this,
                "",
                event.message!!,
                cancelable = true,
                confirmText = getString(R.string.sign_in),
                onConfirm = {
                    NoteNavigator.openLogin(this, loginRequestCode)
                },
                onCancel = {

                }
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThemeChangeEvent1(event: ThemeChangeEvent) {
        adapter.updateTheme()
        headerView.updateTheme()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadEvent(event: UploadEvent) {
        if (event.isStart) {
            showLoading()
        } else {
            dismissLoading()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        startIntentActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        // Storage permissions are considered only when location permissions pass and
        // AppPreferences.needStoragePermission() is true.
        if (!n.a.a.a(this, *locationPermissions)) {
            NoteNavigator.openPermissionGuide(this)
        } else if (AppPreferences.needStoragePermission() && !n.a.a.a(this, *storagePermissions)) {
            NoteNavigator.openPermissionGuide(this)
        }

        presenter.onViewResume(this)
        // Handles the launch intent. A "note" shortcut waits while the list is empty and is
        // retried by onHomeSectionsLoaded.
        startIntentActivity(intent)
        // The auto-start dialog shows on the first resume only, and the preference is written
        // before it is displayed.
        if (!guideShown) {
            AppPreferences.setAliveGuideShown(true)
            guideShown = true
            showAliveDialog()
        }

        if (!LocationSettingsChecker.isLocationEnabled(this)) {
            if (!locationTipDismissed) {
                showLocationDialog()
            }
        }
        // Nothing changes when signed out. For a signed-in user, an upStatus other than 1 shows
        // status 3; otherwise the view is hidden unless its status is already 1.
        if (getApp().user != null) {
            if (getApp().user!!.upStatus != 1) {
                cloudView.showStatus(3)
            } else if (cloudView.status != 1) {
                cloudView.hide()
            }
        }
    }

    override fun onHomeSectionsLoaded(
        sections: MutableList<HomeSection>,
        map: LinkedHashMap<Int, String>,
        screenHeight: Int
    ) {
        // The first section is removed from the caller's own list and given to the header; five
        // sections leave four for the adapter.
        if (sections.isNotEmpty()) {
            headerView.setPictures(sections.removeAt(0))
        }
        adapter.a(sections)
        adapter.notifyDataSetChanged()

        // Called again here because a pending "note" shortcut needs adapter.data to be non-empty.
        startIntentActivity(intent)

        // The scroll indicator is only used for long timelines
        if (screenHeight > 6000) {
            // An existing indicator is updated in place. At or below 6000, for example 5000, any
            // existing indicator is set unavailable, and a null one stays null.
            if (scrollIndicator == null) {
                initScrollIndicator(map, screenHeight)
            } else {
                scrollIndicator?.setTotalHeight(screenHeight)
                scrollIndicator?.setNameMap(map)
            }
        } else {
            scrollIndicator?.setAvailable(false)
        }
    }

    override fun setCovidButtonVisible(visible: Int) {
        // Only 1 shows the button; any other value, such as 0 or 2, hides it.
        if (visible == 1) {
            covidButton.visibility = View.VISIBLE
        } else {
            covidButton.visibility = View.GONE
        }
    }

    override fun showLoading() {
        // Acts only when the cloud view's status is 1, switching it to status 0 after 800 ms. Each
        // call launches a new MainScope coroutine.
        if (cloudView.status == 1) {
            MainScope().launch {
                delay(800)
                cloudView.showStatus(0)
            }
        }
    }

    override fun dismissLoading() {
        // Waits 3 s. If the status is then anything but 1, it shows status 1 for 1 s and then
        // hides the view; if it is already 1, nothing happens.
        MainScope().launch {
            delay(3000)
            if (cloudView.status != 1) {
                cloudView.showStatus(1)
                delay(1000)
                cloudView.hide()
            }
        }
    }

    fun clickLogo(v: View) {
        presenter.onLogoClick()
    }

    fun clickMenu(v: View) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT)
        } else {
            drawerLayout.openDrawer(Gravity.LEFT)
        }
    }

    fun clickProfile(v: View) {
        // Signed-out users go to login under loginRequestCode and signed-in users go to profile,
        // so onActivityResult refreshes the button either way.
        if (JalneniaApplication.getInstance().user == null) {
            NoteNavigator.openLogin(this, loginRequestCode)
            Analytics.getInstance(this).logEvent("CLICK_MENU_LOGIN")
        } else {
            NoteNavigator.openProfile(this, profileRequestCode)
        }
    }

    fun clickFavorites(v: View) {
        NoteNavigator.openFavorites(this, favoritesRequestCode)
        // Clearing the flag stops refreshCommonAddressCount from showing the point when the count
        // is zero.
        AppPreferences.setFavoritesNew(false)
    }

    fun clickAboutUs(v: View) {
        NoteNavigator.openAboutUs(this)
    }

    fun clickSettings(v: View) {
        NoteNavigator.openSettings(this, settingsRequestCode)
    }

    fun clickCovid(v: View) {
        NoteNavigator.openCovid(this, AppPreferences.getCovidUrl())
        Analytics.getInstance(this).logEvent("CLICK_COVID19")
    }

    fun clickFeedback(v: View) {
        // The request carries a build tag and TagHelper.deviceTag(); the help center opens limited
        // to the FAQ section ids.
        val requestConfig = RequestActivity.builder()
            .withTags("android-v1.1.5-" + "release", TagHelper.deviceTag())
            .config()
        HelpCenterActivity.builder()
            .withArticlesForSectionIds(ZendeskArticles.faqSectionIds())
            .show(this, requestConfig)
        Analytics.getInstance(this).logEvent("CLICK_FAQ")
    }

    fun initScrollIndicator(map: LinkedHashMap<Int, String>, screenHeight: Int) {
        // onScroll forwards indicator drags to the list as a scrollBy of dy; the touch callbacks
        // do nothing.
        scrollIndicator = ScrollIndicator(this, topOffset, timelineHeight, screenHeight, map, object : ScrollIndicator.Callback {
            override fun onScroll(dy: Int) {
                timelineView.scrollBy(0, dy)
            }

            override fun onTouchStart() {

            }

            override fun onTouchEnd() {
            }
        })
    }

    /**
     * Each branch blanks "type" before navigating, so later calls from onResume or
     * onHomeSectionsLoaded do not repeat it. "note" opens add-note with the first section's
     * timeline, and only once the adapter holds data.
     */
    fun startIntentActivity(intent: Intent?) {
        if (intent != null) {
            val type = intent.getStringExtra("type")
            if (TextUtils.equals(type, "note")) {
                if (adapter.data.isNotEmpty()) {
                    intent.putExtra("type", "")
                    NoteNavigator.openAddNote(
                        this,
                        (adapter.data[0] as HomeSection).timeline,
                        null,
                        addNoteRequestCode
                    )
                    Analytics.getInstance(this).logEvent("SHORTCUT_ADD_NOTE")
                }
            } else if (TextUtils.equals(type, "search")) {
                intent.putExtra("type", "")
                startActivity(Intent(this, SearchNoteActivity::class.java))
                Analytics.getInstance(this).logEvent("SHORTCUT_SEARCH")
            }
            // The push extra is removed at once, so a second call finds none. The timeline lookup
            // runs in a coroutine, while login for "logout" opens right away without waiting for
            // it.
            val pushBundle = intent.getBundleExtra("push")
            if (pushBundle != null) {
                intent.removeExtra("push")
                MainScope().launch {
                    val timeline = TimelineRepository.getById(pushBundle.getString("timelineId"))
                    // Missing timelines, and those whose isDelete is not 0, are skipped.
                    if (timeline != null && timeline.isDelete == 0) {
                        val dateTime = org.joda.time.b(timeline.startTime).b(0)
                        // The cap is one day in milliseconds minus one after the value c()
                        // returns; if c() gives 1000, an endTime above 86400999 becomes 86400999.
                        val endTime = dateTime.c() + 86400000 - 1L
                        if (timeline.endTime > endTime) {
                            timeline.endTime = endTime
                        }
                        NoteNavigator.openTimeline(this@HomeActivity, timeline, true)
                    }
                }
                if (pushBundle.getBoolean("logout", false)) {
                    NoteNavigator.openLogin(this, loginRequestCode)
                }
            }
        }
    }

    fun updateSettingsPoint() {
        // Shows the settings dot while AppPreferences.hasNewSetting() is true; it is re-read after
        // returning from settings.
        if (AppPreferences.hasNewSetting()) {
            settingsPointView.visibility = View.VISIBLE
        } else {
            settingsPointView.visibility = View.GONE
        }
    }

    fun refreshCommonAddressCount() {
        // The repository query runs in a new MainScope coroutine, and the text and point views are
        // set once it returns.
        MainScope().launch {
            val addressList = CommonAddressRepository.getAll()
            val size = addressList.size
            // A positive count shows the number and hides the point. Zero shows empty text, with
            // the point visible only while favorites are still flagged new.
            if (size > 0) {
                favoritesCountTextView.text = size.toString()
                favoritePointView.visibility = View.GONE
            } else {
                favoritesCountTextView.text = ""
                if (AppPreferences.isFavoritesNew()) {
                    favoritePointView.visibility = View.VISIBLE
                } else {
                    favoritePointView.visibility = View.GONE
                }
            }
        }
    }

    fun updateProfileButton() {
        // Chooses the text from the application's current user; it is called again after login,
        // profile and logout.
        if (getApp().user == null) {
            profileButton.text = getString(R.string.sign_in)
        } else {
            profileButton.text = getString(R.string.personal)
        }
    }

    fun showAliveDialog() {
        // Stays true unless the settings button is pressed, so the block passed below logs
        // AUTO_START_CLOSE only when the dialog ends some other way.
        var autoStart = true
        val dialog = c(this)
        dialog.setContentView(R.layout.dialog_alive)
        dialog.a(true)
        dialog.b(true)
        f.a.a.o.a.a(dialog) {
            if (autoStart)
                Analytics.getInstance(this).logEvent("AUTO_START_CLOSE")
        }
        dialog.findViewById<Button>(R.id.settingButton).setOnClickListener {
            autoStart = false
            dialog.dismiss()
            ViewArticleActivity.builder(ZendeskArticles.autoStartArticleId()).show(this)
            Analytics.getInstance(this).logEvent("AUTO_START_GUIDE_SET")
        }
        dialog.show()
    }

    fun showLocationDialog() {
        // Returns early while the previous location dialog is still showing, so repeated resumes
        // do not stack dialogs.
        if (locationDialog != null && locationDialog!!.isShowing) {
            return
        }
        val dialog = c(this)
        dialog.setContentView(R.layout.dialog_open_location)
        dialog.a(false)
        dialog.b(false)
        // Closing marks the tip dismissed, so onResume stops showing the dialog, and reveals
        // tipsLayout.
        dialog.findViewById<Button>(R.id.closeButton).setOnClickListener {
            dialog.dismiss()
            locationTipDismissed = true
            tipsLayout.visibility = View.VISIBLE
        }
        // Opens the location settings under locationRequestCode; onActivityResult then re-checks
        // whether location is enabled.
        dialog.findViewById<Button>(R.id.settingButton).setOnClickListener {
            dialog.dismiss()
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivityForResult(intent, locationRequestCode)
        }
        dialog.show()
        locationDialog = dialog
    }

    override fun promptUpdate(update: Update) {
        DialogUtils.showUpdateDialog(this, update, {
            // UpdateService starts with update.url under "url" only when the storage call passes;
            // otherwise both storage permissions are requested.
            if (n.a.a.a(
                    this@HomeActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                val intent = Intent(this@HomeActivity, UpdateService::class.java)
                intent.putExtra("url", update.url)
                startService(intent)
            } else {
                ActivityCompat.requestPermissions(
                    this@HomeActivity,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    1000
                )
            }
        })
    }
}
