/*
 * Routed entry point with no layout of its own: on creation it hands itself to
 * AutoStartManager.openSettings with the value 324, then finishes at once.
 */
package app.jalnenia.timeline.ui.background_activity;

import android.app.Activity;
import android.os.Bundle;

import app.jalnenia.timeline.util2.AutoStartManager;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/settings/auto_start")
public final class AutoStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoStartManager.openSettings(this, 324);
        finish();
    }

}
