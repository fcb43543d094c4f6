/*
 * Screen for binding a phone number (type 0) or an email address (type 1) to the account, with the
 * type read from the BIND_TYPE extra that Launcher sets. initViews sets up the account field for
 * that type. It wires the send-code action to the presenter's validateInput and the finish button
 * to bindAccount, and keeps finish enabled only while both fields hold text. The presenter answers
 * through the BindView callbacks, which toggle the button's loading state, show errors, reset the
 * code countdown and, on success, hand RESULT_OK back to the caller.
 */
package app.jalnenia.timeline.ui.module.profile.accountandsafe.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.util.ConnectionHelper;
import app.jalnenia.timeline.common.util.KeyboardUtils;
import app.jalnenia.timeline.common.util.ToastUtils;
import app.jalnenia.timeline.common.listener.TextWatcherListener;
import app.jalnenia.timeline.framework.base.activity.BaseActivity2;
import app.jalnenia.timeline.ui.widget.EditTextView;
import app.jalnenia.timeline.ui.widget.LoadingButton;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * 绑定手机号或邮箱页面
 */
public final class BindActivity extends BaseActivity2 implements BindView {
    /**
     * Builds the presenter through PresenterFactory on the first getValue call; the constructor
     * makes that call, so the presenter exists before any view is set up.
     */
    private final Lazy presenterHolder = LazyKt.lazy(PresenterFactory.INSTANCE);
    public final BindPresenter getPresenter() {
        return (BindPresenter) presenterHolder.getValue();
    }

    /**
     * 0 means phone and 1 means email, matching the values Launcher puts in the intent.
     */
    private int bindType;

    public final int getBindType() {
        return bindType;
    }

    /**
     * Attaches this screen as the presenter's view during construction, before initViews has
     * looked up any widgets.
     */
    public BindActivity() {
        getPresenter().attachView(this);
        getLifecycle().a(getPresenter());
    }

    public static final Launcher Companion = new Launcher(null);

    @Override
    public int getLayoutId() {
        return 2131492900;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A launch without BIND_TYPE falls back to 0 and is treated as phone binding.
        bindType = intent.getIntExtra("BIND_TYPE", 0);
    }

