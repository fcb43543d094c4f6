/*
 * Points anonymous clients at ApiEndpoint's GraphQL URL, read on each getUrl call, so it follows
 * the timeline.graphql.url system property.
 */
package app.jalnenia.timeline.network.client;

import app.jalnenia.timeline.network.config.EndpointProvider;
import app.jalnenia.timeline.network.endpoint.ApiEndpoint;

public final class AnonymousEndpointProvider implements EndpointProvider {
    
    AnonymousEndpointProvider() {}
    
    @Override
    public String getUrl() {
        return ApiEndpoint.getGraphqlUrl();
    }
}
