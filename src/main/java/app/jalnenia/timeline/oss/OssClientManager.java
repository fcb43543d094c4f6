/*
 * Holds two lazily created OSS clients. The authenticated one gets STS credentials from the user's
 * STS service through AuthenticatedApiClient. The anonymous one gets them from the GraphQL
 * endpoint through AnonymousApiClient. Both use UserLoader's OSS endpoint and the same settings:
 * 15-second timeouts, 15 concurrent requests, 2 retries, HTTPDNS off. reset drops both, so the
 * next getter calls rebuild them from current user data.
 */
package app.jalnenia.timeline.oss;

import android.content.Context;

import app.jalnenia.timeline.network.endpoint.ApiEndpoint;
import app.jalnenia.timeline.user.UserLoader;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;

import kotlin.jvm.internal.Intrinsics;

public final class OssClientManager {
    
    public static final OssClientManager INSTANCE = new OssClientManager();
    
    /**
     * Volatile, so the unlocked read in a getter sees a fully built client once another thread
     * stores it.
     */
    private static volatile OSSClient authenticatedClient;
    private static volatile OSSClient anonymousClient;
    
    private OssClientManager() {}
    
    public OSSClient getAuthenticatedClient(Context context) {
        // Read into a local once, so the null check and the return use the same value.
        OSSClient client = authenticatedClient;
        if (client == null) {
            // Both getters lock on OSSClient.class, so building one client blocks building the
            // other.
            synchronized (OSSClient.class) {
                client = authenticatedClient;
                if (client == null) {
                    // Only the context passed on the first call is used. Contexts passed in later
                    // calls are ignored until reset.
                    client = INSTANCE.createAuthenticatedClient(context);
                    authenticatedClient = client;
                }
            }
        }
        
        
        Intrinsics.checkNotNull(client);
        return client;
    }
    
    public OSSClient getAnonymousClient(Context context) {
        OSSClient client = anonymousClient;
        if (client == null) {
            synchronized (OSSClient.class) {
                client = anonymousClient;
                if (client == null) {
                    client = INSTANCE.createAnonymousClient(context);
                    anonymousClient = client;
                }
            }
        }
        
        Intrinsics.checkNotNull(client);
        return client;
    }
    
    
    private OSSClient createAuthenticatedClient(Context context) {
        
        UserLoader manager = UserLoader.Companion.getInstance(context);
        
        
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时 15 秒
        conf.setSocketTimeout(15000); // socket 超时 15 秒
        conf.setMaxConcurrentRequest(15); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后重试次数
        conf.setHttpDnsEnable(false); // 关闭httpDns解析
        
        
        // The endpoint and STS service URL are read once here, so later changes in UserLoader take
        // effect only after reset.
        OSSClient client = new OSSClient(context, manager.getEndPoint(),
                new StsCredentialProvider(manager.getStsService()), conf);
        
        
        return client;
    }
    
    
    private OSSClient createAnonymousClient(Context context) {
        
        UserLoader manager = UserLoader.Companion.getInstance(context);
        
        
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时 15 秒
        conf.setSocketTimeout(15000); // socket 超时 15 秒
        conf.setMaxConcurrentRequest(15); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后重试次数
        conf.setHttpDnsEnable(false); // 关闭httpDns解析
        
        // Credentials come from the GraphQL URL at the moment of creation, through the anonymous
        // OkHttpClient.
        OSSClient client = new OSSClient(context, manager.getEndPoint(),
                new GraphqlStsCredentialProvider(ApiEndpoint.getGraphqlUrl()), conf);
        
        return client;
    }
    
    /**
     * Clients already returned to callers are not touched; only the cached references are dropped.
     */
    public void reset() {
        authenticatedClient = null;
        anonymousClient = null;
    }
}
