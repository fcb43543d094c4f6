/*
 * Account and security settings screen whose controls depend on whether a user is logged in.
 * refreshSecurityOptions sets up the email, mobile, password and clear-data controls for either
 * state, and runs at startup and again when a login or bind screen returns. Email and mobile taps
 * go to binding when logged in and to login otherwise, with request codes 1004 and 1003. Clearing
 * data goes through a confirm dialog whose action opens the clear-data screen with code 1000 or
 * 1001. After such a refresh, setResult(-1) tells the screen that started this one that something
 * changed.
 */
package app.jalnenia.timeline.ui.module.profile.accountandsafe;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.util.ClearDataNavigator;
import app.jalnenia.timeline.common.util.DensityUtils;
import app.jalnenia.timeline.analytics.event.Analytics;
import app.jalnenia.timeline.data.bean.User;
import app.jalnenia.timeline.core.base.activity.BaseActivity;
import app.jalnenia.timeline.core.base.dialog.DialogHelper;
import app.jalnenia.timeline.ui.module.loginandregister.login.LoginActivity;
import app.jalnenia.timeline.ui.module.profile.accountandsafe.bind.BindActivity;
import app.jalnenia.timeline.ui.module.profile.accountandsafe.cleardata.ClearDataOptions;
import app.jalnenia.timeline.ui.module.profile.accountandsafe.modifypassword.ModifyPasswordActivity;
import app.jalnenia.timeline.ui.widget.SettingsOptionView;

import java.util.HashMap;

import m.c0.d.g_2;
import m.c0.d.k_2;
import m.c0.d.l_2;
import m.v;

/**
 * <pre>
 *     desc  : 帐号安全
 * </pre>
 */

public final class AccountSafeActivity extends BaseActivity {

    /**
     * Shared launcher. start opens this screen for a result, so the caller sees the setResult made
     * after a login or binding.
     */
    public static final Launcher launcher = new Launcher(null);

    public static final class Launcher {
        private Launcher() {}

         public final void start(BaseActivity context, int requestCode) {
            k_2.c(context, "context");
            Intent intent = new Intent(context, AccountSafeActivity.class);
            context.startActivityForResult(intent, requestCode);
        }

        /**
         * Public constructor used by the field above; it ignores its argument and delegates to the
         * private constructor.
         */
        public Launcher(g_2 $constructor_marker) {
            this();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492893;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // Top padding is 56 dp converted to pixels through DensityUtils, and bottom padding comes
        // from a dimension resource; left and right stay zero.
        int bottomHeight = (int) getResources().getDimension(2131165371);
        ((ConstraintLayout) this._$_findCachedViewById(R.id.parentLayout))
                .setPadding(0, DensityUtils.INSTANCE.dp2px(this, 56.0F), 0, bottomHeight);
        ((Toolbar) this._$_findCachedViewById(R.id.toolBar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AccountSafeActivity.this.onBackPressed();
            }
        });
        // Rows are filled after the toolbar is set up, so the first render already matches the
        // current login state.
        this.refreshSecurityOptions();
    }

    @Override
    public void initListeners() {
    }

