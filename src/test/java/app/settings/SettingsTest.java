/*
 * Drives the settings screen under Robolectric and checks what each preference does. The reminder
 * switch cancels and reschedules stored alarms and rewrites the reminder summary. Link rows start
 * browser, activity and mail intents, and the update row depends on a stored newer version.
 * Reading options land in the default shared preferences, and night mode is applied both on tap
 * and when the App class starts. Every test starts from a cleared AppPrefs singleton and a zero
 * action count, and most open the screen through open(), which must run before pref() can find
 * anything.
 */
package app.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;

import com.galnonia.attitudequotesandstatus.App;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.AboutActivity;
import com.galnonia.attitudequotesandstatus.activities.CreditsActivity;
import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;
import com.galnonia.attitudequotesandstatus.activities.SettingsActivity;

import models.Alarm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import app.notification.AlarmScheduler;
import app.util.AppPrefs;
import app.util.AppState;
import testsupport.AppTest;

public class SettingsTest extends AppTest {

    private SettingsFragment fragment;

    /**
     * Clearing AppPrefs.instance makes getInstance build a fresh object, so alarms or versions
     * from an earlier test don't leak in; the action count is static shared state and is put back
     * to zero.
     */
    @Before
    public void reset() {
        AppPrefs.instance = null;
        AppState.actionCount = 0;
    }

