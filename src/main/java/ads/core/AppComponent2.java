/*
 * Builds a graph of providers, each field a ValueProvider that produces its value from other
 * providers: the parent NativeAdComponent and its rootComponent, the three modules passed in, or
 * fields set earlier in the constructor. Listener groups are all assembled the same way. Single
 * entries and whole collections go into a SetProvider, and a factory turns that merged set into
 * one listener-set object. createEventHub and createEventRelay read nine such sets into a single
 * object. The constructor must run in its written order because each step reads fields set before
 * it. The scope holder is the only cycle, and it is closed by a DelegateProvider that receives its
 * real provider last.
 */
package ads.core;

import adapter.AdapterEvents;
import android.view.View;
import cache.ResponseCacheListener;
import factory.TernaryFactory;
import factory.TokenStoreFactory;
import scope.ScopeCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Most providers here go through cached, so later reads reuse the first value. The ones left
 * unwrapped depend on their own factory for whether a new value is built on each read.
 */
public final class AppComponent2 extends BaseComponent {
    /**
     * Shared by sessionProvider, connectionPoolProvider and responseCacheSource, so all three see
     * the same scope state.
     */
    public final ScopeCache scopeCache;
    /**
     * Not passed through cached, so reads go straight to MutableRegistryFactory. Several later
     * factories take this same provider.
     */
    public final ValueProvider<MutableRegistry> buildMutableRegistry;

