/*
 * Closes the settings screen on tap. It raises the action count and vibrates before finishing the
 * activity.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.SettingsActivity;

import app.util.AppState;
import app.util.Utils;

public class SettingsCloseListener implements View.OnClickListener {

    private final SettingsActivity activity;

    public SettingsCloseListener(SettingsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.incrementActionCount();
        Utils.vibrateLong(activity);
        activity.finish();
    }

}
