/*
 * Handles the decline button of the share dialog. It dismisses the dialog at once and stores the
 * same KEY_SHARE_APP_WITH_FRIENDS flag as the share button, so both choices leave the same stored
 * value. It then counts an action and logs NO_THANKS.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.AppState;
import app.util.Utils;

public class ShareAppNoThanksListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareAppNoThanksListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utils.vibrateShort(activity);
        activity.shareDialog.dismiss();

        if (activity.appPrefs != null) {
            activity.appPrefs.editor.putBoolean("KEY_SHARE_APP_WITH_FRIENDS", true);
            activity.appPrefs.editor.commit();
        }

        AppState.incrementActionCount();
        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "SHARE_APP_TAP", "NO_THANKS");
    }
}
