package app.jalnenia.timeline.ui.module.main.analysis.selectdate;

import app.jalnenia.timeline.data.bean.CalendarRangeData;
import app.mvp.MvpView2;

/**
 * 选择日期 View
 */
public interface SelectDateView extends MvpView2 {

    /**
     * 显示 日历范围
     *
     * @param calendarRangeData 日历范围数据
     */
    void showCalendarRange(CalendarRangeData calendarRangeData);

}
