/*
 * Builds and holds the object graph for one scope. The constructor turns the parent component, the
 * app-context module and the activity module into a long chain of provider fields, and the
 * override methods at the end read from those fields. Most bindings are a factory wrapped once in
 * CachingProvider. Listener sets are put together by SetProviderFactory from a list of
 * single-binding providers and a list of set providers, and each set then feeds a monitor or
 * presenter provider. buildRuntime and buildState read many providers at once to assemble
 * aggregate objects, while each getter returns a single provider's value. Every method reads
 * fields that the constructor assigns, so the constructor has to finish first.
 */
package ads.core;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

import caching.LazyCache;
import cookies.CookieListener;
import headers.HeaderHost;
import logging.LogState;
import mapping.MapFactory;
import timing.Clock;
import wiring.SixArgFactory;
import wiring.ThreeArgFactory;

/**
 * Final subclass of AppComponent whose state is all public final fields set once in the
 * constructor; the methods below only call get() on them or read module fields, and never reassign
 * anything.
 */
public final class AppComponentImpl2 extends AppComponent {

    /**
     * The modules and parent passed to the constructor are kept so the override methods can read
     * values such as appContext.dataStore, activityModule.screenState and parent.configuration
     * directly, outside the providers.
     */
    public final AppContextModule appContext;
    public final ActivityModule activityModule;
    public final ParentComponent parent;

