/*
 * Wraps remote calls, either Apollo GraphQL calls or calls returning ApiResponse, so that each one
 * ends in a Result instead of throwing. Subclasses pass a suspend block that builds the call. On
 * failure, shared error handling runs on the main dispatcher before the error Result is built.
 * Exceptions are logged and turned into Result.fromThrowable.
 */
package app.jalnenia.timeline.data.remote

import app.jalnenia.timeline.JalneniaApplication
import app.jalnenia.timeline.component.net.client.error.ApiErrorHandler
import app.jalnenia.timeline.component.net.client.error.NumberChecker
import app.jalnenia.timeline.component.net.client.error.ServiceErrorCodeActionsProvider
import app.jalnenia.timeline.api.result.ApiResponse
import app.jalnenia.timeline.api.result.Result
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.coroutines.await
import app.common.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseRemoteDataSource {

    protected suspend fun <T : Any> getGraphqlResult(block: suspend () -> ApolloCall<T>): Result<T> {
        return try {
            val response = block.invoke()

            val typedResponse = response.await()
            // Both checks must pass, so a response that carries data but also reports errors is
            // treated as a failure.
            if (!typedResponse.hasErrors() && typedResponse.data != null) {
                Result.fromSuccessResponse(typedResponse)
            } else {
                // The handler call and the Result construction both run inside
                // withContext(Dispatchers.Main), and the Result is returned from that block.
                withContext(Dispatchers.Main) {
                    ApiErrorHandler.handleApiError(typedResponse)
                    Result.fromErrorResponse(typedResponse)
                }
            }
        } catch (e: Exception) {
            // This catch covers exceptions from invoke, await and the error handlers alike, so
            // none of them propagate to the caller.
            Logger.w(e, null)
            Result.fromThrowable(e)
        }
    }

    protected suspend fun <T : Any> getResult(block: suspend () -> ApiResponse<T>): Result<T> {
        try {
            val response = block.invoke()
            return if (response.isSuccess()) {
                Result.fromApiSuccess(response)
            } else {
                //发生错误，做处理
                withContext(Dispatchers.Main) {
                    cacheResult(response)
                    Result.fromApiError(response)
                }
            }
        } catch (e: Exception) {
            Logger.w(e, null)
            return Result.fromThrowable(e)
        }
    }

    private suspend fun <T : Any> cacheResult(response: ApiResponse<T>) {
        val code = response.code
        val description = response.description
        // Codes that NumberChecker reports as longer than six digits trigger no service action,
        // and only the error Result is returned.
        if (NumberChecker.INSTANCE.hasMoreThanSixDigits(code)) {
            return
        }

        ServiceErrorCodeActionsProvider.exec(
            JalneniaApplication.getInstance(),
            code,
            description
        )
    }
}
