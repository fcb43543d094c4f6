package app.jalnenia.timeline.network.config;

import app.jalnenia.timeline.JalneniaApplication;

import i.z;

import java.io.File;

import m.u;

/**
 * ApiClientFactory 基类：基于端点和 OkHttpClient 创建 Retrofit 与 Apollo 客户端
 */
public abstract class ApiClientFactory {
    
    // 抽象方法：由子类实现特定的 EndpointProvider
    public abstract EndpointProvider getEndpointProvider();
    
    // 抽象方法，子类需实现
    public abstract z getOkHttpClient();
    
    
    /**
     * The provider and the OkHttp client are fetched again on every call, so the URL is whatever
     * the provider returns at that moment.
     */
    public final u createRetrofit() {
        return new u.b_2()
                .b(getEndpointProvider().getUrl())
                .f(getOkHttpClient())
                .a(m.z.a.a.f())
                .d();
    }
    
    /**
     * The apolloCache directory sits under the app cache dir, which Android may clear when storage
     * runs low.
     */
    public final e.d.a.b_2 createApolloClient() {
        return e.d.a.b_2.a()
                .g(getEndpointProvider().getUrl())
                .e(new e.d.a.i.b.a(new e.d.a.i.b.c_2(new File(JalneniaApplication.Companion.getInstance().getCacheDir(), "apolloCache"), 1024 * 1024)))
                .f(getOkHttpClient())
                .b();
    }
    
}
