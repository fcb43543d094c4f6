package app.jalnenia.timeline.network.endpoint;

/**
 * API 端点管理器：管理基础 URL 与 GraphQL 地址。
 * The defaults come from the settings "timeline.api.url" and "timeline.graphql.url" (system
 * properties), which point the app at another server, such as one on this machine.
 */
public final class ApiEndpoint {
    
    public static final ApiEndpoint INSTANCE = new ApiEndpoint();

    /**
     * Null until setBaseUrl gives one; getBaseUrl then answers the setting.
     */
    private static String baseUrl;
    
    // 私有构造函数，防止外部实例化
    private ApiEndpoint() {}
    
    /**
     * 获取 API 基础 URL。
     */
    public static String getBaseUrl() {
        return baseUrl == null ? System.getProperty("timeline.api.url", "https://api.app.example/api/rest/") : baseUrl;
    }
    
    /**
     * 设置 API 基础 URL，传入 null 时恢复默认地址。
     */
    public static void setBaseUrl(String newUrl) {
        // An empty string is stored as is. ApiHostInterceptor then finds no host and passes
        // requests through.
        baseUrl = newUrl;
    }
    
    /**
     * A value that setBaseUrl does not change.
     */
    public static String getGraphqlUrl() {
        return System.getProperty("timeline.graphql.url", "https://anony-api.app.example/graphql");
    }
    
}
