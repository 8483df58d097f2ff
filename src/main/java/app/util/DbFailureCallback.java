package app.util;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Reports any failure as null bytes, which ContentUtils treats as the cue for its HTTP
 * fallback.
 */
public class DbFailureCallback implements OnFailureListener {
    public final ByteCallback callback;
    public DbFailureCallback(ByteCallback callback){
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        callback.onDataReady(null);
    }
}
