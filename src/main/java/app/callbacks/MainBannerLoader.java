/*
 * Requests a banner for the main screen and, if it fails to load, swaps the ad container's
 * contents for a promo banner anchored to the parent's bottom edge. It uses the activity's
 * adContainer and adView directly, so both must be set before it runs. The promo fallback happens
 * only when AppState holds banner configs.
 */
package app.callbacks;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.AdLoadCallback;
import app.util.AppState;
import app.util.Utils;

public class MainBannerLoader implements Runnable {
    private final MainActivity activity;

    public MainBannerLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppState.showBanner(activity, activity.adContainer, activity.adView, new AdLoadCallback() {
            @Override
            public void onAdLoaded(boolean isLoaded) {
                // Both AppState.bannerConfigs and the container must be non-null; otherwise the
                // container stays as showBanner left it.
                if (!isLoaded && AppState.bannerConfigs != null && activity.adContainer != null) {
                    try {
                        activity.adContainer.removeAllViews();
                        // Width wraps content and height is AppState.bannerWidth. Setting
                        // bottomToBottom to PARENT_ID pins the container's bottom to the
                        // ConstraintLayout parent's bottom.
                        ConstraintLayout.LayoutParams promoParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppState.bannerWidth);
                        promoParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        activity.adContainer.setLayoutParams(promoParams);
                        AppState.showPromoBanner(activity, activity.adContainer, activity.analytics);
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                }
            }
        });
    }
}
