/*
 * Opens the system notification settings for this app from a dialog on the notification list, then
 * dismisses the dialog and logs the tap.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import app.util.Utils;

public class NotificationSettingsClickListener implements View.OnClickListener {
    public final NotificationListActivity activity;
    public final Dialog dialog;

    public NotificationSettingsClickListener(NotificationListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateShort(activity.hostActivity);

        Intent intent;
        // Android 8.0 and later have a per-app notification settings screen selected by
        // EXTRA_APP_PACKAGE. Older versions get the app details screen instead, addressed by a
        // package: URI built from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
        }

        // The intent is sent before the dialog closes, so the settings screen opens over the list.
        activity.startActivity(intent);
        dialog.dismiss();

        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "NOTIFICATION_LIST", "OPEN_SETTINGS");
    }
}