    /**
     * One MapFactory is shared by three bindings: networkClient (MappedFactory with storeProvider,
     * index 1), routeProvider (RouteFactory with storeProvider) and cookieTaskProvider
     * (MappedFactory with sessionStateProvider, index 0).
     */
    public final MapFactory mapFactory = new MapFactory(6);
    /**
     * lazyCache is used only by the logState CompositeFactory, and clock is used only by the
     * logSource ModuleFactory; the constructor's separate local Clock(7) goes only to the event
     * listener factory.
     */
    public final LazyCache lazyCache;
    public final Clock clock;
    /**
     * dataStore is the raw DataStoreFactory over appContext and is not wrapped. It is an input to
     * more bindings than any other field here, among them storeProvider, jsonProvider,
     * cacheProvider, loaderProvider, bannerProvider, panelPresenter, layoutDataProvider,
     * reportProvider, dialogProvider, logProvider and logSource.
     */
    public final InstanceProvider<DataStore> dataStore;
    public final InstanceProvider storeProvider;
    public final InstanceProvider<ListenerBinding<EventSubscriber>> networkClient;
    public final InstanceProvider<Config> configProvider;
    public final InstanceProvider<JSONObject> jsonProvider;
    public final InstanceProvider<Cache> cacheProvider;
    public final InstanceProvider<Storage> storageProvider;
    public final InstanceProvider<Fetcher> fetcherProvider;
    public final InstanceProvider<Scheduler> schedulerProvider;
    /**
     * Fields typed Set<ListenerBinding<...>> come in two kinds. Some, like initializers, are
     * single factories that yield a whole set; others, like listeners, are SetProviderFactory
     * results that combine several providers and sets into one.
     */
    public final InstanceProvider<Set<ListenerBinding<EventSubscriber>>> initializers;
    public final InstanceProvider<UserInfo> userProvider;
    public final InstanceProvider<StateHolder> stateProvider;
    public final InstanceProvider<ListenerBinding<EventSubscriber>> eventProvider;
    public final InstanceProvider<Set<ListenerBinding<EventSubscriber>>> listeners;
    public final InstanceProvider<EventDispatcher> eventHandlers;
    public final InstanceProvider<WorkerPool> threadPool;
    public final InstanceProvider<ListenerBinding<TaskListener>> taskProvider;
    public final InstanceProvider<Resolver> resolverProvider;
    public final InstanceProvider<ContentSource> sourceProvider;
    public final InstanceProvider<Loader> loaderProvider;
    public final InstanceProvider<View> viewProvider;
    public final InstanceProvider<BannerController> bannerProvider;
    public final InstanceProvider<ListenerBinding<TaskListener>> bannerTaskProvider;
    public final InstanceProvider<PromptController> promptProvider;
    public final InstanceProvider<ButtonController> buttonProvider;
    public final InstanceProvider<ListenerBinding<ContentListener>> sidebarProvider;
    public final InstanceProvider<ListenerBinding<ContentListener>> footerProvider;
    public final InstanceProvider<ListenerBinding<PanelListener>> panelProvider;
    public final InstanceProvider<Set<ListenerBinding<PanelListener>>> panelSet;
    public final InstanceProvider<PanelPresenter> panelPresenter;
    public final InstanceProvider<ListenerBinding<ContentListener>> contentProvider;
    public final InstanceProvider<ListenerBinding<ContentListener>> contentTaskProvider;
    public final InstanceProvider<Set<ListenerBinding<ContentListener>>> contentBindings;
    public final InstanceProvider<Set<ListenerBinding<ContentListener>>> contentSet;
    public final InstanceProvider<SessionMonitor> sessionProvider;
    public final InstanceProvider<LocaleMonitor> localeProvider;
    public final InstanceProvider<Set<ListenerBinding<TaskListener>>> taskSet;
    public final InstanceProvider<Pipeline> pipelineProvider;
    public final InstanceProvider<View> viewHolderProvider;
    public final InstanceProvider<PageController> pageProvider;
    public final InstanceProvider<ListenerBinding<TaskListener>> pageTaskProvider;
    public final InstanceProvider<Set<ListenerBinding<TaskListener>>> pageSet;
    public final InstanceProvider<ThemeMonitor> themeProvider;
    public final InstanceProvider<ListenerBinding<HeaderListener>> headerProvider;
    public final InstanceProvider<ListenerBinding<HeaderListener>> headerAsyncProvider;
    public final InstanceProvider<ListenerBinding<HeaderListener>> headerTaskProvider;
    public final InstanceProvider<Set<ListenerBinding<HeaderListener>>> headerSet;
    public final InstanceProvider<LayoutMonitor> layoutProvider;
    public final InstanceProvider<LayoutData> layoutDataProvider;
    public final InstanceProvider<ListenerBinding<LayoutData>> layoutTaskProvider;
    public final InstanceProvider<Set<ListenerBinding<LayoutData>>> layoutSet;
    public final InstanceProvider<LayoutPresenter> layoutPresenter;
    public final InstanceProvider<ListenerBinding<ReportListener>> routeProvider;
    public final InstanceProvider<ListenerBinding<ReportListener>> routeTaskProvider;
    public final InstanceProvider<Reporter> reportProvider;
    public final InstanceProvider<ListenerBinding<ReportListener>> reportTaskProvider;
    public final InstanceProvider<ListenerBinding<ReportListener>> reportSourceProvider;
    public final InstanceProvider<Set<ListenerBinding<ReportListener>>> reportSet;
    public final InstanceProvider<CursorMonitor> cursorProvider;
    public final InstanceProvider<SessionStateHolder> sessionStateProvider;
    public final InstanceProvider<ListenerBinding<CookieListener>> cookieTaskProvider;
    public final InstanceProvider<ListenerBinding<CookieListener>> cookieProvider;
    public final InstanceProvider<Set<ListenerBinding<CookieListener>>> cookieSet;
    public final InstanceProvider<ListenerBinding<CookieListener>> cookieSecondaryProvider;
    public final InstanceProvider<Set<ListenerBinding<CookieListener>>> cookieBindings;
    public final InstanceProvider<HeadersMonitor> headersProvider;
    public final InstanceProvider<Set<ListenerBinding<HeaderHost.Callback>>> extraHeaders;
    public final InstanceProvider<ExtraHeadersMonitor> extraHeadersProvider;
    public final InstanceProvider<ListenerBinding<WindowListener>> windowProvider;
    public final InstanceProvider<Set<ListenerBinding<WindowListener>>> windowTaskProvider;
    public final InstanceProvider<Set<ListenerBinding<WindowListener>>> windowSet;
    public final InstanceProvider<WindowPresenter> windowPresenter;
    public final InstanceProvider<ListenerBinding<RouterListener>> routerProvider;
    public final InstanceProvider<ListenerBinding<RouterListener>> routerTaskProvider;
    public final InstanceProvider<Set<ListenerBinding<RouterListener>>> routerSource;
    public final InstanceProvider<Set<ListenerBinding<RouterListener>>> routerSet;
    public final InstanceProvider<SessionManager> sessionManager;
    public final InstanceProvider<ListenerBinding<SessionInfoListener>> sessionInfoProvider;
    public final InstanceProvider<Set<ListenerBinding<SessionInfoListener>>> sessionInfoSet;
    public final InstanceProvider<SessionStateSource> sessionStateSource;
    public final InstanceProvider<BannerBridge> bannerBridge;
    public final InstanceProvider<Set<ListenerBinding<BannerBridge>>> bannerSet;
    public final InstanceProvider<Set<ListenerBinding<BannerBridge>>> bannerBindings;
    public final InstanceProvider<BannerSource> bannerSource;
    public final InstanceProvider<RouterPresenter> routerPresenter;
    public final InstanceProvider<DialogController> dialogProvider;
    public final InstanceProvider<ListenerBinding<DialogListener>> dialogTaskProvider;
    public final InstanceProvider<Set<ListenerBinding<DialogListener>>> dialogBindings;
    public final InstanceProvider<DialogState> dialogState;
    public final InstanceProvider<Set<ListenerBinding<DialogCallback>>> dialogSource;
    public final InstanceProvider<Set<ListenerBinding<DialogCallback>>> dialogSet;
    public final InstanceProvider<LogController> logProvider;
    public final InstanceProvider<LogSource> logSource;
    public final InstanceProvider<LogState> logState;
    public final InstanceProvider<ListenerBinding<LogListener>> logTaskProvider;
    public final InstanceProvider<Set<ListenerBinding<LogListener>>> logBindings;
    public final InstanceProvider<LogMonitor> logSourceProvider;
    public final InstanceProvider<AppController> appProvider;
    public final InstanceProvider<OverlayController> overlayProvider;

