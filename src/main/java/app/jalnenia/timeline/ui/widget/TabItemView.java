/*
 * A tab built in code from a Lottie icon view and a text label, configured from XML attributes or
 * through setIcon and setLabel. setSelected drives both children: it plays or rewinds the icon
 * animation, can enlarge the icon by half and hide the label, and animates the resulting bounds
 * change. iconSize, recorded by setIcon, is the base width those size changes start from.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;

import com.airbnb.lottie.LottieAnimationView;

import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TabItemView extends LinearLayout {
    private LottieAnimationView iconView;
    private TextView labelView;
    private int iconSize;
    /**
     * When true, selection hides the label and scales the icon to 1.5 times iconSize.
     */
    private boolean hideLabelWithSelected;

    // Kotlin default-argument constructor: bits 2 and 4 of mask select the default attrs and style.
    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            Context context = this.getContext();
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabItemView, defStyleAttr, defStyleAttr);
            // The default -2 is WRAP_CONTENT; because setIcon throws when both resource ids are 0,
            // an XML tab must give either an image or a raw animation.
            this.setIcon(array.getResourceId(2, 0), array.getResourceId(4, 0), array.getDimensionPixelSize(8, -2), array.getDimensionPixelSize(7, -2));
            this.setLabel(array.getString(3), array.getDimensionPixelSize(0, CommonUtilsKt.dpToPx(14)), array.getColorStateList(1));
            // Read before the selected flag so that the initial setSelected already applies it.
            this.hideLabelWithSelected = array.getBoolean(6, this.hideLabelWithSelected);
            // setSelected returns early when the flag is unchanged, so an XML value of false on a
            // new view does nothing.
            this.setSelected(array.getBoolean(5, this.isSelected()));
            array.recycle();
        }

    }

    // Default-argument helper: mask bits 1 and 2 reset src and raw to 0.
    public static void setIconDefaults(TabItemView view, int src, int raw, int width, int height, int mask, Object marker) {
        if ((mask & 1) != 0) {
            src = 0;
        }

        if ((mask & 2) != 0) {
            raw = 0;
        }

        view.setIcon(src, raw, width, height);
    }

    public final void setIcon(int src, int raw, int width, int height) {
        this.iconSize = width;
        this.iconView.setSelected(this.isSelected());
        this.iconView.setLayoutParams(new LayoutParams(width, height));
        // An image resource wins over a raw animation when both are given.
        if (src != 0) {
            this.iconView.setImageResource(src);
        } else {
            if (raw == 0) {
                throw new IllegalArgumentException("Must set src or background or raw to icon");
            }

            this.iconView.clearAnimation();
            this.iconView.setAnimation(raw);
        }

    }

    // Default-argument helper: mask bits 1 and 2 reset src and raw to 0.
    public static void updateIconDefaults(TabItemView view, int src, int raw, int mask, Object marker) {
        if ((mask & 1) != 0) {
            src = 0;
        }

        if ((mask & 2) != 0) {
            raw = 0;
        }

        view.updateIcon(src, raw);
    }

    public final void updateIcon(int src, int raw) {
        // A static image is shown at progress 0, while a raw animation is shown at progress 1, its
        // last frame, without playing it.
        if (src != 0) {
            this.iconView.setImageResource(src);
            this.iconView.setProgress(0.0F);
        } else {
            if (raw == 0) {
                throw new IllegalArgumentException("Must set src or background or raw to icon");
            }

            this.iconView.setAnimation(raw);
            this.iconView.setProgress(1.0F);
        }

    }

    public final void setLabel(String label, int size, ColorStateList color) {
        this.labelView.setSelected(this.isSelected());
        // Null or empty text collapses the label with GONE so it takes no space.
        this.labelView.setVisibility(label != null && label.length() != 0 ? View.VISIBLE : View.GONE);
        this.labelView.setText(label);
        // Unit 0 is pixels, matching the pixel size read by getDimensionPixelSize.
        this.labelView.setTextSize(0, (float) size);
        this.labelView.setTextColor(color);
    }

    public final int getIconSize() {
        return this.iconSize;
    }

    public final void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public final LottieAnimationView getIconView() {
        return this.iconView;
    }

    public final TextView getLabelView() {
        return this.labelView;
    }

    public final void setHideLabelWithSelected(boolean hideLabelWithSelected) {
        this.hideLabelWithSelected = hideLabelWithSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Work runs only on a real change, which also keeps repeated calls from starting the
        // transition again.
        if (this.isSelected() != selected) {
            super.setSelected(selected);
            this.iconView.setSelected(selected);
            android.view.ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
            if (this.hideLabelWithSelected) {
                // Example: with iconSize 40, selection sets the icon to 60 by 60 and deselection
                // sets it back to 40; the params object is changed in place.
                layoutParams.width = (int) (selected ? 1.5F * (float) this.iconSize : this.iconSize);
                layoutParams.height = (int) (selected ? 1.5F * (float) this.iconSize : this.iconSize);
            }

            if (selected) {
                this.iconView.playAnimation();
            } else {
                // Deselection stops the animation and rewinds to the first frame, so the next
                // selection plays from the start.
                this.iconView.cancelAnimation();
                this.iconView.setProgress(0.0F);
            }

            this.labelView.setSelected(selected);
            this.labelView.setVisibility(this.hideLabelWithSelected && selected ? View.GONE : View.VISIBLE);
            Transition transition = new ChangeBounds();
            transition.setDuration(1000L);
            transition.setInterpolator(new DecelerateInterpolator());
            // Called after the changes but before layout runs, so ChangeBounds animates from the
            // old bounds to the new ones over 1000 ms.
            TransitionManager.beginDelayedTransition(this, transition);
        }
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.iconView = new LottieAnimationView(context);
        TextView label = new TextView(context);
        // The label spans the full width with wrapped height, is centred horizontally by gravity 1
        // and sits 3 dp below the icon.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -2);
        params.topMargin = CommonUtilsKt.dpToPx(3);
        label.setLayoutParams(params);
        label.setGravity(1);
        this.labelView = label;
        // Fallback base size until setIcon replaces it.
        this.iconSize = 24;
        this.addView((View) this.iconView);
        this.addView((View) this.labelView);
        // Both children exist and are added before attributes are applied, since setIcon and
        // setLabel use them.
        this.applyAttributes(attrs, defStyleAttr);
    }
}
