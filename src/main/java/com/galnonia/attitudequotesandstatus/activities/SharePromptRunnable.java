/*
 * Runs against a MainActivity, starting a new StartupTask only when no banner has loaded, no
 * interstitial has been shown and the activity's startupTaskEnabled flag is set, then dismisses
 * the activity's progress dialog.
 */
package com.galnonia.attitudequotesandstatus.activities;

import app.util.AppState;
import app.util.Utils;

public class SharePromptRunnable implements Runnable{

    public final MainActivity activity;

    public SharePromptRunnable(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void run() {
        if (!AppState.bannerLoaded&&!AppState.interstitialShown&&activity.startupTaskEnabled)
            activity.new StartupTask().execute();
        Utils.dismissSafely(activity.progressDialog);
    }
}
