package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.Label;
import app.jalnenia.timeline.data.bean.LabelRelationship;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Label and relationship storage; every call suspends and resolves to a Result.
 */
public interface LabelApi {

    Object fetchLabel(String userId, Continuation<? super Result<? extends Label>> $completion);

    /**
     * Returns a list for a pair of label ids; fetchRelationship takes the same pair but resolves
     * to a single relationship.
     */
    Object fetchRelationshipsByLabels(String fromLabelId, String toLabelId, Continuation<? super Result<? extends List<? extends LabelRelationship>>> $completion);

    Object fetchLabelsByUser(String userId, Continuation<? super Result<? extends List<? extends Label>>> $completion);

    Object fetchLabelById(String userId, Continuation<? super Result<? extends Label>> $completion);

    Object fetchAllLabels(Continuation<? super Result<? extends List<? extends Label>>> $completion);

    Object fetchRelationship(String fromLabelId, String toLabelId, Continuation<? super Result<? extends LabelRelationship>> $completion);

    Object fetchRelationshipsByUser(String userId, Continuation<? super Result<? extends List<? extends LabelRelationship>>> $completion);

    Object fetchRelationshipsByLabel(String labelId, Continuation<? super Result<? extends List<? extends LabelRelationship>>> $completion);

    /**
     * Resolves to an Integer count inside the Result.
     */
    Object countLabels(String userId, Continuation<? super Result<Integer>> $completion);

    /**
     * Batch writes take whole lists, while saveLabel writes a single label.
     */
    Object updateLabels(List<? extends Label> labels, Continuation<? super Result<Unit>> $completion);

    Object saveRelationships(List<? extends LabelRelationship> relationships, Continuation<? super Result<Unit>> $completion);

    Object saveLabel(Label label, Continuation<? super Result<Unit>> $completion);

    Object deleteLabel(String userId, Continuation<? super Result<Unit>> $completion);
}
