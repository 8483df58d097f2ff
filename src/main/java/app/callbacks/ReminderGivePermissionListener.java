/*
 * Handles the auto-start button in the reminder guide dialog. It opens the settings screen held in
 * autoStartIntent, closes the dialog, records in preferences that permission was given, and logs
 * the click.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import app.util.AppPrefs;
import app.util.Utils;

public class ReminderGivePermissionListener implements View.OnClickListener {

    public final NotificationListActivity activity;
    public final Dialog dialog;

    public ReminderGivePermissionListener(NotificationListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        //vibrating
        Utils.vibrateShort(activity.hostActivity);

        //launching required screen based on intent
        activity.startActivity(activity.autoStartIntent);
        dialog.dismiss();

        //Marking AutoStartPermission Given
        AppPrefs appPrefs = activity.preferences;
        // The flag is written as soon as the settings screen opens, and nothing checks whether the
        // user changed any setting there.
        appPrefs.editor.putBoolean("KEY_AUTO_START_GIVEN", true);
        appPrefs.editor.commit();
        // When isXiaomi is set, KEY_XIAOMI_ALERT is also saved, which DelayedLoadRunnable reads to
        // decide whether to show its auto-start dialog again.
        if(activity.isXiaomi) {
            appPrefs.editor.putBoolean("KEY_XIAOMI_ALERT", true);
            appPrefs.editor.commit();
        }

        //LOGGING FIREBASE GIVE PERMISSION CLICK EVENT
        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "NOTIFICATION_LIST", "GIVE_PERMISSION");
    }
}
