/*
 * Sends the user to the system GPS settings and reports back when they return. onCreate opens the
 * settings but does not finish, so the activity stays in the back stack; onRestart, which runs
 * when the user comes back to it, sends the result and finishes.
 */
package app.jalnenia.timeline.ui.background_activity;

import android.app.Activity;
import android.os.Bundle;

import app.jalnenia.timeline.util2.AutoStartManager;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(
        extras = 276447232,
        path = "/settings/open_gpss"
)
public final class OpenGpsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoStartManager.openGpsSettings(this);
    }

    // Back from the GPS settings screen: report whether GPS is now on.
    @Override
    protected void onRestart() {
        super.onRestart();
        // The location-enabled flag is written into the launching intent under IS_OPEN_GPS, and
        // that same intent is returned as the result data with code 513.
        getIntent().putExtra("IS_OPEN_GPS", AutoStartManager.PermissionRequester.isLocationEnabled(this));
        setResult(513, getIntent());
        finish();
    }

}
