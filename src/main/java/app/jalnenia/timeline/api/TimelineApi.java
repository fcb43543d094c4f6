package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.PagedResponse;
import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.Audio;
import app.jalnenia.timeline.data.bean.Note;
import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Poi;
import app.jalnenia.timeline.data.bean.Timeline;
import app.jalnenia.timeline.data.bean.Weather;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Reads and writes of stored timelines; every method suspends and resolves to a Result.
 */
public interface TimelineApi {

    Object deleteTimeline(String timelineId, Continuation<? super Result<Unit>> $completion);

    Object fetchAllTimelines(Continuation<? super Result<? extends List<? extends Timeline>>> $completion);

    Object fetchLatestTimeline(Continuation<? super Result<? extends Timeline>> $completion);

    /**
     * addNote, addPicture and addAudio attach to an item id, while addPoi and addWeather attach to
     * a timeline id.
     */
    Object addNote(String itemId, Note note, Continuation<? super Result<Unit>> $completion);

    Object updateTimelineTimes(String timelineId, long startTime, long endTime, Continuation<? super Result<Unit>> $completion);

    Object addPoi(String timelineId, Poi poi, Continuation<? super Result<Unit>> $completion);

    Object removeTimelineItem(String timeline, Continuation<? super Result<Unit>> $completion);

    /**
     * Takes two long bounds and resolves to a plain list.
     */
    Object fetchTimelinesBetween(long year, long start, Continuation<? super Result<? extends List<? extends Timeline>>> $completion);

    /**
     * The state is a plain int code; this interface places no limit on its range.
     */
    Object setTimelineState(String timelineId, int stateCode, Continuation<? super Result<Unit>> $completion);

    Object fetchRecentTimelines(Continuation<? super Result<? extends List<? extends Timeline>>> $completion);

    Object addPicture(String itemId, Picture picture, Continuation<? super Result<Unit>> $completion);

    /**
     * Takes the same kind of long span as fetchTimelinesBetween, but resolves to a PagedResponse
     * instead of a list.
     */
    Object fetchTimelineSpan(long startTime, long endTime, Continuation<? super Result<PagedResponse<Timeline>>> $completion);

    Object addWeather(String timelineId, Weather weather, Continuation<? super Result<Unit>> $completion);

    /**
     * Takes a String and a long, where fetchTimelineAt takes only the long.
     */
    Object fetchTimelineAtTime(String date, long start, Continuation<? super Result<? extends Timeline>> $completion);

    Object fetchTimelineAt(long start, Continuation<? super Result<? extends Timeline>> $completion);

    Object updateTimeline(Timeline timeline, Continuation<? super Result<Unit>> $completion);

    Object addAudio(String itemId, Audio audio, Continuation<? super Result<Unit>> $completion);

    Object fetchTimelinesByIds(String[] timelineIds, Continuation<? super Result<? extends List<? extends Timeline>>> $completion);

    Object saveTimeline(Timeline timeline, Continuation<? super Result<Unit>> $completion);

    /**
     * Selects by a single long lastSyncTime and resolves to a list.
     */
    Object fetchTimelinesSince(long lastSyncTime, Continuation<? super Result<? extends List<? extends Timeline>>> $completion);
}
