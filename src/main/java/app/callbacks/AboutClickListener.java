/*
 * Handles the close tap on the about screen: it counts one user action in AppState, gives a long
 * vibration, then finishes the activity to leave the screen.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.AboutActivity;

import app.util.AppState;
import app.util.Utils;

public class AboutClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutClickListener (AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.incrementActionCount();
        Utils.vibrateLong(activity);
        activity.finish();
    }
}
