/*
 * When an ad fails to load and AppState.adTag is non-empty, marks the interstitial as shown and
 * hands off to MainActivity's pending-interstitial routine.
 */
package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.AdLoadCallback;
import app.util.AppState;

public class MainAdLoadCallback implements AdLoadCallback {
    private final MainActivity activity;

    public MainAdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(boolean isLoaded) {
        // adTag must not be null here; an empty tag skips the fallback entirely.
        if (!isLoaded && !AppState.adTag.isEmpty()) {
            AppState.interstitialShown = true;
            MainActivity.showPendingInterstitial(activity);
        }
    }
}
