/*
 * Wires an object graph of providers. The constructor builds each provider from earlier ones, from
 * the dataSource and host arguments, and from providers exposed by the parent w70 and its o2 root.
 * Most providers are stored wrapped in cn1. Groups of providers are merged into gn1 set providers,
 * and each of those feeds one consumer such as the filter, kit, validator, mapper, resolver,
 * index, router, guard, queue or channel provider. The overriding accessor methods get values by
 * calling a() on those fields, and j() assembles a jh0 by hand from the dataSource, the host, the
 * parent and several providers.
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

/**
 * Every field is final and is assigned exactly once in the constructor. The parent reference is
 * kept so the accessors, h(), i() and j() in particular, can still reach providers owned by w70
 * and its o2 root after construction.
 */
public final class AppComponentImpl extends kh0 {

  public final w70 parent;
  /**
   * One instance shared by three providers: cacheRaw (dc0, flag 1), scannerRaw (r60) and
   * hookAProvider (dc0, flag 0). All three receive the same b3.i_2 object.
   */
  public final b3.i_2 bufferPool = new b3.i_2(6);
  public final zz0 dataSource;
  public final a7.e_2 clock;
  public final f20 host;
  public final z2.d_2 timer;

  /**
   * Stored without the cn1 wrapper, so every a() call goes straight to sb0. It is passed to more
   * providers below than any other field.
   */
  public final in1<h01> settingsProvider;
  public final in1 contextProvider;
  public final in1<ug0<nd0>> cacheProvider;
  public final in1<tt> networkProvider;
  public final in1<JSONObject> configJsonProvider;
  public final in1<fc> deviceInfoProvider;
  public final in1<g90> sessionProvider;
  public final in1<f90> eventProvider;
  public final in1<i90> batchProvider;
  public final in1<Set<ug0<nd0>>> registryProvider;
  public final in1<f50> tokenProvider;
  public final in1<y80> profileProvider;
  public final in1<ug0<nd0>> profileEntryProvider;
  public final in1<Set<ug0<nd0>>> profileEntrySetProvider;
  public final in1<od0> filterProvider;
  public final in1<ff0> policyProvider;
  public final in1<ug0<wc0>> requestProvider;
  public final in1<n01> headerProvider;
  public final in1<j01> footerProvider;
  public final in1<u01> layoutProvider;
  public final in1<View> viewProvider;
  public final in1<c90> listenerProvider;
  public final in1<ug0<wc0>> requestHolderProvider;
  public final in1<xm0> storageProvider;
  public final in1<fq0> storageRefProvider;
  public final in1<ug0<ld0>> loaderProvider;
  public final in1<ug0<ld0>> loaderAltProvider;
  public final in1<ug0<pe0>> pollerProvider;
  public final in1<Set<ug0<pe0>>> pollerSetProvider;
  public final in1<oe0> sinkProvider;
  public final in1<ug0<ld0>> streamProvider;
  public final in1<ug0<ld0>> streamAltProvider;
  public final in1<Set<ug0<ld0>>> streamSetProvider;
  public final in1<Set<ug0<ld0>>> streamAltSetProvider;
  public final in1<kd0> kitProvider;
  public final in1<hc0> hookProvider;
  public final in1<Set<ug0<wc0>>> requestSetProvider;
  public final in1<e00> bridgeProvider;
  public final in1<View> viewAltProvider;
  public final in1<ai0> inflaterProvider;
  public final in1<ug0<wc0>> requestRefProvider;
  public final in1<Set<ug0<wc0>>> requestRefSetProvider;
  public final in1<vd0> validatorProvider;
  public final in1<ug0<ah>> reporterProvider;
  public final in1<ug0<ah>> retryProvider;
  public final in1<ug0<ah>> fallbackProvider;
  public final in1<Set<ug0<ah>>> reporterSetProvider;
  public final in1<vc0> mapperProvider;
  public final in1<yg0> formatterProvider;
  public final in1<ug0<yg0>> formatterHolderProvider;
  public final in1<Set<ug0<yg0>>> formatterSetProvider;
  public final in1<xg0> resolverProvider;
  public final in1<ug0<zd0>> scannerProvider;
  public final in1<ug0<zd0>> scannerAltProvider;
  public final in1<yh0> bundleProvider;
  public final in1<ug0<zd0>> bundleHolderProvider;
  public final in1<ug0<zd0>> bundleRefProvider;
  public final in1<Set<ug0<zd0>>> scannerSetProvider;
  public final in1<yd0> indexProvider;
  public final in1<wb0> limitProvider;
  public final in1<ug0<t4.k_2>> hookAProvider;
  public final in1<ug0<t4.k_2>> hookBProvider;
  public final in1<Set<ug0<t4.k_2>>> hookSetProvider;
  public final in1<ug0<t4.k_2>> hookCProvider;
  public final in1<Set<ug0<t4.k_2>>> hookCSetProvider;
  public final in1<ne0> routerProvider;
  public final in1<Set<ug0<n4.p_2.a_2>>> routeSetProvider;
  public final in1<hh0> sorterProvider;
  public final in1<ug0<nf0>> gateProvider;
  public final in1<Set<ug0<nf0>>> gateSetProvider;
  public final in1<Set<ug0<nf0>>> gateAltSetProvider;
  public final in1<mf0> guardProvider;
  public final in1<ug0<id0>> tickerProvider;
  public final in1<ug0<id0>> tickerAltProvider;
  public final in1<Set<ug0<id0>>> tickerSetProvider;
  public final in1<Set<ug0<id0>>> tickerAltSetProvider;
  public final in1<fd0> builderProvider;
  public final in1<ug0<ad0>> paramProvider;
  public final in1<Set<ug0<ad0>>> paramSetProvider;
  public final in1<gd0> gateKeyProvider;
  public final in1<zh0> pipelineProvider;
  public final in1<Set<ug0<zh0>>> pipelineSetProvider;
  public final in1<Set<ug0<zh0>>> pipelineAltSetProvider;
  public final in1<tg0> queueProvider;
  public final in1<rh0> cursorProvider;
  public final in1<Set<ug0<hc>>> observerSetProvider;
  public final in1<Set<ug0<hc>>> observerAltSetProvider;
  public final in1<vg0> emitterProvider;
  public final in1<yz> cacheRefProvider;
  public final in1<s4.b_2> holderProvider;
  public final in1<ug0<jf0>> writerProvider;
  public final in1<Set<ug0<jf0>>> writerSetProvider;
  public final in1<if0> channelProvider;
  public final in1<am0> engineProvider;

