package app.jalnenia.timeline.network;

import app.jalnenia.timeline.network.interceptor.ApiHostInterceptor;
import app.jalnenia.timeline.network.interceptor.ErrorLogInterceptor;
import app.jalnenia.timeline.network.interceptor.RequestEncryptInterceptor;
import app.jalnenia.timeline.network.interceptor.ResponseDecryptInterceptor;
import app.jalnenia.timeline.network.interceptor.RetryInterceptor;
import app.jalnenia.timeline.network.interceptor.SignInterceptor;
import app.jalnenia.timeline.network.config.OkHttpClientFactory;

import kotlin.jvm.internal.Intrinsics;

import i.z;

public final class ExtendedClientConfig extends OkHttpClientFactory {
    @Override
    public z.a configureBuilder(z.a builder) {
        Intrinsics.f(builder, "builder");
        // ApiHostInterceptor is placed ahead of retry, and SignInterceptor ahead of
        // RequestEncryptInterceptor. Reordering changes which request each one sees. Unlike
        // DefaultClientConfig, this chain has no AuthInterceptor.
        z.a configuredBuilder = builder.P(false).a(new ApiHostInterceptor()).a(new RetryInterceptor(2)).a(
                new ErrorLogInterceptor()).a(new SignInterceptor()).a(
                new RequestEncryptInterceptor()).a(new ResponseDecryptInterceptor());
        return configuredBuilder;
    }
}
