/*
 * A LinearLayout that inflates a year wheel and a month wheel and lets callers read back the
 * chosen year and month. setDateRange must run first. It fills yearList with every year from start
 * to end inclusive, labels the year wheel from that list and loads month names from a string
 * array, preselecting the current year and month. getSelectedYear maps the year wheel's position
 * back into yearList, and getSelectedMonth turns the month wheel's 0-based position into a 1-based
 * month. The child wheels are looked up through findCachedView, which memoizes findViewById.
 */
package app.jalnenia.timeline.ui.widget.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.widget.wheel_picker.core.WheelPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

import org.joda.time.DateTime;

public final class DateWheelPicker extends LinearLayout {

    private HashMap viewCache;

    /**
     * Starts empty, so getSelectedYear called before setDateRange indexes an empty list.
     */
    private List<Integer> yearList = CollectionsKt.emptyList();

    public DateWheelPicker(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DateWheelPicker(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // attachToRoot is true, so the wheels become children of this view and findViewById can
        // reach them.
        LayoutInflater.from(context).inflate(R.layout.view_date_wheel_picker, this, true);
    }

    public final void setDateRange(DateTime start, DateTime end) {
        DateTime now = DateTime.now();
        List<Integer> mutableList;
        int startYear = start.getYear();
        // IntRange includes both ends: a start year Y and an end year Y+4 give five entries.
        mutableList = CollectionsKt.toMutableList(new IntRange(startYear, end.getYear()));
        yearList = mutableList;
        WheelPicker wpYear = (WheelPicker) findCachedView(R.id.wpYear);
        int index = 0;
        int cachedIndex = 0;
        List<String> yearLabels = new ArrayList<>();
        Iterator<Integer> iterator = yearList.iterator();
        while (iterator.hasNext()) {
            int next = iterator.next();
            String label = getContext().getString(R.string.year_picker, Integer.valueOf(next));
            yearLabels.add(label);
            // Preselect the current year
            if (next == now.getYear()) {
                cachedIndex = index;
            }
            index = index + 1;
        }
        wpYear.setData(yearLabels);
        wpYear = (WheelPicker) findCachedView(R.id.wpYear);
        wpYear.setSelectedItemPosition(cachedIndex);
        WheelPicker monthPicker = (WheelPicker) findCachedView(R.id.wpMonth);
        Context context = getContext();
        String[] months = context.getResources().getStringArray(R.array.month);
        monthPicker.setData(ArraysKt.toList(months));
        WheelPicker wpMonth = (WheelPicker) findCachedView(R.id.wpMonth);
        // Joda months run from 1 to 12 while wheel positions start at 0, hence the minus one.
        wpMonth.setSelectedItemPosition(now.getMonthOfYear() - 1);
    }

    public final int getSelectedMonth() {
        WheelPicker wpMonth = (WheelPicker) findCachedView(R.id.wpMonth);
        // Adds back the 1 subtracted in setDateRange, so position 0 reads as month 1.
        return wpMonth.getCurrentItemPosition() + 1;
    }

    public final int getSelectedYear() {
        List temp = yearList;
        WheelPicker wpYear = (WheelPicker) findCachedView(R.id.wpYear);
        // Position i maps to yearList.get(i), which matches the wheel only while yearList is the
        // list its labels were built from.
        return ((Number) temp.get(wpYear.getCurrentItemPosition())).intValue();
    }

    public final List<Integer> getYearList() {
        return yearList;
    }

    /**
     * Replaces the list that getSelectedYear indexes without relabeling the year wheel.
     */
    public final void setYearList(List<Integer> list) {
        yearList = list;
    }

    // Looks up a child view by id, caching the result.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // An id with no view stores null, which reads back as a miss, so findViewById runs again
        // on the next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