  /**
   * Statements run in dependency order, and each provider is built only after every field it takes
   * has been assigned. Moving a statement earlier than a field it reads would not compile, because
   * a blank final field cannot be read by simple name or as this.name before its assignment.
   */
  public AppComponentImpl(

      w70 parent,

      zz0 dataSource,
      f20 host) {
    super();
    this.parent = parent;

    // Used only once, as the first argument of the s60 that becomes profileEntryProvider.
    z2.d_2 holderFactory = new z2.d_2(7);

    this.dataSource = dataSource;
    this.host = host;

    this.clock = new a7.e_2(7);

    this.timer = new z2.d_2(6);

    this.settingsProvider = new sb0(dataSource);

    in1<Context> contextSource = parent.R;

    in1<tl1> tlSource = parent.o2.n0;
    in1 contextRaw =
        new a5.d_2(contextSource, this.settingsProvider, tlSource, 18);
    Object uninitializedMarker = cn1.c;
    // Wraps the raw provider in cn1 unless it already is one, so a cn1 is never nested inside
    // another cn1. The same test is repeated for nearly every field below.
    this.contextProvider = !(contextRaw instanceof cn1) ? new cn1<>(contextRaw) : contextRaw;

    in1 cacheRaw =
        new dc0(
            this.bufferPool, this.contextProvider, 1);
    this.cacheProvider = !(cacheRaw instanceof cn1) ? new cn1<>(cacheRaw) : cacheRaw;

    in1<pt> configSource = parent.o2.o0;
    e80 networkRaw = new e80(configSource, 3);
    // Same check as the one above, written the other way round: the value is kept if it is already
    // a cn1 and wrapped otherwise. The double cast through raw in1 only restores the generic type
    // for the field.
    this.networkProvider =
        (Object) networkRaw instanceof cn1 ? (in1<tt>) (in1) networkRaw : new cn1<>(networkRaw);

    e80 configJsonRaw = new e80(this.settingsProvider, 4);
    this.configJsonProvider =
        (Object) configJsonRaw instanceof cn1
            ? (in1<JSONObject>) (in1) configJsonRaw
            : new cn1<>(configJsonRaw);

    in1<v10> deviceInfoSource = parent.o2.i;
    // A static value shared with any other user of uh0.a, not a per-component instance.
    ar infoArg = uh0.a;
    in1 deviceInfoRaw =
        new k90(
            this.settingsProvider,
            deviceInfoSource,
            this.configJsonProvider,
            infoArg,
            0);
    this.deviceInfoProvider =
        !(deviceInfoRaw instanceof cn1) ? new cn1<>(deviceInfoRaw) : deviceInfoRaw;

    in1<Context> contextArg = parent.f;
    q00 sessionRaw = new q00(contextArg, this.deviceInfoProvider, 2);
    this.sessionProvider =
        (Object) sessionRaw instanceof cn1 ? (in1<g90>) (in1) sessionRaw : new cn1<>(sessionRaw);

    xa0 eventArg = f21.a;
    in1 eventRaw =
        new a5.d_2(
            this.deviceInfoProvider, this.networkProvider, eventArg, 4);
    this.eventProvider = !(eventRaw instanceof cn1) ? new cn1<>(eventRaw) : eventRaw;

    // parent.o2 is read once into a local here, so the executor and the scheduler both come from
    // the same root object.
    z70 rootForBatch = parent.o2;
    in1<Executor> executorSource = rootForBatch.p;
    in1<j5.c_2> schedulerSource = rootForBatch.r;
    ji0 batchRaw =
        new ji0(
            this.networkProvider,
            this.sessionProvider,
            executorSource,
            this.eventProvider,
            schedulerSource,
            1);
    this.batchProvider =
        (Object) batchRaw instanceof cn1 ? (in1<i90>) (in1) batchRaw : new cn1<>(batchRaw);

    // This single static value is passed to many of the providers below, including the d90
    // listener (cast to in1), the storage-based a5.d_2 providers and the listener-based q00/q60
    // providers. All of them receive the identical object.
    h80 fixedArg = g21.a;
    in1 registryRaw =
        new a5.d_2(
            this.batchProvider,
            fixedArg,
            this.configJsonProvider,
            6);
    this.registryProvider =
        !(registryRaw instanceof cn1) ? new cn1<>(registryRaw) : registryRaw;

    // host feeds tokenProvider, and tokenProvider feeds profileProvider. None of the three is
    // wrapped in cn1, and tokenProvider is later reused by bundleRaw.
    this.tokenProvider = new qh0(host);
    this.profileProvider = new fm0(this.tokenProvider);
    in1 profileEntryRaw =
        new s60(holderFactory, this.profileProvider);
    this.profileEntryProvider = (in1<ug0<nd0>>) (in1) profileEntryRaw;

    int setFlag = gn1.c;
    // gn1 takes two lists. The first holds providers whose field type is a single ug0 value, and
    // the second holds providers typed as whole Sets. Here the capacities 2 and 3 match the adds:
    // cacheProvider and profileEntryProvider go into the first list, while E1, F1 and
    // registryProvider go into the second.
    ArrayList providers1 = new ArrayList<>(2);
    ArrayList extras1 = new ArrayList<>(3);
    extras1.add(parent.E1);
    extras1.add(parent.F1);
    providers1.add(this.cacheProvider);
    extras1.add(this.registryProvider);
    providers1.add(this.profileEntryProvider);
    // The merged set feeds filterProvider, and that in turn feeds pipelineProvider and the e70
    // built in j().
    this.profileEntrySetProvider = new gn1<>(providers1, extras1);

    in1 filterRaw =
        new e80(this.profileEntrySetProvider, 11);
    this.filterProvider = !(filterRaw instanceof cn1) ? new cn1<>(filterRaw) : filterRaw;

    // gf0.a is static. Wrapping it here gives this component its own cn1 around it. policyProvider
    // is then paired with parent.o2.p to build the request, loaderAlt, poller, retry, hookB and
    // ticker providers.
    in1 policyArg = gf0.a;
    this.policyProvider = !(policyArg instanceof cn1) ? new cn1<>(policyArg) : policyArg;

    in1<Executor> executorArg = parent.o2.p;
    q00 requestRaw = new q00(this.policyProvider, executorArg, 8);
    this.requestProvider =
        (Object) requestRaw instanceof cn1
            ? (in1<ug0<wc0>>) (in1) requestRaw
            : new cn1<>(requestRaw);

    // Both are built directly over dataSource without cn1. headerProvider is later passed by
    // simple name into d90, a5.u_2 and ml0.
    this.headerProvider = new vb0(dataSource);
    this.footerProvider = new ub0(dataSource);
    z70 rootForLayout = parent.o2;
    in1<zq0> zqSource = rootForLayout.Q;
    in1<n31> n31Source = rootForLayout.R;
    in1 layoutRaw =
        new k90(
            zqSource,
            n31Source,
            this.settingsProvider,
            this.footerProvider,
            28);
    this.layoutProvider = !(layoutRaw instanceof cn1) ? new cn1<>(layoutRaw) : layoutRaw;

    // The n80 over host is stored unwrapped; the double cast only retypes it as a View provider.
    this.viewProvider = (in1<View>) (in1) new n80(host);

    in1<Context> contextArg2 = parent.f;
    z70 rootForListener = parent.o2;
    in1<Executor> executorArg2 = rootForListener.p;
    in1<ScheduledExecutorService> schedulerArg = rootForListener.n;
    in1<m31> m31Source = parent.V0;
    in1<h51> h51Source = rootForListener.O;
    in1<pm> pmSource = parent.c1;
    in1<a7.e_2> clockSource = rootForListener.i0;
    // fixedArg is an h80 and is passed here through a raw in1 cast. The resulting listenerProvider
    // is shared by five providers: requestHolder, streamAlt, fallback, scannerAlt and tickerAlt.
    // Each takes it together with fixedArg and a different trailing int.
    in1 d90Raw =
        new d90(
            contextArg2,
            (in1) fixedArg,
            executorArg2,
            schedulerArg,
            headerProvider,
            this.settingsProvider,
            m31Source,
            this.layoutProvider,
            this.viewProvider,
            h51Source,
            pmSource,
            clockSource);
    this.listenerProvider = !(d90Raw instanceof cn1) ? new cn1<>(d90Raw) : d90Raw;

    this.requestHolderProvider =
        (in1<ug0<wc0>>) (in1) new q60(this.listenerProvider, fixedArg, 4);

    in1<Context> contextArg3 = parent.f;
    z70 rootForStorage = parent.o2;
    in1<w01> w01Source = rootForStorage.h0;
    in1<dn0> dn0Source = rootForStorage.S;
    in1<zq0> zqSource2 = parent.o2.Q;
    in1 a5uRaw =
        new a5.u_2(
            contextArg3,
            w01Source,
            dn0Source,
            headerProvider,
            this.settingsProvider,
            zqSource2,
            1);
    // storageProvider and storageRefProvider are always used as a pair. The same a5.d_2 shape is
    // built four times from them, for loader (16), reporter (15), gate (14) and param (13).
    this.storageProvider =
        !(a5uRaw instanceof cn1) ? new cn1<>(a5uRaw) : a5uRaw;

    in1<Context> contextArg4 = parent.f;
    in1<w01> w01Source2 = parent.o2.h0;
    in1<zq0> zqSource3 = parent.o2.Q;
    in1<b31> b31Source = parent.o2.o;
    in1<String> stringSource = parent.k;
    in1 storageRefRaw =
        new ml0(
            contextArg4,
            w01Source2,
            headerProvider,
            this.settingsProvider,
            zqSource3,
            b31Source,
            stringSource,
            2);
    this.storageRefProvider =
        !(storageRefRaw instanceof cn1) ? new cn1<>(storageRefRaw) : storageRefRaw;

    in1 loaderRaw =
        new a5.d_2(
            this.storageProvider,
            fixedArg,
            this.storageRefProvider,
            16);
    this.loaderProvider = !(loaderRaw instanceof cn1) ? new cn1<>(loaderRaw) : loaderRaw;

    in1<Executor> executorArg3 = parent.o2.p;
    in1 loaderAltRaw =
        new q00(this.policyProvider, executorArg3, 9);
    this.loaderAltProvider =
        !(loaderAltRaw instanceof cn1) ? new cn1<>(loaderAltRaw) : loaderAltRaw;

    in1<Executor> executorArg4 = parent.o2.p;
    in1 pollerRaw =
        new q00(this.policyProvider, executorArg4, 11);
    this.pollerProvider =
        !(pollerRaw instanceof cn1) ? new cn1<>(pollerRaw) : pollerRaw;

    // One single provider (pollerProvider) plus one set from parent.P1. The result feeds
    // sinkProvider together with settingsProvider.
    ArrayList providers2 = new ArrayList<>(1);
    ArrayList extras2 = new ArrayList<>(1);
    extras2.add(parent.P1);
    providers2.add(this.pollerProvider);
    this.pollerSetProvider = new gn1<>(providers2, extras2);

    in1 sinkRaw =
        new q00(this.pollerSetProvider, this.settingsProvider, 12);
    this.sinkProvider = !(sinkRaw instanceof cn1) ? new cn1<>(sinkRaw) : sinkRaw;

    this.streamProvider =
        (in1<ug0<ld0>>) (in1) new q00(this.sinkProvider, fixedArg, 3);

    this.streamAltProvider =
        (in1<ug0<ld0>>) (in1) new q60(this.listenerProvider, fixedArg, 5);

    // This is one of four a5.d_2 providers built from batchProvider, fixedArg and
    // configJsonProvider. The others are registry (6), hookSet (8) and observerSet (7).
    in1 streamSetRaw =
        new a5.d_2(
            this.batchProvider,
            fixedArg,
            this.configJsonProvider,
            5);
    this.streamSetProvider =
        !(streamSetRaw instanceof cn1) ? new cn1<>(streamSetRaw) : streamSetRaw;

    // The capacities 6 and 3 match exactly what is added. L1, M1, loader, loaderAlt, stream and
    // streamAlt go into the first list; N1, O1 and streamSet go into the second. Adding a member
    // means adding it to the correct list according to its field type.
    ArrayList providers3 = new ArrayList<>(6);
    ArrayList extras3 = new ArrayList<>(3);
    providers3.add(parent.L1);
    providers3.add(parent.M1);
    extras3.add(parent.N1);
    extras3.add(parent.O1);
    providers3.add(this.loaderProvider);
    providers3.add(this.loaderAltProvider);
    providers3.add(this.streamProvider);
    providers3.add(this.streamAltProvider);
    extras3.add(this.streamSetProvider);
    // The chain runs from this set to kitProvider and then to hookProvider. hookProvider is
    // consumed by three host-based providers (oh0 with flags 2 and 0, lh0 with flag 0) and also by
    // host.u inside j().
    this.streamAltSetProvider = new gn1<>(providers3, extras3);

    in1 kitRaw =
        new e80(this.streamAltSetProvider, 10);
    this.kitProvider = (Object) kitRaw instanceof cn1 ? (in1<kd0>) (in1) kitRaw : new cn1<>(kitRaw);

    in1<ScheduledExecutorService> scheduledArg = parent.o2.n;
    in1 hookRaw =
        new k90(
            this.kitProvider,
            this.settingsProvider,
            scheduledArg,
            fixedArg,
            4);
    this.hookProvider = !(hookRaw instanceof cn1) ? new cn1<>(hookRaw) : hookRaw;

    // This is one of three oh0 instances over host. The other two take bundleProvider with flag 1
    // and hookProvider with flag 0.
    this.requestSetProvider =
        (in1<Set<ug0<wc0>>>) (in1) new oh0(host, this.hookProvider, 2);

    in1<Context> contextArg5 = parent.f;
    in1<r01> r01Source = parent.x;
    // Both bridge and viewAlt are built straight from host and stay unwrapped. The inflater below
    // combines them.
    this.bridgeProvider = new ph0(host, contextArg5, r01Source);

    this.viewAltProvider = new nh0(host);

    in1<Context> contextArg6 = parent.f;
    in1<j00> j00Source = parent.o2.F;
    h80 thArg = th0.a;
    in1 inflaterRaw =
        new ji0(
            this.bridgeProvider,
            contextArg6,
            j00Source,
            this.viewAltProvider,
            thArg,
            4);
    this.inflaterProvider =
        !(inflaterRaw instanceof cn1) ? new cn1<>(inflaterRaw) : inflaterRaw;

    this.requestRefProvider =
        (in1<ug0<wc0>>) (in1)
            new sa0(
                host, this.inflaterProvider, fixedArg);

    // There are five single providers here: G1, K1, request, requestHolder and requestRef. The
    // three sets are H1, I1 and requestSet.
    ArrayList providers4 = new ArrayList<>(5);
    ArrayList extras4 = new ArrayList<>(3);
    providers4.add(parent.G1);
    extras4.add(parent.H1);
    extras4.add(parent.I1);
    providers4.add(parent.K1);
    providers4.add(this.requestProvider);
    providers4.add(this.requestHolderProvider);
    extras4.add(this.requestSetProvider);
    providers4.add(this.requestRefProvider);
    this.requestRefSetProvider = new gn1<>(providers4, extras4);

    in1 requestRefSetRaw =
        new e80(this.requestRefSetProvider, 12);
    // validatorProvider is read by limitProvider, by the ni0 engine, and directly by h() and i().
    this.validatorProvider =
        !(requestRefSetRaw instanceof cn1) ? new cn1<>(requestRefSetRaw) : requestRefSetRaw;

    in1 reporterRaw =
        new a5.d_2(
            this.storageProvider,
            fixedArg,
            this.storageRefProvider,
            15);
    this.reporterProvider =
        !(reporterRaw instanceof cn1) ? new cn1<>(reporterRaw) : reporterRaw;

    in1<Executor> executorArg5 = parent.o2.p;
    in1 retryRaw =
        new q60(this.policyProvider, executorArg5, 6);
    this.retryProvider =
        !(retryRaw instanceof cn1) ? new cn1<>(retryRaw) : retryRaw;

    this.fallbackProvider =
        (in1<ug0<ah>>) (in1) new q00(this.listenerProvider, fixedArg, 5);

    // There are five single providers (Q1, R1, reporter, retry, fallback) and two sets (S1, T1).
    // The merged result becomes the mapperProvider input.
    ArrayList providers5 = new ArrayList<>(5);
    ArrayList extras5 = new ArrayList<>(2);
    providers5.add(parent.Q1);
    providers5.add(parent.R1);
    extras5.add(parent.S1);
    extras5.add(parent.T1);
    providers5.add(this.reporterProvider);
    providers5.add(this.retryProvider);
    providers5.add(this.fallbackProvider);
    this.reporterSetProvider = new gn1<>(providers5, extras5);

    in1 mapperRaw =
        new e80(this.reporterSetProvider, 9);
    this.mapperProvider = !(mapperRaw instanceof cn1) ? new cn1<>(mapperRaw) : mapperRaw;

    in1<n31> n31Source2 = parent.o2.R;
    // The formatter chain goes from formatter to formatterHolder (with fixedArg), then to a set
    // that also takes parent.U1, and finally to resolverProvider, which g() returns.
    in1 formatterRaw =
        new q00(this.settingsProvider, n31Source2, 13);
    this.formatterProvider =
        !(formatterRaw instanceof cn1) ? new cn1<>(formatterRaw) : formatterRaw;

    this.formatterHolderProvider =
        (in1<ug0<yg0>>) (in1) new q60(this.formatterProvider, fixedArg, 3);

    ArrayList providers6 = new ArrayList<>(1);
    ArrayList extras6 = new ArrayList<>(1);
    extras6.add(parent.U1);
    providers6.add(this.formatterHolderProvider);
    this.formatterSetProvider = new gn1<>(providers6, extras6);

    in1 formatterSetRaw =
        new e80(this.formatterSetProvider, 22);
    this.resolverProvider =
        !(formatterSetRaw instanceof cn1) ? new cn1<>(formatterSetRaw) : formatterSetRaw;

    // Takes the same bufferPool and contextProvider pair as cacheRaw at the top, but builds them
    // into an r60 instead.
    in1 scannerRaw =
        new r60(this.bufferPool, this.contextProvider);
    this.scannerProvider = (Object) scannerRaw instanceof cn1 ? (in1<ug0<zd0>>) (in1) scannerRaw : new cn1<>(scannerRaw);

    this.scannerAltProvider =
        (in1<ug0<zd0>>) (in1) new q00(this.listenerProvider, fixedArg, 7);

    in1<Context> contextArg7 = parent.f;
    in1<v10> v10Source2 = parent.o2.i;
    // thArg is the same static th0.a instance already given to inflaterRaw. tokenProvider is also
    // the one behind profileProvider.
    in1 bundleRaw =
        new ji0(
            contextArg7,
            this.tokenProvider,
            this.settingsProvider,
            v10Source2,
            thArg,
            3);
    this.bundleProvider =
        (Object) bundleRaw instanceof cn1 ? (in1<yh0>) (in1) bundleRaw : new cn1<>(bundleRaw);

    this.bundleHolderProvider =
        (in1<ug0<zd0>>) (in1)
            new lh0(
                host, this.bundleProvider, 1);

    in1<Context> contextSource2 = parent.R;
    in1<v10> v10Source3 = parent.o2.i;
    in1<r01> r01Source2 = parent.x;
    // The local alias only carries the field into providers7. The pa0 built next does not take it.
    in1<ug0<zd0>> bundleHolderRef = this.bundleHolderProvider;
    this.bundleRefProvider =
        new pa0(
            host,
            contextSource2,
            v10Source3,
            this.settingsProvider,
            r01Source2);

    // The eight single providers are V1, W1, X1, b2, scanner, scannerAlt, bundleHolder and
    // bundleRef. The three sets are Y1, Z1 and a2. The result feeds indexProvider.
    ArrayList providers7 = new ArrayList<>(8);
    ArrayList extras7 = new ArrayList<>(3);
    providers7.add(parent.V1);
    providers7.add(parent.W1);
    providers7.add(parent.X1);
    extras7.add(parent.Y1);
    extras7.add(parent.Z1);
    extras7.add(parent.a2);
    providers7.add(parent.b2);
    providers7.add(this.scannerProvider);
    providers7.add(this.scannerAltProvider);
    providers7.add(bundleHolderRef);
    providers7.add(this.bundleRefProvider);
    this.scannerSetProvider = new gn1<>(providers7, extras7);

    in1 scannerSetRaw =
        new e80(this.scannerSetProvider, 13);
    this.indexProvider =
        !(scannerSetRaw instanceof cn1) ? new cn1<>(scannerSetRaw) : scannerSetRaw;

    // limitProvider is built from validatorProvider and then feeds hookAProvider. j() also reads
    // it directly.
    in1 limitRaw =
        new e80(this.validatorProvider, 7);
    this.limitProvider = !(limitRaw instanceof cn1) ? new cn1<>(limitRaw) : limitRaw;

    this.hookAProvider =
        new dc0(
            this.bufferPool, this.limitProvider, 0);

    in1<Executor> executorArg6 = parent.o2.p;
    in1 hookBRaw =
        new q00(this.policyProvider, executorArg6, 10);
    this.hookBProvider = !(hookBRaw instanceof cn1) ? new cn1<>(hookBRaw) : hookBRaw;

    in1 hookSetRaw =
        new a5.d_2(
            this.batchProvider,
            fixedArg,
            this.configJsonProvider,
            8);
    this.hookSetProvider =
        !(hookSetRaw instanceof cn1) ? new cn1<>(hookSetRaw) : hookSetRaw;

    this.hookCProvider =
        (in1<ug0<t4.k_2>>) (in1)
            new oh0(
                host, this.bundleProvider, 1);

    // There are three single providers (hookA, hookB, hookC) and two sets (parent.g2 and hookSet).
    // The merged result feeds routerProvider.
    ArrayList providers8 = new ArrayList<>(3);
    ArrayList extras8 = new ArrayList<>(2);
    extras8.add(parent.g2);
    providers8.add(this.hookAProvider);
    providers8.add(this.hookBProvider);
    extras8.add(this.hookSetProvider);
    providers8.add(this.hookCProvider);
    this.hookCSetProvider = new gn1<>(providers8, extras8);

    in1 routerRaw =
        new e80(this.hookCSetProvider, 16);
    this.routerProvider = (Object) routerRaw instanceof cn1 ? (in1<ne0>) (in1) routerRaw : new cn1<>(routerRaw);

    // An empty first list means that parent.h2 is the only contributor to routeSetProvider.
    List noProviders9 = Collections.emptyList();
    ArrayList extras9 = new ArrayList<>(1);
    extras9.add(parent.h2);
    this.routeSetProvider = new gn1<>(noProviders9, extras9);

    in1 sorterRaw =
        new ih0(this.routeSetProvider);
    this.sorterProvider = !(sorterRaw instanceof cn1) ? new cn1<>(sorterRaw) : sorterRaw;

    in1 gateRaw =
        new a5.d_2(
            this.storageProvider,
            fixedArg,
            this.storageRefProvider,
            14);
    this.gateProvider = !(gateRaw instanceof cn1) ? new cn1<>(gateRaw) : gateRaw;

    this.gateSetProvider =
        new oh0(host, this.hookProvider, 0);

    ArrayList providers10 = new ArrayList<>(1);
    ArrayList extras10 = new ArrayList<>(1);
    providers10.add(this.gateProvider);
    extras10.add(this.gateSetProvider);
    // One single provider (gate) and one set (the host-based oh0). The result feeds guardProvider.
    this.gateAltSetProvider = new gn1<>(providers10, extras10);

    in1 guardRaw =
        new e80(this.gateAltSetProvider, 18);
    this.guardProvider = !(guardRaw instanceof cn1) ? new cn1<>(guardRaw) : guardRaw;

    in1<Executor> executorArg7 = parent.o2.p;
    in1 tickerRaw =
        new q60(this.policyProvider, executorArg7, 7);
    this.tickerProvider =
        !(tickerRaw instanceof cn1) ? new cn1<>(tickerRaw) : tickerRaw;

    this.tickerAltProvider =
        (in1<ug0<id0>>) (in1) new q00(this.listenerProvider, fixedArg, 6);

    this.tickerSetProvider =
        new lh0(host, this.hookProvider, 0);

    ArrayList providers11 = new ArrayList<>(2);
    ArrayList extras11 = new ArrayList<>(2);
    extras11.add(parent.i2);
    providers11.add(this.tickerProvider);
    providers11.add(this.tickerAltProvider);
    extras11.add(this.tickerSetProvider);
    // Two single providers (ticker, tickerAlt) and two sets (parent.i2 and tickerSet). The result
    // feeds builderProvider, which is stored unwrapped.
    this.tickerAltSetProvider = new gn1<>(providers11, extras11);

    this.builderProvider = new hd0(this.tickerAltSetProvider);

    in1 paramRaw =
        new a5.d_2(
            this.storageProvider,
            fixedArg,
            this.storageRefProvider,
            13);
    this.paramProvider =
        !(paramRaw instanceof cn1) ? new cn1<>(paramRaw) : paramRaw;

    ArrayList providers12 = new ArrayList<>(1);
    List noExtras12 = Collections.emptyList();
    providers12.add(this.paramProvider);
    // An empty second list means that paramProvider is the only contributor. gateKeyProvider then
    // combines this set with builderProvider and fixedArg.
    this.paramSetProvider = new gn1<>(providers12, noExtras12);

    in1 gateKeyRaw =
        new a5.d_2(
            this.builderProvider,
            this.paramSetProvider,
            fixedArg,
            19);
    this.gateKeyProvider =
        !(gateKeyRaw instanceof cn1) ? new cn1<>(gateKeyRaw) : gateKeyRaw;

    // The chain runs from filter to pipeline (wrapped), then to pipelineSet (an unwrapped e80),
    // then to a gn1 with only that set, and then to queue. cursorProvider finally joins queue with
    // routerProvider.
    in1 pipelineRaw =
        new e80(this.filterProvider, 26);
    this.pipelineProvider = !(pipelineRaw instanceof cn1) ? new cn1<>(pipelineRaw) : pipelineRaw;

    this.pipelineSetProvider =
        (in1<Set<ug0<zh0>>>) (in1) new e80(this.pipelineProvider, 24);

    List noProviders13 = Collections.emptyList();
    ArrayList extras13 = new ArrayList<>(1);
    extras13.add(this.pipelineSetProvider);
    this.pipelineAltSetProvider = new gn1<>(noProviders13, extras13);

    in1 queueRaw =
        new e80(this.pipelineAltSetProvider, 21);
    this.queueProvider = !(queueRaw instanceof cn1) ? new cn1<>(queueRaw) : queueRaw;

    in1 cursorRaw =
        new q60(this.routerProvider, this.queueProvider, 9);
    this.cursorProvider = !(cursorRaw instanceof cn1) ? new cn1<>(cursorRaw) : cursorRaw;

    in1 observerSetRaw =
        new a5.d_2(
            this.batchProvider,
            fixedArg,
            this.configJsonProvider,
            7);
    this.observerSetProvider =
        !(observerSetRaw instanceof cn1) ? new cn1<>(observerSetRaw) : observerSetRaw;

    // An empty first list; the two contributors are parent.m2 and observerSetProvider. The emitter
    // below takes this set together with parent.R and settingsProvider.
    List noProviders14 = Collections.emptyList();
    ArrayList extras14 = new ArrayList<>(2);
    extras14.add(parent.m2);
    extras14.add(this.observerSetProvider);
    this.observerAltSetProvider = new gn1<>(noProviders14, extras14);

    in1<Context> contextSource3 = parent.R;
    in1 emitterRaw =
        new a5.d_2(
            contextSource3, this.observerAltSetProvider, this.settingsProvider, 20);
    this.emitterProvider =
        (Object) emitterRaw instanceof cn1 ? (in1<vg0>) (in1) emitterRaw : new cn1<>(emitterRaw);

    in1<Context> contextSource4 = parent.R;
    in1<v10> v10Source4 = parent.o2.i;
    in1<yl> ylSource = parent.o2.p0;
    // This pa0 takes the component's own timer, whereas the earlier pa0 takes host.
    // cacheRefProvider is then reused by holderProvider and by the engine.
    in1 cacheRefRaw =
        new pa0(
            this.timer,
            contextSource4,
            v10Source4,
            this.settingsProvider,
            ylSource);
    this.cacheRefProvider =
        (Object) cacheRefRaw instanceof cn1 ? (in1<yz>) (in1) cacheRefRaw : new cn1<>(cacheRefRaw);

    in1<Context> contextSource5 = parent.R;
    // clock is used only here, alongside cacheRefProvider.
    in1 holderRaw =
        new sa0(this.clock, contextSource5, this.cacheRefProvider);
    this.holderProvider =
        (Object) holderRaw instanceof cn1 ? (in1<s4.b_2>) (in1) holderRaw : new cn1<>(holderRaw);

    in1<Executor> executorArg8 = parent.o2.p;
    this.writerProvider =
        (in1<ug0<jf0>>) (in1) new lh0(host, executorArg8, 3);

    ArrayList providers15 = new ArrayList<>(1);
    ArrayList extras15 = new ArrayList<>(1);
    extras15.add(parent.n2);
    providers15.add(this.writerProvider);
    // One single provider (the writer over host and the executor) and one set (parent.n2). The
    // result feeds channelProvider.
    this.writerSetProvider = new gn1<>(providers15, extras15);

    in1 writerSetRaw =
        new e80(this.writerSetProvider, 17);
    this.channelProvider = !(writerSetRaw instanceof cn1) ? new cn1<>(writerSetRaw) : writerSetRaw;

    in1<ee0> ee0Source = parent.l2;
    in1<of0> of0Source = parent.f2;
    in1<Executor> executorArg9 = parent.o2.p;
    in1<h51> h51Source2 = parent.o2.O;
    in1<zq0> zqSource4 = parent.o2.Q;
    in1<n31> n31Source3 = parent.o2.R;
    in1<dn0> dn0Source2 = parent.o2.S;
    in1<b31> b31Source2 = parent.o2.o;
    // The engine gathers sixteen providers plus a trailing int, mixing this component's fields
    // with ones from parent and parent.o2. m() is the only accessor that returns it.
    in1 engineRaw =
        new ni0(
            this.mapperProvider,
            this.validatorProvider,
            ee0Source,
            this.routerProvider,
            of0Source,
            executorArg9,
            this.emitterProvider,
            this.batchProvider,
            this.holderProvider,
            this.cacheRefProvider,
            h51Source2,
            this.channelProvider,
            zqSource4,
            n31Source3,
            dn0Source2,
            b31Source2,
            1);
    this.engineProvider = !(engineRaw instanceof cn1) ? new cn1<>(engineRaw) : engineRaw;
  }