    /**
     * Picks one of two arrangements of the controls, depending on whether the user manager
     * currently holds a user.
     */
    private final void refreshSecurityOptions() {
        if (this.getUserManager().getUser() != null) {
            User user = this.getUserManager().getUser();
            SettingsOptionView sovEmail = (SettingsOptionView) this._$_findCachedViewById(R.id.sovEmail);
            CharSequence charSequence = user.getEmail();
            // Null and an empty string count the same, so an email of "" shows as not set.
            boolean isEmpty = charSequence == null || charSequence.length() == 0;
            // An unset email leaves the row clickable, so a tap leads to binding. A set email is
            // shown as text and the row stops taking clicks.
            if (isEmpty) {
                SettingsOptionView emailOption = (SettingsOptionView) this._$_findCachedViewById(R.id.sovEmail);
                String notSetText = this.getString(R.string.not_set);
                k_2.b(notSetText, "getString(R.string.not_set)");
                emailOption.setDescText(notSetText);
                sovEmail.setDescEnable(true);
                sovEmail.setClickable(true);
            } else {
                ((SettingsOptionView) this._$_findCachedViewById(R.id.sovEmail)).setDescText(user.getEmail());
                sovEmail.setDescEnable(true);
                sovEmail.setClickable(false);
            }

            SettingsOptionView sovMobile = (SettingsOptionView) this._$_findCachedViewById(R.id.sovMobile);
            charSequence = user.getMobile();
            isEmpty = charSequence == null || charSequence.length() == 0;
            // The mobile row follows the same rule as the email row: it is clickable only while no
            // number is stored.
            if (isEmpty) {
                SettingsOptionView mobileOption = (SettingsOptionView) this._$_findCachedViewById(R.id.sovMobile);
                String notSet = this.getString(R.string.not_set);
                k_2.b(notSet, "getString(R.string.not_set)");
                mobileOption.setDescText(notSet);
                sovMobile.setDescEnable(true);
                sovMobile.setClickable(true);
            } else {
                ((SettingsOptionView) this._$_findCachedViewById(R.id.sovMobile)).setDescText(user.getMobile());
                sovMobile.setDescEnable(true);
                sovMobile.setClickable(false);
            }

            SettingsOptionView sovChangePassword = (SettingsOptionView) this._$_findCachedViewById(R.id.sovChangePassword);
            k_2.b(sovChangePassword, "sovChangePassword");
            sovChangePassword.setEnabled(true);
            TextView tvClear = (TextView) this._$_findCachedViewById(R.id.tvClear);
            k_2.b(tvClear, "tvClear");
            tvClear.setEnabled(true);
            tvClear = (TextView) this._$_findCachedViewById(R.id.tvClear);
            k_2.b(tvClear, "tvClear");
            // The 24 and 14 text sizes are applied only on this logged-in path. The logged-out
            // branch disables these two labels but leaves their size as it was.
            tvClear.setTextSize(24.0f);
            TextView tvClearDesc = (TextView) this._$_findCachedViewById(R.id.tvClearDesc);
            k_2.b(tvClearDesc, "tvClearDesc");
            tvClearDesc.setEnabled(true);
            tvClearDesc = (TextView) this._$_findCachedViewById(R.id.tvClearDesc);
            k_2.b(tvClearDesc, "tvClearDesc");
            tvClearDesc.setTextSize(14.0f);
            SettingsOptionView sovClearCloud = (SettingsOptionView) this._$_findCachedViewById(R.id.sovClearCloud);
            k_2.b(sovClearCloud, "sovClearCloud");
            sovClearCloud.setEnabled(true);
            SettingsOptionView sovClearAll = (SettingsOptionView) this._$_findCachedViewById(R.id.sovClearAll);
            k_2.b(sovClearAll, "sovClearAll");
            sovClearAll.setEnabled(true);
        } else {
            ((SettingsOptionView) this._$_findCachedViewById(R.id.sovEmail)).setDescText(this.getString(R.string.not_set));
            ((SettingsOptionView) this._$_findCachedViewById(R.id.sovEmail)).setDescEnable(false);
            ((SettingsOptionView) this._$_findCachedViewById(R.id.sovEmail)).setClickable(true);
            ((SettingsOptionView) this._$_findCachedViewById(R.id.sovMobile)).setDescText(this.getString(R.string.not_set));
            ((SettingsOptionView) this._$_findCachedViewById(R.id.sovMobile)).setDescEnable(false);
            ((SettingsOptionView) this._$_findCachedViewById(R.id.sovMobile)).setClickable(true);
            // With no user, the email and mobile rows stay clickable with their description
            // disabled, so a tap goes to login. Password change and both clear-data options are
            // disabled.
            SettingsOptionView sovChangePassword = (SettingsOptionView) this._$_findCachedViewById(R.id.sovChangePassword);
            k_2.b(sovChangePassword, "sovChangePassword");
            sovChangePassword.setEnabled(false);
            TextView tvClear = (TextView) this._$_findCachedViewById(R.id.tvClear);
            k_2.b(tvClear, "tvClear");
            tvClear.setEnabled(false);
            TextView tvClearDesc = (TextView) this._$_findCachedViewById(R.id.tvClearDesc);
            k_2.b(tvClearDesc, "tvClearDesc");
            tvClearDesc.setEnabled(false);
            SettingsOptionView sovClearCloud = (SettingsOptionView) this._$_findCachedViewById(R.id.sovClearCloud);
            k_2.b(sovClearCloud, "sovClearCloud");
            sovClearCloud.setEnabled(false);
            SettingsOptionView sovClearAll = (SettingsOptionView) this._$_findCachedViewById(R.id.sovClearAll);
            k_2.b(sovClearAll, "sovClearAll");
            sovClearAll.setEnabled(false);
        }

    }

