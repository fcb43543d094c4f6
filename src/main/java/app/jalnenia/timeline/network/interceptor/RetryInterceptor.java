package app.jalnenia.timeline.network.interceptor;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义重试机制：发生 IO 异常时按每次调用的 URL 计数重新请求
 */
public final class RetryInterceptor implements Interceptor {
    
    private final int maxRetries;
    private final ConcurrentHashMap<String, Integer> retryCounts;
    
    
    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
        this.retryCounts = new ConcurrentHashMap();
    }
    
    /**
     * Each attempt adds one to the count for its URL and chain. A success or a final failure removes the
     * count. With maxRetries = 2 the counts run 1, 2, 3, and the IOException at count 3 is thrown,
     * so there are at most three attempts.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            String url = chain.request().url().toString() + "#" + System.identityHashCode(chain);
            try{
                // chain 的方法未声明受检异常，借此让 catch IOException 可以编译
                if (false) {
                    throw (IOException) null;
                }
                incrementRetryCount(url);
                Response response = chain.proceed(chain.request());
                removeRetryCount(url);
                return response;
            }catch (IOException e){
                if(!shouldRetry(url)){
                    removeRetryCount(url);
                    throw e;
                }
            }
            
            
            // 到这里一定是 IOException，尝试重试
            return intercept(chain); // 递归重试
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unwrapped, including the IOException thrown from the
            // inner catch.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * The test is count <= maxRetries, so maxRetries = 0 allows a single attempt.
     */
    private boolean shouldRetry(String url) {
        return getRetryCount(url) <= maxRetries;
    }
    
    /**
     * A missing key is seeded with 0 first, so the first attempt stores 1.
     */
    private void incrementRetryCount(String url) {
        if (!retryCounts.containsKey(url)) {
            retryCounts.put(url, 0);
        }
        Integer count = retryCounts.get(url);
        retryCounts.put(url, count != null ? count + 1 : 0);
    }
    
    private int getRetryCount(String url) {
        Integer count = retryCounts.get(url);
        return count != null ? count : 0;
    }
    
    private void removeRetryCount(String url) {
        retryCounts.remove(url);
    }
    
    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
