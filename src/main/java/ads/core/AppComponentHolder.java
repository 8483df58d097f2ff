/*
 * Builds a per-ad object graph on top of an AppComponent: the constructor turns the shared app
 * bindings, a ClockModule and a ViewBinder into one Provider field per binding, each built from
 * providers assigned earlier. Data flows upward in layers: request and response factories feed
 * trackers, recorders and session objects, those feed listener bindings, the bindings are grouped
 * into SetFactory sets, and each set feeds an emitter. The emitters, trackers, session manager and
 * web client then converge on the adController provider, which is assigned last. The lazyCache,
 * stateStore and eventLog instances are created here and handed to several factories, and getState
 * exposes the load emitter.
 */
package ads.core;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;

public final class AppComponentHolder extends ComponentBase {

  /**
   * Source of the app-wide inputs, both appComponent.core services and the app's own listener
   * bindings and sets, read throughout the constructor.
   */
  public final AppComponent appComponent;
  /**
   * One LazyCache passed to three factories, for rendererImpressionListener, rendererShowListener
   * and clickOverlayListener, so those bindings share it.
   */
  public final caching.LazyCache lazyCache = new caching.LazyCache(6);
  public final ClockModule clock;
  public final ViewBinder viewBinder;
  /**
   * Created in the constructor and, in this class, handed only to the clientManager factory.
   */
  public final state.StateStore stateStore;
  /**
   * Handed only to the webClient factory in this class.
   */
  public final logging.EventLog eventLog;
  /**
   * Stored without the DoubleCheck wrap, and the most shared input here: renderer, session,
   * config, tracker, preload, router, activity and web-client factories all take it.
   */
  public final Provider<RequestInfo> requestInfo;
  /**
   * Raw-typed provider; its only readers here are the renderer impression and show bindings, both
   * built together with lazyCache.
   */
  public final Provider renderer;
  public final Provider<ListenerBinding<ImpressionListener>> rendererImpressionListener;
  public final Provider<Settings> settings;
  public final Provider<JSONObject> requestJson;
  public final Provider<SessionInfo> sessionInfo;
  public final Provider<SessionStore> sessionStore;
  public final Provider<SessionConfig> sessionConfig;
  public final Provider<SessionManager> sessionManager;
  /**
   * Set-valued providers like this one are either whole sets produced by a factory or SetFactory
   * groups assembled in the constructor from single bindings plus other sets.
   */
  public final Provider<Set<ListenerBinding<ImpressionListener>>> sessionImpressionListeners;
  public final Provider<Set<ListenerBinding<ImpressionListener>>> impressionListeners;
  public final Provider<ImpressionEmitter> impressionEmitter;
  public final Provider<EventRecorder> eventRecorder;
  public final Provider<ListenerBinding<ClickListener>> recorderClickListener;
  public final Provider<AdResponse> adResponse;
  public final Provider<AdConfig> adConfig;
  public final Provider<ConfigLoader> configLoader;
  public final Provider<View> view;
  public final Provider<InteractionTracker> interactionTracker;
  public final Provider<ListenerBinding<ClickListener>> trackerClickListener;
  public final Provider<Set<ListenerBinding<ClickListener>>> clickListeners;
  public final Provider<ClickEmitter> clickEmitter;
  public final Provider<PingTracker> pingTracker;
  public final Provider<ConversionTracker> conversionTracker;
  public final Provider<ListenerBinding<AdEventListener>> pingAdEventListener;
  public final Provider<ListenerBinding<AdEventListener>> recorderAdEventListener;
  public final Provider<ListenerBinding<AdEventListener>> trackerAdEventListener;
  public final Provider<Set<ListenerBinding<AdEventListener>>> adEventListeners;
  public final Provider<AdEventEmitter> adEventEmitter;
  public final Provider<ListenerBinding<LoadListener>> pingLoadListener;
  public final Provider<ListenerBinding<LoadListener>> recorderLoadListener;
  public final Provider<ListenerBinding<PreloadListener>> recorderPreloadListener;
  public final Provider<Set<ListenerBinding<PreloadListener>>> preloadListeners;
  public final Provider<PreloadEmitter> preloadEmitter;
  public final Provider<ListenerBinding<LoadListener>> preloadLoadListener;
  public final Provider<ListenerBinding<LoadListener>> trackerLoadListener;
  public final Provider<Set<ListenerBinding<LoadListener>>> sessionLoadListeners;
  public final Provider<Set<ListenerBinding<LoadListener>>> loadListeners;
  public final Provider<LoadEmitter> loadEmitter;
  public final Provider<VisibilityListener> visibilityListener;
  public final Provider<ListenerBinding<VisibilityListener>> visibilityBinding;
  public final Provider<Set<ListenerBinding<VisibilityListener>>> visibilityListeners;
  public final Provider<VisibilityEmitter> visibilityEmitter;
  public final Provider<ListenerBinding<ResumeListener>> recorderResumeListener;
  public final Provider<ListenerBinding<ResumeListener>> preloadResumeListener;
  public final Provider<Set<ListenerBinding<ResumeListener>>> resumeListeners;
  public final Provider<ResumeEmitter> resumeEmitter;
  public final Provider<EventRouter> eventRouter;
  public final Provider<Set<ListenerBinding<ShowListener>>> routerShowListeners;
  public final Provider<ListenerBinding<ShowListener>> rendererShowListener;
  public final Provider<ListenerBinding<ShowListener>> trackerShowListener;
  public final Provider<Set<ListenerBinding<ShowListener>>> showListeners;
  public final Provider<ShowEmitter> showEmitter;
  public final Provider<ClickHandler> clickHandler;
  public final Provider<ListenerBinding<events.OverlayListener>> clickOverlayListener;
  public final Provider<ListenerBinding<events.OverlayListener>> recorderOverlayListener;
  public final Provider<Set<ListenerBinding<events.OverlayListener>>> overlayListeners;
  public final Provider<OverlayEmitter> overlayEmitter;
  public final Provider<Set<ListenerBinding<callbacks.AppEventHub.Listener>>> appEventListeners;
  public final Provider<AppEventEmitter> appEventEmitter;
  public final Provider<ListenerBinding<DisposeListener>> pingDisposeListener;
  public final Provider<Set<ListenerBinding<DisposeListener>>> disposeListeners;
  public final Provider<DisposeEmitter> disposeEmitter;
  public final Provider<ListenerBinding<FailureListener>> recorderFailureListener;
  public final Provider<ListenerBinding<FailureListener>> trackerFailureListener;
  public final Provider<Set<ListenerBinding<FailureListener>>> failureListeners;
  public final Provider<FailureEmitter> failureEmitter;
  public final Provider<ListenerBinding<FailureReportListener>> pingFailureReportListener;
  public final Provider<Set<ListenerBinding<FailureReportListener>>> failureReportListeners;
  public final Provider<FailureReporter> failureReporter;
  public final Provider<Set<ListenerBinding<ActivityListener>>> routerActivityListeners;
  public final Provider<Set<ListenerBinding<ActivityListener>>> sessionActivityListeners;
  public final Provider<Set<ListenerBinding<ActivityListener>>> activityListeners;
  public final Provider<ActivityTracker> activityTracker;
  public final Provider<WebClient> webClient;
  public final Provider<services.ClientManager> clientManager;
  public final Provider<Set<ListenerBinding<MediaListener>>> mediaListeners;
  public final Provider<MediaEmitter> mediaEmitter;
  public final Provider<AdController> adController;

