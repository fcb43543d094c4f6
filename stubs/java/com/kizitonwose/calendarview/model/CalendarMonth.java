// Stand-in for kizitonwose CalendarView 1.x CalendarMonth (the library is not served): a month and its weeks of days.
package com.kizitonwose.calendarview.model;

import java.time.YearMonth;
import java.util.List;

public final class CalendarMonth {
    private final YearMonth yearMonth;
    private final List<List<CalendarDay>> weekDays;

    public CalendarMonth(YearMonth yearMonth, List<List<CalendarDay>> weekDays) {
        this.yearMonth = yearMonth;
        this.weekDays = weekDays;
    }

    public YearMonth getYearMonth() { return yearMonth; }
    public int getYear() { return yearMonth.getYear(); }
    public int getMonth() { return yearMonth.getMonthValue(); }
    public List<List<CalendarDay>> getWeekDays() { return weekDays; }
}
