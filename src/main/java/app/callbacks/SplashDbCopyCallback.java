/*
 * Takes the result of the database copy on the splash screen, records in preferences whether the
 * database is ready, and opens the main screen in every case with a matching success flag.
 */
package app.callbacks;

import android.widget.Toast;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.SplashScreenActivity;

import results.ResultCallback;
import app.util.Utils;

public class SplashDbCopyCallback extends ResultCallback {
    private final SplashScreenActivity activity;

    public SplashDbCopyCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        Long copyResult = (Long) result;

        try {

            // Only a result of exactly 1 counts as success. Any other value, such as 0, stores
            // false, opens the main screen with false and shows an error toast.
            if (copyResult.longValue() == 1L) {
                activity.prefs.editor.putBoolean("KEY_IS_DB_READY", true);
                // commit writes synchronously, so the flag is stored before the main screen opens.
                activity.prefs.editor.commit();
                activity.openMainScreen(true, "DB_REMOTE_COPY");
            } else {
                activity.prefs.editor.putBoolean("KEY_IS_DB_READY", false);
                activity.prefs.editor.commit();
                activity.openMainScreen(false, "DB_REMOTE_COPY");
                Utils.showToast(activity.context, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            activity.openMainScreen(false, "DB_REMOTE_COPY");
            Utils.logException(e);
        }
    }
}
