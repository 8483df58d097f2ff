/*
 * Static holder for one Context set by setContext; getContext returns null until that call.
 */
package provider;

import android.content.Context;

public class AppContextProvider {
    public static Context context;

    public static void setContext(Context context) {
        AppContextProvider.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
