/*
 * Reports API failures as API_ERROR events while passing responses and exceptions through
 * unchanged. An unsuccessful HTTP response is logged with its status message and still returned.
 * An exception is logged with the request URL and its message, then rethrown. Network errors are
 * logged only when LoginGuard.checkLogin is true.
 */
package app.jalnenia.timeline.network.interceptor;

import app.jalnenia.timeline.application.JalneniaApplication;
import app.jalnenia.timeline.component.net.client.error.ErrorClassifier;
import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.event.EventTracker;
import app.jalnenia.timeline.util2.LoginGuard;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录 API 错误日志，覆盖 HTTP 错误和网络异常
 */
public final class ErrorLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        
        try {
            // Everything after this interceptor in the chain runs inside this try, so failures
            // from later interceptors and the network are both caught.
            Response response = chain.proceed(chain.request());
            // A response with isSuccessful() false is logged and still returned to the caller.
            if (!response.isSuccessful()) {
                // A null message() is logged as an empty message.
                logApiError(response.message() == null ? "" : response.message().toString());
            }
            return response;
        } catch (Exception e) {
            // checkLogin 的第二个参数取默认值
            if (!ErrorClassifier.INSTANCE.isNetworkError(e) || LoginGuard.checkLogin(JalneniaApplication.Companion.getInstance())) {
                logApiError(buildErrorMessage(chain.request(), e));
            }
            // The same exception is rethrown after logging, so the caller sees the original
            // failure.
            throw e;
        }
        
    }
    
    
    private String buildErrorMessage(Request request, Throwable e) {
        return "Url : [" + request.url() + "], Message : [" + e.getMessage() + "]";
    }
    
    
    /**
     * The event goes to EventTracker with one parameter, msg, holding the text.
     */
    private void logApiError(String errorMessage) {
        EventTracker.INSTANCE.logEvent(JalneniaApplication.Companion.getInstance(), "API_ERROR", EventParams.Companion.of("msg", errorMessage));
    }
}
