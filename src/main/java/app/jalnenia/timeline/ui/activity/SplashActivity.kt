/*
 * Gates entry to the home screen behind a privacy agreement and a permission onboarding flow.
 * initView picks one of three paths: show the agreement web page, build a ViewPager with one guide
 * page per missing permission, or wait two seconds, prepare timeline data and go home. currentPage
 * indexes both fragments and titles, so those lists are filled in the same order and must stay
 * aligned. Runtime permission results are forwarded to PermissionHelper, and startHome registers
 * the background workers before finishing this activity.
 */
package app.jalnenia.timeline.ui.activity

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.jalnenia.daemon.watch.DaemonWorker
import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.base.BaseFragmentAdapter
import app.jalnenia.timeline.service.MainWorkService
import app.jalnenia.timeline.ui.fragment.LocationFragment
import app.jalnenia.timeline.ui.fragment.PictureFragment
import app.jalnenia.timeline.widget.ViewPagerScroller
import common.core.app.data.NotificationSettings
import common.core.app.data.PhotoPermissionHelper
import common.core.app.data.TimelineRepository
import common.core.app.util.Analytics
import common.core.app.util.ToastUtils
import common.core.worker.WorkerManager
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zendesk.support.guide.HelpCenterActivity

class SplashActivity : BaseActivity() {
    /**
     * Parallel to titles: index i of titles tags the guide page at index i here, and the adapter
     * reads both lists.
     */
    val fragments by lazy {ArrayList<Fragment>()}
    val titles by lazy {ArrayList<String>()}
    /**
     * Coroutines launched here run on the main thread and are cancelled in onDestroy, so a pending
     * delayed startHome is dropped when the activity dies.
     */
    private val scope = MainScope()
    val fragmentAdapter by lazy {
        BaseFragmentAdapter(supportFragmentManager, fragments, titles)
    }
    /**
     * Used directly as an index into titles, so it must stay below titles.size; it is seeded from
     * the "page" extra.
     */
    private var currentPage = 0
    /**
     * These codes also travel through the settings dialogs and come back in onActivityResult to
     * pick which permission to ask for again.
     */
    private val requestLocation = 100
    private val requestStorage = 101
    /**
     * Tags stored in titles and compared by equality to decide what the Next and Skip buttons do
     * on the current page.
     */
    private val locationTab = "location"
    private val storageTab = "storage"
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {
        currentPage = intent.getIntExtra("page" , 0)
    }

