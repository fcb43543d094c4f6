/*
 * Compound view that inflates an icon, title and description row, fills it from XML attributes and
 * toggles its own selected state on click. It starts selected. Each click flips the state and
 * copies it onto each child, so the children's selected-state drawables follow the parent. Child
 * lookups go through a per-view cache that findCachedView fills lazily.
 */
package app.jalnenia.timeline.ui.module.splash.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.util.CommonUtilsKt;

import java.util.HashMap;

import kotlin.Unit;

/**
 * 用户引导中的可选项，点击时切换选中状态
 */
public final class UserGuideOptionView extends ConstraintLayout {

    /**
     * Maps a view id to the child found for it; it is created on the first lookup.
     */
    private HashMap viewCache;

    public UserGuideOptionView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public UserGuideOptionView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_user_guide_option, this);
        // Runs after inflation because it looks up the inflated children.
        setViewData(attr);
        setupClickListener();
    }

    private void setViewData(AttributeSet attr) {
        // Attributes are read by index: 0 is the icon resource, 2 the title and 1 the description.
        // A missing icon yields resource id 0.
        TypedArray ta = getContext().obtainStyledAttributes(attr, R.styleable.UserGuideOptionView);
        ((ImageView) findCachedView(R.id.ivIcon)).setImageResource(ta.getResourceId(0, 0));
        ((TextView) findCachedView(R.id.tvTitle)).setText(ta.getString(2));
        ((TextView) findCachedView(R.id.tvDesc)).setText(ta.getString(1));
        // Recycled only after all three values have been read.
        ta.recycle();
    }

    private void setupClickListener() {
        // Selected is the starting state, and it is pushed to the children before any click.
        setSelected(true);
        refreshSelectedState();
        // Each click flips the selection and syncs the children again; returning Unit satisfies
        // the Kotlin function type the listener takes.
        CommonUtilsKt.setOnSafeClickListener(this, view -> {
            setSelected(!isSelected());
            refreshSelectedState();
            return Unit.INSTANCE;
        });
    }

    private void refreshSelectedState() {
        ((ImageView) findCachedView(R.id.ivIcon)).setSelected(isSelected());
        ((TextView) findCachedView(R.id.tvTitle)).setSelected(isSelected());
        ((TextView) findCachedView(R.id.tvDesc)).setSelected(isSelected());
        ((ImageView) findCachedView(R.id.ivSelected)).setSelected(isSelected());
    }

    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null result for a missing id is stored too, but a null is never returned from the
        // cache, so that lookup repeats on every call.
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        viewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