  /**
   * Assigns every final field in dependency order; Java's definite-assignment rule rejects reading
   * a final field before it is set, so moving a line above a provider it uses stops the class from
   * compiling. The three arguments are stored first because nearly every later factory reads one
   * of them.
   */
  public AppComponentHolder(AppComponent appComponent, ClockModule clock, ViewBinder viewBinder) {
    this.appComponent = appComponent;
    this.clock = clock;
    this.viewBinder = viewBinder;
    this.stateStore = new state.StateStore(7);
    this.eventLog = new logging.EventLog(6);
    // requestInfo, adResponse, adConfig and view come straight from the clock or viewBinder and,
    // unlike most bindings, are stored without the DoubleCheck wrap.
    this.requestInfo = new RequestInfoFactory(clock);
    // Each cached binding is wrapped in a DoubleCheck unless it already is one.
    Provider factory = new di.TernaryFactory(appComponent.appContext, requestInfo, appComponent.core.rendererFactory, 18);
    // The local is a raw Provider so one variable can hold every factory type; the conditional
    // avoids nesting a second DoubleCheck, and the raw result is assigned to the typed field
    // unchecked.
    this.renderer = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Needs renderer to be assigned already; the same lazyCache and renderer pair is used again
    // for rendererShowListener.
    factory = new CachedBindingFactory(lazyCache, renderer, 1);
    this.rendererImpressionListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new UnaryFactory(appComponent.core.settingsStore, 3);
    this.settings = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new UnaryFactory(requestInfo, 4);
    this.requestJson = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Session chain: sessionInfo needs requestJson, sessionStore and sessionConfig need
    // sessionInfo, and sessionManager needs settings, sessionStore and sessionConfig, which fixes
    // the order of these lines.
    factory = new QuaternaryFactory(requestInfo, appComponent.core.sdkInfo, requestJson, SessionDefaultsHolder.INSTANCE, 0);
    this.sessionInfo = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new BinaryFactory(appComponent.context, sessionInfo, 2);
    this.sessionStore = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new di.TernaryFactory(sessionInfo, settings, ConfigDefaultsHolder.INSTANCE, 4);
    this.sessionConfig = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new QuinaryFactory(settings, sessionStore, appComponent.core.executor, sessionConfig, appComponent.core.clock, 1);
    this.sessionManager = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // One shared ExecutorProvider instance, passed into most listener bindings below; the
    // interaction tracker factory receives it cast to a raw Provider.
    ExecutorProvider executorProvider = ExecutorProviderHolder.INSTANCE;
    // sessionManager yields three listener sets through the same factory shape with requestJson:
    // here for impressions, then for load and for activity listeners, told apart only by the
    // trailing integer.
    factory = new di.TernaryFactory(sessionManager, executorProvider, requestJson, 6);
    this.sessionImpressionListeners = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Each SetFactory takes two lists, individual single-binding providers and collections of
    // set-valued providers; the initial capacities match the items added, here one renderer
    // binding and three sets.
    ArrayList individual = new ArrayList<>(1);
    ArrayList collections = new ArrayList<>(3);
    collections.add(appComponent.baseImpressionListeners);
    collections.add(appComponent.extraImpressionListeners);
    individual.add(rendererImpressionListener);
    collections.add(sessionImpressionListeners);
    // The SetFactory itself is left unwrapped, while the emitter built on it is wrapped.
    this.impressionListeners = new SetFactory<>(individual, collections);
    factory = new UnaryFactory(impressionListeners, 11);
    this.impressionEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // A shared holder instance, wrapped like the rest; eventRecorder then backs the click, ad
    // event, load, preload, resume, overlay and failure bindings.
    factory = EventRecorderProviderHolder.INSTANCE;
    this.eventRecorder = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new BinaryFactory(eventRecorder, appComponent.core.executor, 8);
    this.recorderClickListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // adResponse and adConfig are built from the clock alone; adConfig feeds only configLoader,
    // while adResponse also reaches the trackers.
    this.adResponse = new AdResponseFactory(clock);
    this.adConfig = new AdConfigFactory(clock);
    factory = new QuaternaryFactory(appComponent.core.signalCollector, appComponent.core.eventReporter, requestInfo, adConfig, 28);
    this.configLoader = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    this.view = (Provider) new ViewFactory(viewBinder);
    // The tracker takes twelve inputs, among them configLoader and view, so both must be assigned
    // first; its provider is then reused by the click, ad event, load, show and failure bindings.
    factory = new InteractionTrackerFactory(
        appComponent.context,
        (Provider) executorProvider,
        appComponent.core.executor,
        appComponent.core.scheduledExecutor,
        adResponse,
        requestInfo,
        appComponent.activityMonitor,
        configLoader,
        view,
        appComponent.core.taskRunner,
        appComponent.screenInfo,
        appComponent.core.stateStore);
    this.interactionTracker = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Cast to a raw Provider and stored as is, without the DoubleCheck wrap; the later tracker,
    // preload and visibility bindings assigned with a cast follow the same form.
    this.trackerClickListener = (Provider) new PairFactory(interactionTracker, executorProvider, 4);
    // New lists rather than cleared old ones, so the lists given to the earlier SetFactory are
    // never modified afterwards.
    individual = new ArrayList<>(3);
    collections = new ArrayList<>(2);
    individual.add(appComponent.baseClickListener);
    collections.add(appComponent.baseClickListeners);
    collections.add(appComponent.extraClickListeners);
    individual.add(recorderClickListener);
    individual.add(trackerClickListener);
    this.clickListeners = new SetFactory<>(individual, collections);
    factory = new UnaryFactory(clickListeners, 12);
    this.clickEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // pingTracker and conversionTracker are each built once and reused together by four bindings:
    // ad event, load, dispose and failure report.
    factory = new di.SenaryFactory(appComponent.context, appComponent.core.adLoader, appComponent.core.deviceInfo, adResponse, requestInfo, appComponent.core.signalCollector, 1);
    this.pingTracker = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new SeptenaryFactory(appComponent.context, appComponent.core.adLoader, adResponse, requestInfo,
        appComponent.core.signalCollector, appComponent.core.errorReporter, appComponent.adUnitId, 2);
    this.conversionTracker = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new di.TernaryFactory(pingTracker, executorProvider, conversionTracker, 15);
    this.pingAdEventListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new PairFactory(eventRecorder, appComponent.core.executor, 6);
    this.recorderAdEventListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    this.trackerAdEventListener = (Provider) new BinaryFactory(interactionTracker, executorProvider, 5);
    // Capacity 5 matches the base, extra, ping, recorder and tracker bindings; 2 matches the two
    // app sets.
    individual = new ArrayList<>(5);
    collections = new ArrayList<>(2);
    individual.add(appComponent.baseAdEventListener);
    individual.add(appComponent.extraAdEventListener);
    collections.add(appComponent.baseAdEventListeners);
    collections.add(appComponent.extraAdEventListeners);
    individual.add(pingAdEventListener);
    individual.add(recorderAdEventListener);
    individual.add(trackerAdEventListener);
    this.adEventListeners = new SetFactory<>(individual, collections);
    factory = new UnaryFactory(adEventListeners, 9);
    this.adEventEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new di.TernaryFactory(pingTracker, executorProvider, conversionTracker, 16);
    this.pingLoadListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new BinaryFactory(eventRecorder, appComponent.core.executor, 9);
    this.recorderLoadListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new BinaryFactory(eventRecorder, appComponent.core.executor, 11);
    this.recorderPreloadListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    individual = new ArrayList<>(1);
    collections = new ArrayList<>(1);
    collections.add(appComponent.preloadListeners);
    individual.add(recorderPreloadListener);
    this.preloadListeners = new SetFactory<>(individual, collections);
    // preloadEmitter takes requestInfo besides its set and is then wrapped into listener bindings
    // for load and resume events, so it has to be built before both groups.
    factory = new BinaryFactory(preloadListeners, requestInfo, 12);
    this.preloadEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    this.preloadLoadListener = (Provider) new BinaryFactory(preloadEmitter, executorProvider, 3);
    this.trackerLoadListener = (Provider) new PairFactory(interactionTracker, executorProvider, 5);
    factory = new di.TernaryFactory(sessionManager, executorProvider, requestJson, 5);
    this.sessionLoadListeners = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Six single bindings and three sets, the session set assigned just above among them.
    individual = new ArrayList<>(6);
    collections = new ArrayList<>(3);
    individual.add(appComponent.baseLoadListener);
    individual.add(appComponent.extraLoadListener);
    collections.add(appComponent.baseLoadListeners);
    collections.add(appComponent.extraLoadListeners);
    individual.add(pingLoadListener);
    individual.add(recorderLoadListener);
    individual.add(preloadLoadListener);
    individual.add(trackerLoadListener);
    collections.add(sessionLoadListeners);
    this.loadListeners = new SetFactory<>(individual, collections);
    factory = new UnaryFactory(loadListeners, 10);
    // The wrapped load emitter returned by getState and also an input to eventRouter.
    this.loadEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new BinaryFactory(requestInfo, appComponent.core.eventReporter, 13);
    // Built from requestInfo and the core event reporter, then paired with executorProvider as
    // visibilityBinding.
    this.visibilityListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    this.visibilityBinding = (Provider) new PairFactory(visibilityListener, executorProvider, 3);
    individual = new ArrayList<>(1);
    collections = new ArrayList<>(1);
    collections.add(appComponent.visibilityListeners);
    individual.add(visibilityBinding);
    this.visibilityListeners = new SetFactory<>(individual, collections);
    factory = new UnaryFactory(visibilityListeners, 22);
    this.visibilityEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new PairFactory(eventRecorder, appComponent.core.executor, 8);
    this.recorderResumeListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    this.preloadResumeListener = (Provider) new PairFactory(preloadEmitter, executorProvider, 2);
    individual = new ArrayList<>(2);
    collections = new ArrayList<>(1);
    collections.add(appComponent.resumeListeners);
    individual.add(recorderResumeListener);
    individual.add(preloadResumeListener);
    this.resumeListeners = new SetFactory<>(individual, collections);
    factory = new UnaryFactory(resumeListeners, 15);
    this.resumeEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new di.TernaryFactory(requestInfo, loadEmitter, resumeEmitter, 11);
    // Needs loadEmitter and resumeEmitter, so both emitter chains come first; eventRouter in turn
    // feeds the router's show and activity sets.
    this.eventRouter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // The router's show listeners come as a whole set, so they go into collections below rather
    // than individual.
    this.routerShowListeners = (Provider) new ShowListenerSetFactory(viewBinder, eventRouter);
    factory = new MultiBindingFactory(lazyCache, renderer);
    this.rendererShowListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    this.trackerShowListener = (Provider) new BinaryFactory(interactionTracker, executorProvider, 7);
    // Capacities 6 and 4 match the four app single bindings plus the renderer and tracker
    // bindings, and the three app sets plus the router set.
    individual = new ArrayList<>(6);
    collections = new ArrayList<>(4);
    individual.add(appComponent.primaryShowListener);
    individual.add(appComponent.secondaryShowListener);
    individual.add(appComponent.tertiaryShowListener);
    collections.add(appComponent.primaryShowListeners);
    collections.add(appComponent.secondaryShowListeners);
    collections.add(appComponent.tertiaryShowListeners);
    individual.add(appComponent.fallbackShowListener);
    collections.add(routerShowListeners);
    individual.add(rendererShowListener);
    individual.add(trackerShowListener);
    this.showListeners = new SetFactory<>(individual, collections);
    factory = new UnaryFactory(showListeners, 13);
    this.showEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new UnaryFactory(clickEmitter, 7);
    // clickHandler is built over clickEmitter, and the overlay binding below stores the
    // CachedBindingFactory directly, skipping the DoubleCheck wrap.
    this.clickHandler = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    this.clickOverlayListener = new CachedBindingFactory(lazyCache, clickHandler, 0);
    factory = new BinaryFactory(eventRecorder, appComponent.core.executor, 10);
    this.recorderOverlayListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    individual = new ArrayList<>(2);
    collections = new ArrayList<>(1);
    collections.add(appComponent.overlayListeners);
    individual.add(clickOverlayListener);
    individual.add(recorderOverlayListener);
    this.overlayListeners = new SetFactory<>(individual, collections);
    factory = new UnaryFactory(overlayListeners, 16);
    this.overlayEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    collections = new ArrayList<>(1);
    collections.add(appComponent.appEventListeners);
    // Only the app's own set is passed and the individual list is empty; mediaListeners at the end
    // has the same form, and activityListeners uses three sets with no single bindings.
    this.appEventListeners = new SetFactory<>(Collections.emptyList(), collections);
    factory = new AppEventEmitterFactory(appEventListeners);
    this.appEventEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new di.TernaryFactory(pingTracker, executorProvider, conversionTracker, 14);
    this.pingDisposeListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    individual = new ArrayList<>(1);
    individual.add(pingDisposeListener);
    // The reverse form: a single binding and an empty list of sets, as for failureReportListeners.
    this.disposeListeners = new SetFactory<>(individual, Collections.emptyList());
    factory = new UnaryFactory(disposeListeners, 18);
    this.disposeEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new PairFactory(eventRecorder, appComponent.core.executor, 7);
    this.recorderFailureListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    this.trackerFailureListener = (Provider) new BinaryFactory(interactionTracker, executorProvider, 6);
    individual = new ArrayList<>(2);
    collections = new ArrayList<>(1);
    collections.add(appComponent.failureListeners);
    individual.add(recorderFailureListener);
    individual.add(trackerFailureListener);
    this.failureListeners = new SetFactory<>(individual, collections);
    // Stored unwrapped and then passed into failureReporter together with the failure report set
    // and executorProvider.
    this.failureEmitter = new FailureEmitterFactory(failureListeners);
    factory = new di.TernaryFactory(pingTracker, executorProvider, conversionTracker, 13);
    this.pingFailureReportListener = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    individual = new ArrayList<>(1);
    individual.add(pingFailureReportListener);
    this.failureReportListeners = new SetFactory<>(individual, Collections.emptyList());
    factory = new di.TernaryFactory(failureEmitter, failureReportListeners, executorProvider, 19);
    this.failureReporter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // A second MultiBindingFactory, this time over viewBinder and eventRouter instead of lazyCache
    // and renderer.
    this.routerActivityListeners = (Provider) new MultiBindingFactory(viewBinder, eventRouter);
    factory = new di.TernaryFactory(sessionManager, executorProvider, requestJson, 7);
    this.sessionActivityListeners = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    collections = new ArrayList<>(3);
    collections.add(appComponent.activityListeners);
    collections.add(routerActivityListeners);
    collections.add(sessionActivityListeners);
    this.activityListeners = new SetFactory<>(Collections.emptyList(), collections);
    factory = new di.TernaryFactory(appComponent.appContext, activityListeners, requestInfo, 20);
    // Combines the app context, all three activity sets and requestInfo; the tracker is one of
    // adController's inputs.
    this.activityTracker = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new WebClientFactory(eventLog, appComponent.appContext, appComponent.core.sdkInfo,
        requestInfo, appComponent.core.httpClient);
    // webClient needs eventLog and the core HTTP client; clientManager then needs webClient and
    // stateStore, and both go into adController.
    this.webClient = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new ClientManagerFactory(stateStore, appComponent.appContext, webClient);
    this.clientManager = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    collections = new ArrayList<>(1);
    collections.add(appComponent.mediaListeners);
    this.mediaListeners = new SetFactory<>(Collections.emptyList(), collections);
    factory = new UnaryFactory(mediaListeners, 17);
    this.mediaEmitter = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new ControllerFactory(adEventEmitter, clickEmitter, appComponent.adListenerRegistry, overlayEmitter,
        appComponent.overlayRegistry, appComponent.core.executor, activityTracker, sessionManager, clientManager,
        webClient, appComponent.core.taskRunner, mediaEmitter, appComponent.core.signalCollector,
        appComponent.core.eventReporter, appComponent.core.deviceInfo, appComponent.core.errorReporter, 1);
    // Assigned last because it draws on the ad event, click, overlay and media emitters,
    // activityTracker, sessionManager, clientManager and webClient, along with app registries and
    // core services.
    this.adController = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
  }

  @Override
  public final LoadEmitter getState() {
    return loadEmitter.get();
  }
}
