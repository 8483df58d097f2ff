/*
 * Builds the object graph behind AppComponent. The constructor makes one provider per dependency
 * from the module, root module, settings factory, bootstrapper, ad wrapper, shared defaults or
 * providers already built, and stores each in a public final field. Most are wrapped in
 * CachingProvider unless they already are one. The overridden getters return values from those
 * fields, and the create methods hand this component to new sub-components so they draw on the
 * same providers. Each provider takes earlier fields as inputs, so the order of assignments is the
 * dependency order.
 */
package ads.core;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/** Wires the providers behind {@link AppComponent}. */
@SuppressWarnings({"rawtypes", "unchecked", "PMD"})
public final class AppComponent5 extends AppComponent {

  // Fields are assigned in dependency order: each provider only receives fields set above it. Java
  // rejects reading a blank final field by its simple name before it is assigned, so moving a line
  // above one of its inputs stops compilation.
  public AppComponent5(AppModule module, RootModule root, SettingsModule factory,
      Bootstrapper bootstrapper, AdWrapper adWrapper) {
    this.module = module;
    // The double cast through raw Provider is unchecked. A wrong value type shows up only as a
    // ClassCastException where the value is used. The same cast is applied to executorSettings,
    // bufferSettings, appInfo, adSettings and idProvider. RootProvider is created with indexes 2
    // here, then 0 for configSource, 1 for appInfo, 3 for adSettings and 4 for idProvider.
    this.sessionInfo = (Provider<js.SessionInfo>) (Provider) new RootProvider(root, 2);
    // ModuleProvider is created over the same module with index 3 here, 2 for appName, 1 for
    // timeSource and 0 for flagSource.
    Provider packageNameSource = new ModuleProvider(module, 3);
    Object unset = CachingProvider.UNSET;
    // Wrap-unless-already-wrapped: the source is kept as is when it is already a CachingProvider
    // and wrapped once otherwise, so no provider is wrapped twice. Every later field assigned with
    // the same ternary follows this rule.
    this.packageName = packageNameSource instanceof CachingProvider
        ? packageNameSource : new CachingProvider<>(packageNameSource);
    // deviceInfo combines sessionInfo and packageName and goes through OnceProvider.wrap rather
    // than the CachingProvider ternary. executorSettings, networkInfo, workerSource and
    // reportSettings all take it as an input.
    this.deviceInfo = OnceProvider.wrap(new PairSwitchProvider(sessionInfo, packageName, 1));
    ConstantProvider coreDefault = CoreProviders.DEFAULT;
    // coreDefault is one shared ConstantProvider reused as an input by many providers below.
    // executorSettings itself stays unwrapped, and only lazyExecutorSettings wraps it, through
    // CachingProvider.wrap.
    this.executorSettings =
        (Provider<ExecutorSettings>) (Provider) new LinkSwitchProvider(coreDefault, deviceInfo, 13);
    this.lazyExecutorSettings = CachingProvider.wrap(executorSettings);
    // contextHolder is a ContextModuleProvider over the module. ContextSupplier, built later from
    // this same field, casts it back to that class, so assigning any other Provider type here
    // breaks that cast.
    this.contextHolder = new ContextModuleProvider(module);
    this.versionProvider = new VersionModuleProvider(module);
    this.taskSettings = new TaskSettingsProvider(contextHolder, versionProvider);
    StaticFactory taskDefault = TaskProviders.DEFAULT;
    // Queue settings combine the wrapped executor settings with the task default and task
    // settings. dispatcher later consumes queueSettings, bufferSettings and scheduledExecutor, so
    // all three must be assigned before it.
    Provider queueSource =
        new TripleSwitchProvider(lazyExecutorSettings, taskDefault, taskSettings, 20);
    this.queueSettings = queueSource instanceof CachingProvider
        ? queueSource : new CachingProvider<>(queueSource);
    this.bufferSettings =
        (Provider<BufferSettings>) (Provider) new LinkSwitchProvider(taskDefault, taskSettings, 14);
    Provider threadFactorySource = ThreadFactoryProviders.DEFAULT;
    this.threadFactory = threadFactorySource instanceof CachingProvider
        ? threadFactorySource : new CachingProvider<>(threadFactorySource);
    // scheduledExecutor is built from the threadFactory field, so the thread factory must exist
    // first. dispatcher, requestBuilder, userSettings, scheduledReporter, createTimer and
    // getScheduledExecutor all read from it.
    Provider executorServiceSource = new UnarySwitchProvider(threadFactory, 22);
    this.scheduledExecutor = executorServiceSource instanceof CachingProvider
        ? executorServiceSource : new CachingProvider<>(executorServiceSource);
    Provider dispatcherSource =
        new TripleSwitchProvider(queueSettings, bufferSettings, scheduledExecutor, 19);
    // dispatcher feeds signalSource, sessionSource and reportSettings, and is what getTaskExecutor
    // returns.
    this.dispatcher = dispatcherSource instanceof CachingProvider
        ? dispatcherSource : new CachingProvider<>(dispatcherSource);
    Provider executorSource = ExecutorProviders.DEFAULT;
    this.executor = executorSource instanceof CachingProvider
        ? executorSource : new CachingProvider<>(executorSource);
    Provider clockSource = TickSourceProviders.DEFAULT;
    this.clock = clockSource instanceof CachingProvider
        ? clockSource : new CachingProvider<>(clockSource);
    // The constructor's ad wrapper enters the graph only through this reporter provider.
    // clientConfig, storageCache, urlCache, networkStatus, scheduledReporter and createTimer read
    // reporter.
    Provider reporterSource = new WrapperProvider(adWrapper);
    this.reporter = reporterSource instanceof CachingProvider
        ? reporterSource : new CachingProvider<>(reporterSource);
    Provider settingsDefault = SettingsProviders.DEFAULT;
    this.settingsSource = settingsDefault instanceof CachingProvider
        ? settingsDefault : new CachingProvider<>(settingsDefault);
    // schedulerSource feeds requestSource, responseCache, requestBuilder and reporterHolder, and
    // getSchedulerSource returns its value.
    Provider schedulerSourceProvider = new UnarySwitchProvider(settingsSource, 3);
    this.schedulerSource = schedulerSourceProvider instanceof CachingProvider
        ? schedulerSourceProvider : new CachingProvider<>(schedulerSourceProvider);
    Provider requestSourceProvider = new RequestSourceProvider(module, schedulerSource);
    this.requestSource = requestSourceProvider instanceof CachingProvider
        ? requestSourceProvider : new CachingProvider<>(requestSourceProvider);
    Provider eventSourceProvider = new UnarySwitchProvider(coreDefault, 10);
    this.eventSource = eventSourceProvider instanceof CachingProvider
        ? eventSourceProvider : new CachingProvider<>(eventSourceProvider);
    // contextRef is stored without the CachingProvider ternary and is used only as an input to
    // requestBuilder.
    this.contextRef = new ContextRefProvider(module);
    Provider appNameSource = new ModuleProvider(module, 2);
    this.appName = appNameSource instanceof CachingProvider
        ? appNameSource : new CachingProvider<>(appNameSource);
    Provider networkInfoSource =
        new QuadSwitchProvider(coreDefault, deviceInfo, taskSettings, taskDefault, 11);
    this.networkInfo = networkInfoSource instanceof CachingProvider
        ? networkInfoSource : new CachingProvider<>(networkInfoSource);
    // connectivity joins appName and networkInfo. signalSource below joins appName with
    // dispatcher, so appName is shared by both chains.
    Provider connectivitySource = new JoinSwitchProvider(appName, networkInfo, 25);
    this.connectivity = connectivitySource instanceof CachingProvider
        ? connectivitySource : new CachingProvider<>(connectivitySource);
    Provider signalSourceProvider = new LinkSwitchProvider(appName, dispatcher, 1);
    this.signalSource = signalSourceProvider instanceof CachingProvider
        ? signalSourceProvider : new CachingProvider<>(signalSourceProvider);
    Provider listenersSource = new PairSwitchProvider(signalSource, coreDefault, 0);
    this.listeners = listenersSource instanceof CachingProvider
        ? listenersSource : new CachingProvider<>(listenersSource);
    int marker = ProviderSet.MARKER;
    List emptyProviders = Collections.emptyList();
    // listenerSet is a ProviderSet built from an empty first list and a one-element second list
    // holding only listeners. listenerHolder wraps that set, and requestBuilder takes
    // listenerHolder. The listener chain therefore runs signalSource, listeners, listenerSet,
    // listenerHolder, then requestBuilder.
    List setProviders = new ArrayList<>(1);
    setProviders.add(listeners);
    this.listenerSet = new ProviderSet<>(emptyProviders, setProviders);
    this.listenerHolder = new ListenerHolderProvider(listenerSet);
    // requestBuilder takes nine inputs by position followed by the number 2. Because every input
    // is a raw Provider, swapping two arguments still compiles, so their order has to be kept by
    // hand.
    Provider requestBuilderSource =
        new WideSwitchProvider(executor, contextHolder, contextRef, coreDefault,
            schedulerSource, scheduledExecutor, connectivity,
            versionProvider, listenerHolder, 2);
    this.requestBuilder = requestBuilderSource instanceof CachingProvider
        ? requestBuilderSource : new CachingProvider<>(requestBuilderSource);
    // tokenSource is the only provider built from the bootstrapper argument.
    Provider tokenSourceProvider = new WrapperProvider(bootstrapper);
    this.tokenSource = tokenSourceProvider instanceof CachingProvider
        ? tokenSourceProvider : new CachingProvider<>(tokenSourceProvider);
    // cache, eventSource and several other single-input providers each draw on coreDefault with
    // their own number.
    Provider cacheSource = new UnarySwitchProvider(coreDefault, 4);
    this.cache = cacheSource instanceof CachingProvider
        ? cacheSource : new CachingProvider<>(cacheSource);
    // networkPolicy, serviceSource, channelSource and factorySource are used only as inputs to
    // ioProvider below.
    Provider policySource = new JoinSwitchProvider(contextHolder, versionProvider, 29);
    this.networkPolicy = policySource instanceof CachingProvider
        ? policySource : new CachingProvider<>(policySource);
    Provider serviceSourceProvider = new UnarySwitchProvider(contextHolder, 7);
    this.serviceSource = serviceSourceProvider instanceof CachingProvider
        ? serviceSourceProvider : new CachingProvider<>(serviceSourceProvider);
    Provider channelSourceProvider = new UnarySwitchProvider(contextHolder, 6);
    this.channelSource = channelSourceProvider instanceof CachingProvider
        ? channelSourceProvider : new CachingProvider<>(channelSourceProvider);
    Provider factorySourceProvider = new PairSwitchProvider(requestBuilder, settingsSource, 21);
    this.factorySource = factorySourceProvider instanceof CachingProvider
        ? factorySourceProvider : new CachingProvider<>(factorySourceProvider);
    // ioProvider combines the policy, service, channel, context, version and factory providers.
    // getIoProvider returns its value.
    Provider ioSource =
        new overlay.HexSwitchProvider(
            networkPolicy,
            serviceSource,
            channelSource,
            contextHolder,
            versionProvider,
            factorySource,
            2);
    this.ioProvider = ioSource instanceof CachingProvider
        ? ioSource : new CachingProvider<>(ioSource);
    // reporterHolder takes requestBuilder, ioProvider and the token, cache, event and request
    // sources, so it must be built after all of them. getReporter returns its value.
    Provider reporterHolderSource =
        new WideSwitchProvider(
            contextHolder,
            versionProvider,
            schedulerSource,
            requestSource,
            eventSource,
            requestBuilder,
            tokenSource,
            cache,
            ioProvider,
            0);
    this.reporterHolder = reporterHolderSource instanceof CachingProvider
        ? reporterHolderSource : new CachingProvider<>(reporterHolderSource);
    // componentProvider hands out this same component instance. userSettings and componentFactory
    // are built from it.
    this.componentProvider = new InstanceProvider<>(this);
    Provider timeSourceProvider = new ModuleProvider(module, 1);
    this.timeSource = timeSourceProvider instanceof CachingProvider
        ? timeSourceProvider : new CachingProvider<>(timeSourceProvider);
    this.configSource = new RootProvider(root, 0);
    // nativeBridge pairs contextHolder with coreDefault and is read by both sessionSource and
    // reportSettings.
    Provider bridgeSource = new PairSwitchProvider(contextHolder, coreDefault, 26);
    this.nativeBridge = bridgeSource instanceof CachingProvider
        ? bridgeSource : new CachingProvider<>(bridgeSource);
    Provider workerSourceProvider = new LinkSwitchProvider(coreDefault, deviceInfo, 15);
    this.workerSource = workerSourceProvider instanceof CachingProvider
        ? workerSourceProvider : new CachingProvider<>(workerSourceProvider);
    // consentSource joins networkInfo with coreDefault and feeds sessionSource and reportSettings.
    Provider consentSourceProvider = new JoinSwitchProvider(networkInfo, coreDefault, 24);
    this.consentSource = consentSourceProvider instanceof CachingProvider
        ? consentSourceProvider : new CachingProvider<>(consentSourceProvider);
    ConstantProvider requestDefault = RequestProviders.DEFAULT;
    // sessionSource gathers ten inputs, including timeSource, configSource, nativeBridge,
    // workerSource, consentSource and dispatcher. responseSource is built from it, and
    // getTaskQueue returns responseSource's value, so the task queue depends on this whole chain.
    Provider sessionSourceProvider =
        new SessionSwitchProvider(
            contextHolder,
            executor,
            timeSource,
            versionProvider,
            configSource,
            requestDefault,
            nativeBridge,
            workerSource,
            consentSource,
            dispatcher,
            0);
    this.sessionSource = sessionSourceProvider instanceof CachingProvider
        ? sessionSourceProvider : new CachingProvider<>(sessionSourceProvider);
    Provider responseSourceProvider = new JoinSwitchProvider(sessionSource, coreDefault, 1);
    this.responseSource = responseSourceProvider instanceof CachingProvider
        ? responseSourceProvider : new CachingProvider<>(responseSourceProvider);
    // Both overlay.HexSwitchProvider instances take six inputs. This one ends in 0 and
    // ioProvider's ends in 2. userSettings also depends on responseSource and therefore on
    // sessionSource.
    Provider userSettingsSource =
        new overlay.HexSwitchProvider(
            componentProvider,
            contextHolder,
            timeSource,
            responseSource,
            coreDefault,
            scheduledExecutor,
            0);
    this.userSettings = userSettingsSource instanceof CachingProvider
        ? userSettingsSource : new CachingProvider<>(userSettingsSource);
    Provider bannerStateSource = overlay.BannerStateProviders.DEFAULT;
    this.bannerState = bannerStateSource instanceof CachingProvider
        ? bannerStateSource : new CachingProvider<>(bannerStateSource);
    // reportSettings shares nativeBridge, deviceInfo, consentSource and dispatcher with the
    // session chain. getReportSettings returns its value.
    Provider reportSettingsSource =
        new QuintSwitchProvider(
            contextHolder,
            nativeBridge,
            deviceInfo,
            consentSource,
            dispatcher,
            8);
    this.reportSettings = reportSettingsSource instanceof CachingProvider
        ? reportSettingsSource : new CachingProvider<>(reportSettingsSource);
    Provider flagSourceProvider = new ModuleProvider(module, 0);
    this.flagSource = flagSourceProvider instanceof CachingProvider
        ? flagSourceProvider : new CachingProvider<>(flagSourceProvider);
    // clientConfig and networkStatus each wrap reporter alone, with different numbers.
    Provider clientConfigSource = new UnarySwitchProvider(reporter, 5);
    this.clientConfig = clientConfigSource instanceof CachingProvider
        ? clientConfigSource : new CachingProvider<>(clientConfigSource);
    Provider timerSourceProvider = TimerProviders.DEFAULT;
    this.timerSource = timerSourceProvider instanceof CachingProvider
        ? timerSourceProvider : new CachingProvider<>(timerSourceProvider);
    // storageSource and urlSource are both built from coreDefault, cast to raw Provider, plus
    // contextHolder, and are left unwrapped. Each is then paired with reporter to make
    // storageCache and urlCache.
    this.storageSource = new StorageSourceProvider((Provider) coreDefault, contextHolder);
    Provider storageCacheSource = new LinkSwitchProvider(storageSource, reporter, 6);
    this.storageCache = storageCacheSource instanceof CachingProvider
        ? storageCacheSource : new CachingProvider<>(storageCacheSource);
    Provider eventReporterSource = EventReporterProviders.DEFAULT;
    this.eventReporter = eventReporterSource instanceof CachingProvider
        ? eventReporterSource : new CachingProvider<>(eventReporterSource);
    this.urlSource = new UrlSourceProvider((Provider) coreDefault, contextHolder);
    Provider urlCacheSource = new CacheSwitchProvider(urlSource, reporter, 0);
    this.urlCache = urlCacheSource instanceof CachingProvider
        ? urlCacheSource : new CachingProvider<>(urlCacheSource);
    Provider networkStatusSource = new UnarySwitchProvider(reporter, 14);
    this.networkStatus = networkStatusSource instanceof CachingProvider
        ? networkStatusSource : new CachingProvider<>(networkStatusSource);
    Provider networkStateSource = NetworkStateProviders.DEFAULT;
    this.networkState = networkStateSource instanceof CachingProvider
        ? networkStateSource : new CachingProvider<>(networkStateSource);
    this.appInfo = (Provider<util.AppInfo>) (Provider) new RootProvider(root, 1);
    // responseCache is built from the module and schedulerSource, the same inputs as
    // requestSource.
    Provider responseCacheSource = new ResponseCacheProvider(module, schedulerSource);
    this.responseCache = responseCacheSource instanceof CachingProvider
        ? responseCacheSource : new CachingProvider<>(responseCacheSource);
    this.componentFactory =
        new ComponentFactoryProvider(module, componentProvider);
    // sdkConstantsSupplier depends on contextHolder being the ContextModuleProvider assigned
    // earlier.
    this.sdkConstantsSupplier = new ContextSupplier(contextHolder);
    Provider adaptersSource = AdapterMapProviders.DEFAULT;
    this.adapters = adaptersSource instanceof CachingProvider
        ? adaptersSource : new CachingProvider<>(adaptersSource);
    this.adSettings = (Provider<AdWrapper>) (Provider) new RootProvider(root, 3);
    // settingsLoader is the only provider built from the SettingsModule argument.
    Provider settingsLoaderSource =
        new ServiceClientProvider(factory, contextHolder, versionProvider);
    this.settingsLoader = settingsLoaderSource instanceof CachingProvider
        ? settingsLoaderSource : new CachingProvider<>(settingsLoaderSource);
    this.idProvider = (Provider<IdInfo>) (Provider) new RootProvider(root, 4);
    // scheduledReporter wraps the scheduledExecutor and reporter providers. createTimer builds its
    // ScheduledReporter directly instead of going through this field.
    this.scheduledReporter = new ScheduledReporterProvider(scheduledExecutor, reporter);
    Provider fileSourceProvider = FileSourceProviders.DEFAULT;
    this.fileSource = fileSourceProvider instanceof CachingProvider
        ? fileSourceProvider : new CachingProvider<>(fileSourceProvider);
    Provider dataStoreSource = DataStoreProviders.DEFAULT;
    this.dataSource = dataStoreSource instanceof CachingProvider
        ? dataStoreSource : new CachingProvider<>(dataStoreSource);
    Provider tokenProviderSource = new ContextSwitchProvider(contextHolder, 0);
    this.tokenProvider = tokenProviderSource instanceof CachingProvider
        ? tokenProviderSource : new CachingProvider<>(tokenProviderSource);
    Provider keyProviderSource = KeyProviders.DEFAULT;
    this.keyProvider = keyProviderSource instanceof CachingProvider
        ? keyProviderSource : new CachingProvider<>(keyProviderSource);
    Provider contextGuardSource = new UnarySwitchProvider(contextHolder, 18);
    this.contextGuard = contextGuardSource instanceof CachingProvider
        ? contextGuardSource : new CachingProvider<>(contextGuardSource);
  }

