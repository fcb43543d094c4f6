/*
 * Shows the app-lock screen, which both unlocks the app and changes lock settings; an OpenType
 * passed as an ordinal extra picks the behaviour. The companion launchers choose the OpenType and
 * start the activity, and readOpenTypeFromIntent or onNewIntent restore it. refreshUi then hands
 * tip text, buttons and biometric sessions to that OpenType. Keypad taps add to both the masked
 * text view and userEnterPinHistory; at four digits, onPinEntered passes control to
 * openType.onPinVerified, which can call back into isPinCorrect, confirmPin, shakeAndReenter or
 * setOpenType here.
 */
package app.jalnenia.timeline.ui.module.profile.app_lock

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.jalnenia.timeline.R
import app.jalnenia.timeline.common.utils.ClearDataNavigator
import app.jalnenia.timeline.common.utils.HandlerUtils
import app.jalnenia.timeline.common.utils.KeyboardUtils
import app.jalnenia.timeline.common.callback.AnimatorEndListener
import app.jalnenia.timeline.common.callback.AppLockHost
import app.jalnenia.timeline.common.callback.BiometricSession.Mode.Auth
import app.jalnenia.timeline.common.callback.BiometricSession.Mode.Initialization
import app.jalnenia.timeline.data.applock.AppLockManager
import app.jalnenia.timeline.data.applock.AppLockManager.Security.Biometric.BiometricPrefs
import app.jalnenia.timeline.data.applock.BiometricType
import app.jalnenia.timeline.base.view.activity.BaseActivity2
import app.jalnenia.timeline.ui.module.profile.app_lock.OpenType.*
import app.jalnenia.timeline.ui.module.profile.app_lock.forgot_pin.ForgotAppLockPinActivity
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricCanceller
import kotlinx.android.synthetic.main.activity_app_lock.*

/**
 * App 锁 相关页面，包括 输入 独立密码界面 和 安全设置入口界面
 */
class AppLockActivity: BaseActivity2(), AppLockHost {

  companion object {
    private const val EXTRA_OPEN_TYPE = "OPEN_TYPE"

    /**
     * The OpenType is sent as its ordinal, so reordering the enum constants changes what an extra
     * maps to; readers fall back to SET_NEW_PIN when the extra is missing.
     */
    private fun startWithType(activity: Activity, type: OpenType) {
      Intent(activity, AppLockActivity::class.java).let { intent ->
        intent.putExtra(EXTRA_OPEN_TYPE, type.ordinal)
        activity.startActivity(intent)
      }
    }

    /**
     * 打开 AppLock 配置界面
     */
    fun launchAppLockSettings(activity: Activity) {
      // Settings open only once a lock is enabled; otherwise the user is sent to set a first PIN.
      val openType = if (AppLockManager.isAppLockEnabled()) {
        OpenType.OPEN_APP_LOCK_SETTINGS
      } else {
        OpenType.SET_NEW_PIN
      }
      startWithType(activity, openType)
    }

    /**
     * 重新打开一个 设置新的密码的 页面
     */
    fun launchReopenSetPin(activity: Activity) {
      startWithType(activity, OpenType.REOPEN_APP_LOCK_SET_PIN)
    }

    fun launchEnableFingerprintLock(activity: Activity) {
      startWithType(activity, OpenType.ENABLE_FINGERPRINT_LOCK)
    }

    fun launchEnableFaceIdLock(activity: Activity) {
      startWithType(activity, OpenType.ENABLE_FACE_ID_LOCK)
    }

    fun launchCloseAppLock(activity: Activity) {
      startWithType(activity, OpenType.CLOSE_APP_LOCK)
    }

    fun launchModifyCurrentPin(activity: Activity) {
      startWithType(activity, OpenType.MODIFY_CURRENT_PIN)
    }

    fun launchUnlock(activity: Activity) {
      // Does nothing when app lock is disabled. Face ID is checked before fingerprint, and any
      // other biometric type falls back to PIN entry.
      if (AppLockManager.isAppLockEnabled()) {
        when {
            BiometricPrefs.currentBiometricType() == BiometricType.FACE_ID -> startWithType(activity, UNLOCK_APP_FACE_ID)
            BiometricPrefs.currentBiometricType() == BiometricType.FINGERPRINT -> startWithType(activity, UNLOCK_APP_FINGERPRINT)
            else -> startWithType(activity, UNLOCK_APP_PIN)
        }
        // The fade is applied to the calling activity; finish uses the same pair when an unlock
        // screen closes.
        activity.overridePendingTransition(R.anim.timeline_share_fade_in, R.anim.timeline_share_fade_out)
      }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_app_lock
  }

  override fun initViews() {

    toolBar.let {
      // The three unlock modes hide the toolbar with INVISIBLE, which keeps its layout space, so
      // there is no navigation button to leave through.
      it.visibility = if (openType == UNLOCK_APP_PIN || openType == UNLOCK_APP_FINGERPRINT || UNLOCK_APP_FACE_ID == openType) View.INVISIBLE else View.VISIBLE
      it.setNavigationOnClickListener {
        onBackPressed()
      }
    }
    setupPinKeyboard()
    setupFaceIdVerify()
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)

    // A null intent leaves the current mode and any typed digits untouched.
    if (intent == null) return

    // Both the masked text and the digit history are cleared, so digits typed in the previous mode
    // do not carry into the new one.
    clearPinText()
    clearPinHistory()

    // 重用当前界面
    val openTypeOrdinal = intent.getIntExtra(EXTRA_OPEN_TYPE, OpenType.SET_NEW_PIN.ordinal)

    // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
    openType = OpenType.values()[openTypeOrdinal]
    refreshUi()

  }

