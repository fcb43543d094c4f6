// Stand-in for kizitonwose CalendarView 1.x CalendarDay (the library is not served): a day cell's date and owner.
package com.kizitonwose.calendarview.model;

import java.time.LocalDate;

public final class CalendarDay {
    private final LocalDate date;
    private final DayOwner owner;

    public CalendarDay(LocalDate date, DayOwner owner) {
        this.date = date;
        this.owner = owner;
    }

    public LocalDate getDate() { return date; }
    public int getDay() { return date.getDayOfMonth(); }
    public DayOwner getOwner() { return owner; }
}
