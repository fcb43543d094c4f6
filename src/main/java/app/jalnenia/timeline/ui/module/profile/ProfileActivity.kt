/*
 * Shows the signed-in user's profile: an editable nickname, the avatar, the app lock entry, a
 * cloud backup switch, the last sync time and logout. setupViews wires the listeners and then
 * calls refreshProfileViews, which fills every view from app().currentUser(). Network calls run in
 * coroutines on the MainScope held by the activity, so their results update views directly, and
 * onDestroy cancels that scope. The syncing flag is shared between the backup switch listener and
 * every place that sets the switch from code, so that setting it from code does not start a server
 * request.
 */
package app.jalnenia.timeline.ui.module.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.util.ClearDataNavigator
import app.jalnenia.timeline.common.util.DensityUtils
import app.jalnenia.timeline.common.util.MaxLengthWatcher
import app.jalnenia.timeline.common.util.ThemeHelper
import app.jalnenia.timeline.common.util.ToastUtils
import app.jalnenia.timeline.mvp.ui.base.BaseActivity
import app.jalnenia.timeline.mvp.ui.dialog.DialogHelper
import app.jalnenia.timeline.service.analytics.Analytics
import app.jalnenia.timeline.service.image.ImageLoader
import app.jalnenia.timeline.service.sync.backup.BackupStateMonitor
import app.jalnenia.timeline.service.sync.upload.UploadStateMonitor
import app.jalnenia.timeline.store.event.UploadStatusEvent
import app.jalnenia.timeline.store.prefs.AppSettings
import app.jalnenia.timeline.store.repository.provider.RepositoryProvider
import app.jalnenia.timeline.ui.module.loginandregister.login.LoginActivity
import app.jalnenia.timeline.ui.module.profile.accountandsafe.AccountSafeActivity
import app.jalnenia.timeline.ui.module.profile.app_lock.AppLockActivity
import app.jalnenia.timeline.ui.module.profile.app_lock.settings.AppLockSettingsActivity
import kotlinx.android.synthetic.main.activity_profile.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.f0
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

class ProfileActivity : BaseActivity() {

    /**
     * These three request codes tell the results apart in onActivityResult: login and account
     * results refresh the whole profile, and the avatar result reloads only the image.
     */
    private val accountRequestCode = 1000
    private val avatarRequestCode = 1001
    private val loginRequestCode = 1002

    // Set before the switch is changed from code, so the change listener skips that change once
    var syncing = false

    /**
     * MainScope runs on the main dispatcher, so code after each suspend call in the launched
     * blocks can touch views.
     */
    val scope = MainScope()

    override fun setupListeners() {
    }

    override fun setupViews() {

        val p = resources.getDimension(R.dimen.abc_space_1_5).toInt()
        // The side and bottom padding come from a dimension resource, and the top padding is 56dp
        // converted to pixels.
        parentLayout.setPadding(p, DensityUtils.dp2px(this, 56f), p, p)

        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }

        nameEditTextView.findViewById<TextView>(R.id.sendTextView).text = getString(R.string.save)
        nameEditTextView.setOnSendClickListener {
            if (checkNetwork()) {
                saveName(nameEditTextView.getText())
            }
        }
        // The save button is enabled only while the nickname field has focus, so clearing focus
        // after a save also disables it.
        nameEditTextView.findViewById<EditText>(R.id.editTextView).setOnFocusChangeListener { _, hasFocus ->
            when (hasFocus) {
                true -> nameEditTextView.setSendEnable(true)
                false -> nameEditTextView.setSendEnable(false)
            }
        }

        // A MaxLengthWatcher with a limit of 32 is attached to the inner edit field.
        nameEditTextView.findViewById<EditText>(R.id.editTextView).addTextChangedListener(MaxLengthWatcher(32, nameEditTextView.findViewById(R.id.editTextView)))

        if (ThemeHelper.isNewTheme(this)) {
            cloudSwitchView.setTrackResource(R.drawable.new_compound_button_track)
            avatarImageView.borderColor = ContextCompat.getColor(this, R.color.black20)
        } else {
            cloudSwitchView.setTrackResource(R.drawable.compound_button_track)
            avatarImageView.borderColor = ContextCompat.getColor(this, R.color.colorWhiteTranslucent20)
        }


        refreshProfileViews()

