package app.jalnenia.timeline.network.interceptor;

import app.jalnenia.timeline.JalneniaApplication;
import app.jalnenia.timeline.component.net.client.error.ErrorClassifier;
import app.jalnenia.timeline.event.EventParams;
import app.jalnenia.timeline.event.EventTracker;
import app.jalnenia.timeline.util2.LoginGuard;

import i.b0;
import i.d0;
import i.w;

/**
 * 记录 API 错误日志，覆盖 HTTP 错误和网络异常
 */
public final class ErrorLogInterceptor implements w {
    @Override
    public d0 intercept(w.a chain) {
        
        try {
            d0 response = chain.a(chain.S());
            // A response with S() false is logged and still returned to the caller.
            if (!response.S()) {
                // A null U() is logged as an empty message.
                logApiError(response.U() == null ? "" : response.U().toString());
            }
            return response;
        } catch (Exception e) {
            // checkLogin 的第二个参数取默认值
            if (!ErrorClassifier.INSTANCE.isNetworkError(e) || LoginGuard.checkLogin$default(LoginGuard.INSTANCE, JalneniaApplication.Companion.getInstance(), false, 2, null)) {
                logApiError(buildErrorMessage(chain.S(), e));
            }
            throw e;
        }
        
    }
    
    
    /**
     * A null exception message appears as "Message : [null]".
     */
    private String buildErrorMessage(b0 request, Throwable e) {
        return "Url : [" + request.j() + "], Message : [" + e.getMessage() + "]";
    }
    
    
    private void logApiError(String errorMessage) {
        EventTracker.INSTANCE.logEvent(JalneniaApplication.Companion.getInstance(), "API_ERROR", EventParams.Companion.of("msg", errorMessage));
    }
}
