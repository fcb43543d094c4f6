/*
 * Base activity that hosts a WebView from activity_web_view, loads the URL a subclass supplies and
 * routes page and title callbacks back to itself. initView sets up the view and attaches the JS
 * bridge from createJsApi, and initData loads getUrl. A page start shows the loading view and a
 * page update hides it. After a page error, back presses skip in-page navigation. The WebView is
 * paused, resumed and released along with the activity lifecycle.
 */
package app.jalnenia.timeline.ui.module.webview;

import android.view.View;
import android.webkit.WebView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.delegate.JsBridge;
import app.jalnenia.timeline.common.delegate.PageListener;
import app.jalnenia.timeline.common.delegate.TitleListener;
import app.jalnenia.timeline.common.delegate.WebViewHelper;
import app.jalnenia.timeline.router.RouterUrls;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.widget.JalneniaWebView;
import app.jalnenia.timeline.ui.widget.loading.LoadingView;

import app.jalnenia.timeline.ui.widget.TitleBar;

import java.util.HashMap;

/**
 * Web页面基类
 */
public abstract class BaseWebActivity
        extends BaseActivity
        implements WebViewProvider, TitleListener, PageListener {

    /**
     * Set only by onPageError and never reset here, so after one error every later back press goes
     * to the default activity handling.
     */
    private boolean skipBackNavigation;
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * 提供 JS Bridge 对象
     */
    public JsBridge createJsApi() {
        // Subclasses override this to supply a different bridge; the default wraps this activity.
        return new BasicJsApi(this);
    }

    @Override
    public WebView getWebView() {
        JalneniaWebView webView = (JalneniaWebView) findCachedView(R.id.webView);
        return webView;
    }

    public abstract String getUrl();

    /**
     * Shows the loading view at each page start; onPageUpdated hides it again.
     */
    @Override
    public void onPageStarted(String url) {
        ((LoadingView) findCachedView(R.id.lvLoading)).show(null, 0, false, false);
    }

    @Override
    public void onPageUpdated(String url) {
        ((LoadingView) findCachedView(R.id.lvLoading)).hide();
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageError(String url) {
        this.skipBackNavigation = true;
    }

    @Override
    public void initView() {
        WebViewHelper.setupDefault(WebViewHelper.INSTANCE, getWebView(), this, null, this, 4, null);
        WebViewHelper.INSTANCE.addBridge(getWebView(), createJsApi());
    }

    @Override
    public void initData() {
        getWebView().loadUrl(getUrl());
    }

    @Override
    public void onBackPressed() {
        if (!this.skipBackNavigation) {
            // For app URLs the back press goes to the page's own script handler and stays in the
            // activity. Otherwise the WebView history is used before the activity finishes.
            if (RouterUrls.isJalneniaUrl(getUrl())) {
                WebViewHelper.executeScriptDefault(WebViewHelper.INSTANCE, getWebView(), "jalneniaJssdk.appTabbarGoBack", null, 4, null);
                return;
            } else if (getWebView().canGoBack()) {
                getWebView().goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the superclass teardown runs.
        WebViewHelper.INSTANCE.release(getWebView());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The WebView pauses before the activity pause and resumes after the activity resume, so
        // it runs only while the activity is resumed.
        WebViewHelper.INSTANCE.pause(getWebView());
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewHelper.INSTANCE.resume(getWebView());
    }

    @Override
    public void onTitleReceived(String title) {
        // An empty title leaves the current title bar text unchanged.
        if (title.length() == 0) {
            return;
        }
        // The custom action bar view is cast to TitleBar; when it is null the title is dropped.
        View customView = getCustomView();
        if (customView != null) {
            ((TitleBar) customView).setTitle(title);
        }
    }

    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Same lazy id-to-view cache as the option view: null results are stored but looked up
        // again on each call.
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        viewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
