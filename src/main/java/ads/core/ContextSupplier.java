/*
 * Builds an SDK constants service for the module's context by fetching a service client and
 * wrapping its engine in a reader for the named call.
 */
package ads.core;

import android.content.Context;

import java.util.Objects;

/**
 * A {@link Supplier} for creating {@link sdk.ConstantsSource} from a context.
 */
public final class ContextSupplier implements Supplier<sdk.ConstantsSource> {

  /** Creates a supplier reading the context from the given provider. */
  public ContextSupplier(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public final sdk.ConstantsSource get() {
    // The cast needs a ContextModuleProvider, as AppComponent5 supplies. Any other Provider throws
    // ClassCastException.
    Context context = ((ContextModuleProvider) this.context).provideContext();
    runtime.Services runtimeServices = runtime.Services.INSTANCE;
    ServiceClient first = runtimeServices.clients.getClient(context, VersionInfo.current());
    js.Converter converter = Converters.DEFAULT;
    // A null first lookup throws NullPointerException. The reader uses the second lookup's engine.
    Objects.requireNonNull(first);
    ServiceClient client = runtimeServices.clients.getClient(context, VersionInfo.current());
    SdkConstantsReader reader =
        new SdkConstantsReader<>(
            client.engine, "google.afma.sdkConstants.getSdkConstants", converter, converter);
    return new SdkConstantsService(context, reader);
  }

  public final Provider<Context> context;
}