  private var biometricCanceller: SoterBiometricCanceller? = null

  // Each call replaces the stored canceller with a new one, so cancelBiometricAuth reaches only
  // the most recent session.
  override fun createBiometricCanceller(): SoterBiometricCanceller {
    if (biometricCanceller != null) {
      biometricCanceller = null
    }

    biometricCanceller = SoterBiometricCanceller()
    return biometricCanceller!!
  }
  /**
   * 取消人脸识别（指纹）授权过程
   */
  override fun cancelBiometricAuth() {
    biometricCanceller?.c()
    // Clearing the field turns repeated calls into no-ops until createBiometricCanceller runs
    // again.
    biometricCanceller = null
  }

  override fun readOpenTypeFromIntent(intent: Intent){
    val openTypeOrdinal = intent.getIntExtra(EXTRA_OPEN_TYPE, OpenType.SET_NEW_PIN.ordinal)

    openType = OpenType.values()[openTypeOrdinal]
  }

  // This must be set by readOpenTypeFromIntent, onNewIntent or setOpenType before refreshUi or
  // initViews reads it; otherwise UninitializedPropertyAccessException is thrown.
  private lateinit var openType: OpenType

  /**
   * 用户输入的 PIN 码记录列表
   */
  private val userEnterPinHistory = ArrayList<String>()
  /**
   * 清空用户输入 PRIN 码的输入记录
   */
  fun clearPinText() {
    tvUserEnterPin.text = ""
  }

  /**
   * 清空用户输入地历史记录
   */
  fun clearPinHistory() {
    userEnterPinHistory.clear()
  }

