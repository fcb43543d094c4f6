/*
 * Stores labels and note-to-label links in the default Realm, running each method inside one
 * session opened by RealmProvider.useDefaultRealm and wrapped by getResult from the base class.
 * Writes go through executeTransaction, while reads return copies made by copyFromRealm, so
 * callers get unmanaged objects rather than live Realm rows. Rows are flagged rather than removed:
 * isDelete and needUpload are set to 1, and several queries keep only rows whose isDelete is 0.
 * Lookups that find nothing come back as error results carrying an empty list or a NULL object,
 * not as success.
 */
package app.jalnenia.timeline.data.source.local

import app.jalnenia.timeline.api.LabelApi
import app.jalnenia.timeline.api.result.ResponseFactory
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.cache.realm.RealmProvider
import app.jalnenia.timeline.data.bean.Label
import app.jalnenia.timeline.data.bean.LabelRelationship
import app.jalnenia.timeline.data.bean.Note
import app.jalnenia.timeline.util.isCollectionNotEmpty

class LabelLocalDataSource : BaseLocalDataSource(), LabelApi {

    /**
     * Takes a note id, not a label id: every relationship of that note is flagged deleted and
     * pending upload, while the Label rows themselves stay untouched.
     */
    override suspend fun deleteLabel(noteId: String): Result<Unit> = getResult {
        RealmProvider.useDefaultRealm { realm ->
            val updateRelationships = realm.where(LabelRelationship::class.java)
                .equalTo("noteId", noteId)
                .findAll()

            // With no matching relationship, no transaction is opened and the call still returns
            // success.
            if (isCollectionNotEmpty(updateRelationships)) {
                realm.executeTransaction {
                    // Bulk setters on RealmResults change managed rows, so they must run inside
                    // the transaction.
                    updateRelationships.setInt("isDelete", 1)
                    updateRelationships.setInt("needUpload", 1)
                }
            }
            ResponseFactory.createSuccess(Unit)
        }
    }

