/*
 * Lets the user pick the time range for the analysis, either from preset buttons or by tapping
 * days on a month calendar, then passes the range to AnalysisFragment's companion and closes
 * through onBackPressed. initData asks the presenter for the available dates, and the presenter
 * answers through showCalendarRange, which wires the "all" button, binds day cells and month
 * headers, and limits the calendar to the months of the data. The selection lives in startDate and
 * endDate as start-of-day millis. Day taps change these fields, while day rendering,
 * updateDateText and the confirm button read them; after each change the calendar is redrawn and
 * the date text is refreshed.
 */
package app.jalnenia.timeline.ui.module.main.analysis.selectdate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.base.activity.BaseActivity;
import app.jalnenia.timeline.data.bean.CalendarRangeData;
import app.jalnenia.timeline.ui.module.main.analysis.AnalysisFragment;
import app.jalnenia.timeline.util.CommonUtilsKt;
import app.jalnenia.timeline.util2.DateUtils;
import app.jalnenia.timeline.util2.LocaleHelper;
import app.ui.toast.ToastUtils;

import com.kizitonwose.calendarview.CalendarView;

import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import org.joda.time.DateTime;

import java.time.DayOfWeek;
import java.time.YearMonth;
import java.time.temporal.WeekFields;
import java.util.HashMap;
import java.util.Locale;

/**
 * 选择日期
 */
