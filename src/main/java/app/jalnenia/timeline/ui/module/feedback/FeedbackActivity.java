/*
 * Shows the feedback web page inside a web view and can also open the help center with a support
 * request form. initViews points the toolbar's back arrow at onBackPressed and sets up the web
 * view through WebViewHelper, passing this activity, which implements TitleView, so page titles
 * can arrive through showTitle. loadFeedbackPage builds the page address from the app token,
 * language, theme, client serial and device info. The pause, resume and destroy callbacks pass
 * through to WebViewHelper, and every view is reached through the id cache at the bottom.
 */
package app.jalnenia.timeline.ui.module.feedback;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.web.TitleView;
import app.jalnenia.timeline.common.web.WebViewHelper;
import app.jalnenia.timeline.common.util.DeviceInfoHelper;
import app.jalnenia.timeline.common.util.HelpCenterSections;
import app.jalnenia.timeline.common.util.LanguageProvider;
import app.jalnenia.timeline.common.util.ClientSnHelper;
import app.jalnenia.timeline.common.util.ThemeHelper;
import app.jalnenia.timeline.store.prefs.AppSettings;
import app.jalnenia.timeline.core.base.activity.BaseActivity2;
import app.jalnenia.timeline.ui.widget.JalneniaWebView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Arrays;
import java.util.HashMap;

import m.c0.d.k_2;
import m.c0.d.y;

import zendesk.commonui.s_2;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.guide.HelpCenterUiConfig;
import zendesk.support.request.RequestActivity;
import zendesk.support.request.RequestUiConfig;

/**
 * Registers the screen with ARouter under this path, so other code can open it by path rather than
 * by class.
 */
@Route(path = "/web/feedback")
public final class FeedbackActivity extends BaseActivity2 implements TitleView {
    /**
     * Builds the request form config with two tags: a fixed build label and the device info
     * string. It then opens the help center limited to the configured section ids, and passes the
     * request config to show so the form reached from the help center carries those tags.
     */
    public final void clickProblem(View v) {
        k_2.c(v, "v");
        RequestUiConfig.Builder builder = RequestActivity.builder();
        StringBuilder tag = new StringBuilder();
        tag.append("android-v1.2.6-");
        tag.append("release");
        builder.withTags(tag.toString(), DeviceInfoHelper.INSTANCE.getDeviceInfo());
        s_2 requestConfig = builder.config();
        k_2.b(requestConfig, "RequestActivity.builder(\u2026fo\n            ).config()");
        HelpCenterUiConfig.Builder helpBuilder = HelpCenterActivity.builder();
        helpBuilder.withArticlesForSectionIds(HelpCenterSections.INSTANCE.getSectionIds());
        helpBuilder.show(this, requestConfig);
    }

    @Override
    public int getLayoutId() {
        return 2131492908;
    }

    @Override
    public void initViews() {
        ((Toolbar) _$_findCachedViewById(R.id.toolBar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedbackActivity.this.onBackPressed();
            }
        });

        WebViewHelper helper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        k_2.b(jalneniaWebView, "webView");
        WebViewHelper.initWebView(helper, jalneniaWebView, null, null, this, 6, null);
    }

    @Override
    public void showTitle(String title) {
        k_2.c(title, "title");
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvTitle);
        k_2.b(textView, "tvTitle");
        textView.setText(title);
    }

    /**
     * Steps back through the web view's page history first, and leaves the activity only once
     * there is no earlier page.
     */
    @Override
    public void onBackPressed() {
        if (((JalneniaWebView) _$_findCachedViewById(R.id.webView)).canGoBack()) {
            ((JalneniaWebView) _$_findCachedViewById(R.id.webView)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The web view is torn down before the base class finishes destroying the activity.
     */
    @Override
    protected void onDestroy() {
        WebViewHelper helper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        k_2.b(jalneniaWebView, "webView");
        helper.destroyWebView(jalneniaWebView);
        super.onDestroy();
    }

    /**
     * Pausing happens before super.onPause, while onResume below resumes only after
     * super.onResume, so the web view runs only between the two base calls.
     */
    @Override
    protected void onPause() {
        WebViewHelper helper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        k_2.b(jalneniaWebView, "webView");
        helper.pauseWebView(jalneniaWebView);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewHelper helper = WebViewHelper.INSTANCE;
        JalneniaWebView jalneniaWebView = (JalneniaWebView) _$_findCachedViewById(R.id.webView);
        k_2.b(jalneniaWebView, "webView");
        helper.resumeWebView(jalneniaWebView);
    }

    /**
     * The theme value is always dark or light and goes in unencoded. The other four values pass
     * through Uri.encode, so characters such as &, = or spaces cannot split the query; a value
     * like x y becomes x%20y.
     */
    @Override
    public void loadFeedbackPage() {
        String appToken = AppSettings.INSTANCE.getAppToken();
        String language = LanguageProvider.INSTANCE.getLanguage();
        String theme = ThemeHelper.INSTANCE.isDarkMode(this) ? "dark" : "light";
        String clientSn = ClientSnHelper.getClientSn(this);
        y stringCompanion = y.a;
        // The five array entries fill the five %s slots in order: token, language, appearance,
        // client serial, device info.
        String format = String.format(
                "https://oss-test.diary-app.example/adv/feed_back/feedback.html?appToken=%s&lang=%s&appearance=%s&client_sn=%s&devices_info=%s",
                Arrays.copyOf(
                        new Object[]{
                                Uri.encode(appToken),
                                Uri.encode(language),
                                theme,
                                Uri.encode(clientSn),
                                Uri.encode(DeviceInfoHelper.INSTANCE.getDeviceInfo())
                        },
                        5));
        k_2.b(format, "java.lang.String.format(format, *args)");
        ((JalneniaWebView) _$_findCachedViewById(R.id.webView)).loadUrl(format);
    }

    // Views looked up by id, cached after the first lookup.
    private HashMap _$_findViewCache;

    /**
     * Creates the map on first use. On a miss it calls findViewById and stores the result, but a
     * stored null reads back as null, so an id missing from the layout is looked up again on every
     * call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
