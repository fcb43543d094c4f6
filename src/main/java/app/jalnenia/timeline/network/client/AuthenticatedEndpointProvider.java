/*
 * Points authenticated clients at ApiEndpoint's base URL, read on each call, so a later setBaseUrl
 * changes what newly built clients use.
 */
package app.jalnenia.timeline.network.client;

import app.jalnenia.timeline.network.config.EndpointProvider;
import app.jalnenia.timeline.network.endpoint.ApiEndpoint;

public final class AuthenticatedEndpointProvider implements EndpointProvider {
    AuthenticatedEndpointProvider() {}
    
    @Override
    public String getUrl() {
        return ApiEndpoint.getBaseUrl();
    }
}
