/*
 * Runs the profile screen: it greets the signed-in user, lets them save a new nickname, turns
 * cloud backup on or off, logs out and shows the sync state. initData wires every view and
 * listener. The backup switch listener calls setUpStatus, which calls the repository inside
 * uiScope. When that call fails, or there is no network, setUpStatus puts the switch back by code.
 * The ignoreSwitchChange flag, shared by the listener and those revert paths, makes the listener
 * skip the callback that such a programmatic change fires.
 */
package app.jalnenia.timeline.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.jalnenia.timeline.R
import app.jalnenia.timeline.application.JalneniaApplication
import app.jalnenia.timeline.base.BaseActivity
import core.lib.app.event.UploadEvent
import core.lib.app.repository.UserRepository
import core.lib.app.storage.NotificationSettings
import core.lib.app.storage.UserStorage
import core.lib.app.task.DownloadTasks
import core.lib.app.task.UploadTasks
import core.lib.app.util.Analytics
import core.lib.app.util.DensityUtil
import core.lib.app.util.DialogUtils
import core.lib.app.util.InputLimitWatcher
import core.lib.app.util.NoteNavigator
import core.lib.app.util.ThemeUtils
import core.lib.app.util.ToastUtils
import kotlinx.android.synthetic.main.activity_profile.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

class ProfileActivity : BaseActivity() {
    /**
     * When true, the next checked-change callback of the switch does nothing except reset this
     * flag to false, so a programmatic revert neither opens the disable dialog nor calls the
     * server.
     */
    private var ignoreSwitchChange = false
    /**
     * Main-thread scope for repository calls; it is cancelled in onDestroy so pending saves stop
     * before they can touch views of a destroyed activity.
     */
    private val uiScope = MainScope()

    override fun getLayoutId() = R.layout.activity_profile

    override fun onDestroy() {
        uiScope.cancel()
        super.onDestroy()
    }

    override fun initView() {
    }

    fun setIgnoreSwitchChange(b: Boolean) {
        ignoreSwitchChange = b
    }

    fun clickAccount(v: View) {
        NoteNavigator.navigateToAccount(this as AppCompatActivity, requestCode)
    }

    fun clickLogout(v: View) {
        DialogUtils.showConfirmDialog(
                this,
                "",
                getString(R.string.logout_tips),
                cancelText = getString(R.string.cancel),
                confirmText = getString(R.string.logout),
                onChecked = { isChecked ->

                },
                onConfirm = {
                    jalneniaApplication.logoutUser()
                    setResult(RESULT_OK)
                    Analytics.getInstance(this).logEvent("SIGN_OUT")
                    onBackPressed()
                }
        )
    }

    /**
     * Returns the skip flag that the switch listener reads before it acts.
     */
    fun initClickListener(): Boolean {
        return ignoreSwitchChange
    }

    override fun initListeners() {

    }

    override fun initData() {
        val padding = resources.getDimension(R.dimen.home_margin).toInt()
        parentLayout.setPadding(padding, DensityUtil.dpToPx(this, 56f), padding, padding)
        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }

        // 名字控件
        nameEditTextView.findViewById<TextView>(R.id.sendTextView).text = getString(R.string.save)
        // A name is sent only when checkNetwork passes; otherwise nothing is saved.
        nameEditTextView.setOnSendClickListener {
            if (checkNetwork()) {
                saveName(nameEditTextView.text)
            }
        }
        // The save button is enabled only while the text field has focus, and it is disabled again
        // when saveName clears the focus.
        nameEditTextView.findViewById<EditText>(R.id.editTextView).setOnFocusChangeListener { v, hasFocus ->
            nameEditTextView.setSendEnable(hasFocus)
        }
        // Attaches an InputLimitWatcher with a limit of 32 to the name field.
        nameEditTextView.findViewById<EditText>(R.id.editTextView)
                .addTextChangedListener(InputLimitWatcher(32, nameEditTextView.findViewById<EditText>(R.id.editTextView)))
        nameEditTextView.setTipsColor(R.style.TextSubMain)

        // 绑定用户信息
        if (jalneniaApplication.user != null) {
            val user = jalneniaApplication.user!!
            nameTextView.text = getString(R.string.hello_s, user.showName)
            nameEditTextView.text = user.nickname
            // The switch is checked only when upStatus is 1. This runs before the listener is
            // attached below, so setting it here does not trigger a server call.
            cloudSwitchView.isChecked = (user.upStatus == 1)
        }

