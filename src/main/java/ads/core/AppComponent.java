/*
 * Wires up, in one constructor, the providers that this component and its callers draw on: loaders
 * and fetchers, a dispatcher, listener sets with the notifiers built from them, token and report
 * handling, stream factories, and storage and offline handling. Each factory is handed references
 * to the providers it needs rather than built objects, and many are wrapped in SingletonProvider
 * while others are stored bare. App-wide inputs such as executors, clocks, consent and advertising
 * info come from the parent component and its rootComponent, and three modules are created here
 * per instance. One dependency cycle, around the factory registry, is closed through a
 * DelegateProvider that getFactoryRegistry reads.
 */
package ads.core;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * Its public final provider fields are set once in the constructor and cannot be reassigned
 * afterwards; getFactoryRegistry reads the registry through one of them.
 */
public final class AppComponent extends BaseComponent {
    /**
     * Built here, not passed in, so each AppComponent owns its own instance; it is the module
     * handed to the factories behind extensionProvider, sequenceProvider and dispatchProvider.
     */
    public final adconfig.ConfigModule cache;
    /**
     * Source of the context, package, listener and state providers used below, and, through its
     * rootComponent, of the app-wide executor, clock, consent, advertising, logger and version
     * providers.
     */
    public final NativeAdComponent parentComponent;
    public final BaseModule baseModule;
    public final SettingsModule settingsModule;
    /**
     * Owned per instance like cache; its one consumer in this class is the factory behind
     * storageHolder.
     */
    public final adstorage.StorageModule entryBuffer;
    /**
     * Owned per instance; passed to the factory behind storageProvider.
     */
    public final admedia.MediaModule listenerSet;

    /**
     * Wrapped SwitchingFactory over the root's loader config; the callback and dispatcher
     * factories read it, so it is assigned first.
     */
    public final Provider<Loader> loaderProvider;
    public final Provider<RequestScheduler> schedulerProvider;
    public final Provider<JSONObject> jsonProvider;
    public final Provider<JsonSource> jsonSourceProvider;
    public final Provider<JsonCache> jsonCacheProvider;
    public final Provider<JSONObject> jsonConfigProvider;
    public final Provider<Fetcher> fetcherProvider;
    public final Provider<ContextInfo> contextProvider;
    public final Provider<CallbackHandler> callbackProvider;
    public final Provider<Dispatcher> dispatcherProvider;
    public final Provider<Set<ListenerPair<ExtraListener>>> listenerSetProvider;
    /**
     * Declared raw, so values read from it are untyped and callers must cast; it is fed by a
     * three-input factory over the application context, schedulerProvider and device info.
     */
    public final Provider storeProvider;
    public final Provider<ListenerPair<ExtraListener>> extensionProvider;
    /**
     * Merges one single listener provider with three providers of listener sets; the merged set is
     * the input to extraProvider.
     */
    public final Provider<Set<ListenerPair<ExtraListener>>> extraSetProvider;
    public final Provider<ExtraNotifier> extraProvider;
    public final Provider<DataSource> dataSourceProvider;
    public final Provider<ListenerPair<PageListener>> pipeProvider;
    public final Provider<NetworkState> networkStateProvider;
    public final Provider<Connectivity> connectivityProvider;
    public final Provider<ResponseCache> cacheProvider;
    public final Provider<View> viewProvider;
    public final Provider<AdBundle> bundleProvider;
    public final Provider<ListenerPair<PageListener>> pageWrapperProvider;
    public final Provider<Set<ListenerPair<PageListener>>> pageSetProvider;
    public final Provider<PageNotifier> rulesProvider;
    public final Provider<ConfigLoader> configProvider;
    public final Provider<AnalyticsTracker> analyticsProvider;
    public final Provider<ListenerPair<AdListener>> analyticsHolder;
    public final Provider<ListenerPair<AdListener>> logProvider;
    public final Provider<ListenerPair<AdListener>> adProvider;
    public final Provider<Set<ListenerPair<AdListener>>> adSetProvider;
    public final Provider<AdNotifier> settingsProvider;
    public final Provider<Set<ListenerPair<EventListener>>> sessionProvider;
    public final Provider<ListenerPair<EventListener>> eventProvider;
    public final Provider<ListenerPair<EventListener>> eventSinkProvider;
    public final Provider<ListenerPair<NotifyListener>> notifyProvider;
    public final Provider<StateHolder> holderProvider;
    public final Provider<ListenerPair<NotifyListener>> holderWrapperProvider;
    public final Provider<Set<ListenerPair<NotifyListener>>> notifySetProvider;
    public final Provider<RequestNotifier> requestProvider;
    public final Provider<ListenerPair<EventListener>> requestWrapperProvider;
    public final Provider<ListenerPair<EventListener>> requestCacheProvider;
    public final Provider<AdFactory> factoryProvider;
    public final Provider<FactoryWrapper> factoryWrapperProvider;
    public final Provider<ListenerPair<EventListener>> fallbackProvider;
    public final Provider<Set<ListenerPair<EventListener>>> handlerSetProvider;
    public final Provider<EventNotifier> handlerProvider;
    public final Provider<ChannelListener> channelProvider;
    public final Provider<ListenerPair<ChannelListener>> channelWrapperProvider;
    public final Provider<Set<ListenerPair<ChannelListener>>> channelSetProvider;
    public final Provider<ChannelNotifier> channelHolderProvider;
    public final Provider<ListenerPair<SequenceListener>> sequenceProvider;
    public final Provider<ListenerPair<SequenceListener>> sequenceWrapperProvider;
    public final Provider<Set<ListenerPair<SequenceListener>>> sequenceSetProvider;
    public final Provider<HeaderNotifier> headerProvider;
    public final Provider<SessionHandler> sessionHandlerProvider;
    public final Provider<ListenerPair<adevents.DispatchListener>> dispatchProvider;
    public final Provider<ListenerPair<adevents.DispatchListener>> dispatchAltProvider;
    public final Provider<Set<ListenerPair<adevents.DispatchListener>>> dispatchSetProvider;
    public final Provider<DispatchNotifier> resolverProvider;
    public final Provider<Set<ListenerPair<adcallbacks.AdCallback.Listener>>> mixinSetProvider;
    public final Provider<MixinNotifier> mixinProvider;
    public final Provider<ListenerPair<FilterListener>> filterProvider;
    public final Provider<Set<ListenerPair<FilterListener>>> filterSetProvider;
    public final Provider<FilterNotifier> filterHolderProvider;
    public final Provider<ListenerPair<ObserverListener>> observerProvider;
    public final Provider<ListenerPair<ObserverListener>> observerWrapperProvider;
    public final Provider<Set<ListenerPair<ObserverListener>>> observerSetProvider;
    public final Provider<ObserverRegistry> observerRegistryProvider;
    public final Provider<ListenerPair<InterceptorListener>> interceptorProvider;
    public final Provider<Set<ListenerPair<InterceptorListener>>> interceptorSetProvider;
    public final Provider<InterceptorNotifier> interceptorHolderProvider;
    /**
     * Yields a String and comes from a factory over infoModule; it is shared by the request
     * executor and by three stream factories.
     */
    public final Provider<String> lockProvider;
    public final Provider<RequestExecutor> executorProvider;
    public final Provider<Set<ListenerPair<ExecutorListener>>> executorSetProvider;
    public final Provider<ExecutorNotifier> executorHolder;
    public final Provider<AdController> controllerProvider;
    public final Provider<TokenSource> schedulerHolder;
    public final Provider<TokenGenerator> tokenProvider;
    public final Provider<Set<ListenerPair<TokenListener>>> tokenHolder;
    public final Provider<Set<ListenerPair<TokenListener>>> tokenSetProvider;
    public final Provider<TokenNotifier> tokenWrapper;
    public final Provider<TokenHandler> tokenHandler;
    public final Provider<Reporter> reporterProvider;
    public final Provider<Fetcher> reporterWrapper;
    public final Provider<ReportLoader> reporterHolder;
    public final Provider<ReportMapper> reporterMapProvider;
    public final Provider<ReportCollector> reporterSetProvider;
    public final Provider<ResponseParser> parserProvider;
    public final Provider<ParserWrapper> parserWrapper;
    public final Provider<StreamHandler> streamProvider;
    /**
     * Holds a DelegateProvider whose target is set at the end of the constructor; factories built
     * before that point hold this same object, so they reach the registry once the delegate is in
     * place.
     */
    public final Provider<FactoryRegistry> streamSetProvider;
    public final Provider<StreamHolder> streamHolder;
    public final Provider<StreamWrapper> streamWrapper;
    public final Provider<StreamFilter> streamFilterProvider;
    public final Provider<StreamFactory> streamFactory;
    public final Provider<StreamResolver> streamResolver;
    public final Provider<StreamSource> streamSource;
    public final Provider<PluginHandler> pluginProvider;
    public final Provider<TokenNotifier> pluginWrapper;
    public final Provider<PluginSet> pluginSetProvider;
    public final Provider<StorageHandler> storageProvider;
    public final Provider<adoffline.OfflineHandler> storageHolder;
    public final Provider<Set<ListenerPair<StorageListener>>> storageSetProvider;
    public final Provider<StorageNotifier> storageSetWrapper;
    public final Provider<ShortcutHandler> shortcutProvider;

