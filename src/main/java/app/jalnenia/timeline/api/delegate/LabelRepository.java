/*
 * Forwards label reads and writes, and queries and saves of label relationships, to one LabelApi
 * held for the process lifetime. A single shared instance is created by Factory.create with
 * double-checked locking; later calls return it and ignore their argument. Nothing is cached or
 * merged here, so every Result and any suspension is exactly what the delegate produces.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.data.bean.Label;
import app.jalnenia.timeline.data.bean.LabelRelationship;
import app.jalnenia.timeline.api.LabelApi;
import app.jalnenia.timeline.api.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LabelRepository implements LabelApi {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Null until the first create; volatile so the unlocked check in create sees a completely
     * built object.
     */
    private static volatile LabelRepository instance;

    public static final LabelRepository getInstance() {
        return instance;
    }

    public static final void setInstance(LabelRepository labelRepository) {
        instance = labelRepository;
    }
    private final LabelApi localApi;

    /**
     * No null check here; constructing directly bypasses both the shared instance and
     * Factory.create's argument check.
     */
    public LabelRepository(LabelApi localApi) {
        this.localApi = localApi;
    }

    @Override
    public Object saveLabel(Label label, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.saveLabel(label, continuation);
    }

    @Override
    public Object fetchLabel(String id, Continuation<? super Result<? extends Label>> continuation) {
        // Kept apart from fetchLabelById: the two forward the same id to different delegate
        // methods.
        return this.localApi.fetchLabel(id, continuation);
    }

    @Override
    public Object countLabels(String id, Continuation<? super Result<Integer>> continuation) {
        // Returns the delegate's count for the given id as a boxed Integer inside the Result.
        return this.localApi.countLabels(id, continuation);
    }

    @Override
    public Object deleteLabel(String id, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.deleteLabel(id, continuation);
    }

    @Override
    public Object fetchRelationship(String labelId, String targetId, Continuation<? super Result<? extends LabelRelationship>> continuation) {
        return this.localApi.fetchRelationship(labelId, targetId, continuation);
    }

    @Override
    public Object saveRelationships(List<? extends LabelRelationship> relationships, Continuation<? super Result<Unit>> continuation) {
        // The list is handed over as is; an empty list reaches the delegate unchanged.
        return this.localApi.saveRelationships(relationships, continuation);
    }

    @Override
    public Object fetchAllLabels(Continuation<? super Result<? extends List<? extends Label>>> continuation) {
        return this.localApi.fetchAllLabels(continuation);
    }

    @Override
    public Object fetchLabelById(String id, Continuation<? super Result<? extends Label>> continuation) {
        return this.localApi.fetchLabelById(id, continuation);
    }

    @Override
    public Object fetchLabelsByUser(String userId, Continuation<? super Result<? extends List<? extends Label>>> continuation) {
        return this.localApi.fetchLabelsByUser(userId, continuation);
    }

    /**
     * The whole list goes to the delegate in one call rather than one call per label.
     */
    @Override
    public Object updateLabels(List<? extends Label> labels, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.updateLabels(labels, continuation);
    }

    @Override
    public Object fetchRelationshipsByLabel(String labelId, Continuation<? super Result<? extends List<? extends LabelRelationship>>> continuation) {
        return this.localApi.fetchRelationshipsByLabel(labelId, continuation);
    }

    @Override
    public Object fetchRelationshipsByLabels(String labelId, String otherId, Continuation<? super Result<? extends List<? extends LabelRelationship>>> continuation) {
        // labelId and otherId keep their order when forwarded.
        return this.localApi.fetchRelationshipsByLabels(labelId, otherId, continuation);
    }

    @Override
    public Object fetchRelationshipsByUser(String userId, Continuation<? super Result<? extends List<? extends LabelRelationship>>> continuation) {
        return this.localApi.fetchRelationshipsByUser(userId, continuation);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The outer null check avoids locking once an instance exists. The inner one, under the
         * class lock, stops two threads that both saw null from each building a repository.
         */
        public final LabelRepository create(LabelApi localApi) {
            Intrinsics.checkNotNullParameter(localApi, "localApi");
            if (LabelRepository.getInstance() == null) {
                synchronized (LabelRepository.class) {
                    if (LabelRepository.getInstance() == null) {
                        LabelRepository.setInstance(new LabelRepository(localApi));
                    }
                }
            }
            LabelRepository instance = LabelRepository.getInstance();
            // Throws if the field was cleared through setInstance between the lock and this read.
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