    /**
     * Fields are assigned in dependency order, so each factory receives providers that were
     * already assigned above it. Moving a line above the assignment of a field it reads would pass
     * an unset provider. A null parent fails with NullPointerException at the first read of one of
     * its members.
     */
    public AppComponentImpl2(ParentComponent parent, AppContextModule appContext, ActivityModule activityModule) {
        this.parent = parent;
        // eventClock is a local variable that only EventListenerFactory receives, so it is not
        // reachable after construction.
        Clock eventClock = new Clock(7);
        this.lazyCache = new LazyCache(7);
        this.clock = new Clock(6);
        this.appContext = appContext;
        this.activityModule = activityModule;
        // Each scoped binding is wrapped in a caching provider unless it already is one.
        InstanceProvider factory;
        // No CachingProvider wrap is applied to dataStore, userProvider, stateProvider,
        // eventProvider, resolverProvider, sourceProvider, viewProvider, pipelineProvider,
        // viewHolderProvider or sessionManager. Every consumer gets the factory itself.
        dataStore = new DataStoreFactory(appContext);
        factory = new ThreeArgFactory(parent.contextProvider, dataStore, parent.root.dispatcherProvider, 18);
        // The ternary wraps only when the factory is not already a CachingProvider, which avoids
        // wrapping twice. A new ThreeArgFactory is never a CachingProvider, so here the wrap
        // always happens.
        storeProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // The same MappedFactory class appears again for cookieTaskProvider with
        // sessionStateProvider and index 0. The two bindings differ only in their source provider
        // and trailing int.
        factory = new MappedFactory(mapFactory, storeProvider, 1);
        networkClient = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new SingleArgFactory(parent.root.configSourceProvider, 3);
        configProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new SingleArgFactory(dataStore, 4);
        jsonProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // cacheProvider depends on jsonProvider, so jsonProvider has to be assigned first.
        // cacheProvider in turn feeds storageProvider and fetcherProvider, and together with
        // configProvider they make up the five inputs of schedulerProvider.
        factory = new FourArgFactory(dataStore, parent.root.networkInfoProvider, jsonProvider, parent.idProvider, 0);
        cacheProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new BiFactory(parent.appContextProvider, cacheProvider, 2);
        storageProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // FetchPolicyFactoryHolder.INSTANCE, like ClockFactoryHolder.INSTANCE further down, is a
        // shared static instance passed where a provider is expected, so the same object goes to
        // every binding that receives it.
        factory = new ThreeArgFactory(cacheProvider, configProvider, FetchPolicyFactoryHolder.INSTANCE, 4);
        fetcherProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new FiveArgFactory(configProvider, storageProvider, parent.root.executorProvider, fetcherProvider, parent.root.timeSourceProvider, 1);
        schedulerProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // This exact input triple (schedulerProvider, ClockFactoryHolder.INSTANCE, jsonProvider)
        // is reused with trailing ints 6, 5, 8 and 7 to build initializers, contentBindings,
        // cookieSet and dialogSource. These are four separate cached bindings.
        factory = new ThreeArgFactory(schedulerProvider, ClockFactoryHolder.INSTANCE, jsonProvider, 6);
        initializers = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // userProvider, stateProvider and eventProvider form an unwrapped chain from
        // activityModule: the user info feeds the state holder, and the state holder feeds the
        // event listener binding.
        userProvider = new UserInfoFactory(activityModule);
        stateProvider = new StateHolderFactory(userProvider);
        eventProvider = (InstanceProvider) new EventListenerFactory(eventClock, stateProvider);
        // The capacities equal the exact counts added: two single providers (networkClient,
        // eventProvider) and three set providers (the parent's two subscriber sets, initializers).
        // The adds to the two lists interleave, but each list keeps its own order.
        List eventSubscriberProviders = new ArrayList<>(2);
        List eventSubscriberSets = new ArrayList<>(3);
        eventSubscriberSets.add(parent.eventSubscribers);
        eventSubscriberSets.add(parent.extraEventSubscribers);
        eventSubscriberProviders.add(networkClient);
        eventSubscriberSets.add(initializers);
        eventSubscriberProviders.add(eventProvider);
        // listeners is the only input to eventHandlers. Each get() on eventHandlers, in
        // getSettings and buildRuntime, goes through the CachingProvider wrap and then through
        // this combined subscriber set.
        listeners = new SetProviderFactory<>(eventSubscriberProviders, eventSubscriberSets);
        factory = new SingleArgFactory(listeners, 11);
        eventHandlers = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // WorkerPoolFactory.INSTANCE is a shared instance, so the instanceof check decides whether
        // it is used as is or wrapped.
        factory = WorkerPoolFactory.INSTANCE;
        threadPool = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // threadPool with parent.root.executorProvider feeds BiFactory with ints 8, 9, 10 and 11
        // (taskProvider, footerProvider, panelProvider, cookieProvider) and PairFactory with 6 and
        // 7 (headerAsyncProvider, routerProvider). These are six distinct bindings over the same
        // two inputs.
        factory = new BiFactory(threadPool, parent.root.executorProvider, 8);
        taskProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        resolverProvider = new ResolverFactory(appContext);
        sourceProvider = new ContentSourceFactory(appContext);
        // loaderProvider combines the root request queue and response parser with dataStore and
        // sourceProvider. It is then one of the twelve inputs to bannerProvider.
        factory = new FourArgFactory(parent.root.requestQueueProvider, parent.root.responseParserProvider, dataStore, sourceProvider, 28);
        loaderProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        viewProvider = (InstanceProvider) new ViewFactory(activityModule);
        // bannerProvider feeds five unwrapped bindings, each paired with
        // ClockFactoryHolder.INSTANCE: bannerTaskProvider (PairFactory 4), contentTaskProvider
        // (PairFactory 5), headerTaskProvider (BiFactory 5), routerTaskProvider (BiFactory 6) and
        // routeTaskProvider (BiFactory 7).
        factory = new BannerControllerFactory(parent.appContextProvider, (InstanceProvider) ClockFactoryHolder.INSTANCE, parent.root.executorProvider, parent.root.scheduledExecutorProvider, resolverProvider, dataStore, parent.metricsProvider, loaderProvider, viewProvider, parent.root.trackerProvider, parent.preferencesProvider, parent.root.lazyCacheProvider);
        bannerProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        bannerTaskProvider = (InstanceProvider) new PairFactory(bannerProvider, ClockFactoryHolder.INSTANCE, 4);
        factory = new SixArgFactory(parent.appContextProvider, parent.root.webViewHostProvider, parent.root.deviceInfoProvider, resolverProvider, dataStore, parent.root.requestQueueProvider, 1);
        promptProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new SevenArgFactory(parent.appContextProvider, parent.root.webViewHostProvider, resolverProvider, dataStore, parent.root.requestQueueProvider, parent.root.eventLogProvider, parent.nameProvider, 2);
        buttonProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // promptProvider and buttonProvider with ClockFactoryHolder.INSTANCE feed ThreeArgFactory
        // with ints 16, 15, 14 and 13, which produce sidebarProvider, headerProvider,
        // windowProvider and sessionInfoProvider.
        factory = new ThreeArgFactory(promptProvider, ClockFactoryHolder.INSTANCE, buttonProvider, 16);
        sidebarProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new BiFactory(threadPool, parent.root.executorProvider, 9);
        footerProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new BiFactory(threadPool, parent.root.executorProvider, 11);
        panelProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // The panel set merges panelProvider with the parent's panelListeners set, and
        // panelPresenter reads it together with dataStore. contentProvider then wraps
        // panelPresenter.
        List panelProviders = new ArrayList<>(1);
        List panelSets = new ArrayList<>(1);
        panelSets.add(parent.panelListeners);
        panelProviders.add(panelProvider);
        panelSet = new SetProviderFactory<>(panelProviders, panelSets);
        factory = new BiFactory(panelSet, dataStore, 12);
        panelPresenter = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        contentProvider = (InstanceProvider) new BiFactory(panelPresenter, ClockFactoryHolder.INSTANCE, 3);
        contentTaskProvider = (InstanceProvider) new PairFactory(bannerProvider, ClockFactoryHolder.INSTANCE, 5);
        factory = new ThreeArgFactory(schedulerProvider, ClockFactoryHolder.INSTANCE, jsonProvider, 5);
        contentBindings = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // Six single providers (two from the parent, then sidebar, footer, content, contentTask)
        // and three sets (two from the parent, then contentBindings), matching the capacities.
        List contentProviders = new ArrayList<>(6);
        List contentSets = new ArrayList<>(3);
        contentProviders.add(parent.contentListener);
        contentProviders.add(parent.secondaryContentListener);
        contentSets.add(parent.contentListeners);
        contentSets.add(parent.extraContentListeners);
        contentProviders.add(sidebarProvider);
        contentProviders.add(footerProvider);
        contentProviders.add(contentProvider);
        contentProviders.add(contentTaskProvider);
        contentSets.add(contentBindings);
        contentSet = new SetProviderFactory<>(contentProviders, contentSets);
        factory = new SingleArgFactory(contentSet, 10);
        // sessionProvider consumes the combined content set. localeProvider is built on top of it,
        // so this line has to come before the locale, task, window and router bindings that read
        // localeProvider.
        sessionProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new FourArgFactory(sessionProvider, dataStore, parent.root.scheduledExecutorProvider, ClockFactoryHolder.INSTANCE, 4);
        localeProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // localeProvider feeds three activity-scoped bindings: taskSet (ActivitySetFactory 2),
        // windowTaskProvider (ActivitySetFactory 0) and routerSource (ActivityBindingFactory 0).
        taskSet = (InstanceProvider) new ActivitySetFactory(activityModule, localeProvider, 2);
        pipelineProvider = new PipelineFactory(activityModule, parent.appContextProvider, parent.requestInfoProvider);
        viewHolderProvider = new ViewHolderFactory(activityModule);
        // pageProvider is built from the unwrapped pipelineProvider and viewHolderProvider, both
        // drawn from activityModule. pageTaskProvider then combines activityModule, pageProvider
        // and ClockFactoryHolder.INSTANCE.
        factory = new FiveArgFactory(pipelineProvider, parent.appContextProvider, parent.root.scriptHostProvider, viewHolderProvider, parent.sdkInfoProvider, 4);
        pageProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        pageTaskProvider = (InstanceProvider) new CompositeFactory(activityModule, pageProvider, ClockFactoryHolder.INSTANCE);
        // Five single providers (taskListener, secondaryTaskListener, taskProvider,
        // bannerTaskProvider, pageTaskProvider) and three sets (taskListeners, extraTaskListeners,
        // taskSet).
        List pageProviders = new ArrayList<>(5);
        List pageSets = new ArrayList<>(3);
        pageProviders.add(parent.taskListener);
        pageSets.add(parent.taskListeners);
        pageSets.add(parent.extraTaskListeners);
        pageProviders.add(parent.secondaryTaskListener);
        pageProviders.add(taskProvider);
        pageProviders.add(bannerTaskProvider);
        pageSets.add(taskSet);
        pageProviders.add(pageTaskProvider);
        pageSet = new SetProviderFactory<>(pageProviders, pageSets);
        factory = new SingleArgFactory(pageSet, 12);
        // themeProvider consumes pageSet. It is later an input to sessionStateProvider and
        // dialogProvider and is also handed out directly by getTheme, buildState and the app and
        // overlay controllers.
        themeProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new ThreeArgFactory(promptProvider, ClockFactoryHolder.INSTANCE, buttonProvider, 15);
        headerProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new PairFactory(threadPool, parent.root.executorProvider, 6);
        headerAsyncProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        headerTaskProvider = (InstanceProvider) new BiFactory(bannerProvider, ClockFactoryHolder.INSTANCE, 5);
        // Five single providers (the parent's two header listeners, headerProvider,
        // headerAsyncProvider, headerTaskProvider) and two parent sets. The combined set becomes
        // the only input to layoutProvider.
        List headerProviders = new ArrayList<>(5);
        List headerSets = new ArrayList<>(2);
        headerProviders.add(parent.headerListener);
        headerProviders.add(parent.secondaryHeaderListener);
        headerSets.add(parent.headerListeners);
        headerSets.add(parent.extraHeaderListeners);
        headerProviders.add(headerProvider);
        headerProviders.add(headerAsyncProvider);
        headerProviders.add(headerTaskProvider);
        headerSet = new SetProviderFactory<>(headerProviders, headerSets);
        factory = new SingleArgFactory(headerSet, 9);
        layoutProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new BiFactory(dataStore, parent.root.responseParserProvider, 13);
        layoutDataProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        layoutTaskProvider = (InstanceProvider) new PairFactory(layoutDataProvider, ClockFactoryHolder.INSTANCE, 3);
        // The layout set has one single provider (layoutTaskProvider over layoutDataProvider) and
        // one parent set, and it feeds layoutPresenter.
        List layoutProviders = new ArrayList<>(1);
        List layoutSets = new ArrayList<>(1);
        layoutSets.add(parent.layoutDataListeners);
        layoutProviders.add(layoutTaskProvider);
        layoutSet = new SetProviderFactory<>(layoutProviders, layoutSets);
        factory = new SingleArgFactory(layoutSet, 22);
        layoutPresenter = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // routeProvider reuses mapFactory and storeProvider, the same pair that networkClient's
        // MappedFactory reads.
        factory = new RouteFactory(mapFactory, storeProvider);
        routeProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        routeTaskProvider = (InstanceProvider) new BiFactory(bannerProvider, ClockFactoryHolder.INSTANCE, 7);
        // reportProvider feeds both reportTaskProvider (ActivityBindingFactory 1) and
        // cookieSecondaryProvider (ActivitySetFactory 1).
        factory = new FiveArgFactory(parent.appContextProvider, userProvider, dataStore, parent.root.networkInfoProvider, parent.sdkInfoProvider, 3);
        reportProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        reportTaskProvider = (InstanceProvider) new ActivityBindingFactory(activityModule, reportProvider, 1);
        reportSourceProvider = new ModuleFactory(activityModule, parent.contextProvider, parent.root.networkInfoProvider, dataStore, parent.requestInfoProvider);
        // Eight single providers (four from the parent, then route, routeTask, reportTask,
        // reportSource) and three parent sets. The combined set is the only input to
        // cursorProvider.
        List reportProviders = new ArrayList<>(8);
        List reportSets = new ArrayList<>(3);
        reportProviders.add(parent.reportListener);
        reportProviders.add(parent.secondaryReportListener);
        reportProviders.add(parent.tertiaryReportListener);
        reportSets.add(parent.reportListeners);
        reportSets.add(parent.extraReportListeners);
        reportSets.add(parent.additionalReportListeners);
        reportProviders.add(parent.fallbackReportListener);
        reportProviders.add(routeProvider);
        reportProviders.add(routeTaskProvider);
        reportProviders.add(reportTaskProvider);
        reportProviders.add(reportSourceProvider);
        reportSet = new SetProviderFactory<>(reportProviders, reportSets);
        factory = new SingleArgFactory(reportSet, 13);
        cursorProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // sessionStateProvider depends on themeProvider, and cookieTaskProvider maps it through
        // mapFactory with index 0, so both have to come after themeProvider.
        factory = new SingleArgFactory(themeProvider, 7);
        sessionStateProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        cookieTaskProvider = new MappedFactory(mapFactory, sessionStateProvider, 0);
        factory = new BiFactory(threadPool, parent.root.executorProvider, 10);
        cookieProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new ThreeArgFactory(schedulerProvider, ClockFactoryHolder.INSTANCE, jsonProvider, 8);
        cookieSet = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        cookieSecondaryProvider = (InstanceProvider) new ActivitySetFactory(activityModule, reportProvider, 1);
        // Three single providers (cookieTask, cookie, cookieSecondary) and two sets (the parent's
        // cookieListeners, cookieSet). The combined set feeds headersProvider.
        List cookieProviders = new ArrayList<>(3);
        List cookieSets = new ArrayList<>(2);
        cookieSets.add(parent.cookieListeners);
        cookieProviders.add(cookieTaskProvider);
        cookieProviders.add(cookieProvider);
        cookieSets.add(cookieSet);
        cookieProviders.add(cookieSecondaryProvider);
        cookieBindings = new SetProviderFactory<>(cookieProviders, cookieSets);
        factory = new SingleArgFactory(cookieBindings, 16);
        headersProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // No single providers go into extraHeaders: the parent's headerCallbacks set is its only
        // source.
        List extraHeaderProviders = Collections.emptyList();
        List extraHeaderSets = new ArrayList<>(1);
        extraHeaderSets.add(parent.headerCallbacks);
        extraHeaders = new SetProviderFactory<>(extraHeaderProviders, extraHeaderSets);
        factory = new ExtraHeadersFactory(extraHeaders);
        extraHeadersProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new ThreeArgFactory(promptProvider, ClockFactoryHolder.INSTANCE, buttonProvider, 14);
        windowProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // windowTaskProvider is used as a set provider in windowSets, next to windowProvider as
        // the one single provider.
        windowTaskProvider = new ActivitySetFactory(activityModule, localeProvider, 0);
        List windowProviders = new ArrayList<>(1);
        List windowSets = new ArrayList<>(1);
        windowProviders.add(windowProvider);
        windowSets.add(windowTaskProvider);
        windowSet = new SetProviderFactory<>(windowProviders, windowSets);
        factory = new SingleArgFactory(windowSet, 18);
        windowPresenter = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new PairFactory(threadPool, parent.root.executorProvider, 7);
        routerProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        routerTaskProvider = (InstanceProvider) new BiFactory(bannerProvider, ClockFactoryHolder.INSTANCE, 6);
        routerSource = new ActivityBindingFactory(activityModule, localeProvider, 0);
        // Two single providers (routerProvider, routerTaskProvider) and two sets (the parent's
        // routerListeners, routerSource). The result feeds the unwrapped sessionManager.
        List routerProviders = new ArrayList<>(2);
        List routerSets = new ArrayList<>(2);
        routerSets.add(parent.routerListeners);
        routerProviders.add(routerProvider);
        routerProviders.add(routerTaskProvider);
        routerSets.add(routerSource);
        routerSet = new SetProviderFactory<>(routerProviders, routerSets);
        sessionManager = new SessionManagerFactory(routerSet);
        factory = new ThreeArgFactory(promptProvider, ClockFactoryHolder.INSTANCE, buttonProvider, 13);
        sessionInfoProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        List sessionInfoProviders = new ArrayList<>(1);
        // The session info set has no set sources, only sessionInfoProvider. sessionStateSource
        // combines it with sessionManager.
        List sessionInfoSets = Collections.emptyList();
        sessionInfoProviders.add(sessionInfoProvider);
        sessionInfoSet = new SetProviderFactory<>(sessionInfoProviders, sessionInfoSets);
        factory = new ThreeArgFactory(sessionManager, sessionInfoSet, ClockFactoryHolder.INSTANCE, 19);
        sessionStateSource = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // A chain runs from eventHandlers to bannerBridge, then to bannerSet and bannerBindings
        // (no single providers), then to bannerSource, and finally to routerPresenter together
        // with headersProvider.
        factory = new SingleArgFactory(eventHandlers, 26);
        bannerBridge = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        bannerSet = (InstanceProvider) new SingleArgFactory(bannerBridge, 24);
        List bannerProviders = Collections.emptyList();
        List bannerSets = new ArrayList<>(1);
        bannerSets.add(bannerSet);
        bannerBindings = new SetProviderFactory<>(bannerProviders, bannerSets);
        factory = new SingleArgFactory(bannerBindings, 21);
        bannerSource = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new PairFactory(headersProvider, bannerSource, 9);
        routerPresenter = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // dialogProvider (themeProvider with dataStore) feeds dialogTaskProvider, and that binding
        // is the only entry of dialogBindings behind dialogState.
        factory = new PairFactory(themeProvider, dataStore, 13);
        dialogProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        dialogTaskProvider = (InstanceProvider) new ActivityBindingFactory(activityModule, dialogProvider, 2);
        List dialogProviders = new ArrayList<>(1);
        List dialogSets = Collections.emptyList();
        dialogProviders.add(dialogTaskProvider);
        dialogBindings = new SetProviderFactory<>(dialogProviders, dialogSets);
        factory = new SingleArgFactory(dialogBindings, 23);
        dialogState = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new ThreeArgFactory(schedulerProvider, ClockFactoryHolder.INSTANCE, jsonProvider, 7);
        dialogSource = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // The dialog callback set has no single providers: it merges the parent's dialogCallbacks
        // with dialogSource, and logProvider reads it.
        List dialogCallbackProviders = Collections.emptyList();
        List dialogCallbackSets = new ArrayList<>(2);
        dialogCallbackSets.add(parent.dialogCallbacks);
        dialogCallbackSets.add(dialogSource);
        dialogSet = new SetProviderFactory<>(dialogCallbackProviders, dialogCallbackSets);
        factory = new ThreeArgFactory(parent.contextProvider, dialogSet, dataStore, 20);
        logProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        factory = new ModuleFactory(clock, parent.contextProvider, parent.root.networkInfoProvider, dataStore, parent.root.logConfigProvider);
        logSource = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // logState depends on logSource, so logSource has to be assigned first. Both are then
        // passed to AppControllerFactory.
        factory = new CompositeFactory(lazyCache, parent.contextProvider, logSource);
        logState = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // logTaskProvider binds activityModule to the root executor provider. Merged with the
        // parent's logListeners, it forms logBindings behind logSourceProvider.
        logTaskProvider = (InstanceProvider) new ActivityBindingFactory(activityModule, parent.root.executorProvider, 3);
        List logProviders = new ArrayList<>(1);
        List logSets = new ArrayList<>(1);
        logSets.add(parent.logListeners);
        logProviders.add(logTaskProvider);
        logBindings = new SetProviderFactory<>(logProviders, logSets);
        factory = new SingleArgFactory(logBindings, 17);
        logSourceProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // AppControllerFactory receives sixteen providers and a trailing int. Every local field it
        // reads (layout, theme, headers, log, scheduler, logState, logSource, logSourceProvider)
        // is assigned above.
        factory = new AppControllerFactory(layoutProvider, themeProvider, parent.eventQueueProvider, headersProvider, parent.overlayStateProvider, parent.root.executorProvider, logProvider, schedulerProvider, logState, logSource, parent.root.trackerProvider, logSourceProvider, parent.root.requestQueueProvider, parent.root.responseParserProvider, parent.root.deviceInfoProvider, parent.root.eventLogProvider, 1);
        appProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
        // The ten providers here are the same ones, in the same order, that buildState passes to
        // ComponentState.
        factory = new OverlayControllerFactory(layoutProvider, sessionProvider, themeProvider, cursorProvider, sessionStateSource, parent.overlayStateProvider, extraHeadersProvider, headersProvider, dialogState, windowPresenter, 1);
        overlayProvider = !(factory instanceof CachingProvider) ? new CachingProvider<>(factory) : factory;
    }