    /**
     * infoModule is not stored: it is read here by the factories for schedulerProvider,
     * networkStateProvider, connectivityProvider and lockProvider. Fields are assigned in
     * dependency order, because a final field read before its assignment in a constructor is still
     * null, and a factory built from it would hold that null. Moving any assignment below one of
     * its readers would break that reader.
     */
    public AppComponent(NativeAdComponent parentComponent, RequestInfoModule infoModule, BaseModule baseModule, SettingsModule settingsModule) {
        super();
        this.parentComponent = parentComponent;
        // These three modules are created before any factory that reads them, so those factories
        // never capture a null field.
        this.cache = new adconfig.ConfigModule(6);
        this.baseModule = baseModule;
        this.settingsModule = settingsModule;
        this.entryBuffer = new adstorage.StorageModule(7);
        this.listenerSet = new admedia.MediaModule(6);
        // Each factory is wrapped in a caching provider unless it already is one.
        Provider<LoaderConfig> loaderConfig = parentComponent.rootComponent.loaderConfigProvider;
        SwitchingFactory loaderFactory = new SwitchingFactory(loaderConfig, 3);
        Object uninitialized = SingletonProvider.UNINITIALIZED;
        // The cast to Object lets instanceof compile against SingletonProvider whatever
        // SwitchingFactory's declared type is; the double cast through raw Provider then forces
        // the generic type, which the compiler does not check.
        this.loaderProvider = (Object) loaderFactory instanceof SingletonProvider ? (Provider<Loader>) (Provider) loaderFactory : new SingletonProvider<>(loaderFactory);
        this.schedulerProvider = new SchedulerFactory(infoModule);
        this.jsonProvider = new JsonFactory(settingsModule);
        Provider jsonSourceFactory = new PairFactory(this.schedulerProvider, this.jsonProvider, 15);
        // A raw local lets the wrapped and unwrapped branches share one expression type; assigning
        // it to a typed field is an unchecked conversion, so a mismatch between what the factory
        // builds and the field's type is not caught at compile time.
        this.jsonSourceProvider = !(jsonSourceFactory instanceof SingletonProvider) ? new SingletonProvider<>(jsonSourceFactory) : jsonSourceFactory;
        // Stored without a SingletonProvider wrapper, so dependents call JsonCacheFactory
        // directly; it takes the wrapped jsonSourceProvider, which therefore has to be assigned
        // first.
        this.jsonCacheProvider = new JsonCacheFactory(settingsModule, this.jsonSourceProvider);
        ModuleFactory jsonConfigFactory = new ModuleFactory(settingsModule, this.jsonCacheProvider);
        this.jsonConfigProvider = (Object) jsonConfigFactory instanceof SingletonProvider ? (Provider<JSONObject>) (Provider) jsonConfigFactory : new SingletonProvider<>(jsonConfigFactory);
        Provider<VersionInfo> versionInfo = parentComponent.rootComponent.versionInfoProvider;
        // One FetchOptions instance feeds both this fetcher and the reporterWrapper fetcher built
        // later, so the two differ in their other inputs, not in their options.
        FetchOptions fetchOptions = FetchOptionsFactory.INSTANCE;
        // The fetcher sits on schedulerProvider, the app version and jsonConfigProvider;
        // contextProvider and callbackProvider below both take it, so it must be assigned before
        // them.
        QuadFactory fetcherFactory = new QuadFactory(this.schedulerProvider, versionInfo, this.jsonConfigProvider, fetchOptions, 0);
        this.fetcherProvider = (Object) fetcherFactory instanceof SingletonProvider ? (Provider<Fetcher>) (Provider) fetcherFactory : new SingletonProvider<>(fetcherFactory);
        Provider<Context> context = parentComponent.contextProvider;
        Provider contextInfoFactory = new PairFactory(context, this.fetcherProvider, 2);
        this.contextProvider = !(contextInfoFactory instanceof SingletonProvider) ? new SingletonProvider<>(contextInfoFactory) : contextInfoFactory;
        CallbackConfig callbackConfig = CallbackConfigFactory.INSTANCE;
        // Combines the fetcher with the loader from the root's loader config chain, plus the
        // shared CallbackConfig instance.
        Provider callbackFactory = new adfactories.ThreeArgFactory(this.fetcherProvider, this.loaderProvider, callbackConfig, 4);
        this.callbackProvider = !(callbackFactory instanceof SingletonProvider) ? new SingletonProvider<>(callbackFactory) : callbackFactory;
        RootComponent rootComponent = parentComponent.rootComponent;
        Provider<Executor> executor = rootComponent.executorProvider;
        Provider<adclock.Clock> clock = rootComponent.clockProvider;
        // The dispatcher depends on the loader, context info, the root executor, callbacks and the
        // clock; it is in turn an input to listenerSetProvider, sessionProvider, tokenHolder, the
        // token handler and the shortcut handler, which is why it is built this early.
        Provider dispatcherFactory = new FiveArgFactory(this.loaderProvider, this.contextProvider, executor, this.callbackProvider, clock, 1);
        this.dispatcherProvider = !(dispatcherFactory instanceof SingletonProvider) ? new SingletonProvider<>(dispatcherFactory) : dispatcherFactory;
        // One shared TaskExecutor instance is handed to many factories below; at the bundle and
        // stream handler factories it is cast to a raw Provider and passed in a provider slot.
        TaskExecutor taskExecutor = TaskExecutorFactory.INSTANCE;
        // Although built by a plain three-input factory, this yields a whole Set of listener
        // pairs, so it joins the set-valued list below rather than the single-item one.
        Provider listenerSetFactory = new adfactories.ThreeArgFactory(this.dispatcherProvider, taskExecutor, this.jsonConfigProvider, 6);
        this.listenerSetProvider = !(listenerSetFactory instanceof SingletonProvider) ? new SingletonProvider<>(listenerSetFactory) : listenerSetFactory;
        Provider<Context> applicationContext = parentComponent.applicationContextProvider;
        Provider<DeviceInfo> deviceInfo = parentComponent.rootComponent.deviceInfoProvider;
        Provider storeFactory = new adfactories.ThreeArgFactory(applicationContext, this.schedulerProvider, deviceInfo, 18);
        this.storeProvider = !(storeFactory instanceof SingletonProvider) ? new SingletonProvider<>(storeFactory) : storeFactory;
        Provider extensionFactory = new ListenerModuleFactory(this.cache, this.storeProvider, 1);
        this.extensionProvider = !(extensionFactory instanceof SingletonProvider) ? new SingletonProvider<>(extensionFactory) : extensionFactory;
        int defaultSize = SetProvider.DEFAULT_SIZE;
        // SetProvider takes two lists: providers of single listener pairs and providers of whole
        // sets. Here the capacities match what is added: one single (extensionProvider) and three
        // sets (two from the parent plus listenerSetProvider), so the merged set draws from four
        // sources.
        ArrayList individualExtras = new ArrayList<>(1);
        ArrayList extraSets = new ArrayList<>(3);
        extraSets.add(parentComponent.nativeTrackerProvider);
        extraSets.add(parentComponent.nativeTrackerSetProvider);
        extraSets.add(this.listenerSetProvider);
        individualExtras.add(this.extensionProvider);
        this.extraSetProvider = new SetProvider<>(individualExtras, extraSets);
        // The merged listener set becomes the input of the notifier; the set provider itself is
        // stored bare, while the notifier is wrapped.
        Provider extraFactory = new SwitchingFactory(this.extraSetProvider, 11);
        this.extraProvider = !(extraFactory instanceof SingletonProvider) ? new SingletonProvider<>(extraFactory) : extraFactory;
        // DataSourceFactory.INSTANCE is wrapped once, and the pipe, log, event sink, notify,
        // dispatch, observer and controller factories below all reference this same wrapped
        // provider.
        Provider dataSourceFactory = DataSourceFactory.INSTANCE;
        this.dataSourceProvider = !(dataSourceFactory instanceof SingletonProvider) ? new SingletonProvider<>(dataSourceFactory) : dataSourceFactory;
        Provider<Executor> pipeExecutor = parentComponent.rootComponent.executorProvider;
        PairFactory pipeFactory = new PairFactory(this.dataSourceProvider, pipeExecutor, 8);
        this.pipeProvider = (Object) pipeFactory instanceof SingletonProvider ? (Provider<ListenerPair<PageListener>>) (Provider) pipeFactory : new SingletonProvider<>(pipeFactory);
        // Both come straight from infoModule and stay unwrapped; network state feeds the bundle,
        // config, analytics and controller factories, and connectivity feeds the response cache,
        // request executor and plugin factories.
        this.networkStateProvider = new NetworkStateFactory(infoModule);
        this.connectivityProvider = new ConnectivityFactory(infoModule);
        RootComponent cacheRoot = parentComponent.rootComponent;
        Provider<AdvertisingInfo> advertisingInfo = cacheRoot.advertisingInfoProvider;
        Provider<ConsentState> consent = cacheRoot.consentProvider;
        // Local alias of the field just assigned, reused for the bundle, config and analytics
        // factories; it is the same provider object.
        Provider<NetworkState> networkState = this.networkStateProvider;
        // The response cache combines advertising info and consent from the root with the
        // scheduler and connectivity providers; it is one of the inputs to AdBundleFactory below.
        Provider cacheFactory = new QuadFactory(advertisingInfo, consent, this.schedulerProvider, this.connectivityProvider, 28);
        this.cacheProvider = !(cacheFactory instanceof SingletonProvider) ? new SingletonProvider<>(cacheFactory) : cacheFactory;
        // ViewFactory is cast through raw Provider to Provider<View> and stored unwrapped.
        this.viewProvider = (Provider<View>) (Provider) new ViewFactory(baseModule);
        Provider<Context> bundleContext = parentComponent.contextProvider;
        RootComponent bundleRoot = parentComponent.rootComponent;
        Provider<Executor> bundleExecutor = bundleRoot.executorProvider;
        Provider<ScheduledExecutorService> scheduledExecutor = bundleRoot.scheduledExecutorProvider;
        Provider<UserAgentInfo> userAgent = parentComponent.userAgentProvider;
        Provider<EventLogger> eventLogger = bundleRoot.eventLoggerProvider;
        Provider<AdSizeSpec> adSize = parentComponent.adSizeProvider;
        Provider<adstorage.StorageModule> storageModule = bundleRoot.storageModuleProvider;
        // AdBundleFactory takes twelve inputs from the parent, the root and this class, including
        // the response cache and view provider just built. The wrapped bundleProvider is then
        // shared by the page, ad, request cache, sequence and observer listener wrappers, so those
        // five are built on one bundle provider.
        Provider bundleFactory = new AdBundleFactory(bundleContext, (Provider) taskExecutor, bundleExecutor, scheduledExecutor, networkState, this.schedulerProvider, userAgent, this.cacheProvider, this.viewProvider, eventLogger, adSize, storageModule);
        this.bundleProvider = !(bundleFactory instanceof SingletonProvider) ? new SingletonProvider<>(bundleFactory) : bundleFactory;
        this.pageWrapperProvider = (Provider<ListenerPair<PageListener>>) (Provider) new DualFactory(this.bundleProvider, taskExecutor, 4);
        // Three single page listeners (the parent's, pipeProvider and pageWrapperProvider) and two
        // parent set providers are merged; the capacities match these counts.
        ArrayList individualPages = new ArrayList<>(3);
        ArrayList pageSets = new ArrayList<>(2);
        individualPages.add(parentComponent.pageListenerProvider);
        pageSets.add(parentComponent.pageListenerSetProvider);
        pageSets.add(parentComponent.pageListenerExtraSetProvider);
        individualPages.add(this.pipeProvider);
        individualPages.add(this.pageWrapperProvider);
        this.pageSetProvider = new SetProvider<>(individualPages, pageSets);
        Provider rulesFactory = new SwitchingFactory(this.pageSetProvider, 12);
        // rulesProvider, the page notifier, is read later by the session handler, the plugin
        // handler and the shortcut handler.
        this.rulesProvider = !(rulesFactory instanceof SingletonProvider) ? new SingletonProvider<>(rulesFactory) : rulesFactory;
        Provider<Context> configContext = parentComponent.contextProvider;
        Provider<WebViewFactory> webViewFactory = parentComponent.rootComponent.webViewFactoryProvider;
        Provider<NetworkClient> networkClient = parentComponent.rootComponent.networkClientProvider;
        Provider<AdvertisingInfo> configAdvertisingInfo = parentComponent.rootComponent.advertisingInfoProvider;
        // Config loading and analytics each draw on context, web view factory, network state,
        // scheduler and advertising info; analytics also takes the signal collector and package
        // name. The two wrapped results are then paired, with taskExecutor, in four three-input
        // factories that differ in the trailing int and yield the ad, event, filter and
        // interceptor listener providers.
        Provider configFactory = new adfactories.SixArgFactory(configContext, webViewFactory, networkClient, networkState, this.schedulerProvider, configAdvertisingInfo, 1);
        this.configProvider = !(configFactory instanceof SingletonProvider) ? new SingletonProvider<>(configFactory) : configFactory;
        Provider<Context> analyticsContext = parentComponent.contextProvider;
        Provider<WebViewFactory> analyticsWebViewFactory = parentComponent.rootComponent.webViewFactoryProvider;
        Provider<AdvertisingInfo> analyticsAdvertisingInfo = parentComponent.rootComponent.advertisingInfoProvider;
        Provider<SignalCollector> signalCollector = parentComponent.rootComponent.signalCollectorProvider;
        Provider<String> packageName = parentComponent.packageNameProvider;
        Provider analyticsFactory = new SevenArgFactory(analyticsContext, analyticsWebViewFactory, networkState, this.schedulerProvider, analyticsAdvertisingInfo, signalCollector, packageName, 2);
        this.analyticsProvider = !(analyticsFactory instanceof SingletonProvider) ? new SingletonProvider<>(analyticsFactory) : analyticsFactory;
        Provider analyticsHolderFactory = new adfactories.ThreeArgFactory(this.configProvider, taskExecutor, this.analyticsProvider, 15);
        this.analyticsHolder = !(analyticsHolderFactory instanceof SingletonProvider) ? new SingletonProvider<>(analyticsHolderFactory) : analyticsHolderFactory;
        Provider<Executor> logExecutor = parentComponent.rootComponent.executorProvider;
        Provider logFactory = new DualFactory(this.dataSourceProvider, logExecutor, 6);
        this.logProvider = !(logFactory instanceof SingletonProvider) ? new SingletonProvider<>(logFactory) : logFactory;
        this.adProvider = (Provider<ListenerPair<AdListener>>) (Provider) new PairFactory(this.bundleProvider, taskExecutor, 5);
        // Five single ad listeners (two from the parent, analyticsHolder, logProvider and
        // adProvider) and two parent sets make up the ad listener set behind settingsProvider.
        ArrayList individualAds = new ArrayList<>(5);
        ArrayList adSets = new ArrayList<>(2);
        individualAds.add(parentComponent.adListenerProvider);
        individualAds.add(parentComponent.adListenerAltProvider);
        adSets.add(parentComponent.adListenerSetProvider);
        adSets.add(parentComponent.adListenerExtraSetProvider);
        individualAds.add(this.analyticsHolder);
        individualAds.add(this.logProvider);
        individualAds.add(this.adProvider);
        this.adSetProvider = new SetProvider<>(individualAds, adSets);
        Provider adNotifierFactory = new SwitchingFactory(this.adSetProvider, 9);
        this.settingsProvider = !(adNotifierFactory instanceof SingletonProvider) ? new SingletonProvider<>(adNotifierFactory) : adNotifierFactory;
        // Same inputs and factory class as listenerSetProvider and tokenHolder, with a different
        // trailing int; it yields a set and so is added to eventSets, not to the single listeners.
        Provider sessionFactory = new adfactories.ThreeArgFactory(this.dispatcherProvider, taskExecutor, this.jsonConfigProvider, 5);
        this.sessionProvider = !(sessionFactory instanceof SingletonProvider) ? new SingletonProvider<>(sessionFactory) : sessionFactory;
        Provider eventFactory = new adfactories.ThreeArgFactory(this.configProvider, taskExecutor, this.analyticsProvider, 16);
        this.eventProvider = !(eventFactory instanceof SingletonProvider) ? new SingletonProvider<>(eventFactory) : eventFactory;
        Provider<Executor> eventSinkExecutor = parentComponent.rootComponent.executorProvider;
        Provider eventSinkFactory = new PairFactory(this.dataSourceProvider, eventSinkExecutor, 9);
        this.eventSinkProvider = !(eventSinkFactory instanceof SingletonProvider) ? new SingletonProvider<>(eventSinkFactory) : eventSinkFactory;
        Provider<Executor> notifyExecutor = parentComponent.rootComponent.executorProvider;
        Provider notifyFactory = new PairFactory(this.dataSourceProvider, notifyExecutor, 11);
        this.notifyProvider = !(notifyFactory instanceof SingletonProvider) ? new SingletonProvider<>(notifyFactory) : notifyFactory;
        // StateHolderFactory.INSTANCE is wrapped once; the same holderProvider is paired with
        // taskExecutor for notify listeners here and later passed to the factory registry.
        Provider stateHolderFactory = StateHolderFactory.INSTANCE;
        this.holderProvider = !(stateHolderFactory instanceof SingletonProvider) ? new SingletonProvider<>(stateHolderFactory) : stateHolderFactory;
        this.holderWrapperProvider = (Provider<ListenerPair<NotifyListener>>) (Provider) new DualFactory(this.holderProvider, taskExecutor, 11);
        // Two singles (notifyProvider and holderWrapperProvider) and the parent's one set.
        ArrayList individualNotifies = new ArrayList<>(2);
        ArrayList notifySets = new ArrayList<>(1);
        notifySets.add(parentComponent.notifyListenerSetProvider);
        individualNotifies.add(this.notifyProvider);
        individualNotifies.add(this.holderWrapperProvider);
        this.notifySetProvider = new SetProvider<>(individualNotifies, notifySets);
        // The request notifier takes the notify listener set directly, not a notifier built from
        // it, and is then turned into an event listener pair; that pair joins the event listener
        // set below.
        Provider requestFactory = new PairFactory(this.notifySetProvider, this.schedulerProvider, 12);
        this.requestProvider = !(requestFactory instanceof SingletonProvider) ? new SingletonProvider<>(requestFactory) : requestFactory;
        this.requestWrapperProvider = (Provider<ListenerPair<EventListener>>) (Provider) new PairFactory(this.requestProvider, taskExecutor, 3);
        this.requestCacheProvider = (Provider<ListenerPair<EventListener>>) (Provider) new DualFactory(this.bundleProvider, taskExecutor, 5);
        // Stored bare; this AdFactory provider from baseModule reaches the factory wrapper,
        // parser, stream, token handler and registry factories.
        this.factoryProvider = new AdFactorySupplier(baseModule);
        Provider factoryWrapperFactory = new PairFactory(this.factoryProvider, this.jsonCacheProvider, 17);
        this.factoryWrapperProvider = !(factoryWrapperFactory instanceof SingletonProvider) ? new SingletonProvider<>(factoryWrapperFactory) : factoryWrapperFactory;
        // The fallback event listener is built from settingsModule and the wrapped factory
        // wrapper, and is stored unwrapped.
        this.fallbackProvider = (Provider<ListenerPair<EventListener>>) (Provider) new FallbackFactory(settingsModule, this.factoryWrapperProvider);
        // Seven singles (two parent listeners, eventProvider, eventSinkProvider,
        // requestWrapperProvider, requestCacheProvider and fallbackProvider) and three sets (two
        // parent sets plus sessionProvider) feed handlerProvider, the event notifier later handed
        // to the token handler.
        ArrayList individualEvents = new ArrayList<>(7);
        ArrayList eventSets = new ArrayList<>(3);
        individualEvents.add(parentComponent.eventListenerProvider);
        individualEvents.add(parentComponent.eventListenerAltProvider);
        eventSets.add(parentComponent.eventListenerSetProvider);
        eventSets.add(parentComponent.eventListenerExtraSetProvider);
        eventSets.add(this.sessionProvider);
        individualEvents.add(this.eventProvider);
        individualEvents.add(this.eventSinkProvider);
        individualEvents.add(this.requestWrapperProvider);
        individualEvents.add(this.requestCacheProvider);
        individualEvents.add(this.fallbackProvider);
        this.handlerSetProvider = new SetProvider<>(individualEvents, eventSets);
        Provider handlerFactory = new SwitchingFactory(this.handlerSetProvider, 10);
        this.handlerProvider = !(handlerFactory instanceof SingletonProvider) ? new SingletonProvider<>(handlerFactory) : handlerFactory;
        Provider<ConsentState> channelConsent = parentComponent.rootComponent.consentProvider;
        // The channel listener pairs the scheduler with the root's consent provider; it is
        // wrapped, then paired again with taskExecutor for the channel set, which also takes the
        // parent's channel set.
        Provider channelFactory = new PairFactory(this.schedulerProvider, channelConsent, 13);
        this.channelProvider = !(channelFactory instanceof SingletonProvider) ? new SingletonProvider<>(channelFactory) : channelFactory;
        this.channelWrapperProvider = (Provider<ListenerPair<ChannelListener>>) (Provider) new DualFactory(this.channelProvider, taskExecutor, 3);
        ArrayList individualChannels = new ArrayList<>(1);
        ArrayList channelSets = new ArrayList<>(1);
        channelSets.add(parentComponent.channelListenerSetProvider);
        individualChannels.add(this.channelWrapperProvider);
        this.channelSetProvider = new SetProvider<>(individualChannels, channelSets);
        Provider channelHolderFactory = new SwitchingFactory(this.channelSetProvider, 22);
        this.channelHolderProvider = !(channelHolderFactory instanceof SingletonProvider) ? new SingletonProvider<>(channelHolderFactory) : channelHolderFactory;
        // ModuleFactory is reused with different inputs: here the per-instance cache and
        // storeProvider, whereas jsonConfigProvider used settingsModule and the JSON cache.
        Provider sequenceFactory = new ModuleFactory(this.cache, this.storeProvider);
        this.sequenceProvider = !(sequenceFactory instanceof SingletonProvider) ? new SingletonProvider<>(sequenceFactory) : sequenceFactory;
        this.sequenceWrapperProvider = (Provider<ListenerPair<SequenceListener>>) (Provider) new PairFactory(this.bundleProvider, taskExecutor, 7);
        // Six singles (four from the parent, sequenceProvider and sequenceWrapperProvider) and
        // three parent sets; the notifier built from them is headerProvider, which the controller
        // consumes.
        ArrayList individualSequences = new ArrayList<>(6);
        ArrayList sequenceSets = new ArrayList<>(3);
        individualSequences.add(parentComponent.sequenceListenerProvider);
        individualSequences.add(parentComponent.sequenceListenerSecondProvider);
        individualSequences.add(parentComponent.sequenceListenerThirdProvider);
        sequenceSets.add(parentComponent.sequenceListenerSetProvider);
        sequenceSets.add(parentComponent.sequenceListenerSecondSetProvider);
        sequenceSets.add(parentComponent.sequenceListenerThirdSetProvider);
        individualSequences.add(parentComponent.sequenceListenerFourthProvider);
        individualSequences.add(this.sequenceProvider);
        individualSequences.add(this.sequenceWrapperProvider);
        this.sequenceSetProvider = new SetProvider<>(individualSequences, sequenceSets);
        SwitchingFactory headerFactory = new SwitchingFactory(this.sequenceSetProvider, 13);
        this.headerProvider = (Object) headerFactory instanceof SingletonProvider ? (Provider<HeaderNotifier>) (Provider) headerFactory : new SingletonProvider<>(headerFactory);
        // Chain from page listeners: pageSetProvider feeds rulesProvider, which feeds this session
        // handler, which a ListenerModuleFactory over cache turns into dispatchProvider; that last
        // one is stored unwrapped.
        Provider sessionHandlerFactory = new SwitchingFactory(this.rulesProvider, 7);
        this.sessionHandlerProvider = !(sessionHandlerFactory instanceof SingletonProvider) ? new SingletonProvider<>(sessionHandlerFactory) : sessionHandlerFactory;
        this.dispatchProvider = new ListenerModuleFactory(this.cache, this.sessionHandlerProvider, 0);
        Provider<Executor> dispatchExecutor = parentComponent.rootComponent.executorProvider;
        Provider dispatchAltFactory = new PairFactory(this.dataSourceProvider, dispatchExecutor, 10);
        this.dispatchAltProvider = !(dispatchAltFactory instanceof SingletonProvider) ? new SingletonProvider<>(dispatchAltFactory) : dispatchAltFactory;
        // Two singles and one parent set, merged into the dispatch notifier behind
        // resolverProvider, which the plugin and shortcut handlers read.
        ArrayList individualDispatches = new ArrayList<>(2);
        ArrayList dispatchSets = new ArrayList<>(1);
        dispatchSets.add(parentComponent.dispatchListenerSetProvider);
        individualDispatches.add(this.dispatchProvider);
        individualDispatches.add(this.dispatchAltProvider);
        this.dispatchSetProvider = new SetProvider<>(individualDispatches, dispatchSets);
        Provider resolverFactory = new SwitchingFactory(this.dispatchSetProvider, 16);
        this.resolverProvider = !(resolverFactory instanceof SingletonProvider) ? new SingletonProvider<>(resolverFactory) : resolverFactory;
        // No single callbacks are contributed here; the merged set comes from the parent's
        // callback set provider alone.
        List noCallbacks = Collections.emptyList();
        ArrayList callbackSets = new ArrayList<>(1);
        callbackSets.add(parentComponent.adCallbackSetProvider);
        this.mixinSetProvider = new SetProvider<>(noCallbacks, callbackSets);
        Provider mixinFactory = new MixinNotifierFactory(this.mixinSetProvider);
        this.mixinProvider = !(mixinFactory instanceof SingletonProvider) ? new SingletonProvider<>(mixinFactory) : mixinFactory;
        Provider filterFactory = new adfactories.ThreeArgFactory(this.configProvider, taskExecutor, this.analyticsProvider, 14);
        this.filterProvider = !(filterFactory instanceof SingletonProvider) ? new SingletonProvider<>(filterFactory) : filterFactory;
        // One single filter listener and no set providers, the reverse of the callback case above.
        ArrayList individualFilters = new ArrayList<>(1);
        List noFilterSets = Collections.emptyList();
        individualFilters.add(this.filterProvider);
        this.filterSetProvider = new SetProvider<>(individualFilters, noFilterSets);
        Provider filterHolderFactory = new SwitchingFactory(this.filterSetProvider, 18);
        this.filterHolderProvider = !(filterHolderFactory instanceof SingletonProvider) ? new SingletonProvider<>(filterHolderFactory) : filterHolderFactory;
        Provider<Executor> observerExecutor = parentComponent.rootComponent.executorProvider;
        Provider observerFactory = new DualFactory(this.dataSourceProvider, observerExecutor, 7);
        this.observerProvider = !(observerFactory instanceof SingletonProvider) ? new SingletonProvider<>(observerFactory) : observerFactory;
        this.observerWrapperProvider = (Provider<ListenerPair<ObserverListener>>) (Provider) new PairFactory(this.bundleProvider, taskExecutor, 6);
        // Two singles and one parent set make the observer set; the registry built from it stays
        // unwrapped and is combined below with the interceptor set.
        ArrayList individualObservers = new ArrayList<>(2);
        ArrayList observerSets = new ArrayList<>(1);
        observerSets.add(parentComponent.observerListenerSetProvider);
        individualObservers.add(this.observerProvider);
        individualObservers.add(this.observerWrapperProvider);
        this.observerSetProvider = new SetProvider<>(individualObservers, observerSets);
        this.observerRegistryProvider = new ObserverRegistryFactory(this.observerSetProvider);
        Provider interceptorFactory = new adfactories.ThreeArgFactory(this.configProvider, taskExecutor, this.analyticsProvider, 13);
        this.interceptorProvider = !(interceptorFactory instanceof SingletonProvider) ? new SingletonProvider<>(interceptorFactory) : interceptorFactory;
        ArrayList individualInterceptors = new ArrayList<>(1);
        List noInterceptorSets = Collections.emptyList();
        individualInterceptors.add(this.interceptorProvider);
        this.interceptorSetProvider = new SetProvider<>(individualInterceptors, noInterceptorSets);
        // The interceptor notifier needs both the observer registry and the interceptor set, so
        // both must be assigned before this point.
        Provider interceptorHolderFactory = new adfactories.ThreeArgFactory(this.observerRegistryProvider, this.interceptorSetProvider, taskExecutor, 19);
        this.interceptorHolderProvider = !(interceptorHolderFactory instanceof SingletonProvider) ? new SingletonProvider<>(interceptorHolderFactory) : interceptorHolderFactory;
        this.lockProvider = new LockFactory(infoModule);
        Provider<RequestTracker> requestTracker = parentComponent.requestTrackerProvider;
        // The request executor and the executor listener set are both inputs to the controller
        // built next, so they precede it.
        this.executorProvider = new RequestExecutorFactory(this.schedulerProvider, this.lockProvider, requestTracker, this.connectivityProvider);
        ArrayList individualExecutors = new ArrayList<>(1);
        ArrayList executorSets = new ArrayList<>(1);
        executorSets.add(parentComponent.executorListenerSetProvider);
        individualExecutors.add(parentComponent.executorListenerProvider);
        // One parent single listener and one parent set; nothing from this class is added.
        this.executorSetProvider = new SetProvider<>(individualExecutors, executorSets);
        this.executorHolder = new ExecutorNotifierFactory(this.executorSetProvider);
        Provider<AdState> adState = parentComponent.adStateProvider;
        // The controller takes eight providers, including the extra and header notifiers built
        // from the listener sets above; it is stored unwrapped and later handed to the factory
        // registry, so it must exist before that factory is built.
        this.controllerProvider = new AdControllerFactory(this.networkStateProvider, this.schedulerProvider, this.extraProvider, this.headerProvider, adState, this.executorProvider, this.dataSourceProvider, this.executorHolder);
        // schedulerHolder holds a TokenSource from settingsModule; it feeds the token generator,
        // the token handler and both report providers.
        this.schedulerHolder = new TokenSourceFactory(settingsModule);
        Provider<adclock.Clock> tokenClock = parentComponent.rootComponent.clockProvider;
        PairFactory tokenFactory = new PairFactory(this.schedulerHolder, tokenClock, 16);
        this.tokenProvider = (Object) tokenFactory instanceof SingletonProvider ? (Provider<TokenGenerator>) (Provider) tokenFactory : new SingletonProvider<>(tokenFactory);
        // tokenHolder yields a whole set, so the token set has no singles and two set sources: the
        // parent's and this one.
        Provider tokenHolderFactory = new adfactories.ThreeArgFactory(this.dispatcherProvider, taskExecutor, this.jsonConfigProvider, 7);
        this.tokenHolder = !(tokenHolderFactory instanceof SingletonProvider) ? new SingletonProvider<>(tokenHolderFactory) : tokenHolderFactory;
        List noTokens = Collections.emptyList();
        ArrayList tokenSets = new ArrayList<>(2);
        tokenSets.add(parentComponent.tokenListenerSetProvider);
        tokenSets.add(this.tokenHolder);
        this.tokenSetProvider = new SetProvider<>(noTokens, tokenSets);
        Provider<Context> tokenContext = parentComponent.applicationContextProvider;
        // The token notifier uses the application context rather than contextProvider, and is
        // shared by the token handler and the shortcut handler.
        Provider tokenWrapperFactory = new adfactories.ThreeArgFactory(tokenContext, this.tokenSetProvider, this.schedulerProvider, 20);
        this.tokenWrapper = !(tokenWrapperFactory instanceof SingletonProvider) ? new SingletonProvider<>(tokenWrapperFactory) : tokenWrapperFactory;
        Provider<Context> handlerContext = parentComponent.applicationContextProvider;
        Provider<RenderingOptions> renderingOptions = parentComponent.renderingOptionsProvider;
        Provider<EventLogger> handlerLogger = parentComponent.rootComponent.eventLoggerProvider;
        Provider<VersionInfo> handlerVersionInfo = parentComponent.rootComponent.versionInfoProvider;
        Provider<WebViewHolder> webViewHolder = parentComponent.webViewHolderProvider;
        Provider<adclock.Clock> handlerClock = parentComponent.rootComponent.clockProvider;
        Provider<ConsentState> handlerConsent = parentComponent.rootComponent.consentProvider;
        // The token handler takes sixteen providers, among them the event notifier
        // (handlerProvider), the ad notifier (settingsProvider), the dispatcher, the token
        // generator and the token notifier; each of those fields is assigned above, which sets
        // where this statement must stand.
        Provider tokenHandlerFactory = new MultiFactory(handlerContext, renderingOptions, this.jsonProvider, this.schedulerHolder, this.factoryProvider, handlerLogger, this.handlerProvider, this.settingsProvider, this.schedulerProvider, handlerVersionInfo, webViewHolder, this.dispatcherProvider, this.tokenProvider, handlerClock, this.tokenWrapper, handlerConsent, 0);
        this.tokenHandler = !(tokenHandlerFactory instanceof SingletonProvider) ? new SingletonProvider<>(tokenHandlerFactory) : tokenHandlerFactory;
        // The reporter is built from settingsModule and the wrapped token handler, and is stored
        // bare; the registry factory takes it directly.
        this.reporterProvider = new ReporterFactory(settingsModule, this.tokenHandler);
        Provider<VersionInfo> reporterVersionInfo = parentComponent.rootComponent.versionInfoProvider;
        // A second Fetcher provider, separate from fetcherProvider: it uses the version info and
        // the shared FetchOptions, and feeds the report loader.
        PairFactory reporterWrapperFactory = new PairFactory(reporterVersionInfo, fetchOptions, 14);
        this.reporterWrapper = (Object) reporterWrapperFactory instanceof SingletonProvider ? (Provider<Fetcher>) (Provider) reporterWrapperFactory : new SingletonProvider<>(reporterWrapperFactory);
        Provider<Executor> reporterExecutor = parentComponent.rootComponent.executorProvider;
        Provider<Context> reporterContext = parentComponent.applicationContextProvider;
        Provider<adclock.Clock> reporterClock = parentComponent.rootComponent.clockProvider;
        // The report loader combines that fetcher with the root executor, application context and
        // clock; its wrapped provider is also kept in the local reportLoader for the plugin set
        // below.
        QuadFactory reporterHolderFactory = new QuadFactory(this.reporterWrapper, reporterExecutor, reporterContext, reporterClock, 6);
        this.reporterHolder = (Object) reporterHolderFactory instanceof SingletonProvider ? (Provider<ReportLoader>) (Provider) reporterHolderFactory : new SingletonProvider<>(reporterHolderFactory);
        Provider<MediationConfig> mediationConfig = parentComponent.mediationConfigProvider;
        // Both mappers over mediation config stay unwrapped; the mapper also takes the report
        // loader and the reporter, so it comes after both.
        this.reporterMapProvider = (Provider<ReportMapper>) (Provider) new QuadFactory(mediationConfig, this.schedulerHolder, this.reporterHolder, this.reporterProvider, 7);
        Provider<MediationConfig> collectorMediationConfig = parentComponent.mediationConfigProvider;
        this.reporterSetProvider = (Provider<ReportCollector>) (Provider) new DualFactory(collectorMediationConfig, this.schedulerHolder, 12);
        // The parser is built from the AdFactory provider and passed through a switching factory;
        // the wrapped parserWrapper goes to the stream handler and the registry.
        this.parserProvider = new ResponseParserFactory(this.factoryProvider);
        Provider parserWrapperFactory = new SwitchingFactory(this.parserProvider, 28);
        this.parserWrapper = !(parserWrapperFactory instanceof SingletonProvider) ? new SingletonProvider<>(parserWrapperFactory) : parserWrapperFactory;
        Provider<adclient.ClientInfo> clientInfo = parentComponent.clientInfoProvider;
        Provider<WebViewHolder> streamWebViewHolder = parentComponent.webViewHolderProvider;
        Provider<Executor> streamExecutor = parentComponent.rootComponent.executorProvider;
        Provider<ReportLoader> reportLoader = this.reporterHolder;
        // The stream handler takes nine inputs, including the two report providers just built and
        // taskExecutor in a raw Provider slot; it is stored unwrapped and read by the stream
        // resolver and the registry.
        this.streamProvider = new StreamHandlerFactory(clientInfo, streamWebViewHolder, this.jsonCacheProvider, this.factoryProvider, this.reporterMapProvider, this.reporterSetProvider, streamExecutor, (Provider) taskExecutor, this.parserWrapper);
        // The registry depends on providers built below, so its delegate is set once they exist.
        this.streamSetProvider = new DelegateProvider<>();
        // streamHolder, streamWrapper and streamFilterProvider share the same three inputs and
        // differ in the trailing int. All three receive streamSetProvider before it has a delegate
        // and are themselves inputs to the registry factory, which is the cycle the delegate
        // closes.
        Provider streamHolderFactory = new adfactories.ThreeArgFactory(this.lockProvider, this.streamSetProvider, this.factoryProvider, 25);
        this.streamHolder = !(streamHolderFactory instanceof SingletonProvider) ? new SingletonProvider<>(streamHolderFactory) : streamHolderFactory;
        Provider streamWrapperFactory = new adfactories.ThreeArgFactory(this.lockProvider, this.streamSetProvider, this.factoryProvider, 24);
        this.streamWrapper = !(streamWrapperFactory instanceof SingletonProvider) ? new SingletonProvider<>(streamWrapperFactory) : streamWrapperFactory;
        Provider streamFilterFactory = new adfactories.ThreeArgFactory(this.lockProvider, this.streamSetProvider, this.factoryProvider, 26);
        this.streamFilterProvider = !(streamFilterFactory instanceof SingletonProvider) ? new SingletonProvider<>(streamFilterFactory) : streamFilterFactory;
        // streamFactory and streamResolver likewise capture the undelegated registry provider; the
        // resolver also takes the stream handler, so it must follow it.
        PairFactory streamFactoryFactory = new PairFactory(this.streamSetProvider, this.factoryProvider, 18);
        this.streamFactory = (Object) streamFactoryFactory instanceof SingletonProvider ? (Provider<StreamFactory>) (Provider) streamFactoryFactory : new SingletonProvider<>(streamFactoryFactory);
        Provider<Context> resolverContext = parentComponent.contextProvider;
        Provider streamResolverFactory = new QuadFactory(resolverContext, this.factoryProvider, this.streamProvider, this.streamSetProvider, 8);
        this.streamResolver = !(streamResolverFactory instanceof SingletonProvider) ? new SingletonProvider<>(streamResolverFactory) : streamResolverFactory;
        Provider<Context> sourceContext = parentComponent.contextProvider;
        Provider<WebViewHolder> sourceWebViewHolder = parentComponent.webViewHolderProvider;
        // The stream source factory is stored as is, with no wrapper, and the same object is
        // passed to the registry factory.
        StreamSourceFactory streamSourceFactory = new StreamSourceFactory(baseModule, sourceContext, sourceWebViewHolder);
        this.streamSource = streamSourceFactory;
        Provider<Executor> registryExecutor = parentComponent.rootComponent.executorProvider;
        Provider<RenderingOptions> registryRenderingOptions = parentComponent.renderingOptionsProvider;
        Provider<EventLogger> registryLogger = parentComponent.rootComponent.eventLoggerProvider;
        Provider<VersionInfo> registryVersionInfo = parentComponent.rootComponent.versionInfoProvider;
        Provider<Context> registryContext = parentComponent.contextProvider;
        Provider<BackgroundTasks> backgroundTasks = parentComponent.rootComponent.backgroundTasksProvider;
        // The registry factory takes nineteen inputs, among them the controller, the stream
        // providers, the reporter, the parser wrapper and the state holder. Each of them is
        // already assigned here, which is why the delegate is set at this point and not earlier.
        Provider registryFactory = new FactoryRegistryFactory(this.controllerProvider, registryExecutor, this.factoryProvider, this.reporterProvider, this.streamProvider, this.jsonCacheProvider, registryRenderingOptions, this.streamHolder, this.streamWrapper, this.streamFilterProvider, this.streamFactory, this.streamResolver, streamSourceFactory, registryLogger, registryVersionInfo, registryContext, this.parserWrapper, this.holderProvider, backgroundTasks);
        // Points streamSetProvider at the wrapped registry factory; from here on, get on
        // streamSetProvider, including calls made by the five stream providers that hold it, goes
        // to that wrapper.
        DelegateProvider.setDelegate(this.streamSetProvider, !(registryFactory instanceof SingletonProvider) ? new SingletonProvider<>(registryFactory) : registryFactory);
        Provider<OverlayState> overlayState = parentComponent.overlayStateProvider;
        Provider<FilterConfig> filterConfig = parentComponent.filterConfigProvider;
        // The plugin handler reads the ad notifier, the page notifier, the dispatch notifier and
        // connectivity, plus overlay state and filter config from the parent.
        Provider pluginFactory = new SevenArgFactory(this.settingsProvider, this.rulesProvider, overlayState, this.resolverProvider, filterConfig, this.schedulerProvider, this.connectivityProvider, 0);
        this.pluginProvider = !(pluginFactory instanceof SingletonProvider) ? new SingletonProvider<>(pluginFactory) : pluginFactory;
        Provider<Context> pluginContext = parentComponent.applicationContextProvider;
        Provider pluginWrapperFactory = new DualFactory(pluginContext, this.schedulerProvider, 10);
        this.pluginWrapper = !(pluginWrapperFactory instanceof SingletonProvider) ? new SingletonProvider<>(pluginWrapperFactory) : pluginWrapperFactory;
        Provider<Executor> pluginExecutor = parentComponent.rootComponent.executorProvider;
        // Uses the reportLoader local, the same wrapped provider as reporterHolder.
        Provider pluginSetFactory = new adfactories.ThreeArgFactory(pluginExecutor, reportLoader, this.pluginWrapper, 22);
        this.pluginSetProvider = !(pluginSetFactory instanceof SingletonProvider) ? new SingletonProvider<>(pluginSetFactory) : pluginSetFactory;
        Provider<Context> storageContext = parentComponent.applicationContextProvider;
        Provider<VersionInfo> storageVersionInfo = parentComponent.rootComponent.versionInfoProvider;
        Provider<StorageConfig> storageConfig = parentComponent.rootComponent.storageConfigProvider;
        // The storage handler takes the per-instance listenerSet module; the offline handler below
        // takes entryBuffer and this storage handler, so the order between them is fixed.
        Provider storageFactory = new StorageHandlerFactory(this.listenerSet, storageContext, storageVersionInfo, this.schedulerProvider, storageConfig);
        this.storageProvider = !(storageFactory instanceof SingletonProvider) ? new SingletonProvider<>(storageFactory) : storageFactory;
        Provider<Context> offlineContext = parentComponent.applicationContextProvider;
        OfflineHandlerFactory offlineFactory = new OfflineHandlerFactory(this.entryBuffer, offlineContext, this.storageProvider);
        this.storageHolder = (Object) offlineFactory instanceof SingletonProvider ? (Provider<adoffline.OfflineHandler>) (Provider) offlineFactory : new SingletonProvider<>(offlineFactory);
        // No single storage listeners; the set comes from the parent alone, and its notifier feeds
        // the shortcut handler.
        List noStorageListeners = Collections.emptyList();
        ArrayList storageSets = new ArrayList<>(1);
        storageSets.add(parentComponent.storageListenerSetProvider);
        this.storageSetProvider = new SetProvider<>(noStorageListeners, storageSets);
        Provider storageNotifierFactory = new SwitchingFactory(this.storageSetProvider, 17);
        this.storageSetWrapper = !(storageNotifierFactory instanceof SingletonProvider) ? new SingletonProvider<>(storageNotifierFactory) : storageNotifierFactory;
        Provider<OverlayState> shortcutOverlayState = parentComponent.overlayStateProvider;
        Provider<FilterConfig> shortcutFilterConfig = parentComponent.filterConfigProvider;
        Provider<Executor> shortcutExecutor = parentComponent.rootComponent.executorProvider;
        Provider<EventLogger> shortcutLogger = parentComponent.rootComponent.eventLoggerProvider;
        Provider<AdvertisingInfo> shortcutAdvertisingInfo = parentComponent.rootComponent.advertisingInfoProvider;
        Provider<ConsentState> shortcutConsent = parentComponent.rootComponent.consentProvider;
        Provider<NetworkClient> shortcutNetworkClient = parentComponent.rootComponent.networkClientProvider;
        Provider<SignalCollector> shortcutSignalCollector = parentComponent.rootComponent.signalCollectorProvider;
        // The shortcut handler takes sixteen providers, sharing the plugin handler's notifier
        // inputs and adding the token notifier, dispatcher, offline and storage handlers and the
        // storage notifier; it is the last field assigned, since it depends on the storage chain
        // just built.
        Provider shortcutFactory = new MultiFactory(this.settingsProvider, this.rulesProvider, shortcutOverlayState, this.resolverProvider, shortcutFilterConfig, shortcutExecutor, this.tokenWrapper, this.dispatcherProvider, this.storageHolder, this.storageProvider, shortcutLogger, this.storageSetWrapper, shortcutAdvertisingInfo, shortcutConsent, shortcutNetworkClient, shortcutSignalCollector, 1);
        this.shortcutProvider = !(shortcutFactory instanceof SingletonProvider) ? new SingletonProvider<>(shortcutFactory) : shortcutFactory;
    }

    @Override
    public final ExtraNotifier createConfig() {
        throw null;
    }

    @Override
    public final SessionConfig createSession() {
        throw null;
    }

    @Override
    public final RequestConfig createRequest() {
        throw null;
    }

    @Override
    public final FactoryRegistry getFactoryRegistry() {
        // Reads the registry through streamSetProvider, so it returns what the delegate set in the
        // constructor yields, through the same object the stream providers hold.
        return this.streamSetProvider.get();
    }
}
