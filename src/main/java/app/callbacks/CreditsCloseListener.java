/*
 * On a click, closes the credits screen after counting the tap in the shared AppState action
 * counter and giving a long vibration.
 */
package app.callbacks;

import android.view.View;

import app.util.AppState;
import app.util.Utils;
import com.galnonia.attitudequotesandstatus.activities.CreditsActivity;

public class CreditsCloseListener implements View.OnClickListener {
    public final CreditsActivity activity;

    public CreditsCloseListener(CreditsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppState.incrementActionCount();
        Utils.vibrateLong(activity);
        activity.finish();
    }
}