    /**
     * Assembles a ComponentRuntime from three groups: an EventBundle, a ListenerGroup, and loose
     * values. Module values flagged by requireNonNull throw NullPointerException with the given
     * message when null, before anything is built.
     */
    @Override
    public final ComponentRuntime buildRuntime() {
        Resolver resolver = (Resolver) appContext.resolver;
        Objects.requireNonNull(resolver, "Cannot return null from a non-@Nullable @Provides method");
        // appContext.dataStore is read and checked three separate times, as store, sessionStore
        // and runtimeStore, and each read goes to a different consumer.
        DataStore store = (DataStore) appContext.dataStore;
        Objects.requireNonNull(store, "Cannot return null from a non-@Nullable @Provides method");
        // Calling get() on eventHandlers and cursorProvider resolves the full listener and report
        // sets behind them.
        EventDispatcher dispatcher = eventHandlers.get();
        CursorMonitor cursor = cursorProvider.get();
        FormatInfo formatInfo = parent.configuration.formatInfo;
        DataStore sessionStore = (DataStore) appContext.dataStore;
        Objects.requireNonNull(sessionStore, "Cannot return null from a non-@Nullable @Provides method");
        String identifier = appContext.getIdentifier();
        LocationInfo location = parent.locationProvider.get();
        ContentSource source = appContext.getSource();
        SessionContext sessionContext = new SessionContext(sessionStore, identifier, location, source);
        WorkerPool workerPool = threadPool.get();
        // The observer set holds every configured download listener from parent.configuration plus
        // the parent's download observer, which is bound to SharedExecutors.background. A null
        // background executor throws before that binding is added.
        ImmutableItemSetBuilder observerBuilder = new ImmutableItemSetBuilder<>(2);
        observerBuilder.addAll(parent.configuration.downloadListeners);
        DownloadObserver downloadObserver = parent.downloadObserverProvider.get();
        TaskExecutor background = SharedExecutors.background;
        Objects.requireNonNull(background, "Cannot return null from a non-@Nullable @Provides method");
        observerBuilder.add(new ListenerBinding<>(downloadObserver, background));
        ImmutableItemSet observers = observerBuilder.build();
        ObserverGroup observerGroup = new ObserverGroup(observers);
        EventBundle eventBundle = new EventBundle(resolver, store, dispatcher, cursor, formatInfo, sessionContext, workerPool, observerGroup);
        Context context = parent.contextProvider.get();
        BaseModule baseModule = this.activityModule;
        // Only screenState is passed through requireNonNull; userInfo goes to the runtime exactly
        // as it was read from the activity module.
        UserInfo userInfo = (UserInfo) baseModule.userInfo;
        ScreenState screenState = (ScreenState) baseModule.screenState;
        Objects.requireNonNull(screenState, "Cannot return null from a non-@Nullable @Provides method");
        // The listener set holds the locale monitor as a singleton binding and the page
        // controller, both on SharedExecutors.foreground. The builder is given an initial size of
        // 2, the same as the observer builder.
        ImmutableItemSetBuilder listenerBuilder = new ImmutableItemSetBuilder<>(2);
        LocaleMonitor localeMonitor = localeProvider.get();
        Objects.requireNonNull(activityModule);
        TaskExecutor foreground = SharedExecutors.foreground;
        Set localeListeners = Collections.singleton(new ListenerBinding<>(localeMonitor, foreground));
        Objects.requireNonNull(localeListeners, "Cannot return null from a non-@Nullable @Provides method");
        listenerBuilder.addAll(localeListeners);
        PageController pageController = pageProvider.get();
        listenerBuilder.add(new ListenerBinding<>(pageController, foreground));
        ImmutableItemSet listenerSet = listenerBuilder.build();
        ListenerGroup listenerGroup = new ListenerGroup(listenerSet);
        // These last values come from session, queue and telemetry providers and from a third read
        // of appContext.dataStore, and they fill the tail of the ComponentRuntime argument list.
        SessionStateSource sessionState = sessionStateSource.get();
        EventQueue eventQueue = parent.eventQueueProvider.get();
        SessionStateHolder sessionStateHolder = sessionStateProvider.get();
        DataStore runtimeStore = (DataStore) appContext.dataStore;
        Objects.requireNonNull(runtimeStore, "Cannot return null from a non-@Nullable @Provides method");
        Telemetry telemetry = parent.root.telemetryProvider.get();
        return new ComponentRuntime(eventBundle, context, userInfo, screenState, listenerGroup, sessionState, eventQueue, sessionStateHolder, runtimeStore, telemetry);
    }

