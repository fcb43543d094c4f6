package app.jalnenia.timeline.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The place of the response-body cipher in the REST chain, last before the network. Like
 * RequestEncryptInterceptor it has no wire format to follow, so responses come back as they are.
 */
public final class ResponseDecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
