/*
 * Handles the result of the database copy. A result of 1 marks the database ready in preferences,
 * logs success and restarts the app from the splash screen. Any other value marks it not ready,
 * logs failure and shows an error toast. Either way, the loading-dialog task is then run on the UI
 * thread.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import results.ResultCallback;
import app.util.Utils;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.activities.SplashScreenActivity;

public class DbCopyResultCallback extends ResultCallback {
    public final MainActivity activity;

    public DbCopyResultCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        Long copyResult = (Long) result;
        try {
            // A null result throws on unboxing here, and the catch below shows the error toast.
            if (copyResult == 1)
            {
                activity.appPrefs.editor.putBoolean("KEY_IS_DB_READY", true);
                // commit writes synchronously, so the flag is stored before the activity is torn
                // down below.
                activity.appPrefs.editor.commit();
                Utils.logEvent(activity.analytics,activity.screenName,"EVENT","DB_REMOTE_COPY","TRUE");
                activity.finish();
                activity.startActivity(new Intent(activity.getApplicationContext(), SplashScreenActivity.class));
                // finishAffinity closes the remaining activities of this task, which leaves the
                // freshly started splash screen in front.
                activity.finishAffinity();
            }
            else
            {
                activity.appPrefs.editor.putBoolean("KEY_IS_DB_READY", false);
                activity.appPrefs.editor.commit();
                Utils.logEvent(activity.analytics,activity.screenName,"EVENT","DB_REMOTE_COPY","FALSE");
                Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }

        // Reached after success, failure or an exception alike.
        activity.runOnUiThread(new MainLoadingDialogTask(this));
    }
}