  // module is used both to build providers and directly by provideSettings, which reads its
  // context field.
  public final AppModule module;

  public final Provider<js.SessionInfo> sessionInfo;

  public final Provider<String> packageName;

  public final Provider<DeviceInfo> deviceInfo;

  public final Provider<ExecutorSettings> executorSettings;

  public final Provider<ExecutorSettings> lazyExecutorSettings;

  public final Provider<Context> contextHolder;

  public final Provider<VersionInfo> versionProvider;

  public final Provider<TaskSettings> taskSettings;

  public final Provider<QueueSettings> queueSettings;

  public final Provider<BufferSettings> bufferSettings;

  public final Provider<ThreadFactory> threadFactory;

  public final Provider<ScheduledExecutorService> scheduledExecutor;

  public final Provider<TaskDispatcher> dispatcher;

  public final Provider<Executor> executor;

  public final Provider<TickSource> clock;

  public final Provider<tasks.Reporter> reporter;

  public final Provider<SourceSettings> settingsSource;

  public final Provider<RequestScheduler> schedulerSource;

  public final Provider<Pipeline<RequestKey, RequestResult>> requestSource;

  public final Provider<EventSink> eventSource;

  public final Provider<WeakReference<Context>> contextRef;

  public final Provider<String> appName;

  public final Provider<NetworkInfo> networkInfo;

