/*
 * Hosts a web page in a WebView under a custom title bar. handleIntent runs ARouter injection to
 * fill url. initView wires the title-bar buttons, the default WebView setup and a JavaScript
 * bridge, and initData loads url with headers carrying the token, client type, language and
 * dark-mode flag. As TitleListener and PageListener the activity receives page callbacks: titles
 * go to the title bar, and each page update rechecks whether the back button should show. Back
 * walks the WebView history before leaving, and pause, resume and destroy are forwarded to
 * WebViewHelper.
 */
package app.jalnenia.timeline.ui.module.applet;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.dialog.CommonDialogs;
import app.jalnenia.timeline.util2.LocaleHelper;
import app.jalnenia.timeline.util2.AppFeatures;
import app.jalnenia.timeline.common.delegate.TitleListener;
import app.jalnenia.timeline.common.delegate.WebViewHelper;
import app.jalnenia.timeline.common.delegate.PageListener;
import app.jalnenia.timeline.data.db.AppPreferences;
import app.jalnenia.timeline.ui.widget.JalneniaWebView;
import app.jalnenia.timeline.ui.widget.TitleBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Route(path = "/web/applet")
public final class AppletActivity extends BaseActivity implements TitleListener, PageListener {

    /**
     * Per-instance view cache keyed by view id, created on the first lookup.
     */
    private HashMap $_$_cachedViews;

