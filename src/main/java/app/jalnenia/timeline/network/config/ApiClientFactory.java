/*
 * Turns a subclass's endpoint URL and OkHttpClient into either a Retrofit client with Gson
 * conversion or an Apollo GraphQL client. Both builders call the two abstract methods afresh each
 * time, so each created client reflects the endpoint URL current at creation. Clients built
 * earlier keep the URL they were given.
 */
package app.jalnenia.timeline.network.config;

import app.jalnenia.timeline.application.JalneniaApplication;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.cache.http.ApolloHttpCache;
import com.apollographql.apollo.cache.http.DiskLruHttpCacheStore;

import okhttp3.OkHttpClient;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiClientFactory 基类：基于端点和 OkHttpClient 创建 Retrofit 与 Apollo 客户端
 */
public abstract class ApiClientFactory {
    
    // 抽象方法：由子类实现特定的 EndpointProvider
    public abstract EndpointProvider getEndpointProvider();
    
    // 抽象方法，子类需实现
    public abstract OkHttpClient getOkHttpClient();
    
    
    /**
     * Retrofit rejects a base URL whose path does not end in '/', so the endpoint this uses must
     * end with one.
     */
    public final Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getEndpointProvider().getUrl())
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
    
    /**
     * Responses are cached on disk in the app cache directory under apolloCache, capped at 1024 *
     * 1024 = 1,048,576 bytes. The application instance must already exist when this runs.
     */
    public final ApolloClient createApolloClient() {
        return ApolloClient.builder()
                .serverUrl(getEndpointProvider().getUrl())
                .httpCache(new ApolloHttpCache(new DiskLruHttpCacheStore(new File(JalneniaApplication.Companion.getInstance().getCacheDir(), "apolloCache"), 1024 * 1024)))
                .okHttpClient(getOkHttpClient())
                .build();
    }
    
}
