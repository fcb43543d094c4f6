/*
 * Reads the KeepHost and UnEncrypt flags from an OkHttp request; each is true only when the header
 * value is exactly "true", so a missing header or "TRUE" gives false.
 */
package app.jalnenia.timeline.common;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Request;

public final class RequestHeaderChecker {

    public static final RequestHeaderChecker INSTANCE = new RequestHeaderChecker();

    private RequestHeaderChecker() {
    }

    public final boolean isKeepHost(Request request) {
        return Intrinsics.areEqual(request.header("KeepHost"), "true");
    }

    public final boolean isUnencrypted(Request request) {
        return Intrinsics.areEqual(request.header("UnEncrypt"), "true");
    }
}
