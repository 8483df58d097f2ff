package app.util;

import n4.AdValue;
import n4.FullScreenContentCallback;

public class InterstitialCallback extends FullScreenContentCallback {

    @Override
    public void onAdDismissedFullScreenContent() {
        // Dropping the reference after dismissal makes showInterstitial request a new ad next
        // time.
        AppState.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdValue adValue) {
    }
}
