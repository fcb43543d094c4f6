// Stand-in for Zendesk Support SDK's RequestUiConfig (the SDK is not served): the tags a support request carries.
package zendesk.support.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zendesk.commonui.UiConfig;
import zendesk.commonui.UiConfigs;

public final class RequestUiConfig implements UiConfig {
    final List<String> tags = new ArrayList<>();

    public static final class Builder {
        private final RequestUiConfig config = new RequestUiConfig();

        public Builder withTags(List<String> tags) {
            config.tags.addAll(tags);
            return this;
        }

        public Builder withTags(String... tags) {
            return withTags(Arrays.asList(tags));
        }

        public UiConfig config() {
            return config;
        }

        public void show(Context context, UiConfig... configs) {
            UiConfigs.show(context, RequestActivity.class, config, configs);
        }
    }
}