  public final Provider<Connectivity> connectivity;

  public final Provider<SignalSource> signalSource;

  public final Provider<Set<ListenerEntry<LoadListener>>> listeners;

  // listenerSet holds the same element type as listeners, but it is the ProviderSet that contains
  // listeners, not a second copy.
  public final Provider<Set<ListenerEntry<LoadListener>>> listenerSet;

  public final Provider<ListenerHolder> listenerHolder;

  public final Provider<RequestBuilder> requestBuilder;

  public final Provider<TokenStore> tokenSource;

  public final Provider<CacheStore> cache;

  public final Provider<NetworkPolicy> networkPolicy;

  public final Provider<ServiceInfo> serviceSource;

  public final Provider<ChannelInfo> channelSource;

  public final Provider<FactoryInfo> factorySource;

  public final Provider<IoConfig> ioProvider;

  public final Provider<ReporterHolder> reporterHolder;

  public final Provider<AppComponent> componentProvider;

  public final Provider<TimeInfo> timeSource;

  public final Provider<runtime.ConfigInfo> configSource;

  public final Provider<NativeBridge> nativeBridge;

  public final Provider<WorkerSink> workerSource;

  public final Provider<ConsentInfo> consentSource;

  public final Provider<SessionStore> sessionSource;

  public final Provider<ResultQueue<LoadResponse>> responseSource;

