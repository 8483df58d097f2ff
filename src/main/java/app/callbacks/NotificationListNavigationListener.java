/*
 * Handles the back button on the notification list: a long vibration through the host activity,
 * then the activity's own onBackPressed, so the button acts like system back.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import app.util.Utils;

public class NotificationListNavigationListener implements View.OnClickListener {
    public final NotificationListActivity activity;

    public NotificationListNavigationListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(activity.hostActivity);
        activity.onBackPressed();
    }
}
