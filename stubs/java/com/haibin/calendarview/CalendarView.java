// Stand-in for haibin CalendarView's com.haibin.calendarview.CalendarView (the library is not served): a pager of
// month grids between a min and a max month, a selected day, a scheme map (yyyyMMdd -> Calendar) and the select /
// month-change / intercept listeners. XML attributes read by name: month_view (a MonthView subclass), min_year,
// min_year_month, max_year, max_year_month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);
        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    final Map<String, Calendar> mSchemes = new HashMap<>();
    Calendar mSelected;
    private final Calendar mMin, mMax;
    private final MonthViewPager mPager;
    private Class<?> mMonthViewClass = MonthView.class;
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;
    private OnCalendarInterceptListener mInterceptListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMin = day(intAttr(attrs, "min_year", 1971), intAttr(attrs, "min_year_month", 1), 1);
        java.util.Calendar last = java.util.Calendar.getInstance();
        last.set(intAttr(attrs, "max_year", 2055), intAttr(attrs, "max_year_month", 12) - 1, 1);
        mMax = day(last.get(java.util.Calendar.YEAR), last.get(java.util.Calendar.MONTH) + 1, last.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        String monthView = attr(attrs, "month_view");
        try {
            if (monthView != null) mMonthViewClass = Class.forName(monthView);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("month_view " + monthView, e);
        }
        mSelected = today();
        mPager = new MonthViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return indexOf(mMax) + 1; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                MonthView view;
                try {
                    view = (MonthView) mMonthViewClass.getConstructor(Context.class).newInstance(getContext());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                view.setup(CalendarView.this, monthDays(position));
                container.addView(view);
                return view;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        mPager.setCurrentItem(Math.max(0, Math.min(indexOf(mSelected), indexOf(mMax))), false);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                if (mMonthListener != null) mMonthListener.onMonthChange(yearOf(position), monthOf(position));
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) { mSelectListener = listener; }
    public void setOnMonthChangeListener(OnMonthChangeListener listener) { mMonthListener = listener; }
    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) { mInterceptListener = listener; }

    public MonthViewPager getMonthViewPager() { return mPager; }
    public Calendar getMinRangeCalendar() { return mMin; }
    public Calendar getMaxRangeCalendar() { return mMax; }
    public int getCurDay() { return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH); }
    public List<Calendar> getCurrentMonthCalendars() { return monthDays(mPager.getCurrentItem()); }

    public void scrollToPre() { mPager.setCurrentItem(mPager.getCurrentItem() - 1, false); }
    public void scrollToNext() { mPager.setCurrentItem(mPager.getCurrentItem() + 1, false); }

    /** Selects the day and shows its month, unless it is out of range or intercepted. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = day(year, month, day);
        if (!inRange(calendar)) return;
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(calendar)) {
            mInterceptListener.onCalendarInterceptClick(calendar, false);
            return;
        }
        select(calendar, false);
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        mSchemes.putAll(schemes);
        update();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        update();
    }

    void onDayClick(Calendar calendar) {
        if (!inRange(calendar)) {
            if (mSelectListener != null) mSelectListener.onCalendarOutOfRange(calendar);
        } else if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(calendar)) {
            mInterceptListener.onCalendarInterceptClick(calendar, true);
        } else {
            select(calendar, true);
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        mSelected = calendar;
        if (mPager.getCurrentItem() != indexOf(calendar)) mPager.setCurrentItem(indexOf(calendar), false);
        update();
        if (mSelectListener != null) mSelectListener.onCalendarSelect(calendar, isClick);
    }

    private void update() {
        for (int i = 0; i < mPager.getChildCount(); i++) mPager.getChildAt(i).invalidate();
    }

    private boolean inRange(Calendar c) {
        return key(c) >= key(mMin) && key(c) <= key(mMax);
    }

    private int indexOf(Calendar c) { return (c.getYear() - mMin.getYear()) * 12 + c.getMonth() - mMin.getMonth(); }
    private int yearOf(int position) { return mMin.getYear() + (mMin.getMonth() - 1 + position) / 12; }
    private int monthOf(int position) { return (mMin.getMonth() - 1 + position) % 12 + 1; }

    /** The 42 days shown on a month page: the month itself, padded with the days of the months around it. */
    private List<Calendar> monthDays(int position) {
        Calendar today = today();
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(yearOf(position), monthOf(position) - 1, 1);
        cursor.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - cursor.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>(42);
        for (int i = 0; i < 42; i++, cursor.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            Calendar c = day(cursor.get(java.util.Calendar.YEAR), cursor.get(java.util.Calendar.MONTH) + 1, cursor.get(java.util.Calendar.DAY_OF_MONTH));
            c.setCurrentMonth(c.getMonth() == monthOf(position));
            c.setCurrentDay(c.equals(today));
            days.add(c);
        }
        return days;
    }

    private static int key(Calendar c) { return c.getYear() * 10000 + c.getMonth() * 100 + c.getDay(); }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private static String attr(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeValue(i);
        }
        return null;
    }

    private static int intAttr(AttributeSet attrs, String name, int fallback) {
        String value = attr(attrs, name);
        return value == null ? fallback : Integer.parseInt(value);
    }
}
