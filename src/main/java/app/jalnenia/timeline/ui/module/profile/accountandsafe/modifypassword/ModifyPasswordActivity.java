/*
 * Screen for changing the account password by entering the old and new passwords. loadData asks
 * the presenter to select a verification method, and showAccount stores the account and a mode (2
 * email, 1 phone) that the Done and forgot-password actions branch on. Done is enabled only while
 * both passwords pass PasswordUtils.isValid. The new-password field drives a strength indicator
 * shown only while it has focus. Forgot password opens FindPasswordActivity with request code 122,
 * and a RESULT_OK reply closes this screen as well.
 */
package app.jalnenia.timeline.ui.module.profile.accountandsafe.modifypassword;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.util.KeyboardUtils;
import app.jalnenia.timeline.common.util.PasswordUtils;
import app.jalnenia.timeline.common.util.ToastUtils;
import app.jalnenia.timeline.common.listener.TextWatcherListener;
import app.jalnenia.timeline.framework.base.activity.BaseActivity2;
import app.jalnenia.timeline.ui.module.profile.accountandsafe.findpassword.FindPasswordActivity;
import app.jalnenia.timeline.ui.widget.EditTextView;
import app.jalnenia.timeline.ui.widget.LoadingButton;
import app.jalnenia.timeline.ui.widget.PasswordTipsView;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * 修改密码页面
 */
public final class ModifyPasswordActivity extends BaseActivity2 implements ModifyPasswordView {

    /**
     * PresenterProvider passes this activity to the presenter; the getPresenter call in the
     * constructor is what first creates it.
     */
    private final Lazy presenterHolder = LazyKt.lazy(new PresenterProvider());
    private ModifyPasswordPresenter getPresenter() {
        return (ModifyPasswordPresenter) presenterHolder.getValue();
    }

    /**
     * Set only by showAccount; while it is still 0, tapping Done or the forgot-password link does
     * nothing.
     */
    private int modifyType;
    private String currentAccount;

    public ModifyPasswordActivity() {
        getPresenter().attachView(this);
    }

    public static final Launcher Companion = new Launcher(null);

    @Override
    public int getLayoutId() {
        return 2131492915;
    }

    /**
     * Recomputed after every edit to either field, so one invalid password is enough to keep Done
     * disabled.
     */
    private void updateDoneButton() {
        ((LoadingButton) findViewCached(R.id.lbDone)).setEnabled(
                PasswordUtils.INSTANCE.isValid(((EditTextView) findViewCached(R.id.etvOldPassword)).getText())
                        && PasswordUtils.INSTANCE.isValid(((EditTextView) findViewCached(R.id.etvNewPassword)).getText())
        );
    }

    @Override
    public void loadData() {
        getPresenter().selectVerificationMethod();
    }

    @Override
    public void initViews() {
        Toolbar toolBar = (Toolbar) findViewCached(R.id.toolBar);
        EditTextView etvOldPassword = (EditTextView) findViewCached(R.id.etvOldPassword);
        EditTextView etvNewPassword = (EditTextView) findViewCached(R.id.etvNewPassword);
        PasswordTipsView ptvTips = (PasswordTipsView) findViewCached(R.id.ptvTips);
        LoadingButton lbDone = (LoadingButton) findViewCached(R.id.lbDone);
        TextView tvForgotPassword = (TextView) findViewCached(R.id.tvForgotPassword);

        toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        etvOldPassword.setTipsColor(2131886506);
        etvOldPassword.addTextWatcher(new TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateDoneButton();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                TextWatcherListener.DefaultImpls.beforeTextChanged(this, sequence, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                TextWatcherListener.DefaultImpls.onTextChanged(this, sequence, start, before, count);
            }
        });
        // Opens the keyboard on the old-password field so typing can start at once.
        KeyboardUtils.showKeyboard(etvOldPassword);

