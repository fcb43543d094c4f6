/*
 * Supplies the endpoint and OkHttpClient that ApiClientFactory turns into Retrofit and Apollo
 * clients for requests made without a user, pointing them at the GraphQL URL. One process-wide
 * instance is created lazily by Companion.getInstance, using double-checked locking on the class.
 * setInstance can replace that instance or clear it, and after a clear the next getInstance builds
 * a fresh one. Each getOkHttpClient call asks the DefaultClientConfig made in the constructor for
 * a client.
 */
package app.jalnenia.timeline.network.client;

import app.jalnenia.timeline.network.DefaultClientConfig;
import app.jalnenia.timeline.network.config.ApiClientFactory;
import app.jalnenia.timeline.network.config.EndpointProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class AnonymousApiClient extends ApiClientFactory {
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile, so a thread that skips the lock in getInstance still sees a fully constructed
     * client once another thread has published it.
     */
    private static volatile AnonymousApiClient instance;
    
    
    private final DefaultClientConfig clientBuilder;
    
    
    public AnonymousApiClient() {
        this.clientBuilder = new DefaultClientConfig();
    }
    
    @Override
    public EndpointProvider getEndpointProvider() {
        return new AnonymousEndpointProvider();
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

        public AnonymousApiClient getInstance() {
            // The check outside the lock is the fast path. The second check inside the lock makes
            // two threads that both pass the first check create only one client.
            if (AnonymousApiClient.instance == null) {
                synchronized (AnonymousApiClient.class) {
                    if (AnonymousApiClient.instance == null) {
                        AnonymousApiClient.instance = new AnonymousApiClient();
                    }
                }
            }
            // The field is read again after locking, so a setInstance(null) from another thread
            // between creation and this read makes checkNotNull throw.
            AnonymousApiClient client = AnonymousApiClient.instance;
            Intrinsics.checkNotNull(client);
            return client;
        }
    }

    // Kotlin callers reach the singleton here.
    public static AnonymousApiClient getInstance() {
        return Companion.getInstance();
    }

    /**
     * Passing null makes the next getInstance call build a new client.
     */
    public static void setInstance(AnonymousApiClient anonymousApiClient) {
        instance = anonymousApiClient;
    }
}
