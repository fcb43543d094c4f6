/*
 * Shows a titled number with a unit. The constructor inflates the layout, styles the ticker and
 * fills the title, count and unit from XML attributes, and the setters later change each piece.
 * Every child lookup goes through findCachedViewById, which relies on the inflated layout, so the
 * setters expect the constructor to have finished.
 */
package app.jalnenia.timeline.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.jalnenia.timeline.R;

import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.util.HashMap;

public final class BoardView extends FrameLayout {
    private HashMap findViewCache;

    /**
     * Last value shown on the ticker; setCount compares against it to skip updates that change
     * nothing.
     */
    private int count;

    public final void setCount(int countNum) {
        // Equal values return early, so setCount(5) while count is already 5 starts no transition
        // and no ticker scroll.
        if(count != countNum) {
            count = countNum;
            // The delayed transition begins before the text changes, so a resize of the ticker
            // inside clParent animates.
            TransitionManager.beginDelayedTransition((ConstraintLayout) findCachedViewById(R.id.clParent));
            TickerView tvCount = (TickerView) findCachedViewById(R.id.tvCount);
            tvCount.setText(String.valueOf(count));
        }
    }

    public final void setCountTextSize(float size) {
        TickerView tvCount = (TickerView) findCachedViewById(R.id.tvCount);
        tvCount.setTextSize(size);
    }

    public final void setSpace(int space) {
        TextView tvUnit = (TextView) findCachedViewById(R.id.tvUnit);
        // Only the left padding is set; the other three sides are forced to 0.
        tvUnit.setPadding(space,0,0,0);
    }

    public final void setTitle(String title) {
        TextView tvTitle = (TextView) findCachedViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    public final void setUnit(String unit) {
        TextView tvUnit = (TextView) findCachedViewById(R.id.tvUnit);
        tvUnit.setText(unit);
    }

    public BoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardView(Context context,
                     AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        FrameLayout.inflate(context, R.layout.view_board,this);

        TickerView tvCount = (TickerView) findCachedViewById(R.id.tvCount);
        tvCount.setPreferredScrollingDirection(TickerView.ScrollingDirection.ANY);
        tvCount.setAnimationDuration(500);
        tvCount.setCharacterLists(TickerUtils.provideNumberList());
        tvCount.setTypeface(Typeface.createFromAsset(context.getAssets(),"BMDOHYEON.ttf"));

        // Styleable index 0 is the initial count, 1 the title and 2 the unit; an absent count
        // keeps the field's value of 0.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BoardView);
        TextView tvTitle = (TextView) findCachedViewById(R.id.tvTitle);
        tvTitle.setText(t.getText(1));
        count = t.getInt(0, count);
        tvCount.setText(String.valueOf(count));

        TextView tvUnit = (TextView) findCachedViewById(R.id.tvUnit);
        tvUnit.setText(t.getText(2));

        t.recycle();

    }

    /**
     * Finds a child once and keeps it in a map created on first use; a null result is stored but
     * reads back as null, so an id that is not found is searched again on every call.
     */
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
