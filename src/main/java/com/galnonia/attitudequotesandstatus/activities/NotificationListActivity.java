/*
 * Shows the saved daily notification alarms in a list and lets the user add, edit or delete them.
 * onCreate loads the alarms from AppPrefs, wires the toolbar, add button and reminder-text button
 * to listener objects, and posts DelayedLoadRunnable after Utils.delayMs; setupAlarmList then
 * sorts the same list in place and builds the adapter. A row click stores the row's alarm in
 * selectedAlarm, and editAlarm, deleteAlarm and the popup menu all act on that field. Setting a
 * time schedules a repeating alarm through AlarmScheduler, appends it to the in-memory list and
 * saves it in AppPrefs; in edit mode the previously selected alarm is removed afterwards.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.AddAlarmClickListener;
import app.callbacks.DelayedLoadRunnable;
import app.callbacks.NotificationListAdLoader;
import app.callbacks.NotificationListNavigationListener;
import app.callbacks.ReminderTextClickListener;

import quotes.ui.AlarmListAdapter;
import quotes.ui.AlarmMenuListener;
import quotes.ui.ItemActionListener;


import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import models.Alarm;

import app.notification.AlarmScheduler;

import app.util.AppPrefs;
import app.util.AppState;
import app.util.Utils;

import com.google.android.gms.ads.AdView;

public class NotificationListActivity extends AppCompatActivity {

    public MaterialButton reminderTextButton = null;
    public RecyclerView alarmRecycler = null;
    public AlarmListAdapter alarmAdapter = null;
    /**
     * Starts as the stored alarms; this one list instance is handed to AlarmListAdapter and
     * changed in place by showTimePicker and deleteAlarm, each of which is followed by
     * notifyDataSetChanged.
     */
    public ArrayList<Alarm> alarms = null;
    /**
     * Null until a row is clicked; editAlarm, deleteAlarm and showAlarmMoreOptions all read it, so
     * the row listener must set it first.
     */
    public Alarm selectedAlarm = null;
    public ProgressDialog progressDialog = null;
    public AppPrefs preferences = null;
    /**
     * Set to true by editAlarm and reset to false 1500 ms after a time is picked; if the picker is
     * dismissed without a time, it stays true.
     */
    public boolean busy = false;
    public boolean autoStartAvailable = false;
    public AdView bannerAd;
    public FrameLayout adContainer;

    //for auto start permission
    public boolean isXiaomi = false;
    /**
     * Started by the auto-start dialog's Allow button; isXiaomi decides whether that button also
     * records KEY_XIAOMI_ALERT.
     */
    public Intent autoStartIntent = null;

    public Activity hostActivity = null;
    public FirebaseAnalytics analytics;
    /**
     * Simple class name, passed as the screen tag in every analytics event logged here.
     */
    public String screenName = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        hostActivity = NotificationListActivity.this;

        // Created before any other setup so that each error path below can dismiss it.
        progressDialog = Utils.createProgressDialog(this);
        try {
            // The banner is built only when banners are enabled, and loading is queued with post
            // on the container; a failure here is logged and the rest of the screen still loads.
            if (AppState.bannerEnabled) {
                adContainer = findViewById(R.id.adView_notification_list);
                bannerAd = new AdView(hostActivity);
                adContainer.post(new NotificationListAdLoader(this));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        alarms = new ArrayList<>();
        preferences = AppPrefs.getInstance(this);
        analytics = FirebaseAnalytics.getInstance(this);
        // Replaces the empty list created above with the stored alarms; if this returns null,
        // setupAlarmList fails at its first step.
        alarms = preferences.getAlarms();

        try {
            Toolbar toolbar = findViewById(R.id.notificationlist_toolbar);
            toolbar.setTitle(getResources().getString(R.string.activity_notification_list_header));
            getDelegate().setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new NotificationListNavigationListener(NotificationListActivity.this));

            reminderTextButton = findViewById(R.id.notification_list_reminder_text);
            alarmRecycler = findViewById(R.id.recycler_notification_list_view);
            alarmRecycler.setHasFixedSize(true);

            alarmRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            // The second manager replaces the first, so the list is laid out vertically and not
            // reversed.
            alarmRecycler.setLayoutManager(manager);

            com.google.android.material.floatingactionbutton.FloatingActionButton addAlarm = findViewById(R.id.notification_add_alarm);
            addAlarm.setOnClickListener(new AddAlarmClickListener(NotificationListActivity.this));

            reminderTextButton.setOnClickListener(new ReminderTextClickListener(NotificationListActivity.this));
            //load data with a delay
            new Handler().postDelayed(new DelayedLoadRunnable(NotificationListActivity.this), Utils.delayMs);
        } catch (Exception e) {
            // Any failure while wiring the views shows the generic error toast and dismisses the
            // progress dialog; it is not logged.
            Utils.showToast(hostActivity, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Method to setup alarm list
     */
    public void setupAlarmList() {
        try {
            // Throws at once if the stored list is null, which sends control to the catch block
            // and its error toast.
            alarms.size();
            // Sorting happens before the adapter is built, so adapter positions follow
            // hour-then-minute order.
            sortAlarms(alarms);
            alarmAdapter = new AlarmListAdapter(hostActivity, alarms);
            alarmRecycler.setAdapter(alarmAdapter);
            alarmAdapter.clickListener = new ItemActionListener() {
                @Override
                public void onItemAction(View view, int position, Object item) {
                    if (alarms.get(position) != null) {
                        selectedAlarm = (Alarm) item;
                        // The clicked row's view is looked up by adapter position so the popup can
                        // be anchored on that row's options view.
                        View container = alarmRecycler.findViewHolderForAdapterPosition(position).itemView;
                        String label = "";
                        // Only the options view opens the popup menu; any other clicked view in
                        // the row goes straight to editing.
                        switch (view.getId()) {
                            case R.id.notification_item_Options: {
                                TextView options = container.findViewById(R.id.notification_item_Options);
                                showAlarmMoreOptions(options);
                                label = "MORE_OPTIONS";
                                break;
                            }
                            default: {
                                editAlarm(NotificationListActivity.this);
                                label = "EDIT_ALARM_ROW";
                                break;
                            }
                        }
                        // Every handled click is logged with the label chosen above and counted as
                        // one user action.
                        Utils.logEvent(analytics, screenName, "EVENT", "NOTIFICATION_LIST", label);
                        AppState.incrementActionCount();
                    } else {
                        Utils.showToast(hostActivity, getString(R.string.error_msg), Toast.LENGTH_SHORT);
                    }
                }
            };
            alarmAdapter.toggleListener = new AlarmMenuListener() {};
        } catch (Exception e) {
            Utils.showToast(hostActivity, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT);
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }
    }

    /**
     * Handle back click
     */
    @Override
    public void onBackPressed() {
        try {
            // With banners enabled, back shows an interstitial and then checks the alarms;
            // otherwise the screen closes with no check.
            if (AppState.bannerEnabled) {
                AppState.incrementActionCount();
                AppState.showInterstitial(NotificationListActivity.this, true);
            } else {
                finish();
                return;
            }
            // Counts the stored alarms that are non-null and enabled, so a list where every alarm
            // is switched off also triggers the reminder toast.
            ArrayList<Alarm> storedAlarms = preferences.getAlarms();
            int enabledCount = 0;
            for (Alarm alarm : storedAlarms) {
                if (alarm != null && alarm.enabled)
                    enabledCount++;
            }
            if (enabledCount == 0) {
                Utils.showToast(NotificationListActivity.this, "Kindly add/enable at least one daily notification", Toast.LENGTH_LONG);
            }
            // The enabled count goes into the label, for example two enabled alarms give
            // "NOT_FREQUENCY:2".
            Utils.logEvent(analytics, screenName, "EVENT", "SETTINGS", "NOT_FREQUENCY:" + enabledCount);
        } catch (Exception e) {
            // Any failure while showing the ad or reading alarms still closes the screen.
            finish();
            Utils.logException(e);
        }
    }

    /**
     * Releases the banner ad and the adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (alarmAdapter != null) {
            alarmAdapter = null;
        }
    }

    /**
     * Method to allow user to pick time from dialog and set alarm
     *
     * @param context Context of Activity
     * @param edit    Edit this alarm (true/false)
     */
    public void showTimePicker(final int hour, final int minute, final Context context, boolean edit) {
        try {
            // The picker opens at the given hour and minute, and the final false argument turns
            // off the 24-hour view.
            TimePickerDialog timePickerDialog = new TimePickerDialog(context, R.style.TimePickerThemeLight,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // The try above covers only building and showing the dialog; this
                            // callback runs later, outside it.
                            progressDialog.show();
                            String time, timeLabel = "";
                            time = Utils.formatTwoDigits(hourOfDay) + ":" + Utils.formatTwoDigits(minute);
                            timeLabel = Utils.formatTime12Hour(time);
                            // The value returned by the scheduler becomes the alarm's id, which
                            // deleteAlarm later uses both to cancel it and to find list entries.
                            long requestCode = AlarmScheduler.scheduleRepeatingAlarm(context, hourOfDay, minute);
                            Alarm alarm = new Alarm();
                            alarm.id = requestCode;
                            alarm.enabled = true;
                            alarm.time = time;
                            alarm.hour = hourOfDay;
                            alarm.minute = minute;
                            alarm.timeLabel = timeLabel;
                            // The new alarm is added before the old one is deleted; its id must
                            // differ from the selected alarm's, because deleteAlarm removes every
                            // list entry with that id.
                            alarms.add(alarm);
                            if (edit) {
                                deleteAlarm(NotificationListActivity.this);
                                Utils.showToast(context, "Notification set to " + timeLabel, Toast.LENGTH_SHORT);
                            } else
                                Utils.showToast(context, "New notification set at " + timeLabel, Toast.LENGTH_SHORT);
                            alarmAdapter.notifyDataSetChanged();

                            // The new alarm is saved only after the list and adapter are updated.
                            preferences.addAlarm(context, alarm);
                            Utils.dismissSafely(progressDialog);
                            Utils.logEvent(analytics, screenName, "EVENT", "NOTIFICATION_LIST", "TIME:" + timeLabel);
                            // busy is cleared 1500 ms after the time is set, not at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    busy = false;
                                }
                            }, 1500L);
                        }
                    }, hour, minute, false);
            timePickerDialog.show();
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    public final void showAutoStartDialog() {
        try {
            Dialog dialog = new Dialog(NotificationListActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled, so only the Allow or close buttons dismiss it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_auto_start);
            WindowManager.LayoutParams lpWindow = dialog.getWindow().getAttributes();
            lpWindow.windowAnimations = R.style.popup_window_animation;
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
            //title
            TextView title = dialog.findViewById(R.id.dialog_auto_start_message);
            // The message string is formatted with the app name as its argument.
            title.setText(getResources().getString(R.string.notification_enable_autostart, getResources().getString(R.string.app_name)));

            //close button
            AppCompatImageView closeBtn = dialog.findViewById(R.id.dialog_auto_start_close_button);

            Button allow = dialog.findViewById(R.id.dialog_auto_start_allow_button);

            AppCompatImageView switchImage = dialog.findViewById(R.id.no_reminder_switch_image);
            switchImage.setBackgroundResource(R.drawable.switch_anim_list);
            // The switch image's background is an animation list, and it is started so the dialog
            // shows the switch moving.
            AnimationDrawable animationDrawable = (AnimationDrawable) switchImage.getBackground();
            animationDrawable.start();

            allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.vibrateShort(hostActivity);
                    startActivity(autoStartIntent);
                    dialog.dismiss();
                    // Commit writes the flag before the method returns; the Xiaomi flag is written
                    // in a second commit only when isXiaomi is set.
                    preferences.editor.putBoolean("KEY_AUTO_START_GIVEN", true);
                    preferences.editor.commit();
                    if (isXiaomi) {
                        preferences.editor.putBoolean("KEY_XIAOMI_ALERT", true);
                        preferences.editor.commit();
                    }
                    Utils.logEvent(analytics, screenName, "EVENT", "XIAOMI_ALERT", "Allow");
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.vibrateShort(hostActivity);
                    dialog.dismiss();
                    Utils.logEvent(analytics, screenName, "EVENT", "XIAOMI_ALERT", "CLOSE");
                }
            });
            dialog.show();
            Utils.logEvent(analytics, screenName, "EVENT", "XIAOMI_ALERT", "SHOW_DIALOG");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Method to delete alarm
     */
    public static void deleteAlarm(NotificationListActivity host) {
        try {
            // The alarm is removed from storage and its scheduled alarm is cancelled by id, then
            // every in-memory entry with that id is dropped; the caller must refresh the adapter.
            host.preferences.removeAlarm(host.hostActivity, host.selectedAlarm);
            AlarmScheduler.cancelAlarm(host.hostActivity, host.selectedAlarm.id);
            //remove the alarm with the same id from the list
            for (int i = 0; i < host.alarms.size(); i++) {
                // Stepping i back after a removal keeps neighbours with the same id from being
                // skipped: ids [3,5,5,8] with 5 selected remove index 1, giving [3,5,8], then
                // recheck index 1 and remove the second 5.
                if (host.alarms.get(i).id == host.selectedAlarm.id)
                    host.alarms.remove(i--);
            }
        } catch (Exception e) {
            // Failures, such as no alarm being selected, are only logged, so storage and the list
            // may be left only partly updated.
            Utils.logException(e);
        }
    }

    /**
     * Method to edit (delete and recreate) alarm
     */
    public static void editAlarm(NotificationListActivity host) {
        try {
            // Only opens the picker, prefilled with the selected alarm's time in edit mode; the
            // old alarm is deleted only once a new time is set, so cancelling keeps it.
            host.busy = true;
            host.showTimePicker(host.selectedAlarm.hour, host.selectedAlarm.minute, host.hostActivity, true);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Method to show alarm popup menu items
     */
    public void showAlarmMoreOptions(View view) {
        try {
            //fails early when no alarm is selected
            selectedAlarm.toString();
            Utils.vibrateLong(this);
            // The popup is anchored on the given view, the options view of the clicked row.
            PopupMenu popup = new PopupMenu(NotificationListActivity.this, view);
            popup.inflate(R.menu.notification_menu_options);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Utils.vibrateLong(hostActivity);
                    switch (item.getItemId()) {
                        case R.id.notification_option_edit: {
                            editAlarm(NotificationListActivity.this);
                            Utils.logEvent(analytics, screenName, "EVENT", "NOTIFICATION_LIST", "EDIT_ALARM");
                            break;
                        }
                        case R.id.notification_option_delete: {
                            // Delete acts at once, with no confirmation, then refreshes the
                            // adapter over the changed list.
                            deleteAlarm(NotificationListActivity.this);
                            alarmAdapter.notifyDataSetChanged();
                            Utils.showToast(hostActivity, "Notification removed", Toast.LENGTH_SHORT);
                            Utils.logEvent(analytics, screenName, "EVENT", "NOTIFICATION_LIST", "DELETE_ALARM");
                            break;
                        }
                    }
                    return false;
                }
            });
            popup.show();
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    /**
     * Method to sort alarms based on its requestedTime
     *
     * @param alarmList array list of alarms
     */
    public static void sortAlarms(ArrayList<Alarm> alarmList) {
        try {
            // First pass orders by hour only: after each outer step, position i holds a smallest
            // hour of the rest; hours [9,7,8] become [7,9,8], then [7,8,9].
            for (int i = 0; i < alarmList.size(); i++) {
                for (int j = i + 1; j <= alarmList.size() - 1; j++) {
                    if (alarmList.get(i).hour > alarmList.get(j).hour) {
                        Collections.swap(alarmList, i, j);
                    }
                }
            }
            // Second pass sorts minutes inside each group of equal hours, which the first pass has
            // made contiguous: same-hour minutes [30,10,20] become [10,30,20], then [10,20,30].
            for (int i = 0; i < alarmList.size(); i++) {
                for (int j = i + 1; j <= alarmList.size() - 1; j++) {
                    if (alarmList.get(i).hour == alarmList.get(j).hour) {
                        // Both alarms are fetched again on each inner step, so a swap in an
                        // earlier step is seen by the next comparison.
                        Alarm first = alarmList.get(i);
                        Alarm second = alarmList.get(j);
                        /**
                         * sort them based on minutes
                         */
                        try {
                            if (first.minute > second.minute) {
                                Collections.swap(alarmList, alarmList.indexOf(first), alarmList.indexOf(second));
                            }
                        } catch (Exception e) {
                            Utils.logException(e);
                        }

                    }
                }
            }
        } catch (Exception e) {
            // A null entry throws here, and the list is left as sorted so far; an empty or
            // one-item list passes through unchanged.
            Utils.logException(e);
        }
    }
}