  /**
   * Each call pulls nine values through a(), one of them from parent.f2. Whether a call gets fresh
   * objects or shared ones depends on each provider, because the fields wrapped in cn1 and the
   * unwrapped ones are reached the same way.
   */
  @Override
  public final qt0 h() {
    return new qt0(
        mapperProvider.a(),
        kitProvider.a(),
        validatorProvider.a(),
        indexProvider.a(),
        parent.f2.a(),
        routerProvider.a(),
        sorterProvider.a(),
        guardProvider.a(),
        gateKeyProvider.a());
  }

  /**
   * Takes the same nine values in the same order as h(), but passes them to mt0.
   */
  @Override
  public final mt0 i() {
    return new mt0(
        mapperProvider.a(),
        kitProvider.a(),
        validatorProvider.a(),
        indexProvider.a(),
        parent.f2.a(),
        routerProvider.a(),
        sorterProvider.a(),
        guardProvider.a(),
        gateKeyProvider.a());
  }

  @Override
  public final jh0 j() {
    // A null from dataSource.p or dataSource.q throws NullPointerException with the given message
    // here, before any other provider is called.
    n01 headerData = (n01) dataSource.p;
    Objects.requireNonNull(headerData, "Cannot return null from a non-@Nullable @Provides method");
    h01 clockData = (h01) dataSource.q;
    Objects.requireNonNull(clockData, "Cannot return null from a non-@Nullable @Provides method");
    od0 filterValue = filterProvider.a();
    yd0 indexValue = indexProvider.a();
    fz0 fzSource = parent.e.n;
    // dataSource.q is read and null-checked a second time for sc0, separately from clockData.
    // sessionName and infoValue, read next, have no null check.
    h01 clockCopy = (h01) dataSource.q;
    Objects.requireNonNull(clockCopy, "Cannot return null from a non-@Nullable @Provides method");
    String sessionName = dataSource.l();
    lr0 lrValue = parent.S0.a();
    j01 infoValue = dataSource.j();
    sc0 scValue = new sc0(clockCopy, sessionName, lrValue, infoValue);
    ff0 policyValue = policyProvider.a();
    int capacity = n91.q;
    // The builder, given a size of 2, gets parent.e.f through e() and one ug0 pairing the layout
    // value with b20.a through d(). f() then yields the list wrapped by ae0.
    m91 builder = new m91<>(2);
    builder.e(parent.e.f);
    do0 layoutValue = parent.y.a();
    rb1 rbValue = b20.a;
    Objects.requireNonNull(rbValue, "Cannot return null from a non-@Nullable @Provides method");
    builder.d(new ug0<>(layoutValue, rbValue));
    n91 componentList = builder.f();
    ae0 ae0Value = new ae0(componentList);
    // Eight values go into e70, in the order its constructor takes them. The filter and index
    // values come from the same fields that a() and indexProvider serve elsewhere.
    e70 engine = new e70(headerData, clockData, filterValue, indexValue, fzSource, scValue, policyValue, ae0Value);
    Context contextValue = parent.R.a();
    // host.q is cast without a null check, unlike host.p below, which is checked.
    f50 hostValue = (f50) host.q;
    m91 builder2 = new m91<>(2);
    // host.u turns the hook value into a Set. A null result throws NullPointerException before
    // builder2 is filled. The inflater value paired with b20.f then goes in as a second entry.
    Set setValue = host.u(hookProvider.a());
    Objects.requireNonNull(setValue, "Cannot return null from a non-@Nullable @Provides method");
    builder2.e(setValue);
    ai0 aiValue = inflaterProvider.a();
    rb1 rbFValue = b20.f;
    builder2.d(new ug0<>(aiValue, rbFValue));
    n91 componentList2 = builder2.f();
    mg0 mgValue = new mg0(componentList2);
    wh0 whValue = (wh0) host.p;
    Objects.requireNonNull(whValue, "Cannot return null from a non-@Nullable @Provides method");
    wb0 wbValue = limitProvider.a();
    // The service comes from the o2 root, reached through parent, rather than from a field of this
    // component.
    n51 rootServiceValue = parent.o2.t0.a();
    gd0 gdValue = gateKeyProvider.a();
    return new jh0(engine, contextValue, hostValue, mgValue, whValue, wbValue, rootServiceValue, gdValue);
  }

  /**
   * Each of the following accessors returns the current value of one field through a(), with no
   * extra logic: a() filter, e() mapper, f() kit, g() resolver, k() router, l() cursor, m()
   * engine.
   */
  @Override
  public final od0 a() {
    return filterProvider.a();
  }

  @Override
  public final vc0 e() {
    return mapperProvider.a();
  }

  @Override
  public final kd0 f() {
    return kitProvider.a();
  }

  @Override
  public final xg0 g() {
    return resolverProvider.a();
  }

  @Override
  public final ne0 k() {
    return routerProvider.a();
  }

  @Override
  public final rh0 l() {
    return cursorProvider.a();
  }

  @Override
  public final am0 m() {
    return engineProvider.a();
  }
}
