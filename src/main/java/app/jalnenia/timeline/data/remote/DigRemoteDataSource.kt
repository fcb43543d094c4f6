/*
 * Exposes the profile and post GraphQL operations of UserProfileApi through one shared Apollo
 * client built by AnonymousApiClient. Each method builds a query or mutation from its arguments
 * and hands the call to getGraphqlResult from BaseRemoteDataSource, which yields the Result.
 * Callers get the single instance through getInstance, because the constructor is private.
 */
package app.jalnenia.timeline.data.remote

import app.jalnenia.timeline.network.client.AnonymousApiClient
import app.jalnenia.timeline.api.result.Result
import app.jalnenia.timeline.api.UserProfileApi
import app.jalnenia.timeline.graphql.LoginQuery
import app.jalnenia.timeline.graphql.PostCreateMutation
import app.jalnenia.timeline.graphql.PostListQuery
import app.jalnenia.timeline.graphql.PostReportMutation
import app.jalnenia.timeline.graphql.PostUpdateMutation
import app.jalnenia.timeline.graphql.UploadConfigQuery
import app.jalnenia.timeline.graphql.UserQuery
import app.jalnenia.timeline.graphql.UserUpdateMutation

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.cache.http.HttpCachePolicy

class DigRemoteDataSource private constructor() : BaseRemoteDataSource(), UserProfileApi {

    /**
     * Built once per instance, so every operation of the singleton reuses the same Apollo client.
     */
    private val mClient: ApolloClient = AnonymousApiClient.getInstance().createApolloClient()

    override suspend fun fetchUserRecord(username: String, applyTime: String): Result<LoginQuery.Data> {
        return getGraphqlResult { mClient.query(LoginQuery(username, applyTime)) }
    }

    override suspend fun fetchBadge(id: String): Result<UserQuery.Data> {
        // Input.optional leaves a null argument out of the request rather than sending an explicit
        // null, so here and in the later calls the server sees absent fields for null values.
        return getGraphqlResult { mClient.query(UserQuery(Input.optional(id))) }
    }

    override suspend fun fetchUploadConfig(zone: String): Result<UploadConfigQuery.Data> {
        return getGraphqlResult { mClient.query(UploadConfigQuery(Input.fromNullable(zone))) }
    }

    override suspend fun fetchPostList(postType: String?, bookmarkType: String, pageSize: Int, cursor: String?): Result<PostListQuery.Data> {
        // NETWORK_FIRST asks the network first and falls back to the HTTP cache only when the
        // request fails, so the post list can still load offline after one successful fetch.
        return getGraphqlResult { mClient.query(PostListQuery(Input.optional(postType), Input.optional(bookmarkType), Input.optional(pageSize), Input.optional(cursor)))
                .toBuilder().httpCachePolicy(HttpCachePolicy.NETWORK_FIRST).build() }
    }

    override suspend fun postUpdate(postId: String, status: Boolean?, attention: Boolean): Result<PostUpdateMutation.PostUpdateData> {
        return getGraphqlResult { mClient.mutate(PostUpdateMutation(postId, Input.optional(status), Input.optional(attention))) }
    }

    override suspend fun fetchStatus(id: String): Result<PostReportMutation.PostReportData> {
        return getGraphqlResult { mClient.mutate(PostReportMutation(id)) }
    }

    override suspend fun updateUserInfo(username: String?, signature: String?, payNum: Int?, allowNSFW: Boolean?): Result<UserUpdateMutation.Data> {
        return getGraphqlResult { mClient.mutate(UserUpdateMutation(Input.optional(username), Input.optional(signature), Input.optional(payNum), Input.optional(allowNSFW))) }
    }

    override suspend fun postBody(content: String, catId: String?): Result<PostCreateMutation.Data> {
        return getGraphqlResult { mClient.mutate(PostCreateMutation(content, Input.optional(catId))) }
    }

    companion object {
        @Volatile
        private var instance: DigRemoteDataSource? = null

        /**
         * Double-checked locking: the unlocked check skips synchronization once the instance
         * exists, and the second check inside the lock stops two threads that both saw null from
         * each creating an instance.
         */
        fun getInstance(): DigRemoteDataSource {
            if (instance == null) {
                synchronized(DigRemoteDataSource::class.java) {
                    if (instance == null) {
                        instance = DigRemoteDataSource()
                    }
                }
            }
            // Cannot be null here, because the locked block assigns the instance whenever it is
            // still null.
            return instance!!
        }
    }
}
