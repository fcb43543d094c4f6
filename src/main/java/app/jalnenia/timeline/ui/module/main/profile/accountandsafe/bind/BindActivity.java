/*
 * Lets the user bind a phone number or an email address to the account, choosing the mode from an
 * integer extra that Launcher writes: 0 sets up the phone form and 1 sets up the email form. The
 * presenter comes lazily from PresenterFactory, and at construction it is attached to this view
 * and registered as a lifecycle observer. Tapping send on the code field asks the presenter to
 * validate the account and send a code. The finish button passes account, code and mode to the
 * presenter's bind. The presenter answers through the BindView callbacks, and a successful bind
 * returns RESULT_OK to the caller.
 */
package app.jalnenia.timeline.ui.module.main.profile.accountandsafe.bind;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.user.DefaultTextWatcher;
import app.jalnenia.timeline.util2.KeyboardUtils;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.ui.widget.EditTextView;
import app.jalnenia.timeline.ui.widget.LoadingButton;
import app.ui.toast.ToastUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

/**
 * Modify email or mobile number.
 */
public final class BindActivity extends BaseActivity implements BindView {

    /**
     * Resolved on the first getPresenter call, so the constructor already gets the single
     * BindPresenter that every later call returns.
     */
    private final Lazy presenterLazy = LazyKt.lazy(PresenterFactory.INSTANCE);

    /**
     * Set from the intent in handleIntent and passed unchanged to the presenter's bind and
     * validateInput calls.
     */
    private int bindType;