  /**
   * 用户 PIN 码输入错误，抖动提示
   *
   * @param firstUserEnterPin    如果第一次的 PIN 码输入的还没验证过，那么要保留第一次输入的 PIN 码，并且让用户在继续输入第二次的 PIN 码输入
   */
  fun shakeAndReenter(firstUserEnterPin: ArrayList<String> = ArrayList()) {
    // If the first PIN was 1234 and the second 1243, firstUserEnterPin holds 1,2,3,4 when the
    // animation ends; the history is reset to those four, so the next four taps form a new second
    // round. The default empty list restarts entry from scratch.
    YoYo.with(Techniques.Shake)
        .withListener(object : AnimatorEndListener {

          override fun onAnimationStart(animator: Animator) {
            tvUserTips.text = getString(R.string.please_enter_the_same_pin_passcode_again)
            tvUserTips.setTextAppearance(appContext, R.style.TextAppearance_AppCompat_Body2)
            showTipsView()
          }

          override fun onAnimationEnd(animator: Animator) {
            tvUserTips.setTextAppearance(appContext, R.style.TextAppearance_AppCompat_Caption)
            userEnterPinHistory.clear()
            userEnterPinHistory.addAll(firstUserEnterPin)
            clearPinText()
            refreshUi()
          }
        })
        .playOn(tvUserTips)
  }

  /**
   * 选择需要打开的类型
   */
  fun setOpenType(changeTo: OpenType) {
    this.openType = changeTo

    refreshUi()
  }

  /**
   * 初始化首页的 UI
   */
  fun refreshUi() {

    when {
      // Tips replace the PIN field only while nothing has been typed; otherwise the current
      // visibility is kept.
      tvUserEnterPin.text.isNullOrEmpty() -> showTipsView()
    }
    tvUserTips.apply {
      text = openType.getTipText(appContext)
    }

    // attach links the OpenType to this activity; onDestroy undoes it by calling release.
    openType.attach(this)

    tvChangeToOtherUnlockMethod.let {
      it.visibility = if (openType.showOtherMethodButton()) View.VISIBLE else View.GONE
      it.text = openType.getOtherMethodText(appContext)
      it.setOnClickListener {
        // The listener reads openType when clicked, so it acts on whatever mode is current at that
        // moment.
        openType.onOtherMethodClicked(this)
      }
    }

    tvForgotPin.let {

      it.visibility = if(!openType.showForgotPin()) View.GONE else View.VISIBLE

      it.setOnClickListener {
        // The lock screen closes before the forgot-PIN screen starts, and that screen is started
        // from the application context.
        finish()
        ForgotAppLockPinActivity.start(appContext)
      }
    }
  }

  override fun onStart() {
    super.onStart()

    // Refreshing on every start keeps the views in line with openType whenever the screen becomes
    // visible.
    refreshUi()
  }

  override fun finish() {
    super.finish()

    if (openType == UNLOCK_APP_PIN || openType == UNLOCK_APP_FINGERPRINT || UNLOCK_APP_FACE_ID == openType) {
      overridePendingTransition(R.anim.timeline_share_fade_in, R.anim.timeline_share_fade_out)
    }
  }

  override fun onPause() {
    // Cancels both the Soter canceller and the BiometricPrefs session each time the screen pauses.
    cancelBiometricAuth()
    BiometricPrefs.cancelAuthentication()
    super.onPause()
  }

  /**
   * 创建一个 AppLock Pin 码键盘
   */
  private fun setupPinKeyboard() {
    rvPin.adapter = PinKeyboardAdapter().apply {
      setOnItemClickListener { adapter, _, position ->
        val data = adapter.data[position]
        // Items that are not Char are ignored; a Char that is neither a digit nor delete also does
        // nothing.
        if (data !is Char)
          return@setOnItemClickListener

        val item = data as Char

        if (PinKeyboardAdapter.isDigit(item)) {
          appendPinDigit(item)
        } else if (PinKeyboardAdapter.isDelete(item)) {
          deleteLastPinDigit()
        }
      }
    }
  }

  private fun setupFaceIdVerify() {
    tvStartFaceIDVerify.setOnClickListener {
      // Any running authentication is cancelled first, and the new Face ID session starts 500 ms
      // later. ENABLE_FACE_ID_LOCK uses Initialization mode and every other mode uses Auth; the !!
      // throws if createBiometricSession returns null.
      BiometricPrefs.cancelAuthentication()

      HandlerUtils.postDelayed({
        BiometricPrefs.startAuthentication(it.context,
            type = BiometricType.FACE_ID,
            session = openType.createBiometricSession(this, if (openType == ENABLE_FACE_ID_LOCK) Initialization else Auth)!!)
      }, 500)
    }
  }

