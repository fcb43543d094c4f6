/*
 * Configures an OkHttp builder like DefaultClientConfig, but with host, signing and encryption
 * interceptors in place of AuthInterceptor. ApiHostInterceptor sits outside RetryInterceptor, and
 * SignInterceptor sees each request before RequestEncryptInterceptor handles it.
 * ResponseDecryptInterceptor is innermost, so every earlier interceptor receives responses after
 * it has handled them.
 */
package app.jalnenia.timeline.network;

import app.jalnenia.timeline.network.interceptor.ApiHostInterceptor;
import app.jalnenia.timeline.network.interceptor.ErrorLogInterceptor;
import app.jalnenia.timeline.network.interceptor.RequestEncryptInterceptor;
import app.jalnenia.timeline.network.interceptor.ResponseDecryptInterceptor;
import app.jalnenia.timeline.network.interceptor.RetryInterceptor;
import app.jalnenia.timeline.network.interceptor.SignInterceptor;
import app.jalnenia.timeline.network.config.OkHttpClientFactory;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class ExtendedClientConfig extends OkHttpClientFactory {
    @Override
    public OkHttpClient.Builder configureBuilder(OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        OkHttpClient.Builder configuredBuilder = builder.retryOnConnectionFailure(false).addInterceptor(new ApiHostInterceptor()).addInterceptor(new RetryInterceptor(2)).addInterceptor(
                new ErrorLogInterceptor()).addInterceptor(new SignInterceptor()).addInterceptor(
                new RequestEncryptInterceptor()).addInterceptor(new ResponseDecryptInterceptor());
        return configuredBuilder;
    }
}
