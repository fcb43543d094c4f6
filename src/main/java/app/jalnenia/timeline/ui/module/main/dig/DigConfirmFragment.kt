/*
 * Shows two choices for the dig profile, the dig name and avatar held in UserLoader or the user's
 * nickname and existing avatar, and on Start sends the chosen fields to the profile API with isDig
 * set. On success the dig choice finishes at once in saveWelcomeDone. The nickname choice instead
 * fetches upload config and either re-uploads the current avatar through AvatarDownloadTask,
 * finishing in onCompleted, or saves an empty avatar. Both of those end in saveDigUserAvatar,
 * which marks the step done once the server confirms. The loading view is shown on Start and
 * hidden only when the first update fails or when an upload completes.
 */
package app.jalnenia.timeline.ui.module.main.dig

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.jalnenia.timeline.R
import app.jalnenia.timeline.event.EventParams
import app.jalnenia.timeline.graphql.UploadConfigQuery
import app.jalnenia.timeline.graphql.UserUpdateMutation
import app.jalnenia.timeline.image.ImageLoader
import app.jalnenia.timeline.util2.LoginGuard
import app.jalnenia.timeline.network2.ServiceLocator
import app.jalnenia.timeline.ui.base.BaseFragment
import app.jalnenia.timeline.ui.widget.loading.LoadingView
import app.jalnenia.timeline.user.UserLoader
import app.jalnenia.timeline.util.dpToPx
import app.jalnenia.timeline.util.url
import app.jalnenia.timeline.util.setClickListener
import com.gyf.immersionbar.ktx.statusBarHeight
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.RequestObserverDelegate

class DigConfirmFragment : BaseFragment(), RequestObserverDelegate {

