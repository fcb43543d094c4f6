/*
 * Rewrites, saves and soft-deletes notes in the default Realm through one shared instance. Each
 * operation runs inside getResult and opens the Realm through RealmProvider.useDefaultRealm.
 * Changes are made in write transactions, and edited or removed notes are flagged for upload
 * instead of being erased.
 */
package app.jalnenia.timeline.data.source.local

import app.jalnenia.timeline.util.isCollectionNotEmpty
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.api.NoteApi
import app.jalnenia.timeline.cache.realm.RealmProvider
import io.realm.RealmResults

class NoteLocalDataSource : BaseLocalDataSource(), NoteApi {
    companion object {
        @Volatile
        private var instance: NoteLocalDataSource? = null

        /**
         * Double-checked locking on the class lock keeps a single instance across threads.
         */
        fun getInstance(): NoteLocalDataSource {
            if (instance == null) {
                synchronized(NoteLocalDataSource::class.java) {
                    if (instance == null) {
                        instance = NoteLocalDataSource()
                    }
                }
            }
            return instance!!
        }
    }

    override suspend fun deleteNotes(
        ids: Array<String>,
        oldText: String,
        newText: String
    ): app.jalnenia.timeline.api.result.Result<Unit> = getResult {
        RealmProvider.useDefaultRealm {
            // Matches notes whose uuid is in ids, and ids with no stored note are skipped.
            val notes: RealmResults<Note> = it.where(Note::class.java)
                .`in`("uuid", ids)
                .findAll()
            if (isCollectionNotEmpty(notes)) {
                // One transaction per note: replace the label text in its content and flag it for upload
                for (element in notes) {
                    // Each note commits on its own, so a failure partway through leaves the
                    // earlier notes already rewritten.
                    it.executeTransaction {
                        // Case-sensitive replace of every occurrence: with oldText "work" and
                        // newText "job", "work, Work" becomes "job, Work".
                        element.content = element.content.replace(oldText, newText, false)
                        element.needUpload()
                    }
                }
            }
            // Success is returned even when no uuid matched.
            ResponseFactory.createSuccess(Unit)
        }
    }

    override suspend fun saveNote(note: Note): app.jalnenia.timeline.api.result.Result<Unit> =
        getResult {
            RealmProvider.useDefaultRealm {
                // insertOrUpdate overwrites a stored note with the same primary key instead of
                // adding a second one.
                it.executeTransaction { realm ->
                    realm.insertOrUpdate(note)
                }
            }
            ResponseFactory.createSuccess(Unit)
        }

    override suspend fun removeNotes(ids: Array<String>): app.jalnenia.timeline.api.result.Result<Unit> =
        getResult {
            RealmProvider.useDefaultRealm {
                val result = it.where(Note::class.java)
                    .`in`("uuid", ids)
                    .findAll()
                if (result != null) {
                    // Soft delete: mark as deleted and flag for upload
                    it.executeTransaction {
                        // setValue writes the field on every matched row, and both flags commit
                        // together in this one transaction.
                        result.setValue("isDelete", 1)
                        result.setValue("needUpload", 1)
                    }
                    ResponseFactory.createSuccess(Unit)
                } else {
                    ResponseFactory.createError(Unit)
                }
            }
        }
}
