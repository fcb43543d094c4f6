// Stand-in for Zendesk Support SDK's HelpCenterActivity (the SDK is not served; its articles live on Zendesk's
// servers): a plain screen naming the requested sections, with the contact-us screen one tap away when a request
// configuration was handed on.
package zendesk.support.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import zendesk.commonui.UiConfig;
import zendesk.commonui.UiConfigs;
import zendesk.support.request.RequestActivity;
import zendesk.support.request.RequestUiConfig;

public class HelpCenterActivity extends Activity {
    public static HelpCenterUiConfig.Builder builder() {
        return new HelpCenterUiConfig.Builder();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpCenterUiConfig config = (HelpCenterUiConfig) getIntent().getSerializableExtra(UiConfigs.EXTRA_CONFIG);
        TextView view = new TextView(this);
        view.setText("Help Center\nsections: " + (config == null ? "all" : config.sectionIds));
        @SuppressWarnings("unchecked")
        List<UiConfig> handedOn = (List<UiConfig>) getIntent().getSerializableExtra(UiConfigs.EXTRA_HANDED_ON);
        for (UiConfig c : handedOn == null ? List.<UiConfig>of() : handedOn) {
            if (c instanceof RequestUiConfig) view.setOnClickListener(v -> UiConfigs.show(this, RequestActivity.class, c));
        }
        setContentView(view);
    }
}
