/*
 * Shows a profile screen for one user key, with a header (avatar and name) above a feed fragment
 * for that key. handleIntent injects the key through the router and decides whether it is the
 * signed-in user's own key. initData then fills the header, from locally cached user data for the
 * owner or from a network fetch after a login check for anyone else. initView wires the avatar to
 * an edit screen and the name to a rename dialog, then mounts the feed. A successful result from
 * the edit screens reruns initData and is passed on to the fragment.
 */
package app.jalnenia.timeline.ui.module.main.dig.profile

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.jalnenia.timeline.R
import app.jalnenia.timeline.ui.base.activity.BaseActivity
import app.jalnenia.timeline.ui.dialog.CommonDialogs
import app.jalnenia.timeline.util2.FragmentSwitcher
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.setClickListener
import app.jalnenia.timeline.util.showToast
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.graphql.UserQuery
import app.jalnenia.timeline.ui.module.main.dig.feeds.DigFeedFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.activity_dig_profile.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.jalnenia.timeline.ui.widget.TitleBar

@Route(path = "/dig/profile", extras = 2)
class DigProfileActivity : BaseActivity() {

    /**
     * ARouter.inject fills this from the "DIG_UID" extra; it stays empty if the extra is absent.
     */
    @Autowired(name = "DIG_UID")
    @JvmField
    var digUid = ""

    /**
     * handleIntent sets this, and initData and the click handlers read it, so handleIntent must
     * run first.
     */
    private var isSelf = false

    /**
     * Null until loaded, so an early avatar tap passes a null avatar to the edit screen.
     */
    private var profile: UserQuery.User2? = null
    private var feedsFragment: DigFeedFragment? = null

    override fun getLayoutId(): Int = R.layout.activity_dig_profile

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        ARouter.getInstance().inject(this)
        // If digUid equals the cached key, the owner path is used and no network request is made.
        isSelf = digUid == UserLoader.getInstance(this).digUserKey
    }

    override fun initData() {
        super.initData()
        if (isSelf) {
            val instance = UserLoader.getInstance(this)
            profile = instance.buildDigUser()
            ImageLoader.loadImage(
                    imageView = rivAvatar,
                    url = instance.digAvatar,
                    placeHolderId = R.drawable.user_default_face,
                    fallbackHolderId = R.drawable.user_default_face
            )
            tvUsername.text = instance.digName
        } else {
            lifecycleScope.launch {
                // If the user is not logged in, this returns without changes, so the header keeps
                // its layout defaults.
                if (!LoginGuard.checkLogin(this@DigProfileActivity, true)) return@launch
                val result = ServiceLocator.userProfileApi().fetchBadge(digUid)
                // Only a successful result with a non-null user updates anything; a failure leaves
                // the profile and header as they were.
                if (result.isSuccess && result.data?.user != null) {
                    profile = result.data?.user
                    withContext(Dispatchers.Main) {
                        ImageLoader.loadImage(
                                imageView = rivAvatar,
                                url = result.data?.user?.avatar ?: "",
                                placeHolderId = R.drawable.user_default_face,
                                fallbackHolderId = R.drawable.user_default_face
                        )
                        tvUsername.text = result.data?.user?.name
                    }
                }

            }
        }
    }

    override fun initView() {
        customView?.let {
            (it as TitleBar).setActionIcon(it.startAction1View, R.drawable.ic_dig_profile_bg, R.color.white)
        }
        // Offset the header below the status bar
        llTop.setPadding(llTop.paddingLeft, com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this) + dpToPx(20), llTop.paddingRight, llTop.paddingBottom)

        rivAvatar.setClickListener {
            // Request code 116 routes the outcome back to onActivityResult; the edit menu is
            // offered only to the owner.
            ARouter.getInstance().build("/user/edit_avatar").withBoolean("IS_DIG", true)
                    .withBoolean("IS_SHOW_MENU", isSelf)
                    .withString("DIG_AVATAR", profile?.avatar)
                    .navigation(this@DigProfileActivity, 116)
        }
        tvUsername.setClickListener {
            // Taps by non-owners do nothing; the dialog starts with the current name, and the
            // entered text is trimmed before saving.
            if (isSelf) CommonDialogs.showEditNameDialog(this@DigProfileActivity, tvUsername.text?.toString()
                    ?: "") {
                saveName(it.trim())
            }
        }

        feedsFragment = DigFeedFragment.newInstance(digUid, false)
        FragmentSwitcher.INSTANCE.switchTo(supportFragmentManager, R.id.fragContainer, feedsFragment!!, arrayOf(), 0, 0)

    }

    private fun saveName(name: String) {
        // Input that is empty or only whitespace sends no request.
        if (name.isEmpty()) return
        lifecycleScope.launch {
            val model = ServiceLocator.userProfileApi().updateUserInfo(name)
            // On success the label, the cached name and the feed are all updated; any other
            // outcome only shows a toast.
            if (model.isSuccess && model.data?.user == true) {
                withContext(Dispatchers.Main) {
                    tvUsername.text = name
                    UserLoader.getInstance(this@DigProfileActivity).setDigName(name)
                    feedsFragment?.loader?.refresh()
                }
            } else {
                withContext(Dispatchers.Main) {
                    this@DigProfileActivity.showToast(stringRes = R.string.save_failed)
                }
            }
        }
    }

    override fun finish() {
        // Lets the fragment set its result before the activity closes.
        feedsFragment?.putResult()
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either request code with RESULT_OK reloads the header, forwards to the fragment, and
        // marks this activity's own result OK; other results are ignored.
        if ((requestCode == 116 || requestCode == 115) && resultCode == Activity.RESULT_OK) {
            initData()
            feedsFragment?.onActivityResult(requestCode, resultCode, data)
            setResult(Activity.RESULT_OK)
        }
    }

}
