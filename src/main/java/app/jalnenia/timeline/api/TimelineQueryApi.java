package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.PagedResponse;
import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.LatlonRange;
import app.jalnenia.timeline.data.bean.Timeline;

import kotlin.coroutines.Continuation;

/**
 * Read-only queries. Every method resolves to a PagedResponse except fetchTimeline, which resolves
 * to one Timeline.
 */
public interface TimelineQueryApi {

    Object fetchTimelinesInRange(LatlonRange range, Continuation<? super Result<PagedResponse<Timeline>>> $completion);

    Object fetchTimelines(Continuation<? super Result<PagedResponse<Timeline>>> $completion);

    Object fetchTimelineSummary(Continuation<? super Result<PagedResponse<Timeline>>> $completion);

    /**
     * Takes a single String yet still resolves to a page.
     */
    Object fetchTimelineById(String dateText, Continuation<? super Result<PagedResponse<Timeline>>> $completion);

    Object fetchTimelineList(Continuation<? super Result<PagedResponse<Timeline>>> $completion);

    Object fetchTimeline(String timelineId, Continuation<? super Result<? extends Timeline>> $completion);

    /**
     * The second argument is a boolean, not a second date string as in fetchTimelinesByDate.
     */
    Object fetchTimelinesPaged(String startDate, boolean endDate, Continuation<? super Result<PagedResponse<Timeline>>> $completion);

    Object fetchAllTimelines(Continuation<? super Result<PagedResponse<Timeline>>> $completion);

    Object fetchTimelinesByDate(String startDate, String endDate, Continuation<? super Result<PagedResponse<Timeline>>> $completion);
}
