/*
 * Shows a screen where the user picks follow-system, light or dark theme through three radio
 * buttons. handleIntent loads the stored mode into selectedTheme. initView checks the matching
 * button and makes this activity the touch listener of all three buttons. onTouch turns a finger
 * lift on a different button into an analytics event, a stored mode and a rebuild of the activity.
 * Views come from findCachedView, which keeps them in viewCache after the first lookup.
 */
package app.jalnenia.timeline.ui.module.main.profile.settings.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.event.EventReporter;
import app.jalnenia.timeline.util2.AppFeatures;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ThemesActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Entry point for opening this screen. It is built through the marker constructor because the
     * no-argument constructor is private.
     */
    public static final ThemesActivity.Launcher LAUNCHER = new ThemesActivity.Launcher(null);
    /**
     * Holds the mode shown as checked. onTouch compares against it to avoid reapplying the current
     * mode.
     */
    private int selectedTheme = -1;
    private HashMap viewCache;

    private final void applyTheme(int themeMode) {
        this.selectedTheme = themeMode;
        AppFeatures.INSTANCE.setThemeMode(this.selectedTheme);
        // recreate() rebuilds this activity, so the new mode is stored before it runs.
        recreate();
    }

    private final void applyThemeFromTouch(int x, int y, int themeMode) {
        this.applyTheme(themeMode);
    }

    private final void trackThemeChoice(int themeMode) {
        // Any value other than 1 or 2 is reported as following the system.
        if (themeMode == 1) {
            EventReporter.DefaultImpls.event$default(this, "THEME_LIGHT_MODE", null, 2, null);
        } else if (themeMode == 2) {
            EventReporter.DefaultImpls.event$default(this, "THEME_DARK_MODE", null, 2, null);
        } else {
            EventReporter.DefaultImpls.event$default(this, "THEME_FOLLOW_SYSTEM", null, 2, null);
        }
    }

    // -1 follows the system, 1 is light, 2 is dark
    private final int resolveThemeFromButton(View view) {
        // A view that is none of the three buttons also maps to -1.
        return Intrinsics.areEqual(view, (RadioButton) this.findCachedView(R.id.followButton))
                ? -1 : (Intrinsics.areEqual(view, (RadioButton) this.findCachedView(R.id.lightButton)) ? 1 : (Intrinsics.areEqual(view, (RadioButton) this.findCachedView(R.id.darkButton)) ? 2 : -1));
    }

    @Override
    public void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // initView reads selectedTheme, so it depends on this value being loaded first. If the
        // value is never loaded, it stays -1 and the follow button is checked.
        this.selectedTheme = AppFeatures.INSTANCE.getThemeMode();
    }

    @Override
    public void initView() {
        // A mode other than -1, 1 or 2 leaves every button unchecked.
        if (this.selectedTheme != -1) {
            if (this.selectedTheme == 1) {
                RadioButton button = (RadioButton) this.findCachedView(R.id.lightButton);
                Intrinsics.checkNotNullExpressionValue(button, "lightButton");
                button.setChecked(true);
            } else if (this.selectedTheme == 2) {
                RadioButton button = (RadioButton) this.findCachedView(R.id.darkButton);
                Intrinsics.checkNotNullExpressionValue(button, "darkButton");
                button.setChecked(true);
            }
        } else {
            RadioButton button = (RadioButton) this.findCachedView(R.id.followButton);
            Intrinsics.checkNotNullExpressionValue(button, "followButton");
            button.setChecked(true);
        }
        ((RadioButton) this.findCachedView(R.id.followButton)).setOnTouchListener(this);
        ((RadioButton) this.findCachedView(R.id.lightButton)).setOnTouchListener(this);
        ((RadioButton) this.findCachedView(R.id.darkButton)).setOnTouchListener(this);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        // Action 1 is MotionEvent.ACTION_UP, so down and move events are swallowed. Every path
        // returns true and consumes the touch, so the RadioButton never handles it; that is why
        // the code checks the button by hand below.
        if (event.getAction() != 1) {
            return true;
        } else {
            int themeMode = this.resolveThemeFromButton(v);
            // Lifting a finger on the mode already selected does nothing, which avoids a needless
            // recreate.
            if (themeMode == this.selectedTheme) {
                return true;
            } else {
                int[] location = new int[2];
                v.getLocationInWindow(location);
                this.trackThemeChoice(themeMode);
                // y is the view's top in the window plus the touch's offset inside the view: a top
                // of 300 plus 20 gives 320. x stays relative to the view.
                this.applyThemeFromTouch((int) event.getX(), location[1] + (int) event.getY(), themeMode);
                ((RadioButton) v).setChecked(true);
                return true;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_themes;
    }

    // Looks up views by id once and caches them
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A null from findViewById is stored too. A stored null reads back as null, so such an id
        // is looked up again on every call.
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public static final class Launcher {
        private Launcher() {}

        public final void startThemesActivity(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Starts the screen with a plain intent that carries no extras.
            context.startActivity(new Intent(context, ThemesActivity.class));
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
