package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.Note;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface NoteApi {

    Object saveNote(Note note, Continuation<? super Result<Unit>> $completion);

    /**
     * Takes an array of note ids plus two further String ids; removeNotes takes only an array.
     */
    Object deleteNotes(String[] noteId, String userId, String timeLineId, Continuation<? super Result<Unit>> $completion);

    Object removeNotes(String[] userId, Continuation<? super Result<Unit>> $completion);
}