  public final Provider<overlay.UserSettings> userSettings;

  public final Provider<overlay.BannerState> bannerState;

  public final Provider<ReportSettings> reportSettings;

  public final Provider<FeatureFlags> flagSource;

  public final Provider<ClientConfig> clientConfig;

  public final Provider<TickSource> timerSource;

  // contextGuard and storageSource are declared as raw Provider, so their get returns Object and
  // callers must cast.
  public final Provider contextGuard;

  public final Provider<Pipeline<RequestKey, ResponseResult>> responseCache;

  public final Provider<AppComponent> componentFactory;

  public final Provider<sdk.ConstantsSource> sdkConstantsSupplier;

  public final Provider<HashMap<String, AdapterInfo>> adapters;

  public final Provider<AdWrapper> adSettings;

  public final Provider<ServiceClient> settingsLoader;

  public final Provider<IdInfo> idProvider;

  public final Provider<ScheduledReporter> scheduledReporter;

  public final Provider<FileSource> fileSource;

  public final Provider<DataStore> dataSource;

  public final Provider<TokenInfo> tokenProvider;

  public final Provider<KeyInfo> keyProvider;

  public final Provider storageSource;

  public final Provider<CacheEntry<StorageData>> storageCache;

  public final Provider<EventReporter> eventReporter;

