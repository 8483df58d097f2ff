/*
 * Runnable that asks AppState.showBanner to fill the text quotes list's ad container with its
 * adView, and falls back to a promo banner when no ad loads. The activity itself is passed as the
 * context, and the callback checks bannerConfigs and adContainer only when it fires.
 */
package app.callbacks;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnonia.attitudequotesandstatus.activities.TextQuotesListActivity;

import app.util.AdLoadCallback;
import app.util.AppState;
import app.util.Utils;

public class TextQuotesAdLoader implements Runnable {

    public final TextQuotesListActivity activity;

    public TextQuotesAdLoader(TextQuotesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppState.showBanner(activity, activity.adContainer, activity.adView, new AdLoadCallback() {

            @Override
            public void onAdLoaded(boolean adLoaded) {
                // Fall back to the promo banner when no ad was loaded
                if(!adLoaded && AppState.bannerConfigs != null && activity.adContainer != null) {
                    try{
                        activity.adContainer.removeAllViews();
                        // Clearing first drops any view left in the container.
                        // LinearLayout.LayoutParams takes (width, height), so the width is
                        // WRAP_CONTENT and AppState.bannerWidth becomes the height.
                        activity.adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppState.bannerWidth));
                        AppState.showPromoBanner(activity, activity.adContainer, activity.firebaseAnalytics);
                    } catch (Exception e) {
                        // A failure while swapping is only logged, which can leave the container
                        // empty.
                        Utils.logException(e);
                    }
                }
            }
        });
    }

}
