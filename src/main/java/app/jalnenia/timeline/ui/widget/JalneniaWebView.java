package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Only the two-argument constructor exists, the one layout inflation calls.
 */
public final class JalneniaWebView extends WebView {

    public JalneniaWebView(Context context, AttributeSet attrs) {
        // on API 21 and 22 the WebView gets a context built from a fresh Configuration
        super(Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22
                        ? context.createConfigurationContext(new Configuration()) : context, attrs);

    }

}
