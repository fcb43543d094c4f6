// Stand-in for kizitonwose CalendarView 1.x MonthHeaderFooterBinder (the library is not served): makes and binds
// a month's header.
package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarMonth;

public interface MonthHeaderFooterBinder<T extends ViewContainer> {
    T create(View view);
    void bind(T container, CalendarMonth month);
}
