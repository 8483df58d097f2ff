/*
 * Opens the time picker for a new reminder, seeded with the next half-hour slot after now rather
 * than the current minute, then logs the tap.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import java.util.Calendar;

import app.util.Utils;

public class AddAlarmClickListener implements View.OnClickListener {
    public final NotificationListActivity activity;

    public AddAlarmClickListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(activity.hostActivity);

        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        calendar.get(Calendar.HOUR_OF_DAY);

        // Rounds forward to a slot: 10:20 becomes 10:30 and 10:40 becomes 11:00, while 10:57
        // becomes 11:30 because minutes above 55 skip the hour that is almost reached. Adding to
        // HOUR_OF_DAY rolls over to the next day, so 23:40 gives 00:00.
        if (minute <= 25) {
            calendar.set(Calendar.MINUTE, 30);
        } else if (minute <= 55) {
            calendar.set(Calendar.MINUTE, 0);
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        } else if (minute <= 59) {
            calendar.set(Calendar.MINUTE, 30);
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }

        // Read again after the adjustment so the picker gets the rounded values, including any
        // hour carried by add.
        minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        activity.showTimePicker(hour, minute, activity.hostActivity, false);

        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "NOTIFICATION_LIST", "ADD_ALARM");
    }
}