  public final Provider<UrlSource> urlSource;

  public final Provider<CacheEntry<UrlData>> urlCache;

  public final Provider<NetworkStatus> networkStatus;

  public final Provider<NetworkState> networkState;

  public final Provider<util.AppInfo> appInfo;

  @Override
  public final IndexedComponent createChannel() {
    // Each create method returns a new sub-component on every call, bound to this component.
    // IndexedComponent gets 7 here and 5 for createScheduler, WorkerComponent gets 1 and 0,
    // CacheComponent 2, 0 and 1, and PolicyComponent 1 and 0.
    return new IndexedComponent(this, 7);
  }

  @Override
  public final TokenFactoryComponent createTokenFactory() {
    return new TokenFactoryComponent(this);
  }

  @Override
  public final BinderComponent createBinder() {
    return new BinderComponent(this);
  }

  @Override
  public final IndexedComponent createScheduler() {
    return new IndexedComponent(this, 5);
  }

  @Override
  public final RequestFactoryComponent createRequestFactory() {
    return new RequestFactoryComponent(this);
  }

  @Override
  public final WorkerComponent createWorker() {
    return new WorkerComponent(this, 1);
  }

  @Override
  public final WorkerComponent createLoader() {
    return new WorkerComponent(this, 0);
  }

  @Override
  public final CacheComponent createCache() {
    return new CacheComponent(this, 2);
  }

