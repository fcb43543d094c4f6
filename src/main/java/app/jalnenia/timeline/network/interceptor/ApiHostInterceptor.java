package app.jalnenia.timeline.network.interceptor;

import android.net.Uri;

import app.jalnenia.timeline.common.RequestHeaderChecker;
import app.jalnenia.timeline.network.endpoint.ApiEndpoint;

import i.b0;
import i.d0;
import i.w;

/**
 * 将请求主机替换为当前 API 端点的主机
 */
public final class ApiHostInterceptor implements w {
    /**
     * Read on every request, so a new base URL from setBaseUrl applies from the next call.
     */
    @Override
    public d0 intercept(w.a chain) {
        
        
        if (RequestHeaderChecker.INSTANCE.isKeepHost(chain.S())) {
            // 需保留原主机的请求直接放行
            return chain.a(chain.S());
        }
        
        Uri uri = Uri.parse(ApiEndpoint.INSTANCE.getBaseUrl());
        String host = uri.getHost();
        if (host == null) host = "";
        // A base URL with no host, or an empty one, leaves the host of chain.S() unchanged.
        if (host.length() == 0) {
            return chain.a(chain.S());
        }
        
        // Only the host string of the base URL is used here; its scheme, port and path are not.
        b0 request = chain.S().h().q(chain.S().j().k().g(host).c()).b();
        return chain.a(request);
    }
}
