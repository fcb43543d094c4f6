/*
 * Forwards profile, post and login operations to a single remote UserProfileApi, whose results
 * carry the Data types of GraphQL query and mutation classes. One shared instance is built by
 * Factory.create on the first call under a class lock and returned unchanged afterwards. No state
 * is kept besides the delegate, so each call's Result or suspension is the delegate's own.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.api.UserProfileApi;
import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.graphql.LoginQuery;
import app.jalnenia.timeline.graphql.PostCreateMutation;
import app.jalnenia.timeline.graphql.PostListQuery;
import app.jalnenia.timeline.graphql.PostReportMutation;
import app.jalnenia.timeline.graphql.PostUpdateMutation;
import app.jalnenia.timeline.graphql.UploadConfigQuery;
import app.jalnenia.timeline.graphql.UserQuery;
import app.jalnenia.timeline.graphql.UserUpdateMutation;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StatsRepository implements UserProfileApi {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Volatile so the unlocked read in create never sees a partly built repository.
     */
    private static volatile StatsRepository instance;

    public static final StatsRepository getInstance() {
        return instance;
    }

    public static final void setInstance(StatsRepository statsRepository) {
        instance = statsRepository;
    }
    private final UserProfileApi remoteApi;

    public StatsRepository(UserProfileApi remoteApi) {
        this.remoteApi = remoteApi;
    }

    @Override
    public Object fetchPostList(String id, String cursor, int limit, String type, Continuation<? super Result<PostListQuery.Data>> continuation) {
        // cursor, limit and type pass through untouched; limit is a primitive int and so is never
        // null, unlike cursor.
        return this.remoteApi.fetchPostList(id, cursor, limit, type, continuation);
    }

    @Override
    public Object fetchUserRecord(String account, String code, Continuation<? super Result<LoginQuery.Data>> continuation) {
        // Returns LoginQuery data for the given account and code.
        return this.remoteApi.fetchUserRecord(account, code, continuation);
    }

    @Override
    public Object postUpdate(String id, Boolean value, boolean flag, Continuation<? super Result<PostUpdateMutation.PostUpdateData>> continuation) {
        // value is a nullable boxed Boolean, while flag is a primitive that always has a value.
        return this.remoteApi.postUpdate(id, value, flag, continuation);
    }

    @Override
    public Object fetchUploadConfig(String type, Continuation<? super Result<UploadConfigQuery.Data>> continuation) {
        return this.remoteApi.fetchUploadConfig(type, continuation);
    }

    @Override
    public Object fetchBadge(String id, Continuation<? super Result<UserQuery.Data>> continuation) {
        return this.remoteApi.fetchBadge(id, continuation);
    }

    @Override
    public Object postBody(String id, String content, Continuation<? super Result<PostCreateMutation.Data>> continuation) {
        return this.remoteApi.postBody(id, content, continuation);
    }

    @Override
    public Object fetchStatus(String id, Continuation<? super Result<PostReportMutation.PostReportData>> continuation) {
        // Returns PostReportMutation data for the given id.
        return this.remoteApi.fetchStatus(id, continuation);
    }

    @Override
    public Object updateUserInfo(String name, String description, Integer number, Boolean flag, Continuation<? super Result<UserUpdateMutation.Data>> continuation) {
        // number and flag are boxed and may be null; they reach the delegate as given.
        return this.remoteApi.updateUserInfo(name, description, number, flag, continuation);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Once an instance exists, the remoteApi argument is null-checked and then ignored.
         */
        public final StatsRepository create(UserProfileApi remoteApi) {
            Intrinsics.checkNotNullParameter(remoteApi, "remoteApi");
            if (StatsRepository.getInstance() == null) {
                synchronized (StatsRepository.class) {
                    if (StatsRepository.getInstance() == null) {
                        StatsRepository.setInstance(new StatsRepository(remoteApi));
                    }
                }
            }
            StatsRepository instance = StatsRepository.getInstance();
            // Throws if another thread cleared the field after the lock was released.
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
