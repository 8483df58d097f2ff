/*
 * After a device boot, re-registers each enabled repeating alarm kept in AppPrefs, as long as the
 * general notification preference is on.
 */
package com.galnonia.attitudequotesandstatus.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import models.Alarm;

import app.notification.AlarmScheduler;

import app.util.AppPrefs;

/*
* Starts  AlarmManager on boot
* */

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // An intent with no action, or a null context, is ignored.
        if(intent.getAction() != null && context != null) {
            // Accepts the standard boot-completed action and the quick-boot power-on action,
            // compared without regard to case.
            if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction()) ||
                    "android.intent.action.QUICKBOOT_POWERON".equalsIgnoreCase(intent.getAction())) {
                AppPrefs appPrefs = AppPrefs.getInstance(context);

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                // An unset preference counts as enabled, so alarms are rescheduled by default.
                Boolean notificationState= sharedPrefs.getBoolean("key_notification_enable", true);
                if(notificationState){
                    ArrayList<Alarm> alarmList = appPrefs.getAlarms();
                    // A null list schedules nothing. Disabled alarms are skipped: with 8:30
                    // enabled and 21:00 disabled, only 8:30 is scheduled.
                    if(alarmList!=null)
                        for(Alarm alarm : alarmList) {
                            if (alarm.enabled) {
                                AlarmScheduler.scheduleRepeatingAlarm(context, alarm.hour,alarm.minute);
                            }
                        }
                }
            }
        }
    }
}
