package app.jalnenia.timeline.data.bean

/**
 * The span of the recorded days, start of the first record to end of the last, and the days that
 * hold records, keyed as yyyyMMdd ints: true when one of that day's records is available.
 */
class CalendarRangeData {
    var startTime = 0L
    var endTime = 0L
    val dayMap = HashMap<Int, Boolean>()
}
