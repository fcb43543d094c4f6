// Stand-in for haibin CalendarView's MonthViewPager (the library is not served): the pager of month pages,
// as tall as six rows of day cells.
package com.haibin.calendarview;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class MonthViewPager extends ViewPager {
    final int rowHeight;

    MonthViewPager(Context context) {
        super(context);
        rowHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(rowHeight * 6, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
