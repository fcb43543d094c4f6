/*
 * Adds an Authorization header to each request that passes through, built from the token
 * UserLoader holds for the application.
 */
package app.jalnenia.timeline.network.interceptor;

import app.jalnenia.timeline.application.JalneniaApplication;
import app.jalnenia.timeline.user.UserLoader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 负责注入 Authorization Header
 */
public final class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        
        // addHeader appends rather than replaces, so a request that already carries Authorization
        // ends up with two values.
        Request request = originalRequest.newBuilder()
                .addHeader("Authorization", buildAuthorizationHeader())
                .build();
        return chain.proceed(request);
    }
    
    
    private String buildAuthorizationHeader() {
        String token = UserLoader.Companion.getInstance(JalneniaApplication.Companion.getInstance()).getDigToken();
        // getDigToken must not return null, since length() is called on it. An empty token still
        // adds the header, with an empty value. A token of "abc" gives "Bearer abc".
        return token.length() == 0 ? "" : "Bearer " + token;
    }
}