  @Override
  public final CacheComponent createDispatcher() {
    return new CacheComponent(this, 0);
  }

  @Override
  public final CacheComponent createBuffer() {
    return new CacheComponent(this, 1);
  }

  @Override
  public final PolicyComponent createPolicy() {
    return new PolicyComponent(this, 1);
  }

  @Override
  public final PolicyComponent createResolver() {
    return new PolicyComponent(this, 0);
  }

  @Override
  public final IoConfig getIoProvider() {
    // The getters call get on the field each time. Whether the same instance comes back depends on
    // that provider, which here is the CachingProvider from the constructor or the source itself
    // if it already was one.
    return ioProvider.get();
  }

  @Override
  public final TickSource getClock() {
    return clock.get();
  }

  @Override
  public final ScheduledExecutorService getScheduledExecutor() {
    return scheduledExecutor.get();
  }

  @Override
  public final TaskDispatcher getTaskExecutor() {
    return dispatcher.get();
  }

  @Override
  public final ScheduledReporter createTimer() {
    // A fresh ScheduledReporter is built on each call. The executor is read before the reporter.
    ScheduledExecutorService scheduledExecutorService = scheduledExecutor.get();
    tasks.Reporter taskReporter = reporter.get();
    return new ScheduledReporter(scheduledExecutorService, taskReporter);
  }

