/*
 * Sends note saving and bulk note removal to one local NoteApi and keeps a single shared instance
 * of itself, made by Factory.create on first use.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.data.bean.Note;
import app.jalnenia.timeline.api.NoteApi;
import app.jalnenia.timeline.api.result.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NoteRepository implements NoteApi {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Volatile so a published instance is seen fully constructed outside the lock.
     */
    private static volatile NoteRepository instance;

    public static final NoteRepository getInstance() {
        return instance;
    }

    public static final void setInstance(NoteRepository noteRepository) {
        instance = noteRepository;
    }
    private final NoteApi localApi;

    public NoteRepository(NoteApi localApi) {
        this.localApi = localApi;
    }

    @Override
    public Object saveNote(Note note, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.saveNote(note, continuation);
    }

    /**
     * Only the id array is forwarded; deleteNotes below also passes a field name and value.
     */
    @Override
    public Object removeNotes(String[] ids, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.removeNotes(ids, continuation);
    }

    /**
     * ids, field and value reach the delegate in the same order and unchanged.
     */
    @Override
    public Object deleteNotes(String[] ids, String field, String value, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.deleteNotes(ids, field, value, continuation);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The first call fixes the delegate; later calls with another NoteApi still return the
         * repository built around the first.
         */
        public final NoteRepository create(NoteApi localApi) {
            Intrinsics.checkNotNullParameter(localApi, "localApi");
            if (NoteRepository.getInstance() == null) {
                synchronized (NoteRepository.class) {
                    if (NoteRepository.getInstance() == null) {
                        NoteRepository.setInstance(new NoteRepository(localApi));
                    }
                }
            }
            // Re-read after the lock so a thread that lost the race returns the instance another
            // thread set.
            NoteRepository instance = NoteRepository.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
