/*
 * Base activity that fixes the startup sequence for each subclass. onCreate sets the orientation,
 * reads the intent, registers with the event bus, configures the action bar, inflates getLayoutId,
 * styles the system bars, then calls initView and initData. Subclasses customise it through
 * overridable hooks for layout, orientation, action-bar visibility, the custom title view and
 * intent handling. While registered, it listens on the main thread for a TextHolder event and,
 * when the screen is resumed and no dialog is showing, shows a dialog whose action opens the login
 * route. It also wraps the base context with locale and ViewPump wrappers and forwards analytics
 * events to EventTracker.
 */
package app.jalnenia.timeline.ui.base.activity;

import android.view.Window;
import app.jalnenia.timeline.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.event.EventReporter;
import app.jalnenia.timeline.event.EventTracker;
import app.jalnenia.timeline.analysis.TextHolder;
import app.jalnenia.timeline.common.RouterLinks;
import app.jalnenia.timeline.util2.AppFeatures;
import app.jalnenia.timeline.util2.EventBusHelper;
import app.jalnenia.timeline.util2.LocaleHelper;
import app.jalnenia.timeline.component.service.AnalysisService;

import com.gyf.immersionbar.ImmersionBar;

import app.common.log.Logger;
import app.dialog.model.ActionParam;
import app.dialog.model.ContentLayout;
import app.dialog.model.DialogParams;
import app.dialog.model.ItemParam;
import app.dialog.model.ViewPairListener;
import app.jalnenia.timeline.ui.widget.TitleBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements EventReporter {

    /**
     * Builds EventParams for one key/value pair through EventReporter's default implementation;
     * both arguments must be non-null.
     */
    public EventParams putParam(String key, Object value) {
        Intrinsics.checkNotNullParameter((Object)key, "key");
        Intrinsics.checkNotNullParameter((Object)value, "value");
        return EventReporter.DefaultImpls.of(this, key, value);
    }

    public abstract int getLayoutId();
    /**
     * Returning false makes setupActionBar request a window with no title instead of installing
     * the custom view, and tells ImmersionBar there is no action bar to pad for.
     */
    public boolean shouldShowActionBar() {
        return true;
    }
    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
    /**
     * Default custom action-bar view; setupErrorView runs only when the view returned here is a
     * TitleBar. mActivity is already assigned when setupActionBar calls this.
     */
    public View createCustomView() {
        return (View)(new TitleBar(this.mActivity, null));
    }
    public abstract void initView();
    public void initData() {
    }
    public void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter((Object)intent, "intent");
    }

    private final void setupActionBar() {
        if (!shouldShowActionBar()) {
            // It must be requested before setContentView, which is why setupActionBar runs first
            // in onCreate.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            // getSupportActionBar can return null, for instance under a theme without an action
            // bar, and then no custom view is installed.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                View customView = createCustomView();
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                // -1 is MATCH_PARENT for both width and height, so the custom view fills the whole
                // bar.
                actionBar.setCustomView(customView, new ActionBar.LayoutParams(-1, -1));
                if (customView instanceof TitleBar) {
                    setupErrorView();
                }
            }
        }
    }

    /**
     * Turns the TitleBar's first start action into a back action with the back icon and sets the
     * title from the activity's manifest label. The custom view is cast to TitleBar without a
     * check, so it must be one when this is called.
     */
    public void setupErrorView() {
        View customView = getCustomView();
        if (customView != null) {
            TitleBar titleBar = (TitleBar) customView;
            titleBar.setActionIcon(titleBar.getStartAction1View(), R.drawable.icon_back, R.color.text_primary);
            titleBar.setBackAction(titleBar.getStartAction1View());
            try {
                ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                Intrinsics.checkNotNullExpressionValue((Object)activityInfo, "packageManager.getActivi…TA_DATA\n                )");
                int labelRes = activityInfo.labelRes;
                // labelRes is 0 when the manifest gives no label resource, and then the TitleBar
                // keeps its own title.
                if (labelRes != 0) {
                    titleBar.setTitle(labelRes);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.w$default(Logger.INSTANCE, e, null, new Object[0], 2, null);
            }
        }
    }

    private final void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with((android.app.Activity)this);
        Intrinsics.checkNotNullExpressionValue(bar, "this");
        // Icons and status-bar text turn dark in day mode and light in night mode.
        boolean isNight = AppFeatures.INSTANCE.isNightMode();
        bar.navigationBarColor(R.color.nav_bar_color);
        bar.navigationBarDarkIcon(!isNight);
        bar.statusBarDarkFont(!isNight, 0.2F);
        // The bar lays the content out full screen: with an action bar, its height pads the content.
        bar.supportActionBar(shouldShowActionBar());
        bar.init();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onLogoutEvent(TextHolder event) {
        if (event != null) {
            CharSequence text = event.getText();
            if (!(text == null || text.length() == 0)) {
                Lifecycle lifecycle = this.getLifecycle();
                Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    Dialog currentDialog = this.dialog;
                    if (currentDialog == null || currentDialog != null && !currentDialog.isShowing()) {
                        // Started only when a dialog is actually about to be shown, never for
                        // ignored events.
                        AnalysisService.Companion.start(this);
                        // The dialog has a single item holding the event text and one
                        // warning-style login_again action; it is stored in the dialog field so
                        // later events can tell it is still showing.
                        this.dialog = ContentLayout.show$default(ContentLayout.VERTICAL,
                                this,
                                new DialogParams(
                                    CollectionsKt.listOf(ItemParam.ItemParamFactory.buildItemParam(ItemParam.factory,
                                            event.getText(), null, 0, 0, 14, null)),
                                    CollectionsKt.listOf(ActionParam.Companion.createWarning( R.string.login_again, new ViewPairListener() {
                                                @Override
                                                public void onViewPair(View rootView, View clickedView) {
                                                    Intrinsics.checkNotNullParameter((Object) rootView, "rootView");
                                                    Intrinsics.checkNotNullParameter((Object) clickedView, "clickedView");
                                                    // Opens the login route for a result with request
                                                    // code 100, delivered to the activity held in
                                                    // mActivity.
                                                    ARouter.getInstance()
                                                            .build(RouterLinks.UserLinks.INSTANCE.getLoginUri0())
                                                            .navigation(BaseActivity.this.getActivity(), 100);
                                                }
                                            }
                                    )), false, false, null, null, 60, null), null, 4, null);
                    }
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subclass's orientation is requested before super.onCreate runs.
        this.setRequestedOrientation(this.getScreenOrientation());
        super.onCreate(savedInstanceState);
        // Both fields are assigned before any hook runs, so handleIntent, createCustomView,
        // initView and initData can rely on getContext and getActivity.
        this.mContext = this;
        this.mActivity = this;
        Intrinsics.checkNotNullExpressionValue(this.getIntent(), "intent");
        this.handleIntent(this.getIntent());
        // Pairs with unregisterSafely in onDestroy; onLogoutEvent acts only once the activity is
        // resumed, so registering this early shows nothing during setup.
        EventBusHelper.INSTANCE.registerSafely(this);
        this.setupActionBar();
        this.setContentView(this.getLayoutId());
        this.initImmersionBar();
        // initView runs after the layout is inflated and initData after initView, so data loading
        // can assume the views exist.
        this.initView();
        this.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppFeatures.INSTANCE.onActivityResumed((Activity)this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no bus event reaches this activity while it is
        // being destroyed.
        EventBusHelper.INSTANCE.unregisterSafely(this);
        EventTracker.INSTANCE.flush();
        super.onDestroy();
    }

    /**
     * Throws Kotlin's uninitialized-property exception instead of returning null if called before
     * onCreate assigned mActivity; getContext does the same for mContext.
     */
    public final Activity getActivity() {
        if (this.mActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        }
        return this.mActivity;
    }

    public final Context getContext() {
        if (this.mContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        return this.mContext;
    }

    
    /**
     * Null when there is no support action bar or it holds no custom view, for instance when
     * shouldShowActionBar returns false.
     */
    public View getCustomView() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar != null ? actionBar.getCustomView() : null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter((Object)newBase, "newBase");
        // The locale wrapper is applied first and ViewPump wraps its result, so inflation
        // interception works on the localized context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.instance.wrapContext(newBase)));
    }

    
    /**
     * Public and assigned in onCreate; getActivity and getContext are the checked way to read
     * these fields.
     */
    public Activity mActivity;
    
    public Context mContext;
    /**
     * Last dialog shown by onLogoutEvent, kept to avoid stacking duplicates; null until the first
     * one is shown.
     */
    private MaterialDialog dialog;

    /**
     * postEvent goes to EventTracker.logEvent and sendEvent to trackEvent; params is not
     * null-checked in either.
     */
    @Override
    public void postEvent(String eventName, EventParams params) {
        Intrinsics.checkNotNullParameter((Object)eventName, "eventName");
        EventTracker.INSTANCE.logEvent(this, eventName, params);
    }

    @Override
    public void sendEvent(String eventName, EventParams params) {
        Intrinsics.checkNotNullParameter((Object)eventName, "eventName");
        EventTracker.INSTANCE.trackEvent(this,eventName,params);
    }
}
