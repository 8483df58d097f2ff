/*
 * Opens the reminder guide dialog when the reminder text is tapped, then logs the tap. The
 * dialog's contents depend on autoStartAvailable, which DelayedLoadRunnable sets. When an
 * auto-start screen exists, the dialog shows the auto-start tips and button. Otherwise it shows a
 * third tip and relabels the battery optimization button. Each of its four buttons gets its own
 * listener, and each listener is handed this same dialog instance along with the activity.
 */
package app.callbacks;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.NotificationListActivity;

import app.util.Utils;

public class ReminderTextClickListener implements View.OnClickListener {

    public final NotificationListActivity activity;

    public ReminderTextClickListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateShort(activity.hostActivity);

        // Showing the reminder guide dialog
        try {
            // A new dialog is built on every tap, so repeated taps create separate instances.
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_no_reminder);
            // Not cancelable, so back presses and outside taps do not close it.
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
            TextView instructionsText1 = (TextView) dialog.findViewById(R.id.no_reminder_instructions_text1);
            TextView instructionsText2 = (TextView) dialog.findViewById(R.id.no_reminder_instructions_text2);
            ImageView closeButton = (AppCompatImageView) dialog.findViewById(R.id.dialogReminderClose);
            AppCompatImageView switchImage = (AppCompatImageView) dialog.findViewById(R.id.no_reminder_switch_image);
            Button autoStartButton = (MaterialButton) dialog.findViewById(R.id.reminderAutoStartPermission);
            Button batteryOptimizeButton = (MaterialButton) dialog.findViewById(R.id.reminderBatteryOptimizePermission);
            Button notificationSettingsButton = (MaterialButton) dialog.findViewById(R.id.reminderNotificationSettings);
            // The animation list is set as the background before getBackground is read, so the
            // cast below holds as long as switch_anim_list is an animation-list drawable.
            switchImage.setBackgroundResource(R.drawable.switch_anim_list);
            ((AnimationDrawable) switchImage.getBackground()).start();
            // autoStartAvailable is true only when DelayedLoadRunnable found an auto-start settings
            // intent. Only then are the auto-start tip and button made visible.
            if (activity.autoStartAvailable) {
                instructionsText1.setVisibility(View.VISIBLE);
                autoStartButton.setVisibility(View.VISIBLE);
                // Each tip string takes the app name as its single format argument.
                instructionsText1.setText(activity.getResources()
                        .getString(R.string.notification_enable_tip1, activity.getResources().getString(R.string.app_name)));
                instructionsText2.setText(activity.getResources()
                        .getString(R.string.notification_enable_tip2, activity.getResources().getString(R.string.app_name)));
            } else {
                // In this branch instructionsText1 and autoStartButton keep the visibility given
                // in the layout, and only the second tip and the battery button's label change.
                instructionsText2.setText(activity.getResources()
                        .getString(R.string.notification_enable_tip3, activity.getResources().getString(R.string.app_name)));
                batteryOptimizeButton.setText(activity.getResources().getString(R.string.notification_enable_button3));
            }
            autoStartButton.setOnClickListener(new ReminderGivePermissionListener(activity, dialog));
            batteryOptimizeButton.setOnClickListener(new BatteryOptimizationClickListener(activity, dialog));
            notificationSettingsButton.setOnClickListener(new NotificationSettingsClickListener(activity, dialog));
            closeButton.setOnClickListener(new ReminderDialogCloseListener(activity, dialog));
            dialog.show();
        } catch (Exception e) {
            // A failure while building the dialog is only logged, and the tap is still logged
            // below.
            Utils.logException(e);
        }

        //Logging to FIrebase Analytics
        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "NOTIFICATION_LIST", "REMINDER_GUIDE_TAP");
    }
}
