/*
 * Configures an OkHttp builder with OkHttp's own retry on connection failure turned off and three
 * application interceptors. They run in the order added, with RetryInterceptor outermost, so any
 * call it makes down the chain passes through ErrorLogInterceptor and AuthInterceptor again.
 */
package app.jalnenia.timeline.network;

import app.jalnenia.timeline.network.interceptor.AuthInterceptor;
import app.jalnenia.timeline.network.interceptor.ErrorLogInterceptor;
import app.jalnenia.timeline.network.interceptor.RetryInterceptor;
import app.jalnenia.timeline.network.config.OkHttpClientFactory;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class DefaultClientConfig extends OkHttpClientFactory {
    @Override
    public OkHttpClient.Builder configureBuilder(OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        OkHttpClient.Builder configuredBuilder = builder.retryOnConnectionFailure(false).addInterceptor(new RetryInterceptor(2)).addInterceptor(
                new ErrorLogInterceptor()).addInterceptor(new AuthInterceptor());
        return configuredBuilder;
    }
}