        // If syncing is set, the change came from code, so the flag is cleared and nothing is
        // sent. Turning the switch off asks for confirmation first, while turning it on calls
        // setUpStatus(1) at once.
        cloudSwitchView.setOnCheckedChangeListener { _, checked ->
            if (syncing) {
                syncing = false
            } else {
                if (!checked) {
                    // The first callback confirms the turn-off and sends status 0. The second
                    // gives up, logs it and puts the switch back on under the syncing guard, so
                    // that the flip back is not sent as a new request.
                    DialogHelper.showCloseBackupDialog(this@ProfileActivity, {
                        setUpStatus(0)
                    }, { _ ->
                            Analytics.logEvent(this@ProfileActivity, "TURNOFF_BUCKUP_ALLDATA_GIVE_UP")
                            syncing = true
                            cloudSwitchView.isChecked = true
                    })
                } else {
                    setUpStatus(1)
                }
            }
        }

        // Calls the event handler once with a made-up event so the sync date label is filled
        // before any real upload event comes in.
        onUploadEvent(UploadStatusEvent(false))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_profile
    }

    override fun loadData() {
    }

    private fun loadAvatar() {
        // Both a missing user and an empty avatar field fall back to the default image for the
        // current theme.
        if (app().currentUser() == null || app().currentUser()?.avatar.isNullOrEmpty()) {
            avatarImageView.setImageResource(if (ThemeHelper.isNewTheme(this)) R.drawable.img_default_avatar_dark else R.drawable.img_default_avatar_light)
        } else {
            ImageLoader.load(avatarImageView, app().currentUser()!!.avatarUrl)
        }
    }

    private fun refreshProfileViews() {
        when (app().currentUser()) {
            null -> { // 未登录
                nameTextView.text = getString(R.string.clickToLogin)
                nameTextView.textSize = 16f
                nameTextView.isEnabled = true
                nameEditTextView.setText("")
                nameEditTextView.setTipsColor(R.color.colorWhiteTranslucent30)
                nameEditTextView.isEnabled = false
                nameEditTextView.setHint("")
                vLine.visibility = View.VISIBLE
                syncTextView.isEnabled = false
                syncDateTextView.visibility = View.GONE
                // The flag is cleared again right after the change, because the listener only
                // clears it when the checked state really changes. If the switch was already off,
                // no change fires and the flag would stay set.
                syncing = true
                cloudSwitchView.isChecked = false
                syncing = false
                // Signed out, the switch is shown off and cannot be clicked, and the name label
                // acts as the login entry.
                cloudSwitchView.isClickable = false
                logoutButton.visibility = View.GONE
            }

            else -> { // 已登录
                val user = app().currentUser()!!

                nameTextView.text = getString(R.string.hint_welcome, user.showName)
                nameTextView.textSize = 24f
                nameTextView.isEnabled = false

                nameEditTextView.setText(user.nickname)
                nameEditTextView.setTipsColor(R.color.colorWhite50)
                nameEditTextView.isEnabled = true
                nameEditTextView.setHint(getString(R.string.enter_nick_name))
                vLine.visibility = View.GONE
                syncTextView.isEnabled = true
                syncDateTextView.visibility = View.VISIBLE
                syncing = true
                // The switch shows backup as on only when upStatus is 1.
                cloudSwitchView.isChecked = user.upStatus == 1
                syncing = false
                cloudSwitchView.isClickable = true
                logoutButton.visibility = View.VISIBLE

            }
        }

        loadAvatar()
        setupAppLockEntry()
    }

    private fun setupAppLockEntry() {
        val tv = tvAppUnlockType
        // Signed out, the entry is disabled, so its click listener does not fire. Its end icon
        // also switches to the disabled image.
        tv.isEnabled = app().currentUser() != null
        tv.setOnClickListener {
            Analytics.logEvent(this, "PIN")

            AppLockActivity.start(this)
        }

        // The label shows the name of the current lock type returned by AppLockSettingsActivity.
        val currentType = AppLockSettingsActivity.getLockTypeName(this)
        tv.text = currentType
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (app().currentUser() != null) R.drawable.LockSetButton_normal else R.drawable.LockSetButton_disabled,
            0
        )
    }

    private fun saveName(name: String) {
        scope.launch {
            // On success the returned user is saved and the app's current user is reloaded before
            // the welcome text is rebuilt from it. Clearing focus also turns off the save button
            // through the focus listener.
            val result = RepositoryProvider.accountRepository().updateUser(nickname = name)
            if (result.isSuccess()) {
                val loginResult = result.getData()
                RepositoryProvider.accountRepository().saveUser(loginResult!!.user)
                app().refreshUser()

                // 刷新页面
                nameTextView.text = getString(R.string.hint_welcome, loginResult.user.showName)
                nameEditTextView.findViewById<EditText>(R.id.editTextView).clearFocus()
                hideSoftInput(nameEditTextView.findViewById(R.id.editTextView))
            } else {
                // On failure only a toast is shown, and the edited text stays in the field.
                ToastUtils.show(this@ProfileActivity, R.string.modify_nickname_fail)
            }
        }
    }

    /**
     * Status 1 turns backup on and 0 turns it off. On failure, or with no network, the switch is
     * put back to the other state under the syncing guard.
     */
    private fun setUpStatus(status: Int) {
        if (checkNetwork()) {
            scope.launch {
                val updateUploadResult = if (status == 1) {
                    RepositoryProvider.accountRepository().enableBackup()
                } else {
                    RepositoryProvider.accountRepository().disableBackup()
                }

                if (updateUploadResult.isSuccess()) {
                    when (app().currentUser()) {
                        null -> {
                            // 用户状态为空还执行该方法
                        }

                        else -> {
                            val user = app().currentUser()!!
                            // The cached user is updated and saved only after the server accepts
                            // the change, so upStatus never gets ahead of the server.
                            user.upStatus = status
                            RepositoryProvider.accountRepository().saveUser(user)

                            if (user.upStatus == 1) {
                                Analytics.logEvent(this@ProfileActivity, "TURNON_BUCKUP_ALLDATA")
                            } else {
                                Analytics.logEvent(this@ProfileActivity, "TURNOFF_BUCKUP_ALLDATA")
                            }
                        }
                    }

                } else {
                    // Here the switch really flips back from its current state, so the listener
                    // fires and clears syncing itself.
                    syncing = true
                    cloudSwitchView.isChecked = status == 0
                }
            }
        } else {
            // Without a network no request is made. The switch is reverted at once and the flag is
            // reset explicitly in case no change fires.
            syncing = true
            cloudSwitchView.isChecked = status == 0
            syncing = false
        }

    }

    fun clickAccount(v: View) {
        AccountSafeActivity.start(this, accountRequestCode)
    }

    /**
     * Signed in, this opens the avatar editor and logs an edit event only when an avatar already
     * exists. Signed out, it goes to login instead.
     */
    fun clickAvatar(v: View) {
        if (app().currentUser() != null) {
            ClearDataNavigator.start(this, "", avatarRequestCode)

            if (app().currentUser()?.hasAvatar() == true) {
                Analytics.logEvent(this, "EDIT_AVATAR")
            }
        } else {
            clickLogin(nameTextView)
        }
    }

    fun clickLogin(v: View) {
        LoginActivity.start(this, loginRequestCode)
        Analytics.logEvent(this, "LOG_IN_SIGN_UP")
    }

    fun clickLogout(v: View) {
        // The negative button only closes the dialog. The positive button logs out inside a
        // coroutine with a loading view shown.
        DialogHelper.showDialog(
            this, "", getString(R.string.logout_tips),
            negativeText = getString(R.string.cancel),
            positiveText = getString(R.string.logout),
            onNegative = { _ ->

            },
            onPositive = {
                scope.launch {
                    lvLoading.show(textResId = R.string.loading_logout)
                    val mvpApplication = app()
                    mvpApplication.logout(true)

                    // RESULT_OK tells the activity that opened this screen that the user logged
                    // out.
                    setResult(Activity.RESULT_OK)

                    Analytics.logEvent(this@ProfileActivity, "SIGN_OUT")
                    lvLoading.dismiss()
                    ToastUtils.show(this@ProfileActivity, R.string.has_log_out)
                    f0.d(this)
                    onBackPressed()
                }
            }
        )
    }

    companion object {
        fun start(context: BaseActivity, requestCode: Int) {
            val intent = Intent(context, ProfileActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            loginRequestCode -> {
                // Login counts as done for RESULT_OK (-1) or 1, and both refresh the profile
                // views.
                if (resultCode == Activity.RESULT_OK || resultCode == 1) {
                    refreshProfileViews()
                }
            }
            accountRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    refreshProfileViews()
                }
            }
            avatarRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    loadAvatar()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any nickname, backup or logout coroutine still pending, so
        // none of them touches views after destroy.
        scope.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadEvent(event: UploadStatusEvent) {
        // While any upload or backup job is running, the label shows the unfinished text instead
        // of a time.
        if (UploadStateMonitor.runningCount() != 0 || BackupStateMonitor.runningCount() != 0) {
            syncDateTextView.text = getString(R.string.sync_unfinished)
            return
        }

        val time = AppSettings.lastSyncTime()
        // A stored time of 0 means no sync has been recorded, so it also shows the unfinished
        // text. Any other value is formatted as hour:minute followed by year-month-day.
        if (time == 0L) {
            syncDateTextView.text = getString(R.string.sync_unfinished)
        } else {
            val date = DateTime(time).toString("HH:mm YYYY-MM-dd")
            syncDateTextView.text = getString(R.string.sync_time, date)
        }
    }
}
