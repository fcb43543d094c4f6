/*
 * Builds a title bar by inflating the view_titlebar layout into this FrameLayout. It exposes the
 * title text and three image buttons (back, more, close) through an id-to-view cache. Callers set
 * the title, give buttons icons or text rendered as an image, and attach click handlers passed as
 * Kotlin function objects. They can also wire a button to the hosting Activity's back handling.
 */
package app.jalnenia.timeline.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import app.jalnenia.timeline.R;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TitleBar extends FrameLayout {
    /**
     * Maps view ids to found views. It is created on first lookup and no entry is ever removed.
     */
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
        // With a non-null root, inflate attaches the layout to this bar and returns the root, so
        // view starts out as the TitleBar itself.
        View inflated = FrameLayout.inflate(context, R.layout.view_titlebar, this);
        this.view = inflated;
    }

    /**
     * 设置标题
     */
    public final void setTitle(String title) {

        // A null or empty title clears the text rather than leaving the old title on screen.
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
     * Each call replaces any earlier listener on the button. A click runs l with no arguments.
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

    // The screens' action bar (BaseActivity's custom view): back at the start, two end actions and the
    // title.
    public final ImageButton getStartAction1View() {
        return (ImageButton) findViewCached(R.id.backButton);
    }

    /**
     * The more button is the first end action, and the close button the second.
     */
    public final ImageButton getEndAction1View() {
        return (ImageButton) findViewCached(R.id.moreButton);
    }

    public final ImageButton getEndAction2View() {
        return (ImageButton) findViewCached(R.id.closeButton);
    }

    public final TextView getTitleView() {
        return (TextView) findViewCached(R.id.titleTextView);
    }

    public final void setTitle(int titleRes) {
        // The string resource is resolved here, then handled the same way as a String title,
        // including the empty case.
        setTitle(getContext().getString(titleRes));
    }

    public final void setActionIcon(ImageButton action, int iconRes) {
        action.setImageResource(iconRes);
        // Giving a button an icon also makes it visible, whatever its prior visibility.
        action.setVisibility(VISIBLE);
    }

    public final void setActionIcon(ImageButton action, int iconRes, int colorRes) {
        setActionIcon(action, iconRes);
        // colorRes is a colour resource id, resolved through ContextCompat and applied as a tint
        // over the icon.
        action.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * This does exactly what setActionIcon does and does not check which button it is given.
     */
    public final void showEndAction(ImageButton action, int iconRes) {
        setActionIcon(action, iconRes);
    }

    /** The actions are icon buttons: the text, drawn in the title's colour, is their image and description. */
    public final void setActionText(ImageButton action, int textRes) {
        TextView word = new TextView(getContext());
        word.setText(textRes);
        // The colour is read once, when this is called, so a later change to the title colour does
        // not reach this image.
        word.setTextColor(getTitleView().getCurrentTextColor());
        // Zero means an UNSPECIFIED measure spec in both directions, so the TextView takes its
        // natural size.
        word.measure(0, 0);
        // The TextView is never attached to a window, so it must be given bounds by hand before it
        // can draw itself.
        word.layout(0, 0, word.getMeasuredWidth(), word.getMeasuredHeight());
        // ARGB_8888 keeps the background outside the glyphs transparent.
        Bitmap image = Bitmap.createBitmap(word.getMeasuredWidth(), word.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        word.draw(new Canvas(image));
        action.setImageDrawable(new BitmapDrawable(getResources(), image));
        action.setContentDescription(word.getText());
        action.setVisibility(VISIBLE);
    }

    public final void setActionClickListener(View action, final Function1<? super View, Unit> l) {
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Unlike the fixed-button setters, this hands the clicked view to l.
                l.invoke(v);
            }
        });
    }

    public final void setOnActionClickListener(View action, Function1<? super View, Unit> l) {
        setActionClickListener(action, l);
    }

    /** The action goes back, as the system back key does on the screen that holds the bar. */
    public final void setBackAction(View action) {
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public final void setView(View view) {
        // Only the stored reference changes. The view hierarchy and the lookup cache are left as
        // they were.
        this.view = view;
    }

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A lookup that finds nothing stores null, and a null entry reads the same as a missing
        // one, so that id is looked up again on each call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
