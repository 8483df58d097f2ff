package ads.core;

/**
 * A {@link Callback} that, once complete, passes a request built by the factory to the
 * {@link WorkerSink}.
 */
public final class CallbackRunner implements Callback {

  public CallbackRunner(AdRequest signalSource, WorkerSink sink, RequestFactory factory) {
    this.signalSource = signalSource;
    this.sink = sink;
    this.factory = factory;
    // The payload must be a RequestConfig, or construction fails with ClassCastException.
    this.config = (RequestConfig) signalSource.info.payload;
  }

  @Override
  public final void onComplete(EventResult result) {
    sink.submit(factory.create(signalSource, null, config.id));
  }

  public final AdRequest signalSource;

  public final WorkerSink sink;
  public final RequestFactory factory;

  public final RequestConfig config;
}
