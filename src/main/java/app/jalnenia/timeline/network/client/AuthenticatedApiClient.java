/*
 * Supplies the endpoint and OkHttpClient that ApiClientFactory turns into Retrofit and Apollo
 * clients for signed-in requests, pointing them at ApiEndpoint's base URL. One process-wide
 * instance is created lazily by Companion.getInstance, using double-checked locking on the class.
 * setInstance can replace it or clear it with null. Each getOkHttpClient call asks the
 * ExtendedClientConfig made in the constructor for a client. StsCredentialProvider uses that
 * client for its STS requests.
 */
package app.jalnenia.timeline.network.client;

import app.jalnenia.timeline.network.ExtendedClientConfig;
import app.jalnenia.timeline.network.config.ApiClientFactory;
import app.jalnenia.timeline.network.config.EndpointProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class AuthenticatedApiClient extends ApiClientFactory {
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile, so a thread that skips the lock in getInstance sees a fully constructed instance
     * after another thread has published it.
     */
    private static volatile AuthenticatedApiClient instance;
    
    private final ExtendedClientConfig clientBuilder;
    
    public AuthenticatedApiClient() {
        this.clientBuilder = new ExtendedClientConfig();
    }
    
    @Override
    public EndpointProvider getEndpointProvider() {
        return new AuthenticatedEndpointProvider();
    }
    
    
    @Override
    public OkHttpClient getOkHttpClient() {
        return clientBuilder.buildOkHttpClient();
    }
    
    
    public static final class Companion {
        private Companion() {
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public AuthenticatedApiClient getInstance() {
            // The first check avoids locking once an instance exists. The check inside the lock
            // stops two racing threads from each creating one.
            if (AuthenticatedApiClient.instance == null) {
                synchronized (AuthenticatedApiClient.class) {
                    if (AuthenticatedApiClient.instance == null) {
                        AuthenticatedApiClient.instance = new AuthenticatedApiClient();
                    }
                }
            }
            // The field is read again after the lock is released, so a setInstance(null) from
            // another thread in between makes checkNotNull throw.
            AuthenticatedApiClient client = AuthenticatedApiClient.instance;
            Intrinsics.checkNotNull(client);
            return client;
        }
    }

    // Kotlin callers reach the singleton here.
    public static AuthenticatedApiClient getInstance() {
        return Companion.getInstance();
    }

    /**
     * After setInstance(null), the next getInstance call creates a new client.
     */
    public static void setInstance(AuthenticatedApiClient authenticatedApiClient) {
        instance = authenticatedApiClient;
    }
}
