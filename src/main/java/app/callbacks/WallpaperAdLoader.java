/*
 * Asks AppState to show a banner ad in the wallpaper screen's container. When the ad fails to load
 * and banner configs exist, the container is emptied, pinned to the bottom of its parent and
 * filled with a promo banner.
 */
package app.callbacks;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.util.AdLoadCallback;
import app.util.AppState;
import app.util.Utils;
import com.galnonia.attitudequotesandstatus.activities.WallpaperActivity;

public class WallpaperAdLoader implements Runnable {
    public final WallpaperActivity activity;

    public WallpaperAdLoader(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppState.showBanner(activity, activity.adViewContainer, activity.adView, new AdLoadCallback() {
            @Override
            public void onAdLoaded(boolean isLoaded) {
                // With null bannerConfigs a failed load leaves the container untouched.
                if (!isLoaded && AppState.bannerConfigs != null) {
                    FrameLayout adViewContainer = activity.adViewContainer;
                    if (adViewContainer != null) {
                        try {
                            adViewContainer.removeAllViews();
                            // The width wraps content and the height takes AppState.bannerWidth;
                            // these RelativeLayout params fit a RelativeLayout parent.
                            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppState.bannerWidth);
                            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            adViewContainer.setLayoutParams(layoutparams);
                            // This screen passes its firebaseAnalytics field for analytics.
                            AppState.showPromoBanner(activity, adViewContainer, activity.firebaseAnalytics);
                        }
                        catch (Exception e) {
                            // A failure after removeAllViews leaves the container empty; the error
                            // is only logged.
                            Utils.logException(e);
                        }
                    }
                }
            }
        });
    }
}
