package app.jalnenia.timeline.api.result

/**
 * 本地数据响应工厂
 */
object ResponseFactory {

    /**
     * The code is SUCCESS.ordinal, which is 0 and the only code ApiResponse.isSuccess accepts.
     * Reordering Status would change it.
     */
    fun <T> createSuccess(data: T): ApiResponse<T> {
        return ApiResponse(Result.Status.SUCCESS.ordinal, "", "From local data", "0", System.currentTimeMillis(), "Local", data)
    }

    fun <T> createError(data: T): ApiResponse<T> {
        // SERVICE_ERROR.ordinal is 2, so isSuccess is false while data is still carried.
        return ApiResponse(Result.Status.SERVICE_ERROR.ordinal, "", "From local data", "0", System.currentTimeMillis(), "Local", data)
    }

    /**
     * isEnd true maps to 1 and false to -1, and PagedResponse.isEnd() treats only 1 as the end.
     * dataCount is data.size, and page numbers and offset are 0. lastId and lastTime default to ""
     * and isEnd to true. The list has no default.
     */
    fun <T> createPage(data: List<T>, lastId: String = "", lastTime: String = "", isEnd: Boolean = true): ApiResponse<PagedResponse<T>> {
        return ApiResponse(
            Result.Status.SUCCESS.ordinal,
            "",
            "From local data",
            "0",
            System.currentTimeMillis(),
            "Local",
            PagedResponse(data, lastTime, lastId, if (isEnd) 1 else -1, data.size, 0, 0, 0)
        )
    }
}
