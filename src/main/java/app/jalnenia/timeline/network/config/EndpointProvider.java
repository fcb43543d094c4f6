/*
 * Gives the base URL that ApiClientFactory hands to Retrofit and Apollo.
 */
package app.jalnenia.timeline.network.config;

/**
 * 端点提供者接口：由具体的客户端（认证或匿名）实现
 */
public interface EndpointProvider {
    String getUrl();
}
