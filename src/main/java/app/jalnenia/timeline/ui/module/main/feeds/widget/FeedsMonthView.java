/*
 * Draws each day cell for the calendar library's MonthView: a filled circle behind the selected
 * day, a ring around an unselected today, the day number in one of three text paints, and a small
 * dot under the number when the day's scheme string parses as true. The constructor sets one
 * typeface on the base class's three text paints, and onPreviewHook sets the radius that both
 * circles share.
 */
package app.jalnenia.timeline.ui.module.main.feeds.widget;

import app.jalnenia.timeline.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.util2.FontCache;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public final class FeedsMonthView extends MonthView {
    /**
     * Stroke paint for today's ring, 1dp wide in the primary text color.
     */
    private Paint outlinePaint;
    /**
     * Filled paint for the dot under a flagged day, drawn with radius dotRadius (2dp).
     */
    private Paint dotPaint;
    private float dotRadius;
    private float circleRadius;

    public FeedsMonthView(Context context) {
        super(context);
        this.outlinePaint = new Paint();
        this.dotPaint = new Paint();
        this.dotRadius = CommonUtilsKt.dpToPxFloat(2.0F);
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setColor(this.getResources().getColor(R.color.text_primary));
        this.outlinePaint.setStrokeWidth(CommonUtilsKt.dpToPxFloat(1.0F));
        Paint textPaint = this.mCurMonthTextPaint;
        textPaint.setTypeface(FontCache.Companion.getInstance().loadTypeface(context, "BMDOHYEON.ttf"));
        textPaint = this.mOtherMonthTextPaint;
        textPaint.setTypeface(FontCache.Companion.getInstance().loadTypeface(context, "BMDOHYEON.ttf"));
        textPaint = this.mSelectTextPaint;
        textPaint.setTypeface(FontCache.Companion.getInstance().loadTypeface(context, "BMDOHYEON.ttf"));
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setTextAlign(Paint.Align.CENTER);
        this.dotPaint.setColor(this.getResources().getColor(R.color.calendar_dot));
    }

    /**
     * Sets the radius shared by the selected fill and today's ring, so both circles come out the
     * same size.
     */
    @Override
    protected void onPreviewHook() {
        // circleRadius stays 0 until onPreviewHook() runs, so circles drawn before that have no size. 18dp
        // gives circles 36dp across, larger than the cell if the cell is narrower.
        this.circleRadius = CommonUtilsKt.dpToPxFloat(18.0F);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        float cx = (float)x + this.mItemWidth / 2.0F;
        float cy = (float)y + this.mItemHeight / 2.0F;
        Paint selectedPaint = this.mSelectedPaint;
        // Forces the base class's mSelectedPaint to FILL on every draw so the selected circle is
        // solid rather than outlined.
        selectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, this.circleRadius, this.mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float cx = (float)x + this.mItemWidth / 2.0F;
        float cy = (float)y + this.mItemHeight / 2.0F;
        // A selected day already gets the filled circle from onDrawSelected, so the ring is drawn
        // only for an unselected today.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, this.circleRadius, this.outlinePaint);
        }

        float baseLine = (float)y + this.mTextBaseLine + (float) CommonUtilsKt.dpToPx(2);
        // Paint choice: no scheme gives mOtherMonthTextPaint even in the current month; with a
        // scheme, a selected current-month day gets mSelectTextPaint and every other case gets
        // mCurMonthTextPaint.
        canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, hasScheme ? (calendar.isCurrentMonth() ? (isSelected ? this.mSelectTextPaint : this.mCurMonthTextPaint) : this.mCurMonthTextPaint) : this.mOtherMonthTextPaint);
        // the scheme string flags whether a dot is drawn under the day number
        boolean isToady = Boolean.parseBoolean(calendar.getScheme());
        // Boolean.parseBoolean is true only for "true" in any letter case, so a null or any other
        // scheme draws no dot; the dot sits 10dp below the base baseline, 8dp under the shifted
        // text baseline.
        if (isToady) {
            canvas.drawCircle(cx, (float)y + this.mTextBaseLine + (float)CommonUtilsKt.dpToPx(10), this.dotRadius, this.dotPaint);
        }

    }

    /**
     * Left empty because the scheme dot is drawn in onDrawText instead.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }
}