    public final NativeAdComponent parent;
    public final ValueProvider<ComponentSettings> settings;
    /**
     * Raw type: whatever the TernaryFactory yields is passed untyped to ScopedEntryFactory and
     * ConnectionPoolFactory.
     */
    public final ValueProvider sessionStore;
    public final ValueProvider<TimestampSource> timestampSource;
    public final ValueProvider<ListenerEntry<RequestListener>> sessionProvider;
    public final ValueProvider<Set<ListenerEntry<RequestListener>>> requestInterceptors;
    public final ValueProvider<RequestListenerSet> interceptorSet;
    public final ValueProvider<NetworkConfig> networkConfig;
    public final ValueProvider<RetryConfig> retryPolicy;
    public final ValueProvider<ListenerEntry<CookieJarListener>> buildRegistry;
    public final ValueProvider<View> rootView;
    public final ValueProvider<HttpClientState> httpClientProvider;
    public final ValueProvider<ListenerEntry<CookieJarListener>> cookieJarProvider;
    public final ValueProvider<Set<ListenerEntry<CookieJarListener>>> cookieJarSet;
    public final ValueProvider<CookieJarListenerSet> authProvider;
    public final ValueProvider<TokenStore> tokenStore;
    public final ValueProvider<TokenManager> tokenManager;
    public final ValueProvider<ListenerEntry<ChainListener>> authInterceptor;
    public final ValueProvider<ListenerEntry<ChainListener>> loggingInterceptor;
    public final ValueProvider<ListenerEntry<ChainListener>> metricsInterceptor;
    public final ValueProvider<Set<ListenerEntry<ChainListener>>> interceptorList;
    public final ValueProvider<ChainListenerSet> interceptorChainProvider;
    public final ValueProvider<ListenerEntry<NetworkListener>> retryInterceptor;
    public final ValueProvider<ListenerEntry<NetworkListener>> timeoutInterceptor;
    public final ValueProvider<ListenerEntry<SslListener>> dnsProvider;
    public final ValueProvider<SocketSource> socketFactory;
    public final ValueProvider<ListenerEntry<SslListener>> sslProvider;
    public final ValueProvider<Set<ListenerEntry<SslListener>>> sslSet;
    public final ValueProvider<SslListenerSet> certificateProvider;
    public final ValueProvider<ListenerEntry<NetworkListener>> proxyProvider;
    public final ValueProvider<ListenerEntry<NetworkListener>> proxyInterceptor;
    public final ValueProvider<Set<ListenerEntry<NetworkListener>>> networkInterceptorList;
    public final ValueProvider<NetworkListenerSet> networkInterceptorProvider;
    public final ValueProvider<RouteListener> routeProvider;
    public final ValueProvider<ListenerEntry<RouteListener>> routeInterceptor;
    public final ValueProvider<Set<ListenerEntry<RouteListener>>> routeInterceptorSet;
    public final ValueProvider<RouteListenerSet> routeInterceptorProvider;
    public final ValueProvider<ListenerEntry<ConnectionListener>> connectionPoolProvider;
    public final ValueProvider<ListenerEntry<ConnectionListener>> connectionInterceptor;
    public final ValueProvider<Set<ListenerEntry<ConnectionListener>>> connectionInterceptorSet;
    public final ValueProvider<ConnectionListenerSet> connectionProvider;
    public final ValueProvider<SessionChain> sessionProviderChain;
    public final ValueProvider<ListenerEntry<ResponseCacheListener>> responseCacheSource;
    public final ValueProvider<ListenerEntry<ResponseCacheListener>> responseCacheProvider;
    public final ValueProvider<Set<ListenerEntry<ResponseCacheListener>>> responseCacheSet;
    public final ValueProvider<ResponseCacheListenerSet> responseCacheChain;
    public final ValueProvider<SerializerSource> serializerProvider;
    public final ValueProvider<SerializerConfig> serializer;
    public final ValueProvider<ListenerEntry<AdapterEvents.Listener>> jsonAdapter;
    public final ValueProvider<Set<ListenerEntry<AdapterEvents.Listener>>> jsonAdapterSet;
    public final ValueProvider<AdapterListenerSet> jsonAdapterProvider;
    public final ValueProvider<ListenerEntry<HeaderListener>> headerInterceptor;
    public final ValueProvider<Set<ListenerEntry<HeaderListener>>> headerInterceptorSet;
    public final ValueProvider<HeaderListenerSet> headerInterceptorProvider;
    public final ValueProvider<ListenerEntry<CompressionListener>> compressionProvider;
    public final ValueProvider<ListenerEntry<CompressionListener>> compressionInterceptor;
    public final ValueProvider<Set<ListenerEntry<CompressionListener>>> compressionInterceptorSet;
    public final ValueProvider<CompressionListenerSet> compressionChain;
    public final ValueProvider<ListenerEntry<DispatcherListener>> dispatcherInterceptor;
    public final ValueProvider<Set<ListenerEntry<DispatcherListener>>> dispatcherInterceptorSet;
    public final ValueProvider<DispatcherListenerSet> dispatcherProvider;
    /**
     * Yields a String from ThreadPoolNameFactory, and both the executor config and the three cache
     * providers use it.
     */
    public final ValueProvider<String> threadPoolProvider;
    public final ValueProvider<ExecutorConfig> executorProvider;
    public final ValueProvider<Set<ListenerEntry<ExecutorListener>>> executorSet;
    public final ValueProvider<ExecutorListenerSet> executorChain;
    public final ValueProvider<CallFactory> callFactory;
    public final ValueProvider<KeyStoreConfig> keyStoreProvider;
    public final ValueProvider<TrustManagerConfig> trustManagerProvider;
    public final ValueProvider<HostnameVerifierConfig> hostnameVerifierProvider;
    public final ValueProvider<TlsConfig> tlsProvider;
    public final ValueProvider<TlsSocketConfig> tlsSocketProvider;
    public final ValueProvider<ConnectionSpecConfig> connectionSpecProvider;
    public final ValueProvider<AuthenticatorConfig> authenticatorProvider;
    public final ValueProvider<ProxyAuthenticatorConfig> proxyAuthenticatorProvider;
    public final ValueProvider<CookieHandlerConfig> cookieHandlerProvider;
    public final ValueProvider<CookieConfig> cookieProvider;
    public final ValueProvider<ClientConfig> okHttpClientProvider;
    /**
     * Declared as the interface but holds a DelegateProvider. That delegate has no real provider
     * until the constructor's last statement.
     */
    public final ValueProvider<ScopeHolder> scopeHolder;
    public final ValueProvider<CacheKeySource> cacheKeyProvider;
    public final ValueProvider<CacheTracker> cacheTrackerProvider;
    public final ValueProvider<CachePolicy> cachePolicyProvider;
    public final ValueProvider<CacheStore> cacheStoreProvider;
    public final ValueProvider<CacheStorage> cacheStorageProvider;
    public final ValueProvider<ClockSource> clockProvider;

