package app.jalnenia.timeline.data.source.local

import app.jalnenia.timeline.api.result.ApiResponse
import app.jalnenia.timeline.api.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseLocalDataSource {

    // Runs the block on the IO dispatcher and wraps its response, or any exception, in a Result.
    protected suspend fun <T> getResult(block: suspend () -> ApiResponse<T>): Result<T> {
        return try {
            // Runs block on the IO dispatcher, so callers may suspend here from any thread.
            val response = withContext(Dispatchers.IO) { block() }
            // A response that is not successful becomes an error result, not an exception.
            if (response.isSuccess) {
                Result.fromApiSuccess(response)
            } else {
                Result.fromApiError(response)
            }
        } catch (e: Exception) {
            Result.fromThrowable(e)
        }
    }
}
