package app.jalnenia.timeline.network;

import app.jalnenia.timeline.network.interceptor.AuthInterceptor;
import app.jalnenia.timeline.network.interceptor.ErrorLogInterceptor;
import app.jalnenia.timeline.network.interceptor.RetryInterceptor;
import app.jalnenia.timeline.network.config.OkHttpClientFactory;

import kotlin.jvm.internal.Intrinsics;

import i.z;

public final class DefaultClientConfig extends OkHttpClientFactory {
    @Override
    public z.a configureBuilder(z.a builder) {
        Intrinsics.f(builder, "builder");
        // Same leading steps as ExtendedClientConfig (retry, then error logging). This chain ends
        // with AuthInterceptor instead of signing and encryption.
        z.a configuredBuilder = builder.P(false).a(new RetryInterceptor(2)).a(
                new ErrorLogInterceptor()).a(new AuthInterceptor());
        return configuredBuilder;
    }
}