    private void open() {
        // setup() takes the activity through its start-up lifecycle; the fragment is fetched only
        // after settle(), from the settings_container slot, and pref() fails on a null fragment if
        // open() was skipped.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /**
     * Preference keys are string resources, so each lookup goes through the resource id rather
     * than a literal.
     */
    private static String key(int id) {
        return context().getString(id);
    }

    private Preference pref(int id) {
        return fragment.findPreference(key(id));
    }

    private static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /**
     * A real repeating alarm is scheduled first so the stored Alarm carries the id the scheduler
     * returned; timeLabel is built without zero padding, so 8:00 becomes "8:0", the text the
     * summary checks expect.
     */
    private static void addAlarm(int hour, int minute) {
        Alarm alarm = new Alarm();
        alarm.id = AlarmScheduler.scheduleRepeatingAlarm(context(), hour, minute);
        alarm.enabled = true;
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.timeLabel = hour + ":" + minute;
        AppPrefs.getInstance(context()).addAlarm(context(), alarm);
    }

    @Test
    public void notificationSwitchCancelsAndReschedulesTheReminders() {
        addAlarm(8, 0);
        addAlarm(21, 30);
        open();
        AlarmManager alarmManager = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // With two enabled reminders the summary is their two labels joined with ", ".
        assertEquals("8:0, 21:30", pref(R.string.key_reminder_datetime).getSummary().toString());

        // First click turns notifications off: no alarm is left scheduled, each stored reminder is
        // marked disabled, and the summary falls back to the add-reminders prompt.
        fragment.notificationSwitch.performClick();
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
        // A new AppPrefs, not the singleton, reads the saved state, proving the change was written
        // to storage rather than only held in memory.
        for (Object a : new AppPrefs(context()).getAlarms()) assertFalse(((Alarm) a).enabled);
        assertEquals("Tap to add reminders", pref(R.string.key_reminder_datetime).getSummary().toString());

        // Second click turns them back on: both reminders are rescheduled, so the alarm manager
        // holds two again, and the summary shows their labels.
        fragment.notificationSwitch.performClick();
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
        for (Object a : new AppPrefs(context()).getAlarms()) assertTrue(((Alarm) a).enabled);
        assertEquals("8:0, 21:30", pref(R.string.key_reminder_datetime).getSummary().toString());
    }

    @Test
    public void linkPreferencesOpenTheirTargets() {
        open();
        // next() is read after each click to take the intent that click started, so each check
        // sees only its own row's intent.
        pref(R.string.key_privacy_policy).performClick();
        assertEquals(context().getString(R.string.privacy_policy_url), next().getDataString());
        pref(R.string.key_follow_on_insta).performClick();
        assertEquals("https://www.instagram.com/lifequotes.book", next().getDataString());
        pref(R.string.key_credit_quality).performClick();
        assertEquals(CreditsActivity.class.getName(), next().getComponent().getClassName());
        pref(R.string.key_reminder_datetime).performClick();
        assertEquals(NotificationListActivity.class.getName(), next().getComponent().getClassName());
        pref(R.string.key_send_feedback).performClick();
        // Feedback goes through a chooser whose EXTRA_INTENT carries a SENDTO selector with a bare
        // mailto: URI, so only mail apps answer; the recipient travels in EXTRA_EMAIL.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getSelector().getAction());
        assertEquals("mailto:", mail.getSelector().getDataString());
        assertArrayEquals(new String[]{"developer@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void updateOpensTheStoreOnlyWhenANewerVersionIsKnown() {
        open();
        // With no NEW_VERSION stored, the update row starts nothing and only shows the
        // latest-version toast.
        pref(R.string.key_update_to_latest).performClick();
        assertNull(next());
        assertEquals(context().getString(R.string.latest_version_toast), ShadowToast.getTextOfLatestToast());

        // Storing "1.3" under NEW_VERSION, above the 1.2 the About screen reports, makes the same
        // click open the store page and show the update toast.
        AppPrefs.getInstance(context()).prefs.edit().putString("NEW_VERSION", "1.3").commit();
        pref(R.string.key_update_to_latest).performClick();
        assertEquals("market://details?id=com.galnonia.attitudequotesandstatus", next().getDataString());
        assertEquals(context().getString(R.string.new_update_available_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingPreferencesAreSavedAndActedOn() {
        open();
        ((SeekBarPreference) pref(R.string.key_font_size)).callChangeListener(15);
        ((SeekBarPreference) pref(R.string.key_Speech_Rate)).callChangeListener(150);
        ((SeekBarPreference) pref(R.string.key_Pitch_Rate)).callChangeListener(80);
        // callChangeListener runs each preference's change listener as a user drag would, and the
        // values are then read back from the default shared preferences under the same keys.
        assertEquals(15, settings().getInt(key(R.string.key_font_size), 0));
        assertEquals(150, settings().getInt(key(R.string.key_Speech_Rate), 0));
        assertEquals(80, settings().getInt(key(R.string.key_Pitch_Rate), 0));

        pref(R.string.key_Plain_BG).performClick();
        assertTrue(settings().getBoolean(key(R.string.key_Plain_BG), false));
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        // settle() between the two link taps lets the first vibration run out, so the second
        // isVibrating check reflects only the tap made after vibration was switched off.
        pref(R.string.key_privacy_policy).performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
        settle();
        pref(R.string.key_vibrate).performClick();
        pref(R.string.key_privacy_policy).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        // Both privacy-policy taps started a browser intent; taking them here means the next
        // intent read is the relaunch.
        next();
        next();

        // Toggling author names restarts the app: after settle(), a launcher intent with
        // FLAG_ACTIVITY_CLEAR_TASK replaces the existing task.
        pref(R.string.key_show_authorname).performClick();
        settle();
        Intent relaunch = next();
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void nightModeIsAppliedAtOnceAndAtEveryStart() {
        open();
        pref(R.string.key_Night_Mode).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Night Mode Activated", ShadowToast.getTextOfLatestToast());

        // Forcing MODE_NIGHT_NO and rerunning App.onCreate shows that the stored night-mode flag,
        // not the earlier tap, sets the mode at start; writing false then makes start-up choose
        // MODE_NIGHT_NO.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ((App) context()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        settings().edit().putBoolean(key(R.string.key_Night_Mode), false).commit();
        ((App) context()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aboutAndCreditsShowAndTheirLinksOpen() {
        // The About and Credits screens need no settings fragment, so they are built directly
        // without open().
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("version: 1.2", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.rateTextViewId).performClick();
        assertEquals("market://details?id=com.galnonia.attitudequotesandstatus", next().getDataString());

        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        TextView text = credits.findViewById(R.id.librariesCredits);
        assertTrue(text.getText().toString().startsWith("This app uses these open source libraries:"));
        // The credits text carries nine URLSpans; clicking the third one opens the glide library's
        // repository.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(9, links.length);
        links[2].onClick(text);
        assertEquals("https://github.com/bumptech/glide", next().getDataString());
    }
}
