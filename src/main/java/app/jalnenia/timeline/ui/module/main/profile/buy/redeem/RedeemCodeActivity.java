/*
 * Screen where the user types a redeem code, submits it to a RedeemPresenter, and then reacts to
 * the outcome through the RedeemView callbacks. initView limits the single input field to six
 * characters and passes them through an alphanumeric filter. It keeps the confirm button enabled
 * only while the field has text, and lets either the keyboard's Done action or the button send the
 * current text to verifyRedeem. onCreate gives the presenter this activity as its view and
 * registers it as a lifecycle observer. A success opens a one-button dialog that returns RESULT_OK
 * to the caller and closes the screen, while a failure shows a toast.
 */
package app.jalnenia.timeline.ui.module.main.profile.buy.redeem;

import android.view.inputmethod.EditorInfo;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.jalnenia.timeline.R;
import app.ui.toast.ToastUtils;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.util2.AlphanumericInputFilter;
import app.jalnenia.timeline.util2.CodeTransformationMethod;
import app.jalnenia.timeline.util2.KeyboardUtils;

import app.dialog.model.ActionParam;
import app.dialog.model.ContentLayout;
import app.dialog.model.DialogParams;
import app.dialog.model.ItemParam;
import app.dialog.model.ViewPairListener;

import com.alibaba.android.arouter.facade.annotation.Route;

import ext.android.core.text.TextWatchHelper;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

@Route(path = "/user/redeem", extras = 1)
public final class RedeemCodeActivity extends BaseActivity implements RedeemView {
    /**
     * Lazily created map from view id to the view found for it, shared by every lookup through
     * _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Created with the activity and never reassigned, so onCreate and every listener in initView
     * work on this same presenter.
     */
    private RedeemPresenter presenter = new RedeemPresenter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_redeem_code;
    }

    @Override
    public void initView() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.etRedeemCode);
        // Filters run in array order, AlphanumericInputFilter first and then the length filter,
        // which caps the field at 6 characters so a longer paste is cut down to six.
        editText.setFilters(new InputFilter[]{new AlphanumericInputFilter(), new InputFilter.LengthFilter(6)});
        EditText editText2 = (EditText) _$_findCachedViewById(R.id.etRedeemCode);
        editText2.setTransformationMethod(new CodeTransformationMethod());
        TextWatchHelper textWatchHelper = TextWatchHelper.INSTANCE;
        EditText editText3 = (EditText) _$_findCachedViewById(R.id.etRedeemCode);
        // Runs on each text change, and enabling depends only on length: any single character
        // enables the button and clearing the field disables it again.
        textWatchHelper.watch(editText3, new Function1<CharSequence, Unit>() {
            @Override
            public Unit invoke(CharSequence charSequence) {
                onTextChanged(charSequence);
                return Unit.INSTANCE;
            }

            public final void onTextChanged(CharSequence charSequence) {
                Button button = (Button) RedeemCodeActivity.this._$_findCachedViewById(R.id.btnConfirm);
                button.setEnabled(charSequence.length() > 0);
            }
        });
        ((EditText) _$_findCachedViewById(R.id.etRedeemCode)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action submits; any other IME action falls through without
                // touching the presenter.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    RedeemPresenter redeemPresenter = RedeemCodeActivity.this.presenter;
                    Context context = textView.getContext();
                    EditText editText4 = (EditText) RedeemCodeActivity.this._$_findCachedViewById(R.id.etRedeemCode);
                    // Sends the field's whole current text, which the filters above already bound
                    // to at most six characters.
                    redeemPresenter.verifyRedeem(context, editText4.getEditableText().toString());
                    EditText editText5 = (EditText) RedeemCodeActivity.this._$_findCachedViewById(R.id.etRedeemCode);
                    KeyboardUtils.hideSoftInput(editText5);
                }
                // Returning false, even after handling Done, leaves the event unconsumed so the
                // editor's default action handling still runs.
                return false;
            }
        });
        ((EditText) _$_findCachedViewById(R.id.etRedeemCode)).post(new Runnable() {
            @Override
            public final void run() {
                EditText editText4 = (EditText) RedeemCodeActivity.this._$_findCachedViewById(R.id.etRedeemCode);
                KeyboardUtils.showSoftInput(editText4);
            }
        });
        Button button = (Button) _$_findCachedViewById(R.id.btnConfirm);
        // Starts disabled because the watcher fires only on later changes, so an initially empty
        // field would otherwise leave the button active.
        button.setEnabled(false);
        Button button2 = (Button) _$_findCachedViewById(R.id.btnConfirm);
        CommonUtilsKt.setOnClick(button2, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                onConfirmClick(view);
                return Unit.INSTANCE;
            }

            public final void onConfirmClick(View view) {
                RedeemPresenter redeemPresenter = RedeemCodeActivity.this.presenter;
                Context context = view.getContext();
                EditText editText4 = (EditText) RedeemCodeActivity.this._$_findCachedViewById(R.id.etRedeemCode);
                // Same submission as the Done action, except that the keyboard is left open.
                redeemPresenter.verifyRedeem(context, editText4.getEditableText().toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter receives this view first and is then added as an observer of this
        // activity's lifecycle.
        this.presenter.attachView(this);
        getLifecycle().addObserver(this.presenter);
    }

    @Override
    public void onRedeemSuccess() {
        showResultDialog();
    }

    @Override
    public void onRedeemFailed() {
        ToastUtils.showStringResDefaults(this, R.string.redeem_code_invalid, false, 4, null);
    }

    @Override
    public void showResultDialog() {
        ContentLayout.show$default(ContentLayout.VERTICAL, this, new DialogParams(ItemParam.ItemParamFactory.buildList(ItemParam.factory, null, Integer.valueOf(R.string.redeem_code_get_success), 0, 0, null, null, 0, 0, 253, null), CollectionsKt.listOf(ActionParam.Companion.create$default(ActionParam.Companion, Integer.valueOf(R.string.ok), null, R.color.tag_date, 0, R.drawable.dialog_positive_button_background, new ViewPairListener() {
            @Override
            public void onViewPair(View rootView, View clickedView) {
                // -1 is Activity.RESULT_OK, so a caller that started this screen for a result is
                // told the code was redeemed before the screen closes.
                RedeemCodeActivity.this.setResult(-1);
                RedeemCodeActivity.this.finish();
            }
        }, 10, null)), false, false, null, null, 48, null), null, 4, null);
    }

    /**
     * Has no body, so a hideLoading call has no effect on this screen.
     */
    @Override
    public void hideLoading() {
    }

    // Looks up views once and caches them by id
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null here, whether never stored or stored for an id the layout lacks, falls through to
        // a fresh findViewById, so only views that were found are effectively cached.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Static accessor that returns the given activity's presenter field.
     */
    public static final RedeemPresenter access$getPresenter$p(RedeemCodeActivity redeemCodeActivity) {
        return redeemCodeActivity.presenter;
    }
}
