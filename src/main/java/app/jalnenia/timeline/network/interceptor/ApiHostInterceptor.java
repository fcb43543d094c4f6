package app.jalnenia.timeline.network.interceptor;

import android.net.Uri;

import app.jalnenia.timeline.common.RequestHeaderChecker;
import app.jalnenia.timeline.network.endpoint.ApiEndpoint;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将请求主机替换为当前 API 端点的主机
 */
public final class ApiHostInterceptor implements Interceptor {
    /**
     * Read on every request, so a new base URL from setBaseUrl applies from the next call.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        
        
        if (RequestHeaderChecker.INSTANCE.isKeepHost(chain.request())) {
            // 需保留原主机的请求直接放行
            return chain.proceed(chain.request());
        }
        
        Uri uri = Uri.parse(ApiEndpoint.getBaseUrl());
        String host = uri.getHost();
        if (host == null) host = "";
        // A base URL with no host, or an empty one, leaves the host of the request unchanged.
        if (host.length() == 0) {
            return chain.proceed(chain.request());
        }
        
        // The scheme, host and port of the base URL are used here; its path is not.
        HttpUrl base = HttpUrl.get(ApiEndpoint.getBaseUrl());
        Request request = chain.request().newBuilder().url(chain.request().url().newBuilder().scheme(base.scheme()).host(host).port(base.port()).build()).build();
        return chain.proceed(request);
    }
}
