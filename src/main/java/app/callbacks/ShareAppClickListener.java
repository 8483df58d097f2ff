/*
 * Handles the share button of the share-the-app dialog on the main screen. It starts sharing,
 * stores KEY_SHARE_APP_WITH_FRIENDS as true when prefs exist, dismisses the dialog one second
 * later, counts one action and logs the tap.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.AppState;
import app.util.Utils;

public class ShareAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.vibrateShort(activity);
        Utils.shareApp(activity);

        // A null appPrefs skips the save, so the flag is not recorded for this tap.
        if (activity.appPrefs != null) {
            activity.appPrefs.editor.putBoolean("KEY_SHARE_APP_WITH_FRIENDS", true);
            activity.appPrefs.editor.commit();
        }

        int dismissDelay = 1000; // ms
        // Dismissal is posted with a delay, so the dialog stays visible while sharing starts.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                activity.shareDialog.dismiss();
            }
        }, dismissDelay);

        AppState.incrementActionCount();
        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "SHARE_APP_TAP", "TRUE");
    }
}
