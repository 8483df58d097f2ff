/*
 * Close button of the new-app dialog, which vibrates, dismisses the dialog and logs a NEW_APP
 * CLOSE event under the activity's screen name.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import app.util.Utils;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

public class NewAppCloseListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public NewAppCloseListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        Utils.vibrateLong(activity);
        dialog.dismiss();
        Utils.logEvent(activity.analytics,activity.screenName,"EVENT","NEW_APP","CLOSE");

    }
}
