package app.jalnenia.timeline.network.interceptor;

import app.jalnenia.timeline.common.RequestHeaderChecker;
import app.jalnenia.timeline.util2.AesCipher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Sends the body of each request encrypted by AesCipher (Base64 text) under its own content type;
 * a request without a body, or one marked "UnEncrypt: true", goes as it is.
 */
public final class RequestEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body == null || RequestHeaderChecker.INSTANCE.isUnencrypted(request)) {
            return chain.proceed(request);
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        RequestBody encrypted = RequestBody.create(AesCipher.instance.encrypt(buffer.readUtf8()), body.contentType());
        return chain.proceed(request.newBuilder().method(request.method(), encrypted).build());
    }
}
