/*
 * Builds an OkHttpClient in a fixed order: 30-second connect, read and write timeouts and a
 * logging interceptor at level NONE, then the subclass's configureBuilder hook, then build.
 * Because the hook runs after the common setup, a subclass can override the timeouts. Interceptors
 * the subclass adds run after the logging one.
 */
package app.jalnenia.timeline.network.config;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

/**
 * OkHttpClient 的抽象工厂：设置通用超时与日志拦截器，再由子类补充配置。
 */
public abstract class OkHttpClientFactory {
    
    /**
     * Each call starts from a new Builder, so every call returns a separate client instead of a
     * shared one.
     */
    public final OkHttpClient buildOkHttpClient() {
       
        // 1. 构建 Builder 对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
        // 2. 构建基础设置
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));
                
        // 3. 配置子类特性
        OkHttpClient.Builder builderWithFeatures = configureBuilder(builder);
        
        // 4. 统一构建 Client
        return builderWithFeatures.build();
    }
    
    // 模板方法：由子类实现
    public abstract OkHttpClient.Builder configureBuilder(OkHttpClient.Builder builder);
}
