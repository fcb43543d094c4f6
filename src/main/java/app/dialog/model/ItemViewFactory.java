/*
 * Builds the plain Android views for a dialog: a vertical container with a rounded background,
 * full-width title views and fixed-height text rows. It also sets text, color and size on a
 * TextView from either a direct value or a resource id. Views are returned with layout params
 * attached but are not added to any parent. The setters throw when both forms of a property are
 * null.
 */
package app.dialog.model;

import android.view.Gravity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.jalnenia.timeline.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class ItemViewFactory {
    public static final ItemViewFactory INSTANCE=new ItemViewFactory();

    private ItemViewFactory() {
    }

    public final TextView createTextView(Context context, int type) {
        Intrinsics.checkNotNullParameter(context, "context");
        TextView textView = new TextView(context);
        // Type 0 gives width 0 with weight 1, so several rows share a horizontal LinearLayout
        // equally; any other type fills the parent width with no weight. Height is fixed to
        // ui_button_height_48 in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                type == 0 ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,//set Width 0 by weight Style
                context.getResources().getDimensionPixelSize(R.dimen.ui_button_height_48),
                type == 0?1f:0f
        );
        params.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.ui_margin_12));
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public final LinearLayout createLayout(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.ui_margin_12);
        // The bottom padding stays 0; the views from createTextView and createTitleView each add a
        // ui_margin_12 bottom margin of their own.
        layout.setPadding(padding, padding, padding, 0);
        layout.setBackgroundResource(R.drawable.ui_bg_tl_tr_r18_dialog);
        return layout;

    }

    public final TextView createTitleView(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        TextView view = new TextView(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the full width and wraps
        // its height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.ui_margin_12));
        view.setLayoutParams(params);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.ui_margin_12);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public final boolean hasText(@Nullable String text, @Nullable Integer textResId) {
        // A text counts only when it is non-empty; any non-null resource id counts without further
        // checks.
        return text != null&&!text.isEmpty() || textResId != null;
    }

    public final void setTextOrRes(@NotNull TextView target, @Nullable String text, @Nullable Integer textResId) {
        Intrinsics.checkNotNullParameter(target, "target");
        if (!this.hasText(text, textResId)) {
            // Reached when text is null or empty and textResId is null.
            throw new NullPointerException("Error set, text and textResId both Null");
        } else {
            // A non-empty literal wins over the resource id, so passing both shows the literal.
            if (text != null&&!text.isEmpty()) {
                target.setText((CharSequence) text);
            } else {
                target.setText(textResId);
            }

        }
    }

    public final void setTextColorOrRes(@NotNull TextView target, @Nullable Integer color, @Nullable Integer colorResId) {
        Intrinsics.checkNotNullParameter(target, "target");
        // When color is null, colorResId must be non-null, or requireNonNull throws
        // NullPointerException with this message before the view is touched.
        if (color == null) {
            Objects.requireNonNull(colorResId, "Error set, color and colorResId both Null");
        }

        // A direct color value wins over the resource id.
        if (color != null) {
            target.setTextColor(color);
        } else {
            target.setTextColor(target.getContext().getResources().getColor(colorResId));
        }

    }


    public final void setTextSizeOrRes(@NotNull TextView target, @Nullable Float textSize, @Nullable Integer textSizeResId) {
        Intrinsics.checkNotNullParameter(target, "target");
        if (textSize == null) {
            Objects.requireNonNull(textSizeResId, "Error set, textSize and textSizeResId both Null");
        }

        if (textSize != null) {
            // setTextSize(float) treats the value as sp.
            target.setTextSize(textSize);
        } else {
            // The resource form is converted to whole pixels by getDimensionPixelSize and applied
            // in PX units, so it is not scaled again.
            target.setTextSize(TypedValue.COMPLEX_UNIT_PX, target.getContext().getResources().getDimensionPixelSize(textSizeResId));

        }

    }

}
