/*
 * Builds the object graph for one component and exposes it. The constructor creates a long chain
 * of providers in dependency order, and each later factory receives provider fields assigned
 * before it. Most results are wrapped in CachingProvider unless the factory already is one.
 * SetProvider instances merge providers of single listener pairs with providers of whole listener
 * sets, many taken from parentComponent, and those merged sets feed the single-input factories
 * that build recorders, dispatchers and policies. createSession assembles a Session from
 * configStore, requestRouter and sessionState values plus provider outputs, and the three getters
 * return what their providers yield.
 */
package ads.core;

import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

import consent.ConsentStore;
import events.EventQueue;
import factories.SextupleFactory;
import factories.TripleFactory;
import keys.KeyRegistry;
import state.SessionState;
import stats.StatsTracker;
import urls.UrlListener;
import workers.WorkerPool;

/**
 * Every field is final and assigned once, either in its initializer or in the constructor, so the
 * wiring cannot be rearranged after construction.
 */
public final class AppComponent3 extends ComponentBase {
    public final ParentComponent parentComponent;
    /**
     * Initialized before the constructor body runs, which lets the constructor pass it to the
     * pool-backed factories for cacheProvider, linkProvider and urlProvider; each component
     * instance gets its own pool.
     */
    public final WorkerPool workerPool = new WorkerPool(6);
    public final ConfigStore configStore;
    public final RequestRouter requestRouter;
    /**
     * Only its format value is read, and that happens at each createSession call, not at
     * construction.
     */
    public final SessionState sessionState;

    /**
     * Like workerPool, eventQueue and statsTracker are built per instance; they are handed to the
     * consent factories near the end of the constructor.
     */
    public final EventQueue eventQueue;
    public final StatsTracker statsTracker;

