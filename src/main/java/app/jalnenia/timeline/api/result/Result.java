/*
 * Wraps the outcome of a call as a status plus optional data, code, message, throwable and raw
 * ApiResponse. Callers can then branch on one type whether a call succeeded, failed on the server
 * or threw. Static factories build each case from an ApiResponse, an Apollo GraphQL Response or a
 * Throwable. They pass a bit mask to the synthetic constructor so that fields the case lacks
 * become null or 0. isFailure and isEmptyData then classify a built result, and isEmptyData looks
 * inside PagedResponse data for an empty list.
 */
package app.jalnenia.timeline.api.result;

import app.jalnenia.timeline.application.JalneniaApplication;

import app.jalnenia.timeline.component.net.client.error.ErrorClassifier;

import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.Response;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 包含结果和状态信息的封装，用于屏蔽服务端、Java 等层面的错误或异常
 */
public final class Result<T> {
    /**
     * Only status is guaranteed non-null. Every other field may be null, depending on which
     * factory built the result.
     */
    private final Result.Status status;
    private final T data;
    private final int code;
    private final String message;
    private final Throwable throwable;
    private final app.jalnenia.timeline.api.result.ApiResponse<?> response;

    /**
     * Checks only status. Data, message, throwable and response are accepted as null.
     */
    public Result(Result.Status status, T data, int code, String message, Throwable throwable, app.jalnenia.timeline.api.result.ApiResponse<?> response) {
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
        this.throwable = throwable;
        this.response = response;
    }

    /**
     * Bit 4 resets code to 0. Bit 8 sets message to null, 0x10 sets throwable to null and 0x20
     * sets response to null. For example, mask 48 (0x10 | 0x20) keeps code and message but clears
     * throwable and response. Status and data are always passed through.
     */
    public /* synthetic */ Result(Result.Status status, Object data, int code, String message, Throwable throwable, app.jalnenia.timeline.api.result.ApiResponse<?> response, int mask, DefaultConstructorMarker marker) {
        this(status, (T) data, (mask & 4) != 0 ? 0 : code, (mask & 8) != 0 ? null : message, (mask & 0x10) != 0 ? null : throwable, (mask & 0x20) != 0 ? null : response);
    }

    public final T getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Throwable getThrowable() {
        return this.throwable;
    }

    public final boolean isSuccess() {
        // LOADING, SERVICE_ERROR and JAVA_ERROR all count as not successful.
        return this.status == Result.Status.SUCCESS;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Result)) {
            return false;
        }
        Result<?> that = (Result<?>) other;
        return this.status == that.status && Intrinsics.areEqual(this.data, that.data) && this.code == that.code && Intrinsics.areEqual(this.message, that.message) && Intrinsics.areEqual(this.throwable, that.throwable) && Intrinsics.areEqual(this.response, that.response);
    }

    @Override
    public int hashCode() {
        // status is non-null by the constructor check, so it is hashed without a null test.
        int result = this.status.hashCode();
        int result2 = (result * 31) + (this.data == null ? 0 : this.data.hashCode());
        int result3 = (result2 * 31) + this.code;
        int result4 = (result3 * 31) + (this.message == null ? 0 : this.message.hashCode());
        int result5 = (result4 * 31) + (this.throwable == null ? 0 : this.throwable.hashCode());
        return (result5 * 31) + (this.response == null ? 0 : this.response.hashCode());
    }

    @Override
    public String toString() {
        Result.Status status = this.status;
        T t = this.data;
        int i = this.code;
        String str = this.message;
        Throwable th = this.throwable;
        app.jalnenia.timeline.api.result.ApiResponse<?> response = this.response;
        return "Result(status=" + status + ", data=" + t + ", code=" + i + ", message=" + str + ", throwable=" + th + ", response=" + response + ")";
    }

    /**
     * 状态
     */
    public enum Status {
        /**
         * Kept first, SUCCESS has ordinal 0, which fromApiSuccess and fromSuccessResponse store as
         * the code. Moving it changes that code.
         */
        SUCCESS,
        LOADING,
        SERVICE_ERROR,
        JAVA_ERROR
    }

    // Kotlin callers reach these as Result.fromApiSuccess(...) and the like.
        public static <T> Result<T> fromApiSuccess(ApiResponse<T> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Mask 24 clears message and throwable. The original ApiResponse is kept as response,
            // and its payload becomes data.
            return new Result<>(Status.SUCCESS, data.getData(), Status.SUCCESS.ordinal(), null, null, data, 24, null);
        }

        public static <T> Result<T> fromErrorResponse(Response<T> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            Status status = Status.SERVICE_ERROR;
            T responseData = data.data();
            List<Error> errors = data.errors();
            Error firstError;
            String message;
            // message comes only from the first entry of errors(). A null list, an empty list or a null
            // first entry leaves it null.
            if (errors != null && (firstError = CollectionsKt.getOrNull(errors, 0)) != null) {
                message = firstError.message();
            } else {
                message = null;
            }
            // Mask 48 clears throwable and response. The code stays 0, so a GraphQL error carries
            // no numeric code, only the first error's message and any partial data.
            return new Result<>(status, responseData, 0, message, null, null, 48, null);
        }

        public static <T> Result<T> fromSuccessResponse(Response<T> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Mask 56 sets message, throwable and response to null, so only data.data() is kept.
            return new Result<>(Status.SUCCESS, data.data(), Status.SUCCESS.ordinal(), null, null, null, 56, null);
        }

        public static <T> Result<T> fromApiError(ApiResponse<T> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Keeps the server's own code and message, and the whole reply as response. Mask 16
            // clears only throwable.
            return new Result<>(Status.SERVICE_ERROR, data.getData(), data.getCode(), data.getMessage(), null, data, 16, null);
        }

        public static <T> Result<T> fromThrowable(Throwable throwable) {
            Intrinsics.checkNotNullParameter(throwable, "throwable");
            // Data is null and code is Integer.MAX_VALUE. The message is the localized string that
            // ErrorClassifier picks for this throwable, read through the application instance, so
            // that instance must already exist.
            return new Result<>(Status.JAVA_ERROR, null, Integer.MAX_VALUE, JalneniaApplication.Companion.getInstance().getResources().getString(ErrorClassifier.INSTANCE.getErrorMessageResId(throwable)), throwable, null, 32, null);
        }

        public static <T> boolean isFailure(Result<? extends T> result) {
            Intrinsics.checkNotNullParameter(result, "result");
            // A success whose data is null still counts as a failure, as does any non-success
            // status.
            return !result.isSuccess() || result.getData() == null;
        }

        /**
         * Null data counts as empty. A PagedResponse is empty when its list is null or has no
         * items. Any other non-null data, even an empty java.util.List, is not empty.
         */
        public static <T> boolean isEmptyData(Result<? extends T> result) {
            Intrinsics.checkNotNullParameter(result, "result");
            T data = result.getData();
            if (data != null) {
                if (data instanceof PagedResponse) {
                    return PagedResponse.companion.isEmpty((PagedResponse<?>) data);
                }
                return false;
            }
            return true;
        }
}