        etvNewPassword.setTipsColor(2131886506);
        etvNewPassword.addTextWatcher(new TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the strength level shown in ptvTips from the new password on each
                // edit, before the Done state is refreshed.
                ptvTips.setLevel(PasswordUtils.INSTANCE.getLevel(String.valueOf(editable)));
                updateDoneButton();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                TextWatcherListener.DefaultImpls.beforeTextChanged(this, sequence, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                TextWatcherListener.DefaultImpls.onTextChanged(this, sequence, start, before, count);
            }
        });

        ((EditText) etvNewPassword.findViewCached(R.id.editTextView)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // The tips view is visible only while the new-password field has focus, and the
                // field's underline follows the same focus state.
                if (view != null) {
                    etvNewPassword.setLineVisibility(focused);
                    if (focused) {
                        ptvTips.setVisibility(View.VISIBLE);
                    } else {
                        ptvTips.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Wraps the submit step as the Function1 that setSafeOnClickListener expects; invoke casts
        // to View and returns Unit.
        final class DoneClick extends Lambda implements Function1 {
            @Override
            public Object invoke(Object obj) {
                onDone((View) obj);
                return Unit.INSTANCE;
            }

            public final void onDone(View it) {
                // Clearing focus first fires the focus listener, which hides the strength tips
                // before the request is sent.
                etvNewPassword.clearFocus();

                // Mode 2 submits by email and mode 1 by phone with the fixed prefix "+86", and any
                // other mode sends nothing.
                if (2 == modifyType) {
                    getPresenter().modifyPasswordWithEmail(currentAccount, etvOldPassword.getText(), etvNewPassword.getText());
                } else if (1 == modifyType) {
                    getPresenter().modifyPasswordWithPhoneNumber(currentAccount, "+86", etvOldPassword.getText(), etvNewPassword.getText());
                }
            }

            DoneClick() {
                super(1);
            }
        }
        lbDone.setSafeOnClickListener(new DoneClick());

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Passes the stored account in the email argument for mode 2 and the phone
                // argument for mode 1. Request code 122 lets onActivityResult recognise the reply.
                if (2 == modifyType) {
                    FindPasswordActivity.Starter.startForResult$default(FindPasswordActivity.Companion, ModifyPasswordActivity.this, currentAccount, null, 122, 4, null);
                } else if (1 == modifyType) {
                    FindPasswordActivity.Starter.startForResult$default(FindPasswordActivity.Companion, ModifyPasswordActivity.this, null, currentAccount, 122, 2, null);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful reply to the forgot-password request closes this screen; any other
        // result leaves it open.
        if (resultCode == RESULT_OK && requestCode == 122) {
            finish();
        }
    }

    @Override
    public void showLoading() {
        ((LoadingButton) findViewCached(R.id.lbDone)).startLoading();
    }

    /**
     * Stops the loading state so the user can retry, then moves focus to the old-password field
     * and shows the error there.
     */
    @Override
    public void showOldPasswordError() {
        ((LoadingButton) findViewCached(R.id.lbDone)).stopLoading();
        ((EditTextView) findViewCached(R.id.etvOldPassword)).requestFocus();
        ((EditTextView) findViewCached(R.id.etvOldPassword)).setErrorText(getString(R.string.password_error));
    }

    /**
     * Implements the view callback. The account is displayed and kept for the submit and
     * forgot-password calls, and modifyType decides which of their branches runs.
     */
    @Override
    public void showAccount(String account, int modifyType) {
        this.modifyType = modifyType;
        ((TextView) findViewCached(R.id.tvUserAccount)).setText(account);
        currentAccount = account;
    }

    private void showSuccessAndFinish() {
        ToastUtils.show$default(ToastUtils.INSTANCE, this, 2131820697, null, 4, null);
        finish();
    }

    @Override
    public void onChangeSuccess() {
        showSuccessAndFinish();
    }

    /**
     * Unlike onChangeSuccess, this stops the loading state and finishes without showing a toast.
     */
    @Override
    public void onResetSuccess() {
        ((LoadingButton) findViewCached(R.id.lbDone)).stopLoading();
        finish();
    }

    /**
     * An inner class rather than a static one, so it can hand the enclosing activity to the
     * presenter's constructor.
     */
    private final class PresenterProvider extends Lambda<ModifyPasswordPresenter> implements Function0<ModifyPasswordPresenter> {

        PresenterProvider() {
            super(0);
        }

        @Override
        public final ModifyPasswordPresenter invoke() {
            return new ModifyPasswordPresenter(ModifyPasswordActivity.this);
        }
    }

    /**
     * Starts the screen with no extras, since the account and mode arrive later through
     * showAccount.
     */
    public static final class Launcher {
        private Launcher() {

        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, ModifyPasswordActivity.class));
        }
    }

    private HashMap viewCache;

    /**
     * Looks each id up once and keeps the result in viewCache; ids with no view are stored as null
     * and searched again on later calls.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

}