    /**
     * Which row is chosen: true for the dig name and avatar row, false for the nickname and
     * existing avatar row. start() reads it to decide which fields to send and which finishing
     * path to take.
     */
    var randomSelected = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_dig_confirm
    }

    override fun onResume() {
        super.onResume()

        // initListeners binds the avatar and name views from UserLoader, so running it on each
        // resume picks up values that have changed since the view was built.
        initListeners()
    }

    override fun initView() {
        val llContent = requireView().findViewById<LinearLayout>(R.id.llContent)
        // Top padding is the status bar height plus a 30dp margin; for example, a 48px status bar
        // at density 2 gives 48 + 60 = 108px.
        llContent.setPadding(
            llContent.paddingLeft,
            statusBarHeight + dpToPx(30),
            llContent.paddingRight,
            llContent.paddingBottom
        )

        requireView().findViewById<Button>(R.id.btnStart).setClickListener {
            start()
        }
        requireView().findViewById<LinearLayout>(R.id.llRandom).setClickListener {
            // Each row selects its own choice, so tapping the row that is already selected keeps
            // it selected.
            randomSelected = true
            updateSelectionViews()
        }
        requireView().findViewById<LinearLayout>(R.id.llOld).setClickListener {
            randomSelected = false
            updateSelectionViews()
        }

        // Syncs the row highlights with the starting value of randomSelected, which is true.
        updateSelectionViews()
    }

    override fun initListeners() {
        super.initListeners()

        val context = requireContext()
        val userLoader = UserLoader.getInstance(context)
        val imageLoader = ImageLoader

        imageLoader.loadInto(
            requireView().findViewById<RoundedImageView>(R.id.rivAvatarRandom),
            userLoader.digAvatar,
            placeholder = R.drawable.ic_dig_avatar_default,
            error = R.drawable.ic_dig_avatar_default
        )
        requireView().findViewById<TextView>(R.id.tvNameRandom).text = userLoader.digName

        imageLoader.loadInto(
            requireView().findViewById<RoundedImageView>(R.id.rivAvatarOld),
            userLoader.glideLoader,
            placeholder = R.drawable.ic_dig_avatar_default,
            error = R.drawable.ic_dig_avatar_default
        )

        requireView().findViewById<TextView>(R.id.tvNameOld).text = userLoader.nickname
    }

    private fun start() {
        if (!LoginGuard.checkLogin(requireContext(), true)) {
            return
        }

        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                requireView().findViewById<LoadingView>(R.id.lvLoading).show()
            }

            val userLoader = UserLoader.getInstance(requireContext())

            // Each choice fills only one of the two fields and leaves the other null: the dig
            // choice sends profilePhoto = digAvatar with nickname = null, and the nickname choice
            // sends the reverse.
            val nickName = if (randomSelected) {
                null
            } else {
                userLoader.nickname
            }
            val digAvatar = if (randomSelected) {
                userLoader.digAvatar
            } else {
                null
            }

            val result = ServiceLocator.userProfileApi()
                .updateUserInfo(
                    nickname = nickName,
                    profilePhoto = digAvatar,
                    isDig = true
                )

            // Success needs both a successful result and user == true in the response data. Any
            // other outcome only hides the loading view and leaves local state unchanged.
            if (result.isSuccess && (result.data as UserUpdateMutation.Data?)?.user == true) {
                // nickName is non-null only for the nickname choice, so only that choice stores
                // the nickname as the dig name.
                nickName?.let {
                    userLoader.setDigName(it)
                }

                if (randomSelected) {
                    saveWelcomeDone()
                } else {
                    uploadAvatar()
                }
            } else {
                requireView().findViewById<LoadingView>(R.id.lvLoading).hide()
            }
        }

        // Posted right after the coroutine is launched, before the update finishes, and whatever
        // its outcome.
        postStickyEvent("startSocial", EventParams().put("randomInfo", randomSelected))
    }

    /**
     * Marks the welcome step as done and asks a DigWelcomeFragment parent to rebind.
     */
    private fun saveWelcomeDone() {
        UserLoader.getInstance(requireContext()).setDigConfirmed(true)
        val parent = parentFragment
        // Only a DigWelcomeFragment parent is rebound; with any other parent, or with none, the
        // flag is just stored.
        if (parent is DigWelcomeFragment) {
            parent.initListeners()
        }
    }

    private fun updateSelectionViews() {
        requireView().findViewById<LinearLayout>(R.id.llRandom).isSelected = randomSelected
        requireView().findViewById<TextView>(R.id.tvNameRandom).isSelected = randomSelected
        requireView().findViewById<LinearLayout>(R.id.llOld).isSelected = !randomSelected
        requireView().findViewById<TextView>(R.id.tvNameOld).isSelected = !randomSelected
    }

    /**
     * Runs only after the nickname-choice update succeeds. If the config call fails or returns no
     * uploadConfig, nothing further happens.
     */
    internal suspend fun uploadAvatar() {

        val userLoader = UserLoader.getInstance(requireContext())
        val result = ServiceLocator.userProfileApi()
            .fetchUploadConfig()
        if (result.isSuccess) {
            val data = result.data as UploadConfigQuery.Data?

            data?.uploadConfig?.let {
                userLoader.saveDigZoneConfig("avatar", it)
                // The existing avatar is fetched and re-uploaded off the main thread
                if (userLoader.hasAvatar()) {
                    Thread(AvatarDownloadTask(this, userLoader)).start()
                } else {
                    // With no stored avatar, an empty string is sent and saved as the dig avatar,
                    // and no upload takes place.
                    saveDigUserAvatar("")
                }
            }
        }
    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {

    }

    override fun onError(
        context: Context,
        uploadInfo: UploadInfo,
        exception: Throwable
    ) {

    }

    override fun onSuccess(
        context: Context,
        uploadInfo: UploadInfo,
        serverResponse: ServerResponse
    ) {

    }

    override fun onCompleted(context: Context, uploadInfo: UploadInfo) {
        // Only the first file is read, since the request carries one file. A null url skips saving
        // but still hides the loading view.
        uploadInfo.files.getOrNull(0)?.let { uploadFile ->
            uploadFile.url?.let { url ->
                saveDigUserAvatar(url)
            }
        }

        requireView().findViewById<LoadingView>(R.id.lvLoading).hide()
    }

    override fun onCompletedWhileNotObserving() {
    }

    /**
     * Sends only profilePhoto. Only when the server confirms with user == true is the URL stored
     * locally and the step marked done; a failure changes nothing.
     */
    private fun saveDigUserAvatar(avatarUrl: String) {
        lifecycleScope.launch {
            val result = ServiceLocator.userProfileApi()
                .updateUserInfo(
                    profilePhoto = avatarUrl
                )

            if (result.isSuccess && (result.data as UserUpdateMutation.Data?)?.user == true) {
                UserLoader.getInstance(requireContext()).setDigAvatar(avatarUrl)
                saveWelcomeDone()
            }
        }
    }

    companion object {

        fun newInstance(): DigConfirmFragment {
            return DigConfirmFragment()
        }
    }
}