    /**
     * Address of the page to load. It stays "" until injection replaces it with the intent's "url"
     * extra, which may be null.
     */
    @Autowired
    public String url = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_applet;
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) _$_findCachedViewById(R.id.titleBar);
        Intrinsics.checkNotNullExpressionValue(titleBar, "titleBar");
        // The back button starts hidden; onPageUpdated shows it once the WebView has history to go
        // back to.
        ImageButton imageButton = (ImageButton) titleBar.findViewCached(R.id.backButton);
        Intrinsics.checkNotNullExpressionValue(imageButton, "titleBar.backButton");
        imageButton.setVisibility(View.INVISIBLE);
        // End slot 2 gets the close icon and end slot 1 gets the more icon; the click listeners
        // for close and more are set just below.
        titleBar.setActionIcon(titleBar.getEndAction2View(), R.drawable.ic_close);
        titleBar.setActionIcon(titleBar.getEndAction1View(), R.drawable.ic_option_more);
        ((TitleBar) _$_findCachedViewById(R.id.titleBar)).setOnBackClickListener(new BackClickAction());
        ((TitleBar) _$_findCachedViewById(R.id.titleBar)).setOnCloseClickListener(new CloseClickAction());
        ((TitleBar) _$_findCachedViewById(R.id.titleBar)).setOnMoreClickListener(new MoreClickAction());
        WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(jalneniaWebView, "webView");
        // This activity is passed in twice, as the listener arguments of the default setup.
        WebViewHelper.setupDefault(webViewHelper, jalneniaWebView, this, null, this, 4, null);
        WebViewHelper webViewHelper2 = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView2 = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(jalneniaWebView2, "webView");
        // Exposes AppletJavaScriptBridge to page script, giving it a share call that runs with
        // this activity as its context.
        webViewHelper2.addBridge(jalneniaWebView2, new AppletJavaScriptBridge(this));
        JalneniaWebView jalneniaWebView3 = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(jalneniaWebView3, "webView");
        WebSettings settings = jalneniaWebView3.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
        // Pins text zoom at 100 percent, so page text is drawn at its own size.
        settings.setTextZoom(100);
    }

    @Override
    public void onPageStarted(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
    }

    @Override
    public void onTitleReceived(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        ((TitleBar) _$_findCachedViewById(R.id.titleBar)).setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history. Only when there is no history left does
        // the activity's default back handling run.
        if (((JalneniaWebView) _$_findCachedViewById(R.id.webView)).canGoBack()) {
            ((JalneniaWebView) _$_findCachedViewById(R.id.webView)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageFinished(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
    }

    @Override
    public void onPageError(String str) {
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before super.onDestroy, while the activity and its views are
        // still in place.
        WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(jalneniaWebView, "webView");
        webViewHelper.release(jalneniaWebView);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before super.onPause and resumed after super.onResume, so it stays
        // inactive whenever the activity is not in the resumed state.
        WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(jalneniaWebView, "webView");
        webViewHelper.pause(jalneniaWebView);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(jalneniaWebView, "webView");
        webViewHelper.resume(jalneniaWebView);
    }

    @Override
    public void onPageUpdated(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        TitleBar titleBar = (TitleBar) _$_findCachedViewById(R.id.titleBar);
        Intrinsics.checkNotNullExpressionValue(titleBar, "titleBar");
        ImageButton imageButton = (ImageButton) titleBar.findViewCached(R.id.backButton);
        Intrinsics.checkNotNullExpressionValue(imageButton, "titleBar.backButton");
        // Example: on the first page canGoBack is false, so the button is INVISIBLE; after
        // following one link it is true and the button becomes VISIBLE. INVISIBLE keeps the
        // button's space in the title bar.
        int visibility = View.VISIBLE;
        if (!((JalneniaWebView) _$_findCachedViewById(R.id.webView)).canGoBack()) {
            visibility = View.INVISIBLE;
        }
        imageButton.setVisibility(visibility);
    }

    /**
     * Loads url with four request headers: the stored AppToken, ClientType fixed to Android_web,
     * the current language code, and IsDark set to "1" in night mode or "0" otherwise.
     */
    @Override
    public void initData() {
        ((JalneniaWebView) _$_findCachedViewById(R.id.webView)).loadUrl(this.url, MapsKt.mapOf(new Pair<>("AppToken", AppPreferences.INSTANCE.getToken()), new Pair<>("ClientType", "Android_web"), new Pair<>("Language", LocaleHelper.instance.getCurrentLanguageCode()), new Pair<>("IsDark", AppFeatures.INSTANCE.isNightMode() ? "1" : "0")));
    }

    @Override
    public void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Fills the @Autowired url field from the intent's extras; until this runs, url stays "".
        ARouter.getInstance().inject(this);
    }

    // Looks views up by id once and keeps them for later calls.
    public View _$_findCachedViewById(int id) {
        if (this.$_$_cachedViews == null) {
            this.$_$_cachedViews = new HashMap();
        }
        View view = (View) this.$_$_cachedViews.get(Integer.valueOf(id));
        // A miss triggers findViewById. A null result is also stored, but since get then returns
        // null again, the next call looks it up afresh.
        if (view == null) {
            view = findViewById(id);
            this.$_$_cachedViews.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Back-button handler for the title bar; it reuses the same history-aware onBackPressed as the
     * system back key.
     */
    private final class BackClickAction extends Lambda implements Function0 {
        BackClickAction() {
            super(0);
        }

        public final void run() {
            AppletActivity.this.onBackPressed();
        }

        /**
         * Entry point the title bar calls; it returns Unit because the action yields no value.
         */
        @Override
        public Object invoke() {
            run();
            return Unit.INSTANCE;
        }
    }

    /**
     * Close-button handler: finishes the activity at once and skips the WebView history that back
     * would walk.
     */
    private final class CloseClickAction extends Lambda implements Function0 {
        CloseClickAction() {
            super(0);
        }

        public final void run() {
            AppletActivity.this.finish();
        }

        @Override
        public Object invoke() {
            run();
            return Unit.INSTANCE;
        }
    }

    /**
     * More-button handler: opens the applet menu and gives it a send-message action and a reload
     * action.
     */
    private final class MoreClickAction extends Lambda implements Function0 {
        MoreClickAction() {
            super(0);
        }

        public final void run() {
            CommonDialogs.INSTANCE.showAppletMenu(AppletActivity.this, new SendMessageAction(), new ReloadAction());
        }

        @Override
        public Object invoke() {
            run();
            return Unit.INSTANCE;
        }
    }

    private final class SendMessageAction extends Lambda implements Function0 {
        SendMessageAction() {
            super(0);
        }

        public final void run() {
            WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
            JalneniaWebView jalneniaWebView = (JalneniaWebView) AppletActivity.this._$_findCachedViewById(R.id.webView);
            Intrinsics.checkNotNullExpressionValue(jalneniaWebView, "webView");
            // Calls the script named appMessage in the current page through WebViewHelper, with
            // null passed as its third argument.
            WebViewHelper.executeScriptDefault(webViewHelper, jalneniaWebView, "appMessage", null, 4, null);
        }

        @Override
        public Object invoke() {
            run();
            return Unit.INSTANCE;
        }
    }

    private final class ReloadAction extends Lambda implements Function0 {
        ReloadAction() {
            super(0);
        }

        /**
         * Reloads the current WebView page.
         */
        public final void run() {
            ((JalneniaWebView) AppletActivity.this._$_findCachedViewById(R.id.webView)).reload();
        }

        @Override
        public Object invoke() {
            run();
            return Unit.INSTANCE;
        }
    }
}
