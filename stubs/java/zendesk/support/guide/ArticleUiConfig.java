// Stand-in for Zendesk Support SDK's ArticleUiConfig (the SDK is not served): which article to show.
package zendesk.support.guide;

import android.content.Context;

import zendesk.commonui.UiConfig;
import zendesk.commonui.UiConfigs;

public final class ArticleUiConfig implements UiConfig {
    final long articleId;

    ArticleUiConfig(long articleId) {
        this.articleId = articleId;
    }

    public static final class Builder {
        private final ArticleUiConfig config;

        Builder(long articleId) {
            config = new ArticleUiConfig(articleId);
        }

        public UiConfig config() {
            return config;
        }

        public void show(Context context, UiConfig... configs) {
            UiConfigs.show(context, ViewArticleActivity.class, config, configs);
        }
    }
}
