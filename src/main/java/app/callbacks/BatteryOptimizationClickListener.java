/*
 * Sends the user from the notification list's dialog to the system battery optimization settings,
 * then dismisses the dialog and logs the choice.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import app.util.Utils;

public class BatteryOptimizationClickListener implements View.OnClickListener {

    private final NotificationListActivity activity;
    private final Dialog dialog;

    public BatteryOptimizationClickListener(NotificationListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Utils.vibrateShort(activity.hostActivity);
        try {
            // This settings action exists from Android M (API 23). On older versions nothing
            // opens, but the dialog still closes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        dialog.dismiss();
        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "NOTIFICATION_LIST", "AUTO_START");
    }

}
