package app.jalnenia.timeline.network.interceptor;

import app.jalnenia.timeline.JalneniaApplication;
import app.jalnenia.timeline.user.UserLoader;

import i.b0;
import i.d0;
import i.w;

/**
 * 负责注入 Authorization Header
 */
public final class AuthInterceptor implements w {
    @Override
    public d0 intercept(w.a chain) {
        b0 originalRequest = chain.S();
        
        // This header call always runs, even when there is no token. An empty token gives an empty
        // value.
        b0 request = originalRequest.h()
                .a("Authorization", buildAuthorizationHeader())
                .b();
        return chain.a(request);
    }
    
    
    /**
     * The token is read on every request. Example: token "abc" gives "Bearer abc".
     */
    private String buildAuthorizationHeader() {
        String token = UserLoader.Companion.getInstance(JalneniaApplication.Companion.getInstance()).getDigToken();
        return token.length() == 0 ? "" : "Bearer " + token;
    }
}
