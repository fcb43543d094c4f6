package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import app.jalnenia.timeline.R;

import common.ui.widget.BaseFrameLayout;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Title bar inflated from view_titlebar, with back, close and more buttons and a title text.
 */
public final class TitleBar extends BaseFrameLayout {
    private HashMap viewCache;
    private View view;

    public final View getView() {
        return this.view;
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as root, the children are attached here and inflate returns this same view, so
        // view starts out as the bar itself.
        View inflated = FrameLayout.inflate(context, R.layout.view_titlebar, this);
        this.view = inflated;
    }

    /**
     * 设置标题
     */
    public final void setTitle(String title) {

        // Null and the empty string both clear the title.
        if (title == null || title.length() == 0) {
            // 如果参数title为Null或空字符串
            TextView titleTextView = (TextView) findViewCached(R.id.titleTextView);
            titleTextView.setText("");
        } else {
            // 非Null非空字符串
            TextView titleTextView = (TextView) findViewCached(R.id.titleTextView);
            titleTextView.setText(title);
        }
    }

    /**
     * The clicked view is ignored; l runs on every click of the back button.
     */
    public final void setOnBackClickListener(final Function0<Unit> l) {
        ((ImageButton) this.findViewCached(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                l.invoke();
            }
        });
    }

    public final void setOnCloseClickListener(final Function0<Unit> l) {
        ((ImageButton) this.findViewCached(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                l.invoke();
            }
        });
    }

    public final void setOnMoreClickListener(final Function0<Unit> l) {
        ((ImageButton) this.findViewCached(R.id.moreButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                l.invoke();
            }
        });
    }

    /**
     * Replaces only the stored reference; the bar's children stay as they are.
     */
    public final void setView(View view) {
        this.view = view;
    }

    /**
     * Caches lookups by id, creating the map on first use. A failed lookup stores null, so that id
     * is searched again on every call.
     */
    public View findViewCached(int id) {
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
