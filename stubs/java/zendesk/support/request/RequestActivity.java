// Stand-in for Zendesk Support SDK's RequestActivity (the SDK is not served; requests go to Zendesk's servers):
// a plain contact-us screen showing the request's tags.
package zendesk.support.request;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import zendesk.commonui.UiConfigs;

public class RequestActivity extends Activity {
    public static RequestUiConfig.Builder builder() {
        return new RequestUiConfig.Builder();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestUiConfig config = (RequestUiConfig) getIntent().getSerializableExtra(UiConfigs.EXTRA_CONFIG);
        TextView view = new TextView(this);
        view.setText("Contact us\ntags: " + (config == null ? "" : config.tags));
        setContentView(view);
    }
}
