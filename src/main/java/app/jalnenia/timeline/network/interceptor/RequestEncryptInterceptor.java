package app.jalnenia.timeline.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The place of the request-body cipher in the REST chain, after SignInterceptor. The tree holds no
 * wire format for it (util2/AesCipher has only a placeholder key), so bodies go as they are, like
 * those of requests marked "UnEncrypt: true".
 */
public final class RequestEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
