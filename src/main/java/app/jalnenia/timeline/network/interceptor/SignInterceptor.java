package app.jalnenia.timeline.network.interceptor;

import app.jalnenia.timeline.data.db.AppPreferences;
import app.jalnenia.timeline.util2.Md5Util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request of the REST API with the token that app_init or a login handed out: the
 * headers "Token", "timestamp" (seconds) and "sign", the MD5 of timestamp and token.
 */
public final class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String token = AppPreferences.INSTANCE.getToken();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Request request = chain.request().newBuilder()
                .header("Token", token)
                .header("timestamp", timestamp)
                .header("sign", Md5Util.INSTANCE.md5(timestamp + token))
                .build();
        return chain.proceed(request);
    }
}
