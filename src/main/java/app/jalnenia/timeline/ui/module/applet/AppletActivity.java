package app.jalnenia.timeline.ui.module.applet;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.base.view.activity.BaseActivity2;
import app.jalnenia.timeline.base.view.dialog.DialogHelper;
import app.jalnenia.timeline.core.util.LanguageProvider;
import app.jalnenia.timeline.core.util.ThemeHelper;
import app.jalnenia.timeline.core.web.TitleView;
import app.jalnenia.timeline.core.web.WebViewHelper;
import app.jalnenia.timeline.core.web.WebViewListener;
import app.jalnenia.timeline.storage.prefs.AppSettings;
import app.jalnenia.timeline.ui.widget.JalneniaWebView;
import app.jalnenia.timeline.ui.widget.TitleBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;

import m.c0.d.k_2;
import m.c0.d.l_2;
import m.m_2;
import m.v;
import m.x.z;

@Route(path = "/web/applet")
public final class AppletActivity extends BaseActivity2 implements TitleView, WebViewListener {

    private HashMap $_$_cachedViews;

    @Autowired
    public String url = "";

    @Override
    public int getLayoutId() {
        return 2131492898;
    }

    @Override
    public void initViews() {
        TitleBar titleBar = (TitleBar) _$_findCachedViewById(R.id.titleBar);
        k_2.b(titleBar, "titleBar");
        ImageButton imageButton = (ImageButton) titleBar._$_findCachedViewById(R.id.backButton);
        k_2.b(imageButton, "titleBar.backButton");
        imageButton.setVisibility(4);
        ((TitleBar) _$_findCachedViewById(R.id.titleBar)).setOnBackClickListener(new BackClickAction());
        ((TitleBar) _$_findCachedViewById(R.id.titleBar)).setOnCloseClickListener(new CloseClickAction());
        ((TitleBar) _$_findCachedViewById(R.id.titleBar)).setOnMoreClickListener(new MoreClickAction());
        WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        k_2.b(jalneniaWebView, "webView");
        WebViewHelper.initWebView$default(webViewHelper, jalneniaWebView, this, null, this, 4, null);
        WebViewHelper webViewHelper2 = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView2 = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        k_2.b(jalneniaWebView2, "webView");
        webViewHelper2.addJavascriptInterface(jalneniaWebView2, new AppletJavaScriptBridge(this));
        JalneniaWebView jalneniaWebView3 = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        k_2.b(jalneniaWebView3, "webView");
        WebSettings settings = jalneniaWebView3.getSettings();
        k_2.b(settings, "webView.settings");
        settings.setTextZoom(100);
    }

    @Override
    public void onPageStarted(String str) {
        k_2.c(str, "url");
    }

    @Override
    public void onReceivedTitle(String str) {
        k_2.c(str, "title");
        ((TitleBar) _$_findCachedViewById(R.id.titleBar)).setTitle(str);
    }

    @Override
    public void onBackPressed() {
        if (((JalneniaWebView) _$_findCachedViewById(R.id.webView)).canGoBack()) {
            ((JalneniaWebView) _$_findCachedViewById(R.id.webView)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageFinished(String str) {
        k_2.c(str, "url");
    }

    @Override
    protected void onDestroy() {
        WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        k_2.b(jalneniaWebView, "webView");
        webViewHelper.destroy(jalneniaWebView);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        k_2.b(jalneniaWebView, "webView");
        webViewHelper.pause(jalneniaWebView);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        k_2.b(jalneniaWebView, "webView");
        webViewHelper.resume(jalneniaWebView);
    }

    @Override
    public void onPageChanged(String str) {
        k_2.c(str, "url");
        TitleBar titleBar = (TitleBar) _$_findCachedViewById(R.id.titleBar);
        k_2.b(titleBar, "titleBar");
        ImageButton imageButton = (ImageButton) titleBar._$_findCachedViewById(R.id.backButton);
        k_2.b(imageButton, "titleBar.backButton");
        int i2 = 0;
        if (!((JalneniaWebView) _$_findCachedViewById(R.id.webView)).canGoBack()) {
            i2 = 4;
        }
        imageButton.setVisibility(i2);
    }

    @Override
    public void loadPage() {
        ((JalneniaWebView) _$_findCachedViewById(R.id.webView)).loadUrl(this.url, z.h(new m_2<>("AppToken", AppSettings.INSTANCE.getAppToken()), new m_2<>("ClientType", "Android_web"), new m_2<>("Language", LanguageProvider.INSTANCE.getLanguage()), new m_2<>("IsDark", ThemeHelper.INSTANCE.isDarkMode(this) ? "1" : "0")));
    }

    @Override
    public void injectExtras(Intent intent) {
        k_2.c(intent, "intent");
        h.b.a.a.c.a.d().f(this);
    }

    // Looks views up by id once and keeps them for later calls.
    public View _$_findCachedViewById(int i2) {
        if (this.$_$_cachedViews == null) {
            this.$_$_cachedViews = new HashMap();
        }
        View view = (View) this.$_$_cachedViews.get(Integer.valueOf(i2));
        if (view == null) {
            view = findViewById(i2);
            this.$_$_cachedViews.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    private final class BackClickAction extends l_2 implements m.c0.c.a {
        BackClickAction() {
            super(0);
        }

        public final void run() {
            AppletActivity.this.onBackPressed();
        }

        @Override
        public Object invoke() {
            run();
            return v.a;
        }
    }

    private final class CloseClickAction extends l_2 implements m.c0.c.a {
        CloseClickAction() {
            super(0);
        }

        public final void run() {
            AppletActivity.this.finish();
        }

        @Override
        public Object invoke() {
            run();
            return v.a;
        }
    }

    private final class MoreClickAction extends l_2 implements m.c0.c.a {
        MoreClickAction() {
            super(0);
        }

        public final void run() {
            DialogHelper.INSTANCE.showAppletMenu(AppletActivity.this, new SendMessageAction(), new ReloadAction());
        }

        @Override
        public Object invoke() {
            run();
            return v.a;
        }
    }

    private final class SendMessageAction extends l_2 implements m.c0.c.a {
        SendMessageAction() {
            super(0);
        }

        public final void run() {
            WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
            JalneniaWebView jalneniaWebView = (JalneniaWebView) AppletActivity.this._$_findCachedViewById(R.id.webView);
            k_2.b(jalneniaWebView, "webView");
            WebViewHelper.callJavaScript$default(webViewHelper, jalneniaWebView, "appMessage", null, 4, null);
        }

        @Override
        public Object invoke() {
            run();
            return v.a;
        }
    }

    private final class ReloadAction extends l_2 implements m.c0.c.a {
        ReloadAction() {
            super(0);
        }

        public final void run() {
            ((JalneniaWebView) AppletActivity.this._$_findCachedViewById(R.id.webView)).reload();
        }

        @Override
        public Object invoke() {
            run();
            return v.a;
        }
    }
}
