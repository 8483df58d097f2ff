/*
 * Asks AppState to show a banner ad in the detail screen's container. When the ad fails to load
 * and banner configs exist, the container is emptied, pinned to the bottom of its parent and
 * filled with a promo banner instead.
 */
package app.callbacks;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.util.AdLoadCallback;
import app.util.AppState;
import app.util.Utils;
import com.galnonia.attitudequotesandstatus.activities.DetailActivity;

public class DetailAdLoader implements Runnable {
    public final DetailActivity activity;

    public DetailAdLoader(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppState.showBanner(activity, activity.adContainer, activity.adView, new AdLoadCallback() {
            @Override
            public void onAdLoaded(boolean isLoaded) {
                // Both conditions are needed; with null bannerConfigs a failed load leaves the
                // container untouched.
                if (!isLoaded && AppState.bannerConfigs != null) {
                    FrameLayout adContainer = activity.adContainer;
                    if (adContainer != null) {
                        try {
                            adContainer.removeAllViews();
                            // The width wraps content and the height takes AppState.bannerWidth;
                            // these RelativeLayout params fit a container whose parent is a
                            // RelativeLayout.
                            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppState.bannerWidth);
                            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            adContainer.setLayoutParams(layoutparams);
                            AppState.showPromoBanner(activity, adContainer, activity.analytics);
                        }
                        catch (Exception e) {
                            // If this fails after removeAllViews, the container stays empty and
                            // the error is only logged.
                            Utils.logException(e);
                        }
                    }
                }
            }
        });
    }
}
