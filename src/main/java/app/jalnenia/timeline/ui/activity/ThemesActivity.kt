/*
 * Lets the user choose between follow-system, light and dark theme modes through three buttons.
 * The stored mode is read into currentTheme, the matching button is checked, and each button gets
 * a touch listener. A touch that ends on a button whose mode differs from currentTheme calls
 * revealTheme, which animates a circular reveal from the touch point when the look changes.
 * applyTheme then stores the mode through ThemeUtils, updates currentTheme and posts a
 * theme-change notification.
 */
package app.jalnenia.timeline.ui.activity

import android.animation.Animator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator

import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity

import app.jalnenia.timeline.config.NotificationSettings
import app.jalnenia.timeline.event.EventBusUtils
import app.jalnenia.timeline.util.Analytics
import app.jalnenia.timeline.util.TagHelper
import app.jalnenia.timeline.util.ThemeUtils

import kotlinx.android.synthetic.main.activity_themes.*

class ThemesActivity : BaseActivity() {

    // Last applied mode, compared with each button's mode so that tapping the active mode does
    // nothing; only initView and applyTheme write it.
    private var currentTheme:Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_themes
    }

    override fun initListeners() {
    }

    override fun initView() {
        currentTheme = NotificationSettings.getThemeMode()
    }

    override fun initData() {
        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }

        val currentTheme = NotificationSettings.getThemeMode()
        // Checks the button for the stored mode; a value matching none of the three modes leaves
        // all buttons unchecked.
        if (currentTheme == ThemeUtils.ThemeMode.getFollowSystem()){
            followButton.isChecked = true
        }else if (currentTheme == ThemeUtils.ThemeMode.getLightMode()){
            lightButton.isChecked = true
        }else if (currentTheme == ThemeUtils.ThemeMode.getDarkMode()){
            darkButton.isChecked = true
        }

        if (ThemeUtils.ThemeMode.getThemeByConfiguration(this)){
            parentLayout.background = ColorDrawable(Color.TRANSPARENT)
        }else{
            parentLayout.background = ColorDrawable(Color.WHITE)
        }

        // The listener returns true for every event, so it consumes the touch and the button is
        // checked only by the code below, on ACTION_UP, and only when this mode is not already
        // current.
        followButton.setOnTouchListener { v, event ->
            if (initClickListener() != ThemeUtils.ThemeMode.getFollowSystem()){
                if (event.action === MotionEvent.ACTION_UP) {
                    // The reveal origin's y adds the button's top in window coordinates to the
                    // touch y, so a touch at y 20 on a button whose top is at 400 gives cy 420; x
                    // is used as given, relative to the button.
                    val location = IntArray(2)
                    followButton.getLocationInWindow(location)
                    revealTheme(event.x.toInt(), event.y.toInt() + location[1], ThemeUtils.ThemeMode.getFollowSystem())

                    Analytics.getAnalytics(this).trackEvent("THEME_FOLLOW_SYSTEM")
                    followButton.isChecked = true
                }
            }

            true
        }
        // Same flow as the follow-system button, for light mode.
        lightButton.setOnTouchListener { _, event ->
            if (initClickListener() != ThemeUtils.ThemeMode.getLightMode()){
                if (event.action === MotionEvent.ACTION_UP) {
                    val location = IntArray(2)
                    lightButton.getLocationInWindow(location)
                    revealTheme(event.x.toInt(), event.y.toInt() + location[1], ThemeUtils.ThemeMode.getLightMode())

                    Analytics.getAnalytics(this).trackEvent("THEME_LIGHT_MODE")
                    lightButton.isChecked = true
                }
            }

            true
        }
        // Same flow as the follow-system button, for dark mode.
        darkButton.setOnTouchListener { _, event ->
            if (initClickListener() != ThemeUtils.ThemeMode.getDarkMode()){
                if (event.action === MotionEvent.ACTION_UP) {
                    val location = IntArray(2)
                    darkButton.getLocationInWindow(location)
                    revealTheme(event.x.toInt(), event.y.toInt() + location[1], ThemeUtils.ThemeMode.getDarkMode())

                    Analytics.getAnalytics(this).trackEvent("THEME_DARK_MODE")
                    darkButton.isChecked = true
                }
            }

            true
        }
    }

    // Returns currentTheme; each button listener compares its own mode against this value.
    fun initClickListener(): Int {
        return currentTheme
    }

    fun clickFollowSystem(v: View){
    }

    fun clickLightMode(v: View){
    }

    fun clickDarkMode(v: View){
    }

    // Below Lollipop the mode is applied at once with no animation, since the circular reveal API
    // is not available there.
    fun revealTheme(cx:Int, cy:Int, theme:Int){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            applyTheme(theme)
        }else {
            // Switching between modes that look the same needs no reveal animation
            if (currentTheme == ThemeUtils.ThemeMode.getDarkMode() && theme == ThemeUtils.ThemeMode.getFollowSystem() && TagHelper.isDarkMode(this)
                || currentTheme == ThemeUtils.ThemeMode.getLightMode() && theme == ThemeUtils.ThemeMode.getFollowSystem() && !TagHelper.isDarkMode(this)
                || currentTheme == ThemeUtils.ThemeMode.getFollowSystem() && TagHelper.isDarkMode(this) && theme == ThemeUtils.ThemeMode.getDarkMode()
                || currentTheme == ThemeUtils.ThemeMode.getFollowSystem() && !TagHelper.isDarkMode(this) && theme == ThemeUtils.ThemeMode.getLightMode()) {
                // Applied at once because the screen already shows the colours of the target mode.
                applyTheme(theme)
            } else {
                val width = resources.displayMetrics.widthPixels
                val height = resources.displayMetrics.heightPixels
                // The end radius is the distance from the touch point to the farthest screen
                // corner, so the circle covers the whole display; for a 1080x1920 screen and a
                // touch at (200, 1500), maxX is 880, maxY is 1500 and the radius is about 1739.
                val maxX = Math.max(cx, width - cx)
                val maxY = Math.max(cy, height - cy)
                val endRadius = Math.hypot(maxX.toDouble(), maxY.toDouble())
                val anim = ViewAnimationUtils.createCircularReveal(parentLayout, cx, cy, 0f, endRadius.toFloat())

                // The target colour is set on parentLayout before the animation starts, so the
                // reveal grows that colour outward from the touch point; follow-system picks black
                // or white from TagHelper.isDarkMode.
                if (theme == ThemeUtils.ThemeMode.getLightMode()) {
                    parentLayout.setBackgroundResource(R.color.colorWhite)
                } else if (theme == ThemeUtils.ThemeMode.getDarkMode()) {
                    parentLayout.setBackgroundResource(R.color.colorBlack)
                } else {
                    if (TagHelper.isDarkMode(this)) {
                        parentLayout.setBackgroundResource(R.color.colorBlack)
                    } else {
                        parentLayout.setBackgroundResource(R.color.colorWhite)
                    }
                }

                anim.duration = 300L
                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.start()

                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    // The mode is applied only when the reveal ends; a cancelled animation does
                    // not apply it.
                    override fun onAnimationEnd(animation: Animator) {
                        applyTheme(theme)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
            }
        }
    }

    // currentTheme is updated first, so later touches compare against the new mode; the mode is
    // then set through ThemeUtils and announced through EventBusUtils.
    fun applyTheme(theme:Int){
        currentTheme = theme

        ThemeUtils.ThemeMode.setTheme(this, theme)

        EventBusUtils.notifyThemeChanged()
    }

}
