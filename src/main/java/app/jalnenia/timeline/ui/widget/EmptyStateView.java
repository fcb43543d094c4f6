/*
 * Shows an empty-state panel inflated from layout_empty_state, whose icon and tips text are set
 * through chainable setters that each return the view itself. A click anywhere on the panel goes
 * to the single ActionCallback stored by setListener, and nothing happens if none is stored. Child
 * views are looked up through findCachedView, which keeps them in a lazily created map keyed by
 * id.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class EmptyStateView extends LinearLayout {
    /**
     * Read by the click lambda at click time, so a listener set after construction still receives
     * clicks.
     */
    private ActionCallback listener;
    private HashMap viewCache;

    // Kotlin callers construct it from a context alone.
    public EmptyStateView(Context context) {
        this(context, null, 0);
    }

    public EmptyStateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with this view as root adds the layout's children to this LinearLayout, which
        // is what lets findCachedView find ivIcon and tvTips.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_state, this);
        // Forwards a click on the whole view to the registered callback.
        final class ClickAction extends Lambda implements Function1 {
            ClickAction() {
                super(1);
            }

            public final void invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "it");
                ActionCallback listener = EmptyStateView.getListener(EmptyStateView.this);
                // With no listener set, a click is dropped.
                if (listener != null) {
                    listener.onAction();
                }
            }

            @Override
            public Object invoke(Object view) {
                // Adapts the untyped Function1 call to the typed one; the Unit result is what
                // Kotlin callers expect.
                invoke((View) view);
                return Unit.INSTANCE;
            }
        }
        CommonUtilsKt.setOnSafeClickListener(this, new ClickAction());
    }

    public static final ActionCallback getListener(EmptyStateView emptyStateView) {
        return emptyStateView.listener;
    }

    // Bit 1 of the mask makes the tips text default to null.
    public static EmptyStateView setTipsTextDefault(EmptyStateView emptyStateView, Integer num, int defaultsMask, Object marker) {
        // Example: a mask of 1 calls setTipsText(null), which shows the tips view with empty text.
        return emptyStateView.setTipsText((defaultsMask & 1) != 0 ? null : num);
    }

    public final EmptyStateView setIconResource(int resId) {
        int iconId = R.id.ivIcon;
        ((ImageView) findCachedView(iconId)).setImageResource(resId);
        ImageView imageView = (ImageView) findCachedView(iconId);
        Intrinsics.checkNotNullExpressionValue(imageView, "ivIcon");
        // Setting an icon also reveals it.
        imageView.setVisibility(View.VISIBLE);
        return this;
    }

    public final EmptyStateView setTipsText(Integer num) {
        int tipsId = R.id.tvTips;
        TextView textView = (TextView) findCachedView(tipsId);
        Intrinsics.checkNotNullExpressionValue(textView, "tvTips");
        String str = "";
        // A null id gives an empty string rather than hiding the view; the view is made visible
        // either way.
        if (num != null) {
            str = getContext().getString(num.intValue());
        }
        textView.setText(str);
        TextView textView2 = (TextView) findCachedView(tipsId);
        Intrinsics.checkNotNullExpressionValue(textView2, "tvTips");
        textView2.setVisibility(View.VISIBLE);
        return this;
    }

    public final EmptyStateView setListener(ActionCallback actionCallback) {
        Intrinsics.checkNotNullParameter(actionCallback, "listener");
        this.listener = actionCallback;
        return this;
    }

    // Bit 2 of the mask drops the attribute set, bit 4 the default style attribute.
    public EmptyStateView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: a mask of 6 yields this(context, null, 0) whatever was passed.
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(viewId);
        // A null result is stored too, but get then returns null and the id is searched again on
        // the next call.
        this.viewCache.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
    }
}
