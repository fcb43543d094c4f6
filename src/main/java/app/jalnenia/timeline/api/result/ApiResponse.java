/*
 * Holds one server reply envelope that Gson maps from JSON: a numeric code, message and
 * description texts, timing and server fields, and a typed data payload. Callers test isSuccess
 * and read getData. Result.fromApiSuccess and Result.fromApiError wrap an instance into a Result.
 * equals, hashCode and toString cover all seven fields, so two replies with the same values
 * compare equal.
 */
package app.jalnenia.timeline.api.result;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * 接口响应实体类
 */
public final class ApiResponse<Model> implements Serializable {
    /**
     * Static holder with only constructors, reached as ApiResponse.companion.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Gson uses these names to bind JSON keys, so renaming the Java fields does not change the
     * wire format.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("description")
    private String description;
    @SerializedName("exec_time")
    private String execTime;
    @SerializedName("server_time")
    private long serverTime;
    @SerializedName("server")
    private String server;
    @SerializedName("data")
    private Model data;

    /**
     * The four strings are checked non-null here. Gson can fill fields without calling this
     * constructor, so a deserialized instance may still hold nulls, which the null-safe hashCode
     * tolerates.
     */
    public ApiResponse(int code, String message, String description, String execTime, long serverTime, String server, Model data) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(execTime, "execTime");
        Intrinsics.checkNotNullParameter(server, "server");
        this.code = code;
        this.message = message;
        this.description = description;
        this.execTime = execTime;
        this.serverTime = serverTime;
        this.server = server;
        this.data = data;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Model getData() {
        return this.data;
    }

    /**
     * Only code 0 counts as success. Any other value, including negative codes, is a failure.
     */
    public final boolean isSuccess() {
        return this.code == 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiResponse)) {
            return false;
        }
        ApiResponse<?> that = (ApiResponse<?>) other;
        // Compares every field, including serverTime and execTime. Two replies with the same
        // payload but different timing are therefore not equal.
        return this.code == that.code && Intrinsics.areEqual(this.message, that.message) && Intrinsics.areEqual(this.description, that.description) && Intrinsics.areEqual(this.execTime, that.execTime) && this.serverTime == that.serverTime && Intrinsics.areEqual(this.server, that.server) && Intrinsics.areEqual(this.data, that.data);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, counting a null field as 0,
        // which matches the field set that equals compares.
        int ret = this.code;
        int ret2 = (ret * 31) + (this.message == null ? 0 : this.message.hashCode());
        int ret3 = (ret2 * 31) + (this.description == null ? 0 : this.description.hashCode());
        int ret4 = (ret3 * 31) + (this.execTime == null ? 0 : this.execTime.hashCode());
        int ret5 = (ret4 * 31) + Long.hashCode(this.serverTime);
        int ret6 = (ret5 * 31) + (this.server == null ? 0 : this.server.hashCode());
        return (ret6 * 31) + (this.data == null ? 0 : this.data.hashCode());
    }

    @Override
    public String toString() {
        int i = this.code;
        // The text starts with "Response(" rather than the class name.
        return "Response(code=" + i + ", message=" + this.message + ", description=" + this.description + ", execTime=" + this.execTime + ", serverTime=" + this.serverTime + ", server=" + this.server + ", data=" + this.data + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