public final class SelectDateActivity
                extends BaseActivity
                implements SelectDateView {

    /**
     * The single companion instance, whose start method opens this screen.
     */
    public static final Companion companion = new Companion();

    /**
     * Built on the first getPresenter call through PresenterFactory; the constructor's call is
     * that first call.
     */
    private final Lazy presenter = LazyKt.lazy(PresenterFactory.INSTANCE);

    /**
     * Start of the chosen range as start-of-day millis, or null when nothing is picked.
     */
    private Long startDate;

    /**
     * Set only once a second, different day is tapped; the tap logic swaps an earlier day into
     * startDate, so a non-null endDate is always after startDate.
     */
    private Long endDate;

    /**
     * Maps view ids to views for findViewCached; it is created on the first lookup.
     */
    private HashMap viewCache;

    public SelectDateActivity() {
        // The presenter is attached and registered as a lifecycle observer in the constructor, so
        // it receives this activity's lifecycle events from the start.
        getPresenter().attachView(this);
        getLifecycle().addObserver(getPresenter());
    }

    @Override
    public boolean shouldShowActionBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_date;
    }

    @Override
    public void initView() {
        Button btnToday = (Button) findViewCached(R.id.btnToday);
        CommonUtilsKt.setOnClick(btnToday, new Function1() {
            @Override
            public Object invoke(Object it) {
                // "Today" does not pass a range; it asks AnalysisFragment to reset its times.
                AnalysisFragment.companion.resetTimes();
                SelectDateActivity.this.onBackPressed();
                return Unit.INSTANCE;
            }
        });
        Button btnSevenDays = (Button) findViewCached(R.id.btnSevenDays);
        CommonUtilsKt.setOnClick(btnSevenDays, new Function1() {
            @Override
            public Object invoke(Object it) {
                long currentTime = System.currentTimeMillis();
                // Ends now and starts at the start of the day six days back, so seven calendar
                // days are covered, today included.
                AnalysisFragment.companion.updateTimes(DateUtils.INSTANCE.getStartOfDay(currentTime, -6), currentTime);
                SelectDateActivity.this.onBackPressed();
                return Unit.INSTANCE;
            }
        });
        Button btnThirtyDays = (Button) findViewCached(R.id.btnThirtyDays);
        CommonUtilsKt.setOnClick(btnThirtyDays, new Function1() {
            @Override
            public Object invoke(Object it) {
                long currentTime = System.currentTimeMillis();
                // An offset of -29 from today covers thirty calendar days, today included.
                AnalysisFragment.companion.updateTimes(DateUtils.INSTANCE.getStartOfDay(currentTime, -29), currentTime);
                SelectDateActivity.this.onBackPressed();
                return Unit.INSTANCE;
            }
        });
        Button btnYear = (Button) findViewCached(R.id.btnYear);
        CommonUtilsKt.setOnClick(btnYear, new Function1() {
            @Override
            public Object invoke(Object it) {
                long currentTime = System.currentTimeMillis();
                // Runs from midnight on the first day of the current year, in Joda's default time
                // zone, to now.
                AnalysisFragment.companion.updateTimes(new DateTime(currentTime).withDayOfYear(1).withMillisOfDay(0).getMillis(), currentTime);
                SelectDateActivity.this.onBackPressed();
                return Unit.INSTANCE;
            }
        });
        Button btnLastYear = (Button) findViewCached(R.id.btnLastYear);
        CommonUtilsKt.setOnClick(btnLastYear, new Function1() {
            @Override
            public Object invoke(Object it) {
                long currentTime = System.currentTimeMillis();
                // Runs from midnight on the first day of last year to one millisecond before the
                // current year begins, so the whole previous year is included and nothing of this
                // year.
                AnalysisFragment.companion.updateTimes(new DateTime(currentTime).minusYears(1).withDayOfYear(1).withMillisOfDay(0).getMillis(), new DateTime(currentTime).withDayOfYear(1).withMillisOfDay(0).getMillis() - 1);
                SelectDateActivity.this.onBackPressed();
                return Unit.INSTANCE;
            }
        });
        ImageView ivClose = (ImageView) findViewCached(R.id.ivClose);
        CommonUtilsKt.setOnClick(ivClose, new Function1() {
            @Override
            public Object invoke(Object it) {
                SelectDateActivity.this.onBackPressed();
                return Unit.INSTANCE;
            }
        });
        Button btnCancel = (Button) findViewCached(R.id.btnCancel);
        CommonUtilsKt.setOnClick(btnCancel, new Function1() {
            @Override
            public Object invoke(Object it) {
                // Clears both ends of the selection. The date text is refreshed too.
                SelectDateActivity.this.setStartDate(null);
                // notifyCalendarChanged must follow the field changes, or the range styling
                // already drawn would stay on screen.
                SelectDateActivity.this.setEndDate(null);
                ((CalendarView) SelectDateActivity.this.findViewCached(R.id.cvCalendar)).notifyCalendarChanged();
                SelectDateActivity.this.updateDateText();
                return Unit.INSTANCE;
            }
        });

        Button btnConfirm = (Button) findViewCached(R.id.btnConfirm);
        CommonUtilsKt.setOnClick(btnConfirm, new Function1() {
            @Override
            public Object invoke(Object it) {
                // A start date is required. With no end, the start day is also the end, so a
                // single tapped day confirms as a one-day range.
                if (SelectDateActivity.this.getStartDate() != null) {
                    // Adding 86399999 ms (one day less one millisecond) moves the end from
                    // midnight to the last millisecond of that day, so the final day is included.
                    AnalysisFragment.companion.updateTimes(SelectDateActivity.this.getStartDate(), (SelectDateActivity.this.getEndDate() != null ? SelectDateActivity.this.getEndDate() : SelectDateActivity.this.getStartDate()) + 86399999);
                    SelectDateActivity.this.onBackPressed();
                } else {
                    SelectDateActivity selectDateActivity = SelectDateActivity.this;
                    String str = selectDateActivity.getString(R.string.please_choose_time);
                    // Without a start date, a toast is shown and the screen stays open.
                    ToastUtils.showTextDefaults(selectDateActivity, str, false, 4, null);
                }
                return Unit.INSTANCE;
            }
        });

        ConstraintLayout layout2 = (ConstraintLayout) findViewCached(R.id.clRoot);
        int statusBarHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
        // Only the top padding is replaced, with the status bar height, so the content sits below
        // the status bar; the other paddings are kept.
        layout2.setPadding(layout2.getPaddingLeft(), statusBarHeight, layout2.getPaddingRight(), layout2.getPaddingBottom());
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter answers through showCalendarRange, which builds the calendar; until then
        // the calendar and the "all" button are not set up.
        getPresenter().fetchAvailableDate();
    }

    @Override
    public void showCalendarRange(final CalendarRangeData calendarRangeData) {
        Button btnAll = (Button) findViewCached(R.id.btnAll);
        CommonUtilsKt.setOnClick(btnAll, new Function1() {
            @Override
            public Object invoke(Object it) {
                // "All" is wired only here because it needs the data range: from the start of the
                // first recorded day to the end of the last one.
                AnalysisFragment.companion.updateTimes(DateUtils.getStartOfDay$default(DateUtils.INSTANCE, calendarRangeData.getStartTime(), 0, 2, null), DateUtils.getEndOfDay$default(DateUtils.INSTANCE, calendarRangeData.getEndTime(), 0, 2, null));
                SelectDateActivity.this.onBackPressed();
                return Unit.INSTANCE;
            }
        });
        int calendarId = R.id.cvCalendar;
        ((CalendarView) findViewCached(calendarId)).setDayBinder(new com.kizitonwose.calendarview.ui.DayBinder<DayViewHolder>() {
            @Override
            public DayViewHolder create(View view) {
                return new DayViewHolder(view);
            }

            @Override
            public void bind(DayViewHolder container, com.kizitonwose.calendarview.model.CalendarDay day) {
                container.bindDay(day, calendarRangeData);
            }
        });
        ((CalendarView) findViewCached(calendarId)).setMonthHeaderBinder(new com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder<MonthHeaderViewHolder>() {
            @Override
            public MonthHeaderViewHolder create(View view) {
                return new MonthHeaderViewHolder(view);
            }

            @Override
            public void bind(MonthHeaderViewHolder container, com.kizitonwose.calendarview.model.CalendarMonth month) {
                // The header shows the first day of the month, formatted with the pattern from a
                // string resource in the app's locale rather than the device's.
                container.getTitleView().setText((new DateTime(month.getYear(), month.getMonth(), 1, 1, 1)).toString(SelectDateActivity.this.getString(R.string.select_date_month_format), LocaleHelper.instance.getAppLocale()));
            }
        });
        DateTime startDateTime = new DateTime(calendarRangeData.getStartTime());
        DateTime endDateTime = new DateTime(calendarRangeData.getEndTime());
        // The calendar spans from the month of the earliest available time to the month of the
        // latest.
        YearMonth firstMonth = YearMonth.of(startDateTime.getYear(), startDateTime.getMonthOfYear());
        YearMonth lastMonth = YearMonth.of(endDateTime.getYear(), endDateTime.getMonthOfYear());
        // Weeks always start on the US first day (Sunday), whatever the device locale.
        WeekFields weekFields = WeekFields.of(Locale.US);
        DayOfWeek firstDayOfWeek = weekFields.getFirstDayOfWeek();
        CalendarView calendarView = (CalendarView) findViewCached(calendarId);
        calendarView.setup(firstMonth, lastMonth, firstDayOfWeek);
        ((CalendarView) findViewCached(calendarId)).scrollToMonth(lastMonth);
    }

    public final Long getEndDate() {
        return this.endDate;
    }

    public final Long getStartDate() {
        return this.startDate;
    }

    public final SelectDatePresenter getPresenter() {
        return (SelectDatePresenter) this.presenter.getValue();
    }

    /**
     * Looks up each id with findViewById once and reuses the stored view afterwards. A lookup that
     * returned null is tried again on the next call, since a stored null reads the same as a
     * missing entry.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Shows "start ~ end" when both ends are set, only the start when just one is chosen, and
     * empty text otherwise; each date is formatted by DateUtils.formatRelativeDate.
     */
    public final void updateDateText() {
        if (this.startDate != null && this.endDate != null) {
            TextView textView = (TextView) findViewCached(R.id.tvDate);
            DateUtils dateUtils = DateUtils.INSTANCE;
            Long startDate = this.startDate;
            String start = dateUtils.formatRelativeDate(this, startDate);
            Long endDate = this.endDate;
            textView.setText(start + " ~ " + dateUtils.formatRelativeDate(this, endDate.longValue()));
        } else if (this.startDate != null) {
            TextView textView = (TextView) findViewCached(R.id.tvDate);
            DateUtils dateUtils = DateUtils.INSTANCE;
            Long startDate = this.startDate;
            textView.setText(String.valueOf(dateUtils.formatRelativeDate(this, startDate.longValue())));
        } else {
            TextView textView = (TextView) findViewCached(R.id.tvDate);
            textView.setText("");
        }
    }

    public final void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public final void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public static final class MonthHeaderViewHolder extends com.kizitonwose.calendarview.ui.ViewContainer {
        private final TextView titleView;

        public MonthHeaderViewHolder(View itemView) {
            super(itemView);
            // The month header layout uses its own tvDate id for the title text.
            View view = itemView.findViewById(R.id.tvDate);
            this.titleView = (TextView) view;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    /**
     * An inner class, so it can read and change the activity's selection and use the activity as
     * the Context for colors.
     */
    public final class DayViewHolder extends com.kizitonwose.calendarview.ui.ViewContainer {
        private final TextView dayText;
        private final View leftRangeView;
        private final View pointView;
        private final View rightRangeView;

        public DayViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tvDay);
            this.dayText = (TextView) view;
            view = itemView.findViewById(R.id.vPoint);
            this.pointView = view;
            view = itemView.findViewById(R.id.vLeft);
            this.leftRangeView = view;
            view = itemView.findViewById(R.id.vRight);
            this.rightRangeView = view;
        }

        /**
         * Only days of the month being drawn are shown and made tappable; days from the months on
         * either side are hidden. Styling is applied in layers: defaults first, then today's look,
         * then selection, and each later layer overrides the earlier ones.
         */
        public final void bindDay(final com.kizitonwose.calendarview.model.CalendarDay day, final CalendarRangeData calendarRangeData) {
            com.kizitonwose.calendarview.model.DayOwner dayOwner = day.getOwner();
            int visibility = View.GONE;
            if (dayOwner == com.kizitonwose.calendarview.model.DayOwner.THIS_MONTH) {
                this.dayText.setVisibility(View.VISIBLE);
                this.dayText.setText(String.valueOf(day.getDay()));
                // Local midnight of the cell's date, used for the map key, for today's check and
                // for comparing with the selection.
                final DateTime date = new DateTime(day.getDate().getYear(), day.getDate().getMonthValue(), day.getDay(), 0, 0);
                String str = date.toString("yyyyMMdd");
                // The integer key is year * 10000 + month * 100 + day, the same form dayMap is
                // keyed by.
                final int dateKey = Integer.parseInt(str);
                View view = this.pointView;
                // The dot is shown only when dayMap maps this day to true; a missing entry counts
                // as false.
                Object object = calendarRangeData.getDayMap().get(Integer.valueOf(dateKey));
                if (object == null) {
                    object = Boolean.FALSE;
                }
                if (((Boolean) object).booleanValue()) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                view.setVisibility(visibility);
                // Midnight millis for this cell. Selection values come from getStartOfDay, so a
                // selected day matches exactly.
                long time = date.withMillisOfDay(0).getMillis();
                // Cells are reused across days, so the range bars and background are reset before
                // styling this day.
                this.leftRangeView.setVisibility(View.INVISIBLE);
                this.rightRangeView.setVisibility(View.INVISIBLE);
                this.dayText.setBackgroundResource(R.color.audio_downloading);
                // Days present in dayMap, whether true or false, get the normal text color; absent
                // days get the disabled color and ignore taps.
                if (calendarRangeData.getDayMap().containsKey(Integer.valueOf(dateKey))) {
                    this.dayText.setTextColor(androidx.core.content.ContextCompat.getColor(SelectDateActivity.this, R.color.title_bar_add));
                } else {
                    this.dayText.setTextColor(androidx.core.content.ContextCompat.getColor(SelectDateActivity.this, R.color.address_disabled_text));
                }
                // Today gets its own background and text color, which the selection styling below
                // can still override.
                if (DateUtils.INSTANCE.isSameDay(date.getMillis(), System.currentTimeMillis())) {
                    this.dayText.setBackgroundResource(R.drawable.bg_calendar_today);
                    this.dayText.setTextColor(androidx.core.content.ContextCompat.getColor(SelectDateActivity.this, R.color.text_primary));
                }
                // With a full range, the start cell shows its right bar, the end cell its left
                // bar, and days strictly between show both, which draws a continuous band.
                if (SelectDateActivity.this.getStartDate() != null && SelectDateActivity.this.getEndDate() != null) {
                    Long selectedStart = SelectDateActivity.this.getStartDate();
                    if (selectedStart != null && time == selectedStart.longValue()) {
                        this.dayText.setBackgroundResource(R.drawable.bg_calendar_selected);
                        this.dayText.setTextColor(androidx.core.content.ContextCompat.getColor(SelectDateActivity.this, R.color.calendar_selected_text));
                        this.rightRangeView.setVisibility(View.VISIBLE);
                    } else {
                        Long selectedEnd = SelectDateActivity.this.getEndDate();
                        if (selectedEnd != null && time == selectedEnd.longValue()) {
                            this.dayText.setBackgroundResource(R.drawable.bg_calendar_selected);
                            this.dayText.setTextColor(androidx.core.content.ContextCompat.getColor(SelectDateActivity.this, R.color.calendar_selected_text));
                            this.leftRangeView.setVisibility(View.VISIBLE);
                        } else {
                            Long rangeStart = SelectDateActivity.this.getStartDate();
                            // Both ends were checked non-null above, so unboxing is fine here.
                            if (time > rangeStart) {
                                Long rangeEnd = SelectDateActivity.this.getEndDate();
                                if (time < rangeEnd) {
                                    this.leftRangeView.setVisibility(View.VISIBLE);
                                    this.rightRangeView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } else {
                    // With only a start chosen, just that cell is highlighted and no band is
                    // drawn.
                    Long selectedStart = SelectDateActivity.this.getStartDate();
                    if (selectedStart != null && selectedStart.longValue() == time) {
                        this.dayText.setBackgroundResource(R.drawable.bg_calendar_selected);
                        this.dayText.setTextColor(androidx.core.content.ContextCompat.getColor(SelectDateActivity.this, R.color.calendar_selected_text));
                    }
                }
                // Taps on days in dayMap work as follows: with nothing chosen, the day becomes the
                // start; with a full range, it starts a new range; with only a start, an earlier
                // day becomes the start and the old start becomes the end, a later day becomes the
                // end, and the same day does nothing. For example, with the 10th chosen, tapping
                // the 5th gives start 5th and end 10th.
                CommonUtilsKt.setOnClick(this.dayText, new Function1() {
                    @Override
                    public Object invoke(Object it) {
                        // Normalized through DateUtils so the stored value equals the midnight
                        // time that bindDay compares against.
                        long dayStart = DateUtils.getStartOfDay$default(DateUtils.INSTANCE, date.getMillis(), 0, 2, null);
                        if (calendarRangeData.getDayMap().containsKey(Integer.valueOf(dateKey))) {
                            if (SelectDateActivity.this.getStartDate() != null) {
                                if (SelectDateActivity.this.getEndDate() != null) {
                                    SelectDateActivity.this.setStartDate(Long.valueOf(dayStart));
                                    SelectDateActivity.this.setEndDate((Long) null);
                                } else {
                                    Long selectedStart = SelectDateActivity.this.getStartDate();
                                    if (dayStart < selectedStart.longValue()) {
                                        SelectDateActivity.this.setEndDate(SelectDateActivity.this.getStartDate());
                                        SelectDateActivity.this.setStartDate(Long.valueOf(dayStart));
                                    } else {
                                        selectedStart = SelectDateActivity.this.getStartDate();
                                        if (selectedStart == null || dayStart != selectedStart.longValue())
                                            SelectDateActivity.this.setEndDate(Long.valueOf(dayStart));
                                    }
                                }
                            } else {
                                SelectDateActivity.this.setStartDate(Long.valueOf(dayStart));
                            }
                            ((CalendarView) SelectDateActivity.this.findViewCached(R.id.cvCalendar)).notifyCalendarChanged();
                            SelectDateActivity.this.updateDateText();
                        }
                        return Unit.INSTANCE;
                    }
                });
            } else {
                // Days from other months have their text and dot removed from the layout and their
                // range bars hidden.
                this.dayText.setVisibility(visibility);
                this.pointView.setVisibility(visibility);
                this.leftRangeView.setVisibility(View.INVISIBLE);
                this.rightRangeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Opens the screen with no extras; the date range comes from the presenter.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, SelectDateActivity.class));
        }
    }
}