    /**
     * Each Provider field below is assigned exactly once in the constructor, and its position
     * there, not in this list, decides which other providers can depend on it.
     */
    public final Provider<RequestSource> sourceProvider;
    public final Provider contextProvider;
    public final Provider<ListenerPair<CacheListener>> cacheProvider;
    public final Provider<ClockService> clockProvider;
    public final Provider<JSONObject> configJsonProvider;
    public final Provider<NetworkConfig> networkProvider;
    public final Provider<HttpClient> httpProvider;
    public final Provider<RetryPolicy> retryProvider;
    public final Provider<RequestScheduler> scheduleProvider;
    public final Provider<Set<ListenerPair<CacheListener>>> sinkSetProvider;
    public final Provider<Set<ListenerPair<CacheListener>>> listenerSetProvider;
    public final Provider<MetricsRecorder> metricsProvider;
    public final Provider<StorageHandler> storageProvider;
    public final Provider<ListenerPair<LoadListener>> loaderProvider;
    public final Provider<PageInfo> pageProvider;
    public final Provider<DeviceInfo> deviceProvider;
    public final Provider<RequestScope> scopeProvider;
    public final Provider<View> viewProvider;
    public final Provider<Renderer> renderProvider;
    public final Provider<ListenerPair<LoadListener>> overlayProvider;
    public final Provider<AdLoader> adProvider;
    public final Provider<ImageLoader> imageProvider;
    public final Provider<ListenerPair<TokenListener>> tokenProvider;
    public final Provider<ListenerPair<TokenListener>> dataProvider;
    public final Provider<ListenerPair<TrackerListener>> trackerProvider;
    public final Provider<Set<ListenerPair<TrackerListener>>> hookProvider;
    public final Provider<HookDispatcher> hookSetProvider;
    public final Provider<ListenerPair<TokenListener>> bidderProvider;
    public final Provider<ListenerPair<TokenListener>> filterProvider;
    public final Provider<Set<ListenerPair<TokenListener>>> validatorProvider;
    public final Provider<Set<ListenerPair<TokenListener>>> validatorSetProvider;
    public final Provider<RequestBuilder> filterSetProvider;
    public final Provider<BuildCoordinator> requestBuilderProvider;
    public final Provider<Set<ListenerPair<LoadListener>>> loaderSetProvider;
    public final Provider<Dispatcher> dispatchProvider;
    public final Provider<View> routeProvider;
    public final Provider<AnchorHandler> anchorProvider;
    public final Provider<ListenerPair<LoadListener>> batchProvider;
    public final Provider<Set<ListenerPair<LoadListener>>> pluginSetProvider;
    public final Provider<EventDispatcher> eventProvider;
    public final Provider<ListenerPair<TagListener>> tagProvider;
    public final Provider<ListenerPair<TagListener>> tagSourceProvider;
    public final Provider<ListenerPair<TagListener>> tagSinkProvider;
    public final Provider<Set<ListenerPair<TagListener>>> tagSetProvider;
    public final Provider<SessionTracker> sessionProvider;
    public final Provider<SchemaHandler> schemaProvider;
    public final Provider<ListenerPair<SchemaHandler>> schemaHandlerProvider;
    public final Provider<Set<ListenerPair<SchemaHandler>>> schemaHandlerSetProvider;
    public final Provider<FormatDispatcher> formatProvider;
    public final Provider<ListenerPair<LinkListener>> linkProvider;
    public final Provider<ListenerPair<LinkListener>> linkResolverProvider;
    public final Provider<ContentBundle> bundleProvider;
    public final Provider<HeaderHandler> headerProvider;
    public final Provider<ListenerPair<LinkListener>> cookieProvider;
    public final Provider<ListenerPair<LinkListener>> cookieStoreProvider;
    public final Provider<Set<ListenerPair<LinkListener>>> cookieSetProvider;
    public final Provider<PathResolver> pathProvider;
    public final Provider<QueryHandler> queryProvider;
    public final Provider<ListenerPair<UrlListener>> urlProvider;
    public final Provider<ListenerPair<UrlListener>> urlResolverProvider;
    public final Provider<ListenerPair<UrlListener>> urlFilterProvider;
    public final Provider<Set<ListenerPair<UrlListener>>> urlSetProvider;
    public final Provider<CryptoDispatcher> cryptoProvider;
    public final Provider<Set<ListenerPair<KeyRegistry.Listener>>> keySetProvider;
    public final Provider<AssetHandler> assetProvider;
    public final Provider<ListenerPair<AssetListener>> assetLoaderProvider;
    public final Provider<Set<ListenerPair<AssetListener>>> assetLoaderSetProvider;
    public final Provider<Set<ListenerPair<AssetListener>>> assetFilterSetProvider;
    public final Provider<AssetPolicy> assetPolicyProvider;
    public final Provider<ListenerPair<AttributeListener>> attrProvider;
    public final Provider<ListenerPair<AttributeListener>> attrSourceProvider;
    public final Provider<Set<ListenerPair<AttributeListener>>> attrSetProvider;
    public final Provider<Set<ListenerPair<AttributeListener>>> attrSinkSetProvider;
    public final Provider<AttributeBuilder> attrBuilderProvider;
    public final Provider<ListenerPair<DataListener>> dataProvider2;
    public final Provider<Set<ListenerPair<DataListener>>> dataSetProvider;
    public final Provider<DataBuilder> dataBuilderProvider;
    public final Provider<Set<ListenerPair<ExtrasListener>>> extrasSetProvider;
    public final Provider<Set<ListenerPair<ExtrasListener>>> extrasSourceSetProvider;
    public final Provider<ExtrasHandler> extrasProvider;
    public final Provider<ConsentManager> consentProvider;
    public final Provider<ConsentStore> consentStoreProvider;
    public final Provider<ListenerPair<LogListener>> logProvider;
    public final Provider<Set<ListenerPair<LogListener>>> logSetProvider;
    public final Provider<LogFilter> logFilterProvider;
    public final Provider<AppConfig> appProvider;
    public final Provider<Alert> alertProvider;
    public final Provider<Set<ListenerPair<Alert>>> alertSetProvider;
    public final Provider<Set<ListenerPair<Alert>>> alertSinkSetProvider;
    public final Provider<AlertFilter> alertFilterProvider;
    public final Provider<AlertPolicy> alertPolicyProvider;

