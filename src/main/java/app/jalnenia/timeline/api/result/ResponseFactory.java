package app.jalnenia.timeline.api.result;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 本地数据响应工厂
 */
public final class ResponseFactory {
    public static final ResponseFactory INSTANCE = new ResponseFactory();

    private ResponseFactory() {
    }

    /**
     * The code is SUCCESS.ordinal(), which is 0 and the only code ApiResponse.isSuccess accepts.
     * Reordering Status would change it.
     */
    public final <T> ApiResponse<T> createSuccess(T data) {
        return new ApiResponse<>(Result.Status.SUCCESS.ordinal(), "", "From local data", "0", System.currentTimeMillis(), "Local", data);
    }

    public final <T> ApiResponse<T> createError(T data) {
        // SERVICE_ERROR.ordinal() is 2, so isSuccess is false while data is still carried.
        return new ApiResponse<>(Result.Status.SERVICE_ERROR.ordinal(), "", "From local data", "0", System.currentTimeMillis(), "Local", data);
    }

    /**
     * isEnd true maps to 1 and false to -1, and PagedResponse.isEnd() treats only 1 as the end.
     * dataCount is data.size(), and page numbers and offset are 0.
     */
    public final <T> ApiResponse<PagedResponse<T>> createPage(List<? extends T> data, String lastId, String lastTime, boolean isEnd) {
        Intrinsics.f(data, "data");
        Intrinsics.f(lastId, "lastId");
        Intrinsics.f(lastTime, "lastTime");
        return new ApiResponse<>(
            Result.Status.SUCCESS.ordinal(),
            "",
            "From local data",
            "0",
            System.currentTimeMillis(),
            "Local",
            new PagedResponse<>(data, lastTime, lastId, isEnd ? 1 : -1, data.size(), 0, 0, 0)
        );
    }

    /**
     * Mask bits 2, 4 and 8 default lastId and lastTime to "" and isEnd to true. The list has no
     * default.
     */
    public static /* synthetic */ ApiResponse createPage$default(ResponseFactory responseFactory, List list, String lastId, String lastTime, boolean isEnd, int i, Object obj) {
        boolean endFlag = (i & 8) != 0 ? true : isEnd;
        String lastIdText = (i & 2) != 0 ? "" : lastId;
        String lastTimeText = (i & 4) != 0 ? "" : lastTime;
        return responseFactory.createPage(list, lastIdText, lastTimeText, endFlag);
    }
}
