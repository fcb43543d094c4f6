/*
 * Routed activity with no layout that restarts the history-picture import. It first stores 0 as
 * the last photo time, then asks the application instance to import history pictures, sets result
 * code 624 and finishes without showing anything.
 */
package app.jalnenia.timeline.ui.background_activity;

import android.app.Activity;
import android.os.Bundle;

import app.jalnenia.timeline.application.JalneniaApplication;
import app.jalnenia.timeline.ui.module.main.profile.settings.record.AutoRecordSettings;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(
        extras = 276447232,
        path = "/import/history_picture"
)
public final class ImportHistoryPictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoRecordSettings.setLastPhotoTime(this, 0L);
        JalneniaApplication.Companion.getInstance().importHistoryPictures();
        setResult(624);
        finish();
    }

}
