/*
 * About screen that wires each settings row to a destination: user agreement and privacy policy
 * web routes via ARouter, and contact-us and app-market actions via NavigationHelper. An optional
 * show_Rate extra, read in handleIntent into showRate, makes initView click the rate row on its
 * own half a second later. A separate export view carries the shared DevModeClick handler, and a
 * main coroutine scope lives with the activity and is cancelled in onDestroy.
 */
package app.jalnenia.timeline.ui.module.main.profile.aboutus;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.common.RouterLinks;
import app.jalnenia.timeline.util2.NavigationHelper;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.module.main.profile.widget.SettingItemView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 *  关于我们页面
 */
public final class AboutUsActivity extends BaseActivity {
    /**
     * Copied from the show_Rate intent extra; initView only sees it if handleIntent ran first.
     */
    private boolean showRate;
    /**
     * Tied to the activity's lifetime by the cancel in onDestroy.
     */
    private CoroutineScope scope = CoroutineScopeKt.MainScope();
    private HashMap _$_findViewCache;
    public static final Launcher Companion = new Launcher((DefaultConstructorMarker)null);

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        SettingItemView optionView = (SettingItemView)this._$_findCachedViewById(R.id.agreementOptionView);
        final class AgreementClick extends Lambda implements Function1 {
            AgreementClick() {
                super(1);
            }

            public final void invoke(View it) {
                // The agreement URI is built from the activity context before routing.
                ARouter.getInstance().build(RouterLinks.WebLinks.INSTANCE.getUserAgreementUri(AboutUsActivity.this.getContext())).navigation(AboutUsActivity.this);
            }

            @Override
            public Object invoke(Object o) {
                this.invoke((View)o);
                return Unit.INSTANCE;
            }
        }
        CommonUtilsKt.setOnClick(optionView, new AgreementClick());
        optionView = (SettingItemView)this._$_findCachedViewById(R.id.privacyOptionView);
        final class PrivacyClick extends Lambda implements Function1 {
            PrivacyClick() {
                super(1);
            }

            public final void invoke(View it) {
                ARouter.getInstance().build(RouterLinks.WebLinks.INSTANCE.getPrivacyPolicyUri(AboutUsActivity.this.getContext())).navigation(AboutUsActivity.this);
            }

            @Override
            public Object invoke(Object o) {
                this.invoke((View)o);
                return Unit.INSTANCE;
            }
        }
        CommonUtilsKt.setOnClick(optionView, new PrivacyClick());
        optionView = (SettingItemView)this._$_findCachedViewById(R.id.contactOptionView);
        final class ContactClick extends Lambda implements Function1 {
            ContactClick() {
                super(1);
            }

            public final void invoke(View it) {
                NavigationHelper.INSTANCE.openContactUs(AboutUsActivity.this);
            }

            @Override
            public Object invoke(Object o) {
                this.invoke((View)o);
                return Unit.INSTANCE;
            }
        }
        CommonUtilsKt.setOnClick(optionView, new ContactClick());
        optionView = (SettingItemView)this._$_findCachedViewById(R.id.rateOptionView);
        final class RateClick extends Lambda implements Function1 {
            RateClick() {
                super(1);
            }

            public final void invoke(View it) {
                NavigationHelper.INSTANCE.openAppMarket(AboutUsActivity.this);
            }

            @Override
            public Object invoke(Object o) {
                this.invoke((View)o);
                return Unit.INSTANCE;
            }
        }
        CommonUtilsKt.setOnClick(optionView, new RateClick());
        // performClick triggers the listener installed above, so a show_Rate launch opens the app
        // market as if the user had tapped the row; the runnable looks the row up again through
        // the view cache.
        if (this.showRate) {
            ((SettingItemView)this._$_findCachedViewById(R.id.rateOptionView)).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ((SettingItemView)AboutUsActivity.this._$_findCachedViewById(R.id.rateOptionView)).performClick();
                }
            }, 500L);
        }

        ((SettingItemView)this._$_findCachedViewById(R.id.versionOptionView)).setExtraText("V1.5.7");
        View exportView = this._$_findCachedViewById(R.id.vExportCurrentUserDatabase);
        // setOnFastClickListener decides when DevModeClick fires; that handler turns on the
        // dev-helper launcher and shows a toast.
        CommonUtilsKt.setOnFastClickListener(exportView, DevModeClick.INSTANCE);
    }

    @Override
    public void handleIntent(Intent intet) {
        // Reads getIntent() rather than the intet argument, defaulting to false when the extra is
        // absent.
        this.showRate = this.getIntent().getBooleanExtra("show_Rate", false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here, before super.onDestroy, stops any coroutine still running in scope once
        // the activity is destroyed.
        CoroutineScopeKt.cancel(this.scope, null);
        super.onDestroy();
    }

    public View _$_findCachedViewById(int id) {
        // Same lazy id-to-view cache as in other activities: a null lookup is stored and retried
        // on the next call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public static final class Launcher {
        /**
         * The extra name show_Rate must match the one handleIntent reads, or the automatic rate
         * click never happens.
         */
        public final void start(Context context, boolean showRate) {
            Intent intent = new Intent(context, AboutUsActivity.class);
            intent.putExtra("show_Rate", showRate);
            context.startActivity(intent);
        }

        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
