/*
 * Builds the provider graph for native ad requests and turns it into a ready AdLoader. The
 * constructor wires over a hundred providers in dependency order. Each factory takes providers
 * from the parent AppComponent5, the module objects passed in, or providers assigned earlier in
 * the same constructor; scoped bindings are wrapped in DoubleCheck, and groups are gathered into
 * SetFactory sets or MapFactory maps. nativeAdLoader resolves some of these providers and also
 * builds many objects directly with new: setting handlers, a NativeAdPipeline, an AdEngine fed by
 * 31 signal sources, and an impression listener set, all handed to AdLoaders.create. context,
 * adSize and formats supply values that nativeAdLoader reads many times, and the two newXComponent
 * methods pass this instance to child components as their parent.
 */
package ads.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Dependency graph for native ad requests.
 */
public final class NativeAdComponent extends AdComponentBase {
  /**
   * Parent component. Its baseModule fields and dozens of its providers (executors, stores, server
   * config, clocks, contexts) are inputs to the factories built in the constructor, and
   * nativeAdLoader also reads them directly.
   */
  public final AppComponent5 appComponent;
  /**
   * nativeAdLoader calls RequestContextFactory.provide(adConfig) separately at each place that
   * needs a RequestContext, and reads adConfig.extras for signal slot 3, so this module must stay
   * set for the component's whole life.
   */
  public final RequestModule adConfig;
  public final RequestConfiguration requestConfig;
  /**
   * The view field of this module is cast to ViewGroup in nativeAdLoader, so a view of another
   * type fails there with a ClassCastException rather than at construction.
   */
  public final ViewModule contextModule;
  /**
   * The value field of this module must hold a non-null AdOptions. formats() casts it and throws
   * NullPointerException if it is null. The constructor also builds adOptionsProvider and
   * signalCacheProvider from this module.
   */
  public final Holder adLoaderModule;
  /**
   * Used in two ways: wrapped by InstanceFactory into storageProvider for the provider graph, and
   * passed straight to StorageSignalSource for slot 6 in nativeAdLoader.
   */
  public final StorageModule storageModule;
  /**
   * Wrapped into cacheCtxProvider for the graph, and passed directly to the FlagSignalSource in
   * signal slot 21 of nativeAdLoader.
   */
  public final StorageHelper storageHelper;
  /**
   * Input to every ListenerModuleFactory built in the constructor. nativeAdLoader also adds its
   * listeners collection wholesale to the impression listener set.
   */
  public final EventListenerModule applicationContextHolder;
  public final Provider<Context> contextProvider;
  public final Provider<String> adUnitIdProvider;
  public final Provider<String> packageNameProvider;
  public final Provider<AdRequestClient> adRequestProvider;
  public final Provider<RenderSource> signalsProvider;
  public final Provider<RenderSource> rendererProvider;
  /**
   * Holds exactly two entries, keyed RenderPhase.SIGNALS and RenderPhase.RENDERER. They are put
   * into a LinkedHashMap in that order.
   */
  public final Provider<Map<com.google.android.gms.internal.ads.RenderPhase, RenderSource>> rendererMap;
  public final Provider<SignalRouter> adRendererProvider;
  public final Provider<Set<ListenerRegistration<SchedulerListener>>> adRenderersProvider;
  public final Provider<AdSettings> adSettingsProvider;
  public final Provider<AdRequestSet> adRequestSetProvider;
  /**
   * Raw Provider type. The element type is not checked at compile time, so code that reads this
   * field or the other raw provider fields has to cast, as nativeAdLoader does with
   * allRenderersProvider.
   */
  public final Provider listProvider;
  public final Provider<NativeAdSource> nativeAdProvider;
  public final Provider adLoaderListProvider;
  public final Provider<AdTracker> adTrackerProvider;
  public final Provider<ViewabilityTracker> viewabilityProvider;
  public final Provider<ListenerRegistration<SchedulerListener>> inlineRendererProvider;
  public final Provider<RequestSignals> requestSignalsProvider;
  public final Provider<Set<ListenerRegistration<SchedulerListener>>> adListenersProvider;
  public final Provider<CacheStore> cacheProvider;
  public final Provider<WebViewStore> webViewProvider;
  public final Provider<ListenerRegistration<SchedulerListener>> bannerProvider;
  public final Provider<Set<ListenerRegistration<SchedulerListener>>> bannerListProvider;
  public final Provider executorProvider;
  public final Provider<Scheduler> schedulerProvider;
  public final Provider<Context> applicationContextProvider;
  public final Provider<ads.client.AdSizeInfo> adSizeProvider;
  public final Provider<OptOutSetting> optOutProvider;
  public final Provider<UrlResolver> urlProvider;
  public final Provider<ThreadPolicy> threadProvider;
  public final Provider<MeasurementClient> appMeasurementProvider;
  public final Provider<ConsentState> consentProvider;
  public final Provider<ListenerRegistration<AdLoadListener>> signalProvider;
  public final Provider<StorageModule> storageProvider;
  public final Provider<AttributesTracker> attributesProvider;
  public final Provider<ListenerRegistration<AdLoadListener>> renderProvider;
  public final Provider<RenderState> renderStateProvider;
  public final Provider<TrackingTask> trackingProvider;
  public final Provider<ListenerRegistration<AdLoadListener>> rendererSetupProvider;
  public final Provider<Set<ListenerRegistration<AdLoadListener>>> signalListProvider;
  public final Provider<Set<ListenerRegistration<AdLoadListener>>> loaderListProvider;
  public final Provider<RequestContext> contextHolderProvider;
  public final Provider<CookieStore> cookieProvider;
  public final Provider<ListenerRegistration<AdLoadListener>> cookieListProvider;
  public final Provider<ApplicationInfo> appInfoProvider;
  public final Provider<PackageInfo> packageInfoProvider;
  public final Provider<PendingResult<String>> stringSetProvider;
  public final Provider<SettingsSignalSource> settingsProvider;
  public final Provider<ViewGroup> viewGroupProvider;
  public final Provider<AdOptions> adOptionsProvider;
  public final Provider<Set<String>> keywordsProvider;
  public final Provider<Set<String>> formatsProvider;
  public final Provider<ViewSignalSource> bannerViewProvider;
  public final Provider<TimeoutConfig> timeoutProvider;
  public final Provider<AdRequestEnvelope> webSettingsProvider;
  public final Provider<String> userAgentProvider;
  public final Provider<RequestBuilderSignalSource> requestBuilderProvider;
  public final Provider<SettingsSignalSource> cachedSettingsProvider;
  public final Provider<ValueSignalSource> mediaProvider;
  public final Provider<RequestSignalSource> webRequestProvider;
  public final Provider<SettingsSignalSource> accountProvider;
  public final Provider<ContextSignalSource> contextualProvider;
  public final Provider headersProvider;
  public final Provider<Bundle> bundleProvider;
  public final Provider<ValueSignalSource> clickProvider;
  public final Provider<ContextSignalSource> impressionProvider;
  public final Provider<PackageSignalSource> packageMetaProvider;
  public final Provider<StorageSignalSource> pingProvider;
  public final Provider<SettingsSignalSource> viewProvider;
  public final Provider<ContextSignalSource> eventProvider;
  public final Provider<PendingResult<String>> keyProvider;
  public final Provider<ValueSignalSource> urlBuilderProvider;
  public final Provider<RequestSignalSource> deviceProvider;
  public final Provider<SessionSignalSource> sessionProvider;
  public final Provider<FetchSignalSource> fetchProvider;
  public final Provider<RequestSignalSource> adSlotProvider;
  public final Provider<FlagSignalSource> flagProvider;
  public final Provider<StateSignalSource> stateProvider;
  public final Provider<ValueSignalSource> queryProvider;
  public final Provider<NetworkMonitor> networkProvider;
  public final Provider<NetworkSignalSource> nativeRendererProvider;
  public final Provider<ContextSignalSource> bidProvider;
  public final Provider<StorageHelper> cacheCtxProvider;
  public final Provider<FlagSignalSource> tokenProvider;
  public final Provider<String> localeProvider;
  public final Provider<ValueSignalSource> countryProvider;
  public final Provider<SettingsSignalSource> requestProvider;
  public final Provider<StateSignalSource> errorProvider;
  public final Provider<Set<SignalSource<? extends Signal<Bundle>>>> bundleSetProvider;
  public final Provider<Holder> adBundleProvider;
  public final Provider<AdEngine> adEngineProvider;
  public final Provider<PoolConfig> poolProvider;
  public final Provider<AdPolicy> policyProvider;
  public final Provider<RequestDispatcher> dispatcherProvider;
  public final Provider<RequestLogger> loggerProvider;
  public final Provider<ListenerRegistration<AdLoadListener>> networkClientProvider;
  public final Provider<Set<ListenerRegistration<AdLoadListener>>> adFormatsProvider;
  public final Provider<AdLoadListenerSet> clickTrackerSetProvider;
  public final Provider<RequestClock> clockProvider;
  public final Provider<BannerCache> bannerCacheProvider;
  public final Provider<Holder> signalCacheProvider;
  public final Provider<RequestModule> appConfigProvider;
  public final Provider<EventListenerModule> adPolicyProvider;
  public final Provider<RecursiveRenderer> recursiveRendererProvider;
  /**
   * Name-keyed map with the single key "RecursiveRendererNative". It is one of the three renderer
   * maps combined into allRenderersProvider.
   */
  public final Provider<Map<String, RendererAdapter<NativeAdResult>>> recursiveRendererMap;
  public final Provider<AdComponentBase> selfProvider;
  public final Provider<ThirdPartyRendererFactory> rendererFactoryProvider;
  public final Provider<CompositeRenderer> thirdPartyRendererProvider;
  public final Provider<RtbSignal> rtbSignalProvider;
  public final Provider<RtbRendererFactory> rtbRendererFactoryProvider;
  public final Provider<CompositeRenderer> rtbRendererProvider;
  /**
   * Name-keyed map with two entries, "ThirdPartyRenderer" and "RtbRendererNative". Both are
   * CompositeRendererFactory instances that share schedulerProvider and listening executors.
   */
  public final Provider<Map<String, RendererAdapter<NativeAdAssets>>> rendererRegistry;
  public final Provider<ads.client.GmsClient> gmsClientProvider;
  public final Provider<FirstPartyLoader> firstPartyProvider;
  public final Provider<RenderManager> renderManagerProvider;
  public final Provider<AdContent> adContentProvider;
  public final Provider<FirstPartyFactory> firstPartyFactoryProvider;
  public final Provider<FirstPartyTaskLoader> firstPartyLoaderProvider;
  public final Provider<FirstPartyDispatcher> firstPartyDispatchProvider;
  public final Provider<Holder> firstPartyCallbackProvider;
  public final Provider<FirstPartyRequest> firstPartyRequestProvider;
  public final Provider<com.google.android.gms.internal.ads.FirstPartyRendererSource> firstPartyRendererProvider;
  /**
   * Name-keyed map with the single key "FirstPartyRenderer". It is the last stage of the
   * first-party dispatch, callback and request chain.
   */
  public final Provider<Map<String, RendererEntry<NativeAdAssets>>> firstPartyRendererMap;
  public final Provider<SignalAggregator<NativeSignal>> adSignalListProvider;
  public final Provider allRenderersProvider;
  public final Provider<ListenerRegistration<InitializationListener>> adInitializerProvider;
  public final Provider<ListenerRegistration<InitializationListener>> initializersProvider;
  public final Provider<Set<ListenerRegistration<InitializationListener>>> initializerSetProvider;
  public final Provider<InitializationListenerSet> measurementProvider;
  public final Provider<DeviceInfo> deviceInfoProvider;
  public final Provider<SessionFactory> sessionFactoryProvider;
  public final Provider<UrlResolver> metricsProvider;
  public final Provider<NetworkRequestHandler> bannerRendererProvider;
  public final Provider<ListenerRegistration<ImpressionListener>> interstitialProvider;
  public final Provider<InterstitialRenderer> interstitialRendererProvider;
  public final Provider<ListenerRegistration<ImpressionListener>> rewardedRendererProvider;
  public final Provider<ListenerRegistration<ImpressionListener>> storageRendererProvider;
  public final Provider storageAccessProvider;
  public final Provider<ListenerRegistration<ImpressionListener>> clickTrackerListProvider;
  public final Provider<Set<ListenerRegistration<ClickListener>>> clickTrackerSetProvider2;
  public final Provider<Set<ListenerRegistration<ClickListener>>> impressionTrackerProvider;
  public final Provider<ListenerRegistration<ViewabilityListener>> viewabilityCheckProvider;
  public final Provider<Set<ListenerRegistration<ViewabilityListener>>> viewabilitySetProvider;
  public final Provider<Set<ListenerRegistration<ViewabilityListener>>> viewabilityListProvider;
  public final Provider<ListenerRegistration<AppEventListener>> impressionSetProvider;
  public final Provider<ListenerRegistration<AppEventListener>> clickTrackerProvider;
  public final Provider<Set<ListenerRegistration<AppEventListener>>> clickHandlerSetProvider;
  public final Provider<Set<ListenerRegistration<AppEventListener>>> clickHandlerListProvider;
  public final Provider<ListenerRegistration<EventListener>> clickHandlerProvider;
  public final Provider<ListenerRegistration<EventListener>> eventTrackerProvider;
  public final Provider<Set<ListenerRegistration<EventListener>>> eventHandlerProvider;
  public final Provider<Set<ListenerRegistration<EventListener>>> eventSinkProvider;
  public final Provider<Set<ListenerRegistration<ErrorListener>>> errorTrackerSetProvider;
  public final Provider<Set<ListenerRegistration<LogListener>>> eventTrackerSetProvider;
  public final Provider<ListenerRegistration<LoadedListener>> eventSinkSetProvider;
  public final Provider<ListenerRegistration<LoadedListener>> eventSinkListProvider;
  public final Provider<ListenerRegistration<LoadedListener>> logSinkSetProvider;
  public final Provider<Set<ListenerRegistration<LoadedListener>>> logSinkProvider;
  public final Provider<Set<ListenerRegistration<LoadedListener>>> cacheSetProvider;
  public final Provider<Set<ListenerRegistration<LoadedListener>>> cacheListProvider;
  public final Provider<ListenerRegistration<LoadedListener>> cacheCombinedSetProvider;
  public final Provider<Set<ListenerRegistration<CacheListener>>> cacheSourceProvider;
  public final Provider<Set<ListenerRegistration<CacheListener>>> pluginSetProvider;
  public final Provider<Set<ListenerRegistration<CacheListener>>> pluginInstanceSetProvider;
  public final Provider<CacheListenerSet> pluginListProvider;
  public final Provider<Set<ListenerRegistration<ads.overlay.OverlayListener>>> pluginRegistryProvider;
  public final Provider<Set<ListenerRegistration<ads.events.VideoEvents.Listener>>> cleanerSetProvider;
  public final Provider<Set<ListenerRegistration<PluginListener>>> cleanerProvider;
  public final Provider<HookRegistry> hookSetProvider;
  public final Provider<Set<ListenerRegistration<CleanerListener>>> hookListProvider;
  public final Provider<ListenerRegistration<CleanerListener>> listenerSetProvider;
  public final Provider<Set<ListenerRegistration<ClickHandler>>> listenerProvider;
  public final Provider<Set<ListenerRegistration<JobListener>>> jobSetProvider4;
  public final Provider<Set<ListenerRegistration<JobListener>>> jobSetProvider;
  public final Provider<JobListenerSet> jobSetProvider2;
  public final Provider<Set<ListenerRegistration<PingListener>>> jobSetProvider3;

