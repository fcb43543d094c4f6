// Stand-in for Zendesk Support SDK's HelpCenterUiConfig (the SDK is not served): which article sections to list.
package zendesk.support.guide;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zendesk.commonui.UiConfig;
import zendesk.commonui.UiConfigs;

public final class HelpCenterUiConfig implements UiConfig {
    final List<Long> sectionIds = new ArrayList<>();

    public static final class Builder {
        private final HelpCenterUiConfig config = new HelpCenterUiConfig();

        public Builder withArticlesForSectionIds(List<Long> sectionIds) {
            config.sectionIds.addAll(sectionIds);
            return this;
        }

        public Builder withArticlesForSectionIds(Long... sectionIds) {
            return withArticlesForSectionIds(Arrays.asList(sectionIds));
        }

        public UiConfig config() {
            return config;
        }

        /** Opens the help center; the configs (e.g. a request screen's) are handed on to it. */
        public void show(Context context, UiConfig... configs) {
            UiConfigs.show(context, HelpCenterActivity.class, config, configs);
        }
    }
}
