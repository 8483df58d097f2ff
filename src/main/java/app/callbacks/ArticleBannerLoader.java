/*
 * Requests a banner for the article detail screen and, if no banner loads, replaces the ad
 * container's contents with a promo banner pinned to the parent's bottom. It uses the activity's
 * own container and ad view, so those fields must be set before it runs.
 */
package app.callbacks;

import android.widget.RelativeLayout;

import com.galnonia.attitudequotesandstatus.activities.DetailArticleActivity;

import app.util.AdLoadCallback;
import app.util.AppState;
import app.util.Utils;

public class ArticleBannerLoader implements  Runnable {
    private final DetailArticleActivity activity;

    public ArticleBannerLoader(DetailArticleActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        AppState.showBanner(activity.activity, activity.adContainer, activity.adView, new AdLoadCallback() {
            @Override
            public void onAdLoaded(boolean isLoaded) {
                // The fallback needs both AppState.bannerConfigs and a live container; if either
                // is null, the container is left as showBanner left it.
                if(!isLoaded && AppState.bannerConfigs!=null && activity.adContainer!=null) {
                    try {
                        activity.adContainer.removeAllViews();
                        // The height comes from AppState.bannerWidth and the width wraps its
                        // content.
                        RelativeLayout.LayoutParams promoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppState.bannerWidth);
                        promoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        activity.adContainer.setLayoutParams(promoParams);
                        AppState.showPromoBanner(activity, activity.adContainer, activity.analytics);
                    }catch (Exception e){
                        Utils.logException(e);
                    }
                }
            }
        });
    }
}