  /**
   * Wires the whole graph in one pass. Each assignment may read only fields assigned above it, so
   * moving a line above a provider it consumes breaks the build or passes an unassigned field. The
   * modules interceptorModule, listenerModule, cacheModule, mixinModule and bundleModule are not
   * stored; they are consumed only by factories created here. Calling this constructor resolves no
   * values, only provider objects, so any failure inside a factory shows up later, at the first
   * get().
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public NativeAdComponent(AppComponent5 appComponent,
      ViewModule contextModule,
      Holder adLoaderModule,
      ads.modules.AdModule interceptorModule,
      ads.listeners.ListenerModule listenerModule,
      ads.cache.CacheModule cacheModule,
      ads.mixins.MixinModule mixinModule,
      EventListenerModule applicationContextHolder,
      RequestModule adConfig,
      ads.modules.AdModule bundleModule,
      RequestConfiguration requestConfig,
      StorageModule storageModule,
      StorageHelper storageHelper) {
    super();

    // Only these module arguments are kept in fields, because nativeAdLoader and the helper
    // methods read them directly after construction.
    this.appComponent = appComponent;
    this.adConfig = adConfig;
    this.requestConfig = requestConfig;
    this.contextModule = contextModule;
    this.adLoaderModule = adLoaderModule;
    this.storageModule = storageModule;
    this.storageHelper = storageHelper;
    this.applicationContextHolder = applicationContextHolder;

    // Scoped bindings are wrapped in a DoubleCheck unless they already are one.
    Provider binding;

    // Root of most request-level inputs. adUnitIdProvider, applicationContextProvider,
    // poolProvider, storageAccessProvider and many signal sources all read it, so it must be
    // assigned first.
    this.contextProvider = new ContextFactory(bundleModule, appComponent.contextHolder);
    this.adUnitIdProvider = new AdUnitIdFactory(this.contextProvider);
    binding = PackageNameFactory.INSTANCE;
    Object uninitialized = DoubleCheck.UNINITIALIZED;
    // The instanceof test keeps a provider that is already a DoubleCheck from being wrapped a
    // second time. A singleton INSTANCE factory such as PackageNameFactory is wrapped the same way
    // as a freshly built one.
    this.packageNameProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    ads.factory.ConstantFactory versionSource = VersionFactory.INSTANCE;
    // Combines five inputs into the scoped adRequestProvider. That provider later feeds
    // adRendererProvider, attributesProvider and both first-party factories, so all of them share
    // its one scoped result.
    binding = new FiveProviderFactory(appComponent.contextHolder, this.adUnitIdProvider, appComponent.versionProvider, versionSource, this.packageNameProvider, 6);
    this.adRequestProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = SignalsSourceFactory.INSTANCE;
    this.signalsProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = RendererSourceFactory.INSTANCE;
    this.rendererProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    int mapSizeHint = MapFactory.SIZE_HINT;
    // CollectionSizes.capacity(2) sizes the LinkedHashMap for exactly the two entries put below.
    // Putting a third entry would still work but goes past that size hint.
    LinkedHashMap renderSources = new LinkedHashMap<>(CollectionSizes.capacity(2));
    renderSources.put(com.google.android.gms.internal.ads.RenderPhase.SIGNALS, this.signalsProvider);
    renderSources.put(com.google.android.gms.internal.ads.RenderPhase.RENDERER, this.rendererProvider);
    this.rendererMap = new MapFactory<>(renderSources);
    // Routes between adRequestProvider and the two-phase rendererMap. It is left unscoped, and
    // only adRenderersProvider consumes it.
    this.adRendererProvider = new SignalRouterFactory(this.adRequestProvider, this.rendererMap);
    // Singleton executor source reused as the executor input of most factories below, and later
    // passed as a raw Provider where a factory expects that type. nativeAdLoader does not resolve
    // it; it uses SharedExecutors.DEFAULT instead.
    ExecutorSource backgroundSource = BackgroundExecutorFactory.INSTANCE;
    binding = new TwoProviderFactory(backgroundSource, this.adRendererProvider, 22);
    this.adRenderersProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.adSettingsProvider = new AdSettingsFactory(bundleModule, appComponent.serverConfigProvider);
    binding = new TwoProviderFactory(appComponent.adRequestStoreProvider, this.adSettingsProvider, 23);
    this.adRequestSetProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    int setSizeHint = SetFactory.SIZE_HINT;
    ArrayList nativeSignals = new ArrayList<>(1);
    List nativeSignalSets = Collections.emptyList();
    nativeSignals.add(NativeSignalFactory.INSTANCE);
    // SetFactory takes a list of providers that each contribute one element and a list of
    // providers that each contribute a whole set. Here there is one single-element provider and no
    // set providers, so the resulting set holds one entry.
    this.listProvider = new SetFactory<>(nativeSignals, nativeSignalSets);
    binding = new ThreeProviderFactory(this.adRequestSetProvider, this.listProvider, appComponent.clockSourceProvider, 2);
    // Scoped native ad source built from the request set, the one-element signal set above, and
    // the parent's clock. inlineRendererProvider consumes it.
    this.nativeAdProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    ArrayList loaderSignals = new ArrayList<>(1);
    List loaderSignalSets = Collections.emptyList();
    loaderSignals.add(LoaderSignalFactory.INSTANCE);
    this.adLoaderListProvider = new SetFactory<>(loaderSignals, loaderSignalSets);
    binding = new SingleProviderFactory(this.packageNameProvider, 8);
    // Chain of three scoped providers: adTrackerProvider, then viewabilityProvider (which also
    // reads the one-element loader signal set), then inlineRendererProvider, which runs the result
    // on backgroundSource.
    this.adTrackerProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new PairedProviderFactory(this.adLoaderListProvider, this.adTrackerProvider, 24);
    this.viewabilityProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new ThreeProviderFactory(this.nativeAdProvider, backgroundSource, this.viewabilityProvider, 1);
    this.inlineRendererProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new PairedProviderFactory(appComponent.lifecycleStoreProvider, appComponent.appLifecycleProvider, 19);
    this.requestSignalsProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    // The cast through raw Provider changes only the static type. A mismatch between what
    // MixinFactory builds and SchedulerListener registrations would surface as a
    // ClassCastException at the point of use. MixinFactory is reused below with the same three
    // inputs and a different trailing integer for each listener type.
    this.adListenersProvider = (Provider<Set<ListenerRegistration<SchedulerListener>>>) (Provider) new MixinFactory(mixinModule, this.requestSignalsProvider, backgroundSource, 7);
    binding = CacheStoreFactory.INSTANCE;
    this.cacheProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    // Unscoped wrapper over the scoped cacheProvider. bannerProvider below is scoped, so it keeps
    // its first store.
    this.webViewProvider = new WebViewStoreFactory(this.cacheProvider);
    binding = new ExecutorBoundFactory(this.webViewProvider, backgroundSource, 3);
    this.bannerProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    ArrayList bannerListeners = new ArrayList<>(2);
    ArrayList bannerListenerSets = new ArrayList<>(2);
    bannerListenerSets.add(this.adRenderersProvider);
    bannerListeners.add(this.inlineRendererProvider);
    bannerListenerSets.add(this.adListenersProvider);
    bannerListeners.add(this.bannerProvider);
    // This set merges two single providers (inlineRendererProvider, bannerProvider) with two set
    // providers (adRenderersProvider, adListenersProvider). The interleaved add calls go to
    // separate lists, so each list keeps only its own insertion order.
    this.bannerListProvider = new SetFactory<>(bannerListeners, bannerListenerSets);
    this.executorProvider = new SchedulerFactory(this.bannerListProvider);
    binding = new ThreeProviderFactory(backgroundSource, appComponent.scheduledExecutorProvider, this.executorProvider, 18);
    // The scheduler depends on bannerListProvider through executorProvider, so every
    // SchedulerListener above has to be wired before this line. nativeAdLoader resolves it three
    // times; per the note above, it is one of the scoped bindings.
    this.schedulerProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new ModuleInputFactory(adConfig, this.contextProvider);
    // Scoped context derived from adConfig and contextProvider. It is a separate binding from
    // contextProvider and from context(), and is the input for appInfoProvider,
    // packageInfoProvider and several signal sources.
    this.applicationContextProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.adSizeProvider = new AdSizeFactory(bundleModule, appComponent.serverConfigProvider);
    binding = new WrappingFactory(this.adSizeProvider, 2);
    // Scoped wrapper over the unscoped adSizeProvider. nativeAdLoader registers its result under
    // "contentUrlOptedOutSetting", while the vertical setting gets a new OptOutSetting on each
    // loader build.
    this.optOutProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.urlProvider = new UrlResolverFactory(appComponent.workerPoolProvider, appComponent.adCacheProvider, appComponent.debugSettingsProvider, appComponent.backgroundQueueProvider);
    binding = ThreadPolicyFactory.INSTANCE;
    this.threadProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new FourProviderFactory(applicationContextHolder, appComponent.clockSourceProvider, this.urlProvider, this.threadProvider);
    // Measurement client built from the listener module holder, the parent clock, urlProvider and
    // the scoped thread policy. nativeAdLoader passes it into NativeAdPipeline.
    this.appMeasurementProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new DualInputFactory(this.contextProvider, this.adSettingsProvider, 4);
    this.consentProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.signalProvider = (Provider<ListenerRegistration<AdLoadListener>>) (Provider) new ModuleProviderFactory(listenerModule, this.consentProvider);
    // InstanceFactory.create turns the already-built storageModule into a provider so factories
    // can take it like any other input.
    this.storageProvider = InstanceFactory.create(storageModule);
    binding = new PairedProviderFactory(this.adRequestProvider, this.storageProvider, 17);
    // attributesProvider is paired with backgroundSource six times below (renderProvider,
    // initializersProvider, interstitialProvider, clickTrackerProvider, eventTrackerProvider,
    // eventSinkListProvider). Each pairing is its own DoubleCheck, so they share the attributes
    // object but not their results.
    this.attributesProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new PairedProviderFactory(this.attributesProvider, backgroundSource, 14);
    this.renderProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new PairedProviderFactory(this.adRequestSetProvider, appComponent.adRequestStoreProvider, 18);
    this.renderStateProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new ThreeProviderFactory(this.adTrackerProvider, appComponent.backgroundQueueProvider, this.adSettingsProvider, 4);
    this.trackingProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    // The same three inputs also build storageRendererProvider and logSinkSetProvider, each with a
    // different trailing integer. They are three separate scoped providers, not one shared
    // instance.
    binding = new ads.factory.TripleProviderFactory(this.renderStateProvider, backgroundSource, this.trackingProvider, 29);
    this.rendererSetupProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.signalListProvider = (Provider<Set<ListenerRegistration<AdLoadListener>>>) (Provider) new MixinFactory(mixinModule, this.requestSignalsProvider, backgroundSource, 1);
    // ListenerModuleFactory is used sixteen times in this constructor, always over
    // applicationContextHolder, and each use passes a different trailing integer and is cast to a
    // different listener set type.
    this.loaderListProvider = (Provider<Set<ListenerRegistration<AdLoadListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 5);
    // Unscoped RequestContext provider over adConfig. More than a dozen factories below take it,
    // including most signal sources and the first-party loader chain.
    this.contextHolderProvider = new RequestContextFactory(adConfig);
    binding = new TwoProviderFactory(appComponent.identifierStoreProvider, this.contextHolderProvider, 28);
    this.cookieProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    // Not wrapped in DoubleCheck, unlike cookieProvider, so each get() goes back through
    // PairedProviderFactory while the cookie store itself stays scoped.
    this.cookieListProvider = (Provider<ListenerRegistration<AdLoadListener>>) (Provider) new PairedProviderFactory(this.cookieProvider, backgroundSource, 20);
    this.appInfoProvider = new ApplicationInfoFactory(this.applicationContextProvider);
    binding = new PairedProviderFactory(this.applicationContextProvider, this.appInfoProvider, 23);
    this.packageInfoProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new PairedProviderFactory(this.schedulerProvider, this.applicationContextProvider, 22);
    this.stringSetProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    // Start of the signal source providers that are gathered into bundleSignals. Most take
    // backgroundSource or the parent's listening executor plus one or more of the context,
    // settings and package providers.
    this.settingsProvider = (Provider<SettingsSignalSource>) (Provider) new FourProviderFactory(backgroundSource, this.contextHolderProvider, this.packageInfoProvider, this.adSizeProvider, 26);
    this.viewGroupProvider = new ViewGroupFactory(contextModule);
    this.adOptionsProvider = new AdOptionsFactory(adLoaderModule);
    // Keyword set derived from the AdOptions held by adLoaderModule, which is how the optional
    // extra formats enter formatsProvider.
    this.keywordsProvider = (Provider<Set<String>>) (Provider) new WrappingFactory(this.adOptionsProvider, 27);
    ArrayList formats = new ArrayList<>(1);
    ArrayList formatSets = new ArrayList<>(1);
    formatSets.add(this.keywordsProvider);
    FormatSource nativeFormat = FormatsFactory.INSTANCE;
    formats.add(nativeFormat);
    // Mixes one fixed format element from FormatsFactory.INSTANCE with the keyword set above.
    // nativeFormat is kept in a local because nativeRendererProvider and requestProvider also take
    // it as an input.
    this.formatsProvider = new SetFactory<>(formats, formatSets);
    this.bannerViewProvider = (Provider<ViewSignalSource>) (Provider) new FourProviderFactory(appComponent.listeningExecutorProvider, this.viewGroupProvider, this.applicationContextProvider, this.formatsProvider, 25);
    binding = new ads.factory.TripleProviderFactory(appComponent.clockSourceProvider, this.adSettingsProvider, this.contextHolderProvider, 12);
    // Scoped timeout config from the parent clock, adSettingsProvider and contextHolderProvider.
    // webSettingsProvider depends on it, and userAgentProvider and the web-settings interceptors
    // depend on webSettingsProvider.
    this.timeoutProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new TwoProviderFactory(appComponent.clockSourceProvider, this.timeoutProvider, 4);
    this.webSettingsProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    // Unscoped user agent over adConfig and the scoped envelope. Both requestBuilderProvider and
    // bannerCacheProvider read it.
    this.userAgentProvider = new UserAgentFactory(adConfig, this.webSettingsProvider);
    this.requestBuilderProvider = (Provider<RequestBuilderSignalSource>) (Provider) new FiveProviderFactory(this.userAgentProvider, appComponent.versionNameProvider, this.webSettingsProvider, this.consentProvider, this.contextHolderProvider, 10);
    this.cachedSettingsProvider = (Provider<SettingsSignalSource>) (Provider) new FourProviderFactory(appComponent.cachedSignalSourceProvider, this.contextHolderProvider, this.contextProvider, appComponent.serverConfigProvider, 21);
    this.mediaProvider = (Provider<ValueSignalSource>) (Provider) new PairedProviderFactory(appComponent.clockSourceProvider, this.contextHolderProvider, 27);
    this.webRequestProvider = (Provider<RequestSignalSource>) (Provider) new ThreeProviderFactory(appComponent.listeningExecutorProvider, this.contextProvider, this.formatsProvider, 11);
    this.accountProvider = (Provider<SettingsSignalSource>) (Provider) new FourProviderFactory(appComponent.listeningExecutorProvider, appComponent.accountStoreProvider, appComponent.networkStateProvider, appComponent.advertisingIdStoreProvider, 22);
    this.contextualProvider = (Provider<ContextSignalSource>) (Provider) new ExecutorBoundFactory(this.applicationContextProvider, backgroundSource, 8);
    this.headersProvider = new SingleProviderFactory(this.formatsProvider, 12);
    this.bundleProvider = new BundleFactory(adConfig);
    this.clickProvider = (Provider<ValueSignalSource>) (Provider) new DualInputFactory(backgroundSource, this.bundleProvider, 2);
    this.impressionProvider = (Provider<ContextSignalSource>) (Provider) new ExecutorBoundFactory(this.contextProvider, backgroundSource, 7);
    this.packageMetaProvider = (Provider<PackageSignalSource>) (Provider) new DualInputFactory(this.appInfoProvider, this.packageInfoProvider, 1);
    this.pingProvider = (Provider<StorageSignalSource>) (Provider) new SingleProviderFactory(this.storageProvider, 17);
    this.viewProvider = (Provider<SettingsSignalSource>) (Provider) new FourProviderFactory(backgroundSource, this.contextHolderProvider, appComponent.versionProvider, this.adSettingsProvider, 23);
    this.eventProvider = (Provider<ContextSignalSource>) (Provider) new ExecutorBoundFactory(backgroundSource, this.contextProvider, 5);
    binding = new ThreeProviderFactory(appComponent.deviceSignalsProvider, this.contextProvider, backgroundSource, 3);
    this.keyProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.urlBuilderProvider = (Provider<ValueSignalSource>) (Provider) new PairedProviderFactory(this.keyProvider, backgroundSource, 28);
    this.deviceProvider = (Provider<RequestSignalSource>) (Provider) new ThreeProviderFactory(backgroundSource, this.contextProvider, appComponent.versionProvider, 13);
    this.sessionProvider = (Provider<SessionSignalSource>) (Provider) new DualInputFactory(backgroundSource, this.contextProvider, 3);
    this.fetchProvider = (Provider<FetchSignalSource>) (Provider) new SingleProviderFactory(backgroundSource, 16);
    this.adSlotProvider = (Provider<RequestSignalSource>) (Provider) new ThreeProviderFactory(appComponent.storageAccessStateProvider, backgroundSource, this.contextProvider, 12);
    this.flagProvider = (Provider<FlagSignalSource>) (Provider) new SingleProviderFactory(backgroundSource, 15);
    this.stateProvider = (Provider<StateSignalSource>) (Provider) new ExecutorBoundFactory(backgroundSource, appComponent.browserSettingsProvider, 10);
    this.queryProvider = (Provider<ValueSignalSource>) (Provider) new PairedProviderFactory(backgroundSource, appComponent.serverConfigProvider, 29);
    binding = new SingleProviderFactory(appComponent.accountStoreProvider, 9);
    this.networkProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    // Seven-input network signal source, the widest factory in the signal list. It reuses
    // nativeFormat and the scoped networkProvider, which rtbSignalProvider also reads.
    this.nativeRendererProvider = (Provider<NetworkSignalSource>) (Provider) new SevenProviderFactory(backgroundSource, appComponent.scheduledExecutorProvider, nativeFormat, appComponent.networkInfoProvider, this.applicationContextProvider, this.contextHolderProvider, this.networkProvider, 6);
    this.bidProvider = (Provider<ContextSignalSource>) (Provider) new ExecutorBoundFactory(backgroundSource, this.contextProvider, 12);
    // Wraps the stored storageHelper instance so tokenProvider can take it as a provider input.
    this.cacheCtxProvider = InstanceFactory.create(storageHelper);
    this.tokenProvider = (Provider<FlagSignalSource>) (Provider) new SingleProviderFactory(this.cacheCtxProvider, 13);
    binding = LocaleFactory.INSTANCE;
    this.localeProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.countryProvider = (Provider<ValueSignalSource>) (Provider) new ExecutorBoundFactory(this.packageNameProvider, this.localeProvider, 11);
    this.requestProvider = (Provider<SettingsSignalSource>) (Provider) new FourProviderFactory(backgroundSource, appComponent.locationStoreProvider, this.contextHolderProvider, nativeFormat, 24);
    this.errorProvider = (Provider<StateSignalSource>) (Provider) new ExecutorBoundFactory(appComponent.listeningExecutorProvider, appComponent.identifierStoreProvider, 9);
    // Capacity 31 equals the 31 providers added below, and no set providers are used.
    // nativeAdLoader builds the same 31 sources by hand in the same order: six named locals, then
    // array slots 0 to 24. A source added to one list is not picked up by the other.
    List bundleSignals = new ArrayList<>(31);
    List bundleSignalSets = Collections.emptyList();
    bundleSignals.add(this.settingsProvider);
    bundleSignals.add(this.bannerViewProvider);
    bundleSignals.add(this.requestBuilderProvider);
    bundleSignals.add(this.cachedSettingsProvider);
    bundleSignals.add(this.mediaProvider);
    bundleSignals.add(this.webRequestProvider);
    bundleSignals.add(this.accountProvider);
    bundleSignals.add(this.contextualProvider);
    bundleSignals.add(this.headersProvider);
    bundleSignals.add(this.clickProvider);
    bundleSignals.add(this.impressionProvider);
    bundleSignals.add(this.packageMetaProvider);
    bundleSignals.add(this.pingProvider);
    bundleSignals.add(this.viewProvider);
    bundleSignals.add(this.eventProvider);
    bundleSignals.add(this.urlBuilderProvider);
    bundleSignals.add(this.deviceProvider);
    bundleSignals.add(appComponent.cachedSignalSourceProvider);
    bundleSignals.add(this.sessionProvider);
    bundleSignals.add(appComponent.appSignalSourceProvider);
    bundleSignals.add(this.fetchProvider);
    bundleSignals.add(this.adSlotProvider);
    bundleSignals.add(this.flagProvider);
    bundleSignals.add(this.stateProvider);
    bundleSignals.add(this.queryProvider);
    bundleSignals.add(this.nativeRendererProvider);
    bundleSignals.add(this.bidProvider);
    bundleSignals.add(this.tokenProvider);
    bundleSignals.add(this.countryProvider);
    bundleSignals.add(this.requestProvider);
    bundleSignals.add(this.errorProvider);
    this.bundleSetProvider = new SetFactory<>(bundleSignals, bundleSignalSets);
    // Pairs backgroundSource with the 31-entry signal set. adEngineProvider takes this bundle as
    // its last input.
    this.adBundleProvider = new SignalBundleFactory<>((Provider) backgroundSource, this.bundleSetProvider);
    ConstantSource sdkVersion = SdkVersionFactory.INSTANCE;
    // Ten-input engine factory. sdkVersion is a ConstantSource cast to a raw Provider so it fits
    // the factory's parameter list.
    this.adEngineProvider = new AdEngineFactory(this.schedulerProvider, appComponent.versionProvider, this.appInfoProvider, this.adUnitIdProvider, (Provider) sdkVersion, this.packageInfoProvider, this.stringSetProvider, this.adSizeProvider, this.packageNameProvider, this.adBundleProvider);
    this.poolProvider = new PoolConfigFactory(this.contextProvider);
    this.policyProvider = new AdPolicyFactory(this.poolProvider, appComponent.uiExecutorProvider);
    // The dispatcher combines the engine, the cache store, the pool-based policy and the ad size.
    // loggerProvider wraps it, and networkClientProvider wraps the logger, both scoped, so one
    // dispatcher feeds both.
    this.dispatcherProvider = new DispatcherFactory(this.contextProvider, this.adEngineProvider, this.cacheProvider, this.policyProvider, this.adSizeProvider);
    binding = new ExecutorBoundFactory(this.dispatcherProvider, this.adSizeProvider, 4);
    this.loggerProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new ExecutorBoundFactory(this.loggerProvider, backgroundSource, 2);
    this.networkClientProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    ArrayList loadListeners = new ArrayList<>(5);
    ArrayList loadListenerSets = new ArrayList<>(2);
    loadListeners.add(this.signalProvider);
    loadListeners.add(this.renderProvider);
    loadListeners.add(this.rendererSetupProvider);
    loadListenerSets.add(this.signalListProvider);
    loadListenerSets.add(this.loaderListProvider);
    loadListeners.add(this.cookieListProvider);
    loadListeners.add(this.networkClientProvider);
    // Five single load listeners plus two listener sets. The add calls interleave the two lists,
    // but each list keeps its own order.
    this.adFormatsProvider = new SetFactory<>(loadListeners, loadListenerSets);
    binding = new ModuleProviderFactory(applicationContextHolder, this.adFormatsProvider);
    // Scoped AdLoadListenerSet over the set above. Both adLoadListeners() and nativeAdLoader
    // return or pass this one binding.
    this.clickTrackerSetProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.clockProvider = new RequestClockFactory(adConfig);
    binding = new EightProviderFactory(this.appMeasurementProvider, appComponent.versionProvider, this.userAgentProvider, appComponent.versionNameProvider, this.applicationContextProvider, this.clockProvider, appComponent.clockSourceProvider, appComponent.deviceSignalsProvider, 1);
    // Eight-input scoped banner cache. nativeAdLoader hands it and the parent's banner cache
    // config to NativeAdPipeline.
    this.bannerCacheProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.signalCacheProvider = new AdOptionsHolderFactory(adLoaderModule);
    this.appConfigProvider = new RequestModuleFactory(adConfig);
    this.adPolicyProvider = new ListenerModuleInstanceFactory(applicationContextHolder);
    this.recursiveRendererProvider = (Provider<RecursiveRenderer>) (Provider) new FourProviderFactory(appComponent.appLifecycleProvider, this.signalCacheProvider, this.appConfigProvider, this.adPolicyProvider, 16);
    LinkedHashMap recursiveRenderers = new LinkedHashMap<>(CollectionSizes.capacity(1));
    recursiveRenderers.put("RecursiveRendererNative", this.recursiveRendererProvider);
    this.recursiveRendererMap = new MapFactory<>(recursiveRenderers);
    // Passes this component, still under construction, as a provider input. Anything that resolves
    // selfProvider before the constructor returns sees fields assigned after this line as null, so
    // none of the three factories taking it may be resolved during construction.
    this.selfProvider = new InstanceFactory<>(this);
    this.rendererFactoryProvider = (Provider<ThirdPartyRendererFactory>) (Provider) new ThreeProviderFactory(this.applicationContextProvider, this.selfProvider, appComponent.taskExecutorProvider, 6);
    Provider thirdPartyExecutor = appComponent.listeningExecutorProvider;
    Provider mediation = appComponent.mediationProvider;
    // Third-party and RTB renderers use the same CompositeRendererFactory with the scoped
    // scheduler and the parent's listening executor. They differ only in the source (the parent's
    // mediation provider or rtbSignalProvider) and the renderer factory.
    this.thirdPartyRendererProvider = new CompositeRendererFactory<>(this.schedulerProvider, thirdPartyExecutor, mediation, this.rendererFactoryProvider);
    this.rtbSignalProvider = new RtbSignalFactory(this.networkProvider);
    this.rtbRendererFactoryProvider = (Provider<RtbRendererFactory>) (Provider) new ThreeProviderFactory(this.applicationContextProvider, this.selfProvider, appComponent.versionProvider, 7);
    Provider rtbExecutor = appComponent.listeningExecutorProvider;
    this.rtbRendererProvider = new CompositeRendererFactory<>(this.schedulerProvider, rtbExecutor, this.rtbSignalProvider, this.rtbRendererFactoryProvider);
    LinkedHashMap renderers = new LinkedHashMap<>(CollectionSizes.capacity(2));
    renderers.put("ThirdPartyRenderer", this.thirdPartyRendererProvider);
    renderers.put("RtbRendererNative", this.rtbRendererProvider);
    this.rendererRegistry = new MapFactory<>(renderers);
    // CachedProvider.of is used here instead of the DoubleCheck idiom. The GMS client and the
    // first-party loader built on it are cached through that wrapper.
    this.gmsClientProvider = CachedProvider.of(new WrappingFactory(appComponent.contextHolder, 1));
    this.firstPartyProvider = CachedProvider.of(new ads.factory.TripleProviderFactory(this.gmsClientProvider, appComponent.clockSourceProvider, backgroundSource, 21));
    binding = new ads.factory.TripleProviderFactory(this.contextProvider, appComponent.scheduledExecutorProvider, appComponent.taskTrackerProvider, 1);
    this.renderManagerProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.adContentProvider = (Provider<AdContent>) (Provider) new WrappingFactory(appComponent.adContentSourceProvider, 8);
    ExecutorSource mainSource = MainExecutorFactory.INSTANCE;
    // The only factory that takes MainExecutorFactory.INSTANCE; every other executor input in this
    // constructor is backgroundSource or a parent executor. Both firstPartyLoaderProvider and
    // firstPartyDispatchProvider read the scoped result.
    binding = new EightProviderFactory(mainSource, this.applicationContextProvider, appComponent.deviceSignalsProvider, this.renderManagerProvider, appComponent.versionProvider, appComponent.adapterContextProvider, this.adRequestProvider, this.adContentProvider, 0);
    this.firstPartyFactoryProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new ads.factory.TripleProviderFactory(this.contextHolderProvider, appComponent.taskExecutorProvider, this.firstPartyFactoryProvider, 23);
    this.firstPartyLoaderProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    // The dispatcher is unscoped and is given to both firstPartyCallbackProvider and
    // firstPartyRequestProvider. The request factory also takes the callback provider, so the
    // callback is wired before the request.
    this.firstPartyDispatchProvider = new FirstPartyDispatcherFactory(this.applicationContextProvider, this.firstPartyProvider, appComponent.deviceSignalsProvider, appComponent.versionProvider, appComponent.adapterContextProvider, this.adRequestProvider, (Provider) backgroundSource, this.contextHolderProvider, this.firstPartyLoaderProvider, this.firstPartyFactoryProvider, appComponent.scheduledExecutorProvider);
    this.firstPartyCallbackProvider = new FirstPartyCallbackFactory((Provider) backgroundSource, this.firstPartyDispatchProvider);
    this.firstPartyRequestProvider = new FirstPartyRequestFactory((Provider) backgroundSource, this.firstPartyDispatchProvider, this.firstPartyCallbackProvider);
    this.firstPartyRendererProvider = (Provider<com.google.android.gms.internal.ads.FirstPartyRendererSource>) (Provider) new FourProviderFactory(this.selfProvider, backgroundSource, this.firstPartyRequestProvider, appComponent.firstPartyQueueProvider, 15);
    LinkedHashMap firstPartyRenderers = new LinkedHashMap<>(CollectionSizes.capacity(1));
    firstPartyRenderers.put("FirstPartyRenderer", this.firstPartyRendererProvider);
    this.firstPartyRendererMap = new MapFactory<>(firstPartyRenderers);
    binding = new FiveProviderFactory(appComponent.appLifecycleProvider, this.appConfigProvider, this.adPolicyProvider, this.signalCacheProvider, appComponent.adContentSourceProvider, 0);
    this.adSignalListProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    // Combines the three renderer maps, the scoped signal aggregator and adOptionsProvider.
    // nativeAdLoader reads the result through this raw provider and casts it to SignalAggregator.
    binding = new FiveProviderFactory(this.recursiveRendererMap, this.rendererRegistry, this.firstPartyRendererMap, this.adSignalListProvider, this.adOptionsProvider, 5);
    this.allRenderersProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.adInitializerProvider = (Provider<ListenerRegistration<InitializationListener>>) (Provider) new InterceptorFactory(interceptorModule, this.webSettingsProvider, 2);
    binding = new PairedProviderFactory(this.attributesProvider, backgroundSource, 15);
    this.initializersProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    List initializationListeners = new ArrayList<>(2);
    List initializationListenerSets = Collections.emptyList();
    initializationListeners.add(this.adInitializerProvider);
    initializationListeners.add(this.initializersProvider);
    // Two single initialization listeners and no sets. measurementProvider wraps this set in a
    // scoped InitializationListenerSet that nativeAdLoader passes to AdLoaders.create.
    this.initializerSetProvider = new SetFactory<>(initializationListeners, initializationListenerSets);
    binding = new WrappingFactory(this.initializerSetProvider, 20);
    this.measurementProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    ClockSource clockSource = ClockSourceFactory.INSTANCE;
    ConstantSource deviceDefaults = DeviceDefaultsFactory.INSTANCE;
    // Seven inputs, two of them singleton sources (clock and device defaults). It is unscoped
    // here; nativeAdLoader reads it only through DoubleCheck.lazy, and metricsProvider takes it as
    // an input.
    this.deviceInfoProvider = (Provider<DeviceInfo>) (Provider) new SevenProviderFactory(appComponent.contextHolder, appComponent.taskExecutorProvider, clockSource, appComponent.foregroundLifecycleProvider, appComponent.configStoreProvider, appComponent.deviceRecordsProvider, deviceDefaults, 1);
    this.sessionFactoryProvider = new SessionFactoryCreator(this.applicationContextProvider);
    TimerSource timerSource = TimerFactory.INSTANCE;
    this.metricsProvider = new MetricsUrlResolverFactory((Provider) timerSource, (Provider) backgroundSource, this.sessionFactoryProvider, this.deviceInfoProvider);
    // The network request handler depends on metricsProvider, and through it on
    // sessionFactoryProvider and deviceInfoProvider. nativeAdLoader registers this provider
    // itself, not its value, under "Network".
    this.bannerRendererProvider = (Provider<NetworkRequestHandler>) (Provider) new FiveProviderFactory(this.contextHolderProvider, this.metricsProvider, backgroundSource, appComponent.scheduledExecutorProvider, this.cacheProvider, 7);
    binding = new PairedProviderFactory(this.attributesProvider, backgroundSource, 16);
    this.interstitialProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new FiveProviderFactory(this.contextProvider, this.contextHolderProvider, appComponent.versionProvider, this.adSizeProvider, appComponent.networkStateProvider, 2);
    this.interstitialRendererProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new ModuleInputFactory(cacheModule, this.interstitialRendererProvider);
    // Scoped wrapper that joins cacheModule with the scoped interstitial renderer. nativeAdLoader
    // adds its result to the impression listeners.
    this.rewardedRendererProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new ads.factory.TripleProviderFactory(this.renderStateProvider, backgroundSource, this.trackingProvider, 28);
    this.storageRendererProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.storageAccessProvider = new StorageAccessFactory(this.contextProvider, appComponent.storageAccessStateProvider);
    binding = new ExecutorBoundFactory(this.storageAccessProvider, backgroundSource, 0);
    // Wraps the unscoped storage access provider, which reads the parent's storage access state,
    // with backgroundSource. nativeAdLoader adds the scoped result last to the impression
    // listeners.
    this.clickTrackerListProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.clickTrackerSetProvider2 = (Provider<Set<ListenerRegistration<ClickListener>>>) (Provider) new MixinFactory(mixinModule, this.requestSignalsProvider, backgroundSource, 2);
    this.impressionTrackerProvider = new ListenerModuleFactory(applicationContextHolder, 0);
    // Interceptor set and interceptor factories over interceptorModule all take
    // webSettingsProvider and differ by listener type and trailing integer. Only some of them,
    // such as eventSinkSetProvider, are wrapped in DoubleCheck.
    this.viewabilityCheckProvider = new InterceptorSetFactory(interceptorModule, this.webSettingsProvider, 0);
    this.viewabilitySetProvider = new MixinFactory(mixinModule, this.requestSignalsProvider, backgroundSource, 0);
    this.viewabilityListProvider = (Provider<Set<ListenerRegistration<ViewabilityListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 8);
    this.impressionSetProvider = new InterceptorFactory(interceptorModule, this.webSettingsProvider, 0);
    binding = new TwoProviderFactory(this.attributesProvider, backgroundSource, 19);
    this.clickTrackerProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.clickHandlerSetProvider = (Provider<Set<ListenerRegistration<AppEventListener>>>) (Provider) new MixinFactory(mixinModule, this.requestSignalsProvider, backgroundSource, 5);
    this.clickHandlerListProvider = (Provider<Set<ListenerRegistration<AppEventListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 4);
    this.clickHandlerProvider = (Provider<ListenerRegistration<EventListener>>) (Provider) new InterceptorFactory(interceptorModule, this.webSettingsProvider, 1);
    binding = new TwoProviderFactory(this.attributesProvider, backgroundSource, 20);
    this.eventTrackerProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.eventHandlerProvider = (Provider<Set<ListenerRegistration<EventListener>>>) (Provider) new MixinFactory(mixinModule, this.requestSignalsProvider, backgroundSource, 6);
    this.eventSinkProvider = (Provider<Set<ListenerRegistration<EventListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 7);
    this.errorTrackerSetProvider = (Provider<Set<ListenerRegistration<ErrorListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 13);
    this.eventTrackerSetProvider = (Provider<Set<ListenerRegistration<LogListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 16);
    binding = new InterceptorSetFactory(interceptorModule, this.webSettingsProvider, 1);
    this.eventSinkSetProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new TwoProviderFactory(this.attributesProvider, backgroundSource, 21);
    this.eventSinkListProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    binding = new ThreeProviderFactory(this.renderStateProvider, backgroundSource, this.trackingProvider, 0);
    this.logSinkSetProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.logSinkProvider = (Provider<Set<ListenerRegistration<LoadedListener>>>) (Provider) new MixinFactory(mixinModule, this.requestSignalsProvider, backgroundSource, 3);
    this.cacheSetProvider = (Provider<Set<ListenerRegistration<LoadedListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 9);
    this.cacheListProvider = (Provider<Set<ListenerRegistration<LoadedListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 1);
    binding = new PairedProviderFactory(this.loggerProvider, backgroundSource, 25);
    this.cacheCombinedSetProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.cacheSourceProvider = (Provider<Set<ListenerRegistration<CacheListener>>>) (Provider) new MixinFactory(mixinModule, this.requestSignalsProvider, backgroundSource, 4);
    this.pluginSetProvider = (Provider<Set<ListenerRegistration<CacheListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 14);
    List cacheListeners = Collections.emptyList();
    List cacheListenerSets = new ArrayList<>(2);
    cacheListenerSets.add(this.cacheSourceProvider);
    cacheListenerSets.add(this.pluginSetProvider);
    // No single providers, only two listener sets, so the result is the union of the mixin and
    // module cache listener sets. pluginListProvider wraps it in a scoped CacheListenerSet.
    this.pluginInstanceSetProvider = new SetFactory<>(cacheListeners, cacheListenerSets);
    binding = new WrappingFactory(this.pluginInstanceSetProvider, 19);
    this.pluginListProvider = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.pluginRegistryProvider = (Provider<Set<ListenerRegistration<ads.overlay.OverlayListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 2);
    // VideoListenerFactory and HookRegistryFactory both read applicationContextHolder directly and
    // take no trailing integer.
    this.cleanerSetProvider = new VideoListenerFactory(applicationContextHolder);
    this.cleanerProvider = (Provider<Set<ListenerRegistration<PluginListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 6);
    this.hookSetProvider = new HookRegistryFactory(applicationContextHolder);
    this.hookListProvider = (Provider<Set<ListenerRegistration<CleanerListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 10);
    this.listenerSetProvider = (Provider<ListenerRegistration<CleanerListener>>) (Provider) new TwoProviderFactory(this.cookieProvider, backgroundSource, 27);
    this.listenerProvider = (Provider<Set<ListenerRegistration<ClickHandler>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 15);
    this.jobSetProvider4 = (Provider<Set<ListenerRegistration<JobListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 11);
    List jobListeners = Collections.emptyList();
    List jobListenerSets = new ArrayList<>(1);
    jobListenerSets.add(this.jobSetProvider4);
    // Set built from one set provider and no single providers. jobSetProvider2 wraps it in a
    // scoped JobListenerSet.
    this.jobSetProvider = new SetFactory<>(jobListeners, jobListenerSets);
    binding = new WrappingFactory(this.jobSetProvider, 14);
    this.jobSetProvider2 = !(binding instanceof DoubleCheck) ? new DoubleCheck<>(binding) : binding;
    this.jobSetProvider3 = (Provider<Set<ListenerRegistration<PingListener>>>) (Provider) new ListenerModuleFactory(applicationContextHolder, 3);
  }

  /**
   * Builds the native AdLoader. It resolves scoped providers for shared pieces and constructs
   * request-level objects with new, mostly bound to SharedExecutors.DEFAULT. Steps run in order:
   * adapter context, setting handlers, pipeline, initialization listeners, device info task,
   * engine with its 31 signal sources, then the network source with its impression listeners. Each
   * requireNonNull fails fast with the message shown if a module field or provided value is null,
   * so a missing context or version shows up here rather than inside the loader. Every call builds
   * new handlers, signal sources and listener sets.
   */
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final AdLoader<NativeAdResult> nativeAdLoader() {
    Context context = context();
    VersionInfo versionInfo = appComponent.baseModule.versionInfo;
    Objects.requireNonNull(versionInfo, "Cannot return null from a non-@Nullable @Provides method");
    RequestContext adapterRequestContext = RequestContextFactory.provide(this.adConfig);
    ListeningExecutor executor = SharedExecutors.DEFAULT;
    Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
    // The adapter context is tagged with the format string "native", the same literal passed to
    // the network signal source and the location settings source below.
    ads.adapter.AdapterContext adapterContext = new ads.adapter.AdapterContext(appComponent, context, versionInfo, adapterRequestContext, executor, "native");
    RequestContext loaderContext = RequestContextFactory.provide(this.adConfig);
    Scheduler scheduler = schedulerProvider.get();
    AdPolicy policy = AppComponent5.policyOf(appComponent);
    // The NPA handler is kept in its own one-entry map, apart from the eight-entry builder below.
    // The Holder pairs the two maps.
    HandlerMap npaHandlers = HandlerMap.of("setAppMeasurementNPA", new NpaSettingHandler(policy));
    // The size hint 8 matches the eight put calls that follow: setCookie, setRenderInBrowser, the
    // two opted-out settings, the consent config, the inspector gesture, test mode and policy
    // violations.
    HandlerMapBuilder handlerBuilder = HandlerMap.builder(8);
    Context cookieContext = applicationContextProvider.get();
    handlerBuilder.put("setCookie", new ValueSettingHandler(cookieContext));
    BrowserSettings browserSettings = appComponent.browserSettingsProvider.get();
    handlerBuilder.put("setRenderInBrowser", new ValueSettingHandler(browserSettings));
    handlerBuilder.put("contentUrlOptedOutSetting", (SettingHandler) optOutProvider.get());
    ads.client.AdSizeInfo verticalAdSize = adSize();
    handlerBuilder.put("contentVerticalOptedOutSetting", new OptOutSetting(verticalAdSize, 1));
    Context consentContext = context();
    handlerBuilder.put("setAppMeasurementConsentConfig", new ConsentConfigHandler(consentContext));
    // The last three handlers each resolve identifierStoreProvider again rather than sharing one
    // local.
    handlerBuilder.put("setInspectorGesture", InspectorGestureHandler.create(appComponent.identifierStoreProvider.get()));
    handlerBuilder.put("setTestMode", TestModeHandler.create(appComponent.identifierStoreProvider.get()));
    handlerBuilder.put("setPolicyViolations", PolicyViolationHandler.create(appComponent.identifierStoreProvider.get()));
    HandlerMap settingHandlers = handlerBuilder.build();
    Holder handlers = new Holder(npaHandlers, settingHandlers);
    Scheduler pipelineScheduler = schedulerProvider.get();
    MeasurementClient measurementClient = appMeasurementProvider.get();
    AdLoadListenerSet loadListeners = this.clickTrackerSetProvider.get();
    BannerCache bannerCache = this.bannerCacheProvider.get();
    BannerCacheConfig bannerCacheConfig = appComponent.bannerCacheConfigProvider.get();
    SignalAggregator signalAggregator = (SignalAggregator) allRenderersProvider.get();
    ScheduledExecutorService scheduledExecutor = appComponent.scheduledExecutorProvider.get();
    ThreadPolicy threadPolicy = threadProvider.get();
    // The pipeline gets its scheduler, measurement client, load listener set, banner cache and
    // renderer aggregator from scoped providers. Its executor is SharedExecutors.DEFAULT, and its
    // scheduled executor comes from the parent.
    NativeAdPipeline pipeline = new NativeAdPipeline<>(pipelineScheduler, measurementClient, loadListeners, bannerCache, bannerCacheConfig, signalAggregator, executor, scheduledExecutor, threadPolicy);
    InitializationListenerSet initializationListeners = measurementProvider.get();
    Context baseContext = appComponent.baseModule.context;
    Objects.requireNonNull(baseContext, "Cannot return null from a non-@Nullable @Provides method");
    ContextReference contextReference = new ContextReference(baseContext);
    // DoubleCheck.lazy defers resolving deviceInfoProvider, and its seven inputs, until
    // DeviceInfoTask first reads the Lazy.
    Lazy deviceInfo = DoubleCheck.lazy(deviceInfoProvider);
    DeviceInfoTask deviceInfoTask = new DeviceInfoTask(executor, contextReference, deviceInfo);
    Scheduler engineScheduler = schedulerProvider.get();
    VersionInfo engineVersion = appComponent.baseModule.versionInfo;
    Objects.requireNonNull(engineVersion, "Cannot return null from a non-@Nullable @Provides method");
    // Application info comes from applicationContextProvider, while the package name on the next
    // lines comes from context(). These are two different context bindings.
    ApplicationInfo applicationInfo = applicationContextProvider.get().getApplicationInfo();
    Objects.requireNonNull(applicationInfo, "Cannot return null from a non-@Nullable @Provides method");
    String packageName = context().getPackageName();
    Objects.requireNonNull(packageName, "Cannot return null from a non-@Nullable @Provides method");
    // Experiment ids are read at loader build time, so the engine sees the ids active at that
    // moment.
    List<String> experimentIds = ExperimentFlags.activeIds();
    PackageInfo packageInfo = packageInfoProvider.get();
    // Like deviceInfo, the pending strings stay unresolved until the engine reads the Lazy, so the
    // scoped stringSetProvider is not resolved by this method.
    Lazy pendingStrings = DoubleCheck.lazy(stringSetProvider);
    adSize();
    String packageNameValue = this.packageNameProvider.get();
    RequestContext settingsContext = RequestContextFactory.provide(this.adConfig);
    PackageInfo settingsPackageInfo = packageInfoProvider.get();
    ads.client.AdSizeInfo settingsAdSize = adSize();
    // First of six named signal sources, built in the same order as the first six entries of
    // bundleSignals in the constructor. They are passed to FixedSet.of ahead of the array.
    SettingsSignalSource settingsSignals = new SettingsSignalSource(executor, settingsContext, settingsPackageInfo, settingsAdSize);
    ListeningExecutor viewExecutor = appComponent.listeningExecutorProvider.get();
    ViewGroup view = (ViewGroup) this.contextModule.view;
    Context viewContext = applicationContextProvider.get();
    Set<String> viewFormats = formats();
    ViewSignalSource viewSignals = new ViewSignalSource(viewExecutor, view, viewContext, viewFormats);
    // The slot name comes from the envelope's payload and must be non-null; a null throws
    // NullPointerException with the message shown.
    String slotName = webSettingsProvider.get().payload.slotName;
    Objects.requireNonNull(slotName, "Cannot return null from a non-@Nullable @Provides method");
    String versionName = appComponent.versionNameProvider.get();
    AdRequestEnvelope envelope = webSettingsProvider.get();
    ConsentState consentState = consentProvider.get();
    RequestContext builderContext = RequestContextFactory.provide(this.adConfig);
    RequestBuilderSignalSource requestBuilderSignals = new RequestBuilderSignalSource(slotName, versionName, envelope, consentState, builderContext);
    CachedSignalSource<CachedSignal> cachedSignals = appComponent.cachedSignalSourceProvider.get();
    RequestContext cachedContext = RequestContextFactory.provide(this.adConfig);
    Context cachedSignalContext = context();
    ServerConfig serverConfig = appComponent.serverConfigProvider.get();
    SettingsSignalSource cachedSettingsSignals = new SettingsSignalSource(cachedSignals, cachedContext, cachedSignalContext, serverConfig);
    ads.time.Clock clock = appComponent.clockSourceProvider.get();
    RequestContext mediaContext = RequestContextFactory.provide(this.adConfig);
    ValueSignalSource mediaSignals = new ValueSignalSource(clock, mediaContext);
    ListeningExecutor requestExecutor = appComponent.listeningExecutorProvider.get();
    Context requestSignalContext = context();
    Set<String> requestFormats = formats();
    RequestSignalSource requestSignals = new RequestSignalSource(requestExecutor, requestSignalContext, requestFormats);
    // Length 25 holds the remaining sources, so together with the six named ones the engine gets
    // 31, matching bundleSignals. Adding a source means growing this array and also adding the
    // matching entry in the constructor.
    SignalSource[] signalSources = new SignalSource[25];
    ListeningExecutor accountExecutor = appComponent.listeningExecutorProvider.get();
    AccountStore accountStore = appComponent.accountStoreProvider.get();
    NetworkState networkState = appComponent.networkStateProvider.get();
    AdvertisingIdStore advertisingIdStore = appComponent.advertisingIdStoreProvider.get();
    // Slot order mirrors bundleSignals: slot 0 is the account signal, matching accountProvider,
    // the seventh entry there.
    signalSources[0] = new SettingsSignalSource(accountExecutor, accountStore, networkState, advertisingIdStore);
    Context contextualContext = applicationContextProvider.get();
    // ContextSignalSource here and in slot 8 take the same kinds of inputs in a different order
    // with a different trailing integer. Keep each as written when editing.
    signalSources[1] = new ContextSignalSource(contextualContext, executor, 3);
    Set<String> flagFormats = formats();
    signalSources[2] = new FlagSignalSource(flagFormats);
    Bundle extras = this.adConfig.extras;
    signalSources[3] = new ValueSignalSource(executor, extras);
    // Slots 4 and 20 use two static helpers on ExecutorBoundFactory, forContext and forExecutor,
    // each taking context() and the shared executor in opposite order.
    signalSources[4] = ExecutorBoundFactory.forContext(context(), executor);
    ApplicationInfo metaApplicationInfo = applicationContextProvider.get().getApplicationInfo();
    Objects.requireNonNull(metaApplicationInfo, "Cannot return null from a non-@Nullable @Provides method");
    PackageInfo metaPackageInfo = packageInfoProvider.get();
    signalSources[5] = new PackageSignalSource(metaApplicationInfo, metaPackageInfo);
    signalSources[6] = new StorageSignalSource(this.storageModule);
    RequestContext viewRequestContext = RequestContextFactory.provide(this.adConfig);
    VersionInfo viewVersion = appComponent.baseModule.versionInfo;
    Objects.requireNonNull(viewVersion, "Cannot return null from a non-@Nullable @Provides method");
    AdSettings settings = appComponent.serverConfigProvider.get().settings;
    signalSources[7] = new SettingsSignalSource(executor, viewRequestContext, viewVersion, settings);
    Context eventContext = context();
    signalSources[8] = new ContextSignalSource(executor, eventContext, 0);
    PendingResult<String> pendingKey = keyProvider.get();
    signalSources[9] = new ValueSignalSource(pendingKey, executor);
    Context deviceContext = context();
    VersionInfo deviceVersion = appComponent.baseModule.versionInfo;
    Objects.requireNonNull(deviceVersion, "Cannot return null from a non-@Nullable @Provides method");
    signalSources[10] = new RequestSignalSource(executor, deviceContext, deviceVersion);
    // Slots 11 and 13 reuse sources the parent already provides instead of building new ones,
    // matching the two appComponent entries in bundleSignals.
    signalSources[11] = appComponent.cachedSignalSourceProvider.get();
    Context sessionContext = context();
    signalSources[12] = new SessionSignalSource(executor, sessionContext);
    signalSources[13] = appComponent.appSignalSourceProvider.get();
    signalSources[14] = new FetchSignalSource(executor);
    StorageAccess storageAccess = appComponent.storageAccessStateProvider.get();
    Context slotContext = context();
    signalSources[15] = new RequestSignalSource(storageAccess, executor, slotContext);
    signalSources[16] = new FlagSignalSource(executor);
    BrowserSettings stateBrowserSettings = appComponent.browserSettingsProvider.get();
    signalSources[17] = new StateSignalSource(executor, stateBrowserSettings);
    ServerConfig queryConfig = appComponent.serverConfigProvider.get();
    signalSources[18] = new ValueSignalSource(executor, queryConfig);
    ScheduledExecutorService networkExecutor = appComponent.scheduledExecutorProvider.get();
    NetworkInfo networkInfo = appComponent.networkInfoProvider.get();
    Context networkContext = applicationContextProvider.get();
    RequestContext networkRequestContext = RequestContextFactory.provide(this.adConfig);
    NetworkMonitor networkMonitor = networkProvider.get();
    // Same seven inputs as nativeRendererProvider in the constructor, except that the format is
    // the literal "native" and the executor is SharedExecutors.DEFAULT.
    signalSources[19] = new NetworkSignalSource(executor, networkExecutor, "native", networkInfo, networkContext, networkRequestContext, networkMonitor);
    signalSources[20] = ExecutorBoundFactory.forExecutor(executor, context());
    signalSources[21] = new FlagSignalSource(this.storageHelper);
    String countryPackageName = this.packageNameProvider.get();
    String locale = localeProvider.get();
    signalSources[22] = new ValueSignalSource(countryPackageName, locale);
    LocationStore locationStore = appComponent.locationStoreProvider.get();
    RequestContext locationContext = RequestContextFactory.provide(this.adConfig);
    signalSources[23] = new SettingsSignalSource(executor, locationStore, locationContext, "native");
    ListeningExecutor errorExecutor = appComponent.listeningExecutorProvider.get();
    IdentifierStore identifierStore = appComponent.identifierStoreProvider.get();
    signalSources[24] = new StateSignalSource(errorExecutor, identifierStore);
    // Joins the six named sources with the 25-slot array into one set of 31. The engine receives
    // it through a Holder together with the shared executor.
    FixedSet signalSet = FixedSet.of(settingsSignals, viewSignals, requestBuilderSignals, cachedSettingsSignals, mediaSignals, requestSignals, signalSources);
    Holder signalBundle = new Holder(executor, signalSet);
    // The engine gets the package name twice: once from context() and once from the scoped
    // packageNameProvider.
    AdEngine engine = new AdEngine(engineScheduler, engineVersion, applicationInfo, packageName, experimentIds, packageInfo, pendingStrings, packageNameValue, signalBundle);
    // The "Network" handler maps to the provider, not a resolved handler, so
    // bannerRendererProvider is resolved only when the network source uses it.
    HandlerMap networkHandlers = HandlerMap.of("Network", bannerRendererProvider);
    // 8 is a size hint. The builder gets six single listeners plus however many the mixin set and
    // applicationContextHolder.listeners contribute, so the final count can be above 8.
    FixedSetBuilder impressionListeners = new FixedSetBuilder<>(8);
    impressionListeners.add(ads.modules.AdModule.listenerFor(webSettingsProvider.get()));
    impressionListeners.add(interstitialProvider.get());
    impressionListeners.add(rewardedRendererProvider.get());
    impressionListeners.add(storageRendererProvider.get());
    Set mixinListeners = ads.mixins.MixinModule.listenersFor(requestSignalsProvider.get(), executor);
    Objects.requireNonNull(mixinListeners, "Cannot return null from a non-@Nullable @Provides method");
    impressionListeners.addAll(mixinListeners);
    impressionListeners.addAll(this.applicationContextHolder.listeners);
    CookieStore cookieStore = cookieProvider.get();
    // The cookie store is registered here with the shared executor, not through the constructor's
    // cookieListProvider, which pairs it with backgroundSource.
    impressionListeners.add(new ListenerRegistration<>(cookieStore, executor));
    impressionListeners.add(clickTrackerListProvider.get());
    FixedSet impressionListenerValues = impressionListeners.build();
    ImpressionListenerSet impressionListenerSet = new ImpressionListenerSet(impressionListenerValues);
    // threadProvider is resolved again for the last argument. It is scoped, like the instance
    // already passed to the pipeline.
    return AdLoaders.create(adapterContext, loaderContext, scheduler, handlers, pipeline, initializationListeners, this.requestConfig, deviceInfoTask, engine, executor, new NetworkAdSource(networkHandlers, executor, impressionListenerSet), threadProvider.get());
  }

