/*
 * Shows the interstitial held in AppState on the stored activity when run, for example after a
 * delayed post.
 */
package app.util;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdShowTask implements Runnable {

    public final Activity activity;

    public AdShowTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The shared ad is read at run time, so a delayed run sees the current ad.
        InterstitialAd ad = AppState.interstitialAd;
        if (ad != null) {
            ad.show(activity);
        }
    }
}
