/*
 * Shows a label list in a popup almost as wide as the screen, and passes the tapped label to a
 * listener before closing itself. setLabels fills the adapter and sizes the list. getHeight adds a
 * fixed margin to that size, so setLabels should run before the popup's height is read for
 * placement. Each row tints its label icon with the label's own color, falling back to the primary
 * color.
 */
package app.jalnenia.timeline.ui.module.main.timeline.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.component.recyclerview.adapter.BaseRecyclerViewAdapter;
import app.jalnenia.timeline.data.bean.LabelResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class LabelPopupWindow extends PopupWindow {

    private final LabelAdapter labelAdapter;

    private int contentHeight;

    public LabelPopupWindow(Context context, OnLabelClickListener onLabelClickListener) {
        setContentView(View.inflate(context, R.layout.popup_select_label, null));
        // -2 is WRAP_CONTENT.
        setHeight(-2);
        // The popup leaves 10dp of the screen width uncovered.
        setWidth(CommonUtilsKt.getScreenWidth(context) - CommonUtilsKt.dpToPx(10));
        setOutsideTouchable(true);
        labelAdapter = new LabelAdapter();
        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(R.id.rvList);
        recyclerView.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // getOrNull returns null for a position outside the data, so the listener can
                // receive null. The popup closes after every tap.
                onLabelClickListener.onLabelClick(CollectionsKt.getOrNull(getLabelAdapter(LabelPopupWindow.this).getData(), position));
                LabelPopupWindow.this.dismiss();
            }
        });
    }

    /**
     * This static accessor is how the anonymous click listener reaches the adapter's data.
     */
    public static final LabelAdapter getLabelAdapter(LabelPopupWindow popup) {
        return popup.labelAdapter;
    }

    public final void setLabels(List<LabelResult> data) {
        labelAdapter.setList(data);
        // Up to four labels get 36dp each, so three labels give 108dp and none gives 0. Five or
        // more are capped at 162dp, and the list scrolls within that height.
        if (data.size() > 4) {
            contentHeight = CommonUtilsKt.dpToPx(162);
        } else {
            contentHeight = data.size() * CommonUtilsKt.dpToPx(36);
        }
        // The computed height is written into the RecyclerView's own layout params, not the
        // popup's.
        View findViewById = getContentView().findViewById(R.id.rvList);
        ((RecyclerView) findViewById).getLayoutParams().height = contentHeight;
    }


    @Override
    public int getHeight() {
        // Returns the list height plus 20dp. For example, three labels give 108 + 20 = 128dp in
        // pixels, and before any setLabels call the result is just the 20dp.
        return contentHeight + CommonUtilsKt.dpToPx(20);
    }

    public interface OnLabelClickListener {
        void onLabelClick(LabelResult labelResult);
    }

    /**
     * The adapter starts with no data; setLabels supplies the rows.
     */
    public static final class LabelAdapter extends BaseRecyclerViewAdapter<LabelResult> {

        public LabelAdapter() {
            super(R.layout.item_label, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, LabelResult item) {
            super.convert(holder, item);
            AppCompatTextView textView = (AppCompatTextView) holder.getView(R.id.tvLabelName);
            textView.setText(item.getLabelName());
            Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_labelpopupwindow);
            if (drawable != null) {
                if (item.getColor().length() > 0) {
                    // Color.parseColor throws IllegalArgumentException for an unrecognized string,
                    // so such labels get the primary color, as empty ones do.
                    try {
                        drawable.setTint(Color.parseColor(item.getColor()));
                    } catch (IllegalArgumentException unused) {
                        drawable.setTint(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
                    }
                } else {
                    drawable.setTint(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
                }
            }
            // Puts the icon at the start side of the text; a null drawable leaves no icon.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
