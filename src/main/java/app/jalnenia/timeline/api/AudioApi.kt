package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.Audio

/**
 * Every call suspends and resolves to a Result, holding either data or Unit.
 */
interface AudioApi {

    suspend fun fetchAudioList(): Result<out List<Audio>>

    /**
     * contentLength is a long, so sizes past the int range fit.
     */
    suspend fun saveAudio(timelineId: String, dateHeader: String, lastModified: String, contentLength: Long): Result<Unit>

    suspend fun uploadAudio(path: String, type: String, text: String, count: Long): Result<Unit>

    suspend fun deleteAudio(audioId: String): Result<Unit>

    /**
     * Batch form of deleteAudio, taking an array of ids.
     */
    suspend fun deleteAudios(audioIds: Array<String>): Result<Unit>
}
