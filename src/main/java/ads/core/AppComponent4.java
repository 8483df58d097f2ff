/*
 * Wires a per-ad object graph. The constructor takes a parent component, a request module and a
 * view module and links them into providers. For each event kind (click, load, impression, open,
 * close and the rest), it merges the listener pairs and sets supplied by the parent with locally
 * built ones into a set provider, and that set feeds one emitter. Most bindings are wrapped in
 * SingletonProvider, so every downstream factory receives the same wrapper. The create and get
 * methods hand out those emitters. buildAdEventEmitter and createPresenterBundle rebuild the
 * ad-event emitter, listener hub and presenter directly from module fields and parent providers,
 * following the constructor's wiring.
 */
package ads.core;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public final class AppComponent4
        extends AdComponent {

    public final ParentComponent parentComponent;
    /**
     * One cache shared by three factories: the cached click listener, the cached ad-event listener
     * and the load-state video listener. All three are constructed with this instance, so they
     * share whatever it holds for the life of this component.
     */
    public final caching.ListenerCache cachedSingletons = new caching.ListenerCache(6);
    /**
     * Used in two ways. Constructor factories take it as an input, and createPresenterBundle reads
     * its stateValue, viewValue, styleValue and receiverValue fields directly. It is also the
     * module through which the ad-event emitter, the presenter, several listener sets and the
     * touch listener are bound.
     */
    public final AdViewModule viewHolder;
    /**
     * createPresenterBundle and buildAdEventEmitter read paramsValue and responseValue straight
     * from this module and null-check each read. A module whose value is null therefore fails at
     * that read with a NullPointerException carrying the shown message, rather than inside a
     * consumer.
     */
    public final RequestModule contextHolder;
    public final modules.SharedModule sharedModule;
    public final listeners.ListenerModule listenerModule;
    /**
     * Not wrapped in SingletonProvider, unlike most bindings here. It is nonetheless an input to
     * many factories: the ad tracker, the active-view JSON, the request tracker, both loaders, the
     * overlay monitor, the close emitter, revenue, the lifecycle monitor, session info, the
     * listener hub and the view emitter.
     */
    public final Provider<ResponseInfo> responseInfoProvider;
    /**
     * Raw-typed, with no element type stated. It feeds exactly two factories, the cached click
     * listener and the cached ad-event listener. Both are also given cachedSingletons, so they
     * receive this same wrapped provider and the same cache.
     */
    public final Provider adTrackerProvider;
    public final Provider<ListenerPair<ClickListener>> cachedClickListenerProvider;
    public final Provider<ActiveViewSettings> activeViewSettingsProvider;
    public final Provider<JSONObject> jsonConfigProvider;
    public final Provider<ActiveViewJson> activeViewJsonProvider;
    public final Provider<ActiveViewContext> activeViewContextProvider;
    public final Provider<ActiveViewConfig> activeViewConfigProvider;
    public final Provider<ActiveViewTracker> activeViewTrackerProvider;
    public final Provider<Set<ListenerPair<ClickListener>>> activeViewClickListenersProvider;
    public final Provider<AdStyle> adStyleProvider;
    public final Provider<StyleTracker> styleTrackerProvider;
    public final Provider<ListenerPair<ClickListener>> styleClickListenerProvider;
    public final Provider<Set<ListenerPair<ClickListener>>> clickListenerSetProvider;
    public final Provider<ClickEmitter> clickEmitterProvider;
    public final Provider<EventLogger> eventLoggerProvider;
    public final Provider<ListenerPair<LoadListener>> loggerLoadListenerProvider;
    public final Provider<RequestParams> requestParamsProvider;
    public final Provider<RequestMetadata> requestMetadataProvider;
    public final Provider<RequestTracker> requestTrackerProvider;
    public final Provider<View> adViewProvider;
    public final Provider<ActivityController> activityControllerProvider;
    public final Provider<ListenerPair<LoadListener>> controllerLoadListenerProvider;
    public final Provider<Set<ListenerPair<LoadListener>>> loadListenerSetProvider;
    public final Provider<LoadEmitter> loadEmitterProvider;
    public final Provider<WebViewLoader> webViewLoaderProvider;
    public final Provider<VideoLoader> videoLoaderProvider;
    public final Provider<ListenerPair<ImpressionListener>> loaderImpressionListenerProvider;
    public final Provider<ListenerPair<ImpressionListener>> loggerImpressionListenerProvider;
    public final Provider<ListenerPair<ImpressionListener>> controllerImpressionListenerProvider;
    public final Provider<Set<ListenerPair<ImpressionListener>>> impressionListenerSetProvider;
    public final Provider<ImpressionEmitter> impressionEmitterProvider;
    public final Provider<OverlayMonitor> overlayMonitorProvider;
    public final Provider<ListenerPair<OpenListener>> overlayOpenListenerProvider;
    public final Provider<ListenerPair<OpenListener>> loaderOpenListenerProvider;
    public final Provider<ListenerPair<OpenListener>> loggerOpenListenerProvider;
    public final Provider<ListenerPair<CloseListener>> loggerCloseListenerProvider;
    public final Provider<Set<ListenerPair<CloseListener>>> closeListenerSetProvider;
    public final Provider<CloseEmitter> closeEmitterProvider;
    public final Provider<ListenerPair<OpenListener>> closeOpenListenerProvider;
    public final Provider<ListenerPair<OpenListener>> controllerOpenListenerProvider;
    public final Provider<Set<ListenerPair<OpenListener>>> activeViewOpenListenersProvider;
    public final Provider<Set<ListenerPair<OpenListener>>> openListenerSetProvider;
    public final Provider<OpenEmitter> openEmitterProvider;
    public final Provider<RevenueListener> revenueListenerProvider;
    public final Provider<ListenerPair<RevenueListener>> revenueListenerPairProvider;
    public final Provider<Set<ListenerPair<RevenueListener>>> revenueListenerSetProvider;
    public final Provider<RevenueEmitter> revenueEmitterProvider;
    public final Provider<ListenerPair<ResumeListener>> loggerResumeListenerProvider;
    public final Provider<ListenerPair<ResumeListener>> closeResumeListenerProvider;
    public final Provider<Set<ListenerPair<ResumeListener>>> resumeListenerSetProvider;
    public final Provider<ResumeEmitter> resumeEmitterProvider;
    public final Provider<LifecycleMonitor> lifecycleMonitorProvider;
    public final Provider<ListenerPair<AdEventListener>> cachedAdEventListenerProvider;
    public final Provider<LoadStateTracker> loadStateTrackerProvider;
    public final Provider<ListenerPair<video.VideoListener>> loadStateVideoListenerProvider;
    public final Provider<ListenerPair<video.VideoListener>> loggerVideoListenerProvider;
    public final Provider<Set<ListenerPair<video.VideoListener>>> videoListenerSetProvider;
    public final Provider<VideoEmitter> videoEmitterProvider;
    public final Provider<Set<ListenerPair<appevents.AppEvents.Listener>>> appEventListenerSetProvider;
    public final Provider<AppEventEmitter> appEventEmitterProvider;
    public final Provider<ListenerPair<MetadataListener>> loaderMetadataListenerProvider;
    public final Provider<Set<ListenerPair<MetadataListener>>> metadataListenerSetProvider;
    public final Provider<MetadataEmitter> metadataEmitterProvider;
    public final Provider<ListenerPair<StateListener>> loggerStateListenerProvider;
    public final Provider<ListenerPair<StateListener>> controllerStateListenerProvider;
    public final Provider<Set<ListenerPair<StateListener>>> stateListenerSetProvider;
    public final Provider<StateEmitter> stateEmitterProvider;
    public final Provider<ListenerPair<FailureListener>> loaderFailureListenerProvider;
    public final Provider<Set<ListenerPair<FailureListener>>> failureListenerSetProvider;
    public final Provider<FailureEmitter> failureEmitterProvider;
    public final Provider<Set<ListenerPair<AdEventListener>>> lifecycleAdEventListenersProvider;
    public final Provider<ListenerPair<AdEventListener>> overlayAdEventListenerProvider;
    public final Provider<ListenerPair<AdEventListener>> contextAdEventListenerProvider;
    public final Provider<ListenerPair<AdEventListener>> controllerAdEventListenerProvider;
    public final Provider<Set<ListenerPair<AdEventListener>>> adEventListenerSetProvider;
    public final Provider<AdEventEmitter> adEventEmitterProvider;
    public final Provider<String> labelProvider;
    public final Provider<SessionInfo> sessionInfoProvider;
    public final Provider<Set<ListenerPair<DisplayListener>>> displayListenerSetProvider;
    public final Provider<DisplayEmitter> displayEmitterProvider;
    public final Provider<ListenerHub> listenerHubProvider;
    public final Provider<ViewState> viewStateProvider;
    public final Provider<EventReceiver> eventReceiverProvider;
    public final Provider<PresenterHost> presenterHostProvider;
    /**
     * Raw-typed and left unwrapped. presenterProvider obtains its value through the view module
     * using this factory. The factory itself takes presenterHostProvider, which is why the host
     * starts out as an empty delegate.
     */
    public final Provider presenterFactoryProvider;
    public final Provider<AdPresenter> presenterProvider;
    public final Provider<Set<ListenerPair<ViewListener>>> lifecycleViewListenersProvider;
    public final Provider<ViewPosition> viewPositionProvider;
    public final Provider<VisibilityTracker> visibilityTrackerProvider;
    public final Provider<ListenerPair<ViewListener>> visibilityViewListenerProvider;
    public final Provider<Set<ListenerPair<ViewListener>>> activeViewViewListenersProvider;
    public final Provider<Set<ListenerPair<ViewListener>>> viewListenerSetProvider;
    public final Provider<ViewEmitter> viewEmitterProvider;
    public final Provider<MeasurementSession> measurementSessionProvider;
    public final Provider<measurement.MeasurementTracker> measurementTrackerProvider;
    public final Provider<ListenerPair<TouchListener>> touchListenerProvider;
    public final Provider<Set<ListenerPair<TouchListener>>> touchListenerSetProvider;
    public final Provider<TouchEmitter> touchEmitterProvider;
    public final Provider<AdRenderer> adRendererProvider;

    /**
     * The constructor calls get() on none of the providers it links; objects in the graph are
     * obtained later through get() from the methods below or from consumers. Statements follow
     * dependency order, because each factory is handed references to providers assigned earlier.
     * Moving a binding above one of its inputs would hand it an unassigned reference.
     */
    public AppComponent4(ParentComponent parent, RequestModule requestModule, AdViewModule viewModule) {
        super();
        parentComponent = parent;
        // A second ListenerModule, kept local. Only the style click listener factory receives it.
        // The field listenerModule is a separate instance that goes to the measurement session
        // factory.
        listeners.ListenerModule styleListenerModule = new listeners.ListenerModule(7);
        this.viewHolder = viewModule;
        this.contextHolder = requestModule;
        sharedModule = new modules.SharedModule(7);
        listenerModule = new listeners.ListenerModule(6);

        responseInfoProvider = new ResponseInfoFactory(requestModule);
        Provider<Context> appContext = parent.applicationContext;
        Provider<ClientInfo> clientInfo = parent.coreComponent.clientInfo;
        Provider trackerFactory = new factories.ThreeArgFactory(appContext, responseInfoProvider, clientInfo, 18);
        Object notSet = SingletonProvider.NOT_SET;
        // Test-and-wrap: the factory is wrapped in SingletonProvider unless it already is one, so
        // no provider is ever wrapped twice. The same form repeats for most bindings below, and
        // the field keeps the wrapped form that downstream factories receive.
        adTrackerProvider = !(trackerFactory instanceof SingletonProvider) ? new SingletonProvider<>(trackerFactory) : trackerFactory;

        // Backed by cachedSingletons and adTrackerProvider. The result is wrapped, so the click
        // set below receives one wrapper for this pair.
        Provider cachedClickFactory = new CachedListenerFactory(this.cachedSingletons, adTrackerProvider, 1);
        this.cachedClickListenerProvider = !(cachedClickFactory instanceof SingletonProvider) ? new SingletonProvider<>(cachedClickFactory) : cachedClickFactory;

        Provider<ActiveViewPrefs> activeViewPrefs = parent.coreComponent.activeViewPrefs;
        UnaryFactory settingsFactory = new UnaryFactory(activeViewPrefs, 3);
        // Casting the factory to Object lets the instanceof test compile whatever the declared
        // type's relation to SingletonProvider is. The decision is the same as in the raw-typed
        // form used elsewhere: wrap unless it is already a SingletonProvider.
        activeViewSettingsProvider = (Object) settingsFactory instanceof SingletonProvider ? (Provider<ActiveViewSettings>) (Provider) settingsFactory : new SingletonProvider<>(settingsFactory);

        UnaryFactory jsonFactory = new UnaryFactory(responseInfoProvider, 4);
        this.jsonConfigProvider = (Object) jsonFactory instanceof SingletonProvider ? (Provider<JSONObject>) (Provider) jsonFactory : new SingletonProvider<>(jsonFactory);

        Provider<VersionInfo> versionInfo = parent.coreComponent.versionInfo;
        ConstantProvider jsonDefaults = JsonDefaults.INSTANCE;
        Provider<JSONObject> jsonConfig;
        // The inline assignment stores jsonConfigProvider in the local jsonConfig while passing it
        // on. The active-view click listener factory reuses that local, and the open and view
        // listener factories read the field. All three refer to the same wrapped provider.
        Provider activeViewJsonFactory = new FourArgFactory(responseInfoProvider, versionInfo, jsonConfig = this.jsonConfigProvider, jsonDefaults, 0);
        activeViewJsonProvider = !(activeViewJsonFactory instanceof SingletonProvider) ? new SingletonProvider<>(activeViewJsonFactory) : activeViewJsonFactory;

        Provider<Context> activeViewHost = parent.hostContext;
        // Takes the parent's hostContext, a different parent field from the applicationContext
        // used by the ad tracker. hostContext also goes to the activity controller, both loaders,
        // the overlay monitor and the view position. applicationContext goes to the event-context
        // pair, the presenter, the host delegate, the view emitter and the measurement bindings.
        Provider activeViewContextFactory = new BinaryFactory(activeViewHost, activeViewJsonProvider, 2);
        activeViewContextProvider = !(activeViewContextFactory instanceof SingletonProvider) ? new SingletonProvider<>(activeViewContextFactory) : activeViewContextFactory;

        ConstantProvider configDefaults = ConfigDefaults.INSTANCE;
        Provider activeViewConfigFactory = new factories.ThreeArgFactory(activeViewJsonProvider, activeViewSettingsProvider, configDefaults, 4);
        this.activeViewConfigProvider = !(activeViewConfigFactory instanceof SingletonProvider) ? new SingletonProvider<>(activeViewConfigFactory) : activeViewConfigFactory;

        AppComponent5 core = parent.coreComponent;
        Provider<Executor> executor = core.executor;
        Provider<clock.Clock> clockProvider = core.clock;
        // Three of its five inputs come from the active-view chain above: settings, context and
        // config. The other two are the core executor and the clock. The resulting tracker backs
        // the active-view click, open and view listener sets, and it is passed to the renderer.
        FiveArgFactory activeViewTrackerFactory = new FiveArgFactory(activeViewSettingsProvider, activeViewContextProvider, executor, this.activeViewConfigProvider, clockProvider, 1);
        this.activeViewTrackerProvider = (Object) activeViewTrackerFactory instanceof SingletonProvider ? (Provider<ActiveViewTracker>) (Provider) activeViewTrackerFactory : new SingletonProvider<>(activeViewTrackerFactory);

        ExecutorConstantProvider mainExecutor = ExecutorDefaults.INSTANCE;
        // This factory yields a whole set rather than a single pair, which is why it goes into
        // clickSets and not clickPairs.
        Provider activeViewClickFactory = new factories.ThreeArgFactory(this.activeViewTrackerProvider, mainExecutor, jsonConfig, 6);
        this.activeViewClickListenersProvider = !(activeViewClickFactory instanceof SingletonProvider) ? new SingletonProvider<>(activeViewClickFactory) : activeViewClickFactory;

        // These three style bindings are not wrapped, unlike the cached click listener next to
        // them. adStyleProvider also reaches the overlay monitor and the presenter factory.
        this.adStyleProvider = new AdStyleFactory(viewModule);
        this.styleTrackerProvider = new StyleTrackerFactory(this.adStyleProvider);
        this.styleClickListenerProvider = (Provider<ListenerPair<ClickListener>>) (Provider) new StyleListenerFactory(styleListenerModule, this.styleTrackerProvider);

        int setSizeHint = SetFactory.SIZE_HINT;
        // The click set is made of two single-pair providers (the cached listener and the style
        // listener) and three set providers (two from the parent and the active-view set). The
        // list capacities 2 and 3 match those counts. SetFactory takes both lists and yields one
        // set of click pairs.
        ArrayList clickPairs = new ArrayList<>(2);
        ArrayList clickSets = new ArrayList<>(3);
        clickSets.add(parent.clickListeners);
        clickSets.add(parent.extraClickListeners);
        clickPairs.add(this.cachedClickListenerProvider);
        clickSets.add(this.activeViewClickListenersProvider);
        clickPairs.add(this.styleClickListenerProvider);
        clickListenerSetProvider = new SetFactory<>(clickPairs, clickSets);

        // One emitter over the merged click set. The wrapped emitter goes to the listener hub
        // factory, and getSettingsFactory and createPresenterBundle also read it.
        Provider clickEmitterFactory = new UnaryFactory(clickListenerSetProvider, 11);
        clickEmitterProvider = !(clickEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(clickEmitterFactory) : clickEmitterFactory;

        Provider loggerFactory = EventLoggerFactory.INSTANCE;
        // The logger is wrapped once and then shared. It is paired with the core executor for the
        // load, impression, open, close, resume, video and state listeners, and it is passed to
        // the listener hub factory as well.
        eventLoggerProvider = !(loggerFactory instanceof SingletonProvider) ? new SingletonProvider<>(loggerFactory) : loggerFactory;

        Provider<Executor> loadLoggerExecutor = parent.coreComponent.executor;
        // Pairs the logger with the core executor, whereas the activity-controller pairs below use
        // mainExecutor.
        BinaryFactory loadLoggerFactory = new BinaryFactory(eventLoggerProvider, loadLoggerExecutor, 8);
        loggerLoadListenerProvider = (Object) loadLoggerFactory instanceof SingletonProvider ? (Provider<ListenerPair<LoadListener>>) (Provider) loadLoggerFactory : new SingletonProvider<>(loadLoggerFactory);

        // Request params and metadata are read from the request module through unwrapped
        // factories. requestParams is aliased locally for the controller and loader factories.
        this.requestParamsProvider = new RequestParamsFactory(requestModule);
        requestMetadataProvider = new RequestMetadataFactory(requestModule);

        AppComponent5 trackerCore = parent.coreComponent;
        Provider<AdSignals> adSignals = trackerCore.adSignals;
        Provider<DeviceInfo> deviceInfo = trackerCore.deviceInfo;
        Provider<RequestParams> requestParams = this.requestParamsProvider;
        Provider<AdStyle> adStyle = this.adStyleProvider;
        // Built from core ad signals, device info, response info and request metadata. Only the
        // activity controller factory consumes this tracker.
        Provider requestTrackerFactory = new FourArgFactory(adSignals, deviceInfo, responseInfoProvider, requestMetadataProvider, 28);
        requestTrackerProvider = !(requestTrackerFactory instanceof SingletonProvider) ? new SingletonProvider<>(requestTrackerFactory) : requestTrackerFactory;

        // The ad view comes from the view module, unwrapped. It is shared by the activity
        // controller factory and the presenter factory.
        this.adViewProvider = new AdViewFactory(viewModule);

        Provider<Context> controllerContext = parent.hostContext;
        AppComponent5 controllerCore = parent.coreComponent;
        Provider<Executor> controllerExecutor = controllerCore.executor;
        Provider<ScheduledExecutorService> scheduledExecutor = controllerCore.scheduledExecutor;
        Provider<NetworkState> networkState = parent.networkStateProvider;
        Provider<UrlHelper> urlHelper = controllerCore.urlHelper;
        Provider<ActiveViewTracker> activeViewTracker = this.activeViewTrackerProvider;
        Provider<PermissionState> permissionState = parent.permissionStateProvider;
        Provider<modules.SharedModule> coreSharedModule = controllerCore.sharedModule;
        // Twelve inputs. mainExecutor is cast to a raw Provider because its declared type is
        // ExecutorConstantProvider. The wrapped controller provider backs five listener bindings
        // (load, impression, open, state and ad event), and buildAdEventEmitter also reads it.
        Provider controllerFactory = new ActivityControllerFactory(controllerContext, (Provider) mainExecutor, controllerExecutor, scheduledExecutor,
                requestParams, responseInfoProvider, networkState, requestTrackerProvider, this.adViewProvider, urlHelper,
                permissionState, coreSharedModule);
        activityControllerProvider = !(controllerFactory instanceof SingletonProvider) ? new SingletonProvider<>(controllerFactory) : controllerFactory;

        // Not wrapped in SingletonProvider, and neither are the controller-based impression, open,
        // state and ad-event pairs. The controller each pair holds still comes from the wrapped
        // activityControllerProvider.
        controllerLoadListenerProvider = (Provider<ListenerPair<LoadListener>>) (Provider) new PairFactory(activityControllerProvider, mainExecutor, 4);

        // The parent's single load listener, the logger pair and the controller pair make three
        // pairs, and two parent sets complete the group.
        ArrayList loadPairs = new ArrayList<>(3);
        ArrayList loadSets = new ArrayList<>(2);
        loadPairs.add(parent.loadListener);
        loadSets.add(parent.loadListeners);
        loadSets.add(parent.extraLoadListeners);
        loadPairs.add(loggerLoadListenerProvider);
        loadPairs.add(controllerLoadListenerProvider);
        loadListenerSetProvider = new SetFactory<>(loadPairs, loadSets);

        Provider loadEmitterFactory = new UnaryFactory(loadListenerSetProvider, 12);
        loadEmitterProvider = !(loadEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(loadEmitterFactory) : loadEmitterFactory;

        Provider<Context> webViewContext = parent.hostContext;
        AppComponent5 webViewCore = parent.coreComponent;
        Provider<DisplayMetrics> displayMetrics = webViewCore.displayMetrics;
        Provider<FormatRegistry> formatRegistry = webViewCore.formatRegistry;
        Provider<AdSignals> webViewSignals = webViewCore.adSignals;
        // Shares most inputs with the video loader: host context, display metrics, request params,
        // response info and ad signals. formatRegistry goes only to this loader, while
        // sdkEnvironment and the parent's string go only to the video loader.
        Provider webViewLoaderFactory = new factories.SixArgFactory(webViewContext, displayMetrics, formatRegistry, requestParams, responseInfoProvider, webViewSignals, 1);
        webViewLoaderProvider = !(webViewLoaderFactory instanceof SingletonProvider) ? new SingletonProvider<>(webViewLoaderFactory) : webViewLoaderFactory;

        Provider<Context> videoContext = parent.hostContext;
        AppComponent5 videoCore = parent.coreComponent;
        Provider<DisplayMetrics> videoDisplayMetrics = videoCore.displayMetrics;
        Provider<AdSignals> videoSignals = videoCore.adSignals;
        Provider<SdkEnvironment> sdkEnvironment = parent.coreComponent.sdkEnvironment;
        Provider<String> appLabel = parent.stringProvider;
        Provider videoLoaderFactory = new SevenArgFactory(videoContext, videoDisplayMetrics, requestParams, responseInfoProvider, videoSignals, sdkEnvironment, appLabel, 2);
        videoLoaderProvider = !(videoLoaderFactory instanceof SingletonProvider) ? new SingletonProvider<>(videoLoaderFactory) : videoLoaderFactory;

        // The two loaders are only ever consumed together. The impression, open, metadata and
        // failure listeners each come from a ThreeArgFactory over the web view loader,
        // mainExecutor and the video loader, differing only in the trailing argument.
        Provider loaderImpressionFactory = new factories.ThreeArgFactory(webViewLoaderProvider, mainExecutor, videoLoaderProvider, 15);
        loaderImpressionListenerProvider = !(loaderImpressionFactory instanceof SingletonProvider) ? new SingletonProvider<>(loaderImpressionFactory) : loaderImpressionFactory;

        Provider<Executor> impressionLoggerExecutor = parent.coreComponent.executor;
        Provider loggerImpressionFactory = new PairFactory(eventLoggerProvider, impressionLoggerExecutor, 6);
        loggerImpressionListenerProvider = !(loggerImpressionFactory instanceof SingletonProvider) ? new SingletonProvider<>(loggerImpressionFactory) : loggerImpressionFactory;

        controllerImpressionListenerProvider = (Provider<ListenerPair<ImpressionListener>>) (Provider) new BinaryFactory(activityControllerProvider, mainExecutor, 5);

        // Five pairs: two from the parent, then the loader, logger and controller pairs. Two
        // parent sets complete the group.
        ArrayList impressionPairs = new ArrayList<>(5);
        ArrayList impressionSets = new ArrayList<>(2);
        impressionPairs.add(parentComponent.impressionListener);
        impressionPairs.add(parentComponent.extraImpressionListener);
        impressionSets.add(parentComponent.impressionListeners);
        impressionSets.add(parentComponent.extraImpressionListeners);
        impressionPairs.add(loaderImpressionListenerProvider);
        impressionPairs.add(loggerImpressionListenerProvider);
        impressionPairs.add(controllerImpressionListenerProvider);
        impressionListenerSetProvider = new SetFactory<>(impressionPairs, impressionSets);

        Provider impressionEmitterFactory = new UnaryFactory(impressionListenerSetProvider, 9);
        impressionEmitterProvider = !(impressionEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(impressionEmitterFactory) : impressionEmitterFactory;

        Provider<Context> overlayContext = parentComponent.hostContext;
        Provider<VersionInfo> overlayVersionInfo = parentComponent.coreComponent.versionInfo;
        // Built from host context, ad style, response info and version info. It is wrapped because
        // it has two consumers in the constructor: the open listener bound through the view
        // module, and the ad-event pair at overlayAdEventListenerProvider.
        Provider overlayMonitorFactory = new FourArgFactory(overlayContext, adStyle, responseInfoProvider, overlayVersionInfo, 3);
        overlayMonitorProvider = !(overlayMonitorFactory instanceof SingletonProvider) ? new SingletonProvider<>(overlayMonitorFactory) : overlayMonitorFactory;

        // Bound through the view module with the overlay monitor singleton, so the same monitor is
        // reused in buildAdEventEmitter.
        overlayOpenListenerProvider = (Provider<ListenerPair<OpenListener>>) (Provider) new ModuleBindingFactory(viewModule, overlayMonitorProvider, 1);

        Provider loaderOpenFactory = new factories.ThreeArgFactory(webViewLoaderProvider, mainExecutor, videoLoaderProvider, 16);
        loaderOpenListenerProvider = !(loaderOpenFactory instanceof SingletonProvider) ? new SingletonProvider<>(loaderOpenFactory) : loaderOpenFactory;

        Provider<Executor> openLoggerExecutor = parentComponent.coreComponent.executor;
        Provider loggerOpenFactory = new BinaryFactory(eventLoggerProvider, openLoggerExecutor, 9);
        loggerOpenListenerProvider = !(loggerOpenFactory instanceof SingletonProvider) ? new SingletonProvider<>(loggerOpenFactory) : loggerOpenFactory;

        Provider<Executor> closeLoggerExecutor = parentComponent.coreComponent.executor;
        Provider loggerCloseFactory = new BinaryFactory(eventLoggerProvider, closeLoggerExecutor, 11);
        loggerCloseListenerProvider = !(loggerCloseFactory instanceof SingletonProvider) ? new SingletonProvider<>(loggerCloseFactory) : loggerCloseFactory;

        // Closing has one local pair (the logger) and one parent set.
        ArrayList closePairs = new ArrayList<>(1);
        ArrayList closeSets = new ArrayList<>(1);
        closeSets.add(parentComponent.closeListeners);
        closePairs.add(loggerCloseListenerProvider);
        closeListenerSetProvider = new SetFactory<>(closePairs, closeSets);

        // Unlike the UnaryFactory emitters, the close emitter also takes responseInfoProvider
        // alongside its listener set.
        Provider closeEmitterFactory = new BinaryFactory(closeListenerSetProvider, responseInfoProvider, 12);
        closeEmitterProvider = !(closeEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(closeEmitterFactory) : closeEmitterFactory;

        // The close emitter is itself registered as an open listener here and as a resume listener
        // further down, each time paired with mainExecutor. This is why it has to be built before
        // the open and resume sets.
        closeOpenListenerProvider = (Provider<ListenerPair<OpenListener>>) (Provider) new BinaryFactory(closeEmitterProvider, mainExecutor, 3);
        controllerOpenListenerProvider = (Provider<ListenerPair<OpenListener>>) (Provider) new PairFactory(activityControllerProvider, mainExecutor, 5);

        Provider<OverlayMonitor> overlayMonitor = overlayMonitorProvider;
        Provider activeViewOpenFactory = new factories.ThreeArgFactory(activeViewTracker, mainExecutor, this.jsonConfigProvider, 5);
        activeViewOpenListenersProvider = !(activeViewOpenFactory instanceof SingletonProvider) ? new SingletonProvider<>(activeViewOpenFactory) : activeViewOpenFactory;

        // Seven pairs and three sets, the largest group after the ad-event one. The pairs are the
        // parent's two, then overlay, loaders, logger, close emitter and controller. The sets are
        // two from the parent and the active-view set; the capacities 7 and 3 match.
        ArrayList openPairs = new ArrayList<>(7);
        ArrayList openSets = new ArrayList<>(3);
        openPairs.add(parentComponent.openListener);
        openPairs.add(parentComponent.extraOpenListener);
        openSets.add(parentComponent.openListeners);
        openSets.add(parentComponent.extraOpenListeners);
        openPairs.add(overlayOpenListenerProvider);
        openPairs.add(loaderOpenListenerProvider);
        openPairs.add(loggerOpenListenerProvider);
        openPairs.add(closeOpenListenerProvider);
        openPairs.add(controllerOpenListenerProvider);
        openSets.add(activeViewOpenListenersProvider);
        openListenerSetProvider = new SetFactory<>(openPairs, openSets);

        Provider openEmitterFactory = new UnaryFactory(openListenerSetProvider, 10);
        openEmitterProvider = !(openEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(openEmitterFactory) : openEmitterFactory;

        Provider<DeviceInfo> revenueDeviceInfo = parentComponent.coreComponent.deviceInfo;
        // Built from response info and core device info, then paired with mainExecutor below. Its
        // emitter is passed directly to the presenter factory and is also read by
        // createPresenterBundle.
        Provider revenueFactory = new BinaryFactory(responseInfoProvider, revenueDeviceInfo, 13);
        revenueListenerProvider = !(revenueFactory instanceof SingletonProvider) ? new SingletonProvider<>(revenueFactory) : revenueFactory;

        revenueListenerPairProvider = (Provider<ListenerPair<RevenueListener>>) (Provider) new PairFactory(revenueListenerProvider, mainExecutor, 3);

        ArrayList revenuePairs = new ArrayList<>(1);
        ArrayList revenueSets = new ArrayList<>(1);
        revenueSets.add(parentComponent.revenueListeners);
        revenuePairs.add(revenueListenerPairProvider);
        revenueListenerSetProvider = new SetFactory<>(revenuePairs, revenueSets);

        Provider revenueEmitterFactory = new UnaryFactory(revenueListenerSetProvider, 22);
        revenueEmitterProvider = !(revenueEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(revenueEmitterFactory) : revenueEmitterFactory;

        Provider<Executor> resumeLoggerExecutor = parentComponent.coreComponent.executor;
        Provider loggerResumeFactory = new PairFactory(eventLoggerProvider, resumeLoggerExecutor, 8);
        loggerResumeListenerProvider = !(loggerResumeFactory instanceof SingletonProvider) ? new SingletonProvider<>(loggerResumeFactory) : loggerResumeFactory;

        // The second listener binding of the close emitter, this time for resume events.
        closeResumeListenerProvider = (Provider<ListenerPair<ResumeListener>>) (Provider) new PairFactory(closeEmitterProvider, mainExecutor, 2);

        ArrayList resumePairs = new ArrayList<>(2);
        ArrayList resumeSets = new ArrayList<>(1);
        resumeSets.add(parentComponent.resumeListeners);
        resumePairs.add(loggerResumeListenerProvider);
        resumePairs.add(closeResumeListenerProvider);
        resumeListenerSetProvider = new SetFactory<>(resumePairs, resumeSets);

        Provider resumeEmitterFactory = new UnaryFactory(resumeListenerSetProvider, 15);
        resumeEmitterProvider = !(resumeEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(resumeEmitterFactory) : resumeEmitterFactory;

        // Depends on the open and resume emitters, so it must come after both. It is later bound
        // through the view module twice: as an ad-event listener set and as a view listener set.
        Provider lifecycleMonitorFactory = new factories.ThreeArgFactory(responseInfoProvider, openEmitterProvider, resumeEmitterProvider, 11);
        lifecycleMonitorProvider = !(lifecycleMonitorFactory instanceof SingletonProvider) ? new SingletonProvider<>(lifecycleMonitorFactory) : lifecycleMonitorFactory;

        // Uses the same cache and tracker provider as the cached click listener, so both cached
        // listeners draw on one cache. buildAdEventEmitter adds this wrapped pair directly.
        CachedEventListenerFactory cachedAdEventFactory = new CachedEventListenerFactory(this.cachedSingletons, adTrackerProvider);
        cachedAdEventListenerProvider = (Object) cachedAdEventFactory instanceof SingletonProvider ? (Provider<ListenerPair<AdEventListener>>) (Provider) cachedAdEventFactory : new SingletonProvider<>(cachedAdEventFactory);

        // The load-state tracker is built over the load emitter. It is then exposed as a video
        // listener through the shared cache, which links the video set to the load emitter.
        Provider loadStateFactory = new UnaryFactory(loadEmitterProvider, 7);
        this.loadStateTrackerProvider = !(loadStateFactory instanceof SingletonProvider) ? new SingletonProvider<>(loadStateFactory) : loadStateFactory;
        this.loadStateVideoListenerProvider = new CachedListenerFactory(this.cachedSingletons, this.loadStateTrackerProvider, 0);

        Provider<Executor> videoLoggerExecutor = parentComponent.coreComponent.executor;
        Provider loggerVideoFactory = new BinaryFactory(eventLoggerProvider, videoLoggerExecutor, 10);
        loggerVideoListenerProvider = !(loggerVideoFactory instanceof SingletonProvider) ? new SingletonProvider<>(loggerVideoFactory) : loggerVideoFactory;

        ArrayList videoPairs = new ArrayList<>(2);
        ArrayList videoSets = new ArrayList<>(1);
        videoSets.add(parentComponent.videoListeners);
        videoPairs.add(this.loadStateVideoListenerProvider);
        videoPairs.add(loggerVideoListenerProvider);
        videoListenerSetProvider = new SetFactory<>(videoPairs, videoSets);

        Provider videoEmitterFactory = new UnaryFactory(videoListenerSetProvider, 16);
        videoEmitterProvider = !(videoEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(videoEmitterFactory) : videoEmitterFactory;

        // App events have no local pairs. With the empty list, only the parent's set feeds the
        // emitter.
        List appEventPairs = Collections.emptyList();
        ArrayList appEventSets = new ArrayList<>(1);
        appEventSets.add(parentComponent.appEventListeners);
        appEventListenerSetProvider = new SetFactory<>(appEventPairs, appEventSets);

        Provider appEventEmitterFactory = new AppEventEmitterFactory(appEventListenerSetProvider);
        this.appEventEmitterProvider = !(appEventEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(appEventEmitterFactory) : appEventEmitterFactory;

        Provider loaderMetadataFactory = new factories.ThreeArgFactory(webViewLoaderProvider, mainExecutor, videoLoaderProvider, 14);
        this.loaderMetadataListenerProvider = !(loaderMetadataFactory instanceof SingletonProvider) ? new SingletonProvider<>(loaderMetadataFactory) : loaderMetadataFactory;

        ArrayList metadataPairs = new ArrayList<>(1);
        // The reverse case: the sets list is empty, so the loaders' metadata pair is the only
        // source.
        List metadataSets = Collections.emptyList();
        metadataPairs.add(this.loaderMetadataListenerProvider);
        this.metadataListenerSetProvider = new SetFactory<>(metadataPairs, metadataSets);

        Provider metadataEmitterFactory = new UnaryFactory(this.metadataListenerSetProvider, 18);
        metadataEmitterProvider = !(metadataEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(metadataEmitterFactory) : metadataEmitterFactory;

        Provider<Executor> stateLoggerExecutor = parentComponent.coreComponent.executor;
        Provider loggerStateFactory = new PairFactory(eventLoggerProvider, stateLoggerExecutor, 7);
        loggerStateListenerProvider = !(loggerStateFactory instanceof SingletonProvider) ? new SingletonProvider<>(loggerStateFactory) : loggerStateFactory;

        controllerStateListenerProvider = (Provider<ListenerPair<StateListener>>) (Provider) new BinaryFactory(activityControllerProvider, mainExecutor, 6);

        ArrayList statePairs = new ArrayList<>(2);
        ArrayList stateSets = new ArrayList<>(1);
        stateSets.add(parentComponent.stateListeners);
        statePairs.add(loggerStateListenerProvider);
        statePairs.add(controllerStateListenerProvider);
        stateListenerSetProvider = new SetFactory<>(statePairs, stateSets);
        // Left unwrapped, unlike the neighbouring emitters. The failure emitter below takes this
        // provider as an input.
        stateEmitterProvider = new StateEmitterFactory(stateListenerSetProvider);

        Provider loaderFailureFactory = new factories.ThreeArgFactory(webViewLoaderProvider, mainExecutor, videoLoaderProvider, 13);
        loaderFailureListenerProvider = !(loaderFailureFactory instanceof SingletonProvider) ? new SingletonProvider<>(loaderFailureFactory) : loaderFailureFactory;

        ArrayList failurePairs = new ArrayList<>(1);
        List failureSets = Collections.emptyList();
        failurePairs.add(loaderFailureListenerProvider);
        failureListenerSetProvider = new SetFactory<>(failurePairs, failureSets);

        // The failure emitter combines three inputs: the state emitter, the failure set (one
        // loader pair and no sets) and mainExecutor.
        Provider failureEmitterFactory = new factories.ThreeArgFactory(stateEmitterProvider, failureListenerSetProvider, mainExecutor, 19);
        failureEmitterProvider = !(failureEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(failureEmitterFactory) : failureEmitterFactory;

        // The lifecycle monitor enters the ad-event group as a set, so it goes into adEventSets.
        // The overlay monitor enters as a single pair. Both are bound through the view module.
        lifecycleAdEventListenersProvider = new ModuleListenerFactory(viewModule, lifecycleMonitorProvider, 0);
        overlayAdEventListenerProvider = (Provider<ListenerPair<AdEventListener>>) (Provider) new ModuleListenerFactory(viewModule, overlayMonitor, 1);

        Provider<Context> eventContext = parentComponent.applicationContext;
        Provider<VersionInfo> eventVersionInfo = parentComponent.coreComponent.versionInfo;
        Provider<AdSize> adSize = parentComponent.adSizeProvider;
        // Builds the context-bound ad-event pair from the view module with application context,
        // version info, response info and ad size. buildAdEventEmitter calls
        // AdViewModule.createContextListener directly instead, passing an AdScope from the
        // parent's scope provider where this binding takes ad size.
        contextAdEventListenerProvider = new ContextBoundFactory(viewModule, eventContext, eventVersionInfo, responseInfoProvider, adSize);
        controllerAdEventListenerProvider = (Provider<ListenerPair<AdEventListener>>) (Provider) new BinaryFactory(activityControllerProvider, mainExecutor, 7);

        // Capacities match the content: eight pairs and four sets. The order of adds here should
        // stay in step with buildAdEventEmitter, which assembles the same ad-event sources by
        // hand.
        ArrayList adEventPairs = new ArrayList<>(8);
        ArrayList adEventSets = new ArrayList<>(4);
        adEventPairs.add(parentComponent.primaryAdEventListener);
        adEventPairs.add(parentComponent.secondaryAdEventListener);
        adEventPairs.add(parentComponent.tertiaryAdEventListener);
        adEventSets.add(parentComponent.adEventListeners);
        adEventSets.add(parentComponent.extraAdEventListeners);
        adEventSets.add(parentComponent.moreAdEventListeners);
        adEventPairs.add(parentComponent.lateAdEventListener);
        adEventSets.add(lifecycleAdEventListenersProvider);
        adEventPairs.add(overlayAdEventListenerProvider);
        adEventPairs.add(contextAdEventListenerProvider);
        adEventPairs.add(cachedAdEventListenerProvider);
        adEventPairs.add(controllerAdEventListenerProvider);
        adEventListenerSetProvider = new SetFactory<>(adEventPairs, adEventSets);
        // Produced through the view module from the merged ad-event set, without SingletonProvider
        // wrapping. Its only consumer in the constructor is the listener hub factory.
        adEventEmitterProvider = new ModuleBindingFactory(viewModule, adEventListenerSetProvider, 0);

        labelProvider = new LabelFactory(requestModule);
        Provider<RequestLog> requestLog = parentComponent.requestLog;
        // Built from response info, the request-module label, the parent's request log and request
        // metadata. createPresenterBundle constructs a SessionInfo from the same four inputs
        // inline.
        sessionInfoProvider = new SessionInfoFactory(responseInfoProvider, labelProvider, requestLog, requestMetadataProvider);

        ArrayList displayPairs = new ArrayList<>(1);
        ArrayList displaySets = new ArrayList<>(1);
        displaySets.add(parentComponent.displayListeners);
        displayPairs.add(parentComponent.displayListener);
        // One parent pair and one parent set. The display emitter over them is left unwrapped.
        displayListenerSetProvider = new SetFactory<>(displayPairs, displaySets);
        displayEmitterProvider = new DisplayEmitterFactory(displayListenerSetProvider);

        Provider<AdSettings> adSettings = parentComponent.adSettings;
        // Eight inputs, in the same order as the ListenerHub constructor call in
        // createPresenterBundle. A change to either list of arguments has to be made in both
        // places.
        listenerHubProvider = new ListenerHubFactory(this.requestParamsProvider, responseInfoProvider, clickEmitterProvider, adEventEmitterProvider, adSettings,
                sessionInfoProvider, eventLoggerProvider, displayEmitterProvider);
        viewStateProvider = new ViewStateFactory(viewModule);
        eventReceiverProvider = new EventReceiverFactory(viewModule);
        // Starts with no delegate, so presenterFactoryProvider can take it as a dependency before
        // the host's own factory exists. It must not be resolved until setDelegate runs below.
        presenterHostProvider = new DelegateProvider<>();

        Provider<Context> presenterContext = parentComponent.applicationContext;
        Provider<AppStateMonitor> appStateMonitor = parentComponent.appStateMonitor;
        Provider<Executor> presenterExecutor = parentComponent.coreComponent.executor;
        presenterFactoryProvider = new PresenterFactory(listenerHubProvider, presenterContext, viewStateProvider, this.adViewProvider, this.adStyleProvider,
                eventReceiverProvider, appStateMonitor, revenueEmitterProvider, presenterHostProvider, presenterExecutor);
        // The presenter comes out of the view module using the presenter factory. This provider is
        // then an input to the host's delegate factory, which closes the cycle that the empty
        // delegate makes possible.
        presenterProvider = new PresenterBindingFactory(viewModule, presenterFactoryProvider);

        Provider<Context> delegateContext = parentComponent.applicationContext;
        Provider<AssetLoader> assetLoader = parentComponent.assetLoader;
        Provider<AdSize> delegateAdSize = parentComponent.adSizeProvider;
        // The presenter host is bound only now, since its factory needs the presenter that already depends on it.
        DelegateProvider.setDelegate(presenterHostProvider, new FourArgFactory(delegateContext, assetLoader, delegateAdSize, presenterProvider, 19));

        // The same wrapped lifecycle monitor, now bound through the view module as a set of view
        // listeners.
        lifecycleViewListenersProvider = (Provider<Set<ListenerPair<ViewListener>>>) (Provider) new ModuleBindingFactory(viewModule, lifecycleMonitorProvider, 2);

        Provider<Context> positionContext = parentComponent.hostContext;
        Provider<AdSize> positionAdSize = parentComponent.adSizeProvider;
        // View position comes from the view module, host context and ad size. The wrapped
        // visibility tracker below is built over it.
        viewPositionProvider = new ViewPositionFactory(viewModule, positionContext, positionAdSize);

        Provider visibilityFactory = new UnaryFactory(viewPositionProvider, 5);
        visibilityTrackerProvider = !(visibilityFactory instanceof SingletonProvider) ? new SingletonProvider<>(visibilityFactory) : visibilityFactory;
        // Pairs the visibility tracker through the view module with mainExecutor. This is the view
        // group's only single pair.
        visibilityViewListenerProvider = new ModuleTrackerFactory(viewModule, visibilityTrackerProvider, mainExecutor);

        Provider activeViewViewFactory = new factories.ThreeArgFactory(this.activeViewTrackerProvider, mainExecutor, this.jsonConfigProvider, 7);
        activeViewViewListenersProvider = !(activeViewViewFactory instanceof SingletonProvider) ? new SingletonProvider<>(activeViewViewFactory) : activeViewViewFactory;

        // One pair (visibility) and three sets: the parent's set, the lifecycle monitor and the
        // active-view set.
        ArrayList viewPairs = new ArrayList<>(1);
        ArrayList viewSets = new ArrayList<>(3);
        viewSets.add(parentComponent.viewListeners);
        viewSets.add(lifecycleViewListenersProvider);
        viewPairs.add(visibilityViewListenerProvider);
        viewSets.add(activeViewViewListenersProvider);
        viewListenerSetProvider = new SetFactory<>(viewPairs, viewSets);

        Provider<Context> emitterContext = parentComponent.applicationContext;
        // Built over application context, the merged view set and response info. The wrapped
        // emitter's only consumer is the renderer.
        factories.ThreeArgFactory viewEmitterFactory = new factories.ThreeArgFactory(emitterContext, viewListenerSetProvider, responseInfoProvider, 20);
        viewEmitterProvider = (Object) viewEmitterFactory instanceof SingletonProvider ? (Provider<ViewEmitter>) (Provider) viewEmitterFactory : new SingletonProvider<>(viewEmitterFactory);

        Provider<Context> measurementContext = parentComponent.applicationContext;
        Provider<VersionInfo> measurementVersionInfo = parentComponent.coreComponent.versionInfo;
        Provider<MeasurementConfig> measurementConfig = parentComponent.coreComponent.measurementConfig;
        // Same factory type as the context-bound ad-event pair, but it receives the field
        // listenerModule and the core measurement config. Unlike that pair, it is wrapped.
        Provider measurementSessionFactory = new ContextBoundFactory(listenerModule, measurementContext, measurementVersionInfo, responseInfoProvider, measurementConfig);
        measurementSessionProvider = !(measurementSessionFactory instanceof SingletonProvider) ? new SingletonProvider<>(measurementSessionFactory) : measurementSessionFactory;

        Provider<Context> trackerContext = parentComponent.applicationContext;
        // Built through sharedModule from application context and the measurement session. The
        // session provider is also passed to the renderer separately.
        ModuleTrackerFactory measurementTrackerFactory = new ModuleTrackerFactory(sharedModule, trackerContext, measurementSessionProvider);
        measurementTrackerProvider = (Object) measurementTrackerFactory instanceof SingletonProvider ? (Provider<measurement.MeasurementTracker>) (Provider) measurementTrackerFactory : new SingletonProvider<>(measurementTrackerFactory);

        Provider<TouchSource> touchSource = parentComponent.touchSource;
        // The parent's touch source becomes a touch-listener pair through the view module. It is
        // the touch group's only local pair.
        touchListenerProvider = (Provider<ListenerPair<TouchListener>>) (Provider) new ModuleListenerFactory(viewModule, touchSource, 2);

        ArrayList touchPairs = new ArrayList<>(1);
        ArrayList touchSets = new ArrayList<>(1);
        touchSets.add(parentComponent.touchListeners);
        touchPairs.add(touchListenerProvider);
        touchListenerSetProvider = new SetFactory<>(touchPairs, touchSets);

        Provider touchEmitterFactory = new UnaryFactory(touchListenerSetProvider, 17);
        touchEmitterProvider = !(touchEmitterFactory instanceof SingletonProvider) ? new SingletonProvider<>(touchEmitterFactory) : touchEmitterFactory;

        Provider<ClickHandler> clickHandler = parentComponent.clickHandler;
        Provider<RenderSettings> renderSettings = parentComponent.renderSettings;
        Provider<Executor> rendererExecutor = parentComponent.coreComponent.executor;
        Provider<UrlHelper> rendererUrlHelper = parentComponent.coreComponent.urlHelper;
        Provider<AdSignals> rendererSignals = parentComponent.coreComponent.adSignals;
        Provider<DeviceInfo> rendererDeviceInfo = parentComponent.coreComponent.deviceInfo;
        Provider<FormatRegistry> rendererFormats = parentComponent.coreComponent.formatRegistry;
        Provider<SdkEnvironment> rendererEnvironment = parentComponent.coreComponent.sdkEnvironment;
        // Sixteen providers plus a trailing number. From this component come the impression, load,
        // video, view and touch emitters, the active-view tracker and both measurement bindings.
        // The rest come from the parent or its core component.
        Provider rendererFactory = new RendererFactory(impressionEmitterProvider, loadEmitterProvider, clickHandler, videoEmitterProvider, renderSettings,
                rendererExecutor, viewEmitterProvider, this.activeViewTrackerProvider, measurementTrackerProvider, measurementSessionProvider,
                rendererUrlHelper, touchEmitterProvider, rendererSignals, rendererDeviceInfo, rendererFormats, rendererEnvironment, 1);
        this.adRendererProvider = !(rendererFactory instanceof SingletonProvider) ? new SingletonProvider<>(rendererFactory) : rendererFactory;
    }

    /**
     * Every get() here returns the component's singleton emitter, so repeated calls share the same
     * emitter instances. buildAdEventEmitter, however, builds a new ad-event emitter on each call.
     */
    @Override
    public final PrimaryAdConfig createPrimaryConfig() {
        // Java evaluates these arguments left to right. The impression, open and load emitter
        // providers are resolved first, then buildAdEventEmitter runs, then render settings and
        // the remaining emitters are read.
        return new PrimaryAdConfig(this.impressionEmitterProvider.get(), this.openEmitterProvider.get(), this.loadEmitterProvider.get(),
                buildAdEventEmitter(), parentComponent.renderSettings.get(), this.videoEmitterProvider.get(),
                this.appEventEmitterProvider.get(), this.metadataEmitterProvider.get(), this.failureEmitterProvider.get());
    }

    @Override
    public final SecondaryAdConfig createSecondaryConfig() {
        // Takes exactly the same arguments, in the same order, as createPrimaryConfig; only the
        // config type differs.
        return new SecondaryAdConfig(this.impressionEmitterProvider.get(), this.openEmitterProvider.get(), this.loadEmitterProvider.get(),
                buildAdEventEmitter(), parentComponent.renderSettings.get(), this.videoEmitterProvider.get(),
                this.appEventEmitterProvider.get(), this.metadataEmitterProvider.get(), this.failureEmitterProvider.get());
    }

    @Override
    public final AdPresenter createPresenterBundle() {
        // Builds the presenter inline without calling listenerHubProvider or
        // presenterFactoryProvider. Each input is either read from a module field, with a null
        // check where one is shown, or obtained from a parent or wrapped provider.
        RequestParams requestParams = (RequestParams) contextHolder.paramsValue;
        Objects.requireNonNull(requestParams, "Cannot return null from a non-@Nullable @Provides method");

        ResponseInfo responseInfo = (ResponseInfo) contextHolder.responseValue;
        Objects.requireNonNull(responseInfo, "Cannot return null from a non-@Nullable @Provides method");

        ClickEmitter clickEmitter = clickEmitterProvider.get();

        AdEventEmitter adEventEmitter = buildAdEventEmitter();

        // settingsValue is read directly from the parent's settings holder with no null check.
        AdSettings settings = parentComponent.settingsHolder.settingsValue;

        // A second read of the same module field for the session. Like the first, it is
        // null-checked on its own.
        ResponseInfo sessionResponseInfo = (ResponseInfo) contextHolder.responseValue;
        Objects.requireNonNull(sessionResponseInfo, "Cannot return null from a non-@Nullable @Provides method");

        String label = contextHolder.getLabel();

        RequestLog requestLog = parentComponent.requestLog.get();

        RequestMetadata metadata = contextHolder.getMetadata();

        SessionInfo sessionInfo = new SessionInfo(sessionResponseInfo, label, requestLog, metadata);

        EventLogger eventLogger = eventLoggerProvider.get();
        // The display set is the parent's primaryItem set plus the display-metrics listener paired
        // with AdExecutors.DEFAULT. It has the same one-set-plus-one-pair shape as
        // displayListenerSetProvider.
        SetBuilder builder = new SetBuilder<>(2);
        builder.addAll(parentComponent.settingsHolder.primaryItem);

        DisplayMetricsListener metricsListener = parentComponent.displayMetricsListener.get();
        ListenerExecutor defaultExecutor = AdExecutors.DEFAULT;
        Objects.requireNonNull(defaultExecutor, "Cannot return null from a non-@Nullable @Provides method");
        builder.add(new ListenerPair<>(metricsListener, defaultExecutor));
        ListenerSet displayListeners = builder.build();

        DisplayEmitter displayEmitter = new DisplayEmitter(displayListeners);

        // Same argument order as the ListenerHubFactory call in the constructor.
        ListenerHub listenerHub = new ListenerHub(requestParams, responseInfo, clickEmitter, adEventEmitter, settings, sessionInfo, eventLogger, displayEmitter);

        Context applicationContext = parentComponent.applicationContext.get();

        ViewState viewState = (ViewState) this.viewHolder.stateValue;
        Objects.requireNonNull(viewState, "Cannot return null from a non-@Nullable @Provides method");

        View view = (View) this.viewHolder.viewValue;
        Objects.requireNonNull(view, "Cannot return null from a non-@Nullable @Provides method");

        // styleValue is the only view-module value here read without a null check, so a null style
        // is passed on to the presenter as is.
        AdStyle adStyle = (AdStyle) this.viewHolder.styleValue;

        EventReceiver eventReceiver = (EventReceiver) this.viewHolder.receiverValue;
        Objects.requireNonNull(eventReceiver, "Cannot return null from a non-@Nullable @Provides method");

        AppStateMonitor appStateMonitor = (AppStateMonitor) parentComponent.stateHolder.monitorValue;
        Objects.requireNonNull(appStateMonitor, "Cannot return null from a non-@Nullable @Provides method");

        RevenueEmitter revenueEmitter = revenueEmitterProvider.get();

        // The host is passed as a LazyValue over presenterHostProvider rather than by calling
        // get() now. The host's delegate factory itself takes presenterProvider as an input.
        LazyValue presenterHost = SingletonProvider.lazy(presenterHostProvider);

        Executor executor = parentComponent.coreComponent.executor.get();

        return new DefaultAdPresenter(listenerHub, applicationContext, viewState, view, adStyle,
                eventReceiver, appStateMonitor, revenueEmitter, presenterHost, executor);
    }

    /**
     * Makes eight single add calls and four addAll calls, twelve in all, matching the SetBuilder
     * capacity. The sources follow the constructor's ad-event wiring: three parent pairs, three
     * sets, the late pair, the lifecycle set, overlay, context, cached and controller.
     */
    public final AdEventEmitter buildAdEventEmitter() {
        int sizeHint = ListenerSet.SIZE_HINT;
        SetBuilder builder = new SetBuilder<>(12);
        builder.add((ListenerPair<AdEventListener>) parentComponent.primaryAdEventListener.get());
        builder.add((ListenerPair<AdEventListener>) parentComponent.secondaryAdEventListener.get());
        builder.add((ListenerPair<AdEventListener>) parentComponent.tertiaryAdEventListener.get());

        LoggingListener loggingListener = parentComponent.loggingListener.get();
        ListenerExecutor defaultExecutor = AdExecutors.DEFAULT;
        Objects.requireNonNull(defaultExecutor, "Cannot return null from a non-@Nullable @Provides method");
        // The parent's logging listener becomes a set through
        // ListenerModule.createLoggingListeners with the default executor. It is the first of the
        // four sets added here.
        Set loggingListeners = listeners.ListenerModule.createLoggingListeners(loggingListener, defaultExecutor);
        Objects.requireNonNull(loggingListeners, "Cannot return null from a non-@Nullable @Provides method");

        builder.addAll(loggingListeners);

        // The second set, taken from the parent's settings holder.
        builder.addAll(parentComponent.settingsHolder.secondaryItem);

        Set emptyListeners = Collections.emptySet();
        Objects.requireNonNull(emptyListeners, "Cannot return null from a non-@Nullable @Provides method");

        // The third set. It is empty, so it adds no listeners.
        builder.addAll(emptyListeners);

        builder.add((ListenerPair<AdEventListener>) parentComponent.lateAdEventListener.get());

        LifecycleMonitor lifecycleMonitor = lifecycleMonitorProvider.get();
        // The lifecycle monitor goes in as a one-element set paired with AdExecutors.LIFECYCLE,
        // the fourth set. The provider is the same wrapped one the constructor binds as a set.
        Set lifecycleListeners = Collections.singleton(new ListenerPair<>(lifecycleMonitor, AdExecutors.LIFECYCLE));
        Objects.requireNonNull(lifecycleListeners, "Cannot return null from a non-@Nullable @Provides method");

        builder.addAll(lifecycleListeners);

        OverlayMonitor overlayMonitor = overlayMonitorProvider.get();
        // The overlay monitor comes from the wrapped provider and is paired with
        // AdExecutors.OVERLAY.
        builder.add(new ListenerPair<>(overlayMonitor, AdExecutors.OVERLAY));

        Context applicationContext = parentComponent.applicationContext.get();
        // Version info here comes from the core module's versionValue field, null-checked, rather
        // than from the versionInfo provider the constructor passes around.
        VersionInfo versionInfo = parentComponent.coreComponent.module.versionValue;
        Objects.requireNonNull(versionInfo, "Cannot return null from a non-@Nullable @Provides method");

        ResponseInfo responseInfo = (ResponseInfo) this.contextHolder.responseValue;
        Objects.requireNonNull(responseInfo, "Cannot return null from a non-@Nullable @Provides method");

        builder.add(AdViewModule.createContextListener(applicationContext, versionInfo, responseInfo, AdScope.from(parentComponent.scopeProvider)));

        builder.add((ListenerPair<AdEventListener>) cachedAdEventListenerProvider.get());

        ActivityController activityController = activityControllerProvider.get();
        // The activity controller comes from the wrapped provider and is paired with the same
        // default executor checked above.
        builder.add(new ListenerPair<>(activityController, defaultExecutor));
        // The merged set goes to the view module to produce the emitter, so each call returns an
        // emitter over a freshly built set.
        return viewHolder.createEventEmitter(builder.build());
    }

    @Override
    public final ClickEmitter getSettingsFactory() {
        // Returns the wrapped click emitter, the same provider given to the listener hub factory
        // and read by createPresenterBundle.
        return clickEmitterProvider.get();
    }

    @Override
    public final OpenEmitter getLayoutSpec() {
        // Returns the wrapped open emitter, the same provider the lifecycle monitor factory takes
        // as an input.
        return openEmitterProvider.get();
    }
}