        // 初始化云备份开关
        if (ThemeUtils.isDark(this)) {
            cloudSwitchView.setTrackResource(R.drawable.switch_ios_track_selector_night)
        } else {
            cloudSwitchView.setTrackResource(R.drawable.switch_ios_track_selector)
        }
        // Unchecking opens a confirm dialog. Disable sends status 0. Give up sets the flag and
        // re-checks the switch; that re-check fires this listener once more, which only clears the
        // flag. Checking sends status 1 directly.
        cloudSwitchView.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (!initClickListener()) {
                if (!isChecked) {
                    DialogUtils.showDisableCloudDialog(this,
                            onDisable = {
                                setUpStatus(0)
                            },
                            onGiveUp = {
                                Analytics.getInstance(this).logEvent("TURNOFF_BUCKUP_ALLDATA_GIVE_UP")
                                setIgnoreSwitchChange(true)
                                cloudSwitchView.isChecked = true
                            }
                    )
                } else {
                    setUpStatus(1)
                }
            } else {
                setIgnoreSwitchChange(false)
            }
        }
        // Called once with a dummy event so the sync text is filled in straight away; the event's
        // content is never read.
        onUploadEvent(UploadEvent(false))
    }

    /**
     * 设置云备份状态
     */
    fun setUpStatus(status: Int) {
        // status is the newly requested value. On failure the switch goes back to the opposite
        // state: a failed 1 leaves it unchecked, and a failed 0 leaves it checked.
        if (checkNetwork()) {
            uiScope.launch {
                val result = UserRepository.setUpStatus(status)
                // A null result means failure. The local user is updated and saved only on
                // success.
                if (result != null) {
                    if (jalneniaApplication.user != null) {
                        val user = jalneniaApplication.user!!
                        user.upStatus = status
                        UserStorage.saveUser(user)
                        if (user.upStatus == 1) {
                            Analytics.getInstance(this@ProfileActivity).logEvent("TURNON_BUCKUP_ALLDATA")
                        } else {
                            Analytics.getInstance(this@ProfileActivity).logEvent("TURNOFF_BUCKUP_ALLDATA")
                        }
                    }
                } else {
                    // 设置回原状态
                    setIgnoreSwitchChange(true)
                    // The flag set just before makes the listener skip this change; the listener
                    // then clears the flag itself.
                    cloudSwitchView.isChecked = status == 0
                }
            }
        } else {
            // 设置回原状态
            ignoreSwitchChange = true
            cloudSwitchView.isChecked = status == 0
            // The listener has already cleared the flag if the assignment changed the state.
            // Clearing it here as well covers the case where nothing fired.
            ignoreSwitchChange = false
        }
    }

    private fun saveName(name: String) {
        uiScope.launch {
            val result = UserRepository.updateName("", name, "")
            if (result != null) {
                // The user returned by the server is stored, and the greeting is rebuilt from its
                // showName rather than from the typed text.
                UserStorage.saveUser(result.user)
                // 上报信息
                JalneniaApplication.getInstance().reportUserToSentry()
                nameTextView.text = getString(R.string.hello_s, result.user.showName)
                nameEditTextView.findViewById<EditText>(R.id.editTextView).clearFocus()
                nameEditTextView.findViewById<EditText>(R.id.editTextView).hideKeyboard(this@ProfileActivity)
            } else {
                ToastUtils.show(getString(R.string.save_failed))
            }
        }
    }

    private val requestCode = 1000

    /**
     * 收到上传事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadEvent(event: UploadEvent) {
        // The last sync time is shown only when no upload or download task is pending; otherwise
        // the in-progress text is shown. The Joda pattern prints hours:minutes followed by
        // year-month-day.
        if (UploadTasks.count() == 0 && DownloadTasks.count() == 0) {
            val time = NotificationSettings.lastSyncTime
            val lastSyncTime = DateTime(time)
            syncDateTextView.text = getString(R.string.last_update,
                    lastSyncTime.toString("HH:mm YYYY-MM-dd"))
        } else {
            syncDateTextView.text = getString(R.string.updateing)
        }
    }
}
