package app.jalnenia.timeline.api

import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.graphql.LoginQuery
import app.jalnenia.timeline.graphql.PostCreateMutation
import app.jalnenia.timeline.graphql.PostListQuery
import app.jalnenia.timeline.graphql.PostReportMutation
import app.jalnenia.timeline.graphql.PostUpdateMutation
import app.jalnenia.timeline.graphql.UploadConfigQuery
import app.jalnenia.timeline.graphql.UserQuery
import app.jalnenia.timeline.graphql.UserUpdateMutation

/**
 * Results carry GraphQL query and mutation Data types rather than app beans.
 */
interface UserProfileApi {

    suspend fun fetchUserRecord(key: String, password: String): Result<LoginQuery.Data>

    suspend fun fetchPostList(userId: String?, catId: String = "list:all", size: Int = 25, cursor: String?): Result<PostListQuery.Data>

    suspend fun fetchStatus(postId: String): Result<PostReportMutation.PostReportData>

    suspend fun fetchUploadConfig(zone: String = "avatar"): Result<UploadConfigQuery.Data>

    suspend fun fetchBadge(id: String): Result<UserQuery.Data>

    suspend fun updateUserInfo(nickname: String? = null, profilePhoto: String? = null, gender: Int? = null, isDig: Boolean? = null): Result<UserUpdateMutation.Data>

    suspend fun postBody(body: String, catId: String? = null): Result<PostCreateMutation.Data>

    /**
     * deleted defaults to false, never null.
     */
    suspend fun postUpdate(postId: String, liked: Boolean? = null, deleted: Boolean = false): Result<PostUpdateMutation.PostUpdateData>
}