    /**
     * insertOrUpdate writes the whole list in one transaction, overwriting rows whose primary key
     * already exists.
     */
    override suspend fun updateLabels(labels: List<Label>): Result<Unit> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.executeTransaction {
                    it.insertOrUpdate(labels)
                }
                ResponseFactory.createSuccess(Unit)
            }
        }

    /**
     * Matches the name exactly and does not filter on isDelete, so a deleted label can still be
     * returned; with duplicate names only the first match is used.
     */
    override suspend fun fetchLabel(labelName: String): Result<Label> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                val label = realm.where(Label::class.java)
                    .equalTo("label", labelName)
                    .findFirst()
                if (label != null) {
                    ResponseFactory.createSuccess(realm.copyFromRealm(label))
                } else {
                    ResponseFactory.createError(Label.NULL)
                }
            }
        }

    /**
     * Moves every relationship from oldLabelId to newLabelId, deleted ones included, and flags
     * them for upload.
     */
    override suspend fun fetchRelationshipsByLabels(
        oldLabelId: String,
        newLabelId: String
    ): Result<List<LabelRelationship>> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                val labelRelationships = realm.where(LabelRelationship::class.java)
                    .equalTo("labelId", oldLabelId)
                    .findAll()
                if (isCollectionNotEmpty(labelRelationships)) {
                    // The copy is taken before the transaction, so the returned items still hold
                    // the old id; e.g. two links moved from label A to label B come back with
                    // labelId A while the stored rows now say B.
                    val items = realm.copyFromRealm(labelRelationships)
                    realm.executeTransaction {
                        labelRelationships.setString("labelId", newLabelId)
                        labelRelationships.setInt("needUpload", 1)
                    }
                    ResponseFactory.createSuccess(items)
                } else {
                    // No relationship on the old label means nothing is written and an error with
                    // an empty list is returned.
                    ResponseFactory.createError(emptyList())
                }
            }
        }

    override suspend fun saveLabel(label: Label): Result<Unit> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.executeTransaction {
                    it.insertOrUpdate(label)
                }
                ResponseFactory.createSuccess(Unit)
            }
        }

    override suspend fun saveRelationships(relationships: List<LabelRelationship>): Result<Unit> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                realm.executeTransaction {
                    it.insertOrUpdate(relationships)
                }
                ResponseFactory.createSuccess(Unit)
            }
        }

    override suspend fun fetchLabelById(id: String): Result<Label> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                val labelObject = realm.where(Label::class.java)
                    .equalTo("uuid", id)
                    .findFirst()
                if (labelObject != null) {
                    ResponseFactory.createSuccess(realm.copyFromRealm(labelObject))
                } else {
                    ResponseFactory.createError(Label.NULL)
                }
            }
        }

    /**
     * Only labels whose isDelete is 0 are listed; an empty table and a table of deleted labels
     * both give an error.
     */
    override suspend fun fetchAllLabels(): Result<List<Label>> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                val labelList = realm.where(Label::class.java)
                    .equalTo("isDelete", 0)
                    .findAll()
                if (isCollectionNotEmpty(labelList)) {
                    ResponseFactory.createSuccess(realm.copyFromRealm(labelList))
                } else {
                    ResponseFactory.createError(emptyList())
                }

            }
        }

    /**
     * Matches labels whose name contains labelName anywhere, so "work" also finds "homework";
     * deleted labels are skipped.
     */
    override suspend fun fetchLabelsByUser(labelName: String): Result<List<Label>> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                val labels = realm.where(Label::class.java)
                    .contains("label", labelName)
                    .equalTo("isDelete", 0)
                    .findAll()
                if (isCollectionNotEmpty(labels)) {
                    ResponseFactory.createSuccess(realm.copyFromRealm(labels))
                } else {
                    ResponseFactory.createError(emptyList())
                }
            }
        }

    /**
     * Counts live notes reached through live relationships: three live links to one label, where
     * one linked note has isDelete 1, give 2.
     */
    override suspend fun countLabels(labelId: String): Result<Int> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                var count = 0
                val labels = realm.where(LabelRelationship::class.java)
                    .equalTo("isDelete", 0)
                    .equalTo("labelId", labelId)
                    .findAll()
                if (isCollectionNotEmpty(labels)) {
                    // Filtering notes with in collapses repeated note ids, so two relationships to
                    // the same note count once.
                    count = realm.where(Note::class.java)
                        .`in`("uuid", realm.copyFromRealm(labels).map { it.noteId }.toTypedArray())
                        .equalTo("isDelete", 0)
                        .count()
                        .toInt()
                }
                // Unlike the list lookups, finding no relationship is a success with count 0.
                ResponseFactory.createSuccess(count)
            }
        }

    override suspend fun fetchRelationship(noteId: String, labelId: String): Result<LabelRelationship> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                val relationship = realm.where(LabelRelationship::class.java)
                    .equalTo("noteId", noteId)
                    .equalTo("labelId", labelId)
                    .findFirst()
                if (relationship != null) {
                    ResponseFactory.createSuccess(realm.copyFromRealm(relationship))
                } else {
                    ResponseFactory.createError(LabelRelationship.NULL)
                }
            }
        }

    /**
     * Returns relationships whatever their isDelete value.
     */
    override suspend fun fetchRelationshipsByLabel(labelId: String): Result<List<LabelRelationship>> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                val relationships = realm.where(LabelRelationship::class.java)
                    .equalTo("labelId", labelId)
                    .findAll()

                if (isCollectionNotEmpty(relationships)) {
                    ResponseFactory.createSuccess(realm.copyFromRealm(relationships))
                } else {
                    ResponseFactory.createError(emptyList())
                }
            }
        }

    /**
     * Takes a note id and returns only that note's relationships whose isDelete is 0.
     */
    override suspend fun fetchRelationshipsByUser(noteId: String): Result<List<LabelRelationship>> =
        getResult {
            RealmProvider.useDefaultRealm { realm ->
                val relationships = realm.where(LabelRelationship::class.java)
                    .equalTo("noteId", noteId)
                    .equalTo("isDelete", 0)
                    .findAll()

                if (isCollectionNotEmpty(relationships)) {
                    ResponseFactory.createSuccess(realm.copyFromRealm(relationships))
                } else {
                    ResponseFactory.createError(emptyList())
                }
            }
        }

    companion object {

        /**
         * Volatile lets the unsynchronized first check see an instance assigned by another thread.
         */
        @Volatile
        private var instance: LabelLocalDataSource? = null

        fun getInstance(): LabelLocalDataSource {
            if (instance == null) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                synchronized(LabelLocalDataSource::class.java) {
                    if (instance == null) {
                        instance = LabelLocalDataSource()
                    }
                }
            }

            // Non-null here, because the branch above assigns it whenever it was null.
            return instance!!
        }
    }
}
