/*
 * Base class for result receivers; its handler is bound to the main thread's Looper.
 */
package results;

import android.os.Handler;
import android.os.Looper;

public abstract class ResultPoster {
    public Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onResult(Object result);
}
