/*
 * Hosts the dig tab, choosing which child fragment fills flContainer from the user's login and
 * dig-profile state and filling the top bar (llTop) with avatar and name. initListeners makes that
 * choice and runs again on every onResume, so the screen is re-evaluated whenever the user comes
 * back, for example from the login, publish or profile routes. Avatar, name and publish clicks all
 * pass through completeWelcome, which sends logged-out users to login and lets the action go ahead
 * otherwise. Load-start callbacks and every activity result are passed on to the feed fragment.
 */
package app.jalnenia.timeline.ui.module.main.dig

import android.content.Intent
import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.timeline.util.setClickListener
import app.jalnenia.timeline.common.RouterLinks
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util2.FragmentSwitcher
import app.jalnenia.timeline.event.EventReporter
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.ui.base.BaseFragment
import app.jalnenia.timeline.ui.module.main.MainActivity
import app.jalnenia.timeline.ui.module.main.MainView
import app.jalnenia.timeline.ui.module.main.dig.feeds.DigFeedFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ktx.statusBarHeight
import kotlinx.android.synthetic.main.fragment_dig_welcome.*

/**
 * Description:
 *
 * 这里要处理的情况
 * 1. 已登录，已确认
 * 2. 已登录，未确认
 * 3. 未登录
 *
 */
class DigWelcomeFragment : BaseFragment(), MainView {

    // Confirmation screen, built in the init block and shown when the user is logged in but has no
    // dig user yet or has not confirmed.
    private lateinit var randomSelected: DigConfirmFragment
    // Built once with the fragment and reused on every resume, so switchTo always gets the same
    // instance; onLoadStart and onActivityResult reach it even while the confirmation screen is
    // showing.
    private val feedFragment: DigFeedFragment = DigFeedFragment.newInstance(null)

    override fun getLayoutId(): Int {
        return R.layout.fragment_dig_welcome
    }

    override fun initView() {
        // Hidden until initListeners decides; the top padding equal to the status bar height keeps
        // the bar's content below the status bar.
        llTop.visibility = View.GONE
        llTop.setPadding(llTop.paddingLeft, statusBarHeight, llTop.paddingRight, llTop.paddingBottom)
        rivAvatar.setClickListener {
            updateSelectionViews()
        }
        tvName.setClickListener {
            updateSelectionViews()
        }
        tvPublish.setClickListener {
            // Publishing needs login; the publish screen returns with request code 114, and that
            // result reaches the feed through onActivityResult.
            if (completeWelcome()) {
                ARouter.getInstance().build("/dig/publish")
                        .navigation(requireActivity(), 114)
                postEvent("startNewPost", null)
            }
        }
    }

    override fun initListeners() {
        val userLoader = UserLoader.getInstance(requireContext())
        if (userLoader.isLoggedIn) {
            if (userLoader.buildDigUser() == null) {
                // 已登录，未确认用户资料
                lvLoading.show()
                // loginDig answers later, so the view may already be destroyed (view == null) or
                // its state saved; either case skips the work, and a saved state skips switching
                // fragments.
                userLoader.loginDig {
                    if (view == null) return@loginDig
                    lvLoading.hide()
                    if (isStateSaved) return@loginDig
                    FragmentSwitcher.INSTANCE.switchTo(childFragmentManager, R.id.flContainer, randomSelected, arrayOf(), R.anim.fade_in, R.anim.fade_out)
                }
                // Both unconfirmed cases keep the top bar hidden and show the activity's tabs.
                llTop.visibility = View.GONE
                setTabsVisible(true)
            } else if (!userLoader.isDigConfirmed) {
                FragmentSwitcher.INSTANCE.switchTo(childFragmentManager, R.id.flContainer, randomSelected, arrayOf(), R.anim.fade_in, R.anim.fade_out)
                llTop.visibility = View.GONE
                setTabsVisible(true)
            } else {
                // Confirmed user: feed plus the user's avatar, with ic_dig_avatar used both as
                // placeholder and on error.
                FragmentSwitcher.INSTANCE.switchTo(childFragmentManager, R.id.flContainer, feedFragment, arrayOf(), R.anim.fade_in, R.anim.fade_out)
                ImageLoader.loadInto(rivAvatar,
                        userLoader.digAvatar, R.drawable.ic_dig_avatar, error = R.drawable.ic_dig_avatar)
                tvName.text = userLoader.digName
                llTop.visibility = View.VISIBLE
            }
        } else { // 未登录
            // Logged-out users still see the feed; the bar shows a default avatar and a login
            // prompt in place of a name.
            FragmentSwitcher.INSTANCE.switchTo(childFragmentManager, R.id.flContainer, feedFragment, arrayOf(), R.anim.fade_in, R.anim.fade_out)
            rivAvatar.setImageResource(R.drawable.ic_dig_avatar)
            tvName.text = getString(R.string.need_login)
            // 顶部区域不隐藏，点击头像提示登录
            llTop.visibility = View.VISIBLE
        }

    }

    private fun updateSelectionViews() {
        if (completeWelcome()) {
            // Opens the user's dig profile, passing digUserKey as DIG_UID, with request code 115.
            val postcard = ARouter.getInstance().build("/dig/profile")
            val userLoader = UserLoader.getInstance(requireContext())
            postcard.withString("DIG_UID", userLoader.digUserKey)
                    .navigation(requireActivity(), 115)
        }
    }

    // 未登录时跳转到登录页
    private fun completeWelcome(): Boolean {
        val userLoader = UserLoader.getInstance(requireContext())
        // Returns the login state at call time; the login screen's result is not awaited, so the
        // clicked action is dropped and onResume refreshes the views afterwards.
        val check = userLoader.isLoggedIn
        if (!check) {
            ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.loginUri).navigation(requireActivity(), 100)
        }
        return check
    }

    override fun onLoadStart() {
        // Reloading from the host scrolls the feed back to the top and refreshes it.
        feedFragment.scrollToTopAndRefresh()
    }

    override fun onLoadFailed() {
    }

    override fun onLoadEnd() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every request code unfiltered; the feed decides what it handles.
        feedFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates login and confirmation each time the fragment becomes visible again.
        initListeners()
    }

    fun setTabsVisible(visible: Boolean) {
        val activity = activity
        // Only takes effect when hosted by MainActivity; any other host is ignored.
        if (activity is MainActivity) {
            activity.setTabsVisible(visible)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    init {
        // Runs at construction, so randomSelected exists before initListeners can use it.
        randomSelected = DigConfirmFragment.newInstance()
    }
}
