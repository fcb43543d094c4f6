/*
 * Runs the account and security settings screen, with email, mobile, change-password and
 * clear-account rows whose look and clickability follow the login state held by a lazily fetched
 * UserLoader. initView attaches the click handlers and calls refreshAccountState once.
 * onActivityResult calls refreshAccountState again when the login or bind screens return, and
 * reports RESULT_OK to the caller. Logged-out taps on email or mobile go to login through ARouter
 * with request 100, and logged-in taps open BindActivity with request 1004. Clear-account opens a
 * warning dialog whose confirm action starts ConfirmPasswordActivity with request 108.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dialog.model.ActionParam;
import app.dialog.model.ContentLayout;
import app.dialog.model.DialogParams;
import app.dialog.model.ItemParam;
import app.dialog.model.ViewPairListener;
import app.jalnenia.timeline.R;
import app.jalnenia.timeline.event.EventReporter;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.common.RouterLinks;
import app.jalnenia.timeline.user.UserLoader;
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.bind.BindActivity;
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.cleardata.ConfirmPasswordActivity;
import app.jalnenia.timeline.ui.module.main.profile.accountandsafe.modifypassword.ModifyPasswordActivity;
import app.jalnenia.timeline.ui.module.main.profile.widget.SettingItemView;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AccountSafeActivity extends BaseActivity {
    /**
     * Static holder whose start method launches this screen with a plain explicit Intent and no
     * extras.
     */
    public static final Companion Companion = new Companion(null);

    private HashMap viewCache;

    /**
     * UserLoader is resolved on the first getUserLoader call, and the same instance is reused
     * afterward.
     */
    private final Lazy userLoaderLazy = LazyKt.lazy(() -> UserLoader.Companion.getInstance(this));

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, AccountSafeActivity.class));
        }

        /**
         * Delegates to the private constructor and ignores its marker argument; the Companion
         * field passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static void start(Context context) {
        Companion.start(context);
    }

    /**
     * Static forwarder used by the clear-account click handler.
     */
    public static final void showClearAccountDialogOf(AccountSafeActivity accountSafeActivity) {
        accountSafeActivity.showClearAccountDialog();
    }

    /**
     * Static forwarder to getUserLoader, used by the click handlers to check login state.
     */
    public static final UserLoader userLoaderOf(AccountSafeActivity accountSafeActivity) {
        return accountSafeActivity.getUserLoader();
    }

    private final UserLoader getUserLoader() {
        return (UserLoader) this.userLoaderLazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void initView() {
        SettingItemView settingItemView = (SettingItemView) findViewCached(R.id.sivEmail);
        CommonUtilsKt.setOnClick(settingItemView, it -> {
            // Logged-in users go to binding with request 1004; others go to login with request 100
            // and a refer string. onActivityResult refreshes the rows for either code.
            if (userLoaderOf(this).isLoggedIn()) {
                BindActivity.Companion.startBindEmail(this, 1004);
            } else {
                ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri1())
                        .withString("LOGIN_REFER", "\u5e10\u53f7\u4e0e\u5b89\u5168\u8bbe\u7f6e")
                        .navigation(this, 100);
            }
            return Unit.INSTANCE;
        });
        SettingItemView settingItemView2 = (SettingItemView) findViewCached(R.id.sivMobile);
        CommonUtilsKt.setOnClick(settingItemView2, it -> {
            // Same split as the email row, but through the phone binder and the other login route.
            if (userLoaderOf(this).isLoggedIn()) {
                BindActivity.Companion.startBindPhone(this, 1004);
            } else {
                ARouter.getInstance().build(RouterLinks.UserLinks.INSTANCE.getLoginUri0())
                        .withString("LOGIN_REFER", "\u5e10\u53f7\u4e0e\u5b89\u5168\u8bbe\u7f6e")
                        .navigation(this, 100);
            }
            return Unit.INSTANCE;
        });
        SettingItemView settingItemView3 = (SettingItemView) findViewCached(R.id.sivChangePassword);
        CommonUtilsKt.setOnClick(settingItemView3, it -> {
            // When logged out the tap does nothing here; refreshAccountState also disables this
            // row in that state.
            if (userLoaderOf(this).isLoggedIn()) {
                ModifyPasswordActivity.Launcher.start(this);
                EventReporter.DefaultImpls.event$default(this, "CHANGE_PASSWORD", null, 2, null);
            }
            return Unit.INSTANCE;
        });
        SettingItemView settingItemView4 = (SettingItemView) findViewCached(R.id.sivClearAccount);
        CommonUtilsKt.setOnClick(settingItemView4, it -> {
            // No login check here, because refreshAccountState disables this row when logged out.
            showClearAccountDialogOf(this);
            return Unit.INSTANCE;
        });
        // Fills the rows from the current login state after the click handlers are attached.
        refreshAccountState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 100 is the login screen. The state is refreshed only for RESULT_OK or
        // RESULT_FIRST_USER, and the caller is then told the account changed.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK || resultCode == RESULT_FIRST_USER) {
                refreshAccountState();
                setResult(RESULT_OK);
            }
        } else if (requestCode == 1004) {
            // A result from binding refreshes the rows and sets RESULT_OK whatever the result
            // code, since binding may have changed the email or mobile.
            refreshAccountState();
            setResult(RESULT_OK);
        }
    }

    /**
     * Sets each row from UserLoader. A stored email or mobile is shown as extra text with no
     * arrow, and the row is made non-clickable, so a set value can't be rebound from here. A null
     * or empty value shows the not-set string, an arrow and a clickable row. When logged out, both
     * contact rows show not set and the password and clear-account rows are disabled.
     */
    private final void refreshAccountState() {
        if (getUserLoader().isLoggedIn()) {
            String email = getUserLoader().getEmail();
            SettingItemView settingItemView = (SettingItemView) findViewCached(R.id.sivEmail);
            // Starts true and is cleared only when the mobile is null or empty; for example, an
            // empty string gives hasMobile false and takes the not-set branch.
            boolean hasMobile = true;
            if (email == null || email.length() == 0) {
                String string = getString(R.string.not_set);
                settingItemView.setExtraText(string);
                settingItemView.setArrowVisible(true);
                settingItemView.setClickable(true);
            } else {
                settingItemView.setExtraText(email);
                settingItemView.setArrowVisible(false);
                settingItemView.setClickable(false);
            }
            String mobile = getUserLoader().getMobile();
            SettingItemView settingItemView2 = (SettingItemView) findViewCached(R.id.sivMobile);
            if (mobile == null || mobile.length() == 0) {
                hasMobile = false;
            }
            if (hasMobile) {
                settingItemView2.setExtraText(mobile);
                settingItemView2.setArrowVisible(false);
                settingItemView2.setClickable(false);
            } else {
                String string2 = getString(R.string.not_set);
                settingItemView2.setExtraText(string2);
                settingItemView2.setArrowVisible(true);
                settingItemView2.setClickable(true);
            }
            SettingItemView settingItemView3 = (SettingItemView) findViewCached(R.id.sivChangePassword);
            settingItemView3.setEnabled(true);
            SettingItemView settingItemView4 = (SettingItemView) findViewCached(R.id.sivClearAccount);
            settingItemView4.setEnabled(true);
            // Returns early so the logged-out defaults below don't overwrite the rows just filled.
            return;
        }
        SettingItemView settingItemView5 = (SettingItemView) findViewCached(R.id.sivEmail);
        String string3 = getString(R.string.not_set);
        settingItemView5.setExtraText(string3);
        settingItemView5.setArrowVisible(true);
        settingItemView5.setClickable(true);
        SettingItemView settingItemView6 = (SettingItemView) findViewCached(R.id.sivMobile);
        String string4 = getString(R.string.not_set);
        settingItemView6.setExtraText(string4);
        settingItemView6.setArrowVisible(true);
        settingItemView6.setClickable(true);
        SettingItemView settingItemView7 = (SettingItemView) findViewCached(R.id.sivChangePassword);
        settingItemView7.setEnabled(false);
        SettingItemView settingItemView8 = (SettingItemView) findViewCached(R.id.sivClearAccount);
        settingItemView8.setEnabled(false);
    }

    private final void showClearAccountDialog() {
        ContentLayout contentLayout = ContentLayout.COMMON;
        // The dialog built below holds one item from the title and tips strings and two actions: a
        // positive "think again" button whose listener does nothing, and a warning confirm button.
        ItemParam.ItemParamFactory itemParamFactory = ItemParam.factory;
        // The warning action moves on to the password check before the account is cleared.
        DialogParams dialogParams = new DialogParams(
                ItemParam.ItemParamFactory.buildList(itemParamFactory, null, R.string.delete_account_title, 0, 0, null, R.string.delete_account_tips, 0, 0, 221, null),
                CollectionsKt.listOf(
                        ActionParam.Companion.createPositive(R.string.think_again, new NoOpItemClickListener()),
                        ActionParam.Companion.createWarning(R.string.delete_account_confirm, new ViewPairListener() {
                            @Override
                            public void onViewPair(View rootView, View clickedView) {
                                // Nothing is cleared here; this only opens the password screen
                                // with request code 108.
                                ConfirmPasswordActivity.Companion.start(AccountSafeActivity.this, 108);
                            }
                        })),
                false, false, null, null, 60, null);
        Context context = this;
        ContentLayout.show$default(contentLayout, context, dialogParams, null, 4, null);
    }

    // Caches findViewById lookups by id.
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The map is created on the first call; a null lookup is stored but treated as a miss, so
        // findViewById runs again for that id.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
