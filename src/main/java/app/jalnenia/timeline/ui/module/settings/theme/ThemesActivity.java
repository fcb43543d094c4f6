/*
 * A settings screen for choosing the follow-system, light or dark theme. initData loads the stored
 * mode into themeMode, and initViews checks the matching radio button and sets touch listeners. On
 * release over an option other than the current one, a listener starts changeThemeWithAnimation
 * from the touch point. That method either applies the mode at once or first plays a circular
 * reveal over the new background; setThemeMode then applies the mode and sends a change notice.
 * The three click methods do nothing because the touch listeners consume every event.
 */
package app.jalnenia.timeline.ui.module.settings.theme;

import android.animation.Animator;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.base.ui.activity.BaseActivity;
import app.jalnenia.timeline.common.helper.LocationRecorder;
import app.jalnenia.timeline.common.helper.SystemThemeHelper;
import app.jalnenia.timeline.common.helper.ThemeHelper;
import app.jalnenia.timeline.storage.preference.AppSettings;
import app.jalnenia.timeline.tracking.event.Analytics;

import java.util.HashMap;

/**
 * 主题设置
 */
public final class ThemesActivity extends BaseActivity {

    /**
     * The mode in effect on this screen. Listeners compare it to their own mode to ignore taps on
     * the current one, and changeThemeWithAnimation compares it to the target to decide whether to
     * reveal.
     */
    private int themeMode;
    /**
     * Views keyed by id, filled lazily by findViewCached.
     */
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return 2131492927;
    }

    /**
     * Stores the mode locally, applies it through ThemeHelper and calls the theme-change notifier.
     * It runs when the reveal ends, or at once when no reveal plays.
     */
    public final void setThemeMode(int mode) {
        this.themeMode = mode;
        ThemeHelper.ThemeMode.applyThemeMode(mode);

        LocationRecorder.ThemeChangeNotifierHolder.notifyThemeChanged();
    }

    public final int getThemeMode() {
        return this.themeMode;
    }

    @Override
    public void initViews() {
        ((Toolbar) findViewCached(R.id.toolBar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemesActivity.this.onBackPressed();
            }
        });
        // Checks the button for the stored mode; a value that matches none of the three leaves all
        // of them unchecked.
        int savedMode = AppSettings.INSTANCE.getThemeMode();
        if (savedMode == ThemeHelper.ThemeMode.followSystemMode()) {
            RadioButton radioButton = (RadioButton) findViewCached(R.id.followButton);
            radioButton.setChecked(true);
        } else if (savedMode == ThemeHelper.ThemeMode.lightMode()) {
            RadioButton radioButton2 = (RadioButton) findViewCached(R.id.lightButton);
            radioButton2.setChecked(true);
        } else if (savedMode == ThemeHelper.ThemeMode.darkMode()) {
            RadioButton radioButton3 = (RadioButton) findViewCached(R.id.darkButton);
            radioButton3.setChecked(true);
        }
        // The starting background depends on whether the current configuration is in night mode.
        if (ThemeHelper.ThemeMode.isNightMode(this)) {
            ((LinearLayout) findViewCached(R.id.parentLayout)).setBackgroundDrawable(new ColorDrawable(0));
        } else {
            ((LinearLayout) findViewCached(R.id.parentLayout)).setBackgroundDrawable(new ColorDrawable(16777215));
        }
        // Every touch is consumed; on release the new theme is revealed from the touch point.
        ((RadioButton) findViewCached(R.id.followButton)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Taps on the mode already active are swallowed. Action 1 is
                // MotionEvent.ACTION_UP. Touch coordinates are relative to the button, so its
                // window y is added to the touch y: a touch at y 20 on a button whose top is at
                // 300 centres the reveal at 320.
                if (ThemesActivity.this.getThemeMode() != ThemeHelper.ThemeMode.followSystemMode()) {
                    if (event.getAction() == 1) {
                        int[] location = new int[2];
                        ((RadioButton) ThemesActivity.this.findViewCached(R.id.followButton)).getLocationInWindow(location);
                        ThemesActivity.this.changeThemeWithAnimation((int) event.getX(), location[1] + (int) event.getY(), ThemeHelper.ThemeMode.followSystemMode());
                        Analytics.INSTANCE.logEvent(ThemesActivity.this, "THEME_FOLLOW_SYSTEM", null, 2, null);
                        RadioButton button = (RadioButton) ThemesActivity.this.findViewCached(R.id.followButton);
                        // Checked by hand, because returning true consumes the touch and no normal
                        // click fires to check it.
                        button.setChecked(true);
                    }
                }
                return true;
            }
        });
        ((RadioButton) findViewCached(R.id.lightButton)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same flow as the follow-system listener, but for light mode.
                if (ThemesActivity.this.getThemeMode() != ThemeHelper.ThemeMode.lightMode()) {
                    if (event.getAction() == 1) {
                        int[] location = new int[2];
                        ((RadioButton) ThemesActivity.this.findViewCached(R.id.lightButton)).getLocationInWindow(location);
                        ThemesActivity.this.changeThemeWithAnimation((int) event.getX(), location[1] + (int) event.getY(), ThemeHelper.ThemeMode.lightMode());
                        Analytics.INSTANCE.logEvent(ThemesActivity.this, "THEME_LIGHT_MODE", null, 2, null);
                        RadioButton button = (RadioButton) ThemesActivity.this.findViewCached(R.id.lightButton);
                        button.setChecked(true);
                    }
                }
                return true;
            }
        });
        ((RadioButton) findViewCached(R.id.darkButton)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Same flow as the follow-system listener, but for dark mode.
                if (ThemesActivity.this.getThemeMode() != ThemeHelper.ThemeMode.darkMode()) {
                    if (event.getAction() == 1) {
                        int[] location = new int[2];
                        ((RadioButton) ThemesActivity.this.findViewCached(R.id.darkButton)).getLocationInWindow(location);
                        ThemesActivity.this.changeThemeWithAnimation((int) event.getX(), location[1] + (int) event.getY(), ThemeHelper.ThemeMode.darkMode());
                        Analytics.INSTANCE.logEvent(ThemesActivity.this, "THEME_DARK_MODE", null, 2, null);
                        RadioButton button = (RadioButton) ThemesActivity.this.findViewCached(R.id.darkButton);
                        button.setChecked(true);
                    }
                }
                return true;
            }
        });
    }

    /**
     * The circular reveal needs API 21, so older devices switch the mode at once.
     */
    public final void changeThemeWithAnimation(int x, int y, final int targetMode) {
        if (Build.VERSION.SDK_INT >= 21) {
            // No reveal animation when the visible theme stays the same.
            if ((this.themeMode == ThemeHelper.ThemeMode.darkMode() && targetMode == ThemeHelper.ThemeMode.followSystemMode() && SystemThemeHelper.INSTANCE.isSystemDarkMode()) || ((this.themeMode == ThemeHelper.ThemeMode.lightMode() && targetMode == ThemeHelper.ThemeMode.followSystemMode() && !SystemThemeHelper.INSTANCE.isSystemDarkMode()) || ((this.themeMode == ThemeHelper.ThemeMode.followSystemMode() && SystemThemeHelper.INSTANCE.isSystemDarkMode() && targetMode == ThemeHelper.ThemeMode.darkMode()) || (this.themeMode == ThemeHelper.ThemeMode.followSystemMode() && !SystemThemeHelper.INSTANCE.isSystemDarkMode() && targetMode == ThemeHelper.ThemeMode.lightMode())))) {
                setThemeMode(targetMode);
            } else {
                Resources resources = getResources();
                int widthPixels = resources.getDisplayMetrics().widthPixels;
                Resources resources2 = getResources();
                int heightPixels = resources2.getDisplayMetrics().heightPixels;
                // The end radius is the distance from the touch point to the farthest screen
                // corner, so the circle covers the whole screen. For x 100, y 300 on a 1080×1920
                // display it is hypot(980, 1620) ≈ 1893.
                Animator animator = ViewAnimationUtils.createCircularReveal((LinearLayout) findViewCached(R.id.parentLayout), x, y, 0.0f, (float) Math.hypot((double) Math.max(x, widthPixels - x), (double) Math.max(y, heightPixels - y)));
                // The target theme's background is set before the animator starts, so the reveal
                // shows it. Follow-system picks the background by current system darkness.
                if (targetMode == ThemeHelper.ThemeMode.lightMode()) {
                    // light background
                    ((LinearLayout) findViewCached(R.id.parentLayout)).setBackgroundResource(2131099773);
                } else if (targetMode == ThemeHelper.ThemeMode.darkMode()) {
                    // dark background
                    ((LinearLayout) findViewCached(R.id.parentLayout)).setBackgroundResource(2131099720);
                } else if (SystemThemeHelper.INSTANCE.isSystemDarkMode()) {
                    ((LinearLayout) findViewCached(R.id.parentLayout)).setBackgroundResource(2131099720);
                } else {
                    ((LinearLayout) findViewCached(R.id.parentLayout)).setBackgroundResource(2131099773);
                }
                // The reveal lasts 300 ms and eases in and out.
                animator.setDuration(300);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                // setThemeMode is called from onAnimationEnd, so the mode changes only after the
                // reveal.
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator endedAnimator) {
                        ThemesActivity.this.setThemeMode(targetMode);
                    }

                    @Override
                    public void onAnimationCancel(Animator canceledAnimator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator repeatedAnimator) {
                    }

                    @Override
                    public void onAnimationStart(Animator startedAnimator) {
                    }
                });
            }
        } else {
            setThemeMode(targetMode);
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // Seeds themeMode from the stored settings.
        this.themeMode = AppSettings.INSTANCE.getThemeMode();
    }

    /**
     * Empty, because the touch listener consumes every event on this button.
     */
    public final void clickFollowSystem(View view) {
        // Selection is handled by the touch listeners set in initViews().
    }

    public final void clickLightMode(View view) {
        // Selection is handled by the touch listeners set in initViews().
    }

    public final void clickDarkMode(View view) {
        // Selection is handled by the touch listeners set in initViews().
    }

    /**
     * Looks each id up once and keeps it in the map. A stored null is looked up again on the next
     * call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