    /**
     * Passes the same ten providers, in the same order, that OverlayControllerFactory receives in
     * the constructor, and calls get() on each in turn.
     */
    @Override
    public final ComponentState buildState() {
        return new ComponentState(
                layoutProvider.get(),
                sessionProvider.get(),
                themeProvider.get(),
                cursorProvider.get(),
                sessionStateSource.get(),
                parent.overlayStateProvider.get(),
                extraHeadersProvider.get(),
                headersProvider.get(),
                dialogState.get(),
                windowPresenter.get()
        );
    }

    /**
     * Each getter below returns the value of one provider field. Nothing else is read or checked,
     * so any null or exception comes from that provider.
     */
    @Override
    public final EventDispatcher getSettings() {
        return eventHandlers.get();
    }

    @Override
    public final ThemeMonitor getTheme() {
        return themeProvider.get();
    }

    @Override
    public final LayoutMonitor getColorScheme() {
        return layoutProvider.get();
    }

    @Override
    public final SessionMonitor getLocalizer() {
        return sessionProvider.get();
    }

    @Override
    public final HeadersMonitor getHeaders() {
        return headersProvider.get();
    }

    /**
     * routerPresenter is read only here; buildState and the overlay controller do not use it.
     */
    @Override
    public final RouterPresenter getRouter() {
        return routerPresenter.get();
    }

    @Override
    public final DialogState getSessionState() {
        return dialogState.get();
    }

    /**
     * appProvider and overlayProvider are each read only by their own getter.
     */
    @Override
    public final AppController getWindowManager() {
        return appProvider.get();
    }

    @Override
    public final OverlayController getLayoutManager() {
        return overlayProvider.get();
    }
}