  /** Returns the {@link AppSettings} for the component's module context. */
  public static AppSettings provideSettings(AppComponent5 component) {
    // The context is read from the module rather than through contextHolder. A null context throws
    // NullPointerException with the message below before SettingsRegistry is reached.
    Context context = component.module.context;
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return SettingsRegistry.forContext(context).settings();
  }

  @Override
  public final SessionComponent createSession(SessionConfig adSettings) {
    // Each call makes a new SessionComponent bound to this component and the given config.
    return new SessionComponent(this, adSettings);
  }

  @Override
  public final ResultQueue<LoadResponse> getTaskQueue() {
    return responseSource.get();
  }

  @Override
  public final RequestScheduler getSchedulerSource() {
    // Returns the same wrapped scheduler that requestSource, responseCache, requestBuilder and
    // reporterHolder were built from.
    return schedulerSource.get();
  }

  @Override
  public final ReporterHolder getReporter() {
    return reporterHolder.get();
  }

  @Override
  public final overlay.UserSettings getUserSettings() {
    return userSettings.get();
  }

  @Override
  public final overlay.BannerState getBannerState() {
    return bannerState.get();
  }

  @Override
  public final ReportSettings getReportSettings() {
    return reportSettings.get();
  }

  @Override
  public final Executor getExecutor() {
    return executor.get();
  }
}