    /**
     * Order matters throughout: each factory's arguments are evaluated when it is constructed, so
     * a provider field must be assigned before it is passed on. Passing one still unassigned would
     * hand that factory null for good, since the fields are final. The four arguments are stored
     * first because later factories read configStore and requestRouter directly.
     */
    public AppComponent3(ParentComponent parentComponent, ConfigStore configStore, RequestRouter requestRouter, SessionState sessionState) {
        this.parentComponent = parentComponent;
        this.configStore = configStore;
        this.requestRouter = requestRouter;
        this.sessionState = sessionState;
        this.eventQueue = new EventQueue(7);
        this.statsTracker = new StatsTracker(6);
        // Stored without wrapping, so dependents reach SourceFactory directly; it feeds the
        // context, config JSON, network, scope, ad, image, schema, header and extras factories
        // among others.
        this.sourceProvider = new SourceFactory(configStore);
        Provider contextFactory = new TripleFactory(parentComponent.appContextProvider, sourceProvider, parentComponent.root.taskRunnerProvider, 18);
        Object unset = CachingProvider.UNSET;
        // Wrap-unless-already-wrapped pattern used for most fields: contextFactory is a freshly
        // built TripleFactory, so the instanceof test is false and a new CachingProvider is put
        // around it. A factory that already is a CachingProvider would be stored as is, avoiding a
        // wrapper around a wrapper.
        this.contextProvider = !(contextFactory instanceof CachingProvider) ? new CachingProvider<>(contextFactory) : contextFactory;
        // Passes this.contextProvider, the wrapped field, so the pool factory and every other
        // dependent draw from the same wrapper rather than from separate raw factories.
        Provider cacheFactory = new PoolFactory(this.workerPool, this.contextProvider, 1);
        this.cacheProvider = !(cacheFactory instanceof CachingProvider) ? new CachingProvider<>(cacheFactory) : cacheFactory;
        Provider clockFactory = new SingleFactory(parentComponent.root.timeSourceProvider, 3);
        this.clockProvider = !(clockFactory instanceof CachingProvider) ? new CachingProvider<>(clockFactory) : clockFactory;
        // Config JSON derives only from sourceProvider; it is shared by the network factory here
        // and by the sink-set, validator and extras-set factories further down.
        Provider configJsonFactory = new SingleFactory(sourceProvider, 4);
        this.configJsonProvider = !(configJsonFactory instanceof CachingProvider) ? new CachingProvider<>(configJsonFactory) : configJsonFactory;
        // Network chain: the network config needs source, version info, config JSON and defaults.
        // http and retry then build on networkProvider, and scheduleProvider combines clock, http,
        // executor, retry and timer, so these assignments must stay in this order.
        Provider networkFactory = new QuadFactory(sourceProvider, parentComponent.root.versionInfoProvider, configJsonProvider, NetworkConfigDefaults.INSTANCE, 0);
        this.networkProvider = !(networkFactory instanceof CachingProvider) ? new CachingProvider<>(networkFactory) : networkFactory;
        Provider httpFactory = new PairFactory(parentComponent.baseContextProvider, networkProvider, 2);
        this.httpProvider = !(httpFactory instanceof CachingProvider) ? new CachingProvider<>(httpFactory) : httpFactory;
        Provider retryFactory = new TripleFactory(networkProvider, clockProvider, RetryDefaults.INSTANCE, 4);
        this.retryProvider = !(retryFactory instanceof CachingProvider) ? new CachingProvider<>(retryFactory) : retryFactory;
        Provider scheduleFactory = new QuintFactory(clockProvider, httpProvider, parentComponent.root.executorProvider, retryProvider, parentComponent.root.timerProvider, 1);
        this.scheduleProvider = !(scheduleFactory instanceof CachingProvider) ? new CachingProvider<>(scheduleFactory) : scheduleFactory;
        // sinkSetProvider, validatorProvider and extrasSetProvider are TripleFactory instances
        // over scheduleProvider, ExecutorDefaults and configJsonProvider that differ only in the
        // trailing integer (6, 5, 7). Each is wrapped separately, so they are three distinct
        // providers.
        Provider sinkSetFactory = new TripleFactory(scheduleProvider, ExecutorDefaults.INSTANCE, configJsonProvider, 6);
        this.sinkSetProvider = !(sinkSetFactory instanceof CachingProvider) ? new CachingProvider<>(sinkSetFactory) : sinkSetFactory;
        int sizeHint = SetProvider.SIZE_HINT;
        // SetProvider's first list holds providers of single listener pairs and its second holds
        // providers of whole sets. Here cacheProvider contributes one pair, while the parent's two
        // cache listener sets and sinkSetProvider contribute sets.
        this.listenerSetProvider = new SetProvider(Arrays.asList(cacheProvider), Arrays.asList(parentComponent.cacheListenerSet, parentComponent.sharedCacheListenerSet, sinkSetProvider));
        // Built from the merged cache-listener set; createSession obtains it directly, and the
        // alert chain at the end of the constructor builds on it.
        Provider metricsFactory = new SingleFactory(listenerSetProvider, 11);
        this.metricsProvider = !(metricsFactory instanceof CachingProvider) ? new CachingProvider<>(metricsFactory) : metricsFactory;
        // StorageHandlerFactory.INSTANCE is one shared factory object, and the instanceof check
        // decides whether a CachingProvider is added around it. storageProvider then backs the
        // loader, data, tracker, tag source, URL resolver and attribute factories, and
        // createSession.
        Provider storageFactory = StorageHandlerFactory.INSTANCE;
        this.storageProvider = !(storageFactory instanceof CachingProvider) ? new CachingProvider<>(storageFactory) : storageFactory;
        // loaderProvider, dataProvider, trackerProvider and urlResolverProvider are PairFactory
        // instances over the same storage and executor providers, told apart only by their
        // trailing integers 8, 9, 11 and 10.
        Provider loaderFactory = new PairFactory(storageProvider, parentComponent.root.executorProvider, 8);
        this.loaderProvider = !(loaderFactory instanceof CachingProvider) ? new CachingProvider<>(loaderFactory) : loaderFactory;
        // pageProvider and deviceProvider are built from configStore and stay unwrapped;
        // createSession reads configStore.page itself rather than going through pageProvider.
        this.pageProvider = new PageInfoFactory(configStore);
        this.deviceProvider = new DeviceInfoFactory(configStore);
        // Must follow deviceProvider, which it receives as its fourth input.
        Provider scopeFactory = new QuadFactory(parentComponent.root.queueManagerProvider, parentComponent.root.networkMonitorProvider, sourceProvider, deviceProvider, 28);
        this.scopeProvider = !(scopeFactory instanceof CachingProvider) ? new CachingProvider<>(scopeFactory) : scopeFactory;
        this.viewProvider = new ViewFactory(requestRouter);
        // RendererFactory takes twelve inputs, so pageProvider, sourceProvider, scopeProvider and
        // viewProvider must all be assigned above it. renderProvider in turn feeds the overlay,
        // filter, tag sink, link resolver and attribute source providers.
        Provider renderFactory = new RendererFactory(parentComponent.baseContextProvider, ExecutorDefaults.INSTANCE, parentComponent.root.executorProvider, parentComponent.root.scheduledExecutorProvider, pageProvider, sourceProvider, parentComponent.mediaHandlerProvider, scopeProvider, viewProvider, parentComponent.root.httpStackProvider, parentComponent.platformManagerProvider, parentComponent.root.eventQueueProvider);
        this.renderProvider = !(renderFactory instanceof CachingProvider) ? new CachingProvider<>(renderFactory) : renderFactory;
        // Left unwrapped, so the plugin set below receives the raw DualFactory.
        this.overlayProvider = new DualFactory(renderProvider, ExecutorDefaults.INSTANCE, 4);
        Provider adFactory = new SextupleFactory(parentComponent.baseContextProvider, parentComponent.root.webConfigProvider, parentComponent.root.displayMetricsProvider, pageProvider, sourceProvider, parentComponent.root.queueManagerProvider, 1);
        this.adProvider = !(adFactory instanceof CachingProvider) ? new CachingProvider<>(adFactory) : adFactory;
        Provider imageFactory = new SeptupleFactory(parentComponent.baseContextProvider, parentComponent.root.webConfigProvider, pageProvider, sourceProvider, parentComponent.root.queueManagerProvider, parentComponent.root.taskTrackerProvider, parentComponent.packageNameProvider, 2);
        this.imageProvider = !(imageFactory instanceof CachingProvider) ? new CachingProvider<>(imageFactory) : imageFactory;
        // tokenProvider, tagProvider, assetLoaderProvider and dataProvider2 are TripleFactory
        // instances over adProvider, ExecutorDefaults and imageProvider, differing only in
        // trailing integers 16, 15, 14 and 13. The ad and image providers must therefore precede
        // all four.
        Provider tokenFactory = new TripleFactory(adProvider, ExecutorDefaults.INSTANCE, imageProvider, 16);
        this.tokenProvider = !(tokenFactory instanceof CachingProvider) ? new CachingProvider<>(tokenFactory) : tokenFactory;
        Provider dataFactory = new PairFactory(storageProvider, parentComponent.root.executorProvider, 9);
        this.dataProvider = !(dataFactory instanceof CachingProvider) ? new CachingProvider<>(dataFactory) : dataFactory;
        Provider trackerFactory = new PairFactory(storageProvider, parentComponent.root.executorProvider, 11);
        this.trackerProvider = !(trackerFactory instanceof CachingProvider) ? new CachingProvider<>(trackerFactory) : trackerFactory;
        // Tracker hooks: one pair from trackerProvider is merged with the parent's tracker set,
        // then paired with sourceProvider to build hookSetProvider, which bidderProvider pairs
        // again with ExecutorDefaults.
        this.hookProvider = new SetProvider(Arrays.asList(trackerProvider), Arrays.asList(parentComponent.trackerListenerSet));
        Provider hookSetFactory = new PairFactory(hookProvider, sourceProvider, 12);
        this.hookSetProvider = !(hookSetFactory instanceof CachingProvider) ? new CachingProvider<>(hookSetFactory) : hookSetFactory;
        this.bidderProvider = new PairFactory(hookSetProvider, ExecutorDefaults.INSTANCE, 3);
        this.filterProvider = new DualFactory(renderProvider, ExecutorDefaults.INSTANCE, 5);
        Provider validatorFactory = new TripleFactory(scheduleProvider, ExecutorDefaults.INSTANCE, configJsonProvider, 5);
        this.validatorProvider = !(validatorFactory instanceof CachingProvider) ? new CachingProvider<>(validatorFactory) : validatorFactory;
        // Token listeners are gathered from six single providers, two of them from
        // parentComponent, and three set providers. The merged set feeds filterSetProvider, which
        // is what getRequestBuilder returns and what requestBuilderProvider is built on.
        this.validatorSetProvider = new SetProvider(Arrays.asList(parentComponent.tokenListener, parentComponent.sharedTokenListener, tokenProvider, dataProvider, bidderProvider, filterProvider), Arrays.asList(parentComponent.tokenListenerSet, parentComponent.sharedTokenListenerSet, validatorProvider));
        Provider filterSetFactory = new SingleFactory(validatorSetProvider, 10);
        this.filterSetProvider = !(filterSetFactory instanceof CachingProvider) ? new CachingProvider<>(filterSetFactory) : filterSetFactory;
        // requestBuilderProvider is shared by loaderSetProvider, assetLoaderSetProvider and
        // attrSetProvider, each of which passes requestRouter plus this provider to a module
        // factory.
        Provider requestBuilderFactory = new QuadFactory(filterSetProvider, sourceProvider, parentComponent.root.scheduledExecutorProvider, ExecutorDefaults.INSTANCE, 4);
        this.requestBuilderProvider = !(requestBuilderFactory instanceof CachingProvider) ? new CachingProvider<>(requestBuilderFactory) : requestBuilderFactory;
        // loaderSetProvider is the third set source of pluginSetProvider below, so it must be
        // assigned before that line.
        this.loaderSetProvider = new ModuleSetFactory(requestRouter, requestBuilderProvider, 2);
        this.dispatchProvider = new DispatcherFactory(requestRouter, parentComponent.baseContextProvider, parentComponent.requestOptionsProvider);
        this.routeProvider = new RouteViewFactory(requestRouter);
        // Needs dispatchProvider and routeProvider from the two preceding lines; batchProvider
        // then pairs requestRouter with the wrapped anchorProvider.
        Provider anchorFactory = new QuintFactory(dispatchProvider, parentComponent.baseContextProvider, parentComponent.root.jobQueueProvider, routeProvider, HandlerDefaults.INSTANCE, 4);
        this.anchorProvider = !(anchorFactory instanceof CachingProvider) ? new CachingProvider<>(anchorFactory) : anchorFactory;
        this.batchProvider = new ModulePairFactory(requestRouter, anchorProvider, ExecutorDefaults.INSTANCE);
        // Load listeners: the parent's single listener plus the loader, overlay and batch pairs,
        // merged with two parent sets and loaderSetProvider. eventProvider is built from this
        // merged set and later feeds queryProvider and AppConfigFactory.
        this.pluginSetProvider = new SetProvider(Arrays.asList(parentComponent.loadListener, loaderProvider, overlayProvider, batchProvider), Arrays.asList(parentComponent.loadListenerSet, parentComponent.sharedLoadListenerSet, loaderSetProvider));
        Provider eventFactory = new SingleFactory(pluginSetProvider, 12);
        this.eventProvider = !(eventFactory instanceof CachingProvider) ? new CachingProvider<>(eventFactory) : eventFactory;
        Provider tagFactory = new TripleFactory(adProvider, ExecutorDefaults.INSTANCE, imageProvider, 15);
        this.tagProvider = !(tagFactory instanceof CachingProvider) ? new CachingProvider<>(tagFactory) : tagFactory;
        Provider tagSourceFactory = new DualFactory(storageProvider, parentComponent.root.executorProvider, 6);
        this.tagSourceProvider = !(tagSourceFactory instanceof CachingProvider) ? new CachingProvider<>(tagSourceFactory) : tagSourceFactory;
        this.tagSinkProvider = new PairFactory(renderProvider, ExecutorDefaults.INSTANCE, 5);
        // The tag set has five single sources and two parent sets; sessionProvider, built from it,
        // is the first input to AppConfigFactory.
        this.tagSetProvider = new SetProvider(Arrays.asList(parentComponent.tagListener, parentComponent.sharedTagListener, tagProvider, tagSourceProvider, tagSinkProvider), Arrays.asList(parentComponent.tagListenerSet, parentComponent.sharedTagListenerSet));
        Provider sessionFactory = new SingleFactory(tagSetProvider, 9);
        this.sessionProvider = !(sessionFactory instanceof CachingProvider) ? new CachingProvider<>(sessionFactory) : sessionFactory;
        Provider schemaFactory = new PairFactory(sourceProvider, parentComponent.root.networkMonitorProvider, 13);
        this.schemaProvider = !(schemaFactory instanceof CachingProvider) ? new CachingProvider<>(schemaFactory) : schemaFactory;
        // Schema path: schemaProvider pairs source with the network monitor, this line pairs it
        // with ExecutorDefaults, and that single pair plus the parent's schema set build
        // formatProvider.
        this.schemaHandlerProvider = new DualFactory(schemaProvider, ExecutorDefaults.INSTANCE, 3);
        this.schemaHandlerSetProvider = new SetProvider(Arrays.asList(schemaHandlerProvider), Arrays.asList(parentComponent.schemaListenerSet));
        Provider formatFactory = new SingleFactory(schemaHandlerSetProvider, 22);
        this.formatProvider = !(formatFactory instanceof CachingProvider) ? new CachingProvider<>(formatFactory) : formatFactory;
        // Second consumer of workerPool and the wrapped contextProvider, alongside cacheFactory
        // above.
        Provider linkFactory = new PoolLinkFactory(this.workerPool, this.contextProvider);
        this.linkProvider = !(linkFactory instanceof CachingProvider) ? new CachingProvider<>(linkFactory) : linkFactory;
        this.linkResolverProvider = new PairFactory(renderProvider, ExecutorDefaults.INSTANCE, 7);
        this.bundleProvider = new BundleFactory(requestRouter);
        // Needs bundleProvider from the line before; headerProvider is then shared by
        // cookieProvider and urlFilterProvider.
        Provider headerFactory = new QuintFactory(parentComponent.baseContextProvider, bundleProvider, sourceProvider, parentComponent.root.versionInfoProvider, HandlerDefaults.INSTANCE, 3);
        this.headerProvider = !(headerFactory instanceof CachingProvider) ? new CachingProvider<>(headerFactory) : headerFactory;
        this.cookieProvider = new ModuleListenerFactory(requestRouter, headerProvider, 1);
        this.cookieStoreProvider = new ModuleQuadFactory(requestRouter, parentComponent.appContextProvider, parentComponent.root.versionInfoProvider, sourceProvider, parentComponent.requestOptionsProvider);
        // Largest merge: eight single link-listener providers, four of them from parentComponent,
        // and three parent sets. pathProvider is built from the result and is read in
        // createSession.
        this.cookieSetProvider = new SetProvider(Arrays.asList(parentComponent.linkListener, parentComponent.sessionLinkListener, parentComponent.pageLinkListener, parentComponent.viewLinkListener, linkProvider, linkResolverProvider, cookieProvider, cookieStoreProvider), Arrays.asList(parentComponent.linkListenerSet, parentComponent.sessionLinkListenerSet, parentComponent.pageLinkListenerSet));
        Provider pathFactory = new SingleFactory(cookieSetProvider, 13);
        this.pathProvider = !(pathFactory instanceof CachingProvider) ? new CachingProvider<>(pathFactory) : pathFactory;
        // Depends on eventProvider, so the load-listener chain above must be complete; urlProvider
        // then puts it behind the worker pool.
        Provider queryFactory = new SingleFactory(eventProvider, 7);
        this.queryProvider = !(queryFactory instanceof CachingProvider) ? new CachingProvider<>(queryFactory) : queryFactory;
        this.urlProvider = new PoolFactory(this.workerPool, queryProvider, 0);
        Provider urlResolverFactory = new PairFactory(storageProvider, parentComponent.root.executorProvider, 10);
        this.urlResolverProvider = !(urlResolverFactory instanceof CachingProvider) ? new CachingProvider<>(urlResolverFactory) : urlResolverFactory;
        this.urlFilterProvider = new ModuleSetFactory(requestRouter, headerProvider, 1);
        // URL listeners merged here feed cryptoProvider, which both AppConfigFactory and the alert
        // policy at the end take as input.
        this.urlSetProvider = new SetProvider(Arrays.asList(urlProvider, urlResolverProvider, urlFilterProvider), Arrays.asList(parentComponent.urlListenerSet));
        Provider cryptoFactory = new SingleFactory(urlSetProvider, 16);
        this.cryptoProvider = !(cryptoFactory instanceof CachingProvider) ? new CachingProvider<>(cryptoFactory) : cryptoFactory;
        // Empty first list: keySetProvider carries only the parent's key listener set, with no
        // pairs contributed by this component.
        this.keySetProvider = new SetProvider(Collections.emptyList(), Arrays.asList(parentComponent.keyListenerSet));
        Provider assetFactory = new AssetHandlerFactory(keySetProvider);
        this.assetProvider = !(assetFactory instanceof CachingProvider) ? new CachingProvider<>(assetFactory) : assetFactory;
        Provider assetLoaderFactory = new TripleFactory(adProvider, ExecutorDefaults.INSTANCE, imageProvider, 14);
        this.assetLoaderProvider = !(assetLoaderFactory instanceof CachingProvider) ? new CachingProvider<>(assetLoaderFactory) : assetLoaderFactory;
        this.assetLoaderSetProvider = new ModuleSetFactory(requestRouter, requestBuilderProvider, 0);
        // The asset path mixes one wrapped pair, assetLoaderProvider, with the module factory
        // assetLoaderSetProvider as a set source; assetPolicyProvider is built from the merge.
        this.assetFilterSetProvider = new SetProvider(Arrays.asList(assetLoaderProvider), Arrays.asList(assetLoaderSetProvider));
        Provider assetPolicyFactory = new SingleFactory(assetFilterSetProvider, 18);
        this.assetPolicyProvider = !(assetPolicyFactory instanceof CachingProvider) ? new CachingProvider<>(assetPolicyFactory) : assetPolicyFactory;
        Provider attrFactory = new DualFactory(storageProvider, parentComponent.root.executorProvider, 7);
        this.attrProvider = !(attrFactory instanceof CachingProvider) ? new CachingProvider<>(attrFactory) : attrFactory;
        this.attrSourceProvider = new PairFactory(renderProvider, ExecutorDefaults.INSTANCE, 6);
        this.attrSetProvider = new ModuleListenerFactory(requestRouter, requestBuilderProvider, 0);
        // attrSetProvider is a ModuleListenerFactory, yet it is listed among the set sources
        // beside the parent's attribute set. attrBuilderProvider takes the merge unwrapped and,
        // with dataSetProvider, feeds dataBuilderProvider.
        this.attrSinkSetProvider = new SetProvider(Arrays.asList(attrProvider, attrSourceProvider), Arrays.asList(parentComponent.attributeListenerSet, attrSetProvider));
        this.attrBuilderProvider = new AttributeBuilderFactory(attrSinkSetProvider);
        Provider dataFactory2 = new TripleFactory(adProvider, ExecutorDefaults.INSTANCE, imageProvider, 13);
        this.dataProvider2 = !(dataFactory2 instanceof CachingProvider) ? new CachingProvider<>(dataFactory2) : dataFactory2;
        // Empty second list: dataSetProvider has only the single pair from dataProvider2 and no
        // set sources.
        this.dataSetProvider = new SetProvider(Arrays.asList(dataProvider2), Collections.emptyList());
        Provider dataBuilderFactory = new TripleFactory(attrBuilderProvider, dataSetProvider, ExecutorDefaults.INSTANCE, 19);
        this.dataBuilderProvider = !(dataBuilderFactory instanceof CachingProvider) ? new CachingProvider<>(dataBuilderFactory) : dataBuilderFactory;
        Provider extrasSetFactory = new TripleFactory(scheduleProvider, ExecutorDefaults.INSTANCE, configJsonProvider, 7);
        this.extrasSetProvider = !(extrasSetFactory instanceof CachingProvider) ? new CachingProvider<>(extrasSetFactory) : extrasSetFactory;
        // Has only set sources, the parent's extras set and extrasSetProvider; extrasProvider
        // combines it with the app context and source.
        this.extrasSourceSetProvider = new SetProvider(Collections.emptyList(), Arrays.asList(parentComponent.extrasListenerSet, extrasSetProvider));
        Provider extrasFactory = new TripleFactory(parentComponent.appContextProvider, extrasSourceSetProvider, sourceProvider, 20);
        this.extrasProvider = !(extrasFactory instanceof CachingProvider) ? new CachingProvider<>(extrasFactory) : extrasFactory;
        // The consent chain uses this component's own statsTracker and eventQueue. consentProvider
        // must exist before consentStoreProvider, which takes it as third input, and both go into
        // AppConfigFactory.
        Provider consentFactory = new ModuleQuadFactory(this.statsTracker, parentComponent.appContextProvider, parentComponent.root.versionInfoProvider, sourceProvider, parentComponent.root.consentConfigProvider);
        this.consentProvider = !(consentFactory instanceof CachingProvider) ? new CachingProvider<>(consentFactory) : consentFactory;
        Provider consentStoreFactory = new ModulePairFactory(this.eventQueue, parentComponent.appContextProvider, consentProvider);
        this.consentStoreProvider = !(consentStoreFactory instanceof CachingProvider) ? new CachingProvider<>(consentStoreFactory) : consentStoreFactory;
        this.logProvider = new ModuleListenerFactory(requestRouter, parentComponent.root.executorProvider, 3);
        this.logSetProvider = new SetProvider(Arrays.asList(logProvider), Arrays.asList(parentComponent.logListenerSet));
        Provider logFilterFactory = new SingleFactory(logSetProvider, 17);
        this.logFilterProvider = !(logFilterFactory instanceof CachingProvider) ? new CachingProvider<>(logFilterFactory) : logFilterFactory;
        // AppConfigFactory is the widest consumer, taking sixteen providers and a trailing
        // integer. Each input named here must already be assigned, which is why this line comes
        // after the session, event, crypto, extras, schedule, consent and log filter chains.
        Provider appFactory = new AppConfigFactory(sessionProvider, eventProvider, parentComponent.eventEmitterProvider, cryptoProvider, parentComponent.orientationHandlerProvider, parentComponent.root.executorProvider, extrasProvider, scheduleProvider, consentStoreProvider, consentProvider, parentComponent.root.httpStackProvider, logFilterProvider, parentComponent.root.queueManagerProvider, parentComponent.root.networkMonitorProvider, parentComponent.root.displayMetricsProvider, parentComponent.root.taskTrackerProvider, 1);
        this.appProvider = !(appFactory instanceof CachingProvider) ? new CachingProvider<>(appFactory) : appFactory;
        // Alert chain: alertProvider comes from metricsProvider, and alertSetProvider wraps that
        // without caching. alertSinkSetProvider merges it as its only set source,
        // alertFilterProvider builds from the merge, and alertPolicyProvider pairs crypto with the
        // filter. As the last assignment, it finds all its inputs already in place.
        Provider alertFactory = new SingleFactory(metricsProvider, 26);
        this.alertProvider = !(alertFactory instanceof CachingProvider) ? new CachingProvider<>(alertFactory) : alertFactory;
        this.alertSetProvider = new SingleFactory(alertProvider, 24);
        this.alertSinkSetProvider = new SetProvider(Collections.emptyList(), Arrays.asList(alertSetProvider));
        Provider alertFilterFactory = new SingleFactory(alertSinkSetProvider, 21);
        this.alertFilterProvider = !(alertFilterFactory instanceof CachingProvider) ? new CachingProvider<>(alertFilterFactory) : alertFilterFactory;
        Provider alertPolicyFactory = new DualFactory(cryptoProvider, alertFilterProvider, 9);
        this.alertPolicyProvider = !(alertPolicyFactory instanceof CachingProvider) ? new CachingProvider<>(alertPolicyFactory) : alertPolicyFactory;
    }

