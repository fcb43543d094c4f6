/*
 * Routed browser activity that takes its URL and options from intent extras, which ARouter injects
 * in handleIntent, and leaves the page loading to BaseWebActivity. It uses CommonJsApi as the
 * bridge, can hide the action bar and can enable guide auto-start once a page finishes.
 */
package app.jalnenia.timeline.ui.module.webview;

import android.content.Intent;
import android.view.View;

import app.jalnenia.timeline.user.GuideSettings;
import app.jalnenia.timeline.common.delegate.JsBridge;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

/**
 * 通用的Web页面承载Activity
 */
@Route(path = "/web/browser")
public final class WebViewActivity extends BaseWebActivity {

    private HashMap viewCache;

    /**
     * Filled from the url extra; an absent extra leaves it null, not empty.
     */
    @Autowired
    public String url = "";

    /**
     * Stays true when the intent has no is_show_title_bar extra.
     */
    @Autowired(name = "is_show_title_bar")
    public boolean showTitleBar = true;

    @Autowired(name = "is_guide_auto_start")
    public boolean autoStartGuide = false;

    @Override
    public boolean shouldShowActionBar() {
        return showTitleBar;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Overwrites the three autowired fields from the current intent's extras.
        ARouter.getInstance().inject(this);
    }

    @Override
    public JsBridge createJsApi() {
        return new CommonJsApi(this);
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        // This only ever enables auto-start; a false flag leaves the existing guide setting as it
        // is.
        if (autoStartGuide) {
            GuideSettings.getInstance(this).enableAutoStart();
        }
    }

    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
