/*
 * Tests the reminders screen and the alarm path behind it: adding, editing, deleting and toggling
 * a reminder in NotificationListActivity, the reliability guide dialogs, a fired reminder alarm
 * that queues ScheduledWorker and posts a quote, boot re-arming, and AlarmScheduler's choice of
 * the next trigger time. Saved reminders are read back through AppPrefs and armed alarms through
 * the shadow AlarmManager; across these tests each armed reminder's id equals its trigger time in
 * milliseconds. The fired alarm's work stays queued in PushTest's quiet WorkManager until
 * runWorker runs it.
 */
package com.galnonia.attitudequotesandstatus.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.DetailActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.notification.AlarmScheduler;
import app.util.AppPrefs;
import models.Alarm;
import testsupport.AppTest;

/** Jobs A27-A31: reminders list, switch, reliability guide, the reminder's notification, reboot. */
public class RemindersTest extends AppTest {

    /**
     * Shadow of the system AlarmManager: lists the alarms the app set and can fire them.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void reset() {
        // Same static reset as PushTest, for the same reason.
        AppPrefs.instance = null;
        AlarmScheduler.prefs = null;
        alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        // Keeps the ScheduledWorker request from a fired alarm queued until the test runs it.
        PushTest.quietWorkManager();
    }

    @After
    public void release() {
        PushTest.releaseWorkManager();
    }

    /**
     * A fresh AppPrefs over the app context each call, reading the reminders as saved at that
     * moment.
     */
    private static ArrayList<Alarm> stored() {
        return new AppPrefs(context()).getAlarms();
    }

    private static void pickTime(int hour, int minute) {
        // The newest alert dialog must be the time picker the add or edit click opened; anything
        // else fails the cast.
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the list and the stored reminders update after the OK click.
        settle();
    }

    private static RecyclerView.ViewHolder row(NotificationListActivity activity) {
        // Null if the first row is not laid out yet.
        return activity.alarmRecycler.findViewHolderForAdapterPosition(0);
    }

