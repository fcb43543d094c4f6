package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.data.bean.Label
import app.jalnenia.timeline.data.bean.LabelRelationship

/**
 * Label and relationship storage; every call suspends and resolves to a Result.
 */
interface LabelApi {

    suspend fun fetchLabel(userId: String): Result<out Label>

    /**
     * Returns a list for a pair of label ids; fetchRelationship takes the same pair but resolves
     * to a single relationship.
     */
    suspend fun fetchRelationshipsByLabels(fromLabelId: String, toLabelId: String): Result<out List<LabelRelationship>>

    suspend fun fetchLabelsByUser(userId: String): Result<out List<Label>>

    suspend fun fetchLabelById(userId: String): Result<out Label>

    suspend fun fetchAllLabels(): Result<out List<Label>>

    suspend fun fetchRelationship(fromLabelId: String, toLabelId: String): Result<out LabelRelationship>

    suspend fun fetchRelationshipsByUser(userId: String): Result<out List<LabelRelationship>>

    suspend fun fetchRelationshipsByLabel(labelId: String): Result<out List<LabelRelationship>>

    /**
     * Resolves to an Integer count inside the Result.
     */
    suspend fun countLabels(userId: String): Result<Int>

    /**
     * Batch writes take whole lists, while saveLabel writes a single label.
     */
    suspend fun updateLabels(labels: List<Label>): Result<Unit>

    suspend fun saveRelationships(relationships: List<LabelRelationship>): Result<Unit>

    suspend fun saveLabel(label: Label): Result<Unit>

    suspend fun deleteLabel(userId: String): Result<Unit>
}
