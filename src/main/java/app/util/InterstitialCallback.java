/*
 * Full-screen callback set on each loaded interstitial; it clears the shared ad on dismissal and
 * does nothing on show or failure.
 */
package app.util;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialCallback extends FullScreenContentCallback {

    @Override
    public void onAdDismissedFullScreenContent() {
        // A null ad makes the next showInterstitial call load a fresh one.
        AppState.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
