// Stand-in for haibin CalendarView's MonthView (the library is not served): draws one month as a 7 x 6 grid
// (weeks start on Sunday) through the draw hooks subclasses override, and reports a tapped day to its CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class MonthView extends View {
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    CalendarView mParent;
    List<Calendar> mItems;

    public MonthView(Context context) {
        super(context);
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        int[] colors = {0xFF333333, 0xFFE1E1E1, 0xFFFFFFFF};
        Paint[] paints = {mCurMonthTextPaint, mOtherMonthTextPaint, mSelectTextPaint};
        for (int i = 0; i < paints.length; i++) {
            paints[i].setAntiAlias(true);
            paints[i].setTextAlign(Paint.Align.CENTER);
            paints[i].setTextSize(textSize);
            paints[i].setColor(colors[i]);
        }
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF046CEA);
    }

    void setup(CalendarView parent, List<Calendar> items) {
        mParent = parent;
        mItems = items;
        invalidate();
    }

    /** Called before each drawing pass, once the cell sizes are known. */
    protected void onPreviewHook() {
    }

    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 2, mSelectedPaint);
        return true;
    }

    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, paint);
    }

    @Override protected void onDraw(Canvas canvas) {
        if (mItems == null) return;
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 6;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            Calendar marked = mParent.mSchemes.get(calendar.toString());
            calendar.setScheme(marked == null ? null : marked.getScheme());
            int x = (i % 7) * mItemWidth, y = (i / 7) * mItemHeight;
            boolean selected = calendar.equals(mParent.mSelected);
            if (selected) onDrawSelected(canvas, calendar, x, y, calendar.hasScheme());
            if (calendar.hasScheme()) onDrawScheme(canvas, calendar, x, y);
            onDrawText(canvas, calendar, x, y, calendar.hasScheme(), selected);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItems != null && getWidth() >= 7 && getHeight() >= 6) {
            int index = (int) (event.getY() / (getHeight() / 6)) * 7 + Math.min(6, (int) (event.getX() / (getWidth() / 7)));
            if (index >= 0 && index < mItems.size()) mParent.onDayClick(mItems.get(index));
            performClick();
        }
        return true;
    }
}
