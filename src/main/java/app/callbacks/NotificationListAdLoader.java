/*
 * Runs the banner request for the notification list and, when the callback reports that no ad
 * loaded, fills the same container with a promo banner. showBanner receives the host activity and
 * bannerAd, while showPromoBanner receives the notification list activity itself. The promo is
 * shown only when banner configs exist and a container is present, and any exception while
 * swapping is logged and not rethrown.
 */
package app.callbacks;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import app.util.AdLoadCallback;
import app.util.AppState;
import app.util.Utils;

public class NotificationListAdLoader implements Runnable {
    public final NotificationListActivity activity;

    public NotificationListAdLoader(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppState.showBanner(activity.hostActivity, activity.adContainer, activity.bannerAd, new AdLoadCallback() {
            @Override
            public void onAdLoaded(boolean isLoaded) {
                // Only the false case needs handling; a loaded ad stays as it is.
                if (!isLoaded) {
                    // Without banner configs there is nothing to fall back to, so the slot is left
                    // as showBanner left it.
                    if (AppState.bannerConfigs != null) {
                        FrameLayout adContainer = activity.adContainer;
                        if (adContainer != null) {
                            try {
                                adContainer.removeAllViews();
                                // The container is cleared and held at bannerWidth so the promo
                                // fills the same slot. Its width wraps its content.
                                adContainer.setLayoutParams(
                                        new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                AppState.bannerWidth
                                        )
                                );

                                AppState.showPromoBanner(activity, adContainer, activity.analytics);
                            } catch (Exception e) {
                                Utils.logException(e);
                            }
                        }
                    }
                }
            }
        });
    }
}
