// Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview.CalendarView; 1.x is not served): a
// vertical list of months, each a header (cv_monthHeaderResource) over rows of seven day cells (cv_dayViewResource),
// made and bound by the DayBinder and MonthHeaderFooterBinder. The layout attributes are read by name.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CalendarView extends RecyclerView {
    private int dayViewResource, monthHeaderResource;
    private DayBinder dayBinder;
    private MonthHeaderFooterBinder monthHeaderBinder;
    private final List<CalendarMonth> months = new ArrayList<>();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("cv_dayViewResource".equals(attrs.getAttributeName(i))) dayViewResource = attrs.getAttributeResourceValue(i, 0);
            if ("cv_monthHeaderResource".equals(attrs.getAttributeName(i))) monthHeaderResource = attrs.getAttributeResourceValue(i, 0);
        }
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MonthAdapter());
    }

    public void setDayBinder(DayBinder<?> binder) {
        dayBinder = binder;
        notifyCalendarChanged();
    }

    public void setMonthHeaderBinder(MonthHeaderFooterBinder<?> binder) {
        monthHeaderBinder = binder;
        notifyCalendarChanged();
    }

    /** Shows the months from startMonth to endMonth, weeks starting on firstDayOfWeek. */
    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        months.clear();
        for (YearMonth ym = startMonth; !ym.isAfter(endMonth); ym = ym.plusMonths(1)) {
            List<List<CalendarDay>> weeks = new ArrayList<>();
            LocalDate day = ym.atDay(1).minusDays((ym.atDay(1).getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7);
            while (!day.isAfter(ym.atEndOfMonth())) {
                List<CalendarDay> week = new ArrayList<>(7);
                for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                    int order = YearMonth.from(day).compareTo(ym);
                    week.add(new CalendarDay(day, order < 0 ? DayOwner.PREVIOUS_MONTH : order > 0 ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH));
                }
                weeks.add(week);
            }
            months.add(new CalendarMonth(ym, weeks));
        }
        notifyCalendarChanged();
    }

    public void scrollToMonth(YearMonth month) {
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).getYearMonth().equals(month)) scrollToPosition(i);
        }
    }

    /** Binds every shown cell again. */
    public void notifyCalendarChanged() {
        getAdapter().notifyDataSetChanged();
    }

    private final class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override public int getItemCount() { return months.size(); }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (monthHeaderResource != 0) layout.addView(cell(layout, monthHeaderResource));
            return new RecyclerView.ViewHolder(layout) { };
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CalendarMonth month = months.get(position);
            LinearLayout layout = (LinearLayout) holder.itemView;
            int first = monthHeaderResource != 0 ? 1 : 0;
            if (first == 1 && monthHeaderBinder != null) monthHeaderBinder.bind(container(layout.getChildAt(0), monthHeaderBinder), month);
            while (layout.getChildCount() - first > month.getWeekDays().size()) layout.removeViewAt(layout.getChildCount() - 1);
            while (layout.getChildCount() - first < month.getWeekDays().size()) {
                LinearLayout row = new LinearLayout(layout.getContext());
                for (int i = 0; i < 7; i++) {
                    View day = cell(row, dayViewResource);
                    day.setLayoutParams(new LinearLayout.LayoutParams(0, day.getLayoutParams().height, 1f));
                    row.addView(day);
                }
                layout.addView(row);
            }
            for (int w = 0; w < month.getWeekDays().size(); w++) {
                ViewGroup row = (ViewGroup) layout.getChildAt(first + w);
                for (int i = 0; i < 7; i++) {
                    if (dayBinder != null) dayBinder.bind(container(row.getChildAt(i), dayBinder), month.getWeekDays().get(w).get(i));
                }
            }
        }
    }

    private static View cell(ViewGroup parent, int layout) {
        if (layout == 0) throw new IllegalStateException("CalendarView: cv_dayViewResource is not set");
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /** The binder's container for a cell, made once and kept in the cell's tag. */
    private static ViewContainer container(View view, Object binder) {
        if (!(view.getTag() instanceof ViewContainer)) {
            view.setTag(binder instanceof DayBinder ? ((DayBinder) binder).create(view) : ((MonthHeaderFooterBinder) binder).create(view));
        }
        return (ViewContainer) view.getTag();
    }
}
