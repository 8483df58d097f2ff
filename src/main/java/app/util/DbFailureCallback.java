package app.util;

/**
 * Reports any failure as null bytes, which ConnectivityChecker treats as the cue for its HTTP
 * fallback.
 */
public class DbFailureCallback implements b6.d_2 {
    public final ByteCallback callback;
    public DbFailureCallback(ByteCallback callback){
        this.callback = callback;
    }

    @Override
    public void c(Exception e) {
        callback.onDataReady(null);
    }
}