  /**
   * 展示 Pin 码输入，隐藏其他 Tips
   */
  private fun showPinInput() {
    tvUserEnterPin.visibility = View.VISIBLE
    tvUserTips.visibility = View.GONE
  }

  /**
   * 展示其他 Tips，隐藏 Pin 码输入
   */
  private fun showTipsView() {
    tvUserEnterPin.visibility = View.GONE
    tvUserTips.visibility = View.VISIBLE
  }

  /**
   * 尝试增加一个 PIN 码
   */
  private fun appendPinDigit(c: Char) {
    KeyboardUtils.hideKeyboard(this)

    // Digits past the fourth are not stored, but a tap while four are already shown still reaches
    // onPinEntered below.
    if (tvUserEnterPin.text.length < 4) {
      tvUserEnterPin.append("*")
      userEnterPinHistory.add("$c")
    }

    // After the third digit the text is "***", so the PIN field is shown; the fourth digit hands
    // off to the OpenType instead.
    if (tvUserEnterPin.text.length == 4) {
      onPinEntered()
    } else {
      showPinInput()
    }
  }

  private fun onPinEntered() {
    openType.onPinVerified(this)
  }

  /**
   * 尝试删除一位
   */
  private fun deleteLastPinDigit() {
    // The text and the history are trimmed together so that both keep the same count.
    if (tvUserEnterPin.text.isNotEmpty()) {
      tvUserEnterPin.editableText.apply {
        delete(length - 1, length)
      }

      if (userEnterPinHistory.size > 0) {
        userEnterPinHistory.removeAt(userEnterPinHistory.size - 1)
      }
    }

    // 如果密码为空，那么要展示其他的
    if (tvUserEnterPin.text.isNullOrEmpty()) {
      showTipsView()
    }

    refreshUi()
  }

  /**
   * 返回用户输入是否正确
   */
  fun isPinCorrect(): Boolean {
    // Digits are joined in entry order, so the entries 1,2,3,4 become "1234".
    val pin = TextUtils.join("", userEnterPinHistory)
    return AppLockManager.verifyPin(pin)
  }

  fun confirmPin(verifySuccess: () -> Unit) {
    // Expects at least four entries, because subList(0, 4) throws otherwise. The history
    // 1,2,3,4,1,2,3,4 splits into two equal lists and saves "1234". A second round shorter than
    // four entries never matches, so it shakes and keeps the first four.
    val firstTimePinList = userEnterPinHistory.subList(0, 4).let {
      ArrayList(it)
    }

    val secondTimePinList = let {
      ArrayList(userEnterPinHistory.subList(4, userEnterPinHistory.size))
    }

    if (firstTimePinList == secondTimePinList) {
      val pin = TextUtils.join("", userEnterPinHistory.subList(0, 4))
      AppLockManager.savePin(pin)
      verifySuccess()
    } else {
      shakeAndReenter(firstTimePinList)
    }
  }

  override fun onDestroy() {
    // Every constant is released, not just the current one, because setOpenType and onNewIntent
    // can attach several during the activity's life.
    OpenType.values().forEach {
      it.release()
    }
    super.onDestroy()
  }

  override fun onBackPressed() {
    when(openType) {
      // In the unlock modes, Back moves the app to the background instead of finishing the lock
      // screen.
      UNLOCK_APP_PIN, UNLOCK_APP_FINGERPRINT, UNLOCK_APP_FACE_ID -> {
        ClearDataNavigator.FeedbackActions.moveToBackground(activityInstance)
      }
      else -> super.onBackPressed()
    }
  }
}
