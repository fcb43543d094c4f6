package app.jalnenia.timeline.network.config;

import i.z;

import java.util.concurrent.TimeUnit;

/**
 * OkHttpClient 的抽象工厂：设置通用超时与日志拦截器，再由子类补充配置。
 */
public abstract class OkHttpClientFactory {
    
    /**
     * Each call starts from a new builder, so no settings carry over between calls.
     * configureBuilder runs after the three 30-second settings and the logging interceptor are
     * added.
     */
    public final z buildOkHttpClient() {
       
        // 1. 构建 Builder 对象
        z.a builder = new z.a()
        // 2. 构建基础设置
                .e(30, TimeUnit.SECONDS)
                .O(30, TimeUnit.SECONDS)
                .Q(30, TimeUnit.SECONDS)
                .a(new i.i0.a(null, 1, null).c(i.i0.a.a_2.NONE));
                
        // 3. 配置子类特性
        z.a builderWithFeatures = configureBuilder(builder);
        
        // 4. 统一构建 Client
        return builderWithFeatures.c();
    }
    
    // 模板方法：由子类实现
    public abstract z.a configureBuilder(z.a builder);
}
