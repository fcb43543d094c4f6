/*
 * Gives activities a shared lifecycle: onCreate sets the layout, styles the system bars, then
 * calls the subclass hooks initView, initData and initListeners in that order. onStart registers
 * with the event bus and onDestroy unregisters, so a ThemeChangeEvent restyles the bars while the
 * activity is alive. The activity runs through the skin library's delegate and a
 * Calligraphy-wrapped context. It also offers helpers for network checks, opening the app settings
 * page, and the soft keyboard.
 */
package app.jalnenia.timeline.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl

import app.jalnenia.timeline.R
import app.jalnenia.timeline.application.JalneniaApplication

import com.gyf.immersionbar.ImmersionBar

import common.app.shared.event.EventBusUtils
import common.app.shared.event.ThemeChangeEvent
import common.app.shared.util.AppLogger
import common.app.shared.util.NetworkUtils
import common.app.shared.util.ThemeUtils
import common.app.shared.util.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

abstract class BaseActivity : AppCompatActivity(){

    /**
     * this::class is the runtime class, so each subclass logs under its own tag.
     */
    val logTag: String = AppLogger.getLogTag(this::class.java)


    /**
     * The application instance is fetched on first access only.
     */
    val application: JalneniaApplication by lazy {
        JalneniaApplication.getInstance()
    }

    private var rootLayout: RelativeLayout? = null


    /**
     * Dark status-bar icons are used only outside night mode, so the icons stay readable against
     * the bar's background; called again on every theme change.
     */
    fun setupImmersionBar() {
        ImmersionBar.with(this)
            .navigationBarColor(R.color.colorBgPage)
            .statusBarDarkFont(!ThemeUtils.isNightMode(this), 0.2f)
            .init()
    }


    /**
     * setContentView must run before initView so subclasses can look up their views, and before
     * the bar setup that styles this window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setupImmersionBar()
        initView()
        initData()
        initListeners()
        initClickListener()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        EventBusUtils.register(this)
    }


    /**
     * MAIN thread mode is needed because restyling the bars touches the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThemeChangeEvent(event: ThemeChangeEvent) {
        setupImmersionBar()
    }


    /**
     * Each call returns the skin library's delegate for this activity instead of the default
     * AppCompat one.
     */
    override fun getDelegate(): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(this, this)
    }

    /**
     * Wrapping here, before any layout is inflated, lets Calligraphy apply fonts to every view
     * this activity creates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }



    private fun initClickListener(){
        rootLayout?.setOnClickListener(clickListener)
    }



    open val clickListener = View.OnClickListener {
        initListeners()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun initListeners()




    /**
     * Returns true when a network is available; otherwise it shows a toast and returns false, so
     * callers can simply return early.
     */
    fun checkNetwork():Boolean{
        return if(NetworkUtils.isNetWorkAvailable(this)){
            true
        } else {
            ToastUtils.show( getString(R.string.check_net))
            false
        }
    }


    /**
     * The "package" URI opens this app's own details screen, and the result comes back to
     * onActivityResult with requestCode.
     */
    fun openAppSettings(requestCode: Int){
        val packageURI = Uri.fromParts("package", this.packageName, null)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply{
            data = packageURI
        }
        startActivityForResult(intent, requestCode)
    }




    fun showKeyboard(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
    }


    /**
     * Uses the field's window token, so the field must be attached to a window; flag 0 adds no
     * extra hide options.
     */
    fun hideKeyboard(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)

    }


}
