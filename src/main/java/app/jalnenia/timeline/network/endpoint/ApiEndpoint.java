package app.jalnenia.timeline.network.endpoint;

/**
 * API 端点管理器：管理基础 URL 与 GraphQL 地址。
 */
public final class ApiEndpoint {
    
    public static final ApiEndpoint INSTANCE = new ApiEndpoint();

    /**
     * Never null: it is assigned only here and in setBaseUrl, which replaces null with the
     * default.
     */
    private static String baseUrl = "https://api.app.example/api/rest/";
    
    // 私有构造函数，防止外部实例化
    private ApiEndpoint() {}
    
    /**
     * 获取 API 基础 URL。
     */
    public String getBaseUrl() {
        return baseUrl == null ? "https://api.app.example/api/rest/" : baseUrl;
    }
    
    /**
     * 设置 API 基础 URL，传入 null 时恢复默认地址。
     */
    public void setBaseUrl(String newUrl) {
        // An empty string is stored as is. ApiHostInterceptor then finds no host and passes
        // requests through.
        baseUrl = newUrl == null ? "https://api.app.example/api/rest/" : newUrl;
    }
    
    /**
     * Fixed value that setBaseUrl does not change.
     */
    public String getGraphqlUrl() {
        return "https://anony-api.app.example/graphql";
    }
    
}