    /**
     * A logged-in user goes to email binding with code 1004, and a logged-out user goes to email
     * login with code 1003; onActivityResult handles the two codes differently.
     */
    public final void clickEmail(View v) {
        k_2.c(v, "v");
        if (this.getUserManager().getUser() != null) {
            BindActivity.Companion.startBindEmail(this, 1004);
        } else {
            LoginActivity.Companion.loginWithEmail(this, 1003);
        }

    }

    /**
     * Same split as clickEmail, using the phone binding and mobile login screens.
     */
    public final void clickMobile(View v) {
        k_2.c(v, "v");
        if (this.getUserManager().getUser() != null) {
            BindActivity.Companion.startBindPhone(this, 1004);
        } else {
            LoginActivity.Companion.loginWithMobile(this, 1003);
        }

    }

    /**
     * Does nothing without a user. Otherwise it opens the password screen and logs a
     * CHANGE_PASSWORD event.
     */
    public final void clickChangePassword(View v) {
        k_2.c(v, "v");
        if (this.getUserManager().getUser() != null) {
            ModifyPasswordActivity.Companion.start(this);
            Analytics.INSTANCE.logEvent(this, "CHANGE_PASSWORD", null, 2, null);
        }

    }

    /**
     * Shows a confirm dialog with the cloud-only warning text and hands it a ClearCloudAction,
     * which opens the clear-data screen with code 1000.
     */
    public final void clickClearCloud(View v) {
        k_2.c(v, "v");
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        String tip = this.getString(R.string.clear_cloud_data_tips);
        k_2.b(tip, "getString(R.string.clear_cloud_data_tips)");
        dialogHelper.showConfirm(this, tip, new ClearCloudAction());
    }

    /**
     * Same as clickClearCloud, but with the all-data warning and a ClearAllAction using code 1001.
     */
    public final void clickClearAll(View v) {
        k_2.c(v, "v");
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        String tip = this.getString(R.string.clear_all_data_tips);
        k_2.b(tip, "getString(R.string.clear_all_data_tips)");
        dialogHelper.showConfirm(this, tip, new ClearAllAction());
    }

    /**
     * For a login result (1003), it refreshes and reports -1 only when the login screen returned
     * RESULT_OK (-1) or RESULT_FIRST_USER (1), so a cancelled login (0) changes nothing. For a
     * bind result (1004), it refreshes and reports -1 whatever the result code. Codes 1000 and
     * 1001 from the clear-data screens reach only the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            if (resultCode == -1 || resultCode == 1) {
                this.refreshSecurityOptions();
                this.setResult(-1);
            }
        } else if (requestCode == 1004) {
            this.refreshSecurityOptions();
            this.setResult(-1);
        }

    }

    // Views looked up by id, cached after the first lookup.
    private HashMap _$_findViewCache;

    /**
     * Same lazy cache as in other screens: a miss calls findViewById and stores the result, and a
     * stored null is looked up again on the next call.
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

    /**
     * invoke runs perform and returns v.a. perform starts the clear-data screen for result code
     * 1000 with the cloud-only options.
     */
    final class ClearCloudAction extends l_2 implements m.c0.c.a {
        public final void perform() {
            ClearDataNavigator.INSTANCE.navigateForResult(AccountSafeActivity.this, 1000, ClearDataOptions.INSTANCE.cloudOnly());
        }

        @Override
        public Object invoke() {
            this.perform();
            return v.a;
        }

        ClearCloudAction() {
            super(0);
        }
    }

    /**
     * Like ClearCloudAction, but requests code 1001 with the options for clearing all data.
     */
    final class ClearAllAction extends l_2 implements m.c0.c.a {
        public final void perform() {
            ClearDataNavigator.INSTANCE.navigateForResult(AccountSafeActivity.this, 1001, ClearDataOptions.INSTANCE.all());
        }

        @Override
        public Object invoke() {
            this.perform();
            return v.a;
        }

        ClearAllAction() {
            super(0);
        }
    }
}
