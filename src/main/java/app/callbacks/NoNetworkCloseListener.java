/*
 * Close handler for the data load error dialog. It gives a short vibration, dismisses errorDialog
 * without reloading, and logs a NO_NETWORK CLOSE event, while the inline error layout's reload
 * button remains on screen.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.Utils;

public class NoNetworkCloseListener implements View.OnClickListener {

    public final MainActivity activity;

    public NoNetworkCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //close dialog
        Utils.vibrateShort(activity);
        activity.errorDialog.dismiss();

        //Logging FirebaseEvent
        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "NO_NETWORK", "CLOSE");
    }

}
