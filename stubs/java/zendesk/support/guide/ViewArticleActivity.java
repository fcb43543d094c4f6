// Stand-in for Zendesk Support SDK's ViewArticleActivity (the SDK is not served; articles live on Zendesk's
// servers): a plain screen naming the requested article.
package zendesk.support.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import zendesk.commonui.UiConfigs;

public class ViewArticleActivity extends Activity {
    public static ArticleUiConfig.Builder builder(long articleId) {
        return new ArticleUiConfig.Builder(articleId);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArticleUiConfig config = (ArticleUiConfig) getIntent().getSerializableExtra(UiConfigs.EXTRA_CONFIG);
        TextView view = new TextView(this);
        view.setText("Article " + (config == null ? "" : config.articleId));
        setContentView(view);
    }
}
