package app.jalnenia.timeline.ui.background_activity;

import android.app.Activity;
import android.os.Bundle;

import app.jalnenia.timeline.core.util.AutoStartNavigator;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/settings/auto_start")
public final class AutoStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoStartNavigator.INSTANCE.openAutoStartSettings(this, 324);
        finish();
    }

}
