/*
 * Closes the reminder dialog on the notification list with a short vibration and logs the tap
 * under the DISABLE_BATTERY action label. No setting is changed here; the tap only dismisses the
 * dialog and records the event.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import app.util.Utils;

public class ReminderDialogCloseListener implements View.OnClickListener {
    public final com.galnonia.attitudequotesandstatus.activities.NotificationListActivity activity;
    public final Dialog dialog;

    public ReminderDialogCloseListener(NotificationListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateShort(activity.hostActivity);
        dialog.dismiss();

        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "NOTIFICATION_LIST", "DISABLE_BATTERY");
    }
}
