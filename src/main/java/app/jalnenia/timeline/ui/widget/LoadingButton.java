/*
 * Button that can swap its label for a loading indicator. showLoading blanks the label and shows
 * the indicator, and hideLoading hides it and restores the label kept in text. isLoading reads the
 * indicator's visibility, and the click listener set by setSafeOnClickListener checks it to drop
 * clicks while loading. setEnabled also hides the indicator, which ends any loading state.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.ui.widget.loading.AVLoadingIndicatorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class LoadingButton extends ConstraintLayout {
    private HashMap findViewCache;

    /**
     * Label remembered so that hideLoading can restore it after showLoading clears the button
     * text.
     */
    private String text = "";

    /**
     * Holds what ViewGroup.inflate returned; with this view as the root that is the LoadingButton
     * itself, and only getView reads it.
     */
    private View inflatedView;

    public final View getView() {
        return this.inflatedView;
    }

    public final void setView(View view) {
        this.inflatedView = view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Button button = (Button) findCachedViewById(R.id.button);
        button.setEnabled(enabled);
        AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) findCachedViewById(R.id.loadingView);
        // GONE, unlike the INVISIBLE used by hideLoading, also gives up the indicator's space;
        // either way isLoading becomes false.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The callback receives this LoadingButton, not the inner Button; if the button id is not
     * found, no listener is set.
     */
    public final void setSafeOnClickListener(final Function1<? super View, Unit> onSafeClick) {
        Button button = (Button) findCachedViewById(R.id.button);
        if (button != null) {
            // ignores clicks while the loading indicator is showing
            final class SafeClickHandler extends Lambda implements Function1 {

                SafeClickHandler() {
                    super(1);
                }

                public final void onClick(View it) {
                    // A click during loading is dropped, not queued.
                    if (!LoadingButton.this.isLoading()) {
                        onSafeClick.invoke(LoadingButton.this);
                    }
                }

                @Override
                public Object invoke(Object o) {
                    onClick((View) o);
                    return Unit.INSTANCE;
                }
            }
            CommonUtilsKt.setSafeClickListener(button, new SafeClickHandler());
        }

    }

    public final void setText(String text) {
        // text must not be null, since toString is called on it before the button is updated.
        this.text = text.toString();
        Button button = (Button) findCachedViewById(R.id.button);
        button.setText(text);
    }

    public final void hideLoading() {
        AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) findCachedViewById(R.id.loadingView);
        loadingView.setVisibility(View.INVISIBLE);
        Button button = (Button) findCachedViewById(R.id.button);
        button.setText(text);
    }

    public final boolean isLoading() {
        View loadingView = (AVLoadingIndicatorView) findCachedViewById(R.id.loadingView);
        // Both INVISIBLE and GONE count as not loading.
        return loadingView.getVisibility() == View.VISIBLE;
    }

    public final void showLoading() {
        AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) findCachedViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
        Button button = (Button) findCachedViewById(R.id.button);
        // Only the shown label is cleared; the copy in text is what hideLoading puts back.
        button.setText("");
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = ViewGroup.inflate(context, R.layout.view_loading_button, this);

        inflatedView = view;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton, 0, 0);
        // Styleable index 1 is the label and index 0 the enabled flag, which defaults to true when
        // absent.
        CharSequence text = a.getText(1);
        if (text != null) {
            this.text = text.toString();
            Button button = (Button) findCachedViewById(R.id.button);
            button.setText(text);
        }

        boolean enabled = a.getBoolean(0, true);
        Button button = (Button) findCachedViewById(R.id.button);
        button.setEnabled(enabled);

        a.recycle();
    }

    public View findCachedViewById(int paramInt) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View localView1 = (View) this.findViewCache.get(paramInt);
        if (localView1 == null) {
            localView1 = findViewById(paramInt);
            this.findViewCache.put(paramInt, localView1);
        }
        return localView1;
    }
}
