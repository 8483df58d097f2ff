/*
 * Asks AppState to show a banner ad in the picture quotes list. When the ad fails to load and
 * banner configs exist, the container is emptied, resized and filled with a promo banner.
 */
package app.callbacks;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util.AdLoadCallback;
import app.util.AppState;
import app.util.Utils;
import com.galnonia.attitudequotesandstatus.activities.PictureQuotesListActivity;

public class PictureQuotesAdLoader implements Runnable {

    public final PictureQuotesListActivity activity;

    public PictureQuotesAdLoader(PictureQuotesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppState.showBanner(activity, activity.adContainer, activity.bannerAd, new AdLoadCallback() {
            @Override
            public void onAdLoaded(boolean isLoaded) {
                // With null bannerConfigs a failed load leaves the container untouched.
                if (!isLoaded && AppState.bannerConfigs != null) {
                    FrameLayout adContainer = activity.adContainer;
                    if (adContainer != null) {
                        try {
                            adContainer.removeAllViews();
                            // These LinearLayout params add no bottom rule; the width wraps
                            // content and the height takes AppState.bannerWidth.
                            adContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppState.bannerWidth));
                            AppState.showPromoBanner(activity, adContainer, activity.analytics);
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