    /**
     * The statements below form a dependency order: moving an assignment above the fields it reads
     * would pass null providers into the factories.
     */
    public AppComponent2(NativeAdComponent parent, SettingsModule settingsModule, ViewModule viewModule, FeatureModule moduleClass) {
        // The value 6 is passed through to ScopeCache unchanged.
        this.scopeCache = new ScopeCache(6);
        this.parent = parent;
        this.settings = new SettingsFactory(settingsModule);
        this.sessionStore = cached(new TernaryFactory(this.parent.baseContext, this.settings, this.parent.rootComponent.sessionBackend, 18));
        // The final 1 here differs from the 0 given to the other ScopedEntryFactory, which is
        // responseCacheSource.
        this.sessionProvider = cached(new ScopedEntryFactory(this.scopeCache, this.sessionStore, 1));
        ArrayList requestEntries = new ArrayList<>(1);
        ArrayList requestCollections = new ArrayList<>(2);
        requestCollections.add(parent.firstRequestListeners);
        requestCollections.add(parent.secondRequestListeners);
        requestEntries.add(this.sessionProvider);
        // SetProvider takes two lists: providers of single entries, and providers of whole
        // collections. Here there is one own entry and two parent collections. Each list's initial
        // capacity equals the number of adds that follow it.
        this.requestInterceptors = new SetProvider<>(requestEntries, requestCollections);
        // Returned by getRequestListeners and also passed to callFactory. Because it is cached,
        // both see the same RequestListenerSet.
        this.interceptorSet = cached(new UnaryFactory(this.requestInterceptors, 11));
        // A shared INSTANCE wrapped by cached. Several BinaryFactory and PairFactory instances
        // below pair it with rootComponent.executor and differ only in their last number.
        this.networkConfig = cached(NetworkConfigFactory.INSTANCE);
        // Despite its name, this yields a cookie-jar listener entry, which becomes the second of
        // the three own entries in cookieJarSet.
        this.buildRegistry = cached(new BinaryFactory(this.networkConfig, this.parent.rootComponent.executor, 8));
        this.buildMutableRegistry = new MutableRegistryFactory(settingsModule);
        this.timestampSource = new TimestampSourceFactory(settingsModule);
        // Reads timestampSource, so it must come after it is assigned.
        this.retryPolicy = cached(new QuaternaryFactory(this.parent.rootComponent.requestQueue, this.parent.rootComponent.routeTable, this.settings, this.timestampSource, 28));
        this.rootView = new RootViewFactory(viewModule);
        // Twelve inputs, including retryPolicy and rootView, which are assigned above. Because it
        // is cached, the cookie-jar, metrics, proxy, connection and compression entries below all
        // read one shared HttpClientState.
        this.httpClientProvider = cached(new HttpClientStateFactory(this.parent.context, SharedProviders.DEFAULT, this.parent.rootComponent.executor, this.parent.rootComponent.scheduler, this.buildMutableRegistry, this.settings, this.parent.clientDependency, this.retryPolicy, this.rootView, this.parent.rootComponent.monitor, this.parent.clientOptions, this.parent.rootComponent.clientFeatures));
        // Left uncached, so each read of cookieJarSet may rebuild this entry through PairFactory.
        this.cookieJarProvider = new PairFactory(this.httpClientProvider, SharedProviders.DEFAULT, 4);
        ArrayList cookieJarEntries = new ArrayList<>(3);
        ArrayList cookieJarCollections = new ArrayList<>(2);
        // The parent's single entry comes first, followed by this component's two own entries.
        cookieJarEntries.add(parent.cookieJarListener);
        cookieJarCollections.add(parent.firstCookieJarListeners);
        cookieJarCollections.add(parent.secondCookieJarListeners);
        cookieJarEntries.add(this.buildRegistry);
        cookieJarEntries.add(this.cookieJarProvider);
        this.cookieJarSet = new SetProvider<>(cookieJarEntries, cookieJarCollections);
        // Despite the field name, this holds the merged cookie-jar listener set, which is read by
        // createEventHub, createEventRelay and sessionProviderChain.
        this.authProvider = cached(new UnaryFactory(this.cookieJarSet, 12));
        // tokenStore and tokenManager draw on the same tokenCache, registry, settings and
        // requestQueue. They must exist before the four TernaryFactory entries that pair them.
        this.tokenStore = cached(new TokenStoreFactory(this.parent.context, this.parent.rootComponent.tokenCache, this.parent.rootComponent.tokenBackend, this.buildMutableRegistry, this.settings, this.parent.rootComponent.requestQueue, 1));
        this.tokenManager = cached(new TokenManagerFactory(this.parent.context, this.parent.rootComponent.tokenCache, this.buildMutableRegistry, this.settings, this.parent.rootComponent.requestQueue, this.parent.rootComponent.tokenPolicy, this.parent.tokenLabel, 2));
        // This is one of four TernaryFactory(tokenStore, DEFAULT, tokenManager, n) entries, with n
        // set to 15, 16, 14 and 13. Each lands in a different listener set: chain, network, header
        // and dispatcher.
        this.authInterceptor = cached(new TernaryFactory(this.tokenStore, SharedProviders.DEFAULT, this.tokenManager, 15));
        this.loggingInterceptor = cached(new PairFactory(this.networkConfig, this.parent.rootComponent.executor, 6));
        this.metricsInterceptor = new BinaryFactory(this.httpClientProvider, SharedProviders.DEFAULT, 5);
        ArrayList chainEntries = new ArrayList<>(5);
        ArrayList chainCollections = new ArrayList<>(2);
        chainEntries.add(parent.firstChainListener);
        chainEntries.add(parent.secondChainListener);
        chainCollections.add(parent.firstChainListeners);
        chainCollections.add(parent.secondChainListeners);
        chainEntries.add(this.authInterceptor);
        chainEntries.add(this.loggingInterceptor);
        chainEntries.add(this.metricsInterceptor);
        // Combines five entries (two from the parent, three own) with two parent collections.
        this.interceptorList = new SetProvider<>(chainEntries, chainCollections);
        // Read by both event builders and by tlsProvider.
        this.interceptorChainProvider = cached(new UnaryFactory(this.interceptorList, 9));
        this.retryInterceptor = cached(new TernaryFactory(this.tokenStore, SharedProviders.DEFAULT, this.tokenManager, 16));
        this.timeoutInterceptor = cached(new BinaryFactory(this.networkConfig, this.parent.rootComponent.executor, 9));
        // Despite its name, this is an SSL listener entry built from networkConfig and the
        // executor.
        this.dnsProvider = cached(new BinaryFactory(this.networkConfig, this.parent.rootComponent.executor, 11));
        this.socketFactory = cached(SocketSourceFactory.INSTANCE);
        this.sslProvider = new PairFactory(this.socketFactory, SharedProviders.DEFAULT, 11);
        ArrayList sslEntries = new ArrayList<>(2);
        ArrayList sslCollections = new ArrayList<>(1);
        sslCollections.add(parent.sslListeners);
        sslEntries.add(this.dnsProvider);
        sslEntries.add(this.sslProvider);
        this.sslSet = new SetProvider<>(sslEntries, sslCollections);
        // Combines the SSL set with settings. proxyProvider then wraps the result as a network
        // entry, which makes the SSL listeners feed into the network set.
        this.certificateProvider = cached(new BinaryFactory(this.sslSet, this.settings, 12));
        this.proxyProvider = new BinaryFactory(this.certificateProvider, SharedProviders.DEFAULT, 3);
        this.proxyInterceptor = new PairFactory(this.httpClientProvider, SharedProviders.DEFAULT, 5);
        ArrayList networkEntries = new ArrayList<>(6);
        ArrayList networkCollections = new ArrayList<>(2);
        networkEntries.add(parent.firstNetworkListener);
        networkEntries.add(parent.secondNetworkListener);
        networkCollections.add(parent.firstNetworkListeners);
        networkCollections.add(parent.secondNetworkListeners);
        networkEntries.add(this.retryInterceptor);
        networkEntries.add(this.timeoutInterceptor);
        networkEntries.add(this.proxyProvider);
        networkEntries.add(this.proxyInterceptor);
        // Holds six entries: two from the parent followed by retry, timeout, proxyProvider and
        // proxyInterceptor, plus two parent collections.
        this.networkInterceptorList = new SetProvider<>(networkEntries, networkCollections);
        // Also consumed by tlsProvider, so TLS setup and the event builders share this one set.
        this.networkInterceptorProvider = cached(new UnaryFactory(this.networkInterceptorList, 10));
        // Reads the rootComponent routeTable that retryPolicy also uses.
        this.routeProvider = cached(new BinaryFactory(this.settings, this.parent.rootComponent.routeTable, 13));
        this.routeInterceptor = new PairFactory(this.routeProvider, SharedProviders.DEFAULT, 3);
        ArrayList routeEntries = new ArrayList<>(1);
        ArrayList routeCollections = new ArrayList<>(1);
        routeCollections.add(parent.routeListeners);
        routeEntries.add(this.routeInterceptor);
        // Holds one own entry and one parent collection.
        this.routeInterceptorSet = new SetProvider<>(routeEntries, routeCollections);
        this.routeInterceptorProvider = cached(new UnaryFactory(this.routeInterceptorSet, 22));
        // Uses the same scopeCache and sessionStore as sessionProvider.
        this.connectionPoolProvider = cached(new ConnectionPoolFactory(this.scopeCache, this.sessionStore));
        this.connectionInterceptor = new BinaryFactory(this.httpClientProvider, SharedProviders.DEFAULT, 7);
        ArrayList connectionEntries = new ArrayList<>(6);
        ArrayList connectionCollections = new ArrayList<>(3);
        connectionEntries.add(parent.firstConnectionListener);
        connectionEntries.add(parent.secondConnectionListener);
        connectionEntries.add(parent.thirdConnectionListener);
        connectionCollections.add(parent.firstConnectionListeners);
        connectionCollections.add(parent.secondConnectionListeners);
        connectionCollections.add(parent.thirdConnectionListeners);
        connectionEntries.add(parent.fourthConnectionListener);
        connectionEntries.add(this.connectionPoolProvider);
        connectionEntries.add(this.connectionInterceptor);
        // Merges six entries (four from the parent, the pool and the interceptor) with three
        // parent collections, the largest group here.
        this.connectionInterceptorSet = new SetProvider<>(connectionEntries, connectionCollections);
        // Shared by the event builders and callFactory.
        this.connectionProvider = cached(new UnaryFactory(this.connectionInterceptorSet, 13));
        // Built from the cookie-jar set, so response caching depends on every cookie-jar listener
        // above.
        this.sessionProviderChain = cached(new UnaryFactory(this.authProvider, 7));
        // Not cached. It is scoped through the shared scopeCache and passes 0 as its last
        // argument.
        this.responseCacheSource = new ScopedEntryFactory(this.scopeCache, this.sessionProviderChain, 0);
        this.responseCacheProvider = cached(new BinaryFactory(this.networkConfig, this.parent.rootComponent.executor, 10));
        ArrayList responseCacheEntries = new ArrayList<>(2);
        ArrayList responseCacheCollections = new ArrayList<>(1);
        responseCacheCollections.add(parent.responseCacheListeners);
        responseCacheEntries.add(this.responseCacheSource);
        responseCacheEntries.add(this.responseCacheProvider);
        this.responseCacheSet = new SetProvider<>(responseCacheEntries, responseCacheCollections);
        this.responseCacheChain = cached(new UnaryFactory(this.responseCacheSet, 16));
        // The serializer chain starts from viewModule. serializerProvider is reused by the cookie
        // handler, the client config and every cache provider.
        this.serializerProvider = new SerializerSourceFactory(viewModule);
        this.serializer = new SerializerConfigFactory(this.serializerProvider);
        // Combines moduleClass with the serializer config and the root executor.
        this.jsonAdapter = new AdapterListenerFactory(moduleClass, this.serializer, this.parent.rootComponent.executor);
        ArrayList adapterEntries = new ArrayList<>(1);
        ArrayList adapterCollections = new ArrayList<>(1);
        adapterCollections.add(parent.adapterListeners);
        adapterEntries.add(this.jsonAdapter);
        this.jsonAdapterSet = new SetProvider<>(adapterEntries, adapterCollections);
        this.jsonAdapterProvider = cached(new AdapterListenerSetFactory(this.jsonAdapterSet));
        this.headerInterceptor = cached(new TernaryFactory(this.tokenStore, SharedProviders.DEFAULT, this.tokenManager, 14));
        ArrayList headerEntries = new ArrayList<>(1);
        // There is no parent collection for headers, so the merged set holds only the own entry.
        List headerCollections = Collections.emptyList();
        headerEntries.add(this.headerInterceptor);
        this.headerInterceptorSet = new SetProvider<>(headerEntries, headerCollections);
        this.headerInterceptorProvider = cached(new UnaryFactory(this.headerInterceptorSet, 18));
        this.compressionProvider = cached(new PairFactory(this.networkConfig, this.parent.rootComponent.executor, 7));
        this.compressionInterceptor = new BinaryFactory(this.httpClientProvider, SharedProviders.DEFAULT, 6);
        ArrayList compressionEntries = new ArrayList<>(2);
        ArrayList compressionCollections = new ArrayList<>(1);
        compressionCollections.add(parent.compressionListeners);
        compressionEntries.add(this.compressionProvider);
        compressionEntries.add(this.compressionInterceptor);
        this.compressionInterceptorSet = new SetProvider<>(compressionEntries, compressionCollections);
        // Uncached and read only through dispatcherProvider, which is cached. Its value is
        // therefore fixed at the dispatcherProvider's first read.
        this.compressionChain = new CompressionListenerSetFactory(this.compressionInterceptorSet);
        this.dispatcherInterceptor = cached(new TernaryFactory(this.tokenStore, SharedProviders.DEFAULT, this.tokenManager, 13));
        ArrayList dispatcherEntries = new ArrayList<>(1);
        // The dispatcher group, like the header group, gets no parent collections.
        List dispatcherCollections = Collections.emptyList();
        dispatcherEntries.add(this.dispatcherInterceptor);
        this.dispatcherInterceptorSet = new SetProvider<>(dispatcherEntries, dispatcherCollections);
        // Combines the compression listener set with the dispatcher entry set into the single
        // dispatcher value that the event builders read.
        this.dispatcherProvider = cached(new TernaryFactory(this.compressionChain, this.dispatcherInterceptorSet, SharedProviders.DEFAULT, 19));
        this.threadPoolProvider = new ThreadPoolNameFactory(settingsModule);
        // Reads the thread pool name together with settings, the parent's executorSource and
        // timestampSource.
        this.executorProvider = new ExecutorConfigFactory(this.settings, this.threadPoolProvider, this.parent.executorSource, this.timestampSource);
        ArrayList executorEntries = new ArrayList<>(1);
        ArrayList executorCollections = new ArrayList<>(1);
        executorCollections.add(parent.executorListeners);
        // This group has no own entry; it holds only the parent's entry and collection.
        executorEntries.add(parent.executorListener);
        this.executorSet = new SetProvider<>(executorEntries, executorCollections);
        this.executorChain = new ExecutorListenerSetFactory(this.executorSet);
        // Gathers the registry, request listeners, connection listeners, executor config and
        // listener set into the call factory. That call factory later feeds only
        // ScopeHolderFactory.
        this.callFactory = new CallFactorySource(this.buildMutableRegistry, this.settings, this.interceptorSet, this.connectionProvider,
                this.parent.callOptions, this.executorProvider, this.networkConfig, this.executorChain);
        this.keyStoreProvider = new KeyStoreConfigFactory(moduleClass);
        this.trustManagerProvider = new TrustManagerConfigFactory(moduleClass);
        this.hostnameVerifierProvider = new HostnameVerifierConfigFactory(moduleClass);
        // Combines the three moduleClass configs with the network and chain listener sets, so
        // those sets must be assigned before this step.
        this.tlsProvider = cached(new TlsConfigFactory(
                this.keyStoreProvider,
                this.trustManagerProvider,
                this.hostnameVerifierProvider,
                this.networkInterceptorProvider,
                this.interceptorChainProvider,
                this.parent.baseContext,
                this.settings,
                this.parent.rootComponent.tlsSettings, this.parent.sharedState, 1));
        this.tlsSocketProvider = new TlsSocketConfigFactory(moduleClass, this.tlsProvider);
        // Reads only settings, and is shared by okHttpClientProvider and ScopeHolderFactory.
        this.connectionSpecProvider = cached(new UnaryFactory(this.settings, 29));
        // The same factory type is used for both authenticators and is told apart only by 0 and 1.
        this.authenticatorProvider = new AuthenticatorConfigFactory(moduleClass, 0);
        this.proxyAuthenticatorProvider = new AuthenticatorConfigFactory(moduleClass, 1);
        this.cookieHandlerProvider = new CookieHandlerConfigFactory(this.serializerProvider);
        this.cookieProvider = cached(new UnaryFactory(this.cookieHandlerProvider, 28));
        // Reads the connection spec, serializer, both authenticators and the cached cookie config,
        // plus the parent's client handle and shared state.
        this.okHttpClientProvider = new ClientConfigFactory(this.parent.clientHandle, this.parent.sharedState, this.connectionSpecProvider, this.serializerProvider, this.authenticatorProvider,
                this.proxyAuthenticatorProvider,
                this.parent.rootComponent.executor, SharedProviders.DEFAULT, this.cookieProvider);
        // Created empty so that the cache providers below can take it as an input before its real
        // provider exists.
        this.scopeHolder = new DelegateProvider<>();
        // Three TernaryFactory instances take the same inputs and differ only in 25, 24 and 26.
        // They read the scope holder through the delegate whenever they are resolved.
        this.cacheKeyProvider = cached(new TernaryFactory(this.threadPoolProvider, this.scopeHolder, this.serializerProvider, 25));
        this.cacheTrackerProvider = cached(new TernaryFactory(this.threadPoolProvider, this.scopeHolder, this.serializerProvider, 24));
        this.cachePolicyProvider = cached(new TernaryFactory(this.threadPoolProvider, this.scopeHolder, this.serializerProvider, 26));
        this.cacheStoreProvider = cached(new BinaryFactory(this.scopeHolder, this.serializerProvider, 18));
        // Takes okHttpClientProvider and the scope holder, so the cache storage depends on both
        // the client config and the scope.
        this.cacheStorageProvider = cached(new QuaternaryFactory(this.parent.context, this.serializerProvider, this.okHttpClientProvider, this.scopeHolder, 8));
        // Not cached. It is built from viewModule, the context and the parent's shared state.
        this.clockProvider = new ClockSourceFactory(viewModule, this.parent.context, this.parent.sharedState);
        // The scope holder's own dependencies refer back to it, so its real provider is set last.
        DelegateProvider.setDelegate(this.scopeHolder, cached(new ScopeHolderFactory(this.callFactory, this.parent.rootComponent.executor, this.serializerProvider, this.tlsSocketProvider,
                this.okHttpClientProvider, this.connectionSpecProvider, this.parent.scopeConfig,
                this.cacheKeyProvider, this.cacheTrackerProvider, this.cachePolicyProvider, this.cacheStoreProvider, this.cacheStorageProvider,
                this.clockProvider, this.parent.rootComponent.monitor,
                this.parent.rootComponent.tlsSettings,
                this.parent.context,
                this.cookieProvider, this.socketFactory, this.parent.rootComponent.scopeOptions)));
    }