    /**
     * Id-to-view map behind findViewCached, created on first use.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }

    public BindActivity() {
        // Field initializers run before this body, so presenterLazy is ready here, and the
        // presenter is linked before initView or any click handler uses it.
        BindPresenter presenter = getPresenter();
        presenter.attachView(this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // The key must match the one Launcher.startForResult writes. A missing extra gives 0, the
        // phone form.
        bindType = intent.getIntExtra("BIND_TYPE", 0);
    }

    @Override
    public void initView() {
        EditTextView etvAccount = (EditTextView) findViewCached(R.id.etvAccount);
        // Any value other than 0 or 1 falls to default and leaves the title, description and
        // account field untouched.
        switch (bindType) {
            case 0:
                ((TextView) findViewCached(R.id.tvTitle)).setText(getString(R.string.bind_phone_title));
                ((TextView) findViewCached(R.id.tvDesc)).setText(getString(R.string.bind_phone_desc));
                String phoneTips = getString(R.string.phone_number);
                etvAccount.setTips(phoneTips);
                etvAccount.setAreaCodeEnable(true);
                String pleaseEnterPhoneNumber = getString(R.string.enter_phone_number);
                etvAccount.setHint(pleaseEnterPhoneNumber);
                etvAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Caps phone input at 11 characters. The area code toggle above is enabled only in
                // this branch.
                etvAccount.setMaxLength(11);
                break;
            case 1:
                ((TextView) findViewCached(R.id.tvTitle)).setText(getString(R.string.bind_email_title));
                ((TextView) findViewCached(R.id.tvDesc)).setText(getString(R.string.bind_email_desc));
                String emailTips = getString(R.string.email);
                etvAccount.setTips(emailTips);
                etvAccount.setAreaCodeEnable(false);
                String pleaseEnterEmailAddr = getString(R.string.example_email);
                etvAccount.setHint(pleaseEnterEmailAddr);
                etvAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                etvAccount.setMaxLength(-1);
                break;
            default:
                break;
        }

        EditTextView etvCode = (EditTextView) findViewCached(R.id.etvCode);
        etvCode.setSendEnable(true);
        // Send validates the account and requests a code. SendCodeClickListener holds the
        // countdown guard.
        etvCode.setOnSendClickListener(new SendCodeClickListener(etvCode, this));

        ((LoadingButton) findViewCached(R.id.btnFinish)).setSafeOnClickListener(new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // Reads both fields at tap time instead of caching them, so the latest text and
                // bindType reach the presenter.
                getPresenter().bind(BindActivity.this, ((EditTextView) findViewCached(R.id.etvAccount)).getText(),
                        ((EditTextView) findViewCached(R.id.etvCode)).getText(), bindType);
                return Unit.INSTANCE;
            }
        });

        // Both watchers only refresh the finish button after each edit. Their before and on
        // callbacks forward to the shared defaults.
        etvAccount.addTextWatcher(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                DefaultTextWatcher.TextWatcherDefaults.beforeTextChanged(this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DefaultTextWatcher.TextWatcherDefaults.onTextChanged(this, s, start, before, count);
            }
        });
        etvCode.addTextWatcher(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                DefaultTextWatcher.TextWatcherDefaults.beforeTextChanged(this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DefaultTextWatcher.TextWatcherDefaults.onTextChanged(this, s, start, before, count);
            }
        });

        // Runs once now so the button starts disabled while either field is empty, because the
        // watchers react only to later edits.
        updateSubmitState();

        // Opens the keyboard on the inner EditText of the account field so the user can type right
        // away.
        KeyboardUtils.showSoftInput((EditText) etvAccount.findViewById(R.id.editTextView));
    }

    @Override
    public void showEmailError() {
        // Shows the message under the account field and resets the code field's count, which the
        // send listener checks through isCounting before sending again.
        String errorTips = getString(R.string.email_error);
        ((EditTextView) findViewCached(R.id.etvAccount)).setErrorText(errorTips);
        ((EditTextView) findViewCached(R.id.etvCode)).resetCount();
    }

    @Override
    public void showPhoneError() {
        // Phone counterpart of showEmailError. Only the message differs.
        String errorTips = getString(R.string.mobile_number_error);
        ((EditTextView) findViewCached(R.id.etvAccount)).setErrorText(errorTips);
        ((EditTextView) findViewCached(R.id.etvCode)).resetCount();
    }

    @Override
    public void showCodeError(int codeState) {
        // isPhoneType picks one of two messages. Stopping the countdown lets the user request
        // another code.
        ToastUtils.showStringResDefaults(this, getPresenter().isPhoneType(codeState) ? R.string.bind_phone_failed : R.string.bind_email_failed,
                false, 4, null);
        ((EditTextView) findViewCached(R.id.etvCode)).resetCount();
    }

    @Override
    public void showCodeSent() {
        ToastUtils.showStringResDefaults(this, R.string.bind_code_sent, false, 4, null);
    }

    @Override
    public void showLoading() {
        ((LoadingButton) findViewCached(R.id.btnFinish)).showLoading();
    }

    @Override
    public void hideLoading() {
        ((LoadingButton) findViewCached(R.id.btnFinish)).hideLoading();
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showStringResDefaults(this, R.string.bind_success, false, 4, null);
        EditTextView etvCode = (EditTextView) findViewCached(R.id.etvCode);
        KeyboardUtils.hideSoftInput((EditText) etvCode.findViewById(R.id.editTextView));
        // RESULT_OK is set before closing so the caller sees success for the request code that
        // Launcher passed.
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    public final int getBindType() {
        return bindType;
    }

    /**
     * Looks up a view by id once and keeps it for later calls.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A lookup that returned null stores null, which reads back as a miss, so views that are
        // not found are looked up again on every call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final BindPresenter getPresenter() {
        return (BindPresenter) presenterLazy.getValue();
    }

    public final void updateSubmitState() {
        LoadingButton btnFinish = (LoadingButton) findViewCached(R.id.btnFinish);
        // Enabled only when both the account text and the code text are non-empty.
        // TextUtils.isEmpty also treats null as empty.
        boolean enable = !TextUtils.isEmpty(((EditTextView) findViewCached(R.id.etvAccount)).getText())
                && !TextUtils.isEmpty(((EditTextView) findViewCached(R.id.etvCode)).getText());
        btnFinish.setEnabled(enable);
    }

    /**
     * Entry points other screens use to open this activity. The public marker constructor is what
     * Companion uses to build its shared instance.
     */
    public static final class Launcher {
        private Launcher() { }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void startForResult(Activity context, int requestCode, int bindType) {
            Intent intent = new Intent(context, BindActivity.class);
            intent.putExtra("BIND_TYPE", bindType);
            context.startActivityForResult(intent, requestCode);
        }

        public final void startBindEmail(Activity context, int requestCode) {
            // The 1 and 0 here must match the initView branches: 1 is the email form and 0 is the
            // phone form.
            startForResult(context, requestCode, 1);
        }

        public final void startBindPhone(Activity context, int requestCode) {
            startForResult(context, requestCode, 0);
        }
    }

    /**
     * Static access point for the Launcher methods, for example
     * BindActivity.Companion.startBindPhone(activity, requestCode).
     */
    public static final Launcher Companion = new Launcher(null);
}
