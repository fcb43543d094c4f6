/*
 * A settings row that inflates a layout holding name and description texts, an arrow image, a
 * spacer and a point marker, with setters for the texts, the enabled state and visibility. The
 * constructor computes two paddings, inflates the layout and then applies styled attributes: the
 * name and description texts when given, arrow visibility (shown by default) and whether the
 * description is selectable. Arrow visibility also decides the row's right padding and the spacer,
 * and enabling swaps the arrow drawable. All child lookups go through a lazily created id-to-view
 * cache.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.common.util.DensityUtils;

import java.util.HashMap;

public final class SettingsOptionView extends s.a.g.a {
    /**
     * Used as the left padding in both states and as the right padding while the arrow is hidden;
     * 26 dp passed through DensityUtils.
     */
    private final int sidePadding;

    /**
     * Used as the right padding while the arrow is shown; 17 dp passed through DensityUtils.
     */
    private final int arrowPadding;
    private HashMap viewCache;

    public SettingsOptionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Arrow, spacer and right padding change together: shown uses arrowPadding on the right, and
     * hidden uses sidePadding on both sides and removes the spacer.
     */
    public final void setArrowVisiable(boolean visible) {
        if (visible) {
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.arrowImageView);
            imageView.setVisibility(0);
            ((ConstraintLayout) _$_findCachedViewById(R.id.clParent)).setPadding(this.sidePadding, 0, this.arrowPadding, 0);
            Space space = (Space) _$_findCachedViewById(R.id.space);
            space.setVisibility(0);
            return;
        }
        ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.arrowImageView);
        imageView2.setVisibility(8);
        ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.clParent);
        int padding = this.sidePadding;
        constraintLayout.setPadding(padding, 0, padding, 0);
        Space space2 = (Space) _$_findCachedViewById(R.id.space);
        space2.setVisibility(8);
    }

    public final void setDescEnable(boolean enabled) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.descTextView);
        textView.setEnabled(enabled);
    }

    public final void setDescText(String text) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.descTextView);
        textView.setText(text);
    }

    /**
     * Passes the state to both texts and swaps the arrow drawable, without touching the arrow's
     * visibility.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        TextView textView = (TextView) _$_findCachedViewById(R.id.nameTextView);
        textView.setEnabled(enabled);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.descTextView);
        textView2.setEnabled(enabled);
        if (enabled) {
            ((ImageView) _$_findCachedViewById(R.id.arrowImageView)).setImageResource(2131230957);
        } else {
            ((ImageView) _$_findCachedViewById(R.id.arrowImageView)).setImageResource(2131230958);
        }
    }

    public final void setNameText(String text) {
        TextView textView = (TextView) _$_findCachedViewById(R.id.nameTextView);
        textView.setText(text);
    }

    public final void setPointVisiable(boolean visible) {
        if (visible) {
            View pointView = _$_findCachedViewById(R.id.pointView);
            pointView.setVisibility(0);
            return;
        }
        View pointView2 = _$_findCachedViewById(R.id.pointView);
        pointView2.setVisibility(8);
    }

    /**
     * The paddings are assigned before inflation and before setArrowVisiable, which reads them.
     * Attribute texts are applied only when present, so a missing one keeps the layout's own text.
     */
    public SettingsOptionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.arrowPadding = DensityUtils.INSTANCE.dp2px(context, 17.0f);
        this.sidePadding = DensityUtils.INSTANCE.dp2px(context, 26.0f);
        ViewGroup.inflate(context, 2131493114, this);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SettingsOption, 0, 0);
        CharSequence text = obtainStyledAttributes.getText(2);
        if (text != null) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.nameTextView);
            textView.setText(text);
        }
        CharSequence text2 = obtainStyledAttributes.getText(1);
        if (text2 != null) {
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.descTextView);
            textView2.setText(text2);
        }
        // The arrow is shown when the attribute is absent.
        setArrowVisiable(obtainStyledAttributes.getBoolean(3, true));
        boolean selectable = obtainStyledAttributes.getBoolean(0, false);
        ((TextView) _$_findCachedViewById(R.id.descTextView)).setTextIsSelectable(selectable);
        obtainStyledAttributes.recycle();
    }

    /**
     * Lazy id-to-view cache: a miss calls findViewById and stores the result, and a stored null is
     * searched again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
