/*
 * A Mobile Ads initialization listener that keeps the given context. Its completion callback is
 * empty, so it only fills the listener interface.
 */
package startup;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitListener implements OnInitializationCompleteListener {
    public final Context context;

    public InitListener(Context context) {
        this.context = context;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