    // Makes the provider create its value only once; a provider that already does so is returned as it is.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> ValueProvider<T> cached(ValueProvider provider) {
        // Prevents double wrapping. For example, cached(cached(p)) returns the CachedProvider made
        // by the inner call rather than a second wrapper around it.
        return provider instanceof CachedProvider ? provider : new CachedProvider(provider);
    }

    /**
     * Each call reads nine values in a fixed order. The cached ones return the same instances
     * every time; parent.extraListeners depends on the parent's provider.
     */
    @Override
    public final EventHub createEventHub() {
        return new EventHub(interceptorChainProvider.get(), networkInterceptorProvider.get(), authProvider.get(),
                connectionProvider.get(), parent.extraListeners.get(), responseCacheChain.get(), jsonAdapterProvider.get(),
                headerInterceptorProvider.get(), dispatcherProvider.get());
    }

    /**
     * Takes the same nine arguments as createEventHub, in the same order.
     */
    @Override
    public final EventRelay createEventRelay() {
        return new EventRelay(interceptorChainProvider.get(), networkInterceptorProvider.get(), authProvider.get(),
                connectionProvider.get(), parent.extraListeners.get(), responseCacheChain.get(), jsonAdapterProvider.get(),
                headerInterceptorProvider.get(), dispatcherProvider.get());
    }

    @Override
    public final RequestListenerSet getRequestListeners() {
        // This is the same cached set that callFactory received.
        return interceptorSet.get();
    }

    @Override
    public final ScopeHolder getScopeHolder() {
        // Resolves through the delegate to the cached ScopeHolderFactory, so repeated calls return
        // one holder.
        return scopeHolder.get();
    }
}
