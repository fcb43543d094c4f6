/*
 * Settings row inflated from a layout with an icon, a label, an optional extra view and an arrow.
 * The three-argument constructor inflates the row and applies the styled attributes; the other two
 * constructors only fill in defaults and delegate to it. Setters switch the extra view between
 * plain text and a sized background shape, and setEnabled passes the enabled state down to the
 * children. Every child lookup goes through findCachedView.
 */
package app.jalnenia.timeline.ui.module.main.profile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingItemView extends LinearLayout {
    private HashMap viewCache;

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);

        // Index 2 holds the icon drawable. A value of 0 means no icon, and the icon is then set to
        // GONE (8) so it takes no space.
        int iconRes  = typedArray.getResourceId(2, 0);
        ImageView ivIcon = (ImageView) this.findCachedView(R.id.ivIcon);
        ivIcon.setImageResource(iconRes);
        ivIcon = (ImageView) this.findCachedView(R.id.ivIcon);
        ivIcon.setVisibility(iconRes != 0 ? 0 : 8);
        TextView tvLabel = (TextView) this.findCachedView(R.id.tvLabel);
        tvLabel.setText(typedArray.getText(0));
        // The extra text at index 1 is applied and made visible only when it is non-empty;
        // otherwise the extra view keeps the visibility set in the layout.
        CharSequence extra = typedArray.getText(1);
        if (CommonUtilsKt.isNotEmpty(extra)) {
            TextView tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
            tvExtra.setText(extra);
            tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
            tvExtra.setVisibility(View.VISIBLE);
        }

        ImageView ivArrow = (ImageView) this.findCachedView(R.id.ivArrow);
        // Index 3 controls the arrow and defaults to true, so the arrow shows unless the attribute
        // is explicitly set to false.
        ivArrow.setVisibility(!typedArray.getBoolean(3, true) ? 8 : 0);
        // Recycled only after the last read, because the TypedArray must not be used once
        // recycled.
        typedArray.recycle();
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        // Mask 4 replaces defStyleAttr with 0 and keeps attrs, so inflation from XML uses no
        // default style attribute.
        this(context, attrs, 0 ,4,null);
    }

    // Default-arguments constructor: mask bit 2 defaults attrs, bit 4 defaults defStyleAttr
    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void setLabel(String label) {
        TextView tvLabel = (TextView) this.findCachedView(R.id.tvLabel);
        tvLabel.setText(label);
    }

    /**
     * Resets the extra view to plain text. It drops any background and sets width and height to
     * wrap content (-2), which undoes a fixed size left by setExtraStyle, then shows the view.
     */
    public final void setExtraText(String text) {
        TextView tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        tvExtra.setText(text);
        tvExtra.setBackgroundResource(0);
        tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        ViewGroup.LayoutParams extraLp = tvExtra.getLayoutParams();
        extraLp.width = -2;
        tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        extraLp = tvExtra.getLayoutParams();
        extraLp.height = -2;
        tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        // The layout params were changed in place, so requestLayout is needed for the new size to
        // be measured.
        tvExtra.requestLayout();
        tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        tvExtra.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the extra view into a plain shape. The text is cleared, width and height are converted
     * from dp to pixels through dpToPx, and the background is set. For example, width 8 and height
     * 8 give an 8dp square of the given drawable.
     */
    public final void setExtraStyle(int backgroundRes, int width, int height) {
        TextView tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        tvExtra.setText((CharSequence)null);
        tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        ViewGroup.LayoutParams extraLp = tvExtra.getLayoutParams();
        extraLp.width = CommonUtilsKt.dpToPx(width);
        tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        extraLp = tvExtra.getLayoutParams();
        extraLp.height = CommonUtilsKt.dpToPx(height);
        tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        tvExtra.setBackgroundResource(backgroundRes);
        tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        tvExtra.requestLayout();
        tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        tvExtra.setVisibility(View.VISIBLE);
    }

    public final void setExtraVisible(boolean visible) {
        View tvExtra = this.findCachedView(R.id.tvExtra);
        // Uses GONE rather than INVISIBLE when hidden, so the row closes up the space.
        tvExtra.setVisibility(visible ? 0 : 8);
    }

    public final void setArrowVisible(boolean visible) {
        View ivArrow = this.findCachedView(R.id.ivArrow);
        ivArrow.setVisibility(visible ? 0 : 8);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwarded to each child so that state-based styling on the label, the extra view and the
        // arrow follows the row.
        super.setEnabled(enabled);
        TextView tvLabel = (TextView) this.findCachedView(R.id.tvLabel);
        tvLabel.setEnabled(enabled);
        TextView tvExtra = (TextView) this.findCachedView(R.id.tvExtra);
        tvExtra.setEnabled(enabled);
        ImageView ivArrow = (ImageView) this.findCachedView(R.id.ivArrow);
        ivArrow.setEnabled(enabled);
    }

    /**
     * Creates the map on first use. An id that is not found is stored as null and searched again
     * on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