    @Override
    public final Session createSession() {
        PageInfo page = (PageInfo) this.configStore.page;
        Objects.requireNonNull(page, "Cannot return null from a non-@Nullable @Provides method");
        RequestSource source = (RequestSource) this.configStore.source;
        Objects.requireNonNull(source, "Cannot return null from a non-@Nullable @Provides method");
        // metrics comes from the merged cache-listener chain and pathResolver from the
        // link-listener merge; both are taken from their wrapped providers.
        MetricsRecorder metrics = this.metricsProvider.get();
        PathResolver pathResolver = this.pathProvider.get();
        FeatureFlags featureFlags = this.parentComponent.baseModule.featureFlags;
        // configStore.source is read and checked a second time, so the session context gets a
        // source that has been verified non-null at this point.
        RequestSource contextSource = (RequestSource) this.configStore.source;
        Objects.requireNonNull(contextSource, "Cannot return null from a non-@Nullable @Provides method");
        String requestId = this.configStore.getRequestId();
        LogReporter logReporter = this.parentComponent.logReporterProvider.get();
        DeviceInfo deviceInfo = this.configStore.getDeviceInfo();
        // Combines the source with the request id, the parent's log reporter and configStore's
        // device info; of these, only the source is null-checked.
        SessionContext sessionContext = new SessionContext(contextSource, requestId, logReporter, deviceInfo);
        StorageHandler storageHandler = this.storageProvider.get();
        int capacityHint = ListenerSet.CAPACITY_HINT;
        // Listener order: the base module's default listeners go in first, then one pair of the
        // parent's download observer with CallbackExecutors.DEFAULT, which is null-checked before
        // use.
        ListenerSetBuilder builder = new ListenerSetBuilder<>(2);
        builder.addAll(this.parentComponent.baseModule.defaultListeners);
        DownloadObserver observer = this.parentComponent.downloadObserverProvider.get();
        CallbackExecutor executor = CallbackExecutors.DEFAULT;
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        builder.add(new ListenerPair<>(observer, executor));
        ListenerSet listeners = builder.build();
        // The built set is wrapped in a registry that becomes the last argument of SessionConfig.
        CallbackRegistry registry = new CallbackRegistry(listeners);
        SessionConfig config = new SessionConfig(page, source, metrics, pathResolver, featureFlags, sessionContext, storageHandler, registry);
        Context context = this.parentComponent.appContextProvider.get();
        // bundle and format are read from requestRouter and sessionState fields as they stand at
        // this call.
        ContentBundle bundle = (ContentBundle) this.requestRouter.bundle;
        int format = this.sessionState.format;
        DisplayMetricsSource displayMetrics = this.parentComponent.root.displayMetricsProvider.get();
        // configStore.page is read again for the display context and must still be non-null.
        PageInfo displayPage = (PageInfo) this.configStore.page;
        Objects.requireNonNull(displayPage, "Cannot return null from a non-@Nullable @Provides method");
        TaskTracker taskTracker = this.parentComponent.root.taskTrackerProvider.get();
        DisplayContext displayContext = new DisplayContext(displayMetrics, displayPage, taskTracker);
        // Checked last, so a null viewTracker throws only after every provider call above has
        // already run.
        ViewTracker viewTracker = (ViewTracker) this.requestRouter.viewTracker;
        Objects.requireNonNull(viewTracker, "Cannot return null from a non-@Nullable @Provides method");
        return new Session(config, context, bundle, format, displayContext, viewTracker);
    }

    @Override
    public final RequestBuilder getRequestBuilder() {
        // Yields what filterSetProvider produces, which is built from the merged token-listener
        // set.
        return (RequestBuilder) this.filterSetProvider.get();
    }

    @Override
    public final AppConfig getAppConfig() {
        // Yields the AppConfig assembled from the sixteen inputs wired near the end of the
        // constructor.
        return this.appProvider.get();
    }

    @Override
    public final AlertPolicy getAlertPolicy() {
        // Yields the policy built from cryptoProvider and the alert filter chain.
        return this.alertPolicyProvider.get();
    }
}