    private NotificationListActivity openList() {
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void addEditAndDeleteReminder() {
        NotificationListActivity activity = openList();
        activity.findViewById(R.id.notification_add_alarm).performClick();
        pickTime(7, 5);
        // Stored as zero-padded 24-hour text, while the row shows 12-hour time with AM or PM.
        assertEquals("07:05", stored().get(0).time);
        long first = stored().get(0).id;
        assertEquals(first, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        TextView time = row(activity).itemView.findViewById(R.id.notification_item_time);
        assertEquals("07:05 AM", time.getText().toString());

        // Tapping the time reopens the picker; the edit replaces the reminder instead of adding
        // one, so one stored item and one alarm remain, with the id moved to the new trigger time.
        time.performClick();
        pickTime(20, 30);
        assertEquals(1, stored().size());
        assertEquals("20:30", stored().get(0).time);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(stored().get(0).id, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        assertEquals("08:30 PM", ((TextView) row(activity).itemView.findViewById(R.id.notification_item_time)).getText().toString());

        row(activity).itemView.findViewById(R.id.notification_item_Options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the delete item, as a tap on it would do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.notification_option_delete));
        settle();
        assertTrue(stored().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Deleting clears storage, the armed alarm and the adapter's rows.
        assertEquals(0, activity.alarmRecycler.getAdapter().getItemCount());
    }

    @Test
    public void rowSwitchTurnsReminderOffAndOn() {
        NotificationListActivity activity = openList();
        activity.findViewById(R.id.notification_add_alarm).performClick();
        pickTime(9, 0);
        TextView toggle = row(activity).itemView.findViewById(R.id.notification_item_toggle);
        // Switching off clears enabled and cancels the alarm; switching on arms it again with id
        // equal to trigger time.
        toggle.performClick();
        assertFalse(stored().get(0).enabled);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        toggle.performClick();
        assertTrue(stored().get(0).enabled);
        assertEquals(stored().get(0).id, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
    }

    @Test
    public void reliabilityGuideOpensSettingsScreens() {
        // A Xiaomi phone with its auto-start screen: the auto-start dialog shows on opening.
        ShadowBuild.setManufacturer("Xiaomi");
        // Registering the auto-start component makes it resolvable, which is what lets the
        // auto-start dialog show on opening.
        ComponentName miui = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(miui);
        NotificationListActivity activity = openList();
        Dialog autoStart = ShadowDialog.getLatestDialog();
        autoStart.findViewById(R.id.dialog_auto_start_allow_button).performClick();
        assertEquals(miui, shadowOf(activity).getNextStartedActivity().getComponent());
        AppPrefs prefs = new AppPrefs(context());
        // Allowing records both flags so the dialog is not offered again.
        assertTrue(prefs.prefs.getBoolean("KEY_AUTO_START_GIVEN", false) && prefs.prefs.getBoolean("KEY_XIAOMI_ALERT", false));

        int[] buttons = {R.id.reminderAutoStartPermission, R.id.reminderBatteryOptimizePermission, R.id.reminderNotificationSettings};
        List<Intent> started = new ArrayList<>();
        for (int button : buttons) {
            // The guide is reopened for each button, since a click closes it.
            activity.reminderTextButton.performClick();
            Dialog guide = ShadowDialog.getLatestDialog();
            guide.findViewById(button).performClick();
            assertFalse(guide.isShowing());
            started.add(shadowOf(activity).getNextStartedActivity());
        }
        // The auto-start button starts the same component as the dialog did.
        assertEquals(miui, started.get(0).getComponent());
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", started.get(1).getAction());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.get(2).getAction());
        // The notification settings screen is told which package to show.
        assertEquals(context().getPackageName(), started.get(2).getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void reminderAlarmPostsUnreadQuoteThatOpensInDetail() throws Exception {
        // The reminder's quote is read from cap.db.
        installDatabase();
        AlarmScheduler.scheduleRepeatingAlarm(context(), 9, 0);
        // Firing the alarm queues ScheduledWorker instead of posting directly.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        settle();
        List<WorkInfo> work = WorkManager.getInstance(context()).getWorkInfosByTag(ScheduledWorker.class.getName()).get();
        assertEquals(1, work.size());
        PushTest.runWorker(work.get(0));

        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        String quote = shadowOf(shown).getContentText().toString();
        assertFalse(quote.isEmpty());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap opens MainActivity, which forwards to DetailActivity; the loop skips any other
        // activities it starts first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent detail = shadowOf(main).getNextStartedActivity();
        while (detail != null && !DetailActivity.class.getName().equals(detail.getComponent().getClassName()))
            detail = shadowOf(main).getNextStartedActivity();
        assertNotNull(detail);
        // The extra holds HTML; its plain text must match the notification text.
        assertEquals(quote, android.text.Html.fromHtml(detail.getStringExtra("STORY_DESCRIPTION")).toString());
    }

    @Test
    public void rebootReArmsEnabledRemindersOnlyWhenNotificationsAreOn() {
        AppPrefs prefs = new AppPrefs(context());
        Alarm on = new Alarm();
        on.enabled = true;
        on.hour = 6;
        on.minute = 45;
        // The second is a default Alarm, which the test expects not to be armed.
        prefs.saveAlarms(java.util.Arrays.asList(on, new Alarm()));

        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("key_notification_enable", false).commit();
        // With notifications switched off, a boot arms nothing.
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("key_notification_enable", true).commit();
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        // Only the enabled reminder is armed, at 06:45 local.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
    }

    /** Schedules a reminder at the h:m that is the given minutes from now; returns how far ahead it was set. */
    private static long scheduleIn(int minutes) {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.add(Calendar.MINUTE, minutes);
        // Seconds are dropped by passing only hour and minute. Example at 10:00:30: scheduleIn(2)
        // sets 10:02, 90 000 ms ahead; scheduleIn(-1) sets 09:59, already past, so tomorrow: one
        // day minus 90 000 ms.
        return AlarmScheduler.scheduleRepeatingAlarm(context(), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)) - now.getTimeInMillis();
    }

    @Test
    public void alarmTimeIsNextOccurrenceTodayOrTomorrow() {
        long inTwo = scheduleIn(2);
        long passed = scheduleIn(-1);
        // Dropped seconds put the two-minute case between one and two minutes ahead; the 1 000 ms
        // margin covers elapsed milliseconds.
        assertTrue(inTwo > 59_000 && inTwo <= 121_000);
        assertTrue(passed > AlarmManager.INTERVAL_DAY - 120_000 && passed <= AlarmManager.INTERVAL_DAY + 1_000);
        // The first reminder repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).getIntervalMs());
    }
}
