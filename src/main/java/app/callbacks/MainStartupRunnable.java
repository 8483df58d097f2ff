/*
 * Runs three independent startup steps for the main screen, each in its own try that logs
 * failures. First, it offers an update when a stored new version is higher than the current one.
 * Next, it cancels the notification that opened the screen. Last, it shows a one-time new-app
 * dialog built from a stored string of @@-separated fields. The dialog's banner bytes come from
 * Firebase Storage and reach BitmapSuccessListener or BannerLoadFailureListener on the main
 * thread.
 */
package app.callbacks;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.Utils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.android.material.button.MaterialButton;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import java.util.concurrent.Executor;

public class MainStartupRunnable implements Runnable {
    public final MainActivity activity;

    public MainStartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // "1.0" serves as the no-update marker; it is written back below, so each stored new
            // version is checked only once.
            String newVersionName = activity.appPrefs.prefs.getString("NEW_VERSION_NAME", "1.0");
            if (newVersionName != null && !newVersionName.equals("1.0")) {
                String versionName = activity.appPrefs.prefs.getString("VERSION_NAME", "1.0");
                activity.appPrefs.editor.putString("NEW_VERSION_NAME", "1.0");
                activity.appPrefs.editor.commit();
                float newVersion = Float.parseFloat(newVersionName);
                // Example: current 2.0 and new 2.1 show the dialog, while new 1.5 against current
                // 2.0 does not; a non-numeric name throws into the catch.
                if (Float.parseFloat(versionName) < newVersion) {
                    activity.showUpdateDialog();
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

        try {
            // Without the extra the id defaults to 0, so notification 0 is cancelled.
            int notificationId = activity.getIntent().getIntExtra("notificationId", 0);
            ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        } catch (Exception e) {
            Utils.logException(e);
        }

        try {
            String newApp = activity.appPrefs.prefs.getString("NEW_APP", "");
            if (newApp != null && !newApp.isEmpty()) {
                // The value is cleared and committed before parsing, so it is shown at most once
                // even if building the dialog fails.
                activity.appPrefs.editor.putString("NEW_APP", "");
                activity.appPrefs.editor.commit();
                // title@@description@@package@@banner path@@rating
                String[] parts = newApp.split("@@");
                // A value with fewer than five parts throws ArrayIndexOutOfBoundsException, which
                // the catch logs, and no dialog appears.
                String title = parts[0];
                String description = parts[1];
                String packageName = parts[2];
                String bannerPath = parts[3];
                String rating = parts[4];
                // Turns each of the four br tag spellings into a newline; for example
                // "Fast<br/>Free" becomes two lines.
                String formattedDescription = description != null
                        ? description.replaceAll("(<br />)", "\n").replaceAll("(<br/>)", "\n").replaceAll("(<br>)", "\n")
                        .replaceAll("(<br >)", "\n") : "";
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_newapp);
                dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
                dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
                AppCompatImageView bannerView = (AppCompatImageView) dialog.findViewById(R.id.newapp_banner);
                TextView titleView = (TextView) dialog.findViewById(R.id.dialog_newapp_title);
                TextView descriptionView = (TextView) dialog.findViewById(R.id.dialog_newapp_desc);
                TextView ratingView = (TextView) dialog.findViewById(R.id.newapp_rating);
                Button haveALookButton = (MaterialButton) dialog.findViewById(R.id.dialog_newapp_havealook);
                ImageView closeButton = (ImageView) dialog.findViewById(R.id.dialog_newapp_close);

                // Load the banner image bytes (up to 1 MB)
                Task<byte[]> bannerTask = FirebaseStorage.getInstance().getReference().child(bannerPath).getBytes(1048576L);
                // The listeners run on the main thread because they set the banner view.
                Executor executor = TaskExecutors.MAIN_THREAD;
                bannerTask.addOnSuccessListener(executor, new BitmapSuccessListener(activity, bannerView));
                bannerTask.addOnFailureListener(executor, new BannerLoadFailureListener(activity, bannerView));

                titleView.setText(title);
                descriptionView.setText(formattedDescription);
                // An empty rating leaves the layout's text in place.
                if (!rating.isEmpty()) {
                    ratingView.setText(rating);
                }
                closeButton.setOnClickListener(new NewAppCloseListener(activity, dialog));
                haveALookButton.setOnClickListener(new NewAppInstallListener(activity, packageName, dialog));
                // Back presses and outside taps don't close the dialog; it closes through its
                // close and have-a-look buttons.
                dialog.setCancelable(false);
                dialog.show();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

}
