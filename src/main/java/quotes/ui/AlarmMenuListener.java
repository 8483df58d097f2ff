package quotes.ui;

import android.content.Context;

import app.notification.AlarmScheduler;
import app.util.AppPrefs;
import app.util.Utils;
import models.Alarm;
import provider.AppContextProvider;

/**
 * Handles the on/off switch of a reminder row: the stored entry is replaced, the old schedule is
 * cancelled and, when switched on, the reminder is scheduled again under a new id.
 */
public class AlarmMenuListener {

    public void onToggleThis(int position, boolean enabled, Alarm alarm, boolean fromUser) {
        // Rebinding a recycled row sets the switch to the stored state; that is no change.
        if (alarm.enabled == enabled) {
            return;
        }
        try {
            Context context = AppContextProvider.getContext();
            AppPrefs reminderStore = AppPrefs.getInstance(context);
            // The stored entry is removed before its id and flag change, and added back
            // afterwards.
            reminderStore.removeAlarm(context, alarm);
            AlarmScheduler.cancelAlarm(context, alarm.id);
            if (enabled) {
                // Switching off keeps the old, now cancelled id in the stored entry.
                alarm.id = AlarmScheduler.scheduleRepeatingAlarm(context, alarm.hour, alarm.minute);
            }
            alarm.enabled = enabled;
            reminderStore.addAlarm(context, alarm);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