  /**
   * Reads the base module's context on each call and throws NullPointerException with the message
   * shown if it is null. nativeAdLoader calls this many times instead of keeping one local.
   */
  public final Context context() {
    Context context = appComponent.baseModule.context;
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }

  /**
   * Reads the parent's server config on each call, so every caller gets the ad size from whatever
   * config the provider returns at that moment.
   */
  public final ads.client.AdSizeInfo adSize() {
    return appComponent.serverConfigProvider.get().adSize();
  }

  /**
   * Builds the request's format set by hand from the AdOptions in adLoaderModule. For example,
   * options with a bannerConfig give {"banner", "native"}, and options without one give
   * {"native"}. "native" is always added, and the builder's size hint of 2 covers the largest
   * case.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final Set<String> formats() {
    int sizeHint = FixedSet.SIZE_HINT;
    FixedSetBuilder builder = new FixedSetBuilder<>(2);
    AdOptions options = (AdOptions) adLoaderModule.value;
    Objects.requireNonNull(options, "Cannot return null from a non-@Nullable @Provides method");
    Set set;
    // A banner configuration adds the banner format next to native.
    if (options.bannerConfig != null) {
      set = Collections.singleton("banner");
    } else {
      set = Collections.emptySet();
    }
    Objects.requireNonNull(set, "Cannot return null from a non-@Nullable @Provides method");
    builder.addAll(set);
    builder.add("native");
    return builder.build();
  }

  /**
   * Returns the scoped load listener set, the same binding passed to NativeAdPipeline in
   * nativeAdLoader.
   */
  @Override
  public final AdLoadListenerSet adLoadListeners() {
    return clickTrackerSetProvider.get();
  }

  /**
   * Passes this component as the parent, so the child can reach the providers above together with
   * the request, view module and policy it is given.
   */
  @Override
  public final RendererComponent newRendererComponent(FirstPartyRequest request, ViewModule viewModule, AdPolicy policy) {
    return new RendererComponentImpl(this, request, viewModule, policy);
  }

  /**
   * Like newRendererComponent, builds a child with this instance as its parent, using a
   * FirstPartyModule in place of the policy.
   */
  @Override
  public final FirstPartyComponent newFirstPartyComponent(FirstPartyRequest request, ViewModule viewModule, FirstPartyModule firstPartyModule) {
    return new FirstPartyComponentImpl(this, request, viewModule, firstPartyModule);
  }
}
