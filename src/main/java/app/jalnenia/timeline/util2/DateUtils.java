package app.jalnenia.timeline.util2;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.Days;

import app.jalnenia.timeline.R;

/**
 * 时间相关工具类
 *
 */
public final class DateUtils {
    /**
     * One shared stateless instance; the private constructor allows no other.
     */
    public static final DateUtils INSTANCE = new DateUtils();
    private DateUtils(){

    }

    /**
     * When bit 2 of mask is set, plusDays is ignored and 0 is used, so the result is the end of
     * the day of time itself. marker is not read.
     */
    public static long getEndOfDay$default(DateUtils dateUtils, long time, int plusDays, int mask, Object marker) {
        return dateUtils.getEndOfDay(time, (mask & 2) != 0 ? 0 : plusDays);
    }

    /**
     * Bit 2 of mask set means plusDays falls back to 0, giving midnight of the day of time.
     */
    public static long getStartOfDay$default(DateUtils dateUtils, long time, int plusDays, int mask, Object marker) {
        return dateUtils.getStartOfDay(time, (mask & 2) != 0 ? 0 : plusDays);
    }

    /**
     * 获取指定毫秒值原始的一天的开始时间戳
     *
     * @param time      指定的时间戳
     * @param plusDays  偏移的天数，正数向后，负数向前
     * @return 返回指定的时间戳
     */
    public static long getStartOfDay(long time, int plusDays) {
        // Negative offsets go through minusDays with the absolute value. Both branches then cut to
        // the first millisecond of the day in the default time zone.
        if (plusDays >= 0) {
            return new DateTime(time).plusDays(plusDays).withMillisOfDay(0).getMillis();
        } else {
            return new DateTime(time).minusDays(Math.abs(plusDays)).withMillisOfDay(0).getMillis();
        }
    }

    /**
     * 获取指定毫秒值原始的一天的结束时间戳
     *
     * @param time      指定的时间戳
     * @param plusDays  偏移的天数
     * @return 返回指定的时间戳
     */
    public static long getEndOfDay(long time, int plusDays) {
        // Takes the start of the following day and steps back one ms, so 23- and 25-hour days are handled.
        return getStartOfDay(time, plusDays + 1) - 1;
    }

    /**
     * 当前时间减去 (getDayOfMonth() - 1) 天后当天零点的时间戳
     */
    public static long getMonthStart() {
        DateTime now = new DateTime();
        // If getDayOfMonth() returns 1, nothing is subtracted and the result is today's midnight.
        int days = now.getDayOfMonth() - 1;
        DateTime dateTime = new DateTime().minusDays(days).withMillisOfDay(0);
        return dateTime.getMillis();
    }

    /**
     * 格式化日期为 HH:mm格式
     *
     * @param time  毫秒值
     * @return 返回格式化后的字符串
     */
    public static String formatHourMinute(long time) {
        // HH is the 24-hour field, 00 to 23, read in the default time zone.
        DateTime dateTime = new DateTime(time);
        return dateTime.toString("HH:mm");
    }

    /**
     * 格式化时长
     *
     * @param time  毫秒值
     * @return 返回格式化后的字符串
     */
    public static String formatDuration(Context context, long time) {
        String duration;
        // Whole seconds pick the unit, and integer division truncates. Under 60 s gives the fixed
        // text and under 3600 s gives minutes only, e.g. 119,999 ms shows 1 minute. Otherwise
        // hours plus leftover minutes are shown, e.g. 5,400,000 ms gives 1 and 30.
        if (time / 1000 < 60) {
            duration = context.getString(R.string.less_one_minute);
        } else if (time / 1000 < 3600) {
            duration = context.getString(R.string.time_minute, time / 1000 / 60);
        } else {
            duration = context.getString(R.string.time_hour, time / 1000 / 60 / 60, time / 1000 / 60 % 60);
        }
        return duration;
    }

