package app.callbacks;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import app.util.AppPrefs;
import app.util.AutoStartIntents;
import app.util.Utils;

/**
 * Deferred setup of the notification list. It dismisses the progress dialog, runs setupAlarmList, then looks
 * for a device auto-start settings screen.
 */
public class DelayedLoadRunnable implements Runnable {

    public final NotificationListActivity activity;

    public DelayedLoadRunnable(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //Dismissing loadingDialog in Main_thread.
        Utils.dismissSafely(activity.progressDialog);

        try {
            // If setupAlarmList throws, the auto-start check is skipped and only the error toast is
            // shown.
            activity.setupAlarmList();

            //Loading AutoStart Permission dialog
            try {
                // A non-null intent means the device offers an auto-start screen. autoStartAvailable then
                // drives the guide dialog in ReminderTextClickListener.
                activity.autoStartIntent = AutoStartIntents.findIntent(activity.hostActivity);
                if (activity.autoStartIntent != null) {
                    activity.autoStartAvailable = true;
                    boolean xiaomiAlertDone = activity.preferences.prefs.getBoolean("KEY_XIAOMI_ALERT", false);
                    boolean isXiaomiDevice = false;
                    try {
                        // Matches either manufacturer or brand, ignoring case.
                        isXiaomiDevice = "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(android.os.Build.BRAND);
                    } catch (Exception iex) {
                        Utils.logException(iex);
                    }

                    activity.isXiaomi = isXiaomiDevice;

                    // Shown only on Xiaomi devices, until ReminderGivePermissionListener stores
                    // KEY_XIAOMI_ALERT.
                    if(isXiaomiDevice && !xiaomiAlertDone) {
                        activity.showAutoStartDialog();
                    }

                } else {
                    activity.autoStartAvailable = false;
                    AppPrefs appPrefs = activity.preferences;
                    // With no auto-start screen there is nothing to grant, so it is recorded as
                    // given.
                    appPrefs.editor.putBoolean("KEY_AUTO_START_GIVEN", true);
                    appPrefs.editor.commit();
                }

                //Enable reminder Button for >= Marshmallow
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.reminderTextButton != null) {
                    activity.reminderTextButton.setVisibility(View.VISIBLE);
                }

            } catch (Exception permException) {
                Utils.dismissSafely(activity.progressDialog);
                Utils.logException(permException);
            }
        } catch (Exception e) {
            Utils.showToast(activity.hostActivity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT);
            Utils.dismissSafely(activity.progressDialog);
        }
    }
}
