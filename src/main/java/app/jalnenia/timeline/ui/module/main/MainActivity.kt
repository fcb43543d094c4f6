/*
 * Runs the app's main screen, a ViewPager2 of tab fragments driven by a bottom TabsView, and sends
 * launch intents from shortcuts, push bundles and timestamps to the right screen. The tab list
 * comes from MainTab.loader: initView sizes the bar, builds the adapter and wires the TabsView,
 * and onResume rebuilds it when the tab count changes. The activity builds each tab view through
 * createTabView and hears selection changes through the listener callbacks, which tell the
 * matching fragment via MainView. The presenter handles data setup and upgrade checks, and
 * showUpgrade hands results to UpdateService. The fields tabsVisible, tabsCollapsed and
 * lastBackPressTime let repeated calls return early and let back presses be held off.
 */
package app.jalnenia.timeline.ui.module.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.jalnenia.image_picker.ui.ImagePickerActivity
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.RouterLinks
import app.jalnenia.timeline.component.service.AnalysisService
import app.jalnenia.timeline.component.service.UpdateService
import app.jalnenia.timeline.component.worker.FetchPictureWorker
import app.jalnenia.timeline.data.bean.AppUpgrade
import app.jalnenia.timeline.data.db.CommonAddressDeleter
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import app.jalnenia.timeline.ui.module.main.analysis.AnalysisFragment
import app.jalnenia.timeline.ui.module.main.feeds.FeedsFragment
import app.jalnenia.timeline.ui.module.main.profile.aboutus.AboutUsActivity
import app.jalnenia.timeline.ui.module.main.timeline.edit.EditTimelineActivity
import app.jalnenia.timeline.ui.tabs.TabsAdapter
import app.jalnenia.timeline.ui.widget.ShadowLayout
import app.jalnenia.timeline.ui.widget.TabItemEventListener
import app.jalnenia.timeline.ui.widget.TabItemView
import app.jalnenia.timeline.ui.widget.TabViewFactory
import app.jalnenia.timeline.ui.widget.TabsView
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.spToPx
import app.jalnenia.timeline.util2.AppFeatures
import app.jalnenia.timeline.util2.AutoStartManager
import app.jalnenia.timeline.util2.FragmentSwitcher
import app.jalnenia.timeline.util2.PushHelper
import app.jalnenia.timeline.util2.ShortcutHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class MainActivity : BaseActivity(), AppUpgradeView, TabItemEventListener, TabViewFactory {

    private val presenter = MainPresenter(this)
    /**
     * Starts from every MainTab value, but initView replaces it with the loaded tab list, and
     * getFragmentAt and onResume read whichever adapter is current.
     */
    private var pagerAdapter = TabsAdapter(this, MainTab.values().toList())
    /**
     * Both flags start at the state the layout shows, so setters can return early when nothing
     * changes.
     */
    private var tabsVisible = true
    private var tabsCollapsed = false
    /**
     * Time of the last back press used up by selection mode or the publish panel; a system back
     * within 500 ms of it is ignored.
     */
    private var lastBackPressTime = 0L

    companion object {

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }

        /**
         * The timestamp is read in handleLaunchIntent, which switches to the first tab and tells
         * the Feeds fragment to select that date.
         */
        fun startWithTimestamp(context: Context, timestamp: Long) {
            val intent = createIntent(context).apply {
                putExtra("TIME_STAMP", timestamp)
            }
            context.startActivity(intent)
        }
        
        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun shouldShowActionBar(): Boolean = false

    override fun initView() {
        // 根据tab数量，设置tabBar的背景宽度
        val tabBar = findViewById<ShadowLayout>(R.id.slTabs)
        val lp = tabBar.layoutParams as ConstraintLayout.LayoutParams
        // Each tab takes a fifth of the parent width, so 3 tabs give 0.6 and 5 tabs fill it at
        // 1.0.
        lp.matchConstraintPercentWidth = MainTab.loader.loadTabs(this).size * 0.2f

        // 初始化底部Tabs
        pagerAdapter = TabsAdapter(this, MainTab.loader.loadTabs(this))
        val pager = findViewById<ViewPager2>(R.id.vpPager)
        pager.apply {
            // Swiping is off, so pages change only through the TabsView.
            isUserInputEnabled = false
            adapter = pagerAdapter
        }
        findViewById<TabsView>(R.id.tvTabs).apply {
            // Clears tab views left from an earlier run, since onResume may call initView again.
            removeAllViews()
            setupWithViewPager(pager, this@MainActivity)
            setTabChangedListener(this@MainActivity)
            setTabClickListener { view ->
                val index = indexOfChild(view)
                // Tab 0 is the timeline tab that updateTabStyle swaps to a back icon while
                // collapsed, so a click there reloads the feed rather than expanding the bar.
                if (index == 0) {
                    if (tabsCollapsed) {
                        // 时间轴Tab处于收缩状态时，点击则重新定位
                        (FragmentSwitcher.INSTANCE.findFragmentAt(supportFragmentManager, pager, pagerAdapter, pager.currentItem) as? FeedsFragment)?.reloadCalendarAndScroll()
                    }
                } else {
                    if (tabsCollapsed) {
                        setTabsCollapsed(false)
                    }
                }
            }

        }
        // 初始化动态快捷方式
        ShortcutHelper.instance.publishShortcuts(this)
    }

    /**
     * The three presenter calls run once the view is set up; the upgrade check may end in
     * showUpgrade.
     */
    override fun initData() {
        presenter.initLabelColor()
        presenter.convertTimelineFromDraftToNormal()
        presenter.checkAppUpgrade()
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        handleLaunchIntent(intent)
    }

    override fun showUpgrade(data: AppUpgrade) {
        // The download starts only through the permission-checked path, which leads to
        // startDownload.
        CommonDialogs.instance.showUpgradeDialog(this, data, {
            startDownloadWithPermissionCheck(data)
        })
    }

    fun startDownload(data: AppUpgrade) {
        val intent = Intent(this, UpdateService::class.java)
        intent.putExtra("url", data.url)
        intent.putExtra("version", data.v)
        startService(intent)
    }

    /**
     * Tab callbacks are passed only to fragments that implement MainView; a fragment not yet
     * created at that index gives null and is skipped.
     */
    override fun onTabItemClick(view: TabItemView, index: Int) {
        getFragmentAt(index)
                ?.let { if (it is MainView) it.onLoadStart() }
    }

    override fun onTabItemSelected(view: TabItemView, index: Int) {
        view.iconView.playAnimation()
        // The status bar uses dark text on every tab but Profile, and only in the light theme.
        updateStatusBar(index != MainTab.Profile.ordinal)
        getFragmentAt(index)
                ?.let { if (it is MainView) it.onLoadEnd() }
    }

    override fun onTabItemUnselected(view: TabItemView, index: Int) {
        view.iconView.apply {
            // Resetting progress to 0 makes the icon animation play from the start the next time
            // the tab is chosen.
            progress = 0f
            cancelAnimation()
        }
        getFragmentAt(index)
                ?.let { if (it is MainView) it.onLoadFailed() }
    }

    override fun createTabView(context: Context, index: Int): TabItemView {
        return TabItemView(context, null, 0).apply {
            // Zero width with weight 1 gives every tab an equal share of the bar.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
            gravity = Gravity.CENTER
            orientation = LinearLayout.VERTICAL
            // updateTabStyle puts a drawable in the first icon slot and a raw resource in the
            // second; tabs start with the raw resource from their MainTab entry.
            setIcon(
                0, MainTab.loader.loadTabs(context)[index].iconRes,
                24.dpToPx(),
                24.dpToPx()
            )
            setLabel(
                context.resources.getString(MainTab.loader.loadTabs(context)[index].titleRes),
                9.spToPx(),
                AppCompatResources.getColorStateList(context, R.color.tab_text_color)
            )
            // The Feeds tab hides its label while selected.
            setHideLabelWithSelected(index == MainTab.Feeds.ordinal)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        // The presenter is attached and then follows the activity lifecycle as an observer.
        lifecycle.addObserver(presenter)
        PushHelper.INSTANCE.initPush(this)
    }

    override fun onResume() {
        try {
            super.onResume()
        } catch (e: Exception) {
        }
        // Starts analysis and advances picture fetching on every resume, not only the first.
        AnalysisService.start(this)
        FetchPictureWorker.getInstance(this).advance(application)
        // tab数量发生变化时重新初始化
        if (pagerAdapter.itemCount != MainTab.loader.loadTabs(this).size) {
            // Tab changes made elsewhere, for example in settings, show up when the user returns
            // here.
            initView()
        }
    }

    /**
     * With an existing instance, new launches arrive here and go through the same routing as the
     * first intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleLaunchIntent(intent)
    }

    /**
     * Order matters: leaving Feeds selection mode comes first, then locking the publish panel, and
     * only then real back navigation.
     */
    override fun onBackPressed() {
        val feedsFragment = FragmentSwitcher.INSTANCE.findFragmentAt(supportFragmentManager,
                findViewById(R.id.vpPager), pagerAdapter, findViewById<ViewPager2>(R.id.vpPager).currentItem) as? FeedsFragment

        if (feedsFragment != null && feedsFragment.feedsAdapter.isSelectMode()) {
            lastBackPressTime = System.currentTimeMillis()
            feedsFragment.feedsAdapter.exitSelectMode()
            return
        }

        if (feedsFragment != null && feedsFragment.isPublishTopShowing) {
            lastBackPressTime = System.currentTimeMillis()
            feedsFragment.setPanelLocked()
            return
        }

        // For example, back pressed 300 ms after leaving selection mode is dropped, so a quick
        // double press does not close the screen.
        if (System.currentTimeMillis() - lastBackPressTime <= 500) {
            return
        } else {
            super.onBackPressed()
            // Resets AnalysisFragment's counters when the activity is left by back.
            AnalysisFragment.resetTimes()
        }
    }

    override fun onDestroy() {
        // Detaches the tabs from the pager before the views are destroyed.
        findViewById<TabsView>(R.id.tvTabs).detachViewPager()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Also passes the code and results to the two-argument overload.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 将结果分发给所有Fragment
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The lookup needs both the pager and the current adapter to match a page index to its
     * fragment.
     */
    private fun getFragmentAt(index: Int): Fragment? {
        return FragmentSwitcher.INSTANCE.findFragmentAt(
                supportFragmentManager,
                findViewById(R.id.vpPager),
                pagerAdapter,
                index
        )
    }

    private fun updateStatusBar(lightBar: Boolean) {
        val isDark = AppFeatures.isDarkTheme()
        ImmersionBar.with(this).apply {
            navigationBarColor(R.color.nav_bar_color)
            navigationBarDarkIcon(!isDark)
            statusBarDarkFont(lightBar && !isDark, 0.2f)
        }.init()
    }

    fun selectTab(index: Int) {
        setTabsCollapsed(false)
        // Clicking the tab view runs the same path as a user tap, including the tab click listener
        // and its selection callbacks.
        findViewById<TabsView>(R.id.tvTabs).getChildAt(index)?.performClick()
    }

    fun setTabsVisible(visible: Boolean) {
        // Repeated calls with the same value do not restart the animation.
        if (tabsVisible == visible) return
        tabsVisible = visible
        if (visible) {
            findViewById<ShadowLayout>(R.id.slTabs).animate()
                    .translationY(0f)
                    .setInterpolator(OvershootInterpolator(1.0f))
        } else {
            findViewById<ShadowLayout>(R.id.slTabs).animate()
                    .translationY(110.dpToPx().toFloat())
        }
    }

    fun setTabsCollapsed(collapsed: Boolean) {
        if (collapsed == tabsCollapsed) return
        tabsCollapsed = collapsed
        updateTabStyle(collapsed)
    }

    private fun updateTabStyle(collapsed: Boolean) {
        // The cast is nullable, so a bar with no children is left alone.
        val timelineTab = findViewById<TabsView>(R.id.tvTabs).getChildAt(0) as TabItemView?
        timelineTab?.apply {
            if (collapsed) {
                setIcon(R.drawable.ic_tabs_back, 0, 24.dpToPx(), 24.dpToPx())
            } else {
                setIcon(0, R.raw.tab_feeds, 24.dpToPx(), 24.dpToPx())
            }
        }
    }

    /**
     * Each handled extra is removed so that handling the same intent again does not repeat the
     * action.
     */
    fun handleLaunchIntent(intent: Intent?) {
        if (intent == null) return
        intent.getStringExtra("shortcut_type")?.let {
            when (it) {
                ShortcutHelper.ShortcutType.SHORTCUT_NOTE.value -> {
                    EditTimelineActivity.startForResult(
                        this,
                        110,
                        EditTimelineActivity.ShortcutSource.SHORTCUT_NOTE,
                        null,
                        EditTimelineActivity.EntryType.ADD_SHORTCUT
                    )
                    intent.removeExtra("shortcut_type")
                }
                ShortcutHelper.ShortcutType.SHORTCUT_PHOTO.value -> {
                    ImagePickerActivity.start(this, 112)
                    intent.removeExtra("shortcut_type")
                }
            }
        }
        val bundle = intent.getBundleExtra("push")
        if (bundle != null) {
            app.common.log.Logger.log(
                "push-timelineId:" + bundle.getString("timelineId") +
                        "-logout:" + bundle.getString("logout") +
                        "-type:" + bundle.getString("type")
            )
            intent.removeExtra("push")
            //地点推送过来的消息
            MainScope().launch {
                val timelineId = bundle.getString("timelineId") ?: return@launch
                val timeline = CommonAddressDeleter.getTimeline(timelineId)
                //timeline不为空且未被删除
                if (timeline != null && timeline.isDelete == 0) {
                    // Clamps the end to the start's local day: a timeline from 22:00 on day D to
                    // 02:00 on D+1 ends at D's midnight plus 86,400,000 ms minus 1, which is
                    // 23:59:59.999 of D.
                    val dayStart = DateTime(timeline.startTime).withMillisOfDay(0).millis
                    val nextTime = dayStart + 1000 * 60 * 60 * 24
                    if (timeline.endTime > nextTime - 1) timeline.endTime = nextTime - 1

                    EditTimelineActivity.open(getActivity(), timeline.uuid, timeline.startTime)
                }
                postEvent("NOTIFICATION_CLICK", putParam("type", "newLocation"))
            }
            //logout
            if (bundle.getBoolean("logout", false)) {
                // The login screen opens with request code 100, and a logout bundle also goes
                // through the type checks below.
                ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.loginUri).navigation(this, 100)
                postEvent("NOTIFICATION_CLICK", putParam("type", "logout"))
                sendEvent(
                    "clickPush",
                    EventParams()
                        .put("pushTitle", "")
                        .put("pushContent", bundle.getString("content") ?: "")
                        .put("pushSrc", "本地策略")
                )
            }
            //去评价消息
            if ("rate" == bundle.getString("type")) {
                AboutUsActivity.Companion.start(getActivity(), true)
                postEvent("NOTIFICATION_CLICK", putParam("type", "threeDay"))
                sendEvent("clickPush", EventParams().put("pushTitle", "").put("pushContent", getString(R.string.three_day_push)).put("pushSrc", "本地策略"))
            }
            //去使用app消息
            else if ("oneDay" == bundle.getString("type")) {
                postEvent("NOTIFICATION_CLICK", putParam("type", "oneDay"))
                sendEvent("clickPush", EventParams().put("pushTitle", "").put("pushContent", getString(R.string.one_day_push)).put("pushSrc", "本地策略"))
            }
            //去开GPS消息
            else if ("openGps" == bundle.getString("type")) {
                postEvent("NOTIFICATION_CLICK", putParam("type", "openGps"))
                sendEvent("clickPush", EventParams().put("pushTitle", getString(R.string.gps_close_notification_title)).put("pushContent", getString(R.string.gps_close_notification_content)).put("pushSrc", "本地策略"))
                AutoStartManager.openGpsSettings(this)
            }

            //跳转到分析页
            if (bundle.getBoolean("jumpAnalysis")) {
                // Jumps straight to the Analysis page without animation, and this check runs apart
                // from the type branch.
                findViewById<TabsView>(R.id.tvTabs).setCurrentItem(MainTab.Analysis.ordinal, false)
                sendEvent("viewLifePage", EventParams().put("src", "push推送").put("lifeUnlock", false))
                sendEvent("clickPush", EventParams().put("pushTitle", "").put("pushContent", bundle.getString("content") ?: "").put("pushSrc", "本地策略"))
            }
        }
        // 跳转到指定时间
        if (intent.hasExtra("TIME_STAMP")) {
            // The fallback time is never used, since this branch runs only when the extra exists.
            val longStamp = intent.getLongExtra("TIME_STAMP", System.currentTimeMillis())
            // Expanding and clicking tab 0 before the lookup makes the Feeds page current; if its
            // fragment does not exist yet, the date is dropped.
            selectTab(0)
            val feedsFragment = FragmentSwitcher.INSTANCE.findFragmentAt(
                supportFragmentManager,
                findViewById(R.id.vpPager),
                pagerAdapter, MainTab.Feeds.ordinal) as? FeedsFragment
                ?: return
            feedsFragment.selectDate(DateTime(longStamp), false)
        }
    }
}
