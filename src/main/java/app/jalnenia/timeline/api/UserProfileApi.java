package app.jalnenia.timeline.api;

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

/**
 * Results carry GraphQL query and mutation Data types rather than app beans.
 */
public interface UserProfileApi {

    Object fetchUserRecord(String timelineId, String text, Continuation<? super Result<LoginQuery.Data>> $completion);

    /**
     * Argument order is String, String, int, String; DefaultArgs can fill in the second and third.
     */
    Object fetchPostList(String timelineId, String userId, int text, String count, Continuation<? super Result<PostListQuery.Data>> $completion);

    Object fetchStatus(String timelineId, Continuation<? super Result<PostReportMutation.PostReportData>> $completion);

    Object fetchUploadConfig(String timelineId, Continuation<? super Result<UploadConfigQuery.Data>> $completion);

    Object fetchBadge(String timelineId, Continuation<? super Result<UserQuery.Data>> $completion);

    Object updateUserInfo(String catId, String avatar, Integer text, Boolean name, Continuation<? super Result<UserUpdateMutation.Data>> $completion);

    Object postBody(String timelineId, String userId, Continuation<? super Result<PostCreateMutation.Data>> $completion);

    /**
     * The third argument is a primitive boolean, so its default is false, never null.
     */
    Object postUpdate(String timelineId, Boolean text, boolean isEntry, Continuation<? super Result<PostUpdateMutation.PostUpdateData>> $completion);

    // Fills in default argument values; each set bit of the mask marks an omitted parameter.
    public static final class DefaultArgs {
        /**
         * Mask bit 2 marks the second argument and bit 4 the third; the first and fourth are
         * always passed through. With mask 6 the call becomes fetchPostList(first, "list:all", 25,
         * fourth, continuation).
         */
        public static Object fetchPostList$default(UserProfileApi this_fetchPostList, String text, String userId, int id, String timelineId, Continuation continuation, int i, Object obj) {
            // A non-null final argument signals a super call, which this path cannot serve, so it
            // throws instead of calling.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchPostList");
            }
            int count;
            String id2;
            if ((i & 2) != 0) {
                id2 = "list:all";
            } else {
                id2 = userId;
            }
            if ((i & 4) != 0) {
                count = 25;
            } else {
                count = id;
            }
            return this_fetchPostList.fetchPostList(text, id2, count, timelineId, continuation);
        }

        /**
         * Only bit 1 is read; when it is set, the single String argument becomes "avatar".
         */
        public static Object fetchUploadConfig$default(UserProfileApi this_fetchUploadConfig, String text, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchUploadConfig");
            }
            if ((i & 1) != 0) {
                text = "avatar";
            }
            return this_fetchUploadConfig.fetchUploadConfig(text, continuation);
        }

        /**
         * Bit 2 sets the second argument to null; the first is always passed as given.
         */
        public static Object postBody$default(UserProfileApi this_postBody, String timelineId, String body, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postBody");
            }
            String catId;
            if ((i & 2) != 0) {
                catId = null;
            } else {
                catId = body;
            }
            return this_postBody.postBody(timelineId, catId, continuation);
        }

        /**
         * Bit 2 nulls the Boolean second argument. Bit 4 sets the primitive third to false. Mask 6
         * yields postUpdate(first, null, false, continuation).
         */
        public static Object postUpdate$default(UserProfileApi this_postUpdate, String text, Boolean position, boolean userId, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postUpdate");
            }
            Boolean bool;
            if ((i & 2) != 0) {
                bool = null;
            } else {
                bool = position;
            }
            if ((i & 4) != 0) {
                userId = false;
            }
            return this_postUpdate.postUpdate(text, bool, userId, continuation);
        }

        /**
         * All four arguments are optional, on bits 1, 2, 4 and 8, and each defaults to null. Mask
         * 15 calls updateUserInfo(null, null, null, null, continuation); mask 0 passes all four
         * through.
         */
        public static Object updateUserInfo$default(UserProfileApi this_updateUserInfo, String position, String timelineId, Integer radius, Boolean catId, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateUserInfo");
            }
            String avatar;
            String gender;
            Integer nickname;
            Boolean isFit;
            if ((i & 1) != 0) {
                avatar = null;
            } else {
                avatar = position;
            }
            if ((i & 2) != 0) {
                gender = null;
            } else {
                gender = timelineId;
            }
            if ((i & 4) != 0) {
                nickname = null;
            } else {
                nickname = radius;
            }
            if ((i & 8) != 0) {
                isFit = null;
            } else {
                isFit = catId;
            }
            return this_updateUserInfo.updateUserInfo(avatar, gender, nickname, isFit, continuation);
        }
    }
}
