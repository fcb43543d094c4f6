// Stand-in for kizitonwose CalendarView 1.x DayBinder (the library is not served): makes and binds day cells.
package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarDay;

public interface DayBinder<T extends ViewContainer> {
    T create(View view);
    void bind(T container, CalendarDay day);
}