    /**
     * 判断两个时间是否是同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        DateTime firstDate = new DateTime(time1);
        DateTime secondDate = new DateTime(time2);
        // True only when year, month and day of month all match for the two instants, each read in
        // the default zone.
        return firstDate.getYear() == secondDate.getYear()
                && firstDate.getMonthOfYear() == secondDate.getMonthOfYear()
                && firstDate.getDayOfMonth() == secondDate.getDayOfMonth();
    }

    /**
     * 获取两个时间戳之间的时间差
     */
    public static TimeDiff getTimeDiff(long startTime, long endTime) {
        // Splits the gap into whole days, hours, minutes and seconds, and leftover milliseconds
        // are dropped. E.g. 90,061,500 ms gives 1, 1, 1, 1. A negative gap gives parts that are
        // all zero or negative, since Java division truncates toward zero.
        long diff = endTime - startTime;
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = ((diff - (days * 60 * 60 * 24 * 1000)) / (1000 * 60 * 60));
        long minutes = diff - days * 60 * 60 * 24 * 1000 - hours * 3600 * 1000;
        long min = minutes / (1000 * 60);
        long sec = (minutes - min * 60 * 1000) / 1000;
        return new TimeDiff(days, hours, min, sec);
    }

    /**
     * 计算两个时间相差的天数
     */
    public static int daysBetween(long startTime, long endTime) {
        // Both ends are moved to midnight before Days.daysBetween, so only the calendar dates
        // count. E.g. 23:59 to 00:01 on the next day spans one midnight.
        DateTime firstDate = new DateTime(startTime).withMillisOfDay(0);
        DateTime secondDate = new DateTime(endTime).withMillisOfDay(0);
        Days days = Days.daysBetween(firstDate, secondDate);
        return days.getDays();
    }

    /**
     * 格式化时间
     * 今天、昨天、本年内和跨年分别使用不同的格式
     *
     */
    public static String formatRelativeDate(Context context, long time) {
        DateTime currentDateTime = DateTime.now();
        DateTime dateTime = new DateTime(time);
        String stringDate;
        // A time on yesterday's date is matched first. The nested checks then compare the year,
        // then the month, then the day of month. A full match
        // uses the today pattern. Otherwise the result is the yesterday pattern when isSameDay
        // matches now minus one day, else the short pattern. The full pattern is used when the
        // year differs. The patterns are format strings from resources (today's is the word
        // "today" and the time), applied with the app locale.
        if (isSameDay(currentDateTime.minusDays(1).getMillis(), dateTime.getMillis())) {
            stringDate = dateTime.toString(
                    context.getString(R.string.yesterday),
                    LocaleHelper.instance.getAppLocale());
        } else if (dateTime.getYear() == currentDateTime.getYear()) {
            if (dateTime.getMonthOfYear() == currentDateTime.getMonthOfYear()) {
                if (dateTime.getDayOfMonth() == currentDateTime.getDayOfMonth()) {
                    stringDate = dateTime.toString(
                            "'" + context.getString(R.string.today) + "' HH:mm",
                            LocaleHelper.instance.getAppLocale());
                } else if (isSameDay(currentDateTime.minusDays(1).getMillis(), dateTime.getMillis())) {
                    stringDate = dateTime.toString(
                            context.getString(R.string.yesterday),
                            LocaleHelper.instance.getAppLocale());
                } else {
                    stringDate = dateTime.toString(
                            context.getString(R.string.format_short_date),
                            LocaleHelper.instance.getAppLocale());
                }
            } else {
                stringDate = dateTime.toString(
                        context.getString(R.string.format_short_date),
                        LocaleHelper.instance.getAppLocale());
            }
        } else {
            stringDate = dateTime.toString(
                    context.getString(R.string.format_date),
                    LocaleHelper.instance.getAppLocale());
        }
        return stringDate;

    }

    /**
     * Value holder. equals and hashCode cover all four fields, so two diffs are equal only when
     * every part matches.
     */
    public static final class TimeDiff {
        private final long days;
        private final long hours;
        private final long minutes;
        private final long seconds;
        public TimeDiff(long days, long hours, long minutes, long seconds) {
            this.days = days;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }
        public final long getMinutes() {
            return minutes;
        }
        public final long getHours() {
            return hours;
        }
        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof TimeDiff) {
                    TimeDiff that = (TimeDiff)other;
                    if (this.days == that.days
                            && this.hours == that.hours
                            && this.minutes == that.minutes
                            && this.seconds == that.seconds) {
                        return true;
                    }
                }
            } else {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return ((Long.hashCode(this.days) * 31 + Long.hashCode(this.hours)) * 31 + Long.hashCode(this.minutes)) * 31 + Long.hashCode(this.seconds);
        }

        @Override
        public String toString() {
            return "TimeDiff(days=" + this.days + ", hours=" + this.hours + ", minutes=" + this.minutes + ", second=" + this.seconds + ")";
        }
    }

}
