/*
 * Lets the user choose between Chinese ("zh_CN") and English ("en_US") with two radio buttons, and
 * closes as soon as a different language is chosen. initView first checks the button that matches
 * the stored language. It then installs touch listeners that, when the finger lifts, save the new
 * code through both LocaleHelper and AppPreferences, report RESULT_OK and finish. start opens the
 * screen for a result, so the caller can react to the change.
 */
package app.jalnenia.timeline.ui.module.main.profile.settings.language;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.data.db.AppPreferences;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.util2.LocaleHelper;

import java.util.HashMap;

public final class LanguageActivity extends BaseActivity {

    /**
     * Lazily created map from view id to the view found for it, filled by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        ((Toolbar) _$_findCachedViewById(R.id.toolBar)).setNavigationOnClickListener(view -> onBackPressed());
        // Any stored value other than "zh_CN", null included, shows English as selected.
        if ("zh_CN".equals(AppPreferences.INSTANCE.getLanguage(this))) {
            ((RadioButton) _$_findCachedViewById(R.id.chineseButton)).setChecked(true);
        } else {
            ((RadioButton) _$_findCachedViewById(R.id.englishButton)).setChecked(true);
        }
        ((RadioButton) _$_findCachedViewById(R.id.chineseButton)).setOnTouchListener((view, event) -> {
            // The listener returns true for every event, so the button's own click handling never
            // runs. Touching the language that is already active changes nothing, and the switch
            // happens on ACTION_UP, not on the first press.
            if (!"zh_CN".equals(AppPreferences.INSTANCE.getLanguage(this))) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LocaleHelper.instance.saveLanguage(LanguageActivity.this, "zh_CN");
                    AppPreferences.INSTANCE.setLanguage(LanguageActivity.this, "zh_CN");
                    ((RadioButton) _$_findCachedViewById(R.id.chineseButton)).setChecked(true);
                    // RESULT_OK tells a caller that used start that the language changed before
                    // this screen closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            return true;
        });
        ((RadioButton) _$_findCachedViewById(R.id.englishButton)).setOnTouchListener((view, event) -> {
            // Same steps as the Chinese listener, for "en_US".
            if (!"en_US".equals(AppPreferences.INSTANCE.getLanguage(this))) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LocaleHelper.instance.saveLanguage(LanguageActivity.this, "en_US");
                    AppPreferences.INSTANCE.setLanguage(LanguageActivity.this, "en_US");
                    ((RadioButton) _$_findCachedViewById(R.id.englishButton)).setChecked(true);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            return true;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language;
    }

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LanguageActivity.class), requestCode);
    }

    public final void clickChinese(View v) {

    }

    public final void clickEnglish(View v) {

    }

    @Override
    public void initData() {
    }

    /**
     * Returns the view for an id and calls findViewById only on a cache miss. A null result is
     * stored too, so an id absent from the layout is searched again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
}
