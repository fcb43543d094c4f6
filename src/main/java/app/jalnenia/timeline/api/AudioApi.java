package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.Audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Every call suspends and resolves to a Result, holding either data or Unit.
 */
public interface AudioApi {

    Object fetchAudioList(Continuation<? super Result<? extends List<? extends Audio>>> $completion);

    /**
     * contentLength is a long, so sizes past the int range fit.
     */
    Object saveAudio(String timelineId, String dateHeader, String lastModified, long contentLength, Continuation<? super Result<Unit>> $completion);

    Object uploadAudio(String path, String type, String text, long count, Continuation<? super Result<Unit>> $completion);

    Object deleteAudio(String audioId, Continuation<? super Result<Unit>> $completion);

    /**
     * Batch form of deleteAudio, taking an array of ids.
     */
    Object deleteAudios(String[] audioIds, Continuation<? super Result<Unit>> $completion);
}
