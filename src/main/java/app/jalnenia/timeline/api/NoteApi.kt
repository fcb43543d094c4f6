package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.Note

interface NoteApi {

    suspend fun saveNote(note: Note): Result<Unit>

    /**
     * Takes an array of note ids plus two further String ids; removeNotes takes only an array.
     */
    suspend fun deleteNotes(noteId: Array<String>, userId: String, timeLineId: String): Result<Unit>

    suspend fun removeNotes(userId: Array<String>): Result<Unit>
}