    @Override
    public void initViews() {
        Toolbar toolBar = (Toolbar) findViewCached(R.id.toolBar);
        TextView tvTitle = (TextView) findViewCached(R.id.tvTitle);
        TextView tvDesc = (TextView) findViewCached(R.id.tvDesc);
        EditTextView etvAccount = (EditTextView) findViewCached(R.id.etvAccount);
        EditTextView etvCode = (EditTextView) findViewCached(R.id.etvCode);
        LoadingButton btnFinish = (LoadingButton) findViewCached(R.id.btnFinish);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        // A type other than 0 or 1 leaves the title, description and account field as the layout
        // defines them.
        switch (bindType) {
            case 0: // 手机号
                tvTitle.setText(getString(2131820982));
                tvDesc.setText(getString(2131820983));
                etvAccount.setTips(getString(R.string.phone_number));
                etvAccount.setAreaCodeEnable(true);
                etvAccount.setHint(getString(R.string.enter_phone_number));
                // Phone input accepts digits only and is capped at 11 characters.
                etvAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
                etvAccount.setMaxLength(11);
                break;
            case 1: // 邮箱
                tvTitle.setText(getString(2131820979));
                tvDesc.setText(getString(2131820980));
                etvAccount.setTips(getString(R.string.email));
                etvAccount.setAreaCodeEnable(false);
                etvAccount.setHint(getString(R.string.example_email));
                etvAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                etvAccount.setMaxLength(-1);
                break;
        }

        etvCode.setSendEnable(true);
        // The send action only acts when the network check passes and no countdown is running, so
        // repeated taps cannot request several codes at once. The countdown starts before
        // validation, and the error callbacks reset it so the account can be corrected and a code
        // requested again.
        etvCode.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (ConnectionHelper.isNetworkAvailable$default(ConnectionHelper.INSTANCE, BindActivity.this, false, 2, null)) {
                    if(!etvCode.isCountingDown()) {
                        etvCode.startCountDown();
                        BindPresenter presenter = getPresenter();
                        Context context = it.getContext();
                        presenter.validateInput(context, etvAccount.getText(), getBindType());
                    }
                }
            }
        });

        // Adapts bindAccount to the Function1 form that setSafeOnClickListener takes; invoke casts
        // its argument to the clicked View and returns Unit.
        final class ConfirmClick extends Lambda implements Function1 {

            @Override
            public Object invoke(Object obj) {
                onConfirm((View) obj);
                return Unit.INSTANCE;
            }

            public final void onConfirm(View it) {
                // Reads both fields at click time, so the text submitted is whatever the user last
                // entered.
                getPresenter().bindAccount(etvAccount.getText(), etvCode.getText(), getBindType());
            }

            ConfirmClick() {
                super(1);
            }
        }
        btnFinish.setSafeOnClickListener(new ConfirmClick());

        // Both watchers recheck the finish button after every edit, while the before and during
        // callbacks just forward to the interface defaults.
        etvAccount.addTextWatcher(new TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();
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
        etvCode.addTextWatcher(new TextWatcherListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();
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
        // Runs once up front so the button starts disabled while both fields are empty.
        updateConfirmButton();

        KeyboardUtils.showKeyboard((EditText) etvAccount.findViewCached(R.id.editTextView));
    }

    /**
     * Enables finish only when both the account and the code hold at least one character, with
     * null counted as empty. For example, account "123" with an empty code keeps the button
     * disabled.
     */
    public final void updateConfirmButton() {
        LoadingButton btnFinish = (LoadingButton) findViewCached(R.id.btnFinish);
        EditTextView etvAccount = (EditTextView) findViewCached(R.id.etvAccount);
        EditTextView etvCode = (EditTextView) findViewCached(R.id.etvCode);
        btnFinish.setEnabled(!(
                (etvAccount.getText() == null || etvAccount.getText().length() == 0)
                        || (etvCode.getText() == null || etvCode.getText().length() == 0)
                ));
    }


    @Override
    public void showLoading() {
        ((LoadingButton) findViewCached(R.id.btnFinish)).startLoading();
    }

    @Override
    public void hideLoading() {
        ((LoadingButton) findViewCached(R.id.btnFinish)).stopLoading();
    }

    /**
     * Marks the account field as invalid and resets the countdown that the send action started.
     */
    @Override
    public void showEmailError() {
        ((EditTextView) findViewCached(R.id.etvAccount)).setErrorText(getString(R.string.email_error));
        ((EditTextView) findViewCached(R.id.etvCode)).resetCountDown();
    }

    @Override
    public void onCodeSent() {
        ToastUtils.show$default(ToastUtils.INSTANCE, this, 2131820981, null, 4, null);
    }

    @Override
    public void showMobileError() {
        ((EditTextView) findViewCached(R.id.etvAccount)).setErrorText(getString(R.string.mobile_number_error));
        ((EditTextView) findViewCached(R.id.etvCode)).resetCountDown();
    }

    /**
     * The keyboard is hidden from the code field first. RESULT_OK is set before leaving so the
     * screen that used startForResult receives success in its onActivityResult.
     */
    @Override
    public void onBindSuccess() {
        ToastUtils.show$default(ToastUtils.INSTANCE, this, 2131820984, null, 4, null);
        KeyboardUtils.hideKeyboard((EditText) ((EditTextView) findViewCached(R.id.etvCode)).findViewCached(R.id.editTextView));
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onBindFailed(int errorCode) {
        // The presenter decides from errorCode whether the verification code was wrong, which
        // picks one of two messages. Either way, the countdown is reset.
        int msgRes = getPresenter().isCodeError(errorCode) ? 2131820897 : 2131820683;

        ToastUtils.show$default(ToastUtils.INSTANCE, this, msgRes, null, 4, null);
        ((EditTextView) findViewCached(R.id.etvCode)).resetCountDown();
    }

    /**
     * Entry points for other screens: the type given becomes the BIND_TYPE extra and thus
     * bindType, and requestCode comes back to the caller with the result.
     */
    public static final class Launcher {
        private Launcher() {

        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void startForResult(Activity context, int requestCode, int type) {
            Intent intent = new Intent(context, BindActivity.class);
            intent.putExtra("BIND_TYPE", type);
            context.startActivityForResult(intent, requestCode);
        }

        public final void startBindEmail(Activity context, int requestCode) {
            startForResult(context, requestCode, 1);
        }

        public final void startBindPhone(Activity context, int requestCode) {
            startForResult(context, requestCode, 0);
        }
    }

    private HashMap viewCache;

    /**
     * Calls findViewById only when the cache holds no non-null view for id. An id that is not
     * found is stored as null and searched again on the next call.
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