    override fun initView() {
        // Until the policy is agreed, only the agreement page is shown; clickAgreed sets the flag
        // and calls this method again to reach the else branch.
        if (!NotificationSettings.isPolicyAgreed()) {
            agreementLayout.visibility = View.VISIBLE
            agreementWeb.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            agreementWeb.settings.defaultTextEncodingName = "UTF-8"
            agreementWeb.loadUrl(getString(R.string.privacy_url))
        } else {
            guideLayout.visibility = View.GONE
            locationIndicator.visibility = View.GONE
            storageIndicator.visibility = View.GONE
            val hasLocationPermission = n.a.a.a(this, *locationPermissions)
            val needStorage = !n.a.a.a(this, *storagePermissions) && NotificationSettings.isStorageTipNeeded()
            // Location is added before storage, so when both are missing location is page 0 and
            // storage is page 1.
            if (!hasLocationPermission) {
                fragments.add(LocationFragment())
                locationIndicator.visibility = View.VISIBLE
                titles.add(locationTab)
            }

            if (needStorage) {
                fragments.add(PictureFragment())
                storageIndicator.visibility = View.VISIBLE
                titles.add(storageTab)
            }
            // Any missing page shows the guide; with nothing missing, the else branch goes
            // straight home.
            if (!hasLocationPermission || needStorage) {
                viewPager.setScroll(false)
                sloganText.visibility = View.GONE
                logoView.visibility = View.GONE
                guideLayout.visibility = View.VISIBLE
                viewPager.adapter = fragmentAdapter
                val scroller = ViewPagerScroller(this)
                scroller.setDuration(800)
                scroller.attachTo(viewPager)
                // Shows the page from the intent extra and sets the skip button for it.
                updateCurrentPage()
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float,
                                                positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Keeps currentPage in step with the pager so clickNext and
                        // onLocationGranted act on the visible page.
                        setCurrentPage(position)
                        updateCurrentPage()
                    }
                })
            } else {
                sloganText.visibility = View.VISIBLE
                logoView.visibility = View.VISIBLE
                guideLayout.visibility = View.GONE
                scope.launch {
                    delay(2000)
                    // 准备数据
                    TimelineRepository.prepare()
                    startHome()
                }
            }
        }
    }

    /**
     * 设置点击的显示fragment
     */
    fun setCurrentPage(position: Int) {
        currentPage = position
    }

    fun updateCurrentPage() {
        viewPager.setCurrentItem(currentPage)
        // Throws if currentPage is past the end of titles.
        val title = titles[currentPage]
        // Skip is hidden on the location page and shown on the storage page, so only the storage
        // step can be skipped from here.
        if (title == locationTab) {
            skipButton.visibility = View.GONE
        } else if (title == storageTab) {
            skipButton.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    fun clickAgreed(view: View) {
        NotificationSettings.setPolicyAgreed(true)
        agreementLayout.visibility = View.GONE
        // The flag is now set, so initView takes the permission or straight-to-home path.
        initView()
        Analytics.AnalyticsProvider.get(this).logEvent("POLICY_AGREE")
    }

    fun clickNotAgreed(view: View) {
        // Does not dismiss the agreement; the user stays on it until they agree.
        HelpCenterActivity.builder()
            .show(this)
        Analytics.AnalyticsProvider.get(this).logEvent("POLICY_DENY")
    }

    fun clickNext(view: View) {
        // Next asks for the permission belonging to the visible page.
        val title = titles[currentPage]
        if (title == locationTab) {
            PermissionHelper.requestLocation(this)
        } else if (title == storageTab) {
            PermissionHelper.requestStorage(this)
        }
    }

    fun clickSkip(view: View) {
        // Records the skip so later checks can see it, then leaves without asking for storage.
        NotificationSettings.setPhotoPermissionSkipped(true)
        startHome()
        Analytics.AnalyticsProvider.get(this).logEvent("SKIP_PHOTO_PERMISSION")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.handleResult(this, requestCode, grantResults)
    }

    fun showLocationTip() {
        ToastUtils.show(getString(R.string.please_allow_location))
    }

    fun onLocationDenied() {
        showPermissionDenied(requestLocation)
    }

    fun onLocationGranted() {
        locationIndicator.isChecked = true
        // Example: with both pages, size is 2 and currentPage 0, so the pager moves to the storage
        // page; with only the location page, size is 1 and home opens at once.
        if (currentPage == fragments.size - 1) {
            startHome()
        } else {
            currentPage++
            updateCurrentPage()
        }
    }

    fun showStorageTip() {
        ToastUtils.show(getString(R.string.please_allow_storage))
    }

    fun onStorageDenied() {
        showPermissionDenied(requestStorage)
    }

    fun requestStoragePermission() {
        storageIndicator.isChecked = true
        // Both buttons are hidden while the photo work runs, so neither can be tapped again before
        // startHome.
        skipButton.visibility = View.INVISIBLE
        nextButton.visibility = View.INVISIBLE
        scope.launch {
            // The photo work runs on the IO dispatcher, then control returns to Main because
            // startHome starts an activity and finishes this one.
            withContext(IO) {
                PhotoPermissionHelper.requestPermission(this@SplashActivity)
                PhotoPermissionHelper.loadPhotos()
            }
            withContext(Main) {
                startHome()
            }
        }
        // Logged straight away, before the coroutine has finished.
        Analytics.AnalyticsProvider.get(this).logEvent("ALLOW_PHOTO_PERMISSION")
    }

    /**
     * Both branches build the same dialog shape; its go_to action opens app settings with the
     * matching code, whose return is handled in onActivityResult.
     */
    fun showPermissionDenied(requestCode: Int) {
        if (requestCode == requestLocation) {
            val dialog = f.a.a.c(this)
            dialog.a(null, getString(R.string.location_permission_deny))
            dialog.a(null, getString(R.string.location_permission_deny_content), null)
            dialog.b(null, getString(R.string.go_to)) {
                openAppSettings(requestLocation)
            }
            dialog.show()
        } else if (requestCode == requestStorage) {
            val dialog = f.a.a.c(this)
            dialog.a(null, getString(R.string.storage_permission_deny))
            dialog.a(null, getString(R.string.storage_permission_deny_content), null)
            dialog.b(null, getString(R.string.go_to)) {
                openAppSettings(requestStorage)
            }
            dialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including cancel, triggers a fresh request for the permission tied to
        // that code.
        if (requestCode == requestLocation) {
            PermissionHelper.requestLocation(this)
        } else if (requestCode == requestStorage) {
            PermissionHelper.requestStorage(this)
        }
    }

    private fun startHome() {
        // Workers are registered before the home screen starts, and finish removes the splash so
        // Back does not return here.
        DaemonWorker.register(this, true)
        WorkerManager.startWorker(this, MainWorkService::class.java)
        val intent = Intent(this@SplashActivity, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun initListeners() {
        // Unlike the other Analytics calls, this one uses a safe call, so a null provider skips
        // the event.
        Analytics.AnalyticsProvider.get(this)?.logEvent("OPEN_APP")
    }
}
