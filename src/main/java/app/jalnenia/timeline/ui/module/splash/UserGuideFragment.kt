/*
 * Shows the first-run guide with location and photo options. Tapping agree collects the
 * permissions for the selected options and requests them; when none are chosen, or once the
 * request returns, it switches to the nick user and goes to MainActivity. goToMain seeds a default
 * timeline and note when the first-run flags allow, records the guide as shown, opens MainActivity
 * and finishes the host activity. Analytics are switched off from attach until the view is
 * destroyed.
 */
package app.jalnenia.timeline.ui.module.splash

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import app.media.VersionUtils
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.AppConfig
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.component.location.AnalyticsSwitch
import app.jalnenia.timeline.ui.base.BaseFragment
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.feeds.TipPreferences
import app.jalnenia.timeline.ui.module.splash.widget.UserGuideOptionView
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util.setOnSafeClickListener
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.data.bean.Timeline
import app.jalnenia.timeline.data.bean.User
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * User Guide Fragment
 * 用户引导页面
 *
 * Features:
 * - Nick login integration
 * - Permission requests (location, storage)
 * - Go to main activity
 * 功能：
 * - Nick登录集成
 * - 权限请求（位置、存储）
 * - 跳转主页
 */
class UserGuideFragment : BaseFragment() {

    companion object {
        fun newInstance() = UserGuideFragment()
    }

    /**
     * Runs loginSuccess, and is cancelled in onDestroy.
     */
    private var scope = MainScope()
    /**
     * Permission names gathered by the agree handler, in insertion order, then passed as one
     * request.
     */
    private val permissionsToRequest = arrayListOf<String>()

    override fun getLayoutId(): Int = R.layout.main_fragment_user_guide

    /**
     * 准备一条默认时间线和碎碎念
     */
    private fun autoCreateDefaultFeedAndNote() {
        // Two flags gate the seeding. Each is cleared before any work starts, so a second call
        // returns early even if the first save is still running.
        val prefs = SplashGuidePrefs.INSTANCE
        if (!prefs.shouldAddFirstDefaultFeedAndNote(requireContext())) {
            return
        }
        prefs.setNeedAddFirstDefaultFeedAndNote(requireContext(), false)

        if (!prefs.shouldAddFirstDefaultNote(requireContext())) {
            return
        }
        prefs.clearFirstDefaultNoteFlag(requireContext())

        // A new MainScope is used instead of the fragment's scope, so onDestroy does not cancel
        // it. The application context is captured because goToMain finishes the activity right
        // after this call.
        val appContext = requireContext().applicationContext
        MainScope().launch {
            val timeline = Timeline().apply {
                uuid = UUID.randomUUID().toString()
                startTime = System.currentTimeMillis()
                // Creates a zero-length timeline: startTime and endTime are both the current time,
                // and the radius is the configured minimum distance.
                endTime = startTime
                radius = AppConfig.INSTANCE.minDistanceMeters.toDouble()
                poiInvisible()
                createByCustom()
            }
            ServiceLocator.timelineApi.saveTimeline(timeline)

            val defaultContent = appContext.getString(R.string.first_note)
            // The note is linked to the timeline by its uuid and start time. It is added only
            // after saveTimeline has run in the same coroutine.
            val defaultNote = Note.Companion.createDefaultNote(
                timeline.uuid,
                timeline.startTime,
                defaultContent
            )
            ServiceLocator.timelineApi.addNote(timeline.uuid, defaultNote)
        }
    }

    private fun goToMain() {
        // Order matters: seed the default data, record that the guide was shown, then open the
        // main screen and finish the host activity.
        autoCreateDefaultFeedAndNote()
        SplashGuidePrefs.INSTANCE.markUserGuideShown(requireContext())
        MainActivity.start(requireActivity())
        requireActivity().finish()
    }

    override fun initView() {
        requireView().findViewById<Button>(R.id.btnAgree).setOnSafeClickListener {
            val isCheckedLocation =
                requireView().findViewById<UserGuideOptionView>(R.id.ugovLocation).isSelected
            if (isCheckedLocation) {
                // Background location is requested only on Android Q and later, and it is added
                // ahead of coarse and fine location.
                if (VersionUtils.isAtLeastQ())
                    permissionsToRequest.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            val isCheckedPhoto =
                requireView().findViewById<UserGuideOptionView>(R.id.ugovPhoto).isSelected
            if (isCheckedPhoto) {
                permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            // With no option selected, the system permission dialog is skipped and login goes
            // ahead directly.
            if (permissionsToRequest.isEmpty()) {
                loginSuccess()
            } else {
                requestPermissions(permissionsToRequest.toTypedArray(), 1)
            }
        }

        requireView().findViewById<Button>(R.id.btnReject).setOnSafeClickListener {
            // Rejecting finishes the activity without recording the guide as shown.
            requireActivity().finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK or RESULT_FIRST_USER leads on. RESULT_FIRST_USER
        // also marks the tip shown and re-arms the default-feed flag before goToMain. Any other
        // result does nothing here.
        if (requestCode == 100 &&
            (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER)
        ) {
            if (resultCode == Activity.RESULT_FIRST_USER) {
                TipPreferences.setFirstTimeTipShown(requireContext(), true)
                SplashGuidePrefs.INSTANCE.setNeedAddFirstDefaultFeedAndNote(requireContext(), true)
            }
            goToMain()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Analytics stay off while the guide is attached and are turned back on in onDestroyView.
        AnalyticsSwitch.getInstance().setEnabled(false)
    }

    override fun onDestroyView() {
        AnalyticsSwitch.getInstance().setEnabled(true)
        super.onDestroyView()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Login goes ahead whatever grantResults holds, so denied permissions do not block entry.
        loginSuccess()
    }

    private fun loginSuccess() {
        scope.launch {
            // After switching to NICK_USER, the default-feed flag is set to true, so the first
            // check in autoCreateDefaultFeedAndNote passes during goToMain.
            UserLoader.getInstance(requireContext()).switchUser(User.NICK_USER, true)
            TipPreferences.setFirstTimeTipShown(requireContext(), true)
            SplashGuidePrefs.INSTANCE.setNeedAddFirstDefaultFeedAndNote(requireContext(), true)
            goToMain()
        }
    }
}
